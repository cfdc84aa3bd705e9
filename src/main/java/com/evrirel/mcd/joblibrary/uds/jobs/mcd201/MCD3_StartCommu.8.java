package com.evrirel.mcd.joblibrary.uds.jobs.mcd201;
import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbDataPrimitives;
import asam.d.MCDDbDiagService;
import asam.d.MCDDbDiagServices;
import asam.d.MCDDbRequest;
import asam.d.MCDDbRequestParameter;
import asam.d.MCDDbRequestParameters;
import asam.d.MCDException;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDService;
import asam.d.MCDTextTableElement;
import asam.d.MCDTextTableElements;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractSingleEcuJobImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MCD3_StartCommu extends AbstractSingleEcuJobImpl {
	
	/**
	 * Not set in the methods here; it has the same name as the database check below but is a
	 * separate field.
	 */
	protected boolean isSubSystemSupportingCommunicationControl = false;
	/**
	 * Holds the value "no fingerprint" once the fingerprint job is found to be missing from the
	 * database.
	 */
	protected String fingerprintType = null;
	
	/**
	 * Creates a managed AssignNAD primitive and fills in only the values supplied; a null id or a
	 * NAD of 0 leaves that parameter at its database default. The service is returned without
	 * being executed.
	 */
	protected MCDService bdmAssignNAD(MCDLogicalLink pLogicalLink, String pLinSupplierId, String pLinFunctionId, byte pNewNAD) throws MCDException {
		
		MCDService assignNAD                            = null;
		MCDRequestParameter param_linSupplierId         = null;
		MCDRequestParameter param_linFunctionId          = null;
		MCDRequestParameters outerStructParams	        = null;
		MCDRequestParameter outerStructParamLinFunctionId = null;
		MCDRequestParameters innerStructParams          = null;
		MCDRequestParameter param_newNAD                = null;
		MCDValue linSupplierId                          = null;
		MCDValue linFunctionId                          = null;
		MCDValue newNAD                                 = null;
		
	    assignNAD = (MCDService) this.mcdObjectManager.createManagedDiagComPrimitiveByName("DiagnServi_AssigNAD");
	    
	    if(null != pLinSupplierId) {
	    	// Update the parameter  Param_LINSupplID
	        param_linSupplierId = assignNAD.getRequest().getRequestParameters().getItemByName("Param_LINSupplID");
		    linSupplierId = param_linSupplierId.createValue();
		    linSupplierId.setValueAsString(pLinSupplierId);
		    param_linSupplierId.setValue(linSupplierId);
	    }
	    
	    if(null != pLinFunctionId) {
	    	// Update the parameter  Param_LINFunctID
	    	MCDRequestParameter requestParamLinFunctionId = assignNAD.getRequest().getRequestParameters().getItemByName("Param_LINFunctID");
	    	// The function id sits two levels deep: the request parameter holds a structure, its
	    	// first element holds another structure, and that one holds the value parameter with
	    	// the same name.
	    	outerStructParams = requestParamLinFunctionId.getParameters();
	    	outerStructParamLinFunctionId = outerStructParams.getItemByIndex(0);
	    	innerStructParams = outerStructParamLinFunctionId.getParameters();
	        param_linFunctionId = innerStructParams.getItemByName("Param_LINFunctID");
	        linFunctionId = param_linFunctionId.createValue();
	        linFunctionId.setValueAsString(pLinFunctionId);
	        param_linFunctionId.setValue(linFunctionId);
	    }
	    
	    if(0 != pNewNAD)
	    {
	    	// Update the parameter  Param_NewNAD
	    	param_newNAD = assignNAD.getRequest().getRequestParameters().getItemByName("Param_NewNAD");
		    newNAD = param_newNAD.createValue();
		    // The NAD is passed as a byte and widened to int for the 32-bit unsigned setter.
		    newNAD.setUint32(pNewNAD);
		    param_newNAD.setValue(newNAD);
	    }
		
		return assignNAD;
	}
	
	// Returns "EXCEPTION_CAUGHT" if the database cannot be read; throws if a required DIAG-COMM is missing
	protected AbstractJob.JobStatus checkRequiredDiagComms (String[] pRequiredDiagComms) throws MCDException {
		AbstractJob.JobStatus currentJobStatus         = this.jobStatus;
		MCDDbDataPrimitives dbDataPrimitives         = null;
		int dbDataPrimitiveCount           = 0;
		MCDDbDataPrimitive dbDataPrimitive = null;
		String dbDataPrimitiveShortName    = null;
		boolean isDiagCommAvailable        = false;
		
		/*
		 * Get a list of all available data primitives for this database location.
		 */
		try {
			dbDataPrimitives = this.dbLocationOfLogicalLink.getDbDataPrimitives();
		} catch (MCDException mcde) {
			this.logger.error("Error getting available data primitives for database location \"" + this.dbLocationAccessKey + "\".");
			this.logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}
		
		// Get the number of data primitives
		try {
			dbDataPrimitiveCount = (int) dbDataPrimitives.getCount();
		} catch (MCDException mcde) {
			this.logger.error("Error determining number of available data primitives for database location \"" + this.dbLocationAccessKey + "\".");
			this.logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}
		
		for(int i = 0; i < pRequiredDiagComms.length; i++) {
			this.logger.debug("Checking availibility of DIAG-COMM \"" + pRequiredDiagComms[i] + "\".");
			isDiagCommAvailable = false;
			for(int j = 0; j < dbDataPrimitiveCount; j++) {
				// Get current data primitive
				try {
					dbDataPrimitive = dbDataPrimitives.getItemByIndex(j);
				} catch (MCDException mcde) {
					this.logger.error("Error getting data primitive with index " + j + " for database location \"" + this.dbLocationAccessKey + "\".");
					this.logger.logThrowable(mcde);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				
				// Get SHORT-NAME of current data primitive
				try {
					dbDataPrimitiveShortName = dbDataPrimitive.getShortName();
				} catch (MCDException mcde) {
					this.logger.error("Error getting SHORT-NAME of data primitive with index " + j + " for database location \"" + this.dbLocationAccessKey + "\".");
					this.logger.logThrowable(mcde);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				
				// Check whether data primitive is required DIAG-COMM
				if(dbDataPrimitiveShortName.equals(pRequiredDiagComms[i])) {
					isDiagCommAvailable = true;
				}
			}
			// If DIAG-COMM is not available...
			if(!isDiagCommAvailable) {
				// ...and it is not the fingerprint job, this is an error
				if(!pRequiredDiagComms[i].equals("SinglJob_WriteFinge")) {
					// The job status is set to ERROR before the exception is built, so it stays
					// ERROR even if creating the exception fails and EXCEPTION_CAUGHT is returned.
					this.jobStatus = AbstractJob.JobStatus.ERROR;
					MCDException mcdException;
					try {
						mcdException = this.mcdObjectManager.createManagedException(1029, 57363, "eDB_OBJECT_NOT_FOUND", 1, 
								"AUDI-xxxx: The required DIAG-COMM with SHORT-NAME '" + pRequiredDiagComms[i] + "' is not available!", 2052);
					} catch (MCDException mcde) {
						this.logger.error("Error creating MCDException for unavailable DIAG-COMM \"" + pRequiredDiagComms[i] + "\".");
						this.logger.logThrowable(mcde);
						return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
					}
					throw mcdException;
				} else if (!(this.fingerprintType.equals("no fingerprint"))) {
					this.logger.warn("SinglJob_WriteFinge is NOT available! No fingerprint will be written!");
					this.fingerprintType = "no fingerprint";
				}
			}
		}
		
		return currentJobStatus;
	}
	
        /**
         * Searches a field response parameter for an element whose SHORT-NAME matches pShortName.
         * Later matches overwrite earlier ones, so the last match wins; returns null when nothing
         * matches or the field is empty.
         */
        private MCDResponseParameter getLastResponseParameterOfFieldByName(MCDResponseParameter pResponseParameter, String pShortName) throws MCDException {
		
		long numberFieldElements                    = 0;
		MCDResponseParameters fieldElements         = null;
		MCDResponseParameter responseParameter      = null;
		MCDResponseParameter currentResponseParameter = null;
		String responseParameterName                = null;
		
		this.logger.trace("Entering getLastResponseParameterOfFieldByName()...");
		
		// Get the response parameters which are contained in the field parameter
		try {
			fieldElements = pResponseParameter.getParameters();
		} catch (MCDException mcde) {
			this.logger.fatal("Error getting elements of field.");
			// Errors are logged and rethrown, so the caller decides how a broken response is
			// handled.
			throw mcde;
		}
		
		// Get the number of response parameters which are contained in the field
		try {
			numberFieldElements = fieldElements.getCount();
		} catch (MCDException mcde) {
			this.logger.fatal("Error getting number of response parameters in field.");
			throw mcde;
		}
		
		for(int i = 0; i < numberFieldElements; i++)
		{
			try {
				currentResponseParameter = fieldElements.getItemByIndex(i);
				
				// If the field parameter contains a structure parameter
				// select the last parameter and check if one of its sub-parameters has the correct PARAM-NAME.
				if(currentResponseParameter.getType() == 17) {
					responseParameter = fieldElements.getItemByIndex(numberFieldElements - 1).getParameters().getItemByName(pShortName);
				} else
				{
					try {
						responseParameterName = currentResponseParameter.getShortName();
						// Generated names are compared by their base name; for example
						// "#RtGen_Param_Speed_3" becomes "Param_Speed" before the comparison.
						if(responseParameterName.startsWith("#RtGen_")){
							responseParameterName = responseParameterName.replaceFirst("#RtGen_", ""); // Remove the leading keywork #RtGen_
							responseParameterName = responseParameterName.substring(0, responseParameterName.lastIndexOf("_")); // Remove everything after the last underscore
						}
					} catch (MCDException mcde) {
						this.logger.fatal("Error getting SHORT-NAME of response parameter with index " + i + ".");
						throw mcde;
					}
					
					if((null != responseParameterName) && responseParameterName.equals(pShortName)) {
						responseParameter = currentResponseParameter;
					}
				}
			} catch (MCDException mcde) {
				this.logger.fatal("Error getting response parameter with index " + i + " from field.");
				throw mcde;
			}
		}
		
		this.logger.trace("Leaving getLastResponseParameterOfFieldByName()...");
		
		return responseParameter;
	}
        
        /**
         * Decides from the database alone whether DiagnServi_CommuContr offers a control type for
         * enhanced address information or subnet routing. Every lookup error or missing element
         * gives false with a warning, so the caller can fall back to the path without
         * communication control.
         */
        private boolean isSubSystemSupportingCommunicationControl(){
		
		MCDDbDiagServices dbDiagServices                   = null;
		MCDDbDiagService communicationControl              = null;
		MCDDbRequest communicationControlRequest            = null;
		MCDDbRequestParameters dbRequestParameters         = null;
		MCDDbRequestParameter controlType                  = null;
		MCDTextTableElements controlTypes                  = null;
		long numberOfControlTypes                          = -1;
		MCDTextTableElement currentControlType             = null;
		String controlTypeVt                      = null;
		
		this.logger.trace("Entering isSubSystemSupportingCommunicationControl()");
		
		try {
			dbDiagServices = this.dbLocationOfLogicalLink.getDbDiagServices();
		} catch (MCDException mcde) {
			this.logger.warn("Error getting DbDiagServices for " + this.dbLocationAccessKey + " ...assuming false!");
			this.logger.logThrowable(mcde);
			return false;
		}
		
		try {
			communicationControl = dbDiagServices.getItemByName("DiagnServi_CommuContr");
		} catch (MCDException mcde) {
			this.logger.warn("Error getting DbDiagService with SHORT-NAME \"DiagnServi_CommuContr\" from " + this.dbLocationAccessKey + " ...assuming false!");
			this.logger.logThrowable(mcde);
			return false;
		}
		
		// The service DiagnServi_CommuContr may be missing
		if(communicationControl == null) {
			this.logger.warn("DbDiagService \"DiagnServi_CommuContr\" seems to be eliminated on " + this.dbLocationAccessKey + " ...assuming false!");
			return false;
		}
		
		try {
			communicationControlRequest = communicationControl.getDbRequest();
		} catch (MCDException mcde) {
			this.logger.warn("Error getting request of DbDiagService \"DiagnServi_CommuContr\" ...assuming false!");
			this.logger.logThrowable(mcde);
			return false;
		}
		
		try {
			dbRequestParameters = communicationControlRequest.getDbRequestParameters();
		} catch (MCDException mcde) {
			this.logger.warn("Error getting request parameters of DbDiagService \"DiagnServi_CommuContr\" ...assuming false!");
			this.logger.logThrowable(mcde);
			return false;
		}
		
		try {
			controlType = dbRequestParameters.getItemByName("Param_ContrType");
		} catch (MCDException mcde) {
			this.logger.warn("Error getting request parameter with SHORT-NAME \"Param_ContrType\" of DbDiagService \"DiagnServi_CommuContr\" ...assuming false!");
			this.logger.logThrowable(mcde);
			return false;
		}
		
		// The request parameter "Param_ContrType" may be missing
		if(controlType == null) {
			this.logger.warn("DbDiagService \"DiagnServi_CommuContr\" does NOT contain a request parameter with SHORT-NAME \"Param_ContrType\" ...assuming false!");
			return false;
		}
		
		try {
			controlTypes = controlType.getTextTableElements();
		} catch (MCDException mcde) {
			this.logger.warn("Error getting text table elements of request parameter \"Param_ContrType\" ...assuming false!");
			this.logger.logThrowable(mcde);
			return false;
		}
		
		try {
			numberOfControlTypes = controlTypes.getCount();
		} catch (MCDException mcde) {
			this.logger.warn("Error getting number of text table elements of request parameter \"Param_ContrType\" ...assuming false!");
			this.logger.logThrowable(mcde);
			return false;
		}
		
		for(int i = 0; i < numberOfControlTypes; i++) {
			try {
				currentControlType = controlTypes.getItemByIndex(i);
			} catch (MCDException mcde) {
				this.logger.warn("Error getting text table element with index " + i + " of request parameter \"" + "Param_ContrType" + "\" ...assuming false!");
				this.logger.logThrowable(mcde);
				return false;
			}
			
			try {
				controlTypeVt = currentControlType.getLongName();
			} catch (MCDException mcde) {
				this.logger.warn("Error getting VT of text table element with index " + i + " of request parameter \"" + "Param_ContrType" + "\" ...assuming false!");
				this.logger.logThrowable(mcde);
				return false;
			}
			
			// The match is on the long name (VT) of the text table element, exact and
			// case-sensitive; the first match returns true at once.
			if(controlTypeVt.equals("Enable Rx And Tx With Enhanced Address Information") 
					|| controlTypeVt.equals("Enable Subnet Routing"))
			{
				this.logger.debug("Found controlType: " + controlTypeVt);
				return true;
			}
				
		}
		this.logger.trace("Leaving isSubSystemSupportingCommunicationControl()");
		return false;
	}	
        
        /**
         * Step identifiers in a typesafe-enum style with a fixed order; compareTo and intValue use
         * the ordinal, so the order of declaration below is the execution order.
         */
        public static final class JobStep implements Comparable<JobStep> {
        
		public static final JobStep SWITCH_TO_FUNCTIONAL_ADDRESSING                                    = new JobStep("SWITCH_TO_FUNCTIONAL_ADDRESSING");
		public static final JobStep PREPARE_JOBS									                   = new JobStep("PREPARE_JOBS");
		public static final JobStep EXECUTE_START_COMMUNICATION_PRIMITIVE 							   = new JobStep("EXECUTE_START_COMMUNICATION_PRIMITIVE");
		public static final JobStep WRITE_FINGERPRINT                                                  = new JobStep("WRITE_FINGERPRINT");
		public static final JobStep ENABLE_SUBNET_ROUTING 									           = new JobStep("ENABLE_SUBNET_ROUTING");
		public static final JobStep ENABLE_RX_AND_DISABLE_TX_WITH_ENHANCED_ADDRESS_INFORMATION        = new JobStep("ENABLE_RX_AND_DISABLE_TX_WITH_ENHANCED_ADDRESS_INFORMATION");
		public static final JobStep SWITCH_TO_PHYSICAL_ADDRESSING                                      = new JobStep("SWITCH_TO_PHYSICAL_ADDRESSING");
		public static final JobStep SWITCH_GATEWAY_TO_EXTENDED_SESSION								   = new JobStep("SWITCH_GATEWAY_TO_EXTENDED_SESSION");
		public static final JobStep SWITCH_ADDRESSING_INFORMATION_TO_BDM                               = new JobStep("SWITCH_ADDRESSING_INFORMATION_TO_BDM");
		public static final JobStep DONE                                                               = new JobStep("DONE");
		
		private static int nextOrdinal = 0;
		
		static final JobStep[] values = {SWITCH_TO_FUNCTIONAL_ADDRESSING,
		                                 PREPARE_JOBS,
		                                 EXECUTE_START_COMMUNICATION_PRIMITIVE,
		                                 WRITE_FINGERPRINT,
		                                 ENABLE_SUBNET_ROUTING,
		                                 SWITCH_TO_PHYSICAL_ADDRESSING,
		                                 SWITCH_GATEWAY_TO_EXTENDED_SESSION,
		                                 SWITCH_ADDRESSING_INFORMATION_TO_BDM,
		                                 DONE};
		
		public static final List<JobStep> VALUES = Collections.unmodifiableList(Arrays.asList(values));
		
		/**
		 * Runs while each constant above is built, before nextOrdinal's own initializer, so the
		 * constants get ordinals 0 to 9 in declaration order; the later reset to 0 does not change
		 * them.
		 */
		private final int ordinal = nextOrdinal++;
		
		private final String name;
		
		private JobStep(String pName) {
			this.name = pName;
		}
		
		/**
		 * Searches only the steps listed in values, by exact, case-sensitive name; any other name,
		 * including one whose constant is not in that array, throws IllegalArgumentException.
		 */
		public static final JobStep valueOf(String pName) throws IllegalArgumentException {
			JobStep jobStep;
			for(Iterator<JobStep> jobStepIterator = VALUES.iterator(); jobStepIterator.hasNext();) {
				jobStep = jobStepIterator.next();
				if(pName.equals(jobStep.toString())) {
					return jobStep;
				}
			}
			throw new IllegalArgumentException("Cannot parse '" + pName + "' into an element of JobStep!");
		}
		
		/**
		 * Subtraction cannot overflow because ordinals stay between 0 and 9.
		 */
		public final int compareTo(JobStep pJobStep) {
			return this.ordinal - pJobStep.ordinal;
		}

		public final int intValue() {
			return this.ordinal;
		}

		@Override
		public final String toString() {
			return this.name;
		}
	}
}
