/*
 * Runs the UDS flash job and its identification check through RunJob and reads the lines the run
 * prints, where -> marks a request and <- a response. The file helper writes a temporary binary of
 * a given size. The flash helper adds session SES_TEST and the three repair shop parameters, and
 * run asserts exit code 0 and returns the output. One test instead drives
 * FlashSegmentIteratorLegacyImpl directly on a proxied segment. A system property changes the
 * ECU's behaviour for one test and is cleared afterwards.
 */
package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import asam.d.MCDDbFlashSegment;

import com.evrirel.mcd.joblibrary2.flash.FlashSegmentIterator;
import com.evrirel.mcd.joblibrary2.flash.impl.FlashSegmentIteratorLegacyImpl;
import com.evrirel.mcd.joblibrary2.util.logging.impl.LoggerImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.dserver.RunJob;

/** Rules of flash programming (MCD3_FlashJobUDS, MCD3_CheckOwnIdent), run through RunJob unless a unit is named. */
public class FlashProgrammingRulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Clears the defective cell so it can't make a later flash fail its memory check.
     */
    @After
    public void clearSettings() {
        System.clearProperty("standin.ecu.defectiveCell");
    }

    private String run(String... args) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int exit = RunJob.run(args, new PrintStream(bytes, true, "UTF-8"));
        String out = bytes.toString("UTF-8");
        // The output is the assertion message, so a failing run shows the whole exchange. Exit 0
        // is required even for runs that report an aborted job, because the job's own result
        // appears in OPA_JobComplStatu and OPA_JobStatu.
        assertEquals(out, 0, exit);
        return out;
    }

    private String file(int size) throws Exception {
        byte[] data = new byte[size];
        // The bytes go 1, 14, 27 and so on, wrapping at 256, so no two neighbouring bytes are
        // equal.
        for (int i = 0; i < size; i++) data[i] = (byte) (i * 13 + 1);
        File f = tmp.newFile();
        Files.write(f.toPath(), data);
        return f.getPath();
    }

    /**
     * Device, importer and workshop number: the test without the workshop number shows that the
     * job needs all three.
     */
    private static final String[] REPAIR_SHOP = {"IPA_VWDevicNumbe=12345", "IPA_ImporNumbe=123", "IPA_WorksNumbe=45678"};

    private String flash(String file, String... more) throws Exception {
        // Options such as --flash come before the job name, and job parameters follow as
        // NAME=value.
        List<String> args = new ArrayList<String>(Arrays.asList("--flash", file, "SinglJob_FlashJobUDS", "IPA_FlashSessiName=SES_TEST"));
        args.addAll(Arrays.asList(REPAIR_SHOP));
        args.addAll(Arrays.asList(more));
        return run(args.toArray(new String[0]));
    }

    @Test
    public void formatIdentifiersAndTransportLayerBufferShapeEraseDownloadCheckAndTransferData() throws Exception {
        String p = "IPA_AddreAndLengtFormaIdent.Param_";
        // Erase uses 0x23: the size 2500 is 09 C4 in two bytes and the address 0x100000 is 10 00
        // 00 in three, giving 31 01 FF 00 23 10 00 00 09 C4.
        String out = flash(file(2500), p + "RoutiContrEraseMemorLengtFormaIdent=2", p + "RoutiContrEraseMemorAddreFormaIdent=3",
                p + "RequeDownlLengtFormaIdent=3", p + "RequeDownlAddreFormaIdent=4",
                p + "RoutiContrCheckMemorLengtFormaIdent=4", p + "RoutiContrCheckMemorAddreFormaIdent=3", "IPA_MaximBuffeSizeTransLayer=1002");

        // length format in the high nibble, address format in the low nibble; address and size in that many bytes
        assertTrue(out, out.contains("-> 31 01 FF 00 23 10 00 00 09 C4\n"));
        // Request download uses 0x34: a 3-byte size and a 4-byte address, 00 10 00 00 followed by
        // 00 09 C4.
        assertTrue(out, out.contains("-> 34 00 34 00 10 00 00 00 09 C4\n"));
        // Check memory uses 0x43: address 10 00 00 in three bytes and size 00 00 09 C4 in four.
        // The line goes on with 00 04 and the checksum, which this match leaves out.
        assertTrue(out, out.contains("-> 31 01 02 02 43 10 00 00 00 00 09 C4 00 04 "));
        // the ECU grants 4095 bytes, the transport layer buffer 1002: 1000 data bytes per TransferData, the last one shorter
        assertTrue(out, out.matches("(?s).*-> 36 01 [^\n]*\\(1002 bytes\\)\n.*-> 36 02 [^\n]*\\(1002 bytes\\)\n.*-> 36 03 [^\n]*\\(502 bytes\\)\n.*"));
        // Worked: 1002 minus the service byte 36 and the block counter leaves 1000 data bytes.
        // 2500 = 1000 + 1000 + 500, so block 3 carries 502 bytes and no block 4 is sent.
        assertFalse(out, out.contains("-> 36 04 "));
        assertTrue(out, out.contains("OPA_JobStatu = 0\n"));
    }

    @Test
    public void legacySegmentIteratorCutsTheSegmentIntoChunksOfTheGivenSizeAndRestartsOnFirst() throws Exception {
        final byte[] data = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        // The proxy implements only getBinaryData, returning a fresh copy of the ten bytes on each
        // call and null for every other method.
        MCDDbFlashSegment segment = (MCDDbFlashSegment) Proxy.newProxyInstance(MCDDbFlashSegment.class.getClassLoader(),
                new Class<?>[] {MCDDbFlashSegment.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] a) {
                        return m.getName().equals("getBinaryData") ? data.clone() : null;
                    }
                });
        // A chunk size of 4 over ten bytes gives chunks of 4, 4 and 2, and initialize is called
        // before any chunk is read.
        FlashSegmentIterator it = new FlashSegmentIteratorLegacyImpl(new LoggerImpl(null), null, null, segment, 4);
        it.initialize();

        assertArrayEquals(new byte[] {0, 1, 2, 3}, it.getFirstBinaryDataChunk().clone());
        assertArrayEquals(new byte[] {4, 5, 6, 7}, it.getNextBinaryDataChunk().clone());
        // After the second chunk, the reported size is already 2, the length of the last chunk
        // still to come.
        assertEquals(2, it.getBinaryDataChunkSize());
        assertArrayEquals(new byte[] {8, 9}, it.getNextBinaryDataChunk());
        assertFalse(it.hasNextBinaryDataChunk());
        // getFirstBinaryDataChunk starts again at offset 0 even after the end was reached.
        assertArrayEquals(new byte[] {0, 1, 2, 3}, it.getFirstBinaryDataChunk());
    }

    @Test
    public void checkMemoryAnsweredIncorrectResultIsAChecksumError() throws Exception {
        // The address lies 16 bytes past the start address 0x00100000 used by the erase and
        // download requests.
        System.setProperty("standin.ecu.defectiveCell", "0x00100010");   // the 17th byte does not program
        String out = flash(file(100));

        // The check memory response ends in 01 rather than the 00 of a good block, and the job
        // reports it as status 9.
        assertTrue(out, out.contains("<- 71 01 02 02 01\n"));
        assertFalse(out, out.contains("-> 31 01 FF 01\n"));           // no dependency check after a failed block
        assertTrue(out, out.contains("-> 11 01\n"));                  // the ECU is still reset
        assertTrue(out, out.contains("OPA_JobComplStatu = Job aborted due to fatal errors\n"));
        assertTrue(out, out.contains("OPA_JobStatu = 9\n"));          // CHECKSUM_ERROR
    }

    @Test
    public void partialFlashingOnAnEcuVariantFlashesOnlyTheOutdatedBlock() throws Exception {
        // --location selects EV_TestUDS under BV_TestUDS. With IPA_PFLEnabl TRUE, the run goes
        // through SinglJob_CheckOwnIdent before flashing.
        List<String> args = new ArrayList<String>(Arrays.asList("--location", "BV_TestUDS.EV_TestUDS", "--flash", file(100),
                "SinglJob_FlashJobUDS", "IPA_FlashSessiName=SES_TEST_UPDATE", "IPA_PFLEnabl=TRUE"));
        args.addAll(Arrays.asList(REPAIR_SHOP));
        String out = run(args.toArray(new String[0]));

        assertTrue(out, out.contains("[SinglJob_CheckOwnIdent] end"));
        assertTrue(out, out.contains("info: [PFL] Outdated data blocks: DB_02FLASHDATA\n"));
        // The erase starts at 0x00180000 with size 0x64, which is 100, the length of the file.
        assertTrue(out, out.contains("-> 31 01 FF 00 44 00 18 00 00 00 00 00 64\n"));   // logical block 2
        assertFalse(out, out.contains("-> 31 01 FF 00 44 00 10 "));                      // logical block 1 is up to date
        assertTrue(out, out.contains("<- 71 01 02 02 00\n") && out.contains("<- 71 01 FF 01 00\n"));
        assertTrue(out, out.contains("OPA_JobStatu = 0\n"));
    }

    @Test
    public void flashJobWithoutWorkshopNumberAbortsBeforeAnyTraffic() throws Exception {
        // IPA_WorksNumbe is left out, so the repair shop code is incomplete and the job stops
        // before sending any request.
        String out = run("--flash", file(100), "SinglJob_FlashJobUDS", "IPA_FlashSessiName=SES_TEST", "IPA_VWDevicNumbe=12345", "IPA_ImporNumbe=123");

        assertFalse(out, out.contains("-> "));
        assertTrue(out, out.contains("OPA_JobComplStatu = Job aborted due to fatal errors\n"));
        assertTrue(out, out.contains("OPA_JobStatu = 2\n"));   // ERROR: the repair shop code is incomplete
    }

    @Test
    public void checkOwnIdentOfAnUnknownSessionAbortsWithAFinalResult() throws Exception {
        // With no --flash file and a session name the job doesn't know, it sends nothing but still
        // writes an empty OPA_OutdaDataBlock.
        String out = run("SinglJob_CheckOwnIdent", "IPA_FlashSessiName=SES_UNKNOWN");

        assertFalse(out, out.contains("-> "));
        assertTrue(out, out.contains("OPA_JobComplStatu = Job aborted due to fatal errors\n"));
        assertTrue(out, out.contains("OPA_OutdaDataBlock = (no elements)\n"));
    }
}
