package com.evrirel.mcd.joblibrary2.jobs.impl;

import asam.d.MCDDbDiagService;
import asam.d.MCDDbDiagServices;
import asam.d.MCDDbRequest;
import asam.d.MCDDbRequestParameter;
import asam.d.MCDDbRequestParameters;
import asam.d.MCDException;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDService;
import asam.d.MCDTextTableElement;
import asam.d.MCDTextTableElements;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataBootloader;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Single-ECU job that prepares data-set writes: holds the values written by
 * setDataRecordParameters and tracks which bootloader data set is current for the flash job log
 * level.
 */
public class MCD3_PreDataSet extends AbstractSingleEcuJobImpl {

    protected byte[] vehicleEquipmentCodeAndPrNumberCombination = null;
    protected String vwDataSetNumberOrEcuDataContainerNumber = null;
    protected String vwDataSetVersionNumber = null;
    protected String hardwareAssemblyGroup = null;
    protected String hardwareTypeCode = null;
    protected String softwareAssemblyGroup = null;
    protected String softwareTypeCode = null;
    protected String softwareTypeVariant = null;
    protected Vector<ParameterDataBootloader> bootloaderDataSets = null;
    protected int currentBootloaderDataSet = 0;
    
    /**
     * Reads the PR-index record through the ECU-ident read service and returns the length reported
     * for its value, or -1 when there is not exactly one response, the response is negative, or
     * the result type is not one of the two accepted types.
     */
    protected short determineLengthOfPrIndexFromEcuResponse() throws MCDException {
        short length = -1;

        MCDService readDataByIdentEcuIdent = null;
        MCDRequest request = null;
        MCDRequestParameters requestParameters = null;
        MCDRequestParameter recordDataIdentifier = null;
        MCDValue mcdValue = null;

        MCDResult result = null;
        int resultType = -1;
        MCDResponses responses = null;
        long numberOfResponses = -1;
        MCDResponse response = null;
        String responseMessage = null;
        int responseState = -1;
        MCDResponseParameters responseParameters = null;
        MCDResponseParameter dataRecord = null;
        MCDResponseParameters tableStructParameters = null;
        MCDResponseParameter param_vehicleEquipmentCodeAndPrNumberCombination = null;

        logger.debug("Trying to determine length of 'Vehicle Equipment Code And PR Number Combination' via 'DiagnServi_ReadDataByIdentECUIdent'...");

        // Prepare request for DiagnServi_ReadDataByIdentECUIdent
        readDataByIdentEcuIdent = (MCDService)mcdObjectManager.createManagedDiagComPrimitiveByName("DiagnServi_ReadDataByIdentECUIdent");
        request = readDataByIdentEcuIdent.getRequest();
        requestParameters = request.getRequestParameters();

        // Set Param_RecorDataIdent = "Vehicle Equipment Code And PR Number Combination"
        recordDataIdentifier = requestParameters.getItemByName("Param_RecorDataIdent");
        mcdValue = recordDataIdentifier.createValue();
        mcdValue.setValueAsString("Vehicle Equipment Code And PR Number Combination");
        recordDataIdentifier.setValue(mcdValue);


        // Send request(and execution is clearly expected to be synchonous)
        result = readDataByIdentEcuIdent.executeSync();

        // Process Result
        // Check for errors (minimum support).
        if(result.hasError())
        {
            logger.debug("Result has error... trying to evaluate response anyway.");
        }

        resultType = result.getType();
        switch(resultType)
        {
            // Only these two result types carry responses; any other type goes to the default
            // branch and yields -1.
            case 1794:
            case 1795:
                responses = result.getResponses();
                numberOfResponses = responses.getCount();
                // Zero or several responses are both treated as failure, so only a single-response
                // result gives a length.
                if (numberOfResponses != 1) {
                    logger.debug("Number of responses != 1");
                    return -1;
                } else
                {
                    response = responses.getItemByIndex(0);

                    // Check response parameters
                    if(response.hasError())
                    {
                        logger.debug("Response has error... trying to evaluate response parameter anyway.");
                    }

                    responseMessage = vendorSpecific.pduValue2String(response.getResponseMessage());
                    responseState = response.getState();
                    // A state of 26626 is handled as a negative response; every other state is
                    // evaluated as positive, even when hasError() is true above.
                    if (responseState == 26626) {
                        logger.debug("Error: Response is negative ( " + responseMessage + " )... unable to extract length.");
                        return -1;
                    } else {
                        logger.debug("Response is positive: " + responseMessage);

                        responseParameters = response.getResponseParameters();

                        dataRecord = responseParameters.getItemByName("Param_DataRecor");

                        // here we need handling of TableStructDyn parameters
                        tableStructParameters = dataRecord.getParameters();
                        // The data record is a table-struct parameter, so the field is looked up
                        // inside its child parameters by the short name derived from the long
                        // record name.
                        param_vehicleEquipmentCodeAndPrNumberCombination = tableStructParameters.getItemByName(Conversions.longName2ShortName("Param_", "Vehicle Equipment Code And PR Number Combination"));

                        if(param_vehicleEquipmentCodeAndPrNumberCombination.hasError())
                        {
                            logger.debug("Response parameter has error... trying to evaluate value anyway.");
                        }

                        mcdValue = param_vehicleEquipmentCodeAndPrNumberCombination.getValue();
                        // getLength() is narrowed to short, so a length above 32767 would wrap to
                        // a negative value that callers cannot tell apart from the -1 failure
                        // code.
                        length = (short)mcdValue.getLength();

                        // Clean up: Remove DiagnServi_ReadDataByIdentECUIdent from logical link
                        mcdObjectManager.removeManagedDiagComPrimitive(readDataByIdentEcuIdent);

                        logger.debug("Length of 'Vehicle Equipment Code And PR Number Combination' from response of 'DiagnServi_ReadDataByIdentECUIdent': " + length);

                        return length;
                    }
                }
            default:
                logger.debug("ResultType of result is not (REQUEST_AND_)RESPONSE!");
                return -1;
        }
    }
    
    /**
     * Same lookup through the generic read service, addressing the record by a numeric identifier
     * instead of by its long name, and returning the length of the whole data record value.
     */
    protected short determineLengthOfPrIndexFromEcuResponseGeneric() throws MCDException {
        short length = 0;

        MCDService readDataByIdentGenerServi = null;
        MCDRequest request = null;
        MCDRequestParameters requestParameters = null;
        MCDRequestParameter recordDataIdentifier = null;
        MCDValue mcdValue = null;

        MCDResult result = null;
        int resultType = -1;
        MCDResponses responses = null;
        long numberOfResponses = -1;
        MCDResponse response = null;
        String responseMessage = null;
        int responseState = -1;
        MCDResponseParameters responseParameters = null;
        MCDResponseParameter dataRecord = null;

        logger.debug("Trying to determine length of 'Vehicle Equipment Code And PR Number Combination' via 'DiagnServi_ReadDataByIdentGenerServi'...");

        // Prepare request for DiagnServi_ReadDataByIdentGenerServi
        readDataByIdentGenerServi = (MCDService)mcdObjectManager.createManagedDiagComPrimitiveByName("DiagnServi_ReadDataByIdentGenerServi");
        request = readDataByIdentGenerServi.getRequest();
        requestParameters = request.getRequestParameters();

        // Set Param_RecorDataIdent = 0xF1A4
        recordDataIdentifier = requestParameters.getItemByName("Param_RecorDataIdent");
        mcdValue = recordDataIdentifier.createValue();
        // 61860 is the decimal form of 0xF1A4 from the comment above; the generic service takes
        // the identifier as an unsigned 32-bit value.
        mcdValue.setUint32(61860L);
        recordDataIdentifier.setValue(mcdValue);


        // Send request(and execution is clearly expected to be synchonous)
        result = readDataByIdentGenerServi.executeSync();

        // Process Result
        // Check for errors (minimum support).
        if(result.hasError())
        {
            logger.debug("Result has error... trying to evaluate response anyway.");
        }

        resultType = result.getType();
        switch(resultType)
        {
            case 1794:
            case 1795:
                responses = result.getResponses();
                numberOfResponses = responses.getCount();
                // As in the non-generic variant, any count other than one yields -1 and the
                // service primitive stays registered.
                if (numberOfResponses != 1) {
                    logger.debug("Error: Result has " + numberOfResponses + " responses.");
                    return -1;
                } else
                {
                    // Only the first response is evaluated.
                    response = responses.getItemByIndex(0);
                    responseState = response.getState();
                    // Check response parameters
                    if(response.hasError())
                    {
                        logger.debug("Response has error... trying to evaluate response parameter anyway.");
                    }
                    responseMessage = vendorSpecific.pduValue2String(response.getResponseMessage());
                    // 26626 marks a negative response here as well; other states fall through to
                    // value extraction.
                    if (responseState == 26626) {
                        logger.debug("Error: Response is negative ( " + responseMessage + " )... unable to extract length.");
                        return -1;
                    } else {
                        logger.debug("Response is positive: " + responseMessage);
                        responseParameters = response.getResponseParameters();
                        dataRecord = responseParameters.getItemByName("Param_DataRecor");
                        if(dataRecord.hasError())
                        {
                            logger.debug("Response parameter has error... trying to evaluate value anyway.");
                        }
                        mcdValue = dataRecord.getValue();
                        // Here the length is taken from the full Param_DataRecor value rather than
                        // from a field inside a table struct, and the same short truncation
                        // applies.
                        length = (short)mcdValue.getLength();
                        // Clean up: Remove DiagnServi_ReadDataByIdentGenerServi from logical link
                        mcdObjectManager.removeManagedDiagComPrimitive(readDataByIdentGenerServi);
                        logger.debug("Length of 'Vehicle Equipment Code And PR Number Combination' from response of 'DiagnServi_ReadDataByIdentGenerServi': " + length);
                        return length;
                    }
                }
            default:
                logger.debug("Error: Result has no response.");
                return -1;
        }
    }
    
    
    
    /**
     * Creates the ECU-ident write service and fills the record identifier and the matching data
     * record fields; returns null on any failure, so the caller must check for null before
     * executing.
     */
    protected MCDService writeDataByIdentifier(MCDLogicalLink pLogicalLink, String pDataIdentifier) throws MCDException {

        MCDService writeDataByIdentifier = null;
        MCDRequest request = null;
        MCDRequestParameters requestParameters = null;
        MCDRequestParameter param_recordDataIdentifer = null;
        MCDValue value_recordDataIdentifier = null;
        MCDRequestParameter param_dataRecord = null;
        MCDRequestParameters params_dataRecord = null;

        logger.trace("Entering writeDataByIdentifier(...).");
        // Create service by short name
        writeDataByIdentifier = createService(pLogicalLink, "DiagnServi_WriteDataByIdentECUIdent");

        // createService signals failure with null, which is passed straight back.
        if (writeDataByIdentifier == null) {
            // The service could not be created.
            return writeDataByIdentifier;
        }

        // Each step below uses the same pattern: on an MCDException the primitive is removed again
        // so no half-built service stays registered, and null is returned; a failure during
        // removal is only logged.
        try {
            request = writeDataByIdentifier.getRequest();
        } catch (MCDException mcde) {
            logger.fatal("Error getting request of service \"DiagnServi_WriteDataByIdentECUIdent\".");
            logger.logThrowable(mcde);
            try {
                mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
            } catch (MCDException mcde1) {
                logger.fatal("Error removing diagComPrimitive from logical link.");
                logger.logThrowable(mcde1);
            }
            return null;
        }
        try {
            requestParameters = request.getRequestParameters();
        } catch (MCDException mcde) {
            logger.fatal("Error getting request parameters of service \"DiagnServi_WriteDataByIdentECUIdent\".");
            logger.logThrowable(mcde);
            try {
                mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
            } catch (MCDException mcde1) {
                logger.fatal("Error removing diagComPrimitive from logical link.");
                logger.logThrowable(mcde1);
            }
            return null;
        }
        try {
            param_recordDataIdentifer = requestParameters.getItemByName("Param_RecorDataIdent");

        } catch (MCDException mcde) {
            logger.fatal("Error getting parameter with SHORT-NAME \"Param_RecorDataIdent\".");
            logger.logThrowable(mcde);
            try {
                mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
            } catch (MCDException mcde1) {
                logger.fatal("Error removing diagComPrimitive from logical link.");
                logger.logThrowable(mcde1);
            }
            return null;
        }
        try {
            value_recordDataIdentifier = param_recordDataIdentifer.createValue();
        } catch (MCDException mcde) {
            logger.fatal("Error creating parameter value for \"Param_RecorDataIdent\".");
            logger.logThrowable(mcde);
            try {
                mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
            } catch (MCDException mcde1) {
                logger.fatal("Error removing diagComPrimitive from logical link.");
                logger.logThrowable(mcde1);
            }
            return null;
        }
        try {
            value_recordDataIdentifier.setValueAsString(pDataIdentifier);
        } catch (MCDException mcde) {
            logger.fatal("Error setting value to parameter \"Param_RecorDataIdent\".");
            logger.logThrowable(mcde);
            try {
                mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
            } catch (MCDException mcde1) {
                logger.fatal("Error removing diagComPrimitive from logical link.");
                logger.logThrowable(mcde1);
            }
            return null;
        }
        try {
            param_recordDataIdentifer.setValue(value_recordDataIdentifier);
        } catch (MCDException mcde) {
            logger.fatal("Error setting parameter value of \"Param_RecorDataIdent\".");
            logger.logThrowable(mcde);
            try {
                mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
            } catch (MCDException mcde1) {
                logger.fatal("Error removing diagComPrimitive from logical link.");
                logger.logThrowable(mcde1);
            }
            return null;
        }
        try {
            // here we need handling of TableStructDyn parameters
            param_dataRecord = vendorSpecific.getTableStructParameterByTableKeyValue(requestParameters, "Param_DataRecor", pDataIdentifier);
        } catch (MCDException mcde) {
            logger.fatal("Error getting parameter with SHORT-NAME \"Param_DataRecor\".");
            logger.logThrowable(mcde);
            try {
                mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
            } catch (MCDException mcde1) {
                logger.fatal("Error removing diagComPrimitive from logical link.");
                logger.logThrowable(mcde1);
            }
            return null;
        }

        try {
            params_dataRecord = param_dataRecord.getParameters();
        } catch (MCDException mcde) {
            logger.fatal("Error getting parameters of \"Param_DataRecor\".");
            logger.logThrowable(mcde);
            try {
                mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
            } catch (MCDException mcde1) {
                logger.fatal("Error removing diagComPrimitive from logical link.");
                logger.logThrowable(mcde1);
            }
            return null;
        }

        try {
            // Set dataRecord parameters
            setDataRecordParameters(pDataIdentifier, params_dataRecord);
        } catch (MCDException mcde) {
            logger.fatal("Error setting parameters of \"Param_DataRecor\".");
            logger.logThrowable(mcde);
            try {
                mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
            } catch (MCDException mcde1) {
                logger.fatal("Error removing diagComPrimitive from logical link.");
                logger.logThrowable(mcde1);
            }
            return null;
        }

        logger.trace("Leaving writeDataByIdentifier(...).");

        return writeDataByIdentifier;
    }


    /**
     * Writes a raw byte record under a numeric identifier, trying the generic service first and
     * the plain one second; returns null only when neither can be created.
     */
    protected MCDService writeDataByIdentifier(MCDLogicalLink pLogicalLink, int pDataIdentifier, byte[] pDataRecord) throws MCDException {

        MCDService writeDataByIdentifier = null;

        logger.trace("Entering writeDataByIdentifier(...).");
        // Create service by short name
        writeDataByIdentifier = createService(pLogicalLink, "DiagnServi_WriteDataByIdentGenerServi");

        if(writeDataByIdentifier == null){
            // Fall back to the non-generic service
            writeDataByIdentifier = createService(pLogicalLink, "DiagnServi_WriteDataByIdent");
        }

        if (writeDataByIdentifier == null) {
            // Neither service could be created.
            return writeDataByIdentifier;
        }

        // The identifier is logged in upper-case hex, e.g. 61860 becomes "0xF1A4".
        logger.debug("Setting DID: 0x" + Integer.toHexString( pDataIdentifier ).toUpperCase());
        // Unlike the string overload, parameter-setting errors here are not caught, so an
        // MCDException propagates and the created service is not removed.
        setRequestParameterUint32(writeDataByIdentifier, "Param_RecorDataIdent", pDataIdentifier);
        setRequestParameterBytefield(writeDataByIdentifier, "Param_DataRecor", pDataRecord);

        logger.trace("Leaving writeDataByIdentifier(...).");

        return writeDataByIdentifier;
    }
    
    
    /**
     * Maps a record long name to the request fields it fills from the instance state; the
     * identifier must match one of the four names exactly, otherwise IllegalArgumentException is
     * thrown.
     */
    protected void setDataRecordParameters(String pRecordDataIdentifier, MCDRequestParameters pDataRecordParameters) throws MCDException {
        logger.trace("Entering setDataRecordParameters(...).");

        // Only this record is written as a byte field; the others are written as strings.
        if (pRecordDataIdentifier.equals("Vehicle Equipment Code And PR Number Combination")) {
            setRequestParameterBytefield(pDataRecordParameters, "Param_VehicEquipCodeAndPRNumbeCombi", vehicleEquipmentCodeAndPrNumberCombination);
        } else if (pRecordDataIdentifier.equals("VW Data Set Number Or ECU Data Container Number")) {
            setRequestParameterString(pDataRecordParameters, "Param_VWDataSetNumbeOrECUDataContaNumbe", vwDataSetNumberOrEcuDataContainerNumber);
        } else if (pRecordDataIdentifier.equals("VW Data Set Version Number")) {
            setRequestParameterString(pDataRecordParameters, "Param_VWDataSetVersiNumbe", vwDataSetVersionNumber);
        } else if (pRecordDataIdentifier.equals("VW EOL Configuration")) {
            setRequestParameterString(pDataRecordParameters, "Param_HardwAssemGroup", hardwareAssemblyGroup);
            setRequestParameterString(pDataRecordParameters, "Param_HardwTypeCode", hardwareTypeCode);
            setRequestParameterString(pDataRecordParameters, "Param_SoftwAssemGroup", softwareAssemblyGroup);
            setRequestParameterString(pDataRecordParameters, "Param_SoftwTypeCode", softwareTypeCode);
            setRequestParameterString(pDataRecordParameters, "Param_SoftwTypeVaria", softwareTypeVariant);
        } else {
            throw new IllegalArgumentException("Unexpected recordDataIdentifier: " + pRecordDataIdentifier);
        }
        logger.trace("Leaving setDataRecordParameters(...).");
    }
    
    
    protected void setVwEolConfiguration(MCDRequestParameters pVwEolConfigurationParameters, String pHardwareAssemblyGroup, String pHardwareTypeCode, String pSoftwareAssemblyGroup, String pSoftwareTypeCode, String pSoftwareTypeVariant) throws MCDException {
        logger.trace("Entering setVwEolConfiguration(...).");
        // TODO: Check how to set values...
        logger.trace("Leaving setVwEolConfiguration(...).");
    }
    
    
    /**
     * Builds the log level passed to a flash job from the current logger level plus two position
     * flags: 0x20 when bootloader data sets were flashed before the current one, 0x10 when more
     * follow. Example: three data sets with currentBootloaderDataSet 1 sets both flags; index 0
     * sets only 0x10; index 2 sets only 0x20; a single data set sets neither.
     */
    protected int determineFlashJobLogLevel() {
        // This initial value is always overwritten by the logger's own level on the next line.
        int logLevel = Logger.LogLevel.OFF.intValue();
        logLevel = logger.getLogLevel().intValue();
        // bootloaderDataSets must be assigned before this call; it starts as null, so calling this
        // earlier throws NullPointerException.
        if (bootloaderDataSets.size() > 0) {
            if (currentBootloaderDataSet > 0) {
                // Bootloader data sets were already flashed before
                // this current one.
                logLevel = logLevel | 0x20;
            }
            // size() - 1 is the index of the last data set, so the current one is the last only
            // when the indices are equal.
            if (currentBootloaderDataSet < bootloaderDataSets.size() - 1) {
                // There are more bootloader data sets to be flashed after
                // this current one.
                logLevel = logLevel | 0x10;
            }
        }
        return logLevel;
    }
    
    
    /**
     * Returns the sorted long names of routine identifiers of the given service that have an
     * interval; an unknown service yields an empty set rather than an exception.
     */
    private Set<String> getAvailableRoutines(String pServiceShortName) throws MCDException {
        Set<String> availableRoutinesTmp = null;
        MCDDbDiagService dbDiagService = null;
        MCDTextTableElements texttableElements = null;
        MCDTextTableElement currentTexttableElement = null;
        long i;
        String currentLongName = null;
        
        // Set return object default values
        availableRoutinesTmp = new TreeSet<String>();
        
        try {
            dbDiagService = this.dbLocationOfLogicalLink.getDbDiagServices().getItemByName(pServiceShortName);
            texttableElements = dbDiagService.getDbRequest().getDbRequestParameters().getItemByName("Param_RoutiIdent").getTextTableElements();
        } catch (MCDException mcde) {
            logger.debug("The DbDiagService \"" + pServiceShortName + "\" is not available.");
            return availableRoutinesTmp;
        }
        // Elements whose getInterval() throws are skipped, so only interval-backed entries are
        // collected; duplicate long names collapse in the set.
        for (i = 0; i < texttableElements.getCount(); i++) {
            currentTexttableElement = texttableElements.getItemByIndex(i);
            try {
                // The interval is determined only because only intervals are extracted from the texttable elements.
                currentTexttableElement.getInterval();
                // If no exception was thrown so far, the current text table element should be added to availableRoutines.
                currentLongName = currentTexttableElement.getLongName();
                availableRoutinesTmp.add(currentLongName);
            } catch (MCDException e) {
                // If the interval could not be determined, the current texttable element is not of interest.
            }
        }
        return availableRoutinesTmp;
    }
    
    
    /**
     * General form of the routine lookup for any service and request parameter; each lookup
     * failure is logged and yields an empty set.
     */
    private Set<String> getAvailableTextTableValuesOfRequestParameter(String pServiceShortName, String pRequestParameterShortName) throws MCDException {
        Set<String> availableTextTableValues = null;
        MCDDbDiagServices dbDiagServices = null;
        MCDDbDiagService dbDiagService = null;
        MCDDbRequest dbRequest = null;
        MCDDbRequestParameters dbRequestParameters = null;
        MCDDbRequestParameter dbRequestParameter = null;
        int dataTypeOfDbRequestParameter = 0;
        int parameterTypeOfDbRequestParameter = 0;
        MCDTextTableElements texttableElements = null;
        MCDTextTableElement currentTexttableElement = null;
        long i;
        String currentLongName = null;
        
        // Set return object default values
        availableTextTableValues = new TreeSet<String>();
        
        // Obtain the diag services of the data base location
        // of the logical link.
        try {
            dbDiagServices = this.dbLocationOfLogicalLink.getDbDiagServices();
        } catch (MCDException mcde) {
            logger.error("Error determining DbDiagServices for location \"" + dbLocationAccessKey + "\".");
            logger.logThrowable(mcde);
            return availableTextTableValues;
        }
        
        // Get the service by the required
        // short name.
        try {
            dbDiagService = dbDiagServices.getItemByName(pServiceShortName);
        } catch (MCDException mcde) {
            logger.error("The DbDiagService \"" + pServiceShortName + "\" is not available.");
            logger.logThrowable(mcde);
            return availableTextTableValues;
        }
        
        // Get the DbRequest of the service
        // for the required request parameter.
        try {
            dbRequest = dbDiagService.getDbRequest();
        } catch (MCDException mcde) {
            logger.error("Error determining DbRequest for the DbDiagService \"" + pServiceShortName + "\".");
            logger.logThrowable(mcde);
            return availableTextTableValues;
        }
        
        // Get the DbRequestParameters of the service
        // for the required request parameter.
        try {
            dbRequestParameters = dbRequest.getDbRequestParameters();
        } catch (MCDException mcde) {
            logger.error("Error determining DbRequestParameters for the DbDiagService \"" + pServiceShortName + "\".");
            logger.logThrowable(mcde);
            return availableTextTableValues;
        }
        
        // Get the DbRequestParameter
        // by its short name as required.
        try {
            dbRequestParameter = dbRequestParameters.getItemByName(pRequestParameterShortName);
        } catch (MCDException mcde) {
            logger.error("Error determining DbRequestParameter with short name \"" + pRequestParameterShortName + "\" for the DbDiagService \"" + pServiceShortName + "\".");
            logger.logThrowable(mcde);
            return availableTextTableValues;
        }
        
        // Get the text table elements of
        // the required request parameter.
        try {
            texttableElements = dbRequestParameter.getTextTableElements();
        } catch (MCDException mcde) {
            logger.error("Error determining text table elements for DbRequestParameter with short name \"" + pRequestParameterShortName + "\" for the DbDiagService \"" + pServiceShortName + "\".");
            logger.logThrowable(mcde);
            logger.debug("Trying vendor specific fallback...");
            // When the standard call fails, the vendor-specific fallback is used; it may return
            // null, which the check below handles by returning an empty set.
            texttableElements = vendorSpecific.getTextTableElementsOfDbParameter(dbRequestParameter);
        }
        
        // A null element list, whether from the fallback or otherwise, leaves the result empty.
        if (texttableElements != null) {
            // Collect the long names of the text table elements
            // that have an interval.
            for (i = 0; i < texttableElements.getCount(); i++) {
                currentTexttableElement = texttableElements.getItemByIndex(i);
                try {
                    // The interval is determined only because only intervals are extracted from the texttable elements.
                    currentTexttableElement.getInterval();
                    // If no exception was thrown so far, the current text table element should be added to availableTextTableValues.
                    currentLongName = currentTexttableElement.getLongName();
                    availableTextTableValues.add(currentLongName);
                } catch (MCDException e) {
                    // If the interval could not be determined, the current texttable element is not of interest.
                }
            }
        }
        return availableTextTableValues;
    }
}
