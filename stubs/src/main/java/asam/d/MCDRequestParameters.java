// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDRequestParameters {

    long getCount() throws MCDException;

    MCDRequestParameter getItemByIndex(long p0) throws MCDException;

    MCDRequestParameter getItemByName(String p0) throws MCDException;

    String[] getNames() throws MCDException;
}
