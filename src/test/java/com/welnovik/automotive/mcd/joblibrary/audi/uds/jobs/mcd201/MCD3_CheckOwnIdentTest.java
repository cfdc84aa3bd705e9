/*
 * Runs SinglJob_CheckOwnIdent through RunJob for session SES_TEST_UPDATE. Of the two logical
 * blocks the ECU reports, only the block whose version the session raises may appear in
 * OPA_OutdaDataBlock.
 */
package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import standin.dserver.RunJob;

public class MCD3_CheckOwnIdentTest {

    @Test
    public void reportsOnlyTheBlockWhoseOwnIdentDiffersFromTheEcu() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int exit = RunJob.run(new String[] {"SinglJob_CheckOwnIdent", "IPA_FlashSessiName=SES_TEST_UPDATE"},
                new PrintStream(bytes, true, "UTF-8"));
        String out = bytes.toString("UTF-8");

        assertEquals(out, 0, exit);
        // 30 30 30 31 is the ASCII text 0001.
        assertTrue(out, out.contains("<- 62 F1 B0 00 00\n"));            // both logical blocks programmed correctly
        assertTrue(out, out.contains("<- 62 F1 81 30 30 30 31\n"));      // block 1: 0001 as expected
        assertTrue(out, out.contains("<- 62 F1 82 30 30 30 31\n"));      // block 2: 0001, the session brings 0002
        assertTrue(out, out.contains("OPA_OutdaDataBlock[0].Param_DataBlockSHORTNAME = DB_02FLASHDATA\n"));
        // Block 1 matches its expected version, so there is exactly one entry and index 1 must be
        // absent.
        assertFalse(out, out.contains("OPA_OutdaDataBlock[1]"));
        assertTrue(out, out.contains("OPA_JobComplStatu = Job completed successfully\n"));
    }
}
