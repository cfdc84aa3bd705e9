package com.evrirel.mcd.joblibrary2.jobs.impl;

import asam.d.MCDDbFlashSession;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDFlashJob;
import asam.d.MCDJob;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDService;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * Builds the single-ECU jobs and diagnostic services used around a data set download, and fills in
 * their request parameters. Most builders return the created primitive, and exceptions from
 * creation or from a mandatory parameter propagate to the caller.
 */
public class MCD3_PreDataSet extends AbstractSingleEcuJobImpl {
    
    /**
     * Variable for the job.
     */
    protected MCDJob postDataSet = null;
    
    /**
     * Variable for the job.
     */
    protected MCDFlashJob flashJob = null;
    
    /**
     * Calls the post job (SinglJob_PostDataSet).
     * @param pLogicalLink
     * @param pVehicleEquipmentCodeAndPrNumberCombination
     * @param pVwDataSetNumberOrEcuDataContainerNumber
     * @param pVwDataSetVersionNumber
     * @param pHardwareAssemblyGroup
     * @param pHardwareTypeCode
     * @param pSoftwareAssemblyGroup
     * @param pSoftwareTypeCode
     * @param pSoftwareTypeVariant
     * @param pUsePhysicalAddressingOnlyInPreAndPostSequence
     * @param pKeepNormalCommunicationDisabled
     * @return
     * @throws MCDException
     */
    protected MCDSingleEcuJob postDataSet(final MCDLogicalLink pLogicalLink,
                                          final byte[]         pVehicleEquipmentCodeAndPrNumberCombination,
                                          final String         pVwDataSetNumberOrEcuDataContainerNumber,
                                          final String         pVwDataSetVersionNumber,
                                          final String         pHardwareAssemblyGroup,
                                          final String         pHardwareTypeCode,
                                          final String         pSoftwareAssemblyGroup,
                                          final String         pSoftwareTypeCode,
                                          final String         pSoftwareTypeVariant,
                                          final boolean        pUsePhysicalAddressingOnlyInPreAndPostSequence,
                                          final boolean        pKeepNormalCommunicationDisabled) throws MCDException {
        MCDSingleEcuJob postDataSetTmp = null;
        String[]        inputParameterNames = null;
        Set<String>     inputParameterNamesSet = null;

        logger.trace("Entering postDataSet(...).");

        // The eight parameters below are always set and must exist on the job. A missing one makes
        // the setter fail and abort the method.
        postDataSetTmp = this.createJob(pLogicalLink, "SinglJob_PostDataSet");

        this.setRequestParameterBytefield(postDataSetTmp, "IPA_Refer", pVehicleEquipmentCodeAndPrNumberCombination);
        this.setRequestParameterString(postDataSetTmp, "IPA_ZDCIdent", pVwDataSetNumberOrEcuDataContainerNumber);
        this.setRequestParameterString(postDataSetTmp, "IPA_ZDCVersi", pVwDataSetVersionNumber);
        this.setRequestParameterString(postDataSetTmp, "Param_HardwAssemGroup", pHardwareAssemblyGroup);
        this.setRequestParameterString(postDataSetTmp, "Param_HardwTypeCode", pHardwareTypeCode);
        this.setRequestParameterString(postDataSetTmp, "Param_SoftwAssemGroup", pSoftwareAssemblyGroup);
        this.setRequestParameterString(postDataSetTmp, "Param_SoftwTypeCode", pSoftwareTypeCode);
        this.setRequestParameterString(postDataSetTmp, "Param_SoftwTypeVaria", pSoftwareTypeVariant);

        // Try to get names of input parameters.
        try {
            inputParameterNames = postDataSetTmp.getRequest().getRequestParameters().getNames();
        } // try
        catch(MCDException mcde) {
            logger.error("Error getting input parameter names.");
            logger.logThrowable(mcde);
        } // catch(MCDException mcde)

        // The optional parameters are written only if the job's request declares them, so job
        // definitions without them still work. Boolean values are sent as "TRUE" or "FALSE".
        if(inputParameterNames != null) {
            inputParameterNamesSet = new TreeSet<String>();
            inputParameterNamesSet.addAll(Arrays.asList(inputParameterNames));

            if(inputParameterNamesSet.contains("IPA_UsePhysiAddreOnlyInPreAndPostSeque")) {
                this.setRequestParameterString(postDataSetTmp,
                                               "IPA_UsePhysiAddreOnlyInPreAndPostSeque",
                                               Boolean.valueOf(pUsePhysicalAddressingOnlyInPreAndPostSequence).toString().toUpperCase());
            } // if(inputParameterNamesSet.contains("IPA_UsePhysiAddreOnlyInPreAndPostSeque"))

            if(inputParameterNamesSet.contains("IPA_KeepNormaCommuDisab")) {
                this.setRequestParameterString(postDataSetTmp,
                                               "IPA_KeepNormaCommuDisab",
                                               Boolean.valueOf(pKeepNormalCommunicationDisabled).toString().toUpperCase());
            } // if(inputParameterNamesSet.contains("IPA_KeepNormaCommuDisab"))

        } // if(inputParameterNames != null)

        logger.trace("Leaving postDataSet(...).");

        return postDataSetTmp;
    } // protected MCDSingleEcuJob postDataSet(...)
    
    /**
     * Creates a flash job (SinglJob_FlashJobUDS).
     * 
     * @param pLogicalLink
     * @param pDbFlashSession
     * @param pLogLevel
     * @param pIsPartialFlashProgrammingEnabled
     * @param pVwDeviceNumber
     * @param pImporterNumber
     * @param pWorkshopNumber
     * @param pMaximumBufferSizeTransportLayer
     * @param pMaximumNumberOfTransferDataReptitions
     * @param pUsePhysicalAddressingOnlyInPreAndPostSequence
     * @param pKeepNormalCommunicationDisabled
     * @param pSuppressEcuReset
     * @return a Flash job
     * @throws MCDException
     */
    protected MCDFlashJob flashJob(final MCDLogicalLink pLogicalLink,
                                   final MCDDbFlashSession pDbFlashSession,
                                   final int pLogLevel,
                                   final String pIsPartialFlashProgrammingEnabled,
                                   final long pVwDeviceNumber,
                                   final short pImporterNumber,
                                   final long pWorkshopNumber,
                                   final long pMaximumBufferSizeTransportLayer,
                                   final long pMaximumNumberOfTransferDataReptitions,
                                   final boolean pUsePhysicalAddressingOnlyInPreAndPostSequence,
                                   final boolean pKeepNormalCommunicationDisabled,
                                   final boolean pSuppressEcuReset) throws MCDException {
        MCDFlashJob       flashJobTmp = null;
        String[]          inputParameterNames = null;
        Set<String>       inputParameterNamesSet = null;

        logger.trace("Entering flashJob(...).");

        // The flash session is attached before any request parameter is set.
        flashJobTmp = this.createFlashJob(pLogicalLink, "SinglJob_FlashJobUDS");
        flashJobTmp.setSession(pDbFlashSession);

        this.setRequestParameterUint32(flashJobTmp, "IPA_LogLevel", pLogLevel);
        this.setRequestParameterString(flashJobTmp, "IPA_PFLEnabl", pIsPartialFlashProgrammingEnabled);
        this.setRequestParameterUint32(flashJobTmp, "Param_VWDevicNumbe", pVwDeviceNumber);

        // The short is widened with its sign, so a negative importer number is passed on as a
        // negative long.
        this.setRequestParameterUint32(flashJobTmp, "Param_ImporNumbe", pImporterNumber);

        this.setRequestParameterUint32(flashJobTmp, "Param_WorksNumbe", pWorkshopNumber);

        this.setRequestParameterUint32(flashJobTmp, "IPA_MaximBuffeSizeTransLayer", pMaximumBufferSizeTransportLayer);
        this.setRequestParameterUint32(flashJobTmp, "IPA_MaximNumbeOfTransDataRepet", pMaximumNumberOfTransferDataReptitions);

        // Try to get names of input parameters.
        try {
            inputParameterNames = flashJobTmp.getRequest().getRequestParameters().getNames();
        } // try
        catch(MCDException mcde) {
            logger.error("Error getting input parameter names.");
            logger.logThrowable(mcde);
        } // catch(MCDException mcde)

        if(inputParameterNames != null) {
            inputParameterNamesSet = new TreeSet<String>();
            inputParameterNamesSet.addAll(Arrays.asList(inputParameterNames));

            if(inputParameterNamesSet.contains("IPA_UsePhysiAddreOnlyInPreAndPostSeque")) {
                this.setRequestParameterString(flashJobTmp,
                                               "IPA_UsePhysiAddreOnlyInPreAndPostSeque",
                                               Boolean.valueOf(pUsePhysicalAddressingOnlyInPreAndPostSequence).toString().toUpperCase());
            } // if(inputParameterNamesSet.contains("IPA_UsePhysiAddreOnlyInPreAndPostSeque"))

            if(inputParameterNamesSet.contains("IPA_KeepNormaCommuDisab")) {
                this.setRequestParameterString(flashJobTmp,
                                               "IPA_KeepNormaCommuDisab",
                                               Boolean.valueOf(pKeepNormalCommunicationDisabled).toString().toUpperCase());
            } // if(inputParameterNamesSet.contains("IPA_KeepNormaCommuDisab"))

            // IPA_SupprECUReset is only written when the flash job declares it.
            if(inputParameterNamesSet.contains("IPA_SupprECUReset")) {
                this.setRequestParameterString(flashJobTmp,
                                               "IPA_SupprECUReset",
                                               Boolean.valueOf(pSuppressEcuReset).toString().toUpperCase());
            } // if(inputParameterNamesSet.contains("IPA_SupprECUReset"))

        } // if(inputParameterNames != null)

        logger.trace("Leaving flashJob(...).");

        return flashJobTmp;

    } // protected MCDFlashJob flashJob(...)
    
    /**
     * Creates a start communication single ECU job (SinglJob_StartCommu).
     * 
     * @param pLogicalLink
     * @param pLogLevel
     * @param pVwDeviceNumber
     * @param pImporterNumber
     * @param pWorkshopNumber
     * @param pYear
     * @param pMonth
     * @param pDay
     * @return a Start communication single ECU job
     * @throws MCDException
     */
    protected MCDSingleEcuJob startCommunication(final MCDLogicalLink  pLogicalLink,
                                                 final Logger.LogLevel pLogLevel,
                                                 final long            pVwDeviceNumber,
                                                 final short           pImporterNumber,
                                                 final long            pWorkshopNumber,
                                                 final byte            pYear,
                                                 final byte            pMonth,
                                                 final byte            pDay) throws MCDException {
        MCDSingleEcuJob startCommunicationTmp = null;

        logger.trace("Entering startCommunication(...).");

        startCommunicationTmp = this.createJob(pLogicalLink, "SinglJob_StartCommu");

        // pLogLevel must not be null. Its intValue() becomes the IPA_LogLevel value.
        this.setRequestParameterUint32(startCommunicationTmp,
                                       "IPA_LogLevel",
                                       pLogLevel.intValue());

        this.setRequestParameterUint32(startCommunicationTmp,
                                       "Param_VWDevicNumbe",
                                       pVwDeviceNumber);

        this.setRequestParameterUint32(startCommunicationTmp,
                                       "Param_ImporNumbe",
                                       pImporterNumber);

        this.setRequestParameterUint32(startCommunicationTmp,
                                       "Param_WorksNumbe",
                                       pWorkshopNumber);

        // Unlike the block sequence counter, year, month and day are not masked. A byte value
        // above 127 arrives as a negative number and is sign-extended to a negative long.
        this.setRequestParameterUint32(startCommunicationTmp,
                                       "Param_Year",
                                       pYear);

        this.setRequestParameterUint32(startCommunicationTmp,
                                       "Param_Month",
                                       pMonth);

        this.setRequestParameterUint32(startCommunicationTmp,
                                       "Param_Day",
                                       pDay);
        
        logger.trace("Leaving startCommunication(...).");

        return startCommunicationTmp;
        
    } // protected MCDSingleEcuJob startCommunication(...)
    
    /*
     * Service-Creation.
     */
    
    /**
     * Creates a routine control start routine data set (DiagnServi_RoutiContrStartRoutiDataSet).
     * 
     * @param pLogicalLink
     * @param pRoutineIdentifier
     * @param pVwCalibrationAndApplicationData
     * @return a routine control start routine data set
     * @throws MCDException
     */
    protected MCDService routineControlStartRoutineDataSet(final MCDLogicalLink pLogicalLink,
                                                           final String         pRoutineIdentifier,
                                                           final String         pVwCalibrationAndApplicationData) throws MCDException {
        MCDService routineControl = null;

        logger.trace("Entering routineControlStartRoutineDataSet(...).");

        // Both parameters are always set and are written as strings.
        routineControl = this.createService(pLogicalLink, "DiagnServi_RoutiContrStartRoutiDataSet");

        this.setRequestParameterString(routineControl, "Param_RoutiIdent", pRoutineIdentifier);
        this.setRequestParameterString(routineControl, "Param_VWCalibAndAppliData", pVwCalibrationAndApplicationData);

        logger.trace("Leaving routineControlStartRoutineDataSet(...).");

        return routineControl;
    } // routineControlStartRoutineDataSet(...)

    
    /**
     * Creates a routine control request routine results data set (DiagnServi_RoutiContrRequeRoutiResulDataSet).
     * 
     * @param pLogicalLink
     * @param pRoutineIdentifier
     * @return a routine control request routine results data set
     * @throws MCDException
     */
    protected MCDService routineControlRequestRoutineResultsDataSet(final MCDLogicalLink pLogicalLink,
                                                                    final String         pRoutineIdentifier)
        throws MCDException {
        MCDService routineControl = null;

        logger.trace("Entering routineControlRequestRoutineResultsDataSet(...).");

        routineControl = this.createService(pLogicalLink, "DiagnServi_RoutiContrRequeRoutiResulDataSet");

        this.setRequestParameterString(routineControl, "Param_RoutiIdent", pRoutineIdentifier);

        logger.trace("Leaving routineControlRequestRoutineResultsDataSet(...).");

        return routineControl;
    } // routineControlRequestRoutineResultsDataSet(...)
    
    /**
     * Creates a DiagnServi_RoutiContrProteOfVehicDiagn
     * 
     * @param pLogicalLink
     * @param pSafeguardToken
     * @return the routine control service, or <code>null</code> on error
     * @throws MCDException
     */
    protected MCDService routineControlProtectionOfVehicleDiagnosisBeginOfWritingOfSecuredDataOfProtectionOfVehicleDiagnosis(
            final MCDLogicalLink pLogicalLink, final byte[] pSafeguardToken) throws MCDException {
        MCDService            routineControl                       = null;
        MCDRequest            request                              = null;
        MCDRequestParameters  requestParameters                    = null;
        MCDRequestParameter   param_routineControlOption            = null;
        MCDRequestParameters  params_routineControlOption           = null;

        logger.trace(
                "Entering routineControlProtectionOfVehicleDiagnosisBeginOfWritingOfSecuredDataOfProtectionOfVehicleDiagnosis(...).");

        routineControl = this.createService(pLogicalLink, "DiagnServi_RoutiContrProteOfVehicDiagn");
        // A null service is returned as is, before any cleanup. The error paths below instead
        // remove the created primitive and return null, so callers must handle null from either
        // path.
        if (routineControl == null) { return routineControl; }

        try {
            request = routineControl.getRequest();
        } // try
        catch (MCDException mcde) {
            // Each failure from here on first detaches the primitive from the object manager, so a
            // half-configured service is not left registered. Then null is returned.
            logger.fatal("Error getting request of service \"DiagnServi_RoutiContrProteOfVehicDiagn\".");
            logger.logThrowable(mcde);

            try {
                this.mcdObjectManager.removeManagedDiagComPrimitive(routineControl);
            } // try
            catch (MCDException mcde1) {
                // A failure to remove is only logged, and the method still returns null.
                logger.fatal("Error removing diagComPrimitive from logical link.");
                logger.logThrowable(mcde1);
            } // catch(MCDException mcde1)

            return null;
        } // catch(MCDException mcde)

        try {
            requestParameters = request.getRequestParameters();
        } // try
        catch (MCDException mcde) {
            logger.fatal("Error getting request parameters of service \"DiagnServi_RoutiContrProteOfVehicDiagn\".");
            logger.logThrowable(mcde);

            try {
                this.mcdObjectManager.removeManagedDiagComPrimitive(routineControl);
            } // try
            catch (MCDException mcde1) {
                logger.fatal("Error removing diagComPrimitive from logical link.");
                logger.logThrowable(mcde1);
            } // catch(MCDException mcde1)

            return null;
        } // catch(MCDException mcde)

        // Set Param_RoutiIdent to "Begin_of_writing_of_secured_data_of_protection_of_vehicle_diagnosis".
        this.setRequestParameterString(routineControl,
                                       "Param_RoutiIdent",
                                       "Begin_of_writing_of_secured_data_of_protection_of_vehicle_diagnosis");

        try {
            // The table struct parameter is selected by key value. Its nested parameters receive
            // the safeguard token below.
            param_routineControlOption = this.vendorSpecific.getTableStructParameterByTableKeyValue(requestParameters,
                    "Param_RoutiContrOptio",
                    "Begin_of_writing_of_secured_data_of_protection_of_vehicle_diagnosis");
        } // try
        catch (MCDException mcde) {
            logger.fatal("Error getting parameter with SHORT-NAME \"Param_RoutiContrOptio\".");
            logger.logThrowable(mcde);

            try {
                this.mcdObjectManager.removeManagedDiagComPrimitive(routineControl);
            } // try
            catch (MCDException mcde1) {
                logger.fatal("Error removing diagComPrimitive from logical link.");
                logger.logThrowable(mcde1);
            } // catch(MCDException mcde1)

            return null;
        } // catch(MCDException mcde)

        try {
            params_routineControlOption = param_routineControlOption.getParameters();
        } // try
        catch (MCDException mcde) {
            logger.fatal("Error getting parameters of \"Param_RoutiContrOptio\".");
            logger.logThrowable(mcde);

            try {
                this.mcdObjectManager.removeManagedDiagComPrimitive(routineControl);
            } // try
            catch (MCDException mcde1) {
                logger.fatal("Error removing diagComPrimitive from logical link.");
                logger.logThrowable(mcde1);
            } // catch(MCDException mcde1)

            return null;
        } // catch(MCDException mcde)

        // Any exception from setting the token propagates, and on that path the primitive is not
        // removed.
        this.setRequestParameterBytefield(params_routineControlOption, "Param_SafegToken", pSafeguardToken);

        logger.trace("Leaving routineControlProtectionOfVehicleDiagnosisBeginOfWritingOfSecuredDataOfProtectionOfVehicleDiagnosis(...).");

        return routineControl;

    } // routineControlProtectionOfVehicleDiagnosisBeginOfWritingOfSecuredDataOfProtectionOfVehicleDiagnosis(...)
    
    /**
     * Creates a request download service.
     * 
     * @param pLogicalLink
     * @param pCompressionMethod set only if not <code>null</code>
     * @param pEncryptionMethod set only if not <code>null</code>
     * @param pLengthFormatIdentifier
     * @param pAddressFormatIdentifier
     * @param pMemoryAddress
     * @param pMemorySize
     * @return the requestDownload service
     * @throws MCDException
     */
    protected MCDService requestDownload(final MCDLogicalLink pLogicalLink,
                                         final String         pCompressionMethod,
                                         final String         pEncryptionMethod,
                                         final byte           pLengthFormatIdentifier,
                                         final byte           pAddressFormatIdentifier,
                                         final long           pMemoryAddress,
                                         final long           pMemorySize) throws MCDException {
        MCDService requestDownload = null;

        logger.trace("Entering requestDownload(...).");

        // Try service name for MCD-2D 2.0.002.
        if(isMcd20002Interface) {
            requestDownload = this.createService(pLogicalLink, "DiagnServi_RequeDownl");
        } // if(isMcd20002Interface)

        else { // not MCD-2D 2.0.002

            // Try service name for MCD-2D 2.0.001, fall back to the default name.
            try {
                requestDownload = this.createService(pLogicalLink, "DiagnServi_RequeDownlMCD20001");
            } // try
            catch(MCDException mcde) {
                requestDownload = this.createService(pLogicalLink, "DiagnServi_RequeDownl");
            } // catch(MCDException mcde)

        } // else // not MCD-2D 2.0.002

        if(pCompressionMethod != null) {
            this.setRequestParameterString(requestDownload,
                                           "Param_ComprMetho",
                                           pCompressionMethod);
        } // if(pCompressionMethod != null)

        if(pEncryptionMethod != null) {
            this.setRequestParameterString(requestDownload,
                                           "Param_EncryMetho",
                                           pEncryptionMethod);
        } // if(pEncryptionMethod != null)

        // The MCD-2D 2.0.002 interface gets the identifier times 8, and the other interfaces get
        // it unchanged. Example: 4 becomes 32. The product is cast back to byte, so inputs above
        // 15 wrap around: 16 * 8 = 128 is stored as -128.
        if(isMcd20002Interface) {
            this.setLengthFormatIdentifier(requestDownload,
                                           (byte)(pLengthFormatIdentifier*8));
        } // if(isMcd20002Interface)
        else {
            this.setLengthFormatIdentifier(requestDownload,
                                           pLengthFormatIdentifier);
        } // else

        // Same scaling as the length format identifier: times 8 on 2.0.002, unchanged otherwise.
        // Inputs above 15 wrap around when cast back to byte.
        if(isMcd20002Interface) {
            this.setAddressFormatIdentifier(requestDownload,
                                            (byte)(pAddressFormatIdentifier*8));
        } // if(isMcd20002Interface)
        else {
            this.setAddressFormatIdentifier(requestDownload,
                                            pAddressFormatIdentifier);
        } // else

        // The address bytes are set only for a positive identifier. With 0 or a negative value,
        // Param_MemorAddre is left untouched. The unscaled identifier is passed to long2ByteArray,
        // even on 2.0.002.
        if(pAddressFormatIdentifier > 0) {
            this.setMemoryAddress(requestDownload,
                                  Conversions.long2ByteArray(pMemoryAddress,
                                                             pAddressFormatIdentifier));
        } // if(pAddressFormatIdentifier > 0)

        // The size bytes are set only for a positive length identifier, also using the unscaled
        // value.
        if(pLengthFormatIdentifier > 0) {
            this.setMemorySize(requestDownload,
                               Conversions.long2ByteArray(pMemorySize,
                                                          pLengthFormatIdentifier));
        } // if(pLengthFormatIdentifier > 0)

        logger.trace("Leaving requestDownload(...).");

        return requestDownload;

    } // protected MCDService requestDownload(...)
    
    /**
     * Creates a TransferData service.
     * 
     * @param pLogicalLink
     * @param pBlockSequenceCounter
     * @param pTransferRequestParameterRecord
     * @return a transfer data service
     * @throws MCDException
     */
    protected MCDService transferData(final MCDLogicalLink pLogicalLink,
                                      final byte           pBlockSequenceCounter,
                                      final byte[]         pTransferRequestParameterRecord) throws MCDException {
        logger.trace("Entering transferData(...).");

        // The counter and the record are both set on every call, and the counter's sign is handled
        // in setBlockSequenceCounter.
        MCDService transferData = this.createService(pLogicalLink, "DiagnServi_TransData");

        this.setBlockSequenceCounter(transferData, pBlockSequenceCounter);
        this.setTransferRequestParameterRecord(transferData, pTransferRequestParameterRecord);

        logger.trace("Leaving transferData(...).");

        return transferData;

    } // protected MCDService transferData(...)

    /**
     * Creates a RequestTransferExit service.
     * 
     * @param pLogicalLink
     * @return a request transfer exit service
     * @throws MCDException
     */
    protected MCDService requestTransferExit(final MCDLogicalLink pLogicalLink) throws MCDException {
        logger.trace("Entering requestTransferExit(...).");

        MCDService requestTransferExit = this.createService(pLogicalLink, "DiagnServi_RequeTransExit");

        logger.trace("Leaving requestTransferExit(...).");

        return requestTransferExit;

    } // protected MCDService requestTransferExit(...)
    
    /**
     * Creates a hard/key off on/soft reset ecu reset service.
     * 
     * @param pLogicalLink
     * @param pSuppressResponse must not be <code>null</code>; its value is not used here
     * @param pResetType must be one of "Hard Reset", "Key Off On Reset" or "Soft Reset"
     * @return a ECU reset service
     * @throws MCDException
     */
    protected MCDService ecuReset(final MCDLogicalLink pLogicalLink,
                                  final Boolean        pSuppressResponse,
                                  final String         pResetType) throws MCDException {
        MCDService ecuReset = null;

        logger.trace("Entering ecuReset(...).");

        if(pResetType.equals("Hard Reset")) {
            ecuReset = this.createService(pLogicalLink, "DiagnServi_ECUResetHardReset");
        } // if(pResetType.equals("Hard Reset"))

        else if(pResetType.equals("Key Off On Reset")) {
            // Any string other than the three exact, case-sensitive names is rejected before a
            // service is created. A null pResetType throws a NullPointerException here.
            ecuReset = this.createService(pLogicalLink, "DiagnServi_ECUResetKeyOffOnReset");
        } // else if(pResetType.equals("Key Off On Reset"))

        else if(pResetType.equals("Soft Reset")) {
            ecuReset = this.createService(pLogicalLink, "DiagnServi_ECUResetSoftReset");
        } // else if(pResetType.equals("Soft Reset"))

        else {
            throw new IllegalArgumentException("Invalid resetType.");
        } // else

        // The result is discarded. The call only makes a null pSuppressResponse fail with a
        // NullPointerException, as the javadoc requires, even though its value has no effect on
        // the service.
        pSuppressResponse.hashCode();

        logger.trace("Leaving ecuReset(...).");

        return ecuReset;

    } // protected MCDService ecuReset(...)
    
    
    /*
     * Parameter-Setting.
     */

    /**
     * Sets the Param_SupprPositRespoMessaIndicBit of a service.
     * 
     * @param pService
     * @param pValue if pValue is TRUE the SPR flag will be set at the service if
     * it is a MCD-2D 3.0.0 interface
     * @throws MCDException
     */
    protected void setSuppressPosRspMsgIndicationBit(final MCDService pService,
                                                     final Boolean     pValue) throws MCDException {
        logger.trace("Entering setSuppressPosRspMsgIndicationBit(...).");

        // The string is always written, on every interface, as "TRUE" or "FALSE".
        this.setRequestParameterString(pService,
                                       "Param_SupprPositRespoMessaIndicBit",
                                       pValue.toString().toUpperCase());

        // An identity comparison: only the canonical Boolean.TRUE (from autoboxing or
        // Boolean.valueOf) triggers the SPR flag. A separately constructed Boolean with value true
        // still sets the string parameter, but not the flag. A null pValue already fails with a
        // NullPointerException at the toString() above.
        if((pValue == Boolean.TRUE) && isMcd300Interface) {
            logger.debug("Setting SPR flag.");

            this.vendorSpecific.setSuppressPositiveResponseUnchecked(pService);

        } // if((pValue == Boolean.TRUE) && isMcd300Interface)

        logger.trace("Leaving setSuppressPosRspMsgIndicationBit(...).");

    } // protected void setSuppressPosRspMsgIndicationBit(...)

    
    /**
     * Sets the Param_AddreFormaIdent of a service.
     * 
     * @param pService
     * @param pAddressFormatIdentifier
     * @throws MCDException
     */
    protected void setAddressFormatIdentifier(final MCDService pService,
                                              final byte       pAddressFormatIdentifier) throws MCDException {
        logger.trace("Entering setAddressFormatIdentifier(...).");

        this.setRequestParameterUint32(pService,
                                       "Param_AddreFormaIdent",
                                       pAddressFormatIdentifier);

        logger.trace("Leaving setAddressFormatIdentifier(...).");

    } // protected void setAddressFormatIdentifier(...)

    /**
     * Sets the Param_LengtFormaIdent of a service.
     * 
     * @param pService
     * @param pLengthFormatIdentifier
     * @throws MCDException
     */
    protected void setLengthFormatIdentifier(final MCDService pService,
                                             final byte       pLengthFormatIdentifier) throws MCDException {
        logger.trace("Entering setLengthFormatIdentifier(...).");

        this.setRequestParameterUint32(pService,
                                       "Param_LengtFormaIdent",
                                       pLengthFormatIdentifier);

        logger.trace("Leaving setLengthFormatIdentifier(...).");

    } // protected void setLengthFormatIdentifier(...)

    /**
     * Sets the Param_MemorAddre of a service.
     * 
     * @param pService
     * @param pMemoryAddress
     * @throws MCDException
     */
    protected void setMemoryAddress(final MCDService pService,
                                    final byte[]     pMemoryAddress) throws MCDException {
        byte[] memoryAddressToSet = null;

        logger.trace("Entering setMemoryAddress(...).");

        memoryAddressToSet = pMemoryAddress;

        // The parameter is looked up on the service's own request. The byte array is stored as
        // given, with no length check against the address format identifier.
        MCDRequestParameter param_memoryAddress = pService.getRequest().getRequestParameters().getItemByName("Param_MemorAddre");
        MCDValue            memoryAddress       = param_memoryAddress.createValue();

        memoryAddress.setBytefield(memoryAddressToSet);
        param_memoryAddress.setValue(memoryAddress);

        logger.trace("Leaving setMemoryAddress(...).");
    } // protected void setMemoryAddress(...)

    /**
     * Sets the Param_MemorSize of a service.
     * 
     * @param pService
     * @param pMemorySize
     * @throws MCDException
     */
    protected void setMemorySize(final MCDService pService,
                                 final byte[]     pMemorySize) throws MCDException {
        byte[] memorySizeToSet = null;

        logger.trace("Entering setMemorySize(...).");

        memorySizeToSet = pMemorySize;

        // As in setMemoryAddress, the size bytes are stored as given, with no length check.
        MCDRequestParameter param_memorySize = pService.getRequest().getRequestParameters().getItemByName("Param_MemorSize");
        MCDValue            memorySize       = param_memorySize.createValue();

        memorySize.setBytefield(memorySizeToSet);
        param_memorySize.setValue(memorySize);

        logger.trace("Leaving setMemorySize(...).");

    } // protected void setMemorySize(...)

    /**
     * Writes Param_BlockSequeCount as an unsigned value from 0 to 255.
     */
    protected void setBlockSequenceCounter(final MCDService pService,
                                           final byte       pBlockSequenceCounter) throws MCDException {
        logger.trace("Entering setBlockSequenceCounter(...).");

        // Convert the signed byte to an unsigned byte and store within an int.
        this.setRequestParameterUint32(pService,
                                       "Param_BlockSequeCount",
                                       pBlockSequenceCounter & 0xFF);

        logger.trace("Leaving setBlockSequenceCounter(...).");

    } // protected void setBlockSequenceCounter(...)

    /**
     * Sets the Param_TransRequeParamRecor of a service.
     * 
     * @param pService
     * @param pTransferRequestParameterRecord
     * @throws MCDException
     */
    protected void setTransferRequestParameterRecord(final MCDService pService,
                                                     final byte[]     pTransferRequestParameterRecord) throws MCDException {
        logger.trace("Entering setTransferRequestParameterRecord(...).");

        this.setRequestParameterBytefield(pService,
                                          "Param_TransRequeParamRecor",
                                          pTransferRequestParameterRecord);

        logger.trace("Leaving setTransferRequestParameterRecord(...).");

    } // protected void setTransferRequestParameterRecord(...)

    
    /*
     * User-methods
     */
    

    protected void setRequestParameterUint32(final MCDRequestParameters pRequestParameters,
                                             final String               pRequestParameterName,
                                             final long                 pValue) throws MCDException {
        MCDRequestParameter requestParameter = null;
        MCDValue            value            = null;

        logger.trace("Entering setRequestParameterUint32(...).");

        // This overload works on an already obtained parameter collection, such as a nested
        // struct's parameters, and looks the name up directly with getItemByName.
        requestParameter = pRequestParameters.getItemByName(pRequestParameterName);
        value            = requestParameter.createValue();

        value.setUint32(pValue);
        requestParameter.setValue(value);

        logger.trace("Leaving setRequestParameterUint32(...).");

    } // protected void setRequestParameterUint32(...)

    /**
     * Sets a uint32 value.
     * 
     * @param pDiagComPrimitive
     * @param pRequestParameterName
     * @param pValue
     * @throws MCDException
     */
    protected void setRequestParameterUint32(final MCDDiagComPrimitive pDiagComPrimitive,
                                             final String              pRequestParameterName,
                                             final long                pValue) throws MCDException {
        MCDRequestParameter requestParameter = null;
        MCDValue            value            = null;

        logger.trace("Entering setRequestParameterUint32(...).");

        // This overload resolves the parameter through the getRequestParameter helper on the
        // primitive.
        requestParameter = this.getRequestParameter(pDiagComPrimitive, pRequestParameterName);
        value            = requestParameter.createValue();

        value.setUint32(pValue);
        requestParameter.setValue(value);

        logger.trace("Leaving setRequestParameterUint32(...).");

    } // protected void setRequestParameterUint32(...)

    /**
     * This sets a parameter in a given parameter collection through getRequestParameter, writing
     * the value as a string.
     */
    protected void setRequestParameterString(final MCDRequestParameters pRequestParameters,
                                             final String               pRequestParameterName,
                                             final String               pValue) throws MCDException {
        MCDRequestParameter requestParameter = null;
        MCDValue            value            = null;

        logger.trace("Entering setRequestParameterString(...).");

        requestParameter = this.getRequestParameter(pRequestParameters, pRequestParameterName);
        value            = requestParameter.createValue();

        value.setValueAsString(pValue);
        requestParameter.setValue(value);

        logger.trace("Leaving setRequestParameterString(...).");

    } // protected void setRequestParameterString(...)

}
