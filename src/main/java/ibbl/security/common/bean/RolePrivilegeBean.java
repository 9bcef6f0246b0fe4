/*
 * Links one roleID to one privilegeID, with its own oid for the link; all three are plain strings
 * stored as given, and nothing here checks for duplicates.
 */
package ibbl.security.common.bean;

import java.io.Serializable;

public class RolePrivilegeBean implements Serializable {

    private String oid;
    private String roleID;
    private String privilegeID;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getPrivilegeID() {
        return privilegeID;
    }

    public void setPrivilegeID(String privilegeID) {
        this.privilegeID = privilegeID;
    }

}
