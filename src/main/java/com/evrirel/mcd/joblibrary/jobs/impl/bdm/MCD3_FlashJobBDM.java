/*
 * Flashes an image into a target through an ASAM MCD-3 D server, page by page, as a flash job
 * built on MCD3_FlashJobUDS. execute() runs three guarded phases. prepareJob() reads the input
 * parameters, COMPARAMs and flash container, splits the image into 512-byte pages and precomputes
 * page and partial checksums. executeJobLogic() then runs a numbered step machine: it re-addresses
 * the target and assigns it a node address, erases, downloads and verifies each page from the last
 * to the first, checks the partial checksums and resets the target. The steps and the response
 * handlers share state through fields: the current page, per-page states, the response-expected
 * flag and the jobStatus field, which carries a failed partial checksum. Erase, download and
 * transfer PDUs are built once in prepareServices() and patched per page, so that method must run
 * before any page is processed.
 */
package com.evrirel.mcd.joblibrary.jobs.impl.bdm;

import java.util.Calendar;

import asam.d.MCDAccessKey;
import asam.d.MCDDbDiagComPrimitive;
import asam.d.MCDDbEcu;
import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashSession;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDDiagService;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDFlashJob;
import asam.d.MCDJob;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDService;
import asam.d.MCDValue;

import com.evrirel.mcd.joblibrary2.constants.value.BDM;
import com.evrirel.mcd.joblibrary2.constants.value.DefaultValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.jobs.JobContext;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.DateTime;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.impl.McdObjectManagerImpl;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201.MCD3_FlashJobUDS;

/**
 * Overrides the prepare, execute and finalize hooks, input reading, COMPARAM setup and result and
 * response handling. Helpers such as checkRequiredDiagComms, securityAccess,
 * setProtocolParameterValue, handleErrors and the negative and hex response handlers are
 * inherited. The progress of a run lives in instance fields that prepareJob() fills and the step
 * machine in executeJobLogic() advances.
 */
public class MCD3_FlashJobBDM extends MCD3_FlashJobUDS {

  /**
   * Passed to the superclass constructor as the job's revision string.
   */
  private static final String REVISION = "1.2.20220920";

  /**
   * List of DiagComs that are required for this job.
   */
  protected static final String[] BDM_REQUIRED_DIAG_COMMS = {
      "DiagnServi_DiagnSessiContr",
      "DiagnServi_ECUResetHardReset",
      "DiagnServi_RequeDownl",
      "DiagnServi_RoutiContrCheckMemor",
      "DiagnServi_RoutiContrEraseMemor",
      "DiagnServi_TransData",
      "SinglJob_SecurAcces"};

  /**
   * Shared by all instances and touched only inside the class-level lock in the constructor, so
   * each job object receives a distinct instance number.
   */
  private static int nextInstance = 0;

  /**
   * Written only by setResponseExpected() and read by handleResult(). While it is false, a P2
   * timeout is the normal outcome of a request the target does not answer: no page is marked
   * failed and no communication restart is triggered.
   */
  protected boolean responseExpected = true;

  /**
   * The BDM flash data.
   * Structure: [FlashPage][TransferDataRequest][4 bytes]
   */
  protected byte[][][] binaryData = null;

  protected boolean targetEcuIsBdm = false;

  /**
   * Target logical diagnostic address
   * - 0x47 for application software
   * - 0x7F for kernel software
   */
  protected byte diagnosticAddress = 0x00;

  /**
   * Array of flash page checksums.
   */
  protected int[] bdmFlashPageChecksums = null;
  /**
   * Array of partial flash page checksums.
   */
  protected int[] bdmPartialChecksums = null;
  /**
   * Array of states of pages.
   */
  protected boolean[] bdmPageSuccessfullyFlashed = null;
  /**
   * Number of flash pages (pages with binary data only).
   */
  protected short bdmNumberOfFlashPages = 178;
  /**
   * The page currently being processed.
   */
  protected short bdmCurrentFlashPage = -1; // -1 = finished
  /**
   * Current state of flash pages (1 = erased, 2 = downloaded, 3 = verified).
   */
  protected byte[] bdmFlashPageState = null;
  /**
   * Array storing whether a flash page is empty.
   */
  protected boolean[] bdmFlashPageIsEmpty = null;
  /**
   * Number of pages still to be programmed.
   */
  protected int bdmPagesToProgram = 0;
  /**
   * Start page of each partial checksum.
   */
  protected short[] bdmPartialChecksumStartPages = null;
  /**
   * Number of pages for each partial checksum.
   */
  protected byte[] bdmPartialChecksumNumberOfPages = null;
  /**
   * Current partial checksum to be compared with the value being
   * re-calculated in the BDM.
   */
  protected byte bdmCurrentPartialChecksum = 0;

  /**
   * Number of flash pages being re-programmed due to checksums errors.
   */
  protected short bdmNumberOfRepeatedPages = 0;

  /**
   * Request repetition time in ms (default: 13 ms).
   */
  protected short bdmRequestSeparationTime = -1;

  /**
   * Erase delay in ms (default: 80 ms).
   */
  protected short bdmEraseDelay = -1;

  /**
   * Service routineControlEraseMemory().
   */
  protected MCDService bdmEraseMemory = null;

  /**
   * Request object of the above service
   */
  protected MCDRequest bdmEraseMemoryRequest = null;

  /**
   * PDU value of the above request
   */
  protected MCDValue eraseMemorybdmRequestPduValue = null;

  /**
   * PDU of the above request
   */
  protected byte[] bdmEraseMemoryRequestPdu = null;

  /**
   * Service requestDownload().
   */
  protected MCDService bdmRequestDownload = null;

  /**
   * Request object of the above service
   */
  protected MCDRequest bdmRequestDownloadRequest = null;

  /**
   * PDU value of the above request
   */
  protected MCDValue bdmRequestDownloadRequestPduValue = null;

  /**
   * PDU of the above request
   */
  protected byte[] bdmRequestDownloadRequestPdu = null;

  /**
   * Service transferData().
   */
  protected MCDService bdmTransferData = null;

  /**
   * Request object of the above service
   */
  protected MCDRequest bdmTransferDataRequest = null;

  /**
   * PDU value of the above request
   */
  protected MCDValue bdmTransferDataRequestPduValue = null;

  /**
   * PDU of the above request
   */
  protected byte[] bdmTransferDataRequestPdu = null;

  /**
   * Service checkMemory().
   */
  protected MCDService bdmCheckMemory = null;

  /**
   * Parameter "Param_IndexOfStartPage" of service checkMemory().
   */
  protected MCDRequestParameter bdmRequestParameterCheckMemoryIndexOfStartPage = null;

  /**
   * Value of the above request parameter
   */
  protected MCDValue bdmCheckMemoryIndexOfStartPageValue = null;

  /**
   * Number of SID bytes within the request PDU.
   * For MCD2-0002-D interfaces this is 1, for MCD2-D interfaces it is 0.
   */
  protected int bdmNumberOfRequestSidBytesInRequestPdu = 0;

  /**
   * Constructor of class MCD3_FlashJobBDM.
   */
  public MCD3_FlashJobBDM() {
    super(REVISION);
    // Locking on the class object rather than on this serialises the read-and-increment across
    // jobs created concurrently on different threads; without the lock two jobs could receive the
    // same number.
    synchronized (MCD3_FlashJobBDM.class) {
      this.instance = nextInstance++;
    }
  }

  /**
   * McdJob Interface - execute this job.
   * <p>Flow:
   * <ol>
   *    <li>prepare job ({@link #prepareJob(MCDRequestParameters,
   *    MCDJobApi, MCDLogicalLink, MCDFlashJob, MCDDbFlashSession)})</li>
   *    <li>execute job logic ({@link #executeJobLogic()})</li>
   *    <li>finalize job ({@link #finalizeJob()})</li>
   * </ol>
   *
   * @param pRequestParameters The job parameters.
   * @param pJobApi The object to execute the job on.
   * @param pLogicalLink The associated logical link.
   * @param pFlashJob The job to be executed.
   * @param pDbFlashSession The associated FLASH container.
   */
  @Override
  public void execute(final MCDRequestParameters pRequestParameters,
      final MCDJobApi pJobApi, final MCDLogicalLink pLogicalLink,
      final MCDFlashJob pFlashJob, final MCDDbFlashSession pDbFlashSession) {

    // Each phase runs through its guarded wrapper, so exceptions raised inside preparation, logic
    // or finalization are turned into statuses and do not leave this method.
    this.logger.trace("Entering execute(...).");

    // A thrown exception is caught inside the guard, which then returns EXCEPTION_CAUGHT.
    this.jobStatus = this.prepareJobGuarded(pRequestParameters, pJobApi, pLogicalLink, pFlashJob, pDbFlashSession);

    // Null call arguments are the one case that escapes as an exception. It is thrown before
    // finalizeJobGuarded(), so a job started with nulls is never finalized.
    if (this.jobStatus == JobStatus.JOB_STARTED_WITH_NULL_ARGUMENTS) {
      throw new NullPointerException("At least one of the call parameters of the job is null!");
    }

    // The step machine runs only after a clean preparation. Otherwise jobCompletionStatus keeps
    // its earlier value, and finalizeJob() reports the job as failed because the success text was
    // never written.
    if (this.jobStatus == JobStatus.NO_ERROR) {
      this.logger.debug("prepareJob successful - executing job logic...");
      // The text returned here, success or the fatal-error text from the guard, becomes
      // jobCompletionStatus.
      this.jobCompletionStatus = this.executeJobLogicGuarded();
    }

    // Finalization runs for every preparation outcome except null arguments, including exceptions
    // that the guards caught.
    this.finalizeJobGuarded();

    this.logger.trace("Leaving execute(...).");
  }

  // 1.prepareJob

  /**
   * For java exception handling.
   *
   * @see com.evrirel.mcd.joblibrary2.jobs.AbstractJob#prepareJob(MCDRequestParameters, MCDJobApi, MCDLogicalLink, MCDFlashJob, MCDDbFlashSession)
   *
   * @param pRequestParameters The input parameters of the job.
   * @param pJobApi The interface object.
   * @param pLogicalLink The logical link object.
   * @param pFlashJob The job object itself.
   * @param pDbFlashSession The flash session.
   *
   * @return The job status.
   */
  @Override
  protected JobStatus prepareJobGuarded(final MCDRequestParameters pRequestParameters, final MCDJobApi pJobApi,
      final MCDLogicalLink pLogicalLink, final MCDFlashJob pFlashJob, final MCDDbFlashSession pDbFlashSession) {
    // Catching Throwable as well as Exception means that even Errors raised during preparation
    // become EXCEPTION_CAUGHT instead of unwinding through execute().
    JobStatus currentJobStatus = this.jobStatus;

    try {
      currentJobStatus = this.prepareJob(pRequestParameters, pJobApi, pLogicalLink, pFlashJob, pDbFlashSession);
    } catch (final Exception e) {
      this.logger.debug("Caught Exception in prepareJob() method.");
      this.logger.logThrowable(e);
      currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
    } catch (final Throwable t) {
      this.logger.debug("Caught Throwable in prepareJob() method.");
      this.logger.logThrowable(t);
      currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
    }

    return currentJobStatus;
  }

  /**
   * The order here matters. Identity and logging come first, then the MCD version, input
   * parameters, required DiagComs and COMPARAMs; the COMPARAM step decides isPduApiUsed and reads
   * the diagnostic address. Control primitives follow, and finally the flash container and
   * checksums. A failing stage returns at once, except the flash and checksum stages: after them
   * the page state arrays are still allocated before the status is returned.
   */
  @Override
  protected JobStatus prepareJob(final MCDRequestParameters pRequestParameters, final MCDJobApi pJobApi,
      final MCDLogicalLink pLogicalLink, final MCDFlashJob pFlashJob, final MCDDbFlashSession pDbFlashSession) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    MCDDbEcu dbEcu = null;

    // The flash session is tested on its own and before any field is written, so a call without it
    // leaves the job untouched.
    if (pDbFlashSession == null) {
      return (JobStatus.JOB_STARTED_WITH_NULL_ARGUMENTS);
    }

    // Stored before the other four arguments are checked, so this field is set even if one of them
    // turns out to be null.
    super.dbFlashSession = pDbFlashSession;

    // Save timestamp for measuring job runtime.
    this.jobStartTime = System.currentTimeMillis();

    if ((pRequestParameters != null) && (pJobApi != null) && (pLogicalLink != null)
        && (pFlashJob != null)) {
      try {
        // Resolves the ECU short name from the link's database location. The name labels the logs,
        // and its prefix selects the learn-application handling in step 3 and in
        // routineControlEraseMemory().
        dbEcu = pLogicalLink.getDbObject().getDbLocation().getDbECU();
        this.dbEcuName = dbEcu.getShortName();
      }
      catch (final MCDException mcde) {
        // A lookup failure gives UNKNOWN and a null name gives an empty string, so the later
        // startsWith() calls on dbEcuName never receive null.
        this.dbEcuName = "UNKNOWN";
      }

      if (this.dbEcuName == null) {
        this.dbEcuName = "";
      }

      // Initialize logger with ECU name and log level information
      this.logger.init(this.dbEcuName);
      this.logger.info("Running on: " + this.dbEcuName);
      this.logger.debug("Maximum available memory: " + (this.maximumAvailableMemory / 1024) + " KiB");
      this.inputParameters = pRequestParameters;
      this.jobApi = pJobApi;
      this.logicalLink = pLogicalLink;
      this.job = pFlashJob;
      // This object manager owns every DiagComPrimitive the job creates by name or type;
      // executeDiagComPrimitiveSync() removes the primitives through it.
      this.mcdObjectManager = new McdObjectManagerImpl(this.logger, this.jobApi, this.logicalLink, this.job);
      // The JobContext lookup is serialised across all jobs with a class-level lock.
      synchronized (JobContext.class) {
        this.jobContext = JobContext.getJobContext(this.job, this.logger);
      }
      // Progress starts at 0. executeJobLogic() sets it to 1, page verification moves it between 5
      // and 95, and the end of the step machine sets 99.
      this.setJobProgress(0);

      // Determine server vendor
      this.dServerVendor = VendorSpecific.getServerVendor();

      // Initialize vendor specific handling, e.g. for McdObject handling
      this.vendorSpecific = VendorSpecific.getInstance(this.logger, this, this.logicalLink);

      // Set new vendor specific handling object to McdObjectDumper.
      this.mcdObjectDumper.setVendorSpecific(this.vendorSpecific);

      // Determine MCD version
      currentJobStatus = this.determineMcdVersion();
      // If the MCD version cannot be determined or is rejected, preparation ends before any access
      // key or input parameter is read.
      if (currentJobStatus != JobStatus.NO_ERROR) {
        return (currentJobStatus);
      }

      try {
        this.dbLocationOfLogicalLink = pLogicalLink.getDbObject().getDbLocation();
        // Keeps the link's access key and derives a base-variant key by cutting at the first
        // .[EcuVariant] marker; for example, key X.[EcuVariant]Y gives X. handleResponses() later
        // accepts only responses whose location key equals one of these two keys.
        this.dbLocationAccessKey = this.dbLocationOfLogicalLink.getAccessKey().getString();

        if (this.dbLocationAccessKey.indexOf(".[EcuVariant]") != -1) {
          this.dbLocationAccessKeyBaseVariant = this.dbLocationAccessKey.substring(0,
              this.dbLocationAccessKey.indexOf(".[EcuVariant]"));
        }
        else {
          this.dbLocationAccessKeyBaseVariant = this.dbLocationAccessKey;
        }

        this.setJobInfo(this.job.getDbObject().getLongName() + " started on " + this.dbEcuName);

        this.dbLocationTypeOfLogicalLink = this.dbLocationOfLogicalLink.getType();
        this.logMessage = "Running on ";

        // For the location types logged as base variant and ECU variant, the cut key is replaced
        // by a key rebuilt from the protocol and base-variant parts. For the type logged as
        // functional group, only the functional-group key is built and the base-variant key keeps
        // the cut value.
        switch (this.dbLocationTypeOfLogicalLink) {
          case 257:
            this.logMessage += "BASE-VARIANT: ";
            this.dbLocationAccessKeyBaseVariant = buildAccessKey(
                this.dbLocationOfLogicalLink.getAccessKey().getProtocol(),
                null,
                this.dbLocationOfLogicalLink.getAccessKey().getEcuBaseVariant(),
                null);
            break;

          case 258:
            this.logMessage += "ECU-VARIANT: ";
            this.dbLocationAccessKeyBaseVariant = buildAccessKey(
                this.dbLocationOfLogicalLink.getAccessKey().getProtocol(),
                null,
                this.dbLocationOfLogicalLink.getAccessKey().getEcuBaseVariant(),
                null);
            break;

          case 259:
            this.logMessage += "FUNCTIONAL-GROUP: ";
            this.dbLocationAccessKeyFunctionalGroup = buildAccessKey(
                this.dbLocationOfLogicalLink.getAccessKey().getProtocol(),
                this.dbLocationOfLogicalLink.getAccessKey().getFunctionalGroup(),
                null,
                null);
            break;

          default:
            this.logMessage += "neither BV nor EV nor FG ?!?! ";
            break;
        }

        this.logMessage += this.dbEcuName;
        this.logger.debug(this.logMessage);

        this.logger.debug("AccessKey of LOGICAL-LINK    : " + this.dbLocationAccessKey);
        this.logger.debug("AccessKey of FUNCTIONAL-GROUP: " + this.dbLocationAccessKeyFunctionalGroup);
        this.logger.debug("AccessKey of BASE-VARIANT    : " + this.dbLocationAccessKeyBaseVariant);
      }
      catch (final MCDException mcde) {
        this.logger.debug("Error determining current dbLocation.");

        if (this.dbEcuName == null) {
          this.dbEcuName = "";
        }
      }

      // Input parameters are dumped only at DEBUG level or finer; a failure while dumping is
      // logged and ignored.
      if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
        try {
          if (this.inputParameters.getCount() > 0) {
            this.logger.debug("Dumping INPUT-PARAMs...");
            this.mcdObjectDumper.dumpRequestParameters(pRequestParameters, 1);
          }
        }
        catch (final MCDException mcde) {
          this.logger.debug("Error dumping input parameters!");
          this.logger.logThrowable(mcde);
        }
      }

      // Failure texts are written before the stages that can fail, so any early return or caught
      // exception reports an aborted job. executeJobLogic() replaces them only after a clean run.
      this.jobCompletionStatus = "Job aborted due to fatal errors";
      this.jobMessage = "Error during update programming";
      this.jobResult = "unknown Failure - Programming aborted";

      if (currentJobStatus != JobStatus.NO_ERROR) {
        return (currentJobStatus);
      }

      // Read job's input parameters
      currentJobStatus = this.readInputParameters(pRequestParameters, null);
      // Input parameters are read with a null wrapper name, so the top-level completeness checks
      // and the erase delay and request time defaults in readInputParameters() apply.
      if (currentJobStatus != JobStatus.NO_ERROR) {
        return (currentJobStatus);
      }

      // For MCD2-0002-D bump number of SID bytes from 0 to 1
      if (this.isMcd20002Interface) {
        // One SID byte shifts every fixed PDU offset used by prepareServices(), requestDownload(),
        // routineControlEraseMemory() and transferData() one position to the right. It must be set
        // before step 0 calls prepareServices().
        this.bdmNumberOfRequestSidBytesInRequestPdu = 1;
      }

      // Search for required DiagComs within underlying ODX database.
      currentJobStatus = this.checkRequiredDiagComms(BDM_REQUIRED_DIAG_COMMS);
      // Preparation stops here if the database lacks any DiagCom in BDM_REQUIRED_DIAG_COMMS,
      // before any COMPARAM is touched.
      if (currentJobStatus != JobStatus.NO_ERROR) {
        return (currentJobStatus);
      }

      // Prepare protocol parameter set.
      this.logger.debug("Preparing protocol parameter set.");
      // Must precede the control primitives below, because it decides isPduApiUsed. It must also
      // precede step 0, because it reads the diagnostic address that chooses between the
      // application start and the kernel start.
      currentJobStatus = this.prepareProtocolParameterSet();
      if (currentJobStatus != JobStatus.NO_ERROR) {
        return (currentJobStatus);
      }

      // Prepare global control primitives.
      if (!this.isPduApiUsed) {
        // Stop and start communication primitives are created only without the PDU-API. They are
        // kept in fields so that handleResult() can restart communication after a timeout.
        this.logger.debug("Preparing global control primitives.");
        try {
          this.stopCommunication = this.stopCommunication(this.logicalLink);
          this.startCommunication = this.startCommunication(this.logicalLink);
        }
        catch (final MCDException mcde) {
          this.logger.debug("Error creating MCDStop/StartCommunication.");
          this.logger.logThrowable(mcde);
          // A failure creating these primitives ends preparation with EXCEPTION_CAUGHT before the
          // flash container is read.
          return (JobStatus.EXCEPTION_CAUGHT);
        }
      }

      if (currentJobStatus == JobStatus.NO_ERROR) {
        this.logger.debug("Reading ODX FLASH container.");
        // readFlash() sets bdmNumberOfFlashPages and the partial checksum ranges that
        // calculateChecksums() depends on, so the two calls must stay in this order.
        currentJobStatus = this.readFlash(pDbFlashSession);
      }
      // A failed read skips the checksum calculation; the status remains an error, and execute()
      // then skips the step machine.
      if (currentJobStatus != JobStatus.NO_ERROR) {
        this.logger.debug("Error reading ODX FLASH container.");
      }
      else {
        // Calculate checksums
        currentJobStatus = this.calculateChecksums(this.binaryData);
      }
      if (currentJobStatus != JobStatus.NO_ERROR) {
        this.logger.debug("Error calculating flash page checksums.");
      }

      // Initialize other global array variables
      this.bdmFlashPageState = new byte[this.bdmNumberOfFlashPages];
      // Both arrays are sized from bdmNumberOfFlashPages, which is still the field's initial 178
      // if readFlash() failed before setting it. Pages start in state 0 until step 11 marks all of
      // them erased.
      this.bdmPageSuccessfullyFlashed = new boolean[this.bdmNumberOfFlashPages];

      for (int i = 0; i < this.bdmNumberOfFlashPages; i++) {
        this.bdmPageSuccessfullyFlashed[i] = false;
      }

      // Set job priority to maximum
      Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
      this.logger.trace("Leaving prepareJob(...).");
      return (currentJobStatus);
    } // if (...)
    else {
      // Reached when any of the four remaining arguments is null; execute() turns this status into
      // a NullPointerException.
      return (JobStatus.JOB_STARTED_WITH_NULL_ARGUMENTS);
    }
  }

  // 2.executeJobLogic

  /**
   * For java exception handling.
   *
   * @return Job completion status.
   */
  @Override
  protected String executeJobLogicGuarded() {
    // MCDException is caught separately only for its own log text. All three catches set jobStatus
    // to EXCEPTION_CAUGHT and return the fatal-error text, which execute() stores as
    // jobCompletionStatus.
    String currentJobCompletionStatus = null;

    try {
      currentJobCompletionStatus = this.executeJobLogic();
    }
    catch (final MCDException mcde) {
      this.logger.debug("Caught MCDException in executeJobLogic() method.");
      this.logger.logThrowable(mcde);
      this.jobStatus = JobStatus.EXCEPTION_CAUGHT;
      currentJobCompletionStatus = "Job aborted due to fatal errors";
    }
    catch (final Exception e) {
      this.logger.debug("Caught Exception in executeJobLogic() method.");
      this.logger.logThrowable(e);
      this.jobStatus = JobStatus.EXCEPTION_CAUGHT;
      currentJobCompletionStatus = "Job aborted due to fatal errors";
    }
    catch (final Throwable t) {
      this.logger.debug("Caught Throwable in executeJobLogic() method.");
      this.logger.logThrowable(t);
      this.jobStatus = JobStatus.EXCEPTION_CAUGHT;
      currentJobCompletionStatus = "Job aborted due to fatal errors";
    }

    return (currentJobCompletionStatus);
  }

  /**
   * <p>Update programming flow:
   * <ol>
   *    <li>prepare services</li>
   *    <li>erase memory</li>
   *    <li>request download</li>
   *    <li>transfer data</li>
   *    <li>verify checksum</li>
   *    <li>ECU reset</li>
   * </ol>
   *
   * @return the job completion status message.
   * @throws MCDException MCD Exception.
   *
   * @see com.evrirel.mcd.joblibrary2.jobs.AbstractJob#executeJobLogic()
   */
  @Override
  protected String executeJobLogic() throws MCDException {
    // Steps 0 to 20 form a state machine driven by currentJobStep. The loop ends after step 20, or
    // as soon as a step leaves a status other than NO_ERROR. Steps advance, skip ahead (4 to 6, 13
    // to 16, 14 to 16, 12 to 17) and jump back (16 to 12 for the next or failed page, 17 to 10 to
    // reprogram everything). Steps 13, 16 and 17 repeat until their condition changes.
    final int FLASHJOB_STEPS = 21;
    int currentJobStep = 0;
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    JobStatus currentJobStatusPostProgramming = JobStatus.NO_ERROR;
    // Counts checkMemory requests for the page in step 16. A value of 0 means the page has not
    // been checked since its download or skip; 1 means one check has been sent.
    int currentCheck = 0;
    // Set to 1 after requestDownload in step 13, so the next pass through step 13 goes on to the
    // transfer. Reset to 0 whenever step 11 or 12 runs for a page.
    int currentDownload = 0;
    // The page whose download or skip finished last. Step 16 compares it with bdmCurrentFlashPage:
    // equal means the page still awaits its result, different means its check succeeded and the
    // page counter moved down.
    short lastDownloadPage = 0;
    // Number of full reprogramming rounds caused by failing partial checksums; it is bounded by
    // maximumNumberOfTransferDataRepetitions.
    int partialChecksumRepetitions = 0;

    this.setJobProgress(1);

    while ((currentJobStep < FLASHJOB_STEPS) && (currentJobStatus == JobStatus.NO_ERROR)) {
      this.logger.debug("Current job step  : " + currentJobStep);
      this.logger.debug("Current job status: " + currentJobStatus);

      switch (currentJobStep) {
        case 0:
          // Prepare the required services.
          this.prepareServices(this.logicalLink);

          // Create security access for BDM AU48X.
          this.securityAccess = this.securityAccess(this.logicalLink, this.logger.getLogLevel(), "BDM AU48X", null);

          // The address read in prepareProtocolParameterSet() chooses the entry path. 71 (0x47,
          // application) runs the full switch-over from step 1; 127 (0x7F, kernel) starts at step
          // 7 with the NAD assignment; any other address stops the job with ERROR. A failure
          // creating the services above throws MCDException to the guard.
          switch (this.diagnosticAddress) {
            case 71:
              this.logger.debug("Application active.");
              currentJobStep++;
              break;
            case 127:
              this.logger.debug("Kernel active.");
              currentJobStep = 7;
              break;
            default:
              currentJobStatus = JobStatus.ERROR;
              break;
          }

          break;

        case 1:
          // Switch to programming session
          this.logger.debug("Switching session.");
          // Sent with up to 3 tries and removed afterwards. A positive answer updates the session
          // timings through handlePositiveServiceResponseDiagnosticSessionControl(). A missing
          // answer is handled after the switch below.
          this.currentService = this.diagnosticSessionControl(this.logicalLink,
              Boolean.FALSE,
              "Programming Session",
              false);
          currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 3, true);
          currentJobStep++;

          break;

        case 2:
          // Security Access
          this.setRepeatRequestCounter(0);
          // Runs with a single job-level try while the interface repeat counter is at 0; the
          // counter saved in prepareProtocolParameterSet() is restored next, whatever the outcome.
          currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.securityAccess, 1, true);
          this.setRepeatRequestCounter(this.savedNumberOfErrorRepetitions);
          currentJobStep++;

          break;

        case 3:
          // Expect a reply to routineControlEraseMemory() only if the logical link points to the learn application.
          if (this.dbEcuName.startsWith("EV_BDMLear")) {
            // When a reply is expected, the learn application gets the saved P2 on the PDU-API, or
            // a 13 ms request time otherwise. Other ECUs get a 13 ms gap and no expectation, so
            // their P2 timeout is ignored by handleResult().
            if (this.isPduApiUsed) {
              this.setResponseExpected(true, (int) this.savedStandTiminP2Serve);
            }
            else {
              this.setResponseExpected(true, 13);
            }
          }
          else {
            this.setResponseExpected(false, 13);
          }

          // routineControlEraseMemory with zero pages
          this.currentService = this.routineControlEraseMemory(this.logicalLink,
              MCD3_FlashJobBDM.getPageIndexByNumber(0),
              (byte) 0);
          // With a page count of 0, routineControlEraseMemory() replaces the request with a raw
          // PDU for the learn application. The start index 1024 is page 0. Up to 3 tries, then the
          // service is removed.
          currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 3, true);
          this.logger.debug("routineControlEraseMemory done.");
          currentJobStep++;

          break;

        case 4:
          // There is no case 5: the step count jumps by 2 to 6, whether or not communication is
          // stopped here.
          if (!this.isPduApiUsed) {
            // Stop communication
            this.controlPrimitive = this.stopCommunication(this.logicalLink);
            currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.controlPrimitive, 3, true);
            this.logger.debug("Communication stopped.");
          }
          currentJobStep += 2;

          break;

        case 6:
          // Set kernel diagnostic address
          if (this.isPduApiUsed) {
            // With the PDU-API, both extended CAN addresses (request and response) are set to 127;
            // otherwise the single DiagnosticAddress COMPARAM is used.
            this.setProtocolParameterValue(this.protocolParameterSet, "CP_CanPhysReqExtAddr", 127L);
            this.setProtocolParameterValue(this.protocolParameterSet, "CP_CanRespUSDTExtAddr", 127L);
          }
          else {
            this.setProtocolParameterValue(this.protocolParameterSet, "DiagnosticAddress", 127L);
          }

          // Communication is restarted only after the new address has been written. With the
          // PDU-API no stop or start primitive exists.
          if (!this.isPduApiUsed) {
            // Start communication
            this.controlPrimitive = this.startCommunication(this.logicalLink);
            currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.controlPrimitive, 3, true);
            this.logger.debug("Communication started.");
          }
          currentJobStep++;

          break;

        // Entered from step 6, or directly from step 0 when the kernel address is already active.
        // The NAD assignment gets no response, so its timeouts are ignored and a 26 ms request gap
        // is used. Address 127 is written again because the kernel path skips step 6.
        case 7:
          // Assign NAD
          this.setResponseExpected(false, 26);

          // Set kernel diagnostic address.
          if (this.isPduApiUsed) {
            this.setProtocolParameterValue(this.protocolParameterSet, "CP_CanPhysReqExtAddr", 127L);
            this.setProtocolParameterValue(this.protocolParameterSet, "CP_CanRespUSDTExtAddr", 127L);
          }
          else {
            this.setProtocolParameterValue(this.protocolParameterSet, "SupPosRspMsgHandling", "disabled");
            this.setProtocolParameterValue(this.protocolParameterSet, "DiagnosticAddress", 127L);
          }

          // The request is built once and reused for all 40 sends. The new NAD 71 is the address
          // that step 9 switches to.
          this.currentService = this.assignNAD(this.logicalLink,
              "Analog Devices Inc.",
              "ADuC7032",
              (byte) 71);
          // assignNAD is sent 40 times in a row without a response being expected. Only the status
          // of the last send is kept, so earlier failures are ignored. The service is removed after the last send.
          for (int i = 0; i < 40; i++) {
            // Resend assignNAD 40 times
            currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 3, i == 39);
          }
          this.logger.debug("NAD assigned.");
          currentJobStep++;

          break;

        case 8:
          if (!this.isPduApiUsed) {
            // Stop communication
            this.controlPrimitive = this.stopCommunication(this.logicalLink);
            currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.controlPrimitive, 3, true);
            this.logger.debug("Communication stopped.");
          }
          currentJobStep++;

          break;

        case 9:
          // Set application diagnostic address
          if (this.isPduApiUsed) {
            // Requests now go to address 71, the NAD assigned in step 7, for the rest of the run.
            this.setProtocolParameterValue(this.protocolParameterSet, "CP_CanPhysReqExtAddr", 71L);
            this.setProtocolParameterValue(this.protocolParameterSet, "CP_CanRespUSDTExtAddr", 71L);
          }
          else {
            this.setProtocolParameterValue(this.protocolParameterSet, "DiagnosticAddress", 71L);
          }

          if (!this.isPduApiUsed) {
            // Start communication
            this.controlPrimitive = this.startCommunication(this.logicalLink);
            currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.controlPrimitive, 3, true);
            this.logger.debug("Communication started.");
          }

          // The page counters are reset here and again in step 10, which is also where the step
          // machine re-enters after a failed partial checksum.
          this.bdmCurrentFlashPage = 0;
          this.bdmNumberOfRepeatedPages = 0;

          currentJobStep++;

          break;

        case 10:
          // Re-entry point after a failed partial checksum. The page loop restarts with the
          // repeated-page counter cleared, so each round has its own limit for failed page checks.
          this.bdmCurrentFlashPage = 0;
          this.bdmNumberOfRepeatedPages = 0;
          currentJobStep++;

          break;

        // One erase covers all pages from page index 1024, with the page count in the PDU's last
        // byte. No response is expected; the wait is the per-page erase delay times the page count
        // divided by 3. For example, 178 pages × 80 ms / 3 = 4746 ms, using integer division.
        case 11:
          // EraseMemory (Erase flash area) - erase all pages at once

          this.setResponseExpected(false, (int) (this.bdmNumberOfFlashPages * this.bdmEraseDelay / 3));

          // Build request PDU
          this.bdmEraseMemoryRequestPdu[4 + this.bdmNumberOfRequestSidBytesInRequestPdu] =
              (byte) this.bdmNumberOfFlashPages;

          // Patches the index of page 0 into the prebuilt PDU in little-endian order, so index
          // 1024 becomes the bytes 0x00, 0x04.
          this.routineControlEraseMemory(
              this.bdmEraseMemoryRequest,
              this.eraseMemorybdmRequestPduValue,
              this.bdmEraseMemoryRequestPdu,
              MCD3_FlashJobBDM.getPageIndexByNumber(0));

          // A fixed runtime transmission mode is set only with the PDU-API. The erase below runs
          // through executeSync() directly, which skips the retry, error and response handling of
          // executeDiagComPrimitiveSync() and keeps the service for reuse in step 12.
          if (this.isPduApiUsed) {
            this.bdmEraseMemory.setRuntimeTransmissionMode(27140);
          }

          // Use MCDService.executeSync() rather than executeDiagComPrimitiveSync()
          this.bdmEraseMemory.executeSync();

          // Mark all pages as erased
          for (int i = 0; i < this.bdmNumberOfFlashPages; i++) {
            this.bdmFlashPageState[i] = 1;
          }

          // Pages are processed from the last to the first. bdmCurrentFlashPage counts down and
          // reaches -1 once page 0 is verified; with 178 pages, processing starts at page 177.
          this.bdmCurrentFlashPage = (short) (this.bdmNumberOfFlashPages - 1);
          // Restores the 13 ms gap for the requests that follow, which are still sent without
          // waiting for a response.
          this.setResponseExpected(false, 13);

          // Force first downloading of flash page.
          currentDownload = 0;

          currentJobStep++;
          break;

        case 12:
          // All pages done: continue with partial checksum verification (bdmCurrentFlashPage stays -1)
          if (this.bdmCurrentFlashPage == -1) {
            this.logger.debug("Number of repeated pages: " + this.bdmNumberOfRepeatedPages);
            this.bdmCurrentPartialChecksum = 0;

            currentJobStep += 5;
            break;
          }

          // EraseMemory (Erase Memory Page) - erase single page
          this.logger.debug("flashPageState: " + this.bdmFlashPageState[this.bdmCurrentFlashPage]);
          // A page in state 1 was erased by step 11 and goes straight to download. A page in any
          // other state was downloaded before but failed its check, so only that page is erased
          // again, with a count of 1 and the plain erase delay as the wait.
          if (this.bdmFlashPageState[this.bdmCurrentFlashPage] != 1) {
            this.setResponseExpected(false, (int) this.bdmEraseDelay);

            // Build request PDU
            this.bdmEraseMemoryRequestPdu[4 + this.bdmNumberOfRequestSidBytesInRequestPdu] = (byte) 1;

            this.routineControlEraseMemory(
                this.bdmEraseMemoryRequest,
                this.eraseMemorybdmRequestPduValue,
                this.bdmEraseMemoryRequestPdu,
                MCD3_FlashJobBDM.getPageIndexByNumber(this.bdmCurrentFlashPage));

            // Use MCDService.executeSync() rather than executeDiagComPrimitiveSync()
            this.bdmEraseMemory.executeSync();
            // Mark page as erased
            this.bdmFlashPageState[this.bdmCurrentFlashPage] = 1;
            // Back to the 13 ms gap for the download and transfer that follow.
            this.setResponseExpected(false, 13);
          }
          else {
            this.logger.debug("Skipping eraseMemory");
          }

          // Force first downloading of flash page.
          currentDownload = 0;

          currentJobStep++;
          break;

        case 13:
          // Step 13 runs twice per page: the first pass sends requestDownload and stays in step 13
          // with currentDownload at 1, and the second pass only moves on to step 14.
          if (currentDownload == 1) {
            // Download already requested for this page
            currentJobStep++;
            break;
          }

          // Requestdownload - request download for flash page
          if (this.bdmFlashPageIsEmpty[this.bdmCurrentFlashPage]) {
            // Pages that are all 0xFF are not downloaded. Because lastDownloadPage is set and
            // currentCheck is 0, they still pass through checkMemory in step 16, where the target
            // must report the erased-page checksum 0xFFFF00.
            this.logger.debug("Skipping empty page: " + this.bdmCurrentFlashPage);
            currentCheck = 0;
            lastDownloadPage = this.bdmCurrentFlashPage;
            currentJobStep += 3;
            break;
          }

          this.logger.debug("RD: bdmCurrentFlashPage: " + this.bdmCurrentFlashPage);

          // Patches the page index. For example, page 5 gives index 1029 = 0x0405 and the PDU
          // bytes 0x05 0x04 0x01, preceded by 0x34 when one SID byte is used.
          this.requestDownload(
              this.bdmRequestDownloadRequest,
              this.bdmRequestDownloadRequestPduValue,
              this.bdmRequestDownloadRequestPdu,
              MCD3_FlashJobBDM.getPageIndexByNumber(this.bdmCurrentFlashPage));

          // No response is awaited for the download request; the 13 ms request gap paces it.
          this.setResponseExpected(false, 13);

          // Use MCDService.executeSync() rather than executeDiagComPrimitiveSync()
          for (short i = 0; i < 1; i++) {
            // The single-pass loop sends the download request exactly once through executeSync(),
            // without response evaluation.
            this.bdmRequestDownload.executeSync();
          }

          // There is no step increment here: the next loop pass re-enters step 13, sees
          // currentDownload at 1 and continues with step 14.
          currentDownload++;
          this.currentDataChunk = 0;
          this.logger.debug("requestDownload done.");
          break;

        case 14:
          //TransferData for all the blocks of the flash page
          for (short i = 0; i < this.binaryData[this.bdmCurrentFlashPage].length; i++) {
            // Each of the 128 four-byte records of the page is written into the shared
            // transferData PDU and sent.
            this.transferData(
                this.bdmTransferDataRequest,
                this.bdmTransferDataRequestPduValue,
                this.bdmTransferDataRequestPdu,
                this.binaryData[this.bdmCurrentFlashPage][i]);

            // executeSync() is called directly, so no response is evaluated per record. Whether
            // the page arrived intact is decided only by the checksum in step 16.
            this.bdmTransferData.executeSync();
          }

          // The page is now in state 2 (downloaded), and the step jumps by 2 straight to
          // verification in step 16.
          lastDownloadPage = this.bdmCurrentFlashPage;
          this.bdmFlashPageState[this.bdmCurrentFlashPage] = 2;

          currentJobStep += 2;
          break;

        case 15:
          // TransferData chunk-wise via currentService.
          this.logger.debug("Current flash page: " + this.bdmCurrentFlashPage);
          this.logger.debug("Current data chunk: " + this.currentDataChunk);

          if (this.currentDataChunk < this.binaryData[this.bdmCurrentFlashPage].length) {
            this.logger.debug("Length of current data chunk: " +
                this.binaryData[this.bdmCurrentFlashPage][this.currentDataChunk].length);

            if (this.currentService == null) {
              currentJobStatus = JobStatus.ERROR;
            }
            else {
              this.currentService.resetToDefaultValues();
            }

            this.setTransferRequestParameterRecord(this.currentService,
                this.binaryData[this.bdmCurrentFlashPage][this.currentDataChunk]);

            // Remove the service only after the last data chunk
            if (this.currentDataChunk < this.binaryData[this.bdmCurrentFlashPage].length - 1) {
              currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, false);
              this.currentDataChunk++;
            }
            else {
              currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);
              this.currentDataChunk++;
              this.bdmFlashPageState[this.bdmCurrentFlashPage] = 2;
            }
          }
          else {
            currentCheck = 0;
            lastDownloadPage = this.bdmCurrentFlashPage;
            currentJobStep++;
          }
          break;

        // The first visit after a download or skip sends checkMemory and stays in step 16. The
        // next visit takes the else branch in both cases: after a good checksum the page counter
        // was decremented and no longer equals lastDownloadPage; after a bad one the page is in
        // state 2 with currentCheck at 1. Both return to step 12, which erases only a failed page.
        // The && order keeps index -1 away from bdmFlashPageState.
        case 16:
          // Verify the checksum of the page once, then go back to step 12 with the current page.
          if (this.bdmCurrentFlashPage == lastDownloadPage
              && (this.bdmFlashPageState[this.bdmCurrentFlashPage] == 3
              || currentCheck != 1)) {
            // Verify flash page checksum - checkMemory
            if (this.isPduApiUsed) {
              this.setResponseExpected(true, (int) this.savedStandTiminP2Serve);
            }
            else {
              this.setResponseExpected(true, 13);
            }

            // Only the page index is patched into the checkMemory service from prepareServices(),
            // whose page count stays 1. The service is executed once and kept, so the same object
            // serves every page. A missing answer ends the loop with
            // NO_RESPONSE_FROM_TARGET_LOCATION; the checksum is judged in
            // handleRoutineStatusCheckMemory().
            MCD3_FlashJobBDM.setIndexOfStartPageCheckMemory(this.bdmRequestParameterCheckMemoryIndexOfStartPage,
                this.bdmCheckMemoryIndexOfStartPageValue,
                MCD3_FlashJobBDM.getPageIndexByNumber(this.bdmCurrentFlashPage));
            currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.bdmCheckMemory, 1, false);
            currentCheck++;
          }
          else {
            currentCheck = 0;
            // bdmNumberOfRepeatedPages counts failed page checks in the current round. Once it
            // exceeds the limit from IPA_MaximNumbeOfTransDataRepet (50 when reading that
            // parameter fails), the loop ends with CHECKSUM_ERROR.
            if (this.bdmNumberOfRepeatedPages > this.maximumNumberOfTransferDataRepetitions) {
              currentJobStatus = JobStatus.CHECKSUM_ERROR;
            }
            // 16 - 4 = 12: step 12 erases the current page again or moves on to it.
            currentJobStep -= 4;
          }
          break;

        case 17:
          // Verify partial checksums
          if (this.bdmCurrentPartialChecksum < BDM.PARTIAL_CHECKSUMS &&
                              this.bdmPartialChecksumNumberOfPages[this.bdmCurrentPartialChecksum] > 0) {
            // Each range is checked with start index 1024 plus its start page and with its page
            // count. handleRoutineStatusCheckMemory() advances bdmCurrentPartialChecksum on
            // success, so this step repeats until BDM.PARTIAL_CHECKSUMS is reached or a range with
            // 0 pages is found.
            if (this.isPduApiUsed) {
              this.setResponseExpected(true, (int) this.savedStandTiminP2Serve);
            }
            else {
              this.setResponseExpected(true, 13);
            }
            this.currentService = this.routineControlCheckMemory(this.logicalLink,
                MCD3_FlashJobBDM.getPageIndexByNumber(this.bdmPartialChecksumStartPages[this.bdmCurrentPartialChecksum]),
                this.bdmPartialChecksumNumberOfPages[this.bdmCurrentPartialChecksum]);
            // Up to 3 tries and removed afterwards, since a new service is created for each range.
            currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 3, true);
            // A failed partial checksum is signalled through the jobStatus field, not the return
            // value, so it is cleared here and all pages are programmed again from step 10, at
            // most as often as a page may be repeated.
            if (this.jobStatus == JobStatus.CHECKSUM_ERROR) {
              this.logger.debug("Checksum verification failed - reprogramming all pages.");
              this.jobStatus = JobStatus.NO_ERROR;
              currentJobStep = 10; // re-program all pages - goto step 10
              // partialChecksumRepetitions counts full reprogramming rounds. The failure that
              // pushes it past the limit ends the job with CHECKSUM_ERROR instead of restarting;
              // with a limit of 50, the 51st failure stops the job.
              if (++partialChecksumRepetitions > this.maximumNumberOfTransferDataRepetitions) {
                currentJobStatus = JobStatus.CHECKSUM_ERROR;
              }
            }
          } else {
            currentJobStep++; // all partial checksums verified - goto step 18
          }

          break;

        // Steps 18 and 20 only advance the counter.
        case 18:
          currentJobStep++;

          break;

        // The hard reset is sent without expecting a response, with up to 3 tries. Afterwards,
        // response expectation is restored with the saved P2 on the PDU-API or a 13 ms gap
        // otherwise.
        case 19:
          // ECU reset hard
          this.setResponseExpected(false, 13);

          this.currentService = this.ecuReset(this.logicalLink, Boolean.FALSE, "Hard Reset");
          currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 3, true);

          if (this.isPduApiUsed) {
            this.setResponseExpected(true, (int) this.savedStandTiminP2Serve);
          }
          else {
            this.setResponseExpected(true, 13);
          }
          this.logger.debug("ecuResetHardReset done.");

          currentJobStep++;
          break;

        case 20:
          currentJobStep++;

          break;

        default:
          break;
      }

      // currentJobStep already points to the next step here. A missing response to the session switch
      // (step 1) is not treated as an error; security access and erase of step 3 are skipped then.
      if (currentJobStep == 2) {
        if (currentJobStatus == JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION) {
          currentJobStatus = JobStatus.NO_ERROR;
          currentJobStep += 2;
        }
      }
    } // while ((currentJobStep < FLASHJOB_STEPS) && ...)

    this.logger.debug("Final job status: " + currentJobStatus);

    // Progress 99 marks the end of the step machine, whatever the outcome.
    this.setJobProgress(99);

    if (currentJobStatus == JobStatus.NO_ERROR) {
      currentJobStatus = currentJobStatusPostProgramming;
    }

    // Only a clean run rewrites the job texts and the jobStatus field. After a failure the texts
    // from prepareJob() remain and finalizeJob() derives the final status from them.
    if (currentJobStatus == JobStatus.NO_ERROR) {
      this.jobCompletionStatus = "Job completed successfully";
      this.jobMessage = "Update programming finished successfully";
      this.jobResult = "Programming successful finished";
      this.jobStatus = JobStatus.NO_ERROR;
    }

    return (this.jobCompletionStatus);
  }

  // 3.finalizeJob

  /**
   * For java exception handling.
   *
   * @see com.evrirel.mcd.joblibrary2.jobs.AbstractJob#finalizeJob()
   */
  @Override
  protected void finalizeJobGuarded() {
    // Exceptions during finalization only change jobStatus; nothing propagates back to execute().
    try {
      this.finalizeJob();
    }
    catch (final Exception e) {
      this.logger.debug("Caught Exception in finalizeJob() method.");
      this.logger.logThrowable(e);
      this.jobStatus = JobStatus.EXCEPTION_CAUGHT;
    }
    catch (final Throwable t) {
      this.logger.debug("Caught Throwable in finalizeJob() method.");
      this.logger.logThrowable(t);
      this.jobStatus = JobStatus.EXCEPTION_CAUGHT;
    }
  }

  @Override
  protected void finalizeJob() {
    // jobMessage is compared with the success text written by executeJobLogic(). A match forces
    // NO_ERROR; otherwise a jobStatus that is still NO_ERROR becomes ERROR, because a failing step
    // leaves its status in a local variable of executeJobLogic(). For example, a CHECKSUM_ERROR
    // from step 16 arrives here as jobStatus NO_ERROR and is reported as ERROR.
    this.logger.trace("Entering finalizeJob(...).");

    // Set the job status before calling the super class' finalizeJob() method
    if (this.jobMessage.equalsIgnoreCase("Update programming finished successfully")) {
      this.jobStatus = JobStatus.NO_ERROR;
    }
    else if (this.jobStatus == JobStatus.NO_ERROR) {
      // Programming did not finish successfully, so report a job error.
      this.jobStatus = JobStatus.ERROR;
    }

    // super.finalizeJob() is called after the status is settled, so it sees the final value.
    super.finalizeJob();

    this.finalizeLogging();
  }

  @Override
  protected void finalizeLogging() {
    // Logs the page counters of the run, then closes the logger with the total runtime.
    this.logger.debug("Number of flash pages   : " + this.bdmNumberOfFlashPages);
    this.logger.debug("Number of repeated pages: " + this.bdmNumberOfRepeatedPages);

    this.logger.finalize(this.getCurrentJobRuntimeAsString());
  }

  // Input parameters

  /**
   * Method to read input parameters
   * Recursive implementation!
   *
   * @param pRequestParameters Input parameters
   * @param pShortNameOfWrappingParameter Wrapping parameter short name
   *
   * @return The job status.
   */
  @Override
  protected JobStatus readInputParameters(final MCDRequestParameters pRequestParameters,
      final String pShortNameOfWrappingParameter) {
    // Walks the parameter list once. Structured parameters recurse with their own short name as
    // pShortNameOfWrappingParameter. The completeness checks and defaults at the end run only at
    // the top level, where the wrapper name is null. Some read failures abort with
    // EXCEPTION_CAUGHT while others only warn and continue; each branch decides this on its own.
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    long numberOfInputParameters = 0;
    MCDRequestParameter inputParameter = null;
    MCDRequestParameters nestedParameters = null;
    String inputParameterName = null;
    int logLevelAsInteger = -1;
    Logger.LogLevel logLevel = Logger.LogLevel.OFF;

    this.logger.trace("Entering readInputParameters(...).");

    try {
      numberOfInputParameters = pRequestParameters.getCount();
    }
    catch (final MCDException mcde) {
      if (pShortNameOfWrappingParameter == null) {
        this.logger.fatal("Error determining number of job input parameters.");
      }
      else {
        this.logger.fatal("Error determining number of parameters for structured INPUT-PARAM \""
            + pShortNameOfWrappingParameter + "\".");
      }
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }

    if (pShortNameOfWrappingParameter == null) {
      this.logger.info("Number of INPUT-PARAMETERS to read: " + numberOfInputParameters);
    }
    else {
      this.logger.info("Number of PARAMS to read for INPUT-PARAM \"" + pShortNameOfWrappingParameter + "\": "
          + numberOfInputParameters);
    }

    for (long i = 0; i < numberOfInputParameters; i++) {
      try {
        inputParameter = pRequestParameters.getItemByIndex(i);
      }
      catch (final MCDException mcde) {
        this.logger.fatal("Error getting job input parameter with index " + i + ".");
        this.logger.logThrowable(mcde);

        return (JobStatus.EXCEPTION_CAUGHT);
      }

      try {
        inputParameterName = inputParameter.getShortName();
      }
      catch (final MCDException mcde) {
        this.logger.fatal("Error getting SHORT-NAME of job input parameter with index " + i + ".");
        this.logger.logThrowable(mcde);

        return (JobStatus.EXCEPTION_CAUGHT);
      }

      // Evaluate possible input parameters
      if (inputParameterName.equals("IPA_LogLevel")) {
        //<============================================================================>
        //<= Input parameter "IPA_LogLevel"                                            =>
        //<============================================================================>
        try {
          logLevelAsInteger = this.getParameterValueUint32AsInteger(inputParameter);
          // Bit 0x80 disables functional addressing, bit 0x40 keeps normal communication from
          // being re-enabled, and only bits 0 to 2 select the level. For example, 0xC3 sets both
          // flags and passes 3 to Logger.LogLevel.valueOf().
          if ((logLevelAsInteger & 0x80) > 0) {
            this.isFunctionalAddressingDisabled = true;
          }
          if ((logLevelAsInteger & 0x40) > 0) {
            this.isNormalCommunicationReEnabled = false;
          }
          logLevelAsInteger &= 7; // Keep only lowest 3 bits for log level value.
          logLevel = Logger.LogLevel.valueOf(logLevelAsInteger);
          if (logLevel.compareTo(Logger.LogLevel.DEBUG) >= 0) {
            this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + logLevel);
          }
        }
        catch (final Exception e) {
          logLevel = DefaultValue.Common.LOG_LEVEL;
          this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
              + "\" - defaulting to " + logLevel + ".");
          this.logger.logThrowable(e);
        }

        // Is logger already configured by properties file?
        if (this.logger.isConfiguredByPropertiesFile()) {
          // Yes, logger has been configured by properties file.
          this.logger.debug("Ignoring " + inputParameterName
              + " since logger has already been configured by properties file.");
        }
        else {
          // No, "IPA_LogLevel" may override current log level.
          if (logLevel.compareTo(Logger.LogLevel.OFF) > 0) {
            // A level above OFF re-initialises the logger with the ECU name. The chosen value is
            // then logged at fatal level, so it shows up at any enabled level.
            this.logger.init(this.dbEcuName, logLevel);
            this.logger.fatal("INPUT-PARAM \"" + inputParameterName + "\" has value: " + logLevel);
          }
        }
      }
      else if (inputParameterName.equals("IPA_AddreAndLengtFormaIdent")) {
        //<============================================================================>
        //<= Structured input parameter "IPA_AddreAndLengtFormaIdent"                  =>
        //<============================================================================>
        try {
          // A structured parameter: its members are read by the recursive call, where the format
          // identifier branches also accept names that end in their parameter name.
          nestedParameters = inputParameter.getParameters();
        }
        catch (final MCDException mcde) {
          this.logger.fatal("Error getting nested parameters of job input parameter \""
              + inputParameterName + "\".");
          this.logger.logThrowable(mcde);

          return (JobStatus.EXCEPTION_CAUGHT);
        }

        // Recursively call method for reading nested job parameters
        jobStatus = this.readInputParameters(nestedParameters, inputParameterName);
        // The nested result is kept in the jobStatus field, not in currentJobStatus. A failure
        // inside the structure is returned at once and leaves the rest of this level unread.
        if (jobStatus != JobStatus.NO_ERROR) {
          this.logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");

          return (jobStatus);
        }
      }
      else if (inputParameterName.equals("Param_AddreAndLengtFormaIdent")) {
        //<============================================================================>
        //<= Structured input parameter "Param_AddreAndLengtFormaIdent"                =>
        //<============================================================================>
        try {
          nestedParameters = inputParameter.getParameters();
        }
        catch (final MCDException mcde) {
          this.logger.fatal("Error getting nested parameters of job input parameter \""
              + inputParameterName + "\".");
          this.logger.logThrowable(mcde);

          return (JobStatus.EXCEPTION_CAUGHT);
        }

        // Recursively call method for reading nested job parameters
        jobStatus = this.readInputParameters(nestedParameters, inputParameterName);
        if (jobStatus != JobStatus.NO_ERROR) {
          this.logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");

          return (jobStatus);
        }
      }
      else if ((inputParameterName.equals("Param_RoutiContrEraseMemorLengtFormaIdent"))
          || (inputParameterName.endsWith("Param_RoutiContrEraseMemorLengtFormaIdent"))
          || (inputParameterName.equals("IPA_RoutiContrEraseMemorLengtFormaIdent"))) {
        //<=========================================================================================>
        //<= Input parameter "Param_RoutiContrEraseMemorLengtFormaIdent"                            =>
        //<= for service routineControl (eraseMemory)                                              =>
        //<=========================================================================================>
        try {
          // Format identifiers accept the plain name, any name ending in it, and the IPA_ form. A
          // value that cannot be read is logged with a fallback, but the read still aborts with
          // EXCEPTION_CAUGHT.
          this.LFID_EM = this.getParameterValueUint32AsByte(inputParameter);
          if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.LFID_EM);
          }
        }
        catch (final Exception e) {
          this.LFID_EM = 0;

          this.logger.fatal("Error getting value of job input parameter \"" + inputParameterName
              + "\" - defaulting to " + this.LFID_EM + ".");
          this.logger.logThrowable(e);

          return (JobStatus.EXCEPTION_CAUGHT);
        }
      }
      else if ((inputParameterName.equals("Param_RoutiContrEraseMemorAddreFormaIdent"))
          || (inputParameterName.endsWith("Param_RoutiContrEraseMemorAddreFormaIdent"))
          || (inputParameterName.equals("IPA_RoutiContrEraseMemorAddreFormaIdent"))) {
        //<======================================================================================>
        //<= Input parameter "Param_RoutiContrEraseMemorAddreFormaIdent"                         =>
        //<= for service routineControl (eraseMemory)                                           =>
        //<======================================================================================>
        try {
          // Same rule as the erase length identifier; the logged fallback here is 1.
          this.AFID_EM = this.getParameterValueUint32AsByte(inputParameter);
          if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.AFID_EM);
          }
        }
        catch (final Exception e) {
          this.AFID_EM = 1;

          this.logger.fatal("Error getting value of job input parameter \"" + inputParameterName
              + "\" - defaulting to " + this.AFID_EM + ".");
          this.logger.logThrowable(e);

          return (JobStatus.EXCEPTION_CAUGHT);
        }
      }
      else if ((inputParameterName.equals("Param_RequeDownlLengtFormaIdent"))
          || (inputParameterName.endsWith("Param_RequeDownlLengtFormaIdent"))
          || (inputParameterName.equals("IPA_RequeDownlLengtFormaIdent"))) {
        //<==========================================================================>
        //<= Input parameter "Param_RequeDownlLengtFormaIdent"                        =>
        //<= for service requestDownload.                                            =>
        //<==========================================================================>
        try {
          // The requestDownload identifiers follow the same read-or-abort rule, with the logged
          // fallbacks 4 and 1.
          this.LFID_RD = this.getParameterValueUint32AsByte(inputParameter);
          if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.LFID_RD);
          }
        }
        catch (final Exception e) {
          this.LFID_RD = 4;

          this.logger.fatal("Error getting value of job input parameter \"" + inputParameterName
              + "\" - defaulting to " + this.LFID_RD + ".");
          this.logger.logThrowable(e);

          return (JobStatus.EXCEPTION_CAUGHT);
        }
      }
      else if ((inputParameterName.equals("Param_RequeDownlAddreFormaIdent"))
          || (inputParameterName.endsWith("Param_RequeDownlAddreFormaIdent"))
          || (inputParameterName.equals("IPA_RequeDownlAddreFormaIdent"))) {
        //<======================================================================================>
        //<= Input parameter "Param_RequeDownlAddreFormaIdent"                                   =>
        //<= for service requestDownload.                                                       =>
        //<======================================================================================>
        try {
          this.AFID_RD = this.getParameterValueUint32AsByte(inputParameter);
          if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.AFID_RD);
          }
        }
        catch (final Exception e) {
          this.AFID_RD = 1;

          this.logger.fatal("Error getting value of job input parameter \"" + inputParameterName
              + "\" - defaulting to " + this.AFID_RD + ".");
          this.logger.logThrowable(e);

          return (JobStatus.EXCEPTION_CAUGHT);
        }
      }
      else if ((inputParameterName.equals("Param_RoutiContrCheckMemorLengtFormaIdent"))
          || (inputParameterName.endsWith("Param_RoutiContrCheckMemorLengtFormaIdent"))
          || (inputParameterName.equals("IPA_RoutiContrCheckMemorLengtFormaIdent"))) {
        //<=========================================================================================>
        //<= Input parameter "Param_RoutiContrCheckMemorLengtFormaIdent"                            =>
        //<= for service routineControl (checkMemory).                                             =>
        //<=========================================================================================>
        try {
          // The checkMemory identifiers follow the same read-or-abort rule, with the logged
          // fallbacks 0 and 1.
          this.LFID_CM = this.getParameterValueUint32AsByte(inputParameter);
          if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.LFID_CM);
          }
        }
        catch (final Exception e) {
          this.LFID_CM = 0;

          this.logger.fatal("Error getting value of job input parameter \"" + inputParameterName
              + "\" - defaulting to " + this.LFID_CM + ".");
          this.logger.logThrowable(e);

          return (JobStatus.EXCEPTION_CAUGHT);
        }
      }
      else if ((inputParameterName.equals("Param_RoutiContrCheckMemorAddreFormaIdent"))
          || (inputParameterName.endsWith("Param_RoutiContrCheckMemorAddreFormaIdent"))
          || (inputParameterName.equals("IPA_RoutiContrCheckMemorAddreFormaIdent"))) {
        //<======================================================================================>
        //<= Input parameter "Param_RoutiContrCheckMemorAddreFormaIdent"                         =>
        //<= for service routineControl (checkMemory)                                           =>
        //<======================================================================================>
        try {
          this.AFID_CM = this.getParameterValueUint32AsByte(inputParameter);
          if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.AFID_CM);
          }
        }
        catch (final Exception e) {
          this.AFID_CM = 1;

          this.logger.fatal("Error getting value of job input parameter \"" + inputParameterName
              + "\" - defaulting to " + this.AFID_CM + ".");
          this.logger.logThrowable(e);

          return (JobStatus.EXCEPTION_CAUGHT);
        }
      }
      else if (inputParameterName.equals("IPA_PFLEnabl")) {
        //<============================================================================>
        //<= Job specific input parameter "IPA_PFLEnabl".                              =>
        //<============================================================================>
        try {
          // Boolean.valueOf() yields true only for the text true in any letter case; any other
          // text gives false without an error.
          this.partialFlashProgrammingEnabled = Boolean.valueOf(this.getParameterValueAsString(inputParameter));
          if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + this.partialFlashProgrammingEnabled);
          }
        }
        catch (final Exception e) {
          this.partialFlashProgrammingEnabled = Boolean.valueOf("TRUE");

          this.logger.fatal("Error getting value of job input parameter \"" + inputParameterName
              + "\" - defaulting to " + "TRUE" + ".");
          this.logger.logThrowable(e);

          return (JobStatus.EXCEPTION_CAUGHT);
        }
      }
      else if (inputParameterName.equals("IPA_RepaiShopCodeOrTesteSeriaNumbe")) {
        //<============================================================================>
        //<= Structured input parameter "IPA_RepaiShopCodeOrTesteSeriaNumbe"           =>
        //<============================================================================>
        try {
          nestedParameters = inputParameter.getParameters();
        }
        catch (final MCDException mcde) {
          this.logger.fatal("Error getting nested parameters of job input parameter \""
              + inputParameterName + "\".");
          this.logger.logThrowable(mcde);

          return (JobStatus.EXCEPTION_CAUGHT);
        }

        // Recursively call method for reading nested job parameters
        jobStatus = this.readInputParameters(nestedParameters, inputParameterName);
        if (jobStatus != JobStatus.NO_ERROR) {
          this.logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");

          return (jobStatus);
        }

        // Within the structure, the three repair shop members must be either all set or all
        // absent; a partial set gives ERROR. Flags already set by simple IPA_ parameters read
        // earlier count here as well.
        if ((this.isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet
            && this.isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet
            && this.isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet)
            || (!this.isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet
            && !this.isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet
            && !this.isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet)) {
          // Do nothing when all three values for repair shop code or tester serial number are set or none.
        }
        else {
          this.logger.fatal("RepairShopCodeOrTesterSerialNumber has been set incompletely!");

          return (JobStatus.ERROR);
        }
      }
      else if (inputParameterName.equals("IPA_ProgrDate")) {
        //<============================================================================>
        //<= Structured input parameter "IPA_ProgrDate"                                =>
        //<============================================================================>
        try {
          nestedParameters = inputParameter.getParameters();
        }
        catch (final MCDException mcde) {
          this.logger.fatal("Error getting nested parameters of job input parameter \""
              + inputParameterName + "\".");
          this.logger.logThrowable(mcde);

          return (JobStatus.EXCEPTION_CAUGHT);
        }

        // Recursively call method for reading nested job parameters
        jobStatus = this.readInputParameters(nestedParameters, inputParameterName);
        if (jobStatus != JobStatus.NO_ERROR) {
          this.logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");

          return (jobStatus);
        }

        // The same all-or-none rule applies to year, month and day inside the structure.
        if ((this.isInputParamProgrammingDateYearSet
            && this.isInputParamProgrammingDateMonthSet
            && this.isInputParamProgrammingDateDaySet)
            || (!this.isInputParamProgrammingDateYearSet
            && !this.isInputParamProgrammingDateMonthSet
            && !this.isInputParamProgrammingDateDaySet)) {
          // Do nothing when all three values for year, month and day are set or none.
        }
        else {
          this.logger.fatal("Programming date has been set incompletely!");

          return (JobStatus.ERROR);
        }
      }
      else if (inputParameterName.equals("Param_VWDevicNumbe")) {
        //<==========================================================================>
        //<= Input parameter "Param_VWDevicNumbe"                                    =>
        //<==========================================================================>
        try {
          // Structured members are taken unconditionally, while the simple IPA_ forms further down
          // are read only while the flag is still clear, so the structured value wins in either
          // order. A read failure here only warns and leaves the flag clear.
          this.vwDeviceNumber = this.getParameterValueUint32AsInteger(inputParameter);
          if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.vwDeviceNumber);
          }
          this.isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet = true;
        }
        catch (final Exception e) {
          this.logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
        }
      }
      else if (inputParameterName.equals("Param_ImporNumbe")) {
        //<===========================================================================>
        //<= Input parameter "Param_ImporNumbe"                                       =>
        //<===========================================================================>
        try {
          this.importerNumber = this.getParameterValueUint32AsShort(inputParameter);
          if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.importerNumber);
          }
          this.isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet = true;
        }
        catch (final Exception e) {
          this.logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
        }
      }
      else if (inputParameterName.equals("Param_WorksNumbe")) {
        //<============================================================================>
        //<= Input parameter "Param_WorksNumbe"                                        =>
        //<============================================================================>
        try {
          this.workshopNumber = this.getParameterValueUint32AsInteger(inputParameter);
          if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.workshopNumber);
          }
          this.isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet = true;
        }
        catch (final Exception e) {
          this.logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
        }
      }
      else if (inputParameterName.equals("Param_RepaiShopCodeOrTesteSeriaNumbe")) {
        //<======================================================================================>
        //<= Input parameter "Param_RepaiShopCodeOrTesteSeriaNumbe"                              =>
        //<======================================================================================>
        // Nothing to do for this parameter
      }
      else if (inputParameterName.equals("Param_Year")) {
        //<============================================================================>
        //<= Input parameter "Param_Year"                                              =>
        //<============================================================================>
        try {
          // Date members only warn when reading fails. An incomplete date is replaced by today's
          // date at the end of the top-level call.
          this.year = this.getParameterValueUint32AsByte(inputParameter);
          if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.year);
          }
          this.isInputParamProgrammingDateYearSet = true;
        }
        catch (final Exception e) {
          this.logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
        }
      }
      else if (inputParameterName.equals("Param_Month")) {
        //<============================================================================>
        //<= Input parameter "Param_Month"                                             =>
        //<============================================================================>
        try {
          this.month = this.getParameterValueUint32AsByte(inputParameter);
          if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.month);
          }
          this.isInputParamProgrammingDateMonthSet = true;
        }
        catch (final Exception e) {
          this.logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
        }
      }
      else if (inputParameterName.equals("Param_Day")) {
        //<============================================================================>
        //<= Input parameter "Param_Day"                                               =>
        //<============================================================================>
        try {
          this.day = this.getParameterValueUint32AsByte(inputParameter);
          if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.day);
          }
          this.isInputParamProgrammingDateDaySet = true;
        }
        catch (final Exception e) {
          this.logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
        }
      }
      else if (inputParameterName.equals("IPA_MaximBuffeSizeTransLayer")) {
        //<============================================================================>
        //<= Job specific input parameter "IPA_MaximBuffeSizeTransLayer".              =>
        //<============================================================================>
        try {
          // Falls back to 4095 bytes if reading fails. prepareProtocolParameterSet(), which runs
          // later, caps the value at 1012 when the interface lacks the PDU-API COMPARAMs.
          this.maximumBlockSizeTransportLayer = this.getParameterValueUint32(inputParameter);
          if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + this.maximumBlockSizeTransportLayer);
          }
        }
        catch (final Exception e) {
          this.maximumBlockSizeTransportLayer = 4095L;

          this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
              + "\" - defaulting to " + this.maximumBlockSizeTransportLayer + " bytes.");
          this.logger.logThrowable(e);
        }
      }
      else if (inputParameterName.equals("IPA_MaximNumbeOfTransDataRepet")) {
        //<============================================================================>
        //<= Job specific input parameter "IPA_MaximNumbeOfTransDataRepet".            =>
        //<============================================================================>
        try {
          // This limit is used twice in executeJobLogic(): for failed page checks per round in
          // step 16 and for full reprogramming rounds in step 17. It falls back to 50 if reading
          // fails.
          this.maximumNumberOfTransferDataRepetitions = this.getParameterValueUint32AsInteger(inputParameter);
          if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + this.maximumNumberOfTransferDataRepetitions);
          }
        }
        catch (final Exception e) {
          this.maximumNumberOfTransferDataRepetitions = 50;

          this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
              + "\" - defaulting to " + this.maximumNumberOfTransferDataRepetitions + ".");
          this.logger.logThrowable(e);
        }
      }
      else if (inputParameterName.equals("IPA_STminHandl")) {
        //<============================================================================>
        //<= Structured input parameter "IPA_STminHandl"                               =>
        //<============================================================================>
        try {
          nestedParameters = inputParameter.getParameters();
        }
        catch (final MCDException mcde) {
          this.logger.fatal("Error getting nested parameters of job input parameter \""
              + inputParameterName + "\".");
          this.logger.logThrowable(mcde);

          return (JobStatus.EXCEPTION_CAUGHT);
        }

        // Recursively call method for reading nested job parameters
        jobStatus = this.readInputParameters(nestedParameters, inputParameterName);
        if (jobStatus != JobStatus.NO_ERROR) {
          this.logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");

          return (jobStatus);
        }
      }
      else if (inputParameterName.equals("Param_STminHandl")) {
        //<============================================================================>
        //<= Structured input parameter "Param_STminHandl"                             =>
        //<============================================================================>
        try {
          nestedParameters = inputParameter.getParameters();
        }
        catch (final MCDException mcde) {
          this.logger.fatal("Error getting nested parameters of job input parameter \""
              + inputParameterName + "\".");
          this.logger.logThrowable(mcde);

          return (JobStatus.EXCEPTION_CAUGHT);
        }

        // Recursively call method for reading nested job parameters
        jobStatus = this.readInputParameters(nestedParameters, inputParameterName);
        if (jobStatus != JobStatus.NO_ERROR) {
          this.logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");

          return (jobStatus);
        }
      }
      else if ((inputParameterName.equals("Param_ForceSTminLowerLimitAtJobStart"))
          || (inputParameterName.endsWith("Param_ForceSTminLowerLimitAtJobStart"))
          || (inputParameterName.equals("IPA_ForceSTminLowerLimitAtJobStart"))) {
        //<============================================================================>
        //<= Input parameter "Param_ForceSTminLowerLimitAtJobStart"                    =>
        //<============================================================================>
        try {
          this.forceSTminLowerLimitAtJobStart =
              Boolean.valueOf(this.getParameterValueAsString(inputParameter));
          if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + this.forceSTminLowerLimitAtJobStart);
          }
        }
        catch (final Exception e) {
          this.forceSTminLowerLimitAtJobStart = Boolean.valueOf("FALSE");

          this.logger.fatal("Error getting value of job input parameter \"" + inputParameterName
              + "\" - defaulting to " + this.forceSTminLowerLimitAtJobStart + ".");
          this.logger.logThrowable(e);

          return (JobStatus.EXCEPTION_CAUGHT);
        }
      }
      else if ((inputParameterName.equals("Param_STminLowerLimit"))
          || (inputParameterName.endsWith("Param_STminLowerLimit"))
          || (inputParameterName.equals("IPA_STminLowerLimit"))) {
        //<============================================================================>
        //<= Input parameter "Param_STminLowerLimit"                                   =>
        //<============================================================================>
        try {
          this.sTminLowerLimit = this.getParameterValueUint32AsInteger(inputParameter);
          if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.sTminLowerLimit);
          }
        }
        catch (final Exception e) {
          // Unlike the upper limit, a lower limit that cannot be read falls back to 0 and reading
          // continues.
          this.sTminLowerLimit = 0L;

          this.logger.fatal("Error getting value of job input parameter \"" + inputParameterName
              + "\" - defaulting to " + this.sTminLowerLimit + ".");
          this.logger.logThrowable(e);
        }
      }
      else if ((inputParameterName.equals("Param_STminUpperLimit"))
          || (inputParameterName.endsWith("Param_STminUpperLimit"))
          || (inputParameterName.equals("IPA_STminUpperLimit"))) {
        //<============================================================================>
        //<= Input parameter "Param_STminUpperLimit"                                   =>
        //<============================================================================>
        try {
          this.sTminUpperLimit = this.getParameterValueUint32AsInteger(inputParameter);
          if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.sTminUpperLimit);
          }
        }
        catch (final Exception e) {
          // An upper limit that cannot be read falls back to 2000, but reading still aborts.
          this.sTminUpperLimit = 2000L;

          this.logger.fatal("Error getting value of job input parameter \"" + inputParameterName
              + "\" - defaulting to " + this.sTminUpperLimit + ".");
          this.logger.logThrowable(e);

          return (JobStatus.EXCEPTION_CAUGHT);
        }
      }
      else if (inputParameterName.equals("IPA_EraseTime")) {
        //<====================================================================================>
        //<= Job specific input parameter "IPA_EraseTime"                                      =>
        //<====================================================================================>
        try {
          // Erase delay in ms. It is used directly for a single-page erase and, multiplied by the
          // page count and divided by 3, for the full erase in step 11. It falls back to 80 if
          // reading fails; if the parameter is absent, the -1 sentinel is replaced by 80 at the
          // top level.
          this.bdmEraseDelay = this.getParameterValueUint32AsShort(inputParameter);
          if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.bdmEraseDelay);
          }
        }
        catch (final Exception e) {
          this.bdmEraseDelay = 80;

          this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
              + "\" - defaulting to " + this.bdmEraseDelay + ".");
          this.logger.logThrowable(e);
        }
      }
      else if (inputParameterName.equals("IPA_RequeTime")) {
        //<====================================================================================>
        //<= Job specific input parameter "IPA_RequeTime"                                      =>
        //<====================================================================================>
        try {
          // Request time in ms. It falls back to 13 if reading fails; if absent, the -1 sentinel
          // is replaced by 13 at the top level.
          this.bdmRequestSeparationTime = this.getParameterValueUint32AsShort(inputParameter);
          if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + this.bdmRequestSeparationTime);
          }
        }
        catch (final Exception e) {
          this.bdmRequestSeparationTime = 13;

          this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
              + "\" - defaulting to " + this.bdmRequestSeparationTime + ".");
          this.logger.logThrowable(e);
        }
      }
      else if (inputParameterName.equals("IPA_VWDevicNumbe")) {
        //<============================================================================>
        //<= Job specific simple input parameter "IPA_VWDevicNumbe".                   =>
        //<============================================================================>
        if (!this.isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet) {
          // Read only if no structured member has already set the device number. Unlike the
          // structured form, a read failure here aborts with EXCEPTION_CAUGHT.
          try {
            this.vwDeviceNumber = this.getParameterValueUint32AsInteger(inputParameter);
            if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
              this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.vwDeviceNumber);
            }
            this.isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet = true;
          }
          catch (final Exception e) {
            this.logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");

            return (JobStatus.EXCEPTION_CAUGHT);
          }
        }
      }
      else if (inputParameterName.equals("IPA_ImporNumbe")) {
        //<============================================================================>
        //<= Job specific simple input parameter "IPA_ImporNumbe".                     =>
        //<============================================================================>
        if (!this.isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet) {
          try {
            this.importerNumber = this.getParameterValueUint32AsShort(inputParameter);
            if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
              this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.importerNumber);
            }
            this.isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet = true;
          }
          catch (final Exception e) {
            this.logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");

            return (JobStatus.EXCEPTION_CAUGHT);
          }
        }
      }
      else if (inputParameterName.equals("IPA_WorksNumbe")) {
        //<============================================================================>
        //<= Job specific simple input parameter "IPA_WorksNumbe".                     =>
        //<============================================================================>
        if (!this.isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet) {
          try {
            this.workshopNumber = this.getParameterValueUint32AsInteger(inputParameter);
            if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
              this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.workshopNumber);
            }
            this.isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet = true;
          }
          catch (final Exception e) {
            this.logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");

            return (JobStatus.EXCEPTION_CAUGHT);
          }
        }
      }
      else if (inputParameterName.equals("IPA_Year")) {
        //<============================================================================>
        //<= Job specific simple input parameter "IPA_Year".                           =>
        //<============================================================================>
        if (!this.isInputParamProgrammingDateYearSet) {
          // As with the structured members, a simple date member only warns when reading fails.
          try {
            this.year = this.getParameterValueUint32AsByte(inputParameter);
            if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
              this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.year);
            }
            this.isInputParamProgrammingDateYearSet = true;
          }
          catch (final Exception e) {
            this.logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
          }
        }
      }
      else if (inputParameterName.equals("IPA_Month")) {
        //<============================================================================>
        //<= Job specific simple input parameter "IPA_Month".                          =>
        //<============================================================================>
        if (!this.isInputParamProgrammingDateMonthSet) {
          try {
            this.month = this.getParameterValueUint32AsByte(inputParameter);
            if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
              this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.month);
            }
            this.isInputParamProgrammingDateMonthSet = true;
          }
          catch (final Exception e) {
            this.logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
          }
        }
      }
      else if (inputParameterName.equals("IPA_Day")) {
        //<============================================================================>
        //<= Job specific simple input parameter "IPA_Day".                            =>
        //<============================================================================>
        if (!this.isInputParamProgrammingDateDaySet) {
          try {
            this.day = this.getParameterValueUint32AsByte(inputParameter);
            if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
              this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.day);
            }
            this.isInputParamProgrammingDateDaySet = true;
          }
          catch (final Exception e) {
            this.logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
          }
        }
      }
      else {
        // Unknown names are warned about and skipped, so a misspelled parameter does not stop the
        // job.
        this.logger.warn("Ignoring unknown input parameter with name \"" + inputParameterName + "\"!");
      }
    }

    // At the top level only, the repair shop data must be complete from the structured or the
    // simple parameters, otherwise ERROR. For example, giving only IPA_VWDevicNumbe and
    // IPA_ImporNumbe gives ERROR.
    if (pShortNameOfWrappingParameter == null) {
      if (!this.isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet
          || !this.isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet
          || !this.isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet) {
        // This error message applies to two job input parameter groups, which can be set by using
        // simple job parameters or by using the respective structured job input parameter.
        this.logger.fatal("RepairShopCodeOrTesterSerialNumber has been set incompletely!");

        return (JobStatus.ERROR);
      }

      if (!this.isInputParamProgrammingDateYearSet
          || !this.isInputParamProgrammingDateMonthSet
          || !this.isInputParamProgrammingDateDaySet) {
        // This warning applies to two job input parameter groups, which can be set by using
        // simple job parameters or by using the respective structured job input parameter.
        this.logger.warn("Programming date has been set incompletely!");
        // Default to current date.
        this.year = (byte) (DateTime.calendar.get(Calendar.YEAR) - 2000);
        // The year is stored as two digits, so 2031 becomes 31. Calendar months count from 0,
        // hence the +1. All three values are replaced even if one or two were given.
        this.month = (byte) (DateTime.calendar.get(Calendar.MONTH) + 1);
        this.day = (byte) DateTime.calendar.get(Calendar.DAY_OF_MONTH);
        this.logger.warn("- Defaulting to current year : " + this.year);
        this.logger.warn("- Defaulting to current month: " + this.month);
        this.logger.warn("- Defaulting to current day  : " + this.day);
      }

      if (this.bdmEraseDelay == -1) {
        // Not read as an input parameter, so use the default erase time.
        this.bdmEraseDelay = 80;
      }
      if (this.bdmRequestSeparationTime == -1) {
        // Not read as an input parameter, so use the default request time.
        this.bdmRequestSeparationTime = 13;
      }
    }

    this.logger.trace("Leaving readInputParameters(...).");

    return (currentJobStatus);
  }

  // Other methods

  /**
   * Create and prepare ProtocolParameterSet object.
   *
   * @return JobStatus.NO_ERROR if execution was successful.
   */
  @Override
  protected JobStatus prepareProtocolParameterSet() {
    MCDRequest protocolParameterSetRequest = null;
    MCDRequestParameter comParam = null;
    MCDValue paramValue = null;
    String modifyTiming = null;

    this.logger.trace("Entering prepareProtocolParameterSet(...).");

    // Creates the COMPARAM set through the object manager by type 1193 and fills it from the
    // interface. Every later setProtocolParameterValue() call in this job writes into this one
    // object.
    try {
      this.protocolParameterSet =
          (MCDProtocolParameterSet) this.mcdObjectManager.createManagedDiagComPrimitiveByType(1193);
    }
    catch (final MCDException mcde) {
      this.logger.debug("Error creating ProtocolParameterSet!");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }

    try {
      this.protocolParameterSet.fetchValuesFromInterface();
    }
    catch (final MCDException mcde) {
      this.logger.debug("Error fetching COMPARAM values from interface!");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }

    try {
      protocolParameterSetRequest = this.protocolParameterSet.getRequest();
    }
    catch (final MCDException mcde) {
      this.logger.debug("Error getting request of ProtocolParameterSet!");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }

    try {
      this.protocolParameters = protocolParameterSetRequest.getRequestParameters();
    }
    catch (final MCDException mcde) {
      this.logger.debug("Error getting COMPARAMs from ProtocolParameterSet request!");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }

    try {
      // Try to determine if we are using a PDU-API-compliant interface.
      comParam = this.protocolParameters.getItemByName("CP_ModifyTiming");
      // When we reach this location we have a PDU-API interface.
      this.isPduApiUsed = true;
      this.logger.info("Using PDU-API firmware with ISO 22900-2 COMPARAMs.");

      // With CP_ModifyTiming set to Enabled, updateSessionTimings() leaves P2 and P2* to the
      // interface.
      paramValue = comParam.getValue();
      modifyTiming = paramValue.getValueAsString();
      if (modifyTiming.equals("Enabled")) {
        this.isModifyTimingEnabled = true;
      }
      else {
        this.isModifyTimingEnabled = false;
      }
    }
    catch (final MCDException mcde) {
      // When we reach this location we have an interface with proprietary COMPARAMs.
      this.isPduApiUsed = false;
      this.logger.info("Using Softing EIDBSS firmware with proprietary COMPARAMs.");

      // The EIDBSS firmware can handle a maximum block size of 1012 bytes.
      if (this.maximumBlockSizeTransportLayer > 1012L) {
        if (this.logger.getLogLevel().compareTo(Logger.LogLevel.INFO) >= 0) {
          this.logger.info("maximumBlockSizeTransportLayer (" + this.maximumBlockSizeTransportLayer
              + ") exceeds buffer limit of EDIC hardware with EIDBSS firmware ("
              + 1012 + " bytes)!");
          this.logger.info("Limiting maximumBlockSizeTransportLayer to 1012 bytes.");
        }
        this.maximumBlockSizeTransportLayer = 1012L;
      }
    }

    // Save diagnostic address, timings, etc. for session timing changes during job execution.
    this.logger.debug("Saving initial COMPARAM values.");
    try {
      if (this.isPduApiUsed) {
        // The diagnostic address decides the start path in step 0. It is cast to byte; the two
        // accepted values, 71 and 127, fit.
        this.diagnosticAddress = (byte) this.getProtocolParameterUint32(
            this.protocolParameterSet,
            "CP_CanPhysReqExtAddr");
        // PDU-API timing values are in microseconds. The CAN transmission allowance is fixed at
        // 150000 (150 ms), and P3 is logged from the interface and then replaced by the fixed
        // values 155000 and 160000.
        this.savedCanTransmissionTime = 150000L;
        this.savedP3CanClientPhys = this.getProtocolParameterUint32(
            this.protocolParameterSet,
            "CP_P3Min");
        this.logger.debug("P3Min: " + this.savedP3CanClientPhys);
        this.savedP3CanClientPhys = 155000L;
        this.savedP3CanClientFunc = 160000L;
        this.savedNumberOfErrorRepetitions = this.getProtocolParameterUint32(
            this.protocolParameterSet,
            "CP_RepeatReqCountApp");
        // savedStandTiminP2Serve is the CP_P2Max that setResponseExpected(true, ...) restores, and
        // also the request delay passed in steps 3, 16, 17 and 19. savedNumberOfErrorRepetitions
        // is restored after security access in step 2.
        this.savedStandTiminP2Serve =
            this.getProtocolParameterUint32(this.protocolParameterSet, "CP_P2Max");
        this.savedExtenTiminP2Serve =
            this.getProtocolParameterUint32(this.protocolParameterSet, "CP_P2Star");
      }
      else {
        // The proprietary COMPARAMs hold millisecond values, and RequestTime is saved only on this
        // path.
        this.diagnosticAddress = (byte) this.getProtocolParameterUint32(
            this.protocolParameterSet,
            "DiagnosticAddress");
        this.savedCanTransmissionTime = this.getProtocolParameterUint32(
            this.protocolParameterSet,
            "ComPar_CANTransTime");
        this.savedNumberOfErrorRepetitions = this.getProtocolParameterUint32(
            this.protocolParameterSet,
            "NumberOfErrorRepetitions");
        this.savedStandTiminP2Serve = this.getProtocolParameterUint32(
            this.protocolParameterSet,
            "ResponseTimeout");
        this.savedExtenTiminP2Serve = this.getProtocolParameterUint32(
            this.protocolParameterSet,
            "RC78ResponseTimeout");
        this.savedP3CanClientPhys = this.getProtocolParameterUint32(
            this.protocolParameterSet,
            "ComPar_P3CANClienPhys");
        this.savedP3CanClientFunc = this.getProtocolParameterUint32(
            this.protocolParameterSet,
            "ComPar_P3CANClienFunc");
        this.savedRequestTime = this.getProtocolParameterUint32(
            this.protocolParameterSet,
            "RequestTime");
      }

      this.logger.debug("CP_P2Max        : " + this.savedStandTiminP2Serve);
      this.logger.debug("CP_P2Star       : " + this.savedExtenTiminP2Serve);
    }
    catch (final MCDException mcde) {
      this.logger.debug("Error saving initial COMPARAM values!");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }

    this.logger.trace("Leaving prepareProtocolParameterSet(...).");

    return (JobStatus.NO_ERROR);
  }

  /**
   * Update session timings according to specified standard timing P2 server
   * and extended timing P2* server.
   *
   * @param pProtocolParameterSet The ProtocolParameterSet object.
   * @param pStandTiminP2Serve Standard timing P2 server.
   * @param pExtenTiminP2Serve Extended timing P2* server.
   *
   * @return JobStatus.NO_ERROR if update was successful.
   *
   * @throws MCDException MCD Exception.
   */
  @Override
  protected JobStatus updateSessionTimings(final MCDProtocolParameterSet pProtocolParameterSet,
      final long pStandTiminP2Serve, final long pExtenTiminP2Serve)
      throws MCDException {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    int canTransmissionTime = 0;
    int p2CanServer = 0;
    int p2StarCanServer = 0;

    this.logger.trace("Entering updateSessionTimings(...).");

    // Refreshes the set from the interface first. savedStandTiminP2Serve is not updated here, so a
    // later setResponseExpected(true, ...) on the PDU-API writes back the initial CP_P2Max, not
    // the value from the session response.
    try {
      pProtocolParameterSet.fetchValuesFromInterface();
    }
    catch (final MCDException mcde) {
      this.logger.error("Error fetching protocol parameter values from interface.");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }

    if (this.isPduApiUsed) {
      // Set timings only if the interface does not modify them by itself.
      if (!this.isModifyTimingEnabled) {
        // Converts the ms timings from the session response to µs and adds the 150000 µs
        // allowance. For example, P2 of 50 ms and P2* of 5000 ms give CP_P2Max 200000 µs and
        // CP_P2Star 5150000 µs.
        canTransmissionTime = 150000;
        p2CanServer = (int) this.getProtocolParameterUint32(pProtocolParameterSet, "CP_P2Max");
        p2StarCanServer = (int) this.getProtocolParameterUint32(pProtocolParameterSet, "CP_P2Star");

        this.logger.debug("Setting P2_CAN_Server (CP_P2Max) from " + p2CanServer + " µs to "
            + ((pStandTiminP2Serve * 1000) + canTransmissionTime) + " µs.");
        this.setProtocolParameterValue(pProtocolParameterSet,
            "CP_P2Max",
            ((pStandTiminP2Serve * 1000) + canTransmissionTime));
        this.logger.debug("Setting P2*_CAN_Server (CP_P2Star) from " + p2StarCanServer + " µs to "
            + ((pExtenTiminP2Serve * 1000) + canTransmissionTime) + " µs.");
        this.setProtocolParameterValue(pProtocolParameterSet,
            "CP_P2Star",
            ((pExtenTiminP2Serve * 1000) + canTransmissionTime));
      }

      // The values are read back for logging, whether this method wrote them or the interface
      // manages them itself.
      p2CanServer = (int) this.getProtocolParameterUint32(pProtocolParameterSet, "CP_P2Max");
      p2StarCanServer = (int) this.getProtocolParameterUint32(pProtocolParameterSet, "CP_P2Star");
      this.logger.debug("P2_CAN_Server  (CP_P2Max)  is now set to " + p2CanServer + " µs.");
      this.logger.debug("P2*_CAN_Server (CP_P2Star) is now set to " + p2StarCanServer + " µs.");
    }
    else {
      // The proprietary path stays in ms and adds the interface's own transmission time; for
      // example, P2 of 50 ms plus 10 ms gives a ResponseTimeout of 60 ms.
      canTransmissionTime = (int) this.getProtocolParameterUint32(pProtocolParameterSet, "ComPar_CANTransTime");
      p2CanServer = (int) this.getProtocolParameterUint32(pProtocolParameterSet, "ResponseTimeout");
      p2StarCanServer = (int) this.getProtocolParameterUint32(pProtocolParameterSet, "RC78ResponseTimeout");

      this.logger.debug("Setting P2_CAN_Server (ResponseTimeout) from " + p2CanServer + " ms to "
          + (pStandTiminP2Serve + canTransmissionTime) + " ms.");
      this.setProtocolParameterValue(pProtocolParameterSet,
          "ResponseTimeout",
          (pStandTiminP2Serve + canTransmissionTime));
      this.logger.debug("Setting P2*_CAN_Server (RC78ResponseTimeout) from " + p2StarCanServer
          + " ms to " + (pExtenTiminP2Serve + canTransmissionTime) + " ms.");
      this.setProtocolParameterValue(pProtocolParameterSet,
          "RC78ResponseTimeout",
          (pExtenTiminP2Serve + canTransmissionTime));

      p2CanServer = (int) this.getProtocolParameterUint32(pProtocolParameterSet, "ResponseTimeout");
      p2StarCanServer = (int) this.getProtocolParameterUint32(pProtocolParameterSet, "RC78ResponseTimeout");
      this.logger.debug("P2_CAN_Server  (ResponseTimeout)     is now set to " + p2CanServer + " ms.");
      this.logger.debug("P2*_CAN_Server (RC78ResponseTimeout) is now set to " + p2StarCanServer + " ms.");
    }

    this.logger.trace("Leaving updateSessionTimings(...).");

    return (currentJobStatus);
  }

  /**
   * Executes the given MCDDiagComPrimitive with the given maximum number of
   * repetitions and handles its results.
   *
   * @param pLogicalLink Logical link object.
   * @param pDiagComPrimitive MCDDiagComPrimitive to be executed.
   * @param pMaxNumberOfRepetitions Maximum number of repetitions.
   * @param pRemoveDiagComPrimitive True if MCDDiagComPrimitive shall be removed
   *            automatically.
   *
   * @return New job status.
   */
  @Override
  protected JobStatus executeDiagComPrimitiveSync(final MCDLogicalLink pLogicalLink,
      final MCDDiagComPrimitive pDiagComPrimitive, final int pMaxNumberOfRepetitions,
      final boolean pRemoveDiagComPrimitive) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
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

    // Collects the type, transmission mode, name and request once, plus the request PDU for types
    // 1190 and 1198. It then executes the primitive up to pMaxNumberOfRepetitions times, until a
    // run ends with NO_ERROR. A failure before the loop returns EXCEPTION_CAUGHT without executing
    // and without removing the primitive.
    this.logger.trace("Entering executeDiagComPrimitiveSync(...).");

    // Determine current diagComPrimitive type
    try {
      diagComPrimitiveType = pDiagComPrimitive.getObjectType();
    }
    catch (final MCDException mcde) {
      this.logger.debug("Error determining type of diagComPrimitive.");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }
    this.logger.debug("Type of diagComPrimitive: " + McdEnumDecoder.decodeMcdObjectType(diagComPrimitiveType));

    // Get database object of diagComPrimitive currently being handled
    try {
      dbDiagComPrimitive = pDiagComPrimitive.getDbObject();
    }
    catch (final MCDException mcde) {
      this.logger.debug("Error determining db object of diagComPrimitive.");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }

    // Determine transmission mode (not for type 1190 on Siemens servers)
    if ((DServerVendor.SIEMENS != VendorSpecific.getServerVendor())
        || (diagComPrimitiveType != 1190)) {
      try {
        transmissionMode = dbDiagComPrimitive.getTransmissionMode();
      }
      catch (final MCDException mcde) {
        this.logger.debug("Error determining transmission mode of diagComPrimitive.");
        this.logger.logThrowable(mcde);

        return (JobStatus.EXCEPTION_CAUGHT);
      }
      this.logger.debug("Transmission mode of diagComPrimitive: "
          + McdEnumDecoder.decodeMcdTransmissionMode(transmissionMode));
    }

    // Save SHORT-NAME of diagComPrimitive for logging purpose
    try {
      diagComPrimitiveShortName = dbDiagComPrimitive.getShortName();
    }
    catch (final MCDException mcde) {
      this.logger.debug("Error determining SHORT-NAME of diagComPrimitive.");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }
    this.logger.debug("Name of diagComPrimitive: " + diagComPrimitiveShortName);

    // Get request of diagComPrimitive currently being handled
    try {
      request = pDiagComPrimitive.getRequest();
    }
    catch (final MCDException mcde) {
      this.logger.debug("Error getting request of diagComPrimitive.");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }

    // Get request parameters for all types but 1190
    if (diagComPrimitiveType != 1190) {
      // Type 1190 skips the request parameters. A null request only warns, and the handlers later
      // receive null parameters.
      if (request == null) {
        this.logger.warn("Request is null!");
      }
      else {
        try {
          requestParameters = request.getRequestParameters();
        }
        catch (final MCDException mcde) {
          this.logger.debug("Error getting request parameters from request.");
          this.logger.logThrowable(mcde);

          return (JobStatus.EXCEPTION_CAUGHT);
        }
      }
    }

    // Get request PDU for types 1190 and 1198
    if ((diagComPrimitiveType == 1190)
        || (diagComPrimitiveType == 1198)) {
      try {
        if (request == null) {
          this.logger.warn("Request is null!");
        }
        else {
          requestMessage = request.getPDU();
          requestPdu = requestMessage.getBytefield();

          if (diagComPrimitiveType == 1190) {
            // For type 1190, the vendor-specific helper extracts the raw bytes from the stored
            // value before the first byte is taken as the service id.
            requestPdu = this.vendorSpecific.extractHexRequestPdu(requestPdu);
          }

          if (requestPdu.length > 0) {
            // Save request service id for easy access by user processing call-back methods
            this.currentRequestServiceIdentifier = requestPdu[0];
          }

          if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            // Save request PDU for better error logging
            requestPduAsString = Conversions.byteArray2String(requestPdu);
            // Logging keeps at most 256 characters of the hex string.
            if (requestPduAsString.length() > 256) {
              requestPduAsString = requestPduAsString.substring(0, 256)
                  + " ... (truncated for logging)";
            }
            this.logger.debug("Request PDU of diagComPrimitive: " + requestPduAsString);

            if (this.logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
              // The bus trace right-aligns the hex PDU length inside the bracket by shortening the
              // 8-character prefix. For example, a 128-byte PDU (hex 80) gives " -> [ 80] "
              // followed by the bytes.
              this.logger.busTrace(this.getCurrentJobRuntimeAsString()
                  + " -> [   "
                  .substring(0, 8 - Integer.toHexString(requestPdu.length).length())
                  + Integer.toHexString(requestPdu.length).toUpperCase()
                  + "] "
                  + Conversions.byteArray2String(requestPdu));
            }
          }
        }
      }
      catch (final MCDException mcde) {
        this.logger.debug("Error getting request PDU of diagComPrimitive.");
        this.logger.logThrowable(mcde);

        return (JobStatus.EXCEPTION_CAUGHT);
      }
    }

    // repetitions counts down before each execution: with 3 the primitive runs at most three
    // times, and with 1 it runs exactly once.
    repetitions = pMaxNumberOfRepetitions;

    do {
      currentJobStatus = JobStatus.NO_ERROR;

      // Execute diagComPrimitive and return execution time
      this.logger.debug("Executing diagComPrimitive \"" + diagComPrimitiveShortName + "\".");
      try {
        repetitions--;

        // Execute diagComPrimitive and return execution time including nanoseconds
        startTime = System.nanoTime();
        // The execution time is logged in ms with sub-millisecond precision taken from
        // System.nanoTime().
        result = pDiagComPrimitive.executeSync();
        endTime = System.nanoTime();
        this.logger.debug("Execution time of diagComPrimitive \"" + diagComPrimitiveShortName + "\": "
            + ((endTime - startTime) / 1000000.0) + " ms");
      }
      catch (final MCDException mcde) {
        this.logger.debug("Error executing diagComPrimitive.");
        this.logger.logThrowable(mcde);

        currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
        // An exception while executing, reading the errors or reading the state leaves the whole
        // loop at once, with no further tries.
        break;
      }

      this.logger.debug("Getting errors.");

      try {
        errors = pDiagComPrimitive.getErrors();
      }
      catch (final MCDException mcde) {
        this.logger.debug("Error getting errors of diagComPrimitive.");
        this.logger.logThrowable(mcde);

        currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
        break;
      }

      if (errors == null) {
        // Must not set currentJobStatus to JobStatus.ERROR here.
        this.logger.error("MCDDiagComPrimitive.getErrors() returned null.");
      }
      else {
        this.logger.debug("Handling errors.");
        // The inherited handleErrors() turns the primitive's error list into the status that the
        // state handling below starts from.
        currentJobStatus = this.handleErrors(errors);
      }

      if (currentJobStatus != JobStatus.NO_ERROR) {
      }

      this.logger.debug("Determining state of diagComPrimitive.");

      // Find out if diagComPrimitive could be successfully executed
      try {
        diagComPrimitiveState = pDiagComPrimitive.getState();
      }
      catch (final MCDException mcde) {
        this.logger.debug("Error determining state of diagComPrimitive.");
        this.logger.logThrowable(mcde);

        currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
        break;
      }
      this.logger.debug("State of diagComPrimitive: "
          + McdEnumDecoder.decodeMcdDiagComPrimitiveState(diagComPrimitiveState));

      switch (diagComPrimitiveState) {

        // In this state the result is evaluated only if the error list was clean, and never for
        // types 1201 and 1202. A battery-voltage or communication status sets repetitions to 0, so
        // the loop ends after this pass.
        case 25089:
          // Handle result of diagComPrimitive unless it is of type 1201 or 1202.
          if ((currentJobStatus == JobStatus.NO_ERROR)
              && (diagComPrimitiveType != 1201)
              && (diagComPrimitiveType != 1202)) {
            currentJobStatus = this.handleResult(pDiagComPrimitive, diagComPrimitiveType, diagComPrimitiveShortName,
                request, requestParameters, requestPdu, result);
            this.logger.debug("job status after handleResult(): " + currentJobStatus);

            if ((currentJobStatus == JobStatus.WRONG_UBATT_DETECTED)
                || (currentJobStatus == JobStatus.COMMUNICATION_DISTURBED)
                || (currentJobStatus == JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED)) {
              this.logger.debug("Cancelling repetitions due to detection of wrong battery voltage or disturbed communication.");
              repetitions = 0;
            }
          }

          break;

        case 25090:
          // Cancel diagComPrimitive because of unexpected error
          try {
            // In this state the primitive is cancelled and the run counts as ERROR. A failing
            // cancel gives EXCEPTION_CAUGHT, and its break leaves only the switch, so the loop may
            // still repeat.
            pDiagComPrimitive.cancel();
          }
          catch (final MCDException mcde) {
            this.logger.debug("Error cancelling diagComPrimitive.");
            this.logger.logThrowable(mcde);

            currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
            break;
          }
          currentJobStatus = JobStatus.ERROR;
          break;

        default:
          this.logger.error("*** UNKNOWN MCDDiagComPrimitiveState ***: " + diagComPrimitiveState);
          break;
      }
    }
    while ((repetitions > 0) && (currentJobStatus != JobStatus.NO_ERROR));

    // Removal follows the loop whatever its outcome, and a failed removal replaces the status with
    // EXCEPTION_CAUGHT. Callers pass false to reuse one primitive: step 7 does so for 39 of its 40
    // sends, and step 16 for checkMemory.
    if (pRemoveDiagComPrimitive) {
      // Remove diagComPrimitive from logical link
      try {
        this.mcdObjectManager.removeManagedDiagComPrimitive(pDiagComPrimitive);
      }
      catch (final MCDException mcde) {
        this.logger.debug("Error removing diagComPrimitive from logical link.");
        this.logger.logThrowable(mcde);

        return (JobStatus.EXCEPTION_CAUGHT);
      }
    }

    this.logger.trace("Leaving executeDiagComPrimitiveSync(...).");
    return (currentJobStatus);
  }

  /**
   * A result with an error is classified by its code and vendor code. Each combination is either
   * ignored, mapped to a status, or allowed through to response evaluation. A result without an
   * error goes straight to handleResponses(). The returned status drives the retry loop in
   * executeDiagComPrimitiveSync().
   */
  @Override
  protected JobStatus handleResult(final MCDDiagComPrimitive pDiagComPrimitive,
      final int pDiagComPrimitiveType, final String pDiagComPrimitiveShortName, final MCDRequest pRequest,
      final MCDRequestParameters pRequestParameters, final byte[] pRequestPdu, final MCDResult pResult) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    boolean isPositiveResponseSuppressed = false;
    boolean resultHasError = false;
    boolean handleResponses = true;
    MCDError error = null;
    int resultType = -1;
    MCDResponses responses = null;

    this.logger.trace("Entering handleResult(...).");

    try {
      resultHasError = pResult.hasError();
    }
    catch (final MCDException mcde) {
      this.logger.debug("Error determining if result has an error.");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }

    if ((pDiagComPrimitiveType == 1198)
        || (pDiagComPrimitiveType == 1190)) {
      // Suppression is determined only for types 1198 and 1190; for all other types it stays
      // false.
      isPositiveResponseSuppressed = this.isPositiveResponseSuppressed(pDiagComPrimitiveType, pRequestParameters);
    }

    // From here on handleResponses is false, so responses are evaluated only where a branch sets
    // it back. The branch order matters: the suppressed-response and no-response-expected cases
    // are tested before the disturbance, voltage and connection codes, so an expected timeout is
    // never reported as a fault.
    if (resultHasError) {
      handleResponses = false;
      this.logger.debug("Result has error.");

      try {
        error = pResult.getError();
      }
      catch (final Exception e) {
        this.logger.debug("Error getting error from result.");
        this.logger.logThrowable(e);
        return (JobStatus.EXCEPTION_CAUGHT);
      }

      // For a type 1198 service sent with a suppressed positive response, the listed timeout-like
      // errors are expected and leave NO_ERROR. The accepted code pairs depend on isPduApiUsed and
      // isMcd300Interface.
      if (((pDiagComPrimitiveType == 1198)
          && (this.isPduApiUsed)
          && (!this.isMcd300Interface)
          && (isPositiveResponseSuppressed)
          && (error.getCode() == 53392)
          && (error.getVendorCode() == 259))
          || ((pDiagComPrimitiveType == 1198)
          && (this.isPduApiUsed)
          && (!this.isMcd300Interface)
          && (isPositiveResponseSuppressed)
          && (error.getCode() == 53327)
          && (error.getVendorCode() == 5074))
          || ((pDiagComPrimitiveType == 1198)
          && (this.isPduApiUsed)
          && (!this.isMcd300Interface)
          && (isPositiveResponseSuppressed)
          && (error.getCode() == 53315)
          && (error.getVendorCode() == 20480))
          || ((pDiagComPrimitiveType == 1198)
          && (!this.isPduApiUsed)
          && (!this.isMcd300Interface)
          && (isPositiveResponseSuppressed)
          && (error.getCode() == 53327)
          && (error.getVendorCode() == 19))) {
        // Ignore P2 timeout since the positive response was suppressed.
        this.logger.debug("Ignoring P2 timeout since positive response has been suppressed.");
      }
      else if (((pDiagComPrimitiveType == 1198)
          && (this.isPduApiUsed)
          && (this.isMcd300Interface)
          && (isPositiveResponseSuppressed)
          && (error.getCode() == 53327)
          && (error.getVendorCode() == 5074))
          || ((pDiagComPrimitiveType == 1198)
          && (this.isPduApiUsed)
          && (this.isMcd300Interface)
          && (isPositiveResponseSuppressed)
          && (error.getCode() == 53315)
          && (error.getVendorCode() == 1313))) {
        // Ignore error since the positive response was suppressed.
        this.logger.debug("Ignoring error (probably caused by unexpected positive response)"
            + " since positive response has been suppressed.");
      }
      else if ((!this.responseExpected)
          && (((!this.isPduApiUsed)
          && (error.getCode() == 53327)
          && (error.getVendorCode() == 19))
          || ((this.isPduApiUsed)
          && (error.getCode() == 53392)
          && (error.getVendorCode() == 259)))) {
        // Ignore P2 timeout since no response was expected.
        this.logger.debug("Ignoring P2 timeout since no response has been expected.");
      }
      else if ((error.getCode() == 53327)
          && (error.getVendorCode() == 257)) {
        // Disturbance and wrong-voltage statuses set here make executeDiagComPrimitiveSync() stop
        // repeating.
        this.logger.warn("CAN communication disturbed - probably error frames on bus!");
        this.logger.logMcdError(error);
        currentJobStatus = JobStatus.COMMUNICATION_DISTURBED;
      }
      else if ((error.getCode() == 53327)
          && (error.getVendorCode() == 20)) {
        this.logger.warn("CAN communication disturbed - probably error frames on bus!");
        this.logger.logMcdError(error);
        currentJobStatus = JobStatus.COMMUNICATION_DISTURBED;
      }
      else if ((error.getCode() == 53327)
          && ((error.getVendorCode() == 0x11)
          || (error.getVendorCode() == 0x19)
          || (error.getVendorCode() == 0x1A)
          || (error.getVendorCode() == 0x2A)
          || (error.getVendorCode() == 0x2F))) {
        this.logger.warn("Wrong battery voltage detected - probably due to an interruption of clamp 30 or 15!");
        this.logger.logMcdError(error);

        currentJobStatus = JobStatus.WRONG_UBATT_DETECTED;
      }
      else if ((error.getCode() == 53327)
          && (error.getVendorCode() == 0x1B)) {
        this.logger.warn("EDIC interface deadlock error detected - aborting execution!");
        this.logger.logMcdError(error);

        currentJobStatus = JobStatus.ERROR;
      }
      else if (((error.getCode() == 53327)
          && (error.getVendorCode() == 0x10))
          || ((error.getCode() == 53315)
          && (error.getVendorCode() == 0x0010))) {
        this.logger.warn("Command refused by EDIC interface - aborting execution!");
        this.logger.logMcdError(error);

        currentJobStatus = JobStatus.ERROR;
      }
      else if ((error.getCode() == 59921)
          || (error.getCode() == 59925)
          || (error.getCode() == 59920)
          || (error.getCode() == 53385)
          || (error.getCode() == 53272)
          || (error.getCode() == 53273)
          || (error.getCode() == 53274)
          || (error.getCode() == 53426)
          || (error.getCode() == 58644)
          || ((error.getCode() == 53327)
          && ((this.isPduApiUsed) && (error.getVendorCode() == 0x106)))
          || ((error.getCode() == 53327)
          && ((!this.isPduApiUsed) && (error.getVendorCode() == 0x0D)))) {
        this.logger.warn("Communication to VCI lost (possibly due to voltage drop) - aborting execution!");
        this.logger.logMcdError(error);

        this.logger.error(" --------------------------------------------");
        this.logger.error("/                                            \\");
        this.logger.error("| V C I   C O N N E C T I O N   L O S T  :-( |");
        this.logger.error("\\                                            /");
        this.logger.error(" --------------------------------------------");
        this.logger.error("                         /\\");
        this.logger.error("  ___[\\______/^^^^^^^\\__/) o-)__");
        this.logger.error(" |\\__[=======______//________)__\\");
        this.logger.error(" \\|_______________//____________|");
        this.logger.error("     |||         //       |||");
        this.logger.error("     |||         @.       |||");
        this.logger.error("      ||          .        ||");

        // This status also stops further repetitions in executeDiagComPrimitiveSync().
        currentJobStatus = JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED;
      }
      else if (((VendorSpecific.getServerVendor().equals(DServerVendor.SOFTING))
          && (error.getCode() == 49192))
          || ((VendorSpecific.getServerVendor().equals(DServerVendor.DSA))
          && (error.getCode() == 58649))
          || ((VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS))
          && (error.getCode() == 53315)
          && (error.getVendorCode() == 12378))) {
        // For these vendor-specific interpretation errors the responses are still evaluated below,
        // so a usable response can still yield NO_ERROR.
        this.logger.warn("Interpretation errors occurred anywhere in the result... continuing result evaluation anyway.");
        this.logger.logMcdError(error);
        // Continue with result handling for these errors.
        handleResponses = true;
      }
      else {
        // Print obtained MCDError to logger
        this.logger.logMcdError(error);

        // Reached for any other error. If a response was expected, a page in progress is marked as
        // not flashed and the status becomes NO_RESPONSE_FROM_TARGET_LOCATION; otherwise it stays
        // NO_ERROR unless a later branch sets one.
        if (this.responseExpected) {
          if (this.bdmCurrentFlashPage != -1) {
            this.bdmPageSuccessfullyFlashed[this.bdmCurrentFlashPage] = false;
          }
          currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
        }

        // For the generic code 49152 the status set just above is kept, and no communication
        // restart follows.
        if (error.getCode() == 49152) {
          // Leave job status untouched for generic errors.
        }
        else if ((this.isPduApiUsed)
            && (error.getCode() == 53327)
            && (error.getVendorCode() == 5076)) {
          // No result has been obtained from a called job
          currentJobStatus = JobStatus.ERROR;
          this.setJobInfo("ERROR: No result received from called job!");
        }
        else if (((VendorSpecific.getServerVendor() == DServerVendor.SOFTING)
            && (error.getCode() != 49192))
            || ((VendorSpecific.getServerVendor() == DServerVendor.DSA)
            && !((error.getCode() == 53315)
            && (error.getVendorCode() == 6230)))) {
          // For these two server vendors, every error other than their one excluded code counts as
          // a missing response.
          currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
        }
        else {
          // Remaining errors still have their responses evaluated, which can overwrite the status
          // set above.
          this.logger.debug("Result for diagComPrimitive: " + pDiagComPrimitiveShortName);

          try {
            resultType = pResult.getType();
          }
          catch (final MCDException mcde) {
            this.logger.debug("Error determining type of result.");
            this.logger.logThrowable(mcde);

            return (JobStatus.EXCEPTION_CAUGHT);
          }
          this.logger.debug("Result is of type: " + McdEnumDecoder.decodeMcdResultType(resultType));

          if (resultType == 1793) {
            // Result of type eREQUEST carries no responses to evaluate.
            this.logger.debug("Omitting evaluation of responses for MCDResultType.eREQUEST.");

            if (!isPositiveResponseSuppressed) {
              currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
            }
          }
          else {
            try {
              responses = pResult.getResponses();
            }
            catch (final MCDException mcde) {
              this.logger.debug("Error getting responses from result.");
              this.logger.logThrowable(mcde);

              return (JobStatus.EXCEPTION_CAUGHT);
            }

            // Handle all available responses
            currentJobStatus = this.handleResponses(pDiagComPrimitive, pDiagComPrimitiveType,
                pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu, responses);
            this.logger.debug("job status after handleResponses(): " + currentJobStatus);
          }
        }
      }

      // After an error with an expected response on the proprietary interface, communication is
      // restarted with the stop and start primitives from prepareJob(). Each is executed once and
      // kept, and their statuses are discarded.
      if ((this.responseExpected)
          && (!this.isPduApiUsed)) {
        // Restart communication after a timeout.
        this.logger.debug("Restarting communication after timeout.");

        if (error.getCode() != 49152) {
          this.executeDiagComPrimitiveSync(this.logicalLink, this.stopCommunication, 1, false);
          this.executeDiagComPrimitiveSync(this.logicalLink, this.startCommunication, 1, false);
        }
      }
    }

    // Also reached for results without an error. A result of type 1793 carries no responses and
    // counts as a missing response, unless the positive response was suppressed.
    if (handleResponses) {
      this.logger.debug("Result for diagComPrimitive: " + pDiagComPrimitiveShortName);

      try {
        resultType = pResult.getType();
      }
      catch (final MCDException mcde) {
        this.logger.debug("Error determining type of result.");
        this.logger.logThrowable(mcde);

        return (JobStatus.EXCEPTION_CAUGHT);
      }
      this.logger.debug("Result is of type: " + McdEnumDecoder.decodeMcdResultType(resultType));

      if (resultType == 1793) {
        // Result of type eREQUEST carries no responses to evaluate.
        this.logger.debug("Omitting evaluation of responses for MCDResultType.eREQUEST.");

        if (!isPositiveResponseSuppressed) {
          currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
        }
      }
      else {
        try {
          responses = pResult.getResponses();
        }
        catch (final MCDException mcde) {
          this.logger.debug("Error getting responses from result.");
          this.logger.logThrowable(mcde);

          return (JobStatus.EXCEPTION_CAUGHT);
        }

        // Handle all available responses
        currentJobStatus = this.handleResponses(pDiagComPrimitive, pDiagComPrimitiveType,
            pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu, responses);
        this.logger.debug("job status after handleResponses(): " + currentJobStatus);
      }
    }

    this.logger.trace("Leaving handleResult(...).");
    return (currentJobStatus);
  }

  // Get all available responses and handle them.
  @Override
  protected JobStatus handleResponses(final MCDDiagComPrimitive pDiagComPrimitive,
      final int pDiagComPrimitiveType, final String pDiagComPrimitiveShortName, final MCDRequest pRequest,
      final MCDRequestParameters pRequestParameters, final byte[] pRequestPdu, final MCDResponses pResponses) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    long numberOfResponses = 0;
    MCDResponse response = null;
    JobStatus currentStatus = JobStatus.NO_ERROR;

    // Every response is evaluated in arrival order, but only responses without a location or from
    // the link's own or base-variant location decide the result, and the last of them wins. For
    // example, a negative response from the link's location followed by one from another location
    // gives the negative status.
    this.logger.trace("Entering handleResponses(...).");

    try {
      numberOfResponses = pResponses.getCount();
    }
    catch (final MCDException mcde) {
      this.logger.debug("Error determining number of responses.");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }
    this.logger.debug("Number of responses: " + numberOfResponses);

    if (numberOfResponses > 1) {
      if (this.dbLocationTypeOfLogicalLink != 258) {
        if (this.dbLocationTypeOfLogicalLink == 257) {
          // Only the status of responses from the target location is taken over below.
        }
      }
    }

    // Handle all available responses in order of receive
    for (long i = 0; i < numberOfResponses; i++) {
      try {
        response = pResponses.getItemByIndex(i);
      }
      catch (final MCDException mcde) {
        this.logger.debug("Error getting response with index " + i + ".");
        this.logger.logThrowable(mcde);

        return (JobStatus.EXCEPTION_CAUGHT);
      }

      // Handle response
      this.responseLocationAccessKey = null;
      // The field was cleared just above: if handleResponse() returns before reading a location,
      // the key stays null and its status is taken over.
      currentStatus = this.handleResponse(pDiagComPrimitive, pDiagComPrimitiveType,
          pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu, response);

      if ((this.responseLocationAccessKey == null) || (this.responseLocationAccessKey.equals(this.dbLocationAccessKey))
          || (this.responseLocationAccessKey.equals(this.dbLocationAccessKeyBaseVariant))) {
        currentJobStatus = currentStatus;
      }
      else {
        this.logger.debug("dbLocation of response    : " + this.responseLocationAccessKey);
        this.logger.debug("dbLocation of BASE-VARIANT: " + this.dbLocationAccessKeyBaseVariant);
        this.logger.debug("dbLocation of LOGICAL-LINK: " + this.dbLocationAccessKey);
      }
    }

    this.logger.trace("Leaving handleResponses(...).");
    return (currentJobStatus);
  }

  // Handling of a single response, separated from multiple response handling,
  // because diagComPrimitive could have no response at all, one, or more...
  @Override
  protected JobStatus handleResponse(final MCDDiagComPrimitive pDiagComPrimitive,
      final int pDiagComPrimitiveType, final String pDiagComPrimitiveShortName, final MCDRequest pRequest,
      final MCDRequestParameters pRequestParameters, final byte[] pRequestPdu, final MCDResponse pResponse) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    MCDAccessKey accessKeyOfResponseLocation = null;
    MCDResponseParameters responseParameters = null;

    this.logger.trace("Entering handleResponse(...).");

    // For one server vendor, when isMcd300Interface is false, types 1200 and 1197 use the link's
    // own key instead of querying the response location.
    if ((VendorSpecific.getServerVendor() == DServerVendor.DSA)
        && (!this.isMcd300Interface)
        && ((pDiagComPrimitiveType == 1200)
        || (pDiagComPrimitiveType == 1197))) {
      this.responseLocationAccessKey = this.dbLocationAccessKey;
    }
    else {
      // Determine access key of database location of response
      try {
        accessKeyOfResponseLocation = pResponse.getAccessKeyOfLocation();
      }
      catch (final MCDException mcde) {
        this.logger.debug("Error determining access key of response location.");
        this.logger.logThrowable(mcde);

        return (JobStatus.EXCEPTION_CAUGHT);
      }
      // A missing location key fails this response with ERROR. handleResponses() still takes that
      // status over, because the field stays null.
      if (accessKeyOfResponseLocation == null) {
        this.logger.debug("MCDResponse.getAccessKeyOfLocation() returned null!");
        return (JobStatus.ERROR);
      }

      try {
        this.responseLocationAccessKey = accessKeyOfResponseLocation.getString();
      }
      catch (final MCDException mcde) {
        this.logger.debug("Error getting string for access key of response location.");
        this.logger.logThrowable(mcde);

        return (JobStatus.EXCEPTION_CAUGHT);
      }
    }

    this.logger.debug("dbLocation of response: " + this.responseLocationAccessKey);

    try {
      responseParameters = pResponse.getResponseParameters();
    }
    catch (final MCDException mcde) {
      this.logger.error("Error getting response parameters.");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }

    // As the casts show, types 1190 and 1198 carry service responses and types 1197 and 1200 carry
    // job responses. Types 1193, 1201 and 1202 are accepted without evaluation, and any other type
    // gives ERROR.
    switch (pDiagComPrimitiveType) {

      case 1190:
      case 1198:
        currentJobStatus = this.handleServiceResponse((MCDDiagService) pDiagComPrimitive,
            pDiagComPrimitiveType, pDiagComPrimitiveShortName, pRequest, pRequestParameters,
            pRequestPdu, pResponse, responseParameters);
        break;

      case 1193:
      case 1201:
      case 1202:
        // Nothing to evaluate for these types.
        break;

      case 1197:
      case 1200:
        currentJobStatus = this.handleJobResponse((MCDJob) pDiagComPrimitive, pDiagComPrimitiveType,
            pDiagComPrimitiveShortName, pResponse, responseParameters);
        break;

      default:
        this.logger.error("Unexpected/unsupported type of diagComPrimitive: "
            + McdEnumDecoder.decodeMcdObjectType(pDiagComPrimitiveType));
        return (JobStatus.ERROR);
    }

    this.logger.trace("Leaving handleResponse(...).");
    return (currentJobStatus);
  }

  // Service response handling
  @Override
  protected JobStatus handleServiceResponse(final MCDDiagService pDiagService,
      final int pDiagComPrimitiveType, final String pServiceShortName, final MCDRequest pRequest,
      final MCDRequestParameters pRequestParameters, final byte[] pRequestPdu, final MCDResponse pResponse,
      final MCDResponseParameters pResponseParameters) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    MCDValue responseMessage = null;
    byte[] responsePdu = null;
    int responseState = -1;

    this.logger.trace("Entering handleServiceResponse(...).");

    // Get response message from response
    try {
      // The raw response bytes feed the logging as well as the positive and negative handlers. For
      // type 1190 the vendor helper extracts them first, as on the request side.
      responseMessage = pResponse.getResponseMessage();
      responsePdu = responseMessage.getBytefield();
      if (pDiagComPrimitiveType == 1190) {
        responsePdu = this.vendorSpecific.extractHexResponsePdu(responsePdu);
      }

      this.logger.debug("Response PDU: " + Conversions.byteArray2String(responsePdu));

      if (this.logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
        // Same trace layout as the request side, with <- marking the direction.
        this.logger.busTrace(this.getCurrentJobRuntimeAsString()
            + " <- [   "
            .substring(0, 8 - Integer.toHexString(responsePdu.length).length())
            + Integer.toHexString(responsePdu.length).toUpperCase()
            + "] "
            + Conversions.byteArray2String(responsePdu));
      }
    }
    catch (final MCDException mcde) {
      this.logger.debug("Error getting response message.");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }

    // Get response state (positive or negative response)
    try {
      responseState = pResponse.getState();
    }
    catch (final MCDException mcde) {
      // For one server vendor, type 1190 and one specific error pair, the state is derived by
      // comparing the request and response PDUs; every other failure aborts with EXCEPTION_CAUGHT.
      if ((VendorSpecific.getServerVendor() == DServerVendor.SIEMENS)
          && (pDiagComPrimitiveType == 1190)
          && (mcde.getError().getCode() == 53315)
          && (mcde.getError().getVendorCode() == 9477)) {
        // Determine the response state by evaluating the respective PDUs.
        responseState = this.vendorSpecific.determineResponseStateFromPdus(pRequestPdu, responsePdu);
      }
      else {
        this.logger.debug("Error determining response state.");
        this.logger.logThrowable(mcde);

        return (JobStatus.EXCEPTION_CAUGHT);
      }
    }

    switch (responseState) {
      case 26625:

        this.logger.debug("Response is positive.");
        // Type 1198 services are decoded by service id below; type 1190 goes to the inherited hex
        // handler.
        if (pDiagComPrimitiveType == 1198) {
          currentJobStatus = this.handlePositiveServiceResponse((MCDService) pDiagService, pServiceShortName,
              pRequestParameters, pRequestPdu, pResponse, pResponseParameters, responsePdu);
        }
        else {
          currentJobStatus = this.handlePositiveHexServiceResponse(pRequestPdu, responsePdu);
        }

        break;

      case 26626:

        this.logger.debug("Response is negative.");
        // Negative responses are handled by the inherited handler, which decides the resulting
        // status.
        currentJobStatus = this.handleNegativeServiceResponse(pDiagComPrimitiveType, pResponse,
            pResponseParameters, responsePdu);
        break;

      default:
        // Unhandled error!
        this.logger.error("Invalid MCDResponseState: " + McdEnumDecoder.decodeMcdResponseState(responseState));

        currentJobStatus = JobStatus.ERROR;
        break;
    }

    this.logger.trace("Leaving handleServiceResponse(...).");
    return (currentJobStatus);
  }

  // Decoder of the different types of possible positive responses
  @Override
  protected JobStatus handlePositiveServiceResponse(final MCDService pService,
      final String pServiceShortName, final MCDRequestParameters pRequestParameters, final byte[] pRequestPdu,
      final MCDResponse pResponse, final MCDResponseParameters pResponseParameters, final byte[] pResponsePdu) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    long numberOfResponseParameters = 0;
    String responseMessageString = null;
    byte responseServiceIdentifier = 0;
    byte requestServiceIdentifier = 0;

    this.logger.trace("Entering handlePositiveServiceResponse(...).");

    // Check required size of response PDU
    if (pResponsePdu.length < 1) {
      this.logger.error("Error getting response service id from response with length of "
          + pResponsePdu.length + " bytes.");
      return (JobStatus.ERROR);
    }

    // Get response/request service identifier values
    responseServiceIdentifier = pResponsePdu[0];
    // Check if response service id is a positive response service identifier (bit 0x40 set)
    if ((responseServiceIdentifier & (byte) 0x40 & 0xFF) == 0) {
      // A first byte without bit 0x40 is rejected with EXCEPTION_CAUGHT.
      this.logger.error("The extracted response service id (0x"
          + Conversions.byteArray2String(new byte[] {responseServiceIdentifier})
          + ") is not a positive response service identifier!");

      return (JobStatus.EXCEPTION_CAUGHT);
    }
    requestServiceIdentifier = (byte) (responseServiceIdentifier - 0x40);

    // Evaluate response parameter list
    try {
      numberOfResponseParameters = pResponseParameters.getCount();
    }
    catch (final MCDException mcde) {
      this.logger.error("Error determining number of response parameters.");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }

    // A response without decoded parameters is logged and accepted with NO_ERROR.
    if (numberOfResponseParameters == 0) {
      // The response has no structured response parameters.
      this.logger.warn("Ignoring response since it is not covered by a database response: " + responseMessageString);
    }
    else {
      // Only session control, ECU reset and routine control are decoded. requestDownload,
      // transferData and the erases of steps 11 and 12 run through executeSync() directly in the
      // step loop and never arrive here.
      switch (requestServiceIdentifier) {
        // DiagnosticSessionControl positive response
        case 16:
          currentJobStatus = this.handlePositiveServiceResponseDiagnosticSessionControl(
              pRequestParameters, pResponseParameters, pResponsePdu);
          break;

        // ECUReset positive response
        case 17:
          currentJobStatus = this.handlePositiveServiceResponseEcuReset(
              pRequestParameters, pResponseParameters, pResponsePdu);
          break;

        // RoutineControl positive response
        case 49:
          currentJobStatus = this.handlePositiveServiceResponseRoutineControl(
              pRequestParameters, pResponseParameters, pResponsePdu);
          break;

        // Unknown
        default:
          this.logger.error("*** UNKNOWN service ***: " + pServiceShortName);
          currentJobStatus = JobStatus.ERROR;
          break;
      }
    }

    this.logger.trace("Leaving handlePositiveServiceResponse(...).");

    return (currentJobStatus);
  }

  // DiagnosticSessionControl positive response
  @Override
  protected JobStatus handlePositiveServiceResponseDiagnosticSessionControl(final MCDRequestParameters pRequestParameters,
      final MCDResponseParameters pResponseParameters, final byte[] pResponsePdu) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    String diagnosticSessionTypeRequest = null;
    String diagnosticSessionTypeResponse = null;
    long p2CanServer = 0;
    long p2StarCanServer = 0;
    String responseMessageString = null;

    this.logger.trace("Entering handlePositiveServiceResponseDiagnosticSessionControl(...).");

    // Check if returned diagnostic session type matches request
    try {
      // The session type of the response must equal the requested one as text. A mismatch gives
      // REQUEST_PARAMETER_MISMATCH and leaves the timings unchanged.
      diagnosticSessionTypeRequest = pRequestParameters.getItemByName("Param_DiagnSessiType").
          getValue().getValueAsString();
    }
    catch (final MCDException mcde) {
      this.logger.error("Error getting diagnostic session type of request (Param_DiagnSessiType).");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }

    try {
      diagnosticSessionTypeResponse = pResponseParameters.getItemByName("Param_DiagnSessiType").
          getValue().getValueAsString();
    }
    catch (final MCDException mcde) {
      this.logger.error("Error getting diagnostic session type of response (Param_DiagnSessiType).");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }

    if (!diagnosticSessionTypeResponse.equals(diagnosticSessionTypeRequest)) {
      this.logger.error("diagnosticSessionType of response does NOT match request: "
          + diagnosticSessionTypeRequest + " / " + diagnosticSessionTypeResponse);

      return (JobStatus.REQUEST_PARAMETER_MISMATCH);
    }

    // Extract values of P2 server/P2* server
    try {
      // If P2 or P2* cannot be read, the timings stay as they are and the response still counts as
      // positive.
      p2CanServer = (long) pResponseParameters.getItemByName("Param_StandTiminP2Serve").getValue().getUint32();
    }
    catch (final MCDException mcde) {
      this.logger.error("Error reading Param_StandTiminP2Serve from response.");
      this.logger.logThrowable(mcde);
      this.logger.warn("Leaving session timings untouched since new timings could not be extracted from response!");

      return (JobStatus.NO_ERROR);
    }
    this.logger.info("Current value of P2_CAN_Server is: " + p2CanServer + " ms.");

    try {
      p2StarCanServer = (long) pResponseParameters.getItemByName("Param_ExtenTiminP2Serve").getValue().getUint32();
    }
    catch (final MCDException mcde) {
      this.logger.error("Error reading Param_ExtenTiminP2Serve from response.");
      this.logger.logThrowable(mcde);
      this.logger.warn("Leaving session timings untouched since new timings could not be extracted from response!");

      return (JobStatus.NO_ERROR);
    }
    this.logger.info("Current value of P2*_CAN_Server is: " + p2StarCanServer + " ms.");

    // Check P2*_CAN_Server limit of the EIDBSS firmware
    if ((!this.isPduApiUsed) && (p2StarCanServer > (65500 - this.savedCanTransmissionTime))) {
      // On the proprietary interface, P2* is capped so that P2* plus the saved transmission time
      // stays at 65500 ms or below. With 10 ms, a P2* of 70000 ms becomes 65490 ms.
      this.logger.warn("Provided value of P2*_CAN_Server exceeds maximum timeout supported by Softing EIDBSS firmware ("
          + (65500 - this.savedCanTransmissionTime) + " ms)...");
      this.logger.warn("... limiting P2*_CAN_Server to maximum supported value.");
      p2StarCanServer = (int) (65500 - this.savedCanTransmissionTime);
      this.logger.info("Current value of P2*_CAN_Server is now: " + p2StarCanServer + " ms.");
    }

    // Update session timings according to new positive session timing response
    try {
      // Writes the new timings into the shared COMPARAM set from prepareProtocolParameterSet().
      currentJobStatus = this.updateSessionTimings(this.protocolParameterSet, p2CanServer, p2StarCanServer);
    }
    catch (final MCDException mcde) {
      this.logger.error("Error updating session timings.");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }
    if (currentJobStatus != JobStatus.NO_ERROR) {
      return (currentJobStatus);
    }

    // Warn if the response contains more data than expected
    if (pResponsePdu.length > 6) {
      // A session control response longer than 6 bytes (id, session type and two 2-byte timings)
      // is only warned about.
      responseMessageString = Conversions.byteArray2String(pResponsePdu);
      this.logger.warn("Unexpected additional response parameters: " + responseMessageString);
    }

    this.logger.trace("Leaving handlePositiveServiceResponseDiagnosticSessionControl(...).");
    return (currentJobStatus);
  }

  /**
   * Dispatches on the routine identifier text of the request, not of the response. Only Check
   * Programming Dependencies is handled, and it leads to the checkMemory evaluation. The
   * checkMemory services of steps 16 and 17 must therefore carry that text in the database, or
   * their positive answers give ERROR.
   */
  @Override
  protected JobStatus handlePositiveServiceResponseRoutineControl(final MCDRequestParameters pRequestParameters,
      final MCDResponseParameters pResponseParameters, final byte[] pResponsePdu) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    String routineIdentifierRequest = null;

    this.logger.trace("Entering handlePositiveResponseRoutineControl(...).");

    // Get routine identifier of request
    try {
      routineIdentifierRequest = pRequestParameters.getItemByName("Param_RoutiIdent").getValue().
          getValueAsString();
    }
    catch (final MCDException mcde) {
      this.logger.error("Error getting routine identifier of request (Param_RoutiIdent).");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }

    if (routineIdentifierRequest.equals("Check Programming Dependencies")) {
      currentJobStatus = this.handleRoutineStatusCheckMemory(pRequestParameters, pResponseParameters, pResponsePdu);
    }
    else {
      // Unknown routine identifier in response...
      this.logger.error("*** UNKNOWN routineIdentifier ***: " + routineIdentifierRequest);
      currentJobStatus = JobStatus.ERROR;
    }

    this.logger.trace("Leaving handlePositiveResponseRoutineControl(...).");
    return (currentJobStatus);
  }

  /**
   * Changes COM-parameters.
   *
   * @param pValue new value.
   * @param pRequestDelay time to wait for delay.
   * @throws MCDException MCD Exception.
   */
  protected void setResponseExpected(final boolean pValue, final int pRequestDelay)
      throws MCDException {
    this.logger.trace("Entering bdmSetResponseExpected(...).");

    // The flag is written before the COMPARAMs, so it stays changed even if writing them fails.
    // The MCDException is rethrown and ends the step machine through executeJobLogicGuarded().
    this.responseExpected = pValue;

    try {
      if (!pValue) {
        // On the PDU-API, P2 is shortened to the request delay plus 500 µs and interface
        // repetitions are switched off, so an unanswered request returns after about the delay; 13
        // ms gives 13500 µs.
        if (this.isPduApiUsed) {
          // Shorten P2 timeout to the request delay
          this.setProtocolParameterValue(this.protocolParameterSet,
              "CP_P2Max", (pRequestDelay * 1000) + 500);

          // Disable request repetitions
          this.setProtocolParameterValue(this.protocolParameterSet,
              "CP_RepeatReqCountApp", 0L);
        }
        else {
          // Disable response handling for current request and wait requestDelay ms before
          // next request.
          this.setProtocolParameterValue(this.protocolParameterSet,
              "ResponseRequired",
              "not required");
          this.setProtocolParameterValue(this.protocolParameterSet,
              "RequestTime", pRequestDelay);
        }
      }
      else {
        // On the PDU-API, the P2 saved in prepareProtocolParameterSet() is restored and two
        // interface repetitions are allowed.
        if (this.isPduApiUsed) {
          // Restore saved P2 timeout
          this.setProtocolParameterValue(this.protocolParameterSet,
              "CP_P2Max", this.savedStandTiminP2Serve);

          // Set request repetition count
          this.setProtocolParameterValue(this.protocolParameterSet,
              "CP_RepeatReqCountApp", 2L);
        }
        else {
          // Enable response handling for current request and wait requestDelay ms before
          // next request.
          this.setProtocolParameterValue(this.protocolParameterSet,
              "ResponseRequired",
              "required");
          // On the proprietary interface the same RequestTime gap applies in both modes; only
          // ResponseRequired changes.
          this.setProtocolParameterValue(this.protocolParameterSet,
              "RequestTime", pRequestDelay);
        }
      }
    }
    catch (final MCDException mcde) {
      this.logger.error("Error updating COMPARAMs!");
      throw mcde;
    }

    this.logger.debug("Set ResponseExpected to: " + pValue + " - requestDelay = " + pRequestDelay + " ms.");
    this.logger.trace("Leaving bdmSetResponseExpected(...).");
  }

  // ODX Flash file handling

  /**
   * Read FLASH binary data from ODX FLASH container to 3 dimensional byte array.
   */
  @Override
  protected JobStatus readFlash(final MCDDbFlashSession pDbFlashSession) {
    // Only the first segment of the first data block is read, so the whole image must be contained
    // in it.
    JobStatus currentJobStatus = this.jobStatus;
    MCDDbFlashDataBlock dbFlashDataBlock;

    // Get first (and only) DATABLOCK from SESSION
    try {
      dbFlashDataBlock = pDbFlashSession.getDbDataBlocks().getItemByIndex(0);
    }
    catch (final MCDException mcde) {
      this.logger.error("Error getting first (and only) DATABLOCK of SESSION.");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }

    // Get binary data from FLASH container
    byte[] flashData;
    try {
      flashData = dbFlashDataBlock.getDbFlashSegments().getItemByIndex(0).getBinaryData();
    }
    catch (final MCDException mcde) {
      this.logger.error("Error getting binary data from DATABLOCK.");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }
    this.logger.debug("got binary data - length = " + flashData.length);

    short BDM_NUMBER_OF_FLASH_PAGES; // Flash pages @ 512 bytes each
    final short BDM_NUMBER_OF_TD_REQUESTS = 128; // Number of TransferData requests per flash page

    // The page count rounds up: 90000 bytes are 175 full pages plus 400 bytes, which gives 176
    // pages.
    BDM_NUMBER_OF_FLASH_PAGES = (short) (flashData.length / 512);
    this.logger.debug("BDM_NUMBER_OF_FLASH_PAGES: " + BDM_NUMBER_OF_FLASH_PAGES);

    if ((flashData.length % 512) != 0)  // Count a partial last page as a full page
    {
      BDM_NUMBER_OF_FLASH_PAGES++;
    }

    // Reset numbers of flash pages as used for programming
    this.bdmNumberOfFlashPages = BDM_NUMBER_OF_FLASH_PAGES;

    // Calculate numbers of flash pages for all partial checksums
    this.bdmPartialChecksumStartPages = new short[BDM.PARTIAL_CHECKSUMS];
    this.bdmPartialChecksumNumberOfPages = new byte[BDM.PARTIAL_CHECKSUMS];
    // Helper variable for the number of flash pages still to be assigned to a partial checksum.
    short numberOfFlashPagesToCheck = BDM_NUMBER_OF_FLASH_PAGES;
    // Round the number of flash pages up so it can be split evenly into the partial checksums.
    short tmpNumberOfFlashPages = this.bdmNumberOfFlashPages;
    // Rounds the page count up until it is divisible by each power of two up to
    // BDM.PARTIAL_CHECKSUMS, so it splits evenly when that constant is a power of two. For
    // example, with a constant of 4 and 177 pages: 177 is odd, so adding 1 gives 178; 178 % 4 = 2,
    // so adding 2 gives 180.
    for (int i = 1; ((byte) (int) Math.pow(2.0, i)) <= BDM.PARTIAL_CHECKSUMS; i++) {
      if ((tmpNumberOfFlashPages % (byte) (int) Math.pow(2.0, i)) != 0) {
        tmpNumberOfFlashPages += (byte) (int) Math.pow(2.0, i - 1);
      }

      this.logger.debug("tmpNumberOfFlashPages: " + tmpNumberOfFlashPages);
    }

    // Range i starts at (rounded count / BDM.PARTIAL_CHECKSUMS) × i. Each range covers that many
    // pages, or the pages still left if fewer remain. Continuing the example: 180 / 4 = 45, so the
    // ranges start at pages 0, 45, 90 and 135 and cover 45, 45, 45 and 42 pages.
    for (int i = 0; i < BDM.PARTIAL_CHECKSUMS; i++) {
      this.bdmPartialChecksumStartPages[i] = (short) ((tmpNumberOfFlashPages / BDM.PARTIAL_CHECKSUMS) * i);

      if (numberOfFlashPagesToCheck >= (tmpNumberOfFlashPages / BDM.PARTIAL_CHECKSUMS)) {
        this.bdmPartialChecksumNumberOfPages[i] = (byte) (tmpNumberOfFlashPages / BDM.PARTIAL_CHECKSUMS);
      }
      else {
        this.bdmPartialChecksumNumberOfPages[i] = (byte) numberOfFlashPagesToCheck;
      }

      this.logger.debug("this.bdmPartialChecksumNumberOfPages[" + i + "]: " +
          this.bdmPartialChecksumNumberOfPages[i]);
      numberOfFlashPagesToCheck -= this.bdmPartialChecksumNumberOfPages[i];
    }

    this.logger.debug("Number of partial checksums: " + BDM.PARTIAL_CHECKSUMS);
    for (int i = 0; i < BDM.PARTIAL_CHECKSUMS; i++) {
      if (this.bdmPartialChecksumNumberOfPages[i] > 0) {
        this.logger.debug("Partial checksum " + i + " checks pages "
            + this.bdmPartialChecksumStartPages[i] + "-"
            + (this.bdmPartialChecksumStartPages[i] + this.bdmPartialChecksumNumberOfPages[i] - 1));
      }
    }

    // Create and initialize binary data array
    this.binaryData = new byte[this.bdmNumberOfFlashPages][BDM_NUMBER_OF_TD_REQUESTS][4];
    // Every page gets 128 records of 4 bytes, 512 bytes in all. A page is flagged empty when all
    // 512 bytes are 0xFF, and step 13 then skips its download.
    this.bdmFlashPageIsEmpty = new boolean[this.bdmNumberOfFlashPages];

    this.logger.debug("created binaryData.");

    // Split the binary data into pages of 128 TransferData requests with 4 bytes each.
    for (int i = 0; i < this.bdmNumberOfFlashPages; i++) {
      // Currently regard flash page as empty.
      this.bdmFlashPageIsEmpty[i] = true;

      for (int j = 0; j < BDM_NUMBER_OF_TD_REQUESTS; j++) {
        for (int k = 0; k < 4; k++) {
          // The array is filled with 512 bytes for each page; the bytes of a partly filled last page
          // that lie past the end of flashData are 0xFF, the erased state.
          this.binaryData[i][j][k] = (((i * 512) + (j * 4) + k) < flashData.length)
              ? flashData[(i * 512) + (j * 4) + k] : (byte) 0xFF;

          if (this.binaryData[i][j][k] != (byte) 0xFF) {
            // Flash page contains at least one byte not equal to 0xFF,
            // thus the flash page is not empty.
            this.bdmFlashPageIsEmpty[i] = false;
          }
        }
      }
    }

    this.logger.debug("filled binaryData.");

    flashData = null;
    dbFlashDataBlock = null;

    this.logger.debug("split binary data.");

    return (currentJobStatus);
  }

  /**
   * Calculate FLASH binary data checksums.
   *
   * @param pFlashData 3 dimensional array of the full FLASH data.
   *
   * @return JobStatus.
   */
  protected JobStatus calculateChecksums(final byte[][][] pFlashData) {
    // Each page checksum sums the page's 512 bytes as 256 little-endian 16-bit words in an int.
    // For example, the bytes 0x34, 0x12 add 0x1234, and an all-0xFF page gives 256 × 0xFFFF =
    // 0xFFFF00.
    JobStatus currentJobStatus = this.jobStatus;
    int flashPageChecksum; // flash page checksum
    int partialChecksum = 0; // partial checksum
    final int BDM_NUMBER_OF_TD_REQUESTS = 128; // Number of TransferData requests per flash page

    // Initialize arrays before storing checksums within
    this.bdmFlashPageChecksums = new int[this.bdmNumberOfFlashPages];
    this.bdmPartialChecksums = new int[BDM.PARTIAL_CHECKSUMS];

    for (int currentFlashPage = 0; currentFlashPage < this.bdmNumberOfFlashPages; currentFlashPage++) {
      flashPageChecksum = 0;
      for (int j = 0; j < BDM_NUMBER_OF_TD_REQUESTS; j++) {
        for (int k = 0; k < 4; k++) {
          // Even positions are masked to their unsigned value; odd positions are shifted and then
          // masked, which removes the sign extension of negative bytes.
          if ((k % 2) == 0) // low byte
          {
            flashPageChecksum += (pFlashData[currentFlashPage][j][k] & 0x000000FF);
          }
          else {
            // high byte
            flashPageChecksum += ((pFlashData[currentFlashPage][j][k] << 8) & 0x0000FF00);
          }
        }
      }

      this.bdmFlashPageChecksums[currentFlashPage] = flashPageChecksum;

      // Partial checksum calculation
      partialChecksum += this.bdmFlashPageChecksums[currentFlashPage];

      // Page checksums are summed until the last page of a range is reached, then the sum is
      // stored for that range and restarted. This relies on the ranges from readFlash() being
      // contiguous from page 0. For example, pages 0 to 44 form range 0, and page 45 starts range
      // 1.
      for (int currentCheckSum = 0; currentCheckSum < BDM.PARTIAL_CHECKSUMS; currentCheckSum++) {
        // Store partial checksum at the last page of its range
        if ((this.bdmPartialChecksumNumberOfPages[currentCheckSum] > 0) &&
              (currentFlashPage == (this.bdmPartialChecksumStartPages[currentCheckSum] +
                                    this.bdmPartialChecksumNumberOfPages[currentCheckSum] - 1))) {
          this.bdmPartialChecksums[currentCheckSum] = partialChecksum;
          this.logger.debug("bdmPartialChecksums[" + currentCheckSum + "] = 0x" +
              Long.toHexString(this.bdmPartialChecksums[currentCheckSum]).toUpperCase());

          // Reset variable used for partial checksum calculation.
          partialChecksum = 0;
        }
      }
    }

    return (currentJobStatus);
  }

  // Low-level specific service-ids

  // Flash service (LIN-Specific)

  /**
   * LIN-Specific FLASH service assignNAD.
   *
   * @param pLogicalLink Logical link.
   * @param pLinSupplierId LIN Supplier ID.
   * @param pLinFunctionId LIN Function ID.
   * @param pNewNAD New NAD.
   *
   * @return MCDService.
   * @throws MCDException MCD Exception.
   */
  protected MCDService assignNAD(final MCDLogicalLink pLogicalLink, final String pLinSupplierId,
      final String pLinFunctionId, final byte pNewNAD)
      throws MCDException {
    MCDService assignNAD = null;

    // Creates a managed assignNAD service and fills only the values that were given: a null id or
    // a NAD of 0 leaves that parameter as the service was created.
    assignNAD = (MCDService) this.mcdObjectManager.createManagedDiagComPrimitiveByName("DiagnServi_AssigNAD");

    if (pLinSupplierId != null) {
      final MCDRequestParameter param_linSupplierId = assignNAD.getRequest().getRequestParameters().
          getItemByName("Param_LINSupplID");
      final MCDValue linSupplierId = param_linSupplierId.createValue();
      linSupplierId.setValueAsString(pLinSupplierId);
      param_linSupplierId.setValue(linSupplierId);
    }

    if (pLinFunctionId != null) {
      final MCDRequestParameter requestParamLinFunctionId = assignNAD.getRequest().getRequestParameters().
          getItemByName("Param_LINFunctID");
      // The function id sits two structures deep: the first item of the outer structure holds the
      // inner structure that contains the actual parameter.
      final MCDRequestParameters outerStructParams = requestParamLinFunctionId.getParameters();
      final MCDRequestParameter outerStructParamLinFunctionId = outerStructParams.getItemByIndex(0);
      final MCDRequestParameters innerStructParams = outerStructParamLinFunctionId.getParameters();
      final MCDRequestParameter param_linFunctionId = innerStructParams.
          getItemByName("Param_LINFunctID");
      final MCDValue linFunctionId = param_linFunctionId.createValue();
      linFunctionId.setValueAsString(pLinFunctionId);
      param_linFunctionId.setValue(linFunctionId);
    }

    if (pNewNAD != 0) {
      final MCDRequestParameter param_newNAD = assignNAD.getRequest().getRequestParameters().
          getItemByName("Param_NewNAD");
      final MCDValue newNAD = param_newNAD.createValue();
      // The byte is widened to int for setUint32, so 71 stays 71.
      newNAD.setUint32(pNewNAD);
      param_newNAD.setValue(newNAD);
    }

    return (assignNAD);
  }

  // BDM-specific erase memory routines.

  /**
   * Converts a flash page number into the page index used within the BDM services.
   *
   * @param pFlashPageNumber Flash page number.
   *
   * @return Page index.
   */
  protected static final short getPageIndexByNumber(final int pFlashPageNumber) {
    // Page index for Flash starts at 0x400 = 1024 decimal, thus add this value to given flash page number.
     return ((short) (1024 + pFlashPageNumber));
  }

  /**
   * FLASH service routineControl (eraseMemory) of BDM.
   *
   * @param pLogicalLink Logical link.
   * @param pIndexOfStartPage Page Index.
   * @param pNumberOfPages Pages per index.
   *
   * @return MCDService.
   * @throws MCDException MCD Exception.
   */
  protected MCDService routineControlEraseMemory(final MCDLogicalLink pLogicalLink, final short pIndexOfStartPage,
      final byte pNumberOfPages)
      throws MCDException {
    MCDService routineControl = null;

    // Creates a new managed erase service on each call and sets the start index and page count
    // through named parameters. Unlike the prebuilt erase PDU from prepareServices(), it is
    // removed after execution in step 3.
    routineControl = (MCDService) this.mcdObjectManager.createManagedDiagComPrimitiveByName(
        "DiagnServi_RoutiContrEraseMemor");

    setIndexOfStartPage(routineControl, pIndexOfStartPage);

    setNumberOfPages(routineControl, pNumberOfPages);

    if ((pNumberOfPages == 0)
        && (this.dbEcuName.startsWith("EV_BDMLear"))) {
      // Learn application: send a raw PDU with routine identifier 0xFF00,
      // including the SID only for MCD2-0002-D interfaces.
      final MCDValue pdu = routineControl.getRequest().createValue();
      if (this.isMcd20002Interface) {
        pdu.setBytefield(new byte[] {0x31, 0x01, (byte) 0xFF, 0x00});
      }
      else {
        pdu.setBytefield(new byte[] {0x01, (byte) 0xFF, 0x00});
      }
      // For the learn application, enterPDU() replaces the request content that the parameters
      // above produced.
      routineControl.getRequest().enterPDU(pdu);
    }

    return (routineControl);
  }

  /**
   * JobStatus eraseMemory() of BDM.
   *
   * @param pRequest Request.
   * @param pValueRequestPdu ValueRequestPdu.
   * @param pRequestPdu RequestPdu.
   * @param pIndexOfStartPage Page index.
   *
   * @return JobStatus.
   */
  protected JobStatus routineControlEraseMemory(final MCDRequest pRequest, final MCDValue pValueRequestPdu,
      final byte[] pRequestPdu, final short pIndexOfStartPage) {
    // Fill in the page index (little endian)
    pRequestPdu[2 + this.bdmNumberOfRequestSidBytesInRequestPdu] = (byte) (pIndexOfStartPage & 0xFF);
    pRequestPdu[3 + this.bdmNumberOfRequestSidBytesInRequestPdu] = (byte) ((pIndexOfStartPage >> 8) & 0xFF);

    // The count byte at offset 4 stays as the caller set it. For example, a full erase of 178
    // pages without the SID byte gives FF 00 00 04 B2.
    this.setRequestPduHex(pRequest, pValueRequestPdu, pRequestPdu);

    return (JobStatus.NO_ERROR);
  }

  // BDM-specific flash routines.

  /**
   * JobStatus requestDownload() of BDM.
   *
   * @param pRequest Request.
   * @param pValueRequestPdu ValueRequestPdu.
   * @param pRequestPdu RequestPdu.
   * @param pIndexOfStartPage Page index.
   *
   * @return JobStatus.
   */
  protected JobStatus requestDownload(final MCDRequest pRequest, final MCDValue pValueRequestPdu,
      final byte[] pRequestPdu, final short pIndexOfStartPage) {
    // Fill in the page index (little endian)
    pRequestPdu[0 + this.bdmNumberOfRequestSidBytesInRequestPdu] = (byte) (pIndexOfStartPage & 0xFF);
    pRequestPdu[1 + this.bdmNumberOfRequestSidBytesInRequestPdu] = (byte) ((pIndexOfStartPage >> 8) & 0xFF);

    // Only the two index bytes change per page; the trailing 0x01 was set once in
    // prepareServices().
    this.setRequestPduHex(pRequest, pValueRequestPdu, pRequestPdu);

    return (JobStatus.NO_ERROR);
  }

  // BDM-specific check memory routines.

  /**
   * FLASH service routineControl (checkMemory) of BDM.
   *
   * @param pLogicalLink Logical link.
   * @param pIndexOfStartPage Page Index.
   * @param pNumberOfPages Pages per index.
   *
   * @return MCDService.
   * @throws MCDException MCD Exception.
   */
  protected MCDService routineControlCheckMemory(final MCDLogicalLink pLogicalLink, final short pIndexOfStartPage,
      final byte pNumberOfPages)
      throws MCDException {
    MCDService routineControl = null;

    // Used for the partial checksums: a new managed service per range, with its start index and
    // page count, which step 17 removes after running it.
    routineControl = (MCDService) this.mcdObjectManager.createManagedDiagComPrimitiveByName(
        "DiagnServi_RoutiContrCheckMemor");
    setIndexOfStartPage(routineControl, pIndexOfStartPage);
    setNumberOfPages(routineControl, pNumberOfPages);

    return (routineControl);
  }

  // BDM-specific flash routines.

  /**
   * JobStatus transferData() of BDM.
   *
   * @param pRequest Request.
   * @param pValueRequestPdu ValueRequestPdu.
   * @param pRequestPdu RequestPdu.
   * @param pTransferRequestParameterRecord TransferRequestParameterRecord.
   *
   * @return JobStatus.
   */
  protected JobStatus transferData(final MCDRequest pRequest, final MCDValue pValueRequestPdu,
      final byte[] pRequestPdu, final byte[] pTransferRequestParameterRecord) {
    // Copies the record behind the optional SID byte. The copy length is the PDU length minus that
    // byte, which is 4, so each record must hold at least 4 bytes, as every binaryData record
    // does.
    System.arraycopy(pTransferRequestParameterRecord, 0, pRequestPdu,
        (0 + this.bdmNumberOfRequestSidBytesInRequestPdu),
        (pRequestPdu.length - this.bdmNumberOfRequestSidBytesInRequestPdu));

    this.setRequestPduHex(pRequest, pValueRequestPdu, pRequestPdu);

    return (JobStatus.NO_ERROR);
  }

  // Fill functions for service parameters

  /**
   * Routine control - Set IndexOfStartPage.
   *
   * @param pService the service.
   * @param pIndexOfStartPage parameter value.
   *
   * @throws MCDException MCD Exception.
   */
  protected static void setIndexOfStartPage(final MCDService pService, final short pIndexOfStartPage)
      throws MCDException {
    // Creates a new value object on each call, unlike setIndexOfStartPageCheckMemory(), which
    // reuses one.
    final MCDRequestParameter param_indexOfStartPage = pService.getRequest().getRequestParameters().
        getItemByName("Param_IndexOfStartPage");
    final MCDValue indexOfStartPage = param_indexOfStartPage.createValue();
    indexOfStartPage.setUint32(pIndexOfStartPage);
    param_indexOfStartPage.setValue(indexOfStartPage);
  }

  /**
   * Store current flash page as MCDDiagServiceParameter "Param_IndexOfStartPage" within
   * FLASH service checkMemory() of BDM.
   *
   * @param pRequestParameterCheckMemoryIndexOfStartPage request parameter.
   * @param pValueCheckMemoryIndexOfStartPage request parameter value.
   * @param pIndexOfStartPage paramater value.
   *
   * @throws MCDException MCD Exception.
   */
  protected static void setIndexOfStartPageCheckMemory(final MCDRequestParameter pRequestParameterCheckMemoryIndexOfStartPage,
      final MCDValue pValueCheckMemoryIndexOfStartPage, final short pIndexOfStartPage)
      throws MCDException {
    // Reuses the value object fetched once in prepareServices(), so no new value is created per
    // page. The parameter is set again so the request carries the changed value.
    pValueCheckMemoryIndexOfStartPage.setUint32(pIndexOfStartPage);
    pRequestParameterCheckMemoryIndexOfStartPage.setValue(pValueCheckMemoryIndexOfStartPage);
  }

  /**
   * Routine control - Set NumberOfPages.
   *
   * @param pService the service.
   * @param pNumberOfPages number of pages.
   *
   * @throws MCDException MCD Exception.
   */
  protected static void setNumberOfPages(final MCDService pService, final byte pNumberOfPages)
      throws MCDException {
    final MCDRequestParameter param_numberOfPages = pService.getRequest().getRequestParameters().
        getItemByName("Param_NumbeOfPages");
    final MCDValue numberOfPages = param_numberOfPages.createValue();
    // Sets the count for an erase or checkMemory request; the page-wise checks use 1.
    numberOfPages.setUint32(pNumberOfPages);
    param_numberOfPages.setValue(numberOfPages);
  }

  /**
   * Set Request PDU Hex.
   *
   * @param pRequest request object.
   * @param pValueRequestPdu value of the request PDU.
   * @param pRequestPdu request PDU.
   *
   * @return JobStatus.
   */
  protected JobStatus setRequestPduHex(final MCDRequest pRequest, final MCDValue pValueRequestPdu,
      final byte[] pRequestPdu) {
    // Fill PDU value
    try {
      // Both steps are needed: the bytes go into the value object, and enterPDU() then replaces
      // the request content with it. Each failure is logged and returned as EXCEPTION_CAUGHT.
      pValueRequestPdu.setBytefield(pRequestPdu);
    }
    catch (final MCDException mcde) {
      this.logger.error("Error setting requestPdu into MCD value object.");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }

    // Put value into request
    try {
      pRequest.enterPDU(pValueRequestPdu);
    }
    catch (final MCDException mcde) {
      this.logger.error("Error entering PDU into request.");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }

    return (JobStatus.NO_ERROR);
  }

  // BDM-specific routine status response handling

  /**
   * JobStatus of response message of checkMemory() routine status of MCD3_FlashJobBDM.
   *
   * @param pRequestParameters MCDRequestParameters.
   * @param pResponseParameters MCDResponseParameters.
   * @param pResponsePdu PDU of the response.
   *
   * @return JobStatus.
   */
  protected JobStatus handleRoutineStatusCheckMemory(final MCDRequestParameters pRequestParameters,
      final MCDResponseParameters pResponseParameters, final byte[] pResponsePdu) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    short numberOfPages = 0;
    int calculatedChecksum = 0;
    String responseMessageString = null;

    this.logger.trace("Entering bdmHandleRoutineStatusCheckMemory(...).");

    try {
      // The requested page count: 1 for a page check, and 1 or more for a partial-checksum check.
      numberOfPages = (short) pRequestParameters.getItemByName("Param_NumbeOfPages").getValue().getUint32();
    }
    catch (final MCDException mcde) {
      this.logger.error("Error getting number of pages of request (Param_NumbeOfPages).");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }

    try {
      // The checksum the target calculated, compared as an int with the precomputed value.
      calculatedChecksum = (int) pResponseParameters.getItemByName("Param_Check").getValue().getUint32();
    }
    catch (final MCDException mcde) {
      this.logger.error("Error getting checksum (Param_Check).");
      this.logger.logThrowable(mcde);

      return (JobStatus.EXCEPTION_CAUGHT);
    }

    // bdmCurrentFlashPage != -1 => verification of the checksum of the page just programmed
    // bdmCurrentFlashPage == -1 => all pages done, verification of partial checksum
    if (this.bdmCurrentFlashPage != -1) {
      // Page check. A mismatch leaves bdmCurrentFlashPage unchanged and raises the repeat count,
      // so step 16 returns to step 12, which erases and reloads that page. A match marks the page
      // verified (state 3) and moves to the page below. Both cases return NO_ERROR.
      if (calculatedChecksum != this.bdmFlashPageChecksums[this.bdmCurrentFlashPage]) {
        this.logger.error("The checksum verification failed (expected: 0x"
            + Integer.toHexString(this.bdmFlashPageChecksums[this.bdmCurrentFlashPage]).toUpperCase()
            + " / received: 0x" + Integer.toHexString(calculatedChecksum).toUpperCase() + ").");

        this.bdmPageSuccessfullyFlashed[this.bdmCurrentFlashPage] = false;
        this.bdmNumberOfRepeatedPages++;
      }
      else {
        this.logger.debug("The checksum verification succeeded (0x"
            + Integer.toHexString(this.bdmFlashPageChecksums[this.bdmCurrentFlashPage]).toUpperCase() + ").");
        // flash page successfully programmed, continue with the next page
        this.bdmPageSuccessfullyFlashed[this.bdmCurrentFlashPage] = true;
        this.bdmFlashPageState[this.bdmCurrentFlashPage] = 3;
        // Progress example with 178 pages: after page 177 is verified, the counter becomes 176 and
        // progress is 1 × 90 / 178 + 5 = 5. After page 0, the counter becomes -1 and progress is
        // 178 × 90 / 178 + 5 = 95.
        this.bdmCurrentFlashPage--;
      }

      // Progress from 5% to 95% according to the pages done
      this.setJobProgress((((this.bdmNumberOfFlashPages - 1 - this.bdmCurrentFlashPage) * 90) / this.bdmNumberOfFlashPages) + 5);
    }
    else {
      // Partial check. A mismatch is signalled only through the jobStatus field, which step 17
      // reads and clears before restarting at step 10. A match moves on to the next range.
      if (calculatedChecksum != this.bdmPartialChecksums[this.bdmCurrentPartialChecksum]) {
        this.logger.error("The partial checksum verification (" + (this.bdmCurrentPartialChecksum + 1)
            + "/" + BDM.PARTIAL_CHECKSUMS + ") failed (expected: 0x"
            + Integer.toHexString(this.bdmPartialChecksums[this.bdmCurrentPartialChecksum]).toUpperCase()
            + " / received: 0x" + Integer.toHexString(calculatedChecksum) + ").");

        this.jobStatus = JobStatus.CHECKSUM_ERROR;
      }
      else {
        this.logger.debug("The partial checksum verification (" + (this.bdmCurrentPartialChecksum + 1)
            + "/" + BDM.PARTIAL_CHECKSUMS + ") succeeded (0x"
            + Integer.toHexString(this.bdmPartialChecksums[this.bdmCurrentPartialChecksum]).toUpperCase()
            + ").");
        // Partial checksum successfully verified, need to verify next checksum
        this.bdmCurrentPartialChecksum++;
      }
    }

    // Warn if the response contains more data than expected
    if (pResponsePdu.length > 5) {
      // A checkMemory response longer than 5 bytes is only warned about.
      responseMessageString = Conversions.byteArray2String(pResponsePdu);
      this.logger.warn("Unexpected additional response parameters: " + responseMessageString);
    }

    this.logger.trace("Leaving bdmHandleRoutineStatusCheckMemory(...).");

    return (currentJobStatus);
  }

  /**
   * JobStatus prepareServices() of MCD3_FlashJobBDM.
   *
   * @param pLogicalLink Logical link.
   *
   * @return JobStatus.
   * @throws MCDException MCD Exception.
   */
  protected JobStatus prepareServices(final MCDLogicalLink pLogicalLink)
      throws MCDException {
    final JobStatus currentJobStatus = JobStatus.NO_ERROR;

    // Prepare global DiagComPrimitives
    // Service routineControl() (erase memory)
    this.bdmEraseMemory = (MCDService) this.mcdObjectManager.createManagedDiagComPrimitiveByName(
        "DiagnServi_RoutiContrEraseMemor");
    // The erase service is created once and reused for the bulk erase of step 11 and every
    // single-page erase of step 12. Its PDU holds 0xFF, 0x00, the page index (low byte, then high
    // byte) and the page count: 5 bytes, or 6 with the SID byte 0x31.
    this.bdmEraseMemoryRequest = this.bdmEraseMemory.getRequest();
    this.eraseMemorybdmRequestPduValue = this.bdmEraseMemoryRequest.getPDU();
    this.bdmEraseMemoryRequestPdu = new byte[5 + this.bdmNumberOfRequestSidBytesInRequestPdu];
    if (this.isMcd20002Interface) {
      this.bdmEraseMemoryRequestPdu[0] = 0x31;
    }
    this.bdmEraseMemoryRequestPdu[0 + this.bdmNumberOfRequestSidBytesInRequestPdu] = (byte) 0xFF;
    this.bdmEraseMemoryRequestPdu[1 + this.bdmNumberOfRequestSidBytesInRequestPdu] = (byte) 0x00;
    this.bdmEraseMemoryRequestPdu[4 + this.bdmNumberOfRequestSidBytesInRequestPdu] =
        (byte) this.bdmNumberOfFlashPages;

    // Service requestDownload()
    this.bdmRequestDownload = (MCDService) this.mcdObjectManager.createManagedDiagComPrimitiveByName(
        "DiagnServi_RequeDownl");
    // requestDownload PDU: page index low byte, high byte and a fixed 0x01; 3 bytes, or 4 with the
    // SID byte 0x34.
    this.bdmRequestDownloadRequest = this.bdmRequestDownload.getRequest();
    this.bdmRequestDownloadRequestPduValue = this.bdmRequestDownloadRequest.getPDU();
    this.bdmRequestDownloadRequestPdu = new byte[3 + this.bdmNumberOfRequestSidBytesInRequestPdu];
    if (this.isMcd20002Interface) {
      this.bdmRequestDownloadRequestPdu[0] = 0x34;
    }
    this.bdmRequestDownloadRequestPdu[2 + this.bdmNumberOfRequestSidBytesInRequestPdu] = (byte) 0x01;

    // Service transferData()
    this.bdmTransferData = (MCDService) this.mcdObjectManager.createManagedDiagComPrimitiveByName(
        "DiagnServi_TransData");
    this.bdmTransferDataRequest = this.bdmTransferData.getRequest();
    this.bdmTransferDataRequestPduValue = this.bdmTransferDataRequest.getPDU();
    // transferData PDU: 4 data bytes, or 5 with the SID byte 0x36, overwritten by transferData()
    // for every record.
    this.bdmTransferDataRequestPdu = new byte[4 + this.bdmNumberOfRequestSidBytesInRequestPdu];
    if (this.isMcd20002Interface) {
      this.bdmTransferDataRequestPdu[0] = 0x36;
    }

    // Service checkMemory()
    this.bdmCheckMemory = (MCDService) this.mcdObjectManager.createManagedDiagComPrimitiveByName(
        "DiagnServi_RoutiContrCheckMemor");
    // The start-page parameter and its value object are kept for setIndexOfStartPageCheckMemory().
    // The page count of this service is fixed at 1 here and never changed.
    this.bdmRequestParameterCheckMemoryIndexOfStartPage = this.bdmCheckMemory.getRequest().
        getRequestParameters().getItemByName("Param_IndexOfStartPage");
    this.bdmCheckMemoryIndexOfStartPageValue = this.bdmRequestParameterCheckMemoryIndexOfStartPage.getValue();
    setNumberOfPages(this.bdmCheckMemory, (byte) 1); // page-wise verification

    return (currentJobStatus);
  }

}
