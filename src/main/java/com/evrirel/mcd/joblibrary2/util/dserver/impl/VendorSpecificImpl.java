package com.evrirel.mcd.joblibrary2.util.dserver.impl;

import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashJob;
import asam.d.MCDDbFlashSecurities;
import asam.d.MCDDbFlashSegment;
import asam.d.MCDDbFlashSession;
import asam.d.MCDDbIdentDescription;
import asam.d.MCDDbLocation;
import asam.d.MCDDbParameter;
import asam.d.MCDDbResponseParameter;
import asam.d.MCDException;
import asam.d.MCDFlashSegmentIterator;
import asam.d.MCDInterval;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDService;
import asam.d.MCDTextTableElement;
import asam.d.MCDTextTableElements;
import asam.d.MCDValue;

import com.evrirel.mcd.joblibrary2.constants.Others;
import com.evrirel.mcd.joblibrary2.constants.ShortNamePrefix;
import com.evrirel.mcd.joblibrary2.constants.rawvalue.ServiceId;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

/**
 * <p>
 * Vendor specific handling as the standard MCD interface defines it. Vendor implementations
 * override what their D-server does differently.
 * </p>
 * <p>
 * With the standard interface the PDU of a hex service (object type 1190) is the bare PDU, starting
 * with the service identifier, so the hex PDU methods only make sure a PDU is never null.
 * </p>
 */
public abstract class VendorSpecificImpl extends VendorSpecific {

	/** MCDResponseState of a positive response. */
	protected static final int RESPONSE_STATE_POSITIVE = 26625;

	/** MCDResponseState of a negative response. */
	protected static final int RESPONSE_STATE_NEGATIVE = 26626;

	/** Returned when no MCDResponseState can be worked out from the PDUs. */
	protected static final int RESPONSE_STATE_UNDETERMINED = -1;

	/** Parameter type (getType()) of a parameter with nested parameters, e.g. a TABLE-STRUCT. */
	protected static final int PARAMETER_TYPE_STRUCTURE = 17;

	/** MCDDataType of a byte field. */
	protected static final int DATA_TYPE_BYTEFIELD = 3;

	/** Bit of the sub-function byte that suppresses the positive response (ISO 14229). */
	protected static final byte SUPPRESS_POSITIVE_RESPONSE_BIT = (byte) 0x80;

	/** The logger. */
	protected Logger logger = null;

	/** The job this handling is made for. */
	protected AbstractJob abstractJob = null;

	/**
	 * Constructor.
	 *
	 * @param pLogger
	 *          The Logger object to use.
	 * @param pAbstractJob
	 *          The parent Job object.
	 */
	public VendorSpecificImpl(Logger pLogger, AbstractJob pAbstractJob) {
		this.logger = pLogger;
		this.abstractJob = pAbstractJob;
	}

	/**
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific#extractHexRequestPdu(byte[])
	 */
	@Override
	public byte[] extractHexRequestPdu(byte[] pRequestPdu) {
		// A null PDU becomes a fresh empty array. Any other PDU comes back as the same array, not
		// a copy, so changing the result changes the argument. The same holds for the two methods
		// below.
		return (pRequestPdu == null) ? new byte[0] : pRequestPdu;
	}

	/**
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific#extractHexResponsePdu(byte[])
	 */
	@Override
	public byte[] extractHexResponsePdu(byte[] pResponsePdu) {
		// The argument comes back unchanged, so applying this to a bare PDU again gives that PDU,
		// as the contract asks.
		return (pResponsePdu == null) ? new byte[0] : pResponsePdu;
	}

	/**
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific#createHexRequestPdu(byte[])
	 */
	@Override
	public byte[] createHexRequestPdu(byte[] pRequestPdu) {
		// This is the inverse of extractHexRequestPdu here because both return their argument.
		return (pRequestPdu == null) ? new byte[0] : pRequestPdu;
	}

	/**
	 * <p>
	 * A response is negative if it is 7F followed by the service identifier of the request, and
	 * positive if its first byte is the service identifier of the request plus 0x40.
	 * </p>
	 * <p>
	 * For example, request 31 01 02 02 with response 71 01 02 02 gives 26625, with response 7F 31 22
	 * gives 26626; response 7F 22 31 gives -1, since it answers another request.
	 * </p>
	 *
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific#determineResponseStateFromPdus(byte[], byte[])
	 */
	@Override
	public int determineResponseStateFromPdus(byte[] pRequestPdu, byte[] pResponsePdu) {
		// -1 stays unless one of the two checks below matches.
		int responseState = RESPONSE_STATE_UNDETERMINED;

		// A null or empty PDU on either side gives -1 rather than an exception, since index 0 is
		// read below.
		if ((pRequestPdu == null) || (pRequestPdu.length < 1) || (pResponsePdu == null) || (pResponsePdu.length < 1)) {
			this.logger.debug("Response state cannot be determined without request and response PDU.");
		} else if (pResponsePdu[0] == ServiceId.NEGATIVE_RESPONSE_SERVICE_IDENTIFIER) {
			// A negative response of a single byte, or one naming another service, gives -1; it
			// does not go on to the positive check.
			if ((pResponsePdu.length >= 2) && (pResponsePdu[1] == pRequestPdu[0])) {
				responseState = RESPONSE_STATE_NEGATIVE;
			}
		} else if (pResponsePdu[0] == (byte) (pRequestPdu[0] + Others.POSITIVE_RESPONSE_SERVICE_IDENTIFIER_OFFSET)) {
			// The cast keeps the sum within one byte, so a sum above 0xFF wraps and compares like
			// the signed response byte.
			responseState = RESPONSE_STATE_POSITIVE;
		}

		// Logged for every outcome, -1 included, with both PDUs.
		this.logger.debug("Response state determined from PDUs " + Conversions.byteArray2String(pRequestPdu) + " / "
				+ Conversions.byteArray2String(pResponsePdu) + ": " + responseState);

		return responseState;
	}

	/**
	 * A TABLE-STRUCT parameter of type 17 has one structure parameter per table row, named
	 * "TABROW_" plus the short form of the key value (see Conversions.longName2ShortName), e.g.
	 * "TABROW_VWDataSetVersiNumbe" for the key "VW Data Set Version Number". A parameter of any other
	 * type is the structure of the selected row itself.
	 *
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific#getTableStructParameterByTableKeyValue(asam.d.MCDRequestParameters,
	 *      java.lang.String, java.lang.String)
	 */
	@Override
	public MCDRequestParameter getTableStructParameterByTableKeyValue(MCDRequestParameters pRequestParameters,
			String pTableStructParameterName, String pTableKeyValue) throws MCDException {
		// Nothing is checked for null here; by the contract a missing parameter or row ends in an
		// MCDException.
		MCDRequestParameter tableStructParameter = pRequestParameters.getItemByName(pTableStructParameterName);

		// Only type 17 is taken as a table. Any other type, a plain value parameter as well, is
		// returned as found.
		if (tableStructParameter.getType() != PARAMETER_TYPE_STRUCTURE) {
			return tableStructParameter;
		}
		return tableStructParameter.getParameters().getItemByName(
				Conversions.longName2ShortName(ShortNamePrefix.TABLE_ROW, pTableKeyValue));
	}

	/**
	 * The same rule as for request parameters, see
	 * {@link #getTableStructParameterByTableKeyValue(MCDRequestParameters, String, String)}.
	 *
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific#getTableStructParameterByTableKeyValue(asam.d.MCDResponseParameters,
	 *      java.lang.String, java.lang.String)
	 */
	@Override
	public MCDResponseParameter getTableStructParameterByTableKeyValue(MCDResponseParameters pResponseParameters,
			String pTableStructParameterName, String pTableKeyValue) throws MCDException {
		MCDResponseParameter tableStructParameter = pResponseParameters.getItemByName(pTableStructParameterName);

		if (tableStructParameter.getType() != PARAMETER_TYPE_STRUCTURE) {
			return tableStructParameter;
		}
		return tableStructParameter.getParameters().getItemByName(
				Conversions.longName2ShortName(ShortNamePrefix.TABLE_ROW, pTableKeyValue));
	}

	/**
	 * Sets bit 0x80 of the sub-function byte, the byte after the service identifier, in the request
	 * PDU of the service and enters the PDU again. A PDU without sub-function byte stays unchanged.
	 *
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific#setSuppressPositiveResponseUnchecked(asam.d.MCDService)
	 */
	@Override
	public void setSuppressPositiveResponseUnchecked(MCDService pService) throws MCDException {
		MCDRequest request = pService.getRequest();
		MCDValue requestPduValue = request.getPDU();
		byte[] requestPdu = requestPduValue.getBytefield();

		// Without a second byte there is nothing to set. The PDU is not entered again and nothing
		// is thrown.
		if ((requestPdu == null) || (requestPdu.length < 2)) {
			this.logger.warn("Request PDU has no sub-function byte; suppress positive response bit not set.");
			return;
		}

		// The OR keeps the other sub-function bits, e.g. 10 03 becomes 10 83, and a second call
		// leaves 10 83 as it is.
		requestPdu[1] = (byte) (requestPdu[1] | SUPPRESS_POSITIVE_RESPONSE_BIT);
		// The changed bytes go into the value before enterPDU, so the request gets them whether or
		// not getBytefield returned the value's own array.
		requestPduValue.setBytefield(requestPdu);
		request.enterPDU(requestPduValue);

		this.logger.debug("Request PDU with suppress positive response bit: " + Conversions.byteArray2String(requestPdu));
	}

	/**
	 * An element covers the coded values from the lower to the upper limit of its interval, both
	 * included; elements without an interval are skipped. The coded value is compared as given.
	 *
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific#getTextTableElementOfDbParameterByCodedValueUint32(asam.d.MCDDbParameter,
	 *      long)
	 */
	@Override
	public MCDTextTableElement getTextTableElementOfDbParameterByCodedValueUint32(MCDDbParameter pDbParameter, long pCodedValue)
			throws MCDException {
		MCDTextTableElements textTableElements = pDbParameter.getTextTableElements();
		MCDTextTableElement textTableElement = null;
		MCDInterval interval = null;

		// getCount is read on every pass. The first element in index order whose interval covers
		// the value wins, so with overlapping intervals the lower index decides.
		for (long i = 0; i < textTableElements.getCount(); i++) {
			textTableElement = textTableElements.getItemByIndex(i);
			try {
				interval = textTableElement.getInterval();
			} catch (MCDException mcde) {
				// An element without interval maps no coded value.
				continue;
			}
			// Both limits count: interval 0 to 9 covers 0 and 9 but not 10.
			if ((interval.getLowerLimit().getUint32() <= pCodedValue) && (pCodedValue <= interval.getUpperLimit().getUint32())) {
				return textTableElement;
			}
		}

		// A value that no interval covers ends here: it is logged, then null is returned, not an
		// exception.
		this.logger.debug("No TEXTTABLE element of " + pDbParameter.getShortName() + " for coded value " + pCodedValue + ".");
		return null;
	}

	/**
	 * Reads the TEXTTABLE through the generic MCDDbParameter interface.
	 *
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific#getTextTableElementsOfDbParameter(asam.d.MCDDbParameter)
	 */
	@Override
	public MCDTextTableElements getTextTableElementsOfDbParameter(MCDDbParameter pDbParameter) {
		try {
			// An MCDException is logged and turned into null, so callers must check for null.
			return pDbParameter.getTextTableElements();
		} catch (MCDException mcde) {
			this.logger.debug("Error reading TEXTTABLE elements of database parameter.");
			this.logger.logThrowable(mcde);
			return null;
		}
	}

	/**
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific#pduValue2String(asam.d.MCDValue)
	 */
	@Override
	public String pduValue2String(MCDValue pValue) throws MCDException {
		// Code 3 is eA_BYTEFIELD. Only byte fields go through byteArray2String; every other value,
		// PDU or text, goes through getValueAsString.
		if (pValue.getDataType() == DATA_TYPE_BYTEFIELD) {
			return Conversions.byteArray2String(pValue.getBytefield());
		}
		return pValue.getValueAsString();
	}

	/**
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific#getDbFlashSecuritiesOfDbFlashDataBlock(asam.d.MCDDbFlashDataBlock)
	 */
	@Override
	public MCDDbFlashSecurities getDbFlashSecuritiesOfDbFlashDataBlock(MCDDbFlashDataBlock pDbFlashDataBlock) throws MCDException {
		return pDbFlashDataBlock.getDbSecurities();
	}

	/**
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific#getDbFlashJobOfDbFlashSession(asam.d.MCDDbFlashSession,
	 *      asam.d.MCDDbLocation)
	 */
	@Override
	public MCDDbFlashJob getDbFlashJobOfDbFlashSession(MCDDbFlashSession pDbFlashSession, MCDDbLocation pDbLocation)
			throws MCDException {
		return pDbFlashSession.getDbFlashJob(pDbLocation);
	}

	/**
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific#getDbDataPrimitiveOfDbIdentDescription(asam.d.MCDDbIdentDescription,
	 *      asam.d.MCDDbLocation)
	 */
	@Override
	public MCDDbDataPrimitive getDbDataPrimitiveOfDbIdentDescription(MCDDbIdentDescription pDbIdentDescription,
			MCDDbLocation pDbLocation) throws MCDException {
		return pDbIdentDescription.getDbDataPrimitive(pDbLocation);
	}

	/**
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific#getDbResponseParameterOfDbIdentDescription(asam.d.MCDDbIdentDescription,
	 *      asam.d.MCDDbLocation)
	 */
	@Override
	public MCDDbResponseParameter getDbResponseParameterOfDbIdentDescription(MCDDbIdentDescription pDbIdentDescription,
			MCDDbLocation pDbLocation) {
		try {
			// A failure is logged and gives null instead of an exception.
			return pDbIdentDescription.getDbResponseParameter(pDbLocation);
		} catch (MCDException mcde) {
			this.logger.debug("Error determining the response parameter of IDENT-DESC.");
			this.logger.logThrowable(mcde);
			return null;
		}
	}

	/**
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific#createFlashSegmentIterator(asam.d.MCDDbFlashSegment, long)
	 */
	@Override
	public MCDFlashSegmentIterator createFlashSegmentIterator(MCDDbFlashSegment pDbFlashSegment, long pSizeOfDataChunks)
			throws MCDException {
		return pDbFlashSegment.createFlashSegmentIterator(pSizeOfDataChunks);
	}

	/**
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific#removeFlashSegmentIterator(asam.d.MCDDbFlashSegment,
	 *      asam.d.MCDFlashSegmentIterator)
	 */
	@Override
	public void removeFlashSegmentIterator(MCDDbFlashSegment pDbFlashSegment, MCDFlashSegmentIterator pFlashSegmentIterator)
			throws MCDException {
		// A null segment or a null iterator makes this do nothing, so cleanup may call it even
		// when creating the iterator failed.
		if ((pDbFlashSegment != null) && (pFlashSegmentIterator != null)) {
			pDbFlashSegment.removeFlashSegmentIterator(pFlashSegmentIterator);
		}
	}

	/**
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific#getBinaryDataChunkSize(asam.d.MCDFlashSegmentIterator)
	 */
	@Override
	public long getBinaryDataChunkSize(MCDFlashSegmentIterator pFlashSegmentIterator) {
		try {
			// 0 also comes back when the call failed, so a 0 does not prove an empty chunk; the
			// cause is only in the log.
			return pFlashSegmentIterator.getBinaryDataChunkSize();
		} catch (MCDException mcde) {
			this.logger.debug("Error determining size of binary data chunk.");
			this.logger.logThrowable(mcde);
			return 0L;
		}
	}

	/**
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific#getFirstBinaryDataChunk(asam.d.MCDFlashSegmentIterator)
	 */
	@Override
	public byte[] getFirstBinaryDataChunk(MCDFlashSegmentIterator pFlashSegmentIterator) throws MCDException {
		return pFlashSegmentIterator.getFirstBinaryDataChunk();
	}

	/**
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific#getNextBinaryDataChunk(asam.d.MCDFlashSegmentIterator)
	 */
	@Override
	public byte[] getNextBinaryDataChunk(MCDFlashSegmentIterator pFlashSegmentIterator) throws MCDException {
		return pFlashSegmentIterator.getNextBinaryDataChunk();
	}

	/**
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific#hasNextBinaryDataChunk(asam.d.MCDFlashSegmentIterator)
	 */
	@Override
	public boolean hasNextBinaryDataChunk(MCDFlashSegmentIterator pFlashSegmentIterator) throws MCDException {
		return pFlashSegmentIterator.hasNextBinaryDataChunk();
	}
}
