/*
 * String values naming the reset types: hard reset, key off/on reset, or no reset.
 */
package com.evrirel.mcd.joblibrary2.constants.value;

public abstract class ResetType {

    public static final String HARD_RESET = "HardReset";
    public static final String KEY_OFF_ON_RESET = "KeyOffOnReset";
    public static final String NO_RESET = "NoReset";
}
