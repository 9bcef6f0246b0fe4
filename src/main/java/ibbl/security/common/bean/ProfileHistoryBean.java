/*
 * Snapshot of a user's profile as kept in history. It holds credentials, branch and group data, a
 * numeric state, the password change time, the same time, attempt and unsuffixed amount limits as
 * ProfileBean, a workstation address, and posting details. Each member is a plain field with an
 * unchecked getter and setter, so nulls and any numbers are stored exactly as passed.
 */
package ibbl.security.common.bean;

import java.io.Serializable;
import java.util.Date;

public class ProfileHistoryBean implements Serializable {

    private String userOID;
    /**
     * Held as the caller supplies it; no hashing or checking happens here.
     */
    private String password;
    private String securityKey;
    private String branchCode;
    /**
     * Primitive int, so an unset state reads as 0 rather than null.
     */
    private int state;
    private String userGroup;
    /**
     * Nullable; nothing in this bean derives it or relates it to pwdValidityTime.
     */
    private Date lastPwdChangeDateTime;
    /**
     * Primitive like the limits below, so each unset limit reads as 0 and each unset amount as
     * 0.0.
     */
    private int pwdValidityTime;
    private int maxSignInAttempt;
    private int maxSessionIdleTime;
    /**
     * Only the four unsuffixed limits are kept here; the CKR limits that ProfileBean also carries
     * have no counterpart in this bean.
     */
    private double maxAmountCashDeposit;
    private double maxAmountCashWithdraw;
    private double maxAmountTransferDeposit;
    private double maxAmountTransferWithdraw;
    /**
     * A single address string, matching ProfileBean's workStationAddress field.
     */
    private String workStationAddress;
    /**
     * Both posting fields start null; this bean does not stamp the time or the user itself.
     */
    private Date postDateTime;
    private String postedByUserID;

    public String getUserOID() {
        return userOID;
    }

    public void setUserOID(String userOID) {
        this.userOID = userOID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUserGroup() {
        return userGroup;
    }

    public void setUserGroup(String userGroup) {
        this.userGroup = userGroup;
    }

    public Date getLastPwdChangeDateTime() {
        return lastPwdChangeDateTime;
    }

    public void setLastPwdChangeDateTime(Date lastPwdChangeDateTime) {
        this.lastPwdChangeDateTime = lastPwdChangeDateTime;
    }

    public int getPwdValidityTime() {
        return pwdValidityTime;
    }

    public void setPwdValidityTime(int pwdValidityTime) {
        this.pwdValidityTime = pwdValidityTime;
    }

    public int getMaxSignInAttempt() {
        return maxSignInAttempt;
    }

    public void setMaxSignInAttempt(int maxSignInAttempt) {
        this.maxSignInAttempt = maxSignInAttempt;
    }

    public int getMaxSessionIdleTime() {
        return maxSessionIdleTime;
    }

    public void setMaxSessionIdleTime(int maxSessionIdleTime) {
        this.maxSessionIdleTime = maxSessionIdleTime;
    }

    public double getMaxAmountCashDeposit() {
        return maxAmountCashDeposit;
    }

    public void setMaxAmountCashDeposit(double maxAmountCashDeposit) {
        this.maxAmountCashDeposit = maxAmountCashDeposit;
    }

    public double getMaxAmountCashWithdraw() {
        return maxAmountCashWithdraw;
    }

    public void setMaxAmountCashWithdraw(double maxAmountCashWithdraw) {
        this.maxAmountCashWithdraw = maxAmountCashWithdraw;
    }

    public double getMaxAmountTransferDeposit() {
        return maxAmountTransferDeposit;
    }

    public void setMaxAmountTransferDeposit(double maxAmountTransferDeposit) {
        this.maxAmountTransferDeposit = maxAmountTransferDeposit;
    }

    public double getMaxAmountTransferWithdraw() {
        return maxAmountTransferWithdraw;
    }

    public void setMaxAmountTransferWithdraw(double maxAmountTransferWithdraw) {
        this.maxAmountTransferWithdraw = maxAmountTransferWithdraw;
    }

    public String getWorkStationAddress() {
        return workStationAddress;
    }

    public void setWorkStationAddress(String workStationAddress) {
        this.workStationAddress = workStationAddress;
    }

    public Date getPostDateTime() {
        return postDateTime;
    }

    public void setPostDateTime(Date postDateTime) {
        this.postDateTime = postDateTime;
    }

    public String getPostedByUserID() {
        return postedByUserID;
    }

    public void setPostedByUserID(String postedByUserID) {
        this.postedByUserID = postedByUserID;
    }
}
