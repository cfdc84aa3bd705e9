package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDAccessKey;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDDiagService;
import asam.d.MCDException;
import asam.d.MCDJob;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDService;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractFlashJobImpl;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

public class MCD3_FlashJobUDS extends AbstractFlashJobImpl {
	/** The FDS project ID of the ECU */
	protected long fdsProjectIdEcu = 0;

	/** The FDS key type of the ECU */
	protected String fdsKeyTypeEcu = null;

	@Override
	protected AbstractJob.JobStatus handleResponse(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, String pDiagComPrimitiveShortName,
								 MCDRequest pRequest, MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResponse pResponse) {
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		MCDAccessKey accessKeyOfResponseLocation = null;
		MCDResponseParameters responseParameters = null;

		logger.trace("Entering handleResponse(...).");

		// For jobs on a DSA server without MCD 3.00 interface the dbLocationAccessKey is used.
		if ((VendorSpecific.getServerVendor() == DServerVendor.DSA) && (!isMcd300Interface) &&
			((pDiagComPrimitiveType == 1200) || (pDiagComPrimitiveType == 1197))) {
			responseLocationAccessKey = dbLocationAccessKey;
		} else {
			try {
				accessKeyOfResponseLocation = pResponse.getAccessKeyOfLocation();
			} catch(MCDException mcde) {
				logger.debug("Error determining access key of response location.");
				logger.logThrowable(mcde);
				return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			}
			if (accessKeyOfResponseLocation == null) {
				logger.debug("MCDResponse.getAccessKeyOfLocation() returned null!");
				return AbstractJob.JobStatus.ERROR;
			}
			try {
				responseLocationAccessKey = accessKeyOfResponseLocation.getString();
			} catch(MCDException mcde) {
				logger.debug("Error getting string for access key of response location.");
				logger.logThrowable(mcde);
				return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			}
		}
		logger.debug("dbLocation of response: " + responseLocationAccessKey);

		// Get response parameters
		try {
			responseParameters = pResponse.getResponseParameters();
		} catch(MCDException mcde) {
			logger.error("Error getting response parameters.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// Types 1193, 1201 and 1202 are accepted and return NO_ERROR without any further handling.
		// Any type not listed here ends the job with ERROR.
		switch (pDiagComPrimitiveType) {
		case 1190:
		case 1198:
			currentJobStatus = handleServiceResponse((MCDDiagService) pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName,
													 pRequest, pRequestParameters, pRequestPdu, pResponse, responseParameters);
			break;
		case 1193:
		case 1201:
		case 1202:
			break;
		case 1197:
		case 1200:
			currentJobStatus = handleJobResponse((MCDJob) pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName,
												 pResponse, responseParameters);
			break;
		default:
			logger.error("Unexpected/unsupported type of diagComPrimitive: " + McdEnumDecoder.decodeMcdObjectType(pDiagComPrimitiveType));
			return AbstractJob.JobStatus.ERROR;
		}

		// finished
		logger.trace("Leaving handleResponse(...).");
		return currentJobStatus;
	}

	@Override
	protected AbstractJob.JobStatus handleServiceResponse(MCDDiagService pDiagService, int pDiagComPrimitiveType, String pServiceShortName,
											  MCDRequest pRequest, MCDRequestParameters pRequestParameters, byte[] pRequestPdu,
											  MCDResponse pResponse, MCDResponseParameters pResponseParameters) {
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		MCDValue responseMessage = null;
		byte[] responsePdu = null;
		String responsePduAsString = null;
		int responseState = -1;

		logger.trace("Entering handleServiceResponse(...).");

		// Get response PDU
		try {
			responseMessage = pResponse.getResponseMessage();
			responsePdu = responseMessage.getBytefield();
			// For type 1190 the raw bytefield is reduced by the vendor helper before it is logged.
			// The same type also takes its response state from the PDUs, further down.
			if (pDiagComPrimitiveType == 1190) {
				responsePdu = vendorSpecific.extractHexResponsePdu(responsePdu);
			}
			responsePduAsString = Conversions.byteArray2String(responsePdu);
			// Truncate long positive TransferData responses for logging.
			if ((responsePduAsString.length() > 59) && (responsePdu[0] == 0x76)) {
				responsePduAsString = responsePduAsString.substring(0, 59) + " ... (truncated for logging)";
			}
			logger.debug("Response PDU: " + responsePduAsString);

			// If TRACE level logging is configured, make sure response data ends up in bus log.
			if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
				// Right-aligns the PDU length in hex inside a bracket four characters wide: " <- [
				// " has 8 characters and is cut to 8 minus the number of hex digits. For a
				// 300-byte PDU, "12C" has 3 digits, so 5 characters " <- [" are kept and the
				// result reads " <- [12C]". A length that needs more than 8 hex digits would make
				// substring throw.
				logger.busTrace(getCurrentJobRuntimeAsString() + " <- [   ".substring(0, 8 - Integer.toHexString(responsePdu.length).length()) +
								Integer.toHexString(responsePdu.length).toUpperCase() + "] " + Conversions.byteArray2String(responsePdu));
			}
		} catch(MCDException mcde) {
			logger.debug("Error getting response message.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// Only type 1190 gets its state from comparing the request and response PDUs. All other
		// types use the state reported by the response object.
		if (pDiagComPrimitiveType != 1190) {
			try {
				// Get the state of the response
				responseState = pResponse.getState();
			} catch(MCDException mcde) {
				logger.debug("Error determining response state.");
				logger.logThrowable(mcde);
				return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			}
		} else {
			responseState = vendorSpecific.determineResponseStateFromPdus(pRequestPdu, responsePdu);
		}
		// Only 26625 (positive) and 26626 (negative) are handled. Any other state is reported as
		// ERROR.
		switch(responseState) {
			case 26625:
				logger.debug("Response is positive.");
				// Type 1198 goes to the database-backed service handler, and every other type that
				// reaches here goes to the hex handler. handleResponse routes only 1190 and 1198
				// into this method.
				if (pDiagComPrimitiveType == 1198) {
					currentJobStatus = handlePositiveServiceResponse((MCDService) pDiagService, pServiceShortName, pRequestParameters,
					                                                 pRequestPdu, pResponse, pResponseParameters, responsePdu);
				} else {
					currentJobStatus = handlePositiveHexServiceResponse(pRequestPdu, responsePdu);
				}
				break;
			case 26626:
				logger.debug("Response is negative.");
				currentJobStatus = handleNegativeServiceResponse(pDiagComPrimitiveType, pResponse, pResponseParameters, responsePdu);
				break;
			default:
				logger.error("Invalid MCDResponseState: " + McdEnumDecoder.decodeMcdResponseState(responseState));
				currentJobStatus = AbstractJob.JobStatus.ERROR;
				break;
		}

		logger.trace("Leaving handleServiceResponse(...).");
		return currentJobStatus;
	}

	@Override
	protected AbstractJob.JobStatus handleJobResponse(MCDJob pJob, int pDiagComPrimitiveType, String pJobShortName, MCDResponse pResponse, MCDResponseParameters pResponseParameters) {
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		int responseState = -1;

		logger.trace("Entering handleJobResponse(...).");

		// Reference to tool-specific trace file
		if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
			logger.busTrace("");
			logger.busTrace("See " + pJobShortName.replaceFirst("SinglJob_", "MCD3_") + "_*.asc for trace of " + pJobShortName + ".");
			logger.busTrace("");
		}

		try {
			// Get the state of the response
			responseState = pResponse.getState();
		} catch(MCDException mcde) {
			logger.debug("Error determining response state.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}
		switch(responseState) {
			case 26625:
				logger.debug("Response is positive.");
				currentJobStatus = handlePositiveJobResponse(pJob, pJobShortName, pResponse, pResponseParameters);
				break;
			case 26626:
				logger.debug("Response is negative.");
				currentJobStatus = handleNegativeJobResponse(pJob, pJobShortName, pResponse, pResponseParameters);
				break;
			default:
				logger.error("Invalid MCDResponseState: " + McdEnumDecoder.decodeMcdResponseState(responseState));
				currentJobStatus = AbstractJob.JobStatus.ERROR;
				break;
		}

		logger.trace("Leaving handleJobResponse(...).");
		return currentJobStatus;
	}

	@Override
	protected AbstractJob.JobStatus handlePositiveJobResponse(MCDJob pJob, String pJobShortName, MCDResponse pResponse, MCDResponseParameters pResponseParameters) {
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;

		logger.trace("Entering handlePositiveJobResponse(...).");

		// Perform job specific action based on job short name
		if (pJobShortName.equals("SinglJob_ChangBaudRate"))
		{
			currentJobStatus = handlePositiveJobResponseChangeBaudRate(pResponseParameters);
		}
		else if (pJobShortName.equals("SinglJob_CheckOwnIdent"))
		{
			currentJobStatus = handlePositiveJobResponseCheckOwnIdents(pResponseParameters);
		}
		else if (pJobShortName.equals("SinglJob_SecurAcces"))
		{
			currentJobStatus = handlePositiveJobResponseSecurityAccess(pResponseParameters);
		}
		else if (pJobShortName.equals("SinglJob_WriteFinge"))
		{
			currentJobStatus = handlePositiveJobResponseWriteFingerprint(pResponseParameters);
		}
		else if (pJobShortName.equals("SinglJob_StartCommu"))
		{
			currentJobStatus = handlePositiveJobResponseStartCommunication(pResponseParameters);
		}
		else
		{
			logger.error("*** UNKNOWN job ***: " + pJobShortName);
			currentJobStatus = AbstractJob.JobStatus.ERROR;
		}

		logger.trace("Leaving handlePositiveJobResponse(...).");
		return currentJobStatus;
	}

	@Override
	protected AbstractJob.JobStatus handlePositiveHexServiceResponse (byte[] pRequestPdu, byte[] pResponsePdu) {
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		byte[] responsePdu = null;
		byte responseServiceIdentifier = 0;
		byte requestServiceIdentifier = 0;

		logger.trace("Entering handlePositiveHexServiceResponse(...).");

		// The PDU passed in has already been through extractHexResponsePdu in
		// handleServiceResponse, so here the vendor extraction runs on it a second time.
		responsePdu = vendorSpecific.extractHexResponsePdu(pResponsePdu);
		// An empty PDU has no service id byte, so it is rejected before index 0 is read.
		if (responsePdu.length < 1) {
			logger.error("Error getting response service id from response PDU with length of " + responsePdu.length + " bytes.");
			return AbstractJob.JobStatus.ERROR;
		}
		responseServiceIdentifier = responsePdu[0];
		// Positive response service ids have bit 0x40 set
		if ((responseServiceIdentifier & 0x40) == 0) {
			logger.error("The extracted response service id (0x" + Conversions.byteArray2String(new byte[] {responseServiceIdentifier}) +
					     ") is not a positive response service identifier!");
			return AbstractJob.JobStatus.ERROR;
		}

		// Removing the 0x40 bit gives back the request service id, so a positive response 0x71
		// maps to the request 0x31. The byte cast keeps the value in byte range so that the switch
		// cases below match.
		requestServiceIdentifier = (byte) (responseServiceIdentifier - 0x40);

		// Perform hex service specific action based on request service identifier
		switch (requestServiceIdentifier)
		{
			case 0x04: // ClearResetEmissionRelatedDiagnosticInformation
				currentJobStatus = handlePositiveHexServiceResponseClearResetEmissionRelatedDiagnosticInformation(responsePdu);
				break;
			case 0x31: // RoutineControl
				currentJobStatus = handlePositiveHexServiceResponseRoutineControl(pRequestPdu, responsePdu);
				break;
			default:
				logger.error("*** UNKNOWN hex service ***: 0x" + Conversions.byteArray2String(new byte[] {responseServiceIdentifier}));
				currentJobStatus = AbstractJob.JobStatus.ERROR;
				break;
		}

		logger.trace("Leaving handlePositiveHexServiceResponse(...).");
		return currentJobStatus;
	}

	@Override
	protected AbstractJob.JobStatus handlePositiveServiceResponse (MCDService pService, String pServiceShortName, MCDRequestParameters pRequestParameters,
													   byte[] pRequestPdu, MCDResponse pResponse, MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		long numberOfResponseParameters = 0;
		String responseMessageString = null;
		byte responseServiceIdentifier = 0;
		byte requestServiceIdentifier = 0;

		logger.trace("Entering handlePositiveServiceResponse(...).");

		// An empty PDU has no service id byte, so it is rejected before index 0 is read.
		if(pResponsePdu.length < 1) {
			logger.error("Error getting response service id from response with length of " + pResponsePdu.length + " bytes.");
			return AbstractJob.JobStatus.ERROR;
		}
		responseServiceIdentifier = pResponsePdu[0];
		// Positive response service ids have bit 0x40 set
		if ((responseServiceIdentifier & 0x40) == 0) {
			logger.error("The extracted response service id (0x" + Conversions.byteArray2String(new byte[] {responseServiceIdentifier}) +
					     ") is not a positive response service identifier!");
			// A service id without the 0x40 bit is reported here as EXCEPTION_CAUGHT, while the
			// hex path reports the same case as ERROR.
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}
		// This is the same mapping as in the hex path. For example, a response 0xC5 gives 0x85 as
		// a byte, which is why the 0x85 case below needs its own (byte) cast.
		requestServiceIdentifier = (byte) (responseServiceIdentifier - 0x40);

		// Check if the response is covered by the database (has response parameters)
		// Ignore responses not covered by database
		try {
			numberOfResponseParameters = pResponseParameters.getCount();
		} catch(MCDException mcde) {
			logger.error("Error determining number of response parameters.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}
		// A response with no parameters is only logged as a warning and still returns NO_ERROR.
		// Because responseMessageString is never assigned, the warning always prints "null".
		if (numberOfResponseParameters == 0) {
			logger.warn("Ignoring response since it is not covered by a database response: " + responseMessageString);
		} else {
			// Perform specific action based on request service identifier
			switch (requestServiceIdentifier)
			{
				case 0x10: // DiagnosticSessionControl
					currentJobStatus = handlePositiveServiceResponseDiagnosticSessionControl(pRequestParameters, pResponseParameters, pResponsePdu);
					break;
				case 0x11: // EcuReset
					currentJobStatus = handlePositiveServiceResponseEcuReset(pRequestParameters, pResponseParameters, pResponsePdu);
					break;
				case 0x04: // ClearResetEmissionRelatedDiagnosticInformation
					currentJobStatus = handlePositiveServiceResponseClearResetEmissionRelatedDiagnosticInformation(pResponsePdu);
					break;
				case 0x22: // ReadDataByIdentifier
					currentJobStatus = handlePositiveServiceResponseReadDataByIdentifierEcuIdentification(pRequestParameters, pResponse);
					break;
				case 0x28: // CommunicationControl
					currentJobStatus = handlePositiveServiceResponseCommunicationControl(pRequestParameters, pResponseParameters, pResponsePdu);
					break;
				case 0x31: // RoutineControl
					currentJobStatus = handlePositiveServiceResponseRoutineControl(pRequestParameters, pResponseParameters, pResponsePdu);
					break;
				case 0x34: // RequestDownload
					currentJobStatus = handlePositiveServiceResponseRequestDownload(pResponseParameters, pResponsePdu);
					break;
				case 0x36: // TransferData
					currentJobStatus = handlePositiveServiceResponseTransferData(pRequestParameters, pRequestPdu, pResponseParameters, pResponsePdu);
					break;
				case 0x37: // RequestTransferExit
					currentJobStatus = handlePositiveServiceResponseRequestTransferExit(pResponsePdu);
					break;
				case (byte) 0x85: // ControlDTCSetting
					currentJobStatus = handlePositiveServiceResponseControlDTCSetting(pRequestParameters, pResponseParameters, pResponsePdu);
					break;
				default:
					logger.error("*** UNKNOWN service ***: " + pServiceShortName);
					currentJobStatus = AbstractJob.JobStatus.ERROR;
					break;
			}
		}

		logger.trace("Leaving handlePositiveServiceResponse(...).");
		return currentJobStatus;
	}

	protected AbstractJob.JobStatus handlePositiveServiceResponseReadDataByIdentifierEcuIdentification(MCDRequestParameters pRequestParameters, MCDResponse pResponse) {
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		MCDResponseParameters responseParameters = null;
		String dataIdentifierRequest = null;
		String dataIdentifierResponse = null;
		MCDResponseParameter param_dataRecord = null;
		MCDResponseParameters params_tableRow = null;

		logger.trace("Entering handlePositiveServiceResponseReadDataByIdentifierEcuIdentification(...).");

		// This reads the parameters from the response again instead of using the ones passed down
		// from handleResponse.
		try {
			responseParameters = pResponse.getResponseParameters();
		} catch(MCDException mcde) {
			logger.error("Error getting response parameters from response.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// Inspect if data identifiers of response and request are equal
		try {
			dataIdentifierRequest = pRequestParameters.getItemByName("Param_RecorDataIdent").getValue().getValueAsString();
		} catch(MCDException mcde) {
			logger.error("Error getting data identifier of request (Param_RecorDataIdent).");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			dataIdentifierResponse = responseParameters.getItemByName("Param_RecorDataIdent").getValue().getValueAsString();
		} catch(MCDException mcde) {
			logger.error("Error getting data identifier of response (Param_RecorDataIdent).");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// The data identifier echoed in the response has to equal the one that was requested. A
		// mismatch is reported as EXCEPTION_CAUGHT even though no exception was thrown.
		if (!dataIdentifierResponse.equals(dataIdentifierRequest)) {
			logger.error("data of response does NOT match request: " + dataIdentifierRequest + " / " + dataIdentifierResponse);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// Get pointer to data record (appropriate Param_DataRecor table line)
		try {
			// Picks out the row of the Param_DataRecor table whose key equals the response's data
			// identifier.
			param_dataRecord = vendorSpecific.getTableStructParameterByTableKeyValue(responseParameters, "Param_DataRecor", dataIdentifierResponse);
		} catch(MCDException mcde) {
			logger.error("Error getting data record of response (Param_DataRecor).");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// Get parameters of data record table row
		try {
			params_tableRow = param_dataRecord.getParameters();
		} catch(MCDException mcde) {
			logger.error("Error getting parameters of data record.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// Perform action based on data identifier
		if (dataIdentifierResponse.equals("FDS_project_data")) {
			currentJobStatus = handleDataRecordEcuIdentificationFdsProjectData(params_tableRow);
		} else {
			logger.error("*** UNKNOWN dataIdentifier ***: " + dataIdentifierResponse);
			currentJobStatus = AbstractJob.JobStatus.ERROR;
		}

		logger.trace("Leaving handlePositiveServiceResponseReadDataByIdentifierEcuIdentification(...).");
		return currentJobStatus;
	}

	/**
	 * Sets fdsProjectIdEcu and fdsKeyTypeEcu from the FDS project data record. If the project ID
	 * is read but the key type is unknown, fdsProjectIdEcu is already updated while fdsKeyTypeEcu
	 * keeps its previous value.
	 */
	protected AbstractJob.JobStatus handleDataRecordEcuIdentificationFdsProjectData(MCDResponseParameters pResponseParametersDataRecord) {
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		byte[] tmpFdsProjectId = null;
		String keyType = null;

		logger.trace("Entering handleDataRecordEcuIdentificationFdsProjectData(...).");

		try {
			tmpFdsProjectId = pResponseParametersDataRecord.getItemByName("Param_FDSProjeID").getValue().getBytefield();
		} catch(MCDException mcde) {
			logger.error("Error getting FDS project ID (Param_FDSProjeID).");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}
		// The project ID bytefield is converted to a long by Conversions.byteArray2Long. Its byte
		// order and overflow behaviour depend on that helper.
		fdsProjectIdEcu = Conversions.byteArray2Long(tmpFdsProjectId);
		logger.info("FDS project ID (dec): " + fdsProjectIdEcu);

		try {
			keyType = pResponseParametersDataRecord.getItemByName("Param_KeyType").getValue().getValueAsString();
		} catch(MCDException mcde) {
			logger.error("Error getting key type (Param_KeyType).");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}
		// "development" maps to "E" and "production" maps to "S". Any other text leaves
		// fdsKeyTypeEcu unchanged, returns ERROR, and the log line below still prints the old
		// value.
		if (keyType.equals("development")) {
			fdsKeyTypeEcu = "E";
		} else if (keyType.equals("production")) {
			fdsKeyTypeEcu = "S";
		} else {
			logger.error("*** UNKNOWN key type ***: " + keyType);
			currentJobStatus = AbstractJob.JobStatus.ERROR;
		}
		logger.info("FDS key type: " + fdsKeyTypeEcu);

		logger.trace("Leaving handleDataRecordEcuIdentificationFdsProjectData(...).");
		return currentJobStatus;
	}
}
