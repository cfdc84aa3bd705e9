// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDAccessKey {

    String getEcuBaseVariant() throws MCDException;

    String getFunctionalGroup() throws MCDException;

    String getProtocol() throws MCDException;

    String getString() throws MCDException;
}
