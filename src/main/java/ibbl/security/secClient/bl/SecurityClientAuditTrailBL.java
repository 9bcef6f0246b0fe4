/*
 * Opens the client-side audit-trail log file that the inherited writing and verifying methods use.
 * The constructor runs init, which acts only while the inherited writer is still null. In that
 * case it builds a per-day directory under the configured path, names the file after this
 * machine's address and the current date, and opens it for appending.
 */
package ibbl.security.secClient.bl;

import com.ibbl.common.DateUtil;
import com.ibbl.core.exception.BusinessException;

import ibbl.security.common.bean.AuditTrailBean;
import ibbl.security.common.bl.AuditTrailBL;
import ibbl.security.secClient.config.SecurityClientConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SecurityClientAuditTrailBL extends AuditTrailBL {

    private static long lastAuditFileCreationTime = 0;

    public SecurityClientAuditTrailBL()
            throws BusinessException {
        this.init();
    }

    protected synchronized void init()
            throws BusinessException {
        SecurityClientConfig config = SecurityClientConfig.getInstance();

        // Once the writer is set, later calls skip all of this and keep the first directory and
        // file name, even after the date changes.
        if (auditTrailWriter == null) {
            auditTrailFileDirPath = config.getProperty(SecurityClientConfig.FILE_PATH_AUDIT_TRAIL);

            String dateString = DateUtil.toStringWithFormat(DateUtil.getSystemDate(), dateFormat);
            String yyyyMMdd = DateUtil.toStringWithFormat(DateUtil.getSystemDate(), "yyyyMMdd");

            String machineAddress = "";
            try {
                machineAddress = InetAddress.getLocalHost().getHostAddress();
                // The dots are stripped, so a dotted IPv4 address becomes one run of digits in the
                // file name.
                machineAddress = StringUtils.remove(machineAddress, ".");
            } catch (UnknownHostException e) {
                e.printStackTrace();
                throw new BusinessException(e);
            }
            // The directory is the base path, a separator, the yyyyMMdd date and a separator, so
            // each day gets its own folder.
            auditTrailFileDirPath = new StringBuffer().append(auditTrailFileDirPath)
                    .append(File.separator).append(yyyyMMdd).append(File.separator).toString();

            File dir = new File(auditTrailFileDirPath);
            if (!dir.exists()) {
                boolean rs = dir.mkdirs();
                // A failed mkdirs aborts init before any file name is built or writer opened.
                if (!rs) {
                    throw new BusinessException(
                            "System failed to create audit trail log directory: " + auditTrailFileDirPath);
                }
            }

            lastAuditFileCreationTime = System.currentTimeMillis();
            auditTrailFilePath = new StringBuffer()
                    .append(auditTrailFileDirPath)
                    .append(machineAddress).append("_")
                    .append(dateString).append("_sec_clt_trail_").append(AUDIT_TRAIL_FILE_EXTN_LOG).toString();
            try {
                File file = new File(auditTrailFilePath);
                // Append mode keeps earlier entries when the same file name is opened again on the
                // same day.
                auditTrailWriter = new FileWriter(file, true);
            } catch (IOException e) {
                throw new BusinessException(e);
            }
        }

    }

    /**
     * These overrides add nothing; each one calls the AuditTrailBL method of the same name.
     */
    public void writeAuditTrail(AuditTrailBean auditTrailBean) throws BusinessException {
        super.writeAuditTrail(auditTrailBean);
    }

    public void writeAuditTrail(List<AuditTrailBean> auditTrailBeans) throws BusinessException {
        super.writeAuditTrail(auditTrailBeans);
    }

    public void verify(AuditTrailBean auditTrailBean) throws BusinessException {
        super.verify(auditTrailBean);
    }
}
