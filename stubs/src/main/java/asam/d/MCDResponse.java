// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDResponse {

    MCDAccessKey getAccessKeyOfLocation() throws MCDException;

    MCDValue getResponseMessage() throws MCDException;

    MCDResponseParameters getResponseParameters() throws MCDException;

    int getState() throws MCDException;

    boolean hasError() throws MCDException;
}
