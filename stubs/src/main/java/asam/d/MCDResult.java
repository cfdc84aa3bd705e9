// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDResult {

    MCDError getError() throws MCDException;

    MCDResponses getResponses() throws MCDException;

    MCDResultState getResultState() throws MCDException;

    int getType() throws MCDException;

    boolean hasError() throws MCDException;
}
