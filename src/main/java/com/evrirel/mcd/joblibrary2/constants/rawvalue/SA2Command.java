/*
 * Holds single-byte command codes as signed byte constants.
 */
package com.evrirel.mcd.joblibrary2.constants.rawvalue;

public abstract class SA2Command {
    /**
     * Casting to byte wraps values above 0x7F, so RSL is -127; compare against raw data as bytes
     * or mask it with 0xFF.
     */
    public static final byte RSL = (byte) 0x81;
    public static final byte RSR = (byte) 0x82;
    public static final byte ADD = (byte) 0x93;
    public static final byte SUB = (byte) 0x84;
    public static final byte EOR = (byte) 0x87;
    public static final byte FOR = (byte) 0x68;
    public static final byte NXT = (byte) 0x49;
    public static final byte BCC = (byte) 0x4A;
    public static final byte BRA = (byte) 0x6B;
    public static final byte DON = (byte) 0x4C;
}
