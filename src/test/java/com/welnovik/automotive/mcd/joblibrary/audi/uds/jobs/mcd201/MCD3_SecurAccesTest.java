/*
 * Runs SinglJob_SecurAcces with method Login and security code 12345, with the ECU's session and
 * seed set through system properties, and checks the seed and key exchange.
 */
package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

import standin.dserver.RunJob;

public class MCD3_SecurAccesTest {

    @After
    public void clearSettings() {
        // Both properties are cleared so they don't carry into later tests in the same JVM.
        System.clearProperty("standin.ecu.session");
        System.clearProperty("standin.ecu.seed");
    }

    @Test
    public void loginSendsSeedPlusCodeAndIsGranted() throws Exception {
        System.setProperty("standin.ecu.session", "3");
        System.setProperty("standin.ecu.seed", "0x11223344");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int exit = RunJob.run(new String[] {"SinglJob_SecurAcces", "IPA_SecurMetho=Login", "IPA_SecurCode=12345"},
                new PrintStream(bytes, true, "UTF-8"));
        String out = bytes.toString("UTF-8");

        assertEquals(out, 0, exit);
        assertTrue(out, out.contains("<- 67 03 11 22 33 44\n"));
        // Worked: 0x11223344 + 0x3039 = 0x1122637D, sent as four bytes with the most significant
        // first.
        assertTrue(out, out.contains("-> 27 04 11 22 63 7D\n"));   // 11223344 + 3039 (12345)
        assertTrue(out, out.contains("<- 67 04\n"));
        assertTrue(out, out.contains("Param_Messa = SecurityAccess granted\n"));
    }
}
