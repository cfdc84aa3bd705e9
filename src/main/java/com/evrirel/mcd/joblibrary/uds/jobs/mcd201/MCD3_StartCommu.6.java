package com.evrirel.mcd.joblibrary.uds.jobs.mcd201;

import asam.d.MCDAccessKey;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDDiagService;
import asam.d.MCDException;
import asam.d.MCDJob;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDService;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractSingleEcuJobImpl;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

/**
 * Single-ECU job that evaluates the responses to its diagnostic services and jobs. It folds them
 * into one job status and feeds the session timings from a DiagnosticSessionControl response into
 * the protocol parameters.
 */
public class MCD3_StartCommu extends AbstractSingleEcuJobImpl
{
	/**
	 * Target of the session timing update in the DiagnosticSessionControl handler. It is null
	 * until something assigns it.
	 */
	protected MCDProtocolParameterSet protocolParameterSet = null;

	/**
     * Handles diagnostic responses.
     * 
     * @param pDiagComPrimitive (in) Reference to diagnostic element
     * @param pDiagComPrimitiveType (in) Type of diagnostic element
     * @param pDiagComPrimitiveShortName (in) Short name of diagnostic element
     * @param pRequest (in) Current diagnostic request
     * @param pRequestParameters (in) Request parameters of current diagnostic request
     * @param pRequestPdu (in) Request PDU from pRequest as byte array
     * @param pResponses (in) Received diagnostic responses.
     * 
     * @return Job status.
     */
    @Override
    protected AbstractJob.JobStatus handleResponses(MCDDiagComPrimitive pDiagComPrimitive,
    												int pDiagComPrimitiveType,
    												String pDiagComPrimitiveShortName,
													MCDRequest pRequest,
    												MCDRequestParameters pRequestParameters,
    												byte[] pRequestPdu,
    												MCDResponses pResponses)
    {
    	JobStatus currentJobStatus = JobStatus.NO_ERROR, currentStatus = JobStatus.NO_ERROR;
    	long numberOfResponses = 0;

    	logger.trace("Entering handleResponses(...).");

    	MCDResponse response = null;

    	try
    	{
    		// With zero responses the loop below does not run and the method returns NO_ERROR.
    		numberOfResponses = pResponses.getCount();
    	}
    	catch (MCDException mcde)
    	{
    		logger.debug("Error determining number of responses.");
    		logger.logThrowable(mcde);
    		return JobStatus.EXCEPTION_CAUGHT;
    	}
    	logger.debug("Number of responses: " + numberOfResponses);

		if ( (numberOfResponses > 1) &&
			 (dbLocationTypeOfLogicalLink != 258) &&
			 (dbLocationTypeOfLogicalLink == 257) )
		{
		}

		for (long i = 0; i < numberOfResponses; ++i)
		{
			try
			{
				response = pResponses.getItemByIndex(i);
			}
			catch (MCDException mcde)
			{
				logger.debug("Error getting response with index " + i + ".");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			// handleResponse() sets the field responseLocationAccessKey as a side effect. The
			// location check below reads that field, so this call must come before the check.
			currentStatus = handleResponse(pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu, response);
			
			// Only take over the status of responses received on the command recipient.
			if ( (responseLocationAccessKey.equals(dbLocationAccessKey)) ||
				 // Functional group (259): accept responses below the functional group's location.
				 ((dbLocationTypeOfLogicalLink == 259) &&
				  (responseLocationAccessKey.startsWith(dbLocationAccessKeyFunctionalGroup))) ||
				 // Base variant (258): accept responses below the base variant's location.
				 ((dbLocationTypeOfLogicalLink == 258) &&
				  (responseLocationAccessKey.startsWith(dbLocationAccessKeyBaseVariant))) )
			{
				currentJobStatus = currentStatus;
			}
			else
			{
				logger.debug("dbLocationOfLogicalLink of response        : " + responseLocationAccessKey);
				logger.debug("dbLocationOfLogicalLink of FUNCTIONAL-GROUP: " + dbLocationAccessKeyFunctionalGroup);
				logger.debug("dbLocationOfLogicalLink of LOGICAL-LINK    : " + dbLocationAccessKey);
			}
		}
		logger.trace("Leaving handleResponses(...).");
		return currentJobStatus;
    }


	/**
     * Handles a generic diagnostic response.
     * 
     * @param pDiagComPrimitive (in) Reference to diagnostic element
     * @param pDiagComPrimitiveType (in) Type of diagnostic element
     * @param pDiagComPrimitiveShortName (in) Short name of diagnostic element
     * @param pRequest (in) Current diagnostic request
     * @param pRequestParameters (in) Request parameters of current diagnostic request
     * @param pRequestPdu (in) Request PDU from pRequest as byte array
     * @param pResponse (in) Received diagnostic response.
     * 
     * @return Job status.
     */
	@Override
    protected AbstractJob.JobStatus handleResponse(MCDDiagComPrimitive pDiagComPrimitive,
												   int pDiagComPrimitiveType,
												   String pDiagComPrimitiveShortName,
												   MCDRequest pRequest,
												   MCDRequestParameters pRequestParameters,
												   byte[] pRequestPdu,
												   MCDResponse pResponse)
    {
    	JobStatus currentJobStatus = JobStatus.NO_ERROR;
    	MCDAccessKey accessKeyOfResponseLocation = null;
    	MCDResponseParameters responseParameters = null;

    	logger.trace("Entering handleResponse(...).");


		// On a DSA server, responses to jobs (types 1200 and 1197) are assigned the logical link's
		// own location instead of the location reported by the response. This applies only when
		// the MCD-3 (300) interface is not used.
		if ( (VendorSpecific.getServerVendor() == DServerVendor.DSA) &&
			 !isMcd300Interface &&
			 ((pDiagComPrimitiveType == 1200) ||
			  (pDiagComPrimitiveType == 1197)) )
		{
			// Jobs on a DSA server: use the location of the logical link.
			responseLocationAccessKey = dbLocationAccessKey;
		}
		else
		{
			try
			{
				accessKeyOfResponseLocation = pResponse.getAccessKeyOfLocation();
			}
			catch (MCDException mcde)
			{
				logger.debug("Error determining access key of response location.");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			
			// Without a location the response cannot be matched to a recipient, so it is reported
			// as ERROR rather than handled.
			if (accessKeyOfResponseLocation == null)
			{
				logger.debug("MCDResponse.getAccessKeyOfLocation() returned null!");
				return JobStatus.ERROR;
			}
			
			try
			{
				responseLocationAccessKey = accessKeyOfResponseLocation.getString();
			}
			catch (MCDException mcde)
			{
				logger.debug("Error getting string for access key of response location.");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
		}
		logger.debug("dbLocation of response: " + responseLocationAccessKey);
		
       	try
    	{
       		responseParameters = pResponse.getResponseParameters();
    	}
    	catch (MCDException mcde)
    	{
    		logger.error("Error getting response parameters.");
    		logger.logThrowable(mcde);
    		return JobStatus.EXCEPTION_CAUGHT;
    	}

    	// Types 1193, 1201 and 1202 are accepted but not evaluated, so they yield NO_ERROR. Any
    	// other type is an ERROR.
    	switch (pDiagComPrimitiveType)
    	{
	    	case 1190:  // hex service
	    	case 1198:  // service
	    		currentJobStatus = handleServiceResponse( (MCDDiagService) pDiagComPrimitive, 
	    												  pDiagComPrimitiveType,
	    												  pDiagComPrimitiveShortName,
	    												  pRequest,
	    												  pRequestParameters,
	    												  pRequestPdu,
	    												  pResponse,
	    												  responseParameters );
	    		break;
	    	case 1197:  // job
	    	case 1200:  // job
	    		currentJobStatus = handleJobResponse(  (MCDJob) pDiagComPrimitive,
							    	  pDiagComPrimitiveType,
							    	  pDiagComPrimitiveShortName,
									  pResponse,
	    							  responseParameters );
	    		break;
	    	case 1193:
	    	case 1201:
	    	case 1202:
	    		break;
	    	default:
	    		logger.error("Unexpected/unsupported type of diagComPrimitive: " + McdEnumDecoder.decodeMcdObjectType(pDiagComPrimitiveType));
	    		return JobStatus.ERROR;
    	}
		logger.trace("Leaving handleResponse(...).");
		return currentJobStatus;
	} // handleResponse(...)


    /**
     * Handles a response diagnostic service, any standard or Hex service.
     * 
     * @param pDiagService (in)
     * @param pDiagComPrimitiveType (in)
     * @param pServiceShortName (in)
     * @param pRequest (in)
     * @param pRequestParameters (in)
     * @param pRequestPdu (in)
     * @param pResponse (in)
     * @param pResponseParameters (in)
     * @return Job status.
     */
	@Override
    protected AbstractJob.JobStatus handleServiceResponse(MCDDiagService pDiagService,
			  											  int pDiagComPrimitiveType,
			  											  String pServiceShortName,
			  											  MCDRequest pRequest,
			  											  MCDRequestParameters pRequestParameters,
			  											  byte[] pRequestPdu,
			  											  MCDResponse pResponse,
			  											  MCDResponseParameters pResponseParameters)
    {
    	JobStatus currentJobStatus = JobStatus.NO_ERROR;
    	MCDValue responseMessage = null;
    	byte[] responsePdu = null;
		int responseState = -1;

    	logger.trace("Entering handleServiceResponse(...).");

    	try
    	{
			responseMessage = pResponse.getResponseMessage();
			responsePdu = responseMessage.getBytefield();
			// A hex service response (1190) carries more than the PDU. It is reduced to the bare
			// PDU here, so the logging and the PDU-based state check below see only the PDU.
			if (pDiagComPrimitiveType == 1190)
			{
				// Extract only the PDU from the hex service response. 
				responsePdu = vendorSpecific.extractHexResponsePdu(responsePdu);
			}
	    	logger.debug("Response PDU: " + Conversions.byteArray2String(responsePdu));
	    	// The bus trace line is only built when the log level is TRACE or finer, so the string
	    	// work is skipped otherwise.
	    	if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0)
	    	{
	    		// The literal " <- [   " is 8 characters long. The method keeps 8 minus the number
	    		// of hex digits of the length, so the bracketed length field always has the same
	    		// width. For example, a 26-byte PDU has hex length "1A", which keeps 6 characters,
	    		// giving " <- [ 1A] ".
	    		logger.busTrace(getCurrentJobRuntimeAsString() + 
			    				" <- [   ".substring(0, 8-Integer.toHexString(responsePdu.length).length()) + 
			    				Integer.toHexString(responsePdu.length).toUpperCase() + "] " +
			    				Conversions.byteArray2String(responsePdu));
	    	}
    	}
    	catch (MCDException mcde)
    	{
    		logger.debug("Error getting response message.");
    		logger.logThrowable(mcde);
    		return JobStatus.EXCEPTION_CAUGHT;
    	}

    	// Only non-hex services get a state from the server. For hex services the state is derived
    	// by comparing the request PDU with the response PDU.
    	if (pDiagComPrimitiveType != 1190)
    	{
			try
			{
				responseState = pResponse.getState();
			}
			catch (MCDException mcde)
			{
				logger.debug("Error determining response state.");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
    	}
    	else
    	{
    		// Hex service response: state is derived from the PDUs
			responseState = vendorSpecific.determineResponseStateFromPdus(pRequestPdu, responsePdu);
    	}
		// 26625 and 26626 are the positive and negative states. Any other state, including the
		// initial -1, gives ERROR.
		switch (responseState)
		{
			case 26625:  // positive
		      	logger.debug("Response is positive.");
				// Only a standard service (1198) is routed through the database-based handler. A
				// positive hex service response goes to the PDU-based handler instead.
				if (pDiagComPrimitiveType == 1198)
				{
					currentJobStatus = handlePositiveServiceResponse(  (MCDService) pDiagService,
																	   pServiceShortName,
																	   pRequestParameters,
																	   pRequestPdu,
		    										  			       pResponse,
		    										  			       pResponseParameters,
		    										  			       responsePdu );
				}
				else
				{
					currentJobStatus = handlePositiveHexServiceResponse(pRequestPdu, responsePdu);
				}
        		break;
			case 26626:  // negative
		      	logger.debug("Response is negative.");
				currentJobStatus = handleNegativeServiceResponse( pDiagComPrimitiveType,
				 		   										  pResponse,
				 		   										  pResponseParameters,
				 		   										  responsePdu );
        		break;
			default:
	    		logger.error("Invalid MCDResponseState: " + McdEnumDecoder.decodeMcdResponseState(responseState));
				currentJobStatus = JobStatus.ERROR;
		}
		
		logger.trace("Leaving handleServiceResponse(...).");
		return currentJobStatus;
	} // handleServiceResponse(...)


    /**
	 * Handles the response to a job.
	 * 
	 * @param pJob
	 * @param pDiagComPrimitiveType
	 * @param pJobShortName
	 * @param pResponse
	 * @param pResponseParameters
	 * @return Job status.
	 */
	@Override
    protected AbstractJob.JobStatus handleJobResponse(MCDJob pJob,
			  										  int pDiagComPrimitiveType,
			  										  String pJobShortName,
			  										  MCDResponse pResponse,
			  										  MCDResponseParameters pResponseParameters)
	{
    	JobStatus currentJobStatus = JobStatus.NO_ERROR;
		int responseState = -1;

    	logger.trace("Entering handleJobResponse(...).");

    	if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0)
    	{
    		logger.busTrace("");
    		// The trace file name is derived from the job name. For example, "SinglJob_WriteFinge"
    		// points to "MCD3_WriteFinge_*.asc". Only the first "SinglJob_" is replaced.
    		logger.busTrace("See " + pJobShortName.replaceFirst("SinglJob_", "MCD3_") + "_*.asc for trace of " + pJobShortName + ".");
    		logger.busTrace("");
    	}

    	try
    	{
			responseState = pResponse.getState();
    	}
		catch (MCDException mcde)
		{
			logger.debug("Error determining response state.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		// States other than positive or negative, including the initial -1, give ERROR.
		switch (responseState)
		{
			case 26625:  // positive
		      	logger.debug("Response is positive.");
				currentJobStatus = handlePositiveJobResponse(pJob, pJobShortName, pResponse, pResponseParameters);
        		break;
			case 26626:  // negative
		      	logger.debug("Response is negative.");
        		currentJobStatus = handleNegativeJobResponse(pJob, pJobShortName, pResponse, pResponseParameters);
        		break;
			default:
	    		logger.error("Invalid MCDResponseState: " + McdEnumDecoder.decodeMcdResponseState(responseState));
				currentJobStatus = JobStatus.ERROR;
		}

		logger.trace("Leaving handleJobResponse(...).");
		return currentJobStatus;
	} // handleJobResponse(...)


    /**
     * Handles a positive job response.
     * 
     * @param pJob (in)
     * @param pJobShortName (in)
     * @param pResponse (in)
     * @param pResponseParameters (in)
     * @return Job status
     */
    @Override
    protected AbstractJob.JobStatus handlePositiveJobResponse(MCDJob pJob,
			  													String pJobShortName,
			  													MCDResponse pResponse,
			  													MCDResponseParameters pResponseParameters)
    {
    	JobStatus currentJobStatus = JobStatus.NO_ERROR;

    	logger.trace("Entering handlePositiveJobResponse(...).");
    	
    	// Only the job "SinglJob_WriteFinge" is evaluated. A positive response to any other job is
    	// reported as ERROR.
    	if (pJobShortName.equals("SinglJob_WriteFinge"))
    	{
    		currentJobStatus = handlePositiveJobResponseWriteFingerprint(pResponseParameters);
    	}
    	else
    	{
    		logger.error("*** UNKNOWN job ***: " + pJobShortName);
    		currentJobStatus = JobStatus.ERROR;
    	}

    	logger.trace("Leaving handlePositiveJobResponse(...).");
    	return currentJobStatus;
    } // handlePositiveJobResponse(...)


    /**
     * Handles a positive service response.
     * This method routes the response to the individual methods for all implemented services.
     * 
     * @param pService 
     * @param pServiceShortName
     * @param pRequestParameters
     * @param pRequestPdu 
     * @param pResponse 
     * @param pResponseParameters
     * @param pResponsePdu
     * @return Job status.
     */
    @Override
    protected AbstractJob.JobStatus handlePositiveServiceResponse(MCDService pService, 
																  String pServiceShortName,
																  MCDRequestParameters pRequestParameters,
																  byte[] pRequestPdu,
																  MCDResponse pResponse,
																  MCDResponseParameters pResponseParameters, 
    															  byte[] pResponsePdu)
    {
    	JobStatus currentJobStatus = JobStatus.NO_ERROR;
    	long numberOfResponseParameters = 0;
    	String responseMessageString = null;
    	byte responseServiceIdentifier = 0;
    	byte requestServiceIdentifier = 0;
    	
    	logger.trace("Entering handlePositiveServiceResponse(...).");

    	// This check guarantees that byte 0 exists before it is read as the service id.
    	if (pResponsePdu.length < 1)
    	{
    		logger.error("Error getting response service id from response with length of " + pResponsePdu.length + " bytes.");
    		return JobStatus.ERROR;
    	}
    	
    	// Get expected response service id from response PDU, it's corresponding request service id and confirm that it really is a positive response.
    	responseServiceIdentifier = pResponsePdu[0];
    	// A positive response id has bit 0x40 set. The request id is recovered by subtracting
    	// 0x40. For example, 0x50 gives 0x10 and 0x6E gives 0x2E. The switch compares signed
    	// bytes, so ids of 0x80 and above appear as negative case labels.
    	if ( (responseServiceIdentifier & 0x40 & 0xFF) == 0)
    	{
    		logger.error("The extracted response service id (0x" + Conversions.byteArray2String(new byte[] {responseServiceIdentifier}) + ") is not a positive response service identifier!");
    		return JobStatus.EXCEPTION_CAUGHT;
    	}
    	requestServiceIdentifier = (byte) (responseServiceIdentifier - 0x40);
    	
    	try
    	{
    		numberOfResponseParameters = pResponseParameters.getCount();
    	}
    	catch (MCDException mcde)
    	{
    		logger.error("Error determining number of response parameters.");
    		logger.logThrowable(mcde);
    		return JobStatus.EXCEPTION_CAUGHT;
    	}

    	// A response with no database parameters is only logged and still returns NO_ERROR,
    	// whatever its service id.
    	if (numberOfResponseParameters == 0)
    	{
    		responseMessageString = Conversions.byteArray2String(pResponsePdu);
    		logger.warn("Ignoring response since it is not covered by a database response: " + responseMessageString);
    	}
    	else switch (requestServiceIdentifier)
		{
			case 0x10:  // DiagnosticSessionControl
    			currentJobStatus = handlePositiveServiceResponseDiagnosticSessionControl(pRequestParameters, pResponseParameters, pResponsePdu);
    			break;
    		case -78:
    			currentJobStatus = handlePositiveServiceResponseReadByIdentifier(pResponseParameters, pResponsePdu);
    			break;
    		case 0x2E:  // WriteDataByIdentifier
    			currentJobStatus = handlePositiveServiceResponseWriteDataByIdentifier(pResponseParameters, pResponsePdu);
    			break;
    		default:
    			logger.error("*** UNKNOWN service ***: " + pServiceShortName);
    			currentJobStatus = JobStatus.ERROR;
		}

    	logger.trace("Leaving handlePositiveServiceResponse(...).");
    	return currentJobStatus;
    } // handlePositiveServiceResponse(...)
	
    
	/**
	 * Handles a positive response to a DiagnosticSessionControl (0x10) request.
	 * 
	 * @param pRequestParameters
	 * @param pResponseParameters
	 * @param pResponsePdu
	 * @return Job status.
	 */
	protected AbstractJob.JobStatus handlePositiveServiceResponseDiagnosticSessionControl(MCDRequestParameters pRequestParameters,
																						  MCDResponseParameters pResponseParameters,
																						  byte[] pResponsePdu)
	{
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		String diagnosticSessionTypeRequest = null, diagnosticSessionTypeResponse = null;
		int p2CanServer = 0, p2StarCanServer = 0;
		String responseMessageString = null;
		
		logger.trace("Entering handlePositiveServiceResponseDiagnosticSessionControl(...).");

		try
		{
			// getItemByName() and getValue() are chained without null checks. Only an MCDException
			// is turned into EXCEPTION_CAUGHT here.
			diagnosticSessionTypeRequest = pRequestParameters.getItemByName("Param_DiagnSessiType").getValue().getValueAsString();
		}
		catch (MCDException mcde)
		{
			logger.error("Error getting diagnostic session type of request ( Param_DiagnSessiType ).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		
		try
		{
			diagnosticSessionTypeResponse = pResponseParameters.getItemByName("Param_DiagnSessiType").getValue().getValueAsString();
		}
		catch (MCDException mcde)
		{
			logger.error("Error getting routine control type of response ( Param_DiagnSessiType ).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		// The session type echoed in the response must equal the requested one. Otherwise the
		// timings are not applied and REQUEST_PARAMETER_MISMATCH is returned.
		if (!(diagnosticSessionTypeResponse.equals(diagnosticSessionTypeRequest)))
		{
			logger.error("diagnosticSessionType of response does NOT match request: " + diagnosticSessionTypeRequest + " / " + diagnosticSessionTypeResponse);
			return JobStatus.REQUEST_PARAMETER_MISMATCH;
		}
		
		try
		{
			// If reading this parameter fails, the error is logged and 0 is kept. Processing
			// continues, so 0 ms is passed on as the P2 value. The uint32 value is narrowed to
			// int.
			p2CanServer = (int) pResponseParameters.getItemByName("Param_StandTiminP2Serve").getValue().getUint32();
		}
		catch (MCDException mcde)
		{
			logger.error("Error reading Param_StandTiminP2Serve from response.");
			logger.logThrowable(mcde);
		}
		logger.info("Current value of P2_CAN_Server is: " + p2CanServer + " ms.");

		try
		{
			// Same handling as P2. A failed read leaves 0 ms, and processing goes on.
			p2StarCanServer = (int) pResponseParameters.getItemByName("Param_ExtenTiminP2Serve").getValue().getUint32();
		}
		catch (MCDException mcde)
		{
			logger.error("Error reading Param_ExtenTiminP2Serve from response.");
			logger.logThrowable(mcde);
		}
		// Values above 65500 ms are capped. For example, 70000 ms is sent on as 65500 ms, while
		// 65500 ms itself passes unchanged.
		if (p2StarCanServer > 65500)
		{
			logger.warn("Received P2*_CAN_Server is: " + p2StarCanServer + " ms.");
			logger.warn("Limiting P2*_CAN_Server to maximum of value supported by EIDBSS firmware: 65500 ms.");  
			p2StarCanServer = 65500;
		}
		else
		{
			logger.info("Current value of P2*_CAN_Server is: " + p2StarCanServer + " ms.");
		}

		// This uses the field protocolParameterSet, which is null unless it is set elsewhere. The
		// status returned here becomes the method's result unless a later step returns early.
		currentJobStatus = updateSessionTimings(protocolParameterSet, p2CanServer, p2StarCanServer);

		// A longer PDU only triggers a warning. The status from the timing update is kept.
		if (pResponsePdu.length > 6)
		{
			responseMessageString = Conversions.byteArray2String(pResponsePdu);
			logger.warn("Unexpected additional response parameters: " + responseMessageString);
		}
		
		logger.trace("Leaving handlePositiveServiceResponseDiagnosticSessionControl(...).");
		return currentJobStatus;
	} // handlePositiveServiceResponseDiagnosticSessionControl(...)


	/**
	 * Handles a positive response to a ReadByIdentifier request.
	 * Currently this is not yet implemented.
	 * 
	 * @param pResponseParameters
	 * @param pResponsePdu
	 * @return NO_ERROR
	 */
	protected AbstractJob.JobStatus handlePositiveServiceResponseReadByIdentifier(MCDResponseParameters pResponseParameters,
																				  byte[] pResponsePdu)
	{
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		String responseMessageString = null;
		
		logger.trace("Entering handlePositiveServiceResponseReadByIdentifier(...).");

		// Extra bytes are only logged. This method always returns NO_ERROR.
		if (pResponsePdu.length > 6)
		{
			responseMessageString = Conversions.byteArray2String(pResponsePdu);
			logger.warn("Unexpected additional response parameters: " + responseMessageString);
		}

		logger.trace("Leaving handlePositiveServiceResponseReadByIdentifier(...).");
		return currentJobStatus;
	} // handlePositiveServiceResponseReadByIdentifier(...)


	/**
	 * Handles a positive response to a WriteDataByIdentifier (0x2E) request.
	 * Currently this is not yet implemented.
	 * 
	 * @param pResponseParameters
	 * @param pResponsePdu
	 * @return NO_ERROR
	 */
	protected AbstractJob.JobStatus handlePositiveServiceResponseWriteDataByIdentifier(MCDResponseParameters pResponseParameters,
																					   byte[] pResponsePdu)
	{
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		String responseMessageString = null;
		
		logger.trace("Entering handlePositiveServiceResponseWriteDataByIdentifier(...).");

		// Extra bytes are only logged. This method always returns NO_ERROR.
		if (pResponsePdu.length > 4)
		{
			responseMessageString = Conversions.byteArray2String(pResponsePdu);
			logger.warn("Unexpected additional response parameters: " + responseMessageString);
		}

		logger.trace("Leaving handlePositiveServiceResponseWriteDataByIdentifier(...).");
		return currentJobStatus;
	} // handlePositiveServiceResponseWriteDataByIdentifier(...)


	/**
	 * Handles a positive response to a call of the write fingerprint job.
	 * 
	 * @param pResponseParameters (in)
	 * @return Job status.
	 */
	protected AbstractJob.JobStatus handlePositiveJobResponseWriteFingerprint(MCDResponseParameters pResponseParameters)
	{
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		String jobCompletionStatusWriteFingerprint = null;

		logger.trace("Entering handlePositiveJobResponseWriteFingerprint(...).");
		
		try
		{
			jobCompletionStatusWriteFingerprint = pResponseParameters.getItemByName("OPA_JobComplStatu").getValue().getValueAsString();
		}
		catch (MCDException mcde)
		{
			logger.error("Error getting job completion status ( OPA_JobComplStatu ).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		
		logger.info("Completion status of writing fingerprint is: " + jobCompletionStatusWriteFingerprint + ".");
		// Success is recognised only by an exact, case-sensitive match of this text. Any other
		// completion text gives ERROR_WRITING_FINGERPRINT.
		if (jobCompletionStatusWriteFingerprint.equals("Job completed successfully"))
		{
			currentJobStatus = JobStatus.NO_ERROR;
		}
		else
		{
			currentJobStatus = JobStatus.ERROR_WRITING_FINGERPRINT;
		}
		
		logger.trace("Leaving handlePositiveJobResponseWriteFingerprint(...).");
		return currentJobStatus;
	} // handlePositiveJobResponseWriteFingerprint(...)

} // class MCD3_StartCommu
