/*
 * Runs SinglJob_StartCommu through RunJob with fingerprint parameters and no location, and reads
 * the printed trace. It checks three things: the default session request, the SinglJob_WriteFinge
 * sub-job with its two writes, and the success outputs.
 */
package com.evrirel.mcd.joblibrary.uds.jobs.mcd201;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import standin.dserver.RunJob;

public class MCD3_StartCommuTest {

    @Test
    public void startServiceFromTheJobDefaultsThenFingerprintSubJob() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The job name comes first and is followed by name=value parameters. The trace goes to a
        // UTF-8 PrintStream over a byte buffer, so it can be searched as one string.
        int exit = RunJob.run(new String[] {"SinglJob_StartCommu", "Param_VWDevicNumbe=12345", "Param_ImporNumbe=123",
                "Param_WorksNumbe=45678", "Param_Year=24", "Param_Month=6", "Param_Day=15"}, new PrintStream(bytes, true, "UTF-8"));
        String out = bytes.toString("UTF-8");

        // Each assertion passes the whole trace as its message, so a failure shows what the job
        // actually sent.
        assertEquals(out, 0, exit);
        // default start service: default session; then SinglJob_WriteFinge (default type F199/F198) as a sub-job
        assertTrue(out, out.contains("-> 10 01\n"));
        assertTrue(out, out.contains("  [SinglJob_WriteFinge] start"));
        assertTrue(out, out.contains("-> 2E F1 98 01 81 C8 F6 B2 6E\n"));
        // The decimal date parameters appear with their digits as hex digits: Year=24, Month=6 and
        // Day=15 become 24 06 15.
        assertTrue(out, out.contains("-> 2E F1 99 24 06 15\n"));
        assertTrue(out, out.contains("OPA_CommuStartSucce = TRUE\n"));
        assertTrue(out, out.contains("OPA_JobComplStatu = Job completed successfully\n"));
    }
}
