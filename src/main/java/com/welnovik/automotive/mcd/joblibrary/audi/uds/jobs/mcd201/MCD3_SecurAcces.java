package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDAccessKey;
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
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob.JobStatus;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractSingleEcuJobImpl;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.logging.Logger.LogLevel;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MCD3_SecurAcces extends AbstractSingleEcuJobImpl {
    private static final String REVISION = "1.1.20220920";

    /**
     * The SHORT-NAMEs of the diag comms required to run this job.
     */
    protected static String[] REQUIRED_DIAG_COMMS = {"DiagnServi_SecurAccesRequeSeed", "DiagnServi_SecurAccesSendKey"};

    /**
     * The length of the seed and key in UNS32 format. This depends on the calculation algorithm.
     */
    protected static final int SEED_KEY_LENGTH = 4;

    /**
     * The completion status and the message returned by the job.
     */
    protected String jobCompletionStatus = null;

    /**
     * The enums for the job steps. The user has to make sure that all job steps will be executed.
     */
    public static final class JobStep implements Comparable<JobStep> {
        public static final JobStep SECURITY_ACCESS_REQUEST_SEED = new JobStep("SECURITY_ACCESS_REQUEST_SEED");
        public static final JobStep CALCULATE_SECURITY_KEY = new JobStep("CALCULATE_SECURITY_KEY");
        public static final JobStep SECURITY_ACCESS_SEND_KEY = new JobStep("SECURITY_ACCESS_SEND_KEY");
        public static final JobStep DONE = new JobStep("DONE");

        private static int nextOrdinal = 0;

        static final JobStep[] values = {SECURITY_ACCESS_REQUEST_SEED, CALCULATE_SECURITY_KEY, SECURITY_ACCESS_SEND_KEY,
                                                DONE};

        public static final List<JobStep> VALUES = Collections.unmodifiableList(Arrays.asList(values));

        private final int ordinal = nextOrdinal++;
        private final String name;

        private JobStep(String pName) {
            this.name = pName;
        }

        public static final JobStep valueOf(String pName) throws IllegalArgumentException {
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
            return this.ordinal - pJobStep.ordinal;
        }

        public final int intValue() {
            return ordinal;
        }

        @Override
        public final String toString() {
            return name;
        }
    } // End of public static final class JobStep

    protected String jobMessage = null;

    /**
     * The security method to use for calculation of the security key. Pin code and special algorithm are available.
     */
    protected String securityMethod = null;

    /**
     * The pin code for calculation of the security key.
     */
    protected long securityCode = 0;

    /**
     * The algorithm for calculation of the security key.
     */
    protected byte[] securityAlgorithm = null;

    /**
     * The Seed value returned by the ECU.
     */
    protected byte[] securitySeed = null;

    /**
     * The Key value returned to the ECU.
     */
    protected byte[] securityKey = null;

    /**
     * The SA2 instruction pointer.
     */
    protected int instructionPointer = 0;

    /**
     * The SA2 carry flag.
     */
    protected long carryFlag = 0;

    /**
     * The system timer value at the beginning of the SA2 key calculation.
     */
    protected long startTimeOfSA2Calculation = 0;

    /**
     * The number of this instance, taken from the instance counter.
     */
    protected int instance;

    /**
     * The COMPARAM set for this job.
     */
    protected MCDProtocolParameterSet protocolParameterSet = null;

    /**
     * The COMPARAMs of the protocol parameter set.
     */
    private MCDRequestParameters protocolParameters = null;

    /**
     * Initialize instance counter.
     */
    private static int nextInstance = 0;

    /**
     * Constructor for MCD3_SecurAcces.
     */
    public MCD3_SecurAcces() {
        super(REVISION);
        synchronized (MCD3_SecurAcces.class) {
            this.instance = nextInstance++;
        }
    }

    /**
     * Constructor for MCD3_SecurAcces. This version should be used when creating a job instance inside of a derived job
     * class.
     * 
     * @param pRevision
     *            the revision number of the derived job class.
     */
    protected MCD3_SecurAcces(String pRevision) {
        super(pRevision);
        synchronized (MCD3_SecurAcces.class) {
            this.instance = nextInstance++;
        }
    }

    /**
     * Prepares and executes the job and finalizes it afterwards.
     */
    public void execute(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi, MCDLogicalLink pLogicalLink,
            MCDSingleEcuJob pJob) {
        logger.trace("Entering execute(...).");

        jobStatus = this.prepareJobGuarded(pRequestParameters, pJobApi, pLogicalLink, pJob);

        if (jobStatus == JobStatus.JOB_STARTED_WITH_NULL_ARGUMENTS) {
            throw new NullPointerException("At least one of the call parameters of the job is null!");
        } else if (jobStatus == JobStatus.NO_ERROR) {
            // everything has been prepared correctly - execute the job logic
            logger.debug("prepareJob successful - executing job logic...");
            jobCompletionStatus = this.executeJobLogicGuarded();
        }

        this.finalizeJobGuarded();

        logger.trace("Leaving execute(...).");
    }

    /**
     * Calls prepareJob(...) and catches everything it throws.
     */
    protected JobStatus prepareJobGuarded(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi,
            MCDLogicalLink pLogicalLink, MCDSingleEcuJob pJob) {
        JobStatus currentJobStatus = jobStatus;

        try {
            currentJobStatus = this.prepareJob(pRequestParameters, pJobApi, pLogicalLink, pJob);
        } catch (Exception e) {
            logger.debug("Caught exception in prepareJob() method.");
            logger.logThrowable(e);
            currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
        } catch (Throwable t) {
            // even catch errors (like OutOfMemoryError)
            logger.debug("Caught throwable in prepareJob() method.");
            logger.logThrowable(t);
            currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
        }

        return currentJobStatus;
    }

    /**
     * Reads the input parameters, checks the required diag comms and prepares the protocol parameters and the
     * communication control primitives.
     */
    protected JobStatus prepareJob(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi,
            MCDLogicalLink pLogicalLink, MCDSingleEcuJob pJob) {
        jobStatus = super.prepareJob(pRequestParameters, pJobApi, pLogicalLink, pJob);
        jobCompletionStatus = "Job aborted due to fatal errors";
        jobMessage = "SecurityAccess failed";
        jobStatus = JobStatus.ERROR; // assume the worst

        // read the job input parameters
        jobStatus = readInputParameters(pRequestParameters);
        if (jobStatus != JobStatus.NO_ERROR) {
            return jobStatus;
        }

        // check if all diag comms to run the job are available
        jobStatus = checkRequiredDiagComms(REQUIRED_DIAG_COMMS);
        if (jobStatus != JobStatus.NO_ERROR) {
            return jobStatus;
        }

        logger.debug("Preparing protocol parameter set.");
        jobStatus = prepareProtocolParameterSet();
        if (jobStatus != JobStatus.NO_ERROR) {
            return jobStatus;
        }

        if (!isPduApiUsed) {
            logger.debug("Preparing global control primitives.");
            try {
                // prepare stop and start communication control primitives
                stopCommunication = stopCommunication(logicalLink);
                startCommunication = startCommunication(logicalLink);
            } catch (MCDException mcde) {
                logger.debug("Error creating MCDStop/StartCommunication.");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }
        }

        // no errors have occurred until now -> higher the thread priority for
        // doing most of the time critical work (like response handling)
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

        logger.trace("Leaving prepareJob(...).");

        return jobStatus;
    }

    /**
     * Calls executeJobLogic() and catches everything it throws.
     */
    protected String executeJobLogicGuarded() {
        String currentJobCompletionStatus = null;

        try {
            currentJobCompletionStatus = this.executeJobLogic();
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
            // even catch errors (like OutOfMemoryError)
            logger.debug("Caught Throwable in executeJobLogic() method.");
            logger.logThrowable(t);

            jobStatus = JobStatus.EXCEPTION_CAUGHT;
            currentJobCompletionStatus = "Job aborted due to fatal errors";
        }

        return currentJobCompletionStatus;
    }

    /**
     * @return the job completion status.
     */
    protected String executeJobLogic() throws MCDException {
        MCDDiagComPrimitive diagComPrimitive = null;
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        JobStep currentJobStep = JobStep.VALUES.get(0);

        // call all needed job steps while there are no errors and the last
        // job step hasn't been run
        while ((currentJobStep.compareTo(JobStep.DONE) < 0) && (currentJobStatus == JobStatus.NO_ERROR)) {
            logger.debug("Current job step  : " + currentJobStep);
            logger.debug("Current job status: " + currentJobStatus);

            if (currentJobStep == JobStep.SECURITY_ACCESS_REQUEST_SEED) {
                diagComPrimitive = securityAccessRequestSeed(logicalLink, "Request Seed " + securityMethod);
                currentJobStatus = executeDiagComPrimitiveSync(logicalLink, diagComPrimitive, 1, true);

                if (jobMessage.equals("SecurityAccess granted")) {
                    // ECU has already been unlocked (Seed 0x00 received)
                    logger.info("ECU has already been unlocked (Seed 0x00 received).");
                    setJobInfo("ECU has already been unlocked (Seed 0x00 received).");
                    currentJobStep = JobStep.DONE;
                } else if (securitySeed == null) {
                    logger.error("Aborting job due to missing seed value.");
                    jobCompletionStatus = "Job completed with errors";
                    jobMessage = "SecurityAccess failed";
                    currentJobStatus = JobStatus.ERROR;
                    currentJobStep = JobStep.DONE;
                } else {
                    currentJobStep = JobStep.CALCULATE_SECURITY_KEY;
                }
            } else if (currentJobStep == JobStep.CALCULATE_SECURITY_KEY) {
                securityKey = calculateSecurityKey(securityMethod, securityCode, securityAlgorithm, securitySeed);
                logger.debug("securityKey: " + Conversions.byteArray2String(securityKey));
                setJobProgress(60);
                if (securityKey == null) {
                }
                currentJobStep = JobStep.SECURITY_ACCESS_SEND_KEY;
            } else if (currentJobStep == JobStep.SECURITY_ACCESS_SEND_KEY) {
                // Send key
                logger.debug("securityMethod: " + securityMethod);
                logger.debug("securityKey: " + Conversions.byteArray2String(securityKey));
                diagComPrimitive = securityAccessSendKey(logicalLink, "Send Key " + securityMethod, securityKey);
                currentJobStatus = executeDiagComPrimitiveSync(logicalLink, diagComPrimitive, 1, true);
                currentJobStep = JobStep.DONE;
            } else {
                if (currentJobStep != JobStep.DONE) {
                    // the code should never run into this else block
                    logger.error("*** UNKNOWN job step ***: " + currentJobStep);
                }

                // update job progress state (maximum is 95% - point at which the finalizeJob() method will be started)
                setJobProgress(95);
            }
        }

        // job execution finished
        logger.debug("Final job status: " + currentJobStatus);

        jobStatus = currentJobStatus;
        if (jobStatus == JobStatus.NO_ERROR) {
            jobCompletionStatus = "Job completed successfully";
            jobMessage = "SecurityAccess granted";
        }

        return jobCompletionStatus;
    }

    /**
     * Calls finalizeJob() and catches everything it throws.
     */
    protected void finalizeJobGuarded() {
        try {
            this.finalizeJob();
        } catch (Exception e) {
            logger.debug("Caught Exception in finalizeJob() method.");
            logger.logThrowable(e);

            jobStatus = JobStatus.EXCEPTION_CAUGHT;
        } catch (Throwable t) {
            // even catch errors (like OutOfMemoryError)
            logger.debug("Caught Throwable in finalizeJob() method.");
            logger.logThrowable(t);

            jobStatus = JobStatus.EXCEPTION_CAUGHT;
        }
    }

    /**
     * Aligns the job status with the job message and finalizes the job.
     */
    @Override
    protected void finalizeJob() {
        logger.trace("Entering finalizeJob(...).");

        // fix job status to success if job message indicates success
        if (jobMessage.equalsIgnoreCase("SecurityAccess granted")) {
            jobStatus = JobStatus.NO_ERROR;
        } else if (jobStatus == JobStatus.NO_ERROR) {
            // make sure that the job status indicates an error as
            // the job message indicates an error
            jobStatus = JobStatus.ERROR;
        }

        super.finalizeJob();

        logger.finalize(getCurrentJobRuntimeAsString());
    }

    /**
     * Adds parameters (Result Set Names) to the response instance.
     * 
     * @param pResponse
     *            the response to which the output parameters shall be added.
     * @param pOutputParameters
     *            the map containing the output parameters.
     */
    protected void addOutputParameters(MCDResponse pResponse, Map<String, String> pOutputParameters) {
        MCDResponseParameters responseParameters = null;
        long numberOfResponseParameters = 0;

        if (pResponse == null) {
            logger.error("addResponse() called with null argument!");
            return;
        }

        // get the response parameters from the response
        try {
            responseParameters = pResponse.getResponseParameters();
        } catch (MCDException mcde) {
            logger.debug("Error getting response parameters from response.");
            logger.logThrowable(mcde);
        }

        if (responseParameters != null) {
            try {
                numberOfResponseParameters = responseParameters.getCount();
            } catch (MCDException mcde) {
                logger.debug("Error determining number of response parameters.");
                logger.logThrowable(mcde);
            }

            if (!pOutputParameters.keySet().isEmpty()) {
                for (long l = 0; l < numberOfResponseParameters; l++) {
                }
            }

        }
    }

    /**
     * Reads out all job input parameters and passes them to the appropriate job parameters and also initializes the
     * logger if a valid log level is set.
     * 
     * @param pRequestParameters
     *            a MCDRequestParameters object containing the input parameters.
     * @return the job status
     */
    @Override
    protected JobStatus readInputParameters(MCDRequestParameters pRequestParameters) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        int numberOfInputParameters = 0;
        MCDRequestParameter inputParameter = null;
        String inputParameterName = null;
        int logLevelAsInteger = -1;
        LogLevel logLevel = LogLevel.OFF;

        logger.trace("Entering readInputParameters(...).");

        // get the number of input parameters
        try {
            numberOfInputParameters = (int) pRequestParameters.getCount();
        } catch (MCDException mcde) {
            logger.fatal("Error determining number of job input parameters.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        logger.info("Number of INPUT-PARAMETERS to read: " + numberOfInputParameters);

        for (long i = 0; i < numberOfInputParameters; i++) {
            try {
                inputParameter = pRequestParameters.getItemByIndex(i);
            } catch (MCDException mcde) {
                logger.fatal("Error getting job input parameter with index " + i + ".");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }

            try {
                inputParameterName = inputParameter.getShortName();
            } catch (MCDException mcde) {
                logger.fatal("Error getting SHORT-NAME of job input parameter with index " + i + ".");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }

            if (inputParameterName.equals("IPA_LogLevel")) {
                try {
                    logLevelAsInteger = (int) inputParameter.getValue().getUint32();
                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + logLevel);
                } catch (MCDException mcde) {
                    logger.fatal("Error getting value of job input parameter \"IPA_LogLevel\" - defaulting to LOG_TRACE.");
                    logger.logThrowable(mcde);
                    logLevel = DefaultValue.Common.LOG_LEVEL;
                }

                logLevelAsInteger &= 7;
                logLevel = LogLevel.valueOf(logLevelAsInteger);
                if (logger.isConfiguredByPropertiesFile()) {
                    logger.debug("Ignoring " + inputParameterName
                            + " since logger has already been configured by properties file.");
                } else {
                    if (logLevel.compareTo(LogLevel.OFF) > 0) {
                        logger.init(dbEcuName, logLevel);
                    }
                }
            } else if (inputParameterName.equals("IPA_SecurMetho")) {
                try {
                    securityMethod = inputParameter.getValue().getValueAsString();
                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + securityMethod);
                } catch (MCDException mcde) {
                    logger.fatal("Error getting value of job input parameter with SHORT-NAME \"IPA_SecurMetho\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
            } else if (inputParameterName.equals("IPA_SecurCode")) {
                try {
                    securityCode = inputParameter.getValue().getUint32();
                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                            + inputParameter.getValue().getValueAsString());
                } catch (MCDException mcde) {
                    logger.fatal("Error getting value of job input parameter with SHORT-NAME \"IPA_SecurCode\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
            } else if (inputParameterName.equals("IPA_SecurAlgor")) {
                try {
                    securityAlgorithm = inputParameter.getValue().getBytefield();
                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                            + vendorSpecific.pduValue2String(inputParameter.getValue()));
                } catch (MCDException mcde) {
                    logger.fatal("Error getting value of job input parameter with SHORT-NAME \"IPA_SecurAlgor\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
            } else {
                logger.warn("Ignoring unknown input parameter with name \"" + inputParameterName + "\"!");
            }
        }

        // leave
        logger.trace("Leaving readInputParameters(...).");

        return currentJobStatus;
    }

    /**
     * Reads out all physical job output parameter instances and adds the appropriate output parameters to them. After
     * this is done the job status and message are passed to the corresponding job parameters.
     * 
     * @param pResponse
     *            a MCDResponse object containing the response parameters.
     * @return the job status
     */
    @Override
    protected JobStatus addOutputParameters(MCDResponse pResponse) {
        MCDResponseParameter respParam_jobCompletionStatus = null;
        MCDResponseParameter respParam_jobMessages = null;
        MCDValue value_jobCompletionStatus = null;

        // Get the response parameters
        logger.debug("Retrieving response parameters.");
        try {
            respParam_jobCompletionStatus = pResponse.getResponseParameters().getItemByName("OPA_JobComplStatu");
        } catch (MCDException mcde) {
            logger.fatal("Error getting job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        try {
            respParam_jobMessages = pResponse.getResponseParameters().getItemByName("OPA_JobMessa");
        } catch (MCDException mcde) {
            logger.fatal("Error getting job out parameter with SHORT-NAME \"OPA_JobMessa\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Create the values (14 = string)
        logger.debug("Retrieving values.");
        try {
            value_jobCompletionStatus = mcdObjectManager.createManagedValue(14);
        } catch (MCDException mcde) {
            logger.fatal("Error getting value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Set the values
        logger.debug("Setting values.");

        logger.debug("Setting job completion status: " + jobCompletionStatus);
        try {
            value_jobCompletionStatus.setValueAsString(jobCompletionStatus);
        } catch (MCDException mcde) {
            logger.fatal("Error setting value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        if (jobStatus == JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION) {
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

        addJobMessage(respParam_jobMessages, "dynamic", "Job runtime: " + this.getCurrentJobRuntimeAsString());

        // Set the values on the parameters
        logger.debug("Setting output parameters.");

        try {
            respParam_jobCompletionStatus.setValue(value_jobCompletionStatus);
        } catch (MCDException mcde) {
            logger.fatal("Error setting parameter value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        return JobStatus.NO_ERROR;
    }

    /**
     * Adds a job message response parameter to the given field.
     * 
     * @param pJobMessages
     *            the job messages.
     * @param pMessageType
     *            of the message ("static" or "dynamic")
     * @param pMessage
     *            the contents of the message
     * @return the job status
     */
    protected JobStatus addJobMessage(MCDResponseParameter pJobMessages, String pMessageType, String pMessage) {

        MCDResponseParameters fieldElements = null;
        MCDResponseParameter respParam_jobMessage = null;
        MCDResponseParameters respParams_messageMuxBranchElements = null;
        MCDResponseParameters respParams_messageMux = null;
        MCDResponseParameter muxBranch = null;

        MCDResponseParameter respParam_messageType = null;
        MCDResponseParameter respParam_message = null;
        MCDValue value_messageType = null;
        MCDValue value_message = null;

        int messageDataType = 255;

        // Get the collection of job messages
        try {
            fieldElements = pJobMessages.getParameters();
        } catch (MCDException mcde) {
            logger.fatal("Error getting collection of job messages.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Add the job message
        try {
            respParam_jobMessage = fieldElements.addElement();
        } catch (MCDException mcde) {
            logger.fatal("Error adding job message to collection of job messages.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Set type of job message parameter
        try {
            respParam_messageType = getLastResponseParameterOfFieldByName(respParam_jobMessage, "Param_MessaType");
        } catch (MCDException mcde) {
            logger.fatal("Error getting of nested output parameter Param_MessaType.");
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

        // Set message of job message parameter
        try {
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

        try {
            logger.debug("Adding MUX branch.");
            muxBranch = respParams_messageMux.addMuxBranch(Conversions.longName2ShortName("Case_", pMessageType));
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
     * Prepares and sets the protocol parameter set for use in job execution.
     * 
     * @return the job status
     */
    protected JobStatus prepareProtocolParameterSet() {
        MCDRequest protocolParameterSetRequest = null;

        logger.trace("Entering prepareProtocolParameterSet(...).");

        // prepare communication parameters
        logger.debug("Creating protocol parameter set.");
        try {
            protocolParameterSet = (MCDProtocolParameterSet) mcdObjectManager
                    .createManagedDiagComPrimitiveByType(1193);
        } catch (MCDException mcde) {
            logger.debug("Error creating ProtocolParameterSet!");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // fetch values from interface
        if (VendorSpecific.getServerVendor() == DServerVendor.SIEMENS && !isMcd300Interface) {
            logger.debug("Fetching values from interface.");
            try {
                protocolParameterSet.fetchValuesFromInterface();
            } catch (MCDException mcde) {
                logger.error("Error fetching COMPARAM values from interface!");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }
        }

        try {
            protocolParameterSetRequest = protocolParameterSet.getRequest();
        } catch (MCDException mcde) {
            logger.debug("Error getting request of ProtocolParameterSet!");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        try {
            protocolParameters = protocolParameterSetRequest.getRequestParameters();
        } catch (MCDException mcde) {
            logger.debug("Error getting COMPARAMs from ProtocolParameterSet request!");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // determine the interface configuration
        try {
            protocolParameters.getItemByName("CP_ModifyTiming");
            isPduApiUsed = true;
            logger.info("Using PDU-API firmware with ISO 22900-2 COMPARAMs.");
        } catch (MCDException mcde) {
            isPduApiUsed = false;
            logger.info("Using Softing EIDBSS firmware with proprietary COMPARAMs.");
        }

        logger.trace("Leaving prepareProtocolParameterSet(...).");

        return JobStatus.NO_ERROR;
    }

    /**
     * Creates a MCDService instance having the service with the given short name.
     * 
     * @param pLogicalLink
     *            the logical link having the database containing the service.
     * @param pServiceShortName
     *            the short name of the service to be created.
     * @return a service, which has been created.
     * @throws MCDException
     */
    protected MCDService createService(MCDLogicalLink pLogicalLink, String pServiceShortName) throws MCDException {
        MCDService service = null;

        try {
            service = (MCDService) mcdObjectManager.createManagedDiagComPrimitiveByName(pServiceShortName);
        } catch (MCDException mcde) {
            logger.debug("Error creating service with SHORT-NAME: " + pServiceShortName);
            logger.logThrowable(mcde);
            jobStatus = JobStatus.EXCEPTION_CAUGHT;
            throw mcde;
        }
        return service;
    }

    /**
     * Creates a MCDService instance containing the SecurityAccess - Request Seed according the given security access
     * type.
     * 
     * @param pLogicalLink
     *            the logical link having the database containing the service.
     * @param pSecurityAccessType
     *            the security access type of the requested seed.
     * @return the MCDService instance with the SecurityAccess - Request Seed service.
     * @throws MCDException
     */
    protected MCDService securityAccessRequestSeed(MCDLogicalLink pLogicalLink, String pSecurityAccessType)
            throws MCDException {
        String securityAccessTypeToSet = pSecurityAccessType;
        MCDService securityAccess = null;

        logger.trace("Entering securityAccessRequestSeed(...).");

        securityAccess = createService(pLogicalLink, "DiagnServi_SecurAccesRequeSeed");

        // Workaround: If the security access type ends with "BDM AU48X" then
        // replace this string in the security access type with "Bootloader".
        if (pSecurityAccessType.endsWith("BDM AU48X")) {
            securityAccessTypeToSet = pSecurityAccessType.replaceAll("BDM AU48X", "Bootloader");
        }

        // Set the security access type parameter.
        setRequestParameterString(securityAccess, "Param_SecurAccesType", securityAccessTypeToSet);

        logger.trace("Leaving securityAccessRequestSeed(...).");

        return securityAccess;
    }

    /**
     * Creates a MCDService instance containing the SecurityAccess - Send Key according the given security access type.
     * 
     * @param pLogicalLink
     *            the logical link having the database containing the service.
     * @param pSecurityAccessType
     *            the security access type of the sent key.
     * @param pSecurityKey
     *            the security key to be sent to the ECU.
     * @return the MCDService instance with the SecurityAccess - Send Key service.
     * @throws MCDException
     */
    protected MCDService securityAccessSendKey(MCDLogicalLink pLogicalLink, String pSecurityAccessType,
            byte[] pSecurityKey) throws MCDException {
        String securityAccessTypeToSet = pSecurityAccessType;
        MCDService securityAccess = null;
        int securityKeyDataType = 255;

        logger.trace("Entering securityAccessSendKey(...).");

        securityAccess = createService(pLogicalLink, "DiagnServi_SecurAccesSendKey");

        // Workaround: If the security access type ends with "BDM AU48X" then
        // replace this string in the security access type with "Bootloader".
        if (pSecurityAccessType.endsWith("BDM AU48X")) {
            securityAccessTypeToSet = pSecurityAccessType.replaceAll("BDM AU48X", "Bootloader");
        }

        // Set the request for the security access type parameter.
        setRequestParameterString(securityAccess, "Param_SecurAccesType", securityAccessTypeToSet);

        if (pSecurityKey != null) {
            // Identify the MCD data type of the key parameter and set the
            // according value accordingly.
            securityKeyDataType = getRequestParameterType(securityAccess, "Param_SecurAccesKey");
            switch (securityKeyDataType) {
                case 3: // bytefield
                    setRequestParameterBytefield(securityAccess, "Param_SecurAccesKey", pSecurityKey);
                    break;
                // Some ECU's need to have the key PV sent as UNS32
                case 11: // UNS32
                    setRequestParameterUint32(securityAccess, "Param_SecurAccesKey",
                            Conversions.byteArray2Long(pSecurityKey));
                    break;
                default:
                    logger.error("The security key parameter has an unexpected MCD data type: "
                            + McdEnumDecoder.decodeMcdDataType(securityKeyDataType) + ".");
                    break;
            }

            // update job progress state
            setJobProgress(80);
        } else {
            // Omit setting the parameter security key for the case of a security
            // access type "requestSeed".
            logger.debug("No security key to set - probably securityAccessType=requestSeed");
        }

        logger.trace("Leaving securityAccessSendKey(...).");

        return securityAccess;
    }

    /**
     * Sets an UINT32 request parameter value of a request parameter according the given data.
     * 
     * @param pRequestParameters
     *            the parent MCDRequestParameters instance containing the MCDRequestParameter to be modified.
     * @param pRequestParameterName
     *            the short name of the request parameter to be modified.
     * @param pValue
     *            the value to be set.
     * @throws MCDException
     */
    protected void setRequestParameterUint32(MCDRequestParameters pRequestParameters, String pRequestParameterName,
            long pValue) throws MCDException {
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
     * Sets an UINT32 request parameter value of a request parameter according the given data.
     * 
     * @param pDiagComPrimitive
     *            the MCDDiagComPrimitive instance containing the MCDRequestParameter to be modified.
     * @param pRequestParameterName
     *            the short name of the request parameter to be modified.
     * @param pValue
     *            the value to be set.
     * @throws MCDException
     */
    protected void setRequestParameterUint32(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName,
            long pValue) throws MCDException {
        MCDRequestParameter requestParameter = null;
        MCDValue value = null;

        logger.trace("Entering setRequestParameterUint32(...).");

        requestParameter = this.getRequestParameter(pDiagComPrimitive, pRequestParameterName);
        value = requestParameter.createValue();

        value.setUint32(pValue);
        requestParameter.setValue(value);

        logger.trace("Leaving setRequestParameterUint32(...).");
    }

    /**
     * Sets a string request parameter value of a request parameter according the given data.
     * 
     * @param pRequestParameters
     *            the parent MCDRequestParameters instance containing the MCDRequestParameter to be modified.
     * @param pRequestParameterName
     *            the short name of the request parameter to be modified.
     * @param pValue
     *            the value to be set.
     * @throws MCDException
     */
    protected void setRequestParameterString(MCDRequestParameters pRequestParameters, String pRequestParameterName,
            String pValue) throws MCDException {
        MCDRequestParameter requestParameter = null;
        MCDValue value = null;

        logger.trace("Entering setRequestParameterString(...).");

        requestParameter = this.getRequestParameter(pRequestParameters, pRequestParameterName);
        value = requestParameter.createValue();

        value.setValueAsString(pValue);
        requestParameter.setValue(value);

        logger.trace("Leaving setRequestParameterString(...).");
    }

    /**
     * Sets a string request parameter value of a request parameter according the given data.
     * 
     * @param pDiagComPrimitive
     *            the MCDDiagComPrimitive instance containing the MCDRequestParameter to be modified.
     * @param pRequestParameterName
     *            the short name of the request parameter to be modified.
     * @param pValue
     *            the value to be set.
     * @throws MCDException
     */
    protected void setRequestParameterString(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName,
            String pValue) throws MCDException {
        MCDRequestParameter requestParameter = null;
        MCDValue value = null;

        logger.trace("Entering setRequestParameterString(...).");

        requestParameter = this.getRequestParameter(pDiagComPrimitive, pRequestParameterName);
        value = requestParameter.createValue();

        logger.debug("Setting parameter to: " + pValue);
        value.setValueAsString(pValue);
        requestParameter.setValue(value);

        logger.trace("Leaving setRequestParameterString(...).");
    }

    /**
     * Sets a bytefield request parameter value of a request parameter according the given data.
     * 
     * @param pRequestParameters
     *            the parent MCDRequestParameters instance containing the MCDRequestParameter to be modified.
     * @param pRequestParameterName
     *            the short name of the request parameter to be modified.
     * @param pValue
     *            the value to be set.
     * @throws MCDException
     */
    protected void setRequestParameterBytefield(MCDRequestParameters pRequestParameters, String pRequestParameterName,
            byte[] pValue) throws MCDException {
        MCDRequestParameter requestParameter = null;
        MCDValue value = null;

        logger.trace("Entering setRequestParameterBytefield(...).");

        requestParameter = this.getRequestParameter(pRequestParameters, pRequestParameterName);
        value = requestParameter.createValue();

        value.setBytefield(pValue);
        requestParameter.setValue(value);

        logger.trace("Leaving setRequestParameterBytefield(...).");
    }

    /**
     * Sets a bytefield request parameter value of a request parameter of the given diag com primitive.
     */
    protected void setRequestParameterBytefield(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName,
            byte[] pValue) throws MCDException {
        MCDRequestParameter requestParameter = null;
        MCDValue value = null;

        logger.trace("Entering setRequestParameterBytefield(...).");

        requestParameter = this.getRequestParameter(pDiagComPrimitive, pRequestParameterName);
        value = requestParameter.createValue();

        value.setBytefield(pValue);
        requestParameter.setValue(value);

        logger.trace("Leaving setRequestParameterBytefield(...).");
    }

    /**
     * Retrieves the MCDRequestParameter having the given short name from the given MCDRequestParameters instance.
     * 
     * @param pRequestParameters
     *            the MCDRequestParameters instance which contains the requested MCDRequestParameter.
     * @param pRequestParameterName
     *            the short name of the requested MCDRequestParameter.
     * @return MCDRequestParameter the requested MCDRequestParameter.
     * @throws MCDException
     */
    protected MCDRequestParameter getRequestParameter(MCDRequestParameters pRequestParameters,
            String pRequestParameterName) throws MCDException {
        logger.trace("Entering getRequestParameter(...).");

        MCDRequestParameter requestParameter = pRequestParameters.getItemByName(pRequestParameterName);

        logger.trace("Leaving getRequestParameter(...).");

        return requestParameter;
    }

    /**
     * Retrieves the MCDRequestParameter having the given short name from the given MCDDiagComPrimitive instance.
     * 
     * @param pDiagComPrimitive
     *            the MCDDiagComPrimitive instance which contains the requested MCDRequestParameter.
     * @param pRequestParameterName
     *            the short name of the requested MCDRequestParameter.
     * @return MCDRequestParameter the requested MCDRequestParameter.
     * @throws MCDException
     */
    protected MCDRequestParameter getRequestParameter(MCDDiagComPrimitive pDiagComPrimitive,
            String pRequestParameterName) throws MCDException {
        logger.trace("Entering getRequestParameter(...).");

        MCDRequestParameter requestParameter = this.getRequestParameter(
                pDiagComPrimitive.getRequest().getRequestParameters(), pRequestParameterName);

        // leave
        logger.trace("Leaving getRequestParameter(...).");

        return requestParameter;
    }

    /**
     * Calculates the security key for the given seed according to the given security method.
     * 
     * @param pSecurityMethod
     *            the method for security code / PV calculation
     * @param pSecurityCode
     *            the security code / pin
     * @param pSecurityAlgorithm
     *            the SA2 security algorithm
     * @param pSecuritySeed
     *            the security seed
     * @return the calculated security key
     * @throws IllegalArgumentException
     *             if the security method is unknown
     */
    protected byte[] calculateSecurityKey(String pSecurityMethod, long pSecurityCode, byte[] pSecurityAlgorithm,
            byte[] pSecuritySeed) {
        final long maxUint32Value = 4294967295L;

        byte[] calculatedSecurityKey = null;
        long securitySeedValue = 0;
        long securityKeyValue = 0;

        logger.trace("Entering calculateSecurityKey(...).");

        securitySeedValue = Conversions.byteArray2Long(pSecuritySeed) & maxUint32Value;

        logger.info("Seed = " + Conversions.byteArray2String(pSecuritySeed));
        logger.debug("Seed = 0x" + Long.toHexString(securitySeedValue).toUpperCase());

        if (pSecurityMethod.equals("Bootloader")) {
            securityKeyValue = calculateSecurityKeySA2(securitySeedValue, pSecurityAlgorithm);
        } else if (pSecurityMethod.equals("Login") || pSecurityMethod.equals("System Specific")) {
            securityKeyValue = this.calculateSecurityKeyPin(securitySeedValue, pSecurityCode);
        } else if (pSecurityMethod.equals("BDM AU48X")) {
            if (dbEcuName.startsWith("EV_BDMLear")) {
                securityKeyValue = this.calculateSecurityKeyBdmLear(securitySeedValue);
            } else {
                securityKeyValue = this.calculateSecurityKeyBdmBosch(securitySeedValue);
            }
        } else {
            throw new IllegalArgumentException("Invalid securityMethod: " + pSecurityMethod);
        }

        calculatedSecurityKey = Conversions.long2ByteArray(securityKeyValue, SEED_KEY_LENGTH);

        logger.trace("Leaving calculateSecurityKey(...).");

        return calculatedSecurityKey;
    }

    /**
     * Calculates the security key according the given security code following the given algorithm "Security code plus
     * Seed".
     * 
     * @param pSecuritySeed
     *            the received security seed.
     * @param pSecurityCode
     *            the existing security code.
     * @return long the calculated security key.
     */
    protected long calculateSecurityKeyPin(long pSecuritySeed, long pSecurityCode) {
        final long maxUint32Value = 4294967295L;

        long calculatedSecurityKey = 0;

        logger.trace("Entering calculateSecurityPin(...).");

        calculatedSecurityKey = pSecuritySeed + pSecurityCode;
        calculatedSecurityKey = calculatedSecurityKey & maxUint32Value;

        logger.trace("Leaving calculateSecurityPin(...).");

        return calculatedSecurityKey;
    }

    /**
     * Calculates the Bootloader key with the Security Algorithm Nr. 2 (SA2), which is given as a byte array of
     * instructions. The seed is used as 32 bit operand and the program runs until the STOP instruction is reached.
     * 
     * Instructions and its byte notation are defined as follows:
     * 
     * <pre>
     *     HEX   OPCODE
     *     0x81 = rl
     *     0x82 = rr
     *     0x84 = sub Value
     *     0x87 = xor Value
     *     0x93 = add Value
     *     0x4A = jc + Offset (jumps if the carry flag is 0)
     *     0x6B = jmp + Offset
     *     0x68 = For + Count
     *     0x49 = Next
     *     0x4C = Stop
     * </pre>
     * 
     * @param pSecuritySeed
     *            the seed from the ECU
     * @param pSecurityAlgorithm
     *            The algorithm byte array
     * @return the calculated key
     */
    protected long calculateSecurityKeySA2(long pSecuritySeed, byte[] pSecurityAlgorithm) {
        long calculatedSecurityKey = 0;

        logger.trace("Entering calculateSecurityKeySA2(...).");

        instructionPointer = 0;
        carryFlag = 0;

        // excute program
        logger.debug("Starting the SA2 algorithm...");
        startTimeOfSA2Calculation = System.nanoTime();
        calculatedSecurityKey = pSecuritySeed;

        // main loop executing SA2 instructions
        while (pSecurityAlgorithm[instructionPointer] != 0x4C) {
            // check the maximum calculation time (in nanoseconds)
            if ((System.nanoTime() - startTimeOfSA2Calculation) >= 1000000000L) {
                logger.warn("WARNING: Maximum time for SA2 calculcation (1000000000 ms) expired... aborting calculation!");
                setJobInfo("WARNING: Maximum time for SA2 calculcation (1000000000 ms) expired... aborting calculation!");
            }

            logger.debug("Executing command at IP " + Integer.toString(instructionPointer & 0xFF).toUpperCase());
            calculatedSecurityKey = sa2ExecuteCommand(calculatedSecurityKey);
        }

        logger.info("Key: 0x" + Long.toHexString(calculatedSecurityKey).toUpperCase());

        // leave
        logger.trace("Leaving calculateSecurityKeySA2(...).");

        return calculatedSecurityKey;
    }

    /**
     * Key calculation for the BDM from Lear.
     * 
     * @param pSecuritySeed
     *            the seed value to be used.
     * @return the PV to be used.
     */
    protected long calculateSecurityKeyBdmLear(long pSecuritySeed) {
        logger.trace("Entering calculateSecurityKeyBdmLear(...).");

        long keyValue = pSecuritySeed;

        for (int i = 0; i < 6; i++) {
            logger.debug("keyValue: 0x" + Long.toHexString(keyValue).toUpperCase());
            logger.debug("1/2: 0x" + Long.toHexString(keyValue << 31 & 0x80000000l).toUpperCase());
            logger.debug("2/2: 0x" + Long.toHexString(keyValue >>> 1 & 0x7FFFFFFFl).toUpperCase());
            keyValue = (keyValue << 31 & 0x80000000l) | (keyValue >>> 1 & 0x7FFFFFFFl);
            logger.debug("keyValue: 0x" + Long.toHexString(keyValue).toUpperCase());

            if ((keyValue & 0x80000000l) > 0) {
                keyValue = (keyValue ^ 0xA221288l) & 0xFFFFFFFFl;
            }
        }

        logger.debug("keyValue: 0x" + Long.toHexString(keyValue).toUpperCase());

        logger.trace("Leaving calculateSecurityKeyBdmLear(...).");

        return keyValue;
    }

    /**
     * Key calculation for the BDM from Bosch.
     * 
     * @param pSecuritySeed
     *            the seed value to be used.
     * @return the PV to be used.
     */
    protected long calculateSecurityKeyBdmBosch(long pSecuritySeed) {
        logger.trace("Entering calculateSecurityKeyBdmBosch(...).");

        BigInteger CONST_A = new BigInteger(Conversions.long2ByteArray(2055390451l, 5));
        BigInteger CONST_B = new BigInteger(Conversions.long2ByteArray(3677417321l, 5));
        BigInteger CONST_C = new BigInteger(Conversions.long2ByteArray(306542764l, 5));
        BigInteger FF = new BigInteger(Conversions.long2ByteArray(4294967295l, 5));

        BigInteger OVERFLOW = FF.subtract(CONST_A);

        BigInteger seedValue = BigInteger.valueOf(pSecuritySeed & 0xFFFFFFFFFFFFFFFFl);

        logger.debug("seedValue: 0x" + Long.toHexString(seedValue.longValue()).toUpperCase());

        BigInteger keyValue = seedValue.add(CONST_A);
        keyValue = keyValue.and(FF);

        if (OVERFLOW.compareTo(seedValue) < 0) {
            keyValue = keyValue.xor(CONST_B);
        } else {
            keyValue = keyValue.xor(CONST_C);
        }

        keyValue = keyValue.and(FF);

        BigInteger tmpValue = keyValue.and(BigInteger.valueOf(0x000007FFl));
        tmpValue = tmpValue.shiftLeft(21);
        keyValue = keyValue.shiftRight(11);
        keyValue = keyValue.or(tmpValue);

        logger.debug("keyValue: 0x" + Long.toHexString(keyValue.longValue()).toUpperCase());

        logger.trace("Leaving calculateSecurityKeyBdmBosch(...).");

        return keyValue.intValue();
    }

    /**
     * Executes an MCDDiagComPrimitive synchronously and handles the received result and errors. In addition the
     * request- and response message as well as message flow trace will be written to the log file.
     * 
     * @param pLogicalLink
     *            The logical link to be used.
     * @param pDiagComPrimitive
     *            the MCDDiagComPrimitive to be executed.
     * @param pMaxNumberOfRepetitions
     *            the maximum number of repetitions for this diag comm primitive.
     * @param pRemoveDiagComPrimitive
     *            true if the MCDDiagComPrimitive shall be removed from the logical link, false otherwise.
     * @return JobStatus a status code indicating the status of the performed service execution.
     */
    @Override
    protected JobStatus executeDiagComPrimitiveSync(MCDLogicalLink pLogicalLink,
            MCDDiagComPrimitive pDiagComPrimitive, int pMaxNumberOfRepetitions, boolean pRemoveDiagComPrimitive) {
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

        try {
            diagComPrimitiveType = pDiagComPrimitive.getObjectType();
        } catch (MCDException mcde) {
            logger.debug("Error determining type of diagComPrimitive.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("Type of diagComPrimitive: " + McdEnumDecoder.decodeMcdObjectType(diagComPrimitiveType));

        try {
            dbDiagComPrimitive = pDiagComPrimitive.getDbObject();
        } catch (MCDException mcde) {
            logger.debug("Error determining db object of diagComPrimitive.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        if ((VendorSpecific.getServerVendor() != DServerVendor.SIEMENS) || diagComPrimitiveType != 1190) {
            try {
                transmissionMode = dbDiagComPrimitive.getTransmissionMode();
            } catch (MCDException mcde) {
                logger.debug("Error determining transmission mode of diagComPrimitive.");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }

            logger.debug("Transmission mode of diagComPrimitive: "
                    + McdEnumDecoder.decodeMcdTransmissionMode(transmissionMode));
        }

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

        if ((diagComPrimitiveType == 1190) || (diagComPrimitiveType == 1198)) {
            try {
                if (request == null) {
                    logger.warn("Request is null!");
                } else {
                    requestMessage = request.getPDU();
                    requestPdu = requestMessage.getBytefield();
                    if (diagComPrimitiveType == 1190) {
                        requestPdu = vendorSpecific.extractHexRequestPdu(requestPdu);
                    }

                    if (requestPdu.length > 0) {
                        currentRequestServiceIdentifier = requestPdu[0];
                    }

                    if (logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
                        requestPduAsString = Conversions.byteArray2String(requestPdu);
                        if (requestPduAsString.length() > 59) {
                            requestPduAsString = requestPduAsString.substring(0, 59)
                                    + " ... (truncated for logging)";
                        }

                        logger.debug("Request PDU of diagComPrimitive: " + requestPduAsString);

                        if (logger.getLogLevel().compareTo(LogLevel.TRACE) >= 0) {
                            logger.busTrace(this.getCurrentJobRuntimeAsString()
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

        // execute the diag comm primitive
        repetitions = pMaxNumberOfRepetitions;

        do {
            currentJobStatus = JobStatus.NO_ERROR;

            logger.debug("Executing diagComPrimitive \"" + diagComPrimitiveShortName + "\".");
            try {
                repetitions--;
                startTime = System.nanoTime();
                result = pDiagComPrimitive.executeSync();
                endTime = System.nanoTime();
                logger.debug("Execution time of diagComPrimitive \"" + diagComPrimitiveShortName + "\": "
                        + ((endTime - startTime) / 1e6) + " ms");
            } catch (MCDException mcde) {
                logger.debug("Error executing diagComPrimitive.");
                logger.logThrowable(mcde);
                currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
                break;
            }

            // check errors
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
            } else {
                logger.debug("Handling errors.");
                currentJobStatus = handleErrors(errors);
            }

            if (currentJobStatus != JobStatus.NO_ERROR) {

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

            // check the diag comm primitive state
            logger.debug("State of diagComPrimitive: "
                    + McdEnumDecoder.decodeMcdDiagComPrimitiveState(diagComPrimitiveState));

            switch (diagComPrimitiveState) {
                case 25089:
                    // handle the result (not for start and stop communication)
                    if (currentJobStatus == JobStatus.NO_ERROR && diagComPrimitiveType != 1201
                            && diagComPrimitiveType != 1202) {
                        currentJobStatus = handleResult(pDiagComPrimitive, diagComPrimitiveType,
                                diagComPrimitiveShortName, request, requestParameters, requestPdu, result);
                        logger.debug("job status after handleResult(): " + currentJobStatus);

                        if (currentJobStatus == JobStatus.WRONG_UBATT_DETECTED
                                || currentJobStatus == JobStatus.COMMUNICATION_DISTURBED
                                || currentJobStatus == JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED) {
                            logger.debug("Cancelling repetitions due to detection of wrong battery voltage or disturbed communication.");
                            repetitions = 0;
                        }
                    }
                    break;
                case 25090:
                    // cancel the diag comm primitive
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
                    // the code should never run into this default block
                    logger.error("*** UNKNOWN MCDDiagComPrimitiveState ***: " + diagComPrimitiveState);
                    break;
            }
            // repeat if repetitions are left and an error occurred
        } while (repetitions > 0 && currentJobStatus != JobStatus.NO_ERROR);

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
     * Handles the result returned by the execution of a MCDDiagComPrimitive.
     * 
     * @param pDiagComPrimitive
     *            the MCDDiagComPrimitive which has been executed.
     * @param pDiagComPrimitiveType
     *            the MCDObjectType of the MCDDiagComPrimitive.
     * @param pDiagComPrimitiveShortName
     *            the SHORT-NAME of the MCDDiagComPrimitive.
     * @param pRequest
     *            the request executed by the MCDDiagComPrimitive.
     * @param pRequestParameters
     *            the MCDRequestParameters of the executed MCDDiagComPrimitive.
     * @param pRequestPdu
     *            the request PDU of the executed MCDDiagComPrimitive.
     * @param pResult
     *            MCDResult instance containing the result of the execution of the MCDDiagComPrimitive.
     * @return JobStatus a status code indicating the status of the result handling.
     */
    @Override
    protected JobStatus handleResult(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType,
            String pDiagComPrimitiveShortName, MCDRequest pRequest, MCDRequestParameters pRequestParameters,
            byte[] pRequestPdu, MCDResult pResult) {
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

        // If diagComPrimitive is a service then determine if the response
        // shall be suppressed. Needed to decide later how to handle
        // potentially occurring P2 timeouts in a result
        if ((pDiagComPrimitiveType == 1198) || (pDiagComPrimitiveType == 1190)) {
            isPositiveResponseSuppressed = this.isPositiveResponseSuppressed(pDiagComPrimitiveType, pRequestParameters);
        }

        if (resultHasError) {
            // An error has occurred.
            handleResponses = false;
            logger.debug("Result has error.");

            try {
                error = pResult.getError();
            } catch (Exception e) {
                logger.debug("Error getting error from result.");
                logger.logThrowable(e);
                return JobStatus.EXCEPTION_CAUGHT;
            }

            if (pDiagComPrimitiveType == 1198 && isPduApiUsed && !isMcd300Interface && isPositiveResponseSuppressed
                    && error.getCode() == 53392 && error.getVendorCode() == 259
                    || pDiagComPrimitiveType == 1198 && isPduApiUsed && !isMcd300Interface
                    && isPositiveResponseSuppressed && error.getCode() == 53327 && error.getVendorCode() == 5074
                    || pDiagComPrimitiveType == 1198 && isPduApiUsed && !isMcd300Interface
                    && isPositiveResponseSuppressed && error.getCode() == 53315 && error.getVendorCode() == 20480
                    || pDiagComPrimitiveType == 1198 && !isPduApiUsed && !isMcd300Interface
                    && isPositiveResponseSuppressed && error.getCode() == 53327 && error.getVendorCode() == 19) {
                // Ignore P2 timeout since positive response has been suppressed
                logger.debug("Ignoring P2 timeout since positive response has been suppressed.");
            } else if (pDiagComPrimitiveType == 1198 && isPduApiUsed && isMcd300Interface
                    && isPositiveResponseSuppressed && error.getCode() == 53327 && error.getVendorCode() == 5074
                    || pDiagComPrimitiveType == 1198 && isPduApiUsed && isMcd300Interface
                    && isPositiveResponseSuppressed && error.getCode() == 53315 && error.getVendorCode() == 1313) {
                logger.debug("Ignoring error (probably caused by unexpected positive response) since positive response has been suppressed.");
            } else if ((error.getCode() == 53327) && (error.getVendorCode() == 257)) {
                // disturbed CAN communication (probably error frames on bus)
                logger.warn("CAN communication disturbed - probably error frames on bus!");
                logger.logMcdError(error);
                currentJobStatus = JobStatus.COMMUNICATION_DISTURBED;
            } else if ((error.getCode() == 53327) && (error.getVendorCode() == 20)) {
                // CAN communication is OFF (probably error frames on bus)
                logger.warn("CAN communication disturbed - probably error frames on bus!");
                logger.logMcdError(error);
                currentJobStatus = JobStatus.COMMUNICATION_DISTURBED;
            } else if ((error.getCode() == 53327)
                    && (error.getVendorCode() == 17 || error.getVendorCode() == 25 || error.getVendorCode() == 26
                            || error.getVendorCode() == 42 || error.getVendorCode() == 47)) {
                // wrong battery voltage detected (probably due to an interruption of clamp 30 or 15)
                logger.warn("Wrong battery voltage detected - probably due to an interruption of clamp 30 or 15!");
                logger.logMcdError(error);
                currentJobStatus = JobStatus.WRONG_UBATT_DETECTED;
            } else if ((error.getCode() == 53327) && (error.getVendorCode() == 27)) {
                // EDIC Interface deadlock error
                logger.warn("EDIC interface deadlock error detected - aborting execution!");
                logger.logMcdError(error);
                currentJobStatus = JobStatus.ERROR;
            } else if ((error.getCode() == 53327) && (error.getVendorCode() == 16)
                    || ((error.getCode() == 53315) && (error.getVendorCode() == 16))) {
                // EDIC Interface NAK error
                logger.warn("Command refused by EDIC interface - aborting execution!");
                logger.logMcdError(error);
                currentJobStatus = JobStatus.ERROR;
            } else if (error.getCode() != 59921 && error.getCode() != 59925 && error.getCode() != 59920
                    && error.getCode() != 53385 && error.getCode() != 53272 && error.getCode() != 53273
                    && error.getCode() != 53274 && error.getCode() != 53426 && error.getCode() != 58644
                    && (error.getCode() != 53327 || (!isPduApiUsed || error.getVendorCode() != 262
                    && (!isMcd300Interface || !VendorSpecific.getServerVendor().equals(DServerVendor.DSA)
                    || error.getVendorCode() != 5072)) && (isPduApiUsed || error.getVendorCode() != 13))
                    && (error.getCode() != 53315 || !isMcd300Interface
                    || !VendorSpecific.getServerVendor().equals(DServerVendor.DSA) || error.getVendorCode() != 6164)) {
                if (VendorSpecific.getServerVendor().equals(DServerVendor.SOFTING) && error.getCode() == 49192
                        || VendorSpecific.getServerVendor().equals(DServerVendor.DSA) && error.getCode() == 58649
                        || VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS) && error.getCode() == 53315
                        && error.getVendorCode() == 12378) {
                    // interpretation errors - evaluate the responses anyway
                    logger.warn("Interpretation errors occurred anywhere in the result... continuing result evaluation anyway.");
                    logger.logMcdError(error);
                    handleResponses = true;
                } else {
                    // log the error
                    logger.logMcdError(error);

                    if (error.getCode() != 49152) {
                        if (isPduApiUsed && error.getCode() == 53327 && error.getVendorCode() == 5076) {
                            // Set job status to ERROR to stop job execution and return message below
                            currentJobStatus = JobStatus.ERROR;
                            setJobInfo("ERROR: No result received from called job!");
                        } else if ((VendorSpecific.getServerVendor() == DServerVendor.SOFTING)
                                && (error.getCode() != 49192)
                                || (VendorSpecific.getServerVendor() == DServerVendor.DSA)
                                && !((error.getCode() == 53315) && error.getVendorCode() == 6230)) {
                            currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
                        } else {
                            // Get responses from result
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

                                // If positive response not suppressed,
                                // interpretation error same like
                                // NO_RESPONSE_FROM_TARGET_LOCATION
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

                                // Handle responses from result
                                currentJobStatus = this.handleResponses(pDiagComPrimitive, pDiagComPrimitiveType,
                                        pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu,
                                        responses);
                                logger.debug("job status after handleResponses(): " + currentJobStatus);
                            }
                        }
                    }
                }
            } else {
                // This is probably caused by a lost connection of the VCI.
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

            // restart the communication when the proprietary firmware is used
            if (!isPduApiUsed) {
                logger.debug("Restarting communication after timeout.");

                if (error.getCode() != 49152) {
                    executeDiagComPrimitiveSync(logicalLink, stopCommunication, 1, false);
                    executeDiagComPrimitiveSync(logicalLink, startCommunication, 1, false);
                }
            }
        }

        if (handleResponses) {
            // Get responses from result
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

                // If positive response not suppressed, interpretation error same
                // like NO_RESPONSE_FROM_TARGET_LOCATION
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

                // Handle responses from result
                currentJobStatus = this.handleResponses(pDiagComPrimitive, pDiagComPrimitiveType,
                        pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu, responses);
                logger.debug("job status after handleResponses(): " + currentJobStatus);
            }
        }

        logger.trace("Leaving handleResult(...).");

        return currentJobStatus;
    }

    /**
     * Handles all responses returned by the execution of a MCDDiagComPrimitive.
     * 
     * @param pDiagComPrimitive
     *            the MCDDiagComPrimitive which has been executed.
     * @param pDiagComPrimitiveType
     *            the MCDObjectType of the MCDDiagComPrimitive.
     * @param pDiagComPrimitiveShortName
     *            the SHORT-NAME of the MCDDiagComPrimitive.
     * @param pRequest
     *            the request executed by the MCDDiagComPrimitive.
     * @param pRequestParameters
     *            the MCDRequestParameters of the executed MCDDiagComPrimitive.
     * @param pRequestPdu
     *            the request PDU of the executed MCDDiagComPrimitive.
     * @param pResponses
     *            MCDResponses instance containing all responses of the executed MCDDiagComPrimitive.
     * @return JobStatus a status code indicating the status of the response handling.
     */
    @Override
    protected JobStatus handleResponses(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType,
            String pDiagComPrimitiveShortName, MCDRequest pRequest, MCDRequestParameters pRequestParameters,
            byte[] pRequestPdu, MCDResponses pResponses) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        long numberOfResponses = 0;
        MCDResponse response = null;
        JobStatus currentStatus = JobStatus.NO_ERROR;

        logger.trace("Entering handleResponses(...).");

        // get number of physical responses
        try {
            numberOfResponses = pResponses.getCount();
        } catch (MCDException mcde) {
            logger.debug("Error determining number of responses.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("Number of responses: " + numberOfResponses);

        if (numberOfResponses > 1 && (dbLocationTypeOfLogicalLink != 258)) {
            if (dbLocationTypeOfLogicalLink == 257) {
            }
        }

        for (long i = 0; i < numberOfResponses; i++) {
            // get physical response (response from a specific source)
            try {
                response = pResponses.getItemByIndex(i);
            } catch (MCDException mcde) {
                logger.debug("Error getting response with index " + i + ".");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }

            // Handle response from result
            responseLocationAccessKey = null;
            currentStatus = this.handleResponse(pDiagComPrimitive, pDiagComPrimitiveType,
                    pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu, response);

            // Set global job status according to the received responses
            if (responseLocationAccessKey == null || responseLocationAccessKey.equals(dbLocationAccessKey)
                    || responseLocationAccessKey.equals(dbLocationAccessKeyBaseVariant)) {
                // The job (or more precisely its logical link) has been targeted
                // either at the local variant itself or at the BASE-VARIANT.
                // Thus the given response has been received by the ECU
                // specified by the job db location.
                // Setting the global job status accordingly.
                currentJobStatus = currentStatus;
            } else {
                // The response was received neither from the job db location
                // nor from the BASE-VARIANT's db location.
                // Thus ignore this response for setting the global job status.
                logger.debug("dbLocation of response    : " + responseLocationAccessKey);
                logger.debug("dbLocation of BASE-VARIANT: " + dbLocationAccessKeyBaseVariant);
                logger.debug("dbLocation of LOGICAL-LINK: " + dbLocationAccessKey);
            }
        }

        logger.trace("Leaving handleResponses(...).");

        return currentJobStatus;
    }

    /**
     * Handles one physical response. This includes determining the location of the physical response, getting the
     * response parameters and handling the response according to the type of the diag com primitive.
     * 
     * @param pDiagComPrimitive
     *            the MCDDiagComPrimitive which has been executed.
     * @param pDiagComPrimitiveType
     *            the MCDObjectType of the MCDDiagComPrimitive.
     * @param pDiagComPrimitiveShortName
     *            the SHORT-NAME of the MCDDiagComPrimitive.
     * @param pRequest
     *            the request executed by the MCDDiagComPrimitive.
     * @param pRequestParameters
     *            the MCDRequestParameters of the executed MCDDiagComPrimitive.
     * @param pRequestPdu
     *            the request PDU of the executed MCDDiagComPrimitive.
     * @param pResponse
     *            MCDResponse instance containing one of the responses of the executed MCDDiagComPrimitive.
     * @return JobStatus a status code indicating the status of the response handling.
     */
    @Override
    protected JobStatus handleResponse(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType,
            String pDiagComPrimitiveShortName, MCDRequest pRequest, MCDRequestParameters pRequestParameters,
            byte[] pRequestPdu, MCDResponse pResponse) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        MCDAccessKey accessKeyOfResponseLocation = null;
        MCDResponseParameters responseParameters = null;

        logger.trace("Entering handleResponse(...).");

        if (VendorSpecific.getServerVendor() == DServerVendor.DSA) {
            // Find out if db location of response is targeted location
            if (isMcd300Interface || !(pDiagComPrimitiveType == 1200 || pDiagComPrimitiveType == 1197)) {
                try {
                    accessKeyOfResponseLocation = pResponse.getAccessKeyOfLocation();
                } catch (MCDException mcde) {
                    logger.debug("Error determining access key of response location.");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }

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
            } else {
                // For job responses the db location of the job is used
                responseLocationAccessKey = dbLocationAccessKey;
            }
        } else {
            try {
                accessKeyOfResponseLocation = pResponse.getAccessKeyOfLocation();
            } catch (MCDException mcde) {
                logger.debug("Error determining access key of response location.");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }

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

        // get the response parameters
        try {
            responseParameters = pResponse.getResponseParameters();
        } catch (MCDException mcde) {
            logger.error("Error getting response parameters.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        switch (pDiagComPrimitiveType) {
            case 1193:
            case 1201:
            case 1202:
                // no db entries available for these object types
                break;
            case 1198:
            case 1190:
                currentJobStatus = this.handleServiceResponse((MCDDiagService) pDiagComPrimitive,
                        pDiagComPrimitiveType, pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu,
                        pResponse, responseParameters);
                break;
            case 1200:
            case 1197:
                currentJobStatus = this.handleJobResponse((MCDJob) pDiagComPrimitive, pDiagComPrimitiveType,
                        pDiagComPrimitiveShortName, pResponse, responseParameters);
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
     * Handles one physical response regarding a MCDService or MCDSystem.
     * 
     * @param pDiagService
     *            the MCDDiagService or MCDService which has been executed.
     * @param pDiagComPrimitiveType
     *            the MCDObjectType of the MCDDiagService or MCDService.
     * @param pServiceShortName
     *            the SHORT-NAME of the MCDDiagService or MCDService.
     * @param pRequest
     *            the request executed by the MCDService.
     * @param pRequestParameters
     *            the MCDRequestParameters of the executed MCDService.
     * @param pRequestPdu
     *            the request PDU of the executed MCDService.
     * @param pResponse
     *            MCDResponse instance containing one of the responses of the executed MCDService.
     * @param pResponseParameters
     *            the MCDResponseParameters instance of the executed MCDService.
     * @return JobStatus a status code indicating the status of the response handling.
     */
    @Override
    protected JobStatus handleServiceResponse(MCDDiagService pDiagService, int pDiagComPrimitiveType,
            String pServiceShortName, MCDRequest pRequest, MCDRequestParameters pRequestParameters, byte[] pRequestPdu,
            MCDResponse pResponse, MCDResponseParameters pResponseParameters) {

        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        MCDValue responseMessage = null;
        byte[] responsePdu = null;
        String responsePduAsString = null;
        int responseState = -1;

        logger.trace("Entering handleServiceResponse(...).");

        try {
            // get the response message
            responseMessage = pResponse.getResponseMessage();
            responsePdu = responseMessage.getBytefield();
            if (pDiagComPrimitiveType == 1190) {
                responsePdu = vendorSpecific.extractHexResponsePdu(responsePdu);
            }

            responsePduAsString = Conversions.byteArray2String(responsePdu);
            if ((responsePduAsString.length() > 59) && (responsePdu[0] == (byte) 0x76)) {
                responsePduAsString = responsePduAsString.substring(0, 59) + " ... (truncated for logging)";
            }

            logger.debug("Response PDU: " + responsePduAsString);

            if (logger.getLogLevel().compareTo(LogLevel.TRACE) >= 0) {
                logger.busTrace(this.getCurrentJobRuntimeAsString()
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
                // get the response state
                responseState = pResponse.getState();
            } catch (MCDException mcde) {
                logger.debug("Error determining response state.");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }
        } else {
            // for hex services the response state is determined from the PDUs
            responseState = vendorSpecific.determineResponseStateFromPdus(pRequestPdu, responsePdu);
        }

        // handle the response state
        switch (responseState) {
            case 26625:
                // preparations for a positive response
                logger.debug("Response is positive.");
                if (pDiagComPrimitiveType == 1198) {
                    currentJobStatus = this.handlePositiveServiceResponse((MCDService) pDiagService, pServiceShortName,
                            pRequestParameters, pRequestPdu, pResponse, pResponseParameters, responsePdu);
                } else {
                    currentJobStatus = this.handlePositiveHexServiceResponse(pRequestPdu, responsePdu);
                }
                break;
            case 26626:
                // preparations for a negative response
                logger.debug("Response is negative.");
                currentJobStatus = this.handleNegativeServiceResponse(pDiagComPrimitiveType, pResponse,
                        pResponseParameters, responsePdu);
                break;
            default:
                // error - only positive and negative responses are allowed for
                // a MCDService
                logger.error("Invalid MCDResponseState: " + McdEnumDecoder.decodeMcdResponseState(responseState));

                currentJobStatus = JobStatus.ERROR;
                break;
        }

        logger.trace("Leaving handleServiceResponse(...).");

        return currentJobStatus;
    }

    /**
     * Handles one physical positive response regarding a MCDService.
     * 
     * @param pService
     *            the MCDService which has been executed.
     * @param pServiceShortName
     *            the SHORT-NAME of the MCDService.
     * @param pRequestParameters
     *            the MCDRequestParameters of the executed MCDService.
     * @param pRequestPdu
     *            the request PDU of the executed MCDService.
     * @param pResponse
     *            MCDResponse instance containing one of the responses of the executed MCDService.
     * @param pResponseParameters
     *            the MCDResponseParameters instance of the executed MCDService.
     * @param pResponsePdu
     *            the response PDU of the executed MCDService.
     * @return JobStatus a status code indicating the status of the response handling.
     */
    @Override
    protected JobStatus handlePositiveServiceResponse(MCDService pService, String pServiceShortName,
            MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResponse pResponse,
            MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {

        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        long numberOfResponseParameters = 0;
        String responseMessageString = null;
        byte responseServiceIdentifier = '\u0000';
        byte requestServiceIdentifier = '\u0000';

        logger.trace("Entering handlePositiveServiceResponse(...).");

        if (pResponsePdu.length < 1) {
            logger.error("Error getting response service id from response with length of " + pResponsePdu.length
                    + " bytes.");
            return JobStatus.ERROR;
        }
        responseServiceIdentifier = pResponsePdu[0];

        // check if the responseServiceIdentifier is a positive one
        if (((byte) (responseServiceIdentifier & 0x40 & 0xFF)) == 0) {
            logger.error("The extracted response service id (0x"
                    + Conversions.byteArray2String(new byte[] {responseServiceIdentifier})
                    + ") is not a positive response service identifier!");
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // the request service id is the positive response service id minus 0x40
        requestServiceIdentifier = (byte) (responseServiceIdentifier - 0x40);

        try {
            numberOfResponseParameters = pResponseParameters.getCount();
        } catch (MCDException mcde) {
            logger.error("Error determining number of response parameters.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        if (numberOfResponseParameters == 0) {
            // No matching service. The positive response will be ignored.
            logger.warn("Ignoring response since it is not covered by a database response: " + responseMessageString);
        } else {
            switch (requestServiceIdentifier) {
                case 0x27: // SecurityAccess
                    currentJobStatus = this.handlePositiveServiceResponseSecurityAccess(pRequestParameters,
                            pResponseParameters, pResponsePdu);
                    break;

                default:
                    logger.error("*** UNKNOWN service ***: " + pServiceShortName);
                    currentJobStatus = JobStatus.ERROR;
                    break;
            }
        }

        logger.trace("Leaving handlePositiveServiceResponse(...).");

        return currentJobStatus;
    }

    /**
     * A positive response regarding a MCD SecurityAccess has been received. Now handle the SecurityAccess specialties.
     * 
     * @param pRequestParameters
     *            the MCDRequestParameters of the executed MCDService.
     * @param pResponseParameters
     *            the MCDResponseParameters instance of the executed MCDService.
     * @param pResponsePdu
     *            the response PDU of the executed MCDService.
     * @return JobStatus a status code indicating the status of the response handling.
     */
    protected JobStatus handlePositiveServiceResponseSecurityAccess(MCDRequestParameters pRequestParameters,
            MCDResponseParameters pResponseParameters, byte[] pResponsePdu) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        String securityAccessTypeRequest = null;
        String securityAccessTypeResponse = null;

        logger.trace("Entering handlePositiveServiceResponseSecurityAccess(...).");

        // Compare if the security access type in the response parameters is equal to the security access type in the
        // request parameters.
        // Get security access type from request
        try {
            securityAccessTypeRequest =
                    pRequestParameters.getItemByName("Param_SecurAccesType").getValue().getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting security access type of request (Param_SecurAccesType).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Get security access type from response
        try {
            securityAccessTypeResponse =
                    pResponseParameters.getItemByName("Param_SecurAccesType").getValue().getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting security access type of response (Param_SecurAccesType).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Compare now
        if (!securityAccessTypeResponse.equals(securityAccessTypeRequest)) {
            logger.error("securityAccessType of response does NOT match request: " + securityAccessTypeRequest + " / "
                    + securityAccessTypeResponse);
            return JobStatus.REQUEST_PARAMETER_MISMATCH;
        } else if (securityAccessTypeResponse.startsWith("Request Seed")) {
            currentJobStatus =
                    this.handlePositiveServiceResponseSecurityAccessRequestSeed(pResponseParameters, pResponsePdu);
        } else if (securityAccessTypeResponse.startsWith("Send Key")) {
            currentJobStatus = this.handlePositiveServiceResponseSecurityAccessSendKey(pResponsePdu);
        } else {
            logger.error("Unhandled or unknown securityAccessType: " + securityAccessTypeResponse);
            currentJobStatus = JobStatus.ERROR;
        }

        logger.trace("Leaving handlePositiveServiceResponseSecurityAccess(...).");

        return currentJobStatus;
    }

    /**
     * Handles the additional specialties of the SecurAcces_RequeSeed.
     * 
     * @param pResponseParameters
     *            the MCDResponseParameters instance of the executed MCDService.
     * @param pResponsePdu
     *            the response PDU of the executed MCDService.
     * @return JobStatus a status code indicating the status of the response handling.
     */
    protected JobStatus handlePositiveServiceResponseSecurityAccessRequestSeed(MCDResponseParameters
                                                                                       pResponseParameters,
                                                                               byte[] pResponsePdu) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        MCDResponseParameter param_securitySeed = null;
        int securitySeedDataType = 255;

        logger.trace("Entering handlePositiveServiceResponseSecurityAccessRequestSeed(...).");

        try {
            param_securitySeed = pResponseParameters.getItemByName("Param_SecurAccesSeed");
        } catch (MCDException mcde) {
            logger.error("Error retrieving security seed parameter from response (Param_SecurAccesSeed).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        try {
            securitySeedDataType = param_securitySeed.getType();
        } catch (MCDException mcde) {
            logger.error("Error retrieving MCD data type of security seed parameter (Param_SecurAccesSeed).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        try {
            // Get the value of the security seed from the response.
            switch (securitySeedDataType) {
                case 3: // bytefield
                    securitySeed = param_securitySeed.getValue().getBytefield();
                    break;
                case 11: // UNS32
                    securitySeed = Conversions.long2ByteArray(param_securitySeed.getValue().getUint32(), 4);
                    break;
                default:
                    logger.error("The security seed parameter has an unexpected MCD data type: "
                            + McdEnumDecoder.decodeMcdDataType(securitySeedDataType) + ".");
                    return JobStatus.ERROR;
            }

            // update job progress state
            setJobProgress(40);
        } catch (MCDException mcde) {
            logger.error("Error getting security seed of request (Param_SecurAccesSeed).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        if (isEcuUnlocked(securitySeed)) {
            // ECU has already been unlocked (Seed 0x00 received)
            jobMessage = "SecurityAccess granted";
        }

        if (pResponsePdu.length > 6) {
            logger.warn("Unexpected additional response parameters: " + Conversions.byteArray2String(pResponsePdu));
        }

        logger.trace("Leaving handlePositiveServiceResponseSecurityAccessRequestSeed(...).");

        return currentJobStatus;
    }

    /**
     * Handles the additional specialties of the SecurAcces_SendKey.
     */
    protected JobStatus handlePositiveServiceResponseSecurityAccessSendKey(byte[] pResponsePdu) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;

        logger.trace("Entering handlePositiveServiceResponseSecurityAccessSendKey(...).");

        if (pResponsePdu.length > 2) {
            logger.warn("Unexpected additional response parameters: " + Conversions.byteArray2String(pResponsePdu));
        }

        logger.trace("Leaving handlePositiveServiceResponseSecurityAccessSendKey(...).");

        return currentJobStatus;
    }

    /**
     * Gets and returns the value of a ISO 22900-2 COMPARAM as UNICODE2STRING.
     * 
     * @param pProtocolParameterSet
     *            the MCDProtocolParameterSet instance to be used.
     * @param pComParamName
     *            the short name of the ISO 22900-2 COMPARAM.
     * @return String the COMPARAM value of the ISO 22900-2 COMPARAM or null if an error occurred.
     */
    protected String getProtocolParameterString(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName) {
        String value = null;

        logger.trace("Entering getProtocolParameterString(...).");

        try {
            value = this.getProtocolParameterValue(pProtocolParameterSet, pComParamName).getValueAsString();
        } catch (MCDException mcde) {
            logger.debug("Error getting UNICODE2STRING value of protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
        }

        logger.trace("Leaving getProtocolParameterString(...).");

        return value;
    }

    /**
     * Gets and returns the value of a ISO 22900-2 COMPARAM as UINT32.
     * 
     * @param pProtocolParameterSet
     *            the MCDProtocolParameterSet instance to be used.
     * @param pComParamName
     *            the short name of the ISO 22900-2 COMPARAM.
     * @return long the COMPARAM value of the ISO 22900-2 COMPARAM or -1 if an error occurred.
     */
    protected long getProtocolParameterUint32(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName) {
        long value = -1;

        logger.trace("Entering getProtocolParameterUint32(...).");

        try {
            value = this.getProtocolParameterValue(pProtocolParameterSet, pComParamName).getUint32();
        } catch (MCDException mcde) {
            logger.debug("Error getting UINT32 value of protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
        }

        logger.trace("Leaving getProtocolParameterUint32(...).");

        return value;
    }

    /**
     * Gets and returns the MCDValue instance of a ISO 22900-2 COMPARAM.
     * 
     * @param pProtocolParameterSet
     *            the MCDProtocolParameterSet instance to be used.
     * @param pComParamName
     *            the short name of the ISO 22900-2 COMPARAM.
     * @return MCDValue an instance containing the value of the ISO 22900-2 COMPARAM or null if an error occurred.
     */
    protected MCDValue getProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName) {
        MCDValue comParamValue = null;

        logger.trace("Entering getProtocolParameterValue(...).");

        if (isComParamVolatile(pComParamName)) {
            // The interface is able to report changes of COMPARAMs either
            // initiated by the application or by the DServer itself.
            try {
                pProtocolParameterSet.fetchValueFromInterface(pComParamName);
            } catch (MCDException mcde) {
                logger.debug("Error fetching protocol parameters from interface.");
                logger.logThrowable(mcde);
                return null;
            }
        }

        try {
            comParamValue =
                    pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName).getValue();
        } catch (MCDException mcde) {
            logger.debug("Error getting protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
        }

        logger.trace("Leaving getProtocolParameterValue(...).");

        return comParamValue;
    }

    /**
     * Sets the UNICODE2STRING value of a ISO 22900-2 COMPARAM and confirms the according new value.
     * 
     * @param pProtocolParameterSet
     *            the MCDProtocolParameterSet instance to be used.
     * @param pComParamName
     *            the short name of the ISO 22900-2 COMPARAM.
     * @param pValue
     *            the new value of the ISO 22900-2 COMPARAM.
     * @return MCDResult the result of the set operation.
     */
    protected MCDResult setProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName,
            String pValue) {
        MCDRequestParameter comParam = null;
        MCDValue comParamValue = null;
        MCDResult result = null;
        String currentValue = null;

        logger.trace("Entering setProtocolParameterValue(...).");

        try {
            // Get latest values from interface in order to be as compliant as
            // possible.
            pProtocolParameterSet.fetchValueFromInterface(pComParamName);

        } catch (MCDException mcde) {
            logger.error("Error fetching protocol parameter values from interface.");
            logger.logThrowable(mcde);
            return null;
        }

        try {
            comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
        } catch (MCDException mcde) {
            logger.error("Error getting protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
            return null;
        }

        try {
            comParamValue = comParam.getValue();
        } catch (MCDException mcde) {
            logger.error("Error getting value for protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
            return null;
        }

        try {
            currentValue = comParamValue.getValueAsString();
        } catch (MCDException mcde) {
            logger.error("Error getting current value of protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
            return null;
        }

        logger.debug("Setting value of protocol parameter \"" + pComParamName + "\" from " + currentValue + " to "
                + pValue + ".");

        try {
            comParamValue.setValueAsString(pValue);
            comParam.setValue(comParamValue);
        } catch (MCDException mcde) {
            logger.error("Error setting value of protocol parameter \"" + pComParamName + "\" to " + pValue + ".");
            logger.logThrowable(mcde);
            return null;
        }

        updateProtocolParameters(pProtocolParameterSet);

        if (logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
            try {
                // Get again latest values from interface to check for the new
                // value
                pProtocolParameterSet.fetchValueFromInterface(pComParamName);

            } catch (MCDException mcde) {
                logger.error("Error fetching new protocol parameter values from interface.");
                logger.logThrowable(mcde);
            }
            // Just logging
            try {
                logger.debug("New value of \"" + pComParamName + "\" is " + pProtocolParameterSet.getRequest()
                        .getRequestParameters().getItemByName(pComParamName).getValue().getValueAsString());
            } catch (MCDException mcde) {
                logger.error("Error getting new value of \"" + pComParamName + "\".");
                logger.logThrowable(mcde);
            }
        }

        logger.trace("Leaving setProtocolParameterValue(...).");

        return result;
    }

    /**
     * Sets the UINT32 value of a ISO 22900-2 COMPARAM and confirms the according new value.
     * 
     * @param pProtocolParameterSet
     *            the MCDProtocolParameterSet instance to be used.
     * @param pComParamName
     *            the short name of the ISO 22900-2 COMPARAM.
     * @param pValue
     *            the new value of the ISO 22900-2 COMPARAM.
     * @return MCDResult the result of the set operation.
     */
    protected MCDResult setProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName,
            long pValue) {
        MCDRequestParameter comParam = null;
        MCDValue comParamValue = null;
        MCDResult result = null;
        long currentValue = -1;

        logger.trace("Entering setProtocolParameterValue(...).");

        if (isComParamVolatile(pComParamName)) {
            try {
                // Get latest values from interface in order to be as compliant
                // as possible
                pProtocolParameterSet.fetchValueFromInterface(pComParamName);

            } catch (MCDException mcde) {
                logger.error("Error fetching protocol parameter values from interface.");
                logger.logThrowable(mcde);
                return null;
            }
        }

        try {
            comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
        } catch (MCDException mcde) {
            logger.error("Error getting protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
            return null;
        }

        try {
            comParamValue = comParam.getValue();
        } catch (MCDException mcde) {
            logger.error("Error getting value for protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
            return null;
        }

        try {
            currentValue = comParamValue.getUint32();
        } catch (MCDException mcde) {
            logger.error("Error getting current value of protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
            return null;
        }

        logger.debug("Setting value of protocol parameter \"" + pComParamName + "\" from " + currentValue + " to "
                + pValue + ".");

        try {
            comParamValue.setUint32(pValue);
            comParam.setValue(comParamValue);
        } catch (MCDException mcde) {
            logger.error("Error setting value of protocol parameter \"" + pComParamName + "\" to " + pValue + ".");
            logger.logThrowable(mcde);
            return null;
        }

        updateProtocolParameters(pProtocolParameterSet);

        if (logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
            try {
                // Get again latest values from interface to check for the new value
                pProtocolParameterSet.fetchValueFromInterface(pComParamName);

            } catch (MCDException mcde) {
                logger.error("Error fetching new protocol parameter values from interface.");
                logger.logThrowable(mcde);
            }

            // Just logging
            try {
                logger.debug("New value of \"" + pComParamName + "\" is " + pProtocolParameterSet.getRequest()
                        .getRequestParameters().getItemByName(pComParamName).getValue().getUint32());
            } catch (MCDException mcde) {
                logger.error("Error getting new value of \"" + pComParamName + "\".");
                logger.logThrowable(mcde);
            }
        }

        logger.trace("Leaving setProtocolParameterValue(...).");

        return result;
    }

    /**
     * Creates a MCDStartCommunication instance.
     * 
     * @param pLogicalLink
     *            the logical link having the database containing the service.
     * @return MCDStartCommunication a MCDStartCommunication instance.
     * @throws MCDException
     */
    protected MCDStartCommunication startCommunication(MCDLogicalLink pLogicalLink) throws MCDException {
        MCDStartCommunication startCommunicationTmp = null;

        logger.trace("Entering startCommunication(...).");

        startCommunicationTmp = (MCDStartCommunication) mcdObjectManager
                .createManagedDiagComPrimitiveByType(1201);

        logger.trace("Leaving startCommunication(...).");

        return startCommunicationTmp;
    }

    /**
     * Creates a MCDStopCommunication instance.
     * 
     * @param pLogicalLink
     *            the logical link having the database containing the service.
     * @return MCDStopCommunication a MCDStopCommunication instance.
     * @throws MCDException
     */
    protected MCDStopCommunication stopCommunication(MCDLogicalLink pLogicalLink) throws MCDException {
        MCDStopCommunication stopCommunicationTmp = null;

        logger.trace("Entering stopCommunication(...).");

        stopCommunicationTmp =
                (MCDStopCommunication) mcdObjectManager.createManagedDiagComPrimitiveByType(1202);

        logger.trace("Leaving stopCommunication(...).");

        return stopCommunicationTmp;
    }

    /**
     * Executes the SA2 FOR loop starting at the current instruction pointer.
     */
    protected long sa2ExecuteForLoop(long operand) {
        logger.debug("Execute FOR with operand = " + Long.toHexString(operand));
        long outOperand = 0;

        if (securityAlgorithm[instructionPointer] == 0x68) { // FOR
            int pointerFor = instructionPointer;

            // init
            int countLoops = securityAlgorithm[instructionPointer + 1];
            logger.debug("Number of loops = " + Integer.toString(countLoops));
            outOperand = operand;
            instructionPointer += 2;
            int pointerNext = -1;

            // loop
            while (countLoops >= 1) {
                countLoops--;
                logger.debug("countLoops is now: " + Integer.toString(countLoops));

                while (securityAlgorithm[instructionPointer] != 0x49) { // NEXT
                    if (securityAlgorithm[instructionPointer] == 0x4C) {
                        logger.warn("WARNING: Encountered unexpected command 0x"
                                + Integer.toHexString(securityAlgorithm[instructionPointer] & 0xFF).toUpperCase()
                                + " during execution of FOR loop... loop aborted!");
                        setJobInfo("WARNING: Encountered unexpected command 0x"
                                + Integer.toHexString(securityAlgorithm[instructionPointer] & 0xFF).toUpperCase()
                                + " during execution of FOR loop... loop aborted!");
                        countLoops = 0;
                        break;
                    }

                    // check the maximum calculation time (in nanoseconds)
                    // (to avoid endless loops)
                    if ((System.nanoTime() - startTimeOfSA2Calculation) >= 1000000000L) {
                        logger.warn("WARNING: Maximum time for SA2 calculcation (1000000000 ms) expired... aborting calculation!");
                        setJobInfo("WARNING: Maximum time for SA2 calculcation (1000000000 ms) expired... aborting calculation!");
                        countLoops = 0;
                        break;
                    }

                    logger.debug("Executing command 0x"
                            + Integer.toHexString(securityAlgorithm[instructionPointer] & 0xFF).toUpperCase()
                            + " at IP = " + Integer.toString(instructionPointer));

                    outOperand = sa2ExecuteCommand(outOperand);

                    logger.debug("Executed command.");
                }

                if (securityAlgorithm[instructionPointer] != 0x4C) { // if != STOP
                    pointerNext = instructionPointer; // remember position of NEXT that applies to FOR
                    instructionPointer = pointerFor + 2; // start the loop
                }
            }

            // we're done with the loop
            logger.debug("Done with loop.");
            if (pointerNext < 0 && securityAlgorithm[instructionPointer] != 0x4C) {
                throw new RuntimeException("could not find the applicable next command");
            }
            if (instructionPointer < securityAlgorithm.length - 1) {
                instructionPointer = pointerNext + 1;
            }
            logger.debug("instruction pointer is now: " + Integer.toString(instructionPointer));
            return outOperand;
        } else {
            throw new RuntimeException("instruction pointer not on a for in executeFor");
        }
    }

    /**
     * Executes the SA2 command at the current instruction pointer.
     */
    protected long sa2ExecuteCommand(long operand) {
        long outOperand = operand;

        switch (securityAlgorithm[instructionPointer]) {
            case (byte) 0x81:
                // RL 32 Bit

                outOperand = operand << 1;
                outOperand = outOperand & 0xFFFFFFFFL; // nur 32Bit

                // Carry Bit setzen
                if ((operand & 0x80000000L) != 0) {
                    carryFlag = 1;
                    // LSB setzen
                    outOperand = outOperand | 0x01L;
                } else {
                    carryFlag = 0;
                }

                instructionPointer += 1;
                break;
            case (byte) 0x82:
                // RR 32 Bit

                outOperand = operand >> 1;
                outOperand = outOperand & 0xFFFFFFFFL; // nur 32Bit

                // Carry Bit setzen
                if ((operand & 0x01) != 0) {
                    carryFlag = 1;
                    // MSB setzen
                    outOperand = outOperand | 0x80000000L;

                } else {
                    carryFlag = 0;
                }

                instructionPointer += 1;
                break;
            case (byte) 0x84:
                // SUB 32 Bit

                outOperand = operand - sa2Get4ByteOperand();

                // Carry Bit setzen
                if (outOperand < 0) {
                    carryFlag = 1;
                    // Sicherstellen, dass es einen 32 bit Wert bleibt
                    outOperand = outOperand & 0xFFFFFFFFL;
                } else {
                    carryFlag = 0;
                }

                instructionPointer += 5;
                break;
            case (byte) 0x87:
                // XOR 32 Bit
                outOperand = operand ^ sa2Get4ByteOperand();
                outOperand = outOperand & 0xFFFFFFFFL;
                carryFlag = 0;

                instructionPointer += 5;
                break;
            case (byte) 0x93:
                // ADD 32 Bit
                outOperand = operand + sa2Get4ByteOperand();

                // Carry Bit setzen
                if (outOperand > 0xFFFFFFFFL) {
                    carryFlag = 1;
                    // Sicherstellen, dass es einen 32 bit Wert bleibt
                    outOperand = outOperand & 0xFFFFFFFFL;
                } else {
                    carryFlag = 0;
                }

                instructionPointer += 5;
                break;
            case 0x49:
                // NEXT will be caught in executeFor, raise error otherwise
                throw new RuntimeException("next without for in ip=" + new Integer(instructionPointer).toString());
            case 0x4A:
                // Jump Carry, bei Carry Flag = 0 Goto Offset

                if (carryFlag == 0) {
                    instructionPointer += sa2Get1ByteOperand() + 2; // 2 Operators to ip, 1byte Offset
                } else {
                    instructionPointer += 2; // Nur 2 Operators
                }

                break;
            case 0x4C:
                // STOP
                break;
            case 0x68:
                // FOR + Index
                outOperand = sa2ExecuteForLoop(operand);
                break;
            case 0x6B:
                // SkipOver, Goto an Offset; ip incoming
                instructionPointer += sa2Get1ByteOperand() + 2; // 2 Operators to ip, 1byte Offset
                break;
            default:

                throw new RuntimeException("Unknown SA2 command 0x"
                        + Integer.toHexString(securityAlgorithm[instructionPointer] & 0xFF).toUpperCase()
                        + " in method executeCommand(), ip=" + new Integer(instructionPointer).toString());
        }

        logger.debug("outop: 0x" + Long.toHexString(outOperand).toUpperCase());

        return outOperand;
    }

    /**
     * Returns the 4 byte operand following the current instruction.
     */
    protected long sa2Get4ByteOperand() {
        long outOperand = 0;

        if ((instructionPointer + 5) < securityAlgorithm.length) {
            outOperand = securityAlgorithm[instructionPointer + 4] & 0xFFL;
            outOperand += (long) securityAlgorithm[instructionPointer + 3] << 8 & 0xFF00L;
            outOperand += (long) securityAlgorithm[instructionPointer + 2] << 16 & 0xFF0000L;
            outOperand += (long) securityAlgorithm[instructionPointer + 1] << 24 & 0xFF000000L;
        } else {
            throw new RuntimeException("algo too short for a 4 byte operand, ip = "
                    + new Integer(instructionPointer).toString());
        }

        return outOperand;
    }

    /**
     * Returns the 1 byte operand following the current instruction.
     */
    protected int sa2Get1ByteOperand() {
        int operand = 0;

        if ((instructionPointer + 1) < securityAlgorithm.length) {
            operand = 0xFF & securityAlgorithm[instructionPointer + 1];
        } else {
            throw new RuntimeException("SA2 algorithm is too short for a 1 byte operand at IP = "
                    + new Integer(instructionPointer).toString());
        }

        return operand;
    }

    /**
     * Updates the protocol parameters of the given MCDProtocolParameterSet instance.
     * 
     * @param pProtocolParameterSet
     *            the MCDProtocolParameterSet instance to be used.
     */
    protected void updateProtocolParameters(MCDProtocolParameterSet pProtocolParameterSet) {
        MCDResult result = null;
        int diagComprimitiveState = 0;

        logger.trace("Entering updateProtocolParameters(...).");

        // Commit changes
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

        if (result != null) {
            // We got a result - check for errors and parse them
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
                logger.debug("ResultState of MCDProtocolParameterSet: "
                        + McdEnumDecoder.decodeMcdExecutionState(executionState));
            }
        } else {
            // no result - check errors on driver object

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

            for (long i = 0; i < numberOfErrors; i++) {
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
     * Checks if the ECU has already been unlocked, which is indicated by a seed with all bytes = 0x00.
     * 
     * @param pSecuritySeed
     *            array of bytes of the received security seed.
     * @return boolean true if the ECU has already been unlocked.
     */
    protected boolean isEcuUnlocked(byte[] pSecuritySeed) {
        logger.trace("Entering isEcuUnlocked(...).");

        for (int i = 0; i < pSecuritySeed.length; i++) {
            if (pSecuritySeed[i] != 0x00) {
                logger.debug("Byte " + i + " of seed is not 0x00... ECU is locked!");
                return false;
            }
        }

        logger.debug("All bytes of seed are 0x00... ECU has already been unlocked!");

        logger.trace("Leaving isEcuUnlocked(...).");

        return true;
    }

    /**
     * Get the MCD data type of the RequestParameter matching the given the diag comm primitive and short name.
     * 
     * @param pDiagComPrimitive
     *            the MCDDiagComPrimitive instance containing the request parameter.
     * @param pRequestParameterName
     *            the short name of the request parameter.
     * @return int the MCD data type of the RequestParameter.
     * @throws MCDException
     */
    protected int getRequestParameterType(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName)
            throws MCDException {
        int requestParameterType = 255;

        logger.trace("Entering getRequestParameterType(...).");

        requestParameterType = this.getRequestParameter(pDiagComPrimitive, pRequestParameterName).getType();

        logger.trace("Leaving getRequestParameterType(...).");

        return requestParameterType;
    }

    /**
     * Get the MCD data type of the ResponseParameter matching the given response and short name.
     * 
     * @param pResponse
     *            the MCDResponse instance containing the response parameter.
     * @param pResponseParameterName
     *            the short name of the response parameter.
     * @return int the MCD data type of the ResponseParameter.
     * @throws MCDException
     */
    protected int getResponseParameterType(MCDResponse pResponse, String pResponseParameterName) throws MCDException {
        int responseParameterType = 255;

        logger.trace("Entering getResponseParameterType(...).");

        responseParameterType = pResponse.getResponseParameters().getItemByName(pResponseParameterName).getType();

        logger.trace("Leaving getResponseParameterType(...).");

        return responseParameterType;
    }

    /**
     * Checks job specific database entries and other requirements that cannot be verified at scan or update time.
     * 
     * @param pRequiredDiagComms
     *            the short names of the required diag comms.
     * @return JobStatus a status code indicating the status.
     */
    protected JobStatus checkRequiredDiagComms(String[] pRequiredDiagComms) {
        JobStatus currentJobStatus = jobStatus;
        MCDDbDataPrimitives dbDataPrimitives = null;
        int dbDataPrimitiveCount = 0;
        MCDDbDataPrimitive dbDataPrimitive = null;
        String dbDataPrimitiveShortName = null;
        boolean isDiagCommAvailable = false;

        // get available data primitives and check if required diag comms are available
        try {
            dbDataPrimitives = dbLocationOfLogicalLink.getDbDataPrimitives();
        } catch (MCDException mcde) {
            logger.error("Error getting available data primitives for database location \"" + dbLocationAccessKey
                    + "\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        try {
            dbDataPrimitiveCount = (int) dbDataPrimitives.getCount();
        } catch (MCDException mcde) {
            logger.error("Error determining number of available data primitives for database location \""
                    + dbLocationAccessKey + "\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        for (int i = 0; i < pRequiredDiagComms.length; i++) {
            logMessage = "Checking availability of DIAG-COMM \"" + pRequiredDiagComms[i] + "\"... ";

            isDiagCommAvailable = false;
            for (int j = 0; j < dbDataPrimitiveCount; j++) {
                try {
                    dbDataPrimitive = dbDataPrimitives.getItemByIndex(j);
                } catch (MCDException mcde) {
                    logger.error("Error getting data primitive with index " + j + " for database location \""
                            + dbLocationAccessKey + "\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }

                try {
                    dbDataPrimitiveShortName = dbDataPrimitive.getShortName();
                } catch (MCDException mcde) {
                    logger.error("Error getting SHORT-NAME of data primitive with index " + j
                            + " for database location \"" + dbLocationAccessKey + "\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }

                if (dbDataPrimitiveShortName.equals(pRequiredDiagComms[i])) {
                    // required diag comm is available
                    isDiagCommAvailable = true;
                    logMessage += "OK.";
                    logger.debug(logMessage);
                }
            }

            if (!isDiagCommAvailable) {
                // job cannot be run - set job status to fatal error
                logMessage += "*** MISSING ***.";
                logger.fatal(logMessage);

                jobStatus = JobStatus.ERROR;
                currentJobStatus = JobStatus.ERROR;
            }
        }

        return currentJobStatus;
    }

    /**
     * Returns the last response parameter of the field of the response parameters having the given short name.
     * 
     * @param pResponseParameter
     *            The MCDResponseParameter instance containing the field to be handled.
     * @param pShortName
     *            The short name of the response parameter to be returned from the last field.
     * @return MCDResponseParameter The last response parameter matching the given short name or null if there is no
     *         such response parameter.
     */
    private MCDResponseParameter getLastResponseParameterOfFieldByName(MCDResponseParameter pResponseParameter,
                                                                       String pShortName) throws MCDException {
        long numberFieldElements = 0;
        MCDResponseParameters fieldElements = null;
        MCDResponseParameter responseParameter = null;
        MCDResponseParameter currentResponseParameter = null;
        String responseParameterName = null;

        logger.trace("Entering getLastResponseParameterOfFieldByName()...");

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

        for (int i = 0; i < numberFieldElements; i++) {
            try {
                currentResponseParameter = fieldElements.getItemByIndex(i);

                if (currentResponseParameter.getType() == 17) {
                    // if the current response parameter is a nested field, take
                    // the parameter from the last element of the field
                    responseParameter =
                            fieldElements.getItemByIndex(numberFieldElements - 1).getParameters().getItemByName(pShortName);
                } else {
                    // Get response parameter name
                    try {
                        responseParameterName = currentResponseParameter.getShortName();
                        // Remove potentially existing numbering (e.g.
                        // "#RtGen_Param_MessaType_1")
                        if (responseParameterName.startsWith("#RtGen_")) {
                            responseParameterName = responseParameterName.replaceFirst("#RtGen_", "");
                            responseParameterName =
                                    responseParameterName.substring(0, responseParameterName.lastIndexOf("_"));
                        }
                    } catch (MCDException mcde) {
                        logger.fatal("Error getting SHORT-NAME of response parameter with index " + i + ".");
                        throw mcde;
                    }

                    if ((responseParameterName != null) && (responseParameterName.equals(pShortName))) {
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
     * Check if a COMPARAM is volatile, i.e. whether the interface is able to report changes of this COMPARAM either
     * initiated by the application or by the DServer itself.
     * 
     * @return true if the COMPARAMs value may have changed on the interface, else false
     */
    private final boolean isComParamVolatile(String pComParamName) {
        boolean result = true;
        logger.trace("Entering isComParamVolatile()...");

        if (isPduApiUsed) {
            // CP_RepeatReqCountApp is not fetched from the interface
            if (pComParamName.equals("CP_RepeatReqCountApp")) {
                result = false;
            } else {
                result = true;
            }
        } else {
            // NumberOfErrorRepetitions is not fetched from the interface
            if (pComParamName.equals("NumberOfErrorRepetitions")) {
                result = false;
            } else {
                result = true;
            }
        }

        logger.trace("Leaving isComParamVolatile()...");
        return result;
    }
}
