package com.evrirel.mcd.joblibrary2.jobs.impl;

import asam.d.MCDControlPrimitive;
import asam.d.MCDException;
import asam.d.MCDFlashJob;
import asam.d.MCDJob;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameters;
import asam.d.MCDService;
import asam.d.MCDSingleEcuJob;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FDS;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataApplication;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataBootloader;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.TargetEcu;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.XmlMsg;
import java.util.Set;
import java.util.Vector;

/*
 * Single ECU job that downloads data sets to an ECU.
 */
public class MCD3_PreDataSet extends AbstractSingleEcuJobImpl { // NOI18N

    private final static String REVISION = "1.1.20220920"; // NOI18N

    /**
     * Delay in milliseconds applied after switching DTC setting back on.
     */
    protected static final int CONTROL_DTC_SETTING_ON_DELAY_TIME = 500;

    // Diagnostic services and jobs that must be available for this job
    protected static final String[] REQUIRED_DIAG_COMMS = {
                                                           "DiagnServi_CommuContrEnablRxAndDisabTxNormaCommuMessa", "DiagnServi_CommuContrEnablRxAndTxNormaCommuMessa", // NOI18N
                                                           "DiagnServi_ContrDTCSetti", // NOI18N
                                                           "DiagnServi_DiagnSessiContr", // NOI18N
                                                           "DiagnServi_DiagnSessiContrFUNCT", // NOI18N
                                                           "DiagnServi_ECUResetHardReset", // NOI18N
                                                           "DiagnServi_RequeDownl", // NOI18N
                                                           "DiagnServi_RequeTransExit", // NOI18N
                                                           "DiagnServi_RoutiContrCheckMemor", // NOI18N
                                                           "DiagnServi_RoutiContrCheckProgrDepen", // NOI18N
                                                           "DiagnServi_RoutiContrCheckProgrPreco", // NOI18N
                                                           "DiagnServi_RoutiContrEraseMemor", // NOI18N
                                                           "DiagnServi_TransData", // NOI18N

                                                           "SinglJob_SecurAcces", // NOI18N
                                                           "DiagnServi_SecurAccesRequeSeed", "DiagnServi_SecurAccesSendKey", // NOI18N

                                                           "SinglJob_StartCommu", // NOI18N

                                                           "SinglJob_WriteFinge", // NOI18N
                                                           "DiagnServi_WriteDataByIdentECUIdent", // NOI18N
                                                           "DiagnServi_WriteDataByIdentGenerServi" // NOI18N
    };

    // All created instances of this job
    private static Vector<MCD3_PreDataSet> instances = null;

    static {
        // Created once at class load, so the list exists before any constructor adds to it.
        instances = new Vector<>();
    }

    /**
     * Name of the flash session in the database; null until set.
     */
    protected String dbFlashSessionName = null;

    protected boolean isModifyTimingEnabled = false;
    protected boolean isFunctionalAddressingDisabled = false;
    protected boolean isNormalCommunicationReEnabled = true;

    protected String xmlMsgFileName = null;

    protected int expectedDiagnosticAddress = 0x00;
    protected long login = 0;

    // VW specific (START)
    protected int vwDeviceNumber = 0x001FFFFF;
    protected short importerNumber = 0x03FF;
    protected int workshopNumber = 99999;
    protected byte[] vehicleEquipmentCodeAndPrNumberCombination = null;

    protected String vwDataSetNumberOrEcuDataContainerNumber = null;
    protected String vwDataSetVersionNumber = null;

    protected boolean isWritingOfVwEolConfigurationEnabled = false;

    protected String hardwareAssemblyGroup = null;
    protected String hardwareTypeCode = null;
    protected String softwareAssemblyGroup = null;
    protected String softwareTypeCode = null;
    protected String softwareTypeVariant = null;

    protected boolean isMuteUnmuteSequenceSuppressed = false;
    protected boolean isProtectionOfVehicleDiagnosisSupported = false;

    protected boolean isEcuResetSuppressed = false;

    // VW specific (END)

    protected Set<String> availableDiagnosticSessions = null;

    // Saved protocol parameter values
    protected long savedNumberOfErrorRepetitions = 0;

    /**
     * Saved protocol parameter values hold the originals so they can be restored after the job
     * changes timing.
     */
    protected long savedStandTiminP2Serve = 0;
    protected long savedExtenTiminP2Serve = 0;
    protected long savedP3CanClientPhys = 0;
    protected long savedP3CanClientFunc = 0;
    protected long savedCanTransmissionTime = 0;
    protected long savedStMinOverride = 0;
    protected long savedRequestTime = 0;

    protected MCDService currentService = null;

    protected MCDControlPrimitive controlPrimitive = null;

    // Jobs called by this job
    protected MCDJob securityAccess = null;
    protected MCDJob writeFingerprint = null;
    protected MCDJob dataSet = null;
    protected MCDJob postDataSet = null;
    protected MCDFlashJob flashJob = null;

    protected MCDJob jobStartCommunication = null;

    protected int totalNumberOfBytesToTransfer = 0;

    protected int totalNumberOfBytesTransferred = 0;

    protected MCDProtocolParameterSet protocolParameterSet = null;

    protected MCDRequestParameters protocolParameters = null;

    protected Set<String> availableRoutines = null;

    protected boolean isStandAloneMode = false;

    /**
     * -1 marks that no length has been determined yet.
     */
    protected short lengthOfVehicleEquipmentCodeAndPrNumberCombination = -1;

    protected TargetEcu targetEcu = null;

    // Data sets
    protected XmlMsg.DataSetDownloadType dataSetDownloadType = null;
    /**
     * Application data sets to download; walked with currentApplicationDataSet as cursor.
     */
    protected Vector<ParameterDataApplication> applicationDataSets = null;
    /**
     * Bootloader data sets to download; walked with currentBootloaderDataSet as cursor.
     */
    protected Vector<ParameterDataBootloader> bootloaderDataSets = null;

    protected long fdsProjectIdEcu = 0;
    protected String fdsKeyTypeEcu = null;

    protected FDS fds = null;

    /**
     * Largest block the transport layer can carry in one request, in bytes.
     */
    protected long maximumBlockSizeTransportLayer = 4095; // [byte]
    /**
     * Number of times a single TransferData request may be repeated before the transfer is treated
     * as failed.
     */
    protected int maximumNumberOfTransferDataRepetitions = 2;
    protected long maxStandTiminP2Serve = 0;
    protected long maxExtenTiminP2Serve = 0;

    protected int numberOfDataChunks = 0;
    // Cursors
    protected int currentApplicationDataSet = 0;
    protected int currentBootloaderDataSet = 0;
    // Counters
    protected int numberOfInitialRepetitions = 0;
    protected int numberOfTotalRepetitions = 0;
    protected int numberOfTransferDataRepetitions = 0;
    protected int numberOfRepetitionsWithCurrentSTmin = 0;
    /**
     * Upper bound for repetitions at one STmin value before another STmin is tried.
     */
    protected int maximumNumberOfRepetitionsWithCurrentSTmin = 10;
    /**
     * True until the first repetition has been made, separating initial repetitions from later
     * ones.
     */
    protected boolean initialRepetition = true;

    public MCD3_PreDataSet() {
        this(REVISION);
    }

    /**
     * Each instance is registered in the shared instances list; the lock on the class object keeps
     * the registration consistent with other code that synchronizes on this class.
     */
    protected MCD3_PreDataSet(String pRevision) {
        super(pRevision);

        synchronized (MCD3_PreDataSet.class) {
            instances.addElement(this);
        }
    }

    /**
     * Executes the job: prepares it, runs the job logic if the preparation succeeded and finalizes it.
     *
     * @param pRequestParameters MCD request parameters (input variables)
     * @param pJobApi MCD job API
     * @param pLogicalLink MCD logical link for job call
     * @param pSingleEcuJob MCD single ECU job
     */
    public void execute(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDSingleEcuJob pSingleEcuJob) {
        logger.trace("Entering execute(...).");

        jobStatus = prepareJobGuarded(pRequestParameters, pJobApi, pLogicalLink, pSingleEcuJob);

        // A null call parameter is the one preparation outcome turned into an exception for the
        // caller; every other failed status is kept in jobStatus and the job is still finalized
        // below.
        if (jobStatus == JobStatus.JOB_STARTED_WITH_NULL_ARGUMENTS)
            throw new NullPointerException("At least one of the call parameters of the job is null!"); // NOI18N

        if (jobStatus == JobStatus.NO_ERROR) {
            logger.debug("prepareJob successful - executing job logic..."); // NOI18N
            jobStatus = executeJobLogicGuarded();
        }

        // Finalization runs whatever the outcome of preparation or job logic, so resources set up
        // in prepareJob are released even when the job logic was skipped.
        finalizeJobGuarded();

        logger.trace("Leaving execute(...)."); // NOI18N
    }

    /**
     * Method to read out input parameters at the beginning of the job. To be overwritten by a specific implementation of this method...
     *
     * @param pRequestParameters MCD request parameters (input variables)
     * @return status code representing either success or failure/error on read out of all input parameters
     */
    @Override
    protected AbstractJob.JobStatus readInputParameters(MCDRequestParameters pRequestParameters) {
        // Default accepts any parameters; subclasses override this to read and check their inputs.
        return JobStatus.NO_ERROR;
    }

    /**
     * Guarding method for preparation of the actual job execution that e.g. catches "RuntimeExceptions".
     *
     * @param pRequestParameters MCD request parameters (input variables)
     * @param pJobApi MCD job API
     * @param pLogicalLink MCD logical link for job call
     * @param pSingleEcuJob MCD single ECU job
     * @return status code representing either success or failure/error on preparation | initialization of a job
     */
    protected AbstractJob.JobStatus prepareJobGuarded(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDSingleEcuJob pSingleEcuJob) {
        // Starts from the current jobStatus so the returned value is defined even though both
        // catch branches overwrite it; any throwable from prepareJob ends as EXCEPTION_CAUGHT
        // instead of leaving this method.
        AbstractJob.JobStatus currentJobStatus = jobStatus;

        try {
            currentJobStatus = prepareJob(pRequestParameters, pJobApi, pLogicalLink, pSingleEcuJob);
        }
        catch (Exception e) {
            logger.debug("Caught Exception in prepareJob() method."); // NOI18N
            logger.logThrowable(e);
            currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
        }
        catch (Throwable t) {
            logger.debug("Caught Throwable in prepareJob() method."); // NOI18N
            logger.logThrowable(t);
            currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
        }

        return currentJobStatus;
    }

    /**
     * Method for preparation of actual job execution to be executed in the single ECU job implementation itself.
     *
     * @param pRequestParameters MCD request parameters (input variables)
     * @param pJobApi MCD job API
     * @param pLogicalLink MCD logical link for job call
     * @param pSingleEcuJob MCD single ECU job
     * @return status code representing either success or failure/error on preparation | initialization of a job
     */
    protected AbstractJob.JobStatus prepareJob(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDSingleEcuJob pSingleEcuJob) {
        // The base class preparation must succeed first; it supplies the database names and the
        // logical link used below.
        jobStatus = super.prepareJob(pRequestParameters, pJobApi, pLogicalLink, pSingleEcuJob);
        if (jobStatus != JobStatus.NO_ERROR) return jobStatus;

        // The status from reading inputs is stored but not returned here; the return happens only
        // after the mute/unmute suppression check below, which does not depend on the inputs.
        jobStatus = readInputParameters(pRequestParameters, null);

        // These ECUs do not support a data set download while muted
        if (dbLocationAccessKeyBaseVariant.endsWith("BV_SoundSysteUDS") || // NOI18N
            (dbEcuName.startsWith("EV_AllWheelDiffeQSPCAN") || // NOI18N
            dbEcuName.startsWith("EV_AllWheelDiffeQSPFR") || // NOI18N
            dbEcuName.startsWith("EV_SADSBasisKLOSK37X") || // NOI18N
            dbEcuName.startsWith("EV_SeatMemorDriveSide") || // NOI18N
            dbEcuName.startsWith("EV_SeatMemorPasseSide") || // NOI18N
            dbEcuName.startsWith("EV_DRCONTITEMIC") || // NOI18N
            dbEcuName.startsWith("EV_AirbaVW12TS6VW25X") || // NOI18N
            dbEcuName.startsWith("EV_AirbaVW22TS6VW48X"))) {
            logger.info("Disabling mute/unmute sequences for ECUs not supporting data set download with mute active."); // NOI18N
            isMuteUnmuteSequenceSuppressed = true;
        }

        if (jobStatus != JobStatus.NO_ERROR) return jobStatus;

        // Fails early if any service or job listed in REQUIRED_DIAG_COMMS is missing, before any
        // communication with the ECU is set up.
        jobStatus = checkRequiredDiagComms(REQUIRED_DIAG_COMMS);
        if (jobStatus != JobStatus.NO_ERROR) return jobStatus;

        try {
            // Collects the routines offered by the data set start routine service; a failure here
            // aborts preparation with EXCEPTION_CAUGHT.
            availableRoutines = getAvailableRoutines("DiagnServi_RoutiContrStartRoutiDataSet"); // NOI18N
        }
        catch (MCDException mcde) {
            logger.debug("Error determinig available routines."); // NOI18N
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("Preparing protocol parameter set."); // NOI18N
        jobStatus = prepareProtocolParameterSet();
        if (jobStatus != JobStatus.NO_ERROR) return jobStatus;

        // Stop and start communication primitives are only built when the PDU API is not in use.
        if (!isPduApiUsed) {
            logger.debug("Preparing global control primitives."); // NOI18N
            try {
                stopCommunication = stopCommunication(logicalLink);
                startCommunication = startCommunication(logicalLink);
            }
            catch (MCDException mcde) {
                logger.debug("Error creating MCDStop/StartCommunication."); // NOI18N
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }
        }

        // Run the rest of the job with the highest thread priority
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

        logger.trace("Leaving prepareJob(...)."); // NOI18N
        return jobStatus;
    }

    /**
     * Guarding method for execution of actual job logic that e.g. catches "RuntimeExceptions".
     *
     * @return status code representing either success or failure/error on complete execution of a job
     */
    protected AbstractJob.JobStatus executeJobLogicGuarded() {
        // Stays null only if executeJobLogic returns null; every thrown MCDException, Exception or
        // Throwable maps to EXCEPTION_CAUGHT.
        AbstractJob.JobStatus currentJobCompletionStatus = null;

        try {
            currentJobCompletionStatus = executeJobLogic();
        }
        catch (MCDException mcde) {
            logger.debug("Caught MCDException in executeJobLogic() method."); // NOI18N
            logger.logThrowable(mcde);
            currentJobCompletionStatus = JobStatus.EXCEPTION_CAUGHT;
        }
        catch (Exception e) {
            logger.debug("Caught Exception in executeJobLogic() method."); // NOI18N
            logger.logThrowable(e);
            currentJobCompletionStatus = JobStatus.EXCEPTION_CAUGHT;
        }
        catch (Throwable t) {
            logger.debug("Caught Throwable in executeJobLogic() method."); // NOI18N
            logger.logThrowable(t);
            currentJobCompletionStatus = JobStatus.EXCEPTION_CAUGHT;
        }

        return currentJobCompletionStatus;
    }

}
