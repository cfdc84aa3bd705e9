package standin.dserver;

import static org.junit.Assert.assertTrue;
import static standin.dserver.DataSetTest.run;

import org.junit.Test;

/** MCD3_PostDataSet, here as its subclass MCD3_PostDataSetStandUDS (EOL configuration in IPA_VWEOLConfi), run through RunJob. */
public class PostDataSetTest {

    @Test
    public void writesTheIdentificationDataThenUnmutesAndResets() throws Exception {
        String out = run("MCD3_PostDataSetStandUDS", "IPA_ZDCIdent=V03935123AB", "IPA_ZDCVersi=0002", "IPA_Refer=112233445566778899AABBCC",
                "IPA_VWEOLConfi.Param_HardwAssemGroup=HW1", "IPA_VWEOLConfi.Param_HardwTypeCode=T001",
                "IPA_VWEOLConfi.Param_SoftwAssemGroup=SW1", "IPA_VWEOLConfi.Param_SoftwTypeCode=S002", "IPA_VWEOLConfi.Param_SoftwTypeVaria=V003");

        // data-set number, version, PR-number combination, EOL configuration: on the bus and stored in the ECU
        assertTrue(out, out.contains("-> 2E F1 A2 56 30 33 39 33 35 31 32 33 41 42\n     (stored DID F1A2 = 56 30 33 39 33 35 31 32 33 41 42)\n"));
        // Version 0002 is written as its four characters, not as a number.
        assertTrue(out, out.contains("-> 2E F1 A3 30 30 30 32\n     (stored DID F1A3 = 30 30 30 32)\n"));
        assertTrue(out, out.contains("-> 2E F1 A4 11 22 33 44 55 66 77 88 99 AA BB CC\n     (stored DID F1A4 = 11 22 33 44 55 66 77 88 99 AA BB CC)\n"));
        // F1A5 holds the five EOL fields one after another, 3+4+3+4+4 = 18 bytes: HW1, T001, SW1,
        // S002, V003.
        assertTrue(out, out.contains("(stored DID F1A5 = 48 57 31 54 30 30 31 53 57 31 53 30 30 32 56 30 30 33)\n"));
        // mute and unmute, functionally, then the key-off-on reset with its echo
        assertTrue(out, out.contains("-> 10 83   (functional)\n"));
        assertTrue(out, out.contains("-> 85 82   (functional)\n     (DTC setting off)\n"));
        assertTrue(out, out.contains("-> 28 81 01   (functional)\n     (normal communication: Rx on, Tx off)\n"));
        assertTrue(out, out.contains("-> 28 80 01   (functional)\n     (normal communication: Rx on, Tx on)\n"));
        assertTrue(out, out.contains("-> 85 81   (functional)\n     (DTC setting on)\n"));
        assertTrue(out, out.contains("-> 11 02\n"));
        assertTrue(out, out.contains("<- 51 02\n"));
        assertTrue(out, out.contains("OPA_OutParam = 0\n"));
    }
}
