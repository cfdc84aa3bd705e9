/*
 * Stores a specification version as three mutable ints: major, minor and revision. It orders
 * versions by comparing the parts one by one, checks equality and hashing on the same three
 * values, and prints them joined by dots.
 */
package com.evrirel.mcd.joblibrary2.util.impl;

import com.evrirel.mcd.joblibrary2.util.SpecificationVersion;

/**
 * Standard implementation of a {@link com.evrirel.mcd.joblibrary2.util.SpecificationVersion}.
 */
public class SpecificationVersionImpl extends SpecificationVersion {

    /**
     * The setters can change any part, so equals, hashCode, compareTo and toString always use the
     * current values. Changing a part while the object sits in a hash-based collection changes its
     * hash code.
     */
    protected int majorVersion;
    protected int minorVersion;
    protected int revision;

    /**
     * Compares this version with another {@link com.evrirel.mcd.joblibrary2.util.SpecificationVersion} by major
     * version, minor version and revision.
     *
     * @param pSpecificationVersion to compare to
     *
     * @return 0 if both are equal, a negative value if this version is lower, a positive value if it is higher
     */
    public int compareTo(SpecificationVersion pSpecificationVersion) {

        // The first part that differs decides the result, and Integer.compareTo returns -1, 0 or
        // 1. For example, comparing 2.1.0 with 2.3.5 finds equal majors, so the minors 1 and 3
        // give -1 and the revision is never looked at.
        if (majorVersion != pSpecificationVersion.getMajorVersion()) {
            return (Integer.valueOf(majorVersion).compareTo(Integer.valueOf(pSpecificationVersion.getMajorVersion())));
        } else if (minorVersion != pSpecificationVersion.getMinorVersion()) {
            return (Integer.valueOf(minorVersion).compareTo(Integer.valueOf(pSpecificationVersion.getMinorVersion())));
        } else if (revision != pSpecificationVersion.getRevision()) {
            return (Integer.valueOf(revision).compareTo(Integer.valueOf(pSpecificationVersion.getRevision())));
        }

        return 0;
    }

    public SpecificationVersionImpl(int pMajorVersion, int pMinorVersion, int pRevision) {
        super();

        majorVersion = pMajorVersion;
        minorVersion = pMinorVersion;
        revision = pRevision;
    }

    /**
     * Any SpecificationVersion whose getters return the same three values counts as equal, not
     * only this class. null and other types give false.
     */
    @Override
    public boolean equals(Object pObject) {

        SpecificationVersion specificationVersion = null;

        if (pObject == null) {
            return false;
        }

        if (!(pObject instanceof SpecificationVersion)) {
            return false;
        }

        specificationVersion = (SpecificationVersion) pObject;

        if (specificationVersion.getMajorVersion() != majorVersion) {
            return false;
        }

        if (specificationVersion.getMinorVersion() != minorVersion) {
            return false;
        }

        if (specificationVersion.getRevision() != revision) {
            return false;
        }

        return true;
    }

    @Override
    public int getMajorVersion() {
        return majorVersion;
    }

    @Override
    public int getMinorVersion() {
        return minorVersion;
    }

    @Override
    public int getRevision() {
        return revision;
    }

    /**
     * For example, 1.2.3 gives ((31 + 1) * 31 + 2) * 31 + 3 = 30817.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + majorVersion;
        result = prime * result + minorVersion;
        result = prime * result + revision;
        return result;
    }

    @Override
    public void setMajorVersion(int pMajorVersion) {
        majorVersion = pMajorVersion;
    }

    @Override
    public void setMinorVersion(int pMinorVersion) {
        minorVersion = pMinorVersion;
    }

    @Override
    public void setRevision(int pRevision) {
        revision = pRevision;
    }

    /**
     * For example, parts 1, 2 and 3 print as "1.2.3", and a negative part keeps its minus sign.
     */
    @Override
    public String toString() {
        return majorVersion + "." + minorVersion + "." + revision; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
}
