/*
 * Tests AccessControlBL and AuthenticationBL against users built in memory. It covers salted and
 * unsalted stored digests, lock-out after repeated failures, branch rules, sessions per user ID,
 * operation schedules, password expiry and sign-in field checks. UserBLTest reuses the user and
 * signIn helpers. Sessions and attempt counters are read through static methods keyed by user ID,
 * so they outlast any one AccessControlBL instance.
 */
package ibbl.security.common.bl;

import static ibbl.security.TestEnv.assertRefused;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ibbl.security.common.bean.AuthenticationBean;
import ibbl.security.common.bean.OperationTimeBean;
import ibbl.security.common.bean.PrivilegeBean;
import ibbl.security.common.bean.ProfileBean;
import ibbl.security.common.bean.SecuritySessionBean;
import ibbl.security.common.bean.UserBean;
import ibbl.security.common.crypto.Encryptor;
import ibbl.security.secClient.bl.SecurityClientAccessControlBL;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Jobs 9 to 11: sign-in against a stored user, user sessions, schedules and sign-in information.
 */
class AccessControlBLTest {

    private final AccessControlBL accessControlBL = new AccessControlBL();

    /**
     * Builds an active group 7 user whose profile allows two sign-in attempts and grants privilege
     * 101001. storedPassword is kept as given, so each caller chooses the digest form.
     */
    static UserBean user(String userID, String userOID, String branchCode, String storedPassword) {
        UserBean userBean = new UserBean();
        userBean.setUserID(userID);
        userBean.setUserOID(userOID);
        userBean.setBranchCode(branchCode);
        userBean.setPassword(storedPassword);
        userBean.setUserGroup("7");
        userBean.setState(UserBean.USER_STATE_ACTIVE);
        ProfileBean profileBean = new ProfileBean();
        profileBean.setMaxSignInAttempt(2);
        profileBean.setMaxSessionIdleTime(10);
        PrivilegeBean privilegeBean = new PrivilegeBean();
        privilegeBean.setPrivilegeID("101001");
        profileBean.getPrivilegeBeans().add(privilegeBean);
        // Day 1 is Sunday in Calendar.DAY_OF_WEEK terms, and 00:00 to 23:59 covers the whole day.
        profileBean.getOperationTimeBeans().add(operationTime(1, "00:00", "23:59"));
        userBean.setProfileBean(profileBean);
        return userBean;
    }

    /**
     * Every sign-in comes from workstation ws-17, which the session test compares against another
     * address.
     */
    static AuthenticationBean signIn(String userID, String password, String branchCode) {
        AuthenticationBean authenticationBean = new AuthenticationBean();
        authenticationBean.setUserID(userID);
        authenticationBean.setPassword(password);
        authenticationBean.setBranchCode(branchCode);
        authenticationBean.setWorkStationIPAddress("ws-17");
        return authenticationBean;
    }

    private static OperationTimeBean operationTime(int daySeq, String startTime, String endTime) {
        OperationTimeBean operationTimeBean = new OperationTimeBean();
        operationTimeBean.setDaySeq(daySeq);
        operationTimeBean.setStartTime(startTime);
        operationTimeBean.setEndTime(endTime);
        return operationTimeBean;
    }

    @Test
    void authenticateAcceptsEitherStoredDigest() throws Exception {
        // A digest salted with the user OID, 1003, is accepted.
        accessControlBL.authenticate(signIn("salim1003", "Salim#2026", "101"),
                user("salim1003", "1003", "101", Encryptor.generateSecurePassword("Salim#2026", "1003")));
        // An unsalted digest in upper-case hex is also accepted, so the case of the stored hex
        // does not matter for this form.
        accessControlBL.authenticate(signIn("salim1003", "Salim#2026", "101"),
                user("salim1003", "1003", "101", Encryptor.encrypt("Salim#2026").toUpperCase()));

        // AuthenticationBL, with a stored digest that starts with a digit
        String stored = Encryptor.generateSecurePassword("Nasir#2026", "salim1003");
        // Here the salt is the user ID, not the OID. The assertion guards the premise that this
        // digest starts with a digit, the case AuthenticationBL is checked against.
        assertTrue(Character.isDigit(stored.charAt(0)));
        new AuthenticationBL().authenticate(signIn("salim1003", "Nasir#2026", "101"), user("salim1003", "1003", "101", stored));
    }

    @Test
    void wrongPasswordsLockTheUserOutAfterTheProfilesAttempts() throws Exception {
        // This user ID is used by no other test here, so its counter starts at zero and can be
        // compared with each attempt number.
        UserBean userBean = user("lock1004", "1004", "101", Encryptor.encrypt("Lock#2026"));
        // Three wrong passwords against a limit of two. Each is refused with the mismatch key
        // while the counter rises 1, 2, 3, and afterwards even the right password is denied.
        for (int attempt = 1; attempt <= 3; attempt++) {
            assertRefused("MSG_VALUE_MIS_MATCH", () -> accessControlBL.authenticate(signIn("lock1004", "Wrong#2026", "101"), userBean));
            assertEquals(attempt, AccessControlBL.getSignInAttemptCounter("lock1004"));
        }
        assertRefused("MSG_ACCESS_DENIED", () -> accessControlBL.authenticate(signIn("lock1004", "Lock#2026", "101"), userBean));
    }

    @Test
    void branchCodeMustBeTheUsersUnlessItIsAnyBranch() throws Exception {
        String stored = Encryptor.encrypt("Salim#2026");
        // Branch 205 is refused for a user of branch 101, but a user of branch 000 may sign in at
        // 205.
        assertRefused("MSG_INVALID_FORMAT",
                () -> accessControlBL.authenticate(signIn("salim1003", "Salim#2026", "205"), user("salim1003", "1003", "101", stored)));
        accessControlBL.authenticate(signIn("salim1003", "Salim#2026", "205"), user("salim1003", "1003", "000", stored));
        // a non-transaction module takes no branch code
        AuthenticationBean noBranch = signIn("salim1003", "Salim#2026", null);
        noBranch.setModuleID("999");
        accessControlBL.authenticate(noBranch, user("salim1003", "1003", "101", stored));

        // AuthenticationBL wants the same branch, and every field
        assertRefused("MSG_INVALID_FORMAT", () -> new AuthenticationBL()
                .authenticate(signIn("salim1003", "Salim#2026", "205"), user("salim1003", "1003", "000", stored)));
        // Built with the sign-in, AuthenticationBL checks the fields in verify, and a blank
        // password is reported with the single parameter "User ID or Pwd".
        AuthenticationBL blankPassword = new AuthenticationBL(signIn("salim1003", "", "101"));
        assertArrayEquals(new String[] { "User ID or Pwd" }, assertRefused("MSG_ZERO_LENGTH", blankPassword::verify).getParams());
    }

    @Test
    void userSessionsAreTrackedByUserID() throws Exception {
        AuthenticationBean authenticationBean = signIn("tarek1006", "Tarek#2026", "101");
        UserBean userBean = user("tarek1006", "1006", "101", Encryptor.encrypt("Tarek#2026"));
        // The session is stored under the user ID, and the copy it holds has its password blanked
        // to an empty string.
        accessControlBL.createUserSession(authenticationBean, userBean);

        SecuritySessionBean sessionBean = AccessControlBL.getUserSession("tarek1006");
        assertEquals("", sessionBean.getUserBean().getPassword());
        assertEquals("ws-17", accessControlBL.getUserSessionTerminalAddress("tarek1006"));
        // The other-terminal check is false for the same ws-17 and true for ws-99, and it becomes
        // false again once the session is closed.
        assertFalse(accessControlBL.isSignedInFromAnotherTerminal(signIn("tarek1006", "x", "101")));
        AuthenticationBean elsewhere = signIn("tarek1006", "x", "101");
        elsewhere.setWorkStationIPAddress("ws-99");
        assertTrue(accessControlBL.isSignedInFromAnotherTerminal(elsewhere));

        // verifyAccess takes the access data the bean builds after set picks a privilege: 101001
        // is in the profile, 999001 is not.
        authenticationBean.set("101001");
        accessControlBL.verifyAccess(authenticationBean.getAccessBean());
        authenticationBean.set("999001");
        assertRefused("MSG_INSUFFICIENT_PRIVILEGE", () -> accessControlBL.verifyAccess(authenticationBean.getAccessBean()));

        accessControlBL.closeUserSession("tarek1006");
        // After the close, getUserSession throws MSG_SESSION_EXPIRED, while the terminal look-up
        // returns an empty string.
        assertRefused("MSG_SESSION_EXPIRED", () -> AccessControlBL.getUserSession("tarek1006"));
        assertEquals("", accessControlBL.getUserSessionTerminalAddress("tarek1006"));
        assertFalse(accessControlBL.isSignedInFromAnotherTerminal(elsewhere));

        // the client's copy of a session
        SecurityClientAccessControlBL clientAccessControlBL = new SecurityClientAccessControlBL();
        // The client-side BL takes a prebuilt SecuritySessionBean. Its getProfileBean returns the
        // user's very profile object, and after the close it throws the same expiry key.
        clientAccessControlBL.createUserSession(SecuritySessionBean.getInstance(authenticationBean, userBean));
        assertSame(userBean.getProfileBean(), clientAccessControlBL.getProfileBean("tarek1006"));
        clientAccessControlBL.closeUserSession("tarek1006");
        assertRefused("MSG_SESSION_EXPIRED", () -> clientAccessControlBL.getProfileBean("tarek1006"));
    }

    @Test
    void operationTimesArePlainDaysAndTimes() throws Exception {
        List<OperationTimeBean> week = new ArrayList<OperationTimeBean>();
        // Sunday 09:00 to 17:30 passes, and so does Saturday with start equal to end, a window of
        // zero length.
        week.add(operationTime(1, "09:00", "17:30"));
        week.add(operationTime(7, "10:00", "10:00"));
        accessControlBL.verifyOperationTimeBean(week);

        // An empty list, day 8, hour 25 with minute 61, and an end before the start are each
        // refused. The parameters name the field and value, for example "Start Time:25:61".
        assertRefused("MSG_ZERO_LENGTH", () -> accessControlBL.verifyOperationTimeBean(new ArrayList<OperationTimeBean>()));
        assertRefused("MSG_INVALID_FORMAT", () -> accessControlBL.verifyOperationTimeBean(operationTime(8, "09:00", "17:30")));
        assertArrayEquals(new String[] { "Start Time:25:61" }, assertRefused("MSG_INVALID_FORMAT",
                () -> accessControlBL.verifyOperationTimeBean(operationTime(2, "25:61", "17:30"))).getParams());
        assertArrayEquals(new String[] { "Operation Time", "End Time can't be less then Start Time" }, assertRefused("MSG_INVALID_FORMAT",
                () -> accessControlBL.verifyOperationTimeBean(operationTime(2, "17:30", "09:00"))).getParams());
    }

    @Test
    void passwordExpiresAfterTheProfilesValidity() throws Exception {
        // A change made 31 days ago is expired under a 30-day validity but not under 45, and a
        // null change time counts as expired.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -31);
        Date monthAgo = calendar.getTime();
        assertTrue(accessControlBL.isPasswordExpired(monthAgo, 30));
        assertFalse(accessControlBL.isPasswordExpired(monthAgo, 45));
        assertTrue(accessControlBL.isPasswordExpired(null, 30));

        UserBean userBean = user("salim1003", "1003", "101", "");
        userBean.setLastPwdChangeDateTime(monthAgo);
        userBean.getProfileBean().setPwdValidityTime(30);
        // The UserBean overload reports expiry by throwing MSG_ACCESS_DENIED.
        assertRefused("MSG_ACCESS_DENIED", () -> accessControlBL.isPasswordExpired(userBean));
    }

    @Test
    void authenticationInfoChecksItsFields() throws Exception {
        AuthenticationBean authenticationBean = signIn("salim1003", "Salim#2026", "101");
        accessControlBL.verifyAuthenticationInfo(authenticationBean);

        // A blank security key, a password starting with "=" and a branch code containing "#" are
        // each refused.
        authenticationBean.setSecurityKey(" ");
        assertRefused("MSG_ZERO_LENGTH", () -> accessControlBL.verifyAuthenticationInfo(authenticationBean));
        authenticationBean.setSecurityKey("000");
        authenticationBean.setPassword("=Salim#2026");
        assertRefused("MSG_INVALID_FORMAT", () -> accessControlBL.verifyAuthenticationInfo(authenticationBean));
        authenticationBean.setPassword("Salim#2026");
        authenticationBean.setBranchCode("1#1");
        assertRefused("MSG_INVALID_FORMAT", () -> accessControlBL.verifyAuthenticationInfo(authenticationBean));

        // the branch code is checked for a transaction module only
        authenticationBean.setBranchCode(null);
        // With no branch code, module 999 passes while module 101 is refused as zero length.
        authenticationBean.setModuleID("999");
        accessControlBL.verifyAuthenticationInfo(authenticationBean);
        authenticationBean.setModuleID("101");
        assertRefused("MSG_ZERO_LENGTH", () -> accessControlBL.verifyAuthenticationInfo(authenticationBean));
    }
}
