/*
 * Audit record filled from an AccessBean. toAuditTrailBean copies the user, privilege,
 * workstation, access time, reference and employee fields, turns the weight into a transaction
 * amount and always supplies a note. The oid and post time are set by neither the copy nor the
 * five-argument constructor, so they must be set separately through their setters.
 */
package ibbl.security.common.bean;

import java.io.Serializable;
import java.util.Date;

public class AuditTrailBean implements Serializable {

    private String oid;
    private String userID;
    private String userOID;
    private String privilegeID;
    private String workStationAddress;
    private Date accessDateTime;
    private Date postDateTime;
    private String refID;
    /**
     * Boxed amount; after toAuditTrailBean runs on a non-null bean it is never null, because a
     * missing weight becomes 0.0.
     */
    private Double txAmount;
    private String note;
    private String empID;

    public AuditTrailBean() {
        super();
    }

    /**
     * Fills only five fields; userID, refID, txAmount, note, oid and postDateTime stay null until
     * set.
     */
    public AuditTrailBean(String userOID, String privilegeID, String workStationAddress, Date accessDateTime, String empID) {
        super();
        this.userOID = userOID;
        this.privilegeID = privilegeID;
        this.workStationAddress = workStationAddress;
        this.accessDateTime = accessDateTime;
        this.empID = empID;
    }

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

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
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

    public Date getAccessDateTime() {
        return accessDateTime;
    }

    public void setAccessDateTime(Date accessDateTime) {
        this.accessDateTime = accessDateTime;
    }

    public Date getPostDateTime() {
        return postDateTime;
    }

    public void setPostDateTime(Date postDateTime) {
        this.postDateTime = postDateTime;
    }

    public String getRefID() {
        return refID;
    }

    public void setRefID(String refID) {
        this.refID = refID;
    }

    public Double getTxAmount() {
        return txAmount;
    }

    public void setTxAmount(Double txAmount) {
        this.txAmount = txAmount;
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

    /**
     * A null accessBean leaves this bean unchanged. Otherwise each copied field is overwritten,
     * even with null when the source refID or empID is null.
     */
    public void toAuditTrailBean(AccessBean accessBean) {

        if (accessBean != null) {
            this.setUserOID(accessBean.getUserOID());
            this.setUserID(accessBean.getUserID());
            this.setPrivilegeID(accessBean.getPrivilegeID());
            this.setWorkStationAddress(accessBean.getWorkStationAddress());
            // The AccessBean's time cannot be null, because it starts at construction time and its
            // setter rejects null, so accessDateTime is always filled here.
            this.setAccessDateTime(accessBean.getLastAccessDateTime());
            // Example: a weight of 250.0 becomes txAmount 250.0, while a null weight becomes 0.0
            // rather than null.
            if (accessBean.getWeight() != null) {
                this.setTxAmount(accessBean.getWeight());
            }else{
                this.setTxAmount(0d);
            }
            this.setRefID(accessBean.getRefID());
            this.setEmpID(accessBean.getEmpID());
            // A missing note is stored as the single character "_", so the record always carries a
            // non-null note.
            if (accessBean.getNote() == null) {
            	this.setNote("_");
            } else {
            	this.setNote(accessBean.getNote());
            }
        }

    }
}
