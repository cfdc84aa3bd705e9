package com.evrirel.mcd.joblibrary2.util;

import com.evrirel.mcd.joblibrary2.util.impl.SpecificationVersionImpl;

/**
 * Defines the setting and retrieval of integer-based MCD specification major version, minor version
 * and revision. Furthermore implementations are required to implement the java.lang.Comparable interface, in order to
 * compare a certain SpecificationVersion to other such SpecificationVersion objects.
 *
 * @see java.lang.Comparable
 */
public abstract class SpecificationVersion implements Comparable < SpecificationVersion > {

    /**
     * Each part is limited to 1..9 digits, so the largest part (999,999,999) always fits into an
     * int.
     */
    public static final String               SPECIFICATION_VERSION_REGEX = "[0-9]{1,9}\\.[0-9]{1,9}\\.[0-9]{1,9}";
    /**
     * Built through valueOf during class initialization, so a constant string that failed the
     * regex would make class loading fail.
     */
    public static final SpecificationVersion SPECIFICATION_VERSION_1_2_0 = valueOf("1.2.0");
    public static final SpecificationVersion SPECIFICATION_VERSION_2_0_0 = valueOf("2.0.0");
    public static final SpecificationVersion SPECIFICATION_VERSION_3_0_0 = valueOf("3.0.0");
    public static final SpecificationVersion SPECIFICATION_VERSION_3_1_0 = valueOf("3.1.0");
    public static final SpecificationVersion SPECIFICATION_VERSION_4_0_0 = valueOf("4.0.0");
    public static final SpecificationVersion SPECIFICATION_VERSION_5_0_0 = valueOf("5.0.0");


    /**
     * Returns a newly instantiated SpecificationVersion constructed from the provided dot-separated
     * specification version string composed of 3 integer representations of major version, minor version
     * and revision, e.g. "1.3.0", "5.2.1".
     *
     * @param pSpecificationVersion  The specification version used for contructing the SpecificationVersion.
     *
     * @return The newly instantiated SpecificationVersion that represents pSpecificationVersion
     */
    public static SpecificationVersion valueOf (final String pSpecificationVersion) throws IllegalArgumentException {
        // matches() requires the whole string to fit the pattern. Leading zeros are accepted
        // ("01.2.3" gives 1.2.3), and a null argument throws a NullPointerException.
        SpecificationVersion retval            = null;
        String               majorVersionStr   = null;
        String               minorVersionStr   = null;
        String               revisionStr       = null;
        int                  majorVersionInt   = 0;
        int                  minorVersionInt   = 0;
        int                  revisionInt       = 0;

        // The provided version string must match integer-based major, minor and revision numbers, e.g. "1.1.3".
        // Note that this permits major, minor and revision of 0, so the following is a valid specification version as well:
        // "0.0.0".
        if (!pSpecificationVersion.matches(SPECIFICATION_VERSION_REGEX)) {
            throw new IllegalArgumentException("\"" + pSpecificationVersion + "\" is NOT a valid version string!");
        }

        // Split off major, minor and revision and convert them to integers that are used to construct return value.
        majorVersionStr = pSpecificationVersion.substring(0, pSpecificationVersion.indexOf("."));
        // The regex guarantees exactly two dots, so the first and last dot bound the minor part,
        // e.g. "5.2.1" -> dots at 1 and 3 -> "2".
        minorVersionStr = pSpecificationVersion.substring(pSpecificationVersion.indexOf(".") + 1, pSpecificationVersion.lastIndexOf("."));
        revisionStr     = pSpecificationVersion.substring(pSpecificationVersion.lastIndexOf(".") + 1);

        // parseInt cannot fail here because the regex already limited each part to at most 9
        // digits.
        majorVersionInt = Integer.parseInt(majorVersionStr);
        minorVersionInt = Integer.parseInt(minorVersionStr);
        revisionInt     = Integer.parseInt(revisionStr);

        // Every call returns a new object, so versions must be compared with compareTo and not
        // with ==.
        retval = new SpecificationVersionImpl(majorVersionInt,
                                              minorVersionInt,
                                              revisionInt);
        return retval;
    }

    /**
     * Retrieves the current major version of an instance of this class.
     *
     * @return The major revision number
     */
    public abstract int getMajorVersion();

    /**
     * Retrieves the current minor version of an instance of this class.
     *
     * @return The minor revision number
     */
    public abstract int getMinorVersion();

    /**
     * Retrieves the current revision number of an instance of this class.
     *
     * @return The revision number
     */
    public abstract int getRevision();

    /**
     * Sets the specification major revision.
     *
     * @param pMajor  The major revision number
     */
    public abstract void setMajorVersion (final int pMajor);

    /**
     * Sets the specification minor revision.
     *
     * @param pMinor  The minor revision number
     */
    public abstract void setMinorVersion (final int pMinor);

    /**
     * Sets the specification revision.
     *
     * @param pRevision  The revision number
     */
    public abstract void setRevision (final int pRevision);
}
