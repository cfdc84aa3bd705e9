package com.evrirel.mcd.joblibrary2.flash.impl;

import asam.d.MCDDatabaseException;
import asam.d.MCDDbFlashSegment;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDParameterizationException;
import asam.d.MCDProgramViolationException;

import com.evrirel.mcd.joblibrary2.flash.FlashSegmentIterator;
import com.evrirel.mcd.joblibrary2.jobs.AbstractFlashJob;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

import java.nio.ByteBuffer;

/**
 * <p>
 * Legacy implementation of the interface for an iterator of (binary) data chunks containing the binary data of a flash
 * segment (TD_FLSE).
 * </p>
 * 
 */
public class FlashSegmentIteratorLegacyImpl implements FlashSegmentIterator {

	/**
	 * <p>
	 * Instance variable for the logger (Logger).
	 * </p>
	 */
	private Logger logger = null;

	/**
	 * <p>
	 * Instance variable for the reference to this flash job (AbstractFlashJob).
	 * </p>
	 */
	protected AbstractFlashJob flashJob = null;

	/**
	 * <p>
	 * Instance variable for the reference to an interface to this MCD-2D API job implementing the MCD JOB-API
	 * (MCDJobApi) offering the main function sets available to Diagnostic Jobs.
	 * </p>
	 */
	protected MCDJobApi jobApi = null;

	/**
	 * <p>
	 * Instance variable for the database handle (MCDDbFlashSegment).
	 * </p>
	 */
	protected MCDDbFlashSegment dbFlashSegment = null;

	/**
	 * <p>
	 * Instance variable for the size of data chunks (long).
	 * </p>
	 */
	protected long sizeOfDataChunks = 0L;

	/**
	 * <p>
	 * Instance variable for the buffer wrapping the binary data of the flash segment.
	 * </p>
	 */
	protected ByteBuffer binaryDataBuffer = null;

	/**
	 * <p>
	 * Instance variable for the current iterated binary data chunk.
	 * </p>
	 */
	protected byte[] currentBinaryDataChunk = null;

	/**
	 * <p>
	 * Creates a new MCD-2D API flash segment iterator instance.
	 * </p>
	 * 
	 * @param pLogger
	 *            the logging facility to be used (Logger)
	 * @param pFlashJob
	 *            the reference to this flash job (AbstractFlashJob)
	 * @param pJobApi
	 *            the reference to an interface to this MCD-2D API job implementing the MCD JOB-API (MCDJobApi)
	 *            offering the main function sets available to Diagnostic Jobs
	 * @param pDbFlashSegment
	 *            the database handle (MCDDbFlashSegment)
	 * @param pSizeOfDataChunks
	 *            the size of data chunks (long)
	 */
	public FlashSegmentIteratorLegacyImpl(Logger pLogger, AbstractFlashJob pFlashJob, MCDJobApi pJobApi,
			MCDDbFlashSegment pDbFlashSegment, long pSizeOfDataChunks) {
		logger = pLogger;
		flashJob = pFlashJob;
		jobApi = pJobApi;
		dbFlashSegment = pDbFlashSegment;
		sizeOfDataChunks = pSizeOfDataChunks;
	}

	/**
	 * {@inheritDoc}
	 */
	public void initialize() throws MCDException {

		MCDParameterizationException parameterizationException = null;

		byte[] binaryData = null;

		logger.trace("Entering initialize(...).");

		// validate the flash segment and the chunk size
		if (dbFlashSegment == null) {
			parameterizationException = (MCDParameterizationException) flashJob.getMcdObjectManager()
					.createManagedException(1051, 49172, "parameter out of range", 0,
							"MCDDbFlashSegment must not be null!", 2051);
			throw parameterizationException;
		}
		// Chunks are allocated with an int cast of this size, so values above Integer.MAX_VALUE
		// must be rejected here or the cast would wrap.
		if (sizeOfDataChunks < 1L || sizeOfDataChunks > Integer.MAX_VALUE) {
			parameterizationException = (MCDParameterizationException) flashJob.getMcdObjectManager()
					.createManagedException(1051, 49172, "parameter out of range", 0,
							"Size of data chunks must be in range [1..2147483647], but is " + sizeOfDataChunks + ".",
							2051);
			throw parameterizationException;
		}

		// The whole segment is held in memory at once and wrapped without copying, so chunks are
		// sliced from a single array.
		binaryData = dbFlashSegment.getBinaryData();
		binaryDataBuffer = ByteBuffer.wrap(binaryData);

		logger.trace("Leaving initialize(...).");

	}

	/**
	 * {@inheritDoc}
	 */
	public void remove() {
		// After remove() the buffer is null, so hasNextBinaryDataChunk returns false and both get
		// methods throw.
		dbFlashSegment = null;
		sizeOfDataChunks = 0L;
		binaryDataBuffer = null;
	}

	/**
	 * {@inheritDoc}
	 */
	public long getBinaryDataChunkSize() {
		long binaryDataChunkSize = 0L;
		if (binaryDataBuffer != null) {
			// Returns the full chunk size while enough bytes remain and the shorter tail
			// otherwise. Example: 10 bytes with size 4 gives 4, 4, then 2, and 0 once the buffer
			// is exhausted.
			if (binaryDataBuffer.remaining() >= sizeOfDataChunks) {
				binaryDataChunkSize = sizeOfDataChunks;
			} else {
				binaryDataChunkSize = binaryDataBuffer.remaining();
			}
		}
		return binaryDataChunkSize;
	}

	/**
	 * {@inheritDoc}
	 */
	public byte[] getFirstBinaryDataChunk() throws MCDException {

		MCDDatabaseException databaseException = null;

		// check that the iterator has been initialized
		if (binaryDataBuffer == null) {
			databaseException = (MCDDatabaseException) flashJob.getMcdObjectManager().createManagedException(
					1029, 57368, "While getting segments of flash data (file) the end was already reached.", 0,
					"The method initialize() must have been called before any call of the method getFirstBinaryDataChunk()!",
					2051);
			throw databaseException;
		}

		// get first binary data chunk
		if (binaryDataBuffer.position() > 0) {
			binaryDataBuffer.position(0);
		}
		if (binaryDataBuffer.remaining() >= sizeOfDataChunks) {
			// The cast is safe only because initialize() capped sizeOfDataChunks at
			// Integer.MAX_VALUE.
			currentBinaryDataChunk = new byte[(int) sizeOfDataChunks];
		} else {
			currentBinaryDataChunk = new byte[binaryDataBuffer.remaining()];
		}
		// get() fills the whole array and advances the position by its length; the returned buffer
		// is the same instance.
		binaryDataBuffer = binaryDataBuffer.get(currentBinaryDataChunk);

		return currentBinaryDataChunk;

	}

	/**
	 * {@inheritDoc}
	 */
	public byte[] getNextBinaryDataChunk() throws MCDException {

		MCDDatabaseException databaseException = null;
		MCDProgramViolationException programViolationException = null;

		// check that the iterator has been initialized
		if (binaryDataBuffer == null) {
			databaseException = (MCDDatabaseException) flashJob.getMcdObjectManager().createManagedException(
					1029, 57368, "While getting segments of flash data (file) the end was already reached.", 0,
					"The method initialize() must have been called before any call of the method getNextBinaryDataChunk()!",
					2051);
			throw databaseException;
		}
		// Position 0 means getFirstBinaryDataChunk has not run yet. An empty segment also stays at
		// position 0, but hasNextBinaryDataChunk already returns false for it.
		if (binaryDataBuffer.position() == 0) {
			programViolationException = (MCDProgramViolationException) flashJob
					.getMcdObjectManager()
					.createManagedException(
							1052,
							53333,
							"Indicates that the related actions or services have been executed in wrong sequence. Correct sequences are describe in the specification document.",
							0,
							"The method getFirstBinaryDataChunk() must have been called before any call of the method getNextBinaryDataChunk()!",
							2051);
			throw programViolationException;
		}

		// get next binary data chunk (the last chunk may be shorter)
		if (binaryDataBuffer.remaining() < sizeOfDataChunks) {
			currentBinaryDataChunk = new byte[binaryDataBuffer.remaining()];
		}
		binaryDataBuffer = binaryDataBuffer.get(currentBinaryDataChunk);

		return currentBinaryDataChunk;

	}

	/**
	 * {@inheritDoc}
	 */
	public boolean hasNextBinaryDataChunk() {

		boolean hasNextBinaryDataChunk = false;

		// no buffer, no data
		if (binaryDataBuffer == null) {
			return false;
		}

		// has next binary data chunk
		if (binaryDataBuffer.hasRemaining()) {
			hasNextBinaryDataChunk = true;
		}

		return hasNextBinaryDataChunk;

	}

}
