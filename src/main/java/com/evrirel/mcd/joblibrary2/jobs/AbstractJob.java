package com.evrirel.mcd.joblibrary2.jobs;

import com.evrirel.mcd.joblibrary2.util.McdObjectManager;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Interface/Skeleton for each job process.
 */
public interface AbstractJob {

	/**
	 * Resource name under which job settings are looked up. It is an interface constant, so it is
	 * implicitly public, static and final in every implementing job.
	 */
	public static final String JOBS_PROPERTY_FILE = "jobs.properties";

	/**
	 * Gets the revision of the implementation.
	 *
	 * @return The revision of the implementation.
	 */
	public String getRevision();

	/**
	 * Gets the overall current job runtime as string.
	 *
	 * @return The overall current job runtime.
	 */
	public String getCurrentJobRuntimeAsString();

	/**
	 * Gets the MCD object manager.
	 *
	 * @return The MCD object manager.
	 */
	public McdObjectManager getMcdObjectManager();

	/**
	 * Gets the vendor specific.
	 * 
	 * @return the vendor specific
	 */
	public VendorSpecific getVendorSpecific();

	/**
	 * Log the current heapsize usage and the used memory.
	 */
	public void logMemoryUsage();

	/**
	 * Sets the job info.
	 * 
	 * @param info
	 *          The job info to be set.
	 */
	public void setJobInfo(String info);

	/**
	 * Sets the job progress.
	 * 
	 * @param progress
	 *          the job progress to be set.
	 */
	public void setJobProgress(long progress);

	/**
	 * Gets the job context.
	 *
	 * @return The job context.
	 */
	public JobContext getJobContext();

	/**
	 * Job status constants, each with an ordinal number and a name.
	 */
	public static class JobStatus implements Comparable<JobStatus> {

		/** The No error. */
		public static final JobStatus NO_ERROR = new JobStatus(0x00000000, "NO_ERROR");

		/** The Exception caught. */
		public static final JobStatus EXCEPTION_CAUGHT = new JobStatus(0x00000001, "EXCEPTION_CAUGHT");

		/** The Error. */
		public static final JobStatus ERROR = new JobStatus(0x00000002, "ERROR");

		/** The No response from target location. */
		public static final JobStatus NO_RESPONSE_FROM_TARGET_LOCATION = new JobStatus(0x00000003, "NO_RESPONSE_FROM_TARGET_LOCATION");

		/** The Unfulfilled preconditions. */
		public static final JobStatus UNFULFILLED_PRECONDITIONS = new JobStatus(0x00000004, "UNFULFILLED_PRECONDITIONS");

		/** The Format identifier mismatch. */
		public static final JobStatus FORMAT_IDENTIFIER_MISMATCH = new JobStatus(0x00000005, "FORMAT_IDENTIFIER_MISMATCH");

		/** The Invalid max number of block length. */
		public static final JobStatus INVALID_MAX_NUMBER_OF_BLOCK_LENGTH = new JobStatus(0x00000006, "INVALID_MAX_NUMBER_OF_BLOCK_LENGTH");

		/** The Request parameter mismatch. */
		public static final JobStatus REQUEST_PARAMETER_MISMATCH = new JobStatus(0x00000007, "REQUEST_PARAMETER_MISMATCH");

		/** The Erase error. */
		public static final JobStatus ERASE_ERROR = new JobStatus(0x00000008, "ERASE_ERROR");

		/** The Checksum error. */
		public static final JobStatus CHECKSUM_ERROR = new JobStatus(0x00000009, "CHECKSUM_ERROR");

		/** The Unfulfilled programming dependencies. */
		public static final JobStatus UNFULFILLED_PROGRAMMING_DEPENDENCIES = new JobStatus(0x0000000A, "UNFULFILLED_PROGRAMMING_DEPENDENCIES");

		/** The Block sequence counter mismatch. */
		public static final JobStatus BLOCK_SEQUENCE_COUNTER_MISMATCH = new JobStatus(0x0000000B, "BLOCK_SEQUENCE_COUNTER_MISMATCH");

		/** The Negative response. */
		public static final JobStatus NEGATIVE_RESPONSE = new JobStatus(0x0000000C, "NEGATIVE_RESPONSE");

		/** The Security access failed. */
		public static final JobStatus SECURITY_ACCESS_FAILED = new JobStatus(0x0000000D, "SECURITY_ACCESS_FAILED");

		/** The Error writing fingerprint . */
		public static final JobStatus ERROR_WRITING_FINGERPRINT = new JobStatus(0x0000000E, "ERROR_WRITING_FINGERPRINT");

		/** The Communication disturbed. */
		public static final JobStatus COMMUNICATION_DISTURBED = new JobStatus(0x00000012, "COMMUNICATION_DISTURBED");

		/** The Wrong u batt detected. */
		public static final JobStatus WRONG_UBATT_DETECTED = new JobStatus(0x00000013, "WRONG_UBATT_DETECTED");

		/** The Exceeded number of repetitions. */
		public static final JobStatus EXCEEDED_NUMBER_OF_REPETITIONS = new JobStatus(0x00000014, "EXCEEDED_NUMBER_OF_REPETITIONS");

		/** The Inconsistent own idents. */
		public static final JobStatus INCONSISTENT_OWN_IDENTS = new JobStatus(0x00000015, "INCONSISTENT_OWN_IDENTS");

		/** The Communication to vci lost or disturbed. */
		public static final JobStatus COMMUNICATION_TO_VCI_LOST_OR_DISTURBED = new JobStatus(0x00000017, "COMMUNICATION_TO_VCI_LOST_OR_DISTURBED");

		/** The Job started with null arguments. */
		public static final JobStatus JOB_STARTED_WITH_NULL_ARGUMENTS = new JobStatus(0x00000018, "JOB_STARTED_WITH_NULL_ARGUMENTS");

		/** The Invalid ECU mem. */
		public static final JobStatus INVALID_ECU_MEM = new JobStatus(0x00000019, "INVALID_ECU_MEM");

		/** The Invalid mix of internal and external signatures. */
		public static final JobStatus INVALID_MIX_OF_INTERNAL_AND_EXTERNAL_SIGNATURES = new JobStatus(0x0000001A, "INVALID_MIX_OF_INTERNAL_AND_EXTERNAL_SIGNATURES");

		/** The Missing external signature. */
		public static final JobStatus MISSING_EXTERNAL_SIGNATURE = new JobStatus(0x0000001B, "MISSING_EXTERNAL_SIGNATURE");

		/** The Binary data not accessible. */
		public static final JobStatus BINARY_DATA_NOT_ACCESSIBLE = new JobStatus(0x0000001C, "BINARY_DATA_NOT_ACCESSIBLE");

		/** The Illegal attempt to directly flash bootloader data set. */
		public static final JobStatus ILLEGAL_ATTEMPT_TO_DIRECTLY_FLASH_BOOTLOADER_DATA_SET = new JobStatus(0x0000001D, "ILLEGAL_ATTEMPT_TO_DIRECTLY_FLASH_BOOTLOADER_DATA_SET");

		/** The Fds key type mismatch. */
		public static final JobStatus FDS_KEY_TYPE_MISMATCH = new JobStatus(0x0000001E, "FDS_KEY_TYPE_MISMATCH");

		/** The Waiting for routine execution. */
		public static final JobStatus WAITING_FOR_ROUTINE_EXECUTION = new JobStatus(0x0000001F, "WAITING_FOR_ROUTINE_EXECUTION");

		/** The Routine execution finished. */
		public static final JobStatus ROUTINE_EXECUTION_FINISHED = new JobStatus(0x00000020, "ROUTINE_EXECUTION_FINISHED");

		/** The Error database no data. */
		public static final JobStatus ERROR_DATABASE_NO_DATA = new JobStatus(0x0000006F, "ERROR_DATABASE_NO_DATA");

		/** The Length of vehicle equipment code and PR number combination indeterminable. */
		public static final JobStatus LENGTH_OF_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION_INDETERMINABLE = new JobStatus(0x00000070, "ERROR_LENGTH_OF_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION_INDETERMINABLE");

		/** The Error database ambiguous diagnostic address. */
		public static final JobStatus ERROR_DATABASE_AMBIGUOUS_DIAGNOSTIC_ADDRESS = new JobStatus(0x00000071, "ERROR_DATABASE_AMBIGUOUS_DIAGNOSTIC_ADDRESS");

		/** The Stand ecu job completed without errors. */
		public static final JobStatus STAND_ECU_JOB_COMPLETED_WITHOUT_ERRORS = new JobStatus(0x00000400, "STAND_ECU_JOB_COMPLETED_WITHOUT_ERRORS");

		/** The Stand ecu key off on reset execution failed. */
		public static final JobStatus STAND_ECU_KEY_OFF_ON_RESET_EXECUTION_FAILED = new JobStatus(0x00000401, "STAND_ECU_KEY_OFF_ON_RESET_EXECUTION_FAILED");

		/** The Stand ecu write coding value failed. */
		public static final JobStatus STAND_ECU_WRITE_CODING_VALUE_FAILED = new JobStatus(0x00000402, "STAND_ECU_WRITE_CODING_VALUE_FAILED");

		/** The Stand ecu write repair shop code or tester serial number failed. */
		public static final JobStatus STAND_ECU_WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_FAILED = new JobStatus(0x00000403, "STAND_ECU_WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_FAILED");

		/** The Stand ecu write coding date failed. */
		public static final JobStatus STAND_ECU_WRITE_CODING_DATE_FAILED = new JobStatus(0x00000404, "STAND_ECU_WRITE_CODING_DATE_FAILED");

		/** The Stand ecu read repair shop code or tester serial number failed. */
		public static final JobStatus STAND_ECU_READ_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_FAILED = new JobStatus(0x00000405, "STAND_ECU_READ_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_FAILED");

		/** The Stand ecu read coding value failed. */
		public static final JobStatus STAND_ECU_READ_CODING_VALUE_FAILED = new JobStatus(0x00000406, "STAND_ECU_READ_CODING_VALUE_FAILED");

		/** The Stand ecu read coding date failed. */
		public static final JobStatus STAND_ECU_READ_CODING_DATE_FAILED = new JobStatus(0x00000407, "STAND_ECU_READ_CODING_DATE_FAILED");

		/** The Stand ecu switch to extended session required. */
		public static final JobStatus STAND_ECU_SWITCH_TO_EXTENDED_SESSION_REQUIRED = new JobStatus(0x00000408, "STAND_ECU_SWITCH_TO_EXTENDED_SESSION_REQUIRED");

		/** The Stand ecu result not complete service missing. */
		public static final JobStatus STAND_ECU_RESULT_NOT_COMPLETE_SERVICE_MISSING = new JobStatus(0x00000409, "STAND_ECU_RESULT_NOT_COMPLETE_SERVICE_MISSING");

		/** The Stand ecu incorrect ignition status or vehicle condition. */
		public static final JobStatus STAND_ECU_INCORRECT_IGNITION_STATUS_OR_VEHICLE_CONDITION = new JobStatus(0x0000040C, "STAND_ECU_INCORRECT_IGNITION_STATUS_OR_VEHICLE_CONDITION");

		/** The Stand ecu coding not supported incorrect diagnostic session. */
		public static final JobStatus STAND_ECU_CODING_NOT_SUPPORTED_INCORRECT_DIAGNOSTIC_SESSION = new JobStatus(0x0000040D, "STAND_ECU_CODING_NOT_SUPPORTED_INCORRECT_DIAGNOSTIC_SESSION");

		/** The Subsystem information job completed without errors. */
		public static final JobStatus SUBSYSTEM_INFORMATION_JOB_COMPLETED_WITHOUT_ERRORS = new JobStatus(0x00000500, "SUBSYSTEM_INFORMATION_JOB_COMPLETED_WITHOUT_ERRORS");

		/** The Subsystem information error while retrieving subsystem information. */
		public static final JobStatus SUBSYSTEM_INFORMATION_ERROR_WHILE_RETRIEVING_SUBSYSTEM_INFORMATION = new JobStatus(0x00000501, "SUBSYSTEM_INFORMATION_ERROR_WHILE_RETRIEVING_SUBSYSTEM_INFORMATION");

		/** The Subsystem information could not determine subsystem information. */
		public static final JobStatus SUBSYSTEM_INFORMATION_COULD_NOT_DETERMINE_SUBSYSTEM_INFORMATION = new JobStatus(0x00000502, "SUBSYSTEM_INFORMATION_COULD_NOT_DETERMINE_SUBSYSTEM_INFORMATION");

		/** The Subsystem information could not evaluate identified slave systems response from master ecu. */
		public static final JobStatus SUBSYSTEM_INFORMATION_COULD_NOT_EVALUATE_IDENTIFIED_SLAVE_SYSTEMS_RESPONSE_FROM_MASTER_ECU = new JobStatus(0x00000503, "SUBSYSTEM_INFORMATION_COULD_NOT_EVALUATE_IDENTIFIED_SLAVE_SYSTEMS_RESPONSE_FROM_MASTER_ECU");

		/** The Subsystem information result of identified slave systems response contains errors. */
		public static final JobStatus SUBSYSTEM_INFORMATION_RESULT_OF_IDENTIFIED_SLAVE_SYSTEMS_RESPONSE_CONTAINS_ERRORS = new JobStatus(0x00000504, "SUBSYSTEM_INFORMATION_RESULT_OF_IDENTIFIED_SLAVE_SYSTEMS_RESPONSE_CONTAINS_ERRORS");

		/** The Subsystem information required service not available. */
		public static final JobStatus SUBSYSTEM_INFORMATION_REQUIRED_SERVICE_NOT_AVAILABLE = new JobStatus(0x00000505, "SUBSYSTEM_INFORMATION_REQUIRED_SERVICE_NOT_AVAILABLE");

		/** The Subsystem information could not read slave information service missing. */
		public static final JobStatus SUBSYSTEM_INFORMATION_COULD_NOT_READ_SLAVE_INFORMATION_SERVICE_MISSING = new JobStatus(0x00000506, "SUBSYSTEM_INFORMATION_COULD_NOT_READ_SLAVE_INFORMATION_SERVICE_MISSING");

		/** The Subsystem information no slave system found. */
		public static final JobStatus SUBSYSTEM_INFORMATION_NO_SLAVE_SYSTEM_FOUND = new JobStatus(0x00000507, "SUBSYSTEM_INFORMATION_NO_SLAVE_SYSTEM_FOUND");

		/** The Subsystem information switch to extended session required. */
		public static final JobStatus SUBSYSTEM_INFORMATION_SWITCH_TO_EXTENDED_SESSION_REQUIRED = new JobStatus(0x00000508, "SUBSYSTEM_INFORMATION_SWITCH_TO_EXTENDED_SESSION_REQUIRED");

		/** The Subsystem information write repair shop code or tester serial number failed. */
		public static final JobStatus SUBSYSTEM_INFORMATION_WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_FAILED = new JobStatus(0x00000509, "SUBSYSTEM_INFORMATION_WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_FAILED");

		/** The Subsystem information write coding value failed. */
		public static final JobStatus SUBSYSTEM_INFORMATION_WRITE_CODING_VALUE_FAILED = new JobStatus(0x0000050A, "SUBSYSTEM_INFORMATION_WRITE_CODING_VALUE_FAILED");

		/** The Subsystem information write coding date failed. */
		public static final JobStatus SUBSYSTEM_INFORMATION_WRITE_CODING_DATE_FAILED = new JobStatus(0x0000050B, "SUBSYSTEM_INFORMATION_WRITE_CODING_DATE_FAILED");

		/** The Subsystem information incorrect ignition status or vehicle condition. */
		public static final JobStatus SUBSYSTEM_INFORMATION_INCORRECT_IGNITION_STATUS_OR_VEHICLE_CONDITION = new JobStatus(0x0000050C, "SUBSYSTEM_INFORMATION_INCORRECT_IGNITION_STATUS_OR_VEHICLE_CONDITION");

		/** The Subsystem information coding not supported incorrect diagnostic session. */
		public static final JobStatus SUBSYSTEM_INFORMATION_CODING_NOT_SUPPORTED_INCORRECT_DIAGNOSTIC_SESSION = new JobStatus(0x0000050D, "SUBSYSTEM_INFORMATION_CODING_NOT_SUPPORTED_INCORRECT_DIAGNOSTIC_SESSION");

		/** The Read dtc job completed without errors. */
		public static final JobStatus READ_DTC_JOB_COMPLETED_WITHOUT_ERRORS = new JobStatus(0x00000600, "READ_DTC_JOB_COMPLETED_WITHOUT_ERRORS");

		/** The Read dtc error catch all dtcs. */
		public static final JobStatus READ_DTC_ERROR_CATCH_ALL_DTCS = new JobStatus(0x00000601, "READ_DTC_ERROR_CATCH_ALL_DTCS");

		/** The Read dtc read dtc information report dtc by confirmed and pending status failed. */
		public static final JobStatus READ_DTC_READ_DTC_INFORMATION_REPORT_DTC_BY_CONFIRMED_AND_PENDING_STATUS_FAILED = new JobStatus(0x00000602, "READ_DTC_READ_DTC_INFORMATION_REPORT_DTC_BY_CONFIRMED_AND_PENDING_STATUS_FAILED");

		/** The Read dtc at least one dtc is not available. */
		public static final JobStatus READ_DTC_AT_LEAST_ONE_DTC_IS_NOT_AVAILABLE = new JobStatus(0x00000603, "READ_DTC_AT_LEAST_ONE_DTC_IS_NOT_AVAILABLE");

		/** The Read dtc read dtc information report dtc extended data record by dtc number failed. */
		public static final JobStatus READ_DTC_READ_DTC_INFORMATION_REPORT_DTC_EXTENDED_DATA_RECORD_BY_DTC_NUMBER_FAILED = new JobStatus(0x00000604, "READ_DTC_READ_DTC_INFORMATION_REPORT_DTC_EXTENDED_DATA_RECORD_BY_DTC_NUMBER_FAILED");

		/** The Component list job completed without errors. */
		public static final JobStatus COMPONENT_LIST_JOB_COMPLETED_WITHOUT_ERRORS = new JobStatus(0x00000700, "COMPONENT_LIST_JOB_COMPLETED_WITHOUT_ERRORS");

		/** The Component list error while retrieving component list information. */
		public static final JobStatus COMPONENT_LIST_ERROR_WHILE_RETRIEVING_COMPONENT_LIST_INFORMATION = new JobStatus(0x00000701, "COMPONENT_LIST_ERROR_WHILE_RETRIEVING_COMPONENT_LIST_INFORMATION");

		/** The Component list could not determine component list information. */
		public static final JobStatus COMPONENT_LIST_COULD_NOT_DETERMINE_COMPONENT_LIST_INFORMATION = new JobStatus(0x00000702, "COMPONENT_LIST_COULD_NOT_DETERMINE_COMPONENT_LIST_INFORMATION");

		/** The Component list could not read ecu dtcs. */
		public static final JobStatus COMPONENT_LIST_COULD_NOT_READ_ECU_DTCS = new JobStatus(0x00000703, "COMPONENT_LIST_COULD_NOT_READ_ECU_DTCS");

		/** The Component list result of allocation list contains errors. */
		public static final JobStatus COMPONENT_LIST_RESULT_OF_ALLOCATION_LIST_CONTAINS_ERRORS = new JobStatus(0x00000704, "COMPONENT_LIST_RESULT_OF_ALLOCATION_LIST_CONTAINS_ERRORS");

		/** The Component list required service not available. */
		public static final JobStatus COMPONENT_LIST_REQUIRED_SERVICE_NOT_AVAILABLE = new JobStatus(0x00000705, "COMPONENT_LIST_REQUIRED_SERVICE_NOT_AVAILABLE");

		/** The Component list could not read ecu allocation. */
		public static final JobStatus COMPONENT_LIST_COULD_NOT_READ_ECU_ALLOCATION = new JobStatus(0x00000706, "COMPONENT_LIST_COULD_NOT_READ_ECU_ALLOCATION");

		/** The Component list could not read ecu present. */
		public static final JobStatus COMPONENT_LIST_COULD_NOT_READ_ECU_PRESENT = new JobStatus(0x00000707, "COMPONENT_LIST_COULD_NOT_READ_ECU_PRESENT");

		/** The Component list switch to extended session required. */
		public static final JobStatus COMPONENT_LIST_SWITCH_TO_EXTENDED_SESSION_REQUIRED = new JobStatus(0x00000708, "COMPONENT_LIST_SWITCH_TO_EXTENDED_SESSION_REQUIRED");

		/** The Component list write repair shop code or tester serial number failed. */
		public static final JobStatus COMPONENT_LIST_WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_FAILED = new JobStatus(0x00000709, "COMPONENT_LIST_WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_FAILED");

		/** The Component list write component list failed. */
		public static final JobStatus COMPONENT_LIST_WRITE_COMPONENT_LIST_FAILED = new JobStatus(0x0000070A, "COMPONENT_LIST_WRITE_COMPONENT_LIST_FAILED");

		/** The Component list write coding date failed. */
		public static final JobStatus COMPONENT_LIST_WRITE_CODING_DATE_FAILED = new JobStatus(0x0000070B, "COMPONENT_LIST_WRITE_CODING_DATE_FAILED");

		/** The Component list incorrect igition status or vehicle condition. */
		public static final JobStatus COMPONENT_LIST_INCORRECT_IGITION_STATUS_OR_VEHICLE_CONDITION = new JobStatus(0x0000070C, "COMPONENT_LIST_INCORRECT_IGITION_STATUS_OR_VEHICLE_CONDITION");

		/** The Component list component list not supported incorrect diagnostic session. */
		public static final JobStatus COMPONENT_LIST_COMPONENT_LIST_NOT_SUPPORTED_INCORRECT_DIAGNOSTIC_SESSION = new JobStatus(0x0000070D, "COMPONENT_LIST_COMPONENT_LIST_NOT_SUPPORTED_INCORRECT_DIAGNOSTIC_SESSION");

		/** The Component list could not read ecu diag prot. */
		public static final JobStatus COMPONENT_LIST_COULD_NOT_READ_ECU_DIAG_PROT = new JobStatus(0x0000070E, "COMPONENT_LIST_COULD_NOT_READ_ECU_DIAG_PROT");

		/** The Component list could not read ecu singlewire. */
		public static final JobStatus COMPONENT_LIST_COULD_NOT_READ_ECU_SINGLEWIRE = new JobStatus(0x0000070F, "COMPONENT_LIST_COULD_NOT_READ_ECU_SINGLEWIRE");

		/** The Component list could not read bus identifier. */
		public static final JobStatus COMPONENT_LIST_COULD_NOT_READ_BUS_IDENTIFIER = new JobStatus(0x00000710, "COMPONENT_LIST_COULD_NOT_READ_BUS_IDENTIFIER");

		/** The Component list could not read ecu sleep bit. */
		public static final JobStatus COMPONENT_LIST_COULD_NOT_READ_ECU_SLEEP_BIT = new JobStatus(0x00000711, "COMPONENT_LIST_COULD_NOT_READ_ECU_SLEEP_BIT");

		/** The Change diagnostic session job completed without errors. */
		public static final JobStatus CHANGE_DIAGNOSTIC_SESSION_JOB_COMPLETED_WITHOUT_ERRORS = new JobStatus(0x00000800, "CHANGE_DIAGNOSTIC_SESSION_JOB_COMPLETED_WITHOUT_ERRORS");

		/** The Change diagnostic session service diagnostic session control has errors. */
		public static final JobStatus CHANGE_DIAGNOSTIC_SESSION_SERVICE_DIAGNOSTIC_SESSION_CONTROL_HAS_ERRORS = new JobStatus(0x00000801, "CHANGE_DIAGNOSTIC_SESSION_SERVICE_DIAGNOSTIC_SESSION_CONTROL_HAS_ERRORS");

		/** The Change diagnostic session input parameter does not match texttable definition. */
		public static final JobStatus CHANGE_DIAGNOSTIC_SESSION_INPUT_PARAMETER_DOES_NOT_MATCH_TEXTTABLE_DEFINITION = new JobStatus(0x00000802, "CHANGE_DIAGNOSTIC_SESSION_INPUT_PARAMETER_DOES_NOT_MATCH_TEXTTABLE_DEFINITION");

		/** The Change diagnostic session can not set communication parameter values. */
		public static final JobStatus CHANGE_DIAGNOSTIC_SESSION_CAN_NOT_SET_COMMUNICATION_PARAMETER_VALUES = new JobStatus(0x00000803, "CHANGE_DIAGNOSTIC_SESSION_CAN_NOT_SET_COMMUNICATION_PARAMETER_VALUES");

		/** The Change diagnostic session error while updating communication parameter. */
		public static final JobStatus CHANGE_DIAGNOSTIC_SESSION_ERROR_WHILE_UPDATING_COMMUNICATION_PARAMETER = new JobStatus(0x00000804, "CHANGE_DIAGNOSTIC_SESSION_ERROR_WHILE_UPDATING_COMMUNICATION_PARAMETER");

		/** The Change diagnostic session communication parameter not found. */
		public static final JobStatus CHANGE_DIAGNOSTIC_SESSION_COMMUNICATION_PARAMETER_NOT_FOUND = new JobStatus(0x00000805, "CHANGE_DIAGNOSTIC_SESSION_COMMUNICATION_PARAMETER_NOT_FOUND");

		/** The Change diagnostic session required service not available. */
		public static final JobStatus CHANGE_DIAGNOSTIC_SESSION_REQUIRED_SERVICE_NOT_AVAILABLE = new JobStatus(0x00000806, "CHANGE_DIAGNOSTIC_SESSION_REQUIRED_SERVICE_NOT_AVAILABLE");

		/** The internal ordinal number. */
		private final int ordinal;

		/** The name. */
		private final String name;

		/** The values. */
		private static final JobStatus[] values = new JobStatus[] { JobStatus.NO_ERROR,
				JobStatus.EXCEPTION_CAUGHT,
				JobStatus.ERROR,
				JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION,
				JobStatus.UNFULFILLED_PRECONDITIONS,
				JobStatus.FORMAT_IDENTIFIER_MISMATCH,
				JobStatus.INVALID_MAX_NUMBER_OF_BLOCK_LENGTH,
				JobStatus.REQUEST_PARAMETER_MISMATCH,
				JobStatus.ERASE_ERROR,
				JobStatus.CHECKSUM_ERROR,
				JobStatus.UNFULFILLED_PROGRAMMING_DEPENDENCIES,
				JobStatus.BLOCK_SEQUENCE_COUNTER_MISMATCH,
				JobStatus.NEGATIVE_RESPONSE,
				JobStatus.SECURITY_ACCESS_FAILED,
				JobStatus.ERROR_WRITING_FINGERPRINT,
				JobStatus.COMMUNICATION_DISTURBED,
				JobStatus.WRONG_UBATT_DETECTED,
				JobStatus.EXCEEDED_NUMBER_OF_REPETITIONS,
				JobStatus.INCONSISTENT_OWN_IDENTS,
				JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED,
				JobStatus.JOB_STARTED_WITH_NULL_ARGUMENTS,
				JobStatus.INVALID_ECU_MEM,
				JobStatus.INVALID_MIX_OF_INTERNAL_AND_EXTERNAL_SIGNATURES,
				JobStatus.MISSING_EXTERNAL_SIGNATURE,
				JobStatus.BINARY_DATA_NOT_ACCESSIBLE,
				JobStatus.ILLEGAL_ATTEMPT_TO_DIRECTLY_FLASH_BOOTLOADER_DATA_SET,
				JobStatus.FDS_KEY_TYPE_MISMATCH,
				JobStatus.WAITING_FOR_ROUTINE_EXECUTION,
				JobStatus.ROUTINE_EXECUTION_FINISHED,
				JobStatus.ERROR_DATABASE_NO_DATA,
				JobStatus.LENGTH_OF_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION_INDETERMINABLE,
				JobStatus.ERROR_DATABASE_AMBIGUOUS_DIAGNOSTIC_ADDRESS,
				JobStatus.STAND_ECU_JOB_COMPLETED_WITHOUT_ERRORS,
				JobStatus.STAND_ECU_KEY_OFF_ON_RESET_EXECUTION_FAILED,
				JobStatus.STAND_ECU_WRITE_CODING_VALUE_FAILED,
				JobStatus.STAND_ECU_WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_FAILED,
				JobStatus.STAND_ECU_WRITE_CODING_DATE_FAILED,
				JobStatus.STAND_ECU_READ_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_FAILED,
				JobStatus.STAND_ECU_READ_CODING_VALUE_FAILED,
				JobStatus.STAND_ECU_READ_CODING_DATE_FAILED,
				JobStatus.STAND_ECU_SWITCH_TO_EXTENDED_SESSION_REQUIRED,
				JobStatus.STAND_ECU_RESULT_NOT_COMPLETE_SERVICE_MISSING,
				JobStatus.STAND_ECU_INCORRECT_IGNITION_STATUS_OR_VEHICLE_CONDITION,
				JobStatus.STAND_ECU_CODING_NOT_SUPPORTED_INCORRECT_DIAGNOSTIC_SESSION,
				JobStatus.SUBSYSTEM_INFORMATION_JOB_COMPLETED_WITHOUT_ERRORS,
				JobStatus.SUBSYSTEM_INFORMATION_ERROR_WHILE_RETRIEVING_SUBSYSTEM_INFORMATION,
				JobStatus.SUBSYSTEM_INFORMATION_COULD_NOT_DETERMINE_SUBSYSTEM_INFORMATION,
				JobStatus.SUBSYSTEM_INFORMATION_COULD_NOT_EVALUATE_IDENTIFIED_SLAVE_SYSTEMS_RESPONSE_FROM_MASTER_ECU,
				JobStatus.SUBSYSTEM_INFORMATION_RESULT_OF_IDENTIFIED_SLAVE_SYSTEMS_RESPONSE_CONTAINS_ERRORS,
				JobStatus.SUBSYSTEM_INFORMATION_REQUIRED_SERVICE_NOT_AVAILABLE,
				JobStatus.SUBSYSTEM_INFORMATION_COULD_NOT_READ_SLAVE_INFORMATION_SERVICE_MISSING,
				JobStatus.SUBSYSTEM_INFORMATION_NO_SLAVE_SYSTEM_FOUND,
				JobStatus.SUBSYSTEM_INFORMATION_SWITCH_TO_EXTENDED_SESSION_REQUIRED,
				JobStatus.SUBSYSTEM_INFORMATION_WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_FAILED,
				JobStatus.SUBSYSTEM_INFORMATION_WRITE_CODING_VALUE_FAILED,
				JobStatus.SUBSYSTEM_INFORMATION_WRITE_CODING_DATE_FAILED,
				JobStatus.SUBSYSTEM_INFORMATION_INCORRECT_IGNITION_STATUS_OR_VEHICLE_CONDITION,
				JobStatus.SUBSYSTEM_INFORMATION_CODING_NOT_SUPPORTED_INCORRECT_DIAGNOSTIC_SESSION,
				JobStatus.READ_DTC_JOB_COMPLETED_WITHOUT_ERRORS,
				JobStatus.READ_DTC_ERROR_CATCH_ALL_DTCS,
				JobStatus.READ_DTC_READ_DTC_INFORMATION_REPORT_DTC_BY_CONFIRMED_AND_PENDING_STATUS_FAILED,
				JobStatus.READ_DTC_AT_LEAST_ONE_DTC_IS_NOT_AVAILABLE,
				JobStatus.READ_DTC_READ_DTC_INFORMATION_REPORT_DTC_EXTENDED_DATA_RECORD_BY_DTC_NUMBER_FAILED,
				JobStatus.COMPONENT_LIST_JOB_COMPLETED_WITHOUT_ERRORS,
				JobStatus.COMPONENT_LIST_ERROR_WHILE_RETRIEVING_COMPONENT_LIST_INFORMATION,
				JobStatus.COMPONENT_LIST_COULD_NOT_DETERMINE_COMPONENT_LIST_INFORMATION,
				JobStatus.COMPONENT_LIST_COULD_NOT_READ_ECU_DTCS,
				JobStatus.COMPONENT_LIST_RESULT_OF_ALLOCATION_LIST_CONTAINS_ERRORS,
				JobStatus.COMPONENT_LIST_REQUIRED_SERVICE_NOT_AVAILABLE,
				JobStatus.COMPONENT_LIST_COULD_NOT_READ_ECU_ALLOCATION,
				JobStatus.COMPONENT_LIST_COULD_NOT_READ_ECU_PRESENT,
				JobStatus.COMPONENT_LIST_SWITCH_TO_EXTENDED_SESSION_REQUIRED,
				JobStatus.COMPONENT_LIST_WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_FAILED,
				JobStatus.COMPONENT_LIST_WRITE_COMPONENT_LIST_FAILED,
				JobStatus.COMPONENT_LIST_WRITE_CODING_DATE_FAILED,
				JobStatus.COMPONENT_LIST_INCORRECT_IGITION_STATUS_OR_VEHICLE_CONDITION,
				JobStatus.COMPONENT_LIST_COMPONENT_LIST_NOT_SUPPORTED_INCORRECT_DIAGNOSTIC_SESSION,
				JobStatus.COMPONENT_LIST_COULD_NOT_READ_ECU_DIAG_PROT,
				JobStatus.COMPONENT_LIST_COULD_NOT_READ_ECU_SINGLEWIRE,
				JobStatus.COMPONENT_LIST_COULD_NOT_READ_BUS_IDENTIFIER,
				JobStatus.COMPONENT_LIST_COULD_NOT_READ_ECU_SLEEP_BIT,
				JobStatus.CHANGE_DIAGNOSTIC_SESSION_JOB_COMPLETED_WITHOUT_ERRORS,
				JobStatus.CHANGE_DIAGNOSTIC_SESSION_SERVICE_DIAGNOSTIC_SESSION_CONTROL_HAS_ERRORS,
				JobStatus.CHANGE_DIAGNOSTIC_SESSION_INPUT_PARAMETER_DOES_NOT_MATCH_TEXTTABLE_DEFINITION,
				JobStatus.CHANGE_DIAGNOSTIC_SESSION_CAN_NOT_SET_COMMUNICATION_PARAMETER_VALUES,
				JobStatus.CHANGE_DIAGNOSTIC_SESSION_ERROR_WHILE_UPDATING_COMMUNICATION_PARAMETER,
				JobStatus.CHANGE_DIAGNOSTIC_SESSION_COMMUNICATION_PARAMETER_NOT_FOUND,
				JobStatus.CHANGE_DIAGNOSTIC_SESSION_REQUIRED_SERVICE_NOT_AVAILABLE
		};

		/** Unmodifiable list of the values. */
		public static List<JobStatus> VALUES = Collections.unmodifiableList(Arrays.asList(values));

		/**
		 * Instantiates a new job status.
		 * 
		 * @param pOrdinal
		 *          the internal ordinal number.
		 * @param pName
		 *          the name.
		 */
		private JobStatus(int pOrdinal, String pName) throws IllegalArgumentException {
			// The ordinal is not checked for uniqueness. Every constant here uses a distinct code,
			// and compareTo and intValue rely on that to tell constants apart.
			this.ordinal = pOrdinal;
			this.name = pName;
		}

		/**
		 * Returns the job status whose string representation (see {@link #toString()}) equals the given name.
		 * 
		 * @param pName
		 *          The name to specify.
		 * @return The (first) job status with the specified name.
		 * @exception IllegalArgumentException
		 *              If no job status with the given name could be found.
		 */
		public final static JobStatus valueOf(String pName) throws IllegalArgumentException {
			JobStatus jobStatus = null;
			// This is a linear scan over VALUES in declaration order, so the first entry whose
			// text matches wins. VALUES is built from the constants declared above it, so all
			// entries are initialised before any lookup runs.
			Iterator<JobStatus> jobStatusIterator = VALUES.iterator();

			while (jobStatusIterator.hasNext()) {
				jobStatus = jobStatusIterator.next();

				// The match is against toString(), which is the name plus the decimal ordinal in
				// parentheses, not against the bare name. For example, "NO_ERROR" is not found,
				// but "NO_ERROR (0)" is, and CHECKSUM_ERROR (0x09) must be given as
				// "CHECKSUM_ERROR (9)". The name part is the string passed to the constructor, not
				// the field name. A null pName throws NullPointerException here rather than
				// IllegalArgumentException.
				if (pName.equals(jobStatus.toString())) {
					return jobStatus;
				}
			}
			// This is reached only when no entry in VALUES matches, including on an empty string.
			throw new IllegalArgumentException("Cannot parse '" + pName + "' into an element of JobStatus!");
		}

		/**
		 * Compares this job status with the specified JobStatus object based on their ordinal values, i. e. it returns zero if the ordinal number of this job status is equal to the
		 * ordinal number of the given job status pJobStatus, a negative number if its ordinal number is less than the ordinal number of pJobStatus and a positive number if its ordinal number is greater than
		 * the ordinal number of pJobStatus.
		 *
		 * @param pJobStatus
		 *          The given job status.
		 * @return 0 if the ordinal numbers are the same, &lt; 0 if this job status precedes the specified one, &gt; 0 if this job status is behind the specified one.
		 */
		@Override
		public final int compareTo(JobStatus pJobStatus) {
			// Subtraction cannot overflow because all ordinals are small non-negative values
			// (largest 0x806 = 2054). Ordinals are not contiguous (0x0E is followed by 0x12), so
			// only the sign of the result is meaningful, not its size. For example,
			// COMMUNICATION_DISTURBED compared to ERROR_WRITING_FINGERPRINT gives 18 - 14 = 4.
			return this.ordinal - pJobStatus.ordinal;
		}

		/**
		 * Get the internal ordinal number for this constant job status.
		 * 
		 * @return The ordinal number for this constant job status.
		 */
		public final int intValue() {
			// This is the hex code given at construction, not the position in VALUES. For example,
			// STAND_ECU_JOB_COMPLETED_WITHOUT_ERRORS returns 1024 although it sits much earlier in
			// the list.
			return this.ordinal;
		}

		/**
		 * Get the name and the ordinal number of this constant job status.
		 * 
		 * @return The name followed by the ordinal number (decimal) in parentheses.
		 */
		@Override
		public final String toString() {
			// The ordinal is printed in decimal, so 0x0000000A appears as "(10)". valueOf depends
			// on this exact format, so changing it changes which strings valueOf accepts.
			return this.name + " (" + this.ordinal + ")";
		}
	}

	/**
	 * Protocol stack constants with the short names of the protocol and its communication parameters.
	 */
	public static final class ProtocolStack implements Comparable<ProtocolStack> {
		/** UDS on CAN. */
		public static final ProtocolStack UDS_ON_CAN = new ProtocolStack(0x00000000, "UDS_ON_CAN", "PR_UDSOnCAN", "CP_CanTransmissionTime", "CP_P2Max", "CP_P2Star");

		/** UDS on CAN OBDC. */
		public static final ProtocolStack UDS_ON_CAN_OBDC = new ProtocolStack(0x00000001, "UDS_ON_CAN_OBDC", "PR_UDSOnCANOBDC", "CP_CanTransmissionTime", "CP_P2Max", "CP_P2Star");

		/** OBD on CAN. */
		public static final ProtocolStack OBD_ON_CAN = new ProtocolStack(0x00000002, "OBD_ON_CAN", "PR_OBDOnCAN", "CP_CanTransmissionTime", "CP_P2Max", "CP_P2Star");

		/** UDS on IP. */
		public static final ProtocolStack UDS_ON_IP = new ProtocolStack(0x00000003, "UDS_ON_IP", "PR_UDSOnIP", "CP_NetworkTransmissionTime", "CP_P6Max", "CP_P6Star");

		/** UDS on IP ECU. */
		public static final ProtocolStack UDS_ON_IP_ECU = new ProtocolStack(0x00000004, "UDS_ON_IP_ECU", "PR_UDSOnIPECU", "CP_NetworkTransmissionTime", "CP_P6Max", "CP_P6Star");

		/** UDS on IP OBDC. */
		public static final ProtocolStack UDS_ON_IP_OBDC = new ProtocolStack(0x00000005, "UDS_ON_IP_OBDC", "PR_UDSOnIPOBDC", "CP_NetworkTransmissionTime", "CP_P6Max", "CP_P6Star");

		/** KWP2000 on CAN (no transmission time parameter). */
		public static final ProtocolStack KWP_2000_ON_CAN = new ProtocolStack(0x00000006, "KWP_2000_ON_CAN", "PR_KWP2000OnCAN", null, "CP_P2Max", "CP_P2Star");

		/** UDS on CAN FD. */
		public static final ProtocolStack UDS_ON_CAN_FD = new ProtocolStack(0x00000007, "UDS_ON_CAN_FD", "PR_UDSOnCANFD", "CP_CanTransmissionTime", "CP_P2Max", "CP_P2Star");

		/** UDS on CAN FD ECU. */
		public static final ProtocolStack UDS_ON_CAN_FD_ECU = new ProtocolStack(0x00000008, "UDS_ON_CAN_FD_ECU", "PR_UDSOnCANFDECU", "CP_CanTransmissionTime", "CP_P2Max", "CP_P2Star");

		/** UDS on CAN FD ECU CL. */
		public static final ProtocolStack UDS_ON_CAN_FD_ECU_CL = new ProtocolStack(0x00000009, "UDS_ON_CAN_FD_ECU_CL", "PR_UDSOnCANFDECUCL", "CP_CanTransmissionTime", "CP_P2Max", "CP_P2Star");

		/** UDS on CAN FD OBDC. */
		public static final ProtocolStack UDS_ON_CAN_FD_OBDC = new ProtocolStack(0x0000000A, "UDS_ON_CAN_FD_OBDC", "PR_UDSOnCANFDOBDC", "CP_CanTransmissionTime", "CP_P2Max", "CP_P2Star");

		/** VW OBD on CAN. */
		public static final ProtocolStack VW_OBD_ON_CAN = new ProtocolStack(0x0000000B, "VW_OBD_ON_CAN", "PR_VWOBDOnCAN", "CP_CanTransmissionTime", "CP_P2Max", "CP_P2Star");

		/** VW OBD on CAN OBDC. */
		public static final ProtocolStack VW_OBD_ON_CAN_OBDC = new ProtocolStack(0x0000000C, "VW_OBD_ON_CAN_OBDC", "PR_VWOBDOnCANOBDC", "CP_CanTransmissionTime", "CP_P2Max", "CP_P2Star");

		/** VW OBD on CAN FD. */
		public static final ProtocolStack VW_OBD_ON_CAN_FD = new ProtocolStack(0x0000000D, "VW_OBD_ON_CAN_FD", "PR_VWOBDOnCANFD", "CP_CanTransmissionTime", "CP_P2Max", "CP_P2Star");

		/** VW OBD on CAN FD ECU. */
		public static final ProtocolStack VW_OBD_ON_CAN_FD_ECU = new ProtocolStack(0x0000000E, "VW_OBD_ON_CAN_FD_ECU", "PR_VWOBDOnCANFDECU", "CP_CanTransmissionTime", "CP_P2Max", "CP_P2Star");

		/** VW OBD on CAN FD ECU CL. */
		public static final ProtocolStack VW_OBD_ON_CAN_FD_ECU_CL = new ProtocolStack(0x0000000F, "VW_OBD_ON_CAN_FD_ECU_CL", "PR_VWOBDOnCANFDECUCL", "CP_CanTransmissionTime", "CP_P2Max", "CP_P2Star");

		/** VW OBD on CAN FD OBDC. */
		public static final ProtocolStack VW_OBD_ON_CAN_FD_OBDC = new ProtocolStack(0x00000010, "VW_OBD_ON_CAN_FD_OBDC", "PR_VWOBDOnCANFDOBDC", "CP_CanTransmissionTime", "CP_P2Max", "CP_P2Star");

		/** VW OBD on IP ECU. */
		public static final ProtocolStack VW_OBD_ON_IP_ECU = new ProtocolStack(0x00000011, "VW_OBD_ON_IP_ECU", "PR_VWOBDOnIPECU", "CP_NetworkTransmissionTime", "CP_P6Max", "CP_P6Star");

		/** VW OBD on IP OBDC. */
		public static final ProtocolStack VW_OBD_ON_IP_OBDC = new ProtocolStack(0x00000012, "VW_OBD_ON_IP_OBDC", "PR_VWOBDOnIPOBDC", "CP_NetworkTransmissionTime", "CP_P6Max", "CP_P6Star");

		/** The internal ordinal number. */
		private final int ordinal;

		/** The name. */
		private final String name;

		/** Protocol short name. */
		public final String shortNameOfProtocol;

		/** Protocol parameter CP_Can(Network)TransmissionTime */
		public final String shortNameOfComParamCanOrNetworkTransmissionTime;

		/** Protocol parameter CP_P2(6)Max. */
		public final String shortNameOfComParamP2OrP6Max;

		/** Protocol parameter CP_P2(6)Star. */
		public final String shortNameOfComParamP2OrP6Star;

		/** The values. */
		private static final ProtocolStack[] values = new ProtocolStack[] { ProtocolStack.UDS_ON_CAN, ProtocolStack.UDS_ON_CAN_OBDC,
				ProtocolStack.OBD_ON_CAN, ProtocolStack.UDS_ON_IP, ProtocolStack.UDS_ON_IP_ECU, ProtocolStack.UDS_ON_IP_OBDC, ProtocolStack.KWP_2000_ON_CAN, ProtocolStack.UDS_ON_CAN_FD,
				ProtocolStack.UDS_ON_CAN_FD_ECU, ProtocolStack.UDS_ON_CAN_FD_ECU_CL, ProtocolStack.UDS_ON_CAN_FD_OBDC, ProtocolStack.VW_OBD_ON_CAN, ProtocolStack.VW_OBD_ON_CAN_OBDC,
				ProtocolStack.VW_OBD_ON_CAN_FD, ProtocolStack.VW_OBD_ON_CAN_FD_ECU, ProtocolStack.VW_OBD_ON_CAN_FD_ECU_CL, ProtocolStack.VW_OBD_ON_CAN_FD_OBDC, ProtocolStack.VW_OBD_ON_IP_ECU,
				ProtocolStack.VW_OBD_ON_IP_OBDC };

		/** Unmodifiable list of the values. */
		public static List<ProtocolStack> VALUES = Collections.unmodifiableList(Arrays.asList(values));

		/**
		 * Instantiates a new protocol stack.
		 * 
		 * @param pOrdinal
		 *          the internal ordinal number.
		 * @param pName
		 *          the name.
		 * @param pShortNameOfProtocol
		 *          the short name of the protocol.
		 * @param pShortNameOfComParamCanOrNetworkTransmissionTime
		 *          the short name of the transmission time parameter, may be <code>null</code>.
		 * @param pShortNameOfComParamP2OrP6Max
		 *          the short name of the P2/P6 max parameter.
		 * @param pShortNameOfComParamP2OrP6Star
		 *          the short name of the P2/P6 star parameter.
		 */
		private ProtocolStack(int pOrdinal, String pName, String pShortNameOfProtocol, String pShortNameOfComParamCanOrNetworkTransmissionTime, String pShortNameOfComParamP2OrP6Max,
				String pShortNameOfComParamP2OrP6Star) throws IllegalArgumentException {
			this.ordinal = pOrdinal;
			this.name = pName;
			this.shortNameOfProtocol = pShortNameOfProtocol;
			// This may be null. KWP_2000_ON_CAN passes null because it has no transmission time
			// parameter, so callers must check before using it as a parameter name.
			this.shortNameOfComParamCanOrNetworkTransmissionTime = pShortNameOfComParamCanOrNetworkTransmissionTime;
			// CAN-based stacks use the P2 names, and IP-based stacks use the P6 names.
			this.shortNameOfComParamP2OrP6Max = pShortNameOfComParamP2OrP6Max;
			this.shortNameOfComParamP2OrP6Star = pShortNameOfComParamP2OrP6Star;
		}

		/**
		 * Returns the protocol stack whose string representation (see {@link #toString()}) equals the given name.
		 * 
		 * @param pName
		 *          The name to specify.
		 * @return The (first) protocol stack with the specified name.
		 * @exception IllegalArgumentException
		 *              If no protocol stack with the given name could be found.
		 */
		public final static ProtocolStack valueOf(String pName) throws IllegalArgumentException {
			ProtocolStack protocolStack = null;
			// The scan follows the declaration order of the values array and returns the first
			// match.
			Iterator<ProtocolStack> protocolStackIterator = VALUES.iterator();

			while (protocolStackIterator.hasNext()) {
				protocolStack = protocolStackIterator.next();

				// As in JobStatus, this compares against toString(), which here is the name plus
				// the protocol short name. For example, UDS_ON_CAN is found by "UDS_ON_CAN
				// (PR_UDSOnCAN)", not by "UDS_ON_CAN". A null pName throws NullPointerException.
				if (pName.equals(protocolStack.toString())) {
					return protocolStack;
				}
			}
			// This is thrown when no toString() form matches, including for an empty or bare name.
			throw new IllegalArgumentException("Cannot parse '" + pName + "' into an element of ProtocolStack!");
		}

		/**
		 * Returns a protocol stack with the specified short name of the protocol.
		 * 
		 * @param pShortNameOfProtocol
		 *          The short name of the protocol to specify.
		 * @return The (first) protocol stack with the specified short name of the protocol.
		 * @exception IllegalArgumentException
		 *              If the given short name of the protocol could not be resolved to a protocol stack.
		 */
		public final static ProtocolStack valueOfProtocolShortName(String pShortNameOfProtocol) throws IllegalArgumentException {
			ProtocolStack protocolStack = null;
			Iterator<ProtocolStack> protocolStackIterator = VALUES.iterator();

			while (protocolStackIterator.hasNext()) {
				protocolStack = protocolStackIterator.next();

				// The argument is the receiver of equals, so a null short name throws
				// NullPointerException. Every constant has a non-null protocol short name, and
				// each short name is distinct, so at most one entry can match.
				if (pShortNameOfProtocol.equals(protocolStack.shortNameOfProtocol)) {
					return protocolStack;
				}
			}
			// The message uses the same wording as valueOf, so the text alone does not tell which
			// lookup failed.
			throw new IllegalArgumentException("Cannot parse '" + pShortNameOfProtocol + "' into an element of ProtocolStack!");
		}

		/**
		 * Compares this protocol stack with the specified protocol stack object based on their ordinal values, i. e. it returns zero if the ordinal number of this protocol stack is equal to the
		 * ordinal number of the given protocol stack pProtocolStack, a negative number if its ordinal number is less than the ordinal number of pProtocolStack and a positive number if its ordinal number is greater
		 * than the ordinal number of pProtocolStack.
		 *
		 * @param pProtocolStack
		 *          The given protocol stack.
		 * @return 0 if the ordinal numbers are the same, &lt; 0 if this protocol stack precedes the specified one, &gt; 0 if this protocol stack is behind the specified one.
		 */
		@Override
		public final int compareTo(ProtocolStack pProtocolStack) {
			// Ordinals run from 0 to 0x12 here, so the subtraction cannot overflow.
			return this.ordinal - pProtocolStack.ordinal;
		}

		/**
		 * Get the internal ordinal number for this constant protocol stack.
		 * 
		 * @return The ordinal number for this constant protocol stack.
		 */
		public final int intValue() {
			// This returns the code given at construction. For this class it also matches the
			// position in VALUES, since the codes run 0 to 18 in declaration order.
			return this.ordinal;
		}

		/**
		 * Get the name and the protocol short name of this constant protocol stack.
		 * 
		 * @return The name followed by the protocol short name in parentheses.
		 */
		@Override
		public final String toString() {
			// The short name is shown instead of the ordinal, unlike JobStatus.toString(). valueOf
			// depends on this format.
			return this.name + " (" + this.shortNameOfProtocol + ")";
		}
	}
}
