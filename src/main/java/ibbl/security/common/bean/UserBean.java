/*
 * Models a user account with credentials, branch, state, group, a nested detail bean and profile
 * bean, and a list of branch codes assigned to the user. setUserBean merges an edited copy into
 * this stored one, copying some fields always and others only when the incoming value is present.
 * toProfileHistoryBean takes a flat snapshot of the user-level fields and the profile limits. Both
 * methods dereference the nested beans without checks, so the beans they read must already be set.
 */
package ibbl.security.common.bean;

import com.ibbl.common.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Bean representing users
 */
public class UserBean implements Serializable {

    /**
     * The five user states use codes 11 to 15. The state field itself is a plain int, so it holds
     * 0 until something sets it.
     */
    public static final int USER_STATE_APPLIED = 11;
    public static final int USER_STATE_ACTIVE = 12;
    public static final int USER_STATE_INACTIVE = 13;
    public static final int USER_STATE_LOCKED = 14;
    public static final int USER_STATE_CLOSED = 15;
    private String userOID;
    private String userID;
    private String password;
    private String securityKey;
    private String branchCode;
    private int state;
    private String userGroup;
    private Date lastPwdChangeDateTime;
    private UserDetailBean userDetailBean;
    private ProfileBean profileBean;
    /**
     * Starts as an empty list, so a new bean returns an empty list rather than null from
     * getAssignedBrCodeList.
     */
    private List<String> assignedBrCodeList = new ArrayList<String>();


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

    public UserDetailBean getUserDetailBean() {
        return userDetailBean;
    }

    public void setUserDetailBean(UserDetailBean userDetailBean) {
        this.userDetailBean = userDetailBean;
    }

    public ProfileBean getProfileBean() {
        return profileBean;
    }

    public void setProfileBean(ProfileBean profileBean) {
        this.profileBean = profileBean;
    }

    /**
     * sets the userBean from provided userBean which is modified
     * Blank password, security key, employee ID and full name leave the stored values unchanged
     * @param userBean
     */
    public void setUserBean(UserBean userBean) {
        // Branch code, user ID, group and password change time are copied unconditionally, so a
        // null in the incoming bean clears the stored value. The user OID and the assigned branch
        // list are never taken from the incoming bean.
        setBranchCode(userBean.getBranchCode());
        setUserID(userBean.getUserID());
        setUserGroup(userBean.getUserGroup());
        setLastPwdChangeDateTime(userBean.getLastPwdChangeDateTime());        
        if (!StringUtil.isBlankOrNull(userBean.getPassword())) {
            setPassword(userBean.getPassword());
        }
        if (!StringUtil.isBlankOrNull(userBean.getSecurityKey())) {
            setSecurityKey(userBean.getSecurityKey());
        }
        // An incoming state of 0, the int default, means unchanged. For example, stored state 12
        // with incoming 0 stays 12, while incoming 14 replaces it with 14.
        if (userBean.getState() > 0) {
            setState(userBean.getState());
        }
        // Both the incoming and the stored detail beans are dereferenced below, so each must be
        // non-null or a NullPointerException is thrown.
        UserDetailBean userDetailBean = userBean.getUserDetailBean();
        UserDetailBean storedUserDetailBean = getUserDetailBean();
        if (!StringUtil.isBlankOrNull(userDetailBean.getEmployeeID())) {
            storedUserDetailBean.setEmployeeID(userDetailBean.getEmployeeID());
        }
        if (!StringUtil.isBlankOrNull(userDetailBean.getFullName())) {
            storedUserDetailBean.setFullName(userDetailBean.getFullName());
        }
        // These detail fields are overwritten even when the incoming value is null or blank,
        // unlike employee ID and full name above.
        storedUserDetailBean.setAsNo(userDetailBean.getAsNo());
        storedUserDetailBean.setEmail(userDetailBean.getEmail());
        storedUserDetailBean.setCellNo(userDetailBean.getCellNo());
        storedUserDetailBean.setPhoneNo(userDetailBean.getPhoneNo());
        storedUserDetailBean.setCurrentDesignation(userDetailBean.getCurrentDesignation());
        storedUserDetailBean.setJoiningDate(userDetailBean.getJoiningDate());

        // Every profile limit is overwritten from the incoming profile, and both the stored and
        // incoming profile beans must be present.
        ProfileBean profileBean = userBean.getProfileBean();
        ProfileBean storedProfileBean = getProfileBean();
        storedProfileBean.setMaxAmountCashDeposit(profileBean.getMaxAmountCashDeposit());
        storedProfileBean.setMaxAmountCashWithdraw(profileBean.getMaxAmountCashWithdraw());
        storedProfileBean.setMaxAmountTransferDeposit(profileBean.getMaxAmountTransferDeposit());
        storedProfileBean.setMaxAmountTransferWithdraw(profileBean.getMaxAmountTransferWithdraw());
        storedProfileBean.setMaxSessionIdleTime(profileBean.getMaxSessionIdleTime());
        storedProfileBean.setMaxSignInAttempt(profileBean.getMaxSignInAttempt());
        storedProfileBean.setPwdValidityTime(profileBean.getPwdValidityTime());
        storedProfileBean.setWorkStationAddress(profileBean.getWorkStationAddress());
        // A null or empty incoming operation time list keeps the stored list, so a merge cannot
        // clear operation times this way.
        if(profileBean.getOperationTimeBeans()!=null&&profileBean.getOperationTimeBeans().size()>0){
            storedProfileBean.setOperationTimeBeans(profileBean.getOperationTimeBeans());
        }

    }

    /**
     * The snapshot carries the user OID but not the user ID, detail bean, operation times or
     * assigned branches. It reads profileBean directly, so the profile must be set.
     */
    public ProfileHistoryBean toProfileHistoryBean() {
        ProfileHistoryBean profileHistoryBean = new ProfileHistoryBean();
        profileHistoryBean.setBranchCode(getBranchCode());
        profileHistoryBean.setLastPwdChangeDateTime(getLastPwdChangeDateTime());
        profileHistoryBean.setPassword(getPassword());
        profileHistoryBean.setState(getState());
        profileHistoryBean.setUserOID(getUserOID());
        profileHistoryBean.setUserGroup(getUserGroup());
        profileHistoryBean.setSecurityKey(getSecurityKey());

        profileHistoryBean.setMaxAmountCashDeposit(profileBean.getMaxAmountCashDeposit());
        profileHistoryBean.setMaxAmountCashWithdraw(profileBean.getMaxAmountCashWithdraw());
        profileHistoryBean.setMaxAmountTransferDeposit(profileBean.getMaxAmountTransferDeposit());
        profileHistoryBean.setMaxAmountTransferWithdraw(profileBean.getMaxAmountTransferWithdraw());
        profileHistoryBean.setMaxSessionIdleTime(profileBean.getMaxSessionIdleTime());
        // Reads the same profileBean field as the neighbouring lines, only through its getter.
        profileHistoryBean.setMaxSignInAttempt(getProfileBean().getMaxSignInAttempt());
        profileHistoryBean.setPwdValidityTime(profileBean.getPwdValidityTime());
        profileHistoryBean.setWorkStationAddress(profileBean.getWorkStationAddress());

        return profileHistoryBean;

    }

    /**
     *
     * @return assigned branch code list
     */
    public List<String> getAssignedBrCodeList() {
        // Returns the live list, so callers that add or remove entries change this bean's own
        // list.
        return assignedBrCodeList;
    }

    /**
     * add branch code to assigned branch code list
     * @param branchCode
     */
    public void addAssignedBrCode(String branchCode){
        // Recreates the list if it is null. Entries are appended as given, so duplicates and null
        // codes are kept.
        if(assignedBrCodeList==null){
            assignedBrCodeList=new ArrayList<String>();
        }
        assignedBrCodeList.add(branchCode);
    }
    
}
