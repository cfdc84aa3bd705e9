// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDTextTableElement {

    MCDInterval getInterval() throws MCDException;

    String getLongName() throws MCDException;
}
