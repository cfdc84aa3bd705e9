/*
 * Runs a single-ECU diagnostic job that writes identification records to an ECU and then performs
 * a post-programming sequence on the logical link. execute calls prepareJob, then executeJobLogic,
 * then finalizeJob, and wraps each so that any throwable becomes EXCEPTION_CAUGHT. prepareJob
 * reads the input parameters, checks the required DIAG-COMMs and snapshots the protocol
 * parameters. executeJobLogic walks JobStep values in two loops: the identification writes, then
 * session switch, DTC setting, communication control, ECU reset and restoring the saved
 * parameters. Every service passes through executeDiagComPrimitiveSync, which retries, classifies
 * errors in handleResult and dispatches positive responses by service identifier.
 */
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

import com.evrirel.mcd.joblibrary2.constants.value.DefaultValue;
import com.evrirel.mcd.joblibrary2.jobs.JobContext;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Job state is held in instance fields that prepareJob fills and executeJobLogic and the response
 * handlers read later. prepareJob must therefore run on the same instance before any service is
 * executed. The inherited jobStatus field is written by several helpers as well as by the guarded
 * wrappers, so its value after a call depends on which helper ran last.
 */
public class MCD3_PostDataSet extends AbstractSingleEcuJobImpl {

	/**
	 * Handed to the superclass by the public no-argument constructor. Subclasses pass their own
	 * revision string through the protected constructor instead.
	 */
	private static final String REVISION = "1.0.20220920";

	protected static final int CONTROL_DTC_SETTING_ON_DELAY_TIME = 500;

	/**
	 * prepareJob passes these to checkRequiredDiagComms. Each name must match, exactly and
	 * case-sensitively, the SHORT-NAME of a data primitive at the logical link's database
	 * location. If any one is absent, preparation ends with ERROR before any protocol parameter is
	 * touched.
	 */
	protected static final String[] REQUIRED_DIAG_COMMS = { "DiagnServi_CommuContrEnablRxAndDisabTxNormaCommuMessa",
															"DiagnServi_CommuContrEnablRxAndTxNormaCommuMessa",
															"DiagnServi_ContrDTCSetti",
															"DiagnServi_DiagnSessiContr",
															"DiagnServi_ECUResetKeyOffOnReset",
															"DiagnServi_WriteDataByIdentECUIdent" }; // alphabetically sorted

	/**
	 * Static registry of live job objects. Every constructor adds the new object and finalizeJob
	 * removes it, both while holding the class monitor, so adds and removes from concurrent jobs
	 * are serialized on one lock.
	 */
	private static Vector<MCD3_PostDataSet> instances = null;

	/**
	 * Set from CP_ModifyTiming in prepareProtocolParameterSet: true only when its string value
	 * equals "Enabled". When true, updateSessionTimings leaves the P2 and P2* values for the
	 * interface to adjust on its own.
	 */
	protected boolean isModifyTimingEnabled = false;
	/**
	 * While false, the post-programming services are sent with the suppress-positive-response flag
	 * set, and the request repetition counter is zeroed for them. The saved counter is written
	 * back in RESTORE_PROTOCOL_PARAMETERS.
	 */
	protected boolean isFunctionalAddressingDisabled = false;
	/**
	 * Decides whether the post-programming loop runs the "Enable Rx And Tx" communication-control
	 * step after disabling Tx, or goes straight from disabling Tx to ECU_RESET.
	 */
	protected boolean isNormalCommunicationReEnabled = true;

	/**
	 * Filled by readInputParameters from IPA_Refer, IPA_ZDCIdent and IPA_ZDCVersi.
	 * setDataRecordParameters then copies them into the matching data record when each
	 * identification record is written.
	 */
	protected byte[] vehicleEquipmentCodeAndPrNumberCombination = null;
	protected String vwDataSetNumberOrEcuDataContainerNumber = null;
	protected String vwDataSetVersionNumber = null;
	/**
	 * Read from IPA_WriteVWEOLConfi. When false, the write loop skips the EOL configuration record
	 * and moves on to post-programming with progress 40.
	 */
	protected boolean isWritingOfVwEolConfigurationEnabled = true;

	/**
	 * Filled from the PARAMs nested in the structured input IPA_VWEOLConfi. Each one that cannot
	 * be read falls back to a run of dashes, and together they form the EOL configuration data
	 * record.
	 */
	protected String hardwareAssemblyGroup = null;
	protected String hardwareTypeCode = null;
	protected String softwareAssemblyGroup = null;
	protected String softwareTypeCode = null;
	protected String softwareTypeVariant = null;

	/**
	 * Set in prepareJob for listed ECU names. When true, the post-programming loop jumps from the
	 * session step straight to ECU_RESET, so no session, DTC setting or communication control
	 * services are sent.
	 */
	protected boolean isMuteUnmuteSequenceSuppressed = false;
	/**
	 * Set when IPA_ZDCVersi equals "FAIL" or when the parent job's context reports unsuccessful
	 * data set writes. When true, the whole identification write loop is skipped, but
	 * post-programming still runs.
	 */
	protected boolean isWritingOfZdcIdentificationDataSuppressed = false;

	/**
	 * Snapshot of protocol parameter values taken in prepareProtocolParameterSet before anything
	 * is changed. Only the repetition counter, CP_P3Func, CP_StMinOverride and RequestTime are
	 * written back by executeJobLogic. On UDS on IP stacks savedStMinOverride holds a 0xFFFFFFFF
	 * placeholder, which is never written back.
	 */
	protected long savedNumberOfErrorRepetitions = 0;
	protected long savedStandTiminP2Serve = 0;
	protected long savedExtenTiminP2Serve = 0;
	protected long savedP3CanClientPhys = 0;
	protected long savedP3CanClientFunc = 0;
	protected long savedCanTransmissionTime = 0;
	protected long savedStMinOverride = 0;
	protected long savedRequestTime = 0;

	/**
	 * Reused by each step of executeJobLogic. Every step runs it through
	 * executeDiagComPrimitiveSync with removal enabled, so the managed primitive is gone once its
	 * step ends.
	 */
	protected MCDService currentService = null;
	protected MCDControlPrimitive controlPrimitive = null;
	/**
	 * Created once in prepareProtocolParameterSet and shared by every getter and setter of
	 * protocol parameters. protocolParameters is the request parameter collection of this set,
	 * kept for the debug re-read in setProtocolParameterValue.
	 */
	protected MCDProtocolParameterSet protocolParameterSet = null;
	protected MCDRequestParameters protocolParameters = null;

	protected long maxStandTiminP2Serve = 0;
	protected long maxExtenTiminP2Serve = 0;


	static {
		instances = null;
		instances = new Vector<MCD3_PostDataSet>();
	}

	/**
	 * Uses the class's own REVISION; the protected constructor exists so that subclasses can
	 * supply a different revision.
	 */
	public MCD3_PostDataSet() {
		this(REVISION);
	}

	protected MCD3_PostDataSet(String pRevision) {
		super(pRevision);
		// Registration happens under the class monitor, the same lock finalizeJob takes to remove
		// the object.
		synchronized(MCD3_PostDataSet.class) {
			instances.addElement(this);
		}
	}


	/**
	 * Entry point called with the job's call arguments. A null-argument status from preparation is
	 * thrown to the caller as a NullPointerException instead of being reported as a status. Any
	 * other failed preparation skips the job logic but still reaches finalizeJobGuarded, and the
	 * final jobStatus is whatever the job logic or finalization left there.
	 */
	public void execute(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDSingleEcuJob pSingleEcuJob) {
		logger.trace("Entering execute(...).");

		jobStatus = prepareJobGuarded(pRequestParameters, pJobApi, pLogicalLink, pSingleEcuJob);

		if (jobStatus == JobStatus.JOB_STARTED_WITH_NULL_ARGUMENTS) {
			throw new NullPointerException("At least one of the call parameters of the job is null!");
		}
		else if (jobStatus == JobStatus.NO_ERROR) {
			logger.debug("prepareJob successful - executing job logic...");
			jobStatus = executeJobLogicGuarded();
		}

		finalizeJobGuarded();

		logger.trace("Leaving execute(...).");
	}

	@Override
	protected JobStatus readInputParameters(MCDRequestParameters pRequestParameters) {
		// input parameters are read by readInputParameters(MCDRequestParameters, String) instead
		return JobStatus.NO_ERROR;
	}

	/**
	 * Starts from the current jobStatus and replaces it with prepareJob's result. Both Exception
	 * and Throwable are caught and logged the same way, so even errors thrown from the MCD layer
	 * become EXCEPTION_CAUGHT rather than escaping execute.
	 */
	protected JobStatus prepareJobGuarded(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDSingleEcuJob pSingleEcuJob) {
		JobStatus currentJobStatus = jobStatus;

		try {
			currentJobStatus = prepareJob(pRequestParameters, pJobApi, pLogicalLink, pSingleEcuJob);
		}
		catch (Exception e) {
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

	/**
	 * The steps run in a fixed order and each returns at its first failure. Superclass preparation
	 * comes first, then input parameters, ECU-specific flags, the DIAG-COMM check and the protocol
	 * parameter snapshot. The snapshot must come before the stop/start creation below, because it
	 * sets the isPduApiUsed flag that this step reads.
	 */
	protected JobStatus prepareJob(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDSingleEcuJob pSingleEcuJob) {
		// init values from parent
		jobStatus = super.prepareJob(pRequestParameters, pJobApi, pLogicalLink, pSingleEcuJob);
		if (jobStatus != JobStatus.NO_ERROR) {
			return jobStatus;
		}

		// read input parameters
		jobStatus = readInputParameters(pRequestParameters, null);

		// perform ECU-specific corrections
		if (dbLocationAccessKeyBaseVariant.endsWith("BV_SoundSysteUDS") ||
			dbEcuName.startsWith("EV_AllWheelDiffeQSPCAN") ||
			dbEcuName.startsWith("EV_AllWheelDiffeQSPFR") ||
			dbEcuName.startsWith("EV_SADSBasisKLOSK37X") ||
			dbEcuName.startsWith("EV_SeatMemorDriveSide") ||
			dbEcuName.startsWith("EV_SeatMemorPasseSide")
		) {
			// ECUs are matched by a suffix of the base-variant access key or by a prefix of
			// dbEcuName. For example, any dbEcuName starting with "EV_SeatMemorDriveSide" sets the
			// flag, whatever variant suffix follows.
			logger.info("Disabling mute/unmute sequences for ECUs not supporting data set download with mute active.");
			// disable mute/unmute sequences
			isMuteUnmuteSequenceSuppressed = true;
		}
		else if (dbEcuName.startsWith("EV_DRCONTITEMIC") ||
				 dbEcuName.startsWith("EV_AirbaVW12TS6VW25X") || dbEcuName.startsWith("EV_AirbaVW22TS6VW48X")
		) {
			// This second group of ECU names has the same effect as the first group, setting the
			// same flag with the same log message.
			logger.info("Disabling mute/unmute sequences for ECUs not supporting data set download with mute active.");
			isMuteUnmuteSequenceSuppressed = true;
		}

		// The input-reading status is checked only after the ECU corrections, so the mute flag is
		// already set even when reading the input parameters failed.
		if (jobStatus != JobStatus.NO_ERROR) {
			return jobStatus;
		}

		// check if all required DIAG-COMMs are available
		jobStatus = checkRequiredDiagComms(REQUIRED_DIAG_COMMS);
		if (jobStatus != JobStatus.NO_ERROR) {
			return jobStatus;
		}

		logger.debug("Preparing protocol parameter set.");
		// Besides creating protocolParameterSet, this decides isPduApiUsed, which picks the
		// COMPARAM names used by every later protocol parameter access.
		jobStatus = prepareProtocolParameterSet();
		if (jobStatus != JobStatus.NO_ERROR) {
			return jobStatus;
		}

		// The stop and start communication primitives are created only on the non-PDU-API path,
		// the one path on which handleResult runs them to restart communication after an error.
		// Their creation failure ends preparation with EXCEPTION_CAUGHT.
		if (!isPduApiUsed) {
			logger.debug("Preparing global control primitives.");
			try {
				stopCommunication = stopCommunication(logicalLink);
				startCommunication = startCommunication(logicalLink);
			}
			catch (MCDException mcde) {
				logger.debug("Error creating MCDStop/StartCommunication.");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
		}

		if (jobStatus == JobStatus.NO_ERROR) {
			logger.debug("Reading ODX FLASH container.");
			if (jobStatus != JobStatus.NO_ERROR) {
				logger.debug("Error reading ODX FLASH container.");
			}
		}

		// set thread priority for this job to maximum priority
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

		logger.trace("Leaving prepareJob(...).");
		return jobStatus;
	}

	/**
	 * MCDException is caught ahead of the broader types only so the log message can name it. All
	 * three catch blocks produce the same EXCEPTION_CAUGHT result.
	 */
	protected JobStatus executeJobLogicGuarded() {
		JobStatus currentJobCompletionStatus = null; // do not set a value here - will be set by return value of executeJobLogic()

		try {
			currentJobCompletionStatus = executeJobLogic();
		}
		catch (MCDException mcde) {
			logger.debug("Caught MCDException in executeJobLogic() method.");
			logger.logThrowable(mcde);
			currentJobCompletionStatus = JobStatus.EXCEPTION_CAUGHT;
		}
		catch (Exception e) {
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

	/**
	 * Runs the identification writes and then the post-programming sequence as a step machine
	 * driven by JobStep ordinals. Each branch picks the next step and continues. The returned
	 * value is the write-phase status in currentJobStatus, while post-programming failures only
	 * end their own loop. Progress rises from 1 through 10, 20, ..., 90 and ends at 99.
	 */
	protected JobStatus executeJobLogic() throws MCDException {
		JobStatus currentJobStatus = JobStatus.NO_ERROR;

		JobStatus currentJobStatusPostProgramming = JobStatus.NO_ERROR;
		JobStep currentJobStep = JobStep.VALUES.get(0); // must be the FIRST value of enumeration!!!
		setJobProgress(1);

		// When a parent job exists, its JobContext tells whether the earlier data set download
		// succeeded. A failed download suppresses the identification writes here, just as an input
		// version of "FAIL" does.
		if (jobContext.hasParentJob()) {
			boolean isPreviousDataSetDownloadSuccessful = JobContext.getJobContext(jobContext.getParentJob(), logger).isDataSetsWrittenSuccessfully();
			if (!isPreviousDataSetDownloadSuccessful) {
				isWritingOfZdcIdentificationDataSuppressed = true;
			}
		}

		if (isWritingOfZdcIdentificationDataSuppressed) {
			logger.warn("WARNING: Skipping writing of identification data due to previous errors!");
			setJobInfo("WARNING: Skipping writing of identification data due to previous errors!");
		}
		else {
			// The loop covers every step ordered before the post-programming session switch, and
			// it stops at the first status other than NO_ERROR. Each branch advances the step even
			// when its write fails, so the step left afterwards is the one after the failed write.
			while(currentJobStep.compareTo(JobStep.POSTPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY) < 0 &&
				  currentJobStatus == JobStatus.NO_ERROR) {
				logger.debug("Current job step  : " + currentJobStep);
				logger.debug("Current job status: " + currentJobStatus);
				if (currentJobStep == JobStep.WRITE_VW_DATA_SET_NUMBER_OR_ECU_DATA_CONTAINER_NUMBER) {
					// A null service from writeDataByIdentifier is reported as ERROR, here and in the
					// two writes below, which stops the write loop.
					currentService = writeDataByIdentifier(logicalLink, "VW Data Set Number Or ECU Data Container Number");
					if (currentService == null) {
						currentJobStatus = JobStatus.ERROR;
					}
					else {
						currentJobStatus = executeDiagComPrimitiveSync(logicalLink, currentService, 1, true);
					}
					// Progress is updated even after a failed write, so the progress value alone
					// does not show whether this write succeeded.
					setJobProgress(10);
					currentJobStep = JobStep.WRITE_VW_DATA_SET_VERSION_NUMBER;
					continue;
				}
				else if (currentJobStep == JobStep.WRITE_VW_DATA_SET_VERSION_NUMBER) {
					currentService = writeDataByIdentifier(logicalLink, "VW Data Set Version Number");
					if (currentService == null) {
						currentJobStatus = JobStatus.ERROR;
					}
					else {
						currentJobStatus = executeDiagComPrimitiveSync(logicalLink, currentService, 1, true);
					}
					setJobProgress(20);
					currentJobStep = JobStep.WRITE_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION;
					continue;
				}
				else if (currentJobStep == JobStep.WRITE_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION) {
					currentService = writeDataByIdentifier(logicalLink, "Vehicle Equipment Code And PR Number Combination");
					if (currentService == null) {
						currentJobStatus = JobStatus.ERROR;
					}
					else {
						currentJobStatus = executeDiagComPrimitiveSync(logicalLink, currentService, 1, true);
					}
					setJobProgress(30);
					currentJobStep = JobStep.WRITE_VW_EOL_CONFIGURATION;
					continue;
				}
				else if (currentJobStep == JobStep.WRITE_VW_EOL_CONFIGURATION) {
					// When the input disables this write, the step is skipped with the same
					// progress value and next step as when the write runs.
					if (!isWritingOfVwEolConfigurationEnabled) {
						logger.info("Writing of \"VW EOL Configuration\" is disabled by input parameter.");
						setJobProgress(40);
						currentJobStep = JobStep.POSTPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY;
						continue;
					}
					// This record is optional. A null service is only logged, and a failed write
					// is reset to NO_ERROR, so neither stops the job the way a failed mandatory
					// write does.
					currentService = writeDataByIdentifier(logicalLink, "VW EOL Configuration");
					if (currentService == null) {
						logger.info("Writing of \"VW EOL Configuration\" is not supported by this ECU.");
					}
					else {
						currentJobStatus = executeDiagComPrimitiveSync(logicalLink, currentService, 1, true);
						if (currentJobStatus != JobStatus.NO_ERROR) {
							logger.info("Ignoring write failure for \"VW EOL Configuration\" since it is optional.");
							currentJobStatus = JobStatus.NO_ERROR;
						}
					}
					setJobProgress(40);
					currentJobStep = JobStep.POSTPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY;
					continue;
				}
				else if (currentJobStep != JobStep.DONE) {
					logger.error("*** UNKNOWN job step ***: " + currentJobStep);
					jobStatus = JobStatus.ERROR;
				}
			}
			// The inherited jobStatus takes the write-phase result here, and the VCI-lost check
			// below reads it. When the writes are suppressed, jobStatus keeps the value left by
			// preparation.
			jobStatus = currentJobStatus;
		}

		currentJobStatusPostProgramming = JobStatus.NO_ERROR;

		// Whichever write step the first loop stopped at, post-programming starts from the session
		// switch. For example, a failed first write leaves WRITE_VW_DATA_SET_VERSION_NUMBER, which
		// is replaced here.
		if (currentJobStep != JobStep.POSTPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY &&
			currentJobStep != JobStep.DONE) {
			currentJobStep = JobStep.POSTPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY;
		}

		// If the write phase lost the connection to the VCI, every post-programming step is
		// skipped, including the restore of the saved protocol parameters.
		if (jobStatus == JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED) {
			currentJobStep = JobStep.DONE;
		}

		// Runs until DONE or until a step ends with a status other than NO_ERROR. Most steps
		// forgive NEGATIVE_RESPONSE and COMMUNICATION_DISTURBED, so a refusing ECU does not stop
		// the remaining steps. Any other failure ends the loop early and skips later steps,
		// including RESTORE_PROTOCOL_PARAMETERS.
		while(currentJobStep.compareTo(JobStep.DONE) < 0 && currentJobStatusPostProgramming == JobStatus.NO_ERROR) {
			logger.debug("Current job step  : " + currentJobStep);
			logger.debug("Current job status: " + currentJobStatus);
			if (currentJobStep == JobStep.POSTPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY) {
				// With the mute sequence suppressed, the session, DTC setting and communication
				// control steps are all skipped, but the reset and the restore still run.
				if (isMuteUnmuteSequenceSuppressed) {
					logger.info("Skipping mute/unmute sequence.");
					currentJobStep = JobStep.ECU_RESET;
					continue;
				}
				// Functional requests are sent with zero repetitions. On the PDU-API path the
				// addressing mode is also switched to Functional here; ECU_RESET switches it back
				// to Physical and RESTORE_PROTOCOL_PARAMETERS restores the counter.
				if (!isFunctionalAddressingDisabled) {
					if (isPduApiUsed) {
						// switch to functional addressing
						setProtocolParameterValue(protocolParameterSet, "CP_RequestAddrMode", "Functional");
						// set number of repetitions set to zero
						setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp", 0);
					}
					else {
						// set number of repetitions set to zero
						setProtocolParameterValue(protocolParameterSet, "NumberOfErrorRepetitions", 0);
					}
				}

				// switch to extended session
				currentService = diagnosticSessionControl(logicalLink, !isFunctionalAddressingDisabled, "Extended Diagnostic Session", true);
				// One attempt only. The fourth argument above is always true, so the functional
				// variant of the service is created whatever the addressing flag says; the flag
				// only decides whether the positive response is suppressed.
				currentJobStatusPostProgramming = executeDiagComPrimitiveSync(logicalLink, currentService, 1, true);

				// ignore negative responses and disturbed communication
				if (currentJobStatusPostProgramming == JobStatus.NEGATIVE_RESPONSE ||
					currentJobStatusPostProgramming == JobStatus.COMMUNICATION_DISTURBED) {
					currentJobStatusPostProgramming = JobStatus.NO_ERROR;
				}

				setJobProgress(45);
				currentJobStep = JobStep.POSTPROGRAMMING_CONTROL_DTC_SETTING_OFF;
				continue;
			}
			else if (currentJobStep == JobStep.POSTPROGRAMMING_CONTROL_DTC_SETTING_OFF) {
				// stop recording of DTCs
				currentService = controlDtcSetting(logicalLink, !isFunctionalAddressingDisabled, "Off");
				// Sent with the same suppress rule as the session switch, and run with a single
				// attempt.
				currentJobStatusPostProgramming = executeDiagComPrimitiveSync(logicalLink, currentService, 1, true);

				// ignore negative responses and disturbed communication
				if (currentJobStatusPostProgramming == JobStatus.NEGATIVE_RESPONSE ||
					currentJobStatusPostProgramming == JobStatus.COMMUNICATION_DISTURBED) {
					currentJobStatusPostProgramming = JobStatus.NO_ERROR;
				}

				setJobProgress(50);
				currentJobStep = JobStep.POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX;
				continue;
			}
			else if (currentJobStep == JobStep.POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX) {
				// enable receiving of messages and disable transmitting of messages
				currentService = communicationControl(logicalLink, !isFunctionalAddressingDisabled, "Enable Rx And Disable Tx", "Normal Communication Messages", "All Networks");
				// The service chosen for "Enable Rx And Disable Tx" carries the control type in
				// its own SHORT-NAME; only the communication type and the subnet are set as
				// request parameters.
				currentJobStatusPostProgramming = executeDiagComPrimitiveSync(logicalLink, currentService, 1, true);

				if (currentJobStatusPostProgramming == JobStatus.NEGATIVE_RESPONSE ||
					currentJobStatusPostProgramming == JobStatus.COMMUNICATION_DISTURBED) {
					currentJobStatusPostProgramming = JobStatus.NO_ERROR;
				}

				setJobProgress(55);

				// When re-enabling is switched off, the ECU is reset while Tx is still disabled,
				// and the DTC setting is not switched back on first.
				if (isNormalCommunicationReEnabled) {
					currentJobStep = JobStep.POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_TX;
					continue;
				}
				else {
					currentJobStep = JobStep.ECU_RESET;
					continue;
				}
			}
			else if (currentJobStep == JobStep.POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_TX) {
				currentService = communicationControl(logicalLink, !isFunctionalAddressingDisabled, "Enable Rx And Tx", "Normal Communication Messages", "All Networks");
				// On the non-PDU path RequestTime is set to 500 for this request. The
				// DTC-setting-on step that follows writes savedRequestTime back.
				if (!isPduApiUsed) {
					setProtocolParameterValue(protocolParameterSet, "RequestTime", 500);
				}
				currentJobStatusPostProgramming = executeDiagComPrimitiveSync(logicalLink, currentService, 1, true);

				if (currentJobStatusPostProgramming == JobStatus.NEGATIVE_RESPONSE ||
					currentJobStatusPostProgramming == JobStatus.COMMUNICATION_DISTURBED) {
					currentJobStatusPostProgramming = JobStatus.NO_ERROR;
				}

				setJobProgress(60);
				currentJobStep = JobStep.POSTPROGRAMMING_CONTROL_DTC_SETTING_ON;
				continue;
			}
			else if (currentJobStep == JobStep.POSTPROGRAMMING_CONTROL_DTC_SETTING_ON) {
				// start recording of DTCs
				currentService = controlDtcSetting(logicalLink, !isFunctionalAddressingDisabled, "On");
				if (isPduApiUsed) {
					// CP_P3Func is raised to 500 ms for the DTC-setting-on request. ECU_RESET
					// writes savedP3CanClientFunc back before the reset is sent.
					setProtocolParameterValue(protocolParameterSet, "CP_P3Func", (long)500000); // 500ms
				}
				else {
					setProtocolParameterValue(protocolParameterSet, "RequestTime", savedRequestTime);
				}
				currentJobStatusPostProgramming = executeDiagComPrimitiveSync(logicalLink, currentService, 1, true);

				if (currentJobStatusPostProgramming == JobStatus.NEGATIVE_RESPONSE ||
					currentJobStatusPostProgramming == JobStatus.COMMUNICATION_DISTURBED) {
					currentJobStatusPostProgramming = JobStatus.NO_ERROR;
				}

				setJobProgress(65);
				currentJobStep = JobStep.ECU_RESET;
				continue;
			}
			else if (currentJobStep == JobStep.ECU_RESET) {
				// CP_P3Func is restored and the PDU-API addressing mode is set back to Physical
				// before the reset, because the reset request is always sent without suppressing
				// its response.
				if (isPduApiUsed) {
					// restore P2_CAN_Client_Func
					setProtocolParameterValue(protocolParameterSet, "CP_P3Func", savedP3CanClientFunc);
				}

				// switch back to physical addressing mode
				if (!isFunctionalAddressingDisabled) {
					if (isPduApiUsed) {
						setProtocolParameterValue(protocolParameterSet, "CP_RequestAddrMode", "Physical");
					}
				}

				// ignore negative responses and proceed
				currentService = ecuReset(logicalLink, false, "Key Off On Reset");
				// Up to three attempts. NO_ERROR leads to the 2000 ms wait. A NEGATIVE_RESPONSE is
				// forgiven and goes straight to the restore. Any other status leaves the step at
				// ECU_RESET and ends the loop, so the protocol parameters are not restored.
				currentJobStatusPostProgramming = executeDiagComPrimitiveSync(logicalLink, currentService, 3, true);
				if (currentJobStatusPostProgramming == JobStatus.NO_ERROR) {
					currentJobStep = JobStep.SLEEP_ECU_SOFTWARE_RESET_DURATION;
				}
				else if (currentJobStatusPostProgramming == JobStatus.NEGATIVE_RESPONSE) {
					currentJobStatusPostProgramming = JobStatus.NO_ERROR;
					currentJobStep = JobStep.RESTORE_PROTOCOL_PARAMETERS;
				}
				setJobProgress(70);
				continue;
			}
			else if (currentJobStep == JobStep.SLEEP_ECU_SOFTWARE_RESET_DURATION) {
				logger.debug("Sleeping for 2000 milliseconds...");
				try {
					// The wait runs only after a reset that ended with NO_ERROR. An interrupt cuts
					// it short, is logged, and the job carries on to the restore step anyway.
					Thread.sleep(2000);
				} catch (InterruptedException ie) {
					logger.error("Sleeping thread was interrupted unexpectedly!");
				}
				setJobProgress(80);
				currentJobStep = JobStep.RESTORE_PROTOCOL_PARAMETERS;
				continue;
			}
			else if (currentJobStep == JobStep.RESTORE_PROTOCOL_PARAMETERS) {
				// reset CP_StMinOverride
				if (isPduApiUsed &&
					protocolStack != ProtocolStack.UDS_ON_IP &&
					protocolStack != ProtocolStack.UDS_ON_IP_ECU &&
					protocolStack != ProtocolStack.UDS_ON_IP_OBDC) {
					logger.debug("Resetting CP_StMinOverride to value " + savedStMinOverride + " us.");
					// The value read in prepareProtocolParameterSet is written back. UDS on IP
					// stacks have no CP_StMinOverride and are skipped.
					setProtocolParameterValue(protocolParameterSet, "CP_StMinOverride", savedStMinOverride);
				}

				// restore data backed up from the time when protocol parameter set was prepared
				if (!isFunctionalAddressingDisabled) {
					if (isPduApiUsed) {
						setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp", savedNumberOfErrorRepetitions);
					}
					else {
						setProtocolParameterValue(protocolParameterSet, "NumberOfErrorRepetitions", savedNumberOfErrorRepetitions);
					}
				}
				currentJobStep = JobStep.DONE;
				setJobProgress(90);
				continue;
			}
			else if (currentJobStep != JobStep.DONE) {
				logger.error("*** UNKNOWN job step ***: " + currentJobStep);
				jobStatus = JobStatus.ERROR;
			}
		}

		// The log and the return value both show the write-phase status. Post-programming results
		// appear only in the log messages of their own steps.
		logger.debug("Final job status: " + currentJobStatus);
		setJobProgress(99);
		return currentJobStatus;
	}

	/**
	 * Any throwable from finalization overwrites jobStatus with EXCEPTION_CAUGHT, even when the
	 * job logic had succeeded.
	 */
	protected void finalizeJobGuarded() {
		try {
			finalizeJob();
		}
		catch (Exception e) {
			logger.debug("Caught Exception in finalizeJob() method.");
			logger.logThrowable(e);
			jobStatus = JobStatus.EXCEPTION_CAUGHT;
		}
		catch (Throwable t) {
			logger.debug("Caught Throwable in finalizeJob() method.");
			logger.logThrowable(t);
			jobStatus = JobStatus.EXCEPTION_CAUGHT;
		}
	}

	/**
	 * The superclass finalizes first, then the log is closed with the runtime, and the object then
	 * leaves the static instances registry under the class monitor.
	 */
	@Override
	protected void finalizeJob() {
		logger.trace("Entering finalizeJob(...).");
		super.finalizeJob();

		finalizeLogging();

		synchronized(MCD3_PostDataSet.class) {
			instances.remove(this);
		}
	}

	/**
	 * Passes the job runtime, formatted as a string by getCurrentJobRuntimeAsString, to the
	 * logger's finalize call.
	 */
	protected void finalizeLogging() {
		logger.finalize(getCurrentJobRuntimeAsString());
	}


	/**
	 * Reads each request parameter by SHORT-NAME into its field. pShortNameOfWrappingParameter is
	 * null at the top level and holds the structured parameter's name in the recursive calls,
	 * where it only changes the log text. A value that cannot be read falls back to a default.
	 * Failing to count, fetch or name a parameter returns EXCEPTION_CAUGHT, and unknown names are
	 * ignored.
	 */
	protected JobStatus readInputParameters(MCDRequestParameters pRequestParameters, String pShortNameOfWrappingParameter) {
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		long numberOfInputParameters = 0;
		MCDRequestParameter inputParameter = null;
		MCDRequestParameters nestedParameters = null;
		String inputParameterName = null;

		logger.trace("Entering readInputParameters(...).");

		try {
			numberOfInputParameters = pRequestParameters.getCount();
		}
		catch (MCDException mcde) {
			if (pShortNameOfWrappingParameter == null) {
				logger.fatal("Error determining number of job input parameters.");
			}
			else {
				logger.fatal("Error determining number of parameters for structured INPUT-PARAM " +
					"\"" + pShortNameOfWrappingParameter + "\".");
			}
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		if (pShortNameOfWrappingParameter == null) {
			logger.info("Number of INPUT-PARAMETERS to read: " + numberOfInputParameters);
		}
		else {
			logger.info("Number of PARAMS to read for INPUT-PARAM " +
					"\"" + pShortNameOfWrappingParameter + "\": " + numberOfInputParameters);
		}
		// Indices are long because the MCD collection API counts and indexes with long values.
		for(long i=0; i<numberOfInputParameters; i++) {
			try {
				inputParameter = pRequestParameters.getItemByIndex(i);
			}
			catch (MCDException mcde) {
				logger.fatal("Error getting job input parameter with index " + i + ".");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			try {
				inputParameterName = inputParameter.getShortName();
			}
			catch (MCDException mcde) {
				logger.fatal("Error getting SHORT-NAME of job input parameter with index " + i + ".");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			// A failed read, whether from an MCDException or from the NullPointerException
			// getParameterValue throws on a null value, falls back to
			// DefaultValue.PostDataSet.REFERENZ.
			if (inputParameterName.equals("IPA_Refer")) {
				try {
					vehicleEquipmentCodeAndPrNumberCombination = getParameterValueBytefield(inputParameter);
					// The conversion to a hex string is done only when the configured log level
					// compares at or above DEBUG, so nothing is formatted at quieter levels.
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + Conversions.byteArray2String(vehicleEquipmentCodeAndPrNumberCombination));
					}
				}
				catch (Exception e) {
					vehicleEquipmentCodeAndPrNumberCombination = DefaultValue.PostDataSet.REFERENZ;
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + DefaultValue.PostDataSet.REFERENZ + ".");
					logger.logThrowable(e);
				}
			}
			else if (inputParameterName.equals("IPA_ZDCIdent")) {
				try {
					vwDataSetNumberOrEcuDataContainerNumber = getParameterValueAsString(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + vwDataSetNumberOrEcuDataContainerNumber);
					}
				}
				catch (Exception e) {
					vwDataSetNumberOrEcuDataContainerNumber = "-----------";
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + "-----------" + ".");
					logger.logThrowable(e);
				}
			}
			else if (inputParameterName.equals("IPA_ZDCVersi")) {
				try {
					vwDataSetVersionNumber = getParameterValueAsString(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + vwDataSetVersionNumber);
					}
				}
				catch (Exception e) {
					vwDataSetVersionNumber = "----";
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + "----" + ".");
					logger.logThrowable(e);
				}

				// suppress writing of identification data if the version number signals a previous failure
				if (vwDataSetVersionNumber.equals("FAIL")) {
					isWritingOfZdcIdentificationDataSuppressed = true;
				}
			}
			else if (inputParameterName.equals("IPA_WriteVWEOLConfi")) {
				try {
					// Boolean.valueOf(String) is true only for "true" in any letter case; any
					// other text, such as "1" or "yes", disables the write.
					isWritingOfVwEolConfigurationEnabled = Boolean.valueOf(getParameterValueAsString(inputParameter));
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + isWritingOfVwEolConfigurationEnabled);
					}
				}
				catch (Exception e) {
					// The fallback enables the write, because Boolean.valueOf("TRUE") is true.
					isWritingOfVwEolConfigurationEnabled = Boolean.valueOf("TRUE");
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + "TRUE" + ".");
					logger.logThrowable(e);
				}
			}
			else if (inputParameterName.equals("IPA_VWEOLConfi")) {
				// The structured parameter's nested PARAMs go through this same method, so the
				// Param_ names below are matched at any depth. The recursive result is stored in
				// the inherited jobStatus field and is returned if it is not NO_ERROR.
				try {
					nestedParameters = inputParameter.getParameters();
				}
				catch (MCDException mcde) {
					logger.fatal("Error getting nested parameters of job input parameter \"" + inputParameterName + "\".");
					logger.logThrowable(mcde);
					return JobStatus.EXCEPTION_CAUGHT;
				}
				jobStatus = readInputParameters(nestedParameters, inputParameterName);
				if (jobStatus != JobStatus.NO_ERROR) {
					logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");
					return jobStatus;
				}
			}
			else if (inputParameterName.equals("Param_HardwAssemGroup")) {
				try {
					hardwareAssemblyGroup = getParameterValueAsString(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + hardwareAssemblyGroup);
					}
				}
				catch (Exception e) {
					hardwareAssemblyGroup = "---";
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + hardwareAssemblyGroup + ".");
					logger.logThrowable(e);
				}
			}
			else if (inputParameterName.equals("Param_HardwTypeCode")) {
				try {
					hardwareTypeCode = getParameterValueAsString(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + hardwareTypeCode);
					}
				}
				catch (Exception e) {
					hardwareTypeCode = "----";
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + hardwareTypeCode + ".");
					logger.logThrowable(e);
				}
			}
			else if (inputParameterName.equals("Param_SoftwAssemGroup")) {
				try {
					softwareAssemblyGroup = getParameterValueAsString(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + softwareAssemblyGroup);
					}
				}
				catch (Exception e) {
					softwareAssemblyGroup = "---";
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + softwareAssemblyGroup + ".");
					logger.logThrowable(e);
				}
			}
			else if (inputParameterName.equals("Param_SoftwTypeCode")) {
				try {
					softwareTypeCode = getParameterValueAsString(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + softwareTypeCode);
					}
				}
				catch (Exception e) {
					softwareTypeCode = "----";
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + softwareTypeCode + ".");
					logger.logThrowable(e);
				}
			}
			else if (inputParameterName.equals("Param_SoftwTypeVaria")) {
				try {
					softwareTypeVariant = getParameterValueAsString(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + softwareTypeVariant);
					}
				}
				catch (Exception e) {
					softwareTypeVariant = "----";
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + softwareTypeVariant + ".");
					logger.logThrowable(e);
				}
			}
			else {
				logger.warn("Ignoring unknown input parameter with name \"" + inputParameterName + "\"!");
			}
		}

		// check for correct length
		if (vwDataSetNumberOrEcuDataContainerNumber.length() > 11) {
			logger.error("The length of the input parameter \"IPA_ZDCIdent\" (" + vwDataSetNumberOrEcuDataContainerNumber.length() + ") exceeds the maximum length!");
			currentJobStatus = JobStatus.ERROR;
		}
		else if (vwDataSetNumberOrEcuDataContainerNumber.length() < 9) {
			logger.error("The length of the input parameter \"IPA_ZDCIdent\" (" + vwDataSetNumberOrEcuDataContainerNumber.length() + ") is lower than the minimum length (excl. trailing spaces)!");
			currentJobStatus = JobStatus.ERROR;
		}
		else if (vwDataSetNumberOrEcuDataContainerNumber.length() < 11) {
			logger.warn("The length of the input parameter \"IPA_ZDCIdent\" (" + vwDataSetNumberOrEcuDataContainerNumber.length() + ") does NOT match the expected length!");
			logger.info("Padding input parameter \"IPA_ZDCIdent\" with value \"" + vwDataSetNumberOrEcuDataContainerNumber + "\" with trailing spaces...");
			while (vwDataSetNumberOrEcuDataContainerNumber.length() < 11) {
				vwDataSetNumberOrEcuDataContainerNumber = vwDataSetNumberOrEcuDataContainerNumber + " ";
			}
			logger.info("... new value incl. padding is: \"" + vwDataSetNumberOrEcuDataContainerNumber + "\".");
		}

		logger.trace("Leaving readInputParameters(...).");
		return currentJobStatus;
	}

	/**
	 * Writes the numeric value of jobStatus into the response parameter OPA_OutParam and puts the
	 * status into the job info. A null response is only logged and still returns NO_ERROR. Each
	 * MCD step that fails returns EXCEPTION_CAUGHT and leaves the output unset.
	 */
	@Override
	protected JobStatus addOutputParameters(MCDResponse pResponse) {
		MCDResponseParameter respParam_outParam = null;
		MCDValue value_outParam = null;

		if (pResponse == null) {
			logger.error("addOutputParameters() called with null argument!");
		}
		else {
			// get response parameters (plural)
			logger.debug("Retrieving response parameters.");
			try {
				respParam_outParam = pResponse.getResponseParameters().getItemByName("OPA_OutParam");
			}
			catch (MCDException mcde) {
				logger.fatal("Error getting job out parameter with SHORT-NAME \"OPA_OutParam\".");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			logger.debug("Retrieving values.");
			try {
				// A managed value is created through mcdObjectManager, filled with setUint32 below
				// and only then attached to the response parameter.
				value_outParam = mcdObjectManager.createManagedValue(11);
			}
			catch (MCDException mcde) {
				logger.fatal("Error getting value of job output parameter with SHORT-NAME \"OPA_OutParam\".");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			logger.debug("Setting values.");
			logger.debug("Setting result: " + jobStatus);
			setJobInfo("Job result: " + jobStatus);
			try {
				value_outParam.setUint32(jobStatus.intValue());
			}
			catch (MCDException mcde) {
				logger.fatal("Error setting value of job output parameter with SHORT-NAME \"OPA_OutParam\".");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			// set values to parameters
			logger.debug("Setting output parameters.");
			try {
				respParam_outParam.setValue(value_outParam);
			}
			catch (MCDException mcde) {
				logger.fatal("Error setting parameter value of job output parameter with SHORT-NAME \"OPA_Resul\".");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
		}

		return JobStatus.NO_ERROR;
	}

	/**
	 * Creates the job's protocol parameter set and works out which COMPARAM dialect the interface
	 * uses. The presence of CP_ModifyTiming selects the PDU-API names. It then saves the values
	 * later steps change and restore. Any MCD failure on the way returns EXCEPTION_CAUGHT, and
	 * prepareJob stops there.
	 */
	protected JobStatus prepareProtocolParameterSet() {
		MCDRequest protocolParameterSetRequest = null;
		MCDRequestParameter comParam = null;
		MCDValue paramValue = null;
		String modifyTiming = null;


		logger.trace("Entering prepareProtocolParameterSet(...).");


		try {
			// The created primitive is cast to MCDProtocolParameterSet, so the type code must
			// yield that class or the cast throws; prepareJobGuarded then turns the
			// ClassCastException into EXCEPTION_CAUGHT.
			protocolParameterSet = (MCDProtocolParameterSet)mcdObjectManager.createManagedDiagComPrimitiveByType(1193);
		}
		catch (MCDException mcde) {
			logger.debug("Error creating ProtocolParameterSet!");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		// fetch current values of protocol parameters from interface adapter
		try {
			// Fetching first makes the snapshot below reflect the values currently set in the
			// interface adapter.
			protocolParameterSet.fetchValuesFromInterface();
		}
		catch (MCDException mcde) {
			logger.debug("Error fetching COMPARAM values from interface!");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		// check if ProtocolParameterSet.request.requestParameters.CP_ModifyTiming is set to "Enabled" (if firmware is ISO 22900-2 compliant)
		try {
			protocolParameterSetRequest = protocolParameterSet.getRequest();
		}
		catch (MCDException mcde) {
			logger.debug("Error getting request of ProtocolParameterSet!");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			protocolParameters = protocolParameterSetRequest.getRequestParameters();
		}
		catch (MCDException mcde) {
			logger.debug("Error getting COMPARAMs from ProtocolParameterSet request!");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			// getItemByName throws when the name is missing, which sends control to the catch and
			// selects the proprietary dialect. A value that cannot be read also lands there, so
			// isPduApiUsed ends false even though it was set true just above.
			comParam = protocolParameters.getItemByName("CP_ModifyTiming");
			isPduApiUsed = true;
			logger.info("Using PDU-API firmware with ISO 22900-2 COMPARAMs.");
			paramValue = comParam.getValue();
			modifyTiming = paramValue.getValueAsString();
			if (modifyTiming.equals("Enabled")) {
				isModifyTimingEnabled = true;
			}
			else {
				isModifyTimingEnabled = false;
			}
		}
		catch(MCDException mcde) {
			isPduApiUsed = false;
			logger.info("Using Softing EIDBSS firmware with proprietary COMPARAMs.");
		}


		logger.debug("Saving initial COMPARAM values.");

		try {
			if (isPduApiUsed) {
				// On the PDU-API path, the transmission-time and P2/P6 names come from the active
				// protocolStack, so their exact COMPARAM names depend on the stack in use.
				savedCanTransmissionTime = getProtocolParameterUint32(protocolParameterSet, protocolStack.shortNameOfComParamCanOrNetworkTransmissionTime);
				savedP3CanClientPhys = getProtocolParameterUint32(protocolParameterSet, "CP_P3Phys");
				savedP3CanClientFunc = getProtocolParameterUint32(protocolParameterSet, "CP_P3Func");
				// The UDS on IP stacks are left out here and again in RESTORE_PROTOCOL_PARAMETERS,
				// so CP_StMinOverride is neither read nor written for them.
				if (protocolStack != ProtocolStack.UDS_ON_IP &&
					protocolStack != ProtocolStack.UDS_ON_IP_ECU &&
					protocolStack != ProtocolStack.UDS_ON_IP_OBDC)
				{
					savedStMinOverride = getProtocolParameterUint32(protocolParameterSet, "CP_StMinOverride");
					// Keeps only the low 32 bits so the saved value lies in the unsigned 32-bit
					// range; for example -1 becomes 4294967295.
					savedStMinOverride &= 0xFFFFFFFFL;
				}
				else {
					// UDS on IP stacks have no CP_StMinOverride. 0xFFFFFFFF is kept as a
					// placeholder, and RESTORE_PROTOCOL_PARAMETERS does not write it back.
					savedStMinOverride = 0x00000000FFFFFFFFL;
				}
				savedNumberOfErrorRepetitions = getProtocolParameterUint32(protocolParameterSet, "CP_RepeatReqCountApp");
				savedStandTiminP2Serve = getProtocolParameterUint32(protocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max);
				savedExtenTiminP2Serve = getProtocolParameterUint32(protocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star);
			}
			else {
				savedCanTransmissionTime = getProtocolParameterUint32(protocolParameterSet, "ComPar_CANTransTime");
				savedNumberOfErrorRepetitions = getProtocolParameterUint32(protocolParameterSet, "NumberOfErrorRepetitions");
				savedStandTiminP2Serve = getProtocolParameterUint32(protocolParameterSet, "ResponseTimeout");
				savedExtenTiminP2Serve = getProtocolParameterUint32(protocolParameterSet, "RC78ResponseTimeout");
				savedP3CanClientPhys = getProtocolParameterUint32(protocolParameterSet, "ComPar_P3CANClienPhys");
				savedP3CanClientFunc = getProtocolParameterUint32(protocolParameterSet, "ComPar_P3CANClienFunc");
				// RequestTime is saved only on the proprietary path, matching the post-programming
				// steps that change and restore it only there.
				savedRequestTime = getProtocolParameterUint32(protocolParameterSet, "RequestTime");
			}
			logger.debug("CP_P2Max /CP_P6Max : " + savedStandTiminP2Serve);
			logger.debug("CP_P2Star/CP_P6Star: " + savedExtenTiminP2Serve);
			logger.debug("CP_StMinOverride   : " + savedStMinOverride);
		}
		catch (MCDException mcde) {
			logger.debug("Error saving initial COMPARAM values!");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		logger.trace("Leaving prepareProtocolParameterSet(...).");
		return JobStatus.NO_ERROR;
	}

	/**
	 * Diagnostic dump: fetches all values from the interface and logs each COMPARAM by data type.
	 * Types 1, 14 and 3 are printed as strings and type 11 as an unsigned 32-bit number; any other
	 * type gets a "not interpreted" line. It uses the inherited logMessage field as scratch and
	 * lets every MCDException reach the caller.
	 */
	protected void logProtocolParameterSet(MCDProtocolParameterSet pProtocolParameterSet) throws MCDException {
		MCDRequestParameters comParams = null;
		long numberOfComParams = 0;
		MCDRequestParameter comParam = null;
		MCDValue paramValue = null;

		logger.trace("Entering logProtocolParameterSet(...).");

		pProtocolParameterSet.fetchValuesFromInterface();
		comParams = pProtocolParameterSet.getRequest().getRequestParameters();
		numberOfComParams = comParams.getCount();
		logger.debug("Found " + numberOfComParams + " protocolParameters - current values are:");
		for (long i=0; i<numberOfComParams; i++) {
			comParam = comParams.getItemByIndex(i);
			paramValue = comParam.getValue();
			logMessage = "- " + comParam.getShortName() + ": ";
			switch (paramValue.getDataType()) {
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
		return;
	}

	/**
	 * Creates the start-communication primitive by type code through mcdObjectManager and casts
	 * it. prepareJob keeps it in the inherited startCommunication field for the restart in
	 * handleResult.
	 */
	protected MCDStartCommunication startCommunication(MCDLogicalLink pLogicalLink) throws MCDException {
		MCDStartCommunication startCommunicationTmp = null;

		logger.trace("Entering startCommunication(...).");

		startCommunicationTmp = (MCDStartCommunication)mcdObjectManager.createManagedDiagComPrimitiveByType(1201);

		logger.trace("Leaving startCommunication(...).");
		return startCommunicationTmp;
	}

	/**
	 * Counterpart of startCommunication; the stop primitive is always run before the start one
	 * when communication is restarted.
	 */
	protected MCDStopCommunication stopCommunication(MCDLogicalLink pLogicalLink) throws MCDException {
		MCDStopCommunication stopCommunicationTmp = null;

		logger.trace("Entering stopCommunication(...).");

		stopCommunicationTmp = (MCDStopCommunication)mcdObjectManager.createManagedDiagComPrimitiveByType(1202);

		logger.trace("Leaving stopCommunication(...).");
		return stopCommunicationTmp;
	}

	/**
	 * Creates a service by SHORT-NAME through mcdObjectManager. On failure it marks the inherited
	 * jobStatus as EXCEPTION_CAUGHT before rethrowing, so the field shows the failure even when a
	 * caller catches the exception.
	 */
	protected MCDService createService(MCDLogicalLink pLogicalLink, String pServiceShortName) throws MCDException {
		MCDService service = null;

		try {
			service = (MCDService)mcdObjectManager.createManagedDiagComPrimitiveByName(pServiceShortName);
		}
		catch (MCDException mcde) {
			logger.debug("Error creating service with SHORT-NAME: " + pServiceShortName);
			logger.logThrowable(mcde);
			jobStatus = JobStatus.EXCEPTION_CAUGHT;
			throw mcde;
		}

		return service;
	}

	/**
	 * Chooses the functional or physical session control service by pUseFunctionalAddressing. It
	 * then sets the suppress bit and the session type string, which
	 * handlePositiveServiceResponseDiagnosticSessionControl later compares with the response.
	 */
	protected MCDService diagnosticSessionControl(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse, String pDiagnosticSessionType, boolean pUseFunctionalAddressing) throws MCDException {
		MCDService diagnosticSessionControl = null;

		logger.trace("Entering diagnosticSessionControl(...).");

		// create service
		if (pUseFunctionalAddressing) {
			diagnosticSessionControl = createService(pLogicalLink, "DiagnServi_DiagnSessiContrFUNCT");
		}
		else {
			diagnosticSessionControl = createService(pLogicalLink, "DiagnServi_DiagnSessiContr");
		}

		// set input parameters
		setSuppressPosRspMsgIndicationBit(diagnosticSessionControl, pSuppressResponse);
		setRequestParameterString(diagnosticSessionControl, "Param_DiagnSessiType", pDiagnosticSessionType);

		logger.trace("Leaving diagnosticSessionControl(...).");
		return diagnosticSessionControl;
	}

	/**
	 * Maps the control type, ignoring letter case, to one of four services whose SHORT-NAMEs
	 * already encode that control type. Any other text throws IllegalArgumentException before a
	 * service is created. The communication type and subnet go into the bit-field parameters.
	 */
	protected MCDService communicationControl(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse, String pControlType, String pCommunicationType, String pSubnetNumber) throws MCDException {
		MCDService communicationControl = null;

		logger.trace("Entering communicationControl(...).");

		// create service
		if (pControlType.equalsIgnoreCase("Enable Rx And Tx")) {
			communicationControl = createService(pLogicalLink, "DiagnServi_CommuContrEnablRxAndTxNormaCommuMessa");
		}
		else if (pControlType.equalsIgnoreCase("Enable Rx And Disable Tx")) {
			communicationControl = createService(pLogicalLink, "DiagnServi_CommuContrEnablRxAndDisabTxNormaCommuMessa");
		}
		else if (pControlType.equalsIgnoreCase("Disable Rx And Enable Tx")) {
			communicationControl = createService(pLogicalLink, "DiagnServi_CommuContrDisabRxAndEnablTxNormaCommuMessa");
		}
		else if (pControlType.equalsIgnoreCase("Disable Rx And Tx")) {
			communicationControl = createService(pLogicalLink, "DiagnServi_CommuContrDisabRxAndTxNormaCommuMessa");
		}
		else {
			throw new IllegalArgumentException("Invalid controlType.");
		}

		// set input parameters
		setSuppressPosRspMsgIndicationBit(communicationControl, pSuppressResponse);
		setRequestParameterString(communicationControl, "Param_CommuTypeBits0To1", pCommunicationType);
		setRequestParameterString(communicationControl, "Param_CommuTypeBits4To7", pSubnetNumber);

		logger.trace("Leaving communicationControl(...).");
		return communicationControl;
	}

	/**
	 * A single service covers both the "On" and the "Off" setting; the setting type is passed as
	 * the string value of Param_DTCSettiType.
	 */
	protected MCDService controlDtcSetting(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse, String pDtcSettingType) throws MCDException {
		MCDService controlDtcSetting = null;

		logger.trace("Entering controlDtcSetting(...).");

		// create service
		controlDtcSetting = createService(pLogicalLink, "DiagnServi_ContrDTCSetti");

		// set input parameters
		setSuppressPosRspMsgIndicationBit(controlDtcSetting, pSuppressResponse);
		setRequestParameterString(controlDtcSetting, "Param_DTCSettiType", pDtcSettingType);

		logger.trace("Leaving controlDtcSetting(...).");
		return controlDtcSetting;
	}

	/**
	 * The reset type must match one of three strings exactly, letter case included, or
	 * IllegalArgumentException is thrown. pSuppressResponse must not be null, since hashCode is
	 * called on it.
	 */
	protected MCDService ecuReset(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse, String pResetType) throws MCDException {
		MCDService ecuReset = null;

		logger.trace("Entering ecuReset(...).");

		// create service
		if (pResetType.equals("Hard Reset")) {
			ecuReset = createService(pLogicalLink, "DiagnServi_ECUResetHardReset");
		}
		else if (pResetType.equals("Key Off On Reset")) {
			ecuReset = createService(pLogicalLink, "DiagnServi_ECUResetKeyOffOnReset");
		}
		else if (pResetType.equals("Soft Reset")) {
			ecuReset = createService(pLogicalLink, "DiagnServi_ECUResetSoftReset");
		}
		else {
			throw new IllegalArgumentException("Invalid resetType.");
		}

		// the suppress flag is not applied to the reset service
		pSuppressResponse.hashCode();

		logger.trace("Leaving ecuReset(...).");
		return ecuReset;
	}


	/**
	 * Writes "TRUE" or "FALSE" into the request's suppress bit parameter, and on MCD-3 interfaces
	 * also sets the vendor-specific suppress flag. The identity check matches autoboxed true,
	 * because boxing uses the cached Boolean.TRUE. A null pValue throws NullPointerException.
	 */
	protected void setSuppressPosRspMsgIndicationBit(MCDService pService, Boolean pValue) throws MCDException {
		logger.trace("Entering setSuppressPosRspMsgIndicationBit(...).");

		setRequestParameterString(pService, "Param_SupprPositRespoMessaIndicBit", pValue.toString().toUpperCase());
		if (pValue == Boolean.TRUE && isMcd300Interface) {
			logger.debug("Setting SPR flag.");
			vendorSpecific.setSuppressPositiveResponseUnchecked(pService);
		}

		logger.trace("Leaving setSuppressPosRspMsgIndicationBit(...).");
	}

	/**
	 * Looks the name up only at the top level of the collection with getItemByName; the other
	 * overloads search nested structures through getRequestParameter.
	 */
	protected void setRequestParameterUint32(MCDRequestParameters pRequestParameters, String pRequestParameterName, long pValue) throws MCDException {
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;

		logger.trace("Entering setRequestParameterUint32(...).");

		requestParameter = pRequestParameters.getItemByName(pRequestParameterName);
		value = requestParameter.createValue();
		value.setUint32(pValue);
		requestParameter.setValue(value);

		logger.trace("Leaving setRequestParameterUint32(...).");
	}

	/**
	 * The value is created from the parameter, filled and then set back, because changing the
	 * MCDValue alone does not update the request until setValue is called.
	 */
	protected void setRequestParameterUint32(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, long pValue) throws MCDException {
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
	 * Uses the recursive getRequestParameter, so setDataRecordParameters can reach the fields of a
	 * data record by SHORT-NAME even when they sit inside structured parameters.
	 */
	protected void setRequestParameterString(MCDRequestParameters pRequestParameters, String pRequestParameterName, String pValue) throws MCDException {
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
	 * Same as the collection overload, starting the search at the primitive's request parameters
	 * and also logging the value being set.
	 */
	protected void setRequestParameterString(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, String pValue) throws MCDException {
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
	 * The bytes are set as they are, with no length check; setDataRecordParameters uses this for
	 * the equipment code record.
	 */
	protected void setRequestParameterBytefield(MCDRequestParameters pRequestParameters, String pRequestParameterName, byte[] pValue) throws MCDException {
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;

		logger.trace("Entering setRequestParameterBytefield(...).");

		requestParameter = getRequestParameter(pRequestParameters, pRequestParameterName);
		value = requestParameter.createValue();
		value.setBytefield(pValue);
		requestParameter.setValue(value);

		logger.trace("Leaving setRequestParameterBytefield(...).");
	}

	protected void setRequestParameterBytefield(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, byte[] pValue) throws MCDException {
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
	 * Two passes. The first matches SHORT-NAMEs at this level and only logs MCD errors. The second
	 * descends depth-first into parameters reporting type 17, and the first match found wins. It
	 * returns null when no level holds the name, and the setters above do not check for null.
	 */
	protected MCDRequestParameter getRequestParameter(MCDRequestParameters pRequestParameters, String pRequestParameterName) throws MCDException {
		logger.trace("Entering getRequestParameter(...).");

		long numberOfRequestParameters = 0;
		MCDRequestParameter currentRequestParameter = null;
		MCDRequestParameter requestParameter = null;
		MCDRequestParameters requestSubParameters = null;

		logger.debug("Getting request parameter: " + pRequestParameterName);

		// try to get requested request parameter at current level
		numberOfRequestParameters = pRequestParameters.getCount();
		try {
			for (long i=0; i<numberOfRequestParameters && requestParameter == null; i++) {
				currentRequestParameter = pRequestParameters.getItemByIndex(i);
				if (currentRequestParameter.getShortName().equals(pRequestParameterName)) {
					requestParameter = currentRequestParameter;
				}
			}
		}
		catch (MCDException mcde) {
			logger.debug("Error getting request parameter with SHORT-NAME \"" + pRequestParameterName + "\"!");
			logger.logThrowable(mcde);
		}
		// otherwise search in all structured sub-parameters (recursively)
		if (requestParameter == null) {
			for (long i=0; i<numberOfRequestParameters && requestParameter == null; i++) {
				currentRequestParameter = pRequestParameters.getItemByIndex(i);
				// Only parameters reporting type 17 are searched further; the recursion returns
				// the first match from the first such parameter that holds it.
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
	 * Starts the recursive search at the primitive's request parameters.
	 */
	protected MCDRequestParameter getRequestParameter(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName) throws MCDException {
		MCDRequestParameter requestParameter = null;

		logger.trace("Entering getRequestParameter(...).");

		requestParameter = getRequestParameter(pDiagComPrimitive.getRequest().getRequestParameters(), pRequestParameterName);

		logger.trace("Leaving getRequestParameter(...).");
		return requestParameter;
	}

	/**
	 * Executes the set so the changed values reach the interface. It never throws: every failure,
	 * and any error in the result or on the set when the result is null, is only logged. Callers
	 * of setProtocolParameterValue therefore cannot tell from the return whether the interface
	 * accepted the value.
	 */
	protected void updateProtocolParameters(MCDProtocolParameterSet pProtocolParameterSet) {
		MCDResult result = null;
		MCDErrors errors = null;
		MCDError error = null;
		long numberOfErrors = 0;
		int executionState = -1;
		int diagComprimitiveState = 0;

		logger.trace("Entering updateProtocolParameters(...).");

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
		logger.info("Current state of protocol parameter set is: " + McdEnumDecoder.decodeMcdDiagComPrimitiveState(diagComprimitiveState));

		if (result != null) {
			// Starts as true so that if the hasError query failed, the value would count as an
			// error; that case returns early anyway.
			boolean resultHasError = true;
			try {
				resultHasError = result.hasError();
			}
			catch (MCDException mcde) {
				logger.error("Error determining if result has an error.");
				logger.logThrowable(mcde);
				return;
			}

			if (resultHasError) {
				logger.debug("Error updating protocol parameters: Result has error.");
				try {
					error = result.getError();
				}
				catch(Exception e) {
					logger.error("Error getting error from result.");
					logger.logThrowable(e);
					return;
				}
				logger.logMcdError(error);
			}
			else {
				try {
					executionState = result.getResultState().getExecutionState();
				}
				catch (MCDException mcde) {
					logger.error("Error getting execution state from result state.");
					logger.logThrowable(mcde);
					return;
				}
				logger.debug("Success updating protocol parameters.");
				logger.debug("ResultState of MCDProtocolParameterSet: " + McdEnumDecoder.decodeMcdExecutionState(executionState));
			}
		}
		else {
			logger.debug("Error updating protocol parameters: Result is null. This is caused by a DTS bug.");
			try {
				errors = pProtocolParameterSet.getErrors();
			}
			catch (MCDException mcde) {
				logger.error("Error getting errors from MCDProtocolParameterSet.");
				logger.logThrowable(mcde);
				return;
			}
			try {
				numberOfErrors = errors.getCount();
			}
			catch (MCDException mcde) {
				logger.error("Error determining number of errors of MCDProtocolParameterSet.");
				logger.logThrowable(mcde);
				return;
			}
			for (long i=0; i<numberOfErrors; i++) {
				try {
					error = errors.getItemByIndex(i);
				}
				catch (MCDException mcde) {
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
	 * Applies the P2 and P2* times from a session control response, in milliseconds, adding the
	 * CAN or network transmission time read from the interface. On the PDU-API path it does
	 * nothing when the interface modifies timings itself, and it logs the resulting values either
	 * way.
	 */
	protected JobStatus updateSessionTimings(MCDProtocolParameterSet pProtocolParameterSet, long pStandTiminP2Serve, long pExtenTiminP2Serve) throws MCDException {
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		int canTransmissionTime = 0;
		int p2CanServer = 0;
		int p2StarCanServer = 0;

		logger.trace("Entering updateSessionTimings(...).");

		try {
			pProtocolParameterSet.fetchValuesFromInterface();
		}
		catch (MCDException mcde) {
			logger.error("Error fetching protocol parameter values from interface.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		if (isPduApiUsed) {
			// only set new session timings if the interface does not modify them itself
			if (!isModifyTimingEnabled) {
				canTransmissionTime = (int)getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamCanOrNetworkTransmissionTime);
				p2CanServer = (int)getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max);
				p2StarCanServer = (int)getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star);
				// The PDU-API values are in microseconds: for example 50 ms with a transmission
				// time of 2000 gives 50*1000+2000 = 52000.
				logger.debug("Setting P2_CAN_Server (" + protocolStack.shortNameOfComParamP2OrP6Max + ") from " + p2CanServer + " µs to " + ((pStandTiminP2Serve*1000)+canTransmissionTime) + " µs.");
				setProtocolParameterValue(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max, (pStandTiminP2Serve*1000)+canTransmissionTime);

				logger.debug("Setting P2*_CAN_Server (" + protocolStack.shortNameOfComParamP2OrP6Star + ") from " + p2StarCanServer + " µs to " + ((pExtenTiminP2Serve*1000)+canTransmissionTime) + " µs.");
				setProtocolParameterValue(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star, (pExtenTiminP2Serve*1000)+canTransmissionTime);
			}

			p2CanServer = (int)getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max);
			p2StarCanServer = (int)getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star);
			logger.debug("P2_CAN_Server  (" + protocolStack.shortNameOfComParamP2OrP6Max + ")  is now set to " + p2CanServer + " µs.");
			logger.debug("P2*_CAN_Server (" + protocolStack.shortNameOfComParamP2OrP6Star + ") is now set to " + p2StarCanServer + " µs.");
		}
		else {
			// The proprietary values are in milliseconds and get no scaling: for example 50 ms
			// with a transmission time of 10 gives ResponseTimeout 60.
			canTransmissionTime = (int)getProtocolParameterUint32(pProtocolParameterSet, "ComPar_CANTransTime");
			p2CanServer = (int)getProtocolParameterUint32(pProtocolParameterSet, "ResponseTimeout");
			p2StarCanServer = (int)getProtocolParameterUint32(pProtocolParameterSet, "RC78ResponseTimeout");
			logger.debug("Setting P2_CAN_Server (ResponseTimeout) from " + p2CanServer + " ms to " + (pStandTiminP2Serve + canTransmissionTime) + " ms.");
			setProtocolParameterValue(pProtocolParameterSet, "ResponseTimeout", pStandTiminP2Serve + canTransmissionTime);
			logger.debug("Setting P2*_CAN_Server (RC78ResponseTimeout) from " + p2StarCanServer + " ms to " + (pExtenTiminP2Serve + canTransmissionTime) + " ms.");
			setProtocolParameterValue(pProtocolParameterSet, "RC78ResponseTimeout", pExtenTiminP2Serve + canTransmissionTime);
			p2CanServer = (int)getProtocolParameterUint32(pProtocolParameterSet, "ResponseTimeout");
			p2StarCanServer = (int)getProtocolParameterUint32(pProtocolParameterSet, "RC78ResponseTimeout");
			logger.debug("P2_CAN_Server  (ResponseTimeout)     is now set to " + p2CanServer + " ms.");
			logger.debug("P2*_CAN_Server (RC78ResponseTimeout) is now set to " + p2StarCanServer + " ms.");
		}

		logger.trace("Leaving updateSessionTimings(...).");
		return currentJobStatus;
	}

	/**
	 * Writes the counter under the dialect's name, logs an MCDException and rethrows it. It
	 * changes protocolParameterSet but does not update the saved counter that
	 * RESTORE_PROTOCOL_PARAMETERS writes back.
	 */
	protected void setRepeatRequestCounter(long pNumberOfRepetitions) throws MCDException {
		logger.trace("Entering setRepeatRequestCounter(...).");

		try {
			if (isPduApiUsed) {
				setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp", pNumberOfRepetitions);
			}
			else {
				setProtocolParameterValue(protocolParameterSet, "NumberOfErrorRepetitions", pNumberOfRepetitions);
			}
		}
		catch (MCDException mcde) {
			logger.error("Error updating the repetition counter!");
			throw mcde;
		}

		logger.debug("RepeatRequestCounter set to: " + pNumberOfRepetitions);
		logger.trace("Leaving setRepeatRequestCounter(...).");
	}

	/**
	 * Runs a primitive synchronously and retries it. It first gathers the type, SHORT-NAME,
	 * request parameters and request PDU for the handlers, then executes up to
	 * pMaxNumberOfRepetitions times until a status of NO_ERROR. A metadata failure returns
	 * EXCEPTION_CAUGHT before execution and without removing the primitive. Otherwise the
	 * primitive is removed at the end when pRemoveDiagComPrimitive is set.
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
		}
		catch (MCDException mcde) {
			logger.debug("Error determining type of diagComPrimitive.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		logger.debug("Type of diagComPrimitive: " + McdEnumDecoder.decodeMcdObjectType(diagComPrimitiveType));

		// get properties of DB object
		try {
			dbDiagComPrimitive = pDiagComPrimitive.getDbObject();
		}
		catch (MCDException mcde) {
			logger.debug("Error determining db object of diagComPrimitive.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		// The transmission mode is only logged. It is not read for type 1190 when the server
		// vendor is the one named in this check.
		if (VendorSpecific.getServerVendor() != DServerVendor.SIEMENS ||
				diagComPrimitiveType != 1190) {
			try {
				transmissionMode = dbDiagComPrimitive.getTransmissionMode();
			}
			catch (MCDException mcde) {
				logger.debug("Error determining transmission mode of diagComPrimitive.");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			logger.debug("Transmission mode of diagComPrimitive: " + McdEnumDecoder.decodeMcdTransmissionMode(transmissionMode));
		}

		try {
			diagComPrimitiveShortName = dbDiagComPrimitive.getShortName();
		}
		catch (MCDException mcde) {
			logger.debug("Error determining SHORT-NAME of diagComPrimitive.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		logger.debug("Name of diagComPrimitive: " + diagComPrimitiveShortName);

		// get request and request parameters
		try {
			request = pDiagComPrimitive.getRequest();
		}
		catch (MCDException mcde) {
			logger.debug("Error getting request of diagComPrimitive.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		// Request parameters are read for every type except 1190; for 1190 they stay null and the
		// suppress check in handleResult receives null.
		if (diagComPrimitiveType != 1190) {
			if (request == null) {
				logger.warn("Request is null!");
			}
			else {
				try {
					requestParameters = request.getRequestParameters();
				}
				catch (MCDException mcde) {
					logger.debug("Error getting request parameters from request.");
					logger.logThrowable(mcde);
					return JobStatus.EXCEPTION_CAUGHT;
				}
			}
		}

		// get request PDU
		if (diagComPrimitiveType == 1190 ||
			diagComPrimitiveType == 1198) {
			// For types 1190 and 1198 the request PDU is read, using vendor extraction for 1190.
			// Its first byte is stored in currentRequestServiceIdentifier, which is not set when
			// the PDU is empty.
			try {
				if (request == null) {
					logger.warn("Request is null!");
				}
				else {
					requestMessage = request.getPDU();
					requestPdu = requestMessage.getBytefield();
					if (diagComPrimitiveType == 1190) {
						requestPdu = vendorSpecific.extractHexRequestPdu(requestPdu);
					}
					if (requestPdu.length > 0) {
						this.currentRequestServiceIdentifier = requestPdu[0];
					}
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						requestPduAsString = Conversions.byteArray2String(requestPdu);
						// avoid too long lines in log file
						if (requestPduAsString.length() > 59) {
							requestPduAsString = requestPduAsString.substring(0, 59) + " ... (truncated for logging)";
						}
						logger.debug("Request PDU of diagComPrimitive: " + requestPduAsString);
						if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
							// The fixed 8-character prefix is cut so the hex length is
							// right-aligned in its brackets. For example, 31 bytes gives hex "1F",
							// a substring of 6 characters, and " -> [ 1F] ".
							logger.busTrace(getCurrentJobRuntimeAsString() + " -> [   ".substring(0, 8-Integer.toHexString(requestPdu.length).length()) + Integer.toHexString(requestPdu.length).toUpperCase() + "] " + Conversions.byteArray2String(requestPdu));
						}
					}
				}
			}
			catch (MCDException mcde) {
				logger.debug("Error getting request PDU of diagComPrimitive.");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
		}

		// The counter is decremented before each attempt and retries run while it stays above
		// zero. For example, 3 allows three executions, and 1 allows exactly one.
		repetitions = pMaxNumberOfRepetitions;
		do {
			currentJobStatus = JobStatus.NO_ERROR;

			logger.debug("Executing diagComPrimitive \"" + diagComPrimitiveShortName + "\".");
			try {
				repetitions--;
				startTime = System.nanoTime();
				result = pDiagComPrimitive.executeSync();
				endTime = System.nanoTime();
				logger.debug("Execution time of diagComPrimitive \"" + diagComPrimitiveShortName + "\": " + ((double)(endTime-startTime)/1000000.0) + " ms");
			}
			catch (MCDException mcde) {
				logger.debug("Error executing diagComPrimitive.");
				logger.logThrowable(mcde);
				currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
				// An execution exception leaves the retry loop at once, whatever attempts remain.
				break;
			}

			logger.debug("Getting errors.");
			try {
				errors = pDiagComPrimitive.getErrors();
			}
			catch (MCDException mcde) {
				logger.debug("Error getting errors of diagComPrimitive.");
				logger.logThrowable(mcde);
				currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
				break;
			}
			if (errors == null) {
				logger.error("MCDDiagComPrimitive.getErrors() returned null.");
			}
			else {
				logger.debug("Handling errors.");
				// handleErrors turns the primitive's error list into the starting status of this
				// attempt.
				currentJobStatus = handleErrors(errors);
			}
			if (currentJobStatus != JobStatus.NO_ERROR) {
			}

			logger.debug("Determining state of diagComPrimitive.");
			try {
				diagComPrimitiveState = pDiagComPrimitive.getState();
			}
			catch (MCDException mcde) {
				logger.debug("Error determining state of diagComPrimitive.");
				logger.logThrowable(mcde);
				currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
				break;
			}
			logger.debug("State of diagComPrimitive: " + McdEnumDecoder.decodeMcdDiagComPrimitiveState(diagComPrimitiveState));

			// Only the first state below leads to result evaluation. The second state cancels the
			// primitive and gives ERROR. Any other state is logged and keeps the status from
			// handleErrors.
			switch(diagComPrimitiveState) {
				case 25089:
					// get results
					if (currentJobStatus == JobStatus.NO_ERROR) {
						// omit evaluation of START- and STOP-COMMUNICATION
						if (diagComPrimitiveType != 1201 &&
							diagComPrimitiveType != 1202) {
							// Results are evaluated only when handleErrors reported nothing. Start
							// and stop primitives are never evaluated, which keeps the
							// communication restart inside handleResult from calling handleResult
							// again.
							currentJobStatus = handleResult(pDiagComPrimitive, diagComPrimitiveType, diagComPrimitiveShortName, request, requestParameters, requestPdu, result);
							logger.debug("job status after handleResult(): " + currentJobStatus);
							if (currentJobStatus == JobStatus.WRONG_UBATT_DETECTED ||
								currentJobStatus == JobStatus.COMMUNICATION_DISTURBED ||
								currentJobStatus == JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED) {
								logger.debug("Cancelling repetitions due to detection of wrong battery voltage or disturbed communication.");
								// Wrong voltage and disturbed or lost communication are not
								// retried, since zero remaining attempts end the loop whatever the
								// status is.
								repetitions = 0;
							}
						}
					}
					break;
				case 25090:
					// cancel primitive
					try {
						pDiagComPrimitive.cancel();
					}
					catch (MCDException mcde) {
						logger.debug("Error cancelling diagComPrimitive.");
						logger.logThrowable(mcde);
						currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
						// This break leaves only the switch; the loop condition then decides
						// whether to retry with EXCEPTION_CAUGHT.
						break;
					}
					currentJobStatus = JobStatus.ERROR;
					break;
				default:
					logger.error("*** UNKNOWN MCDDiagComPrimitiveState ***: " + diagComPrimitiveState);
					break;
			}

		} while(repetitions > 0 && currentJobStatus != JobStatus.NO_ERROR);

		// A failed removal replaces the execution status with EXCEPTION_CAUGHT.
		if (pRemoveDiagComPrimitive) {
			// remove service as it is no longer required
			try {
				mcdObjectManager.removeManagedDiagComPrimitive(pDiagComPrimitive);
			}
			catch (MCDException mcde) {
				logger.debug("Error removing diagComPrimitive from logical link.");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
		}

		logger.trace("Leaving executeDiagComPrimitiveSync(...).");
		return currentJobStatus;
	}

	/**
	 * Classifies the result of one execution. A result error is matched against an ordered chain
	 * of code and vendor-code pairs that map to a status. Only the interpretation-error branch, or
	 * a result without error, continues into handleResponses. On the proprietary path it also
	 * restarts communication after most errors.
	 */
	@Override
	protected JobStatus handleResult(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, String pDiagComPrimitiveShortName, MCDRequest pRequest, MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResult pResult) {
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
		}
		catch (MCDException mcde) {
			logger.debug("Error determining if result has an error.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		if (pDiagComPrimitiveType == 1198 ||
			pDiagComPrimitiveType == 1190) {
			// For the two service types, the suppress state is found from the request parameters
			// by the inherited isPositiveResponseSuppressed; for other types it stays false.
			isPositiveResponseSuppressed = isPositiveResponseSuppressed(pDiagComPrimitiveType, pRequestParameters);
		}

		if (resultHasError) {
			handleResponses = false;
			logger.debug("Result has error.");
			try {
				// The branches below are tried in order and the first match wins. Errors expected
				// when a positive response was suppressed are ignored first, then disturbance,
				// battery voltage, refused or deadlocked interface, lost VCI, and interpretation
				// errors are checked. The remaining errors go to the fallback.
				error = pResult.getError();
			}
			catch (Exception e) {
				logger.debug("Error getting error from result.");
				logger.logThrowable(e);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			// error interpretation

			if ((pDiagComPrimitiveType == 1198 &&
				 isPduApiUsed && !isMcd300Interface && isPositiveResponseSuppressed && error.getCode() == 53392L && error.getVendorCode() == 259) ||
				(pDiagComPrimitiveType == 1198 &&
				 isPduApiUsed && !isMcd300Interface && isPositiveResponseSuppressed && error.getCode() == 53327L && error.getVendorCode() == 5074) ||
				(pDiagComPrimitiveType == 1198 &&
				 isPduApiUsed && !isMcd300Interface && isPositiveResponseSuppressed && error.getCode() == 53315L && error.getVendorCode() == 20480) ||
				(pDiagComPrimitiveType == 1198 &&
				 !isPduApiUsed && !isMcd300Interface && isPositiveResponseSuppressed && error.getCode() == 53327L && error.getVendorCode() == 19)) {
				// Only logged: the status stays NO_ERROR and the responses are not evaluated,
				// since handleResponses remains false.
				logger.debug("Ignoring P2 timeout since positive response has been suppressed.");
			}
			else if ((pDiagComPrimitiveType == 1198 &&
					  isPduApiUsed && isMcd300Interface && isPositiveResponseSuppressed && error.getCode() == 53327L && error.getVendorCode() == 5074) ||
					 (pDiagComPrimitiveType == 1198 &&
					  isPduApiUsed && isMcd300Interface && isPositiveResponseSuppressed && error.getCode() == 53315L && error.getVendorCode() == 1313)
					) {
				logger.debug("Ignoring error (probably caused by unexpected positive response) since positive response has been suppressed.");
			}

			// interpretation of connection problems

			else if (error.getCode() == 53327L &&
					 error.getVendorCode() == 257) {
				// COMMUNICATION_DISTURBED also makes executeDiagComPrimitiveSync stop retrying,
				// and most post-programming steps then forgive it.
				logger.warn("CAN communication disturbed - probably error frames on bus!");
				logger.logMcdError(error);
				currentJobStatus = JobStatus.COMMUNICATION_DISTURBED;
			}
			else if (error.getCode() == 53327L &&
					 error.getVendorCode() == 20) {
				logger.warn("CAN communication disturbed - probably error frames on bus!");
				logger.logMcdError(error);
				currentJobStatus = JobStatus.COMMUNICATION_DISTURBED;
			}
			else if (error.getCode() == 53327L &&
					 (error.getVendorCode() == 17 ||
					  error.getVendorCode() == 25 ||
					  error.getVendorCode() == 26 ||
					  error.getVendorCode() == 42 ||
					  error.getVendorCode() == 47)) {
				logger.warn("Wrong battery voltage detected - probably due to an interruption of clamp 30 or 15!");
				logger.logMcdError(error);
				// WRONG_UBATT_DETECTED stops the retries in executeDiagComPrimitiveSync.
				currentJobStatus = JobStatus.WRONG_UBATT_DETECTED;
			}
			else if (error.getCode() == 53327L &&
					 error.getVendorCode() == 27) {
				logger.warn("EDIC interface deadlock error detected - aborting execution!");
				logger.logMcdError(error);
				// ERROR is not one of the statuses that stop retries, so remaining attempts are
				// still used.
				currentJobStatus = JobStatus.ERROR;
			}
			else if ((error.getCode() == 53327L &&
					  error.getVendorCode() == 16) ||
					 (error.getCode() == 53315L &&
					  error.getVendorCode() == 16)) {
				logger.warn("Command refused by EDIC interface - aborting execution!");
				logger.logMcdError(error);
				currentJobStatus = JobStatus.ERROR;
			}
			else if (error.getCode() == 59921 ||
					 error.getCode() == 59925 ||
					 error.getCode() == 59920 ||
					 error.getCode() == 53385 ||
					 error.getCode() == 53272 ||
					 error.getCode() == 53273 ||
					 error.getCode() == 53274 ||
					 error.getCode() == 53426 ||
					 error.getCode() == 58644 ||
					 (error.getCode() == 53327 &&
					  (
					   (isPduApiUsed && error.getVendorCode() == 262) ||
					   (isPduApiUsed && isMcd300Interface && VendorSpecific.getServerVendor().equals(DServerVendor.DSA) && error.getVendorCode() == 5072) ||
					   (!isPduApiUsed && error.getVendorCode() == 13)
					  )
					 ) ||
					 (
					  error.getCode() == 53315 &&
					  isMcd300Interface &&
					  VendorSpecific.getServerVendor().equals(DServerVendor.DSA) && error.getVendorCode() == 6164)
					 ) {
				logger.warn("Communication to VCI lost (possibly due to voltage drop) - aborting execution!");
				logger.logMcdError(error);
				// special information to inform user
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
				// This status stops the retries. When the write phase ends with it,
				// executeJobLogic skips the whole post-programming sequence.
				currentJobStatus = JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED;
			}
			else if ((VendorSpecific.getServerVendor().equals(DServerVendor.SOFTING) && error.getCode() == 49192) ||
					 (VendorSpecific.getServerVendor().equals(DServerVendor.DSA) && error.getCode() == 58649) ||
					 (VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS) && error.getCode() == 0xD043 && error.getVendorCode() == 12378)
					) {
				logger.warn("Interpretation errors occurred anywhere in the result... continuing result evaluation anyway.");
				logger.logMcdError(error);
				// proceed with evaluation
				handleResponses = true;
			}
			else {
				logger.logMcdError(error);
				// For code 49152, nothing is evaluated and the status stays NO_ERROR. Otherwise,
				// the PDU-API code pair gives ERROR, vendor rules give
				// NO_RESPONSE_FROM_TARGET_LOCATION, and the remaining cases evaluate the responses
				// the same way as the block after this chain.
				if (error.getCode() != 49152) {
					// no response received
					if (isPduApiUsed &&
						error.getCode() == 53327 &&
						error.getVendorCode() == 5076) {
						currentJobStatus = JobStatus.ERROR;
						setJobInfo("ERROR: No result received from called job!");
					}
					else if ((VendorSpecific.getServerVendor() == DServerVendor.SOFTING && error.getCode() != 49192) ||
							 (VendorSpecific.getServerVendor() == DServerVendor.DSA && !(error.getCode() == 53315 && error.getVendorCode() == 6230))
							) {
						currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
					}
					else {
						logger.debug("Result for diagComPrimitive: " + pDiagComPrimitiveShortName);
						try {
							resultType = pResult.getType();
						}
						catch (MCDException mcde) {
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
							try {
								responses = pResult.getResponses();
							}
							catch (MCDException mcde) {
								logger.debug("Error getting responses from result.");
								logger.logThrowable(mcde);
								return JobStatus.EXCEPTION_CAUGHT;
							}

							currentJobStatus = handleResponses(pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu, responses);
							logger.debug("job status after handleResponses(): " + currentJobStatus);
						}
					}
				}
			}

			if (!isPduApiUsed) {
				logger.debug("Restarting communication after timeout.");
				if (error.getCode() != 49152) {
					// The restart passes false for removal so the stored stop and start primitives
					// can be used again. Their types skip result evaluation, so this cannot
					// recurse into handleResult.
					executeDiagComPrimitiveSync(logicalLink, stopCommunication, 1, false);
					executeDiagComPrimitiveSync(logicalLink, startCommunication, 1, false);
				}
			}
		}

		if (handleResponses) {
			logger.debug("Result for diagComPrimitive: " + pDiagComPrimitiveShortName);

			try {
				resultType = pResult.getType();
			}
			catch (MCDException mcde) {
				logger.debug("Error determining type of result.");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			logger.debug("Result is of type: " + McdEnumDecoder.decodeMcdResultType(resultType));
			// A result of type 1793 carries no responses to evaluate; it counts as no response
			// unless the positive response was suppressed.
			if (resultType == 1793) {
				logger.debug("Omitting evaluation of responses for MCDResultType.eREQUEST.");

				if (!isPositiveResponseSuppressed) {
					currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
				}
			}
			else {
				try {
					responses = pResult.getResponses();
				}
				catch (MCDException mcde) {
					logger.debug("Error getting responses from result.");
					logger.logThrowable(mcde);
					return JobStatus.EXCEPTION_CAUGHT;
				}

				currentJobStatus = handleResponses(pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu, responses);
				logger.debug("job status after handleResponses(): " + currentJobStatus);
			}
		}

		logger.trace("Leaving handleResult(...).");
		return currentJobStatus;
	}

	/**
	 * Evaluates each response in turn. Only responses whose location key is null, matches the
	 * logical link's key or matches its base variant's key set the status, and the last such
	 * response wins. For example, a positive reply from the link followed by a negative one from
	 * another location still gives NO_ERROR.
	 */
	@Override
	protected JobStatus handleResponses(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, String pDiagComPrimitiveShortName, MCDRequest pRequest, MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResponses pResponses) {
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		long numberOfResponses = 0;
		MCDResponse response = null;
		JobStatus currentStatus = JobStatus.NO_ERROR;

		logger.trace("Entering handleResponses(...).");

		try {
			numberOfResponses = pResponses.getCount();
		}
		catch (MCDException mcde) {
			logger.debug("Error determining number of responses.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		logger.debug("Number of responses: " + numberOfResponses);
		if (numberOfResponses > 1 &&
			dbLocationTypeOfLogicalLink != 258 &&
			dbLocationTypeOfLogicalLink == 257) {
		}
		for(long i=0; i<numberOfResponses; i++) {
			try {
				response = pResponses.getItemByIndex(i);
			}
			catch (MCDException mcde) {
				logger.debug("Error getting response with index " + i + ".");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			// Cleared before each call so a key left by the previous response cannot be applied to
			// this one; if handleResponse returns before setting the key, the response still
			// counts.
			responseLocationAccessKey = null;
			currentStatus = handleResponse(pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu, response);

			// only responses from the logical link or its base variant determine the job status
			if (responseLocationAccessKey == null || responseLocationAccessKey.equals(dbLocationAccessKey) ||
				responseLocationAccessKey.equals(dbLocationAccessKeyBaseVariant)) {
				currentJobStatus = currentStatus;
			}
			else {
			   	logger.debug("dbLocation of response    : " + responseLocationAccessKey);
			   	logger.debug("dbLocation of BASE-VARIANT: " + dbLocationAccessKeyBaseVariant);
			   	logger.debug("dbLocation of LOGICAL-LINK: " + dbLocationAccessKey);
			}
		}

		logger.trace("Leaving handleResponses(...).");
		return currentJobStatus;
	}

	/**
	 * Records where the response came from in responseLocationAccessKey, then dispatches on the
	 * primitive type: the two service types go to handleServiceResponse and the two job types to
	 * handleJobResponse. The remaining listed types are accepted without evaluation, and an
	 * unlisted type gives ERROR.
	 */
	@Override
	protected JobStatus handleResponse(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, String pDiagComPrimitiveShortName, MCDRequest pRequest, MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResponse pResponse) {
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		MCDAccessKey accessKeyOfResponseLocation = null;
		MCDResponseParameters responseParameters = null;

		logger.trace("Entering handleResponse(...).");

		if (VendorSpecific.getServerVendor() == DServerVendor.DSA &&
			!isMcd300Interface &&
			(pDiagComPrimitiveType == 1200 ||
			 pDiagComPrimitiveType == 1197) ) {
			// For this vendor, on non-MCD-3 interfaces and for the two job types, the response
			// location is not queried; the logical link's own key is used instead.
			responseLocationAccessKey = dbLocationAccessKey;
		}
		else {
			try {
				accessKeyOfResponseLocation = pResponse.getAccessKeyOfLocation();
			}
			catch (MCDException mcde) {
				logger.debug("Error determining access key of response location.");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			if (accessKeyOfResponseLocation == null) {
				logger.debug("MCDResponse.getAccessKeyOfLocation() returned null!");
				// The key stays null here, so handleResponses still lets this ERROR set the
				// status.
				return JobStatus.ERROR;
			}
			try {
				responseLocationAccessKey = accessKeyOfResponseLocation.getString();
			}
			catch (MCDException mcde) {
				logger.debug("Error getting string for access key of response location.");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
		}
		logger.debug("dbLocation of response: " + responseLocationAccessKey);

		try {
			responseParameters = pResponse.getResponseParameters();
		}
		catch (MCDException mcde) {
			logger.error("Error getting response parameters.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		switch (pDiagComPrimitiveType) {
			case 1190:
			case 1198:
				currentJobStatus = handleServiceResponse((MCDDiagService)pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu, pResponse, responseParameters);
				break;
			case 1193:
			case 1201:
			case 1202:
				break;
			case 1197:
			case 1200:
				currentJobStatus = handleJobResponse((MCDJob)pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName, pResponse, responseParameters);
				break;
			default:
				logger.error("Unexpected/unsupported type of diagComPrimitive: " + McdEnumDecoder.decodeMcdObjectType(pDiagComPrimitiveType));
				return JobStatus.ERROR;
		}

		logger.trace("Leaving handleResponse(...).");
		return currentJobStatus;
	}

	/**
	 * Reads and logs the response PDU, then finds its response state, from the response itself or,
	 * for type 1190, from the request and response PDUs. It then calls the positive or negative
	 * handler; any other state gives ERROR.
	 */
	@Override
	protected JobStatus handleServiceResponse(MCDDiagService pDiagService, int pDiagComPrimitiveType, String pServiceShortName, MCDRequest pRequest, MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResponse pResponse, MCDResponseParameters pResponseParameters) {
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		MCDValue responseMessage = null;
		byte[] responsePdu = null;
		String responsePduAsString = null;
		int responseState = -1;

		logger.trace("Entering handleServiceResponse(...).");

		try {
			responseMessage = pResponse.getResponseMessage();
			responsePdu = responseMessage.getBytefield();
			if (pDiagComPrimitiveType == 1190) {
				// For type 1190 the vendor layer extracts the raw PDU from the message before it
				// is logged or checked.
				responsePdu = vendorSpecific.extractHexResponsePdu(responsePdu);
			}
			responsePduAsString = Conversions.byteArray2String(responsePdu);
			// avoid too long lines in log file for long responses to 0x36
			if (responsePduAsString.length() > 59 && responsePdu[0] == 118) {
				responsePduAsString = responsePduAsString.substring(0, 59) + " ... (truncated for logging)";
			}
			logger.debug("Response PDU: " + responsePduAsString);
			if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
				logger.busTrace(getCurrentJobRuntimeAsString() + " <- [   ".substring(0, 8-Integer.toHexString(responsePdu.length).length()) + Integer.toHexString(responsePdu.length).toUpperCase() + "] " + Conversions.byteArray2String(responsePdu));
			}
		}
		catch (MCDException mcde) {
			logger.debug("Error getting response message.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		if (pDiagComPrimitiveType != 1190) {
			try {
				responseState = pResponse.getState();
			}
			catch (MCDException mcde) {
				logger.debug("Error determining response state.");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
		}
		else {
			responseState = vendorSpecific.determineResponseStateFromPdus(pRequestPdu, responsePdu);
		}

		// try to interpret response PDU
		switch(responseState) {
			// The state logged as positive goes to handlePositiveServiceResponse for type 1198;
			// the other service type goes to the inherited handler for hex services.
			case 26625:
				logger.debug("Response is positive.");
				if (pDiagComPrimitiveType == 1198) {
					currentJobStatus = handlePositiveServiceResponse((MCDService)pDiagService, pServiceShortName, pRequestParameters, pRequestPdu, pResponse, pResponseParameters, responsePdu);
				}
				else {
					currentJobStatus = handlePositiveHexServiceResponse(pRequestPdu, responsePdu);
				}
			    break;
			case 26626:
				logger.debug("Response is negative.");

				// Negative responses are judged by the inherited handler, which produces the
				// NEGATIVE_RESPONSE status that the post-programming steps forgive.
				currentJobStatus = handleNegativeServiceResponse(pDiagComPrimitiveType, pResponse, pResponseParameters, responsePdu);

				break;
			default:
				logger.error("Invalid MCDResponseState: " + McdEnumDecoder.decodeMcdResponseState(responseState));
				currentJobStatus = JobStatus.ERROR;
		}

		logger.trace("Leaving handleServiceResponse(...).");
		return currentJobStatus;
	}

	/**
	 * Checks the first PDU byte for a positive response, derives the request's service identifier
	 * from it and dispatches to the handler for that service. A response the database does not
	 * decode into parameters is accepted with a warning.
	 */
	@Override
	protected JobStatus handlePositiveServiceResponse(MCDService pService, String pServiceShortName, MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResponse pResponse, MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		long numberOfResponseParameters = 0;
		String responseMessageString = null;
		byte responseServiceIdentifier = 0;
		byte requestServiceIdentifier = 0;

		logger.trace("Entering handlePositiveServiceResponse(...).");

		// An empty PDU has no service identifier to check and gives ERROR.
		if (pResponsePdu.length < 1) {
			logger.error("Error getting response service id from response with length of " + pResponsePdu.length + " bytes.");
			return JobStatus.ERROR;
		}
		// The 0x40 bit must be set in the first byte, or the method returns EXCEPTION_CAUGHT: for
		// example 0x50 passes and 0x10 fails.
		responseServiceIdentifier = pResponsePdu[0];

		// check for positive response
		if ((responseServiceIdentifier & 0x40 & 0xFF) == 0) {
			logger.error("The extracted response service id (0x" + Conversions.byteArray2String(new byte[] {responseServiceIdentifier}) + ") is not a positive response service identifier!");
			return JobStatus.EXCEPTION_CAUGHT;
		}

		// derive request service identifier
		requestServiceIdentifier = (byte)(responseServiceIdentifier - 0x40);

		try {
			numberOfResponseParameters = pResponseParameters.getCount();
		}
		catch (MCDException mcde) {
			logger.error("Error determining number of response parameters.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		// Zero response parameters only causes a warning; the status stays NO_ERROR.
		if (numberOfResponseParameters == 0) {
			logger.warn("Ignoring response since it is not covered by a database response: " + responseMessageString);
		}
		else {
			switch (requestServiceIdentifier) {
				case (byte)0x85: // ControlDTCSetting
					currentJobStatus = handlePositiveServiceResponseControlDTCSetting(pRequestParameters, pResponseParameters, pResponsePdu);
					break;
				case (byte)0x10: // DiagnosticSessionControl
					currentJobStatus = handlePositiveServiceResponseDiagnosticSessionControl(pRequestParameters, pResponseParameters, pResponsePdu);
					break;
				case (byte)0x11: // ECUReset
					currentJobStatus = handlePositiveServiceResponseEcuReset(pRequestParameters, pResponseParameters, pResponsePdu);
					break;
				case (byte)0x28: // CommunicationControl
					currentJobStatus = handlePositiveServiceResponseCommunicationControl(pRequestParameters, pResponseParameters, pResponsePdu);
					break;
				case (byte)0x2E: // WriteDataByIdentifier
					currentJobStatus = handlePositiveServiceResponseWriteDataByIdentifier(pRequestParameters, pResponseParameters, pResponsePdu);
					break;
				default:
					logger.error("*** UNKNOWN service ***: " + pServiceShortName);
					currentJobStatus = JobStatus.ERROR;
			}
		}

		logger.trace("Leaving handlePositiveServiceResponse(...).");
		return currentJobStatus;
	}

	/**
	 * Checks that the session type echoed in the response matches the request and then applies the
	 * P2 and P2* times from the response to the protocol parameter set. If either time cannot be
	 * read, the timings are left alone and NO_ERROR is returned. A session type mismatch gives
	 * REQUEST_PARAMETER_MISMATCH.
	 */
	protected JobStatus handlePositiveServiceResponseDiagnosticSessionControl(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		String diagnosticSessionTypeRequest = null;
		String diagnosticSessionTypeResponse = null;
		long p2CanServer = 0;
		long p2StarCanServer = 0;
		String responseMessageString = null;

		logger.trace("Entering handlePositiveServiceResponseDiagnosticSessionControl(...).");

		// check if response parameters match request parameters
		try {
			diagnosticSessionTypeRequest = pRequestParameters.getItemByName("Param_DiagnSessiType").getValue().getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting diagnostic session type of request (Param_DiagnSessiType).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			diagnosticSessionTypeResponse = pResponseParameters.getItemByName("Param_DiagnSessiType").getValue().getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting diagnostic session type of response (Param_DiagnSessiType).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		if (!diagnosticSessionTypeResponse.equals(diagnosticSessionTypeRequest)) {
			logger.error("diagnosticSessionType of response does NOT match request: " + diagnosticSessionTypeRequest + " / " + diagnosticSessionTypeResponse);
			return JobStatus.REQUEST_PARAMETER_MISMATCH;
		}

		// extract session timings from response
		try {
			p2CanServer = pResponseParameters.getItemByName("Param_StandTiminP2Serve").getValue().getUint32();
		}
		catch (MCDException mcde) {
			logger.error("Error reading Param_StandTiminP2Serve from response.");
			logger.logThrowable(mcde);
			logger.warn("Leaving session timings untouched since new timings could not be extracted from response!");
			return JobStatus.NO_ERROR;
		}
		logger.info("Current value of P2_CAN_Server is: " + p2CanServer + " ms.");
		try {
			p2StarCanServer = pResponseParameters.getItemByName("Param_ExtenTiminP2Serve").getValue().getUint32();
		}
		catch (MCDException mcde) {
			logger.error("Error reading Param_ExtenTiminP2Serve from response.");
			logger.logThrowable(mcde);
			logger.warn("Leaving session timings untouched since new timings could not be extracted from response!");
			return JobStatus.NO_ERROR;
		}
		logger.info("Current value of P2*_CAN_Server is: " + p2StarCanServer + " ms.");

		// On the proprietary path P2* is capped at 65500 minus the saved transmission time. For
		// example, with 100 saved, 70000 becomes 65400, so the sum written by updateSessionTimings
		// stays at 65500.
		if (!isPduApiUsed && p2StarCanServer > (65500L - savedCanTransmissionTime)) {
			// limit P2*_CAN_Server to max. supported timeout of Softing EIDBSS firmware
			logger.warn("Provided value of P2*_CAN_Server exceeds maximum timeout supported by Softing EIDBSS firmware (" + (65500L - savedCanTransmissionTime) + " ms)...");
			logger.warn("... limiting P2*_CAN_Server to maximum supported value.");
			p2StarCanServer = (int)(65500L - savedCanTransmissionTime);
			logger.info("Current value of P2*_CAN_Server is now: " + p2StarCanServer + " ms.");
		}

		try {
			// The new timings go into the job's shared protocolParameterSet, so they stay in
			// effect for the later services.
			currentJobStatus = updateSessionTimings(protocolParameterSet, p2CanServer, p2StarCanServer);
		}
		catch (MCDException mcde) {
			logger.error("Error updating session timings.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		if (currentJobStatus != JobStatus.NO_ERROR) {
			return currentJobStatus;
		}

		// warn about unexpected additional response bytes
		if (pResponsePdu.length > 6) {
			responseMessageString = Conversions.byteArray2String(pResponsePdu);
			logger.warn("Unexpected additional response parameters: " + responseMessageString);
		}

		logger.trace("Leaving handlePositiveServiceResponseDiagnosticSessionControl(...).");
		return currentJobStatus;
	}

	/**
	 * Compares the reset type in the response with the request; a mismatch gives
	 * REQUEST_PARAMETER_MISMATCH. More than two PDU bytes only causes a warning.
	 */
	protected JobStatus handlePositiveServiceResponseEcuReset(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		String resetTypeRequest = null;
		String resetTypeResponse = null;
		String responseMessageString = null;

		logger.trace("Entering handlePositiveServiceResponseEcuReset(...).");

		// check if response parameters match request parameters
		try {
			resetTypeRequest = pRequestParameters.getItemByName("Param_ResetType").getValue().getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting reset type of request (Param_ResetType).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			resetTypeResponse = pResponseParameters.getItemByName("Param_ResetType").getValue().getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting reset type of response (Param_ResetType).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		if (!resetTypeResponse.equals(resetTypeRequest)) {
			logger.error("resetType of response does NOT match request: " + resetTypeRequest + " / " + resetTypeResponse);
			return JobStatus.REQUEST_PARAMETER_MISMATCH;
		}

		// warn about unexpected additional response bytes
		if (pResponsePdu.length > 2) {
			responseMessageString = Conversions.byteArray2String(pResponsePdu);
			logger.warn("Unexpected additional response parameters: " + responseMessageString);
		}

		logger.trace("Leaving handlePositiveServiceResponseEcuReset(...).");
		return currentJobStatus;
	}

	/**
	 * Accepts any positive response; more than two PDU bytes only causes a warning.
	 */
	protected JobStatus handlePositiveServiceResponseCommunicationControl(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		String responseMessageString = null;

		logger.trace("Entering handlePositiveServiceResponseCommunicationControl(...).");

		// warn about unexpected additional response bytes
		if (pResponsePdu.length > 2) {
			responseMessageString = Conversions.byteArray2String(pResponsePdu);
			logger.warn("Unexpected additional response parameters: " + responseMessageString);
		}

		logger.trace("Leaving handlePositiveServiceResponseCommunicationControl(...).");
		return currentJobStatus;
	}

	/**
	 * Accepts any positive response, whether it answers the "On" or the "Off" request; more than
	 * two PDU bytes only causes a warning.
	 */
	protected JobStatus handlePositiveServiceResponseControlDTCSetting(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		String responseMessageString = null;

		logger.trace("Entering handlePositiveServiceResponseControlDTCSetting(...).");

		// warn about unexpected additional response bytes
		if (pResponsePdu.length > 2) {
			responseMessageString = Conversions.byteArray2String(pResponsePdu);
			logger.warn("Unexpected additional response parameters: " + responseMessageString);
		}

		logger.trace("Leaving handlePositiveServiceResponseControlDTCSetting(...).");
		return currentJobStatus;
	}

	/**
	 * Compares the record data identifier by its data type: types 1 and 14 as strings, type 11 as
	 * a number, and any other type not at all. More than three PDU bytes only causes a warning.
	 */
	protected JobStatus handlePositiveServiceResponseWriteDataByIdentifier(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		int recordDataIdentifierDataType = -1;
		String recordDataIdentifierRequest = null;
		String recordDataIdentifierResponse = null;
		short recordDataIdentifierRequestRawValue = -1;
		short recordDataIdentifierResponseRawValue = -1;
		String responseMessageString = null;

		logger.trace("Entering handlePositiveServiceResponseWriteDataByIdentifier(...).");

		// the recordDataIdentifier may be a string or a numeric value, both are supported

		// determine data type of recordDataIdentifier
		try {
			recordDataIdentifierDataType = pRequestParameters.getItemByName("Param_RecorDataIdent").getValue().getDataType();
		}
		catch (MCDException mcde) {
			logger.error("Error getting data type of record data identifier of request (Param_RecorDataIdent).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		switch (recordDataIdentifierDataType) {
			case 1:
			case 14:
				// check if response parameters match request parameters
				try {
					recordDataIdentifierRequest = pRequestParameters.getItemByName("Param_RecorDataIdent").getValue().getValueAsString();
				}
				catch (MCDException mcde) {
					logger.error("Error getting record data identifier of request (Param_RecorDataIdent).");
					logger.logThrowable(mcde);
					return JobStatus.EXCEPTION_CAUGHT;
				}
				try {
					recordDataIdentifierResponse = pRequestParameters.getItemByName("Param_RecorDataIdent").getValue().getValueAsString();
				}
				catch (MCDException mcde) {
					logger.error("Error getting record data identifier of response (Param_RecorDataIdent).");
					logger.logThrowable(mcde);
					return JobStatus.EXCEPTION_CAUGHT;
				}
				if (!recordDataIdentifierResponse.equals(recordDataIdentifierRequest)) {
					logger.error("recordDataIdentifier of response does NOT match request: " + recordDataIdentifierRequest + " / " + recordDataIdentifierResponse);
					return JobStatus.REQUEST_PARAMETER_MISMATCH;
				}
				break;
			case 11:
				// check if response parameters match request parameters
				try {
					// The cast keeps 16 bits, so for example 0xF1A0 becomes -3680 on both sides
					// and still compares equal; the log then prints it with Integer.toHexString as
					// FFFFF1A0.
					recordDataIdentifierRequestRawValue = (short)pRequestParameters.getItemByName("Param_RecorDataIdent").getValue().getUint32();
				}
				catch (MCDException mcde) {
					logger.error("Error getting record data identifier of request (Param_RecorDataIdent).");
					logger.logThrowable(mcde);
					return JobStatus.EXCEPTION_CAUGHT;
				}
				try {
					recordDataIdentifierResponseRawValue = (short)pRequestParameters.getItemByName("Param_RecorDataIdent").getValue().getUint32();
				}
				catch (MCDException mcde) {
					logger.error("Error getting record data identifier of response (Param_RecorDataIdent).");
					logger.logThrowable(mcde);
					return JobStatus.EXCEPTION_CAUGHT;
				}
				if (recordDataIdentifierResponseRawValue != recordDataIdentifierRequestRawValue) {
					logger.error("recordDataIdentifier of response does NOT match request: 0x" + Integer.toHexString(recordDataIdentifierRequestRawValue).toUpperCase() + " / 0x" + Integer.toHexString(recordDataIdentifierResponseRawValue).toUpperCase());
					return JobStatus.REQUEST_PARAMETER_MISMATCH;
				}
				break;
			default:
				break;
		}


		// warn about unexpected additional response bytes
		if (pResponsePdu.length > 3) {
			responseMessageString = Conversions.byteArray2String(pResponsePdu);
			logger.warn("Unexpected additional response parameters: " + responseMessageString);
		}

		logger.trace("Leaving handlePositiveServiceResponseWriteDataByIdentifier(...).");
		return currentJobStatus;
	}

	/**
	 * Reads one COMPARAM through getProtocolParameterValue as a string; any MCDException is logged
	 * at debug level and rethrown to the caller.
	 */
	protected String getProtocolParameterString(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName) throws MCDException {
		MCDValue mcdValue = null;
		String value = null;

		logger.trace("Entering getProtocolParameterString(...).");

		try {
			mcdValue = getProtocolParameterValue(pProtocolParameterSet, pComParamName);
		}
		catch (MCDException mcde) {
			logger.debug("Error getting MCDValue of protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}

		try {
			value = mcdValue.getValueAsString();
		}
		catch (MCDException mcde) {
			logger.debug("Error getting UNICODE2STRING value of protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}

		logger.trace("Leaving getProtocolParameterString(...).");
		return value;
	}

	/**
	 * Same as the string getter, but returns getUint32 as a long. The initial -1 never reaches the
	 * caller, since a failure throws.
	 */
	protected long getProtocolParameterUint32(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName) throws MCDException {
		MCDValue mcdValue = null;
		long value = -1;

		logger.trace("Entering getProtocolParameterUint32(...).");

		try {
			mcdValue = getProtocolParameterValue(pProtocolParameterSet, pComParamName);
		}
		catch (MCDException mcde) {
			logger.debug("Error getting MCDValue of protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}

		try {
			value = mcdValue.getUint32();
		}
		catch (MCDException mcde) {
			logger.debug("Error getting UINT32 value of protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}

		logger.trace("Leaving getProtocolParameterUint32(...).");
		return value;
	}

	/**
	 * Fetches just this one value from the interface before reading it, so the result is current
	 * without refreshing the whole set.
	 */
	protected MCDValue getProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName) throws MCDException {
		MCDValue comParamValue = null;
		MCDRequestParameter comParam = null;

		logger.trace("Entering getProtocolParameterValue(...).");

		try {
			pProtocolParameterSet.fetchValueFromInterface(pComParamName);
		}
		catch (MCDException mcde) {
			logger.debug("Error fetching protocol parameter with SHORT-NAME \"" + pComParamName + "\" from interface.");
			throw mcde;
		}

		try {
			comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
		}
		catch (MCDException mcde) {
			logger.debug("Error getting protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}

		try {
			comParamValue = comParam.getValue();
		}
		catch (MCDException mcde) {
			logger.debug("Error getting MCDValue of protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}

		logger.trace("Leaving getProtocolParameterValue(...).");
		return comParamValue;
	}

	/**
	 * Reads the current value, sets the new one as a string and executes the set through
	 * updateProtocolParameters, whose failures are only logged. At debug level it fetches the
	 * value again and logs it through the protocolParameters field saved in
	 * prepareProtocolParameterSet.
	 */
	protected MCDResult setProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName, String pValue) throws MCDException {
		MCDRequestParameter comParam = null;
		MCDValue comParamValue = null;
		MCDResult result = null;
		String currentValue = null;

		logger.trace("Entering setProtocolParameterValue(...).");

		try {
			pProtocolParameterSet.fetchValueFromInterface(pComParamName);
		}
		catch (MCDException mcde) {
			logger.error("Error fetching protocol parameter with SHORT-NAME \"" + pComParamName + "\" from interface!");
			logger.logThrowable(mcde);
			throw mcde;
		}

		try {
			comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
		}
		catch (MCDException mcde) {
			logger.error("Error getting protocol parameter \"" + pComParamName + "\".");
			logger.logThrowable(mcde);
			throw mcde;
		}

		try {
			comParamValue = comParam.getValue();
		}
		catch (MCDException mcde) {
			logger.error("Error getting value for protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}

		try {
			currentValue = comParamValue.getValueAsString();
		}
		catch (MCDException mcde) {
			logger.error("Error getting current value of protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}

		logger.debug("Setting value of protocol parameter \"" + pComParamName + "\" from " + currentValue + " to " + pValue + ".");
		try {
			comParamValue.setValueAsString(pValue);
			comParam.setValue(comParamValue);
		}
		catch (MCDException mcde) {
			logger.error("Error setting value of protocol parameter \"" + pComParamName + "\" to " + pValue + ".");
			throw mcde;
		}

		updateProtocolParameters(pProtocolParameterSet);

		if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
			try {
				pProtocolParameterSet.fetchValueFromInterface(pComParamName);
			}
			catch (MCDException mcde) {
				logger.error("Error fetching new protocol parameter value of \"" + pComParamName + "\" from interface!");
				throw mcde;
			}

			try {
				logger.debug("New value of \"" +
						pComParamName + "\" is " +
						protocolParameters.getItemByName(pComParamName).getValue().getValueAsString());
				}
			catch (MCDException mcde) {
				logger.error("Error getting new value of \"" + pComParamName + "\".");
				throw mcde;
			}
		}

		logger.trace("Leaving setProtocolParameterValue(...).");
		return result;
	}

	/**
	 * Numeric counterpart of the string setter, used for counters and timings. It uses the same
	 * fetch, set and execute order, but has no debug re-read.
	 */
	protected MCDResult setProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName, long pValue) throws MCDException {
		MCDRequestParameter comParam = null;
		MCDValue comParamValue = null;
		MCDResult result = null;
		long currentValue = -1;

		logger.trace("Entering setProtocolParameterValue(...).");

		try {
			pProtocolParameterSet.fetchValueFromInterface(pComParamName);
		}
		catch (MCDException mcde) {
			logger.error("Error fetching protocol parameter values from interface.");
			throw mcde;
		}

		try {
			comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
		}
		catch (MCDException mcde) {
			logger.error("Error getting protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}

		try {
			comParamValue = comParam.getValue();
		}
		catch (MCDException mcde) {
			logger.error("Error getting value for protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}

		try {
			currentValue = comParamValue.getUint32();
		}
		catch (MCDException mcde) {
			logger.error("Error getting current value of protocol parameter \"" + pComParamName + "\".");
			throw mcde;
		}

		logger.debug("Setting value of protocol parameter \"" + pComParamName + "\" from " + currentValue + " to " + pValue + ".");
		try {
			comParamValue.setUint32(pValue);
			comParam.setValue(comParamValue);
		}
		catch (MCDException mcde) {
			logger.error("Error setting value of protocol parameter \"" + pComParamName + "\" to " + pValue + ".");
			throw mcde;
		}

		updateProtocolParameters(pProtocolParameterSet);

		logger.trace("Leaving setProtocolParameterValue(...).");
		return result;
	}

	/**
	 * For each required name, scans every data primitive at the logical link's database location.
	 * Every missing name is logged before the status is returned, so one run reports them all. The
	 * result starts from the inherited jobStatus and becomes ERROR if any name is missing; an MCD
	 * failure returns EXCEPTION_CAUGHT at once.
	 */
	protected JobStatus checkRequiredDiagComms(String[] pRequiredDiagComms) {
		JobStatus currentJobStatus = jobStatus;
		MCDDbDataPrimitives dbDataPrimitives = null;
		long dbDataPrimitiveCount = 0;
		MCDDbDataPrimitive dbDataPrimitive = null;
		String dbDataPrimitiveShortName = null;
		boolean isDiagCommAvailable = false;

		// get number of available data primitives at database location
		try {
			dbDataPrimitives = dbLocationOfLogicalLink.getDbDataPrimitives();
		}
		catch (MCDException mcde) {
			logger.error("Error getting available data primitives for database location \"" + dbLocationAccessKey + "\".");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		try {
			dbDataPrimitiveCount = dbDataPrimitives.getCount();
		}
		catch (MCDException mcde) {
			logger.error("Error determining number of available data primitives for database location \"" + dbLocationAccessKey + "\".");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		// iterate over required DIAG-COMMs and check for matches with available DIAG-COMMs
		for(int i=0; i<pRequiredDiagComms.length; i++) {
			logMessage = "Checking availability of DIAG-COMM \"" + pRequiredDiagComms[i] + "\"... ";
			isDiagCommAvailable = false;
			for(long j=0; j<dbDataPrimitiveCount; j++) {
				try {
					dbDataPrimitive = dbDataPrimitives.getItemByIndex(j);
				}
				catch (MCDException mcde) {
					logger.error("Error getting data primitive with index " + j + " for database location \"" + dbLocationAccessKey + "\".");
					logger.logThrowable(mcde);
					return JobStatus.EXCEPTION_CAUGHT;
				}
				try {
					dbDataPrimitiveShortName = dbDataPrimitive.getShortName();
				}
				catch (MCDException mcde) {
					logger.error("Error getting SHORT-NAME of data primitive with index " + j + " for database location \"" + dbLocationAccessKey + "\".");
					logger.logThrowable(mcde);
					return JobStatus.EXCEPTION_CAUGHT;
				}

				// The scan does not stop at a match, so every primitive is compared for each name.
				if (dbDataPrimitiveShortName.equals(pRequiredDiagComms[i])) {
					isDiagCommAvailable = true;
					logMessage += "OK.";
					logger.debug(logMessage);
				}

			}
			if (!isDiagCommAvailable) {
				logMessage += "*** MISSING ***.";
				logger.fatal(logMessage);
				currentJobStatus = JobStatus.ERROR;
			}
		}

		return currentJobStatus;
	}

	/**
	 * Fetches a parameter's value and turns a null value into NullPointerException, which
	 * readInputParameters catches as a failed read. The SHORT-NAME is looked up only for debug
	 * logging, and a failure to get it leaves the name null in the log.
	 */
	private MCDValue getParameterValue(MCDParameter pParameter) throws MCDException, NullPointerException {
		String shortName = null;
		MCDValue value = null;

		logger.trace("Entering getParameterValue(...).");

		if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
			try {
				shortName = pParameter.getShortName();
			}
			catch (MCDException mcde) {
				logger.debug("Error getting SHORT-NAME of parameter.");
				logger.logThrowable(mcde);
			}
			logger.debug("Getting value of parameter: " + shortName);
		}

		try {
			value = pParameter.getValue();
		}
		catch (MCDException mcde) {
			if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
				logger.error("Error getting value of parameter \"" + shortName + "\".");
			}
			else {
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
	 * Returns the raw bytes of the parameter's value; a wrong data type surfaces as the
	 * MCDException from getBytefield.
	 */
	protected byte[] getParameterValueBytefield(MCDParameter pParameter) throws MCDException, NullPointerException {
		MCDValue mcdValue = null;
		byte[] value = null;

		logger.trace("Entering getParameterValueBytefield(...).");

		mcdValue = getParameterValue(pParameter);

		try {
			value = mcdValue.getBytefield();
		}
		catch (MCDException mcde) {
			logger.error("Error getting A_BYTEFIELD value from MCDValue.");
			throw mcde;
		}

		logger.trace("Leaving getParameterValueBytefield(...).");
		return value;
	}

	protected long getParameterValueUint32(MCDParameter pParameter) throws MCDException, NullPointerException {
		MCDValue mcdValue = null;
		long value = 0;

		logger.trace("Entering getParameterValueUint32(...).");

		mcdValue = getParameterValue(pParameter);

		try {
			value = mcdValue.getUint32();
		}
		catch (MCDException mcde) {
			logger.error("Error getting A_UINT32 value from MCDValue.");
			throw mcde;
		}

		logger.trace("Leaving getParameterValueUint32(...).");
		return value;
	}

	/**
	 * Checks only the upper bound, so for example 3000000000 throws IllegalArgumentException
	 * instead of wrapping to a negative int.
	 */
	protected int getParameterValueUint32AsInteger(MCDParameter pParameter) throws IllegalArgumentException, MCDException, NullPointerException {
		long longValue = 0;
		int value = 0;

		logger.trace("Entering getParameterValueUint32AsInteger(...).");

		longValue = getParameterValueUint32(pParameter);

		// check for overflow
		if (longValue > Integer.MAX_VALUE) {
			throw new IllegalArgumentException("The value " + longValue + " exceeds the maximum 'int' value of " + Integer.MAX_VALUE + "!");
		}

		value = (int)longValue;

		logger.trace("Leaving getParameterValueUint32AsInteger(...).");
		return value;
	}

	/**
	 * Values above 32767 throw IllegalArgumentException; smaller ones are cast without change.
	 */
	protected short getParameterValueUint32AsShort(MCDParameter pParameter) throws IllegalArgumentException, MCDException, NullPointerException {
		long longValue = 0;
		short value = 0;

		logger.trace("Entering getParameterValueUint32AsShort(...).");

		longValue = getParameterValueUint32(pParameter);

		// check for overflow
		if (longValue > Short.MAX_VALUE) {
			throw new IllegalArgumentException("The value " + longValue + " exceeds the maximum 'short' value of " + Short.MAX_VALUE + "!");
		}

		value = (short)longValue;

		logger.trace("Leaving getParameterValueUint32AsShort(...).");
		return value;
	}

	/**
	 * Values above 127 throw IllegalArgumentException; for example 200 is rejected rather than
	 * turned into -56.
	 */
	protected byte getParameterValueUint32AsByte(MCDParameter pParameter) throws IllegalArgumentException, MCDException, NullPointerException {
		long longValue = 0;
		byte value = 0;

		logger.trace("Entering getParameterValueUint32AsByte(...).");

		longValue = getParameterValueUint32(pParameter);

		// check for overflow
		if (longValue > Byte.MAX_VALUE) {
			throw new IllegalArgumentException("The value " + longValue + " exceeds the maximum 'byte' value of " + Byte.MAX_VALUE + "!");
		}

		value = (byte)longValue;

		logger.trace("Leaving getParameterValueUint32AsByte(...).");
		return value;
	}

	/**
	 * Unlike the other getters, a null string result is also turned into NullPointerException, so
	 * callers in readInputParameters always receive a non-null string or an exception.
	 */
	protected String getParameterValueAsString(MCDParameter pParameter) throws MCDException, NullPointerException {
		MCDValue mcdValue = null;
		String value = null;

		logger.trace("Entering getParameterValueAsString(...).");

		mcdValue = getParameterValue(pParameter);

		try {
			value = mcdValue.getValueAsString();
		}
		catch (MCDException mcde) {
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
	 * Ordered set of job steps. executeJobLogic compares steps by the ordinal fixed at
	 * construction, so the order of the constant declarations is the order of the job. A new step
	 * must be declared in its place and also added at the same position in values.
	 */
	public static final class JobStep implements Comparable<JobStep> {
		public static final JobStep WRITE_VW_DATA_SET_NUMBER_OR_ECU_DATA_CONTAINER_NUMBER		= new JobStep("WRITE_VW_DATA_SET_NUMBER_OR_ECU_DATA_CONTAINER_NUMBER");
		public static final JobStep WRITE_VW_DATA_SET_VERSION_NUMBER							= new JobStep("WRITE_VW_DATA_SET_VERSION_NUMBER");
		public static final JobStep WRITE_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION		= new JobStep("WRITE_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION");
		public static final JobStep WRITE_VW_EOL_CONFIGURATION									= new JobStep("WRITE_VW_EOL_CONFIGURATION");
		public static final JobStep POSTPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY	= new JobStep("POSTPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY");
		public static final JobStep POSTPROGRAMMING_CONTROL_DTC_SETTING_OFF						= new JobStep("POSTPROGRAMMING_CONTROL_DTC_SETTING_OFF");
		public static final JobStep POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX	= new JobStep("POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX");
		public static final JobStep POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_TX		= new JobStep("POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_TX");
		public static final JobStep POSTPROGRAMMING_CONTROL_DTC_SETTING_ON						= new JobStep("POSTPROGRAMMING_CONTROL_DTC_SETTING_ON");
		public static final JobStep ECU_RESET													= new JobStep("ECU_RESET");
		public static final JobStep SLEEP_ECU_SOFTWARE_RESET_DURATION							= new JobStep("SLEEP_ECU_SOFTWARE_RESET_DURATION");
		public static final JobStep RESTORE_PROTOCOL_PARAMETERS									= new JobStep("RESTORE_PROTOCOL_PARAMETERS");
		public static final JobStep DONE														= new JobStep("DONE");

		private static int nextOrdinal = 0;

		/**
		 * Each constant takes the next counter value as it is created, so ordinals run from 0 for
		 * the first declared step to 12 for DONE.
		 */
		private final int ordinal = nextOrdinal++;

		private final String name;

		/**
		 * executeJobLogic relies on VALUES.get(0) being the first write step, so this array must
		 * list the constants in the same order as their declarations.
		 */
		static final JobStep[] values = {	WRITE_VW_DATA_SET_NUMBER_OR_ECU_DATA_CONTAINER_NUMBER,
											WRITE_VW_DATA_SET_VERSION_NUMBER,
											WRITE_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION,
											WRITE_VW_EOL_CONFIGURATION,
											POSTPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY,
											POSTPROGRAMMING_CONTROL_DTC_SETTING_OFF,
											POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX,
											POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_TX,
											POSTPROGRAMMING_CONTROL_DTC_SETTING_ON,
											ECU_RESET,
											SLEEP_ECU_SOFTWARE_RESET_DURATION,
											RESTORE_PROTOCOL_PARAMETERS,
											DONE };

		public final static List<JobStep> VALUES = Collections.unmodifiableList(Arrays.asList(values));

		private JobStep(String pName) {
			name = pName;
		}

		/**
		 * Linear search by name that returns the first step whose name matches exactly; an unknown
		 * name throws IllegalArgumentException, and a null name throws NullPointerException.
		 */
		public final static JobStep valueOf(String pName) throws IllegalArgumentException {
			JobStep jobStep = null;
			Iterator<JobStep> jobStepIterator = VALUES.iterator();
			while (jobStepIterator.hasNext()) {
				jobStep = jobStepIterator.next();
				if (pName.equals(jobStep.toString())) {
					return jobStep;
				}
			}
			throw new IllegalArgumentException("Cannot parse '" + pName + "' into an element of JobStep!");
		}

		public final int compareTo(JobStep pJobStep) {
			// Subtraction cannot overflow, since ordinals range from 0 to 12; a negative result
			// means this step comes earlier in the job.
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

	/**
	 * Builds a write service for one named record. It sets Param_RecorDataIdent to the record
	 * name, looks up the matching table-struct branch of Param_DataRecor through the vendor layer
	 * and fills it from the job's fields. Each failure after creation removes the primitive and
	 * returns null, which executeJobLogic reports as ERROR. A failure inside createService is
	 * thrown instead.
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

		// create service
		writeDataByIdentifier = createService(pLogicalLink, "DiagnServi_WriteDataByIdentECUIdent");
		if (writeDataByIdentifier == null) {
			return writeDataByIdentifier;
		}

		// get request
		try {
			request = writeDataByIdentifier.getRequest();
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting request of service \"DiagnServi_WriteDataByIdentECUIdent\".");
			logger.logThrowable(mcde);
			try {
				mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
			}
			catch (MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive from logical link.");
				logger.logThrowable(mcde1);
			}
			return null;
		}

		// get request parameters
		try {
			requestParameters = request.getRequestParameters();
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting request parameters of service \"DiagnServi_WriteDataByIdentECUIdent\".");
			logger.logThrowable(mcde);
			try {
				mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
			}
			catch (MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive from logical link.");
				logger.logThrowable(mcde1);
			}
			return null;
		}

		// determine and set value of parameter "Param_RecorDataIdent"
		try {
			param_recordDataIdentifer = requestParameters.getItemByName("Param_RecorDataIdent");
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting parameter with SHORT-NAME \"Param_RecorDataIdent\".");
			logger.logThrowable(mcde);
			try {
				mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
			}
			catch (MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive from logical link.");
				logger.logThrowable(mcde1);
			}
			return null;
		}

		try {
			value_recordDataIdentifier = param_recordDataIdentifer.createValue();
		}
		catch (MCDException mcde) {
			logger.fatal("Error creating parameter value for \"Param_RecorDataIdent\".");
			logger.logThrowable(mcde);
			try {
				mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
			}
			catch (MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive from logical link.");
				logger.logThrowable(mcde1);
			}
			return null;
		}

		try {
			value_recordDataIdentifier.setValueAsString(pDataIdentifier);
		}
		catch (MCDException mcde) {
			logger.fatal("Error setting value to parameter \"Param_RecorDataIdent\".");
			logger.logThrowable(mcde);
			try {
				mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
			}
			catch (MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive from logical link.");
				logger.logThrowable(mcde1);
			}
			return null;
		}

		try {
			param_recordDataIdentifer.setValue(value_recordDataIdentifier);
		}
		catch (MCDException mcde) {
			logger.fatal("Error setting parameter value of \"Param_RecorDataIdent\".");
			logger.logThrowable(mcde);
			try {
				mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
			}
			catch (MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive from logical link.");
				logger.logThrowable(mcde1);
			}
			return null;
		}

		// get parameters of table struct value of parameter "Param_DataRecor"
		try {
			// The vendor layer picks the struct inside Param_DataRecor whose table key equals the
			// record name, so the same name drives both parameters.
			param_dataRecord = vendorSpecific.getTableStructParameterByTableKeyValue(requestParameters, "Param_DataRecor", pDataIdentifier);
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting parameter with SHORT-NAME \"Param_DataRecor\".");
			logger.logThrowable(mcde);
			try {
				mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
			}
			catch (MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive from logical link.");
				logger.logThrowable(mcde1);
			}
			return null;
		}

		try {
			params_dataRecord = param_dataRecord.getParameters();
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting parameters of \"Param_DataRecor\".");
			logger.logThrowable(mcde);
			try {
				mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
			}
			catch (MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive from logical link.");
				logger.logThrowable(mcde1);
			}
			return null;
		}

		// set values for table struct parameters of "Param_DataRecor"
		try {
			// An unknown record name throws IllegalArgumentException here, which is not caught in
			// this method and reaches executeJobLogicGuarded.
			setDataRecordParameters(pDataIdentifier, params_dataRecord);
		}
		catch (MCDException mcde) {
			logger.fatal("Error setting parameters of \"Param_DataRecor\".");
			logger.logThrowable(mcde);
			try {
				mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
			}
			catch (MCDException mcde1) {
				logger.fatal("Error removing diagComPrimitive from logical link.");
				logger.logThrowable(mcde1);
			}
			return null;
		}

		logger.trace("Leaving writeDataByIdentifier(...).");
		return writeDataByIdentifier;
	}

	/**
	 * Numeric-identifier variant that writes a raw byte record. The second service name is tried
	 * only when the first createService call returns null, since a thrown MCDException propagates
	 * to the caller instead.
	 */
	protected MCDService writeDataByIdentifier(MCDLogicalLink pLogicalLink, int pDataIdentifier, byte[] pDataRecord) throws MCDException {
		MCDService writeDataByIdentifier = null;

		logger.trace("Entering writeDataByIdentifier(...).");

		// create service
		writeDataByIdentifier = createService(pLogicalLink, "DiagnServi_WriteDataByIdentGenerServi");
		if (writeDataByIdentifier == null) {
			writeDataByIdentifier = createService(pLogicalLink, "DiagnServi_WriteDataByIdent");
		}
		if (writeDataByIdentifier == null) {
			return writeDataByIdentifier;
		}

		// set input parameters
		logger.debug("Setting DID: 0x" + Integer.toHexString(pDataIdentifier).toUpperCase());
		setRequestParameterUint32(writeDataByIdentifier, "Param_RecorDataIdent", pDataIdentifier);
		setRequestParameterBytefield(writeDataByIdentifier, "Param_DataRecor", pDataRecord);

		logger.trace("Leaving writeDataByIdentifier(...).");
		return writeDataByIdentifier;
	}

	/**
	 * Maps each of the four record names written by executeJobLogic to the field or fields it
	 * carries. Names must match exactly; the EOL configuration fills five strings, and any other
	 * name throws IllegalArgumentException.
	 */
	protected void setDataRecordParameters(String pRecordDataIdentifier, MCDRequestParameters pDataRecordParameters) throws MCDException {
		logger.trace("Entering setDataRecordParameters(...).");

		if (pRecordDataIdentifier.equals("Vehicle Equipment Code And PR Number Combination")) {
			setRequestParameterBytefield(pDataRecordParameters, "Param_VehicEquipCodeAndPRNumbeCombi", vehicleEquipmentCodeAndPrNumberCombination);
		}
		else if (pRecordDataIdentifier.equals("VW Data Set Number Or ECU Data Container Number")) {
			setRequestParameterString(pDataRecordParameters, "Param_VWDataSetNumbeOrECUDataContaNumbe", vwDataSetNumberOrEcuDataContainerNumber);
		}
		else if (pRecordDataIdentifier.equals("VW Data Set Version Number")) {
			setRequestParameterString(pDataRecordParameters, "Param_VWDataSetVersiNumbe", vwDataSetVersionNumber);
		}
		else if (pRecordDataIdentifier.equals("VW EOL Configuration")) {
			setRequestParameterString(pDataRecordParameters, "Param_HardwAssemGroup", hardwareAssemblyGroup);
			setRequestParameterString(pDataRecordParameters, "Param_HardwTypeCode", hardwareTypeCode);
			setRequestParameterString(pDataRecordParameters, "Param_SoftwAssemGroup", softwareAssemblyGroup);
			setRequestParameterString(pDataRecordParameters, "Param_SoftwTypeCode", softwareTypeCode);
			setRequestParameterString(pDataRecordParameters, "Param_SoftwTypeVaria", softwareTypeVariant);
		}
		else {
			throw new IllegalArgumentException("Unexpected recordDataIdentifier: " + pRecordDataIdentifier);
		}

		logger.trace("Leaving setDataRecordParameters(...).");
		return;
	}

	protected void setVwEolConfiguration(MCDRequestParameters pVwEolConfigurationParameters, String pHardwareAssemblyGroup,
														String pHardwareTypeCode, String pSoftwareAssemblyGroup,
														String pSoftwareTypeCode, String pSoftwareTypeVariant) throws MCDException {
		logger.trace("Entering setVwEolConfiguration(...).");

		logger.trace("Leaving setVwEolConfiguration(...).");
		return;
	}

}
