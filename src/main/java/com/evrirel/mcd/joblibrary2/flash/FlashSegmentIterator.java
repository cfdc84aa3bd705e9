package com.evrirel.mcd.joblibrary2.flash;

import asam.d.MCDException;

/**
 * Interface for an iterator of (binary) data chunks containing the binary data of a flash segment (TD_FLSE).
 * <p>
 * The following list illustrates how to use this interface:
 * </p>
 * 
 * <pre>
 * public void transferFlashSegment(com.evrirel.mcd.joblibrary2.flash.FlashSegmentIterator pIterator) throws MCDException {
 * 	long binaryDataChunkSize = 0L;
 * 	byte[] binaryDataChunk = null;
 * 
 * 	// initialize flash segment iterator
 * 	pIterator.initialize();
 * 
 * 	// get binary data chunk size
 * 	binaryDataChunkSize = pIterator.getBinaryDataChunkSize();
 * 
 * 	// get first binary data chunk
 * 	binaryDataChunk = pIterator.getFirstBinaryDataChunk();
 * 
 * 	// flash segment transfer
 * 	flash(binaryDataChunkSize, binaryDataChunk);
 * 
 * 	// flash remaining flash segment data in binary data chunks
 * 	while (pIterator.hasNextBinaryDataChunk()) {
 * 		binaryDataChunk = pIterator.getNextBinaryDataChunk();
 * 		flash(binaryDataChunkSize, binaryDataChunk);
 * 	}
 * 
 * 	// remove flash segment iterator
 * 	pIterator.remove();
 * }
 * </pre>
 * 
 */
public interface FlashSegmentIterator {

	/**
	 * Maximum size of flash session supported by the legacy MCD-2D iterator:
	 * 20971520 [B] = 20 [MB] &times; 1024 [KB] &times; 1024 [B] [KB]<sup>-1</sup>
	 */
	public static final long MAXIMUM_SIZE_OF_FLASH_SESSION_SUPPORTED_BY_LEGACY_ITERATOR = 20971520L;

	/**
	 * <p>
	 * Initializes this flash segment iterator instance.
	 * </p>
	 * <p>
	 * <b>Note: The specified size of the data chunks must not be zero!</b>
	 * </p>
	 * 
	 * @throws MCDException
	 *             if an error occurred
	 */
	public void initialize() throws MCDException;

	/**
	 * <p>
	 * Removes this flash segment iterator and releases its resources.
	 * </p>
	 * 
	 * @throws MCDException
	 *             if an error occurred
	 */
	public void remove() throws MCDException;

	/**
	 * <p>
	 * Returns the binary size of the len (length) of the current iterated data chunk.
	 * </p>
	 * 
	 * @return the binary size of the len (length) of the current iterated data chunk
	 */
	public long getBinaryDataChunkSize();

	/**
	 * <p>
	 * Returns the first data chunk of the binary data of the iterated flash segment.
	 * </p>
	 * <p>
	 * <b>Note: Calling this method restarts the iteration on the first data chunk of the flash segment!</b>
	 * </p>
	 * 
	 * @return the first data chunk of the binary data of the iterated flash segment
	 * @throws MCDException
	 *             if an error occurred
	 */
	public byte[] getFirstBinaryDataChunk() throws MCDException;

	/**
	 * <p>
	 * Returns the next data chunk of the binary data of the iterated flash segment.
	 * </p>
	 * 
	 * @return the next data chunk of the binary data of the iterated flash segment
	 * @throws MCDException
	 *             if an error occurred
	 */
	public byte[] getNextBinaryDataChunk() throws MCDException;

	/**
	 * <p>
	 * Returns <code>true</code> if the iteration has more binary data chunks.
	 * </p>
	 * 
	 * @return <code>true</code> if the iteration has more binary data chunks
	 * @throws MCDException
	 *             if an error occurred
	 */
	public boolean hasNextBinaryDataChunk() throws MCDException;

}
