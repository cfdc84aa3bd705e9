// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDRequestParameter extends MCDParameter {

    void addParameters(int p0) throws MCDException;

    MCDValue createValue() throws MCDException;

    MCDDbRequestParameter getDbObject() throws MCDException;

    MCDRequestParameters getParameters() throws MCDException;

    int getType() throws MCDException;

    void setValue(MCDValue p0) throws MCDException;
}
