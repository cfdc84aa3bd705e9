package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import asam.d.MCDException;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponseParameters;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob.JobStatus;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractFlashJobImpl;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import java.util.Set;
import java.util.TreeSet;

/**
 * Diagnosis job class for flash programming ECUs using UDS.
 */
public class MCD3_FlashJobUDS extends AbstractFlashJobImpl {

    /**
     * Whether partial flash programming is enabled.
     *
     * @uml.property name="partialFlashProgrammingEnabled"
     */
    protected boolean partialFlashProgrammingEnabled = true;

    /**
     * CAN transmission time that is subtracted from the maximum supported P2*_CAN_Server timeout.
     *
     * @uml.property name="savedCanTransmissionTime"
     */
    protected long savedCanTransmissionTime = 0;

    /**
     * Protocol parameter set used to adapt the CAN timings.
     *
     * @uml.property name="protocolParameterSet"
     */
    protected MCDProtocolParameterSet protocolParameterSet = null;

    /**
     * Storage for the outdated data blocks reported by the OWN-IDENT check.
     *
     * @uml.property name="outdatedDataBlocks"
     */
    protected Set<String> outdatedDataBlocks = null;

    /**
     * Parses the response parameters of an ECU's reaction to a diagnostic session control service and updates
     * the P2_Server and P2*_Server session timings with the values received from the ECU.
     *
     * @param pRequestParameters  MCDRequestParameters containing the request parameters of the job
     * @param pResponseParameters MCDResponseParameters containing the response parameters of the job
     * @param pResponsePdu        complete response PDU
     * @return JobStatus indicating the outcome at hand
     */
    protected JobStatus handlePositiveServiceResponseDiagnosticSessionControl(MCDRequestParameters pRequestParameters,
            MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
        // Starts as NO_ERROR; it is overwritten only by updateSessionTimings, so every early exit
        // returns a status of its own.
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String diagnosticSessionTypeRequest = null;
        String diagnosticSessionTypeResponse = null;
        long p2CanServer = 0;
        long p2StarCanServer = 0;
        String responseMessageString = null;

        logger.trace("Entering handlePositiveServiceResponseDiagnosticSessionControl(...).");

        try {
            diagnosticSessionTypeRequest = pRequestParameters.getItemByName("Param_DiagnSessiType").getValue()
                    .getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting diagnostic session type of request (Param_DiagnSessiType).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        try {
            diagnosticSessionTypeResponse = pResponseParameters.getItemByName("Param_DiagnSessiType").getValue()
                    .getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting diagnostic session type of response (Param_DiagnSessiType).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        // Called on the response value, so a null response session type throws instead of reading
        // as a mismatch; a null request value always mismatches.
        if (!diagnosticSessionTypeResponse.equals(diagnosticSessionTypeRequest)) {
            logger.error("diagnosticSessionType of response does NOT match request: " + diagnosticSessionTypeRequest
                    + " / " + diagnosticSessionTypeResponse);
            return JobStatus.REQUEST_PARAMETER_MISMATCH;
        }
        // A missing or unreadable timing is not an error: the method returns NO_ERROR before
        // touching the session timings, so the previous P2 values stay in force.
        try {
            p2CanServer = pResponseParameters.getItemByName("Param_StandTiminP2Serve").getValue().getUint32();
        } catch (MCDException mcde) {
            logger.error("Error reading Param_StandTiminP2Serve from response.");
            logger.logThrowable(mcde);
            logger.warn("Leaving session timings untouched since new timings could not be extracted from response!");
            return JobStatus.NO_ERROR;
        }
        logger.info("Current value of P2_CAN_Server is: " + p2CanServer + " ms.");

        // P2* is read only after P2 succeeded; if P2* fails, neither value is applied, so P2 is
        // never updated alone.
        try {
            p2StarCanServer = pResponseParameters.getItemByName("Param_ExtenTiminP2Serve").getValue().getUint32();
        } catch (MCDException mcde) {
            logger.error("Error reading Param_ExtenTiminP2Serve from response.");
            logger.logThrowable(mcde);
            logger.warn("Leaving session timings untouched since new timings could not be extracted from response!");
            return JobStatus.NO_ERROR;
        }
        logger.info("Current value of P2*_CAN_Server is: " + p2StarCanServer + " ms.");

        // Without the PDU API the timeout is limited to 65500 ms minus the saved CAN transmission time.
        if (!isPduApiUsed && p2StarCanServer > (65500 - savedCanTransmissionTime)) {
            // Example: with savedCanTransmissionTime = 500 the ceiling is 65000 ms, so a reported
            // 70000 ms is clamped to 65000. With the PDU API in use, no clamp is applied.
            logger.warn(
                    "Provided value of P2*_CAN_Server exceeds maximum timeout supported by Softing EIDBSS firmware ("
                            + (65500 - savedCanTransmissionTime) + " ms)...");
            logger.warn("... limiting P2*_CAN_Server to maximum supported value.");
            // The int cast truncates only if savedCanTransmissionTime is negative enough to push
            // the ceiling past Integer.MAX_VALUE; for zero or positive values the result fits.
            p2StarCanServer = (int) (65500 - savedCanTransmissionTime);
            logger.info("Current value of P2*_CAN_Server is now: " + p2StarCanServer + " ms.");
        }
        try {
            // The clamp must run before this call so that updateSessionTimings never receives a
            // value above the firmware ceiling.
            currentJobStatus = updateSessionTimings(protocolParameterSet, p2CanServer, p2StarCanServer);
        } catch (MCDException mcde) {
            logger.error("Error updating session timings.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        // A non-error status from updateSessionTimings is passed on unchanged, and the length
        // check below is skipped.
        if (currentJobStatus != JobStatus.NO_ERROR) {
            return currentJobStatus;
        }

        // If there are more bytes in the response than SID + subfunction + session timings,
        // log these as a warning and ignore it but continue with the current
        // response data record...
        if (pResponsePdu.length > 6) {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString);
        }

        logger.trace("Leaving handlePositiveServiceResponseDiagnosticSessionControl(...).");

        return currentJobStatus;
    }

    /**
     * Parses the response parameters of an ECU's reaction to an ECU reset service.
     *
     * @param pRequestParameters  MCDRequestParameters containing the request parameters of the job
     * @param pResponseParameters MCDResponseParameters containing the response parameters of the job
     * @param pResponsePdu        complete response PDU
     * @return JobStatus indicating the outcome at hand
     */
    protected JobStatus handlePositiveServiceResponseEcuReset(MCDRequestParameters pRequestParameters,
            MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String resetTypeRequest = null;
        String resetTypeResponse = null;
        String responseMessageString = null;

        logger.trace("Entering handlePositiveServiceResponseEcuReset(...).");

        // Get the reset type of request and response for verification of
        // EcuReset type of request/response mismatch...
        try {
            // Request and response reset types are read separately, so a missing parameter on
            // either side yields EXCEPTION_CAUGHT before any comparison.
            resetTypeRequest = pRequestParameters.getItemByName("Param_ResetType").getValue().getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting reset type of request (Param_ResetType).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        try {
            resetTypeResponse = pResponseParameters.getItemByName("Param_ResetType").getValue().getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting reset type of response (Param_ResetType).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        if (!resetTypeResponse.equals(resetTypeRequest)) {
            logger.error("resetType of response does NOT match request: " + resetTypeRequest + " / "
                    + resetTypeResponse);
            return JobStatus.REQUEST_PARAMETER_MISMATCH;
        }
        // If there are more bytes in the response than SID + subfunction,
        // log these as a warning and ignore it but continue with the current
        // response data record...
        if (pResponsePdu.length > 2) {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString);
        }
        logger.trace("Leaving handlePositiveServiceResponseEcuReset(...).");
        return currentJobStatus;
    }

    /**
     * Parses the response parameters of an job to change the ECUs baud rate.
     *
     * @param pResponseParameters MCDResponseParameters containing the response parameters of the job
     * @return JobStatus indicating the outcome at hand
     */
    protected JobStatus handlePositiveJobResponseChangeBaudRate(MCDResponseParameters pResponseParameters) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String jobCompletionStatusChangeBaudRate = null;

        logger.trace("Entering handlePositiveJobResponseChangeBaudRate(...).");

        try {
            jobCompletionStatusChangeBaudRate = pResponseParameters.getItemByName("OPA_JobComplStatu").getValue()
                    .getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting job completion status (OPA_JobComplStatu).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        logger.info("Completion status of Change Baud Rate is: " + jobCompletionStatusChangeBaudRate + ".");
        // Only these two exact completion strings count as success. Any other text, including a
        // change in case or wording, yields ERROR.
        if (!jobCompletionStatusChangeBaudRate.equals("Job completed successfully")
                && !jobCompletionStatusChangeBaudRate.equals("Job completed with warnings")) {
            currentJobStatus = JobStatus.ERROR;
        } else {
            currentJobStatus = JobStatus.NO_ERROR;
        }

        logger.trace("Leaving handlePositiveJobResponseChangeBaudRate(...).");

        return currentJobStatus;
    }

    /**
     * Parses the response parameters of an job to check the ECU's own identifiers.
     * <p>
     * Note: a failed check is not treated as an error; it only disables partial flash programming.
     *
     * @param pResponseParameters MCDResponseParameters containing the response parameters of the job
     * @return JobStatus indicating the outcome at hand
     */
    protected JobStatus handlePositiveJobResponseCheckOwnIdents(MCDResponseParameters pResponseParameters) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String jobCompletionStatusCheckOwnIdents = null;
        MCDResponseParameters outDatedDataBlocks = null;
        String dataBlockName = null;
        String namesOfOutdatedDataBlocks = null;

        logger.trace("Entering handlePositiveJobResponseCheckOwnIdents(...).");

        try {
            jobCompletionStatusCheckOwnIdents = pResponseParameters.getItemByName("OPA_JobComplStatu").getValue()
                    .getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting job completion status (OPA_JobComplStatu).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        logger.info("Completion status of Check OWN-IDENTS is: " + jobCompletionStatusCheckOwnIdents + ".");
        // Anything other than full success, including "completed with warnings", turns partial
        // programming off and still returns NO_ERROR. The outdated block set from an earlier call
        // is kept in that case.
        if (!jobCompletionStatusCheckOwnIdents.equals("Job completed successfully")) {
            logger.debug("Disabling partial programming due to errors during OWN-IDENT check!");
            partialFlashProgrammingEnabled = false;
            currentJobStatus = JobStatus.NO_ERROR;
        } else {
            // The set is replaced on every successful check, so names from an earlier check never
            // mix with the current ones. TreeSet keeps the names sorted and drops duplicates.
            outdatedDataBlocks = new TreeSet<String>();
            // Get the names of the outdated data blocks...
            try {
                // If the structured parameter cannot be read, the whole check returns
                // EXCEPTION_CAUGHT. Because the set was already replaced, it may then hold only
                // the blocks read so far.
                outDatedDataBlocks = pResponseParameters.getItemByName("OPA_OutdaDataBlock").getParameters();
                logger.debug("Got " + outDatedDataBlocks.getCount() + " outdated data blocks.");
                for (int i = 0; i < outDatedDataBlocks.getCount(); i++) {
                    try {
                        dataBlockName = outDatedDataBlocks.getItemByIndex(i).getParameters()
                                .getItemByName("Param_DataBlockSHORTNAME").getValue().getValueAsString();
                    } catch (MCDException mcde) {
                        // There maybe special ECUs that only return the data block
                        // id in a simple parameter... Try to work around this...
                        dataBlockName = outDatedDataBlocks.getItemByIndex(i).getValue().getValueAsString();
                    }
                    // The log string keeps duplicates and response order, while the set does not.
                    // For example, "A", "B", "A" gives the text "A, B, A" and the set {A, B}.
                    if (namesOfOutdatedDataBlocks == null) {
                        namesOfOutdatedDataBlocks = dataBlockName;
                    } else {
                        namesOfOutdatedDataBlocks = namesOfOutdatedDataBlocks + ", " + dataBlockName;
                    }
                    // Save the name of the data block for later use...
                    outdatedDataBlocks.add(dataBlockName);
                }
            } catch (MCDException mcde) {
                logger.error("Error getting outdated data blocks (OPA_OutdaDataBlock).");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }
            // With zero outdated blocks the string stays null, so no job info is set while the set
            // is left empty.
            if (namesOfOutdatedDataBlocks != null) {
                logger.info("[PFL] Outdated data blocks: " + namesOfOutdatedDataBlocks);
                setJobInfo("[PFL] Outdated data blocks: " + namesOfOutdatedDataBlocks);
            }
            currentJobStatus = JobStatus.NO_ERROR;
        }

        logger.trace("Leaving handlePositiveJobResponseCheckOwnIdents(...).");

        return currentJobStatus;
    }

    /**
     * Parses the response parameters of an job for the ECU's security access.
     *
     * @param pResponseParameters MCDResponseParameters containing the response parameters of the job
     * @return JobStatus indicating the outcome at hand
     */
    protected JobStatus handlePositiveJobResponseSecurityAccess(MCDResponseParameters pResponseParameters) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String jobCompletionStatusSecurityAccess = null;

        logger.trace("Entering handlePositiveJobResponseSecurityAccess(...).");

        try {
            jobCompletionStatusSecurityAccess =
                    pResponseParameters.getItemByName("OPA_JobComplStatu").getValue().getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting job completion status (OPA_JobComplStatu).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        logger.info("Completion status of security access is: " + jobCompletionStatusSecurityAccess + ".");
        // Warnings are accepted as success here. Any other status maps to SECURITY_ACCESS_FAILED
        // instead of the generic ERROR.
        if (!jobCompletionStatusSecurityAccess.equals("Job completed successfully")
                && !jobCompletionStatusSecurityAccess.equals("Job completed with warnings")) {
            currentJobStatus = JobStatus.SECURITY_ACCESS_FAILED;
        } else {
            currentJobStatus = JobStatus.NO_ERROR;
        }

        logger.trace("Leaving handlePositiveJobResponseSecurityAccess(...).");

        return currentJobStatus;
    }

    /**
     * Parses the response parameters of an job to write in the new fingerprint to the ECU.
     *
     * @param pResponseParameters MCDResponseParameters containing the response parameters of the job
     * @return JobStatus indicating the outcome at hand
     */
    protected JobStatus handlePositiveJobResponseWriteFingerprint(MCDResponseParameters pResponseParameters) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String jobCompletionStatusWriteFingerprint = null;

        logger.trace("Entering handlePositiveJobResponseWriteFingerprint(...).");

        try {
            jobCompletionStatusWriteFingerprint = pResponseParameters.getItemByName("OPA_JobComplStatu").getValue()
                    .getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting job completion status (OPA_JobComplStatu).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        logger.info("Completion status of writing fingerprint is: " + jobCompletionStatusWriteFingerprint + ".");
        // Any status other than the two accepted texts is reported as ERROR_WRITING_FINGERPRINT so
        // callers can tell it apart from other failures.
        if (!jobCompletionStatusWriteFingerprint.equals("Job completed successfully")
                && !jobCompletionStatusWriteFingerprint.equals("Job completed with warnings")) {
            currentJobStatus = JobStatus.ERROR_WRITING_FINGERPRINT;
        } else {
            currentJobStatus = JobStatus.NO_ERROR;
        }

        logger.trace("Leaving handlePositiveJobResponseWriteFingerprint(...).");

        return currentJobStatus;
    }

    /**
     * Parses the response parameters of an job to (re)start the communication with the ECU.
     *
     * @param pResponseParameters MCDResponseParameters containing the response parameters of the job
     * @return JobStatus indicating the outcome at hand
     */
    protected JobStatus handlePositiveJobResponseStartCommunication(MCDResponseParameters pResponseParameters) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String jobCompletionStatusStartCommunication = null;

        logger.trace("Entering handlePositiveJobResponseStartCommunication(...).");

        try {
            jobCompletionStatusStartCommunication = pResponseParameters.getItemByName("OPA_JobComplStatu").getValue()
                    .getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting job completion status (OPA_JobComplStatu).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        logger.info(
                "Completion status of (re)starting communication is: " + jobCompletionStatusStartCommunication + ".");
        // Same acceptance rule as the other job responses; any other status gives the generic
        // ERROR.
        if (!jobCompletionStatusStartCommunication.equals("Job completed successfully")
                && !jobCompletionStatusStartCommunication.equals("Job completed with warnings")) {
            currentJobStatus = JobStatus.ERROR;
        } else {
            currentJobStatus = JobStatus.NO_ERROR;
        }

        logger.trace("Leaving handlePositiveJobResponseStartCommunication(...).");

        return currentJobStatus;
    }

    /**
     * Parses the response parameters of an ECU's reaction to an (global) "Clear/Reset Emission Related Diagnostic
     * Information" service.
     *
     * @param pResponsePdu complete response PDU
     * @return JobStatus indicating the outcome at hand
     */
    protected JobStatus handlePositiveServiceResponseClearResetEmissionRelatedDiagnosticInformation(
            byte[] pResponsePdu) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String responseMessageString = null;

        logger.trace("Entering handlePositiveServiceResponseClearResetEmissionRelatedDiagnosticInformation(...).");

        // If there are more bytes in the response than SID,
        // log these as a warning and ignore it but continue with the current
        // response data record...
        if (pResponsePdu.length > 1) {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString);
        }
        logger.trace("Leaving handlePositiveServiceResponseClearResetEmissionRelatedDiagnosticInformation(...).");
        return currentJobStatus;
    }

    /**
     * Parses the response parameters of an ECU's reaction to a communication control service request.
     *
     * @param pRequestParameters  MCDRequestParameters containing the request parameters of the job
     * @param pResponseParameters MCDResponseParameters containing the response parameters of the job
     * @param pResponsePdu        complete response PDU
     * @return JobStatus indicating the outcome at hand
     */
    protected JobStatus handlePositiveServiceResponseCommunicationControl(MCDRequestParameters pRequestParameters,
            MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String responseMessageString = null;

        logger.trace("Entering handlePositiveServiceResponseCommunicationControl(...).");

        // If there are more bytes in the response than SID + subfunction,
        // log these as a warning and ignore it but continue with the current
        // response data record...
        if (pResponsePdu.length > 2) {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString);
        }

        logger.trace("Leaving handlePositiveServiceResponseCommunicationControl(...).");

        return currentJobStatus;
    }

    /**
     * Parses the response parameters of an ECU's reaction to a routine control service request. If the read
     * back value differs, the job is aborted...
     *
     * @param pRequestParameters  MCDRequestParameters containing the request parameters of the job
     * @param pResponseParameters MCDResponseParameters containing the response parameters of the job
     * @param pResponsePdu        complete response PDU
     * @return JobStatus indicating the outcome at hand
     */
    protected JobStatus handlePositiveServiceResponseRoutineControl(MCDRequestParameters pRequestParameters,
            MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String routineControlTypeRequest = null;
        String routineControlTypeResponse = null;
        String routineIdentifierRequest = null;
        String routineIdentifierResponse = null;

        logger.trace("Entering handlePositiveServiceResponseRoutineControl(...).");

        try {
            routineControlTypeRequest =
                    pRequestParameters.getItemByName("Param_RoutiContrType").getValue().getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting routine control type of request (Param_RoutiContrType).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        try {
            routineControlTypeResponse =
                    pResponseParameters.getItemByName("Param_RoutiContrType").getValue().getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting routine control type of response (Param_RoutiContrType).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        // Control type is checked before the identifier, and a mismatch here is a
        // REQUEST_PARAMETER_MISMATCH.
        if (!routineControlTypeResponse.equals(routineControlTypeRequest)) {
            logger.error("routineControlType of response does NOT match request: " + routineControlTypeRequest + " / "
                    + routineControlTypeResponse);
            return JobStatus.REQUEST_PARAMETER_MISMATCH;
        }
        try {
            routineIdentifierRequest = pRequestParameters.getItemByName("Param_RoutiIdent").getValue().getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting routine identifier of request (Param_RoutiIdent).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        try {
            routineIdentifierResponse =
                    pResponseParameters.getItemByName("Param_RoutiIdent").getValue().getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting routine identifier of response (Param_RoutiIdent).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        // An identifier mismatch returns EXCEPTION_CAUGHT, not REQUEST_PARAMETER_MISMATCH as the
        // control type check does.
        if (!routineIdentifierResponse.equals(routineIdentifierRequest)) {
            logger.error("routineIdentifier of response does NOT match request: " + routineIdentifierRequest + " / "
                    + routineIdentifierResponse);
            return JobStatus.EXCEPTION_CAUGHT;
        } else {
            // Dispatch uses exact display names of the routine identifier. A name that is not
            // listed falls through to ERROR.
            if (routineIdentifierResponse.equals("Check Programming Preconditions")) {
                currentJobStatus = handleRoutineStatusCheckProgrammingPreconditions(pResponseParameters);
            } else if (routineIdentifierResponse.equals("Erase Memory")) {
                currentJobStatus = handleRoutineStatusEraseMemory(pResponseParameters, pResponsePdu);
            } else if (routineIdentifierResponse.equals("Check Memory")) {
                currentJobStatus = handleRoutineStatusCheckMemory(pResponseParameters, pResponsePdu);
            } else if (routineIdentifierResponse.equals("Check Programming Dependencies")) {
                currentJobStatus = handleRoutineStatusCheckProgrammingDependencies(pResponseParameters, pResponsePdu);
            } else if (routineIdentifierResponse.equals("Check_update") || routineIdentifierResponse.equals("Start_update")) {
                // Check_update and Start_update are handled identically!
                currentJobStatus = handleRoutineStatusCheckOrStartUpdate(pResponseParameters, pResponsePdu);
            } else {
                // An unknown routine is logged and turns into ERROR, so no routine-specific
                // handler runs.
                logger.error("*** UNKNOWN routineIdentifier ***: " + routineIdentifierResponse);
                currentJobStatus = JobStatus.ERROR;
            }
        }

        logger.trace("Leaving handlePositiveServiceResponseRoutineControl(...).");

        return currentJobStatus;
    }

    /**
     * Parses the response parameters of an ECU's reaction to an (global) "Clear/Reset Emission Related
     * Diagnostic Information" service.
     *
     * @param pResponsePdu complete response PDU
     * @return JobStatus indicating the outcome at hand
     */
    protected JobStatus handlePositiveHexServiceResponseClearResetEmissionRelatedDiagnosticInformation(
            byte[] pResponsePdu) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String responseMessageString = null;

        logger.trace("Entering handlePositiveHexServiceResponseClearResetEmissionRelatedDiagnosticInformation(...).");

        // If there are more bytes in the response than SID,
        // log these as a warning and ignore it but continue with the current
        // response data record...
        if (pResponsePdu.length > 1) {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString);
        }
        logger.trace("Leaving handlePositiveHexServiceResponseClearResetEmissionRelatedDiagnosticInformation(...).");
        return currentJobStatus;
    }

}
