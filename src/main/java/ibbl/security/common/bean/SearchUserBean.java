/*
 * Holds ten string attributes of a user account as a serializable bean: name, IDs, posting,
 * department, contact details, account state, joining date and group. Most setters strip leading
 * and trailing whitespace before storing and let null through unchanged. accountState, email and
 * department are stored exactly as given.
 */
package ibbl.security.common.bean;

import java.io.Serializable;

public class SearchUserBean implements Serializable {
    private String employeeName;
    /**
     * Its setter trims, so " ab12 " is stored as "ab12". A null argument skips the trim and leaves
     * the field null.
     */
    private String userID;
    private String employeeId;
    
    private String placeOfPosting;
    private String department;
    private String email;
    private String mobileNo;
    /**
     * Unlike most fields, this one is not trimmed by its setter, so any surrounding spaces in the
     * input are kept.
     */
    private String accountState;
    private String joiningDate;
    private String userGroup;
    
    public String getEmployeeName() {
        return employeeName;
    }
    
    public void setEmployeeName(String employeeName) {
        // The null check comes before trim() because calling trim() on a null argument would
        // throw. The same guard appears in every trimming setter.
        if(employeeName!=null){
            employeeName = employeeName.trim();
        }
        this.employeeName = employeeName;
    }
    
    public String getUserID() {
        return userID;
    }
    
    public void setUserID(String userID) {
        if(userID!=null){
            userID = userID.trim();
        }
        this.userID = userID;
    }
    
    public String getEmployeeId() {
        return employeeId;
    }
    
    public void setEmployeeId(String employeeId) {
        if(employeeId!=null){
            employeeId = employeeId.trim();
        }
        this.employeeId = employeeId;
    }
    
    public String getPlaceOfPosting() {
        return placeOfPosting;
    }
    
    public void setPlaceOfPosting(String placeOfPosting) {
        if(placeOfPosting!=null){
            placeOfPosting = placeOfPosting.trim();
        }
        this.placeOfPosting = placeOfPosting;
    }
    
    public String getAccountState() {
        return accountState;
    }
    
    public void setAccountState(String accountState) {
        this.accountState = accountState;
    }
    
    public String getEmail() {
        return email;
    }
    
    /**
     * Stored without trimming, like accountState and department, so callers comparing values must
     * trim themselves.
     */
    public void setEmail(String email) {
        this.email = email;
    }
    
    public String getMobileNo() {
        return mobileNo;
    }
    
    public void setMobileNo(String mobileNo) {
        if(mobileNo!=null){
            mobileNo = mobileNo.trim();
        }
        this.mobileNo = mobileNo;
    }
    
    public String getJoiningDate() {
        return joiningDate;
    }
    
    public void setJoiningDate(String joiningDate) {
        if(joiningDate!=null){
            joiningDate = joiningDate.trim();
        }
        this.joiningDate = joiningDate;
    }
    
    public String getUserGroup() {
        return userGroup;
    }
    
    public void setUserGroup(String userGroup) {
        if(userGroup!=null){
            userGroup = userGroup.trim();
        }
        this.userGroup = userGroup;
    }
    public String getDepartment() {
        return department;
    }
    public void setDepartment(String department) {
        this.department = department;
    }    
}
