// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDDbFlashSessions {

    long getCount() throws MCDException;

    MCDDbFlashSession getItemByIndex(long p0) throws MCDException;

    MCDDbFlashSession getItemByName(String p0) throws MCDException;
}
