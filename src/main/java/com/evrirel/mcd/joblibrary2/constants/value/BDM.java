package com.evrirel.mcd.joblibrary2.constants.value;

/**
 * Values for flashing a battery data module (BDM), page by page.
 */
public abstract class BDM {

    /**
     * Number of partial checksums the flash pages are split into. It must be a power of two, since
     * the page count is rounded up to a multiple of it, and small enough that a share of the pages
     * fits a byte; e.g. 178 pages become 180, checked as 45, 45, 45 and 43 pages.
     */
    public static final byte PARTIAL_CHECKSUMS = 4;
}
