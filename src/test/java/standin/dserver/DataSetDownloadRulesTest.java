/*
 * Runs each of the three data-set jobs through the shared run helper and checks the printed bus
 * trace. The simulated ECU's RequestDownload answer allows 10 bytes per TransferData. Each test
 * swaps user.home for a temporary folder and sets the session and block-length properties first,
 * then restores or clears them, so those properties are in place whenever run is called.
 */
package standin.dserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.dserver.DataSetTest.data;
import static standin.dserver.DataSetTest.memoryLine;
import static standin.dserver.DataSetTest.run;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules the data-set download jobs rest on: block size from the RequestDownload answer, the counter's wrap. */
public class DataSetDownloadRulesTest {
    static final String[] JOBS = {"SinglJob_DataSet", "MCD3_DataSetUDS", "MCD3_DataSetStandUDS_PRA01"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private String home;

    @Before
    public void setUp() throws Exception {
        home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        System.setProperty("standin.ecu.session", "3");
        System.setProperty("standin.ecu.blockLength", "0x0A");   // 10 bytes per TransferData: SID, counter, 8 data bytes
    }

    @After
    public void tearDown() {
        System.setProperty("user.home", home);
        System.clearProperty("standin.ecu.session");
        System.clearProperty("standin.ecu.blockLength");
    }

    @Test
    public void blocksCarryTheLengthTheEcuAnsweredLessSidAndCounter() throws Exception {
        for (String job : JOBS) {
            String out = run(job, "IPA_Data=" + Codec.hex(data(20)), "IPA_Lengt=20", "IPA_StartAddre=0x2000");

            // 74 answers the RequestDownload. The 20 says the maximum block length follows in two
            // bytes, 00 0A, which is 10.
            assertTrue(out, out.contains("<- 74 20 00 0A\n"));
            // The 20 bytes split into blocks of 8, 8 and 4. Byte i is i * 7 + 3, so the first
            // block carries 03 0A 11 up to 34.
            assertTrue(out, out.contains("-> 36 01 03 0A 11 18 1F 26 2D 34\n"));
            assertTrue(out, out.contains("-> 36 02 3B 42 49 50 57 5E 65 6C\n"));
            assertTrue(out, out.contains("-> 36 03 73 7A 81 88\n"));
            assertTrue(out, !out.contains("-> 36 04"));
        }
    }

    @Test
    public void blockSequenceCounterWrapsFromFFTo00() throws Exception {
        byte[] d = data(2100);   // 263 blocks of 8 bytes
        for (String job : JOBS) {
            String out = run(job, "IPA_Data=" + Codec.hex(d), "IPA_Lengt=2100", "IPA_StartAddre=0x2000");

            Matcher m = Pattern.compile("-> 36 (..) ").matcher(out);
            // blocks counts the matches, and each counter must equal that count masked to a byte.
            // So block 256 carries 00, and the last block, 263, carries 07.
            int blocks = 0;
            while (m.find()) assertEquals(out, ++blocks & 0xFF, Integer.parseInt(m.group(1), 16));   // 01 .. FE FF 00 01 ..
            assertEquals(out, 263, blocks);
            assertTrue(out, out.contains(memoryLine("00002000", d)));
        }
    }
}
