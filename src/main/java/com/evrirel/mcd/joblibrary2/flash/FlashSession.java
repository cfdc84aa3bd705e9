package com.evrirel.mcd.joblibrary2.flash;

import asam.d.MCDDbFlashIdent;
import asam.d.MCDDbFlashJob;

/**
 * Read-only view of one flash session; the format identifier getters supply the address and length
 * format bytes for erase, check and download requests.
 */
public interface FlashSession {

    /**
     * Magic array length value to indicate data length actually depends on other parameters and
     * as such is not fixed.
     */
    public static final int LENGTH_INFORMATION_DYNAMIC = -1;
    /**
     * Length of memory address and size (ALFIDS) format information array.
     */
    public static final int LENGTH_OF_ALFIDS = 2;
    /**
     * Length of memory address and size (ALFIDS) format information array when
     * communicating with legacy ECUs.
     */
    public static final int LENGTH_OF_ALFIDS_LEGACY = 3;

    /**
     * Returns the String short name of this flash session.
     * @return String short name of session.
     */
    String getShortName();
    
    /**
     * Returns the String long name of this flash session.
     * @return String long name of session.
     */
    String getLongName(); 
    
    /**
     * Returns a unique key for this flash session.
     * @return String unique flash key of session.
     */
    String getFlashKey();

    /**
     * Returns the priority key for this flash session.
     * @return long priority value of session.
     */
    long getPriority();
    
    /**
     * Returns true if flashware is available.
     * @return true if download bytes available.
     */
    boolean isDownload();

    /**
     * Returns the {@link MCDDbFlashJob} that is assigned to the flash session.
     * @return the assigned MCDDbFlashJob
     */
    MCDDbFlashJob getDbFlashJob();

    /**
     * Returns the {@link MCDDbFlashIdent} array that is assigned to the flash session.
     * @return the assigned MCDDbFlashIdent array.
     */
    MCDDbFlashIdent[] getDbExpectedIdents();

    /**
     * Returns ECU memory specification version value as String value.
     * @return version of ECU memory specification in version format major.minor
     */
    String getEcuMemSpecVersion();

    /**
     * Returns VW 80126 version value as String value.
     * @return version of VW 80126 in version format major.minor
     */
    String getVw80126Version();

    /**
     * Returns the security access algorithm.
     * @return byte array representing algorithm.
     */
    byte[] getSecurityAccessAlgorithm();

    /**
     * Returns the address format identifier for the erase memory routine.
     * @return byte address format identifier for erase memory routine.
     */
    byte getAddressFormatIdentifierEraseMemory();

    /**
     * Returns the length format identifier for the erase memory routine.
     * @return byte length format identifier for erase memory routine.
     */
    byte getLengthFormatIdentifierEraseMemory();

    /**
     * Returns the address format identifier for the check memory routine.
     * @return byte address format identifier for check memory routine.
     */
    byte getAddressFormatIdentifierCheckMemory();

    /**
     * Returns the length format identifier for the check memory routine.
     * @return byte length format identifier for check memory routine.
     */
    byte getLengthFormatIdentifierCheckMemory();

    /**
     * Returns the address format identifier for the request download service.
     * @return byte address format identifier for request download service.
     */
    byte getAddressFormatIdentifierRequestDownload();

    /**
     * Returns the length format identifier for the request download service.
     * @return byte length format identifier for request download service.
     */
    byte getLengthFormatIdentifierRequestDownload();

    /**
     * Returns the flash sessions logical blocks.
     * @return array of logical blocks.
     */
    LogicalBlock[] getLogicalBlocks();
}
