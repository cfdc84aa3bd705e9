/*
 * Holds seven short string labels for security methods; nothing here computes with them.
 */
package com.evrirel.mcd.joblibrary2.constants.value;

public abstract class SecurityMethod {

    public static final String SA2_ALGORITHM = "SA2";
    public static final String ADDRESS_AND_LENGTH_FORMAT_IDENTIFIERS = "ALFID";
    /**
     * The two values below also begin with "SIG", so startsWith("SIG") matches all three, while
     * equals tells them apart.
     */
    public static final String SIGNATURE_PREFIX = "SIG";
    public static final String SIGNATURE_PREFIX_DSDG2 = "SIG_DSDG2";
    public static final String SIGNATURE_PREFIX_SUPPLIER = "SIG_SUP";
    public static final String PROTECTION_OF_VEHICLE_DIAGNOSIS = "PVD";
    public static final String IVD_PROGHASH_SHA256 = "IVD_PROGHASH_SHA256";
}
