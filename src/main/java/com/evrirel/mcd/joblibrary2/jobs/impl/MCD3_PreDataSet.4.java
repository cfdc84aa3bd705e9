package com.evrirel.mcd.joblibrary2.jobs.impl;

import asam.d.MCDException;
import asam.d.MCDFlashJob;
import asam.d.MCDJob;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDService;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDStartCommunication;
import asam.d.MCDStopCommunication;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

/**
 * Perform Pre Data Set.
 *
 */
public class MCD3_PreDataSet
extends AbstractSingleEcuJobImpl {

	// protocol parameter settings
	protected boolean isModifyTimingEnabled = false;

	// protocol parameter handling
	protected long savedNumberOfErrorRepetitions = 0;

	protected long savedStandTiminP2Serve       = 0;
	protected long savedExtenTiminP2Serve       = 0;

	protected long savedP3CanClientPhys         = 0;
	protected long savedP3CanClientFunc         = 0;
	protected long savedCanTransmissionTime     = 0;
	protected long savedStMinOverride           = 0;
	protected long savedRequestTime             = 0;

	// other global variables
	protected MCDJob securityAccess                   = null;
	protected MCDJob writeFingerprint                 = null;

	protected MCDJob dataSet                      = null;

	protected MCDProtocolParameterSet protocolParameterSet = null;
	protected MCDRequestParameters protocolParameters = null;

	/**
	 * Maximum block size of the transport layer; limited to 1012 bytes
	 * for EDIC hardware with EIDBSS firmware.
	 */
	protected long maximumBlockSizeTransportLayer = 4095;

	/**
	 * Builds the protocol parameter set, detects the firmware kind and saves the starting COMPARAM
	 * values; returns EXCEPTION_CAUGHT at the first step that throws, leaving later fields at
	 * their previous values.
	 */
	protected AbstractJob.JobStatus prepareProtocolParameterSet() {
		MCDRequest protocolParameterSetRequest = null;
		MCDRequestParameter comParam           = null;
		MCDValue            paramValue         = null;
		String              modifyTiming       = null;

		logger.trace("Entering prepareProtocolParameterSet(...).");

		try{
			// get protocol parameter set
			protocolParameterSet = (MCDProtocolParameterSet) mcdObjectManager.createManagedDiagComPrimitiveByType(1193);
		}
		catch(MCDException mcde) {
			logger.debug("Error creating ProtocolParameterSet!");
			logger.logThrowable(mcde);

			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			// fetch values of COMPARAMs from interface
			protocolParameterSet.fetchValuesFromInterface();
		}
		catch(MCDException mcde) {
			logger.debug("Error fetching COMPARAM values from interface!");
			logger.logThrowable(mcde);

			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			// get request, which wraps the COMPARAMs
			protocolParameterSetRequest = protocolParameterSet.getRequest();
		}
		catch(MCDException mcde) {
			logger.debug("Error getting request of ProtocolParameterSet!");
			logger.logThrowable(mcde);

			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			// get all COMPARAMs
			protocolParameters = protocolParameterSetRequest.getRequestParameters();
		}
		catch(MCDException mcde) {
			logger.debug("Error getting COMPARAMs from ProtocolParameterSet request!");
			logger.logThrowable(mcde);

			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// The lookup of "CP_ModifyTiming" doubles as the firmware probe: if it throws, the
		// proprietary COMPARAM names are assumed, so isPduApiUsed must be set only after the
		// lookup succeeds.
		try {
			// PDU-API compliant firmware?
			comParam = protocolParameters.getItemByName("CP_ModifyTiming");

			isPduApiUsed = true;

			logger.info("Using PDU-API firmware with ISO 22900-2 COMPARAMs.");

			paramValue = comParam.getValue();

			modifyTiming = paramValue.getValueAsString();

			// Only the exact, case-sensitive text "Enabled" turns modify timing on; any other
			// value leaves it off.
			if(modifyTiming.equals("Enabled")) {
				isModifyTimingEnabled = true;
			}
			else {
				isModifyTimingEnabled = false;
			}
		}
		catch(MCDException mcde) {
			// Reached on any MCDException in the try block, including a failure reading the value
			// after the lookup succeeded, so that case is also treated as the proprietary
			// firmware.
			isPduApiUsed = false;

			// using Softing EIDBSS firmware with proprietary COMPARAMs
			logger.info("Using Softing EIDBSS firmware with proprietary COMPARAMs.");

			// Limit maximumBlockSizeTransportLayer to match limitation of EDIC hardware with EIDBSS
			// firmware.
			if(maximumBlockSizeTransportLayer > 1012) {
				// The level check only guards the messages; the block size is cut to 1012 whatever
				// the log level, e.g. the default 4095 becomes 1012.
				if(logger.getLogLevel().compareTo(Logger.LogLevel.INFO) >= 0) {
					logger.info("maximumBlockSizeTransportLayer (" + maximumBlockSizeTransportLayer + ") exceeds buffer limit of EDIC hardware with EIDBSS firmware (" + 1012 + " bytes)!");
					logger.info("Limiting maximumBlockSizeTransportLayer to 1012 bytes.");
				}

				maximumBlockSizeTransportLayer = 1012;
			}
		}

		// Must run after the firmware probe, because the COMPARAM names read below depend on
		// isPduApiUsed.
		logger.debug("Saving initial COMPARAM values.");

		try {
			// store configured P2/P6
			if(isPduApiUsed) {
				savedCanTransmissionTime      = getProtocolParameterUint32(protocolParameterSet, protocolStack.shortNameOfComParamCanOrNetworkTransmissionTime);
				savedP3CanClientPhys          = getProtocolParameterUint32(protocolParameterSet, "CP_P3Phys");
				savedP3CanClientFunc          = getProtocolParameterUint32(protocolParameterSet, "CP_P3Func");

				// For the UDS_ON_IP stacks no CP_StMinOverride is read and the all-ones 32-bit
				// value 0xFFFFFFFF is stored in its place.
				if((protocolStack == ProtocolStack.UDS_ON_IP) || (protocolStack == ProtocolStack.UDS_ON_IP_ECU) || (protocolStack == ProtocolStack.UDS_ON_IP_OBDC)){
					savedStMinOverride = 0xFFFFFFFFL;
				}
				else {
					savedStMinOverride            = getProtocolParameterUint32(protocolParameterSet, "CP_StMinOverride");
					// Masking keeps only the low 32 bits so the value stays in the unsigned 32-bit
					// range, 0 to 4294967295, when held in a long.
					savedStMinOverride            = savedStMinOverride & 0xFFFFFFFFL;
				}

				savedNumberOfErrorRepetitions = getProtocolParameterUint32(protocolParameterSet, "CP_RepeatReqCountApp");

				savedStandTiminP2Serve = getProtocolParameterUint32(protocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max);
				savedExtenTiminP2Serve = getProtocolParameterUint32(protocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star);
			}

			else {
				// On this path savedStMinOverride is not read and keeps its earlier value, while
				// savedRequestTime is only filled here.
				savedCanTransmissionTime      = getProtocolParameterUint32(protocolParameterSet, "ComPar_CANTransTime");
				savedNumberOfErrorRepetitions = getProtocolParameterUint32(protocolParameterSet, "NumberOfErrorRepetitions");
				savedStandTiminP2Serve        = getProtocolParameterUint32(protocolParameterSet, "ResponseTimeout");
				savedExtenTiminP2Serve        = getProtocolParameterUint32(protocolParameterSet, "RC78ResponseTimeout");
				savedP3CanClientPhys          = getProtocolParameterUint32(protocolParameterSet, "ComPar_P3CANClienPhys");
				savedP3CanClientFunc          = getProtocolParameterUint32(protocolParameterSet, "ComPar_P3CANClienFunc");
				savedRequestTime              = getProtocolParameterUint32(protocolParameterSet, "RequestTime");
			}

			logger.debug("CP_P2Max /CP_P6Max : " + savedStandTiminP2Serve);
			logger.debug("CP_P2Star/CP_P6Star: " + savedExtenTiminP2Serve);
			logger.debug("CP_StMinOverride   : " + savedStMinOverride);
		}
		catch(MCDException mcde) {
			logger.debug("Error saving initial COMPARAM values!");
			logger.logThrowable(mcde);

			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		logger.trace("Leaving prepareProtocolParameterSet(...).");

		return AbstractJob.JobStatus.NO_ERROR;
	}

	/**
	 * Writes the current value of every COMPARAM in the given set to the debug log; it fetches
	 * values from the interface first, so the log shows the live values.
	 */
	protected void logProtocolParameterSet(MCDProtocolParameterSet pProtocolParameterSet)
	throws MCDException {
		MCDRequestParameters comParams     = null;
		long numberOfComParams        = 0;
		MCDRequestParameter comParam       = null;
		MCDValue            paramValue     = null;

		logger.trace("Entering logProtocolParameterSet(...).");

		pProtocolParameterSet.fetchValuesFromInterface();
		comParams = pProtocolParameterSet.getRequest().getRequestParameters();

		numberOfComParams = comParams.getCount();

		logger.debug("Found " + numberOfComParams + " protocolParameters - current values are:");

		for(long i = 0; i < numberOfComParams; i++) {
			comParam = comParams.getItemByIndex(i);
			paramValue = comParam.getValue();

			logMessage = "- " + comParam.getShortName() + ": ";
			// data type codes of the parameter value
			switch(paramValue.getDataType()) {
				// Data type codes 1, 14 and 3 are logged as text and 11 as an unsigned 32-bit
				// number; any other code gets a note instead of a value.
				case 1:
				case 14:
					logMessage += paramValue.getValueAsString();
					logger.debug(logMessage);
				break;
				case 3:
					logMessage += paramValue.getValueAsString();
					logger.debug(logMessage);
				break;
				case 11:
					logMessage += String.valueOf(paramValue.getUint32());
					logger.debug(logMessage);
				break;
				default:
					logMessage += "Data type of " + comParam.getShortName() + " is not ( yet) interpreted!";
					logger.debug(logMessage);
			}
		}

		logger.trace("Leaving logProtocolParameterSet(...).");
	}

	/**
	 * The link argument is not used; the primitive is created through mcdObjectManager by type
	 * code.
	 */
	protected MCDStartCommunication startCommunication(MCDLogicalLink pLogicalLink)
	throws MCDException {
		MCDStartCommunication startCommunicationTmp = null;

		logger.trace("Entering startCommunication(...).");

		// get start communication diagnostic communication primitive
		startCommunicationTmp = (MCDStartCommunication) mcdObjectManager.createManagedDiagComPrimitiveByType(1201);

		logger.trace("Leaving startCommunication(...).");

		return startCommunicationTmp;
	}

	protected MCDStopCommunication stopCommunication(MCDLogicalLink pLogicalLink)
	throws MCDException {
		MCDStopCommunication stopCommunicationTmp = null;

		logger.trace("Entering stopCommunication(...).");

		// get stop communication diagnostic communication primitive
		stopCommunicationTmp = (MCDStopCommunication) mcdObjectManager.createManagedDiagComPrimitiveByType(1202);

		logger.trace("Leaving stopCommunication(...).");

		return stopCommunicationTmp;
	}

	/**
	 * Sets jobStatus to EXCEPTION_CAUGHT before rethrowing, so the caller sees both the exception
	 * and the changed status.
	 */
	protected MCDService createService(MCDLogicalLink pLogicalLink, String pServiceShortName)
	throws MCDException {
		MCDService service = null;

		try {
			service = (MCDService) mcdObjectManager.createManagedDiagComPrimitiveByName(pServiceShortName);
		}
		catch(MCDException mcde) {
			logger.debug("Error creating service with SHORT-NAME: " + pServiceShortName);
			logger.logThrowable(mcde);

			jobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;

			throw mcde;
		}

		return service;
	}

	/**
	 * Unlike createService, failures are only logged and null is returned, so callers must expect
	 * a null job.
	 */
	protected MCDSingleEcuJob createJob(MCDLogicalLink pLogicalLink, String pJobShortName) {
		MCDSingleEcuJob singleEcuJob = null;

		try {
			singleEcuJob = (MCDSingleEcuJob) mcdObjectManager.createManagedDiagComPrimitiveByName(pJobShortName);
		}
		catch(MCDException mcde) {
			logger.debug("Error creating single ECU job with SHORT-NAME: " + pJobShortName);
			logger.logThrowable(mcde);
		}

		return singleEcuJob;
	}

	/**
	 * Returns null when creation fails; the exception is logged, not thrown.
	 */
	protected MCDFlashJob createFlashJob(MCDLogicalLink pLogicalLink, String pJobShortName) {
		MCDFlashJob flashJobTmp = null;

		try {
			flashJobTmp = (MCDFlashJob) mcdObjectManager.createManagedDiagComPrimitiveByName(pJobShortName);
		}
		catch(MCDException mcde) {
			logger.debug("Error creating flash job with SHORT-NAME: " + pJobShortName);
			logger.logThrowable(mcde);
		}

		return flashJobTmp;
	}

	// Diagnostic services

	protected MCDService readDataByIdentifierEcuIdentification(MCDLogicalLink pLogicalLink, String pDataIdentifier)
	throws MCDException {
		MCDService readDataByIdentifierEcuIdentification = null;
		MCDRequestParameter param_recordDataIdentifer = null;
		MCDValue value_recordDataIdentifier = null;

		logger.trace("Entering readDataByIdentifierEcuIdentification(...).");

		readDataByIdentifierEcuIdentification = createService(pLogicalLink, "DiagnServi_ReadDataByIdentECUIdent");

		// createService throws instead of returning null, so this branch does not fire for a
		// creation failure.
		if(readDataByIdentifierEcuIdentification == null) {
			return readDataByIdentifierEcuIdentification;
		}

		try {
			// param_recordDataIdentifier: DID
			param_recordDataIdentifer = readDataByIdentifierEcuIdentification.getRequest().getRequestParameters().getItemByName("Param_RecorDataIdent");
		}
		catch(MCDException mcde) {
			logger.fatal("Error getting parameter with SHORT-NAME \"Param_RecorDataIdent\".");
			logger.logThrowable(mcde);

			// A failure while removing is only logged so that null is still returned.
			try {
				mcdObjectManager.removeManagedDiagComPrimitive(readDataByIdentifierEcuIdentification);
			}
			catch(MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive from logical link.");
				logger.logThrowable(mcde1);
			}

			return null;
		}

		try {
			value_recordDataIdentifier = param_recordDataIdentifer.createValue();
		}
		catch(MCDException mcde) {
			logger.fatal("Error creating parameter value for \"Param_RecorDataIdent\".");
			logger.logThrowable(mcde);

			try {
				mcdObjectManager.removeManagedDiagComPrimitive(readDataByIdentifierEcuIdentification);
			}
			catch(MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive from logical link.");
				logger.logThrowable(mcde1);
			}

			return null;
		}

		try {
			value_recordDataIdentifier.setValueAsString(pDataIdentifier);
		}
		catch(MCDException mcde) {
			logger.fatal("Error setting value to parameter \"Param_RecorDataIdent\".");
			logger.logThrowable(mcde);

			try {
				mcdObjectManager.removeManagedDiagComPrimitive(readDataByIdentifierEcuIdentification);
			}
			catch(MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive from logical link.");
				logger.logThrowable(mcde1);
			}

			return null;
		}

		try {
			param_recordDataIdentifer.setValue(value_recordDataIdentifier);
		}
		catch(MCDException mcde) {
			logger.fatal("Error setting parameter value of \"Param_RecorDataIdent\".");
			logger.logThrowable(mcde);

			try {
				mcdObjectManager.removeManagedDiagComPrimitive(readDataByIdentifierEcuIdentification);
			}
			catch(MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive from logical link.");
				logger.logThrowable(mcde1);
			}

			return null;
		}

		logger.trace("Leaving readDataByIdentifierEcuIdentification(...).");

		return readDataByIdentifierEcuIdentification;
	}


	/**
	 * Picks the functional or physical addressed variant of the session control service by
	 * pUseFunctionalAddressing, then sets the suppress bit and the session type.
	 */
	protected MCDService diagnosticSessionControl(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse, String pDiagnosticSessionType, boolean pUseFunctionalAddressing)
			throws MCDException {
			MCDService diagnosticSessionControl = null;

			logger.trace("Entering diagnosticSessionControl(...).");

			if(pUseFunctionalAddressing) {
				// get DiagnServi_DiagnSessiContrFUNCT
				diagnosticSessionControl = createService(pLogicalLink, "DiagnServi_DiagnSessiContrFUNCT");
			}
			else {
				// get DiagnServi_DiagnSessiContr
				diagnosticSessionControl = createService(pLogicalLink, "DiagnServi_DiagnSessiContr");
			}

			setSuppressPosRspMsgIndicationBit(diagnosticSessionControl, pSuppressResponse);
			setRequestParameterString(diagnosticSessionControl, "Param_DiagnSessiType", pDiagnosticSessionType);

			logger.trace("Leaving diagnosticSessionControl(...).");

			return diagnosticSessionControl;
		}

	protected MCDService communicationControl(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse, String pControlType, String pCommunicationType, String pSubnetNumber)
	throws MCDException {
		MCDService communicationControl = null;

		logger.trace("Entering communicationControl(...).");

		// Matching ignores case; any text other than the four control types throws
		// IllegalArgumentException before a service is created.
		if(pControlType.equalsIgnoreCase("Enable Rx And Tx")) {
			communicationControl = createService(pLogicalLink, "DiagnServi_CommuContrEnablRxAndTxNormaCommuMessa");
		}
		else if(pControlType.equalsIgnoreCase("Enable Rx And Disable Tx")) {
			communicationControl = createService(pLogicalLink, "DiagnServi_CommuContrEnablRxAndDisabTxNormaCommuMessa");
		}
		else if(pControlType.equalsIgnoreCase("Disable Rx And Enable Tx")) {
			communicationControl = createService(pLogicalLink, "DiagnServi_CommuContrDisabRxAndEnablTxNormaCommuMessa");
		}
		else if(pControlType.equalsIgnoreCase("Disable Rx And Tx")) {
			communicationControl = createService(pLogicalLink, "DiagnServi_CommuContrDisabRxAndTxNormaCommuMessa");
		}
		else {
			throw new IllegalArgumentException("Invalid controlType.");
		}

		setSuppressPosRspMsgIndicationBit(communicationControl, pSuppressResponse);
		// The communication type and the subnet number go into separate bit ranges of the same
		// request field, bits 0 to 1 and bits 4 to 7.
		setRequestParameterString(communicationControl, "Param_CommuTypeBits0To1", pCommunicationType);
		setRequestParameterString(communicationControl, "Param_CommuTypeBits4To7", pSubnetNumber);

		logger.trace("Leaving communicationControl(...).");

		return communicationControl;
	}

	protected MCDService controlDtcSetting(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse, String pDtcSettingType)
	throws MCDException {
		MCDService controlDtcSetting = null;

		logger.trace("Entering controlDtcSetting(...).");

		controlDtcSetting = createService(pLogicalLink, "DiagnServi_ContrDTCSetti");

		setSuppressPosRspMsgIndicationBit(controlDtcSetting, pSuppressResponse);
		setRequestParameterString(controlDtcSetting, "Param_DTCSettiType", pDtcSettingType);

		logger.trace("Leaving controlDtcSetting(...).");

		return controlDtcSetting;
	}

	// Single ECU jobs

	protected MCDSingleEcuJob flashPostProgramming(MCDLogicalLink pLogicalLink, int pLogLevel)
	throws MCDException {
		MCDSingleEcuJob flashPostProgrammingTmp = null;

		logger.trace("Entering flashPostProgramming(...).");

		// get "SinglJob_FlashPostProgr" diagnostic communication primitive
		flashPostProgrammingTmp = createJob(pLogicalLink, "SinglJob_FlashPostProgr");

		// set parameter "IPA_LogLevel"
		setRequestParameterUint32(flashPostProgrammingTmp, "IPA_LogLevel", pLogLevel);

		logger.trace("Leaving flashPostProgramming(...).");

		return flashPostProgrammingTmp;
	}

	protected MCDSingleEcuJob flashPreProgramming(MCDLogicalLink pLogicalLink, int pLogLevel)
	throws MCDException {
		MCDSingleEcuJob flashPreProgrammingTmp = null;

		logger.trace("Entering flashPreProgramming(...).");

		// get "SinglJob_FlashPreProgr" diagnostic communication primitive
		flashPreProgrammingTmp = createJob(pLogicalLink, "SinglJob_FlashPreProgr");

		// set parameter "IPA_LogLevel"
		setRequestParameterUint32(flashPreProgrammingTmp, "IPA_LogLevel", pLogLevel);

		logger.trace("Leaving flashPreProgramming(...).");

		return flashPreProgrammingTmp;
	}

	/**
	 * The log level enum is passed as its integer value and the code as an unsigned 32-bit
	 * parameter.
	 */
	protected MCDSingleEcuJob securityAccess(MCDLogicalLink pLogicalLink, Logger.LogLevel pLogLevel, String pSecurityMethod, long pSecurityCode)
	throws MCDException {
		MCDSingleEcuJob securityAccessTmp = null;

		logger.trace("Entering securityAccess(...).");

		// get "SinglJob_SecurAcces" diagnostic communication primitive
		securityAccessTmp = createJob(pLogicalLink, "SinglJob_SecurAcces");

		// set parameter "IPA_LogLevel"
		setRequestParameterUint32(securityAccessTmp, "IPA_LogLevel", pLogLevel.intValue());

		// set parameter "IPA_SecurMetho"
		setRequestParameterString(securityAccessTmp, "IPA_SecurMetho", pSecurityMethod);

		// set parameter "IPA_SecurCode"
		setRequestParameterUint32(securityAccessTmp, "IPA_SecurCode", pSecurityCode);

		logger.trace("Leaving securityAccess(...).");

		return securityAccessTmp;
	}

	/**
	 * The date is passed as separate year, month and day bytes, each widened to an unsigned 32-bit
	 * parameter; negative bytes sign-extend when widened.
	 */
	protected MCDSingleEcuJob writeFingerprint(MCDLogicalLink pLogicalLink, Logger.LogLevel pLogLevel,
			String pFingerprintType, long pVwDeviceNumber, short pImporterNumber, long pWorkshopNumber,
			byte pYear, byte pMonth, byte pDay)
	throws MCDException {
		MCDSingleEcuJob writeFingerprintTmp = null;

		logger.trace("Entering writeFingerprint(...).");

		// get "SinglJob_WriteFinge" diagnostic communication primitive
		writeFingerprintTmp = createJob(pLogicalLink, "SinglJob_WriteFinge");

		// set parameter "IPA_LogLevel"
		setRequestParameterUint32(writeFingerprintTmp, "IPA_LogLevel", pLogLevel.intValue());

		// set parameter "IPA_FingeType"
		setRequestParameterString(writeFingerprintTmp, "IPA_FingeType", pFingerprintType);

		// set parameter "Param_VWDevicNumbe"
		setRequestParameterUint32(writeFingerprintTmp, "Param_VWDevicNumbe", pVwDeviceNumber);

		// set parameter "Param_ImporNumbe"
		setRequestParameterUint32(writeFingerprintTmp, "Param_ImporNumbe", pImporterNumber);

		// set parameter "Param_WorksNumbe"
		setRequestParameterUint32(writeFingerprintTmp, "Param_WorksNumbe", pWorkshopNumber);

		// set "Param_Year"
		setRequestParameterUint32(writeFingerprintTmp, "Param_Year", pYear);

		// set "Param_Month"
		setRequestParameterUint32(writeFingerprintTmp, "Param_Month", pMonth);

		// set "Param_Day"
		setRequestParameterUint32(writeFingerprintTmp, "Param_Day", pDay);

		logger.trace("Leaving writeFingerprint(...).");

		return writeFingerprintTmp;
	}

	/**
	 * The length is sent as its own parameter and is not checked against pData.length.
	 */
	protected MCDSingleEcuJob dataSet(MCDLogicalLink pLogicalLink, byte[] pData, long pLength, byte[] pStartAddress)
	throws MCDException {
		MCDSingleEcuJob dataSetTmp = null;

		logger.trace("Entering dataSet(...).");

		// get "SinglJob_DataSet" diagnostic communication primitive
		dataSetTmp = createJob(pLogicalLink, "SinglJob_DataSet");

		// set parameter "IPA_Data"
		setRequestParameterBytefield(dataSetTmp, "IPA_Data", pData);

		// set parameter "IPA_Lengt"
		setRequestParameterUint32(dataSetTmp, "IPA_Lengt", pLength);

		// set parameter "IPA_StartAddre"
		setRequestParameterBytefield(dataSetTmp, "IPA_StartAddre", pStartAddress);

		logger.trace("Leaving dataSet(...).");

		return dataSetTmp;
	}
}
