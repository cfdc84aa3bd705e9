// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDJob extends MCDDiagComPrimitive {

    MCDResult createResult(int p0, int p1, String p2, int p3, String p4, int p5) throws MCDException;

    void releaseResult(MCDResult p0) throws MCDException;
}
