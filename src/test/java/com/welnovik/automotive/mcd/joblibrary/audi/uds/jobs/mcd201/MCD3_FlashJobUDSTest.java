/*
 * Flashes a 10000-byte file through SinglJob_FlashJobUDS with session SES_TEST and checks the
 * whole request sequence RunJob prints. The sequence runs from programming preconditions, session
 * change and security access through the F15A fingerprint, erase, download and check memory with
 * the file's CRC-32. It ends with the FF 01 routine, the ECU reset and a successful final status.
 */
package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.zip.CRC32;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.dserver.RunJob;

public class MCD3_FlashJobUDSTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void flashesTheFileIntoTheEcuAndTheEcuFindsItsChecksum() throws Exception {
        byte[] data = new byte[10000];   // three TransferData blocks of at most 4093 bytes
        // The bytes follow i * 31 + 7, and 31 is odd, so neighbouring bytes always differ.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 31 + 7);
        File file = tmp.newFile("app.bin");
        Files.write(file.toPath(), data);
        CRC32 crc = new CRC32();
        crc.update(data);
        // The file's CRC-32 as eight uppercase hex digits, the form the job prints.
        String c = String.format("%08X", crc.getValue());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int exit = RunJob.run(new String[] {"--flash", file.getPath(), "SinglJob_FlashJobUDS", "IPA_FlashSessiName=SES_TEST",
                "IPA_VWDevicNumbe=12345", "IPA_ImporNumbe=123", "IPA_WorksNumbe=45678", "IPA_Year=24", "IPA_Month=6", "IPA_Day=15"},
                new PrintStream(bytes, true, "UTF-8"));
        String out = bytes.toString("UTF-8");

        assertEquals(out, 0, exit);
        assertTrue(out, out.contains("-> 31 01 02 03\n"));                                  // programming preconditions
        assertTrue(out, out.contains("-> 10 02\n"));                                        // programming session
        assertTrue(out, out.contains("[SinglJob_SecurAcces] end") && out.contains("-> 27 11\n"));
        // Worked: IPA_Year, IPA_Month and IPA_Day give BCD 24 06 15. Device 12345, importer 123
        // and workshop 45678 pack in 21, 10 and 17 bits into 01 81 C8 F6 B2 6E.
        assertTrue(out, out.contains("-> 2E F1 5A 24 06 15 01 81 C8 F6 B2 6E\n"));          // F15A fingerprint
        // Format 0x44 gives a 4-byte address 00 10 00 00 and a 4-byte size 00 00 27 10, which is
        // 10000.
        assertTrue(out, out.contains("-> 31 01 FF 00 44 00 10 00 00 00 00 27 10\n"));       // erase
        assertTrue(out, out.contains("-> 34 00 44 00 10 00 00 00 00 27 10\n"));             // request download
        // Worked: 4093 + 4093 + 1814 = 10000, so the block counters run from 01 to 03.
        assertTrue(out, out.contains("-> 36 03 ") && !out.contains("-> 36 04 "));
        // replaceAll puts a space after every digit pair except the last, turning 1A2B3C4D into 1A
        // 2B 3C 4D to match the printed bytes.
        assertTrue(out, out.contains("-> 31 01 02 02 44 00 10 00 00 00 00 27 10 00 04 " + c.replaceAll("(..)(?!$)", "$1 ") + "\n"));
        // 0010270F is 0x00100000 + 10000 - 1, the last byte written.
        assertTrue(out, out.contains("(check memory 00100000..0010270F: CRC-32 " + c));    // the ECU's bytes are the file's
        assertTrue(out, out.contains("<- 71 01 02 02 00\n") && out.contains("<- 71 01 FF 01 00\n"));
        assertTrue(out, out.contains("-> 11 01\n") && out.contains("[SinglJob_StartCommu] end"));
        assertTrue(out, out.contains("OPA_JobComplStatu = Job completed successfully\n"));
        assertTrue(out, out.contains("OPA_JobStatu = 0\n"));
    }
}
