/*
 * Sign-in state for one user that keeps an AccessBean in step with it. The user ID, user OID and
 * security token setters write through to that AccessBean. The two set methods copy the privilege,
 * an optional weight, the user ID, the token and the workstation IP address into it before it is
 * read with getAccessBean. Set the user and address fields first, because set copies whatever
 * values are current when it is called.
 */
package ibbl.security.common.bean;

import java.io.Serializable;
import java.util.Date;

public class AuthenticationBean implements Serializable {

    private String oid;
    private String userID;
    private String userOID;
    private String password;
    private String workStationIPAddress;
    private String workStationMACAddress;
    private Date signInTime;
    private Date signOutTime;
    private String branchCode;
    private String securityKey;
    private String securityToken;
    private int signInAttempt;
    private String moduleID;
    /**
     * Created with this bean and never replaced; getAccessBean returns this same object, so
     * changes made through either are shared.
     */
    private AccessBean accessBean = new AccessBean();

    public AuthenticationBean() {
        super();
        // These defaults are assigned to the fields directly, so the AccessBean's token stays null
        // until setSecurityToken or one of the set methods runs.
        this.securityKey = "000";
        this.securityToken = "SECURITY_TOKEN_PLACEHOLDER";
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getUserID() {
        return this.userID;
    }

    public void setUserID(String userID) {
        // Trims surrounding whitespace before storing and mirroring, so " ab12 " becomes "ab12" in
        // both this bean and the AccessBean; null passes through unchanged.
        if (userID != null) {
            userID = userID.trim();
        }
        this.userID = userID;
        this.accessBean.setUserID(this.userID);
    }

    public String getUserOID() {
        return this.userOID;
    }

    public void setUserOID(String userOID) {
        this.userOID = userOID;
        this.accessBean.setUserOID(this.userOID);
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getWorkStationIPAddress() {
        return this.workStationIPAddress;
    }

    public void setWorkStationIPAddress(String workStationIPAddress) {
        this.workStationIPAddress = workStationIPAddress;
    }

    public String getWorkStationMACAddress() {
        return this.workStationMACAddress;
    }

    public void setWorkStationMACAddress(
                    String workStationMACAddress) {
        this.workStationMACAddress = workStationMACAddress;
    }

    public Date getSignInTime() {
        return this.signInTime;
    }

    public void setSignInTime(Date signInTime) {
        this.signInTime = signInTime;
    }

    public Date getSignOutTime() {
        return this.signOutTime;
    }

    public void setSignOutTime(Date signOutTime) {
        this.signOutTime = signOutTime;
    }

    public String getBranchCode() {
        return this.branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getSecurityKey() {
        return this.securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public String getSecurityToken() {
        return this.securityToken;
    }

    public int getSignInAttempt() {
        return signInAttempt;
    }

    public void setSignInAttempt(int signInAttempt) {
        this.signInAttempt = signInAttempt;
    }

    public String getModuleID() {
        return moduleID;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
        this.accessBean.setSecurityToken(securityToken);
    }

    public AccessBean getAccessBean() {
        return this.accessBean;
    }

    public void set(String privilegeID) {

        // The workstation IP address, not the MAC address, becomes the AccessBean's workstation
        // address. Any weight from an earlier two-argument call is left in place.
        this.accessBean.setPrivilegeID(privilegeID);
        this.accessBean.setUserID(this.userID);
        this.accessBean.setSecurityToken(this.securityToken);
        this.accessBean.setWorkStationAddress(this.workStationIPAddress);
    }

    public void set(String privilegeID, Double weight) {

        this.accessBean.setPrivilegeID(privilegeID);
        // A null weight here clears any earlier weight, which toAuditTrailBean later records as
        // 0.0.
        this.accessBean.setWeight(weight);
        this.accessBean.setUserID(this.userID);
        this.accessBean.setSecurityToken(this.securityToken);
        this.accessBean.setWorkStationAddress(this.workStationIPAddress);
    }

}
