// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDDbFlashDataBlock {

    String getDataBlockType() throws MCDException;

    MCDDbFlashData getDbFlashData() throws MCDException;

    MCDDbFlashFilters getDbFlashFilters() throws MCDException;

    MCDDbFlashSegments getDbFlashSegments() throws MCDException;

    MCDDbFlashSecurities getDbSecurities() throws MCDException;

    MCDDbFlashIdents getDbOwnIdents() throws MCDException;

    MCDDbSpecialDataGroups getDbSDGs() throws MCDException;

    String getLongName();

    String getShortName() throws MCDException;
}
