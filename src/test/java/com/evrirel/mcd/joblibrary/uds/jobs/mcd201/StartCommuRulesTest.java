package com.evrirel.mcd.joblibrary.uds.jobs.mcd201;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

import standin.dserver.RunJob;

/** The rules StartCommu rests on: the session answer's P2 timing, and the path chosen by the location. */
public class StartCommuRulesTest {

    @After
    public void clearSettings() {
        // Cleared so the timing set in one test does not reach another.
        System.clearProperty("standin.ecu.timing");
    }

    private static String run(String... args) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int exit = RunJob.run(args, new PrintStream(bytes, true, "UTF-8"));
        String out = bytes.toString("UTF-8");
        assertEquals(out, 0, exit);
        return out;
    }

    @Test
    public void p2TimingsAreTakenFromTheSessionAnswerInMicroseconds() throws Exception {
        // The ECU answers with P2 = 25 ms and P2* = 10000 ms. P2* goes out in 10 ms units, so
        // 10000 ms is sent as 1000 = 03 E8.
        System.setProperty("standin.ecu.timing", "25,10000");
        String out = run("SinglJob_StartCommu", "IPA_FingeType=no fingerprint");

        assertTrue(out, out.contains("<- 50 01 00 19 03 E8\n"));           // P2 25 ms, P2* 1000 x 10 ms
        assertTrue(out, out.contains("(CP_P2Max = 25000)\n"));             // ms x 1000 + CP_CanTransmissionTime (0)
        // P2* is 1000 * 10 ms = 10 s = 10000000 microseconds.
        assertTrue(out, out.contains("(CP_P2Star = 10000000)\n"));
    }

    @Test
    public void gatewayWithSubnetRoutingSendsCommunicationControlAndNoFingerprint() throws Exception {
        String out = run("--location", "BV_GatewUDS", "SinglJob_StartCommu");

        assertTrue(out, out.contains("-> 10 83   (functional)\n"));        // extended session, SPR, instead of the start service
        assertTrue(out, out.contains("-> 28 C0 F1   (functional)\n"));     // Enable Subnet Routing, main network, normal messages
        assertFalse(out, out.contains("SinglJob_WriteFinge"));
        assertTrue(out, out.contains("OPA_JobComplStatu = Job completed successfully\n"));
    }

    /**
     * The timeout makes a sequence that never ends fail after 20 s instead of hanging the build.
     */
    @Test(timeout = 20000)
    public void batteryDataModuleRunsItsSequenceToTheEnd() throws Exception {
        String out = run("--location", "BV_BatteDiagnModulUDS", "SinglJob_StartCommu", "IPA_FingeType=no fingerprint");

        assertTrue(out, out.contains("-> 10 03\n"));                       // gateway to extended session
        assertTrue(out, out.contains("-> 2E 04 00 01\n"));                 // LIN flash mode
        // 1832 is 0x728.
        assertTrue(out, out.contains("(CP_CanPhysReqId = 1832)\n"));       // addressed to the module, then the start service
        assertTrue(out, out.contains("-> 10 01\n"));
        assertTrue(out, out.contains("OPA_JobComplStatu = Job completed successfully\n"));
    }
}
