/*
 * Checks how UserBean.setUserBean merges a changed user into a stored one, and how ProfileBean
 * finds privileges and details by ID. The user helper builds a full user in which the password,
 * state, employee ID, email, cash-deposit limit and operation times vary per call. That lets each
 * assertion tell which side's value survived the merge.
 */
package ibbl.security.common.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job 13: a stored user updated from a changed one, its profile snapshot and profile look-ups.
 */
class UserBeanTest {

    /**
     * Both sides share OID 1003, group 7, a password change time at the epoch and a 30-day
     * password validity, so only the parameters tell them apart.
     */
    private static UserBean user(String password, int state, String employeeID, String email, double maxCashDeposit,
            List<OperationTimeBean> operationTimeBeans) {
        UserBean userBean = new UserBean();
        userBean.setUserOID("1003");
        userBean.setUserID("salim1003");
        userBean.setBranchCode("101");
        userBean.setUserGroup("7");
        userBean.setPassword(password);
        userBean.setState(state);
        userBean.setLastPwdChangeDateTime(new Date(0));
        UserDetailBean userDetailBean = new UserDetailBean();
        userDetailBean.setEmployeeID(employeeID);
        userDetailBean.setEmail(email);
        userBean.setUserDetailBean(userDetailBean);
        ProfileBean profileBean = new ProfileBean();
        profileBean.setMaxAmountCashDeposit(maxCashDeposit);
        profileBean.setPwdValidityTime(30);
        profileBean.setOperationTimeBeans(operationTimeBeans);
        userBean.setProfileBean(profileBean);
        return userBean;
    }

    @Test
    void setUserBeanKeepsWhatTheChangedUserLeavesBlank() {
        List<OperationTimeBean> storedTimes = new ArrayList<OperationTimeBean>();
        storedTimes.add(new OperationTimeBean());
        UserBean stored = user("digest", UserBean.USER_STATE_ACTIVE, "1003", "salim@example.com", 1000, storedTimes);

        // The changed user has a blank password, state 0, an empty employee ID, a null email and
        // an empty times list. The assertions expect the blank, zero and empty values to keep the
        // stored ones, while the null email replaces the stored email.
        UserBean changed = user(" ", 0, "", null, 5000, new ArrayList<OperationTimeBean>());
        changed.setBranchCode("205");
        changed.getProfileBean().setPwdValidityTime(45);
        changed.getProfileBean().setWorkStationAddress("ws-9");
        stored.setUserBean(changed);

        assertEquals("205", stored.getBranchCode());
        assertEquals("digest", stored.getPassword());
        assertEquals(UserBean.USER_STATE_ACTIVE, stored.getState());
        assertEquals("1003", stored.getUserDetailBean().getEmployeeID());
        assertNull(stored.getUserDetailBean().getEmail());
        assertEquals(5000, stored.getProfileBean().getMaxAmountCashDeposit());
        assertEquals(45, stored.getProfileBean().getPwdValidityTime());
        // The workstation address is read back through the history snapshot, which confirms that
        // the merge carried it over.
        assertEquals("ws-9", stored.toProfileHistoryBean().getWorkStationAddress());
        assertSame(storedTimes, stored.getProfileBean().getOperationTimeBeans());

        // A non-empty list replaces the stored list by reference, so a fresh copy of the stored
        // times is used to tell the two lists apart with assertSame.
        List<OperationTimeBean> newTimes = new ArrayList<OperationTimeBean>(storedTimes);
        stored.setUserBean(user("digest2", UserBean.USER_STATE_LOCKED, "1003", null, 0, newTimes));
        assertEquals("digest2", stored.getPassword());
        assertEquals(UserBean.USER_STATE_LOCKED, stored.getState());
        assertSame(newTimes, stored.getProfileBean().getOperationTimeBeans());

        ProfileHistoryBean history = stored.toProfileHistoryBean();
        assertEquals("1003", history.getUserOID());
        assertEquals("digest2", history.getPassword());
        assertEquals(UserBean.USER_STATE_LOCKED, history.getState());
        // The history shows validity 30 because the second merge took 30 from the helper,
        // overwriting the 45 set earlier.
        assertEquals(30, history.getPwdValidityTime());
    }

    @Test
    void profileLooksUpPrivilegesAndDetails() {
        ProfileBean profileBean = new ProfileBean();
        PrivilegeBean privilegeBean = new PrivilegeBean();
        privilegeBean.setPrivilegeID("101001");
        profileBean.getPrivilegeBeans().add(privilegeBean);
        ProfileDetailBean profileDetailBean = new ProfileDetailBean();
        profileDetailBean.setParamValue("101");
        profileBean.getProfileDetailBeans().add(profileDetailBean);

        assertSame(privilegeBean, profileBean.retrievePrivilege("101001"));
        assertNull(profileBean.retrievePrivilege("999001"));
        assertSame(profileDetailBean, profileBean.retrieveProfileDetail("101"));
        assertNull(profileBean.retrieveProfileDetail("205"));
        assertNull(new ProfileBean().retrievePrivilege("101001"));
    }
}
