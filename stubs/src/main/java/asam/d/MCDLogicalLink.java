// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDLogicalLink {

    MCDDiagComPrimitive createDiagComPrimitiveByDbObject(MCDDbDiagComPrimitive p0) throws MCDException;

    MCDDiagComPrimitive createDiagComPrimitiveByName(String p0) throws MCDException;

    MCDDiagComPrimitive createDiagComPrimitiveBySemanticAttribute(String p0) throws MCDException;

    MCDDiagComPrimitive createDiagComPrimitiveByType(int p0) throws MCDException;

    MCDDiagService createDynIdComPrimitiveByTypeAndDefinitionMode(int p0, String p1) throws MCDException;

    MCDDbLogicalLink getDbObject() throws MCDException;

    void removeDiagComPrimitive(MCDDiagComPrimitive p0) throws MCDException;
}
