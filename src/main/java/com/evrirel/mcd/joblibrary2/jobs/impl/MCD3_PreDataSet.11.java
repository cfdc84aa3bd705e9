package com.evrirel.mcd.joblibrary2.jobs.impl;
import asam.d.MCDException;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDService;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob.JobStatus;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.parsers.service42.Service42Response;
import com.evrirel.mcd.joblibrary2.util.parsers.service42.Service42ResponseParser;
import com.evrirel.mcd.joblibrary2.util.parsers.service42.impl.Service42ResponseParserImpl;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataApplication;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataBootloader;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.TargetEcu;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.XmlMsg.DataSetDownloadType;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Single-ECU job that reads an XMLMSG, selects one target ECU and its data sets, and holds the
 * values the later data set download steps use; the step order is given by JobStep.
 */
public class MCD3_PreDataSet extends AbstractSingleEcuJobImpl {

	protected String xmlMsgFileName = null;
	/**
	 * Zero means no diagnostic address was supplied, in which case readXmlMsg accepts data for any
	 * address as long as only one distinct address is found.
	 */
	protected int expectedDiagnosticAddress = 0;

	/**
	 * Zero means no login is known; readXmlMsg replaces it with the XMLMSG value when that is
	 * non-zero and treats zero from both sources as protection of vehicle diagnosis.
	 */
	protected long login = 0;
	protected byte[] vehicleEquipmentCodeAndPrNumberCombination = null;
	protected String vwDataSetNumberOrEcuDataContainerNumber = null;
	protected String vwDataSetVersionNumber = null;
	protected boolean isProtectionOfVehicleDiagnosisSupported = false;
	
	/**
	 * Accumulated with += in readXmlMsg and never reset there, so calling readXmlMsg twice on the
	 * same instance adds the sizes twice.
	 */
	protected int totalNumberOfBytesToTransfer = 0;
	
	protected TargetEcu targetEcu = null;
	protected DataSetDownloadType dataSetDownloadType = null;
	protected Vector<ParameterDataApplication> applicationDataSets = null;
	/**
	 * Only filled for GENERATION_2 downloads; stays null for GENERATION_1.
	 */
	protected Vector<ParameterDataBootloader> bootloaderDataSets = null;
	

	
	/**
	 * Inner class to keep track of the current JobStep
	 */
	public static final class JobStep implements Comparable<JobStep> {

		public final static JobStep READ_XMLMSG = new JobStep("READ_XMLMSG");
		public final static JobStep DETERMINE_AVAILABLE_DIAGNOSTIC_SESSIONS = new JobStep("DETERMINE_AVAILABLE_DIAGNOSTIC_SESSIONS");
		public final static JobStep PREPARE_SUB_JOBS = new JobStep("PREPARE_SUB_JOBS");
		public final static JobStep CHECK_FOR_MIXED_INTERNAL_AND_EXTERNAL_SIGNATURES = new JobStep("CHECK_FOR_MIXED_INTERNAL_AND_EXTERNAL_SIGNATURES");
		public final static JobStep READ_FDS_PROJECT_ID = new JobStep("READ_FDS_PROJECT_ID");
		public final static JobStep READ_EXTERNAL_SIGNATURES = new JobStep("READ_EXTERNAL_SIGNATURES");
		public final static JobStep CHECK_AVAILIBILITY_OF_EXTERNAL_SIGNATURES = new JobStep("CHECK_AVAILIBILITY_OF_EXTERNAL_SIGNATURES");
		public final static JobStep DETERMINE_LENGTH_OF_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION = new JobStep("DETERMINE_LENGTH_OF_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION");
		public final static JobStep PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY = new JobStep("PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY");
		public final static JobStep PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY = new JobStep("PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY");
		public final static JobStep PREPROGRAMMING_SWITCH_TO_END_OF_LINE_SESSION_PHYSICALLY = new JobStep("PREPROGRAMMING_SWITCH_TO_END_OF_LINE_SESSION_PHYSICALLY");
		public final static JobStep PREPROGRAMMING_CONTROL_DTC_SETTING_OFF = new JobStep("PREPROGRAMMING_CONTROL_DTC_SETTING_OFF");
		public final static JobStep PREPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX = new JobStep("PREPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX");
		public final static JobStep SECURITY_ACCESS = new JobStep("SECURITY_ACCESS");
		public final static JobStep WRITE_FINGERPRINT = new JobStep("WRITE_FINGERPRINT");
		public final static JobStep WRITE_VW_DATA_SET_NUMBER_OR_ECU_DATA_CONTAINER_NUMBER = new JobStep("WRITE_VW_DATA_SET_NUMBER_OR_ECU_DATA_CONTAINER_NUMBER");
		public final static JobStep WRITE_VW_DATA_SET_VERSION_NUMBER = new JobStep("WRITE_VW_DATA_SET_VERSION_NUMBER");
		public final static JobStep START_ROUTINE_ERASE_VW_MEMORY = new JobStep("START_ROUTINE_ERASE_VW_MEMORY");
		public final static JobStep REQUEST_ROUTINE_RESULTS_ERASE_VW_MEMORY = new JobStep("REQUEST_ROUTINE_RESULTS_ERASE_VW_MEMORY");
		public final static JobStep WRITE_APPLICATION_DATA_SETS = new JobStep("WRITE_APPLICATION_DATA_SETS");
		public final static JobStep WRITE_BOOTLOADER_DATA_SETS = new JobStep("WRITE_BOOTLOADER_DATA_SETS");
		public final static JobStep POST_DATA_SET = new JobStep("POST_DATA_SET");
		public final static JobStep ECU_RESET = new JobStep("ECU_RESET");
		public final static JobStep SLEEP_ECU_SOFTWARE_RESET_DURATION = new JobStep("SLEEP_ECU_SOFTWARE_RESET_DURATION");
		public final static JobStep POSTPROGRAMMING_START_COMMUNICATION = new JobStep("POSTPROGRAMMING_START_COMMUNICATION");
		public final static JobStep RESTORE_PROTOCOL_PARAMETERS = new JobStep("RESTORE_PROTOCOL_PARAMETERS");
		public final static JobStep DONE = new JobStep("DONE");
		/**
		 * Must be declared before the constants that use it, because each constant's ordinal is
		 * taken from it as the constants are created in declaration order.
		 */
		private static int nextOrdinal = 0;

		/*
		 * All values in an array.
		 */
		final static JobStep[] values = {READ_XMLMSG, DETERMINE_AVAILABLE_DIAGNOSTIC_SESSIONS, PREPARE_SUB_JOBS,
			CHECK_FOR_MIXED_INTERNAL_AND_EXTERNAL_SIGNATURES , READ_FDS_PROJECT_ID, READ_EXTERNAL_SIGNATURES, CHECK_AVAILIBILITY_OF_EXTERNAL_SIGNATURES,
			DETERMINE_LENGTH_OF_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION,
			PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY, 
			PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY,
			PREPROGRAMMING_SWITCH_TO_END_OF_LINE_SESSION_PHYSICALLY, PREPROGRAMMING_CONTROL_DTC_SETTING_OFF, PREPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX,
			SECURITY_ACCESS, WRITE_FINGERPRINT,	WRITE_VW_DATA_SET_NUMBER_OR_ECU_DATA_CONTAINER_NUMBER, WRITE_VW_DATA_SET_VERSION_NUMBER,
			START_ROUTINE_ERASE_VW_MEMORY, REQUEST_ROUTINE_RESULTS_ERASE_VW_MEMORY,
			WRITE_APPLICATION_DATA_SETS, WRITE_BOOTLOADER_DATA_SETS, POST_DATA_SET, ECU_RESET,
			SLEEP_ECU_SOFTWARE_RESET_DURATION, POSTPROGRAMMING_START_COMMUNICATION, RESTORE_PROTOCOL_PARAMETERS, DONE};
		
		
		/**
		 * Step order for compareTo comes from declaration order, not from this list, so a step
		 * added here must also be declared in the same position above.
		 */
		public final static List<JobStep> VALUES = Collections.unmodifiableList(Arrays.asList(values));

		/**
		 * Assigned in declaration order, so READ_XMLMSG is 0 and DONE is the highest; reordering
		 * the declarations changes how steps compare.
		 */
		private final int ordinal = nextOrdinal++;
		private final String name;


		/**
		 * Default contructor.
		 * @param pName the name of the job step for printout
		 */
		private JobStep(String pName) {
			this.name = pName;
		}

		/**
		 * @param pName The name of the JobStep
		 * @return The matching JobStep object
		 */
		public static final JobStep valueOf(String pName) throws IllegalArgumentException
		{
			// Linear search over all steps; a null name throws NullPointerException instead of
			// IllegalArgumentException.
			JobStep jobStep = null;
			Iterator<JobStep> jobStepIterator = VALUES.iterator();

			while(jobStepIterator.hasNext())
			{
				jobStep = (JobStep)jobStepIterator.next();

				if(pName.equals(jobStep.toString()))
				{
					return jobStep;
				}
			}

			throw new IllegalArgumentException("Cannot parse '" + pName + "' into an element of JobStep!");
		}
	  
		/**
		 * Compares this object to the specified object for order. Returns a
		 * negative integer, zero, or a positive integer as this object is less
		 * than, equal to, or greater than the specified object.
		 * 
		 * @param pJobStep The object to be compared. Needs to be of type JobStep.
		 * @return A negative integer, zero, or a positive integer as this object 
		 *         is less than, equal to, or greater than the specified object.
		 */
		public final int compareTo(JobStep pJobStep) {
			// Subtraction cannot overflow because ordinals are small non-negative numbers.
			return ordinal - pJobStep.ordinal;
		}

		/**
		 * @return the ordinal of the current object as integer to compare to.
		 */
		public final int intValue() {
			return ordinal;
		}

		/**
		 * Returns a String representation of this JobStep.
		 * @return A String containing the name.
		 */
		public final String toString() {
			return name;
		}
	}
	
	
	/**
	 * Reads the XMLMSG and determines the target ECU and its data sets.
	 * @param pFileName (not null!)
	 */
	protected JobStatus readXmlMsg(String pFileName) {
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		Service42ResponseParser service42ResponseParser = null;
		boolean xmlReadSuccessfully = false;
		Service42Response service42Response = null;
		Vector<TargetEcu> targetEcus = null;

		logger.trace("Entering readXmlMsg(...).");
		
		// The expected address is passed to the parser, so with a non-zero address the lookup
		// below only finds ECUs the parser kept for that address.
		service42ResponseParser = new Service42ResponseParserImpl(logger, vendorSpecific, dbLocationOfLogicalLink, expectedDiagnosticAddress);

		// try to parse
		try {
			xmlReadSuccessfully = service42ResponseParser.readXML(pFileName);
		}
		catch(Exception exception) {
			logger.error("Error reading XMLMSG.");
			return JobStatus.EXCEPTION_CAUGHT;
		}
		
		if(!xmlReadSuccessfully) {
			logger.error("Error reading XMLMSG.");
			return JobStatus.EXCEPTION_CAUGHT;
		}
		
		// get the single service 42 response
		service42Response = service42ResponseParser.getService42Response();
		
		if(expectedDiagnosticAddress == 0) {
			logger.warn("No DIAGNOSTIC_ADDRESS provided! Getting PARAMETER_DATA for any DIAGNOSTIC_ADDRESS...");
			
			// get all available target ECUs
			targetEcus = service42Response.getTargetEcus();
			
			// With no address given, exactly one target ECU is taken as the target; more than one
			// is only an error if they differ in address.
			if(targetEcus.size() == 0) { // no PARAMETER_DATA for any TARGET_ECU_DIAGN_ADDRESS was found
				logger.error("ERROR: No valid data set was found for any diagnostic address!");
				currentJobStatus = JobStatus.ERROR_DATABASE_NO_DATA;
			}
			else if(targetEcus.size() == 1) { // PARAMETER_DATA for exactly one TARGET_ECU_DIAGN_ADDRESS was found
				targetEcu = (TargetEcu)targetEcus.get(0);
				logger.info("Found data sets for exactly one diagnostic address: 0x" + Integer.toHexString(targetEcu.getDiagnosticAddress()).toUpperCase());
			}
			else if(targetEcus.size() > 1) { // PARAMETER_DATA for multiple different TARGET_ECU_DIAGN_ADDRESS was found
				// A TreeSet gathers distinct addresses so that several entries for the same
				// address do not count as ambiguous; the text is built in first-seen order, e.g.
				// "0x10, 0x4a".
				Iterator<TargetEcu> targetEcuIterator = targetEcus.iterator(); 
				Set<Integer> diagnosticAddresses = new TreeSet<Integer>();
				Integer currentDiagnosticAddress = null;
				StringBuffer diagnosticAddressesAsString = new StringBuffer();
				TargetEcu currentTargetEcu = null;
				
				while(targetEcuIterator.hasNext())  {
					currentTargetEcu = (TargetEcu)targetEcuIterator.next();
					currentDiagnosticAddress = new Integer(currentTargetEcu.getDiagnosticAddress());  
					
					if(!diagnosticAddresses.contains(currentDiagnosticAddress)) {						
						if(!diagnosticAddresses.isEmpty()) {
							diagnosticAddressesAsString.append(", ");
						}
						diagnosticAddressesAsString.append("0x" + Integer.toHexString(currentDiagnosticAddress.intValue()));
						diagnosticAddresses.add(currentDiagnosticAddress);
					}					
				}
				
				// Several entries that share one address leave targetEcu null while the status
				// stays NO_ERROR, so the block below would call methods on null.
				if(diagnosticAddresses.size() > 1) {
					logger.error("ERROR: " + xmlMsgFileName + " contains PARAMETER_DATA for multiple diagnostic addresses (" + diagnosticAddressesAsString + ") while no target diagnostic address has been provided!");
					logger.error("Make sure the interface of SinglJob_PreDataSet (probably overridden in BASE-VARIANT or ECU-VARIANT) is matching the current interface in PR_UDSOnCAN, i.e.");
					logger.error("- the INPUT-PARAM \"IPA_DiagnAddre\" is present");
					logger.error("- the PHYSICAL-DEFAULT-VALUE of Param_SoftTypeVaria in STRUC_DataRecorVWEOLConfi is set to \"----\"");
					currentJobStatus = JobStatus.ERROR_DATABASE_AMBIGUOUS_DIAGNOSTIC_ADDRESS;
				}				
			}
		}
		else {
			// the expected diagnostic address is already known prior in the parser
			// if there is no PARAMETER_DATA, then the targetEcu will be null 
			targetEcu = service42Response.getTargetEcuByDiagnosticAddress(expectedDiagnosticAddress);
			
			if(targetEcu == null) {
				logger.error("ERROR: No valid data set was found for the provided diagnostic address \"0x" + Integer.toHexString(expectedDiagnosticAddress) + "\"!");
				logger.error("Make sure the interface of SinglJob_PreDataSet (probably overridden in BASE-VARIANT or ECU-VARIANT) is matching the current interface in PR_UDSOnCAN, i.e.");
				logger.error("- the INPUT-PARAM \"IPA_DiagnAddre\" is present");
				logger.error("- the PHYSICAL-DEFAULT-VALUE of Param_SoftTypeVaria in STRUC_DataRecorVWEOLConfi is set to \"----\"");
				currentJobStatus = JobStatus.ERROR_DATABASE_NO_DATA;
			}
		}
		
		
		if(currentJobStatus == JobStatus.NO_ERROR) {
			vehicleEquipmentCodeAndPrNumberCombination = targetEcu.getPrIdx();
			vwDataSetNumberOrEcuDataContainerNumber = targetEcu.getZdcName();
			vwDataSetVersionNumber = targetEcu.getZdcVersion();
			
			// LOGIN could be present as part of the XMLMSG or is provided to the ODX function as input parameter
			if(targetEcu.getLogin() == 0) {
				if(login == 0) {
					logger.info("\"LOGIN\" is NOT present in XMLMSG... and NOT provided via input parameter \"IPA_Login\"... assuming ECU is secured by protection of vehicle diagnosis!");
					setJobInfo("\"LOGIN\" is NOT present in XMLMSG... and NOT provided via input parameter \"IPA_Login\"... assuming ECU is secured by protection of vehicle diagnosis!");
					isProtectionOfVehicleDiagnosisSupported = true;
				}
				else {
					logger.info("\"LOGIN\" is NOT present in XMLMSG... using value from input parameter \"IPA_Login\".");
				}					
			}
			else {
				login = targetEcu.getLogin();
			}
			
			dataSetDownloadType = targetEcu.getDataSetDownloadType();
			applicationDataSets = targetEcu.getApplicationDataSets();
			
			// Bootloader data sets are read only for GENERATION_2, so the bootloader checks below
			// are only reached for that type.
			if(dataSetDownloadType == DataSetDownloadType.GENERATION_2) {
				bootloaderDataSets = targetEcu.getBootloaderDataSets();
			}
			
			// GENERATION_2 fails only when both lists are empty; GENERATION_1 fails when the
			// application list is empty. Any other download type passes this check unchanged.
			if( ((dataSetDownloadType == DataSetDownloadType.GENERATION_2) && ((applicationDataSets.size() == 0) && (bootloaderDataSets.size() == 0))) ||
				((dataSetDownloadType == DataSetDownloadType.GENERATION_1) && (applicationDataSets.size() == 0))
				) {
				// The address is printed as upper-case hex, e.g. 0x4A, and shows 0x0 when no
				// address was given.
				logger.error("ERROR: No valid data set was found for the provided diagnostic address \"0x" + Integer.toHexString(expectedDiagnosticAddress).toUpperCase() + "\"!");
				logger.error("Make sure the interface of SinglJob_PreDataSet (probably overridden in BASE-VARIANT or ECU-VARIANT) is matching the current interface in PR_UDSOnCAN, i.e.");
				logger.error("- the INPUT-PARAM \"IPA_DiagnAddre\" is present");
				logger.error("- the PHYSICAL-DEFAULT-VALUE of Param_SoftTypeVaria in STRUC_DataRecorVWEOLConfi is set to \"----\"");
				currentJobStatus = JobStatus.ERROR_DATABASE_NO_DATA;
			}			
		}
		
		if(currentJobStatus == JobStatus.NO_ERROR) {
			// determine total number of bytes to transfer (summarize the sizes of the contained APPLICATION_DATA_SETS and possibly BOOTLOADER_DATA_SETS
			for(int i=0; i<applicationDataSets.size(); i++) {
				ParameterDataApplication parameterDataApplication = (ParameterDataApplication)applicationDataSets.get(i);
				totalNumberOfBytesToTransfer += parameterDataApplication.getDataSize();
			}
			
			if(dataSetDownloadType == DataSetDownloadType.GENERATION_2) {
				for(int i=0; i<bootloaderDataSets.size(); i++) {
					ParameterDataBootloader parameterDataBootloader = (ParameterDataBootloader)bootloaderDataSets.get(i);
					totalNumberOfBytesToTransfer += parameterDataBootloader.getDataSize();
				}
			}
			
			logger.debug("Total number of bytes to transfer: " + totalNumberOfBytesToTransfer);
			setJobInfo("Total number of bytes to transfer: " + totalNumberOfBytesToTransfer);
		}
		
		logger.trace("Leaving readXmlMsg(...).");			
		return currentJobStatus; 
	}
	
	
	/**
	 * Determines the length of 'Vehicle Equipment Code And PR Number Combination' from ODX,
	 * falling back to ECU responses.
	 * @throws Exception if the length could not be determined
	 */
	protected short determineLengthOfPrIndex() throws Exception {
		short length = -1;
		
		logger.debug("Trying to determine length of 'Vehicle Equipment Code And PR Number Combination'...");
		
		// trying to determine the length using ODX first
		try {
			length = determineLengthOfPrIndexFromOdxRequestParameter();
		}
		catch(Exception exception) {
			logger.debug("Caught exception while determining length of 'Vehicle Equipment Code And PR Number Combination' from ODX!");
			logger.logThrowable(exception);
		}	

		// could ODX successfully provide a value?
		if(length < 1) {
			// trying to determine the length using service 22 'DiagnServi_ReadDataByIdentECUIdent' second
			try {
				length = determineLengthOfPrIndexFromEcuResponse();
			}
			catch(Exception exception) {
				// Reset so that a value from a failed call cannot pass the length check below.
				length = -1;
				logger.debug("Caught exception while determining length of 'Vehicle Equipment Code And PR Number Combination' via 'DiagnServi_ReadDataByIdentECUIdent'!");
				logger.logThrowable(exception);
			}	
		}
		
		// could 'DiagnServi_ReadDataByIdentECUIdent' successfully provide a value?
		if(length < 1) {
			// trying to determine the length using service 22 'DiagnServi_ReadDataByIdentGenerServi' third
			try {
				length = determineLengthOfPrIndexFromEcuResponseGeneric();
			}
			catch(Exception exception) {
				length = -1;
				logger.debug("Caught exception while determining length of 'Vehicle Equipment Code And PR Number Combination' via 'DiagnServi_ReadDataByIdentGenerServi'!");
				logger.logThrowable(exception);
			}	
		}		

		// if length could not be determined as yet then give up
		if(length < 1) {
			throw new Exception ("The length of 'Vehicle Equipment Code And PR Number Combination' could not be determined!");
		}
		
		return length;	
	}
	

	/**
	 * Determines the length of 'Vehicle Equipment Code And PR Number Combination' from the
	 * request parameter of 'DiagnServi_WriteDataByIdentECUIdent'.
	 * @throws MCDException
	 */
	protected short determineLengthOfPrIndexFromOdxRequestParameter() throws MCDException {
		short length = 0;
		
		MCDService writeDataByIdentEcuIdent = null;
		MCDRequest request = null;
		MCDRequestParameters requestParameters = null;
		MCDRequestParameter recordDataIdentifier = null;
		MCDRequestParameter dataRecord = null;
		MCDValue mcdValue = null;

		MCDRequestParameters tableRows = null;
		MCDRequestParameter tableStruct = null;
		MCDRequestParameters tableStructParameters = null;
		MCDRequestParameter param_vehicleEquipmentCodeAndPrNumberCombination = null;

		logger.debug("Trying to determine length of 'Vehicle Equipment Code And PR Number Combination' from ODX...");

		// create the write data identifier service, get request and request parameters
		writeDataByIdentEcuIdent = (MCDService)mcdObjectManager.createManagedDiagComPrimitiveByName("DiagnServi_WriteDataByIdentECUIdent");
		request = writeDataByIdentEcuIdent.getRequest();
		requestParameters = request.getRequestParameters();

		// set request parameter "Param_RecorDataIdent" to "Vehicle Equipment Code And PR Number Combination"
		recordDataIdentifier = requestParameters.getItemByName("Param_RecorDataIdent");
		// The record data identifier has to be set first because it selects which data record
		// structure the request uses.
		mcdValue = recordDataIdentifier.createValue();
		mcdValue.setValueAsString("Vehicle Equipment Code And PR Number Combination");
		recordDataIdentifier.setValue(mcdValue);

		// get parameter "Param_DataRecor"
		dataRecord = requestParameters.getItemByName("Param_DataRecor");

		// the parameter "Param_DataRecor" is of type TABLE (type 17) only in case of ODX MultipleDataRecords... 
		if(dataRecord.getType() == 17) {
			tableRows = dataRecord.getParameters();
			// The row name is made from the "TABROW_" prefix and the long name, and the parameter
			// name below uses the "Param_" prefix, so both have to match the naming in the
			// database.
			tableStruct = tableRows.getItemByName(Conversions.longName2ShortName("TABROW_", "Vehicle Equipment Code And PR Number Combination"));
		}
		else {
			tableStruct = dataRecord;
		}		
		
		// get the sub-parameter for 'Vehicle Equipment Code And PR Number Combination'
		tableStructParameters = tableStruct.getParameters();			
		param_vehicleEquipmentCodeAndPrNumberCombination = tableStructParameters.getItemByName(Conversions.longName2ShortName("Param_", "Vehicle Equipment Code And PR Number Combination"));

		mcdValue = param_vehicleEquipmentCodeAndPrNumberCombination.createValue();
		// The cast to short keeps only the low 16 bits, so a length above 32767 would come back
		// negative and make the caller try the next source.
		length = (short)mcdValue.getLength();

		// Only reached when no call above throws; if one does, the created primitive is not
		// removed here.
		mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentEcuIdent);		

		logger.debug("Length of 'Vehicle Equipment Code And PR Number Combination' from ODX: " + length);		
		
		return length;
	}
}
