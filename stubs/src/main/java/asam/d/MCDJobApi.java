// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDJobApi {

    MCDError createError(int p0, String p1, int p2, String p3, int p4) throws MCDException;

    MCDException createException(int p0, int p1, String p2, int p3, String p4, int p5) throws MCDException;

    MCDValue createValue(int p0) throws MCDException;

    void releaseError(MCDError p0) throws MCDException;

    void releaseException(MCDException p0) throws MCDException;

    void releaseValue(MCDValue p0) throws MCDException;

    void sendFinalResult(MCDResult p0) throws MCDException;

    void setJobInfo(MCDLogicalLink p0, MCDJob p1, String p2) throws MCDException;

    void setJobInfoAsUnicodeString(MCDLogicalLink p0, MCDJob p1, String p2) throws MCDException;

    void setProgress(MCDLogicalLink p0, MCDJob p1, short p2) throws MCDException;
}
