/*
 * Each test runs SinglJob_PostDataSet, mostly through postDataSet with a --location ahead of the
 * job name. It reads the printed requests and the OPA_OutParam line, which is 0 for success and 2
 * for a rejected ZDC identifier.
 */
package standin.dserver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.dserver.DataSetTest.run;

import org.junit.Test;

/** The rules MCD3_PostDataSet rests on: the ZDC identifier's length and padding, the locations that skip the mute sequence. */
public class PostDataSetRulesTest {

    /**
     * Version and reference are fixed, so only the location and the ZDC identifier change between
     * tests.
     */
    static String postDataSet(String location, String zdc) throws Exception {
        return run("--location", location, "SinglJob_PostDataSet", "IPA_ZDCIdent=" + zdc, "IPA_ZDCVersi=0001", "IPA_Refer=0102030405060708090A0B0C");
    }

    @Test
    public void zdcIdentOfNineCharactersIsPaddedWithSpacesToEleven() throws Exception {
        String out = postDataSet("BV_TestUDS", "V03935123");

        // V03935123 is nine ASCII bytes, 56 30 up to 33. Two 20 spaces pad it to the eleven bytes
        // written to DID F1A2.
        assertTrue(out, out.contains("-> 2E F1 A2 56 30 33 39 33 35 31 32 33 20 20\n"));
        assertTrue(out, out.contains("OPA_OutParam = 0\n"));
    }

    @Test
    public void zdcIdentOfWrongLengthGivesErrorWithoutTraffic() throws Exception {
        // Eight and twelve characters are both refused before any request is sent.
        for (String zdc : new String[] {"V0393512", "V03935123ABC"}) {
            String out = postDataSet("BV_TestUDS", zdc);

            assertFalse(out, out.contains("->"));
            assertTrue(out, out.contains("OPA_OutParam = 2\n"));
        }
    }

    @Test
    public void listedLocationsSkipTheMuteSequenceButReset() throws Exception {
        for (String location : new String[] {"BV_SoundSysteUDS", "BV_TestUDS.EV_SeatMemorDriveSide1", "BV_TestUDS.EV_DRCONTITEMIC1"}) {
            String out = postDataSet(location, "V03935123AB");

            assertTrue(out, out.contains("-> 2E F1 A5 "));
            // No session control, DTC setting or communication control request goes out. The reset
            // 11 02 is still sent and answered.
            assertFalse(out, out.contains("-> 10 ") || out.contains("-> 85 ") || out.contains("-> 28 "));
            assertTrue(out, out.contains("-> 11 02\n") && out.contains("<- 51 02\n"));
            assertTrue(out, out.contains("OPA_OutParam = 0\n"));
        }
    }

    @Test
    public void eolConfigurationIsNotWrittenWhenTurnedOff() throws Exception {
        // This run has no --location and sets IPA_WriteVWEOLConfi=FALSE, so F1A4 is written but
        // F1A5 is not.
        String out = run("SinglJob_PostDataSet", "IPA_ZDCIdent=V03935123AB", "IPA_ZDCVersi=0001", "IPA_Refer=0102030405060708090A0B0C",
                "IPA_WriteVWEOLConfi=FALSE");

        assertTrue(out, out.contains("-> 2E F1 A4 "));
        assertFalse(out, out.contains("-> 2E F1 A5"));
        assertTrue(out, out.contains("-> 11 02\n") && out.contains("OPA_OutParam = 0\n"));
    }
}
