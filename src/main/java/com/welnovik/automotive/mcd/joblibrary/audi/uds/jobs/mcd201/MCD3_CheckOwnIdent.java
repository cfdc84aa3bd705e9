/*
 * Decides which DATA-BLOCKs of a flash session must be reprogrammed by comparing each block's
 * expected OWN-IDENT values from the database with values read from the ECU. execute runs
 * prepareJobGuarded, then executeJobLogicGuarded if preparation reports NO_ERROR, then
 * finalizeJobGuarded. Preparation finds the session and sets isPduApiUsed and vw80126Version,
 * which the later steps depend on. executeJobLogic walks the JobStep sequence over shared instance
 * maps: readOwnIdents records expected values, and executeDiagComPrimitiveSync with the handle
 * methods stores read response values. Blocks whose idents all match are removed from
 * programmableDbFlashDataBlockNames, and addOutputParameters reports the remaining names with
 * status and messages.
 */
package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDAccessKey;
import asam.d.MCDDataPrimitive;
import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbDiagComPrimitive;
import asam.d.MCDDbFlashData;
import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashDataBlocks;
import asam.d.MCDDbFlashIdent;
import asam.d.MCDDbFlashIdents;
import asam.d.MCDDbFlashSession;
import asam.d.MCDDbIdentDescription;
import asam.d.MCDDbResponseParameter;
import asam.d.MCDDbSpecialDataGroups;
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
import asam.d.MCDValue;
import asam.d.MCDValues;

import com.evrirel.mcd.joblibrary2.constants.value.DefaultValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob.JobStatus;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractSingleEcuJobImpl;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.SpecificationVersion;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.SpecialDataGroupHelper;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecificMCD20002;
import com.evrirel.mcd.joblibrary2.util.dserver.impl.SpecialDataGroupHelperImpl;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Instances keep all per-run state in fields, and most collections are recreated by the JobStep or
 * method that fills them. The protected members used here without a declaration, such as logger,
 * logicalLink, jobStatus, isPduApiUsed, vendorSpecific and mcdObjectManager, come from
 * AbstractSingleEcuJobImpl.
 */
public class MCD3_CheckOwnIdent extends AbstractSingleEcuJobImpl {

  private static final String REVISION = "1.0.20220920";

  /**
   * Shared by all instances. The constructor reads and increments it under the class lock, so each
   * new job gets a distinct instance number counting up from 0.
   */
  private static int nextInstance = 0;
  protected int instance;

  /**
   * checkOwnIdent accepts an OWN-IDENT as fulfilled when the data primitive
   * DiagnServi_ReadDataByIdentVWLogicSoftwBlockVersi returns exactly this text, whatever
   * IDENT-VALUE the database expects.
   */
  private static final String VW_LOGICAL_SOFTWARE_VERSION_OF_NON_UPDATEABLE_DATA_BLOCKS = "AFFE";


  /**
   * Typesafe enumeration of the stages of executeJobLogic. Each constant takes its ordinal from a
   * shared counter when it is constructed, so declaration order defines compareTo. executeJobLogic
   * relies on DONE having the highest ordinal to end its loop, and on values[0] being
   * READ_DATA_BLOCKS as the start step.
   */
  public static final class JobStep implements Comparable<JobStep> {
    public static final JobStep READ_DATA_BLOCKS =
        new JobStep("READ_DATA_BLOCKS");
    public static final JobStep CHECK_FOR_ZERO_DATA_BLOCKS =
        new JobStep("CHECK_FOR_ZERO_DATA_BLOCKS");
    public static final JobStep READ_FLASH_SESSION_NAME =
        new JobStep("READ_FLASH_SESSION_NAME");
    public static final JobStep EVALUATE_PROGRAMMING_STATE_OF_LOGICAL_SOFTWARE_BLOCKS =
        new JobStep("EVALUATE_PROGRAMMING_STATE_OF_LOGICAL_SOFTWARE_BLOCKS");
    public static final JobStep READ_OWN_IDENTS =
        new JobStep("READ_OWN_IDENTS");
    public static final JobStep EXECUTE_DATA_PRIMITIVES =
        new JobStep("EXECUTE_DATA_PRIMITIVES");
    public static final JobStep EVALUATE_RESPONSE_PARAMETERS =
        new JobStep("EVALUATE_RESPONSE_PARAMETERS");
    public static final JobStep CHECK_OWN_IDENTS =
        new JobStep("CHECK_OWN_IDENTS");
    public static final JobStep CHECK_FOR_LEFT_DATA_BLOCKS_IGNORING_DRIVERS =
        new JobStep("CHECK_FOR_LEFT_DATA_BLOCKS_IGNORING_DRIVERS");
    public static final JobStep DONE = new JobStep("DONE");

    /**
     * The constants above are constructed before this initializer runs. They increment the field
     * from its default 0 and receive ordinals 0 to 9; this line then sets the counter back to 0,
     * which does not alter their ordinals. A constant declared below this line would therefore
     * restart at ordinal 0.
     */
    private static int nextOrdinal = 0;

    /**
     * Must list the constants in declaration order so that values[i] has ordinal i;
     * executeJobLogic starts from values[0].
     */
    static final JobStep[] values = new JobStep[] {
      READ_DATA_BLOCKS,
      CHECK_FOR_ZERO_DATA_BLOCKS,
      READ_FLASH_SESSION_NAME,
      EVALUATE_PROGRAMMING_STATE_OF_LOGICAL_SOFTWARE_BLOCKS,
      READ_OWN_IDENTS,
      EXECUTE_DATA_PRIMITIVES,
      EVALUATE_RESPONSE_PARAMETERS,
      CHECK_OWN_IDENTS,
      CHECK_FOR_LEFT_DATA_BLOCKS_IGNORING_DRIVERS,
      DONE
    };

    /**
     * Read-only view over the array; valueOf iterates this list.
     */
    public static final List<JobStep> VALUES =
        Collections.unmodifiableList(Arrays.asList(values));


    /**
     * Taken from nextOrdinal as each constant is created. With ten constants, READ_DATA_BLOCKS
     * gets 0 and DONE gets 9.
     */
    private final int ordinal = nextOrdinal++;

    private final String name;

    private JobStep(String pName) {
      name = pName;
    }

    /**
     * Linear search through VALUES that compares pName case-sensitively with each step's name. An
     * unmatched name such as "read_data_blocks" throws IllegalArgumentException, and a null pName
     * throws NullPointerException from pName.equals.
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

      throw new IllegalArgumentException(
          "Cannot parse '" + pName + "' into an element of JobStep!");
    }

    @Override
    public final int compareTo(JobStep pJobStep) {
      // Subtracts ordinals that lie between 0 and 9, so it cannot overflow. For example,
      // READ_OWN_IDENTS (4) compared with DONE (9) yields -5, which keeps the job loop running.
      return (this.ordinal - pJobStep.ordinal);
    }

    public final int intValue() {
      return ordinal;
    }

    @Override
    public final String toString() {
      return name;
    }
  }


  /**
   * SHORT-NAME of the FLASH SESSION to be checked.
   */
  private String dbFlashSessionName = null;

  /**
   * Text written to OPA_JobComplStatu by addOutputParameters. prepareJob sets the abort text
   * first; executeJobLogic replaces it on success, and isUpdateNecessary sets the
   * completed-with-errors text.
   */
  private String jobCompletionStatus = null;
  /**
   * finalizeJob derives the final jobStatus by comparing this text, ignoring case, with the
   * success message that executeJobLogic sets. Any other text reaches the output as a static
   * message.
   */
  private String jobMessage = null;

  private MCDDbFlashSession dbFlashSession = null;

  /**
   * Filled by readDataBlocks; readDataBlockByIndex reads its items by index.
   */
  private MCDDbFlashDataBlocks dbFlashDataBlocks = null;
  /**
   * Stays -1 until readDataBlocks reads the count. The READ_DATA_BLOCKS step rejects counts above
   * Integer.MAX_VALUE, and CHECK_FOR_ZERO_DATA_BLOCKS branches on zero.
   */
  private long numberOfDbFlashDataBlocks = (long) -1;

  /**
   * Lookup by SHORT-NAME, filled by readDataBlockByIndex. Names from
   * programmableDbFlashDataBlockNames are resolved to block objects through this map, and those
   * objects key the long-name and type maps.
   */
  private Map<String, MCDDbFlashDataBlock> programmableDbFlashDataBlockShortNames = null;
  private Map<MCDDbFlashDataBlock, String> programmableDbFlashDataBlockLongNames = null;
  private Map<MCDDbFlashDataBlock, String> programmableDbFlashDataBlockTypes = null;

  /**
   * SHORT-NAMEs of the FLASH DATA-BLOCKS that are considered outdated.
   */
  private ArrayList<String> programmableDbFlashDataBlockNames = new ArrayList<String>();

  /**
   * Keyed by block SHORT-NAME. ERASE blocks get no entry, so addOutdatedDataBlock writes an empty
   * file name for them.
   */
  private Map<String, String> programmableDbFlashDataBlockDataFileNames = null;

  /**
   * Created and filled only when vw80126Version is below 2.0.0, and read only under the same
   * condition, where it decides which blocks take part in OWN-IDENT reading and checking.
   */
  private Set<Integer> validLogicalSoftwareBlockNumbers = null;

  /**
   * Set during prepareJob, either from the session's SDGs or to 1.2.0 when those are skipped.
   * executeJobLogic dereferences it, so prepareJob must have completed first.
   */
  private SpecificationVersion vw80126Version = null;


  /**
   * A block maps to null when it has no OWN-IDENTs, and has no entry when readOwnIdents failed or
   * the block was skipped; checkOwnIdents treats all three cases as not fulfilled.
   */
  private Map<MCDDbFlashDataBlock, Set<MCDDbFlashIdent>> dbOwnIdents = null;

  private Map<MCDDbFlashIdent, String> dbOwnIdentShortNames = null;
  private Map<MCDDbFlashIdent, String> dbOwnIdentLongNames = null;

  /**
   * For each OWN-IDENT, the SHORT-NAME of the data primitive whose response carries the ident. The
   * distinct values of this map are the primitives executed in EXECUTE_DATA_PRIMITIVES.
   */
  private Map<MCDDbFlashIdent, String> dbOwnIdentDiagComms = null;
  /**
   * For each OWN-IDENT, the SHORT-NAME of the response parameter that holds the read value
   * compared by checkOwnIdent.
   */
  private Map<MCDDbFlashIdent, String> dbOwnIdentResponseParameters = null;
  /**
   * Per data primitive, the set of response parameter SHORT-NAMEs that some OWN-IDENT needs. Only
   * the values of these parameters are stored, filtered by
   * getExpectedDbResponseParameterShortNameByResponseParameter.
   */
  private Map<String, Set<String>> dbOwnIdentResponseParametersOfDiagComms = null;

  /**
   * Expected value per OWN-IDENT: its single IDENT-VALUE as a string.
   */
  private Map<MCDDbFlashIdent, String> identValues = null;

  /**
   * Positive service responses keyed by the service's database SHORT-NAME.
   * handlePositiveServiceResponse stores them; the programming-state evaluation and
   * EVALUATE_RESPONSE_PARAMETERS read them.
   */
  private Map<String, MCDResponseParameters> readResponseParameters = null;
  /**
   * Read values as data primitive SHORT-NAME to (response parameter SHORT-NAME to value string).
   * The inner map is created before the primitive executes.
   */
  private Map<String, Map<String, String>> readValues = null;


  /**
   * Distinct data primitive SHORT-NAMEs built from dbOwnIdentDiagComms, so a primitive shared by
   * several OWN-IDENTs is executed once. As a HashSet, its iteration order is not defined.
   */
  private Set<String> diagComms = null;

  /**
   * Created by prepareProtocolParameterSet, which probes it for CP_ModifyTiming to set
   * isPduApiUsed.
   */
  private  MCDProtocolParameterSet protocolParameterSet = null;


  public MCD3_CheckOwnIdent() {
    super(REVISION);

    // The counter is static and may be touched by jobs constructed on different threads, hence the
    // lock on the class object.
    synchronized(MCD3_CheckOwnIdent.class) {
      instance = nextInstance++;
    }
  }

  /**
   * Entry point of the job. prepareJobGuarded must report NO_ERROR before the job logic runs.
   * finalizeJobGuarded runs afterwards for every outcome except the NullPointerException thrown
   * below, which leaves the method before finalization.
   */
  public void execute(
      MCDRequestParameters pRequestParameters,
      MCDJobApi pJobApi,
      MCDLogicalLink pLogicalLink,
      MCDSingleEcuJob pJob) {
    logger.trace("Entering execute(...).");

    jobStatus = prepareJobGuarded(pRequestParameters, pJobApi, pLogicalLink, pJob);

    // Raised only when preparation returns JOB_STARTED_WITH_NULL_ARGUMENTS. Any other status than
    // NO_ERROR skips the job logic but still reaches finalization.
    if (jobStatus == JobStatus.JOB_STARTED_WITH_NULL_ARGUMENTS) {
      throw new NullPointerException(
          "At least one of the call parameters of the job is null!");

    } else if (jobStatus == JobStatus.NO_ERROR) {
      logger.debug("prepareJob successful - executing job logic...");
      // The returned completion text replaces the default set in prepareJob; after a caught
      // exception it is the abort text.
      jobCompletionStatus = executeJobLogicGuarded();
    }

    // Finalization also runs when preparation failed, so jobStatus is normalized for any status
    // preparation returned.
    finalizeJobGuarded();

    logger.trace("Leaving execute(...).");
  }


  /**
   * Wraps prepareJob so that any Exception or Error becomes EXCEPTION_CAUGHT instead of leaving
   * execute. This includes a NullPointerException from calling getCount on a null request
   * parameter collection.
   */
  private JobStatus prepareJobGuarded(
      MCDRequestParameters pRequestParameters,
      MCDJobApi pJobApi,
      MCDLogicalLink pLogicalLink,
      MCDSingleEcuJob pJob) {
    JobStatus currentJobStatus = this.jobStatus;

    try {
      currentJobStatus = prepareJob(pRequestParameters, pJobApi, pLogicalLink,
          pJob);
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


  /**
   * Order matters: the input parameters supply the session name for the lookup, and
   * prepareProtocolParameterSet sets isPduApiUsed, which decides whether the start and stop
   * communication primitives are created. Early returns keep the pessimistic completion text and
   * message set below.
   */
  private JobStatus prepareJob(
      MCDRequestParameters pRequestParameters,
      MCDJobApi pJobApi,
      MCDLogicalLink pLogicalLink,
      MCDSingleEcuJob pJob) {
    // call superclass to perform all default initialization
    jobStatus = super.prepareJob(pRequestParameters, pJobApi, pLogicalLink,
        pJob);

    // update default values of job output parameters
    jobCompletionStatus = "Job aborted due to fatal errors";
    // Pessimistic defaults. They stay in place unless executeJobLogic finishes with NO_ERROR, so
    // every early exit reports the abort text.
    jobMessage = "Error checking OWN-IDENTS";
    jobStatus = JobStatus.ERROR;

    jobStatus = readInputParameters(pRequestParameters);
    if (jobStatus != JobStatus.NO_ERROR) {
      return jobStatus;
    }

    try {
      // Looks up the session by the SHORT-NAME from IPA_FlashSessiName, in the database location
      // of the logical link.
      dbFlashSession = dbLocationOfLogicalLink.getDbFlashSessions()
          .getItemByName(dbFlashSessionName);
    } catch (MCDException mcde) {
      logger.fatal(
          "Error getting flash session with SHORT-NAME: " + dbFlashSessionName);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    logger.debug("Preparing protocol parameter set.");
    try {
      // Besides creating the parameter set, this call decides isPduApiUsed by probing for
      // CP_ModifyTiming.
      prepareProtocolParameterSet();
      jobStatus = JobStatus.NO_ERROR;
    } catch (MCDException mcde) {
      logger.debug("Error preparing protocol parameter set.");
      logger.logThrowable(mcde);
      return JobStatus.ERROR;
    }

    // The stop and start communication primitives are created only without the PDU-API.
    // handleResult runs them to restart communication after errors under the same condition, so
    // they exist whenever they are used.
    if (!isPduApiUsed) {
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

    // Always true here, because the protocol parameter step above either set NO_ERROR or returned.
    if (jobStatus == JobStatus.NO_ERROR) {
      // SDGs are read only through the MCD 2.00.02 vendor interface; a failed read aborts
      // preparation with ERROR.
      if (isMcd20002Interface) {
        if (!readSpecialDataGroupsOfSession(dbFlashSession)) {
          return JobStatus.ERROR;
        }
      } else {
        logger.warn("Skipping all SDGS in ODX FLASH due to detected MCD3D 2.00.xx interface prior to 2.00.02!");
        logger.warn("=> Assuming VW80126 specification version prior to " + SpecificationVersion.SPECIFICATION_VERSION_2_0_0.toString() + ".");
        // 1.2.0 lies below 2.0.0, so the job logic will query the programming state of the logical
        // software blocks and filter the blocks by it.
        vw80126Version = SpecificationVersion.SPECIFICATION_VERSION_1_2_0;
      }
    }

    logger.trace("Leaving prepareJob(...).");

    return jobStatus;
  }


  /**
   * All three catch clauses act the same way: they set jobStatus to EXCEPTION_CAUGHT and return
   * the abort text, so no throwable escapes into execute.
   */
  private String executeJobLogicGuarded() {
    String currentJobCompletionStatus = null;

    try {
      currentJobCompletionStatus = executeJobLogic();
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

    return currentJobCompletionStatus;
  }


  /**
   * State machine over JobStep. Each loop pass runs one step and chooses the next, until DONE is
   * reached or a step sets an error status. EXECUTE_DATA_PRIMITIVES and
   * EVALUATE_RESPONSE_PARAMETERS alternate once per data primitive and reset their errors, so one
   * failing read only leaves its blocks outdated. The returned jobCompletionStatus is the success
   * text only when the loop ends with NO_ERROR.
   */
  private String executeJobLogic() throws MCDException {
    JobStatus currentJobStatus   = JobStatus.NO_ERROR;
    JobStep currentJobStep       = JobStep.values[0];

    MCDDbFlashDataBlock currentDbFlashDataBlock = null;
    String currentDbFlashDataBlockType = null;
    String currentDbFlashDataBlockShortName = null;

    Iterator<String> dbFlashDataBlockIterator = null;
    Iterator<String> dbDataPrimitiveIterator = null;

    String currentDbDataPrimitiveShortName = null;

    MCDDataPrimitive currentDataPrimitive = null;

    MCDResponseParameters responseParameters = null;

    int dataBlockNumber = -1;
    
    // Progress values rise from 1 to 9 with the steps and end at 99 after the loop.
    setJobProgress(1);

    // Stops at the first status other than NO_ERROR, which skips all remaining steps, including
    // the final isUpdateNecessary check.
    while ((currentJobStep.compareTo(JobStep.DONE) < 0)
        && (currentJobStatus == JobStatus.NO_ERROR)) {

      logger.debug("Current job step  : " + currentJobStep);
      logger.debug("Current job status: " + currentJobStatus);
      
      if (currentJobStep == JobStep.READ_DATA_BLOCKS) {
        // Fresh maps for this run. readDataBlocks fills them, and it replaces the name list and
        // the type map with new instances of its own.
        programmableDbFlashDataBlockTypes      = new HashMap<MCDDbFlashDataBlock, String>();
        programmableDbFlashDataBlockShortNames = new HashMap<String, MCDDbFlashDataBlock>();
        programmableDbFlashDataBlockLongNames = new HashMap<MCDDbFlashDataBlock, String>();
        programmableDbFlashDataBlockDataFileNames = new HashMap<String, String>();

        // On failure the status becomes ERROR, but the code below still logs and advances the
        // step; the loop condition then ends the job.
        if (!readDataBlocks(dbFlashSession)) {
          currentJobStatus = JobStatus.ERROR;
        }

        logger.debug("Found " + numberOfDbFlashDataBlocks + " data blocks for the flash session " + dbFlashSessionName + ".");
        // Block counts are later handled as int, so a larger count ends the job with ERROR.
        if (numberOfDbFlashDataBlocks > Integer.MAX_VALUE) {
          logger.fatal("Found " + numberOfDbFlashDataBlocks + " data blocks. Only " + Integer.MAX_VALUE + " are supported.");
          currentJobStatus = JobStatus.ERROR;
        } else {
          currentJobStep = JobStep.CHECK_FOR_ZERO_DATA_BLOCKS;
        }

        setJobProgress(2);

      } else if (currentJobStep == JobStep.CHECK_FOR_ZERO_DATA_BLOCKS) {

        // With no blocks, ident reading and checking are skipped. isUpdateNecessary then counts
        // nothing and returns false, which leaves an empty outdated list.
        if (numberOfDbFlashDataBlocks == 0) {
          programmableDbFlashDataBlockNames.clear();
          currentJobStep = JobStep.CHECK_FOR_LEFT_DATA_BLOCKS_IGNORING_DRIVERS;
        } else {
          currentJobStep = JobStep.READ_FLASH_SESSION_NAME;
        }

        setJobProgress(3);

      } else if (currentJobStep == JobStep.READ_FLASH_SESSION_NAME) {

        // readFlashSessionName only logs the names and returns NO_ERROR in all cases, so this step
        // cannot stop the job.
        currentJobStatus = readFlashSessionName(dbFlashSession);

        setJobProgress(4);
        
        currentJobStep = JobStep.EVALUATE_PROGRAMMING_STATE_OF_LOGICAL_SOFTWARE_BLOCKS;

      } else if (currentJobStep == JobStep.EVALUATE_PROGRAMMING_STATE_OF_LOGICAL_SOFTWARE_BLOCKS) {
        // Must exist before any service executes in this job, because
        // handlePositiveServiceResponse stores every positive response into this map.
        readResponseParameters = new HashMap<String, MCDResponseParameters>();

        // For specifications below 2.0.0 the ECU is asked which logical software blocks are
        // validly programmed. From 2.0.0 on, no block is filtered by programming state.
        if (vw80126Version.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) < 0) {
          MCDService service =
              createService(logicalLink, "DiagnServi_ReadDataByIdentECUIdent");

          // The value is a String, so setRequestParameter accepts it for text data types and
          // passes it to setValueAsString for the others.
          setRequestParameter(service, "Param_RecorDataIdent",
              "Fingerprint And Programming Date Of Logical Software Blocks");

          // Up to three attempts, and the service is removed afterwards. The status goes into the
          // jobStatus field rather than currentJobStatus, so a failure here does not stop the
          // loop; the evaluation below then finds no stored response.
          jobStatus = executeDiagComPrimitiveSync(logicalLink, service, 3, true);

          validLogicalSoftwareBlockNumbers = new HashSet<Integer>();

          // If no positive response was stored, evaluateProgrammingStateOfLogicalSoftwareBlocks
          // returns ERROR at once and the set stays empty. Every block is then skipped in the next
          // steps and stays in the outdated list. The method's returned status is not used.
          evaluateProgrammingStateOfLogicalSoftwareBlocks("DiagnServi_ReadDataByIdentECUIdent");
        }

        setJobProgress(5);
        
        currentJobStep = JobStep.READ_OWN_IDENTS;

      } else if (currentJobStep == JobStep.READ_OWN_IDENTS) {

        // All OWN-IDENT maps are recreated here. readOwnIdent, readIdentDescription and
        // readIdentValues fill them as a side effect of readOwnIdents.
        dbOwnIdents = new HashMap<MCDDbFlashDataBlock, Set<MCDDbFlashIdent>>();

        dbOwnIdentShortNames = new HashMap<MCDDbFlashIdent, String>();
        dbOwnIdentLongNames  = new HashMap<MCDDbFlashIdent, String>();

        dbOwnIdentDiagComms = new HashMap<MCDDbFlashIdent, String>();
        dbOwnIdentResponseParameters = new HashMap<MCDDbFlashIdent, String>();
        dbOwnIdentResponseParametersOfDiagComms =
            new HashMap<String, Set<String>>();

        identValues = new HashMap<MCDDbFlashIdent, String>();

        logger.debug("Reading OWN-IDENTS.");

        logger.debug(
            "Number of data blocks: " + programmableDbFlashDataBlockShortNames.size());

        dataBlockNumber = -1;

        // At this point the list still holds every block read from the session.
        dbFlashDataBlockIterator = programmableDbFlashDataBlockNames.iterator();
        while (dbFlashDataBlockIterator.hasNext()) {
          currentDbFlashDataBlockShortName =
              (String) dbFlashDataBlockIterator.next();
          currentDbFlashDataBlock = (MCDDbFlashDataBlock) programmableDbFlashDataBlockShortNames
              .get(currentDbFlashDataBlockShortName);

          currentDbFlashDataBlockType =
              (String) programmableDbFlashDataBlockTypes.get(currentDbFlashDataBlock);
          // Only FLASH_DATA, ERASE and DATA blocks have their OWN-IDENTs read. Blocks of other
          // types, such as DRIVER, stay in the outdated list untouched, and isUpdateNecessary
          // later decides about them.
          if (currentDbFlashDataBlockType.equals("FLASH_DATA")
              || currentDbFlashDataBlockType.equals("ERASE")
              || currentDbFlashDataBlockType.equals("DATA")) {
            // OK
          } else {
            /*
             * skip data blocks of other types
             */
            logger.debug("Skipping OWN-IDENTs for data block "
                + currentDbFlashDataBlockShortName + " of TYPE \""
                + currentDbFlashDataBlockType + "\"!");
            continue;
          }


          /*
           * skip invalid blocks if we have to
           */
          dataBlockNumber = getDataBlockNumberFromDataBlockShortName(
              currentDbFlashDataBlockShortName);
          if (dataBlockNumber == -1) {
            logger.debug("Skipping OWN-IDENTs for data block "
                + currentDbFlashDataBlockShortName
                + " since data block number cannot be extracted!");
            continue;

          } else if (vw80126Version.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) < 0) {

            // For specifications below 2.0.0, a block is considered only when the ECU reported its
            // number with a correct programming state.
            if (!validLogicalSoftwareBlockNumbers
                .contains(new Integer(dataBlockNumber))) {
              logger.debug("Skipping OWN-IDENTs for invalid data block "
                  + currentDbFlashDataBlockShortName);
              continue;
            }
          }


          // read OWN-IDENTS
          logger.debug("Reading OWN-IDENTS for " + currentDbFlashDataBlockShortName + ".");
          // A failed read leaves no dbOwnIdents entry for the block, so checkOwnIdents later
          // returns false and the block stays in the outdated list.
          if (!readOwnIdents(currentDbFlashDataBlock)) {
            // errors are ignored here; such a data block stays outdated
          }
        }

        // Snapshot of the distinct primitives after all blocks were read. The iterator is kept in
        // a local variable so that EXECUTE_DATA_PRIMITIVES can resume it across loop passes.
        diagComms = new HashSet<String>(dbOwnIdentDiagComms.values());
        dbDataPrimitiveIterator = diagComms.iterator();

        // Created before any execution, since EXECUTE_DATA_PRIMITIVES adds one inner map per
        // primitive.
        readValues = new HashMap<String, Map<String,String>>();

        setJobProgress(6);
        
        currentJobStep = JobStep.EXECUTE_DATA_PRIMITIVES;
        
      } else if (currentJobStep == JobStep.EXECUTE_DATA_PRIMITIVES){

        // Takes one primitive per loop pass; once the iterator is exhausted, the job moves on to
        // CHECK_OWN_IDENTS.
        if ((dbDataPrimitiveIterator != null) && dbDataPrimitiveIterator.hasNext()) {

          currentDbDataPrimitiveShortName = dbDataPrimitiveIterator.next();
          
          currentDataPrimitive =
              createDataPrimitiveByShortName(logicalLink, currentDbDataPrimitiveShortName);

          // The inner map is created before execution because evaluateResponseParameterByIndex
          // puts values into it without checking that it exists.
          if (!readValues.containsKey(currentDbDataPrimitiveShortName)) {
            readValues.put(currentDbDataPrimitiveShortName,
                new HashMap<String, String>());
          }

          // Three attempts, then the primitive is removed. On success,
          // handlePositiveServiceResponse has stored its response parameters under the primitive's
          // SHORT-NAME for the next step.
          currentJobStatus = executeDiagComPrimitiveSync(logicalLink, currentDataPrimitive, 3, true);
          
          // A failed read is not fatal: the status is reset and the next primitive follows. The
          // OWN-IDENTs that depend on this primitive find no read value, so their blocks stay
          // outdated.
          if (currentJobStatus != JobStatus.NO_ERROR) {
            // ignore the error and continue with the next data primitive
            currentJobStatus = JobStatus.NO_ERROR;
          } else {
            currentJobStep = JobStep.EVALUATE_RESPONSE_PARAMETERS;
          }

          setJobProgress(7);
          
        } else {
          // no more data primitives to execute...
          currentJobStep = JobStep.CHECK_OWN_IDENTS;
          
          setJobProgress(7);
        }

      } else if (currentJobStep == JobStep.EVALUATE_RESPONSE_PARAMETERS){

        // When no positive response was stored for this primitive, nothing is evaluated and the
        // step simply returns to execution.
        if (readResponseParameters.containsKey(currentDbDataPrimitiveShortName)) {

          responseParameters = (MCDResponseParameters) readResponseParameters.get(currentDbDataPrimitiveShortName);

          currentJobStatus = evaluateResponseParameters(currentDbDataPrimitiveShortName, responseParameters);
        }

        // Evaluation errors are reset so the remaining primitives still run; values stored before
        // the error remain in readValues.
        if (currentJobStatus != JobStatus.NO_ERROR) {
          // try next data primitive
          currentJobStatus = JobStatus.NO_ERROR;
        }
      
        // Returns to execution for the next primitive; this pair of steps repeats until the
        // iterator is exhausted.
        currentJobStep = JobStep.EXECUTE_DATA_PRIMITIVES;

        setJobProgress(8);
      
      } else if (currentJobStep == JobStep.CHECK_OWN_IDENTS) {

        logger.debug("Checking OWN-IDENTS.");

        dataBlockNumber = -1;

        // Same type and validity filters as READ_OWN_IDENTS, so only blocks whose idents were read
        // are checked. Skipped blocks stay in the list as outdated.
        dbFlashDataBlockIterator = programmableDbFlashDataBlockNames.iterator();
        while (dbFlashDataBlockIterator.hasNext()) {
          currentDbFlashDataBlockShortName =
              (String) dbFlashDataBlockIterator.next();
          currentDbFlashDataBlock = (MCDDbFlashDataBlock) programmableDbFlashDataBlockShortNames
              .get(currentDbFlashDataBlockShortName);

          currentDbFlashDataBlockType =
              (String) programmableDbFlashDataBlockTypes.get(currentDbFlashDataBlock);
          if (currentDbFlashDataBlockType.equals("FLASH_DATA")
              || currentDbFlashDataBlockType.equals("ERASE")
              || currentDbFlashDataBlockType.equals("DATA")) {
            // OK
          } else {
            /*
             * skip data blocks of other types
             */
            logger.debug("Skipping OWN-IDENT check for data block "
                + currentDbFlashDataBlockShortName + " of TYPE \""
                + currentDbFlashDataBlockType + "\"!");
            continue;
          }


          /*
           * skip invalid blocks if we have to
           */
          dataBlockNumber = getDataBlockNumberFromDataBlockShortName(
              currentDbFlashDataBlockShortName);
          if (dataBlockNumber == -1) {
            logger.debug("Skipping OWN-IDENT check for data block "
                + currentDbFlashDataBlockShortName
                + " since data block number cannot be extracted!");
            continue;

          } else if (vw80126Version.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) < 0) {

            if (!validLogicalSoftwareBlockNumbers.contains(new Integer(dataBlockNumber))) {
              logger.debug("Skipping OWN-IDENT check for invalid data block "
                  + currentDbFlashDataBlockShortName);
              continue;
            }
          }

          currentDbFlashDataBlock = (MCDDbFlashDataBlock) programmableDbFlashDataBlockShortNames.get(currentDbFlashDataBlockShortName);

          logger.debug("Checking OWN-IDENTS for DATA-BLOCK: " + currentDbFlashDataBlockShortName);

          // True only when every OWN-IDENT of the block was read and matches.
          if (checkOwnIdents(currentDbFlashDataBlock)) {

            // do not reprogram this data block
            logger.debug("Removing DATA-BLOCK " + currentDbFlashDataBlockShortName + " from available ones since OWN-IDENTS are fulfilled!");
            // Removal must go through the iterator. Removing from the list directly while
            // iterating would make the next call to next() throw ConcurrentModificationException.
            dbFlashDataBlockIterator.remove();

          }
        }

        logger.debug("Number of outdated data blocks: " + programmableDbFlashDataBlockNames.size());
        Iterator<String> programmableFlashDataBlockIterator = programmableDbFlashDataBlockNames.iterator();
        while (programmableFlashDataBlockIterator.hasNext()) {
          String dataBlockName = (String) programmableFlashDataBlockIterator.next();
          logger.debug("outdated data block: " + dataBlockName);
        }

        currentJobStep = JobStep.CHECK_FOR_LEFT_DATA_BLOCKS_IGNORING_DRIVERS;

        setJobProgress(9);


      } else if (currentJobStep == JobStep.CHECK_FOR_LEFT_DATA_BLOCKS_IGNORING_DRIVERS) {

        // isUpdateNecessary may itself refill the list with every block and set jobStatus to
        // INCONSISTENT_OWN_IDENTS. When it returns false, only blocks of types other than DATA,
        // ERASE and FLASH_DATA remained, and the list is emptied.
        if (!isUpdateNecessary()) {

          logger.debug("Only non-DATA blocks would be downloaded...");
          logger.debug("... removing them from the set of outdated data blocks.");

          programmableDbFlashDataBlockNames.clear();

        } else if (jobStatus == JobStatus.INCONSISTENT_OWN_IDENTS) {

          // if the job already detected inconsistent OWN-IDENTS
          currentJobStatus = jobStatus;
        }

        currentJobStep = JobStep.DONE;

      } else if (currentJobStep != JobStep.DONE) {
        logger.error("*** UNKNOWN job step ***: " + currentJobStep);
      }
    }

    /* done/error */
    jobStatus = currentJobStatus;

    logger.debug("Final job status: " + currentJobStatus);

    setJobProgress(99);
    
    // Only a loop ending with NO_ERROR switches the completion text and message to the success
    // texts; finalizeJob keys on this message.
    if (currentJobStatus == JobStatus.NO_ERROR) {
      jobCompletionStatus = "Job completed successfully";
      jobMessage = "OWN-IDENTS checked successfully";
      jobStatus = JobStatus.NO_ERROR;
    }

    return jobCompletionStatus;
  }


  /**
   * Finalize this job.
   * 
   * Called once after the job logic has finished.
   * 
   * This method will not lead to an abnormal job termination, even if an
   * exception or throwable is caught during execution!
   */
  private void finalizeJobGuarded() {
    try {
      finalizeJob();
    } catch (Exception e) {
      logger.debug("Caught exception in finalizeJob() method.");
      logger.logThrowable(e);
      // Errors during finalization only change jobStatus; they do not propagate out of execute.
      jobStatus = JobStatus.EXCEPTION_CAUGHT;
    } catch (Throwable t) {
      logger.debug("Caught throwable in finalizeJob() method.");
      logger.logThrowable(t);
      jobStatus = JobStatus.EXCEPTION_CAUGHT;
    }
  }


  /**
   * Normalizes jobStatus before the base class finishes the job. The success message forces
   * NO_ERROR, and a NO_ERROR status without that message becomes ERROR, so the status and message
   * reported together cannot contradict each other.
   */
  @Override
  protected void finalizeJob() {
    logger.trace("Entering finalizeJob(...).");

    if (jobMessage.equalsIgnoreCase("OWN-IDENTS checked successfully")) {
      jobStatus = JobStatus.NO_ERROR;
    } else if (jobStatus == JobStatus.NO_ERROR) {
      jobStatus = JobStatus.ERROR;
    }

    // call base class
    super.finalizeJob();

    // log message
    logger.finalize(getCurrentJobRuntimeAsString());
  }


  /**
   * @param pRequestParameters MCDRequestParameters
   */
  @Override
  protected JobStatus readInputParameters(
      MCDRequestParameters pRequestParameters) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    int numberOfInputParameters = 0;
    MCDRequestParameter inputParameter = null;
    String inputParameterName = null;
    MCDValue value = null;
    int logLevelAsInteger = -1;
    Logger.LogLevel logLevel = Logger.LogLevel.OFF;

    logger.trace("Entering readInputParameters(...).");

    try {
      // The count is narrowed to int; the loop below still uses a long index against it.
      numberOfInputParameters = (int) pRequestParameters.getCount();
    } catch (MCDException mcde) {
      logger.fatal("Error determining number of job input parameters.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    logger.info("Number of INPUT-PARAMETERS to read: " + numberOfInputParameters);

    for (long iterator = 0; iterator < numberOfInputParameters; iterator++) {

      try {
        inputParameter = pRequestParameters.getItemByIndex(iterator);
      } catch (MCDException mcde) {
        logger.fatal("Error getting job input parameter with index "
            + iterator + ".");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }

      try {
        inputParameterName = inputParameter.getShortName();
      } catch (MCDException mcde) {
        logger.fatal("Error getting SHORT-NAME of job input parameter with index "
            + iterator + ".");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }

      // Reset for each parameter, so a failed getValue skips this parameter instead of reusing the
      // previous parameter's value.
      value = null;
      try {
        value = inputParameter.getValue();
      } catch (MCDException mcde) {
        logger.warn("Error getting MCD value of job input parameter "
            + "\"IPA_LogLevel\" - defaulting to " + logLevel + ".");
        logger.logThrowable(mcde);
      }

      if (value != null) {
        // parsing all input params in here
        if (inputParameterName.equals("IPA_LogLevel")) {

          try {
            // The unsigned 32-bit value is narrowed to int; only its lowest three bits survive the
            // mask below.
            logLevelAsInteger = (int) value.getUint32();
            logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          } catch (MCDException mcde) {
            logLevel = DefaultValue.Common.LOG_LEVEL;
            logger.warn("Error getting value of job input parameter "
                + "\"IPA_LogLevel\" - defaulting to " + logLevel + ".");
            logger.logThrowable(mcde);
          }

          // Keeps the three lowest bits, so any input maps into 0 to 7. For example, 10 (binary
          // 1010) becomes 2 and 15 becomes 7.
          logLevelAsInteger = logLevelAsInteger & 0x07;

          logLevel = Logger.LogLevel.valueOf(logLevelAsInteger);
          // A configuration from the properties file takes precedence over this input parameter.
          if (logger.isConfiguredByPropertiesFile()) {
            logger.debug("Ignoring " + inputParameterName
                + " since logger has already been configured by properties"
                + " file.");
          } else {
            // Only levels above OFF reinitialize the logger under dbEcuName; a level that maps to
            // OFF leaves the current configuration as it is.
            if (logLevel.compareTo(Logger.LogLevel.OFF) > 0) {
              // (re)initialize logger with the provided log level
              logger.init(dbEcuName, logLevel);
            }
          }

        } else if (inputParameterName.equals("IPA_FlashSessiName")) {

          try {
            // Without an IPA_FlashSessiName parameter, dbFlashSessionName stays null, and
            // prepareJob then looks up the session by that null name.
            dbFlashSessionName = value.getValueAsString();
            logger.debug("INPUT-PARAM \"" + inputParameterName
                + "\" has value: "
                + inputParameter.getValue().getValueAsString());

          } catch (MCDException mcde) {
            logger.fatal("Error getting value of job input parameter "
                + "\"IPA_FlashSessiName\" - aborting.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
          }

        } else {
          // nothing to do here for unknown input parameters
          logger.warn("Ignoring unknown input parameter with name \""
              + inputParameterName + "\"!");
        }
      }
    }

    logger.trace("Leaving readInputParameters(...).");
    return currentJobStatus;
  }


  /**
   * @param pResponse MCDResponse
   * 
   * @return JobStatus
   */
  @Override
  protected JobStatus addOutputParameters(MCDResponse pResponse) {
    MCDResponseParameter respParam_jobCompletionStatus = null;
    MCDResponseParameter respParam_jobMessages         = null;
    MCDResponseParameter respParam_outDatedDataBlocks  = null;
    MCDValue value_jobCompletionStatus = null;

    if (pResponse == null) {
      logger.error("addOutputParameters() called with null argument!");
    } else {
      logger.debug("Retrieving response parameters.");

      try {
        respParam_jobCompletionStatus = pResponse.getResponseParameters().getItemByName("OPA_JobComplStatu");
      } catch (MCDException mcde) {
        logger.fatal("Error getting job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }

      try {
        respParam_jobMessages = pResponse.getResponseParameters().getItemByName("OPA_JobMessa");
      } catch (MCDException mcde) {
        logger.fatal("Error getting job output parameter with SHORT-NAME \"OPA_JobMessa\".");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }

      try {
        respParam_outDatedDataBlocks = pResponse.getResponseParameters().getItemByName("OPA_OutdaDataBlock");
      } catch (MCDException mcde) {
        logger.fatal("Error getting job output parameter with SHORT-NAME \"OPA_OutdaDataBlock\".");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }

      logger.debug("Retrieving values.");

      try {
        // Type code 14 is one of the codes that setRequestParameter routes to setValueString, so
        // the completion text is set as a string.
        value_jobCompletionStatus = mcdObjectManager.createManagedValue(14);
      } catch (MCDException mcde) {
        logger.fatal("Error getting value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }

      logger.debug("Setting values.");

      logger.debug("Setting job completion status: " + jobCompletionStatus);
      try {
        value_jobCompletionStatus.setValueAsString(jobCompletionStatus);
      } catch (MCDException mcde) {
        logger.fatal("Error setting value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }

      // add messages to output
      if (jobStatus == JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION) {
        this.addJobMessage(respParam_jobMessages, "dynamic", "The ECU did not respond within the timeout period.");
      } else if (jobStatus == JobStatus.NEGATIVE_RESPONSE) {
        this.addJobMessage(respParam_jobMessages, "dynamic", "The ECU returned a negative response.");
      } else if (jobStatus == JobStatus.WRONG_UBATT_DETECTED) {
        this.addJobMessage(respParam_jobMessages, "dynamic", "The voltage on terminal 30 is invalid.");
      } else if (jobStatus == JobStatus.COMMUNICATION_DISTURBED) {
        this.addJobMessage(respParam_jobMessages, "dynamic", "Communication disturbed (error frames on bus).");
      } else {
        this.addJobMessage(respParam_jobMessages, "static", jobMessage);
      }

      // add runtime of the job
      addJobMessage(respParam_jobMessages, "dynamic", "Job runtime: " + getCurrentJobRuntimeAsString());

      // The statuses returned by addJobMessage and addOutdatedDataBlock are not checked, so a
      // failing entry does not prevent the remaining ones from being written.
      logger.debug("Adding " + programmableDbFlashDataBlockNames.size() + " outdated data blocks.");
      Iterator<String> outdatedDataBlockIterator = programmableDbFlashDataBlockNames.iterator();
      while (outdatedDataBlockIterator.hasNext()) {
        this.addOutdatedDataBlock(respParam_outDatedDataBlocks, (String) outdatedDataBlockIterator.next());
      }

      // set all values/response parameters
      logger.debug("Setting output parameters.");
      try {
        // The completion value is attached last, after the messages and blocks have been written.
        respParam_jobCompletionStatus.setValue(value_jobCompletionStatus);
      } catch (MCDException mcde) {
        logger.fatal("Error setting parameter value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }

    }

    return JobStatus.NO_ERROR;
  }


  /**
   * Adds a new message to the job messages output parameter.
   * 
   * @param pJobMessages the response parameter "OPA_JobMessa" of the job output
   * @param pMessageType 'static' or 'dynamic'
   * @param pMessage     message to add in the response parameter collection
   * 
   * @return JobStatus
   */
  private JobStatus addJobMessage(
      MCDResponseParameter pJobMessages, String pMessageType, String pMessage) {
    MCDResponseParameters fieldElements = null;
    MCDResponseParameter respParam_jobMessage = null;

    MCDResponseParameters respParams_messageMuxBranchElements = null;
    MCDResponseParameters respParams_messageMux = null;
    MCDResponseParameter muxBranch = null;

    MCDResponseParameter respParam_messageType = null;
    MCDResponseParameter respParam_message = null;

    MCDValue value_messageType         = null;
    MCDValue value_message             = null;

    int messageDataType = 255; // used for logging only


    try {
      // get the field of messages
      fieldElements = pJobMessages.getParameters();
    } catch (MCDException mcde) {
      logger.fatal("Error getting collection of job messages.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    // Each call appends a new element to the message field; the lookups below then target that
    // newest element.
    try {
      // add a new element to the field element collection
      respParam_jobMessage = fieldElements.addElement();
    } catch (MCDException mcde) {
      logger.fatal("Error adding job message to collection of job messages.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    // get "details" response parameters
    try {
      // The message type is looked up inside the element just added.
      respParam_messageType = getLastResponseParameterOfFieldByName(
          respParam_jobMessage, "Param_MessaType");
    } catch (MCDException mcde) {
      logger.fatal("Error getting of nested output parameter Param_MessaType.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    // get values for response parameters
    try {
      value_messageType = mcdObjectManager.createManagedValue(14);
    } catch (MCDException mcde) {
      logger.fatal("Error getting MCD value of nested parameter Param_MessaType.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    // set values for response parameters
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

    try {
      // The multiplexer is looked up through the whole field.
      // getLastResponseParameterOfFieldByName resolves structures to the field's last element,
      // which is the one just added.
      respParam_message = getLastResponseParameterOfFieldByName(
          pJobMessages, "Param_Messa");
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

    try {
      // The branch name is derived from "Case_" and pMessageType via
      // Conversions.longName2ShortName, so the chosen branch follows the message type passed in.
      muxBranch = respParams_messageMux.addMuxBranch(
          Conversions.longName2ShortName("Case_", pMessageType));
    } catch (MCDException mcde) {
      logger.fatal("Error adding branch to multiplexer in Param_Messa.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    try {
      respParams_messageMuxBranchElements = muxBranch.getParameters();
    } catch (MCDException mcde) {
      logger.fatal("Error getting nested parameters of multiplexer branch of Param_Messa.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    try {
      // From here on, respParam_message refers to the text parameter inside the selected branch,
      // not to the multiplexer.
      respParam_message = respParams_messageMuxBranchElements.getItemByName("Param_Messa");
    } catch (MCDException mcde) {
      logger.fatal("Error getting nested parameter Param_Messa from multiplexer branch.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    try {
      value_message = mcdObjectManager.createManagedValue(14);
    } catch (MCDException mcde) {
      logger.fatal("Error getting MCD value of nested parameter Param_Messa.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    try {
      // The type is read only for the log line, yet a failure here still ends the method before
      // the message text is set.
      messageDataType = respParam_message.getType();
    } catch (MCDException mcde) {
      logger.fatal("Error determining MCD data type of nested output parameter Param_Messa.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }
    logger.debug("MCDDataType of message: "
        + McdEnumDecoder.decodeMcdDataType(messageDataType));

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
   * Adds an outdated data block to the response output parameter collection.
   * 
   * @param pOutdatedDataBlocks the response parameter "OPA_OutdaDataBlock" of the job output
   * @param pOutDatedDataBlockShortName SHORT-NAME of the outdated data block that will be added
   *             in the response parameter collection
   * 
   * @return JobStatus
   */
  private JobStatus addOutdatedDataBlock(
      MCDResponseParameter pOutdatedDataBlocks, String pOutDatedDataBlockShortName) {
    MCDResponseParameters fieldElements = null;
    MCDResponseParameter respParam_outdatedDataBlockShortName = null;
    MCDResponseParameter respParam_outdatedDataBlockDataFileName = null;
    MCDValue value_outdatedDataBlockShortName = null;
    MCDValue value_outdatedDataBlockDataFileName = null;
    String dataFileName = null;

    try {
      // get the field of outdated data blocks
      fieldElements = pOutdatedDataBlocks.getParameters();
    } catch (MCDException mcde) {
      logger.fatal("Error getting collection of job messages.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    // The new element is not kept. The two nested parameters are found afterwards through the
    // field, whose last element is the one just appended.
    try {
      // add a new element to the field element collection
      fieldElements.addElement();
    } catch (MCDException mcde) {
      logger.fatal("Error adding outdated data block to collection of outdated data blocks.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    // Param_DataBlockSHORTNAME is required, so failing to find it returns EXCEPTION_CAUGHT before
    // anything is written into the new element.
    try {
      respParam_outdatedDataBlockShortName = this.getLastResponseParameterOfFieldByName(
          pOutdatedDataBlocks, "Param_DataBlockSHORTNAME");
    } catch (MCDException mcde) {
      logger.error("Error getting of nested output parameter Param_DataBlockSHORTNAME.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }
    // Param_DataFileName may be absent from the output structure. A failed lookup leaves the
    // reference null, and the file-name part below is skipped.
    try {
      respParam_outdatedDataBlockDataFileName = this.getLastResponseParameterOfFieldByName(
          pOutdatedDataBlocks, "Param_DataFileName");
    } catch (MCDException mcde) {
      logger.warn("Error getting of nested output parameter Param_DataFileName.");
      logger.logThrowable(mcde);
      // don't return, since this parameter is optional
    }

    // get values for response parameters
    try {
      value_outdatedDataBlockShortName = mcdObjectManager.createManagedValue(14);
    } catch (MCDException mcde) {
      logger.error("Error getting MCD value of nested parameter Param_DataBlockSHORTNAME.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }
    // The file-name value is created only when the optional parameter exists; the block further
    // down checks both references before writing.
    if (respParam_outdatedDataBlockDataFileName != null) { // optional parameter
      try {
        value_outdatedDataBlockDataFileName = mcdObjectManager.createManagedValue(14);
      } catch (MCDException mcde) {
        logger.error("Error getting MCD value of nested parameter Param_DataFileName.");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }
    }

    // set values for response parameters
    logger.debug("Adding " + pOutDatedDataBlockShortName);
    try {
      value_outdatedDataBlockShortName.setValueAsString(pOutDatedDataBlockShortName);
    } catch (MCDException mcde) {
      logger.fatal("Error setting value of nested parameter Param_DataBlockSHORTNAME.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }
    try {
      respParam_outdatedDataBlockShortName.setValue(value_outdatedDataBlockShortName);
    } catch (MCDException mcde) {
      logger.fatal("Error setting MCD value of nested parameter Param_DataBlockSHORTNAME.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;

    }
    if ((respParam_outdatedDataBlockDataFileName != null)
        && (value_outdatedDataBlockDataFileName != null)) {

      // ERASE blocks, and any block without a recorded file name, get an empty file name.
      if (programmableDbFlashDataBlockDataFileNames.containsKey(pOutDatedDataBlockShortName)) {
        dataFileName = programmableDbFlashDataBlockDataFileNames.get(
            pOutDatedDataBlockShortName);
      } else {
        dataFileName = "";
      }

      try {
        value_outdatedDataBlockDataFileName.setValueAsString(dataFileName);
      } catch (MCDException mcde) {
        logger.error("Error setting value of nested parameter Param_DataFileName.");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }
      try {
        respParam_outdatedDataBlockDataFileName.setValue(value_outdatedDataBlockDataFileName);
      } catch (MCDException mcde) {
        logger.error("Error setting MCD value of nested parameter Param_DataFileName.");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }
    }

    return JobStatus.NO_ERROR;
  }


  /**
   * Only logs the session's names. A null session or a failed name lookup is logged, and NO_ERROR
   * is returned in every case.
   */
  private JobStatus readFlashSessionName(MCDDbFlashSession pDbFlashSession) {
    String dbFlashSessionShortName = null;
    String dbFlashSessionLongName  = null;

    logger.trace("Entering readFlashSessionName(...).");

    if (pDbFlashSession == null) {
      logger.error("pDbFlashSession is null!");
    } else {
      try {
        dbFlashSessionShortName = pDbFlashSession.getShortName();
      } catch (MCDException mcde) {
        logger.error("Error getting SHORT-NAME of SESSION.");
        logger.logThrowable(mcde);
      }

      // The long name is read only after a SHORT-NAME was obtained, and a null long name is shown
      // as empty.
      if (dbFlashSessionShortName != null) {
        dbFlashSessionLongName = pDbFlashSession.getLongName();
        if (dbFlashSessionLongName == null) {
          dbFlashSessionLongName = "";
        }

        // show name:
        logger.debug("Name of SESSION: " + dbFlashSessionShortName + " ("
            + dbFlashSessionLongName + ")");
      }
    }

    logger.trace("Leaving readFlashSessionName(...).");

    return JobStatus.NO_ERROR;
  }


  /**
   * Reads the SDGs with caption SDGC_VW80126 into a map and sets vw80126Version from its
   * VW80126-VERSION entry, or to 1.2.0 when that entry is absent. Returns false when the SDGs
   * cannot be read or the helper fails, which makes prepareJob return ERROR.
   */
  private boolean readSpecialDataGroupsOfSession(MCDDbFlashSession pDbFlashSession) {
    SpecialDataGroupHelper sdgHelper = null;
    MCDDbSpecialDataGroups dbSpecialDataGroups = null;
    Map<String, String> specialDataElementsVw80126Version = null;

    logger.trace("Entering readSpecialDataGroupsOfSession(...).");

    // This cast is reached only when prepareJob has found isMcd20002Interface set.
    sdgHelper = new SpecialDataGroupHelperImpl(logger, (VendorSpecificMCD20002)vendorSpecific);

    try {
      dbSpecialDataGroups = pDbFlashSession.getDbSDGs();
    } catch (MCDException mcde) {
      logger.debug("Error determining SDGS of the SESSION.");
      logger.logThrowable(mcde);
      return false;
    }

    specialDataElementsVw80126Version = new HashMap<String, String>();
    if (!sdgHelper.getSpecialDataElementsFromSpecialDataGroupsByCaption(
        dbSpecialDataGroups, "SDGC_VW80126",
        specialDataElementsVw80126Version )) {
      return false;
    }

    if (specialDataElementsVw80126Version.containsKey("VW80126-VERSION")) {
      // The parsed version is compared against 2.0.0 in executeJobLogic to decide whether
      // programming states are queried.
      vw80126Version = SpecificationVersion.valueOf(
          specialDataElementsVw80126Version.get("VW80126-VERSION"));
    } else {
      vw80126Version = SpecificationVersion.SPECIFICATION_VERSION_1_2_0;
    }

    logger.trace("Leaving readSpecialDataGroupsOfSession(...).");

    return true;
  }


  /**
   * Reads every DATA-BLOCK of the session into the name list and the lookup maps. The first
   * unreadable block stops reading and leaves the maps partly filled. A false return value makes
   * executeJobLogic end the job with ERROR.
   */
  private boolean readDataBlocks(MCDDbFlashSession pDbFlashSession) {
    logger.trace("Entering readDataBlocks(...).");

    try {
      dbFlashDataBlocks = pDbFlashSession.getDbDataBlocks();
    } catch (MCDException mcde) {
      logger.debug("Error reading DATABLOCKS.");
      logger.logThrowable(mcde);
      return false;
    }

    try {
      numberOfDbFlashDataBlocks = (int) dbFlashDataBlocks.getCount();
    } catch (MCDException mcde) {
      logger.debug("Error determining number of DATABLOCKS.");
      logger.logThrowable(mcde);
      return false;
    }

    // New list sized to the block count. The short-name, long-name and data-file maps are the ones
    // created in READ_DATA_BLOCKS, while the type map is replaced on the next line.
    programmableDbFlashDataBlockNames = new ArrayList<String>((int) numberOfDbFlashDataBlocks);
    programmableDbFlashDataBlockTypes = new HashMap<MCDDbFlashDataBlock, String>();

    // Index order fixes the order of programmableDbFlashDataBlockNames, and thus of the reported
    // outdated blocks, unless isUpdateNecessary later refills the list.
    for (int i = 0; i < numberOfDbFlashDataBlocks; i++) {
      logger.debug("Reading DATABLOCK " + i + ".");

      if (!readDataBlockByIndex(i)) {
        logger.debug("Error reading DATABLOCK with index " + i + ".");
        return false;
      }
    }

    logger.trace("Leaving readDataBlocks(...).");

    return true;
  }


  /**
   * Records one block in the lookup maps. Name and block enter the map and the list together, so a
   * repeated SHORT-NAME would map to the later block while appearing twice in the list. Any
   * failure except the tolerated data-file error returns false, which stops readDataBlocks.
   */
  private boolean readDataBlockByIndex(int pIndex) {
    MCDDbFlashDataBlock dbDataBlock = null;
    String dbDataBlockShortName = null;
    String dbDataBlockLongName  = null;
    String dbDataBlockType = null;

    MCDDbFlashData dbFlashData = null;
    String dataFileName = null;

    logger.trace("Entering readDataBlockByIndex(...).");

    try {
      dbDataBlock = dbFlashDataBlocks.getItemByIndex(pIndex);
    } catch (MCDException mcde) {
      logger.debug("Error reading DATABLOCK with index " + pIndex + ".");
      logger.logThrowable(mcde);
      return false;
    }

    try {
      dbDataBlockShortName = dbDataBlock.getShortName();
      programmableDbFlashDataBlockShortNames.put(dbDataBlockShortName, dbDataBlock);
      programmableDbFlashDataBlockNames.add(dbDataBlockShortName);
    } catch (MCDException mcde) {
      logger.debug("Error getting SHORT-NAME DATABLOCK with index " + pIndex + ".");
      logger.logThrowable(mcde);
      return false;
    }

    // A missing LONG-NAME is stored as an empty string and not treated as an error.
    dbDataBlockLongName = dbDataBlock.getLongName();
    if (dbDataBlockLongName == null) {
      programmableDbFlashDataBlockLongNames.put(dbDataBlock, "");
      logger.debug("Error getting LONG-NAME DATABLOCK with index " + pIndex + ".");
    } else {
      programmableDbFlashDataBlockLongNames.put(dbDataBlock, dbDataBlockLongName);
    }

    try {
      dbDataBlockType = dbDataBlock.getDataBlockType();
      programmableDbFlashDataBlockTypes.put(dbDataBlock, dbDataBlockType);
    } catch (MCDException mcde) {
      logger.debug("Error determining TYPE of DATABLOCK with index " + pIndex + ".");
      logger.logThrowable(mcde);
      return false;
    }

    // ERASE blocks carry no flash data, so only other types need a data file name. This comparison
    // ignores case, unlike the type comparisons in executeJobLogic.
    if (!dbDataBlockType.equalsIgnoreCase("ERASE")) {

      try {
        dbFlashData = dbDataBlock.getDbFlashData();
      } catch (MCDException mcde) {
        logger.error("Error determining dbFlashData of DATABLOCK with index " + pIndex + ".");
        logger.logThrowable(mcde);
        return false;
      }

      try {
        dataFileName = dbFlashData.getDataFileName();
      } catch (MCDException mcde) {
        if (mcde.getError().getCode() == 57362) {
          // this error code is tolerated; the data block then has no DATA-FILE name
          dataFileName = "";
        } else {
          logger.error("Error determining dbFlashData of DATABLOCK with index " + pIndex + ".");
          logger.logThrowable(mcde);
          return false;
        }
      }

      // Keyed by SHORT-NAME so addOutdatedDataBlock can find the file name from the outdated list.
      programmableDbFlashDataBlockDataFileNames.put(dbDataBlockShortName, dataFileName);
    }

    logger.trace("Leaving readDataBlockByIndex(...).");
    return true;
  }


  /**
   * Returns true with the block's idents stored in dbOwnIdents, or false without a dbOwnIdents
   * entry. An OWN-IDENT that cannot be read fails the whole block unless its SHORT-NAME starts
   * with OI_VWLogicBlockDowngProteVersi. Such idents are left out even when readable, so a block
   * with only these idents ends with an empty set, which checkOwnIdents reports as not fulfilled.
   */
  private boolean readOwnIdents(MCDDbFlashDataBlock pDbFlashDataBlock) {
    MCDDbFlashIdents currentDbOwnIdents = null;
    long currentNumberOfOwnIdents = 0;
    MCDDbFlashIdent currentDbOwnIdent = null;
    Set<MCDDbFlashIdent> ownIdentsOfCurrentDataBlock = null;

    logger.trace("Entering readOwnIdents(...).");

    try {
      currentDbOwnIdents = pDbFlashDataBlock.getDbOwnIdents();
    } catch (MCDException mcde) {
      logger.debug("Error determining OWN-IDENTS of the DATA-BLOCK.");
      logger.logThrowable(mcde);
      return false;
    }
    // A null collection is handled like a failed lookup, so the block gets no dbOwnIdents entry.
    if (currentDbOwnIdents == null) {
      logger.error("MCDDbFlashDataBlock.getDbOwnIdents() returned null!");
      return false;
    }

    try {
      currentNumberOfOwnIdents = currentDbOwnIdents.getCount();
    } catch (MCDException mcde) {
      logger.debug("Error determining number of OWN-IDENTS.");
      logger.logThrowable(mcde);
      return false;
    }
    logger.debug("Got " + currentNumberOfOwnIdents + " OWN-IDENTS.");

    // The null entry marks a block without OWN-IDENTs; checkOwnIdents returns false for it, so
    // CHECK_OWN_IDENTS does not remove the block.
    if (currentNumberOfOwnIdents == 0) {
      // it's possible to have a data block without any OWN-IDENTS
      dbOwnIdents.put(pDbFlashDataBlock, null);
      return true;
    } else if (currentNumberOfOwnIdents > Integer.MAX_VALUE) {
      logger.fatal("The DATA-BLOCK contains " + currentNumberOfOwnIdents +
          " OWN-IDENTS. Only " + Integer.MAX_VALUE + " are supported.");
      return false;
    }

    ownIdentsOfCurrentDataBlock = new HashSet<MCDDbFlashIdent>();

    // Idents read before a failing one stay in the name, description and value maps, even though
    // the block then gets no dbOwnIdents entry. Their data primitives are still executed, because
    // diagComms is built from dbOwnIdentDiagComms.
    for (int i = 0; i < currentNumberOfOwnIdents; i++) {
      currentDbOwnIdent = readOwnIdent(currentDbOwnIdents, i);

      // not interpretable OWN-IDENTs should lead to immediate exit
      try {
        if (currentDbOwnIdent == null) {
          logger.debug("Error interpreting OWN-IDENT with index " + i + ".");
          // The ident is fetched again only to read its SHORT-NAME; an exception from this lookup
          // is caught below and fails the block.
          if (currentDbOwnIdents.getItemByIndex(i).getShortName().startsWith("OI_VWLogicBlockDowngProteVersi")) {
            // downgrade protections are not essential for the reprogramming process
            logger.debug("Ignoring OWN-IDENT for downgrade protection.");
            continue;
          } else {
            logger.debug("No OWN-IDENTs for DATA-BLOCK will be considered.");
            return false;
          }
        } else if (currentDbOwnIdent.getShortName().startsWith("OI_VWLogicBlockDowngProteVersi")) {
          // downgrade protections are not essential for the reprogramming process
          logger.debug("Skipping OWN-IDENT for downgrade protection.");
          continue;
        }
      } catch (MCDException mcde) {
        logger.debug("Error getting SHORT-NAME of OWN-IDENT.");
        logger.logThrowable(mcde);
        return false;
      }

      ownIdentsOfCurrentDataBlock.add(currentDbOwnIdent);
    }

    dbOwnIdents.put(pDbFlashDataBlock, ownIdentsOfCurrentDataBlock);

    logger.trace("Leaving readOwnIdents(...).");
    return true;
  }


  /**
   * Read data object of the OWN-IDENT.
   * 
   * @param pDbFlashIdents
   * @param pIndex index
   * @return MCDDbFlashIdent 
   */
  private MCDDbFlashIdent readOwnIdent(MCDDbFlashIdents pDbFlashIdents, long pIndex) {
    MCDDbFlashIdent currentDbOwnIdent = null;
    String dbOwnIdentShortName = null;
    String dbOwnIdentLongName  = null;

    logger.trace("Entering readOwnIdent(...).");

    logger.debug("Reading OWN-IDENT with index " + pIndex + ".");
    try {
      currentDbOwnIdent = pDbFlashIdents.getItemByIndex(pIndex);
    } catch (MCDException mcde) {
      logger.debug("Error getting OWN-IDENT with index " + pIndex + ".");
      logger.logThrowable(mcde);
      return null;
    }
    // A null item is treated like a failed read, which makes readOwnIdents fail the block unless
    // the ident is a downgrade protection.
    if (currentDbOwnIdent == null) {
      logger.error("MCDDbFlashIdents.getItemByIndex() returned null!");
      return null;
    }

    try {
      dbOwnIdentShortName = currentDbOwnIdent.getShortName();
    } catch (MCDException mcde) {
      logger.debug("Error determining SHORT-NAME of OWN-IDENT with index " + pIndex + ".");
      logger.logThrowable(mcde);
      dbOwnIdentShortNames.put(currentDbOwnIdent, "");
    }
    // After a failed lookup the name is still null, so this branch also runs and the map keeps an
    // empty name for the ident.
    if (dbOwnIdentShortName == null) {
      logger.error("MCDDbFlashIdent.getShortName() returned null!");
      dbOwnIdentShortName = "";
    }
    dbOwnIdentShortNames.put(currentDbOwnIdent, dbOwnIdentShortName);

    dbOwnIdentLongName = currentDbOwnIdent.getLongName();
    if (dbOwnIdentLongName == null) {
      dbOwnIdentLongName = "";
    }
    logger.debug("Name of OWN-IDENT: " + dbOwnIdentShortName
        + " (" + dbOwnIdentLongName + ")");
    dbOwnIdentLongNames.put(currentDbOwnIdent, dbOwnIdentLongName);

    logger.debug("Reading IDENT-DESC of " + dbOwnIdentShortName + ".");
    // The description must succeed before the value is read, and either failure makes the ident
    // uninterpretable for readOwnIdents. A failing value read leaves the entries already stored by
    // readIdentDescription in place.
    if (!readIdentDescription(currentDbOwnIdent, dbOwnIdentShortName)) {
      logger.debug("Error reading IDENT-DESC of " + dbOwnIdentShortName + ".");
      return null;
    }

    logger.debug("Reading IDENT-VALUE of " + dbOwnIdentShortName + ".");
    if (!readIdentValues(currentDbOwnIdent, dbOwnIdentShortName)) {
      logger.debug("Error reading IDENT-VALUE of " + dbOwnIdentShortName + ".");
      return null;
    }

    logger.trace("Leaving readOwnIdent(...).");
    return currentDbOwnIdent;
  }


  /**
   * Read IDENT-DESC of OWN-IDENT.
   * 
   * @param pDbFlashIdent
   * @param pDbFlashIdentShortName
   * 
   * @return boolean
   */
  private boolean readIdentDescription(
      MCDDbFlashIdent pDbFlashIdent, String pDbFlashIdentShortName) {
    MCDDbIdentDescription dbIdentDescription = null;
    MCDDbDataPrimitive dbDataPrimitive = null;
    String dbDataPrimitiveShortName = null;
    MCDDbResponseParameter dbResponseParameter = null;
    String dbResponseParameterShortName = null;

    Set<String> dbResponseParametersOfDiagComm = null;

    logger.trace("Entering readIdentDescription(...).");

    try {
      dbIdentDescription = pDbFlashIdent.getReadDbIdentDescription();
    } catch (MCDException mcde) {
      logger.debug("Error determining IDENT-DESC of OWN-IDENT with the SHORT-NAME "
          + pDbFlashIdentShortName + ".");
      logger.logThrowable(mcde);
      return false;
    }
    if (dbIdentDescription == null) {
      logger.error("MCDDbFlashIdent.getReadDbIdentDescription() returned null!");
      return false;
    }

    // The vendor-specific helper resolves the DIAG-COMM that the IDENT-DESC refers to, relative to
    // the logical link's database location.
    try {
      dbDataPrimitive = vendorSpecific.getDbDataPrimitiveOfDbIdentDescription(
          dbIdentDescription, dbLocationOfLogicalLink);
    } catch (MCDException mcde) {
      logger.debug("Error determining the DIAG-COMM referenced by the IDENT-DESC of the OWN-IDENT with the SHORT-NAME "
          + pDbFlashIdentShortName + ".");
      logger.logThrowable(mcde);
      return false;
    }
    if (dbDataPrimitive == null) {
      logger.error("MCDDbIdentDescription.getDbDataPrimitive() returned null!");
      return false;
    }

    try {
      dbDataPrimitiveShortName = dbDataPrimitive.getShortName();
    } catch (MCDException mcde) {
      logger.debug("Error determining the SHORT-NAME of the DIAG-COMM referenced by the IDENT-DESC of the OWN-IDENT with the SHORT-NAME "
          + pDbFlashIdentShortName + ".");
      logger.logThrowable(mcde);
      return false;
    }

    // Here null signals failure; no MCDException is caught for this call.
    dbResponseParameter = vendorSpecific.getDbResponseParameterOfDbIdentDescription(dbIdentDescription,
        dbLocationOfLogicalLink);
    if (dbResponseParameter == null) {
      logger.debug("Error determining the PARAM referenced by the IDENT-DESC of the OWN-IDENT with the SHORT-NAME "
          + pDbFlashIdentShortName + ".");
      return false;
    }

    try {
      dbResponseParameterShortName = dbResponseParameter.getShortName();
    } catch (MCDException mcde) {
      logger.debug("Error determining SHORT-NAME of database object of response parameter.");
      logger.logThrowable(mcde);
      return false;
    }
    if (dbResponseParameterShortName == null) {
      logger.error("MCDDbResponseParameter.getShortName() returned null!");
      return false;
    }

    // The maps are written only after every lookup above succeeded, so a failing description adds
    // nothing to them.
    dbOwnIdentDiagComms.put(pDbFlashIdent, dbDataPrimitiveShortName);
    dbOwnIdentResponseParameters.put(pDbFlashIdent, dbResponseParameterShortName);

    // Several OWN-IDENTs can read different parameters of the same DIAG-COMM and share one set per
    // primitive. For example, two idents on one primitive add two names to the same set.
    if (dbOwnIdentResponseParametersOfDiagComms.containsKey(
        dbDataPrimitiveShortName)) {
      dbResponseParametersOfDiagComm =
          dbOwnIdentResponseParametersOfDiagComms.get(dbDataPrimitiveShortName);
    } else {
      dbResponseParametersOfDiagComm = new HashSet<String>();
      dbOwnIdentResponseParametersOfDiagComms.put(dbDataPrimitiveShortName,
          dbResponseParametersOfDiagComm);
    }
    dbResponseParametersOfDiagComm.add(dbResponseParameterShortName);

    logger.trace("Leaving readIdentDescription(...).");

    return true;
  }


  /**
   * Reads the single IDENT-VALUE of an OWN-IDENT.
   * 
   * @param pDbFlashIdent
   * @param pDbFlashIdentShortName
   * @return true if successful, false otherwise
   */
  private boolean readIdentValues(MCDDbFlashIdent pDbFlashIdent, String pDbFlashIdentShortName) {
    MCDValues identMcdValues = null;
    long numberOfIdentValues = 0;
    String identValue = null;

    logger.trace("Entering readIdentValues(...).");

    try {
      identMcdValues = pDbFlashIdent.getIdentValues();
    } catch (MCDException mcde) {
      logger.debug("Error determining IDENT-VALUES of OWN-IDENT with the SHORT-NAME "
          + pDbFlashIdentShortName + ".");
      logger.logThrowable(mcde);
      return false;
    }
    if (identMcdValues == null) {
      logger.error("MCDDbFlashIdent.getIdentValues() returned null!");
      return false;
    }

    try {
      numberOfIdentValues = identMcdValues.getCount();
      logger.debug("Found " + numberOfIdentValues + " IDENT-VALUES.");
    } catch (MCDException mcde) {
      logger.debug("Error determining number of IDENT-VALUES for OWN-IDENT with the SHORT-NAME "
          + pDbFlashIdentShortName + ".");
      logger.logThrowable(mcde);
      return false;
    }

    // Exactly one IDENT-VALUE is accepted. Zero values log a warning and more than one log an
    // error; both return false.
    if (numberOfIdentValues == 0) {
      logger.warn("The OWN-IDENT with the SHORT-NAME "
          + pDbFlashIdentShortName + " does not contain any IDENT-VALUES!");
      return false;
    } else if (numberOfIdentValues > 1) {
      logger.error("The OWN-IDENT with the SHORT-NAME "
          + pDbFlashIdentShortName + "  contains " + numberOfIdentValues
          + " IDENT-VALUES, but OWN-IDENTs may only have a single "
          + "IDENT-VALUE.");
      return false;
    }

    // Index 0 is the only value left after the count check.
    identValue = readIdentValue(identMcdValues, 0);
    if (identValue == null) {
      logger.debug("Error getting String value of IDENT-VALUE with index 0.");
      return false;
    }
    identValues.put(pDbFlashIdent, identValue);

    logger.trace("Leaving readIdentValues(...).");

    return true;
  }


  private String readIdentValue(MCDValues pMcdValues, long pIndex) {
    MCDValue identMcdValue = null;
    String identValue = null;
    logger.trace("Entering readIdentValue(...).");

    try {
      identMcdValue = pMcdValues.getItemByIndex(pIndex);
    } catch (MCDException mcde) {
      logger.debug("Error getting IDENT-VALUE with index "
          + pIndex + ".");
      logger.logThrowable(mcde);
      return null;
    }
    if (identMcdValue == null) {
      logger.error("MCDValues.getItemByIndex() returned null!");
      return null;
    }

    try {
      identValue = identMcdValue.getValueAsString();
    } catch (MCDException mcde) {
      logger.debug("Error getting String value of IDENT-VALUE with index "
          + pIndex + ".");
      logger.logThrowable(mcde);
      return null;
    }
    // A null string is logged and returned as null, which readIdentValues treats as failure.
    if (identValue == null) {
      logger.error("MCDValue.getValueAsString() returned null!");
    }

    logger.trace("Leaving readIdentValue(...).");
    return identValue;
  }


  /**
   * Creates the protocol parameter set and decides isPduApiUsed from whether CP_ModifyTiming is
   * present. Exceptions from creating the set propagate to prepareJob, which then returns ERROR;
   * only the probe's exceptions are caught here.
   */
  private void prepareProtocolParameterSet() throws MCDException {
    MCDRequestParameter reqParam = null;
    MCDValue paramValue = null;
    String modifyTiming = null;

    logger.trace("Entering prepareProtocolParameterSet(...).");

    logger.debug("Creating protocol parameter set.");
    // Type code 1193 is the primitive type that handleResponse groups with start and stop
    // communication as needing no response handling.
    protocolParameterSet = (MCDProtocolParameterSet)
          mcdObjectManager.createManagedDiagComPrimitiveByType(1193);

    // The explicit fetch happens only for DServerVendor.SIEMENS, and only without the MCD 3.00
    // interface.
    if (VendorSpecific.getServerVendor() == DServerVendor.SIEMENS
        && !isMcd300Interface) {
      // fetch the COMPARAM values explicitly for Siemens servers without MCD 3.00 interface
      logger.debug("Fetching values from interface.");
      protocolParameterSet.fetchValuesFromInterface();
    }

    // test for the availability of the specified COMPARAM, to determine if the
    // Softing PDU-API firmware or the Softing EIDBSS firmware is being used
    try {
      reqParam = protocolParameterSet.getRequest().getRequestParameters().getItemByName("CP_ModifyTiming");
      // Set before the value is read, so an exception while reading the value also reaches the
      // catch and sets the flag back to false.
      isPduApiUsed = true;
      logger.info("Using PDU-API firmware with ISO 22900-2 COMPARAMs.");
      paramValue = reqParam.getValue();
      modifyTiming = paramValue.getValueAsString();
      // The value only selects the log text; nothing here branches on it otherwise.
      if (modifyTiming.equals("Enabled")) {
        logger.info("The PDU-API firmware will modify the session timings automatically.");
      } else {
        logger.warn("The PDU-API firmware will NOT modify the session timings automatically.");
        logger.warn("They will be modified by the job.");
      }
    } catch (MCDException mcde) {
      isPduApiUsed = false;
      logger.info("Using Softing EIDBSS firmware with proprietary COMPARAMs.");
    }

    logger.trace("Leaving prepareProtocolParameterSet(...).");
  }


  /**
   * Created by type code 1201 through mcdObjectManager. handleResult executes it, with removal
   * disabled, right after the stop primitive to restart communication.
   */
  private MCDStartCommunication startCommunication(MCDLogicalLink pLogicalLink) throws MCDException {
    MCDStartCommunication startCommunicationTmp = null;

    logger.trace("Entering startCommunication(...).");

    startCommunicationTmp = (MCDStartCommunication)
        mcdObjectManager.createManagedDiagComPrimitiveByType(1201);

    logger.trace("Leaving startCommunication(...).");

    return startCommunicationTmp;
  }


  /**
   * Created by type code 1202. handleResult executes it before the start primitive when restarting
   * communication without the PDU-API.
   */
  private MCDStopCommunication stopCommunication(MCDLogicalLink pLogicalLink) throws MCDException {
    MCDStopCommunication stopCommunicationTmp = null;

    logger.trace("Entering stopCommunication(...).");

    stopCommunicationTmp = (MCDStopCommunication)
        mcdObjectManager.createManagedDiagComPrimitiveByType(1202);

    logger.trace("Leaving stopCommunication(...).");

    return stopCommunicationTmp;
  }


  /**
   * Create data primitive from its SHORT-NAME.
   * 
   * @param pLogicalLink logical link (unused)
   * @param pDbDataPrimitiveShortName SHORT-NAME of the data primitive to create
   * 
   * @return MCDDataPrimitive, or null on error
   */
  private MCDDataPrimitive createDataPrimitiveByShortName(
      MCDLogicalLink pLogicalLink, String pDbDataPrimitiveShortName) {
    MCDDataPrimitive dataPrimitive = null;

    try {
      dataPrimitive = (MCDDataPrimitive) mcdObjectManager.createManagedDiagComPrimitiveByName(pDbDataPrimitiveShortName);
    } catch (MCDException mcde) {
      logger.debug("Error creating data primitive from database object.");
      logger.logThrowable(mcde);
    }

    return dataPrimitive;
  }


  /**
   * Create service from name.
   * 
   * @param pLogicalLink logical link (unused)
   * @param pServiceShortName SHORT-NAME of the service to create
   * 
   * @return MCDService, or null on error
   */
  private MCDService createService(MCDLogicalLink pLogicalLink, String pServiceShortName) {
    MCDService service = null;

    try {
      service = (MCDService) mcdObjectManager.createManagedDiagComPrimitiveByName(pServiceShortName);
    } catch (MCDException mcde) {
      logger.debug("Error creating service with SHORT-NAME: " + pServiceShortName);
      logger.logThrowable(mcde);
    }

    return service;
  }


  /**
   * Set request parameter of a data primitive.
   * 
   * @param pDiagComPrimitive
   * @param pRequestParameterName
   * @param pValue
   * 
   * @throws MCDException
   * @throws IllegalArgumentException
   */
  private void setRequestParameter(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, Object pValue)
      throws IllegalArgumentException, MCDException {
    logger.trace("Entering setRequestParameter(...).");

    MCDRequestParameter requestParameter = null;
    MCDValue value = null;

    // Searches the request parameters, descending into structures, for the given SHORT-NAME.
    requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);

    // The value is created with the parameter's own data type, which the switch reads to choose a
    // setter.
    value = requestParameter.createValue();

    // numeric MCDDataType values
    switch (value.getDataType()) {
    // Codes 1 and 14 both take the string setter, which accepts only String values.
    case 1:
    case 14:
      setValueString(value, pValue);
      break;
    case 2:
      setValueBitField(value, pValue);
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
    case 6:
      setValueInt16(value, pValue);
      break;
    case 7:
      setValueInt32(value, pValue);
      break;
    case 8:
      setValueInt64(value, pValue);
      break;
    case 9:
      setValueInt8(value, pValue);
      break;
    case 10:
      setValueUint16(value, pValue);
      break;
    case 11:
      setValueUint32(value, pValue);
      break;
    case 12:
      setValueUint64(value, pValue);
      break;
    case 13:
      setValueUint8(value, pValue);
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
    // These codes are rejected outright with IllegalArgumentException naming the decoded type.
    case 255:
      throw new IllegalArgumentException("Parameter of MCDDataType \""
          + McdEnumDecoder.decodeMcdDataType(value.getDataType())
          + "\" is not directly assignable!");
    case 19:
      setValueBoolean(value, pValue);
      break;
    // Any code not listed is reported in upper-case hexadecimal; for example, 26 appears as 0x1A.
    default:
      throw new IllegalArgumentException("Parameter has unknown MCDDataType: 0x"
          + Integer.toHexString(value.getDataType()).toUpperCase());
    }

    // Only a fully converted value is attached; an exception above leaves the parameter's value
    // unchanged.
    requestParameter.setValue(value);

    logger.trace("Leaving setRequestParameter(...).");
  }

  
  /**
   * Each setValue method accepts the Java types tested in its branches, falls back to
   * setValueAsString for a String, and throws IllegalArgumentException for any other type. A null
   * pValue fails every instanceof test, so getClass() in the else branch throws
   * NullPointerException.
   */
  private void setValueBitField(MCDValue pMcdValue, Object pValue)
      throws IllegalArgumentException, MCDException {
    logger.trace("Entering setValueBitField(...).");

    if (pValue instanceof byte[]) {
      pMcdValue.setBitfield((byte[]) pValue);
    } else if (pValue instanceof String) {
      pMcdValue.setValueAsString((String) pValue);
    } else {
      throw new IllegalArgumentException(
          "Invalid object type for eA_BITFIELD assignment: "
              + pValue.getClass().getName());
    }

    logger.trace("Leaving setValueBitField(...).");
  }


  private void setValueBoolean(MCDValue pMcdValue, Object pValue)
      throws IllegalArgumentException, MCDException {
    logger.trace("Entering setValueBoolean(...).");

    if (pValue instanceof Boolean) {
      pMcdValue.setBoolean(((Boolean) pValue).booleanValue());
    } else if (pValue instanceof String) {
      pMcdValue.setValueAsString((String) pValue);
    } else {
      throw new IllegalArgumentException(
          "Invalid object type for eA_BOOLEAN assignment: "
              + pValue.getClass().getName());
    }

    logger.trace("Leaving setValueBoolean(...).");
  }


  private void setValueByteField(MCDValue pMcdValue, Object pValue)
      throws IllegalArgumentException, MCDException {
    logger.trace("Entering setValueByteField(...).");

    if (pValue instanceof byte[]) {
      pMcdValue.setBytefield((byte[]) pValue);
    } else if (pValue instanceof String) {
      pMcdValue.setValueAsString((String) pValue);
    } else {
      throw new IllegalArgumentException(
          "Invalid object type for eA_BYTEFIELD assignment: "
              + pValue.getClass().getName());
    }

    logger.trace("Leaving setValueByteField(...).");
  }


  /**
   * Other numeric types are converted by floatValue, which rounds to the nearest float. For
   * example, Long 16777217 becomes 16777216.0f.
   */
  private void setValueFloat32(MCDValue pMcdValue, Object pValue)
      throws IllegalArgumentException, MCDException {
    logger.trace("Entering setValueFloat32(...).");

    if (pValue instanceof Float) {
      pMcdValue.setFloat32(((Float) pValue).floatValue());
    } else if (pValue instanceof Double) {
      pMcdValue.setFloat32(((Double) pValue).floatValue());
    } else if (pValue instanceof Long) {
      pMcdValue.setFloat32(((Long) pValue).floatValue());
    } else if (pValue instanceof Integer) {
      pMcdValue.setFloat32(((Integer) pValue).floatValue());
    } else if (pValue instanceof Short) {
      pMcdValue.setFloat32(((Short) pValue).floatValue());
    } else if (pValue instanceof Byte) {
      pMcdValue.setFloat32(((Byte) pValue).floatValue());
    } else if (pValue instanceof String) {
      pMcdValue.setValueAsString((String) pValue);
    } else {
      throw new IllegalArgumentException(
          "Invalid object type for eA_FLOAT32 assignment: "
              + pValue.getClass().getName());
    }

    logger.trace("Leaving setValueFloat32(...).");
  }


  private void setValueFloat64(MCDValue pMcdValue, Object pValue)
      throws IllegalArgumentException, MCDException {
    logger.trace("Entering setValueFloat64(...).");

    if (pValue instanceof Double) {
      pMcdValue.setFloat64(((Double) pValue).doubleValue());
    } else if (pValue instanceof Float) {
      pMcdValue.setFloat64(((Float) pValue).doubleValue());
    } else if (pValue instanceof Long) {
      pMcdValue.setFloat64(((Long) pValue).doubleValue());
    } else if (pValue instanceof Integer) {
      pMcdValue.setFloat64(((Integer) pValue).doubleValue());
    } else if (pValue instanceof Short) {
      pMcdValue.setFloat64(((Short) pValue).doubleValue());
    } else if (pValue instanceof Byte) {
      pMcdValue.setFloat64(((Byte) pValue).doubleValue());
    } else if (pValue instanceof String) {
      pMcdValue.setValueAsString((String) pValue);
    } else {
      throw new IllegalArgumentException(
          "Invalid object type for eA_FLOAT64 assignment: "
              + pValue.getClass().getName());
    }

    logger.trace("Leaving setValueFloat64(...).");
  }


  /**
   * Every numeric type is narrowed with shortValue, which wraps silently. For example, Integer
   * 70000 becomes 4464 (70000 - 65536).
   */
  private void setValueInt16(MCDValue pMcdValue, Object pValue)
      throws IllegalArgumentException, MCDException {
    logger.trace("Entering setValueInt16(...).");

    if (pValue instanceof Short) {
      pMcdValue.setInt16(((Short) pValue).shortValue());
    } else if (pValue instanceof Byte) {
      pMcdValue.setInt16(((Byte) pValue).shortValue());
    } else if (pValue instanceof Integer) {
      pMcdValue.setInt16(((Integer) pValue).shortValue());
    } else if (pValue instanceof Long) {
      pMcdValue.setInt16(((Long) pValue).shortValue());
    } else if (pValue instanceof Float) {
      pMcdValue.setInt16(((Float) pValue).shortValue());
    } else if (pValue instanceof Double) {
      pMcdValue.setInt16(((Double) pValue).shortValue());
    } else if (pValue instanceof String) {
      pMcdValue.setValueAsString((String) pValue);
    } else {
      throw new IllegalArgumentException(
          "Invalid object type for eA_INT16 assignment: "
              + pValue.getClass().getName());
    }

    logger.trace("Leaving setValueInt16(...).");
  }


  private void setValueInt32(MCDValue pMcdValue, Object pValue)
      throws IllegalArgumentException, MCDException {
    logger.trace("Entering setValueInt32(...).");

    if (pValue instanceof Integer) {
      pMcdValue.setInt32(((Integer) pValue).intValue());
    } else if (pValue instanceof Byte) {
      pMcdValue.setInt32(((Byte) pValue).intValue());
    } else if (pValue instanceof Short) {
      pMcdValue.setInt32(((Short) pValue).intValue());
    } else if (pValue instanceof Long) {
      pMcdValue.setInt32(((Long) pValue).intValue());
    } else if (pValue instanceof Float) {
      pMcdValue.setInt32(((Float) pValue).intValue());
    } else if (pValue instanceof Double) {
      pMcdValue.setInt32(((Double) pValue).intValue());
    } else if (pValue instanceof String) {
      pMcdValue.setValueAsString((String) pValue);
    } else {
      throw new IllegalArgumentException(
          "Invalid object type for eA_INT32 assignment: "
              + pValue.getClass().getName());
    }

    logger.trace("Leaving setValueInt32(...).");
  }


  private void setValueInt64(MCDValue pMcdValue, Object pValue)
      throws IllegalArgumentException, MCDException {
    logger.trace("Entering setValueByteField(...).");

    if (pValue instanceof Long) {
      pMcdValue.setInt64(((Long) pValue).longValue());
    } else if (pValue instanceof Integer) {
      pMcdValue.setInt64(((Integer) pValue).longValue());
    } else if (pValue instanceof Short) {
      pMcdValue.setInt64(((Short) pValue).longValue());
    } else if (pValue instanceof Byte) {
      pMcdValue.setInt64(((Byte) pValue).longValue());
    } else if (pValue instanceof Float) {
      pMcdValue.setInt64(((Float) pValue).longValue());
    } else if (pValue instanceof Double) {
      pMcdValue.setInt64(((Double) pValue).longValue());
    } else if (pValue instanceof String) {
      pMcdValue.setValueAsString((String) pValue);
    } else {
      throw new IllegalArgumentException(
          "Invalid object type for eA_INT64 assignment: "
              + pValue.getClass().getName());
    }

    logger.trace("Leaving setValueByteField(...).");
  }


  /**
   * byteValue keeps the lowest eight bits as a signed byte. For example, Integer 300 becomes 44
   * and Integer 200 becomes -56.
   */
  private void setValueInt8(MCDValue pMcdValue, Object pValue)
      throws IllegalArgumentException, MCDException {
    logger.trace("Entering setValueInt8(...).");

    if (pValue instanceof Byte) {
      pMcdValue.setInt8(((Byte) pValue).byteValue());
    } else if (pValue instanceof Short) {
      pMcdValue.setInt8(((Short) pValue).byteValue());
    } else if (pValue instanceof Integer) {
      pMcdValue.setInt8(((Integer) pValue).byteValue());
    } else if (pValue instanceof Long) {
      pMcdValue.setInt8(((Long) pValue).byteValue());
    } else if (pValue instanceof Float) {
      pMcdValue.setInt8(((Float) pValue).byteValue());
    } else if (pValue instanceof Double) {
      pMcdValue.setInt8(((Double) pValue).byteValue());
    } else if (pValue instanceof String) {
      pMcdValue.setValueAsString((String) pValue);
    } else {
      throw new IllegalArgumentException(
          "Invalid object type for eA_INT8 assignment: "
              + pValue.getClass().getName());
    }

    logger.trace("Leaving setValueInt8(...).");
  }


  /**
   * Values are handed over as int through intValue; for example, Long 4294967297 becomes 1 and
   * Double 2.9 becomes 2.
   */
  private void setValueUint16(MCDValue pMcdValue, Object pValue)
      throws IllegalArgumentException, MCDException {
    logger.trace("Entering setValueUint16(...).");

    if (pValue instanceof Integer) {
      pMcdValue.setUint16(((Integer) pValue).intValue());
    } else if (pValue instanceof Byte) {
      pMcdValue.setUint16(((Byte) pValue).intValue());
    } else if (pValue instanceof Short) {
      pMcdValue.setUint16(((Short) pValue).intValue());
    } else if (pValue instanceof Long) {
      pMcdValue.setUint16(((Long) pValue).intValue());
    } else if (pValue instanceof Float) {
      pMcdValue.setUint16(((Float) pValue).intValue());
    } else if (pValue instanceof Double) {
      pMcdValue.setUint16(((Double) pValue).intValue());
    } else if (pValue instanceof String) {
      pMcdValue.setValueAsString((String) pValue);
    } else {
      throw new IllegalArgumentException(
          "Invalid object type for eA_UINT16 assignment: "
              + pValue.getClass().getName());
    }

    logger.trace("Leaving setValueUint16(...).");
  }


  /**
   * Values are handed over as long; fractional Float and Double values are truncated toward zero,
   * so 2.9 becomes 2.
   */
  private void setValueUint32(MCDValue pMcdValue, Object pValue)
      throws IllegalArgumentException, MCDException {
    logger.trace("Entering setValueUint32(...).");

    if (pValue instanceof Long) {
      pMcdValue.setUint32(((Long) pValue).longValue());
    } else if (pValue instanceof Integer) {
      pMcdValue.setUint32(((Integer) pValue).longValue());
    } else if (pValue instanceof Short) {
      pMcdValue.setUint32(((Short) pValue).longValue());
    } else if (pValue instanceof Byte) {
      pMcdValue.setUint32(((Byte) pValue).longValue());
    } else if (pValue instanceof Float) {
      pMcdValue.setUint32(((Float) pValue).longValue());
    } else if (pValue instanceof Double) {
      pMcdValue.setUint32(((Double) pValue).longValue());
    } else if (pValue instanceof String) {
      pMcdValue.setValueAsString((String) pValue);
    } else {
      throw new IllegalArgumentException(
          "Invalid object type for eA_UINT32 assignment: "
              + pValue.getClass().getName());
    }

    logger.trace("Leaving setValueUint32(...).");
  }


  /**
   * Integral types are converted through BigInteger.valueOf, which keeps the sign, so a Long of -1
   * arrives as BigInteger -1.
   */
  private void setValueUint64(MCDValue pMcdValue, Object pValue)
      throws IllegalArgumentException, MCDException {
    logger.trace("Entering setValueUint64(...).");

    if (pValue instanceof BigInteger) {
      pMcdValue.setUint64((BigInteger) pValue);
    } else if (pValue instanceof Long) {
      pMcdValue.setUint64(BigInteger.valueOf(((Long) pValue).longValue()));
    } else if (pValue instanceof Integer) {
      pMcdValue.setUint64(BigInteger.valueOf(((Integer) pValue).longValue()));
    } else if (pValue instanceof Short) {
      pMcdValue.setUint64(BigInteger.valueOf(((Short) pValue).longValue()));
    } else if (pValue instanceof Byte) {
      pMcdValue.setUint64(BigInteger.valueOf(((Byte) pValue).longValue()));
    } else if (pValue instanceof Float) {
      pMcdValue.setUint64(new BigInteger(((Float) pValue).toString()));
    } else if (pValue instanceof Double) {
      pMcdValue.setUint64(new BigInteger(((Double) pValue).toString()));
    } else if (pValue instanceof String) {
      pMcdValue.setValueAsString((String) pValue);
    } else {
      throw new IllegalArgumentException(
          "Invalid object type for eA_UINT64 assignment: "
              + pValue.getClass().getName());
    }

    logger.trace("Leaving setValueUint64(...).");
  }


  /**
   * Values are passed as short. Integer 300 stays 300 after shortValue, while Integer 70000
   * becomes 4464.
   */
  private void setValueUint8(MCDValue pMcdValue, Object pValue)
      throws IllegalArgumentException, MCDException {
    logger.trace("Entering setValueUint8(...).");

    if (pValue instanceof Short) {
      pMcdValue.setUint8(((Short) pValue).shortValue());
    } else if (pValue instanceof Byte) {
      pMcdValue.setUint8(((Byte) pValue).shortValue());
    } else if (pValue instanceof Integer) {
      pMcdValue.setUint8(((Integer) pValue).shortValue());
    } else if (pValue instanceof Long) {
      pMcdValue.setUint8(((Long) pValue).shortValue());
    } else if (pValue instanceof Float) {
      pMcdValue.setUint8(((Float) pValue).shortValue());
    } else if (pValue instanceof Double) {
      pMcdValue.setUint8(((Double) pValue).shortValue());
    } else if (pValue instanceof String) {
      pMcdValue.setValueAsString((String) pValue);
    } else {
      throw new IllegalArgumentException(
          "Invalid object type for eA_UINT8 assignment: "
          + pValue.getClass().getName());
    }

    logger.trace("Leaving setValueUint8(...).");
  }


  /**
   * Only String values are accepted; setRequestParameter routes data type codes 1 and 14 here.
   */
  private void setValueString(MCDValue pMcdValue, Object pValue)
      throws IllegalArgumentException, MCDException {
    logger.trace("Entering setValueString(...).");

    if (pValue instanceof String) {
      pMcdValue.setValueAsString((String) pValue);
    } else {
      throw new IllegalArgumentException(
          "Invalid object type for eA_UNICODE2STRING assignment: "
              + pValue.getClass().getName());
    }

    logger.trace("Leaving setValueString(...).");
  }


  /**
   * Searches in two passes: first an exact SHORT-NAME match among the direct parameters, then a
   * depth-first recursion into parameters of type 17, the code
   * getLastResponseParameterOfFieldByName handles as a structure. A top-level match therefore wins
   * over a nested one with the same name. Returns null when nothing matches.
   */
  private MCDRequestParameter getRequestParameter(
      MCDRequestParameters pRequestParameters, String pRequestParameterName)
      throws MCDException {
    logger.trace("Entering getRequestParameter(...).");

    long numberOfRequestParameters = 0;
    MCDRequestParameter currentRequestParameter = null;
    MCDRequestParameter requestParameter = null;
    MCDRequestParameters requestSubParameters = null;


    logger.debug("Getting request parameter: " + pRequestParameterName);
    numberOfRequestParameters = pRequestParameters.getCount();

    // Exceptions in the first pass are logged and swallowed, leaving requestParameter null so the
    // nested pass still runs. Exceptions in the nested pass propagate to the caller.
    try {
      // testing first level
      for (long i = 0; (i < numberOfRequestParameters)
          && (requestParameter == null); i++) {
        currentRequestParameter = pRequestParameters.getItemByIndex(i);
        if (currentRequestParameter.getShortName().equals(pRequestParameterName)) {
          requestParameter = currentRequestParameter;
        }
      }
    } catch (MCDException mcde) {
      logger.debug("Error getting request parameter with SHORT-NAME \""
          + pRequestParameterName + "\"!");
      logger.logThrowable(mcde);
    }

    if (requestParameter == null) {
      // not found in first level
      // testing nested structures
      for (long i = 0; (i < numberOfRequestParameters)
          && (requestParameter == null); i++) {
        currentRequestParameter = pRequestParameters.getItemByIndex(i);

        // The first structure that contains the name ends the loop, through the null check in the
        // loop condition.
        if (currentRequestParameter.getType() == 17) {
          requestSubParameters = currentRequestParameter.getParameters();
          requestParameter = getRequestParameter(requestSubParameters, pRequestParameterName);
        }
      }
    }

    logger.trace("Leaving getRequestParameter(...).");

    return requestParameter;
  }


  /**
   * Convenience overload that starts the search at the request parameters of the primitive's
   * request.
   */
  private MCDRequestParameter getRequestParameter(
      MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName)
      throws MCDException {
    logger.trace("Entering getRequestParameter(...).");

    MCDRequestParameter requestParameter =
        getRequestParameter(pDiagComPrimitive.getRequest().getRequestParameters(), pRequestParameterName);

    logger.trace("Leaving getRequestParameter(...).");

    return requestParameter;
  }


  /**
   * Executes a primitive synchronously, with up to pMaxNumberOfRepetitions attempts. Each attempt
   * collects errors via handleErrors and reads the primitive's state; for state 25089 without
   * errors it delegates to handleResult, which evaluates and stores the responses. Retries stop on
   * NO_ERROR, after the last attempt, on an exception, or when handleResult reports battery or
   * communication trouble. With pRemoveDiagComPrimitive, the primitive is removed afterwards, and
   * a removal failure overrides the status with EXCEPTION_CAUGHT.
   */
  @Override
  protected JobStatus executeDiagComPrimitiveSync(
      MCDLogicalLink pLogicalLink, MCDDiagComPrimitive pDiagComPrimitive, int pMaxNumberOfRepetitions, boolean pRemoveDiagComPrimitive) {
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

    logger.trace("Entering executeDiagComPrimitiveSync(...).");

    // get type
    try {
      diagComPrimitiveType = pDiagComPrimitive.getObjectType();
    } catch (MCDException mcde) {
      logger.debug("Error determining type of diagComPrimitive.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }
    logger.debug("Type of diagComPrimitive: " + McdEnumDecoder.decodeMcdObjectType(diagComPrimitiveType));

    // get database object
    try {
      dbDiagComPrimitive = pDiagComPrimitive.getDbObject();
    } catch (MCDException mcde) {
      logger.debug("Error determining db object of diagComPrimitive.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    // The transmission mode is read only for logging, and this read is skipped for
    // DServerVendor.SIEMENS when the type is 1190.
    if (    (VendorSpecific.getServerVendor() != DServerVendor.SIEMENS)
         || (diagComPrimitiveType != 1190)) {

      try {
        transmissionMode = dbDiagComPrimitive.getTransmissionMode();
      } catch (MCDException mcde) {
        logger.debug("Error determining transmission mode of diagComPrimitive.");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }
      logger.debug("Transmission mode of diagComPrimitive: " + McdEnumDecoder.decodeMcdTransmissionMode(transmissionMode));
    }


    // get name
    try {
      diagComPrimitiveShortName = dbDiagComPrimitive.getShortName();
    } catch (MCDException mcde) {
      logger.debug("Error determining SHORT-NAME of diagComPrimitive.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }
    logger.debug("Name of diagComPrimitive: " + diagComPrimitiveShortName);


    try {
      request = pDiagComPrimitive.getRequest();
    } catch (MCDException mcde) {
      logger.debug("Error getting request of diagComPrimitive.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    // get request parameter
    if (diagComPrimitiveType != 1190) {
      if (request == null) {
        logger.warn("Request is null!");
      } else {
        try {
          requestParameters = request.getRequestParameters();
        } catch (MCDException mcde) {
          logger.debug("Error getting request parameters from request.");
          logger.logThrowable(mcde);
          return JobStatus.EXCEPTION_CAUGHT;
        }
      }
    }

    // only once, since PDU not changing during multiple executions of a diagComPrimitive!
    if (    (diagComPrimitiveType == 1190)
         || (diagComPrimitiveType == 1198)) {

      try {
        if (request == null) {
          logger.warn("Request is null!");
        } else {
          requestMessage = request.getPDU();
          requestPdu = requestMessage.getBytefield();
          // For type 1190, the PDU bytes first pass through vendorSpecific.extractHexRequestPdu. A
          // non-empty PDU's first byte is kept in currentRequestServiceIdentifier.
          if (diagComPrimitiveType == 1190) {
            requestPdu = vendorSpecific.extractHexRequestPdu(requestPdu);
          }

          if (requestPdu.length > 0) {
            currentRequestServiceIdentifier = requestPdu[0];
          }

          // truncate very long request PDUs before converting them to string
          if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            requestPduAsString = Conversions.byteArray2String(requestPdu);
            // The log text is cut to its first 59 characters plus a marker; the PDU itself is not
            // changed.
            if (requestPduAsString.length() > 59) {
              requestPduAsString = requestPduAsString.substring(0, 59)
                  + " ... (truncated for logging)";
            }
            logger.debug("Request PDU of diagComPrimitive: " + requestPduAsString);

            // bus trace only with log level TRACE
            if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
              // The pattern " -> [   " has eight characters and is cut to 8 minus the hex length,
              // which right-aligns lengths of up to three hex digits. For example, 5 bytes yield "
              // -> [  5] " and 300 bytes (hex 12C) yield " -> [12C] ".
              logger.busTrace(getCurrentJobRuntimeAsString()
                  + " -> [   ".substring(0, 8 - Integer.toHexString(requestPdu.length).length())
                  + Integer.toHexString(requestPdu.length).toUpperCase() + "] "
                  + Conversions.byteArray2String(requestPdu));
            }
          }
        }
      } catch (MCDException mcde) {
        logger.debug("Error getting request PDU of diagComPrimitive.");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }
    }


    // With pMaxNumberOfRepetitions 3, a primitive that keeps failing runs three times: the counter
    // drops to 2, 1 and 0, and the loop condition stops at 0. A value of 1 gives a single attempt.
    repetitions = pMaxNumberOfRepetitions;
    do {
      currentJobStatus = JobStatus.NO_ERROR;

      logger.debug("Executing diagComPrimitive \"" + diagComPrimitiveShortName + "\".");

      try {
        repetitions--;

        startTime = System.nanoTime();

        // blocking call of execute
        result = pDiagComPrimitive.executeSync();

        endTime = System.nanoTime();

        logger.debug("Execution time of diagComPrimitive \""
            + diagComPrimitiveShortName + "\": " + ((endTime - startTime) / 1e6)
            + " ms");

      } catch (MCDException mcde) {
        logger.debug("Error executing diagComPrimitive.");
        logger.logThrowable(mcde);
        // An exception from executeSync ends the loop at once, without further attempts.
        currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
        break;
      }

      // overall error handling
      logger.debug("Getting errors.");
      // As with execution itself, failing to read the errors or the state ends the retry loop at
      // once with EXCEPTION_CAUGHT.
      try {
        errors = pDiagComPrimitive.getErrors();
      } catch (MCDException mcde) {
        logger.debug("Error getting errors of diagComPrimitive.");
        logger.logThrowable(mcde);
        currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
        break;
      }
      if (errors == null) {
        logger.error("MCDDiagComPrimitive.getErrors() returned null.");
      } else {
        logger.debug("Handling errors.");
        // handleErrors decides the status from the primitive's error list; a null list leaves the
        // status at NO_ERROR.
        currentJobStatus = handleErrors(errors);
      }
      if (currentJobStatus != JobStatus.NO_ERROR) {
        // errors do not end the loop here; the state is evaluated first
      }

      logger.debug("Determining state of diagComPrimitive.");
      try {
        diagComPrimitiveState = pDiagComPrimitive.getState();
      } catch (MCDException mcde) {
        logger.debug("Error determining state of diagComPrimitive.");
        logger.logThrowable(mcde);
        currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
        break;
      }
      logger.debug("State of diagComPrimitive: "
          + McdEnumDecoder.decodeMcdDiagComPrimitiveState(diagComPrimitiveState));
      // Only state 25089 leads to result handling. State 25090 cancels the primitive and sets an
      // error status; any other state is only logged and keeps the status from handleErrors.
      switch (diagComPrimitiveState) {
      case 25089:
        if (currentJobStatus == JobStatus.NO_ERROR) {
          // Start and stop communication results are not evaluated. This also keeps the restart
          // calls made by handleResult from re-entering handleResult.
          if (    ( diagComPrimitiveType != 1201)
               && ( diagComPrimitiveType != 1202)) {

            currentJobStatus = handleResult(
                pDiagComPrimitive,
                diagComPrimitiveType,
                diagComPrimitiveShortName,
                request,
                requestParameters,
                requestPdu,
                result);

            logger.debug("job status after handleResult(): " + currentJobStatus);

            if (   (currentJobStatus == JobStatus.WRONG_UBATT_DETECTED)
                || (currentJobStatus == JobStatus.COMMUNICATION_DISTURBED)
                || (currentJobStatus == JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED)) {

              logger.debug("Cancelling repetitions due to detection of wrong battery voltage or disturbed communication.");
              // Setting the counter to 0 makes the loop condition false, so these statuses are
              // reported without a retry.
              repetitions = 0;
            }
          }
        }
        break;
      // The break inside the catch leaves only the switch, not the retry loop. After a successful
      // cancel the status is ERROR, after a failed one EXCEPTION_CAUGHT, and either status allows
      // another attempt.
      case 25090:
        try {
          pDiagComPrimitive.cancel();
        } catch (MCDException mcde) {
          logger.debug("Error cancelling diagComPrimitive.");
          logger.logThrowable(mcde);
          currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
          break;
        }
        currentJobStatus = JobStatus.ERROR;
        break;
      default:
        logger.error("*** UNKNOWN MCDDiagComPrimitiveState ***: "
            + diagComPrimitiveState);
        break;
      }
    } while (    ( repetitions > 0)
              && ( currentJobStatus != JobStatus.NO_ERROR));

    // Start and stop communication are executed with removal disabled, so the same objects can be
    // reused for later restarts.
    if (pRemoveDiagComPrimitive) {
      try {
        mcdObjectManager.removeManagedDiagComPrimitive(pDiagComPrimitive);
      } catch (MCDException mcde) {
        logger.debug("Error removing diagComPrimitive from logical link.");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }
    }

    logger.trace("Leaving executeDiagComPrimitiveSync(...).");

    return currentJobStatus;
  }


  /**
   * Evaluates one execution result. Without an error, or with one of the listed interpretation
   * errors, the responses go to handleResponses. Otherwise the error's code and vendor code pick
   * the status: some pairs are ignored when the positive response is suppressed, others map to
   * COMMUNICATION_DISTURBED, WRONG_UBATT_DETECTED, ERROR or NO_RESPONSE_FROM_TARGET_LOCATION, and
   * codes excluded by the long condition count as a lost VCI connection. Without the PDU-API,
   * communication is then restarted.
   */
  @Override
  protected JobStatus handleResult(
      MCDDiagComPrimitive pDiagComPrimitive,
      int pDiagComPrimitiveType,
      String pDiagComPrimitiveShortName,
      MCDRequest pRequest,
      MCDRequestParameters pRequestParameters,
      byte[] pRequestPdu,
      MCDResult pResult) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;

    boolean isPositiveResponseSuppressed = false;
    boolean resultHasError = false;
    boolean handleResponses = true;

    MCDError error = null;
    int resultType = -1;
    MCDResponses responses = null;


    logger.trace("Entering handleResult(...).");

    try {
      resultHasError = pResult.hasError();
    } catch (MCDException mcde) {
      logger.debug("Error determining if result has an error.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }


    // Suppression is determined only for types 1198 and 1190; for other types it stays false.
    if (    (pDiagComPrimitiveType == 1198)
         || (pDiagComPrimitiveType == 1190)) {
      isPositiveResponseSuppressed = isPositiveResponseSuppressed(pDiagComPrimitiveType, pRequestParameters);
    }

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

      // All four pairs require type 1198 without the MCD 3.00 interface and a suppressed positive
      // response. Three of them also require the PDU-API, and the fourth requires its absence.
      // They leave the status at NO_ERROR and evaluate no responses.
      if (    (    ( pDiagComPrimitiveType == 1198)
                && ( isPduApiUsed)
                && (!isMcd300Interface)
                && ( isPositiveResponseSuppressed)
                && ( error.getCode() == 0xD090)
                && ( error.getVendorCode() == 0x103))
           || (    ( pDiagComPrimitiveType == 1198)
                && ( isPduApiUsed)
                && (!isMcd300Interface)
                && ( isPositiveResponseSuppressed)
                && ( error.getCode() == 0xD04F)
                && ( error.getVendorCode() == 0x13D2))
           || (    ( pDiagComPrimitiveType == 1198)
                && ( isPduApiUsed)
                && (!isMcd300Interface)
                && ( isPositiveResponseSuppressed)
                && ( error.getCode() == 0xD043)
                && ( error.getVendorCode() == 0x5000))
           || (    ( pDiagComPrimitiveType == 1198)
                && (!isPduApiUsed)
                && (!isMcd300Interface)
                && ( isPositiveResponseSuppressed)
                && ( error.getCode() == 0xD04F)
                && ( error.getVendorCode() == 0x13))) {

        logger.debug("Ignoring P2 timeout since positive response has been suppressed.");

      } else if (    (    (pDiagComPrimitiveType == 1198)
                       && (isPduApiUsed)
                       && (isMcd300Interface)
                       && (isPositiveResponseSuppressed)
                       && (error.getCode() == 0xD04F)
                       && (error.getVendorCode() == 0x13D2))
                  || (    (pDiagComPrimitiveType == 1198)
                       && (isPduApiUsed)
                       && (isMcd300Interface)
                       && (isPositiveResponseSuppressed)
                       && (error.getCode() == 0xD043)
                       && (error.getVendorCode() == 0x521))) {

        // The same tolerance applies with the MCD 3.00 interface for two other code pairs: the
        // status stays NO_ERROR and no responses are evaluated.
        logger.debug("Ignoring error (probably caused by unexpected positive response) since positive response has been suppressed.");

      } else if (error.getCode() == 0xD04F
              && (error.getVendorCode() == 0x101)) {
        // From here on, specific pairs of code and vendor code set the status directly; none of
        // these branches evaluates the responses.
        logger.warn("CAN communication disturbed - probably error frames on bus!");
        logger.logMcdError(error);
        currentJobStatus = JobStatus.COMMUNICATION_DISTURBED;
      } else if (error.getCode() == 0xD04F
              && error.getVendorCode() == 0x14) {
        logger.warn("CAN communication disturbed - probably error frames on bus!");
        logger.logMcdError(error);
        currentJobStatus = JobStatus.COMMUNICATION_DISTURBED;
      } else if (error.getCode() == 0xD04F
              && (error.getVendorCode() == 0x11
                  || error.getVendorCode() == 0x19
                  || error.getVendorCode() == 0x1A
                  || error.getVendorCode() == 0x2A
                  || error.getVendorCode() == 0x2F)) {
        logger.warn("Wrong battery voltage detected - probably due to an interruption of clamp 30 or 15!");
        logger.logMcdError(error);
        currentJobStatus = JobStatus.WRONG_UBATT_DETECTED;
      } else if (error.getCode() == 0xD04F
              && (error.getVendorCode() == 0x1B)) {
        logger.warn("EDIC interface deadlock error detected - aborting execution!");
        logger.logMcdError(error);
        currentJobStatus = JobStatus.ERROR;
      } else if ((error.getCode() == 0xD04F
                  && error.getVendorCode() == 0x10)
              || (error.getCode() == 0xD043
                  && error.getVendorCode() == 0x10)) {
        logger.warn("Command refused by EDIC interface - aborting execution!");
        logger.logMcdError(error);
        currentJobStatus = JobStatus.ERROR;
      } else if (    ( error.getCode() != 0xEA11)
                  && ( error.getCode() != 0xEA15)
                  && ( error.getCode() != 0xEA10)
                  && ( error.getCode() != 0xD089)
                  && ( error.getCode() != 0xD018)
                  && ( error.getCode() != 0xD019)
                  && ( error.getCode() != 0xD01A)
                  && ( error.getCode() != 0xD0B2)
                  && ( error.getCode() != 0xE514)
                  && (    ( error.getCode() != 0xD04F)
                       || (    (   !isPduApiUsed
                                || (    ( error.getVendorCode() != 0x106)
                                     && (   !isMcd300Interface
                                         || !VendorSpecific.getServerVendor().equals(DServerVendor.DSA)
                                         || ( error.getVendorCode() != 0x13D0))))
                            && (isPduApiUsed || ( error.getVendorCode() != 0xD))))
                  && (    ( error.getCode() != 0xD043)
                       || !isMcd300Interface
                       || !VendorSpecific.getServerVendor().equals(DServerVendor.DSA)
                       || ( error.getVendorCode() != 0x1814))) {

        // all errors except those indicating a lost VCI connection
        if (    (VendorSpecific.getServerVendor().equals(DServerVendor.SOFTING) && error.getCode() == 0xC028)
             || (VendorSpecific.getServerVendor().equals(DServerVendor.DSA) && error.getCode() == 0xE519)
             || (VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS) && error.getCode() == 0xD043
                 && error.getVendorCode() == 0x305A)) {
          // For these vendor-specific codes the error is only logged, and the responses are still
          // evaluated by the handleResponses block at the end of this method.
          logger.warn("Interpretation errors occurred anywhere in the result... "
              + "continuing result evaluation anyway.");
          logger.logMcdError(error);
          handleResponses = true;
        } else {
          logger.logMcdError(error);

          // Code 0xC000 is only logged. It leaves the status untouched, and it also skips the
          // communication restart below.
          if (error.getCode() != 0xC000) {
            // With the PDU-API, this pair of code and vendor code sets ERROR together with a job
            // info text.
            if (isPduApiUsed
                && error.getCode() == 0xD04F
                && error.getVendorCode() == 0x13D4) {
              currentJobStatus = JobStatus.ERROR;
              setJobInfo("ERROR: No result received from called job!");
            } else if (    (VendorSpecific.getServerVendor() == DServerVendor.SOFTING && error.getCode() != 0xC028)
                        || (VendorSpecific.getServerVendor() == DServerVendor.DSA && error.getCode() != 0xD043
                            && error.getVendorCode() != 0x1856)) {
              // With DServerVendor.SOFTING this branch is taken for every code, because 0xC028 was
              // handled above. With DServerVendor.DSA it is taken unless the code is 0xD043 or the
              // vendor code is 0x1856. Other servers fall through to direct response evaluation.
              currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
            } else {
              logger.debug("Result for diagComPrimitive: "
                  + pDiagComPrimitiveShortName);
              try {
                resultType = pResult.getType();
              } catch (MCDException mcde) {
                logger.debug("Error determining type of result.");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
              }
              logger.debug("Result is of type: " + McdEnumDecoder.decodeMcdResultType(resultType));

              // Result type 1793 carries no responses. It counts as a missing response only when
              // the positive response was not suppressed.
              if (resultType == 1793) {
                // not possible to get results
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

                currentJobStatus = handleResponses(
                    pDiagComPrimitive,
                    pDiagComPrimitiveType,
                    pDiagComPrimitiveShortName,
                    pRequest,
                    pRequestParameters,
                    pRequestPdu,
                    responses);
                logger.debug("job status after handleResponses(): " + currentJobStatus);
              }
            }
          }
        }

      } else {
        // Reached for the codes excluded by the long condition above, which are reported as a lost
        // VCI connection.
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
      }

      if (!isPduApiUsed) {
        logger.debug("Restarting communication after timeout.");
        // Each restart primitive is executed once and not removed. Their statuses are discarded,
        // so the status chosen above is returned.
        if (error.getCode() != 0xC000) {
          executeDiagComPrimitiveSync(logicalLink, stopCommunication, 1, false);
          executeDiagComPrimitiveSync(logicalLink, startCommunication, 1, false);
        }
      }
    }

    // handleResponses is still true when the result had no error, or when one of the
    // vendor-specific interpretation errors was found.
    if (handleResponses) {
      logger.debug("Result for diagComPrimitive: " + pDiagComPrimitiveShortName);
      try {
        resultType = pResult.getType();
      } catch (MCDException mcde) {
        logger.debug("Error determining type of result.");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }
      logger.debug("Result is of type: " + McdEnumDecoder.decodeMcdResultType(resultType));

      if (resultType == 1793) {
        // not possible to get results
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

        currentJobStatus = handleResponses(
            pDiagComPrimitive,
            pDiagComPrimitiveType,
            pDiagComPrimitiveShortName,
            pRequest,
            pRequestParameters,
            pRequestPdu,
            responses);
        logger.debug("job status after handleResponses(): " + currentJobStatus);
      }
    }

    logger.trace("Leaving handleResult(...).");

    return currentJobStatus;
  }


  /**
   * Handles every response, but keeps the status only of responses whose location is unknown or
   * matches the logical link's location or its base variant; the last such response decides. For
   * example, with two responses where the second comes from another location, the first one's
   * status is returned. With no responses the result is NO_ERROR.
   */
  @Override
  protected JobStatus handleResponses(
      MCDDiagComPrimitive pDiagComPrimitive,
      int pDiagComPrimitiveType,
      String pDiagComPrimitiveShortName,
      MCDRequest pRequest,
      MCDRequestParameters pRequestParameters,
      byte[] pRequestPdu,
      MCDResponses pResponses) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    long numberOfResponses = 0;

    MCDResponse response = null;

    JobStatus currentStatus = JobStatus.NO_ERROR;

    logger.trace("Entering handleResponses(...).");

    try {
      numberOfResponses = pResponses.getCount();
    } catch (MCDException mcde) {
      logger.debug("Error determining number of responses.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }
    logger.debug("Number of responses: " + numberOfResponses);

    if (numberOfResponses > 1
        && dbLocationTypeOfLogicalLink != 258
        && dbLocationTypeOfLogicalLink == 257) {
      // multiple responses are evaluated one by one below
    }

    for (long i = 0; i < numberOfResponses; i++) {
      try {
        response = pResponses.getItemByIndex(i);
      } catch (MCDException mcde) {
        logger.debug("Error getting response with index " + i + ".");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }

      // Cleared before each call so a key from the previous response cannot be taken for this
      // one's; handleResponse sets it as a side effect.
      responseLocationAccessKey = null;
      currentStatus = handleResponse(
          pDiagComPrimitive,
          pDiagComPrimitiveType,
          pDiagComPrimitiveShortName,
          pRequest,
          pRequestParameters,
          pRequestPdu,
          response);

      // only the last response from the expected location is considered
      if (    ( responseLocationAccessKey == null)
           || ( responseLocationAccessKey.equals(dbLocationAccessKey))
           || ( responseLocationAccessKey.equals(dbLocationAccessKeyBaseVariant))) {
        currentJobStatus = currentStatus;

      } else {
        logger.debug("dbLocation of response    : "
            + responseLocationAccessKey);
        logger.debug("dbLocation of BASE-VARIANT: "
            + dbLocationAccessKeyBaseVariant);
        logger.debug("dbLocation of LOGICAL-LINK: "
            + dbLocationAccessKey);
      }
    }

    logger.trace("Leaving handleResponses(...).");

    return currentJobStatus;
  }


  @Override
  protected JobStatus handleResponse(
      MCDDiagComPrimitive pDiagComPrimitive,
      int pDiagComPrimitiveType,
      String pDiagComPrimitiveShortName,
      MCDRequest pRequest,
      MCDRequestParameters pRequestParameters,
      byte[] pRequestPdu,
      MCDResponse pResponse) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;

    MCDAccessKey accessKeyOfResponseLocation = null;

    MCDResponseParameters responseParameters = null;

    logger.trace("Entering handleResponse(...).");

    // For DServerVendor.DSA without the MCD 3.00 interface, job responses of types 1200 and 1197
    // are attributed to the logical link's own location instead of asking the response.
    if (    (VendorSpecific.getServerVendor() == DServerVendor.DSA)
         && (!isMcd300Interface)
         && (    (pDiagComPrimitiveType == 1200)
              || (pDiagComPrimitiveType == 1197))) {
      responseLocationAccessKey = dbLocationAccessKey;
    } else {
      try {
        accessKeyOfResponseLocation = pResponse.getAccessKeyOfLocation();
      } catch (MCDException mcde) {
        logger.debug("Error determining access key of response location.");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }

      // A response without a location key fails with ERROR before its parameters are examined.
      if (accessKeyOfResponseLocation == null) {
        logger.debug("MCDResponse.getAccessKeyOfLocation() returned null!");
        return JobStatus.ERROR;
      }
      try {
        responseLocationAccessKey = accessKeyOfResponseLocation.getString();
      } catch (MCDException mcde) {
        logger.debug("Error getting string for access key of response location.");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }
    }

    logger.debug("dbLocation of response: " + responseLocationAccessKey);

    try {
      responseParameters = pResponse.getResponseParameters();
    } catch (MCDException mcde) {
      logger.error("Error getting response parameters.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    // Only service types reach the positive-response storage. Job types go to handleJobResponse,
    // and any type not listed ends with ERROR.
    switch (pDiagComPrimitiveType) {
    case 1190:
    case 1198:
      currentJobStatus = handleServiceResponse(
          (MCDDiagService) pDiagComPrimitive,
          pDiagComPrimitiveType,
          pDiagComPrimitiveShortName,
          pRequest,
          pRequestParameters,
          pRequestPdu,
          pResponse,
          responseParameters);
      break;
    case 1193:
    case 1201:
    case 1202:
      // nothing to do for protocol parameter set and start/stop communication
      break;
    case 1197:
    case 1200:
      currentJobStatus = handleJobResponse(
          (MCDJob) pDiagComPrimitive,
          pDiagComPrimitiveType,
          pDiagComPrimitiveShortName,
          pResponse,
          responseParameters);
      break;
    default:
      logger.error("Unexpected/unsupported type of diagComPrimitive: "
          + McdEnumDecoder.decodeMcdObjectType(pDiagComPrimitiveType));
      return JobStatus.ERROR;
    }

    logger.trace("Leaving handleResponse(...).");

    return currentJobStatus;
  }


  /**
   * Reads the response PDU, decides whether the response is positive or negative, and passes it
   * on. Positive responses of type 1198 are stored through handlePositiveServiceResponse, those of
   * type 1190 go to handlePositiveHexServiceResponse, and negative ones go to
   * handleNegativeServiceResponse.
   */
  @Override
  protected JobStatus handleServiceResponse(
      MCDDiagService pDiagService,
      int pDiagComPrimitiveType,
      String pServiceShortName,
      MCDRequest pRequest,
      MCDRequestParameters pRequestParameters,
      byte[] pRequestPdu,
      MCDResponse pResponse,
      MCDResponseParameters pResponseParameters) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;

    MCDValue responseMessage = null;
    byte[] responsePdu = null;
    String responsePduAsString = null;

    int responseState = -1;


    logger.trace("Entering handleServiceResponse(...).");

    // get all relevant request and response data for evaluation
    try {
      responseMessage = pResponse.getResponseMessage();

      responsePdu = responseMessage.getBytefield();

      // Type 1190 responses pass through vendorSpecific.extractHexResponsePdu, just as their
      // request PDU did in executeDiagComPrimitiveSync.
      if (pDiagComPrimitiveType == 1190) {
        responsePdu = vendorSpecific.extractHexResponsePdu(responsePdu);
      }

      responsePduAsString = Conversions.byteArray2String(responsePdu);
      // ...truncate very long positive response PDUs before converting them to string
      if ((responsePduAsString.length() > 59) && (responsePdu[0] == 0x76)) {
        // The first byte is indexed only after the length test succeeded, so an empty PDU is not
        // indexed here. The log text is truncated only when that byte equals 0x76.
        responsePduAsString = responsePduAsString.substring(0, 59)
            + " ... (truncated for logging)";
      }
      logger.debug("Response PDU: " + responsePduAsString);

      // bus trace only with log level TRACE
      if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
        logger.busTrace(getCurrentJobRuntimeAsString()
            + " <- [   ".substring(0, 8 - Integer.toHexString(responsePdu.length).length())
            + Integer.toHexString(responsePdu.length).toUpperCase() + "] "
            + Conversions.byteArray2String(responsePdu));
      }
    } catch (MCDException mcde) {
      logger.debug("Error getting response message.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    if (pDiagComPrimitiveType != 1190) {
      try {
        responseState = pResponse.getState();
      } catch (MCDException mcde) {
        logger.debug("Error determining response state.");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }
    } else {
      // For type 1190 no state is read from the response; the vendor helper derives it by
      // comparing the request and response PDUs.
      responseState = vendorSpecific.determineResponseStateFromPdus(pRequestPdu, responsePdu);
    }

    switch (responseState) {
    case 26625:
      logger.debug("Response is positive.");
      if (pDiagComPrimitiveType == 1198) {
        currentJobStatus = handlePositiveServiceResponse(
            (MCDService) pDiagService,
            pServiceShortName,
            pRequestParameters,
            pRequestPdu,
            pResponse,
            pResponseParameters,
            responsePdu);
      } else {
        currentJobStatus = handlePositiveHexServiceResponse(
            pRequestPdu,
            responsePdu);
      }

      break;
    case 26626:
      logger.debug("Response is negative.");
      currentJobStatus = handleNegativeServiceResponse(
          pDiagComPrimitiveType,
          pResponse,
          pResponseParameters,
          responsePdu);
      break;
    default:
      logger.error("Invalid MCDResponseState: "
          + McdEnumDecoder.decodeMcdResponseState(responseState));
      currentJobStatus = JobStatus.ERROR;
      break;
    }

    logger.trace("Leaving handleServiceResponse(...).");

    return currentJobStatus;
  }


  /**
   * Stores the response parameters of a positive service response under the service's SHORT-NAME
   * in readResponseParameters, where the programming-state evaluation and
   * EVALUATE_RESPONSE_PARAMETERS read them. The database object is fetched only to confirm that it
   * is not null.
   */
  @Override
  protected JobStatus handlePositiveServiceResponse(
      MCDService pService,
      String pServiceShortName,
      MCDRequestParameters pRequestParameters,
      byte[] pRequestPdu,
      MCDResponse pResponse,
      MCDResponseParameters pResponseParameters,
      byte[] pResponsePdu) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;

    MCDDbDataPrimitive dbDataPrimitive = null;

    byte responseServiceIdentifier = 0x00;

    logger.trace("Entering handlePositiveServiceResponse(...).");

    // get database object
    try {
      dbDataPrimitive = (MCDDbDataPrimitive) pService.getDbObject();
    } catch (MCDException mcde) {
      logger.error("Error getting database object of the service with the SHORT-NAME "
          + pServiceShortName + ".");
      logger.logThrowable(mcde);
      return JobStatus.ERROR;
    }

    if (dbDataPrimitive == null) {
      logger.error("MCDService.getDbObject() returned null!");
      return JobStatus.ERROR;
    }

    // An empty PDU has no service identifier and is rejected with ERROR.
    if (pResponsePdu.length < 1) {
      logger.error("Error getting response service id from"
          + " response with length of " + pResponsePdu.length + " bytes.");
      return JobStatus.ERROR;
    }
    // Worked example of the test below: 0x62 has bit 0x40 set and is accepted, while 0x22 lacks it
    // and returns EXCEPTION_CAUGHT.
    responseServiceIdentifier = pResponsePdu[0];

    // check service id (positive responses have bit 0x40 set)
    if (((responseServiceIdentifier & 0x40) & 0xFF) == 0) {
      logger.error("The extracted response service id (0x"
          + Conversions.byteArray2String(new byte[] { responseServiceIdentifier })
          + ") is not a positive response service identifier!");
      return JobStatus.EXCEPTION_CAUGHT;
    }

    logger.debug("Storing response parameters for data primitive: " + pServiceShortName);
    // A later positive response under the same SHORT-NAME replaces the earlier one.
    readResponseParameters.put(pServiceShortName, pResponseParameters);


    logger.trace("Leaving handlePositiveServiceResponse(...).");

    return currentJobStatus;
  }


  /**
   * Evaluates each response parameter in turn and stops at the first status other than NO_ERROR.
   * Values stored before that point remain in readValues.
   */
  private JobStatus evaluateResponseParameters(
      String pDbDataPrimitiveShortName,
      MCDResponseParameters pResponseParameters) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;

    long numberOfResponseParameters = 0;


    logger.trace("Entering evaluateResponseParameters(...).");

    try {
      // number of returned parameters
      numberOfResponseParameters = pResponseParameters.getCount();
      logger.debug("Found " + numberOfResponseParameters
          + " response parameters.");
    } catch (MCDException mcde) {
      logger.error("Error determining number of response parameters.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    if (numberOfResponseParameters == 0) {
      logger.error("Ignoring response since it is not covered by"
          + " a database response.");
    }

    // A response without parameters is treated as ERROR; EVALUATE_RESPONSE_PARAMETERS resets that
    // status and moves on.
    if (numberOfResponseParameters == 0) {
      logger.error("Ignoring response since it is not covered by"
          + " a database response.");
      return JobStatus.ERROR;

    } else if (numberOfResponseParameters > Integer.MAX_VALUE) {
      logger.fatal("Found " + numberOfResponseParameters
          + " response parameters. Only " + Integer.MAX_VALUE + " are supported.");
      return JobStatus.ERROR;
    }

    // The int index suffices because counts above Integer.MAX_VALUE were rejected above.
    for (int i = 0; (i < numberOfResponseParameters) && (currentJobStatus == JobStatus.NO_ERROR); i++) {

      currentJobStatus = this.evaluateResponseParameterByIndex(pDbDataPrimitiveShortName, pResponseParameters, i);
    }

    logger.trace("Leaving evaluateResponseParameters(...).");

    return currentJobStatus;
  }


  /**
   * Stores one response parameter's string value in readValues when its SHORT-NAME is among those
   * that some OWN-IDENT expects from this primitive. Only top-level parameters of the response are
   * passed in, so a parameter nested inside a structure is not matched. A parameter that is not
   * expected is skipped with NO_ERROR.
   */
  private JobStatus evaluateResponseParameterByIndex(
      String pDbDataPrimitiveShortName,
      MCDResponseParameters pResponseParameters,
      long pIndex) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;

    MCDResponseParameter responseParameter = null;
    String responseParameterShortName = null;
    String value = null;

    Map<String, String> readValuesOfCurrentDataPrimitive = null;

    logger.trace("Entering evaluateResponseParameterByIndex(...).");

    // get all parameters using the collection and the index
    try {
      responseParameter = pResponseParameters.getItemByIndex(pIndex);
    } catch (MCDException mcde) {
      logger.debug("Error getting response parameter with index "
          + pIndex + ".");
      logger.logThrowable(mcde);
      return JobStatus.ERROR;
    }

    if (responseParameter == null) {
      logger.error("MCDResponseParameters.getItemByIndex() returned null!");
      return JobStatus.ERROR;
    }

    // get SHORT-NAME of parameter
    try {
      // Returns null for parameters no OWN-IDENT needs, and throws when the name lookup fails.
      responseParameterShortName = this.getExpectedDbResponseParameterShortNameByResponseParameter(
          pDbDataPrimitiveShortName, responseParameter);
      logger.debug("SHORT-NAME of response parameter: " + responseParameterShortName);
    } catch (MCDException mcde) {
      logger.error("Error determining SHORT-NAME of response parameter"
          + " with index " + pIndex + ".");
      return JobStatus.ERROR;
    }

    if (responseParameterShortName != null) {

      value = getResponseParameterValue(responseParameter);
      if (value == null) {
        logger.error("Error getting value of response parameter"
            + " with index " + pIndex + ".");
        return JobStatus.ERROR;
      }

      logger.debug("The response parameter with the SHORT-NAME \""
          + responseParameterShortName + "\" has the value: \""
          + value + "\"");


      // store read response parameter value
      readValuesOfCurrentDataPrimitive = (Map<String, String>) readValues.get(pDbDataPrimitiveShortName);
      logger.debug("Storing value " + value + " for response parameter "
          + responseParameterShortName);
      // The inner map was created in EXECUTE_DATA_PRIMITIVES; a second value under the same name
      // replaces the first.
      readValuesOfCurrentDataPrimitive.put(responseParameterShortName, value);

      logger.debug("Map contains " + readValuesOfCurrentDataPrimitive.size()
          + " values.");
      logger.debug("Map of read values contains " + readValues.size()
          + " maps.");
    }

    logger.trace("Leaving evaluateResponseParameterByIndex(...).");

    return currentJobStatus;
  }


  /**
   * Fills validLogicalSoftwareBlockNumbers from the stored response of the given service. It
   * descends from Param_DataRecor into a single wrapped structure when there is one, then reads
   * Param_ProgrState of each entry. An entry counts as valid only when its state has no error, its
   * value is exactly "Correct Result", and a block number can be derived from its SHORT-NAME. Any
   * exception ends the method, keeping the numbers added so far.
   */
  private JobStatus evaluateProgrammingStateOfLogicalSoftwareBlocks(String pDataPrimitiveShortName) {
    logger.trace("Entering evaluateProgrammingStateOfLogicalSoftwareBlocks(...).");
    JobStatus currentJobStatus = JobStatus.NO_ERROR;

    MCDResponseParameters responseParameters = null;
    MCDResponseParameter dataRecord = null;
    MCDResponseParameters wrapperStructure = null;
    long numberOfWrappedParameters = 0;
    MCDResponseParameters wrappedStructure = null;

    long numberOfFingerPrints = 0;

    boolean programmingStateHasError = false;
    MCDError error = null;

    // No stored response means the service returned no positive response, and the set stays empty.
    if (!readResponseParameters.containsKey(pDataPrimitiveShortName)) {
      logger.debug("Error determining database object of data primitive.");
      return JobStatus.ERROR;
    }

    responseParameters = (MCDResponseParameters) readResponseParameters.get(pDataPrimitiveShortName);


    try {
      dataRecord = responseParameters.getItemByName("Param_DataRecor");
    } catch (MCDException mcde) {
      logger.debug("TODO.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    try {
      wrapperStructure = dataRecord.getParameters();
    } catch (MCDException mcde) {
      logger.debug("TODO.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    try {
      numberOfWrappedParameters = wrapperStructure.getCount();
    } catch (MCDException mcde) {
      logger.debug("TODO.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    logger.debug("Number of wrapped parameters: " + numberOfWrappedParameters);
    // With exactly one child of type 17, the entries are that structure's children; with any other
    // count, the wrapper's own children are the entries. For example, three children are used
    // directly, while a single structure child is unwrapped.
    if (numberOfWrappedParameters != 1) {
      wrappedStructure = wrapperStructure;
    } else {
      try {
        if (wrapperStructure.getItemByIndex(0L).getType() == 17) {
          wrappedStructure = wrapperStructure.getItemByIndex(0).getParameters();
        } else {
          wrappedStructure = wrapperStructure;
        }
      } catch (MCDException mcde) {
        logger.debug("TODO.");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }
    }

    try {
      numberOfFingerPrints = wrappedStructure.getCount();
    } catch (MCDException mcde) {
      logger.debug("TODO.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    logger.debug("Got " + numberOfFingerPrints + " fingerprints and programming states.");

    MCDResponseParameter fingerprintAndProgrammingState = null;
    MCDResponseParameters fingerprintAndProgrammingStateParameters = null;
    MCDResponseParameter respParam_programmingState = null;
    String paramShortName = null;
    int dataBlockNumber = -1;
    String programmingState = null;

    for (int i = 0; i < numberOfFingerPrints; i++) {

      try {
        fingerprintAndProgrammingState = wrappedStructure.getItemByIndex(i);
      } catch (MCDException mcde) {
        logger.debug("Error getting fingerprint and programming state for index: " + i);
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }

      try {
        paramShortName = fingerprintAndProgrammingState.getShortName();
      } catch (MCDException mcde) {
        logger.debug("Error getting parameter name of fingerprint and programming state for index: " + i);
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }

      try {
        fingerprintAndProgrammingStateParameters = fingerprintAndProgrammingState.getParameters();
      } catch (MCDException mcde) {
        logger.debug("Error getting fingerprint and programming state parameters for: " + paramShortName);
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }

      try {
        respParam_programmingState = fingerprintAndProgrammingStateParameters.getItemByName("Param_ProgrState");
      } catch (MCDException mcde) {
        logger.debug("Error getting programming state for: " + paramShortName);
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }

      try {
        programmingStateHasError = respParam_programmingState.hasError();
      } catch (MCDException mcde) {
        logger.error("Error determining if " + paramShortName + "has errors!");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }

      // Example: Param_DataBlock1A loses the Param_, Data and Block prefixes, and hexadecimal 1A
      // gives 26.
      dataBlockNumber = getDataBlockNumberFromParamShortName(paramShortName);

      // An errored state does not add the block, so for specifications below 2.0.0 the block is
      // skipped in OWN-IDENT reading and stays outdated.
      if (programmingStateHasError) {
        logger.error("Programming state of " + paramShortName + " has error!");
        error = respParam_programmingState.getError();
        logger.logMcdError(error);
        // the data block is not added to the set of valid logical software blocks
        logger.warn("Assuming programming state of DATABLOCK " + dataBlockNumber + " to be invalid!");
      } else {

        programmingState = null;
        programmingState = getResponseParameterValue(respParam_programmingState);
        if (programmingState != null) {
          logger.debug("Programming state of " + paramShortName + ": " + programmingState);
          // check if programming state indicates a valid data block
          if (programmingState.equals("Correct Result")) {
            // don't add an invalid data block number to the set of known valid data blocks!
            if (dataBlockNumber != -1) {
              logger.debug("Adding DATABLOCK " + dataBlockNumber + " to the set of valid logical software blocks.");
              // Stored boxed so that the later contains(new Integer(n)) lookups match by equals.
              validLogicalSoftwareBlockNumbers.add(new Integer(dataBlockNumber));
            }
          }
        }
      }
    }

    logger.trace("Leaving evaluateProgrammingStateOfLogicalSoftwareBlocks(...).");
    return currentJobStatus;
  }


  /**
   * Returns the parameter's SHORT-NAME when some OWN-IDENT expects it from this primitive, and
   * null when either the primitive or the parameter is not expected. A failing or null name lookup
   * throws.
   */
  private String getExpectedDbResponseParameterShortNameByResponseParameter(
      String pDbDataPrimitiveShortName, MCDResponseParameter pResponseParameter)
      throws MCDException, NullPointerException {
    Set<String> expectedDbParameters = null;

    String responseParameterShortName = null;

    logger.trace("Entering getExpectedDbResponseParameterShortNameByResponseParameter(...).");

    if (!dbOwnIdentResponseParametersOfDiagComms.containsKey(pDbDataPrimitiveShortName)) {
      logger.debug("No response parameters of the data primitive " +
          pDbDataPrimitiveShortName + " are expected.");
      return null;
    }
    expectedDbParameters =
        (Set<String>) dbOwnIdentResponseParametersOfDiagComms.get(pDbDataPrimitiveShortName);

    try {
      responseParameterShortName = pResponseParameter.getShortName();
    } catch (MCDException mcde) {
      logger.debug("Error determining SHORT-NAME of response parameter.");
      logger.logThrowable(mcde);
      throw mcde;
    }
    if (responseParameterShortName == null) {
      logger.error("MCDResponseParameter.getShortName() returned null!");
      throw new NullPointerException("MCDResponseParameter.getShortName()"
              + " returned null!");
    }

    if (expectedDbParameters.contains(responseParameterShortName)) {
      logger.debug("The response parameter " + responseParameterShortName
          + " of the data primitive " + pDbDataPrimitiveShortName + " is expected.");
      return responseParameterShortName;
    }

    logger.debug("The response parameter " + responseParameterShortName
        + " of the data primitive " + pDbDataPrimitiveShortName + " is not expected.");

    logger.trace("Leaving getExpectedDbResponseParameterShortNameByResponseParameter(...).");

    return null;
  }


  /**
   * Converts the parameter value to text. Every failure, including a null value or null text,
   * yields null, which callers treat as no value.
   */
  private String getResponseParameterValue(MCDResponseParameter pResponseParameter) {
    MCDValue mcdValue = null;
    String value = null;

    logger.trace("Entering getResponseParameterValue(...).");

    try {
      mcdValue = pResponseParameter.getValue();
    } catch (MCDException mcde) {
      logger.debug("Error getting MCD value of response parameter.");
      logger.logThrowable(mcde);
      return null;
    }
    if (mcdValue == null) {
      logger.error("MCDResponseParameter.getValue() returned null!");
      return null;
    }

    // just use the string-value here
    try {
      value = mcdValue.getValueAsString();
    } catch (MCDException mcde) {
      logger.debug("Error getting value of response parameter.");
      logger.logThrowable(mcde);
      return null;
    }
    if (value == null) {
      logger.error("MCDValue.getValueAsString() returned null!");
      return null;
    }

    logger.trace("Leaving getResponseParameterValue(...).");

    return value;
  }


  /**
   * A block counts as fulfilled only when it has at least one recorded OWN-IDENT and every one of
   * them passes checkOwnIdent; the first failing ident ends the check. The set's iteration order
   * does not affect the result.
   */
  private boolean checkOwnIdents(MCDDbFlashDataBlock pDbFlashDataBlock) {
    Set<MCDDbFlashIdent> ownIdentsOfCurrentDataBlock = null;
    Iterator<MCDDbFlashIdent> ownIdentIterator = null;
    MCDDbFlashIdent dbOwnIdent = null;

    logger.trace("Entering checkOwnIdents(...).");

    if (!dbOwnIdents.containsKey(pDbFlashDataBlock)) {
      return false;
    }
    ownIdentsOfCurrentDataBlock = dbOwnIdents.get(pDbFlashDataBlock);
    if (ownIdentsOfCurrentDataBlock == null || ownIdentsOfCurrentDataBlock.isEmpty()) {
      // it's possible to have a data block without any OWN-IDENTS
      return false;
    }

    ownIdentIterator = ownIdentsOfCurrentDataBlock.iterator();
    while (ownIdentIterator.hasNext()) {
      dbOwnIdent = (MCDDbFlashIdent) ownIdentIterator.next();

      if (!checkOwnIdent(dbOwnIdent)) {

        return false;
      }
    }

    logger.trace("Leaving checkOwnIdents(...).");

    return true;
  }


  /**
   * Compares one OWN-IDENT's expected IDENT-VALUE with the value read from the ECU. A missing link
   * anywhere in the chain yields false: the ident's data primitive, its response parameter, its
   * expected value, the primitive's read values, or the parameter's read value. An unread ident
   * therefore keeps its block outdated.
   */
  private boolean checkOwnIdent(MCDDbFlashIdent pDbOwnIdent) {
    String dbDataPrimitiveShortName = null;
    String dbResponseParameterShortName = null;

    Map<String, String> readValuesOfDataPrimitive = null;
    String readValue = null;
    String expectedValue = null;

    logger.trace("Entering checkOwnIdent(...).");

    logger.debug("Checking OWN-IDENT: " +
        (String) dbOwnIdentShortNames.get(pDbOwnIdent));

    // check if an ident was read
    if (!dbOwnIdentDiagComms.containsKey(pDbOwnIdent)) {
      logger.debug("No data primitives were found for OWN-IDENT: "
          + (String) dbOwnIdentShortNames.get(pDbOwnIdent));
      return false;
    }
    // check if an ident value was read
    if (!dbOwnIdentResponseParameters.containsKey(pDbOwnIdent)) {
      logger.debug("No response parameters were found for OWN-IDENT: "
          + (String) dbOwnIdentShortNames.get(pDbOwnIdent));
      return false;
    }

    dbDataPrimitiveShortName = dbOwnIdentDiagComms.get(pDbOwnIdent);
    dbResponseParameterShortName = (String) dbOwnIdentResponseParameters.get(pDbOwnIdent);

    logger.debug("dbResponseParameterShortName: " + dbResponseParameterShortName);

    if (!identValues.containsKey(pDbOwnIdent)) {
      logger.debug("No expected value was found for OWN-IDENT: "
          + (String) dbOwnIdentShortNames.get(pDbOwnIdent));
      return false;
    }
    expectedValue = (String) identValues.get(pDbOwnIdent);

    // check if ident value was read
    if (!readValues.containsKey(dbDataPrimitiveShortName)) {
      logger.debug("No read values were found for the data primitive of"
          + " the OWN-IDENT: "
          + (String) dbOwnIdentShortNames.get(pDbOwnIdent));
      return false;
    }
    readValuesOfDataPrimitive =
        (Map<String, String>) readValues.get(dbDataPrimitiveShortName);
    // check if ident value was read
    if (!readValuesOfDataPrimitive.containsKey(dbResponseParameterShortName)) {
      logger.debug("No read values were found for the response parameter "
          + dbResponseParameterShortName + " of the OWN-IDENT: "
          + (String) dbOwnIdentShortNames.get(pDbOwnIdent));
      return false;
    }
    // Stored values come from getResponseParameterValue, which never stores null, so readValue is
    // non-null here.
    readValue = (String) readValuesOfDataPrimitive.get(dbResponseParameterShortName);

    logger.debug("Comparing read value with expected value.");
    logger.debug("read     value: \"" + readValue + "\"");
    logger.debug("expected value: \"" + expectedValue + "\"");
    // Special VW Logical Software Block Version of non-updateable data blocks
    if (    dbDataPrimitiveShortName.equals("DiagnServi_ReadDataByIdentVWLogicSoftwBlockVersi")
         && readValue.equals(VW_LOGICAL_SOFTWARE_VERSION_OF_NON_UPDATEABLE_DATA_BLOCKS)) {
      logger.debug("Read value '" + readValue + "' matches special VW Logical Software Block Version for non-updateable data blocks.");
      return true;
    // normal compare
    } else if (readValue.equals(expectedValue)) {
      // The normal comparison is exact and case-sensitive; for example, a read "0001" does not
      // match an expected "1".
      logger.debug("\"" + readValue + "\" matches \"" + expectedValue
          + "\".");
      return true;
    } else {
      logger.debug("\"" + readValue + "\" does NOT match \"" + expectedValue
          + "\".");

      logger.trace("Leaving checkOwnIdent(...).");
      return false;
    }
  }


  /**
   * Derives a block number from a DATA-BLOCK SHORT-NAME. It strips an optional DB_ prefix, then
   * the known type suffixes, and parses the rest as hexadecimal. It returns -1 when the rest does
   * not parse, which makes callers skip the block.
   */
  private static final int getDataBlockNumberFromDataBlockShortName(String pDataBlockShortName) {
    int dataBlockNumberAsInt = -1;
    String dataBlockNumber;

    dataBlockNumber = pDataBlockShortName.toString();

    if (dataBlockNumber.startsWith("DB_")) {
      dataBlockNumber = dataBlockNumber.substring(3);
    }
    if (dataBlockNumber.endsWith("ERASEPROGRROUTI")) {
      dataBlockNumber = dataBlockNumber.substring(0, dataBlockNumber.indexOf("ERASEPROGRROUTI"));
    }
    if (dataBlockNumber.endsWith("ERASEROUTI")) {
      dataBlockNumber = dataBlockNumber.substring(0, dataBlockNumber.indexOf("ERASEROUTI"));
    }
    if (dataBlockNumber.endsWith("PROGRROUTI")) {
      dataBlockNumber = dataBlockNumber.substring(0, dataBlockNumber.indexOf("PROGRROUTI"));
    }
    // FLASHDATA must be removed before DATA. For DB_05FLASHDATA this leaves 05, which gives 5,
    // whereas stripping DATA first would leave 05FLASH, which does not parse.
    if (dataBlockNumber.endsWith("FLASHDATA")) {
      dataBlockNumber = dataBlockNumber.substring(0, dataBlockNumber.indexOf("FLASHDATA"));
    }
    // indexOf cuts at the first occurrence; for example, DB_0ADATA leaves 0A, which gives 10.
    if (dataBlockNumber.endsWith("DATA")) {
      dataBlockNumber = dataBlockNumber.substring(0, dataBlockNumber.indexOf("DATA"));
    }
    if (dataBlockNumber.endsWith("DRIVER")) {
      dataBlockNumber = dataBlockNumber.substring(0, dataBlockNumber.indexOf("DRIVER"));
    }
    if (dataBlockNumber.endsWith("ERASE")) {
      dataBlockNumber = dataBlockNumber.substring(0, dataBlockNumber.indexOf("ERASE"));
    }

    try {
      // A name reduced to nothing, such as DB_DATA, fails to parse and yields -1.
      dataBlockNumberAsInt = Integer.parseInt(dataBlockNumber, 16);
    } catch (NumberFormatException nfe) {
      dataBlockNumberAsInt = -1;
    }

    return dataBlockNumberAsInt;
  }

  /**
   * Same approach for response parameter names: the optional Param_, Data and Block prefixes are
   * removed in that order, then the rest is parsed as hexadecimal, with -1 on failure.
   */
  private static final int getDataBlockNumberFromParamShortName(String pParameterShortName) {
    int dataBlockNumberAsInt = -1;
    String dataBlockNumber;

    dataBlockNumber = pParameterShortName.toString();

    if (dataBlockNumber.startsWith("Param_")) {
      dataBlockNumber = dataBlockNumber.substring("Param_".length());
    }
    if (dataBlockNumber.startsWith("Data")) {
      dataBlockNumber = dataBlockNumber.substring("Data".length());
    }
    if (dataBlockNumber.startsWith("Block")) {
      dataBlockNumber = dataBlockNumber.substring("Block".length());
    }

    try {
      dataBlockNumberAsInt = Integer.parseInt(dataBlockNumber, 16);
    } catch (NumberFormatException nfe) {
      dataBlockNumberAsInt = -1;
    }

    return dataBlockNumberAsInt;
  }


  /**
   * Counts the outdated data blocks per TYPE and decides whether an update is necessary.
   * 
   * Returns false if neither DATA, ERASE nor FLASH_DATA blocks are outdated.
   * If ERASE blocks but no DATA blocks are outdated, all data blocks are marked
   * as outdated and the job status is set to INCONSISTENT_OWN_IDENTS.
   */
  private boolean isUpdateNecessary() {
    String currentDbFlashDataBlockShortName = null;
    MCDDbFlashDataBlock currentDbFlashDataBlock = null;
    String currentDbFlashDataBlockType = null;

    long numberOfDriverBlocks = 0;
    long numberOfEraseBlocks = 0;
    long numberOfDataBlocks = 0;
    long numberOfEraseProgrammingRoutineBlocks = 0;
    long numberOfEraseRoutineBlocks = 0;
    long numberOfProgrammingRoutineBlocks = 0;
    long numberOfFlashDataBlocks = 0;

    logger.debug("The following " + programmableDbFlashDataBlockNames.size()
        + " data blocks are outdated:");
    // Counts the remaining outdated blocks per TYPE; types outside the seven known ones are only
    // logged.
    Iterator<String> programmableFlashDataBlockIterator = programmableDbFlashDataBlockNames.iterator();
    while (programmableFlashDataBlockIterator.hasNext()) {
      currentDbFlashDataBlockShortName = (String) programmableFlashDataBlockIterator.next();

      currentDbFlashDataBlock =
          (MCDDbFlashDataBlock) programmableDbFlashDataBlockShortNames.get(currentDbFlashDataBlockShortName);
      currentDbFlashDataBlockType =
          (String) programmableDbFlashDataBlockTypes.get(currentDbFlashDataBlock);

      // count all relevant block types
      if (currentDbFlashDataBlockType.equals("DRIVER")) {
        numberOfDriverBlocks++;
      } else if (currentDbFlashDataBlockType.equals("ERASE")) {
        numberOfEraseBlocks++;
      } else if (currentDbFlashDataBlockType.equals("DATA")) {
        numberOfDataBlocks++;
      } else if (currentDbFlashDataBlockType.equals("ERASE_PROGRAMMING_ROUTINE")) {
        numberOfEraseProgrammingRoutineBlocks++;
      } else if (currentDbFlashDataBlockType.equals("ERASE_ROUTINE")) {
        numberOfEraseRoutineBlocks++;
      } else if (currentDbFlashDataBlockType.equals("PROGRAMMING_ROUTINE")) {
        numberOfProgrammingRoutineBlocks++;
      } else if (currentDbFlashDataBlockType.equals("FLASH_DATA")) {
        numberOfFlashDataBlocks++;
      }

      logger.debug("- [" + currentDbFlashDataBlockType + "]" + " "
          + currentDbFlashDataBlockShortName);
    }

    // The log line lists the DRIVER, ERASE and DATA counts when any of them is non-zero, and
    // otherwise the routine and FLASH_DATA counts. logMessage is a field not declared in this
    // class.
    if (    ( numberOfDriverBlocks + numberOfEraseBlocks
                                   + numberOfDataBlocks) > 0) {
      logMessage = numberOfDriverBlocks + " " + "DRIVER" + " blocks, ";
      logMessage += numberOfEraseBlocks + " " + "ERASE" + " blocks, and ";
      logMessage += numberOfDataBlocks + " " + "DATA" + " blocks are outdated.";

      logger.debug(logMessage);
    } else if (    (   numberOfEraseProgrammingRoutineBlocks + numberOfEraseRoutineBlocks
                     + numberOfProgrammingRoutineBlocks      + numberOfFlashDataBlocks) > 0) {
      logMessage = numberOfEraseProgrammingRoutineBlocks + " " + "ERASE_PROGRAMMING_ROUTINE" + " blocks, ";
      logMessage += numberOfEraseRoutineBlocks + " " + "ERASE_ROUTINE" + " blocks, ";
      logMessage += numberOfProgrammingRoutineBlocks + " " + "PROGRAMMING_ROUTINE" + " blocks, and ";
      logMessage += numberOfFlashDataBlocks + " " + "FLASH_DATA" + " blocks are outdated.";

      logger.debug(logMessage);
    } else {
      logger.debug("NO data blocks are outdated.");
    }

    // Worked cases: remaining {DRIVER, ERASE} has no DATA block but one ERASE block and triggers
    // the fallback below. Remaining {DRIVER} alone returns false, and the caller clears the list.
    // Remaining {FLASH_DATA}, or any set containing a DATA block, returns true with the list
    // unchanged.
    if (numberOfDataBlocks == 0) {
      if (numberOfEraseBlocks != 0) {
        logger.error("Downloading " + numberOfEraseBlocks + " " + "ERASE"
            + " blocks but 0 " + "DATA" + " blocks would probably render the"
            + " ECU unusable.");
        logger.error("Partial Programming will be disabled for security reasons!");
        programmableDbFlashDataBlockNames.clear();
        // Refills from the SHORT-NAME map's key set, which includes blocks of every type and
        // follows HashMap order rather than database order.
        programmableDbFlashDataBlockNames.addAll(
            programmableDbFlashDataBlockShortNames.keySet());
        jobStatus = JobStatus.INCONSISTENT_OWN_IDENTS;
        jobCompletionStatus = "Job completed with errors";
        return true;
      } else if (numberOfFlashDataBlocks == 0) {
        // no data blocks at all
        return false;
      }
    }

    return true;
  }


  /**
   * Finds a named parameter within a field. When an element has type 17, the name is looked up in
   * the parameters of the field's last element, whichever element triggered the lookup. Otherwise
   * an element matches when its SHORT-NAME, with any #RtGen_ prefix and last underscore suffix
   * removed, equals pShortName. Later matches replace earlier ones, so the last match wins; null
   * means no match.
   */
  private MCDResponseParameter getLastResponseParameterOfFieldByName(MCDResponseParameter pResponseParameter, String pShortName)
      throws MCDException {
    long numberFieldElements = 0;
    MCDResponseParameters fieldElements = null;
    MCDResponseParameter responseParameter = null;
    MCDResponseParameter currentResponseParameter = null;
    String responseParameterName = null;

    logger.trace("Entering getLastResponseParameterOfFieldByName()...");

    try {
      // get the elements of the field
      fieldElements = pResponseParameter.getParameters();
    } catch (MCDException mcde) {
      logger.fatal("Error getting elements of field.");
      throw mcde;
    }

    try {
      // how many elements are in the field
      numberFieldElements = fieldElements.getCount();
    } catch (MCDException mcde) {
      logger.fatal("Error getting number of response parameters in field.");
      throw mcde;
    }

    for (int i = 0; i < numberFieldElements; i++) {
      try {
        currentResponseParameter = fieldElements.getItemByIndex(i);

        if (currentResponseParameter.getType() == 17) {
          // get the last item, and because it is a structure, get the item
          // of the structure by name
          responseParameter =
              fieldElements.getItemByIndex(numberFieldElements - 1).getParameters().getItemByName(pShortName);
        } else {
          // strip runtime generated name parts
          try {
            responseParameterName = currentResponseParameter.getShortName();

            // Example: #RtGen_Param_Messa_3 becomes Param_Messa_3 and then Param_Messa, cut at the
            // last underscore.
            if (responseParameterName.startsWith("#RtGen_")) {
              responseParameterName = responseParameterName.replaceFirst("#RtGen_", "");
              responseParameterName = responseParameterName.substring(0,
                  responseParameterName.lastIndexOf("_"));
            }


          } catch (MCDException mcde) {
            logger.fatal("Error getting SHORT-NAME of response parameter"
                + " with index " + i + ".");
            throw mcde;
          }


          if (responseParameterName != null) {
            if (responseParameterName.equals(pShortName)) {
              // return response parameter with the given name
              responseParameter = currentResponseParameter;
            }
          }
        }
      } catch (MCDException mcde) {
        logger.fatal("Error getting response parameter with index "
            + i + " from field.");
        throw mcde;
      }
    }

    logger.trace("Leaving getLastResponseParameterOfFieldByName()...");

    return responseParameter;
  }
}
