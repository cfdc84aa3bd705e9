package com.evrirel.mcd.joblibrary.uds.jobs.mcd201;

import asam.d.MCDControlPrimitive;
import asam.d.MCDDataPrimitive;
import asam.d.MCDDbEcuBaseVariant;
import asam.d.MCDDbEcuBaseVariants;
import asam.d.MCDDbFunctionalGroup;
import asam.d.MCDDbLocations;
import asam.d.MCDException;
import asam.d.MCDJob;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameters;
import asam.d.MCDService;
import asam.d.MCDSingleEcuJob;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractSingleEcuJobImpl;

public class MCD3_StartCommu extends AbstractSingleEcuJobImpl {

  private static final String REVISION = "1.0.20161201";
  protected static final String[] REQUIRED_DIAG_COMMS = {"SinglJob_WriteFinge"};
  protected static int instances = 0;
  protected static int nextInstance = 0;
  // instance number (starting with 0 for the first one)
  protected int instance;
  protected String jobResult = null;
  protected String jobCompletionStatus = null;
  protected boolean isModifyTimingEnabled = false;
  protected boolean isSubSystemSupportingCommunicationControl = false;
  protected MCDDataPrimitive currentDataPrimitive = null;
  protected MCDService currentService = null;
  protected MCDControlPrimitive controlPrimitive = null;
  protected MCDJob writeFingerprint = null;
  protected MCDProtocolParameterSet protocolParameterSet = null;
  protected String startCommunicationServiceShortName = null;
  protected String[] startCommunicationRequestParameterNames = null;
  protected String[] startCommunicationRequestParameterValues = null;
  protected String fingerprintType = null;
  protected int vwDeviceNumber = 0x1FFFFF;
  protected short importerNumber = 1023;
  protected int workshopNumber = 99999;
  protected byte year = 0;
  protected byte month = 0;
  protected byte day = 0;
  protected String dbLogicalLinkShortName = null;
  protected boolean targetEcuIsBdm = false;

  public MCD3_StartCommu() {
    super(REVISION);
    // The lock on the class keeps instance numbers unique and the counters consistent when jobs
    // are created concurrently.
    synchronized (MCD3_StartCommu.class) {
      instance = nextInstance++;
      instances++;
    }
  }

  @Override
  public void execute(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi,
      MCDLogicalLink pLogicalLink, MCDSingleEcuJob pJob) {
    // The job logic runs only when preparation returned NO_ERROR. finalizeJobGuarded() still runs
    // in every other case except null call arguments, which throw before it.
    jobStatus = prepareJobGuarded(pRequestParameters, pJobApi, pLogicalLink, pJob);
    if (jobStatus == JobStatus.NO_ERROR) {
      logger.debug("prepareJob successful - executing job logic...");
      jobCompletionStatus = executeJobLogicGuarded();
    }
    // Null call arguments are reported to the caller as a NullPointerException and are not just
    // logged.
    if (jobStatus == JobStatus.JOB_STARTED_WITH_NULL_ARGUMENTS) {
      throw new NullPointerException("At least one of the call parameters of the job is null!");
    }

    finalizeJobGuarded();

    logger.trace("Leaving execute(...).");
  }

  // convenience method that wraps prepareJob() into try-catch block to make sure finalizeJob() is
  // executed in any case
  protected AbstractJob.JobStatus prepareJobGuarded(MCDRequestParameters pRequestParameters,
      MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDSingleEcuJob pJob) {
    // If prepareJob throws before it returns, the result is EXCEPTION_CAUGHT. Throwable is caught
    // as well, so errors never escape to execute().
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

  protected AbstractJob.JobStatus prepareJob(MCDRequestParameters pRequestParameters,
      MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDSingleEcuJob pJob) throws MCDException {
    jobStatus = super.prepareJob(pRequestParameters, pJobApi, pLogicalLink, pJob);

    // These defaults stand for any path that returns early or fails later. Only the job logic
    // replaces them when it succeeds.
    jobResult = "FALSE";
    jobCompletionStatus = "Job aborted due to fatal errors";

    if (jobStatus != JobStatus.NO_ERROR) {
      return jobStatus;
    }

    // BV_BatteDiagnModul matches as a prefix, but names starting with BV_BatteDiagnModulIdent are
    // left out. Only the matching names take the BDM-specific sequence.
    if (dbEcuName.startsWith("BV_BatteDiagnModul") &&
        !(dbEcuName.startsWith("BV_BatteDiagnModulIdent"))) {
      targetEcuIsBdm = true;
    }

    // check SHORT-NAME of communication-partner (LOGICAL-LINK)
    try {
      // When the link's database object has no readable short name, the value stays null and
      // preparation goes on.
      dbLogicalLinkShortName = logicalLink.getDbObject().getShortName();
      logger.debug("SHORT-NAME of dbLogicalLink: " + dbLogicalLinkShortName);
    } catch (MCDException mcde) {
      logger.debug("Error determining SHORT-NAME of LOGICAL-LINK.");
    }

    // check and prepare input (call) parameters

    jobStatus = readInputParameters(pRequestParameters);
    if (jobStatus != JobStatus.NO_ERROR) {
      return jobStatus;
    }

    // check location type (259: FUNCTIONAL-GROUP)
    if (dbLocationTypeOfLogicalLink == 259) {
      logger.info("The database location " + dbLocationAccessKey + " is a FUNCTIONAL-GROUP.");
      // Functional addressing cannot carry segmented messages, so the fingerprint write is turned
      // off for FUNCTIONAL-GROUP locations.
      if (fingerprintType != "no fingerprint") {
        logger.warn("No fingerprint will be written since functional addressing does NOT " +
            "support segmented messages!");
        fingerprintType = "no fingerprint";
      }

      // log the database locations of all members (BASE-VARIANTs) of the functional group
      MCDDbFunctionalGroup dbFunctionalGroup =
          (MCDDbFunctionalGroup) dbLocationOfLogicalLink.getDbECU();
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

    jobStatus = checkRequiredDiagComms(REQUIRED_DIAG_COMMS);
    if (jobStatus != JobStatus.NO_ERROR) {
      return jobStatus;
    }

    // The start communication service name comes from the input parameters. That is why it can
    // only be checked after readInputParameters.
    jobStatus = checkRequiredDiagComms(new String[] { startCommunicationServiceShortName });
    if (jobStatus != JobStatus.NO_ERROR) {
      return jobStatus;
    }

    // If the location offers no SinglJob_WriteFinge job, the lookup throws. The fingerprint is
    // then silently skipped instead of failing the job.
    if (!fingerprintType.equals("no fingerprint")) {
      try {
        dbLocationOfLogicalLink.getDbJobs().getItemByName("SinglJob_WriteFinge");
      } catch (MCDException mcde) {
        fingerprintType = "no fingerprint";
      }
    }

    isSubSystemSupportingCommunicationControl = isSubSystemSupportingCommunicationControl();

    // When communication control is used, the fingerprint is always switched off, whatever was
    // requested.
    if (isSubSystemSupportingCommunicationControl) {
      // no fingerprint when communication control is used
      fingerprintType = "no fingerprint";
    }

    logger.debug("Preparing protocol parameter set.");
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

    // The global stop/start communication control primitives are created only when the PDU API is
    // not used.
    if (!isPduApiUsed) {
      // -----------------------------------------------------------------------------------
      // create MCDStopCommunication and MCDStartCommunication primitives
      // -----------------------------------------------------------------------------------
      logger.debug("Preparing global control primitives.");
      try {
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

  protected String executeJobLogicGuarded() {
    String currentJobCompletionStatus = null;

    logger.trace("Entering executeJobLogicGuarded(...).");

    try {
      // BDM targets take their own step sequence. Both paths share the same exception handling and
      // the same fatal-error completion text.
      if (!targetEcuIsBdm) {
        currentJobCompletionStatus = executeJobLogic();
      } // if(!targetEcuIsBdm)
      else {
        currentJobCompletionStatus = executeJobLogicBdm();
      } // else if(!targetEcuIsBdm)
    } catch (MCDException mcde) {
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

  protected String executeJobLogic() throws MCDException {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    // Both step machines start at the first enum constant. The first branch for that constant then
    // chooses the path.
    JobStep currentJobStep = JobStep.values[0];

    logger.trace("Entering executeJobLogic(...).");

    // The loop runs until the step reaches DONE or any step leaves a status other than NO_ERROR.
    // Steps are taken in the order each branch assigns, not in enum order, so a failed primitive
    // stops every later step.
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
          // Request addressing is switched to functional only with the PDU API. It is set back to
          // physical in the last step.
          if (isPduApiUsed) {
            setProtocolParameterValue(protocolParameterSet, "CP_RequestAddrMode", "Functional");
          }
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
        // With communication control, an extended diagnostic session request takes the place of
        // the start communication primitive.
        if (isSubSystemSupportingCommunicationControl()) {
          currentDataPrimitive = diagnosticSessionControl(logicalLink, true,
              "Extended Diagnostic Session", true);
        } // if(...)

        else {
          currentDataPrimitive =
              startCommunicationDataPrimitive(logicalLink, startCommunicationRequestParameterNames,
                  startCommunicationRequestParameterValues);
        } // else

        currentJobStatus = executeDiagComPrimitiveSync(logicalLink,
            currentDataPrimitive,
            1, true);

        // Progress is raised even when the primitive failed. The loop condition then ends the job
        // before any later step.
        setJobProgress(50);
        currentJobStep = JobStep.WRITE_FINGERPRINT;
      }

      else if (currentJobStep == JobStep.WRITE_FINGERPRINT) {
        // -----------------------------------------------------------------------------------
        // execute fingerprint write
        // -----------------------------------------------------------------------------------
        if (!fingerprintType.equals("no fingerprint")) {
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
          currentService = communicationControl(logicalLink, true,
              "Enable Subnet Routing",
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

        setJobProgress(85);
        currentJobStep = JobStep.ENABLE_RX_AND_DISABLE_TX_WITH_ENHANCED_ADDRESS_INFORMATION;
      } // if(currentJobStep == JobStep.ENABLE_SUBNET_ROUTING)

      else if (currentJobStep == JobStep.ENABLE_RX_AND_DISABLE_TX_WITH_ENHANCED_ADDRESS_INFORMATION) {
        // -----------------------------------------------------------------------------------
        // enable RX and disable TX with enhanced address information
        // -----------------------------------------------------------------------------------
        if (isSubSystemSupportingCommunicationControl) {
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
          // This undoes the functional addressing set in the first step, so later requests on the
          // link go out physically again.
          if (isPduApiUsed) {
            setProtocolParameterValue(protocolParameterSet, "CP_RequestAddrMode", "Physical");
          }
        } // if(...)

        currentJobStep = JobStep.DONE;
      } // if(currentJobStep == JobStep.SWITCH_TO_PHYSICAL_ADDRESSING)

      else if (currentJobStep != JobStep.DONE) {
        logger.error("*** UNKNOWN job step ***: " + currentJobStep);
      }
    }

    logger.debug("Final job status: " + currentJobStatus);

    jobStatus = currentJobStatus;

    setJobProgress(100);

    // Only NO_ERROR and ERROR_WRITING_FINGERPRINT set jobResult to "TRUE". A failed fingerprint
    // write still counts as a result, only with warnings. Every other status keeps the "FALSE" and
    // abort text set in prepareJob.
    if (jobStatus == JobStatus.NO_ERROR) {
      jobResult = "TRUE";
      jobCompletionStatus = "Job completed successfully";
    } else if (jobStatus == JobStatus.ERROR_WRITING_FINGERPRINT) {
      jobResult = "TRUE";
      jobCompletionStatus = "Job completed with warnings";
    }

    logger.trace("Leaving executeJobLogic(...).");

    return jobCompletionStatus;
  }

  protected String executeJobLogicBdm() throws MCDException {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    // In the BDM sequence, PREPARE_JOBS has to be the step reached first. Otherwise no branch
    // matches and the step never advances.
    JobStep currentJobStep = JobStep.values[0];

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
          // Only non-Ident logical links are moved to the gateway's request/response IDs. Ident
          // links keep their own addressing, and their later path ends right after flash mode is
          // enabled.
          if (dbLogicalLinkShortName.indexOf("Ident") == -1) {
            // 1. address the gateway: normal segmented 11-bit CAN with flow control
            setProtocolParameterValue(protocolParameterSet, "CP_CanPhysReqFormat",
                "normal segmented 11-bit transmit with FC");
            setProtocolParameterValue(protocolParameterSet, "CP_CanRespUSDTFormat",
                "normal segmented 11-bit receive with FC");
            setProtocolParameterValue(protocolParameterSet, "CP_CanPhysReqId", 1808L);
            setProtocolParameterValue(protocolParameterSet, "CP_CanRespUSDTId", 1914L);
          }
          // 2. start diagnostic mode: "Diagnostic Session Control, Extended Diagnostic Mode"
          currentDataPrimitive =
              diagnosticSessionControl(logicalLink, false,
                  "Extended Diagnostic Session", false);
          currentJobStatus = executeDiagComPrimitiveSync(logicalLink, currentDataPrimitive,
              1, true);
          // 3. expected result: no response from target location
          if (currentJobStatus == JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION) {
            currentJobStatus = JobStatus.NO_ERROR;
            // This branch is only reached with the PDU API, so the else branch does not run here.
            // Automatic tester present is turned off before readdressing to the BDM.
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
          currentJobStep = JobStep.WRITE_FINGERPRINT;
        }
        setJobProgress(20);
      } // if(currentJobStep == JobStep.SWITCH_GATEWAY_TO_EXTENDED_SESSION)

      else if (currentJobStep == JobStep.WRITE_FINGERPRINT) {
        // -----------------------------------------------------------------------------------
        // execute fingerprint write
        // -----------------------------------------------------------------------------------
        if (isPduApiUsed && !fingerprintType.equals("no fingerprint")) {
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
          currentJobStatus = executeDiagComPrimitiveSync(logicalLink, currentDataPrimitive,
              1, true);
        } // if(isPduApiUsed)
        setJobProgress(60);
        currentJobStep = JobStep.SWITCH_ADDRESSING_INFORMATION_TO_BDM;
      } // if(currentJobStep == JobStep.ENABLE_SUBNET_ROUTING)

      else if (currentJobStep == JobStep.SWITCH_ADDRESSING_INFORMATION_TO_BDM) {
        // -----------------------------------------------------------------------------------
        // switch addressing information to BDM
        // -----------------------------------------------------------------------------------
        if (dbLogicalLinkShortName.indexOf("Ident") == -1) {
          // 5. starting with next request: BDM addressing extended segmented CAN
          if (isPduApiUsed) {
            setProtocolParameterValue(protocolParameterSet, "CP_CanPhysReqFormat",
                "extended segmented 11-bit transmit w/o FC");
            setProtocolParameterValue(protocolParameterSet, "CP_CanRespUSDTFormat",
                "extended segmented 11-bit receive w/o FC");
            setProtocolParameterValue(protocolParameterSet, "CP_CanPhysReqId", 1832L);
            setProtocolParameterValue(protocolParameterSet, "CP_CanRespUSDTId", 1938L);
          }
          currentJobStep = JobStep.EXECUTE_START_COMMUNICATION_PRIMITIVE;
        } // if(dbLogicalLinkShortName.indexOf("Ident") == -1)

        // Ident-LL: flash mode enabled --> done!
        else {
          // Ident links are finished once flash mode is enabled. They never send the start
          // communication primitive.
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

    // Same result mapping as executeJobLogic: only NO_ERROR and ERROR_WRITING_FINGERPRINT are
    // reported as "TRUE".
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
}
