/*
 * Tests MCD3_DataSetUDS through the run helper, with user.home moved to a temporary folder and the
 * session property set around each test. It also holds two static helpers that
 * DataSetStandUDSPRA01Test calls with its own job name. The checks cover a full download with its
 * log file, result 1 when the ECU refuses RequestDownload or the data runs short, and result 3
 * when no log file can be opened.
 */
package standin.dserver;

import static org.junit.Assert.assertTrue;
import static standin.dserver.DataSetTest.data;
import static standin.dserver.DataSetTest.memoryLine;
import static standin.dserver.DataSetTest.run;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The older MCD3_DataSetUDS, run through RunJob; it writes its log to user.home + "\" + class name + ".log". */
public class DataSetUDSTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private String home;

    @Before
    public void setUp() throws Exception {
        home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        System.setProperty("standin.ecu.session", "3");
    }

    @After
    public void tearDown() {
        System.setProperty("user.home", home);
        System.clearProperty("standin.ecu.session");
    }

    @Test
    public void downloadsTheDataSetInBlocks() throws Exception {
        byte[] d = data(10000);
        String out = run("MCD3_DataSetUDS", "IPA_Data=" + Codec.hex(d), "IPA_Lengt=10000", "IPA_StartAddre=0x00100000");

        assertTrue(out, out.contains("-> 34 00 44 00 10 00 00 00 00 27 10\n"));
        assertTrue(out, out.contains("-> 36 03 "));
        assertTrue(out, out.contains(memoryLine("00100000", d)));
        assertTrue(out, out.contains("OPA_Resul = 0\n"));
        // The job's log file must exist under the temporary user.home after the run.
        assertTrue(new File(System.getProperty("user.home") + "\\com.evrirel.joblibrary.uds.mcd201.MCD3_DataSetUDS.log").exists());
    }

    @Test
    public void refusedRequestDownloadGivesResultOne() throws Exception {
        String out = run("MCD3_DataSetUDS", "IPA_Data=" + Codec.hex(data(10000)), "IPA_Lengt=10000", "IPA_StartAddre=0x00FFF000");

        assertTrue(out, out.contains("<- 7F 34 70\n"));
        assertTrue(out, !out.contains("-> 36"));
        assertTrue(out, out.contains("OPA_Resul = 1\n"));
    }

    @Test
    public void dataShorterThanItsLengthGivesResultOne() throws Exception {
        dataShorterThanItsLengthGivesResultOne("MCD3_DataSetUDS");
    }

    @Test
    public void aLogFileThatCannotBeOpenedGivesResultThree() throws Exception {
        aLogFileThatCannotBeOpenedGivesResultThree("MCD3_DataSetUDS", tmp);
    }

    /** The older data-set jobs stop before TransferData when IPA_Data holds fewer bytes than IPA_Lengt. */
    static void dataShorterThanItsLengthGivesResultOne(String job) throws Exception {
        // Only 100 bytes are given for a length of 200. The RequestDownload still announces size
        // 00 00 00 C8, which is 200, but no TransferData or RequestTransferExit follows.
        String out = run(job, "IPA_Data=" + Codec.hex(data(100)), "IPA_Lengt=200", "IPA_StartAddre=0x00100000");

        assertTrue(out, out.contains("-> 34 00 44 00 10 00 00 00 00 00 C8\n"));
        assertTrue(out, !out.contains("-> 36") && !out.contains("-> 37"));
        assertTrue(out, out.contains("OPA_Resul = 1\n"));
    }

    /** Without their log file the older data-set jobs send nothing and end with result 3. */
    static void aLogFileThatCannotBeOpenedGivesResultThree(String job, TemporaryFolder tmp) throws Exception {
        // user.home now points at a folder that does not exist, so the log cannot be created. The
        // calling class's tearDown must restore user.home afterwards.
        System.setProperty("user.home", new File(tmp.getRoot(), "missing/home").getPath());
        String out = run(job, "IPA_Data=" + Codec.hex(data(100)), "IPA_Lengt=100", "IPA_StartAddre=0x00100000");

        // No request line appears at all, because the job stops before its first service.
        assertTrue(out, !out.contains("->"));
        assertTrue(out, out.contains("OPA_Resul = 3\n"));
    }
}
