// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDDiagComPrimitive {

    void cancel() throws MCDException;

    MCDResult executeSync() throws MCDException;

    MCDDbDiagComPrimitive getDbObject() throws MCDException;

    MCDErrors getErrors() throws MCDException;

    int getObjectType() throws MCDException;

    MCDRequest getRequest() throws MCDException;

    int getState() throws MCDException;
}
