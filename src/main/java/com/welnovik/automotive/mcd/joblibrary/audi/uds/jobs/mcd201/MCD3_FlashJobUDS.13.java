package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import asam.d.MCDDbDiagComPrimitive;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractFlashJobImpl;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

public class MCD3_FlashJobUDS extends AbstractFlashJobImpl {

    // ---------------------------------------------------------------------------------------------
    // Methods
    // ---------------------------------------------------------------------------------------------

    // ---------------------------------------------------------------------------------------------
    // executeDiagComPrimitiveSync()
    // ---------------------------------------------------------------------------------------------
    /**
     * This method executes an MCDDiagComPrimitive synchronously and returns
     * the job status, i.e. information about the result of the execution of
     * the job.
     */
    @Override
    protected AbstractJob.JobStatus executeDiagComPrimitiveSync(MCDLogicalLink pLogicalLink,
            MCDDiagComPrimitive pDiagComPrimitive, int pMaxNumberOfRepetitions,
            boolean pRemoveDiagComPrimitive) {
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
        int repetitions = -1;
        int diagComPrimitiveState = -1;
        MCDErrors errors = null;
        long startTime = 0;
        long endTime = 0;

        logger.trace("Entering executeDiagComPrimitiveSync(...).");

        // -----------------------------------------------------------------------------------------
        // Request type of diagComPrimitive
        // -----------------------------------------------------------------------------------------
        try {
            diagComPrimitiveType = pDiagComPrimitive.getObjectType();
        } catch (MCDException mcde) {
            logger.debug("Error determining type of diagComPrimitive.");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }
        logger.debug("Type of diagComPrimitive: "
                + McdEnumDecoder.decodeMcdObjectType(diagComPrimitiveType));

        // -----------------------------------------------------------------------------------------
        // Request database object of diagComPrimitive
        // -----------------------------------------------------------------------------------------
        try {
            dbDiagComPrimitive = pDiagComPrimitive.getDbObject();
        } catch (MCDException mcde) {
            logger.debug("Error determining db object of diagComPrimitive.");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        // -----------------------------------------------------------------------------------------
        // Request transmission mode of diagComPrimitive
        // -----------------------------------------------------------------------------------------
        if ((VendorSpecific.getServerVendor() != DServerVendor.SIEMENS)
                || (diagComPrimitiveType != 1190)) {
            try {
                transmissionMode = dbDiagComPrimitive.getTransmissionMode();
            } catch (MCDException mcde) {
                logger.debug("Error determining transmission mode of diagComPrimitive.");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }
            logger.debug("Transmission mode of diagComPrimitive: "
                    + McdEnumDecoder.decodeMcdTransmissionMode(transmissionMode));
        }

        // -----------------------------------------------------------------------------------------
        // Request SHORT-NAME of diagComPrimitive
        // -----------------------------------------------------------------------------------------
        try {
            diagComPrimitiveShortName = dbDiagComPrimitive.getShortName();
        } catch (MCDException mcde) {
            logger.debug("Error determining SHORT-NAME of diagComPrimitive.");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }
        logger.debug("Name of diagComPrimitive: " + diagComPrimitiveShortName);

        // -----------------------------------------------------------------------------------------
        // Request request
        // -----------------------------------------------------------------------------------------
        try {
            request = pDiagComPrimitive.getRequest();
        } catch (MCDException mcde) {
            logger.debug("Error getting request of diagComPrimitive.");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        // -----------------------------------------------------------------------------------------
        // Request request parameters
        // -----------------------------------------------------------------------------------------
        if (diagComPrimitiveType != 1190) {
            if (request == null) {
                logger.warn("Request is null!");
            } else {
                try {
                    requestParameters = request.getRequestParameters();
                } catch (MCDException mcde) {
                    logger.debug("Error getting request parameters from request.");
                    logger.logThrowable(mcde);
                    return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                }
            }
        }

        // -----------------------------------------------------------------------------------------
        // Request request PDU
        // -----------------------------------------------------------------------------------------
        if ((diagComPrimitiveType == 1190)
                || (diagComPrimitiveType == 1198)) {
            try {
                if (request == null) {
                    logger.warn("Request is null!");
                } else {
                    requestMessage = request.getPDU();
                    requestPdu = requestMessage.getBytefield();
                    if (diagComPrimitiveType == 1190) {
                        // Vendor-specific extraction of the request PDU
                        requestPdu = vendorSpecific.extractHexRequestPdu(requestPdu);
                    }

                    // Store service identifier of request PDU
                    if (requestPdu.length > 0) {
                        currentRequestServiceIdentifier = requestPdu[0];
                    }

                    // The PDU is converted to a string only at a verbose enough log level, which
                    // avoids building it for every request otherwise.
                    if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
                        requestPduAsString = Conversions.byteArray2String(requestPdu);
                        // Truncate long PDUs for logging
                        if (requestPduAsString.length() > 59) {
                            requestPduAsString = requestPduAsString.substring(0, 59)
                                    + " ... (truncated for logging)";
                        }
                        logger.debug("Request PDU of diagComPrimitive: " + requestPduAsString);

                        if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
                            // Right-aligns the PDU length in hex inside the brackets by trimming
                            // the 8-character prefix " -> [   " by the hex digit count. For
                            // example, 10 bytes gives "A", so 7 characters are kept and the result
                            // is " -> [  A] "; 300 bytes gives "12C", so 5 are kept and the result
                            // is " -> [12C] ".
                            logger.busTrace(getCurrentJobRuntimeAsString()
                                    + " -> [   ".substring(0, 8
                                            - Integer.toHexString(requestPdu.length).length())
                                    + Integer.toHexString(requestPdu.length).toUpperCase()
                                    + "] " + Conversions.byteArray2String(requestPdu));
                        }

                    }

                }
            } catch (MCDException mcde) {
                logger.debug("Error getting request PDU of diagComPrimitive.");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }
        }

        // -----------------------------------------------------------------------------------------
        // Execute the diagComPrimitive
        // -----------------------------------------------------------------------------------------
        repetitions = pMaxNumberOfRepetitions;
        // This is a do-while, so the primitive is executed at least once even when
        // pMaxNumberOfRepetitions is zero or negative. The counter is decremented before each
        // execution, so a maximum of 3 allows at most 3 executions. Another round follows only
        // while repetitions remain and the status is not NO_ERROR.
        do {
            // First off, assume there is no error...
            currentJobStatus = AbstractJob.JobStatus.NO_ERROR;

            logger.debug("Executing diagComPrimitive \"" + diagComPrimitiveShortName + "\".");
            try {
                repetitions--;
                startTime = System.nanoTime();
                result = pDiagComPrimitive.executeSync();
                endTime = System.nanoTime();
                logger.debug("Execution time of diagComPrimitive \"" + diagComPrimitiveShortName
                        + "\": " + ((endTime - startTime) / 1000000.0) + " ms");
            } catch (MCDException mcde) {
                logger.debug("Error executing diagComPrimitive.");
                logger.logThrowable(mcde);
                currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                // An exception during execution ends the loop at once, with no further repetition,
                // whatever count is left.
                break;
            }
            logger.debug("Getting errors.");

            // -------------------------------------------------------------------------------------
            // Get errors from diagComPrimitive
            // -------------------------------------------------------------------------------------
            try {
                errors = pDiagComPrimitive.getErrors();
            } catch (MCDException mcde) {
                logger.debug("Error getting errors of diagComPrimitive.");
                logger.logThrowable(mcde);
                currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                break;
            }
            if (errors == null) {
                logger.error("MCDDiagComPrimitive.getErrors() returned null.");
            } else {
                logger.debug("Handling errors.");
                // A status other than NO_ERROR here keeps the state switch below from evaluating
                // the result, and it makes the loop try again if repetitions remain.
                currentJobStatus = handleErrors(errors);
            }

            if (currentJobStatus != AbstractJob.JobStatus.NO_ERROR) {
            }

            // -------------------------------------------------------------------------------------
            // Check diagComPrimitive state after error handling
            // -------------------------------------------------------------------------------------
            logger.debug("Determining state of diagComPrimitive.");
            try {
                diagComPrimitiveState = pDiagComPrimitive.getState();
            } catch (MCDException mcde) {
                logger.debug("Error determining state of diagComPrimitive.");
                logger.logThrowable(mcde);
                currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                break;
            }
            logger.debug("State of diagComPrimitive: "
                    + McdEnumDecoder.decodeMcdDiagComPrimitiveState(diagComPrimitiveState));

            // The state is read after error handling on purpose, so the outcome of handleErrors
            // decides whether the result is evaluated at all.
            switch (diagComPrimitiveState) {

                // The result is only evaluated when error handling left NO_ERROR. Primitive types
                // 1201 and 1202 are never passed to handleResult, so their status stays NO_ERROR.
                case 25089: {
                    if (currentJobStatus == AbstractJob.JobStatus.NO_ERROR) {
                        if ((diagComPrimitiveType != 1201)
                                && (diagComPrimitiveType != 1202)) {
                            currentJobStatus = handleResult(pDiagComPrimitive,
                                    diagComPrimitiveType, diagComPrimitiveShortName, request,
                                    requestParameters, requestPdu, result);
                            logger.debug("job status after handleResult(): " + currentJobStatus);

                            // Stop repetitions if a wrong U<batt> or a communication error
                            // has been detected.
                            if ((currentJobStatus == AbstractJob.JobStatus.WRONG_UBATT_DETECTED)
                                    || (currentJobStatus == AbstractJob.JobStatus.COMMUNICATION_DISTURBED)
                                    || (currentJobStatus == AbstractJob.JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED)) {
                                logger.debug(
                                        "Cancelling repetitions due to detection of wrong battery voltage or disturbed communication.");
                                // Forcing the counter to 0 ends the loop even though the status is
                                // not NO_ERROR, so this status is returned without another
                                // execution.
                                repetitions = 0;
                            }
                        }
                    }

                    break;
                }

                // The primitive is cancelled and the round counts as an ERROR, so the loop repeats
                // while repetitions remain.
                case 25090: {
                    try {
                        pDiagComPrimitive.cancel();
                    } catch (MCDException mcde) {
                        logger.debug("Error cancelling diagComPrimitive.");
                        logger.logThrowable(mcde);
                        currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                        // This break only leaves the switch, not the loop, so an EXCEPTION_CAUGHT
                        // from cancel() can still be followed by another execution.
                        break;
                    }
                    currentJobStatus = AbstractJob.JobStatus.ERROR;
                    break;
                }

                // An unexpected state leaves the status from error handling unchanged, so the
                // loop's exit test depends on handleErrors alone.
                default: {
                    logger.error(
                            "*** UNKNOWN MCDDiagComPrimitiveState ***: " + diagComPrimitiveState);
                    break;
                }
            }
        } while ((repetitions > 0)
                && (currentJobStatus != AbstractJob.JobStatus.NO_ERROR));

        // Removal is attempted after the loop however it ended, including after an exception
        // break. A failing removal replaces whatever status the loop produced with
        // EXCEPTION_CAUGHT.
        if (pRemoveDiagComPrimitive) {
            try {
                mcdObjectManager.removeManagedDiagComPrimitive(pDiagComPrimitive);
            } catch (MCDException mcde) {
                logger.debug("Error removing diagComPrimitive from logical link.");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }
        }

        logger.trace("Leaving executeDiagComPrimitiveSync(...).");

        return currentJobStatus;
    }

    // ---------------------------------------------------------------------------------------------
    // handleResult()
    // ---------------------------------------------------------------------------------------------
    @Override
    protected AbstractJob.JobStatus handleResult(MCDDiagComPrimitive pDiagComPrimitive,
            int pDiagComPrimitiveType, String pDiagComPrimitiveShortName, MCDRequest pRequest,
            MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResult pResult) {
        AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
        boolean isPositiveResponseSuppressed = false;
        boolean resultHasError = false;
        boolean handleResponses = true;
        MCDError error = null;
        int resultType = -1;
        MCDResponses responses = null;

        logger.trace("Entering handleResult(...).");

        // -----------------------------------------------------------------------------------------
        // Check if result has error
        // -----------------------------------------------------------------------------------------
        try {
            // hasError() decides between the error branch and plain response evaluation. A failure
            // here returns before any error or response is inspected.
            resultHasError = pResult.hasError();
        } catch (MCDException mcde) {
            logger.debug("Error determining if result has an error.");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        // -----------------------------------------------------------------------------------------
        // Check if positive response is suppressed
        // -----------------------------------------------------------------------------------------
        if ((pDiagComPrimitiveType == 1198)
                || (pDiagComPrimitiveType == 1190)) {
            isPositiveResponseSuppressed = isPositiveResponseSuppressed(pDiagComPrimitiveType,
                    pRequestParameters);
        }

        // -----------------------------------------------------------------------------------------
        // Analyze error
        // -----------------------------------------------------------------------------------------
        if (resultHasError) {
            // There is an error!
            handleResponses = false;
            logger.debug("Result has error.");
            try {
                error = pResult.getError();
            } catch (Exception e) {
                logger.debug("Error getting error from result.");
                logger.logThrowable(e);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }
            // These combinations are checked first so that a timeout that is expected when the
            // positive response is suppressed is not classified by the generic 53327 branches
            // below. The status stays NO_ERROR and responses are not evaluated.
            if (((pDiagComPrimitiveType == 1198) && (isPduApiUsed)
                    && !(isMcd300Interface) && (isPositiveResponseSuppressed)
                    && (error.getCode() == 53392)
                    && (error.getVendorCode() == 259))
                    || ((pDiagComPrimitiveType == 1198) && (isPduApiUsed)
                            && !(isMcd300Interface) && (isPositiveResponseSuppressed)
                            && (error.getCode() == 53327)
                            && (error.getVendorCode() == 5074))
                    || ((pDiagComPrimitiveType == 1198) && (isPduApiUsed)
                            && !(isMcd300Interface) && (isPositiveResponseSuppressed)
                            && (error.getCode() == 53315)
                            && (error.getVendorCode() == 20480))
                    || ((pDiagComPrimitiveType == 1198) && !(isPduApiUsed)
                            && !(isMcd300Interface) && (isPositiveResponseSuppressed)
                            && (error.getCode() == 53327)
                            && (error.getVendorCode() == 19))) {
                // A P2 timeout is expected when the positive response is suppressed.
                logger.debug(
                        "Ignoring P2 timeout since positive response has been suppressed.");
            } else if (((pDiagComPrimitiveType == 1198) && (isPduApiUsed)
                    && (isMcd300Interface) && (isPositiveResponseSuppressed)
                    && (error.getCode() == 53327)
                    && (error.getVendorCode() == 5074))
                    || ((pDiagComPrimitiveType == 1198) && (isPduApiUsed)
                            && (isMcd300Interface) && (isPositiveResponseSuppressed)
                            && (error.getCode() == 53315)
                            && (error.getVendorCode() == 1313))) {
                logger.debug(
                        "Ignoring error (probably caused by unexpected positive response) since positive response has been suppressed.");
            } else if ((error.getCode() == 53327)
                    && (error.getVendorCode() == 257)) {
                logger.warn("CAN communication disturbed - probably error frames on bus!");
                logger.logMcdError(error);
                currentJobStatus = AbstractJob.JobStatus.COMMUNICATION_DISTURBED;
            } else if ((error.getCode() == 53327)
                    && (error.getVendorCode() == 20)) {
                logger.warn("CAN communication disturbed - probably error frames on bus!");
                logger.logMcdError(error);
                currentJobStatus = AbstractJob.JobStatus.COMMUNICATION_DISTURBED;
            } else if ((error.getCode() == 53327)
                    && ((error.getVendorCode() == 17)
                            || (error.getVendorCode() == 25)
                            || (error.getVendorCode() == 26)
                            || (error.getVendorCode() == 42)
                            || (error.getVendorCode() == 47))) {
                logger.warn(
                        "Wrong battery voltage detected - probably due to an interruption of clamp 30 or 15!");
                logger.logMcdError(error);
                currentJobStatus = AbstractJob.JobStatus.WRONG_UBATT_DETECTED;
            } else if ((error.getCode() == 53327)
                    && (error.getVendorCode() == 27)) {
                logger.warn(
                        "EDIC interface deadlock error detected - aborting execution!");
                logger.logMcdError(error);
                currentJobStatus = AbstractJob.JobStatus.ERROR;
            } else if (((error.getCode() == 53327)
                    && (error.getVendorCode() == 16))
                    || ((error.getCode() == 53315)
                            && (error.getVendorCode() == 16))) {
                logger.warn(
                        "Command refused by EDIC interface - aborting execution!");
                logger.logMcdError(error);
                currentJobStatus = AbstractJob.JobStatus.ERROR;
            } else if ((error.getCode() == 59921)
                    || (error.getCode() == 59925)
                    || (error.getCode() == 59920)
                    || (error.getCode() == 53385)
                    || (error.getCode() == 53272)
                    || (error.getCode() == 53273)
                    || (error.getCode() == 53274)
                    || (error.getCode() == 53426)
                    || (error.getCode() == 58644)
                    || ((error.getCode() == 53327)
                            && (((isPduApiUsed)
                                    && ((error.getVendorCode() == 262)
                                            || ((isMcd300Interface)
                                                    && (VendorSpecific.getServerVendor()
                                                            .equals(DServerVendor.DSA))
                                                    && (error.getVendorCode() == 5072))))
                                    || ((!isPduApiUsed) && (error.getVendorCode() == 13))))
                    || ((error.getCode() == 53315)
                            && (isMcd300Interface)
                            && VendorSpecific.getServerVendor().equals(DServerVendor.DSA)
                            && (error.getVendorCode() == 6164))) {
                logger.warn(
                        "Communication to VCI lost (possibly due to voltage drop) - aborting execution!");
                logger.logMcdError(error);

                logger.error(
                        " --------------------------------------------");
                logger.error(
                        "/                                            \\");
                logger.error(
                        "| V C I   C O N N E C T I O N   L O S T  :-( |");
                logger.error(
                        "\\                                            /");
                logger.error(
                        " --------------------------------------------");
                logger.error(
                        "                         /\\");
                logger.error(
                        "  ___[\\______/^^^^^^^\\__/) o-)__");
                logger.error(
                        " |\\__[=======______//________)__\\");
                logger.error(
                        " \\|_______________//____________|");
                logger.error(
                        "     |||         //       |||");
                logger.error(
                        "     |||         @.       |||");
                logger.error(
                        "      ||          .        ||");

                currentJobStatus = AbstractJob.JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED;

            } else if ((VendorSpecific.getServerVendor().equals(DServerVendor.SOFTING)
                    && (error.getCode() == 49192))
                    || (VendorSpecific.getServerVendor().equals(DServerVendor.DSA)
                            && (error.getCode() == 58649))
                    || (VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS)
                            && (error.getCode() == 53315)
                            && (error.getVendorCode() == 12378))) {
                logger.warn("Interpretation errors occurred anywhere in the result... continuing result evaluation anyway.");
                logger.logMcdError(error);
                handleResponses = true;
            } else {
                logger.logMcdError(error);
                // Error code 49152 is logged but leaves the status at NO_ERROR. It also skips the
                // communication restart below.
                if (error.getCode() != 49152) {
                    // This check comes before the vendor-specific checks, so this code with the
                    // PDU API always yields ERROR and a job info text.
                    if ((isPduApiUsed) && (error.getCode() == 53327)
                            && (error.getVendorCode() == 5076)) {
                        currentJobStatus = AbstractJob.JobStatus.ERROR;
                        setJobInfo("ERROR: No result received from called job!");
                    } else if (((VendorSpecific
                            .getServerVendor() == DServerVendor.SOFTING) && (error.getCode() != 49192))
                            || ((VendorSpecific.getServerVendor() == DServerVendor.DSA)
                                    && (error.getCode() != 53315)
                                    && (error.getVendorCode() != 6230))) {
                        currentJobStatus = AbstractJob.JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
                    } else {
                        logger.debug("Result for diagComPrimitive: " + pDiagComPrimitiveShortName);
                        try {
                            resultType = pResult.getType();
                        } catch (MCDException mcde) {
                            logger.debug("Error determining type of result.");
                            logger.logThrowable(mcde);
                            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                        }
                        logger.debug("Result is of type: "
                                + McdEnumDecoder.decodeMcdResultType(resultType));
                        // Result type 1793 carries no responses to evaluate. It only counts as no
                        // response when a positive response was expected.
                        if (resultType == 1793) {
                            logger.debug(
                                    "Omitting evaluation of responses for MCDResultType.eREQUEST.");

                            if (!isPositiveResponseSuppressed) {
                                currentJobStatus = AbstractJob.JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
                            }
                        } else {
                            try {
                                responses = pResult.getResponses();
                            } catch (MCDException mcde) {
                                logger.debug("Error getting responses from result.");
                                logger.logThrowable(mcde);
                                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                            }
                            currentJobStatus = handleResponses(pDiagComPrimitive, pDiagComPrimitiveType,
                                    pDiagComPrimitiveShortName, pRequest, pRequestParameters,
                                    pRequestPdu, responses);
                            logger.debug(
                                    "job status after handleResponses(): " + currentJobStatus);
                        }
                    }
                }
            }

            // Restart communication only when the PDU API is not used
            if (isPduApiUsed == false) {

                logger.debug("Restarting communication after timeout.");

                if (error.getCode() != 49152) {

                    // Stop communication
                    executeDiagComPrimitiveSync(
                            logicalLink, stopCommunication,
                            1, // Only one try
                            false); // Keep after execution

                    // Restart communication
                    executeDiagComPrimitiveSync(logicalLink, startCommunication,
                            1, // Only one try
                            false); // Keep after execution
                }
            }
        }
        // This is true either when there was no error or when the interpretation-error branch
        // re-enabled it. In both cases the response status overwrites the status set above.
        if (handleResponses) {
            logger.debug("Result for diagComPrimitive: " + pDiagComPrimitiveShortName);
            try {
                resultType = pResult.getType();
            } catch (MCDException mcde) {
                logger.debug("Error determining type of result.");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }
            logger.debug("Result is of type: " + McdEnumDecoder.decodeMcdResultType(resultType));
            if (resultType == 1793) {
                logger.debug("Omitting evaluation of responses for MCDResultType.eREQUEST.");

                if (!isPositiveResponseSuppressed) {
                    currentJobStatus = AbstractJob.JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
                }
            } else {
                try {
                    responses = pResult.getResponses();
                } catch (MCDException mcde) {
                    logger.debug("Error getting responses from result.");
                    logger.logThrowable(mcde);
                    return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                }

                // ---------------------------------------------------------------------------------
                // Handle all responses of the result
                // ---------------------------------------------------------------------------------
                currentJobStatus = handleResponses(pDiagComPrimitive, pDiagComPrimitiveType,
                        pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu,
                        responses);
                logger.debug("job status after handleResponses(): " + currentJobStatus);
            }
        }

        logger.trace("Leaving handleResult(...).");

        return currentJobStatus;
    }

    // ---------------------------------------------------------------------------------------------
    // handleResponses()
    // ---------------------------------------------------------------------------------------------
    @Override
    protected AbstractJob.JobStatus handleResponses(MCDDiagComPrimitive pDiagComPrimitive,
            int pDiagComPrimitiveType, String pDiagComPrimitiveShortName, MCDRequest pRequest,
            MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResponses pResponses) {
        AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
        long numberOfResponses = 0;
        MCDResponse response = null;
        AbstractJob.JobStatus currentStatus = AbstractJob.JobStatus.NO_ERROR;

        logger.trace("Entering handleResponses(...).");

        // -----------------------------------------------------------------------------------------
        // Get number of responses
        // -----------------------------------------------------------------------------------------
        try {
            // With zero responses the loop does not run, and the method returns NO_ERROR.
            numberOfResponses = pResponses.getCount();
        } catch (MCDException mcde) {
            logger.debug("Error determining number of responses.");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }
        logger.debug("Number of responses: " + numberOfResponses);

        if ((numberOfResponses > 1) && (dbLocationTypeOfLogicalLink != 258)
                && (dbLocationTypeOfLogicalLink == 257)) {
        }

        // -----------------------------------------------------------------------------------------
        // Process all responses
        // -----------------------------------------------------------------------------------------
        for (long i = 0; i < numberOfResponses; i++) {

            // -------------------------------------------------------------------------------------
            // Get the response item with index i
            // -------------------------------------------------------------------------------------
            try {
                response = pResponses.getItemByIndex(i);
            } catch (MCDException mcde) {
                logger.debug("Error getting response with index " + i + ".");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }

            // -------------------------------------------------------------------------------------
            // Handle a single response
            // -------------------------------------------------------------------------------------
            currentStatus = handleResponse(pDiagComPrimitive, pDiagComPrimitiveType,
                    pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu,
                    response);

            // Only responses from the location of the logical link or of the BASE-VARIANT
            // determine the job status.
            if (responseLocationAccessKey.equals(dbLocationAccessKey)
                    || responseLocationAccessKey.equals(dbLocationAccessKeyBaseVariant)) {
                currentJobStatus = currentStatus;
            } else {
                // Ignore response
                logger.debug("dbLocation of response    : " + responseLocationAccessKey);
                logger.debug("dbLocation of BASE-VARIANT: " + dbLocationAccessKeyBaseVariant);
                logger.debug("dbLocation of LOGICAL-LINK: " + dbLocationAccessKey);
            }
        }

        logger.trace("Leaving handleResponses(...).");

        return currentJobStatus;
    }

}
