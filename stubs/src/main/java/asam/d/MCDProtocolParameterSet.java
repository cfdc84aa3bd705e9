// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDProtocolParameterSet extends MCDDiagComPrimitive {

    void fetchValueFromInterface(String p0) throws MCDException;

    void fetchValuesFromInterface() throws MCDException;
}
