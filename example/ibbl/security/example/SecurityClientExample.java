/*
 * Runs one client session from start to end and prints each result: sign in, check two privileges,
 * write audit trail lines, upload records built from the access data, roll the trail file, write
 * once more, sign out and check access again. A single AuthenticationBean carries the user through
 * every call. Each set call on it picks the privilege that the next verify, write or record uses.
 * main turns any failure into exit status 1 after printing the stack trace.
 */
package ibbl.security.example;

import com.ibbl.core.exception.BusinessException;

import ibbl.security.common.bean.AuditTrailBean;
import ibbl.security.common.bean.AuthenticationBean;
import ibbl.security.common.bl.AuditTrailBL;
import ibbl.security.secClient.bl.ISecurityClient;
import ibbl.security.secClient.bl.SecurityClientImpl;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The library's example: a caller that signs in to the security server (here its stand-in, see
 * README), checks access, keeps the audit trail and signs out, printing each result.
 */
public class SecurityClientExample {

    public static void main(String[] args) {
        try {
            run();
        } catch (Exception e) {
            e.printStackTrace();
            // The nonzero status lets a calling script tell a failed run from a finished one.
            System.exit(1);
        }
        // the audit trail scheduler's timer would keep the program running
        System.exit(0);
    }

    private static void run() throws Exception {
        ISecurityClient client = SecurityClientImpl.getInstance();

        AuthenticationBean authenticationBean = new AuthenticationBean();
        authenticationBean.setUserID("karim1001");
        authenticationBean.setPassword("Karim#2026");
        authenticationBean.setBranchCode("101");
        authenticationBean.setWorkStationIPAddress(InetAddress.getLoopbackAddress().getHostAddress());
        client.signIn(authenticationBean);
        System.out.println("signed in: " + authenticationBean.getUserID());

        // Two privilege IDs are checked, so the output shows what each one yields, whether granted
        // or refused.
        verify(client, authenticationBean, "101001");
        verify(client, authenticationBean, "999001");

        // The two-argument set also passes 2500 along with privilege 101001, and the write that
        // follows records the bean as it now stands.
        authenticationBean.set("101001", 2500d);
        client.writeAuditTrail(authenticationBean);
        authenticationBean.set("101002");
        client.writeAuditTrail(authenticationBean);
        // The path is read after the writes, so it names the file those two lines went to.
        System.out.println("2 audit trail lines written to " + AuditTrailBL.getAuditTrailFilePath());

        // Each record is built from the access data right after set picks its privilege, so the
        // two records differ in privilege ID.
        List<AuditTrailBean> auditTrailBeans = new ArrayList<AuditTrailBean>();
        for (String privilegeID : new String[] { "101001", "101002" }) {
            authenticationBean.set(privilegeID);
            AuditTrailBean auditTrailBean = new AuditTrailBean();
            auditTrailBean.toAuditTrailBean(authenticationBean.getAccessBean());
            auditTrailBeans.add(auditTrailBean);
        }
        client.uploadAuditTrail(auditTrailBeans);
        System.out.println(auditTrailBeans.size() + " audit trail records uploaded");

        // The path is captured before the no-argument upload because the message should name the
        // file in use before the roll, with .log swapped for .trl.
        String rolledFile = AuditTrailBL.getAuditTrailFilePath();
        client.uploadAuditTrail();
        System.out.println("audit trail rolled: " + rolledFile.replace(".log", ".trl"));

        // This write happens after the roll, and the path printed next is read again, not taken
        // from rolledFile.
        client.writeAuditTrail(authenticationBean);
        System.out.println("1 audit trail line written to " + AuditTrailBL.getAuditTrailFilePath());

        client.signOut(authenticationBean);
        System.out.println("signed out: " + authenticationBean.getUserID());

        // The same check is repeated after sign-out and prints whatever verify reports.
        verify(client, authenticationBean, "101001");
    }

    /**
     * Sets the privilege on the bean first. It then prints either the value verifyAccess returns
     * or the key of the BusinessException it throws; other exceptions reach main.
     */
    private static void verify(ISecurityClient client, AuthenticationBean authenticationBean, String privilegeID) {
        authenticationBean.set(privilegeID);
        try {
            System.out.println("access to " + privilegeID + ": granted to " + client.verifyAccess(authenticationBean));
        } catch (BusinessException e) {
            System.out.println("access to " + privilegeID + ": refused, " + e.getKey());
        }
    }
}
