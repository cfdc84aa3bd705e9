// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDResponseParameter {

    MCDValue getCodedValue() throws MCDException;

    int getDataType() throws MCDException;

    MCDError getError();

    MCDResponseParameters getParameters() throws MCDException;

    String getShortName() throws MCDException;

    int getType() throws MCDException;

    MCDValue getValue() throws MCDException;

    boolean hasError() throws MCDException;

    void setValue(MCDValue p0) throws MCDException;
}
