package com.evrirel.mcd.joblibrary.jobs.impl.bdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.zip.CRC32;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.dserver.RunJob;

public class MCD3_FlashJobBDMTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearSettings() {
        System.clearProperty("standin.ecu.disturbedPage");
    }

    /** Flashes a file of {@code pages} full pages and {@code rest} more bytes, adds its bytes to {@code crc} and checks that the job succeeds. */
    private String flash(int pages, int rest, CRC32 crc) throws Exception {
        byte[] data = new byte[pages * 512 + rest];
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 31 + 7 + (i >> 9));
        File file = tmp.newFile("bdm.bin");
        Files.write(file.toPath(), data);
        crc.update(data);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int exit = RunJob.run(new String[] {"--location", "BV_BatteDiagnModulUDS.EV_BDMLearAU48X", "--flash", file.getPath(),
                "MCD3_FlashJobBDM", "IPA_FlashSessiName=SES_BDM"}, new PrintStream(bytes, true, "UTF-8"));
        String out = bytes.toString("UTF-8");

        assertEquals(out, 0, exit);
        assertTrue(out, out.contains("OPA_JobResul = Programming successful finished\n"));
        return out;
    }

    /** A page whose check fails is flashed again without end, so a broken checksum makes the run time out. */
    @Test(timeout = 10000)
    public void flashesTheFilePageByPageIntoTheFlashKernel() throws Exception {
        CRC32 crc = new CRC32();
        String out = flash(6, 0, crc);   // 6 pages: partial checksums over pages 0-1, 2-3, 4-5

        assertTrue(out, out.contains("-> 10 02\n") && out.contains("[SinglJob_SecurAcces] end") && out.contains("<- 67 12\n"));
        assertTrue(out, out.contains("-> 31 01 FF 00\n") && out.contains("(the application hands over to the flash kernel at NAD 7F)"));
        assertTrue(out, out.contains("-> B0 01 00 01 00 47\n"));                                    // assign NAD 47
        assertTrue(out, out.contains("-> 31 FF 00 00 04 06\n"));                                    // erase pages 0400..0405
        assertEquals(out, 6 * 128, out.split("-> 36 ", -1).length - 1);                            // 4 bytes per TransferData
        assertTrue(out, out.contains("-> 34 05 04 01\n") && out.contains("-> 31 FF 01 00 04 01\n"));   // last page first
        assertTrue(out, out.contains("-> 31 FF 01 00 04 02\n") && out.contains("-> 31 FF 01 04 04 02\n"));
        assertTrue(out, out.contains(String.format("(flash kernel: pages 0400..0405 hold 3072 bytes, CRC-32 %08X)", crc.getValue())));
        assertTrue(out, out.contains("-> 11 01\n"));
        assertTrue(out, out.contains("OPA_JobComplStatu = Job completed successfully\n") && out.contains("OPA_JobStatu = 0\n"));
    }

    @Test(timeout = 10000)
    public void theBytesPastTheEndOfAPartlyFilledLastPageAreErased() throws Exception {
        CRC32 crc = new CRC32();
        String out = flash(5, 300, crc);
        for (int i = 0; i < 212; i++) crc.update(0xFF);   // the last page's 212 bytes past the end
        assertTrue(out, out.contains(String.format("(flash kernel: pages 0400..0405 hold 3072 bytes, CRC-32 %08X)", crc.getValue())));
    }

    /** 5 pages: partial checksums over pages 0-1, 2-3 and 4 alone, which is checked as a partial checksum once. */
    @Test(timeout = 10000)
    public void aPartialChecksumOfOnePageIsNoPageCheck() throws Exception {
        String out = flash(5, 0, new CRC32());
        assertEquals(out, 2, out.split("-> 31 FF 01 04 04 01\n", -1).length - 1);   // page 4, then partial checksum 3
        assertTrue(out, out.contains("-> 31 FF 01 00 04 02\n") && out.contains("-> 31 FF 01 02 04 02\n"));
    }

    /** Page 5 loses its content when page 4 is programmed, so the partial checksum over pages 4-5 fails every time. */
    @Test(timeout = 10000)
    public void aPartialChecksumThatAlwaysFailsEndsTheJobAfterTheAllowedRepetitions() throws Exception {
        System.setProperty("standin.ecu.disturbedPage", "0x405");
        File file = tmp.newFile("bdm.bin");
        Files.write(file.toPath(), new byte[6 * 512]);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        RunJob.run(new String[] {"--location", "BV_BatteDiagnModulUDS.EV_BDMLearAU48X", "--flash", file.getPath(),
                "MCD3_FlashJobBDM", "IPA_FlashSessiName=SES_BDM", "IPA_MaximNumbeOfTransDataRepet=1"}, new PrintStream(bytes, true, "UTF-8"));
        String out = bytes.toString("UTF-8");

        assertEquals(out, 2, out.split("-> 31 FF 00 00 04 06\n", -1).length - 1);   // all pages programmed twice
        assertTrue(out, out.contains("OPA_JobResul = unknown Failure - Programming aborted\n"));
    }
}
