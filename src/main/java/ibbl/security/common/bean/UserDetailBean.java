/*
 * A serializable set of employee fields attached to a user, with plain getters and setters and no
 * checks of its own. The tests of the user rules show which values are accepted.
 */
package ibbl.security.common.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * The employee behind a user: UserBL.verifyUserDetail holds the rules for these fields.
 */
public class UserDetailBean implements Serializable {

    /**
     * The user-rule tests expect the user ID to end with this ID, and they refuse a value that
     * contains a letter, such as E1003.
     */
    private String employeeID;
    private String fullName;
    /**
     * This is a mutable Date reference: the getter hands out the same object, so a change made
     * through it changes this bean.
     */
    private Date joiningDate;
    private String currentDesignation;
    private String cellNo;
    private String phoneNo;
    private String email;
    private String asNo;

    public String getEmployeeID() {
        return employeeID;
    }

    public void setEmployeeID(String employeeID) {
        this.employeeID = employeeID;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Date getJoiningDate() {
        return joiningDate;
    }

    public void setJoiningDate(Date joiningDate) {
        this.joiningDate = joiningDate;
    }

    public String getCurrentDesignation() {
        return currentDesignation;
    }

    public void setCurrentDesignation(String currentDesignation) {
        this.currentDesignation = currentDesignation;
    }

    public String getCellNo() {
        return cellNo;
    }

    public void setCellNo(String cellNo) {
        this.cellNo = cellNo;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAsNo() {
        return asNo;
    }

    public void setAsNo(String asNo) {
        this.asNo = asNo;
    }
}
