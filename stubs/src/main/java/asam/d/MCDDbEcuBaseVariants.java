// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDDbEcuBaseVariants {

    long getCount() throws MCDException;

    MCDDbEcuBaseVariant getItemByIndex(int p0) throws MCDException;
}
