// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDDbIdentDescription {

    MCDDbDataPrimitive getDbDataPrimitive(MCDDbLocation p0) throws MCDException;

    MCDDbResponseParameter getDbResponseParameter(MCDDbLocation p0) throws MCDException;
}
