/*
 * Holds the access details for one user action: identifiers, the privilege in use, a workstation
 * address, an optional numeric weight, a reference, a token, a note and an employee ID.
 * AuthenticationBean owns one of these and writes its user and token values into it.
 * AuditTrailBean.toAuditTrailBean then copies the fields into an audit record.
 */
package ibbl.security.common.bean;

import java.io.Serializable;
import java.util.Date;

public class AccessBean implements Serializable {

    private String userID;
    private String userOID;
    private String privilegeID;
    private String workStationAddress;
    /**
     * Boxed so it can be null; toAuditTrailBean turns a null weight into a transaction amount of
     * 0.0.
     */
    private Double weight;
    private String refID;
    /**
     * Starts at the instant the bean is built, so an access time exists even if the setter is
     * never called.
     */
    private Date lastAccessDateTime = new Date(System.currentTimeMillis());
    private String securityToken;
    private String note;
    private String empID;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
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

    public String getWorkStationAddress() {
        return workStationAddress;
    }

    public void setWorkStationAddress(String workStationAddress) {
        this.workStationAddress = workStationAddress;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Date getLastAccessDateTime() {
        return lastAccessDateTime;
    }

    public void setLastAccessDateTime(Date lastAccessDateTime) {
        // Null is ignored, so the field keeps its last non-null value and never becomes null
        // through this setter.
        if (lastAccessDateTime != null) {
            this.lastAccessDateTime = lastAccessDateTime;
        }
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getRefID() {
        return refID;
    }

    public void setRefID(String refID) {
        this.refID = refID;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getEmpID() {
        return empID;
    }

    public void setEmpID(String empID) {
        this.empID = empID;
    }
}
