// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDDbService {

    MCDDbRequest getDbRequest() throws MCDException;

    MCDDbResponses getDbResponsesByType(int p0) throws MCDException;
}
