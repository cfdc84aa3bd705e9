// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDDbFunctionalGroup extends MCDDbEcu {

    MCDDbEcuBaseVariants getGroupMembers() throws MCDException;
}
