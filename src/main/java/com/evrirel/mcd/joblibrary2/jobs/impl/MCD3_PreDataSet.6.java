package com.evrirel.mcd.joblibrary2.jobs.impl;

import asam.d.MCDDbDiagComPrimitive;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResult;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

/**
 * Single-ECU job base that adds helpers for setting request parameters, adjusting protocol timing
 * parameters and executing a diag com primitive synchronously with repetitions.
 */
public class MCD3_PreDataSet extends AbstractSingleEcuJobImpl
{
	/** True means: updateSessionTimings(...) leaves the P2 timing parameters of the PDU API unchanged and only reads them back. */
	protected boolean isModifyTimingEnabled = false;

	protected MCDProtocolParameterSet protocolParameterSet = null;


	/**
	 * Sets a request parameter of a {@link MCDDiagComPrimitive} from its string representation.
	 * 
	 * @param pDiagComPrimitive A {@link MCDDiagComPrimitive}
	 * @param pRequestParameterName A string representing the name of the parameter
	 * @param pValue The value as string
	 * @throws MCDException
	 */
	protected void setRequestParameterString(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, String pValue) throws MCDException
	{
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;

		logger.trace("Entering setRequestParameterString(...).");

		requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);

		// A fresh value is created from the parameter and assigned back. The string is converted
		// by the value object.
		value = requestParameter.createValue();
		logger.debug("Setting parameter to: " + pValue);
		value.setValueAsString(pValue);
		requestParameter.setValue(value);

		logger.trace("Leaving setRequestParameterString(...).");
	}


	/**
	 * Sets a bytefield value on the first parameter with the given SHORT-NAME found by
	 * getRequestParameter.
	 */
	protected void setRequestParameterBytefield(MCDRequestParameters pRequestParameters, String pRequestParameterName, byte[] pValue) throws MCDException
	{
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;

		logger.trace("Entering setRequestParameterBytefield(...).");

		requestParameter = getRequestParameter(pRequestParameters, pRequestParameterName);

		value = requestParameter.createValue();
		value.setBytefield(pValue);
		requestParameter.setValue(value);

		logger.trace("Leaving setRequestParameterBytefield(...).");
	}


	protected void setRequestParameterBytefield(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, byte[] pValue) throws MCDException
	{
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;

		logger.trace("Entering setRequestParameterBytefield(...).");

		requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);

		value = requestParameter.createValue();
		value.setBytefield(pValue);
		requestParameter.setValue(value);

		logger.trace("Leaving setRequestParameterBytefield(...).");
	}


	/**
	 * Looks up a request parameter by SHORT-NAME, first among the direct entries and then
	 * recursively in nested ones. It may return null.
	 */
	protected MCDRequestParameter getRequestParameter(MCDRequestParameters pRequestParameters, String pRequestParameterName) throws MCDException
	{
		logger.trace("Entering getRequestParameter(...).");

		long numberOfRequestParameters = 0;
		MCDRequestParameter currentRequestParameter = null;
		MCDRequestParameter requestParameter = null;
		MCDRequestParameters requestSubParameters = null;

		logger.debug("Getting request parameter: " + pRequestParameterName);

		numberOfRequestParameters = pRequestParameters.getCount();
		// looking for first parameter with matching SHORT-NAME
		try
		{
			// The loop stops at the first SHORT-NAME match. An MCDException during the scan is
			// logged and not rethrown, and the search continues in sub-parameters.
			for (long i = 0; i < numberOfRequestParameters && requestParameter == null; i++)	// check all parameters or until one is found with the
																							// right name
			{
				currentRequestParameter = pRequestParameters.getItemByIndex(i);

				if (currentRequestParameter.getShortName().equals(pRequestParameterName))
				{
					requestParameter = currentRequestParameter;
				}
			}
		}
		catch (MCDException mcde)
		{
			logger.debug("Error getting request parameter with SHORT-NAME \"" + pRequestParameterName + "\"!");
			logger.logThrowable(mcde);
		}

		// if parameter could not be found, search the sub parameters of parameters of type 17
		if (requestParameter == null)
		{
			// This is a depth-first recursive search into sub-parameters of entries of type 17,
			// and the first match wins. The method returns null when no level holds the name.
			for (long i = 0; i < numberOfRequestParameters && requestParameter == null; i++)
			{
				currentRequestParameter = pRequestParameters.getItemByIndex(i);

				if (currentRequestParameter.getType() == 17)
				{
					requestSubParameters = currentRequestParameter.getParameters();
					requestParameter = getRequestParameter(requestSubParameters, pRequestParameterName);
				}
			}
		}

		logger.trace("Leaving getRequestParameter(...).");

		return (requestParameter);
	}


	/**
	 * Searches the request parameters of the primitive's request with the same rules as the
	 * overload above.
	 */
	protected MCDRequestParameter getRequestParameter(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName) throws MCDException
	{
		logger.trace("Entering getRequestParameter(...).");

		MCDRequestParameter requestParameter = null;

		requestParameter = getRequestParameter(pDiagComPrimitive.getRequest().getRequestParameters(), pRequestParameterName);

		logger.trace("Leaving getRequestParameter(...).");

		return (requestParameter);
	}


	/**
	 * Executes the set and logs the outcome. It never throws: each failure is logged and ends the
	 * method early, skipping the trace log.
	 */
	protected void updateProtocolParameters(MCDProtocolParameterSet pProtocolParameterSet)
	{
		MCDResult result = null;
		int diagComprimitiveState = 0;

		logger.trace("Entering updateProtocolParameters(...).");

		try
		{
			result = pProtocolParameterSet.executeSync();
		}
		catch (MCDException mcde)
		{
			logger.error("Error executing MCDProtocolParameterSet.");
			logger.logThrowable(mcde);
			return;
		}

		try
		{
			diagComprimitiveState = pProtocolParameterSet.getState();
		}
		catch (MCDException mcde)
		{
			logger.error("Error determining comprimitive state of protocol parameter set.");
			logger.logThrowable(mcde);
			return;
		}

		logger.info("Current state of protocol parameter set is: " + McdEnumDecoder.decodeMcdDiagComPrimitiveState(diagComprimitiveState));

		// A null result is handled by logging every error held by the set itself.
		if (result != null)
		{
			boolean resultHasError = true;

			try
			{
				resultHasError = result.hasError();
			}
			catch (MCDException mcde)
			{
				logger.error("Error determining if result has an error.");
				logger.logThrowable(mcde);
				return;
			}

			// An error in the result is only logged, and nothing is returned to the caller.
			if (resultHasError)
			{
				MCDError error = null;

				logger.debug("Error updating protocol parameters: Result has error.");

				try
				{
					error = result.getError();
				}
				catch (Exception e)
				{
					logger.error("Error getting error from result.");
					logger.logThrowable(e);
					return;
				}

				logger.logMcdError(error);
			}
			else
			{
				int executionState = -1;

				try
				{
					executionState = result.getResultState().getExecutionState();
				}
				catch (MCDException mcde)
				{
					logger.error("Error getting execution state from result state.");
					logger.logThrowable(mcde);
					return;
				}

				logger.debug("Success updating protocol parameters.");
				logger.debug("ResultState of MCDProtocolParameterSet: " + McdEnumDecoder.decodeMcdExecutionState(executionState));
			}
		}
		else
		{
			MCDErrors errors = null;
			long numberOfErrors = 0;
			MCDError error = null;

			logger.debug("Error updating protocol parameters: Result is null. This is caused by a DTS bug.");

			try
			{
				errors = pProtocolParameterSet.getErrors();
			}
			catch (MCDException mcde)
			{
				logger.error("Error getting errors from MCDProtocolParameterSet.");
				logger.logThrowable(mcde);
				return;
			}

			try
			{
				numberOfErrors = errors.getCount();
			}
			catch (MCDException mcde)
			{
				logger.error("Error determining number of errors of MCDProtocolParameterSet.");
				logger.logThrowable(mcde);
				return;
			}

			for (long i = 0; i < numberOfErrors; i++)
			{
				try
				{
					error = errors.getItemByIndex(i);
				}
				catch (MCDException mcde)
				{
					logger.error("Error getting error with index " + i + " from MCDProtocolParameterSet.");
					logger.logThrowable(mcde);
					return;
				}

				logger.logMcdError(error);
			}
		}

		logger.trace("Leaving updateProtocolParameters(...).");
	}

	/**
	 * Sets the P2 and P2* timings, each increased by the CAN transmission time, and logs the resulting values.
	 * 
	 * @param pProtocolParameterSet
	 * @param pStandTiminP2Serve
	 * @param pExtenTiminP2Serve
	 * @return {@link AbstractJob.JobStatus}
	 * @throws MCDException
	 */
	protected AbstractJob.JobStatus updateSessionTimings(MCDProtocolParameterSet pProtocolParameterSet, long pStandTiminP2Serve,
			long pExtenTiminP2Serve) throws MCDException
	{
		// Only the fetch failure changes the status. Exceptions from the get and set helpers
		// propagate to the caller.
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		int canTransmissionTime = 0;
		int p2CanServer = 0;
		int p2StarCanServer = 0;

		logger.trace("Entering updateSessionTimings(...).");

		/*
		 * Read the current values from the DServer interface into the ProtocolParameterSet.
		 */
		try
		{
			// The set is fetched first, so the logged "from" values and the transmission time
			// reflect the interface. A failure returns EXCEPTION_CAUGHT without changing anything.
			pProtocolParameterSet.fetchValuesFromInterface();
		}
		catch (MCDException mcde)
		{
			logger.error("Error fetching protocol parameter values from interface.");
			logger.logThrowable(mcde);
			return (AbstractJob.JobStatus.EXCEPTION_CAUGHT);
		}

		if (isPduApiUsed)
		{
			if (isModifyTimingEnabled == false)
			{
				// With the PDU API the parameters are in µs and the inputs are in ms, so each
				// input is scaled by 1000 before the transmission time is added. For example, 50
				// ms with 1000 µs gives 51000 µs.
				canTransmissionTime = (int) getProtocolParameterUint32(pProtocolParameterSet,
						protocolStack.shortNameOfComParamCanOrNetworkTransmissionTime);
				p2CanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max);
				p2StarCanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star);

				logger.debug("Setting P2_CAN_Server (" + protocolStack.shortNameOfComParamP2OrP6Max + ") from " + p2CanServer + " µs to "
						+ (pStandTiminP2Serve * 1000 + canTransmissionTime) + " µs.");
				setProtocolParameterValue(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max,
						pStandTiminP2Serve * 1000 + canTransmissionTime);

				logger.debug("Setting P2*_CAN_Server (" + protocolStack.shortNameOfComParamP2OrP6Star + ") from " + p2StarCanServer + " µs to "
						+ (pExtenTiminP2Serve * 1000 + canTransmissionTime) + " µs.");
				setProtocolParameterValue(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star,
						pExtenTiminP2Serve * 1000 + canTransmissionTime);
			} // if (isModifyTimingEnabled == false)

			// The values are read back after any change, so the log shows what the set actually
			// holds.
			p2CanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max);
			p2StarCanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star);

			logger.debug("P2_CAN_Server  (" + protocolStack.shortNameOfComParamP2OrP6Max + ")  is now set to " + p2CanServer + " µs.");
			logger.debug("P2*_CAN_Server (" + protocolStack.shortNameOfComParamP2OrP6Star + ") is now set to " + p2StarCanServer + " µs.");
		} // if (isPduApiUsed)
		else
		{
			// Without the PDU API everything is in ms and no scaling happens. For example, 50 ms
			// with 10 ms gives 60 ms.
			canTransmissionTime = (int) getProtocolParameterUint32(pProtocolParameterSet, "ComPar_CANTransTime");
			p2CanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, "ResponseTimeout");
			p2StarCanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, "RC78ResponseTimeout");

			logger.debug("Setting P2_CAN_Server (ResponseTimeout) from " + p2CanServer + " ms to " + (pStandTiminP2Serve + canTransmissionTime) + " ms.");
			setProtocolParameterValue(pProtocolParameterSet, "ResponseTimeout", pStandTiminP2Serve + canTransmissionTime);

			logger.debug("Setting P2*_CAN_Server (RC78ResponseTimeout) from " + p2StarCanServer + " ms to " + (pExtenTiminP2Serve + canTransmissionTime)
					+ " ms.");
			setProtocolParameterValue(pProtocolParameterSet, "RC78ResponseTimeout", pExtenTiminP2Serve + canTransmissionTime);

			p2CanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, "ResponseTimeout");
			p2StarCanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, "RC78ResponseTimeout");

			logger.debug("P2_CAN_Server  (ResponseTimeout)     is now set to " + p2CanServer + " ms.");
			logger.debug("P2*_CAN_Server (RC78ResponseTimeout) is now set to " + p2StarCanServer + " ms.");
		}

		logger.trace("Leaving updateSessionTimings(...).");

		return (currentJobStatus);
	}

	/**
	 * Set the repeat request counter of the underlying protocol for further diagnostic communication.
	 * 
	 * @param pNumberOfRepetitions
	 * @throws MCDException
	 */
	protected void setRepeatRequestCounter(long pNumberOfRepetitions) throws MCDException
	{
		logger.trace("Entering setRepeatRequestCounter(...).");

		try
		{
			if (isPduApiUsed)
			{
				setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp", pNumberOfRepetitions);
			}
			else
			{
				setProtocolParameterValue(protocolParameterSet, "NumberOfErrorRepetitions", pNumberOfRepetitions);
			}
		}
		catch (MCDException mcde)
		{
			logger.error("Error updating the repetition counter!");
			// The exception is logged and rethrown, so the success debug line is skipped.
			throw mcde;
		}

		logger.debug("RepeatRequestCounter set to: " + pNumberOfRepetitions);

		logger.trace("Leaving setRepeatRequestCounter(...).");
	}


	@Override
	protected AbstractJob.JobStatus executeDiagComPrimitiveSync(MCDLogicalLink pLogicalLink, MCDDiagComPrimitive pDiagComPrimitive, int pMaxNumberOfRepetitions,
			boolean pRemoveDiagComPrimitive)
	{
		int repetitions;
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		MCDResult result = null;

		int diagComPrimitiveType = -1;
		MCDDbDiagComPrimitive dbDiagComPrimitive = null;
		int transmissionMode = -1;
		String diagComPrimitiveShortName = null;
		MCDRequest request = null;
		MCDRequestParameters requestParameters = null;
		MCDValue requestMessage = null;
		byte[] requestPdu = null;
		String requestPduAsString = null;
		int diagComPrimitiveState = -1;
		MCDErrors errors = null;

		long startTime = 0;
		long endTime = 0;

		logger.trace("Entering executeDiagComPrimitiveSync(...).");

		try
		{
			diagComPrimitiveType = pDiagComPrimitive.getObjectType();
		}
		catch (MCDException mcde)
		{
			logger.debug("Error determining type of diagComPrimitive.");
			logger.logThrowable(mcde);
			return (AbstractJob.JobStatus.EXCEPTION_CAUGHT);
		}

		logger.debug("Type of diagComPrimitive: " + McdEnumDecoder.decodeMcdObjectType(diagComPrimitiveType));

		try
		{
			dbDiagComPrimitive = pDiagComPrimitive.getDbObject();
		}
		catch (MCDException mcde)
		{
			logger.debug("Error determining db object of diagComPrimitive.");
			logger.logThrowable(mcde);
			return (AbstractJob.JobStatus.EXCEPTION_CAUGHT);
		}

		// NOTE: For primitives of type 1190 the TransmissionMode attribute is not read when using Siemens.
		if ((VendorSpecific.getServerVendor() != DServerVendor.SIEMENS) || (diagComPrimitiveType != 1190))
		{
			try
			{
				transmissionMode = dbDiagComPrimitive.getTransmissionMode();
			}
			catch (MCDException mcde)
			{
				logger.debug("Error determining transmission mode of diagComPrimitive.");
				logger.logThrowable(mcde);
				return (AbstractJob.JobStatus.EXCEPTION_CAUGHT);
			}

			logger.debug("Transmission mode of diagComPrimitive: " + McdEnumDecoder.decodeMcdTransmissionMode(transmissionMode));
		}

		try
		{
			diagComPrimitiveShortName = dbDiagComPrimitive.getShortName();
		}
		catch (MCDException mcde)
		{
			logger.debug("Error determining SHORT-NAME of diagComPrimitive.");
			logger.logThrowable(mcde);
			return (AbstractJob.JobStatus.EXCEPTION_CAUGHT);
		}

		logger.debug("Name of diagComPrimitive: " + diagComPrimitiveShortName);

		try
		{
			request = pDiagComPrimitive.getRequest();
		}
		catch (MCDException mcde)
		{
			logger.debug("Error getting request of diagComPrimitive.");
			logger.logThrowable(mcde);
			return (AbstractJob.JobStatus.EXCEPTION_CAUGHT);
		}

		// Request parameters are read only for types other than 1190. For 1190 they stay null when
		// handleResult is called.
		if (diagComPrimitiveType != 1190)
		{
			if (request == null)
			{
				logger.warn("Request is null!");
			}
			else
			{
				try
				{
					requestParameters = request.getRequestParameters();
				}
				catch (MCDException mcde)
				{
					logger.debug("Error getting request parameters from request.");
					logger.logThrowable(mcde);
					return (AbstractJob.JobStatus.EXCEPTION_CAUGHT);
				}
			}
		}

		if ((diagComPrimitiveType == 1190) || (diagComPrimitiveType == 1198))
		{
			try
			{
				if (request == null)
				{
					logger.warn("Request is null!");
				}
				else
				{
					requestMessage = request.getPDU();
					requestPdu = requestMessage.getBytefield();
					if (diagComPrimitiveType == 1190)
					{
						// For type 1190 the bytefield first goes through vendorSpecific
						// extraction, and the result is what is logged and passed to handleResult.
						requestPdu = vendorSpecific.extractHexRequestPdu(requestPdu);
					}
					if (requestPdu.length > 0)
					{
						// Only the first PDU byte is stored. An empty PDU leaves the previous
						// currentRequestServiceIdentifier in place.
						currentRequestServiceIdentifier = requestPdu[0];
					}

					// The PDU string is built only when the log level compares at or above DEBUG,
					// and the bus trace only at TRACE.
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0)
					{
						requestPduAsString = Conversions.byteArray2String(requestPdu);
						// Only the first 59 characters of the PDU string are logged, and a marker
						// is appended when it is cut.
						if (requestPduAsString.length() > 59)
						{
							requestPduAsString = requestPduAsString.substring(0, 59) + " ... (truncated for logging)";
						}
						logger.debug("Request PDU of diagComPrimitive: " + requestPduAsString);

						if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0)
						{
							// The prefix " -> [   " is 8 characters and is cut by the number of
							// hex digits in the PDU length, so the bracket field keeps a fixed
							// width. For example, length 26 is "1A", which gives " -> [ 1A] ".
							logger.busTrace(getCurrentJobRuntimeAsString() + " -> [   ".substring(0, 8 - Integer.toHexString(requestPdu.length).length())
									+ Integer.toHexString(requestPdu.length).toUpperCase() + "] " + Conversions.byteArray2String(requestPdu));
						}
					}
				}
			}
			catch (MCDException mcde)
			{
				logger.debug("Error getting request PDU of diagComPrimitive.");
				logger.logThrowable(mcde);
				return (AbstractJob.JobStatus.EXCEPTION_CAUGHT);
			}
		}

		/** Copy the value of maxNumberOfRepetitions because progressing repetitions requires a decrement. */
		repetitions = pMaxNumberOfRepetitions;
		// A do-while runs at least once, even when pMaxNumberOfRepetitions is 0 or negative. It
		// repeats only while repetitions remain and the status is not NO_ERROR. For example, a
		// maximum of 3 allows up to 3 executions.
		do
		{
			currentJobStatus = AbstractJob.JobStatus.NO_ERROR;

			logger.debug("Executing diagComPrimitive \"" + diagComPrimitiveShortName + "\".");

			try
			{
				// The decrement comes before execution, so every attempt counts, including one
				// that throws.
				repetitions--;

				startTime = System.nanoTime();
				result = pDiagComPrimitive.executeSync();
				endTime = System.nanoTime();
				// The duration is measured with nanoTime and divided by 1e6 to give fractional ms.
				// For example, 2500000 ns logs as 2.5 ms.
				logger.debug("Execution time of diagComPrimitive \"" + diagComPrimitiveShortName + "\": " + (endTime - startTime) / 1e6 + " ms");

			}
			catch (MCDException mcde)
			{
				logger.debug("Error executing diagComPrimitive.");
				logger.logThrowable(mcde);

				currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				// This break leaves the do-while, so an execution exception is never retried.
				break;
			}

			logger.debug("Getting errors.");
			try
			{
				errors = pDiagComPrimitive.getErrors();
			}
			catch (MCDException mcde)
			{
				logger.debug("Error getting errors of diagComPrimitive.");
				logger.logThrowable(mcde);

				currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				break;
			}

			if (errors == null)
			{
				/*
				 * getErrors() may return a null object without throwing an exception, so we
				 * have to check for a valid MCDErrors object.
				 */
				logger.error("MCDDiagComPrimitive.getErrors() returned null.");
			}
			else
			{
				logger.debug("Handling errors.");
				currentJobStatus = handleErrors(errors);
			}

			if (currentJobStatus != AbstractJob.JobStatus.NO_ERROR)
			{

			}

			logger.debug("Determining state of diagComPrimitive.");

			try
			{
				diagComPrimitiveState = pDiagComPrimitive.getState();
			}
			catch (MCDException mcde)
			{
				logger.debug("Error determining state of diagComPrimitive.");
				logger.logThrowable(mcde);

				currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				break;
			}

			logger.debug("State of diagComPrimitive: " + McdEnumDecoder.decodeMcdDiagComPrimitiveState(diagComPrimitiveState));

			switch (diagComPrimitiveState)
			{
				case 25089:
				{
					// All other job stati should be honored:
					if (currentJobStatus == AbstractJob.JobStatus.NO_ERROR)
					{
						/*
						 * Results of primitives of type 1201 and 1202 are not handled here.
						 */
						if ((diagComPrimitiveType != 1201)
								&& (diagComPrimitiveType != 1202))
						{
							// handleResult is reached only when handleErrors reported NO_ERROR for
							// this attempt.
							currentJobStatus = handleResult(pDiagComPrimitive, diagComPrimitiveType, diagComPrimitiveShortName, request, requestParameters,
									requestPdu, result);
							logger.debug("job status after handleResult(): " + currentJobStatus);

							if ((currentJobStatus == AbstractJob.JobStatus.WRONG_UBATT_DETECTED)
									|| (currentJobStatus == AbstractJob.JobStatus.COMMUNICATION_DISTURBED)
									|| (currentJobStatus == AbstractJob.JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED))
							{
								logger.debug("Cancelling repetitions due to detection of wrong battery voltage or disturbed communication.");
								// Setting repetitions to 0 makes this pass the last one, whatever
								// the status.
								repetitions = 0;
							}

						} // if
					} // if (currentJobStatus == AbstractJob.JobStatus.NO_ERROR)
					break;
				} // case 25089:

				case 25090:
				{
					try
					{
						pDiagComPrimitive.cancel();
					}
					catch (MCDException mcde)
					{
						logger.debug("Error cancelling diagComPrimitive.");
						logger.logThrowable(mcde);

						currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
						// This break leaves only the switch, not the loop. EXCEPTION_CAUGHT then
						// allows another attempt while repetitions remain.
						break;
					}
					currentJobStatus = AbstractJob.JobStatus.ERROR;

					break;
				} // case 25090:

				default:
				{
					// An unmatched state keeps the status that handleErrors produced, so the loop
					// condition decides on that status.
					logger.error("*** UNKNOWN MCDDiagComPrimitiveState ***: " + diagComPrimitiveState);
					break;
				} // case default:
			} // switch (diagComPrimitiveState)
		}
		while ((repetitions > 0) && (currentJobStatus != AbstractJob.JobStatus.NO_ERROR));

		// Removal happens after the loop whatever the final status. A failure while removing
		// replaces that status with EXCEPTION_CAUGHT.
		if (pRemoveDiagComPrimitive)
		{
			try
			{
				mcdObjectManager.removeManagedDiagComPrimitive(pDiagComPrimitive);
			}
			catch (MCDException mcde)
			{
				logger.debug("Error removing diagComPrimitive from logical link.");
				logger.logThrowable(mcde);
				return (AbstractJob.JobStatus.EXCEPTION_CAUGHT);
			}
		}

		logger.trace("Leaving executeDiagComPrimitiveSync(...).");

		return (currentJobStatus);
	}


}
