// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDTextTableElements {

    long getCount() throws MCDException;

    MCDTextTableElement getItemByIndex(long p0) throws MCDException;
}
