package com.evrirel.mcd.joblibrary2.jobs.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

import standin.dserver.RunJob;

/** MCD3_PreDataSet (SinglJob_PreDataSet) run through RunJob on a GEN1 message with two data sets. */
public class MCD3_PreDataSetTest {

    @Test
    public void downloadsEachDataSetOfTheMessageThenWritesItsIdentificationAndRestartsCommunication() throws Exception {
        String message = new File(getClass().getResource("/predataset/xmlmsg_gen1.xml").toURI()).getPath();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int exit = RunJob.run(new String[] {"SinglJob_PreDataSet", "IPA_FileName=" + message,
                "IPA_VWDevicNumbe=12345", "IPA_ImporNumbe=123", "IPA_WorksNumbe=45678"}, new PrintStream(bytes, true, "UTF-8"));
        String out = bytes.toString("UTF-8");

        assertEquals(out, 0, exit);
        assertTrue(out, out.contains("-> 27 04 ") && out.contains("<- 67 04\n"));               // login from the message
        assertTrue(out, out.contains("-> 2E F1 98 01 81 C8 F6 B2 6E\n"));                        // fingerprint
        // each data set of the file at its start address, stored in the ECU as the file has it
        int first = out.indexOf("-> 34 00 44 00 10 00 00 00 00 00 08\n  <- 74 20 0F FF\n  -> 36 01 11 22 33 44 55 66 77 88\n");
        int second = out.indexOf("-> 34 00 44 00 20 00 00 00 00 00 06\n  <- 74 20 0F FF\n  -> 36 01 A1 B2 C3 D4 E5 F6\n");
        assertTrue(out, first > 0 && second > first);
        assertTrue(out, out.contains("(stored 8 bytes at 00100000)") && out.contains("(stored 6 bytes at 00200000)"));
        // then data-set number (padded), version and PR index of the message, then start communication
        int post = out.indexOf("-> 2E F1 A2 56 30 33 39 33 35 31 32 33 20 20\n");
        assertTrue(out, post > second && out.contains("-> 2E F1 A3 30 30 30 31\n")
                && out.contains("-> 2E F1 A4 01 02 03 04 05 06 07 08 09 0A 0B 0C\n"));
        assertTrue(out, out.indexOf("[SinglJob_StartCommu] end") > post);
        assertTrue(out, out.contains("OPA_Resul = 0\n"));
    }
}
