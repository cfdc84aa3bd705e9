// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDRequest {

    MCDValue createValue() throws MCDException;

    void enterPDU(MCDValue p0) throws MCDException;

    MCDValue getPDU() throws MCDException;

    MCDRequestParameters getRequestParameters() throws MCDException;
}
