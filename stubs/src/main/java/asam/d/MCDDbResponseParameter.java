// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDDbResponseParameter extends MCDDbParameter {

    MCDDbParameters getDbParameters() throws MCDException;

    MCDValue getDefaultValue() throws MCDException;

    int getParameterType() throws MCDException;

    String getShortName() throws MCDException;

    boolean isConstant() throws MCDException;
}
