package com.evrirel.mcd.joblibrary.uds.jobs.mcd201;

import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResult;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractSingleEcuJobImpl;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;

public class MCD3_StartCommu extends AbstractSingleEcuJobImpl {
    protected boolean isModifyTimingEnabled = false;
    protected MCDProtocolParameterSet protocolParameterSet = null;

    /**
     * Stores a numeric value as a 64-bit float; strings are passed on for the value to parse. Any
     * other type, and null, fails: null through the getClass call in the message.
     */
    private void setValueFloat64(MCDValue pMcdValue, Object pValue)
            throws IllegalArgumentException, MCDException
    {
        logger.trace("Entering setValueFloat64(...).");
        
        if (pValue instanceof Double) {
            pMcdValue.setFloat64(((Double)(pValue)).doubleValue());
        } else if (pValue instanceof Float) {
            pMcdValue.setFloat64(((Float)(pValue)).doubleValue());
        } else if (pValue instanceof Long) {
            pMcdValue.setFloat64(((Long)(pValue)).doubleValue());
        } else if (pValue instanceof Integer) {
            pMcdValue.setFloat64(((Integer)(pValue)).doubleValue());
        } else if (pValue instanceof Short) {
            pMcdValue.setFloat64(((Short)(pValue)).doubleValue());
        } else if (pValue instanceof Byte) {
            pMcdValue.setFloat64(((Byte)(pValue)).doubleValue());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String)(pValue));
        } else {
            throw new IllegalArgumentException("Invalid object type for eA_FLOAT64 assignment: " + pValue.getClass().getName());
        }
        
        logger.trace("Leaving setValueFloat64(...).");
    }
    
    /**
     * Narrowing casts apply here: a Long above the int range wraps, and fractional parts of Float
     * and Double are dropped, so 3.9 becomes 3.
     */
    private void setValueInt32(MCDValue pMcdValue, Object pValue)
            throws IllegalArgumentException, MCDException
    {
        logger.trace("Entering setValueInt32(...).");
        
        if (pValue instanceof Integer) {
            pMcdValue.setInt32(((Integer)(pValue)).intValue());
        } else if (pValue instanceof Byte) {
            pMcdValue.setInt32(((Byte)(pValue)).intValue());
        } else if (pValue instanceof Short) {
            pMcdValue.setInt32(((Short)(pValue)).intValue());
        } else if (pValue instanceof Long) {
            pMcdValue.setInt32(((Long)(pValue)).intValue());
        } else if (pValue instanceof Float) {
            pMcdValue.setInt32(((Float)(pValue)).intValue());
        } else if (pValue instanceof Double) {
            pMcdValue.setInt32(((Double)(pValue)).intValue());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String)(pValue));
        } else {
            throw new IllegalArgumentException("Invalid object type for eA_INT32 assignment: " + pValue.getClass().getName());
        }
        
        logger.trace("Leaving setValueInt32(...).");
    }
    
    /**
     * Floating values are truncated toward zero on conversion to long, and negative numbers are
     * passed on as they are.
     */
    private void setValueUint32(MCDValue pMcdValue, Object pValue)
            throws IllegalArgumentException, MCDException
    {
        logger.trace("Entering setValueUint32(...).");
        
        if (pValue instanceof Long) {
            pMcdValue.setUint32(((Long)(pValue)).longValue());
        } else if (pValue instanceof Integer) {
            pMcdValue.setUint32(((Integer)(pValue)).longValue());
        } else if (pValue instanceof Short) {
            pMcdValue.setUint32(((Short)(pValue)).longValue());
        } else if (pValue instanceof Byte) {
            pMcdValue.setUint32(((Byte)(pValue)).longValue());
        } else if (pValue instanceof Float) {
            pMcdValue.setUint32(((Float)(pValue)).longValue());
        } else if (pValue instanceof Double) {
            pMcdValue.setUint32(((Double)(pValue)).longValue());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String)(pValue));
        } else {
            throw new IllegalArgumentException("Invalid object type for eA_UINT32 assignment: " + pValue.getClass().getName());
        }
        
        logger.trace("Leaving setValueUint32(...).");
    }

    /**
     * Only strings are accepted; numbers must be converted by the caller.
     */
    private void setValueString(MCDValue pMcdValue, Object pValue)
            throws IllegalArgumentException, MCDException
    {
        logger.trace("Entering setValueString(...).");
        
        if (pValue instanceof String) {
            pMcdValue.setValueAsString((String)(pValue));
        } else {
            throw new IllegalArgumentException("Invalid object type for eA_UNICODE2STRING assignment: " + pValue.getClass().getName());
        }
        
        logger.trace("Leaving setValueString(...).");
    }
    
    /**
     * Searches the given parameters and, recursively, their nested structures for the first one
     * whose short name equals the name given. Returns null if none matches.
     */
    protected MCDRequestParameter getRequestParameter(MCDRequestParameters pRequestParameters, 
            String pRequestParameterName)
            throws MCDException
    {
        logger.trace("Entering getRequestParameter(...).");
        
        long numberOfRequestParameters = 0;
        MCDRequestParameter currentRequestParameter = null;
        MCDRequestParameter requestParameter = null;
        MCDRequestParameters requestSubParameters = null;
        
        logger.debug("Getting request parameter: " + pRequestParameterName);

        numberOfRequestParameters = pRequestParameters.getCount();
        
        try {
            // First compare the short names on this level.
            for (long i = 0; (i < numberOfRequestParameters) && (requestParameter == null); i = i + 1) {
                currentRequestParameter = pRequestParameters.getItemByIndex(i);
                if (currentRequestParameter.getShortName().equals(pRequestParameterName)) {
                    requestParameter = currentRequestParameter;
                }
            }
        } catch (MCDException mcde) {
            logger.debug("Error getting request parameter with SHORT-NAME \"" + pRequestParameterName + "\"!");
            logger.logThrowable(mcde);
        }
        
        if (requestParameter == null) {
            // Then search deeper with recursive call.
            for (long i = 0; (i < numberOfRequestParameters) && (requestParameter == null); i = i + 1) {
                currentRequestParameter = pRequestParameters.getItemByIndex(i);
                // Only parameters of type 17 have sub-parameters that are searched; others are
                // skipped.
                if (currentRequestParameter.getType() == 17) {
                    requestSubParameters = currentRequestParameter.getParameters();
                    requestParameter = this.getRequestParameter(requestSubParameters, pRequestParameterName);
                }
            }
        }
        
        logger.trace("Leaving getRequestParameter(...).");
        
        return requestParameter;
    }
    
    protected MCDRequestParameter getRequestParameter(MCDDiagComPrimitive pDiagComPrimitive, 
            String pRequestParameterName)
            throws MCDException
    {
        logger.trace("Entering getRequestParameter(...).");
        
        MCDRequestParameter requestParameter = null;
        
        requestParameter = this.getRequestParameter(pDiagComPrimitive.getRequest().getRequestParameters(), 
                pRequestParameterName);
        
        logger.trace("Leaving getRequestParameter(...).");
        
        return requestParameter;
    }

    /**
     * Returns the response parameter with the given short name from this level or from nested
     * structures, or null if it is not found.
     */
    protected MCDResponseParameter getResponseParameter(MCDResponseParameters pResponseParameters, 
            String pResponseParameterName)
            throws MCDException
    {
        logger.trace("Entering getResponseParameter(...).");
        
        MCDResponseParameter responseParameter = null;
        MCDResponseParameter currentResponseParameter = null;
        MCDResponseParameters responseSubParameters = null;
        long numberOfResponseParameters = 0; 
        
        try {
            // The name lookup is tried first on this level; only the two error codes below mean
            // "not found here" and start a search through nested parameters.
            responseParameter = pResponseParameters.getItemByName(pResponseParameterName);
        } catch (MCDException mcde) {
            if ((mcde.getError().getCode() == 49184)
                    || (mcde.getError().getCode() == 49177)) {
                // Result should then be null, just search deeper with recursive call        
                numberOfResponseParameters = pResponseParameters.getCount();
                for (long i = 0; (i < numberOfResponseParameters) && (responseParameter == null); i = i + 1) {
                    currentResponseParameter = pResponseParameters.getItemByIndex(i);
                    if (currentResponseParameter.getType() == 17) {
                        responseSubParameters = currentResponseParameter.getParameters();
                        responseParameter = this.getResponseParameter(responseSubParameters, pResponseParameterName);
                    }
                }                
            } else {
                logger.debug("Error getting response parameter with SHORT-NAME \"" + pResponseParameterName + "\"!");
                logger.logThrowable(mcde);                
            }
        }

        logger.trace("Leaving getResponseParameter(...).");
        return responseParameter;
    }

    protected MCDResponseParameter getResponseParameter(MCDResponse pResponse, 
            String pResponseParameterName)
            throws MCDException
    {
        logger.trace("Entering getResponseParameter(...).");
        
        MCDResponseParameter responseParameter = null;
        
        responseParameter = this.getResponseParameter(pResponse.getResponseParameters(), pResponseParameterName);
        
        logger.trace("Leaving getResponseParameter(...).");
        
        return responseParameter;
    }

    protected MCDValue getResponseParameterValue(MCDResponse pResponse, 
            String pResponseParameterName)
            throws MCDException
    {
        MCDResponseParameter responseParameter = null;
        MCDValue responseParameterValue = null;
        
        logger.trace("Entering getResponseParameterValue(...).");
        
        // If no parameter with this name is found anywhere, the lookup returns null and reading
        // its value throws.
        responseParameter = this.getResponseParameter(pResponse.getResponseParameters(), pResponseParameterName);
        responseParameterValue = responseParameter.getValue();
        
        logger.trace("Leaving getResponseParameterValue(...).");
        
        return responseParameterValue;
    }    

    /**
     * Executes the parameter set and logs the outcome. Every failure is logged and ends the method
     * early, and nothing is thrown to the caller, so a failed update leaves no trace beyond the
     * log.
     */
    protected void updateProtocolParameters(MCDProtocolParameterSet pProtocolParameterSet)
    {
        MCDResult result = null;
        int diagComprimitiveState = 0;
        
        logger.trace("Entering updateProtocolParameters(...).");
        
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
        
        logger.info("Current state of protocol parameter set is: " + McdEnumDecoder.decodeMcdDiagComPrimitiveState(diagComprimitiveState));
        
        // A null result is handled by reading the errors collected on the parameter set itself.
        if (result != null) {
            // Starts as true so that an exception while checking counts as an error; that path
            // returns anyway.
            boolean resultHasError = true;
            try {
                resultHasError = result.hasError();
            } catch (MCDException mcde) {
                logger.error("Error determining if result has an error.");
                logger.logThrowable(mcde);
                return;
            }
            if (resultHasError) {
                MCDError error = null;
                logger.debug("Error updating protocol parameters: Result has error.");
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
                logger.debug("ResultState of MCDProtocolParameterSet: " + McdEnumDecoder.decodeMcdExecutionState(executionState));
            }
        } else {
            MCDErrors errors = null;
            long numberOfErrors = 0;
            MCDError error = null;
            logger.debug("Error updating protocol parameters: Result is null. This is caused by a DTS bug.");
            try {
                errors = pProtocolParameterSet.getErrors();
            } catch (MCDException mcde) {
                logger.error("Error getting errors from MCDProtocolParameterSet.");
                logger.logThrowable(mcde);
                return;
            }
            
            try {
                numberOfErrors = errors.getCount();
            } catch (MCDException mcde) {
                logger.error("Error determining number of errors of MCDProtocolParameterSet.");
                logger.logThrowable(mcde);
                return;
            }
            
            // Stops at the first error that cannot be read, so later errors are not logged.
            for (long i = 0; i < numberOfErrors; i = i + 1) {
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
     * Writes P2 and P2* server timeouts from the given standard and extended values in
     * milliseconds, each increased by the transmission time. Always returns NO_ERROR unless
     * fetching the current values fails.
     */
    protected AbstractJob.JobStatus updateSessionTimings(MCDProtocolParameterSet pProtocolParameterSet,
            long pStandTiminP2Serve,
            long pExtenTiminP2Serve)
    {
        AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
        int canTransmissionTime = 0;
        int p2CanServer = 0;
        int p2StarCanServer = 0;
        
        logger.trace("Entering updateSessionTimings(...).");
        
        try {
            // Always fetch the current timings from the interface first.
            pProtocolParameterSet.fetchValuesFromInterface();
        } catch (MCDException mcde) {
            logger.error("Error fetching protocol parameter values from interface.");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }
        
        if (isPduApiUsed) {
            // When the firmware modifies session timings itself, writing them here would override
            // it, so only the current values are read back and logged.
            if (!isModifyTimingEnabled) {
                if (protocolStack.shortNameOfComParamCanOrNetworkTransmissionTime != null) {
                    canTransmissionTime = (int) getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamCanOrNetworkTransmissionTime);
                } else {
                    // Without a configured transmission-time parameter, a fixed 150000 µs margin
                    // is added to both timeouts.
                    canTransmissionTime = 150000; // Hardcoded value for PDU-APIs.
                }
                p2CanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max);
                p2StarCanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star);
                logger.debug("Setting P2_CAN_Server (" + protocolStack.shortNameOfComParamP2OrP6Max + ") from " + p2CanServer + " µs to " + (pStandTiminP2Serve * 1000 + canTransmissionTime) + " µs.");
                // On the PDU-API path the parameters are in microseconds: the requested
                // milliseconds are scaled by 1000 and the transmission time added, so 50 ms plus
                // the default 150000 µs gives 200000 µs.
                setProtocolParameterValue(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max, (pStandTiminP2Serve * 1000 + canTransmissionTime));
                logger.debug("Setting P2*_CAN_Server (" + protocolStack.shortNameOfComParamP2OrP6Star + ") from " + p2StarCanServer + " µs to " + (pExtenTiminP2Serve * 1000 + canTransmissionTime) + " µs.");
                setProtocolParameterValue(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star, (pExtenTiminP2Serve * 1000 + canTransmissionTime));
            }
            // Reading back after setting shows what the interface actually holds, whether or not
            // it was written above.
            p2CanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max);
            p2StarCanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star);
            logger.debug("P2_CAN_Server " + " (" + protocolStack.shortNameOfComParamP2OrP6Max + ") "  +  " is now set to " + p2CanServer + " µs.");
            logger.debug("P2*_CAN_Server" + " (" + protocolStack.shortNameOfComParamP2OrP6Star + ")" + " is now set to " + p2StarCanServer + " µs.");
        } else {
            canTransmissionTime = (int) getProtocolParameterUint32(pProtocolParameterSet, "ComPar_CANTransTime");
            p2CanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, "ResponseTimeout");
            p2StarCanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, "RC78ResponseTimeout");
            logger.debug("Setting P2_CAN_Server (ResponseTimeout) from " + p2CanServer + " ms to " + (pStandTiminP2Serve + canTransmissionTime) + " ms.");
            // On the proprietary path the values stay in milliseconds, so no scaling is applied:
            // 50 ms plus a transmission time of 10 ms gives 60 ms.
            setProtocolParameterValue(pProtocolParameterSet, "ResponseTimeout", (pStandTiminP2Serve + canTransmissionTime));
            logger.debug("Setting P2*_CAN_Server (RC78ResponseTimeout) from " + p2StarCanServer + " ms to " + (pExtenTiminP2Serve + canTransmissionTime) + " ms.");
            setProtocolParameterValue(pProtocolParameterSet, "RC78ResponseTimeout", (pExtenTiminP2Serve + canTransmissionTime));
            p2CanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, "ResponseTimeout");
            p2StarCanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, "RC78ResponseTimeout");
            logger.debug("P2_CAN_Server  (ResponseTimeout)     is now set to " + p2CanServer     + " ms.");
            logger.debug("P2*_CAN_Server (RC78ResponseTimeout) is now set to " + p2StarCanServer + " ms.");
        }

        logger.trace("Leaving updateSessionTimings(...).");
        
        return currentJobStatus;
    }
    
    protected AbstractJob.JobStatus prepareProtocolParameterSet()
            throws MCDException
    {
        MCDRequestParameter reqParam = null;
        MCDValue paramValue = null;
        String modifyTiming = null;
        
        logger.trace("Entering prepareProtocolParameterSet(...).");
    
        // The created primitive is kept in the field so later steps act on the same parameter set;
        // calling this again replaces it.
        protocolParameterSet = (MCDProtocolParameterSet) mcdObjectManager.createManagedDiagComPrimitiveByType(1193);
        protocolParameterSet.fetchValuesFromInterface();
        
        try {
            // The presence of CP_ModifyTiming is what decides the firmware type: if the lookup
            // throws, the proprietary parameter names are used from then on in
            // updateSessionTimings.
            reqParam = protocolParameterSet.getRequest().getRequestParameters().getItemByName("CP_ModifyTiming");
            isPduApiUsed = true;
            logger.info("Using PDU-API firmware with ISO 22900-2 COMPARAMs.");
            
            paramValue = reqParam.getValue();
            modifyTiming = paramValue.getValueAsString();
            
            logMessage = "CP_ModifyTiming is set to " + modifyTiming + ": ";
            
            // Only the exact string "Enabled" turns automatic timing on; any other value,
            // including a different case, leaves it off.
            if (modifyTiming.equals("Enabled")) {
                isModifyTimingEnabled = true;
                logMessage = logMessage + "session timings will be modified automatically by the PDUAPI firmware.";
                logger.info(logMessage);
            } else {
                isModifyTimingEnabled = false;
                logMessage = logMessage + "session timings will NOT be modified automatically by the PDUAPI firmware.";
                logger.info(logMessage);
            }
            
        } catch (MCDException mcde) {
            isPduApiUsed = false;
            logger.info("Using Softing EIDBSS firmware with proprietary COMPARAMs.");
            logger.info("Session timings will NOT be modified automatically by the firmware.");
        }
        
        logger.trace("Leaving prepareProtocolParameterSet(...).");
        return AbstractJob.JobStatus.NO_ERROR;
    }
}
