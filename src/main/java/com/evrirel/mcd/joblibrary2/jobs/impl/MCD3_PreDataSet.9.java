package com.evrirel.mcd.joblibrary2.jobs.impl;

import asam.d.MCDException;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob.JobStatus;
import com.evrirel.mcd.joblibrary2.util.Conversions;

/**
 * Checks the positive responses of the jobs and diagnostic services used around writing a data
 * set. Every handler returns EXCEPTION_CAUGHT at the first parameter that cannot be read, so later
 * checks never run on a partly read response.
 */
public class MCD3_PreDataSet extends AbstractSingleEcuJobImpl {

	/**
	 * Method to check the record data identifier of a WriteDataByIdentifier response.
	 * 
	 * @param pRequestParameters The request parameters.
	 * @param pResponseParameters The response parameters.
	 * @param pResponsePdu The (service) response PDU.
	 * @return The current {@link JobStatus}.
	 */
	protected JobStatus handlePositiveServiceResponseWriteDataByIdentifierGeneric(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {

		// Initialize local data field:
		JobStatus currentJobStatus = JobStatus.NO_ERROR;

		short recordDataIdentifierRequest = 0;
		short recordDataIdentifierResponse = 0;

		String responseMessageString = null;


		logger.trace("Entering handlePositiveServiceResponseWriteDataByIdentifierGeneric(...).");


		try {
			// The identifier is narrowed to short, so only its low 16 bits are compared. Request
			// and response are narrowed alike, so equal identifiers still match after the cast.
			recordDataIdentifierRequest = (short) pRequestParameters.getItemByName("Param_RecorDataIdent").getValue().getUint32();
		}
		catch (MCDException mcde) {
			logger.error("Error getting record data identifier of request (Param_RecorDataIdent).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			recordDataIdentifierResponse = (short) pResponseParameters.getItemByName("Param_RecorDataIdent").getValue().getUint32();
		}
		catch (MCDException mcde) {
			logger.error("Error getting record data identifier of response (Param_RecorDataIdent).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		// A mismatch returns at once, so the length check below is skipped and
		// REQUEST_PARAMETER_MISMATCH wins over any warning about extra bytes.
		if (recordDataIdentifierResponse != recordDataIdentifierRequest) {
			// Integer.toHexString widens the short with its sign first. An identifier with the top
			// bit set therefore prints as eight hex digits, for example a short of -1 prints as
			// FFFFFFFF.
			logger.error("recordDataIdentifier of response does NOT match request: 0x" + Integer.toHexString(recordDataIdentifierRequest).toUpperCase() + " / " + Integer.toHexString(recordDataIdentifierResponse).toUpperCase());
			return JobStatus.REQUEST_PARAMETER_MISMATCH;
		}

		// Three bytes are expected here: the response service byte followed by the two identifier
		// bytes. Anything longer is only logged as a warning, and the job status stays NO_ERROR.
		if (pResponsePdu.length > 3) {
			responseMessageString = Conversions.byteArray2String(pResponsePdu);
			logger.warn("Unexpected additional response parameters: " + responseMessageString);
		}


		logger.trace("Leaving handlePositiveServiceResponseWriteDataByIdentifierGeneric(...).");

		// Return the current job status:
		return currentJobStatus;

	}

	/**
	 * Method to check the job response of a Security Access job.
	 * 
	 * @param pResponseParameters The response parameters.
	 * @return The current {@link JobStatus}.
	 */
	protected JobStatus handlePositiveJobResponseSecurityAccess(MCDResponseParameters pResponseParameters) {

		// Initialize local data field:
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		String jobCompletionStatusSecurityAccess = null;


		logger.trace("Entering handlePositiveJobResponseSecurityAccess(...).");


		try {
			jobCompletionStatusSecurityAccess = pResponseParameters.getItemByName("OPA_JobComplStatu").getValue().getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting job completion status (OPA_JobComplStatu).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		logger.info("Completion status of security access is: " + jobCompletionStatusSecurityAccess + ".");

		// Only these two exact strings count as success, and the comparison is case-sensitive. Any
		// other completion text, including an empty one, yields SECURITY_ACCESS_FAILED.
		if (jobCompletionStatusSecurityAccess.equals("Job completed successfully") || jobCompletionStatusSecurityAccess.equals("Job completed with warnings")){
			currentJobStatus = JobStatus.NO_ERROR;
		}
		else {
			currentJobStatus = JobStatus.SECURITY_ACCESS_FAILED;
		}


		logger.trace("Leaving handlePositiveJobResponseSecurityAccess(...).");

		// Return the current job status:
		return currentJobStatus;

	}

	/**
	 * Method to check the job response of a Write Fingerprint job.
	 * 
	 * @param pResponseParameters The response parameters.
	 * @return The current {@link JobStatus}.
	 */
	protected JobStatus handlePositiveJobResponseWriteFingerprint(MCDResponseParameters pResponseParameters) {

		// Initialize local data field:
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		String jobCompletionStatusWriteFingerprint = null;


		logger.trace("Entering handlePositiveJobResponseWriteFingerprint(...).");


		try {
			jobCompletionStatusWriteFingerprint = pResponseParameters.getItemByName("OPA_JobComplStatu").getValue().getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting job completion status (OPA_JobComplStatu).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		logger.info("Completion status of writing fingerprint is: " + jobCompletionStatusWriteFingerprint + ".");

		// The same two accepted completion texts are used as in the security access check. Any
		// other text yields ERROR_WRITING_FINGERPRINT.
		if (jobCompletionStatusWriteFingerprint.equals("Job completed successfully") || jobCompletionStatusWriteFingerprint.equals("Job completed with warnings")){
			currentJobStatus = JobStatus.NO_ERROR;
		}
		else {
			currentJobStatus = JobStatus.ERROR_WRITING_FINGERPRINT;
		}


		logger.trace("Leaving handlePositiveJobResponseWriteFingerprint(...).");

		// Return the current job status:
		return currentJobStatus;

	}

	/**
	 * Method to check the job response of a Flash job.
	 * 
	 * @param pResponseParameters The response parameters.
	 * @return The current {@link JobStatus}.
	 */
	protected JobStatus handlePositiveJobResponseFlashJobUDS(MCDResponseParameters pResponseParameters) {

		// Initialize local data field:
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		String jobCompletionStatusFlashJob = null;


		logger.trace("Entering handlePositiveJobResponseFlashJobUDS(...).");


		try {
			jobCompletionStatusFlashJob = pResponseParameters.getItemByName("OPA_JobComplStatu").getValue().getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting job completion status (OPA_JobComplStatu).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		logger.info("Completion status of flash job is: " + jobCompletionStatusFlashJob + ".");

		// Any completion text other than the two accepted ones maps to the generic ERROR status.
		if (jobCompletionStatusFlashJob.equals("Job completed successfully") || jobCompletionStatusFlashJob.equals("Job completed with warnings")){
			currentJobStatus = JobStatus.NO_ERROR;
		}
		else {
			currentJobStatus = JobStatus.ERROR;
		}


		logger.trace("Leaving handlePositiveJobResponseFlashJobUDS(...).");

		// Return the current job status:
		return currentJobStatus;

	}

	/**
	 * Method to check the job response of a Data Set job.
	 * 
	 * @param pResponseParameters The response parameters.
	 * @return The current {@link JobStatus}.
	 */
	protected JobStatus handlePositiveJobResponseDataSet(MCDResponseParameters pResponseParameters) {

		// Initialize local data field:
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		long resultOfDataSet = 0;


		logger.trace("Entering handlePositiveJobResponseDataSet(...).");


		try {
			// This job reports a numeric result instead of a completion text.
			resultOfDataSet = pResponseParameters.getItemByName("OPA_Resul").getValue().getUint32();
		}
		catch (MCDException mcde) {
			logger.error("Error getting job result (OPA_Resul).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		logger.info("Result of Data Set is: " + resultOfDataSet + ".");

		// Only zero counts as success. Any nonzero value, however large, maps to ERROR.
		if (resultOfDataSet == 0){
			currentJobStatus = JobStatus.NO_ERROR;
		}
		else {
			currentJobStatus = JobStatus.ERROR;
		}


		logger.trace("Leaving handlePositiveJobResponseDataSet(...).");

		// Return the current job status:
		return currentJobStatus;

	}

	/**
	 * Method to check the job response of a Post Data Set job.
	 * 
	 * @param pResponseParameters The response parameters.
	 * @return The current {@link JobStatus}.
	 */
	protected JobStatus handlePositiveJobResponsePostDataSet(MCDResponseParameters pResponseParameters) {

		// Initialize local data field:
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		long resultOfPostDataSet = 0;


		logger.trace("Entering handlePositiveJobResponsePostDataSet(...).");


		try {
			// The result is read from OPA_OutParam, not OPA_Resul as in the Data Set handler. As
			// there, zero means success and any other value means ERROR.
			resultOfPostDataSet = pResponseParameters.getItemByName("OPA_OutParam").getValue().getUint32();
		}
		catch (MCDException mcde) {
			logger.error("Error getting job result (OPA_OutParam).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		logger.info("Result of Post Data Set is: " + resultOfPostDataSet + ".");

		if (resultOfPostDataSet == 0){
			currentJobStatus = JobStatus.NO_ERROR;
		}
		else {
			currentJobStatus = JobStatus.ERROR;
		}


		logger.trace("Leaving handlePositiveJobResponsePostDataSet(...).");

		// Return the current job status:
		return currentJobStatus;

	}

	/**
	 * Method to check the job response of a Start Communication job.
	 * 
	 * @param pResponseParameters The response parameters.
	 * @return The current {@link JobStatus}.
	 */
	protected JobStatus handlePositiveJobResponseStartCommunication(MCDResponseParameters pResponseParameters) {

		// Initialize local data field:
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		String jobCompletionStatusStartCommunication = null;


		logger.trace("Entering handlePositiveJobResponseStartCommunication(...).");


		try {
			jobCompletionStatusStartCommunication = pResponseParameters.getItemByName("OPA_JobComplStatu").getValue().getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting job completion status (OPA_JobComplStatu).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		logger.info("Completion status of (re)starting communication is: " + jobCompletionStatusStartCommunication + ".");

		// The accepted completion texts are the same as in the other job handlers.
		if (jobCompletionStatusStartCommunication.equals("Job completed successfully") || jobCompletionStatusStartCommunication.equals("Job completed with warnings")){
			currentJobStatus = JobStatus.NO_ERROR;
		}
		else {
			currentJobStatus = JobStatus.ERROR;
		}


		logger.trace("Leaving handlePositiveJobResponseStartCommunication(...).");

		// Return the current job status:
		return currentJobStatus;

	}

	/**
	 * Method to check the (positive) response of the communication control service.
	 * 
	 * @param pRequestParameters The request parameters.
	 * @param pResponseParameters The response parameters.
	 * @param pResponsePdu The (service) response PDU.
	 * @return The current {@link JobStatus}.
	 */
	protected JobStatus handlePositiveServiceResponseCommunicationControl(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {

		// Initialize local data field:
		JobStatus currentJobStatus = JobStatus.NO_ERROR;

		String responseMessageString = null;


		logger.trace("Entering handlePositiveServiceResponseCommunicationControl(...).");


		// Two bytes are expected: the response service byte and the echoed sub-function byte.
		// Longer responses only log a warning.
		if (pResponsePdu.length > 2) {
			responseMessageString = Conversions.byteArray2String(pResponsePdu);
			logger.warn("Unexpected additional response parameters: " + responseMessageString);
		}


		logger.trace("Leaving handlePositiveServiceResponseCommunicationControl(...).");

		// Return the current job status:
		return currentJobStatus;

	}

	/**
	 * Method to check the (positive) response for RoutineControl.
	 * 
	 * @param pRequestParameters The request parameters.
	 * @param pResponseParameters The response parameters.
	 * @param pResponsePdu The (service) response PDU.
	 * @return The current {@link JobStatus}.
	 */
	protected JobStatus handlePositiveServiceResponseRoutineControl(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {

		// Initialize local data field:
		JobStatus currentJobStatus = JobStatus.NO_ERROR;

		String routineControlTypeRequest = null;
		String routineControlTypeResponse = null;
		String routineIdentifierRequest = null;


		logger.trace("Entering handlePositiveServiceResponseRoutineControl(...).");


		// Check the routineControlType between request and response:
		try {
			routineControlTypeRequest = pRequestParameters.getItemByName("Param_RoutiContrType").getValue().getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting routine control type of request (Param_RoutiContrType).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			routineControlTypeResponse = pResponseParameters.getItemByName("Param_RoutiContrType").getValue().getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting routine control type of response (Param_RoutiContrType).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		// The response is compared against the request value, so a control type that is missing or
		// different in the response stops here with REQUEST_PARAMETER_MISMATCH before the routine
		// identifier is read.
		if (!routineControlTypeResponse.equals(routineControlTypeRequest)) {
			logger.error("routineControlType of response does NOT match request: " + routineControlTypeRequest + " / " + routineControlTypeResponse);
			return JobStatus.REQUEST_PARAMETER_MISMATCH;
		}

		// Check routineIdentifier of request:
		try {
			// The routine identifier is taken from the request only. The dispatch below relies on
			// the request text, and the response identifier is never compared with it.
			routineIdentifierRequest = pRequestParameters.getItemByName("Param_RoutiIdent").getValue().getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting routine identifier of request (Param_RoutiIdent).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		// Handle response according routineControlType:
		if (routineControlTypeResponse.equals("Start Routine")) {

			// For these two routines a start response is accepted without reading its status
			// record. Their outcome is only evaluated when the results are requested.
			if (routineIdentifierRequest.equals("Erase VW memory") || routineIdentifierRequest.equals("Calculate checksum")) {
				// No further checks of the start response for these routines.
			} else if (routineIdentifierRequest.equals("Begin_of_writing_of_secured_data_of_protection_of_vehicle_diagnosis")) {
				currentJobStatus = handleRoutineStatusRecordProtectionOfVehicleDiagnosisBeginOfWritingOfSecuredDataOfProtectionOfVehicleDiagnosis(routineIdentifierRequest, pResponseParameters, pResponsePdu);
			} else {
				logger.error("*** UNKNOWN routineIdentifier ***: " + routineIdentifierRequest);
				currentJobStatus = JobStatus.ERROR;
			}

		} else if (routineControlTypeResponse.equals("Request Routine Results")) {

			// Only these two routines are supported for result requests. Beginning of writing of
			// secured data is handled only on start, so a result request for it falls through to
			// the unknown-identifier ERROR.
			if (routineIdentifierRequest.equals("Erase VW memory") || routineIdentifierRequest.equals("Calculate checksum")) {
				currentJobStatus = handleRoutineStatusRequestRoutineResultsDataSet(routineIdentifierRequest, pResponseParameters, pResponsePdu);
			} else {
				logger.error("*** UNKNOWN routineIdentifier ***: " + routineIdentifierRequest);
				currentJobStatus = JobStatus.ERROR;
			}

		} else {
			// Any other control type is rejected as ERROR, including ones that are valid for the
			// service but are not used by this job.
			logger.error("*** UNKNOWN routineControlType ***: " + routineControlTypeResponse);
			currentJobStatus = JobStatus.ERROR;
		}


		logger.trace("Leaving handlePositiveServiceResponseRoutineControl(...).");

		// Return the current job status:
		return currentJobStatus;

	}

	/**
	 * Method to check the status record of the Begin of (writing of) secured data of protection of 
	 * vehicle diagnosis routine.
	 * 
	 * @param pRoutineIdentifier The routine identifier of the request parameters (as a string).
	 * @param pResponseParameters The response parameters.
	 * @param pResponsePdu The (service) response PDU.
	 * @return The current {@link JobStatus}.
	 */
	protected JobStatus handleRoutineStatusRecordProtectionOfVehicleDiagnosisBeginOfWritingOfSecuredDataOfProtectionOfVehicleDiagnosis(String pRoutineIdentifier, MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {

		// Initialize local data field:
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		MCDResponseParameter responseParameterRoutineStatusRecord = null;
		MCDResponseParameters responseParametersRoutineStatusRecord = null;
		MCDResponseParameter responseParameterRoutineResult = null;
		MCDResponseParameter responseParameterRoutineStatus = null;
		MCDResponseParameter responseParameterResultOfWritingOfSecuredDara = null;
		MCDValue valueRoutineResult = null;
		MCDValue valueRoutineStatus = null;
		MCDValue valueResultOfWritingOfSecuredDara = null;

		String routineResult = null;
		String routineStatus = null;
		String resultOfWritingOfSecuredDara = null;

		String responseMessageString = null;


		logger.trace("Entering handleRoutineStatusRecordProtectionOfVehicleDiagnosisBeginOfWritingOfSecuredDataOfProtectionOfVehicleDiagnosis(...).");


		try {
			responseParameterRoutineStatusRecord = pResponseParameters.getItemByName("Param_RoutiStatuRecor");
		}
		catch (MCDException mcde) {
			logger.error("Error getting response parameter (Param_RoutiStatuRecor).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			// The status record is a structured parameter, and its fields are read from its own
			// parameter collection, not from the top-level response.
			responseParametersRoutineStatusRecord = responseParameterRoutineStatusRecord.getParameters();
		}
		catch (MCDException mcde) {
			logger.error("Error getting response parameters of Param_RoutiStatuRecor!");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			responseParameterRoutineResult = responseParametersRoutineStatusRecord.getItemByName("Param_RoutiResul");
		}
		catch (MCDException mcde) {
			logger.error("Error getting response parameter (Param_RoutiResul).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			valueRoutineResult = responseParameterRoutineResult.getValue();
		}
		catch (MCDException mcde) {
			logger.error("Error getting value of Param_RoutiResul!");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			routineResult = valueRoutineResult.getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting routine result (Param_RoutiResul).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		logger.debug("Routine result is: " + routineResult);

		try {
			responseParameterRoutineStatus = responseParametersRoutineStatusRecord.getItemByName("Param_RoutiStatu");
		}
		catch (MCDException mcde) {
			logger.error("Error getting response parameter (Param_RoutiStatu).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			valueRoutineStatus = responseParameterRoutineStatus.getValue();
		}
		catch (MCDException mcde) {
			logger.error("Error getting value of Param_RoutiStatu!");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			routineStatus = valueRoutineStatus.getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting routine status (Param_RoutiStatu).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		logger.debug("Routine status is: " + routineStatus);

		try {
			responseParameterResultOfWritingOfSecuredDara = responseParametersRoutineStatusRecord.getItemByName("Param_ResulOfWritiOfSecurData");
		}
		catch (MCDException mcde) {
			logger.error("Error getting response parameter (Param_ResulOfWritiOfSecurData).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			valueResultOfWritingOfSecuredDara = responseParameterResultOfWritingOfSecuredDara.getValue();
		}
		catch (MCDException mcde) {
			logger.error("Error getting value of Param_ResulOfWritiOfSecurData!");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			resultOfWritingOfSecuredDara = valueResultOfWritingOfSecuredDara.getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting routine result (Param_ResulOfWritiOfSecurData).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		logger.debug("Result of writing of secured data is: " + resultOfWritingOfSecuredDara);

		// The three checks run independently rather than returning at the first failure. The
		// status ends as ERROR if any check fails, and setJobInfo is called for each failure, so
		// the last failing check decides the final job info text.
		if (!routineResult.equals("Correct Results")) {
			logger.error("The routine could NOT be executed successfully: " + routineResult);
			setJobInfo("ERROR: The routine \"" + pRoutineIdentifier + "\" could NOT be executed successfully: " + routineResult);
			currentJobStatus = JobStatus.ERROR;
		}
		if (!routineStatus.equals("Routine Finished Correctly")) {
			logger.error("The routine did NOT finish correctly: " + routineStatus);
			setJobInfo("ERROR: The routine \"" + pRoutineIdentifier + "\" did NOT finish correctly: " + routineStatus);
			currentJobStatus = JobStatus.ERROR;
		}
		// The expected text must match exactly, so a change in letter case or spacing in the data
		// set counts as a failure.
		if (!resultOfWritingOfSecuredDara.equals("Begin_of_writing_of_secured_data_successful")) {
			logger.error("Begin of writing of secured data was NOT successful: " + resultOfWritingOfSecuredDara);
			setJobInfo("ERROR: Begin of writing of secured data was NOT successful: " + resultOfWritingOfSecuredDara);
			currentJobStatus = JobStatus.ERROR;
		}

		// Check for unexpected additional response parameters:
		if (pResponsePdu.length > 6) {
			responseMessageString = Conversions.byteArray2String(pResponsePdu);
			logger.warn("Unexpected additional response parameters: " + responseMessageString);
		}


		logger.trace("Leaving handleRoutineStatusRecordProtectionOfVehicleDiagnosisBeginOfWritingOfSecuredDataOfProtectionOfVehicleDiagnosis(...).");

		// Return the current job status:
		return currentJobStatus;

	}

}
