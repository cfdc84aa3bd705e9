// Stand-in for the diagnostic server's job API (asam.job), written from this project's call sites.
package asam.job;

import asam.d.*;

public interface FlashJobTemplate {

    void execute(MCDRequestParameters p0, MCDJobApi p1, MCDLogicalLink p2, MCDFlashJob p3, MCDDbFlashSession p4);
}
