/*
 * Downloads parameter data sets to one ECU as a single ECU job. execute() calls prepareJob, which
 * reads the inputs, checks the required DIAG-COMMs and saves COMPARAM values; it then calls
 * executeJobLogic and finally finalizeJob, which unregisters the instance. executeJobLogic walks
 * through JobStep values in two loops: the first covers the pre-sequence and the download, the
 * second the post-sequence, which can still run after an earlier error. Each service or sub-job is
 * built by a factory method and run through executeDiagComPrimitiveSync. Its result goes down the
 * handleResult chain, whose handlers also write shared fields such as fdsProjectIdEcu and the
 * session timings that later steps read.
 */
package com.evrirel.mcd.joblibrary2.jobs.impl;

import asam.d.MCDAccessKey;
import asam.d.MCDControlPrimitive;
import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbDataPrimitives;
import asam.d.MCDDbDiagComPrimitive;
import asam.d.MCDDbDiagService;
import asam.d.MCDDbDiagServices;
import asam.d.MCDDbFlashSession;
import asam.d.MCDDbRequest;
import asam.d.MCDDbRequestParameter;
import asam.d.MCDDbRequestParameters;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDDiagService;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDFlashJob;
import asam.d.MCDJob;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDParameter;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDService;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDStartCommunication;
import asam.d.MCDStopCommunication;
import asam.d.MCDTextTableElement;
import asam.d.MCDTextTableElements;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.constants.value.DefaultValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob.JobStatus;
import com.evrirel.mcd.joblibrary2.jobs.JobContext;
import com.evrirel.mcd.joblibrary2.uds.NegativeResponseCode;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.DateTime;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import com.evrirel.mcd.joblibrary2.util.logging.Logger.LogLevel;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FDS;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsProject;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsProjectsParser;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.SignatureFileNameFilter;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.impl.FDSImpl;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.impl.FdsProjectsParserImpl;
import com.evrirel.mcd.joblibrary2.util.parsers.service42.Service42Response;
import com.evrirel.mcd.joblibrary2.util.parsers.service42.Service42ResponseParser;
import com.evrirel.mcd.joblibrary2.util.parsers.service42.impl.Service42ResponseParserImpl;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataApplication;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataApplicationGen1;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataApplicationGen2;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataBootloader;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.TargetEcu;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.XmlMsg;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.XmlMsg.DataSetDownloadType;
import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/*
 * Single ECU job that downloads data sets to an ECU.
 */
public class MCD3_PreDataSet extends AbstractSingleEcuJobImpl { // NOI18N

    /**
     * Revision text handed to the superclass by the public constructor; subclasses can pass their
     * own revision through the protected constructor instead.
     */
    private final static String REVISION = "1.1.20220920"; // NOI18N

    /**
     * Delay value in milliseconds kept with the class constants; none of the steps in this class
     * read it.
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
        // Created once when the class is loaded, before any constructor can register an instance;
        // every add and remove on it runs under the class lock in the constructor and in
        // finalizeJob.
        instances = new Vector<>();
    }

    /**
     * SHORT-NAME slot for a flash session; the steps shown here do not assign it.
     */
    protected String dbFlashSessionName = null;

    /**
     * Set by prepareProtocolParameterSet from CP_ModifyTiming; when true, updateSessionTimings
     * only reads back and logs P2 and P2* instead of writing the values from a session response.
     */
    protected boolean isModifyTimingEnabled = false;
    /**
     * Filled from IPA_UsePhysiAddreOnlyInPreAndPostSeque. ControlDTCSetting and
     * CommunicationControl get its negation as their suppress flag, so a true value makes them
     * expect a positive response. The value is also forwarded to each flash job and to the post
     * job when they declare the parameter.
     */
    protected boolean isFunctionalAddressingDisabled = false;
    /**
     * Stored inverted from IPA_KeepNormaCommuDisab: an input of "TRUE" makes this false. The flash
     * and post jobs receive the negation again as pKeepNormalCommunicationDisabled, so they see
     * the input's own meaning.
     */
    protected boolean isNormalCommunicationReEnabled = true;

    /**
     * Path of the XMLMSG from IPA_FileName. The literal text "empty" switches executeJobLogic into
     * stand-alone mode with generation 1 and without any data sets.
     */
    protected String xmlMsgFileName = null;

    /**
     * Target diagnostic address from IPA_DiagnAddre. A value of 0, also used when the input cannot
     * be read, makes readXmlMsg accept data for any address, provided only one distinct address is
     * present.
     */
    protected int expectedDiagnosticAddress = 0x00;
    /**
     * Login from IPA_Login, replaced by a non-zero LOGIN from the XMLMSG. When both are 0,
     * readXmlMsg assumes vehicle diagnosis protection and the security access step is skipped.
     */
    protected long login = 0;

    // VW specific (START)
    protected int vwDeviceNumber = 0x001FFFFF;
    /**
     * Defaults used when the inputs are absent. IPA_ImporNumbe must fit in a short: a value above
     * 32767 makes readInputParameters return EXCEPTION_CAUGHT, and the job logic does not start.
     */
    protected short importerNumber = 0x03FF;
    /**
     * Passed with the device and importer numbers to the fingerprint, start-communication and
     * flash jobs; an input above Integer.MAX_VALUE ends input reading with EXCEPTION_CAUGHT.
     */
    protected int workshopNumber = 99999;
    /**
     * PR index bytes from the target ECU in the XMLMSG.
     * DETERMINE_LENGTH_OF_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION replaces an empty value
     * or left-pads a short one to the ECU's length, and the post job receives the result as
     * IPA_Refer.
     */
    protected byte[] vehicleEquipmentCodeAndPrNumberCombination = null;

    /**
     * ZDC name of the target ECU. In generation 2, setDataRecordParameters writes it to the ECU;
     * it is always passed to the post job as IPA_ZDCIdent.
     */
    protected String vwDataSetNumberOrEcuDataContainerNumber = null;
    /**
     * ZDC version of the target ECU, written in WRITE_VW_DATA_SET_VERSION_NUMBER and passed to the
     * post job as IPA_ZDCVersi.
     */
    protected String vwDataSetVersionNumber = null;

    /**
     * Forwarded as IPA_WriteVWEOLConfi only when the post job declares that input. It starts true
     * and is set back to true when the input cannot be read.
     */
    protected boolean isWritingOfVwEolConfigurationEnabled = true;

    /**
     * The five identification strings come from fields of the structured IPA_VWEOLConfi input. An
     * unreadable field falls back to a dash placeholder. They are passed to the post job and used
     * by setDataRecordParameters for the EOL configuration record.
     */
    protected String hardwareAssemblyGroup = null;
    protected String hardwareTypeCode = null;
    protected String softwareAssemblyGroup = null;
    protected String softwareTypeCode = null;
    protected String softwareTypeVariant = null;

    /**
     * Set in prepareJob for the ECUs named there. In generation 1 it skips the functional session
     * switch, ControlDTCSetting and CommunicationControl, so the ECU is never muted before the
     * download.
     */
    protected boolean isMuteUnmuteSequenceSuppressed = false;
    /**
     * Set by readXmlMsg when no login is known. PREPARE_SUB_JOBS then builds no security access
     * job, and SECURITY_ACCESS only logs instead of executing one.
     */
    protected boolean isProtectionOfVehicleDiagnosisSupported = false;

    /**
     * From IPA_SupprECUReset. It makes the post-sequence skip ECU_RESET and is forwarded to each
     * flash job that declares the parameter.
     */
    protected boolean isEcuResetSuppressed = false;

    // VW specific (END)

    protected Set<String> availableDiagnosticSessions = null;

    // Saved protocol parameter values
    protected long savedNumberOfErrorRepetitions = 0;

    /**
     * P2 and P2* as read from the interface in prepareProtocolParameterSet, before any session
     * response has changed them; the PDU API branch reads them under the stack-specific COMPARAM
     * names.
     */
    protected long savedStandTiminP2Serve = 0;
    protected long savedExtenTiminP2Serve = 0;
    /**
     * P3 values read at preparation for physical and functional requests; the steps in this class
     * only store them.
     */
    protected long savedP3CanClientPhys = 0;
    protected long savedP3CanClientFunc = 0;
    /**
     * Transmission time saved at preparation. On interfaces without the PDU API it caps P2* at
     * 65500 minus this value in the session response handler.
     */
    protected long savedCanTransmissionTime = 0;
    /**
     * Kept as an unsigned 32-bit value in a long. Over IP protocol stacks it is set to 0xFFFFFFFF
     * instead of being read, because no CP_StMinOverride value is fetched there.
     */
    protected long savedStMinOverride = 0;
    /**
     * Only read on interfaces without the PDU API, from the RequestTime COMPARAM.
     */
    protected long savedRequestTime = 0;

    /**
     * Holds the service built most recently. Each step overwrites it before passing it to
     * executeDiagComPrimitiveSync, which removes the primitive after execution, so the field never
     * carries a live service from one step to the next.
     */
    protected MCDService currentService = null;

    /**
     * Slot for a control primitive; nothing in this class assigns it.
     */
    protected MCDControlPrimitive controlPrimitive = null;

    // Jobs called by this job
    protected MCDJob securityAccess = null;
    /**
     * Sub-job built in PREPARE_SUB_JOBS and run in WRITE_FINGERPRINT. dataSet, postDataSet and
     * flashJob are rebuilt for each data set or run, and each gets a JobContext whose parent is
     * this job.
     */
    protected MCDJob writeFingerprint = null;
    protected MCDJob dataSet = null;
    protected MCDJob postDataSet = null;
    protected MCDFlashJob flashJob = null;

    /**
     * Start-communication job built in PREPARE_SUB_JOBS together with the other sub-jobs, but run
     * only in the post-sequence step POSTPROGRAMMING_START_COMMUNICATION.
     */
    protected MCDJob jobStartCommunication = null;

    /**
     * Sum of the sizes of all application data sets plus, for generation 2, all bootloader data
     * sets, added up in readXmlMsg and reported through the job info.
     */
    protected int totalNumberOfBytesToTransfer = 0;

    /**
     * Counter for transferred bytes; the steps here do not update it.
     */
    protected int totalNumberOfBytesTransferred = 0;

    /**
     * Created and filled in prepareProtocolParameterSet. Every later COMPARAM change goes through
     * this set, and updateProtocolParameters applies it by executing the set.
     */
    protected MCDProtocolParameterSet protocolParameterSet = null;

    /**
     * Request parameters of that set. setProtocolParameterValue reads the new value back through
     * this field for its debug log.
     */
    protected MCDRequestParameters protocolParameters = null;

    /**
     * Long names of the routine identifiers defined for DiagnServi_RoutiContrStartRoutiDataSet.
     * START_ROUTINE_ERASE_VW_MEMORY skips the erase when its routine is not among them.
     */
    protected Set<String> availableRoutines = null;

    /**
     * Set when IPA_FileName is "empty". The job then runs only the pre-sequence and the erase
     * routine and jumps from there to RESTORE_PROTOCOL_PARAMETERS, so no data set, ECU reset or
     * post job is sent.
     */
    protected boolean isStandAloneMode = false;

    /**
     * Holds -1 until the PR index length is determined in the generation 1 pre-sequence; the
     * padding logic builds arrays of this size.
     */
    protected short lengthOfVehicleEquipmentCodeAndPrNumberCombination = -1;

    /**
     * Target ECU chosen in readXmlMsg. Its signature flags route the generation 2 pre-sequence
     * through the signature checks.
     */
    protected TargetEcu targetEcu = null;

    // Data sets
    protected XmlMsg.DataSetDownloadType dataSetDownloadType = null;
    /**
     * Data sets of the target ECU, written one per step pass. bootloaderDataSets is only assigned
     * for generation 2 in readXmlMsg.
     */
    protected Vector<ParameterDataApplication> applicationDataSets = null;
    protected Vector<ParameterDataBootloader> bootloaderDataSets = null;

    /**
     * Written by handleDataRecordEcuIdentificationFdsProjecData while the FDS_project_data
     * response is handled. The signature file names and lookups use it afterwards, and it is
     * copied into the job contexts.
     */
    protected long fdsProjectIdEcu = 0;
    /**
     * "E" for a development key and "S" for a production key, set from the same response as the
     * project id.
     */
    protected String fdsKeyTypeEcu = null;

    /**
     * Filled by the FDS project parsers while reading signature files, then stored in this job's
     * context and in each flash job's context.
     */
    protected FDS fds = null;

    /**
     * 4095 by default and after a read error. prepareJob reads the inputs before preparing the
     * protocol parameter set, so even an input value is later clipped to 1012 when the PDU API
     * COMPARAMs are missing.
     */
    protected long maximumBlockSizeTransportLayer = 4095; // [byte]
    /**
     * Repetition limit forwarded to each flash job as IPA_MaximNumbeOfTransDataRepet; 2 by default
     * and after a read error.
     */
    protected int maximumNumberOfTransferDataRepetitions = 2;
    /**
     * Upper limits for P2 and P2*; the steps here keep them at 0.
     */
    protected long maxStandTiminP2Serve = 0;
    protected long maxExtenTiminP2Serve = 0;

    /**
     * Chunk counter; the steps in this class do not update it.
     */
    protected int numberOfDataChunks = 0;
    // Cursors
    protected int currentApplicationDataSet = 0;
    /**
     * Index of the data set being written. It advances only after a successful write, so the same
     * step runs again with the next index until the last set is done.
     */
    protected int currentBootloaderDataSet = 0;
    // Counters
    protected int numberOfInitialRepetitions = 0;
    /**
     * Repetition counters and STmin limit; the steps shown here do not change them.
     */
    protected int numberOfTotalRepetitions = 0;
    protected int numberOfTransferDataRepetitions = 0;
    protected int numberOfRepetitionsWithCurrentSTmin = 0;
    protected int maximumNumberOfRepetitionsWithCurrentSTmin = 10;
    protected boolean initialRepetition = true;

    /**
     * Uses the class revision; the protected constructor then registers the instance in instances.
     */
    public MCD3_PreDataSet() {
        this(REVISION);
    }

    /**
     * Registers every new instance, including subclass instances, in the shared instances list
     * under the class lock; finalizeJob removes it again at the end of execute.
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

        // prepareJobGuarded turns any Throwable from preparation into EXCEPTION_CAUGHT, so the job
        // logic runs only when preparation returned NO_ERROR exactly.
        jobStatus = prepareJobGuarded(pRequestParameters, pJobApi, pLogicalLink, pSingleEcuJob);

        // This exception leaves execute before finalizeJobGuarded is reached, so no runtime is
        // logged and no finalization runs for that call.
        if (jobStatus == JobStatus.JOB_STARTED_WITH_NULL_ARGUMENTS)
            throw new NullPointerException("At least one of the call parameters of the job is null!"); // NOI18N

        if (jobStatus == JobStatus.NO_ERROR) {
            logger.debug("prepareJob successful - executing job logic..."); // NOI18N
            // The returned status becomes jobStatus, which the output parameter OPA_Resul reports
            // later.
            jobStatus = executeJobLogicGuarded();
        }

        // Finalization runs whether the job logic succeeded, failed or never started, logging the
        // runtime and removing the instance from instances.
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
        // prepareJob calls the two-argument readInputParameters below, not this one, so this
        // version only matters for callers of the superclass contract.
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
        // The field value is a placeholder; it is replaced either by the status from prepareJob or
        // by EXCEPTION_CAUGHT from one of the catches.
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
        // Any status other than NO_ERROR from the superclass preparation ends preparation here,
        // before any input is read.
        jobStatus = super.prepareJob(pRequestParameters, pJobApi, pLogicalLink, pSingleEcuJob);
        if (jobStatus != JobStatus.NO_ERROR) return jobStatus;

        // Null marks the top level, so the log messages talk about job INPUT-PARAMETERS instead of
        // a structured parameter; the method recurses with a name for IPA_VWEOLConfi.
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

        // The mute check above runs before this status check, so the flag is set for the listed
        // ECUs even when reading the inputs failed.
        if (jobStatus != JobStatus.NO_ERROR) return jobStatus;

        // A missing required DIAG-COMM gives ERROR here, before any request reaches the ECU; all
        // missing names are logged in one pass.
        jobStatus = checkRequiredDiagComms(REQUIRED_DIAG_COMMS);
        if (jobStatus != JobStatus.NO_ERROR) return jobStatus;

        try {
            // The routine names come from the database only. A database without the start-routine
            // service yields an empty set rather than an exception, and the erase step is then
            // skipped.
            availableRoutines = getAvailableRoutines("DiagnServi_RoutiContrStartRoutiDataSet"); // NOI18N
        }
        catch (MCDException mcde) {
            logger.debug("Error determinig available routines."); // NOI18N
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("Preparing protocol parameter set."); // NOI18N
        // Must run after readInputParameters because it may clip maximumBlockSizeTransportLayer,
        // and before any session switch because it saves the COMPARAM values as the caller
        // configured them.
        jobStatus = prepareProtocolParameterSet();
        if (jobStatus != JobStatus.NO_ERROR) return jobStatus;

        // Without the PDU API, handleResult stops and restarts communication after errors using
        // these two global primitives. They are created once here and executed later without
        // removal, so they can be reused.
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
        // Stays null only if executeJobLogic itself returns null; every catch replaces it with
        // EXCEPTION_CAUGHT.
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

	/**
	 * Runs the job as a state machine over JobStep. The first loop handles steps before
	 * POST_DATA_SET and stops at the first status other than NO_ERROR. Unless the interface
	 * connection was lost, the stopping point picks where a second loop starts the post-sequence:
	 * POST_DATA_SET, ECU_RESET, RESTORE_PROTOCOL_PARAMETERS or DONE. The returned status is the
	 * pre-sequence result, replaced by the post job's status only when the pre-sequence succeeded.
	 */
	protected JobStatus executeJobLogic() throws MCDException {

		// currentJobStatus holds the pre-sequence result. The post-sequence keeps its own status,
		// so errors tolerated there never overwrite it.
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		JobStatus currentJobStatusPostProgramming = JobStatus.NO_ERROR;
		// values[0] is READ_XMLMSG, the first step in declaration order.
		JobStep currentJobStep = JobStep.values[0];

		// Each flag allows one retry: the first repeats only the erase routine, the second reruns
		// the pre-sequence from PREPARE_SUB_JOBS.
		boolean isRoutineControlEraseVwMemoryRepeated = false;
		boolean isPreSequenceRepeated = false;

		this.setJobProgress(1L);

		// Reset to true at the start of every run. A generation 1 pre-sequence error clears it
		// after the first loop and warns that identification data will not be written.
		this.jobContext.setDataSetsWrittenSuccessfully(true); // reset flag from last job run

		// Steps from POST_DATA_SET on belong to the post-sequence. Moving to POST_DATA_SET,
		// ECU_RESET, RESTORE_PROTOCOL_PARAMETERS or DONE, or any status other than NO_ERROR, ends
		// this loop after the current pass.
		while (currentJobStep.compareTo(JobStep.POST_DATA_SET) < 0 && currentJobStatus == JobStatus.NO_ERROR) {

			this.logger.debug("Current job step  : " + currentJobStep);
			this.logger.debug("Current job status: " + currentJobStatus);

			if (currentJobStep == JobStep.READ_XMLMSG) {
				// Stand-alone mode does not read an XMLMSG, so there is no target ECU and there
				// are no data sets. The generation 1 path then runs the sessions, security access,
				// the fingerprint and the erase routine only, and it skips the PR index length
				// step.
				if (this.xmlMsgFileName.equals("empty")) {

					// enter stand-alone mode
					this.logger.info("No XMLMSG provided... assuming stand-alone mode and type of data set download is " + DataSetDownloadType.GENERATION_1);
					this.isStandAloneMode = true;
					this.dataSetDownloadType = DataSetDownloadType.GENERATION_1;
					currentJobStep = JobStep.DETERMINE_AVAILABLE_DIAGNOSTIC_SESSIONS;

				} else {
					// readXmlMsg fills targetEcu and the data set lists and may set
					// isProtectionOfVehicleDiagnosisSupported. An error jumps to DONE, which also
					// keeps the post-sequence from running.
					currentJobStatus = readXmlMsg(this.xmlMsgFileName);
					if (currentJobStatus != JobStatus.NO_ERROR) {
						currentJobStep = JobStep.DONE;
						continue;
					}
					currentJobStep = JobStep.DETERMINE_AVAILABLE_DIAGNOSTIC_SESSIONS;
				}
			} else if (currentJobStep == JobStep.DETERMINE_AVAILABLE_DIAGNOSTIC_SESSIONS) {

				// read out text table values
				this.availableDiagnosticSessions = getAvailableTextTableValuesOfRequestParameter("DiagnServi_DiagnSessiContr", "Param_DiagnSessiType");
				currentJobStep = JobStep.PREPARE_SUB_JOBS;
			} else if (currentJobStep == JobStep.PREPARE_SUB_JOBS) {

				// these secondary jobs will be executed later within the pre and post sequence
				if (!this.isProtectionOfVehicleDiagnosisSupported) {
					// No security access job is built when the ECU is assumed protected;
					// SECURITY_ACCESS then only logs, so securityAccess stays null.
					this.securityAccess = securityAccess(this.logicalLink, this.logger.getLogLevel(), "Login", this.login);
				}
				// The date comes from DateTime.calendar. The year keeps only its last two digits,
				// and one is added to Calendar's zero-based month, so the first month is sent as
				// 1.
				this.writeFingerprint = writeFingerprint(
						this.logicalLink,
						this.logger.getLogLevel(),
						"F199/F198 programming date and repair shop code",
						this.vwDeviceNumber,
						this.importerNumber,
						this.workshopNumber,
						(byte) (DateTime.calendar.get(Calendar.YEAR) % 100),
						(byte) (DateTime.calendar.get(Calendar.MONTH) + 1),
						(byte) (DateTime.calendar.get(Calendar.DAY_OF_MONTH)));
				// Built now with the same identification and date data as the fingerprint, but run
				// only in the post-sequence step POSTPROGRAMMING_START_COMMUNICATION.
				this.jobStartCommunication = startCommunication(
						this.logicalLink,
						this.logger.getLogLevel(),
						this.vwDeviceNumber,
						this.importerNumber,
						this.workshopNumber,
						(byte) (DateTime.calendar.get(Calendar.YEAR) % 100),
						(byte) (DateTime.calendar.get(Calendar.MONTH) + 1),
						(byte) (DateTime.calendar.get(Calendar.DAY_OF_MONTH)));

				// Generation 1 normally starts with the PR index length step. Stand-alone mode
				// goes straight to the functional session switch, and a repeated pre-sequence
				// skips to the physical one. Generation 2 checks signatures first when the target
				// ECU requires flash data security.
				if (this.dataSetDownloadType == DataSetDownloadType.GENERATION_1) {
					if (this.isStandAloneMode) {
						// stand-alone mode, go to normal pre sequence
						currentJobStep = JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY;
					} else if (isPreSequenceRepeated) {
						// skip some first steps
						currentJobStep = JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY;
					} else {
						currentJobStep = JobStep.DETERMINE_LENGTH_OF_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION;
					}
				} else {
					if (this.targetEcu.isFlashDataSecurityRequired()) {
						currentJobStep = JobStep.CHECK_FOR_MIXED_INTERNAL_AND_EXTERNAL_SIGNATURES;
					} else {
						currentJobStep = JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY;
					}
				}
			} else if (currentJobStep == JobStep.CHECK_FOR_MIXED_INTERNAL_AND_EXTERNAL_SIGNATURES) {
				// Mixing both signature kinds for one target ECU stops at DONE, so neither the
				// download nor any post-sequence step is sent.
				if (this.targetEcu.isUsingExternalSignatures() && this.targetEcu.isUsingInternalSignatures()) {
					this.logger.error("Invalid mix of internal and external signatures within the same DIAGNOSTIC_ADDRESS detected!");
					this.setJobInfo("ERROR: Invalid mix of internal and external signatures within the same DIAGNOSTIC_ADDRESS detected!");
					currentJobStatus = JobStatus.INVALID_MIX_OF_INTERNAL_AND_EXTERNAL_SIGNATURES;
					currentJobStep = JobStep.DONE;
					continue;
				}
				currentJobStep = JobStep.READ_FDS_PROJECT_ID;
			} else if (currentJobStep == JobStep.READ_FDS_PROJECT_ID) {
				// Only the request is built here. When the response is handled,
				// handleDataRecordEcuIdentificationFdsProjecData stores the project id and key
				// type in fdsProjectIdEcu and fdsKeyTypeEcu as a side effect.
				this.currentService = readDataByIdentifierEcuIdentification(this.logicalLink, "FDS_project_data");

				// A null service means one of its request parameters could not be set. Only
				// external signatures need the project id, so internal signatures carry on without
				// it.
				if (this.currentService == null) {
					if (this.targetEcu.isUsingExternalSignatures()) {
						this.logger
						.error("The ECU identification \"FDS_project_data\" is NOT supported by this ECU while external FW-SIGNATURES are used!");
						currentJobStatus = JobStatus.ERROR;
						currentJobStep = JobStep.DONE;
						continue;
					}

					// go to next step since the FDS project id is only needed if external signatures are used
					currentJobStep = JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY;
					continue;
				}

				// read out FDS project ID from ECU via ReadDataByIdentifier service
				currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);

				// The ECU's FDS values are copied into this job's context, whatever the read
				// returned.
				this.jobContext.setFdsProjectId(this.fdsProjectIdEcu);
				this.jobContext.setFdsKeyType(this.fdsKeyTypeEcu);
				this.setJobProgress(3L);
				if (this.targetEcu.isUsingExternalSignatures()) {
					currentJobStep = JobStep.READ_EXTERNAL_SIGNATURES;
				} else {
					currentJobStep = JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY;
				}
			} else if (currentJobStep == JobStep.READ_EXTERNAL_SIGNATURES) {
				// A fresh FDS store is filled by each parser created below and is later handed to
				// the job context and to every flash job.
				this.fds = new FDSImpl();

				Iterator<ParameterDataBootloader> fdsParameterDataBootloaderIterator = this.bootloaderDataSets.iterator();
				ParameterDataBootloader currentParameterDataBootloader = null;
				String signatureDirectoryPath = null;
				File signatureDirectory = null;
				String[] sigExtensions = { ".sig" };
				// A common file named "FDS_service42.sig" next to the first bootloader data set
				// covers all data sets. Without it, each data set needs its own signature file.
				String service42SignatureFileName = "FDS_service42" + sigExtensions[0];
				String fileNamePrefix = null;
				File[] signatureFiles = null;
				File currentSignatureFile = null;
				String currentSignatureFileName = null;
				String currentSignatureFilePath = null;
				String currentSessionName = null;
				String expectedSignatureFileName = null;
				String expectedSignatureFilePath = null;
				FdsProjectsParser fdsProjectsParser = null;
				boolean usingService42SignatureFile = false;

				// get signature directory path, check the first data set for a service42 signature file, i.e. "FDS_service42.sig"
				if (this.bootloaderDataSets.size() > 0) {
					currentParameterDataBootloader = this.bootloaderDataSets.get(0);
					// The directory is the file name up to and including its last separator. A
					// name without a separator gives an empty prefix, so the signature path is
					// then relative to the working directory.
					signatureDirectoryPath = currentParameterDataBootloader.getFileName().substring(0, currentParameterDataBootloader.getFileName().lastIndexOf(File.separator) + 1);
					expectedSignatureFilePath = signatureDirectoryPath + service42SignatureFileName;
					currentSignatureFile = new File(expectedSignatureFilePath);

					// is there a service42 file present?
					if (!currentSignatureFile.exists()) {
						// -> no, process each data set separately
						this.logger.info("service42 signature file \"" + expectedSignatureFilePath + "\" is NOT present.");
					} else {
						currentSignatureFilePath = expectedSignatureFilePath;
						// -> yes, parse it for all data sets
						if (!currentSignatureFile.isFile()) {
							this.logger.error("ERROR: The expected signature file \"" + currentSignatureFilePath + "\" is NOT a regular file!");
							currentJobStatus = JobStatus.ERROR;
							// This break leaves the main step loop, not only the if. The step
							// stays READ_EXTERNAL_SIGNATURES, so after the loop the generation 2
							// post-sequence starts at ECU_RESET.
							break;
						}
						if (!currentSignatureFile.canRead()) {
							this.logger.error("ERROR: The expected signature file \"" + currentSignatureFilePath + "\" is NOT readable!");
							currentJobStatus = JobStatus.ERROR;
							break;
						}

						this.logger.info("Found service42 signature file \"" + currentSignatureFilePath + "\".");
						usingService42SignatureFile = true;
						// The parser adds the projects it reads to the shared fds object; readXML
						// returns false on a parse error.
						fdsProjectsParser = new FdsProjectsParserImpl(this.logger, this.fds);
						if (!fdsProjectsParser.readXML(currentSignatureFile.getAbsolutePath())) {
							this.logger.error("ERROR: Error parsing signature file \"" + currentSignatureFilePath + "\"!");
							currentJobStatus = JobStatus.ERROR;
							break;
						}
					}
				}

				// Per-data-set mode runs only without the common file. Because the status is part
				// of the condition, it stops at the first data set whose signature fails.
				while (!usingService42SignatureFile && fdsParameterDataBootloaderIterator.hasNext() && currentJobStatus == JobStatus.NO_ERROR) {

					// get the path to find signature files.
					currentParameterDataBootloader = fdsParameterDataBootloaderIterator.next();
					signatureDirectoryPath = currentParameterDataBootloader.getFileName().substring(0, currentParameterDataBootloader.getFileName().lastIndexOf(File.separator)
							+ 1);

					// construct the file name of the signature file
					currentSessionName = currentParameterDataBootloader.getSessionName();
					// Example: the session SESD_ABC or SES_ABC gives the prefix DB_ABC_, and with
					// project id 1234 the expected file is DB_ABC_1234.sig. A name with neither
					// prefix keeps the value from the previous data set.
					if (currentSessionName.startsWith("SESD_")) {
						expectedSignatureFileName = currentSessionName.replaceFirst("SESD_", "DB_");
					} else if (currentSessionName.startsWith("SES_")) {
						expectedSignatureFileName = currentSessionName.replaceFirst("SES_", "DB_");
					}
					fileNamePrefix = expectedSignatureFileName + "_";
					expectedSignatureFileName = fileNamePrefix + this.fdsProjectIdEcu + sigExtensions[0];

					this.logger.debug("SHORT-NAME of flash session: " + currentSessionName);
					this.logger.debug("Expected signature file name: " + expectedSignatureFileName);

					// construct the full path to the signature file
					expectedSignatureFilePath = signatureDirectoryPath + expectedSignatureFileName;

					// check whether the file exists and can be read
					currentSignatureFile = new File(expectedSignatureFilePath);

					// A missing file starts a case-insensitive search among files in the same
					// directory with the same prefix and the .sig extension; a match sets the
					// status back to NO_ERROR.
					if (!currentSignatureFile.exists()) {
						this.logger.error("ERROR: The expected signature file \"" + expectedSignatureFilePath + "\" does NOT exist!");
						currentJobStatus = JobStatus.ERROR;
						// list available signature files
						this.logger.debug("Listing available signature files in \"" + signatureDirectoryPath + "\" with prefix \"" + fileNamePrefix + "\"...");
						signatureDirectory = new File(signatureDirectoryPath);
						// SignatureFileNameFilter restricts the listing to the prefix and
						// extensions given here, so only candidates for this data set are
						// compared.
						signatureFiles = signatureDirectory.listFiles(new SignatureFileNameFilter(fileNamePrefix, sigExtensions));
						this.logger.debug("Found " + signatureFiles.length + " signature file(s).");
						for (int i = 0; i < signatureFiles.length; i++) {
							currentSignatureFile = signatureFiles[i];
							currentSignatureFileName = currentSignatureFile.getName();
							this.logger.debug("Name of available signature file [" + i + "]: " + currentSignatureFileName);

							// check whether one of the available files matches case-insensitively with the expected name
							if (currentSignatureFileName.equalsIgnoreCase(expectedSignatureFileName)) {
								this.logger.debug("File name is matching case-insensitively... using " + currentSignatureFileName + ".");
								currentSignatureFilePath = signatureDirectoryPath + currentSignatureFileName;
								currentJobStatus = JobStatus.NO_ERROR;
							}
						}
						// This break ends only the per-data-set loop, whether or not a match was
						// found. The status check after the loop decides whether the step fails.
						break;
					}
					currentSignatureFilePath = expectedSignatureFilePath;

					if (!currentSignatureFile.isFile()) {
						this.logger.error("ERROR: The expected signature file \"" + currentSignatureFilePath + "\" is NOT a regular file!");
						currentJobStatus = JobStatus.ERROR;
						// continue re-tests the loop condition, which now fails because the status
						// is ERROR, so the remaining data sets are not looked at.
						continue;
					}
					if (!currentSignatureFile.canRead()) {
						this.logger.error("ERROR: The expected signature file \"" + currentSignatureFilePath + "\" is NOT readable!");
						currentJobStatus = JobStatus.ERROR;
						continue;
					}

					fdsProjectsParser = new FdsProjectsParserImpl(this.logger, this.fds);
					if (!fdsProjectsParser.readXML(currentSignatureFile.getAbsolutePath())) {
						this.logger.error("ERROR: Error parsing signature file \"" + currentSignatureFilePath + "\"!");
						currentJobStatus = JobStatus.ERROR;
						continue;
					}
				}

				// Every failure found in this step ends at DONE, so no post-sequence runs for
				// signature errors detected this way.
				if (currentJobStatus != JobStatus.NO_ERROR) {
					currentJobStep = JobStep.DONE;
					continue;
				}

				// The filled store becomes part of this job's context; the log shows which object
				// was stored.
				this.jobContext.setFDS(this.fds);
				this.logger.debug("identityHashCode of FDS: " + this.jobContext.getFDS());
				this.setJobProgress(3L);
				currentJobStep = JobStep.CHECK_AVAILIBILITY_OF_EXTERNAL_SIGNATURES;
			} else if (currentJobStep == JobStep.CHECK_AVAILIBILITY_OF_EXTERNAL_SIGNATURES) {
				Map<Long, FdsProject> fdsProjects = null;
				FdsProject fdsProject = null;
				Iterator<ParameterDataBootloader> parameterDataBootloaderIterator = null;
				ParameterDataBootloader currentParameterDataBootloader = null;
				String sessionName = null;

				// Looks up the project the ECU reported among all projects parsed from the
				// signature files; without it the job ends at DONE with
				// MISSING_EXTERNAL_SIGNATURE.
				fdsProjects = this.fds.getFdsProjects();
				if (!fdsProjects.containsKey(this.fdsProjectIdEcu)) {
					this.logger.error("There are NO signatures available for the reported FDS project id (" + this.fdsProjectIdEcu + ")");
					this.setJobInfo("ERROR: There are NO signatures available for the reported FDS project id (" + this.fdsProjectIdEcu + ")");
					currentJobStatus = JobStatus.MISSING_EXTERNAL_SIGNATURE;
					currentJobStep = JobStep.DONE;
					continue;
				}
				fdsProject = fdsProjects.get(this.fdsProjectIdEcu);

				// check whether signatures are usable for all sessions of current data set.
				parameterDataBootloaderIterator = this.bootloaderDataSets.iterator();
				while (parameterDataBootloaderIterator.hasNext()) {
					currentParameterDataBootloader = parameterDataBootloaderIterator.next();

					sessionName = currentParameterDataBootloader.getSessionName();
					// The lookup uses the SESD_ form of a session name, so an SES_ prefix is
					// rewritten first; names that already start with SESD_ are used as they are.
					if (sessionName.startsWith("SES_")) {
						sessionName = sessionName.replaceFirst("SES_", "SESD_");
					}

					// Every session is checked against the ECU's key type. Each missing signature
					// is logged and written to the job info, and the status ends the step loop
					// once this step is left.
					if (!fdsProject.hasFdsSignaturesForSessionDescShortNameAndType(sessionName, this.fdsKeyTypeEcu)) {
						this.logger.error("There is NO signature available for the session \"" + sessionName + "\" and the reported FDS key type (" + this.fdsKeyTypeEcu + ")");
						this.setJobInfo("ERROR: There is NO signature available for the session \"" + sessionName + "\" and the reported FDS key type (" + this.fdsKeyTypeEcu
								+ ")");
						currentJobStatus = JobStatus.MISSING_EXTERNAL_SIGNATURE;
						currentJobStep = JobStep.DONE;
					}

				}
				currentJobStep = JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY;
			} else if (currentJobStep == JobStep.DETERMINE_LENGTH_OF_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION) {

				try {
					// determineLengthOfPrIndex tries the ODX definition first and then two ECU
					// reads. If none gives a length, the status becomes
					// LENGTH_OF_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION_INDETERMINABLE
					// and the loop ends after this pass.
					this.lengthOfVehicleEquipmentCodeAndPrNumberCombination = determineLengthOfPrIndex();
				} catch (final Exception e) {
					currentJobStatus = JobStatus.LENGTH_OF_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION_INDETERMINABLE;
					this.logger.debug("Error determining length of 'Vehicle Equipment Code And PR Number Combination' -> aborting!");
					this.logger.logThrowable(e);
				}

				// an empty value is replaced by the tail of the default reference value,
				// a shorter value is zero padded on the left
				if (this.vehicleEquipmentCodeAndPrNumberCombination.length == 0) {
					// Example: with a length of 8, the last 8 bytes of
					// DefaultValue.PostDataSet.REFERENZ are copied into the new array, so the
					// default's tail becomes the value sent to the post job.
					this.vehicleEquipmentCodeAndPrNumberCombination = new byte[this.lengthOfVehicleEquipmentCodeAndPrNumberCombination];
					System.arraycopy(DefaultValue.PostDataSet.REFERENZ, DefaultValue.PostDataSet.REFERENZ.length
							- this.lengthOfVehicleEquipmentCodeAndPrNumberCombination, this.vehicleEquipmentCodeAndPrNumberCombination,
							0, this.vehicleEquipmentCodeAndPrNumberCombination.length);
					this.logger.debug("Replacement value of 'Vehicle Equipment Code And PR Number Combination': "
							+ Conversions.byteArray2String(this.vehicleEquipmentCodeAndPrNumberCombination));
				} else if (this.vehicleEquipmentCodeAndPrNumberCombination.length > 0
						&& this.vehicleEquipmentCodeAndPrNumberCombination.length
						< this.lengthOfVehicleEquipmentCodeAndPrNumberCombination) {
					// Example: a 3-byte value for a length of 8 is copied to indexes 5 to 7,
					// leaving five leading zero bytes. A value already at or above the length is
					// left as it is.
					byte[] zeroPaddedVehicleEquipmentCodeAndPrNumberCombination = new byte[this.lengthOfVehicleEquipmentCodeAndPrNumberCombination];
					System.arraycopy(
							this.vehicleEquipmentCodeAndPrNumberCombination,
							0,
							zeroPaddedVehicleEquipmentCodeAndPrNumberCombination,
							this.lengthOfVehicleEquipmentCodeAndPrNumberCombination
							- this.vehicleEquipmentCodeAndPrNumberCombination.length,
							this.vehicleEquipmentCodeAndPrNumberCombination.length);
					this.vehicleEquipmentCodeAndPrNumberCombination = zeroPaddedVehicleEquipmentCodeAndPrNumberCombination;
					this.logger.debug("Zero padded value of 'Vehicle Equipment Code And PR Number Combination': "
							+ Conversions.byteArray2String(this.vehicleEquipmentCodeAndPrNumberCombination));
				}

				// ECUs that cannot be muted skip the functional session switch and go straight to
				// the physical one.
				if (this.isMuteUnmuteSequenceSuppressed) {
					// mute/unmute sequence is skipped if ECU does not support download with mute active
					this.logger.info("Skipping functionally addressed DiagnosticSessionControl for ECUs not supporting data set download with mute active.");
					currentJobStep = JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY;
				} else {
					currentJobStep = JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY;
				}

			} else if (currentJobStep == JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY) {

				// Functional requests are sent without repeats. Over the PDU API the addressing
				// mode also switches to functional; otherwise only the repeat counter is set to 0.
				if (this.isPduApiUsed) {
					setProtocolParameterValue(this.protocolParameterSet, "CP_RequestAddrMode", "Functional");
					setProtocolParameterValue(this.protocolParameterSet, "CP_RepeatReqCountApp", 0L);
				} else {
					setProtocolParameterValue(this.protocolParameterSet, "NumberOfErrorRepetitions", 0L);
				}

				// Uses the FUNCT service with the suppress-positive-response bit set, so no
				// positive response is expected from the addressed ECUs.
				this.currentService = diagnosticSessionControl(this.logicalLink, Boolean.TRUE, "Extended Diagnostic Session", true);
				// perform DiagnosticSessionControl using functional addressing
				currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);

				// Physical addressing and the saved repeat count are restored right after the
				// request, so the following physical steps are not sent functionally or without
				// repeats.
				if (this.isPduApiUsed) {
					// reset CP_RequestAddrMode
					setProtocolParameterValue(this.protocolParameterSet, "CP_RequestAddrMode", "Physical");
					// reset CP_RepeatReqCountApp
					setProtocolParameterValue(this.protocolParameterSet, "CP_RepeatReqCountApp", this.savedNumberOfErrorRepetitions);
				} else {
					setProtocolParameterValue(this.protocolParameterSet, "NumberOfErrorRepetitions", this.savedNumberOfErrorRepetitions);
				}

				// Only a negative response is tolerated here; other statuses, such as an error
				// from the interface, are kept and end the loop.
				if (currentJobStatus == JobStatus.NEGATIVE_RESPONSE) {
					// ignore any negative response
					this.logger.debug("Got negative response.");
					// Clearing the stored negative response keeps a later step's NRC check from
					// reading this one.
					this.negativeResponseInformation.reset();
					currentJobStatus = JobStatus.NO_ERROR;
				}
				this.setJobProgress(2L);
				currentJobStep = JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY;

			} else if (currentJobStep == JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY) {
				// Physical switch with a response expected. A positive response makes
				// handlePositiveServiceResponseDiagnosticSessionControl write the ECU's P2 and P2*
				// values into the protocol parameter set.
				this.currentService = diagnosticSessionControl(this.logicalLink, Boolean.FALSE, "Extended Diagnostic Session", false);
				// perform DiagnosticSessionControl using physical addressing
				currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);

				this.setJobProgress(3L);
				currentJobStep = JobStep.PREPROGRAMMING_SWITCH_TO_END_OF_LINE_SESSION_PHYSICALLY;
			} else if (currentJobStep == JobStep.PREPROGRAMMING_SWITCH_TO_END_OF_LINE_SESSION_PHYSICALLY) {
				// The session list read from the database decides whether the EOL session is
				// requested at all; an ECU that still rejects it with NRC 0x12 is tolerated below.
				if (!this.availableDiagnosticSessions.contains("VW End Of Line (EoL)-Session")) {
					// Skip this step if end of line session is not available
					this.logger.info("Skipping unsupported EOL session since it is optional with newer specifications.");
				} else {

					this.currentService = diagnosticSessionControl(this.logicalLink, Boolean.FALSE, "VW End Of Line (EoL)-Session", false);
					// perform DiagnosticSessionControl using physical addressing
					currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);
					this.setJobProgress(4L);

					// It can happen that ECUs don't support this optional "End Of Line" session. Tolerate NRC 0x12.
					if (currentJobStatus == JobStatus.NEGATIVE_RESPONSE &&
							this.negativeResponseInformation.getNegativeResponseCode().equals(NegativeResponseCode.NRC_12_SUBFUNCTION_NOT_SUPPORTED.toString())) {
						this.logger.info("Ignoring unsupported EOL session since it is optional with newer specifications.");
						this.negativeResponseInformation.reset();
						currentJobStatus = JobStatus.NO_ERROR;
					}
				}

				// Generation 2 never runs the DTC-off and communication-control steps; generation
				// 1 skips them only for ECUs that cannot be muted.
				if (this.dataSetDownloadType == DataSetDownloadType.GENERATION_1) {
					if (this.isMuteUnmuteSequenceSuppressed) {
						// mute/unmute sequence is skipped if ECU does not support download with mute active
						this.logger.info("Skipping mute sequence for ECUs not supporting data set download with mute active.");
						currentJobStep = JobStep.SECURITY_ACCESS;
					} else {
						// continue with mute sequence
						currentJobStep = JobStep.PREPROGRAMMING_CONTROL_DTC_SETTING_OFF;
					}
				} else {
					currentJobStep = JobStep.SECURITY_ACCESS;
				}
			} else if (currentJobStep == JobStep.PREPROGRAMMING_CONTROL_DTC_SETTING_OFF) {
				// Same functional addressing and repeat settings as the functional session switch.
				// They stay active through the following CommunicationControl step and are
				// restored only after it.
				if (this.isPduApiUsed) {
					setProtocolParameterValue(this.protocolParameterSet, "CP_RequestAddrMode", "Functional");
					setProtocolParameterValue(this.protocolParameterSet, "CP_RepeatReqCountApp", 0L);
				} else {
					setProtocolParameterValue(this.protocolParameterSet, "NumberOfErrorRepetitions", 0L);
				}
				// The suppress flag is the negation of isFunctionalAddressingDisabled, so with
				// physical-only addressing a positive response is expected. The DTC setting text
				// is "Off".
				this.currentService = controlDtcSetting(this.logicalLink, !this.isFunctionalAddressingDisabled, "Off");
				currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);
				if (currentJobStatus == JobStatus.NEGATIVE_RESPONSE) {
					// ignore any negative response
					this.negativeResponseInformation.reset();
					currentJobStatus = JobStatus.NO_ERROR;
				}
				this.setJobProgress(5L);
				currentJobStep = JobStep.PREPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX;
			} else if (currentJobStep == JobStep.PREPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX) {
				// Receive stays enabled while transmission of normal messages is disabled on all
				// networks; negative responses are tolerated as in the DTC step.
				this.currentService = communicationControl(
						this.logicalLink,
						!this.isFunctionalAddressingDisabled,
						"Enable Rx And Disable Tx",
						"Normal Communication Messages",
						"All Networks");
				currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);
				// Restores the addressing mode and repeat count changed in the DTC step, whatever
				// this step returned.
				if (this.isPduApiUsed) {
					// reset CP_RequestAddrMode
					setProtocolParameterValue(this.protocolParameterSet, "CP_RequestAddrMode", "Physical");
					// reset CP_RepeatReqCountApp
					setProtocolParameterValue(this.protocolParameterSet, "CP_RepeatReqCountApp", this.savedNumberOfErrorRepetitions);
				} else {
					setProtocolParameterValue(this.protocolParameterSet, "NumberOfErrorRepetitions", this.savedNumberOfErrorRepetitions);
				}

				if (currentJobStatus == JobStatus.NEGATIVE_RESPONSE) {
					// ignore any negative response
					this.negativeResponseInformation.reset();
					currentJobStatus = JobStatus.NO_ERROR;
				}
				this.setJobProgress(6L);
				currentJobStep = JobStep.SECURITY_ACCESS;
			} else if (currentJobStep == JobStep.SECURITY_ACCESS) {
				// perform security access only if not already unlocked
				// using protection of vehicle diagnosis (PVD)
				if (this.isProtectionOfVehicleDiagnosisSupported) {
					// With vehicle diagnosis protection no job exists, so only this message is
					// logged and the status stays as it was.
					this.logger
					.info("Skipping security access since ECU should already be unlocked using protection of vehicle diagnosis.");
				} else {
					currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.securityAccess, 1, true);
					// A failed security access is tolerated. SECURITY_ACCESS_FAILED comes from a
					// service NRC 0x33 or from a job completion text other than success or
					// warnings; any other failure status still ends the loop.
					if (currentJobStatus == JobStatus.SECURITY_ACCESS_FAILED) {
						this.logger
						.info("Ignoring failed security since ECU might already be unlocked using protection of vehicle diagnosis.");
						currentJobStatus = JobStatus.NO_ERROR;
					}
				}
				this.setJobProgress(8L);
				currentJobStep = JobStep.WRITE_FINGERPRINT;
			} else if (currentJobStep == JobStep.WRITE_FINGERPRINT) {
				// A completion text other than success or warnings gives
				// ERROR_WRITING_FINGERPRINT, which ends the loop after the next step has been
				// chosen.
				currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.writeFingerprint, 1, true);
				this.setJobProgress(9L);
				// Generation 1 continues with the erase routine and generation 2 with writing the
				// data set number.
				if (this.dataSetDownloadType == DataSetDownloadType.GENERATION_1) {
					currentJobStep = JobStep.START_ROUTINE_ERASE_VW_MEMORY;
				} else {
					currentJobStep = JobStep.WRITE_VW_DATA_SET_NUMBER_OR_ECU_DATA_CONTAINER_NUMBER;
				}
			} else if (currentJobStep == JobStep.WRITE_VW_DATA_SET_NUMBER_OR_ECU_DATA_CONTAINER_NUMBER) {
				// The text overload builds the ECU identification write and fills it from
				// vwDataSetNumberOrEcuDataContainerNumber. A null service counts as unsupported
				// and goes on to the application data sets.
				this.currentService = writeDataByIdentifier(this.logicalLink, "VW Data Set Number Or ECU Data Container Number");
				if (this.currentService == null) {
					this.logger
					.info("Skipping unsupported \"VW Data Set Number Or ECU Data Container Number\" since it is optional with newer specifications.");
					this.setJobProgress(60L);

					// go to next step
					currentJobStep = JobStep.WRITE_APPLICATION_DATA_SETS;
					continue;
				}

				// A negative response with NRC 0x31 is tolerated below; any other status ends the
				// loop.
				currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);

				// It can happen that ECUs don't support this optional "VW Data Set Number Or ECU Data Container Number".
				// Tolerate NRC 0x31.
				if (currentJobStatus == JobStatus.NEGATIVE_RESPONSE &&
						this.negativeResponseInformation.getNegativeResponseCode().equals(NegativeResponseCode.NRC_31_REQUEST_OUT_OF_RANGE.toString())) {
					this.logger.info("Ignoring unsupported \"VW Data Set Number Or ECU Data Container Number\" since it is optional with newer specifications.");
					this.negativeResponseInformation.reset();
					currentJobStatus = JobStatus.NO_ERROR;
					this.setJobProgress(60L);

					// go to next step
					currentJobStep = JobStep.WRITE_APPLICATION_DATA_SETS;
					continue;
				}

				// The version number is written only after the number succeeded.
				this.setJobProgress(50L);
				currentJobStep = JobStep.WRITE_VW_DATA_SET_VERSION_NUMBER;
			} else if (currentJobStep == JobStep.WRITE_VW_DATA_SET_VERSION_NUMBER) {
				// Unlike the number, the version has no fallback. A null service sets ERROR, and
				// continue ends the loop at this step, so the generation 2 post-sequence starts at
				// ECU_RESET.
				this.currentService = writeDataByIdentifier(this.logicalLink, "VW Data Set Version Number");
				if (this.currentService == null) {
					currentJobStatus = JobStatus.ERROR;
					continue;
				}
				currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);
				this.setJobProgress(60L);
				currentJobStep = JobStep.WRITE_APPLICATION_DATA_SETS;
			} else if (currentJobStep == JobStep.START_ROUTINE_ERASE_VW_MEMORY) {
				// The routine list comes from the database. Without the erase routine, stand-alone
				// mode finishes, and other runs go on to the application data sets.
				if (!this.availableRoutines.contains("Erase VW memory")) {
					this.logger.debug("Skipping RoutineControl/EraseVWMemory since the routine is not supported in ODX.");
					if (this.isStandAloneMode) {
						currentJobStep = JobStep.RESTORE_PROTOCOL_PARAMETERS;
					} else {
						currentJobStep = JobStep.WRITE_APPLICATION_DATA_SETS;
					}
					continue;
				}

				// routineControlStartRoutineDataSet sets the routine identifier and the
				// calibration data text on a fresh service, which executeDiagComPrimitiveSync
				// removes afterwards.
				currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, routineControlStartRoutineDataSet(this.logicalLink, "Erase VW memory", "VW Calibration and Application Data #0"), 1, true);
				this.setJobProgress(10L);
				// It can happen that ECUs don't support this optional "RoutineControl/EraseVWMemory".
				// Tolerate negative response.
				if (currentJobStatus == JobStatus.NEGATIVE_RESPONSE) {
					// In stand-alone mode, a negative response here still leads straight to
					// RESTORE_PROTOCOL_PARAMETERS, just like a successful erase.
					this.logger.debug("Ignoring negative response since EraseVWMemory is optional.");
					this.negativeResponseInformation.reset();
					currentJobStatus = JobStatus.NO_ERROR;

					if (this.isStandAloneMode) {
						currentJobStep = JobStep.RESTORE_PROTOCOL_PARAMETERS;
					} else {
						currentJobStep = JobStep.WRITE_APPLICATION_DATA_SETS;
					}
				} else {
					currentJobStep = JobStep.REQUEST_ROUTINE_RESULTS_ERASE_VW_MEMORY;
				}
			} else if (currentJobStep == JobStep.REQUEST_ROUTINE_RESULTS_ERASE_VW_MEMORY) {
				// handleRoutineStatusRequestRoutineResultsDataSet maps a result text other than
				// the expected correct-result text to ERASE_ERROR.
				currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, routineControlRequestRoutineResultsDataSet(this.logicalLink, "Erase VW memory"), 1, true);

				// The first failure restarts only the erase. The second reruns the pre-sequence
				// from PREPARE_SUB_JOBS, which for generation 1 outside stand-alone mode resumes
				// at the physical session switch. A third failure keeps its status and ends the
				// loop.
				if (currentJobStatus == JobStatus.ERASE_ERROR || currentJobStatus == JobStatus.NEGATIVE_RESPONSE) {
					if (!isRoutineControlEraseVwMemoryRepeated) {
						// repeat only once
						isRoutineControlEraseVwMemoryRepeated = true;
						currentJobStatus = JobStatus.NO_ERROR;
						currentJobStep = JobStep.START_ROUTINE_ERASE_VW_MEMORY;
						this.logger.info("Repeating RoutineControl/eraseVWMemory once...");
						continue;
					} else if (!isPreSequenceRepeated) {
						// repeat only once
						isPreSequenceRepeated = true;
						currentJobStatus = JobStatus.NO_ERROR;
						currentJobStep = JobStep.PREPARE_SUB_JOBS;
						this.logger.info("Repeating whole pre sequence once...");
						continue;
					}
				}
				// Other statuses reach this point unchanged and end the loop after the next step
				// is chosen.
				this.setJobProgress(10L);

				if (this.isStandAloneMode) {
					currentJobStep = JobStep.RESTORE_PROTOCOL_PARAMETERS;
				} else {
					currentJobStep = JobStep.WRITE_APPLICATION_DATA_SETS;
				}
			} else if (currentJobStep == JobStep.WRITE_APPLICATION_DATA_SETS) {

				// readXmlMsg rejects a generation 1 target without application data sets, so an
				// empty list here means generation 2 with bootloader data sets only.
				if (this.applicationDataSets.size() == 0) {
					this.logger.debug("No application data sets to download.");
					// go to next step
					currentJobStep = JobStep.WRITE_BOOTLOADER_DATA_SETS;
				} else {
					// The step stays WRITE_APPLICATION_DATA_SETS while currentApplicationDataSet
					// advances, so each pass of the step loop writes exactly one data set.
					this.logger.debug("Current application data set: " + this.currentApplicationDataSet);

					if (this.dataSetDownloadType == DataSetDownloadType.GENERATION_2) {

						// Generation 2 data sets are written directly with WriteDataByIdentifier,
						// using the data set's own DID and data bytes.
						ParameterDataApplicationGen2 currentApplicationDataSetGen2 = (ParameterDataApplicationGen2) this.applicationDataSets
								.get(this.currentApplicationDataSet);

						// an optional PVD2 validation token is written before the data set itself
						if (currentApplicationDataSetGen2.hasPvd2ValidationToken()) {
							byte[] pvd2ValidationToken = currentApplicationDataSetGen2.getPvd2ValidationToken();

							this.currentService = this
									.routineControlProtectionOfVehicleDiagnosisBeginOfWritingOfSecuredDataOfProtectionOfVehicleDiagnosis(
											this.logicalLink,
											pvd2ValidationToken);
							// A missing or misconfigured service is only logged; the status stays
							// as it was, so the data set write below still runs.
							if (this.currentService == null) {
								this.logger.error("Error writing PVD2 validation token due to missing or misconfigured service in ODX!");
							} else {
								currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);
							}
						}

						// A failed token write skips the data set write. The unchanged index lets
						// the loop end with that status.
						if (currentJobStatus == JobStatus.NO_ERROR) {

							int currentDataSetIdentifier = currentApplicationDataSetGen2.getDataSetIdentifier();
							byte[] currentData = currentApplicationDataSetGen2.getData();

							this.currentService = writeDataByIdentifier(this.logicalLink, currentDataSetIdentifier, currentData);
							if (this.currentService == null) {
								currentJobStatus = JobStatus.ERROR;
							} else {
								currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);
							}
						}
					} else {
						// execute callable function "dataSet" for GENERATION_1

						ParameterDataApplicationGen1 currentApplicationDataSetGen1 = (ParameterDataApplicationGen1) this.applicationDataSets
								.get(this.currentApplicationDataSet);

						// Generation 1 data sets go through the SinglJob_DataSet sub-job with the
						// data, its length and a four-byte start address.
						byte[] currentData = currentApplicationDataSetGen1.getData();
						long currentLength = currentData.length;
						byte[] currentStartAddress = Conversions.long2ByteArray(currentApplicationDataSetGen1.getStartAddress(), 4);

						this.dataSet = dataSet(this.logicalLink, currentData, currentLength, currentStartAddress);
						// The sub-job's context is linked to this job as its parent before the
						// sub-job runs.
						JobContext jobContextOfDataSet = JobContext.getJobContext(this.dataSet, this.logger);
						jobContextOfDataSet.setParentJob(this.job);

						// execute callable function
						currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.dataSet, 1, true);
					}

					// On success the index advances. After the last set, generation 2 goes on to
					// the bootloader data sets and generation 1 to POST_DATA_SET, which ends this
					// loop. Example: with three sets, the step runs with indexes 0, 1 and 2.
					if (currentJobStatus == JobStatus.NO_ERROR) {
						// continue with next data set
						if (this.currentApplicationDataSet < this.applicationDataSets.size() - 1) {
							// current application data set is not yet the last one
							this.currentApplicationDataSet++;
						} else {
							if (this.dataSetDownloadType == DataSetDownloadType.GENERATION_2) {
								currentJobStep = JobStep.WRITE_BOOTLOADER_DATA_SETS;
							} else {
								currentJobStep = JobStep.POST_DATA_SET;
							}
						}
					}
				}
				this.setJobProgress(60L);
			} else if (currentJobStep == JobStep.WRITE_BOOTLOADER_DATA_SETS) {

				// Without bootloader data sets the step goes to ECU_RESET, which ends this loop
				// and starts the post-sequence there.
				if (this.bootloaderDataSets.size() == 0) {
					this.logger.debug("No bootloader data sets to download.");

					currentJobStep = JobStep.ECU_RESET;
				} else {

					this.logger.debug("Current bootloader data set: " + this.currentBootloaderDataSet);

					// Each bootloader data set is flashed by its own SinglJob_FlashJobUDS, bound
					// to that data set's flash session from the database.
					ParameterDataBootloader bootloaderDataSet = this.bootloaderDataSets.get(this.currentBootloaderDataSet);

					// execute flashJob for every bootloader data set
					MCDDbFlashSession currentDbFlashSession = bootloaderDataSet.getDbFlashSession();

					// The log level carries two extra bits that tell the flash job whether other
					// data sets were flashed before and after this one.
					int logLevel = determineFlashJobLogLevel();

					// Partial flashing is passed as "FALSE". The block size, repetition count and
					// the addressing, communication and reset flags come from this job's inputs.
					this.flashJob = flashJob(this.logicalLink,
							currentDbFlashSession,
							logLevel,
							"FALSE",
							this.vwDeviceNumber,
							this.importerNumber,
							this.workshopNumber,
							this.maximumBlockSizeTransportLayer,
							this.maximumNumberOfTransferDataRepetitions,
							this.isFunctionalAddressingDisabled,
							!this.isNormalCommunicationReEnabled,
							this.isEcuResetSuppressed);

					// The flash job receives the ECU's FDS project id, key type and the parsed
					// signatures through its JobContext before it runs.
					JobContext jobContextOfFlashJob = JobContext.getJobContext(this.flashJob, this.logger);
					jobContextOfFlashJob.setParentJob(this.job);
					jobContextOfFlashJob.setFdsProjectId(this.fdsProjectIdEcu);
					jobContextOfFlashJob.setFdsKeyType(this.fdsKeyTypeEcu);
					jobContextOfFlashJob.setFDS(this.fds);

					// execute callable function
					currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.flashJob, 1, true);

					if (currentJobStatus == JobStatus.NO_ERROR) {
						// continue with next data set
						if (this.currentBootloaderDataSet < this.bootloaderDataSets.size() - 1) {
							// current bootloader data set is not yet the last one
							this.currentBootloaderDataSet++;
						} else {
							// After the last bootloader data set the step jumps to
							// RESTORE_PROTOCOL_PARAMETERS. The post-sequence then skips the ECU
							// reset and the start-communication job.
							currentJobStep = JobStep.RESTORE_PROTOCOL_PARAMETERS;
						}
					}
				}
				this.setJobProgress(60L);
			} else if (currentJobStep != JobStep.DONE) {
				this.logger.error("*** UNKNOWN job step ***: " + currentJobStep);
				// An unknown step sets only the field, so the local status that drives the loop is
				// unchanged.
				this.jobStatus = JobStatus.ERROR;
			}

		}

		// report execution result of pre-programming
		this.jobStatus = currentJobStatus;

		// the post-programming status is tracked separately from the pre-programming status
		currentJobStatusPostProgramming = JobStatus.NO_ERROR;

		// if connection is already dead at this stage there is no use trying to restore anything
		// -> go to end of job
		if (this.jobStatus != JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED) {
			// Steps at which the first loop stopped early are mapped to the start of the
			// post-sequence: ECU_RESET for generation 2 and POST_DATA_SET for generation 1.
			// ECU_RESET, RESTORE_PROTOCOL_PARAMETERS and DONE are kept. Example: a generation 2
			// failure in WRITE_FINGERPRINT continues at ECU_RESET.
			if (currentJobStep != JobStep.ECU_RESET && currentJobStep != JobStep.RESTORE_PROTOCOL_PARAMETERS
					&& currentJobStep != JobStep.DONE) {
				if (this.dataSetDownloadType == DataSetDownloadType.GENERATION_2) {
					// go to next step
					currentJobStep = JobStep.ECU_RESET;
				} else {
					currentJobStep = JobStep.POST_DATA_SET;
				}
			}

			// reset flag in case of any error within the pre sequence and
			// output an appropriate warning message
			if (this.dataSetDownloadType == DataSetDownloadType.GENERATION_1) {
				// Only generation 1 clears the flag here, and only when it is still set.
				if (currentJobStatus != JobStatus.NO_ERROR && this.jobContext.isDataSetsWrittenSuccessfully()) {
					this.jobContext.setDataSetsWrittenSuccessfully(false);
					this.logger
							.warn("WARNING: Suppressing writing of identification data due to errors within the pre-sequence!");
					this.setJobInfo("WARNING: Suppressing writing of identification data due to errors within the pre-sequence!");
				}
			}

			// continue with post sequence jobs applicable to download generation 1 and 2
			while (currentJobStep.compareTo(JobStep.DONE) < 0 && currentJobStatusPostProgramming == JobStatus.NO_ERROR) {

				this.logger.debug("Current job step  : " + currentJobStep);
				this.logger.debug("Current job status: " + currentJobStatus);

				// The post job runs even after a generation 1 pre-sequence error, with the
				// identification fields gathered earlier in this run.
				if (currentJobStep == JobStep.POST_DATA_SET) {

					// execute callable function postDataSet
					this.postDataSet = postDataSet(
							this.logicalLink,
							this.vehicleEquipmentCodeAndPrNumberCombination,
							this.vwDataSetNumberOrEcuDataContainerNumber,
							this.vwDataSetVersionNumber,
							this.hardwareAssemblyGroup,
							this.hardwareTypeCode,
							this.softwareAssemblyGroup,
							this.softwareTypeCode,
							this.softwareTypeVariant,
							this.isFunctionalAddressingDisabled,
							!this.isNormalCommunicationReEnabled);

					// The post job's context is linked to this job as its parent before it runs.
					JobContext jobContextOfPostDataSet = JobContext.getJobContext(this.postDataSet, this.logger);
					jobContextOfPostDataSet.setParentJob(this.job);

					// A failing post job replaces only a successful pre-sequence status. Through
					// the post status it also ends this loop, so communication is not restarted
					// afterwards.
					currentJobStatusPostProgramming = this.executeDiagComPrimitiveSync(this.logicalLink, this.postDataSet, 1, true);

					// report failed execution of the secondary job if the main job execution
					// was successful so far
					if (currentJobStatus == JobStatus.NO_ERROR && currentJobStatusPostProgramming != JobStatus.NO_ERROR) {
						currentJobStatus = currentJobStatusPostProgramming;
					}

					currentJobStep = JobStep.POSTPROGRAMMING_START_COMMUNICATION;
					this.setJobProgress(60L);
				} else if (currentJobStep == JobStep.ECU_RESET) {
					// With functional addressing allowed over the PDU API, the request mode is set
					// back to physical before the reset.
					if (!this.isFunctionalAddressingDisabled && this.isPduApiUsed) {
						// the post sequence is executed with physical addressing
						setProtocolParameterValue(this.protocolParameterSet, "CP_RequestAddrMode", "Physical");
					}

					if (this.isEcuResetSuppressed) {
						this.logger.info("Skipping ECUReset since it is suppressed via \"IPA_SupprECUReset\".");
						currentJobStep = JobStep.POSTPROGRAMMING_START_COMMUNICATION;
					} else {
						// The reset is sent with a response expected and up to three attempts. A
						// negative response after all attempts is ignored, and the sequence goes
						// on to restart communication.
						this.currentService = ecuReset(this.logicalLink, Boolean.FALSE, "Key Off On Reset");
						currentJobStatusPostProgramming = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 3, true);
						if (currentJobStatusPostProgramming == JobStatus.NO_ERROR) {
							currentJobStep = JobStep.SLEEP_ECU_SOFTWARE_RESET_DURATION;
						} else {
							// Other failures keep the post status and end this loop, but they do
							// not change the status that is returned.
							if (currentJobStatusPostProgramming == JobStatus.NEGATIVE_RESPONSE) {
								// ignore negative response for ECUReset
								currentJobStatusPostProgramming = JobStatus.NO_ERROR;
							}
							currentJobStep = JobStep.POSTPROGRAMMING_START_COMMUNICATION;
						}
					}

					this.setJobProgress(91L);
				} else if (currentJobStep == JobStep.SLEEP_ECU_SOFTWARE_RESET_DURATION) {
					// give the ECU time to finish its software reset
					this.logger.debug("Sleeping for 2000 milliseconds...");
					// Fixed wait of 2000 ms after a successful reset; an interruption is only
					// logged and the step continues.
					try {
						Thread.sleep(2000L);
					} catch (final InterruptedException e) {
						this.logger.error("Sleeping thread was interrupted unexpectedly!");
					}
					this.setJobProgress(91L);
					currentJobStep = JobStep.POSTPROGRAMMING_START_COMMUNICATION;
				} else if (currentJobStep == JobStep.POSTPROGRAMMING_START_COMMUNICATION) {
					// The start-communication job runs once. Negative responses, disturbed
					// communication and generic errors are set to NO_ERROR so the loop reaches
					// RESTORE_PROTOCOL_PARAMETERS; other statuses still end the loop.
					currentJobStatusPostProgramming = this.executeDiagComPrimitiveSync(this.logicalLink, this.jobStartCommunication, 1, true);
					// do NOT escalate these errors to the main job status
					if (currentJobStatusPostProgramming == JobStatus.NEGATIVE_RESPONSE
							|| currentJobStatusPostProgramming == JobStatus.COMMUNICATION_DISTURBED
							|| currentJobStatusPostProgramming == JobStatus.ERROR) {
						currentJobStatusPostProgramming = JobStatus.NO_ERROR;
					}
					this.setJobProgress(98L);
					currentJobStep = JobStep.RESTORE_PROTOCOL_PARAMETERS;
				} else if (currentJobStep == JobStep.RESTORE_PROTOCOL_PARAMETERS) {
					if (this.isPduApiUsed) {
					}

					// The protocol parameter step only moves on to DONE, which ends the
					// post-sequence loop.
					currentJobStep = JobStep.DONE;
				}
			}
		}

		this.logger.debug("Final job status: " + currentJobStatus);
		this.setJobProgress(99L);

		// The field is only overwritten on success. Example: pre-sequence OK and post job ERROR
		// leaves the field at NO_ERROR here, but ERROR is returned and execute stores it.
		if (currentJobStatus == JobStatus.NO_ERROR) {
			this.jobStatus = JobStatus.NO_ERROR;
		}

		return currentJobStatus;

	}

	/**
	 * Catches anything thrown while finalizing and records it as EXCEPTION_CAUGHT in jobStatus;
	 * execute calls it after the result of the job logic is already in that field.
	 */
	protected void finalizeJobGuarded() {
		try {
			this.finalizeJob();
		} catch (Exception e) {
			this.logger.debug("Caught Exception in finalizeJob() method.");
			this.logger.logThrowable(e);
			this.jobStatus = JobStatus.EXCEPTION_CAUGHT;
		} catch (Throwable t) {
			this.logger.debug("Caught Throwable in finalizeJob() method.");
			this.logger.logThrowable(t);
			this.jobStatus = JobStatus.EXCEPTION_CAUGHT;
		}
	}

	/**
	 * The superclass finalizes first; then the runtime is written to the log and this instance is
	 * removed from instances under the class lock.
	 */
	@Override
	protected void finalizeJob() {
		this.logger.trace("Entering finalizeJob(...).");

		super.finalizeJob();

		this.finalizeLogging();

		synchronized (MCD3_PreDataSet.class) {
			instances.remove(this);
		}
	}

	/**
	 * Hands the formatted runtime of the job to the logger's finalize call.
	 */
	protected void finalizeLogging() {
		this.logger.finalize(this.getCurrentJobRuntimeAsString());
	}

	/**
	 * Loads and processes all input parameters.
	 *
	 * @param pRequestParameters parameters of the current request
	 * @param pShortNameOfWrappingParameter SHORT-NAME of the parameter
	 *        wrapping/containing the current set of request parameters
	 *
	 * @return a <code>JobStatus</code> value indicating whether or not the
	 *         method completed successfully
	 */
	protected JobStatus readInputParameters(final MCDRequestParameters pRequestParameters,
			final String pShortNameOfWrappingParameter) {
		// Only the early returns report errors. A normal pass always returns NO_ERROR, because
		// unreadable optional values fall back to defaults with a warning.
		JobStatus currentJobStatus = JobStatus.NO_ERROR;

		long numberOfInputParameters = 0;
		MCDRequestParameter inputParameter = null;
		MCDRequestParameters nestedParameters = null;
		String inputParameterName = null;

		this.logger.trace("Entering readInputParameters(...).");

		try {
			numberOfInputParameters = pRequestParameters.getCount();
		} catch (MCDException mcde) {
			// pShortNameOfWrappingParameter is non-null only on the recursive call for a
			// structured parameter, and it only changes the log text.
			if (pShortNameOfWrappingParameter == null) {
				this.logger.fatal("Error determining number of job input parameters.");
			} else {
				this.logger.fatal("Error determining number of parameters for structured INPUT-PARAM \""
						+ pShortNameOfWrappingParameter + "\".");
			}
			this.logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		if (pShortNameOfWrappingParameter == null) {
			this.logger.info("Number of INPUT-PARAMETERS to read: " + numberOfInputParameters);
		} else {
			this.logger.info("Number of PARAMS to read for INPUT-PARAM \"" + pShortNameOfWrappingParameter + "\": "
					+ numberOfInputParameters);
		}

		// Each parameter is matched by its exact SHORT-NAME. Unknown names only cause a warning,
		// and a name that appears twice keeps the later value.
		for (long i = 0; i < numberOfInputParameters; i++) {
			try {
				inputParameter = pRequestParameters.getItemByIndex(i);
			} catch (MCDException mcde) {
				this.logger.fatal("Error getting job input parameter with index " + i + ".");
				this.logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			try {
				inputParameterName = inputParameter.getShortName();
			} catch (MCDException mcde) {
				this.logger.fatal("Error getting SHORT-NAME of job input parameter with index " + i + ".");
				this.logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			// The file name has no default; a read error ends input reading with EXCEPTION_CAUGHT.
			if (inputParameterName.equals("IPA_FileName")) {
				try {
					this.xmlMsgFileName = this.getParameterValueAsString(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.xmlMsgFileName);
					}
				} catch (MCDException mcde) {
					this.logger.error("Error getting value of job input parameter \"" + inputParameterName + "\"!");
					this.logger.logThrowable(mcde);
					return JobStatus.EXCEPTION_CAUGHT;
				}
			} else if (inputParameterName.equals("IPA_DiagnAddre")) {
				try {
					// A value above Integer.MAX_VALUE throws IllegalArgumentException, which the
					// catch below turns into the fallback 0, meaning any address.
					this.expectedDiagnosticAddress = this.getParameterValueUint32AsInteger(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.expectedDiagnosticAddress);
					}
				} catch (Exception e) {
					this.expectedDiagnosticAddress = 0;
					this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + this.expectedDiagnosticAddress + ".");
					this.logger.logThrowable(e);
				}
			} else if (inputParameterName.equals("IPA_Login")) {
				try {
					// The full unsigned 32-bit value is read into a long, so any login of that
					// range fits without conversion.
					this.login = this.getParameterValueUint32(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.login);
					}
				} catch (Exception e) {
					this.login = 0;
					this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + this.login + ".");
					this.logger.logThrowable(e);
				}
			} else if (inputParameterName.equals("IPA_VWDevicNumbe")) {
				try {
					// Device, importer and workshop numbers have no fallback; any read or range
					// error ends input reading with EXCEPTION_CAUGHT.
					this.vwDeviceNumber = this.getParameterValueUint32AsInteger(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.vwDeviceNumber);
					}
				} catch (Exception e) {
					this.logger.error("Error getting value of job input parameter \"" + inputParameterName + "\".");
					this.logger.logThrowable(e);
					return JobStatus.EXCEPTION_CAUGHT;
				}
			} else if (inputParameterName.equals("IPA_ImporNumbe")) {
				try {
					// Example: 1023 fits, while 40000 exceeds Short.MAX_VALUE and ends input
					// reading with EXCEPTION_CAUGHT.
					this.importerNumber = this.getParameterValueUint32AsShort(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.importerNumber);
					}
				} catch (Exception e) {
					this.logger.error("Error getting value of job input parameter \"" + inputParameterName + "\".");
					this.logger.logThrowable(e);
					return JobStatus.EXCEPTION_CAUGHT;
				}
			} else if (inputParameterName.equals("IPA_WorksNumbe")) {
				try {
					this.workshopNumber = this.getParameterValueUint32AsInteger(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.workshopNumber);
					}
				} catch (Exception e) {
					this.logger.error("Error getting value of job input parameter \"" + inputParameterName + "\".");
					this.logger.logThrowable(e);
					return JobStatus.EXCEPTION_CAUGHT;
				}
			} else if (inputParameterName.equals("IPA_WriteVWEOLConfi")) {
				try {
					// Boolean.valueOf ignores case, so "TRUE" and "true" both enable writing, and
					// any other text disables it.
					this.isWritingOfVwEolConfigurationEnabled = Boolean
							.valueOf(this.getParameterValueAsString(inputParameter));
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.isWritingOfVwEolConfigurationEnabled);
					}
				} catch (Exception e) {
					// The field starts as true when the parameter is absent, and an unreadable value
					// falls back to TRUE as well, so a read failure enables writing of the
					// configuration.
					this.isWritingOfVwEolConfigurationEnabled = Boolean.valueOf("TRUE");
					this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + "TRUE" + ".");
					this.logger.logThrowable(e);
				}
			} else if (inputParameterName.equals("IPA_VWEOLConfi")) {
				try {
					// IPA_VWEOLConfi is a structure. Its fields, such as Param_HardwAssemGroup,
					// are read by a recursive call that uses the same matching below.
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					this.logger.fatal("Error getting nested parameters of job input parameter \"" + inputParameterName
							+ "\".");
					this.logger.logThrowable(mcde);
					return JobStatus.EXCEPTION_CAUGHT;
				}

				// The recursive result is stored in jobStatus and returned on failure, so the
				// top-level call fails as well.
				this.jobStatus = this.readInputParameters(nestedParameters, inputParameterName);
				if (this.jobStatus != JobStatus.NO_ERROR) {
					this.logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");
					return this.jobStatus;
				}
			} else if (inputParameterName.equals("Param_HardwAssemGroup")) {
				try {
					// The Param_ identification strings are expected inside the structure; each
					// has its own dash placeholder as fallback.
					this.hardwareAssemblyGroup = this.getParameterValueAsString(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.hardwareAssemblyGroup);
					}
				} catch (Exception e) {
					this.hardwareAssemblyGroup = "---";
					this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + this.hardwareAssemblyGroup + ".");
					this.logger.logThrowable(e);
				}
			} else if (inputParameterName.equals("Param_HardwTypeCode")) {
				try {
					this.hardwareTypeCode = this.getParameterValueAsString(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.hardwareTypeCode);
					}
				} catch (Exception e) {
					this.hardwareTypeCode = "----";
					this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + this.hardwareTypeCode + ".");
					this.logger.logThrowable(e);
				}
			} else if (inputParameterName.equals("Param_SoftwAssemGroup")) {
				try {
					this.softwareAssemblyGroup = this.getParameterValueAsString(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.softwareAssemblyGroup);
					}
				} catch (Exception e) {
					this.softwareAssemblyGroup = "---";
					this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + this.softwareAssemblyGroup + ".");
					this.logger.logThrowable(e);
				}
			} else if (inputParameterName.equals("Param_SoftwTypeCode")) {
				try {
					this.softwareTypeCode = this.getParameterValueAsString(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.softwareTypeCode);
					}
				} catch (Exception e) {
					this.softwareTypeCode = "----";
					this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + this.softwareTypeCode + ".");
					this.logger.logThrowable(e);
				}
			} else if (inputParameterName.equals("Param_SoftwTypeVaria")) {
				try {
					this.softwareTypeVariant = this.getParameterValueAsString(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.softwareTypeVariant);
					}
				} catch (Exception e) {
					this.softwareTypeVariant = "----";
					this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + this.softwareTypeVariant + ".");
					this.logger.logThrowable(e);
				}
			} else if (inputParameterName.equals("IPA_MaximBuffeSizeTransLayer")) {
				try {
					// Read as a full unsigned 32-bit value; on a read error the same 4095 as the
					// field default is used.
					this.maximumBlockSizeTransportLayer = this.getParameterValueUint32(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.maximumBlockSizeTransportLayer);
					}
				} catch (Exception e) {
					this.maximumBlockSizeTransportLayer = 4095;
					this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + this.maximumBlockSizeTransportLayer + " bytes.");
					this.logger.logThrowable(e);
				}
			} else if (inputParameterName.equals("IPA_MaximNumbeOfTransDataRepet")) {
				try {
					// Values above Integer.MAX_VALUE throw and fall back to 2, like any other read
					// error.
					this.maximumNumberOfTransferDataRepetitions = this.getParameterValueUint32AsInteger(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.maximumNumberOfTransferDataRepetitions);
					}
				} catch (Exception e) {
					this.maximumNumberOfTransferDataRepetitions = 2;
					this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + this.maximumNumberOfTransferDataRepetitions + ".");
					this.logger.logThrowable(e);
				}
			} else if (inputParameterName.equals("IPA_UsePhysiAddreOnlyInPreAndPostSeque")) {
				try {
					// parseBoolean gives true only for "true" in any case; any other text,
					// including an empty value, gives false.
					this.isFunctionalAddressingDisabled = Boolean
							.parseBoolean(this.getParameterValueAsString(inputParameter));
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.isFunctionalAddressingDisabled);
					}
				} catch (Exception e) {
					this.isFunctionalAddressingDisabled = false;
					this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + this.isFunctionalAddressingDisabled + ".");
					this.logger.logThrowable(e);
				}
			} else if (inputParameterName.equals("IPA_KeepNormaCommuDisab")) {
				try {
					// Inverted on read: "TRUE" keeps normal communication disabled, so the field
					// becomes false. The debug log negates it again to show the input's own
					// meaning.
					this.isNormalCommunicationReEnabled = !Boolean
							.parseBoolean(this.getParameterValueAsString(inputParameter));
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ !this.isNormalCommunicationReEnabled);
					}
				} catch (Exception e) {
					this.isNormalCommunicationReEnabled = true;
					this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + !this.isNormalCommunicationReEnabled + ".");
					this.logger.logThrowable(e);
				}
			} else if (inputParameterName.equals("IPA_SupprECUReset")) {
				try {
					// "true" in any case suppresses the reset, while any other text allows it.
					this.isEcuResetSuppressed = Boolean.valueOf(this.getParameterValueAsString(inputParameter));
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.isEcuResetSuppressed);
					}
				} catch (Exception e) {
					this.isEcuResetSuppressed = Boolean.valueOf(false);
					this.logger.error("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + this.isEcuResetSuppressed + ".");
					this.logger.logThrowable(e);
				}
			} else {
				this.logger.warn("Ignoring unknown input parameter with name \"" + inputParameterName + "\"!");
			}
		}

		this.logger.trace("Leaving readInputParameters(...).");

		return (currentJobStatus);
	}

	/**
	 * Creates and sets response parameters.
	 *
	 * @param pResponse current response to be filled with parameters
	 *
	 * @return a <code>JobStatus</code> value indicating whether or not the
	 *         method completed successfully
	 */
	@Override
	protected JobStatus addOutputParameters(final MCDResponse pResponse) {
		MCDResponseParameter respParam_result = null;
		MCDValue value_result = null;

		// A null response is only logged, and NO_ERROR is still returned.
		if (pResponse == null) {
			this.logger.error("addOutputParameters() called with null argument!");
		} else {
			this.logger.debug("Retrieving response parameters.");
			try {
				respParam_result = pResponse.getResponseParameters().getItemByName("OPA_Resul");
			} catch (MCDException mcde) {
				this.logger.fatal("Error getting job out parameter with SHORT-NAME \"OPA_Resul\".");
				this.logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			this.logger.debug("Retrieving values.");
			try {
				// A managed value with data type code 11 is created, which is then filled with
				// setUint32.
				value_result = this.mcdObjectManager.createManagedValue(11);
			} catch (MCDException mcde) {
				this.logger.fatal("Error getting value of job output parameter with SHORT-NAME \"OPA_Resul\".");
				this.logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			this.logger.debug("Setting values.");
			this.logger.debug("Setting result: " + this.jobStatus);
			// OPA_Resul carries jobStatus as its integer code, and the same status text goes to
			// the job info.
			this.setJobInfo("Job result: " + this.jobStatus);
			try {
				value_result.setUint32(this.jobStatus.intValue());
			} catch (MCDException mcde) {
				this.logger.fatal("Error setting value of job output parameter with SHORT-NAME \"OPA_Resul\".");
				this.logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			this.logger.debug("Setting output parameters.");
			try {
				respParam_result.setValue(value_result);
			} catch (MCDException mcde) {
				this.logger
						.fatal("Error setting parameter value of job output parameter with SHORT-NAME \"OPA_Resul\".");
				this.logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
		}

		return (JobStatus.NO_ERROR);
	}

	/**
	 * Reads the MEM and the PHYS-MEM of the given pre-data set session.
	 *
	 * @param pDbFlashSession pre-data set session to load
	 *
	 * @return <code>true</code> if both were read successfully,
	 *         <code>false</code> otherwise.
	 */
	protected boolean readEcuMem(final MCDDbFlashSession pDbFlashSession) {
		this.logger.trace("Entering readEcuMem(...).");

		// Both reads must succeed, and readPhysMem is only tried after readMem succeeded.
		if (!this.readMem(pDbFlashSession)) {
			this.logger.debug("Error reading MEM.");
			return false;
		}
		if (!this.readPhysMem(pDbFlashSession)) {
			this.logger.debug("Error reading PHYS-MEM.");
			return false;
		}

		this.logger.trace("Leaving readEcuMem(...).");

		return true;
	}

	/**
	 * Reads the MEM by reading its SESSION.
	 *
	 * @param pDbFlashSession pre-data set session to load
	 *
	 * @return <code>true</code> if the SESSION was read successfully,
	 *         <code>false</code> otherwise.
	 */
	protected boolean readMem(final MCDDbFlashSession pDbFlashSession) {
		this.logger.trace("Entering readMem(...).");

		// readMem is true exactly when readSession is; readSession itself never returns false.
		if (!this.readSession(pDbFlashSession)) {
			this.logger.debug("Error reading SESSION.");
			return false;
		}

		this.logger.trace("Leaving readMem(...).");

		return true;
	}

	/**
	 * Reads the PHYS-MEM; nothing is loaded from it yet.
	 *
	 * @param pDbFlashSession pre-data set session to load
	 *
	 * @return always <code>true</code>
	 */
	protected boolean readPhysMem(final MCDDbFlashSession pDbFlashSession) {
		this.logger.trace("Entering readPhysMem(...).");

		// The only use of the session is this call, which throws NullPointerException for a null
		// argument; nothing is read from it.
		pDbFlashSession.hashCode();

		this.logger.trace("Leaving readPhysMem(...).");

		return true;
	}

	/**
	 * Reads the SESSION; SDGS are skipped for MCD3D 2.00.xx interfaces prior
	 * to 2.00.02.
	 *
	 * @param pDbFlashSession pre-data set session to load
	 *
	 * @return always <code>true</code>
	 */
	protected boolean readSession(final MCDDbFlashSession pDbFlashSession) {
		this.logger.trace("Entering readSession(...).");

		/* If version of the MCD3D 2.00.xx interface is prior to 2.00.02... */
		if (!this.isMcd20002Interface) {
			this.logger.warn("Skipping all SDGS in ODX FLASH due to detected MCD3D 2.00.xx interface prior to 2.00.02!");
		}

		// Returns true in both cases; the interface version only decides whether the warning is
		// logged.
		this.logger.trace("Leaving readSession(...).");

		return true;
	}

	/**
	 * Creates the job's protocol parameter set and detects whether the interface uses ISO 22900-2
	 * COMPARAMs by looking up CP_ModifyTiming. It then saves the COMPARAM values that later steps
	 * restore or compare against. Each failure returns EXCEPTION_CAUGHT, leaving the fields
	 * assigned up to that point.
	 */
	protected AbstractJob.JobStatus prepareProtocolParameterSet() {
		MCDRequest protocolParameterSetRequest = null;
		MCDRequestParameter comParam           = null;
		MCDValue            paramValue         = null;
		String              modifyTiming       = null;

		logger.trace("Entering prepareProtocolParameterSet(...).");

		try{
			// get protocol parameter set
			protocolParameterSet = (MCDProtocolParameterSet) mcdObjectManager.createManagedDiagComPrimitiveByType(1193);
		}
		catch(MCDException mcde) {
			logger.debug("Error creating ProtocolParameterSet!");
			logger.logThrowable(mcde);

			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			// fetch values of COMPARAMs from interface
			protocolParameterSet.fetchValuesFromInterface();
		}
		catch(MCDException mcde) {
			logger.debug("Error fetching COMPARAM values from interface!");
			logger.logThrowable(mcde);

			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			// get request, which wraps the COMPARAMs
			protocolParameterSetRequest = protocolParameterSet.getRequest();
		}
		catch(MCDException mcde) {
			logger.debug("Error getting request of ProtocolParameterSet!");
			logger.logThrowable(mcde);

			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			// get all COMPARAMs
			protocolParameters = protocolParameterSetRequest.getRequestParameters();
		}
		catch(MCDException mcde) {
			logger.debug("Error getting COMPARAMs from ProtocolParameterSet request!");
			logger.logThrowable(mcde);

			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			// PDU-API compliant firmware?
			comParam = protocolParameters.getItemByName("CP_ModifyTiming");

			// Reaching this line means the lookup did not throw. Any later MCDException in this
			// block still lands in the catch and sets the flag back to false.
			isPduApiUsed = true;

			logger.info("Using PDU-API firmware with ISO 22900-2 COMPARAMs.");

			paramValue = comParam.getValue();

			modifyTiming = paramValue.getValueAsString();

			// Exact, case-sensitive match: only "Enabled" sets isModifyTimingEnabled.
			if(modifyTiming.equals("Enabled")) {
				isModifyTimingEnabled = true;
			}
			else {
				isModifyTimingEnabled = false;
			}
		}
		catch(MCDException mcde) {
			// The lookup throws when CP_ModifyTiming is absent. This selects the proprietary
			// COMPARAM names used in the non-PDU branches of this class.
			isPduApiUsed = false;

			// using Softing EIDBSS firmware with proprietary COMPARAMs
			logger.info("Using Softing EIDBSS firmware with proprietary COMPARAMs.");

			// Limit maximumBlockSizeTransportLayer to match limitation of EDIC hardware with EIDBSS
			// firmware.
			if(maximumBlockSizeTransportLayer > 1012) {
				if(logger.getLogLevel().compareTo(Logger.LogLevel.INFO) >= 0) {
					logger.info("maximumBlockSizeTransportLayer (" + maximumBlockSizeTransportLayer + ") exceeds buffer limit of EDIC hardware with EIDBSS firmware (" + 1012 + " bytes)!");
					logger.info("Limiting maximumBlockSizeTransportLayer to 1012 bytes.");
				}

				// Example: 4095 is clipped to 1012, while a configured 800 is kept.
				maximumBlockSizeTransportLayer = 1012;
			}
		}

		logger.debug("Saving initial COMPARAM values.");

		try {
			// store configured P2/P6
			if(isPduApiUsed) {
				// The names of the transmission time and P2 or P6 COMPARAMs depend on
				// protocolStack; the P3 and repeat-count names are fixed.
				savedCanTransmissionTime      = getProtocolParameterUint32(protocolParameterSet, protocolStack.shortNameOfComParamCanOrNetworkTransmissionTime);
				savedP3CanClientPhys          = getProtocolParameterUint32(protocolParameterSet, "CP_P3Phys");
				savedP3CanClientFunc          = getProtocolParameterUint32(protocolParameterSet, "CP_P3Func");

				// Over IP protocol stacks no StMin override is read, and the all-ones value is
				// stored instead.
				if((protocolStack == ProtocolStack.UDS_ON_IP) || (protocolStack == ProtocolStack.UDS_ON_IP_ECU) || (protocolStack == ProtocolStack.UDS_ON_IP_OBDC)){
					savedStMinOverride = 0xFFFFFFFFL;
				}
				else {
					savedStMinOverride            = getProtocolParameterUint32(protocolParameterSet, "CP_StMinOverride");
					// Masking keeps only the low 32 bits, so the value stays an unsigned 32-bit
					// number in the long.
					savedStMinOverride            = savedStMinOverride & 0xFFFFFFFFL;
				}

				savedNumberOfErrorRepetitions = getProtocolParameterUint32(protocolParameterSet, "CP_RepeatReqCountApp");

				savedStandTiminP2Serve = getProtocolParameterUint32(protocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max);
				savedExtenTiminP2Serve = getProtocolParameterUint32(protocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star);
			}

			else {
				// The non-PDU branch also saves RequestTime, which the PDU branch does not, and
				// leaves savedStMinOverride at its initial 0.
				savedCanTransmissionTime      = getProtocolParameterUint32(protocolParameterSet, "ComPar_CANTransTime");
				savedNumberOfErrorRepetitions = getProtocolParameterUint32(protocolParameterSet, "NumberOfErrorRepetitions");
				savedStandTiminP2Serve        = getProtocolParameterUint32(protocolParameterSet, "ResponseTimeout");
				savedExtenTiminP2Serve        = getProtocolParameterUint32(protocolParameterSet, "RC78ResponseTimeout");
				savedP3CanClientPhys          = getProtocolParameterUint32(protocolParameterSet, "ComPar_P3CANClienPhys");
				savedP3CanClientFunc          = getProtocolParameterUint32(protocolParameterSet, "ComPar_P3CANClienFunc");
				savedRequestTime              = getProtocolParameterUint32(protocolParameterSet, "RequestTime");
			}

			logger.debug("CP_P2Max /CP_P6Max : " + savedStandTiminP2Serve);
			logger.debug("CP_P2Star/CP_P6Star: " + savedExtenTiminP2Serve);
			logger.debug("CP_StMinOverride   : " + savedStMinOverride);
		}
		catch(MCDException mcde) {
			logger.debug("Error saving initial COMPARAM values!");
			logger.logThrowable(mcde);

			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		logger.trace("Leaving prepareProtocolParameterSet(...).");

		return AbstractJob.JobStatus.NO_ERROR;
	}

	/**
	 * Refreshes the set from the interface and logs each COMPARAM: data type codes 1, 14 and 3
	 * through their text form, 11 as an unsigned 32-bit number, and others as not interpreted.
	 * Each line is built in the inherited logMessage field.
	 */
	protected void logProtocolParameterSet(MCDProtocolParameterSet pProtocolParameterSet)
	throws MCDException {
		MCDRequestParameters comParams     = null;
		long numberOfComParams        = 0;
		MCDRequestParameter comParam       = null;
		MCDValue            paramValue     = null;

		logger.trace("Entering logProtocolParameterSet(...).");

		pProtocolParameterSet.fetchValuesFromInterface();
		comParams = pProtocolParameterSet.getRequest().getRequestParameters();

		numberOfComParams = comParams.getCount();

		logger.debug("Found " + numberOfComParams + " protocolParameters - current values are:");

		for(long i = 0; i < numberOfComParams; i++) {
			comParam = comParams.getItemByIndex(i);
			paramValue = comParam.getValue();

			logMessage = "- " + comParam.getShortName() + ": ";
			// data type codes of the parameter value
			switch(paramValue.getDataType()) {
				case 1:
				case 14:
					logMessage += paramValue.getValueAsString();
					logger.debug(logMessage);
				break;
				case 3:
					logMessage += paramValue.getValueAsString();
					logger.debug(logMessage);
				break;
				case 11:
					logMessage += String.valueOf(paramValue.getUint32());
					logger.debug(logMessage);
				break;
				default:
					logMessage += "Data type of " + comParam.getShortName() + " is not ( yet) interpreted!";
					logger.debug(logMessage);
			}
		}

		logger.trace("Leaving logProtocolParameterSet(...).");
	}

	/**
	 * Creates the primitive of type code 1201 and casts it to MCDStartCommunication; pLogicalLink
	 * is not used. prepareJob keeps the result in startCommunication for restarts after errors.
	 */
	protected MCDStartCommunication startCommunication(MCDLogicalLink pLogicalLink)
	throws MCDException {
		MCDStartCommunication startCommunicationTmp = null;

		logger.trace("Entering startCommunication(...).");

		// get start communication diagnostic communication primitive
		startCommunicationTmp = (MCDStartCommunication) mcdObjectManager.createManagedDiagComPrimitiveByType(1201);

		logger.trace("Leaving startCommunication(...).");

		return startCommunicationTmp;
	}

	/**
	 * Creates the primitive of type code 1202 and casts it to MCDStopCommunication; pLogicalLink
	 * is not used. It is the counterpart handleResult runs before restarting communication.
	 */
	protected MCDStopCommunication stopCommunication(MCDLogicalLink pLogicalLink)
	throws MCDException {
		MCDStopCommunication stopCommunicationTmp = null;

		logger.trace("Entering stopCommunication(...).");

		// get stop communication diagnostic communication primitive
		stopCommunicationTmp = (MCDStopCommunication) mcdObjectManager.createManagedDiagComPrimitiveByType(1202);

		logger.trace("Leaving stopCommunication(...).");

		return stopCommunicationTmp;
	}

	/**
	 * Creates a managed primitive by SHORT-NAME. On failure it logs, sets jobStatus to
	 * EXCEPTION_CAUGHT and rethrows, so callers get the exception instead of null. pLogicalLink is
	 * not used here.
	 */
	protected MCDService createService(MCDLogicalLink pLogicalLink, String pServiceShortName)
	throws MCDException {
		MCDService service = null;

		try {
			service = (MCDService) mcdObjectManager.createManagedDiagComPrimitiveByName(pServiceShortName);
		}
		catch(MCDException mcde) {
			logger.debug("Error creating service with SHORT-NAME: " + pServiceShortName);
			logger.logThrowable(mcde);

			jobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;

			throw mcde;
		}

		return service;
	}

	/**
	 * Unlike createService, it logs and swallows the MCDException and returns null. The job
	 * factories below pass that result straight on to the parameter setters.
	 */
	protected MCDSingleEcuJob createJob(MCDLogicalLink pLogicalLink, String pJobShortName) {
		MCDSingleEcuJob singleEcuJob = null;

		try {
			singleEcuJob = (MCDSingleEcuJob) mcdObjectManager.createManagedDiagComPrimitiveByName(pJobShortName);
		}
		catch(MCDException mcde) {
			logger.debug("Error creating single ECU job with SHORT-NAME: " + pJobShortName);
			logger.logThrowable(mcde);
		}

		return singleEcuJob;
	}

	/**
	 * Same pattern as createJob for flash jobs; flashJob binds the result to a flash session right
	 * away.
	 */
	protected MCDFlashJob createFlashJob(MCDLogicalLink pLogicalLink, String pJobShortName) {
		MCDFlashJob flashJobTmp = null;

		try {
			flashJobTmp = (MCDFlashJob) mcdObjectManager.createManagedDiagComPrimitiveByName(pJobShortName);
		}
		catch(MCDException mcde) {
			logger.debug("Error creating flash job with SHORT-NAME: " + pJobShortName);
			logger.logThrowable(mcde);
		}

		return flashJobTmp;
	}

	// Diagnostic services

	protected MCDService readDataByIdentifierEcuIdentification(MCDLogicalLink pLogicalLink, String pDataIdentifier)
	throws MCDException {
		MCDService readDataByIdentifierEcuIdentification = null;
		MCDRequestParameter param_recordDataIdentifer = null;
		MCDValue value_recordDataIdentifier = null;

		logger.trace("Entering readDataByIdentifierEcuIdentification(...).");

		readDataByIdentifierEcuIdentification = createService(pLogicalLink, "DiagnServi_ReadDataByIdentECUIdent");

		if(readDataByIdentifierEcuIdentification == null) {
			return readDataByIdentifierEcuIdentification;
		}

		// Each failed step below removes the half-built service from the object manager and
		// returns null, which READ_FDS_PROJECT_ID treats as an unsupported identification.
		try {
			// param_recordDataIdentifier: DID
			param_recordDataIdentifer = readDataByIdentifierEcuIdentification.getRequest().getRequestParameters().getItemByName("Param_RecorDataIdent");
		}
		catch(MCDException mcde) {
			logger.fatal("Error getting parameter with SHORT-NAME \"Param_RecorDataIdent\".");
			logger.logThrowable(mcde);

			try {
				mcdObjectManager.removeManagedDiagComPrimitive(readDataByIdentifierEcuIdentification);
			}
			catch(MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive from logical link.");
				logger.logThrowable(mcde1);
			}

			return null;
		}

		try {
			value_recordDataIdentifier = param_recordDataIdentifer.createValue();
		}
		catch(MCDException mcde) {
			logger.fatal("Error creating parameter value for \"Param_RecorDataIdent\".");
			logger.logThrowable(mcde);

			try {
				mcdObjectManager.removeManagedDiagComPrimitive(readDataByIdentifierEcuIdentification);
			}
			catch(MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive from logical link.");
				logger.logThrowable(mcde1);
			}

			return null;
		}

		try {
			// The identifier is set by its text value, such as "FDS_project_data", rather than by
			// number.
			value_recordDataIdentifier.setValueAsString(pDataIdentifier);
		}
		catch(MCDException mcde) {
			logger.fatal("Error setting value to parameter \"Param_RecorDataIdent\".");
			logger.logThrowable(mcde);

			try {
				mcdObjectManager.removeManagedDiagComPrimitive(readDataByIdentifierEcuIdentification);
			}
			catch(MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive from logical link.");
				logger.logThrowable(mcde1);
			}

			return null;
		}

		try {
			param_recordDataIdentifer.setValue(value_recordDataIdentifier);
		}
		catch(MCDException mcde) {
			logger.fatal("Error setting parameter value of \"Param_RecorDataIdent\".");
			logger.logThrowable(mcde);

			try {
				mcdObjectManager.removeManagedDiagComPrimitive(readDataByIdentifierEcuIdentification);
			}
			catch(MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive from logical link.");
				logger.logThrowable(mcde1);
			}

			return null;
		}

		logger.trace("Leaving readDataByIdentifierEcuIdentification(...).");

		return readDataByIdentifierEcuIdentification;
	}


	/**
	 * Builds a session change for the given session text, using the FUNCT service for functional
	 * addressing. pSuppressResponse sets the suppress-positive-response parameter and, on 3.0.0
	 * interfaces, also the vendor-specific SPR flag.
	 */
	protected MCDService diagnosticSessionControl(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse, String pDiagnosticSessionType, boolean pUseFunctionalAddressing)
			throws MCDException {
			MCDService diagnosticSessionControl = null;

			logger.trace("Entering diagnosticSessionControl(...).");

			if(pUseFunctionalAddressing) {
				// get DiagnServi_DiagnSessiContrFUNCT
				diagnosticSessionControl = createService(pLogicalLink, "DiagnServi_DiagnSessiContrFUNCT");
			}
			else {
				// get DiagnServi_DiagnSessiContr
				diagnosticSessionControl = createService(pLogicalLink, "DiagnServi_DiagnSessiContr");
			}

			setSuppressPosRspMsgIndicationBit(diagnosticSessionControl, pSuppressResponse);
			setRequestParameterString(diagnosticSessionControl, "Param_DiagnSessiType", pDiagnosticSessionType);

			logger.trace("Leaving diagnosticSessionControl(...).");

			return diagnosticSessionControl;
		}

	/**
	 * Maps the control type, ignoring case, to one of four services; any other text throws
	 * IllegalArgumentException. The two text parameters fill the communication type and subnet
	 * fields.
	 */
	protected MCDService communicationControl(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse, String pControlType, String pCommunicationType, String pSubnetNumber)
	throws MCDException {
		MCDService communicationControl = null;

		logger.trace("Entering communicationControl(...).");

		if(pControlType.equalsIgnoreCase("Enable Rx And Tx")) {
			communicationControl = createService(pLogicalLink, "DiagnServi_CommuContrEnablRxAndTxNormaCommuMessa");
		}
		else if(pControlType.equalsIgnoreCase("Enable Rx And Disable Tx")) {
			communicationControl = createService(pLogicalLink, "DiagnServi_CommuContrEnablRxAndDisabTxNormaCommuMessa");
		}
		else if(pControlType.equalsIgnoreCase("Disable Rx And Enable Tx")) {
			communicationControl = createService(pLogicalLink, "DiagnServi_CommuContrDisabRxAndEnablTxNormaCommuMessa");
		}
		else if(pControlType.equalsIgnoreCase("Disable Rx And Tx")) {
			communicationControl = createService(pLogicalLink, "DiagnServi_CommuContrDisabRxAndTxNormaCommuMessa");
		}
		else {
			throw new IllegalArgumentException("Invalid controlType.");
		}

		setSuppressPosRspMsgIndicationBit(communicationControl, pSuppressResponse);
		setRequestParameterString(communicationControl, "Param_CommuTypeBits0To1", pCommunicationType);
		setRequestParameterString(communicationControl, "Param_CommuTypeBits4To7", pSubnetNumber);

		logger.trace("Leaving communicationControl(...).");

		return communicationControl;
	}

	/**
	 * Builds DiagnServi_ContrDTCSetti with the setting text, such as "Off", and the suppress flag.
	 */
	protected MCDService controlDtcSetting(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse, String pDtcSettingType)
	throws MCDException {
		MCDService controlDtcSetting = null;

		logger.trace("Entering controlDtcSetting(...).");

		controlDtcSetting = createService(pLogicalLink, "DiagnServi_ContrDTCSetti");

		setSuppressPosRspMsgIndicationBit(controlDtcSetting, pSuppressResponse);
		setRequestParameterString(controlDtcSetting, "Param_DTCSettiType", pDtcSettingType);

		logger.trace("Leaving controlDtcSetting(...).");

		return controlDtcSetting;
	}

	// Single ECU jobs

	protected MCDSingleEcuJob flashPostProgramming(MCDLogicalLink pLogicalLink, int pLogLevel)
	throws MCDException {
		// createJob returns null on failure, so setting IPA_LogLevel on the result then fails on
		// the null job.
		MCDSingleEcuJob flashPostProgrammingTmp = null;

		logger.trace("Entering flashPostProgramming(...).");

		// get "SinglJob_FlashPostProgr" diagnostic communication primitive
		flashPostProgrammingTmp = createJob(pLogicalLink, "SinglJob_FlashPostProgr");

		// set parameter "IPA_LogLevel"
		setRequestParameterUint32(flashPostProgrammingTmp, "IPA_LogLevel", pLogLevel);

		logger.trace("Leaving flashPostProgramming(...).");

		return flashPostProgrammingTmp;
	}

	protected MCDSingleEcuJob flashPreProgramming(MCDLogicalLink pLogicalLink, int pLogLevel)
	throws MCDException {
		MCDSingleEcuJob flashPreProgrammingTmp = null;

		logger.trace("Entering flashPreProgramming(...).");

		// get "SinglJob_FlashPreProgr" diagnostic communication primitive
		flashPreProgrammingTmp = createJob(pLogicalLink, "SinglJob_FlashPreProgr");

		// set parameter "IPA_LogLevel"
		setRequestParameterUint32(flashPreProgrammingTmp, "IPA_LogLevel", pLogLevel);

		logger.trace("Leaving flashPreProgramming(...).");

		return flashPreProgrammingTmp;
	}

	/**
	 * Builds SinglJob_SecurAcces with the log level, the security method text and the code;
	 * executeJobLogic passes "Login" and the login value.
	 */
	protected MCDSingleEcuJob securityAccess(MCDLogicalLink pLogicalLink, Logger.LogLevel pLogLevel, String pSecurityMethod, long pSecurityCode)
	throws MCDException {
		MCDSingleEcuJob securityAccessTmp = null;

		logger.trace("Entering securityAccess(...).");

		// get "SinglJob_SecurAcces" diagnostic communication primitive
		securityAccessTmp = createJob(pLogicalLink, "SinglJob_SecurAcces");

		// set parameter "IPA_LogLevel"
		setRequestParameterUint32(securityAccessTmp, "IPA_LogLevel", pLogLevel.intValue());

		// set parameter "IPA_SecurMetho"
		setRequestParameterString(securityAccessTmp, "IPA_SecurMetho", pSecurityMethod);

		// set parameter "IPA_SecurCode"
		setRequestParameterUint32(securityAccessTmp, "IPA_SecurCode", pSecurityCode);

		logger.trace("Leaving securityAccess(...).");

		return securityAccessTmp;
	}

	/**
	 * Builds SinglJob_WriteFinge. Every numeric input, including the byte date parts, is widened
	 * to long and written as an unsigned 32-bit value.
	 */
	protected MCDSingleEcuJob writeFingerprint(MCDLogicalLink pLogicalLink, Logger.LogLevel pLogLevel,
			String pFingerprintType, long pVwDeviceNumber, short pImporterNumber, long pWorkshopNumber,
			byte pYear, byte pMonth, byte pDay)
	throws MCDException {
		MCDSingleEcuJob writeFingerprintTmp = null;

		logger.trace("Entering writeFingerprint(...).");

		// get "SinglJob_WriteFinge" diagnostic communication primitive
		writeFingerprintTmp = createJob(pLogicalLink, "SinglJob_WriteFinge");

		// set parameter "IPA_LogLevel"
		setRequestParameterUint32(writeFingerprintTmp, "IPA_LogLevel", pLogLevel.intValue());

		// set parameter "IPA_FingeType"
		setRequestParameterString(writeFingerprintTmp, "IPA_FingeType", pFingerprintType);

		// set parameter "Param_VWDevicNumbe"
		setRequestParameterUint32(writeFingerprintTmp, "Param_VWDevicNumbe", pVwDeviceNumber);

		// set parameter "Param_ImporNumbe"
		setRequestParameterUint32(writeFingerprintTmp, "Param_ImporNumbe", pImporterNumber);

		// set parameter "Param_WorksNumbe"
		setRequestParameterUint32(writeFingerprintTmp, "Param_WorksNumbe", pWorkshopNumber);

		// set "Param_Year"
		setRequestParameterUint32(writeFingerprintTmp, "Param_Year", pYear);

		// set "Param_Month"
		setRequestParameterUint32(writeFingerprintTmp, "Param_Month", pMonth);

		// set "Param_Day"
		setRequestParameterUint32(writeFingerprintTmp, "Param_Day", pDay);

		logger.trace("Leaving writeFingerprint(...).");

		return writeFingerprintTmp;
	}

	/**
	 * Builds SinglJob_DataSet with the raw data bytes, their length as uint32 and the start
	 * address bytes.
	 */
	protected MCDSingleEcuJob dataSet(MCDLogicalLink pLogicalLink, byte[] pData, long pLength, byte[] pStartAddress)
	throws MCDException {
		MCDSingleEcuJob dataSetTmp = null;

		logger.trace("Entering dataSet(...).");

		// get "SinglJob_DataSet" diagnostic communication primitive
		dataSetTmp = createJob(pLogicalLink, "SinglJob_DataSet");

		// set parameter "IPA_Data"
		setRequestParameterBytefield(dataSetTmp, "IPA_Data", pData);

		// set parameter "IPA_Lengt"
		setRequestParameterUint32(dataSetTmp, "IPA_Lengt", pLength);

		// set parameter "IPA_StartAddre"
		setRequestParameterBytefield(dataSetTmp, "IPA_StartAddre", pStartAddress);

		logger.trace("Leaving dataSet(...).");

		return dataSetTmp;
	}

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

        // The eight identification inputs are always set. The three flags below are set only if
        // the post job in this database declares them.
        postDataSetTmp = this.createJob(pLogicalLink, "SinglJob_PostDataSet");

        // IPA_Refer receives the PR index bytes, padded or replaced earlier in the generation 1
        // pre-sequence.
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
            // If the names cannot be read, the optional flags are simply not set.
            inputParameterNames = postDataSetTmp.getRequest().getRequestParameters().getNames();
        } // try
        catch(MCDException mcde) {
            logger.error("Error getting input parameter names.");
            logger.logThrowable(mcde);
        } // catch(MCDException mcde)

        if(inputParameterNames != null) {
            inputParameterNamesSet = new TreeSet<String>();
            inputParameterNamesSet.addAll(Arrays.asList(inputParameterNames));

            if(inputParameterNamesSet.contains("IPA_UsePhysiAddreOnlyInPreAndPostSeque")) {
                // Booleans are written as "TRUE" or "FALSE" in upper case.
                this.setRequestParameterString(postDataSetTmp,
                                               "IPA_UsePhysiAddreOnlyInPreAndPostSeque",
                                               Boolean.valueOf(pUsePhysicalAddressingOnlyInPreAndPostSequence).toString().toUpperCase());
            } // if(inputParameterNamesSet.contains("IPA_UsePhysiAddreOnlyInPreAndPostSeque"))

            if(inputParameterNamesSet.contains("IPA_KeepNormaCommuDisab")) {
                this.setRequestParameterString(postDataSetTmp,
                                               "IPA_KeepNormaCommuDisab",
                                               Boolean.valueOf(pKeepNormalCommunicationDisabled).toString().toUpperCase());
            } // if(inputParameterNamesSet.contains("IPA_KeepNormaCommuDisab"))

            if(inputParameterNamesSet.contains("IPA_WriteVWEOLConfi")) {
                this.setRequestParameterString(postDataSetTmp,
                                               "IPA_WriteVWEOLConfi",
                                               Boolean.valueOf(this.isWritingOfVwEolConfigurationEnabled).toString().toUpperCase());
            } // if(inputParameterNamesSet.contains("IPA_WriteVWEOLConfi"))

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

        // The job is bound to the data set's flash session before any of its inputs are set.
        flashJobTmp = this.createFlashJob(pLogicalLink, "SinglJob_FlashJobUDS");
        flashJobTmp.setSession(pDbFlashSession);

        this.setRequestParameterUint32(flashJobTmp, "IPA_LogLevel", pLogLevel);
        this.setRequestParameterString(flashJobTmp, "IPA_PFLEnabl", pIsPartialFlashProgrammingEnabled);
        this.setRequestParameterUint32(flashJobTmp, "Param_VWDevicNumbe", pVwDeviceNumber);

        this.setRequestParameterUint32(flashJobTmp, "Param_ImporNumbe", pImporterNumber);

        this.setRequestParameterUint32(flashJobTmp, "Param_WorksNumbe", pWorkshopNumber);

        // The block size and repetition count are always set, while the three flags below depend
        // on the job's declared inputs.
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

        // Same optional-input pattern as postDataSet; IPA_SupprECUReset is only set when the flash
        // job declares it.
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

        // Same identification and date inputs as the fingerprint job, but without a fingerprint
        // type.
        startCommunicationTmp = this.createJob(pLogicalLink, "SinglJob_StartCommu");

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

        // Both parameters are set by their text values on a fresh
        // DiagnServi_RoutiContrStartRoutiDataSet.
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

        // Only the routine identifier text is set; the results handler later compares it with the
        // response.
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

        // The PVD2 token goes into Param_SafegToken inside the Param_RoutiContrOptio row selected
        // by the routine key. Each failure below removes the service and returns null.
        routineControl = this.createService(pLogicalLink, "DiagnServi_RoutiContrProteOfVehicDiagn");
        if (routineControl == null) { return routineControl; }

        try {
            request = routineControl.getRequest();
        } // try
        catch (MCDException mcde) {
            logger.fatal("Error getting request of service \"DiagnServi_RoutiContrProteOfVehicDiagn\".");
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
            // The vendor-specific helper picks the table row whose key equals the routine name.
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

        // setRequestParameterBytefield searches nested structures as well, so the token field is
        // found inside the selected row.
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
            // 2.0.002 interfaces use the default service name directly.
            requestDownload = this.createService(pLogicalLink, "DiagnServi_RequeDownl");
        } // if(isMcd20002Interface)

        else { // not MCD-2D 2.0.002

            // Try service name for MCD-2D 2.0.001, fall back to the default name.
            try {
                // Other interfaces first try the name with the MCD20001 suffix and fall back to
                // the default when creation throws.
                requestDownload = this.createService(pLogicalLink, "DiagnServi_RequeDownlMCD20001");
            } // try
            catch(MCDException mcde) {
                requestDownload = this.createService(pLogicalLink, "DiagnServi_RequeDownl");
            } // catch(MCDException mcde)

        } // else // not MCD-2D 2.0.002

        // Compression and encryption are optional; null leaves each parameter at what the service
        // already holds.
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

        // On 2.0.002 interfaces both format identifiers are multiplied by 8 before being set, so 4
        // becomes 32; other interfaces take them unchanged.
        if(isMcd20002Interface) {
            this.setLengthFormatIdentifier(requestDownload,
                                           (byte)(pLengthFormatIdentifier*8));
        } // if(isMcd20002Interface)
        else {
            this.setLengthFormatIdentifier(requestDownload,
                                           pLengthFormatIdentifier);
        } // else

        if(isMcd20002Interface) {
            this.setAddressFormatIdentifier(requestDownload,
                                            (byte)(pAddressFormatIdentifier*8));
        } // if(isMcd20002Interface)
        else {
            this.setAddressFormatIdentifier(requestDownload,
                                            pAddressFormatIdentifier);
        } // else

        // The address and size arrays use the unscaled identifier as their byte count, so an
        // address format of 4 gives a four-byte address; a format of 0 leaves the parameter unset.
        if(pAddressFormatIdentifier > 0) {
            this.setMemoryAddress(requestDownload,
                                  Conversions.long2ByteArray(pMemoryAddress,
                                                             pAddressFormatIdentifier));
        } // if(pAddressFormatIdentifier > 0)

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

        // The counter and the record are set on a fresh DiagnServi_TransData service.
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

        // No parameters are set on the transfer exit.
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

        // Exact, case-sensitive names select one of three reset services; other text throws
        // IllegalArgumentException.
        if(pResetType.equals("Hard Reset")) {
            ecuReset = this.createService(pLogicalLink, "DiagnServi_ECUResetHardReset");
        } // if(pResetType.equals("Hard Reset"))

        else if(pResetType.equals("Key Off On Reset")) {
            ecuReset = this.createService(pLogicalLink, "DiagnServi_ECUResetKeyOffOnReset");
        } // else if(pResetType.equals("Key Off On Reset"))

        else if(pResetType.equals("Soft Reset")) {
            ecuReset = this.createService(pLogicalLink, "DiagnServi_ECUResetSoftReset");
        } // else if(pResetType.equals("Soft Reset"))

        else {
            throw new IllegalArgumentException("Invalid resetType.");
        } // else

        // The flag is only dereferenced, which throws NullPointerException when it is null; it
        // does not change the service.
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

        // The parameter is always set as "TRUE" or "FALSE"; a null pValue throws
        // NullPointerException here.
        this.setRequestParameterString(pService,
                                       "Param_SupprPositRespoMessaIndicBit",
                                       pValue.toString().toUpperCase());

        // The identity comparison with Boolean.TRUE works for the callers' values, because
        // autoboxing and Boolean.valueOf return the shared Boolean.TRUE instance.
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

        // The byte is widened to long before it is written as a uint32.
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

        // Looks up Param_MemorAddre only among the request's direct parameters, unlike the nested
        // search in getRequestParameter.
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

        // Same direct lookup as setMemoryAddress, for Param_MemorSize.
        MCDRequestParameter param_memorySize = pService.getRequest().getRequestParameters().getItemByName("Param_MemorSize");
        MCDValue            memorySize       = param_memorySize.createValue();

        memorySize.setBytefield(memorySizeToSet);
        param_memorySize.setValue(memorySize);

        logger.trace("Leaving setMemorySize(...).");

    } // protected void setMemorySize(...)

    protected void setBlockSequenceCounter(final MCDService pService,
                                           final byte       pBlockSequenceCounter) throws MCDException {
        // Example: the counter byte 0xFF, which is -1 as a Java byte, is written as 255.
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

        // Only direct children are searched here; the primitive overload below also searches
        // nested structures.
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

        // getRequestParameter returns null when the name is not found, and createValue then throws
        // NullPointerException.
        requestParameter = this.getRequestParameter(pDiagComPrimitive, pRequestParameterName);
        value            = requestParameter.createValue();

        value.setUint32(pValue);
        requestParameter.setValue(value);

        logger.trace("Leaving setRequestParameterUint32(...).");

    } // protected void setRequestParameterUint32(...)

    protected void setRequestParameterString(final MCDRequestParameters pRequestParameters,
                                             final String               pRequestParameterName,
                                             final String               pValue) throws MCDException {
        MCDRequestParameter requestParameter = null;
        MCDValue            value            = null;

        logger.trace("Entering setRequestParameterString(...).");

        // Unlike the uint32 overload for parameter lists, this one also searches nested
        // structures.
        requestParameter = this.getRequestParameter(pRequestParameters, pRequestParameterName);
        value            = requestParameter.createValue();

        value.setValueAsString(pValue);
        requestParameter.setValue(value);

        logger.trace("Leaving setRequestParameterString(...).");

    } // protected void setRequestParameterString(...)

	/**
	 * Sets a request parameter of a {@link MCDDiagComPrimitive} from its string representation.
	 * 
	 * @param pDiagComPrimitive A {@link MCDDiagComPrimitive}
	 * @param pRequestParameterName A string representing the name of the parameter
	 * @param pValue The value as string
	 * @throws MCDException
	 */
	protected void setRequestParameterString(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, String pValue) throws MCDException
	{
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;

		logger.trace("Entering setRequestParameterString(...).");

		requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);

		value = requestParameter.createValue();
		logger.debug("Setting parameter to: " + pValue);
		value.setValueAsString(pValue);
		requestParameter.setValue(value);

		logger.trace("Leaving setRequestParameterString(...).");
	}


	protected void setRequestParameterBytefield(MCDRequestParameters pRequestParameters, String pRequestParameterName, byte[] pValue) throws MCDException
	{
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;

		logger.trace("Entering setRequestParameterBytefield(...).");

		// Nested structures are searched as well, which is how a token field inside a table row is
		// found.
		requestParameter = getRequestParameter(pRequestParameters, pRequestParameterName);

		value = requestParameter.createValue();
		value.setBytefield(pValue);
		requestParameter.setValue(value);

		logger.trace("Leaving setRequestParameterBytefield(...).");
	}


	protected void setRequestParameterBytefield(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, byte[] pValue) throws MCDException
	{
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;

		logger.trace("Entering setRequestParameterBytefield(...).");

		requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);

		value = requestParameter.createValue();
		value.setBytefield(pValue);
		requestParameter.setValue(value);

		logger.trace("Leaving setRequestParameterBytefield(...).");
	}


	/**
	 * Searches by SHORT-NAME across this level first, then depth-first into each parameter of type
	 * 17, and returns the first match or null. MCDExceptions in the first scan are logged and end
	 * that scan; exceptions in the nested pass propagate. Example: a name present only in the
	 * second structure is found after the first structure's subtree has been searched.
	 */
	protected MCDRequestParameter getRequestParameter(MCDRequestParameters pRequestParameters, String pRequestParameterName) throws MCDException
	{
		logger.trace("Entering getRequestParameter(...).");

		long numberOfRequestParameters = 0;
		MCDRequestParameter currentRequestParameter = null;
		MCDRequestParameter requestParameter = null;
		MCDRequestParameters requestSubParameters = null;

		logger.debug("Getting request parameter: " + pRequestParameterName);

		numberOfRequestParameters = pRequestParameters.getCount();
		// looking for first parameter with matching SHORT-NAME
		try
		{
			for (long i = 0; i < numberOfRequestParameters && requestParameter == null; i++)	// check all parameters or until one is found with the
																							// right name
			{
				currentRequestParameter = pRequestParameters.getItemByIndex(i);

				if (currentRequestParameter.getShortName().equals(pRequestParameterName))
				{
					requestParameter = currentRequestParameter;
				}
			}
		}
		catch (MCDException mcde)
		{
			logger.debug("Error getting request parameter with SHORT-NAME \"" + pRequestParameterName + "\"!");
			logger.logThrowable(mcde);
		}

		// if parameter could not be found, search the sub parameters of parameters of type 17
		if (requestParameter == null)
		{
			for (long i = 0; i < numberOfRequestParameters && requestParameter == null; i++)
			{
				currentRequestParameter = pRequestParameters.getItemByIndex(i);

				if (currentRequestParameter.getType() == 17)
				{
					requestSubParameters = currentRequestParameter.getParameters();
					requestParameter = getRequestParameter(requestSubParameters, pRequestParameterName);
				}
			}
		}

		logger.trace("Leaving getRequestParameter(...).");

		return (requestParameter);
	}


	/**
	 * Convenience overload that searches the request parameters of the primitive's request.
	 */
	protected MCDRequestParameter getRequestParameter(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName) throws MCDException
	{
		logger.trace("Entering getRequestParameter(...).");

		MCDRequestParameter requestParameter = null;

		requestParameter = getRequestParameter(pDiagComPrimitive.getRequest().getRequestParameters(), pRequestParameterName);

		logger.trace("Leaving getRequestParameter(...).");

		return (requestParameter);
	}


	/**
	 * Applies the set's pending COMPARAM values by executing the set synchronously. It then logs
	 * the set's state and either the result's error, its execution state, or every error on the
	 * set when the result is null. It never throws; each failure is only logged, so callers cannot
	 * tell whether the values took effect.
	 */
	protected void updateProtocolParameters(MCDProtocolParameterSet pProtocolParameterSet)
	{
		MCDResult result = null;
		int diagComprimitiveState = 0;

		logger.trace("Entering updateProtocolParameters(...).");

		try
		{
			result = pProtocolParameterSet.executeSync();
		}
		catch (MCDException mcde)
		{
			logger.error("Error executing MCDProtocolParameterSet.");
			logger.logThrowable(mcde);
			return;
		}

		try
		{
			diagComprimitiveState = pProtocolParameterSet.getState();
		}
		catch (MCDException mcde)
		{
			logger.error("Error determining comprimitive state of protocol parameter set.");
			logger.logThrowable(mcde);
			return;
		}

		logger.info("Current state of protocol parameter set is: " + McdEnumDecoder.decodeMcdDiagComPrimitiveState(diagComprimitiveState));

		if (result != null)
		{
			boolean resultHasError = true;

			try
			{
				resultHasError = result.hasError();
			}
			catch (MCDException mcde)
			{
				logger.error("Error determining if result has an error.");
				logger.logThrowable(mcde);
				return;
			}

			if (resultHasError)
			{
				MCDError error = null;

				logger.debug("Error updating protocol parameters: Result has error.");

				try
				{
					error = result.getError();
				}
				catch (Exception e)
				{
					logger.error("Error getting error from result.");
					logger.logThrowable(e);
					return;
				}

				logger.logMcdError(error);
			}
			else
			{
				int executionState = -1;

				try
				{
					executionState = result.getResultState().getExecutionState();
				}
				catch (MCDException mcde)
				{
					logger.error("Error getting execution state from result state.");
					logger.logThrowable(mcde);
					return;
				}

				logger.debug("Success updating protocol parameters.");
				logger.debug("ResultState of MCDProtocolParameterSet: " + McdEnumDecoder.decodeMcdExecutionState(executionState));
			}
		}
		else
		{
			MCDErrors errors = null;
			long numberOfErrors = 0;
			MCDError error = null;

			logger.debug("Error updating protocol parameters: Result is null. This is caused by a DTS bug.");

			try
			{
				errors = pProtocolParameterSet.getErrors();
			}
			catch (MCDException mcde)
			{
				logger.error("Error getting errors from MCDProtocolParameterSet.");
				logger.logThrowable(mcde);
				return;
			}

			try
			{
				numberOfErrors = errors.getCount();
			}
			catch (MCDException mcde)
			{
				logger.error("Error determining number of errors of MCDProtocolParameterSet.");
				logger.logThrowable(mcde);
				return;
			}

			for (long i = 0; i < numberOfErrors; i++)
			{
				try
				{
					error = errors.getItemByIndex(i);
				}
				catch (MCDException mcde)
				{
					logger.error("Error getting error with index " + i + " from MCDProtocolParameterSet.");
					logger.logThrowable(mcde);
					return;
				}

				logger.logMcdError(error);
			}
		}

		logger.trace("Leaving updateProtocolParameters(...).");
	}

	/**
	 * Sets the P2 and P2* timings, each increased by the CAN transmission time, and logs the resulting values.
	 * 
	 * @param pProtocolParameterSet
	 * @param pStandTiminP2Serve
	 * @param pExtenTiminP2Serve
	 * @return {@link AbstractJob.JobStatus}
	 * @throws MCDException
	 */
	protected AbstractJob.JobStatus updateSessionTimings(MCDProtocolParameterSet pProtocolParameterSet, long pStandTiminP2Serve,
			long pExtenTiminP2Serve) throws MCDException
	{
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		int canTransmissionTime = 0;
		int p2CanServer = 0;
		int p2StarCanServer = 0;

		logger.trace("Entering updateSessionTimings(...).");

		/*
		 * Read the current values from the DServer interface into the ProtocolParameterSet.
		 */
		try
		{
			// Refreshes the set so that the current transmission time and timings are read from
			// the interface.
			pProtocolParameterSet.fetchValuesFromInterface();
		}
		catch (MCDException mcde)
		{
			logger.error("Error fetching protocol parameter values from interface.");
			logger.logThrowable(mcde);
			return (AbstractJob.JobStatus.EXCEPTION_CAUGHT);
		}

		if (isPduApiUsed)
		{
			// With CP_ModifyTiming enabled, the timings are only read back and logged below, not
			// changed.
			if (isModifyTimingEnabled == false)
			{
				canTransmissionTime = (int) getProtocolParameterUint32(pProtocolParameterSet,
						protocolStack.shortNameOfComParamCanOrNetworkTransmissionTime);
				p2CanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max);
				p2StarCanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star);

				logger.debug("Setting P2_CAN_Server (" + protocolStack.shortNameOfComParamP2OrP6Max + ") from " + p2CanServer + " µs to "
						+ (pStandTiminP2Serve * 1000 + canTransmissionTime) + " µs.");
				// Example: a P2 of 50 ms and a transmission time of 2000 µs give 50 * 1000 + 2000
				// = 52000 µs.
				setProtocolParameterValue(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max,
						pStandTiminP2Serve * 1000 + canTransmissionTime);

				logger.debug("Setting P2*_CAN_Server (" + protocolStack.shortNameOfComParamP2OrP6Star + ") from " + p2StarCanServer + " µs to "
						+ (pExtenTiminP2Serve * 1000 + canTransmissionTime) + " µs.");
				setProtocolParameterValue(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star,
						pExtenTiminP2Serve * 1000 + canTransmissionTime);
			} // if (isModifyTimingEnabled == false)

			p2CanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max);
			p2StarCanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star);

			logger.debug("P2_CAN_Server  (" + protocolStack.shortNameOfComParamP2OrP6Max + ")  is now set to " + p2CanServer + " µs.");
			logger.debug("P2*_CAN_Server (" + protocolStack.shortNameOfComParamP2OrP6Star + ") is now set to " + p2StarCanServer + " µs.");
		} // if (isPduApiUsed)
		else
		{
			// Without the PDU API the timeouts are in milliseconds: a P2 of 50 ms and 10 ms of
			// transmission time give 60 ms.
			canTransmissionTime = (int) getProtocolParameterUint32(pProtocolParameterSet, "ComPar_CANTransTime");
			p2CanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, "ResponseTimeout");
			p2StarCanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, "RC78ResponseTimeout");

			logger.debug("Setting P2_CAN_Server (ResponseTimeout) from " + p2CanServer + " ms to " + (pStandTiminP2Serve + canTransmissionTime) + " ms.");
			setProtocolParameterValue(pProtocolParameterSet, "ResponseTimeout", pStandTiminP2Serve + canTransmissionTime);

			logger.debug("Setting P2*_CAN_Server (RC78ResponseTimeout) from " + p2StarCanServer + " ms to " + (pExtenTiminP2Serve + canTransmissionTime)
					+ " ms.");
			setProtocolParameterValue(pProtocolParameterSet, "RC78ResponseTimeout", pExtenTiminP2Serve + canTransmissionTime);

			p2CanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, "ResponseTimeout");
			p2StarCanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, "RC78ResponseTimeout");

			logger.debug("P2_CAN_Server  (ResponseTimeout)     is now set to " + p2CanServer + " ms.");
			logger.debug("P2*_CAN_Server (RC78ResponseTimeout) is now set to " + p2StarCanServer + " ms.");
		}

		logger.trace("Leaving updateSessionTimings(...).");

		return (currentJobStatus);
	}

	/**
	 * Set the repeat request counter of the underlying protocol for further diagnostic communication.
	 * 
	 * @param pNumberOfRepetitions
	 * @throws MCDException
	 */
	protected void setRepeatRequestCounter(long pNumberOfRepetitions) throws MCDException
	{
		logger.trace("Entering setRepeatRequestCounter(...).");

		try
		{
			// Chooses the repeat COMPARAM name by interface type, the same pair the pre-sequence
			// steps set directly.
			if (isPduApiUsed)
			{
				setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp", pNumberOfRepetitions);
			}
			else
			{
				setProtocolParameterValue(protocolParameterSet, "NumberOfErrorRepetitions", pNumberOfRepetitions);
			}
		}
		catch (MCDException mcde)
		{
			logger.error("Error updating the repetition counter!");
			throw mcde;
		}

		logger.debug("RepeatRequestCounter set to: " + pNumberOfRepetitions);

		logger.trace("Leaving setRepeatRequestCounter(...).");
	}


	/**
	 * Runs one primitive synchronously up to pMaxNumberOfRepetitions times while the status is not
	 * NO_ERROR, turning errors and results into a JobStatus through handleErrors and handleResult.
	 * When pRemoveDiagComPrimitive is true, the primitive is removed afterwards. Example: with 3,
	 * a negative response is tried twice more, while a wrong battery voltage stops the retries at
	 * once. A removal failure returns EXCEPTION_CAUGHT even after a successful run.
	 */
	@Override
	protected AbstractJob.JobStatus executeDiagComPrimitiveSync(MCDLogicalLink pLogicalLink, MCDDiagComPrimitive pDiagComPrimitive, int pMaxNumberOfRepetitions,
			boolean pRemoveDiagComPrimitive)
	{
		int repetitions;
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
		int diagComPrimitiveState = -1;
		MCDErrors errors = null;

		long startTime = 0;
		long endTime = 0;

		logger.trace("Entering executeDiagComPrimitiveSync(...).");

		try
		{
			diagComPrimitiveType = pDiagComPrimitive.getObjectType();
		}
		catch (MCDException mcde)
		{
			logger.debug("Error determining type of diagComPrimitive.");
			logger.logThrowable(mcde);
			return (AbstractJob.JobStatus.EXCEPTION_CAUGHT);
		}

		logger.debug("Type of diagComPrimitive: " + McdEnumDecoder.decodeMcdObjectType(diagComPrimitiveType));

		try
		{
			dbDiagComPrimitive = pDiagComPrimitive.getDbObject();
		}
		catch (MCDException mcde)
		{
			logger.debug("Error determining db object of diagComPrimitive.");
			logger.logThrowable(mcde);
			return (AbstractJob.JobStatus.EXCEPTION_CAUGHT);
		}

		// NOTE: For primitives of type 1190 the TransmissionMode attribute is not read when using Siemens.
		if ((VendorSpecific.getServerVendor() != DServerVendor.SIEMENS) || (diagComPrimitiveType != 1190))
		{
			try
			{
				transmissionMode = dbDiagComPrimitive.getTransmissionMode();
			}
			catch (MCDException mcde)
			{
				logger.debug("Error determining transmission mode of diagComPrimitive.");
				logger.logThrowable(mcde);
				return (AbstractJob.JobStatus.EXCEPTION_CAUGHT);
			}

			logger.debug("Transmission mode of diagComPrimitive: " + McdEnumDecoder.decodeMcdTransmissionMode(transmissionMode));
		}

		try
		{
			diagComPrimitiveShortName = dbDiagComPrimitive.getShortName();
		}
		catch (MCDException mcde)
		{
			logger.debug("Error determining SHORT-NAME of diagComPrimitive.");
			logger.logThrowable(mcde);
			return (AbstractJob.JobStatus.EXCEPTION_CAUGHT);
		}

		logger.debug("Name of diagComPrimitive: " + diagComPrimitiveShortName);

		try
		{
			request = pDiagComPrimitive.getRequest();
		}
		catch (MCDException mcde)
		{
			logger.debug("Error getting request of diagComPrimitive.");
			logger.logThrowable(mcde);
			return (AbstractJob.JobStatus.EXCEPTION_CAUGHT);
		}

		// Request parameters are read for all types except 1190; handleResult uses them to check
		// suppression and to compare responses with requests.
		if (diagComPrimitiveType != 1190)
		{
			if (request == null)
			{
				logger.warn("Request is null!");
			}
			else
			{
				try
				{
					requestParameters = request.getRequestParameters();
				}
				catch (MCDException mcde)
				{
					logger.debug("Error getting request parameters from request.");
					logger.logThrowable(mcde);
					return (AbstractJob.JobStatus.EXCEPTION_CAUGHT);
				}
			}
		}

		// For types 1190 and 1198 the request PDU is read, and for 1190 the vendor helper first
		// extracts the hex payload. Its first byte is kept in currentRequestServiceIdentifier.
		if ((diagComPrimitiveType == 1190) || (diagComPrimitiveType == 1198))
		{
			try
			{
				if (request == null)
				{
					logger.warn("Request is null!");
				}
				else
				{
					requestMessage = request.getPDU();
					requestPdu = requestMessage.getBytefield();
					if (diagComPrimitiveType == 1190)
					{
						requestPdu = vendorSpecific.extractHexRequestPdu(requestPdu);
					}
					if (requestPdu.length > 0)
					{
						currentRequestServiceIdentifier = requestPdu[0];
					}

					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0)
					{
						requestPduAsString = Conversions.byteArray2String(requestPdu);
						// The debug log cuts the hex text of long PDUs to its first 59 characters.
						if (requestPduAsString.length() > 59)
						{
							requestPduAsString = requestPduAsString.substring(0, 59) + " ... (truncated for logging)";
						}
						logger.debug("Request PDU of diagComPrimitive: " + requestPduAsString);

						if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0)
						{
							// The bus trace prints the PDU length in hex, right-aligned in three
							// characters: a length of 0x1A prints as "[ 1A]" and 0x5 as "[  5]".
							logger.busTrace(getCurrentJobRuntimeAsString() + " -> [   ".substring(0, 8 - Integer.toHexString(requestPdu.length).length())
									+ Integer.toHexString(requestPdu.length).toUpperCase() + "] " + Conversions.byteArray2String(requestPdu));
						}
					}
				}
			}
			catch (MCDException mcde)
			{
				logger.debug("Error getting request PDU of diagComPrimitive.");
				logger.logThrowable(mcde);
				return (AbstractJob.JobStatus.EXCEPTION_CAUGHT);
			}
		}

		/** Copy the value of maxNumberOfRepetitions because progressing repetitions requires a decrement. */
		repetitions = pMaxNumberOfRepetitions;
		do
		{
			currentJobStatus = AbstractJob.JobStatus.NO_ERROR;

			logger.debug("Executing diagComPrimitive \"" + diagComPrimitiveShortName + "\".");

			try
			{
				// Counted before executing, so a maximum of 1 runs the body once and a maximum of
				// 3 runs it at most three times.
				repetitions--;

				startTime = System.nanoTime();
				result = pDiagComPrimitive.executeSync();
				endTime = System.nanoTime();
				logger.debug("Execution time of diagComPrimitive \"" + diagComPrimitiveShortName + "\": " + (endTime - startTime) / 1e6 + " ms");

			}
			catch (MCDException mcde)
			{
				logger.debug("Error executing diagComPrimitive.");
				logger.logThrowable(mcde);

				currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				// An execution exception ends the loop at once, without any further attempt.
				break;
			}

			logger.debug("Getting errors.");
			try
			{
				errors = pDiagComPrimitive.getErrors();
			}
			catch (MCDException mcde)
			{
				logger.debug("Error getting errors of diagComPrimitive.");
				logger.logThrowable(mcde);

				currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				break;
			}

			if (errors == null)
			{
				/*
				 * getErrors() may return a null object without throwing an exception, so we
				 * have to check for a valid MCDErrors object.
				 */
				logger.error("MCDDiagComPrimitive.getErrors() returned null.");
			}
			else
			{
				logger.debug("Handling errors.");
				// handleErrors turns the primitive's error list into a status; the result is only
				// evaluated further when that status is NO_ERROR.
				currentJobStatus = handleErrors(errors);
			}

			if (currentJobStatus != AbstractJob.JobStatus.NO_ERROR)
			{

			}

			logger.debug("Determining state of diagComPrimitive.");

			try
			{
				diagComPrimitiveState = pDiagComPrimitive.getState();
			}
			catch (MCDException mcde)
			{
				logger.debug("Error determining state of diagComPrimitive.");
				logger.logThrowable(mcde);

				currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				break;
			}

			logger.debug("State of diagComPrimitive: " + McdEnumDecoder.decodeMcdDiagComPrimitiveState(diagComPrimitiveState));

			// 25089 evaluates the result and 25090 cancels the primitive and reports ERROR; any
			// other state is logged and keeps the status from handleErrors.
			switch (diagComPrimitiveState)
			{
				case 25089:
				{
					// All other job stati should be honored:
					if (currentJobStatus == AbstractJob.JobStatus.NO_ERROR)
					{
						/*
						 * Results of primitives of type 1201 and 1202 are not handled here.
						 */
						if ((diagComPrimitiveType != 1201)
								&& (diagComPrimitiveType != 1202))
						{
							currentJobStatus = handleResult(pDiagComPrimitive, diagComPrimitiveType, diagComPrimitiveShortName, request, requestParameters,
									requestPdu, result);
							logger.debug("job status after handleResult(): " + currentJobStatus);

							if ((currentJobStatus == AbstractJob.JobStatus.WRONG_UBATT_DETECTED)
									|| (currentJobStatus == AbstractJob.JobStatus.COMMUNICATION_DISTURBED)
									|| (currentJobStatus == AbstractJob.JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED))
							{
								logger.debug("Cancelling repetitions due to detection of wrong battery voltage or disturbed communication.");
								repetitions = 0;
							}

						} // if
					} // if (currentJobStatus == AbstractJob.JobStatus.NO_ERROR)
					break;
				} // case 25089:

				case 25090:
				{
					try
					{
						pDiagComPrimitive.cancel();
					}
					catch (MCDException mcde)
					{
						logger.debug("Error cancelling diagComPrimitive.");
						logger.logThrowable(mcde);

						currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
						break;
					}
					currentJobStatus = AbstractJob.JobStatus.ERROR;

					break;
				} // case 25090:

				default:
				{
					logger.error("*** UNKNOWN MCDDiagComPrimitiveState ***: " + diagComPrimitiveState);
					break;
				} // case default:
			} // switch (diagComPrimitiveState)
		}
		while ((repetitions > 0) && (currentJobStatus != AbstractJob.JobStatus.NO_ERROR));

		// Removal happens once after the last attempt, so every retry reuses the same primitive.
		if (pRemoveDiagComPrimitive)
		{
			try
			{
				mcdObjectManager.removeManagedDiagComPrimitive(pDiagComPrimitive);
			}
			catch (MCDException mcde)
			{
				logger.debug("Error removing diagComPrimitive from logical link.");
				logger.logThrowable(mcde);
				return (AbstractJob.JobStatus.EXCEPTION_CAUGHT);
			}
		}

		logger.trace("Leaving executeDiagComPrimitiveSync(...).");

		return (currentJobStatus);
	}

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
        	resultHasError = pResult.hasError();
		} catch (MCDException mcde) {
			logger.debug("Error determining if result has an error.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
        
        // in case of a service or a hex service determine if request has
        // parameter to suppress positive response
        if (pDiagComPrimitiveType == 1198 || pDiagComPrimitiveType == 1190) {
            // For services, suppression is read from the request parameters; it decides below
            // whether a missing response is an error.
            isPositiveResponseSuppressed = isPositiveResponseSuppressed(pDiagComPrimitiveType, pRequestParameters);
        }
            
        // handle result with error...
        if (resultHasError) {
        	handleResponses = false;
            logger.debug("Result has error.");
            try {
				error = pResult.getError();
			} catch (Exception e) {
				logger.debug("Error getting error from result.");
				logger.logThrowable(e);
				return JobStatus.EXCEPTION_CAUGHT;
			}
            
            // The first six branches ignore specific error code pairs for services that suppressed
            // their positive response, separately for each combination of PDU API and interface
            // version. handleResponses stays false, so the status remains NO_ERROR.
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
            	// These vendor codes map to COMMUNICATION_DISTURBED, which also stops the retries
            	// in executeDiagComPrimitiveSync.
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
                // These vendor codes map to WRONG_UBATT_DETECTED, which stops the retries as well.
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
                // The codes in this condition count as a lost interface connection. The status
                // stops retries, and when the pre-sequence ends with it, executeJobLogic skips the
                // whole post-sequence.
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
            	// For the three vendor-specific interpretation errors, handleResponses is set back
            	// to true, so the responses are still evaluated below.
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
                // Code 49152 keeps NO_ERROR without evaluating any response.
                if (error.getCode() != 49152) {
                    // The first check in this chain maps PDU API vendor code 5076 to ERROR with a
                    // job info message.
                    if (this.isPduApiUsed && 
                            error.getCode() == 53327 &&
                            error.getVendorCode() == 5076) {
                        currentJobStatus = JobStatus.ERROR;
                        this.setJobInfo("ERROR: No result received from called job!");
                    } else if (VendorSpecific.getServerVendor() == DServerVendor.SOFTING && 
                            error.getCode() != 49192 || 
                            VendorSpecific.getServerVendor() == DServerVendor.DSA && 
                            !(error.getCode() == 53315 && 
                            error.getVendorCode() == 6230)) {
                        // Java binds && tighter than ||, so this holds for the first named vendor
                        // with any code other than 49192, or for the second unless the pair is
                        // 53315 and 6230.
                        currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
                    } else {
                        // evaluate the responses of the result anyway...
                        logger.debug("Result for diagComPrimitive: " + pDiagComPrimitiveShortName);
                        // The remaining cases evaluate the responses inside this error branch.
                        // handleResponses stays false, so they are not evaluated a second time
                        // below.
                        try {
                            resultType = pResult.getType();
                        } catch (MCDException mcde) {
                            logger.debug("Error determining type of result.");
                            logger.logThrowable(mcde);
                            return JobStatus.EXCEPTION_CAUGHT;
                        }
                        logger.debug("Result is of type: " + McdEnumDecoder.decodeMcdResultType(resultType));
                        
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
            
            // Without the PDU API, communication is stopped and restarted after every error except
            // code 49152, reusing the global primitives without removing them.
            // executeDiagComPrimitiveSync skips handleResult for types 1201 and 1202, the codes
            // these primitives were created with.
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
	        
	        // A result of type 1793 holds no responses; it counts as
	        // NO_RESPONSE_FROM_TARGET_LOCATION unless the positive response was suppressed.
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

        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        
        long numberOfResponses = 0;
        MCDResponse response = null;
        
        JobStatus currentStatus = JobStatus.NO_ERROR;
        
        logger.trace("Entering handleResponses(...).");
        
        // get number of responses...
        try {
			// A count of 0 leaves NO_ERROR, so an empty response list is not an error at this
			// level.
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
			this.responseLocationAccessKey = null;
			currentStatus = handleResponse(pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName,
                    pRequest, pRequestParameters, pRequestPdu, response);

			// Do not take over the status in case a response location other than the one
			// expected is returned!
			if (responseLocationAccessKey != null && !responseLocationAccessKey.equals(dbLocationAccessKey) &&
				!responseLocationAccessKey.equals(dbLocationAccessKeyBaseVariant)) {
				logger.debug("dbLocation of response    : " + responseLocationAccessKey);
				logger.debug("dbLocation of BASE-VARIANT: " + dbLocationAccessKeyBaseVariant);
				logger.debug("dbLocation of LOGICAL-LINK: " + dbLocationAccessKey);				
			} else {
				// The status of the last response from the expected location wins, and responses
				// from other locations are only logged. A null key, which remains after an
				// access-key failure in handleResponse, counts as expected.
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
	        	// For other types the location is read from the response itself and kept as its
	        	// access key string.
	        	accessKeyOfResponseLocation = pResponse.getAccessKeyOfLocation();
			} catch (MCDException mcde) {
				logger.debug("Error determining access key of response location.");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
	        // A null access key is reported as ERROR rather than EXCEPTION_CAUGHT, and
	        // responseLocationAccessKey stays null.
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
            responseParameters = pResponse.getResponseParameters();
        } catch (MCDException mcde) {
            logger.error("Error getting response parameters.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        
        // handle the response depending on the type of diagComPrimitive...
        switch (pDiagComPrimitiveType) {
            // Types 1190 and 1198 go to the service handler and 1197 and 1200 to the job handler.
            // 1193, 1201 and 1202 need no evaluation, and any other type is an ERROR.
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
            // For type 1190 the vendor helper extracts the hex response payload before logging and
            // evaluation.
            responseMessage = pResponse.getResponseMessage();
            responsePdu = responseMessage.getBytefield();
            // extract hex response PDU only for hex services!
            if (pDiagComPrimitiveType == 1190) {
                responsePdu = vendorSpecific.extractHexResponsePdu(responsePdu);
            }
            responsePduAsString = Conversions.byteArray2String(responsePdu);
            
            // shorten long responses starting with 0x76 for logging
            if (responsePduAsString.length() > 59 && responsePdu[0] == 118) {
                responsePduAsString = responsePduAsString.substring(0, 59) + " ... (truncated for logging)";
            }
            
            logger.debug("Response PDU: " + responsePduAsString);

            if (this.logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
            	// Same right-aligned hex length format as the request trace, with the arrow
            	// pointing back.
            	logger.busTrace(getCurrentJobRuntimeAsString() + " <- [   ".substring(0, 8 - Integer.toHexString(responsePdu.length).length()) + Integer.toHexString(responsePdu.length).toUpperCase() + "] " + Conversions.byteArray2String(responsePdu));
            }
        } catch (MCDException mcde) {
            logger.debug("Error getting response message.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        
        // evaluate the response's state...
        if (pDiagComPrimitiveType != 1190) {
			// For type 1190 the state is derived from the request and response PDUs by the vendor
			// helper instead of being read from the response.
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
        
        // 26625 is handled as positive and 26626 as negative. A negative response with NRC 0x33 is
        // reported as SECURITY_ACCESS_FAILED, replacing the status from the negative handler.
        switch (responseState) {
            case 26625:
            	logger.debug("Response is positive.");
                // Only type 1198 has response parameters to dispatch on; hex services get a check
                // at PDU level.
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
                // The negative handler fills negativeResponseInformation, which the steps in
                // executeJobLogic read for their NRC checks.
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
        
        if (this.logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
        	logger.busTrace("");
        	// Points the bus trace to the sub-job's own trace file, named by replacing SinglJob_
        	// with MCD3_, so SinglJob_DataSet becomes MCD3_DataSet_*.asc.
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

		// ----------------------------------------------------------------------------------------
	
		@Override
		protected JobStatus handlePositiveJobResponse(MCDJob pJob, String pJobShortName, MCDResponse pResponse, MCDResponseParameters pResponseParameters)
		{
			// Dispatches on the exact SHORT-NAME of the sub-job. Every job executeJobLogic runs
			// has a handler here, and any other name gives ERROR.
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
			
			// A positive response SID has bit 0x40 set, and subtracting 0x40 gives the request
			// SID: 0x50 gives 0x10 and 0xC5 gives 0x85.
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
			
			// A response without database parameters is only logged and returns NO_ERROR, so no
			// request check is made for it.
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
				// The request and response identifiers are compared as text, and a mismatch
				// returns EXCEPTION_CAUGHT in this handler.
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
					// The data record is a table; the vendor helper selects the row whose key
					// equals the identifier.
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
			
			// Only FDS_project_data is handled, and any other identifier read through this service
			// gives ERROR.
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
			JobStatus currentJobStatus = JobStatus.NO_ERROR;
			byte tmpFdsProjectId[] = null;
			String keyType = null;
			
			// ----------------------------------------------------------------------------------------
			logger.trace("Entering handleDataRecordEcuIdentificationFdsProjecData(...).");
			// ----------------------------------------------------------------------------------------

			try
			{
				// The project id bytes are converted to a long and stored in fdsProjectIdEcu,
				// which the signature steps read once this response has been handled.
				tmpFdsProjectId = pResponseParametersDataRecord.getItemByName("Param_FDSProjeID").getValue().getBytefield();
			}
			catch(MCDException mcde)
			{
				logger.error("Error getting FDS project ID (Param_FDSProjeID).");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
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
			// Only the exact texts "development" and "production" are mapped; another text gives
			// ERROR and leaves fdsKeyTypeEcu unchanged.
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
			logger.info("FDS key type: " + fdsKeyTypeEcu);
			
			// ----------------------------------------------------------------------------------------
			logger.trace("Leaving handleDataRecordEcuIdentificationFdsProjecData(...).");
			return currentJobStatus;
		} // protected JobStatus handleDataRecordEcuIdentificationFdsProjecData(MCDResponseParameters pResponseParametersDataRecord)

	   // --------------------------------------------------------------------------------------------
	
		protected JobStatus handlePositiveServiceResponseDiagnosticSessionControl(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte pResponsePdu[])
		{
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
				// A session in the response that differs from the request gives
				// REQUEST_PARAMETER_MISMATCH and leaves the timings unchanged.
				logger.error("diagnosticSessionType of response does NOT match request: " + diagnosticSessionTypeRequest + " / " + diagnosticSessionTypeResponse);
				return JobStatus.REQUEST_PARAMETER_MISMATCH;
			}

			// Extract current session timings...
			try
			{
				// Missing timing parameters are tolerated: the timings stay as they are and
				// NO_ERROR is returned.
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

			// Example: with a saved transmission time of 20 ms, a P2* of 65490 ms is limited to
			// 65480 ms on interfaces without the PDU API.
			if( !(this.isPduApiUsed) && (p2StarCanServer > (65500 - this.savedCanTransmissionTime)) )
			{
				// Limit P2* to the maximum timeout supported by the Softing EIDBSS firmware.
				logger.warn("Provided value of P2*_CAN_Server exceeds maximum timeout supported by Softing EIDBSS firmware (" + (65500 - this.savedCanTransmissionTime) + " ms)...");
				logger.warn("... limiting P2*_CAN_Server to maximum supported value.");
				p2StarCanServer = (int) (65500 - this.savedCanTransmissionTime);
				logger.info("Current value of P2*_CAN_Server is now: " + p2StarCanServer + " ms.");
			}
			
			// Update session timings...
			try
			{
				// The new values go into the job's protocol parameter set. The PDU branch converts
				// them to microseconds, and both branches add the current transmission time.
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
			
			// Reset types are compared as text; more than two PDU bytes only produce a warning.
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
			// How the identifiers are compared depends on the data type: codes 1 and 14 compare
			// text, 11 compares the low 16 bits, and other codes skip the check.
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
						// Casting to short keeps the low 16 bits, so 61860 becomes the same
						// negative short on both sides and still compares equal.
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

	/**
	 * Method to check the record data identifier of a WriteDataByIdentifier response.
	 * 
	 * @param pRequestParameters The request parameters.
	 * @param pResponseParameters The response parameters.
	 * @param pResponsePdu The (service) response PDU.
	 * @return The current {@link JobStatus}.
	 */
	protected JobStatus handlePositiveServiceResponseWriteDataByIdentifierGeneric(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {

		// Initialize local data field:
		JobStatus currentJobStatus = JobStatus.NO_ERROR;

		short recordDataIdentifierRequest = 0;
		short recordDataIdentifierResponse = 0;

		String responseMessageString = null;


		logger.trace("Entering handlePositiveServiceResponseWriteDataByIdentifierGeneric(...).");


		try {
			// Always compares the identifiers numerically as 16-bit values, whatever their data
			// type.
			recordDataIdentifierRequest = (short) pRequestParameters.getItemByName("Param_RecorDataIdent").getValue().getUint32();
		}
		catch (MCDException mcde) {
			logger.error("Error getting record data identifier of request (Param_RecorDataIdent).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			recordDataIdentifierResponse = (short) pResponseParameters.getItemByName("Param_RecorDataIdent").getValue().getUint32();
		}
		catch (MCDException mcde) {
			logger.error("Error getting record data identifier of response (Param_RecorDataIdent).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		if (recordDataIdentifierResponse != recordDataIdentifierRequest) {
			logger.error("recordDataIdentifier of response does NOT match request: 0x" + Integer.toHexString(recordDataIdentifierRequest).toUpperCase() + " / " + Integer.toHexString(recordDataIdentifierResponse).toUpperCase());
			return JobStatus.REQUEST_PARAMETER_MISMATCH;
		}

		if (pResponsePdu.length > 3) {
			responseMessageString = Conversions.byteArray2String(pResponsePdu);
			logger.warn("Unexpected additional response parameters: " + responseMessageString);
		}


		logger.trace("Leaving handlePositiveServiceResponseWriteDataByIdentifierGeneric(...).");

		// Return the current job status:
		return currentJobStatus;

	}

	/**
	 * Method to check the job response of a Security Access job.
	 * 
	 * @param pResponseParameters The response parameters.
	 * @return The current {@link JobStatus}.
	 */
	protected JobStatus handlePositiveJobResponseSecurityAccess(MCDResponseParameters pResponseParameters) {

		// Initialize local data field:
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		String jobCompletionStatusSecurityAccess = null;


		logger.trace("Entering handlePositiveJobResponseSecurityAccess(...).");


		try {
			jobCompletionStatusSecurityAccess = pResponseParameters.getItemByName("OPA_JobComplStatu").getValue().getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting job completion status (OPA_JobComplStatu).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		logger.info("Completion status of security access is: " + jobCompletionStatusSecurityAccess + ".");

		// Both "Job completed successfully" and "Job completed with warnings" count as success;
		// any other completion text becomes SECURITY_ACCESS_FAILED.
		if (jobCompletionStatusSecurityAccess.equals("Job completed successfully") || jobCompletionStatusSecurityAccess.equals("Job completed with warnings")){
			currentJobStatus = JobStatus.NO_ERROR;
		}
		else {
			currentJobStatus = JobStatus.SECURITY_ACCESS_FAILED;
		}


		logger.trace("Leaving handlePositiveJobResponseSecurityAccess(...).");

		// Return the current job status:
		return currentJobStatus;

	}

	/**
	 * Method to check the job response of a Write Fingerprint job.
	 * 
	 * @param pResponseParameters The response parameters.
	 * @return The current {@link JobStatus}.
	 */
	protected JobStatus handlePositiveJobResponseWriteFingerprint(MCDResponseParameters pResponseParameters) {

		// Initialize local data field:
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		String jobCompletionStatusWriteFingerprint = null;


		logger.trace("Entering handlePositiveJobResponseWriteFingerprint(...).");


		try {
			jobCompletionStatusWriteFingerprint = pResponseParameters.getItemByName("OPA_JobComplStatu").getValue().getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting job completion status (OPA_JobComplStatu).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		logger.info("Completion status of writing fingerprint is: " + jobCompletionStatusWriteFingerprint + ".");

		// The same two texts count as success; anything else becomes ERROR_WRITING_FINGERPRINT.
		if (jobCompletionStatusWriteFingerprint.equals("Job completed successfully") || jobCompletionStatusWriteFingerprint.equals("Job completed with warnings")){
			currentJobStatus = JobStatus.NO_ERROR;
		}
		else {
			currentJobStatus = JobStatus.ERROR_WRITING_FINGERPRINT;
		}


		logger.trace("Leaving handlePositiveJobResponseWriteFingerprint(...).");

		// Return the current job status:
		return currentJobStatus;

	}

	/**
	 * Method to check the job response of a Flash job.
	 * 
	 * @param pResponseParameters The response parameters.
	 * @return The current {@link JobStatus}.
	 */
	protected JobStatus handlePositiveJobResponseFlashJobUDS(MCDResponseParameters pResponseParameters) {

		// Initialize local data field:
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		String jobCompletionStatusFlashJob = null;


		logger.trace("Entering handlePositiveJobResponseFlashJobUDS(...).");


		try {
			jobCompletionStatusFlashJob = pResponseParameters.getItemByName("OPA_JobComplStatu").getValue().getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting job completion status (OPA_JobComplStatu).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		logger.info("Completion status of flash job is: " + jobCompletionStatusFlashJob + ".");

		// The same two texts count as success; anything else from the flash job becomes ERROR.
		if (jobCompletionStatusFlashJob.equals("Job completed successfully") || jobCompletionStatusFlashJob.equals("Job completed with warnings")){
			currentJobStatus = JobStatus.NO_ERROR;
		}
		else {
			currentJobStatus = JobStatus.ERROR;
		}


		logger.trace("Leaving handlePositiveJobResponseFlashJobUDS(...).");

		// Return the current job status:
		return currentJobStatus;

	}

	/**
	 * Method to check the job response of a Data Set job.
	 * 
	 * @param pResponseParameters The response parameters.
	 * @return The current {@link JobStatus}.
	 */
	protected JobStatus handlePositiveJobResponseDataSet(MCDResponseParameters pResponseParameters) {

		// Initialize local data field:
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		long resultOfDataSet = 0;


		logger.trace("Entering handlePositiveJobResponseDataSet(...).");


		try {
			resultOfDataSet = pResponseParameters.getItemByName("OPA_Resul").getValue().getUint32();
		}
		catch (MCDException mcde) {
			logger.error("Error getting job result (OPA_Resul).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		logger.info("Result of Data Set is: " + resultOfDataSet + ".");

		// OPA_Resul of 0 means success; any other value becomes ERROR.
		if (resultOfDataSet == 0){
			currentJobStatus = JobStatus.NO_ERROR;
		}
		else {
			currentJobStatus = JobStatus.ERROR;
		}


		logger.trace("Leaving handlePositiveJobResponseDataSet(...).");

		// Return the current job status:
		return currentJobStatus;

	}

	/**
	 * Method to check the job response of a Post Data Set job.
	 * 
	 * @param pResponseParameters The response parameters.
	 * @return The current {@link JobStatus}.
	 */
	protected JobStatus handlePositiveJobResponsePostDataSet(MCDResponseParameters pResponseParameters) {

		// Initialize local data field:
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		long resultOfPostDataSet = 0;


		logger.trace("Entering handlePositiveJobResponsePostDataSet(...).");


		try {
			// The post job reports through OPA_OutParam rather than OPA_Resul; 0 is success.
			resultOfPostDataSet = pResponseParameters.getItemByName("OPA_OutParam").getValue().getUint32();
		}
		catch (MCDException mcde) {
			logger.error("Error getting job result (OPA_OutParam).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		logger.info("Result of Post Data Set is: " + resultOfPostDataSet + ".");

		if (resultOfPostDataSet == 0){
			currentJobStatus = JobStatus.NO_ERROR;
		}
		else {
			currentJobStatus = JobStatus.ERROR;
		}


		logger.trace("Leaving handlePositiveJobResponsePostDataSet(...).");

		// Return the current job status:
		return currentJobStatus;

	}

	/**
	 * Method to check the job response of a Start Communication job.
	 * 
	 * @param pResponseParameters The response parameters.
	 * @return The current {@link JobStatus}.
	 */
	protected JobStatus handlePositiveJobResponseStartCommunication(MCDResponseParameters pResponseParameters) {

		// Initialize local data field:
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		String jobCompletionStatusStartCommunication = null;


		logger.trace("Entering handlePositiveJobResponseStartCommunication(...).");


		try {
			jobCompletionStatusStartCommunication = pResponseParameters.getItemByName("OPA_JobComplStatu").getValue().getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting job completion status (OPA_JobComplStatu).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		logger.info("Completion status of (re)starting communication is: " + jobCompletionStatusStartCommunication + ".");

		// The same two completion texts count as success; anything else becomes ERROR.
		if (jobCompletionStatusStartCommunication.equals("Job completed successfully") || jobCompletionStatusStartCommunication.equals("Job completed with warnings")){
			currentJobStatus = JobStatus.NO_ERROR;
		}
		else {
			currentJobStatus = JobStatus.ERROR;
		}


		logger.trace("Leaving handlePositiveJobResponseStartCommunication(...).");

		// Return the current job status:
		return currentJobStatus;

	}

	/**
	 * Method to check the (positive) response of the communication control service.
	 * 
	 * @param pRequestParameters The request parameters.
	 * @param pResponseParameters The response parameters.
	 * @param pResponsePdu The (service) response PDU.
	 * @return The current {@link JobStatus}.
	 */
	protected JobStatus handlePositiveServiceResponseCommunicationControl(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {

		// Initialize local data field:
		JobStatus currentJobStatus = JobStatus.NO_ERROR;

		String responseMessageString = null;


		logger.trace("Entering handlePositiveServiceResponseCommunicationControl(...).");


		// Only checks for bytes beyond the two-byte positive response; parameters are not
		// compared.
		if (pResponsePdu.length > 2) {
			responseMessageString = Conversions.byteArray2String(pResponsePdu);
			logger.warn("Unexpected additional response parameters: " + responseMessageString);
		}


		logger.trace("Leaving handlePositiveServiceResponseCommunicationControl(...).");

		// Return the current job status:
		return currentJobStatus;

	}

	/**
	 * Method to check the (positive) response for RoutineControl.
	 * 
	 * @param pRequestParameters The request parameters.
	 * @param pResponseParameters The response parameters.
	 * @param pResponsePdu The (service) response PDU.
	 * @return The current {@link JobStatus}.
	 */
	protected JobStatus handlePositiveServiceResponseRoutineControl(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {

		// Initialize local data field:
		JobStatus currentJobStatus = JobStatus.NO_ERROR;

		String routineControlTypeRequest = null;
		String routineControlTypeResponse = null;
		String routineIdentifierRequest = null;


		logger.trace("Entering handlePositiveServiceResponseRoutineControl(...).");


		// Check the routineControlType between request and response:
		try {
			routineControlTypeRequest = pRequestParameters.getItemByName("Param_RoutiContrType").getValue().getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting routine control type of request (Param_RoutiContrType).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			routineControlTypeResponse = pResponseParameters.getItemByName("Param_RoutiContrType").getValue().getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting routine control type of response (Param_RoutiContrType).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		// A control type in the response that differs from the request gives
		// REQUEST_PARAMETER_MISMATCH before the routine is looked at.
		if (!routineControlTypeResponse.equals(routineControlTypeRequest)) {
			logger.error("routineControlType of response does NOT match request: " + routineControlTypeRequest + " / " + routineControlTypeResponse);
			return JobStatus.REQUEST_PARAMETER_MISMATCH;
		}

		// Check routineIdentifier of request:
		try {
			routineIdentifierRequest = pRequestParameters.getItemByName("Param_RoutiIdent").getValue().getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting routine identifier of request (Param_RoutiIdent).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		// Handle response according routineControlType:
		if (routineControlTypeResponse.equals("Start Routine")) {

			// Start responses need no status check for the erase and checksum routines, while the
			// PVD2 routine's status record is checked.
			if (routineIdentifierRequest.equals("Erase VW memory") || routineIdentifierRequest.equals("Calculate checksum")) {
				// No further checks of the start response for these routines.
			} else if (routineIdentifierRequest.equals("Begin_of_writing_of_secured_data_of_protection_of_vehicle_diagnosis")) {
				currentJobStatus = handleRoutineStatusRecordProtectionOfVehicleDiagnosisBeginOfWritingOfSecuredDataOfProtectionOfVehicleDiagnosis(routineIdentifierRequest, pResponseParameters, pResponsePdu);
			} else {
				logger.error("*** UNKNOWN routineIdentifier ***: " + routineIdentifierRequest);
				currentJobStatus = JobStatus.ERROR;
			}

		} else if (routineControlTypeResponse.equals("Request Routine Results")) {

			// Result requests are only evaluated for the erase and checksum routines.
			if (routineIdentifierRequest.equals("Erase VW memory") || routineIdentifierRequest.equals("Calculate checksum")) {
				currentJobStatus = handleRoutineStatusRequestRoutineResultsDataSet(routineIdentifierRequest, pResponseParameters, pResponsePdu);
			} else {
				logger.error("*** UNKNOWN routineIdentifier ***: " + routineIdentifierRequest);
				currentJobStatus = JobStatus.ERROR;
			}

		} else {
			logger.error("*** UNKNOWN routineControlType ***: " + routineControlTypeResponse);
			currentJobStatus = JobStatus.ERROR;
		}


		logger.trace("Leaving handlePositiveServiceResponseRoutineControl(...).");

		// Return the current job status:
		return currentJobStatus;

	}

	/**
	 * Method to check the status record of the Begin of (writing of) secured data of protection of 
	 * vehicle diagnosis routine.
	 * 
	 * @param pRoutineIdentifier The routine identifier of the request parameters (as a string).
	 * @param pResponseParameters The response parameters.
	 * @param pResponsePdu The (service) response PDU.
	 * @return The current {@link JobStatus}.
	 */
	protected JobStatus handleRoutineStatusRecordProtectionOfVehicleDiagnosisBeginOfWritingOfSecuredDataOfProtectionOfVehicleDiagnosis(String pRoutineIdentifier, MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {

		// Initialize local data field:
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		MCDResponseParameter responseParameterRoutineStatusRecord = null;
		MCDResponseParameters responseParametersRoutineStatusRecord = null;
		MCDResponseParameter responseParameterRoutineResult = null;
		MCDResponseParameter responseParameterRoutineStatus = null;
		MCDResponseParameter responseParameterResultOfWritingOfSecuredDara = null;
		MCDValue valueRoutineResult = null;
		MCDValue valueRoutineStatus = null;
		MCDValue valueResultOfWritingOfSecuredDara = null;

		String routineResult = null;
		String routineStatus = null;
		String resultOfWritingOfSecuredDara = null;

		String responseMessageString = null;


		logger.trace("Entering handleRoutineStatusRecordProtectionOfVehicleDiagnosisBeginOfWritingOfSecuredDataOfProtectionOfVehicleDiagnosis(...).");


		try {
			// Three fields of the status record are read one after another; any read failure gives
			// EXCEPTION_CAUGHT.
			responseParameterRoutineStatusRecord = pResponseParameters.getItemByName("Param_RoutiStatuRecor");
		}
		catch (MCDException mcde) {
			logger.error("Error getting response parameter (Param_RoutiStatuRecor).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			responseParametersRoutineStatusRecord = responseParameterRoutineStatusRecord.getParameters();
		}
		catch (MCDException mcde) {
			logger.error("Error getting response parameters of Param_RoutiStatuRecor!");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			responseParameterRoutineResult = responseParametersRoutineStatusRecord.getItemByName("Param_RoutiResul");
		}
		catch (MCDException mcde) {
			logger.error("Error getting response parameter (Param_RoutiResul).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			valueRoutineResult = responseParameterRoutineResult.getValue();
		}
		catch (MCDException mcde) {
			logger.error("Error getting value of Param_RoutiResul!");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			routineResult = valueRoutineResult.getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting routine result (Param_RoutiResul).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		logger.debug("Routine result is: " + routineResult);

		try {
			responseParameterRoutineStatus = responseParametersRoutineStatusRecord.getItemByName("Param_RoutiStatu");
		}
		catch (MCDException mcde) {
			logger.error("Error getting response parameter (Param_RoutiStatu).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			valueRoutineStatus = responseParameterRoutineStatus.getValue();
		}
		catch (MCDException mcde) {
			logger.error("Error getting value of Param_RoutiStatu!");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			routineStatus = valueRoutineStatus.getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting routine status (Param_RoutiStatu).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		logger.debug("Routine status is: " + routineStatus);

		try {
			responseParameterResultOfWritingOfSecuredDara = responseParametersRoutineStatusRecord.getItemByName("Param_ResulOfWritiOfSecurData");
		}
		catch (MCDException mcde) {
			logger.error("Error getting response parameter (Param_ResulOfWritiOfSecurData).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			valueResultOfWritingOfSecuredDara = responseParameterResultOfWritingOfSecuredDara.getValue();
		}
		catch (MCDException mcde) {
			logger.error("Error getting value of Param_ResulOfWritiOfSecurData!");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			resultOfWritingOfSecuredDara = valueResultOfWritingOfSecuredDara.getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting routine result (Param_ResulOfWritiOfSecurData).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		logger.debug("Result of writing of secured data is: " + resultOfWritingOfSecuredDara);

		// All three texts are checked independently, and any mismatch sets ERROR with its own job
		// info message.
		if (!routineResult.equals("Correct Results")) {
			logger.error("The routine could NOT be executed successfully: " + routineResult);
			setJobInfo("ERROR: The routine \"" + pRoutineIdentifier + "\" could NOT be executed successfully: " + routineResult);
			currentJobStatus = JobStatus.ERROR;
		}
		if (!routineStatus.equals("Routine Finished Correctly")) {
			logger.error("The routine did NOT finish correctly: " + routineStatus);
			setJobInfo("ERROR: The routine \"" + pRoutineIdentifier + "\" did NOT finish correctly: " + routineStatus);
			currentJobStatus = JobStatus.ERROR;
		}
		if (!resultOfWritingOfSecuredDara.equals("Begin_of_writing_of_secured_data_successful")) {
			logger.error("Begin of writing of secured data was NOT successful: " + resultOfWritingOfSecuredDara);
			setJobInfo("ERROR: Begin of writing of secured data was NOT successful: " + resultOfWritingOfSecuredDara);
			currentJobStatus = JobStatus.ERROR;
		}

		// Check for unexpected additional response parameters:
		if (pResponsePdu.length > 6) {
			responseMessageString = Conversions.byteArray2String(pResponsePdu);
			logger.warn("Unexpected additional response parameters: " + responseMessageString);
		}


		logger.trace("Leaving handleRoutineStatusRecordProtectionOfVehicleDiagnosisBeginOfWritingOfSecuredDataOfProtectionOfVehicleDiagnosis(...).");

		// Return the current job status:
		return currentJobStatus;

	}

	/**
	 * Evaluate the routine results of a given routine.
	 *
	 * @param pRoutineIdentifier The given routine.
	 * @param pResponseParameters The response parameters.
	 * @param pResponsePdu The response PDU.
	 * @return {@link AbstractJob.JobStatus#ERASE_ERROR}, {@link AbstractJob.JobStatus#CHECKSUM_ERROR} or
	 *         {@link AbstractJob.JobStatus#ERROR} if the result is not
	 *         "CorrectResults-EraseVWMemory/CalculateChecksum".
	 * @throws NullPointerException (RuntimeException)
	 */
	protected AbstractJob.JobStatus handleRoutineStatusRequestRoutineResultsDataSet(final String pRoutineIdentifier, final MCDResponseParameters pResponseParameters, final byte[] pResponsePdu) {
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		MCDResponseParameter responseParameterRoutineStatusRecord = null;
		MCDResponseParameters responseParametersRoutineStatusRecord = null;
		MCDResponseParameter responseParameterRoutineResult = null;
		MCDValue valueRoutineResult = null;
		String routineResult = null;
		String responseMessageString = null;
		logger.trace("Entering handleRoutineStatusRequestRoutineResultsDataSet(...).");
		// A PDU of 4 to 6 bytes is taken as success without reading the status record. From 7
		// bytes on, and below 4, Param_RoutiResul is read.
		if ((pResponsePdu.length >= 4) && (pResponsePdu.length < 7)) {
			logger
					.warn("Response PDU is too short! Assuming CorrectResults-EraseVWMemory/CalculateChecksum.");
			routineResult = "CorrectResults-EraseVWMemory/CalculateChecksum";
		} else {
			// Get routine status record
			try {
				responseParameterRoutineStatusRecord = pResponseParameters.getItemByName("Param_RoutiStatuRecor");
			} catch (final MCDException mcde) {
				logger.error("Error getting response parameter (Param_RoutiStatuRecor).");
				logger.logThrowable(mcde);
				return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			}
			// Get parameters
			try {
				responseParametersRoutineStatusRecord = responseParameterRoutineStatusRecord.getParameters();
			} catch (final MCDException mcde) {
				logger.error("Error getting response parameters of Param_RoutiStatuRecor!");
				logger.logThrowable(mcde);
				return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			}
			// Get routine result
			try {
				responseParameterRoutineResult = responseParametersRoutineStatusRecord.getItemByName("Param_RoutiResul");
			} catch (final MCDException mcde) {
				logger.error("Error getting response parameter (Param_RoutiResul).");
				logger.logThrowable(mcde);
				return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			}
			// Get parameter value
			try {
				valueRoutineResult = responseParameterRoutineResult.getValue();
			} catch (final MCDException mcde) {
				logger.error("Error getting value of Param_RoutiResul!");
				logger.logThrowable(mcde);
				return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			}
			// Get routine result
			try {
				routineResult = valueRoutineResult.getValueAsString();
			} catch (final MCDException mcde) {
				logger.error("Error getting routine result (Param_RoutiResul).");
				logger.logThrowable(mcde);
				return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			}
			logger.debug("Routine result is: " + routineResult);
		}
		// Any other result text maps to ERASE_ERROR or CHECKSUM_ERROR depending on the routine.
		if (!routineResult.equals("CorrectResults-EraseVWMemory/CalculateChecksum")) {
			logger.error("The routine could NOT be executed successfully: " + routineResult);
			if (pRoutineIdentifier.equals("Erase VW memory")) {
				currentJobStatus = AbstractJob.JobStatus.ERASE_ERROR;
			} else if (pRoutineIdentifier.equals("Calculate checksum")) {
				currentJobStatus = AbstractJob.JobStatus.CHECKSUM_ERROR;
			} else {
				logger.error("*** UNKNOWN routineIdentifier ***: " + pRoutineIdentifier);
				currentJobStatus = AbstractJob.JobStatus.ERROR;
			}
		}
		// More than seven bytes are only reported as unexpected extra data.
		if (pResponsePdu.length > 7) {
			responseMessageString = Conversions.byteArray2String(pResponsePdu);
			logger.warn("Unexpected additional response parameters: " + responseMessageString);
		}
		logger.trace("Leaving handleRoutineStatusRequestRoutineResultsDataSet(...).");
		return currentJobStatus;
	}

	/**
	 * Default handler for the positive response of ControlDTCSetting;
	 * unexpected additional response parameters are logged at warning level.
	 *
	 * @param pRequestParameters The request parameters.
	 * @param pResponseParameters The response parameters.
	 * @param pResponsePdu The response PDU.
	 * @return {@link AbstractJob.JobStatus#NO_ERROR}.
	 * @throws NullPointerException (RuntimeException)
	 */
	protected AbstractJob.JobStatus handlePositiveServiceResponseControlDTCSetting(final MCDRequestParameters pRequestParameters, final MCDResponseParameters pResponseParameters, final byte[] pResponsePdu) {
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		String responseMessageString = null;
		logger.trace("Entering handlePositiveServiceResponseControlDTCSetting(...).");
		if (pResponsePdu.length > 2) {
			responseMessageString = Conversions.byteArray2String(pResponsePdu);
			logger.warn("Unexpected additional response parameters: " + responseMessageString);
		}
		logger.trace("Leaving handlePositiveServiceResponseControlDTCSetting(...).");
		return currentJobStatus;
	}

	/**
	 * Get the value of a specified protocol parameter (UNICODE2STRING) from the protocol parameter set.
	 *
	 * @param pProtocolParameterSet The protocol parameter set.
	 * @param pComParamName The name of the protocol parameter as specified in the protocol ODX.
	 * @return The value of the parameter.
	 * @throws MCDException
	 * @throws NullPointerException (RuntimeException)
	 */
	protected String getProtocolParameterString(final MCDProtocolParameterSet pProtocolParameterSet, final String pComParamName) throws MCDException {
		MCDValue mcdValue = null;
		String value = null;
		logger.trace("Entering getProtocolParameterString(...).");
		// Get the MCDValue of the protocol parameter
		try {
			// getProtocolParameterValue refreshes this one COMPARAM from the interface first, so
			// the text returned is current.
			mcdValue = getProtocolParameterValue(pProtocolParameterSet, pComParamName);
		} catch (final MCDException mcde) {
			logger.debug("Error getting MCDValue of protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}
		// Get the UNICODE2STRING value of the protocol parameter
		try {
			value = mcdValue.getValueAsString();
		} catch (final MCDException mcde) {
			logger.debug("Error getting UNICODE2STRING value of protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}
		logger.trace("Leaving getProtocolParameterString(...).");
		return value;
	}

	/**
	 * Get the value of a specified protocol parameter (A_UINT32) from the protocol parameter set.
	 *
	 * @param pProtocolParameterSet The protocol parameter set.
	 * @param pComParamName The name of the protocol parameter as specified in the protocol ODX.
	 * @return The value of the parameter.
	 * @throws MCDException
	 * @throws NullPointerException (RuntimeException)
	 */
	protected long getProtocolParameterUint32(final MCDProtocolParameterSet pProtocolParameterSet, final String pComParamName) throws MCDException {
		MCDValue mcdValue = null;
		long value = -1;
		logger.trace("Entering getProtocolParameterUint32(...).");
		// Get the MCDValue of the protocol parameter
		try {
			// Same refresh as the text variant, read as an unsigned 32-bit value.
			mcdValue = getProtocolParameterValue(pProtocolParameterSet, pComParamName);
		} catch (final MCDException mcde) {
			logger.debug("Error getting MCDValue of protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}
		// Get the UINT32 value of the protocol parameter
		try {
			value = mcdValue.getUint32();
		} catch (final MCDException mcde) {
			logger.debug("Error getting UINT32 value of protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}
		logger.trace("Leaving getProtocolParameterUint32(...).");
		return value;
	}

	/**
	 * Get the value of a specified protocol parameter.
	 *
	 * @param pProtocolParameterSet The protocol parameter set.
	 * @param pComParamName The name of the protocol parameter as specified in the protocol ODX.
	 * @return The value of the parameter as MCDValue.
	 * @throws MCDException
	 * @throws NullPointerException (RuntimeException)
	 */
	protected MCDValue getProtocolParameterValue(final MCDProtocolParameterSet pProtocolParameterSet, final String pComParamName) throws MCDException {
		MCDValue comParamValue = null;
		MCDRequestParameter comParam = null;
		logger.trace("Entering getProtocolParameterValue(...).");
		try {
			// Each read first fetches this single COMPARAM from the interface, not the whole set.
			pProtocolParameterSet.fetchValueFromInterface(pComParamName);
		} catch (final MCDException mcde) {
			logger
					.debug("Error fetching protocol parameter with SHORT-NAME \"" + pComParamName + "\" from interface.");
			throw mcde;
		}
		try {
			comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
		} catch (final MCDException mcde) {
			logger.debug("Error getting protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}
		try {
			comParamValue = comParam.getValue();
		} catch (final MCDException mcde) {
			logger.debug("Error getting MCDValue of protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}
		logger.trace("Leaving getProtocolParameterValue(...).");
		return comParamValue;
	}

	/**
	 * Set the value of a specified protocol parameter.
	 *
	 * @param pProtocolParameterSet The protocol parameter set.
	 * @param pComParamName The name of the protocol parameter as specified in the protocol ODX.
	 * @param pValue The new value of the parameter.
	 * @return null.
	 * @throws MCDException
	 * @throws NullPointerException (RuntimeException)
	 */
	protected MCDResult setProtocolParameterValue(final MCDProtocolParameterSet pProtocolParameterSet, final String pComParamName, final String pValue) throws MCDException {
		MCDRequestParameter comParam = null;
		MCDValue comParamValue = null;
		MCDResult result = null;
		String currentValue = null;
		logger.trace("Entering setProtocolParameterValue(...).");
		try {
			// The current interface value is fetched first and only used for the debug log of old
			// and new value.
			pProtocolParameterSet.fetchValueFromInterface(pComParamName);
		} catch (final MCDException mcde) {
			logger
					.error("Error fetching protocol parameter with SHORT-NAME \"" + pComParamName + "\" from interface!");
			logger.logThrowable(mcde);
			throw mcde;
		}
		try {
			comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
		} catch (final MCDException mcde) {
			logger.error("Error getting protocol parameter \"" + pComParamName + "\".");
			logger.logThrowable(mcde);
			throw mcde;
		}
		try {
			comParamValue = comParam.getValue();
		} catch (final MCDException mcde) {
			logger.error("Error getting value for protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}
		try {
			currentValue = comParamValue.getValueAsString();
		} catch (final MCDException mcde) {
			logger.error("Error getting current value of protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}
		logger.debug("Setting value of protocol parameter \"" + pComParamName + "\" from " + currentValue + " to " + pValue + ".");
		try {
			comParamValue.setValueAsString(pValue);
			comParam.setValue(comParamValue);
		} catch (final MCDException mcde) {
			logger.error("Error setting value of protocol parameter \"" + pComParamName + "\" to " + pValue + ".");
			throw mcde;
		}
		// Update the protocol parameters
		updateProtocolParameters(pProtocolParameterSet);
		// Check value
		if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
			// At debug level the value is fetched again and read back through the
			// protocolParameters field.
			try {
				pProtocolParameterSet.fetchValueFromInterface(pComParamName);
			} catch (final MCDException mcde) {
				logger.error("Error fetching new protocol parameter value of \"" + pComParamName + "\" from interface!");
				throw mcde;
			}
			try {
				logger.debug("New value of \"" + pComParamName + "\" is " + protocolParameters.getItemByName(pComParamName).getValue().getValueAsString());
			} catch (final MCDException mcde) {
				logger.error("Error getting new value of \"" + pComParamName + "\".");
				throw mcde;
			}
		}
		// updateProtocolParameters has already executed the set at this point, so the change took
		// effect unless a failure was logged there.
		logger.trace("Leaving setProtocolParameterValue(...).");
		// result is never assigned, so null is returned.
		return result;
	}

	/**
	 * Set the value of a specified protocol parameter.
	 *
	 * @param pProtocolParameterSet The protocol parameter set.
	 * @param pComParamName The name of the protocol parameter as specified in the protocol ODX.
	 * @param pValue The new value of the parameter.
	 * @return null.
	 * @throws MCDException
	 * @throws NullPointerException (RuntimeException)
	 */
	protected MCDResult setProtocolParameterValue(final MCDProtocolParameterSet pProtocolParameterSet, final String pComParamName, final long pValue) throws MCDException {
		MCDRequestParameter comParam = null;
		MCDValue comParamValue = null;
		MCDResult result = null;
		long currentValue = -1;
		logger.trace("Entering setProtocolParameterValue(...).");
		try {
			pProtocolParameterSet.fetchValueFromInterface(pComParamName);
		} catch (final MCDException mcde) {
			logger.error("Error fetching protocol parameter values from interface.");
			throw mcde;
		}
		try {
			comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
		} catch (final MCDException mcde) {
			logger.error("Error getting protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}
		try {
			comParamValue = comParam.getValue();
		} catch (final MCDException mcde) {
			logger.error("Error getting value for protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}
		try {
			currentValue = comParamValue.getUint32();
		} catch (final MCDException mcde) {
			logger.error("Error getting current value of protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}
		logger.debug("Setting value of protocol parameter \"" + pComParamName + "\" from " + currentValue + " to " + pValue + ".");
		try {
			// Same steps as the text overload, writing an unsigned 32-bit value and without the
			// debug read-back.
			comParamValue.setUint32(pValue);
			comParam.setValue(comParamValue);
		} catch (final MCDException mcde) {
			logger.error("Error setting value of protocol parameter \"" + pComParamName + "\" to " + pValue + ".");
			throw mcde;
		}
		// Update the protocol parameters
		updateProtocolParameters(pProtocolParameterSet);
		logger.trace("Leaving setProtocolParameterValue(...).");
		return result;
	}

	/**
	 * Check if the required DIAG-COMMs are available.
	 * Every needed DIAG-COMM has to be present as data primitive,
	 * otherwise the job status is set to {@link AbstractJob.JobStatus#ERROR}.
	 *
	 * @param pRequiredDiagComms An array containing the SHORT-NAMEs of the required DIAG-COMMs.
	 * @return The job status as it was on entry, {@link AbstractJob.JobStatus#ERROR} if a DIAG-COMM is
	 *         missing, or {@link AbstractJob.JobStatus#EXCEPTION_CAUGHT} if the data primitives could
	 *         not be read.
	 */
	protected AbstractJob.JobStatus checkRequiredDiagComms(final String[] pRequiredDiagComms) {
		// The status is captured on entry and returned unchanged, unless reading the primitives
		// fails or a DIAG-COMM is missing.
		AbstractJob.JobStatus currentJobStatus = jobStatus;
		MCDDbDataPrimitives dbDataPrimitives = null;
		long dbDataPrimitiveCount = 0;
		MCDDbDataPrimitive dbDataPrimitive = null;
		String dbDataPrimitiveShortName = null;
		boolean isDiagCommAvailable = false;
		try {
			dbDataPrimitives = dbLocationOfLogicalLink.getDbDataPrimitives();
		} catch (final MCDException mcde) {
			logger.error("Error getting available data primitives for database location \"" + dbLocationAccessKey + "\".");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			dbDataPrimitiveCount = dbDataPrimitives.getCount();
		} catch (final MCDException mcde) {
			logger.error("Error determining number of available data primitives for database location \"" + dbLocationAccessKey + "\".");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}
		// Each required name is compared with every data primitive of the logical link's location.
		// A missing name is logged as fatal and checking continues, so all missing names appear in
		// one run.
		for (int i = 0; i < pRequiredDiagComms.length; i++) {
			logMessage = "Checking availability of DIAG-COMM \"" + pRequiredDiagComms[i] + "\"... ";
			isDiagCommAvailable = false;
			for (long j = 0; j < dbDataPrimitiveCount; j++) {
				try {
					dbDataPrimitive = dbDataPrimitives.getItemByIndex(j);
				} catch (final MCDException mcde) {
					logger.error("Error getting data primitive with index " + j + " for database location \"" + dbLocationAccessKey + "\".");
					logger.logThrowable(mcde);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				try {
					dbDataPrimitiveShortName = dbDataPrimitive.getShortName();
				} catch (final MCDException mcde) {
					logger.error("Error getting SHORT-NAME of data primitive with index " + j + " for database location \"" + dbLocationAccessKey + "\".");
					logger.logThrowable(mcde);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				if (dbDataPrimitiveShortName.equals(pRequiredDiagComms[i])) {
					isDiagCommAvailable = true;
					logMessage += "OK.";
					logger.debug(logMessage);
				}
			}
			if (!isDiagCommAvailable) {
				logMessage += "*** MISSING ***.";
				logger.fatal(logMessage);
				jobStatus = AbstractJob.JobStatus.ERROR;
				currentJobStatus = AbstractJob.JobStatus.ERROR;
			}
		}
		return currentJobStatus;
	}

	/**
	 * Get the value information of an MCDParameter.
	 *
	 * @param pParameter The MCDParameter to get the value from.
	 * @return The actual MCDValue.
	 * @throws MCDException
	 * @throws NullPointerException (RuntimeException)
	 */
	private MCDValue getParameterValue(final MCDParameter pParameter) throws MCDException, NullPointerException {
		String shortName = null;
		MCDValue value = null;
		logger.trace("Entering getParameterValue(...).");
		// The SHORT-NAME is read only at debug level, for the log messages; a failure there is
		// logged and the value is still read.
		if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
			try {
				shortName = pParameter.getShortName();
			} catch (final MCDException mcde) {
				logger.debug("Error getting SHORT-NAME of parameter.");
				logger.logThrowable(mcde);
			}
			logger.debug("Getting value of parameter: " + shortName);
		}
		try {
			value = pParameter.getValue();
		} catch (final MCDException mcde) {
			if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
				logger.error("Error getting value of parameter \"" + shortName + "\".");
			} else {
				logger.error("Error getting value of parameter.");
			}
			throw mcde;
		}
		if (value == null) {
			logger.error("MCDParameter.getValue() returned null!");
			throw new NullPointerException("MCDParameter.getValue() returned null!");
		}
		logger.trace("Leaving getParameterValue(...).");
		return value;
	}

	/**
	 * Get the A_UINT32 value information of an MCDParameter.
	 *
	 * @param pParameter The MCDParameter to get the value from.
	 * @return The actual A_UINT32 value.
	 * @throws MCDException
	 * @throws NullPointerException (RuntimeException)
	 */
	protected long getParameterValueUint32(final MCDParameter pParameter) throws MCDException, NullPointerException {
		MCDValue mcdValue = null;
		long value = 0;
		logger.trace("Entering getParameterValueUint32(...).");
		// Get the MCDValue information of the MCDParameter
		mcdValue = getParameterValue(pParameter);
		// Get the A_UINT32 value
		try {
			value = mcdValue.getUint32();
		} catch (final MCDException mcde) {
			logger.error("Error getting A_UINT32 value from MCDValue.");
			throw mcde;
		}
		logger.trace("Leaving getParameterValueUint32(...).");
		return value;
	}

	/**
	 * Get the A_UINT32 value information of an MCDParameter and convert it to an 'int'.
	 *
	 * @param pParameter The MCDParameter to get the value from.
	 * @return The actual A_UINT32 value converted to an 'int'.
	 * @throws IllegalArgumentException
	 * @throws MCDException
	 * @throws NullPointerException (RuntimeException)
	 */
	protected int getParameterValueUint32AsInteger(final MCDParameter pParameter) throws IllegalArgumentException, MCDException, NullPointerException {
		long longValue = 0;
		int value = 0;
		logger.trace("Entering getParameterValueUint32AsInteger(...).");
		// Get the A_UINT32 value information of the MCDParameter
		longValue = getParameterValueUint32(pParameter);
		// Example: 2147483648 exceeds Integer.MAX_VALUE and throws, while values up to 2147483647
		// are cast unchanged.
		if (longValue > Integer.MAX_VALUE) {
			throw new IllegalArgumentException("The value " + longValue + " exceeds the maximum 'int' value of " + Integer.MAX_VALUE + "!");
		}
		value = (int) longValue;
		logger.trace("Leaving getParameterValueUint32AsInteger(...).");
		return value;
	}

	/**
	 * Get the A_UINT32 value information of an MCDParameter and convert it to a 'short'.
	 *
	 * @param pParameter The MCDParameter to get the value from.
	 * @return The actual A_UINT32 value converted to a 'short'.
	 * @throws IllegalArgumentException
	 * @throws MCDException
	 * @throws NullPointerException (RuntimeException)
	 */
	protected short getParameterValueUint32AsShort(final MCDParameter pParameter) throws IllegalArgumentException, MCDException, NullPointerException {
		long longValue = 0;
		short value = 0;
		logger.trace("Entering getParameterValueUint32AsShort(...).");
		// Get the A_UINT32 value information of the MCDParameter
		longValue = getParameterValueUint32(pParameter);
		if (longValue > Short.MAX_VALUE) {
			throw new IllegalArgumentException("The value " + longValue + " exceeds the maximum 'short' value of " + Short.MAX_VALUE + "!");
		}
		value = (short) longValue;
		logger.trace("Leaving getParameterValueUint32AsShort(...).");
		return value;
	}

	/**
	 * Get the A_UINT32 value information of an MCDParameter and convert it to a 'byte'.
	 *
	 * @param pParameter The MCDParameter to get the value from.
	 * @return The actual A_UINT32 value converted to a 'byte'.
	 * @throws IllegalArgumentException
	 * @throws MCDException
	 * @throws NullPointerException (RuntimeException)
	 */
	protected byte getParameterValueUint32AsByte(final MCDParameter pParameter) throws IllegalArgumentException, MCDException, NullPointerException {
		long longValue = 0;
		byte value = 0;
		logger.trace("Entering getParameterValueUint32AsByte(...).");
		// Get the A_UINT32 value information of the MCDParameter
		longValue = getParameterValueUint32(pParameter);
		// Values from 128 on throw, so the result is always between 0 and 127.
		if (longValue > Byte.MAX_VALUE) {
			throw new IllegalArgumentException("The value " + longValue + " exceeds the maximum 'byte' value of " + Byte.MAX_VALUE + "!");
		}
		value = (byte) longValue;
		logger.trace("Leaving getParameterValueUint32AsByte(...).");
		return value;
	}

	/**
	 * Get the A_UNICODE2STRING value information of an MCDParameter.
	 *
	 * @param pParameter The MCDParameter to get the value from.
	 * @return The actual A_UNICODE2STRING value.
	 * @throws MCDException
	 * @throws NullPointerException (RuntimeException)
	 */
	protected String getParameterValueAsString(final MCDParameter pParameter) throws MCDException, NullPointerException {
		MCDValue mcdValue = null;
		String value = null;
		logger.trace("Entering getParameterValueAsString(...).");
		// Get the MCDValue information of the MCDParameter
		mcdValue = getParameterValue(pParameter);
		// Get the A_UNICODE2STRING value
		try {
			value = mcdValue.getValueAsString();
		} catch (final MCDException mcde) {
			logger.error("Error getting A_UNICODE2STRING value from MCDValue.");
			throw mcde;
		}
		if (value == null) {
			logger.error("MCDValue.getValueAsString() returned null!");
			throw new NullPointerException("MCDValue.getValueAsString() returned null!");
		}
		logger.trace("Leaving getParameterValueAsString(...).");
		return value;
	}

	/**
	 * Inner class to keep track of the current JobStep
	 */
	public static final class JobStep implements Comparable<JobStep> {

		/**
		 * Declaration order fixes each step's ordinal, from 0 for READ_XMLMSG to 26 for DONE.
		 * executeJobLogic relies on it: the first loop runs while the step is before POST_DATA_SET
		 * and the post loop while it is before DONE. A new step must be declared in its place in
		 * this order and listed in values.
		 */
		public final static JobStep READ_XMLMSG = new JobStep("READ_XMLMSG");
		public final static JobStep DETERMINE_AVAILABLE_DIAGNOSTIC_SESSIONS = new JobStep("DETERMINE_AVAILABLE_DIAGNOSTIC_SESSIONS");
		public final static JobStep PREPARE_SUB_JOBS = new JobStep("PREPARE_SUB_JOBS");
		public final static JobStep CHECK_FOR_MIXED_INTERNAL_AND_EXTERNAL_SIGNATURES = new JobStep("CHECK_FOR_MIXED_INTERNAL_AND_EXTERNAL_SIGNATURES");
		public final static JobStep READ_FDS_PROJECT_ID = new JobStep("READ_FDS_PROJECT_ID");
		public final static JobStep READ_EXTERNAL_SIGNATURES = new JobStep("READ_EXTERNAL_SIGNATURES");
		public final static JobStep CHECK_AVAILIBILITY_OF_EXTERNAL_SIGNATURES = new JobStep("CHECK_AVAILIBILITY_OF_EXTERNAL_SIGNATURES");
		public final static JobStep DETERMINE_LENGTH_OF_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION = new JobStep("DETERMINE_LENGTH_OF_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION");
		public final static JobStep PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY = new JobStep("PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY");
		public final static JobStep PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY = new JobStep("PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY");
		public final static JobStep PREPROGRAMMING_SWITCH_TO_END_OF_LINE_SESSION_PHYSICALLY = new JobStep("PREPROGRAMMING_SWITCH_TO_END_OF_LINE_SESSION_PHYSICALLY");
		public final static JobStep PREPROGRAMMING_CONTROL_DTC_SETTING_OFF = new JobStep("PREPROGRAMMING_CONTROL_DTC_SETTING_OFF");
		public final static JobStep PREPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX = new JobStep("PREPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX");
		public final static JobStep SECURITY_ACCESS = new JobStep("SECURITY_ACCESS");
		public final static JobStep WRITE_FINGERPRINT = new JobStep("WRITE_FINGERPRINT");
		public final static JobStep WRITE_VW_DATA_SET_NUMBER_OR_ECU_DATA_CONTAINER_NUMBER = new JobStep("WRITE_VW_DATA_SET_NUMBER_OR_ECU_DATA_CONTAINER_NUMBER");
		public final static JobStep WRITE_VW_DATA_SET_VERSION_NUMBER = new JobStep("WRITE_VW_DATA_SET_VERSION_NUMBER");
		public final static JobStep START_ROUTINE_ERASE_VW_MEMORY = new JobStep("START_ROUTINE_ERASE_VW_MEMORY");
		public final static JobStep REQUEST_ROUTINE_RESULTS_ERASE_VW_MEMORY = new JobStep("REQUEST_ROUTINE_RESULTS_ERASE_VW_MEMORY");
		public final static JobStep WRITE_APPLICATION_DATA_SETS = new JobStep("WRITE_APPLICATION_DATA_SETS");
		public final static JobStep WRITE_BOOTLOADER_DATA_SETS = new JobStep("WRITE_BOOTLOADER_DATA_SETS");
		public final static JobStep POST_DATA_SET = new JobStep("POST_DATA_SET");
		public final static JobStep ECU_RESET = new JobStep("ECU_RESET");
		public final static JobStep SLEEP_ECU_SOFTWARE_RESET_DURATION = new JobStep("SLEEP_ECU_SOFTWARE_RESET_DURATION");
		public final static JobStep POSTPROGRAMMING_START_COMMUNICATION = new JobStep("POSTPROGRAMMING_START_COMMUNICATION");
		public final static JobStep RESTORE_PROTOCOL_PARAMETERS = new JobStep("RESTORE_PROTOCOL_PARAMETERS");
		public final static JobStep DONE = new JobStep("DONE");
		/**
		 * Declared after the constants, so its initializer runs after they have taken ordinals 0
		 * to 26 and only resets the counter; the ordinals are unaffected.
		 */
		private static int nextOrdinal = 0;

		/*
		 * All values in an array.
		 */
		final static JobStep[] values = {READ_XMLMSG, DETERMINE_AVAILABLE_DIAGNOSTIC_SESSIONS, PREPARE_SUB_JOBS,
			CHECK_FOR_MIXED_INTERNAL_AND_EXTERNAL_SIGNATURES , READ_FDS_PROJECT_ID, READ_EXTERNAL_SIGNATURES, CHECK_AVAILIBILITY_OF_EXTERNAL_SIGNATURES,
			DETERMINE_LENGTH_OF_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION,
			PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY, 
			PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY,
			PREPROGRAMMING_SWITCH_TO_END_OF_LINE_SESSION_PHYSICALLY, PREPROGRAMMING_CONTROL_DTC_SETTING_OFF, PREPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX,
			SECURITY_ACCESS, WRITE_FINGERPRINT,	WRITE_VW_DATA_SET_NUMBER_OR_ECU_DATA_CONTAINER_NUMBER, WRITE_VW_DATA_SET_VERSION_NUMBER,
			START_ROUTINE_ERASE_VW_MEMORY, REQUEST_ROUTINE_RESULTS_ERASE_VW_MEMORY,
			WRITE_APPLICATION_DATA_SETS, WRITE_BOOTLOADER_DATA_SETS, POST_DATA_SET, ECU_RESET,
			SLEEP_ECU_SOFTWARE_RESET_DURATION, POSTPROGRAMMING_START_COMMUNICATION, RESTORE_PROTOCOL_PARAMETERS, DONE};
		
		
		/**
		 * Read-only list view of values in ordinal order, used by valueOf.
		 */
		public final static List<JobStep> VALUES = Collections.unmodifiableList(Arrays.asList(values));

		/**
		 * Taken from the shared counter during construction, which only happens while the class is
		 * initialized.
		 */
		private final int ordinal = nextOrdinal++;
		private final String name;


		/**
		 * Default contructor.
		 * @param pName the name of the job step for printout
		 */
		private JobStep(String pName) {
			this.name = pName;
		}

		/**
		 * @param pName The name of the JobStep
		 * @return The matching JobStep object
		 */
		public static final JobStep valueOf(String pName) throws IllegalArgumentException
		{
			// Linear search by name; the first step whose name equals pName is returned, otherwise
			// IllegalArgumentException is thrown.
			JobStep jobStep = null;
			Iterator<JobStep> jobStepIterator = VALUES.iterator();

			while(jobStepIterator.hasNext())
			{
				jobStep = (JobStep)jobStepIterator.next();

				if(pName.equals(jobStep.toString()))
				{
					return jobStep;
				}
			}

			throw new IllegalArgumentException("Cannot parse '" + pName + "' into an element of JobStep!");
		}
	  
		/**
		 * Compares this object to the specified object for order. Returns a
		 * negative integer, zero, or a positive integer as this object is less
		 * than, equal to, or greater than the specified object.
		 * 
		 * @param pJobStep The object to be compared. Needs to be of type JobStep.
		 * @return A negative integer, zero, or a positive integer as this object 
		 *         is less than, equal to, or greater than the specified object.
		 */
		public final int compareTo(JobStep pJobStep) {
			// Difference of ordinals: ECU_RESET (22) compared with POST_DATA_SET (21) gives 1.
			return ordinal - pJobStep.ordinal;
		}

		/**
		 * @return the ordinal of the current object as integer to compare to.
		 */
		public final int intValue() {
			return ordinal;
		}

		/**
		 * Returns a String representation of this JobStep.
		 * @return A String containing the name.
		 */
		public final String toString() {
			return name;
		}
	}
	
	
	/**
	 * Reads the XMLMSG and determines the target ECU and its data sets.
	 * @param pFileName (not null!)
	 */
	protected JobStatus readXmlMsg(String pFileName) {
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		Service42ResponseParser service42ResponseParser = null;
		boolean xmlReadSuccessfully = false;
		Service42Response service42Response = null;
		Vector<TargetEcu> targetEcus = null;

		logger.trace("Entering readXmlMsg(...).");
		
		service42ResponseParser = new Service42ResponseParserImpl(logger, vendorSpecific, dbLocationOfLogicalLink, expectedDiagnosticAddress);

		// try to parse
		try {
			// An exception from the parser or a false return are both reported as
			// EXCEPTION_CAUGHT.
			xmlReadSuccessfully = service42ResponseParser.readXML(pFileName);
		}
		catch(Exception exception) {
			logger.error("Error reading XMLMSG.");
			return JobStatus.EXCEPTION_CAUGHT;
		}
		
		if(!xmlReadSuccessfully) {
			logger.error("Error reading XMLMSG.");
			return JobStatus.EXCEPTION_CAUGHT;
		}
		
		// get the single service 42 response
		service42Response = service42ResponseParser.getService42Response();
		
		// An address of 0 means any address. One target ECU is taken, none is an error, and
		// several are an error only if their distinct addresses differ.
		if(expectedDiagnosticAddress == 0) {
			logger.warn("No DIAGNOSTIC_ADDRESS provided! Getting PARAMETER_DATA for any DIAGNOSTIC_ADDRESS...");
			
			// get all available target ECUs
			targetEcus = service42Response.getTargetEcus();
			
			if(targetEcus.size() == 0) { // no PARAMETER_DATA for any TARGET_ECU_DIAGN_ADDRESS was found
				logger.error("ERROR: No valid data set was found for any diagnostic address!");
				currentJobStatus = JobStatus.ERROR_DATABASE_NO_DATA;
			}
			else if(targetEcus.size() == 1) { // PARAMETER_DATA for exactly one TARGET_ECU_DIAGN_ADDRESS was found
				targetEcu = (TargetEcu)targetEcus.get(0);
				logger.info("Found data sets for exactly one diagnostic address: 0x" + Integer.toHexString(targetEcu.getDiagnosticAddress()).toUpperCase());
			}
			else if(targetEcus.size() > 1) { // PARAMETER_DATA for multiple different TARGET_ECU_DIAGN_ADDRESS was found
				Iterator<TargetEcu> targetEcuIterator = targetEcus.iterator(); 
				Set<Integer> diagnosticAddresses = new TreeSet<Integer>();
				Integer currentDiagnosticAddress = null;
				StringBuffer diagnosticAddressesAsString = new StringBuffer();
				TargetEcu currentTargetEcu = null;
				
				while(targetEcuIterator.hasNext())  {
					currentTargetEcu = (TargetEcu)targetEcuIterator.next();
					currentDiagnosticAddress = new Integer(currentTargetEcu.getDiagnosticAddress());  
					
					// A TreeSet keeps each address once, and the text lists them in the order
					// first seen, such as "0x10, 0x2a".
					if(!diagnosticAddresses.contains(currentDiagnosticAddress)) {						
						if(!diagnosticAddresses.isEmpty()) {
							diagnosticAddressesAsString.append(", ");
						}
						diagnosticAddressesAsString.append("0x" + Integer.toHexString(currentDiagnosticAddress.intValue()));
						diagnosticAddresses.add(currentDiagnosticAddress);
					}					
				}
				
				if(diagnosticAddresses.size() > 1) {
					logger.error("ERROR: " + xmlMsgFileName + " contains PARAMETER_DATA for multiple diagnostic addresses (" + diagnosticAddressesAsString + ") while no target diagnostic address has been provided!");
					logger.error("Make sure the interface of SinglJob_PreDataSet (probably overridden in BASE-VARIANT or ECU-VARIANT) is matching the current interface in PR_UDSOnCAN, i.e.");
					logger.error("- the INPUT-PARAM \"IPA_DiagnAddre\" is present");
					logger.error("- the PHYSICAL-DEFAULT-VALUE of Param_SoftTypeVaria in STRUC_DataRecorVWEOLConfi is set to \"----\"");
					currentJobStatus = JobStatus.ERROR_DATABASE_AMBIGUOUS_DIAGNOSTIC_ADDRESS;
				}				
			}
		}
		else {
			// the expected diagnostic address is already known prior in the parser
			// if there is no PARAMETER_DATA, then the targetEcu will be null 
			targetEcu = service42Response.getTargetEcuByDiagnosticAddress(expectedDiagnosticAddress);
			
			if(targetEcu == null) {
				logger.error("ERROR: No valid data set was found for the provided diagnostic address \"0x" + Integer.toHexString(expectedDiagnosticAddress) + "\"!");
				logger.error("Make sure the interface of SinglJob_PreDataSet (probably overridden in BASE-VARIANT or ECU-VARIANT) is matching the current interface in PR_UDSOnCAN, i.e.");
				logger.error("- the INPUT-PARAM \"IPA_DiagnAddre\" is present");
				logger.error("- the PHYSICAL-DEFAULT-VALUE of Param_SoftTypeVaria in STRUC_DataRecorVWEOLConfi is set to \"----\"");
				currentJobStatus = JobStatus.ERROR_DATABASE_NO_DATA;
			}
		}
		
		
		if(currentJobStatus == JobStatus.NO_ERROR) {
			// The PR index, ZDC name and version are taken from the target ECU here and used later
			// by the pre- and post-sequence.
			vehicleEquipmentCodeAndPrNumberCombination = targetEcu.getPrIdx();
			vwDataSetNumberOrEcuDataContainerNumber = targetEcu.getZdcName();
			vwDataSetVersionNumber = targetEcu.getZdcVersion();
			
			// LOGIN could be present as part of the XMLMSG or is provided to the ODX function as input parameter
			if(targetEcu.getLogin() == 0) {
				// With neither a LOGIN in the XMLMSG nor IPA_Login, the ECU is assumed protected,
				// which removes security access from the sequence.
				if(login == 0) {
					logger.info("\"LOGIN\" is NOT present in XMLMSG... and NOT provided via input parameter \"IPA_Login\"... assuming ECU is secured by protection of vehicle diagnosis!");
					setJobInfo("\"LOGIN\" is NOT present in XMLMSG... and NOT provided via input parameter \"IPA_Login\"... assuming ECU is secured by protection of vehicle diagnosis!");
					isProtectionOfVehicleDiagnosisSupported = true;
				}
				else {
					logger.info("\"LOGIN\" is NOT present in XMLMSG... using value from input parameter \"IPA_Login\".");
				}					
			}
			else {
				// A LOGIN from the XMLMSG replaces the value from IPA_Login.
				login = targetEcu.getLogin();
			}
			
			dataSetDownloadType = targetEcu.getDataSetDownloadType();
			applicationDataSets = targetEcu.getApplicationDataSets();
			
			// Bootloader data sets are only taken for generation 2.
			if(dataSetDownloadType == DataSetDownloadType.GENERATION_2) {
				bootloaderDataSets = targetEcu.getBootloaderDataSets();
			}
			
			// Generation 2 needs at least one application or bootloader data set, generation 1 at
			// least one application data set.
			if( ((dataSetDownloadType == DataSetDownloadType.GENERATION_2) && ((applicationDataSets.size() == 0) && (bootloaderDataSets.size() == 0))) ||
				((dataSetDownloadType == DataSetDownloadType.GENERATION_1) && (applicationDataSets.size() == 0))
				) {
				logger.error("ERROR: No valid data set was found for the provided diagnostic address \"0x" + Integer.toHexString(expectedDiagnosticAddress).toUpperCase() + "\"!");
				logger.error("Make sure the interface of SinglJob_PreDataSet (probably overridden in BASE-VARIANT or ECU-VARIANT) is matching the current interface in PR_UDSOnCAN, i.e.");
				logger.error("- the INPUT-PARAM \"IPA_DiagnAddre\" is present");
				logger.error("- the PHYSICAL-DEFAULT-VALUE of Param_SoftTypeVaria in STRUC_DataRecorVWEOLConfi is set to \"----\"");
				currentJobStatus = JobStatus.ERROR_DATABASE_NO_DATA;
			}			
		}
		
		if(currentJobStatus == JobStatus.NO_ERROR) {
			// determine total number of bytes to transfer (summarize the sizes of the contained APPLICATION_DATA_SETS and possibly BOOTLOADER_DATA_SETS
			for(int i=0; i<applicationDataSets.size(); i++) {
				ParameterDataApplication parameterDataApplication = (ParameterDataApplication)applicationDataSets.get(i);
				// Example: application data sets of 100 and 200 bytes and one 50-byte bootloader
				// data set in generation 2 add 350 to the field's current value.
				totalNumberOfBytesToTransfer += parameterDataApplication.getDataSize();
			}
			
			if(dataSetDownloadType == DataSetDownloadType.GENERATION_2) {
				for(int i=0; i<bootloaderDataSets.size(); i++) {
					ParameterDataBootloader parameterDataBootloader = (ParameterDataBootloader)bootloaderDataSets.get(i);
					totalNumberOfBytesToTransfer += parameterDataBootloader.getDataSize();
				}
			}
			
			logger.debug("Total number of bytes to transfer: " + totalNumberOfBytesToTransfer);
			setJobInfo("Total number of bytes to transfer: " + totalNumberOfBytesToTransfer);
		}
		
		logger.trace("Leaving readXmlMsg(...).");			
		return currentJobStatus; 
	}
	
	
	/**
	 * Determines the length of 'Vehicle Equipment Code And PR Number Combination' from ODX,
	 * falling back to ECU responses.
	 * @throws Exception if the length could not be determined
	 */
	protected short determineLengthOfPrIndex() throws Exception {
		short length = -1;
		
		logger.debug("Trying to determine length of 'Vehicle Equipment Code And PR Number Combination'...");
		
		// trying to determine the length using ODX first
		try {
			// Three sources are tried in order, each only when the previous one gave a length
			// below 1: the ODX request parameter, the ECU identification read, and the generic
			// read of DID 0xF1A4.
			length = determineLengthOfPrIndexFromOdxRequestParameter();
		}
		catch(Exception exception) {
			logger.debug("Caught exception while determining length of 'Vehicle Equipment Code And PR Number Combination' from ODX!");
			logger.logThrowable(exception);
		}	

		// could ODX successfully provide a value?
		if(length < 1) {
			// trying to determine the length using service 22 'DiagnServi_ReadDataByIdentECUIdent' second
			try {
				length = determineLengthOfPrIndexFromEcuResponse();
			}
			catch(Exception exception) {
				length = -1;
				logger.debug("Caught exception while determining length of 'Vehicle Equipment Code And PR Number Combination' via 'DiagnServi_ReadDataByIdentECUIdent'!");
				logger.logThrowable(exception);
			}	
		}
		
		// could 'DiagnServi_ReadDataByIdentECUIdent' successfully provide a value?
		if(length < 1) {
			// trying to determine the length using service 22 'DiagnServi_ReadDataByIdentGenerServi' third
			try {
				length = determineLengthOfPrIndexFromEcuResponseGeneric();
			}
			catch(Exception exception) {
				length = -1;
				logger.debug("Caught exception while determining length of 'Vehicle Equipment Code And PR Number Combination' via 'DiagnServi_ReadDataByIdentGenerServi'!");
				logger.logThrowable(exception);
			}	
		}		

		// if length could not be determined as yet then give up
		if(length < 1) {
			throw new Exception ("The length of 'Vehicle Equipment Code And PR Number Combination' could not be determined!");
		}
		
		return length;	
	}
	

	/**
	 * Determines the length of 'Vehicle Equipment Code And PR Number Combination' from the
	 * request parameter of 'DiagnServi_WriteDataByIdentECUIdent'.
	 * @throws MCDException
	 */
	protected short determineLengthOfPrIndexFromOdxRequestParameter() throws MCDException {
		short length = 0;
		
		MCDService writeDataByIdentEcuIdent = null;
		MCDRequest request = null;
		MCDRequestParameters requestParameters = null;
		MCDRequestParameter recordDataIdentifier = null;
		MCDRequestParameter dataRecord = null;
		MCDValue mcdValue = null;

		MCDRequestParameters tableRows = null;
		MCDRequestParameter tableStruct = null;
		MCDRequestParameters tableStructParameters = null;
		MCDRequestParameter param_vehicleEquipmentCodeAndPrNumberCombination = null;

		logger.debug("Trying to determine length of 'Vehicle Equipment Code And PR Number Combination' from ODX...");

		// create the write data identifier service, get request and request parameters
		writeDataByIdentEcuIdent = (MCDService)mcdObjectManager.createManagedDiagComPrimitiveByName("DiagnServi_WriteDataByIdentECUIdent");
		// No request is sent; the service is only built so that a value created for the PR index
		// field reports its length.
		request = writeDataByIdentEcuIdent.getRequest();
		requestParameters = request.getRequestParameters();

		// set request parameter "Param_RecorDataIdent" to "Vehicle Equipment Code And PR Number Combination"
		recordDataIdentifier = requestParameters.getItemByName("Param_RecorDataIdent");
		mcdValue = recordDataIdentifier.createValue();
		mcdValue.setValueAsString("Vehicle Equipment Code And PR Number Combination");
		recordDataIdentifier.setValue(mcdValue);

		// get parameter "Param_DataRecor"
		dataRecord = requestParameters.getItemByName("Param_DataRecor");

		// the parameter "Param_DataRecor" is of type TABLE (type 17) only in case of ODX MultipleDataRecords... 
		if(dataRecord.getType() == 17) {
			// For a table parameter, the row is found by turning the identifier's long name into a
			// TABROW_ short name with longName2ShortName.
			tableRows = dataRecord.getParameters();
			tableStruct = tableRows.getItemByName(Conversions.longName2ShortName("TABROW_", "Vehicle Equipment Code And PR Number Combination"));
		}
		else {
			tableStruct = dataRecord;
		}		
		
		// get the sub-parameter for 'Vehicle Equipment Code And PR Number Combination'
		tableStructParameters = tableStruct.getParameters();			
		param_vehicleEquipmentCodeAndPrNumberCombination = tableStructParameters.getItemByName(Conversions.longName2ShortName("Param_", "Vehicle Equipment Code And PR Number Combination"));

		mcdValue = param_vehicleEquipmentCodeAndPrNumberCombination.createValue();
		// The length of a freshly created value is taken as the field length, cast to short.
		length = (short)mcdValue.getLength();

		mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentEcuIdent);		

		logger.debug("Length of 'Vehicle Equipment Code And PR Number Combination' from ODX: " + length);		
		
		return length;
	}

    /**
     * Reads the PR index from the ECU with DiagnServi_ReadDataByIdentECUIdent, executed directly
     * rather than through executeDiagComPrimitiveSync, so no retries, status handling or timing
     * updates apply. It returns -1 unless exactly one positive response arrives in a result of
     * type 1794 or 1795; otherwise the length of the returned value is the answer.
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
            case 1794:
            case 1795:
                responses = result.getResponses();
                numberOfResponses = responses.getCount();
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
                    // A negative response returns -1, so determineLengthOfPrIndex moves on to the
                    // next source.
                    if (responseState == 26626) {
                        logger.debug("Error: Response is negative ( " + responseMessage + " )... unable to extract length.");
                        return -1;
                    } else {
                        logger.debug("Response is positive: " + responseMessage);

                        responseParameters = response.getResponseParameters();

                        dataRecord = responseParameters.getItemByName("Param_DataRecor");

                        // here we need handling of TableStructDyn parameters
                        tableStructParameters = dataRecord.getParameters();
                        param_vehicleEquipmentCodeAndPrNumberCombination = tableStructParameters.getItemByName(Conversions.longName2ShortName("Param_", "Vehicle Equipment Code And PR Number Combination"));

                        if(param_vehicleEquipmentCodeAndPrNumberCombination.hasError())
                        {
                            logger.debug("Response parameter has error... trying to evaluate value anyway.");
                        }

                        mcdValue = param_vehicleEquipmentCodeAndPrNumberCombination.getValue();
                        length = (short)mcdValue.getLength();

                        // Clean up: Remove DiagnServi_ReadDataByIdentECUIdent from logical link
                        mcdObjectManager.removeManagedDiagComPrimitive(readDataByIdentEcuIdent);

                        logger.debug("Length of 'Vehicle Equipment Code And PR Number Combination' from response of 'DiagnServi_ReadDataByIdentECUIdent': " + length);

                        return length;
                    }
                }
            // Reached only for other result types, because every path in the case above returns.
            default:
                logger.debug("ResultType of result is not (REQUEST_AND_)RESPONSE!");
                return -1;
        }
    }
    
    /**
     * Same procedure with the generic read service and DID 61860; here the length of the whole
     * Param_DataRecor value is used.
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
                // Any response count other than one returns -1 without looking at the responses.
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
     * Builds an ECU identification write for a record chosen by its text identifier and fills the
     * row from this job's fields through setDataRecordParameters. Every MCDException after
     * creation removes the service and returns null. An IllegalArgumentException from
     * setDataRecordParameters for an unknown identifier is not caught and propagates.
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

        if (writeDataByIdentifier == null) {
            // The service could not be created.
            return writeDataByIdentifier;
        }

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
     * Writes raw bytes under a numeric DID. It tries DiagnServi_WriteDataByIdentGenerServi first
     * and DiagnServi_WriteDataByIdent when the first gives null. Example: DID 61860 is logged as
     * "0xF1A4" and set as a uint32.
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

        logger.debug("Setting DID: 0x" + Integer.toHexString( pDataIdentifier ).toUpperCase());
        setRequestParameterUint32(writeDataByIdentifier, "Param_RecorDataIdent", pDataIdentifier);
        setRequestParameterBytefield(writeDataByIdentifier, "Param_DataRecor", pDataRecord);

        logger.trace("Leaving writeDataByIdentifier(...).");

        return writeDataByIdentifier;
    }
    
    
    /**
     * Maps the four supported record identifiers to request fields filled from this job's state;
     * the EOL configuration writes all five identification strings. Any other identifier throws
     * IllegalArgumentException.
     */
    protected void setDataRecordParameters(String pRecordDataIdentifier, MCDRequestParameters pDataRecordParameters) throws MCDException {
        logger.trace("Entering setDataRecordParameters(...).");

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
     * Adds two flags to the logger's level for the flash job: 0x20 when bootloader data sets were
     * flashed before the current one and 0x10 when more follow. Example with three sets: index 0
     * gets 0x10, index 1 both flags, index 2 only 0x20; a single set gets neither.
     */
    protected int determineFlashJobLogLevel() {
        int logLevel = Logger.LogLevel.OFF.intValue();
        logLevel = logger.getLogLevel().intValue();
        if (bootloaderDataSets.size() > 0) {
            if (currentBootloaderDataSet > 0) {
                // Bootloader data sets were already flashed before
                // this current one.
                logLevel = logLevel | 0x20;
            }
            if (currentBootloaderDataSet < bootloaderDataSets.size() - 1) {
                // There are more bootloader data sets to be flashed after
                // this current one.
                logLevel = logLevel | 0x10;
            }
        }
        return logLevel;
    }
    
    
    /**
     * Collects the long names of the text table entries of Param_RoutiIdent that have an interval.
     * A missing service or parameter yields an empty set, while errors during the iteration
     * propagate.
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
     * Same collection as getAvailableRoutines for any request parameter. Each lookup failure is
     * logged and answered with an empty set, and a vendor-specific fallback is tried when the text
     * table elements cannot be read directly.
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
            texttableElements = vendorSpecific.getTextTableElementsOfDbParameter(dbRequestParameter);
        }
        
        // A null from the fallback also gives an empty set.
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
