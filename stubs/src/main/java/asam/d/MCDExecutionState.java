// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

/**
 * Execution states of a result (MCDResultState.getExecutionState: 25345 all positive, 25346 not all positive).
 * The code reads only that eALL_FAILED exists: VendorSpecific.isMcd20002Interface() finds it by reflection.
 */
public interface MCDExecutionState {

    int eALL_FAILED = 25347;
}
