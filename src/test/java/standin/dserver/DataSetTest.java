/*
 * Holds the run, data and memoryLine helpers that the other data-set test classes import. It
 * checks MCD3_DataSet's full download, including its checksum routine, and MCD3_DataSetStandUDS's
 * answer to a refused download. Each test sets the session property to 3 first and clears it
 * afterwards.
 */
package standin.dserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.zip.CRC32;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** MCD3_DataSet (SinglJob_DataSet) and its subclass MCD3_DataSetStandUDS, run through RunJob. */
public class DataSetTest {

    @Before
    public void extendedSession() { System.setProperty("standin.ecu.session", "3"); }

    @After
    public void defaultSession() { System.clearProperty("standin.ecu.session"); }

    /**
     * Runs the job arguments through RunJob into a UTF-8 buffer. It fails unless the exit code is
     * 0 and puts the whole output in the failure message.
     */
    static String run(String... args) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int exit = RunJob.run(args, new PrintStream(bytes, true, "UTF-8"));
        String out = bytes.toString("UTF-8");
        assertEquals(out, 0, exit);
        return out;
    }

    static byte[] data(int n) {
        byte[] d = new byte[n];
        // Byte i is the low byte of i * 7 + 3, so the data starts 03 0A 11, and byte 37 wraps from
        // 262 to 06.
        for (int i = 0; i < n; i++) d[i] = (byte) (i * 7 + 3);
        return d;
    }

    static String memoryLine(String address, byte[] d) {
        CRC32 crc = new CRC32();
        crc.update(d);
        // Builds the expected summary line: the address as given, the length in decimal, and the
        // CRC-32 of all of d as eight uppercase hex digits.
        return String.format("(memory at %s: %d bytes, CRC-32 %08X)", address, d.length, crc.getValue());
    }

    @Test
    public void downloadsTheDataSetInBlocksAndHasTheChecksumCalculated() throws Exception {
        byte[] d = data(10000);
        int sum = 0;
        // This sums the bytes unsigned. Only the low 16 bits appear in the routine's answer, high
        // byte first.
        for (byte b : d) sum += b & 0xFF;
        String out = run("SinglJob_DataSet", "IPA_Data=" + Codec.hex(d), "IPA_Lengt=10000", "IPA_StartAddre=0x00100000");

        assertTrue(out, out.contains("-> 34 00 44 00 10 00 00 00 00 27 10\n"));
        assertTrue(out, out.contains("-> 36 01 03 0A 11 "));
        assertTrue(out, out.contains("-> 36 03 "));
        assertTrue(out, out.contains("<- 77\n"));
        assertTrue(out, out.contains(memoryLine("00100000", d)));
        assertTrue(out, out.contains("-> 31 01 02 06 00\n"));
        assertTrue(out, out.contains(String.format("<- 71 03 02 06 00 %02X %02X\n", (sum >> 8) & 0xFF, sum & 0xFF)));
        assertTrue(out, out.contains("OPA_Resul = 0\n"));
    }

    @Test
    public void refusedRequestDownloadGivesNegativeResponseWithTheNrcText() throws Exception {
        String out = run("MCD3_DataSetStandUDS", "IPA_Data=" + Codec.hex(data(10000)), "IPA_Lengt=10000", "IPA_StartAddre=0x00FFF000");

        assertTrue(out, out.contains("<- 7F 34 70\n"));
        assertTrue(out, !out.contains("-> 36"));
        // This job reports 12 for a negative response, where the older jobs report 1.
        assertTrue(out, out.contains("OPA_Resul = 12\n"));
        assertTrue(out, out.contains("OPA_NegatRespoInfor.Param_NegatRespoCode = Upload/Download not accepted\n"));
        assertTrue(out, out.contains("OPA_NegatRespoInfor.Param_NegatRespoPDU = 7F 34 70\n"));
    }
}
