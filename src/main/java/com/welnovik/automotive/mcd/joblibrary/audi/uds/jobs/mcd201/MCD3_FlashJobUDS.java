package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import asam.d.MCDAccessKey;
import asam.d.MCDControlPrimitive;
import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbDataPrimitives;
import asam.d.MCDDbDiagComPrimitive;
import asam.d.MCDDbDiagService;
import asam.d.MCDDbDiagServices;
import asam.d.MCDDbFlashData;
import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashDataBlocks;
import asam.d.MCDDbFlashFilter;
import asam.d.MCDDbFlashFilters;
import asam.d.MCDDbFlashIdent;
import asam.d.MCDDbFlashIdents;
import asam.d.MCDDbFlashSecurities;
import asam.d.MCDDbFlashSecurity;
import asam.d.MCDDbFlashSegment;
import asam.d.MCDDbFlashSegments;
import asam.d.MCDDbFlashSession;
import asam.d.MCDDbIdentDescription;
import asam.d.MCDDbParameter;
import asam.d.MCDDbRequest;
import asam.d.MCDDbRequestParameter;
import asam.d.MCDDbRequestParameters;
import asam.d.MCDDbResponse;
import asam.d.MCDDbResponseParameter;
import asam.d.MCDDbResponseParameters;
import asam.d.MCDDbService;
import asam.d.MCDDbSpecialDataGroups;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDDiagService;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDFlashJob;
import asam.d.MCDHexService;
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
import com.evrirel.mcd.joblibrary2.constants.value.RequestParameterValue;
import com.evrirel.mcd.joblibrary2.flash.FlashSegmentIterator;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob.JobStatus;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.jobs.JobContext;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractFlashJobImpl;
import com.evrirel.mcd.joblibrary2.uds.NegativeResponseCode;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.DateTime;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.SpecificationVersion;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.SpecialDataGroupHelper;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecificMCD20002;
import com.evrirel.mcd.joblibrary2.util.dserver.impl.SpecialDataGroupHelperImpl;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FDS;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsProject;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsSignature;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsSignatures;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.TreeSet;

public class MCD3_FlashJobUDS extends AbstractFlashJobImpl {

	/**
	 * Sets only the ufsTimeoutOccurred flag when the timer fires. It runs on the Timer's thread,
	 * so code polling the flag reads a field written from another thread.
	 */
	class UfsTimerTimeout
		extends TimerTask
	{
		@Override
		public void run() {
			ufsTimeoutOccurred = true;
		}
	}

	//---------------------------------------------------------------------------
	// Constants
	//---------------------------------------------------------------------------

	private static final String  REVISION                                   = "1.2.20220920";

	/**
	 * Delay values in the same unit as the callers that use them. They are protected so subclasses
	 * can change the timing.
	 */
	protected static final int   CONTROL_DTC_SETTING_ON_DELAY_TIME          = 500;
	protected static final int   DELAY_AFTER_SWITCH_TO_BOOTLOADER           = 50;

	/**
	 * prepareJob() passes these short names to checkRequiredDiagComms(), and any missing entry
	 * stops preparation. Adding a name here makes it mandatory for every ECU flashed with this
	 * job.
	 */
	protected static final String[] REQUIRED_DIAG_COMMS = {
		"DiagnServi_CommuContrEnablRxAndDisabTxNormaCommuMessa",
		"DiagnServi_CommuContrEnablRxAndTxNormaCommuMessa",
		"DiagnServi_ContrDTCSetti",
		"DiagnServi_DiagnSessiContr",
		"DiagnServi_DiagnSessiContrFUNCT",
		"DiagnServi_ECUResetHardReset",
		"DiagnServi_RequeDownl",
		"DiagnServi_RequeTransExit",
		"DiagnServi_RoutiContrCheckMemor",
		"DiagnServi_RoutiContrCheckProgrDepen",
		"DiagnServi_RoutiContrCheckProgrPreco",
		"DiagnServi_RoutiContrEraseMemor",
		"DiagnServi_TransData",
		"SinglJob_SecurAcces",
		"DiagnServi_SecurAccesRequeSeed",
		"DiagnServi_SecurAccesSendKey",
		"SinglJob_StartCommu",
		"SinglJob_WriteFinge",
		"DiagnServi_WriteDataByIdentECUIdent",
		"DiagnServi_WriteDataByIdentGenerServi"
	};

	//---------------------------------------------------------------------------
	// Fields
	//---------------------------------------------------------------------------

	private static int nextInstance = 0;

	protected int     instance;
	protected String  jobCompletionStatus = null;
	protected String  jobMessage = null;
	protected String  jobResult = null;
	protected String  dbFlashSessionName = null;
	protected String  sessionDescShortName = null;
	protected String  flashKey = null;
	protected boolean isModifyTimingEnabled = false;
	protected boolean isFunctionalAddressingDisabled = false;
	protected boolean isNormalCommunicationReEnabled = true;
	protected boolean isPreprogrammingSequenceDisabled = false;
	protected boolean isPostProgrammingSequenceDisabled = false;
	protected boolean isDownloadOfBootloaderDataSet = false;
	protected byte    LFID_EM;
	protected byte    AFID_EM;
	protected byte    LFID_RD;
	protected byte    AFID_RD;
	protected byte    LFID_CM;
	protected byte    AFID_CM;
	/**
	 * -1 is the initial value of LI_CM before any other value is assigned.
	 */
	protected short   LI_CM = -1;
	protected boolean partialFlashProgrammingEnabled = true;
	/**
	 * These are the initial defaults for the fingerprint fields. The matching isInputParam...Set
	 * flags record whether an input parameter replaced each one.
	 */
	protected int     vwDeviceNumber = 2097151;
	protected short   importerNumber = 1023;
	protected int     workshopNumber = 99999;
	protected byte    year = 0;
	protected byte    month = 0;
	protected byte    day = 0;
	protected boolean forceSTminLowerLimitAtJobStart = false;
	protected long    sTminLowerLimit = 0L;
	/**
	 * STmin limits in the same unit as separationTimeRequest. A negative cpSTminOverride is the
	 * initial value and means no override has been set.
	 */
	protected long    sTminUpperLimit = 2000L;
	protected boolean isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet = false;
	protected boolean isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet = false;
	protected boolean isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet = false;
	protected boolean isInputParamProgrammingDateYearSet = false;
	protected boolean isInputParamProgrammingDateMonthSet = false;
	protected boolean isInputParamProgrammingDateDaySet = false;
	protected long    cpSTminOverride = -1L;
	protected String  separationTimeHandling = null;
	protected long    separationTimeRequest;
	protected boolean isPropertiesFileOverridden = false;
	protected boolean isBaudRateChangeSupported = false;
	protected boolean isBaudRateChanged = false;
	protected boolean readinessCodeNotReset = false;
	protected boolean clearResetEmissionRelatedDiagnosticInformationExecuted = false;
	protected boolean isPreEraseModeActive = false;
	protected String  eraseMethod = null;
	protected boolean isUsingSupplierSignatures = false;
	protected boolean isEcuResetSuppressed = false;
	protected boolean isDoipBlockSizeControlEnabled = false;
	protected long    savedNumberOfErrorRepetitions = 0L;
	protected long    savedStandTiminP2Serve = 0L;
	protected long    savedExtenTiminP2Serve = 0L;
	protected long    savedP3CanClientPhys = 0L;
	protected long    savedP3CanClientFunc = 0L;
	protected long    savedCanTransmissionTime = 0L;
	protected long    savedStMinOverride = 0L;
	protected long    savedRequestTime = 0L;

	protected MCDDiagService      currentService = null;
	protected MCDControlPrimitive controlPrimitive = null;
	protected MCDJob              flashPostProgramming = null;
	protected MCDJob              flashPreProgramming = null;
	protected MCDJob              checkOwnIdents = null;
	protected MCDJob              changeBaudRate = null;
	protected MCDJob              securityAccess = null;
	protected MCDJob              writeFingerprint = null;
	protected MCDJob              jobStartCommunication = null;
	protected byte[]              m_securityAlgorithm = null;

	protected long                       numberOfExpectedIdents = 0L;
	protected MCDDbFlashIdents           dbExpectedIdents = null;
	protected MCDDbIdentDescription[]    dbExpectedIdentDescription = null;
	protected int                        numberOfDataBlocks = 0;
	private   MCDDbFlashDataBlock[]      dbDataBlocks = null;
	private   Map<MCDDbFlashDataBlock, String> dataBlockShortNames = null;
	protected String[]                   dataBlockType = null;
	protected MCDDbFlashIdents[]         dbOwnIdents = null;
	protected MCDDbFlashIdent[][]        dbOwnIdent = null;
	protected MCDDbIdentDescription[][]  dbOwnIdentDescription = null;
	protected Map<String, byte[]>        flashwareChecksums = null;
	protected Map<String, byte[]>        flashwareSignatures = null;
	protected byte[][]                   flashwareChecksum = null;
	protected byte[][]                   flashwareSignature = null;
	protected MCDDbFlashFilters[]        dbFlashFilters = null;
	protected MCDDbFlashFilter[][]       dbFlashFilter = null;
	protected long[][]                   dbFlashFilterStart = null;
	protected long[][]                   dbFlashFilterSize = null;
	protected int[]                      numberOfFlashSegments = null;
	protected MCDDbFlashSegments[]       dbFlashSegments = null;
	protected MCDDbFlashSegment[][]      dbFlashSegment = null;
	protected byte[][]                   logicalBlockIndex = null;
	protected long[][]                   sourceStartAddress = null;
	protected long                       sourceStartAddressOfLogicalSoftwareBlock = 0L;
	protected byte[]                     logicalBlockIndexOfLogicalSoftwareBlock = null;
	protected long[][]                   uncompressedSize = null;
	protected long[][]                   compressedSize = null;
	protected MCDDbFlashData[]           dbFlashData = null;
	protected int[]                      flashDataFormat = null;
	protected String[]                   compressionMethod = null;
	protected String[]                   encryptionMethod = null;
	protected long[][]                   dbFlashSegmentSize = null;
	protected SpecificationVersion       ecuMemSpecVersion = null;
	protected SpecificationVersion       vw80126Version = null;
	protected FDS                        fds = null;
	protected SpecificationVersion       vw80126VersionOfRoutineControlCheckMemory = null;
	protected long                       sizeOfDbFlashSession = 0L;
	protected long                       totalNumberOfBytesToTransfer = 0L;
	protected long                       totalNumberOfBytesTransferred = 0L;

	protected MCDProtocolParameterSet    protocolParameterSet = null;
	protected MCDRequestParameters       protocolParameters = null;
	protected long                       maximumBlockSizeTransportLayer = 0L;
	protected int                        maximumNumberOfTransferDataRepetitions = 0;
	protected long                       maxStandTiminP2Serve = 0L;
	protected long                       maxExtenTiminP2Serve = 0L;

	protected int                        currentFlashDataBlock = 0;
	private   String                     currentFlashDataBlockShortName = null;
	protected int                        currentFlashSegment = 0;
	protected FlashSegmentIterator       flashSegmentIterator = null;
	protected byte[]                     currentBinaryDataChunk = null;
	protected long                       currentMaxNumberOfBlockLength = 0L;
	protected byte[][]                   binaryDataChunks = null;
	protected int                        currentDataChunk = 0;
	protected int                        lastDataChunk = 0;
	protected byte                       currentBlockSequenceCounter = 0;
	protected int                        numberOfInitialRepetitions = 0;
	protected int                        numberOfTotalRepetitions = 0;
	protected int                        numberOfTransferDataRepetitions = 0;
	protected int                        numberOfRepetitionsWithCurrentSTmin = 0;
	/**
	 * Repetitions allowed with one STmin value before the count is compared against this limit;
	 * the initial value is 10.
	 */
	protected int                        maximumNumberOfRepetitionsWithCurrentSTmin = 10;
	protected boolean                    initialRepetition = true;
	protected Set<String>                outdatedDataBlocks = null;

	protected long                       fdsProjectIdEcu = 0L;
	protected String                     fdsKeyTypeEcu = null;
	protected String                     fdsKeyTypeFlashSession = null;
	/**
	 * The FDS key type check starts disabled and is enabled only if properties or parameters
	 * change this flag.
	 */
	protected boolean                    isFdsKeyTypeCheckDisabled = true;
	protected Map<Short, String>         unfulfilledProgrammingPreconditions = null;
	protected String                     securityAccessType = null;
	protected String                     ecuDiagnosticClass = null;

	protected String                     ufsServerType = null;
	protected String                     ufsUpdateExecution = null;
	protected String                     ufsResetType = null;
	protected int                        ufsResetDuration = 0;
	protected int                        ufsExecutionTimeout = 0;
	protected int                        ufsCheckTimeout = 0;
	protected boolean                    ufsTimeoutOccurred = false;
	protected UfsTimerTimeout            ufsTimerTimeout = null;
	protected Timer                      ufsTimeoutTimer = null;
	protected boolean                    updateSuccessful = false;


	/**
	 * Default constructor.
	 */
	public MCD3_FlashJobUDS() {
		// Uses this class's REVISION. Subclasses pass their own revision through the protected
		// constructor.
		this(REVISION);
	}

	/**
	 * Constructor. Stores the revision number of this flash job and generates and stores a
	 * unique instance identifier.
	 *
	 * @param pRevision revision number of the flash job as String.
	 */
	protected MCD3_FlashJobUDS(String pRevision) {
		super(pRevision);
		// The lock on the class object serialises the post-increment of the static counter, so
		// concurrently constructed jobs get distinct instance numbers starting at 0.
		synchronized (MCD3_FlashJobUDS.class) {
			this.instance = nextInstance++;
		}
	}

	//---------------------------------------------------------------------------
	// Methods of MCDJob (in alphabetical order)
	//---------------------------------------------------------------------------

	/**
	 * MCDJob method: executes the job.<br>
	 * Throws a NullPointerException if at least one of the call parameters is null. Otherwise
	 * the job is prepared, its logic is executed if preparation succeeded, and the job is
	 * finalized in every case.
	 */
	public void execute(MCDRequestParameters pRequestParameters,
	                    MCDJobApi            pJobApi,
	                    MCDLogicalLink       pLogicalLink,
	                    MCDFlashJob          pFlashJob,
	                    MCDDbFlashSession    pDbFlashSession) {
		logger.trace("Entering execute(...).");

		jobStatus = prepareJobGuarded(pRequestParameters, pJobApi, pLogicalLink, pFlashJob, pDbFlashSession);

		// Null call parameters are the only preparation outcome that escapes as an exception.
		// Every other failure is reported through jobStatus, and finalization is skipped only in
		// the null case.
		if (jobStatus == JobStatus.JOB_STARTED_WITH_NULL_ARGUMENTS) {
			throw new NullPointerException("At least one of the call parameters of the job is null!");
		} else if (jobStatus == JobStatus.NO_ERROR) {
			logger.debug("prepareJob successful - executing job logic...");
			// jobCompletionStatus is replaced only when preparation succeeded. Otherwise it keeps
			// the failure text set in prepareJob(), or stays null if prepareJob() never got that
			// far.
			jobCompletionStatus = executeJobLogicGuarded();
		}

		finalizeJobGuarded();
		logger.trace("Leaving execute(...).");
	}

	/**
	 * Reads no parameters and always reports success.
	 *
	 * @param pRequestParameters the set of parameters provided to the job as input.
	 * @return JobStatus.NO_ERROR
	 */
	@Override
	protected JobStatus readInputParameters(MCDRequestParameters pRequestParameters) {
		return JobStatus.NO_ERROR;
	}

	/**
	 * Prepare the job logic (e.g. define shortcuts to the ODX objects and job parameters).
	 * Calls prepareJob(...) and logs Throwables and Exceptions caught.
	 */
	@Override
	protected JobStatus prepareJobGuarded(MCDRequestParameters pRequestParameters,
	                                      MCDJobApi            pJobApi,
	                                      MCDLogicalLink       pLogicalLink,
	                                      MCDFlashJob          pFlashJob,
	                                      MCDDbFlashSession    pDbFlashSession) {
		// If prepareJob() throws before returning, the status returned is EXCEPTION_CAUGHT, not
		// this starting value. The starting value is only a default for the local variable.
		JobStatus currentJobStatus = jobStatus;

		try {
			currentJobStatus = prepareJob(pRequestParameters, pJobApi, pLogicalLink, pFlashJob, pDbFlashSession);
		} catch (Exception e) {
			logger.debug("Caught Exception in prepareJob() method.");
			logger.logThrowable(e);
			currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
		} catch (Throwable t) {
			logger.debug("Caught Throwable in prepareJob() method.");
			logger.logThrowable(t);
			currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
		}

		return currentJobStatus;
	}

	@Override
	protected JobStatus prepareJob(MCDRequestParameters pRequestParameters,
								   MCDJobApi            pJobApi,
								   MCDLogicalLink       pLogicalLink,
								   MCDFlashJob          pFlashJob,
								   MCDDbFlashSession    pDbFlashSession) {
		String shortNameOfParentJob = null;

		jobStatus = super.prepareJob(pRequestParameters, pJobApi, pLogicalLink, pFlashJob, pDbFlashSession);
		// These failure texts are set before any check, so every early return below leaves them in
		// place. executeJobLogic() is expected to overwrite them on success.
		jobCompletionStatus = "Job aborted due to fatal errors";
		jobMessage          = "Error during update programming";
		jobResult           = "unknown Failure - Programming aborted";

		// Each preparation step returns at its first non-NO_ERROR status. execute() then skips the
		// job logic but still calls finalizeJobGuarded().
		if (jobStatus != JobStatus.NO_ERROR) {
			return jobStatus;
		}

		evaluateJobProperties();

		// Read explicitly defined job parameters
		jobStatus = readInputParameters(pRequestParameters, null);
		if (jobStatus != JobStatus.NO_ERROR) {
			return jobStatus;
		}

		// Partial flash programming is switched off for this server vendor even when the job
		// properties enabled it. This runs after evaluateJobProperties() and
		// readInputParameters(), so a property or input parameter cannot turn it back on.
		if (VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS) && partialFlashProgrammingEnabled) {
			logger.info("SIDIS D server detected...disabling partial flash programming!");
			partialFlashProgrammingEnabled = false;
		}

		// Partial flash programming stays enabled only when the logical link's database location
		// type is exactly 258. Any other location type turns it off, and the decoded type is
		// logged.
		if (dbLocationTypeOfLogicalLink != 258 && partialFlashProgrammingEnabled) {
			logger.info("Disabling partial flash programming since database location is " + McdEnumDecoder.decodeMcdLocationType(dbLocationTypeOfLogicalLink));
			partialFlashProgrammingEnabled = false;
	  	}

		// Check if required DiagComms are available in ODX database.
		jobStatus = checkRequiredDiagComms(REQUIRED_DIAG_COMMS);
		if (jobStatus != JobStatus.NO_ERROR) {
			return jobStatus;
		}

		logger.debug("Preparing protocol parameter set.");

		jobStatus = prepareProtocolParameterSet();
		if (jobStatus != JobStatus.NO_ERROR) {
			return jobStatus;
		}

		// Stop and start communication control primitives are created only when the PDU API is not
		// used. A failure here aborts preparation with EXCEPTION_CAUGHT.
		if (!isPduApiUsed) {
			logger.debug("Preparing global control primitives.");
			try {
				stopCommunication  = stopCommunication(logicalLink);
				startCommunication = startCommunication(logicalLink);

			} catch (MCDException mcde) {
				logger.debug("Error creating MCDStop/StartCommunication.");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
		}

		//------------------------------------------------------------------------------
		// Read ODX FLASH container of target ECU.
		//------------------------------------------------------------------------------

		if (jobStatus == JobStatus.NO_ERROR) {
			logger.debug("Reading ODX FLASH container.");
			jobStatus = readFlash(dbFlashSession);
			if (jobStatus != JobStatus.NO_ERROR) {
				logger.debug("Error reading ODX FLASH container.");
			} else {
				// The RoutineControl CheckMemory specification version is needed before flashing
				// starts. If it cannot be determined, preparation stops with ERROR.
				if (!determineSpecificationVersionOfRoutineControlCheckMemory()) {
					jobStatus = JobStatus.ERROR;
					return jobStatus;
				}

				if (isDownloadOfBootloaderDataSet) {
					logger.info("Download of bootloader data set: " + dbFlashSessionName);

					// The parent-job check is skipped entirely for the vendor tested in the outer
					// condition, so a bootloader data set can then be flashed without the data set
					// download sequence. For every other vendor, the job must have a parent job
					// and that parent must be named "SinglJob_PreDataSet".
					if (VendorSpecific.getServerVendor() != DServerVendor.SIEMENS) {
						if (VendorSpecific.getServerVendor() == DServerVendor.SIEMENS2) {
							logger.debug("identityHashCode of jobContext (field)   : " + jobContext);
							logger.debug("identityHashCode of jobContext (from map): " + JobContext.getJobContext(job, logger));
						}

						if (!jobContext.hasParentJob()) {
							logger.error("Illegal attempt to directly flash bootloader data set via flash job! The data set download sequence MUST be used for downloading bootloader data sets!");
							setJobInfo("ERROR: Illegal attempt to directly flash bootloader data set via flash job! The data set download sequence MUST be used for downloading bootloader data sets!");
							jobStatus = JobStatus.ILLEGAL_ATTEMPT_TO_DIRECTLY_FLASH_BOOTLOADER_DATA_SET;
							return jobStatus;
						}

						try {
							shortNameOfParentJob = jobContext.getParentJob().getDbObject().getShortName();
							logger.debug("Parent job is: " + shortNameOfParentJob);
							if (!shortNameOfParentJob.equals("SinglJob_PreDataSet")) {
								logger.error("Illegal attempt to directly flash bootloader data set via flash job! The data set download sequence MUST be used for downloading bootloader data sets!");
								setJobInfo("ERROR: Illegal attempt to directly flash bootloader data set via flash job! The data set download sequence MUST be used for downloading bootloader data sets!");
								jobStatus = JobStatus.ILLEGAL_ATTEMPT_TO_DIRECTLY_FLASH_BOOTLOADER_DATA_SET;
								return jobStatus;
							}
						} catch (MCDException mcde) {
							logger.error("Error getting name of parent job!");
							logger.logThrowable(mcde);
						}
					} else {
						logger.debug("Skipping check for parent job with SIDIS 1.31.x.");
					}

					// Bootloader data sets are refused when the ECU-MEM-SPEC-VERSION is below
					// 3.0.0 or the VW80126-VERSION is below 2.0.0. Both versions must already be
					// set by readFlash(); a null version here would throw, and prepareJobGuarded()
					// would turn that into EXCEPTION_CAUGHT.
					if (ecuMemSpecVersion.compareTo(SpecificationVersion.SPECIFICATION_VERSION_3_0_0) < 0) {
						logger.error("Detected ECU-MEM-SPEC-VERSION=\"" + ecuMemSpecVersion.toString() + "\" whereas bootloader data sets MUST use " +
							"ECU-MEM-SPEC-VERSION" + "=\"" + SpecificationVersion.SPECIFICATION_VERSION_3_0_0.toString() + "\" or later!");
						jobStatus = JobStatus.ERROR;
						return jobStatus;
					}
					if (vw80126Version.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) < 0) {
						logger.error("Detected VW80126-VERSION=" + vw80126Version + " while bootloader data sets MUST use " +
							"VW80126-VERSION" + "=" + SpecificationVersion.SPECIFICATION_VERSION_2_0_0.toString() + " or later!");
						jobStatus = JobStatus.ERROR;
						return jobStatus;
					}
				} else {
					// Disabling the pre- or post-programming sequence is allowed only for
					// bootloader data sets. A normal flash session with either flag set fails
					// preparation with ERROR.
					if (isPreprogrammingSequenceDisabled || isPostProgrammingSequenceDisabled) {
						logger.debug("Invalid combination of log level offsets for non-bootloader data set flash sequence detected!");
						jobStatus = JobStatus.ERROR;
						return jobStatus;
					}
				}
			}
		}

		// raise thread priority to the maximum
		Thread.currentThread().setPriority(10);

		logger.trace("Leaving prepareJob(...).");
		return jobStatus;
	}

	/**
	 * Runs executeJobLogic() and maps any MCDException, other Exception or Throwable to
	 * EXCEPTION_CAUGHT with the fatal-error completion text. The exception is logged, never
	 * rethrown.
	 */
	protected String executeJobLogicGuarded() {
		String currentJobCompletionStatus = null;

		try {
			currentJobCompletionStatus = executeJobLogic();
		} catch (MCDException mcde) {
			logger.debug("Caught MCDException in executeJobLogic() method.");
			logger.logThrowable(mcde);
			jobStatus = JobStatus.EXCEPTION_CAUGHT;
			currentJobCompletionStatus = "Job aborted due to fatal errors";
		} catch (Exception e) {
			logger.debug("Caught Exception in executeJobLogic() method.");
			logger.logThrowable(e);
			jobStatus = JobStatus.EXCEPTION_CAUGHT;
			currentJobCompletionStatus = "Job aborted due to fatal errors";
		} catch (Throwable t) {
			logger.debug("Caught Throwable in executeJobLogic() method.");
			logger.logThrowable(t);
			jobStatus = JobStatus.EXCEPTION_CAUGHT;
			currentJobCompletionStatus = "Job aborted due to fatal errors";
		}

		return currentJobCompletionStatus;
	}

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

	/**
	 * Pass null as pShortNameOfWrappingParameter for the top-level call; only then are
	 * completeness checks and deferred values applied after the loop. Recursive calls pass the
	 * wrapping name and skip that final block.
	 */
	protected AbstractJob.JobStatus readInputParameters(MCDRequestParameters pRequestParameters, String pShortNameOfWrappingParameter) {
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		long numberOfInputParameters = 0L;
		MCDRequestParameter inputParameter = null;
		MCDRequestParameters nestedParameters = null;
		String inputParameterName = null;
		int logLevelAsInteger = -1;
		Logger.LogLevel logLevel = Logger.LogLevel.OFF;

		boolean isFunctionalAddressingDisabledTmp = false;
		boolean isNormalCommunicationReEnabledTmp = true;

		logger.trace("Entering readInputParameters(...).");

		try {
			numberOfInputParameters = pRequestParameters.getCount();
		} catch (MCDException mcde) {
			if (pShortNameOfWrappingParameter == null) {
				logger.fatal("Error determining number of job input parameters.");
			}
			else {
				logger.fatal("Error determining number of parameters for structured INPUT-PARAM \"" + pShortNameOfWrappingParameter + "\".");
			}
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}
		if (pShortNameOfWrappingParameter == null) {
			logger.info("Number of INPUT-PARAMETERS to read: " + numberOfInputParameters);
		}
		else {
			logger.info("Number of PARAMS to read for INPUT-PARAM \"" + pShortNameOfWrappingParameter + "\": " + numberOfInputParameters);
		}

		for (long i = 0L; i < numberOfInputParameters; i++) {
			try {
				inputParameter = pRequestParameters.getItemByIndex(i);
			} catch (MCDException mcde) {
				logger.fatal("Error getting job input parameter with index " + i + ".");
				logger.logThrowable(mcde);
				return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			}
			try {
				inputParameterName = inputParameter.getShortName();
			} catch (MCDException mcde) {
				logger.fatal("Error getting SHORT-NAME of job input parameter with index " + i + ".");
				logger.logThrowable(mcde);
				return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			}
			if (inputParameterName.equals("IPA_LogLevel")) {
				try {
					logLevelAsInteger = getParameterValueUint32AsInteger(inputParameter);
					
					// The upper bits of IPA_LogLevel carry flags rather than a level: 0x80, 0x40,
					// 0x20 and 0x10 each set one sequence option. For example, 0x83 sets the
					// functional-addressing flag and leaves level 3.
					if ((logLevelAsInteger & 0x80) > 0) {
						this.isFunctionalAddressingDisabled = true;
					}
					
					if ((logLevelAsInteger & 0x40) > 0) {
						this.isNormalCommunicationReEnabled = false;
					}
					
					if ((logLevelAsInteger & 0x20) > 0) {
						this.isPreprogrammingSequenceDisabled = true;
					}
					
					if ((logLevelAsInteger & 0x10) > 0) {
						this.isPostProgrammingSequenceDisabled = true;
					}
					
					// Only the low three bits select the log level, so the flag bits above must be
					// masked off before valueOf.
					logLevelAsInteger = logLevelAsInteger & 0x07;
					
					logLevel = Logger.LogLevel.valueOf(logLevelAsInteger);
					
					if (logLevel.compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + logLevel);
					}
				} catch (Exception e) {
					// A bad log level value is not fatal; the job continues with the default
					// level, unlike most other parameters here.
					logLevel = DefaultValue.Common.LOG_LEVEL;
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + logLevel + ".");
					logger.logThrowable(e);
				}
				// A logger already set up from a properties file takes precedence, so IPA_LogLevel
				// is only read and logged, never applied, in that case.
				if (logger.isConfiguredByPropertiesFile()) {
					logger.debug("Ignoring " + inputParameterName + " since logger has already been configured by properties file.");
				}
				else {
					// Level OFF leaves the logger uninitialized rather than initializing it to
					// OFF.
					if (logLevel.compareTo(Logger.LogLevel.OFF) > 0) {
						logger.init(dbEcuName, logLevel);
					}
				}
				// Logged at fatal so the chosen level is visible whatever level is configured.
				logger.fatal("INPUT-PARAM \"" + inputParameterName + "\" has value: " + logLevel);

			}
			else if (inputParameterName.equals("IPA_AddreAndLengtFormaIdent")) {
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					logger.fatal("Error getting nested parameters of job input parameter \"" + inputParameterName + "\".");
					logger.logThrowable(mcde);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				// Nested parameters are read by recursion into this same method. A non-NO_ERROR
				// status from the nested read stops the whole read at once.
				this.jobStatus = this.readInputParameters(nestedParameters, inputParameterName);
				if (this.jobStatus != AbstractJob.JobStatus.NO_ERROR) {
					logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");
					return this.jobStatus;
				}

			}
			else if (inputParameterName.equals("Param_AddreAndLengtFormaIdent")) {
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					logger.fatal("Error getting nested parameters of job input parameter \"" + inputParameterName + "\".");
					logger.logThrowable(mcde);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				this.jobStatus = this.readInputParameters(nestedParameters, inputParameterName);
				if (this.jobStatus != AbstractJob.JobStatus.NO_ERROR) {
					logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");
					return this.jobStatus;
				}

			}
			else if ((inputParameterName.equals("Param_RoutiContrEraseMemorLengtFormaIdent")) || (inputParameterName.endsWith("Param_RoutiContrEraseMemorLengtFormaIdent")) || (inputParameterName.equals("IPA_RoutiContrEraseMemorLengtFormaIdent"))) {
				try {
					this.LFID_EM = getParameterValueUint32AsByte(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.LFID_EM);
					}
				} catch (Exception e) {
					// The fallback is assigned and logged, but the method still returns
					// EXCEPTION_CAUGHT, so the job stops anyway.
					this.LFID_EM = 0x00;
					logger.fatal("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.LFID_EM + ".");
					logger.logThrowable(e);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				
			}
			else if ((inputParameterName.equals("Param_RoutiContrEraseMemorAddreFormaIdent")) || (inputParameterName.endsWith("Param_RoutiContrEraseMemorAddreFormaIdent")) || (inputParameterName.equals("IPA_RoutiContrEraseMemorAddreFormaIdent"))) {
				try {
					this.AFID_EM = getParameterValueUint32AsByte(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.AFID_EM);
					}
				} catch (Exception e) {
					this.AFID_EM = 0x01;
					logger.fatal("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.AFID_EM + ".");
					logger.logThrowable(e);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				
			}
			else if ((inputParameterName.equals("Param_RequeDownlLengtFormaIdent")) || (inputParameterName.endsWith("Param_RequeDownlLengtFormaIdent")) || (inputParameterName.equals("IPA_RequeDownlLengtFormaIdent"))) {
				try {
					this.LFID_RD = getParameterValueUint32AsByte(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.LFID_RD);
					}
				} catch (Exception e) {
					this.LFID_RD = 0x04;
					logger.fatal("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.LFID_RD + ".");
					logger.logThrowable(e);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}

			}
			else if ((inputParameterName.equals("Param_RequeDownlAddreFormaIdent")) || (inputParameterName.endsWith("Param_RequeDownlAddreFormaIdent")) || (inputParameterName.equals("IPA_RequeDownlAddreFormaIdent"))) {
				try {
					this.AFID_RD = getParameterValueUint32AsByte(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.AFID_RD);
					}
				} catch (Exception e) {
					this.AFID_RD = 0x01;
					logger.fatal("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.AFID_RD + ".");
					logger.logThrowable(e);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}

			}
			else if ((inputParameterName.equals("Param_RoutiContrCheckMemorLengtFormaIdent")) || (inputParameterName.endsWith("Param_RoutiContrCheckMemorLengtFormaIdent")) || (inputParameterName.equals("IPA_RoutiContrCheckMemorLengtFormaIdent"))) {
				try {
					this.LFID_CM = getParameterValueUint32AsByte(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.LFID_CM);
					}
				} catch (Exception e) {
					this.LFID_CM = 0x00;
					logger.fatal("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.LFID_CM + ".");
					logger.logThrowable(e);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}

			}
			else if ((inputParameterName.equals("Param_RoutiContrCheckMemorAddreFormaIdent")) || (inputParameterName.endsWith("Param_RoutiContrCheckMemorAddreFormaIdent")) || (inputParameterName.equals("IPA_RoutiContrCheckMemorAddreFormaIdent"))) {
				try {
					this.AFID_CM = getParameterValueUint32AsByte(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.AFID_CM);
					}
				} catch (Exception e) {
					this.AFID_CM = 0x01;
					logger.fatal("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.AFID_CM + ".");
					logger.logThrowable(e);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}

			}
			else if (inputParameterName.equals("IPA_PFLEnabl")) {
				try {
					// Boolean.valueOf gives true only for "true" in any letter case; any other
					// string, including an empty one, yields false.
					this.partialFlashProgrammingEnabled = Boolean.valueOf(getParameterValueAsString(inputParameter));
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.partialFlashProgrammingEnabled);
					}
				} catch (Exception e) {
					this.partialFlashProgrammingEnabled = Boolean.valueOf("TRUE");
					logger.fatal("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + "TRUE" + ".");
					logger.logThrowable(e);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}

			}
			else if (inputParameterName.equals("IPA_RepaiShopCodeOrTesteSeriaNumbe")) {
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					logger.fatal("Error getting nested parameters of job input parameter \"" + inputParameterName + "\".");
					logger.logThrowable(mcde);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				this.jobStatus = this.readInputParameters(nestedParameters, inputParameterName);
				if (this.jobStatus != AbstractJob.JobStatus.NO_ERROR) {
					logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");
					return this.jobStatus;
				}
				// Within this structure the three repair shop values must be set all together or
				// not at all; a partial set is an error. Each flag is set only when its value was
				// read without an exception.
				if (( isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet &&  isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet &&  isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet) ||
						(!isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet && !isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet && !isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet)) {
					// everything is fine... silently continue
				}
				else {
					logger.fatal("RepairShopCodeOrTesterSerialNumber has been set incompletely!");
					return AbstractJob.JobStatus.ERROR;
				}

			}
			else if (inputParameterName.equals("IPA_ProgrDate")) {
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					logger.fatal("Error getting nested parameters of job input parameter \"" + inputParameterName + "\".");
					logger.logThrowable(mcde);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				this.jobStatus = this.readInputParameters(nestedParameters, inputParameterName);
				if (this.jobStatus != AbstractJob.JobStatus.NO_ERROR) {
					logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");
					return this.jobStatus;
				}
				// The same all-or-none rule applies to the three programming date parts.
				if (( isInputParamProgrammingDateYearSet &&  isInputParamProgrammingDateMonthSet &&  isInputParamProgrammingDateDaySet) ||
						(!isInputParamProgrammingDateYearSet && !isInputParamProgrammingDateMonthSet && !isInputParamProgrammingDateDaySet)) {
					// everything is fine... silently continue
				}
				else {
					logger.fatal("Programming date has been set incompletely!");
					return AbstractJob.JobStatus.ERROR;
				}

			}
			else if (inputParameterName.equals("Param_VWDevicNumbe")) {
				try {
					this.vwDeviceNumber = getParameterValueUint32AsInteger(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.vwDeviceNumber);
					}
					this.isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet = true;
				} catch (Exception e) {
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
				}

			}
			else if (inputParameterName.equals("Param_ImporNumbe")) {
				try {
					this.importerNumber = getParameterValueUint32AsShort(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.importerNumber);
					}
					this.isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet = true;
				} catch (Exception e) {
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
				}

			}
			else if ((inputParameterName.equals("Param_WorksNumbe"))) {
				try {
					this.workshopNumber = getParameterValueUint32AsInteger(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.workshopNumber);
					}
					this.isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet = true;
				} catch (Exception e) {
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
				}
			}
			else if ((inputParameterName.equals("Param_RepaiShopCodeOrTesteSeriaNumbe"))) {
				// nothing to do... just ignore these parameters
				
			}
			else if (inputParameterName.equals("Param_Year")) {
				try {
					this.year = getParameterValueUint32AsByte(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.year);
					}
					this.isInputParamProgrammingDateYearSet = true;
				} catch (Exception e) {
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
				}

			}
			else if (inputParameterName.equals("Param_Month")) {
				try {
					this.month = getParameterValueUint32AsByte(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.month);
					}
					this.isInputParamProgrammingDateMonthSet = true;
				} catch (Exception e) {
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
				}

			}
			else if (inputParameterName.equals("Param_Day")) {
				try {
					this.day = getParameterValueUint32AsByte(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.day);
					}
					this.isInputParamProgrammingDateDaySet = true;
				} catch (Exception e) {
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
				}

			}
			else if (inputParameterName.equals("IPA_MaximBuffeSizeTransLayer")) {
				try {
					this.maximumBlockSizeTransportLayer = getParameterValueUint32(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.maximumBlockSizeTransportLayer);
					}
				} catch (Exception e) {
					// Failing to read the block size is not fatal; the job continues with 4095
					// bytes.
					this.maximumBlockSizeTransportLayer = 4095L;
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.maximumBlockSizeTransportLayer + " bytes.");
					logger.logThrowable(e);
				}

			}
			else if (inputParameterName.equals("IPA_MaximNumbeOfTransDataRepet")) {
				try {
					this.maximumNumberOfTransferDataRepetitions = getParameterValueUint32AsInteger(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.maximumNumberOfTransferDataRepetitions);
					}
				} catch (Exception e) {
					// Failing to read the repetition count is not fatal; the job continues with 50
					// repetitions.
					this.maximumNumberOfTransferDataRepetitions = 50;
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.maximumNumberOfTransferDataRepetitions + ".");
					logger.logThrowable(e);
				}

			}
			else if ((inputParameterName.equals("IPA_STminHandl"))) {
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					logger.fatal("Error getting nested parameters of job input parameter \"" + inputParameterName + "\".");
					logger.logThrowable(mcde);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				this.jobStatus = this.readInputParameters(nestedParameters, inputParameterName);
				if (this.jobStatus != AbstractJob.JobStatus.NO_ERROR) {
					logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");
					return this.jobStatus;
				}

			}
			else if ((inputParameterName.equals("Param_STminHandl"))) {
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					logger.fatal("Error getting nested parameters of job input parameter \"" + inputParameterName + "\".");
					logger.logThrowable(mcde);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				this.jobStatus = this.readInputParameters(nestedParameters, inputParameterName);
				if (this.jobStatus != AbstractJob.JobStatus.NO_ERROR) {
					logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");
					return this.jobStatus;
				}

			}
			else if ((inputParameterName.equals("Param_ForceSTminLowerLimitAtJobStart"))  || (inputParameterName.endsWith("Param_ForceSTminLowerLimitAtJobStart"))  || (inputParameterName.equals("IPA_ForceSTminLowerLimitAtJobStart"))) {
				try {
					this.forceSTminLowerLimitAtJobStart = Boolean.valueOf(getParameterValueAsString(inputParameter));
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.forceSTminLowerLimitAtJobStart);
					}
				} catch (Exception e) {
					this.forceSTminLowerLimitAtJobStart = Boolean.valueOf("FALSE");
					logger.fatal("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.forceSTminLowerLimitAtJobStart + ".");
					logger.logThrowable(e);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}

			}
			else if ((inputParameterName.equals("Param_STminLowerLimit"))       || (inputParameterName.endsWith("Param_STminLowerLimit"))       || (inputParameterName.equals("IPA_STminLowerLimit"))) {
				try {
					this.sTminLowerLimit = getParameterValueUint32AsInteger(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.sTminLowerLimit);
					}
				} catch (Exception e) {
					// Unlike the upper limit, a failed lower limit only logs and continues with 0.
					this.sTminLowerLimit = 0L;
					logger.fatal("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.sTminLowerLimit + ".");
					logger.logThrowable(e);
				}

			}
			else if ((inputParameterName.equals("Param_STminUpperLimit"))       || (inputParameterName.endsWith("Param_STminUpperLimit"))       || (inputParameterName.equals("IPA_STminUpperLimit"))) {
				try {
					this.sTminUpperLimit = getParameterValueUint32AsInteger(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.sTminUpperLimit);
					}
				} catch (Exception e) {
					this.sTminUpperLimit = 2000L;
					logger.fatal("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.sTminUpperLimit + ".");
					logger.logThrowable(e);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}

			}
			else if (inputParameterName.equals("IPA_VWDevicNumbe")) {
				// A value already taken from the nested Param_ variant wins, so this top-level
				// value is ignored whatever the parameter order. Failure here, unlike the nested
				// variant, aborts the read.
				if (!this.isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet) {
					try {
						this.vwDeviceNumber = getParameterValueUint32AsInteger(inputParameter);
						if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
							logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.vwDeviceNumber);
						}
						this.isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet = true;
					} catch (Exception e) {
						logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
						return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
					}
				}

			}
			else if (inputParameterName.equals("IPA_ImporNumbe")) {
				if (!this.isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet) {
					try {
						this.importerNumber = getParameterValueUint32AsShort(inputParameter);
						if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
							logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.importerNumber);
						}
						this.isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet = true;
					} catch (Exception e) {
						logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
						return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
					}
				}

			}
			else if (inputParameterName.equals("IPA_WorksNumbe")) {
				if (!this.isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet) {
					try {
						this.workshopNumber = getParameterValueUint32AsInteger(inputParameter);
						if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
							logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.workshopNumber);
						}
						this.isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet = true;
					} catch (Exception e) {
						logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
						return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
					}
				}

			}
			else if (inputParameterName.equals("IPA_Year")) {
				// As with the repair shop values, the nested Param_Year wins; failure only warns,
				// and the date is then filled from the current date at the end.
				if (!this.isInputParamProgrammingDateYearSet) {
					try {
						this.year = getParameterValueUint32AsByte(inputParameter);
						if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
							logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.year);
						}
						this.isInputParamProgrammingDateYearSet = true;
					} catch (Exception e) {
						logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
					}
				}
			}
			else if (inputParameterName.equals("IPA_Month")) {
				if (!this.isInputParamProgrammingDateMonthSet) {
					try {
						this.month = getParameterValueUint32AsByte(inputParameter);
						if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
							logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.month);
						}
						this.isInputParamProgrammingDateMonthSet = true;
					} catch (Exception e) {
						logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
					}
				}
			}
			else if (inputParameterName.equals("IPA_Day")) {
				if (!this.isInputParamProgrammingDateDaySet) {
					try {
						this.day = getParameterValueUint32AsByte(inputParameter);
						if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
							logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.day);
						}
						this.isInputParamProgrammingDateDaySet = true;
					} catch (Exception e) {
						logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
					}
				}
			}
			else if (inputParameterName.equals("IPA_OverrPropeFile")) {
				try {
					this.isPropertiesFileOverridden = Boolean.valueOf(getParameterValueAsString(inputParameter));
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.isPropertiesFileOverridden);
					}
				} catch (Exception e) {
					this.isPropertiesFileOverridden = Boolean.valueOf(false);
					logger.error("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + false + ".");
					logger.logThrowable(e);
				}

			}
			else if (inputParameterName.equals("IPA_UsePhysiAddreOnlyInPreAndPostSeque")) {
				// just save the value here - it is applied after all parameters have been read
				try {
					isFunctionalAddressingDisabledTmp = Boolean.parseBoolean(getParameterValueAsString(inputParameter));
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + isFunctionalAddressingDisabledTmp);
					}
				} catch (Exception e) {
					isFunctionalAddressingDisabledTmp = false;
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.isFunctionalAddressingDisabled + ".");
					logger.logThrowable(e);
				}
			}
			else if (inputParameterName.equals("IPA_KeepNormaCommuDisab")) {
				try {
					// The parameter means "keep disabled", so it is inverted to get the re-enable
					// flag.
					isNormalCommunicationReEnabledTmp = !Boolean.parseBoolean(getParameterValueAsString(inputParameter));
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + !isNormalCommunicationReEnabledTmp);
					}
				} catch (Exception e) {
					isNormalCommunicationReEnabledTmp = true;
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + !this.isNormalCommunicationReEnabled + ".");
					logger.logThrowable(e);
				}

			}
			else if (inputParameterName.equals("IPA_Enabl1MbpsBaudrSwitc")) {
				try {
					this.isBaudRateChangeSupported = Boolean.valueOf(getParameterValueAsString(inputParameter));
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.isBaudRateChangeSupported);
					}
				} catch (Exception e) {
					this.isBaudRateChangeSupported = Boolean.valueOf("FALSE");
					logger.error("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + "FALSE" + ".");
					logger.logThrowable(e);
				}

			}
			else if (inputParameterName.equals("IPA_EraseMetho")) {
				try {
					this.eraseMethod = getParameterValueAsString(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.eraseMethod);
					}
				} catch (Exception e) {
					this.eraseMethod = "Standard Flash";
					logger.error("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.eraseMethod + ".");
					logger.logThrowable(e);
				}
				// If reading fails, eraseMethod is set to "Standard Flash", which is accepted
				// below. Any string other than the three names aborts the job with status ERROR.
				if (this.eraseMethod.equals("Standard Flash")) {
					// nothing to do... just ignore this value
				}
				else if (this.eraseMethod.equals("Erase All Blocks (FF)") || this.eraseMethod.equals("Erase Partial Blocks")) {
					// Both pre-erase variants only set this one flag here; which variant was
					// chosen remains in eraseMethod.
					this.isPreEraseModeActive = true;
				} else {
					logger.error("ERROR: Detected unsupported erase method \"" + this.eraseMethod + "\"... aborting!");
					setJobInfo("ERROR: Detected unsupported erase method \"" + this.eraseMethod + "\"... aborting!");
					return AbstractJob.JobStatus.ERROR;
				}
			}
			else if (inputParameterName.equals("IPA_SupprECUReset")) {
				try {
					this.isEcuResetSuppressed = Boolean.valueOf(getParameterValueAsString(inputParameter));
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.isEcuResetSuppressed);
					}
				} catch (Exception e) {
					this.isEcuResetSuppressed = Boolean.valueOf(false);
					logger.error("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + false + ".");
					logger.logThrowable(e);
				}

			}
			else if (inputParameterName.equals("IPA_ECUSpeciParam")) {
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					logger.fatal("Error getting nested parameters of job input parameter \"" + inputParameterName + "\".");
					logger.logThrowable(mcde);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				this.jobStatus = this.readInputParameters(nestedParameters, inputParameterName);
				if (this.jobStatus != AbstractJob.JobStatus.NO_ERROR) {
					logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");
					return this.jobStatus;
				}

			}
			else if (inputParameterName.equals("Param_ECUSpeciParam")) {
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					logger.fatal("Error getting nested parameters of job input parameter \"" + inputParameterName + "\".");
					logger.logThrowable(mcde);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				this.jobStatus = this.readInputParameters(nestedParameters, inputParameterName);
				if (this.jobStatus != AbstractJob.JobStatus.NO_ERROR) {
					logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");
					return this.jobStatus;
				}

			}
			else if (inputParameterName.equals("Param_SupprFDSKeyTypeCheck")) {
				try {
					this.isFdsKeyTypeCheckDisabled = Boolean.valueOf(getParameterValueAsString(inputParameter));
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.isFdsKeyTypeCheckDisabled);
					}
				} catch (Exception e) {
					this.isFdsKeyTypeCheckDisabled = Boolean.valueOf(true);
					logger.fatal("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.isFdsKeyTypeCheckDisabled + ".");
					logger.logThrowable(e);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}

			}
			else {
				logger.warn("Ignoring unknown input parameter with name \"" + inputParameterName + "\"!");
			}
		}

		// top-level call only: check completeness and apply the collected values
		if (pShortNameOfWrappingParameter == null) {
			// At top level the repair shop values are mandatory: if any of the three flags is
			// unset after all parameters are read, the job fails.
			if (!this.isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet || !this.isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet || !this.isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet) {
				logger.fatal("RepairShopCodeOrTesterSerialNumber has been set incompletely!");
				return AbstractJob.JobStatus.ERROR;
			}
			// A missing or partial date is not fatal; all three parts are replaced with today's
			// date, which overwrites any part that was given.
			if (!this.isInputParamProgrammingDateYearSet || !this.isInputParamProgrammingDateMonthSet || !this.isInputParamProgrammingDateDaySet) {
				logger.warn("Programming date has been set incompletely!");
				// The year is stored as an offset from 2000 in a byte, so 2024 becomes 24.
				// Calendar.MONTH is zero-based, hence the +1.
				this.year  = (byte) (DateTime.calendar.get(Calendar.YEAR  ) - 2000);
				this.month = (byte) (DateTime.calendar.get(Calendar.MONTH ) + 1);
				this.day   = (byte)  DateTime.calendar.get(Calendar.DATE);
				logger.warn("- Defaulting to current year : " + this.year);
				logger.warn("- Defaulting to current month: " + this.month);
				logger.warn("- Defaulting to current day  : " + this.day);
			}
	
			// The deferred values replace the properties and IPA_LogLevel bits only when
			// overriding is requested; otherwise those two locals are discarded.
			if (this.isPropertiesFileOverridden) {
				this.isFunctionalAddressingDisabled = isFunctionalAddressingDisabledTmp;
				this.isNormalCommunicationReEnabled = isNormalCommunicationReEnabledTmp;
			}
	
			logger.info("Configuration via properties and additional bits of \"IPA_LogLevel\":");
			logger.info("- Functional addressing disabled                              : " + this.isFunctionalAddressingDisabled);
			logger.info("- Normal communication re-enabled (non-parallel programming)  : " + this.isNormalCommunicationReEnabled);
			logger.info("- Preprogramming  disabled for non-first bootloader data set  : " + this.isPreprogrammingSequenceDisabled);
			logger.info("- Postprogramming disabled for non-last  bootloader data sets : " + this.isPostProgrammingSequenceDisabled);

		}

		logger.trace("Leaving readInputParameters(...).");

		// currentJobStatus is never reassigned, so reaching this line always returns NO_ERROR;
		// every failure has already returned earlier.
		return currentJobStatus;
	}

	/**
	 * Adds output parameters to the job's response.
	 * 
	 * @param pResponse MCDResponse object to which to add output parameters
	 * @return Status ({@code JobStatus.NO_ERROR} if the parameters were successfully added)
	 */
	@Override
	protected JobStatus addOutputParameters(MCDResponse pResponse) {
		MCDResponseParameter respParam_jobCompletionStatus = null;
		MCDResponseParameter respParam_jobMessages = null;
		MCDResponseParameter respParam_jobResult = null;
		MCDResponseParameter respParam_jobStatus = null;

		MCDResponseParameters fieldElements = null;
		MCDResponseParameter respParam_unfulfilledPreconditions = null;
		MCDResponseParameter respParam_unfulfilledPrecondition = null;
		MCDResponseParameter respParam_programmingPrecondition = null;
		MCDResponseParameter respParam_rawValue = null;

		MCDValue value_jobCompletionStatus = null;
		MCDValue value_jobResult = null;
		MCDValue value_jobStatus = null;
		MCDValue value_programmingPrecondition = null;
		MCDValue value_rawValue = null;

		String[] outputParameterNames = null;
		Set<String> outputParameterNamesSet = null;

		if (pResponse == null) {
			logger.error("addOutputParameters() called with null argument!");
		} else {
			// get output parameters
			logger.debug("Retrieving response parameters.");
			try {
				respParam_jobCompletionStatus = pResponse.getResponseParameters().getItemByName(
						"OPA_JobComplStatu");
			} catch (MCDException mcde) {
				logger.fatal("Error getting job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			try {
				respParam_jobMessages = pResponse.getResponseParameters()
						.getItemByName("OPA_JobMessa");
			} catch (MCDException mcde) {
				logger.fatal("Error getting job out parameter with SHORT-NAME \"OPA_JobMessa\".");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			try {
				respParam_jobResult = pResponse.getResponseParameters().getItemByName("OPA_JobResul");
			} catch (MCDException mcde) {
				logger.fatal("Error getting job out parameter with SHORT-NAME \"OPA_JobResul\".");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			try {
				respParam_jobStatus = pResponse.getResponseParameters().getItemByName("OPA_JobStatu");
			} catch (MCDException mcde) {
				logger.fatal("Error getting job out parameter with SHORT-NAME \"OPA_JobStatu\".");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			// get values
			logger.debug("Retrieving values.");
			try {
				value_jobCompletionStatus = mcdObjectManager.createManagedValue(14);
			} catch (MCDException mcde) {
				logger.fatal("Error getting value of job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			try {
				value_jobResult = mcdObjectManager.createManagedValue(14);
			} catch (MCDException mcde) {
				logger.fatal("Error getting value of job output parameter with SHORT-NAME \"OPA_JobResul\".");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			try {
				value_jobStatus = mcdObjectManager.createManagedValue(11);
			} catch (MCDException mcde) {
				logger.fatal("Error getting value of job output parameter with SHORT-NAME \"OPA_JobStatu\".");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			// set values (to the contents of the respective job outputs)
			logger.debug("Setting values.");
			logger.debug("Setting job completion status: " + jobCompletionStatus);

			try {
				value_jobCompletionStatus.setValueAsString(jobCompletionStatus);
			} catch (MCDException mcde) {
				logger.fatal("Error setting value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			setJobInfo("Job completion status: " + jobCompletionStatus);

			// per default, use internal job message
			if (jobStatus == JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION) {
				// Return values of addJobMessage are ignored here, so a failed message does not
				// change the status this method returns.
				addJobMessage(respParam_jobMessages, "dynamic", "The ECU did not respond within the timeout period.");
			} else if (jobStatus == JobStatus.NEGATIVE_RESPONSE) {
				addJobMessage(respParam_jobMessages, "dynamic", "The ECU returned a negative response.");
			} else if (jobStatus == JobStatus.WRONG_UBATT_DETECTED) {
				addJobMessage(respParam_jobMessages, "dynamic", "The voltage on terminal 30 is invalid.");
			} else if (jobStatus == JobStatus.COMMUNICATION_DISTURBED) {
				addJobMessage(respParam_jobMessages, "dynamic", "Communication disturbed (error frames on bus).");
			} else {
				addJobMessage(respParam_jobMessages, "static", jobMessage);
			}

			// Statistics are appended after the status message, so the status message is always
			// the first element of the message field.
			addJobMessage(respParam_jobMessages, "dynamic", "Job runtime: " + getCurrentJobRuntimeAsString());
			addJobMessage(respParam_jobMessages, "dynamic", "Initial repetitions: " + numberOfInitialRepetitions);
			addJobMessage(respParam_jobMessages, "dynamic", "Total   repetitions: " + numberOfTotalRepetitions);
			addJobMessage(respParam_jobMessages, "dynamic", "Last value of STmin: " + separationTimeRequest + " µs");

			setJobInfo("Job runtime: " + getCurrentJobRuntimeAsString());
			setJobInfo("Initial repetitions: " + numberOfInitialRepetitions);
			setJobInfo("Total   repetitions: " + numberOfTotalRepetitions);
			setJobInfo("Last value of STmin: " + separationTimeRequest + " µs");

			logger.debug("Setting job result: " + jobResult);
			try {
				value_jobResult.setValueAsString(jobResult);
			} catch (MCDException mcde) {
				logger.fatal("Error setting value of job output parameter with SHORT-NAME \"OPA_JobResul\".");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			setJobInfo("Job result: " + jobResult);

			logger.debug("Setting job status: " + jobStatus);
			try {
				// The status goes out as its integer code in an unsigned 32-bit value.
				value_jobStatus.setUint32(jobStatus.intValue());
			} catch (MCDException mcde) {
				logger.fatal("Error setting value of job output parameter with SHORT-NAME \"OPA_JobStatu\".");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			// set output parameters with values
			logger.debug("Setting output parameters.");
			try {
				respParam_jobCompletionStatus.setValue(value_jobCompletionStatus);
			} catch (MCDException mcde) {
				logger.fatal("Error setting parameter value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			try {
				respParam_jobResult.setValue(value_jobResult);
			} catch (MCDException mcde) {
				logger.fatal("Error setting parameter value of job output parameter with SHORT-NAME \"OPA_JobResul\".");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			try {
				respParam_jobStatus.setValue(value_jobStatus);
			} catch (MCDException mcde) {
				logger.fatal("Error setting parameter value of job output parameter with SHORT-NAME \"OPA_JobStatu\".");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			// additional parameters

			// fill set of job's output parameter names
			try {
				// The name list is optional: failure only logs, and the precondition output is
				// then skipped instead of failing the job.
				outputParameterNames = pResponse.getResponseParameters().getNames();
			} catch (MCDException mcde) {
				logger.error("Error getting output parameter names.");
				logger.logThrowable(mcde);
			}
			if (outputParameterNames != null) {
				outputParameterNamesSet = new TreeSet<String>();
				outputParameterNamesSet.addAll(Arrays.asList(outputParameterNames));

				// unfulfilled programming preconditions
				if (unfulfilledProgrammingPreconditions != null
						&& outputParameterNamesSet.contains("OPA_UnfulPreco")) {
					try {
						respParam_unfulfilledPreconditions = pResponse.getResponseParameters().getItemByName(
								"OPA_UnfulPreco");
					} catch (MCDException mcde) {
						logger.error("Error getting job out parameter with SHORT-NAME \"OPA_UnfulPreco\".");
						logger.logThrowable(mcde);
						return JobStatus.EXCEPTION_CAUGHT;
					}
					// One field element per map key; output order follows the map's key order.
					Iterator<Short> programmingPreconditionsIterator = unfulfilledProgrammingPreconditions.keySet()
							.iterator();
					Short currentProgrammingPrecondition = null;
					while (programmingPreconditionsIterator.hasNext()) {
						currentProgrammingPrecondition = programmingPreconditionsIterator.next();
						try {
							fieldElements = respParam_unfulfilledPreconditions.getParameters();

							// add the parameter
							respParam_unfulfilledPrecondition = fieldElements.addElement();
							// get nested parameters
							respParam_programmingPrecondition = getLastResponseParameterOfFieldByName(
									respParam_unfulfilledPrecondition, "Param_ProgrPreco");
							respParam_rawValue = getLastResponseParameterOfFieldByName(respParam_unfulfilledPrecondition,
									"Param_RawValue");
							// get and set managed values
							value_programmingPrecondition = mcdObjectManager.createManagedValue(14);
							value_rawValue = mcdObjectManager.createManagedValue(11);
							value_programmingPrecondition.setValueAsString(unfulfilledProgrammingPreconditions
									.get(currentProgrammingPrecondition));
							// The Short key is widened to a signed int, so a negative key becomes
							// a negative int passed to setUint32.
							value_rawValue.setUint32(currentProgrammingPrecondition.shortValue());
							// set as parameter value
							respParam_programmingPrecondition.setValue(value_programmingPrecondition);
							respParam_rawValue.setValue(value_rawValue);
						} catch (MCDException mcde) {
							logger.fatal("Error adding unfulfilled programming precondition.");
							logger.logThrowable(mcde);
							return JobStatus.EXCEPTION_CAUGHT;
						}
					}
				}
			}
		}
		return JobStatus.NO_ERROR;
	}

	/**
	 * Adds a job message to the job's response.
	 * 
	 * @param pJobMessages MCDResponseParameter representing a collection of job messages
	 * @param pMessageType type of the message to add ("static" or "dynamic")
	 * @param pMessage text of the message to add
	 * @return JobStatus ({@code JobStatus.NO_ERROR} if the message was successfully added)
	 */
	protected AbstractJob.JobStatus addJobMessage(final MCDResponseParameter pJobMessages, final String pMessageType,
			final String pMessage) {
		MCDResponseParameters fieldElements = null;
		MCDResponseParameter respParam_jobMessage = null;

		MCDResponseParameters respParams_messageMuxBranchElements = null;
		MCDResponseParameters respParams_messageMux = null;
		MCDResponseParameter muxBranch = null;
		MCDResponseParameter respParam_messageType = null;
		MCDResponseParameter respParam_message = null;

		MCDValue value_messageType = null;
		MCDValue value_message = null;

		// 255 is only a placeholder until getType() succeeds; the value is used for logging only.
		int messageDataType = 255;

		try {
			fieldElements = pJobMessages.getParameters();
		} catch (MCDException mcde) {
			logger.fatal("Error getting collection of job messages.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		// add the parameter
		try {
			respParam_jobMessage = fieldElements.addElement();
		} catch (MCDException mcde) {
			logger.fatal("Error adding job message to collection of job messages.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		// get and set the parameter Param_MessaType
		try {
			respParam_messageType = getLastResponseParameterOfFieldByName(respParam_jobMessage,
					"Param_MessaType");
		} catch (MCDException mcde) {
			logger.fatal("Error getting nested output parameter Param_MessaType.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			value_messageType = mcdObjectManager.createManagedValue(14);
		} catch (MCDException mcde) {
			logger.fatal("Error getting MCD value of nested parameter Param_MessaType.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			value_messageType.setValueAsString(pMessageType);
		} catch (MCDException mcde) {
			logger.fatal("Error setting value of nested parameter Param_MessaType.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			respParam_messageType.setValue(value_messageType);
		} catch (MCDException mcde) {
			logger.fatal("Error setting MCD value of nested parameter Param_MessaType.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		// get multiplexer nested within Param_Messa (we need to add branch)
		try {
			// The multiplexer is looked up via pJobMessages, relying on
			// getLastResponseParameterOfFieldByName returning the last added element, which is the
			// one created just above.
			respParam_message = getLastResponseParameterOfFieldByName(pJobMessages, "Param_Messa");
		} catch (MCDException mcde) {
			logger.fatal("Error getting nested output parameter Param_Messa.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			respParams_messageMux = respParam_message.getParameters();
		} catch (MCDException mcde) {
			logger.fatal("Error getting nested parameters of multiplexer in Param_Messa.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		// add branch according to message type to the multiplexer
		try {
			logger.debug("Adding MUX branch.");
			muxBranch = respParams_messageMux.addMuxBranch(Conversions.longName2ShortName("Case_", pMessageType));
		} catch (MCDException mcde) {
			logger.fatal("Error adding branch to multiplexer in Param_Messa.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		// get multiplexer branch elements
		try {
			respParams_messageMuxBranchElements = muxBranch.getParameters();
		} catch (MCDException mcde) {
			logger.fatal("Error getting nested parameters of multiplexer branch of Param_Messa.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		// get Param_Messa
		try {
			// respParam_message is reused here for the Param_Messa inside the branch, replacing
			// the multiplexer holder fetched before.
			respParam_message = respParams_messageMuxBranchElements.getItemByName("Param_Messa");
		} catch (MCDException mcde) {
			logger.fatal("Error getting nested parameter Param_Messa from multiplexer branch.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		// get value for Param_Messa
		try {
			value_message = mcdObjectManager.createManagedValue(14);
		} catch (MCDException mcde) {
			logger.fatal("Error getting MCD value of nested parameter Param_Messa.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		// determine the MCDDataType of the message parameter and set its value
		try {
			messageDataType = respParam_message.getType();
		} catch (MCDException mcde) {
			logger.fatal("Error determining MCD data type of nested output parameter Param_Messa.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		logger.debug("MCDDataType of message: " + McdEnumDecoder.decodeMcdDataType(messageDataType));
		try {
			value_message.setValueAsString(pMessage);
		} catch (MCDException mcde) {
			logger.fatal("Error setting value of nested parameter Param_Messa.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			respParam_message.setValue(value_message);
		} catch (MCDException mcde) {
			logger.fatal("Error setting MCD value of nested parameter Param_Messa.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		return JobStatus.NO_ERROR;
	}

	/**
	 * Reads details of flash session and ECU memory.
	 * 
	 * @param pDbFlashSession flash session to read
	 * @return Status ({@code JobStatus.NO_ERROR} if the flash session details could be successfully read)
	 */
	protected AbstractJob.JobStatus readFlash(MCDDbFlashSession pDbFlashSession) {
		logger.trace("Entering readFlash(...).");
		try {
			dbFlashSessionName = pDbFlashSession.getShortName();
		} catch (MCDException mcde) {
			logger.error("Error getting SHORT-NAME of SESSION.");
			logger.logThrowable(mcde);
			setJobInfo("Error getting SHORT-NAME of SESSION.");
			return JobStatus.INVALID_ECU_MEM;
		}
		// derive SHORT-NAME of SESSION-DESC from SHORT-NAME of SESSION
		if (dbFlashSessionName.startsWith("SESD_")) {
			sessionDescShortName = dbFlashSessionName;
		} else if (dbFlashSessionName.startsWith("SES_")) {
			sessionDescShortName = dbFlashSessionName.replaceFirst("SES_", "SESD_");
			logger.info("Generated SHORT-NAME of SESSION-DESC: " + sessionDescShortName);
		} else {
			logger.error("Unexpected SHORT-NAME of SESSION: Prefix is neither \"SESD_\" nor \"SES_\"!");
			setJobInfo("Unexpected SHORT-NAME of SESSION: Prefix is neither \"SESD_\" nor \"SES_\"!");
			return JobStatus.INVALID_ECU_MEM;
		}
		if (dbFlashSessionName
				.matches("SES(D)?_[0-9A-F]{3,4}_71[0-9A-F]{2}_[0-9A-Z]{3}_[0-9A-Z]{4}_[0-9A-Z]{2}([0-9A-Z]{10})?(_[0-9A-Z]{1,80})?")) {
			isDownloadOfBootloaderDataSet = true;
		} else {
			if (dbFlashSessionName.endsWith("_E")
					|| dbFlashSessionName.endsWith("_S")) {
				// key type is the last character of the SHORT-NAME
				fdsKeyTypeFlashSession = dbFlashSessionName.substring(dbFlashSessionName.length() - 1);
			}
			if (fdsKeyTypeFlashSession != null) {
				logger.info("Detected FDS relevant flash session with key type: " + fdsKeyTypeFlashSession);
			}
		}

		try {
			flashKey = pDbFlashSession.getFlashKey();
		} catch (MCDException mcde) {
			logger.error("Error getting flash key of SESSION.");
			logger.logThrowable(mcde);
			setJobInfo("Error getting flash key of SESSION.");
			return JobStatus.INVALID_ECU_MEM;
		}
		logger.info("Found SESSION: " + dbFlashSessionName + " (FlashKey: " + flashKey + ").");

		// ECU-MEM is read before ECU-MEM-CONNECTOR; either failure aborts with INVALID_ECU_MEM and
		// leaves the earlier fields already set.
		if (!readEcuMem(pDbFlashSession)) {
			logger.error("Error reading ECU-MEM.");
			setJobInfo("Error reading ECU-MEM.");
			return JobStatus.INVALID_ECU_MEM;
		}
		if (!readEcuMemConnector(pDbFlashSession)) {
			logger.error("Error reading ECU-MEM-CONNECTOR.");
			setJobInfo("Error reading ECU-MEM-CONNECTOR.");
			return JobStatus.INVALID_ECU_MEM;
		}
		logger.trace("Leaving readFlash(...).");
		return JobStatus.NO_ERROR;
	}

	/**
	 * Reads the flash session's MEM and PHYS-MEM elements.
	 * 
	 * @param pDbFlashSession flash session to read
	 * @return Status (true if the flash session's MEM and PHYS-MEM elements could be successfully read, false
	 *         otherwise)
	 */
	protected boolean readEcuMem(final MCDDbFlashSession pDbFlashSession) {
		logger.trace("Entering readEcuMem(...).");
		// MEM is read before PHYS-MEM; a MEM failure returns false without reading PHYS-MEM.
		if (!readMem(pDbFlashSession)) {
			logger.error("Error reading MEM.");
			setJobInfo("Error reading MEM.");
			return false;
		}
		if (!readPhysMem(pDbFlashSession)) {
			logger.error("Error reading PHYS-MEM.");
			setJobInfo("Error reading PHYS-MEM.");
			return false;
		}
		logger.trace("Leaving readEcuMem(...).");
		return true;
	}

   /**
    * Method checking that the given MCD item 'MCDDbFlashSession' is a download session and probing several optional
    * elements of it (FLASH-SESSION-CLASSES, PRIORITY, flash job, IDENT-DESCS) to test the availability of the
    * DSERVER API. Errors while probing these optional elements are only logged.
    *
    * @param pDbFlashSession the MCD item 'MCDDbFlashSession'
    * @return true = action successful, false = error occurred
    */
   protected boolean readEcuMemConnector(final MCDDbFlashSession pDbFlashSession) {
      logger.trace("Entering readEcuMemConnector(...).");

      boolean isDownloadSession = false;
      try {
         isDownloadSession = pDbFlashSession.isDownload();
      }
      catch (final MCDException mcde) {
         logger.debug("Error determining DIRECTION of SESSION.");
         logger.logThrowable(mcde);
      }

      // A failed isDownload query leaves the flag false, so an unreadable direction is rejected
      // the same way as an upload session.
      if (!isDownloadSession) {
         logger.error("DIRECTION of SESSION is *not* \"DOWNLOAD\".");
         setJobInfo("DIRECTION of SESSION is *not* \"DOWNLOAD\".");

         return false;
      }

      /*
       * check FLASH-SESSION-CLASSES
       * 
       * For a SIEMENS DSERVER the known unsupported queries are only logged with log level TRACE or finer
       */
      try {
         pDbFlashSession.getDbFlashSessionsClasses();

      }
      catch (final MCDException mcde) {
         logger.debug("Error determining FLASH-SESSION-CLASSES of SESSION.");
         // On a SIEMENS server the error codes 57361 and 57363 for this query are expected and
         // only logged when the log level is TRACE or finer; every other vendor, level or code
         // always logs the exception. The debug line above is written in every case.
         if ((!VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS))
               || logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0
               || ((mcde.getError().getCode() != 57361L) && (mcde.getError().getCode() != 57363L))) {
            logger.logThrowable(mcde);
         }
      }

      /*
       * check PRIORITY
       */
      try {
         pDbFlashSession.getPriority();

      }
      catch (final MCDException mcde) {
         logger.debug("Error determining PRIORITY of SESSION.");
         // Same filtering as for FLASH-SESSION-CLASSES, but only code 57363 is suppressed here.
         if ((!(VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS)))
               || (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) || (mcde.getError().getCode() != 57363L)) {
            logger.logThrowable(mcde);
         }
      }

      /*
       * check flash job (DIAG-COMM-SNREF)
       */
      try {
         vendorSpecific.getDbFlashJobOfDbFlashSession(pDbFlashSession, dbLocationOfLogicalLink);

      }
      catch (final MCDException mcde) {
         logger.debug("Error determining flash job (DIAG-COMM-SNREF) for downloading the SESSION.");
         if ((!VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS))
               || logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0 || (mcde.getError().getCode() != 57363L)) {
            logger.logThrowable(mcde);
         }
      }

      /*
       * check IDENT-DESC of the IDENTs
       */
      if (numberOfExpectedIdents > 0L) {
         try {
            // Only the first expected IDENT is probed, which is enough to test whether the server
            // supports IDENT-DESCS; a SIEMENS server raising code 58642 is treated as a known gap.
            pDbFlashSession.getDbExpectedIdents().getItemByIndex(0L).getReadDbIdentDescription();

         }
         catch (final MCDException mcde) {
            logger.debug("Error determining IDENT-DESCS for checking the IDENTS of the SESSION.");
            if ((!VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS))
                  || (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) || (mcde.getError().getCode() != 58642L)) {
               logger.logThrowable(mcde);
            }
         }
      }

      logger.trace("Leaving readEcuMemConnector(...).");
      // Failures of the optional probes above never change the result; only a non-download session
      // returns false.
      return true;
   }

   /**
    * Method trying to read the several elements in ODX-F file given as MCD3-D item 'MCDDbFlashSession'. This is the
    * expected method for reading the ODX-F file.
    *
    * @param pDbFlashSession the MCD item 'MCDDbFlashSession'
    * @return true = action successful, false = error occurred
    */
   protected boolean readMem(final MCDDbFlashSession pDbFlashSession) {
      logger.trace("Entering readMem(...).");

      /*
       * read elements of the SESSION
       */
      if (!readSession(pDbFlashSession)) {
         logger.error("Error reading SESSION.");
         setJobInfo("Error reading SESSION.");

         return false;
      }

      logger.trace("Leaving readMem(...).");
      return true;
   }

   /**
    * Placeholder for reading the physical memory of the MCD item 'MCDDbFlashSession'; nothing is read.
    *
    * @param pDbFlashSession the MCD item 'MCDDbFlashSession'
    * @return always true
    */
   protected boolean readPhysMem(final MCDDbFlashSession pDbFlashSession) {
      logger.trace("Entering readPhysMem(...).");

      // The call only touches the parameter; it reads nothing, and a null session would throw
      // here.
      pDbFlashSession.hashCode();

      logger.trace("Leaving readPhysMem(...).");
      return true;
   }

   /**
    * Method trying to read the several elements in ODX-F file given as MCD3-D item 'MCDDbFlashSession'.
    *
    * @param pDbFlashSession the MCD item 'MCDDbFlashSession'
    * @return true = action successful, false = error occurred
    */
   protected boolean readSession(final MCDDbFlashSession pDbFlashSession) {
      logger.trace("Entering readSession(...).");

      /*
       * read the 'Special Data Groups' of MCDDbFlashSession
       */

      if (isMcd20002Interface) {
         if (!readSpecialDataGroupsOfSession(pDbFlashSession)) {
            return false;
         }
      } else {
         /*
          * Note: ecuMemSpecVersion and vw80126Version are not read
          * Note: setting of ECU-MEM specification version prior to 3.0.0
          * Note: setting of VW80126 specification version prior to 2.0.0
          */
         logger.warn("Skipping all SDGS in ODX FLASH due to detected MCD3D 2.00.xx interface prior to 2.00.02!");
         logger.warn("=> Assuming ECU-MEM specification version prior to " + SpecificationVersion.SPECIFICATION_VERSION_3_0_0 +".");
         logger.warn("=> Assuming VW80126 specification version prior to " + SpecificationVersion.SPECIFICATION_VERSION_2_0_0 + ".");
         // These values lie below the thresholds named in the warnings, 3.0.0 for ECU-MEM and
         // 2.0.0 for VW80126, so later version checks take the older paths.
         ecuMemSpecVersion = SpecificationVersion.SPECIFICATION_VERSION_2_0_0;
         vw80126Version = SpecificationVersion.SPECIFICATION_VERSION_1_2_0;
      }

      /*
       * read EXPECTED-IDENTS of MCDDbFlashSession
       */
      if (!readExpectedIdents(pDbFlashSession)) {
         return false;
      }

      /*
       * read FW-CHECKSUM of MCDDbFlashSession
       */
      if (!readChecksums(pDbFlashSession)) {
         return false;
      }

      /*
       * read SECURITYs of MCDDbFlashSession
       */
      if (!readSecurities(pDbFlashSession)) {
         return false;
      }

      /*
       * read DATABLOCKs of MCDDbFlashSession
       */
      if (!readDataBlocks(pDbFlashSession)) {
         return false;
      }

      logger.trace("Leaving readSession(...).");
      return true;
   }

   /**
    * Method trying to read the EXPECTED-IDENTS of the MCD item 'MCDDbFlashSession'.
    *
    * @param pDbFlashSession the MCD item 'MCDDbFlashSession'
    * @return true = action successful, false = error occurred
    */
   protected boolean readExpectedIdents(final MCDDbFlashSession pDbFlashSession) {
      logger.trace("Entering readExpectedIdents(...).");

      try {
         dbExpectedIdents = pDbFlashSession.getDbExpectedIdents();

      }
      catch (final MCDException mcde) {
         logger.error("Error determining EXPECTED-IDENTS of the SESSION.");
         if ((!(VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS)))
               || (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) || (mcde.getError().getCode() != 57363L)) {
            logger.logThrowable(mcde);
         }

         // A missing EXPECTED-IDENTS element is not fatal: the method returns success with
         // numberOfExpectedIdents left unchanged, so the IDENT checks are skipped.
         return true;
      }

      try {
         numberOfExpectedIdents = dbExpectedIdents.getCount();

      }
      catch (final MCDException mcde) {
         logger.error("Error determining number of EXPECTED-IDENTS.");
         logger.logThrowable(mcde);
         setJobInfo("Error determining number of EXPECTED-IDENTS.");

         return false;
      }

      /*
       * check for the VALUEs of NUMERICAL-IDENTs
       */
      if (numberOfExpectedIdents > 0L) {
         // The array is only sized here, with one slot per expected IDENT; the cast assumes the
         // count fits an int.
         dbExpectedIdentDescription = new MCDDbIdentDescription[(int) numberOfExpectedIdents];

         try {
            // As in readEcuMemConnector, only the first IDENT is probed for IDENT-VALUES; unlike
            // the probe there, a failure here aborts the read.
            dbExpectedIdents.getItemByIndex(0L).getIdentValues();

         }
         catch (final MCDException mcde) {
            logger.error("Error determining IDENT-VALUES of EXPECTED-IDENTS.");
            logger.logThrowable(mcde);
            setJobInfo("Error determining IDENT-VALUES of EXPECTED-IDENTS.");

            return false;
         }
      }

      logger.trace("Leaving readExpectedIdents(...).");
      return true;
   }

   /**
    * Placeholder for reading checksums of the MCD item 'MCDDbFlashSession'; nothing is read.
    *
    * @param pDbFlashSession the MCD item 'MCDDbFlashSession'
    * @return always true
    */
   protected boolean readChecksums(final MCDDbFlashSession pDbFlashSession) {
      logger.trace("Entering readChecksums(...).");

      pDbFlashSession.hashCode();

      logger.trace("Leaving readChecksums(...).");

      return true;
   }

   /**
    * Method trying to read the FW-CHECKSUMs and FW-SIGNATUREs of the SECURITYs of one MCD item
    * 'MCDDbFlashDataBlock'.
    *
    * @param pDbFlashDataBlock the MCD item 'MCDDbFlashDataBlock'
    * @param pDataBlockName the name of given MCD item 'MCDDbFlashDataBlock'
    * @return true = action successful, false = error occurred
    */
   protected boolean readSecurities(final MCDDbFlashDataBlock pDbFlashDataBlock,
                                    final String pDataBlockName) {
      logger.trace("Entering readSecurities(...).");

      /*
       * read SECURITIES of MCD item 'MCDDbFlashDataBlock' 
       */
      MCDDbFlashSecurities dbFlashSecurities = null;
      try {
         dbFlashSecurities =
               vendorSpecific.getDbFlashSecuritiesOfDbFlashDataBlock(pDbFlashDataBlock);

      }
      catch (final MCDException mcde) {
         logger.fatal("Error determining SECURITYS of DATABLOCK.");
         logger.logThrowable(mcde);
         setJobInfo("Error determining SECURITYS of DATABLOCK.");

         return false;
      }

      /*
       * read FW-CHECKSUMs of MCD item 'MCDDbFlashDataBlock'
       */
      if (!readFlashwareChecksums(dbFlashSecurities, pDataBlockName)) {
         logger.fatal("Error reading FW-CHECKSUMS of DATABLOCK.");
         setJobInfo("Error reading FW-CHECKSUMS of DATABLOCK.");

         return false;
      }

      /*
       * read FW-SIGNATUREs of MCD item 'MCDDbFlashDataBlock'
       */
      if (!readFlashwareSignatures(dbFlashSecurities, pDataBlockName)) {
         logger.fatal("Error reading FW-SIGNATURES of DATABLOCK.");
         setJobInfo("Error reading FW-SIGNATURES of DATABLOCK.");

         return false;
      }

      logger.trace("Leaving readSecurities(...).");

      return true;
   }

   /**
    * Method trying to read the SECURITYs of the MCD item 'MCDDbFlashSession': the SA2-algorithm, the
    * addressAndLengthFormatIdentifiers, the FW-CHECKSUMs and the FW-SIGNATUREs.
    *
    * @param pDbFlashSession the MCD item 'MCDDbFlashSession'
    * @return true = action successful, false = error occurred
    */
   protected boolean readSecurities(final MCDDbFlashSession pDbFlashSession) {
      logger.trace("Entering readSecurities(...).");

      /*
       * read SECURITYs of MCD item 'MCDDbFlashSession'
       */

      MCDDbFlashSecurities dbFlashSecurities = null;
      try {
         dbFlashSecurities = pDbFlashSession.getDbSecurities();

      }
      catch (final MCDException mcde) {
         logger.fatal("Error determining SECURITYS of SESSION.");
         logger.logThrowable(mcde);
         setJobInfo("Error determining SECURITYS of SESSION.");

         return false;
      }

      /*
       * read SA2 algorithm of MCD item 'MCDDbFlashSession'
       */
      if (!readSecurityAccessAlgorithm(dbFlashSecurities)) {
         logger.fatal("Error reading SA2 record.");
         setJobInfo("Error reading SA2 record.");

         return false;
      }

      /*
       * read ADDRESS-AND-LENGHT-FORMAT-IDENTIFIERs of MCD item 'MCDDbFlashSession'
       */
      if (!readAddressAndLengthFormatIdentifiers(dbFlashSecurities)) {
         logger.fatal("Error reading addressAndLengthFormatIdentfiers (ALFIDs).");
         setJobInfo("Error reading addressAndLengthFormatIdentfiers (ALFIDs).");

         return false;
      }

      /*
       * read FW-CHECKSUMs of MCD item 'MCDDbFlashSession'
       */
      flashwareChecksums = new TreeMap<String, byte[]>();
      // A null data block name marks these as session-level entries, in contrast to the
      // per-data-block overload that passes its own name.
      if (!readFlashwareChecksums(dbFlashSecurities, null)) {
         logger.fatal("Error reading FW-CHECKSUMS of SESSION.");
         setJobInfo("Error reading FW-CHECKSUMS of SESSION.");

         return false;
      }

      /*
       * read FW-SIGNATUREs of MCD item 'MCDDbFlashSession'
       */
      flashwareSignatures = new TreeMap<String, byte[]>();
      if (!readFlashwareSignatures(dbFlashSecurities, null)) {
         logger.fatal("Error reading FW-SIGNATURES of SESSION.");
         setJobInfo("Error reading FW-SIGNATURES of SESSION.");

         return false;
      }

      logger.trace("Leaving readSecurities(...).");
      return true;
   }

   /**
    * Method trying to read the SA2-algorithm based on the given MCD item 'MCDDbFlashSecurities'. The first SECURITY
    * with SECURITY-METHOD 'SA2' is used; a SECURITY-METHOD 'PVD' sets the security access type to 'PVD'.
    *
    * @param pDbFlashSecurities the MCD item 'MCDDbFlashSecurities'
    * @return true = action successful, false = error occurred
    */
   protected boolean readSecurityAccessAlgorithm(final MCDDbFlashSecurities pDbFlashSecurities) {
      MCDDbFlashSecurity dbFlashSecurity = null;
      MCDValue securityMethodValue = null;
      int securityMethodDataType = -1;
      String securityMethod = null;
      MCDValue sa2FlashWareSignature = null;
      int sa2FlashWareSignatureDataType = -1;
      String securityAlgorithm = null;

      logger.trace("Entering readSecurityAccessAlgorithm(...).");

      /*
       * get number of SECURITYs of MCD item 'MCDDbFlashSecurities' and check for SECURITY-METHOD = SA2
       */
      final long numberOfDbFlashSecurities;
      try {
         numberOfDbFlashSecurities = pDbFlashSecurities.getCount();

      }
      catch (final MCDException mcde) {
         logger.fatal("Error determining number of SECURITYS.");
         logger.logThrowable(mcde);
         setJobInfo("Error determining number of SECURITYS.");

         return false;
      }

      // The loop stops at the first SECURITY whose method is SA2, because any non-SA2 entry is
      // reset to null below; with zero SECURITYs the loop body never runs and dbFlashSecurity
      // stays null.
      for (long i = 0; (i < numberOfDbFlashSecurities) && (dbFlashSecurity == null); i++) {
         /*
         * read one SECURITY of given MCD item 'MCDDbFlashSecurities'
         */
         try {
            dbFlashSecurity = pDbFlashSecurities.getItemByIndex(i);

         }
         catch (final MCDException mcde) {
            logger.fatal("Error reading SECURITY with index " + i + ".");
            logger.logThrowable(mcde);
            setJobInfo("Error reading SECURITY with index " + i + ".");

            return false;
         }

         /*
         * read MCDValue of SECURITY-METHOD of SECURITY
         */
         try {
            securityMethodValue = dbFlashSecurity.getSecurityMethod();

         }
         catch (final MCDException mcde) {
            logger.fatal("Error determining MCD value of SECURITY-METHOD of SECURITY with index " + i + ".");
            logger.logThrowable(mcde);
            setJobInfo("Error determining MCD value of SECURITY-METHOD of SECURITY with index " + i + ".");

            return false;
         }

         /*
         * check data type of MCD value of SECURITY-METHOD
         */
         try {
            securityMethodDataType = securityMethodValue.getDataType();

         }
         catch (final MCDException mcde) {
            logger.fatal("Error getting data type of SECURITY-METHOD.");
            logger.logThrowable(mcde);
            setJobInfo("Error getting data type of SECURITY-METHOD.");

            return false;
         }
         // Only data type 1 is accepted for SECURITY-METHOD, since the value is read as a string
         // and compared by name below; any other type aborts the whole read instead of skipping
         // that entry.
         if (securityMethodDataType != 1) {
            logger.fatal("Expected data type of SECURITY-METHOD is: "
                  + McdEnumDecoder.decodeMcdDataType(1));
            logger.fatal("Current  data type of SECURITY-METHOD is: "
                  + McdEnumDecoder.decodeMcdDataType(securityMethodDataType));
            setJobInfo("Expected data type of SECURITY-METHOD is: "
                  + McdEnumDecoder.decodeMcdDataType(1));
            setJobInfo("Current  data type of SECURITY-METHOD is: "
                  + McdEnumDecoder.decodeMcdDataType(securityMethodDataType));

            return false;
         }

         /*
         * read 'value' of SECURITY-METHOD
         */
         try {
            securityMethod = securityMethodValue.getValueAsString();

         }
         catch (final MCDException mcde) {
            logger.fatal("Error determining value of SECURITY-METHOD of SECURITY with index " + i + ".");
            logger.logThrowable(mcde);
            setJobInfo("Error determining value of SECURITY-METHOD of SECURITY with index " + i + ".");

            return false;
         }

         /*
         * check if current SECURITY-METHOD refers to SA2; any other SECURITY is skipped
         */
         if (securityMethod.equalsIgnoreCase("SA2")) {
            securityAccessType = "SA2";
         } else {
            if (securityMethod.equalsIgnoreCase("PVD")) {
               securityAccessType = "PVD";
               logger.debug("[UFS] SECURITY-METHOD is PVD");
            }
            // Clearing the reference keeps the loop running; a PVD entry records the access type
            // but is not kept as the selected SECURITY, so a later SA2 entry can still be picked
            // and overwrite the type.
            dbFlashSecurity = null;
         }
      }

      // securityAccessType keeps the value set by the loop or by earlier code; if no SECURITY
      // named SA2 or PVD was seen and nothing set it before, it is still null here and this call
      // throws. A PVD-only session skips the whole SA2 block and returns true without an
      // algorithm.
      if (securityAccessType.equals("SA2")) {
         // Reaching here with SA2 but no record means the type was set earlier while no SECURITY
         // in this collection matched, since the loop clears every non-SA2 entry.
         if (dbFlashSecurity == null) {
            logger.error("Error locating SA2 record.");
            setJobInfo("Error locating SA2 record.");

            return false;
         }

         /*
          * read 'MCD value' of FW-SIGNATURE
          */
         try {
            sa2FlashWareSignature = dbFlashSecurity.getFlashwareSignature();

         }
         catch (final MCDException mcde) {
            logger.error("Error reading SA2 record (FW-SIGNATURE) from SECURITY.");
            logger.logThrowable(mcde);
            setJobInfo("Error reading SA2 record (FW-SIGNATURE) from SECURITY.");

            return false;
         }

         /*
          * check data type of MCD value of FW-SIGNATURE
          */
         try {
            sa2FlashWareSignatureDataType = sa2FlashWareSignature.getDataType();

         }
         catch (final MCDException mcde) {
            logger.error("Error getting data type of FW-SIGNATURE.");
            logger.logThrowable(mcde);
            setJobInfo("Error getting data type of FW-SIGNATURE.");

            return false;
         }
         // The FW-SIGNATURE must have data type 3 because its content is taken as a raw byte field
         // next; any other type fails the read.
         if (sa2FlashWareSignatureDataType != 3) {
            logger.error("Expected data type of FW-SIGNATURE is: "
                  + McdEnumDecoder.decodeMcdDataType(3));
            logger.error("Current  data type of FW-SIGNATURE is: "
                  + McdEnumDecoder.decodeMcdDataType(sa2FlashWareSignatureDataType));
            setJobInfo("Expected data type of FW-SIGNATURE is: "
                  + McdEnumDecoder.decodeMcdDataType(3));
            setJobInfo("Current  data type of FW-SIGNATURE is: "
                  + McdEnumDecoder.decodeMcdDataType(sa2FlashWareSignatureDataType));

            return false;
         }

         /*
          * read 'byte[]' of SA2 algorithm
          */
         try {
            // The raw bytes are kept in the field for later use; the string form read below only
            // feeds the debug log.
            m_securityAlgorithm = sa2FlashWareSignature.getBytefield();

         }
         catch (final MCDException mcde) {
            logger.error("Error reading SA2 record (byte[]) from SECURITY.");
            logger.logThrowable(mcde);
            setJobInfo("Error reading SA2 record (byte[]) from SECURITY.");

            return false;
         }

         /*
          * read 'String' of SA2 algorithm
          */
         try {
            securityAlgorithm = vendorSpecific.pduValue2String(sa2FlashWareSignature);

         }
         catch (final MCDException mcde) {
            logger.error("Error reading SA2 record (String) from SECURITY.");
            logger.logThrowable(mcde);
            setJobInfo("Error reading SA2 record (String) from SECURITY.");

            return false;
         }
         
         logger.debug("SA2 algorithm is: " + securityAlgorithm);
      }

      logger.trace("Leaving readSecurityAccessAlgorithm(...).");

      return true;
   }

	// ----------------------------------------------
	// METHODS
	// ----------------------------------------------
	
	protected boolean readAddressAndLengthFormatIdentifiers(MCDDbFlashSecurities pDbFlashSecurities)
	{
		int                  securityMethodDataType            = -1,  alfidFlashWareSignatureDataType = -1;
		long                 i                                 = 0,   numberOfDbFlashSecurities       = 0;
		byte[]               addressAndLengthFormatIdentifiers = null;
		String               securityMethod                    = null;
		String               addressAndLengthFormatIdentifiersAsString = null;
		MCDDbFlashSecurity   dbFlashSecurity                   = null;
		MCDValue             securityMethodValue               = null;
		MCDValue             alfidFlashWareSignature           = null;
		
		logger.trace("Entering readAddressAndLengthFormatIdentifiers(...).");
		
		/*
		 * ECUMEM requires a SECURITY entry with SECURITY-METHOD="ALFID" since version 3.0.0
		 * 
		 * - FW-SIGNATURE of SECURITY entry contains ALFIDs
		 */
		
		try
		{
			numberOfDbFlashSecurities = pDbFlashSecurities.getCount();
		}
		catch (MCDException mcde1)
		{
			logger.error("Error determining number of SECURITYS.");
			logger.logThrowable(mcde1);
			setJobInfo("Error determining number of SECURITYS.");
			return false;
		}
		
		// Stops at the first SECURITY whose method is "ALFID", because dbFlashSecurity stays
		// non-null. Any read or type error on an earlier entry aborts the whole search.
		for ( ; i < numberOfDbFlashSecurities && dbFlashSecurity == null; i++)
		{
			try
			{
				dbFlashSecurity = pDbFlashSecurities.getItemByIndex(i);
			}
			catch (MCDException mcde1)
			{
				logger.error("Error reading SECURITY with index " + i + ".");
				logger.logThrowable(mcde1);
				setJobInfo("Error reading SECURITY with index " + i + ".");
				return false;
			}
			
			// look for a SECURITY with SECURITY-METHOD "ALFID"
			try
			{
				securityMethodValue = dbFlashSecurity.getSecurityMethod();
			}
			catch (MCDException mcde2)
			{
				logger.error("Error determining MCD value of SECURITY-METHOD of SECURITY with index " + i + ".");
				logger.logThrowable(mcde2);
				setJobInfo("Error determining MCD value of SECURITY-METHOD of SECURITY with index " + i + ".");
				return false;
			}
			
			try
			{
				securityMethodDataType = securityMethodValue.getDataType();
			}
			catch (MCDException mcde2)
			{
				logger.error("Error getting data type of SECURITY-METHOD.");
				logger.logThrowable(mcde2);
				setJobInfo("Error getting data type of SECURITY-METHOD.");
				return false;
			}
			
			// Data type 1 is the only one accepted for SECURITY-METHOD, so it can be read as a
			// string below. Any other type aborts.
			if (securityMethodDataType != 1)
			{
				logger.error("Expected data type of SECURITY-METHOD is: " + McdEnumDecoder.decodeMcdDataType(1));
				logger.error("Current  data type of SECURITY-METHOD is: " + McdEnumDecoder.decodeMcdDataType(securityMethodDataType));
				setJobInfo("Expected data type of SECURITY-METHOD is: " + McdEnumDecoder.decodeMcdDataType(1));
				setJobInfo("Current  data type of SECURITY-METHOD is: " + McdEnumDecoder.decodeMcdDataType(securityMethodDataType));
				return false;
			}
			
			try
			{
				securityMethod = securityMethodValue.getValueAsString();
			}
			catch (MCDException mcde2)
			{
				logger.error("Error determining value of SECURITY-METHOD of SECURITY with index " + i + ".");
				logger.logThrowable(mcde2);
				setJobInfo("Error determining value of SECURITY-METHOD of SECURITY with index " + i + ".");
				return false;
			}
			
			if (securityMethod.equalsIgnoreCase("ALFID"))
			{
				// found "SECURITY" with "SECURITY-METHOD=ALFID"
			}
			else
			{
				// Resetting to null keeps the loop going and means "not found" after the last
				// entry.
				dbFlashSecurity = null;
			}
		}
		if (dbFlashSecurity == null)
		{
			logger.warn("Error locating addressAndLengthFormatIdentifiers (ALFIDs).");
			// ecuMemSpecVersion and vw80126Version must be set before this call, or the
			// comparisons throw NullPointerException. Below ECUMEM 3.0.0, the identifiers come
			// from the ECU short name instead.
			if (ecuMemSpecVersion.compareTo(SpecificationVersion.SPECIFICATION_VERSION_3_0_0) >= 0)
			{
				logger.error("Aborting since ECUMEM_317 requires a SECURITY with SECURITY-METHOD=\"ALFID\"!");
				setJobInfo("Aborting since ECUMEM_317 requires a SECURITY with SECURITY-METHOD=\"ALFID\"!");
				return false;
			}
			else
			{
				setALFIDbyShortName(dbEcuName);
			}
		}
		else
		{
			try
			{
				alfidFlashWareSignature = dbFlashSecurity.getFlashwareSignature();
			}
			catch (MCDException mcde2)
			{
				logger.error("Error reading ALFIDs (FW-SIGNATURE) from SECURITY.");
				logger.logThrowable(mcde2);
				setJobInfo("Error reading ALFIDs (FW-SIGNATURE) from SECURITY.");
				return false;
			}
			
			try
			{
				alfidFlashWareSignatureDataType = alfidFlashWareSignature.getDataType();
			}
			catch (MCDException mcde2)
			{
				logger.error("Error getting data type of FW-SIGNATURE.");
				logger.logThrowable(mcde2);
				setJobInfo("Error getting data type of FW-SIGNATURE.");
				return false;
			}
			
			// FW-SIGNATURE must be of data type 3 so that getBytefield can return the identifier
			// bytes.
			if (alfidFlashWareSignatureDataType != 3)
			{
				logger.error("Expected data type of FW-SIGNATURE is: " + McdEnumDecoder.decodeMcdDataType(3));
				logger.error("Current  data type of FW-SIGNATURE is: " + McdEnumDecoder.decodeMcdDataType(alfidFlashWareSignatureDataType));
				setJobInfo("Expected data type of FW-SIGNATURE is: " + McdEnumDecoder.decodeMcdDataType(3));
				setJobInfo("Current  data type of FW-SIGNATURE is: " + McdEnumDecoder.decodeMcdDataType(alfidFlashWareSignatureDataType));
				return false;
			}
			
			try
			{
				addressAndLengthFormatIdentifiers = alfidFlashWareSignature.getBytefield();
			}
			catch (MCDException mcde2)
			{
				logger.error("Error reading ALFIDs (byte[]) from SECURITY.");
				logger.logThrowable(mcde2);
				setJobInfo("Error reading ALFIDs (byte[]) from SECURITY.");
				return false;
			}
			
			try
			{
				addressAndLengthFormatIdentifiersAsString = alfidFlashWareSignature.getValueAsString().trim();
			}
			catch (MCDException mcde2)
			{
				logger.error("Error reading ALFIDs (String) from SECURITY.");
				logger.logThrowable(mcde2);
				setJobInfo("Error reading ALFIDs (String) from SECURITY.");
				return false;
			}
			
			logger.info("ALFIDs are: " + addressAndLengthFormatIdentifiersAsString);
			
			if (vw80126Version.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) >= 0)
			{
				if (addressAndLengthFormatIdentifiers.length != 2)
				{
					logger.warn("Expected length of ALFIDs is: 2");
					logger.warn("Current  length of ALFIDs is: " + addressAndLengthFormatIdentifiers.length);
					setJobInfo("Expected length of ALFIDs is: 2");
					setJobInfo("Current  length of ALFIDs is: " + addressAndLengthFormatIdentifiers.length);
					if (addressAndLengthFormatIdentifiers.length < 2)
					{
						return false;
					}
					else
					{
						// substring(4) skips the first two bytes, assuming the string form uses
						// two characters per byte. It throws if the string is shorter than four
						// characters.
						logger.warn("Ignoring superfluous bytes (" + addressAndLengthFormatIdentifiersAsString.substring(4) + ") since they are not used with RoutineControl/checkMemory.");
					}
				}
			}
			else
			{
				if (addressAndLengthFormatIdentifiers.length != 3)
				{
					logger.warn("Expected length of ALFIDs is: 3");
					logger.warn("Current  length of ALFIDs is: " + addressAndLengthFormatIdentifiers.length);
					// Exactly two bytes under a pre-2.0 version are taken as proof of VW80126 2.0.
					// The version field is overwritten, which changes the checkMemory handling
					// below and in the debug output.
					if (addressAndLengthFormatIdentifiers.length == 2)
					{
						logger.info("Assuming VW80126 v2.0 due to detected length of ALFIDs: 2");
						vw80126Version = SpecificationVersion.SPECIFICATION_VERSION_2_0_0;
					}
					else
					{
						setJobInfo("Expected length of ALFIDs is: 3");
						setJobInfo("Current  length of ALFIDs is: " + addressAndLengthFormatIdentifiers.length);
						if (addressAndLengthFormatIdentifiers.length < 3)
						{
							return false;
						}
						else
						{
							// substring(6) skips the first three bytes, again assuming two
							// characters per byte.
							logger.warn("Ignoring superfluous bytes (" + addressAndLengthFormatIdentifiersAsString.substring(6) + ") since they are not used with RoutineControl/checkMemory.");
						}
					}
				}
			}
			
			// Each byte packs length (high nibble) and address (low nibble) format identifiers.
			// For example, 0x44 gives LFID=4 and AFID=4, and 0x24 gives LFID=2 and AFID=4. The &
			// 0x0F undoes sign extension for bytes of 0x80 and above.
			LFID_EM = (byte) ((addressAndLengthFormatIdentifiers[0] >> 4) & 0x0F);
			AFID_EM = (byte) ((addressAndLengthFormatIdentifiers[0] ) & 0x0F);
			LFID_RD = (byte) ((addressAndLengthFormatIdentifiers[1] >> 4) & 0x0F);
			AFID_RD = (byte) ((addressAndLengthFormatIdentifiers[1] ) & 0x0F);
			// From 2.0 on, only two bytes are guaranteed, so index 2 must not be read. The
			// checkMemory identifiers are zeroed instead.
			if (vw80126Version.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) >= 0)
			{
				// no checkMemory identifiers from VW80126 v2.0 on
				LFID_CM = (byte) 0x00;
				AFID_CM = (byte) 0x00;
			}
			else
			{
				LFID_CM = (byte) ((addressAndLengthFormatIdentifiers[2] >> 4) & 0x0F);
				AFID_CM = (byte) ((addressAndLengthFormatIdentifiers[2] ) & 0x0F);
			}
			// Resets lengthInformation to "unknown", so readFlashwareChecksums keeps checksums at
			// their own length.
			LI_CM = (short) -1;
		}
		
		// The check guards only against building these strings when the log level is below DEBUG.
		if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0)
		{
			logger.debug("lengthFormatIdentifier  for RoutineControl/eraseMemory: " + LFID_EM);
			logger.debug("addressFormatIdentifier for RoutineControl/eraseMemory: " + AFID_EM);
			logger.debug("lengthFormatIdentifier  for RequestDownload           : " + LFID_RD);
			logger.debug("addressFormatIdentifier for RequestDownload           : " + AFID_RD);
			if (vw80126Version.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) < 0)
			{
				logger.debug("lengthFormatIdentifier  for RoutineControl/checkMemory: " + LFID_CM);
				logger.debug("addressFormatIdentifier for RoutineControl/checkMemory: " + AFID_CM);
				logger.debug("lengthInformation       for RoutineControl/checkMemory: " + LI_CM);
			}
		}
		
		logger.trace("Leaving readAddressAndLengthFormatIdentifiers(...).");
		return true;
	}
	
	/**
	 * Fills flashwareChecksums from the SECURITY entries, keyed by data block name. Returns false
	 * on the first read or type error, having set the job info. Returns true when there are no
	 * securities at all.
	 */
	protected boolean readFlashwareChecksums(MCDDbFlashSecurities pDbFlashSecurities, String pDataBlockName)
	{
		int                                                 securityMethodDataType         = -1,   validityForDataType      = -1,   flashWareChecksumDataType = -1;
		long                                                i                              = 0,    numberOfDbFlashSecurities = 0;
		String                                              securityMethod                 = null;
		String  dataBlockName = null;
		byte[]                                              currentFlashwareChecksum       = null;
		MCDDbFlashSecurity                                   dbFlashSecurity                = null;
		MCDValue                                            securityMethodValue            = null, validityForValue          = null, flashWareChecksumValue    = null;
		
		logger.trace("Entering readFlashwareChecksums(...).");
		
		try
		{
			numberOfDbFlashSecurities = pDbFlashSecurities.getCount();
		}
		catch (MCDException mcde1)
		{
			logger.fatal("Error determining number of SECURITYS.");
			logger.logThrowable(mcde1);
			setJobInfo("Error determining number of SECURITYS.");
			return false;
		}
		
		for (; i < numberOfDbFlashSecurities; i++)
		{
			try
			{
				dbFlashSecurity = pDbFlashSecurities.getItemByIndex(i);
			}
			catch (MCDException mcde1)
			{
				logger.fatal("Error determining SECURITY-METHOD of SECURITY with index " + i + ".");
				logger.logThrowable(mcde1);
				setJobInfo("Error determining SECURITY-METHOD of SECURITY with index " + i + ".");
				return false;
			}
			
			// extract "VALIDITY-FOR" and optional "FW-CHECKSUM" of the "SECURITY"
			try
			{
				securityMethodValue = dbFlashSecurity.getSecurityMethod();
			}
			catch (MCDException mcde2)
			{
				logger.fatal("Error determining MCD value of SECURITY-METHOD of SECURITY with index " + i + ".");
				logger.logThrowable(mcde2);
				setJobInfo("Error determining MCD value of SECURITY-METHOD of SECURITY with index " + i + ".");
				return false;
			}
			
			try
			{
				securityMethodDataType = securityMethodValue.getDataType();
			}
			catch (MCDException mcde2)
			{
				logger.fatal("Error determining data type of SECURITY-METHOD for SECURITY with index " + i + ".");
				logger.logThrowable(mcde2);
				setJobInfo("Error determining data type of SECURITY-METHOD for SECURITY with index " + i + ".");
				return false;
			}
			
			if (securityMethodDataType != 1)
			{
				logger.fatal("Expected data type of SECURITY-METHOD is: " + McdEnumDecoder.decodeMcdDataType(1));
				logger.fatal("Current  data type of SECURITY-METHOD is: " + McdEnumDecoder.decodeMcdDataType(securityMethodDataType));
				setJobInfo("Expected data type of SECURITY-METHOD is: " + McdEnumDecoder.decodeMcdDataType(1));
				setJobInfo("Current  data type of SECURITY-METHOD is: " + McdEnumDecoder.decodeMcdDataType(securityMethodDataType));
				return false;
			}
			
			try
			{
				securityMethod = securityMethodValue.getValueAsString();
			}
			catch (MCDException mcde2)
			{
				logger.fatal("Error determining value of SECURITY-METHOD of SECURITY with index " + i + ".");
				logger.logThrowable(mcde2);
				setJobInfo("Error determining value of SECURITY-METHOD of SECURITY with index " + i + ".");
				return false;
			}
			
			// Skips SECURITY entries that carry no per-block checksum: SA2, ALFID, PVD and
			// IVD_PROGHASH_SHA256 (compared ignoring case). Every other method is treated as a
			// checksum carrier.
			if (!securityMethod.equalsIgnoreCase("SA2") && !securityMethod.equalsIgnoreCase("ALFID") && !securityMethod.equalsIgnoreCase("PVD") && !securityMethod.equalsIgnoreCase("IVD_PROGHASH_SHA256"))
			{
				// With no block name given, each SECURITY names its own block through
				// VALIDITY-FOR. With a name given, every matching SECURITY is stored under that
				// one name, so a later entry overwrites an earlier one in the map.
				if (pDataBlockName == null)
				{
					try
					{
						validityForValue = dbFlashSecurity.getValidity();
					}
					catch (MCDException mcde2)
					{
						logger.fatal("Error determining MCD value of VALIDITY-FOR for SECURITY with index " + i + ".");
						logger.logThrowable(mcde2);
						setJobInfo("Error determining MCD value of VALIDITY-FOR for SECURITY with index " + i + ".");
						return false;
					}
					
					try
					{
						validityForDataType = validityForValue.getDataType();
					}
					catch (MCDException mcde2)
					{
						logger.fatal("Error determining data type of VALIDITY-FOR for SECURITY with index " + i + ".");
						logger.logThrowable(mcde2);
						setJobInfo("Error determining data type of VALIDITY-FOR for SECURITY with index " + i + ".");
						return false;
					}
					
					if (validityForDataType != 1)
					{
						logger.fatal("Expected data type of VALIDITY-FOR is: " + McdEnumDecoder.decodeMcdDataType(1));
						logger.fatal("Current  data type of VALIDITY-FOR is: " + McdEnumDecoder.decodeMcdDataType(validityForDataType));
						setJobInfo("Expected data type of VALIDITY-FOR is: " + McdEnumDecoder.decodeMcdDataType(1));
						setJobInfo("Current  data type of VALIDITY-FOR is: " + McdEnumDecoder.decodeMcdDataType(validityForDataType));
						return false;
					}
					
					try
					{
						dataBlockName = validityForValue.getValueAsString();
					}
					catch (MCDException mcde2)
					{
						logger.fatal("Error determining value of VALIDITY-FOR for SECURITY with index " + i + ".");
						logger.logThrowable(mcde2);
						setJobInfo("Error determining value of VALIDITY-FOR for SECURITY with index " + i + ".");
						return false;
					}
					logger.debug("Found SECURITY for DATABLOCK \"" + dataBlockName + "\".");
				}
				else
				{
					dataBlockName = pDataBlockName;
				}
				
				try
				{
					flashWareChecksumValue = dbFlashSecurity.getFlashwareChecksum();
					
					logger.debug("Found FW-CHECKSUM for DATABLOCK \"" + dataBlockName + "\".");
					
					try
					{
						flashWareChecksumDataType = flashWareChecksumValue.getDataType();
					}
					catch (MCDException mcde2)
					{
						// missing checksums are tolerated for signed data blocks
						flashWareChecksumDataType = -1;
						logger.warn("Found no FW-CHECKSUM for SECURITY with index " + i + ".");
						// substring(0, 3) throws StringIndexOutOfBoundsException if
						// SECURITY-METHOD has fewer than three characters. Only methods starting
						// with "SIG" may lack a checksum. All others abort the job.
						if (!securityMethod.substring(0, 3).equalsIgnoreCase("SIG"))
						{
							logger.fatal("Error determining data type of FW-CHECKSUM for unsigned data block \"" + dataBlockName + "\".");
							logger.logThrowable(mcde2);
							setJobInfo("Error determining data type of FW-CHECKSUM for unsigned data block \"" + dataBlockName + "\".");
							return false;
						}
						else
						{
							logger.debug("Ignoring missing FW-CHECKSUM for signed data block \"" + dataBlockName + "\" since it does not neccessarily need one.");
							// An empty array, not null, so the signed block still gets an entry in
							// flashwareChecksums.
							currentFlashwareChecksum = new byte[0];
						}
					}
					
					// This also catches the -1 set in the catch above, so a signed block with no
					// readable type lands on the empty-checksum branch again, and an unsigned one
					// has already returned.
					if (flashWareChecksumDataType != 3)
					{
						logger.warn("TYPE of FW-CHECKSUM does not match expected TYPE!");
						logger.warn("- expected data type of FW-CHECKSUM is: " + McdEnumDecoder.decodeMcdDataType(3));
						logger.warn("- current  data type of FW-CHECKSUM is: " + McdEnumDecoder.decodeMcdDataType(flashWareChecksumDataType));
						
						// missing checksums are tolerated for signed data blocks
						if (!securityMethod.substring(0, 3).equalsIgnoreCase("SIG"))
						{
							logger.fatal("Error determining data type of FW-CHECKSUM for unsigned data block \"" + dataBlockName + "\" due to TYPE mismatch of the FW-CHECKSUM.");
							setJobInfo("Error determining data type of FW-CHECKSUM for unsigned data block \"" + dataBlockName + "\" due to TYPE mismatch of the FW-CHECKSUM.");
							return false;
						}
						else
						{
							logger.debug("Ignoring data type mismatch of FW-CHECKSUM for signed data block \"" + dataBlockName + "\" since it does not neccessarily need a FW-CHECKSUM.");
							currentFlashwareChecksum = new byte[0];
						}
					}
					else
					{
						try
						{
							currentFlashwareChecksum = flashWareChecksumValue.getBytefield();
						}
						catch (MCDException mcde2)
						{
							logger.fatal("Error reading value of FW-CHECKSUM for SECURITY with index " + i + ".");
							logger.logThrowable(mcde2);
							setJobInfo("Error reading value of FW-CHECKSUM for SECURITY with index " + i + ".");
							return false;
						}
					}
				}
				catch (MCDException mcde2)
				{
					// missing checksums are tolerated for signed data blocks
					if (!securityMethod.substring(0, 3).equalsIgnoreCase("SIG"))
					{
						logger.fatal("Error reading MCD value of FW-CHECKSUM for SECURITY with index " + i + ".");
						logger.logThrowable(mcde2);
						setJobInfo("Error reading MCD value of FW-CHECKSUM for SECURITY with index " + i + ".");
						return false;
					}
					else
					{
						logger.warn("Found no FW-CHECKSUM for SECURITY with index " + i + ".");
						currentFlashwareChecksum = new byte[0];
					}
				}
				
				if (currentFlashwareChecksum != null)
				{
					logger.debug("currentFlashwareChecksum.length: " + currentFlashwareChecksum.length);
				}
				logger.debug("lengthInformation: " + LI_CM);

				if (currentFlashwareChecksum != null)
				{
					// pad or cut the checksum to the lengthInformation, keeping its last bytes
					if (LI_CM != -1 && currentFlashwareChecksum.length != LI_CM)
					{
						logger.warn("Adapting FW-CHECKSUM to lengthInformation - check your ECU-MEM container for correct length!!!");
						byte[] newFlashwareChecksum = null;
						// new byte[] already holds zeros, so the loop below only repeats that
						// default; the zeros become the left padding when the checksum is shorter.
						newFlashwareChecksum = new byte[LI_CM];
						for (int j = 0; j < LI_CM; j++)
						{
							newFlashwareChecksum[j] = (byte) 0x00;
						}
						for (int j = 0; j < newFlashwareChecksum.length && j < currentFlashwareChecksum.length; j++)
						{
							// Walks both arrays from their ends, so the last min(LI_CM, length)
							// bytes are kept right-aligned. Example: LI_CM=4 and checksum
							// {A,B,C,D,E,F} gives {C,D,E,F}; LI_CM=4 and {A,B} gives {0,0,A,B}.
							newFlashwareChecksum[newFlashwareChecksum.length - 1 - j] = currentFlashwareChecksum[currentFlashwareChecksum.length - 1 - j];
						}
						// put replaces any earlier checksum for the same block name.
						// flashwareChecksums must be non-null before this method is called.
						flashwareChecksums.put(dataBlockName, newFlashwareChecksum);
					}
					else
					{
						flashwareChecksums.put(dataBlockName, currentFlashwareChecksum);
					}
				}
			}
			// This listing runs inside the outer loop, so the whole map is logged again after
			// every SECURITY.
			Iterator<String> iterator = flashwareChecksums.keySet().iterator();
			while (iterator.hasNext())
			{
				logger.debug("FW-CHECKSUM map contains DATABLOCK: " + iterator.next());
			}
		}
		logger.trace("Leaving readFlashwareChecksums(...).");
		return true;
	}

  /**
   * Reads every SECURITY of the collection and stores each signature found into
   * flashwareSignatures, keyed by data block name. If pDataBlockName is null, the block name comes
   * from each security's VALIDITY-FOR; otherwise every signature goes under pDataBlockName.
   * Returns false on the first failure, which can leave the map partly filled. flashwareSignatures
   * must already exist. An empty collection adds nothing and returns true.
   */
  protected boolean readFlashwareSignatures(
    MCDDbFlashSecurities  pDbFlashSecurities,
    String                pDataBlockName
  )
  {
    long             i;
    long             numberOfDbFlashSecurities      = 0;
    MCDDbFlashSecurity
                     dbFlashSecurity                = null;
    MCDValue         securityMethodValue            = null;
    // -1 means no data type has been read yet; it is overwritten before any check.
    int              securityMethodDataType         = -1;
    String           securityMethod                 = null;
    MCDValue         validityForValue               = null;
    int              validityForDataType            = -1;
    String           dataBlockName                  = null;
    MCDValue         flashWareSignatureValue        = null;
    int              flashWareSignatureDataType     = -1;
    byte[]           currentFlashwareSignature      = null;


    logger.trace("Entering readFlashwareSignatures(...).");

    try
    {
      // Get number of securities.
      numberOfDbFlashSecurities = pDbFlashSecurities.getCount();
    }
    catch (MCDException mcde)
    {
      logger.fatal("Error determining number of SECURITYS.");
      logger.logThrowable(mcde);
      setJobInfo("Error determining number of SECURITYS.");
      return false;
    }

    // The count and index are long, matching getCount and getItemByIndex, so no narrowing takes
    // place in this loop.
    for (i=0; i<numberOfDbFlashSecurities; i++)
    {
      try
      {
        dbFlashSecurity = pDbFlashSecurities.getItemByIndex(i);
      }
      catch (MCDException mcde)
      {
        logger.fatal("Error determining SECURITY-METHOD of SECURITY with index " +
            i + ".");
        logger.logThrowable(mcde);
        setJobInfo("Error determining SECURITY-METHOD of SECURITY with index " +
            i + ".");
        return false;
      }

      try
      {
        securityMethodValue = dbFlashSecurity.getSecurityMethod();
      }
      catch (MCDException mcde)
      {
        logger.fatal("Error determining MCD value of SECURITY-METHOD of " +
            "SECURITY with index " + i + ".");
        logger.logThrowable(mcde);
        setJobInfo("Error determining MCD value of SECURITY-METHOD of " +
            "SECURITY with index " + i + ".");
        return false;
      }

      try
      {
        securityMethodDataType = securityMethodValue.getDataType();
      }
      catch (MCDException mcde)
      {
        logger.fatal("Error determining data type of SECURITY-METHOD for " +
            "SECURITY with index " + i + ".");
        logger.logThrowable(mcde);
        setJobInfo("Error determining data type of SECURITY-METHOD for " +
            "SECURITY with index " + i + ".");
        return false;
      }

      // SECURITY-METHOD must have MCD data type 1 before it is read as a string; any other type
      // fails the whole read.
      if (securityMethodDataType != 1)
      {
        logger.fatal(
          "Expected data type of SECURITY-METHOD is: " +
          McdEnumDecoder.decodeMcdDataType(1)
        );
        logger.fatal(
          "Current  data type of SECURITY-METHOD is: " +
          McdEnumDecoder.decodeMcdDataType(securityMethodDataType)
        );
        setJobInfo(
          "Expected data type of SECURITY-METHOD is: " +
          McdEnumDecoder.decodeMcdDataType(1)
        );
        setJobInfo(
          "Current  data type of SECURITY-METHOD is: " +
          McdEnumDecoder.decodeMcdDataType(securityMethodDataType)
        );
        return false;
      }

      try
      {
        securityMethod = securityMethodValue.getValueAsString();
      }
      catch (MCDException mcde)
      {
        logger.fatal("Error determining value of SECURITY-METHOD of SECURITY " +
            "with index " + i + ".");
        logger.logThrowable(mcde);
        setJobInfo("Error determining value of SECURITY-METHOD of SECURITY " +
            "with index " + i + ".");
        return false;
      }

      // Only SECURITY-METHOD values whose first three letters are SIG, in any case, yield a
      // signature; others are skipped. A method string shorter than three characters makes
      // substring throw StringIndexOutOfBoundsException, which nothing here catches.
      if (securityMethod.substring(0, 3).equalsIgnoreCase("SIG"))
      {
        // Only read the VALIDITY-FOR if no DATABLOCK name was given.
        if (pDataBlockName == null)
        {
          try
          {
            validityForValue = dbFlashSecurity.getValidity();
          }
          catch (MCDException mcde)
          {
            logger.fatal("Error determining MCD value of VALIDITY-FOR for " +
                "SECURITY with index " + i + ".");
            logger.logThrowable(mcde);
            setJobInfo("Error determining MCD value of VALIDITY-FOR for " +
                "SECURITY with index " + i + ".");
            return false;
          }

          try
          {
            validityForDataType = validityForValue.getDataType();
          }
          catch (MCDException mcde)
          {
            logger.fatal("Error determining data type of VALIDITY-FOR for " +
                "SECURITY with index " + i + ".");
            logger.logThrowable(mcde);
            setJobInfo("Error determining data type of VALIDITY-FOR for " +
                "SECURITY with index " + i + ".");
            return false;
          }

          // VALIDITY-FOR must also have data type 1, since its string value is used as the map
          // key.
          if (validityForDataType != 1)
          {
            logger.fatal(
              "Expected data type of VALIDITY-FOR is: " +
              McdEnumDecoder.decodeMcdDataType(1)
            );
            logger.fatal(
              "Current  data type of VALIDITY-FOR is: " +
              McdEnumDecoder.decodeMcdDataType(validityForDataType)
            );
            setJobInfo(
              "Expected data type of VALIDITY-FOR is: " +
              McdEnumDecoder.decodeMcdDataType(1)
            );
            setJobInfo(
              "Current  data type of VALIDITY-FOR is: " +
              McdEnumDecoder.decodeMcdDataType(validityForDataType)
            );
            return false;
          }

          try
          {
            dataBlockName = validityForValue.getValueAsString();
          }
          catch (MCDException mcde)
          {
            logger.fatal("Error determining value of VALIDITY-FOR for " +
                "SECURITY with index " + i + ".");
            logger.logThrowable(mcde);
            setJobInfo("Error determining value of VALIDITY-FOR for " +
                "SECURITY with index " + i + ".");
            return false;
          }

          logger.debug("Found SECURITY for DATABLOCK \"" + dataBlockName + "\".");
        }
        else
        {
          dataBlockName = pDataBlockName;
        }

        try
        {
          flashWareSignatureValue = dbFlashSecurity.getFlashwareSignature();
          logger.debug("Found FW-SIGNATURE for DATABLOCK \"" + dataBlockName + "\".");
        }
        catch (MCDException mcde)
        {
          // A SIG_DSDG2 security whose FW-SIGNATURE read fails with error code 57362 falls back to
          // the signature held in the FDS, looked up by project ID, key type, session description
          // short name and data block name. Any other failure aborts the read.
          if (securityMethod.startsWith("SIG_DSDG2") &&
              mcde.getError().getCode() == 57362)
          {
            // Try to get an external FW-SIGNATURE.
            logger.debug("Searching external FW-SIGNATURE for FDS project ID " +
                         fdsProjectIdEcu + " / " + fdsKeyTypeEcu + " / " +
                         dbFlashSessionName + " / " + dataBlockName);
            // The FDS lookups assume fds and each returned object are non-null; a missing project,
            // signature list or block entry ends in a NullPointerException, not a false return.
            FdsProject fdsProject = fds.getFdsProjectById(fdsProjectIdEcu);
            @SuppressWarnings("deprecation")
            FdsSignatures fdsSignatures =
              fdsProject.getFdsSignaturesBySessionDescShortNameAndType(sessionDescShortName, fdsKeyTypeEcu);
            FdsSignature fdsSignature = fdsSignatures.getFdsSignatureByDataBlockShortName(dataBlockName);
            currentFlashwareSignature = fdsSignature.getFwSignature();
            // Put the signature into the map of known flashware signatures.
            this.flashwareSignatures.put(dataBlockName, currentFlashwareSignature);
          }
          else
          {
            logger.error("Error reading MCD value of FW-SIGNATURE for " +
                         "SECURITY with index " + i + ".");
            logger.logThrowable(mcde);
            setJobInfo("Error reading MCD value of FW-SIGNATURE for " +
                       "SECURITY with index " + i + ".");
            return false;
          }
        }

        // Stays null when the external fallback above supplied the signature, so the checks below
        // only apply to a value read from the database.
        if (flashWareSignatureValue != null)
        {
          try
          {
            flashWareSignatureDataType = flashWareSignatureValue.getDataType();
          }
          catch (MCDException mcde)
          {
            logger.fatal("Error determining data type of FW-SIGNATURE for " +
                "SECURITY with index " + i + ".");
            logger.logThrowable(mcde);
            setJobInfo("Error determining data type of FW-SIGNATURE for " +
                "SECURITY with index " + i + ".");
            return false;
          }

          // Data type 3 is the only one accepted as the byte field holding the signature; any
          // other type is handled below.
          if (flashWareSignatureDataType == 3)
          {
            try
            {
              // Read the FW-SIGNATURE.
              currentFlashwareSignature = flashWareSignatureValue.getBytefield();
            }
            catch (MCDException mcde)
            {
              logger.fatal("Error reading value of FW-SIGNATURE for " +
                  "SECURITY with index " + i + ".");
              logger.logThrowable(mcde);
              setJobInfo("Error reading value of FW-SIGNATURE for " +
                  "SECURITY with index " + i + ".");
              return false;
            }

            logger.debug("Length of FW-SIGNATURE is " +
                currentFlashwareSignature.length + ".");
            // Put the signature into the map of known flashware signatures.
            this.flashwareSignatures.put(dataBlockName, currentFlashwareSignature);

            // Remember that supplier signatures are used.
            if (securityMethod.equalsIgnoreCase("SIG_SUP"))
            {
              this.isUsingSupplierSignatures = true;
            }
          }
          else
          {
            logger.fatal(
              "Expected data type of FW-SIGNATURE is: " +
              McdEnumDecoder.decodeMcdDataType(3)
            );
            logger.fatal(
              "Current  data type of FW-SIGNATURE is: " +
              McdEnumDecoder.decodeMcdDataType(flashWareSignatureDataType)
            );
            // A wrong data type is fatal unless all of these hold: no block name was passed in,
            // the method starts with SIG_DSDG2, the D-Server vendor is Softing and the reported
            // type is 255. Only that combination falls through to the FDS lookup.
            if (pDataBlockName != null ||
                !securityMethod.startsWith("SIG_DSDG2") ||
                   VendorSpecific.getServerVendor() != DServerVendor.SOFTING ||
                      flashWareSignatureDataType != 255)
            {
              setJobInfo(
                "Expected data type of FW-SIGNATURE is: " +
                McdEnumDecoder.decodeMcdDataType(3)
              );
              setJobInfo(
                "Current  data type of FW-SIGNATURE is: " +
                McdEnumDecoder.decodeMcdDataType(flashWareSignatureDataType)
              );
              return false;
            }

            // Try to get an external FW-SIGNATURE.
            logger.debug("Searching external FW-SIGNATURE for FDS project ID " +
                         fdsProjectIdEcu + " / " + fdsKeyTypeEcu + " / " +
                         dbFlashSessionName + " / " + dataBlockName);
            FdsProject fdsProject = fds.getFdsProjectById(fdsProjectIdEcu);
            @SuppressWarnings("deprecation")
            FdsSignatures fdsSignatures =
              fdsProject.getFdsSignaturesBySessionDescShortNameAndType(dbFlashSessionName, fdsKeyTypeEcu);
            FdsSignature fdsSignature = fdsSignatures.getFdsSignatureByDataBlockShortName(dataBlockName);
            currentFlashwareSignature = fdsSignature.getFwSignature();
            // Put the signature into the map of known flashware signatures.
            this.flashwareSignatures.put(dataBlockName, currentFlashwareSignature);
          }
        }
      }
    }

    // Lists every block that has a signature so far, including those added on earlier calls, since
    // the map is never cleared here.
    Iterator<String> iterator = this.flashwareSignatures.keySet().iterator();
    while (iterator.hasNext())
    {
      logger.debug("FW-SIGNATURE map contains DATABLOCK: " + iterator.next());
    }

    logger.trace("Leaving readFlashwareSignatures(...).");
    return true;
  }// readFlashwareSignatures(...)


  /**
   * Function used to read all data blocks of the flash session.
   *
   * @return              True, if the function was executed successfully.
   */
  protected boolean readDataBlocks(
    MCDDbFlashSession  pDbFlashSession
  )
  {
    MCDDbFlashDataBlocks
                     dbFlashDataBlocks         = null;
    int              i;


    logger.trace("Entering readDataBlocks(...).");

    try
    {
      dbFlashDataBlocks = pDbFlashSession.getDbDataBlocks();
    }
    catch (MCDException mcde)
    {
      logger.error("Error reading DATABLOCKS.");
      logger.logThrowable(mcde);
      setJobInfo("Error reading DATABLOCKS.");
      return false;
    }

    try
    {
      // The count is narrowed to int because it sizes the per-block arrays below.
      this.numberOfDataBlocks = (int) dbFlashDataBlocks.getCount();
    }
    catch (MCDException mcde)
    {
      logger.error("Error determining number of DATABLOCKS.");
      logger.logThrowable(mcde);
      setJobInfo("Error determining number of DATABLOCKS.");
      return false;
    }

    // An empty collection is rejected: with zero blocks nothing would be flashed, and the message
    // points at unresolved DATABLOCK-REFs.
    if (this.numberOfDataBlocks == 0)
    {
      logger.error("Got 0 DATABLOCKS from SESSION... make sure that all DATABLOCK-REFs " +
          "in your ECU-MEM are resolved!");
      setJobInfo("Got 0 DATABLOCKS from SESSION... make sure that all DATABLOCK-REFs " +
          "in your ECU-MEM are resolved!");
      return false;
    }

    // Initialize map for data block names,
    // data block type, FLASHDATA, segments...
    this.dataBlockShortNames      = new HashMap<MCDDbFlashDataBlock,String>();
    this.dbDataBlocks             = new MCDDbFlashDataBlock[this.numberOfDataBlocks];
    this.dataBlockType            = new String[this.numberOfDataBlocks];
    this.dbFlashData              = new MCDDbFlashData[this.numberOfDataBlocks];
    this.flashDataFormat          = new int[this.numberOfDataBlocks];
    this.numberOfFlashSegments    = new int[this.numberOfDataBlocks];
    this.compressionMethod        = new String[this.numberOfDataBlocks];
    this.encryptionMethod         = new String[this.numberOfDataBlocks];
    this.dbFlashFilters           = new MCDDbFlashFilters[this.numberOfDataBlocks];
    this.dbFlashFilter            = new MCDDbFlashFilter[this.numberOfDataBlocks][];
    this.dbFlashFilterStart       = new long[this.numberOfDataBlocks][];
    this.dbFlashFilterSize        = new long[this.numberOfDataBlocks][];
    this.dbFlashSegments          = new MCDDbFlashSegments[this.numberOfDataBlocks];
    this.dbFlashSegment           = new MCDDbFlashSegment[this.numberOfDataBlocks][];
    this.logicalBlockIndex        = new byte[this.numberOfDataBlocks][];
    this.sourceStartAddress       = new long[this.numberOfDataBlocks][];
    this.uncompressedSize         = new long[this.numberOfDataBlocks][];
    this.compressedSize           = new long[this.numberOfDataBlocks][];
    this.dbFlashSegmentSize       = new long[this.numberOfDataBlocks][];
    this.dbOwnIdents              = new MCDDbFlashIdents[this.numberOfDataBlocks];
    this.dbOwnIdentDescription    = new MCDDbIdentDescription[this.numberOfDataBlocks][];
    this.flashwareChecksum        = new byte[this.numberOfDataBlocks][];
    this.flashwareSignature       = new byte[this.numberOfDataBlocks][];

    // Blocks are read in database order, and the first failure aborts; arrays for later blocks
    // stay at their defaults.
    for (i = 0; i < this.numberOfDataBlocks; i++)
    {
      logger.debug("Reading block " + i + ".");

      // Read current data block.
      if (!readDataBlockByIndex(dbFlashDataBlocks, i))
      {
        logger.error("Error reading DATABLOCK with index " + i + ".");
        setJobInfo("Error reading DATABLOCK with index " + i + ".");
        return false;
      }
    }

    // Set size of flash operation.
    this.sizeOfDbFlashSession = this.totalNumberOfBytesToTransfer;

    logger.debug("Total number of bytes to transfer: " + this.totalNumberOfBytesToTransfer);
    setJobInfo("Total number of bytes to transfer: " + this.totalNumberOfBytesToTransfer);


    logger.trace("Leaving readDataBlocks(...).");
    return true;
  }// readDataBlocks(...)


  /**
   * Function used to read one data block of the flash session.
   *
   * @param pDbFlashDataBlocks  Reference to the data blocks of the flash
   *                            session to read.
   * @param pIndex              Index of the data block to read.
   *
   * @return                    True, if the function was executed successfully.
   */
  protected boolean readDataBlockByIndex(
    MCDDbFlashDataBlocks  pDbFlashDataBlocks,
    int                   pIndex
  )
  {
    String           dataBlockName         = null;
    byte[]           fwChecksum            = null;

    logger.trace("Entering readDataBlockByIndex(...).");

    try
    {
      // All later steps read from this slot, so it has to be filled first.
      this.dbDataBlocks[pIndex] = pDbFlashDataBlocks.getItemByIndex(pIndex);
    }
    catch (MCDException mcde)
    {
      logger.error("Error reading DATABLOCK with index " + pIndex + ".");
      logger.logThrowable(mcde);
      setJobInfo("Error reading DATABLOCK with index " + pIndex + ".");
      return false;
    }

    try
    {
      this.dataBlockType[pIndex] = this.dbDataBlocks[pIndex].getDataBlockType();
    }
    catch (MCDException mcde)
    {
      logger.error("Error determining TYPE of DATABLOCK with index " + pIndex + ".");
      logger.logThrowable(mcde);
      setJobInfo("Error determining TYPE of DATABLOCK with index " + pIndex + ".");
      return false;
    }

    // Get data block's short name and store it in the map.
    try
    {
      dataBlockName = this.dbDataBlocks[pIndex].getShortName();
    }
    catch (MCDException mcde)
    {
      logger.error("Error determining SHORT-NAME of DATABLOCK with index " + pIndex + ".");
      logger.logThrowable(mcde);
      setJobInfo("Error determining SHORT-NAME of DATABLOCK with index " + pIndex + ".");
      return false;
    }

    // Blocks with the same short name each keep their own entry, because the map key is the block
    // object and not the name.
    this.dataBlockShortNames.put(this.dbDataBlocks[pIndex], dataBlockName);

    // On the MCD 3.00 interface the SECURITYS are read per DATABLOCK.
    if (this.isMcd300Interface && !readSecurities(this.dbDataBlocks[pIndex], dataBlockName))
    {
      return false;
    }

    // Erase blocks have no checksum or signature. Any other type gets one from flashwareChecksums
    // first and only falls back to flashwareSignatures, both stored into flashwareChecksum.
    if (!this.dataBlockType[pIndex].equalsIgnoreCase("ERASE"))
    {
      // Read FW-CHECKSUM only, if we do not have an erase block.
      Iterator<String> iterator = this.flashwareChecksums.keySet().iterator();
      while (iterator.hasNext())
      {
        logger.debug("FW-CHECKSUM map contains DATABLOCK: " + iterator.next());
      }
      // A block found in neither map leaves flashwareChecksum[pIndex] null and does not fail.
      if (this.flashwareChecksums.containsKey(dataBlockName))
      {
        fwChecksum = this.flashwareChecksums.get(dataBlockName);
        if (fwChecksum != null)
        {
          this.flashwareChecksum[pIndex] = fwChecksum;
        }
        else
        {
          logger.error("Internal error getting FW-CHECKSUM of DATABLOCK \"" +
                       dataBlockName + "\".");
          // Do not abort on this error for Kombi project.
          if (!this.dbEcuName.startsWith("EV_KombiVW"))
          {
            setJobInfo("Internal error getting FW-CHECKSUM of DATABLOCK \"" +
                       dataBlockName + "\".");
            return false;
          }
        }
      }
      else if (this.flashwareSignatures.containsKey(dataBlockName))
      {
        fwChecksum = this.flashwareSignatures.get(dataBlockName);
        if (fwChecksum != null)
        {
          this.flashwareChecksum[pIndex] = fwChecksum;
        }
        else
        {
          logger.error("Internal error getting FW-SIGNATURE of DATABLOCK \"" +
                       dataBlockName + "\".");
          // The FW-SIGNATURE is only mandatory for Kombi project.
          if (this.dbEcuName.startsWith("EV_KombiVW"))
          {
            setJobInfo("Internal error getting FW-SIGNATURE of DATABLOCK \"" +
                       dataBlockName + "\".");
            return false;
          }
        }
      }
    }

    // Get FLASHDATA object into the class' variable.
    try
    {
      this.dbFlashData[pIndex] = this.dbDataBlocks[pIndex].getDbFlashData();
    }
    catch (MCDException mcde)
    {
      logger.debug("Error reading FLASHDATA for DATABLOCK with index " + pIndex + ".");
      logger.logThrowable(mcde);
      setJobInfo("Error reading FLASHDATA for DATABLOCK with index " + pIndex + ".");
      return false;
    }

    // Get FILTERS of DATABLOCK into the class' variable.
    try
    {
      this.dbFlashFilters[pIndex] = this.dbDataBlocks[pIndex].getDbFlashFilters();
    }
    catch (MCDException mcde)
    {
      logger.debug("Error reading FILTERS for DATABLOCK with index " + pIndex + ".");
      // A FILTERS error never aborts and leaves dbFlashFilters[pIndex] null. The stack trace is
      // left out only for Siemens servers reporting codes 57361 or 57363 at a log level below
      // TRACE.
      if (!(VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS)) ||
          logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0 ||
          (mcde.getError().getCode() != 57361 &&
           mcde.getError().getCode() != 57363))
      {
        // Dump exception stack trace if applicable.
        logger.logThrowable(mcde);
      }
    }

    // Get SEGMENTS object into the class' variable.
    try
    {
      this.dbFlashSegments[pIndex] = this.dbDataBlocks[pIndex].getDbFlashSegments();
    }
    catch (MCDException mcde)
    {
      logger.error("Error reading SEGMENTS for DATABLOCK with index " + pIndex + ".");
      logger.logThrowable(mcde);
      setJobInfo("Error reading SEGMENTS for DATABLOCK with index " + pIndex + ".");
      return false;
    }

    // Read flash data from database into this object.
    if (!readFlashDataByDataBlockIndex(pIndex))
    {
      logger.error("Error reading FLASHDATA of DATABLOCK " + pIndex + ".");
      setJobInfo("Error reading FLASHDATA of DATABLOCK " + pIndex + ".");
      return false;
    }

    // Read Special Data Groups from database into this object.
    if (this.ecuMemSpecVersion.compareTo(
                                 SpecificationVersion.SPECIFICATION_VERSION_3_0_0) >= 0)
    {
      if (!this.isMcd20002Interface)
      {
        // Abort, since the DServer does not support Special Data Groups.
        logger.error("Unable to read flash container with detected MCD3D 2.00.xx "
                     + "interface prior to 2.00.02!");
        setJobInfo("Unable to read flash container with detected MCD3D 2.00.xx "
                     + "interface prior to 2.00.02!");
        return false;
      }

      if (!readSpecialDataGroupsOfDataBlockByIndex(pIndex))
      {
        logger.error("Error reading SDGs of DATABLOCK " + pIndex + ".");
        setJobInfo("Error reading SDGs of DATABLOCK " + pIndex + ".");
        return false;
      }
    }

    // Read flash segments from database into this object.
    if (!readFlashSegmentsByDataBlockIndex(pIndex))
    {
      logger.error("Error reading SEGMENTS of DATABLOCK " + pIndex + ".");
      setJobInfo("Error reading SEGMENTS of DATABLOCK " + pIndex + ".");
      return false;
    }


    logger.trace("Leaving readDataBlockByIndex(...).");
    return true;
  }// readDataBlockByIndex(...)

    /**
     * Reads the data format and the compression and encryption methods of the
     * flash data of a <code>DATA-BLOCK</code> referenced by its index.
     * 
     * @param pIndex
     *            The index of the <code>DATA-BLOCK</code>.
     * @return Returns <code>true</code> if operation was successful.<br>
     *         Otherwise returns <code>false</code>.
     */
    protected boolean readFlashDataByDataBlockIndex(
            int pIndex) {

        // holds the ENCRYPT-COMPRESS-METHOD from the DATA-BLOCK
        byte[] encryptionCompressionMethod = null;

        // the deduced compressionMethod
        byte compressMethod = -1;

        // the deduced encryptionMethod
        byte encryptMethod = -1;

        // trace level logging -> further debugging
        this.logger
                .trace("Entering readFlashDataByDataBlockIndex(...).");

        // read the "Data Format Identifier" of the "Data Block"
        try {
            // Precondition: dbFlashData[pIndex] and the per-block result arrays must already be
            // allocated for this index.
            flashDataFormat[pIndex] = dbFlashData[pIndex].getDataFormat();
        } catch (MCDException mcde) {
            this.logger
                    .error("Error reading DATAFORMAT of DATABLOCK with index "
                            + pIndex);
            this.logger.logThrowable(mcde);
            setJobInfo("Error reading DATAFORMAT of DATABLOCK with index "
                    + pIndex);
            return false;
        }
        // Any data format other than this one value ends the job for this block before the
        // compression and encryption methods are read. In that case compressionMethod[pIndex]
        // stays unset.
        if (flashDataFormat[pIndex] != 0x6B01) {
            // only BINARY is accepted as data format
            this.logger.fatal("DATAFORMAT of DATABLOCK with index " + pIndex
                    + " is *not* \"BINARY\".");
            setJobInfo("DATAFORMAT of DATABLOCK with index " + pIndex
                    + " is *not* \"BINARY\".");
            return false;
        }

        // read the "Compression Method"/"Compression Algorithm" of the "Data
        // Block".
        // This is found in the "Encryption Compression Method".
        try {
            encryptionCompressionMethod = dbFlashData[pIndex]
                    .getEncryptionCompressionMethod().getBytefield();
            this.logger
                    .debug("Read ENCRYPT-COMPRESS-METHOD: "
                            + Conversions
                                    .byteArray2String(encryptionCompressionMethod));
        } catch (MCDException mcde) {
            // assuming Uncompressed/Unencrypted
            this.logger
                    .warn("Error reading ENCRYPT-COMPRESS-METHOD of DATABLOCK with index "
                            + pIndex + " - assuming Uncompressed/Unencrypted!");
            // A missing ENCRYPT-COMPRESS-METHOD is not an error. The block is treated as plain,
            // and readFlashSegmentsByDataBlockIndex then sizes its segments from
            // UNCOMPRESSED-SIZE.
            compressionMethod[pIndex] = "Uncompressed";
            encryptionMethod[pIndex] = "Unencrypted";
            return true;
        }
        // Only a single ENCRYPT-COMPRESS-METHOD byte is accepted, because both methods are packed
        // into the two nibbles of that one byte; an empty or multi-byte field fails the job.
        if (encryptionCompressionMethod.length != 1) {
            this.logger
                    .error("ENCRYPT-COMPRESS-METHOD has invalid length of "
                            + encryptionCompressionMethod.length + " bytes.");
            setJobInfo("ENCRYPT-COMPRESS-METHOD has invalid length of "
                    + encryptionCompressionMethod.length + " bytes.");
            return false;
        }
        // the compression method is in the upper nibble
        compressMethod = (byte) ((encryptionCompressionMethod[0] >>> 4) & 0X0F);
        compressionMethod[pIndex] = RequestParameterValue.RequeDownl.CompressionMethod
                .toString(compressMethod);
        this.logger.debug("Read compressionMethod: " + compressionMethod[pIndex]);
        // the encryption method is in the lower nibble
        encryptMethod = (byte) ((encryptionCompressionMethod[0] >>> 0) & 0X0F);
        encryptionMethod[pIndex] = RequestParameterValue.RequeDownl.EncryptionMethod
                .toString(encryptMethod);
        this.logger.debug("Read encryptionMethod: " + encryptionMethod[pIndex]);

        // trace level logging -> further debugging
        this.logger
                .trace("Leaving readFlashDataByDataBlockIndex(...).");

        // operation success
        return true;
    }

    /**
     * Determines and sets the <code>LOGICAL-BLOCK-INDEX</code> of a
     * <code>DATA-BLOCK</code> from its
     * <code>SPECIAL-DATA-GROUP</code>s.<br>
     * <br>
     * The index of the <code>DATA-BLOCK</code> is specified.<br>
     * <br>
     * The <code>LOGICAL-BLOCK-INDEX</code> is stored in
     * <code>logicalBlockIndex</code> of this class.
     * 
     * @param pIndex
     *            The index of the <code>DATA-BLOCK</code> for which the
     *            <code>LOGICAL-BLOCK-INDEX</code> shall be determined.
     * @return Returns <code>true</code> if the
     *         <code>LOGICAL-BLOCK-INDEX</code> was determined successfully and
     *         <code>false</code> in case of an error.
     */
    protected boolean readSpecialDataGroupsOfDataBlockByIndex(
            int pIndex) {

        // helper to read the SPECIAL-DATA-GROUPs
        SpecialDataGroupHelper sdgHelper = null;

        // the prefix of the expected SPECIAL-DATA-GROUPs CAPTIONs
        String expectedSdgCaptionPrefix = null;

        // the SPECIAL-DATA-GROUPs of the DATA-BLOCK
        MCDDbSpecialDataGroups dbSpecialDataGroups = null;

        // maps the names and values of the SPECIAL-DATA-ELEMENTs of interest
        Map<String, String> specialDataElementsLogicalBlockIndex = null;

        // the LOGICAL-BLOCK-INDEX of the DATA-BLOCK as String
        String logicalBlockIndexAsString = null;

        // trace level logging
        this.logger
                .trace("Entering readSpecialDataGroupsOfDataBlock(...).");

        // vendorSpecific must be a VendorSpecificMCD20002, or this cast throws a
        // ClassCastException.
        sdgHelper = new SpecialDataGroupHelperImpl(this.logger,
                (VendorSpecificMCD20002) vendorSpecific);

        // get all SPECIAL-DATA-GROUPs of the DATA-BLOCK
        try {
            dbSpecialDataGroups = dbDataBlocks[pIndex].getDbSDGs();
        } catch (MCDException mcde) {
            this.logger
                    .error("Error determining SDGS of the DATA-BLOCK.");
            this.logger.logThrowable(mcde);
            setJobInfo("Error determining SDGS of the DATA-BLOCK.");
            return false;
        }

        // first try the caption prefix with the "DB" suffix
        expectedSdgCaptionPrefix = "SDGC_LOGICBLOCKINDEXDB";

        // get SPECIAL-DATA-ELEMENTs within SPECIAL-DATA-GROUPs
        // through caption prefix
        specialDataElementsLogicalBlockIndex = new TreeMap<String, String>();
        if (!sdgHelper
                .getSpecialDataElementsFromSpecialDataGroupsByCaptionPrefix(
                        dbSpecialDataGroups, expectedSdgCaptionPrefix,
                        specialDataElementsLogicalBlockIndex)) {
            // error has been logged
            return false;
        }
        if (specialDataElementsLogicalBlockIndex.isEmpty()) {
            // nothing found ... switch to another caption prefix
            expectedSdgCaptionPrefix = "SDGC_LOGICBLOCKINDEX";

            // remove SPECIAL-DATA-ELEMENTs of interest found in the previous
            // step
            specialDataElementsLogicalBlockIndex.clear();

            if (!sdgHelper
                    .getSpecialDataElementsFromSpecialDataGroupsByCaptionPrefix(
                            dbSpecialDataGroups, expectedSdgCaptionPrefix,
                            specialDataElementsLogicalBlockIndex)) {
                // error has been logged
                return false;
            }

            // If neither caption prefix yields any element, the block has no usable
            // LOGICAL-BLOCK-INDEX.
            if (specialDataElementsLogicalBlockIndex.isEmpty()) {
                // operation failed
                return false;
            }
        }

        // build up the byte[] for the LOGICAL-BLOCK-INDEX and store it
        if (specialDataElementsLogicalBlockIndex
                .containsKey("LOGICAL-BLOCK-INDEX")) {
            // The value is read as a hex string, so "0A" becomes the single byte 0x0A. Text that
            // is not hex makes the conversion throw, and that is reported below.
            logicalBlockIndexAsString = specialDataElementsLogicalBlockIndex
                    .get("LOGICAL-BLOCK-INDEX");
            try {
                logicalBlockIndex[pIndex] = Conversions
                        .hexString2ByteArray(logicalBlockIndexAsString);
            } catch (IllegalArgumentException iae) {
                this.logger
                        .error("Error converting LOGICAL-BLOCK-INDEX '"
                                + logicalBlockIndexAsString + "' to byte[]!");
                setJobInfo("Error converting LOGICAL-BLOCK-INDEX '"
                        + logicalBlockIndexAsString + "' to byte[]!");
                return false;
            }
        } else {
            // Groups can match the prefix and still lack this element; that case is treated as a
            // failure.
            this.logger
                    .error("Error determining LOGICAL-BLOCK-INDEX from SDGS of DATA-BLOCK.");
            setJobInfo("Error determining LOGICAL-BLOCK-INDEX from SDGS of DATA-BLOCK.");
            return false;
        }

        // trace level logging
        this.logger
                .trace("Leaving readSpecialDataGroupsOfDataBlock(...).");
        return true;
    }

    /**
     * Determines the <code>DATA-BLOCK</code> number from
     * <code>LONG-NAME</code> of the <code>DATA-BLOCK</code>. Falls back to the
     * <code>SHORT-NAME</code> if the <code>LONG-NAME</code> is missing or
     * empty.
     * 
     * @param pDbFlashDataBlock
     *            The <code>DATA-BLOCK</code>.
     * @return Returns the <code>DATA-BLOCK</code> number as
     *         <code>String</code> or <code>null</code> in case of an error.
     */
    protected String getNumberOfFlashDataBlockFromLongName(
            MCDDbFlashDataBlock pDbFlashDataBlock) {
        // holds the LONG-NAME of the DATA-BLOCK
        String dbFlashDataBlockLongName = null;

        // the number of the DATA-BLOCK
        String numberOfDataBlock = null;

        // holds the space separated parts of the number of the DATA-BLOCK
        String[] partsOfNumberOfDataBlock = null;

        // trace level logging
        this.logger
                .trace("Entering getNumberOfFlashDataBlockFromLongName(...).");

        // get the LONG-NAME of the DATA-BLOCK
        dbFlashDataBlockLongName = pDbFlashDataBlock.getLongName();
        // Both a null and a blank LONG-NAME fall back to the SHORT-NAME parsing, which may itself
        // return null.
        if (dbFlashDataBlockLongName == null) {
            this.logger.debug("LONG-NAME of the DATA-BLOCK is null!");
            return getNumberOfFlashDataBlockFromShortName(pDbFlashDataBlock);
        } else if (dbFlashDataBlockLongName.trim().length() == 0) {
            this.logger.debug("LONG-NAME of the DATA-BLOCK is empty!");
            return getNumberOfFlashDataBlockFromShortName(pDbFlashDataBlock);
        }

        // Trimming first makes the suffix and space checks below independent of any surrounding
        // whitespace.
        numberOfDataBlock = dbFlashDataBlockLongName.trim();

        // strip the known DATA-BLOCK type (with spaces instead of
        // underscores) from the end of the LONG-NAME
        if (numberOfDataBlock
                .endsWith("ERASE_PROGRAMMING_ROUTINE".replaceAll("_", " "))) {
            numberOfDataBlock = numberOfDataBlock.substring(0,
                    numberOfDataBlock.length()
                            - "ERASE_PROGRAMMING_ROUTINE".length());
        } else if (numberOfDataBlock.endsWith("ERASE_ROUTINE".replaceAll("_",
                " "))) {
            numberOfDataBlock = numberOfDataBlock.substring(0,
                    numberOfDataBlock.length() - "ERASE_ROUTINE".length());
        } else if (numberOfDataBlock.endsWith("FLASH_DATA".replaceAll("_", " "))) {
            numberOfDataBlock = numberOfDataBlock.substring(0,
                    numberOfDataBlock.length() - "FLASH_DATA".length());
        } else if (numberOfDataBlock.endsWith("PROGRAMMING_ROUTINE"
                .replaceAll("_", " "))) {
            numberOfDataBlock = numberOfDataBlock.substring(0,
                    numberOfDataBlock.length()
                            - "PROGRAMMING_ROUTINE".length());
        } else if (numberOfDataBlock.endsWith("ERASE_ASN1"
                .replaceAll("_", " "))) {
            numberOfDataBlock = numberOfDataBlock.substring(0,
                    numberOfDataBlock.length() - "ERASE_ASN1".length());
        } else if (numberOfDataBlock.endsWith("DOWNGRADE_PROTECTION_VERSIONS"
                .replaceAll("_", " "))) {
            numberOfDataBlock = numberOfDataBlock.substring(0,
                    numberOfDataBlock.length()
                            - "DOWNGRADE_PROTECTION_VERSIONS".length());
        } else {
            // the DATA-BLOCK type is unknown
            this.logger
                    .debug("Error extracting data block number from LONG-NAME '"
                            + dbFlashDataBlockLongName
                            + "'... probably due to missing trailing space or unknown data block type (after block number) in LONG-NAME (see ECUMEM_165) or wrong ECU-MEM-VERSION!");
            // Only the six listed block types are recognised; any other suffix yields null.
            return null;
        }

        // remove the space between number and DATA-BLOCK type
        if (numberOfDataBlock.endsWith(" ")) {
            numberOfDataBlock = numberOfDataBlock.substring(0,
                    numberOfDataBlock.length() - 1);
        } else {
            this.logger
                    .debug("Error extracting data block number from LONG-NAME '"
                            + dbFlashDataBlockLongName
                            + "'... probably due to missing trailing space or unknown data block type (after block number) in LONG-NAME (see ECUMEM_165)!");
            return null;
        }
        // Every space-separated part may have at most 5 characters. For example, "01 02" passes
        // the length check, while "010203" is rejected.
        if (numberOfDataBlock.indexOf(" ") == -1) {
            // no inner space
            if (numberOfDataBlock.length() > 5) {
                this.logger
                        .debug("Error extracting data block number from LONG-NAME '"
                                + dbFlashDataBlockLongName
                                + "' due to a LONG-NAME part that exceeds 5 characters (see ECUMEM_523)!");
                return null;
            }
        } else {
            // space separated parts
            partsOfNumberOfDataBlock = numberOfDataBlock.split(" ");
            for (int i = 0; i < partsOfNumberOfDataBlock.length; i++) {
                if (partsOfNumberOfDataBlock[i].length() > 5) {
                    this.logger
                            .debug("Error extracting data block number from LONG-NAME '"
                                    + dbFlashDataBlockLongName
                                    + "' due to '"
                                    + partsOfNumberOfDataBlock[i]
                                    + "' in the LONG-NAME which exceeds 5 characters (see ECUMEM_523)!");
                    return null;
                }
            }
            // remove all the spaces
            numberOfDataBlock = numberOfDataBlock.replaceAll(" ", ""); // "01 02" -> "0102"
        }

        // data block numbers with odd number of characters are invalid
        if (numberOfDataBlock.length() % 2 != 0) {
            this.logger
                    .debug("Error extracting data block number from LONG-NAME '"
                            + dbFlashDataBlockLongName
                            + "' due to odd number of characters in '"
                            + numberOfDataBlock + "'!");
            return null;
        }

        // check for normal/regular data block numbers with only 1 or 2 bytes
        if (!numberOfDataBlock.toUpperCase().matches("([0-9A-F]{2}){1,2}")) {
            this.logger
                    .debug("Error extracting data block number from LONG-NAME '"
                            + dbFlashDataBlockLongName
                            + "' due to contained non-hex characters (see ECUMEM_395)!");
            return null;
        }

        this.logger.debug("Number of DATA-BLOCK: " + numberOfDataBlock);

        this.logger
                .trace("Leaving getNumberOfFlashDataBlockFromLongName(...).");
        return numberOfDataBlock;
    }

    /**
     * Determines the <code>DATA-BLOCK</code> number from
     * <code>SHORT-NAME</code> of the <code>DATA-BLOCK</code>.
     * 
     * @param pDbFlashDataBlock
     *            The <code>DATA-BLOCK</code>.
     * @return Returns the <code>DATA-BLOCK</code> number or <code>null</code> in
     *         case of an error.
     */
    protected String getNumberOfFlashDataBlockFromShortName(
            MCDDbFlashDataBlock pDbFlashDataBlock) {
        // holds the SHORT-NAME of the DATA-BLOCK
        String dbFlashDataBlockShortName = null;

        // the number of the DATA-BLOCK
        String numberOfDataBlock = null;

        // trace level logging
        this.logger
                .trace("Entering getNumberOfFlashDataBlockFromShortName(...).");

        // get the SHORT-NAME of the DATA-BLOCK
        try {
            dbFlashDataBlockShortName = pDbFlashDataBlock.getShortName();
        } catch (MCDException mcde) {
            this.logger
                    .debug("Error getting SHORT-NAME of the DATA-BLOCK!");
            this.logger.logThrowable(mcde);
            // we can continue
        }
        // A SHORT-NAME that is null, or could not be read, makes this method return null rather
        // than fail with an exception.
        if (dbFlashDataBlockShortName == null) {
            this.logger.debug("SHORT-NAME of the DATA-BLOCK is null!");
        } else {

            numberOfDataBlock = dbFlashDataBlockShortName;

            // DB_ does not belong to the number of the DATA-BLOCK
            if (numberOfDataBlock.startsWith("DB_")) {
                numberOfDataBlock = numberOfDataBlock.substring("DB_".length());
            }

            // strip the known DATA-BLOCK type from the end of the SHORT-NAME
            if (numberOfDataBlock
                    .endsWith(Conversions.longName2ShortName("",
                            "ERASE_PROGRAMMING_ROUTINE"))) {
                numberOfDataBlock = numberOfDataBlock.substring(0,
                        numberOfDataBlock.length()
                                - Conversions.longName2ShortName("",
                                        "ERASE_PROGRAMMING_ROUTINE").length());
            } else if (numberOfDataBlock.endsWith(Conversions.longName2ShortName(
                    "", "ERASE_ROUTINE"))) {
                numberOfDataBlock = numberOfDataBlock.substring(0,
                        numberOfDataBlock.length()
                                - Conversions.longName2ShortName("",
                                        "ERASE_ROUTINE").length());
            } else if (numberOfDataBlock.endsWith(Conversions.longName2ShortName(
                    "", "FLASH_DATA"))) {
                numberOfDataBlock = numberOfDataBlock.substring(0,
                        numberOfDataBlock.length()
                                - Conversions.longName2ShortName("",
                                        "FLASH_DATA").length());
            } else if (numberOfDataBlock
                    .endsWith(Conversions.longName2ShortName("",
                            "PROGRAMMING_ROUTINE"))) {
                numberOfDataBlock = numberOfDataBlock.substring(0,
                        numberOfDataBlock.length()
                                - Conversions.longName2ShortName("",
                                        "PROGRAMMING_ROUTINE").length());
            } else {
                // the DATA-BLOCK type is unknown
                this.logger
                        .debug("Error extracting data block number from SHORT-NAME '"
                                + dbFlashDataBlockShortName
                                + "'... probably due to unknown data block type (after block number) in SHORT-NAME (see ECUMEM_165)!");
                return null;
            }

            // data block numbers with odd number of characters are invalid
            if (numberOfDataBlock.length() % 2 != 0) {
                this.logger
                        .debug("Error extracting data block number from SHORT-NAME '"
                                + dbFlashDataBlockShortName
                                + "' due to odd number of characters in '"
                                + numberOfDataBlock + "'!");
                return null;
            }

            // check for normal/regular data block numbers with only 1 or 2
            // bytes
            if (!numberOfDataBlock.toUpperCase().matches("([0-9A-F]{2}){1,2}")) {
                this.logger
                        .debug("Error extracting data block number from SHORT-NAME '"
                                + dbFlashDataBlockShortName
                                + "' due to contained non-hex characters (see ECUMEM_395)!");
                return null;
            }

            this.logger.debug("Number of DATA-BLOCK: " + numberOfDataBlock);
        }

        this.logger
                .trace("Leaving getNumberOfFlashDataBlockFromShortName(...).");
        return numberOfDataBlock;
    }

    /**
     * Reads the parameters of the <code>SEGMENT</code>s of a
     * <code>DATA-BLOCK</code> referenced by its index.
     * 
     * @param pIndex
     *            The index of the <code>DATA-BLOCK</code>.
     * @return Returns <code>true</code> if operation was successful.<br>
     *         Otherwise returns <code>false</code>.
     */
    protected boolean readFlashSegmentsByDataBlockIndex(int pIndex) {
        this.logger
                .trace("Entering readFlashSegmentsByDataBlockIndex(...).");

        // read the DB-FLASH-SEGMENTs
        try {
            // Precondition: dbFlashSegments, dataBlockType and compressionMethod must already be
            // filled for pIndex, so readFlashDataByDataBlockIndex has to run before this method.
            // The count is narrowed to int to size the arrays below.
            numberOfFlashSegments[pIndex] = (int) dbFlashSegments[pIndex]
                    .getCount();
        } catch (MCDException mcde) {
            this.logger
                    .error("Error determining number of SEGMENTS.");
            this.logger.logThrowable(mcde);
            setJobInfo("Error determining number of SEGMENTS.");
            return false;
        }

        // The per-segment arrays are replaced on every call for this index. A count of zero gives
        // empty arrays and adds nothing to the total.
        dbFlashSegment[pIndex] = new MCDDbFlashSegment[numberOfFlashSegments[pIndex]];
        dbFlashSegmentSize[pIndex] = new long[numberOfFlashSegments[pIndex]];
        sourceStartAddress[pIndex] = new long[numberOfFlashSegments[pIndex]];
        uncompressedSize[pIndex] = new long[numberOfFlashSegments[pIndex]];

        // COMPRESSED-SIZEs are only kept for non-ERASE DATA-BLOCKs
        if (!dataBlockType[pIndex].equalsIgnoreCase("ERASE")) {

            // in case of an "Uncompressed" DATA-BLOCK we can skip the retrieval
            // of the COMPRESSED-SIZE
            if (!compressionMethod[pIndex].equals("Uncompressed")) {
                compressedSize[pIndex] = new long[numberOfFlashSegments[pIndex]];
            }
        }

        // for each DB-FLASH-SEGMENT ...
        for (int i = 0; i < numberOfFlashSegments[pIndex]; i++) {

            this.logger.debug("Reading segment " + i + ".");

            // read the DB-FLASH-SEGMENT
            try {
                dbFlashSegment[pIndex][i] = dbFlashSegments[pIndex]
                        .getItemByIndex(i);
            } catch (MCDException mcde) {
                this.logger
                        .error("Error reading SEGMENT with index " + i
                                + " of DATABLOCK with index " + pIndex + ".");
                this.logger.logThrowable(mcde);
                setJobInfo("Error reading SEGMENT with index " + i
                        + " of DATABLOCK with index " + pIndex + ".");
                return false;
            }

            // read the SOURCE-START-ADDRESS
            try {
                sourceStartAddress[pIndex][i] = dbFlashSegment[pIndex][i]
                        .getSourceStartAddress();
            } catch (MCDException mcde) {
                this.logger
                        .error("Error determining SOURCE-START-ADDRESS of SEGMENT with index "
                                + i
                                + " of DATABLOCK with index "
                                + pIndex
                                + ".");
                this.logger.logThrowable(mcde);
                setJobInfo("Error determining SOURCE-START-ADDRESS of SEGMENT with index "
                        + i + " of DATABLOCK with index " + pIndex + ".");
                return false;
            }

            // read the UNCOMPRESSED-SIZE
            try {
                uncompressedSize[pIndex][i] = dbFlashSegment[pIndex][i]
                        .getUncompressedSize();
            } catch (MCDException mcde) {
                this.logger
                        .error("Error determining UNCOMPRESSED-SIZE of SEGMENT with index "
                                + i + " of DATABLOCK with index " + pIndex + ".");
                this.logger.logThrowable(mcde);
                setJobInfo("Error determining UNCOMPRESSED-SIZE of SEGMENT with index "
                        + i + " of DATABLOCK with index " + pIndex + ".");
                return false;
            }

            // sizes to transfer are only determined for non-ERASE DATA-BLOCKs
            if (!dataBlockType[pIndex].equalsIgnoreCase("ERASE")) {

                if (!compressionMethod[pIndex].equals("Uncompressed")) {
                    try {
                        compressedSize[pIndex][i] = dbFlashSegment[pIndex][i]
                                .getCompressedSize();
                    } catch (MCDException mcde) {
                        this.logger
                                .error("Error determining COMPRESSED-SIZE of SEGMENT with index "
                                        + i
                                        + " of DATABLOCK with index "
                                        + pIndex + ".");
                        this.logger.logThrowable(mcde);
                        setJobInfo("Error determining COMPRESSED-SIZE of SEGMENT with index "
                                + i + " of DATABLOCK with index " + pIndex + ".");
                        return false;
                    }
                }

                // for DSA (not via the MCD 3.00 interface) and compressed
                // DATA-BLOCKs compare the length of the binary data with the
                // COMPRESSED-SIZE
                if (VendorSpecific.getServerVendor() == DServerVendor.DSA
                        && !isMcd300Interface
                        && !compressionMethod[pIndex].equals("Uncompressed")) {

                    try {
                        dbFlashSegmentSize[pIndex][i] = dbFlashSegment[pIndex][i]
                                .getBinaryData().length;
                    } catch (MCDException mcde) {
                        // Only this specific DSA error and vendor code pair is reported to the job
                        // info as a likely COMPRESSED-SIZE mismatch. Other errors are only logged,
                        // but both cases end the job for this block.
                        if (VendorSpecific.getServerVendor() == DServerVendor.DSA
                                && mcde.getError().getCode() == 0xD043
                                && mcde.getError().getVendorCode() == 0x182A) {
                            this.logger
                                    .error("Error reading binary data of SEGMENT with index "
                                            + i
                                            + " of DATABLOCK with index "
                                            + pIndex
                                            + "... probably due to mismatched COMPRESSED-SIZE.");
                            setJobInfo("ERROR: Error reading binary data of SEGMENT with index "
                                    + i
                                    + " of DATABLOCK with index "
                                    + pIndex
                                    + "... probably due to mismatched COMPRESSED-SIZE.");
                        } else {
                            this.logger.logThrowable(mcde);
                        }
                        return false;
                    }

                    // The sizes must match exactly; any difference stops the processing of this
                    // block.
                    if (dbFlashSegmentSize[pIndex][i] != compressedSize[pIndex][i]) {
                        this.logger
                                .error("Detected mismatch between COMPRESSED-SIZE ("
                                        + compressedSize[pIndex][i]
                                        + ") and length of binary data ("
                                        + dbFlashSegmentSize[pIndex][i]
                                        + ") for SEGMENT with index "
                                        + i
                                        + " of DATABLOCK with index "
                                        + pIndex
                                        + ".");
                        setJobInfo("Detected mismatch between COMPRESSED-SIZE ("
                                + compressedSize[pIndex][i]
                                + ") and length of binary data ("
                                + dbFlashSegmentSize[pIndex][i]
                                + ") for SEGMENT with index "
                                + i
                                + " of DATABLOCK with index "
                                + pIndex + ".");
                        return false;
                    }

                } else {
                    // take the segment size from the UNCOMPRESSED-SIZE or the
                    // COMPRESSED-SIZE
                    if (compressionMethod[pIndex].equals("Uncompressed")) {
                        dbFlashSegmentSize[pIndex][i] = uncompressedSize[pIndex][i];
                    } else {
                        dbFlashSegmentSize[pIndex][i] = compressedSize[pIndex][i];
                    }

                }

                // The total accumulates across all blocks and is never reset here. For example,
                // two segments of 0x1000 and 0x200 bytes add 0x1200.
                this.totalNumberOfBytesToTransfer += dbFlashSegmentSize[pIndex][i];
            }
        }

        this.logger
                .trace("Leaving readFlashSegmentsByDataBlockIndex(...).");
        return true;
    }

	/**
	 * Returns false and sets the job info when the count or the ident values cannot be read.
	 */
	protected boolean readOwnIdentsByDataBlockIndex(int pIndex) {
		int count;

		logger.trace("Entering readOwnIdentsByDataBlockIndex(...).");
		
		try {
			count = (int) dbExpectedIdents.getCount();
		} catch (MCDException mcde) {
			logger.error("Error determining number of OWN-IDENTS for DATABLOCK with index " + pIndex + ".");
			logger.logThrowable(mcde);
			setJobInfo("Error determining number of OWN-IDENTS for DATABLOCK with index " + pIndex + ".");
       		return false;					
		}

		// The per-block arrays are sized from the number of expected idents and replace any
		// earlier arrays at this index. pIndex must lie within the outer arrays.
		dbOwnIdent[pIndex] = new MCDDbFlashIdent[count];
		dbOwnIdentDescription[pIndex] = new MCDDbIdentDescription[count];
		
		try {
			// This read only checks that the first own ident of the block can supply ident values.
			// The result is discarded and the new arrays stay empty. An empty ident list makes
			// index 0 fail with MCDException, so false is returned.
			dbOwnIdents[pIndex].getItemByIndex(0L).getIdentValues(); 
		} catch (MCDException mcde) {
			logger.error("Error reading IDENT-VALUES of OWN-IDENTS for DATABLOCK with index " + pIndex + ".");
			logger.logThrowable(mcde);
			setJobInfo("Error reading IDENT-VALUES of OWN-IDENTS for DATABLOCK with index " + pIndex + ".");
       		return false;					
		}
				
		logger.trace("Leaving readOwnIdentsByDataBlockIndex(...).");
		return true;
	}



	/**
	 * Fills the version, FDS and UFS fields from the session's special data groups. Returns false
	 * only when the SDGs cannot be read or a mandatory group lookup fails. protocolParameterSet
	 * must already be prepared, otherwise the RC78 timeout read fails.
	 */
	protected boolean readSpecialDataGroupsOfSession(MCDDbFlashSession pDbFlashSession) {
		SpecialDataGroupHelper			sdgHelper = null;
		MCDDbSpecialDataGroups			dbSpecialDataGroups = null;
		Map<String, String>				specialDataElementsEcuMemSpecVersion = null;
		Map<String, String>				specialDataElementsVw80126Version = null;
		Map<String, String>				specialDataElementsFdsProjectId = null;
		Map<String, String>				specialDataElementsServerType = null;
		Map<String, String>				specialDataElementsUpdateExecution = null;
		Map<String, String>				specialDataElementsExecutionTimeout = null;
		Map<String, String>				specialDataElementsCheckTimeout = null;
		Map<String, String>				specialDataElementsResetType = null;
		Map<String, String>				specialDataElementsResetDuration = null;
		long							rc78CompletionTimeoutRaw;
		int								rc78CompletionTimeoutNormalized;

		logger.trace("Entering readSpecialDataGroupsOfSession(...).");

		sdgHelper = new SpecialDataGroupHelperImpl(logger, (VendorSpecificMCD20002) vendorSpecific);
		
		try {
			dbSpecialDataGroups = pDbFlashSession.getDbSDGs();
		} catch (MCDException mcde) {
			logger.error("Error determining SDGS of the SESSION.");
			logger.logThrowable(mcde);
			setJobInfo("Error determining SDGS of the SESSION.");
       		return false;					
		}

		// read contents of SPECIAL-DATA-GROUPS from DServer

		specialDataElementsEcuMemSpecVersion = new TreeMap<String, String>();
		// A failed lookup of this group aborts the whole method with false. The same applies to
		// SDGC_VW80126.
		if (sdgHelper.getSpecialDataElementsFromSpecialDataGroupsByCaption(dbSpecialDataGroups,
		             "SDGC_ECUMEMSPEC", specialDataElementsEcuMemSpecVersion) == false) {
       		return false;					
		}

		// "VERSION" takes precedence over the older "ECU-MEM-SPEC-VERSION" key. Without either
		// key, version 2.0.0 is assumed.
		if (specialDataElementsEcuMemSpecVersion.containsKey("VERSION") == true) {
			ecuMemSpecVersion = SpecificationVersion.valueOf(specialDataElementsEcuMemSpecVersion.get("VERSION"));
		} else if (specialDataElementsEcuMemSpecVersion.containsKey("ECU-MEM-SPEC-VERSION") == true) {
			// an older version of this SDG
			ecuMemSpecVersion = SpecificationVersion.valueOf(specialDataElementsEcuMemSpecVersion.get("ECU-MEM-SPEC-VERSION"));
		} else {
			ecuMemSpecVersion = SpecificationVersion.SPECIFICATION_VERSION_2_0_0;
		}
		
		specialDataElementsVw80126Version = new TreeMap<String, String>();
		if (sdgHelper.getSpecialDataElementsFromSpecialDataGroupsByCaption(dbSpecialDataGroups,
		             "SDGC_VW80126", specialDataElementsVw80126Version) == false) {
       		return false;					
		}

		if (specialDataElementsVw80126Version.containsKey("VW80126-VERSION") == true) {
			vw80126Version = SpecificationVersion.valueOf(specialDataElementsVw80126Version.get("VW80126-VERSION"));
		} else {
			vw80126Version = SpecificationVersion.SPECIFICATION_VERSION_1_2_0;
		}

		// FDS data is only taken over if the bootloader data set is downloaded as well
		specialDataElementsFdsProjectId = new TreeMap<String, String>();
		// A failed lookup here is not fatal, unlike the ECUMEMSPEC and VW80126 lookups. FDS data
		// comes from the job context, and only when the bootloader data set is also downloaded.
		if (sdgHelper.getSpecialDataElementsFromSpecialDataGroupsByCaption(dbSpecialDataGroups,
			    "SDGC_FDSProjeID", specialDataElementsFdsProjectId) == true) {
			if (isDownloadOfBootloaderDataSet == true) {
				fdsProjectIdEcu = jobContext.getFdsProjectId();
				fds = jobContext.getFDS();
				fdsKeyTypeEcu = jobContext.getFdsKeyType();
				if (fds != null) {
					dumpFds();
				}
			}
		}

		specialDataElementsServerType = new TreeMap<String, String>();
		// Each UFS setting is preset to its default before the lookup, so a failed or empty SDG
		// leaves the default in place.
		ufsServerType = "Embedded";
		if (sdgHelper.getSpecialDataElementsFromSpecialDataGroupsByCaption(dbSpecialDataGroups,
			    "SDGC_ServeType", specialDataElementsServerType) == true) {
			if (specialDataElementsServerType.isEmpty() == false) {
				// A non-empty map that lacks "Server-Type" sets ufsServerType to null. The same
				// holds for the other string SDGs below.
				ufsServerType = specialDataElementsServerType.get("Server-Type");
			} else {
				logger.debug("[UFS] SDG \"Server-Type\" is not defined, defaulting to \"Embedded\".");
			}
		}
		logger.debug("[UFS] Server-Type = " + ufsServerType);

		specialDataElementsUpdateExecution = new TreeMap<String, String>();
		ufsUpdateExecution = "NoExecution";
		if (sdgHelper.getSpecialDataElementsFromSpecialDataGroupsByCaption(dbSpecialDataGroups,
		            "SDGC_UpdatExecu", specialDataElementsUpdateExecution) == true) {
			if (specialDataElementsUpdateExecution.isEmpty() == false) {
				ufsUpdateExecution = specialDataElementsUpdateExecution.get("Update-Execution");
			} else {
				logger.debug("[UFS] SDG \"Update-Execution\" is not defined, defaulting to \"NoExecution\".");
			}
		}
		logger.debug("[UFS] Update-Execution = " + ufsUpdateExecution);

		rc78CompletionTimeoutRaw = 25000000; // default value
		try {
			rc78CompletionTimeoutRaw = getProtocolParameterUint32(protocolParameterSet, "CP_RC78CompletionTimeout");
		} catch(MCDException mcde) {
			logger.error("Error reading value of ComParam \"CP_RC78CompletionTimeout\", assuming default value of 25000000.");
			logger.logThrowable(mcde);
		}
		// Converts microseconds to whole milliseconds, dropping any fraction. The default 25000000
		// us becomes 25000 ms. Values above about 2.1e12 us would overflow the int cast.
		rc78CompletionTimeoutNormalized = (int) (rc78CompletionTimeoutRaw / 1000); // normalize in ComParam unit [us] to SDG unit [ms]

		specialDataElementsExecutionTimeout = new TreeMap<String, String>();
		// Both UFS timeouts start from the RC78 completion timeout. They also fall back to it when
		// the SDG value cannot be parsed.
		ufsExecutionTimeout = rc78CompletionTimeoutNormalized;
		if (sdgHelper.getSpecialDataElementsFromSpecialDataGroupsByCaption(dbSpecialDataGroups,
		            "SDGC_ExecuTimeo", specialDataElementsExecutionTimeout) == true) {
			if (specialDataElementsExecutionTimeout.isEmpty() == false) {
				try {
					ufsExecutionTimeout = Integer.parseInt(specialDataElementsExecutionTimeout.get("Execution-Timeout"));
				} catch (NumberFormatException nfe) {
					logger.error("[UFS] Error converting the value of \"Execution-Timeout\".");
					logger.logThrowable(nfe);
					logger.debug("[UFS] Defaulting to CP_RC78CompletionTimeout.");
					ufsExecutionTimeout = rc78CompletionTimeoutNormalized;
				}
			} else {
				logger.debug("[UFS] SDG \"Execution-Timeout\" is not defined, defaulting to CP_RC78CompletionTimeout.");
			}
		}
		logger.debug("[UFS] Execution-Timeout = " + ufsExecutionTimeout);

		specialDataElementsCheckTimeout = new TreeMap<String, String>();
		ufsCheckTimeout = rc78CompletionTimeoutNormalized;
		if (sdgHelper.getSpecialDataElementsFromSpecialDataGroupsByCaption(dbSpecialDataGroups,
		            "SDGC_CheckTimeo", specialDataElementsCheckTimeout) == true) {
			if (specialDataElementsCheckTimeout.isEmpty() == false) {
				try {
					ufsCheckTimeout = Integer.parseInt(specialDataElementsCheckTimeout.get("Check-Timeout"));
				} catch (NumberFormatException nfe) {
					logger.error("[UFS] Error converting the value of \"Check-Timeout\".");
					logger.logThrowable(nfe);
					logger.debug("[UFS] Defaulting to CP_RC78CompletionTimeout.");
					ufsCheckTimeout = rc78CompletionTimeoutNormalized;
				}
			} else {
				logger.debug("[UFS] SDG \"Check-Timeout\" is not defined, defaulting to CP_RC78CompletionTimeout.");
			}
		}
		logger.debug("[UFS] Check-Timeout = " + ufsCheckTimeout);
		
		specialDataElementsResetType = new TreeMap<String, String>();
		ufsResetType = "HardReset";
		if (sdgHelper.getSpecialDataElementsFromSpecialDataGroupsByCaption(dbSpecialDataGroups,
		            "SDGC_ResetType", specialDataElementsResetType) == true) {
			if (specialDataElementsResetType.isEmpty() == false) {
				ufsResetType = specialDataElementsResetType.get("Reset-Type");
			} else {
				logger.debug("[UFS] SDG \"Reset-Type\" is not defined, defaulting to \"HardReset\".");
			}
		}
		logger.debug("[UFS] Reset-Type = " + ufsResetType);
		
		specialDataElementsResetDuration = new TreeMap<String, String>();
		ufsResetDuration = 1000;
		if (sdgHelper.getSpecialDataElementsFromSpecialDataGroupsByCaption(dbSpecialDataGroups,
		             "SDGC_ResetDurat", specialDataElementsResetDuration) == true) {
			if (specialDataElementsResetDuration.isEmpty() == false) {
				try {
					ufsResetDuration = Integer.parseInt(specialDataElementsResetDuration.get("Reset-Duration"));
				} catch (NumberFormatException nfe) {
					// On a parse failure ufsResetDuration keeps its 1000 ms preset, whatever the
					// server type.
					logger.error("[UFS] Error converting the value of \"Reset-Duration\".");
					logger.logThrowable(nfe);
					logger.debug("[UFS] Defaulting to 1000 ms.");
				}
			} else {
				// With the SDG present but empty, embedded servers use 0 ms and all others keep
				// 1000 ms. If the SDG is absent altogether, 1000 ms stays even for embedded
				// servers.
				if (!"Embedded".equals(ufsServerType)) {
					logger.debug("[UFS] SDG \"Reset-Duration\" is not defined for non-embedded system, defaulting to 1000 ms.");
				} else {
					logger.debug("[UFS] SDG \"Reset-Duration\" is not defined for embedded system, defaulting to 0 ms.");
					ufsResetDuration = 0;
				}
			}
		}
		logger.debug("[UFS] Reset-Duration = " + ufsResetDuration);
		
		logger.trace("Leaving readSpecialDataGroupsOfSession(...).");

		return true;
	}



	protected AbstractJob.JobStatus prepareProtocolParameterSet() {
		MCDRequest							protocolParameterSetRequest = null;
		MCDRequestParameter					comParam = null;
		MCDValue							paramValue = null;
		String								modifyTiming = null;

		logger.trace("Entering prepareProtocolParameterSet(...).");

		try {
			// The primitive is created by the numeric type code 1193 and cast to
			// MCDProtocolParameterSet. The later steps need the set, its fetched values and its
			// request parameters in this order.
			protocolParameterSet = (MCDProtocolParameterSet) mcdObjectManager.createManagedDiagComPrimitiveByType(1193);
			logger.debug("Created ProtocolParameterSet.");
		} catch (MCDException mcde) {
			logger.debug("Error creating ProtocolParameterSet!");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			protocolParameterSet.fetchValuesFromInterface();
			logger.debug("Fetched COMPARAM values from interface.");
		} catch (MCDException mcde) {
			logger.debug("Error fetching COMPARAM values from interface!");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			protocolParameterSetRequest = protocolParameterSet.getRequest();
			logger.debug("Got request of ProtocolParameterSet.");
		} catch (MCDException mcde) {
			logger.debug("Error getting request of ProtocolParameterSet!");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			protocolParameters = protocolParameterSetRequest.getRequestParameters();
			logger.debug("Got request parameters of ProtocolParameterSet.");
		} catch (MCDException mcde) {
			logger.debug("Error getting COMPARAMs from ProtocolParameterSet request!");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// detect the firmware type by the presence of CP_ModifyTiming
		try {
			comParam = protocolParameters.getItemByName("CP_ModifyTiming");
			// if an MCDException occured for an item name
			// then we use Softing EIDBSS firmware and proprietary COMPARAMs
			isPduApiUsed = true;
			logger.info("Using PDU-API firmware with ISO 22900-2 COMPARAMs.");
			paramValue = comParam.getValue();
			modifyTiming = paramValue.getValueAsString();
			// Only the exact string "Enabled" turns modify-timing on. A null value string here
			// throws NullPointerException, which the MCDException handler does not catch.
			if (modifyTiming.equals("Enabled")) {
				isModifyTimingEnabled = true;
			} else {
				isModifyTimingEnabled = false;
			}
		} catch (MCDException mcde) {
			// using Softing EIDBSS firmware
			isPduApiUsed = false;
			logger.info("Using Softing EIDBSS firmware with proprietary COMPARAMs.");

			// The EIDBSS branch caps the transport-layer block size at 1012 bytes. The PDU-API
			// branch leaves it unchanged.
			if (maximumBlockSizeTransportLayer > 1012L) {
				if (logger.getLogLevel().compareTo(Logger.LogLevel.INFO) >= 0) {
					logger.info("maximumBlockSizeTransportLayer (" + maximumBlockSizeTransportLayer + ") exceeds buffer limit of EDIC hardware with EIDBSS firmware (" + 1012 + " bytes)!");
					logger.info("Limiting maximumBlockSizeTransportLayer to 1012 bytes.");
				}
				maximumBlockSizeTransportLayer = 1012L;
			}
		}

		// save current values of changed COMPARAMs
		logger.debug("Saving initial COMPARAM values.");
		// Every COMPARAM that this job changes is saved here so it can be put back later. Any read
		// failure aborts preparation with EXCEPTION_CAUGHT.
		try {
			if (isPduApiUsed == true) {
				savedCanTransmissionTime = getProtocolParameterUint32(protocolParameterSet, protocolStack.shortNameOfComParamCanOrNetworkTransmissionTime);
				savedP3CanClientPhys = getProtocolParameterUint32(protocolParameterSet, "CP_P3Phys");
				savedP3CanClientFunc = getProtocolParameterUint32(protocolParameterSet, "CP_P3Func");
				if (protocolStack == AbstractJob.ProtocolStack.UDS_ON_IP || protocolStack == AbstractJob.ProtocolStack.UDS_ON_IP_ECU  || protocolStack == AbstractJob.ProtocolStack.UDS_ON_IP_OBDC) {
					// The UDS-on-IP stacks get 0xFFFFFFFF here instead of a value read from
					// CP_StMinOverride. The STmin correction at the end of this method treats that
					// value as "no override" and skips it.
					savedStMinOverride    = 0xFFFFFFFFL;
				}
				else {
					// The value is masked to 32 bits so that it compares as unsigned against
					// 0xFFFFFFFF and the STmin limits.
					savedStMinOverride = getProtocolParameterUint32(protocolParameterSet, "CP_StMinOverride");
					// make 32 bit unsigned
					savedStMinOverride &= 0xFFFFFFFFL;
				}
				// The separation time request starts from the override value saved at job start.
				// On the EIDBSS path it keeps its earlier value.
				separationTimeRequest = savedStMinOverride;

				savedNumberOfErrorRepetitions = getProtocolParameterUint32(protocolParameterSet, "CP_RepeatReqCountApp"); 

				savedStandTiminP2Serve = getProtocolParameterUint32(protocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max);
				savedExtenTiminP2Serve = getProtocolParameterUint32(protocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star);
			}
			else{
				// On EIDBSS the proprietary names are read. RequestTime is saved only on this
				// path, and savedStMinOverride stays 0, which still takes part in the STmin
				// correction below.
				savedCanTransmissionTime       = getProtocolParameterUint32(protocolParameterSet, "ComPar_CANTransTime");
				savedNumberOfErrorRepetitions  = getProtocolParameterUint32(protocolParameterSet, "NumberOfErrorRepetitions");
				savedStandTiminP2Serve         = getProtocolParameterUint32(protocolParameterSet, "ResponseTimeout");
				savedExtenTiminP2Serve         = getProtocolParameterUint32(protocolParameterSet, "RC78ResponseTimeout");
				savedP3CanClientPhys           = getProtocolParameterUint32(protocolParameterSet, "ComPar_P3CANClienPhys");
				savedP3CanClientFunc           = getProtocolParameterUint32(protocolParameterSet, "ComPar_P3CANClienFunc");
				savedRequestTime               = getProtocolParameterUint32(protocolParameterSet, "RequestTime");
			}

			logger.debug("CP_P2Max /CP_P6Max : " + savedStandTiminP2Serve);
			logger.debug("CP_P2Star/CP_P6Star: " + savedExtenTiminP2Serve);
			logger.debug("CP_StMinOverride   : " + savedStMinOverride);
			
		} catch (MCDException mcde) {
			logger.debug("Error saving initial COMPARAM values!");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// correct INPUT-PARAMETER Param_STminLowerLimit if current value of CP_StMinOverride is larger
		if (    (false == forceSTminLowerLimitAtJobStart)
			 && (0xFFFFFFFFL != savedStMinOverride)
			 && (sTminLowerLimit < savedStMinOverride)) {
			// Only reached when the lower limit was not forced, the interface reported an actual
			// override value, and that value lies above the configured lower limit. The limits are
			// then shifted upward while the original width is kept. Example: lower 0, upper 2000,
			// saved override 500 gives lower 500 and upper 2500.
			logger.debug("The current value of CP_StMinOverride"
					     + " (" + savedStMinOverride + " us) exceeds the value of the INPUT-PARAMETER "
						 + "Param_STminLowerLimit"
						 + " (" + sTminLowerLimit + " us)!");
			// A negative width (upper below lower) is clamped to 0, so the adjusted upper limit
			// never falls below the adjusted lower limit.
			long stMinRange = sTminUpperLimit - sTminLowerLimit;
			if (stMinRange < 0) {
				stMinRange = 0;
			}
			sTminLowerLimit = savedStMinOverride;
			sTminUpperLimit = sTminLowerLimit + stMinRange;
			logger.debug("Adjusting STmin lower limit to: " + sTminLowerLimit);
			logger.debug("Adjusting STmin upper limit to: " + sTminUpperLimit);
		}

		logger.trace("Leaving prepareProtocolParameterSet(...).");

		return AbstractJob.JobStatus.NO_ERROR;
	}



	/**
	 * Refreshes the values from the interface before logging them, and passes any MCDException on
	 * to the caller.
	 */
	protected void logProtocolParameterSet(MCDProtocolParameterSet pProtocolParameterSet) throws MCDException {
		MCDRequestParameters				comParams = null;
		long								index = 0;
		long								numberOfComParams = 0;
		MCDRequestParameter					comParam = null;
		MCDValue							paramValue = null;

		logger.trace("Entering logProtocolParameterSet(...).");

		pProtocolParameterSet.fetchValuesFromInterface();
		comParams = pProtocolParameterSet.getRequest().getRequestParameters();
		
		numberOfComParams = comParams.getCount();
		logger.debug("Found " + numberOfComParams + " protocolParameters - current values are:");
		for (index = 0; index < numberOfComParams; index++) {
			comParam = comParams.getItemByIndex(index);
			paramValue = comParam.getValue();
			
			logMessage = "- " + comParam.getShortName() + ": ";

			// data type codes: 11 is read as unsigned 32 bit value, 1, 14 and 3 as string
			switch(paramValue.getDataType()) {
			 	// Type code 11 is read as a 32-bit unsigned value. Codes 1, 14 and 3 are logged as
			 	// strings, and any other type is only named.
			 	case 11:
					logMessage = logMessage + String.valueOf(paramValue.getUint32());
					logger.debug(logMessage);
					break;
				case 1:
				case 14:
					logMessage = logMessage + paramValue.getValueAsString();
					logger.debug(logMessage);
					break;	
				case 3:
					logMessage = logMessage + paramValue.getValueAsString();
					logger.debug(logMessage);
				break;	
				default:
					logMessage = logMessage + "Data type of " + comParam.getShortName() + " is not ( yet) interpreted!";
					logger.debug(logMessage);
					break;
			}
		}
		
		logger.trace("Leaving logProtocolParameterSet(...).");
	}

	/**
	 * Sets low length format and address format identifiers for certain services
	 * depending on a given variant name.
	 * 
	 * @param pVariantShortName variant name
	 */
	protected void setALFIDbyShortName(String pVariantShortName) {
		// pVariantShortName must not be null, since startsWith is called on it directly. The
		// checks run in order, so a name matching the engine control group never reaches the later
		// branches. The two negated prefixes exclude only the 021 subvariants of those families,
		// and the regular expression must match the whole name because String.matches is anchored.
		logger.trace("Entering setALFIDbyShortName(...).");

		// engine control modules
		if ((pVariantShortName.startsWith("EV_ECM14L_")) || (pVariantShortName.startsWith("EV_ECM14TFS"))
				|| (pVariantShortName.startsWith("EV_ECM14TSI")) || ((pVariantShortName.startsWith("EV_ECM18TFS"))
						&& !(pVariantShortName.startsWith("EV_ECM18TFS021")))
				|| (pVariantShortName.startsWith("EV_ECM18TSI")) || (pVariantShortName.startsWith("EV_ECM18L"))
				|| (pVariantShortName.startsWith("EV_ECM20C7"))
				|| ((pVariantShortName.startsWith("EV_ECM20TFS")) && !(pVariantShortName.startsWith("EV_ECM20TFS021")))
				|| (pVariantShortName.startsWith("EV_ECM20STF")) || (pVariantShortName.startsWith("EV_ECM20AVS"))
				|| (pVariantShortName.startsWith("EV_ECM20LAVS")) || (pVariantShortName.startsWith("EV_ECM20TDI"))
				|| (pVariantShortName.startsWith("EV_ECM20LTDI")) || (pVariantShortName.startsWith("EV_ECM20BTD01"))
				|| (pVariantShortName.startsWith("EV_ECM25MPI")) || (pVariantShortName.startsWith("EV_ECM25TDI"))
				|| (pVariantShortName.startsWith("EV_ECM27LTDIA5")) || (pVariantShortName.startsWith("EV_ECM27TDI"))
				|| (pVariantShortName.startsWith("EV_ECM30BIN")) || (pVariantShortName.startsWith("EV_ECM30LTDIA5_A"))
				|| (pVariantShortName.startsWith("EV_ECM30QMP")) || (pVariantShortName.startsWith("EV_ECM30TDI"))
				|| (pVariantShortName.startsWith("EV_ECM30TFS01")) || (pVariantShortName.startsWith("EV_ECM30TNF"))
				|| (pVariantShortName.startsWith("EV_ECM30W36")) || (pVariantShortName.startsWith("EV_ECM30TSI"))
				|| (pVariantShortName.startsWith("EV_ECM36FSI")) || (pVariantShortName.startsWith("EV_ECM42FSI"))
				|| (pVariantShortName.startsWith("EV_ECM42HDZ")) || (pVariantShortName.startsWith("EV_ECM42TDI"))
				|| (pVariantShortName.startsWith("EV_ECM142TDI")) || (pVariantShortName.startsWith("EV_ECM242TDI"))
				|| (pVariantShortName.startsWith("EV_ECM40TFS")) || (pVariantShortName.startsWith("EV_ECM63FSI"))
				|| (pVariantShortName.startsWith("EV_ECM68TMP")) || (pVariantShortName
						.matches("[EG]V_ECM[0-9]{2}(TSI|TFS|FSI|MPI|TMP|TDI|SDI|BTD)[0-2]1[0-9A-Z][0-9A-Za-z]{0,11}_[SXA0-9][0-9]{2}"))) {
			// Engine control variants use LFID_EM of 0, so the erase request carries no memory
			// size; LFID_RD of 3 means a 3-byte length for request download, while all address
			// formats are 1 byte.
			LFID_EM = 0;
			AFID_EM = 1;
			LFID_RD = 3;
			AFID_RD = 1;
			LFID_CM = 0;
			AFID_CM = 1;
			LI_CM = 2;
		} else if ((pVariantShortName.startsWith("EV_Kombi")) || (pVariantShortName.startsWith("BV_DashBoardUDS_"))) {
			// Instrument cluster variants use 4-byte lengths and addresses except for check
			// memory, whose length format is 0; LI_CM is not touched here and keeps whatever value
			// it had, -1 on a fresh object.
			LFID_EM = 4;
			AFID_EM = 4;
			LFID_RD = 4;
			AFID_RD = 4;
			LFID_CM = 0;
			AFID_CM = 4;
		} else if ((pVariantShortName.startsWith("EV_AirbaVW10BPAVW250"))) {
			// Every format identifier and LI_CM is 4 for this single variant.
			LFID_EM = 4;
			AFID_EM = 4;
			LFID_RD = 4;
			AFID_RD = 4;
			LFID_CM = 4;
			AFID_CM = 4;
			LI_CM = 4;
		} else {
			// Unmatched variants only reset LI_CM; the byte identifiers keep their previous
			// values, which are 0 on a fresh object or whatever an earlier call set.
			LI_CM = -1;
		}

		logger.trace("Leaving setALFIDbyShortName(...).");
	}

	/**
	 * Returns a start communication diagnostic communication primitive.
	 * 
	 * @param pLogicalLink the logical link to use
	 * @return the start communication diagnostic communication primitive
	 * @throws MCDException
	 */
	protected MCDStartCommunication startCommunication(MCDLogicalLink pLogicalLink) throws MCDException {
		MCDStartCommunication startCommunicationTmp = null;

		logger.trace("Entering startCommunication(...).");

		// 1201 is the object type code passed to the object manager for start communication;
		// pLogicalLink is not used, the primitive is created through mcdObjectManager.
		startCommunicationTmp = (MCDStartCommunication)mcdObjectManager
				.createManagedDiagComPrimitiveByType(1201);

		logger.trace("Leaving startCommunication(...).");

		return startCommunicationTmp;

	}

	/**
	 * Returns a stop communication diagnostic communication primitive.
	 * 
	 * @param pLogicalLink the logical link to use
	 * @return the stop communication diagnostic communication primitive
	 * @throws MCDException
	 */
	protected MCDStopCommunication stopCommunication(MCDLogicalLink pLogicalLink) throws MCDException {
		MCDStopCommunication stopCommunicationTmp = null;

		logger.trace("Entering stopCommunication(...).");

		// 1202 is the object type code passed for stop communication; pLogicalLink is not used
		// here either.
		stopCommunicationTmp = (MCDStopCommunication)mcdObjectManager
				.createManagedDiagComPrimitiveByType(1202);

		logger.trace("Leaving stopCommunication(...).");

		return stopCommunicationTmp;

	}

	/**
	 * Returns a diagnostic service.
	 * 
	 * @param pLogicalLink     the logical link to use
	 * @param pServiceShortName the short name of the diagnostic service to create
	 * @return the diagnostic service
	 * @throws MCDException
	 */
	protected MCDService createService(MCDLogicalLink pLogicalLink, String pServiceShortName) throws MCDException {
		MCDService service = null;

		try {
			// The cast assumes the named primitive is a plain service; a failure sets jobStatus to
			// EXCEPTION_CAUGHT and is rethrown, so callers never receive null from this path.
			service = (MCDService)mcdObjectManager.createManagedDiagComPrimitiveByName(pServiceShortName);
		} catch (MCDException mcde) {
			logger.debug("Error creating service with SHORT-NAME: " + pServiceShortName);
			logger.logThrowable(mcde);
			jobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			throw mcde;
		}

		return service;

	}

	/**
	 * Returns a diagnostic service to handle hexadecimal requests.
	 * 
	 * @param pLogicalLink       the logical link to use
	 * @return the diagnostic service to handle hexadecimal requests
	 * @throws MCDException
	 */
	protected MCDHexService createHexService(MCDLogicalLink pLogicalLink) throws MCDException {
		MCDHexService hexService = null;

		// create hex service
		try {
			// 1190 is the object type code passed for a hex service; a failure is logged, marks
			// the job status and is rethrown.
			hexService = (MCDHexService)mcdObjectManager
					.createManagedDiagComPrimitiveByType(1190);
		} catch (MCDException mcde) {
			logger.debug("Error creating hex service!");
			logger.logThrowable(mcde);
			jobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			throw mcde;
		}

		return hexService;

	}

	/**
	 * Returns a job, or null if it cannot be created. Failures are only logged
	 * at debug level.
	 * 
	 * @param pLogicalLink the logical link to use
	 * @param pJobShortName the short name of the job to create
	 * @return the job to create
	 */
	protected MCDSingleEcuJob createJob(MCDLogicalLink pLogicalLink, String pJobShortName) {
		MCDSingleEcuJob singleEcuJob = null;

		try {
			// Unlike createService, an MCDException is swallowed and null is returned with
			// jobStatus unchanged; the job factory methods below pass that null on to the
			// parameter setters.
			singleEcuJob = (MCDSingleEcuJob)mcdObjectManager.createManagedDiagComPrimitiveByName(pJobShortName);
		} catch (MCDException mcde) {
			logger.debug("Error creating single ECU job with SHORT-NAME: " + pJobShortName);
			logger.logThrowable(mcde);
		}

		return singleEcuJob;

	}

	/**
	 * Creates and returns a diagnostic service to read data by identifier (ECU identification).
	 * 
	 * @param pLogicalLink        the logical link to use
	 * @param pDataIdentifier     the requested identifier
	 * @return the diagnostic service to read data by identifier (ECU identification)
	 * @throws MCDException
	 */
	protected MCDService readDataByIdentifierEcuIdentification(MCDLogicalLink pLogicalLink, String pDataIdentifier)
			throws MCDException {
		MCDService readDataByIdentifierEcuIdentification = null;

		logger.trace("Entering readDataByIdentifierEcuIdentification(...).");

		readDataByIdentifierEcuIdentification = createService(pLogicalLink, "DiagnServi_ReadDataByIdentECUIdent");
		// createService either returns a service or throws, so this null check only matters if the
		// object manager itself returns null.
		if (readDataByIdentifierEcuIdentification == null) {
			return readDataByIdentifierEcuIdentification; // diagnostic service not available for current logical link
		}

		// set Param_RecorDataIdent to calling parameters
		try {
			setRequestParameterString(readDataByIdentifierEcuIdentification, "Param_RecorDataIdent", pDataIdentifier);
		} catch (MCDException mcde) {
			logger.error("Error setting value to parameter \"Param_RecorDataIdent\".");
			logger.logThrowable(mcde);

			// The half-built primitive is removed so it does not stay registered with the object
			// manager; a failure to remove is only logged and null is still returned.
			try {
				mcdObjectManager.removeManagedDiagComPrimitive(readDataByIdentifierEcuIdentification);
			} catch (MCDException mcde1) {
				logger.error("Error removing diagComPrimitive from logical link.");
				logger.logThrowable(mcde1);
			}

			return null;
		}

		logger.trace("Leaving readDataByIdentifierEcuIdentification(...).");

		return readDataByIdentifierEcuIdentification;
	}

	/**
	 * Creates and returns a diagnostic service to get diagnostic session control for functional or
	 * physical addressing.
	 * 
	 * @param pLogicalLink              the logical link for which to creat ethe diagnostic service
	 * @param pSuppressResponse         defines whether to send no response
	 * @param pDiagnosticSessionType    the requested type of diagnostic session
	 * @param pUseFunctionalAddressing  defines whether to use functional addressing or not;
	 *                                  true: use functional addressing
	 *                                  false: use physical addressing
	 * @return the diagnostic session control service
	 * @throws MCDException
	 */
	protected MCDService diagnosticSessionControl(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse,
												  String pDiagnosticSessionType, boolean pUseFunctionalAddressing) throws MCDException {
		MCDService diagnosticSessionControl = null;

		logger.trace("Entering diagnosticSessionControl(...).");

		if (pUseFunctionalAddressing) {
			diagnosticSessionControl = createService(pLogicalLink, "DiagnServi_DiagnSessiContrFUNCT");
		} else {
			diagnosticSessionControl = createService(pLogicalLink, "DiagnServi_DiagnSessiContr");
		}

		// set suppressPosRspMsg bit
		setSuppressPosRspMsgIndicationBit(diagnosticSessionControl, pSuppressResponse);

		// set session type
		setRequestParameterString(diagnosticSessionControl, "Param_DiagnSessiType", pDiagnosticSessionType);

		logger.trace("Leaving diagnosticSessionControl(...).");

		return diagnosticSessionControl;
	}

	/**
	 * Creates and returns a diagnostic service to execute routine control for checking programming preconditions.
	 * 
	 * @param pLogicalLink  the logical link for which to creat ethe diagnostic service
	 * @return the diagnostic service
	 */
	protected MCDService routineControlCheckProgrammingPreconditions(MCDLogicalLink pLogicalLink) throws MCDException {
		MCDService routineControl = null;

		logger.trace("Entering routineControlCheckProgrammingPreconditions(...).");

		// create service
		routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrCheckProgrPreco");

		logger.trace("Leaving routineControlCheckProgrammingPreconditions(...).");

		return routineControl;
	}

	/**
	 * Clears reset (serviceIdentifier: 0x04) for Emission Related Diagnostic Information.
	 * 
	 * @param pLogicalLink  the logical link for which to creat ethe diagnostic service
	 * @return the diagnostic service
	 */
	protected MCDHexService clearResetEmissionRelatedDiagnosticInformation(MCDLogicalLink pLogicalLink) throws MCDException {
		MCDHexService clearResetEmissionRelatedDiagnosticInformation = null;
		MCDRequest request = null;
		MCDValue value_requestPdu = null;
		byte[] requestPdu = null;

		logger.trace("Entering clearResetEmissionRelatedDiagnosticInformation(...).");

		// The field logicalLink is used, not pLogicalLink.
		clearResetEmissionRelatedDiagnosticInformation = this.createHexService(logicalLink);
		request = clearResetEmissionRelatedDiagnosticInformation.getRequest();
		// 3 is the value type code passed to createManagedValue for the byte-field PDU value.
		value_requestPdu = mcdObjectManager.createManagedValue(3);

		// The PDU holds only the service identifier byte 0x04; any addressing or framing is left
		// to the vendor-specific adjustment below.
		requestPdu = new byte[1]; // Create request PDU
		requestPdu[0] = (byte)0x04; // Request SID (serviceIdentifier)

		// Use vendor specifics to adjust the request PDU if needed
		requestPdu = vendorSpecific.createHexRequestPdu(requestPdu);
		value_requestPdu.setBytefield(requestPdu);

		// Add request PDU to the hex diag service
		request.enterPDU(value_requestPdu);

		logger.trace("Leaving clearResetEmissionRelatedDiagnosticInformation(...).");

		return clearResetEmissionRelatedDiagnosticInformation;
	}

	/**
	 * Returns a communication control diagnostic service to change
	 * an ECU's communication mode.
	 * 
	 * @param pLogicalLink              the logical link for which to creat ethe diagnostic service
	 * @param pSuppressResponse         defines whether to send no response
	 * @param pControlType              the requested type of communication control
	 * @param pCommunicationType        the communication type to control
	 * @param pSubnetNumber             the applicable subnet number (0: all)
	 * @return the requested diagnostic service
	 * @throws MCDException
	 */
	protected MCDService communicationControl(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse, String pControlType,
											  String pCommunicationType, String pSubnetNumber) throws MCDException {
		MCDService communicationControl = null;

		logger.trace("Entering communicationControl(...).");

		// create request according to given controlType
		if (pControlType.equalsIgnoreCase("Enable Rx And Tx")) {
			// Control types are compared ignoring case, so "disable rx and tx" selects the same
			// service as "Disable Rx And Tx".
			communicationControl =
					createService(pLogicalLink, "DiagnServi_CommuContrEnablRxAndTxNormaCommuMessa");
		} else if (pControlType.equalsIgnoreCase("Enable Rx And Disable Tx")) {
			communicationControl =
					createService(pLogicalLink, "DiagnServi_CommuContrEnablRxAndDisabTxNormaCommuMessa");
		} else if (pControlType.equalsIgnoreCase("Disable Rx And Enable Tx")) {
			communicationControl =
					createService(pLogicalLink, "DiagnServi_CommuContrDisabRxAndEnablTxNormaCommuMessa");
		} else if (pControlType.equalsIgnoreCase("Disable Rx And Tx")) {
			communicationControl =
					createService(pLogicalLink, "DiagnServi_CommuContrDisabRxAndTxNormaCommuMessa");
		} else {
			// throw new exception if unknown controlType is given
			throw new IllegalArgumentException("Invalid controlType.");
		}

		// set suppressPosRspMsg bit
		setSuppressPosRspMsgIndicationBit(communicationControl, pSuppressResponse);

		// set communication type
		setRequestParameterString(communicationControl, "Param_CommuTypeBits0To1", pCommunicationType);

		// set subnet number
		setRequestParameterString(communicationControl, "Param_CommuTypeBits4To7", pSubnetNumber);

		logger.trace("Leaving communicationControl(...).");

		return communicationControl;
	}

	/**
	 * Returns a control Dtc Setting diagnostic service.
	 * 
	 * @param pLogicalLink             the logical link for which to creat ethe diagnostic service
	 * @param pSuppressResponse        defines whether to send no response
	 * @param pDtcSettingType          the Dtc setting type
	 * @return the control Dtc Setting diagnostic service
	 * @throws MCDException
	 */
	protected MCDService controlDtcSetting(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse,
										   String pDtcSettingType) throws MCDException {
		MCDService controlDtcSetting = null;

		logger.trace("Entering controlDtcSetting(...).");

		// create service
		controlDtcSetting = createService(pLogicalLink, "DiagnServi_ContrDTCSetti");

		// set suppressPosRspMsg bit
		setSuppressPosRspMsgIndicationBit(controlDtcSetting, pSuppressResponse);

		// set DtcSettingType
		setRequestParameterString(controlDtcSetting, "Param_DTCSettiType", pDtcSettingType);

		logger.trace("Leaving controlDtcSetting(...).");

		return controlDtcSetting;
	}


	/**
	 * Returns a flash PostProgramming single ecu job.
	 * 
	 * @param pLogicalLink       the logical link for which to creat ethe diagnostic service
	 * @param pLogLevel          the log level for job log
	 * @return the flash PostProgramming single ecu job
	 * @throws MCDException
	 */
	protected MCDSingleEcuJob flashPostProgramming(MCDLogicalLink pLogicalLink, int pLogLevel) throws MCDException {
		MCDSingleEcuJob flashPostProgrammingTmp = null;

		logger.trace("Entering flashPostProgramming(...).");

		flashPostProgrammingTmp = createJob(pLogicalLink, "SinglJob_FlashPostProgr");

		// set log level
		setRequestParameterUint32(flashPostProgrammingTmp, "IPA_LogLevel", pLogLevel);

		logger.trace("Leaving flashPostProgramming(...).");

		return flashPostProgrammingTmp;
	}

	/**
	 * Returns a flash PreProgramming single ecu job.
	 * 
	 * @param pLogicalLink       the logical link for which to creat ethe diagnostic service
	 * @param pLogLevel          the log level for job log
	 * @return the flash PreProgramming single ecu job
	 * @throws MCDException
	 */
	protected MCDSingleEcuJob flashPreProgramming(MCDLogicalLink pLogicalLink, int pLogLevel) throws MCDException {
		MCDSingleEcuJob flashPreProgrammingTmp = null;

		logger.trace("Entering flashPreProgramming(...).");

		flashPreProgrammingTmp = createJob(pLogicalLink, "SinglJob_FlashPreProgr");

		// set log level
		setRequestParameterUint32(flashPreProgrammingTmp, "IPA_LogLevel", pLogLevel);

		logger.trace("Leaving flashPreProgramming(...).");

		return flashPreProgrammingTmp;
	}

	/**
	 * Returns a check own idents single ecu job.
	 * 
	 * @param pLogicalLink       the logical link for which to creat ethe diagnostic service
	 * @param pLogLevel          the log level for job log
	 * @param pDbFlashSessionName  the session name as defined in database
	 * @return the check own idents single ecu job
	 * @throws MCDException
	 */
	protected MCDSingleEcuJob checkOwnIdents(MCDLogicalLink pLogicalLink, Logger.LogLevel pLogLevel,
			String pDbFlashSessionName) throws MCDException {
		MCDSingleEcuJob checkOwnIdentsTmp = null;

		logger.trace("Entering checkOwnIdents(...).");

		checkOwnIdentsTmp = createJob(pLogicalLink, "SinglJob_CheckOwnIdent");

		// set log level
		setRequestParameterUint32(checkOwnIdentsTmp, "IPA_LogLevel", pLogLevel.intValue());

		// set flash session name
		setRequestParameterString(checkOwnIdentsTmp, "IPA_FlashSessiName", dbFlashSessionName);

		logger.trace("Leaving checkOwnIdents(...).");

		return checkOwnIdentsTmp;
	}

	/**
	 * Returns a security access single ecu job.
	 * 
	 * @param pLogicalLink             the logical link for which to create the diagnostic service
	 * @param pLogLevel                the log level for job log
	 * @param pSecurityMethod          the security method
	 * @param pSecurityAlgorithm       the security algorithm
	 * @return the security access single ecu job
	 * @throws MCDException
	 */
	protected MCDSingleEcuJob securityAccess(MCDLogicalLink pLogicalLink, Logger.LogLevel pLogLevel,
			String pSecurityMethod, byte[] pSecurityAlgorithm) throws MCDException {
		MCDSingleEcuJob securityAccessTmp = null;

		logger.trace("Entering securityAccess(...).");

		securityAccessTmp = createJob(pLogicalLink, "SinglJob_SecurAcces");

		// set log level
		setRequestParameterUint32(securityAccessTmp, "IPA_LogLevel", pLogLevel.intValue());

		// set security method
		setRequestParameterString(securityAccessTmp, "IPA_SecurMetho", pSecurityMethod);

		// set security algorithm
		if (pSecurityAlgorithm != null) {
			setRequestParameterBytefield(securityAccessTmp, "IPA_SecurAlgor", pSecurityAlgorithm);
		}

		logger.trace("Leaving securityAccess(...).");

		return securityAccessTmp;
	}

	/**
	 * Returns a write fingerprint single ecu job.
	 * 
	 * @param pLogicalLink               the logical link for which to creat ethe diagnostic service
	 * @param pLogLevel                    the log level for job log
	 * @param pFingerprintType             the fingerprint type
	 * @param pVwDeviceNumber              the Volkswagen device number
	 * @param pImporterNumber              the importer number
	 * @param pWorkshopNumber              the workshop number
	 * @param pYear                        the year
	 * @param pMonth                       the month
	 * @param pDay                       the day
	 * @return the write fingerprint single ecu job
	 * @throws MCDException
	 */
	protected MCDSingleEcuJob writeFingerprint(MCDLogicalLink pLogicalLink, Logger.LogLevel pLogLevel,
			String pFingerprintType, long pVwDeviceNumber, short pImporterNumber, long pWorkshopNumber,
			byte pYear, byte pMonth, byte pDay) throws MCDException {
		MCDSingleEcuJob writeFingerprintTmp = null;

		logger.trace("Entering writeFingerprint(...).");

		writeFingerprintTmp = createJob(pLogicalLink, "SinglJob_WriteFinge");

		// set log level
		setRequestParameterUint32(writeFingerprintTmp, "IPA_LogLevel", pLogLevel.intValue());

		// set fingerprint type
		setRequestParameterString(writeFingerprintTmp, "IPA_FingeType", pFingerprintType);

		// set VW device number
		setRequestParameterUint32(writeFingerprintTmp, "Param_VWDevicNumbe", pVwDeviceNumber);

		// set importer number
		setRequestParameterUint32(writeFingerprintTmp, "Param_ImporNumbe", pImporterNumber);

		// set workshop number
		setRequestParameterUint32(writeFingerprintTmp, "Param_WorksNumbe", pWorkshopNumber);

		// set year
		setRequestParameterUint32(writeFingerprintTmp, "Param_Year", pYear);

		// set month
		setRequestParameterUint32(writeFingerprintTmp, "Param_Month", pMonth);

		// set day
		setRequestParameterUint32(writeFingerprintTmp, "Param_Day", pDay);

		logger.trace("Leaving writeFingerprint(...).");

		return writeFingerprintTmp;
	}

	/**
	 * Returns a start communication single ecu job.
	 * 
	 * @param pLogicalLink The logical link for which to creat ethe diagnostic service
	 * @param pLogLevel The log level for job log
	 * @param pVwDeviceNumber The Volkswagen device number
	 * @param pImporterNumber The importer number
	 * @param pWorkshopNumber The workshop number
	 * @param pYear The year
	 * @param pMonth The month
	 * @param pDay The day
	 * @return The start communication single ecu job
	 * @throws MCDException Exception
	 */
	protected MCDSingleEcuJob startCommunication(MCDLogicalLink pLogicalLink, Logger.LogLevel pLogLevel,
			long pVwDeviceNumber, short pImporterNumber, long pWorkshopNumber,
			byte pYear, byte pMonth, byte pDay) throws MCDException {
		MCDSingleEcuJob startCommunicationTmp = null;

		logger.trace("Entering startCommunication(...).");

		startCommunicationTmp = createJob(pLogicalLink, "SinglJob_StartCommu");

		// set log level
		setRequestParameterUint32(startCommunicationTmp, "IPA_LogLevel", pLogLevel.intValue());

		// set VW device number
		setRequestParameterUint32(startCommunicationTmp, "Param_VWDevicNumbe", pVwDeviceNumber);

		// set importer number
		setRequestParameterUint32(startCommunicationTmp, "Param_ImporNumbe", pImporterNumber);

		// set workshop number
		setRequestParameterUint32(startCommunicationTmp, "Param_WorksNumbe", pWorkshopNumber);

		// set year
		setRequestParameterUint32(startCommunicationTmp, "Param_Year", pYear);

		// set month
		setRequestParameterUint32(startCommunicationTmp, "Param_Month", pMonth);

		// set day
		setRequestParameterUint32(startCommunicationTmp, "Param_Day", pDay);

		logger.trace("Leaving startCommunication(...).");

		return startCommunicationTmp;
	}

	/**
	 * Returns a change baud rate single ecu job.
	 * 
	 * @param pLogicalLink       the logical link for which to creat ethe diagnostic service
	 * @param pLogLevel          the log level for job log
	 * @param pTargetBaudRate    the target baud rate
	 * @return the change baud rate single ecu job
	 * @throws MCDException
	 */
	protected MCDSingleEcuJob changeBaudRate(MCDLogicalLink pLogicalLink, Logger.LogLevel pLogLevel,
			String pTargetBaudRate) throws MCDException {
		MCDSingleEcuJob changeBaudRateTmp = null;

		logger.trace("Entering changeBaudRate(...).");

		changeBaudRateTmp = createJob(pLogicalLink, "SinglJob_ChangBaudRate");

		// set log level
		setRequestParameterUint32(changeBaudRateTmp, "IPA_LogLevel", pLogLevel.intValue());

		// set target baud rate
		setRequestParameterString(changeBaudRateTmp, "IPA_TargeBaudRate", pTargetBaudRate);

		logger.trace("Leaving changeBaudRate(...).");

		return changeBaudRateTmp;
	}

	/**
	 * Returns a routine control service for erasing memory by memory address and size.
	 * 
	 * @param pLogicalLink               the logical link for which to creat ethe diagnostic service
	 * @param pLengthFormatIdentifier      the length format identifier
	 * @param pAddressFormatIdentifier     the address format identifier
	 * @param pMemoryAddress               the memory address
	 * @param pMemorySize                  the memory size
	 * @return the routine control service for erasing memory
	 * @throws MCDException
	 */
	protected MCDService routineControlEraseMemory(MCDLogicalLink pLogicalLink, byte pLengthFormatIdentifier,
			byte pAddressFormatIdentifier, long pMemoryAddress, long pMemorySize)
			throws MCDException {
		MCDService routineControl = null;

		logger.trace("Entering routineControlEraseMemory(...).");

		if (isMcd20002Interface) {

			// MCD-2 version 2.0.0.2
			routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrEraseMemor");

		} else {

			// MCD-2 version 2.0.0.1: try the dedicated service first
			try {
				routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrEraseMemorMCD20001");
			} catch (MCDException mcde) {
				routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrEraseMemor");
			}

		}

		// Set length format identifier
		if (isMcd20002Interface) {
			// MCD-2 version 2.0.0.2 assumes bit length
			setLengthFormatIdentifier(routineControl, (byte)(pLengthFormatIdentifier * 8));
		} else {
			// MCD-2 version 2.0.0.1 assumes byte length
			setLengthFormatIdentifier(routineControl, pLengthFormatIdentifier);
		}

		// Set address format identifier
		if (isMcd20002Interface) {
			// MCD-2 version 2.0.0.2 assumes bit length
			setAddressFormatIdentifier(routineControl, (byte)(pAddressFormatIdentifier * 8));
		} else {
			// MCD-2 version 2.0.0.1 assumes byte length
			setAddressFormatIdentifier(routineControl, pAddressFormatIdentifier);
		}

		// Set memory address and memory size
		if (pAddressFormatIdentifier > 0) {
			setMemoryAddress(routineControl, Conversions.long2ByteArray(pMemoryAddress, pAddressFormatIdentifier));
		}
		if (pLengthFormatIdentifier > 0) {
			// Size bytes are produced only for a positive length format identifier; with LFID_EM
			// of 0, as set for the engine control variants, no memory size is written at all.
			setMemorySize(routineControl, Conversions.long2ByteArray(pMemorySize, pLengthFormatIdentifier));
		}

		logger.trace("Leaving routineControlEraseMemory(...).");

		return routineControl;
	}

	/**
	 * Returns a routine control service for erasing memory by logical block index.
	 * 
	 * @param pLogicalLink               the logical link for which to creat ethe diagnostic service
	 * @param pLengthFormatIdentifier      the length format identifier
	 * @param pAddressFormatIdentifier     the address format identifier
	 * @param pLogicalBlockIndex           the logical block index
	 * @return the routine control service for erasing memory
	 * @throws MCDException
	 */
	protected MCDService routineControlEraseMemory(MCDLogicalLink pLogicalLink, byte pLengthFormatIdentifier,
			byte pAddressFormatIdentifier, byte[] pLogicalBlockIndex) throws MCDException {
		MCDService routineControl = null;

		logger.trace("Entering routineControlEraseMemory(...).");

		if (isMcd20002Interface) {

			// MCD-2 version 2.0.0.2
			routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrEraseMemor");

		} else {

			// MCD-2 version 2.0.0.1: try the dedicated service first
			try {
				// Same fallback as in the address-based variant: a failing dedicated service
				// leaves jobStatus at EXCEPTION_CAUGHT even if the generic service is then
				// created.
				routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrEraseMemorMCD20001");
			} catch (MCDException mcde) {
				routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrEraseMemor");
			}

		}

		// Set length format identifier to zero
		setLengthFormatIdentifier(routineControl, (byte)0);

		// Set address format identifier
		if (isMcd20002Interface) {
			// MCD-2 version 2.0.0.2 assumes bit length
			setAddressFormatIdentifier(routineControl, (byte)(pAddressFormatIdentifier * 8));
		} else {
			// MCD-2 version 2.0.0.1 assumes byte length
			setAddressFormatIdentifier(routineControl, pAddressFormatIdentifier);
		}

		// Set logical block index
		if (pAddressFormatIdentifier > 0) {
			// The logical block index is passed as given, with no conversion to the address format
			// length; it is skipped entirely when the address format identifier is 0 or negative.
			setMemoryAddress(routineControl, pLogicalBlockIndex);
		}

		logger.trace("Leaving routineControlEraseMemory(...).");

		return routineControl;
	}

	/* Services */
	
	// 0x34 RequestDownload
	
	protected MCDService requestDownload(MCDLogicalLink pLogicalLink, String pCompressionMethod, String pEncryptionMethod, byte pLengthFormatIdentifier, byte pAddressFormatIdentifier, long pMemoryAddress, long pMemorySize) throws MCDException
	{
		MCDService requestDownload = null;
		
		logger.trace("Entering requestDownload(...).");
		
		// creating a "RequestDownload" service
		if(isMcd20002Interface)
		{
			requestDownload = createService(pLogicalLink, "DiagnServi_RequeDownl");	
		}
		else
		{
			try
			{
				// This tries the interface-specific service name first and falls back to the
				// generic name if the ODX has no such service.
				requestDownload = createService(pLogicalLink, "DiagnServi_RequeDownlMCD20001");
			}
			catch(MCDException mcde)
			{
				requestDownload = createService(pLogicalLink, "DiagnServi_RequeDownl");
			}	
		}	
		
		// compression and encryption
		setRequestParameterString(requestDownload, "Param_ComprMetho", pCompressionMethod);
		setRequestParameterString(requestDownload, "Param_EncryMetho", pEncryptionMethod);
		
		// adress and memory size
		if(isMcd20002Interface)
		{
			// On the 2.0.2 interface the identifier is passed in bits, so the byte count is
			// multiplied by 8; e.g. 4 bytes become 32. A byte count above 15 overflows the cast.
			setLengthFormatIdentifier(requestDownload, (byte)(pLengthFormatIdentifier * 8));		
		}
		else
		{
			setLengthFormatIdentifier(requestDownload, pLengthFormatIdentifier);
		}
		if(isMcd20002Interface)
		{
			// On the 2.0.2 interface the identifier is passed in bits, so the byte count is
			// multiplied by 8; e.g. 4 bytes become 32. A byte count above 15 overflows the cast.
			setAddressFormatIdentifier(requestDownload, (byte)(pAddressFormatIdentifier * 8));
		}
		else
		{
			setAddressFormatIdentifier(requestDownload, pAddressFormatIdentifier);
		}
		// A zero identifier leaves the address parameter unset, because there are no bytes to
		// encode.
		if(pAddressFormatIdentifier > 0)
		{
			setMemoryAddress(requestDownload, Conversions.long2ByteArray(pMemoryAddress, pAddressFormatIdentifier));
		}			
		// A zero identifier leaves the size parameter unset, because there are no bytes to encode.
		if(pLengthFormatIdentifier > 0)
		{
			setMemorySize(requestDownload, Conversions.long2ByteArray(pMemorySize, pLengthFormatIdentifier));
		}	
		
		logger.trace("Leaving requestDownload(...).");
		
		return requestDownload;
	}
	
	
	// 0x36 TransferData
	
	protected MCDService transferData(MCDLogicalLink pLogicalLink, byte pBlockSequenceCounter, byte[] pTransferRequestParameterRecord) throws MCDException
	{
		logger.trace("Entering transferData(...).");
		
		// creating a "TransferData" service
		MCDService transferData = createService(pLogicalLink, "DiagnServi_TransData");
		
		// filling in the parameters
		setBlockSequenceCounter(transferData, pBlockSequenceCounter);
		setTransferRequestParameterRecord(transferData, pTransferRequestParameterRecord);
	
		logger.trace("Leaving transferData(...).");
		
		return transferData;
	}
	

	// 0x37 RequestTransferExit
	
	protected MCDService requestTransferExit(MCDLogicalLink pLogicalLink) throws MCDException
	{		
		logger.trace("Entering requestTransferExit(...).");
		
			// creating a "RequestTransferExit" service
			MCDService requestTransferExit = createService(pLogicalLink, "DiagnServi_RequeTransExit");
			
			logger.trace("Leaving requestTransferExit(...).");
		
		return requestTransferExit;
	}
	
	
	// 0x31 RoutineControl - CheckMemory
	
	protected MCDDiagService routineControlCheckMemoryVW80126v1x(MCDLogicalLink pLogicalLink, byte pLengthFormatIdentifier, byte pAddressFormatIdentifier, long pMemoryAddress, long pMemorySize, short pLengthInformation, byte[] pChecksum) throws MCDException
	{
		MCDDiagService routineControl = null;
		
		// workaround to build the request PDU manually:
		int numberOfRequestSidBytesInRequestPdu = 0;
		MCDRequest request = null;
		MCDValue value_requestPdu = null;
		byte[] requestPdu = null;
		
		logger.trace("Entering routineControlCheckMemoryVW80126v1x(...).");
		
		if(isMcd20002Interface)
		{
			routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrCheckMemor");
			// Only the MCD 2D 2.0.2 branch puts the SID byte into a hand-built PDU; the other
			// branch leaves the offset at 0.
			numberOfRequestSidBytesInRequestPdu = 1;
		}
		else
		{
			try
			{
				// This tries the interface-specific service name first and falls back to the
				// generic name if the ODX has no such service.
				routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrCheckMemorMCD20001");
			}
			catch(MCDException mcde)
			{
				routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrCheckMemor");
			}
		}
		
		
		logger.debug("Setting checksum value according to VW80126 v1.x.x...");
		
		// the parameters are only set directly if neither the ODX nor the service is flagged as >= 2.0.0
		
		if((this.vw80126Version.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) < 0) && (this.vw80126VersionOfRoutineControlCheckMemory.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) < 0))
		{		
		
			// adress and memory size
			if(isMcd20002Interface)
			{
				setLengthFormatIdentifier(routineControl, (byte)(pLengthFormatIdentifier * 8));		
			}
			else
			{
				setLengthFormatIdentifier(routineControl, pLengthFormatIdentifier);
			}		
			if(isMcd20002Interface)
			{
				setAddressFormatIdentifier(routineControl, (byte)(pAddressFormatIdentifier * 8));
			}
			else
			{
				setAddressFormatIdentifier(routineControl, pAddressFormatIdentifier);
			}
			if(pAddressFormatIdentifier > 0)
			{
				setMemoryAddress(routineControl, Conversions.long2ByteArray(pMemoryAddress, pAddressFormatIdentifier));
			}			
			if(pLengthFormatIdentifier > 0)
			{
				setMemorySize(routineControl, Conversions.long2ByteArray(pMemorySize, pLengthFormatIdentifier));
			}
			
			// checksum
			if(isMcd20002Interface)
			{
				// On the 2.0.2 interface the length is passed in bits; e.g. 4 checksum bytes
				// become 32.
				setRequestParameterUint32(routineControl, "Param_LengtInfor", (short)(pLengthInformation * 8));
			}
			else
			{
				setRequestParameterUint32(routineControl, "Param_LengtInfor", pLengthInformation);
			}
			// With a length of zero the checksum parameter is left unset, and pChecksum may be
			// null.
			if(pLengthInformation > 0)
			{
				setRequestParameterBytefield(routineControl, "Param_Check", pChecksum);
			}
		
		}
		else
		{
			// build the request PDU manually
			this.logger.warn("VW80126 specification versions of \"DiagnServi_RoutiContrCheckMemor\" do NOT match in ECU-MEM and ODX! Creating request manually...");
			// --- begin workaround ---
			mcdObjectManager.removeManagedDiagComPrimitive(routineControl);
			
			// The replacement hex service is created on this.logicalLink, not on pLogicalLink, so
			// the two should refer to the same link.
			routineControl = createHexService(this.logicalLink);
			
			request = routineControl.getRequest();
			value_requestPdu = this.mcdObjectManager.createManagedValue(3);	
			request = routineControl.getRequest();
			// PDU length = optional SID byte + subfunction (1) + routine identifier (2) +
			// addressAndLengthFormat byte (1) + address bytes + size bytes + lenInfo (2) +
			// checksum bytes; e.g. 4-byte address, 4-byte size, 4-byte checksum without SID gives
			// 1+2+1+4+4+2+4 = 18 bytes.
			requestPdu = new byte[numberOfRequestSidBytesInRequestPdu + 1 + 2 + 1 + pLengthFormatIdentifier + pAddressFormatIdentifier + 2 + pLengthInformation];
			// HEX service (SID 0x31) : put SID only byte here
			if (numberOfRequestSidBytesInRequestPdu == 1)
			{
				requestPdu[0] = (byte)0x31;
			}
			// subfunction "startRoutine" : 0x01
			requestPdu[numberOfRequestSidBytesInRequestPdu] = 0x01;
			// routine identifier : 0x0202
			requestPdu[numberOfRequestSidBytesInRequestPdu + 1] = 0x02;
			requestPdu[numberOfRequestSidBytesInRequestPdu + 2] = 0x02;
			// addressAndLeHandling
			requestPdu[numberOfRequestSidBytesInRequestPdu + 3] = (byte) pAddressFormatIdentifier;
			// High nibble holds the length format, low nibble the address format, so both
			// identifiers must stay below 16; e.g. length 4 and address 4 give 0x44.
			requestPdu[numberOfRequestSidBytesInRequestPdu + 3] += (byte) (pLengthFormatIdentifier << 4);
			// startAddr
			if (pAddressFormatIdentifier > 0)
			{
				System.arraycopy(Conversions.long2ByteArray(pMemoryAddress, pAddressFormatIdentifier), 0, requestPdu, numberOfRequestSidBytesInRequestPdu + 4, pAddressFormatIdentifier);
			}
			// memorySize
			if (pLengthFormatIdentifier > 0)
			{
				System.arraycopy(Conversions.long2ByteArray(pMemorySize, pLengthFormatIdentifier), 0, requestPdu, numberOfRequestSidBytesInRequestPdu + 4 + pAddressFormatIdentifier, pLengthFormatIdentifier);
			}
			// lenInfo
			System.arraycopy(Conversions.long2ByteArray(pLengthInformation, 2), 0, requestPdu, (numberOfRequestSidBytesInRequestPdu + 4 + pAddressFormatIdentifier + pLengthFormatIdentifier), 2);
			// checkData
			if (pLengthInformation > 0)
			{
				// pChecksum must hold at least pLengthInformation bytes, otherwise arraycopy
				// throws; lenInfo is counted in bytes here, not bits.
				System.arraycopy(pChecksum, 0, requestPdu, numberOfRequestSidBytesInRequestPdu + 4 + pAddressFormatIdentifier + pLengthFormatIdentifier + 2, pLengthInformation);
			}
			// vendor-specific conversion of the request PDU
			requestPdu = this.vendorSpecific.createHexRequestPdu(requestPdu);
			// enter the result in the pdu
			value_requestPdu.setBytefield(requestPdu);						
			request.enterPDU(value_requestPdu);	
			// --- end workaround ---
		}
		
		logger.trace("Leaving routineControlCheckMemoryVW80126v1x(...).");

		return routineControl;
	}
	
	protected MCDDiagService routineControlCheckMemoryVW80126v20(MCDLogicalLink pLogicalLink, byte[] pChecksum) throws MCDException
	{
		MCDDiagService routineControl = null;
		
		// workaround to build the request PDU manually:
		int numberOfRequestSidBytesInRequestPdu = 0;
		MCDRequest request = null;
		MCDValue value_requestPdu = null;
		byte[] requestPdu = null;
		
		
		logger.trace("Entering routineControlCheckMemoryVW80126v20(...).");
		
		if(isMcd20002Interface)
		{
			routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrCheckMemor");
			// Only the MCD 2D 2.0.2 branch puts the SID byte into a hand-built PDU; the other
			// branch leaves the offset at 0.
			numberOfRequestSidBytesInRequestPdu = 1;
		}
		else
		{
			try
			{		
				// This tries the interface-specific service name first and falls back to the
				// generic name if the ODX has no such service.
				routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrCheckMemorMCD20001");
			}
			catch(MCDException mcde)
			{
				routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrCheckMemor");
			}
		}
		
		
		logger.debug("Setting checksum value according to VW80126 v2.0.0...");
		
		// checksum
		if((this.vw80126Version.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) >= 0) && (this.vw80126VersionOfRoutineControlCheckMemory.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) >= 0))
		{	
			try
			{
				setRequestParameterBytefield(routineControl, "Param_Value", pChecksum);
			}
			catch(MCDException mcde)
			{
				logger.debug("Error setting \"Param_Value\"!");  
				logger.logThrowable(mcde); 
				
				// A null return stands for a failed parameter set, so callers must check for null
				// as well as catching MCDException.
				return null;
			}
		}
		else
		{
			// build the request PDU manually
			this.logger.warn("VW80126 specification versions of \"DiagnServi_RoutiContrCheckMemor\" do NOT match in ECU-MEM and ODX! Creating request manually...");
			// --- begin workaround ---
			mcdObjectManager.removeManagedDiagComPrimitive(routineControl);
			
			// The replacement hex service is created on this.logicalLink, not on pLogicalLink, so
			// the two should refer to the same link.
			routineControl = createHexService(this.logicalLink);
			
			request = routineControl.getRequest();
			value_requestPdu = this.mcdObjectManager.createManagedValue(3);	
			// PDU length = optional SID byte + subfunction (1) + routine identifier (2) + the
			// whole checksum; e.g. a 4-byte checksum without SID gives 7 bytes.
			requestPdu = new byte[numberOfRequestSidBytesInRequestPdu + 1 + 2 + pChecksum.length];
			// HEX service (SID 0x31) : put SID only byte here
			if (numberOfRequestSidBytesInRequestPdu == 1)
			{
				requestPdu[0] = (byte)0x31;
			}
			// subfunction "startRoutine" : 0x01
			requestPdu[numberOfRequestSidBytesInRequestPdu] = 0x01;
			// routine identifier : 0x0202
			requestPdu[numberOfRequestSidBytesInRequestPdu + 1] = 0x02;
			requestPdu[numberOfRequestSidBytesInRequestPdu + 2] = 0x02;
			// checksum
			System.arraycopy(pChecksum, 0, requestPdu, (numberOfRequestSidBytesInRequestPdu + 3), pChecksum.length);
			// vendor-specific conversion of the request PDU
			requestPdu = this.vendorSpecific.createHexRequestPdu(requestPdu);
			// enter the result in the pdu
			value_requestPdu.setBytefield(requestPdu);						
			request.enterPDU(value_requestPdu);	
			// --- end workaround ---	
		}	
		
		logger.trace("Leaving routineControlCheckMemoryVW80126v20(...).");
		
		return routineControl;
	}
		
		
	// 0x31 RoutineControl - CheckProgrammingDependencies
	
	protected MCDService routineControlCheckProgrammingDependencies(MCDLogicalLink pLogicalLink) throws MCDException
	{
		logger.trace("Entering routineControlCheckProgrammingDependencies(...).");
		
		// creating a "RoutineControl", "CheckProgrammingDependencies" service
		MCDService routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrCheckProgrDepen");
		
		logger.trace("Leaving routineControlCheckProgrammingDependencies(...).");
		
		return routineControl;
	}
	
	
	// 0x31 RoutineControl - StartRoutine - Start Update
	
	protected MCDService routineControlStartRoutineStartUpdate(MCDLogicalLink pLogicalLink, int pLogLevel, byte pAddressFormatIdentifier, long pMemoryAddress) throws MCDException
	{
		logger.trace("Entering routineControlStartRoutineStartUpdate(...).");
		
		// creating a "RoutineControl", "StartRoutine - Start Update" service
		MCDService routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrStartRoutiStartUpdat");
		
		try
		{
			// logging level
			logger.debug("[UFS] LogLevel = " + String.valueOf(pLogLevel));
			setRequestParameterUint32(routineControl, "Param_LogLevel", pLogLevel);
			
			// address
			logger.debug("[UFS] pAddressFormatIdentifier = " + pAddressFormatIdentifier);
			if(isMcd20002Interface)
			{
				setAddressFormatIdentifier(routineControl, (byte)(pAddressFormatIdentifier * 8));
			}
			else
			{
				setAddressFormatIdentifier(routineControl, pAddressFormatIdentifier);
			}
			// Unlike requestDownload, the address is encoded even when the identifier is zero.
			byte[] memoryAdress = Conversions.long2ByteArray(pMemoryAddress, pAddressFormatIdentifier);
			logger.debug("[UFS] pMemoryAddress long           = 0x" + Long.toHexString(pMemoryAddress).toUpperCase());
			logger.debug("[UFS] pMemoryAddress byte[] content = " + Conversions.byteArray2String(memoryAdress));
			logger.debug("[UFS] pMemoryAddress byte[] length  = " + memoryAdress.length);
			setMemoryAddress(routineControl, Conversions.long2ByteArray(pMemoryAddress, pAddressFormatIdentifier));
		}
		catch(MCDException mcde)
		{
			logger.debug("Error setting \"Param_Value\"!");  
			logger.logThrowable(mcde); 
			
			// A null return stands for a failed parameter set, so callers must check for null as
			// well as catching MCDException.
			return null;
		}
		
		logger.trace("Leaving routineControlStartRoutineStartUpdate(...).");
		
		return routineControl;
	}
	
	
	// 0x31 RoutineControl - StopRoutine - Start Update
	
	protected MCDService routineControlStopRoutineStartUpdate(MCDLogicalLink pLogicalLink) throws MCDException
	{
		logger.trace("Entering routineControlStopRoutineStartUpdate(...).");
		
		// creating a "RoutineControl", "StopRoutine - Start Update" service
		MCDService routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrStopRoutiUpdat");
		
		setRequestParameterString(routineControl, "Param_RoutiIdent", "Start_update");
		
		logger.trace("Leaving routineControlStopRoutineStartUpdate(...).");
		
		return routineControl;
	}
	
	
	// 0x31 RoutineControl - RequestRoutineResults - Start Update
	
	protected MCDService routineControlRequestRoutineResultsStartUpdate(MCDLogicalLink pLogicalLink) throws MCDException
	{
		logger.trace("Entering routineControlRequestRoutineResultsStartUpdate(...).");
		
		// creating a "RoutineControl", "RequestRoutineResults - Start Update" service
		MCDService routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrRequeRoutiResulStartUpdat");
		
		logger.trace("Leaving routineControlRequestRoutineResultsStartUpdate(...).");
		
		return routineControl;
	}
	
	
	// 0x31 RoutineControl - StartRoutine - Check Update
	
	protected MCDService routineControlStartRoutineCheckUpdate(MCDLogicalLink pLogicalLink, int pLogLevel) throws MCDException
	{
		logger.trace("Entering routineControlStartRoutineCheckUpdate(...).");
		
		// creating a "RoutineControl", "StartRoutine - Check Update" service
		MCDService routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrStartRoutiCheckUpdat");
		
		try
		{
			// logging level
			setRequestParameterUint32(routineControl, "Param_LogLevel", pLogLevel);
		}
		catch(MCDException mcde)
		{
			logger.debug("Error setting \"Param_LogLevel\"!");  
			logger.logThrowable(mcde); 
			
			// A null return stands for a failed parameter set, so callers must check for null as
			// well as catching MCDException.
			return null;
		}
		
		logger.trace("Leaving routineControlStartRoutineCheckUpdate(...).");
		
		return routineControl;
	}
	
	
	// 0x31 RoutineControl - StopRoutine - Check Update
	
	protected MCDService routineControlStopRoutineCheckUpdate(MCDLogicalLink pLogicalLink) throws MCDException
	{
		logger.trace("Entering routineControlStopRoutineCheckUpdate(...).");
		
		// creating a "RoutineControl", "StopRoutine - Check Update" service
		MCDService routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrStopRoutiUpdat");
		
		setRequestParameterString(routineControl, "Param_RoutiIdent", "Check_update");
		
		logger.trace("Leaving routineControlStopRoutineCheckUpdate(...).");
		
		return routineControl;
	}
	
	
	// 0x31 RoutineControl - RequestRoutineResults - Check Update
	
	protected MCDService routineControlRequestRoutineResultsCheckUpdate(MCDLogicalLink pLogicalLink) throws MCDException
	{
		logger.trace("Entering routineControlRequestRoutineResultsCheckUpdate(...).");
		
		// creating a "RoutineControl", "RequestRoutineResults - Check Update" service
		MCDService routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrRequeRoutiResulCheckUpdat");
		
		logger.trace("Leaving routineControlRequestRoutineResultsCheckUpdate(...).");
		
		return routineControl;
	}
	

	// 0x11 ECUReset
	
	protected MCDService ecuReset(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse, String pResetType) throws MCDException
	{
		// the suppressResponse parameter is not applied to the created service
		
		MCDService ecuReset = null;
		
		logger.trace("Entering ecuReset(...).");
		
		// The reset type must match one of these strings exactly, otherwise an
		// IllegalArgumentException is thrown; a null type throws NullPointerException.
		if(pResetType.equals("Hard Reset"))
		{
			ecuReset = createService(pLogicalLink, "DiagnServi_ECUResetHardReset");
		}
		else if(pResetType.equals("Key Off On Reset"))
		{
			ecuReset = createService(pLogicalLink, "DiagnServi_ECUResetKeyOffOnReset");		
		}
		else if(pResetType.equals("Soft Reset"))
		{
			ecuReset = createService(pLogicalLink, "DiagnServi_ECUResetSoftReset");		
		}
		else
		{
			throw new IllegalArgumentException("Invalid resetType.");
		}
		
		// This touches pSuppressResponse only so that a null argument throws; the value itself is
		// never used.
		pSuppressResponse.hashCode();
		
		logger.trace("Leaving ecuReset(...).");
		
		return ecuReset;
	}

	
	/* Parameters */
	
	// Param_SupprPositRespoMessaIndicBit
	
	protected void setSuppressPosRspMsgIndicationBit(MCDService pService, Boolean pValue) throws MCDException
	{
		logger.trace("Entering setSuppressPosRspMsgIndicationBit(...).");
		
		// pValue must not be null, and it is sent as the string "TRUE" or "FALSE".
		setRequestParameterString(pService, "Param_SupprPositRespoMessaIndicBit", pValue.toString().toUpperCase());
		
		// The reference comparison only matches Boolean.TRUE or an autoboxed true, not a
		// separately constructed Boolean.
		if(pValue == Boolean.TRUE && isMcd300Interface)
		{
			// on an MCD 3 interface the SPR flag has to be set explicitly
			logger.debug("Setting SPR flag.");
			vendorSpecific.setSuppressPositiveResponseUnchecked(pService);
		}
		
		logger.trace("Leaving setSuppressPosRspMsgIndicationBit(...).");
	}
	
	
	// Param_AddreFormaIdent
	
	protected void setAddressFormatIdentifier(MCDDiagService pService, byte pAddressFormatIdentifier) throws MCDException
	{
		logger.trace("Entering setAddressFormatIdentifier(...).");
		
		setRequestParameterUint32(pService, "Param_AddreFormaIdent", pAddressFormatIdentifier);
		
		logger.trace("Leaving setAddressFormatIdentifier(...).");
	}
	
	
	// Param_LengtFormaIdent
	
	protected void setLengthFormatIdentifier(MCDDiagService pService, byte pLengthFormatIdentifier) throws MCDException
	{
		logger.trace("Entering setLengthFormatIdentifier(...).");
		
		setRequestParameterUint32(pService, "Param_LengtFormaIdent", pLengthFormatIdentifier);
		
		logger.trace("Leaving setLengthFormatIdentifier(...).");
	}
	

	// Param_MemorAddre
	
	protected void setMemoryAddress(MCDDiagService pService, byte[] pMemoryAddress) throws MCDException
	{
		byte[] memoryAddressToSet = null;
		MCDRequestParameter param_memoryAddress = null;
		MCDValue memoryAddress = null;
		
		logger.trace("Entering setMemoryAddress(...).");
			
		// the value is set via the request parameter object
		memoryAddressToSet = pMemoryAddress;
		// This method requires the service to define "Param_MemorAddre"; the bytes are set as a
		// bytefield so the caller-chosen length is kept.
		param_memoryAddress = pService.getRequest().getRequestParameters().getItemByName("Param_MemorAddre");
		memoryAddress = param_memoryAddress.createValue();
		memoryAddress.setBytefield(memoryAddressToSet);
		param_memoryAddress.setValue(memoryAddress);			

		logger.trace("Leaving setMemoryAddress(...).");
	}
		
		
	// Param_MemorSize
	
	protected void setMemorySize(MCDDiagService pService, byte[] pMemorySize) throws MCDException
	{
		byte[] memorySizeToSet = null;
		MCDRequestParameter param_memorySize = null;
		MCDValue memorySize = null;
	
		logger.trace("Entering setMemorySize(...).");
	
		// the value is set via the request parameter object
		memorySizeToSet = pMemorySize;
		// This method requires the service to define "Param_MemorSize"; the bytes are set as a
		// bytefield so the caller-chosen length is kept.
		param_memorySize = pService.getRequest().getRequestParameters().getItemByName("Param_MemorSize");
		memorySize = param_memorySize.createValue();
		memorySize.setBytefield(memorySizeToSet);
		param_memorySize.setValue(memorySize);		

		logger.trace("Leaving setMemorySize(...).");
	}
		
		
	// Param_BlockSequeCount
	
	protected void setBlockSequenceCounter(MCDDiagService pService, byte pBlockSequenceCounter) throws MCDException
	{
		logger.trace("Entering setBlockSequenceCounter(...).");
		
		// uses only 8 bits instead of the full 32 bits of "Param_BlockSequeCount"
		setRequestParameterUint32(pService, "Param_BlockSequeCount", pBlockSequenceCounter & 0xFF);
		
		logger.trace("Leaving setBlockSequenceCounter(...).");
	}
	

	// Param_TransRequeParamRecor
	
	protected void setTransferRequestParameterRecord(MCDDiagService pService, byte[] pTransferRequestParameterRecord) throws MCDException
	{
		logger.trace("Entering setTransferRequestParameterRecord(...).");
		
		setRequestParameterBytefield(pService, "Param_TransRequeParamRecor", pTransferRequestParameterRecord);
		
		logger.trace("Leaving setTransferRequestParameterRecord(...).");
	}
		
	
	/* Helpers */

	protected void setRequestParameterUint32(MCDRequestParameters pRequestParameters, String pRequestParameterName, long pValue) throws MCDException
	{
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;
		
		logger.trace("Entering setRequestParameterUint32(...).");

		// This overload looks the name up directly in the given parameter collection, while the
		// other one resolves it through the helper.
		requestParameter = pRequestParameters.getItemByName(pRequestParameterName);
	
		value = requestParameter.createValue();
		value.setUint32(pValue);
		requestParameter.setValue(value);
		
		logger.trace("Leaving setRequestParameterUint32(...).");
	}
	
	
	protected void setRequestParameterUint32(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, long pValue) throws MCDException
	{
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;
		
		logger.trace("Entering setRequestParameterUint32(...).");
		
		requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);
	
		value = requestParameter.createValue();
		value.setUint32(pValue);
		requestParameter.setValue(value);
		
		logger.trace("Leaving setRequestParameterUint32(...).");
	}
	
	
	protected void setRequestParameterString(MCDRequestParameters pRequestParameters, String pRequestParameterName, String pValue) throws MCDException
	{
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;
			
		logger.trace("Entering setRequestParameterString(...).");
	
		requestParameter = getRequestParameter(pRequestParameters, pRequestParameterName);
	
		value = requestParameter.createValue();
		value.setValueAsString(pValue);
		requestParameter.setValue(value);
		
		logger.trace("Leaving setRequestParameterString(...).");
	}

    /**
     * This function sets the string value of the request parameter with the given name of the MCDDiagComPrimitive.
     *
     * @param pDiagComPrimitive The MCDDiagComPrimitive in which the parameter shall be searched for.
     * @param pRequestParameterName The name of the parameter.
     * @param pValue The value of the parameter.
     */
    protected void setRequestParameterString(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName,
        String pValue) throws MCDException {
        // Stores the string on a new value created from the parameter, so the parameter's own type
        // governs how the string is read.
        logger.trace("Entering setRequestParameterString(...).");
        MCDRequestParameter requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);
        MCDValue value = requestParameter.createValue();
        logger.debug("Setting parameter to: " + pValue);
        value.setValueAsString(pValue);
        requestParameter.setValue(value);
        logger.trace("Leaving setRequestParameterString(...).");
    }

    /**
     * This function sets the bytefield of the given MCDRequestParameters.
     *
     * @param pRequestParameters The request parameters that will be searched for the parameter.
     * @param pRequestParameterName The name of the parameter.
     * @param pValue The value of the parameter.
     */
    protected void setRequestParameterBytefield(MCDRequestParameters pRequestParameters, String pRequestParameterName,
        byte[] pValue) throws MCDException {
        // Same steps as the string setter, but stores the raw bytes.
        logger.trace("Entering setRequestParameterBytefield(...).");
        MCDRequestParameter requestParameter = getRequestParameter(pRequestParameters, pRequestParameterName);
        MCDValue value = requestParameter.createValue();
        value.setBytefield(pValue);
        requestParameter.setValue(value);
        logger.trace("Leaving setRequestParameterBytefield(...).");
    }

    /**
     * This function sets the bytefield of the request parameter with the given name of the MCDDiagComPrimitive.
     *
     * @param pDiagComPrimitive The MCDDiagComPrimitive in which the parameter shall be searched for.
     * @param pRequestParameterName The name of the parameter.
     * @param pValue The value of the parameter.
     */
    protected void setRequestParameterBytefield(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName,
        byte[] pValue) throws MCDException {
        logger.trace("Entering setRequestParameterBytefield(...).");
        MCDRequestParameter requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);
        MCDValue value = requestParameter.createValue();
        value.setBytefield(pValue);
        requestParameter.setValue(value);
        logger.trace("Leaving setRequestParameterBytefield(...).");
    }

    /**
     * This function gets the MCDRequestParameter with the given name from the MCDRequestParameters.
     *
     * @param pRequestParameters The request parameters that will be searched for the parameter.
     * @param pRequestParameterName The name of the parameter.
     * @return The MCDRequestParameter found.
     */
    private MCDRequestParameter getRequestParameter(final MCDRequestParameters pRequestParameters,
        final String pRequestParameterName) throws MCDException {
        // Searches top-level parameters first, then recurses depth-first into parameters of type
        // 17. The first match wins. Returns null if no parameter matches at any depth.
        logger.trace("Entering getRequestParameter(...).");
        MCDRequestParameter requestParameter = null;
        logger.debug("Getting request parameter: " + pRequestParameterName);
        final long numberOfRequestParameters = pRequestParameters.getCount();
        // An MCDException in the flat pass is only logged, so the lookup goes on to the nested
        // pass. The nested pass is not guarded, so an exception there reaches the caller.
        try {
            for (long i = 0; i < numberOfRequestParameters && requestParameter == null; i++) {
                final MCDRequestParameter currentRequestParameter = pRequestParameters.getItemByIndex(i);
                if (currentRequestParameter.getShortName().equals(pRequestParameterName)) {
                    requestParameter = currentRequestParameter;
                }
            }
        } catch (MCDException mcde) {
            logger.debug("Error getting request parameter with SHORT-NAME \"" + pRequestParameterName + "\"!");
            logger.logThrowable(mcde);
        }
        // Nested parameters are searched only when no top-level parameter has the name, so a
        // top-level name hides a nested one with the same name.
        if (requestParameter == null) {
            // search the sub parameters of structured parameters
            for (long i = 0; i < numberOfRequestParameters && requestParameter == null; i++) {
                final MCDRequestParameter currentRequestParameter = pRequestParameters.getItemByIndex(i);
                if (currentRequestParameter.getType() == 17) {
                    final MCDRequestParameters requestSubParameters = currentRequestParameter.getParameters();
                    requestParameter = getRequestParameter(requestSubParameters, pRequestParameterName);
                }
            }
        }
        logger.trace("Leaving getRequestParameter(...).");
        return requestParameter;
    }

    /**
     * This function gets the MCDRequestParameter with the given name from the MCDDiagComPrimitive.
     *
     * @param pDiagComPrimitive The MCDDiagComPrimitive in which the parameter shall be searched for.
     * @param pRequestParameterName The name of the parameter.
     * @return The MCDRequestParameter found.
     */
    protected MCDRequestParameter getRequestParameter(final MCDDiagComPrimitive pDiagComPrimitive,
        final String pRequestParameterName) throws MCDException {
        // Looks up the request of the primitive and delegates to the recursive search, so nested
        // parameters are found too.
        logger.trace("Entering getRequestParameter(...).");
        final MCDRequestParameters requestParameters = pDiagComPrimitive.getRequest().getRequestParameters();
        MCDRequestParameter requestParameter = getRequestParameter(requestParameters, pRequestParameterName);
        logger.trace("Leaving getRequestParameter(...).");
        return requestParameter;
    }

    /**
     * This function updates the MCDProtocolParameterSet with the new parameter values set.
     *
     * @param pProtocolParameterSet The current MCDProtocolParameterSet object.
     */
    protected void updateProtocolParameters(MCDProtocolParameterSet pProtocolParameterSet) {
        // Runs the parameter set synchronously to push the values to the ECU. This method never
        // throws. Every failure is logged and ends the method early, so callers cannot tell
        // success from failure.
        logger.trace("Entering updateProtocolParameters(...).");
        // set the parameters on the ECU
        MCDResult result = null;
        int diagComprimitiveState = 0;
        try {
            result = pProtocolParameterSet.executeSync();
        } catch (MCDException mcde) {
            logger.error("Error executing MCDProtocolParameterSet.");
            logger.logThrowable(mcde);
            return;
        }
        try {
            diagComprimitiveState = pProtocolParameterSet.getState();
        } catch (MCDException mcde) {
            logger.error("Error determining comprimitive state of protocol parameter set.");
            logger.logThrowable(mcde);
            return;
        }
        logger.info("Current state of protocol parameter set is: "
            + McdEnumDecoder.decodeMcdDiagComPrimitiveState(diagComprimitiveState));
        // A non-null result is checked for its own error. A null result is handled by reading the
        // errors of the parameter set instead.
        if (result != null) { // case with result
            boolean resultHasError = true;
            try {
                resultHasError = result.hasError();
            } catch (MCDException mcde) {
                logger.error("Error determining if result has an error.");
                logger.logThrowable(mcde);
                return;
            }
            if (resultHasError) {
                logger.debug("Error updating protocol parameters: Result has error.");
                MCDError error = null;
                try {
                    error = result.getError();
                } catch (Exception e) {
                    logger.error("Error getting error from result.");
                    logger.logThrowable(e);
                    return;
                }
                logger.logMcdError(error);
            } else {
                int executionState = -1;
                try {
                    executionState = result.getResultState().getExecutionState();
                } catch (MCDException mcde) {
                    logger.error("Error getting execution state from result state.");
                    logger.logThrowable(mcde);
                    return;
                }
                logger.debug("Success updating protocol parameters.");
                logger.debug("ResultState of MCDProtocolParameterSet: "
                    + McdEnumDecoder.decodeMcdExecutionState(executionState));
            }
        } else { // case without result -> check for errors
            logger.debug("Error updating protocol parameters: Result is null. This is caused by a DTS bug.");
            MCDErrors errors = null;
            try {
                errors = pProtocolParameterSet.getErrors();
            } catch (MCDException mcde) {
                logger.error("Error getting errors from MCDProtocolParameterSet.");
                logger.logThrowable(mcde);
                return;
            }
            long numberOfErrors = 0L;
            try {
                numberOfErrors = errors.getCount();
            } catch (MCDException mcde) {
                logger.error("Error determining number of errors of MCDProtocolParameterSet.");
                logger.logThrowable(mcde);
                return;
            }
            // Logs each error in order. A failure to read one error stops the loop, and the
            // remaining errors are not logged.
            for (long i = 0; i < numberOfErrors; i++) {
                MCDError error = null;
                try {
                    error = errors.getItemByIndex(i);
                } catch (MCDException mcde) {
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
     * This function updates the session timings <code>pStandTiminP2Serve</code> and
     * <code>pExtenTiminP2Serve</code> of the {@link MCDProtocolParameterSet} for the {@link AbstractJob}.
     *
     * @param pProtocolParameterSet The current MCDProtocolParameterSet object.
     * @param pStandTiminP2Serve The value of <code>ComPar_StandTiminP2Serve</code> to be set in ms.
     * @param pExtenTiminP2Serve The value of <code>ComPar_ExtenTiminP2Serve</code> to be set in ms.
     * @return The current {@link AbstractJob.JobStatus}.
     * @throws MCDException Exception if comparam cannot be set.
     */
    protected AbstractJob.JobStatus updateSessionTimings(MCDProtocolParameterSet pProtocolParameterSet,
        long pStandTiminP2Serve, long pExtenTiminP2Serve) throws MCDException {
        // Refreshes the set from the interface first, so the "from" values logged and the
        // transmission time added are current.
        logger.trace("Entering updateSessionTimings(...).");
        AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
        // fetch values from interface
        try {
            pProtocolParameterSet.fetchValuesFromInterface();
        } catch (MCDException mcde) {
            logger.error("Error fetching protocol parameter values from interface.");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }
        int canTransmissionTime;
        int p2CanServer;
        int p2StarCanServer;
        // With the PDU API the comparams are in µs, so the ms arguments are scaled by 1000. For
        // example, 50 ms with a transmission time of 1000 µs gives 51000 µs.
        if (isPduApiUsed) { // case with PDU API
            // When isModifyTimingEnabled is set, the values are only read back and logged, not
            // changed.
            if (!isModifyTimingEnabled) {
                canTransmissionTime =
                    (int)getProtocolParameterUint32(pProtocolParameterSet,
                        protocolStack.shortNameOfComParamCanOrNetworkTransmissionTime);
                p2CanServer =
                    (int)getProtocolParameterUint32(pProtocolParameterSet,
                        protocolStack.shortNameOfComParamP2OrP6Max);
                p2StarCanServer =
                    (int)getProtocolParameterUint32(pProtocolParameterSet,
                        protocolStack.shortNameOfComParamP2OrP6Star);
                logger.debug("Setting P2_CAN_Server (" + protocolStack.shortNameOfComParamP2OrP6Max + ") from "
                    + p2CanServer + " µs" + " to " + ((pStandTiminP2Serve * 1000) + canTransmissionTime) + " µs.");
                setProtocolParameterValue(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max, (pStandTiminP2Serve * 1000)
                    + canTransmissionTime);
                logger.debug("Setting P2*_CAN_Server (" + protocolStack.shortNameOfComParamP2OrP6Star + ") from "
                    + p2StarCanServer + " µs" + " to " + (pExtenTiminP2Serve * 1000 + canTransmissionTime) + " µs.");
                setProtocolParameterValue(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star, (pExtenTiminP2Serve * 1000)
                    + canTransmissionTime);
            }
            // Reads the values back after setting them, so the log shows what the interface
            // accepted rather than what was asked.
            p2CanServer = (int)getProtocolParameterUint32(pProtocolParameterSet,
                protocolStack.shortNameOfComParamP2OrP6Max);
            p2StarCanServer = (int)getProtocolParameterUint32(pProtocolParameterSet,
                protocolStack.shortNameOfComParamP2OrP6Star);
            logger.debug("P2_CAN_Server  (" + protocolStack.shortNameOfComParamP2OrP6Max + ") "
                + " is now set to " + p2CanServer + " µs.");
            logger.debug("P2*_CAN_Server (" + protocolStack.shortNameOfComParamP2OrP6Star + ") "
                + "is now set to " + p2StarCanServer + " µs.");
        } else { // case without PDU API
            // Without the PDU API everything is in ms. For example, 50 ms plus 5 ms transmission
            // time gives 55 ms for ResponseTimeout.
            canTransmissionTime = (int)getProtocolParameterUint32(pProtocolParameterSet, "ComPar_CANTransTime");
            p2CanServer = (int)getProtocolParameterUint32(pProtocolParameterSet, "ResponseTimeout");
            p2StarCanServer = (int)getProtocolParameterUint32(pProtocolParameterSet, "RC78ResponseTimeout");
            logger.debug("Setting P2_CAN_Server (ResponseTimeout) from " + p2CanServer + " ms" + " to "
                + (pStandTiminP2Serve + canTransmissionTime) + " ms.");
            setProtocolParameterValue(pProtocolParameterSet, "ResponseTimeout", pStandTiminP2Serve + canTransmissionTime);
            logger.debug("Setting P2*_CAN_Server (RC78ResponseTimeout) from " + p2StarCanServer + " ms" + " to "
                + (pExtenTiminP2Serve + canTransmissionTime) + " ms.");
            setProtocolParameterValue(pProtocolParameterSet, "RC78ResponseTimeout", pExtenTiminP2Serve
                + canTransmissionTime);
            p2CanServer = (int)getProtocolParameterUint32(pProtocolParameterSet, "ResponseTimeout");
            p2StarCanServer = (int)getProtocolParameterUint32(pProtocolParameterSet, "RC78ResponseTimeout");
            logger.debug("P2_CAN_Server  (ResponseTimeout)     is now set to " + p2CanServer + " ms.");
            logger.debug("P2*_CAN_Server (RC78ResponseTimeout) is now set to " + p2StarCanServer + " ms.");
        }
        logger.trace("Leaving updateSessionTimings(...).");
        return currentJobStatus;
    }

    /**
     * This function updates the separation time request <code>pSeparationTimeRequest</code> of the
     * {@link MCDProtocolParameterSet} for the {@link AbstractJob}.
     *
     * @param pProtocolParameterSet The current MCDProtocolParameterSet object.
     * @param pSeparationTimeRequest The value of <code>CP_StMinOverride</code> or <code>SeparationTimeRequest</code>
     *            (depending on whether or not the PDU API is used) to be set in µs.
     * @return The current {@link AbstractJob.JobStatus}.
     */
    protected AbstractJob.JobStatus updateSeparationTimeRequest(MCDProtocolParameterSet pProtocolParameterSet,
        long pSeparationTimeRequest) {
        // Refreshes values from the interface before reading the current STmin. An MCDException
        // during the update gives EXCEPTION_CAUGHT instead of a throw.
        logger.trace("Entering updateSeparationTimeRequest(...).");
        AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
        // fetch values from interface
        try {
            pProtocolParameterSet.fetchValuesFromInterface();
        } catch (MCDException mcde) {
            logger.error("Error fetching protocol parameter values from interface.");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }
        long currentSeparationTimeRequest = 0;
        try {
            // With the PDU API the value in µs goes straight into CP_StMinOverride. The read-back
            // is kept in cpSTminOverride.
            if (isPduApiUsed) { // case with PDU API
                currentSeparationTimeRequest =
                    (int)getProtocolParameterUint32(pProtocolParameterSet, "CP_StMinOverride");
                logger.debug("Setting STmin (CP_StMinOverride) from " + currentSeparationTimeRequest + " µs" + " to "
                    + pSeparationTimeRequest + " µs.");
                setJobInfo("Setting STmin (CP_StMinOverride) from " + currentSeparationTimeRequest + " µs" + " to "
                    + pSeparationTimeRequest + " µs.");
                setProtocolParameterValue(pProtocolParameterSet, "CP_StMinOverride", pSeparationTimeRequest);
                cpSTminOverride = getProtocolParameterUint32(pProtocolParameterSet, "CP_StMinOverride");
                logger.debug("CP_StMinOverride is now set to: " + cpSTminOverride + ".");
            } else { // case without PDU API
                // SeparationTimeHandling is read only once per job and then cached in the field.
                if (separationTimeHandling == null) {
                    separationTimeHandling = getProtocolParameterString(pProtocolParameterSet, "SeparationTimeHandling");
                }
                // The requested value is used only if the handling is switched away from the ECU
                // value first. The switch happens at most once, because the cached value is
                // updated from the read-back.
                if (separationTimeHandling.equals("use ECU value")) {
                    logger.debug("Switching SeparationTimeHandling from use ECU value to use SeparationTimeRequest.");
                    setProtocolParameterValue(pProtocolParameterSet, "SeparationTimeHandling", "use SeparationTimeRequest");
                    separationTimeHandling = getProtocolParameterString(pProtocolParameterSet, "SeparationTimeHandling");
                    logger.debug("SeparationTimeHandling is now set to: " + separationTimeHandling + ".");
                }
                // SeparationTimeRequest is kept in its own encoding. It is converted to µs when
                // read and from µs when written, so the logs and the field hold µs.
                currentSeparationTimeRequest = convertStMinFromEIDBSS((int)getProtocolParameterUint32(pProtocolParameterSet, "SeparationTimeRequest"));
                logger.debug("Setting STmin (SeparationTimeRequest) from " + currentSeparationTimeRequest + " µs"
                    + " to " + pSeparationTimeRequest + " µs.");
                setProtocolParameterValue(pProtocolParameterSet, "SeparationTimeRequest", convertStMinToEIDBSS(pSeparationTimeRequest));
                separationTimeRequest = convertStMinFromEIDBSS(getProtocolParameterUint32(pProtocolParameterSet, "SeparationTimeRequest"));
                logger.debug("SeparationTimeRequest is now set to: " + separationTimeRequest + ".");
            }
        } catch (MCDException mcde) {
            logger.error("Error updating STmin.");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }
        logger.trace("Leaving updateSeparationTimeRequest(...).");
        return currentJobStatus;
    }

    /**
     * This function decreases the STmin value.
     *
     * @param pSeparationTimeRequest The current STmin value in µs.
     * @return The decreased STmin value.
     */
    protected long decreaseSeparationTimeRequest(long pSeparationTimeRequest) {
        // Steps STmin down by range. Above 127000 it is clamped to 127000. From 2000 up it goes
        // down by 1000, so 5000 gives 4000. From 100 to 1000 it goes down by 100, so 300 gives
        // 200. Anything else gives 0, including values from 1001 to 1999 (1500 gives 0) and values
        // below 100.
        logger.trace("Entering decreaseSeparationTimeRequest(...).");
        long newSeparationTimeRequest = -1;
        if (pSeparationTimeRequest > 127000L) {
            newSeparationTimeRequest = 127000L;
        } else if (pSeparationTimeRequest >= 2000L) {
            newSeparationTimeRequest = pSeparationTimeRequest - 1000L;
        } else if ((pSeparationTimeRequest >= 100L) && (pSeparationTimeRequest <= 1000L)) {
            newSeparationTimeRequest = pSeparationTimeRequest - 100L;
        } else {
            newSeparationTimeRequest = 0;
        }
        logger.trace("Leaving decreaseSeparationTimeRequest(...).");
        return newSeparationTimeRequest;
    }

    /**
     * This function increases the STmin value. From 1000 (1ms) on the STmin is increased by 1000 up to 127000,
     * below it by 100 (or by 10 with a lower limit of 50 if <code>forceSTminLowerLimitAtJobStart</code> is set).
     *
     * @param pSeparationTimeRequest The current STmin value in µs.
     * @return The increased STmin value.
     */
    protected long increaseSeparationTimeRequest(long pSeparationTimeRequest) {
        // Steps STmin up. 0xFFFFFFFF is taken as a special case and restarts at 100. Below 1000 it
        // goes up by 100, so 950 gives 1050. From 1000 to 126000 it goes up by 1000. Anything
        // above gives 127000, so 126500 gives 127000. The result never exceeds 127000 except by
        // way of the small-value steps.
        logger.trace("Entering increaseSeparationTimeRequest(...).");
        long newSeparationTimeRequest = -1;
        if (pSeparationTimeRequest == 0xFFFFFFFFL) {
            newSeparationTimeRequest = 100L;
        } else if (pSeparationTimeRequest < 1000L) {
            // When forceSTminLowerLimitAtJobStart is set, values below 50 jump to 50. From 50 to
            // 99 the step is 10, so 90 gives 100. From 100 up the step is 100.
            if (!forceSTminLowerLimitAtJobStart) {
                newSeparationTimeRequest = pSeparationTimeRequest + 100L;
            } else {
                if (pSeparationTimeRequest < 50L) {
                    newSeparationTimeRequest = 50L;
                } else if (pSeparationTimeRequest < 100L) {
                    newSeparationTimeRequest = pSeparationTimeRequest + 10L;
                } else {
                    newSeparationTimeRequest = pSeparationTimeRequest + 100L;
                }
            }
        } else if ((pSeparationTimeRequest >= 1000L) && (pSeparationTimeRequest <= 126000L)) {
            newSeparationTimeRequest = pSeparationTimeRequest + 1000L;
        } else {
            newSeparationTimeRequest = 127000L;
        }
        logger.trace("Leaving increaseSeparationTimeRequest(...).");
        return newSeparationTimeRequest;
    }

    /**
     * This function decreases the value of MaxNumberBlockLenght in DoIP case.
     *
     * @return True if the value is changed, false otherwise.
     */
    protected boolean decreaseDoipMaxNumberOfBlockLength() {
        // The field stores the block length minus 2, so the real value is rebuilt here and stored
        // back minus 2.
        logger.trace("Entering decreaseDoipMaxNumberOfBlockLength(...).");
        boolean valueChanged = false;
        long newMaxNumberOfBlockLength = -1;
        final long MAXIMUM_TRANSPORT_LAYER_BUFFER_SIZE_CAN = 4095L;
        final long MAXIMUM_TRANSPORT_LAYER_BUFFER_SIZE_DOIP = 1048576L;
        final long MINIMUM_TRANSPORT_LAYER_BUFFER_SIZE_DOIP = 512L;
        // Worked numbers, with field values shown: 4094 gives 4096, which becomes 4095 and is
        // stored as 4093. 8190 gives 8192, a multiple of 512, which is halved to 4096 and stored
        // as 4094. 5998 gives 6000, which is rounded down to the power of two 4096.
        newMaxNumberOfBlockLength = currentMaxNumberOfBlockLength + 2L;
        if (newMaxNumberOfBlockLength == 4096L) {
            newMaxNumberOfBlockLength--;
            logger.info("Decreasing maxNumberOfBlockLength by 1 from " + (currentMaxNumberOfBlockLength + 2L) + " to "
                + newMaxNumberOfBlockLength + ".");
            setJobInfo("Decreasing maxNumberOfBlockLength by 1 from " + (currentMaxNumberOfBlockLength + 2L) + " to "
                + newMaxNumberOfBlockLength + ".");
            valueChanged = true;
        } else if (newMaxNumberOfBlockLength < MAXIMUM_TRANSPORT_LAYER_BUFFER_SIZE_CAN) {
            logger.info("Keeping maxNumberOfBlockLength (" + (currentMaxNumberOfBlockLength + 2L)
                + ") since it is already below the threshold of " + MAXIMUM_TRANSPORT_LAYER_BUFFER_SIZE_CAN + ".");
            setJobInfo("Keeping maxNumberOfBlockLength (" + (currentMaxNumberOfBlockLength + 2L)
                + ") since it is already below the threshold of " + MAXIMUM_TRANSPORT_LAYER_BUFFER_SIZE_CAN + ".");
        } else if (newMaxNumberOfBlockLength > MAXIMUM_TRANSPORT_LAYER_BUFFER_SIZE_DOIP) {
            newMaxNumberOfBlockLength = MAXIMUM_TRANSPORT_LAYER_BUFFER_SIZE_DOIP;
            logger.info("Limiting maxNumberOfBlockLength (" + (currentMaxNumberOfBlockLength + 2L) + ")" + " to "
                + MAXIMUM_TRANSPORT_LAYER_BUFFER_SIZE_DOIP + " since it exceeds the maximum value.");
            setJobInfo("Limiting maxNumberOfBlockLength (" + (currentMaxNumberOfBlockLength + 2L) + ")" + " to "
                + MAXIMUM_TRANSPORT_LAYER_BUFFER_SIZE_DOIP + " since it exceeds the maximum value.");
            valueChanged = true;
        } else {
            // Multiples of 512 are halved. For any other value, the largest power of two not above
            // it is used.
            if (newMaxNumberOfBlockLength % MINIMUM_TRANSPORT_LAYER_BUFFER_SIZE_DOIP == 0) {
                newMaxNumberOfBlockLength /= 2L;
                logger.info("Decreasing maxNumberOfBlockLength by half from " + (currentMaxNumberOfBlockLength + 2L)
                    + " to " + newMaxNumberOfBlockLength + ".");
                setJobInfo("Decreasing maxNumberOfBlockLength by half from " + (currentMaxNumberOfBlockLength + 2L)
                    + " to " + newMaxNumberOfBlockLength + ".");
            } else {
                // The floating-point log2 of a long is floored and turned back into a power of
                // two. This gives 4096 for 6000.
                final double logarithmAsDouble = Math.log(newMaxNumberOfBlockLength) / Math.log(2.0);
                final int logarithmAsInteger = (int)Math.floor(logarithmAsDouble);
                newMaxNumberOfBlockLength = (long)Math.pow(2.0, logarithmAsInteger);
                logger.info("Rounding down maxNumberOfBlockLength from " + (currentMaxNumberOfBlockLength + 2L)
                    + " to " + newMaxNumberOfBlockLength + ".");
                setJobInfo("Rounding down maxNumberOfBlockLength from " + (currentMaxNumberOfBlockLength + 2L) + " to "
                    + newMaxNumberOfBlockLength + ".");
            }
            valueChanged = true;
        }
        // The field changes only when a new value was chosen, so a call that keeps the value
        // leaves it as it was.
        if (valueChanged) {
            currentMaxNumberOfBlockLength = newMaxNumberOfBlockLength - 2L;
        }
        logger.trace("Leaving decreaseDoipMaxNumberOfBlockLength(...).");
        return valueChanged;
    }

    /**
     * This function sets the value of the repeat request counter on the ECU.
     *
     * @param pNumberOfRepetitions The number of repetitions to be set.
     * @throws MCDException If the update of the repetition counter was not successful.
     */
    protected void setRepeatRequestCounter(long pNumberOfRepetitions) throws MCDException {
        // Writes to the protocolParameterSet field, not to a parameter. That field must be set
        // before this is called. The comparam name depends on whether the PDU API is used.
        logger.trace("Entering setRepeatRequestCounter(...).");
        try {
            if (isPduApiUsed) { // case with PDU API
                setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp", pNumberOfRepetitions);
            } else { // case without PDU API
                setProtocolParameterValue(protocolParameterSet, "NumberOfErrorRepetitions", pNumberOfRepetitions);
            }
        } catch (MCDException mcde) {
            logger.error("Error updating the repetition counter!");
            throw mcde;
        }
        logger.debug("RepeatRequestCounter set to: " + pNumberOfRepetitions);
        logger.trace("Leaving setRepeatRequestCounter(...).");
    }

    // ---------------------------------------------------------------------------------------------
    // Methods
    // ---------------------------------------------------------------------------------------------

    // ---------------------------------------------------------------------------------------------
    // executeDiagComPrimitiveSync()
    // ---------------------------------------------------------------------------------------------
    /**
     * This method executes an MCDDiagComPrimitive synchronously and returns
     * the job status, i.e. information about the result of the execution of
     * the job.
     */
    @Override
    protected AbstractJob.JobStatus executeDiagComPrimitiveSync(MCDLogicalLink pLogicalLink,
            MCDDiagComPrimitive pDiagComPrimitive, int pMaxNumberOfRepetitions,
            boolean pRemoveDiagComPrimitive) {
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
        long startTime = 0;
        long endTime = 0;

        logger.trace("Entering executeDiagComPrimitiveSync(...).");

        // -----------------------------------------------------------------------------------------
        // Request type of diagComPrimitive
        // -----------------------------------------------------------------------------------------
        try {
            diagComPrimitiveType = pDiagComPrimitive.getObjectType();
        } catch (MCDException mcde) {
            logger.debug("Error determining type of diagComPrimitive.");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }
        logger.debug("Type of diagComPrimitive: "
                + McdEnumDecoder.decodeMcdObjectType(diagComPrimitiveType));

        // -----------------------------------------------------------------------------------------
        // Request database object of diagComPrimitive
        // -----------------------------------------------------------------------------------------
        try {
            dbDiagComPrimitive = pDiagComPrimitive.getDbObject();
        } catch (MCDException mcde) {
            logger.debug("Error determining db object of diagComPrimitive.");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        // -----------------------------------------------------------------------------------------
        // Request transmission mode of diagComPrimitive
        // -----------------------------------------------------------------------------------------
        if ((VendorSpecific.getServerVendor() != DServerVendor.SIEMENS)
                || (diagComPrimitiveType != 1190)) {
            try {
                transmissionMode = dbDiagComPrimitive.getTransmissionMode();
            } catch (MCDException mcde) {
                logger.debug("Error determining transmission mode of diagComPrimitive.");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }
            logger.debug("Transmission mode of diagComPrimitive: "
                    + McdEnumDecoder.decodeMcdTransmissionMode(transmissionMode));
        }

        // -----------------------------------------------------------------------------------------
        // Request SHORT-NAME of diagComPrimitive
        // -----------------------------------------------------------------------------------------
        try {
            diagComPrimitiveShortName = dbDiagComPrimitive.getShortName();
        } catch (MCDException mcde) {
            logger.debug("Error determining SHORT-NAME of diagComPrimitive.");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }
        logger.debug("Name of diagComPrimitive: " + diagComPrimitiveShortName);

        // -----------------------------------------------------------------------------------------
        // Request request
        // -----------------------------------------------------------------------------------------
        try {
            request = pDiagComPrimitive.getRequest();
        } catch (MCDException mcde) {
            logger.debug("Error getting request of diagComPrimitive.");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        // -----------------------------------------------------------------------------------------
        // Request request parameters
        // -----------------------------------------------------------------------------------------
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

        // -----------------------------------------------------------------------------------------
        // Request request PDU
        // -----------------------------------------------------------------------------------------
        if ((diagComPrimitiveType == 1190)
                || (diagComPrimitiveType == 1198)) {
            try {
                if (request == null) {
                    logger.warn("Request is null!");
                } else {
                    requestMessage = request.getPDU();
                    requestPdu = requestMessage.getBytefield();
                    if (diagComPrimitiveType == 1190) {
                        // Vendor-specific extraction of the request PDU
                        requestPdu = vendorSpecific.extractHexRequestPdu(requestPdu);
                    }

                    // Store service identifier of request PDU
                    if (requestPdu.length > 0) {
                        currentRequestServiceIdentifier = requestPdu[0];
                    }

                    // The PDU is converted to a string only at a verbose enough log level, which
                    // avoids building it for every request otherwise.
                    if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
                        requestPduAsString = Conversions.byteArray2String(requestPdu);
                        // Truncate long PDUs for logging
                        if (requestPduAsString.length() > 59) {
                            requestPduAsString = requestPduAsString.substring(0, 59)
                                    + " ... (truncated for logging)";
                        }
                        logger.debug("Request PDU of diagComPrimitive: " + requestPduAsString);

                        if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
                            // Right-aligns the PDU length in hex inside the brackets by trimming
                            // the 8-character prefix " -> [   " by the hex digit count. For
                            // example, 10 bytes gives "A", so 7 characters are kept and the result
                            // is " -> [  A] "; 300 bytes gives "12C", so 5 are kept and the result
                            // is " -> [12C] ".
                            logger.busTrace(getCurrentJobRuntimeAsString()
                                    + " -> [   ".substring(0, 8
                                            - Integer.toHexString(requestPdu.length).length())
                                    + Integer.toHexString(requestPdu.length).toUpperCase()
                                    + "] " + Conversions.byteArray2String(requestPdu));
                        }

                    }

                }
            } catch (MCDException mcde) {
                logger.debug("Error getting request PDU of diagComPrimitive.");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }
        }

        // -----------------------------------------------------------------------------------------
        // Execute the diagComPrimitive
        // -----------------------------------------------------------------------------------------
        repetitions = pMaxNumberOfRepetitions;
        // This is a do-while, so the primitive is executed at least once even when
        // pMaxNumberOfRepetitions is zero or negative. The counter is decremented before each
        // execution, so a maximum of 3 allows at most 3 executions. Another round follows only
        // while repetitions remain and the status is not NO_ERROR.
        do {
            // First off, assume there is no error...
            currentJobStatus = AbstractJob.JobStatus.NO_ERROR;

            logger.debug("Executing diagComPrimitive \"" + diagComPrimitiveShortName + "\".");
            try {
                repetitions--;
                startTime = System.nanoTime();
                result = pDiagComPrimitive.executeSync();
                endTime = System.nanoTime();
                logger.debug("Execution time of diagComPrimitive \"" + diagComPrimitiveShortName
                        + "\": " + ((endTime - startTime) / 1000000.0) + " ms");
            } catch (MCDException mcde) {
                logger.debug("Error executing diagComPrimitive.");
                logger.logThrowable(mcde);
                currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                // An exception during execution ends the loop at once, with no further repetition,
                // whatever count is left.
                break;
            }
            logger.debug("Getting errors.");

            // -------------------------------------------------------------------------------------
            // Get errors from diagComPrimitive
            // -------------------------------------------------------------------------------------
            try {
                errors = pDiagComPrimitive.getErrors();
            } catch (MCDException mcde) {
                logger.debug("Error getting errors of diagComPrimitive.");
                logger.logThrowable(mcde);
                currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                break;
            }
            if (errors == null) {
                logger.error("MCDDiagComPrimitive.getErrors() returned null.");
            } else {
                logger.debug("Handling errors.");
                // A status other than NO_ERROR here keeps the state switch below from evaluating
                // the result, and it makes the loop try again if repetitions remain.
                currentJobStatus = handleErrors(errors);
            }

            if (currentJobStatus != AbstractJob.JobStatus.NO_ERROR) {
            }

            // -------------------------------------------------------------------------------------
            // Check diagComPrimitive state after error handling
            // -------------------------------------------------------------------------------------
            logger.debug("Determining state of diagComPrimitive.");
            try {
                diagComPrimitiveState = pDiagComPrimitive.getState();
            } catch (MCDException mcde) {
                logger.debug("Error determining state of diagComPrimitive.");
                logger.logThrowable(mcde);
                currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                break;
            }
            logger.debug("State of diagComPrimitive: "
                    + McdEnumDecoder.decodeMcdDiagComPrimitiveState(diagComPrimitiveState));

            // The state is read after error handling on purpose, so the outcome of handleErrors
            // decides whether the result is evaluated at all.
            switch (diagComPrimitiveState) {

                // The result is only evaluated when error handling left NO_ERROR. Primitive types
                // 1201 and 1202 are never passed to handleResult, so their status stays NO_ERROR.
                case 25089: {
                    if (currentJobStatus == AbstractJob.JobStatus.NO_ERROR) {
                        if ((diagComPrimitiveType != 1201)
                                && (diagComPrimitiveType != 1202)) {
                            currentJobStatus = handleResult(pDiagComPrimitive,
                                    diagComPrimitiveType, diagComPrimitiveShortName, request,
                                    requestParameters, requestPdu, result);
                            logger.debug("job status after handleResult(): " + currentJobStatus);

                            // Stop repetitions if a wrong U<batt> or a communication error
                            // has been detected.
                            if ((currentJobStatus == AbstractJob.JobStatus.WRONG_UBATT_DETECTED)
                                    || (currentJobStatus == AbstractJob.JobStatus.COMMUNICATION_DISTURBED)
                                    || (currentJobStatus == AbstractJob.JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED)) {
                                logger.debug(
                                        "Cancelling repetitions due to detection of wrong battery voltage or disturbed communication.");
                                // Forcing the counter to 0 ends the loop even though the status is
                                // not NO_ERROR, so this status is returned without another
                                // execution.
                                repetitions = 0;
                            }
                        }
                    }

                    break;
                }

                // The primitive is cancelled and the round counts as an ERROR, so the loop repeats
                // while repetitions remain.
                case 25090: {
                    try {
                        pDiagComPrimitive.cancel();
                    } catch (MCDException mcde) {
                        logger.debug("Error cancelling diagComPrimitive.");
                        logger.logThrowable(mcde);
                        currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                        // This break only leaves the switch, not the loop, so an EXCEPTION_CAUGHT
                        // from cancel() can still be followed by another execution.
                        break;
                    }
                    currentJobStatus = AbstractJob.JobStatus.ERROR;
                    break;
                }

                // An unexpected state leaves the status from error handling unchanged, so the
                // loop's exit test depends on handleErrors alone.
                default: {
                    logger.error(
                            "*** UNKNOWN MCDDiagComPrimitiveState ***: " + diagComPrimitiveState);
                    break;
                }
            }
        } while ((repetitions > 0)
                && (currentJobStatus != AbstractJob.JobStatus.NO_ERROR));

        // Removal is attempted after the loop however it ended, including after an exception
        // break. A failing removal replaces whatever status the loop produced with
        // EXCEPTION_CAUGHT.
        if (pRemoveDiagComPrimitive) {
            try {
                mcdObjectManager.removeManagedDiagComPrimitive(pDiagComPrimitive);
            } catch (MCDException mcde) {
                logger.debug("Error removing diagComPrimitive from logical link.");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }
        }

        logger.trace("Leaving executeDiagComPrimitiveSync(...).");

        return currentJobStatus;
    }

    // ---------------------------------------------------------------------------------------------
    // handleResult()
    // ---------------------------------------------------------------------------------------------
    @Override
    protected AbstractJob.JobStatus handleResult(MCDDiagComPrimitive pDiagComPrimitive,
            int pDiagComPrimitiveType, String pDiagComPrimitiveShortName, MCDRequest pRequest,
            MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResult pResult) {
        AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
        boolean isPositiveResponseSuppressed = false;
        boolean resultHasError = false;
        boolean handleResponses = true;
        MCDError error = null;
        int resultType = -1;
        MCDResponses responses = null;

        logger.trace("Entering handleResult(...).");

        // -----------------------------------------------------------------------------------------
        // Check if result has error
        // -----------------------------------------------------------------------------------------
        try {
            // hasError() decides between the error branch and plain response evaluation. A failure
            // here returns before any error or response is inspected.
            resultHasError = pResult.hasError();
        } catch (MCDException mcde) {
            logger.debug("Error determining if result has an error.");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        // -----------------------------------------------------------------------------------------
        // Check if positive response is suppressed
        // -----------------------------------------------------------------------------------------
        if ((pDiagComPrimitiveType == 1198)
                || (pDiagComPrimitiveType == 1190)) {
            isPositiveResponseSuppressed = isPositiveResponseSuppressed(pDiagComPrimitiveType,
                    pRequestParameters);
        }

        // -----------------------------------------------------------------------------------------
        // Analyze error
        // -----------------------------------------------------------------------------------------
        if (resultHasError) {
            // There is an error!
            handleResponses = false;
            logger.debug("Result has error.");
            try {
                error = pResult.getError();
            } catch (Exception e) {
                logger.debug("Error getting error from result.");
                logger.logThrowable(e);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }
            // These combinations are checked first so that a timeout that is expected when the
            // positive response is suppressed is not classified by the generic 53327 branches
            // below. The status stays NO_ERROR and responses are not evaluated.
            if (((pDiagComPrimitiveType == 1198) && (isPduApiUsed)
                    && !(isMcd300Interface) && (isPositiveResponseSuppressed)
                    && (error.getCode() == 53392)
                    && (error.getVendorCode() == 259))
                    || ((pDiagComPrimitiveType == 1198) && (isPduApiUsed)
                            && !(isMcd300Interface) && (isPositiveResponseSuppressed)
                            && (error.getCode() == 53327)
                            && (error.getVendorCode() == 5074))
                    || ((pDiagComPrimitiveType == 1198) && (isPduApiUsed)
                            && !(isMcd300Interface) && (isPositiveResponseSuppressed)
                            && (error.getCode() == 53315)
                            && (error.getVendorCode() == 20480))
                    || ((pDiagComPrimitiveType == 1198) && !(isPduApiUsed)
                            && !(isMcd300Interface) && (isPositiveResponseSuppressed)
                            && (error.getCode() == 53327)
                            && (error.getVendorCode() == 19))) {
                // A P2 timeout is expected when the positive response is suppressed.
                logger.debug(
                        "Ignoring P2 timeout since positive response has been suppressed.");
            } else if (((pDiagComPrimitiveType == 1198) && (isPduApiUsed)
                    && (isMcd300Interface) && (isPositiveResponseSuppressed)
                    && (error.getCode() == 53327)
                    && (error.getVendorCode() == 5074))
                    || ((pDiagComPrimitiveType == 1198) && (isPduApiUsed)
                            && (isMcd300Interface) && (isPositiveResponseSuppressed)
                            && (error.getCode() == 53315)
                            && (error.getVendorCode() == 1313))) {
                logger.debug(
                        "Ignoring error (probably caused by unexpected positive response) since positive response has been suppressed.");
            } else if ((error.getCode() == 53327)
                    && (error.getVendorCode() == 257)) {
                logger.warn("CAN communication disturbed - probably error frames on bus!");
                logger.logMcdError(error);
                currentJobStatus = AbstractJob.JobStatus.COMMUNICATION_DISTURBED;
            } else if ((error.getCode() == 53327)
                    && (error.getVendorCode() == 20)) {
                logger.warn("CAN communication disturbed - probably error frames on bus!");
                logger.logMcdError(error);
                currentJobStatus = AbstractJob.JobStatus.COMMUNICATION_DISTURBED;
            } else if ((error.getCode() == 53327)
                    && ((error.getVendorCode() == 17)
                            || (error.getVendorCode() == 25)
                            || (error.getVendorCode() == 26)
                            || (error.getVendorCode() == 42)
                            || (error.getVendorCode() == 47))) {
                logger.warn(
                        "Wrong battery voltage detected - probably due to an interruption of clamp 30 or 15!");
                logger.logMcdError(error);
                currentJobStatus = AbstractJob.JobStatus.WRONG_UBATT_DETECTED;
            } else if ((error.getCode() == 53327)
                    && (error.getVendorCode() == 27)) {
                logger.warn(
                        "EDIC interface deadlock error detected - aborting execution!");
                logger.logMcdError(error);
                currentJobStatus = AbstractJob.JobStatus.ERROR;
            } else if (((error.getCode() == 53327)
                    && (error.getVendorCode() == 16))
                    || ((error.getCode() == 53315)
                            && (error.getVendorCode() == 16))) {
                logger.warn(
                        "Command refused by EDIC interface - aborting execution!");
                logger.logMcdError(error);
                currentJobStatus = AbstractJob.JobStatus.ERROR;
            } else if ((error.getCode() == 59921)
                    || (error.getCode() == 59925)
                    || (error.getCode() == 59920)
                    || (error.getCode() == 53385)
                    || (error.getCode() == 53272)
                    || (error.getCode() == 53273)
                    || (error.getCode() == 53274)
                    || (error.getCode() == 53426)
                    || (error.getCode() == 58644)
                    || ((error.getCode() == 53327)
                            && (((isPduApiUsed)
                                    && ((error.getVendorCode() == 262)
                                            || ((isMcd300Interface)
                                                    && (VendorSpecific.getServerVendor()
                                                            .equals(DServerVendor.DSA))
                                                    && (error.getVendorCode() == 5072))))
                                    || ((!isPduApiUsed) && (error.getVendorCode() == 13))))
                    || ((error.getCode() == 53315)
                            && (isMcd300Interface)
                            && VendorSpecific.getServerVendor().equals(DServerVendor.DSA)
                            && (error.getVendorCode() == 6164))) {
                logger.warn(
                        "Communication to VCI lost (possibly due to voltage drop) - aborting execution!");
                logger.logMcdError(error);

                logger.error(
                        " --------------------------------------------");
                logger.error(
                        "/                                            \\");
                logger.error(
                        "| V C I   C O N N E C T I O N   L O S T  :-( |");
                logger.error(
                        "\\                                            /");
                logger.error(
                        " --------------------------------------------");
                logger.error(
                        "                         /\\");
                logger.error(
                        "  ___[\\______/^^^^^^^\\__/) o-)__");
                logger.error(
                        " |\\__[=======______//________)__\\");
                logger.error(
                        " \\|_______________//____________|");
                logger.error(
                        "     |||         //       |||");
                logger.error(
                        "     |||         @.       |||");
                logger.error(
                        "      ||          .        ||");

                currentJobStatus = AbstractJob.JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED;

            } else if ((VendorSpecific.getServerVendor().equals(DServerVendor.SOFTING)
                    && (error.getCode() == 49192))
                    || (VendorSpecific.getServerVendor().equals(DServerVendor.DSA)
                            && (error.getCode() == 58649))
                    || (VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS)
                            && (error.getCode() == 53315)
                            && (error.getVendorCode() == 12378))) {
                logger.warn("Interpretation errors occurred anywhere in the result... continuing result evaluation anyway.");
                logger.logMcdError(error);
                handleResponses = true;
            } else {
                logger.logMcdError(error);
                // Error code 49152 is logged but leaves the status at NO_ERROR. It also skips the
                // communication restart below.
                if (error.getCode() != 49152) {
                    // This check comes before the vendor-specific checks, so this code with the
                    // PDU API always yields ERROR and a job info text.
                    if ((isPduApiUsed) && (error.getCode() == 53327)
                            && (error.getVendorCode() == 5076)) {
                        currentJobStatus = AbstractJob.JobStatus.ERROR;
                        setJobInfo("ERROR: No result received from called job!");
                    } else if (((VendorSpecific
                            .getServerVendor() == DServerVendor.SOFTING) && (error.getCode() != 49192))
                            || ((VendorSpecific.getServerVendor() == DServerVendor.DSA)
                                    && !((error.getCode() == 53315)
                                    && (error.getVendorCode() == 6230)))) {
                        currentJobStatus = AbstractJob.JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
                    } else {
                        logger.debug("Result for diagComPrimitive: " + pDiagComPrimitiveShortName);
                        try {
                            resultType = pResult.getType();
                        } catch (MCDException mcde) {
                            logger.debug("Error determining type of result.");
                            logger.logThrowable(mcde);
                            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                        }
                        logger.debug("Result is of type: "
                                + McdEnumDecoder.decodeMcdResultType(resultType));
                        // Result type 1793 carries no responses to evaluate. It only counts as no
                        // response when a positive response was expected.
                        if (resultType == 1793) {
                            logger.debug(
                                    "Omitting evaluation of responses for MCDResultType.eREQUEST.");

                            if (!isPositiveResponseSuppressed) {
                                currentJobStatus = AbstractJob.JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
                            }
                        } else {
                            try {
                                responses = pResult.getResponses();
                            } catch (MCDException mcde) {
                                logger.debug("Error getting responses from result.");
                                logger.logThrowable(mcde);
                                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                            }
                            currentJobStatus = handleResponses(pDiagComPrimitive, pDiagComPrimitiveType,
                                    pDiagComPrimitiveShortName, pRequest, pRequestParameters,
                                    pRequestPdu, responses);
                            logger.debug(
                                    "job status after handleResponses(): " + currentJobStatus);
                        }
                    }
                }
            }

            // Restart communication only when the PDU API is not used
            if (isPduApiUsed == false) {

                logger.debug("Restarting communication after timeout.");

                if (error.getCode() != 49152) {

                    // Stop communication
                    executeDiagComPrimitiveSync(
                            logicalLink, stopCommunication,
                            1, // Only one try
                            false); // Keep after execution

                    // Restart communication
                    executeDiagComPrimitiveSync(logicalLink, startCommunication,
                            1, // Only one try
                            false); // Keep after execution
                }
            }
        }
        // This is true either when there was no error or when the interpretation-error branch
        // re-enabled it. In both cases the response status overwrites the status set above.
        if (handleResponses) {
            logger.debug("Result for diagComPrimitive: " + pDiagComPrimitiveShortName);
            try {
                resultType = pResult.getType();
            } catch (MCDException mcde) {
                logger.debug("Error determining type of result.");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }
            logger.debug("Result is of type: " + McdEnumDecoder.decodeMcdResultType(resultType));
            if (resultType == 1793) {
                logger.debug("Omitting evaluation of responses for MCDResultType.eREQUEST.");

                if (!isPositiveResponseSuppressed) {
                    currentJobStatus = AbstractJob.JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
                }
            } else {
                try {
                    responses = pResult.getResponses();
                } catch (MCDException mcde) {
                    logger.debug("Error getting responses from result.");
                    logger.logThrowable(mcde);
                    return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                }

                // ---------------------------------------------------------------------------------
                // Handle all responses of the result
                // ---------------------------------------------------------------------------------
                currentJobStatus = handleResponses(pDiagComPrimitive, pDiagComPrimitiveType,
                        pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu,
                        responses);
                logger.debug("job status after handleResponses(): " + currentJobStatus);
            }
        }

        logger.trace("Leaving handleResult(...).");

        return currentJobStatus;
    }

    // ---------------------------------------------------------------------------------------------
    // handleResponses()
    // ---------------------------------------------------------------------------------------------
    @Override
    protected AbstractJob.JobStatus handleResponses(MCDDiagComPrimitive pDiagComPrimitive,
            int pDiagComPrimitiveType, String pDiagComPrimitiveShortName, MCDRequest pRequest,
            MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResponses pResponses) {
        AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
        long numberOfResponses = 0;
        MCDResponse response = null;
        AbstractJob.JobStatus currentStatus = AbstractJob.JobStatus.NO_ERROR;

        logger.trace("Entering handleResponses(...).");

        // -----------------------------------------------------------------------------------------
        // Get number of responses
        // -----------------------------------------------------------------------------------------
        try {
            // With zero responses the loop does not run, and the method returns NO_ERROR.
            numberOfResponses = pResponses.getCount();
        } catch (MCDException mcde) {
            logger.debug("Error determining number of responses.");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }
        logger.debug("Number of responses: " + numberOfResponses);

        if ((numberOfResponses > 1) && (dbLocationTypeOfLogicalLink != 258)
                && (dbLocationTypeOfLogicalLink == 257)) {
        }

        // -----------------------------------------------------------------------------------------
        // Process all responses
        // -----------------------------------------------------------------------------------------
        for (long i = 0; i < numberOfResponses; i++) {

            // -------------------------------------------------------------------------------------
            // Get the response item with index i
            // -------------------------------------------------------------------------------------
            try {
                response = pResponses.getItemByIndex(i);
            } catch (MCDException mcde) {
                logger.debug("Error getting response with index " + i + ".");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }

            // -------------------------------------------------------------------------------------
            // Handle a single response
            // -------------------------------------------------------------------------------------
            responseLocationAccessKey = null;
            currentStatus = handleResponse(pDiagComPrimitive, pDiagComPrimitiveType,
                    pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu,
                    response);

            // Only responses from the location of the logical link or of the BASE-VARIANT
            // determine the job status.
            if (responseLocationAccessKey == null || responseLocationAccessKey.equals(dbLocationAccessKey)
                    || responseLocationAccessKey.equals(dbLocationAccessKeyBaseVariant)) {
                currentJobStatus = currentStatus;
            } else {
                // Ignore response
                logger.debug("dbLocation of response    : " + responseLocationAccessKey);
                logger.debug("dbLocation of BASE-VARIANT: " + dbLocationAccessKeyBaseVariant);
                logger.debug("dbLocation of LOGICAL-LINK: " + dbLocationAccessKey);
            }
        }

        logger.trace("Leaving handleResponses(...).");

        return currentJobStatus;
    }

	@Override
	protected AbstractJob.JobStatus handleResponse(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, String pDiagComPrimitiveShortName,
								 MCDRequest pRequest, MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResponse pResponse) {
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		MCDAccessKey accessKeyOfResponseLocation = null;
		MCDResponseParameters responseParameters = null;

		logger.trace("Entering handleResponse(...).");

		// For jobs on a DSA server without MCD 3.00 interface the dbLocationAccessKey is used.
		if ((VendorSpecific.getServerVendor() == DServerVendor.DSA) && (!isMcd300Interface) &&
			((pDiagComPrimitiveType == 1200) || (pDiagComPrimitiveType == 1197))) {
			responseLocationAccessKey = dbLocationAccessKey;
		} else {
			try {
				accessKeyOfResponseLocation = pResponse.getAccessKeyOfLocation();
			} catch(MCDException mcde) {
				logger.debug("Error determining access key of response location.");
				logger.logThrowable(mcde);
				return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			}
			if (accessKeyOfResponseLocation == null) {
				logger.debug("MCDResponse.getAccessKeyOfLocation() returned null!");
				return AbstractJob.JobStatus.ERROR;
			}
			try {
				responseLocationAccessKey = accessKeyOfResponseLocation.getString();
			} catch(MCDException mcde) {
				logger.debug("Error getting string for access key of response location.");
				logger.logThrowable(mcde);
				return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			}
		}
		logger.debug("dbLocation of response: " + responseLocationAccessKey);

		// Get response parameters
		try {
			responseParameters = pResponse.getResponseParameters();
		} catch(MCDException mcde) {
			logger.error("Error getting response parameters.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// Types 1193, 1201 and 1202 are accepted and return NO_ERROR without any further handling.
		// Any type not listed here ends the job with ERROR.
		switch (pDiagComPrimitiveType) {
		case 1190:
		case 1198:
			currentJobStatus = handleServiceResponse((MCDDiagService) pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName,
													 pRequest, pRequestParameters, pRequestPdu, pResponse, responseParameters);
			break;
		case 1193:
		case 1201:
		case 1202:
			break;
		case 1197:
		case 1200:
			currentJobStatus = handleJobResponse((MCDJob) pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName,
												 pResponse, responseParameters);
			break;
		default:
			logger.error("Unexpected/unsupported type of diagComPrimitive: " + McdEnumDecoder.decodeMcdObjectType(pDiagComPrimitiveType));
			return AbstractJob.JobStatus.ERROR;
		}

		// finished
		logger.trace("Leaving handleResponse(...).");
		return currentJobStatus;
	}

	@Override
	protected AbstractJob.JobStatus handleServiceResponse(MCDDiagService pDiagService, int pDiagComPrimitiveType, String pServiceShortName,
											  MCDRequest pRequest, MCDRequestParameters pRequestParameters, byte[] pRequestPdu,
											  MCDResponse pResponse, MCDResponseParameters pResponseParameters) {
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		MCDValue responseMessage = null;
		byte[] responsePdu = null;
		String responsePduAsString = null;
		int responseState = -1;

		logger.trace("Entering handleServiceResponse(...).");

		// Get response PDU
		try {
			responseMessage = pResponse.getResponseMessage();
			responsePdu = responseMessage.getBytefield();
			// For type 1190 the raw bytefield is reduced by the vendor helper before it is logged.
			// The same type also takes its response state from the PDUs, further down.
			if (pDiagComPrimitiveType == 1190) {
				responsePdu = vendorSpecific.extractHexResponsePdu(responsePdu);
			}
			responsePduAsString = Conversions.byteArray2String(responsePdu);
			// Truncate long positive TransferData responses for logging.
			if ((responsePduAsString.length() > 59) && (responsePdu[0] == 0x76)) {
				responsePduAsString = responsePduAsString.substring(0, 59) + " ... (truncated for logging)";
			}
			logger.debug("Response PDU: " + responsePduAsString);

			// If TRACE level logging is configured, make sure response data ends up in bus log.
			if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
				// Right-aligns the PDU length in hex inside a bracket four characters wide: " <- [
				// " has 8 characters and is cut to 8 minus the number of hex digits. For a
				// 300-byte PDU, "12C" has 3 digits, so 5 characters " <- [" are kept and the
				// result reads " <- [12C]". A length that needs more than 8 hex digits would make
				// substring throw.
				logger.busTrace(getCurrentJobRuntimeAsString() + " <- [   ".substring(0, 8 - Integer.toHexString(responsePdu.length).length()) +
								Integer.toHexString(responsePdu.length).toUpperCase() + "] " + Conversions.byteArray2String(responsePdu));
			}
		} catch(MCDException mcde) {
			logger.debug("Error getting response message.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// Only type 1190 gets its state from comparing the request and response PDUs. All other
		// types use the state reported by the response object.
		if (pDiagComPrimitiveType != 1190) {
			try {
				// Get the state of the response
				responseState = pResponse.getState();
			} catch(MCDException mcde) {
				logger.debug("Error determining response state.");
				logger.logThrowable(mcde);
				return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			}
		} else {
			responseState = vendorSpecific.determineResponseStateFromPdus(pRequestPdu, responsePdu);
		}
		// Only 26625 (positive) and 26626 (negative) are handled. Any other state is reported as
		// ERROR.
		switch(responseState) {
			case 26625:
				logger.debug("Response is positive.");
				// Type 1198 goes to the database-backed service handler, and every other type that
				// reaches here goes to the hex handler. handleResponse routes only 1190 and 1198
				// into this method.
				if (pDiagComPrimitiveType == 1198) {
					currentJobStatus = handlePositiveServiceResponse((MCDService) pDiagService, pServiceShortName, pRequestParameters,
					                                                 pRequestPdu, pResponse, pResponseParameters, responsePdu);
				} else {
					currentJobStatus = handlePositiveHexServiceResponse(pRequestPdu, responsePdu);
				}
				break;
			case 26626:
				logger.debug("Response is negative.");
				currentJobStatus = handleNegativeServiceResponse(pDiagComPrimitiveType, pResponse, pResponseParameters, responsePdu);
				break;
			default:
				logger.error("Invalid MCDResponseState: " + McdEnumDecoder.decodeMcdResponseState(responseState));
				currentJobStatus = AbstractJob.JobStatus.ERROR;
				break;
		}

		logger.trace("Leaving handleServiceResponse(...).");
		return currentJobStatus;
	}

	@Override
	protected AbstractJob.JobStatus handleJobResponse(MCDJob pJob, int pDiagComPrimitiveType, String pJobShortName, MCDResponse pResponse, MCDResponseParameters pResponseParameters) {
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		int responseState = -1;

		logger.trace("Entering handleJobResponse(...).");

		// Reference to tool-specific trace file
		if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
			logger.busTrace("");
			logger.busTrace("See " + pJobShortName.replaceFirst("SinglJob_", "MCD3_") + "_*.asc for trace of " + pJobShortName + ".");
			logger.busTrace("");
		}

		try {
			// Get the state of the response
			responseState = pResponse.getState();
		} catch(MCDException mcde) {
			logger.debug("Error determining response state.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}
		switch(responseState) {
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
				currentJobStatus = AbstractJob.JobStatus.ERROR;
				break;
		}

		logger.trace("Leaving handleJobResponse(...).");
		return currentJobStatus;
	}

	@Override
	protected AbstractJob.JobStatus handlePositiveJobResponse(MCDJob pJob, String pJobShortName, MCDResponse pResponse, MCDResponseParameters pResponseParameters) {
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;

		logger.trace("Entering handlePositiveJobResponse(...).");

		// Perform job specific action based on job short name
		if (pJobShortName.equals("SinglJob_ChangBaudRate"))
		{
			currentJobStatus = handlePositiveJobResponseChangeBaudRate(pResponseParameters);
		}
		else if (pJobShortName.equals("SinglJob_CheckOwnIdent"))
		{
			currentJobStatus = handlePositiveJobResponseCheckOwnIdents(pResponseParameters);
		}
		else if (pJobShortName.equals("SinglJob_SecurAcces"))
		{
			currentJobStatus = handlePositiveJobResponseSecurityAccess(pResponseParameters);
		}
		else if (pJobShortName.equals("SinglJob_WriteFinge"))
		{
			currentJobStatus = handlePositiveJobResponseWriteFingerprint(pResponseParameters);
		}
		else if (pJobShortName.equals("SinglJob_StartCommu"))
		{
			currentJobStatus = handlePositiveJobResponseStartCommunication(pResponseParameters);
		}
		else
		{
			logger.error("*** UNKNOWN job ***: " + pJobShortName);
			currentJobStatus = AbstractJob.JobStatus.ERROR;
		}

		logger.trace("Leaving handlePositiveJobResponse(...).");
		return currentJobStatus;
	}

	@Override
	protected AbstractJob.JobStatus handlePositiveHexServiceResponse (byte[] pRequestPdu, byte[] pResponsePdu) {
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		byte[] responsePdu = null;
		byte responseServiceIdentifier = 0;
		byte requestServiceIdentifier = 0;

		logger.trace("Entering handlePositiveHexServiceResponse(...).");

		// The PDU passed in has already been through extractHexResponsePdu in
		// handleServiceResponse, so here the vendor extraction runs on it a second time.
		responsePdu = vendorSpecific.extractHexResponsePdu(pResponsePdu);
		// An empty PDU has no service id byte, so it is rejected before index 0 is read.
		if (responsePdu.length < 1) {
			logger.error("Error getting response service id from response PDU with length of " + responsePdu.length + " bytes.");
			return AbstractJob.JobStatus.ERROR;
		}
		responseServiceIdentifier = responsePdu[0];
		// Positive response service ids have bit 0x40 set
		if ((responseServiceIdentifier & 0x40) == 0) {
			logger.error("The extracted response service id (0x" + Conversions.byteArray2String(new byte[] {responseServiceIdentifier}) +
					     ") is not a positive response service identifier!");
			return AbstractJob.JobStatus.ERROR;
		}

		// Removing the 0x40 bit gives back the request service id, so a positive response 0x71
		// maps to the request 0x31. The byte cast keeps the value in byte range so that the switch
		// cases below match.
		requestServiceIdentifier = (byte) (responseServiceIdentifier - 0x40);

		// Perform hex service specific action based on request service identifier
		switch (requestServiceIdentifier)
		{
			case 0x04: // ClearResetEmissionRelatedDiagnosticInformation
				currentJobStatus = handlePositiveHexServiceResponseClearResetEmissionRelatedDiagnosticInformation(responsePdu);
				break;
			case 0x31: // RoutineControl
				currentJobStatus = handlePositiveHexServiceResponseRoutineControl(pRequestPdu, responsePdu);
				break;
			default:
				logger.error("*** UNKNOWN hex service ***: 0x" + Conversions.byteArray2String(new byte[] {responseServiceIdentifier}));
				currentJobStatus = AbstractJob.JobStatus.ERROR;
				break;
		}

		logger.trace("Leaving handlePositiveHexServiceResponse(...).");
		return currentJobStatus;
	}

	@Override
	protected AbstractJob.JobStatus handlePositiveServiceResponse (MCDService pService, String pServiceShortName, MCDRequestParameters pRequestParameters,
													   byte[] pRequestPdu, MCDResponse pResponse, MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		long numberOfResponseParameters = 0;
		String responseMessageString = null;
		byte responseServiceIdentifier = 0;
		byte requestServiceIdentifier = 0;

		logger.trace("Entering handlePositiveServiceResponse(...).");

		// An empty PDU has no service id byte, so it is rejected before index 0 is read.
		if(pResponsePdu.length < 1) {
			logger.error("Error getting response service id from response with length of " + pResponsePdu.length + " bytes.");
			return AbstractJob.JobStatus.ERROR;
		}
		responseServiceIdentifier = pResponsePdu[0];
		// Positive response service ids have bit 0x40 set
		if ((responseServiceIdentifier & 0x40) == 0) {
			logger.error("The extracted response service id (0x" + Conversions.byteArray2String(new byte[] {responseServiceIdentifier}) +
					     ") is not a positive response service identifier!");
			// A service id without the 0x40 bit is reported here as EXCEPTION_CAUGHT, while the
			// hex path reports the same case as ERROR.
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}
		// This is the same mapping as in the hex path. For example, a response 0xC5 gives 0x85 as
		// a byte, which is why the 0x85 case below needs its own (byte) cast.
		requestServiceIdentifier = (byte) (responseServiceIdentifier - 0x40);

		// Check if the response is covered by the database (has response parameters)
		// Ignore responses not covered by database
		try {
			numberOfResponseParameters = pResponseParameters.getCount();
		} catch(MCDException mcde) {
			logger.error("Error determining number of response parameters.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}
		// A response with no parameters is only logged as a warning and still returns NO_ERROR.
		// Because responseMessageString is never assigned, the warning always prints "null".
		if (numberOfResponseParameters == 0) {
			logger.warn("Ignoring response since it is not covered by a database response: " + responseMessageString);
		} else {
			// Perform specific action based on request service identifier
			switch (requestServiceIdentifier)
			{
				case 0x10: // DiagnosticSessionControl
					currentJobStatus = handlePositiveServiceResponseDiagnosticSessionControl(pRequestParameters, pResponseParameters, pResponsePdu);
					break;
				case 0x11: // EcuReset
					currentJobStatus = handlePositiveServiceResponseEcuReset(pRequestParameters, pResponseParameters, pResponsePdu);
					break;
				case 0x04: // ClearResetEmissionRelatedDiagnosticInformation
					currentJobStatus = handlePositiveServiceResponseClearResetEmissionRelatedDiagnosticInformation(pResponsePdu);
					break;
				case 0x22: // ReadDataByIdentifier
					currentJobStatus = handlePositiveServiceResponseReadDataByIdentifierEcuIdentification(pRequestParameters, pResponse);
					break;
				case 0x28: // CommunicationControl
					currentJobStatus = handlePositiveServiceResponseCommunicationControl(pRequestParameters, pResponseParameters, pResponsePdu);
					break;
				case 0x31: // RoutineControl
					currentJobStatus = handlePositiveServiceResponseRoutineControl(pRequestParameters, pResponseParameters, pResponsePdu);
					break;
				case 0x34: // RequestDownload
					currentJobStatus = handlePositiveServiceResponseRequestDownload(pResponseParameters, pResponsePdu);
					break;
				case 0x36: // TransferData
					currentJobStatus = handlePositiveServiceResponseTransferData(pRequestParameters, pRequestPdu, pResponseParameters, pResponsePdu);
					break;
				case 0x37: // RequestTransferExit
					currentJobStatus = handlePositiveServiceResponseRequestTransferExit(pResponsePdu);
					break;
				case (byte) 0x85: // ControlDTCSetting
					currentJobStatus = handlePositiveServiceResponseControlDTCSetting(pRequestParameters, pResponseParameters, pResponsePdu);
					break;
				default:
					logger.error("*** UNKNOWN service ***: " + pServiceShortName);
					currentJobStatus = AbstractJob.JobStatus.ERROR;
					break;
			}
		}

		logger.trace("Leaving handlePositiveServiceResponse(...).");
		return currentJobStatus;
	}

	protected AbstractJob.JobStatus handlePositiveServiceResponseReadDataByIdentifierEcuIdentification(MCDRequestParameters pRequestParameters, MCDResponse pResponse) {
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		MCDResponseParameters responseParameters = null;
		String dataIdentifierRequest = null;
		String dataIdentifierResponse = null;
		MCDResponseParameter param_dataRecord = null;
		MCDResponseParameters params_tableRow = null;

		logger.trace("Entering handlePositiveServiceResponseReadDataByIdentifierEcuIdentification(...).");

		// This reads the parameters from the response again instead of using the ones passed down
		// from handleResponse.
		try {
			responseParameters = pResponse.getResponseParameters();
		} catch(MCDException mcde) {
			logger.error("Error getting response parameters from response.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// Inspect if data identifiers of response and request are equal
		try {
			dataIdentifierRequest = pRequestParameters.getItemByName("Param_RecorDataIdent").getValue().getValueAsString();
		} catch(MCDException mcde) {
			logger.error("Error getting data identifier of request (Param_RecorDataIdent).");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			dataIdentifierResponse = responseParameters.getItemByName("Param_RecorDataIdent").getValue().getValueAsString();
		} catch(MCDException mcde) {
			logger.error("Error getting data identifier of response (Param_RecorDataIdent).");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// The data identifier echoed in the response has to equal the one that was requested. A
		// mismatch is reported as EXCEPTION_CAUGHT even though no exception was thrown.
		if (!dataIdentifierResponse.equals(dataIdentifierRequest)) {
			logger.error("data of response does NOT match request: " + dataIdentifierRequest + " / " + dataIdentifierResponse);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// Get pointer to data record (appropriate Param_DataRecor table line)
		try {
			// Picks out the row of the Param_DataRecor table whose key equals the response's data
			// identifier.
			param_dataRecord = vendorSpecific.getTableStructParameterByTableKeyValue(responseParameters, "Param_DataRecor", dataIdentifierResponse);
		} catch(MCDException mcde) {
			logger.error("Error getting data record of response (Param_DataRecor).");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// Get parameters of data record table row
		try {
			params_tableRow = param_dataRecord.getParameters();
		} catch(MCDException mcde) {
			logger.error("Error getting parameters of data record.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// Perform action based on data identifier
		if (dataIdentifierResponse.equals("FDS_project_data")) {
			currentJobStatus = handleDataRecordEcuIdentificationFdsProjectData(params_tableRow);
		} else {
			logger.error("*** UNKNOWN dataIdentifier ***: " + dataIdentifierResponse);
			currentJobStatus = AbstractJob.JobStatus.ERROR;
		}

		logger.trace("Leaving handlePositiveServiceResponseReadDataByIdentifierEcuIdentification(...).");
		return currentJobStatus;
	}

	/**
	 * Sets fdsProjectIdEcu and fdsKeyTypeEcu from the FDS project data record. If the project ID
	 * is read but the key type is unknown, fdsProjectIdEcu is already updated while fdsKeyTypeEcu
	 * keeps its previous value.
	 */
	protected AbstractJob.JobStatus handleDataRecordEcuIdentificationFdsProjectData(MCDResponseParameters pResponseParametersDataRecord) {
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		byte[] tmpFdsProjectId = null;
		String keyType = null;

		logger.trace("Entering handleDataRecordEcuIdentificationFdsProjectData(...).");

		try {
			tmpFdsProjectId = pResponseParametersDataRecord.getItemByName("Param_FDSProjeID").getValue().getBytefield();
		} catch(MCDException mcde) {
			logger.error("Error getting FDS project ID (Param_FDSProjeID).");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}
		// The project ID bytefield is converted to a long by Conversions.byteArray2Long. Its byte
		// order and overflow behaviour depend on that helper.
		fdsProjectIdEcu = Conversions.byteArray2Long(tmpFdsProjectId);
		logger.info("FDS project ID (dec): " + fdsProjectIdEcu);

		try {
			keyType = pResponseParametersDataRecord.getItemByName("Param_KeyType").getValue().getValueAsString();
		} catch(MCDException mcde) {
			logger.error("Error getting key type (Param_KeyType).");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}
		// "development" maps to "E" and "production" maps to "S". Any other text leaves
		// fdsKeyTypeEcu unchanged, returns ERROR, and the log line below still prints the old
		// value.
		if (keyType.equals("development")) {
			fdsKeyTypeEcu = "E";
		} else if (keyType.equals("production")) {
			fdsKeyTypeEcu = "S";
		} else {
			logger.error("*** UNKNOWN key type ***: " + keyType);
			currentJobStatus = AbstractJob.JobStatus.ERROR;
		}
		logger.info("FDS key type: " + fdsKeyTypeEcu);

		logger.trace("Leaving handleDataRecordEcuIdentificationFdsProjectData(...).");
		return currentJobStatus;
	}

    /**
     * Parses the response parameters of an ECU's reaction to a diagnostic session control service and updates
     * the P2_Server and P2*_Server session timings with the values received from the ECU.
     *
     * @param pRequestParameters  MCDRequestParameters containing the request parameters of the job
     * @param pResponseParameters MCDResponseParameters containing the response parameters of the job
     * @param pResponsePdu        complete response PDU
     * @return JobStatus indicating the outcome at hand
     */
    protected JobStatus handlePositiveServiceResponseDiagnosticSessionControl(MCDRequestParameters pRequestParameters,
            MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
        // Starts as NO_ERROR; it is overwritten only by updateSessionTimings, so every early exit
        // returns a status of its own.
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String diagnosticSessionTypeRequest = null;
        String diagnosticSessionTypeResponse = null;
        long p2CanServer = 0;
        long p2StarCanServer = 0;
        String responseMessageString = null;

        logger.trace("Entering handlePositiveServiceResponseDiagnosticSessionControl(...).");

        try {
            diagnosticSessionTypeRequest = pRequestParameters.getItemByName("Param_DiagnSessiType").getValue()
                    .getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting diagnostic session type of request (Param_DiagnSessiType).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        try {
            diagnosticSessionTypeResponse = pResponseParameters.getItemByName("Param_DiagnSessiType").getValue()
                    .getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting diagnostic session type of response (Param_DiagnSessiType).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        // Called on the response value, so a null response session type throws instead of reading
        // as a mismatch; a null request value always mismatches.
        if (!diagnosticSessionTypeResponse.equals(diagnosticSessionTypeRequest)) {
            logger.error("diagnosticSessionType of response does NOT match request: " + diagnosticSessionTypeRequest
                    + " / " + diagnosticSessionTypeResponse);
            return JobStatus.REQUEST_PARAMETER_MISMATCH;
        }
        // A missing or unreadable timing is not an error: the method returns NO_ERROR before
        // touching the session timings, so the previous P2 values stay in force.
        try {
            p2CanServer = pResponseParameters.getItemByName("Param_StandTiminP2Serve").getValue().getUint32();
        } catch (MCDException mcde) {
            logger.error("Error reading Param_StandTiminP2Serve from response.");
            logger.logThrowable(mcde);
            logger.warn("Leaving session timings untouched since new timings could not be extracted from response!");
            return JobStatus.NO_ERROR;
        }
        logger.info("Current value of P2_CAN_Server is: " + p2CanServer + " ms.");

        // P2* is read only after P2 succeeded; if P2* fails, neither value is applied, so P2 is
        // never updated alone.
        try {
            p2StarCanServer = pResponseParameters.getItemByName("Param_ExtenTiminP2Serve").getValue().getUint32();
        } catch (MCDException mcde) {
            logger.error("Error reading Param_ExtenTiminP2Serve from response.");
            logger.logThrowable(mcde);
            logger.warn("Leaving session timings untouched since new timings could not be extracted from response!");
            return JobStatus.NO_ERROR;
        }
        logger.info("Current value of P2*_CAN_Server is: " + p2StarCanServer + " ms.");

        // Without the PDU API the timeout is limited to 65500 ms minus the saved CAN transmission time.
        if (!isPduApiUsed && p2StarCanServer > (65500 - savedCanTransmissionTime)) {
            // Example: with savedCanTransmissionTime = 500 the ceiling is 65000 ms, so a reported
            // 70000 ms is clamped to 65000. With the PDU API in use, no clamp is applied.
            logger.warn(
                    "Provided value of P2*_CAN_Server exceeds maximum timeout supported by Softing EIDBSS firmware ("
                            + (65500 - savedCanTransmissionTime) + " ms)...");
            logger.warn("... limiting P2*_CAN_Server to maximum supported value.");
            // The int cast truncates only if savedCanTransmissionTime is negative enough to push
            // the ceiling past Integer.MAX_VALUE; for zero or positive values the result fits.
            p2StarCanServer = (int) (65500 - savedCanTransmissionTime);
            logger.info("Current value of P2*_CAN_Server is now: " + p2StarCanServer + " ms.");
        }
        try {
            // The clamp must run before this call so that updateSessionTimings never receives a
            // value above the firmware ceiling.
            currentJobStatus = updateSessionTimings(protocolParameterSet, p2CanServer, p2StarCanServer);
        } catch (MCDException mcde) {
            logger.error("Error updating session timings.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        // A non-error status from updateSessionTimings is passed on unchanged, and the length
        // check below is skipped.
        if (currentJobStatus != JobStatus.NO_ERROR) {
            return currentJobStatus;
        }

        // If there are more bytes in the response than SID + subfunction + session timings,
        // log these as a warning and ignore it but continue with the current
        // response data record...
        if (pResponsePdu.length > 6) {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString);
        }

        logger.trace("Leaving handlePositiveServiceResponseDiagnosticSessionControl(...).");

        return currentJobStatus;
    }

    /**
     * Parses the response parameters of an ECU's reaction to an ECU reset service.
     *
     * @param pRequestParameters  MCDRequestParameters containing the request parameters of the job
     * @param pResponseParameters MCDResponseParameters containing the response parameters of the job
     * @param pResponsePdu        complete response PDU
     * @return JobStatus indicating the outcome at hand
     */
    protected JobStatus handlePositiveServiceResponseEcuReset(MCDRequestParameters pRequestParameters,
            MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String resetTypeRequest = null;
        String resetTypeResponse = null;
        String responseMessageString = null;

        logger.trace("Entering handlePositiveServiceResponseEcuReset(...).");

        // Get the reset type of request and response for verification of
        // EcuReset type of request/response mismatch...
        try {
            // Request and response reset types are read separately, so a missing parameter on
            // either side yields EXCEPTION_CAUGHT before any comparison.
            resetTypeRequest = pRequestParameters.getItemByName("Param_ResetType").getValue().getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting reset type of request (Param_ResetType).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        try {
            resetTypeResponse = pResponseParameters.getItemByName("Param_ResetType").getValue().getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting reset type of response (Param_ResetType).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        if (!resetTypeResponse.equals(resetTypeRequest)) {
            logger.error("resetType of response does NOT match request: " + resetTypeRequest + " / "
                    + resetTypeResponse);
            return JobStatus.REQUEST_PARAMETER_MISMATCH;
        }
        // If there are more bytes in the response than SID + subfunction,
        // log these as a warning and ignore it but continue with the current
        // response data record...
        if (pResponsePdu.length > 2) {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString);
        }
        logger.trace("Leaving handlePositiveServiceResponseEcuReset(...).");
        return currentJobStatus;
    }

    /**
     * Parses the response parameters of an job to change the ECUs baud rate.
     *
     * @param pResponseParameters MCDResponseParameters containing the response parameters of the job
     * @return JobStatus indicating the outcome at hand
     */
    protected JobStatus handlePositiveJobResponseChangeBaudRate(MCDResponseParameters pResponseParameters) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String jobCompletionStatusChangeBaudRate = null;

        logger.trace("Entering handlePositiveJobResponseChangeBaudRate(...).");

        try {
            jobCompletionStatusChangeBaudRate = pResponseParameters.getItemByName("OPA_JobComplStatu").getValue()
                    .getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting job completion status (OPA_JobComplStatu).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        logger.info("Completion status of Change Baud Rate is: " + jobCompletionStatusChangeBaudRate + ".");
        // Only these two exact completion strings count as success. Any other text, including a
        // change in case or wording, yields ERROR.
        if (!jobCompletionStatusChangeBaudRate.equals("Job completed successfully")
                && !jobCompletionStatusChangeBaudRate.equals("Job completed with warnings")) {
            currentJobStatus = JobStatus.ERROR;
        } else {
            currentJobStatus = JobStatus.NO_ERROR;
        }

        logger.trace("Leaving handlePositiveJobResponseChangeBaudRate(...).");

        return currentJobStatus;
    }

    /**
     * Parses the response parameters of an job to check the ECU's own identifiers.
     * <p>
     * Note: a failed check is not treated as an error; it only disables partial flash programming.
     *
     * @param pResponseParameters MCDResponseParameters containing the response parameters of the job
     * @return JobStatus indicating the outcome at hand
     */
    protected JobStatus handlePositiveJobResponseCheckOwnIdents(MCDResponseParameters pResponseParameters) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String jobCompletionStatusCheckOwnIdents = null;
        MCDResponseParameters outDatedDataBlocks = null;
        String dataBlockName = null;
        String namesOfOutdatedDataBlocks = null;

        logger.trace("Entering handlePositiveJobResponseCheckOwnIdents(...).");

        try {
            jobCompletionStatusCheckOwnIdents = pResponseParameters.getItemByName("OPA_JobComplStatu").getValue()
                    .getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting job completion status (OPA_JobComplStatu).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        logger.info("Completion status of Check OWN-IDENTS is: " + jobCompletionStatusCheckOwnIdents + ".");
        // Anything other than full success, including "completed with warnings", turns partial
        // programming off and still returns NO_ERROR. The outdated block set from an earlier call
        // is kept in that case.
        if (!jobCompletionStatusCheckOwnIdents.equals("Job completed successfully")) {
            logger.debug("Disabling partial programming due to errors during OWN-IDENT check!");
            partialFlashProgrammingEnabled = false;
            currentJobStatus = JobStatus.NO_ERROR;
        } else {
            // The set is replaced on every successful check, so names from an earlier check never
            // mix with the current ones. TreeSet keeps the names sorted and drops duplicates.
            outdatedDataBlocks = new TreeSet<String>();
            // Get the names of the outdated data blocks...
            try {
                // If the structured parameter cannot be read, the whole check returns
                // EXCEPTION_CAUGHT. Because the set was already replaced, it may then hold only
                // the blocks read so far.
                outDatedDataBlocks = pResponseParameters.getItemByName("OPA_OutdaDataBlock").getParameters();
                logger.debug("Got " + outDatedDataBlocks.getCount() + " outdated data blocks.");
                for (int i = 0; i < outDatedDataBlocks.getCount(); i++) {
                    try {
                        dataBlockName = outDatedDataBlocks.getItemByIndex(i).getParameters()
                                .getItemByName("Param_DataBlockSHORTNAME").getValue().getValueAsString();
                    } catch (MCDException mcde) {
                        // There maybe special ECUs that only return the data block
                        // id in a simple parameter... Try to work around this...
                        dataBlockName = outDatedDataBlocks.getItemByIndex(i).getValue().getValueAsString();
                    }
                    // The log string keeps duplicates and response order, while the set does not.
                    // For example, "A", "B", "A" gives the text "A, B, A" and the set {A, B}.
                    if (namesOfOutdatedDataBlocks == null) {
                        namesOfOutdatedDataBlocks = dataBlockName;
                    } else {
                        namesOfOutdatedDataBlocks = namesOfOutdatedDataBlocks + ", " + dataBlockName;
                    }
                    // Save the name of the data block for later use...
                    outdatedDataBlocks.add(dataBlockName);
                }
            } catch (MCDException mcde) {
                logger.error("Error getting outdated data blocks (OPA_OutdaDataBlock).");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }
            // With zero outdated blocks the string stays null, so no job info is set while the set
            // is left empty.
            if (namesOfOutdatedDataBlocks != null) {
                logger.info("[PFL] Outdated data blocks: " + namesOfOutdatedDataBlocks);
                setJobInfo("[PFL] Outdated data blocks: " + namesOfOutdatedDataBlocks);
            }
            currentJobStatus = JobStatus.NO_ERROR;
        }

        logger.trace("Leaving handlePositiveJobResponseCheckOwnIdents(...).");

        return currentJobStatus;
    }

    /**
     * Parses the response parameters of an job for the ECU's security access.
     *
     * @param pResponseParameters MCDResponseParameters containing the response parameters of the job
     * @return JobStatus indicating the outcome at hand
     */
    protected JobStatus handlePositiveJobResponseSecurityAccess(MCDResponseParameters pResponseParameters) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String jobCompletionStatusSecurityAccess = null;

        logger.trace("Entering handlePositiveJobResponseSecurityAccess(...).");

        try {
            jobCompletionStatusSecurityAccess =
                    pResponseParameters.getItemByName("OPA_JobComplStatu").getValue().getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting job completion status (OPA_JobComplStatu).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        logger.info("Completion status of security access is: " + jobCompletionStatusSecurityAccess + ".");
        // Warnings are accepted as success here. Any other status maps to SECURITY_ACCESS_FAILED
        // instead of the generic ERROR.
        if (!jobCompletionStatusSecurityAccess.equals("Job completed successfully")
                && !jobCompletionStatusSecurityAccess.equals("Job completed with warnings")) {
            currentJobStatus = JobStatus.SECURITY_ACCESS_FAILED;
        } else {
            currentJobStatus = JobStatus.NO_ERROR;
        }

        logger.trace("Leaving handlePositiveJobResponseSecurityAccess(...).");

        return currentJobStatus;
    }

    /**
     * Parses the response parameters of an job to write in the new fingerprint to the ECU.
     *
     * @param pResponseParameters MCDResponseParameters containing the response parameters of the job
     * @return JobStatus indicating the outcome at hand
     */
    protected JobStatus handlePositiveJobResponseWriteFingerprint(MCDResponseParameters pResponseParameters) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String jobCompletionStatusWriteFingerprint = null;

        logger.trace("Entering handlePositiveJobResponseWriteFingerprint(...).");

        try {
            jobCompletionStatusWriteFingerprint = pResponseParameters.getItemByName("OPA_JobComplStatu").getValue()
                    .getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting job completion status (OPA_JobComplStatu).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        logger.info("Completion status of writing fingerprint is: " + jobCompletionStatusWriteFingerprint + ".");
        // Any status other than the two accepted texts is reported as ERROR_WRITING_FINGERPRINT so
        // callers can tell it apart from other failures.
        if (!jobCompletionStatusWriteFingerprint.equals("Job completed successfully")
                && !jobCompletionStatusWriteFingerprint.equals("Job completed with warnings")) {
            currentJobStatus = JobStatus.ERROR_WRITING_FINGERPRINT;
        } else {
            currentJobStatus = JobStatus.NO_ERROR;
        }

        logger.trace("Leaving handlePositiveJobResponseWriteFingerprint(...).");

        return currentJobStatus;
    }

    /**
     * Parses the response parameters of an job to (re)start the communication with the ECU.
     *
     * @param pResponseParameters MCDResponseParameters containing the response parameters of the job
     * @return JobStatus indicating the outcome at hand
     */
    protected JobStatus handlePositiveJobResponseStartCommunication(MCDResponseParameters pResponseParameters) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String jobCompletionStatusStartCommunication = null;

        logger.trace("Entering handlePositiveJobResponseStartCommunication(...).");

        try {
            jobCompletionStatusStartCommunication = pResponseParameters.getItemByName("OPA_JobComplStatu").getValue()
                    .getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting job completion status (OPA_JobComplStatu).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        logger.info(
                "Completion status of (re)starting communication is: " + jobCompletionStatusStartCommunication + ".");
        // Same acceptance rule as the other job responses; any other status gives the generic
        // ERROR.
        if (!jobCompletionStatusStartCommunication.equals("Job completed successfully")
                && !jobCompletionStatusStartCommunication.equals("Job completed with warnings")) {
            currentJobStatus = JobStatus.ERROR;
        } else {
            currentJobStatus = JobStatus.NO_ERROR;
        }

        logger.trace("Leaving handlePositiveJobResponseStartCommunication(...).");

        return currentJobStatus;
    }

    /**
     * Parses the response parameters of an ECU's reaction to an (global) "Clear/Reset Emission Related Diagnostic
     * Information" service.
     *
     * @param pResponsePdu complete response PDU
     * @return JobStatus indicating the outcome at hand
     */
    protected JobStatus handlePositiveServiceResponseClearResetEmissionRelatedDiagnosticInformation(
            byte[] pResponsePdu) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String responseMessageString = null;

        logger.trace("Entering handlePositiveServiceResponseClearResetEmissionRelatedDiagnosticInformation(...).");

        // If there are more bytes in the response than SID,
        // log these as a warning and ignore it but continue with the current
        // response data record...
        if (pResponsePdu.length > 1) {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString);
        }
        logger.trace("Leaving handlePositiveServiceResponseClearResetEmissionRelatedDiagnosticInformation(...).");
        return currentJobStatus;
    }

    /**
     * Parses the response parameters of an ECU's reaction to a communication control service request.
     *
     * @param pRequestParameters  MCDRequestParameters containing the request parameters of the job
     * @param pResponseParameters MCDResponseParameters containing the response parameters of the job
     * @param pResponsePdu        complete response PDU
     * @return JobStatus indicating the outcome at hand
     */
    protected JobStatus handlePositiveServiceResponseCommunicationControl(MCDRequestParameters pRequestParameters,
            MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String responseMessageString = null;

        logger.trace("Entering handlePositiveServiceResponseCommunicationControl(...).");

        // If there are more bytes in the response than SID + subfunction,
        // log these as a warning and ignore it but continue with the current
        // response data record...
        if (pResponsePdu.length > 2) {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString);
        }

        logger.trace("Leaving handlePositiveServiceResponseCommunicationControl(...).");

        return currentJobStatus;
    }

    /**
     * Parses the response parameters of an ECU's reaction to a routine control service request. If the read
     * back value differs, the job is aborted...
     *
     * @param pRequestParameters  MCDRequestParameters containing the request parameters of the job
     * @param pResponseParameters MCDResponseParameters containing the response parameters of the job
     * @param pResponsePdu        complete response PDU
     * @return JobStatus indicating the outcome at hand
     */
    protected JobStatus handlePositiveServiceResponseRoutineControl(MCDRequestParameters pRequestParameters,
            MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String routineControlTypeRequest = null;
        String routineControlTypeResponse = null;
        String routineIdentifierRequest = null;
        String routineIdentifierResponse = null;

        logger.trace("Entering handlePositiveServiceResponseRoutineControl(...).");

        try {
            routineControlTypeRequest =
                    pRequestParameters.getItemByName("Param_RoutiContrType").getValue().getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting routine control type of request (Param_RoutiContrType).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        try {
            routineControlTypeResponse =
                    pResponseParameters.getItemByName("Param_RoutiContrType").getValue().getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting routine control type of response (Param_RoutiContrType).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        // Control type is checked before the identifier, and a mismatch here is a
        // REQUEST_PARAMETER_MISMATCH.
        if (!routineControlTypeResponse.equals(routineControlTypeRequest)) {
            logger.error("routineControlType of response does NOT match request: " + routineControlTypeRequest + " / "
                    + routineControlTypeResponse);
            return JobStatus.REQUEST_PARAMETER_MISMATCH;
        }
        try {
            routineIdentifierRequest = pRequestParameters.getItemByName("Param_RoutiIdent").getValue().getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting routine identifier of request (Param_RoutiIdent).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        try {
            routineIdentifierResponse =
                    pResponseParameters.getItemByName("Param_RoutiIdent").getValue().getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting routine identifier of response (Param_RoutiIdent).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        // An identifier mismatch returns EXCEPTION_CAUGHT, not REQUEST_PARAMETER_MISMATCH as the
        // control type check does.
        if (!routineIdentifierResponse.equals(routineIdentifierRequest)) {
            logger.error("routineIdentifier of response does NOT match request: " + routineIdentifierRequest + " / "
                    + routineIdentifierResponse);
            return JobStatus.EXCEPTION_CAUGHT;
        } else {
            // Dispatch uses exact display names of the routine identifier. A name that is not
            // listed falls through to ERROR.
            if (routineIdentifierResponse.equals("Check Programming Preconditions")) {
                currentJobStatus = handleRoutineStatusCheckProgrammingPreconditions(pResponseParameters);
            } else if (routineIdentifierResponse.equals("Erase Memory")) {
                currentJobStatus = handleRoutineStatusEraseMemory(pResponseParameters, pResponsePdu);
            } else if (routineIdentifierResponse.equals("Check Memory")) {
                currentJobStatus = handleRoutineStatusCheckMemory(pResponseParameters, pResponsePdu);
            } else if (routineIdentifierResponse.equals("Check Programming Dependencies")) {
                currentJobStatus = handleRoutineStatusCheckProgrammingDependencies(pResponseParameters, pResponsePdu);
            } else if (routineIdentifierResponse.equals("Check_update") || routineIdentifierResponse.equals("Start_update")) {
                // Check_update and Start_update are handled identically!
                currentJobStatus = handleRoutineStatusCheckOrStartUpdate(pResponseParameters, pResponsePdu);
            } else {
                // An unknown routine is logged and turns into ERROR, so no routine-specific
                // handler runs.
                logger.error("*** UNKNOWN routineIdentifier ***: " + routineIdentifierResponse);
                currentJobStatus = JobStatus.ERROR;
            }
        }

        logger.trace("Leaving handlePositiveServiceResponseRoutineControl(...).");

        return currentJobStatus;
    }

    /**
     * Parses the response parameters of an ECU's reaction to an (global) "Clear/Reset Emission Related
     * Diagnostic Information" service.
     *
     * @param pResponsePdu complete response PDU
     * @return JobStatus indicating the outcome at hand
     */
    protected JobStatus handlePositiveHexServiceResponseClearResetEmissionRelatedDiagnosticInformation(
            byte[] pResponsePdu) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String responseMessageString = null;

        logger.trace("Entering handlePositiveHexServiceResponseClearResetEmissionRelatedDiagnosticInformation(...).");

        // If there are more bytes in the response than SID,
        // log these as a warning and ignore it but continue with the current
        // response data record...
        if (pResponsePdu.length > 1) {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString);
        }
        logger.trace("Leaving handlePositiveHexServiceResponseClearResetEmissionRelatedDiagnosticInformation(...).");
        return currentJobStatus;
    }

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

    /**
     * Evaluates the check-memory routine response. It returns NO_ERROR only when the status byte
     * at PDU index 4 decodes to "Correct Result", or is 0 under SIEMENS. A status that doesn't
     * match gives CHECKSUM_ERROR, a short PDU gives ERROR, and database lookup failures give
     * EXCEPTION_CAUGHT.
     */
    protected AbstractJob.JobStatus handleRoutineStatusHexCheckMemory(MCDDbResponseParameters pDbResponseParameters,
            byte[] pResponsePdu) {
        AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;

        MCDDbParameter dbResponseParameter_routineStatus = null;
        byte routineStatusValue = 0;
        MCDTextTableElement texttableElement_routineStatus = null;
        String routineStatus = null;
        String responseMessageString = null;

        logger.trace("Entering handleRoutineStatusHexCheckMemory(...).");

        try {
            dbResponseParameter_routineStatus = pDbResponseParameters.getItemByName("Param_RoutiStatu").getDbParameters().getItemByName("Param_RoutiStatuEraseOrCheckMemor");
        }
        catch (MCDException mcde) {
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        if (pResponsePdu.length < 5) {
            logger.error("Response PDU is too short to extract routine status from response!");
            return AbstractJob.JobStatus.ERROR;
        }

        // The routine status is read from byte index 4 of the raw PDU, so the length check above
        // must stay before this line; a PDU of exactly 5 bytes is the expected size.
        routineStatusValue = pResponsePdu[4];

        // Under the SIEMENS D-server the text table lookup is not used; the raw byte is compared
        // against 0 instead of the "Correct Result" long name.
        if (VendorSpecific.getServerVendor() != DServerVendor.SIEMENS) {
            try {
                texttableElement_routineStatus = vendorSpecific.getTextTableElementOfDbParameterByCodedValueUint32(dbResponseParameter_routineStatus, routineStatusValue);
                if (texttableElement_routineStatus != null) {
                    // The lookup is done a second time here; the element from the first call is
                    // only used for the null test, so an unknown coded value gives a placeholder
                    // string, which then fails the comparison below and yields CHECKSUM_ERROR.
                    routineStatus = vendorSpecific.getTextTableElementOfDbParameterByCodedValueUint32(dbResponseParameter_routineStatus, routineStatusValue).getLongName();
                } else {
                    routineStatus = "***UNKNOWN*** routine status";
                }
            }
            catch (MCDException mcde) {
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }

            logger.debug("Routine status is: " + routineStatus);
            if (!routineStatus.equals("Correct Result")) {
                logger.error("The checksum verification failed: " + routineStatus);
                return AbstractJob.JobStatus.CHECKSUM_ERROR;
            }
        }
        else {
            // The status is a signed byte, so values of 0x80 and above widen to a negative int;
            // for example 0x85 (-123) is printed as FFFFFF85.
            logger.debug("Routine status is: 0x" + Integer.toHexString(routineStatusValue).toUpperCase());
            // Let this be the hex equivalent of the "Correct result":
            if (routineStatusValue != 0) {
                logger.error("The checksum verification failed: 0x" + Integer.toHexString(routineStatusValue).toUpperCase());
                return AbstractJob.JobStatus.CHECKSUM_ERROR;
            }
        }

        // Extra bytes past index 4 only produce a warning; they never change the returned status.
        if (pResponsePdu.length > 5) {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString);
        }

        logger.trace("Leaving handleRoutineStatusHexCheckMemory(...).");

        return currentJobStatus;
    }

    /**
     * Evaluates the check-programming-dependencies routine. It returns NO_ERROR when the status
     * reads "Correct Result", or when the raw byte is 0 on the 0xD093 fallback, and
     * UNFULFILLED_PROGRAMMING_DEPENDENCIES otherwise. An empty parameter list or a missing status
     * parameter gives ERROR.
     */
    protected AbstractJob.JobStatus handleRoutineStatusCheckProgrammingDependencies(MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
        AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
        long numberOfResponseParameters = 0;
        MCDResponseParameter responseParameterRoutineStatus = null;
        MCDResponseParameters responseParametersRoutineStatus = null;
        int typeOfResponseParameterRoutineStatus = 0;
        MCDError error = null;
        int errorCode = -1;
        MCDValue valueRoutineStatus = null;
        String routineStatus = null;
        byte routineStatusValue = -1;
        String responseMessageString = null;

        logger.trace("Entering handleRoutineStatusCheckProgrammingDependencies(...).");

        // Check whether number of response parameters is > 0:
        try {
            numberOfResponseParameters = pResponseParameters.getCount();
        }
        catch (MCDException mcde) {
            logger.error("Error determining number of response parameters!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }
        if (numberOfResponseParameters == 0) {
            logger.error("Number of response parameter is zero!");
            return AbstractJob.JobStatus.ERROR;
        }

        // Checks for condition "check programming dependencies"
        try {
            for (long i = 0; i < numberOfResponseParameters; i++) {
                responseParameterRoutineStatus = pResponseParameters.getItemByIndex(i);

                // Prefix match, so the first parameter whose short name starts with
                // "Param_RoutiStatu" is used, which may be a more specific name. If none matches,
                // the loop leaves the variable null, and this is caught below.
                if (responseParameterRoutineStatus.getShortName().startsWith("Param_RoutiStatu")) {
                    break;
                } else {
                    responseParameterRoutineStatus = null;
                }
            }
        }
        catch (MCDException mcde) {
            logger.error("Error getting response parameter Param_RoutiStatu!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        // Let's check on condition "check programming dependencies"
        if (responseParameterRoutineStatus == null) {
            logger.error("Error getting response parameter Param_RoutiStatu!");
            return AbstractJob.JobStatus.ERROR;
        }

        try {
            typeOfResponseParameterRoutineStatus = responseParameterRoutineStatus.getType();
        }
        catch (MCDException mcde) {
            // The matched parameter is not necessarily at index 0, even though these messages say
            // so.
            logger.error("Error getting type of response parameter with index 0!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("Response parameter with index 0 has type: " + McdEnumDecoder.decodeMcdDataType(typeOfResponseParameterRoutineStatus));

        // Type 17 is taken to be a structured parameter that has children, so the status is read
        // from its child "Param_RoutiStatuCheckProgrDepen". Any other type reads the value of the
        // matched parameter itself.
        if (typeOfResponseParameterRoutineStatus == 17) {
            try {
                responseParametersRoutineStatus = responseParameterRoutineStatus.getParameters();
            }
            catch (MCDException mcde) {
                logger.error("Error getting response parameters of (Param_RoutiStatu).");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }

            try {
                responseParameterRoutineStatus = responseParametersRoutineStatus.getItemByName("Param_RoutiStatuCheckProgrDepen");
            }
            catch (MCDException mcde) {
                logger.error("Error getting response parameter Param_RoutiStatuCheckProgrDepen!");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }
        }

        try {
            valueRoutineStatus = responseParameterRoutineStatus.getValue();

        }
        catch (MCDException mcde) {
            logger.error("Error getting value of Param_RoutiStatuCheckProgrDepen!");
            logger.logThrowable(mcde);

            error = mcde.getError();
            errorCode = error.getCode();

            // For this error code the routine status value is taken directly
            // from the response PDU and compared with "0x00".
            if (errorCode == 53395) // 0xD093
            {
                if (pResponsePdu.length < 5) {
                    logger.error("Error determining routine status from response PDU since it is too short!");
                    logger.error("Assuming the programming dependencies of the ECU are NOT fulfilled!");
                    return AbstractJob.JobStatus.UNFULFILLED_PROGRAMMING_DEPENDENCIES;
                }

                // Fallback only for MCD error code 0xD093 when the decoded value can't be read:
                // the status is taken as the raw byte at index 4 of the response PDU, and any
                // nonzero byte counts as unfulfilled dependencies. A PDU shorter than 5 bytes is
                // also treated as unfulfilled rather than as an error, so this path never returns
                // NO_ERROR without having seen a zero byte.
                routineStatusValue = pResponsePdu[4];
                logger.debug("Routine status value is: 0x" + Conversions.byteArray2String(new byte[] { routineStatusValue }));
                if (routineStatusValue != 0) {
                    logger.error("The programming dependencies of the ECU are NOT fulfilled - "
                            + "result of the routine: 0x" + Conversions.byteArray2String(new byte[] { routineStatusValue }));
                    return AbstractJob.JobStatus.UNFULFILLED_PROGRAMMING_DEPENDENCIES;
                }
            } else {
                // Any other error code while reading the value aborts the check with
                // EXCEPTION_CAUGHT; only 0xD093 falls through to the PDU-based check.
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }
        }

        // Null here means the 0xD093 fallback already accepted the raw byte, so the string
        // comparison is skipped and the method goes on to the trailing-length warning.
        if (valueRoutineStatus != null) {
            try {
                routineStatus = valueRoutineStatus.getValueAsString();
            }
            catch (MCDException mcde) {
                logger.error("Error getting routine status (Param_RoutiStatuCheckProgrDepen).");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }

            logger.debug("Routine status is: " + routineStatus);
            // The comparison is exact and case sensitive, unlike the case-insensitive checks in
            // handleRoutineStatusCheckOrStartUpdate.
            if (!routineStatus.equals("Correct Result")) {
                logger.error("The programming dependencies of the ECU are NOT fulfilled - " + "result of the routine: " + routineStatus);
                return AbstractJob.JobStatus.UNFULFILLED_PROGRAMMING_DEPENDENCIES;
            }
        }

        if (pResponsePdu.length > 5) {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString);
        }

        logger.trace("Leaving handleRoutineStatusCheckProgrammingDependencies(...).");

        return currentJobStatus;
    }

    /**
     * Evaluates the polling responses of the check-or-start-update routine. It updates the job
     * progress from the status record as a side effect, and returns WAITING_FOR_ROUTINE_EXECUTION,
     * ROUTINE_EXECUTION_FINISHED, NO_ERROR (stop) or an error status.
     */
    protected AbstractJob.JobStatus handleRoutineStatusCheckOrStartUpdate(MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
        AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
        long numberOfResponseParameters = 0;
        MCDResponseParameter responseParameterRoutineControlType = null;
        MCDResponseParameter responseParameterRoutineIdentifier = null;
        MCDResponseParameter responseParameterRoutineInfo = null;
        MCDResponseParameters responseParametersRoutineInfo = null;
        MCDResponseParameter responseParameterRoutineStatusRecord = null;
        MCDResponseParameters responseParametersRoutineStatusRecord = null;
        MCDResponseParameter responseParameterRoutineStatus = null;
        MCDResponseParameter responseParameterRoutineResult = null;
        MCDResponseParameter responseParameterRoutineExecutionProgress = null;
        int typeOfResponseParameterRoutineControlType = 0;
        int typeOfResponseParameterRoutineInfo = 0;
        int typeOfResponseParameterRoutineStatusRecord = 0;
        MCDValue valueRoutineStatus = null;
        MCDValue valueRoutineResult = null;
        String routineStatus = null;
        String routineResult = null;

        logger.trace("Entering handleRoutineStatusCheckOrStartUpdate(...).");

        // Get number of response parameters:
        try {
            numberOfResponseParameters = pResponseParameters.getCount();
            logger.debug("Number of response parameters: " + numberOfResponseParameters);
        }
        catch (MCDException mcde) {
            logger.error("Error determining number of response parameters!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        if (numberOfResponseParameters == 0) {
            logger.error("Number of response parameters is zero!");
            return AbstractJob.JobStatus.ERROR;
        }

        // Get relevant response parameters:
        try {
            responseParameterRoutineControlType = pResponseParameters.getItemByName("Param_RoutiContrType");
        }
        catch (MCDException mcde) {
            logger.error("Error getting response parameter \"Param_RoutiContrType\"!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        try {
            responseParameterRoutineIdentifier = pResponseParameters.getItemByName("Param_RoutiIdent");
        }
        catch (MCDException mcde) {
            logger.error("Error getting response parameter \"Param_RoutiIdent\"!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        // The null checks come after both lookups, so a lookup exception is reported before any
        // missing parameter is.
        if (responseParameterRoutineControlType == null) {
            logger.error("Error getting response parameter Param_RoutiContrType!");
            return AbstractJob.JobStatus.ERROR;
        }

        if (responseParameterRoutineIdentifier == null) {
            logger.error("Error getting response parameter Param_RoutiIdent!");
            return AbstractJob.JobStatus.ERROR;
        }

        try {
            typeOfResponseParameterRoutineControlType = responseParameterRoutineControlType.getType();
        }
        catch (MCDException mcde) {
            logger.error("Error getting type of response parameter Param_RoutiContrType!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("Response parameter Param_RoutiContrType has type: " + McdEnumDecoder.decodeMcdDataType(typeOfResponseParameterRoutineControlType));

        try {
            logger.debug("ROUTINE_CONTROL_TYPE = " + responseParameterRoutineControlType.getValue().getValueAsString());
            logger.debug("ROUTINE_CONTROL_TYPE = " + responseParameterRoutineControlType.getCodedValue().getValueAsString());

            // Code:
            // 0x01 - Start routine
            if (responseParameterRoutineControlType.getCodedValue().getUint32() == 1) {
                logger.trace("Leaving handleRoutineStatusCheckOrStartUpdate(...).");
                return AbstractJob.JobStatus.WAITING_FOR_ROUTINE_EXECUTION;
            }
            // 0x02 - Stop routine
            else if (responseParameterRoutineControlType.getCodedValue().getUint32() == 2) {
                logger.trace("Leaving handleRoutineStatusCheckOrStartUpdate(...).");
                return AbstractJob.JobStatus.NO_ERROR;
            }
            // Just continue if sub-function was different.
        }
        catch (MCDException mcde) {
            logger.error("Error getting Value of response parameter Param_RoutiContrType!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        try {
            responseParameterRoutineInfo = pResponseParameters.getItemByName("Param_RoutiInfo");
        }
        catch (MCDException mcde) {
            logger.error("Error getting response parameter Param_RoutiInfo!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        try {
            responseParameterRoutineStatusRecord = pResponseParameters.getItemByName("Param_RoutiStatuRecor");
        }
        catch (MCDException mcde) {
            logger.error("Error getting response parameter Param_RoutiStatuRecor!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        // Param_RoutiInfo and Param_RoutiStatuRecor are dereferenced without a null check; only
        // the child parameters are checked for null further down.
        try {
            typeOfResponseParameterRoutineInfo = responseParameterRoutineInfo.getType();
        }
        catch (MCDException mcde) {
            logger.error("Error getting type of response parameter Param_RoutiInfo!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("Response parameter Param_RoutiInfo has type: " + McdEnumDecoder.decodeMcdDataType(typeOfResponseParameterRoutineInfo));

        // The status and result are only filled in when Param_RoutiInfo is structured (type 17);
        // otherwise both stay null and the method returns ERROR at the null checks below.
        if (typeOfResponseParameterRoutineInfo == 17) {
            try {
                responseParametersRoutineInfo = responseParameterRoutineInfo.getParameters();
            }
            catch (MCDException mcde) {
                logger.error("Error getting response parameters of Param_RoutiInfo!");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }

            try {
                responseParameterRoutineStatus = responseParametersRoutineInfo.getItemByName("Param_RoutiStatu");
                logger.debug("ROUTINE_STATUS = " + responseParameterRoutineStatus.getValue().getValueAsString());
                logger.debug("ROUTINE_STATUS = " + responseParameterRoutineStatus.getCodedValue().getValueAsString());
            }
            catch (MCDException mcde) {
                logger.error("Error getting response parameter Param_RoutiStatu!");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }

            try {
                responseParameterRoutineResult = responseParametersRoutineInfo.getItemByName("Param_RoutiResul");
                logger.debug("ROUTINE_RESULT = " + responseParameterRoutineResult.getValue().getValueAsString());
                logger.debug("ROUTINE_RESULT = " + responseParameterRoutineResult.getCodedValue().getValueAsString());
            }
            catch (MCDException mcde) {
                logger.error("Error getting response parameter Param_RoutiResul!");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }
        }

        try {
            typeOfResponseParameterRoutineStatusRecord = responseParameterRoutineStatusRecord.getType();
        }
        catch (MCDException mcde) {
            logger.error("Error getting type of response parameter Param_RoutiStatuRecor!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("Response parameter Param_RoutiStatuRecor has type: " + McdEnumDecoder.decodeMcdDataType(typeOfResponseParameterRoutineStatusRecord));

        if (typeOfResponseParameterRoutineStatusRecord == 17) {
            try {
                responseParametersRoutineStatusRecord = responseParameterRoutineStatusRecord.getParameters();
                logger.debug("responseParametersRoutineStatusRecord contains " + responseParametersRoutineStatusRecord.getCount() + " items.");

                String[] names = responseParametersRoutineStatusRecord.getNames();
                String printNames = "";
                for (String name : names) {
                    printNames = printNames + name + " | ";
                }
                // Strip the trailing separator, if any
                if (printNames.length() >= 3) {
                    printNames = printNames.substring(0, printNames.length() - 3);
                }

                logger.debug("responseParametersRoutineStatusRecord parameter names: " + printNames);
            }
            catch (MCDException mcde) {
                logger.error("Error getting response parameters of Param_RoutiStatuRecor!");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }

            try {
                String routineName = responseParameterRoutineIdentifier.getValue().getValueAsString();

                responseParameterRoutineExecutionProgress = responseParametersRoutineStatusRecord.getItemByName("Param_ProgrOfRouti");
                logger.trace("PROGRESS_OF_ROUTINE [" + routineName + "] = " + responseParameterRoutineExecutionProgress.getValue().getValueAsString());

                // Progress is mapped into a fixed band of the overall job progress: routine
                // progress / 10 is added to 70 for "Start_update" and to 83 for any other routine.
                // For example, a progress of 100 gives 80 or 93. The division is on an unsigned
                // 32-bit value and truncates.
                if (routineName.equalsIgnoreCase("Start_update")) {
                    setJobProgress(70 + (responseParameterRoutineExecutionProgress.getValue().getUint32() / 10));
                } else {
                    setJobProgress(83 + (responseParameterRoutineExecutionProgress.getValue().getUint32() / 10));
                }

            }
            catch (MCDException mcde) {
                logger.error("Error getting response parameter Param_ProgrOfRouti!");
                logger.logThrowable(mcde);
                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }
        }

        // Any of these three can be null when a record parameter was not structured, so each one
        // has to be present before the status is evaluated.
        if (responseParameterRoutineStatus == null) {
            logger.error("Error getting response parameter Param_RoutiStatu!");
            return AbstractJob.JobStatus.ERROR;
        }

        if (responseParameterRoutineResult == null) {
            logger.error("Error getting response parameter Param_RoutiResul!");
            return AbstractJob.JobStatus.ERROR;
        }

        if (responseParameterRoutineExecutionProgress == null) {
            logger.error("Error getting response parameter Param_ProgrOfRouti!");
            return AbstractJob.JobStatus.ERROR;
        }

        try {
            valueRoutineStatus = responseParameterRoutineStatus.getValue();
        }
        catch (MCDException mcde) {
            logger.error("Error getting value of Param_RoutiStatu!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        try {
            routineStatus = valueRoutineStatus.getValueAsString();
        }
        catch (MCDException mcde) {
            logger.error("Error getting routine status (Param_RoutiStatu).");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("Routine status is: " + routineStatus);

        try {
            valueRoutineResult = responseParameterRoutineResult.getValue();
        }
        catch (MCDException mcde) {
            logger.error("Error getting value of Param_RoutiResul!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        try {
            routineResult = valueRoutineResult.getValueAsString();
        }
        catch (MCDException mcde) {
            logger.error("Error getting result string of Param_RoutiResul!");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("Routine result is: " + routineResult);

        // "Routine Active" keeps the job polling. Success needs both "Routine Finished Correctly"
        // and "Correct Results" (plural, not case sensitive). Every other combination, including a
        // finished routine with a bad result, is treated as ERROR.
        if (routineStatus.equalsIgnoreCase("Routine Active")) {
            logger.debug("Waiting for the routine to finish.");
            currentJobStatus = AbstractJob.JobStatus.WAITING_FOR_ROUTINE_EXECUTION;
        } else if (routineStatus.equalsIgnoreCase("Routine Finished Correctly") && routineResult.equalsIgnoreCase("Correct Results")) {
            logger.debug("Routine execution finished.");
            currentJobStatus = AbstractJob.JobStatus.ROUTINE_EXECUTION_FINISHED;
        } else {
            logger.error("ERROR: Unexpected routine status [" + routineStatus + "] or routine result [" + routineResult + "] received.");
            currentJobStatus = AbstractJob.JobStatus.ERROR;
        }

        logger.trace("Leaving handleRoutineStatusCheckOrStartUpdate(...).");

        return currentJobStatus;
    }

    /**
     * handles positive response of service request download
     * @param pResponseParameters parameters of response
     * @param pResponsePdu response message
     * @return JobStatus holding error information
     */
    protected JobStatus handlePositiveServiceResponseRequestDownload(final MCDResponseParameters pResponseParameters, final byte[] pResponsePdu) {

        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        byte responseLengthFormatIdentifier = 0;
        byte[] responseCurrentMaxNumberOfBlockLength = null;

        // temporary variables
        String responseMessageString = null;

        logger.trace("Entering handlePositiveServiceResponseRequestDownload(...).");

        //******************************************
        // Process parameters of response
        //******************************************

        // get MCDResponseParameter: lengthFormatIdentifier
        try {
            // The value is narrowed to a byte. Only the low eight bits of the UINT32 are kept,
            // which is enough for the identifier sizes compared below.
            responseLengthFormatIdentifier = (byte) pResponseParameters.getItemByName("Param_LengtFormaIdent").getValue().getUint32();
        } catch (MCDException mcde) {
            logger.error("Error getting length format identifier (Param_LengtFormaIdent)." );
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // handle MCD 2.0.0/2.0.2 interface difference
        if (isMcd20002Interface)  {
            // On the MCD 2.0.0/2.0.2 interface the length format identifier arrives as a bit
            // count, so it is turned into bytes here; for example 32 becomes 4, while a value such
            // as 12 ends the job with ERROR.
            if (responseLengthFormatIdentifier % 8 == 0) {
                responseLengthFormatIdentifier /= 8;
            } else {
                logger.error("Error calculating byte length of lengthFormatIdentifier with bit length " + responseLengthFormatIdentifier + " ( *NOT* a multiple of 8 )!");
                return JobStatus.ERROR;
            }
        }

        // get MCDResponseParameter: currentMaxNumberOfBlockLength
        try {
            responseCurrentMaxNumberOfBlockLength = pResponseParameters.getItemByName("Param_MaxNumbeOfBlockLengt").getValue().getBytefield();
        } catch (MCDException mcde) {
            logger.error("Error getting currentMaxNumberOfBlockLength (Param_MaxNumbeOfBlockLengt)." );
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // check byte size of response currentMaxNumberOfBlockLength with length format identifier
        if (responseCurrentMaxNumberOfBlockLength.length != responseLengthFormatIdentifier) {
            logger.error("Byte size of currentMaxNumberOfBlockLength (" + responseCurrentMaxNumberOfBlockLength.length + ") does NOT match length format identifier (" + responseLengthFormatIdentifier + ")." );
            return JobStatus.FORMAT_IDENTIFIER_MISMATCH;
        }

        //******************************************
        // Cache parameters and configure processing
        //******************************************

        // cache currentMaxNumberOfBlockLength
        currentMaxNumberOfBlockLength = Conversions.byteArray2Long(responseCurrentMaxNumberOfBlockLength);
        // The length granted by the ECU is capped at the transport layer block size, so that no
        // transfer data request is larger than the transport layer can carry. For example, a
        // granted 4095 with a transport limit of 4000 becomes 4000.
        if (currentMaxNumberOfBlockLength > maximumBlockSizeTransportLayer) {
            logger.info("currentMaxNumberOfBlockLength ("+ currentMaxNumberOfBlockLength + ") exceeds maximum block size of underlying transport layer (" + maximumBlockSizeTransportLayer + " bytes)!" );
            logger.info("Limiting currentMaxNumberOfBlockLength to " + maximumBlockSizeTransportLayer + " bytes." );
            currentMaxNumberOfBlockLength = maximumBlockSizeTransportLayer;
        } else {
            logger.info("currentMaxNumberOfBlockLength is: " + currentMaxNumberOfBlockLength + " bytes." );
        }

        // subtract one byte for service ID and one byte for block sequence counter in request
        currentMaxNumberOfBlockLength -= 1 + 1;

        // check currentMaxNumberOfBlockLength for minimum length
        if (currentMaxNumberOfBlockLength < 1) {
            logger.error("Netto value of currentMaxNumberOfBlockLength (" + currentMaxNumberOfBlockLength + ") MUST be at least 1 byte." );
            currentJobStatus = JobStatus.INVALID_MAX_NUMBER_OF_BLOCK_LENGTH;
        }

        // create new segment processor
        logMemoryUsage();
        try {
            // 20971520 bytes is 20 MiB. Only sessions larger than this on an MCD 3.0.0 interface
            // use the native iterator without internal buffering; every other case passes true and
            // buffers internally.
            if ( (isMcd300Interface) && (sizeOfDbFlashSession > 20971520) ) {
                logger.debug("Using native MCD 3.0.0 flash segment iterator." );
                // The iterator reads from the segment chosen by currentFlashDataBlock and
                // currentFlashSegment, so both indices must point to the segment whose download
                // was just requested.
                flashSegmentIterator = mcdObjectManager.createManagedFlashSegmentIterator(
                        logger, this, jobApi, dbFlashSegment[currentFlashDataBlock][currentFlashSegment], currentMaxNumberOfBlockLength, false );
            } else {
                logger.debug("Using legacy flash segment iterator with internal buffering." );
                flashSegmentIterator = mcdObjectManager.createManagedFlashSegmentIterator(
                        logger, this, jobApi, dbFlashSegment[currentFlashDataBlock][currentFlashSegment], currentMaxNumberOfBlockLength, true );
            }
            // A failure in either creation or initialize returns EXCEPTION_CAUGHT at once. In that
            // case the chunk counter and the DoIP flag below keep their old values.
            flashSegmentIterator.initialize();
        } catch (MCDException mcde) {
            logger.error("Error creating flash segment iterator for current flash segment." );
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        logMemoryUsage();

        // reset data chunk counter
        currentDataChunk = 0;

        // check protocol stack for DoIP-UDS
        if ( (protocolStack == ProtocolStack.UDS_ON_IP) ||
             (protocolStack == ProtocolStack.UDS_ON_IP_ECU) ||
             (protocolStack == ProtocolStack.UDS_ON_IP_OBDC) ) {
            // This flag is set only for the DoIP UDS stacks. It is cleared again after the first
            // positive transfer data response, so it covers the first transfer of each segment.
            isDoipBlockSizeControlEnabled = true;
        }

        //******************************************
        // Process response message
        //******************************************

        // check for unexpected additional response parameters
        if (pResponsePdu.length > (2 + (responseLengthFormatIdentifier))) {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString );
        }

        logger.trace("Leaving handlePositiveServiceResponseRequestDownload(...).");
        return currentJobStatus;
    }

    /**
     * handles positive response of service transfer data
     * @param pRequestParameters parameters of request
     * @param pRequestPdu request message
     * @param pResponseParameters parameters of response
     * @param pResponsePdu response message
     * @return JobStatus holding error information
     */
    protected JobStatus handlePositiveServiceResponseTransferData(MCDRequestParameters pRequestParameters, final byte[] pRequestPdu, MCDResponseParameters pResponseParameters, final byte[] pResponsePdu) {

        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        byte blockSequenceCounterRequest = 0;
        byte blockSequenceCounterResponse = 0;
        int transferRequestParameterRecordLength = 0;

        // temporary variables
        String responseMessageString = null;

        logger.trace("Entering handlePositiveServiceResponseTransferData(...).");

        // get MCDRequestParameter: blockSequenceCounter
        try {
            // Both counters are narrowed to a byte before comparing, so only their low eight bits
            // take part in the match.
            blockSequenceCounterRequest = (byte) pRequestParameters.getItemByName("Param_BlockSequeCount").getValue().getUint32();
        } catch (MCDException mcde) {
            logger.error("Error getting block sequence counter of request (Param_BlockSequeCount)." );
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // get MCDResponseParameter: blockSequenceCounter
        try {
            blockSequenceCounterResponse = (byte) pResponseParameters.getItemByName("Param_BlockSequeCount").getValue().getUint32();
        } catch (MCDException mcde) {
            logger.error("Error getting block sequence counter of response (Param_BlockSequeCount)." );
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // check block sequence counter
        if (blockSequenceCounterResponse != blockSequenceCounterRequest) {
            logger.error("blockSequenceCounter of response does NOT match request: " + blockSequenceCounterRequest + " / " + blockSequenceCounterResponse );
            return JobStatus.BLOCK_SEQUENCE_COUNTER_MISMATCH;
        }

        // check protocol stack for DoIP-UDS
        if ( (protocolStack == ProtocolStack.UDS_ON_IP) ||
             (protocolStack == ProtocolStack.UDS_ON_IP_ECU) ||
             (protocolStack == ProtocolStack.UDS_ON_IP_OBDC) ) {
            // This clears the DoIP block size control that was enabled by the request download
            // response for the first transfer of the segment.
            isDoipBlockSizeControlEnabled = false;
        }

        //******************************************
        // Process response message
        //******************************************

        // update total number of bytes transferred
        transferRequestParameterRecordLength = pRequestPdu.length - (1 + 1);
        totalNumberOfBytesTransferred += transferRequestParameterRecordLength;

        // increment block sequence counter and data chunk counter
        currentBlockSequenceCounter++;
        // The counter wraps by taking the remainder of 0xFF, not by byte overflow. After 254 it
        // returns to 0 instead of reaching 255.
        currentBlockSequenceCounter %= 0xFF;
        currentDataChunk++;
        // A successful response clears the repetition count, so retries are counted per chunk.
        numberOfTransferDataRepetitions = 0;

        logger.debug("totalNumberOfBytesTransferred: " + totalNumberOfBytesTransferred );
        logger.debug("totalNumberOfBytesToTransfer: " + totalNumberOfBytesToTransfer );
        // Progress starts at 10 and spans 80 points for an "Embedded" UFS server and 60 points
        // otherwise. For example, with half the bytes sent it is 50 or 40. The product is computed
        // in long before dividing, so large byte counts keep their precision.
        // totalNumberOfBytesToTransfer must be non-zero here.
        if ("Embedded".equals(ufsServerType)) {
            setJobProgress( 10 + (totalNumberOfBytesTransferred * 80 / totalNumberOfBytesToTransfer) );
        } else {
            setJobProgress( 10 + (totalNumberOfBytesTransferred * 60 / totalNumberOfBytesToTransfer) );
        }

        // check for unexpected additional response parameters
        if (pResponsePdu.length > (1 + 1)) {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString );
        }

        logger.trace("Leaving handlePositiveServiceResponseTransferData(...).");
        return currentJobStatus;
    }

    /**
     * handles positive response of service request transfer exit
     * @param pResponsePdu response message
     * @return JobStatus holding error information
     */
    protected JobStatus handlePositiveServiceResponseRequestTransferExit(final byte[] pResponsePdu) {

        JobStatus currentJobStatus = JobStatus.NO_ERROR;

        // temporary variables
        String responseMessageString = null;

        logger.trace("Entering handlePositiveServiceResponseRequestTransferExit(...).");

        // check for unexpected additional response parameters
        if (pResponsePdu.length > 1) {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString );
        }

        logger.trace("Leaving handlePositiveServiceResponseRequestTransferExit(...).");
        return currentJobStatus;
    }

    /**
     * handles positive response of service control DTC setting
     * @param pRequestParameters parameters of request
     * @param pResponseParameters parameters of response
     * @param pResponsePdu response message
     * @return JobStatus holding error information
     */
    protected JobStatus handlePositiveServiceResponseControlDTCSetting(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, final byte[] pResponsePdu) {

        JobStatus currentJobStatus = JobStatus.NO_ERROR;

        // temporary variables
        String responseMessageString = null;

        logger.trace("Entering handlePositiveServiceResponseControlDTCSetting(...).");

        //******************************************
        // Process response message
        //******************************************

        // check for unexpected additional response parameters
        if (pResponsePdu.length > (1 + 1)) {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString );
        }

        logger.trace("Leaving handlePositiveServiceResponseControlDTCSetting(...).");
        return currentJobStatus;
    }

    /**
     * gets value of protocol parameter
     * @param pProtocolParameterSet MCDProtocolParameterSet
     * @param pComParamName SHORT-NAME of protocol parameter
     * @return String holding value of protocol parameter
     * @throws MCDException
     */
    protected String getProtocolParameterString(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName) throws MCDException {
        MCDValue mcdValue = null;
        String value = null;

        logger.trace("Entering getProtocolParameterString(...).");

        // get MCDValue
        try {
            mcdValue = getProtocolParameterValue(pProtocolParameterSet, pComParamName);
        } catch (MCDException mcde) {
            logger.debug("Error getting MCDValue of protocol parameter \""+ pComParamName + "\"." );
            throw mcde;
        }

        // get value as STRING
        try {
            value = mcdValue.getValueAsString();
        } catch (MCDException mcde) {
            logger.debug("Error getting UNICODE2STRING value of protocol parameter \"" + pComParamName + "\"." );
            throw mcde;
        }

        logger.trace("Leaving getProtocolParameterString(...).");
        return value;
    }

    /**
     * gets value of protocol parameter
     * @param pProtocolParameterSet MCDProtocolParameterSet
     * @param pComParamName SHORT-NAME of protocol parameter
     * @return long holding value of protocol parameter
     * @throws MCDException
     */
    protected long getProtocolParameterUint32(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName) throws MCDException {
        MCDValue mcdValue = null;
        long value = -1L;

        logger.trace("Entering getProtocolParameterUint32(...).");

        // get MCDValue
        try {
            mcdValue = getProtocolParameterValue(pProtocolParameterSet, pComParamName);
        } catch (MCDException mcde) {
            logger.debug("Error getting MCDValue of protocol parameter \"" + pComParamName + "\"." );
            throw mcde;
        }

        // get UINT32 value
        try {
            value = mcdValue.getUint32();
        } catch (MCDException mcde) {
            logger.debug("Error getting UINT32 value of protocol parameter \"" + pComParamName + "\"." );
            throw mcde;
        }

        logger.trace("Leaving getProtocolParameterUint32(...).");
        return value;
    }

    /**
     * gets MCDValue of protocol parameter
     * @param pProtocolParameterSet MCDProtocolParameterSet
     * @param pComParamName SHORT-NAME of protocol parameter
     * @return MCDValue holding value of protocol parameter
     * @throws MCDException
     */
    protected MCDValue getProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName) throws MCDException {
        // This is the shared lookup for the string and UINT32 getters. Every failure is logged at
        // debug level only and then rethrown, so the caller decides how serious it is.
        MCDValue comParamValue = null;
        MCDRequestParameter comParam = null;

        logger.trace("Entering getProtocolParameterValue(...).");

        // fetch values from interface
        try {
            // The value is fetched from the interface first, so that the request parameter read
            // next reflects the interface and not a stale local copy.
            pProtocolParameterSet.fetchValueFromInterface(pComParamName);
        } catch (MCDException mcde) {
            logger.debug("Error fetching protocol parameter with SHORT-NAME \"" + pComParamName + "\" from interface." );
            throw mcde;
        }

        // get MCDRequestParameter
        try {
            comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
        } catch (MCDException mcde) {
            logger.debug("Error getting protocol parameter \"" + pComParamName + "\"." );
            throw mcde;
        }

        // get MCDValue
        try {
            comParamValue = comParam.getValue();
        } catch (MCDException mcde) {
            logger.debug("Error getting MCDValue of protocol parameter \"" + pComParamName + "\"." );
            throw mcde;
        }

        logger.trace("Leaving getProtocolParameterValue(...).");
        return comParamValue;
    }

    /**
     * sets value of protocol parameter
     * @param pProtocolParameterSet MCDProtocolParameterSet
     * @param pComParamName SHORT-NAME of protocol parameter
     * @param pValue holding value of protocol parameter
     * @return MCDResult, always null
     * @throws MCDException
     */
    protected MCDResult setProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName, String pValue) throws MCDException {
        MCDRequestParameter comParam = null;
        MCDValue comParamValue = null;
        MCDResult result = null;
        String currentValue = null;

        logger.trace("Entering setProtocolParameterValue(...).");

        // fetch values from interface
        try {
            pProtocolParameterSet.fetchValueFromInterface(pComParamName);
        } catch (MCDException mcde) {
            logger.error("Error fetching protocol parameter with SHORT-NAME \"" + pComParamName + "\" from interface!");
            logger.logThrowable(mcde);
            throw mcde;
        }

         // get MCDRequestParameter
        try {
            comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
        }
        catch (MCDException mcde) {
            logger.error("Error getting protocol parameter \"" + pComParamName + "\"." );
            logger.logThrowable(mcde);
            throw mcde;
        }

        // get MCDValue
        try {
            comParamValue = comParam.getValue();
        }
        catch (MCDException mcde) {
            logger.error("Error getting value for protocol parameter \"" + pComParamName + "\"." );
            throw mcde;
        }

        // get current value
        try {
            currentValue = comParamValue.getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting current value of protocol parameter \"" + pComParamName + "\"." );
            throw mcde;
        }

        logger.debug("Setting value of protocol parameter \"" + pComParamName + "\" from " + currentValue + " to " + pValue + ".");

        // set MCDValue as STRING
        try {
            // The changed value is written back to the parameter explicitly. Changing the MCDValue
            // alone is not relied on to update the parameter.
            comParamValue.setValueAsString(pValue);
            comParam.setValue(comParamValue);
        } catch (MCDException mcde) {
            logger.error("Error setting value of protocol parameter \"" + pComParamName + "\" to " + pValue + "." );
            throw mcde;
        }

        // refresh protocol parameters
        updateProtocolParameters(pProtocolParameterSet);

        // verify new value on debug level
        if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {

            // fetch new values from diagnostic interface
            try {
                pProtocolParameterSet.fetchValueFromInterface(pComParamName);
            } catch (MCDException mcde) {
                logger.error("Error fetching new protocol parameter value of \"" + pComParamName + "\" from interface!");
                throw mcde;
            }

            // get new value
            try {
                // This reads from the cached protocolParameters, not from pProtocolParameterSet,
                // so it depends on updateProtocolParameters having filled the cache with this
                // parameter.
                logger.debug("New value of \"" + pComParamName + "\" is " + protocolParameters.getItemByName(pComParamName).getValue().getValueAsString() );
            } catch (MCDException mcde) {
                logger.error("Error getting new value of \"" + pComParamName + "\"." );
                throw mcde;
            }
        }

        logger.trace("Leaving setProtocolParameterValue(...).");
        return result;
    }

    /**
     * sets value of protocol parameter
     * @param pProtocolParameterSet MCDProtocolParameterSet
     * @param pComParamName SHORT-NAME of protocol parameter
     * @param pValue holding value of protocol parameter
     * @return MCDResult, always null
     * @throws MCDException
     */
    protected MCDResult setProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName, long pValue) throws MCDException {
        MCDRequestParameter comParam = null;
        MCDValue comParamValue = null;
        MCDResult result = null;
        long currentValue = -1L;

        logger.trace("Entering setProtocolParameterValue(...).");

        // fetch values from interface
        try {
            pProtocolParameterSet.fetchValueFromInterface(pComParamName);
        } catch (MCDException mcde) {
            logger.error("Error fetching protocol parameter values from interface." );
            // Unlike the string variant, this one does not log the exception's stack itself, and
            // it does no read-back at debug level.
            throw mcde;
        }

         // get MCDRequestParameter
        try {
            comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
        } catch (MCDException mcde) {
            logger.error("Error getting protocol parameter \"" + pComParamName + "\"." );
            throw mcde;
            }

        // get MCDValue
        try {
            comParamValue = comParam.getValue();
        } catch (MCDException mcde) {
            logger.error("Error getting value for protocol parameter \"" + pComParamName + "\"." );
            throw mcde;
            }

        // get current value
        try {
            currentValue = comParamValue.getUint32();
        } catch (MCDException mcde) {
            logger.error("Error getting current value of protocol parameter \"" + pComParamName + "\"." );
            throw mcde;
        }

        logger.debug("Setting value of protocol parameter \"" + pComParamName + "\" from " + currentValue + " to " + pValue + ".");

        // set MCDValue as UINT32
        try {
            // The long is written as UINT32. The range of values the value accepts is left to
            // setUint32.
            comParamValue.setUint32(pValue);
            comParam.setValue(comParamValue);
        } catch (MCDException mcde) {
            logger.error("Error setting value of protocol parameter \"" + pComParamName + "\" to " + pValue + "." );
            throw mcde;
        }

        // refresh protocol parameters
        updateProtocolParameters(pProtocolParameterSet);

        logger.trace("Leaving setProtocolParameterValue(...).");
        return result;
    }

    /**
     * lists request parameters (for debugging)
     * @param pRequestParameters
     * @return JobStatus holding error information
     */
    protected JobStatus listRequestParameters(MCDRequestParameters pRequestParameters) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        long numberOfRequestParameters = 0;
        MCDDbRequestParameter dbRequestParameter = null;

        logger.trace("Entering listRequestParameters(...).");

        // get number of parameters
        try {
            numberOfRequestParameters = pRequestParameters.getCount();
        } catch (MCDException mcde) {
            logger.error("Error getting request parameters." );
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // retrieve and list all parameters
        for (long i=0; i<numberOfRequestParameters; i++) {
            try {
                // Each parameter is listed from its database definition, so runtime values are not
                // shown. The first failing index stops the listing with EXCEPTION_CAUGHT.
                dbRequestParameter = (MCDDbRequestParameter) pRequestParameters.getItemByIndex(i).getDbObject();
            } catch (MCDException mcde) {
                logger.error("Error getting database request parameter with index " + i + "." );
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }

            // list parameter
            logger.debug("Parameter with index " + i);
            listDbParameter(dbRequestParameter);
        }

        logger.trace("Leaving listRequestParameters(...).");
        return currentJobStatus;
    }

    /**
     * lists response parameters (for debugging)
     * @param pResponseParameters
     * @return JobStatus holding error information
     */
    protected JobStatus listResponseParameters(MCDResponseParameters pResponseParameters) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        long numberOfResponseParameters = 0;
        MCDResponseParameter responseParameter = null;

        logger.trace("Entering listResponseParameters(...).");

        // get number of parameters
        try {
            numberOfResponseParameters = pResponseParameters.getCount();
        } catch (MCDException mcde) {
            logger.error("Error getting response parameters." );
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // retrieve and list all parameters
        for (long i=0; i<numberOfResponseParameters; i++) {
            try {
                // This lists runtime response parameters directly, unlike listRequestParameters,
                // which goes through the database object. Listing stops at the first index that
                // fails.
                responseParameter = pResponseParameters.getItemByIndex(i);
            } catch (MCDException mcde) {
                logger.error("Error getting database response parameter with index " + i + "." );
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }

            // list parameter
            logger.debug("Parameter with index " + i);
            listResponseParameter(responseParameter);
        }

        logger.trace("Leaving listResponseParameters(...).");
        return currentJobStatus;
    }

    /**
     * lists response parameter (for debugging)
     * @param pResponseParameter
     * @return JobStatus holding error information
     */
    protected JobStatus listResponseParameter(MCDResponseParameter pResponseParameter) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String parameterName = null;
        int parameterType = -1;

        logger.trace("Entering listResponseParameter(...).");

        // parse SHORT-NAME
        try {
            parameterName = pResponseParameter.getShortName();
        } catch (MCDException mcde) {
            logger.error("Error getting SHORT-NAME of database parameter." );
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // parse type of parameter
        try {
            parameterType = pResponseParameter.getType();
        } catch (MCDException mcde) {
            logger.error("Error getting parameter type of database parameter." );
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("- parameter name: " + parameterName);
        // The numeric type is shown in readable form through McdEnumDecoder. A failure to read the
        // name or the type returns before anything is logged.
        logger.debug("- parameter type: " + McdEnumDecoder.decodeMcdDataType(parameterType));


        logger.trace("Leaving listResponseParameter(...).");
        return currentJobStatus;
    }

	/**
	 * Logs the properties of the database parameter <code>pDbParameter</code>.
	 * 
	 * @param pDbParameter an instance of {@link MCDDbParameter}
	 * @return the status of this operation which is either {@link AbstractJob.JobStatus#NO_ERROR} or
	 *         {@link AbstractJob.JobStatus#EXCEPTION_CAUGHT}.
	 */
	protected AbstractJob.JobStatus listDbParameter(MCDDbParameter pDbParameter) {
		// Each attribute read returns EXCEPTION_CAUGHT on its first failure, so nothing is logged
		// at debug level unless all four reads succeed.
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		String parameterName = null;
		int parameterType = -1;
		long bytePosition = -1;
		short bitPosition = -1;

		logger.trace("Entering listDbParameter(...).");

		try {
			parameterName = pDbParameter.getShortName();
		} catch (MCDException mcde) {
			logger.error("Error getting SHORT-NAME of database parameter.");
			logger.logThrowable(mcde);
			currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			return currentJobStatus;
		}

		try {
			parameterType = pDbParameter.getParameterType();
		} catch (MCDException mcde) {
			logger.error("Error getting parameter type of database parameter.");
			logger.logThrowable(mcde);
			currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			return currentJobStatus;
		}

		try {
			bytePosition = pDbParameter.getBytePos();
		} catch (MCDException mcde) {
			logger.error("Error getting BYTE-POSITION of database.");
			logger.logThrowable(mcde);
			currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			return currentJobStatus;
		}

		try {
			bitPosition = pDbParameter.getBitPos();
		} catch (MCDException mcde) {
			logger.error("Error getting BIT-POSITION of database parameter.");
			logger.logThrowable(mcde);
			currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			return currentJobStatus;
		}

		logger.debug("- parameter name: " + parameterName);
		logger.debug("- parameter type: " + McdEnumDecoder.decodeMcdDataType(parameterType));
		logger.debug("- BYTE-POSITION : " + bytePosition);
		logger.debug("- BIT-POSITION  : " + bitPosition);

		logger.trace("Leaving listDbParameter(...).");
		return currentJobStatus;
	}

	/**
	 * Checks for DIAG-COMMs required by this job.
	 * 
	 * @param pRequiredDiagComms an array of DIAG-COMMs required by this job.
	 * @return the status of this operation which can have the values:
	 *         <ul>
	 *         <li>{@link AbstractJob.JobStatus#NO_ERROR}
	 *         <li>{@link AbstractJob.JobStatus#ERROR}
	 *         <li>{@link AbstractJob.JobStatus#EXCEPTION_CAUGHT}
	 */
	protected AbstractJob.JobStatus checkRequiredDiagComms(String[] pRequiredDiagComms) {
		// The local status starts from the job's current status, so an earlier error is carried
		// through when no exception occurs.
		AbstractJob.JobStatus currentJobStatus = jobStatus;
		MCDDbDataPrimitives dbDataPrimitives = null;
		long dbDataPrimitiveCount = 0;
		MCDDbDataPrimitive dbDataPrimitive = null;
		String dbDataPrimitiveShortName = null;
		boolean isDiagCommAvailable = false;

		// Get the data primitives of the database location
		try {
			dbDataPrimitives = dbLocationOfLogicalLink.getDbDataPrimitives();
		} catch (MCDException mcde) {
			logger.error("Error getting available data primitives for database location \""
					+ dbLocationAccessKey + "\".");
			logger.logThrowable(mcde);
			currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			return currentJobStatus;
		}

		try {
			dbDataPrimitiveCount = dbDataPrimitives.getCount();
		} catch (MCDException mcde) {
			logger.error("Error determining number of available data primitives for database location \""
					+ dbLocationAccessKey + "\".");
			logger.logThrowable(mcde);
			currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			return currentJobStatus;
		}

		// Iterate through required DIAG-COMMs
		for (int i = 0; i < pRequiredDiagComms.length; i++) {
			logMessage = "Checking availability of DIAG-COMM \"" + pRequiredDiagComms[i] + "\"... ";

			// Iterate through the data primitives provided for this database
			// location
			isDiagCommAvailable = false;
			// When the location has no data primitives, the count is 0 and every required
			// DIAG-COMM is reported as missing.
			for (long j = 0; j < dbDataPrimitiveCount; j++) {
				try {
					dbDataPrimitive = dbDataPrimitives.getItemByIndex(j);
				} catch (MCDException mcde) {
					logger.error("Error getting data primitive with index " + j
							+ " for database location \"" + dbLocationAccessKey + "\".");
					logger.logThrowable(mcde);
					currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
					return currentJobStatus;
				}

				try {
					dbDataPrimitiveShortName = dbDataPrimitive.getShortName();
				} catch (MCDException mcde) {
					logger.error("Error getting SHORT-NAME of data primitive with index " + j
							+ " for database location \"" + dbLocationAccessKey + "\".");
					logger.logThrowable(mcde);
					currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
					return currentJobStatus;
				}

				// There is no break, so the remaining primitives are still scanned after a match.
				// A duplicate SHORT-NAME appends "OK." and logs once more.
				if (dbDataPrimitiveShortName.equals(pRequiredDiagComms[i])) {
					isDiagCommAvailable = true;
					logMessage += "OK.";
					logger.debug(logMessage);
				}
			}

			// Flag an error if the required DIAG-COMM is not supported by
			// this database location
			if (isDiagCommAvailable == false) {
				logMessage += "*** MISSING ***.";
				logger.fatal(logMessage);
				jobStatus = AbstractJob.JobStatus.ERROR;
				currentJobStatus = AbstractJob.JobStatus.ERROR;
			}
		}

		return currentJobStatus;
	}

	/**
	 * Gets a parameter's value as a {@link MCDValue} object.
	 * 
	 * @param pParameter The parameter whose value shall be read.
	 * @return The {@link MCDValue} object of the parameter <code>pParameter</code>
	 * @throws MCDException if an error occurred while reading the parameter's value.
	 * @throws NullPointerException if the parameter value is null.
	 */
	private MCDValue getParameterValue(MCDParameter pParameter) throws MCDException,
			NullPointerException {
		String shortName = null;
		MCDValue value = null;

		logger.trace("Entering getParameterValue(...).");

		// The SHORT-NAME is fetched only at DEBUG level or above, because it is needed only for
		// logging. A failure there is logged and ignored, so reading the value still goes ahead
		// with shortName left as null.
		if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
			try {
				shortName = pParameter.getShortName();
			} catch (MCDException mcde) {
				logger.debug("Error getting SHORT-NAME of parameter.");
				logger.logThrowable(mcde);
			}
			logger.debug("Getting value of parameter: " + shortName);
		}

		try {
			value = pParameter.getValue();
		} catch (MCDException mcde) {
			if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
				logger.error("Error getting value of parameter \"" + shortName + "\".");
			} else {
				logger.error("Error getting value of parameter.");
			}
			throw mcde;
		}

		// A null value is turned into a NullPointerException here, so every typed getter below can
		// dereference the result without its own check.
		if (value == null) {
			logger.error("MCDParameter.getValue() returned null!");
			throw new NullPointerException("MCDParameter.getValue() returned null!");
		}

		logger.trace("Leaving getParameterValue(...).");
		return value;
	}

	/**
	 * Gets a parameter's A_UINT32 value as a <code>long</code>.
	 * 
	 * @param pParameter The parameter whose value shall be read.
	 * @return The parameter's value as a <code>long</code>.
	 * @throws MCDException            if an error occurred while reading the
	 *                                 parameter's value or retrieving the value as
	 *                                 A_UINT32.
	 * @throws NullPointerException    if the parameter's value is null.
	 */
	protected long getParameterValueUint32(MCDParameter pParameter) throws MCDException,
			NullPointerException {
		MCDValue mcdValue = null;
		long value = 0x00;

		logger.trace("Entering getParameterValueUint32(...).");

		mcdValue = getParameterValue(pParameter);

		try {
			value = mcdValue.getUint32();
		} catch (MCDException mcde) {
			logger.error("Error getting A_UINT32 value from MCDValue.");
			throw mcde;
		}

		logger.trace("Leaving getParameterValueUint32(...).");
		return value;
	}

	/**
	 * Gets a parameter's A_UINT32 value as an <code>int</code>.
	 * 
	 * @param pParameter The parameter whose value shall be read.
	 * @return The parameter's value as an <code>int</code>.
	 * @throws MCDException            if an error occurred while reading the
	 *                                 parameter's value or retrieving the value as
	 *                                 A_UINT32.
	 * @throws NullPointerException    if the parameter's value is null.
	 * @throws IllegalArgumentException if the value exceeds the maximum
	 *                                 <code>int</code> value.
	 */
	protected int getParameterValueUint32AsInteger(MCDParameter pParameter)
			throws IllegalArgumentException, MCDException, NullPointerException {
		long longValue = 0;
		int value = 0x00;

		logger.trace("Entering getParameterValueUint32AsInteger(...).");

		longValue = getParameterValueUint32(pParameter);

		// Only the upper bound is checked. getUint32 returns a long and A_UINT32 is unsigned, so
		// values from 0 to 4294967295 are expected and 2147483648 is rejected.
		if (longValue > Integer.MAX_VALUE) {
			throw new IllegalArgumentException("The value " + longValue
					+ " exceeds the maximum 'int' value of " + Integer.MAX_VALUE + "!");
		}

		value = (int) longValue;

		logger.trace("Leaving getParameterValueUint32AsInteger(...).");
		return value;
	}

	/**
	 * Gets a parameter's A_UINT32 value as a <code>short</code>.
	 * 
	 * @param pParameter The parameter whose value shall be read.
	 * @return The parameter's value as a <code>short</code>.
	 * @throws MCDException            if an error occurred while reading the
	 *                                 parameter's value or retrieving the value as
	 *                                 A_UINT32.
	 * @throws NullPointerException    if the parameter's value is null.
	 * @throws IllegalArgumentException if the value exceeds the maximum
	 *                                 <code>short</code> value.
	 */
	protected short getParameterValueUint32AsShort(MCDParameter pParameter)
			throws IllegalArgumentException, MCDException, NullPointerException {
		long longValue = 0;
		short value = 0x00;

		logger.trace("Entering getParameterValueUint32AsShort(...).");

		longValue = getParameterValueUint32(pParameter);

		// The range is 0..32767. Larger unsigned values such as 40000 are rejected rather than
		// wrapped into negative shorts.
		if (longValue > Short.MAX_VALUE) {
			throw new IllegalArgumentException("The value " + longValue
					+ " exceeds the maximum 'short' value of " + Short.MAX_VALUE + "!");
		}

		value = (short) longValue;

		logger.trace("Leaving getParameterValueUint32AsShort(...).");
		return value;
	}

	/**
	 * Gets a parameter's A_UINT32 value as a <code>byte</code>.
	 * 
	 * @param pParameter The parameter whose value shall be read.
	 * @return The parameter's value as a <code>byte</code>.
	 * @throws MCDException            if an error occurred while reading the
	 *                                 parameter's value or retrieving the value as
	 *                                 A_UINT32.
	 * @throws NullPointerException    if the parameter's value is null.
	 * @throws IllegalArgumentException if the value exceeds the maximum
	 *                                 <code>byte</code> value.
	 */
	protected byte getParameterValueUint32AsByte(MCDParameter pParameter)
			throws IllegalArgumentException, MCDException, NullPointerException {
		long longValue = 0;
		byte value = 0x00;

		logger.trace("Entering getParameterValueUint32AsByte(...).");

		longValue = getParameterValueUint32(pParameter);

		// The range is 0..127. Values from 128 to 255 are rejected rather than becoming negative
		// bytes.
		if (longValue > Byte.MAX_VALUE) {
			throw new IllegalArgumentException("The value " + longValue
					+ " exceeds the maximum 'byte' value of " + Byte.MAX_VALUE + "!");
		}

		value = (byte) longValue;

		logger.trace("Leaving getParameterValueUint32AsByte(...).");
		return value;
	}

	/**
	 * Gets a parameter's value as a {@link String} object.
	 * 
	 * @param pParameter The parameter whose value shall be read.
	 * @return The parameter's value as a {@link String}.
	 * @throws MCDException         if an error occurred while reading the
	 *                              parameter's value or retrieving the value as
	 *                              {@link String}.
	 * @throws NullPointerException  if the parameter's value is <code>null</code>
	 */
	protected String getParameterValueAsString(MCDParameter pParameter) throws MCDException,
			NullPointerException {
		MCDValue mcdValue = null;
		String value = null;

		logger.trace("Entering getParameterValueAsString(...).");

		mcdValue = getParameterValue(pParameter);

		try {
			value = mcdValue.getValueAsString();
		} catch (MCDException mcde) {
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
	 * Gets the last {@link MCDResponseParameter} of a field that has the
	 * SHORT-NAME <code>pShortName</code>.
	 * 
	 * @param pResponseParameter An instance of type {@link MCDResponseParameter}.
	 * @param pShortName The SHORT-NAME of the response parameter to look for.
	 * @return The last matching {@link MCDResponseParameter} of a field.
	 * @throws MCDException           If an error occurred while determining the last
	 *                                response parameter.
	 * @throws NullPointerException If the response parameter <code>pResponseParameter</code> was <code>null</code>.
	 */
	private MCDResponseParameter getLastResponseParameterOfFieldByName(
			MCDResponseParameter pResponseParameter, String pShortName) throws MCDException {
		long numberFieldElements = 0;
		MCDResponseParameters fieldElements = null;
		MCDResponseParameter responseParameter = null;
		MCDResponseParameter currentResponseParameter = null;
		String responseParameterName = null;

		logger.trace("Entering getLastResponseParameterOfFieldByName()...");

		// Get elements of field
		try {
			fieldElements = pResponseParameter.getParameters();
		} catch (MCDException mcde) {
			logger.fatal("Error getting elements of field.");
			throw mcde;
		}

		try {
			numberFieldElements = fieldElements.getCount();
		} catch (MCDException mcde) {
			logger.fatal("Error getting number of response parameters in field.");
			throw mcde;
		}

		// Both the inner and outer catch blocks log and rethrow. A SHORT-NAME failure is therefore
		// logged twice before it propagates.
		for (int i = 0; i < numberFieldElements; i++) {
			try {
				currentResponseParameter = fieldElements.getItemByIndex(i);
				// Type 17 marks a nested element. For such an element the lookup always takes the
				// named child of the last element of the field, whatever the current index is.
				// Because the loop keeps running, later elements can overwrite the result, so the
				// last match wins.
				if (currentResponseParameter.getType() == 17) {
					// Get reference to the parameter in the last element
					responseParameter = fieldElements.getItemByIndex(numberFieldElements - 1).getParameters().getItemByName(pShortName);
				} else {
					try {
						responseParameterName = currentResponseParameter.getShortName();
						// Generated SHORT-NAMEs of the form "#RtGen_<name>_<suffix>" are reduced
						// to "<name>". For example, "#RtGen_Foo_3" becomes "Foo". A name with the
						// prefix but no later underscore makes lastIndexOf return -1, and
						// substring then throws StringIndexOutOfBoundsException.
						if (responseParameterName.startsWith("#RtGen_")) {
							// Must be a nameless structure element
							responseParameterName = responseParameterName.replaceFirst("#RtGen_", "");
							responseParameterName = responseParameterName.substring(0,
									responseParameterName.lastIndexOf("_"));
						}
					} catch (MCDException mcde) {
						logger.fatal("Error getting SHORT-NAME of response parameter with index "
								+ i + ".");
						throw mcde;
					}

					// When no element matches, the method returns null rather than throwing, so
					// callers must check for null.
					if (responseParameterName != null && responseParameterName.equals(pShortName)) {
						responseParameter = currentResponseParameter;
					}
				}
			} catch (MCDException mcde) {
				logger.fatal("Error getting response parameter with index " + i + " from field.");
				throw mcde;
			}
		}

		logger.trace("Leaving getLastResponseParameterOfFieldByName()...");
		return responseParameter;
	}

	/**
	 * Converts an STmin value in microseconds to the encoded internal value.
	 * 
	 * @param pStMin the value in microseconds to encode.
	 * @return the encoded value as specified by ISO 15765-2
	 */
	private final long convertStMinToEIDBSS(long pStMin) {
		long result = 0;

		logger.trace("Entering convertStMinToEIDBSS()...");
		logger.debug("STmin value to convert: " + pStMin + " \u00b5s");
		// Zero must be handled first because it is the only input that encodes to 0. Every other
		// input yields a code from 1 to 127 or from 241 to 249.
		if (pStMin == 0) {
			result = 0;
		} else if (pStMin > 127000) {
			// 127 ms is the maximum value
			result = 127;
		} else if (pStMin % 1000 == 0) {
			result = pStMin / 1000;
		}
		// in milliseconds, rounded up
		// > 0 ms to 127 ms
		else if (pStMin > 1000) {
			// Rounds up to the next whole millisecond: 1500 µs gives 2, 126500 µs gives 127. Exact
			// multiples of 1000 were already handled by the branch above, so only values with a
			// remainder reach this one.
			result = 1 + (pStMin / 1000);
		}
		// in hundreds of microseconds
		// > 100 us to 900 us
		// That is 241(F1h) to 249(F9h)
		else {
			// Only values from 1 to 1000 µs that are not whole milliseconds reach this branch. An
			// exact multiple of 100 maps to 0xF0 + hundreds, so 300 µs gives 243 (F3h).
			if (pStMin % 100 == 0) {
				result = pStMin / 100;
				result += 240;
			} else {
				// Values that are not a multiple of 100 round up to the next 100 µs step: 250 µs
				// gives 2 + 241 = 243, which is 300 µs. From 900 µs upward the quotient is 9 and
				// the result falls back to 1 ms, because F9h is the largest sub-millisecond code.
				// Values below 100 µs give quotient 0 and code 241 (100 µs).
				result = pStMin / 100;
				if (result < 9) {
					result += 241;
				} else {
					result = 1;
				}
			}
		}

		logger.debug("EIDBSS internal value : 0x" + Long.toHexString(result).toUpperCase());
		logger.trace("Leaving convertStMinToEIDBSS()...");
		return result;
	}

	/**
	 * Converts an encoded internal STmin value to the value in microseconds.
	 * 
	 * @param pStMin the encoded value as specified by ISO 15765-2
	 * @return the STmin value in microseconds
	 */
	private final long convertStMinFromEIDBSS(long pStMin) {
		long result = 0;

		logger.trace("Entering convertStMinFromEIDBSS()...");
		logger.debug("EIDBSS internal value: 0x" + Long.toHexString(pStMin).toUpperCase());
		if (pStMin == 0) {
			result = 0;
		}
		// in hundreds of microseconds
		// > 100 us to 900 us
		// That is 241(F1h) to 249(F9h)
		else if (pStMin >= 241 && pStMin <= 249) {
			result = pStMin - 240;
			result *= 100;
		}
		// in milliseconds
		// > 0 ms and <= 127 ms
		else if (pStMin >= 1 && pStMin <= 127) {
			result = pStMin * 1000;
		}
		// Reserved values
		else {
			// Reserved codes, such as 128..240 or 250 and above, decode to 127. Unlike the other
			// branches, this value is not multiplied by 1000, so it reads as 127 µs.
			result = 127;
		}

		logger.debug("Converted STmin value: " + result + " \u00b5s");
		logger.trace("Leaving convertStMinFromEIDBSS()...");
		return result;
	}

	/**
	 * Determines the specification version of VW80126 which is used by the
	 * DbDiagService "DiagnServi_RoutiContrCheckMemor".
	 * 
	 * @return <code>true</code> on success or <code>false</code> on failure.
	 */
	boolean determineSpecificationVersionOfRoutineControlCheckMemory() {
		MCDDbDiagServices dbDiagServices = null;
		MCDDbDiagService dbDiagService = null;
		MCDDbRequest dbRequest = null;
		MCDDbRequestParameters dbRequestParameters = null;
		long numberOfDbRequestParameters = 0;
		String dbRequestParameterShortName = null;
		boolean vw80126Versionv2xDetected = false;

		logger.trace("Entering determineSpecificationVersionOfRoutineControlCheckMemory()");

		// Get DbDiagServices from database location
		try {
			// Each lookup failure returns false and leaves
			// vw80126VersionOfRoutineControlCheckMemory unchanged.
			dbDiagServices = dbLocationOfLogicalLink.getDbDiagServices();
		} catch (MCDException mcde) {
			logger.warn("Error getting DbDiagServices for " + dbLocationAccessKey + "!");
			logger.logThrowable(mcde);

			return false;
		}

		// Get DbDiagService "DiagnServi_RoutiContrCheckMemor"
		try {
			dbDiagService = dbDiagServices
					.getItemByName("DiagnServi_RoutiContrCheckMemor");
		} catch (MCDException mcde) {
			logger.warn("Error getting DbDiagService with SHORT-NAME \""
					+ "DiagnServi_RoutiContrCheckMemor" + "\"!");
			logger.logThrowable(mcde);

			return false;
		}

		// Get DbRequest of DbDiagService
		try {
			dbRequest = dbDiagService.getDbRequest();
		} catch (MCDException mcde) {
			logger.warn("Error getting request of DbDiagService \""
					+ "DiagnServi_RoutiContrCheckMemor" + "\"!");
			logger.logThrowable(mcde);

			return false;
		}

		// Get parameters of DbRequest
		try {
			dbRequestParameters = dbRequest.getDbRequestParameters();
		} catch (MCDException mcde) {
			logger.warn("Error getting request parameters of DbDiagService \""
					+ "DiagnServi_RoutiContrCheckMemor" + "\"!");
			logger.logThrowable(mcde);

			return false;
		}

		try {
			numberOfDbRequestParameters = dbRequestParameters.getCount();
		} catch (MCDException mcde) {
			logger.warn("Error determining number of request parameters of DbDiagService \""
					+ "DiagnServi_RoutiContrCheckMemor" + "\"!");
			logger.logThrowable(mcde);

			return false;
		}

		// iterate through DbParameters of DbRequest
		for (long i = 0; i < numberOfDbRequestParameters; i++) {
			try {
				dbRequestParameterShortName = dbRequestParameters.getItemByIndex(i).getShortName();
				if (dbRequestParameterShortName
						.equals("Param_Value")) {
					vw80126Versionv2xDetected = true;
					vw80126VersionOfRoutineControlCheckMemory = SpecificationVersion.SPECIFICATION_VERSION_2_0_0;
					break;
				}
			} catch (MCDException mcde) {
				logger.warn("Error getting SHORT-NAME of request parameter with index " + i
						+ " of DbDiagService \""
						+ "DiagnServi_RoutiContrCheckMemor" + "\"!");
				logger.logThrowable(mcde);

				return false;
			}
		}

		// Check for further parameters if version 2.x.x of VW80126 was not
		// detected
		if (vw80126Versionv2xDetected == false) {
			// Check for parameters specified by VW80126 v1.2.0
			try {
				dbRequestParameterShortName = "Param_AddreFormaIdent";
				dbRequestParameters.getItemByName(dbRequestParameterShortName);
				dbRequestParameterShortName = "Param_LengtFormaIdent";
				dbRequestParameters.getItemByName(dbRequestParameterShortName);
				dbRequestParameterShortName = "Param_MemorAddre";
				dbRequestParameters.getItemByName(dbRequestParameterShortName);
				dbRequestParameterShortName = "Param_MemorSize";
				dbRequestParameters.getItemByName(dbRequestParameterShortName);
				dbRequestParameterShortName = "Param_LengtInfor";
				dbRequestParameters.getItemByName(dbRequestParameterShortName);
				dbRequestParameterShortName = "Param_Check";
				dbRequestParameters.getItemByName(dbRequestParameterShortName);

				vw80126VersionOfRoutineControlCheckMemory = SpecificationVersion.SPECIFICATION_VERSION_1_2_0;
			} catch (MCDException mcde2) {
				logger.debug("Error getting request parameter with SHORT-NAME \""
						+ dbRequestParameterShortName + "\" of DbDiagService \""
						+ "DiagnServi_RoutiContrCheckMemor" + "\"!");
				logger.error("Unable to determine specification version of VW80126 supported by DbDiagService \""
						+ "DiagnServi_RoutiContrCheckMemor" + "\"!");

				return false;
			}
		}

		// Compare specification versions of VW80126 supported by
		// dbLocationOfLogicalLink and the DbDiagService
		logger.debug("VW80126 version of ECU-MEM: " + vw80126Version.toString());
		logger.debug("VW80126 version of "
				+ "DiagnServi_RoutiContrCheckMemor" + ": "
				+ vw80126VersionOfRoutineControlCheckMemory.toString());
		// Only a split across the 2.0.0 boundary triggers the warning: one side at or above 2.0.0
		// and the other below it. A mismatch produces a warning only, and the method still returns
		// true.
		if ((vw80126Version.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) >= 0
				&& vw80126VersionOfRoutineControlCheckMemory
						.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) < 0)
				|| (vw80126Version.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) < 0
						&& vw80126VersionOfRoutineControlCheckMemory
								.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) >= 0)) {
			logger.warn("Specification version of VW80126 supported by DbDiagService \""
					+ "DiagnServi_RoutiContrCheckMemor"
					+ "\" does NOT match the specification version of VW80126 used by ECU-MEM!");
		}

		logger.trace("Leaving determineSpecificationVersionOfRoutineControlCheckMemory()");
		return true;
	}

  /**
   * Check dynamically if the ECU/subsystem supports the required communication control types
   * 
   * @return True if the ECU/subsystem supports the communication control otherwise false
   */
  private boolean isSubSystemSupportingCommunicationControl() {
    String controlTypeVT = null;
    long numberOfControlTypes = -1;
    MCDTextTableElement controlType = null;
    MCDTextTableElements controlTypes = null;
    MCDDbRequestParameter requestParameter = null;
    MCDDbRequestParameters requestParameters = null;
    MCDDbRequest commuControlRequest = null;
    MCDDbDiagService commuControl = null;
    MCDDbDiagServices dds = null;

    logger.trace("Entering isSubSystemSupportingCommunicationControl()");

    // Every failure along the database lookup chain is treated as "not supported" and the method
    // returns false. No exception ever propagates to the caller.
    try {
      dds = dbLocationOfLogicalLink.getDbDiagServices();
    }
    catch (MCDException mcde) {
      logger.warn("Error getting DbDiagServices for " + dbLocationAccessKey
          + " ...assuming false!");
      logger.logThrowable(mcde);

      return false;
    }

    try {
      commuControl = dds.getItemByName("DiagnServi_CommuContr");
    }
    catch (MCDException mcde) {
      logger.warn("Error getting DbDiagService with SHORT-NAME \"DiagnServi_CommuContr\" from "
          + dbLocationAccessKey + " ...assuming false!");
      logger.logThrowable(mcde);

      return false;
    }
    // getItemByName may yield null instead of throwing. This case is handled separately so the
    // missing service is logged as eliminated.
    if (commuControl == null) {
      logger
          .warn("DbDiagService \"DiagnServi_CommuContr\" seems to be eliminated on "
              + dbLocationAccessKey + " ...assuming false!");

      return false;
    }

    try {
      commuControlRequest = commuControl.getDbRequest();
    }
    catch (MCDException mcde) {
      logger
          .warn("Error getting request of DbDiagService \"DiagnServi_CommuContr\" ...assuming false!");
      logger.logThrowable(mcde);

      return false;
    }

    try {
      requestParameters = commuControlRequest.getDbRequestParameters();
    }
    catch (MCDException mcde) {
      logger
          .warn("Error getting request parameters of DbDiagService \"DiagnServi_CommuContr\" ...assuming false!");
      logger.logThrowable(mcde);

      return false;
    }

    try {
      requestParameter = requestParameters.getItemByName("Param_ContrType");
    }
    catch (MCDException mcde) {
      logger
          .warn("Error getting request parameter with SHORT-NAME \"Param_ContrType\" of DbDiagService \"DiagnServi_CommuContr\" ...assuming false!");
      logger.logThrowable(mcde);

      return false;
    }
    if (requestParameter == null) {
      logger
          .warn("DbDiagService \"DiagnServi_CommuContr\" does NOT contain a request parameter with SHORT-NAME \"Param_ContrType\" ...assuming false!");

      return false;
    }

    try {
      controlTypes = requestParameter.getTextTableElements();
    }
    catch (MCDException mcde) {
      logger
          .warn("Error getting text table elements of request parameter \"Param_ContrType\" ...assuming false!");
      logger.logThrowable(mcde);

      return false;
    }

    try {
      numberOfControlTypes = controlTypes.getCount();
    }
    catch (MCDException mcde) {
      logger
          .warn("Error getting number of text table elements of request parameter \"Param_ContrType\" ...assuming false!");
      logger.logThrowable(mcde);

      return false;
    }
    // getCount returns a long, and the int index is widened for the comparison.
    for (int i = 0; i < numberOfControlTypes; i++) {
      try {
        controlType = controlTypes.getItemByIndex(i);
      }
      catch (MCDException mcde) {
        logger.warn("Error getting text table element with index " + i
            + " of request parameter \"Param_ContrType\" ...assuming false!");
        logger.logThrowable(mcde);

        return false;
      }

      try {
        controlTypeVT = controlType.getLongName();
      }
      catch (MCDException mcde) {
        logger.warn("Error getting VT of text table element with index " + i
            + " of request parameter \"Param_ContrType\" ...assuming false!");
        logger.logThrowable(mcde);

        return false;
      }

      // The check matches the long names (VT) of the text table entries exactly. Support is
      // assumed as soon as either control type is present. An empty table, or no matching entry,
      // falls through to false.
      if ((controlTypeVT.equals("Enable Rx And Tx With Enhanced Address Information"))
          || (controlTypeVT.equals("Enable Subnet Routing"))) {
        logger.debug("Found controlType: " + controlTypeVT);

        return true;
      }
    }

    // This trace is only reached when no matching control type was found. The early returns skip
    // it.
    logger.trace("Leaving isSubSystemSupportingCommunicationControl()");

    return false;
  }

  /**
   * Evaluate (and handle) the Job Properties
   */
  protected void evaluateJobProperties() {
    String propertyName = null;
    String propertyNamePrefix = null;
    String propertyValueAsString = null;
    boolean usePhysicalAddressingOnly = false;
    final boolean usePhysicalAddressingOnlyDefault = false;
    boolean keepNormalCommunicationDisabled = false;
    final boolean keepNormalCommunicationDisabledDefault = false;

    // The property prefix is the simple class name plus a dot. Subclasses therefore read
    // properties under their own name, for example "MCD3_FlashJobUDS.usePhysicalAddressingOnly".
    propertyNamePrefix = this.getClass().getName().substring(
        this.getClass().getName().lastIndexOf(".") + 1)
        + ".";

    // First get the "usePhysicalAddressingOnly" property
    propertyName = propertyNamePrefix + "usePhysicalAddressingOnly";
    propertyValueAsString = jobProperties.getProperty(propertyName);
    if (propertyValueAsString == null)
      usePhysicalAddressingOnly = usePhysicalAddressingOnlyDefault;
    else {
      // Surrounding whitespace is ignored. A blank value falls back to the default with a warning.
      // Any non-blank value other than "true" (ignoring case) parses as false.
      propertyValueAsString = propertyValueAsString.trim();
      if (propertyValueAsString.length() == 0) {
        logger.warn("Property \"" + propertyName + "\" is empty! Using default value...");
        usePhysicalAddressingOnly = usePhysicalAddressingOnlyDefault;
      } else
        usePhysicalAddressingOnly = Boolean.valueOf(propertyValueAsString).booleanValue();
    }
    this.isFunctionalAddressingDisabled = usePhysicalAddressingOnly;

    // Then get the "keepNormalCommunicationDisabled" property
    propertyName = propertyNamePrefix + "keepNormalCommunicationDisabled";
    propertyValueAsString = jobProperties.getProperty(propertyName);
    if (propertyValueAsString == null)
      keepNormalCommunicationDisabled = keepNormalCommunicationDisabledDefault;
    else {
      propertyValueAsString = propertyValueAsString.trim();
      if (propertyValueAsString.length() == 0) {
        logger.warn("Property \"" + propertyName + "\" is empty! Using default value...");
        keepNormalCommunicationDisabled = keepNormalCommunicationDisabledDefault;
      } else
        keepNormalCommunicationDisabled = Boolean.valueOf(propertyValueAsString).booleanValue();
    }
    // The property states what to keep disabled, while the field stores the inverse. With no
    // property set, normal communication is re-enabled.
    this.isNormalCommunicationReEnabled = !keepNormalCommunicationDisabled;
  }

  /**
   * Set functional addressing
   * 
   * @throws MCDException
   *           if a protocol parameter cannot be set
   */
  protected void setFunctionalAddressing()
      throws MCDException {
    // The parameter names depend on whether the PDU API is in use. With the PDU API, both the
    // address mode and the repeat count are set. Otherwise only the repetition count is set.
    if (isPduApiUsed) {
      setProtocolParameterValue(protocolParameterSet, "CP_RequestAddrMode", "Functional");
      // Functional requests are sent with no repetitions. The saved count is restored by
      // setPhysicalAddressing, so it must be stored in savedNumberOfErrorRepetitions before the
      // first switch to functional.
      setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp", 0L);
    } else {
      setProtocolParameterValue(protocolParameterSet, "NumberOfErrorRepetitions", 0L);
    }
  }

  /**
   * Set physical addressing
   * 
   * @throws MCDException
   *           if a protocol parameter cannot be set
   */
  protected void setPhysicalAddressing()
      throws MCDException {
    if (isPduApiUsed) {
      setProtocolParameterValue(protocolParameterSet, "CP_RequestAddrMode", "Physical");
      // This restores the repetition count that was saved before functional addressing zeroed it.
      setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp", savedNumberOfErrorRepetitions);
    } else {
      setProtocolParameterValue(protocolParameterSet, "NumberOfErrorRepetitions",
          savedNumberOfErrorRepetitions);
    }
  }

  /**
   * Start the UFS timer
   * 
   * @param pTimeout
   *          The UFS timer timeout in ms
   */
  protected void startTimer(int pTimeout) {
    // The flag is reset before scheduling, so a timeout left over from a previous run is not
    // reported.
    ufsTimeoutOccurred = false;
    ufsTimerTimeout = new UfsTimerTimeout();
    // A new Timer, with its own thread, is created on each start. Calling stopTimer for every
    // startTimer releases that thread. Calling start twice without a stop drops the reference to
    // the first timer.
    ufsTimeoutTimer = new Timer();
    // The delay is in milliseconds. The task fires once and only sets ufsTimeoutOccurred, so
    // callers must poll the flag.
    ufsTimeoutTimer.schedule(ufsTimerTimeout, pTimeout);
  }

  /**
   * Stop the UFS timer
   */
  protected void stopTimer() {
    // This requires a preceding startTimer; calling it with no running timer throws
    // NullPointerException. cancel discards the pending task, so the flag cannot be set
    // afterwards.
    ufsTimeoutTimer.cancel();
    ufsTimeoutTimer = null;
    // The flag is cleared after cancel, so callers must read ufsTimeoutOccurred before stopping
    // the timer.
    ufsTimeoutOccurred = false;
  }

  /**
   * Dump parsed FDS to logger
   */
  private void dumpFds() {

    FdsProject fdsProject = null;
    Map.Entry<String, FdsSignatures> currentFdsSignaturesEntry = null;
    Map.Entry<String, FdsSignature> currentFdsSignatureEntry = null;
    FdsSignatures fdsSignatures = null;
    FdsSignature fdsSignature = null;
    Iterator<FdsProject> fdsProjectsIteraror = null;
    Iterator<Map.Entry<String, FdsSignatures>> fdsSignaturesIterator = null;
    Iterator<Map.Entry<String, FdsSignature>> fdsSignatureIterator = null;

    logger.debug("Dumping FDS...");
    // This requires fds to have been parsed and set, since a null fds throws NullPointerException.
    // The output lists projects, then the signature sets of each project, then the individual
    // block signatures, one debug line each.
    fdsProjectsIteraror = fds.getFdsProjects().values().iterator();
    while (fdsProjectsIteraror.hasNext()) {
      fdsProject = fdsProjectsIteraror.next();
      logger.debug("- FDS-PROJECT: " + fdsProject.getId() + " / "
          + fdsProject.getEncryptionAlgorithm() + " / " + fdsProject.getHashAlgorithm());
      fdsSignaturesIterator = fdsProject.getFdsSignatures().entrySet().iterator();
      while (fdsSignaturesIterator.hasNext()) {
        currentFdsSignaturesEntry = fdsSignaturesIterator.next();
        fdsSignatures = currentFdsSignaturesEntry.getValue();
        logger.debug("   - FDS-SIGNATURES: " + fdsSignatures.getSessionShortName() + " / "
            + fdsSignatures.getSessionDescShortName() + " / " + fdsSignatures.getType());
        fdsSignatureIterator = fdsSignatures.getFdsSignatures().entrySet().iterator();
        while (fdsSignatureIterator.hasNext()) {
          currentFdsSignatureEntry = fdsSignatureIterator.next();
          fdsSignature = currentFdsSignatureEntry.getValue();
          logger.debug("     - FDS-SIGNATURE: " + fdsSignature.getDataBlockShortName() + " / "
              + Conversions.byteArray2String(fdsSignature.getFwSignature()));
        }
      }
    }
  }

  /**
   * Class to hold possible job steps in one variable
   */
  public static final class JobStep
      implements
        Comparable<JobStep> {

    public static final JobStep PREPARE_SUB_JOBS = new JobStep("PREPARE_SUB_JOBS");
    public static final JobStep READ_FDS_PROJECT_ID = new JobStep("READ_FDS_PROJECT_ID");
    public static final JobStep CHECK_OWN_IDENTS = new JobStep("CHECK_OWN_IDENTS");
    public static final JobStep VERIFY_AVAILABILITY_OF_BINARY_DATA = new JobStep(
        "VERIFY_AVAILABILITY_OF_BINARY_DATA");
    public static final JobStep INITIALIZE_STMIN_OVERRIDE = new JobStep(
        "INITIALIZE_STMIN_OVERRIDE");
    public static final JobStep PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY = new JobStep(
        "PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY");
    public static final JobStep PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY = new JobStep(
        "PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY");
    public static final JobStep PREPROGRAMMING_CHECK_PROGRAMMING_PRECONDTITIONS = new JobStep(
        "PREPROGRAMMING_CHECK_PROGRAMMING_PRECONDTITIONS");
    public static final JobStep CLEAR_RESET_EMISSION_RELATED_DIAGNOSTIC_INFORMATION = new JobStep(
        "CLEAR_RESET_EMISSION_RELATED_DIAGNOSTIC_INFORMATION");
    public static final JobStep PREPROGRAMMING_CONTROL_DTC_SETTING_OFF = new JobStep(
        "PREPROGRAMMING_CONTROL_DTC_SETTING_OFF");
    public static final JobStep PREPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX = new JobStep(
        "PREPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX");
    public static final JobStep SWITCH_TO_PROGRAMMING_SESSION = new JobStep(
        "SWITCH_TO_PROGRAMMING_SESSION");
    public static final JobStep CHANGE_BAUD_RATE = new JobStep("CHANGE_BAUD_RATE");
    public static final JobStep SECURITY_ACCESS = new JobStep("SECURITY_ACCESS");
    public static final JobStep WRITE_FINGERPRINT = new JobStep("WRITE_FINGERPRINT");
    public static final JobStep ANALYZE_CURRENT_DATA_BLOCK_AND_SEGMENT = new JobStep(
        "ANALYZE_CURRENT_DATA_BLOCK_AND_SEGMENT");
    public static final JobStep ERASE_MEMORY = new JobStep("ERASE_MEMORY");
    public static final JobStep REQUEST_DOWNLOAD = new JobStep("REQUEST_DOWNLOAD");
    public static final JobStep TRANSFER_DATA_SETUP = new JobStep("TRANSFER_DATA_SETUP");
    public static final JobStep TRANSFER_DATA = new JobStep("TRANSFER_DATA");
    public static final JobStep REQUEST_TRANSFER_EXIT = new JobStep("REQUEST_TRANSFER_EXIT");
    public static final JobStep CHECK_FOR_MORE_SEGMENTS = new JobStep("CHECK_FOR_MORE_SEGMENTS");
    public static final JobStep CHECK_MEMORY = new JobStep("CHECK_MEMORY");
    public static final JobStep CHECK_PROGRAMMING_DEPENDENCIES = new JobStep(
        "CHECK_PROGRAMMING_DEPENDENCIES");
    public static final JobStep EXECUTE_UPDATE = new JobStep("EXECUTE_UPDATE");
    public static final JobStep RESTORE_BAUD_RATE = new JobStep("RESTORE_BAUD_RATE");
    public static final JobStep ECU_RESET = new JobStep("ECU_RESET");
    public static final JobStep POSTPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY = new JobStep(
        "POSTPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY");
    public static final JobStep POSTPROGRAMMING_CHECK_UPDATE = new JobStep(
        "POSTPROGRAMMING_CHECK_UPDATE");
    public static final JobStep POSTPROGRAMMING_CONTROL_DTC_SETTING_OFF = new JobStep(
        "POSTPROGRAMMING_CONTROL_DTC_SETTING_OFF");
    public static final JobStep POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX = new JobStep(
        "POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX");
    public static final JobStep POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_TX = new JobStep(
        "POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_TX");
    public static final JobStep POSTPROGRAMMING_CONTROL_DTC_SETTING_ON = new JobStep(
        "POSTPROGRAMMING_CONTROL_DTC_SETTING_ON");
    public static final JobStep POSTPROGRAMMING_SWITCH_TO_DEFAULT_SESSION_PHYSICALLY = new JobStep(
        "POSTPROGRAMMING_SWITCH_TO_DEFAULT_SESSION_PHYSICALLY");
    public static final JobStep POSTPROGRAMMING_START_COMMUNICATION = new JobStep(
        "POSTPROGRAMMING_START_COMMUNICATION");
    public static final JobStep RESTORE_PROTOCOL_PARAMETERS = new JobStep(
        "RESTORE_PROTOCOL_PARAMETERS");
    public static final JobStep DONE = new JobStep("DONE");

    private static int nextOrdinal = 0;

    /**
     * This array must list every constant exactly once and in declaration order. VALUES, and so
     * valueOf, only find steps that appear here. A constant left out cannot be parsed from its
     * name.
     */
    static final JobStep[] values = {PREPARE_SUB_JOBS, READ_FDS_PROJECT_ID, CHECK_OWN_IDENTS,
        VERIFY_AVAILABILITY_OF_BINARY_DATA, INITIALIZE_STMIN_OVERRIDE,
        PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY,
        PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY,
        PREPROGRAMMING_CHECK_PROGRAMMING_PRECONDTITIONS,
        CLEAR_RESET_EMISSION_RELATED_DIAGNOSTIC_INFORMATION,
        PREPROGRAMMING_CONTROL_DTC_SETTING_OFF,
        PREPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX,
        SWITCH_TO_PROGRAMMING_SESSION, CHANGE_BAUD_RATE, SECURITY_ACCESS, WRITE_FINGERPRINT,
        ANALYZE_CURRENT_DATA_BLOCK_AND_SEGMENT, ERASE_MEMORY, REQUEST_DOWNLOAD,
        TRANSFER_DATA_SETUP, TRANSFER_DATA, REQUEST_TRANSFER_EXIT, CHECK_FOR_MORE_SEGMENTS,
        CHECK_MEMORY, CHECK_PROGRAMMING_DEPENDENCIES, EXECUTE_UPDATE, RESTORE_BAUD_RATE,
        ECU_RESET,
        POSTPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY,
        POSTPROGRAMMING_CHECK_UPDATE, POSTPROGRAMMING_CONTROL_DTC_SETTING_OFF,
        POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX,
        POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_TX,
        POSTPROGRAMMING_CONTROL_DTC_SETTING_ON,
        POSTPROGRAMMING_SWITCH_TO_DEFAULT_SESSION_PHYSICALLY,
        POSTPROGRAMMING_START_COMMUNICATION, RESTORE_PROTOCOL_PARAMETERS, DONE};

    public static final List<JobStep> VALUES = Collections
        .unmodifiableList(Arrays.asList(values));

    /**
     * Performs a linear search by name and is case-sensitive. An unknown name throws
     * IllegalArgumentException, and a null name throws NullPointerException on the first
     * comparison.
     */
    public static final JobStep valueOf(String pName)
        throws IllegalArgumentException {

      JobStep jobStep = null;

      Iterator<JobStep> jobStepIterator = VALUES.iterator();

      while (jobStepIterator.hasNext()) {
        jobStep = jobStepIterator.next();

        if (pName.equals(jobStep.toString())) {
          return jobStep;
        }
      }

      throw new IllegalArgumentException("Cannot parse '" + pName + "' into an element of "
              + "JobStep!");
    }

    /**
     * Ordinals follow the textual order of the constant declarations above, not the order of the
     * values array. Static initializers run top to bottom, so PREPARE_SUB_JOBS gets 0 and DONE
     * gets 35. nextOrdinal is declared after the constants, but it still reads as 0 when the first
     * constant is built. Moving or inserting a constant renumbers every step after it.
     */
    private final int ordinal = nextOrdinal++;
    private final String name;

    private JobStep(String pName) {
      name = pName;
    }

    public final int compareTo(JobStep pJobStep) {
      // Subtraction cannot overflow because ordinals are small and non-negative. compareTo
      // therefore orders steps by their declaration sequence, which is the flash sequence.
      return ordinal - pJobStep.ordinal;
    }

    public final int intValue() {
      return ordinal;
    }

    @Override
    public final String toString() {
      return name;
    }

  }

}
