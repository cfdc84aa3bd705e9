// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDDbParameter {

    short getBitPos() throws MCDException;

    long getBytePos() throws MCDException;

    int getParameterType() throws MCDException;

    String getShortName() throws MCDException;

    MCDTextTableElements getTextTableElements() throws MCDException;
}
