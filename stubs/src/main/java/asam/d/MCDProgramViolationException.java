// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public class MCDProgramViolationException extends MCDException {

    public MCDProgramViolationException(MCDError pError) {
        super(pError);
    }

}
