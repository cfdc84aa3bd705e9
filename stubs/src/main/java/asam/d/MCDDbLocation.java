// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDDbLocation {

    MCDAccessKey getAccessKey() throws MCDException;

    MCDDbDataPrimitives getDbDataPrimitives() throws MCDException;

    MCDDbDiagServices getDbDiagServices() throws MCDException;

    MCDDbEcu getDbECU() throws MCDException;

    MCDDbFlashSessions getDbFlashSessions() throws MCDException;

    MCDDbJobs getDbJobs() throws MCDException;

    MCDDbServices getDbServices() throws MCDException;

    int getType() throws MCDException;
}
