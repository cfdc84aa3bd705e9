/*
 * String values for how an update runs: blockwise, completely, or not at all.
 */
package com.evrirel.mcd.joblibrary2.constants.value;

public abstract class UpdateExecution {

    public static final String BLOCKWISE = "Blockwise";
    public static final String COMPLETELY = "Completely";
    public static final String NO_EXECUTION = "NoExecution";
}
