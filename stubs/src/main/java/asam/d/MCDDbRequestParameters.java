// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDDbRequestParameters {

    long getCount() throws MCDException;

    MCDDbRequestParameter getItemByIndex(long p0) throws MCDException;

    MCDDbRequestParameter getItemByName(String p0) throws MCDException;
}
