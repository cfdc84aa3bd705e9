package com.evrirel.mcd.joblibrary2.util.logging.impl;

import asam.d.MCDAccessKey;
import asam.d.MCDException;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDResultState;
import asam.d.MCDValue;

import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import com.evrirel.mcd.joblibrary2.util.logging.McdObjectDumper;

/**
 * The {@link McdObjectDumper}: one DEBUG line per MCD object, indented by two blanks per nesting level.
 * A parameter or response that cannot be read is written as such and the dump goes on with the next
 * one.
 */
public class McdObjectDumperImpl implements McdObjectDumper {

	/** The logger to write to. */
	protected Logger logger = null;

	/** The vendor specific handling; <code>null</code> until set. */
	protected VendorSpecific vendorSpecific = null;

	/**
	 * The constructor.
	 * 
	 * @param pLogger
	 *          the logger to write to
	 */
	public McdObjectDumperImpl(final Logger pLogger) {
		this.logger = pLogger;
	}

	/**
	 * Sets the vendor specific handling used to turn response messages into text.
	 * 
	 * @param pVendorSpecific
	 *          the vendor specific handling of the current D-server
	 */
	public void setVendorSpecific(final VendorSpecific pVendorSpecific) {
		this.vendorSpecific = pVendorSpecific;
	}

	/**
	 * Writes each request parameter as &quot;name (data type): value&quot;; a parameter that is not of a
	 * simple data type is followed by its nested parameters, one level deeper.
	 * 
	 * @param pRequestParameters
	 *          the request parameters
	 * @param pIndentLevel
	 *          the indent level of the first lines
	 * @throws MCDException
	 *           if the number of parameters or a parameter cannot be got
	 */
	public void dumpRequestParameters(final MCDRequestParameters pRequestParameters, final int pIndentLevel)
			throws MCDException {
		long numberOfParameters = pRequestParameters.getCount();
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;
		MCDRequestParameters nestedParameters = null;

		// The count and the index are long because getCount returns a long. Getting an item is
		// outside the per-parameter try, so a failure there ends the whole dump with the
		// exception.
		for (long i = 0; i < numberOfParameters; i++) {
			requestParameter = pRequestParameters.getItemByIndex(i);
			try {
				// A complex parameter may have no value of its own.
				try {
					value = requestParameter.getValue();
				} catch (MCDException mcde) {
					// Without this reset, the value of the previous parameter would be printed for
					// this one.
					value = null;
				}
				// A parameter without a value, or of a type other than a simple one, is written by
				// name (with its type if known) and followed by its nested parameters.
				if ((value != null) && McdObjectDumperImpl.isSimpleDataType(value.getDataType())) {
					this.debug(pIndentLevel, requestParameter.getShortName() + " ("
							+ McdEnumDecoder.decodeMcdDataType(value.getDataType()) + "): " + this.valueToString(value));
				} else {
					this.debug(pIndentLevel, requestParameter.getShortName()
							+ ((value != null) ? " (" + McdEnumDecoder.decodeMcdDataType(value.getDataType()) + ")" : ""));
					nestedParameters = requestParameter.getParameters();
					if (nestedParameters != null) {
						// Recursion goes as deep as the parameters are nested, and each level
						// indents by two more blanks.
						this.dumpRequestParameters(nestedParameters, pIndentLevel + 1);
					}
				}
			} catch (MCDException mcde) {
				// The index is zero-based. An unreadable parameter is written as such and the loop
				// goes on with the next one.
				this.debug(pIndentLevel, "Parameter " + i + " cannot be read: " + mcde.getMessage());
			}
		}
	}

	/**
	 * Writes type and execution state of the result, then each response with its location, state and
	 * response message, and with pWithResponseParameters also its response parameters like
	 * {@link #dumpRequestParameters(MCDRequestParameters, int)} does.
	 * 
	 * @param pResult
	 *          the result
	 * @param pIndentLevel
	 *          the indent level of the first line
	 * @param pWithResponseParameters
	 *          <code>true</code> to write the response parameters of each response too
	 * @throws MCDException
	 *           if the result or the number of its responses cannot be read
	 */
	public void dumpResult(final MCDResult pResult, final int pIndentLevel, final boolean pWithResponseParameters)
			throws MCDException {
		MCDResultState resultState = pResult.getResultState();
		MCDResponses responses = null;
		long numberOfResponses = 0;
		MCDResponse response = null;
		MCDAccessKey accessKey = null;
		MCDResponseParameters responseParameters = null;

		this.debug(pIndentLevel, "RESULT (" + McdEnumDecoder.decodeMcdResultType(pResult.getType()) + ")"
				+ ((resultState != null) ? ", execution state: "
						+ McdEnumDecoder.decodeMcdExecutionState(resultState.getExecutionState()) : ""));
		// hasError is checked first, and getError is then checked for null so the error line never
		// dereferences a missing error.
		if (pResult.hasError() && (pResult.getError() != null)) {
			this.debug(pIndentLevel + 1, "Error: code " + pResult.getError().getCode() + " ("
					+ pResult.getError().getCodeDescription() + ")");
		}

		responses = pResult.getResponses();
		// Without responses the count stays 0, the loop is skipped and the null responses are
		// never used.
		if (responses != null) {
			numberOfResponses = responses.getCount();
		}
		for (long i = 0; i < numberOfResponses; i++) {
			try {
				response = responses.getItemByIndex(i);
				accessKey = response.getAccessKeyOfLocation();
				this.debug(pIndentLevel + 1, "RESPONSE " + i + ((accessKey != null) ? " of " + accessKey.getString() : "")
						+ ", state: " + McdEnumDecoder.decodeMcdResponseState(response.getState()));
				// Layout: the result is at the given indent, each response one level deeper, and
				// its message and parameters two levels deeper.
				this.debug(pIndentLevel + 2, "Response message: " + this.pduToString(response.getResponseMessage()));

				if (pWithResponseParameters) {
					responseParameters = response.getResponseParameters();
					if (responseParameters != null) {
						this.dumpResponseParameters(responseParameters, pIndentLevel + 2);
					}
				}
			} catch (MCDException mcde) {
				// An unreadable response is written as such and the dump goes on with the next
				// response.
				this.debug(pIndentLevel + 1, "Response " + i + " cannot be read: " + mcde.getMessage());
			}
		}
	}

	/**
	 * Writes each response parameter as &quot;name (data type): value&quot;; a parameter that is not of a
	 * simple data type is followed by its nested parameters, one level deeper.
	 * 
	 * @param pResponseParameters
	 *          the response parameters
	 * @param pIndentLevel
	 *          the indent level of the first lines
	 * @throws MCDException
	 *           if the number of parameters or a parameter cannot be got
	 */
	protected void dumpResponseParameters(final MCDResponseParameters pResponseParameters, final int pIndentLevel)
			throws MCDException {
		long numberOfParameters = pResponseParameters.getCount();
		MCDResponseParameter responseParameter = null;
		int dataType = 0;
		MCDResponseParameters nestedParameters = null;

		for (long i = 0; i < numberOfParameters; i++) {
			responseParameter = pResponseParameters.getItemByIndex(i);
			try {
				dataType = responseParameter.getDataType();
				if (McdObjectDumperImpl.isSimpleDataType(dataType)) {
					this.debug(pIndentLevel, responseParameter.getShortName() + " ("
							+ McdEnumDecoder.decodeMcdDataType(dataType) + "): " + this.valueToString(responseParameter.getValue()));
				} else {
					this.debug(pIndentLevel, responseParameter.getShortName() + " (" + McdEnumDecoder.decodeMcdDataType(dataType) + ")");
					nestedParameters = responseParameter.getParameters();
					if (nestedParameters != null) {
						this.dumpResponseParameters(nestedParameters, pIndentLevel + 1);
					}
				}
			} catch (MCDException mcde) {
				this.debug(pIndentLevel, "Parameter " + i + " cannot be read: " + mcde.getMessage());
			}
		}
	}

	/**
	 * Tells whether a data type is a simple one, which has a value of its own and no nested parameters:
	 * the codes 1 to 14 (A_ASCIISTRING to A_UNICODE2STRING) and 19 (A_BOOLEAN).
	 * 
	 * @param pDataType
	 *          the MCD data type code
	 * @return <code>true</code> for a simple data type
	 */
	protected static boolean isSimpleDataType(final int pDataType) {
		// Any other code, 0 included, counts as complex. Its value is not written, and its nested
		// parameters are dumped instead.
		return ((pDataType >= 1) && (pDataType <= 14)) || (pDataType == 19);
	}

	/**
	 * Gets a value as text; a byte field as hex bytes.
	 * 
	 * @param pValue
	 *          the value
	 * @return the value as text
	 * @throws MCDException
	 *           if the value cannot be read
	 */
	protected String valueToString(final MCDValue pValue) throws MCDException {
		if (pValue == null) {
			return "null";
		}
		// Data type 3 is written from its raw bytes instead of through getValueAsString.
		if (pValue.getDataType() == 3) {
			return Conversions.byteArray2String(pValue.getBytefield());
		}
		return pValue.getValueAsString();
	}

	/**
	 * Gets a PDU value as text, through the vendor specific handling once it is set, otherwise as hex
	 * bytes.
	 * 
	 * @param pPdu
	 *          the PDU value
	 * @return the PDU as text
	 * @throws MCDException
	 *           if the value cannot be read
	 */
	protected String pduToString(final MCDValue pPdu) throws MCDException {
		if (pPdu == null) {
			// A missing PDU gives an empty text here, while a missing value gives "null" in
			// valueToString.
			return "";
		}
		if (this.vendorSpecific != null) {
			// The vendor conversion is used only after setVendorSpecific has been called with a
			// non-null handler. Before that, PDUs are written as hex bytes.
			return this.vendorSpecific.pduValue2String(pPdu);
		}
		return Conversions.byteArray2String(pPdu.getBytefield());
	}

	/**
	 * Writes a line at DEBUG, indented by two blanks per level.
	 * 
	 * @param pIndentLevel
	 *          the indent level
	 * @param pText
	 *          the text
	 */
	protected void debug(final int pIndentLevel, final String pText) {
		StringBuilder line = new StringBuilder();

		// An indent level of 0 or below gives no indent.
		for (int i = 0; i < pIndentLevel; i++) {
			line.append("  ");
		}
		// Every line goes through the DEBUG level, so below DEBUG nothing is written. The MCD
		// objects are still read and the lines are still built.
		this.logger.debug(line.append(pText).toString());
	}
}
