package com.evrirel.mcd.joblibrary2.jobs.impl;

import asam.d.MCDAccessKey;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDDiagService;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDJob;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDService;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob.JobStatus;
import com.evrirel.mcd.joblibrary2.uds.NegativeResponseCode;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

public class MCD3_PreDataSet extends AbstractSingleEcuJobImpl {

	// Attributes and functions concerning execution of MCD3 Diag Primitives...
	
    /**
     * Handles the result for given diagComPrimitive. Checks for errors
     * contained in the result and evaluates its responses if the result does
     * not contain an error code indicating that no responses have to be
     * evaluated.<br/><br/>
     * Some errors are only logged and the responses of the result are
     * interpreted anyway in
     * {@link #handleServiceResponse(MCDDiagService, int, String, MCDRequest, MCDRequestParameters, byte[], MCDResponse, MCDResponseParameters)}
     * respectively
     * {@link #handleJobResponse(MCDJob, int, String, MCDResponse, MCDResponseParameters)}.<br/><br/>
     * If the result has an error and the PDU API is not used, communication
     * is stopped first and then started again.
     * 
     * @param pDiagComPrimitive
     *            diagComPrimitive that was executed for which the result should
     *            be handled
     * @param pDiagComPrimitiveType
     *            type of diagComPrimitive that was executed
     * @param pDiagComPrimitiveShortName
     *            short name of diagComPrimitive that was executed
     * @param pRequest
     *            request that was executed or given as parameter
     * @param pRequestParameters
     *            MCDRequestParameters given as parameter to diagComPrimitive's
     *            executeSync(...) method
     * @param pRequestPdu
     *            PDU of the request that was executed
     * @param pResult
     *            result that should be handled
     * @return JobStatus containing the result status of executing the handled
     *         result
     */
    @Override
    protected JobStatus handleResult(MCDDiagComPrimitive pDiagComPrimitive,
            int pDiagComPrimitiveType, String pDiagComPrimitiveShortName,
            MCDRequest pRequest, MCDRequestParameters pRequestParameters,
            byte[] pRequestPdu, MCDResult pResult) {

        // Stays NO_ERROR unless an error branch or the response evaluation below replaces it, so
        // an ignored error still ends as NO_ERROR.
        JobStatus currentJobStatus = JobStatus.NO_ERROR;

        boolean isPositiveResponseSuppressed = false;

        boolean resultHasError = false;
        boolean handleResponses = true;
        MCDError error = null;
        
        int resultType = -1;
        
        MCDResponses responses = null;

        logger.trace("Entering handleResult(...).");
        
        // determine if result has an error (e.g. timeout occurred)... 
        try {
        	// Any failure to query the result ends the method with EXCEPTION_CAUGHT before
        	// responses are read or communication is restarted.
        	resultHasError = pResult.hasError();
		} catch (MCDException mcde) {
			logger.debug("Error determining if result has an error.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
        
        // in case of a service or a hex service determine if request has
        // parameter to suppress positive response
        if (pDiagComPrimitiveType == 1198 || pDiagComPrimitiveType == 1190) {
            isPositiveResponseSuppressed = isPositiveResponseSuppressed(pDiagComPrimitiveType, pRequestParameters);
        }
            
        // handle result with error...
        if (resultHasError) {
        	// Evaluation is off by default once an error is present; only the interpretation-error
        	// branches turn it back on. The final else branch may still evaluate the responses
        	// itself.
        	handleResponses = false;
            logger.debug("Result has error.");
            try {
				error = pResult.getError();
			} catch (Exception e) {
				logger.debug("Error getting error from result.");
				logger.logThrowable(e);
				return JobStatus.EXCEPTION_CAUGHT;
			}
            
            // The ignore branches below apply only to services with a suppressed positive
            // response, where a missing reply is expected. Each applies only to one combination of
            // PDU API use, MCD 3.00 interface, error code and vendor code, and leaves the job
            // status at NO_ERROR.
            if (pDiagComPrimitiveType == 1198 &&
					this.isPduApiUsed && 
					!this.isMcd300Interface && 
					isPositiveResponseSuppressed && 
            		(error.getCode() == 53392 && error.getVendorCode() == 259)) {
                logger.debug("Ignoring P2 timeout since positive response has been suppressed.");
            } else if (pDiagComPrimitiveType == 1198 && 
					this.isPduApiUsed && 
					!this.isMcd300Interface && 
					isPositiveResponseSuppressed && 
					(error.getCode() == 53327 && error.getVendorCode() == 5074)) {
                logger.debug("Ignoring P2 timeout since positive response has been suppressed.");
            } else if (pDiagComPrimitiveType == 1198 && 
					this.isPduApiUsed && 
					!this.isMcd300Interface && 
					isPositiveResponseSuppressed && 
					(error.getCode() == 53315 && error.getVendorCode() == 20480)) {
                logger.debug("Ignoring P2 timeout since positive response has been suppressed.");
            } else if (pDiagComPrimitiveType == 1198 && 
					!this.isPduApiUsed && 
					!this.isMcd300Interface && 
					isPositiveResponseSuppressed && 
					(error.getCode() == 53327 && error.getVendorCode() == 19)) {
            	logger.debug("Ignoring P2 timeout since positive response has been suppressed.");
            } else if (pDiagComPrimitiveType == 1198 && 
					this.isPduApiUsed && 
					this.isMcd300Interface && 
					isPositiveResponseSuppressed && 
					(error.getCode() == 53327 && error.getVendorCode() == 5074)) {
                logger.debug("Ignoring error (probably caused by unexpected positive response) since positive response has been suppressed.");
            } else if (pDiagComPrimitiveType == 1198 && 
					this.isPduApiUsed && 
					this.isMcd300Interface && 
					isPositiveResponseSuppressed && 
					(error.getCode() == 53315 && error.getVendorCode() == 1313)) {
                logger.debug("Ignoring error (probably caused by unexpected positive response) since positive response has been suppressed.");
            } else if (error.getCode() == 53327 && 
            		   error.getVendorCode() == 257) {
            	logger.warn("CAN communication disturbed - probably error frames on bus!");
                logger.logMcdError(error);
                currentJobStatus = JobStatus.COMMUNICATION_DISTURBED;
            } else if (error.getCode() == 53327 &&
            		   error.getVendorCode() == 20) {
                        
                logger.warn("CAN communication disturbed - probably error frames on bus!");
                logger.logMcdError(error);
                currentJobStatus = JobStatus.COMMUNICATION_DISTURBED;
            } else if (error.getCode() == 53327 && 
            		   (error.getVendorCode() == 17 ||
            		    error.getVendorCode() == 25 ||
            		    error.getVendorCode() == 26 ||
            		    error.getVendorCode() == 42 || 
            		    error.getVendorCode() == 47)) {
                logger.warn("Wrong battery voltage detected - probably due to an interruption of clamp 30 or 15!");
                logger.logMcdError(error);
                currentJobStatus = JobStatus.WRONG_UBATT_DETECTED;
            } else if(error.getCode() == 53327 && 
	       		 error.getVendorCode() == 27) {
                logger.warn("EDIC interface deadlock error detected - aborting execution!");
                logger.logMcdError(error);
                currentJobStatus = JobStatus.ERROR;
            } else if((error.getCode() == 53327 && error.getVendorCode() == 16) || 
            		  (error.getCode() == 53315 && error.getVendorCode() == 16)) {
            	logger.warn("Command refused by EDIC interface - aborting execution!");
                logger.logMcdError(error);
                currentJobStatus = JobStatus.ERROR;
            } else if (error.getCode() == 59921 ||
            		   error.getCode() == 59925 ||
            		   error.getCode() == 59920 ||
            		   error.getCode() == 53385 ||
            		   error.getCode() == 53272 ||
            		   error.getCode() == 53273 ||
            		   error.getCode() == 53274 ||
            		   error.getCode() == 53426 ||
            		   error.getCode() == 58644
            		   ||
	            	   (error.getCode() == 53327 &&
	            		(
	            		   (isPduApiUsed && 
	            		    (error.getVendorCode() == 262 ||
	            		     (isMcd300Interface &&
	            		      VendorSpecific.getServerVendor().equals(DServerVendor.DSA) &&
	            		      error.getVendorCode() == 5072))) ||
	            		    (!isPduApiUsed && error.getVendorCode() == 13)
	            		   )
	            	  ) || 
	            	  (error.getCode() == 53315 && 
	            			  isMcd300Interface && 
	            			  VendorSpecific.getServerVendor().equals(DServerVendor.DSA) &&
	            			  error.getVendorCode() == 6164)) {
                logger.warn("Communication to VCI lost (possibly due to voltage drop) - aborting execution!");
                logger.logMcdError(error);
                logger.error(" --------------------------------------------");
                logger.error("/                                            \\");
                logger.error("| V C I   C O N N E C T I O N   L O S T  :-( |");
                logger.error("\\                                            /");
                logger.error(" --------------------------------------------");
                logger.error("                         /\\");
                logger.error("  ___[\\______/^^^^^^^\\__/) o-)__");
                logger.error(" |\\__[=======______//________)__\\");
                logger.error(" \\|_______________//____________|");
                logger.error("     |||         //       |||");
                logger.error("     |||         @.       |||");
                logger.error("      ||          .        ||");
                currentJobStatus = JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED;
            } else if (VendorSpecific.getServerVendor().equals(DServerVendor.SOFTING) &&
            		   error.getCode() == 49192) {
            	logger.warn("Interpretation errors occurred anywhere in the result... continuing result evaluation anyway.");
                logger.logMcdError(error);
                handleResponses = true;
            } else if (VendorSpecific.getServerVendor().equals(DServerVendor.DSA) &&
  				   	   error.getCode() == 58649) {
            	logger.warn("Interpretation errors occurred anywhere in the result... continuing result evaluation anyway.");
                logger.logMcdError(error);
                handleResponses = true;
            } else if (VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS) &&
				   	   error.getCode() == 53315 && 
				   	   error.getVendorCode() == 12378) {
            	logger.warn("Interpretation errors occurred anywhere in the result... continuing result evaluation anyway.");
                logger.logMcdError(error);
                handleResponses = true;
            } else {
                logger.logMcdError(error);
                // With error code 49152 nothing more is done: the status stays NO_ERROR, no
                // responses are evaluated and communication is not restarted.
                if (error.getCode() != 49152) {
                    if (this.isPduApiUsed && 
                            error.getCode() == 53327 &&
                            error.getVendorCode() == 5076) {
                        currentJobStatus = JobStatus.ERROR;
                        this.setJobInfo("ERROR: No result received from called job!");
                    } else if (VendorSpecific.getServerVendor() == DServerVendor.SOFTING && 
                            error.getCode() != 49192 || 
                            VendorSpecific.getServerVendor() == DServerVendor.DSA && 
                            error.getCode() != 53315 && 
                            error.getVendorCode() != 6230) {
                        currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
                    } else {
                        // evaluate the responses of the result anyway...
                        logger.debug("Result for diagComPrimitive: " + pDiagComPrimitiveShortName);
                        try {
                            resultType = pResult.getType();
                        } catch (MCDException mcde) {
                            logger.debug("Error determining type of result.");
                            logger.logThrowable(mcde);
                            return JobStatus.EXCEPTION_CAUGHT;
                        }
                        logger.debug("Result is of type: " + McdEnumDecoder.decodeMcdResultType(resultType));
                        
                        // A result of type eREQUEST (1793) holds no response. It counts as no
                        // response from the target unless the positive response was suppressed.
                        if (resultType == 1793) {
                            logger.debug("Omitting evaluation of responses for MCDResultType.eREQUEST.");
                            
                            if (!isPositiveResponseSuppressed) {
                                currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
                            }
                        } else {
                            try {
                                responses = pResult.getResponses();
                            } catch (MCDException mcde) {
                                logger.debug("Error getting responses from result.");
                                logger.logThrowable(mcde);
                                return JobStatus.EXCEPTION_CAUGHT;
                            }
                            
                            currentJobStatus = handleResponses(pDiagComPrimitive, pDiagComPrimitiveType, 
                                    pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu, responses);
                            logger.debug("job status after handleResponses(): " + currentJobStatus);
                        }
                    }
                }
            }
            
            // Runs after the error has been classified, for every error branch including the
            // ignored ones, as long as the PDU API is not used and the code is not 49152. Stop is
            // always run before start.
            if (!this.isPduApiUsed) {
                logger.debug("Restarting communication after timeout.");
                if (error.getCode() != 49152) {
                	this.executeDiagComPrimitiveSync(this.logicalLink, this.stopCommunication, 1, false);
	                this.executeDiagComPrimitiveSync(this.logicalLink, this.startCommunication, 1, false);
                }
            }
        } 
        
        // handle result without error or considered result with error...
        if (handleResponses) {
        	logger.debug("Result for diagComPrimitive: " + pDiagComPrimitiveShortName);
	        
	        // determines the result's type (e.g. eREQUEST, eRESPONSE, ...)
	        try {
				resultType = pResult.getType();
			} catch (MCDException mcde) {
				logger.debug("Error determining type of result.");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
	        logger.debug("Result is of type: " + McdEnumDecoder.decodeMcdResultType(resultType));
	        
	        // With a suppressed positive response an eREQUEST result is the expected outcome, so
	        // the status stays as it was.
	        if (resultType == 1793) {
	            logger.debug("Omitting evaluation of responses for MCDResultType.eREQUEST.");
	            
	            if (!isPositiveResponseSuppressed) {
	            	currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
	            }
	        } else {
		        // get responses from result for further evaluation...
		        try {
					responses = pResult.getResponses();
				} catch (MCDException mcde) {
					logger.debug("Error getting responses from result.");
					logger.logThrowable(mcde);
					return JobStatus.EXCEPTION_CAUGHT;
				}
				
				// handle responses of result...
				currentJobStatus = handleResponses(pDiagComPrimitive, pDiagComPrimitiveType, 
                		pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu, responses);
            logger.debug("job status after handleResponses(): " + currentJobStatus);
	        }
        }
        
        logger.trace("Leaving handleResult(...).");
        return currentJobStatus;
    }

    /**
     * Handles the given responses of a result. Note that there might be more
     * than just one response.
     * 
     * @param pDiagComPrimitive
     *            diagComPrimitive that was executed for which the result
     *            containing the responses should be handled
     * @param pDiagComPrimitiveType
     *            type of diagComPrimitive that was executed
     * @param pDiagComPrimitiveShortName
     *            short name of diagComPrimitive that was executed
     * @param pRequest
     *            request that was executed or given as parameter
     * @param pRequestParameters
     *            MCDRequestParameters given as parameter to diagComPrimitive's
     *            executeSync(...) method
     * @param pRequestPdu
     *            PDU of the request that was executed
     * @param pResponses
     *            responses of result that should be handled
     * @return JobStatus containing the result status of executing the handled
     *         responses
     */
    @Override
    protected JobStatus handleResponses(MCDDiagComPrimitive pDiagComPrimitive,
            int pDiagComPrimitiveType, String pDiagComPrimitiveShortName,
            MCDRequest pRequest, MCDRequestParameters pRequestParameters,
            byte[] pRequestPdu, MCDResponses pResponses) {

        // Stays NO_ERROR when there are no responses or when no response comes from an expected
        // location.
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        
        long numberOfResponses = 0;
        MCDResponse response = null;
        
        JobStatus currentStatus = JobStatus.NO_ERROR;
        
        logger.trace("Entering handleResponses(...).");
        
        // get number of responses...
        try {
			// The count is a long, so the loop index is a long as well and is passed to
			// getItemByIndex unchanged.
			numberOfResponses = pResponses.getCount();
		} catch (MCDException mcde) {
			logger.debug("Error determining number of responses.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
        logger.debug("Number of responses: " + numberOfResponses);
        
        if (numberOfResponses > 1 &&
            this.dbLocationTypeOfLogicalLink != 258 &&
            this.dbLocationTypeOfLogicalLink == 257) {
        	// nothing to do
        }
        
        // evaluate each of the responses...
        for (long i = 0; i < numberOfResponses; ++i) {
        	// get current response
        	try {
				response = pResponses.getItemByIndex(i);
			} catch (MCDException mcde) {
				logger.debug("Error getting response with index " + i + ".");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			// evaluate current response...
			currentStatus = handleResponse(pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName,
                    pRequest, pRequestParameters, pRequestPdu, response);

			// Do not take over the status in case a response location other than the one
			// expected is returned!
			if (!responseLocationAccessKey.equals(dbLocationAccessKey) &&
				!responseLocationAccessKey.equals(dbLocationAccessKeyBaseVariant)) {
				logger.debug("dbLocation of response    : " + responseLocationAccessKey);
				logger.debug("dbLocation of BASE-VARIANT: " + dbLocationAccessKeyBaseVariant);
				logger.debug("dbLocation of LOGICAL-LINK: " + dbLocationAccessKey);				
			} else {
				currentJobStatus = currentStatus;
			}
        }
        
        logger.trace("Leaving handleResponses(...).");
        return currentJobStatus;
	}

    /**
     * Handles the given response.
     * 
     * @param pDiagComPrimitive
     *            diagComPrimitive that was executed for which the result
     *            containing the response should be handled
     * @param pDiagComPrimitiveType
     *            type of diagComPrimitive that was executed
     * @param pDiagComPrimitiveShortName
     *            short name of diagComPrimitive that was executed
     * @param pRequest
     *            request that was executed or given as parameter
     * @param pRequestParameters
     *            MCDRequestParameters that were given as parameter to
     *            diagComPrimitive's executeSync(...) method
     * @param pRequestPdu
     *            PDU of the request that was executed
     * @param pResponse
     *            response that should be handled
     * @return JobStatus containing the response status of the evaluated
     *         response
     */
    @Override
    protected JobStatus handleResponse(MCDDiagComPrimitive pDiagComPrimitive,
            int pDiagComPrimitiveType, String pDiagComPrimitiveShortName,
            MCDRequest pRequest, MCDRequestParameters pRequestParameters,
            byte[] pRequestPdu, MCDResponse pResponse) {

        // Stays NO_ERROR for the primitive types 1193, 1201 and 1202, whose responses are not
        // evaluated further.
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        MCDAccessKey accessKeyOfResponseLocation = null;
        MCDResponseParameters responseParameters = null;

        logger.trace("Entering handleResponse(...).");
        
        // get access key of response location... 
		if (VendorSpecific.getServerVendor() == DServerVendor.DSA && 
            !this.isMcd300Interface && (
				pDiagComPrimitiveType == 1200 ||
				pDiagComPrimitiveType == 1197)) {
			// for jobs on DSA the location of the logical link is taken as response location
			this.responseLocationAccessKey = this.dbLocationAccessKey;
		} else {
			try {
	        	accessKeyOfResponseLocation = pResponse.getAccessKeyOfLocation();
			} catch (MCDException mcde) {
				logger.debug("Error determining access key of response location.");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
	        // A null access key is reported as ERROR rather than EXCEPTION_CAUGHT, and
	        // responseLocationAccessKey keeps its previous value.
	        if (accessKeyOfResponseLocation == null) {
	        	logger.debug("MCDResponse.getAccessKeyOfLocation() returned null!");
	    		return JobStatus.ERROR;
	        }
	        
	        try {
	            this.responseLocationAccessKey = accessKeyOfResponseLocation.getString();
	        } catch (MCDException mcde) {
	        	logger.debug("Error getting string for access key of response location.");
	        	logger.logThrowable(mcde);
	        	return JobStatus.EXCEPTION_CAUGHT;
	        }
		}
		logger.debug("dbLocation of response: " + this.responseLocationAccessKey);
		
        // get response parameters from response for further evaluation...
        try {
            // Response parameters are read for every primitive type before the switch, so a
            // failure here returns EXCEPTION_CAUGHT even for types that are not evaluated.
            responseParameters = pResponse.getResponseParameters();
        } catch (MCDException mcde) {
            logger.error("Error getting response parameters.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        
        // handle the response depending on the type of diagComPrimitive...
        switch (pDiagComPrimitiveType) {
            // The casts below rely on this mapping: 1190 and 1198 must be MCDDiagService
            // instances, and 1197 and 1200 must be MCDJob instances.
            case 1190:
            case 1198:
                currentJobStatus = handleServiceResponse((MCDDiagService) pDiagComPrimitive, 
                					pDiagComPrimitiveType, pDiagComPrimitiveShortName, pRequest, 
                					pRequestParameters, pRequestPdu, pResponse, responseParameters);
                break;
                
            case 1197:
            case 1200:
                currentJobStatus = handleJobResponse((MCDJob) pDiagComPrimitive, 
                					pDiagComPrimitiveType, pDiagComPrimitiveShortName, pResponse, responseParameters);
                break;
            
            case 1193:
            case 1201:
            case 1202:
                break;
            // Any other type returns ERROR without the trace message at the end of the method.
            default:
            	logger.error("Unexpected/unsupported type of diagComPrimitive: " + 
                		McdEnumDecoder.decodeMcdObjectType(pDiagComPrimitiveType));
                return JobStatus.ERROR;
        }
        
        logger.trace("Leaving handleResponse(...).");
        return currentJobStatus;
    }

    /**
     * Handles the response from service execution.
     * 
     * @param pDiagService
     *            service that was executed for which the result containing the
     *            response should be handled
     * @param pDiagComPrimitiveType
     *            type of diagComPrimitive that was executed
     * @param pServiceShortName
     *            short name of service that was executed
     * @param pRequest
     *            request that was executed
     * @param pRequestParameters
     *            MCDRequestParameters that were given as parameter to
     *            <i>pDiagService</i>'s executeSync(...) method
     * @param pRequestPdu
     *            PDU of the request that was executed
     * @param pResponse
     *            response that should be handled
     * @param pResponseParameters
     *            MCDResponseParameters of <i>pResponse</i>
     * @return JobStatus containing the response status of the evaluated
     *         response
     */
    @Override
    protected JobStatus handleServiceResponse(MCDDiagService pDiagService,
    		int pDiagComPrimitiveType, String pServiceShortName, MCDRequest pRequest,
            MCDRequestParameters pRequestParameters, byte[] pRequestPdu, 
            MCDResponse pResponse, MCDResponseParameters pResponseParameters) {
    	
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        
        MCDValue responseMessage = null;
        byte[] responsePdu = null;
        String responsePduAsString = null;
        
        int responseState = -1;
        
        logger.trace("Entering handleServiceResponse(...).");
        
        // Evaluate the PDU and get it for further evaluation...
        try {
            responseMessage = pResponse.getResponseMessage();
            // Both the hex extraction and the state check below work on this raw byte field.
            responsePdu = responseMessage.getBytefield();
            // extract hex response PDU only for hex services!
            if (pDiagComPrimitiveType == 1190) {
                // For hex services the PDU is replaced by the vendor-specific extraction.
                // Everything after this, including the logging and the state check, uses the
                // extracted PDU.
                responsePdu = vendorSpecific.extractHexResponsePdu(responsePdu);
            }
            responsePduAsString = Conversions.byteArray2String(responsePdu);
            
            // shorten long responses starting with 0x76 for logging
            if (responsePduAsString.length() > 59 && responsePdu[0] == 118) {
                responsePduAsString = responsePduAsString.substring(0, 59) + " ... (truncated for logging)";
            }
            
            logger.debug("Response PDU: " + responsePduAsString);

            // The bus trace is only written when the log level is TRACE or lower.
            if (this.logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
            	// Right-aligns the hex length of the PDU inside the brackets. The prefix " <- [
            	// " has 8 characters and is cut by the number of hex digits. For example, 26 bytes
            	// gives "1A", the prefix is cut to 6 characters, and the output is " <- [ 1A] "
            	// followed by the PDU.
            	logger.busTrace(getCurrentJobRuntimeAsString() + " <- [   ".substring(0, 8 - Integer.toHexString(responsePdu.length).length()) + Integer.toHexString(responsePdu.length).toUpperCase() + "] " + Conversions.byteArray2String(responsePdu));
            }
        } catch (MCDException mcde) {
            logger.debug("Error getting response message.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        
        // evaluate the response's state...
        if (pDiagComPrimitiveType != 1190) {
			try {
				responseState = pResponse.getState();
			} catch (MCDException mcde) {
				logger.debug("Error determining response state.");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
        } else {
        	// for hex services the response state is determined from the PDUs...
        	responseState = vendorSpecific.determineResponseStateFromPdus(
        			pRequestPdu, responsePdu);
        }
        
        // 26625 is handled as positive and 26626 as negative; any other state value gives ERROR.
        switch (responseState) {
            case 26625:
            	logger.debug("Response is positive.");
                // Only a service (1198) is passed as MCDService to the positive handler. A hex
                // service is judged from its PDUs alone.
                if (pDiagComPrimitiveType == 1198) {
                    currentJobStatus = handlePositiveServiceResponse((MCDService) pDiagService, 
                    							pServiceShortName, pRequestParameters, pRequestPdu, pResponse,
                    							pResponseParameters, responsePdu);
                } else {
                    currentJobStatus = handlePositiveHexServiceResponse(pRequestPdu, responsePdu);
                }
                break;
            case 26626:
            	logger.debug("Response is negative.");
                // The result of handleNegativeServiceResponse can be overridden below. The NRC
                // check reads negativeResponseInformation, so it must run after the handler call.
                currentJobStatus = handleNegativeServiceResponse(pDiagComPrimitiveType, pResponse, pResponseParameters, responsePdu);
                
                // determine JobStatus depending on NRC...
                if (negativeResponseInformation.getNegativeResponseCode().equals(NegativeResponseCode.NRC_33_SECURITY_ACCESS_DENIED.toString())) {
                    currentJobStatus = JobStatus.SECURITY_ACCESS_FAILED;
                }
                break;
            default:
            	logger.error("Invalid MCDResponseState: " + McdEnumDecoder.decodeMcdResponseState(responseState));
                currentJobStatus = JobStatus.ERROR;
                break;
        }

        logger.trace("Leaving handleServiceResponse(...).");
        return currentJobStatus;
    }

    /**
	 * Handles the response from a job execution.
	 * 
	 * @param pJob
	 *            job that was executed for which the result containing the
	 *            response should be handled
	 * @param pDiagComPrimitiveType
	 *            type of "job" that was executed
	 * @param pJobShortName
	 *            short name of job that was executed
	 * @param pResponse
	 *            response that should be handled
	 * @param pResponseParameters
	 *            MCDResponseParameters of <i>pResponse</i>
	 * @return JobStatus containing the response status of the evaluated
	 *         response
	 */
    @Override
    protected JobStatus handleJobResponse(MCDJob pJob, int pDiagComPrimitiveType,
    		String pJobShortName, MCDResponse pResponse, 
            MCDResponseParameters pResponseParameters) {
    	
        JobStatus currentJobStatus = JobStatus.NO_ERROR;

        int responseState = -1;
        
        logger.trace("Entering handleJobResponse(...).");
        
        // Job traffic is not in this bus trace. Only a pointer to the job's own trace file is
        // written, using the short name with the first "SinglJob_" replaced by "MCD3_".
        if (this.logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
        	logger.busTrace("");
        	logger.busTrace("See " + pJobShortName.replaceFirst("SinglJob_", "MCD3_") + "_*.asc for trace of " + pJobShortName + ".");
        	logger.busTrace("");
        }
        
        // evaluate the response's state...
        try {
            responseState = pResponse.getState();
        } catch (MCDException mcde) {
            logger.debug("Error determining response state.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        
        // Same state values as for services, but both positive and negative results come from the
        // job-specific handlers with no NRC override.
        switch (responseState) {
        	case 26625:
                logger.debug("Response is positive.");
                currentJobStatus = handlePositiveJobResponse(pJob, pJobShortName, pResponse, pResponseParameters);
                break;
            case 26626:
                logger.debug("Response is negative.");
                currentJobStatus = handleNegativeJobResponse(pJob, pJobShortName, pResponse, pResponseParameters);
                break;
            default:
            	logger.error("Invalid MCDResponseState: " + McdEnumDecoder.decodeMcdResponseState(responseState));
                currentJobStatus = JobStatus.ERROR;
                break;
        }

        logger.trace("Leaving handleJobResponse(...).");
        return currentJobStatus;
    }

}
