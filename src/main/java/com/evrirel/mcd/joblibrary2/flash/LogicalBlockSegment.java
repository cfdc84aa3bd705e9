package com.evrirel.mcd.joblibrary2.flash;

/**
 * One download segment; the binary data may or may not be compressed, and isCompressed tells
 * which.
 */
public interface LogicalBlockSegment {

    /**
     * Returns whether the binary data of this segment is compressed.
     * @return true if the binary data is compressed.
     */
    boolean isCompressed();
    
    /**
     * Returns the source start address of flash segment. 
     * @return source start address.
     */
    long getSourceStartAddress();
    
    /**
     * Returns the size of the uncompressed binary data within this segment.
     * @return size of uncompressed data.
     */
    long getUncompressedSize(); 
    
    /**
     * Returns the size of the compressed binary data within this segment.
     * @return size of compressed data in bytes.
     * @throws UnsupportedOperationException if the compressed size is not available.
     */
    long getCompressedSize() throws UnsupportedOperationException;

    /**
     * Returns the binary data array of this segment.
     * The binary data array can contain data that is compressed or uncompressed.
     * @return byte array of binary data for flashing.
     */
    byte[] getBinaryData();
    
    /**
     * Returns the size of the binary data array of this segment.
     * @return size of binary data in bytes.
     */
    long getBinaryDataSize();

}
