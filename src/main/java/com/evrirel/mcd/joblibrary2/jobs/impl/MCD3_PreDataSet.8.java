package com.evrirel.mcd.joblibrary2.jobs.impl;

import asam.d.MCDException;
import asam.d.MCDJob;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDService;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob.JobStatus;
import com.evrirel.mcd.joblibrary2.util.Conversions;

public class MCD3_PreDataSet extends AbstractSingleEcuJobImpl
{
		// ----------------------------------------------------------------------------------------

		protected long savedCanTransmissionTime = 0;
		/**
		 * Parameter set that receives the updated P2 and P2* session timings.
		 */
		protected MCDProtocolParameterSet protocolParameterSet = null;
		
		/**
		 * ECU values read from the FDS_project_data record: fdsProjectIdEcu holds the project id,
		 * and fdsKeyTypeEcu holds "E" or "S", or null until a known key type has been read.
		 */
		protected long fdsProjectIdEcu = 0;
		protected String fdsKeyTypeEcu = null;
		
		// ----------------------------------------------------------------------------------------
	
		@Override
		protected JobStatus handlePositiveJobResponse(MCDJob pJob, String pJobShortName, MCDResponse pResponse, MCDResponseParameters pResponseParameters)
		{
			// Dispatches on the job short name. Names must match exactly, and any other name is
			// logged and yields ERROR.
			JobStatus currentJobStatus = JobStatus.NO_ERROR;
			logger.trace("Entering handlePositiveJobResponse(...).");
			// ----------------------------------------------------------------------------------------

			if(pJobShortName.equals("SinglJob_SecurAcces"))
			{
				currentJobStatus = this.handlePositiveJobResponseSecurityAccess(pResponseParameters);
			}
			else if(pJobShortName.equals("SinglJob_WriteFinge"))
			{
				currentJobStatus = this.handlePositiveJobResponseWriteFingerprint(pResponseParameters);
			}			
			else if(pJobShortName.equals("SinglJob_FlashJobUDS"))
			{
				currentJobStatus = this.handlePositiveJobResponseFlashJobUDS(pResponseParameters);
			}
			else if(pJobShortName.equals("SinglJob_DataSet"))
			{
				currentJobStatus = this.handlePositiveJobResponseDataSet(pResponseParameters);
			}
			else if(pJobShortName.equals("SinglJob_PostDataSet"))
			{
				currentJobStatus = this.handlePositiveJobResponsePostDataSet(pResponseParameters);
			}
			else if(pJobShortName.equals("SinglJob_StartCommu"))
			{
				currentJobStatus = this.handlePositiveJobResponseStartCommunication(pResponseParameters);
			}
			else
			{
				// Invalid job name!
				logger.error("*** UNKNOWN job ***: " + pJobShortName);
				currentJobStatus = JobStatus.ERROR;
			}
			
			// ----------------------------------------------------------------------------------------
			logger.trace("Leaving handlePositiveJobResponse(...).");
			return currentJobStatus;
		} // protected JobStatus handlePositiveJobResponse(MCDJob pJob, String pJobShortName, MCDResponse pResponse, MCDResponseParameters pResponseParameters)
			
	   // --------------------------------------------------------------------------------------------
	
		@Override
		protected JobStatus handlePositiveServiceResponse(MCDService pService, String pServiceShortName, 
																											 MCDRequestParameters pRequestParameters, byte pRequestPdu[], 
                                                       MCDResponse pResponse, 
                                                       MCDResponseParameters pResponseParameters, byte pResponsePdu[])
		{
			// Checks the first PDU byte for a positive response, derives the request service id
			// from it, and routes the response to the matching service handler. Unknown service
			// ids yield ERROR.
			JobStatus currentJobStatus = JobStatus.NO_ERROR;
			long numberOfResponseParameters = 0;
			String responseMessageString = null;
			byte responseServiceIdentifier = 0;
			byte requestServiceIdentifier = 0;
			
			// ----------------------------------------------------------------------------------------
			logger.trace("Entering handlePositiveServiceResponse(...).");
			// ----------------------------------------------------------------------------------------
	
			// Determine positive response service identifier (this identifies the single service request)...
			if(pResponsePdu.length < 1)
			{
				logger.error("Error getting response service id from response with length of " + pResponsePdu.length + " bytes.");
				return JobStatus.ERROR;
			}
			responseServiceIdentifier = pResponsePdu[0];
			
			// Bit 6 (0x40) marks a positive response, so a response id without it is rejected
			// before any handler runs. The extra "& 0xFF" does not change the result of this test.
			if( (responseServiceIdentifier & 0x40 & 0xFF) == 0)
			{
				logger.error("The extracted response service id (0x" + Conversions.byteArray2String(new byte[]{responseServiceIdentifier}) + ") is not a positive response service identifier!");
				return JobStatus.EXCEPTION_CAUGHT;
			}

			// ...and calculate corresponding request service id...
			requestServiceIdentifier = (byte) (responseServiceIdentifier - 0x40);
			
			// Check if response contains parameters...
			try
			{
				numberOfResponseParameters = pResponseParameters.getCount();
			}
			catch(MCDException mcde)
			{
				logger.error("Error determining number of response parameters.");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			
			// A response with no database parameters is only logged as a warning, and the method
			// still returns NO_ERROR. Responses the database cannot describe never reach a service
			// handler.
			if(numberOfResponseParameters == 0)
			{
				responseMessageString = Conversions.byteArray2String(pResponsePdu);
				logger.warn("Ignoring response since it is not covered by a database response: " + responseMessageString);
			}
			else
			{
				// Call the corresponding service response handler method ...
				switch(requestServiceIdentifier)
				{
					// The cast is required because requestServiceIdentifier is a signed byte.
					// Without it the int literal 0x85 (133) could never equal the negative byte
					// value, and the case would never be taken.
					case (byte) 0x85: // ControlDTCSetting
						currentJobStatus = this.handlePositiveServiceResponseControlDTCSetting(pRequestParameters, pResponseParameters, pResponsePdu);
						break;
					case 0x10: // DiagnosticSessionControl
						// Update the P2 and P2* timings accordingly...
						currentJobStatus = this.handlePositiveServiceResponseDiagnosticSessionControl(pRequestParameters, pResponseParameters, pResponsePdu);
						break;
					case 0x11: // ECUReset
						currentJobStatus = this.handlePositiveServiceResponseEcuReset(pRequestParameters, pResponseParameters, pResponsePdu);
						break;
					case 0x22: // ReadDataByIdentifier
						currentJobStatus = this.handlePositiveServiceResponseReadDataByIdentifierEcuIdentification(pRequestParameters, pResponseParameters, pResponsePdu);
						break;
					case 0x28: // CommunicationControl
						currentJobStatus = this.handlePositiveServiceResponseCommunicationControl(pRequestParameters, pResponseParameters, pResponsePdu);
						break;
					case 0x2E: // WriteDataByIdentifier
						currentJobStatus = this.handlePositiveServiceResponseWriteDataByIdentifier(pRequestParameters, pResponseParameters, pResponsePdu);
						break;
					case 0x31: // RoutineControl
						currentJobStatus = this.handlePositiveServiceResponseRoutineControl(pRequestParameters, pResponseParameters, pResponsePdu);
						break;
					default:
						// Service id is unknown!
						logger.error("*** UNKNOWN service ***: " + pServiceShortName);
						currentJobStatus = JobStatus.ERROR;
						break;
				} // switch(requestServiceIdentifier)
			}

			// ----------------------------------------------------------------------------------------
			logger.trace("Leaving handlePositiveServiceResponse(...).");
			return currentJobStatus;
			
		} // protected JobStatus handlePositiveServiceResponse(MCDService pService, String pServiceShortName, MCDRequestParameters pRequestParameters, byte pRequestPdu[], MCDResponse pResponse, MCDResponseParameters pResponseParameters, byte pResponsePdu[])

	   // --------------------------------------------------------------------------------------------
	
		protected JobStatus handlePositiveServiceResponseReadDataByIdentifierEcuIdentification(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte pResponsePdu[])
		{
			// Verifies that the response echoes the requested data identifier, then decodes that
			// identifier's record row.
			JobStatus currentJobStatus = JobStatus.NO_ERROR;
			String dataIdentifierRequest = null;
			String dataIdentifierResponse = null;
			MCDResponseParameter param_dataRecord = null;
			MCDResponseParameters params_tableRow = null;
			
			// ----------------------------------------------------------------------------------------
			logger.trace("Entering handlePositiveServiceResponseReadDataByIdentifierEcuIdentification(...).");
			// ----------------------------------------------------------------------------------------
					
		  // Check if data identifiers match...
			try
			{
				dataIdentifierRequest = pRequestParameters.getItemByName("Param_RecorDataIdent").getValue().getValueAsString();
			}
			catch(MCDException mcde)
			{
				logger.error("Error getting data identifier of request (Param_RecorDataIdent).");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			try
			{
				dataIdentifierResponse = pResponseParameters.getItemByName("Param_RecorDataIdent").getValue().getValueAsString();
			}
			catch(MCDException mcde)
			{
				logger.error("Error getting data identifier of response (Param_RecorDataIdent).");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
				
			// Check if data of response matches request...
			if( !(dataIdentifierResponse.equals(dataIdentifierRequest)) )
			{
				logger.error("data of response does NOT match request: " + dataIdentifierRequest + " / " + dataIdentifierResponse);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			
			// Get structure/table of the data record...
			try
			{
					// The response identifier, already confirmed equal to the request identifier,
					// selects the matching row of the Param_DataRecor table.
					param_dataRecord = this.vendorSpecific.getTableStructParameterByTableKeyValue(pResponseParameters, "Param_DataRecor", dataIdentifierResponse);
			}
			catch(MCDException mcde)
			{
				logger.error("Error getting data record of response (Param_DataRecor).");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			
			// Extract parameters of corresponding row from table/structure
			try
			{
				params_tableRow = param_dataRecord.getParameters();
			}
			catch(MCDException mcde)
			{
				logger.error("Error getting parameters of data record.");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			
			// Only the FDS_project_data record is handled. Any other identifier that passed the
			// request/response match still ends as ERROR.
			if(dataIdentifierResponse.equals("FDS_project_data"))
			{
				currentJobStatus = this.handleDataRecordEcuIdentificationFdsProjecData(params_tableRow);
			}
			else
			{
				// Data identifier is unknown!
				logger.error("*** UNKNOWN dataIdentifier ***: " + dataIdentifierResponse);
				currentJobStatus = JobStatus.ERROR;
			}
			
			// ----------------------------------------------------------------------------------------
			logger.trace("Leaving handlePositiveServiceResponseReadDataByIdentifierEcuIdentification(...).");
			return currentJobStatus;
			
		} // protected JobStatus handlePositiveServiceResponseReadDataByIdentifierEcuIdentification(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte pResponsePdu[])

	   // --------------------------------------------------------------------------------------------
	
		protected JobStatus handleDataRecordEcuIdentificationFdsProjecData(MCDResponseParameters pResponseParametersDataRecord)
		{
			// Stores the ECU's FDS project id and key type. A failure to read either field returns
			// EXCEPTION_CAUGHT, and if the key type read fails the project id has already been
			// stored.
			JobStatus currentJobStatus = JobStatus.NO_ERROR;
			byte tmpFdsProjectId[] = null;
			String keyType = null;
			
			// ----------------------------------------------------------------------------------------
			logger.trace("Entering handleDataRecordEcuIdentificationFdsProjecData(...).");
			// ----------------------------------------------------------------------------------------

			try
			{
				tmpFdsProjectId = pResponseParametersDataRecord.getItemByName("Param_FDSProjeID").getValue().getBytefield();
			}
			catch(MCDException mcde)
			{
				logger.error("Error getting FDS project ID (Param_FDSProjeID).");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			// The project id byte field is folded into a long and kept in fdsProjectIdEcu for
			// later use by this job.
			fdsProjectIdEcu = Conversions.byteArray2Long(tmpFdsProjectId);
			logger.info("FDS project ID (dec): " + fdsProjectIdEcu);
			
			try
			{
				keyType = pResponseParametersDataRecord.getItemByName("Param_KeyType").getValue().getValueAsString();
			}
			catch(MCDException mcde)
			{
				logger.error("Error getting key type (Param_KeyType).");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			// The key type text is mapped to a single letter: "development" becomes E and
			// "production" becomes S. An unknown type leaves fdsKeyTypeEcu at its previous value,
			// null if it was never set, and yields ERROR.
			if(keyType.equals("development"))
			{
				this.fdsKeyTypeEcu = "E";
			}
			else if(keyType.equals("production"))
			{
				this.fdsKeyTypeEcu = "S";
			}
			else
			{
				logger.error("*** UNKNOWN key type ***: " + keyType);
				currentJobStatus = JobStatus.ERROR;
			}
			// This line runs even after an unknown key type, so the log may show null or a stale
			// value.
			logger.info("FDS key type: " + fdsKeyTypeEcu);
			
			// ----------------------------------------------------------------------------------------
			logger.trace("Leaving handleDataRecordEcuIdentificationFdsProjecData(...).");
			return currentJobStatus;
		} // protected JobStatus handleDataRecordEcuIdentificationFdsProjecData(MCDResponseParameters pResponseParametersDataRecord)

	   // --------------------------------------------------------------------------------------------
	
		protected JobStatus handlePositiveServiceResponseDiagnosticSessionControl(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte pResponsePdu[])
		{
			// Requires the response session type to equal the requested one, then applies the
			// returned P2 and P2* timings.
			JobStatus currentJobStatus = JobStatus.NO_ERROR;
			String diagnosticSessionTypeRequest = null;
			String diagnosticSessionTypeResponse = null;
			long p2CanServer = 0;
			long p2StarCanServer = 0;
			String responseMessageString = null;
			
			// ----------------------------------------------------------------------------------------
			logger.trace("Entering handlePositiveServiceResponseDiagnosticSessionControl(...).");
			// ----------------------------------------------------------------------------------------
					
		  // Get diagnostic session types of request and response...
			try
			{
				diagnosticSessionTypeRequest = pRequestParameters.getItemByName("Param_DiagnSessiType").getValue().getValueAsString();
			}
			catch(MCDException mcde)
			{
				logger.error("Error getting diagnostic session type of request (Param_DiagnSessiType).");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			try
			{
				diagnosticSessionTypeResponse = pResponseParameters.getItemByName("Param_DiagnSessiType").getValue().getValueAsString();
			}
			catch(MCDException mcde)
			{
				logger.error("Error getting diagnostic session type of response (Param_DiagnSessiType).");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
				
			// Check if diagnosticSessionType matches...
			if( !(diagnosticSessionTypeResponse.equals(diagnosticSessionTypeRequest)) )
			{
				logger.error("diagnosticSessionType of response does NOT match request: " + diagnosticSessionTypeRequest + " / " + diagnosticSessionTypeResponse);
				return JobStatus.REQUEST_PARAMETER_MISMATCH;
			}

			// Extract current session timings...
			try
			{
				// If either timing cannot be read, the method returns NO_ERROR without touching
				// the current session timings. A missing timing is therefore tolerated, not
				// treated as a failure.
				p2CanServer = pResponseParameters.getItemByName("Param_StandTiminP2Serve").getValue().getUint32();
			}
			catch(MCDException mcde)
			{
				logger.error("Error reading Param_StandTiminP2Serve from response.");
				logger.logThrowable(mcde);
				logger.warn("Leaving session timings untouched since new timings could not be extracted from response!");
				return JobStatus.NO_ERROR;
			}
			logger.info("Current value of P2_CAN_Server is: " + p2CanServer + " ms.");
			
			try
			{
				p2StarCanServer = pResponseParameters.getItemByName("Param_ExtenTiminP2Serve").getValue().getUint32();
			}
			catch(MCDException mcde)
			{
				logger.error("Error reading Param_ExtenTiminP2Serve from response.");
				logger.logThrowable(mcde);
				logger.warn("Leaving session timings untouched since new timings could not be extracted from response!");
				return JobStatus.NO_ERROR;
			}
			logger.info("Current value of P2*_CAN_Server is: " + p2StarCanServer + " ms.");

			// The P2* cap only applies when the PDU API is not used. The ceiling is 65500 minus
			// the saved CAN transmission time, e.g. with a saved time of 500 any P2* above 65000
			// is clamped to 65000. A saved time of 0 gives a ceiling of 65500.
			if( !(this.isPduApiUsed) && (p2StarCanServer > (65500 - this.savedCanTransmissionTime)) )
			{
				// Limit P2* to the maximum timeout supported by the Softing EIDBSS firmware.
				logger.warn("Provided value of P2*_CAN_Server exceeds maximum timeout supported by Softing EIDBSS firmware (" + (65500 - this.savedCanTransmissionTime) + " ms)...");
				logger.warn("... limiting P2*_CAN_Server to maximum supported value.");
				// The int cast is harmless here because the result always fits, and it is widened
				// back to long on assignment.
				p2StarCanServer = (int) (65500 - this.savedCanTransmissionTime);
				logger.info("Current value of P2*_CAN_Server is now: " + p2StarCanServer + " ms.");
			}
			
			// Update session timings...
			try
			{
				// The timings are written into protocolParameterSet as held by this job. Any
				// non-success status it returns is passed straight back to the caller before the
				// trailing-data check runs.
				currentJobStatus = this.updateSessionTimings(this.protocolParameterSet, p2CanServer, p2StarCanServer);
			}
			catch(MCDException mcde)
			{
				logger.error("Error updating session timings.");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
	
			if(currentJobStatus != JobStatus.NO_ERROR)
			{
				return currentJobStatus;
			}
			
			// Check for additional data (OPTIONAL).
			if(pResponsePdu.length > 6)
			{
				// Response contains additional parameters.
				responseMessageString = Conversions.byteArray2String(pResponsePdu);
				logger.warn("Unexpected additional response parameters: " + responseMessageString);
			}
			
			// ----------------------------------------------------------------------------------------
			logger.trace("Leaving handlePositiveServiceResponseDiagnosticSessionControl(...).");
			return currentJobStatus;
		}	// protected JobStatus handlePositiveServiceResponseDiagnosticSessionControl(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte pResponsePdu[])

	   // --------------------------------------------------------------------------------------------
	
		protected JobStatus handlePositiveServiceResponseEcuReset(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte pResponsePdu[])
		{
			// Requires the response reset type to equal the requested one. No other content of the
			// response is checked.
			JobStatus currentJobStatus = JobStatus.NO_ERROR;
			String resetTypeRequest = null;
			String resetTypeResponse = null;
			String responseMessageString = null;
			
			// ----------------------------------------------------------------------------------------
			logger.trace("Entering handlePositiveServiceResponseEcuReset(...).");
			// ----------------------------------------------------------------------------------------
					
		  // Check if resetType matches...
			try
			{
				resetTypeRequest = pRequestParameters.getItemByName("Param_ResetType").getValue().getValueAsString();
			}
			catch(MCDException mcde)
			{
				logger.error("Error getting reset type of request (Param_ResetType).");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			try
			{
				resetTypeResponse = pResponseParameters.getItemByName("Param_ResetType").getValue().getValueAsString();
			}
			catch(MCDException mcde)
			{
				logger.error("Error getting reset type of response (Param_ResetType).");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			
			if( !(resetTypeResponse.equals(resetTypeRequest)) )
			{
				logger.error("resetType of response does NOT match request: " + resetTypeRequest + " / " + resetTypeResponse);
				return JobStatus.REQUEST_PARAMETER_MISMATCH;
			}
			
			// Check for additional data (OPTIONAL)...
			if(pResponsePdu.length > 2)
			{
				// Response contains additional parameters.
				responseMessageString = Conversions.byteArray2String(pResponsePdu);
				logger.warn("Unexpected additional response parameters: " + responseMessageString);
			}
			
			// ----------------------------------------------------------------------------------------
			logger.trace("Leaving handlePositiveServiceResponseEcuReset(...).");
			return currentJobStatus;
		}	// protected JobStatus handlePositiveServiceResponseEcuReset(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte pResponsePdu[])

	   // --------------------------------------------------------------------------------------------
	
		protected JobStatus handlePositiveServiceResponseWriteDataByIdentifier(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte pResponsePdu[])
		{
			// Requires the response to echo the requested record data identifier when its data
			// type can be compared.
			JobStatus currentJobStatus = JobStatus.NO_ERROR;
			int recordDataIdentifierDataType = -1;
			String recordDataIdentifierRequest = null;
			String recordDataIdentifierResponse = null;
			short recordDataIdentifierRequestRawValue = -1;
			short recordDataIdentifierResponseRawValue = -1;
			String responseMessageString = null;
			
			// ----------------------------------------------------------------------------------------
			logger.trace("Entering handlePositiveServiceResponseWriteDataByIdentifier(...).");
			// ----------------------------------------------------------------------------------------
					
		  // Determine data type of the record data identifier...
			try
			{
				recordDataIdentifierDataType = pRequestParameters.getItemByName("Param_RecorDataIdent").getValue().getDataType();
			}
			catch(MCDException mcde)
			{
				logger.error("Error getting data type of record data identifier of request (Param_RecorDataIdent).");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			// The comparison method depends on the MCD data type code of the request parameter.
			// Codes 1 and 14 are compared as text and code 11 as a raw value. Any other code skips
			// the identifier check entirely and falls through to the length check.
			switch(recordDataIdentifierDataType)
			{
				case 1:
				case 14:
					// Compare as text...
					try
					{
						recordDataIdentifierRequest = pRequestParameters.getItemByName("Param_RecorDataIdent").getValue().getValueAsString();
					}
					catch(MCDException mcde)
					{
						logger.error("Error getting record data identifier of request (Param_RecorDataIdent).");
						logger.logThrowable(mcde);
						return JobStatus.EXCEPTION_CAUGHT;
					}

					try
					{
						recordDataIdentifierResponse = pResponseParameters.getItemByName("Param_RecorDataIdent").getValue().getValueAsString();
					}
					catch(MCDException mcde)
					{
						logger.error("Error getting record data identifier of response (Param_RecorDataIdent).");
						logger.logThrowable(mcde);
						return JobStatus.EXCEPTION_CAUGHT;
					}
						
					// Check if recordDataIdentifier of response matches request...
					if( !(recordDataIdentifierResponse.equals(recordDataIdentifierRequest)) )
					{
						logger.error("recordDataIdentifier of response does NOT match request: " + recordDataIdentifierRequest + " / " + recordDataIdentifierResponse);
						return JobStatus.REQUEST_PARAMETER_MISMATCH;
					}
					break;
				case 11:
					// Compare as raw 16-bit value...
					try
					{
						// Only the low 16 bits are kept, so identifiers that differ only above bit
						// 15 compare equal. Values of 0x8000 and above become negative shorts, and
						// Integer.toHexString then logs them sign-extended, e.g. 0xF190 is logged
						// as FFFFF190.
						recordDataIdentifierRequestRawValue = (short) pRequestParameters.getItemByName("Param_RecorDataIdent").getValue().getUint32();
					}
					catch(MCDException mcde)
					{
						logger.error("Error getting record data identifier of request (Param_RecorDataIdent).");
						logger.logThrowable(mcde);
						return JobStatus.EXCEPTION_CAUGHT;
					}

					try
					{
						recordDataIdentifierResponseRawValue = (short) pResponseParameters.getItemByName("Param_RecorDataIdent").getValue().getUint32();
					}
					catch(MCDException mcde)
					{
						logger.error("Error getting record data identifier of response (Param_RecorDataIdent).");
						logger.logThrowable(mcde);
						return JobStatus.EXCEPTION_CAUGHT;
					}
						
					// Check if recordDataIdentifier of response matches request...
					if( recordDataIdentifierResponseRawValue != recordDataIdentifierRequestRawValue )
					{
						logger.error("recordDataIdentifier of response does NOT match request: 0x" + Integer.toHexString(recordDataIdentifierRequestRawValue).toUpperCase() + " / 0x" + Integer.toHexString(recordDataIdentifierResponseRawValue).toUpperCase());
						return JobStatus.REQUEST_PARAMETER_MISMATCH;
					}
					break;
				default:
					break;
			}
			
			
			// Check for additional data (OPTIONAL).
			if(pResponsePdu.length > 3)
			{
				// Response contains additional parameters.
				responseMessageString = Conversions.byteArray2String(pResponsePdu);
				logger.warn("Unexpected additional response parameters: " + responseMessageString);
			}
			
			// ----------------------------------------------------------------------------------------
			logger.trace("Leaving handlePositiveServiceResponseWriteDataByIdentifier(...).");
			return currentJobStatus;
			
		} // protected JobStatus handlePositiveServiceResponseWriteDataByIdentifier(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte pResponsePdu[])

	   // --------------------------------------------------------------------------------------------
	
	   
}
