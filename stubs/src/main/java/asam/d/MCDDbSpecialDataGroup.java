// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDDbSpecialDataGroup extends MCDDbSpecialData {

    MCDDbSpecialDataGroupCaption getCaption() throws MCDException;

    long getCount() throws MCDException;

    MCDDbSpecialData getItemByIndex(long p0) throws MCDException;
}
