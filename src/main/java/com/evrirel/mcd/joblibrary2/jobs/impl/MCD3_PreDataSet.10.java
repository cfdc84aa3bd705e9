package com.evrirel.mcd.joblibrary2.jobs.impl;

import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbDataPrimitives;
import asam.d.MCDException;
import asam.d.MCDParameter;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResult;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

public class MCD3_PreDataSet extends AbstractSingleEcuJobImpl {
	/**
	 * Protocol parameters relevant for this job.
	 */
	protected MCDRequestParameters protocolParameters = null;

	/**
	 * Evaluate the routine results of a given routine.
	 *
	 * @param pRoutineIdentifier The given routine.
	 * @param pResponseParameters The response parameters.
	 * @param pResponsePdu The response PDU.
	 * @return {@link AbstractJob.JobStatus#ERASE_ERROR}, {@link AbstractJob.JobStatus#CHECKSUM_ERROR} or
	 *         {@link AbstractJob.JobStatus#ERROR} if the result is not
	 *         "CorrectResults-EraseVWMemory/CalculateChecksum".
	 * @throws NullPointerException (RuntimeException)
	 */
	protected AbstractJob.JobStatus handleRoutineStatusRequestRoutineResultsDataSet(final String pRoutineIdentifier, final MCDResponseParameters pResponseParameters, final byte[] pResponsePdu) {
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		MCDResponseParameter responseParameterRoutineStatusRecord = null;
		MCDResponseParameters responseParametersRoutineStatusRecord = null;
		MCDResponseParameter responseParameterRoutineResult = null;
		MCDValue valueRoutineResult = null;
		String routineResult = null;
		String responseMessageString = null;
		logger.trace("Entering handleRoutineStatusRequestRoutineResultsDataSet(...).");
		// A PDU of 4 to 6 bytes is taken as a successful routine without reading any parameter.
		// Shorter PDUs and those of 7 bytes or more go through the full parameter lookup below.
		if ((pResponsePdu.length >= 4) && (pResponsePdu.length < 7)) {
			logger
					.warn("Response PDU is too short! Assuming CorrectResults-EraseVWMemory/CalculateChecksum.");
			routineResult = "CorrectResults-EraseVWMemory/CalculateChecksum";
		} else {
			// Get routine status record
			try {
				// Each lookup below stops at the first failure and returns EXCEPTION_CAUGHT, so
				// the routine result is compared only when the whole path Param_RoutiStatuRecor ->
				// Param_RoutiResul -> string value was read.
				responseParameterRoutineStatusRecord = pResponseParameters.getItemByName("Param_RoutiStatuRecor");
			} catch (final MCDException mcde) {
				logger.error("Error getting response parameter (Param_RoutiStatuRecor).");
				logger.logThrowable(mcde);
				return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			}
			// Get parameters
			try {
				responseParametersRoutineStatusRecord = responseParameterRoutineStatusRecord.getParameters();
			} catch (final MCDException mcde) {
				logger.error("Error getting response parameters of Param_RoutiStatuRecor!");
				logger.logThrowable(mcde);
				return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			}
			// Get routine result
			try {
				responseParameterRoutineResult = responseParametersRoutineStatusRecord.getItemByName("Param_RoutiResul");
			} catch (final MCDException mcde) {
				logger.error("Error getting response parameter (Param_RoutiResul).");
				logger.logThrowable(mcde);
				return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			}
			// Get parameter value
			try {
				valueRoutineResult = responseParameterRoutineResult.getValue();
			} catch (final MCDException mcde) {
				logger.error("Error getting value of Param_RoutiResul!");
				logger.logThrowable(mcde);
				return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			}
			// Get routine result
			try {
				routineResult = valueRoutineResult.getValueAsString();
			} catch (final MCDException mcde) {
				logger.error("Error getting routine result (Param_RoutiResul).");
				logger.logThrowable(mcde);
				return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			}
			logger.debug("Routine result is: " + routineResult);
		}
		// The comparison is an exact, case-sensitive string match. Any other text, including an
		// empty string, counts as failure. A null result from getValueAsString would throw a
		// NullPointerException here.
		if (!routineResult.equals("CorrectResults-EraseVWMemory/CalculateChecksum")) {
			logger.error("The routine could NOT be executed successfully: " + routineResult);
			// The error status depends only on the routine identifier: "Erase VW memory" gives
			// ERASE_ERROR and "Calculate checksum" gives CHECKSUM_ERROR. Any other identifier
			// gives the generic ERROR.
			if (pRoutineIdentifier.equals("Erase VW memory")) {
				currentJobStatus = AbstractJob.JobStatus.ERASE_ERROR;
			} else if (pRoutineIdentifier.equals("Calculate checksum")) {
				currentJobStatus = AbstractJob.JobStatus.CHECKSUM_ERROR;
			} else {
				logger.error("*** UNKNOWN routineIdentifier ***: " + pRoutineIdentifier);
				currentJobStatus = AbstractJob.JobStatus.ERROR;
			}
		}
		// Anything past 7 bytes only causes a warning. It does not change the status that was
		// already worked out.
		if (pResponsePdu.length > 7) {
			responseMessageString = Conversions.byteArray2String(pResponsePdu);
			logger.warn("Unexpected additional response parameters: " + responseMessageString);
		}
		logger.trace("Leaving handleRoutineStatusRequestRoutineResultsDataSet(...).");
		return currentJobStatus;
	}

	/**
	 * Default handler for the positive response of ControlDTCSetting;
	 * unexpected additional response parameters are logged at warning level.
	 *
	 * @param pRequestParameters The request parameters.
	 * @param pResponseParameters The response parameters.
	 * @param pResponsePdu The response PDU.
	 * @return {@link AbstractJob.JobStatus#NO_ERROR}.
	 * @throws NullPointerException (RuntimeException)
	 */
	protected AbstractJob.JobStatus handlePositiveServiceResponseControlDTCSetting(final MCDRequestParameters pRequestParameters, final MCDResponseParameters pResponseParameters, final byte[] pResponsePdu) {
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		String responseMessageString = null;
		logger.trace("Entering handlePositiveServiceResponseControlDTCSetting(...).");
		// A positive ControlDTCSetting response is expected to be 2 bytes long. Longer PDUs are
		// logged but still give NO_ERROR.
		if (pResponsePdu.length > 2) {
			responseMessageString = Conversions.byteArray2String(pResponsePdu);
			logger.warn("Unexpected additional response parameters: " + responseMessageString);
		}
		logger.trace("Leaving handlePositiveServiceResponseControlDTCSetting(...).");
		return currentJobStatus;
	}

	/**
	 * Get the value of a specified protocol parameter (UNICODE2STRING) from the protocol parameter set.
	 *
	 * @param pProtocolParameterSet The protocol parameter set.
	 * @param pComParamName The name of the protocol parameter as specified in the protocol ODX.
	 * @return The value of the parameter.
	 * @throws MCDException
	 * @throws NullPointerException (RuntimeException)
	 */
	protected String getProtocolParameterString(final MCDProtocolParameterSet pProtocolParameterSet, final String pComParamName) throws MCDException {
		MCDValue mcdValue = null;
		String value = null;
		logger.trace("Entering getProtocolParameterString(...).");
		// Get the MCDValue of the protocol parameter
		try {
			mcdValue = getProtocolParameterValue(pProtocolParameterSet, pComParamName);
		} catch (final MCDException mcde) {
			logger.debug("Error getting MCDValue of protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}
		// Get the UNICODE2STRING value of the protocol parameter
		try {
			// The string conversion is applied as is. No check is made that the parameter really
			// has a string data type.
			value = mcdValue.getValueAsString();
		} catch (final MCDException mcde) {
			logger.debug("Error getting UNICODE2STRING value of protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}
		logger.trace("Leaving getProtocolParameterString(...).");
		return value;
	}

	/**
	 * Get the value of a specified protocol parameter (A_UINT32) from the protocol parameter set.
	 *
	 * @param pProtocolParameterSet The protocol parameter set.
	 * @param pComParamName The name of the protocol parameter as specified in the protocol ODX.
	 * @return The value of the parameter.
	 * @throws MCDException
	 * @throws NullPointerException (RuntimeException)
	 */
	protected long getProtocolParameterUint32(final MCDProtocolParameterSet pProtocolParameterSet, final String pComParamName) throws MCDException {
		MCDValue mcdValue = null;
		long value = -1;
		logger.trace("Entering getProtocolParameterUint32(...).");
		// Get the MCDValue of the protocol parameter
		try {
			mcdValue = getProtocolParameterValue(pProtocolParameterSet, pComParamName);
		} catch (final MCDException mcde) {
			logger.debug("Error getting MCDValue of protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}
		// Get the UINT32 value of the protocol parameter
		try {
			// The value comes back as a long so that the full unsigned 32-bit range fits. -1 is
			// only an initial value and is never returned, because a failed read throws.
			value = mcdValue.getUint32();
		} catch (final MCDException mcde) {
			logger.debug("Error getting UINT32 value of protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}
		logger.trace("Leaving getProtocolParameterUint32(...).");
		return value;
	}

	/**
	 * Get the value of a specified protocol parameter.
	 *
	 * @param pProtocolParameterSet The protocol parameter set.
	 * @param pComParamName The name of the protocol parameter as specified in the protocol ODX.
	 * @return The value of the parameter as MCDValue.
	 * @throws MCDException
	 * @throws NullPointerException (RuntimeException)
	 */
	protected MCDValue getProtocolParameterValue(final MCDProtocolParameterSet pProtocolParameterSet, final String pComParamName) throws MCDException {
		MCDValue comParamValue = null;
		MCDRequestParameter comParam = null;
		logger.trace("Entering getProtocolParameterValue(...).");
		try {
			// The value is first refreshed from the interface, so the value read below is the
			// current one and not a stale copy held in the set.
			pProtocolParameterSet.fetchValueFromInterface(pComParamName);
		} catch (final MCDException mcde) {
			logger
					.debug("Error fetching protocol parameter with SHORT-NAME \"" + pComParamName + "\" from interface.");
			throw mcde;
		}
		try {
			comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
		} catch (final MCDException mcde) {
			logger.debug("Error getting protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}
		try {
			// The returned MCDValue is the parameter's value object. Callers convert it with
			// getValueAsString or getUint32, depending on the parameter's data type.
			comParamValue = comParam.getValue();
		} catch (final MCDException mcde) {
			logger.debug("Error getting MCDValue of protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}
		logger.trace("Leaving getProtocolParameterValue(...).");
		return comParamValue;
	}

	/**
	 * Set the value of a specified protocol parameter.
	 *
	 * @param pProtocolParameterSet The protocol parameter set.
	 * @param pComParamName The name of the protocol parameter as specified in the protocol ODX.
	 * @param pValue The new value of the parameter.
	 * @return null.
	 * @throws MCDException
	 * @throws NullPointerException (RuntimeException)
	 */
	protected MCDResult setProtocolParameterValue(final MCDProtocolParameterSet pProtocolParameterSet, final String pComParamName, final String pValue) throws MCDException {
		MCDRequestParameter comParam = null;
		MCDValue comParamValue = null;
		MCDResult result = null;
		String currentValue = null;
		logger.trace("Entering setProtocolParameterValue(...).");
		try {
			// Refreshing first means the logged "from" value and the value object being changed
			// both match the interface's current state.
			pProtocolParameterSet.fetchValueFromInterface(pComParamName);
		} catch (final MCDException mcde) {
			logger
					.error("Error fetching protocol parameter with SHORT-NAME \"" + pComParamName + "\" from interface!");
			logger.logThrowable(mcde);
			throw mcde;
		}
		try {
			comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
		} catch (final MCDException mcde) {
			logger.error("Error getting protocol parameter \"" + pComParamName + "\".");
			logger.logThrowable(mcde);
			throw mcde;
		}
		try {
			comParamValue = comParam.getValue();
		} catch (final MCDException mcde) {
			logger.error("Error getting value for protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}
		try {
			currentValue = comParamValue.getValueAsString();
		} catch (final MCDException mcde) {
			logger.error("Error getting current value of protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}
		logger.debug("Setting value of protocol parameter \"" + pComParamName + "\" from " + currentValue + " to " + pValue + ".");
		try {
			// The new value is written into the value object, and that object is then assigned
			// back to the parameter. Both steps are inside one try block, so a failure in either
			// one is reported as a failure to set the value.
			comParamValue.setValueAsString(pValue);
			comParam.setValue(comParamValue);
		} catch (final MCDException mcde) {
			logger.error("Error setting value of protocol parameter \"" + pComParamName + "\" to " + pValue + ".");
			throw mcde;
		}
		// Update the protocol parameters
		updateProtocolParameters(pProtocolParameterSet);
		// Check value
		if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
			try {
				pProtocolParameterSet.fetchValueFromInterface(pComParamName);
			} catch (final MCDException mcde) {
				logger.error("Error fetching new protocol parameter value of \"" + pComParamName + "\" from interface!");
				throw mcde;
			}
			try {
				logger.debug("New value of \"" + pComParamName + "\" is " + protocolParameters.getItemByName(pComParamName).getValue().getValueAsString());
			} catch (final MCDException mcde) {
				logger.error("Error getting new value of \"" + pComParamName + "\".");
				throw mcde;
			}
		}
		logger.trace("Leaving setProtocolParameterValue(...).");
		// result is never assigned, so this method always returns null.
		return result;
	}

	/**
	 * Set the value of a specified protocol parameter.
	 *
	 * @param pProtocolParameterSet The protocol parameter set.
	 * @param pComParamName The name of the protocol parameter as specified in the protocol ODX.
	 * @param pValue The new value of the parameter.
	 * @return null.
	 * @throws MCDException
	 * @throws NullPointerException (RuntimeException)
	 */
	protected MCDResult setProtocolParameterValue(final MCDProtocolParameterSet pProtocolParameterSet, final String pComParamName, final long pValue) throws MCDException {
		MCDRequestParameter comParam = null;
		MCDValue comParamValue = null;
		MCDResult result = null;
		// -1 only marks "not yet read". It is overwritten by getUint32 before it is logged.
		long currentValue = -1;
		logger.trace("Entering setProtocolParameterValue(...).");
		try {
			pProtocolParameterSet.fetchValueFromInterface(pComParamName);
		} catch (final MCDException mcde) {
			logger.error("Error fetching protocol parameter values from interface.");
			throw mcde;
		}
		try {
			comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
		} catch (final MCDException mcde) {
			logger.error("Error getting protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}
		try {
			comParamValue = comParam.getValue();
		} catch (final MCDException mcde) {
			logger.error("Error getting value for protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}
		try {
			currentValue = comParamValue.getUint32();
		} catch (final MCDException mcde) {
			logger.error("Error getting current value of protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}
		logger.debug("Setting value of protocol parameter \"" + pComParamName + "\" from " + currentValue + " to " + pValue + ".");
		try {
			// The new value is set through setUint32. Unlike the String overload, this overload
			// has no debug read-back after the update.
			comParamValue.setUint32(pValue);
			comParam.setValue(comParamValue);
		} catch (final MCDException mcde) {
			logger.error("Error setting value of protocol parameter \"" + pComParamName + "\" to " + pValue + ".");
			throw mcde;
		}
		// Update the protocol parameters
		updateProtocolParameters(pProtocolParameterSet);
		logger.trace("Leaving setProtocolParameterValue(...).");
		return result;
	}

	/**
	 * Check if the required DIAG-COMMs are available.
	 * Every needed DIAG-COMM has to be present as data primitive,
	 * otherwise the job status is set to {@link AbstractJob.JobStatus#ERROR}.
	 *
	 * @param pRequiredDiagComms An array containing the SHORT-NAMEs of the required DIAG-COMMs.
	 * @return The job status as it was on entry, or {@link AbstractJob.JobStatus#EXCEPTION_CAUGHT}
	 *         if the data primitives could not be read.
	 */
	protected AbstractJob.JobStatus checkRequiredDiagComms(final String[] pRequiredDiagComms) {
		// The status is captured on entry and returned unchanged, unless reading the primitives
		// fails. A missing DIAG-COMM does not change this return value; it is recorded only in the
		// jobStatus field.
		AbstractJob.JobStatus currentJobStatus = jobStatus;
		MCDDbDataPrimitives dbDataPrimitives = null;
		long dbDataPrimitiveCount = 0;
		MCDDbDataPrimitive dbDataPrimitive = null;
		String dbDataPrimitiveShortName = null;
		boolean isDiagCommAvailable = false;
		try {
			dbDataPrimitives = dbLocationOfLogicalLink.getDbDataPrimitives();
		} catch (final MCDException mcde) {
			logger.error("Error getting available data primitives for database location \"" + dbLocationAccessKey + "\".");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			dbDataPrimitiveCount = dbDataPrimitives.getCount();
		} catch (final MCDException mcde) {
			logger.error("Error determining number of available data primitives for database location \"" + dbLocationAccessKey + "\".");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}
		// Every required name is checked against every data primitive, so the cost is required
		// count times primitive count. An empty array returns right away without reporting
		// anything missing.
		for (int i = 0; i < pRequiredDiagComms.length; i++) {
			logMessage = "Checking availability of DIAG-COMM \"" + pRequiredDiagComms[i] + "\"... ";
			isDiagCommAvailable = false;
			// The inner loop does not stop at the first match. If a SHORT-NAME occurs twice, "OK."
			// is appended and logged once per match.
			for (long j = 0; j < dbDataPrimitiveCount; j++) {
				try {
					dbDataPrimitive = dbDataPrimitives.getItemByIndex(j);
				} catch (final MCDException mcde) {
					logger.error("Error getting data primitive with index " + j + " for database location \"" + dbLocationAccessKey + "\".");
					logger.logThrowable(mcde);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				try {
					dbDataPrimitiveShortName = dbDataPrimitive.getShortName();
				} catch (final MCDException mcde) {
					logger.error("Error getting SHORT-NAME of data primitive with index " + j + " for database location \"" + dbLocationAccessKey + "\".");
					logger.logThrowable(mcde);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				// SHORT-NAMEs are matched exactly and are case-sensitive. A null SHORT-NAME from
				// the database would throw a NullPointerException here.
				if (dbDataPrimitiveShortName.equals(pRequiredDiagComms[i])) {
					isDiagCommAvailable = true;
					logMessage += "OK.";
					logger.debug(logMessage);
				}
			}
			// A missing DIAG-COMM is logged at fatal level, but the loop keeps going, so every
			// missing name is reported.
			if (!isDiagCommAvailable) {
				logMessage += "*** MISSING ***.";
				logger.fatal(logMessage);
				jobStatus = AbstractJob.JobStatus.ERROR;
			}
		}
		return currentJobStatus;
	}

	/**
	 * Get the value information of an MCDParameter.
	 *
	 * @param pParameter The MCDParameter to get the value from.
	 * @return The actual MCDValue.
	 * @throws MCDException
	 * @throws NullPointerException (RuntimeException)
	 */
	private MCDValue getParameterValue(final MCDParameter pParameter) throws MCDException, NullPointerException {
		String shortName = null;
		MCDValue value = null;
		logger.trace("Entering getParameterValue(...).");
		// The SHORT-NAME is fetched only for debug logging. If it fails, the error is logged and
		// the value is still read, with shortName left as null.
		if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
			try {
				shortName = pParameter.getShortName();
			} catch (final MCDException mcde) {
				logger.debug("Error getting SHORT-NAME of parameter.");
				logger.logThrowable(mcde);
			}
			logger.debug("Getting value of parameter: " + shortName);
		}
		try {
			value = pParameter.getValue();
		} catch (final MCDException mcde) {
			// shortName was only filled in when debug logging was on, so the parameter name is
			// included in the error message only in that case.
			if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
				logger.error("Error getting value of parameter \"" + shortName + "\".");
			} else {
				logger.error("Error getting value of parameter.");
			}
			throw mcde;
		}
		// A null value is turned into a NullPointerException with a clear message, so the typed
		// getters below can rely on a non-null MCDValue.
		if (value == null) {
			logger.error("MCDParameter.getValue() returned null!");
			throw new NullPointerException("MCDParameter.getValue() returned null!");
		}
		logger.trace("Leaving getParameterValue(...).");
		return value;
	}

	/**
	 * Get the A_UINT32 value information of an MCDParameter.
	 *
	 * @param pParameter The MCDParameter to get the value from.
	 * @return The actual A_UINT32 value.
	 * @throws MCDException
	 * @throws NullPointerException (RuntimeException)
	 */
	protected long getParameterValueUint32(final MCDParameter pParameter) throws MCDException, NullPointerException {
		MCDValue mcdValue = null;
		long value = 0;
		logger.trace("Entering getParameterValueUint32(...).");
		// Get the MCDValue information of the MCDParameter
		mcdValue = getParameterValue(pParameter);
		// Get the A_UINT32 value
		try {
			value = mcdValue.getUint32();
		} catch (final MCDException mcde) {
			logger.error("Error getting A_UINT32 value from MCDValue.");
			throw mcde;
		}
		logger.trace("Leaving getParameterValueUint32(...).");
		return value;
	}

	/**
	 * Get the A_UINT32 value information of an MCDParameter and convert it to an 'int'.
	 *
	 * @param pParameter The MCDParameter to get the value from.
	 * @return The actual A_UINT32 value converted to an 'int'.
	 * @throws IllegalArgumentException
	 * @throws MCDException
	 * @throws NullPointerException (RuntimeException)
	 */
	protected int getParameterValueUint32AsInteger(final MCDParameter pParameter) throws IllegalArgumentException, MCDException, NullPointerException {
		long longValue = 0;
		int value = 0;
		logger.trace("Entering getParameterValueUint32AsInteger(...).");
		// Get the A_UINT32 value information of the MCDParameter
		longValue = getParameterValueUint32(pParameter);
		// Only the upper bound is checked. For example, 2147483648 is rejected, while 2147483647
		// is cast to int unchanged.
		if (longValue > Integer.MAX_VALUE) {
			throw new IllegalArgumentException("The value " + longValue + " exceeds the maximum 'int' value of " + Integer.MAX_VALUE + "!");
		}
		value = (int) longValue;
		logger.trace("Leaving getParameterValueUint32AsInteger(...).");
		return value;
	}

	/**
	 * Get the A_UINT32 value information of an MCDParameter and convert it to a 'short'.
	 *
	 * @param pParameter The MCDParameter to get the value from.
	 * @return The actual A_UINT32 value converted to a 'short'.
	 * @throws IllegalArgumentException
	 * @throws MCDException
	 * @throws NullPointerException (RuntimeException)
	 */
	protected short getParameterValueUint32AsShort(final MCDParameter pParameter) throws IllegalArgumentException, MCDException, NullPointerException {
		long longValue = 0;
		short value = 0;
		logger.trace("Entering getParameterValueUint32AsShort(...).");
		// Get the A_UINT32 value information of the MCDParameter
		longValue = getParameterValueUint32(pParameter);
		// A_UINT32 values from 32768 up are rejected. Values from 0 to 32767 fit a signed short
		// and are cast unchanged.
		if (longValue > Short.MAX_VALUE) {
			throw new IllegalArgumentException("The value " + longValue + " exceeds the maximum 'short' value of " + Short.MAX_VALUE + "!");
		}
		value = (short) longValue;
		logger.trace("Leaving getParameterValueUint32AsShort(...).");
		return value;
	}

	/**
	 * Get the A_UINT32 value information of an MCDParameter and convert it to a 'byte'.
	 *
	 * @param pParameter The MCDParameter to get the value from.
	 * @return The actual A_UINT32 value converted to a 'byte'.
	 * @throws IllegalArgumentException
	 * @throws MCDException
	 * @throws NullPointerException (RuntimeException)
	 */
	protected byte getParameterValueUint32AsByte(final MCDParameter pParameter) throws IllegalArgumentException, MCDException, NullPointerException {
		long longValue = 0;
		byte value = 0;
		logger.trace("Entering getParameterValueUint32AsByte(...).");
		// Get the A_UINT32 value information of the MCDParameter
		longValue = getParameterValueUint32(pParameter);
		// The limit is the signed byte maximum of 127, not 255. For example, 200 is rejected even
		// though it would fit into 8 bits.
		if (longValue > Byte.MAX_VALUE) {
			throw new IllegalArgumentException("The value " + longValue + " exceeds the maximum 'byte' value of " + Byte.MAX_VALUE + "!");
		}
		value = (byte) longValue;
		logger.trace("Leaving getParameterValueUint32AsByte(...).");
		return value;
	}

	/**
	 * Get the A_UNICODE2STRING value information of an MCDParameter.
	 *
	 * @param pParameter The MCDParameter to get the value from.
	 * @return The actual A_UNICODE2STRING value.
	 * @throws MCDException
	 * @throws NullPointerException (RuntimeException)
	 */
	protected String getParameterValueAsString(final MCDParameter pParameter) throws MCDException, NullPointerException {
		MCDValue mcdValue = null;
		String value = null;
		logger.trace("Entering getParameterValueAsString(...).");
		// Get the MCDValue information of the MCDParameter
		mcdValue = getParameterValue(pParameter);
		// Get the A_UNICODE2STRING value
		try {
			value = mcdValue.getValueAsString();
		} catch (final MCDException mcde) {
			logger.error("Error getting A_UNICODE2STRING value from MCDValue.");
			throw mcde;
		}
		// getParameterValue already guarantees a non-null MCDValue. This check also rules out a
		// null string, so callers always get a string back or an exception.
		if (value == null) {
			logger.error("MCDValue.getValueAsString() returned null!");
			throw new NullPointerException("MCDValue.getValueAsString() returned null!");
		}
		logger.trace("Leaving getParameterValueAsString(...).");
		return value;
	}
}
