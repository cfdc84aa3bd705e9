// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDResponses {

    MCDResponse add(MCDDbLocation p0) throws MCDException;

    MCDResponse add(MCDDbLocation p0, boolean p1) throws MCDException;

    long getCount() throws MCDException;

    MCDResponse getItemByIndex(long p0) throws MCDException;
}
