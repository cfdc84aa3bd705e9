package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDbFlashSession;
import asam.d.MCDException;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractFlashJobImpl;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Flash job that reads a flash session and writes its status, result, messages and unfulfilled
 * programming preconditions into the job response.
 */
public class MCD3_FlashJobUDS extends AbstractFlashJobImpl {

	/** Job completion status */
	protected String jobCompletionStatus = null;
	/** Job message */
	protected String jobMessage = null;
	/** Job result */
	protected String jobResult = null;

	/** SHORT-NAME of SESSION (SESSION or SESSION-DESC) */
	protected String dbFlashSessionName = null;
	/** SHORT-NAME of SESSION-DESC */
	protected String sessionDescShortName = null;

	/** Flash key of the flash session */
	protected String flashKey = null;

	/** Status: Set if session to download concerns bootloader data set */
	protected boolean isDownloadOfBootloaderDataSet = false;

	/** Last value of STmin in microseconds */
	protected long separationTimeRequest;

	/** Number of initial repetitions */
	protected int numberOfInitialRepetitions = 0;
	/** Number of total repetitions */
	protected int numberOfTotalRepetitions = 0;

	/** FDS key type of target flash session */
	protected String fdsKeyTypeFlashSession = null;

	/** Map of unfulfilled programming preconditions */
	protected Map<Short, String> unfulfilledProgrammingPreconditions = null;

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

}
