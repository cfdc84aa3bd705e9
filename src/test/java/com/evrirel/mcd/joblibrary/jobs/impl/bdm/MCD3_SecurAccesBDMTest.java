package com.evrirel.mcd.joblibrary.jobs.impl.bdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

import standin.dserver.RunJob;

/** "BDM AU48X": requested as "Bootloader"; the key formula is chosen by the ECU name (EV_BDMLear... or other). */
public class MCD3_SecurAccesBDMTest {

    /**
     * System properties are shared by the whole JVM, so they are cleared to keep this test's
     * session and seed out of other tests.
     */
    @After
    public void clearSettings() {
        System.clearProperty("standin.ecu.session");
        System.clearProperty("standin.ecu.seed");
    }

    private static String run(String location, String seed) throws Exception {
        // Both are set before RunJob, which reads them during the run.
        System.setProperty("standin.ecu.session", "2");
        System.setProperty("standin.ecu.seed", seed);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int exit = RunJob.run(new String[] {"--location", location, "MCD3_SecurAccesBDM", "IPA_SecurMetho=BDM AU48X"},
                new PrintStream(bytes, true, "UTF-8"));
        String out = bytes.toString("UTF-8");
        assertEquals(out, 0, exit);
        assertTrue(out, out.contains("-> 27 11\n"));
        assertTrue(out, out.contains("<- 67 12\n"));
        assertTrue(out, out.contains("Param_Messa = SecurityAccess granted\n"));
        return out;
    }

    @Test
    public void learKeyIsTheShiftRegisterRunSixTimes() throws Exception {
        // 6F8BC69E: rotate right, XOR 0A221288 when the top bit is set, six times:
        // 37C5E34F, 91C0E32F, C2C2631F, EB432307, FF83830B, F5E3D30D
        String out = run("BV_BatteDiagnModulUDS.EV_BDMLearAU48X", "0x6F8BC69E");
        // The key is the sixth value of the chain, F5E3D30D, sent high byte first.
        assertTrue(out, out.contains("-> 27 12 F5 E3 D3 0D\n"));
    }

    @Test
    public void boschKeyIsAddXorRotate() throws Exception {
        // 2B2D8869 + 7A82C4F3 = A5B04D5C (no overflow) XOR 124578AC = B7F535F0, rotated right by 11 = BE16FEA6
        String out = run("BV_TestUDS", "0x2B2D8869");
        assertTrue(out, out.contains("-> 27 12 BE 16 FE A6\n"));
    }
}
