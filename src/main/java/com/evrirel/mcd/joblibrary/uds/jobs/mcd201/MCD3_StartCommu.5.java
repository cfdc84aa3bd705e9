package com.evrirel.mcd.joblibrary.uds.jobs.mcd201;

import asam.d.MCDDbDiagComPrimitive;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractSingleEcuJobImpl;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

/**
 * Single-ECU job that runs one diag-com primitive synchronously with retries and maps MCD errors
 * to job statuses, including vendor- and interface-specific error codes.
 */
public class MCD3_StartCommu extends AbstractSingleEcuJobImpl {

  /**
   * {@inheritDoc}
   */
  @Override
  protected AbstractJob.JobStatus executeDiagComPrimitiveSync(MCDLogicalLink pLogicalLink, MCDDiagComPrimitive pDiagComPrimitive, int pMaxNumberOfRepetitions, boolean pRemoveDiagComPrimitive) {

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
    
    long startTime = 0L;
    long endTime = 0L;



    logger.trace("Entering executeDiagComPrimitiveSync(...).");



    // Get type of diagComPrimitive.
    try {
      diagComPrimitiveType = pDiagComPrimitive.getObjectType();
    } catch (MCDException mcde) {
      logger.debug("Error determining type of diagComPrimitive.");
      logger.logThrowable(mcde);

      return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
    }

    logger.debug("Type of diagComPrimitive: " + McdEnumDecoder.decodeMcdObjectType(diagComPrimitiveType));



    // Get db object of diagComPrimitive.
    try {
      dbDiagComPrimitive = pDiagComPrimitive.getDbObject();
    } catch (MCDException mcde) {
      logger.debug("Error determining db object of diagComPrimitive.");
      logger.logThrowable(mcde);

      return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
    }



    // Determine transmission mode of diagComPrimitive.
    // Skipped for value diagComPrimitives (type 1190) when the Siemens server is used.
    if ( (VendorSpecific.getServerVendor() != DServerVendor.SIEMENS) || (diagComPrimitiveType != 1190) ) {
      try {
        transmissionMode = dbDiagComPrimitive.getTransmissionMode();
      } catch (MCDException mcde) {
        logger.debug("Error determining transmission mode of diagComPrimitive.");
        logger.logThrowable(mcde);

        return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
      }

      logger.debug("Transmission mode of diagComPrimitive: " + McdEnumDecoder.decodeMcdTransmissionMode(transmissionMode));
    }



    // Determine name of diagComPrimitive.
    try {
      diagComPrimitiveShortName = dbDiagComPrimitive.getShortName();
    } catch (MCDException mcde) {
      logger.debug("Error determining SHORT-NAME of diagComPrimitive.");
      logger.logThrowable(mcde);

      return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
    }

    logger.debug("Name of diagComPrimitive: " + diagComPrimitiveShortName);



    // Get request object from diagComPrimitive.
    try {
      request = pDiagComPrimitive.getRequest();
    } catch (MCDException mcde) {
      logger.debug("Error getting request of diagComPrimitive.");
      logger.logThrowable(mcde);

      return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
    }



    // Get request parameters from request (not for value diagComPrimitives).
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



    // Get request PDU from request.
    if ( (diagComPrimitiveType == 1190) || (diagComPrimitiveType == 1198) ) {
      try {

        if (request == null) {
          logger.warn("Request is null!");
        } else {
          // Get PDU from request object using Request.getPDU().
          requestMessage = request.getPDU();
          requestPdu = requestMessage.getBytefield();

          // Extract the HEX request PDU (if necessary).
          if (diagComPrimitiveType == 1190) {
            requestPdu = vendorSpecific.extractHexRequestPdu(requestPdu);
          }

          // An empty PDU leaves currentRequestServiceIdentifier unchanged from any earlier call.
          if (requestPdu.length > 0) {
            // Extract identifier of request service (= first byte of request PDU).
            currentRequestServiceIdentifier = requestPdu[0];
          }

          // Log request PDU for debug purposes.
          if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            requestPduAsString = Conversions.byteArray2String(requestPdu);

            // Truncate request PDU string, if necessary.
            if (requestPduAsString.length() > 256) {
              requestPduAsString = requestPduAsString.substring(0, 256) + " ... (truncated for logging)";
            }

            logger.debug("Request PDU of diagComPrimitive: " + requestPduAsString);

            // Also log request PDU as bus trace message.
            if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
              // Pads the hex length to a fixed width inside the brackets. Example: a 10-byte PDU
              // gives "A" and the first 7 characters " -> [  ", so the trace reads " -> [  A]
              // ...". A length needing more than 8 hex digits would make substring throw, which
              // int lengths cannot reach.
              logger.busTrace(getCurrentJobRuntimeAsString() + " -> [   ".substring(0, 8 - Integer.toHexString(requestPdu.length).length()) + Integer.toHexString(requestPdu.length).toUpperCase() + "] " + Conversions.byteArray2String(requestPdu));
            }
          }
        }
      } catch (MCDException mcde) {
        logger.debug("Error getting request PDU of diagComPrimitive.");
        logger.logThrowable(mcde);

        return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
      }
    }


    // Execute diagComPrimitive.
    repetitions = pMaxNumberOfRepetitions;
    // Retry loop: runs at least once even when pMaxNumberOfRepetitions is 0 or negative, and
    // repeats only while attempts remain and the status is not NO_ERROR. Example: a value of 3
    // allows at most three executions.
    do {
      // Reset on every pass so a failure from the previous attempt does not carry into the next
      // one.
      currentJobStatus = AbstractJob.JobStatus.NO_ERROR;

      logger.debug("Executing diagComPrimitive \"" + diagComPrimitiveShortName + "\".");
      try {
        // Decremented before execution, so the count is consumed even when executeSync throws and
        // the loop is left by break.
        repetitions--;
        startTime = System.nanoTime();
        result = pDiagComPrimitive.executeSync();
        endTime = System.nanoTime();
        logger.debug("Execution time of diagComPrimitive \"" + diagComPrimitiveShortName + "\": " + ((double) (endTime - startTime)) / 1000000.0 + " ms");
      } catch (MCDException mcde) {
        logger.debug("Error executing diagComPrimitive.");
        logger.logThrowable(mcde);

        currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        break;
      }


      // Determine errors of executed diagComPrimitive (if any).
      logger.debug("Getting errors.");
      try {
        errors = pDiagComPrimitive.getErrors();
      } catch (MCDException mcde) {
        logger.debug("Error getting errors of diagComPrimitive.");
        logger.logThrowable(mcde);

        currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        break;
      }

      // A null error collection leaves the status at NO_ERROR, so the result is still evaluated
      // below.
      if (errors == null) {
        logger.error("MCDDiagComPrimitive.getErrors() returned null.");
      } else {
        // Handle result according to different possible cases.
        logger.debug("Handling errors.");
        currentJobStatus = handleErrors(errors);
      }


      if (currentJobStatus != AbstractJob.JobStatus.NO_ERROR) {


      }


      // Determine state of diagComPrimitive.
      logger.debug("Determining state of diagComPrimitive.");
      try {
        diagComPrimitiveState = pDiagComPrimitive.getState();
      } catch (MCDException mcde) {
        logger.debug("Error determining state of diagComPrimitive.");
        logger.logThrowable(mcde);

        currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        break;
      }

      logger.debug("State of diagComPrimitive: " + McdEnumDecoder.decodeMcdDiagComPrimitiveState(diagComPrimitiveState));

      switch (diagComPrimitiveState) {

      // Executed.
      case 25089:
        // handleResult is only called when handleErrors reported no error, and never for the types
        // 1201 and 1202.
        if ( (currentJobStatus == AbstractJob.JobStatus.NO_ERROR) && (diagComPrimitiveType != 1201) && (diagComPrimitiveType != 1202) ) {

          // Evaluate result.
          currentJobStatus = handleResult(pDiagComPrimitive, diagComPrimitiveType, diagComPrimitiveShortName, request, requestParameters, requestPdu, result);
          logger.debug("job status after handleResult(): " + currentJobStatus);



          // These three statuses force repetitions to 0 so the loop ends after this pass; retrying
          // on a lost link or bad battery voltage is not attempted.
          if ( (currentJobStatus == AbstractJob.JobStatus.WRONG_UBATT_DETECTED) || (currentJobStatus == AbstractJob.JobStatus.COMMUNICATION_DISTURBED) || (currentJobStatus == AbstractJob.JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED) ) {
            logger.debug("Cancelling repetitions due to detection of wrong battery voltage or disturbed communication.");
            repetitions = 0;
          }
        }
        break;


      // Canceled.
      case 25090:
        // In the canceled state cancel() is called again; if that throws, the break leaves only
        // the switch, not the loop, so a retry may still follow with EXCEPTION_CAUGHT.
        try {
          pDiagComPrimitive.cancel();
        } catch (MCDException mcde) {
          logger.debug("Error cancelling diagComPrimitive.");
          logger.logThrowable(mcde);

          currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
          break;
        }

        // A canceled primitive always ends as ERROR, which is retried while repetitions remain.
        currentJobStatus = AbstractJob.JobStatus.ERROR;
        break;

      // An unknown state keeps the status from handleErrors; with NO_ERROR the loop ends without
      // the result being evaluated.
      default:
        logger.error("*** UNKNOWN MCDDiagComPrimitiveState ***: " + diagComPrimitiveState);
      }

    } while ( (repetitions > 0) && (currentJobStatus != AbstractJob.JobStatus.NO_ERROR) );


    // Remove diagComPrimitive from logical link.
    if (pRemoveDiagComPrimitive) {
      try {
        mcdObjectManager.removeManagedDiagComPrimitive(pDiagComPrimitive);
      } catch (MCDException mcde) {
        logger.debug("Error removing diagComPrimitive from logical link.");
        logger.logThrowable(mcde);
      
        // A removal failure overrides the status from the execution loop.
        return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
      }
    }


    logger.trace("Leaving executeDiagComPrimitiveSync(...).");
    return currentJobStatus;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected AbstractJob.JobStatus handleResult(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, String pDiagComPrimitiveShortName, MCDRequest pRequest, MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResult pResult) {

    AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
    boolean isPositiveResponseSuppressed = false;
    boolean resultHasError = false;
    boolean handleResponses = true;

    MCDError error = null;
    int resultType = -1;
    MCDResponses responses = null;


    logger.trace("Entering handleResult(...).");

    // Check if result has an error.
    try {
      resultHasError = pResult.hasError();
    } catch (MCDException mcde) {
      logger.debug("Error determining if result has an error.");
      logger.logThrowable(mcde);

      return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
    }

    // Determine, whether positive response is suppressed.
    if ( (pDiagComPrimitiveType == 1198) || (pDiagComPrimitiveType == 1190) ) {
      isPositiveResponseSuppressed = isPositiveResponseSuppressed(pDiagComPrimitiveType, pRequestParameters);
    }



    if (resultHasError) {
      handleResponses = false;

      logger.debug("Result has error.");

      // Get error object from result.
      try {
        error = pResult.getError();
      } catch (Exception e) {
        logger.debug("Error getting error from result.");
        logger.logThrowable(e);

        return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
      }



      // Ignore timeouts if positive response is suppressed, since then no response might be received.
      if (
          (pDiagComPrimitiveType == 1198) &&
          (isPduApiUsed) && 
          (!isMcd300Interface) &&
          (isPositiveResponseSuppressed) &&
          (error.getCode() == 53392) &&
          (error.getVendorCode() == 259)
          ||
          (pDiagComPrimitiveType == 1198) &&
          (isPduApiUsed) && 
          (!isMcd300Interface) &&
          (isPositiveResponseSuppressed) &&
          (error.getCode() == 53327) && 
          (error.getVendorCode() == 5074)
          ||
          (pDiagComPrimitiveType == 1198) &&
          (isPduApiUsed) && 
          (!isMcd300Interface) &&
          (isPositiveResponseSuppressed) &&
          (error.getCode() == 53315) && 
          (error.getVendorCode() == 20480)
          ||
          (pDiagComPrimitiveType == 1198) &&
          (!isPduApiUsed) && 
          (!isMcd300Interface) &&
          (isPositiveResponseSuppressed) &&
          (error.getCode() == 53327) && 
          (error.getVendorCode() == 19)
          ) {
        logger.debug("Ignoring P2 timeout since positive response has been suppressed.");
      }

      // Ignore errors probably caused by an unexpected positive response if positive response is suppressed (MCD-3 interface).
      else if (
               (pDiagComPrimitiveType == 1198) && 
               (isPduApiUsed) && 
               (isMcd300Interface) && 
               (isPositiveResponseSuppressed) && 
               (
                (error.getCode() == 53327) && 
                (error.getVendorCode() == 5074)

                ||

                (error.getCode() == 53315) && 
                (error.getVendorCode() == 1313)
               )
               ) {
        logger.debug("Ignoring error (probably caused by unexpected positive response) since positive response has been suppressed.");
      }

      // * CAN communication disturbed *
      // Check error codes related to disturbed CAN communication (probably due to error frames on the bus).
      else if ( (error.getCode() == 53327) && (error.getVendorCode() == 257) ) {
        logger.warn("CAN communication disturbed - probably error frames on bus!");
        logger.logMcdError(error);
        currentJobStatus = AbstractJob.JobStatus.COMMUNICATION_DISTURBED;
      }
      else if ( (error.getCode() == 53327) && (error.getVendorCode() == 20) ) {
        logger.warn("CAN communication disturbed - probably error frames on bus!");
        logger.logMcdError(error);
        currentJobStatus = AbstractJob.JobStatus.COMMUNICATION_DISTURBED;
      }

      // * Voltage drop detected *
      // Check error codes related to a voltage drop (wrong battery voltage or interruption of clamp 30 or 15).
      else if ( (error.getCode() == 53327) && ((error.getVendorCode() == 17) || (error.getVendorCode() == 25) || (error.getVendorCode() == 26) || (error.getVendorCode() == 42) || (error.getVendorCode() == 47)) ) {
        logger.warn("Wrong battery voltage detected - probably due to an interruption of clamp 30 or 15!");
        logger.logMcdError(error);
        currentJobStatus = AbstractJob.JobStatus.WRONG_UBATT_DETECTED;
      }

      // * EDIC interface deadlock detected *
      // Check error codes related to an interface deadlock while communicating with EDIC.
      else if ( (error.getCode() == 53327) && (error.getVendorCode() == 27) ) {
        logger.warn("EDIC interface deadlock error detected - aborting execution!");
        logger.logMcdError(error);
        currentJobStatus = AbstractJob.JobStatus.ERROR;
      }

      // * Command refused by EDIC *
      // Check error codes related to commands refused by EDIC.
      else if ( ((error.getCode() == 53327) && (error.getVendorCode() == 16)) || ((error.getCode() == 53315) && (error.getVendorCode() == 16)) ) {
        logger.warn("Command refused by EDIC interface - aborting execution!");
        logger.logMcdError(error);
        currentJobStatus = AbstractJob.JobStatus.ERROR;
      }

      // * Communication to VCI lost *
      // Check error codes related to communication to VCI (e.g. hardware) lost (e.g. due to voltage drop).
      else if (
               (error.getCode() == 59921) ||
               (error.getCode() == 59925) ||
               (error.getCode() == 59920) || 

               (error.getCode() == 53385) || 

               (error.getCode() == 53272) || 
               (error.getCode() == 53273) || 
               (error.getCode() == 53274) || 

               (error.getCode() == 53426) || 

               (error.getCode() == 58644) || 

               ((error.getCode() == 53327) && 
                (((isPduApiUsed) && ((error.getVendorCode() == 262) ||
                  ((isMcd300Interface) && (VendorSpecific.getServerVendor().equals(DServerVendor.DSA)) && (error.getVendorCode() == 5072))))
               
                ||
                 
                ((!isPduApiUsed) && (error.getVendorCode() == 13)))) ||

               // Timeout with MCD-3 interface and DSA server.
               ((error.getCode() == 53315) && (isMcd300Interface) &&
                (VendorSpecific.getServerVendor().equals(DServerVendor.DSA)) && (error.getVendorCode() == 6164))
               ) {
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

        currentJobStatus = AbstractJob.JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED;
      }
      else if ( (VendorSpecific.getServerVendor().equals(DServerVendor.SOFTING)) && (error.getCode() == 49192) ) {
        logger.warn("Interpretation errors occurred anywhere in the result... continuing result evaluation anyway.");
        logger.logMcdError(error);

        handleResponses = true;
      }
      else if ( (VendorSpecific.getServerVendor().equals(DServerVendor.DSA)) && (error.getCode() == 58649) ) {
        logger.warn("Interpretation errors occurred anywhere in the result... continuing result evaluation anyway.");
        logger.logMcdError(error);

        handleResponses = true;
      }
      else if (
               (VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS)) &&
               (error.getCode() == 53315) && (error.getVendorCode() == 12378)
               ) {

        logger.warn("Interpretation errors occurred anywhere in the result... continuing result evaluation anyway.");
        logger.logMcdError(error);

        handleResponses = true;
      }

      // Any other error: log it.
      else {
        logger.logMcdError(error);


        // General error: nothing more to do.
        if (error.getCode() == 49152) {}

        // No result received from the called job.
        else if ( (isPduApiUsed) && (error.getCode() == 53327) && (error.getVendorCode() == 5076) ) {
          currentJobStatus = AbstractJob.JobStatus.ERROR;
          setJobInfo("ERROR: No result received from called job!");
        }

        else {

          // Error: No response from target location.
          if ( (VendorSpecific.getServerVendor() == DServerVendor.SOFTING) && (error.getCode() != 49192) ) {
            currentJobStatus = AbstractJob.JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
          }
          else if ( (VendorSpecific.getServerVendor() == DServerVendor.DSA) && (error.getCode() != 53315) && (error.getVendorCode() != 6230) ) {
            currentJobStatus = AbstractJob.JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
          }

          // Otherwise evaluate the result as usual.
          else {
            logger.debug("Result for diagComPrimitive: " + pDiagComPrimitiveShortName);

            // Get type of result.
            try {
              resultType = pResult.getType();
            } catch (MCDException mcde) {
              logger.debug("Error determining type of result.");
              logger.logThrowable(mcde);

              return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }

            logger.debug("Result is of type: " + McdEnumDecoder.decodeMcdResultType(resultType));

            // Result type eREQUEST.
            if (resultType == 1793) {
              logger.debug("Omitting evaluation of responses for MCDResultType.eREQUEST.");
             
              if (!isPositiveResponseSuppressed) {
                currentJobStatus = AbstractJob.JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
              }
            }
            else {
              // Get MCD responses from result.
              try {
                responses = pResult.getResponses();
              } catch (MCDException mcde) {
                logger.debug("Error getting responses from result.");
                logger.logThrowable(mcde);

                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
              }

              // Evaluate responses.
              currentJobStatus = handleResponses(pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu, responses);
              logger.debug("job status after handleResponses(): " + currentJobStatus);
            }
          }
        }
      }


      // Restart communication by stopping and starting it again (only if PDU API is NOT used).
      if (!isPduApiUsed) {
        logger.debug("Restarting communication after timeout.");

        // Not done for general errors.
        if (error.getCode() != 49152) {
          // Recursive calls with one repetition and no removal; a failing stop or start primitive
          // re-enters handleResult, which can again restart communication, so recursion depth
          // depends on how long the errors persist.
          executeDiagComPrimitiveSync(logicalLink, stopCommunication, 1, false);
          executeDiagComPrimitiveSync(logicalLink, startCommunication, 1, false);
        }
      }
    }


    // Reached without an error or after an interpretation error; the status then comes from
    // response evaluation.
    if (handleResponses) {
      logger.debug("Result for diagComPrimitive: " + pDiagComPrimitiveShortName);

      // Get type of result.
      try {
        resultType = pResult.getType();
      } catch (MCDException mcde) {
        logger.debug("Error determining type of result.");
        logger.logThrowable(mcde);

        return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
      }

      logger.debug("Result is of type: " + McdEnumDecoder.decodeMcdResultType(resultType));

      // Result type eREQUEST.
      if (resultType == 1793) {
        logger.debug("Omitting evaluation of responses for MCDResultType.eREQUEST.");

        if (!isPositiveResponseSuppressed) {
          currentJobStatus = AbstractJob.JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
        }
      }
      else {
        // Get MCD responses from result.
        try {
          responses = pResult.getResponses();
        } catch (MCDException mcde) {
          logger.debug("Error getting responses from result.");
          logger.logThrowable(mcde);

          return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        // Evaluate responses.
        currentJobStatus = handleResponses(pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu, responses);
        logger.debug("job status after handleResponses(): " + currentJobStatus);
      }
    }


    logger.trace("Leaving handleResult(...).");
    return currentJobStatus;
  }

}
