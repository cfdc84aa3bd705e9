/*
 * Starts diagnostic communication with one ECU over an MCD logical link, can run a second job,
 * SinglJob_WriteFinge, to write a fingerprint with workshop and date data, and reports the outcome
 * in the job's output parameters. execute runs three phases in order. prepareJob reads the inputs
 * and the database and creates a protocol parameter set. executeJobLogic or executeJobLogicBdm
 * then walks a JobStep state machine, and finalizeJob turns jobResult into the final status. Every
 * diagnostic request goes through executeDiagComPrimitiveSync, which passes executed results down
 * through handleResult, handleResponses, handleResponse and the per-service handlers, each
 * returning a JobStatus. Instance fields carry state from one phase to the next, so the phases
 * depend on being called in this order.
 */
package com.evrirel.mcd.joblibrary.uds.jobs.mcd201;

import asam.d.MCDAccessKey;
import asam.d.MCDControlPrimitive;
import asam.d.MCDDataPrimitive;
import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbDataPrimitives;
import asam.d.MCDDbDiagComPrimitive;
import asam.d.MCDDbDiagService;
import asam.d.MCDDbDiagServices;
import asam.d.MCDDbEcuBaseVariant;
import asam.d.MCDDbEcuBaseVariants;
import asam.d.MCDDbFunctionalGroup;
import asam.d.MCDDbLocations;
import asam.d.MCDDbRequest;
import asam.d.MCDDbRequestParameter;
import asam.d.MCDDbRequestParameters;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDDiagService;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDJob;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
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
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractSingleEcuJobImpl;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.DateTime;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Many members used here, such as logger, jobStatus, logicalLink, mcdObjectManager, isPduApiUsed,
 * isMcd300Interface and the dbLocation fields, are not declared in this class and come from
 * AbstractSingleEcuJobImpl or its ancestors. The overrides below replace the superclass handling
 * of preparation, results, responses and output parameters for this job.
 */
public class MCD3_StartCommu extends AbstractSingleEcuJobImpl {

  /**
   * Version string handed to the superclass constructor; nothing else in this class reads it.
   */
  private static final String REVISION = "1.0.20161201";
  /**
   * Names that prepareJob checks through checkRequiredDiagComms. For this entry a missing job only
   * switches fingerprintType to "no fingerprint"; any other missing name makes
   * checkRequiredDiagComms throw.
   */
  protected static final String[] REQUIRED_DIAG_COMMS = {"SinglJob_WriteFinge"};
  /**
   * Count of constructed jobs and the number for the next one. Both are static and change only
   * inside the class-level lock in the constructor, so jobs built at the same time still get
   * distinct instance numbers.
   */
  protected static int instances = 0;
  protected static int nextInstance = 0;
  // instance number (starting with 0 for the first one)
  protected int instance;
  /**
   * Text written to OPA_CommuStartSucce. prepareJob sets it to "FALSE", and only the two step
   * machines change it to "TRUE"; finalizeJob reads it to choose the final jobStatus, so it has to
   * be set before finalization.
   */
  protected String jobResult = null;
  /**
   * Text written to OPA_JobComplStatu. It starts as the fatal-error text set in prepareJob and
   * changes only when a step machine ends with NO_ERROR or ERROR_WRITING_FINGERPRINT, or when
   * executeJobLogicGuarded catches an exception.
   */
  protected String jobCompletionStatus = null;
  /**
   * Set by prepareProtocolParameterSet from CP_ModifyTiming. When true, updateSessionTimings
   * leaves the P2 timings alone and only reads them back for the log.
   */
  protected boolean isModifyTimingEnabled = false;
  /**
   * Cached result of the database check made once in prepareJob. The normal step machine uses it
   * to choose between the plain start-communication request and the functional
   * communication-control sequence.
   */
  protected boolean isSubSystemSupportingCommunicationControl = false;
  /**
   * Last data primitive built by a step. Each step builds a new one before executing it, and
   * executeDiagComPrimitiveSync removes it after the run.
   */
  protected MCDDataPrimitive currentDataPrimitive = null;
  /**
   * Service built by the communication-control steps for subnet routing and Rx/Tx control.
   */
  protected MCDService currentService = null;
  protected MCDControlPrimitive controlPrimitive = null;
  /**
   * Fingerprint job built in PREPARE_JOBS and executed later in WRITE_FINGERPRINT. It stays null
   * when fingerprintType is "no fingerprint", and the executing step tests the same condition
   * before using it.
   */
  protected MCDJob writeFingerprint = null;
  /**
   * Protocol parameter set created by prepareProtocolParameterSet. The addressing, CAN identifier,
   * tester-present and timing changes made by the step machines and by updateSessionTimings are
   * all written through this one object.
   */
  protected MCDProtocolParameterSet protocolParameterSet = null;
  /**
   * SHORT-NAME of the start-communication DIAG-COMM, taken from IPA_StartCommuDIAGCOMM. prepareJob
   * checks it against the database before any service is built from it.
   */
  protected String startCommunicationServiceShortName = null;
  /**
   * Parallel arrays filled from the nested members of IPA_RequeParam, where index i of the names
   * pairs with index i of the values. They stay null when that input is absent or has no members.
   */
  protected String[] startCommunicationRequestParameterNames = null;
  protected String[] startCommunicationRequestParameterValues = null;
  /**
   * Fingerprint type from IPA_FingeType. The literal "no fingerprint" disables fingerprinting.
   * prepareJob and checkRequiredDiagComms force that value for functional groups, for
   * communication-control targets and when the fingerprint job is missing.
   */
  protected String fingerprintType = null;
  /**
   * Start values that act as "not yet read" markers. readInputParameters accepts a device,
   * importer or workshop number only while the field still holds its start value, so the first
   * matching input wins, whether Param_* or IPA_*. 0x1FFFFF is the 2097151 the read code compares
   * against.
   */
  protected int vwDeviceNumber = 0x1FFFFF;
  protected short importerNumber = 1023;
  protected int workshopNumber = 99999;
  /**
   * Date parts for the fingerprint, where 0 means not yet read. If reading one fails,
   * readInputParameters falls back to the system calendar for that part.
   */
  protected byte year = 0;
  protected byte month = 0;
  protected byte day = 0;
  /**
   * SHORT-NAME of the logical link's database object, or null if it could not be read. The BDM
   * path and setDataRecordParameters test it for the substrings "Ident" and "2".
   */
  protected String dbLogicalLinkShortName = null;
  /**
   * Set in prepareJob from the ECU name; selects executeJobLogicBdm instead of executeJobLogic.
   */
  protected boolean targetEcuIsBdm = false;

  /**
   * Registers the revision with the superclass and draws a unique instance number.
   */
  public MCD3_StartCommu() {
    super(REVISION);
    // Locking on the class object makes the read-and-increment of the shared static counters
    // atomic. Without it, two jobs constructed at the same time could receive the same instance
    // number.
    synchronized (MCD3_StartCommu.class) {
      instance = nextInstance++;
      instances++;
    }
  }

  /**
   * Entry point of the job. It runs the guarded phases in order, and the guards turn exceptions
   * into a JobStatus so finalization can still run. The null-argument case below is the one
   * exception to that.
   */
  @Override
  public void execute(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi,
      MCDLogicalLink pLogicalLink, MCDSingleEcuJob pJob) {
    // prepareJobGuarded both returns the status and lets prepareJob write jobStatus itself. The
    // returned value is the one that decides whether the step machine runs.
    jobStatus = prepareJobGuarded(pRequestParameters, pJobApi, pLogicalLink, pJob);
    // The step machine runs only after a clean preparation. Any other status goes straight to
    // finalization with whatever jobResult prepareJob managed to set.
    if (jobStatus == JobStatus.NO_ERROR) {
      logger.debug("prepareJob successful - executing job logic...");
      jobCompletionStatus = executeJobLogicGuarded();
    }
    // Null call arguments are reported by throwing. The throw comes before finalizeJobGuarded, so
    // on this path the job is not finalized.
    if (jobStatus == JobStatus.JOB_STARTED_WITH_NULL_ARGUMENTS) {
      throw new NullPointerException("At least one of the call parameters of the job is null!");
    }

    // Runs after a failed preparation too, so the output parameters and the final status still
    // describe that failure.
    finalizeJobGuarded();

    logger.trace("Leaving execute(...).");
  }

  // convenience method that wraps prepareJob() into try-catch block to make sure finalizeJob() is
  // executed in any case
  protected AbstractJob.JobStatus prepareJobGuarded(MCDRequestParameters pRequestParameters,
      MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDSingleEcuJob pJob) {
    // Starts from the current jobStatus so that a value is returned even if prepareJob throws
    // before producing one. Any thrown Exception or Error becomes EXCEPTION_CAUGHT.
    JobStatus currentJobStatus = jobStatus;

    try {
      currentJobStatus = prepareJob(pRequestParameters, pJobApi, pLogicalLink, pJob);
    } catch (Exception e) {
      logger.debug("Caught exception in prepareJob() method.");
      logger.logThrowable(e);
      currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
    } catch (Throwable t) {
      logger.debug("Caught throwable in prepareJob() method.");
      logger.logThrowable(t);
      currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
    }

    return currentJobStatus;
  }

  /**
   * Validates the inputs and the database, decides the fingerprint and addressing options, and
   * creates the protocol parameter set and the start/stop primitives. Each check returns its
   * status at once on failure. A missing required DIAG-COMM surfaces as a thrown MCDException,
   * which prepareJobGuarded turns into EXCEPTION_CAUGHT.
   */
  protected AbstractJob.JobStatus prepareJob(MCDRequestParameters pRequestParameters,
      MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDSingleEcuJob pJob) throws MCDException {
    // The superclass result is both stored in jobStatus and used as the early-return status.
    jobStatus = super.prepareJob(pRequestParameters, pJobApi, pLogicalLink, pJob);

    // These pessimistic defaults are set before the first early return after them. A failed run
    // therefore reports "FALSE" with the fatal-error text unless a step machine later replaces
    // both.
    jobResult = "FALSE";
    jobCompletionStatus = "Job aborted due to fatal errors";

    if (jobStatus != JobStatus.NO_ERROR) {
      return jobStatus;
    }

    // A name starting with BV_BatteDiagnModul selects the BDM sequence, except names that also
    // start with BV_BatteDiagnModulIdent.
    if (dbEcuName.startsWith("BV_BatteDiagnModul") &&
        !(dbEcuName.startsWith("BV_BatteDiagnModulIdent"))) {
      targetEcuIsBdm = true;
    }

    // check SHORT-NAME of communication-partner (LOGICAL-LINK)
    try {
      // A failure here is only logged and leaves the short name null, which the later substring
      // tests would then meet.
      dbLogicalLinkShortName = logicalLink.getDbObject().getShortName();
      logger.debug("SHORT-NAME of dbLogicalLink: " + dbLogicalLinkShortName);
    } catch (MCDException mcde) {
      logger.debug("Error determining SHORT-NAME of LOGICAL-LINK.");
    }

    // check and prepare input (call) parameters

    jobStatus = readInputParameters(pRequestParameters);
    // Inputs are read before the database checks below because those checks use
    // startCommunicationServiceShortName and fingerprintType.
    if (jobStatus != JobStatus.NO_ERROR) {
      return jobStatus;
    }

    // check location type (259: FUNCTIONAL-GROUP)
    if (dbLocationTypeOfLogicalLink == 259) {
      // A functional group addresses several members at once, so fingerprinting is turned off here
      // before checkRequiredDiagComms runs.
      logger.info("The database location " + dbLocationAccessKey + " is a FUNCTIONAL-GROUP.");
      if (fingerprintType != "no fingerprint") {
        logger.warn("No fingerprint will be written since functional addressing does NOT " +
            "support segmented messages!");
        fingerprintType = "no fingerprint";
      }

      // log the database locations of all members (BASE-VARIANTs) of the functional group
      MCDDbFunctionalGroup dbFunctionalGroup =
          (MCDDbFunctionalGroup) dbLocationOfLogicalLink.getDbECU();
      // The loops below only log the access keys of each group member's database locations; they
      // change no state.
      MCDDbEcuBaseVariants baseVariants = dbFunctionalGroup.getGroupMembers();
      MCDDbEcuBaseVariant dbEcubaseVariant;
      MCDDbLocations dbLocations;
      logger.debug("The FUNCTIONAL-GROUP \"" + dbFunctionalGroup.getShortName() + "\" has " +
          baseVariants.getCount() + " members.");
      for (int i = 0; i < baseVariants.getCount(); i++) {
        dbEcubaseVariant = baseVariants.getItemByIndex(i);
        dbLocations = dbEcubaseVariant.getDbLocations();
        logger.debug("The BASE-VARIANT " + dbEcubaseVariant.getShortName() + " has " +
            dbLocations.getCount() + " database locations.");
        for (int j = 0; j < dbLocations.getCount(); j++) {
          String accessKey = dbLocations.getItemByIndex(j).getAccessKey().getString();
          logger.debug("- " + accessKey);
        }
      }
    }

    // The fixed list is checked first. A missing fingerprint job only turns fingerprinting off;
    // anything else missing throws out of this method.
    jobStatus = checkRequiredDiagComms(REQUIRED_DIAG_COMMS);
    if (jobStatus != JobStatus.NO_ERROR) {
      return jobStatus;
    }

    // Then the service named by IPA_StartCommuDIAGCOMM is checked; it has to exist, or the check
    // throws.
    jobStatus = checkRequiredDiagComms(new String[] { startCommunicationServiceShortName });
    if (jobStatus != JobStatus.NO_ERROR) {
      return jobStatus;
    }

    // A second, direct lookup of the fingerprint job among the location's jobs. If getItemByName
    // throws, fingerprinting is turned off.
    if (!fingerprintType.equals("no fingerprint")) {
      try {
        dbLocationOfLogicalLink.getDbJobs().getItemByName("SinglJob_WriteFinge");
      } catch (MCDException mcde) {
        fingerprintType = "no fingerprint";
      }
    }

    // Evaluated once and cached in the field that the step machine reads in most of its steps.
    isSubSystemSupportingCommunicationControl = isSubSystemSupportingCommunicationControl();

    // The communication-control sequence sends its session request functionally, so fingerprinting
    // is turned off for it as well.
    if (isSubSystemSupportingCommunicationControl) {
      // no fingerprint when communication control is used
      fingerprintType = "no fingerprint";
    }

    logger.debug("Preparing protocol parameter set.");
    // prepareProtocolParameterSet also sets isPduApiUsed. The branch below and all later
    // addressing and timing code depend on that flag, so this call has to come first.
    try {
      jobStatus = prepareProtocolParameterSet();
      if (jobStatus != JobStatus.NO_ERROR) {
        return jobStatus;
      }
    } catch (MCDException mcde) {
      logger.debug("Error preparing protocol parameter set.");
      logger.logThrowable(mcde);
      return JobStatus.ERROR;
    }

    // Stop and start primitives are needed only without the PDU API, where handleResult uses them
    // to restart communication after an error.
    if (!isPduApiUsed) {
      // -----------------------------------------------------------------------------------
      // create MCDStopCommunication and MCDStartCommunication primitives
      // -----------------------------------------------------------------------------------
      logger.debug("Preparing global control primitives.");
      try {
        // Both are created once and later executed with removal turned off, so the same objects
        // serve every restart in this run.
        stopCommunication = stopCommunication(logicalLink);
        startCommunication = startCommunication(logicalLink);
      } catch (MCDException mcde) {
        logger.debug("Error creating MCDStop/StartCommunication.");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }
    }

    logger.trace("Leaving prepareJob(...).");
    return jobStatus;
  }

  /**
   * Chooses the BDM or the normal step machine. It maps any exception to EXCEPTION_CAUGHT with the
   * fatal-error text, and in that case jobResult keeps the "FALSE" set in prepareJob.
   */
  protected String executeJobLogicGuarded() {
    String currentJobCompletionStatus = null;

    logger.trace("Entering executeJobLogicGuarded(...).");

    try {
      if (!targetEcuIsBdm) {
        currentJobCompletionStatus = executeJobLogic();
      } // if(!targetEcuIsBdm)
      else {
        currentJobCompletionStatus = executeJobLogicBdm();
      } // else if(!targetEcuIsBdm)
    } catch (MCDException mcde) {
      // The three catches differ only in their log text: an MCDException, another Exception and an
      // Error all end with EXCEPTION_CAUGHT and the fatal-error text.
      logger.debug("Caught MCD exception in executeJobLogic() method.");
      logger.logThrowable(mcde);
      jobStatus = JobStatus.EXCEPTION_CAUGHT;
      currentJobCompletionStatus = "Job aborted due to fatal errors";
    } catch (Exception e) {
      logger.debug("Caught exception in executeJobLogic() method.");
      logger.logThrowable(e);
      jobStatus = JobStatus.EXCEPTION_CAUGHT;
      currentJobCompletionStatus = "Job aborted due to fatal errors";
    } catch (Throwable t) {
      logger.debug("Caught throwable in executeJobLogic() method.");
      logger.logThrowable(t);
      jobStatus = JobStatus.EXCEPTION_CAUGHT;
      currentJobCompletionStatus = "Job aborted due to fatal errors";
    }

    logger.trace("Leaving executeJobLogicGuarded(...).");

    return currentJobCompletionStatus;
  }

  /**
   * Normal sequence. Without communication control it runs PREPARE_JOBS,
   * EXECUTE_START_COMMUNICATION_PRIMITIVE and WRITE_FINGERPRINT, then passes through three steps
   * that send nothing. With communication control, PREPARE_JOBS is skipped and it sends the
   * functional session request, subnet routing and Rx/Tx control before switching back to physical
   * addressing.
   */
  protected String executeJobLogic() throws MCDException {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    // This step machine starts at the first enum constant. The first branch for that constant then
    // chooses the path.
    JobStep currentJobStep = JobStep.values[0];

    logger.trace("Entering executeJobLogic(...).");

    // compareTo follows declaration order, and DONE is declared last, so every other step keeps
    // the loop going. A failing step still sets its successor, but the status test ends the loop
    // before that successor runs.
    while (currentJobStep.compareTo(JobStep.DONE) < 0 &&
        currentJobStatus == JobStatus.NO_ERROR) {
      logger.debug("Current job step  : " + currentJobStep);
      logger.debug("Current job status: " + currentJobStatus);
      // ---------------------------------------------------------------------------------
      // execute diagnostic primitives and react depending on the primitive's return value
      // ---------------------------------------------------------------------------------
      if (currentJobStep == JobStep.SWITCH_TO_FUNCTIONAL_ADDRESSING) {
        // -----------------------------------------------------------------------------------
        // communicate with the gateway using functional addressing
        // -----------------------------------------------------------------------------------
        // update protocol parameter set
        if (isSubSystemSupportingCommunicationControl) {
          // On the PDU API the addressing mode is switched on the protocol parameter set. Without
          // it no addressing change is made, and the session request still uses the functional
          // service variant chosen in diagnosticSessionControl.
          if (isPduApiUsed) {
            setProtocolParameterValue(protocolParameterSet, "CP_RequestAddrMode", "Functional");
          }
          // PREPARE_JOBS is skipped because prepareJob has already turned fingerprinting off for
          // communication-control targets.
          currentJobStep = JobStep.EXECUTE_START_COMMUNICATION_PRIMITIVE;
        } // if(...)

        else {
          // gateway does not support communication control --> immediately proceed with the next
          // step
          currentJobStep = JobStep.PREPARE_JOBS;
        } // else
      } // if(currentJobStep == JobStep.SWITCH_TO_FUNCTIONAL_ADDRESSING)

      else if (currentJobStep == JobStep.PREPARE_JOBS) {
        // -----------------------------------------------------------------------------------
        // prepare fingerprint write
        // -----------------------------------------------------------------------------------
        if (!fingerprintType.equals("no fingerprint")) {
          // Built now but executed in WRITE_FINGERPRINT, after communication has been started.
          writeFingerprint =
              writeFingerprint(logicalLink, logger.getLogLevel(), fingerprintType, vwDeviceNumber,
                  importerNumber, workshopNumber, year, month, day);
        }
        currentJobStep = JobStep.EXECUTE_START_COMMUNICATION_PRIMITIVE;
      } // if(currentJobStep == JobStep.PREPARE_JOBS)

      else if (currentJobStep == JobStep.EXECUTE_START_COMMUNICATION_PRIMITIVE) {
        // -----------------------------------------------------------------------------------
        // execute start communication primitive (or extended session request when
        // communication control is supported)
        // -----------------------------------------------------------------------------------
        logger.debug("SHORT-NAME of dbEcu: " + dbEcuName);
        // Calls the database check again instead of reading the cached field. With communication
        // control, an extended session request goes out functionally with the positive response
        // suppressed. Otherwise the configured start-communication service is built with the
        // request parameters from IPA_RequeParam.
        if (isSubSystemSupportingCommunicationControl()) {
          currentDataPrimitive = diagnosticSessionControl(logicalLink, true,
              "Extended Diagnostic Session", true);
        } // if(...)

        else {
          currentDataPrimitive =
              startCommunicationDataPrimitive(logicalLink, startCommunicationRequestParameterNames,
                  startCommunicationRequestParameterValues);
        } // else

        // One attempt, after which the primitive is removed. A failure here ends the loop with
        // jobResult still "FALSE".
        currentJobStatus = executeDiagComPrimitiveSync(logicalLink,
            currentDataPrimitive,
            1, true);

        // Progress only grows over the run: 50 after the start request, then 80, 85 and 90 for the
        // later steps, and 100 at the end.
        setJobProgress(50);
        currentJobStep = JobStep.WRITE_FINGERPRINT;
      }

      else if (currentJobStep == JobStep.WRITE_FINGERPRINT) {
        // -----------------------------------------------------------------------------------
        // execute fingerprint write
        // -----------------------------------------------------------------------------------
        if (!fingerprintType.equals("no fingerprint")) {
          // Runs the job built in PREPARE_JOBS. A completion text other than success comes back as
          // ERROR_WRITING_FINGERPRINT, which ends the loop but still counts as TRUE further down.
          currentJobStatus = executeDiagComPrimitiveSync(logicalLink, writeFingerprint,
              1, true);
        }
        setJobProgress(80);
        currentJobStep = JobStep.ENABLE_SUBNET_ROUTING;
      } // if(currentJobStep == JobStep.WRITE_FINGERPRINT)

      else if (currentJobStep == JobStep.ENABLE_SUBNET_ROUTING) {
        // -----------------------------------------------------------------------------------
        // enable subnet routing
        // -----------------------------------------------------------------------------------
        if (isSubSystemSupportingCommunicationControl) {
          // Sent with the positive response suppressed, so handleResult can accept the missing
          // reply that follows.
          currentService = communicationControl(logicalLink, true,
              "Enable Subnet Routing",
              "Normal Communication Messages",
              "Main Network",
              null);

          // Executed once and removed. The status is forced back to NO_ERROR just below, so subnet
          // routing can fail without stopping the sequence.
          currentJobStatus = executeDiagComPrimitiveSync(logicalLink,
              currentService,
              1, true);
          // errors of this step are ignored
          if (currentJobStatus != JobStatus.NO_ERROR) {
            currentJobStatus = JobStatus.NO_ERROR;
          }
        } // if(...)

        setJobProgress(85);
        currentJobStep = JobStep.ENABLE_RX_AND_DISABLE_TX_WITH_ENHANCED_ADDRESS_INFORMATION;
      } // if(currentJobStep == JobStep.ENABLE_SUBNET_ROUTING)

      else if (currentJobStep == JobStep.ENABLE_RX_AND_DISABLE_TX_WITH_ENHANCED_ADDRESS_INFORMATION) {
        // -----------------------------------------------------------------------------------
        // enable RX and disable TX with enhanced address information
        // -----------------------------------------------------------------------------------
        if (isSubSystemSupportingCommunicationControl) {
          // Same pattern as subnet routing, with a different control type; a failure here is also
          // reset so the addressing step still runs.
          currentService = communicationControl(logicalLink, true,
              "Enable Rx And Disable Tx With Enhanced Address Information",
              "Normal Communication Messages",
              "Main Network",
              null);

          currentJobStatus = executeDiagComPrimitiveSync(logicalLink,
              currentService,
              1, true);
          // errors of this step are ignored
          if (currentJobStatus != JobStatus.NO_ERROR) {
            currentJobStatus = JobStatus.NO_ERROR;
          }
        } // if(...)

        setJobProgress(90);
        currentJobStep = JobStep.SWITCH_TO_PHYSICAL_ADDRESSING;
      }

      else if (currentJobStep == JobStep.SWITCH_TO_PHYSICAL_ADDRESSING) {
        // -----------------------------------------------------------------------------------
        // switch TP to physical addressing
        // -----------------------------------------------------------------------------------
        if (isSubSystemSupportingCommunicationControl) {
          // Restores physical addressing on the PDU API after the functional requests. The non-PDU
          // path changed nothing earlier and so has nothing to restore.
          if (isPduApiUsed) {
            setProtocolParameterValue(protocolParameterSet, "CP_RequestAddrMode", "Physical");
          }
        } // if(...)

        // DONE ends the loop because the while condition needs a step that sorts before DONE.
        currentJobStep = JobStep.DONE;
      } // if(currentJobStep == JobStep.SWITCH_TO_PHYSICAL_ADDRESSING)

      else if (currentJobStep != JobStep.DONE) {
        // This branch leaves currentJobStep unchanged, so a step without its own branch above
        // would be logged again on every pass. Any new step needs a branch here.
        logger.error("*** UNKNOWN job step ***: " + currentJobStep);
      }
    }

    logger.debug("Final job status: " + currentJobStatus);

    // The local status becomes the job-wide status that finalizeJob and addOutputParameters read.
    jobStatus = currentJobStatus;

    setJobProgress(100);

    // Only these two outcomes set jobResult to TRUE. All others keep the "FALSE" and fatal-error
    // text set in prepareJob.
    if (jobStatus == JobStatus.NO_ERROR) {
      jobResult = "TRUE";
      jobCompletionStatus = "Job completed successfully";
    } else if (jobStatus == JobStatus.ERROR_WRITING_FINGERPRINT) {
      // A failed fingerprint still counts as started communication, only with a warning text.
      // Because jobResult is TRUE, finalizeJob later reports NO_ERROR.
      jobResult = "TRUE";
      jobCompletionStatus = "Job completed with warnings";
    }

    logger.trace("Leaving executeJobLogic(...).");

    return jobCompletionStatus;
  }

  /**
   * BDM sequence. With the PDU API it sends the gateway an extended session request first. If the
   * gateway stays silent, it goes straight to BDM addressing; otherwise it writes the fingerprint
   * and the LIN flash mode before that. BDM addressing is then followed by the start-communication
   * request, except for link names containing "Ident", which end after the addressing step.
   */
  protected String executeJobLogicBdm() throws MCDException {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    // The BDM sequence starts with PREPARE_JOBS.
    JobStep currentJobStep = JobStep.PREPARE_JOBS;

    logger.trace("Entering executeJobLogicBdm(...).");

    while (currentJobStep.compareTo(JobStep.DONE) < 0 &&
        currentJobStatus == JobStatus.NO_ERROR) {
      logger.debug("Current job step  : " + currentJobStep);
      logger.debug("Current job status: " + currentJobStatus);
      // ---------------------------------------------------------------------------------
      // execute diagnostic primitives and react depending on the primitive's return value
      // ---------------------------------------------------------------------------------
      if (currentJobStep == JobStep.PREPARE_JOBS) {
        // -----------------------------------------------------------------------------------
        // prepare fingerprint write
        // -----------------------------------------------------------------------------------
        if (!fingerprintType.equals("no fingerprint")) {
          // Built before any request is sent, so that WRITE_FINGERPRINT only has to execute it.
          writeFingerprint =
              writeFingerprint(logicalLink, logger.getLogLevel(), fingerprintType, vwDeviceNumber,
                  importerNumber, workshopNumber, year, month, day);
        }
        currentJobStep = JobStep.SWITCH_GATEWAY_TO_EXTENDED_SESSION;
      } // if(currentJobStep == JobStep.PREPARE_JOBS)

      else if (currentJobStep == JobStep.SWITCH_GATEWAY_TO_EXTENDED_SESSION) {
        // -----------------------------------------------------------------------------------
        // switch gateway to extended diagnostic session
        // -----------------------------------------------------------------------------------
        if (isPduApiUsed) {
          // Gateway addressing is set only for link names without "Ident"; links with "Ident" keep
          // their configured addressing.
          if (dbLogicalLinkShortName.indexOf("Ident") == -1) {
            // 1. address the gateway: normal segmented 11-bit CAN with flow control
            setProtocolParameterValue(protocolParameterSet, "CP_CanPhysReqFormat",
                "normal segmented 11-bit transmit with FC");
            setProtocolParameterValue(protocolParameterSet, "CP_CanRespUSDTFormat",
                "normal segmented 11-bit receive with FC");
            // Fixed CAN identifiers for the gateway. SWITCH_ADDRESSING_INFORMATION_TO_BDM later
            // replaces them with a second fixed pair.
            setProtocolParameterValue(protocolParameterSet, "CP_CanPhysReqId", 1808L);
            setProtocolParameterValue(protocolParameterSet, "CP_CanRespUSDTId", 1914L);
          }
          // 2. start diagnostic mode: "Diagnostic Session Control, Extended Diagnostic Mode"
          currentDataPrimitive =
              diagnosticSessionControl(logicalLink, false,
                  "Extended Diagnostic Session", false);
          // The extended session request goes out physically, without suppressing the positive
          // response.
          currentJobStatus = executeDiagComPrimitiveSync(logicalLink, currentDataPrimitive,
              1, true);
          // 3. expected result: no response from target location
          if (currentJobStatus == JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION) {
            // Here silence is turned into NO_ERROR, tester present is switched off and the
            // fingerprint and flash-mode steps are skipped. Any other status moves to
            // WRITE_FINGERPRINT, and a status other than NO_ERROR ends the loop before that step
            // runs.
            currentJobStatus = JobStatus.NO_ERROR;
            if (isPduApiUsed) {
              // disable automatic tester present
              setProtocolParameterValue(protocolParameterSet, "CP_TesterPresentHandling", "Disabled");
            } else {
              // disable automatic tester present
              setProtocolParameterValue(protocolParameterSet, "TesterPresentHandling",
                  "no TesterPresentMessage");
            }
            currentJobStep = JobStep.SWITCH_ADDRESSING_INFORMATION_TO_BDM;
          } // if(currentJobStatus == JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION)
          else {
            // any other result --> continue with fingerprint write
            currentJobStep = JobStep.WRITE_FINGERPRINT;
          }
        } // if(isPduApiUsed)
        else {
          // Without the PDU API no gateway request is sent, and the fingerprint and flash-mode
          // steps send nothing either. The run then reduces to the BDM addressing step and the
          // start-communication request.
          currentJobStep = JobStep.WRITE_FINGERPRINT;
        }
        setJobProgress(20);
      } // if(currentJobStep == JobStep.SWITCH_GATEWAY_TO_EXTENDED_SESSION)

      else if (currentJobStep == JobStep.WRITE_FINGERPRINT) {
        // -----------------------------------------------------------------------------------
        // execute fingerprint write
        // -----------------------------------------------------------------------------------
        if (isPduApiUsed && !fingerprintType.equals("no fingerprint")) {
          // Unlike executeJobLogic, the BDM path writes the fingerprint only with the PDU API.
          currentJobStatus = executeDiagComPrimitiveSync(logicalLink, writeFingerprint,
              1, true);
        }
        setJobProgress(40);
        currentJobStep = JobStep.ENABLE_SUBNET_ROUTING;
      } // if(currentJobStep == JobStep.WRITE_FINGERPRINT)

      else if (currentJobStep == JobStep.ENABLE_SUBNET_ROUTING) {
        // -----------------------------------------------------------------------------------
        // switch gateway flash mode on
        // -----------------------------------------------------------------------------------
        if (isPduApiUsed) {
          // 4. enable LIN flash mode via WriteDataByIdentifier
          currentDataPrimitive =
              writeDataByIdentifierCalibrationData(logicalLink, "switch lin flash mode");
          // writeDataByIdentifierCalibrationData chooses the flash-mode value from the link name
          // through setDataRecordParameters. It returns null when the service cannot be prepared.
          currentJobStatus = executeDiagComPrimitiveSync(logicalLink, currentDataPrimitive,
              1, true);
        } // if(isPduApiUsed)
        setJobProgress(60);
        // ENABLE_SUBNET_ROUTING is reused in this machine for the LIN flash-mode write. After it,
        // the PDU and non-PDU paths both continue with BDM addressing.
        currentJobStep = JobStep.SWITCH_ADDRESSING_INFORMATION_TO_BDM;
      } // if(currentJobStep == JobStep.ENABLE_SUBNET_ROUTING)

      else if (currentJobStep == JobStep.SWITCH_ADDRESSING_INFORMATION_TO_BDM) {
        // -----------------------------------------------------------------------------------
        // switch addressing information to BDM
        // -----------------------------------------------------------------------------------
        if (dbLogicalLinkShortName.indexOf("Ident") == -1) {
          // 5. starting with next request: BDM addressing extended segmented CAN
          if (isPduApiUsed) {
            // Extended segmented formats without flow control and a second fixed identifier pair
            // take effect from the next request on, which is the start-communication request of
            // the following step.
            setProtocolParameterValue(protocolParameterSet, "CP_CanPhysReqFormat",
                "extended segmented 11-bit transmit w/o FC");
            setProtocolParameterValue(protocolParameterSet, "CP_CanRespUSDTFormat",
                "extended segmented 11-bit receive w/o FC");
            setProtocolParameterValue(protocolParameterSet, "CP_CanPhysReqId", 1832L);
            setProtocolParameterValue(protocolParameterSet, "CP_CanRespUSDTId", 1938L);
          }
          // Only link names without "Ident" get the start-communication request; for the others
          // the flash-mode write is the last action.
          currentJobStep = JobStep.EXECUTE_START_COMMUNICATION_PRIMITIVE;
        } // if(dbLogicalLinkShortName.indexOf("Ident") == -1)

        // Ident-LL: flash mode enabled --> done!
        else {
          currentJobStep = JobStep.DONE;
        }
        setJobProgress(80);
      } // if(currentJobStep == JobStep.SWITCH_ADDRESSING_INFORMATION_TO_BDM)

      else if (currentJobStep == JobStep.EXECUTE_START_COMMUNICATION_PRIMITIVE) {
        // -----------------------------------------------------------------------------------
        // execute start communication primitive
        // -----------------------------------------------------------------------------------
        currentDataPrimitive =
            startCommunicationDataPrimitive(logicalLink, startCommunicationRequestParameterNames,
                startCommunicationRequestParameterValues);

        // Builds the start-communication service with the input parameters, runs it once and
        // removes it. Its status is the final status of the run.
        currentJobStatus = executeDiagComPrimitiveSync(logicalLink, currentDataPrimitive,
            1, true);

        setJobProgress(90);
        currentJobStep = JobStep.DONE;
      }

      else if (currentJobStep != JobStep.DONE) {
        logger.error("*** UNKNOWN job step ***: " + currentJobStep);
      }
    }

    logger.debug("Final job status: " + currentJobStatus);

    jobStatus = currentJobStatus;

    setJobProgress(100);

    // Same mapping as executeJobLogic: only NO_ERROR and ERROR_WRITING_FINGERPRINT set jobResult
    // to TRUE.
    if (jobStatus == JobStatus.NO_ERROR) {
      jobResult = "TRUE";
      jobCompletionStatus = "Job completed successfully";
    } else if (jobStatus == JobStatus.ERROR_WRITING_FINGERPRINT) {
      jobResult = "TRUE";
      jobCompletionStatus = "Job completed with warnings";
    }

    logger.trace("Leaving executeJobLogicBdm(...).");

    return jobCompletionStatus;
  }

    /**
     * Wraps finalizeJob so that any Exception or Error becomes EXCEPTION_CAUGHT instead of
     * escaping execute.
     */
    protected void finalizeJobGuarded() {
        logger.trace("Entering finalizeJobGuarded(...).");

        try {
            finalizeJob();
        } catch (final Exception e) {
            logger.debug("Caught exception in finalizeJob() method.");
            logger.logThrowable(e);

            jobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        } catch (final Throwable t) {
            logger.debug("Caught throwable in finalizeJob() method.");
            logger.logThrowable(t);

            jobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        logger.trace("Leaving finalizeJobGuarded(...).");
    }

    /**
     * Turns jobResult into the final jobStatus before the superclass finishes the job. TRUE always
     * means NO_ERROR, even after a fingerprint warning, and a NO_ERROR status without TRUE becomes
     * ERROR. Other error statuses are kept as they are.
     */
    @Override
    protected void finalizeJob() {
        logger.trace("Entering finalizeJob(...).");

        /* set global job status according to result of start communication */
        if (jobResult.equalsIgnoreCase("TRUE")) {
            jobStatus = AbstractJob.JobStatus.NO_ERROR;
        } else if (jobStatus == AbstractJob.JobStatus.NO_ERROR) {
            jobStatus = AbstractJob.JobStatus.ERROR;
        }

        // The superclass finalization runs after jobStatus has been settled here, so it sees the
        // mapped value.
        super.finalizeJob();

        logger.finalize(getCurrentJobRuntimeAsString());
    }

    /**
     * Overload that reads the response's parameter count but adds nothing to pOutputParameters. A
     * null response or a failed read is only logged.
     */
    protected void addOutputParameters(final MCDResponse pResponse,
            final Map<String, String> pOutputParameters) {
        MCDResponseParameters responseParameters = null;
        long numberOfResponseParameters = 0;

        logger.trace("Entering addOutputParameters(...).");

        if (pResponse == null) {
            logger.error("addResponse() called with null argument!");
        } else {
            try {
                // If the parameters cannot be read, responseParameters stays null and the rest is
                // skipped.
                responseParameters = pResponse.getResponseParameters();
            } catch (final MCDException mcde) {
                logger.debug("Error getting response parameters from response.");
                logger.logThrowable(mcde);
            }

            if (responseParameters != null) {
                try {
                    numberOfResponseParameters = responseParameters.getCount();
                } catch (final MCDException mcde) {
                    logger.debug("Error determining number of response parameters.");
                    logger.logThrowable(mcde);
                }

                /* the response parameters are not evaluated; the loop body is empty */
                if (!pOutputParameters.keySet().isEmpty()) {
                    for (long l = 0; l < numberOfResponseParameters; l++) {
                    }
                }
            }
        }

        logger.trace("Leaving addOutputParameters(...).");
    }

    /**
     * Hands the final result to jobApi. A null result is logged and not sent, and a send failure
     * is only logged, so callers cannot tell whether the send worked.
     */
    protected void sendFinalResult(final MCDResult pResult) {
        logger.trace("Entering sendFinalResult(...).");

        if (pResult == null) {
            logger.error("sendResult() called with null argument!");
        } else {
            logger.debug("Sending final job result.");
            try {
                jobApi.sendFinalResult(pResult);
            } catch (final MCDException mcde) {
                logger.error("Error sending final job result.");
                logger.logThrowable(mcde);
            }
        }

        logger.trace("Leaving sendFinalResult(...).");
    }

    /**
     * Dispatches each input parameter by SHORT-NAME into the job's fields. It calls itself for the
     * structured inputs IPA_RepaiShopCodeOrTesteSeriaNumbe and IPA_ProgrDate, so their nested
     * Param_* members land in the same fields. A failure to read a count, a name or most values
     * returns EXCEPTION_CAUGHT at once. Date parts fall back to the system calendar instead, and
     * unknown names only raise a warning.
     */
    @Override
    protected AbstractJob.JobStatus readInputParameters(final MCDRequestParameters pRequestParameters) {
        AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;

        int numberOfInputParameters = 0;
        int numberOfRequestParameters = 0;
        MCDRequestParameter inputParameter = null;
        MCDRequestParameters nestedParameters = null;
        String inputParameterName = null;

        // -1 and OFF stand for no log level read yet.
        int logLevelAsInteger = -1;
        Logger.LogLevel logLevel = Logger.LogLevel.OFF;

        logger.trace("Entering readInputParameters(...).");

        try {
            // The count is narrowed to int; a failure here stops reading altogether.
            numberOfInputParameters = (int) pRequestParameters.getCount();
        } catch (final MCDException mcde) {
            logger.fatal("Error determining number of job input parameters.");
            logger.logThrowable(mcde);

            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        logger.info("Number of INPUT-PARAMETERS to read: " + numberOfInputParameters);

        for (long i = 0; i < numberOfInputParameters; i++) {
            try {
                inputParameter = pRequestParameters.getItemByIndex(i);
            } catch (final MCDException mcde) {
                logger.fatal("Error getting job input parameter with index " + i + ".");
                logger.logThrowable(mcde);

                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }

            try {
                inputParameterName = inputParameter.getShortName();
            } catch (final MCDException mcde) {
                logger.fatal("Error getting SHORT-NAME of job input parameter with index " + i
                        + ".");
                logger.logThrowable(mcde);

                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }

            if (inputParameterName.equals("IPA_LogLevel")) {
                try {
                    logLevelAsInteger = (int) inputParameter.getValue().getUint32();

                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                            + inputParameter.getValue().getUint32());
                } catch (final MCDException mcde) {
                    logger.fatal("Error getting value of job input parameter \"IPA_LogLevel\" - defaulting to LOG_TRACE.");
                    logger.logThrowable(mcde);

                    logLevel = DefaultValue.Common.LOG_LEVEL;
                }

                // Only the lowest three bits select the level, so an input of 13 is used as 5
                // before Logger.LogLevel.valueOf.
                logLevelAsInteger &= 0x00000007;
                logLevel = Logger.LogLevel.valueOf(logLevelAsInteger);

                // A logger configured by a properties file keeps its settings. Otherwise any level
                // above OFF reinitialises it for this ECU name.
                if (logger.isConfiguredByPropertiesFile()) {
                    logger.debug("Ignoring " + inputParameterName
                            + " since logger has already been configured by properties file.");
                } else {
                    if (logLevel.compareTo(Logger.LogLevel.OFF) > 0) {
                        logger.init(dbEcuName, logLevel);
                    }
                }
            } else if (inputParameterName.equals("IPA_StartCommuDIAGCOMM")) {
                try {
                    startCommunicationServiceShortName = inputParameter.getValue()
                            .getValueAsString();

                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                            + inputParameter.getValue().getValueAsString());
                } catch (final MCDException mcde) {
                    logger.fatal("Error getting value of job input parameter \"IPA_StartCommuDIAGCOMM\".");
                    logger.logThrowable(mcde);

                    return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                }
            } else if (inputParameterName.equals("IPA_RequeParam")) {
                try {
                    // The nested members give name/value pairs for the start-communication
                    // request. Values are read as strings so that any data type can be forwarded
                    // later through setRequestParameterString.
                    numberOfRequestParameters = (int) inputParameter.getParameters().getCount();
                    // With no nested members the arrays stay null, which
                    // startCommunicationDataPrimitive treats as no extra parameters.
                    if (numberOfRequestParameters > 0) {
                        startCommunicationRequestParameterNames = new String[numberOfRequestParameters];
                        startCommunicationRequestParameterValues = new String[numberOfRequestParameters];
                    }

                    for (int j = 0; j < numberOfRequestParameters; j++) {
                        startCommunicationRequestParameterNames[j] = inputParameter.getParameters()
                                .getItemByIndex(j).getShortName();
                        startCommunicationRequestParameterValues[j] = inputParameter
                                .getParameters().getItemByIndex(j).getValue().getValueAsString();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\"[" + j
                                + "] has request parameter name \""
                                + startCommunicationRequestParameterNames[j] + "\" and value: \""
                                + startCommunicationRequestParameterValues[j] + "\".");
                    }
                } catch (final MCDException mcde) {
                    logger.fatal("Error getting values of job input parameter \"IPA_StartCommuDIAGCOMM\".");
                    logger.logThrowable(mcde);

                    return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                }
            } else if (inputParameterName.equals("IPA_FingeType")) {
                try {
                    fingerprintType = inputParameter.getValue().getValueAsString();

                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                            + inputParameter.getValue().getValueAsString());
                } catch (final MCDException mcde) {
                    logger.fatal("Error getting value of job input parameter \"IPA_FingeType\".");
                    logger.logThrowable(mcde);

                    return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                }
            } else if (inputParameterName.equals("IPA_RepaiShopCodeOrTesteSeriaNumbe")) {
                try {
                    // The nested structure is read by a recursive call with the same dispatch, so
                    // its members fill the same fields as top-level inputs.
                    nestedParameters = inputParameter.getParameters();
                } catch (final MCDException mcde) {
                    logger.fatal("Error getting nested parameters of job input parameter \"IPA_RepaiShopCodeOrTesteSeriaNumbe\".");
                    logger.logThrowable(mcde);

                    return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                }

                jobStatus = readInputParameters(nestedParameters);
            } else if (inputParameterName.equals("IPA_ProgrDate")) {
                // Same recursive read as above, used for the date parts of the fingerprint.
                try {
                    nestedParameters = inputParameter.getParameters();
                } catch (final MCDException mcde) {
                    logger.fatal("Error getting nested parameters of job input parameter \"IPA_ProgrDate\".");
                    logger.logThrowable(mcde);

                    return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                }

                jobStatus = readInputParameters(nestedParameters);
            } else if (inputParameterName.equals("Param_VWDevicNumbe")) {
                // Only the first arrival is taken. While the field still holds its start value
                // 2097151 the input is read; after that, later Param_ or IPA_ variants are
                // ignored.
                if (vwDeviceNumber == 2097151) {
                    try {
                        vwDeviceNumber = (int) inputParameter.getValue().getUint32();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                                + inputParameter.getValue().getUint32());
                    } catch (final MCDException mcde) {
                        logger.fatal("Error getting value of job input parameter \"Param_VWDevicNumbe\".");
                        logger.logThrowable(mcde);

                        return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                    }
                } else {
                    /* ignore provided input parameter and keep already set value */
                }
            } else if (inputParameterName.equals("Param_ImporNumbe")) {
                if (importerNumber == 1023) {
                    try {
                        // The cast to short keeps only the low 16 bits of the value.
                        importerNumber = (short) inputParameter.getValue().getUint32();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                                + inputParameter.getValue().getUint32());
                    } catch (final MCDException mcde) {
                        logger.fatal("Error getting value of job input parameter \"Param_ImporNumbe\".");
                        logger.logThrowable(mcde);

                        return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                    }
                } else {
                    /* ignore provided input parameter and keep already set value */
                }
            } else if (inputParameterName.equals("Param_WorksNumbe")) {
                if (workshopNumber == 99999) {
                    try {
                        // The workshop number uses the same first-arrival rule, with 99999 as the
                        // marker value.
                        workshopNumber = (int) inputParameter.getValue().getUint32();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                                + inputParameter.getValue().getUint32());
                    } catch (final MCDException mcde) {
                        logger.fatal("Error getting value of job input parameter \"Param_WorksNumbe\".");
                        logger.logThrowable(mcde);

                        return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                    }
                } else {
                    /* ignore provided input parameter and keep already set value */
                }
            } else if (inputParameterName.equals("Param_RepaiShopCodeOrTesteSeriaNumbe")) {
                /* this parameter is ignored */
            } else if (inputParameterName.equals("Param_Year")) {
                // 0 means not yet set, so the first of Param_Year and IPA_Year wins. The cast
                // keeps the low 8 bits, so values above 127 become negative bytes.
                if (year == 0) {
                    try {
                        year = (byte) inputParameter.getValue().getUint32();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                                + inputParameter.getValue().getUint32());
                    } catch (final MCDException mcde) {
                        logger.error("Error getting value of job input parameter \"Param_Year\".");
                        logger.logThrowable(mcde);

                        logger.warn("Using value from current system date for setting \"Param_Year\".");

                        // Fallback: the current calendar year cut to its last two digits by % 100.
                        year = (byte) (DateTime.calendar.get(Calendar.YEAR) % 100);

                        logger.debug("INPUT-PARAM \"" + inputParameterName
                                + "\" has been set to: " + year);
                    }
                } else {
                    /* ignore provided input parameter and keep already set value */
                }
            } else if (inputParameterName.equals("Param_Month")) {
                if (month == 0) {
                    try {
                        month = (byte) inputParameter.getValue().getUint32();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                                + inputParameter.getValue().getUint32());
                    } catch (final MCDException mcde) {
                        logger.error("Error getting value of job input parameter \"Param_Month\".");
                        logger.logThrowable(mcde);

                        logger.warn("Using value from current system date for setting \"Param_Month\".");

                        // Calendar.MONTH counts from 0, so 1 is added to make January 1.
                        month = (byte) (DateTime.calendar.get(Calendar.MONTH) + 1);

                        logger.debug("INPUT-PARAM \"" + inputParameterName
                                + "\" has been set to: " + month);
                    }
                } else {
                    /* ignore provided input parameter and keep already set value */
                }
            } else if (inputParameterName.equals("Param_Day")) {
                if (day == 0) {
                    try {
                        day = (byte) inputParameter.getValue().getUint32();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                                + inputParameter.getValue().getUint32());
                    } catch (final MCDException mcde) {
                        logger.error("Error getting value of job input parameter \"Param_Day\".");
                        logger.logThrowable(mcde);

                        logger.warn("Using value from current system date for setting \"Param_Day\".");

                        // DAY_OF_MONTH already starts at 1 and is used as it is.
                        day = (byte) DateTime.calendar.get(Calendar.DAY_OF_MONTH);

                        logger.debug("INPUT-PARAM \"" + inputParameterName
                                + "\" has been set to: " + day);
                    }
                } else {
                    /* ignore provided input parameter and keep already set value */
                }
            } else if (inputParameterName.equals("IPA_VWDevicNumbe")) {
                // The IPA_ variants share the marker test with the Param_ variants, so whichever
                // of the two comes first in the parameter order is kept.
                if (vwDeviceNumber == 2097151) {
                    try {
                        vwDeviceNumber = (int) inputParameter.getValue().getUint32();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                                + inputParameter.getValue().getUint32());
                    } catch (final MCDException mcde) {
                        logger.fatal("Error getting value of job input parameter \"Param_VWDevicNumbe\".");
                        logger.logThrowable(mcde);

                        return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                    }
                } else {
                    /* ignore provided input parameter and keep already set value */
                }
            } else if (inputParameterName.equals("IPA_ImporNumbe")) {
                if (importerNumber == 1023) {
                    try {
                        importerNumber = (short) inputParameter.getValue().getUint32();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                                + inputParameter.getValue().getUint32());
                    } catch (final MCDException mcde) {
                        logger.fatal("Error getting value of job input parameter \"Param_ImporNumbe\".");
                        logger.logThrowable(mcde);

                        return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                    }
                } else {
                    /* ignore provided input parameter and keep already set value */
                }
            } else if (inputParameterName.equals("IPA_WorksNumbe")) {
                if (workshopNumber == 99999) {
                    try {
                        workshopNumber = (int) inputParameter.getValue().getUint32();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                                + inputParameter.getValue().getUint32());
                    } catch (final MCDException mcde) {
                        logger.fatal("Error getting value of job input parameter \"Param_WorksNumbe\".");
                        logger.logThrowable(mcde);

                        return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                    }
                } else {
                    /* ignore provided input parameter and keep already set value */
                }
            } else if (inputParameterName.equals("IPA_Year")) {
                if (year == 0) {
                    try {
                        year = (byte) inputParameter.getValue().getUint32();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                                + inputParameter.getValue().getUint32());
                    } catch (final MCDException mcde) {
                        logger.error("Error getting value of job input parameter \"Param_Year\".");
                        logger.logThrowable(mcde);

                        logger.warn("Using value from current system date for setting \"Param_Year\".");

                        year = (byte) (DateTime.calendar.get(Calendar.YEAR) % 100);

                        logger.debug("INPUT-PARAM \"" + inputParameterName
                                + "\" has been set to: " + year);
                    }
                } else {
                    /* ignore provided input parameter and keep already set value */
                }
            } else if (inputParameterName.equals("IPA_Month")) {
                if (month == 0) {
                    try {
                        month = (byte) inputParameter.getValue().getUint32();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                                + inputParameter.getValue().getUint32());
                    } catch (final MCDException mcde) {
                        logger.error("Error getting value of job input parameter \"Param_Month\".");
                        logger.logThrowable(mcde);

                        logger.warn("Using value from current system date for setting \"Param_Month\".");

                        month = (byte) (DateTime.calendar.get(Calendar.MONTH) + 1);

                        logger.debug("INPUT-PARAM \"" + inputParameterName
                                + "\" has been set to: " + month);
                    }
                } else {
                    /* ignore provided input parameter and keep already set value */
                }
            } else if (inputParameterName.equals("IPA_Day")) {
                if (day == 0) {
                    try {
                        day = (byte) inputParameter.getValue().getUint32();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                                + inputParameter.getValue().getUint32());
                    } catch (final MCDException mcde) {
                        logger.error("Error getting value of job input parameter \"Param_Day\".");
                        logger.logThrowable(mcde);

                        logger.warn("Using value from current system date for setting \"Param_Day\".");

                        day = (byte) DateTime.calendar.get(Calendar.DAY_OF_MONTH);

                        logger.debug("INPUT-PARAM \"" + inputParameterName
                                + "\" has been set to: " + day);
                    }
                } else {
                    /* ignore provided input parameter and keep already set value */
                }
            } else {
                // Unknown names do not fail the job; they are only logged.
                logger.warn("Ignoring unknown input parameter with name \"" + inputParameterName
                        + "\"!");
            }
        }

        logger.trace("Leaving readInputParameters(...).");

        return currentJobStatus;
    }

	/**
	 * Fills the three output parameters: start success, completion text and job messages. Any
	 * failing step returns EXCEPTION_CAUGHT at once and leaves the remaining outputs unset.
	 */
	@Override
	protected AbstractJob.JobStatus addOutputParameters(MCDResponse pResponse) {

		MCDResponseParameter respParam_jobResult = null;
		MCDResponseParameter respParam_jobCompletionStatus = null;
		MCDResponseParameter respParam_jobMessages = null;

		MCDValue value_jobResult = null;
		MCDValue value_jobCompletionStatus = null;

		logger.trace("Entering addOutputParameters(...).");

		logger.debug("Retrieving response parameters.");

		try {
			// The output parameters are fetched by exact SHORT-NAME, and all three have to exist
			// before any value is written.
			respParam_jobResult = pResponse.getResponseParameters().getItemByName("OPA_CommuStartSucce");
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting job out parameter with SHORT-NAME \"OPA_CommuStartSucce\".");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			respParam_jobCompletionStatus = pResponse.getResponseParameters().getItemByName("OPA_JobComplStatu");
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			respParam_jobMessages = pResponse.getResponseParameters().getItemByName("OPA_JobMessa");
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting job out parameter with SHORT-NAME \"OPA_JobMessa\".");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		logger.debug("Retrieving values.");

		try {
			// The managed values created here receive the jobResult and jobCompletionStatus
			// strings through setValueAsString.
			value_jobResult = mcdObjectManager.createManagedValue(14);
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting value of job output parameter with SHORT-NAME \"OPA_CommuStartSucce\".");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			value_jobCompletionStatus = mcdObjectManager.createManagedValue(14);
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting value of job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		logger.debug("Setting values.");

		try {
			// jobResult and jobCompletionStatus were set in prepareJob and possibly replaced by a
			// step machine, so both hold text here.
			value_jobResult.setValueAsString(jobResult);
		}
		catch (MCDException mcde) {
			logger.fatal("Error setting value of job out parameter with SHORT-NAME \"OPA_CommuStartSucce\".");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			value_jobCompletionStatus.setValueAsString(jobCompletionStatus);
		}
		catch (MCDException mcde) {
			logger.fatal("Error setting value of job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// add job messages of dynamic type ...

		if (jobStatus == AbstractJob.JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION)
			addJobMessage(respParam_jobMessages, "dynamic", "The ECU did not respond within the timeout period.");
		else if (jobStatus == AbstractJob.JobStatus.NEGATIVE_RESPONSE)
			addJobMessage(respParam_jobMessages, "dynamic", "The ECU returned a negative response.");
		else if (jobStatus == AbstractJob.JobStatus.WRONG_UBATT_DETECTED)
			addJobMessage(respParam_jobMessages, "dynamic", "The voltage on terminal 30 is invalid.");
		else if (jobStatus == AbstractJob.JobStatus.COMMUNICATION_DISTURBED)
			addJobMessage(respParam_jobMessages, "dynamic", "Communication disturbed (error frames on bus).");
		else if (jobStatus == AbstractJob.JobStatus.NO_ERROR)
			// add job messages of static type ...
			addJobMessage(respParam_jobMessages, "static", "Communication started successfully");

		// add the runtime information of the job as a message
		addJobMessage(respParam_jobMessages, "dynamic", "Job runtime: " + getCurrentJobRuntimeAsString());

		// set all output parameter values
		logger.debug("Setting output parameters.");

		// By this point the messages have been added. The four recognised failure statuses get one
		// dynamic message, NO_ERROR gets a static success message, other statuses get none, and
		// the runtime message is always added. The return values of addJobMessage are not checked,
		// so a failed message does not stop the outputs below.
		try {
			respParam_jobResult.setValue(value_jobResult);
		}
		catch (MCDException mcde) {
			logger.fatal("Error setting parameter value of job out parameter with SHORT-NAME \"OPA_CommuStartSucce\".");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			respParam_jobCompletionStatus.setValue(value_jobCompletionStatus);
		}
		catch (MCDException mcde) {
			logger.fatal("Error setting parameter value of job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		logger.trace("Leaving addOutputParameters(...).");

		return AbstractJob.JobStatus.NO_ERROR;
	}

	/**
	 * Adds a message to the collection of job messages.
	 *
	 * @param pJobMessages
	 * 		Collection of job messages.
	 * @param pMessageType
	 * 		Type of the message to add.
	 * @param pMessage
	 * 		Message to add.
	 *
	 * @return AbstractJob.JobStatus.NO_ERROR
	 *		Message successfully added
	 * @return AbstractJob.JobStatus.EXCEPTION_CAUGHT
	 *		Internal error
	 */
	protected AbstractJob.JobStatus addJobMessage(MCDResponseParameter pJobMessages, String pMessageType, String pMessage) {

		MCDResponseParameters fieldElements = null;

		MCDResponseParameter respParam_jobMessage = null;

		MCDResponseParameters respParams_messageMuxBranchElements = null;
		MCDResponseParameters respParams_messageMux = null;

		MCDResponseParameter muxBranch = null;
		MCDResponseParameter respParam_messageType = null;
		MCDResponseParameter respParam_message = null;

		MCDValue value_messageType = null;
		MCDValue value_message = null;

		int messageDataType = 0xFF;

		// add a new element to the field of job messages
		try {
			// Each call appends one element to the message field and fills its type and text. Both
			// are looked up by name through getLastResponseParameterOfFieldByName.
			fieldElements = pJobMessages.getParameters();
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting collection of job messages.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			// addElement creates the new field entry. The lookups below resolve names in the
			// field's last element.
			respParam_jobMessage = fieldElements.addElement();
		}
		catch (MCDException mcde) {
			logger.fatal("Error adding job message to collection of job messages.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// set the message type
		try {
			// Param_MessaType is looked up in the element just added.
			respParam_messageType = getLastResponseParameterOfFieldByName(respParam_jobMessage, "Param_MessaType");
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting of nested output parameter Param_MessaType.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			value_messageType = mcdObjectManager.createManagedValue(14);
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting MCD value of nested parameter Param_MessaType.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			value_messageType.setValueAsString(pMessageType);
		}
		catch (MCDException mcde) {
			logger.fatal("Error setting value of nested parameter Param_MessaType.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			respParam_messageType.setValue(value_messageType);
		}
		catch (MCDException mcde) {
			logger.fatal("Error setting MCD value of nested parameter Param_MessaType.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			// Param_Messa is looked up from the whole field, and
			// getLastResponseParameterOfFieldByName resolves it in the field's last element.
			respParam_message = getLastResponseParameterOfFieldByName(pJobMessages, "Param_Messa");
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting nested output parameter Param_Messa.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// Param_Messa is a multiplexer; add the branch matching the message type
		// and set the message inside of it.

		try {
			respParams_messageMux = respParam_message.getParameters();
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting nested parameters of multiplexer in Param_Messa.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			// The branch name is derived from pMessageType with the prefix Case_ through
			// Conversions.longName2ShortName. pMessageType therefore has to correspond to a branch
			// defined in the database.
			muxBranch = respParams_messageMux.addMuxBranch(Conversions.longName2ShortName("Case_", pMessageType));
		}
		catch (MCDException mcde) {
			logger.fatal("Error adding branch to multiplexer in Param_Messa.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			respParams_messageMuxBranchElements = muxBranch.getParameters();
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting nested parameters of multiplexer branch of Param_Messa.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			// The text parameter inside the branch has the same name, Param_Messa, so
			// respParam_message now points to the inner parameter instead of the multiplexer.
			respParam_message = respParams_messageMuxBranchElements.getItemByName("Param_Messa");
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting nested parameter Param_Messa from multiplexer branch.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			value_message = mcdObjectManager.createManagedValue(14);
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting MCD value of nested parameter Param_Messa.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			// The data type is read only for the debug log; the message is set as a string
			// whatever its type.
			messageDataType = respParam_message.getType();
		}
		catch (MCDException mcde) {
			logger.fatal("Error determining MCD data type of nested output parameter Param_Messa.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		logger.debug("MCDDataType of message: " + McdEnumDecoder.decodeMcdDataType(messageDataType));

		try {
			value_message.setValueAsString(pMessage);
		}
		catch (MCDException mcde) {
			logger.fatal("Error setting value of nested parameter Param_Messa.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			respParam_message.setValue(value_message);
		}
		catch (MCDException mcde) {
			logger.fatal("Error setting MCD value of nested parameter Param_Messa.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		return AbstractJob.JobStatus.NO_ERROR;
	}

	/**
	 * Creates a job object of type SinglJob_WriteFinge for writing the
	 * fingerprint of a control unit.
	 *
	 * @param pLogicalLink
	 *		The logical link within which the job is to be processed.
	 * @param pLogLevel
	 *		Log level of this job.
	 * @param pFingerprintType
	 * 		Type of fingerprint.
	 * @param pVwDeviceNumber
	 * 		Device number.
	 * @param pImporterNumber
	 * 		Importer number.
	 * @param pWorkshopNumber
	 * 		Workshop number.
	 * @param pYear
	 * 		Year that should be written into the fingerprint.
	 * @param pMonth
	 * 		Month that should be written into the fingerprint.
	 * @param pDay
	 * 		Day that should be written into the fingerprint.
	 * @return
	 * 		The newly constructed job object.
	 * @throws MCDException
	 * 		Thrown if the parameters could not be set.
	 */
	protected MCDSingleEcuJob writeFingerprint(MCDLogicalLink pLogicalLink,
			Logger.LogLevel pLogLevel,
			String pFingerprintType,
			long pVwDeviceNumber,
			short pImporterNumber,
			long pWorkshopNumber,
			byte pYear,
			byte pMonth,
			byte pDay) throws MCDException {

		MCDSingleEcuJob writeFingerprintTmp = null;

		logger.trace("Entering writeFingerprint(...).");

		// createJob logs a failure and returns null instead of throwing.
		writeFingerprintTmp = createJob(pLogicalLink, "SinglJob_WriteFinge");

		// set parameters
		setRequestParameter(writeFingerprintTmp, "IPA_LogLevel", pLogLevel.intValue());
		// The overload is chosen by the static type of each argument. The fingerprint type goes
		// through the Object version, the numbers through long and short, and the date parts
		// through byte. Each wrapper boxes its value and ends in the Object version, which
		// dispatches on the parameter's database data type.
		setRequestParameter(writeFingerprintTmp, "IPA_FingeType", pFingerprintType);
		// pVwDeviceNumber arrives as a long widened from the int field and is boxed as Long. For a
		// parameter of data type 11, setValueUint32 passes it on unchanged.
		setRequestParameter(writeFingerprintTmp, "Param_VWDevicNumbe", pVwDeviceNumber);
		setRequestParameter(writeFingerprintTmp, "Param_ImporNumbe", pImporterNumber);
		setRequestParameter(writeFingerprintTmp, "Param_WorksNumbe", pWorkshopNumber);
		// A byte value such as 7 is boxed as Byte. The Int32 or Uint32 setter then widens it back
		// to 7.
		setRequestParameter(writeFingerprintTmp, "Param_Year", pYear);
		setRequestParameter(writeFingerprintTmp, "Param_Month", pMonth);
		setRequestParameter(writeFingerprintTmp, "Param_Day", pDay);

		logger.trace("Leaving writeFingerprint(...).");

		return writeFingerprintTmp;
	}

	/**
	 * Sets a request parameter. The MCD value is created using the MCD-API
	 * function <CODE>createValue()</CODE>. If the parameter is not present or
	 * the parameter is not settable, an exception occurs.
	 *
	 * @param pDiagComPrimitive
	 *		Diagnostic communication primitive containing the defined parameter.
	 * @param pRequestParameterName
	 *		Name of the parameter to be set.
	 * @param pValue
	 *		Value to be set. It is boxed to Byte. The data type has to be
	 *		compatible with the underlying MCDDataType.
	 *
	 * @throws IllegalArgumentException
	 *		Thrown if illegal parameter name or value is specified.
	 * @throws MCDException
	 *		Thrown if an error occured while retrieving the request parameter or
	 *		while setting the value to the parameter.
	 */
	protected void setRequestParameter(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, byte pValue) throws IllegalArgumentException, MCDException {

		logger.trace("Entering setRequestParameter(..., byte).");

		// Boxing lets the Object overload dispatch on both the Java type and the parameter's data
		// type.
		setRequestParameter(pDiagComPrimitive, pRequestParameterName, new Byte(pValue));

		logger.trace("Leaving setRequestParameter(..., byte).");
	}

	/**
	 * Sets a request parameter. The MCD value is created using the MCD-API
	 * function <CODE>createValue()</CODE>. If the parameter is not present or
	 * the parameter is not settable, an exception occurs.
	 *
	 * @param pDiagComPrimitive
	 *		Diagnostic communication primitive containing the defined parameter.
	 * @param pRequestParameterName
	 *		Name of the parameter to be set.
	 * @param pValue
	 *		Value to be set. It is boxed to Short. The data type has to be
	 *		compatible with the underlying MCDDataType.
	 *
	 * @throws IllegalArgumentException
	 *		Thrown if illegal parameter name or value is specified.
	 * @throws MCDException
	 *		Thrown if an error occured while retrieving the request parameter or
	 *		while setting the value to the parameter.
	 */
	protected void setRequestParameter(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, short pValue) throws IllegalArgumentException, MCDException {

		logger.trace("Entering setRequestParameter(..., short).");

		// Same boxing step for short values; setValueUint32 widens a Short with sign extension.
		setRequestParameter(pDiagComPrimitive, pRequestParameterName, new Short(pValue));

		logger.trace("Leaving setRequestParameter(..., short).");
	}

	/**
	 * Sets a request parameter. The MCD value is created using the MCD-API
	 * function <CODE>createValue()</CODE>. If the parameter is not present or
	 * the parameter is not settable, an exception occurs.
	 *
	 * @param pDiagComPrimitive
	 *		Diagnostic communication primitive containing the defined parameter.
	 * @param pRequestParameterName
	 *		Name of the parameter to be set.
	 * @param pValue
	 *		Value to be set. It is boxed to Integer. The data type has to be
	 *		compatible with the underlying MCDDataType.
	 *
	 * @throws IllegalArgumentException
	 *		Thrown if illegal parameter name or value is specified.
	 * @throws MCDException
	 *		Thrown if an error occured while retrieving the request parameter or
	 *		while setting the value to the parameter.
	 */
	protected void setRequestParameter(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, int pValue) throws IllegalArgumentException, MCDException {

		logger.trace("Entering setRequestParameter(..., int).");

		// Same boxing step for int values.
		setRequestParameter(pDiagComPrimitive, pRequestParameterName, new Integer(pValue));

		logger.trace("Leaving setRequestParameter(..., int).");
	}

	/**
	 * Sets a request parameter. The MCD value is created using the MCD-API
	 * function <CODE>createValue()</CODE>. If the parameter is not present or
	 * the parameter is not settable, an exception occurs.
	 *
	 * @param pDiagComPrimitive
	 *		Diagnostic communication primitive containing the defined parameter.
	 * @param pRequestParameterName
	 *		Name of the parameter to be set.
	 * @param pValue
	 *		Value to be set. It is boxed to Long. The data type has to be
	 *		compatible with the underlying MCDDataType.
	 *
	 * @throws IllegalArgumentException
	 *		Thrown if illegal parameter name or value is specified.
	 * @throws MCDException
	 *		Thrown if an error occured while retrieving the request parameter or
	 *		while setting the value to the parameter.
	 */
	protected void setRequestParameter(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName,
			long pValue) throws IllegalArgumentException, MCDException {
		logger.trace("Entering setRequestParameter(..., long).");

		// Same boxing step for long values; setValueInt32 would keep only the low 32 bits of a
		// Long.
		setRequestParameter(pDiagComPrimitive, pRequestParameterName, new Long(pValue));

		logger.trace("Leaving setRequestParameter(..., long).");
	}

	/**
	 * Sets a request parameter. The MCD value is created using the MCD-API
	 * function <CODE>createValue()</CODE>. If the parameter is not present or
	 * the parameter is not settable, an exception occurs.
	 *
	 * @param pDiagComPrimitive
	 *		Diagnostic communication primitive containing the defined parameter.
	 * @param pRequestParameterName
	 *		Name of the parameter to be set.
	 * @param pValue
	 *		Value to be set. The data type has to be compatible with the
	 *		underlying MCDDataType. <CODE>null</CODE> is not allowed.
	 *
	 * @throws IllegalArgumentException
	 *		Thrown if illegal parameter name or value is specified.
	 * @throws MCDException
	 *		Thrown if an error occured while retrieving the request parameter or
	 *		while setting the value to the parameter.
	 */
	protected void setRequestParameter(MCDDiagComPrimitive pDiagComPrimitive,
			String pRequestParameterName,
			Object pValue) throws IllegalArgumentException, MCDException {

		logger.trace("Entering setRequestParameter(...).");

		// locate parameter
		MCDRequestParameter requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);

		// create the parameter's value
		MCDValue value = requestParameter.createValue();

		// dispatch on the numeric MCDDataType of the value
		switch(value.getDataType()) {
		// Each case pairs a numeric data type with the setter that accepts it: 2 bitfield, 19
		// boolean, 3 bytefield, 4 and 5 floats, 7 signed 32-bit, 1 and 14 strings, and 11 unsigned
		// 32-bit.
		case 2:
			setValueBitField(value, pValue);
			break;
		case 19:
			setValueBoolean(value, pValue);
			break;
		case 3:
			setValueByteField(value, pValue);
			break;
		case 4:
			setValueFloat32(value, pValue);
			break;
		case 5:
			setValueFloat64(value, pValue);
			break;
		case 7:
			setValueInt32(value, pValue);
			break;
		case 1:
		case 14:
			setValueString(value, pValue);
			break;
		case 11:
			setValueUint32(value, pValue);
			break;
		// These codes are rejected here outright, although setRequestParameterFromString accepts
		// them as text.
		case 6:
		case 8:
		case 9:
		case 10:
		case 12:
		case 13:
			throw new IllegalArgumentException("Parameter of MCDDataType \"" + McdEnumDecoder.decodeMcdDataType(value.getDataType()) + "\" is not usable in ODX!");
		case 15:
		case 16:
		case 17:
		case 18:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 255:
			throw new IllegalArgumentException("Parameter of MCDDataType \"" + McdEnumDecoder.decodeMcdDataType(value.getDataType()) + "\" is not directly assignable!");
		// Codes outside the listed cases are reported in upper-case hex; for example, 26 appears
		// as 0x1A.
		default:
			throw new IllegalArgumentException("Parameter has unknown MCDDataType: 0x" + Integer.toHexString(value.getDataType()).toUpperCase());
		}

		// The value is filled completely before it is assigned. If a setter throws, the parameter
		// is never given the new value.
		requestParameter.setValue(value);

		logger.trace("Leaving setRequestParameter(...).");
	}

	/**
	 * Sets a request parameter. The MCD value is created using the MCD-API
	 * function <CODE>createValue()</CODE>. If the parameter is not present or
	 * the parameter is not settable, an exception occurs.
	 *
	 * @param pDiagComPrimitive
	 *		Diagnostic communication primitive containing the defined parameter.
	 * @param pRequestParameterName
	 *		Name of the parameter to be set.
	 * @param pValue
	 *		Value to be set as string. The data type has to be compatible
	 *		with the underlying MCDDataType.
	 *
	 * @throws IllegalArgumentException
	 *		Thrown if illegal parameter name or value is specified.
	 * @throws MCDException
	 *		Thrown if an error occured while retrieving the request parameter or
	 *		while setting the value to the parameter.
	 */
	protected void setRequestParameterFromString(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName,
			String pValue) throws IllegalArgumentException, MCDException {

		logger.trace("Entering setRequestParameterFromString(...).");

		// locate parameter
		MCDRequestParameter requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);

		// create the parameter's value
		MCDValue value = requestParameter.createValue();

		// Text is accepted for every data type from 1 to 14 and for 19, and the conversion is left
		// to setValueAsString. The later codes are rejected just as in the Object overload.
		switch(value.getDataType()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 19:
			value.setValueAsString(pValue);
			break;
		case 15:
		case 16:
		case 17:
		case 18:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 255:
			throw new IllegalArgumentException("Parameter of MCDDataType \"" + McdEnumDecoder.decodeMcdDataType(value.getDataType()) + "\" is not directly assignable!");
		default:
			throw new IllegalArgumentException("Parameter has unknown MCDDataType: 0x" + Integer.toHexString(value.getDataType()).toUpperCase());
		}

		// As in the Object overload, the parameter only receives the value after the conversion
		// has succeeded.
		requestParameter.setValue(value);

		logger.trace("Leaving setRequestParameterFromString(...).");
	}

	/**
	 * The input value can either be of type byte[] or String.
	 *
	 * @throws IllegalArgumentException
	 *		Thrown if the value is of another type.
	 * @throws MCDException
	 *		Thrown if the value could not be set.
	 */
	private void setValueBitField(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {

		logger.trace("Entering setValueBitField(...).");

		// A byte[] is stored as raw bits, and a String goes through setValueAsString. A null
		// pValue matches neither test, and the getClass() call in the message throws
		// NullPointerException.
		if (pValue instanceof byte[])
			pMcdValue.setBitfield((byte[])pValue);
		else if (pValue instanceof String)
			pMcdValue.setValueAsString((String)pValue);
		else
			throw new IllegalArgumentException("Invalid object type for eA_BITFIELD assignment: " + pValue.getClass().getName());

		logger.trace("Leaving setValueBitField(...).");
	}

	/**
	 * Accepts Boolean or String only. A number such as 1 is rejected with
	 * IllegalArgumentException.
	 */
	private void setValueBoolean(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {

		logger.trace("Entering setValueBoolean(...).");

		if (pValue instanceof Boolean)
			pMcdValue.setBoolean(((Boolean)pValue).booleanValue());
		else if (pValue instanceof String)
			pMcdValue.setValueAsString((String)pValue);
		else
			throw new IllegalArgumentException("Invalid object type for eA_BOOLEAN assignment: " + pValue.getClass().getName());

		logger.trace("Leaving setValueBoolean(...).");
	}

	/**
	 * Same pattern as the bitfield setter, but the bytes are stored as a bytefield.
	 */
	private void setValueByteField(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {

		logger.trace("Entering setValueByteField(...).");

		if (pValue instanceof byte[])
			pMcdValue.setBytefield((byte[])pValue);
		else if (pValue instanceof String)
			pMcdValue.setValueAsString((String)pValue);
		else
			throw new IllegalArgumentException("Invalid object type for eA_BYTEFIELD assignment: " + pValue.getClass().getName());

		logger.trace("Leaving setValueByteField(...).");
	}

	/**
	 * Every Java number type is converted with floatValue, so large longs lose precision; for
	 * example, 16777217L becomes 16777216.0f.
	 */
	private void setValueFloat32(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {

		logger.trace("Entering setValueFloat32(...).");

		if (pValue instanceof Float)
			pMcdValue.setFloat32(((Float)pValue).floatValue());
		else if (pValue instanceof Double)
			pMcdValue.setFloat32(((Double)pValue).floatValue());
		else if (pValue instanceof Long)
			pMcdValue.setFloat32(((Long)pValue).floatValue());
		else if (pValue instanceof Integer)
			pMcdValue.setFloat32(((Integer)pValue).floatValue());
		else if (pValue instanceof Short)
			pMcdValue.setFloat32(((Short)pValue).floatValue());
		else if (pValue instanceof Byte)
			pMcdValue.setFloat32(((Byte)pValue).floatValue());
		else if (pValue instanceof String)
			pMcdValue.setValueAsString((String)pValue);
		else
			throw new IllegalArgumentException("Invalid object type for eA_FLOAT32 assignment: " + pValue.getClass().getName());

		logger.trace("Leaving setValueFloat32(...).");
	}

    /**
     * Numbers are widened to double. Longs above 2^53 can lose precision, and Float inputs keep
     * their float rounding.
     */
    private void setValueFloat64(MCDValue pMcdValue, Object pValue)
            throws IllegalArgumentException, MCDException
    {
        logger.trace("Entering setValueFloat64(...).");
        
        if (pValue instanceof Double) {
            pMcdValue.setFloat64(((Double)(pValue)).doubleValue());
        } else if (pValue instanceof Float) {
            pMcdValue.setFloat64(((Float)(pValue)).doubleValue());
        } else if (pValue instanceof Long) {
            pMcdValue.setFloat64(((Long)(pValue)).doubleValue());
        } else if (pValue instanceof Integer) {
            pMcdValue.setFloat64(((Integer)(pValue)).doubleValue());
        } else if (pValue instanceof Short) {
            pMcdValue.setFloat64(((Short)(pValue)).doubleValue());
        } else if (pValue instanceof Byte) {
            pMcdValue.setFloat64(((Byte)(pValue)).doubleValue());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String)(pValue));
        } else {
            throw new IllegalArgumentException("Invalid object type for eA_FLOAT64 assignment: " + pValue.getClass().getName());
        }
        
        logger.trace("Leaving setValueFloat64(...).");
    }
    
    /**
     * Longs and floating values are narrowed with intValue. 4294967297L becomes 1, and 2.9 becomes
     * 2 because the fraction is dropped.
     */
    private void setValueInt32(MCDValue pMcdValue, Object pValue)
            throws IllegalArgumentException, MCDException
    {
        logger.trace("Entering setValueInt32(...).");
        
        if (pValue instanceof Integer) {
            pMcdValue.setInt32(((Integer)(pValue)).intValue());
        } else if (pValue instanceof Byte) {
            pMcdValue.setInt32(((Byte)(pValue)).intValue());
        } else if (pValue instanceof Short) {
            pMcdValue.setInt32(((Short)(pValue)).intValue());
        } else if (pValue instanceof Long) {
            pMcdValue.setInt32(((Long)(pValue)).intValue());
        } else if (pValue instanceof Float) {
            pMcdValue.setInt32(((Float)(pValue)).intValue());
        } else if (pValue instanceof Double) {
            pMcdValue.setInt32(((Double)(pValue)).intValue());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String)(pValue));
        } else {
            throw new IllegalArgumentException("Invalid object type for eA_INT32 assignment: " + pValue.getClass().getName());
        }
        
        logger.trace("Leaving setValueInt32(...).");
    }
    
    /**
     * Byte, Short and Integer widen with sign extension, so (byte) -1 arrives as -1L. Floats and
     * doubles are truncated toward zero by longValue.
     */
    private void setValueUint32(MCDValue pMcdValue, Object pValue)
            throws IllegalArgumentException, MCDException
    {
        logger.trace("Entering setValueUint32(...).");
        
        if (pValue instanceof Long) {
            pMcdValue.setUint32(((Long)(pValue)).longValue());
        } else if (pValue instanceof Integer) {
            pMcdValue.setUint32(((Integer)(pValue)).longValue());
        } else if (pValue instanceof Short) {
            pMcdValue.setUint32(((Short)(pValue)).longValue());
        } else if (pValue instanceof Byte) {
            pMcdValue.setUint32(((Byte)(pValue)).longValue());
        } else if (pValue instanceof Float) {
            pMcdValue.setUint32(((Float)(pValue)).longValue());
        } else if (pValue instanceof Double) {
            pMcdValue.setUint32(((Double)(pValue)).longValue());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String)(pValue));
        } else {
            throw new IllegalArgumentException("Invalid object type for eA_UINT32 assignment: " + pValue.getClass().getName());
        }
        
        logger.trace("Leaving setValueUint32(...).");
    }

    /**
     * String data types accept only a String; a number has to be turned into text by the caller
     * first.
     */
    private void setValueString(MCDValue pMcdValue, Object pValue)
            throws IllegalArgumentException, MCDException
    {
        logger.trace("Entering setValueString(...).");
        
        if (pValue instanceof String) {
            pMcdValue.setValueAsString((String)(pValue));
        } else {
            throw new IllegalArgumentException("Invalid object type for eA_UNICODE2STRING assignment: " + pValue.getClass().getName());
        }
        
        logger.trace("Leaving setValueString(...).");
    }
    
    /**
     * Finds a request parameter by SHORT-NAME. It looks among the direct children first, then
     * depth-first inside children of type 17, and returns the first hit or null. For example, a
     * name held only inside the second child of type 17 is found by the second loop's recursive
     * call.
     */
    protected MCDRequestParameter getRequestParameter(MCDRequestParameters pRequestParameters, 
            String pRequestParameterName)
            throws MCDException
    {
        logger.trace("Entering getRequestParameter(...).");
        
        long numberOfRequestParameters = 0;
        MCDRequestParameter currentRequestParameter = null;
        MCDRequestParameter requestParameter = null;
        MCDRequestParameters requestSubParameters = null;
        
        logger.debug("Getting request parameter: " + pRequestParameterName);

        numberOfRequestParameters = pRequestParameters.getCount();
        
        // Exceptions while scanning this level are logged and swallowed, so the deeper search
        // still runs. Exceptions during the deeper search propagate to the caller.
        try {
            // First compare the short names on this level.
            for (long i = 0; (i < numberOfRequestParameters) && (requestParameter == null); i = i + 1) {
                currentRequestParameter = pRequestParameters.getItemByIndex(i);
                if (currentRequestParameter.getShortName().equals(pRequestParameterName)) {
                    requestParameter = currentRequestParameter;
                }
            }
        } catch (MCDException mcde) {
            logger.debug("Error getting request parameter with SHORT-NAME \"" + pRequestParameterName + "\"!");
            logger.logThrowable(mcde);
        }
        
        if (requestParameter == null) {
            // Then search deeper with recursive call.
            for (long i = 0; (i < numberOfRequestParameters) && (requestParameter == null); i = i + 1) {
                currentRequestParameter = pRequestParameters.getItemByIndex(i);
                // Only children of type 17 are searched further. The loop condition stops at the
                // first match, so an earlier nested hit wins over a later one.
                if (currentRequestParameter.getType() == 17) {
                    requestSubParameters = currentRequestParameter.getParameters();
                    requestParameter = this.getRequestParameter(requestSubParameters, pRequestParameterName);
                }
            }
        }
        
        logger.trace("Leaving getRequestParameter(...).");
        
        return requestParameter;
    }
    
    /**
     * Starts the search at the primitive's request parameters and returns null when the name is
     * not found anywhere.
     */
    protected MCDRequestParameter getRequestParameter(MCDDiagComPrimitive pDiagComPrimitive, 
            String pRequestParameterName)
            throws MCDException
    {
        logger.trace("Entering getRequestParameter(...).");
        
        MCDRequestParameter requestParameter = null;
        
        requestParameter = this.getRequestParameter(pDiagComPrimitive.getRequest().getRequestParameters(), 
                pRequestParameterName);
        
        logger.trace("Leaving getRequestParameter(...).");
        
        return requestParameter;
    }

    /**
     * Finds a response parameter by SHORT-NAME, trying a direct getItemByName first. Only when
     * that fails with error code 49184 or 49177 does it search the children of type 17
     * recursively. Other failures are logged and give null.
     */
    protected MCDResponseParameter getResponseParameter(MCDResponseParameters pResponseParameters, 
            String pResponseParameterName)
            throws MCDException
    {
        logger.trace("Entering getResponseParameter(...).");
        
        MCDResponseParameter responseParameter = null;
        MCDResponseParameter currentResponseParameter = null;
        MCDResponseParameters responseSubParameters = null;
        long numberOfResponseParameters = 0; 
        
        try {
            responseParameter = pResponseParameters.getItemByName(pResponseParameterName);
        } catch (MCDException mcde) {
            if ((mcde.getError().getCode() == 49184)
                    || (mcde.getError().getCode() == 49177)) {
                // Result should then be null, just search deeper with recursive call        
                numberOfResponseParameters = pResponseParameters.getCount();
                for (long i = 0; (i < numberOfResponseParameters) && (responseParameter == null); i = i + 1) {
                    currentResponseParameter = pResponseParameters.getItemByIndex(i);
                    if (currentResponseParameter.getType() == 17) {
                        responseSubParameters = currentResponseParameter.getParameters();
                        responseParameter = this.getResponseParameter(responseSubParameters, pResponseParameterName);
                    }
                }                
            } else {
                logger.debug("Error getting response parameter with SHORT-NAME \"" + pResponseParameterName + "\"!");
                logger.logThrowable(mcde);                
            }
        }

        logger.trace("Leaving getResponseParameter(...).");
        return responseParameter;
    }

    /**
     * Convenience form that starts the search at the response's parameter list.
     */
    protected MCDResponseParameter getResponseParameter(MCDResponse pResponse, 
            String pResponseParameterName)
            throws MCDException
    {
        logger.trace("Entering getResponseParameter(...).");
        
        MCDResponseParameter responseParameter = null;
        
        responseParameter = this.getResponseParameter(pResponse.getResponseParameters(), pResponseParameterName);
        
        logger.trace("Leaving getResponseParameter(...).");
        
        return responseParameter;
    }

    /**
     * Returns the value of the named parameter, searched in the same way as getResponseParameter.
     */
    protected MCDValue getResponseParameterValue(MCDResponse pResponse, 
            String pResponseParameterName)
            throws MCDException
    {
        MCDResponseParameter responseParameter = null;
        MCDValue responseParameterValue = null;
        
        logger.trace("Entering getResponseParameterValue(...).");
        
        responseParameter = this.getResponseParameter(pResponse.getResponseParameters(), pResponseParameterName);
        responseParameterValue = responseParameter.getValue();
        
        logger.trace("Leaving getResponseParameterValue(...).");
        
        return responseParameterValue;
    }    

    /**
     * Executes the protocol parameter set and logs the outcome. Nothing is returned and every
     * failure is only logged, so callers such as setProtocolParameterValue cannot see whether the
     * update took effect.
     */
    protected void updateProtocolParameters(MCDProtocolParameterSet pProtocolParameterSet)
    {
        MCDResult result = null;
        int diagComprimitiveState = 0;
        
        logger.trace("Entering updateProtocolParameters(...).");
        
        try {
            // Running executeSync on the set is the step that every setProtocolParameterValue call
            // takes after changing a value on it.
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
        
        logger.info("Current state of protocol parameter set is: " + McdEnumDecoder.decodeMcdDiagComPrimitiveState(diagComprimitiveState));
        
        // With a result, its error or execution state is logged; with a null result, the set's own
        // error list is logged instead.
        if (result != null) {
            boolean resultHasError = true;
            try {
                resultHasError = result.hasError();
            } catch (MCDException mcde) {
                logger.error("Error determining if result has an error.");
                logger.logThrowable(mcde);
                return;
            }
            if (resultHasError) {
                MCDError error = null;
                logger.debug("Error updating protocol parameters: Result has error.");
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
                logger.debug("ResultState of MCDProtocolParameterSet: " + McdEnumDecoder.decodeMcdExecutionState(executionState));
            }
        } else {
            // Without a result, the errors stored on the set itself are the only details left to
            // log.
            MCDErrors errors = null;
            long numberOfErrors = 0;
            MCDError error = null;
            logger.debug("Error updating protocol parameters: Result is null. This is caused by a DTS bug.");
            try {
                errors = pProtocolParameterSet.getErrors();
            } catch (MCDException mcde) {
                logger.error("Error getting errors from MCDProtocolParameterSet.");
                logger.logThrowable(mcde);
                return;
            }
            
            try {
                numberOfErrors = errors.getCount();
            } catch (MCDException mcde) {
                logger.error("Error determining number of errors of MCDProtocolParameterSet.");
                logger.logThrowable(mcde);
                return;
            }
            
            for (long i = 0; i < numberOfErrors; i = i + 1) {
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
     * Rewrites the P2 and P2* timeouts from a session-control response plus a transmission
     * allowance. With the PDU API the unit is microseconds: for 50 ms and 5000 ms with the
     * built-in 150000 µs allowance it writes 200000 µs and 5150000 µs. Without the PDU API the
     * unit is milliseconds, and ComPar_CANTransTime is added to each value.
     */
    protected AbstractJob.JobStatus updateSessionTimings(MCDProtocolParameterSet pProtocolParameterSet,
            long pStandTiminP2Serve,
            long pExtenTiminP2Serve)
    {
        // Stays NO_ERROR unless fetching the values fails; failures inside the get and set helpers
        // are only logged.
        AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
        int canTransmissionTime = 0;
        int p2CanServer = 0;
        int p2StarCanServer = 0;
        
        logger.trace("Entering updateSessionTimings(...).");
        
        try {
            // Always fetch the current timings from the interface first.
            pProtocolParameterSet.fetchValuesFromInterface();
        } catch (MCDException mcde) {
            logger.error("Error fetching protocol parameter values from interface.");
            logger.logThrowable(mcde);
            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }
        
        if (isPduApiUsed) {
            // When CP_ModifyTiming is Enabled the values are left as the interface holds them and
            // are only read back below.
            if (!isModifyTimingEnabled) {
                if (protocolStack.shortNameOfComParamCanOrNetworkTransmissionTime != null) {
                    canTransmissionTime = (int) getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamCanOrNetworkTransmissionTime);
                } else {
                    // Used when the protocol stack names no transmission-time COMPARAM; it is
                    // added to both converted timings.
                    canTransmissionTime = 150000; // Hardcoded value for PDU-APIs.
                }
                p2CanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max);
                p2StarCanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star);
                logger.debug("Setting P2_CAN_Server (" + protocolStack.shortNameOfComParamP2OrP6Max + ") from " + p2CanServer + " µs to " + (pStandTiminP2Serve * 1000 + canTransmissionTime) + " µs.");
                // Milliseconds from the response are turned into microseconds by * 1000 before the
                // allowance is added.
                setProtocolParameterValue(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max, (pStandTiminP2Serve * 1000 + canTransmissionTime));
                logger.debug("Setting P2*_CAN_Server (" + protocolStack.shortNameOfComParamP2OrP6Star + ") from " + p2StarCanServer + " µs to " + (pExtenTiminP2Serve * 1000 + canTransmissionTime) + " µs.");
                setProtocolParameterValue(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star, (pExtenTiminP2Serve * 1000 + canTransmissionTime));
            }
            // Read back after the writes, so the log shows what the interface now holds.
            p2CanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max);
            p2StarCanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star);
            logger.debug("P2_CAN_Server " + " (" + protocolStack.shortNameOfComParamP2OrP6Max + ") "  +  " is now set to " + p2CanServer + " µs.");
            logger.debug("P2*_CAN_Server" + " (" + protocolStack.shortNameOfComParamP2OrP6Star + ")" + " is now set to " + p2StarCanServer + " µs.");
        } else {
            // Without the PDU API all three values are in milliseconds and no unit conversion is
            // applied.
            canTransmissionTime = (int) getProtocolParameterUint32(pProtocolParameterSet, "ComPar_CANTransTime");
            p2CanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, "ResponseTimeout");
            p2StarCanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, "RC78ResponseTimeout");
            logger.debug("Setting P2_CAN_Server (ResponseTimeout) from " + p2CanServer + " ms to " + (pStandTiminP2Serve + canTransmissionTime) + " ms.");
            setProtocolParameterValue(pProtocolParameterSet, "ResponseTimeout", (pStandTiminP2Serve + canTransmissionTime));
            logger.debug("Setting P2*_CAN_Server (RC78ResponseTimeout) from " + p2StarCanServer + " ms to " + (pExtenTiminP2Serve + canTransmissionTime) + " ms.");
            setProtocolParameterValue(pProtocolParameterSet, "RC78ResponseTimeout", (pExtenTiminP2Serve + canTransmissionTime));
            p2CanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, "ResponseTimeout");
            p2StarCanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, "RC78ResponseTimeout");
            logger.debug("P2_CAN_Server  (ResponseTimeout)     is now set to " + p2CanServer     + " ms.");
            logger.debug("P2*_CAN_Server (RC78ResponseTimeout) is now set to " + p2StarCanServer + " ms.");
        }

        logger.trace("Leaving updateSessionTimings(...).");
        
        return currentJobStatus;
    }
    
    /**
     * Creates the protocol parameter set and detects the firmware type. If CP_ModifyTiming is
     * present the PDU API is assumed, and its text value Enabled means timings are adjusted by the
     * interface itself. Whenever this method returns, the result is NO_ERROR; creation or the
     * first fetch can throw instead, which prepareJob turns into ERROR.
     */
    protected AbstractJob.JobStatus prepareProtocolParameterSet()
            throws MCDException
    {
        MCDRequestParameter reqParam = null;
        MCDValue paramValue = null;
        String modifyTiming = null;
        
        logger.trace("Entering prepareProtocolParameterSet(...).");
    
        // The primitive created with type 1193 serves as the protocol parameter set. Its values
        // are fetched at once, so the lookups below see the interface's current state.
        protocolParameterSet = (MCDProtocolParameterSet) mcdObjectManager.createManagedDiagComPrimitiveByType(1193);
        protocolParameterSet.fetchValuesFromInterface();
        
        try {
            // A throw from any call in this block, including reading the value, selects the
            // non-PDU path.
            reqParam = protocolParameterSet.getRequest().getRequestParameters().getItemByName("CP_ModifyTiming");
            isPduApiUsed = true;
            logger.info("Using PDU-API firmware with ISO 22900-2 COMPARAMs.");
            
            paramValue = reqParam.getValue();
            modifyTiming = paramValue.getValueAsString();
            
            logMessage = "CP_ModifyTiming is set to " + modifyTiming + ": ";
            
            // Exact, case-sensitive comparison, so any other text, for example "enabled", counts
            // as disabled.
            if (modifyTiming.equals("Enabled")) {
                isModifyTimingEnabled = true;
                logMessage = logMessage + "session timings will be modified automatically by the PDUAPI firmware.";
                logger.info(logMessage);
            } else {
                isModifyTimingEnabled = false;
                logMessage = logMessage + "session timings will NOT be modified automatically by the PDUAPI firmware.";
                logger.info(logMessage);
            }
            
        } catch (MCDException mcde) {
            // The failure path leaves isModifyTimingEnabled at its previous value, which is false
            // unless an earlier call set it.
            isPduApiUsed = false;
            logger.info("Using Softing EIDBSS firmware with proprietary COMPARAMs.");
            logger.info("Session timings will NOT be modified automatically by the firmware.");
        }
        
        logger.trace("Leaving prepareProtocolParameterSet(...).");
        return AbstractJob.JobStatus.NO_ERROR;
    }

  /**
   * {@inheritDoc}
   */
  @Override
  protected AbstractJob.JobStatus executeDiagComPrimitiveSync(MCDLogicalLink pLogicalLink, MCDDiagComPrimitive pDiagComPrimitive, int pMaxNumberOfRepetitions, boolean pRemoveDiagComPrimitive) {

    // Runs one diagnostic primitive synchronously for up to pMaxNumberOfRepetitions attempts and
    // maps the outcome to a JobStatus. It first gathers the type, database object, transmission
    // mode, name, request, request parameters and request PDU, returning EXCEPTION_CAUGHT if any
    // read fails. Then it executes the primitive, classifies errors through handleErrors, checks
    // the state and hands executed results to handleResult.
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

    // -1 marks values not yet read; repetitions is set from the argument just before the loop.
    int repetitions = -1;
    int diagComPrimitiveState = -1;
    MCDErrors errors = null;
    
    long startTime = 0L;
    long endTime = 0L;



    logger.trace("Entering executeDiagComPrimitiveSync(...).");



    // Get type of diagComPrimitive.
    try {
      // The object type drives the later branches. Types 1190 and 1198 have a request PDU, 1190
      // skips the request-parameter read, and 1201 and 1202 skip result evaluation.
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
      // The transmission mode is only logged, yet a failure to read it still aborts with
      // EXCEPTION_CAUGHT.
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
      // A null request only raises a warning and leaves requestParameters null, which handleResult
      // then receives.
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
          // The request message is read as raw bytes before any hex-service adjustment.
          requestPdu = requestMessage.getBytefield();

          // Extract the HEX request PDU (if necessary).
          if (diagComPrimitiveType == 1190) {
            requestPdu = vendorSpecific.extractHexRequestPdu(requestPdu);
          }

          // The first PDU byte is stored in currentRequestServiceIdentifier. An empty PDU leaves
          // the previous value there.
          if (requestPdu.length > 0) {
            // Extract identifier of request service (= first byte of request PDU).
            currentRequestServiceIdentifier = requestPdu[0];
          }

          // Log request PDU for debug purposes.
          if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            requestPduAsString = Conversions.byteArray2String(requestPdu);

            // Truncate request PDU string, if necessary.
            if (requestPduAsString.length() > 256) {
              // Only the first 256 characters of the hex string are logged.
              requestPduAsString = requestPduAsString.substring(0, 256) + " ... (truncated for logging)";
            }

            logger.debug("Request PDU of diagComPrimitive: " + requestPduAsString);

            // Also log request PDU as bus trace message.
            if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
              // The 8-character prefix is cut so the hex length sits right-aligned in a
              // three-character field. A 26-byte PDU gives hex "1a", the prefix keeps 6
              // characters, and the line reads " -> [ 1A] " followed by the bytes.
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
    // Each pass resets the status, runs the primitive once and evaluates it. The loop repeats only
    // while attempts remain and the status is not NO_ERROR. With 3 allowed and two failures, the
    // third run still happens; every call in this class passes 1, which gives exactly one attempt.
    do {
      currentJobStatus = AbstractJob.JobStatus.NO_ERROR;

      logger.debug("Executing diagComPrimitive \"" + diagComPrimitiveShortName + "\".");
      try {
        // The counter drops before execution, so with 1 allowed the loop condition is false after
        // the first pass.
        repetitions--;
        startTime = System.nanoTime();
        result = pDiagComPrimitive.executeSync();
        endTime = System.nanoTime();
        logger.debug("Execution time of diagComPrimitive \"" + diagComPrimitiveShortName + "\": " + ((double) (endTime - startTime)) / 1000000.0 + " ms");
      } catch (MCDException mcde) {
        logger.debug("Error executing diagComPrimitive.");
        logger.logThrowable(mcde);

        currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        // This break leaves the do-while, so there is no retry after an execution exception and
        // control goes straight to removal.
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

      if (errors == null) {
        logger.error("MCDDiagComPrimitive.getErrors() returned null.");
      } else {
        // Handle result according to different possible cases.
        logger.debug("Handling errors.");
        // handleErrors classifies the primitive's error collection. A null collection is only
        // logged and keeps NO_ERROR.
        currentJobStatus = handleErrors(errors);
      }


      if (currentJobStatus != AbstractJob.JobStatus.NO_ERROR) {


      }


      // Determine state of diagComPrimitive.
      logger.debug("Determining state of diagComPrimitive.");
      try {
        // The state is read even after errors, so a canceled primitive is still cancelled and
        // reported as ERROR.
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
        // Only error-free executions are evaluated, and never types 1201 and 1202, the start and
        // stop primitives created in this class. This also keeps the restart calls made by
        // handleResult from calling handleResult again.
        if ( (currentJobStatus == AbstractJob.JobStatus.NO_ERROR) && (diagComPrimitiveType != 1201) && (diagComPrimitiveType != 1202) ) {

          // Evaluate result.
          currentJobStatus = handleResult(pDiagComPrimitive, diagComPrimitiveType, diagComPrimitiveShortName, request, requestParameters, requestPdu, result);
          logger.debug("job status after handleResult(): " + currentJobStatus);



          if ( (currentJobStatus == AbstractJob.JobStatus.WRONG_UBATT_DETECTED) || (currentJobStatus == AbstractJob.JobStatus.COMMUNICATION_DISTURBED) || (currentJobStatus == AbstractJob.JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED) ) {
            logger.debug("Cancelling repetitions due to detection of wrong battery voltage or disturbed communication.");
            // Repeating will not change these statuses, so repetitions is set to zero and the loop
            // ends.
            repetitions = 0;
          }
        }
        break;


      // Canceled.
      case 25090:
        try {
          pDiagComPrimitive.cancel();
        } catch (MCDException mcde) {
          logger.debug("Error cancelling diagComPrimitive.");
          logger.logThrowable(mcde);

          currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
          // This break leaves the switch, not the loop, so the do-while condition still decides
          // whether another attempt follows.
          break;
        }

        // A canceled primitive ends as ERROR, which allows another attempt when repetitions
        // remain.
        currentJobStatus = AbstractJob.JobStatus.ERROR;
        break;

      default:
        // Any other state keeps the status that handleErrors produced.
        logger.error("*** UNKNOWN MCDDiagComPrimitiveState ***: " + diagComPrimitiveState);
      }

    } while ( (repetitions > 0) && (currentJobStatus != AbstractJob.JobStatus.NO_ERROR) );


    // Remove diagComPrimitive from logical link.
    if (pRemoveDiagComPrimitive) {
      try {
        // Removal runs whether execution succeeded or not. If removal fails, EXCEPTION_CAUGHT
        // replaces the execution status.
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

  /**
   * {@inheritDoc}
   */
  @Override
  protected AbstractJob.JobStatus handleResult(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, String pDiagComPrimitiveShortName, MCDRequest pRequest, MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResult pResult) {

    // Evaluates an executed result. Error results are classified into statuses or tolerated, some
    // interpretation errors continue into normal response handling, and without the PDU API
    // communication is restarted after most errors. Error-free results go to handleResponses,
    // except eREQUEST results, which carry no responses.
    AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
    boolean isPositiveResponseSuppressed = false;
    boolean resultHasError = false;
    // Starts true so that error-free results reach the evaluation at the end. The error branch
    // clears it, and only the vendor interpretation errors set it again.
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
      // Only services (1198) and hex services (1190) carry the suppress-positive-response flag
      // that the tolerance rules below depend on.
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
        // With the positive response suppressed, these pairs of error code and vendor code are
        // tolerated and the status stays NO_ERROR. Each pair is tied to the interface kind; for
        // example, 53327 with vendor code 19 applies only without the PDU API.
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
        // On an MCD-3 interface, an unexpected positive response after suppression shows up as one
        // of these pairs and is tolerated as well.
        logger.debug("Ignoring error (probably caused by unexpected positive response) since positive response has been suppressed.");
      }

      // * CAN communication disturbed *
      // Check error codes related to disturbed CAN communication (probably due to error frames on the bus).
      else if ( (error.getCode() == 53327) && (error.getVendorCode() == 257) ) {
        // Vendor codes 257 and 20 under 53327 both give COMMUNICATION_DISTURBED, which also stops
        // repetitions in executeDiagComPrimitiveSync.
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
        // WRONG_UBATT_DETECTED also stops further repetitions in executeDiagComPrimitiveSync.
        currentJobStatus = AbstractJob.JobStatus.WRONG_UBATT_DETECTED;
      }

      // * EDIC interface deadlock detected *
      // Check error codes related to an interface deadlock while communicating with EDIC.
      else if ( (error.getCode() == 53327) && (error.getVendorCode() == 27) ) {
        logger.warn("EDIC interface deadlock error detected - aborting execution!");
        logger.logMcdError(error);
        // The EDIC deadlock and refused-command pairs end as plain ERROR, which
        // executeDiagComPrimitiveSync may still retry while repetitions remain.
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
        // This list decides which errors count as a lost VCI connection; the resulting status
        // stops repetitions. Some entries depend on isPduApiUsed, isMcd300Interface or the server
        // vendor.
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

        // For these vendor-specific interpretation errors the responses are still evaluated below,
        // so the status comes from handleResponses.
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
        // Remaining errors are logged first. Then code 49152 keeps NO_ERROR, vendor code 5076
        // under 53327 with the PDU API gives ERROR, and the server vendor decides the rest.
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
            // On Softing every remaining error becomes NO_RESPONSE_FROM_TARGET_LOCATION, because
            // 49192 was already handled above. On DSA every error except 53315 with vendor code
            // 6230 does too. Other vendors, and that DSA pair, go on to evaluate the result.
            currentJobStatus = AbstractJob.JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
          }
          else if ( (VendorSpecific.getServerVendor() == DServerVendor.DSA) && !((error.getCode() == 53315) && (error.getVendorCode() == 6230)) ) {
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
              // A result of type 1793 holds only the request. Unless the response was suppressed,
              // that means the target never answered.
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
        // Without the PDU API, communication is stopped and started again with the primitives from
        // prepareJob. This includes the tolerated suppression timeout of the non-PDU rule. Removal
        // is turned off so the primitives can be reused, and their own results skip handleResult.
        logger.debug("Restarting communication after timeout.");

        // Not done for general errors.
        if (error.getCode() != 49152) {
          // The statuses of the restart calls are discarded; the status decided above is what this
          // method returns.
          executeDiagComPrimitiveSync(logicalLink, stopCommunication, 1, false);
          executeDiagComPrimitiveSync(logicalLink, startCommunication, 1, false);
        }
      }
    }


    // Reached for error-free results and for the tolerated interpretation errors. The error
    // branches that already evaluated responses leave handleResponses false, so no result is
    // evaluated twice.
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

	/**
     * Handles diagnostic responses.
     * 
     * @param pDiagComPrimitive (in) Reference to diagnostic element
     * @param pDiagComPrimitiveType (in) Type of diagnostic element
     * @param pDiagComPrimitiveShortName (in) Short name of diagnostic element
     * @param pRequest (in) Current diagnostic request
     * @param pRequestParameters (in) Request parameters of current diagnostic request
     * @param pRequestPdu (in) Request PDU from pRequest as byte array
     * @param pResponses (in) Received diagnostic responses.
     * 
     * @return Job status.
     */
    @Override
    protected AbstractJob.JobStatus handleResponses(MCDDiagComPrimitive pDiagComPrimitive,
    												int pDiagComPrimitiveType,
    												String pDiagComPrimitiveShortName,
													MCDRequest pRequest,
    												MCDRequestParameters pRequestParameters,
    												byte[] pRequestPdu,
    												MCDResponses pResponses)
    {
    	// Evaluates each response and keeps the status of the last one from the addressed
    	// location. Responses from other locations are logged and ignored, and zero responses give
    	// NO_ERROR.
    	JobStatus currentJobStatus = JobStatus.NO_ERROR, currentStatus = JobStatus.NO_ERROR;
    	long numberOfResponses = 0;

    	logger.trace("Entering handleResponses(...).");

    	MCDResponse response = null;

    	try
    	{
    		numberOfResponses = pResponses.getCount();
    	}
    	catch (MCDException mcde)
    	{
    		logger.debug("Error determining number of responses.");
    		logger.logThrowable(mcde);
    		return JobStatus.EXCEPTION_CAUGHT;
    	}
    	logger.debug("Number of responses: " + numberOfResponses);

		if ( (numberOfResponses > 1) &&
			 (dbLocationTypeOfLogicalLink != 258) &&
			 (dbLocationTypeOfLogicalLink == 257) )
		{
		}

		for (long i = 0; i < numberOfResponses; ++i)
		{
			try
			{
				response = pResponses.getItemByIndex(i);
			}
			catch (MCDException mcde)
			{
				logger.debug("Error getting response with index " + i + ".");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			// Cleared before each call so that the key belongs to this response. If handleResponse
			// returns before setting it, the key stays null and that response's status is
			// accepted.
			responseLocationAccessKey = null;
			currentStatus = handleResponse(pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu, response);
			
			// Only take over the status of responses received on the command recipient.
			if ( (responseLocationAccessKey == null) || (responseLocationAccessKey.equals(dbLocationAccessKey)) ||
				 // Functional group (259): accept responses below the functional group's location.
				 ((dbLocationTypeOfLogicalLink == 259) &&
				  (responseLocationAccessKey.startsWith(dbLocationAccessKeyFunctionalGroup))) ||
				 // Base variant (258): accept responses below the base variant's location.
				 ((dbLocationTypeOfLogicalLink == 258) &&
				  (responseLocationAccessKey.startsWith(dbLocationAccessKeyBaseVariant))) )
			{
				// A key equal to the logical link's, or starting with the functional group's or
				// base variant's key for those location types, counts as the addressed location.
				// On a functional group with three answering members, each accepted status
				// overwrites the previous one, so the last member's status is returned.
				currentJobStatus = currentStatus;
			}
			else
			{
				logger.debug("dbLocationOfLogicalLink of response        : " + responseLocationAccessKey);
				logger.debug("dbLocationOfLogicalLink of FUNCTIONAL-GROUP: " + dbLocationAccessKeyFunctionalGroup);
				logger.debug("dbLocationOfLogicalLink of LOGICAL-LINK    : " + dbLocationAccessKey);
			}
		}
		logger.trace("Leaving handleResponses(...).");
		return currentJobStatus;
    }


	/**
     * Handles a generic diagnostic response.
     * 
     * @param pDiagComPrimitive (in) Reference to diagnostic element
     * @param pDiagComPrimitiveType (in) Type of diagnostic element
     * @param pDiagComPrimitiveShortName (in) Short name of diagnostic element
     * @param pRequest (in) Current diagnostic request
     * @param pRequestParameters (in) Request parameters of current diagnostic request
     * @param pRequestPdu (in) Request PDU from pRequest as byte array
     * @param pResponse (in) Received diagnostic response.
     * 
     * @return Job status.
     */
	@Override
    protected AbstractJob.JobStatus handleResponse(MCDDiagComPrimitive pDiagComPrimitive,
												   int pDiagComPrimitiveType,
												   String pDiagComPrimitiveShortName,
												   MCDRequest pRequest,
												   MCDRequestParameters pRequestParameters,
												   byte[] pRequestPdu,
												   MCDResponse pResponse)
    {
    	// Stores where the response came from in responseLocationAccessKey and routes the response
    	// by primitive type to the service or job handler.
    	JobStatus currentJobStatus = JobStatus.NO_ERROR;
    	MCDAccessKey accessKeyOfResponseLocation = null;
    	MCDResponseParameters responseParameters = null;

    	logger.trace("Entering handleResponse(...).");


		// For jobs on a DSA server without an MCD-3 interface, the logical link's location is used
		// instead of asking the response.
		if ( (VendorSpecific.getServerVendor() == DServerVendor.DSA) &&
			 !isMcd300Interface &&
			 ((pDiagComPrimitiveType == 1200) ||
			  (pDiagComPrimitiveType == 1197)) )
		{
			// Jobs on a DSA server: use the location of the logical link.
			responseLocationAccessKey = dbLocationAccessKey;
		}
		else
		{
			try
			{
				accessKeyOfResponseLocation = pResponse.getAccessKeyOfLocation();
			}
			catch (MCDException mcde)
			{
				logger.debug("Error determining access key of response location.");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			
			// A null key gives ERROR and leaves responseLocationAccessKey null, so handleResponses
			// still takes over that ERROR.
			if (accessKeyOfResponseLocation == null)
			{
				logger.debug("MCDResponse.getAccessKeyOfLocation() returned null!");
				return JobStatus.ERROR;
			}
			
			try
			{
				responseLocationAccessKey = accessKeyOfResponseLocation.getString();
			}
			catch (MCDException mcde)
			{
				logger.debug("Error getting string for access key of response location.");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
		}
		logger.debug("dbLocation of response: " + responseLocationAccessKey);
		
       	try
    	{
       		responseParameters = pResponse.getResponseParameters();
    	}
    	catch (MCDException mcde)
    	{
    		logger.error("Error getting response parameters.");
    		logger.logThrowable(mcde);
    		return JobStatus.EXCEPTION_CAUGHT;
    	}

    	// Types 1190 and 1198 go to the service handler, 1197 and 1200 to the job handler, and
    	// 1193, 1201 and 1202 produce no response status.
    	switch (pDiagComPrimitiveType)
    	{
	    	case 1190:  // hex service
	    	case 1198:  // service
	    		currentJobStatus = handleServiceResponse( (MCDDiagService) pDiagComPrimitive, 
	    												  pDiagComPrimitiveType,
	    												  pDiagComPrimitiveShortName,
	    												  pRequest,
	    												  pRequestParameters,
	    												  pRequestPdu,
	    												  pResponse,
	    												  responseParameters );
	    		break;
	    	case 1197:  // job
	    	case 1200:  // job
	    		currentJobStatus = handleJobResponse(  (MCDJob) pDiagComPrimitive,
							    	  pDiagComPrimitiveType,
							    	  pDiagComPrimitiveShortName,
									  pResponse,
	    							  responseParameters );
	    		break;
	    	case 1193:
	    	case 1201:
	    	case 1202:
	    		break;
	    	// Any other type is reported as ERROR.
	    	default:
	    		logger.error("Unexpected/unsupported type of diagComPrimitive: " + McdEnumDecoder.decodeMcdObjectType(pDiagComPrimitiveType));
	    		return JobStatus.ERROR;
    	}
		logger.trace("Leaving handleResponse(...).");
		return currentJobStatus;
	} // handleResponse(...)


    /**
     * Handles a response diagnostic service, any standard or Hex service.
     * 
     * @param pDiagService (in)
     * @param pDiagComPrimitiveType (in)
     * @param pServiceShortName (in)
     * @param pRequest (in)
     * @param pRequestParameters (in)
     * @param pRequestPdu (in)
     * @param pResponse (in)
     * @param pResponseParameters (in)
     * @return Job status.
     */
	@Override
    protected AbstractJob.JobStatus handleServiceResponse(MCDDiagService pDiagService,
			  											  int pDiagComPrimitiveType,
			  											  String pServiceShortName,
			  											  MCDRequest pRequest,
			  											  MCDRequestParameters pRequestParameters,
			  											  byte[] pRequestPdu,
			  											  MCDResponse pResponse,
			  											  MCDResponseParameters pResponseParameters)
    {
    	// Reads the response bytes, decides between positive and negative, and passes the PDU on.
    	// For hex services the vendor helper supplies both the PDU and the state; normal services
    	// report their state themselves.
    	JobStatus currentJobStatus = JobStatus.NO_ERROR;
    	MCDValue responseMessage = null;
    	byte[] responsePdu = null;
		int responseState = -1;

    	logger.trace("Entering handleServiceResponse(...).");

    	try
    	{
			// For hex services the raw bytes are reduced to the PDU before logging, so the trace
			// and the handlers see the same bytes.
			responseMessage = pResponse.getResponseMessage();
			responsePdu = responseMessage.getBytefield();
			if (pDiagComPrimitiveType == 1190)
			{
				// Extract only the PDU from the hex service response. 
				responsePdu = vendorSpecific.extractHexResponsePdu(responsePdu);
			}
	    	logger.debug("Response PDU: " + Conversions.byteArray2String(responsePdu));
	    	// The trace line uses the same right-aligned length format as the request trace, with
	    	// " <- [" as its prefix.
	    	if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0)
	    	{
	    		logger.busTrace(getCurrentJobRuntimeAsString() + 
			    				" <- [   ".substring(0, 8-Integer.toHexString(responsePdu.length).length()) + 
			    				Integer.toHexString(responsePdu.length).toUpperCase() + "] " +
			    				Conversions.byteArray2String(responsePdu));
	    	}
    	}
    	catch (MCDException mcde)
    	{
    		logger.debug("Error getting response message.");
    		logger.logThrowable(mcde);
    		return JobStatus.EXCEPTION_CAUGHT;
    	}

    	if (pDiagComPrimitiveType != 1190)
    	{
			try
			{
				responseState = pResponse.getState();
			}
			catch (MCDException mcde)
			{
				logger.debug("Error determining response state.");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
    	}
    	else
    	{
    		// Hex service response: state is derived from the PDUs
			responseState = vendorSpecific.determineResponseStateFromPdus(pRequestPdu, responsePdu);
    	}
		switch (responseState)
		{
			case 26625:  // positive
		      	logger.debug("Response is positive.");
				// A positive normal service is dispatched by its service identifier; a positive
				// hex service goes only through handlePositiveHexServiceResponse.
				if (pDiagComPrimitiveType == 1198)
				{
					currentJobStatus = handlePositiveServiceResponse(  (MCDService) pDiagService,
																	   pServiceShortName,
																	   pRequestParameters,
																	   pRequestPdu,
		    										  			       pResponse,
		    										  			       pResponseParameters,
		    										  			       responsePdu );
				}
				else
				{
					currentJobStatus = handlePositiveHexServiceResponse(pRequestPdu, responsePdu);
				}
        		break;
			case 26626:  // negative
		      	logger.debug("Response is negative.");
				currentJobStatus = handleNegativeServiceResponse( pDiagComPrimitiveType,
				 		   										  pResponse,
				 		   										  pResponseParameters,
				 		   										  responsePdu );
        		break;
			// Any state other than positive or negative gives ERROR.
			default:
	    		logger.error("Invalid MCDResponseState: " + McdEnumDecoder.decodeMcdResponseState(responseState));
				currentJobStatus = JobStatus.ERROR;
		}
		
		logger.trace("Leaving handleServiceResponse(...).");
		return currentJobStatus;
	} // handleServiceResponse(...)


    /**
	 * Handles the response to a job.
	 * 
	 * @param pJob
	 * @param pDiagComPrimitiveType
	 * @param pJobShortName
	 * @param pResponse
	 * @param pResponseParameters
	 * @return Job status.
	 */
	@Override
    protected AbstractJob.JobStatus handleJobResponse(MCDJob pJob,
			  										  int pDiagComPrimitiveType,
			  										  String pJobShortName,
			  										  MCDResponse pResponse,
			  										  MCDResponseParameters pResponseParameters)
	{
    	// Routes a job response by its state to the positive or negative job handler.
    	JobStatus currentJobStatus = JobStatus.NO_ERROR;
		int responseState = -1;

    	logger.trace("Entering handleJobResponse(...).");

    	if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0)
    	{
    		logger.busTrace("");
    		// The trace points to the called job's own trace files, named by replacing SinglJob_
    		// with MCD3_; SinglJob_WriteFinge gives MCD3_WriteFinge_*.asc.
    		logger.busTrace("See " + pJobShortName.replaceFirst("SinglJob_", "MCD3_") + "_*.asc for trace of " + pJobShortName + ".");
    		logger.busTrace("");
    	}

    	try
    	{
			responseState = pResponse.getState();
    	}
		catch (MCDException mcde)
		{
			logger.debug("Error determining response state.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		switch (responseState)
		{
			case 26625:  // positive
		      	logger.debug("Response is positive.");
				currentJobStatus = handlePositiveJobResponse(pJob, pJobShortName, pResponse, pResponseParameters);
        		break;
			case 26626:  // negative
		      	logger.debug("Response is negative.");
        		currentJobStatus = handleNegativeJobResponse(pJob, pJobShortName, pResponse, pResponseParameters);
        		break;
			default:
	    		logger.error("Invalid MCDResponseState: " + McdEnumDecoder.decodeMcdResponseState(responseState));
				currentJobStatus = JobStatus.ERROR;
		}

		logger.trace("Leaving handleJobResponse(...).");
		return currentJobStatus;
	} // handleJobResponse(...)


    /**
     * Handles a positive job response.
     * 
     * @param pJob (in)
     * @param pJobShortName (in)
     * @param pResponse (in)
     * @param pResponseParameters (in)
     * @return Job status
     */
    @Override
    protected AbstractJob.JobStatus handlePositiveJobResponse(MCDJob pJob,
			  													String pJobShortName,
			  													MCDResponse pResponse,
			  													MCDResponseParameters pResponseParameters)
    {
    	// The fingerprint job is the only known job; any other job name gives ERROR.
    	JobStatus currentJobStatus = JobStatus.NO_ERROR;

    	logger.trace("Entering handlePositiveJobResponse(...).");
    	
    	if (pJobShortName.equals("SinglJob_WriteFinge"))
    	{
    		currentJobStatus = handlePositiveJobResponseWriteFingerprint(pResponseParameters);
    	}
    	else
    	{
    		logger.error("*** UNKNOWN job ***: " + pJobShortName);
    		currentJobStatus = JobStatus.ERROR;
    	}

    	logger.trace("Leaving handlePositiveJobResponse(...).");
    	return currentJobStatus;
    } // handlePositiveJobResponse(...)


    /**
     * Handles a positive service response.
     * This method routes the response to the individual methods for all implemented services.
     * 
     * @param pService 
     * @param pServiceShortName
     * @param pRequestParameters
     * @param pRequestPdu 
     * @param pResponse 
     * @param pResponseParameters
     * @param pResponsePdu
     * @return Job status.
     */
    @Override
    protected AbstractJob.JobStatus handlePositiveServiceResponse(MCDService pService, 
																  String pServiceShortName,
																  MCDRequestParameters pRequestParameters,
																  byte[] pRequestPdu,
																  MCDResponse pResponse,
																  MCDResponseParameters pResponseParameters, 
    															  byte[] pResponsePdu)
    {
    	// Checks that the first byte is a positive response identifier, derives the request
    	// identifier and dispatches to the matching handler. Responses that the database does not
    	// describe are ignored with NO_ERROR.
    	JobStatus currentJobStatus = JobStatus.NO_ERROR;
    	long numberOfResponseParameters = 0;
    	String responseMessageString = null;
    	byte responseServiceIdentifier = 0;
    	byte requestServiceIdentifier = 0;
    	
    	logger.trace("Entering handlePositiveServiceResponse(...).");

    	// An empty PDU has no identifier to check and gives ERROR.
    	if (pResponsePdu.length < 1)
    	{
    		logger.error("Error getting response service id from response with length of " + pResponsePdu.length + " bytes.");
    		return JobStatus.ERROR;
    	}
    	
    	// Get expected response service id from response PDU, it's corresponding request service id and confirm that it really is a positive response.
    	responseServiceIdentifier = pResponsePdu[0];
    	// A positive response identifier has bit 0x40 set; the byte is promoted to int for the
    	// test.
    	if ( (responseServiceIdentifier & 0x40 & 0xFF) == 0)
    	{
    		logger.error("The extracted response service id (0x" + Conversions.byteArray2String(new byte[] {responseServiceIdentifier}) + ") is not a positive response service identifier!");
    		return JobStatus.EXCEPTION_CAUGHT;
    	}
    	// Subtracting 0x40 gives the request identifier: 0x50 becomes 0x10 and 0x6E becomes 0x2E.
    	requestServiceIdentifier = (byte) (responseServiceIdentifier - 0x40);
    	
    	try
    	{
    		numberOfResponseParameters = pResponseParameters.getCount();
    	}
    	catch (MCDException mcde)
    	{
    		logger.error("Error determining number of response parameters.");
    		logger.logThrowable(mcde);
    		return JobStatus.EXCEPTION_CAUGHT;
    	}

    	// A response without database parameters is only logged and keeps NO_ERROR.
    	if (numberOfResponseParameters == 0)
    	{
    		responseMessageString = Conversions.byteArray2String(pResponsePdu);
    		logger.warn("Ignoring response since it is not covered by a database response: " + responseMessageString);
    	}
    	else switch (requestServiceIdentifier)
		{
			// Any identifier without a case, even one that passed the bit test, gives ERROR with
			// the service name logged.
			case 0x10:  // DiagnosticSessionControl
    			currentJobStatus = handlePositiveServiceResponseDiagnosticSessionControl(pRequestParameters, pResponseParameters, pResponsePdu);
    			break;
    		case -78:
    			currentJobStatus = handlePositiveServiceResponseReadByIdentifier(pResponseParameters, pResponsePdu);
    			break;
    		case 0x2E:  // WriteDataByIdentifier
    			currentJobStatus = handlePositiveServiceResponseWriteDataByIdentifier(pResponseParameters, pResponsePdu);
    			break;
    		default:
    			logger.error("*** UNKNOWN service ***: " + pServiceShortName);
    			currentJobStatus = JobStatus.ERROR;
		}

    	logger.trace("Leaving handlePositiveServiceResponse(...).");
    	return currentJobStatus;
    } // handlePositiveServiceResponse(...)
	
    
	/**
	 * Handles a positive response to a DiagnosticSessionControl (0x10) request.
	 * 
	 * @param pRequestParameters
	 * @param pResponseParameters
	 * @param pResponsePdu
	 * @return Job status.
	 */
	protected AbstractJob.JobStatus handlePositiveServiceResponseDiagnosticSessionControl(MCDRequestParameters pRequestParameters,
																						  MCDResponseParameters pResponseParameters,
																						  byte[] pResponsePdu)
	{
		// Checks that the response echoes the requested session type, then passes the reported P2
		// and P2* values to updateSessionTimings, with P2* capped at 65500.
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		String diagnosticSessionTypeRequest = null, diagnosticSessionTypeResponse = null;
		int p2CanServer = 0, p2StarCanServer = 0;
		String responseMessageString = null;
		
		logger.trace("Entering handlePositiveServiceResponseDiagnosticSessionControl(...).");

		try
		{
			// Both session types are compared as strings, so the request and the response have to
			// carry the same text value.
			diagnosticSessionTypeRequest = pRequestParameters.getItemByName("Param_DiagnSessiType").getValue().getValueAsString();
		}
		catch (MCDException mcde)
		{
			logger.error("Error getting diagnostic session type of request ( Param_DiagnSessiType ).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		
		try
		{
			diagnosticSessionTypeResponse = pResponseParameters.getItemByName("Param_DiagnSessiType").getValue().getValueAsString();
		}
		catch (MCDException mcde)
		{
			logger.error("Error getting routine control type of response ( Param_DiagnSessiType ).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		if (!(diagnosticSessionTypeResponse.equals(diagnosticSessionTypeRequest)))
		{
			logger.error("diagnosticSessionType of response does NOT match request: " + diagnosticSessionTypeRequest + " / " + diagnosticSessionTypeResponse);
			return JobStatus.REQUEST_PARAMETER_MISMATCH;
		}
		
		try
		{
			// A read failure is only logged and leaves 0, which updateSessionTimings then uses as
			// it is.
			p2CanServer = (int) pResponseParameters.getItemByName("Param_StandTiminP2Serve").getValue().getUint32();
		}
		catch (MCDException mcde)
		{
			logger.error("Error reading Param_StandTiminP2Serve from response.");
			logger.logThrowable(mcde);
		}
		logger.info("Current value of P2_CAN_Server is: " + p2CanServer + " ms.");

		try
		{
			p2StarCanServer = (int) pResponseParameters.getItemByName("Param_ExtenTiminP2Serve").getValue().getUint32();
		}
		catch (MCDException mcde)
		{
			logger.error("Error reading Param_ExtenTiminP2Serve from response.");
			logger.logThrowable(mcde);
		}
		// For example, 80000 is reduced to 65500 before updateSessionTimings, while 65500 itself
		// passes unchanged.
		if (p2StarCanServer > 65500)
		{
			logger.warn("Received P2*_CAN_Server is: " + p2StarCanServer + " ms.");
			logger.warn("Limiting P2*_CAN_Server to maximum of value supported by EIDBSS firmware: 65500 ms.");  
			p2StarCanServer = 65500;
		}
		else
		{
			logger.info("Current value of P2*_CAN_Server is: " + p2StarCanServer + " ms.");
		}

		// The status of the timing update becomes this method's result.
		currentJobStatus = updateSessionTimings(protocolParameterSet, p2CanServer, p2StarCanServer);

		// A response longer than six bytes is logged as carrying extra data but still succeeds.
		if (pResponsePdu.length > 6)
		{
			responseMessageString = Conversions.byteArray2String(pResponsePdu);
			logger.warn("Unexpected additional response parameters: " + responseMessageString);
		}
		
		logger.trace("Leaving handlePositiveServiceResponseDiagnosticSessionControl(...).");
		return currentJobStatus;
	} // handlePositiveServiceResponseDiagnosticSessionControl(...)


	/**
	 * Handles a positive response to a ReadByIdentifier request.
	 * Currently this is not yet implemented.
	 * 
	 * @param pResponseParameters
	 * @param pResponsePdu
	 * @return NO_ERROR
	 */
	protected AbstractJob.JobStatus handlePositiveServiceResponseReadByIdentifier(MCDResponseParameters pResponseParameters,
																				  byte[] pResponsePdu)
	{
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		String responseMessageString = null;
		
		logger.trace("Entering handlePositiveServiceResponseReadByIdentifier(...).");

		// Only the length is checked; a PDU longer than six bytes raises a warning and NO_ERROR is
		// still returned.
		if (pResponsePdu.length > 6)
		{
			responseMessageString = Conversions.byteArray2String(pResponsePdu);
			logger.warn("Unexpected additional response parameters: " + responseMessageString);
		}

		logger.trace("Leaving handlePositiveServiceResponseReadByIdentifier(...).");
		return currentJobStatus;
	} // handlePositiveServiceResponseReadByIdentifier(...)


	/**
	 * Handles a positive response to a WriteDataByIdentifier (0x2E) request.
	 * Currently this is not yet implemented.
	 * 
	 * @param pResponseParameters
	 * @param pResponsePdu
	 * @return NO_ERROR
	 */
	protected AbstractJob.JobStatus handlePositiveServiceResponseWriteDataByIdentifier(MCDResponseParameters pResponseParameters,
																					   byte[] pResponsePdu)
	{
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		String responseMessageString = null;
		
		logger.trace("Entering handlePositiveServiceResponseWriteDataByIdentifier(...).");

		// Only the length is checked; anything longer than four bytes raises a warning.
		if (pResponsePdu.length > 4)
		{
			responseMessageString = Conversions.byteArray2String(pResponsePdu);
			logger.warn("Unexpected additional response parameters: " + responseMessageString);
		}

		logger.trace("Leaving handlePositiveServiceResponseWriteDataByIdentifier(...).");
		return currentJobStatus;
	} // handlePositiveServiceResponseWriteDataByIdentifier(...)


	/**
	 * Handles a positive response to a call of the write fingerprint job.
	 * 
	 * @param pResponseParameters (in)
	 * @return Job status.
	 */
	protected AbstractJob.JobStatus handlePositiveJobResponseWriteFingerprint(MCDResponseParameters pResponseParameters)
	{
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		String jobCompletionStatusWriteFingerprint = null;

		logger.trace("Entering handlePositiveJobResponseWriteFingerprint(...).");
		
		try
		{
			// The called job reports success through its completion text, not through the response
			// state.
			jobCompletionStatusWriteFingerprint = pResponseParameters.getItemByName("OPA_JobComplStatu").getValue().getValueAsString();
		}
		catch (MCDException mcde)
		{
			logger.error("Error getting job completion status ( OPA_JobComplStatu ).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		
		logger.info("Completion status of writing fingerprint is: " + jobCompletionStatusWriteFingerprint + ".");
		// Only the exact success text counts. "Job completed with warnings" from the called job
		// gives ERROR_WRITING_FINGERPRINT.
		if (jobCompletionStatusWriteFingerprint.equals("Job completed successfully"))
		{
			currentJobStatus = JobStatus.NO_ERROR;
		}
		else
		{
			currentJobStatus = JobStatus.ERROR_WRITING_FINGERPRINT;
		}
		
		logger.trace("Leaving handlePositiveJobResponseWriteFingerprint(...).");
		return currentJobStatus;
	} // handlePositiveJobResponseWriteFingerprint(...)

	/**
	 * Returns the parameter as text, or null when it cannot be fetched or read.
	 */
	protected String getProtocolParameterString(
			MCDProtocolParameterSet pProtocolParameterSet, String pComParamName) {
		String value = null;

		logger.trace("Entering getProtocolParameterString(...).");

		try {
			MCDValue comParamValue = getProtocolParameterValue(
					pProtocolParameterSet, pComParamName);
			if (comParamValue != null) {
				value = comParamValue.getValueAsString();
			}
		} catch (MCDException mcde) {
			logger.debug("Error getting UNICODE2STRING value of "
					+ "protocol parameter \"" + pComParamName + "\".");
			logger.logThrowable(mcde);
		}

		logger.trace("Leaving getProtocolParameterString(...).");

		return value;
	}

	protected long getProtocolParameterUint32(
			MCDProtocolParameterSet pProtocolParameterSet, String pComParamName) {
		// -1 marks a failed fetch or read; callers such as updateSessionTimings use the number as
		// it comes back.
		long value = -1L;

		logger.trace("Entering getProtocolParameterUint32(...).");

		try {
			MCDValue comParamValue = getProtocolParameterValue(
					pProtocolParameterSet, pComParamName);
			if (comParamValue != null) {
				value = comParamValue.getUint32();
			}
		} catch (MCDException mcde) {
			logger.debug("Error getting UINT32 value of protocol parameter \""
					+ pComParamName + "\".");
			logger.logThrowable(mcde);
		}

		logger.trace("Leaving getProtocolParameterUint32(...).");

		return value;
	}

	/**
	 * Fetches fresh values from the interface before every read, so each call shows the
	 * interface's state rather than an earlier local change. Returns null on any failure.
	 */
	protected MCDValue getProtocolParameterValue(
			MCDProtocolParameterSet pProtocolParameterSet, String pComParamName) {
		MCDValue comParamValue = null;

		logger.trace("Entering getProtocolParameterValue(...).");

		try {
			pProtocolParameterSet.fetchValuesFromInterface();
		} catch (MCDException mcde) {
			logger.debug("Error fetching protocol parameters from interface.");
			logger.logThrowable(mcde);
			return null;
		}

		try {
			comParamValue = pProtocolParameterSet.getRequest()
					.getRequestParameters().getItemByName(pComParamName)
					.getValue();
		} catch (MCDException mcde) {
			logger.debug("Error getting protocol parameter \"" + pComParamName
					+ "\".");
			logger.logThrowable(mcde);
		}

		logger.trace("Leaving getProtocolParameterValue(...).");

		return comParamValue;
	}

	/**
	 * Sets a protocol parameter from text and applies it: fetch, look up, set, run
	 * updateProtocolParameters, then fetch again and log the new value. Failures before the update
	 * return null, and callers in this class ignore the returned MCDResult.
	 */
	protected MCDResult setProtocolParameterValue(
			MCDProtocolParameterSet pProtocolParameterSet,
			String pComParamName, String pValue) {
		MCDRequestParameter comParam = null;
		MCDValue comParamValue = null;
		MCDResult result = null;
		String currentValue = null;

		logger.trace("Entering setProtocolParameterValue(...).");

		try {
			// Fetching first means the log shows the interface's current value and the change is
			// built on it.
			pProtocolParameterSet.fetchValuesFromInterface();
		} catch (MCDException mcde) {
			logger.error("Error fetching protocol parameter values "
					+ "from interface.");
			logger.logThrowable(mcde);
			return null;
		}

		try {
			comParam = pProtocolParameterSet.getRequest()
					.getRequestParameters().getItemByName(pComParamName);
		} catch (MCDException mcde) {
			logger.error("Error getting protocol parameter \"" + pComParamName
					+ "\".");
			logger.logThrowable(mcde);
			return null;
		}

		try {
			comParamValue = comParam.getValue();
		} catch (MCDException mcde) {
			logger.error("Error getting value for protocol parameter \""
					+ pComParamName + "\".");
			logger.logThrowable(mcde);
			return null;
		}

		try {
			currentValue = comParamValue.getValueAsString();
		} catch (MCDException mcde) {
			logger.error("Error getting current value of protocol parameter \""
					+ pComParamName + "\".");
			logger.logThrowable(mcde);
			return null;
		}

		logger.debug("Setting value of protocol parameter \"" + pComParamName
				+ "\" " + "from " + currentValue + " to " + pValue + ".");

		try {
			comParamValue.setValueAsString(pValue);
			comParam.setValue(comParamValue);
		} catch (MCDException mcde) {
			logger.error("Error setting value of protocol parameter \""
					+ pComParamName + "\" to " + pValue + ".");
			logger.logThrowable(mcde);
			return null;
		}

		// updateProtocolParameters executes the set, and its failures are only logged. This method
		// therefore continues and logs whatever value the interface reports afterwards.
		updateProtocolParameters(pProtocolParameterSet);

		// new value
		try {
			pProtocolParameterSet.fetchValuesFromInterface();
		} catch (MCDException mcde) {
			logger.error("Error fetching new protocol parameter "
					+ "values from interface.");
			logger.logThrowable(mcde);
		}

		try {
			logger.debug("New value of \""
					+ pComParamName
					+ "\" is "
					+ pProtocolParameterSet.getRequest().getRequestParameters()
							.getItemByName(pComParamName).getValue()
							.getValueAsString());
		} catch (MCDException mcde) {
			logger.error("Error getting new value of \"" + pComParamName
					+ "\".");
			logger.logThrowable(mcde);
		}

		logger.trace("Leaving setProtocolParameterValue(...).");

		return result;
	}

	/**
	 * Numeric counterpart of the string version, used here for CAN identifiers and for timings in
	 * microseconds or milliseconds. It reads and writes with getUint32 and setUint32 and does not
	 * log the new value.
	 */
	protected MCDResult setProtocolParameterValue(
			MCDProtocolParameterSet pProtocolParameterSet,
			String pComParamName, long pValue) {
		MCDRequestParameter comParam = null;
		MCDValue comParamValue = null;
		MCDResult result = null;
		long currentValue = -1L;

		logger.trace("Entering setProtocolParameterValue(...).");

		try {
			pProtocolParameterSet.fetchValuesFromInterface();
		} catch (MCDException mcde) {
			logger.error("Error fetching protocol parameter "
					+ "values from interface.");
			logger.logThrowable(mcde);
			return null;
		}

		try {
			comParam = pProtocolParameterSet.getRequest()
					.getRequestParameters().getItemByName(pComParamName);
		} catch (MCDException mcde) {
			logger.error("Error getting protocol parameter \"" + pComParamName
					+ "\".");
			logger.logThrowable(mcde);
			return null;
		}

		try {
			comParamValue = comParam.getValue();
		} catch (MCDException mcde) {
			logger.error("Error getting value for protocol parameter \""
					+ pComParamName + "\".");
			logger.logThrowable(mcde);
			return null;
		}

		try {
			currentValue = comParamValue.getUint32();
		} catch (MCDException mcde) {
			logger.error("Error getting current value of protocol parameter \""
					+ pComParamName + "\".");
			logger.logThrowable(mcde);
			return null;
		}

		logger.debug("Setting value of protocol parameter \"" + pComParamName
				+ "\" " + "from " + currentValue + " to " + pValue + ".");

		try {
			comParamValue.setUint32(pValue);
			comParam.setValue(comParamValue);
		} catch (MCDException mcde) {
			logger.error("Error setting value of protocol parameter \""
					+ pComParamName + "\" to " + pValue + ".");
			logger.logThrowable(mcde);
			return null;
		}

		updateProtocolParameters(pProtocolParameterSet);

		// new value
		try {
			pProtocolParameterSet.fetchValuesFromInterface();
		} catch (MCDException mcde) {
			logger.error("Error fetching new protocol parameter "
					+ "values from interface.");
			logger.logThrowable(mcde);
		}

		logger.trace("Leaving setProtocolParameterValue(...).");

		return result;
	}

	/**
	 * Creates the start-communication primitive by type 1201 through mcdObjectManager; the link
	 * argument is not read.
	 */
	protected MCDStartCommunication startCommunication(
			MCDLogicalLink pLogicalLink) throws MCDException {
		MCDStartCommunication startCommunicationTmp = null;

		logger.trace("Entering startCommunication(...).");

		startCommunicationTmp = (MCDStartCommunication) mcdObjectManager
				.createManagedDiagComPrimitiveByType(1201);

		logger.trace("Leaving startCommunication(...).");

		return startCommunicationTmp;
	}

	/**
	 * Creates the stop-communication primitive by type 1202 through mcdObjectManager; the link
	 * argument is not read.
	 */
	protected MCDStopCommunication stopCommunication(
			MCDLogicalLink pLogicalLink) throws MCDException {
		MCDStopCommunication stopCommunicationTmp = null;

		logger.trace("Entering stopCommunication(...).");

		stopCommunicationTmp = (MCDStopCommunication) mcdObjectManager
				.createManagedDiagComPrimitiveByType(1202);

		logger.trace("Leaving stopCommunication(...).");

		return stopCommunicationTmp;
	}

	/**
	 * Creates a primitive by SHORT-NAME through the object manager. Failures are logged at debug
	 * level and give null.
	 */
	protected MCDDataPrimitive createDataPrimitive(
			MCDLogicalLink pLogicalLink, String pDataPrimitiveShortName) {
		MCDDataPrimitive dataPrimitive = null;

		try {
			dataPrimitive = (MCDDataPrimitive) mcdObjectManager
					.createManagedDiagComPrimitiveByName(pDataPrimitiveShortName);
		} catch (MCDException mcde) {
			logger.debug("Error creating data primitive with SHORT-NAME: "
					+ pDataPrimitiveShortName);
			logger.logThrowable(mcde);
		}

		return dataPrimitive;
	}

	/**
	 * Same as createDataPrimitive, with the result cast to MCDService; failure gives null.
	 */
	protected MCDService createService(MCDLogicalLink pLogicalLink,
			String pServiceShortName) {
		MCDService service = null;

		try {
			service = (MCDService) mcdObjectManager
					.createManagedDiagComPrimitiveByName(pServiceShortName);
		} catch (MCDException mcde) {
			logger.debug("Error creating service with SHORT-NAME: "
					+ pServiceShortName);
			logger.logThrowable(mcde);
		}

		return service;
	}

	/**
	 * Same lookup, with the result cast to MCDSingleEcuJob; failure gives null.
	 */
	protected MCDSingleEcuJob createJob(MCDLogicalLink pLogicalLink,
			String pJobShortName) {
		MCDSingleEcuJob singleEcuJob = null;

		try {
			singleEcuJob = (MCDSingleEcuJob) mcdObjectManager
					.createManagedDiagComPrimitiveByName(pJobShortName);
		} catch (MCDException mcde) {
			logger.debug("Error creating single ECU job with SHORT-NAME: "
					+ pJobShortName);
			logger.logThrowable(mcde);
		}

		return singleEcuJob;
	}

	/**
	 * Builds the start-communication service named by the input and sets each name/value pair as
	 * text. Null names mean no extra parameters. The recursive parameter search lets a name
	 * address a nested parameter.
	 */
	protected MCDDataPrimitive startCommunicationDataPrimitive(
			MCDLogicalLink pLogicalLink, String[] pRequestParameterNames,
			String[] pRequestParameterValues) throws MCDException {
		MCDDataPrimitive startCommunicationDataPrimitive = null;

		logger.trace("Entering startCommunicationDataPrimitive(...).");

		startCommunicationDataPrimitive = createService(pLogicalLink,
				startCommunicationServiceShortName);
		// readInputParameters fills both arrays with the same length, so the values array can be
		// indexed within the names array's bounds.
		for (int i = 0; pRequestParameterNames != null && i < pRequestParameterNames.length; i++) {
			setRequestParameterString(startCommunicationDataPrimitive,
					pRequestParameterNames[i], pRequestParameterValues[i]);
		}

		logger.trace("Leaving startCommunicationDataPrimitive(...).");

		return startCommunicationDataPrimitive;
	}

	/**
	 * Builds a session-control request: the FUNCT variant of the service for functional
	 * addressing, otherwise the physical one, with the suppress bit and session type set as text.
	 */
	protected MCDService diagnosticSessionControl(MCDLogicalLink pLogicalLink,
			Boolean pSuppressResponse, String pDiagnosticSessionType,
			boolean pUseFunctionalAddressing) throws MCDException {
		MCDService diagnosticSessionControl = null;

		logger.trace("Entering diagnosticSessionControl(...).");

		if (pUseFunctionalAddressing) {
			diagnosticSessionControl = createService(pLogicalLink,
					"DiagnServi_DiagnSessiContrFUNCT");
		} else {
			diagnosticSessionControl = createService(pLogicalLink,
					"DiagnServi_DiagnSessiContr");
		}

		// Set before the session type. With an MCD-3 interface, TRUE also sets the vendor SPR
		// flag.
		setSuppressPosRspMsgIndicationBit(diagnosticSessionControl,
				pSuppressResponse);
		setRequestParameterString(diagnosticSessionControl,
				"Param_DiagnSessiType",
				pDiagnosticSessionType);

		logger.trace("Leaving diagnosticSessionControl(...).");

		return diagnosticSessionControl;
	}

	/**
	 * Builds a communication-control request with the control type, communication type and subnet
	 * set as text. The node identification is set only when given, and both calls in this class
	 * pass null.
	 */
	protected MCDService communicationControl(MCDLogicalLink pLogicalLink,
			Boolean pSuppressResponse, String pControlType,
			String pCommunicationType, String pSubnetNumber,
			String pNodeIdentificationNumber) throws MCDException {
		MCDService communicationControl = null;

		logger.trace("Entering communicationControl(...).");

		communicationControl = createService(pLogicalLink,
				"DiagnServi_CommuContr");
		setSuppressPosRspMsgIndicationBit(communicationControl,
				pSuppressResponse);
		setRequestParameterString(communicationControl,
				"Param_ContrType", pControlType);
		setRequestParameterString(communicationControl,
				"Param_CommuTypeBits0To1", pCommunicationType);
		setRequestParameterString(communicationControl,
				"Param_CommuTypeBits4To7", pSubnetNumber);
		if (pNodeIdentificationNumber != null) {
			setRequestParameterString(communicationControl,
					"Param_NodeIdentNumbe",
					pNodeIdentificationNumber);
		}

		logger.trace("Leaving communicationControl(...).");

		return communicationControl;
	}

	/**
	 * Builds the calibration-data write with the record identifier and its data record. On every
	 * failure after creation the primitive is removed again before null is returned, so no
	 * half-built primitive stays managed.
	 */
	protected MCDService writeDataByIdentifierCalibrationData(
			MCDLogicalLink pLogicalLink, String pDataIdentifier) {
		MCDService writeDataByIdentifierCalibrationData = null;

		logger.trace("Entering writeDataByIdentifierCalibrationData(...).");

		writeDataByIdentifierCalibrationData = createService(pLogicalLink,
				"DiagnServi_WriteDataByIdentCalibData");
		if (writeDataByIdentifierCalibrationData == null) {
			return writeDataByIdentifierCalibrationData;
		}

		MCDRequestParameter param_recordDataIdentifer;
		try {
			param_recordDataIdentifer = writeDataByIdentifierCalibrationData
					.getRequest().getRequestParameters().getItemByName(
							"Param_RecorDataIdent");
		} catch (MCDException mcde) {
			logger.fatal("Error getting parameter with SHORT-NAME "
					+ "\"Param_RecorDataIdent\".");
			logger.logThrowable(mcde);
			try {
				mcdObjectManager
						.removeManagedDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive "
						+ "from logical link.");
				logger.logThrowable(mcde1);
			}
			return null;
		}

		MCDValue recordDataIdentifier;
		try {
			recordDataIdentifier = param_recordDataIdentifer.createValue();
		} catch (MCDException mcde) {
			logger.fatal("Error creating parameter value for "
					+ "\"Param_RecorDataIdent\".");
			logger.logThrowable(mcde);
			try {
				mcdObjectManager
						.removeManagedDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive "
						+ "from logical link.");
				logger.logThrowable(mcde1);
			}
			return null;
		}

		try {
			recordDataIdentifier.setValueAsString(pDataIdentifier);
		} catch (MCDException mcde) {
			logger.fatal("Error setting value to parameter "
					+ "\"Param_RecorDataIdent\".");
			logger.logThrowable(mcde);
			try {
				mcdObjectManager
						.removeManagedDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive "
						+ "from logical link.");
				logger.logThrowable(mcde1);
			}
			return null;
		}

		try {
			param_recordDataIdentifer.setValue(recordDataIdentifier);
		} catch (MCDException mcde) {
			logger.fatal("Error setting parameter value of "
					+ "\"Param_RecorDataIdent\".");
			logger.logThrowable(mcde);
			try {
				mcdObjectManager
						.removeManagedDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive "
						+ "from logical link.");
				logger.logThrowable(mcde1);
			}
			return null;
		}

		// The data record is a table keyed by the identifier, and the row parameter's name is
		// derived from pDataIdentifier with the prefix TABROW_.
		String tableRow = Conversions.longName2ShortName(
				"TABROW_", pDataIdentifier);

		MCDRequestParameter param_dataRecord;
		try {
			param_dataRecord = writeDataByIdentifierCalibrationData
					.getRequest().getRequestParameters().getItemByName(
							"Param_DataRecor");
		} catch (MCDException mcde) {
			logger.fatal("Error getting parameter with SHORT-NAME "
					+ "\"Param_DataRecor\".");
			logger.logThrowable(mcde);
			try {
				mcdObjectManager
						.removeManagedDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive "
						+ "from logical link.");
				logger.logThrowable(mcde1);
			}
			return null;
		}

		MCDRequestParameters params_tableRow;
		try {
			params_tableRow = param_dataRecord.getParameters().getItemByName(
					tableRow).getParameters();
		} catch (MCDException mcde) {
			logger
					.fatal("Error getting TABLE-ROW parameters of "
							+ "\"Param_DataRecor\".");
			logger.logThrowable(mcde);
			try {
				mcdObjectManager
						.removeManagedDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive "
						+ "from logical link.");
				logger.logThrowable(mcde1);
			}
			return null;
		}

		try {
			// setDataRecordParameters can also throw IllegalArgumentException for an unexpected
			// member. That is not caught here and propagates to executeJobLogicGuarded.
			setDataRecordParameters(params_tableRow);
		} catch (MCDException mcde) {
			logger.fatal("Error setting parameters of "
					+ "\"Param_DataRecor\".");
			logger.logThrowable(mcde);
			try {
				mcdObjectManager
						.removeManagedDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive "
						+ "from logical link.");
				logger.logThrowable(mcde1);
			}
			return null;
		}

		logger.trace("Leaving writeDataByIdentifier(...).");

		return writeDataByIdentifierCalibrationData;
	}

	/**
	 * Only Param_SwitcLinFlashMode is allowed in the row. Its value depends on the link name: a
	 * name containing Ident gives normalmode, a name without 2 gives Flash_programming_state_LIN,
	 * and a name with 2 gives Flash_programming_state_LIN_2.
	 */
	protected void setDataRecordParameters(
			MCDRequestParameters pDataRecordParameters) throws MCDException {
		MCDRequestParameter param = null;

		logger.trace("Entering setDataRecordParameters(...).");

		for (long i = 0; i < pDataRecordParameters.getCount(); i++) {
			param = pDataRecordParameters.getItemByIndex(i);
			if (param.getShortName().equals(
					"Param_SwitcLinFlashMode")) {
				// A link name containing both Ident and 2 still gets normalmode, because the Ident
				// test comes first.
				if (dbLogicalLinkShortName.indexOf("Ident") != -1) {
					setLinFlashMode(pDataRecordParameters,
							"normalmode");
				} else if (dbLogicalLinkShortName.indexOf("2") == -1) {
					setLinFlashMode(pDataRecordParameters,
							"Flash_programming_state_LIN");
				} else {
					setLinFlashMode(pDataRecordParameters,
							"Flash_programming_state_LIN_2");
				}
			} else {
				// Any other member name throws at once, even if the flash mode was already set on
				// an earlier member.
				throw new IllegalArgumentException("Unexpected dataRecord "
						+ "with short name: " + param.getShortName());
			}
		}

		logger.trace("Leaving setDataRecordParameters(...).");
	}

	/**
	 * Looks the parameter up again by name from the row instead of reusing the one found in the
	 * loop.
	 */
	protected void setLinFlashMode(MCDRequestParameters pDataRecordParameters,
			String pLinFlashMode) throws MCDException {
		logger.trace("Entering setLinFlashMode(...).");

		setRequestParameterString(pDataRecordParameters,
				"Param_SwitcLinFlashMode", pLinFlashMode);

		logger.trace("Leaving setLinFlashMode(...).");
	}

	/**
	 * Writes the suppress bit as "TRUE" or "FALSE". The identity test against Boolean.TRUE works
	 * for callers that pass a literal true, which autoboxing maps to Boolean.TRUE.
	 */
	protected void setSuppressPosRspMsgIndicationBit(
			MCDService pService, Boolean pValue) throws MCDException {
		logger.trace("Entering setSuppressPosRspMsgIndicationBit(...).");

		setRequestParameterString(pService,
				"Param_SupprPositRespoMessaIndicBit",
				pValue.toString().toUpperCase());

		if (pValue == Boolean.TRUE && isMcd300Interface) {
			logger.debug("Setting SPR flag.");
			vendorSpecific.setSuppressPositiveResponseUnchecked(pService);
		}

		logger.trace("Leaving setSuppressPosRspMsgIndicationBit(...).");
	}

	/**
	 * Finds the parameter through the recursive search and assigns it a fresh value set from text.
	 */
	protected void setRequestParameterString(
			MCDRequestParameters pRequestParameters,
			String pRequestParameterName, String pValue) throws MCDException {
		logger.trace("Entering setRequestParameterString(...).");

		MCDRequestParameter requestParameter = getRequestParameter(
				pRequestParameters, pRequestParameterName);
		MCDValue value = requestParameter.createValue();

		value.setValueAsString(pValue);

		requestParameter.setValue(value);

		logger.trace("Leaving setRequestParameterString(...).");
	}

	/**
	 * Same as the overload above, with the search starting at the primitive's request parameters.
	 */
	protected void setRequestParameterString(
			MCDDiagComPrimitive pDiagComPrimitive,
			String pRequestParameterName, String pValue) throws MCDException {
		logger.trace("Entering setRequestParameterString(...).");

		MCDRequestParameter requestParameter = getRequestParameter(
				pDiagComPrimitive, pRequestParameterName);
		MCDValue value = requestParameter.createValue();

		value.setValueAsString(pValue);

		requestParameter.setValue(value);

		logger.trace("Leaving setRequestParameterString(...).");
	}

	/**
	 * Builds an AssignNAD request with only the given fields set. A null supplier id, a null
	 * function id or a NAD of 0 leaves that parameter as created.
	 */
	protected MCDService bdmAssignNAD(MCDLogicalLink pLogicalLink, String pLinSupplierId, String pLinFunctionId, byte pNewNAD) throws MCDException {
		
		MCDService assignNAD                            = null;
		MCDRequestParameter param_linSupplierId         = null;
		MCDRequestParameter param_linFunctionId          = null;
		MCDRequestParameters outerStructParams	        = null;
		MCDRequestParameter outerStructParamLinFunctionId = null;
		MCDRequestParameters innerStructParams          = null;
		MCDRequestParameter param_newNAD                = null;
		MCDValue linSupplierId                          = null;
		MCDValue linFunctionId                          = null;
		MCDValue newNAD                                 = null;
		
	    assignNAD = (MCDService) this.mcdObjectManager.createManagedDiagComPrimitiveByName("DiagnServi_AssigNAD");
	    
	    if(null != pLinSupplierId) {
	    	// Update the parameter  Param_LINSupplID
	        param_linSupplierId = assignNAD.getRequest().getRequestParameters().getItemByName("Param_LINSupplID");
		    linSupplierId = param_linSupplierId.createValue();
		    linSupplierId.setValueAsString(pLinSupplierId);
		    param_linSupplierId.setValue(linSupplierId);
	    }
	    
	    if(null != pLinFunctionId) {
	    	// Update the parameter  Param_LINFunctID
	    	MCDRequestParameter requestParamLinFunctionId = assignNAD.getRequest().getRequestParameters().getItemByName("Param_LINFunctID");
	    	// The function id sits two levels deep: inside the first member of Param_LINFunctID,
	    	// as its child with the same name.
	    	outerStructParams = requestParamLinFunctionId.getParameters();
	    	outerStructParamLinFunctionId = outerStructParams.getItemByIndex(0);
	    	innerStructParams = outerStructParamLinFunctionId.getParameters();
	        param_linFunctionId = innerStructParams.getItemByName("Param_LINFunctID");
	        linFunctionId = param_linFunctionId.createValue();
	        linFunctionId.setValueAsString(pLinFunctionId);
	        param_linFunctionId.setValue(linFunctionId);
	    }
	    
	    if(0 != pNewNAD)
	    {
	    	// Update the parameter  Param_NewNAD
	    	param_newNAD = assignNAD.getRequest().getRequestParameters().getItemByName("Param_NewNAD");
		    newNAD = param_newNAD.createValue();
		    // The byte is widened with sign extension, so a NAD of (byte) 0x80 is passed as -128.
		    newNAD.setUint32(pNewNAD);
		    param_newNAD.setValue(newNAD);
	    }
		
		return assignNAD;
	}
	
	// Returns "EXCEPTION_CAUGHT" if the database cannot be read; throws if a required DIAG-COMM is missing
	protected AbstractJob.JobStatus checkRequiredDiagComms (String[] pRequiredDiagComms) throws MCDException {
		// Checks that every named DIAG-COMM exists among the location's data primitives. On
		// success it returns the jobStatus seen on entry, and read failures return
		// EXCEPTION_CAUGHT. A missing fingerprint job only disables fingerprinting; any other
		// missing name sets jobStatus to ERROR and throws.
		AbstractJob.JobStatus currentJobStatus         = this.jobStatus;
		MCDDbDataPrimitives dbDataPrimitives         = null;
		int dbDataPrimitiveCount           = 0;
		MCDDbDataPrimitive dbDataPrimitive = null;
		String dbDataPrimitiveShortName    = null;
		boolean isDiagCommAvailable        = false;
		
		/*
		 * Get a list of all available data primitives for this database location.
		 */
		try {
			dbDataPrimitives = this.dbLocationOfLogicalLink.getDbDataPrimitives();
		} catch (MCDException mcde) {
			this.logger.error("Error getting available data primitives for database location \"" + this.dbLocationAccessKey + "\".");
			this.logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}
		
		// Get the number of data primitives
		try {
			dbDataPrimitiveCount = (int) dbDataPrimitives.getCount();
		} catch (MCDException mcde) {
			this.logger.error("Error determining number of available data primitives for database location \"" + this.dbLocationAccessKey + "\".");
			this.logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}
		
		// Every required name is compared with every data primitive, so the work grows with both
		// counts; a second match just sets the flag again.
		for(int i = 0; i < pRequiredDiagComms.length; i++) {
			this.logger.debug("Checking availibility of DIAG-COMM \"" + pRequiredDiagComms[i] + "\".");
			isDiagCommAvailable = false;
			for(int j = 0; j < dbDataPrimitiveCount; j++) {
				// Get current data primitive
				try {
					dbDataPrimitive = dbDataPrimitives.getItemByIndex(j);
				} catch (MCDException mcde) {
					this.logger.error("Error getting data primitive with index " + j + " for database location \"" + this.dbLocationAccessKey + "\".");
					this.logger.logThrowable(mcde);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				
				// Get SHORT-NAME of current data primitive
				try {
					dbDataPrimitiveShortName = dbDataPrimitive.getShortName();
				} catch (MCDException mcde) {
					this.logger.error("Error getting SHORT-NAME of data primitive with index " + j + " for database location \"" + this.dbLocationAccessKey + "\".");
					this.logger.logThrowable(mcde);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				
				// Check whether data primitive is required DIAG-COMM
				if(dbDataPrimitiveShortName.equals(pRequiredDiagComms[i])) {
					isDiagCommAvailable = true;
				}
			}
			// If DIAG-COMM is not available...
			if(!isDiagCommAvailable) {
				// ...and it is not the fingerprint job, this is an error
				if(!pRequiredDiagComms[i].equals("SinglJob_WriteFinge")) {
					this.jobStatus = AbstractJob.JobStatus.ERROR;
					MCDException mcdException;
					try {
						// The exception is created by the object manager rather than with new. If
						// that creation fails, the method returns EXCEPTION_CAUGHT instead of
						// throwing.
						mcdException = this.mcdObjectManager.createManagedException(1029, 57363, "eDB_OBJECT_NOT_FOUND", 1, 
								"AUDI-xxxx: The required DIAG-COMM with SHORT-NAME '" + pRequiredDiagComms[i] + "' is not available!", 2052);
					} catch (MCDException mcde) {
						this.logger.error("Error creating MCDException for unavailable DIAG-COMM \"" + pRequiredDiagComms[i] + "\".");
						this.logger.logThrowable(mcde);
						return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
					}
					// prepareJobGuarded catches this exception and turns it into EXCEPTION_CAUGHT.
					throw mcdException;
				} else if (!(this.fingerprintType.equals("no fingerprint"))) {
					this.logger.warn("SinglJob_WriteFinge is NOT available! No fingerprint will be written!");
					this.fingerprintType = "no fingerprint";
				}
			}
		}
		
		return currentJobStatus;
	}
	
        /**
         * Resolves a named parameter inside a field. For structure elements (type 17) it looks
         * into the field's last element. Plain elements match by name after a #RtGen_ prefix and
         * the last _suffix are removed. Later matches overwrite earlier ones, and null means not
         * found.
         */
        private MCDResponseParameter getLastResponseParameterOfFieldByName(MCDResponseParameter pResponseParameter, String pShortName) throws MCDException {
		
		long numberFieldElements                    = 0;
		MCDResponseParameters fieldElements         = null;
		MCDResponseParameter responseParameter      = null;
		MCDResponseParameter currentResponseParameter = null;
		String responseParameterName                = null;
		
		this.logger.trace("Entering getLastResponseParameterOfFieldByName()...");
		
		// Get the response parameters which are contained in the field parameter
		try {
			fieldElements = pResponseParameter.getParameters();
		} catch (MCDException mcde) {
			this.logger.fatal("Error getting elements of field.");
			throw mcde;
		}
		
		// Get the number of response parameters which are contained in the field
		try {
			numberFieldElements = fieldElements.getCount();
		} catch (MCDException mcde) {
			this.logger.fatal("Error getting number of response parameters in field.");
			throw mcde;
		}
		
		for(int i = 0; i < numberFieldElements; i++)
		{
			try {
				currentResponseParameter = fieldElements.getItemByIndex(i);
				
				// If the field parameter contains a structure parameter
				// select the last parameter and check if one of its sub-parameters has the correct PARAM-NAME.
				if(currentResponseParameter.getType() == 17) {
					// The lookup uses the last index, not i, so every structure element resolves
					// to the same last element.
					responseParameter = fieldElements.getItemByIndex(numberFieldElements - 1).getParameters().getItemByName(pShortName);
				} else
				{
					try {
						responseParameterName = currentResponseParameter.getShortName();
						if(responseParameterName.startsWith("#RtGen_")){
							responseParameterName = responseParameterName.replaceFirst("#RtGen_", ""); // Remove the leading keywork #RtGen_
							// For example, #RtGen_Param_Messa_3 becomes Param_Messa_3 and then
							// Param_Messa.
							responseParameterName = responseParameterName.substring(0, responseParameterName.lastIndexOf("_")); // Remove everything after the last underscore
						}
					} catch (MCDException mcde) {
						this.logger.fatal("Error getting SHORT-NAME of response parameter with index " + i + ".");
						throw mcde;
					}
					
					if((null != responseParameterName) && responseParameterName.equals(pShortName)) {
						responseParameter = currentResponseParameter;
					}
				}
			} catch (MCDException mcde) {
				this.logger.fatal("Error getting response parameter with index " + i + " from field.");
				throw mcde;
			}
		}
		
		this.logger.trace("Leaving getLastResponseParameterOfFieldByName()...");
		
		return responseParameter;
	}
        
        /**
         * Answers from the database whether DiagnServi_CommuContr offers a control type with the
         * long name Enable Rx And Tx With Enhanced Address Information or Enable Subnet Routing.
         * Any lookup failure, missing service or missing parameter gives false.
         */
        private boolean isSubSystemSupportingCommunicationControl(){
		
		MCDDbDiagServices dbDiagServices                   = null;
		MCDDbDiagService communicationControl              = null;
		MCDDbRequest communicationControlRequest            = null;
		MCDDbRequestParameters dbRequestParameters         = null;
		MCDDbRequestParameter controlType                  = null;
		MCDTextTableElements controlTypes                  = null;
		long numberOfControlTypes                          = -1;
		MCDTextTableElement currentControlType             = null;
		String controlTypeVt                      = null;
		
		this.logger.trace("Entering isSubSystemSupportingCommunicationControl()");
		
		try {
			dbDiagServices = this.dbLocationOfLogicalLink.getDbDiagServices();
		} catch (MCDException mcde) {
			this.logger.warn("Error getting DbDiagServices for " + this.dbLocationAccessKey + " ...assuming false!");
			this.logger.logThrowable(mcde);
			return false;
		}
		
		try {
			communicationControl = dbDiagServices.getItemByName("DiagnServi_CommuContr");
		} catch (MCDException mcde) {
			this.logger.warn("Error getting DbDiagService with SHORT-NAME \"DiagnServi_CommuContr\" from " + this.dbLocationAccessKey + " ...assuming false!");
			this.logger.logThrowable(mcde);
			return false;
		}
		
		// The service DiagnServi_CommuContr may be missing
		if(communicationControl == null) {
			// A null from getItemByName is treated the same as a missing service.
			this.logger.warn("DbDiagService \"DiagnServi_CommuContr\" seems to be eliminated on " + this.dbLocationAccessKey + " ...assuming false!");
			return false;
		}
		
		try {
			communicationControlRequest = communicationControl.getDbRequest();
		} catch (MCDException mcde) {
			this.logger.warn("Error getting request of DbDiagService \"DiagnServi_CommuContr\" ...assuming false!");
			this.logger.logThrowable(mcde);
			return false;
		}
		
		try {
			dbRequestParameters = communicationControlRequest.getDbRequestParameters();
		} catch (MCDException mcde) {
			this.logger.warn("Error getting request parameters of DbDiagService \"DiagnServi_CommuContr\" ...assuming false!");
			this.logger.logThrowable(mcde);
			return false;
		}
		
		try {
			controlType = dbRequestParameters.getItemByName("Param_ContrType");
		} catch (MCDException mcde) {
			this.logger.warn("Error getting request parameter with SHORT-NAME \"Param_ContrType\" of DbDiagService \"DiagnServi_CommuContr\" ...assuming false!");
			this.logger.logThrowable(mcde);
			return false;
		}
		
		// The request parameter "Param_ContrType" may be missing
		if(controlType == null) {
			this.logger.warn("DbDiagService \"DiagnServi_CommuContr\" does NOT contain a request parameter with SHORT-NAME \"Param_ContrType\" ...assuming false!");
			return false;
		}
		
		try {
			controlTypes = controlType.getTextTableElements();
		} catch (MCDException mcde) {
			this.logger.warn("Error getting text table elements of request parameter \"Param_ContrType\" ...assuming false!");
			this.logger.logThrowable(mcde);
			return false;
		}
		
		try {
			numberOfControlTypes = controlTypes.getCount();
		} catch (MCDException mcde) {
			this.logger.warn("Error getting number of text table elements of request parameter \"Param_ContrType\" ...assuming false!");
			this.logger.logThrowable(mcde);
			return false;
		}
		
		// The first matching text ends the scan with true; an empty table gives false.
		for(int i = 0; i < numberOfControlTypes; i++) {
			try {
				currentControlType = controlTypes.getItemByIndex(i);
			} catch (MCDException mcde) {
				this.logger.warn("Error getting text table element with index " + i + " of request parameter \"" + "Param_ContrType" + "\" ...assuming false!");
				this.logger.logThrowable(mcde);
				return false;
			}
			
			try {
				controlTypeVt = currentControlType.getLongName();
			} catch (MCDException mcde) {
				this.logger.warn("Error getting VT of text table element with index " + i + " of request parameter \"" + "Param_ContrType" + "\" ...assuming false!");
				this.logger.logThrowable(mcde);
				return false;
			}
			
			// Matching uses the long names of the text-table entries, so a database with other
			// texts counts as unsupported.
			if(controlTypeVt.equals("Enable Rx And Tx With Enhanced Address Information") 
					|| controlTypeVt.equals("Enable Subnet Routing"))
			{
				this.logger.debug("Found controlType: " + controlTypeVt);
				return true;
			}
				
		}
		this.logger.trace("Leaving isSubSystemSupportingCommunicationControl()");
		return false;
	}	
        
        /**
         * Hand-written type-safe enumeration. Each constant gets an ordinal from its declaration
         * position and compareTo compares ordinals, so both step machines rely on DONE being
         * declared last.
         */
        public static final class JobStep implements Comparable<JobStep> {
        
		/**
		 * Ordinals follow declaration order, from 0 for this step to 9 for DONE.
		 */
		public static final JobStep SWITCH_TO_FUNCTIONAL_ADDRESSING                                    = new JobStep("SWITCH_TO_FUNCTIONAL_ADDRESSING");
		public static final JobStep PREPARE_JOBS									                   = new JobStep("PREPARE_JOBS");
		public static final JobStep EXECUTE_START_COMMUNICATION_PRIMITIVE 							   = new JobStep("EXECUTE_START_COMMUNICATION_PRIMITIVE");
		public static final JobStep WRITE_FINGERPRINT                                                  = new JobStep("WRITE_FINGERPRINT");
		public static final JobStep ENABLE_SUBNET_ROUTING 									           = new JobStep("ENABLE_SUBNET_ROUTING");
		public static final JobStep ENABLE_RX_AND_DISABLE_TX_WITH_ENHANCED_ADDRESS_INFORMATION        = new JobStep("ENABLE_RX_AND_DISABLE_TX_WITH_ENHANCED_ADDRESS_INFORMATION");
		public static final JobStep SWITCH_TO_PHYSICAL_ADDRESSING                                      = new JobStep("SWITCH_TO_PHYSICAL_ADDRESSING");
		public static final JobStep SWITCH_GATEWAY_TO_EXTENDED_SESSION								   = new JobStep("SWITCH_GATEWAY_TO_EXTENDED_SESSION");
		public static final JobStep SWITCH_ADDRESSING_INFORMATION_TO_BDM                               = new JobStep("SWITCH_ADDRESSING_INFORMATION_TO_BDM");
		public static final JobStep DONE                                                               = new JobStep("DONE");
		
		/**
		 * Declared after the constants, which are built while this still holds its default 0. Its
		 * initializer then sets it back to 0 after the ten ordinals have been assigned.
		 */
		private static int nextOrdinal = 0;
		
		/**
		 * Has to list the constants in declaration order and come after them; a constant declared
		 * below this array would still be null here.
		 */
		static final JobStep[] values = {SWITCH_TO_FUNCTIONAL_ADDRESSING,
		                                 PREPARE_JOBS,
		                                 EXECUTE_START_COMMUNICATION_PRIMITIVE,
		                                 WRITE_FINGERPRINT,
		                                 ENABLE_SUBNET_ROUTING,
		                                 ENABLE_RX_AND_DISABLE_TX_WITH_ENHANCED_ADDRESS_INFORMATION,
		                                 SWITCH_TO_PHYSICAL_ADDRESSING,
		                                 SWITCH_GATEWAY_TO_EXTENDED_SESSION,
		                                 SWITCH_ADDRESSING_INFORMATION_TO_BDM,
		                                 DONE};
		
		/**
		 * Read-only list view over the same array, used by valueOf.
		 */
		public static final List<JobStep> VALUES = Collections.unmodifiableList(Arrays.asList(values));
		
		/**
		 * Taken from the shared counter as each constant is constructed.
		 */
		private final int ordinal = nextOrdinal++;
		
		private final String name;
		
		private JobStep(String pName) {
			this.name = pName;
		}
		
		/**
		 * Searches the steps listed in values, by exact, case-sensitive name; any other name throws
		 * IllegalArgumentException.
		 */
		public static final JobStep valueOf(String pName) throws IllegalArgumentException {
			JobStep jobStep;
			// A null name throws NullPointerException from equals before any comparison.
			for(Iterator<JobStep> jobStepIterator = VALUES.iterator(); jobStepIterator.hasNext();) {
				jobStep = jobStepIterator.next();
				if(pName.equals(jobStep.toString())) {
					return jobStep;
				}
			}
			throw new IllegalArgumentException("Cannot parse '" + pName + "' into an element of JobStep!");
		}
		
		/**
		 * Returns the difference of ordinals; WRITE_FINGERPRINT (3) compared with DONE (9) gives
		 * -6.
		 */
		public final int compareTo(JobStep pJobStep) {
			return this.ordinal - pJobStep.ordinal;
		}

		/**
		 * Exposes the declaration-order ordinal, from 0 to 9.
		 */
		public final int intValue() {
			return this.ordinal;
		}

		@Override
		public final String toString() {
			return this.name;
		}
	}
}
