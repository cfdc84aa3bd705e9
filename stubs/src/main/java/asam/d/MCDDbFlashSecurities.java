// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDDbFlashSecurities {

    long getCount() throws MCDException;

    MCDDbFlashSecurity getItemByIndex(long p0) throws MCDException;
}
