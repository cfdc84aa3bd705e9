// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDDbFlashData {

    String getDataFileName() throws MCDException;

    int getDataFormat() throws MCDException;

    MCDValue getEncryptionCompressionMethod() throws MCDException;
}
