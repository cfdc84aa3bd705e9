// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDDbFlashIdent {

    MCDValues getIdentValues() throws MCDException;

    String getLongName();

    MCDDbIdentDescription getReadDbIdentDescription() throws MCDException;

    String getShortName() throws MCDException;
}
