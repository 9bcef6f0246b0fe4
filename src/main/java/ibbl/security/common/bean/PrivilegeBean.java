/*
 * A serializable holder of one privilege ID, which profile look-ups match against a requested ID.
 */
package ibbl.security.common.bean;

import java.io.Serializable;

/**
 * One privilege granted by a profile.
 */
public class PrivilegeBean implements Serializable {

    private String privilegeID;

    public String getPrivilegeID() {
        return privilegeID;
    }

    public void setPrivilegeID(String privilegeID) {
        this.privilegeID = privilegeID;
    }
}
