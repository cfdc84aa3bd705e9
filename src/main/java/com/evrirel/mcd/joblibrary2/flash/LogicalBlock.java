package com.evrirel.mcd.joblibrary2.flash;

/**
 * Read-only description of one logical block and its download segments.
 */
public interface LogicalBlock {

    /**
     * Returns the int type identifier for this logical block.
     * @return int identifying logical block type.
     */
    int getType();

    /**
     * Returns the String short name of this logical block.
     * @return String short name of logical block.
     */
    String getShortName();
    
    /**
     * Returns the String long name of this logical block.
     * @return String long name of logical block.
     */
    String getLongName(); 

    /**
     * Returns the int flash data format of this logical block.
     * @return int flash data format.
     */
    int getFlashDataFormat();

    /**
     * Returns the logical block index number for this logical block.
     * @return the logical block index.
     */
    long getLogicalBlockIndex();

    /**
     * Returns the memory size that has to be erased before this logical block can be flashed.
     * @return erase memory size in bytes.
     */
    long getEraseMemorySize();

    /**
     * Returns a byte indicating the compression method type.
     * @return byte value indicating the compression method.
     */
    byte getCompressionMethod();

    /**
     * Returns the encryption method used for this logical block.
     * @return byte value indicating the encryption method. 
     */
    byte getEncryptionMethod();

    /**
     * Returns the number of flash download segments included in this logical block.
     * @return number of flash download segments.
     */
    long getNumberOfSegments();

    /**
     * Returns the array of {@link LogicalBlockSegment} objects associated to
     * this logical block.
     * @return array of logical block segments.
     */
    LogicalBlockSegment[] getSegments();

    /**
     * Returns a checksum of Flashware without Flash Header (Version, Signature, ...). This checksum must be verified for authenticity.
     * @return byte array containing flashware checksum.
     */
    byte[] getFlashWareChecksum();

    /**
     * Returns a signature of Flashware without Flash Header (Version, Signature, ...).
     * @return byte array containing flashware signature.
     */
    byte[] getFlashWareSignature();

    /**
     * Returns the total size of all flash segments in this logical block.
     * @return total size of logical block.
     */
    long getBinaryDataSize();
}
