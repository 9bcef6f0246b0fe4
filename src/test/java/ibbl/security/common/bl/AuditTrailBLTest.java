/*
 * Writes audit trail files into a temporary folder and reads them back through
 * SecurityClientAuditTrailBL and AuditFileParser. The assertions cover field order, gaps and the
 * archiving that follows a read. TestEnv.start runs once before the tests and sets up the
 * configuration the security client classes run with.
 */
package ibbl.security.common.bl;

import static ibbl.security.TestEnv.assertRefused;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ibbl.security.TestEnv;
import ibbl.security.common.bean.AuditTrailBean;
import ibbl.security.common.util.AuditFileParser;
import ibbl.security.secClient.bl.SecurityClientAuditTrailBL;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 8: audit trail files read back into records.
 */
class AuditTrailBLTest {

    /**
     * These are pipe-separated records. LINE_1 has nine fields, a grouped amount 1,500.5 and a
     * time to the millisecond, while LINE_2 has only four fields and a time to the minute.
     */
    private static final String LINE_1 = "1001|101001|20261217093000123|ws-17|R-9|1,500.5|cash|karim1001|1001|";
    private static final String LINE_2 = "_|101002|202612170931|ws-17";
    private static final String LINE_3 = "1002|999001|20261217094500000|ws-9|_|0.0|_|rahim1002|_|";

    @TempDir
    Path dir;

    @BeforeAll
    static void configure() throws Exception {
        TestEnv.start();
    }

    @Test
    void readAuditTrailReturnsTheRecordsAndArchivesTheFiles() throws Exception {
        Files.writeString(dir.resolve("a_sec_clt_trail_.trl"), LINE_1 + "\n" + LINE_2 + "\n");
        Files.writeString(dir.resolve("b_sec_clt_trail_.log"), LINE_3 + "\n");

        // readAuditTrail reads both kinds of trail file in the folder, and the assertions expect
        // the .log record first, then the .trl lines in file order.
        List<AuditTrailBean> records = new SecurityClientAuditTrailBL().readAuditTrail(dir.toString());

        // .log files are read first
        assertEquals(3, records.size());
        assertEquals("rahim1002", records.get(0).getUserID());
        AuditTrailBean first = records.get(1);
        assertEquals("1001", first.getUserOID());
        assertEquals("101001", first.getPrivilegeID());
        assertEquals(new SimpleDateFormat("yyyyMMddHHmmssSSS").parse("20261217093000123"), first.getAccessDateTime());
        assertEquals("ws-17", first.getWorkStationAddress());
        assertEquals("R-9", first.getRefID());
        assertEquals(1500.5, first.getTxAmount());
        assertEquals("cash", first.getNote());
        assertEquals("karim1001", first.getUserID());
        assertEquals("1001", first.getEmpID());
        // a line of four fields, its time to the minute, after a line with a reference ID
        AuditTrailBean second = records.get(2);
        // Missing fields come back as a null reference ID, a zero amount and an empty user ID.
        assertNull(second.getRefID());
        assertEquals(new SimpleDateFormat("yyyyMMddHHmm").parse("202612170931"), second.getAccessDateTime());
        assertEquals(0d, second.getTxAmount());
        assertEquals("", second.getUserID());

        // After the read, both files sit in an archive subfolder, the .trl renamed to .bak and the
        // .log kept as is. A second read of the folder is therefore refused as empty.
        File archive = dir.resolve("archive").toFile();
        assertTrue(new File(archive, "a_sec_clt_trail_.bak").exists());
        assertTrue(new File(archive, "b_sec_clt_trail_.log").exists());
        assertRefused("MSG_ZERO_LENGTH", () -> new SecurityClientAuditTrailBL().readAuditTrail(dir.toString()));
    }

    @Test
    void auditFileParserReadsTrlFiles() throws Exception {
        Files.writeString(dir.resolve("a_sec_clt_trail_.trl"), LINE_1 + "\n");
        Files.writeString(dir.resolve("b_sec_clt_trail_.log"), LINE_3 + "\n");
        Path empty = Files.writeString(dir.resolve("c_sec_clt_trail_.trl"), "");
        AuditFileParser parser = new AuditFileParser();

        // readDirectory reads only .trl files, so the .log record is skipped, and the empty .trl
        // causes no error here. readFile on that same empty file throws IOException, while a .log
        // passed to it directly is read.
        List<AuditTrailBean> records = parser.readDirectory(dir.toString());
        assertEquals(1, records.size());
        assertEquals("karim1001", records.get(0).getUserID());
        assertEquals(1, parser.readFile(dir.resolve("b_sec_clt_trail_.log").toFile()).size());

        assertThrows(IOException.class, () -> parser.readFile(empty.toFile()));
        // A missing folder raises IOException rather than returning an empty list.
        assertThrows(IOException.class, () -> parser.readDirectory(dir.resolve("missing").toString()));
    }
}
