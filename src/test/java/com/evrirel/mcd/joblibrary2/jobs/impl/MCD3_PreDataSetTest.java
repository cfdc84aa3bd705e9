/*
 * Runs SinglJob_PreDataSet through RunJob on message files from the class path and checks the
 * printed request and response trace. The GEN1 test checks the order of the downloads, the
 * identification writes and the restart. The GEN2 test adds a generated flash file and compares
 * its CRC-32 with what the job reports. The last test turns one parameter off and checks that one
 * write disappears. Order is checked by comparing indexOf positions in the single output string.
 */
package com.evrirel.mcd.joblibrary2.jobs.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** MCD3_PreDataSet (SinglJob_PreDataSet) run through RunJob on a GEN1 message with two data sets, and on a GEN2 file set. */
public class MCD3_PreDataSetTest {

    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so the flash file
     * never outlives its test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void downloadsEachDataSetOfTheMessageThenWritesItsIdentificationAndRestartsCommunication() throws Exception {
        // Going from the resource URL through a URI to a File gives a plain file-system path,
        // which the job receives as IPA_FileName.
        String message = new File(getClass().getResource("/predataset/xmlmsg_gen1.xml").toURI()).getPath();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // These three device parameters have the same values as in the StartCommu test, and the
        // fingerprint write checked below carries the same bytes.
        int exit = RunJob.run(new String[] {"SinglJob_PreDataSet", "IPA_FileName=" + message,
                "IPA_VWDevicNumbe=12345", "IPA_ImporNumbe=123", "IPA_WorksNumbe=45678"}, new PrintStream(bytes, true, "UTF-8"));
        String out = bytes.toString("UTF-8");

        assertEquals(out, 0, exit);
        // The security access request is only matched up to its prefix, because the key bytes that
        // follow depend on the login taken from the message.
        assertTrue(out, out.contains("-> 27 04 ") && out.contains("<- 67 04\n"));               // login from the message
        assertTrue(out, out.contains("-> 2E F1 98 01 81 C8 F6 B2 6E\n"));                        // fingerprint
        // each data set of the file at its start address, stored in the ECU as the file has it
        int first = out.indexOf("-> 34 00 44 00 10 00 00 00 00 00 08\n  <- 74 20 0F FF\n  -> 36 01 11 22 33 44 55 66 77 88\n");
        // The search string spans the request, its answer and the transfer, joined by newlines and
        // two-space indents, so it only matches when the three lines are adjacent. Format byte 44
        // gives a 4-byte address and a 4-byte size: 00 20 00 00 and 00 00 00 06 are address
        // 00200000 and 6 bytes, the second line at 387.
        int second = out.indexOf("-> 34 00 44 00 20 00 00 00 00 00 06\n  <- 74 20 0F FF\n  -> 36 01 A1 B2 C3 D4 E5 F6\n");
        // indexOf gives -1 when the text is missing, so first > 0 also fails on absence. second >
        // first requires the data sets to be downloaded in message order.
        assertTrue(out, first > 0 && second > first);
        assertTrue(out, out.contains("(stored 8 bytes at 00100000)") && out.contains("(stored 6 bytes at 00200000)"));
        // then data-set number (padded), version and PR index of the message, then start communication
        int post = out.indexOf("-> 2E F1 A2 56 30 33 39 33 35 31 32 33 20 20\n");
        assertTrue(out, post > second && out.contains("-> 2E F1 A3 30 30 30 31\n")
                && out.contains("-> 2E F1 A4 01 02 03 04 05 06 07 08 09 0A 0B 0C\n"));
        assertTrue(out, out.indexOf("[SinglJob_StartCommu] end") > post);
        assertTrue(out, out.contains("OPA_Resul = 0\n"));
    }

    @Test
    public void gen2WritesTheSwCntDataByIdentifierAndFlashesTheBootloaderSetWithItsFdsSignature() throws Exception {
        // The formula i * 31 + 7 varies the bytes, so a lost or shifted byte changes the CRC-32
        // that is compared at 415.
        byte[] data = new byte[10000];   // the bootloader data set; the FW-SIGNATURE of the .sig file is the stand-in's CRC-32 of it
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 31 + 7);
        File file = tmp.newFile("boot.bin");
        Files.write(file.toPath(), data);
        CRC32 crc = new CRC32();
        // The CRC is computed over exactly the bytes written to the file. The job must report the
        // same value for its memory, or the assertion at 415 fails.
        crc.update(data);
        String message = new File(getClass().getResource("/predataset/xmlmsg_gen2.xml").toURI()).getPath();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The --flash option, placed before the job name, supplies the data file to the run.
        int exit = RunJob.run(new String[] {"--flash", file.getPath(), "SinglJob_PreDataSet", "IPA_FileName=" + message,
                "IPA_VWDevicNumbe=12345", "IPA_ImporNumbe=123", "IPA_WorksNumbe=45678"}, new PrintStream(bytes, true, "UTF-8"));
        String out = bytes.toString("UTF-8");

        assertEquals(out, 0, exit);
        // This is a ReadDataByIdentifier request for 0410.
        assertTrue(out, out.contains("-> 22 04 10\n"));                                         // FDS project of the ECU: 4711
        // The trailing newline and two spaces require the write request to be followed by an
        // indented line of the trace.
        assertTrue(out, out.contains("-> 2E 06 00 C0 FF EE 00 11 22 33 44\n  ") && out.contains("<- 6E 06 00\n"));   // SW-CNT of DA_*.xml
        int flash = out.indexOf("[SinglJob_FlashJobUDS] start");
        // The erase must appear after the flash sub-job has started, not earlier in the run.
        assertTrue(out, flash > 0 && out.indexOf("-> 31 01 FF 00 01 02\n") > flash);            // erase by logical block index
        assertTrue(out, out.contains(String.format("(memory at 00180000: 10000 bytes, CRC-32 %08X)", crc.getValue())));
        // Routine 0202 is started with four bytes taken from the .sig file. The positive answer 71
        // echoes the subfunction and identifier and ends in 00.
        assertTrue(out, out.contains("-> 31 01 02 02 38 E6 88 19\n  ") && out.contains("<- 71 01 02 02 00\n"));   // signature of the .sig file
        assertTrue(out, out.contains("[SinglJob_FlashJobUDS] info: Job result: Programming successful finished\n"));
        assertTrue(out, out.contains("OPA_Resul = 0\n"));
    }

    /**
     * Uses the same GEN1 message as the first test; only IPA_WriteVWEOLConfi=FALSE differs.
     */
    @Test
    public void eolConfigurationTurnedOffIsNotWrittenByThePostDataSet() throws Exception {
        String message = new File(getClass().getResource("/predataset/xmlmsg_gen1.xml").toURI()).getPath();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int exit = RunJob.run(new String[] {"SinglJob_PreDataSet", "IPA_FileName=" + message, "IPA_WriteVWEOLConfi=FALSE",
                "IPA_VWDevicNumbe=12345", "IPA_ImporNumbe=123", "IPA_WorksNumbe=45678"}, new PrintStream(bytes, true, "UTF-8"));
        String out = bytes.toString("UTF-8");

        assertEquals(out, 0, exit);
        assertTrue(out, out.contains("-> 2E F1 A4 01 02 03 04 05 06 07 08 09 0A 0B 0C\n"));
        // With the parameter FALSE, the write to F1A4 still happens, but no request to F1A5
        // appears anywhere in the trace.
        assertFalse(out, out.contains("-> 2E F1 A5"));
        assertTrue(out, out.contains("OPA_Resul = 0\n"));
    }
}
