/*
 * Checks the byte layouts MCD3_WriteFinge builds for the repair shop code and the programming
 * date. A job run through RunJob must send its F198 write a second time, with the same bytes,
 * after the ECU refuses the first.
 */
package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

import standin.dserver.RunJob;

/** The packing of the repair shop code and the programming date; expected bytes worked out by hand. */
public class FingerprintPackingTest {

    /**
     * Clears the refused-writes setting so it does not carry into later tests in the same JVM.
     */
    @After
    public void clearSettings() {
        System.clearProperty("standin.ecu.refusedWrites");
    }

    /**
     * Worked: 0x100001 in 21 bits, 1000 = 0x3E8 in 10 bits and 98765 = 0x181CD in 17 bits make 48
     * bits. The third byte 0x0F joins the low five device bits 00001 with the top three importer
     * bits 111, and the last two bytes are the low 16 workshop bits, 81 CD.
     */
    @Test
    public void repairShopCodeIsDevice21ImporterTenWorkshop17Bits() {
        // 1 0000 0000 0000 0000 0001 | 11 1110 1000 | 1 1000 0001 1100 1101
        assertArrayEquals(new byte[] {(byte) 0x80, 0x00, 0x0F, (byte) 0xD1, (byte) 0x81, (byte) 0xCD},
                MCD3_WriteFinge.buildDataRecordRepairShopCodeOrTesterSerialNumber(0x100001, (short) 1000, 98765));
    }

    /**
     * Each value from 0 to 99 becomes its two decimal digits in one byte, so 24, 12 and 31 give
     * 0x24, 0x12 and 0x31.
     */
    @Test
    public void programmingDateIsBcd() {
        assertArrayEquals(new byte[] {0x24, 0x12, 0x31}, MCD3_WriteFinge.buildDataRecordProgrammingDate((byte) 24, (byte) 12, (byte) 31));
    }

    @Test
    public void refusedFirstServiceFallsBackToTheGenericWriteWithTheSameBytes() throws Exception {
        // With the setting at 1, the ECU answers the first 2E request with 7F 2E 22, and the
        // output must then show the identical request once more.
        System.setProperty("standin.ecu.refusedWrites", "1");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // 1048577 is 0x100001, the device number of the packing test above, so the expected F198
        // bytes are the same six.
        int exit = RunJob.run(new String[] {"SinglJob_WriteFinge", "IPA_FingeType=F198 repair shop code only",
                "Param_VWDevicNumbe=1048577", "Param_ImporNumbe=1000", "Param_WorksNumbe=98765"}, new PrintStream(bytes, true, "UTF-8"));
        String out = bytes.toString("UTF-8");

        assertEquals(out, 0, exit);
        assertTrue(out, out.contains("-> 2E F1 98 80 00 0F D1 81 CD\n  <- 7F 2E 22\n  -> 2E F1 98 80 00 0F D1 81 CD\n"));
        assertTrue(out, out.contains("(stored DID F198 = 80 00 0F D1 81 CD)"));
        assertTrue(out, out.contains("OPA_JobComplStatu = Job completed successfully\n"));
    }
}
