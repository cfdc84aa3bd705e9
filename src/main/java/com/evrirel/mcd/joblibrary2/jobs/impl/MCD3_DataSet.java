package com.evrirel.mcd.joblibrary2.jobs.impl;

import asam.d.MCDAccessKey;
import asam.d.MCDControlPrimitive;
import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbDataPrimitives;
import asam.d.MCDDbDiagComPrimitive;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDDiagService;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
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
import asam.d.MCDValue;

import com.evrirel.mcd.joblibrary2.jobs.JobContext;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * MCD job MCD3_DataSet.
 * <p>
 * Downloads a data set to the ECU (RequestDownload, TransferData, RequestTransferExit) and
 * lets the ECU calculate and check its checksum via RoutineControl.
 */
public class MCD3_DataSet extends AbstractSingleEcuJobImpl {

  /** Revision of this job. */
  private final static String REVISION = "1.0.20220920";

  /** Names of DIAG-COMMS which are required to perform the data set download. */
  protected final static String[] REQUIRED_DIAG_COMMS = {
    "DiagnServi_RequeDownl", "DiagnServi_RequeTransExit",
    "DiagnServi_RoutiContrStartRoutiDataSet", "DiagnServi_RoutiContrRequeRoutiResulDataSet",
    "DiagnServi_TransData"
  };

  /** List of all instances of this job. */
  private static Vector<MCD3_DataSet> instances = null;

  /** Flag: Has the CP_ModifyTiming parameter been set to "Enabled"? */
  protected boolean isModifyTimingEnabled = false;
  /** Flag whether functional addressing has been disabled. */
  protected boolean isFunctionalAddressingDisabled = false;
  /** Is normal communication already re-enabled? */
  protected boolean isNormalCommunicationReEnabled = true;

  /** Byte buffer containing data to be down loaded (copy from INPUT-PARAM "IPA_Data"). */
  protected byte[] data = null;
  /** Length to be down loaded (copy from INPUT-PARAM "IPA_Lengt"). */
  protected long length = 0;
  /** Length format identifier (copy from INPUT-PARAM "IPA_LengtFormaIdent"); defaults to 4 if it cannot be read. */
  protected byte lengthFormatIdentifier = 0;
  /** Address format identifier (copy from INPUT-PARAM "IPA_AddreFormaIdent"); defaults to 4 if it cannot be read. */
  protected byte addressFormatIdentifier = 0;
  /** Start address (copy from INPUT-PARAM "IPA_StartAddre"). */
  protected long startAddress = 0;

  /** Saved initial CP_RepeatReqCountApp / NumberOfErrorRepetitions. */
  protected long savedNumberOfErrorRepetitions = 0;

  /** Saved initial CP_P2Max/CP_P6Max / ResponseTimeout. */
  protected long savedStandTiminP2Serve = 0;

  /** Saved initial CP_P2Star/CP_P6Star / RC78ResponseTimeout. */
  protected long savedExtenTiminP2Serve = 0;

  /** Saved initial CP_P3Phys / ComPar_P3CANClienPhys. */
  protected long savedP3CanClientPhys = 0;

  /** Saved initial CP_P3Func / ComPar_P3CANClienFunc. */
  protected long savedP3CanClientFunc = 0;

  /** Saved initial CAN or network transmission time. */
  protected long savedCanTransmissionTime = 0;

  /** Saved initial CP_StMinOverride, restored at the end of the job; 0xFFFFFFFF for UDS on IP protocol stacks. */
  protected long savedStMinOverride = 0;

  /** Saved initial RequestTime (only for Softing EIDBSS). */
  protected long savedRequestTime = 0;

  /** Currently executed service, needed by some methods in order to evaluate the responses. */
  protected MCDService currentService = null;

  /** Control primitive. */
  protected MCDControlPrimitive controlPrimitive = null;

  /** Total number of bytes to be transferred via TransferData. */
  protected long totalNumberOfBytesToTransfer = 0;
  /** Number of bytes already transferred via TransferData. */
  protected long totalNumberOfBytesTransferred = 0;

  /** Protocol parameter set of the logical link, used for reading and setting COMPARAMs. */
  protected MCDProtocolParameterSet protocolParameterSet = null;
  /** Request parameters of ProtocolParameterSet. */
  protected MCDRequestParameters protocolParameters = null;

  /** Maximum number of repetitions per TransferData block. */
  protected int maximumNumberOfTransferDataRepetitions = 0;

  /** Maximum value for CP_P2Max/CP_P6Max. */
  protected long maxStandTiminP2Serve = 0;

  /** Maximum value for CP_P2Star/CP_P6Star. */
  protected long maxExtenTiminP2Serve = 0;

  //<TransferData>
  /** Buffer wrapping the binary data to be transferred. */
  protected ByteBuffer currentBinaryDataBuffer = null;
  /** Current data chunk, having a maximum size of currentMaxNumberOfBlockLength. */
  protected byte[] currentBinaryDataChunk = null;
  /** Current maximum number of user data bytes per TransferData block. */
  protected long currentMaxNumberOfBlockLength = 0;
  /** Array with data chunks. */
  protected byte[][] binaryDataChunks = (byte[][]) null;
  /** Number of data chunks to be transferred. */
  protected int numberOfDataChunks = 0;
  /** Current data chunk, can be compared with last data chunk in order to determine repetitions. */
  protected int currentDataChunk = 0;
  /** Last data chunk, is compared with current data chunk in order to determine repetitions. */
  protected int lastDataChunk = 0;
  /** Current block sequence counter to be used (needed by transferData). */
  protected byte currentBlockSequenceCounter = 0;

  /** Number of blocks which have been repeated at least once. */
  protected int numberOfInitialRepetitions = 0;

  /** Number of times this or some of the other blocks have already been repeated. */
  protected int numberOfTotalRepetitions = 0;
  /** Current number of times this block has already been repeated. */
  protected int numberOfTransferDataRepetitions = 0;
  /** Number of repeated transmissions with the current value of STmin. */
  protected int numberOfRepetitionsWithCurrentSTmin = 0;
  /** Maximum number of repeated transmissions using the current STmin value before aborting. */
  protected int maximumNumberOfRepetitionsWithCurrentSTmin = 10;
  /** Flag for determining if this block has been repeated (it is true initially and whenever a new block is prepared). */
  protected boolean initialRepetition = true;
  //</TransferData>

  static {
    // The list must exist before any constructor runs, because the constructor adds to it without
    // a null check.
    instances = null;
    instances = new Vector<MCD3_DataSet>();
  }


  // constructors
  //

  /**
   * Creates a new job instance of revision <CODE>REVISION</CODE>.
   */
  public MCD3_DataSet() {
    this(MCD3_DataSet.REVISION);
  }

  /**
   * Creates a new job instance with the given revision.
   *
   * @param pRevision revision for the new job instance
   */
  protected MCD3_DataSet(String pRevision) {
    super(pRevision);
    // Every constructed job is kept in the static list until finalizeJob removes it. An instance
    // whose execute is never run stays referenced.
    synchronized (MCD3_DataSet.class) {
      MCD3_DataSet.instances.addElement(this);
    }
  }


  // MCDJob interface implementation
  //

  /**
   * Executes this job.
   * <p>
   * Throws a <CODE>NullPointerException</CODE> if the job has been started with <CODE>null</CODE> arguments.
   *
   * @param pRequestParameters input parameters of the MCDJob
   * @param pJobApi interface to the MCD-API
   * @param pLogicalLink logical link over which the MCDJob is going to operate
   * @param pSingleEcuJob wrapper for native MCD <CODE>ecu Job</CODE>
   */
  public void execute(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi,
                      MCDLogicalLink pLogicalLink, MCDSingleEcuJob pSingleEcuJob) {
    logger.trace("Entering execute(...).");
    //
    this.jobStatus = prepareJobGuarded(pRequestParameters, pJobApi, pLogicalLink, pSingleEcuJob);
    // throw a NullPointerException if the job has been started with null arguments
    if (this.jobStatus == JobStatus.JOB_STARTED_WITH_NULL_ARGUMENTS) {
      throw new NullPointerException("At least one of the call parameters of the job is null!");
    }
    if (this.jobStatus == JobStatus.NO_ERROR) {
      logger.debug("prepareJob successful - executing job logic...");
      this.jobStatus = executeJobLogicGuarded();
    }
    //
    finalizeJobGuarded();
    logger.trace("Leaving execute(...).");
  }


  // job methods
  //
  /**
   * Fetches values of the INPUT-PARAMs.
   * <p>
   * The input parameters are read in prepareJob(), so nothing is done here.
   *
   * @param pRequestParameters input parameters of the MCDJob
   * @return job status
   */
  @Override
  protected JobStatus readInputParameters(MCDRequestParameters pRequestParameters) {
    // nothing to do here - already done at job start in prepareJob()
    return JobStatus.NO_ERROR;
  }

  /**
   * Prepares the job for execution.
   * <p>
   * This method calls {@link #prepareJob} and includes some exception handling.
   *
   * @param pRequestParameters input parameters of the MCDJob
   * @param pJobApi interface to the MCD-API
   * @param pLogicalLink logical link over which the MCDJob is going to operate
   * @param pSingleEcuJob wrapper for native MCD <CODE>ecu Job</CODE>
   * @return job status
   */
  protected JobStatus prepareJobGuarded(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi,
                                        MCDLogicalLink pLogicalLink, MCDSingleEcuJob pSingleEcuJob) {
    // If prepareJob throws, the result is EXCEPTION_CAUGHT. The initial value is returned only if
    // prepareJob returns normally.
    JobStatus currentJobStatus = this.jobStatus;
    try {
      currentJobStatus = prepareJob(pRequestParameters, pJobApi, pLogicalLink, pSingleEcuJob);
    } catch (Exception e) {
      logger.debug("Caught Exception in prepareJob() method.");
      logger.logThrowable(e);
      currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
    }
    catch (Throwable t) {
      logger.debug("Caught Throwable in prepareJob() method.");
      logger.logThrowable(t);
      currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
    }
    return currentJobStatus;
  }

  /** Does the preparation tasks of this job. */
  protected JobStatus prepareJob(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi,
                                 MCDLogicalLink pLogicalLink, MCDSingleEcuJob pSingleEcuJob) {
    // do some basic preparation tasks
    this.jobStatus = super.prepareJob(pRequestParameters, pJobApi, pLogicalLink, pSingleEcuJob);
    if (this.jobStatus != JobStatus.NO_ERROR) {
      return this.jobStatus;
    }

    // read input parameters
    this.jobStatus = readInputParameters(pRequestParameters, null);
    if (this.jobStatus != JobStatus.NO_ERROR) {
      return this.jobStatus;
    }
    
    // check if required primitives are available
    this.jobStatus = checkRequiredDiagComms(MCD3_DataSet.REQUIRED_DIAG_COMMS);
    if (this.jobStatus != JobStatus.NO_ERROR) {
      return this.jobStatus;
    }
    
    // prepare protocol parameter set
    logger.debug("Preparing protocol parameter set.");
    this.jobStatus = prepareProtocolParameterSet();
    if (this.jobStatus != JobStatus.NO_ERROR) {
      return this.jobStatus;
    }

    // Stop and start communication primitives are needed only on the non-PDU-API path.
    // handleResult runs them there to restart communication after an error.
    if (!this.isPduApiUsed) {
      // set global control primitives
      logger.debug("Preparing global control primitives.");
      try {
        this.stopCommunication  = stopCommunication(this.logicalLink);
        this.startCommunication = startCommunication(this.logicalLink);
      } catch (MCDException mcde) {
        logger.debug("Error creating MCDStop/StartCommunication.");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }
    }

    if (this.jobStatus == JobStatus.NO_ERROR) {
      logger.debug("Reading ODX FLASH container.");
      // This inner check can never be true, because the outer condition requires NO_ERROR.
      if (this.jobStatus != JobStatus.NO_ERROR) {
        logger.debug("Error reading ODX FLASH container.");
      }
    }

    // Raises the thread priority before the download begins. The raised priority stays on this
    // thread after the job.
    Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

    logger.trace("Leaving prepareJob(...).");
    return this.jobStatus;
  }

  /**
   * Initiates the execution of job logic.
   * <p>
   * This method calls {@link #executeJobLogic} and includes some exception handling.
   *
   * @return job status
   */
  protected JobStatus executeJobLogicGuarded() {
    // A null status is returned only if executeJobLogic returns null, because every catch assigns
    // EXCEPTION_CAUGHT.
    JobStatus currentJobCompletionStatus = null;
    try {
      currentJobCompletionStatus = executeJobLogic();
    } catch (MCDException mcde) {
      logger.debug("Caught MCDException in executeJobLogic() method.");
      logger.logThrowable(mcde);
      currentJobCompletionStatus = JobStatus.EXCEPTION_CAUGHT;
    } catch (Exception e) {
      logger.debug("Caught Exception in executeJobLogic() method.");
      logger.logThrowable(e);
      currentJobCompletionStatus = JobStatus.EXCEPTION_CAUGHT;
    }
    catch (Throwable t) {
      logger.debug("Caught Throwable in executeJobLogic() method.");
      logger.logThrowable(t);
      currentJobCompletionStatus = JobStatus.EXCEPTION_CAUGHT;
    }
    return currentJobCompletionStatus;
  }

  /** Executes the job logic as a state machine over all job steps. */
  protected JobStatus executeJobLogic() throws MCDException {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    // The state machine always starts at the first declared step, REQUEST_DOWNLOAD.
    JobStep currentJobStep = JobStep.values[0];
    setJobProgress(1);

    // main state machine for job execution
    //
    while ((currentJobStep.compareTo(JobStep.DONE) < 0) && (currentJobStatus == JobStatus.NO_ERROR)) {
      logger.debug("Current job step  : " + currentJobStep);
      logger.debug("Current job status: " + currentJobStatus);

      //
      if (currentJobStep == JobStep.REQUEST_DOWNLOAD) {
        // Taken from IPA_Lengt, not from the size of IPA_Data. Progress in the TransferData
        // handler divides by this value, so a length of 0 breaks the progress calculation.
        this.totalNumberOfBytesToTransfer = this.length;
        this.currentService = requestDownload(this.logicalLink,
                                              null,
                                              null,
                                              this.lengthFormatIdentifier,
                                              this.addressFormatIdentifier,
                                              this.startAddress,
                                              this.length);
        // RequestDownload is removed after execution. Its positive response handler sets the block
        // length, the data buffer and the chunk count that TRANSFER_DATA_SETUP relies on.
        currentJobStatus = executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);
        // The next step is set even when RequestDownload failed. The loop condition on
        // currentJobStatus is what stops the job before TRANSFER_DATA_SETUP runs without a buffer.
        currentJobStep = JobStep.TRANSFER_DATA_SETUP;
      }
      //
      else if (currentJobStep == JobStep.TRANSFER_DATA_SETUP) {
        // set up binary data handling after response of RequestDownload is known
        // this.currentMaxNumberOfBlockLength is set in handlePositiveServiceResponseRequestDownload
        this.currentBlockSequenceCounter = 1; //block sequence counter always starts at 1
        // Sends a full block while at least one block's worth of data remains, otherwise only the
        // tail. Example: 2500 bytes with 1024 per block gives chunks of 1024, 1024 and 452.
        if(this.currentBinaryDataBuffer.remaining() >= this.currentMaxNumberOfBlockLength){
          //there are still more elements to send than fit in one block -> send currentMaxNumberOfBlockLength bytes
          this.currentBinaryDataChunk = new byte[(int)this.currentMaxNumberOfBlockLength];   //store next bytes of binary data temporarily
        }else{
          //only the rest needs to be send -> init temporary chunk only with needed length
          this.currentBinaryDataChunk = new byte[this.currentBinaryDataBuffer.remaining()];
        }
        // ByteBuffer.get fills the whole array and advances the position by its length. The array
        // size chosen above therefore decides how much of the data set this block consumes.
        this.currentBinaryDataBuffer.get(this.currentBinaryDataChunk);

        // The first block creates the TransferData service. Later blocks reuse the same service
        // object with new parameter values, so it is executed without removal.
        this.currentService = transferData(this.logicalLink, this.currentBlockSequenceCounter, this.currentBinaryDataChunk);

        // lastDataChunk is set to the current index before sending. If the response does not
        // advance currentDataChunk, the next pass sees the two as equal and treats it as a
        // repetition of this block.
        this.lastDataChunk = this.currentDataChunk;
        this.numberOfTransferDataRepetitions = 0;
        this.initialRepetition = true;
        currentJobStatus = executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, false);

        currentJobStep = JobStep.TRANSFER_DATA;
      }
      //
      else if (currentJobStep == JobStep.TRANSFER_DATA) {
        logger.debug("Current data chunk: " + this.currentDataChunk);
        // Equal indices mean the previous send did not get a matching positive response, because
        // only that handler increments currentDataChunk. The same chunk is then resent.
        if(this.currentDataChunk == this.lastDataChunk){ // this chunk has been repeated
          // numberOfInitialRepetitions counts distinct blocks that needed a resend. It is bumped
          // only on the first repeat of each block, which initialRepetition tracks.
          if(this.initialRepetition == true){
            // first repetition of this chunk
            this.initialRepetition = false;
            this.numberOfInitialRepetitions++;
          }
          // every repetition has to increase the total number of repetitions
          this.numberOfTotalRepetitions++;
          // increment the number of repetitions of this block
          this.numberOfTransferDataRepetitions++;
          // increment the number of repetitions with current value of STmin
          this.numberOfRepetitionsWithCurrentSTmin++;

          logger.debug("Repetition counter of currentDataChunk: " + this.numberOfTransferDataRepetitions);
          // Either limit ends the transfer. One limit is per block; the other counts resends since
          // the STmin counter was last reset. Note the comparison is '>': with
          // maximumNumberOfTransferDataRepetitions at 0, the first repeat of any block aborts.
          if(this.numberOfTransferDataRepetitions > this.maximumNumberOfTransferDataRepetitions || this.numberOfRepetitionsWithCurrentSTmin > this.maximumNumberOfRepetitionsWithCurrentSTmin) {
            // abort because of too many repetitions
            if(this.numberOfTransferDataRepetitions > this.maximumNumberOfTransferDataRepetitions) {
              logger.debug("Increasing STmin due to " + this.maximumNumberOfTransferDataRepetitions + " repetitions of one block.");
              setJobInfo("Increasing STmin due to " + this.maximumNumberOfTransferDataRepetitions + " repetitions of one block.");
            }
            else {
              logger.debug("Increasing STmin due to " + this.maximumNumberOfRepetitionsWithCurrentSTmin + " repetitions with current value of STmin.");
              setJobInfo("Increasing STmin due to " + this.maximumNumberOfRepetitionsWithCurrentSTmin + " repetitions with current value of STmin.");
            }
            this.numberOfTransferDataRepetitions = 0;
            this.numberOfRepetitionsWithCurrentSTmin = 0;
            currentJobStatus = JobStatus.EXCEEDED_NUMBER_OF_REPETITIONS;
            logger.error("Maximum STmin value has been reached - aborting due to too many repetitions!");
            setJobInfo("Maximum STmin value has been reached - aborting due to too many repetitions!");
            // On abort, checksum steps are skipped and the job jumps straight to restoring
            // COMPARAMs. The EXCEEDED_NUMBER_OF_REPETITIONS status then ends the loop.
            currentJobStep = JobStep.RESTORE_PROTOCOL_PARAMETERS;
          }
        }else{
          // this chunk has NOT been repeated -> prepare next chunk
          this.lastDataChunk = this.currentDataChunk;
          this.initialRepetition = true;
          // The next chunk is read only after the previous one was accepted. A full-size array
          // left from the previous block is reused, because it already has the right length.
          if(this.currentBinaryDataBuffer.remaining() >= this.currentMaxNumberOfBlockLength){
            //there are still more elements to send than fit in one block -> send currentMaxNumberOfBlockLength bytes
            if(this.currentBinaryDataChunk == null){
              // allocate a chunk buffer if none exists
              this.currentBinaryDataChunk = new byte[(int)this.currentMaxNumberOfBlockLength];   //store next bytes of binary data temporarily
            }
          }else{
            //only the rest needs to be send -> init temporary chunk only with needed length
            this.currentBinaryDataChunk = new byte[this.currentBinaryDataBuffer.remaining()];
          }
          this.currentBinaryDataBuffer.get(this.currentBinaryDataChunk);
        } // else

        // The resend path reaches here with the same chunk array and counter, so a repetition
        // sends identical bytes with an identical block sequence counter.
        if (currentJobStatus != JobStatus.EXCEEDED_NUMBER_OF_REPETITIONS) {
          // some blocks remaining for transmission ? -> yes -> proceed
          if (this.currentDataChunk < this.numberOfDataChunks) {
            logger.debug("Length of current data chunk: " + this.currentBinaryDataChunk.length);
            if(this.currentService == null){
              // no TransferData service has been created before
              currentJobStatus = JobStatus.ERROR;
            }else{
              // Clears the values left from the previous block before setting the new counter and
              // data on the reused service.
              this.currentService.resetToDefaultValues();
            }
            setBlockSequenceCounter(this.currentService, this.currentBlockSequenceCounter);
            setTransferRequestParameterRecord(this.currentService, this.currentBinaryDataChunk);
            // Both branches execute without removal. The service is instead removed explicitly
            // when all chunks are done, in the else branch below.
            if (this.currentDataChunk < this.numberOfDataChunks - 1) {
              // execute without removal in order to reuse the service for the next block
              currentJobStatus = executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, false);
            }
            else {
              currentJobStatus = executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, false);
            }
          }else{
            // everything sent now -> done with the complete transmission of this data set
            try {
              // A failure to remove the TransferData primitive is logged and ignored, so
              // RequestTransferExit is still sent.
              this.mcdObjectManager.removeManagedDiagComPrimitive(this.currentService);
            } catch (MCDException mcde) {
              logger.debug("Error removing TransferData DiagComprimitive from logical link.");
              logger.logThrowable(mcde);
              // ignore and continue with RequestTransferExit
            }
            // Clearing currentService and the buffers ends the reuse of this primitive and frees
            // the data set copy before the remaining steps.
            this.currentService = null;
            this.currentDataChunk = 0;
            // release data buffers
            this.currentBinaryDataBuffer = null;
            this.currentBinaryDataChunk = null;

            currentJobStep = JobStep.REQUEST_TRANSFER_EXIT;
          }
        } // if (currentJobStatus != JobStatus.EXCEEDED_NUMBER_OF_REPETITIONS)
      }
      //
      else if (currentJobStep == JobStep.REQUEST_TRANSFER_EXIT) {
        this.currentService = requestTransferExit(this.logicalLink);
        currentJobStatus = executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);
        currentJobStep = JobStep.START_ROUTINE_CALCULATE_CHECKSUM;
      }
      //
      else if (currentJobStep == JobStep.START_ROUTINE_CALCULATE_CHECKSUM) {
        // The routine identifier and calibration-data strings must match the names in the database
        // for the DIAG-COMM, or setting the parameters fails.
        this.currentService = routineControlStartRoutineDataSet(this.logicalLink, "Calculate checksum", "VW Calibration and Application Data #0");
        currentJobStatus = executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);
        currentJobStep = JobStep.REQUEST_ROUTINE_RESULTS_CALCULATE_CHECKSUM;
      }
      //
      else if (currentJobStep == JobStep.REQUEST_ROUTINE_RESULTS_CALCULATE_CHECKSUM) {
        // The result request must carry the same routine identifier as the start request. The
        // handler maps a non-correct result to CHECKSUM_ERROR through this name.
        this.currentService = routineControlRequestRoutineResultsDataSet(this.logicalLink, "Calculate checksum");
        currentJobStatus = executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);
        currentJobStep = JobStep.RESTORE_PROTOCOL_PARAMETERS;
      }
      //
      else if (currentJobStep == JobStep.RESTORE_PROTOCOL_PARAMETERS) {
        // only for PDU-API: restore the initial value of CP_StMinOverride (UDS on IP stacks have none)
        if ((this.isPduApiUsed)
            && (this.protocolStack != ProtocolStack.UDS_ON_IP)
            && (this.protocolStack != ProtocolStack.UDS_ON_IP_ECU)
            && (this.protocolStack != ProtocolStack.UDS_ON_IP_OBDC)) {
          logger.debug("Resetting CP_StMinOverride to value " + this.savedStMinOverride + " us.");
          setProtocolParameterValue(this.protocolParameterSet, "CP_StMinOverride", this.savedStMinOverride);
        }
        // everything done - jump to DONE
        currentJobStep = JobStep.DONE;
      }
      //
      else if(currentJobStep != JobStep.DONE){
        // should never happen
        logger.error("*** UNKNOWN job step ***: "+currentJobStep);
        this.jobStatus = JobStatus.ERROR;
      }
    }

    // on error: mark the data sets as not written successfully in the context of the parent job
    if ((currentJobStatus != JobStatus.NO_ERROR) && this.jobContext.hasParentJob()) {
      JobContext.getJobContext(this.jobContext.getParentJob(), this.logger).setDataSetsWrittenSuccessfully(false);
      logger.warn("WARNING: Suppressing writing of identification data due to errors during writing this data set!");
      setJobInfo("WARNING: Suppressing writing of identification data due to errors during writing this data set!");
    }

    this.jobStatus = currentJobStatus;
    logger.debug("Final job status: " + currentJobStatus);
    // Progress ends at 99 whether the job succeeded or not.
    setJobProgress(99);

    return currentJobStatus;
  }

  /**
   * Finalizes job execution.
   * <p>
   * This method calls {@link #finalizeJob} and includes some exception handling.
   */
  protected void finalizeJobGuarded() {
    try {
      finalizeJob();
    } catch (Exception e) {
      logger.debug("Caught Exception in finalizeJob() method.");
      logger.logThrowable(e);
      // A failure in finalization overrides whatever status the job logic produced.
      this.jobStatus = JobStatus.EXCEPTION_CAUGHT;
    }
    catch (Throwable t) {
      logger.debug("Caught Throwable in finalizeJob() method.");
      logger.logThrowable(t);
      this.jobStatus = JobStatus.EXCEPTION_CAUGHT;
    }
  }

  /**
   * Does the finalization tasks of this job.
   * <p>
   * Removes this job from the statically declared Vector of job instances in order to be able to
   * release the object.
   */
  @Override
  protected void finalizeJob() {
    logger.trace("Entering finalizeJob(...).");
    super.finalizeJob();
    finalizeLogging();
    //
    synchronized (MCD3_DataSet.class) {
      // Synchronized on the class, like the add in the constructor, because the list is shared by
      // all instances.
      MCD3_DataSet.instances.remove(this);
    }
  }

  /**
   * Stops the job logger and appends the current job runtime.
   */
  protected void finalizeLogging() {
    this.logger.finalize(getCurrentJobRuntimeAsString());
  }


  // private methods
  //

  /**
   * Fetches values of all INPUT-PARAMs and returns an error code if any of them has an invalid value.
   *
   * @param pRequestParameters input parameters of the MCDJob
   * @param pShortNameOfWrappingParameter SHORT-NAME of the structured INPUT-PARAM or <CODE>null</CODE> for the job input parameters
   * @return job status
   */
  protected JobStatus readInputParameters(MCDRequestParameters pRequestParameters,
                                          String pShortNameOfWrappingParameter) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    long numberOfInputParameters = 0;
    MCDRequestParameter inputParameter = null;
    String inputParameterName = null;
    logger.trace("Entering readInputParameters(...).");

    try {
      // The count can come from the job parameters or from a structured parameter's members. The
      // wrapping name only changes the log text.
      numberOfInputParameters = pRequestParameters.getCount();
    } catch (MCDException mcde) {
      if (pShortNameOfWrappingParameter == null) {
        logger.fatal("Error determining number of job input parameters.");
      }
      else {
        logger.fatal("Error determining number of parameters for structured INPUT-PARAM \"" + pShortNameOfWrappingParameter + "\".");
      }
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    if (pShortNameOfWrappingParameter == null) {
      logger.info("Number of INPUT-PARAMETERS to read: " + numberOfInputParameters);
    }
    else {
      logger.info("Number of PARAMS to read for INPUT-PARAM \"" + pShortNameOfWrappingParameter + "\": " + numberOfInputParameters);
    }

    // NOTE: The MCD API is 0-based
    for (long i = 0; i < numberOfInputParameters; ++i) {
      try {
        inputParameter = pRequestParameters.getItemByIndex(i);
      } catch (MCDException mcde) {
        logger.fatal("Error getting job input parameter with index " + (i) + ".");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }

      try {
        inputParameterName = inputParameter.getShortName();
      } catch (MCDException mcde) {
        logger.fatal("Error getting SHORT-NAME of job input parameter with index " + (i) + ".");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }

      // A_BYTEFIELD
      // -----------
      if (inputParameterName.equals("IPA_Data")) {
        try {
          this.data = getParameterValueBytefield(inputParameter);
          // The debug level is checked first so the byte array is not turned into a string when
          // debug logging is off.
          if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + Conversions.byteArray2String(this.data));
          }
        } catch (Exception e) {
          logger.error("Error getting value of job input parameter \"" + inputParameterName + "\".");
          logger.logThrowable(e);
          return JobStatus.EXCEPTION_CAUGHT;
        }
      }
      // A_UINT32
      // --------
      else if (inputParameterName.equals("IPA_Lengt")) {
        try {
          this.length = getParameterValueUint32(inputParameter);
          if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.length);
          }
        } catch (Exception e) {
          logger.error("Error getting value of job input parameter \"" + inputParameterName + "\".");
          logger.logThrowable(e);
          return JobStatus.EXCEPTION_CAUGHT;
        }
      }
      // A_UINT32
      // --------
      else if (inputParameterName.equals("IPA_LengtFormaIdent")) {
        try {
          // Values above 127 cannot be stored in a byte and throw IllegalArgumentException. Like
          // any read failure here, that falls back to 4 instead of aborting.
          this.lengthFormatIdentifier = getParameterValueUint32AsByte(inputParameter);
          if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.lengthFormatIdentifier);
          }
        } catch (Exception e) {
          // Unlike the other inputs, a bad format identifier does not stop the job; it falls back
          // to 4 bytes.
          this.lengthFormatIdentifier = 4;
          logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.lengthFormatIdentifier + ".");
          logger.logThrowable(e);
        }
      }
      // A_UINT32
      // --------
      else if (inputParameterName.equals("IPA_AddreFormaIdent")) {
        try {
          this.addressFormatIdentifier = getParameterValueUint32AsByte(inputParameter);
          if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.addressFormatIdentifier);
          }
        } catch (Exception e) {
          this.addressFormatIdentifier = 4;
          logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.addressFormatIdentifier + ".");
          logger.logThrowable(e);
        }
      }
      // A_BYTEFIELD
      // -----------
      else if (inputParameterName.equals("IPA_StartAddre")) {
        try {
          // The start address arrives as a byte field and is folded into a long. It is later
          // re-serialized to addressFormatIdentifier bytes in requestDownload.
          this.startAddress = Conversions.byteArray2Long(getParameterValueBytefield(inputParameter));
          if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: 0x" + Long.toHexString(this.startAddress).toUpperCase());
          }
        } catch (Exception e) {
          logger.error("Error getting value of job input parameter \"" + inputParameterName + "\".");
          logger.logThrowable(e);
          return JobStatus.EXCEPTION_CAUGHT;
        }
      }
      else {
        logger.warn("Ignoring unknown input parameter with name \"" + inputParameterName + "\"!");
      }
    }

    logger.trace("Leaving readInputParameters(...).");
    return currentJobStatus;
  }

  /**
   * Add job output parameters according to the result of the job logic.
   * <p>
   * This includes specially the OPA_Resul parameter.
   *
   * @param pResponse response handle
   * @return job status
   */
  @Override
  protected JobStatus addOutputParameters(MCDResponse pResponse) {
    // FIND THE NECESSARY PARAMETERS
    MCDResponseParameter respParam_result = null;
    MCDValue value_result = null;

    // With a null response nothing is written and NO_ERROR is still returned.
    if (pResponse == null) {
      logger.error("addOutputParameters() called with null argument!");
    }
    else {
      logger.debug("Retrieving response parameters.");
      try {
        respParam_result = pResponse.getResponseParameters().getItemByName("OPA_Resul");
      } catch (MCDException mcde) {
        logger.fatal("Error getting job out parameter with SHORT-NAME \"OPA_Resul\".");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }

      // MAKE THE VALUES
      logger.debug("Retrieving values.");
      try {
        // The value is created with the type code whose values logProtocolParameterSet reads via
        // getUint32, which matches the setUint32 below.
        value_result = this.mcdObjectManager.createManagedValue(11);
      } catch (MCDException mcde) {
        logger.fatal("Error getting value of job output parameter with SHORT-NAME \"OPA_Resul\".");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }

      // SET THE RIGHT VALUES
      logger.debug("Setting values.");
      logger.debug("Setting result: " + this.jobStatus);
      setJobInfo("Job result: " + this.jobStatus);
      try {
        // OPA_Resul carries the numeric job status that is current when this method runs.
        value_result.setUint32(this.jobStatus.intValue());
      } catch (MCDException mcde) {
        logger.fatal("Error setting value of job output parameter with SHORT-NAME \"OPA_Resul\".");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }

      // SET THE PARAMETER
      logger.debug("Setting output parameters.");
      try {
        respParam_result.setValue(value_result);
      } catch (MCDException mcde) {
        logger.fatal("Error setting parameter value of job output parameter with SHORT-NAME \"OPA_Resul\".");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }
    }

    return JobStatus.NO_ERROR;
  }

  /**
   * Creates the protocol parameter set of the current logical link, determines whether ISO 22900-2
   * COMPARAMs are available and saves the initial values of the relevant COMPARAMs.
   *
   * @return job status
   */
  protected JobStatus prepareProtocolParameterSet() {
    MCDRequest protocolParameterSetRequest = null;
    MCDRequestParameter comParam = null;
    MCDValue paramValue = null;
    String modifyTiming = null; // is set while interpreting ComParameters

    logger.trace("Entering prepareProtocolParameterSet(...).");

    // *** Protocol parameter set ***
    // create local ProtocolParameterSet
    try {
      // The parameter set is created through the object manager, which tracks it as a managed
      // primitive of the logical link.
      this.protocolParameterSet = (MCDProtocolParameterSet)this.mcdObjectManager.createManagedDiagComPrimitiveByType(1193);
    } catch (MCDException mcde) {
      logger.debug("Error creating ProtocolParameterSet!");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    try {
      // Current values are fetched from the interface before reading. Without this the saved
      // "initial" COMPARAMs would not reflect the link's actual settings.
      this.protocolParameterSet.fetchValuesFromInterface();
    } catch (MCDException mcde) {
      logger.debug("Error fetching COMPARAM values from interface!");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    // get request of prepared parameter set
    try {
      protocolParameterSetRequest = this.protocolParameterSet.getRequest();
    } catch (MCDException mcde) {
      logger.debug("Error getting request of ProtocolParameterSet!");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    // get parameters
    try {
      this.protocolParameters = protocolParameterSetRequest.getRequestParameters();
    } catch (MCDException mcde) {
      logger.debug("Error getting COMPARAMs from ProtocolParameterSet request!");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    // get the current settings - and simultaneously determine if ISO 22900-2 COMPARAMs are available
    try {
      // The presence of CP_ModifyTiming is the test for which COMPARAM family is in use. An
      // exception from the lookup selects the proprietary parameter names for all later reads and
      // writes.
      comParam = this.protocolParameters.getItemByName("CP_ModifyTiming");
      this.isPduApiUsed = true;
      logger.info("Using PDU-API firmware with ISO 22900-2 COMPARAMs.");
      // -------------------------------------------------------------------
      //<CP_ModifyTiming>
      paramValue = comParam.getValue();
      modifyTiming = paramValue.getValueAsString();
      // Only the exact string "Enabled" sets the flag; any other value clears it.
      if (modifyTiming.equals("Enabled")) {
        this.isModifyTimingEnabled = true;
      }
      else {
        this.isModifyTimingEnabled = false;
      }
      //</CP_ModifyTiming>
      // -------------------------------------------------------------------
    } catch (MCDException mcde) {
      this.isPduApiUsed = false;
      logger.info("Using Softing EIDBSS firmware with proprietary COMPARAMs.");
    }

    // save all relevant initial parameters
    logger.debug("Saving initial COMPARAM values.");
    try {
      if (this.isPduApiUsed) {
        // ISO-22900-2 parameters
        this.savedCanTransmissionTime = getProtocolParameterUint32(this.protocolParameterSet, this.protocolStack.shortNameOfComParamCanOrNetworkTransmissionTime);
        this.savedP3CanClientPhys = getProtocolParameterUint32(this.protocolParameterSet, "CP_P3Phys");
        this.savedP3CanClientFunc = getProtocolParameterUint32(this.protocolParameterSet, "CP_P3Func");
        // CP_StMinOverride is not read for UDS on IP protocol stacks
        if ((   this.protocolStack == ProtocolStack.UDS_ON_IP)
            || (this.protocolStack == ProtocolStack.UDS_ON_IP_ECU)
            || (this.protocolStack == ProtocolStack.UDS_ON_IP_OBDC)) {
          this.savedStMinOverride = 0xFFFFFFFFL;
        }
        else {
          this.savedStMinOverride = getProtocolParameterUint32(this.protocolParameterSet, "CP_StMinOverride");
          // The mask keeps only the low 32 bits of the value, matching the UINT32 type of the
          // COMPARAM.
          this.savedStMinOverride = this.savedStMinOverride & 0xFFFFffffL; // force to be 32 bits
        }
        this.savedNumberOfErrorRepetitions = getProtocolParameterUint32(this.protocolParameterSet, "CP_RepeatReqCountApp");

        this.savedStandTiminP2Serve = getProtocolParameterUint32(this.protocolParameterSet, this.protocolStack.shortNameOfComParamP2OrP6Max);
        this.savedExtenTiminP2Serve = getProtocolParameterUint32(this.protocolParameterSet, this.protocolStack.shortNameOfComParamP2OrP6Star);
      }
      else {
        // Softing EIDBSS parameters
        this.savedCanTransmissionTime = getProtocolParameterUint32(this.protocolParameterSet, "ComPar_CANTransTime");
        this.savedNumberOfErrorRepetitions = getProtocolParameterUint32(this.protocolParameterSet, "NumberOfErrorRepetitions");

        this.savedStandTiminP2Serve = getProtocolParameterUint32(this.protocolParameterSet, "ResponseTimeout");
        this.savedExtenTiminP2Serve = getProtocolParameterUint32(this.protocolParameterSet, "RC78ResponseTimeout");
        this.savedP3CanClientPhys = getProtocolParameterUint32(this.protocolParameterSet, "ComPar_P3CANClienPhys");
        this.savedP3CanClientFunc = getProtocolParameterUint32(this.protocolParameterSet, "ComPar_P3CANClienFunc");
        this.savedRequestTime = getProtocolParameterUint32(this.protocolParameterSet, "RequestTime");
      }
      logger.debug("CP_P2Max /CP_P6Max : " + this.savedStandTiminP2Serve);
      logger.debug("CP_P2Star/CP_P6Star: " + this.savedExtenTiminP2Serve);
      logger.debug("CP_StMinOverride   : " + this.savedStMinOverride);

    } catch (MCDException mcde) {
      logger.debug("Error saving initial COMPARAM values!");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    logger.trace("Leaving prepareProtocolParameterSet(...).");
    return JobStatus.NO_ERROR;
  }

  /**
   * Dumps all initialized protocol parameters and their current values to the debug log.
   *
   * @param pProtocolParameterSet protocol parameter set to be analyzed
   * @throws MCDException exception while interpreting parameter set
   */
  protected void logProtocolParameterSet(MCDProtocolParameterSet pProtocolParameterSet)
  throws MCDException {
    MCDRequestParameters comParams = null;
    long numberOfComParams = 0;
    MCDRequestParameter comParam = null;
    MCDValue paramValue = null;
    logger.trace("Entering logProtocolParameterSet(...).");

    // get protocol parameters
    pProtocolParameterSet.fetchValuesFromInterface();
    comParams = pProtocolParameterSet.getRequest().getRequestParameters();
    numberOfComParams = comParams.getCount();
    logger.debug("Found " + numberOfComParams + " protocolParameters - current values are:");
    for (long i = 0; i < numberOfComParams; ++i) {
      comParam = comParams.getItemByIndex(i);
      paramValue = comParam.getValue();
      this.logMessage = "- " + comParam.getShortName() + ": ";
      // Only the listed data-type codes are printed. Any other type is logged as not interpreted,
      // so this method never fails on an unknown type.
      switch (paramValue.getDataType()) {
        case 1:
        case 14:
          this.logMessage += paramValue.getValueAsString();
          logger.debug(this.logMessage);
          break;
        case 3:
          this.logMessage += paramValue.getValueAsString();
          logger.debug(this.logMessage);
          break;
        case 11:
          this.logMessage += String.valueOf(paramValue.getUint32());
          logger.debug(this.logMessage);
          break;
        default:
          this.logMessage += "Data type of " + comParam.getShortName() + " is not ( yet) interpreted!";
          logger.debug(this.logMessage);
          break;
      } //switch
    }
    logger.trace("Leaving logProtocolParameterSet(...).");
  }

  /**
   * Creates the primitive for stopping the communication.
   *
   * @param pLogicalLink instance of {@link MCDLogicalLink} on which the task stated above will be executed
   * @return com primitive for stop communication
   * @throws MCDException error creating StopCommunication primitive
   */
  protected MCDStopCommunication stopCommunication(MCDLogicalLink pLogicalLink)
  throws MCDException {
    MCDStopCommunication stopCommunicationTmp = null;
    logger.trace("Entering stopCommunication(...).");

    stopCommunicationTmp = (MCDStopCommunication)this.mcdObjectManager.createManagedDiagComPrimitiveByType(1202);

    logger.trace("Leaving stopCommunication(...).");
    return stopCommunicationTmp;
  }

  /**
   * Creates the primitive for starting the communication.
   *
   * @param pLogicalLink instance of {@link MCDLogicalLink} on which the task stated above will be executed
   * @return com primitive for start communication
   * @throws MCDException error creating StartCommunication primitive
   */
  protected MCDStartCommunication startCommunication(MCDLogicalLink pLogicalLink)
  throws MCDException {
    MCDStartCommunication startCommunicationTmp = null;
    logger.trace("Entering startCommunication(...).");

    startCommunicationTmp = (MCDStartCommunication)this.mcdObjectManager.createManagedDiagComPrimitiveByType(1201);

    logger.trace("Leaving startCommunication(...).");
    return startCommunicationTmp;
  }

  /**
   * Create service by short name.
   *
   * @param pLogicalLink instance of {@link MCDLogicalLink} for which the created service has to be valid
   * @param pServiceShortName short name of service
   * @return instance of {@link MCDService}
   * @throws MCDException error creating service
   */
  protected MCDService createService(MCDLogicalLink pLogicalLink, String pServiceShortName)
  throws MCDException {
    MCDService service = null;

    try {
      // Creation failures set jobStatus to EXCEPTION_CAUGHT before rethrowing, so the status is
      // set even when a caller catches the exception.
      service = (MCDService)this.mcdObjectManager.createManagedDiagComPrimitiveByName(pServiceShortName);
    } catch (MCDException mcde) {
      logger.debug("Error creating service with SHORT-NAME: " + pServiceShortName);
      logger.logThrowable(mcde);
      this.jobStatus = JobStatus.EXCEPTION_CAUGHT;
      throw mcde;
    }

    return service;
  }

  /**
   * Creates the routine control service for starting the routine with the given routine identifier and parameter.
   *
   * @param pLogicalLink instance of {@link MCDLogicalLink} for which the created service has to be valid
   * @param pRoutineIdentifier name of the routine, e.g. "Calculate checksum"
   * @param pVwCalibrationAndApplicationData value of the calibration and application data parameter
   * @return instance of {@link MCDService}
   * @throws MCDException error creating service
   */
  protected MCDService routineControlStartRoutineDataSet(MCDLogicalLink pLogicalLink, String pRoutineIdentifier,
                                                         String pVwCalibrationAndApplicationData)
  throws MCDException {
    MCDService routineControl = null;
    logger.trace("Entering routineControlStartRoutineDataSet(...).");

    routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrStartRoutiDataSet");
    setRequestParameterString(routineControl, "Param_RoutiIdent", pRoutineIdentifier);
    setRequestParameterString(routineControl, "Param_VWCalibAndAppliData", pVwCalibrationAndApplicationData);

    logger.trace("Leaving routineControlStartRoutineDataSet(...).");
    return routineControl;
  }

  /**
   * Creates the routine control service for requesting the results of the routine with the given routine identifier.
   *
   * @param pLogicalLink instance of {@link MCDLogicalLink} for which the created service has to be valid
   * @param pRoutineIdentifier routine identifier as string
   * @return instance of {@link MCDService}
   * @throws MCDException error creating service
   */
  protected MCDService routineControlRequestRoutineResultsDataSet(MCDLogicalLink pLogicalLink, String pRoutineIdentifier)
  throws MCDException {
    MCDService routineControl = null;
    logger.trace("Entering routineControlRequestRoutineResultsDataSet(...).");

    routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrRequeRoutiResulDataSet");
    setRequestParameterString(routineControl, "Param_RoutiIdent", pRoutineIdentifier);

    logger.trace("Leaving routineControlRequestRoutineResultsDataSet(...).");
    return routineControl;
  }

  /**
   * Creates the RequestDownload service for the given memory address and size.
   *
   * @param pLogicalLink instance of {@link MCDLogicalLink} for which the created service has to be valid
   * @param pCompressionMethod compression method
   * @param pEncryptionMethod encryption method
   * @param pLengthFormatIdentifier length format identifier
   * @param pAddressFormatIdentifier address format identifier
   * @param pMemoryAddress memory address
   * @param pMemorySize memory size
   * @return instance of {@link MCDService}
   * @throws MCDException error creating service
   */
  protected MCDService requestDownload(MCDLogicalLink pLogicalLink,
                                       String pCompressionMethod, String pEncryptionMethod,
                                       byte pLengthFormatIdentifier, byte pAddressFormatIdentifier,
                                       long pMemoryAddress, long pMemorySize)
  throws MCDException {
    MCDService requestDownload = null;
    logger.trace("Entering requestDownload(...).");

    if (this.isMcd20002Interface) {
      requestDownload = createService(pLogicalLink, "DiagnServi_RequeDownl");
    }
    else { // MCD2.0.0.1 interface
      try {
        requestDownload = createService(pLogicalLink, "DiagnServi_RequeDownlMCD20001");
      }
      catch (MCDException mcde) {
        requestDownload = createService(pLogicalLink, "DiagnServi_RequeDownl");
      }
    }
    if (pCompressionMethod != null) {
      setRequestParameterString(requestDownload, "Param_ComprMetho", pCompressionMethod);
    }
    if (pEncryptionMethod != null) {
      setRequestParameterString(requestDownload, "Param_EncryMetho", pEncryptionMethod);
    }

    // the format identifiers are given in bytes; the MCD 2.0.0.2 interface expects bits
    if (this.isMcd20002Interface) {
      setLengthFormatIdentifier(requestDownload, (byte)(pLengthFormatIdentifier * 8));
    }
    else {
      setLengthFormatIdentifier(requestDownload, pLengthFormatIdentifier);
    }

    if (this.isMcd20002Interface) {
      setAddressFormatIdentifier(requestDownload, (byte)(pAddressFormatIdentifier * 8));
    }
    else {
      setAddressFormatIdentifier(requestDownload, pAddressFormatIdentifier);
    }

    // The address is serialized to exactly addressFormatIdentifier bytes. Example: identifier 4
    // turns startAddress into a 4-byte field. An identifier of 0 or less leaves the address
    // parameter unset.
    if(pAddressFormatIdentifier > 0){
      //set memory address - convert value to length specified in addressFormatIdentifier
      setMemoryAddress(requestDownload, Conversions.long2ByteArray(pMemoryAddress, pAddressFormatIdentifier));
    }

    // The memory size is serialized to exactly lengthFormatIdentifier bytes, in the same way as
    // the address. An identifier of 0 or less leaves the size parameter unset.
    if(pLengthFormatIdentifier > 0){
      //set memory size - convert value to length specified in lengthFormatIdentifier
      setMemorySize(requestDownload, Conversions.long2ByteArray(pMemorySize, pLengthFormatIdentifier));
    }

    logger.trace("Leaving requestDownload(...).");
    return requestDownload;
  }

  /**
   * Creates the TransferData service for the given block.
   *
   * @param pLogicalLink instance of {@link MCDLogicalLink} for which the created service has to be valid
   * @param pBlockSequenceCounter block sequence counter
   * @param pTransferRequestParameterRecord transfer request parameter record as binary data
   * @return instance of {@link MCDService}
   * @throws MCDException error creating service
   */
  protected MCDService transferData(MCDLogicalLink pLogicalLink, byte pBlockSequenceCounter, byte[] pTransferRequestParameterRecord)
  throws MCDException {
    logger.trace("Entering transferData(...).");

    MCDService transferData = createService(pLogicalLink, "DiagnServi_TransData");
    setBlockSequenceCounter(transferData, pBlockSequenceCounter);
    setTransferRequestParameterRecord(transferData, pTransferRequestParameterRecord);

    logger.trace("Leaving transferData(...).");
    return transferData;
  }

  /**
   * Creates the RequestTransferExit service.
   *
   * @param pLogicalLink instance of {@link MCDLogicalLink} for which the created service has to be valid
   * @return instance of {@link MCDService}
   * @throws MCDException error creating service
   */
  protected MCDService requestTransferExit(MCDLogicalLink pLogicalLink)
  throws MCDException {
    logger.trace("Entering requestTransferExit(...).");

    MCDService requestTransferExit = createService(pLogicalLink, "DiagnServi_RequeTransExit");

    logger.trace("Leaving requestTransferExit(...).");
    return requestTransferExit;
  }

  /**
   * Set flag determining whether response shall be suppressed.
   *
   * @param pService active instance of {@link MCDService} for which the flag shall be set
   * @param pValue {@link Boolean#TRUE} to suppress response, {@link Boolean#FALSE} otherwise
   * @throws MCDException error setting flag
   */
  protected void setSuppressPosRspMsgIndicationBit(MCDService pService, Boolean pValue)
  throws MCDException {
    logger.trace("Entering setSuppressPosRspMsgIndicationBit(...).");

    // Written as "TRUE" or "FALSE". The vendor-specific flag is set only when pValue is the
    // Boolean.TRUE instance and the interface is MCD 3.0.0.
    setRequestParameterString(pService, "Param_SupprPositRespoMessaIndicBit", pValue.toString().toUpperCase());
    // The == compares object identity, so a Boolean created with new Boolean(true) would not
    // match.
    if ((pValue == Boolean.TRUE) && (this.isMcd300Interface == true)) {
      // propagate SPR flag to VendorSpecific class
      logger.debug("Setting SPR flag.");
      this.vendorSpecific.setSuppressPositiveResponseUnchecked(pService);
    }

    logger.trace("Leaving setSuppressPosRspMsgIndicationBit(...).");
  }


  /**
   * Sets the address format identifier of the given service.
   *
   * @param pService active instance of {@link MCDService}
   * @param pAddressFormatIdentifier byte value has to be set
   * @throws MCDException error setting ADDRESS-FORMAT
   */
  protected void setAddressFormatIdentifier(MCDService pService, byte pAddressFormatIdentifier)
  throws MCDException {
    logger.trace("Entering setAddressFormatIdentifier(...).");

    setRequestParameterUint32(pService, "Param_AddreFormaIdent", pAddressFormatIdentifier);

    logger.trace("Leaving setAddressFormatIdentifier(...).");
  }

  /**
   * Sets the length format identifier of the given service.
   *
   * @param pService active instance of {@link MCDService}
   * @param pLengthFormatIdentifier byte value has to be set
   * @throws MCDException error setting LENGTH-FORMAT
   */
  protected void setLengthFormatIdentifier(MCDService pService, byte pLengthFormatIdentifier)
  throws MCDException {
    logger.trace("Entering setLengthFormatIdentifier(...).");

    setRequestParameterUint32(pService, "Param_LengtFormaIdent", pLengthFormatIdentifier);

    logger.trace("Leaving setLengthFormatIdentifier(...).");
  }

  /**
   * Define the memory address.
   *
   * @param pService active instance of {@link MCDService}
   * @param pMemoryAddress byte array with the memory address
   * @throws MCDException error setting MEMORY-ADDRESS
   */
  protected void setMemoryAddress(MCDService pService, byte[] pMemoryAddress)
  throws MCDException  {
    byte[] memoryAddressToSet = null;
    logger.trace("Entering setMemoryAddress(...).");

    memoryAddressToSet = pMemoryAddress;

    MCDRequestParameter param_memoryAddress = pService.getRequest().getRequestParameters().getItemByName("Param_MemorAddre");
    MCDValue memoryAddress = param_memoryAddress.createValue();
    memoryAddress.setBytefield(memoryAddressToSet);
    param_memoryAddress.setValue(memoryAddress);

    logger.trace("Leaving setMemoryAddress(...).");
  }

  /**
   * Define the memory size.
   *
   * @param pService active instance of {@link MCDService}
   * @param pMemorySize byte array with the memory size
   * @throws MCDException error setting MEMORY-SIZE
   */
  protected void setMemorySize(MCDService pService, byte[] pMemorySize)
  throws MCDException {
    byte[] memorySizeToSet = null;
    logger.trace("Entering setMemorySize(...).");

    memorySizeToSet = pMemorySize;

    MCDRequestParameter param_memorySize = pService.getRequest().getRequestParameters().getItemByName("Param_MemorSize");
    MCDValue memorySize = param_memorySize.createValue();
    memorySize.setBytefield(memorySizeToSet);
    param_memorySize.setValue(memorySize);

    logger.trace("Leaving setMemorySize(...).");
  }

  // for normal TransferData service
  //
  /** Set block sequence counter of TransferData DiagCommService. */
  protected void setBlockSequenceCounter(MCDService pService, byte pBlockSequenceCounter)
  throws MCDException  {
    logger.trace("Entering setBlockSequenceCounter(...).");

    // Masking with 0xFF turns the signed byte into its unsigned value. Example: byte -1 is sent as
    // 255, not as a negative UINT32.
    setRequestParameterUint32(pService, "Param_BlockSequeCount", pBlockSequenceCounter & 0xFF);

    logger.trace("Leaving setBlockSequenceCounter(...).");
  }

  /** Set transfer request parameter record of TransferData DiagCommService. */
  protected void setTransferRequestParameterRecord(MCDService pService, byte[] pTransferRequestParameterRecord)
  throws MCDException {
    logger.trace("Entering setTransferRequestParameterRecord(...).");

    setRequestParameterBytefield(pService, "Param_TransRequeParamRecor", pTransferRequestParameterRecord);

    logger.trace("Leaving setTransferRequestParameterRecord(...).");
  }


  // helper methods for setting values of request parameters
  //

  /**
   * Sets the request parameter with the given name to the given value.
   *
   * @param pRequestParameters request parameters to use for setting the parameter
   * @param pRequestParameterName name of the parameter to be set
   * @param pValue value to set
   * @throws MCDException if any error occurs while setting the parameter value
   */
  protected void setRequestParameterUint32(MCDRequestParameters pRequestParameters, String pRequestParameterName, long pValue)
  throws MCDException {
    MCDRequestParameter requestParameter = null;
    MCDValue value = null;
    logger.trace("Entering setRequestParameterUint32(...).");

    // This overload looks the name up only at the top level; the primitive overload below also
    // searches structured parameters.
    requestParameter = pRequestParameters.getItemByName(pRequestParameterName);
    value = requestParameter.createValue();
    value.setUint32(pValue);
    requestParameter.setValue(value);

    logger.trace("Leaving setRequestParameterUint32(...).");
  }

  /**
   * Sets the request parameter with the given name to the given value.
   *
   * @param pDiagComPrimitive MCD DiagComPrimitive to use for setting the parameter
   * @param pRequestParameterName name of the parameter to be set
   * @param pValue value to set
   * @throws MCDException if any error occurs while setting the parameter value
   */
  protected void setRequestParameterUint32(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, long pValue)
  throws MCDException {
    MCDRequestParameter requestParameter = null;
    MCDValue value = null;
    logger.trace("Entering setRequestParameterUint32(...).");

    requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);
    value = requestParameter.createValue();
    value.setUint32(pValue);
    requestParameter.setValue(value);

    logger.trace("Leaving setRequestParameterUint32(...).");
  }

  /**
   * Sets the request parameter with the given name to the given value.
   *
   * @param pRequestParameters request parameters to use for setting the parameter
   * @param pRequestParameterName name of the parameter to be set
   * @param pValue value to set
   * @throws MCDException if any error occurs while setting the parameter value
   */
  protected void setRequestParameterString(MCDRequestParameters pRequestParameters, String pRequestParameterName, String pValue)
  throws MCDException {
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
   * Sets the request parameter with the given name to the given value.
   *
   * @param pDiagComPrimitive MCD DiagComPrimitive to use for setting the parameter
   * @param pRequestParameterName name of the parameter to be set
   * @param pValue value to set
   * @throws MCDException if any error occurs while setting the parameter value
   */
  protected void setRequestParameterString(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, String pValue)
  throws MCDException {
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

  /**
   * Sets the request parameter with the given name to the given value.
   *
   * @param pRequestParameters request parameters to use for setting the parameter
   * @param pRequestParameterName name of the parameter to be set
   * @param pValue value to set
   * @throws MCDException if any error occurs while setting the parameter value
   */
  protected void setRequestParameterBytefield(MCDRequestParameters pRequestParameters, String pRequestParameterName, byte[] pValue)
  throws MCDException {
    MCDRequestParameter requestParameter = null;
    MCDValue value = null;
    logger.trace("Entering setRequestParameterBytefield(...).");

    requestParameter = getRequestParameter(pRequestParameters, pRequestParameterName);
    value = requestParameter.createValue();
    value.setBytefield(pValue);
    requestParameter.setValue(value);

    logger.trace("Leaving setRequestParameterBytefield(...).");
  }

  /**
   * Sets the request parameter with the given name to the given value.
   *
   * @param pDiagComPrimitive MCD DiagComPrimitive to use for setting the parameter
   * @param pRequestParameterName name of the parameter to be set
   * @param pValue value to set
   * @throws MCDException if any error occurs while setting the parameter value
   */
  protected void setRequestParameterBytefield(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, byte[] pValue)
  throws MCDException {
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
   * Returns parameter object referenced by given shortName.
   *
   * @param pRequestParameters request parameters to use
   * @param pRequestParameterName name of parameter to search the value for
   * @return parameter object description or NULL if parameter can't be found
   * @throws MCDException if any error occurs while searching the parameter value
   */
  protected MCDRequestParameter getRequestParameter(MCDRequestParameters pRequestParameters, String pRequestParameterName)
  throws MCDException {
    logger.trace("Entering getRequestParameter(...).");
    long numberOfRequestParameters = 0;
    MCDRequestParameter currentRequestParameter = null;
    MCDRequestParameter requestParameter = null;
    MCDRequestParameters requestSubParameters = null;

    logger.debug("Getting request parameter: " + pRequestParameterName);
    numberOfRequestParameters = pRequestParameters.getCount();
    // first search on top level
    try {
      // The direct children are searched first, so a top-level match wins over a same-named member
      // nested inside a structure.
      for (long i = 0; (i < numberOfRequestParameters) && (requestParameter == null); ++i) {
        currentRequestParameter = pRequestParameters.getItemByIndex(i);
        if (currentRequestParameter.getShortName().equals(pRequestParameterName)) {
          requestParameter = currentRequestParameter;
        }
      }
    } catch (MCDException mcde) {
      logger.debug("Error getting request parameter with SHORT-NAME \"" + pRequestParameterName + "\"!");
      logger.logThrowable(mcde);
    }

    // then search recursively inside structured parameters
    if (requestParameter == null) {
      for (long i = 0; (i < numberOfRequestParameters) && (requestParameter == null); ++i) {
        currentRequestParameter = pRequestParameters.getItemByIndex(i);
        // Only parameters of the structured type are recursed into, depth first, and the first
        // match found stops the search.
        if (currentRequestParameter.getType() == 17) {
          requestSubParameters = currentRequestParameter.getParameters();
          requestParameter = getRequestParameter(requestSubParameters, pRequestParameterName);
        }
      }
    }

    logger.trace("Leaving getRequestParameter(...).");
    // Null means no parameter with that SHORT-NAME exists at any depth. The setters that use this
    // method then call createValue on null.
    return requestParameter;
  }

  /**
   * Returns parameter object referenced by given shortName.
   *
   * @param pDiagComPrimitive MCD DiagComPrimitive to use
   * @param pRequestParameterName name of parameter to search the value for
   * @return parameter object description or NULL if parameter can't be found
   * @throws MCDException if any error occurs while searching the parameter value
   */
  protected MCDRequestParameter getRequestParameter(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName)
  throws MCDException {
    MCDRequestParameters requestParameters = null;
    MCDRequestParameter requestParameter = null;
    logger.trace("Entering getRequestParameter(...).");

    requestParameters = pDiagComPrimitive.getRequest().getRequestParameters();
    requestParameter = getRequestParameter(requestParameters, pRequestParameterName);

    logger.trace("Leaving getRequestParameter(...).");
    return requestParameter;
  }


  // helper methods for fetching and modifying protocol parameters
  //

  /**
   * Executes the protocol parameter set in order to make changed values effective and logs the result.
   *
   * @param pProtocolParameterSet protocol parameter set to use
   */
  protected void updateProtocolParameters(MCDProtocolParameterSet pProtocolParameterSet) {
    MCDResult result = null;
    int diagComprimitiveState = 0;
    logger.trace("Entering updateProtocolParameters(...).");

    // exec protocol parameters service synchron
    try {
      // This method never throws. All failures are logged, so a caller cannot tell from here
      // whether a new COMPARAM value took effect.
      result = pProtocolParameterSet.executeSync();
    } catch (MCDException mcde) {
      logger.error("Error executing MCDProtocolParameterSet.");
      logger.logThrowable(mcde);
      return;
    }
    // get state
    try {
      diagComprimitiveState = pProtocolParameterSet.getState();
    } catch (MCDException mcde) {
      logger.error("Error determining comprimitive state of protocol parameter set.");
      logger.logThrowable(mcde);
      return;
    }

    logger.info("Current state of protocol parameter set is: " + McdEnumDecoder.decodeMcdDiagComPrimitiveState(diagComprimitiveState));

    // check result
    if (result != null) {
      // check for error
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
      }
      else {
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
    }
    else {
      // A null result is handled by logging the errors stored on the parameter set instead.
      MCDErrors errors = null;
      long numberOfErrors = 0;
      MCDError error = null;
      logger.debug("Error updating protocol parameters: Result is null. This is caused by a DTS bug.");
      // log the errors of the protocol parameter set instead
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
      for (long i = 0; i < numberOfErrors; ++i) {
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
   * Set the number of error repetitions within the protocol parameter set.
   * <p>
   * The protocol parameter set is executed by {@link #setProtocolParameterValue}.
   *
   * @param pNumberOfRepetitions number of allowed repetitions in case of an error
   * @throws MCDException exception during setting of parameter
   */
  protected void setRepeatRequestCounter(long pNumberOfRepetitions)
  throws MCDException {
    logger.trace("Entering setRepeatRequestCounter(...).");

    try {
      // Chooses between the ISO 22900-2 and the proprietary COMPARAM name based on the flag set in
      // prepareProtocolParameterSet.
      if (this.isPduApiUsed) {
        setProtocolParameterValue(this.protocolParameterSet, "CP_RepeatReqCountApp", pNumberOfRepetitions);
      }
      else {
        setProtocolParameterValue(this.protocolParameterSet, "NumberOfErrorRepetitions", pNumberOfRepetitions);
      }
    } catch (MCDException mcde) {
      logger.error("Error updating the repetition counter!");
      throw mcde;
    }
    logger.debug("RepeatRequestCounter set to: " + pNumberOfRepetitions);

    logger.trace("Leaving setRepeatRequestCounter(...).");
  }


  // override some AbstractJob protected methods
  //

  /**
   * Executes the given diagComPrimitive synchronously, handles errors and the result and
   * repeats the execution on error up to the given number of times.
   *
   * @return job status
   */
  @Override
  protected JobStatus executeDiagComPrimitiveSync(MCDLogicalLink pLogicalLink, MCDDiagComPrimitive pDiagComPrimitive, int pMaxNumberOfRepetitions, boolean pRemoveDiagComPrimitive) {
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

    // get type of diagComPrimitive
    try {
      diagComPrimitiveType = pDiagComPrimitive.getObjectType();
    } catch (MCDException mcde) {
      logger.debug("Error determining type of diagComPrimitive.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }
    logger.debug("Type of diagComPrimitive: " + McdEnumDecoder.decodeMcdObjectType(diagComPrimitiveType));

    // get db object
    try {
      dbDiagComPrimitive = pDiagComPrimitive.getDbObject();
    } catch (MCDException mcde) {
      logger.debug("Error determining db object of diagComPrimitive.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    // get transmission mode
    if (!((VendorSpecific.getServerVendor() == DServerVendor.SIEMENS) && (diagComPrimitiveType == 1190))) {
      try {
        transmissionMode = dbDiagComPrimitive.getTransmissionMode();
      } catch (MCDException mcde) {
        logger.debug("Error determining transmission mode of diagComPrimitive.");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }
      logger.debug("Transmission mode of diagComPrimitive: " + McdEnumDecoder.decodeMcdTransmissionMode(transmissionMode));
    }

    // get SHORT-NAME
    try {
      diagComPrimitiveShortName = dbDiagComPrimitive.getShortName();
    } catch (MCDException mcde) {
      logger.debug("Error determining SHORT-NAME of diagComPrimitive.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }
    logger.debug("Name of diagComPrimitive: " + diagComPrimitiveShortName);

    // get request
    try {
      request = pDiagComPrimitive.getRequest();
    } catch (MCDException mcde) {
      logger.debug("Error getting request of diagComPrimitive.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    // get request parameters
    if (diagComPrimitiveType != 1190) {
      if (request == null) {
        logger.warn("Request is null!");
      }
      else {
        try {
          requestParameters = request.getRequestParameters();
        } catch (MCDException mcde) {
          logger.debug("Error getting request parameters from request.");
          logger.logThrowable(mcde);
          return JobStatus.EXCEPTION_CAUGHT;
        }
      }
    }

    // get raw request message
    if ((diagComPrimitiveType == 1190) || (diagComPrimitiveType == 1198)) {
      try {
        if (request == null) {
          logger.warn("Request is null!");
        }
        else {
          requestMessage = request.getPDU();
          requestPdu = requestMessage.getBytefield();
          if (diagComPrimitiveType == 1190) {
            requestPdu = this.vendorSpecific.extractHexRequestPdu(requestPdu);
          }
          if (requestPdu.length > 0) {
            // The first PDU byte is the service identifier of the request.
            this.currentRequestServiceIdentifier = requestPdu[0];
          }
          if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            requestPduAsString = Conversions.byteArray2String(requestPdu);
            // The debug log is limited to 59 characters of the PDU string so large TransferData
            // requests do not flood the log.
            if (requestPduAsString.length() > 59) {
              requestPduAsString = requestPduAsString.substring(0, 59) + " ... (truncated for logging)";
            }
            logger.debug("Request PDU of diagComPrimitive: " + requestPduAsString);
            if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
              // Right-aligns the length in hex in a three-character field. Example: 0x1A prints as
              // " -> [ 1A]" and 0x5 as " -> [  5]".
              logger.busTrace(getCurrentJobRuntimeAsString() + " -> [   ".substring(0, 8 - Integer.toHexString(requestPdu.length).length()) + Integer.toHexString(requestPdu.length).toUpperCase() + "] " + Conversions.byteArray2String(requestPdu));
            }
          }
        }
      } catch (MCDException mcde) {
        logger.debug("Error getting request PDU of diagComPrimitive.");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }
    }

    // START DIAGNOSTIC COMMUNICATION
    /////////////////////////////////
    //
    repetitions = pMaxNumberOfRepetitions;
    // Runs at least once. pMaxNumberOfRepetitions is the total number of attempts, so 1 means one
    // execution and no resend.
    do { // if transmission fails: repeat while repetitions is greater than 0
      // reset local error flag
      currentJobStatus = JobStatus.NO_ERROR;

      logger.debug("Executing diagComPrimitive \"" + diagComPrimitiveShortName + "\".");

      try {
        // The counter is decremented before executing, so an exception that breaks out of the loop
        // still counts as a used attempt.
        repetitions--;
        startTime = System.nanoTime();
        result = pDiagComPrimitive.executeSync();
        endTime = System.nanoTime();
        logger.debug("Execution time of diagComPrimitive \"" + diagComPrimitiveShortName + "\": " + (endTime - startTime) / 1000000.0 + " ms");
      } catch(MCDException mcde){
        logger.debug("Error executing diagComPrimitive.");
        logger.logThrowable(mcde);
        currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
        // An exception from executeSync leaves the loop at once without retrying, even if attempts
        // remain.
        break;
      }

      // error handling:
      logger.debug("Getting errors.");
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
      }
      else {
        // handle errors
        logger.debug("Handling errors.");
        currentJobStatus = handleErrors(errors);
      }

      if (currentJobStatus != JobStatus.NO_ERROR) {
      }

      // result analyzing
      //
      logger.debug("Determining state of diagComPrimitive.");
      try {
        diagComPrimitiveState = pDiagComPrimitive.getState();
      } catch (MCDException mcde) {
        logger.debug("Error determining state of diagComPrimitive.");
        logger.logThrowable(mcde);
        currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
        break;
      }
      logger.debug("State of diagComPrimitive: " + McdEnumDecoder.decodeMcdDiagComPrimitiveState(diagComPrimitiveState));

      switch(diagComPrimitiveState){
        case 25089:
          // analyze results, but not for start/stop communication primitives
          if ((currentJobStatus == JobStatus.NO_ERROR) && (diagComPrimitiveType != 1201) && (diagComPrimitiveType != 1202)) {
            currentJobStatus = handleResult(pDiagComPrimitive, diagComPrimitiveType, diagComPrimitiveShortName,
                                            request, requestParameters, requestPdu, result);
            logger.debug("job status after handleResult(): " + currentJobStatus);
            if ((currentJobStatus == JobStatus.WRONG_UBATT_DETECTED) || (currentJobStatus == JobStatus.COMMUNICATION_DISTURBED) || (currentJobStatus == JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED)) {
              // in order to avoid unnecessary repetitions
              logger.debug("Cancelling repetitions due to detection of wrong battery voltage or disturbed communication.");
              // Low battery voltage or a disturbed bus will not be fixed by sending again, so the
              // remaining attempts are dropped.
              repetitions = 0;
            }
          }
          break;
        case 25090:
          try {
            // A primitive in this state is cancelled and reported as ERROR. If the cancel itself
            // fails, the status is EXCEPTION_CAUGHT instead.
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
          logger.error("*** UNKNOWN MCDDiagComPrimitiveState ***: " + diagComPrimitiveState);
          break;
      } // switch
    } while ((repetitions > 0) && (currentJobStatus != JobStatus.NO_ERROR));

    // Removal happens after the last attempt whatever its outcome. A removal failure replaces the
    // execution status with EXCEPTION_CAUGHT.
    if (pRemoveDiagComPrimitive) {
      try {
        this.mcdObjectManager.removeManagedDiagComPrimitive(pDiagComPrimitive);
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
   * Evaluates the result of an executed diagComPrimitive.
   * <p>
   * Known errors are mapped to job states. If the result has no error (or only interpretation errors)
   * the responses are evaluated via {@link #handleResponses}.
   *
   * @param pResult result of the execution
   * @return job status
   */
  @Override
  protected JobStatus handleResult(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, String pDiagComPrimitiveShortName,
                                   MCDRequest pRequest, MCDRequestParameters pRequestParameters, byte[] pRequestPdu,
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

    // The suppressed-positive-response flag is read only for the two service primitive types; for
    // all others it stays false.
    if ((pDiagComPrimitiveType == 1198) || (pDiagComPrimitiveType == 1190)) {
      // get flag indicating suppressed positive response (SPR) - only necessary for services
      isPositiveResponseSuppressed = this.isPositiveResponseSuppressed(pDiagComPrimitiveType, pRequestParameters);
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

      // When the positive response was suppressed on purpose, these vendor-specific timeout codes
      // are expected and are not counted as failures.
      if (((pDiagComPrimitiveType == 1198) && (this.isPduApiUsed) && !(this.isMcd300Interface) && (isPositiveResponseSuppressed) && (error.getCode() == 53392) && (error.getVendorCode() == 259))
          || ((pDiagComPrimitiveType == 1198) && (this.isPduApiUsed) && !(this.isMcd300Interface) && (isPositiveResponseSuppressed) && (error.getCode() == 53327) && (error.getVendorCode() == 5074))
          || ((pDiagComPrimitiveType == 1198) && (this.isPduApiUsed) && !(this.isMcd300Interface) && (isPositiveResponseSuppressed) && (error.getCode() == 53315) && (error.getVendorCode() == 20480))
          || ((pDiagComPrimitiveType == 1198) && !(this.isPduApiUsed) && !(this.isMcd300Interface) && (isPositiveResponseSuppressed) && (error.getCode() == 53327) && (error.getVendorCode() == 19))) {
        logger.debug("Ignoring P2 timeout since positive response has been suppressed.");
      }
      else if (((pDiagComPrimitiveType == 1198) && (this.isPduApiUsed) && (this.isMcd300Interface) && (isPositiveResponseSuppressed) && (error.getCode() == 53327) && (error.getVendorCode() == 5074))
               || ((pDiagComPrimitiveType == 1198) && (this.isPduApiUsed) && (this.isMcd300Interface) && (isPositiveResponseSuppressed) && (error.getCode() == 53315) && (error.getVendorCode() == 1313))) {
        logger.debug("Ignoring error (probably caused by unexpected positive response) since positive response has been suppressed.");
      }
      else if ((error.getCode() == 53327) && (error.getVendorCode() == 257)) {
        logger.warn("CAN communication disturbed - probably error frames on bus!");
        logger.logMcdError(error);
        currentJobStatus = JobStatus.COMMUNICATION_DISTURBED;
      }
      else if ((error.getCode() == 53327) && (error.getVendorCode() == 20)) {
        logger.warn("CAN communication disturbed - probably error frames on bus!");
        logger.logMcdError(error);
        currentJobStatus = JobStatus.COMMUNICATION_DISTURBED;
      }
      else if ((error.getCode() == 53327) && ((error.getVendorCode() == 17) || (error.getVendorCode() == 25)
                                        || (error.getVendorCode() == 26) || (error.getVendorCode() == 42)
                                        || (error.getVendorCode() == 47))) {
        logger.warn("Wrong battery voltage detected - probably due to an interruption of clamp 30 or 15!");
        logger.logMcdError(error);
        currentJobStatus = JobStatus.WRONG_UBATT_DETECTED;
      }
      else if ((error.getCode() == 53327) && (error.getVendorCode() == 27)) {
        logger.warn("EDIC interface deadlock error detected - aborting execution!");
        logger.logMcdError(error);
        currentJobStatus = JobStatus.ERROR;
      }
      else if (((error.getCode() == 53327) && (error.getVendorCode() == 16)) || ((error.getCode() == 53315) && (error.getVendorCode() == 16))) {
        logger.warn("Command refused by EDIC interface - aborting execution!");
        logger.logMcdError(error);
        currentJobStatus = JobStatus.ERROR;
      }
      else if ((error.getCode() == 59921) || (error.getCode() == 59925) || (error.getCode() == 59920)
               || (error.getCode() == 53385) || (error.getCode() == 53272) || (error.getCode() == 53273)
               || (error.getCode() == 53274) || (error.getCode() == 53426) || (error.getCode() == 58644)
               || ((error.getCode() == 53327)
                   && (((this.isPduApiUsed) && ((error.getVendorCode() == 262)
                                                || ((this.isMcd300Interface) && VendorSpecific.getServerVendor().equals(DServerVendor.DSA) && (error.getVendorCode() == 5072))))
                       || (!(this.isPduApiUsed) && (error.getVendorCode() == 13))))
               || ((error.getCode() == 53315) && (this.isMcd300Interface) && VendorSpecific.getServerVendor().equals(DServerVendor.DSA) && (error.getVendorCode() == 6164))) {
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
      else if ((VendorSpecific.getServerVendor().equals(DServerVendor.SOFTING) && (error.getCode() == 49192))
               || (VendorSpecific.getServerVendor().equals(DServerVendor.DSA) && (error.getCode() == 58649))
               || (VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS) && (error.getCode() == 53315) && (error.getVendorCode() == 12378))) {
        logger.warn("Interpretation errors occurred anywhere in the result... continuing result evaluation anyway.");
        logger.logMcdError(error);
        handleResponses = true;
      }
      else {
        // all other errors
        logger.logMcdError(error);
        // The error code 49152 gets no status mapping here, and it also skips the communication
        // restart below.
        if (error.getCode() != 49152) {
          if ((this.isPduApiUsed) && (error.getCode() == 53327) && (error.getVendorCode() == 5076)) {
            currentJobStatus = JobStatus.ERROR;
            setJobInfo("ERROR: No result received from called job!");
          }
          else if (((VendorSpecific.getServerVendor() == DServerVendor.SOFTING) && (error.getCode() != 49192))
                   || ((VendorSpecific.getServerVendor() == DServerVendor.DSA) && !((error.getCode() == 53315) && (error.getVendorCode() == 6230)))) {
            currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
          }
          else {
            logger.debug("Result for diagComPrimitive: " + pDiagComPrimitiveShortName);
            try {
              resultType = pResult.getType();
            } catch (MCDException mcde) {
              logger.debug("Error determining type of result.");
              logger.logThrowable(mcde);
              return JobStatus.EXCEPTION_CAUGHT;
            }
            logger.debug("Result is of type: " + McdEnumDecoder.decodeMcdResultType(resultType));
            // A result that holds only the request has no response to evaluate. It counts as no
            // response unless the positive response was suppressed.
            if (resultType == 1793) {
              logger.debug("Omitting evaluation of responses for MCDResultType.eREQUEST.");
              if (!isPositiveResponseSuppressed) {
                currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
              }
            }
            else {
              try {
                responses = pResult.getResponses();
              } catch (MCDException mcde) {
                logger.debug("Error getting responses from result.");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
              }
              currentJobStatus = handleResponses(pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName,
                                                 pRequest, pRequestParameters, pRequestPdu, responses);
              logger.debug("job status after handleResponses(): " + currentJobStatus);
            }
          }
        }
      }

      // On the proprietary path, communication is stopped and restarted after an error. Both
      // primitives were created in prepareJob for this.
      if (!this.isPduApiUsed) {
        // restart the communication
        logger.debug("Restarting communication after timeout.");
        if (error.getCode() != 49152) {
          executeDiagComPrimitiveSync(this.logicalLink, this.stopCommunication, 1, false);
          executeDiagComPrimitiveSync(this.logicalLink, this.startCommunication, 1, false);
        }
      }
    }

    // Reached directly when the result has no error, or when an interpretation-only error set this
    // flag back to true.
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
        logger.debug("Omitting evaluation of responses for MCDResultType.eREQUEST.");
        if (!isPositiveResponseSuppressed) {
          currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
        }
      }
      else {
        // getting responses
        try {
          responses = pResult.getResponses();
        } catch (MCDException mcde) {
          logger.debug("Error getting responses from result.");
          logger.logThrowable(mcde);
          return JobStatus.EXCEPTION_CAUGHT;
        }

        // handling responses
        currentJobStatus = handleResponses(pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName,
                                           pRequest, pRequestParameters, pRequestPdu, responses);
        logger.debug("job status after handleResponses(): " + currentJobStatus);
      }
    }

    logger.trace("Leaving handleResult(...).");
    return currentJobStatus;
  }

  /** This method handles the {@link MCDResponses} of an MCD result element. */
  @Override
  protected JobStatus handleResponses(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, String pDiagComPrimitiveShortName, MCDRequest pRequest, MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResponses pResponses) {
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

    // This condition has an empty body, so it has no effect.
    if ((numberOfResponses > 1) && (this.dbLocationTypeOfLogicalLink != 258) && (this.dbLocationTypeOfLogicalLink == 257)) {
    }

    // only responses of the location of the logical link or its base variant determine the job status
    for(long i=0; i< numberOfResponses; i++ ){
      try {
        response = pResponses.getItemByIndex(i);
      } catch (MCDException mcde) {
        logger.debug("Error getting response with index "+i+".");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }
      this.responseLocationAccessKey = null;
      currentStatus = handleResponse(pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName,
                                     pRequest, pRequestParameters, pRequestPdu, response);
      
      // Responses from other database locations are logged but do not change the status. Among
      // matching responses, the last one processed decides the status.
      if ((this.responseLocationAccessKey != null) && (!this.responseLocationAccessKey.equals(this.dbLocationAccessKey)) && (!this.responseLocationAccessKey.equals(this.dbLocationAccessKeyBaseVariant))) {
        logger.debug("dbLocation of response    : " + this.responseLocationAccessKey);
        logger.debug("dbLocation of BASE-VARIANT: " + this.dbLocationAccessKeyBaseVariant);
        logger.debug("dbLocation of LOGICAL-LINK: " + this.dbLocationAccessKey);
      }
      else {
        currentJobStatus = currentStatus;
      }
    }

    logger.trace("Leaving handleResponses(...).");
    return currentJobStatus;
  }

  /** This method handles one {@link MCDResponse} of an MCD result element. */
  @Override
  protected JobStatus handleResponse(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, String pDiagComPrimitiveShortName, MCDRequest pRequest, MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResponse pResponse) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    MCDAccessKey accessKeyOfResponseLocation = null;
    MCDResponseParameters responseParameters = null;
    logger.trace("Entering handleResponse(...).");

    // determine access key of response location
    if ((VendorSpecific.getServerVendor() == DServerVendor.DSA) && !this.isMcd300Interface && ((pDiagComPrimitiveType == 1200) || (pDiagComPrimitiveType == 1197))) {
      // use the access key of the logical link
      this.responseLocationAccessKey = this.dbLocationAccessKey;
    }
    else {
      try {
        accessKeyOfResponseLocation = pResponse.getAccessKeyOfLocation();
      } catch (MCDException mcde) {
        logger.debug("Error determining access key of response location.");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }
      // A response without a location key ends handling with ERROR, because handleResponses
      // compares that key.
      if(accessKeyOfResponseLocation == null){
        logger.debug("MCDResponse.getAccessKeyOfLocation() returned null!");
        return JobStatus.ERROR;
      }//if
      try {
        this.responseLocationAccessKey = accessKeyOfResponseLocation.getString();
      } catch (MCDException mcde) {
        logger.debug("Error getting string for access key of response location.");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }
    }
    logger.debug("dbLocation of response: " + this.responseLocationAccessKey);

    // get response parameters
    try {
      responseParameters = pResponse.getResponseParameters();
    } catch (MCDException mcde) {
      logger.error("Error getting response parameters.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    switch (pDiagComPrimitiveType) {
      case 1190:
      case 1198:
        currentJobStatus = handleServiceResponse((MCDDiagService)pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName,
                                                 pRequest, pRequestParameters, pRequestPdu, pResponse, responseParameters);
        break;
      case 1193:
      case 1201:
      case 1202:
        // do nothing
        break;
      case 1197:
      case 1200:
        currentJobStatus = handleJobResponse((MCDJob)pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName, pResponse, responseParameters);
        break;
      default:
        logger.error("Unexpected/unsupported type of diagComPrimitive: " + McdEnumDecoder.decodeMcdObjectType(pDiagComPrimitiveType));
        return JobStatus.ERROR;
    } // switch

    logger.trace("Leaving handleResponse(...).");
    return currentJobStatus;
  }

  /**
   * This method handles one {@link MCDResponse} received for an {@link MCDService} sent out before.
   */
  @Override
  protected JobStatus handleServiceResponse(MCDDiagService pDiagService, int pDiagComPrimitiveType, String pServiceShortName, MCDRequest pRequest, MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResponse pResponse, MCDResponseParameters pResponseParameters) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    MCDValue responseMessage = null;
    byte[] responsePdu = null;
    String responsePduAsString = null;
    int responseState = -1;
    logger.trace("Entering handleServiceResponse(...).");

    // get raw response PDU
    try {
      responseMessage = pResponse.getResponseMessage();
      responsePdu = responseMessage.getBytefield();
      if (pDiagComPrimitiveType == 1190) {
        responsePdu = this.vendorSpecific.extractHexResponsePdu(responsePdu);
      }
      responsePduAsString = Conversions.byteArray2String(responsePdu);
      // Truncation applies only to TransferData positive responses, whose first byte is 0x76.
      if ((responsePduAsString.length() > 59) && (responsePdu[0] == (byte)0x0076)) {
        responsePduAsString = responsePduAsString.substring(0, 59) + " ... (truncated for logging)";
      }
      logger.debug("Response PDU: " + responsePduAsString);
      if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
        logger.busTrace(getCurrentJobRuntimeAsString() + " <- [   ".substring(0, 8 - Integer.toHexString(responsePdu.length).length()) + Integer.toHexString(responsePdu.length).toUpperCase() + "] " + Conversions.byteArray2String(responsePdu));
      }
    } catch (MCDException mcde) {
      logger.debug("Error getting response message.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    // determine positive/negative response
    if (pDiagComPrimitiveType != 1190) {
      try {
        responseState = pResponse.getState();
      } catch (MCDException mcde) {
        logger.debug("Error determining response state.");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }
    } else {
      // For this primitive type, positive or negative is derived by comparing the raw request and
      // response PDUs.
      responseState = this.vendorSpecific.determineResponseStateFromPdus(pRequestPdu, responsePdu);
    }

    switch (responseState) {
      case 26625:
        logger.debug("Response is positive.");
        if (pDiagComPrimitiveType == 1198) {
          currentJobStatus = handlePositiveServiceResponse((MCDService)pDiagService, pServiceShortName,
                                                           pRequestParameters, pRequestPdu, pResponse, pResponseParameters, responsePdu);
        }
        else {
          currentJobStatus = handlePositiveHexServiceResponse(pRequestPdu, responsePdu);
        }
        break;
      case 26626:
        logger.debug("Response is negative.");
        currentJobStatus = handleNegativeServiceResponse(pDiagComPrimitiveType, pResponse, pResponseParameters, responsePdu);
        break;
      default:
        logger.error("Invalid MCDResponseState: " + McdEnumDecoder.decodeMcdResponseState(responseState));
        currentJobStatus = JobStatus.ERROR;
        break;
    } // switch

    logger.trace("Leaving handleServiceResponse(...).");
    return currentJobStatus;
  }

  /**
   * This method handles positive responses received for an {@link MCDService} sent out before.
   * <p>
   * The response is evaluated according to the service identifier of the request.
   *
   * @param pRequestParameters the request parameters of the service
   * @param pRequestPdu the raw request PDU
   * @param pResponseParameters the response parameters of the response
   * @param pResponsePdu the raw response PDU
   * @return job status
   */
  @Override
  protected JobStatus handlePositiveServiceResponse(MCDService pService, String pServiceShortName, MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResponse pResponse, MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    long numberOfResponseParameters = 0;
    String responseMessageString = null;
    byte responseServiceIdentifier = 0;
    byte requestServiceIdentifier = 0;
    logger.trace("Entering handlePositiveServiceResponse(...).");

    if (pResponsePdu.length >= 1) {
      responseServiceIdentifier = pResponsePdu[0];
    }
    else {
      logger.error("Error getting response service id from response with length of " + pResponsePdu.length + " bytes.");
      return JobStatus.ERROR;
    }

    // A positive response SID is the request SID plus 0x40. Example: 0x74 maps back to 0x34
    // (RequestDownload) for the switch below.
    if ((responseServiceIdentifier & 0x40 & 0xFF) != 0) {
      requestServiceIdentifier = (byte)(responseServiceIdentifier - 0x40); // for use in switch statement below
    }
    else {
      logger.error("The extracted response service id " + "(0x" + Conversions.byteArray2String(new byte[]{responseServiceIdentifier}) + ") " + "is not a positive response service identifier!");
      return JobStatus.EXCEPTION_CAUGHT;
    }

    // get response parameters
    try {
      numberOfResponseParameters = pResponseParameters.getCount();
    } catch (MCDException mcde) {
      logger.error("Error determining number of response parameters.");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }
    // process response according to service
    //
    if (numberOfResponseParameters == 0) {
      logger.warn("Ignoring response since it is not covered by a database response: " + responseMessageString);
    }
    else {
      switch (requestServiceIdentifier) {
        case 0x31:
          currentJobStatus = handlePositiveServiceResponseRoutineControl(pRequestParameters, pResponseParameters, pResponsePdu);
          break;
        case 0x34:
          currentJobStatus = handlePositiveServiceResponseRequestDownload(pRequestParameters, pResponseParameters, pResponsePdu);
          break;
        case 0x36:
          currentJobStatus = handlePositiveServiceResponseTransferData(pRequestParameters, pRequestPdu, pResponseParameters, pResponsePdu);
          break;
        case 0x37:
          currentJobStatus = handlePositiveServiceResponseRequestTransferExit(pResponsePdu);
          break;
        default:
          logger.error("*** UNKNOWN service ***: " + pServiceShortName);
          currentJobStatus = JobStatus.ERROR;
          break;
      } // switch
    }

    logger.trace("Leaving handlePositiveServiceResponse(...).");
    return currentJobStatus;
  }

  protected JobStatus handlePositiveServiceResponseRoutineControl(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    String routineControlTypeRequest = null;
    String routineControlTypeResponse = null;
    String routineIdentifierRequest = null;
    logger.trace("Entering handlePositiveServiceResponseRoutineControl(...).");

    // compare routine control type of request and response (SHORT-NAME: Param_RoutiContrType)
    try {
      routineControlTypeRequest = pRequestParameters.getItemByName("Param_RoutiContrType").getValue().getValueAsString();
    } catch (MCDException mcde) {
      logger.error("Error getting routine control type of request (Param_RoutiContrType).");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }
    try {
      routineControlTypeResponse = pResponseParameters.getItemByName("Param_RoutiContrType").getValue().getValueAsString();
    } catch (MCDException mcde) {
      logger.error("Error getting routine control type of response (Param_RoutiContrType).");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }
    // A response that answers a different sub-function than requested ends with
    // REQUEST_PARAMETER_MISMATCH.
    if (!routineControlTypeResponse.equals(routineControlTypeRequest)) {
      logger.error("routineControlType of response does NOT match request: " + routineControlTypeRequest + " / " + routineControlTypeResponse);
      return JobStatus.REQUEST_PARAMETER_MISMATCH;
    }

    // check routine identifier
    try {
      routineIdentifierRequest = pRequestParameters.getItemByName("Param_RoutiIdent").getValue().getValueAsString();
    } catch (MCDException mcde) {
      logger.error("Error getting routine identifier of request (Param_RoutiIdent).");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    // Starting a known routine needs no further check. Only "Request Routine Results" checks the
    // actual outcome.
    if (routineControlTypeResponse.equals("Start Routine")) {
      if (routineIdentifierRequest.equals("Erase VW memory") ||
          routineIdentifierRequest.equals("Calculate checksum")) {
        // nothing to do
      }
      else {
        // default
        logger.error("*** UNKNOWN routineIdentifier ***: " + routineIdentifierRequest);
        currentJobStatus = JobStatus.ERROR;
      }
    }
    else if (routineControlTypeResponse.equals("Request Routine Results")) {
      if (routineIdentifierRequest.equals("Erase VW memory") ||
          routineIdentifierRequest.equals("Calculate checksum")) {
        currentJobStatus = handleRoutineStatusRequestRoutineResultsDataSet(routineIdentifierRequest, pResponseParameters, pResponsePdu);
      }
      else {
        // default
        logger.error("*** UNKNOWN routineIdentifier ***: " + routineIdentifierRequest);
        currentJobStatus = JobStatus.ERROR;
      }
    }
    else {
      // default
      logger.error("*** UNKNOWN routineControlType ***: " + routineControlTypeResponse);
      currentJobStatus = JobStatus.ERROR;
    }

    logger.trace("Leaving handlePositiveServiceResponseRoutineControl(...).");
    return currentJobStatus;
  }

  protected JobStatus handleRoutineStatusRequestRoutineResultsDataSet(String pRoutineIdentifier, MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    MCDResponseParameter responseParameterRoutineStatusRecord = null;
    MCDResponseParameters responseParametersRoutineStatusRecord = null;
    MCDResponseParameter responseParameterRoutineResult = null;
    MCDValue valueRoutineResult = null;
    String routineResult = null;
    String responseMessageString = null;
    logger.trace("Entering handleRoutineStatusRequestRoutineResultsDataSet(...).");

    // get routine result (SHORT-NAME: Param_RoutiResul); a too short response is treated as correct result
    if ((pResponsePdu.length >= 1 + 3) && (pResponsePdu.length < 1 + 6)) {
      logger.warn("Response PDU is too short! Assuming CorrectResults-EraseVWMemory/CalculateChecksum.");
      routineResult = "CorrectResults-EraseVWMemory/CalculateChecksum";
    }
    else { // normal operation
      try {
        responseParameterRoutineStatusRecord = pResponseParameters.getItemByName("Param_RoutiStatuRecor");
      } catch (MCDException mcde) {
        logger.error("Error getting response parameter (Param_RoutiStatuRecor).");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }
      try {
        responseParametersRoutineStatusRecord = responseParameterRoutineStatusRecord.getParameters();
      } catch (MCDException mcde) {
        logger.error("Error getting response parameters of Param_RoutiStatuRecor!");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }
      try {
        responseParameterRoutineResult = responseParametersRoutineStatusRecord.getItemByName("Param_RoutiResul");
      } catch (MCDException mcde) {
        logger.error("Error getting response parameter (Param_RoutiResul).");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }
      try {
        valueRoutineResult = responseParameterRoutineResult.getValue();
      } catch (MCDException mcde) {
        logger.error("Error getting value of Param_RoutiResul!");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }
      try {
        routineResult = valueRoutineResult.getValueAsString();
      } catch (MCDException mcde) {
        logger.error("Error getting routine result (Param_RoutiResul).");
        logger.logThrowable(mcde);
        return JobStatus.EXCEPTION_CAUGHT;
      }
      logger.debug("Routine result is: " + routineResult);
    }
    // check for correct result
    if (!routineResult.equals("CorrectResults-EraseVWMemory/CalculateChecksum")) {
      logger.error("The routine could NOT be executed successfully: " + routineResult);
      // set job status according to routine identifier
      if (pRoutineIdentifier.equals("Erase VW memory")) {
        currentJobStatus = JobStatus.ERASE_ERROR;
      }
      else if (pRoutineIdentifier.equals("Calculate checksum")) {
        currentJobStatus = JobStatus.CHECKSUM_ERROR;
      }
      else {
        // default
        logger.error("*** UNKNOWN routineIdentifier ***: " + pRoutineIdentifier);
        currentJobStatus = JobStatus.ERROR;
      }
    }

    // check if more data than pure routine result has been received
    if (pResponsePdu.length > 1 + 6) {
      responseMessageString = Conversions.byteArray2String(pResponsePdu);
      logger.warn("Unexpected additional response parameters: " + responseMessageString);
    }
    logger.trace("Leaving handleRoutineStatusRequestRoutineResultsDataSet(...).");
    return currentJobStatus;
  }

  protected JobStatus handlePositiveServiceResponseRequestDownload(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    byte lengthFormatIdentifierTmp = 0;
    byte[] maxNumberOfBlockLength = null;
    String responseMessageString = null;
    logger.trace("Entering handlePositiveServiceResponseRequestDownload(...).");

    // get length format identifier (SHORT-NAME: Param_LengtFormaIdent)
    try {
      lengthFormatIdentifierTmp = (byte)pResponseParameters.getItemByName("Param_LengtFormaIdent").getValue().getUint32();
    } catch (MCDException mcde) {
      logger.error("Error getting length format identifier (Param_LengtFormaIdent).");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }
    if (this.isMcd20002Interface) {
      if ((lengthFormatIdentifierTmp % 8) == 0) {
        lengthFormatIdentifierTmp = (byte)(lengthFormatIdentifierTmp / 8);
      }
      else {
        logger.error("Error calculating byte length of lengthFormatIdentifier with bit length " + lengthFormatIdentifierTmp + " ( *NOT* a multiple of 8 )!");
        return JobStatus.ERROR;
      }
    }

    // get maximum number of block length (SHORT-NAME: Param_MaxNumbeOfBlockLengt)
    try {
      maxNumberOfBlockLength = pResponseParameters.getItemByName("Param_MaxNumbeOfBlockLengt").getValue().getBytefield();
    } catch (MCDException mcde) {
      logger.error("Error getting currentMaxNumberOfBlockLength (Param_MaxNumbeOfBlockLengt).");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }
    // check if the size of the maximum block length matches the length format identifier
    if ((maxNumberOfBlockLength.length == lengthFormatIdentifierTmp)) {
      // save maximum block length because it will be used later
      this.currentMaxNumberOfBlockLength = Conversions.byteArray2Long(maxNumberOfBlockLength);
      logger.info("currentMaxNumberOfBlockLength is: " + this.currentMaxNumberOfBlockLength + " bytes.");
      // subtract 1 byte for the SID and 1 byte for the block sequence counter
      this.currentMaxNumberOfBlockLength -= 1 + 1;
      // A reported length of 2 or less would leave no room for data and would make the chunk count
      // below divide by zero, so it is rejected here.
      if (this.currentMaxNumberOfBlockLength < 1) {
        logger.error("Netto value of currentMaxNumberOfBlockLength (" + this.currentMaxNumberOfBlockLength + ") MUST be at least 1 byte.");
        currentJobStatus = JobStatus.INVALID_MAX_NUMBER_OF_BLOCK_LENGTH;
        return currentJobStatus;
      } // if
    }
    else {
      logger.error("Byte size of currentMaxNumberOfBlockLength (" + maxNumberOfBlockLength.length + ") does NOT match length format identifier (" + lengthFormatIdentifierTmp + ").");
      return JobStatus.FORMAT_IDENTIFIER_MISMATCH;
    }

    // setup binary data handling
    logMemoryUsage();
    this.currentBinaryDataBuffer = ByteBuffer.wrap(this.data);
    logMemoryUsage();
    int blockSize = this.currentBinaryDataBuffer.capacity();
    // Chunk count rounded up. Example: 2500 data bytes with 1024 bytes per block gives 2 full
    // chunks plus one 452-byte chunk, so numberOfDataChunks = 3.
    this.numberOfDataChunks = (blockSize / (int)this.currentMaxNumberOfBlockLength);
    if ((blockSize % (int)this.currentMaxNumberOfBlockLength) != 0) {
      this.numberOfDataChunks++;
    }
    // Rewinds the buffer so TRANSFER_DATA_SETUP starts reading at byte 0. currentDataChunk is
    // reset too, because both are compared against numberOfDataChunks in the transfer loop.
    this.currentBinaryDataBuffer.position(0);
    this.currentDataChunk = 0;

    // check if some binary data have been appended
    if (pResponsePdu.length > 2 + lengthFormatIdentifierTmp) {
      responseMessageString = Conversions.byteArray2String(pResponsePdu);
      logger.warn("Unexpected additional response parameters: " + responseMessageString);
    }

    logger.trace("Leaving handlePositiveServiceResponseRequestDownload(...).");
    return currentJobStatus;
  }

  protected JobStatus handlePositiveServiceResponseTransferData(MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    byte blockSequenceCounterRequest = 0;
    byte blockSequenceCounterResponse = 0;
    int transferRequestParameterRecordLength = 0;
    String responseMessageString = null;
    logger.trace("Entering handlePositiveServiceResponseTransferData(...).");
    // get block sequence counters of request and response
    try {
      blockSequenceCounterRequest = (byte)pRequestParameters.getItemByName("Param_BlockSequeCount").getValue().getUint32();
    } catch (MCDException mcde) {
      logger.error("Error getting block sequence counter of request (Param_BlockSequeCount).");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }
    try {
      blockSequenceCounterResponse = (byte)pResponseParameters.getItemByName("Param_BlockSequeCount").getValue().getUint32();
    } catch (MCDException mcde) {
      logger.error("Error getting block sequence counter of response (Param_BlockSequeCount).");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }
    // check if block sequence counters of request and response are consistent
    if (blockSequenceCounterResponse != blockSequenceCounterRequest) {
      logger.error("blockSequenceCounter of response does NOT match request: " + blockSequenceCounterRequest + " / " + blockSequenceCounterResponse);
      return JobStatus.BLOCK_SEQUENCE_COUNTER_MISMATCH;
    }
    // get request transfer request parameter record length and sum up the total number of transferred bytes
    transferRequestParameterRecordLength = pRequestPdu.length - 1 - 1;
    this.totalNumberOfBytesTransferred += transferRequestParameterRecordLength;
    // increment the block sequence counter
    this.currentBlockSequenceCounter++;
    // Modulo 255 is applied after the increment, so a counter of 254 becomes 0 instead of 255.
    this.currentBlockSequenceCounter %= 255;
    // next data chunk
    this.currentDataChunk++;
    // reset repetition counter for next sequence
    this.numberOfTransferDataRepetitions = 0;

    // write progress to client
    logger.debug("totalNumberOfBytesTransferred: " + this.totalNumberOfBytesTransferred);
    logger.debug("totalNumberOfBytesToTransfer: " + this.totalNumberOfBytesToTransfer);
    // Progress is mapped into the 10..90 band. Example: 512 of 2048 bytes gives 10 + 512*80/2048 =
    // 30. A total of 0 would make this division throw.
    setJobProgress(10 + this.totalNumberOfBytesTransferred * 80 / this.totalNumberOfBytesToTransfer);

    // check if some binary data have been appended
    if (pResponsePdu.length > 1 + 1) {
      responseMessageString = Conversions.byteArray2String(pResponsePdu);
      logger.warn("Unexpected additional response parameters: " + responseMessageString);
    }

    logger.trace("Leaving handlePositiveServiceResponseTransferData(...).");
    return currentJobStatus;
  }

  protected JobStatus handlePositiveServiceResponseRequestTransferExit(byte[] pResponsePdu) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    String responseMessageString = null;
    logger.trace("Entering handlePositiveServiceResponseRequestTransferExit(...).");
    // check if some binary data have been appended
    if (pResponsePdu.length > 1) {
      responseMessageString = Conversions.byteArray2String(pResponsePdu);
      logger.warn("Unexpected additional response parameters: " + responseMessageString);
    }
    logger.trace("Leaving handlePositiveServiceResponseRequestTransferExit(...).");
    return currentJobStatus;
  }

  protected JobStatus handlePositiveServiceResponseControlDTCSetting(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
    JobStatus currentJobStatus = JobStatus.NO_ERROR;
    String responseMessageString = null;
    logger.trace("Entering handlePositiveServiceResponseControlDTCSetting(...).");
    // nothing to be done here in case of a positive response
    // check if some binary data have been appended
    if (pResponsePdu.length > 2) {
      responseMessageString = Conversions.byteArray2String(pResponsePdu);
      logger.warn("Unexpected additional response parameters: " + responseMessageString);
    }
    logger.trace("Leaving handlePositiveServiceResponseControlDTCSetting(...).");
    return currentJobStatus;
  }


  // methods directly connected with D-Server/EDIC interfaces
  //

  /**
   * Gets the value of a protocol parameter as string.
   *
   * @param pProtocolParameterSet protocol parameter set to fetch protocol parameter value from
   * @param pComParamName SHORT-NAME of protocol parameter
   * @return protocol parameter value as String
   * @throws MCDException error getting value
   */
  protected String getProtocolParameterString(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName)
  throws MCDException {
    MCDValue mcdValue = null;
    String value = null;
    logger.trace("Entering getProtocolParameterString(...).");

    try {
      mcdValue = getProtocolParameterValue(pProtocolParameterSet, pComParamName);
    } catch (MCDException mcde) {
      logger.debug("Error getting MCDValue of protocol parameter \"" + pComParamName + "\".");
      throw mcde;
    }
    try {
      value = mcdValue.getValueAsString();
    } catch (MCDException mcde) {
      logger.debug("Error getting UNICODE2STRING value of protocol parameter \"" + pComParamName + "\".");
      throw mcde;
    }

    logger.trace("Leaving getProtocolParameterString(...).");
    return value;
  }

  /** Gets the value of a protocol parameter as UINT32. */
  protected long getProtocolParameterUint32(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName)
  throws MCDException {
    MCDValue mcdValue = null;
    long value = -1;
    logger.trace("Entering getProtocolParameterUint32(...).");

    try {
      mcdValue = getProtocolParameterValue(pProtocolParameterSet, pComParamName);
    } catch (MCDException mcde) {
      logger.debug("Error getting MCDValue of protocol parameter \"" + pComParamName + "\".");
      throw mcde;
    }

    try {
      value = mcdValue.getUint32();
    } catch (MCDException mcde) {
      logger.debug("Error getting UINT32 value of protocol parameter \"" + pComParamName + "\".");
      throw mcde;
    }

    logger.trace("Leaving getProtocolParameterUint32(...).");
    return value;
  }

  protected MCDValue getProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName)
  throws MCDException {
    MCDValue comParamValue = null;
    MCDRequestParameter comParam = null;
    logger.trace("Entering getProtocolParameterValue(...).");

    // protocol parameter must be fetched from interface before getting
    try {
      // Each read first fetches this one COMPARAM from the interface, so the returned value
      // reflects the live setting, not a cached one.
      pProtocolParameterSet.fetchValueFromInterface(pComParamName);
    } catch (MCDException mcde) {
      logger.debug("Error fetching protocol parameter with SHORT-NAME \"" + pComParamName + "\" from interface.");
      throw mcde;
    }

    // get protocol parameter
    try {
      comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
    } catch (MCDException mcde) {
      logger.debug("Error getting protocol parameter \"" + pComParamName + "\".");
      throw mcde;
    }

    // get value of protocol parameter
    try {
      comParamValue = comParam.getValue();
    } catch (MCDException mcde) {
      logger.debug("Error getting MCDValue of protocol parameter \"" + pComParamName + "\".");
      throw mcde;
    }

    logger.trace("Leaving getProtocolParameterValue(...).");
    return comParamValue;
  }

  protected MCDResult setProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName, String pValue)
  throws MCDException {
    MCDRequestParameter comParam = null;
    MCDValue comParamValue = null;
    MCDResult result = null;
    String currentValue = null;
    logger.trace("Entering setProtocolParameterValue(...).");

    // protocol parameter must be fetched from interface before getting
    try {
      pProtocolParameterSet.fetchValueFromInterface(pComParamName);
    } catch (MCDException mcde) {
      logger.error("Error fetching protocol parameter with SHORT-NAME \"" + pComParamName + "\" from interface!");
      logger.logThrowable(mcde);
      throw mcde;
    }

    // get protocol parameter
    try {
      comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
    } catch (MCDException mcde) {
      logger.error("Error getting protocol parameter \"" + pComParamName + "\".");
      logger.logThrowable(mcde);
      throw mcde;
    }

    // get value of protocol parameter
    try {
      comParamValue = comParam.getValue();
    } catch (MCDException mcde) {
      logger.error("Error getting value for protocol parameter \"" + pComParamName + "\".");
      throw mcde;
    }
    // getting current value for logging reasons
    try {
      currentValue = comParamValue.getValueAsString();
    } catch (MCDException mcde) {
      logger.error("Error getting current value of protocol parameter \"" + pComParamName + "\".");
      throw mcde;
    }

    // set value of protocol parameter
    logger.debug("Setting value of protocol parameter \"" + pComParamName + "\" from " + currentValue + " to " + pValue + ".");
    try {
      // The new value only takes effect when the set is executed by updateProtocolParameters
      // below. Setting the value alone changes nothing on the link.
      comParamValue.setValueAsString(pValue);
      comParam.setValue(comParamValue);
    } catch (MCDException mcde) {
      logger.error("Error setting value of protocol parameter \"" + pComParamName + "\" to " + pValue + ".");
      throw mcde;
    }

    // update/execute protocol parameter set in order to make changes effective
    updateProtocolParameters(pProtocolParameterSet);

    // read back value of protocol parameter and log its value
    if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
      try {
        pProtocolParameterSet.fetchValueFromInterface(pComParamName);
      } catch (MCDException mcde) {
        logger.error("Error fetching new protocol parameter value of \"" + pComParamName + "\" from interface!");
        throw mcde;
      }
      // logging new value (this value *may* be different from pValue)
      try {
        // The read-back goes through the cached protocolParameters, which belong to the parameter
        // set created in prepareProtocolParameterSet.
        logger.debug("New value of \"" + pComParamName + "\" is " + this.protocolParameters.getItemByName(pComParamName).getValue().getValueAsString());
      } catch (MCDException mcde) {
        logger.error("Error getting new value of \"" + pComParamName + "\".");
        throw mcde;
      }
    }
    logger.trace("Leaving setProtocolParameterValue(...).");
    // result is never assigned in this method, so callers always get null.
    return result;
  } //setProtocolParameterValue(pProtocolParameterSet,pComParamName,pValue)

  protected MCDResult setProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName, long pValue) throws MCDException {
    MCDRequestParameter comParam = null;
    MCDValue comParamValue = null;
    MCDResult result = null;
    long currentValue = -1;
    logger.trace("Entering setProtocolParameterValue(...).");

    // protocol parameter must be fetched from interface before getting
    try {
      pProtocolParameterSet.fetchValueFromInterface(pComParamName);
    } catch (MCDException mcde) {
      logger.error("Error fetching protocol parameter values from interface.");
      throw mcde;
    }

    // get protocol parameter
    try {
      comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
    } catch (MCDException mcde) {
      logger.error("Error getting protocol parameter \"" + pComParamName + "\".");
      throw mcde;
    }

    // get value of protocol parameter
    try {
      comParamValue = comParam.getValue();
    } catch (MCDException mcde) {
      logger.error("Error getting value for protocol parameter \"" + pComParamName + "\".");
      throw mcde;
    }
    // getting current value for logging reasons
    try {
      currentValue = comParamValue.getUint32();
    } catch (MCDException mcde) {
      logger.error("Error getting current value of protocol parameter \"" + pComParamName + "\".");
      throw mcde;
    }

    // set value of protocol parameter
    logger.debug("Setting value of protocol parameter \"" + pComParamName + "\" from " + currentValue + " to " + pValue + ".");
    try {
      comParamValue.setUint32(pValue);
      comParam.setValue(comParamValue);
    } catch (MCDException mcde) {
      logger.error("Error setting value of protocol parameter \"" + pComParamName + "\" to " + pValue + ".");
      throw mcde;
    }

    // update/execute protocol parameter set in order to make changes effective
    updateProtocolParameters(pProtocolParameterSet);

    logger.trace("Leaving setProtocolParameterValue(...).");
    // Like the string overload, this always returns null. Execution errors are only logged by
    // updateProtocolParameters.
    return result;
  } //setProtocolParameterValue(pProtocolParameterSet,pComParamName,pValueLong)


  // additional test methods
  //

  /**
   * Checks whether all required DIAG-COMMs are available in the database location of the logical link
   * and logs missing ones.
   * <p>
   * A missing DIAG-COMM sets the job status field and the returned status to ERROR.
   *
   * @param pRequiredDiagComms SHORT-NAMEs of the required DIAG-COMMs
   * @return JobStatus
   */
  protected JobStatus checkRequiredDiagComms(String[] pRequiredDiagComms) {
    // The value captured here is the status before the check. A missing DIAG-COMM changes both the
    // returned status and the jobStatus field to ERROR.
    JobStatus currentJobStatus = jobStatus;
    // checking the database
    MCDDbDataPrimitives dbDataPrimitives = null;
    long dbDataPrimitiveCount = 0;
    MCDDbDataPrimitive dbDataPrimitive = null;
    String dbDataPrimitiveShortName = null;
    boolean isDiagCommAvailable = false;

    // get available data primitives from selected database location
    try {
      dbDataPrimitives = this.dbLocationOfLogicalLink.getDbDataPrimitives();
    } catch (MCDException mcde) {
      logger.error("Error getting available data primitives for database location \""+this.dbLocationAccessKey+"\".");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }
    try {
      dbDataPrimitiveCount = dbDataPrimitives.getCount();
    } catch (MCDException mcde) {
      logger.error("Error determining number of available data primitives for database location \""+this.dbLocationAccessKey+"\".");
      logger.logThrowable(mcde);
      return JobStatus.EXCEPTION_CAUGHT;
    }

    // check if each required DIAG-COMM is available
    for(int i = 0; i < pRequiredDiagComms.length; i++){
      this.logMessage = "Checking availability of DIAG-COMM \""+pRequiredDiagComms[i]+"\"... ";
      // set marker true when necessary DIAG-COMM has been found
      isDiagCommAvailable = false;
      // check SHORT-NAME of all available data primitives against this necessary database object
      for(long j=0; j<dbDataPrimitiveCount; j++){
        try {
          dbDataPrimitive = dbDataPrimitives.getItemByIndex(j);
        } catch (MCDException mcde) {
          logger.error("Error getting data primitive with index "+j+" for database location \""+this.dbLocationAccessKey+"\".");
          logger.logThrowable(mcde);
          return JobStatus.EXCEPTION_CAUGHT;
        }
        try {
          dbDataPrimitiveShortName = dbDataPrimitive.getShortName();
        } catch (MCDException mcde) {
          logger.error("Error getting SHORT-NAME of data primitive with index "+j+" for database location \""+this.dbLocationAccessKey+"\".");
          logger.logThrowable(mcde);
          return JobStatus.EXCEPTION_CAUGHT;
        }
        if(dbDataPrimitiveShortName.equals(pRequiredDiagComms[i])){
          // the necessary DIAG-COMM is available
          isDiagCommAvailable = true;
          logMessage = logMessage + "OK.";
          logger.debug(logMessage);
        }
      } // for
      // log if the necessary DIAG-COMM is not available
      if(!isDiagCommAvailable){
        this.logMessage = this.logMessage + "*** MISSING ***.";
        logger.fatal(this.logMessage);
        this.jobStatus = JobStatus.ERROR;
        currentJobStatus = JobStatus.ERROR;
      }
    }

    return currentJobStatus;
  }


  // private helper methods
  //

  /**
   * Gets the value of given MCDParameter.
   * <p>
   * This method does not catch MCDParameter.getValue() exceptions.
   *
   * @param pParameter parameter getting its value
   * @return parameter value as instance of MCDValue
   * @throws MCDException error getting value
   * @throws NullPointerException if MCDParameter.getValue() method returns null value
   */
  private MCDValue getParameterValue(MCDParameter pParameter)
  throws MCDException, NullPointerException {
    String shortName = null;
    MCDValue value = null;
    logger.trace("Entering getParameterValue(...).");

    // The SHORT-NAME is fetched only for debug logging, and a failure to fetch it does not stop
    // the value read.
    if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
      // fetching local SHORT-NAME for logging reasons
      try {
        shortName = pParameter.getShortName();
      } catch (MCDException mcde) {
        logger.debug("Error getting SHORT-NAME of parameter.");
        logger.logThrowable(mcde);
        // continue getting value
      }
      logger.debug("Getting value of parameter: " + shortName);
    }
    // fetching value from parameter
    try {
      value = pParameter.getValue();
    } catch (MCDException mcde) {
      if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
        logger.error("Error getting value of parameter \"" + shortName + "\".");
      }
      else {
        logger.error("Error getting value of parameter.");
      }
      throw mcde;
    }
    // A null value becomes a NullPointerException, so callers can treat null and MCD errors the
    // same way in their catch blocks.
    if (value == null) {
      logger.error("MCDParameter.getValue() returned null!");
      throw new NullPointerException("MCDParameter.getValue() returned null!");
    }

    logger.trace("Leaving getParameterValue(...).");
    return value;
  }

  protected byte[] getParameterValueBytefield(MCDParameter pParameter)
  throws MCDException, NullPointerException {
    MCDValue mcdValue = null;
    byte[] value = null;
    logger.trace("Entering getParameterValueBytefield(...).");

    mcdValue = getParameterValue(pParameter);
    try {
      value = mcdValue.getBytefield();
    } catch (MCDException mcde) {
      logger.error("Error getting A_BYTEFIELD value from MCDValue.");
      throw mcde;
    }

    logger.trace("Leaving getParameterValueBytefield(...).");
    return value;
  }

  protected long getParameterValueUint32(MCDParameter pParameter)
  throws MCDException, NullPointerException {
    MCDValue mcdValue = null;
    long value = 0;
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
   * This method fetches an UINT32 value from the given MCD parameter and returns it as Java int value.
   *
   * @param pParameter parameter getting its value
   * @return value of given parameter as int data type
   * @throws IllegalArgumentException if value exceeds Integer.MAX_VALUE
   * @throws MCDException if MCDParameter.getValue() or MCDValue.getUint32() fails
   * @throws NullPointerException if MCDParameter.getValue() returns null
   */
  protected int getParameterValueUint32AsInteger(MCDParameter pParameter)
  throws IllegalArgumentException, MCDException, NullPointerException {
    long longValue = 0;
    int value = 0;
    logger.trace("Entering getParameterValueUint32AsInteger(...).");

    longValue = getParameterValueUint32(pParameter);
    // Values that do not fit the signed int range are rejected instead of wrapping around.
    if (longValue > Integer.MAX_VALUE) {
      throw new IllegalArgumentException("The value " + longValue + " exceeds the maximum 'int' value of " + Integer.MAX_VALUE + "!");
    }
    value = (int)longValue;

    logger.trace("Leaving getParameterValueUint32AsInteger(...).");
    return value;
  }

  /**
   * This method fetches an UINT32 value from the given MCD parameter and returns it as Java short value.
   *
   * @param pParameter parameter getting its value
   * @return value of given parameter as short data type
   * @throws IllegalArgumentException if value exceeds Short.MAX_VALUE
   * @throws MCDException if MCDParameter.getValue() or MCDValue.getUint32() fails
   * @throws NullPointerException if MCDParameter.getValue() returns null
   */
  protected short getParameterValueUint32AsShort(MCDParameter pParameter)
  throws IllegalArgumentException, MCDException, NullPointerException {
    long longValue = 0;
    short value = 0;
    logger.trace("Entering getParameterValueUint32AsShort(...).");

    longValue = getParameterValueUint32(pParameter);
    if (longValue > Short.MAX_VALUE) {
      throw new IllegalArgumentException("The value " + longValue + " " +
                                         "exceeds the maximum 'short' value of " + Short.MAX_VALUE + "!");
    }
    value = (short)longValue;

    logger.trace("Leaving getParameterValueUint32AsShort(...).");
    return value;
  }

  /**
   * This method fetches an UINT32 value from the given MCD parameter and returns it as Java byte value.
   *
   * @param pParameter parameter getting its value
   * @return value of given parameter as byte data type
   * @throws IllegalArgumentException if value exceeds Byte.MAX_VALUE
   * @throws MCDException if MCDParameter.getValue() or MCDValue.getUint32() fails
   * @throws NullPointerException if MCDParameter.getValue() returns null
   */
  protected byte getParameterValueUint32AsByte(MCDParameter pParameter)
  throws IllegalArgumentException, MCDException, NullPointerException {
    long longValue = 0;
    byte value = 0;
    logger.trace("Entering getParameterValueUint32AsByte(...).");

    longValue = getParameterValueUint32(pParameter);
    // Values above 127 are rejected rather than wrapping to a negative byte. For the format
    // identifiers this makes readInputParameters fall back to 4.
    if (longValue > Byte.MAX_VALUE) {
      throw new IllegalArgumentException("The value " + longValue + " " +
                                         "exceeds the maximum 'byte' value of " + Byte.MAX_VALUE + "!");
    }
    value = (byte)longValue;

    logger.trace("Leaving getParameterValueUint32AsByte(...).");
    return value;
  }

  /**
   * Gets the value of the given parameter as string.
   *
   * @param pParameter parameter getting its value
   * @return value of given parameter as string
   * @throws MCDException if MCDParameter.getValue() or MCDValue.getValueAsString() fails
   * @throws NullPointerException if the parameter value or its string value is null
   */
  protected String getParameterValueAsString(MCDParameter pParameter)
  throws MCDException, NullPointerException {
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
    // Null is rejected here so callers never get a null string back.
    if (value == null) {
      logger.error("MCDValue.getValueAsString() returned null!");
      throw new NullPointerException("MCDValue.getValueAsString() returned null!");
    }

    logger.trace("Leaving getParameterValueAsString(...).");
    return value;
  } //getParameterValueAsString()


  // EcuJob behaviour classes
  //----------------------------

  /**
   * All algorithmic steps in the correct order.
   */
  public static final class JobStep implements Comparable<JobStep> {
    /**
     * Declaration order defines each step's ordinal, and so the order used by compareTo. The main
     * loop in executeJobLogic runs until a step compares at or above DONE, so DONE has to stay the
     * last constant and new steps must go before it.
     */
    public static final JobStep REQUEST_DOWNLOAD                          = new JobStep("REQUEST_DOWNLOAD");
    public static final JobStep TRANSFER_DATA_SETUP                       = new JobStep("TRANSFER_DATA_SETUP");
    public static final JobStep TRANSFER_DATA                             = new JobStep("TRANSFER_DATA");
    public static final JobStep REQUEST_TRANSFER_EXIT                     = new JobStep("REQUEST_TRANSFER_EXIT");
    public static final JobStep START_ROUTINE_CALCULATE_CHECKSUM         = new JobStep("START_ROUTINE_CALCULATE_CHECKSUM");
    public static final JobStep REQUEST_ROUTINE_RESULTS_CALCULATE_CHECKSUM= new JobStep("REQUEST_ROUTINE_RESULTS_CALCULATE_CHECKSUM");
    public static final JobStep RESTORE_PROTOCOL_PARAMETERS               = new JobStep("RESTORE_PROTOCOL_PARAMETERS");
    public static final JobStep DONE                                      = new JobStep("DONE");

    private static int nextOrdinal = 0;
    /**
     * This array is the lookup table behind VALUES and valueOf, and executeJobLogic starts from
     * values[0]. Keep it in the same order as the declarations above.
     */
    static final JobStep[] values =
    {
      REQUEST_DOWNLOAD,
      TRANSFER_DATA_SETUP,
      TRANSFER_DATA,
      REQUEST_TRANSFER_EXIT,
      START_ROUTINE_CALCULATE_CHECKSUM,
      REQUEST_ROUTINE_RESULTS_CALCULATE_CHECKSUM,
      RESTORE_PROTOCOL_PARAMETERS,
      DONE
    };
    public static final List<JobStep> VALUES = Collections.unmodifiableList(Arrays.asList(values));

    /**
     * Each constant takes the next ordinal as it is built: REQUEST_DOWNLOAD gets 0 and DONE gets
     * 7. The constants are created before the later "nextOrdinal = 0" initializer runs, so that
     * reset does not change their ordinals.
     */
    private final int ordinal = nextOrdinal++;
    private final String name;
    private JobStep(String pName) {
      this.name = pName;
    }
    /**
     * Matches on the name given to the constructor, which is also what toString returns. An
     * unknown name throws IllegalArgumentException; a null name throws NullPointerException on the
     * first comparison.
     */
    public static final JobStep valueOf(String pName)
    throws IllegalArgumentException {
      JobStep jobStep = null;
      for (Iterator<JobStep> jobStepIterator = MCD3_DataSet.JobStep.VALUES.iterator(); jobStepIterator.hasNext(); ) {
        jobStep = jobStepIterator.next();
        if (pName.equals(jobStep.toString())) {
          return jobStep;
        }
      }
      throw new IllegalArgumentException("Cannot parse '" + pName + "' into an element of JobStep!");
    }
    /**
     * Returns a negative, zero or positive number by ordinal difference. The only range is 0..7,
     * so the subtraction cannot overflow.
     */
    public final int compareTo(JobStep pJobStep) {
      return this.ordinal - pJobStep.ordinal;
    }
    public final int intValue() {
      return this.ordinal;
    }
    @Override
    public final String toString() {
      return this.name;
    }
  } // JobStep

}
