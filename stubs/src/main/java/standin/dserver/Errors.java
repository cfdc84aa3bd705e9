// Stand-in for the D-server's errors and exceptions (asam.d.MCDError / MCDException factories).
package standin.dserver;

import asam.d.MCDDatabaseException;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDParameterizationException;
import asam.d.MCDProgramViolationException;

/** Error objects and the exceptions the stand-in throws. Code 0 and 49152 mean "no error", as the jobs use them. */
final class Errors {
    static final int NO_ERROR = 49152;
    static final int PARAMETER = 49172;        // parameter out of range / wrong value (the number the jobs use)
    static final int DATABASE = 57344;         // name not in the database
    static final int NOT_PRESENT = 57362;      // an optional ODX element left out (the number the jobs test for a missing FW-SIGNATURE)
    static final int COMMUNICATION = 53327;    // with vendor code NO_JOB_RESULT
    static final int TIMEOUT = 53392, P2_TIMEOUT = 259;   // no response within P2: the numbers the jobs read as the PDU-API P2 timeout
    static final int NO_JOB_RESULT = 5076;     // the vendor code the jobs read as "no result from called job"

    private Errors() { }

    static final class Err implements MCDError {
        final int code, vendorCode;
        final String text, vendorText;
        Err(int code, String text, int vendorCode, String vendorText) {
            this.code = code; this.text = text; this.vendorCode = vendorCode; this.vendorText = vendorText;
        }
        public int getCode() { return code; }
        public String getCodeDescription() { return text; }
        public int getVendorCode() { return vendorCode; }
        public String getVendorCodeDescription() { return vendorText; }
        boolean isError() { return code != 0 && code != NO_ERROR; }
        @Override public String toString() { return code + " " + text + (vendorText == null || vendorText.isEmpty() ? "" : ": " + vendorText); }
    }

    static MCDException param(String text) { return new MCDParameterizationException(new Err(PARAMETER, "parameter error", 0, text)); }
    static MCDException notFound(String what) { return new MCDDatabaseException(new Err(DATABASE, "not found", 0, what)); }
    static MCDException notPresent(String what) { return new MCDDatabaseException(new Err(NOT_PRESENT, "not present", 0, what)); }
    static MCDException program(String text) { return new MCDProgramViolationException(new Err(0, "program violation", 0, text)); }

    /** The exception kinds of MCDJobApi.createException: 1029 database, 1051 parameterization, 1052 program violation. */
    static MCDException of(int type, MCDError e) {
        switch (type) {
            case 1029: return new MCDDatabaseException(e);
            case 1051: return new MCDParameterizationException(e);
            case 1052: return new MCDProgramViolationException(e);
            default: return new MCDException(e);
        }
    }
}
