package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDbParameter;
import asam.d.MCDDbResponseParameters;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDTextTableElement;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractFlashJobImpl;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;

public class MCD3_FlashJobUDS extends AbstractFlashJobImpl {

    /**
     * Evaluates the check-memory routine response. It returns NO_ERROR only when the status byte
     * at PDU index 4 decodes to "Correct Result", or is 0 under SIEMENS. A status that doesn't
     * match gives CHECKSUM_ERROR, a short PDU gives ERROR, and database lookup failures give
     * EXCEPTION_CAUGHT.
     */
    protected AbstractJob.JobStatus handleRoutineStatusHexCheckMemory(MCDDbResponseParameters pDbResponseParameters,
            byte[] pResponsePdu) {
        AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;

        MCDDbParameter dbResponseParameter_routineStatus = null;
        byte routineStatusValue = 0;
        MCDTextTableElement texttableElement_routineStatus = null;
        String routineStatus = null;
        String responseMessageString = null;

        logger.trace("Entering handleRoutineStatusHexCheckMemory(...).");

        try {
            dbResponseParameter_routineStatus = pDbResponseParameters.getItemByName("Param_RoutiStatu").getDbParameters().getItemByName("Param_RoutiStatuEraseOrCheckMemor");
        }
        catch (MCDException mcde) {
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        if (pResponsePdu.length < 5) {
            logger.error("Response PDU is too short to extract routine status from response!");
            return AbstractJob.JobStatus.ERROR;
        }

        // The routine status is read from byte index 4 of the raw PDU, so the length check above
        // must stay before this line; a PDU of exactly 5 bytes is the expected size.
        routineStatusValue = pResponsePdu[4];

        // Under the SIEMENS D-server the text table lookup is not used; the raw byte is compared
        // against 0 instead of the "Correct Result" long name.
        if (VendorSpecific.getServerVendor() != DServerVendor.SIEMENS) {
            try {
                texttableElement_routineStatus = vendorSpecific.getTextTableElementOfDbParameterByCodedValueUint32(dbResponseParameter_routineStatus, routineStatusValue);
                if (texttableElement_routineStatus != null) {
                    // The lookup is done a second time here; the element from the first call is
                    // only used for the null test, so an unknown coded value gives a placeholder
                    // string, which then fails the comparison below and yields CHECKSUM_ERROR.
                    routineStatus = vendorSpecific.getTextTableElementOfDbParameterByCodedValueUint32(dbResponseParameter_routineStatus, routineStatusValue).getLongName();
                } else {
                    routineStatus = "***UNKNOWN*** routine status";
                }
            }
            catch (MCDException mcde) {
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }

            logger.debug("Routine status is: " + routineStatus);
            if (!routineStatus.equals("Correct Result")) {
                logger.error("The checksum verification failed: " + routineStatus);
                return AbstractJob.JobStatus.CHECKSUM_ERROR;
            }
        }
        else {
            // The status is a signed byte, so values of 0x80 and above widen to a negative int;
            // for example 0x85 (-123) is printed as FFFFFF85.
            logger.debug("Routine status is: 0x" + Integer.toHexString(routineStatusValue).toUpperCase());
            // Let this be the hex equivalent of the "Correct result":
            if (routineStatusValue != 0) {
                logger.error("The checksum verification failed: 0x" + Integer.toHexString(routineStatusValue).toUpperCase());
                return AbstractJob.JobStatus.CHECKSUM_ERROR;
            }
        }

        // Extra bytes past index 4 only produce a warning; they never change the returned status.
        if (pResponsePdu.length > 5) {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString);
        }

        logger.trace("Leaving handleRoutineStatusHexCheckMemory(...).");

        return currentJobStatus;
    }

    /**
     * Evaluates the check-programming-dependencies routine. It returns NO_ERROR when the status
     * reads "Correct Result", or when the raw byte is 0 on the 0xD093 fallback, and
     * UNFULFILLED_PROGRAMMING_DEPENDENCIES otherwise. An empty parameter list or a missing status
     * parameter gives ERROR.
     */
    protected AbstractJob.JobStatus handleRoutineStatusCheckProgrammingDependencies(MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
        AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
        long numberOfResponseParameters = 0;
        MCDResponseParameter responseParameterRoutineStatus = null;
        MCDResponseParameters responseParametersRoutineStatus = null;
        int typeOfResponseParameterRoutineStatus = 0;
        MCDError error = null;
        int errorCode = -1;
        MCDValue valueRoutineStatus = null;
        String routineStatus = null;
        byte routineStatusValue = -1;
        String responseMessageString = null;

        logger.trace("Entering handleRoutineStatusCheckProgrammingDependencies(...).");

        // Check whether number of response parameters is > 0:
        try {
            numberOfResponseParameters = pResponseParameters.getCount();
        }
        catch (MCDException mcde) {
            logger.error("Error determining number of response parameters!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }
        if (numberOfResponseParameters == 0) {
            logger.error("Number of response parameter is zero!");
            return AbstractJob.JobStatus.ERROR;
        }

        // Checks for condition "check programming dependencies"
        try {
            for (long i = 0; i < numberOfResponseParameters; i++) {
                responseParameterRoutineStatus = pResponseParameters.getItemByIndex(i);

                // Prefix match, so the first parameter whose short name starts with
                // "Param_RoutiStatu" is used, which may be a more specific name. If none matches,
                // the loop leaves the variable null, and this is caught below.
                if (responseParameterRoutineStatus.getShortName().startsWith("Param_RoutiStatu")) {
                    break;
                } else {
                    responseParameterRoutineStatus = null;
                }
            }
        }
        catch (MCDException mcde) {
            logger.error("Error getting response parameter Param_RoutiStatu!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        // Let's check on condition "check programming dependencies"
        if (responseParameterRoutineStatus == null) {
            logger.error("Error getting response parameter Param_RoutiStatu!");
            return AbstractJob.JobStatus.ERROR;
        }

        try {
            typeOfResponseParameterRoutineStatus = responseParameterRoutineStatus.getType();
        }
        catch (MCDException mcde) {
            // The matched parameter is not necessarily at index 0, even though these messages say
            // so.
            logger.error("Error getting type of response parameter with index 0!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("Response parameter with index 0 has type: " + McdEnumDecoder.decodeMcdDataType(typeOfResponseParameterRoutineStatus));

        // Type 17 is taken to be a structured parameter that has children, so the status is read
        // from its child "Param_RoutiStatuCheckProgrDepen". Any other type reads the value of the
        // matched parameter itself.
        if (typeOfResponseParameterRoutineStatus == 17) {
            try {
                responseParametersRoutineStatus = responseParameterRoutineStatus.getParameters();
            }
            catch (MCDException mcde) {
                logger.error("Error getting response parameters of (Param_RoutiStatu).");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }

            try {
                responseParameterRoutineStatus = responseParametersRoutineStatus.getItemByName("Param_RoutiStatuCheckProgrDepen");
            }
            catch (MCDException mcde) {
                logger.error("Error getting response parameter Param_RoutiStatuCheckProgrDepen!");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }
        }

        try {
            valueRoutineStatus = responseParameterRoutineStatus.getValue();

        }
        catch (MCDException mcde) {
            logger.error("Error getting value of Param_RoutiStatuCheckProgrDepen!");
            logger.logThrowable(mcde);

            error = mcde.getError();
            errorCode = error.getCode();

            // For this error code the routine status value is taken directly
            // from the response PDU and compared with "0x00".
            if (errorCode == 53395) // 0xD093
            {
                if (pResponsePdu.length < 5) {
                    logger.error("Error determining routine status from response PDU since it is too short!");
                    logger.error("Assuming the programming dependencies of the ECU are NOT fulfilled!");
                    return AbstractJob.JobStatus.UNFULFILLED_PROGRAMMING_DEPENDENCIES;
                }

                // Fallback only for MCD error code 0xD093 when the decoded value can't be read:
                // the status is taken as the raw byte at index 4 of the response PDU, and any
                // nonzero byte counts as unfulfilled dependencies. A PDU shorter than 5 bytes is
                // also treated as unfulfilled rather than as an error, so this path never returns
                // NO_ERROR without having seen a zero byte.
                routineStatusValue = pResponsePdu[4];
                logger.debug("Routine status value is: 0x" + Conversions.byteArray2String(new byte[] { routineStatusValue }));
                if (routineStatusValue != 0) {
                    logger.error("The programming dependencies of the ECU are NOT fulfilled - "
                            + "result of the routine: 0x" + Conversions.byteArray2String(new byte[] { routineStatusValue }));
                    return AbstractJob.JobStatus.UNFULFILLED_PROGRAMMING_DEPENDENCIES;
                }
            } else {
                // Any other error code while reading the value aborts the check with
                // EXCEPTION_CAUGHT; only 0xD093 falls through to the PDU-based check.
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }
        }

        // Null here means the 0xD093 fallback already accepted the raw byte, so the string
        // comparison is skipped and the method goes on to the trailing-length warning.
        if (valueRoutineStatus != null) {
            try {
                routineStatus = valueRoutineStatus.getValueAsString();
            }
            catch (MCDException mcde) {
                logger.error("Error getting routine status (Param_RoutiStatuCheckProgrDepen).");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }

            logger.debug("Routine status is: " + routineStatus);
            // The comparison is exact and case sensitive, unlike the case-insensitive checks in
            // handleRoutineStatusCheckOrStartUpdate.
            if (!routineStatus.equals("Correct Result")) {
                logger.error("The programming dependencies of the ECU are NOT fulfilled - " + "result of the routine: " + routineStatus);
                return AbstractJob.JobStatus.UNFULFILLED_PROGRAMMING_DEPENDENCIES;
            }
        }

        if (pResponsePdu.length > 5) {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString);
        }

        logger.trace("Leaving handleRoutineStatusCheckProgrammingDependencies(...).");

        return currentJobStatus;
    }

    /**
     * Evaluates the polling responses of the check-or-start-update routine. It updates the job
     * progress from the status record as a side effect, and returns WAITING_FOR_ROUTINE_EXECUTION,
     * ROUTINE_EXECUTION_FINISHED, NO_ERROR (stop) or an error status.
     */
    protected AbstractJob.JobStatus handleRoutineStatusCheckOrStartUpdate(MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
        AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
        long numberOfResponseParameters = 0;
        MCDResponseParameter responseParameterRoutineControlType = null;
        MCDResponseParameter responseParameterRoutineIdentifier = null;
        MCDResponseParameter responseParameterRoutineInfo = null;
        MCDResponseParameters responseParametersRoutineInfo = null;
        MCDResponseParameter responseParameterRoutineStatusRecord = null;
        MCDResponseParameters responseParametersRoutineStatusRecord = null;
        MCDResponseParameter responseParameterRoutineStatus = null;
        MCDResponseParameter responseParameterRoutineResult = null;
        MCDResponseParameter responseParameterRoutineExecutionProgress = null;
        int typeOfResponseParameterRoutineControlType = 0;
        int typeOfResponseParameterRoutineInfo = 0;
        int typeOfResponseParameterRoutineStatusRecord = 0;
        MCDValue valueRoutineStatus = null;
        MCDValue valueRoutineResult = null;
        String routineStatus = null;
        String routineResult = null;

        logger.trace("Entering handleRoutineStatusCheckOrStartUpdate(...).");

        // Get number of response parameters:
        try {
            numberOfResponseParameters = pResponseParameters.getCount();
            logger.debug("Number of response parameters: " + numberOfResponseParameters);
        }
        catch (MCDException mcde) {
            logger.error("Error determining number of response parameters!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        if (numberOfResponseParameters == 0) {
            logger.error("Number of response parameters is zero!");
            return AbstractJob.JobStatus.ERROR;
        }

        // Get relevant response parameters:
        try {
            responseParameterRoutineControlType = pResponseParameters.getItemByName("Param_RoutiContrType");
        }
        catch (MCDException mcde) {
            logger.error("Error getting response parameter \"Param_RoutiContrType\"!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        try {
            responseParameterRoutineIdentifier = pResponseParameters.getItemByName("Param_RoutiIdent");
        }
        catch (MCDException mcde) {
            logger.error("Error getting response parameter \"Param_RoutiIdent\"!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        // The null checks come after both lookups, so a lookup exception is reported before any
        // missing parameter is.
        if (responseParameterRoutineControlType == null) {
            logger.error("Error getting response parameter Param_RoutiContrType!");
            return AbstractJob.JobStatus.ERROR;
        }

        if (responseParameterRoutineIdentifier == null) {
            logger.error("Error getting response parameter Param_RoutiIdent!");
            return AbstractJob.JobStatus.ERROR;
        }

        try {
            typeOfResponseParameterRoutineControlType = responseParameterRoutineControlType.getType();
        }
        catch (MCDException mcde) {
            logger.error("Error getting type of response parameter Param_RoutiContrType!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("Response parameter Param_RoutiContrType has type: " + McdEnumDecoder.decodeMcdDataType(typeOfResponseParameterRoutineControlType));

        try {
            logger.debug("ROUTINE_CONTROL_TYPE = " + responseParameterRoutineControlType.getValue().getValueAsString());
            logger.debug("ROUTINE_CONTROL_TYPE = " + responseParameterRoutineControlType.getCodedValue().getValueAsString());

            // Code:
            // 0x01 - Start routine
            if (responseParameterRoutineControlType.getCodedValue().getUint32() == 1) {
                logger.trace("Leaving handleRoutineStatusCheckOrStartUpdate(...).");
                return AbstractJob.JobStatus.WAITING_FOR_ROUTINE_EXECUTION;
            }
            // 0x02 - Stop routine
            else if (responseParameterRoutineControlType.getCodedValue().getUint32() == 2) {
                logger.trace("Leaving handleRoutineStatusCheckOrStartUpdate(...).");
                return AbstractJob.JobStatus.NO_ERROR;
            }
            // Just continue if sub-function was different.
        }
        catch (MCDException mcde) {
            logger.error("Error getting Value of response parameter Param_RoutiContrType!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        try {
            responseParameterRoutineInfo = pResponseParameters.getItemByName("Param_RoutiInfo");
        }
        catch (MCDException mcde) {
            logger.error("Error getting response parameter Param_RoutiInfo!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        try {
            responseParameterRoutineStatusRecord = pResponseParameters.getItemByName("Param_RoutiStatuRecor");
        }
        catch (MCDException mcde) {
            logger.error("Error getting response parameter Param_RoutiStatuRecor!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        // Param_RoutiInfo and Param_RoutiStatuRecor are dereferenced without a null check; only
        // the child parameters are checked for null further down.
        try {
            typeOfResponseParameterRoutineInfo = responseParameterRoutineInfo.getType();
        }
        catch (MCDException mcde) {
            logger.error("Error getting type of response parameter Param_RoutiInfo!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("Response parameter Param_RoutiInfo has type: " + McdEnumDecoder.decodeMcdDataType(typeOfResponseParameterRoutineInfo));

        // The status and result are only filled in when Param_RoutiInfo is structured (type 17);
        // otherwise both stay null and the method returns ERROR at the null checks below.
        if (typeOfResponseParameterRoutineInfo == 17) {
            try {
                responseParametersRoutineInfo = responseParameterRoutineInfo.getParameters();
            }
            catch (MCDException mcde) {
                logger.error("Error getting response parameters of Param_RoutiInfo!");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }

            try {
                responseParameterRoutineStatus = responseParametersRoutineInfo.getItemByName("Param_RoutiStatu");
                logger.debug("ROUTINE_STATUS = " + responseParameterRoutineStatus.getValue().getValueAsString());
                logger.debug("ROUTINE_STATUS = " + responseParameterRoutineStatus.getCodedValue().getValueAsString());
            }
            catch (MCDException mcde) {
                logger.error("Error getting response parameter Param_RoutiStatu!");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }

            try {
                responseParameterRoutineResult = responseParametersRoutineInfo.getItemByName("Param_RoutiResul");
                logger.debug("ROUTINE_RESULT = " + responseParameterRoutineResult.getValue().getValueAsString());
                logger.debug("ROUTINE_RESULT = " + responseParameterRoutineResult.getCodedValue().getValueAsString());
            }
            catch (MCDException mcde) {
                logger.error("Error getting response parameter Param_RoutiResul!");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }
        }

        try {
            typeOfResponseParameterRoutineStatusRecord = responseParameterRoutineStatusRecord.getType();
        }
        catch (MCDException mcde) {
            logger.error("Error getting type of response parameter Param_RoutiStatuRecor!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("Response parameter Param_RoutiStatuRecor has type: " + McdEnumDecoder.decodeMcdDataType(typeOfResponseParameterRoutineStatusRecord));

        if (typeOfResponseParameterRoutineStatusRecord == 17) {
            try {
                responseParametersRoutineStatusRecord = responseParameterRoutineStatusRecord.getParameters();
                logger.debug("responseParametersRoutineStatusRecord contains " + responseParametersRoutineStatusRecord.getCount() + " items.");

                String[] names = responseParametersRoutineStatusRecord.getNames();
                String printNames = "";
                for (String name : names) {
                    printNames = printNames + name + " | ";
                }
                // Strip the trailing separator, if any
                if (printNames.length() >= 3) {
                    printNames = printNames.substring(0, printNames.length() - 3);
                }

                logger.debug("responseParametersRoutineStatusRecord parameter names: " + printNames);
            }
            catch (MCDException mcde) {
                logger.error("Error getting response parameters of Param_RoutiStatuRecor!");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }

            try {
                String routineName = responseParameterRoutineIdentifier.getValue().getValueAsString();

                responseParameterRoutineExecutionProgress = responseParametersRoutineStatusRecord.getItemByName("Param_ProgrOfRouti");
                logger.trace("PROGRESS_OF_ROUTINE [" + routineName + "] = " + responseParameterRoutineExecutionProgress.getValue().getValueAsString());

                // Progress is mapped into a fixed band of the overall job progress: routine
                // progress / 10 is added to 70 for "Start_update" and to 83 for any other routine.
                // For example, a progress of 100 gives 80 or 93. The division is on an unsigned
                // 32-bit value and truncates.
                if (routineName.equalsIgnoreCase("Start_update")) {
                    setJobProgress(70 + (responseParameterRoutineExecutionProgress.getValue().getUint32() / 10));
                } else {
                    setJobProgress(83 + (responseParameterRoutineExecutionProgress.getValue().getUint32() / 10));
                }

            }
            catch (MCDException mcde) {
                logger.error("Error getting response parameter Param_ProgrOfRouti!");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }
        }

        // Any of these three can be null when a record parameter was not structured, so each one
        // has to be present before the status is evaluated.
        if (responseParameterRoutineStatus == null) {
            logger.error("Error getting response parameter Param_RoutiStatu!");
            return AbstractJob.JobStatus.ERROR;
        }

        if (responseParameterRoutineResult == null) {
            logger.error("Error getting response parameter Param_RoutiResul!");
            return AbstractJob.JobStatus.ERROR;
        }

        if (responseParameterRoutineExecutionProgress == null) {
            logger.error("Error getting response parameter Param_ProgrOfRouti!");
            return AbstractJob.JobStatus.ERROR;
        }

        try {
            valueRoutineStatus = responseParameterRoutineStatus.getValue();
        }
        catch (MCDException mcde) {
            logger.error("Error getting value of Param_RoutiStatu!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        try {
            routineStatus = valueRoutineStatus.getValueAsString();
        }
        catch (MCDException mcde) {
            logger.error("Error getting routine status (Param_RoutiStatu).");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("Routine status is: " + routineStatus);

        try {
            valueRoutineResult = responseParameterRoutineResult.getValue();
        }
        catch (MCDException mcde) {
            logger.error("Error getting value of Param_RoutiResul!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        try {
            routineResult = valueRoutineResult.getValueAsString();
        }
        catch (MCDException mcde) {
            logger.error("Error getting result string of Param_RoutiResul!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("Routine result is: " + routineResult);

        // "Routine Active" keeps the job polling. Success needs both "Routine Finished Correctly"
        // and "Correct Results" (plural, not case sensitive). Every other combination, including a
        // finished routine with a bad result, is treated as ERROR.
        if (routineStatus.equalsIgnoreCase("Routine Active")) {
            logger.debug("Waiting for the routine to finish.");
            currentJobStatus = AbstractJob.JobStatus.WAITING_FOR_ROUTINE_EXECUTION;
        } else if (routineStatus.equalsIgnoreCase("Routine Finished Correctly") && routineResult.equalsIgnoreCase("Correct Results")) {
            logger.debug("Routine execution finished.");
            currentJobStatus = AbstractJob.JobStatus.ROUTINE_EXECUTION_FINISHED;
        } else {
            logger.error("ERROR: Unexpected routine status [" + routineStatus + "] or routine result [" + routineResult + "] received.");
            currentJobStatus = AbstractJob.JobStatus.ERROR;
        }

        logger.trace("Leaving handleRoutineStatusCheckOrStartUpdate(...).");

        return currentJobStatus;
    }

}
