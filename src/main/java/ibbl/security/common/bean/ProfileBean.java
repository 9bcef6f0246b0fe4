/*
 * User profile settings: time, attempt and idle limits, eight amount limits in two groups, a
 * workstation address, an anyBranch value, and lists of privileges, operation times and profile
 * details. Privileges are found by privilege ID and profile details by parameter value. Both
 * lookups go through maps that are rebuilt from the lists on each call, so the lists are what the
 * lookups read.
 */
package ibbl.security.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileBean implements Serializable {

    private String userOID;
    private int pwdValidityTime;
    private int maxSignInAttempt;
    private int maxSessionIdleTime;
    /**
     * The four unsuffixed limits and the four CKR limits below all start at zero. The constructor
     * sets the unsuffixed ones explicitly; the CKR ones keep Java's default.
     */
    private double maxAmountCashDeposit;
    private double maxAmountCashWithdraw;
    private double maxAmountTransferDeposit;
    private double maxAmountTransferWithdraw;
    private double maxAmountCashDepositCKR;
    private double maxAmountCashWithdrawCKR;
    private double maxAmountTransferDepositCKR;
    private double maxAmountTransferWithdrawCKR;
    private String workStationAddress;
    private String anyBranch;
    private List<PrivilegeBean> privilegeBeans = new ArrayList<>();
    private List<OperationTimeBean> operationTimeBeans = new ArrayList<>();
    private List<ProfileDetailBean> profileDetailBeans = new ArrayList<>();
    /**
     * Null until the first lookup that finds a non-empty list, or until setPrivilegeMap supplies a
     * map.
     */
    private Map<String, PrivilegeBean> privilegeMap = null;
    /**
     * Built the same way from profileDetailBeans, keyed by each detail's parameter value.
     */
    private Map<String, ProfileDetailBean> profileDetailMap = null;

    public ProfileBean() {
        super();
        this.maxAmountCashDeposit = 0d;
        this.maxAmountCashWithdraw = 0d;
        this.maxAmountTransferDeposit = 0d;
        this.maxAmountTransferWithdraw = 0d;
    }

    public String getUserOID() {
        return userOID;
    }

    public void setUserOID(String userOID) {
        this.userOID = userOID;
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

    /**
     * Returns the live list, so entries added through it are picked up by the next
     * retrievePrivilege call.
     */
    public List<PrivilegeBean> getPrivilegeBeans() {
        return privilegeBeans;
    }

    public void setPrivilegeBeans(List<PrivilegeBean> privilegeBeans) {
        this.privilegeBeans = privilegeBeans;
    }

    public List<OperationTimeBean> getOperationTimeBeans() {
        return operationTimeBeans;
    }

    public void setOperationTimeBeans(List<OperationTimeBean> operationTimeBeans) {
        this.operationTimeBeans = operationTimeBeans;
    }

    public Map<String, PrivilegeBean> getPrivilegeMap() {
        return privilegeMap;
    }

    public void setPrivilegeMap(Map<String, PrivilegeBean> privilegeMap) {
        this.privilegeMap = privilegeMap;
    }

    public String getAnyBranch() {
        return anyBranch;
    }

    public void setAnyBranch(String anyBranch) {
        this.anyBranch = anyBranch;
    }

    public List<ProfileDetailBean> getProfileDetailBeans() {
        return profileDetailBeans;
    }

    public void setProfileDetailBeans(List<ProfileDetailBean> profileDetailBeans) {
        this.profileDetailBeans = profileDetailBeans;
    }

    public double getMaxAmountCashDepositCKR() {
        return maxAmountCashDepositCKR;
    }

    public void setMaxAmountCashDepositCKR(double maxAmountCashDepositCKR) {
        this.maxAmountCashDepositCKR = maxAmountCashDepositCKR;
    }

    public double getMaxAmountCashWithdrawCKR() {
        return maxAmountCashWithdrawCKR;
    }

    public void setMaxAmountCashWithdrawCKR(double maxAmountCashWithdrawCKR) {
        this.maxAmountCashWithdrawCKR = maxAmountCashWithdrawCKR;
    }

    public double getMaxAmountTransferDepositCKR() {
        return maxAmountTransferDepositCKR;
    }

    public void setMaxAmountTransferDepositCKR(double maxAmountTransferDepositCKR) {
        this.maxAmountTransferDepositCKR = maxAmountTransferDepositCKR;
    }

    public double getMaxAmountTransferWithdrawCKR() {
        return maxAmountTransferWithdrawCKR;
    }

    public void setMaxAmountTransferWithdrawCKR(double maxAmountTransferWithdrawCKR) {
        this.maxAmountTransferWithdrawCKR = maxAmountTransferWithdrawCKR;
    }

    /**
     * Rebuilds the map from privilegeBeans before each lookup, then returns the entry for
     * privilegeID, or null when there is none. If the list is null or empty the map is not
     * rebuilt, so a map from an earlier call or from setPrivilegeMap answers instead. Null comes
     * back directly only when no map exists.
     */
    public PrivilegeBean retrievePrivilege(String privilegeID) {

        if (privilegeBeans != null) {
            this.initPrivilegeMap();
        }

        if (privilegeMap != null) {
            return privilegeMap.get(privilegeID);
        }
        return null;
    }

    private void initPrivilegeMap() {

        // Each call allocates a fresh map sized to the list. With duplicate privilege IDs the
        // later entry wins: two beans with ID P1 leave only the second under key P1.
        if (privilegeBeans != null && privilegeBeans.size() > 0) {
            privilegeMap = new HashMap<String, PrivilegeBean>(privilegeBeans.size());
            for (PrivilegeBean privilegeBean : privilegeBeans) {
                privilegeMap.put(privilegeBean.getPrivilegeID(), privilegeBean);
            }
        }
    }

    /**
     * Works like retrievePrivilege over profileDetailBeans, matching on parameter value. This map
     * has no setter, so with an empty list a lookup returns null unless an earlier lookup already
     * built the map.
     */
    public ProfileDetailBean retrieveProfileDetail(String paramValue) {

        if (profileDetailBeans != null) {
            this.initProfileDetailMap();
        }

        if (profileDetailMap != null) {
            return profileDetailMap.get(paramValue);
        }
        return null;
    }

    private void initProfileDetailMap() {
        if (profileDetailBeans != null && profileDetailBeans.size() > 0) {
            profileDetailMap = new HashMap<String, ProfileDetailBean>(profileDetailBeans.size());
            for (ProfileDetailBean profileDetailBean : profileDetailBeans) {
                // HashMap accepts a null key, so a detail with a null parameter value can be found
                // by passing null.
                profileDetailMap.put(profileDetailBean.getParamValue(), profileDetailBean);
            }
        }
    }
}
