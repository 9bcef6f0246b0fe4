/*
 * Reads delimited audit trail files into a list of AuditTrailBean objects. readDirectory stores
 * the directory path in dirOrFilePath and lists the files with the audit trail extension. The
 * single-file form wraps its file in an array, and both paths end in readFile(File[]), which
 * parses every line of each existing file. readFile does not set dirOrFilePath; it only uses the
 * field in its message when given no file list.
 */
package ibbl.security.common.util;

import com.ibbl.common.DateUtil;
import com.ibbl.fileparser.DirectoryReader;
import com.ibbl.fileparser.TextParser;

import ibbl.security.common.bean.AuditTrailBean;
import ibbl.security.common.bl.AuditTrailBL;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuditFileParser {
    private String dirOrFilePath = null;

    public List<AuditTrailBean> readDirectory(String auditTrailDirPath) throws IOException,
            ParseException {
        dirOrFilePath = auditTrailDirPath;
        // If DirectoryReader returns null, readFile turns that into an IOException naming this
        // path.
        File[] fileList = DirectoryReader.readDirectory(dirOrFilePath, AuditTrailBL.AUDIT_TRAIL_FILE_EXTN_TRL);
        return readFile(fileList);
    }

    public List<AuditTrailBean> readFile(File auditTrailFile) throws IOException,
            ParseException {
        return readFile(new File[]{auditTrailFile});
    }

    public List<AuditTrailBean> readFile(File[] auditTrailFiles) throws IOException,
            ParseException {

        if (auditTrailFiles == null) {
            throw new IOException("Audit trail File not found at: " + dirOrFilePath);
        }

        List<AuditTrailBean> auditTrailList = new ArrayList<AuditTrailBean>();
        String userOID = null;
        String privilegeID = null;
        String dateTimeString = null;
        Date accessDateTime = null;
        String workStationAddress = null;
        // optional data
        double txAmount = 0;
        String refID = null;
        String note = null;
        String userID = null;
        String empID = null;

        AuditTrailBean auditTrailBean = null;
        TextParser txtParser = null;
        // NumberFormat.getInstance uses the default locale, so the amount column is parsed with
        // that locale's decimal and grouping signs.
        NumberFormat nf = NumberFormat.getInstance();

        for (File auditTrailFile : auditTrailFiles) {
            // Missing files are skipped rather than failing the whole batch.
            if (!auditTrailFile.exists()) {
                continue;
            }

            txtParser = new TextParser(auditTrailFile);
            List<String[]> lines = txtParser.parseFile(AuditTrailBL.delimiter);

            // Each line needs at least four fields: user OID, privilege, time and workstation.
            // Fields five to nine are optional, and a line with fewer than four fields throws
            // ArrayIndexOutOfBoundsException.
            for (String[] attributes : lines) {
                userOID = attributes[0];
                privilegeID = attributes[1];
                dateTimeString = attributes[2];
                // A twelve-character time is read with the minute-precision pattern; any other
                // length uses AuditTrailBL.dateFormat.
                if (dateTimeString != null && dateTimeString.length() == 12) {
                    accessDateTime = DateUtil.toDateWithFormat(dateTimeString, "yyyyMMddHHmm");
                } else {
                    accessDateTime = DateUtil.toDateWithFormat(dateTimeString, AuditTrailBL.dateFormat);
                }

                workStationAddress = attributes[3];
                // The else branches reset each optional value because the variables live outside
                // the loop; without them a short line would inherit the previous line's values.
                // The defaults are a null refID, an amount of 0, and empty strings for note, user
                // ID and employee ID.
                if (attributes.length > 4)
                    refID = attributes[4];
                else
                    refID = null;
                // nf.parse throws ParseException on a non-numeric amount, which aborts the whole
                // read.
                if (attributes.length > 5)
                    txAmount = nf.parse(attributes[5]).doubleValue();
                else
                    txAmount = 0;
                if (attributes.length > 6)
                    note = attributes[6];
                else
                    note = "";
                if (attributes.length > 7)
                    userID = attributes[7];
                else
                    userID = "";
                if (attributes.length > 8)
                    empID = attributes[8];
                else
                    empID = "";
                // The employee ID goes through the constructor, while reference, amount, note and
                // user ID are set afterwards.
                auditTrailBean = new AuditTrailBean(userOID, privilegeID,
                        workStationAddress, accessDateTime, empID);
                auditTrailBean.setRefID(refID);
                auditTrailBean.setTxAmount(txAmount);
                auditTrailBean.setNote(note);
                auditTrailBean.setUserID(userID);
                auditTrailList.add(auditTrailBean);
            }
        }
        // An empty result, whether from no existing files or only empty ones, is reported as an
        // IOException rather than returned as an empty list.
        if (auditTrailList.size() == 0) {
            throw new IOException("No audit file/trail found");
        }
        return auditTrailList;
    }

    public String getDirOrFilePath() {
        return dirOrFilePath;
    }

    public void setDirOrFilePath(String dirOrFilePath) {
        this.dirOrFilePath = dirOrFilePath;
    }
}
