/*
 * Checks the validation rules of UserBL, naming each refusal by its BusinessException key and,
 * where the text matters, by its parameters. Users come from the AccessControlBLTest helpers. The
 * operation test opens sessions through AccessControlBL before it calls verifyUserOperation with
 * only the acting user's ID.
 */
package ibbl.security.common.bl;

import static ibbl.security.TestEnv.assertRefused;
import static ibbl.security.common.bl.AccessControlBLTest.signIn;
import static ibbl.security.common.bl.AccessControlBLTest.user;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ibbl.security.common.bean.ProfileBean;
import ibbl.security.common.bean.UserBean;
import ibbl.security.common.bean.UserDetailBean;

import java.util.ArrayList;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * Job 11: the rules a user, its profile, details, IDs, password and operations must keep.
 */
class UserBLTest {

    private final UserBL userBL = new UserBL();

    /**
     * Builds a detail that passes every check: a numeric employee ID, a joining date in the past,
     * a cell number of digits only and an email containing @.
     */
    private static UserDetailBean detail() {
        UserDetailBean userDetailBean = new UserDetailBean();
        userDetailBean.setEmployeeID("1003");
        userDetailBean.setFullName("Salim Uddin");
        // 86400000 ms is one day, so this date is 400 days before now.
        userDetailBean.setJoiningDate(new Date(System.currentTimeMillis() - 86400000L * 400));
        userDetailBean.setCurrentDesignation("Officer");
        userDetailBean.setCellNo("8801711000000");
        userDetailBean.setEmail("salim@example.com");
        userDetailBean.setAsNo("77");
        return userDetailBean;
    }

    @Test
    void userAndItsState() throws Exception {
        UserBean userBean = user("salim1003", "1003", "101", "Salim#2026");
        userBL.verifyUser(userBean);

        // A locked user is refused by default, but the three-argument form with true second lets
        // it through; state 0 is then refused as missing.
        userBean.setState(UserBean.USER_STATE_LOCKED);
        assertRefused("MSG_ACCESS_DENIED", () -> userBL.verifyUser(userBean));
        userBL.verifyUser(userBean, true, false);
        userBean.setState(0);
        assertRefused("MSG_ZERO_LENGTH", () -> userBL.verifyUser(userBean, false, false));
        // verifyState on its own reports state 0 as a bad format rather than a missing value.
        assertRefused("MSG_INVALID_FORMAT", () -> userBL.verifyState(userBean, false));

        UserBean noGroup = user("salim1003", "1003", "101", "Salim#2026");
        // A non-numeric group, a missing profile and a user ID containing a hyphen are each
        // refused.
        noGroup.setUserGroup("admin");
        assertRefused("MSG_INVALID_FORMAT", () -> userBL.verifyUser(noGroup));
        UserBean noProfile = user("salim1003", "1003", "101", "Salim#2026");
        noProfile.setProfileBean(null);
        assertRefused("MSG_ZERO_LENGTH", () -> userBL.verifyUser(noProfile));
        assertRefused("MSG_INVALID_FORMAT", () -> userBL.verifyUserID("salim-1003"));
    }

    @Test
    void profile() throws Exception {
        ProfileBean profileBean = user("salim1003", "1003", "101", "").getProfileBean();
        userBL.verifyProfile(profileBean);

        // A negative withdraw limit is refused, while 0 passes. With the limit back at 0 the empty
        // schedule is reported. Once idle time is also 0, idle time is reported first, so it is
        // checked before the schedule.
        profileBean.setMaxAmountCashWithdraw(-1);
        assertRefused("MSG_INVALID_FORMAT", () -> userBL.verifyProfile(profileBean));
        profileBean.setMaxAmountCashWithdraw(0);
        profileBean.setOperationTimeBeans(new ArrayList<>());
        assertRefused("MSG_ZERO_LENGTH", () -> userBL.verifyProfile(profileBean));
        profileBean.setMaxSessionIdleTime(0);
        assertEquals("Max Session Idle Time", assertRefused("MSG_ZERO_LENGTH", () -> userBL.verifyProfile(profileBean)).getParams()[0]);
    }

    @Test
    void userDetail() throws Exception {
        userBL.verifyUserDetail(detail());

        // Refused details: a joining date tomorrow, a name of digits only, an email without @, a
        // cell number with a hyphen, and an employee ID containing a letter.
        UserDetailBean joinsTomorrow = detail();
        joinsTomorrow.setJoiningDate(new Date(System.currentTimeMillis() + 86400000L));
        assertRefused("MSG_INVALID_FORMAT", () -> userBL.verifyUserDetail(joinsTomorrow));
        UserDetailBean numericName = detail();
        numericName.setFullName("1003");
        assertRefused("MSG_INVALID_FORMAT", () -> userBL.verifyUserDetail(numericName));
        UserDetailBean badEmail = detail();
        badEmail.setEmail("salim.bank");
        assertRefused("MSG_INVALID_FORMAT", () -> userBL.verifyUserDetail(badEmail));
        UserDetailBean badCell = detail();
        badCell.setCellNo("017-11");
        assertRefused("MSG_INVALID_FORMAT", () -> userBL.verifyUserDetail(badCell));
        UserDetailBean noEmployee = detail();
        noEmployee.setEmployeeID("E1003");
        assertRefused("MSG_INVALID_FORMAT", () -> userBL.verifyUserDetail(noEmployee));
    }

    @Test
    void userIDEndsWithTheEmployeeID() throws Exception {
        // The user ID must be letters followed by the employee ID. 12ab12 ends with 12 but starts
        // with digits, so it gets the second message.
        userBL.verifyUIDAndEmpID("salim1003", "1003");
        assertEquals("It should contain employee ID.",
                assertRefused("MSG_INVALID_FORMAT", () -> userBL.verifyUIDAndEmpID("salim1003", "2004")).getParams()[1]);
        assertEquals("It should contain only nick name plus employee ID",
                assertRefused("MSG_INVALID_FORMAT", () -> userBL.verifyUIDAndEmpID("12ab12", "12")).getParams()[1]);
    }

    @Test
    void passwordPolicy() throws Exception {
        // With false as the third argument the policy is skipped and a short password passes, yet
        // a blank one is still refused.
        userBL.verifyPassword("salim1003", "Salim#2026");
        userBL.verifyPassword("salim1003", "short", false);

        // Each policy break is told apart by the second parameter: too short, containing the user
        // ID, letters only, digits only, or a first character that is not a letter.
        assertEquals("Please enter longer password.", policyBreak("Ab#12"));
        assertEquals(" Password should not contain user ID", policyBreak("Xsalim1003#"));
        assertEquals("It must contain at least one numeric or special char", policyBreak("Abcdefgh"));
        assertEquals("It must contain at least one letter or special char", policyBreak("12345678"));
        assertEquals("It must be letter", policyBreak("1abcdef#"));
        assertRefused("MSG_ZERO_LENGTH", () -> userBL.verifyPassword("salim1003", " ", false));

        // matchPassoword compares with case, so a change of case alone is refused.
        userBL.matchPassoword("Salim#2026", "Salim#2026");
        assertRefused("MSG_INVALID_FORMAT", () -> userBL.matchPassoword("Salim#2026", "salim#2026"));
    }

    private String policyBreak(String password) {
        return assertRefused("MSG_INVALID_FORMAT", () -> userBL.verifyPassword("salim1003", password)).getParams()[1];
    }

    @Test
    void userOperationNeedsAHigherGroupAndTheSameBranch() throws Exception {
        // A group 2 user may act on a group 3 user of its own branch, but not on one of branch 102
        // and not on another group 2 user. A group 1 user may act across branches.
        UserBean admin = user("admin1007", "1007", "101", "");
        admin.setUserGroup("2");
        new AccessControlBL().createUserSession(signIn("admin1007", "x", "101"), admin);
        UserBean superAdmin = user("super1008", "1008", "101", "");
        superAdmin.setUserGroup("1");
        new AccessControlBL().createUserSession(signIn("super1008", "x", "101"), superAdmin);

        UserBean sameBranch = user("salim1003", "1003", "101", "");
        sameBranch.setUserGroup("3");
        userBL.verifyUserOperation("admin1007", sameBranch);
        UserBean otherBranch = user("salim1003", "1003", "102", "");
        otherBranch.setUserGroup("3");
        assertRefused("errors.general", () -> userBL.verifyUserOperation("admin1007", otherBranch));
        userBL.verifyUserOperation("super1008", otherBranch);
        UserBean sameGroup = user("salim1003", "1003", "101", "");
        sameGroup.setUserGroup("2");
        assertRefused("errors.general", () -> userBL.verifyUserOperation("admin1007", sameGroup));
    }
}
