// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public class MCDDatabaseException extends MCDException {

    public MCDDatabaseException(MCDError pError) {
        super(pError);
    }

}
