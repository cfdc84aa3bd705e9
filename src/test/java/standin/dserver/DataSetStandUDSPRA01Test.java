/*
 * Drives MCD3_DataSetStandUDS_PRA01 through the run helper, with user.home moved to a temporary
 * folder and the session property set around each test. It checks the bus trace, the result line
 * and the log file. On success it expects RequestDownload, TransferData blocks, the memory summary
 * and routine 02EF. It expects result 1 when the ECU refuses the download or the data runs short,
 * and result 3 when no log can be opened; these last two reuse helpers from DataSetUDSTest.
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

/** The older MCD3_DataSetStandUDS_PRA01, run through RunJob: download, then routine 0x02EF as hex services. */
public class DataSetStandUDSPRA01Test {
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
    public void downloadsTheDataSetAndRunsRoutine02EF() throws Exception {
        byte[] d = data(10000);
        String out = run("MCD3_DataSetStandUDS_PRA01", "IPA_Data=" + Codec.hex(d), "IPA_Lengt=10000", "IPA_StartAddre=0x00100000");

        // 34 is followed by format 00 and 44, meaning four address bytes and four size bytes. The
        // address is 00100000 and the size is 00002710, which is 10000.
        assertTrue(out, out.contains("-> 34 00 44 00 10 00 00 00 00 27 10\n"));
        assertTrue(out, out.contains("-> 36 03 "));
        assertTrue(out, out.contains(memoryLine("00100000", d)));
        assertTrue(out, out.contains("-> 31 01 02 EF 03 01 00\n"));
        assertTrue(out, out.contains("<- 71 03 02 EF 00 FF FF\n"));
        assertTrue(out, out.contains("OPA_Resul = 0\n"));
        assertTrue(new File(System.getProperty("user.home") + "\\com.evrirel.joblibrary.uds.mcd201.MCD3_DataSetStandUDS_PRA01.log").exists());
    }

    @Test
    public void refusedRequestDownloadGivesResultOne() throws Exception {
        // The ECU refuses a download at 0x00FFF000 with 7F 34 70. The job must then send neither
        // TransferData nor RoutineControl.
        String out = run("MCD3_DataSetStandUDS_PRA01", "IPA_Data=" + Codec.hex(data(10000)), "IPA_Lengt=10000", "IPA_StartAddre=0x00FFF000");

        assertTrue(out, out.contains("<- 7F 34 70\n"));
        assertTrue(out, !out.contains("-> 36") && !out.contains("-> 31"));
        assertTrue(out, out.contains("OPA_Resul = 1\n"));
    }

    @Test
    public void dataShorterThanItsLengthGivesResultOne() throws Exception {
        DataSetUDSTest.dataShorterThanItsLengthGivesResultOne("MCD3_DataSetStandUDS_PRA01");
    }

    @Test
    public void aLogFileThatCannotBeOpenedGivesResultThree() throws Exception {
        DataSetUDSTest.aLogFileThatCannotBeOpenedGivesResultThree("MCD3_DataSetStandUDS_PRA01", tmp);
    }
}
