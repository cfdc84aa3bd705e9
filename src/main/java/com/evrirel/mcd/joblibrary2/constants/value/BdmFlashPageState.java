/*
 * Byte codes 1 to 3 for the erased, programmed and checked flash page states.
 */
package com.evrirel.mcd.joblibrary2.constants.value;

public abstract class BdmFlashPageState {

    public static final byte ERASED = 1;
    public static final byte PROGRAMMED = 2;
    public static final byte CHECKED = 3;
}
