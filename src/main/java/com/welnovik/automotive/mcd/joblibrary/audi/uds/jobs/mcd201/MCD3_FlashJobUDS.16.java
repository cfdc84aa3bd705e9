package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDbRequest;
import asam.d.MCDDbRequestParameter;
import asam.d.MCDDbRequestParameters;
import asam.d.MCDDbResponse;
import asam.d.MCDDbResponseParameter;
import asam.d.MCDDbResponseParameters;
import asam.d.MCDDbService;
import asam.d.MCDException;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob.JobStatus;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractFlashJobImpl;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import java.util.Map;
import java.util.TreeMap;

/**
 * Flash job for UDS. It adds state for the programming-precondition check and handlers for
 * RoutineControl routine status results.
 */
public class MCD3_FlashJobUDS extends AbstractFlashJobImpl
{

  // --------------------------------------------------------------------------------------------------------------------

  /***** Additional member variables for checking the programming preconditions *****/
  protected boolean                    readinessCodeNotReset                                   = false;

  /**
   * When this is true, a lone "Readiness_code_not_resetted" precondition is no longer tolerated
   * and yields UNFULFILLED_PRECONDITIONS. This keeps the clear/reset attempt from being retried
   * endlessly.
   */
  protected boolean                    clearResetEmissionRelatedDiagnosticInformationExecuted  = false;

  /**
   * Stays null until an ECU reports at least one unfulfilled precondition. It is then replaced by
   * a new TreeMap keyed by the raw coded value, so entries iterate in ascending key order and a
   * repeated key keeps the last text.
   */
  protected Map<Short, String>         unfulfilledProgrammingPreconditions                     = null;


  // --------------------------------------------------------------------------------------------------------------------

  /**
   * This method handles positive responses for the RoutineControl diagnostic service.
   */
  protected JobStatus handlePositiveHexServiceResponseRoutineControl(byte[] pRequestPdu,
      byte[] pResponsePdu)
  {
    // initialize return value
    JobStatus currentJobStatus = JobStatus.NO_ERROR;

    // locale variables
    MCDDbService dbService_routineControl = null;
    MCDDbRequest dbRequest_routineControl = null;
    MCDDbResponse dbResponse_routineControl = null;
    MCDDbRequestParameters dbRequestParameters_routineControl = null;
    MCDDbResponseParameters dbResponseParameters_routineControl = null;
    MCDDbRequestParameter dbRequestParameter_routineControlType = null;
    MCDDbRequestParameter dbRequestParameter_routineIdentifier = null;
    MCDDbResponseParameter dbResponseParameter_routineControlType = null;
    MCDDbResponseParameter dbResponseParameter_routineIdentifier = null;

    // The routine control type sits at index 0 of the request PDU by default. It moves to index 1
    // when the MCD 2.0.02 interface prefixes the request PDU with the SID byte.
    int numberOfRequestSidBytesInRequestPdu = 0;
    byte routineControlTypeRequestValue = 0;
    byte routineControlTypeResponseValue = 0;
    short routineIdentifierRequestValue = 0;
    short routineIdentifierResponseValue = 0;
    String routineControlTypeRequest = null;
    String routineControlTypeResponse = null;
    String routineIdentifierRequest = null;
    String routineIdentifierResponse = null;

    logger.trace("Entering handlePositiveHexResponseRoutineControl(...).");

    try
    {
      // get db objects for DiagnServi_RoutiContrCheckMemor
      dbService_routineControl = dbLocationOfLogicalLink.getDbServices().getItemByName("DiagnServi_RoutiContrCheckMemor");
      dbRequest_routineControl = dbService_routineControl.getDbRequest();
      // Only the first response of type 28417 is used. Any other responses of that type are
      // ignored.
      dbResponse_routineControl = dbService_routineControl.getDbResponsesByType(28417).getItemByIndex(0);

      dbRequestParameters_routineControl = dbRequest_routineControl.getDbRequestParameters();
      dbResponseParameters_routineControl = dbResponse_routineControl.getDbResponseParameters();

      dbRequestParameter_routineControlType = dbRequestParameters_routineControl.getItemByName("Param_RoutiContrType");
      dbRequestParameter_routineIdentifier = dbRequestParameters_routineControl.getItemByName("Param_RoutiIdent");
      dbResponseParameter_routineControlType = dbResponseParameters_routineControl.getItemByName("Param_RoutiContrType");
      dbResponseParameter_routineIdentifier = dbResponseParameters_routineControl.getItemByName("Param_RoutiIdent");
    }
    catch (MCDException mcde)
    {
      logger.logThrowable(mcde);

      return JobStatus.EXCEPTION_CAUGHT;
    }

    // set starting point for evaluating parameter values depending on the used interface

    if (isMcd20002Interface)
      numberOfRequestSidBytesInRequestPdu = 1;

    // determine value of routineControlType stored in request PDU
    if (pRequestPdu.length < numberOfRequestSidBytesInRequestPdu+1)
    {
      // ERROR: request PDU is too short to extract routine control type from request!
      logger.error("Request PDU is too short to extract routine control type from request!");

      return JobStatus.ERROR;
    }

    // For example, with offset 1 and request PDU {0x31, 0x01, 0x02, 0x02}, this reads 0x01.
    routineControlTypeRequestValue = pRequestPdu[numberOfRequestSidBytesInRequestPdu];

    // Siemens servers compare the raw bytes directly. All other vendors compare the long names
    // from the text table, so two coded values that map to the same name are accepted as matching.
    if(VendorSpecific.getServerVendor() != DServerVendor.SIEMENS)
    {
      // determine text for routineControlTypeRequestValue determined before
      try
      {
        // For DSA on a non-MCD-3 interface, a constant parameter of type 14 takes its default
        // value instead of a text-table lookup. The same rule must hold on the response side, or
        // the name comparison fails.
        if(VendorSpecific.getServerVendor() == DServerVendor.DSA &&
            !isMcd300Interface &&
            dbRequestParameter_routineControlType.getParameterType() == 14 && dbRequestParameter_routineControlType.isConstant())
        {
          // DSA: take the default value of constant parameters of this type
          routineControlTypeRequest = dbRequestParameter_routineControlType.getDefaultValue().getValueAsString();
        }
        else
        {
          routineControlTypeRequest = vendorSpecific.getTextTableElementOfDbParameterByCodedValueUint32(dbRequestParameter_routineControlType,
              routineControlTypeRequestValue).getLongName();
        }
      }
      catch (MCDException mcde)
      {
        logger.logThrowable(mcde);

        return JobStatus.EXCEPTION_CAUGHT;
      } // end try-catch
    }
    // end if

    // determine value of routineControlType stored in response PDU
    if (pResponsePdu.length < 2)
    {
      // ERROR: response PDU is too short to extract routine control type from response!
      logger.error("Response PDU is too short to extract routine control type from response!");

      return JobStatus.ERROR;
    }

    // Response byte 0 is the response SID, so the type is always read at index 1, whatever the
    // interface flag says.
    routineControlTypeResponseValue = pResponsePdu[1];

    if(VendorSpecific.getServerVendor() != DServerVendor.SIEMENS)
    {
      // determine text for routineControlTypeResponseValue determined before
      try
      {
        if(VendorSpecific.getServerVendor() == DServerVendor.DSA &&
            !isMcd300Interface &&
            dbResponseParameter_routineControlType.getParameterType() == 14 && dbResponseParameter_routineControlType.isConstant())
        {
          // DSA: take the default value of constant parameters of this type
          routineControlTypeResponse = dbResponseParameter_routineControlType.getDefaultValue().getValueAsString();
        }
        else
        {
          routineControlTypeResponse = vendorSpecific.getTextTableElementOfDbParameterByCodedValueUint32(dbResponseParameter_routineControlType,
              routineControlTypeResponseValue).getLongName();
        }
      }
      catch (MCDException mcde)
      {
        logger.logThrowable(mcde);

        return JobStatus.EXCEPTION_CAUGHT;
      } // end try-catch


      // check if routineControlType in response corresponds to the one in the request
      if (!routineControlTypeResponse.equals(routineControlTypeRequest))
      {
        logger.error("routineControlType of response does NOT match request: " + routineControlTypeRequest + " / " + routineControlTypeResponse);

        return JobStatus.REQUEST_PARAMETER_MISMATCH;
      }
      // end if
    }
    else
    {
      // check if routineControlType of response corresponds to the one in the request

      if (routineControlTypeResponseValue != routineControlTypeRequestValue)
      {
        logger.error("routineControlType of response does NOT match request: 0x" + Integer.toHexString(routineControlTypeRequestValue).toUpperCase() + " / 0x"
            + Integer.toHexString(routineControlTypeResponseValue).toUpperCase());

        return JobStatus.REQUEST_PARAMETER_MISMATCH;
      }
    } // end if (VendorSpecific.getServerVendor() != DServerVendor.SIEMENS)


    // determine value of routineIdentifier stored in request PDU
    if (pRequestPdu.length < numberOfRequestSidBytesInRequestPdu+1+2)
    {
      // ERROR: request PDU is too short to extract routine identifier from request!
      logger.error("Request PDU is too short to extract routine identifier from request!");

      return JobStatus.ERROR;
    }

    // The high byte is shifted into the upper 8 bits and the low byte is added. For example, bytes
    // 0x02, 0x02 give 0x0202.
    routineIdentifierRequestValue = (short) (pRequestPdu[numberOfRequestSidBytesInRequestPdu+1] << 8);
    routineIdentifierRequestValue += pRequestPdu[numberOfRequestSidBytesInRequestPdu+2];


    if(VendorSpecific.getServerVendor() != DServerVendor.SIEMENS)
    {
      // determine text for routineIdentifierRequestValue determined before
      try
      {
        if(VendorSpecific.getServerVendor() == DServerVendor.DSA &&
            !isMcd300Interface &&
            dbRequestParameter_routineIdentifier.getParameterType() == 14 && dbRequestParameter_routineIdentifier.isConstant())
        {
          // DSA: take the default value of constant parameters of this type
          routineIdentifierRequest = dbRequestParameter_routineIdentifier.getDefaultValue().getValueAsString();
        }
        else
        {
          // Both request and response identifiers must resolve through the same text table so that
          // their long names can be compared.
          routineIdentifierRequest = vendorSpecific.getTextTableElementOfDbParameterByCodedValueUint32(dbRequestParameter_routineIdentifier,
              routineIdentifierRequestValue).getLongName();
        }
      }
      catch (MCDException mcde)
      {
        logger.logThrowable(mcde);

        return JobStatus.EXCEPTION_CAUGHT;
      } // end try-catch
    }
    // end if

    // determine value of routineIdentifier stored in response PDU
    if (pResponsePdu.length < 4)
    {
      // ERROR: response PDU is too short to extract routine identifier from response!
      logger.error("Response PDU is too short to extract routine identifier from response!");

      return JobStatus.ERROR;
    }

    // The response identifier always starts at index 2, directly after the SID and the control
    // type.
    routineIdentifierResponseValue = (short) (pResponsePdu[2] << 8);
    routineIdentifierResponseValue += pResponsePdu[3];

    if(VendorSpecific.getServerVendor() != DServerVendor.SIEMENS)
    {
      // determine text for routineIdentifierResponseValue determined before
      try
      {
        // Unlike the request side, there is no DSA default-value branch here. The response
        // identifier is always resolved through the text table.
        routineIdentifierResponse = vendorSpecific.getTextTableElementOfDbParameterByCodedValueUint32(dbResponseParameter_routineIdentifier,
            routineIdentifierResponseValue).getLongName();
      }
      catch (MCDException mcde)
      {
        logger.logThrowable(mcde);

        return JobStatus.EXCEPTION_CAUGHT;
      } // end try-catch

      // check if routineIdentifierRequest in response corresponds to the one in the request
      if (!routineIdentifierResponse.equals(routineIdentifierRequest))
      {
        logger.error("routineIdentifier of response does NOT match request: " + routineIdentifierRequest + " / " + routineIdentifierResponse);

        return JobStatus.REQUEST_PARAMETER_MISMATCH;
      }

      // Dispatch is by long name. Only "Check Memory" is handled, and any other matching
      // identifier ends with ERROR.
      if (routineIdentifierResponse.equals("Check Memory"))
      {
        currentJobStatus = handleRoutineStatusHexCheckMemory(dbResponseParameters_routineControl, pResponsePdu);
      }
      else
      {
        logger.error("*** UNKNOWN routineIdentifier ***: " + routineIdentifierResponse);
        currentJobStatus = JobStatus.ERROR;
      }
      // end if
    }
    else
    {
      // check if routineIdentifierRequest of response corresponds to the one in the request

      if (routineIdentifierResponseValue != routineIdentifierRequestValue)
      {
        logger.error("routineIdentifier of response does NOT match request: 0x" + Integer.toHexString(routineIdentifierRequestValue).toUpperCase() + " / 0x"
            + Integer.toHexString(routineIdentifierResponseValue).toUpperCase());

        return JobStatus.REQUEST_PARAMETER_MISMATCH;
      }

      // routineIdentifier of response matches the one in the request

      if (routineIdentifierResponseValue == 0x0202) // Check Memory
      {
        // On Siemens servers, 0x0202 is the raw value dispatched to the same handler as the "Check
        // Memory" name on other vendors.
        currentJobStatus = handleRoutineStatusHexCheckMemory(dbResponseParameters_routineControl, pResponsePdu);
      }
      else
      {
        logger.error("*** UNKNOWN routineIdentifier ***: 0x" + Integer.toHexString(routineIdentifierResponseValue).toUpperCase());
        currentJobStatus = JobStatus.ERROR;
      }
      // end if
    } // end if (VendorSpecific.getServerVendor() != DServerVendor.SIEMENS)


    logger.trace("Leaving handlePositiveHexResponseRoutineControl(...).");

    return currentJobStatus;
  } // end handlePositiveHexServiceResponseRoutineControl(byte[], byte[])


  // --------------------------------------------------------------------------------------------------------------------

  /**
   * This routine handles the routine status if 'Check Programming Preconditions' was detected
   */
  protected JobStatus handleRoutineStatusCheckProgrammingPreconditions(MCDResponseParameters pResponseParameters)
  {
    // initialize return value
    JobStatus currentJobStatus = JobStatus.NO_ERROR;

    // local variables
    MCDResponseParameters unfulfilledPreconditions = null;
    long numberOfUnfulfilledPreconditions = 0;
    MCDResponseParameter unfulfilledPrecondition = null;
    String preconditionAsString = null;
    short preconditionRawValue = 0;

    logger.trace("Entering handleRoutineStatusCheckProgrammingPreconditions(...).");

    // get unfulfilled preconditions
    try
    {
      // get list of unfulfilled preconditions
      unfulfilledPreconditions = pResponseParameters.getItemByName("Param_ProgrPrecoList").getParameters();
    }
    catch (MCDException mcde)
    {
      logger.error("Error getting routine status (Param_ProgrPrecoList).");
      logger.logThrowable(mcde);

      return JobStatus.EXCEPTION_CAUGHT;
    }
    // end try-catch

    try
    {
      // get number of unfulfilled preconditions
      numberOfUnfulfilledPreconditions = unfulfilledPreconditions.getCount();
    }
    catch (MCDException mcde)
    {
      logger.error("Error determining number of unfulfilled preconditions.");
      logger.logThrowable(mcde);

      return JobStatus.EXCEPTION_CAUGHT;
    }
    // end try-catch

    logger.debug("Number of unfulfilled preconditions: " + numberOfUnfulfilledPreconditions);

    // list unfulfilled programming preconditions
    if (numberOfUnfulfilledPreconditions > 0)
    {
      // The count is reported before the loop, so it is announced even if individual entries later
      // fail to read.
      setJobInfo("The ECU reported " + numberOfUnfulfilledPreconditions + " unfulfilled programming preconditions!");

      // initialize map for unfulfilled programming preconditions
      unfulfilledProgrammingPreconditions = new TreeMap<Short, String>();

      // A failing entry does not abort the loop. It is logged as unknown and left out of the map,
      // so the map can hold fewer entries than the reported count.
      for (long i = 0; i < numberOfUnfulfilledPreconditions; i++)
      {
        try
        {
          // get current unfulfilled precondition
          unfulfilledPrecondition = unfulfilledPreconditions.getItemByIndex(i);

          // Type 17 entries hold the precondition as the sub-parameter "Param_ProgrPreco". Other
          // types are used as they are.
          if (unfulfilledPrecondition.getType() == 17)
          {
            // unfulfilled precondition is provided as structure --> unwrap it
            unfulfilledPrecondition = unfulfilledPrecondition.getParameters().getItemByName("Param_ProgrPreco");
          }
          // end if

          // check if extraction of unfulfilled preconditions was successful
          if (unfulfilledPrecondition == null)
          {
            logger.error("Error getting unfulfilled preconditions (Param_ProgrPreco).");
            preconditionAsString = "*** UNKNOWN precondition ***";
          }
          else
          {
            // get precondition as string
            preconditionAsString = unfulfilledPrecondition.getValue().getValueAsString();

            // get raw value of unfulfilled precondition for storing it in the "unfulfilledProgrammingPreconditions" map
            preconditionRawValue = (short) (unfulfilledPrecondition.getCodedValue().getUint32());
            // The coded uint32 is cast to short, so only the low 16 bits form the key. Entries
            // with equal keys overwrite each other.
            unfulfilledProgrammingPreconditions.put(Short.valueOf(preconditionRawValue), preconditionAsString);
          }
          // end if
        }
        catch (MCDException mcde)
        {
          logger.error("Error getting unfulfilled preconditions (Param_ProgrPreco).");
          logger.logThrowable(mcde);
          preconditionAsString = "*** UNKNOWN precondition ***";
        }
        // end try-catch

        // print what the unfulfilled precondition is
        logger.error("Unfulfilled programming precondition (" + (i + 1) + "): " + preconditionAsString);
        // The index is shown 1-based. For example, the first entry is reported as "(1)".
        setJobInfo("Unfulfilled programming precondition (" + (i + 1) + "): " + preconditionAsString);
      } // end for

      // if there is only one unfulfilled programming precondition and it is "Readiness_code_not_resetted"
      // and if the service for clearing/resetting emission-related diagnostic information was NOT already executed
      // --> continue flashing process and try to clear and reset emission-related diagnostic information

      if ((numberOfUnfulfilledPreconditions == 1) &&
          (preconditionAsString != null) &&
          (preconditionAsString.equals("Readiness_code_not_resetted")) &&
          !clearResetEmissionRelatedDiagnosticInformationExecuted)
      {
        // remember that the only missing programming precondition was "Readiness_code_not_resetted"
        readinessCodeNotReset = true;

        // With a count of 1, preconditionAsString holds the only entry. If reading that entry
        // failed, the text is "*** UNKNOWN precondition ***", which does not match, so the error
        // status is set. In the accepted case the status stays NO_ERROR, which lets the caller
        // carry on flashing.
        logger.info("\"Readiness_code_not_resetted\" is the only unfulfilled programming precondition... "
            + "trying to clear/reset emission-related diagnostic information using OBD Mode $04.");
        setJobInfo("INFO: \"Readiness_code_not_resetted\" is the only unfulfilled programming precondition... "
            + "trying to clear/reset emission-related diagnostic information using OBD Mode $04.");

      }
      else
      {
        // set appropriate error status
        currentJobStatus = JobStatus.UNFULFILLED_PRECONDITIONS;
      } // end if
    } // end if

    logger.trace("Leaving handleRoutineStatusCheckProgrammingPreconditions(...).");

    return currentJobStatus;
  } // end handleRoutineStatusCheckProgrammingPreconditions(MCDResponseParameters)


  // --------------------------------------------------------------------------------------------------------------------

  /**
   * This routine handles the routine status if 'Erase Memory' was detected
   */
  protected JobStatus handleRoutineStatusEraseMemory(MCDResponseParameters pResponseParameters, byte[] pResponsePdu)
  {
    // initialize return value
    JobStatus currentJobStatus = JobStatus.NO_ERROR;

    // local variables
    long numberOfResponseParameters = 0;
    MCDResponseParameter responseParameterRoutineStatus = null;
    MCDResponseParameters responseParametersRoutineStatus = null;
    int typeOfResponseParameterRoutineStatus = 0;
    MCDValue valueRoutineStatus = null;
    String routineStatus = null;
    String responseMessageString = null;

    logger.trace("Entering handleRoutineStatusEraseMemory(...).");

    // determine number of response parameters
    try
    {
      // An empty parameter list is rejected below before any lookup by index.
      numberOfResponseParameters = pResponseParameters.getCount();
    }
    catch (MCDException mcde)
    {
      logger.error("Error determining number of response parameters!");
      logger.logThrowable(mcde);

      return JobStatus.EXCEPTION_CAUGHT;
    }
    // end try-catch

    // check if at least one response parameter exists
    if (numberOfResponseParameters == 0)
    {
      logger.error("Number of response parameter is zero!");

      return JobStatus.ERROR;
    }
    // end if

    // determine routine status
    // try to get the response parameter whose name starts with "Param_RoutiStatu"
    try
    {
      // This picks the first parameter whose short name starts with the prefix. Resetting to null
      // on each miss makes "not found" show up as null after the loop.
      for (long i = 0; i < numberOfResponseParameters; i++)
      {
        // get current response parameter
        responseParameterRoutineStatus = pResponseParameters.getItemByIndex(i);

        // check if found response parameter starts with "Param_RoutiStatu"
        if (responseParameterRoutineStatus.getShortName().startsWith("Param_RoutiStatu"))
        {
          break;
        }
        else
        {
          // reset responseParameterRoutineStatus
          responseParameterRoutineStatus = null;
        }
        // end if
      }
      // end for
    }
    catch (MCDException mcde)
    {
      logger.error("Error getting response parameter Param_RoutiStatu!");
      logger.logThrowable(mcde);

      return JobStatus.EXCEPTION_CAUGHT;
    }
    // end try-catch

    // check if response parameter was found
    if (responseParameterRoutineStatus == null)
    {
      logger.error("Error getting response parameter Param_RoutiStatu!");

      return JobStatus.ERROR;
    }
    // end if

    // determine type of routine status response parameter
    try
    {
      typeOfResponseParameterRoutineStatus = responseParameterRoutineStatus.getType();
    }
    catch (MCDException mcde)
    {
      logger.error("Error getting type of response parameter with index 0!");
      logger.logThrowable(mcde);

      return JobStatus.EXCEPTION_CAUGHT;
    }
    // end try-catch

    logger.debug("Response parameter with index 0 has type: " + McdEnumDecoder.decodeMcdDataType(typeOfResponseParameterRoutineStatus));

    // a structure parameter (type 17) holds the routine status as a sub-parameter
    if (typeOfResponseParameterRoutineStatus == 17)
    {
      // try to get parameters of response parameter
      try
      {
        // A structure parameter carries the status one level down, so its children must be fetched
        // first.
        responseParametersRoutineStatus = responseParameterRoutineStatus.getParameters();
      }
      catch (MCDException mcde)
      {
        logger.error("Error getting response parameters of (Param_RoutiStatu).");
        logger.logThrowable(mcde);

        return JobStatus.EXCEPTION_CAUGHT;
      }

      // try to get response parameter Param_RoutiStatuEraseOrCheckMemor
      try
      {
        // The same nested name is used for both erase and check memory results.
        responseParameterRoutineStatus = responseParametersRoutineStatus.getItemByName("Param_RoutiStatuEraseOrCheckMemor");
      }
      catch (MCDException mcde)
      {
        logger.error("Error getting response parameter Param_RoutiStatuEraseOrCheckMemor!");
        logger.logThrowable(mcde);

        return JobStatus.EXCEPTION_CAUGHT;
      }
    }
    // end if

    try
    {
      // get value of routine status parameter
      valueRoutineStatus = responseParameterRoutineStatus.getValue();
    }
    catch (MCDException mcde)
    {
      logger.error("Error getting value of Param_RoutiStatuEraseOrCheckMemor!");
      logger.logThrowable(mcde);

      return JobStatus.EXCEPTION_CAUGHT;
    }
    // end try-catch

    try
    {
      // get routine status as string
      routineStatus = valueRoutineStatus.getValueAsString();
    }
    catch (MCDException mcde)
    {
      logger.error("Error getting routine status (Param_RoutiStatuEraseOrCheckMemor).");
      logger.logThrowable(mcde);

      return JobStatus.EXCEPTION_CAUGHT;
    }
    // end try-catch

    logger.debug("Routine status is: " + routineStatus);

    // check if routine status was correct result
    if (!routineStatus.equals("Correct Result"))
    {
      logger.fatal("The erase routine could NOT be executed successfully: " + routineStatus);

      return JobStatus.ERASE_ERROR;
    }

    // print additional response parameters
    if (pResponsePdu.length > 5)
    {
      // Extra bytes only cause a warning. A PDU of 6 or more bytes still returns NO_ERROR once the
      // status is "Correct Result".
      responseMessageString = Conversions.byteArray2String(pResponsePdu);

      logger.warn("Unexpected additional response parameters: " + responseMessageString);
    }
    // end if

    logger.trace("Leaving handleRoutineStatusEraseMemory(...).");

    return currentJobStatus;
  } // end handleRoutineStatusEraseMemory(MCDResponseParameters, byte[])


  // --------------------------------------------------------------------------------------------------------------------

  /**
   * This routine handles the routine status if routine identifier $0202 ('Check Memory') was detected
   */
  protected JobStatus handleRoutineStatusCheckMemory(MCDResponseParameters pResponseParameters, byte[] pResponsePdu)
  {
    // initialize return value
    JobStatus currentJobStatus = JobStatus.NO_ERROR;

    // local variables
    long numberOfResponseParameters = 0;
    MCDResponseParameter responseParameterRoutineStatus = null;
    MCDResponseParameters responseParametersRoutineStatus = null;
    int typeOfResponseParameterRoutineStatus = 0;
    MCDValue valueRoutineStatus = null;
    String routineStatus = null;
    String responseMessageString = null;

    logger.trace("Entering handleRoutineStatusCheckMemory(...).");

    // determine number of response parameters
    try
    {
      numberOfResponseParameters = pResponseParameters.getCount();
    }
    catch (MCDException mcde)
    {
      logger.error("Error determining number of response parameters!");
      logger.logThrowable(mcde);

      return JobStatus.EXCEPTION_CAUGHT;
    }
    // end try-catch

    // check if at least one response parameter exists
    if (numberOfResponseParameters == 0)
    {
      logger.error("Number of response parameter is zero!");

      return JobStatus.ERROR;
    }
    // end if

    // determine routine status
    // try to get the response parameter whose name starts with "Param_RoutiStatu"
    try
    {
      // This is the same prefix search as in the erase handler. The first match wins, and null
      // means no parameter matched.
      for (long i = 0; i < numberOfResponseParameters; i++)
      {
        // get current response parameter
        responseParameterRoutineStatus = pResponseParameters.getItemByIndex(i);

        // check if found response parameter starts with "Param_RoutiStatu"
        if (responseParameterRoutineStatus.getShortName().startsWith("Param_RoutiStatu"))
        {
          break;
        }
        else
        {
          // reset responseParameterRoutineStatus
          responseParameterRoutineStatus = null;
        }
        // end if
      }
      // end for
    }
    catch (MCDException mcde)
    {
      logger.error("Error getting response parameter Param_RoutiStatu!");
      logger.logThrowable(mcde);

      return JobStatus.EXCEPTION_CAUGHT;
    }
    // end try-catch

    // check if response parameter was found
    if (responseParameterRoutineStatus == null)
    {
      logger.error("Error getting response parameter Param_RoutiStatu!");

      return JobStatus.ERROR;
    }
    // end if

    // determine type of routine status response parameter
    try
    {
      typeOfResponseParameterRoutineStatus = responseParameterRoutineStatus.getType();
    }
    catch (MCDException mcde)
    {
      logger.error("Error getting type of response parameter with index 0!");
      logger.logThrowable(mcde);

      return JobStatus.EXCEPTION_CAUGHT;
    }
    // end try-catch

    logger.debug("Response parameter with index 0 has type: " + McdEnumDecoder.decodeMcdDataType(typeOfResponseParameterRoutineStatus));

    // a structure parameter (type 17) holds the routine status as a sub-parameter
    if (typeOfResponseParameterRoutineStatus == 17)
    {
      // try to get parameters of response parameter
      try
      {
        responseParametersRoutineStatus = responseParameterRoutineStatus.getParameters();
      }
      catch (MCDException mcde)
      {
        logger.error("Error getting response parameters of (Param_RoutiStatu).");
        logger.logThrowable(mcde);

        return JobStatus.EXCEPTION_CAUGHT;
      }

      // try to get response parameter Param_RoutiStatuEraseOrCheckMemor
      try
      {
        // This is the same nested status name as in the erase handler, looked up only when the
        // parameter has type 17.
        responseParameterRoutineStatus = responseParametersRoutineStatus.getItemByName("Param_RoutiStatuEraseOrCheckMemor");
      }
      catch (MCDException mcde)
      {
        logger.error("Error getting response parameter Param_RoutiStatuEraseOrCheckMemor!");
        logger.logThrowable(mcde);

        return JobStatus.EXCEPTION_CAUGHT;
      }
    }
    // end if

    try
    {
      // get value of routine status parameter
      valueRoutineStatus = responseParameterRoutineStatus.getValue();
    }
    catch (MCDException mcde)
    {
      logger.error("Error getting value of Param_RoutiStatuEraseOrCheckMemor!");
      logger.logThrowable(mcde);

      return JobStatus.EXCEPTION_CAUGHT;
    }
    // end try-catch

    try
    {
      // get routine status as string
      routineStatus = valueRoutineStatus.getValueAsString();
    }
    catch (MCDException mcde)
    {
      logger.error("Error getting routine status (Param_RoutiStatuEraseOrCheckMemor).");
      logger.logThrowable(mcde);

      return JobStatus.EXCEPTION_CAUGHT;
    }
    // end try-catch

    logger.debug("Routine status is: " + routineStatus);

    // check if routine status was correct result
    if (!routineStatus.equals("Correct Result"))
    {
      logger.fatal("The checksum verification failed: " + routineStatus);

      // The logic matches the erase handler, but a non-"Correct Result" status maps to
      // CHECKSUM_ERROR instead of ERASE_ERROR.
      return JobStatus.CHECKSUM_ERROR;
    }

    // print additional response parameters
    if (pResponsePdu.length > 5)
    {
      // This is informational only. A longer PDU does not change the returned status.
      responseMessageString = Conversions.byteArray2String(pResponsePdu);

      logger.warn("Unexpected additional response parameters: " + responseMessageString);
    }
    // end if

    logger.trace("Leaving handleRoutineStatusCheckMemory(...).");

    return currentJobStatus;
  } // end handleRoutineStatusCheckMemory(MCDResponseParameters, byte[])


}
