// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDInterval {

    MCDValue getLowerLimit() throws MCDException;

    MCDValue getUpperLimit() throws MCDException;
}
