package com.evrirel.mcd.joblibrary2.flash.impl;

import asam.d.MCDDatabaseException;
import asam.d.MCDDbFlashSegment;
import asam.d.MCDException;
import asam.d.MCDFlashSegmentIterator;
import asam.d.MCDJobApi;
import asam.d.MCDParameterizationException;

import com.evrirel.mcd.joblibrary2.flash.FlashSegmentIterator;
import com.evrirel.mcd.joblibrary2.jobs.AbstractFlashJob;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

/**
 * <p>
 * Default implementation of the interface for an iterator of (binary) data chunks containing the binary data of a flash
 * segment (TD_FLSE).
 * </p>
 * 
 */
public class FlashSegmentIteratorImpl implements FlashSegmentIterator {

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
	 * Instance variable for the vendor specific flash segment iterator.
	 * </p>
	 */
	protected MCDFlashSegmentIterator flashSegmentIterator = null;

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
	public FlashSegmentIteratorImpl(Logger pLogger, AbstractFlashJob pFlashJob, MCDJobApi pJobApi,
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

		logger.trace("Entering initialize(...).");

		// create a new flash segment iterator instance
		if (dbFlashSegment == null) {
			// Both validation failures are raised as a parameterization exception built through
			// the job's object manager, so callers see the same exception type for a null segment
			// and a bad size.
			parameterizationException = (MCDParameterizationException) flashJob.getMcdObjectManager()
					.createManagedException(1051, 49172, "parameter out of range", 0,
							"MCDDbFlashSegment must not be null!", 2051);
			throw parameterizationException;
		}
		// The upper bound keeps the size within int range, since chunks are byte arrays; zero or
		// negative sizes are rejected before any vendor iterator exists, so a failed check leaves
		// flashSegmentIterator null.
		if (sizeOfDataChunks < 1L || sizeOfDataChunks > Integer.MAX_VALUE) {
			parameterizationException = (MCDParameterizationException) flashJob.getMcdObjectManager()
					.createManagedException(1051, 49172, "parameter out of range", 0,
							"Size of data chunks must be in range [1..2147483647], but is " + sizeOfDataChunks + ".",
							2051);
			throw parameterizationException;
		}

		// Only after this call do the other methods use the vendor iterator; before it,
		// getBinaryDataChunkSize returns 0, hasNextBinaryDataChunk returns false and the get
		// methods throw.
		flashSegmentIterator = flashJob.getVendorSpecific().createFlashSegmentIterator(dbFlashSegment,
				sizeOfDataChunks);

		logger.trace("Leaving initialize(...).");

	}

	/**
	 * {@inheritDoc}
	 */
	public void remove() {
		try {
			// Failures here are logged and swallowed, so remove() never throws even though the
			// interface declares MCDException.
			flashJob.getVendorSpecific().removeFlashSegmentIterator(dbFlashSegment, flashSegmentIterator);
		} catch (MCDException mcde) {
			logger.error("Error removing flash segment iterator!");
			logger.logThrowable(mcde);
		}
		// flashSegmentIterator is not cleared here, so after remove() the other methods still
		// reach the vendor iterator that was just handed back for removal.
		dbFlashSegment = null;
		sizeOfDataChunks = 0L;
	}

	/**
	 * {@inheritDoc}
	 */
	public long getBinaryDataChunkSize() {
		long binaryDataChunkSize = 0L;
		if (flashSegmentIterator != null) {
			// The size comes from the vendor iterator rather than from sizeOfDataChunks, so it
			// reflects whatever length the vendor reports for the current chunk.
			binaryDataChunkSize = flashJob.getVendorSpecific().getBinaryDataChunkSize(flashSegmentIterator);
		}
		return binaryDataChunkSize;
	}

	/**
	 * {@inheritDoc}
	 */
	public byte[] getFirstBinaryDataChunk() throws MCDException {

		MCDDatabaseException databaseException = null;

		// check that the iterator has been initialized
		if (flashSegmentIterator == null) {
			// Calling a get method before initialize() is reported as a database exception rather
			// than a parameterization exception.
			databaseException = (MCDDatabaseException) flashJob.getMcdObjectManager().createManagedException(
					1029, 57368, "While getting segments of flash data (file) the end was already reached.", 0,
					"The method initialize() must have been called before any call of the method getFirstBinaryDataChunk()!",
					2051);
			throw databaseException;
		}

		// get first binary data chunk
		currentBinaryDataChunk = flashJob.getVendorSpecific().getFirstBinaryDataChunk(flashSegmentIterator);

		return currentBinaryDataChunk;

	}

	/**
	 * {@inheritDoc}
	 */
	public byte[] getNextBinaryDataChunk() throws MCDException {

		MCDDatabaseException databaseException = null;

		// check that the iterator has been initialized
		if (flashSegmentIterator == null) {
			databaseException = (MCDDatabaseException) flashJob.getMcdObjectManager().createManagedException(
					1029, 57368, "While getting segments of flash data (file) the end was already reached.", 0,
					"The method initialize() must have been called before any call of the method getNextBinaryDataChunk()!",
					2051);
			throw databaseException;
		}

		// get next binary data chunk
		currentBinaryDataChunk = flashJob.getVendorSpecific().getNextBinaryDataChunk(flashSegmentIterator);

		return currentBinaryDataChunk;

	}

	/**
	 * {@inheritDoc}
	 */
	public boolean hasNextBinaryDataChunk() throws MCDException {

		boolean hasNextBinaryDataChunk = false;

		// no iterator, no data
		if (flashSegmentIterator == null) {
			return false;
		}

		// has next binary data chunk
		hasNextBinaryDataChunk = flashJob.getVendorSpecific().hasNextBinaryDataChunk(flashSegmentIterator);

		return hasNextBinaryDataChunk;

	}

}
