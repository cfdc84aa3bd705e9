// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public class MCDException extends Exception {

    protected final MCDError error;

    public MCDException(MCDError pError) {
        super(pError == null ? null : pError.getCodeDescription());
        this.error = pError;
    }

    public MCDError getError() {
        return error;
    }
}
