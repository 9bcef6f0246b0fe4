/*
 * Drives the SecurityClientImpl singleton through ISecurityClient against the server that
 * TestEnv.start brings up once for the class. The tests cover sign-in, access checks, audit trail
 * writing and uploading, and sign-out. They check results through the client's return values and
 * the session cache that SecurityClientAccessControlBL.getUserSession reads. They also read the
 * audit trail files under the folder TestEnv.start returns. Refusals are checked with
 * TestEnv.assertRefused, which hands back the BusinessException for further checks. After every
 * test karim1001 is signed out, so each test that needs a session signs in itself.
 */
package ibbl.security.secClient.bl;

import static ibbl.security.TestEnv.assertRefused;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibbl.context.ContextLocator;
import com.ibbl.core.common.DataCarrier;
import com.ibbl.core.exception.BusinessException;
import com.thoughtworks.xstream.XStream;

import ibbl.security.TestEnv;
import ibbl.security.common.bean.AuditTrailBean;
import ibbl.security.common.bean.AuthenticationBean;
import ibbl.security.common.bean.OperationTimeBean;
import ibbl.security.common.bean.SecuritySessionBean;
import ibbl.security.common.bl.AccessControlBL;
import ibbl.security.common.bl.AuditTrailBL;
import ibbl.security.common.bl.SecurityRemoteAccessBL;
import ibbl.security.common.util.AuditTrailTimerTask;
import ibbl.security.secClient.config.SecurityClientConfig;
import ibbl.security.secClient.util.SecurityClientScheduler;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs 1 to 6: the client as a caller uses it, against the security server stand-in.
 */
class SecurityClientImplTest {

    /**
     * The user whose session most tests create; the tear-down signs this user out with the correct
     * password.
     */
    private static final String USER_ID = "karim1001";
    private static final String WORKSTATION = "ws-17";

    /**
     * Audit trail files land in a dated subfolder of this folder, and the settings test resolves a
     * folder name under it that does not exist.
     */
    private static Path auditTrailDir;
    /**
     * One shared instance for every test, which is why the tear-down must clear the session a test
     * leaves behind.
     */
    private final ISecurityClient client = SecurityClientImpl.getInstance();

    @BeforeAll
    static void startServer() throws Exception {
        auditTrailDir = TestEnv.start();
    }

    /**
     * This also runs after tests that never signed in successfully, so the tests rely on signOut
     * not failing for a user without a session.
     */
    @AfterEach
    void signOut() throws Exception {
        client.signOut(karim("Karim#2026"));
    }

    private static AuthenticationBean karim(String password) {
        AuthenticationBean authenticationBean = new AuthenticationBean();
        authenticationBean.setUserID(USER_ID);
        authenticationBean.setPassword(password);
        authenticationBean.setBranchCode("101");
        authenticationBean.setWorkStationIPAddress(WORKSTATION);
        return authenticationBean;
    }

    /**
     * Builds the XML form the client's string overloads take, with the bean under
     * data.authentication; the tests use 10009 to sign in, 10010 to sign out and 0 to check
     * access.
     */
    private static String toXML(int action, AuthenticationBean authenticationBean) {
        DataCarrier dataCarrier = new DataCarrier(action);
        dataCarrier.addData("data.authentication", authenticationBean);
        return dataCarrier.toXML();
    }

    /**
     * The wildcards let XStream build the carrier and the bean classes of both package trees from
     * a reply.
     */
    private static DataCarrier fromXML(String xml) {
        XStream xs = new XStream();
        xs.allowTypesByWildcard(new String[] { "com.ibbl.**", "ibbl.security.**" });
        return (DataCarrier) xs.fromXML(xml);
    }

    @Test
    void signInCachesTheSessionTheServerReturns() throws Exception {
        client.signIn(karim("Karim#2026"));

        SecuritySessionBean sessionBean = SecurityClientAccessControlBL.getUserSession(USER_ID);
        assertEquals("1001", sessionBean.getUserBean().getUserOID());
        assertEquals(WORKSTATION, sessionBean.getAuthenticationBean().getWorkStationIPAddress());
        // The cached user bean has its password emptied.
        assertEquals("", sessionBean.getUserBean().getPassword());
        // Signing in is what starts the client's scheduler.
        assertTrue(SecurityClientScheduler.isStarted());

        // the XML form; this user's digest is the unsalted one, and branch "000" signs in anywhere
        AuthenticationBean rahim = new AuthenticationBean();
        rahim.setUserID("rahim1002");
        rahim.setPassword("Rahim#2026");
        rahim.setBranchCode("205");
        rahim.setWorkStationIPAddress(WORKSTATION);
        // The XML form returns the reply as XML, and it also fills the same session cache as the
        // bean form.
        String responseXML = client.signIn(toXML(10009, rahim));
        assertTrue(responseXML.contains("rahim1002"));
        assertEquals("1002", SecurityClientAccessControlBL.getUserSession("rahim1002").getUserBean().getUserOID());
        client.signOut(rahim);
    }

    @Test
    void signInRefusals() throws Exception {
        // A wrong password for a known user is refused with a different key than an unknown user.
        assertRefused("MSG_VALUE_MIS_MATCH", () -> client.signIn(karim("Wrong#2026")));

        AuthenticationBean unknown = karim("Karim#2026");
        unknown.setUserID("nobody1009");
        assertRefused("MSG_ZERO_LENGTH", () -> client.signIn(unknown));
        // The failed sign-ins left no session for karim1001 in the cache, and reading a missing
        // session is refused as expired.
        assertRefused("MSG_SESSION_EXPIRED", () -> SecurityClientAccessControlBL.getUserSession(USER_ID));

        // a blank field is refused by the local check, before any request
        BusinessException blank = assertRefused("MSG_ZERO_LENGTH", () -> client.signIn(karim(" ")));
        assertArrayEquals(new String[] { "Password" }, blank.getParams());
        // The first stack frame belongs to AccessControlBL, which shows the refusal was raised
        // there and not from a server reply.
        assertEquals(AccessControlBL.class.getName(), blank.getStackTrace()[0].getClassName());
    }

    @Test
    void unreachableServerAnswersWithAnError() throws Exception {
        int closedPort;
        // Port 0 binds a free loopback port, and closing the socket leaves a port where nothing is
        // likely to be listening.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // processMessage is called directly with that URL, and the test expects an error reply as
        // XML rather than an exception.
        String responseXML = new SecurityRemoteAccessBL().processMessage("http://localhost:" + closedPort + "/security",
                toXML(10009, karim("Karim#2026")));

        DataCarrier response = fromXML(responseXML);
        assertFalse(response.isSuccess());
        // The failed carrier's message holds the connection error's own text.
        assertTrue(response.getMsg().getMsg().contains("Connection refused"));
    }

    @Test
    void missingSettingsAreRefusedAndReadOnceThere() throws Exception {
        // Saved so the real settings folder can be put back afterwards.
        String configRoot = System.getProperty(ContextLocator.CONFIG_ROOT);
        // Clearing both static fields forces the next getInstance to read the settings again,
        // instead of returning what an earlier test loaded.
        for (String name : new String[] { "properties", "securityConfig" }) {
            Field field = SecurityClientConfig.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        System.setProperty(ContextLocator.CONFIG_ROOT, auditTrailDir.resolve("missing").toString());
        try {
            // With the root pointing at a folder that does not exist, loading fails with
            // IllegalStateException.
            assertThrows(IllegalStateException.class, SecurityClientConfig::getInstance);
        } finally {
            // Restored in finally, so the remaining tests see the real settings even if the
            // assertion fails.
            System.setProperty(ContextLocator.CONFIG_ROOT, configRoot);
        }
        // Once the root is back, getInstance reads the settings again, which shows a failed load
        // is not kept.
        assertTrue(SecurityClientConfig.getInstance().isActiveSecurity());
    }

    @Test
    void verifyAccessGrantsAPrivilegeOfTheSession() throws Exception {
        AuthenticationBean authenticationBean = karim("Karim#2026");
        client.signIn(authenticationBean);
        authenticationBean.set("101001");

        // The bean, the access bean and the XML form each grant 101001 to the signed-in session;
        // the first two return the user ID.
        assertEquals(USER_ID, client.verifyAccess(authenticationBean));
        assertEquals(USER_ID, client.verifyAccess(authenticationBean.getAccessBean()));
        String responseXML = client.verifyAccess(toXML(0, authenticationBean));
        assertTrue(fromXML(responseXML).isSuccess());
    }

    @Test
    void verifyAccessRefusals() throws Exception {
        AuthenticationBean authenticationBean = karim("Karim#2026");
        client.signIn(authenticationBean);

        // 999001 is not a privilege of karim1001's session, so the check is refused for lack of
        // privilege.
        authenticationBean.set("999001");
        assertRefused("MSG_INSUFFICIENT_PRIVILEGE", () -> client.verifyAccess(authenticationBean));

        // a schedule that leaves out today
        OperationTimeBean otherDay = new OperationTimeBean();
        // DAY_OF_WEEK runs from 1 to 7, so this picks the next day: Saturday, 7, gives 0 + 1 = 1,
        // Sunday; Tuesday, 3, gives 4. The result is never today.
        otherDay.setDaySeq(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + 1);
        otherDay.setStartTime("00:00");
        otherDay.setEndTime("23:59");
        List<OperationTimeBean> schedule = new ArrayList<OperationTimeBean>();
        schedule.add(otherDay);
        // The schedule of the cached profile is replaced in place, so the refusal below comes from
        // the client's cached session.
        SecurityClientAccessControlBL.getUserSession(USER_ID).getProfileBean().setOperationTimeBeans(schedule);
        authenticationBean.set("101001");
        assertRefused("MSG_ACCESS_DENIED", () -> client.verifyAccess(authenticationBean));

        // another workstation closes the session
        authenticationBean.setWorkStationIPAddress("ws-99");
        authenticationBean.set("101001");
        // A request from ws-99 is refused as expired instead of being checked for privilege.
        assertRefused("MSG_SESSION_EXPIRED", () -> client.verifyAccess(authenticationBean));
        authenticationBean.setWorkStationIPAddress(WORKSTATION);
        authenticationBean.set("101001");
        // Even the original workstation is refused afterwards, which shows the other workstation's
        // request ended the session.
        assertRefused("MSG_SESSION_EXPIRED", () -> client.verifyAccess(authenticationBean));
    }

    @Test
    void writeAuditTrailAppendsALine() throws Exception {
        AuthenticationBean authenticationBean = karim("Karim#2026");
        client.signIn(authenticationBean);
        // The amount 150 appears as 150.0 in the written line.
        authenticationBean.set("101001", 150d);

        client.writeAuditTrail(authenticationBean);
        authenticationBean.set("101002", 0d);
        client.writeAuditTrail(authenticationBean.getAccessBean());

        File file = new File(AuditTrailBL.getAuditTrailFilePath());
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The current file sits in a subfolder named for today as yyyyMMdd under the audit trail
        // folder.
        assertEquals(auditTrailDir.resolve(today).toFile(), file.getParentFile());
        assertTrue(file.getName().matches("\\d+_\\d{17}_sec_clt_trail_\\.log"), file.getName());
        List<String> lines = Files.readAllLines(file.toPath());
        // Only the bean's final last-access time is formatted, and both expected lines use it.
        String time = new SimpleDateFormat(AuditTrailBL.dateFormat).format(authenticationBean.getAccessBean().getLastAccessDateTime());
        // The last two lines are the ones checked, since earlier tests may have written to the
        // same file; empty fields are written as an underscore.
        assertEquals("1001|101001|" + time + "|ws-17|_|150.0|_|karim1001|_|", lines.get(lines.size() - 2));
        assertEquals("1001|101002|" + time + "|ws-17|_|0.0|_|karim1001|_|", lines.get(lines.size() - 1));
    }

    @Test
    void uploadAuditTrailRollsTheFileAndLaterWritesGoOnInANewOne() throws Exception {
        AuthenticationBean authenticationBean = karim("Karim#2026");
        client.signIn(authenticationBean);
        authenticationBean.set("101001");
        client.writeAuditTrail(authenticationBean);
        File written = new File(AuditTrailBL.getAuditTrailFilePath());

        // The upload renames the written .log file to .trl, keeping its content, and creates an
        // archive folder beside it.
        client.uploadAuditTrail();

        File rolled = new File(written.getPath().replace(".log", ".trl"));
        assertFalse(written.exists());
        assertTrue(Files.readString(rolled.toPath()).contains("|101001|"));
        assertTrue(new File(written.getParentFile(), "archive").isDirectory());

        client.writeAuditTrail(authenticationBean);
        File next = new File(AuditTrailBL.getAuditTrailFilePath());
        // The next write starts a new file, so the file holds only this one line.
        assertEquals(1, Files.readAllLines(next.toPath()).size());

        // the scheduled task rolls the same way
        new AuditTrailTimerTask().run();
        assertFalse(next.exists());
        assertTrue(new File(next.getPath().replace(".log", ".trl")).exists());
    }

    @Test
    void uploadAuditTrailRecordsSendsThemToTheServer() throws Exception {
        AuthenticationBean authenticationBean = karim("Karim#2026");
        List<AuditTrailBean> auditTrailBeans = new ArrayList<AuditTrailBean>();
        // Each bean is built from the access bean after set, so the two records differ only in
        // privilege ID.
        for (String privilegeID : new String[] { "101001", "101002" }) {
            authenticationBean.set(privilegeID);
            AuditTrailBean auditTrailBean = new AuditTrailBean();
            auditTrailBean.toAuditTrailBean(authenticationBean.getAccessBean());
            auditTrailBeans.add(auditTrailBean);
        }
        // sent as a form field, so these characters must come through
        auditTrailBeans.get(1).setNote("cash & cheque, 5% + fee");
        // Passes if the server accepts the records without an exception.
        client.uploadAuditTrail(auditTrailBeans);

        // An empty list is refused before anything is sent.
        assertRefused("MSG_ZERO_LENGTH", () -> client.uploadAuditTrail(new ArrayList<AuditTrailBean>()));
    }

    @Test
    void signOutEndsTheSession() throws Exception {
        AuthenticationBean authenticationBean = karim("Karim#2026");
        client.signIn(authenticationBean);
        client.signOut(authenticationBean);
        authenticationBean.set("101001");
        // After signOut the client treats the session as expired.
        assertRefused("MSG_SESSION_EXPIRED", () -> client.verifyAccess(authenticationBean));

        // the XML form closes the session once the server has answered
        client.signIn(authenticationBean);
        // 10010 is the action code this XML sign-out is built with.
        client.signOut(toXML(10010, authenticationBean));
        assertRefused("MSG_SESSION_EXPIRED", () -> SecurityClientAccessControlBL.getUserSession(USER_ID));
    }
}
