/*
 * Runs SinglJob_WriteFinge through RunJob into a UTF-8 buffer. It checks that DIDs F198 and F199
 * are sent and stored with the expected bytes.
 */
package standin.dserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class RunJobTest {

    @Test
    public void writeFingerWritesRepairShopCodeAndDateToTheEcu() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int exit = RunJob.run(new String[] {"SinglJob_WriteFinge", "IPA_FingeType=F199/F198 programming date and repair shop code",
                "Param_VWDevicNumbe=12345", "Param_ImporNumbe=123", "Param_WorksNumbe=45678",
                "Param_Year=24", "Param_Month=6", "Param_Day=15"}, new PrintStream(bytes, true, "UTF-8"));
        String out = bytes.toString("UTF-8");

        assertEquals(out, 0, exit);
        // F198: device 21 bits, importer 10 bits, workshop 17 bits; F199: BCD year, month, day
        assertTrue(out, out.contains("-> 2E F1 98 01 81 C8 F6 B2 6E\n"));
        // 12345 fills the first 21 bits and 123 the next 10, giving 01 81 C8 and most of F6. 45678
        // = 0xB26E fills the last 17 bits, ending in B2 6E.
        assertTrue(out, out.contains("(stored DID F198 = 01 81 C8 F6 B2 6E)"));
        assertTrue(out, out.contains("-> 2E F1 99 24 06 15\n"));
        assertTrue(out, out.contains("(stored DID F199 = 24 06 15)"));
        assertTrue(out, out.contains("OPA_JobComplStatu = Job completed successfully\n"));
    }
}
