package ibbl.security.common.util;

import com.ibbl.core.bl.AppLogger;

import ibbl.security.secClient.bl.ISecurityClient;
import ibbl.security.secClient.bl.SecurityClientImpl;

import java.util.Date;
import java.util.TimerTask;

/**
 * Timer job that uploads the client's audit trail. Exceptions are caught and logged because one
 * escaping run() would stop the java.util.Timer and every later run.
 */
public class AuditTrailTimerTask extends TimerTask {

    @Override
    public void run() {
        try {
            ISecurityClient securityClient = SecurityClientImpl.getInstance();
            AppLogger.info("**------------------The upload audit from client is invoked at: " + new Date(System.currentTimeMillis()).toString() + "......***");
            securityClient.uploadAuditTrail();
        } catch (Exception e) {
            AppLogger.error("AuditTrailTimerTask.run(): " + e.getClass().getName() + " " + e.getMessage());
        }
    }

}
