// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDDbFlashSession {

    MCDDbFlashDataBlocks getDbDataBlocks() throws MCDException;

    MCDDbFlashIdents getDbExpectedIdents() throws MCDException;

    MCDDbFlashJob getDbFlashJob(MCDDbLocation p0) throws MCDException;

    void getDbFlashSessionsClasses() throws MCDException;

    MCDDbSpecialDataGroups getDbSDGs() throws MCDException;

    MCDDbFlashSecurities getDbSecurities() throws MCDException;

    String getFlashKey() throws MCDException;

    String getLongName();

    void getPriority() throws MCDException;

    String getShortName() throws MCDException;

    boolean isDownload() throws MCDException;
}
