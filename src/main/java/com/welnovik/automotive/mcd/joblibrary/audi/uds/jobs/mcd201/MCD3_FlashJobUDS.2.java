package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashSegment;
import asam.d.MCDDiagService;
import asam.d.MCDException;
import asam.d.MCDJob;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameters;
import com.evrirel.mcd.joblibrary2.flash.FlashSegmentIterator;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractFlashJobImpl;
import com.evrirel.mcd.joblibrary2.uds.NegativeResponseCode;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.SpecificationVersion;
import java.util.Map;
import java.util.Set;

public class MCD3_FlashJobUDS extends AbstractFlashJobImpl
{

    protected String jobCompletionStatus = null;

    protected String jobMessage = null;

    protected String jobResult = null;

    protected String dbFlashSessionName = null;

    protected boolean isFunctionalAddressingDisabled = false;

    protected boolean isNormalCommunicationReEnabled = true;

    protected boolean isPreprogrammingSequenceDisabled = false;

    protected boolean isPostProgrammingSequenceDisabled = false;

    protected boolean isDownloadOfBootloaderDataSet = false;

    protected byte LFID_EM;

    protected byte AFID_EM;

    protected byte LFID_RD;

    protected byte AFID_RD;

    protected byte LFID_CM;

    protected byte AFID_CM;

    protected short LI_CM = -1;

    // Partial Flash Programming
    protected boolean partialFlashProgrammingEnabled = true;

    protected int vwDeviceNumber = 0x1FFFFF;

    protected short importerNumber = 0x03FF;

    protected int workshopNumber = 99999;

    protected byte year = 0x00;

    protected byte month = 0x00;

    protected byte day = 0x00;

    protected boolean forceSTminLowerLimitAtJobStart = false;

    protected long sTminLowerLimit = 000; // in us

    protected long sTminUpperLimit = 2000; // in us

    protected long separationTimeRequest; // in us

    protected boolean isBaudRateChangeSupported = false;

    protected boolean isBaudRateChanged = false;

    protected boolean readinessCodeNotReset = false;

    protected boolean clearResetEmissionRelatedDiagnosticInformationExecuted = false;

    protected boolean isPreEraseModeActive = false;

    protected String eraseMethod = null;

    protected boolean isUsingSupplierSignatures = false;

    protected boolean isEcuResetSuppressed = false;

    protected boolean isDoipBlockSizeControlEnabled = false;

    protected long savedNumberOfErrorRepetitions = 0;

    protected long savedP3CanClientFunc = 0;

    protected long savedStMinOverride = 0;

    protected long savedRequestTime = 0;

    protected MCDDiagService currentService = null;

    protected MCDJob checkOwnIdents = null;

    protected MCDJob changeBaudRate = null;

    protected MCDJob securityAccess = null;

    protected MCDJob writeFingerprint = null;

    protected MCDJob jobStartCommunication = null;

    protected byte[] m_securityAlgorithm = null;

    protected int numberOfDataBlocks = 0;

    private MCDDbFlashDataBlock[] dbDataBlocks = null;

    private Map<MCDDbFlashDataBlock, String> dataBlockShortNames = null;

    protected String[] dataBlockType = null;

    protected Map<String, byte[]> flashwareChecksums = null;

    protected Map<String, byte[]> flashwareSignatures = null;

    protected byte[][] flashwareChecksum = null;

    protected byte[][] flashwareSignature = null;

    protected int[] numberOfFlashSegments = null;

    protected MCDDbFlashSegment[][] dbFlashSegment = null;

    protected byte[][] logicalBlockIndex = null;

    protected long[][] sourceStartAddress = null;

    protected long sourceStartAddressOfLogicalSoftwareBlock = 0;

    protected long[][] uncompressedSize = null;

    protected String[] compressionMethod = null;

    protected String[] encryptionMethod = null;

    protected long[][] dbFlashSegmentSize = null;

    protected SpecificationVersion ecuMemSpecVersion = null;

    protected SpecificationVersion vw80126Version = null;

    protected long sizeOfDbFlashSession = 0;

    protected long totalNumberOfBytesToTransfer = 0;

    protected MCDProtocolParameterSet protocolParameterSet = null;

    protected long maximumBlockSizeTransportLayer = 0;

    protected int maximumNumberOfTransferDataRepetitions = 0;

    protected int currentFlashDataBlock = 0;

    private String currentFlashDataBlockShortName = null;

    protected int currentFlashSegment = 0;

    protected FlashSegmentIterator flashSegmentIterator = null;

    protected byte[] currentBinaryDataChunk = null;

    protected long currentMaxNumberOfBlockLength = 0;

    protected int currentDataChunk = 0;

    protected int lastDataChunk = 0;

    protected byte currentBlockSequenceCounter = 0;

    protected int numberOfInitialRepetitions = 0;

    protected int numberOfTotalRepetitions = 0;

    protected int numberOfTransferDataRepetitions = 0;

    protected int numberOfRepetitionsWithCurrentSTmin = 0;

    protected int maximumNumberOfRepetitionsWithCurrentSTmin = 10;

    protected boolean initialRepetition = true;

    protected Set<String> outdatedDataBlocks = null;

    protected String fdsKeyTypeEcu = null;

    protected String fdsKeyTypeFlashSession = null;

    protected boolean isFdsKeyTypeCheckDisabled = true;

    protected String securityAccessType = null;

    protected String ufsServerType = null;

    protected String ufsUpdateExecution = null;

    protected String ufsResetType = null;

    protected int ufsResetDuration = 0;

    /**
     * Adds output parameters.
     * 
     * @param pResponse
     *            response
     * @param pOutputParameters
     *            output parameters
     */
    protected void addOutputParameters(final MCDResponse pResponse, final Map<String, String> pOutputParameters)
    {
        // The response parameters and their count are read defensively. A read error is logged and
        // leaves the count at 0, so no parameter is visited.
        MCDResponseParameters responseParameters = null;
        long numberOfResponseParameters = 0;

        if (pResponse == null)
        {
            logger.error("addResponse() called with null argument!");
        } else
        {
            try
            {
                responseParameters = pResponse.getResponseParameters();
            } catch (MCDException mcde)
            {
                logger.debug("Error getting response parameters from response.");
                logger.logThrowable(mcde);
            }

            if (responseParameters != null)
            {
                try
                {
                    numberOfResponseParameters = responseParameters.getCount();
                } catch (MCDException mcde)
                {
                    logger.debug("Error determining number of response parameters.");
                    logger.logThrowable(mcde);
                }

                if (!pOutputParameters.keySet().isEmpty())
                {
                    for (long l = 0; l < numberOfResponseParameters; ++l)
                    {

                    }
                }
            }
        }
    }

    /**
     * Main method of the flash job.
     * 
     * @return status string
     * @throws MCDException
     *             MCDException
     */
    protected String executeJobLogic() throws MCDException
    {
        // Status and step variables of the job.
        AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
        AbstractJob.JobStatus currentJobStatusPostProgramming = AbstractJob.JobStatus.NO_ERROR;
        JobStep currentJobStep = JobStep.values[0];

        setJobProgress(1L);

        // While current job step is before ECU_RESET and no error occurred, OR a transfer is repeated after a missing
        // response, OR the update routine is still running or has finished:
        while (currentJobStep.compareTo(JobStep.ECU_RESET) < 0
                && (currentJobStatus == AbstractJob.JobStatus.NO_ERROR
                        || currentJobStep == JobStep.TRANSFER_DATA
                                && currentJobStatus == AbstractJob.JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION
                        || currentJobStep == JobStep.EXECUTE_UPDATE
                                && (currentJobStatus == AbstractJob.JobStatus.WAITING_FOR_ROUTINE_EXECUTION
                                        || currentJobStatus == AbstractJob.JobStatus.ROUTINE_EXECUTION_FINISHED)))
        {
            logger.debug("Current job step  : " + currentJobStep);
            logger.debug("Current job status: " + currentJobStatus);

            // Failing to build the own-ident sub job only turns off partial programming, and
            // failing to build the baud rate sub job only turns off the baud rate change. The
            // security, fingerprint and start-communication sub jobs have no such fallback.
            if (currentJobStep == JobStep.PREPARE_SUB_JOBS)
            {
                try
                {
                    this.checkOwnIdents = checkOwnIdents(this.logicalLink, this.logger.getLogLevel(), this.dbFlashSessionName);
                } catch (NullPointerException npe)
                {
                    this.logger.warn("Error creating SinglJob_CheckOwnIdent - disabling partial programming.");
                    this.partialFlashProgrammingEnabled = false;
                }

                if (this.isBaudRateChangeSupported)
                {
                    try
                    {
                        this.changeBaudRate = changeBaudRate(this.logicalLink, this.logger.getLogLevel(), "CAN 1000000 Baud");
                    } catch (NullPointerException npe)
                    {
                        this.logger.warn("Error creating SinglJob_ChangBaudRate - disabling baud rate change.");
                        this.isBaudRateChangeSupported = false;
                    }
                }

                this.securityAccess = securityAccess(this.logicalLink, this.logger.getLogLevel(), "Bootloader", this.m_securityAlgorithm);
                this.writeFingerprint = writeFingerprint(this.logicalLink, this.logger.getLogLevel(),
                        "F15A update programming fingerprint", this.vwDeviceNumber, this.importerNumber, this.workshopNumber, this.year,
                        this.month, this.day);
                this.jobStartCommunication = startCommunication(this.logicalLink, this.logger.getLogLevel(), this.vwDeviceNumber,
                        this.importerNumber, this.workshopNumber, this.year, this.month, this.day);
                currentJobStep = JobStep.READ_FDS_PROJECT_ID;
            } else if (currentJobStep == JobStep.READ_FDS_PROJECT_ID)
            {
                boolean fdsKeyTypeInODXUsable = true;

                if (this.fdsKeyTypeFlashSession != null)
                {
                    this.logger.debug("Veryfing that FDS key type of flash session is matching the ECU.");

                    this.currentService = readDataByIdentifierEcuIdentification(this.logicalLink, "FDS_project_data");
                    if (this.currentService == null)
                    {
                        this.logger.warn("Error verifying FDS key type due to incomplete or wrong ODX data.");
                        fdsKeyTypeInODXUsable = false;
                    } else
                    {
                        currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);
                        if (currentJobStatus != AbstractJob.JobStatus.NO_ERROR || this.fdsKeyTypeEcu == null)
                        {
                            this.logger.warn("Error verifying FDS key type due to incomplete or wrong ODX data.");
                            fdsKeyTypeInODXUsable = false;
                        } else if (!this.fdsKeyTypeFlashSession.equals(this.fdsKeyTypeEcu))
                        {
                            if (!this.isFdsKeyTypeCheckDisabled)
                            {
                                this.logger.error("FDS key type of flash session (" + this.fdsKeyTypeFlashSession
                                        + ") does NOT match FDS key type of ECU (" + this.fdsKeyTypeEcu + ")... aborting!");
                                this.setJobInfo("FDS key type of flash session (" + this.fdsKeyTypeFlashSession
                                        + ") does NOT match FDS key type of ECU (" + this.fdsKeyTypeEcu + ")... aborting!");
                                currentJobStatus = AbstractJob.JobStatus.FDS_KEY_TYPE_MISMATCH;
                                currentJobStep = JobStep.DONE;
                            } else
                            {
                                this.logger.warn("FDS key type of flash session (" + this.fdsKeyTypeFlashSession
                                        + ") does NOT match FDS key type of ECU (" + this.fdsKeyTypeEcu + ")... continuing anyway.");
                                this.setJobInfo("FDS key type of flash session (" + this.fdsKeyTypeFlashSession
                                        + ") does NOT match FDS key type of ECU (" + this.fdsKeyTypeEcu + ")... continuing anyway.");
                            }
                        }

                        setJobProgress(1L);
                    }
                }

                // Missing or unusable ODX data for the key type is not fatal, and the status is
                // cleared. A real mismatch aborts only when the check is enabled.
                if (!fdsKeyTypeInODXUsable)
                {
                    currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
                }

                // After a mismatch abort the step stays at DONE, and the loop ends because the
                // status is no longer NO_ERROR.
                if (currentJobStatus == AbstractJob.JobStatus.NO_ERROR)
                {
                    currentJobStep = JobStep.CHECK_OWN_IDENTS;
                }
            } else if (currentJobStep == JobStep.CHECK_OWN_IDENTS)
            {
                if (this.partialFlashProgrammingEnabled)
                {
                    this.logger.debug("Checking OWN-IDENTS.");

                    currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.checkOwnIdents, 1, true);

                    this.logger.debug("Checked OWN-IDENTS.");
                }

                if (this.partialFlashProgrammingEnabled)
                {
                    // Skip all flash activities for the whole ECU if no data block is outdated.
                    if (this.outdatedDataBlocks != null && this.outdatedDataBlocks.size() == 0)
                    {
                        this.logger.info("[PFL] All DATABLOCKs are valid and up to date - nothing to do!");
                        this.setJobInfo("[PFL] All DATABLOCKs are valid and up to date - nothing to do!");
                        // Skip to ECU reset.
                        currentJobStep = JobStep.ECU_RESET;
                        continue;
                    }

                    // Calculate total number of bytes to transfer depending on outdated datablocks for correct
                    // progress reporting
                    for (int i = 0; i < this.dbDataBlocks.length; ++i)
                    {
                        // totalNumberOfBytesToTransfer is reduced by the segment sizes of every
                        // non-ERASE block that is not outdated, so progress reflects only the
                        // bytes actually sent. This relies on outdatedDataBlocks being non-null
                        // once the empty-set check above has been passed.
                        if (!this.dataBlockType[i].equals("ERASE") && !this.outdatedDataBlocks.contains(this.dataBlockShortNames.get(this.dbDataBlocks[i])))
                        {
                            for (int j = 0; j < this.numberOfFlashSegments[i]; ++j)
                            {
                                this.totalNumberOfBytesToTransfer -= this.dbFlashSegmentSize[i][j];
                            }
                        }
                    }
                    this.logger.info("Total number of bytes to transfer with partial programming: " + this.totalNumberOfBytesToTransfer);
                    this.setJobInfo("Total number of bytes to transfer with partial programming: " + this.totalNumberOfBytesToTransfer);
                }

                currentJobStep = JobStep.VERIFY_AVAILABILITY_OF_BINARY_DATA;
            } else if (currentJobStep == JobStep.VERIFY_AVAILABILITY_OF_BINARY_DATA)
            {
                // Verify the availability of binary data for all flash data blocks/segments.
                for (int i = 0; i < this.dbDataBlocks.length; ++i)
                {
                    this.currentFlashDataBlockShortName = this.dataBlockShortNames.get(this.dbDataBlocks[i]);

                    if (this.outdatedDataBlocks != null && !this.outdatedDataBlocks.contains(this.currentFlashDataBlockShortName))
                    {
                        this.logger.debug("[PFL] Skipping verification of availability of binary data for \"" + this.currentFlashDataBlockShortName
                                + "\" since it is NOT outdated.");
                        continue;
                    }

                    if (this.dataBlockType[i].equals("ERASE"))
                    {
                        this.logger.debug("Skipping verification of availability of binary data for \"" + this.currentFlashDataBlockShortName
                                + "\" since it is of type \"" + "ERASE" + "\".");
                        continue;
                    }

                    for (int j = 0; j < this.numberOfFlashSegments[i]; ++j)
                    {
                        this.logger.debug("Verifying availability of binary data for SEGMENT with index " + j + " of \""
                                + this.currentFlashDataBlockShortName + "\".");

                        // MCD 3.0.0 sessions larger than 20971520 bytes (20 × 1024 × 1024) pass
                        // false for the last iterator flag. Smaller sessions and other interfaces
                        // pass true.
                        if (this.isMcd300Interface && this.sizeOfDbFlashSession > 20971520L)
                        {
                            // MCD 3.0.0 interface with a flash session larger than 20 MiB
                            this.flashSegmentIterator = this.mcdObjectManager.createManagedFlashSegmentIterator(this.logger, this, this.jobApi,
                                    this.dbFlashSegment[i][j], this.maximumBlockSizeTransportLayer, false);
                        } else
                        {
                            this.flashSegmentIterator = this.mcdObjectManager.createManagedFlashSegmentIterator(this.logger, this, this.jobApi,
                                    this.dbFlashSegment[i][j], this.maximumBlockSizeTransportLayer, true);
                        }

                        try
                        {
                            this.flashSegmentIterator.initialize();
                        } catch (MCDException mcde)
                        {
                            this.logger.error(
                                    "Error initializing flash segment iterator for SEGMENT with index " + j + " of \"" + this.currentFlashDataBlockShortName + "\"!");
                            this.logger.logThrowable(mcde);
                            this.setJobInfo(
                                    "ERROR: Error initializing flash segment iterator for SEGMENT with index " + j + " of \"" + this.currentFlashDataBlockShortName + "\"!");
                            currentJobStatus = AbstractJob.JobStatus.BINARY_DATA_NOT_ACCESSIBLE;
                            currentJobStep = JobStep.DONE;
                        }

                        try
                        {
                            this.flashSegmentIterator.getFirstBinaryDataChunk();
                        } catch (MCDException mcde)
                        {
                            this.logger.error("Error accessing first binary data chunk for SEGMENT with index " + j + " of \""
                                    + this.currentFlashDataBlockShortName + "\"!");
                            this.logger.logThrowable(mcde);
                            this.setJobInfo("ERROR: Error accessing first binary data chunk for SEGMENT with index " + j + " of \""
                                    + this.currentFlashDataBlockShortName + "\"!");
                            currentJobStatus = AbstractJob.JobStatus.BINARY_DATA_NOT_ACCESSIBLE;
                            currentJobStep = JobStep.DONE;
                        }

                        // Important: remove flash segment iterator
                        try
                        {
                            this.mcdObjectManager.removeManagedFlashSegmentIterator(this.flashSegmentIterator);
                        } catch (MCDException mcde)
                        {
                            this.logger.error("Error removing flash segment iterator for SEGMENT with index " + j + " of \""
                                    + this.currentFlashDataBlockShortName + "\"!");
                            this.logger.logThrowable(mcde);
                            this.setJobInfo("Error removing flash segment iterator for SEGMENT with index " + j + " of \"" + this.currentFlashDataBlockShortName
                                    + "\"!");
                        }
                    }
                }

                this.flashSegmentIterator = null;

                currentJobStep = JobStep.INITIALIZE_STMIN_OVERRIDE;
            } else if (currentJobStep == JobStep.INITIALIZE_STMIN_OVERRIDE)
            {
                // No STmin support over DoIP
                if (this.protocolStack != AbstractJob.ProtocolStack.UDS_ON_IP && this.protocolStack != AbstractJob.ProtocolStack.UDS_ON_IP_ECU
                        && this.protocolStack != AbstractJob.ProtocolStack.UDS_ON_IP_OBDC)
                {
                    // Forcing STmin to the lower limit starts programming fast. The TRANSFER_DATA
                    // repetition handling raises it again when chunks fail.
                    if (this.forceSTminLowerLimitAtJobStart)
                    {
                        // Force current STmin to lower limit for quicker programming
                        this.separationTimeRequest = this.sTminLowerLimit;
                        this.logger.debug("Forcing STmin to lower limit.");
                        this.updateSeparationTimeRequest(this.protocolParameterSet, this.separationTimeRequest);
                    }
                }

                currentJobStep = JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY;
                // Bootloader data sets with the preprogramming sequence disabled go straight to
                // download without any session, security or fingerprint steps.
                if (this.isDownloadOfBootloaderDataSet && this.isPreprogrammingSequenceDisabled)
                {
                    currentJobStep = JobStep.ANALYZE_CURRENT_DATA_BLOCK_AND_SEGMENT;
                }
            } else if (currentJobStep == JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY)
            {
                if (!this.isFunctionalAddressingDisabled)
                {
                    // Set addressing mode to functional.
                    setFunctionalAddressing();

                    // Setup a "DiagnosticSessionControl" DiagService to switch to "EXTENDED_DIAGNOSTIC_SESSION"
                    // functionally.
                    this.currentService = diagnosticSessionControl(this.logicalLink, Boolean.TRUE, "Extended Diagnostic Session", true);
                    // Execute "DiagnosticSessionControl" DiagService.
                    currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);

                    // Set addressing mode back to physical.
                    setPhysicalAddressing();

                    // Got negative response
                    if (currentJobStatus == AbstractJob.JobStatus.NEGATIVE_RESPONSE)
                    {
                        this.logger.debug("Got negative response.");
                        currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
                    }
                }

                currentJobStep = JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY;
                setJobProgress(2L);
            } else if (currentJobStep == JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY)
            {
                // Setup a "DiagnosticSessionControl" DiagService to switch to "EXTENDED_DIAGNOSTIC_SESSION"
                // physically.
                this.currentService = diagnosticSessionControl(this.logicalLink, Boolean.FALSE, "Extended Diagnostic Session", false);
                // Execute "DiagnosticSessionControl" DiagService.
                currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);

                setJobProgress(3L);
                currentJobStep = JobStep.PREPROGRAMMING_CHECK_PROGRAMMING_PRECONDTITIONS;
            } else if (currentJobStep == JobStep.PREPROGRAMMING_CHECK_PROGRAMMING_PRECONDTITIONS)
            {
                // Setup a "RoutineControl" DiagService to "checkProgrammingPreconditions".
                this.currentService = routineControlCheckProgrammingPreconditions(this.logicalLink);
                // Execute "RoutineControl" DiagService.
                currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);

                setJobProgress(4L);
                // The clear step runs at most once and then re-enters the preprogramming sequence
                // from the functional session switch. The flag set in that step prevents it from
                // looping.
                if (this.readinessCodeNotReset && !this.clearResetEmissionRelatedDiagnosticInformationExecuted)
                {
                    currentJobStep = JobStep.CLEAR_RESET_EMISSION_RELATED_DIAGNOSTIC_INFORMATION;
                } else
                {
                    currentJobStep = JobStep.PREPROGRAMMING_CONTROL_DTC_SETTING_OFF;
                }
            } else if (currentJobStep == JobStep.CLEAR_RESET_EMISSION_RELATED_DIAGNOSTIC_INFORMATION)
            {
                this.clearResetEmissionRelatedDiagnosticInformationExecuted = true;

                if (!this.isFunctionalAddressingDisabled)
                {
                    // Set addressing mode to functional.
                    setFunctionalAddressing();
                }

                // Setup a DiagService to clear/reset emission related diagnostic information.
                this.currentService = clearResetEmissionRelatedDiagnosticInformation(this.logicalLink);
                currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);

                if (!this.isFunctionalAddressingDisabled)
                {
                    // Set addressing mode back to physical.
                    setPhysicalAddressing();
                }

                currentJobStep = JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY;
            } else if (currentJobStep == JobStep.PREPROGRAMMING_CONTROL_DTC_SETTING_OFF)
            {
                if (!this.isFunctionalAddressingDisabled)
                {
                    // Set addressing mode to functional.
                    setFunctionalAddressing();
                }

                // Setup a "ControlDtcSetting" DiagService to switch "DTC_SETTING" "Off".
                this.currentService = controlDtcSetting(this.logicalLink, !this.isFunctionalAddressingDisabled, "Off");
                // Execute "ControlDtcSetting" DiagService.
                currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);

                // Got negative response.
                if (currentJobStatus == AbstractJob.JobStatus.NEGATIVE_RESPONSE)
                {
                    // Reset job status.
                    currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
                }

                setJobProgress(5L);
                currentJobStep = JobStep.PREPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX;
            } else if (currentJobStep == JobStep.PREPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX)
            {
                // Setup a "CommunicationControl" DiagService to switch to "ENABLE_RX_AND_DISABLE_TX"
                // for normal communication messages on all networks.
                this.currentService = communicationControl(this.logicalLink, !this.isFunctionalAddressingDisabled, "Enable Rx And Disable Tx",
                        "Normal Communication Messages", "All Networks");
                // Execute "CommunicationControl" DiagService.
                currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);

                if (!this.isFunctionalAddressingDisabled)
                {
                    // Set addressing mode back to physical.
                    setPhysicalAddressing();
                }

                // Got negative response.
                if (currentJobStatus == AbstractJob.JobStatus.NEGATIVE_RESPONSE)
                {
                    // Reset job status.
                    currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
                }

                setJobProgress(6L);
                currentJobStep = JobStep.SWITCH_TO_PROGRAMMING_SESSION;
            } else if (currentJobStep == JobStep.SWITCH_TO_PROGRAMMING_SESSION)
            {
                // P3_CAN_Client_Func is stored in microseconds and Thread.sleep takes
                // milliseconds, so the value is divided by 1000. For example, 50000 µs becomes a
                // 50 ms sleep, and anything under 1000 µs gives no wait. The sleep only applies to
                // CAN stacks.
                if (this.protocolStack == AbstractJob.ProtocolStack.UDS_ON_CAN || this.protocolStack == AbstractJob.ProtocolStack.UDS_ON_CAN_FD
                        || this.protocolStack == AbstractJob.ProtocolStack.UDS_ON_CAN_FD_ECU || this.protocolStack == AbstractJob.ProtocolStack.UDS_ON_CAN_FD_ECU_CL
                        || this.protocolStack == AbstractJob.ProtocolStack.UDS_ON_CAN_FD_OBDC || this.protocolStack == AbstractJob.ProtocolStack.UDS_ON_CAN_OBDC)
                {
                    // Sleep for P3_CAN_Client_Func [us] before switching the session.
                    try
                    {
                        this.logger.info("Sleeping for P3_CAN_Client_Func (" + this.savedP3CanClientFunc + " µs).");
                        Thread.sleep(this.savedP3CanClientFunc / 1000);
                    } catch (InterruptedException ie)
                    {
                        this.logger.warn("P3_CAN_Client_Func sleep time was interrupted unexpectedly!");
                        this.logger.logThrowable(ie);
                    }
                }

                // Setup a "DiagnosticSessionControl" DiagService to switch to "PROGRAMMING_SESSION" physically.
                this.currentService = diagnosticSessionControl(this.logicalLink, Boolean.FALSE, "Programming Session", false);
                currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 3, true);

                if (this.isBaudRateChangeSupported)
                {
                    currentJobStep = JobStep.CHANGE_BAUD_RATE;
                } else
                {
                    currentJobStep = JobStep.SECURITY_ACCESS;
                }
                setJobProgress(7L);
            } else if (currentJobStep == JobStep.CHANGE_BAUD_RATE)
            {
                // A failed baud rate change is not fatal. Support is switched off, so
                // RESTORE_BAUD_RATE will not try to switch back later.
                if (this.isBaudRateChangeSupported)
                {
                    currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.changeBaudRate, 1, true);

                    if (currentJobStatus == AbstractJob.JobStatus.NO_ERROR)
                    {
                        this.isBaudRateChanged = true;
                    } else
                    {
                        this.isBaudRateChangeSupported = false;
                        currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
                    }
                }

                currentJobStep = JobStep.SECURITY_ACCESS;
                setJobProgress(7L);
            } else if (currentJobStep == JobStep.SECURITY_ACCESS)
            {
                // With PVD protection, the ECU is unlocked through vehicle diagnosis, so neither
                // the 50 ms pause nor the seed/key exchange is sent.
                if (!this.securityAccessType.equalsIgnoreCase("PVD"))
                {
                    // Sleep for 50ms.
                    this.logger.info("Sleeping for 50 ms.");
                    try
                    {
                        Thread.sleep(50);
                    } catch (InterruptedException ie)
                    {
                        this.logger.warn("50 ms sleep time was interrupted unexpectedly!");
                        this.logger.logThrowable(ie);
                    }

                    // Execute "SecurityAccess" single job.
                    currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.securityAccess, 1, true);
                    setJobProgress(8L);
                } else
                {
                    this.logger.info("[UFS] Skipping SecurityAccess since ECU is secured by protection of vehicle diagnosis.");
                }

                currentJobStep = JobStep.WRITE_FINGERPRINT;
            } else if (currentJobStep == JobStep.WRITE_FINGERPRINT)
            {
                // Execute the single job writing the fingerprint.
                currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.writeFingerprint, 1, true);
                setJobProgress(9L);

                currentJobStep = JobStep.ANALYZE_CURRENT_DATA_BLOCK_AND_SEGMENT;
            } else if (currentJobStep == JobStep.ANALYZE_CURRENT_DATA_BLOCK_AND_SEGMENT)
            {
                // Clearing the address on every visit means each data block records its own
                // logical start address.
                this.sourceStartAddressOfLogicalSoftwareBlock = 0;

                if (this.currentFlashDataBlock < this.numberOfDataBlocks)
                {
                    this.logger.debug("Current flash data block: " + this.currentFlashDataBlock);

                    this.currentFlashDataBlockShortName = this.dataBlockShortNames.get(this.dbDataBlocks[this.currentFlashDataBlock]);
                    this.logger.debug("SHORT-NAME of current flash data block: " + this.currentFlashDataBlockShortName);

                    // Outdated-block filtering applies only while partial programming is enabled.
                    // If the ident sub job could not be created, every block is processed.
                    if (this.partialFlashProgrammingEnabled && this.outdatedDataBlocks != null
                            && !this.outdatedDataBlocks.contains(this.currentFlashDataBlockShortName))
                    {
                        this.logger.info("[PFL] Skipping data block " + this.currentFlashDataBlockShortName + " since it is already up to date.");
                        // Skip current data block
                        this.currentFlashDataBlock += 1;
                        this.currentFlashSegment = 0;
                        continue;
                    }
                    // A block type matching neither list leaves the step unchanged. The same block
                    // and segment are then analysed again on the next pass.
                    if (this.currentFlashSegment < this.numberOfFlashSegments[this.currentFlashDataBlock])
                    {
                        this.logger.debug("Current flash segment   : " + this.currentFlashSegment);

                        // Block types that need an erase first go to ERASE_MEMORY. ERASE_MEMORY
                        // then either continues to REQUEST_DOWNLOAD or, for ERASE blocks, only
                        // advances the segment.
                        if (this.dataBlockType[this.currentFlashDataBlock].equalsIgnoreCase("ERASE")
                                || this.dataBlockType[this.currentFlashDataBlock].equalsIgnoreCase("FLASH_DATA")
                                || this.dataBlockType[this.currentFlashDataBlock].equalsIgnoreCase("PROGRAMMING_ROUTINE")
                                || this.dataBlockType[this.currentFlashDataBlock].equalsIgnoreCase("ERASE_ASN1"))
                        {
                            // Data block requires erasing the memory first.
                            currentJobStep = JobStep.ERASE_MEMORY;
                        } else if (this.dataBlockType[this.currentFlashDataBlock].equalsIgnoreCase("DRIVER")
                                || this.dataBlockType[this.currentFlashDataBlock].equalsIgnoreCase("DATA")
                                || this.dataBlockType[this.currentFlashDataBlock].equalsIgnoreCase("ERASE_ROUTINE")
                                || this.dataBlockType[this.currentFlashDataBlock].equalsIgnoreCase("ERASE_PROGRAMMING_ROUTINE")
                                || this.dataBlockType[this.currentFlashDataBlock].equalsIgnoreCase("DOWNGRADE_PROTECTION_VERSIONS"))
                        {
                            // With pre-erase mode active, DATA blocks are not downloaded. The
                            // other download types still go to REQUEST_DOWNLOAD.
                            if (this.isPreEraseModeActive
                                    && this.dataBlockType[this.currentFlashDataBlock].equalsIgnoreCase("DATA"))
                            {
                                this.logger.info("Skipping download of data block due to active erase method: " + this.eraseMethod);
                                // Skip current data block
                                this.currentFlashDataBlock += 1;
                                this.currentFlashSegment = 0;
                                currentJobStep = JobStep.ANALYZE_CURRENT_DATA_BLOCK_AND_SEGMENT;
                            } else
                            {
                                // Binary data block contains data
                                currentJobStep = JobStep.REQUEST_DOWNLOAD;
                            }
                        }
                    } else
                    {
                        // Move on to the next data block.
                        this.currentFlashDataBlock += 1;
                        this.currentFlashSegment = 0;
                    }
                } else
                { // all data blocks have been handled
                    // For a bootloader data set with post-programming disabled, the job ends at
                    // DONE. That value is what makes the later post-programming block skip itself.
                    if (this.isDownloadOfBootloaderDataSet && this.isPostProgrammingSequenceDisabled)
                    {
                        this.logger.debug("Skipping RoutineControl/checkProgrammingDependencies for further bootloader data sets.");
                        currentJobStep = JobStep.DONE;
                    } else
                    {
                        // Continue with the post programming activities.
                        if (this.isPreEraseModeActive)
                        {
                            currentJobStep = JobStep.ECU_RESET;
                        } else
                        {
                            // "Completely" runs one update for all blocks after the download.
                            // "Blockwise" is instead triggered from CHECK_MEMORY after each block.
                            if (this.ufsUpdateExecution != null && this.ufsUpdateExecution.equalsIgnoreCase("Completely"))
                            {
                                currentJobStep = JobStep.EXECUTE_UPDATE;
                            } else
                            {
                                currentJobStep = JobStep.CHECK_PROGRAMMING_DEPENDENCIES;
                            }
                        }
                    }
                }
            } else if (currentJobStep == JobStep.ERASE_MEMORY)
            {
                // From ECU memory specification 3.0.0 onward, the erase is addressed by logical
                // block index. Earlier versions use the address and size of the current segment.
                if (this.ecuMemSpecVersion.compareTo(SpecificationVersion.SPECIFICATION_VERSION_3_0_0) >= 0)
                {
                    // For 3.0.0: logicalBlockIndex needed
                    if (this.isPreEraseModeActive && this.eraseMethod.equals("Erase All Blocks (FF)"))
                    {
                        // The array length is taken from AFID_EM and every byte is 0xFF. This
                        // index form is used for the "Erase All Blocks (FF)" pre-erase method
                        // instead of the block's own logicalBlockIndex.
                        byte[] logicalBlockIndexFF = new byte[AFID_EM];
                        for (int i = 0; i < logicalBlockIndexFF.length; i++)
                        {
                            logicalBlockIndexFF[i] = (byte) 0xFF;
                        }
                        this.currentService = routineControlEraseMemory(this.logicalLink, this.LFID_EM, this.AFID_EM, logicalBlockIndexFF);
                    } else
                    {
                        this.currentService = routineControlEraseMemory(this.logicalLink, this.LFID_EM, this.AFID_EM,
                                this.logicalBlockIndex[this.currentFlashDataBlock]);
                    }
                } else
                {
                    // Before 3.0.0: sourceStartAddress and uncompressedSize (both [long])
                    this.currentService = routineControlEraseMemory(this.logicalLink, this.LFID_EM, this.AFID_EM,
                            this.sourceStartAddress[this.currentFlashDataBlock][this.currentFlashSegment],
                            this.uncompressedSize[this.currentFlashDataBlock][this.currentFlashSegment]);

                    // Before VW80126 version 2.0.0, the checkMemory request needs the start
                    // address of the logical block. The first erased segment's address is recorded
                    // here so that CHECK_MEMORY can use it later.
                    if (this.vw80126Version.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) < 0)
                    {
                        this.sourceStartAddressOfLogicalSoftwareBlock = this.sourceStartAddress[this.currentFlashDataBlock][this.currentFlashSegment];
                    }
                }

                currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 3, true);

                // ERASE blocks carry no data and move on segment by segment. In pre-erase mode,
                // the erase-all method erases everything in one request and goes straight to the
                // reset.
                if (this.dataBlockType[this.currentFlashDataBlock].equalsIgnoreCase("ERASE"))
                {
                    this.currentFlashSegment += 1;
                    currentJobStep = JobStep.ANALYZE_CURRENT_DATA_BLOCK_AND_SEGMENT;
                } else if (this.isPreEraseModeActive)
                {
                    if (this.eraseMethod.equals("Erase All Blocks (FF)"))
                    {
                        currentJobStep = JobStep.ECU_RESET;
                    } else
                    {
                        this.currentFlashSegment += 1;
                        currentJobStep = JobStep.ANALYZE_CURRENT_DATA_BLOCK_AND_SEGMENT;
                    }
                } else
                { // not in ("ERASE") type and nor in preEraseMode:
                    currentJobStep = JobStep.REQUEST_DOWNLOAD;
                }
            } else if (currentJobStep == JobStep.REQUEST_DOWNLOAD)
            {
                this.logger.debug("Current flash data block: " + this.currentFlashDataBlock);
                this.logger.debug("Current flash segment   : " + this.currentFlashSegment);

                // Setup a "RequestDownload" DiagService to request download of the binary data.
                this.currentService = requestDownload(this.logicalLink, this.compressionMethod[this.currentFlashDataBlock],
                        this.encryptionMethod[this.currentFlashDataBlock], this.LFID_RD, this.AFID_RD,
                        this.sourceStartAddress[this.currentFlashDataBlock][this.currentFlashSegment],
                        this.uncompressedSize[this.currentFlashDataBlock][this.currentFlashSegment]);

                // When the erase step did not set the start address, the first downloaded segment
                // supplies it. The check for zero keeps later segments of the same block from
                // overwriting it. ANALYZE_CURRENT_DATA_BLOCK_AND_SEGMENT resets it to 0 for each
                // block.
                if (this.vw80126Version.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) < 0
                        && this.sourceStartAddressOfLogicalSoftwareBlock == 0)
                { // only sets the start address if it has not been set yet
                    this.sourceStartAddressOfLogicalSoftwareBlock = this.sourceStartAddress[this.currentFlashDataBlock][this.currentFlashSegment];
                }

                currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 3, true);

                currentJobStep = JobStep.TRANSFER_DATA_SETUP;
            } else if (currentJobStep == JobStep.TRANSFER_DATA_SETUP)
            {
                // Setup the number of error repetitions to ZERO for TransferData service.
                if (this.isPduApiUsed)
                {
                    setProtocolParameterValue(this.protocolParameterSet, "CP_RepeatReqCountApp", 0L);
                } else
                {
                    setProtocolParameterValue(this.protocolParameterSet, "NumberOfErrorRepetitions", 0L);
                }

                // Assemble the first transfer data request and loop through the complete data by using the
                // flashSegmentIterator.
                this.currentBlockSequenceCounter = 1;
                // The block sequence counter starts at 1 for each segment's first TransferData
                // request. This step reads the chunk from flashSegmentIterator, so that field must
                // already hold this segment's iterator when the step is reached.
                this.currentBinaryDataChunk = this.flashSegmentIterator.getFirstBinaryDataChunk();

                this.currentService = transferData(this.logicalLink, this.currentBlockSequenceCounter, this.currentBinaryDataChunk);

                this.lastDataChunk = this.currentDataChunk;
                this.numberOfTransferDataRepetitions = 0;
                this.initialRepetition = true;

                // This call passes false as the last argument, unlike most services in the job,
                // which pass true. TransferData requests in the loop below use the same setting.
                currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, false);

                currentJobStep = JobStep.TRANSFER_DATA;
            } else if (currentJobStep == JobStep.TRANSFER_DATA)
            {
                // Check how many data chunks has been programmed. If the transfering of data chunk was successful,
                // setup the next TransferData request. Otherwise, repeat the last transfer data request.
                this.logger.debug("Current data chunk: " + this.currentDataChunk);

                // compare current against last data chunk (will be set to currentDataChunk when transfer of current
                // data is successful)
                if (this.currentDataChunk == this.lastDataChunk)
                {
                    // numberOfInitialRepetitions counts each chunk that needed at least one
                    // repetition, once per chunk. numberOfTotalRepetitions counts every resend, so
                    // finalizeLogging can report total minus initial as the repeated repetitions.
                    if (this.initialRepetition)
                    {
                        this.initialRepetition = false;
                        this.numberOfInitialRepetitions++;
                    }
                    this.numberOfTotalRepetitions++;
                    this.numberOfTransferDataRepetitions++;
                    this.numberOfRepetitionsWithCurrentSTmin++;
                    this.logger.debug("Repetition counter of currentDataChunk: " + this.numberOfTransferDataRepetitions);

                    // Two separate limits trigger an STmin increase: repetitions of this one
                    // chunk, and repetitions since STmin was last changed. Both counters are
                    // cleared after each increase, so each new STmin value starts with a clean
                    // budget.
                    if (this.numberOfTransferDataRepetitions > this.maximumNumberOfTransferDataRepetitions
                            || this.numberOfRepetitionsWithCurrentSTmin > this.maximumNumberOfRepetitionsWithCurrentSTmin)
                    {
                        // No STmin support over DoIP
                        if (this.protocolStack != AbstractJob.ProtocolStack.UDS_ON_IP && this.protocolStack != AbstractJob.ProtocolStack.UDS_ON_IP_ECU
                                && this.protocolStack != AbstractJob.ProtocolStack.UDS_ON_IP_OBDC)
                        {
                            this.logger.debug("Current/maximum STmin: " + this.separationTimeRequest + " / " + this.sTminUpperLimit + " µs");
                            // Once STmin has reached the upper limit, another increase is not
                            // attempted and the job aborts. The step jumps to ECU_RESET rather
                            // than DONE, so the post-programming sequence and the parameter
                            // restore at the end still run.
                            if (this.separationTimeRequest != 0xFFFFFFFFL && this.separationTimeRequest >= this.sTminUpperLimit)
                            {
                                currentJobStatus = AbstractJob.JobStatus.EXCEEDED_NUMBER_OF_REPETITIONS;
                                this.logger.error("Maximum STmin value has been reached - aborting due to too many repetitions!");
                                this.setJobInfo("Maximum STmin value has been reached - aborting due to too many repetitions!");
                                // dont abort directly in order to correctly reset STmin etc. before
                                currentJobStep = JobStep.ECU_RESET;
                            } else
                            {
                                if (this.numberOfTransferDataRepetitions > this.maximumNumberOfTransferDataRepetitions)
                                {
                                    this.logger.debug("Increasing STmin due to " + this.maximumNumberOfTransferDataRepetitions + " repetitions of one block.");
                                    this.setJobInfo("Increasing STmin due to " + this.maximumNumberOfTransferDataRepetitions + " repetitions of one block.");
                                } else
                                {
                                    this.logger.debug(
                                            "Increasing STmin due to " + this.maximumNumberOfRepetitionsWithCurrentSTmin + " repetitions with current value of STmin.");
                                    this.setJobInfo("Increasing STmin due to " + this.maximumNumberOfRepetitionsWithCurrentSTmin
                                            + " repetitions with current value of STmin.");
                                }
                                this.separationTimeRequest = increaseSeparationTimeRequest(this.separationTimeRequest);
                                this.updateSeparationTimeRequest(this.protocolParameterSet, this.separationTimeRequest);
                                this.numberOfTransferDataRepetitions = 0;
                                this.numberOfRepetitionsWithCurrentSTmin = 0;

                                // STmin values up to 1000 µs allow 10 repetitions before the next
                                // increase, and larger values allow 25. For example, with
                                // sTminUpperLimit at 2000, STmin can rise past 1000 and then gets
                                // the larger budget before the abort check.
                                if (this.separationTimeRequest <= 1000)
                                {
                                    this.maximumNumberOfRepetitionsWithCurrentSTmin = 10;
                                } else
                                {
                                    this.maximumNumberOfRepetitionsWithCurrentSTmin = 25;
                                }
                            }
                        } else
                        {
                            // maxNumberOfBlockLength can be decreased
                            if (this.isDoipBlockSizeControlEnabled && decreaseDoipMaxNumberOfBlockLength())
                            {
                                this.logger.debug("Removing and reinitializing flash segment iterator due to changed maxNumberOfBlockLength.");
                                // MaxNumberOfBlockLength has been reduced => reinitialize iterator and retry transfer
                                this.mcdObjectManager.removeManagedFlashSegmentIterator(this.flashSegmentIterator);
                                this.flashSegmentIterator = this.mcdObjectManager.createManagedFlashSegmentIterator(this.logger, this, this.jobApi,
                                        this.dbFlashSegment[this.currentFlashDataBlock][this.currentFlashSegment], this.currentMaxNumberOfBlockLength, false);
                                this.flashSegmentIterator.initialize();
                                this.currentBinaryDataChunk = this.flashSegmentIterator.getFirstBinaryDataChunk();
                                this.numberOfTransferDataRepetitions = 0;
                                this.initialRepetition = true;
                                // Proceed below with repetition of current data chunk...
                            } else
                            {
                                currentJobStatus = AbstractJob.JobStatus.EXCEEDED_NUMBER_OF_REPETITIONS;
                                this.logger.error("STmin handling is NOT supported for DoIP - aborting due to too many repetitions!");
                                this.setJobInfo("STmin handling is NOT supported for DoIP - aborting due to too many repetitions!");
                                // dont abort directly in order to correctly reset STmin etc. before
                                currentJobStep = JobStep.ECU_RESET;
                            }
                        }

                    }
                } else
                { // case NO repeat, go to next data chunk:
                    this.lastDataChunk = this.currentDataChunk;
                    this.initialRepetition = true;

                    // Assemble the next transfer data request to be sent before the loop checks for a possible
                    // repetition of this data.
                    if (this.flashSegmentIterator.hasNextBinaryDataChunk())
                    {
                        // more data chunks are existing for the current data block
                        this.currentBinaryDataChunk = this.flashSegmentIterator.getNextBinaryDataChunk();
                    } else
                    {
                        // no more data chunks for the current data block (-> end of current data block has been
                        // reached).
                        this.currentBinaryDataChunk = null;
                    }
                }

                // send the new TransferData request OR the current one again...
                if (currentJobStatus != AbstractJob.JobStatus.EXCEEDED_NUMBER_OF_REPETITIONS) // is e.g. set in case of reaching STmin
                                                                                              // boundary, or when retry fails
                {
                    // A null chunk marks the end of the segment, which is set in the no-repeat
                    // branch when the iterator has no further chunk. The same TransferData
                    // primitive is reused for every chunk, with its parameters reset and refilled,
                    // instead of creating a new service per chunk.
                    if (this.currentBinaryDataChunk != null)
                    {
                        this.logger.debug("Length of current data chunk: " + this.currentBinaryDataChunk.length);

                        if (this.currentService == null)
                        {
                            currentJobStatus = AbstractJob.JobStatus.ERROR;
                        } else
                        {
                            this.currentService.resetToDefaultValues();
                        }

                        // Update the request parameters of the TransferData service.
                        setBlockSequenceCounter(this.currentService, this.currentBlockSequenceCounter);
                        setTransferRequestParameterRecord(this.currentService, this.currentBinaryDataChunk);

                        currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, false);
                    } else
                    {
                        // Remove last TransferData DiagComPrimitive from logical link to save memory:
                        try
                        {
                            this.mcdObjectManager.removeManagedDiagComPrimitive(this.currentService);
                        } catch (MCDException mcde)
                        {
                            this.logger.debug("Error removing TransferData DiagComprimitive from logical link.");
                            this.logger.logThrowable(mcde);
                        }
                        this.currentService = null;

                        // reset the current data chunk
                        this.currentDataChunk = 0;

                        // Important: remove flash segment iterator
                        this.mcdObjectManager.removeManagedFlashSegmentIterator(this.flashSegmentIterator);

                        currentJobStep = JobStep.REQUEST_TRANSFER_EXIT;

                    }
                }
            } else if (currentJobStep == JobStep.REQUEST_TRANSFER_EXIT)
            {
                // Setup the number of error repetitions TWO for RequestTransferExit service.
                if (this.isPduApiUsed)
                {
                    setProtocolParameterValue(this.protocolParameterSet, "CP_RepeatReqCountApp", 2L);
                } else
                {
                    setProtocolParameterValue(this.protocolParameterSet, "NumberOfErrorRepetitions", 2L);
                }

                // Setup the last 'RequestTransferExit(0x37)' request. Execute the last request to finish the
                // programming of the currently handled flash segment.
                this.currentService = requestTransferExit(this.logicalLink);
                currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 3, true);

                this.currentFlashSegment += 1;

                currentJobStep = JobStep.CHECK_FOR_MORE_SEGMENTS;
            } else if (currentJobStep == JobStep.CHECK_FOR_MORE_SEGMENTS)
            {
                // check for more segments
                if (this.currentFlashSegment < this.numberOfFlashSegments[this.currentFlashDataBlock])
                {
                    currentJobStep = JobStep.REQUEST_DOWNLOAD;
                } else
                {
                    currentJobStep = JobStep.CHECK_MEMORY;
                }
            } else if (currentJobStep == JobStep.CHECK_MEMORY)
            {
                this.logger.debug("current datablock: " + this.currentFlashDataBlockShortName);

                // Setup a "RoutineControl" DiagService to checkMemory. Determine if a checksum or a signature should
                // be sent.
                if ("Uncompressed".equals(this.compressionMethod[this.currentFlashDataBlock])
                        && "Unencrypted".equals(this.encryptionMethod[this.currentFlashDataBlock])
                        || !this.flashwareChecksums.containsKey(this.currentFlashDataBlockShortName)
                        || !this.flashwareSignatures.containsKey(this.currentFlashDataBlockShortName))
                {
                    // uncompressed and unencrypted, or checksum or signature missing for this data block
                    // => only signature or only checksum
                    if (this.flashwareSignatures.containsKey(this.currentFlashDataBlockShortName) && !this.isUsingSupplierSignatures) // if a signature exists and its use is allowed
                    {
                        this.flashwareSignature[this.currentFlashDataBlock] = this.flashwareSignatures.get(this.currentFlashDataBlockShortName);
                        this.logger.debug("current signature: " + Conversions.byteArray2String(this.flashwareSignature[this.currentFlashDataBlock]));

                        if (this.vw80126Version.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) >= 0)
                        {
                            this.currentService = routineControlCheckMemoryVW80126v20(this.logicalLink, this.flashwareSignature[this.currentFlashDataBlock]);
                        } else
                        {
                            this.currentService = routineControlCheckMemoryVW80126v1x(this.logicalLink, this.LFID_CM, this.AFID_CM,
                                    this.sourceStartAddressOfLogicalSoftwareBlock, this.uncompressedSize[this.currentFlashDataBlock][0],
                                    (short) this.flashwareSignature[this.currentFlashDataBlock].length, this.flashwareSignature[this.currentFlashDataBlock]);
                        }

                        currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 3, true);
                    } else
                    { // no signature available or use of signature is disabled
                      // => only use checksum

                        if (this.flashwareChecksums.containsKey(this.currentFlashDataBlockShortName))
                        {
                            this.logger.debug("current checksum: " + Conversions.byteArray2String(this.flashwareChecksum[this.currentFlashDataBlock]));

                            // no length indicator if LI_CM is -1
                            if (this.LI_CM == -1)
                            {
                                if (this.vw80126Version.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) >= 0)
                                {
                                    this.currentService = routineControlCheckMemoryVW80126v20(this.logicalLink,
                                            this.flashwareChecksum[this.currentFlashDataBlock]);
                                } else
                                {
                                    this.currentService = routineControlCheckMemoryVW80126v1x(this.logicalLink, this.LFID_CM, this.AFID_CM,
                                            this.sourceStartAddressOfLogicalSoftwareBlock, this.uncompressedSize[this.currentFlashDataBlock][0],
                                            (short) this.flashwareChecksum[this.currentFlashDataBlock].length, this.flashwareChecksum[this.currentFlashDataBlock]);
                                }
                            } else
                            {
                                // Insert this ECU-specific LI_CM before the checksums.

                                if (this.ecuMemSpecVersion.compareTo(SpecificationVersion.SPECIFICATION_VERSION_3_0_0) >= 0)
                                {
                                    this.currentService = routineControlCheckMemoryVW80126v20(this.logicalLink,
                                            this.flashwareChecksum[this.currentFlashDataBlock]);
                                } else
                                {
                                    this.currentService = routineControlCheckMemoryVW80126v1x(this.logicalLink, this.LFID_CM, this.AFID_CM,
                                            this.sourceStartAddressOfLogicalSoftwareBlock, this.uncompressedSize[this.currentFlashDataBlock][0], this.LI_CM,
                                            this.flashwareChecksum[this.currentFlashDataBlock]);
                                }
                            }

                            currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 3, true);
                        }
                    }

                } else
                { // flashwareChecksums and flashwareSignatures both contain this.currentFlashDataBlockShortName:
                  // Erstellen eines kompletten Vergleichs-Byte-Arrays:
                    byte[] signatureAndChecksum = null;

                    this.flashwareSignature[this.currentFlashDataBlock] = this.flashwareSignatures.get(this.currentFlashDataBlockShortName);
                    // Summe der Laengen beider einzelnen Bytearrays:
                    signatureAndChecksum = new byte[this.flashwareSignature[this.currentFlashDataBlock].length
                            + this.flashwareChecksum[this.currentFlashDataBlock].length];

                    // Kopieren des Signatur-Datenblocks in das noch leere signatureAndChecksum Array (bei 0 beg. u. 0
                    // bis Ende der Signatur)
                    // src, srcPos, dest, destPos, length !
                    System.arraycopy(this.flashwareSignature[this.currentFlashDataBlock], 0, signatureAndChecksum, 0,
                            this.flashwareSignature[this.currentFlashDataBlock].length);
                    // Kopieren des Pruefsummen-Datenblocks in das signatureAndChecksum Array (bei Ende der
                    // Signatur beg. u. ab 0 bis zum Ende der Pruefsumme)
                    System.arraycopy(this.flashwareChecksum[this.currentFlashDataBlock], 0, signatureAndChecksum,
                            this.flashwareSignature[this.currentFlashDataBlock].length, this.flashwareChecksum[this.currentFlashDataBlock].length);

                    this.logger.debug("current checksum : " + Conversions.byteArray2String(this.flashwareChecksum[this.currentFlashDataBlock]));
                    this.logger.debug("current signature: " + Conversions.byteArray2String(this.flashwareSignature[this.currentFlashDataBlock]));
                    this.logger.debug(" -> concatenated : " + Conversions.byteArray2String(signatureAndChecksum));

                    if (this.vw80126Version.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) >= 0)
                    {
                        this.currentService = routineControlCheckMemoryVW80126v20(this.logicalLink, signatureAndChecksum);
                    } else
                    {
                        this.currentService = routineControlCheckMemoryVW80126v1x(this.logicalLink, this.LFID_CM, this.AFID_CM,
                                this.sourceStartAddressOfLogicalSoftwareBlock, this.uncompressedSize[this.currentFlashDataBlock][0],
                                (short) signatureAndChecksum.length, signatureAndChecksum);
                    }
                    currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 3, true);
                }

                // In blockwise mode, each verified block is followed by its own update run.
                // EXECUTE_UPDATE then returns to ANALYZE_CURRENT_DATA_BLOCK_AND_SEGMENT.
                if (this.ufsUpdateExecution != null && this.ufsUpdateExecution.equalsIgnoreCase("Blockwise"))
                {
                    this.logger.debug("[UFS] Starting blockwise update execution.");
                    currentJobStep = JobStep.EXECUTE_UPDATE;
                } else
                {
                    currentJobStep = JobStep.ANALYZE_CURRENT_DATA_BLOCK_AND_SEGMENT;
                }
            } else if (currentJobStep == JobStep.CHECK_PROGRAMMING_DEPENDENCIES)
            {
                // Setup a "RoutineControl" DiagService to checkProgrammingDependencies.
                this.currentService = routineControlCheckProgrammingDependencies(this.logicalLink);
                // Execute "RoutineControl" DiagService.
                currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);

                if ("Embedded".equals(this.ufsServerType))
                {
                    setJobProgress(90L);
                } else
                {
                    setJobProgress(81L);
                }

                // updateSuccessful is only set here. POSTPROGRAMMING_CHECK_UPDATE reports an error
                // when this step did not succeed.
                if (currentJobStatus == AbstractJob.JobStatus.NO_ERROR)
                {
                    this.updateSuccessful = true;
                }

                currentJobStep = JobStep.ECU_RESET;
            } else if (currentJobStep == JobStep.EXECUTE_UPDATE)
            {
                // ================= Optional TIMEOUT check =========================
                if (this.ufsTimeoutOccurred && currentJobStatus != AbstractJob.JobStatus.ROUTINE_EXECUTION_FINISHED)
                {
                    this.logger.error("[UFS] ERROR: Start_update routine execution timed out. Resetting ECU.");
                    currentJobStep = JobStep.ECU_RESET;
                    currentJobStatus = AbstractJob.JobStatus.ERROR;
                    this.stopTimer();
                    continue;
                }

                // ================= Optional awaiting of routine execution =========================
                if (currentJobStatus == AbstractJob.JobStatus.WAITING_FOR_ROUTINE_EXECUTION)
                {
                    try
                    {
                        Thread.sleep(500);
                    } catch (InterruptedException ie)
                    {
                        this.logger.warn("[UFS] WAITING_FOR_ROUTINE_EXECUTION: Sleep time was interrupted unexpectedly!");
                        this.logger.logThrowable(ie);
                    }
                }

                // Execute start_update routine depending on UFS_UpdateExecution parameter
                if (this.ufsUpdateExecution != null && this.ufsUpdateExecution.equalsIgnoreCase("Blockwise"))
                {
                    if (currentJobStatus == AbstractJob.JobStatus.NO_ERROR)
                    {
                        this.logger.debug("[UFS] Executing blockwise update. Running routine \"Start_update\".");
                        this.startTimer(this.ufsExecutionTimeout);

                        this.currentService = routineControlStartRoutineStartUpdate(this.logicalLink, this.logger.getLogLevel().intValue(),
                                (byte) this.logicalBlockIndex[this.currentFlashDataBlock].length,
                                Conversions.byteArray2Long(this.logicalBlockIndex[this.currentFlashDataBlock]));
                    } else if (currentJobStatus == AbstractJob.JobStatus.WAITING_FOR_ROUTINE_EXECUTION)
                    {
                        this.logger.debug("[UFS] Blockwise update execution in progress.");
                        this.currentService = routineControlRequestRoutineResultsStartUpdate(this.logicalLink);
                    } else if (currentJobStatus == AbstractJob.JobStatus.ROUTINE_EXECUTION_FINISHED)
                    {
                        this.stopTimer();
                        this.logger.debug("[UFS] Blockwise update execution finished.");
                        currentJobStep = JobStep.ANALYZE_CURRENT_DATA_BLOCK_AND_SEGMENT;
                        currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
                        continue;
                    }
                } else if (this.ufsUpdateExecution != null && this.ufsUpdateExecution.equalsIgnoreCase("Completely"))
                {
                    if (currentJobStatus == AbstractJob.JobStatus.NO_ERROR)
                    {
                        this.logger.debug("[UFS] Executing complete update. Running routine \"Start_update\".");
                        this.startTimer(this.ufsExecutionTimeout);

                        long bAllBlocks = 0xFFFFFFFF;

                        this.currentService = routineControlStartRoutineStartUpdate(this.logicalLink, this.logger.getLogLevel().intValue(), (byte) 1,
                                bAllBlocks);
                    } else if (currentJobStatus == AbstractJob.JobStatus.WAITING_FOR_ROUTINE_EXECUTION)
                    {
                        this.logger.debug("[UFS] Complete update execution in progress.");
                        this.currentService = routineControlRequestRoutineResultsStartUpdate(this.logicalLink);
                    } else if (currentJobStatus == AbstractJob.JobStatus.ROUTINE_EXECUTION_FINISHED)
                    {
                        this.stopTimer();
                        this.logger.debug("[UFS] Complete update execution finished.");
                        currentJobStep = JobStep.CHECK_PROGRAMMING_DEPENDENCIES;
                        currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
                        continue;
                    }
                } else if (this.ufsUpdateExecution != null && this.ufsUpdateExecution.equalsIgnoreCase("NoExecution"))
                {
                    this.logger.debug("[UFS] Update execution omitted since \"Update_Execution\" is set to \"NoExecution\".");
                    currentJobStep = JobStep.CHECK_PROGRAMMING_DEPENDENCIES;
                    continue;
                }

                // Any status other than the three handled above leaves currentService unchanged,
                // and that service is executed again.
                currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);
            } else if (currentJobStep != JobStep.DONE)
            {
                // Should not happen.
                this.logger.error("*** UNKNOWN job step ***: " + currentJobStep);
            }
        }

        this.jobStatus = currentJobStatus;
        currentJobStatusPostProgramming = AbstractJob.JobStatus.NO_ERROR;

        // Post-programming is skipped entirely when partial programming found nothing outdated,
        // when binary data could not be read, or when the VCI connection was lost. In every other
        // case, including most errors, the ECU is still reset and returned to normal
        // communication.
        if ((!this.partialFlashProgrammingEnabled || this.outdatedDataBlocks == null || this.outdatedDataBlocks.size() != 0)
                && this.jobStatus != AbstractJob.JobStatus.BINARY_DATA_NOT_ACCESSIBLE && this.jobStatus != AbstractJob.JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED)
        {
            if (this.isDownloadOfBootloaderDataSet && this.isPostProgrammingSequenceDisabled && currentJobStatus == AbstractJob.JobStatus.NO_ERROR)
            {
                this.logger.debug("Skipping post programming sequence for further bootloader data sets.");
            } else
            {
                // Every exit from the main loop is redirected to ECU_RESET except two: a pending
                // RESTORE_BAUD_RATE, so the baud rate is switched back first, and an FDS key
                // mismatch, whose step is DONE and which ends the post loop at once.
                if (!(currentJobStep == JobStep.RESTORE_BAUD_RATE) && !(currentJobStatus == AbstractJob.JobStatus.FDS_KEY_TYPE_MISMATCH))
                {
                    currentJobStep = JobStep.ECU_RESET;
                }

                // The post loop uses its own status variable, so an error here never overwrites
                // the programming result in currentJobStatus. Only the update-check failures set
                // currentJobStatus explicitly. NO_RESPONSE_FROM_TARGET_LOCATION also keeps the
                // loop running.
                while (currentJobStep.compareTo(JobStep.DONE) < 0
                        && (currentJobStatusPostProgramming == AbstractJob.JobStatus.NO_ERROR
                                || currentJobStatusPostProgramming == AbstractJob.JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION)
                        || currentJobStep == JobStep.POSTPROGRAMMING_CHECK_UPDATE
                                && (currentJobStatusPostProgramming == AbstractJob.JobStatus.WAITING_FOR_ROUTINE_EXECUTION
                                        || currentJobStatusPostProgramming == AbstractJob.JobStatus.ROUTINE_EXECUTION_FINISHED))
                {
                    this.logger.debug("Current job step  : " + currentJobStep);
                    this.logger.debug("Current job status: " + currentJobStatus);

                    if (currentJobStep == JobStep.RESTORE_BAUD_RATE)
                    {
                        if (!this.isFunctionalAddressingDisabled)
                        {
                            // Set addressing mode back to physical.
                            setPhysicalAddressing();
                        }

                        if (this.isBaudRateChangeSupported && this.isBaudRateChanged)
                        {
                            this.changeBaudRate = changeBaudRate(this.logicalLink, this.logger.getLogLevel(), "CAN 500000 Baud");

                            currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.changeBaudRate, 1, true);

                            if (currentJobStatus == AbstractJob.JobStatus.NO_ERROR)
                            {
                                this.isBaudRateChanged = false;
                            } else
                            {
                                this.isBaudRateChangeSupported = false;
                                currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
                            }
                        }

                        currentJobStep = JobStep.ECU_RESET;
                    } else if (currentJobStep == JobStep.ECU_RESET)
                    {
                        // With the reset type "NoReset", neither the reset nor the reboot wait
                        // happens, but the later session changes still run.
                        if (!"NoReset".equals(this.ufsResetType))
                        {
                            if (!this.isFunctionalAddressingDisabled)
                            {
                                // Set addressing mode back to physical.
                                setPhysicalAddressing();
                            }

                            if (this.isEcuResetSuppressed)
                            {
                                this.logger.info("Skipping ECUReset since it is suppressed via \"IPA_SupprECUReset\".");
                            } else
                            {
                                if ("KeyOffOnReset".equals(this.ufsResetType))
                                {
                                    this.currentService = ecuReset(this.logicalLink, Boolean.FALSE, "Key Off On Reset");
                                } else
                                {
                                    this.currentService = ecuReset(this.logicalLink, Boolean.FALSE, "Hard Reset");
                                }

                                currentJobStatusPostProgramming = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 3, true);

                                // Got negative response or disturbed communication.
                                if (currentJobStatusPostProgramming == AbstractJob.JobStatus.NEGATIVE_RESPONSE
                                        || currentJobStatusPostProgramming == AbstractJob.JobStatus.COMMUNICATION_DISTURBED)
                                {
                                    // Reset job status.
                                    currentJobStatusPostProgramming = AbstractJob.JobStatus.NO_ERROR;
                                }

                                // Wait for the ECU to reboot.
                                try
                                {
                                    this.logger.debug("[UFS] Waiting " + this.ufsResetDuration + " ms for ECU to reboot.");
                                    Thread.sleep(this.ufsResetDuration);
                                } catch (InterruptedException ie)
                                {
                                    this.logger.warn("[UFS] Reboot time " + this.ufsResetDuration + " ms was interrupted unexpectedly!");
                                    this.logger.logThrowable(ie);
                                }
                            }
                        }

                        if ("Embedded".equals(this.ufsServerType))
                        {
                            setJobProgress(91L);
                        } else
                        {
                            setJobProgress(82L);
                        }

                        currentJobStep = JobStep.POSTPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY;
                    } else if (currentJobStep == JobStep.POSTPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY)
                    {
                        if (!this.isFunctionalAddressingDisabled)
                        {
                            // Set addressing mode to functional.
                            setFunctionalAddressing();
                        }

                        // Setup a "DiagnosticSessionControl" DiagService to switch to "EXTENDED_DIAGNOSTIC_SESSION".
                        this.currentService = diagnosticSessionControl(this.logicalLink, !this.isFunctionalAddressingDisabled,
                                "Extended Diagnostic Session", true);
                        currentJobStatusPostProgramming = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);

                        // Set addressing mode back to physical.
                        setPhysicalAddressing();

                        // Got negative response or disturbed communication.
                        if (currentJobStatusPostProgramming == AbstractJob.JobStatus.NEGATIVE_RESPONSE
                                || currentJobStatusPostProgramming == AbstractJob.JobStatus.COMMUNICATION_DISTURBED)
                        {
                            // Reset job status.
                            currentJobStatusPostProgramming = AbstractJob.JobStatus.NO_ERROR;
                        }

                        if ("Embedded".equals(this.ufsServerType))
                        {
                            setJobProgress(92L);
                        } else
                        {
                            setJobProgress(83L);
                        }

                        // Only NonEmbedded update servers run the check_update routine after the
                        // reset. All other server types go straight to turning DTC setting off.
                        if (this.ufsServerType != null && this.ufsServerType.equalsIgnoreCase("NonEmbedded"))
                        {
                            currentJobStep = JobStep.POSTPROGRAMMING_CHECK_UPDATE;
                        } else
                        {
                            currentJobStep = JobStep.POSTPROGRAMMING_CONTROL_DTC_SETTING_OFF;
                        }
                    } else if (currentJobStep == JobStep.POSTPROGRAMMING_CHECK_UPDATE)
                    {
                        // ================= Check for success of start update =========================
                        if (!this.updateSuccessful)
                        {
                            this.logger.error("[UFS] ERROR: Update not finished correctly. Continuing postprocessing.");
                            currentJobStep = JobStep.POSTPROGRAMMING_CONTROL_DTC_SETTING_OFF;
                            currentJobStatusPostProgramming = AbstractJob.JobStatus.NO_ERROR;
                            currentJobStatus = AbstractJob.JobStatus.ERROR;
                        }

                        // ================= Optional TIMEOUT check =========================
                        if (this.ufsTimeoutOccurred && currentJobStatusPostProgramming != AbstractJob.JobStatus.ROUTINE_EXECUTION_FINISHED)
                        {
                            this.logger.error("[UFS] ERROR: Check_update routine execution timed out. Continuing postprocessing.");
                            currentJobStep = JobStep.POSTPROGRAMMING_CONTROL_DTC_SETTING_OFF;
                            currentJobStatusPostProgramming = AbstractJob.JobStatus.NO_ERROR;
                            currentJobStatus = AbstractJob.JobStatus.ERROR;
                            this.stopTimer();
                            continue;
                        }

                        // ================= Execute check_update routine end exit flag =========================
                        if (currentJobStatusPostProgramming == AbstractJob.JobStatus.NO_ERROR)
                        {
                            this.logger.debug("[UFS] Checking update.");
                            this.startTimer(this.ufsCheckTimeout);

                            this.currentService = routineControlStartRoutineCheckUpdate(this.logicalLink, this.logger.getLogLevel().intValue());
                        } else if (currentJobStatusPostProgramming == AbstractJob.JobStatus.WAITING_FOR_ROUTINE_EXECUTION)
                        {
                            // ================= Optional awaiting of routine execution =========================
                            try
                            {
                                Thread.sleep(500);
                            } catch (InterruptedException ie)
                            {
                                this.logger.warn("[UFS] WAITING_FOR_ROUTINE_EXECUTION: Sleep time was interrupted unexpectedly!");
                                this.logger.logThrowable(ie);
                            }
                            this.logger.debug("[UFS] Update check in progress.");
                            this.currentService = routineControlRequestRoutineResultsCheckUpdate(this.logicalLink);
                        } else if (currentJobStatusPostProgramming == AbstractJob.JobStatus.ROUTINE_EXECUTION_FINISHED)
                        {
                            this.stopTimer();
                            this.logger.debug("[UFS] Update check finished.");
                            currentJobStep = JobStep.POSTPROGRAMMING_CONTROL_DTC_SETTING_OFF;
                            currentJobStatusPostProgramming = AbstractJob.JobStatus.NO_ERROR;
                            continue;
                        }
                        currentJobStatusPostProgramming = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);

                        // Check if routine was rejected.
                        if (currentJobStatusPostProgramming == AbstractJob.JobStatus.NEGATIVE_RESPONSE && this.negativeResponseInformation.getNegativeResponseCode()
                                .equals(NegativeResponseCode.NRC_31_REQUEST_OUT_OF_RANGE.toString()))
                        {
                            // Checking the update is optional, so a rejected routine is ignored.
                            this.stopTimer();
                            this.logger.info("[UFS] Ignoring rejected update check since it is optional.");
                            this.negativeResponseInformation.reset();
                            currentJobStep = JobStep.POSTPROGRAMMING_CONTROL_DTC_SETTING_OFF;
                            currentJobStatusPostProgramming = AbstractJob.JobStatus.NO_ERROR;
                        }
                    } else if (currentJobStep == JobStep.POSTPROGRAMMING_CONTROL_DTC_SETTING_OFF)
                    {
                        if (!this.isFunctionalAddressingDisabled)
                        {
                            // Set addressing mode to functional.
                            setFunctionalAddressing();
                        }

                        // Setup a "ControlDtcSetting" DiagService to switch "DTC_SETTING" "Off".
                        this.currentService = controlDtcSetting(this.logicalLink, !this.isFunctionalAddressingDisabled, "Off");
                        currentJobStatusPostProgramming = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);

                        // Got negative response or disturbed communication.
                        if (currentJobStatusPostProgramming == AbstractJob.JobStatus.NEGATIVE_RESPONSE
                                || currentJobStatusPostProgramming == AbstractJob.JobStatus.COMMUNICATION_DISTURBED)
                        {
                            // Reset job status.
                            currentJobStatusPostProgramming = AbstractJob.JobStatus.NO_ERROR;
                        }

                        setJobProgress(93L);
                        currentJobStep = JobStep.POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX;
                    } else if (currentJobStep == JobStep.POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX)
                    {
                        // Setup a "CommunicationControl" DiagService to switch to "ENABLE_RX_AND_DISABLE_TX"
                        // for normal communication messages on all networks.
                        this.currentService = communicationControl(this.logicalLink, !this.isFunctionalAddressingDisabled,
                                "Enable Rx And Disable Tx", "Normal Communication Messages", "All Networks");
                        currentJobStatusPostProgramming = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);

                        // Got negative response or disturbed communication.
                        if (currentJobStatusPostProgramming == AbstractJob.JobStatus.NEGATIVE_RESPONSE
                                || currentJobStatusPostProgramming == AbstractJob.JobStatus.COMMUNICATION_DISTURBED)
                        {
                            // Reset job status.
                            currentJobStatusPostProgramming = AbstractJob.JobStatus.NO_ERROR;
                        }

                        setJobProgress(94L);
                        if (this.isNormalCommunicationReEnabled)
                        {
                            currentJobStep = JobStep.POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_TX;
                        } else
                        {
                            currentJobStep = JobStep.POSTPROGRAMMING_SWITCH_TO_DEFAULT_SESSION_PHYSICALLY;
                        }
                    } else if (currentJobStep == JobStep.POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_TX)
                    {
                        // Setup a "CommunicationControl" DiagService to switch to "ENABLE_RX_AND_TX"
                        // for normal communication messages on all networks.
                        this.currentService = communicationControl(this.logicalLink, !this.isFunctionalAddressingDisabled, "Enable Rx And Tx",
                                "Normal Communication Messages", "All Networks");

                        // RequestTime is raised to 500 only on the non-PDU path while
                        // communication is re-enabled. The next step writes the saved value back.
                        if (!this.isPduApiUsed)
                        {
                            setProtocolParameterValue(this.protocolParameterSet, "RequestTime", 500L);
                        }

                        currentJobStatusPostProgramming = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);

                        // Got negative response or disturbed communication.
                        if (currentJobStatusPostProgramming == AbstractJob.JobStatus.NEGATIVE_RESPONSE
                                || currentJobStatusPostProgramming == AbstractJob.JobStatus.COMMUNICATION_DISTURBED)
                        {
                            // Reset job status.
                            currentJobStatusPostProgramming = AbstractJob.JobStatus.NO_ERROR;
                        }

                        setJobProgress(95L);
                        currentJobStep = JobStep.POSTPROGRAMMING_CONTROL_DTC_SETTING_ON;
                    } else if (currentJobStep == JobStep.POSTPROGRAMMING_CONTROL_DTC_SETTING_ON)
                    {
                        // Setup a "ControlDtcSetting" DiagService to switch "DTC_SETTING" "On".
                        this.currentService = controlDtcSetting(this.logicalLink, !this.isFunctionalAddressingDisabled, "On");

                        if (!this.isPduApiUsed)
                        {
                            setProtocolParameterValue(this.protocolParameterSet, "RequestTime", this.savedRequestTime);
                        } else
                        {
                            // On the PDU path, CP_P3Func is temporarily set to 500000. The
                            // default-session step restores it from savedP3CanClientFunc.
                            setProtocolParameterValue(this.protocolParameterSet, "CP_P3Func", 500000L);
                        }

                        currentJobStatusPostProgramming = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);

                        // Got negative response or disturbed communication.
                        if (currentJobStatusPostProgramming == AbstractJob.JobStatus.NEGATIVE_RESPONSE
                                || currentJobStatusPostProgramming == AbstractJob.JobStatus.COMMUNICATION_DISTURBED)
                        {
                            // Reset job status.
                            currentJobStatusPostProgramming = AbstractJob.JobStatus.NO_ERROR;
                        }

                        setJobProgress(96L);
                        currentJobStep = JobStep.POSTPROGRAMMING_SWITCH_TO_DEFAULT_SESSION_PHYSICALLY;
                    } else if (currentJobStep == JobStep.POSTPROGRAMMING_SWITCH_TO_DEFAULT_SESSION_PHYSICALLY)
                    {
                        if (this.isPduApiUsed)
                        {
                            setProtocolParameterValue(this.protocolParameterSet, "CP_P3Func", this.savedP3CanClientFunc);
                        }

                        // Set addressing mode back to physical.
                        if (!this.isFunctionalAddressingDisabled)
                        {
                            setPhysicalAddressing();
                        }

                        if (this.isNormalCommunicationReEnabled)
                        {
                            // Setup a "DiagnosticSessionControl" DiagService to switch to
                            // DEFAULT_DIAGNOSTIC_SESSION_AND_NORMAL_COMMUNICATION.
                            this.currentService = diagnosticSessionControl(this.logicalLink, Boolean.FALSE, "OBDII And VW Default Diagnostic Session", false);
                            currentJobStatusPostProgramming = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);
                        }

                        // Restore number of error repetitions
                        if (!this.isFunctionalAddressingDisabled)
                        {
                            if (this.isPduApiUsed)
                            {
                                setProtocolParameterValue(this.protocolParameterSet, "CP_RepeatReqCountApp", this.savedNumberOfErrorRepetitions);
                            } else
                            {
                                setProtocolParameterValue(this.protocolParameterSet, "NumberOfErrorRepetitions", this.savedNumberOfErrorRepetitions);
                            }
                        }

                        // Got negative response, disturbed communication or error.
                        if (currentJobStatusPostProgramming == AbstractJob.JobStatus.NEGATIVE_RESPONSE
                                || currentJobStatusPostProgramming == AbstractJob.JobStatus.COMMUNICATION_DISTURBED || currentJobStatusPostProgramming == AbstractJob.JobStatus.ERROR)
                        {
                            // Reset job status.
                            currentJobStatusPostProgramming = AbstractJob.JobStatus.NO_ERROR;
                        } else if (currentJobStatusPostProgramming == AbstractJob.JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION && this.isSubSystemSupportingCommunicationControl())
                        {
                            // Special case: a missing response of a flashable sub system after re-enabling normal
                            // communication is ignored.
                            this.logger.info("Ignoring P2 timeout for flashable sub system after implicitly disabling routing via re-enabling normal communication.");
                            currentJobStatusPostProgramming = AbstractJob.JobStatus.NO_ERROR;
                        }

                        setJobProgress(97L);
                        currentJobStep = JobStep.POSTPROGRAMMING_START_COMMUNICATION;
                    } else if (currentJobStep == JobStep.POSTPROGRAMMING_START_COMMUNICATION)
                    {
                        // Execute "StartCommunication" single job.
                        currentJobStatusPostProgramming = this.executeDiagComPrimitiveSync(this.logicalLink, this.jobStartCommunication, 1, true);

                        // Negative responses, disturbed communication and errors do not abort the job here.
                        if (currentJobStatusPostProgramming == AbstractJob.JobStatus.NEGATIVE_RESPONSE
                                || currentJobStatusPostProgramming == AbstractJob.JobStatus.COMMUNICATION_DISTURBED || currentJobStatusPostProgramming == AbstractJob.JobStatus.ERROR)
                        {
                            // Reset job status.
                            currentJobStatusPostProgramming = AbstractJob.JobStatus.NO_ERROR;
                        }

                        setJobProgress(98L);
                        currentJobStep = JobStep.DONE;
                    }
                }
            }
        }

        // do not restore protocol parameters if communication to the VCI is lost
        if (this.jobStatus != AbstractJob.JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED)
        {
            // Restore separation time request parameter.
            if (this.isPduApiUsed)
            {
                // separationTimeRequest only differs from the saved override when STmin was forced
                // or increased during the job. When they are equal, no write is needed.
                if (this.separationTimeRequest != this.savedStMinOverride)
                {
                    this.logger.debug("Resetting CP_StMinOverride to value " + this.savedStMinOverride + " us.");
                    setProtocolParameterValue(this.protocolParameterSet, "CP_StMinOverride", this.savedStMinOverride);
                }
                setProtocolParameterValue(this.protocolParameterSet, "CP_RepeatReqCountApp", this.savedNumberOfErrorRepetitions);
            } else
            {
                setProtocolParameterValue(this.protocolParameterSet, "NumberOfErrorRepetitions", this.savedNumberOfErrorRepetitions);
            }
        }

        this.logger.debug("Final job status: " + currentJobStatus);

        setJobProgress(99L);

        // The completion fields are only set on success. On failure the method returns whatever
        // jobCompletionStatus already held, which is null unless set elsewhere.
        if (currentJobStatus == AbstractJob.JobStatus.NO_ERROR)
        {
            this.jobCompletionStatus = "Job completed successfully";
            this.jobMessage = "Update programming finished successfully";
            this.jobResult = "Programming successful finished";
            this.jobStatus = AbstractJob.JobStatus.NO_ERROR;
        }

        return this.jobCompletionStatus;
    }

    /**
     * Any exception or error thrown during finalization is logged and turned into
     * EXCEPTION_CAUGHT, so it never propagates to the caller.
     */
    protected void finalizeJobGuarded()
    {
        try
        {
            finalizeJob();
        } catch (Exception e)
        {
            this.logger.debug("Caught Exception in finalizeJob() method.");
            this.logger.logThrowable(e);
            this.jobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        } catch (Throwable t)
        {
            this.logger.debug("Caught Throwable in finalizeJob() method.");
            this.logger.logThrowable(t);
            this.jobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }
    }

    @Override
    protected void finalizeJob()
    {
        this.logger.trace("Entering finalizeJob(...).");
        // Success is recognised by the job message that is set only on the NO_ERROR path. Any job
        // that still says NO_ERROR without that message is downgraded to ERROR.
        if ("Update programming finished successfully".equalsIgnoreCase(this.jobMessage))
        {
            this.jobStatus = AbstractJob.JobStatus.NO_ERROR;
        } else if (this.jobStatus == AbstractJob.JobStatus.NO_ERROR)
        {
            this.jobStatus = AbstractJob.JobStatus.ERROR;
        }

        super.finalizeJob();
        finalizeLogging();
    }

    protected void finalizeLogging()
    {
        this.logger.debug("Initial  repetitions: " + this.numberOfInitialRepetitions);
        // The difference is the number of resends beyond the first one for each chunk. For
        // example, 7 total with 3 initial gives 4 repeated repetitions.
        this.logger.debug("Repeated repetitions: " + (this.numberOfTotalRepetitions - this.numberOfInitialRepetitions));
        this.logger.debug("Total    repetitions: " + this.numberOfTotalRepetitions);
        this.logger.debug("Last value of STmin : " + this.separationTimeRequest + " µs");
        this.logger.finalize(this.getCurrentJobRuntimeAsString());
    }

}
