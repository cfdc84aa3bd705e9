package com.evrirel.mcd.joblibrary.uds.jobs.mcd201;

import asam.d.MCDDataPrimitive;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResult;
import asam.d.MCDService;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDStartCommunication;
import asam.d.MCDStopCommunication;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractSingleEcuJobImpl;
import com.evrirel.mcd.joblibrary2.util.Conversions;

public class MCD3_StartCommu extends AbstractSingleEcuJobImpl {
	protected String startCommunicationServiceShortName = null;
	protected String dbLogicalLinkShortName = null;

	/**
	 * Returns null when the value cannot be fetched, is absent, or cannot be converted to a
	 * string.
	 */
	protected String getProtocolParameterString(
			MCDProtocolParameterSet pProtocolParameterSet, String pComParamName) {
		String value = null;

		logger.trace("Entering getProtocolParameterString(...).");

		try {
			MCDValue comParamValue = getProtocolParameterValue(
					pProtocolParameterSet, pComParamName);
			if (comParamValue != null) {
				value = comParamValue.getValueAsString();
			}
		} catch (MCDException mcde) {
			logger.debug("Error getting UNICODE2STRING value of "
					+ "protocol parameter \"" + pComParamName + "\".");
			logger.logThrowable(mcde);
		}

		logger.trace("Leaving getProtocolParameterString(...).");

		return value;
	}

	protected long getProtocolParameterUint32(
			MCDProtocolParameterSet pProtocolParameterSet, String pComParamName) {
		// -1 marks failure, because a valid UINT32 value fits in 0..4294967295 and is never
		// negative.
		long value = -1L;

		logger.trace("Entering getProtocolParameterUint32(...).");

		try {
			MCDValue comParamValue = getProtocolParameterValue(
					pProtocolParameterSet, pComParamName);
			if (comParamValue != null) {
				value = comParamValue.getUint32();
			}
		} catch (MCDException mcde) {
			logger.debug("Error getting UINT32 value of protocol parameter \""
					+ pComParamName + "\".");
			logger.logThrowable(mcde);
		}

		logger.trace("Leaving getProtocolParameterUint32(...).");

		return value;
	}

	protected MCDValue getProtocolParameterValue(
			MCDProtocolParameterSet pProtocolParameterSet, String pComParamName) {
		MCDValue comParamValue = null;

		logger.trace("Entering getProtocolParameterValue(...).");

		try {
			// Values are refreshed from the interface before every read so the request holds the
			// current settings; if this fails, no stale value is returned.
			pProtocolParameterSet.fetchValuesFromInterface();
		} catch (MCDException mcde) {
			logger.debug("Error fetching protocol parameters from interface.");
			logger.logThrowable(mcde);
			return null;
		}

		try {
			// A missing parameter name surfaces as MCDException and gives null.
			comParamValue = pProtocolParameterSet.getRequest()
					.getRequestParameters().getItemByName(pComParamName)
					.getValue();
		} catch (MCDException mcde) {
			logger.debug("Error getting protocol parameter \"" + pComParamName
					+ "\".");
			logger.logThrowable(mcde);
		}

		logger.trace("Leaving getProtocolParameterValue(...).");

		return comParamValue;
	}

	/**
	 * The value is written in place on the existing value object and then applied with
	 * updateProtocolParameters. The return value is always null, even on success, so callers
	 * cannot use it to detect failure.
	 */
	protected MCDResult setProtocolParameterValue(
			MCDProtocolParameterSet pProtocolParameterSet,
			String pComParamName, String pValue) {
		MCDRequestParameter comParam = null;
		MCDValue comParamValue = null;
		MCDResult result = null;
		String currentValue = null;

		logger.trace("Entering setProtocolParameterValue(...).");

		try {
			pProtocolParameterSet.fetchValuesFromInterface();
		} catch (MCDException mcde) {
			logger.error("Error fetching protocol parameter values "
					+ "from interface.");
			logger.logThrowable(mcde);
			return null;
		}

		try {
			comParam = pProtocolParameterSet.getRequest()
					.getRequestParameters().getItemByName(pComParamName);
		} catch (MCDException mcde) {
			logger.error("Error getting protocol parameter \"" + pComParamName
					+ "\".");
			logger.logThrowable(mcde);
			return null;
		}

		try {
			comParamValue = comParam.getValue();
		} catch (MCDException mcde) {
			logger.error("Error getting value for protocol parameter \""
					+ pComParamName + "\".");
			logger.logThrowable(mcde);
			return null;
		}

		try {
			currentValue = comParamValue.getValueAsString();
		} catch (MCDException mcde) {
			logger.error("Error getting current value of protocol parameter \""
					+ pComParamName + "\".");
			logger.logThrowable(mcde);
			return null;
		}

		logger.debug("Setting value of protocol parameter \"" + pComParamName
				+ "\" " + "from " + currentValue + " to " + pValue + ".");

		try {
			comParamValue.setValueAsString(pValue);
			comParam.setValue(comParamValue);
		} catch (MCDException mcde) {
			logger.error("Error setting value of protocol parameter \""
					+ pComParamName + "\" to " + pValue + ".");
			logger.logThrowable(mcde);
			return null;
		}

		// The parameters are applied before the re-fetch, so the value read afterwards reflects
		// what the interface accepted.
		updateProtocolParameters(pProtocolParameterSet);

		// new value
		try {
			// This re-read only feeds the debug log below; a failure here is logged and does not
			// stop the method.
			pProtocolParameterSet.fetchValuesFromInterface();
		} catch (MCDException mcde) {
			logger.error("Error fetching new protocol parameter "
					+ "values from interface.");
			logger.logThrowable(mcde);
		}

		try {
			logger.debug("New value of \""
					+ pComParamName
					+ "\" is "
					+ pProtocolParameterSet.getRequest().getRequestParameters()
							.getItemByName(pComParamName).getValue()
							.getValueAsString());
		} catch (MCDException mcde) {
			logger.error("Error getting new value of \"" + pComParamName
					+ "\".");
			logger.logThrowable(mcde);
		}

		logger.trace("Leaving setProtocolParameterValue(...).");

		return result;
	}

	/**
	 * UINT32 variant of the setter above. The result is likewise always null, and the new value is
	 * fetched again but never logged.
	 */
	protected MCDResult setProtocolParameterValue(
			MCDProtocolParameterSet pProtocolParameterSet,
			String pComParamName, long pValue) {
		MCDRequestParameter comParam = null;
		MCDValue comParamValue = null;
		MCDResult result = null;
		long currentValue = -1L;

		logger.trace("Entering setProtocolParameterValue(...).");

		try {
			pProtocolParameterSet.fetchValuesFromInterface();
		} catch (MCDException mcde) {
			logger.error("Error fetching protocol parameter "
					+ "values from interface.");
			logger.logThrowable(mcde);
			return null;
		}

		try {
			comParam = pProtocolParameterSet.getRequest()
					.getRequestParameters().getItemByName(pComParamName);
		} catch (MCDException mcde) {
			logger.error("Error getting protocol parameter \"" + pComParamName
					+ "\".");
			logger.logThrowable(mcde);
			return null;
		}

		try {
			comParamValue = comParam.getValue();
		} catch (MCDException mcde) {
			logger.error("Error getting value for protocol parameter \""
					+ pComParamName + "\".");
			logger.logThrowable(mcde);
			return null;
		}

		try {
			currentValue = comParamValue.getUint32();
		} catch (MCDException mcde) {
			logger.error("Error getting current value of protocol parameter \""
					+ pComParamName + "\".");
			logger.logThrowable(mcde);
			return null;
		}

		logger.debug("Setting value of protocol parameter \"" + pComParamName
				+ "\" " + "from " + currentValue + " to " + pValue + ".");

		try {
			// A long outside the UINT32 range is passed as is; any rejection arrives as
			// MCDException, which returns null before the parameters are applied.
			comParamValue.setUint32(pValue);
			comParam.setValue(comParamValue);
		} catch (MCDException mcde) {
			logger.error("Error setting value of protocol parameter \""
					+ pComParamName + "\" to " + pValue + ".");
			logger.logThrowable(mcde);
			return null;
		}

		updateProtocolParameters(pProtocolParameterSet);

		// new value
		try {
			pProtocolParameterSet.fetchValuesFromInterface();
		} catch (MCDException mcde) {
			logger.error("Error fetching new protocol parameter "
					+ "values from interface.");
			logger.logThrowable(mcde);
		}

		logger.trace("Leaving setProtocolParameterValue(...).");

		return result;
	}

	protected MCDStartCommunication startCommunication(
			MCDLogicalLink pLogicalLink) throws MCDException {
		MCDStartCommunication startCommunicationTmp = null;

		logger.trace("Entering startCommunication(...).");

		// The primitive is created by type code, not by name, so pLogicalLink is not used; the
		// object manager owns it.
		startCommunicationTmp = (MCDStartCommunication) mcdObjectManager
				.createManagedDiagComPrimitiveByType(1201);

		logger.trace("Leaving startCommunication(...).");

		return startCommunicationTmp;
	}

	protected MCDStopCommunication stopCommunication(
			MCDLogicalLink pLogicalLink) throws MCDException {
		MCDStopCommunication stopCommunicationTmp = null;

		logger.trace("Entering stopCommunication(...).");

		// Same as startCommunication, but with the stop type code; pLogicalLink is likewise
		// unused.
		stopCommunicationTmp = (MCDStopCommunication) mcdObjectManager
				.createManagedDiagComPrimitiveByType(1202);

		logger.trace("Leaving stopCommunication(...).");

		return stopCommunicationTmp;
	}

	protected MCDDataPrimitive createDataPrimitive(
			MCDLogicalLink pLogicalLink, String pDataPrimitiveShortName) {
		MCDDataPrimitive dataPrimitive = null;

		// Returns null if creation fails or throws MCDException; a primitive of the wrong kind
		// raises ClassCastException, which is not caught.
		try {
			dataPrimitive = (MCDDataPrimitive) mcdObjectManager
					.createManagedDiagComPrimitiveByName(pDataPrimitiveShortName);
		} catch (MCDException mcde) {
			logger.debug("Error creating data primitive with SHORT-NAME: "
					+ pDataPrimitiveShortName);
			logger.logThrowable(mcde);
		}

		return dataPrimitive;
	}

	protected MCDService createService(MCDLogicalLink pLogicalLink,
			String pServiceShortName) {
		MCDService service = null;

		try {
			service = (MCDService) mcdObjectManager
					.createManagedDiagComPrimitiveByName(pServiceShortName);
		} catch (MCDException mcde) {
			logger.debug("Error creating service with SHORT-NAME: "
					+ pServiceShortName);
			logger.logThrowable(mcde);
		}

		return service;
	}

	protected MCDSingleEcuJob createJob(MCDLogicalLink pLogicalLink,
			String pJobShortName) {
		MCDSingleEcuJob singleEcuJob = null;

		try {
			singleEcuJob = (MCDSingleEcuJob) mcdObjectManager
					.createManagedDiagComPrimitiveByName(pJobShortName);
		} catch (MCDException mcde) {
			logger.debug("Error creating single ECU job with SHORT-NAME: "
					+ pJobShortName);
			logger.logThrowable(mcde);
		}

		return singleEcuJob;
	}

	protected MCDDataPrimitive startCommunicationDataPrimitive(
			MCDLogicalLink pLogicalLink, String[] pRequestParameterNames,
			String[] pRequestParameterValues) throws MCDException {
		MCDDataPrimitive startCommunicationDataPrimitive = null;

		logger.trace("Entering startCommunicationDataPrimitive(...).");

		// Uses the startCommunicationServiceShortName field, which stays null unless a subclass or
		// caller sets it.
		startCommunicationDataPrimitive = createService(pLogicalLink,
				startCommunicationServiceShortName);
		// Both arrays are indexed together, so pRequestParameterValues must be at least as long as
		// pRequestParameterNames. A null service from createService is passed on to
		// setRequestParameterString.
		for (int i = 0; i < pRequestParameterNames.length; i++) {
			setRequestParameterString(startCommunicationDataPrimitive,
					pRequestParameterNames[i], pRequestParameterValues[i]);
		}

		logger.trace("Leaving startCommunicationDataPrimitive(...).");

		return startCommunicationDataPrimitive;
	}

	protected MCDService diagnosticSessionControl(MCDLogicalLink pLogicalLink,
			Boolean pSuppressResponse, String pDiagnosticSessionType,
			boolean pUseFunctionalAddressing) throws MCDException {
		MCDService diagnosticSessionControl = null;

		logger.trace("Entering diagnosticSessionControl(...).");

		// Functional addressing selects a separate service definition; the session type parameter
		// is the same for both.
		if (pUseFunctionalAddressing) {
			diagnosticSessionControl = createService(pLogicalLink,
					"DiagnServi_DiagnSessiContrFUNCT");
		} else {
			diagnosticSessionControl = createService(pLogicalLink,
					"DiagnServi_DiagnSessiContr");
		}

		setSuppressPosRspMsgIndicationBit(diagnosticSessionControl,
				pSuppressResponse);
		setRequestParameterString(diagnosticSessionControl,
				"Param_DiagnSessiType",
				pDiagnosticSessionType);

		logger.trace("Leaving diagnosticSessionControl(...).");

		return diagnosticSessionControl;
	}

	protected MCDService communicationControl(MCDLogicalLink pLogicalLink,
			Boolean pSuppressResponse, String pControlType,
			String pCommunicationType, String pSubnetNumber,
			String pNodeIdentificationNumber) throws MCDException {
		MCDService communicationControl = null;

		logger.trace("Entering communicationControl(...).");

		communicationControl = createService(pLogicalLink,
				"DiagnServi_CommuContr");
		setSuppressPosRspMsgIndicationBit(communicationControl,
				pSuppressResponse);
		setRequestParameterString(communicationControl,
				"Param_ContrType", pControlType);
		setRequestParameterString(communicationControl,
				"Param_CommuTypeBits0To1", pCommunicationType);
		setRequestParameterString(communicationControl,
				"Param_CommuTypeBits4To7", pSubnetNumber);
		// Only a null node identification number omits that parameter; an empty string is still
		// written.
		if (pNodeIdentificationNumber != null) {
			setRequestParameterString(communicationControl,
					"Param_NodeIdentNumbe",
					pNodeIdentificationNumber);
		}

		logger.trace("Leaving communicationControl(...).");

		return communicationControl;
	}

	protected MCDService writeDataByIdentifierCalibrationData(
			MCDLogicalLink pLogicalLink, String pDataIdentifier) {
		MCDService writeDataByIdentifierCalibrationData = null;

		logger.trace("Entering writeDataByIdentifierCalibrationData(...).");

		// Returns null at once when the service cannot be created, since there is nothing to
		// remove from the object manager yet.
		writeDataByIdentifierCalibrationData = createService(pLogicalLink,
				"DiagnServi_WriteDataByIdentCalibData");
		if (writeDataByIdentifierCalibrationData == null) {
			return writeDataByIdentifierCalibrationData;
		}

		MCDRequestParameter param_recordDataIdentifer;
		try {
			param_recordDataIdentifer = writeDataByIdentifierCalibrationData
					.getRequest().getRequestParameters().getItemByName(
							"Param_RecorDataIdent");
		} catch (MCDException mcde) {
			// Every failure from here on removes the managed primitive before returning null, so a
			// half-configured service is never left registered. A failure during removal is only
			// logged.
			logger.fatal("Error getting parameter with SHORT-NAME "
					+ "\"Param_RecorDataIdent\".");
			logger.logThrowable(mcde);
			try {
				mcdObjectManager
						.removeManagedDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive "
						+ "from logical link.");
				logger.logThrowable(mcde1);
			}
			return null;
		}

		MCDValue recordDataIdentifier;
		try {
			recordDataIdentifier = param_recordDataIdentifer.createValue();
		} catch (MCDException mcde) {
			logger.fatal("Error creating parameter value for "
					+ "\"Param_RecorDataIdent\".");
			logger.logThrowable(mcde);
			try {
				mcdObjectManager
						.removeManagedDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive "
						+ "from logical link.");
				logger.logThrowable(mcde1);
			}
			return null;
		}

		try {
			recordDataIdentifier.setValueAsString(pDataIdentifier);
		} catch (MCDException mcde) {
			logger.fatal("Error setting value to parameter "
					+ "\"Param_RecorDataIdent\".");
			logger.logThrowable(mcde);
			try {
				mcdObjectManager
						.removeManagedDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive "
						+ "from logical link.");
				logger.logThrowable(mcde1);
			}
			return null;
		}

		try {
			param_recordDataIdentifer.setValue(recordDataIdentifier);
		} catch (MCDException mcde) {
			logger.fatal("Error setting parameter value of "
					+ "\"Param_RecorDataIdent\".");
			logger.logThrowable(mcde);
			try {
				mcdObjectManager
						.removeManagedDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive "
						+ "from logical link.");
				logger.logThrowable(mcde1);
			}
			return null;
		}

		// The table row short name is derived from the data identifier with a "TABROW_" prefix; if
		// no row of that name exists, the lookup below fails and the service is discarded.
		String tableRow = Conversions.longName2ShortName(
				"TABROW_", pDataIdentifier);

		MCDRequestParameter param_dataRecord;
		try {
			param_dataRecord = writeDataByIdentifierCalibrationData
					.getRequest().getRequestParameters().getItemByName(
							"Param_DataRecor");
		} catch (MCDException mcde) {
			logger.fatal("Error getting parameter with SHORT-NAME "
					+ "\"Param_DataRecor\".");
			logger.logThrowable(mcde);
			try {
				mcdObjectManager
						.removeManagedDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive "
						+ "from logical link.");
				logger.logThrowable(mcde1);
			}
			return null;
		}

		MCDRequestParameters params_tableRow;
		try {
			params_tableRow = param_dataRecord.getParameters().getItemByName(
					tableRow).getParameters();
		} catch (MCDException mcde) {
			logger
					.fatal("Error getting TABLE-ROW parameters of "
							+ "\"Param_DataRecor\".");
			logger.logThrowable(mcde);
			try {
				mcdObjectManager
						.removeManagedDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive "
						+ "from logical link.");
				logger.logThrowable(mcde1);
			}
			return null;
		}

		try {
			setDataRecordParameters(params_tableRow);
		} catch (MCDException mcde) {
			logger.fatal("Error setting parameters of "
					+ "\"Param_DataRecor\".");
			logger.logThrowable(mcde);
			try {
				mcdObjectManager
						.removeManagedDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive "
						+ "from logical link.");
				logger.logThrowable(mcde1);
			}
			return null;
		}

		logger.trace("Leaving writeDataByIdentifier(...).");

		return writeDataByIdentifierCalibrationData;
	}

	protected void setDataRecordParameters(
			MCDRequestParameters pDataRecordParameters) throws MCDException {
		MCDRequestParameter param = null;

		logger.trace("Entering setDataRecordParameters(...).");

		// The count is read again on every pass; each matching entry sets the same named
		// parameter, so repeated entries just write the same value again.
		for (long i = 0; i < pDataRecordParameters.getCount(); i++) {
			param = pDataRecordParameters.getItemByIndex(i);
			if (param.getShortName().equals(
					"Param_SwitcLinFlashMode")) {
				// Only the Param_SwitcLinFlashMode parameter is recognized; a null
				// dbLogicalLinkShortName here throws NullPointerException, so it must be set
				// before this runs. The checks go in order: a name containing "Ident" selects
				// "normalmode" even if it also contains "2".
				if (dbLogicalLinkShortName.indexOf("Ident") != -1) {
					setLinFlashMode(pDataRecordParameters,
							"normalmode");
				} else if (dbLogicalLinkShortName.indexOf("2") == -1) {
					setLinFlashMode(pDataRecordParameters,
							"Flash_programming_state_LIN");
				} else {
					setLinFlashMode(pDataRecordParameters,
							"Flash_programming_state_LIN_2");
				}
			} else {
				// Any other parameter in the table row aborts the whole loop, and the caller then
				// removes the service and returns null.
				throw new IllegalArgumentException("Unexpected dataRecord "
						+ "with short name: " + param.getShortName());
			}
		}

		logger.trace("Leaving setDataRecordParameters(...).");
	}

	protected void setLinFlashMode(MCDRequestParameters pDataRecordParameters,
			String pLinFlashMode) throws MCDException {
		logger.trace("Entering setLinFlashMode(...).");

		setRequestParameterString(pDataRecordParameters,
				"Param_SwitcLinFlashMode", pLinFlashMode);

		logger.trace("Leaving setLinFlashMode(...).");
	}

	protected void setSuppressPosRspMsgIndicationBit(
			MCDService pService, Boolean pValue) throws MCDException {
		// The request parameter is always written; the vendor-specific flag is only added on top
		// for MCD 3.00 interfaces when suppression is requested.
		logger.trace("Entering setSuppressPosRspMsgIndicationBit(...).");

		// pValue must not be null, otherwise toString throws. The request parameter gets "TRUE" or
		// "FALSE".
		setRequestParameterString(pService,
				"Param_SupprPositRespoMessaIndicBit",
				pValue.toString().toUpperCase());

		// Reference comparison with Boolean.TRUE holds only for the canonical instance or an
		// autoboxed true; a Boolean built with new Boolean(true) would skip the vendor call.
		if (pValue == Boolean.TRUE && isMcd300Interface) {
			logger.debug("Setting SPR flag.");
			vendorSpecific.setSuppressPositiveResponseUnchecked(pService);
		}

		logger.trace("Leaving setSuppressPosRspMsgIndicationBit(...).");
	}

	protected void setRequestParameterString(
			MCDRequestParameters pRequestParameters,
			String pRequestParameterName, String pValue) throws MCDException {
		logger.trace("Entering setRequestParameterString(...).");

		MCDRequestParameter requestParameter = getRequestParameter(
				pRequestParameters, pRequestParameterName);
		// A fresh value is created and assigned, so the parameter's old value is never read or
		// changed in place.
		MCDValue value = requestParameter.createValue();

		value.setValueAsString(pValue);

		requestParameter.setValue(value);

		logger.trace("Leaving setRequestParameterString(...).");
	}

	protected void setRequestParameterString(
			MCDDiagComPrimitive pDiagComPrimitive,
			String pRequestParameterName, String pValue) throws MCDException {
		logger.trace("Entering setRequestParameterString(...).");

		// A null pDiagComPrimitive, for example from a failed createService, is passed straight on
		// to getRequestParameter.
		MCDRequestParameter requestParameter = getRequestParameter(
				pDiagComPrimitive, pRequestParameterName);
		MCDValue value = requestParameter.createValue();

		value.setValueAsString(pValue);

		requestParameter.setValue(value);

		logger.trace("Leaving setRequestParameterString(...).");
	}
}
