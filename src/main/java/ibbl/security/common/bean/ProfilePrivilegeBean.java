/*
 * Links one user, identified by userOID, to one privilegeID, with its own oid for the link itself;
 * all three fields are plain strings stored without checks.
 */
package ibbl.security.common.bean;

import java.io.Serializable;

public class ProfilePrivilegeBean implements Serializable {

    private String oid;
    private String userOID;
    private String privilegeID;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getUserOID() {
        return userOID;
    }

    public void setUserOID(String userOID) {
        this.userOID = userOID;
    }

    public String getPrivilegeID() {
        return privilegeID;
    }

    public void setPrivilegeID(String privilegeID) {
        this.privilegeID = privilegeID;
    }
}
