/*
 * Names the kinds of data block as string constants whose text equals the constant name, so a
 * block type read as text can be matched with equals against these.
 */
package com.evrirel.mcd.joblibrary2.constants.value;

/**
 * Types of data blocks
 */
public abstract class DataBlockType {
    public static final String DRIVER = "DRIVER";
    public static final String FLASH_DATA = "FLASH_DATA";
    public static final String ERASE_ROUTINE = "ERASE_ROUTINE";
    public static final String PROGRAMMING_ROUTINE = "PROGRAMMING_ROUTINE";
    public static final String ERASE_PROGRAMMING_ROUTINE = "ERASE_PROGRAMMING_ROUTINE";
    public static final String ERASE = "ERASE";
    public static final String ERASE_ASN1 = "ERASE_ASN1";
    public static final String DOWNGRADE_PROTECTION_VERSIONS = "DOWNGRADE_PROTECTION_VERSIONS";
    public static final String DATA = "DATA";
}
