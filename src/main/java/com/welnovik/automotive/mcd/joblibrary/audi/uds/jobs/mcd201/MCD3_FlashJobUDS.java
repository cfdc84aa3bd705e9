package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import asam.d.MCDControlPrimitive;
import asam.d.MCDDbFlashData;
import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashFilter;
import asam.d.MCDDbFlashFilters;
import asam.d.MCDDbFlashIdent;
import asam.d.MCDDbFlashIdents;
import asam.d.MCDDbFlashSegment;
import asam.d.MCDDbFlashSegments;
import asam.d.MCDDbFlashSession;
import asam.d.MCDDbIdentDescription;
import asam.d.MCDDiagService;
import asam.d.MCDException;
import asam.d.MCDFlashJob;
import asam.d.MCDJob;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameters;
import com.evrirel.mcd.joblibrary2.flash.FlashSegmentIterator;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob.JobStatus;
import com.evrirel.mcd.joblibrary2.jobs.JobContext;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractFlashJobImpl;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.SpecificationVersion;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FDS;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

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

}
