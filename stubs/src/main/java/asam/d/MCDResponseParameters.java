// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDResponseParameters {

    MCDResponseParameter addElement() throws MCDException;

    MCDResponseParameter addMuxBranch(String p0) throws MCDException;

    long getCount() throws MCDException;

    MCDResponseParameter getItemByIndex(long p0) throws MCDException;

    MCDResponseParameter getItemByName(String p0) throws MCDException;

    String[] getNames() throws MCDException;
}
