// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDDbFlashIdents {

    long getCount() throws MCDException;

    MCDDbFlashIdent getItemByIndex(long p0) throws MCDException;
}
