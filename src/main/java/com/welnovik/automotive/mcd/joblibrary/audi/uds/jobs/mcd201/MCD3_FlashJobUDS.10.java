package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDException;
import asam.d.MCDHexService;
import asam.d.MCDJob;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequest;
import asam.d.MCDService;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDStartCommunication;
import asam.d.MCDStopCommunication;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractFlashJobImpl;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

/**
 * MCD3 flash job for UDS. Holds helpers that select flash identifiers by
 * variant name, create diagnostic services and jobs, and build requests for
 * session, communication, DTC, routine and flash steps.
 */
public class MCD3_FlashJobUDS extends AbstractFlashJobImpl {

	/**
	 * Session name string as defined in database.
	 */
	protected String dbFlashSessionName = null;

	/*
	 * Low Length Format Identifier for Erase Memory
	 */
	protected byte LFID_EM;

	/*
	 * Address Format Identifier for Erase Memory
	 */
	protected byte AFID_EM;

	/*
	 * Low Length Format Identifier for Request Download
	 */
	protected byte LFID_RD;

	/*
	 * Address Format Identifier for Request Download
	 */
	protected byte AFID_RD;

	/*
	 * Low Length Format Identifier for Check Memory
	 */
	protected byte LFID_CM;

	/*
	 * Address Format Identifier for Check Memory
	 */
	protected byte AFID_CM;

	/*
	 * Low Indentifier for Check Memory
	 */
	protected short LI_CM = -1;

	/**
	 * Job handles of the class; none of the methods shown assign them, each factory method below
	 * returns a fresh job instead.
	 */
	protected MCDJob flashPostProgramming = null;
	protected MCDJob flashPreProgramming = null;
	protected MCDJob checkOwnIdents = null;
	protected MCDJob changeBaudRate = null;
	protected MCDJob securityAccess = null;
	protected MCDJob writeFingerprint = null;

	/**
	 * Sets low length format and address format identifiers for certain services
	 * depending on a given variant name.
	 * 
	 * @param pVariantShortName variant name
	 */
	protected void setALFIDbyShortName(String pVariantShortName) {
		// pVariantShortName must not be null, since startsWith is called on it directly. The
		// checks run in order, so a name matching the engine control group never reaches the later
		// branches. The two negated prefixes exclude only the 021 subvariants of those families,
		// and the regular expression must match the whole name because String.matches is anchored.
		logger.trace("Entering setALFIDbyShortName(...).");

		// engine control modules
		if ((pVariantShortName.startsWith("EV_ECM14L_")) || (pVariantShortName.startsWith("EV_ECM14TFS"))
				|| (pVariantShortName.startsWith("EV_ECM14TSI")) || ((pVariantShortName.startsWith("EV_ECM18TFS"))
						&& !(pVariantShortName.startsWith("EV_ECM18TFS021")))
				|| (pVariantShortName.startsWith("EV_ECM18TSI")) || (pVariantShortName.startsWith("EV_ECM18L"))
				|| (pVariantShortName.startsWith("EV_ECM20C7"))
				|| ((pVariantShortName.startsWith("EV_ECM20TFS")) && !(pVariantShortName.startsWith("EV_ECM20TFS021")))
				|| (pVariantShortName.startsWith("EV_ECM20STF")) || (pVariantShortName.startsWith("EV_ECM20AVS"))
				|| (pVariantShortName.startsWith("EV_ECM20LAVS")) || (pVariantShortName.startsWith("EV_ECM20TDI"))
				|| (pVariantShortName.startsWith("EV_ECM20LTDI")) || (pVariantShortName.startsWith("EV_ECM20BTD01"))
				|| (pVariantShortName.startsWith("EV_ECM25MPI")) || (pVariantShortName.startsWith("EV_ECM25TDI"))
				|| (pVariantShortName.startsWith("EV_ECM27LTDIA5")) || (pVariantShortName.startsWith("EV_ECM27TDI"))
				|| (pVariantShortName.startsWith("EV_ECM30BIN")) || (pVariantShortName.startsWith("EV_ECM30LTDIA5_A"))
				|| (pVariantShortName.startsWith("EV_ECM30QMP")) || (pVariantShortName.startsWith("EV_ECM30TDI"))
				|| (pVariantShortName.startsWith("EV_ECM30TFS01")) || (pVariantShortName.startsWith("EV_ECM30TNF"))
				|| (pVariantShortName.startsWith("EV_ECM30W36")) || (pVariantShortName.startsWith("EV_ECM30TSI"))
				|| (pVariantShortName.startsWith("EV_ECM36FSI")) || (pVariantShortName.startsWith("EV_ECM42FSI"))
				|| (pVariantShortName.startsWith("EV_ECM42HDZ")) || (pVariantShortName.startsWith("EV_ECM42TDI"))
				|| (pVariantShortName.startsWith("EV_ECM142TDI")) || (pVariantShortName.startsWith("EV_ECM242TDI"))
				|| (pVariantShortName.startsWith("EV_ECM40TFS")) || (pVariantShortName.startsWith("EV_ECM63FSI"))
				|| (pVariantShortName.startsWith("EV_ECM68TMP")) || (pVariantShortName
						.matches("[EG]V_ECM[0-9]{2}(TSI|TFS|FSI|MPI|TMP|TDI|SDI|BTD)[0-2]1[0-9A-Z][0-9A-Za-z]{0,11}_[SXA0-9][0-9]{2}"))) {
			// Engine control variants use LFID_EM of 0, so the erase request carries no memory
			// size; LFID_RD of 3 means a 3-byte length for request download, while all address
			// formats are 1 byte.
			LFID_EM = 0;
			AFID_EM = 1;
			LFID_RD = 3;
			AFID_RD = 1;
			LFID_CM = 0;
			AFID_CM = 1;
			LI_CM = 2;
		} else if ((pVariantShortName.startsWith("EV_Kombi")) || (pVariantShortName.startsWith("BV_DashBoardUDS_"))) {
			// Instrument cluster variants use 4-byte lengths and addresses except for check
			// memory, whose length format is 0; LI_CM is not touched here and keeps whatever value
			// it had, -1 on a fresh object.
			LFID_EM = 4;
			AFID_EM = 4;
			LFID_RD = 4;
			AFID_RD = 4;
			LFID_CM = 0;
			AFID_CM = 4;
		} else if ((pVariantShortName.startsWith("EV_AirbaVW10BPAVW250"))) {
			// Every format identifier and LI_CM is 4 for this single variant.
			LFID_EM = 4;
			AFID_EM = 4;
			LFID_RD = 4;
			AFID_RD = 4;
			LFID_CM = 4;
			AFID_CM = 4;
			LI_CM = 4;
		} else {
			// Unmatched variants only reset LI_CM; the byte identifiers keep their previous
			// values, which are 0 on a fresh object or whatever an earlier call set.
			LI_CM = -1;
		}

		logger.trace("Leaving setALFIDbyShortName(...).");
	}

	/**
	 * Returns a start communication diagnostic communication primitive.
	 * 
	 * @param pLogicalLink the logical link to use
	 * @return the start communication diagnostic communication primitive
	 * @throws MCDException
	 */
	protected MCDStartCommunication startCommunication(MCDLogicalLink pLogicalLink) throws MCDException {
		MCDStartCommunication startCommunicationTmp = null;

		logger.trace("Entering startCommunication(...).");

		// 1201 is the object type code passed to the object manager for start communication;
		// pLogicalLink is not used, the primitive is created through mcdObjectManager.
		startCommunicationTmp = (MCDStartCommunication)mcdObjectManager
				.createManagedDiagComPrimitiveByType(1201);

		logger.trace("Leaving startCommunication(...).");

		return startCommunicationTmp;

	}

	/**
	 * Returns a stop communication diagnostic communication primitive.
	 * 
	 * @param pLogicalLink the logical link to use
	 * @return the stop communication diagnostic communication primitive
	 * @throws MCDException
	 */
	protected MCDStopCommunication stopCommunication(MCDLogicalLink pLogicalLink) throws MCDException {
		MCDStopCommunication stopCommunicationTmp = null;

		logger.trace("Entering stopCommunication(...).");

		// 1202 is the object type code passed for stop communication; pLogicalLink is not used
		// here either.
		stopCommunicationTmp = (MCDStopCommunication)mcdObjectManager
				.createManagedDiagComPrimitiveByType(1202);

		logger.trace("Leaving stopCommunication(...).");

		return stopCommunicationTmp;

	}

	/**
	 * Returns a diagnostic service.
	 * 
	 * @param pLogicalLink     the logical link to use
	 * @param pServiceShortName the short name of the diagnostic service to create
	 * @return the diagnostic service
	 * @throws MCDException
	 */
	protected MCDService createService(MCDLogicalLink pLogicalLink, String pServiceShortName) throws MCDException {
		MCDService service = null;

		try {
			// The cast assumes the named primitive is a plain service; a failure sets jobStatus to
			// EXCEPTION_CAUGHT and is rethrown, so callers never receive null from this path.
			service = (MCDService)mcdObjectManager.createManagedDiagComPrimitiveByName(pServiceShortName);
		} catch (MCDException mcde) {
			logger.debug("Error creating service with SHORT-NAME: " + pServiceShortName);
			logger.logThrowable(mcde);
			jobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			throw mcde;
		}

		return service;

	}

	/**
	 * Returns a diagnostic service to handle hexadecimal requests.
	 * 
	 * @param pLogicalLink       the logical link to use
	 * @return the diagnostic service to handle hexadecimal requests
	 * @throws MCDException
	 */
	protected MCDHexService createHexService(MCDLogicalLink pLogicalLink) throws MCDException {
		MCDHexService hexService = null;

		// create hex service
		try {
			// 1190 is the object type code passed for a hex service; a failure is logged, marks
			// the job status and is rethrown.
			hexService = (MCDHexService)mcdObjectManager
					.createManagedDiagComPrimitiveByType(1190);
		} catch (MCDException mcde) {
			logger.debug("Error creating hex service!");
			logger.logThrowable(mcde);
			jobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			throw mcde;
		}

		return hexService;

	}

	/**
	 * Returns a job, or null if it cannot be created. Failures are only logged
	 * at debug level.
	 * 
	 * @param pLogicalLink the logical link to use
	 * @param pJobShortName the short name of the job to create
	 * @return the job to create
	 */
	protected MCDSingleEcuJob createJob(MCDLogicalLink pLogicalLink, String pJobShortName) {
		MCDSingleEcuJob singleEcuJob = null;

		try {
			// Unlike createService, an MCDException is swallowed and null is returned with
			// jobStatus unchanged; the job factory methods below pass that null on to the
			// parameter setters.
			singleEcuJob = (MCDSingleEcuJob)mcdObjectManager.createManagedDiagComPrimitiveByName(pJobShortName);
		} catch (MCDException mcde) {
			logger.debug("Error creating single ECU job with SHORT-NAME: " + pJobShortName);
			logger.logThrowable(mcde);
		}

		return singleEcuJob;

	}

	/**
	 * Creates and returns a diagnostic service to read data by identifier (ECU identification).
	 * 
	 * @param pLogicalLink        the logical link to use
	 * @param pDataIdentifier     the requested identifier
	 * @return the diagnostic service to read data by identifier (ECU identification)
	 * @throws MCDException
	 */
	protected MCDService readDataByIdentifierEcuIdentification(MCDLogicalLink pLogicalLink, String pDataIdentifier)
			throws MCDException {
		MCDService readDataByIdentifierEcuIdentification = null;

		logger.trace("Entering readDataByIdentifierEcuIdentification(...).");

		readDataByIdentifierEcuIdentification = createService(pLogicalLink, "DiagnServi_ReadDataByIdentECUIdent");
		// createService either returns a service or throws, so this null check only matters if the
		// object manager itself returns null.
		if (readDataByIdentifierEcuIdentification == null) {
			return readDataByIdentifierEcuIdentification; // diagnostic service not available for current logical link
		}

		// set Param_RecorDataIdent to calling parameters
		try {
			setRequestParameterString(readDataByIdentifierEcuIdentification, "Param_RecorDataIdent", pDataIdentifier);
		} catch (MCDException mcde) {
			logger.error("Error setting value to parameter \"Param_RecorDataIdent\".");
			logger.logThrowable(mcde);

			// The half-built primitive is removed so it does not stay registered with the object
			// manager; a failure to remove is only logged and null is still returned.
			try {
				mcdObjectManager.removeManagedDiagComPrimitive(readDataByIdentifierEcuIdentification);
			} catch (MCDException mcde1) {
				logger.error("Error removing diagComPrimitive from logical link.");
				logger.logThrowable(mcde1);
			}

			return null;
		}

		logger.trace("Leaving readDataByIdentifierEcuIdentification(...).");

		return readDataByIdentifierEcuIdentification;
	}

	/**
	 * Creates and returns a diagnostic service to get diagnostic session control for functional or
	 * physical addressing.
	 * 
	 * @param pLogicalLink              the logical link for which to creat ethe diagnostic service
	 * @param pSuppressResponse         defines whether to send no response
	 * @param pDiagnosticSessionType    the requested type of diagnostic session
	 * @param pUseFunctionalAddressing  defines whether to use functional addressing or not;
	 *                                  true: use functional addressing
	 *                                  false: use physical addressing
	 * @return the diagnostic session control service
	 * @throws MCDException
	 */
	protected MCDService diagnosticSessionControl(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse,
												  String pDiagnosticSessionType, boolean pUseFunctionalAddressing) throws MCDException {
		MCDService diagnosticSessionControl = null;

		logger.trace("Entering diagnosticSessionControl(...).");

		if (pUseFunctionalAddressing) {
			diagnosticSessionControl = createService(pLogicalLink, "DiagnServi_DiagnSessiContrFUNCT");
		} else {
			diagnosticSessionControl = createService(pLogicalLink, "DiagnServi_DiagnSessiContr");
		}

		// set suppressPosRspMsg bit
		setSuppressPosRspMsgIndicationBit(diagnosticSessionControl, pSuppressResponse);

		// set session type
		setRequestParameterString(diagnosticSessionControl, "Param_DiagnSessiType", pDiagnosticSessionType);

		logger.trace("Leaving diagnosticSessionControl(...).");

		return diagnosticSessionControl;
	}

	/**
	 * Creates and returns a diagnostic service to execute routine control for checking programming preconditions.
	 * 
	 * @param pLogicalLink  the logical link for which to creat ethe diagnostic service
	 * @return the diagnostic service
	 */
	protected MCDService routineControlCheckProgrammingPreconditions(MCDLogicalLink pLogicalLink) throws MCDException {
		MCDService routineControl = null;

		logger.trace("Entering routineControlCheckProgrammingPreconditions(...).");

		// create service
		routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrCheckProgrPreco");

		logger.trace("Leaving routineControlCheckProgrammingPreconditions(...).");

		return routineControl;
	}

	/**
	 * Clears reset (serviceIdentifier: 0x04) for Emission Related Diagnostic Information.
	 * 
	 * @param pLogicalLink  the logical link for which to creat ethe diagnostic service
	 * @return the diagnostic service
	 */
	protected MCDHexService clearResetEmissionRelatedDiagnosticInformation(MCDLogicalLink pLogicalLink) throws MCDException {
		MCDHexService clearResetEmissionRelatedDiagnosticInformation = null;
		MCDRequest request = null;
		MCDValue value_requestPdu = null;
		byte[] requestPdu = null;

		logger.trace("Entering clearResetEmissionRelatedDiagnosticInformation(...).");

		// The field logicalLink is used, not pLogicalLink.
		clearResetEmissionRelatedDiagnosticInformation = this.createHexService(logicalLink);
		request = clearResetEmissionRelatedDiagnosticInformation.getRequest();
		// 3 is the value type code passed to createManagedValue for the byte-field PDU value.
		value_requestPdu = mcdObjectManager.createManagedValue(3);

		// The PDU holds only the service identifier byte 0x04; any addressing or framing is left
		// to the vendor-specific adjustment below.
		requestPdu = new byte[1]; // Create request PDU
		requestPdu[0] = (byte)0x04; // Request SID (serviceIdentifier)

		// Use vendor specifics to adjust the request PDU if needed
		requestPdu = vendorSpecific.createHexRequestPdu(requestPdu);
		value_requestPdu.setBytefield(requestPdu);

		// Add request PDU to the hex diag service
		request.enterPDU(value_requestPdu);

		logger.trace("Leaving clearResetEmissionRelatedDiagnosticInformation(...).");

		return clearResetEmissionRelatedDiagnosticInformation;
	}

	/**
	 * Returns a communication control diagnostic service to change
	 * an ECU's communication mode.
	 * 
	 * @param pLogicalLink              the logical link for which to creat ethe diagnostic service
	 * @param pSuppressResponse         defines whether to send no response
	 * @param pControlType              the requested type of communication control
	 * @param pCommunicationType        the communication type to control
	 * @param pSubnetNumber             the applicable subnet number (0: all)
	 * @return the requested diagnostic service
	 * @throws MCDException
	 */
	protected MCDService communicationControl(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse, String pControlType,
											  String pCommunicationType, String pSubnetNumber) throws MCDException {
		MCDService communicationControl = null;

		logger.trace("Entering communicationControl(...).");

		// create request according to given controlType
		if (pControlType.equalsIgnoreCase("Enable Rx And Tx")) {
			// Control types are compared ignoring case, so "disable rx and tx" selects the same
			// service as "Disable Rx And Tx".
			communicationControl =
					createService(pLogicalLink, "DiagnServi_CommuContrEnablRxAndTxNormaCommuMessa");
		} else if (pControlType.equalsIgnoreCase("Enable Rx And Disable Tx")) {
			communicationControl =
					createService(pLogicalLink, "DiagnServi_CommuContrEnablRxAndDisabTxNormaCommuMessa");
		} else if (pControlType.equalsIgnoreCase("Disable Rx And Enable Tx")) {
			communicationControl =
					createService(pLogicalLink, "DiagnServi_CommuContrDisabRxAndEnablTxNormaCommuMessa");
		} else if (pControlType.equalsIgnoreCase("Disable Rx And Tx")) {
			communicationControl =
					createService(pLogicalLink, "DiagnServi_CommuContrDisabRxAndTxNormaCommuMessa");
		} else {
			// throw new exception if unknown controlType is given
			throw new IllegalArgumentException("Invalid controlType.");
		}

		// set suppressPosRspMsg bit
		setSuppressPosRspMsgIndicationBit(communicationControl, pSuppressResponse);

		// set communication type
		setRequestParameterString(communicationControl, "Param_CommuTypeBits0To1", pCommunicationType);

		// set subnet number
		setRequestParameterString(communicationControl, "Param_CommuTypeBits4To7", pSubnetNumber);

		logger.trace("Leaving communicationControl(...).");

		return communicationControl;
	}

	/**
	 * Returns a control Dtc Setting diagnostic service.
	 * 
	 * @param pLogicalLink             the logical link for which to creat ethe diagnostic service
	 * @param pSuppressResponse        defines whether to send no response
	 * @param pDtcSettingType          the Dtc setting type
	 * @return the control Dtc Setting diagnostic service
	 * @throws MCDException
	 */
	protected MCDService controlDtcSetting(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse,
										   String pDtcSettingType) throws MCDException {
		MCDService controlDtcSetting = null;

		logger.trace("Entering controlDtcSetting(...).");

		// create service
		controlDtcSetting = createService(pLogicalLink, "DiagnServi_ContrDTCSetti");

		// set suppressPosRspMsg bit
		setSuppressPosRspMsgIndicationBit(controlDtcSetting, pSuppressResponse);

		// set DtcSettingType
		setRequestParameterString(controlDtcSetting, "Param_DTCSettiType", pDtcSettingType);

		logger.trace("Leaving controlDtcSetting(...).");

		return controlDtcSetting;
	}


	/**
	 * Returns a flash PostProgramming single ecu job.
	 * 
	 * @param pLogicalLink       the logical link for which to creat ethe diagnostic service
	 * @param pLogLevel          the log level for job log
	 * @return the flash PostProgramming single ecu job
	 * @throws MCDException
	 */
	protected MCDSingleEcuJob flashPostProgramming(MCDLogicalLink pLogicalLink, int pLogLevel) throws MCDException {
		MCDSingleEcuJob flashPostProgrammingTmp = null;

		logger.trace("Entering flashPostProgramming(...).");

		flashPostProgrammingTmp = createJob(pLogicalLink, "SinglJob_FlashPostProgr");

		// set log level
		setRequestParameterUint32(flashPostProgrammingTmp, "IPA_LogLevel", pLogLevel);

		logger.trace("Leaving flashPostProgramming(...).");

		return flashPostProgrammingTmp;
	}

	/**
	 * Returns a flash PreProgramming single ecu job.
	 * 
	 * @param pLogicalLink       the logical link for which to creat ethe diagnostic service
	 * @param pLogLevel          the log level for job log
	 * @return the flash PreProgramming single ecu job
	 * @throws MCDException
	 */
	protected MCDSingleEcuJob flashPreProgramming(MCDLogicalLink pLogicalLink, int pLogLevel) throws MCDException {
		MCDSingleEcuJob flashPreProgrammingTmp = null;

		logger.trace("Entering flashPreProgramming(...).");

		flashPreProgrammingTmp = createJob(pLogicalLink, "SinglJob_FlashPreProgr");

		// set log level
		setRequestParameterUint32(flashPreProgrammingTmp, "IPA_LogLevel", pLogLevel);

		logger.trace("Leaving flashPreProgramming(...).");

		return flashPreProgrammingTmp;
	}

	/**
	 * Returns a check own idents single ecu job.
	 * 
	 * @param pLogicalLink       the logical link for which to creat ethe diagnostic service
	 * @param pLogLevel          the log level for job log
	 * @param pDbFlashSessionName  the session name as defined in database
	 * @return the check own idents single ecu job
	 * @throws MCDException
	 */
	protected MCDSingleEcuJob checkOwnIdents(MCDLogicalLink pLogicalLink, Logger.LogLevel pLogLevel,
			String pDbFlashSessionName) throws MCDException {
		MCDSingleEcuJob checkOwnIdentsTmp = null;

		logger.trace("Entering checkOwnIdents(...).");

		checkOwnIdentsTmp = createJob(pLogicalLink, "SinglJob_CheckOwnIdent");

		// set log level
		setRequestParameterUint32(checkOwnIdentsTmp, "IPA_LogLevel", pLogLevel.intValue());

		// set flash session name
		setRequestParameterString(checkOwnIdentsTmp, "IPA_FlashSessiName", dbFlashSessionName);

		logger.trace("Leaving checkOwnIdents(...).");

		return checkOwnIdentsTmp;
	}

	/**
	 * Returns a security access single ecu job.
	 * 
	 * @param pLogicalLink             the logical link for which to create the diagnostic service
	 * @param pLogLevel                the log level for job log
	 * @param pSecurityMethod          the security method
	 * @param pSecurityAlgorithm       the security algorithm
	 * @return the security access single ecu job
	 * @throws MCDException
	 */
	protected MCDSingleEcuJob securityAccess(MCDLogicalLink pLogicalLink, Logger.LogLevel pLogLevel,
			String pSecurityMethod, byte[] pSecurityAlgorithm) throws MCDException {
		MCDSingleEcuJob securityAccessTmp = null;

		logger.trace("Entering securityAccess(...).");

		securityAccessTmp = createJob(pLogicalLink, "SinglJob_SecurAcces");

		// set log level
		setRequestParameterUint32(securityAccessTmp, "IPA_LogLevel", pLogLevel.intValue());

		// set security method
		setRequestParameterString(securityAccessTmp, "IPA_SecurMetho", pSecurityMethod);

		// set security algorithm
		if (pSecurityAlgorithm != null) {
			setRequestParameterBytefield(securityAccessTmp, "IPA_SecurAlgor", pSecurityAlgorithm);
		}

		logger.trace("Leaving securityAccess(...).");

		return securityAccessTmp;
	}

	/**
	 * Returns a write fingerprint single ecu job.
	 * 
	 * @param pLogicalLink               the logical link for which to creat ethe diagnostic service
	 * @param pLogLevel                    the log level for job log
	 * @param pFingerprintType             the fingerprint type
	 * @param pVwDeviceNumber              the Volkswagen device number
	 * @param pImporterNumber              the importer number
	 * @param pWorkshopNumber              the workshop number
	 * @param pYear                        the year
	 * @param pMonth                       the month
	 * @param pDay                       the day
	 * @return the write fingerprint single ecu job
	 * @throws MCDException
	 */
	protected MCDSingleEcuJob writeFingerprint(MCDLogicalLink pLogicalLink, Logger.LogLevel pLogLevel,
			String pFingerprintType, long pVwDeviceNumber, short pImporterNumber, long pWorkshopNumber,
			byte pYear, byte pMonth, byte pDay) throws MCDException {
		MCDSingleEcuJob writeFingerprintTmp = null;

		logger.trace("Entering writeFingerprint(...).");

		writeFingerprintTmp = createJob(pLogicalLink, "SinglJob_WriteFinge");

		// set log level
		setRequestParameterUint32(writeFingerprintTmp, "IPA_LogLevel", pLogLevel.intValue());

		// set fingerprint type
		setRequestParameterString(writeFingerprintTmp, "IPA_FingeType", pFingerprintType);

		// set VW device number
		setRequestParameterUint32(writeFingerprintTmp, "Param_VWDevicNumbe", pVwDeviceNumber);

		// set importer number
		setRequestParameterUint32(writeFingerprintTmp, "Param_ImporNumbe", pImporterNumber);

		// set workshop number
		setRequestParameterUint32(writeFingerprintTmp, "Param_WorksNumbe", pWorkshopNumber);

		// set year
		setRequestParameterUint32(writeFingerprintTmp, "Param_Year", pYear);

		// set month
		setRequestParameterUint32(writeFingerprintTmp, "Param_Month", pMonth);

		// set day
		setRequestParameterUint32(writeFingerprintTmp, "Param_Day", pDay);

		logger.trace("Leaving writeFingerprint(...).");

		return writeFingerprintTmp;
	}

	/**
	 * Returns a start communication single ecu job.
	 * 
	 * @param pLogicalLink The logical link for which to creat ethe diagnostic service
	 * @param pLogLevel The log level for job log
	 * @param pVwDeviceNumber The Volkswagen device number
	 * @param pImporterNumber The importer number
	 * @param pWorkshopNumber The workshop number
	 * @param pYear The year
	 * @param pMonth The month
	 * @param pDay The day
	 * @return The start communication single ecu job
	 * @throws MCDException Exception
	 */
	protected MCDSingleEcuJob startCommunication(MCDLogicalLink pLogicalLink, Logger.LogLevel pLogLevel,
			long pVwDeviceNumber, short pImporterNumber, long pWorkshopNumber,
			byte pYear, byte pMonth, byte pDay) throws MCDException {
		MCDSingleEcuJob startCommunicationTmp = null;

		logger.trace("Entering startCommunication(...).");

		startCommunicationTmp = createJob(pLogicalLink, "SinglJob_StartCommu");

		// set log level
		setRequestParameterUint32(startCommunicationTmp, "IPA_LogLevel", pLogLevel.intValue());

		// set VW device number
		setRequestParameterUint32(startCommunicationTmp, "Param_VWDevicNumbe", pVwDeviceNumber);

		// set importer number
		setRequestParameterUint32(startCommunicationTmp, "Param_ImporNumbe", pImporterNumber);

		// set workshop number
		setRequestParameterUint32(startCommunicationTmp, "Param_WorksNumbe", pWorkshopNumber);

		// set year
		setRequestParameterUint32(startCommunicationTmp, "Param_Year", pYear);

		// set month
		setRequestParameterUint32(startCommunicationTmp, "Param_Month", pMonth);

		// set day
		setRequestParameterUint32(startCommunicationTmp, "Param_Day", pDay);

		logger.trace("Leaving startCommunication(...).");

		return startCommunicationTmp;
	}

	/**
	 * Returns a change baud rate single ecu job.
	 * 
	 * @param pLogicalLink       the logical link for which to creat ethe diagnostic service
	 * @param pLogLevel          the log level for job log
	 * @param pTargetBaudRate    the target baud rate
	 * @return the change baud rate single ecu job
	 * @throws MCDException
	 */
	protected MCDSingleEcuJob changeBaudRate(MCDLogicalLink pLogicalLink, Logger.LogLevel pLogLevel,
			String pTargetBaudRate) throws MCDException {
		MCDSingleEcuJob changeBaudRateTmp = null;

		logger.trace("Entering changeBaudRate(...).");

		changeBaudRateTmp = createJob(pLogicalLink, "SinglJob_ChangBaudRate");

		// set log level
		setRequestParameterUint32(changeBaudRateTmp, "IPA_LogLevel", pLogLevel.intValue());

		// set target baud rate
		setRequestParameterString(changeBaudRateTmp, "IPA_TargeBaudRate", pTargetBaudRate);

		logger.trace("Leaving changeBaudRate(...).");

		return changeBaudRateTmp;
	}

	/**
	 * Returns a routine control service for erasing memory by memory address and size.
	 * 
	 * @param pLogicalLink               the logical link for which to creat ethe diagnostic service
	 * @param pLengthFormatIdentifier      the length format identifier
	 * @param pAddressFormatIdentifier     the address format identifier
	 * @param pMemoryAddress               the memory address
	 * @param pMemorySize                  the memory size
	 * @return the routine control service for erasing memory
	 * @throws MCDException
	 */
	protected MCDService routineControlEraseMemory(MCDLogicalLink pLogicalLink, byte pLengthFormatIdentifier,
			byte pAddressFormatIdentifier, long pMemoryAddress, long pMemorySize)
			throws MCDException {
		MCDService routineControl = null;

		logger.trace("Entering routineControlEraseMemory(...).");

		if (isMcd20002Interface) {

			// MCD-2 version 2.0.0.2
			routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrEraseMemor");

		} else {

			// MCD-2 version 2.0.0.1: try the dedicated service first
			try {
				routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrEraseMemorMCD20001");
			} catch (MCDException mcde) {
				routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrEraseMemor");
			}

		}

		// Set length format identifier
		if (isMcd20002Interface) {
			// MCD-2 version 2.0.0.2 assumes bit length
			setLengthFormatIdentifier(routineControl, (byte)(pLengthFormatIdentifier * 8));
		} else {
			// MCD-2 version 2.0.0.1 assumes byte length
			setLengthFormatIdentifier(routineControl, pLengthFormatIdentifier);
		}

		// Set address format identifier
		if (isMcd20002Interface) {
			// MCD-2 version 2.0.0.2 assumes bit length
			setAddressFormatIdentifier(routineControl, (byte)(pAddressFormatIdentifier * 8));
		} else {
			// MCD-2 version 2.0.0.1 assumes byte length
			setAddressFormatIdentifier(routineControl, pAddressFormatIdentifier);
		}

		// Set memory address and memory size
		if (pAddressFormatIdentifier > 0) {
			setMemoryAddress(routineControl, Conversions.long2ByteArray(pMemoryAddress, pAddressFormatIdentifier));
		}
		if (pLengthFormatIdentifier > 0) {
			// Size bytes are produced only for a positive length format identifier; with LFID_EM
			// of 0, as set for the engine control variants, no memory size is written at all.
			setMemorySize(routineControl, Conversions.long2ByteArray(pMemorySize, pLengthFormatIdentifier));
		}

		logger.trace("Leaving routineControlEraseMemory(...).");

		return routineControl;
	}

	/**
	 * Returns a routine control service for erasing memory by logical block index.
	 * 
	 * @param pLogicalLink               the logical link for which to creat ethe diagnostic service
	 * @param pLengthFormatIdentifier      the length format identifier
	 * @param pAddressFormatIdentifier     the address format identifier
	 * @param pLogicalBlockIndex           the logical block index
	 * @return the routine control service for erasing memory
	 * @throws MCDException
	 */
	protected MCDService routineControlEraseMemory(MCDLogicalLink pLogicalLink, byte pLengthFormatIdentifier,
			byte pAddressFormatIdentifier, byte[] pLogicalBlockIndex) throws MCDException {
		MCDService routineControl = null;

		logger.trace("Entering routineControlEraseMemory(...).");

		if (isMcd20002Interface) {

			// MCD-2 version 2.0.0.2
			routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrEraseMemor");

		} else {

			// MCD-2 version 2.0.0.1: try the dedicated service first
			try {
				// Same fallback as in the address-based variant: a failing dedicated service
				// leaves jobStatus at EXCEPTION_CAUGHT even if the generic service is then
				// created.
				routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrEraseMemorMCD20001");
			} catch (MCDException mcde) {
				routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrEraseMemor");
			}

		}

		// Set length format identifier to zero
		setLengthFormatIdentifier(routineControl, (byte)0);

		// Set address format identifier
		if (isMcd20002Interface) {
			// MCD-2 version 2.0.0.2 assumes bit length
			setAddressFormatIdentifier(routineControl, (byte)(pAddressFormatIdentifier * 8));
		} else {
			// MCD-2 version 2.0.0.1 assumes byte length
			setAddressFormatIdentifier(routineControl, pAddressFormatIdentifier);
		}

		// Set logical block index
		if (pAddressFormatIdentifier > 0) {
			// The logical block index is passed as given, with no conversion to the address format
			// length; it is skipped entirely when the address format identifier is 0 or negative.
			setMemoryAddress(routineControl, pLogicalBlockIndex);
		}

		logger.trace("Leaving routineControlEraseMemory(...).");

		return routineControl;
	}

}
