package com.evrirel.mcd.joblibrary.uds.jobs.mcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

import standin.dserver.RunJob;

public class MCD3_ChangBaudRateTest {

    @After
    public void clearSettings() {
        System.clearProperty("standin.ecu.session");
        System.clearProperty("standin.dserver.refusedComParams");
    }

    @Test
    public void gatewaySwitchesTo1MbitByLinkControl() throws Exception {
        // The ECU starts in session 3 because it refuses LinkControl (87) in the default session 1
        // with 7F 87 7F.
        System.setProperty("standin.ecu.session", "3");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int exit = RunJob.run(new String[] {"--location", "BV_GatewUDS", "SinglJob_ChangBaudRate", "IPA_TargeBaudRate=CAN 1000000 Baud"},
                new PrintStream(bytes, true, "UTF-8"));
        String out = bytes.toString("UTF-8");

        assertEquals(out, 0, exit);
        // 87 01 13 asks the ECU to verify baud-rate code 13, which its rate table maps to 1000000
        // baud, and C7 01 is the positive answer.
        assertTrue(out, out.contains("-> 87 01 13\n  <- C7 01\n"));
        assertTrue(out, out.contains("(CP_ChangeSpeedMessage = 87 83)"));   // the request PDU, as MCD 2.00.02 gives it (with its SID)
        // The transition 87 83 has the suppress-positive-response bit set, so the ECU sends no
        // answer; after sending it, the link copies CP_ChangeSpeedRate into CP_Baudrate.
        assertTrue(out, out.contains("-> 87 83\n"));
        assertTrue(out, out.contains("(link now at 1000000 baud)"));
        // The ECU only answers when the link's baud rate equals its own, so this tester-present
        // answer shows that both switched.
        assertTrue(out, out.contains("-> 3E 00\n  <- 7E 00\n"));
        assertTrue(out, out.contains("OPA_BaudRateChangSucce = TRUE\n"));
    }

    @Test
    public void anEcuThatIsNoGatewayOrEngineControlModuleIsNotSwitched() throws Exception {
        System.setProperty("standin.ecu.session", "3");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // With no --location, the job must leave the ECU's speed unchanged and still exit with 0.
        int exit = RunJob.run(new String[] {"SinglJob_ChangBaudRate", "IPA_TargeBaudRate=CAN 1000000 Baud"}, new PrintStream(bytes, true, "UTF-8"));
        String out = bytes.toString("UTF-8");

        assertEquals(out, 0, exit);
        assertFalse(out, out.contains("-> 87"));
        assertTrue(out, out.contains("OPA_BaudRateChangSucce = FALSE\n"));
        assertFalse(out, out.contains("Baud rate changed successfully"));
    }

    @Test
    public void aSpeedChangeSetUpThatTheInterfaceRefusesSendsNoTransition() throws Exception {
        System.setProperty("standin.ecu.session", "3");
        // A refused CP_ChangeSpeedRate makes executing the protocol parameter set give an error
        // result and keeps the old value, so no transition may follow.
        System.setProperty("standin.dserver.refusedComParams", "CP_ChangeSpeedRate");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        RunJob.run(new String[] {"--location", "BV_GatewUDS", "SinglJob_ChangBaudRate", "IPA_TargeBaudRate=CAN 1000000 Baud"},
                new PrintStream(bytes, true, "UTF-8"));
        String out = bytes.toString("UTF-8");

        assertFalse(out, out.contains("-> 87 83"));
        assertTrue(out, out.contains("OPA_BaudRateChangSucce = FALSE\n"));
    }
}
