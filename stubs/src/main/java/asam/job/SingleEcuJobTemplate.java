// Stand-in for the diagnostic server's job API (asam.job), written from this project's call sites.
package asam.job;

import asam.d.*;

public interface SingleEcuJobTemplate {

    void execute(MCDRequestParameters p0, MCDJobApi p1, MCDLogicalLink p2, MCDSingleEcuJob p3) throws MCDException;
}
