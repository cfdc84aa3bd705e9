// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDTextTableElement {

    void getInterval() throws MCDException;

    String getLongName() throws MCDException;
}
