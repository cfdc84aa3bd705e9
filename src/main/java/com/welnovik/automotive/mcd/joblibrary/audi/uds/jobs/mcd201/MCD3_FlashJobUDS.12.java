package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResult;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractFlashJobImpl;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;

/**
 * Flash job helpers for UDS. They set request parameters, ECU timing and STmin comparams, and
 * adapt block length. Each step handles two cases: with the PDU API (comparams in µs) and without
 * it (comparams in ms).
 */
public class MCD3_FlashJobUDS extends AbstractFlashJobImpl {

    /**
     * If this parameter is set, <code>updateSessionTimings()</code> leaves the P2 timings unchanged when the PDU API
     * is used.
     */
    protected boolean isModifyTimingEnabled = false;
    /**
     * This parameter indicates whether STmin is raised to a lower limit of 50µs when it is increased.
     */
    protected boolean forceSTminLowerLimitAtJobStart = false;
    /**
     * This parameter holds the value of CP_StMinOverride read back after it was last set.
     */
    protected long cpSTminOverride = -1;
    /**
     * This parameter holds the value of SeparationTimeHandling.
     */
    protected String separationTimeHandling = null;
    /**
     * This parameter holds the value of SeparationTimeRequest read back after it was last set.
     */
    protected long separationTimeRequest;
    /**
     * This parameter contains the {@link MCDProtocolParameterSet}.
     */
    protected MCDProtocolParameterSet protocolParameterSet = null;
    /**
     * The current maximum number of block length, reduced by 2.
     */
    protected long currentMaxNumberOfBlockLength = 0L;

    /**
     * This function sets the string value of the request parameter with the given name of the MCDDiagComPrimitive.
     *
     * @param pDiagComPrimitive The MCDDiagComPrimitive in which the parameter shall be searched for.
     * @param pRequestParameterName The name of the parameter.
     * @param pValue The value of the parameter.
     */
    protected void setRequestParameterString(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName,
        String pValue) throws MCDException {
        // Stores the string on a new value created from the parameter, so the parameter's own type
        // governs how the string is read.
        logger.trace("Entering setRequestParameterString(...).");
        MCDRequestParameter requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);
        MCDValue value = requestParameter.createValue();
        logger.debug("Setting parameter to: " + pValue);
        value.setValueAsString(pValue);
        requestParameter.setValue(value);
        logger.trace("Leaving setRequestParameterString(...).");
    }

    /**
     * This function sets the bytefield of the given MCDRequestParameters.
     *
     * @param pRequestParameters The request parameters that will be searched for the parameter.
     * @param pRequestParameterName The name of the parameter.
     * @param pValue The value of the parameter.
     */
    protected void setRequestParameterBytefield(MCDRequestParameters pRequestParameters, String pRequestParameterName,
        byte[] pValue) throws MCDException {
        // Same steps as the string setter, but stores the raw bytes.
        logger.trace("Entering setRequestParameterBytefield(...).");
        MCDRequestParameter requestParameter = getRequestParameter(pRequestParameters, pRequestParameterName);
        MCDValue value = requestParameter.createValue();
        value.setBytefield(pValue);
        requestParameter.setValue(value);
        logger.trace("Leaving setRequestParameterBytefield(...).");
    }

    /**
     * This function sets the bytefield of the request parameter with the given name of the MCDDiagComPrimitive.
     *
     * @param pDiagComPrimitive The MCDDiagComPrimitive in which the parameter shall be searched for.
     * @param pRequestParameterName The name of the parameter.
     * @param pValue The value of the parameter.
     */
    protected void setRequestParameterBytefield(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName,
        byte[] pValue) throws MCDException {
        logger.trace("Entering setRequestParameterBytefield(...).");
        MCDRequestParameter requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);
        MCDValue value = requestParameter.createValue();
        value.setBytefield(pValue);
        requestParameter.setValue(value);
        logger.trace("Leaving setRequestParameterBytefield(...).");
    }

    /**
     * This function gets the MCDRequestParameter with the given name from the MCDRequestParameters.
     *
     * @param pRequestParameters The request parameters that will be searched for the parameter.
     * @param pRequestParameterName The name of the parameter.
     * @return The MCDRequestParameter found.
     */
    private MCDRequestParameter getRequestParameter(final MCDRequestParameters pRequestParameters,
        final String pRequestParameterName) throws MCDException {
        // Searches top-level parameters first, then recurses depth-first into parameters of type
        // 17. The first match wins. Returns null if no parameter matches at any depth.
        logger.trace("Entering getRequestParameter(...).");
        MCDRequestParameter requestParameter = null;
        logger.debug("Getting request parameter: " + pRequestParameterName);
        final long numberOfRequestParameters = pRequestParameters.getCount();
        // An MCDException in the flat pass is only logged, so the lookup goes on to the nested
        // pass. The nested pass is not guarded, so an exception there reaches the caller.
        try {
            for (long i = 0; i < numberOfRequestParameters && requestParameter == null; i++) {
                final MCDRequestParameter currentRequestParameter = pRequestParameters.getItemByIndex(i);
                if (currentRequestParameter.getShortName().equals(pRequestParameterName)) {
                    requestParameter = currentRequestParameter;
                }
            }
        } catch (MCDException mcde) {
            logger.debug("Error getting request parameter with SHORT-NAME \"" + pRequestParameterName + "\"!");
            logger.logThrowable(mcde);
        }
        // Nested parameters are searched only when no top-level parameter has the name, so a
        // top-level name hides a nested one with the same name.
        if (requestParameter == null) {
            // search the sub parameters of structured parameters
            for (long i = 0; i < numberOfRequestParameters && requestParameter == null; i++) {
                final MCDRequestParameter currentRequestParameter = pRequestParameters.getItemByIndex(i);
                if (currentRequestParameter.getType() == 17) {
                    final MCDRequestParameters requestSubParameters = currentRequestParameter.getParameters();
                    requestParameter = getRequestParameter(requestSubParameters, pRequestParameterName);
                }
            }
        }
        logger.trace("Leaving getRequestParameter(...).");
        return requestParameter;
    }

    /**
     * This function gets the MCDRequestParameter with the given name from the MCDDiagComPrimitive.
     *
     * @param pDiagComPrimitive The MCDDiagComPrimitive in which the parameter shall be searched for.
     * @param pRequestParameterName The name of the parameter.
     * @return The MCDRequestParameter found.
     */
    protected MCDRequestParameter getRequestParameter(final MCDDiagComPrimitive pDiagComPrimitive,
        final String pRequestParameterName) throws MCDException {
        // Looks up the request of the primitive and delegates to the recursive search, so nested
        // parameters are found too.
        logger.trace("Entering getRequestParameter(...).");
        final MCDRequestParameters requestParameters = pDiagComPrimitive.getRequest().getRequestParameters();
        MCDRequestParameter requestParameter = getRequestParameter(requestParameters, pRequestParameterName);
        logger.trace("Leaving getRequestParameter(...).");
        return requestParameter;
    }

    /**
     * This function updates the MCDProtocolParameterSet with the new parameter values set.
     *
     * @param pProtocolParameterSet The current MCDProtocolParameterSet object.
     */
    protected void updateProtocolParameters(MCDProtocolParameterSet pProtocolParameterSet) {
        // Runs the parameter set synchronously to push the values to the ECU. This method never
        // throws. Every failure is logged and ends the method early, so callers cannot tell
        // success from failure.
        logger.trace("Entering updateProtocolParameters(...).");
        // set the parameters on the ECU
        MCDResult result = null;
        int diagComprimitiveState = 0;
        try {
            result = pProtocolParameterSet.executeSync();
        } catch (MCDException mcde) {
            logger.error("Error executing MCDProtocolParameterSet.");
            logger.logThrowable(mcde);
            return;
        }
        try {
            diagComprimitiveState = pProtocolParameterSet.getState();
        } catch (MCDException mcde) {
            logger.error("Error determining comprimitive state of protocol parameter set.");
            logger.logThrowable(mcde);
            return;
        }
        logger.info("Current state of protocol parameter set is: "
            + McdEnumDecoder.decodeMcdDiagComPrimitiveState(diagComprimitiveState));
        // A non-null result is checked for its own error. A null result is handled by reading the
        // errors of the parameter set instead.
        if (result != null) { // case with result
            boolean resultHasError = true;
            try {
                resultHasError = result.hasError();
            } catch (MCDException mcde) {
                logger.error("Error determining if result has an error.");
                logger.logThrowable(mcde);
                return;
            }
            if (resultHasError) {
                logger.debug("Error updating protocol parameters: Result has error.");
                MCDError error = null;
                try {
                    error = result.getError();
                } catch (Exception e) {
                    logger.error("Error getting error from result.");
                    logger.logThrowable(e);
                    return;
                }
                logger.logMcdError(error);
            } else {
                int executionState = -1;
                try {
                    executionState = result.getResultState().getExecutionState();
                } catch (MCDException mcde) {
                    logger.error("Error getting execution state from result state.");
                    logger.logThrowable(mcde);
                    return;
                }
                logger.debug("Success updating protocol parameters.");
                logger.debug("ResultState of MCDProtocolParameterSet: "
                    + McdEnumDecoder.decodeMcdExecutionState(executionState));
            }
        } else { // case without result -> check for errors
            logger.debug("Error updating protocol parameters: Result is null. This is caused by a DTS bug.");
            MCDErrors errors = null;
            try {
                errors = pProtocolParameterSet.getErrors();
            } catch (MCDException mcde) {
                logger.error("Error getting errors from MCDProtocolParameterSet.");
                logger.logThrowable(mcde);
                return;
            }
            long numberOfErrors = 0L;
            try {
                numberOfErrors = errors.getCount();
            } catch (MCDException mcde) {
                logger.error("Error determining number of errors of MCDProtocolParameterSet.");
                logger.logThrowable(mcde);
                return;
            }
            // Logs each error in order. A failure to read one error stops the loop, and the
            // remaining errors are not logged.
            for (long i = 0; i < numberOfErrors; i++) {
                MCDError error = null;
                try {
                    error = errors.getItemByIndex(i);
                } catch (MCDException mcde) {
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
     * This function updates the session timings <code>pStandTiminP2Serve</code> and
     * <code>pExtenTiminP2Serve</code> of the {@link MCDProtocolParameterSet} for the {@link AbstractJob}.
     *
     * @param pProtocolParameterSet The current MCDProtocolParameterSet object.
     * @param pStandTiminP2Serve The value of <code>ComPar_StandTiminP2Serve</code> to be set in ms.
     * @param pExtenTiminP2Serve The value of <code>ComPar_ExtenTiminP2Serve</code> to be set in ms.
     * @return The current {@link AbstractJob.JobStatus}.
     * @throws MCDException Exception if comparam cannot be set.
     */
    protected AbstractJob.JobStatus updateSessionTimings(MCDProtocolParameterSet pProtocolParameterSet,
        long pStandTiminP2Serve, long pExtenTiminP2Serve) throws MCDException {
        // Refreshes the set from the interface first, so the "from" values logged and the
        // transmission time added are current.
        logger.trace("Entering updateSessionTimings(...).");
        AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
        // fetch values from interface
        try {
            pProtocolParameterSet.fetchValuesFromInterface();
        } catch (MCDException mcde) {
            logger.error("Error fetching protocol parameter values from interface.");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }
        int canTransmissionTime;
        int p2CanServer;
        int p2StarCanServer;
        // With the PDU API the comparams are in µs, so the ms arguments are scaled by 1000. For
        // example, 50 ms with a transmission time of 1000 µs gives 51000 µs.
        if (isPduApiUsed) { // case with PDU API
            // When isModifyTimingEnabled is set, the values are only read back and logged, not
            // changed.
            if (!isModifyTimingEnabled) {
                canTransmissionTime =
                    (int)getProtocolParameterUint32(pProtocolParameterSet,
                        protocolStack.shortNameOfComParamCanOrNetworkTransmissionTime);
                p2CanServer =
                    (int)getProtocolParameterUint32(pProtocolParameterSet,
                        protocolStack.shortNameOfComParamP2OrP6Max);
                p2StarCanServer =
                    (int)getProtocolParameterUint32(pProtocolParameterSet,
                        protocolStack.shortNameOfComParamP2OrP6Star);
                logger.debug("Setting P2_CAN_Server (" + protocolStack.shortNameOfComParamP2OrP6Max + ") from "
                    + p2CanServer + " µs" + " to " + ((pStandTiminP2Serve * 1000) + canTransmissionTime) + " µs.");
                setProtocolParameterValue(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max, (pStandTiminP2Serve * 1000)
                    + canTransmissionTime);
                logger.debug("Setting P2*_CAN_Server (" + protocolStack.shortNameOfComParamP2OrP6Star + ") from "
                    + p2StarCanServer + " µs" + " to " + (pExtenTiminP2Serve * 1000 + canTransmissionTime) + " µs.");
                setProtocolParameterValue(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star, (pExtenTiminP2Serve * 1000)
                    + canTransmissionTime);
            }
            // Reads the values back after setting them, so the log shows what the interface
            // accepted rather than what was asked.
            p2CanServer = (int)getProtocolParameterUint32(pProtocolParameterSet,
                protocolStack.shortNameOfComParamP2OrP6Max);
            p2StarCanServer = (int)getProtocolParameterUint32(pProtocolParameterSet,
                protocolStack.shortNameOfComParamP2OrP6Star);
            logger.debug("P2_CAN_Server  (" + protocolStack.shortNameOfComParamP2OrP6Max + ") "
                + " is now set to " + p2CanServer + " µs.");
            logger.debug("P2*_CAN_Server (" + protocolStack.shortNameOfComParamP2OrP6Star + ") "
                + "is now set to " + p2StarCanServer + " µs.");
        } else { // case without PDU API
            // Without the PDU API everything is in ms. For example, 50 ms plus 5 ms transmission
            // time gives 55 ms for ResponseTimeout.
            canTransmissionTime = (int)getProtocolParameterUint32(pProtocolParameterSet, "ComPar_CANTransTime");
            p2CanServer = (int)getProtocolParameterUint32(pProtocolParameterSet, "ResponseTimeout");
            p2StarCanServer = (int)getProtocolParameterUint32(pProtocolParameterSet, "RC78ResponseTimeout");
            logger.debug("Setting P2_CAN_Server (ResponseTimeout) from " + p2CanServer + " ms" + " to "
                + (pStandTiminP2Serve + canTransmissionTime) + " ms.");
            setProtocolParameterValue(pProtocolParameterSet, "ResponseTimeout", pStandTiminP2Serve + canTransmissionTime);
            logger.debug("Setting P2*_CAN_Server (RC78ResponseTimeout) from " + p2StarCanServer + " ms" + " to "
                + (pExtenTiminP2Serve + canTransmissionTime) + " ms.");
            setProtocolParameterValue(pProtocolParameterSet, "RC78ResponseTimeout", pExtenTiminP2Serve
                + canTransmissionTime);
            p2CanServer = (int)getProtocolParameterUint32(pProtocolParameterSet, "ResponseTimeout");
            p2StarCanServer = (int)getProtocolParameterUint32(pProtocolParameterSet, "RC78ResponseTimeout");
            logger.debug("P2_CAN_Server  (ResponseTimeout)     is now set to " + p2CanServer + " ms.");
            logger.debug("P2*_CAN_Server (RC78ResponseTimeout) is now set to " + p2StarCanServer + " ms.");
        }
        logger.trace("Leaving updateSessionTimings(...).");
        return currentJobStatus;
    }

    /**
     * This function updates the separation time request <code>pSeparationTimeRequest</code> of the
     * {@link MCDProtocolParameterSet} for the {@link AbstractJob}.
     *
     * @param pProtocolParameterSet The current MCDProtocolParameterSet object.
     * @param pSeparationTimeRequest The value of <code>CP_StMinOverride</code> or <code>SeparationTimeRequest</code>
     *            (depending on whether or not the PDU API is used) to be set in µs.
     * @return The current {@link AbstractJob.JobStatus}.
     */
    protected AbstractJob.JobStatus updateSeparationTimeRequest(MCDProtocolParameterSet pProtocolParameterSet,
        long pSeparationTimeRequest) {
        // Refreshes values from the interface before reading the current STmin. An MCDException
        // during the update gives EXCEPTION_CAUGHT instead of a throw.
        logger.trace("Entering updateSeparationTimeRequest(...).");
        AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
        // fetch values from interface
        try {
            pProtocolParameterSet.fetchValuesFromInterface();
        } catch (MCDException mcde) {
            logger.error("Error fetching protocol parameter values from interface.");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }
        long currentSeparationTimeRequest = 0;
        try {
            // With the PDU API the value in µs goes straight into CP_StMinOverride. The read-back
            // is kept in cpSTminOverride.
            if (isPduApiUsed) { // case with PDU API
                currentSeparationTimeRequest =
                    (int)getProtocolParameterUint32(pProtocolParameterSet, "CP_StMinOverride");
                logger.debug("Setting STmin (CP_StMinOverride) from " + currentSeparationTimeRequest + " µs" + " to "
                    + pSeparationTimeRequest + " µs.");
                setJobInfo("Setting STmin (CP_StMinOverride) from " + currentSeparationTimeRequest + " µs" + " to "
                    + pSeparationTimeRequest + " µs.");
                setProtocolParameterValue(pProtocolParameterSet, "CP_StMinOverride", pSeparationTimeRequest);
                cpSTminOverride = getProtocolParameterUint32(pProtocolParameterSet, "CP_StMinOverride");
                logger.debug("CP_StMinOverride is now set to: " + cpSTminOverride + ".");
            } else { // case without PDU API
                // SeparationTimeHandling is read only once per job and then cached in the field.
                if (separationTimeHandling == null) {
                    separationTimeHandling = getProtocolParameterString(pProtocolParameterSet, "SeparationTimeHandling");
                }
                // The requested value is used only if the handling is switched away from the ECU
                // value first. The switch happens at most once, because the cached value is
                // updated from the read-back.
                if (separationTimeHandling.equals("use ECU value")) {
                    logger.debug("Switching SeparationTimeHandling from use ECU value to use SeparationTimeRequest.");
                    setProtocolParameterValue(pProtocolParameterSet, "SeparationTimeHandling", "use SeparationTimeRequest");
                    separationTimeHandling = getProtocolParameterString(pProtocolParameterSet, "SeparationTimeHandling");
                    logger.debug("SeparationTimeHandling is now set to: " + separationTimeHandling + ".");
                }
                // SeparationTimeRequest is kept in its own encoding. It is converted to µs when
                // read and from µs when written, so the logs and the field hold µs.
                currentSeparationTimeRequest = convertStMinFromEIDBSS((int)getProtocolParameterUint32(pProtocolParameterSet, "SeparationTimeRequest"));
                logger.debug("Setting STmin (SeparationTimeRequest) from " + currentSeparationTimeRequest + " µs"
                    + " to " + pSeparationTimeRequest + " µs.");
                setProtocolParameterValue(pProtocolParameterSet, "SeparationTimeRequest", convertStMinToEIDBSS(pSeparationTimeRequest));
                separationTimeRequest = convertStMinFromEIDBSS(getProtocolParameterUint32(pProtocolParameterSet, "SeparationTimeRequest"));
                logger.debug("SeparationTimeRequest is now set to: " + separationTimeRequest + ".");
            }
        } catch (MCDException mcde) {
            logger.error("Error updating STmin.");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }
        logger.trace("Leaving updateSeparationTimeRequest(...).");
        return currentJobStatus;
    }

    /**
     * This function decreases the STmin value.
     *
     * @param pSeparationTimeRequest The current STmin value in µs.
     * @return The decreased STmin value.
     */
    protected long decreaseSeparationTimeRequest(long pSeparationTimeRequest) {
        // Steps STmin down by range. Above 127000 it is clamped to 127000. From 2000 up it goes
        // down by 1000, so 5000 gives 4000. From 100 to 1000 it goes down by 100, so 300 gives
        // 200. Anything else gives 0, including values from 1001 to 1999 (1500 gives 0) and values
        // below 100.
        logger.trace("Entering decreaseSeparationTimeRequest(...).");
        long newSeparationTimeRequest = -1;
        if (pSeparationTimeRequest > 127000L) {
            newSeparationTimeRequest = 127000L;
        } else if (pSeparationTimeRequest >= 2000L) {
            newSeparationTimeRequest = pSeparationTimeRequest - 1000L;
        } else if ((pSeparationTimeRequest >= 100L) && (pSeparationTimeRequest <= 1000L)) {
            newSeparationTimeRequest = pSeparationTimeRequest - 100L;
        } else {
            newSeparationTimeRequest = 0;
        }
        logger.trace("Leaving decreaseSeparationTimeRequest(...).");
        return newSeparationTimeRequest;
    }

    /**
     * This function increases the STmin value. From 1000 (1ms) on the STmin is increased by 1000 up to 127000,
     * below it by 100 (or by 10 with a lower limit of 50 if <code>forceSTminLowerLimitAtJobStart</code> is set).
     *
     * @param pSeparationTimeRequest The current STmin value in µs.
     * @return The increased STmin value.
     */
    protected long increaseSeparationTimeRequest(long pSeparationTimeRequest) {
        // Steps STmin up. 0xFFFFFFFF is taken as a special case and restarts at 100. Below 1000 it
        // goes up by 100, so 950 gives 1050. From 1000 to 126000 it goes up by 1000. Anything
        // above gives 127000, so 126500 gives 127000. The result never exceeds 127000 except by
        // way of the small-value steps.
        logger.trace("Entering increaseSeparationTimeRequest(...).");
        long newSeparationTimeRequest = -1;
        if (pSeparationTimeRequest == 0xFFFFFFFFL) {
            newSeparationTimeRequest = 100L;
        } else if (pSeparationTimeRequest < 1000L) {
            // When forceSTminLowerLimitAtJobStart is set, values below 50 jump to 50. From 50 to
            // 99 the step is 10, so 90 gives 100. From 100 up the step is 100.
            if (!forceSTminLowerLimitAtJobStart) {
                newSeparationTimeRequest = pSeparationTimeRequest + 100L;
            } else {
                if (pSeparationTimeRequest < 50L) {
                    newSeparationTimeRequest = 50L;
                } else if (pSeparationTimeRequest < 100L) {
                    newSeparationTimeRequest = pSeparationTimeRequest + 10L;
                } else {
                    newSeparationTimeRequest = pSeparationTimeRequest + 100L;
                }
            }
        } else if ((pSeparationTimeRequest >= 1000L) && (pSeparationTimeRequest <= 126000L)) {
            newSeparationTimeRequest = pSeparationTimeRequest + 1000L;
        } else {
            newSeparationTimeRequest = 127000L;
        }
        logger.trace("Leaving increaseSeparationTimeRequest(...).");
        return newSeparationTimeRequest;
    }

    /**
     * This function decreases the value of MaxNumberBlockLenght in DoIP case.
     *
     * @return True if the value is changed, false otherwise.
     */
    protected boolean decreaseDoipMaxNumberOfBlockLength() {
        // The field stores the block length minus 2, so the real value is rebuilt here and stored
        // back minus 2.
        logger.trace("Entering decreaseDoipMaxNumberOfBlockLength(...).");
        boolean valueChanged = false;
        long newMaxNumberOfBlockLength = -1;
        final long MAXIMUM_TRANSPORT_LAYER_BUFFER_SIZE_CAN = 4095L;
        final long MAXIMUM_TRANSPORT_LAYER_BUFFER_SIZE_DOIP = 1048576L;
        final long MINIMUM_TRANSPORT_LAYER_BUFFER_SIZE_DOIP = 512L;
        // Worked numbers, with field values shown: 4094 gives 4096, which becomes 4095 and is
        // stored as 4093. 8190 gives 8192, a multiple of 512, which is halved to 4096 and stored
        // as 4094. 5998 gives 6000, which is rounded down to the power of two 4096.
        newMaxNumberOfBlockLength = currentMaxNumberOfBlockLength + 2L;
        if (newMaxNumberOfBlockLength == 4096L) {
            newMaxNumberOfBlockLength--;
            logger.info("Decreasing maxNumberOfBlockLength by 1 from " + (currentMaxNumberOfBlockLength + 2L) + " to "
                + newMaxNumberOfBlockLength + ".");
            setJobInfo("Decreasing maxNumberOfBlockLength by 1 from " + (currentMaxNumberOfBlockLength + 2L) + " to "
                + newMaxNumberOfBlockLength + ".");
            valueChanged = true;
        } else if (newMaxNumberOfBlockLength < MAXIMUM_TRANSPORT_LAYER_BUFFER_SIZE_CAN) {
            logger.info("Keeping maxNumberOfBlockLength (" + (currentMaxNumberOfBlockLength + 2L)
                + ") since it is already below the threshold of " + MAXIMUM_TRANSPORT_LAYER_BUFFER_SIZE_CAN + ".");
            setJobInfo("Keeping maxNumberOfBlockLength (" + (currentMaxNumberOfBlockLength + 2L)
                + ") since it is already below the threshold of " + MAXIMUM_TRANSPORT_LAYER_BUFFER_SIZE_CAN + ".");
        } else if (newMaxNumberOfBlockLength > MAXIMUM_TRANSPORT_LAYER_BUFFER_SIZE_DOIP) {
            newMaxNumberOfBlockLength = MAXIMUM_TRANSPORT_LAYER_BUFFER_SIZE_DOIP;
            logger.info("Limiting maxNumberOfBlockLength (" + (currentMaxNumberOfBlockLength + 2L) + ")" + " to "
                + MAXIMUM_TRANSPORT_LAYER_BUFFER_SIZE_DOIP + " since it exceeds the maximum value.");
            setJobInfo("Limiting maxNumberOfBlockLength (" + (currentMaxNumberOfBlockLength + 2L) + ")" + " to "
                + MAXIMUM_TRANSPORT_LAYER_BUFFER_SIZE_DOIP + " since it exceeds the maximum value.");
            valueChanged = true;
        } else {
            // Multiples of 512 are halved. For any other value, the largest power of two not above
            // it is used.
            if (newMaxNumberOfBlockLength % MINIMUM_TRANSPORT_LAYER_BUFFER_SIZE_DOIP == 0) {
                newMaxNumberOfBlockLength /= 2L;
                logger.info("Decreasing maxNumberOfBlockLength by half from " + (currentMaxNumberOfBlockLength + 2L)
                    + " to " + newMaxNumberOfBlockLength + ".");
                setJobInfo("Decreasing maxNumberOfBlockLength by half from " + (currentMaxNumberOfBlockLength + 2L)
                    + " to " + newMaxNumberOfBlockLength + ".");
            } else {
                // The floating-point log2 of a long is floored and turned back into a power of
                // two. This gives 4096 for 6000.
                final double logarithmAsDouble = Math.log(newMaxNumberOfBlockLength) / Math.log(2.0);
                final int logarithmAsInteger = (int)Math.floor(logarithmAsDouble);
                newMaxNumberOfBlockLength = (long)Math.pow(2.0, logarithmAsInteger);
                logger.info("Rounding down maxNumberOfBlockLength from " + (currentMaxNumberOfBlockLength + 2L)
                    + " to " + newMaxNumberOfBlockLength + ".");
                setJobInfo("Rounding down maxNumberOfBlockLength from " + (currentMaxNumberOfBlockLength + 2L) + " to "
                    + newMaxNumberOfBlockLength + ".");
            }
            valueChanged = true;
        }
        // The field changes only when a new value was chosen, so a call that keeps the value
        // leaves it as it was.
        if (valueChanged) {
            currentMaxNumberOfBlockLength = newMaxNumberOfBlockLength - 2L;
        }
        logger.trace("Leaving decreaseDoipMaxNumberOfBlockLength(...).");
        return valueChanged;
    }

    /**
     * This function sets the value of the repeat request counter on the ECU.
     *
     * @param pNumberOfRepetitions The number of repetitions to be set.
     * @throws MCDException If the update of the repetition counter was not successful.
     */
    protected void setRepeatRequestCounter(long pNumberOfRepetitions) throws MCDException {
        // Writes to the protocolParameterSet field, not to a parameter. That field must be set
        // before this is called. The comparam name depends on whether the PDU API is used.
        logger.trace("Entering setRepeatRequestCounter(...).");
        try {
            if (isPduApiUsed) { // case with PDU API
                setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp", pNumberOfRepetitions);
            } else { // case without PDU API
                setProtocolParameterValue(protocolParameterSet, "NumberOfErrorRepetitions", pNumberOfRepetitions);
            }
        } catch (MCDException mcde) {
            logger.error("Error updating the repetition counter!");
            throw mcde;
        }
        logger.debug("RepeatRequestCounter set to: " + pNumberOfRepetitions);
        logger.trace("Leaving setRepeatRequestCounter(...).");
    }

}
