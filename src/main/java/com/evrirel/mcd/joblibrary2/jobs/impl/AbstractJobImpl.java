package com.evrirel.mcd.joblibrary2.jobs.impl;

import asam.d.MCDAccessKey;
import asam.d.MCDDbEcu;
import asam.d.MCDDbLocation;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDDiagService;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDJob;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDService;
import asam.d.MCDStartCommunication;
import asam.d.MCDStopCommunication;
import asam.d.MCDValue;

import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.jobs.JobContext;
import com.evrirel.mcd.joblibrary2.uds.NegativeResponseCode;
import com.evrirel.mcd.joblibrary2.uds.NegativeResponseInformation;
import com.evrirel.mcd.joblibrary2.uds.impl.NegativeResponseInformationImpl;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.McdObjectManager;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.impl.McdObjectManagerImpl;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import com.evrirel.mcd.joblibrary2.util.logging.McdObjectDumper;
import com.evrirel.mcd.joblibrary2.util.logging.impl.LoggerImpl;
import com.evrirel.mcd.joblibrary2.util.logging.impl.McdObjectDumperImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * This abstract class implements all functionality needed for every ODX job of
 * the ODX Job Library.
 */
public abstract class AbstractJobImpl implements AbstractJob {

	/**
	 * A SimpleDateFormat to be used for formatting time stamps.
	 */
	protected static SimpleDateFormat traceTimeStampFormat = null;

	/**
	 * Initialize the traceTimeStampFormat.
	 */
	static {

		// The time zone is pinned to GMT because a duration in milliseconds is formatted as a
		// Date. For example 3723004 ms prints as "1:02:03.004". Above 24 hours the hour wraps.
		traceTimeStampFormat = new SimpleDateFormat("H:mm:ss.SSS");
		traceTimeStampFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	// ------------------------------

	/** The revision of the package. */
	protected String revision = null;

	/** The logger. */
	protected Logger logger = null;

	/** The log message. */
	protected String logMessage = null;

	/** The MCD object dumper. */
	protected McdObjectDumper mcdObjectDumper = null;

	// ##### MCD server relevant stuff #####
	/** The vendor of the target MCD server. */
	protected DServerVendor dServerVendor = DServerVendor.UNKNOWN;

	/** The vendor specific object. */
	protected VendorSpecific vendorSpecific = null;

	/** The is pdu api used. */
	protected boolean isPduApiUsed = false;

	/** The mcd20002 interface. */
	protected boolean isMcd20002Interface = false;

	/** The mcd300 interface. */
	protected boolean isMcd300Interface = false;

	// ##### Job relevant stuff #####
	/** The job start time. */
	protected long jobStartTime = 0;

	/** The job runtime. */
	protected Date jobRuntime = null;

	/** The job status. */
	protected JobStatus jobStatus = null;

	/** The input parameters. */
	protected MCDRequestParameters inputParameters = null;

	/** The MCD job api. */
	protected MCDJobApi jobApi = null;

	/** The MCD logical link. */
	protected MCDLogicalLink logicalLink = null;

	/** The MCD job. */
	protected MCDJob job = null;

	/** The dLocation of the logical link. */
	protected MCDDbLocation dbLocationOfLogicalLink = null;

	/** The short name of the ECU of the logical link. */
	protected String dbEcuName = null;

	/** The dLocation type of the logical link. */
	protected int dbLocationTypeOfLogicalLink = -1;

	/** The dLocation string of the logical link. */
	protected String dbLocationAccessKey = null;

	/**
	 * The dLocation string of the functional group of the logical link.
	 */
	protected String dbLocationAccessKeyFunctionalGroup = null;
	/**
	 * The dLocation string (without EV) of the BV of the logical link.
	 */
	protected String dbLocationAccessKeyBaseVariant = null;

	/** The response location access key. */
	protected String responseLocationAccessKey = null;

	/**
	 * The dLocation shortname of the protocol of the logical link.
	 */
	protected String dbLocationShortNameProtocol = null;

	/** The protocol stack determined by the protocol short name. */
	protected ProtocolStack protocolStack = null;

	/** The MCD start communication. */
	protected MCDStartCommunication startCommunication = null;

	/** The MCD stop communication. */
	protected MCDStopCommunication stopCommunication = null;

	/** The properties read from the job property file. */
	protected Properties jobProperties = null;

	// ##### UDS relevant stuff #####
	/** The current service identifier of the current request. */
	protected byte currentRequestServiceIdentifier = 0;

	// ##### Other stuff #####
	/** The Java runtime object. */
	protected static Runtime javaRuntime = null;

	/** The maximum available memory. */
	protected static long maximumAvailableMemory = 0;

	/** The MCD object manager. */
	protected McdObjectManager mcdObjectManager = null;

	/** The job context. */
	protected JobContext jobContext = null;

	/** The negative response information. */
	protected NegativeResponseInformation negativeResponseInformation = null;

	// ##### Static initializations #####
	static {

		javaRuntime = Runtime.getRuntime();
		maximumAvailableMemory = javaRuntime.maxMemory();
	}

	// ------------------------------

	/**
	 * The constructor.
	 * 
	 * @param pRevision
	 *            the revision
	 */
	protected AbstractJobImpl(final String pRevision) {
		// The Date object is reused as a duration holder by getCurrentJobRuntimeAsString.
		this.jobRuntime = new Date();
		this.revision = pRevision;

		this.logger = new LoggerImpl(this);
		this.mcdObjectDumper = new McdObjectDumperImpl(this.logger);

		this.negativeResponseInformation = new NegativeResponseInformationImpl();
	}

	// ------------------------------

	/**
	 * Build access key.
	 * 
	 * @param pProtocolShortName
	 *            the protocol short name
	 * @param pFunctionalGroupShortName
	 *            the functional group short name
	 * @param pBaseVariantShortName
	 *            the base variant short name
	 * @param pEcuVariantShortName
	 *            the ecu variant short name
	 * 
	 * @return the string
	 */
	protected static String buildAccessKey(final String pProtocolShortName,
			final String pFunctionalGroupShortName,
			final String pBaseVariantShortName,
			final String pEcuVariantShortName) {

		// Empty or null parts are omitted. For example ("P", null, "BV", "") gives
		// "[Protocol]P.[EcuBaseVariant]BV".
		String result = new String();

		result = result + "[Protocol]" + pProtocolShortName;

		if ((pFunctionalGroupShortName != null)
				&& (pFunctionalGroupShortName.length() > 0)) {
			result = result + ".[FunctionalGroup]" + pFunctionalGroupShortName;
		}
		if ((pBaseVariantShortName != null)
				&& (pBaseVariantShortName.length() > 0)) {
			result = result + ".[EcuBaseVariant]" + pBaseVariantShortName;
		}
		if ((pEcuVariantShortName != null)
				&& (pEcuVariantShortName.length() > 0)) {
			result = result + ".[EcuVariant]" + pEcuVariantShortName;
		}
		return result;
	}

	/**
	 * Gets the job revision.
	 * 
	 * @return the job revision
	 */
	public final String getRevision() {

		return this.revision;
	}

	/**
	 * Prepare job guarded.
	 * 
	 * @param pRequestParameters
	 *            the request parameters
	 * @param pJobApi
	 *            the job api
	 * @param pLogicalLink
	 *            the logical link
	 * @param pJob
	 *            the job
	 * 
	 * @return the job status
	 */
	protected AbstractJob.JobStatus prepareJobGuarded(
			final MCDRequestParameters pRequestParameters,
			final MCDJobApi pJobApi, final MCDLogicalLink pLogicalLink,
			final MCDJob pJob) {

		// Every Throwable, not only Exception, ends as EXCEPTION_CAUGHT, so prepareJob never
		// propagates an error to its caller.
		JobStatus currentJobStatus = JobStatus.NO_ERROR;

		// Catch all exceptions and throwables raised while preparing the job
		try {

			// --------------------
			currentJobStatus = prepareJob(pRequestParameters, pJobApi,
					pLogicalLink, pJob);
			// --------------------
		} catch (Exception e) {

			this.logger.debug("Caught Exception in prepareJob() method.");
			this.logger.logThrowable(e);

			currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
		} catch (Throwable t) {

			this.logger.debug("Caught Throwable in prepareJob() method.");
			this.logger.logThrowable(t);

			currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
		}
		return currentJobStatus;
	}

	/**
	 * Stores the given objects in class fields and does the preparational
	 * work for the job: initializes logging, the MCD object manager, the job
	 * context and the vendor specific handling, determines the MCD version,
	 * the dbLocation of the logical link and the protocol stack, dumps the
	 * input parameters and reads the job properties.
	 * 
	 * @param pRequestParameters
	 *            the request parameters
	 * @param pJobApi
	 *            the implementation of the {@link MCDJobApi} interface
	 * @param pLogicalLink
	 *            the current logical link object
	 * @param pJob
	 *            the current job object
	 * 
	 * @return JobStatus.NO_ERROR if everything is ok,
	 *         JobStatus.JOB_STARTED_WITH_NULL_ARGUMENTS if any of the
	 *         arguments is <code>null</code>, otherwise the status returned by
	 *         the determination of the MCD version.
	 */
	protected JobStatus prepareJob(final MCDRequestParameters pRequestParameters,
			final MCDJobApi pJobApi,
			final MCDLogicalLink pLogicalLink,
			final MCDJob pJob) {

		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		MCDDbEcu dbEcu = null;
		
		// Initialization
		this.jobStartTime = System.currentTimeMillis();
		if ((pRequestParameters == null) || (pJobApi == null)
				|| (pLogicalLink == null) || (pJob == null)) {
			return JobStatus.JOB_STARTED_WITH_NULL_ARGUMENTS;
		}

		try {
			dbEcu = pLogicalLink.getDbObject().getDbLocation().getDbECU();
			dbEcuName = dbEcu.getShortName();
		} catch (MCDException mcde) {
			dbEcuName = "UNKNOWN";
		}

		// A null ECU short name falls back to the logical link short name. If either lookup
		// throws, "UNKNOWN" is used.
		if (dbEcuName == null) {	
		
			try {
				dbEcuName = pLogicalLink.getDbObject().getShortName();
			} catch (MCDException mcde) {
				dbEcuName = "UNKNOWN";
			}
		}
	
		// ------------------------------
		// ##### First block #####
		// Set the EcuName for logging
		// Log information about the limit of maximum available memory
		this.logger.init(dbEcuName);
		this.logger.info("Running on: " + dbEcuName);
		this.logger.debug("Maximum available memory: "
				+ (maximumAvailableMemory / 1024) + " KiB");

		// ------------------------------
		// ##### Second block #####
		// Copy all given arguments for later use to class fields
		// and prepare the job context
		this.inputParameters = pRequestParameters;
		this.jobApi = pJobApi;
		this.logicalLink = pLogicalLink;
		this.job = pJob;
		
		this.mcdObjectManager = new McdObjectManagerImpl(this.logger,
				this.jobApi, this.logicalLink, this.job);

		// The lock on JobContext.class serialises context lookup across jobs running at the same
		// time.
		synchronized (JobContext.class) {
			this.jobContext = JobContext.getJobContext(this.job, this.logger);
		}

		// setJobProgress uses jobApi, logicalLink and job, so it has to follow the field
		// assignments above.
		setJobProgress(0);

		// ------------------------------
		// ##### Third block #####
		// Check some basic things
		this.dServerVendor = VendorSpecific.getServerVendor();

		this.vendorSpecific = VendorSpecific.getInstance(this.logger, this,
				this.logicalLink);
		this.mcdObjectDumper.setVendorSpecific(this.vendorSpecific);

		// determineMcdVersion sets isMcd300Interface, which setJobInfo below depends on to choose
		// the Unicode path.
		currentJobStatus = determineMcdVersion();
		if (currentJobStatus != JobStatus.NO_ERROR) {
			return currentJobStatus;
		}

		// ------------------------------
		// ##### Fourth block #####
		// Prepare some things for handling the responses later on
		try {
			this.dbLocationOfLogicalLink = this.logicalLink.getDbObject()
					.getDbLocation();
			this.dbLocationAccessKey = this.dbLocationOfLogicalLink
					.getAccessKey().getString();
			// Calculate dbLocationAccessKeyBaseVariant from
			// dbLocationAccessKey
			if (this.dbLocationAccessKey.indexOf(".[EcuVariant]") != -1) {
				this.dbLocationAccessKeyBaseVariant = this.dbLocationAccessKey
						.substring(0, this.dbLocationAccessKey
								.indexOf(".[EcuVariant]"));
			} else {
				this.dbLocationAccessKeyBaseVariant = this.dbLocationAccessKey;
			}
			
			this.setJobInfo(pJob.getDbObject().getLongName() + " started on " + dbEcuName);
			
			this.dbLocationTypeOfLogicalLink = this.dbLocationOfLogicalLink
					.getType();
			this.logMessage = "Running on ";
			switch (this.dbLocationTypeOfLogicalLink) {
			case 0x0101: // 257 -> Base Variant
				this.logMessage += "BASE-VARIANT: ";

				this.dbLocationAccessKeyBaseVariant = AbstractJobImpl
						.buildAccessKey(this.dbLocationOfLogicalLink
								.getAccessKey().getProtocol(), null,
								this.dbLocationOfLogicalLink.getAccessKey()
										.getEcuBaseVariant(), null);

				break;
			case 0x0102: // 258 -> Ecu Variant
				this.logMessage += "ECU-VARIANT: ";

				this.dbLocationAccessKeyBaseVariant = AbstractJobImpl
						.buildAccessKey(this.dbLocationOfLogicalLink
								.getAccessKey().getProtocol(), null,
								this.dbLocationOfLogicalLink.getAccessKey()
										.getEcuBaseVariant(), null);
				break;
			case 0x0103: // 259 -> Functional Groups
				this.logMessage += "FUNCTIONAL-GROUP: ";

				this.dbLocationAccessKeyFunctionalGroup = AbstractJobImpl
						.buildAccessKey(this.dbLocationOfLogicalLink
								.getAccessKey().getProtocol(),
								this.dbLocationOfLogicalLink.getAccessKey()
										.getFunctionalGroup(), null, null);
				break;

			default:
				this.logMessage += "neither BV nor EV nor FG ?!?! ";
			}

			this.dbLocationShortNameProtocol = this.dbLocationOfLogicalLink
					.getAccessKey().getProtocol();

			this.logMessage += dbEcuName;
			this.logger.debug(this.logMessage);

			this.logger.debug("AccessKey of LOGICAL-LINK    : "
					+ this.dbLocationAccessKey);
			this.logger.debug("AccessKey of FUNCTIONAL-GROUP: "
					+ this.dbLocationAccessKeyFunctionalGroup);
			this.logger.debug("AccessKey of BASE-VARIANT    : "
					+ this.dbLocationAccessKeyBaseVariant);

		} catch (MCDException mcde) {

			this.logger.debug("Error determining current dbLocation.");

			if (this.dbEcuName == null) {
				this.dbEcuName = "";
			}
		}

		// ------------------------------
		// ##### Fifth block #####
		// Detect the protocol that is used
		this.protocolStack = ProtocolStack
				.valueOfProtocolShortName(this.dbLocationShortNameProtocol);
		this.logger.info("Detected protocol stack: "
				+ this.protocolStack.toString());

		// ------------------------------
		// ##### Sixth block #####
		// Dump all input parameters if the log level is set to DEBUG (or higher)
		if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {

			try {
				if (this.inputParameters.getCount() > 0) {

					this.logger.debug("Dumping INPUT-PARAMs...");
					this.mcdObjectDumper.dumpRequestParameters(
							pRequestParameters, 1);
				}
			} catch (MCDException mcde) {

				this.logger.debug("Error dumping input parameters!");
				this.logger.logThrowable(mcde);
			}
		}
		
		// ------------------------------
		// Read the properties file if available
		this.readJobProperties();

		// ------------------------------
		// Return NO_ERROR
		this.logger.trace("Leaving prepareJob(...).");

		return JobStatus.NO_ERROR;
	}
	
	/**
	 * Finalizes the job: removes the start and stop communication primitives
	 * (if the PDU API is not used), creates the final result with its
	 * response and output parameters, dumps and sends the final result,
	 * cleans up all managed MCD objects and removes the job context.
	 */
	protected void finalizeJob() {

		MCDResult finalResult = null;
		MCDResponse finalResponse = null;

		this.logger.trace("Entering finalizeJob(...).");

		// With the PDU API the start and stop communication primitives are not removed here.
		if (!this.isPduApiUsed) {

			if (this.startCommunication != null) {

				this.logger.debug("Removing MCDStartCommunication from LogicalLink.");
				try {
					this.mcdObjectManager
							.removeManagedDiagComPrimitive(this.startCommunication);
				} catch (MCDException mcde) {
					this.logger.debug("Error removing MCDStartCommunication from logical link.");
					this.logger.logThrowable(mcde);
				}
			}
			if (this.stopCommunication != null) {
				
				this.logger.debug("Removing MCDStopCommunication from LogicalLink.");
				try {
					this.mcdObjectManager
							.removeManagedDiagComPrimitive(this.stopCommunication);
				} catch (MCDException mcde) {
					this.logger.debug("Error removing MCDStopCommunication from logical link.");
					this.logger.logThrowable(mcde);
				}
			}
		}
		
		// Create the final result and add a positive response to it
		this.logger.debug("Creating final job result.");
		// createFinalResult and addResponse may return null. The output parameter steps that
		// follow are skipped in that case.
		finalResult =  this.createFinalResult();

		this.logger.debug("Adding response.");
		finalResponse = this.addResponse(finalResult,
				true);

		// Add the common output parameters.
		this.logger.debug("Adding job output parameters to response.");
		if (finalResponse != null) {
			this.addCommonOutputParameters(finalResponse);
		
			// Add the ODX Job specific output parameters.
			this.addOutputParameters(finalResponse);
		}
		
		// --------------------
		// Dump and send the final result 
		this.dumpAndSendFinalResult(finalResult);

		// --------------------
		// Release/cleanup objects from MCD interface
		this.mcdObjectManager.cleanup();

		// --------------------
		// Removing JobContext instance
		this.jobContext.remove();

		// --------------------
		// Finishing job
		this.setJobProgress(100);

	}

	/**
	 * Creates an empty final result for the job.
	 * 
	 * @return the MCD result, or <code>null</code> if it could not be created
	 */
	protected MCDResult createFinalResult() {

		MCDResult result = null;

		try {
			// The two branches differ only in the second argument: 0 for MCD 2.00.02 or later,
			// 49152 for earlier versions.
			if (this.isMcd20002Interface) {

				// MCD >= 2.00.02
				result = this.mcdObjectManager.createManagedResult(
						1794,
						0, "", 0, "",
						2049);
			} else {

				// MCD <= 2.00.01
				result = this.mcdObjectManager.createManagedResult(
						1794,
						49152, "", 0, "",
						2049);
			}

		} catch (MCDException mcde) {
			this.logger.debug("Error creating job result.");
			this.logger.logThrowable(mcde);
		}

		return result;
	}
	
	/**
	 * Determine the MCD version after establishing the connection to the MCD
	 * server.
	 * 
	 * @return JobStatus
	 */
	protected final JobStatus determineMcdVersion() {

		JobStatus currentJobStatus = JobStatus.NO_ERROR;

		this.logger.trace("Entering determineMcdVersion()...");

		// The version is detected by whether certain enum constants exist in the loaded MCD
		// interface, not by asking the server.
		if (VendorSpecific.isMcd20002Interface()) {
			this.isMcd20002Interface = true;
			this.logger
					.debug("MCDExecutionState.eALL_FAILED exists => MCD version must be 2.00.02 or later.");
		} else {
			this.logger
					.debug("MCDExecutionState.eALL_FAILED does NOT exist => MCD version must be 2.00.01 or earlier.");
		}

		if (VendorSpecific.isMcd300Interface()) {
			this.isMcd300Interface = true;
			this.logger
					.debug("MCDErrorCodes.eRT_VCI_ACCESS_LAYER_ALREADY_PREPARED exists => MCD version must be 3.0.0 or later.");
		} else {
			this.logger
					.debug("MCDErrorCodes.eRT_VCI_ACCESS_LAYER_ALREADY_PREPARED does NOT exist => MCD version must be 2.00.xx.");
		}

		this.logger.trace("Leaving determineMcdVersion()...");

		return currentJobStatus;
	}

	/**
	 * Adds a MCDResponse to the collection of MCDResponses of a given MCDResult
	 * using the current logical link.
	 * 
	 * @param pResult
	 *            the p result
	 * @param pIsPositiveResponse
	 *            the is positive response
	 * 
	 * @return the MCD response
	 */
	protected final MCDResponse addResponse(final MCDResult pResult,
			final boolean pIsPositiveResponse) {

		MCDResponses responses = null;
		MCDResponse response = null;

		this.logger.trace("Entering addResponse(...).");

		if (pResult == null) {
			this.logger
					.error("addResponse() called with null argument!");
		} else {
			try {
				responses = pResult.getResponses();
			} catch (MCDException mcde) {
				this.logger.error("Error getting responses from result.");
				this.logger.logThrowable(mcde);
			}

			if (responses == null) {
				this.logger
						.error("MCDResult.getResponses() returned null!");
			} else {
				try {
					response = responses.add(
							this.dbLocationOfLogicalLink, pIsPositiveResponse);
				} catch (MCDException mcde) {
					this.logger
							.error("Error adding response to the collection of responses!");
					this.logger.logThrowable(mcde);
				}
			}
		}

		this.logger.trace("Leaving addResponse(...).");

		return response;
	}

	/**
	 * Add the common output parameters to a MCDResponse object.
	 * 
	 * @param pResponse
	 *            the response
	 * 
	 * @return the job status
	 */
	protected AbstractJob.JobStatus addCommonOutputParameters(
			final MCDResponse pResponse) {

		MCDResponseParameters outputParameters = null;
		String[] outputParameterNames = null;
		Set<String> outputParameterNamesSet = null;

		// common output parameters
		MCDResponseParameter responseParameter_negativeResponseInformation = null;
		MCDResponseParameters responseParameters_negativeResponseInformation = null;

		this.logger.trace("Entering addOutputParameters(...).");

		// ------------------------------
		// Retrieve all possible parameter names from the current response
		this.logger.debug("Retrieving response parameters.");
		try {
			outputParameters = pResponse.getResponseParameters();
		} catch (MCDException mcde) {
			this.logger
					.fatal("Error getting job output parameters.");
			this.logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		

		try {
			outputParameterNames = outputParameters.getNames();
		} catch (MCDException mcde) {
			this.logger
					.error("Error getting names output parameters!");
			this.logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		outputParameterNamesSet = new TreeSet<String>();
		// The names are copied into a set for lookup. A response without "OPA_NegatRespoInfor" is
		// left untouched and still returns NO_ERROR.
		outputParameterNamesSet.addAll(Arrays.asList(outputParameterNames));

		// ------------------------------

		// Get the common output parameters structure
		if (outputParameterNamesSet.contains("OPA_NegatRespoInfor")) {
			// Get parameter of response
			try {
				responseParameter_negativeResponseInformation = outputParameters
						.getItemByName("OPA_NegatRespoInfor");
			} catch (MCDException mcde) {
				this.logger
						.fatal("Error getting job output parameter with SHORT-NAME \"OPA_NegatRespoInfor\".");
				this.logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			// Get nested parameters of response
			try {
				responseParameters_negativeResponseInformation = responseParameter_negativeResponseInformation
						.getParameters();
			} catch (MCDException mcde) {
				this.logger
						.fatal("Error getting nested parameters of job output parameter with SHORT-NAME \"OPA_NegatRespoInfor\".");
				this.logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			// Set parameters of structure OPA_NegatRespoInfor
			this.createAndSetOutputParameter(
					responseParameters_negativeResponseInformation,
					"Param_Avail", Boolean.toString(
							this.negativeResponseInformation.isAvailable())
							.toUpperCase());
			this.createAndSetOutputParameter(
					responseParameters_negativeResponseInformation,
					"Param_NegatRespoCode",
					this.negativeResponseInformation.getNegativeResponseCode());
			this.createAndSetOutputParameter(
					responseParameters_negativeResponseInformation,
					"Param_NegatRespoPDU",
					this.negativeResponseInformation.getNegativeResponsePdu());
		}
		this.logger.trace("Leaving addCommonOutputParameters(...).");
		return JobStatus.NO_ERROR;
	}

	/**
	 * Creates an parameter of the described scope with the specified shortname
	 * and sets its value.
	 * 
	 * @param pOutputParameters
	 *            the output parameters
	 * @param pShortName
	 *            the short name
	 * @param pValue
	 *            the value
	 * 
	 * @return the job status
	 */
	protected AbstractJob.JobStatus createAndSetOutputParameter(
			final MCDResponseParameters pOutputParameters,
			final String pShortName, final Object pValue) {

		JobStatus currentJobStatus = JobStatus.SUBSYSTEM_INFORMATION_JOB_COMPLETED_WITHOUT_ERRORS;
		MCDResponseParameter responseParameter = null;
		int dataTypeOfParameter = 255;
		MCDValue value = null;

		this.logger.trace("Entering createAndSetOutputParameter(...).");

		// pValue must not be null, because toString is called on it.
		if (pValue instanceof byte[]) {

			this.logger.debug("Setting \"" + pShortName + "\" to value: "
					+ Conversions.byteArray2String((byte[]) pValue));
		} else {

			this.logger.debug("Setting \"" + pShortName + "\" to value: "
					+ pValue.toString());

		}

		// Retrieve the current parameter from the current response
		try {
			responseParameter = pOutputParameters.getItemByName(pShortName);
		} catch (MCDException mcde) {
			this.logger
					.error("Error getting job output parameter with SHORT-NAME \"" + pShortName
							+ "\".");
			this.logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			dataTypeOfParameter = responseParameter.getDataType();
		} catch (MCDException mcde) {
			this.logger
					.error("Error getting type of job output parameter with SHORT-NAME \"" + pShortName
							+ "\".");
			this.logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		// Data type 18 is handled like data type 14
		if (dataTypeOfParameter == 18) {
			dataTypeOfParameter = 14;
		}

		// Create value of desired description/type
		try {
			value = this.mcdObjectManager.createManagedValue(
					dataTypeOfParameter);
		} catch (MCDException mcde) {
			this.logger
					.error("Error creating value of job output parameter with SHORT-NAME \"" + pShortName
							+ "\".");
			this.logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		// Set value of desired type
		try {
			// pValue must match the parameter type. A wrong class for the byte, float, string or
			// boolean types throws ClassCastException, which is not caught here.
			switch (dataTypeOfParameter) {

			case 3:
				value.setBytefield((byte[]) pValue);
				break;

			case 2:
				value.setBitfield((byte[]) pValue);
				break;

			case 11:

				// Long is accepted only for type 11. Narrower values are widened with sign
				// extension, so a negative Byte becomes a large unsigned value.
				if (pValue instanceof Long) {

					value.setUint32(((Long) pValue).longValue());
				}

				else if (pValue instanceof Integer) {

					value.setUint32(((Integer) pValue).intValue());
				}

				else if (pValue instanceof Short) {

					value.setUint32(((Short) pValue).shortValue());
				}

				else if (pValue instanceof Byte) {

					value.setUint32(((Byte) pValue).byteValue());
				}

				else {

					this.logger.error("The value type "
							+ pValue.getClass().getName()
							+ " is not supported for the data type "
							+ McdEnumDecoder
									.decodeMcdDataType(dataTypeOfParameter)
							+ "!");
					return JobStatus.ERROR;
				}

				break;

			case 7:

				if (pValue instanceof Integer) {

					value.setInt32(((Integer) pValue).intValue());
				}

				else if (pValue instanceof Short) {

					value.setInt32(((Short) pValue).shortValue());
				}

				else if (pValue instanceof Byte) {

					value.setInt32(((Byte) pValue).byteValue());
				}

				else {

					this.logger.error("The value type "
							+ pValue.getClass().getName()
							+ " is not supported for the data type "
							+ McdEnumDecoder
									.decodeMcdDataType(dataTypeOfParameter)
							+ "!");
					return JobStatus.ERROR;
				}

				break;

			case 5:
				value.setFloat64(((Double) pValue).doubleValue());
				break;

			case 4:
				value.setFloat32(((Float) pValue).floatValue());
				break;

			case 1:
			case 14:
				value.setValueAsString((String) pValue);
				break;

			case 19:
				value.setBoolean(((Boolean) pValue).booleanValue());
				break;

			default:

				this.logger.error("The data type "
						+ McdEnumDecoder
								.decodeMcdDataType(dataTypeOfParameter)
						+ " is not supported!");
				return JobStatus.ERROR;
			}
		} catch (MCDException mcde) {
			this.logger
					.error("Error setting value of job output parameter with SHORT-NAME \"" + pShortName
							+ "\".");
			this.logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		// Set desired parameter to value
		try {
			responseParameter.setValue(value);
		} catch (MCDException mcde) {
			this.logger
					.error("Error setting parameter value of job output parameter with SHORT-NAME \"" + pShortName
							+ "\".");
			this.logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		this.logger.trace("Leaving createAndSetOutputParameter(...).");

		return currentJobStatus;
	}

	/**
	 * Fills the job specific output parameters of the given response.
	 * 
	 * @param pResponse
	 *            the response of the final result
	 * 
	 * @return the job status
	 */
	protected abstract AbstractJob.JobStatus addOutputParameters(
			final MCDResponse pResponse);

	/**
	 * Reads the given input parameters of the job.
	 * 
	 * @param pRequestParameters
	 *            The request parameters
	 * 
	 * @return the job status
	 */
	protected abstract JobStatus readInputParameters(
			final MCDRequestParameters pRequestParameters);

	// ------------------------------

	/**
	 * Returns the current runtime since the job was started in a formatted
	 * string.
	 * 
	 * @return current job runtime since start
	 */
	public final String getCurrentJobRuntimeAsString() {
		// The elapsed time is stored in the Date and formatted with the GMT-based format.
		this.jobRuntime.setTime(System.currentTimeMillis() - this.jobStartTime);
		return AbstractJobImpl.traceTimeStampFormat.format(this.jobRuntime);
	}

	/**
	 * Sets the job info.
	 * 
	 * @param pJobInfo
	 *            the job info
	 */
	public final void setJobInfo(final String pJobInfo) {
		String jobInfo = null;

		try {
			if (this.isMcd300Interface) {
				this.jobApi.setJobInfoAsUnicodeString(this.logicalLink,
						this.job, pJobInfo);
			} else {
				// set job info (ASCII only) if MCD version <= 2.00.xx
				jobInfo = pJobInfo.replaceAll("[^\\p{ASCII}]", "?");
				this.jobApi.setJobInfo(this.logicalLink, this.job, jobInfo);
			}
		} catch (MCDException mcde) {
			this.logger.warn("Error setting job info.");
			this.logger.logThrowable(mcde);
		}
	}

	/**
	 * Sets the progress of the job.
	 * 
	 * @param pJobProgress
	 *            the new job progress (between 0 and 100 percent)
	 */
	public final void setJobProgress(final long pJobProgress) {
		long jobProgress = 0L;

		// The value is clamped to 0..100, so the cast to short cannot overflow.
		if (pJobProgress < 0) {
			this.logger.warn("Invalid job progress value of " + pJobProgress
					+ "% has been reset to 0%.");
			jobProgress = 0L;
		} else if (pJobProgress > 100) {

			this.logger.warn("Invalid job progress value of " + pJobProgress
					+ "% has been limited to 100%.");
			jobProgress = 100L;
		} else {
			jobProgress = pJobProgress;
		}

		try {
			this.jobApi.setProgress(this.logicalLink, this.job,
					(short) jobProgress);
		} catch (MCDException mcde) {
			this.logger.warn("Error setting job progress.");
			this.logger.logThrowable(mcde);
		}
	}

	/**
	 * Dump and send the final result.
	 * 
	 * @param pResult
	 *            the result to be dumped and sent
	 */
	protected final void dumpAndSendFinalResult(final MCDResult pResult) {

		this.logger.trace("Entering dumpAndSendFinalResult(...).");

		if (pResult == null) {
			this.logger
					.error("dumpAndSendFinalResult() called with null argument!");
			return;
		}

		// Dump the result only when log level is set to DEBUG (or higher)
		if (this.logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {

			try {
				this.mcdObjectDumper.dumpResult(pResult, 0, true);
				this.logger.flush();
			} catch (MCDException mcde) {
				this.logger.debug("Error dumping result!");
				this.logger.logThrowable(mcde);
			}
		}

		// --------------------
		// Send the final result 
		try {
			this.logger.debug("Sending final result.");
			this.jobApi.sendFinalResult(pResult);
			this.logger.debug("Final result sent.");
		} catch (MCDException mcde) {
			this.logger.debug("Error sending final result!");
			this.logger.logThrowable(mcde);
		}

		this.logger.trace("Leaving dumpAndSendFinalResult(...).");
	}

	/**
	 * Gets the current used memory of the JVM as a string.
	 * 
	 * @return the used memory
	 */
	protected final static String getUsedMemory() {

		long totalMemory = 0;
		long freeMemory = 0;
		long usedMemory = 0;
		String usedMemoryAsString = null;

		totalMemory = AbstractJobImpl.javaRuntime.totalMemory();

		freeMemory = AbstractJobImpl.javaRuntime.freeMemory();

		// Used memory is heap in use divided by 1024 with integer division, for example 5 000 000
		// bytes gives 4882 KiB.
		usedMemory = (totalMemory - freeMemory) / 1024;

		usedMemoryAsString = usedMemory + " KiB";

		return usedMemoryAsString;
	}

	/**
	 * Log the current used memory of the JVM.
	 */
	public final void logMemoryUsage() {
		this.logger.debug("Currently used memory   : "
				+ AbstractJobImpl.getUsedMemory());
	}

	/**
	 * Read the job properties file to the field {@link #jobProperties} if &quot;jobs.properties&quot; is
	 * found in the log directory.
	 */
	protected final void readJobProperties() {

		String logDirectoryName = null;
		File logDirectory = null;
		String logPropertyFileName = null;
		File jobPropertyFile = null;
		FileInputStream jobPropertyInputStream = null;
		
		// Always initialize the properties field!
		this.jobProperties = new Properties();
		
		// --------------------

		// get the current log property directory
		logDirectoryName = Logger.LOG_DIRECTORY_NAME;
		logDirectory = new File(logDirectoryName);
		// The DSA log directory is tried only when the primary directory does not exist.
		if (!logDirectory.exists()) {
			if (Logger.LOG_DIRECTORY_NAME_DSA == null) {
				return;
			}

			logDirectoryName = Logger.LOG_DIRECTORY_NAME_DSA;
			logDirectory = new File(logDirectoryName);
			if (!logDirectory.exists()) {
				return;
			}
		}

		// --------------------

		// determine the current log property file name
		logPropertyFileName = logDirectoryName;
		if (!logPropertyFileName.endsWith(File.separator)) {

			logPropertyFileName += File.separator;
		}
		logPropertyFileName += "jobs.properties";
		jobPropertyFile = new File(logPropertyFileName);

		if (!jobPropertyFile.exists()) {

				// Silent return as property file was not available
				return;
		} else {

			if (!jobPropertyFile.isFile()) {
			// Error if log file name is not a regular file
			System.err.println("Job property file is not a regular file!");
			return;
			} else {

				if (!jobPropertyFile.canRead()) {
					// Error if log file name is not readable
					System.err.println("Job property file is not readable!");
					return;
				}
			}
		}

		// --------------------

		// open an input stream to the current log property file
		try {

			jobPropertyInputStream = new FileInputStream(jobPropertyFile);
		} catch (FileNotFoundException fnfe) {
			// Error if log file is not found
			System.err.println("Job property file not found!");
			return;
		}

		// read the current log property file
		try {

			this.jobProperties.load(jobPropertyInputStream);
		} catch (IOException ioe) {
			System.err
					.println("Log property file is not a properties file or contains illegal characters!");
		}

		// close the input stream again
		try {

			// The stream is closed even when loading fails.
			jobPropertyInputStream.close();
		} catch (IOException ioe) {
			// Error if file cannot be closed
			System.err.println("Error closing log property file!");
		}
	}

	// --------------------
	// Getters
	/**
	 * This method returns the used implementation of {@link VendorSpecific}.
	 * It has to be used to perform MCD implementation vendor specific handling
	 * of API access and to use methods that are not covered by the official
	 * standard interface.
	 * 
	 * @return the vendor specific implementation
	 */
	public VendorSpecific getVendorSpecific() {

		return this.vendorSpecific;
	}

	/**
	 * Get the MCD object manager.
	 * 
	 * @return the MCD object manager
	 */
	public McdObjectManager getMcdObjectManager() {

		return this.mcdObjectManager;
	}

	/**
	 * Get the JobContext.
	 * 
	 * @return the job context
	 */
	public JobContext getJobContext() {

		return this.jobContext;
	}

	// --------------------
	/**
	 * Execute a single diagnostic service, job or service group from the
	 * current logical link. Not implemented in this class; always throws.
	 * 
	 * @param pLogicalLink
	 *            the logical link used to execute the object
	 * @param pDiagComPrimitive
	 *            the diagnostic object to execute
	 * @param pMaxNumberOfRepetitions
	 *            the maximum number of repetitions
	 * @param pRemoveDiagComPrimitive
	 *            remove the executed diagnostic object
	 * 
	 * @return the job status
	 * @throws RuntimeException
	 *             always, as the method is not implemented here
	 */
	protected JobStatus executeDiagComPrimitiveSync(
			final MCDLogicalLink pLogicalLink,
			final MCDDiagComPrimitive pDiagComPrimitive,
			final int pMaxNumberOfRepetitions,
			final boolean pRemoveDiagComPrimitive) {

		this.logger.trace("Entering executeDiagComPrimitiveSync(...).");

		this.logger.trace("Leaving executeDiagComPrimitiveSync(...).");

		// The trace calls run before the throw, so the log shows both entry and exit.
		throw new RuntimeException(
				"executeDiagComPrimitiveSync() is NOT implemented in AbstractJobImpl!");
	}

	/**
	 * Handle result.
	 * 
	 * @param pDiagComPrimitive
	 *            the diagnostic object to execute
	 * @param pDiagComPrimitiveType
	 *            the diagnostic object type
	 * @param pDiagComPrimitiveShortName
	 *            the diagnostic object name
	 * @param pRequest
	 *            the diagnostic request
	 * @param pRequestParameters
	 *            the diagnostic request parameters
	 * @param pRequestPdu
	 *            the diagnostic request pdu
	 * @param pResult
	 *            the diagnostic result
	 * 
	 * @return JobStatus the JobStatus of the call
	 */
	protected JobStatus handleResult(
			final MCDDiagComPrimitive pDiagComPrimitive,
			final int pDiagComPrimitiveType,
			final String pDiagComPrimitiveShortName,
			final MCDRequest pRequest,
			final MCDRequestParameters pRequestParameters,
			final byte[] pRequestPdu, final MCDResult pResult) {

		JobStatus currentJobStatus = JobStatus.NO_ERROR;

		boolean isPositiveResponseSuppressed = false;
		boolean resultHasError = false;
		boolean handleResponses = true;
		MCDError error = null;
		int resultType = -1;
		MCDResponses responses = null;

		this.logger.trace("Entering handleResult(...).");

		// Check if result has an error, and - if yes - what has occurred

		try {

			resultHasError = pResult.hasError();
		} catch (MCDException mcde) {

			this.logger.debug("Error determining if result has an error.");
			this.logger.logThrowable(mcde);

			return JobStatus.EXCEPTION_CAUGHT;
		}

		// Only service types 1198 and 1190 can carry a suppressed positive response, so the flag
		// stays false for every other primitive type and none of the suppressed-response
		// exceptions below can match.
		if (pDiagComPrimitiveType == 1198
				|| pDiagComPrimitiveType == 1190) {
			// check if the request suppressed the response
			isPositiveResponseSuppressed = this
					.isPositiveResponseSuppressed(pDiagComPrimitiveType,
							pRequestParameters);
		}

		// On error the responses are not evaluated by the common block at the end unless a branch
		// below sets handleResponses back to true, as the interpretation-error branch does.
		if (resultHasError) {

			handleResponses = false;
			this.logger.debug("Result has error.");

			// get error from result 
			try {

				error = pResult.getError();
			} catch (Exception e) {

				this.logger.debug("Error getting error from result.");
				this.logger.logThrowable(e);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			// Errors that are expected when the positive response has been
			// suppressed are ignored
			if ((pDiagComPrimitiveType == 1198)
					&& (this.isPduApiUsed)
					&& (this.isMcd300Interface == false)
					&& (isPositiveResponseSuppressed == true)
					&& (error.getCode() == 53392)
					&& (error.getVendorCode() == 0x0103))
			{
				this.logger
						.debug("Ignoring P2 timeout since positive response has been suppressed.");
			} else if ((pDiagComPrimitiveType == 1198)
					&& (this.isPduApiUsed)
					&& (this.isMcd300Interface == false)
					&& (isPositiveResponseSuppressed == true)
					&& (error.getCode() == 53327)
					&& (error.getVendorCode() == 5074))
			{
				this.logger
						.debug("Ignoring P2 timeout since positive response has been suppressed.");
			} else if ((pDiagComPrimitiveType == 1198)
					&& (this.isPduApiUsed)
					&& (this.isMcd300Interface == false)
					&& (isPositiveResponseSuppressed == true)
					&& (error.getCode() == 53315)
					&& (error.getVendorCode() == 20480))
			{
				this.logger
						.debug("Ignoring P2 timeout since positive response has been suppressed.");
			} else if ((pDiagComPrimitiveType == 1198)
					&& (!this.isPduApiUsed)
					&& (this.isMcd300Interface == false)
					&& (isPositiveResponseSuppressed == true)
					&& (error.getCode() == 53327)
					&& (error.getVendorCode() == 19))
			{
				this.logger
						.debug("Ignoring P2 timeout since positive response has been suppressed.");
			} else if ((pDiagComPrimitiveType == 1198)
					&& (this.isPduApiUsed)
					&& (this.isMcd300Interface)
					&& (isPositiveResponseSuppressed == true)
					&& (error.getCode() == 53327)
					&& (error.getVendorCode() == 5074))
			{
				this.logger
						.debug("Ignoring error (probably caused by unexpected positive response) since positive response has been suppressed.");
			} else if ((pDiagComPrimitiveType == 1198)
					&& (this.isPduApiUsed)
					&& (this.isMcd300Interface)
					&& (isPositiveResponseSuppressed == true)
					&& (error.getCode() == 53315)
					&& (error.getVendorCode() == 1313))
			{
				this.logger
						.debug("Ignoring error (probably caused by unexpected positive response) since positive response has been suppressed.");
			} else if ((error.getCode() == 53327)
					&& ((error.getVendorCode() == 0x0101)
							|| (error.getVendorCode() == 0x0014)
							|| (error.getVendorCode() == 0x0011)
							|| (error.getVendorCode() == 0x0019)
							|| (error.getVendorCode() == 0x001a)
							|| (error.getVendorCode() == 0x002a)
							|| (error.getVendorCode() == 0x002f)))
			{
				// Handle CAN related errors and battery errors

				if ((error.getVendorCode() == 0x0101)
						|| (error.getVendorCode() == 0x0014)) {
					// CAN related errors
					this.logger
							.warn("CAN communication disturbed - probably error frames on bus!");
					this.logger.logMcdError(error);
					currentJobStatus = JobStatus.COMMUNICATION_DISTURBED;
				} else {
					// battery voltage related errors
					this.logger
							.warn("Wrong battery voltage detected - probably due to an interruption of clamp 30 or 15!");
					this.logger.logMcdError(error);
					currentJobStatus = JobStatus.WRONG_UBATT_DETECTED;
				}

			} else if ((error.getCode() == 53327)
					&& (error.getVendorCode() == 0x001b))
			{
				// Handle EDIC interface deadlock error
				this.logger
						.warn("EDIC interface deadlock error detected - aborting execution!");
				this.logger.logMcdError(error);
				currentJobStatus = JobStatus.ERROR;
			} else if ((error.getCode() == 53327)
					&& (error.getVendorCode() == 0x0010))
			{
				// Handle EDIC register access error
				this.logger
						.warn("Command refused by EDIC interface - aborting execution!");
				this.logger.logMcdError(error);
				currentJobStatus = JobStatus.ERROR;
			} else if ((error.getCode() == 53315)
					&& (error.getVendorCode() == 0x0010))
			{
				// Handle EDIC register access error
				this.logger
						.warn("Command refused by EDIC interface - aborting execution!");
				this.logger.logMcdError(error);
				currentJobStatus = JobStatus.ERROR;
			} else if ((error.getCode() == 59921)
					|| (error.getCode() == 59925)
					|| (error.getCode() == 59920)
					|| (error.getCode() == 53385)
					|| (error.getCode() == 53272)
					|| (error.getCode() == 53273)
					|| (error.getCode() == 53274)
					|| (error.getCode() == 53426)
					|| (error.getCode() == 58644)
					|| ((error.getCode() == 53327) && (((this.isPduApiUsed)
							&& ((error.getVendorCode() == 0x0106) || ((this.isMcd300Interface)
									&& (VendorSpecific.getServerVendor().equals(DServerVendor.DSA))
									&& (error.getVendorCode() == 5072)))) || ((!this.isPduApiUsed)
                    && (error.getVendorCode() == 0x000d))))
					|| ((error.getCode() == 53315)
							&& (this.isMcd300Interface)
							&& (VendorSpecific.getServerVendor().equals(DServerVendor.DSA)) && (error
							.getVendorCode() == 6164))) {
				// Handle VCI connect/disconnect errors

				this.logger
						.warn("Communication to VCI lost (possibly due to voltage drop) - aborting execution!");
				this.logger.logMcdError(error);

				this.logger
						.error(" --------------------------------------------");
				this.logger
						.error("/                                            \\");
				this.logger
						.error("| V C I   C O N N E C T I O N   L O S T  :-( |");
				this.logger
						.error("\\                                            /");
				this.logger
						.error(" --------------------------------------------");
				this.logger.error("                         /\\");
				this.logger
						.error("  ___[\\______/^^^^^^^\\__/) o-)__");
				this.logger
						.error(" |\\__[=======______//________)__\\");
				this.logger
						.error(" \\|_______________//____________|");
				this.logger
						.error("     |||         //       |||");
				this.logger.error("     |||         @.       |||");
				this.logger.error("      ||          .        ||");

				currentJobStatus = JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED;

			} else if ((VendorSpecific.getServerVendor().equals(
					DServerVendor.SOFTING) && error.getCode() == 49192)
					|| (VendorSpecific.getServerVendor().equals(
							DServerVendor.DSA) && error.getCode() == 58649)
					|| (VendorSpecific.getServerVendor().equals(
							DServerVendor.SIEMENS)
							&& error.getCode() == 53315
							&& error.getVendorCode() == 12378)

			) {
				// only result interpretation errors
				this.logger
						.warn("Interpretation errors occurred anywhere in the result... continuing result evaluation anyway.");
				this.logger.logMcdError(error);
				handleResponses = true;
			} else {
				// Handle any other kind of error

				this.logger.logMcdError(error);

				// Code 49152 skips status handling entirely and leaves NO_ERROR. It also skips the
				// communication restart below.
				if (error.getCode() != 49152) {
					if (this.isPduApiUsed && error.getCode() == 53327
							&& error.getVendorCode() == 5076) {

						currentJobStatus = JobStatus.ERROR;
						this.setJobInfo("ERROR: No result received from called job!");

					} else if ((VendorSpecific.getServerVendor().equals(
							DServerVendor.SOFTING) && error.getCode() != 49192)
							|| (VendorSpecific.getServerVendor().equals(
									DServerVendor.DSA)
									&& !(error.getCode() == 53315 && error
									.getVendorCode() == 6230))) {

						// Any other error
						currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;

					} else {

						this.logger
								.debug("Result for diagComPrimitive: "
										+ pDiagComPrimitiveShortName);

						try {
							resultType = pResult.getType();
						} catch (MCDException mcde) {
							this.logger.debug("Error determining type of result.");
							this.logger.logThrowable(mcde);
							return JobStatus.EXCEPTION_CAUGHT;
						}

						this.logger.debug("Result is of type: "
								+ McdEnumDecoder.decodeMcdResultType(resultType));

						// Check if responses shall be evaluated
						if (resultType == 1793) {

							this.logger
									.debug("Omitting evaluation of responses for MCDResultType.eREQUEST.");

							if (!isPositiveResponseSuppressed) {

								currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
							}

						} else {

							try {
								responses = pResult.getResponses();
							} catch (MCDException mcde) {
								this.logger
										.debug("Error getting responses from result.");
								this.logger.logThrowable(mcde);
								return JobStatus.EXCEPTION_CAUGHT;
							}

							currentJobStatus = this.handleResponses(
									pDiagComPrimitive, pDiagComPrimitiveType,
									pDiagComPrimitiveShortName, pRequest,
									pRequestParameters, pRequestPdu, responses);

							this.logger.debug("job status after handleResponses(): "
									+ currentJobStatus);

						}
					}
				}
			}

			// -------------------- Restart communication if timeout occurred

			if (!this.isPduApiUsed) {

				this.logger.debug("Restarting communication after timeout.");

				if (error.getCode() != 49152) {

					this.executeDiagComPrimitiveSync(this.logicalLink,
							this.stopCommunication, 1, false);

					this.executeDiagComPrimitiveSync(this.logicalLink,
							this.startCommunication, 1, false);
				}
			}
		}

		// This block is reached both on success and after an interpretation-only error.
		if (handleResponses) {
			this.logger.debug("Result for diagComPrimitive: "
					+ pDiagComPrimitiveShortName);

			try {
				resultType = pResult.getType();
			} catch (MCDException mcde) {
				this.logger.debug("Error determining type of result.");
				this.logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			this.logger.debug("Result is of type: "
					+ McdEnumDecoder.decodeMcdResultType(resultType));

			// Check if responses shall be evaluated
			if (resultType == 1793) {

				this.logger
						.debug("Omitting evaluation of responses for MCDResultType.eREQUEST.");

				if (!isPositiveResponseSuppressed) {

					currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
				}

			} else {

				try {
					responses = pResult.getResponses();
				} catch (MCDException mcde) {
					this.logger.debug("Error getting responses from result.");
					this.logger.logThrowable(mcde);
					return JobStatus.EXCEPTION_CAUGHT;
				}

				currentJobStatus = this.handleResponses(pDiagComPrimitive,
						pDiagComPrimitiveType, pDiagComPrimitiveShortName,
						pRequest, pRequestParameters, pRequestPdu, responses);

				this.logger.debug("job status after handleResponses(): "
						+ currentJobStatus);
			}
		}

		this.logger.trace("Leaving handleResult(...).");

		return currentJobStatus;
	}

	/**
	 * Determines if the positive response has been suppressed.
	 * 
	 * @param pDiagComPrimitiveType
	 *            the type of the diagnostic object
	 * @param pRequestParameters
	 *            the parameters of the diagnostic object
	 * 
	 * @return true, if is positive response suppressed
	 */
	protected final boolean isPositiveResponseSuppressed(
			final int pDiagComPrimitiveType,
			final MCDRequestParameters pRequestParameters) {
		String[] parameterNames = null;
		MCDRequestParameter param_suppressPositiveResponseMessageIndicationBit = null;
		String suppressPositiveResponseMessageIndicationBit = null;

		this.logger.trace("Entering isPositiveResponseSuppressed(...).");

		switch (pDiagComPrimitiveType) {

		case 1190: {
			// never suppressed for this type
			suppressPositiveResponseMessageIndicationBit = Boolean.FALSE
					.toString().toUpperCase();
		}
			break;

		case 1198: {
			try {
				parameterNames = pRequestParameters.getNames();
				for (int i = 0; i < parameterNames.length; i++) {
					if (parameterNames[i]
							.equals("Param_SupprPositRespoMessaIndicBit")) {
						param_suppressPositiveResponseMessageIndicationBit = pRequestParameters
								.getItemByName("Param_SupprPositRespoMessaIndicBit");

						this.logger.info("Found Param_SupprPositRespoMessaIndicBit in request.");
						try {
							suppressPositiveResponseMessageIndicationBit = param_suppressPositiveResponseMessageIndicationBit
									.getValue().getValueAsString();

						} catch (MCDException mcde) {
							this.logger
									.error("Error getting value of Param_SupprPositRespoMessaIndicBit from request.");
							this.logger.logThrowable(mcde);
							suppressPositiveResponseMessageIndicationBit = Boolean.FALSE
									.toString().toUpperCase();
						}
						break;
					}
				}

				// Add default value if SupprPositRespoMessa parameter is not
				// found in current RequestParameters
				if (suppressPositiveResponseMessageIndicationBit == null) {
					suppressPositiveResponseMessageIndicationBit = Boolean.FALSE
							.toString().toUpperCase();
				}
			} catch (MCDException e) {
				this.logger
						.info("No Param_SupprPositRespoMessaIndicBit found in request.");
				suppressPositiveResponseMessageIndicationBit = Boolean.FALSE
						.toString().toUpperCase();
			}
		}
			break;

		default: {

			this.logger.debug("Unexpected type of diagComPrimitive: "
					+ McdEnumDecoder.decodeMcdObjectType(pDiagComPrimitiveType));
			suppressPositiveResponseMessageIndicationBit = Boolean.FALSE
					.toString().toUpperCase();
		}
			break;
		}

		if (suppressPositiveResponseMessageIndicationBit
				.equalsIgnoreCase(Boolean.TRUE.toString())) {
			this.logger.debug("Response has been suppressed.");
		} else {
			this.logger.debug("Response has not been suppressed.");
		}

		this.logger.trace("Leaving isPositiveResponseSuppressed(...).");

		return Boolean.valueOf(suppressPositiveResponseMessageIndicationBit)
				.booleanValue();
	}

	/**
	 * Handle the errors of a diagnostic object.
	 * 
	 * @param pErrors
	 *            the errors of the given diagnostic object
	 * @return jobStatus the job status of the executed diagnostic object
	 */
	protected final JobStatus handleErrors(final MCDErrors pErrors) {

		long numberOfErrors = 0;
		MCDError error = null;

		this.logger.trace("Entering handleErrors(...).");

		try {
			numberOfErrors = pErrors.getCount();
		} catch (MCDException mcde) {
			this.logger.error("Error determining number of errors.");
			this.logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		this.logger.debug("diagComPrimitive has " + numberOfErrors + " errors.");

		// If collection of errors is empty, always log it
		if (numberOfErrors == 0) {
			this.logger
					.debug("Collection of errors is empty - NO errors occured.");
		} else {

			// Handle all errors
			for (long i = 0; i < numberOfErrors; i++) {

				// Get the current error
				try {
					error = pErrors.getItemByIndex(i);
				} catch (MCDException mcde) {
					this.logger.error("Error getting error with index " + i
							+ ".");
					this.logger.logThrowable(mcde);
					return JobStatus.EXCEPTION_CAUGHT;
				}

				// The error itself is always logged
				this.logger.logMcdError(error);
			}
		}

		this.logger.trace("Leaving handleErrors(...).");

		return JobStatus.NO_ERROR;
	}

	/**
	 * Handle the responses of diagnostic object.
	 * 
	 * @param pDiagComPrimitive
	 *            the diagnostic object to execute
	 * @param pDiagComPrimitiveType
	 *            the diagnostic object type
	 * @param pDiagComPrimitiveShortName
	 *            the diagnostic object name
	 * @param pRequest
	 *            the diagnostic request
	 * @param pRequestParameters
	 *            the diagnostic request parameters
	 * @param pRequestPdu
	 *            the diagnostic request pdu
	 * @param pResponses
	 *            the responses of the diagnostic object
	 * @return jobStatus the job status of the executed diagnostic object
	 */
	protected AbstractJob.JobStatus handleResponses(
			final MCDDiagComPrimitive pDiagComPrimitive,
			final int pDiagComPrimitiveType,
			final String pDiagComPrimitiveShortName,
			final MCDRequest pRequest,
			final MCDRequestParameters pRequestParameters,
			final byte[] pRequestPdu, final MCDResponses pResponses) {

		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		long numberOfResponses = 0;
		long i;
		MCDResponse response = null;
		JobStatus currentStatus = JobStatus.NO_ERROR;

		this.logger.trace("Entering handleResponses(...).");

		// Get responses of current result
		try {
			numberOfResponses = pResponses.getCount();
		} catch (MCDException mcde) {
			this.logger.debug("Error determining number of responses.");
			this.logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		this.logger.debug("Number of responses: " + numberOfResponses);

		// Redundant responses on base variant level are currently not cut
		if ((numberOfResponses > 1)
				&& (this.dbLocationTypeOfLogicalLink != 0x0102)
				&& (this.dbLocationTypeOfLogicalLink == 0x0101)) {
		}

		// Handle all responses
		for (i = 0; i < numberOfResponses; i++) {

			try {
				response = pResponses.getItemByIndex(i);
			} catch (MCDException mcde) {
				this.logger.debug("Error getting response with index " + i
						+ ".");
				this.logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			this.responseLocationAccessKey = null;
			currentStatus = this.handleResponse(pDiagComPrimitive,
					pDiagComPrimitiveType, pDiagComPrimitiveShortName,
					pRequest, pRequestParameters, pRequestPdu, response);

			// Only keep the status of responses that came from the dbLocation
			// of the logical link or its BV
			if (this.responseLocationAccessKey != null
					&& !this.responseLocationAccessKey
					.equals(this.dbLocationAccessKey)
					&& !this.responseLocationAccessKey
							.equals(this.dbLocationAccessKeyBaseVariant)) {
				// Ignore - this is a response from a different dbLocation

				this.logger
						.debug("dbLocation of response    : "
								+ this.responseLocationAccessKey);
				this.logger
						.debug("dbLocation of BASE-VARIANT: "
								+ this.dbLocationAccessKeyBaseVariant);
				this.logger
						.debug("dbLocation of LOGICAL-LINK: "
								+ this.dbLocationAccessKey);

			} else {
				// Take the status of the last response related to the
				// logical link or BV
				currentJobStatus = currentStatus;
			}
		}

		this.logger.trace("Leaving handleResponses(...).");

		return currentJobStatus;
	}

	/**
	 * Handle a single response of a diagnostic object.
	 * 
	 * @param pDiagComPrimitive
	 *            the diagnostic object to execute
	 * @param pDiagComPrimitiveType
	 *            the diagnostic object type
	 * @param pDiagComPrimitiveShortName
	 *            the diagnostic object name
	 * @param pRequest
	 *            the diagnostic request
	 * @param pRequestParameters
	 *            the diagnostic request parameters
	 * @param pRequestPdu
	 *            the diagnostic request pdu
	 * @param pResponse
	 *            the response of the diagnostic object
	 * 
	 * @return jobStatus the job status of the executed diagnostic object
	 */
	protected AbstractJob.JobStatus handleResponse(
			final MCDDiagComPrimitive pDiagComPrimitive,
			final int pDiagComPrimitiveType,
			final String pDiagComPrimitiveShortName,
			final MCDRequest pRequest,
			final MCDRequestParameters pRequestParameters,
			final byte[] pRequestPdu, final MCDResponse pResponse) {

		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		MCDAccessKey accessKeyOfResponseLocation = null;
		MCDResponseParameters responseParameters = null;

		this.logger.trace("Entering handleResponse(...).");

		// For DSA servers below MCD 3.0.0 the dbLocation of the logical link
		// is used as dbLocation of job responses
		if (VendorSpecific.getServerVendor() == DServerVendor.DSA
				&& !this.isMcd300Interface
				&& (pDiagComPrimitiveType == 1200 || pDiagComPrimitiveType == 1197)) {
			this.responseLocationAccessKey = this.dbLocationAccessKey;
		} else {

			// Get access key of location of the current response
			try {
				accessKeyOfResponseLocation = pResponse
						.getAccessKeyOfLocation();
			} catch (MCDException mcde) {
				this.logger.debug("Error determining access key of response location.");
				this.logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			if (accessKeyOfResponseLocation == null) {
				this.logger.debug("MCDResponse.getAccessKeyOfLocation() returned null!");
				return JobStatus.ERROR;
			}

			try {
				this.responseLocationAccessKey = accessKeyOfResponseLocation
						.getString();
			} catch (MCDException mcde) {
				this.logger.debug("Error getting string for access key of response location.");
				this.logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
		}
		
		this.logger.debug("dbLocation of response: "
				+ this.responseLocationAccessKey);

		// Get response parameters of current response
		try {
			responseParameters = pResponse.getResponseParameters();
		} catch (MCDException mcde) {
			this.logger.error("Error getting response parameters.");
			this.logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		// Handle the types of diagnostic objects separately
		switch (pDiagComPrimitiveType) {

		case 1190:
		case 1198:
			currentJobStatus = this.handleServiceResponse(
					(MCDDiagService) pDiagComPrimitive, pDiagComPrimitiveType,
					pDiagComPrimitiveShortName, pRequest, pRequestParameters,
					pRequestPdu, pResponse, responseParameters);
			break;

		case 1197:
		case 1200:
			currentJobStatus = this.handleJobResponse((MCDJob) pDiagComPrimitive,
					pDiagComPrimitiveType, pDiagComPrimitiveShortName,
					pResponse, responseParameters);
			break;

		case 1193:
		case 1201:
		case 1202:
			break;

		default:
			this.logger
					.error("Unexpected/unsupported type of diagComPrimitive: "
							+ McdEnumDecoder
									.decodeMcdObjectType(pDiagComPrimitiveType));
			return JobStatus.ERROR;
		}

		this.logger.trace("Leaving handleResponse(...).");

		return currentJobStatus;
	}

	/**
	 * Handle service response.
	 * 
	 * @param pDiagService
	 *            the diagnostic service
	 * @param pDiagComPrimitiveType
	 *            the diagnostic object type
	 * @param pServiceShortName
	 *            the diagnostic service short name
	 * @param pRequest
	 *            the diagnostic request
	 * @param pRequestParameters
	 *            the diagnostic request parameters
	 * @param pRequestPdu
	 *            the diagnostic request pdu
	 * @param pResponse
	 *            the diagnostic response
	 * @param pResponseParameters
	 *            the diagnostic response parameter
	 * 
	 * @return the job status of handle the service response
	 */
	protected AbstractJob.JobStatus handleServiceResponse(
			final MCDDiagService pDiagService,
			final int pDiagComPrimitiveType,
			final String pServiceShortName,
			final MCDRequest pRequest,
			final MCDRequestParameters pRequestParameters,
			final byte[] pRequestPdu, final MCDResponse pResponse,
			final MCDResponseParameters pResponseParameters) {

		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		MCDValue responseMessage = null;
		byte[] responsePdu = null;
		String responsePduAsString = null;
		int responseState = -1;

		this.logger.trace("Entering handleServiceResponse(...).");

		// Get response message
		try {
			responseMessage = pResponse.getResponseMessage();
			responsePdu = responseMessage.getBytefield();

			// Extract the plain response PDU for type 1190
			if (pDiagComPrimitiveType == 1190) {

				responsePdu = this.vendorSpecific.extractHexResponsePdu(responsePdu);
			}

			responsePduAsString = Conversions.byteArray2String(responsePdu);

			// Limit the logged PDU of service 0x76 to 20 bytes
			if ((responsePduAsString.length() > 59) && responsePdu[0] == 0x76) {

				responsePduAsString = responsePduAsString.substring(0, 59)
						+ " ... (truncated for logging)";
			}

			this.logger.debug("Response PDU: "
					+ responsePduAsString);

			if (this.logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
				// The length is right-aligned in an 8-character field, for example length 0x1A
				// gives " <- [  1A] ".
				this.logger.busTrace(getCurrentJobRuntimeAsString()
						+ " <- [   ".substring(0, 8
								- Integer.toHexString(responsePdu.length).length())
						+ Integer.toHexString(responsePdu.length).toUpperCase()
						+ "] " + Conversions.byteArray2String(responsePdu));
			}
		} catch (MCDException mcde) {
			this.logger.debug("Error getting response message.");
			this.logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		// Get response state
		try {
			responseState = pResponse.getState();
		} catch (MCDException mcde) {

			// For Siemens servers the response state of type 1190 may be
			// derived from the PDUs
			if ((VendorSpecific.getServerVendor() == DServerVendor.SIEMENS)
					&& (pDiagComPrimitiveType == 1190)
					&& (mcde.getError().getCode() == 53315)
					&& (mcde.getError().getVendorCode() == 9477)) {
				responseState = this.vendorSpecific.determineResponseStateFromPdus(
						pRequestPdu, responsePdu);
			} else {
				// In any other case - it is a severe error
				this.logger.debug("Error determining response state.");
				this.logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
		}

		// Handle positive response
		switch (responseState) {

		case 26625:

			this.logger.debug("Response is positive.");
			if (pDiagComPrimitiveType == 1198) {
				currentJobStatus = this.handlePositiveServiceResponse(
						(MCDService) pDiagService, pServiceShortName,
						pRequestParameters, pRequestPdu, pResponse,
						pResponseParameters, responsePdu);
			} else {
				currentJobStatus = this.handlePositiveHexServiceResponse(
						pRequestPdu, responsePdu);
			}
			break;

		// Handle negative response
		case 26626:

			this.logger.debug("Response is negative.");
			currentJobStatus = this.handleNegativeServiceResponse(
					pDiagComPrimitiveType, pResponse, pResponseParameters,
					responsePdu);
			break;

		default:
			this.logger.error("Invalid MCDResponseState: "
					+ McdEnumDecoder.decodeMcdResponseState(responseState));
			currentJobStatus = JobStatus.ERROR;
			break;
		}

		this.logger.trace("Leaving handleServiceResponse(...).");

		return currentJobStatus;
	}

	/**
	 * Handle job response.
	 * 
	 * @param pJob
	 *            the diagnostic job
	 * @param pDiagComPrimitiveType
	 *            the diagnostic object type
	 * @param pJobShortName
	 *            the diagnostic job short name
	 * @param pResponse
	 *            the diagnostic response
	 * @param pResponseParameters
	 *            the diagnostic response parameters
	 * 
	 * @return the job status of handle the job response
	 */
	protected AbstractJob.JobStatus handleJobResponse(final MCDJob pJob,
			final int pDiagComPrimitiveType, final String pJobShortName,
			final MCDResponse pResponse,
			final MCDResponseParameters pResponseParameters) {

		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		int responseState = -1;

		this.logger.trace("Entering handleJobResponse(...).");

		// Add a hint to the trace of the called job
		if (this.logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {

			this.logger
					.busTrace("");
			this.logger
					.busTrace("See " + pJobShortName.replaceFirst("SinglJob_", "MCD3_")
							+ "_*.asc for trace of " + pJobShortName + ".");
			this.logger
					.busTrace("");
		}

		// Get response state
		try {
			responseState = pResponse.getState();
		} catch (MCDException mcde) {
			this.logger.debug("Error determining response state.");
			this.logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		// Handle positive response
		switch (responseState) {

		case 26625:
			this.logger.debug("Response is positive.");
			currentJobStatus = this.handlePositiveJobResponse(pJob,
					pJobShortName, pResponse, pResponseParameters);
			break;

		// Handle negative response
		case 26626:
			this.logger.debug("Response is negative.");
			currentJobStatus = this.handleNegativeJobResponse(pJob,
					pJobShortName, pResponse, pResponseParameters);
			break;

		default:
			this.logger.error("Invalid MCDResponseState: "
					+ McdEnumDecoder.decodeMcdResponseState(responseState));
			currentJobStatus = JobStatus.ERROR;
			break;
		}

		this.logger.trace("Leaving handleJobResponse(...).");

		return currentJobStatus;
	}

	/**
	 * Handle positive service response.
	 * 
	 * @param pService
	 *            the diagnostic service
	 * @param pServiceShortName
	 *            the diagnostic service short name
	 * @param pRequestParameters
	 *            the diagnostic request parameters
	 * @param pRequestPdu
	 *            the diagnostic request pdu
	 * @param pResponse
	 *            the diagnostic response
	 * @param pResponseParameters
	 *            the diagnostic response parameter
	 * @param pResponsePdu
	 *            the diagnostic response pdu
	 * 
	 * @return the job status of handle the positive service response
	 */
	protected AbstractJob.JobStatus handlePositiveServiceResponse(
			final MCDService pService,
			final String pServiceShortName,
			final MCDRequestParameters pRequestParameters,
			final byte[] pRequestPdu, final MCDResponse pResponse,
			final MCDResponseParameters pResponseParameters,
			final byte[] pResponsePdu) {

		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		long numberOfResponseParameters = 0;
		MCDValue responseMessage = null;
		byte[] responsePdu = null;
		String responseMessageString = null;
		byte responseServiceIdentifier = 0x00;
		byte requestServiceIdentifier = 0x00;

		this.logger.trace("Entering handlePositiveServiceResponse(...).");

		// Get response message value
		try {
			responseMessage = pResponse.getResponseMessage();
			responseMessageString = this.vendorSpecific.pduValue2String(responseMessage);
		} catch (MCDException mcde) {
			this.logger.error("Error getting response message value from response.");
			this.logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		// Get response PDU
		try {
			responsePdu = responseMessage.getBytefield();
		} catch (MCDException mcde) {
			this.logger
					.error("Error getting response PDU from response message.");
			this.logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		// Get service identifier of positive response
		if (responsePdu.length < 1) {

			this.logger
					.error("Error getting response service id from response with length of "
							+ responsePdu.length + " bytes.");
			return JobStatus.ERROR;
		}
		responseServiceIdentifier = responsePdu[0];
		// A positive response identifier has bit 0x40 set. Subtracting 0x40 gives the request
		// identifier, for example 0x62 becomes 0x22.
		if ((((responseServiceIdentifier & 0x40) & 0xFF) == 0x00)) {

			this.logger.error("The extracted response service id (0x"
					+ Conversions.byteArray2String(new byte[] { responseServiceIdentifier })
					+ ") is not a positive response service identifier!");
			return JobStatus.EXCEPTION_CAUGHT;
		}

		// Get service identifier of corresponding request
		requestServiceIdentifier = (byte) (responseServiceIdentifier - 0x40);

		// Get number of response parameters
		try {
			numberOfResponseParameters = pResponseParameters.getCount();
		} catch (MCDException mcde) {
			this.logger
					.error("Error determining number of response parameters.");
			this.logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		// Test if the current positive response is known
		if (numberOfResponseParameters == 0) {

			this.logger
					.warn("Ignoring response since it is not covered by a database response: "
							+ responseMessageString);
		} else {

			// Handle positive responses
			switch (requestServiceIdentifier) {

			default:
				this.logger.error("*** UNKNOWN service ***: "
						+ pServiceShortName);
				currentJobStatus = JobStatus.ERROR;
				break;
			}
		}

		this.logger.trace("Leaving handlePositiveServiceResponse(...).");

		return currentJobStatus;
	}

	/**
	 * Handle positive hex service response.
	 * 
	 * @param pRequestPdu
	 *            the diagnostic request pdu
	 * @param pResponsePdu
	 *            the diagnostic response pdu
	 * 
	 * @return the job status of handle the positive hex service response
	 */
	protected AbstractJob.JobStatus handlePositiveHexServiceResponse(
			final byte[] pRequestPdu, final byte[] pResponsePdu) {

		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		byte[] responsePdu = null;
		byte responseServiceIdentifier = 0x00;
		byte requestServiceIdentifier = 0x00;

		this.logger
				.trace("Entering handlePositiveHexServiceResponse(...).");

		// Extract the plain response PDU
		responsePdu = this.vendorSpecific.extractHexResponsePdu(pResponsePdu);

		// Get service identifier of positive response
		if (responsePdu.length < 1) {

			this.logger
					.error("Error getting response service id from response PDU with length of "
							+ responsePdu.length + " bytes.");
			return JobStatus.ERROR;
		}
		responseServiceIdentifier = responsePdu[0];
		if ((((responseServiceIdentifier & 0x40) & 0xFF) == 0x00)) {

			this.logger.error("The extracted response service id (0x"
					+ Conversions.byteArray2String(new byte[] { responseServiceIdentifier })
					+ ") is not a positive response service identifier!");
			return JobStatus.ERROR;
		}

		// Get service identifier of corresponding request
		requestServiceIdentifier = (byte) (responseServiceIdentifier - 0x40);

		// Handle positive responses
		switch (requestServiceIdentifier) {

		default:
			this.logger.error("*** UNKNOWN hex service ***: 0x"
					+ Conversions.byteArray2String(new byte[] { responseServiceIdentifier }));
			currentJobStatus = JobStatus.ERROR;
			break;
		}

		this.logger
				.trace("Leaving handlePositiveHexServiceResponse(...).");

		return currentJobStatus;
	}

	/**
	 * Handle positive job response.
	 * 
	 * @param pJob
	 *            the diagnostic job
	 * @param pJobShortName
	 *            the diagnostic job short name
	 * @param pResponse
	 *            the diagnostic response
	 * @param pResponseParameters
	 *            the diagnostic response parameter
	 * 
	 * @return Returns the job status of the handle the positive job response
	 */
	protected AbstractJob.JobStatus handlePositiveJobResponse(final MCDJob pJob,
			final String pJobShortName, final MCDResponse pResponse,
			final MCDResponseParameters pResponseParameters) {

		JobStatus currentJobStatus = JobStatus.NO_ERROR;

		this.logger.trace("Entering handlePositiveJobResponse(...).");

		this.logger.debug("*** UNKNOWN job ***: " + pJobShortName);
		currentJobStatus = JobStatus.ERROR;

		this.logger.trace("Leaving handlePositiveJobResponse(...).");

		return currentJobStatus;
	}

	/**
	 * Handle negative job response.
	 * 
	 * @param pJob
	 *            the diagnostic job
	 * @param pJobShortName
	 *            the diagnostic job short name
	 * @param pResponse
	 *            the diagnostic response
	 * @param pResponseParameters
	 *            the diagnostic response parameter
	 * 
	 * @return Returns the job status of the handle the negative job response
	 */
	protected AbstractJob.JobStatus handleNegativeJobResponse(final MCDJob pJob,
			final String pJobShortName, final MCDResponse pResponse,
			final MCDResponseParameters pResponseParameters) {

		JobStatus currentJobStatus = JobStatus.NO_ERROR;

		this.logger.trace("Entering handleNegativeJobResponse(...).");

		this.logger.error("*** UNKNOWN job ***: " + pJobShortName);
		currentJobStatus = JobStatus.ERROR;

		this.logger.trace("Leaving handleNegativeJobResponse(...).");

		return currentJobStatus;
	}

	/**
	 * Handle negative service response.
	 * 
	 * @param pDiagComPrimitiveType
	 *            the diagnostic object type
	 * @param pResponse
	 *            the diagnostic response
	 * @param pResponseParameters
	 *            the diagnostic response parameter
	 * @param pResponsePdu
	 *            the diagnostic response pdu
	 * 
	 * @return the job status of handle the negative service response
	 */
	protected AbstractJob.JobStatus handleNegativeServiceResponse(
			final int pDiagComPrimitiveType, final MCDResponse pResponse,
			final MCDResponseParameters pResponseParameters,
			final byte[] pResponsePdu) {

		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		byte requestServiceIdentifierResponse = (byte) 0x00;
		String negativeResponseCodeAsString = null;
		byte nrc = (byte) 0x00;
		String responsePduAsString = null;
		MCDResponseParameters responseParameters = null;
		long numberOfResponseParameters = 0;

		this.logger
				.trace("Entering handleNegativeServiceResponse(...).");

		// Only a 3-byte negative response is parsed: byte 0 is the negative marker, byte 1 the
		// request identifier and byte 2 the NRC. For other lengths negativeResponseInformation is
		// left unchanged, but the status is still NEGATIVE_RESPONSE.
		if (pResponsePdu.length == 3) {

			// Get requestServiceId
			requestServiceIdentifierResponse = pResponsePdu[1];
			nrc = pResponsePdu[2];

			// For type 1198 the code name comes from the database parameter. Otherwise it is
			// looked up from the raw NRC byte.
			if (pDiagComPrimitiveType == 1198) {
				try {
					responseParameters = pResponse.getResponseParameters();
				} catch (MCDException mcde) {
					this.logger
							.error("Error getting response parameters from response!");
					this.logger.logThrowable(mcde);
					return JobStatus.EXCEPTION_CAUGHT;
				}
				try {
					numberOfResponseParameters = responseParameters.getCount();
					this.logger.debug("Number of response parameters: "
							+ numberOfResponseParameters);
				} catch (MCDException mcde) {
					this.logger
							.error("Error determining number of response parameters.");
					this.logger.logThrowable(mcde);
					return JobStatus.EXCEPTION_CAUGHT;
				}

				// Check if the "Vendor" Negative ResponseCode name is in
				// parameter "Param_NegatRespoCode"
				try {
					for (long i = 0; i < numberOfResponseParameters; i++) {
						if ((responseParameters.getItemByIndex(i).getShortName())
								.equals("Param_NegatRespoCode"))

						{
							negativeResponseCodeAsString = responseParameters
									.getItemByIndex(i).getValue()
									.getValueAsString();
							break;
						}
					}
				} catch (MCDException mcde) {
					this.logger
							.error("Error getting negative response code (Param_NegatRespoCode) from response.");
					this.logger.logThrowable(mcde);
					return JobStatus.EXCEPTION_CAUGHT;
				}
			} else {
				negativeResponseCodeAsString = NegativeResponseCode
						.getNameByValue(nrc);
			}

			this.negativeResponseInformation.setNegativeResponsePdu(pResponsePdu);
			this.negativeResponseInformation
					.setNegativeResponseCode(negativeResponseCodeAsString);

			// --------------------

			this.logger.debug("- Service ID: 0x"
					+ Conversions.byteArray2String(new byte[] { requestServiceIdentifierResponse }));

			this.logger.debug("- NRC       : 0x"
					+ Conversions.byteArray2String(new byte[] { nrc }) + " ("
					+ negativeResponseCodeAsString + ")");

		} else {

			responsePduAsString = Conversions.byteArray2String(pResponsePdu);

			if (pResponsePdu.length < 3) {

				this.logger.error("Negative response has invalid length of "
						+ pResponsePdu.length + " bytes: "
						+ responsePduAsString);

			} else if (pResponsePdu.length > 3) {

				this.logger.warn("Unexpected additional response parameters: "
						+ responsePduAsString);
			}
		}

		// Every negative response, whatever its length, ends as NEGATIVE_RESPONSE.
		currentJobStatus = JobStatus.NEGATIVE_RESPONSE;

		this.logger
				.trace("Leaving handleNegativeServiceResponse(...).");

		return currentJobStatus;
	}
}
