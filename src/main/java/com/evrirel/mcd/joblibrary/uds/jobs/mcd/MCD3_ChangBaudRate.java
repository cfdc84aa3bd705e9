package com.evrirel.mcd.joblibrary.uds.jobs.mcd;

import asam.d.MCDAccessKey;
import asam.d.MCDDataPrimitive;
import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbDataPrimitives;
import asam.d.MCDDbDiagComPrimitive;
import asam.d.MCDDbEcuBaseVariant;
import asam.d.MCDDbEcuBaseVariants;
import asam.d.MCDDbFunctionalGroup;
import asam.d.MCDDbLocations;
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

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * This Java class is used for changing the baud rate between 500 kbps and 1000 kbps.
 */

public class MCD3_ChangBaudRate extends AbstractSingleEcuJobImpl
{

    /** Tool revision of this job class */
    private final static String REVISION = "1.0.20161201";

    /** This String array contains the SHORT-NAME of all DiagComms required by this job. */
    private final static String[] REQUIRED_DIAG_COMMS =
    {
        "DiagnServi_DiagnSessiContr",
        "DiagnServi_LinkContr",
    };

    protected static int instances = 0;
    protected static int nextInstance = 0;
    protected int       instance;

    // Output parameters and return value
    protected String jobResult            = null;
    protected String jobCompletionStatus  = null;

    // flags
    protected boolean isModifyTimingEnabled = false;

    // dataPrimitives
    protected MCDDataPrimitive currentDataPrimitive = null;

    // values
    protected long savedP3CanClientFunc = 0L;

    // miscellaneous
    protected MCDProtocolParameterSet protocolParameterSet = null;
    protected String targetBaudrateIdentifier = null;
    protected long   targetBaudrate           = 0L;


    /**
     * Instantiates a new {@link MCD3_ChangBaudRate} object.
     */
    public MCD3_ChangBaudRate()
    {
        super(REVISION);

        synchronized (MCD3_ChangBaudRate.class)
        {
            // The lock on the class keeps instance numbers unique and the counter consistent when
            // jobs are created concurrently.
            instance = nextInstance++;
            instances++;
        }
    }


    public void execute(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDSingleEcuJob pJob)
    {
        jobStatus = prepareJobGuarded(pRequestParameters, pJobApi, pLogicalLink, pJob);

        if (jobStatus == JobStatus.NO_ERROR)
        {
            logger.debug("prepareJob successful - executing job logic...");
            jobCompletionStatus = executeJobLogicGuarded();
        }

        // abort with a NullPointerException if the job was started with null arguments
        if (jobStatus == JobStatus.JOB_STARTED_WITH_NULL_ARGUMENTS)
        {
            throw new NullPointerException("At least one of the call parameters of the job is null!");
        }

        finalizeJobGuarded();

        logger.trace("Leaving execute(...).");
    }


    /**
     * Guarded method to prepare job (calls prepareJob() internally).
     *
     * @param  pRequestParameters Request parameters passed to this job as in the execute() method.
     * @param  pJobApi            Via pJobApi the MCD job gets access to the job API for integrating/controlling embedded job objects that are created during execution of the job. It also provides access to the result description file.
     * @param  pLogicalLink       Logical link passed to this job as in the execute() method.
     * @param  pJob               The {@link MCDSingleEcuJob} object responsible for this job.
     *
     * @return The resulting {@link JobStatus}.
     */
    protected JobStatus prepareJobGuarded(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDSingleEcuJob pJob)
    {
        JobStatus currentJobStatus = jobStatus;

        try
        {
            currentJobStatus = prepareJob(pRequestParameters, pJobApi, pLogicalLink, pJob);
        }
        catch (Exception e)
        {
            logger.debug("Caught exception in prepareJob() method.");
            logger.logThrowable(e);
            currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
        }
        catch (Throwable t)
        {
            logger.debug("Caught throwable in prepareJob() method.");
            logger.logThrowable(t);
            currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
        }

        return currentJobStatus;
    }


    protected JobStatus prepareJob(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDSingleEcuJob pJob)
    throws MCDException
    {
        jobStatus = super.prepareJob(pRequestParameters, pJobApi, pLogicalLink, pJob);
        // The result defaults to "FALSE" with the abort message. Only a fully successful
        // executeJobLogic replaces them, so every early return reports failure.
        jobResult = "FALSE";
        jobCompletionStatus = "Job aborted due to fatal errors";

        if (jobStatus != JobStatus.NO_ERROR)
        {
            return jobStatus;
        }

        // Read input parameters
        jobStatus = readInputParameters(pRequestParameters);

        if (jobStatus != JobStatus.NO_ERROR)
        {
            return jobStatus;
        }

        // log the database locations of all members if the database location is a functional group (259)
        if (dbLocationTypeOfLogicalLink == 259)
        {
            logger.info("The database location " + dbLocationAccessKey + " is a FUNCTIONAL-GROUP.");
            MCDDbFunctionalGroup dbFunctionalGroup = (MCDDbFunctionalGroup) dbLocationOfLogicalLink.getDbECU();
            MCDDbEcuBaseVariants baseVariants = dbFunctionalGroup.getGroupMembers();
            logger.debug("The FUNCTIONAL-GROUP \"" + dbFunctionalGroup.getShortName() + "\" has " +  baseVariants.getCount() + " members.");
            for (int i = 0; i < baseVariants.getCount(); i++)
            {
                MCDDbEcuBaseVariant dbEcubaseVariant = baseVariants.getItemByIndex(i);
                MCDDbLocations dbLocations = dbEcubaseVariant.getDbLocations();
                logger.debug("The BASE-VARIANT " + dbEcubaseVariant.getShortName() + " has " + dbLocations.getCount() + " database locations.");

                for (int j = 0; j < dbLocations.getCount(); j++)
                {
                    String accessKey = dbLocations.getItemByIndex(j).getAccessKey().getString();
                    logger.debug("- " + accessKey);
                }
            }
        }

        // check for availability of required DIAG-COMM's
        jobStatus = checkRequiredDiagComms(REQUIRED_DIAG_COMMS);

        if (jobStatus != JobStatus.NO_ERROR)
        {
            return jobStatus;
        }

        // prepare protocol parameter set
        logger.debug("Preparing protocol parameter set.");

        try
        {
            jobStatus = prepareProtocolParameterSet();

            if (jobStatus != JobStatus.NO_ERROR)
            {
                return jobStatus;
            }
        }
        catch (MCDException mcde)
        {
            logger.debug("Error preparing protocol parameter set.");
            logger.logThrowable(mcde);
            return JobStatus.ERROR;
        }

        // Only the non-PDU-API path gets stop and start primitives. handleResult uses them to
        // restart communication after errors.
        if (!isPduApiUsed)
        {
            logger.debug("Preparing global control primitives.");

            // create start and stop communication service connectors
            try
            {
                stopCommunication  = stopCommunication(logicalLink);
                startCommunication = startCommunication(logicalLink);
            }
            catch (MCDException mcde)
            {
                logger.debug("Error creating MCDStop/StartCommunication.");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }
        }

        logger.trace("Leaving prepareJob(...).");
        return jobStatus;
    }


    /**
     * Guarded method to execute the job logic (calls {@link #executeJobLogic()} internally).
     *
     * @return The resulting job completion status.
     */
    protected String executeJobLogicGuarded()
    {
        String currentJobCompletionStatus = null;

        logger.trace("Entering executeJobLogicGuarded(...).");

        try
        {
            currentJobCompletionStatus = executeJobLogic();
        }
        catch (MCDException mcde)
        {
            logger.debug("Caught MCD exception in executeJobLogic() method.");
            logger.logThrowable(mcde);
            jobStatus = JobStatus.EXCEPTION_CAUGHT;
            currentJobCompletionStatus = "Job aborted due to fatal errors";
        }
        catch (Exception e)
        {
            logger.debug("Caught exception in executeJobLogic() method.");
            logger.logThrowable(e);
            jobStatus = JobStatus.EXCEPTION_CAUGHT;
            currentJobCompletionStatus = "Job aborted due to fatal errors";
        }
        catch (Throwable t)
        {
            logger.debug("Caught throwable in executeJobLogic() method.");
            logger.logThrowable(t);
            jobStatus = JobStatus.EXCEPTION_CAUGHT;
            currentJobCompletionStatus = "Job aborted due to fatal errors";
        }

        logger.trace("Leaving executeJobLogicGuarded(...).");

        return currentJobCompletionStatus;
    }


    /**
     * The sequence of the single diagnostic job steps is controlled by this method.
     *
     * @return The resulting job completion status.
     *
     * @throws MCDException
     */
    protected String executeJobLogic()
    throws MCDException
    {
        // Local variables
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        JobStep currentJobStep = JobStep.values[0]; // set to first job step

        // temporary
        long currentComParamBaudrate = 0L;
        byte[] changeSpeedMessage = null;
        JobStatus transitionJobStatus = JobStatus.NO_ERROR;

        // Start job logic
        logger.trace("Entering executeJobLogic(...).");

        // The loop stops at the first step that reaches DONE or the first status other than
        // NO_ERROR. Any branch that sets an error status therefore ends the job, even if it then
        // names a further step.
        while ((currentJobStep.compareTo(JobStep.DONE) < 0) && (currentJobStatus == JobStatus.NO_ERROR))
        {
            logger.debug("Current job step  : " + currentJobStep);
            logger.debug("Current job status: " + currentJobStatus);

            // Switch to different job steps
            if (currentJobStep == JobStep.CHECK_DATABASE_LOCATION)
            {
                logger.debug("dbEcuName: " + dbEcuName);
                logger.debug("dbLocationAccessKeyBaseVariant: " + dbLocationAccessKeyBaseVariant);

                // Only these three base variant access keys are accepted. Any other key ends the
                // loop with an ERROR status.
                if (dbLocationAccessKeyBaseVariant.indexOf("BV_GatewUDS") == -1 &&
                    dbLocationAccessKeyBaseVariant.indexOf("BV_EnginContrModul1UDS") == -1 &&
                    dbLocationAccessKeyBaseVariant.indexOf("BV_EnginContrModul2UDS") == -1)
                {
                    logger.error("wrong dbEcuName: " + dbEcuName);
                    currentJobStatus = JobStatus.ERROR;
                    currentJobStep = JobStep.DONE;
                    continue;
                }

                // Next job step
                currentJobStep = JobStep.GET_TARGET_BAUDRATE;
                continue;
            }
            else if (currentJobStep == JobStep.GET_TARGET_BAUDRATE)
            {
                try
                {
                    targetBaudrate = getBaudRateFromBaudrateIdentifier(targetBaudrateIdentifier);
                    currentComParamBaudrate = getProtocolParameterUint32(protocolParameterSet, "CP_Baudrate");
                    logger.debug("Target  baud rate: " + targetBaudrate + " bps");
                    logger.debug("Current baud rate: " + currentComParamBaudrate + " bps");

                    // check if there is something to do at all
                    if (currentComParamBaudrate == targetBaudrate)
                    {
                        // Next job step
                        currentJobStep = JobStep.DONE;
                        continue;
                    }

                    // job progress: request target baudrate
                    setJobProgress(30);

                    // Next job step
                    currentJobStep = JobStep.VERIFY_BAUDRATE_TRANSITION;
                    continue;
                }
                catch (IllegalAccessException iae)
                {
                    logger.error("Error getting target baud rate from baudrateIdentifier \"" + targetBaudrateIdentifier + "\"!");
                    logger.logThrowable(iae);
                    currentJobStatus = JobStatus.ERROR;
                    currentJobStep = JobStep.DONE;
                    continue;
                }
            }
            else if (currentJobStep == JobStep.VERIFY_BAUDRATE_TRANSITION)
            {
                // The verify request uses no suppression (FALSE), so the ECU must answer. Only
                // NEGATIVE_RESPONSE is tested here. Any other status other than NO_ERROR still
                // ends the loop through the while condition.
                currentDataPrimitive = linkControl(logicalLink, Boolean.FALSE, "Verify Mode Transition With Fixed Parameter", targetBaudrateIdentifier);
                currentJobStatus     = executeDiagComPrimitiveSync(logicalLink, currentDataPrimitive, 1, true);

                // Stop in case of errors
                if (currentJobStatus == JobStatus.NEGATIVE_RESPONSE)
                {
                    currentJobStep = JobStep.DONE;
                    continue;
                }

                // job progress: baudrate transition verified to work
                setJobProgress(40);

                // Next job step
                currentJobStep = JobStep.SAVE_CHANGE_SPEED_MESSAGE;
                continue;
            }
            else if (currentJobStep == JobStep.SAVE_CHANGE_SPEED_MESSAGE)
            {
                // This request is built with the positive response suppressed (TRUE). It is not
                // executed here. Its PDU is only captured for CP_ChangeSpeedMessage, and the same
                // primitive is executed later in TRANSITION_BAUDRATE.
                currentDataPrimitive = linkControl(logicalLink, Boolean.TRUE, "Transition Mode", targetBaudrateIdentifier);

                try
                {
                    changeSpeedMessage = getChangeSpeedMessageFromServiceRequest((MCDService) currentDataPrimitive);
                }
                catch (MCDException mcde)
                {
                    logger.fatal("Error getting request PDU from LinkControl service.");
                    currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
                    currentJobStep = JobStep.DONE;
                    continue;
                }

                // Next job step
                currentJobStep = JobStep.SET_UP_CHANGE_SPEED_COMPARAMS;
                continue;
            }
            else if (currentJobStep == JobStep.SET_UP_CHANGE_SPEED_COMPARAMS)
            {
                // The speed change parameters must all be in place before TRANSITION_BAUDRATE
                // sends the "Transition Mode" request. Each setter pushes its value to the
                // interface on its own call, so the order of these four calls is the order the
                // interface sees them. The first value that cannot be written stops the others.
                boolean changeSpeedSetUp =
                    setProtocolParameterValue(protocolParameterSet, "CP_ChangeSpeedMessage", changeSpeedMessage)
                    && setProtocolParameterValue(protocolParameterSet, "CP_ChangeSpeedRate", targetBaudrate)
                    // The functional P3 value saved in prepareProtocolParameterSet is reused as the
                    // transmit delay. If that read failed, getProtocolParameterUint32 returned -1, and
                    // -1 is what gets written here.
                    && setProtocolParameterValue(protocolParameterSet, "CP_ChangeSpeedTxDelay", savedP3CanClientFunc)
                    // Switching the control on comes last, so that the message, rate and delay are
                    // already set when speed change control takes effect.
                    && setProtocolParameterValue(protocolParameterSet, "CP_ChangeSpeedCtrl", "Enabled");

                // Stop in case of errors
                if (!changeSpeedSetUp)
                {
                    currentJobStatus = JobStatus.ERROR;
                    currentJobStep = JobStep.DONE;
                    continue;
                }

                // job progress: set up CP_ChangeSpeed* COMPARAMs
                setJobProgress(50);

                // Next job step
                currentJobStep = JobStep.TRANSITION_BAUDRATE;
                continue;
            }
            else if (currentJobStep == JobStep.TRANSITION_BAUDRATE)
            {
                // This executes the primitive created in SAVE_CHANGE_SPEED_MESSAGE and removes it
                // afterwards (last argument true). A retry would need a freshly created primitive.
                transitionJobStatus = executeDiagComPrimitiveSync(logicalLink, currentDataPrimitive, 1, true);

                if (transitionJobStatus == JobStatus.NEGATIVE_RESPONSE)
                {
                    currentJobStep = JobStep.VERIFY_BAUDRATE;
                }
                else
                {
                    currentJobStep = JobStep.VERIFY_BAUDRATE;
                }

                // job progress: transitioning to new baudrate
                setJobProgress(60);

                // Next job step
                continue;
            }
            else if (currentJobStep == JobStep.VERIFY_BAUDRATE)
            {
                // The baud rate is re-read from the interface after the transition. A mismatch
                // with the target is the only failure check for the actual switch.
                currentComParamBaudrate = getProtocolParameterUint32(protocolParameterSet, "CP_Baudrate");
                if ((currentComParamBaudrate != targetBaudrate) && (transitionJobStatus == JobStatus.NO_ERROR))
                {
                    transitionJobStatus = JobStatus.ERROR;
                }

                // job progress: target baudrate verified
                setJobProgress(70);

                // Next job step
                currentJobStep = JobStep.DISABLE_CHANGE_SPEED_CONTROL;
                continue;
            }
            else if (currentJobStep == JobStep.DISABLE_CHANGE_SPEED_CONTROL)
            {
                // Errors from the transition and its verification take effect only after speed
                // change control is switched back off. Errors before the transition leave the loop first.
                setProtocolParameterValue(protocolParameterSet, "CP_ChangeSpeedCtrl", "Disabled");
                currentJobStatus = transitionJobStatus;

                // job progress: reset CP_ChangeSpeedCtrl
                setJobProgress(80);

                // Next job step
                currentJobStep = JobStep.TESTER_PRESENT;
                continue;
            }
            else if (currentJobStep == JobStep.TESTER_PRESENT)
            {
                currentDataPrimitive = testerPresent(logicalLink, Boolean.FALSE);
                currentJobStatus     = executeDiagComPrimitiveSync(logicalLink, currentDataPrimitive, 1, true);

                // job progress: send tester present
                setJobProgress(90);

                // Next job step
                currentJobStep = JobStep.DONE;
                continue;
            }
            else if (currentJobStep == JobStep.DONE)
            {
                // Do nothing - just stop job logic in next loop
            }

            else
            {
                // *** UNKNOWN job step ***
                logger.error("*** UNKNOWN job step ***: " + currentJobStep);
            }
        }

        logger.debug("Final job status: " + currentJobStatus);

        // update job status
        jobStatus = currentJobStatus;

        // final job progress
        setJobProgress(100);

        // set job result/compeletion status
        if (jobStatus == JobStatus.NO_ERROR)
        {
            jobResult = "TRUE";
            jobCompletionStatus = "Job completed successfully";
        }

        logger.trace("Leaving executeJobLogic(...).");

        return jobCompletionStatus;
    }


    /**
     * Guarded method to finalize job (calls {@link #finalizeJob()} internally).
     */
    protected void finalizeJobGuarded()
    {
        logger.trace("Entering finalizeJobGuarded(...).");

        try
        {
            finalizeJob();
        }
        catch (Exception e)
        {
            logger.debug("Caught exception in finalizeJob() method.");
            logger.logThrowable(e);
            jobStatus = JobStatus.EXCEPTION_CAUGHT;
        }
        catch (Throwable t)
        {
            logger.debug("Caught throwable in finalizeJob() method.");
            logger.logThrowable(t);
            jobStatus = JobStatus.EXCEPTION_CAUGHT;
        }

        logger.trace("Leaving finalizeJobGuarded(...).");
    }


    protected void finalizeJob()
    {
        logger.trace("Entering finalizeJob(...).");

        // Use legacy job output and return value
        if (jobResult.equalsIgnoreCase("TRUE"))
        {
            jobStatus = JobStatus.NO_ERROR;
        }
        else
        {
            // A "FALSE" result always ends as a failure status. Error statuses that are already
            // set are kept as they are.
            if (jobStatus == JobStatus.NO_ERROR)
            {
                jobStatus = JobStatus.ERROR;
            }
        }

        // Finalize job
        super.finalizeJob();

        logger.finalize(getCurrentJobRuntimeAsString());
    }


    protected JobStatus readInputParameters(MCDRequestParameters pRequestParameters)
    {
        // Local variables
        JobStatus           currentJobStatus     = JobStatus.NO_ERROR;
        int                 numberOfInputParameters       = 0;
        MCDRequestParameter inputParameter       = null;
        String              inputParameterName   = null;
        int                 logLevelAsInteger    = -1;
        LogLevel            logLevel             = LogLevel.OFF;

        logger.trace("Entering readInputParameters(...).");

        // Get number of input parameters
        try
        {
            // The count is narrowed to int, and the loop below indexes with long against that int.
            numberOfInputParameters = (int) pRequestParameters.getCount();
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error determining number of job input parameters.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        logger.info("Number of INPUT-PARAMETERS to read: " + numberOfInputParameters);

        // Read all input parameters
        for (long i = 0; i < numberOfInputParameters; i++)
        {
            // Get input parameter
            try
            {
                inputParameter = pRequestParameters.getItemByIndex(i);
            }
            catch (MCDException mcde)
            {
                logger.fatal("Error getting job input parameter with index " + i + ".");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }

            try
            {
                inputParameterName = inputParameter.getShortName();
            }
            catch (MCDException mcde)
            {
                logger.fatal("Error getting SHORT-NAME of job input parameter with index " + i + ".");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }

            // Initialize logger
            if (inputParameterName.equals("IPA_LogLevel"))
            {
                try
                {
                    logLevelAsInteger = (int)(inputParameter.getValue().getUint32());
                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " +
                         inputParameter.getValue().getUint32());
                }
                catch (MCDException mcde)
                {
                    logger.fatal("Error getting value of job input parameter \"IPA_LogLevel\" - defaulting to LOG_TRACE.");
                    logger.logThrowable(mcde);
                    logLevel = DefaultValue.Common.LOG_LEVEL;
                }

                // Only bits 0 to 2 are kept, so values 0 to 7 map to a level. For example, 9
                // becomes 1. If reading the value failed, logLevelAsInteger is still -1, which
                // becomes 7, and that overrides the default just assigned.
                logLevelAsInteger = logLevelAsInteger & 0x07; // filter valid log levels from bits 0, 1 and 2
                logLevel = LogLevel.valueOf(logLevelAsInteger);

                if (logger.isConfiguredByPropertiesFile())
                {
                    logger.debug("Ignoring " + inputParameterName + " since logger has already been configured by properties file.");
                }
                else
                {
                    // Level OFF leaves the logger as it is. Any higher level initialises it under
                    // the ECU name.
                    if (logLevel.compareTo(LogLevel.OFF) > 0)
                    {
                        logger.init(dbEcuName, logLevel);
                    }
                }
            }

            else if (inputParameterName.equals("IPA_TargeBaudRate"))
            {
                try
                {
                    targetBaudrateIdentifier = inputParameter.getValue().getValueAsString();
                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getValueAsString());
                }
                catch (MCDException mcde)
                {
                    logger.fatal("Error getting value of job input parameter \"IPA_TargeBaudRate\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
            }

            else
            {
                logger.warn("Ignoring unknown input parameter with name \"" + inputParameterName + "\"!");
            }
        }

        logger.trace("Leaving readInputParameters(...).");

        return currentJobStatus;
    }


    protected JobStatus addOutputParameters(MCDResponse pResponse)
    {
        // Local variables
        MCDResponseParameter respParam_jobResult           = null;
        MCDResponseParameter respParam_jobCompletionStatus = null;
        MCDResponseParameter respParam_jobMessages         = null;
        MCDValue             value_jobResult               = null;
        MCDValue             value_jobCompletionStatus     = null;


        logger.trace("Entering addOutputParameters(...).");

        // Get output parameters
        logger.debug("Retrieving response parameters.");

        try
        {
            respParam_jobResult = pResponse.getResponseParameters().getItemByName("OPA_BaudRateChangSucce");
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error getting job out parameter with SHORT-NAME \"OPA_BaudRateChangSucce\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        try
        {
            respParam_jobCompletionStatus = pResponse.getResponseParameters().getItemByName("OPA_JobComplStatu");
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error getting job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        try
        {
            respParam_jobMessages = pResponse.getResponseParameters().getItemByName("OPA_JobMessa");
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error getting job out parameter with SHORT-NAME \"OPA_JobMessa\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("Retrieving values.");

        // Create values for output parameters
        try
        {
            value_jobResult = mcdObjectManager.createManagedValue(14);
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error getting value of job output parameter with SHORT-NAME \"OPA_BaudRateChangSucce\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        try
        {
            value_jobCompletionStatus = mcdObjectManager.createManagedValue(14);
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error getting value of job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("Setting values.");

        try
        {
            value_jobResult.setValueAsString(jobResult);
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error setting value of job out parameter with SHORT-NAME \"OPA_BaudRateChangSucce\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        try
        {
            value_jobCompletionStatus.setValueAsString(jobCompletionStatus);
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error setting value of job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // add job messages
        if (jobStatus == JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION)
        {
            addJobMessage(respParam_jobMessages, "dynamic", "The ECU did not respond within the timeout period.");
        }
        else if (jobStatus == JobStatus.NEGATIVE_RESPONSE)
        {
            addJobMessage(respParam_jobMessages, "dynamic", "The ECU returned a negative response.");
        }
        else if (jobStatus == JobStatus.WRONG_UBATT_DETECTED)
        {
            addJobMessage(respParam_jobMessages, "dynamic", "The voltage on terminal 30 is invalid.");
        }
        else if (jobStatus == JobStatus.COMMUNICATION_DISTURBED)
        {
            addJobMessage(respParam_jobMessages, "dynamic", "Communication disturbed (error frames on bus).");
        }
        else if (jobStatus == JobStatus.NO_ERROR)
        {
            addJobMessage(respParam_jobMessages, "static", "Baud rate changed successfully");
        }

        // The runtime message is added whatever the status. Failures from addJobMessage are
        // ignored here.
        addJobMessage(respParam_jobMessages, "dynamic", "Job runtime: " + getCurrentJobRuntimeAsString());

        logger.debug("Setting output parameters.");

        // Set values of output parameters
        try
        {
            respParam_jobResult.setValue(value_jobResult);
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error setting parameter value of job out parameter with SHORT-NAME \"OPA_BaudRateChangSucce\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        try
        {
            respParam_jobCompletionStatus.setValue(value_jobCompletionStatus);
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error setting parameter value of job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        logger.trace("Leaving addOutputParameters(...).");

        return JobStatus.NO_ERROR;
    }


    /**
     * Adds a job message (only one of its paramters will be set accordingly) to collection of job messages.
     *
     * @param  pJobMessages  The collection of job messages.
     * @param  pMessageType  The message type, i.e. "static" or "dynamic".
     * @param  pMessage      The message text.
     *
     * @return The result {@link JobStatus}.
     */
    protected JobStatus addJobMessage(MCDResponseParameter pJobMessages, String pMessageType, String pMessage)
    {
        // Local variables
        MCDResponseParameters      fieldElements                 = null;
        MCDResponseParameter       respParam_jobMessage          = null;
        MCDResponseParameters      respParams_messageMuxBranchElements  = null;
        MCDResponseParameters      respParams_messageMux                = null;
        MCDResponseParameter       muxBranch                            = null;
        MCDResponseParameter       respParam_messageType         = null;
        MCDResponseParameter       respParam_message             = null;
        MCDValue                   value_messageType             = null;
        MCDValue                   value_message                 = null;
        int                        messageDataType               = 0xff;  // 0xff stands for some invalid data type


        // Get collection of job messages
        try
        {
            fieldElements = pJobMessages.getParameters();
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error getting collection of job messages.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Add job message to collection of job messages
        try
        {
            respParam_jobMessage = fieldElements.addElement();
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error adding job message to collection of job messages.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Get message type nested output parameter
        try
        {
            respParam_messageType = getLastResponseParameterOfFieldByName(respParam_jobMessage, "Param_MessaType");
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error getting of nested output parameter " + "Param_MessaType" + ".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Create MCD value for message type
        try
        {
            value_messageType = mcdObjectManager.createManagedValue(14);
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error getting MCD value of nested parameter Param_MessaType.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Set value for message type
        try
        {
            value_messageType.setValueAsString(pMessageType);
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error setting value of nested parameter Param_MessaType.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Set value of nested parameter
        try
        {
            respParam_messageType.setValue(value_messageType);
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error setting MCD value of nested parameter Param_MessaType.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }


        // Get message nested output parameter
        try
        {
            // The message parameter is looked up from the whole job messages field, not from
            // respParam_jobMessage, and then the last element is taken. So each call writes into
            // the element that addElement just appended.
            respParam_message = getLastResponseParameterOfFieldByName(pJobMessages, "Param_Messa");
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error getting nested output parameter Param_Messa.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        try
        {
            respParams_messageMux = respParam_message.getParameters();
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error getting nested parameters of multiplexer in Param_Messa.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        try
        {
            // The multiplexer branch is chosen from the message type, "static" or "dynamic", via
            // Conversions.longName2ShortName with the "Case_" prefix.
            muxBranch = respParams_messageMux.addMuxBranch(Conversions.longName2ShortName("Case_", pMessageType));
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error adding branch to multiplexer in Param_Messa.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        try
        {
            respParams_messageMuxBranchElements = muxBranch.getParameters();
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error getting nested parameters of multiplexer branch of Param_Messa.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        try
        {
            respParam_message = respParams_messageMuxBranchElements.getItemByName("Param_Messa");
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error getting nested parameter Param_Messa from multiplexer branch.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Create MCD value for message
        try
        {
            value_message = mcdObjectManager.createManagedValue(14);
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error getting MCD value of nested parameter Param_Messa.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        try
        {
            // The data type is read only for the debug log. The value is always set as a string.
            messageDataType = respParam_message.getType();
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error determining MCD data type of nested output parameter Param_Messa.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("MCDDataType of message: " + McdEnumDecoder.decodeMcdDataType(messageDataType));

        // Set value of message
        try
        {
            value_message.setValueAsString(pMessage);
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error setting value of nested parameter Param_Messa.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Set value of nested parameter
        try
        {
            respParam_message.setValue(value_message);
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error setting MCD value of nested parameter Param_Messa.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        return JobStatus.NO_ERROR;
    }


    /**
     * Searches the passed request parameters (and, if not found directly, all nested structure parameters) for the
     * request parameter with the requested SHORT-NAME.
     *
     * @param  pRequestParameters    The request parameters to search for the request parameter with requested SHORT-NAME.
     * @param  pRequestParameterName The SHORT-NAME of the request parameter to search for.
     *
     * @return The found request parameter or <i>null</i> if no request parameter with requested SHORT-NAME was found.
     *
     * @throws MCDException
     */
    protected MCDRequestParameter getRequestParameter(MCDRequestParameters pRequestParameters, String pRequestParameterName)
    throws MCDException
    {
        logger.trace("Entering getRequestParameter(...).");

        long numberOfRequestParameters = 0L;
        MCDRequestParameter currentRequestParameter = null;
        MCDRequestParameter requestParameter        = null;
        MCDRequestParameters requestSubParameters   = null;

        logger.debug("Getting request parameter: " + pRequestParameterName);
        numberOfRequestParameters = pRequestParameters.getCount();
        
        // first search directly
        try
        {
            for (long i = 0; (i < numberOfRequestParameters) && (requestParameter == null); i++)
            {
                currentRequestParameter = pRequestParameters.getItemByIndex(i);
    
                if (currentRequestParameter.getShortName().equals(pRequestParameterName))
                {
                    requestParameter = currentRequestParameter;
                }
            }
        }
        catch (MCDException mcde)
        {
            // An exception during the direct search is logged and swallowed, so the nested search
            // still runs.
            logger.debug("Error getting request parameter with SHORT-NAME \"" + pRequestParameterName + "\"!");
            logger.logThrowable(mcde);
        }

        // second search in all nested request parameters
        if (requestParameter == null)
        {
            for (long i = 0; (i < numberOfRequestParameters) && (requestParameter == null); i++)
            {
                currentRequestParameter = pRequestParameters.getItemByIndex(i);

                // structure parameter
                if (currentRequestParameter.getType() == 17)
                {
                    requestSubParameters = currentRequestParameter.getParameters();
                    requestParameter = getRequestParameter(requestSubParameters, pRequestParameterName);
                }
            }
        }

        logger.trace("Leaving getRequestParameter(...).");

        return requestParameter;
    }


    /**
     * Wrapper method to get the request parameter of the request of the passed {@link MCDDiagComPrimitive} object that is
     * named according to the passed request parameter name. It internally uses the method
     * {@link #getRequestParameter(MCDRequestParameters, String)}.
     *
     * @param  pDiagComPrimitive     The {@link MCDDiagComPrimitive} object to use.
     * @param  pRequestParameterName The SHORT-NAME of the request parameter to search for.
     *
     * @return The found request parameter or <i>null</i> if no request parameter with requested SHORT-NAME was found.
     *
     * @throws MCDException
     */
    protected MCDRequestParameter getRequestParameter(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName)
    throws MCDException
    {
        logger.trace("Entering getRequestParameter(...).");

        MCDRequestParameter requestParameter =
            getRequestParameter(pDiagComPrimitive.getRequest().getRequestParameters(), pRequestParameterName);

        logger.trace("Leaving getRequestParameter(...).");

        return requestParameter;
    }


    /**
     * Updates the passed {@link MCDProtocolParameterSet} object.
     *
     * @param pProtocolParameterSet The {@link MCDProtocolParameterSet} object to update.
     *
     * @return <i>false</i> if the interface did not take the values.
     */
    protected boolean updateProtocolParameters(MCDProtocolParameterSet pProtocolParameterSet)
    {
        // Local variables
        MCDResult result                     = null;
        int       diagComprimitiveState      = 0;

        logger.trace("Entering updateProtocolParameters(...).");

        // Execute MCDProtocolParameterSet synchronously
        try
        {
            result = pProtocolParameterSet.executeSync();
        }
        catch (MCDException mcde)
        {
            logger.error("Error executing MCDProtocolParameterSet.");
            logger.logThrowable(mcde);
            return false;
        }

        // Get and print state of protocol parameter set
        try
        {
            diagComprimitiveState = pProtocolParameterSet.getState();
        }
        catch (MCDException mcde)
        {
            logger.error("Error determining comprimitive state of protocol parameter set.");
            logger.logThrowable(mcde);
            return false;
        }

        logger.info("Current state of protocol parameter set is: " + McdEnumDecoder.decodeMcdDiagComPrimitiveState(diagComprimitiveState));

        // Delegate PDU processing and error handling
        if (result != null)
        {
            // Get result state
            boolean resultHasError = true;
            try
            {
                resultHasError = result.hasError();
            }
            catch (MCDException mcde)
            {
                logger.error("Error determining if result has an error.");
                logger.logThrowable(mcde);
                return false;
            }

            if (resultHasError)
            {
                // Get and print error
                MCDError error = null;

                logger.debug("Error updating protocol parameters: Result has error.");
                try
                {
                    error = result.getError();
                }
                catch (Exception e)
                {
                    logger.error("Error getting error from result.");
                    logger.logThrowable(e);
                    return false;
                }
                logger.logMcdError(error);
                return false;
            }

            else
            {
                int executionState = -1;

                // Get and print result state
                try
                {
                    executionState = result.getResultState().getExecutionState();
                }
                catch (MCDException mcde)
                {
                    logger.error("Error getting execution state from result state.");
                    logger.logThrowable(mcde);
                    return false;
                }

                logger.debug("Success updating protocol parameters.");
                logger.debug("ResultState of MCDProtocolParameterSet: " + McdEnumDecoder.decodeMcdExecutionState(executionState));
            }
        }

        else
        {
            // Result is null and maybe there are errors in the MCDProtocolParameterSet object
            MCDErrors errors             = null;
            long      numberOfErrors     = 0L;
            MCDError  error              = null;

            // A null result triggers a walk through the errors stored on the parameter set. Those
            // errors are logged, and any of them makes the update fail.
            logger.debug("Error updating protocol parameters: Result is null. This is caused by a DTS bug.");

            // Get errors from MCDProtocolParameterSet object
            try
            {
                errors = pProtocolParameterSet.getErrors();
            }
            catch (MCDException mcde)
            {
                logger.error("Error getting errors from MCDProtocolParameterSet.");
                logger.logThrowable(mcde);
                return false;
            }

            // Print errors (if any)
            try
            {
                numberOfErrors = errors.getCount();
            }
            catch (MCDException mcde)
            {
                logger.error("Error determining number of errors of MCDProtocolParameterSet.");
                logger.logThrowable(mcde);
                return false;
            }

            // Loop through all errors
            for (long i = 0; i < numberOfErrors; i++)
            {
                try
                {
                    error = errors.getItemByIndex(i);
                }
                catch (MCDException mcde)
                {
                    logger.error("Error getting error with index " + i + " from MCDProtocolParameterSet.");
                    logger.logThrowable(mcde);
                    return false;
                }

                // Log error
                logger.logMcdError(error);
            }
            if (numberOfErrors > 0)
            {
                return false;
            }
        }

        logger.trace("Leaving updateProtocolParameters(...).");
        return true;
    }


    /**
     * Method to update the P2/P2* timing according to passed timings for P2 and P2*.
     *
     * @param  pProtocolParameterSet     The protocol parameter set object to update.
     * @param  pStandTiminP2Serve        New P2 timing value.
     * @param  pExtenTiminP2Serve        New P2* timing value.
     *
     * @return The resulting {@link JobStatus}.
     */
    protected JobStatus updateSessionTimings(MCDProtocolParameterSet pProtocolParameterSet, long pStandTiminP2Serve, long pExtenTiminP2Serve)
    {
        // local variables
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        int canTransmissionTime    = 0;
        int p2CanServer            = 0;
        int p2StarCanServer        = 0;

        logger.trace("Entering updateSessionTimings(...).");

        // Fetch protocol parameters from interface
        try
        {
            pProtocolParameterSet.fetchValuesFromInterface();
        }
        catch (MCDException mcde)
        {
            logger.error("Error fetching protocol parameter values from interface.");
            logger.logThrowable(mcde);

            return JobStatus.EXCEPTION_CAUGHT;
        }

        if (isPduApiUsed)
        {
            // PDUAPI firmware
            if (!isModifyTimingEnabled)
            {
                // PDUAPI firmware, modifyTiming disabled -> timings have to be set here
                // Read NetworkTransmissionTime and set the value to P2Max correspondingly
                if (protocolStack.shortNameOfComParamCanOrNetworkTransmissionTime != null)
                {
                    // When CP_ModifyTiming is disabled, the timings are written here in
                    // microseconds: ms * 1000 + transmission time. For example, P2 = 50 ms with
                    // the default 150000 µs gives 200000 µs.
                    canTransmissionTime = (int) getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamCanOrNetworkTransmissionTime);
                }
                // no transmission time COMPARAM available
                else
                {
                    // typical value 150 ms
                    canTransmissionTime = 150000;
                }

                p2CanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max);
                p2StarCanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star);

                // Set P2_CAN_Server to ms + canTransmissionTime
                logger.debug("Setting P2_CAN_Server (" + protocolStack.shortNameOfComParamP2OrP6Max + ") from "
                    + p2CanServer + " \u00b5s" + " to " + ((pStandTiminP2Serve * 1000) + canTransmissionTime) + " \u00b5s.");
                setProtocolParameterValue(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max,
                                          (pStandTiminP2Serve * 1000) + canTransmissionTime);

                // Set P2*_CAN_Server to extenTiminP2Serve + canTransmissionTime
                logger.debug("Setting P2*_CAN_Server (" + protocolStack.shortNameOfComParamP2OrP6Star + ") from "
                    + p2StarCanServer + " \u00b5s" + " to " + ((pExtenTiminP2Serve * 1000) + canTransmissionTime) + " \u00b5s.");
                setProtocolParameterValue(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star,
                                          (pExtenTiminP2Serve * 1000) + canTransmissionTime);
            }

            // read current timings from device after update
            p2CanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max);
            p2StarCanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star);

            logger.debug("P2_CAN_Server  (" + protocolStack.shortNameOfComParamP2OrP6Max  + ")  is now set to "  + p2CanServer  + " \u00b5s.");
            logger.debug("P2*_CAN_Server (" + protocolStack.shortNameOfComParamP2OrP6Star + ") is now set to " + p2StarCanServer + " \u00b5s.");
        }
        else
        {
            // Softing EIDBSS firmware
            // get current value of NetworkTransmissionTime and add it to requested timings for further actions 
            // (read current value of CP_ComPar_CANTransTime and set P2 and P2* to P2/P2*+CP_ComPar_CANTransTime)
            canTransmissionTime = (int) getProtocolParameterUint32(pProtocolParameterSet, "ComPar_CANTransTime");

            // current p2 and p2Star
            p2CanServer     = (int) getProtocolParameterUint32(pProtocolParameterSet, "ResponseTimeout");
            p2StarCanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, "RC78ResponseTimeout");

            // Set ResponseTimeout to ms + canTransmissionTime
            logger.debug("Setting P2_CAN_Server (ResponseTimeout) from " + p2CanServer + " ms" + " to " + (pStandTiminP2Serve + canTransmissionTime) + " ms.");
            setProtocolParameterValue(pProtocolParameterSet, "ResponseTimeout",     pStandTiminP2Serve + canTransmissionTime);

            // Set RC78ResponseTimeout to extenTiminP2Serve + canTransmissionTime
            logger.debug("Setting P2*_CAN_Server (RC78ResponseTimeout) from " + p2StarCanServer + " ms" + " to " + (pExtenTiminP2Serve + canTransmissionTime) + " ms.");
            setProtocolParameterValue(pProtocolParameterSet, "RC78ResponseTimeout", pExtenTiminP2Serve + canTransmissionTime);

            // read current timings from device to check whether they are updated correctly
            p2CanServer     = (int) getProtocolParameterUint32(pProtocolParameterSet, "ResponseTimeout");
            p2StarCanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, "RC78ResponseTimeout");

            logger.debug("P2_CAN_Server  (ResponseTimeout)     is now set to " + p2CanServer  + " ms.");
            logger.debug("P2*_CAN_Server (RC78ResponseTimeout) is now set to " + p2StarCanServer + " ms.");
        }

        logger.trace("Leaving updateSessionTimings(...).");
        return currentJobStatus;
    }


    /**
     * Prepares some comParams from the protocol parameter set that will be used by the job logic.
     *
     * @return The resulting {@link JobStatus}.
     *
     * @throws MCDException
     */
    protected JobStatus prepareProtocolParameterSet()
    throws MCDException
    {
        // local variables
        MCDRequestParameter reqParam = null;
        MCDValue            paramValue = null;
        String              modifyTiming = null;

        logger.trace("Entering prepareProtocolParameterSet(...).");

        // create new protocol parameter object (type 1193) and read the data from device 
        protocolParameterSet = (MCDProtocolParameterSet) mcdObjectManager.createManagedDiagComPrimitiveByType(1193);
        protocolParameterSet.fetchValuesFromInterface();

        // try to read comParam CP_ModifyTiming
        try
        {
            // Whether CP_ModifyTiming exists decides the firmware family. If it is found, the PDU
            // API is assumed. If it throws, the catch below selects the proprietary COMPARAM set.
            reqParam = protocolParameterSet.getRequest().getRequestParameters().getItemByName("CP_ModifyTiming");

            // if CP_ModifyTiming == "Enabled", then the firmware autimatically tries to modify the timiing parameters
            isPduApiUsed = true;
            logger.info("Using PDU-API firmware with ISO 22900-2 COMPARAMs.");
            paramValue = reqParam.getValue();
            modifyTiming = paramValue.getValueAsString();
            logMessage = "CP_ModifyTiming is set to " + modifyTiming + ": ";

            if (modifyTiming.equals("Enabled"))
            {
                isModifyTimingEnabled = true;
                logMessage += "session timings will be modified automatically by the PDUAPI firmware.";
                logger.info(logMessage);
            }
            else
            {
                isModifyTimingEnabled = false;
                logMessage += "session timings will NOT be modified automatically by the PDUAPI firmware.";
                logger.info(logMessage);
            }
        }

        // Softing EIDBSS firmware
        catch (MCDException mcde)
        {
            isPduApiUsed = false;
            logger.info("Using Softing EIDBSS firmware with proprietary COMPARAMs.");
            logger.info("Session timings will NOT be modified automatically by the firmware.");
        }

        // Save initial value of the functional P3 COMPARAM
        logger.debug("Saving initial COMPARAM values.");
        if (isPduApiUsed)
        {
            // The saved P3 value comes from a different COMPARAM name depending on which firmware
            // was detected above. That is why this follows the CP_ModifyTiming probe.
            savedP3CanClientFunc = getProtocolParameterUint32(protocolParameterSet, "CP_P3Func");
        }
        else
        {
            savedP3CanClientFunc = getProtocolParameterUint32(protocolParameterSet, "ComPar_P3CANClienFunc");
        }

        logger.trace("Leaving prepareProtocolParameterSet(...).");

        return JobStatus.NO_ERROR;
    }


    /**
     * Executes the passed diagComPrimitive synchronously and evaluates its result.
     */
    protected JobStatus executeDiagComPrimitiveSync(MCDLogicalLink pLogicalLink, MCDDiagComPrimitive pDiagComPrimitive, int pMaxNumberOfRepetitions, boolean pRemoveDiagComPrimitive)
    {
        // local variables
        JobStatus           currentJobStatus              = JobStatus.NO_ERROR;
        MCDResult           result                        = null;
        int                 diagComPrimitiveType          = -1;
        MCDDbDiagComPrimitive dbDiagComPrimitive          = null;
        int                 transmissionMode              = -1;
        String              diagComPrimitiveShortName     = null;
        MCDRequest          request                       = null;
        MCDRequestParameters requestParameters            = null;
        MCDValue            requestMessage                = null;
        byte[]              requestPdu                    = null;
        String              requestPduAsString            = null;
        int                 repetitions                   = -1;
        int                 diagComPrimitiveState         = -1;
        MCDErrors           errors                        = null;
        long                startTime                     =  0;
        long                endTime                       =  0;


        // for debugging purposes
        logger.trace("Entering executeDiagComPrimitiveSync(...).");

        // Determine type of diagComPrimitive
        try
        {
            diagComPrimitiveType = pDiagComPrimitive.getObjectType();
        }
        catch (MCDException mcde)
        {
            logger.debug("Error determining type of diagComPrimitive.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("Type of diagComPrimitive: " + McdEnumDecoder.decodeMcdObjectType(diagComPrimitiveType));

        // Get db object of diagComPrimitive
        try
        {
            dbDiagComPrimitive = pDiagComPrimitive.getDbObject();
        }
        catch (MCDException mcde)
        {
            logger.debug("Error determining db object of diagComPrimitive.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Determine transmission mode of diagComPrimitive (skipped for type 1190 on Siemens servers)
        if ((VendorSpecific.getServerVendor() != DServerVendor.SIEMENS) ||
           (diagComPrimitiveType != 1190))
        {
            try
            {
                transmissionMode = dbDiagComPrimitive.getTransmissionMode();
            }
            catch (MCDException mcde)
            {
                logger.debug("Error determining transmission mode of diagComPrimitive.");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }

            logger.debug("Transmission mode of diagComPrimitive: " + McdEnumDecoder.decodeMcdTransmissionMode(transmissionMode));
        }

        // Get SHORT-NAME of diagComPrimitive
        try
        {
            diagComPrimitiveShortName = dbDiagComPrimitive.getShortName();
        }
        catch (MCDException mcde)
        {
            logger.debug("Error determining SHORT-NAME of diagComPrimitive.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("Name of diagComPrimitive: " + diagComPrimitiveShortName);

        // Get request and request message
        try
        {
            request = pDiagComPrimitive.getRequest();
        }
        catch (MCDException mcde)
        {
            logger.debug("Error getting request of diagComPrimitive.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        if (diagComPrimitiveType != 1190)
        {
            if (request == null)
            {
                logger.warn("Request is null!");
            }
            else
            {
                // Get request parameters from request
                try
                {
                    requestParameters = request.getRequestParameters();
                }
                catch (MCDException mcde)
                {
                    logger.debug("Error getting request parameters from request.");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
            }
        }

        // only for services, set service dependent membervariables
        if ((diagComPrimitiveType == 1190) ||
            (diagComPrimitiveType == 1198))
        {
            // Get request PDU from request
            try
            {
                if (request == null)
                {
                    logger.warn("Request is null!");
                }
                else
                {
                    requestMessage = request.getPDU();
                    requestPdu = requestMessage.getBytefield();

                    // cut the frame header from the PDU
                    if (diagComPrimitiveType == 1190)
                    {
                        // For type 1190 the frame header is cut off first, so requestPdu[0] is the
                        // service id, as it is for 1198.
                        requestPdu = vendorSpecific.extractHexRequestPdu(requestPdu);
                    }

                    // set first byte of request message as current request service identifier
                    if (requestPdu.length > 0)
                    {
                        currentRequestServiceIdentifier = requestPdu[0];
                    }

                    // limit number of characters in log output if appropriate
                    if (logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0)
                    {
                        requestPduAsString = Conversions.byteArray2String(requestPdu);

                        // The hex string is cut to 256 characters to keep debug logs bounded. The
                        // TRACE bus trace below still prints the whole PDU.
                        if (requestPduAsString.length() > 256)
                        {
                            requestPduAsString = requestPduAsString.substring(0, 256) + " ... (truncated for logging)";
                        }

                        logger.debug("Request PDU of diagComPrimitive: " + requestPduAsString);

                        if (logger.getLogLevel().compareTo(LogLevel.TRACE) >= 0)
                        {
                            // The substring pads the hex length to 3 characters. For example, with
                            // a length of 0x12 the 2 hex digits leave 6 characters of " -> [   ",
                            // giving " -> [ 12]". A length above 0xFFF (more than 4095 bytes)
                            // would make the index negative.
                            logger.busTrace(getCurrentJobRuntimeAsString() + " -> [   ".substring(0, 8 - Integer.toHexString(requestPdu.length).length()) + Integer.toHexString(requestPdu.length).toUpperCase() + "] " + Conversions.byteArray2String(requestPdu));
                        }
                    }
                }
            }
            catch (MCDException mcde)
            {
                logger.debug("Error getting request PDU of diagComPrimitive.");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }
        }

        // execute diagComPrimitive
        repetitions = pMaxNumberOfRepetitions;

        // timeout retry loop
        do
        {
            // reset current job status in each repetition
            currentJobStatus = JobStatus.NO_ERROR;

            logger.debug("Executing diagComPrimitive \"" + diagComPrimitiveShortName + "\".");

            try
            {
                // The counter is decremented before execution, so an exception still uses up the
                // attempt before the break.
                repetitions--;
                startTime = System.nanoTime();
                result = pDiagComPrimitive.executeSync();
                endTime = System.nanoTime();
                logger.debug("Execution time of diagComPrimitive \"" + diagComPrimitiveShortName + "\": " + ((endTime - startTime) / 1000000.0) + " ms");
            }
            catch (MCDException mcde)
            {
                logger.debug("Error executing diagComPrimitive.");
                logger.logThrowable(mcde);
                currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
                break;
            }

            // get and print errors of MCDDiagComPrimitive object
            logger.debug("Getting errors.");

            try
            {
                errors = pDiagComPrimitive.getErrors();
            }
            catch (MCDException mcde)
            {
                logger.debug("Error getting errors of diagComPrimitive.");
                logger.logThrowable(mcde);
                currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
                break;
            }

            if (errors == null)
            {
                logger.error("MCDDiagComPrimitive.getErrors() returned null.");
            }
            else
            {
                logger.debug("Handling errors.");
                currentJobStatus = handleErrors(errors);
            }

            if (currentJobStatus != JobStatus.NO_ERROR)
            {
            }

            logger.debug("Determining state of diagComPrimitive.");

            try
            {
                diagComPrimitiveState = pDiagComPrimitive.getState();
            }
            catch (MCDException mcde)
            {
                logger.debug("Error determining state of diagComPrimitive.");
                logger.logThrowable(mcde);
                currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
                break;
            }

            logger.debug("State of diagComPrimitive: " + McdEnumDecoder.decodeMcdDiagComPrimitiveState(diagComPrimitiveState));

            // Per the case labels, 25089 means a result is present and 25090 means an error. An
            // error state cancels the primitive and forces ERROR.
            switch (diagComPrimitiveState)
            {
                // result present
                case 25089:

                    // handle the result only if there has been no error before
                    // but in case of start and stop communication do not test the result for errors
                    if ((currentJobStatus == JobStatus.NO_ERROR) &&
                        (diagComPrimitiveType != 1201) &&
                        (diagComPrimitiveType != 1202))
                    {
                        currentJobStatus = handleResult(pDiagComPrimitive, diagComPrimitiveType, diagComPrimitiveShortName, request, requestParameters, requestPdu, result);

                        logger.debug("job status after handleResult(): " + currentJobStatus);

                        // cancel further repetitions if "wrong UBatt" or "communication disturbed" has been detected
                        if ((currentJobStatus == JobStatus.WRONG_UBATT_DETECTED) ||
                            (currentJobStatus == JobStatus.COMMUNICATION_DISTURBED) ||
                            (currentJobStatus == JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED))
                        {
                            logger.debug("Cancelling repetitions due to detection of wrong battery voltage or disturbed communication.");
                            // Setting repetitions to 0 ends the do-while after this pass. With
                            // these states a retry is not attempted.
                            repetitions = 0;
                        }
                    }
                    break;

                // error
                case 25090:

                    try
                    {
                        pDiagComPrimitive.cancel();
                    }
                    catch (MCDException mcde)
                    {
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
            }
        }
        while ((repetitions > 0) && (currentJobStatus != JobStatus.NO_ERROR));

        // Remove execution diagComPrimitive
        if (pRemoveDiagComPrimitive)
        {
            try
            {
                mcdObjectManager.removeManagedDiagComPrimitive(pDiagComPrimitive);
            }
            catch (MCDException mcde)
            {
                logger.debug("Error removing diagComPrimitive from logical link.");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }
        }

        // for debugging purposes
        logger.trace("Leaving executeDiagComPrimitiveSync(...).");

        // Return current job status
        return currentJobStatus;
    }


    /**
     * Changes the inherited method to allow false responses to flow in for further processing.
     *
     * @param  pDiagComPrimitive         The {@link MCDDiagComPrimitive} object to use.
     * @param  pDiagComPrimitiveType     The type of the {@link MCDDiagComPrimitive} object to use.
     * @param  pDiagComPrimitiveShortName The SHORT-NAME of the {@link MCDDiagComPrimitive} object to use.
     * @param  pRequest                  Request to use.
     * @param  pRequestParameters        Request parameters to use.
     * @param  pRequestPdu               Request PDU to use.
     * @param  pResult                   Result to use.
     *
     * @return A {@link JobStatus} object describing the results of the method.
     */
    protected JobStatus handleResult(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, String pDiagComPrimitiveShortName, MCDRequest pRequest, MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResult pResult)
    {
        // Local variables
        JobStatus                  currentJobStatus                  = JobStatus.NO_ERROR;
        boolean                    isPositiveResponseSuppressed      = false;
        boolean                    resultHasError                    = false;
        boolean                    handleResponses                   = true;
        MCDError                   error                             = null;
        int                        resultType                        = -1;
        MCDResponses               responses                         = null;

        logger.trace("Entering handleResult(...).");

        // Get result state
        try
        {
            resultHasError = pResult.hasError();
        }
        catch (MCDException mcde)
        {
            logger.debug("Error determining if result has an error.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        if ((pDiagComPrimitiveType == 1198) ||
            (pDiagComPrimitiveType == 1190))
        {
            // determine whether positive response(s) of current request are suppressed and timeout errors should be tolerated (e.g. REQ_TIMEOUT)
            isPositiveResponseSuppressed = isPositiveResponseSuppressed(pDiagComPrimitiveType, pRequestParameters);
        }

        if (resultHasError)
        {
            // Stop response handling if we got an error in the result
            handleResponses = false;

            // Get and print error
            logger.debug("Result has error.");

            try
            {
                error = pResult.getError();
            }
            catch (Exception e)
            {
                logger.debug("Error getting error from result.");
                logger.logThrowable(e);
                return JobStatus.EXCEPTION_CAUGHT;
            }

            // filter pseudo errors that occur when the positive response has been suppressed
            if (((pDiagComPrimitiveType == 1198) &&
                (isPduApiUsed && !isMcd300Interface) &&
                (isPositiveResponseSuppressed) &&
                (error.getCode() == 0xD090) &&
                (error.getVendorCode() == 0x103)) ||
                ((pDiagComPrimitiveType == 1198) &&
                (isPduApiUsed && !isMcd300Interface) &&
                (isPositiveResponseSuppressed) &&
                (error.getCode() == 0xD04F) &&
                (error.getVendorCode() == 0x13d2)) ||
                ((pDiagComPrimitiveType == 1198) &&
                (isPduApiUsed && !isMcd300Interface) &&
                (isPositiveResponseSuppressed) &&
                (error.getCode() == 0xD043) &&
                (error.getVendorCode() == 0x5000)) ||
                ((pDiagComPrimitiveType == 1198) &&
                (!isPduApiUsed && !isMcd300Interface) &&
                (isPositiveResponseSuppressed) &&
                (error.getCode() == 0xD04F) &&
                (error.getVendorCode() == 0x0013)))
            {
                logger.debug("Ignoring P2 timeout since positive response has been suppressed.");
            }
            else if ((pDiagComPrimitiveType == 1198) &&
                (isPduApiUsed && isMcd300Interface) &&
                (isPositiveResponseSuppressed) &&
                (error.getCode() == 0xD04F) &&
                (error.getVendorCode() == 0x13d2)||
                ((pDiagComPrimitiveType == 1198) &&
                (isPduApiUsed && isMcd300Interface) &&
                (isPositiveResponseSuppressed) &&
                (error.getCode() == 0xD043) &&
                (error.getVendorCode() == 0x0521)))
            {
                // ignore errors which are caused by false responses
                logger.debug("Ignoring error (probably caused by unexpected positive response) since positive response has been suppressed.");
            }
            else if (error.getCode() == 0xD04F &&
                     error.getVendorCode() == 0x101)
            {
                // CAN communication disturbed (probably error frames on bus)
                logger.warn("CAN communication disturbed - probably error frames on bus!");
                logger.logMcdError(error);
                currentJobStatus = JobStatus.COMMUNICATION_DISTURBED;
            }
            else if (error.getCode() == 0xD04F &&
                     error.getVendorCode() == 0x14)
            {
                // CAN communication disturbed (probably error frames on bus)
                logger.warn("CAN communication disturbed - probably error frames on bus!");
                logger.logMcdError(error);
                currentJobStatus = JobStatus.COMMUNICATION_DISTURBED;
            }
            else if (error.getCode() == 0xD04F &&
                    (error.getVendorCode() == 0x11 ||
                     error.getVendorCode() == 0x19 ||
                     error.getVendorCode() == 0x1A ||
                     error.getVendorCode() == 0x2A ||
                     error.getVendorCode() == 0x2F))
            {
                // wrong battery voltage detected (probably due to an interruption of clamp 30 or 15)
                logger.warn("Wrong battery voltage detected - probably due to an interruption of clamp 30 or 15!");
                logger.logMcdError(error);
                currentJobStatus = JobStatus.WRONG_UBATT_DETECTED;
            }
            else if (error.getCode() == 0xD04F &&
                     error.getVendorCode() == 0x1B)
            {
                // EDIC interface deadlock error detected
                logger.warn("EDIC interface deadlock error detected - aborting execution!");
                logger.logMcdError(error);
                currentJobStatus = JobStatus.ERROR;
            }
            else if ((error.getCode() == 0xD04F &&
                     error.getVendorCode() == 0x10) ||
                     (error.getCode() == 0xD043 &&
                     error.getVendorCode() == 0x10))
            {
                // Command refused by EDIC interface
                logger.warn("Command refused by EDIC interface - aborting execution!");
                logger.logMcdError(error);
                currentJobStatus = JobStatus.ERROR;
            }
            else if (error.getCode() == 0xEA11 ||
                error.getCode() == 0xEA15 ||
                error.getCode() == 0xEA10 ||
                error.getCode() == 0xD089 ||
                error.getCode() == 0xD018 ||
                error.getCode() == 0xD019 ||
                error.getCode() == 0xD01A ||
                error.getCode() == 0xD0B2 ||
                error.getCode() == 0xE514 ||
                (error.getCode() == 0xD04F &&
                ((isPduApiUsed &&
                 (error.getVendorCode() == 0x106 ||
                 (isMcd300Interface && VendorSpecific.getServerVendor().equals(DServerVendor.DSA) && error.getVendorCode() == 0x13D0))) ||
                 (!isPduApiUsed && error.getVendorCode() == 0x0D))) ||
                (error.getCode() == 0xD043 &&
                 isMcd300Interface &&
                 VendorSpecific.getServerVendor().equals(DServerVendor.DSA) &&
                 error.getVendorCode() == 0x1814))
            {
                // Communication to VCI lost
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
            else
            {
                // With these vendor-specific interpretation errors, evaluation of the responses
                // goes ahead anyway.
                if ((VendorSpecific.getServerVendor().equals(DServerVendor.SOFTING) && (error.getCode() == 0xC028)) ||
                    (VendorSpecific.getServerVendor().equals(DServerVendor.DSA) && (error.getCode() == 0xE519)) ||
                    (VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS) && (error.getCode() == 0xD043) && (error.getVendorCode() == 0x305A)))
                {
                    logger.warn("Interpretation errors occurred anywhere in the result... continuing result evaluation anyway.");
                    logger.logMcdError(error);
                    handleResponses = true;
                }
                else
                {
                    logger.logMcdError(error);

                    // Error code 0xC000 leaves the status at NO_ERROR. It also skips the restart
                    // of communication further down.
                    if (error.getCode() != 0xC000)
                    {
                        if (isPduApiUsed && (error.getCode() == 0xD04F) &&
                            (error.getVendorCode() == 0x13D4))
                        {
                            currentJobStatus = JobStatus.ERROR;
                            setJobInfo("ERROR: No result received from called job!");
                        }
                        else if (((VendorSpecific.getServerVendor() == DServerVendor.SOFTING) &&
                                  (error.getCode() != 0xC028)) ||
                                 ((VendorSpecific.getServerVendor() == DServerVendor.DSA) &&
                                  (error.getCode() != 0xD043) &&
                                  (error.getVendorCode() != 0x1856)))
                        {
                            currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
                        }
                        else
                        {
                            // evaluate the responses in spite of the error
                            logger.debug("Result for diagComPrimitive: " + pDiagComPrimitiveShortName);

                            try
                            {
                                resultType = pResult.getType();
                            }
                            catch (MCDException mcde)
                            {
                                logger.debug("Error determining type of result.");
                                logger.logThrowable(mcde);
                                return JobStatus.EXCEPTION_CAUGHT;
                            }

                            logger.debug("Result is of type: " + McdEnumDecoder.decodeMcdResultType(resultType));

                            // result type 1793 (eREQUEST)
                            if (resultType == 1793)
                            {
                                logger.debug("Omitting evaluation of responses for MCDResultType.eREQUEST.");

                                if (!isPositiveResponseSuppressed)
                                {
                                    currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
                                }
                            }
                            else
                            {
                                try
                                {
                                    responses = pResult.getResponses();
                                }
                                catch (MCDException mcde)
                                {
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
            }

            // Without the PDU API, every result error except 0xC000 is followed by a stop and
            // restart of communication. These calls pass false so that the shared stop and start
            // primitives are kept for later use.
            if (!isPduApiUsed)
            {
                // Restart communication after timeout using global control primitives
                logger.debug("Restarting communication after timeout.");

                if (error.getCode() != 0xC000)
                {
                    executeDiagComPrimitiveSync(logicalLink, stopCommunication, 1, false);
                    executeDiagComPrimitiveSync(logicalLink, startCommunication, 1, false);
                }
            }
        }

        // handle the responses
        if (handleResponses)
        {
            logger.debug("Result for diagComPrimitive: " + pDiagComPrimitiveShortName);

            // Determine type of result for optional processing
            try
            {
                resultType = pResult.getType();
            }
            catch (MCDException mcde)
            {
                logger.debug("Error determining type of result.");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }

            logger.debug("Result is of type: " + McdEnumDecoder.decodeMcdResultType(resultType));

            // Omit evaluation of responses if this result belongs to an early finished service (result type 1793, eREQUEST)
            if (resultType == 1793)
            {
                logger.debug("Omitting evaluation of responses for MCDResultType.eREQUEST.");

                if (!isPositiveResponseSuppressed)
                {
                    currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
                }
            }
            else
            {
                // Get responses from result
                try
                {
                    responses = pResult.getResponses();
                }
                catch (MCDException mcde)
                {
                    logger.debug("Error getting responses from result.");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }

                // Handle responses
                currentJobStatus = handleResponses(pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu, responses);

                // for debugging purposes
                logger.debug("job status after handleResponses(): " + currentJobStatus);
            }
        }

        logger.trace("Leaving handleResult(...).");

        return currentJobStatus;
    }


    /**
     * Changes the inherited method to allow responses from the tester flow in for further processing.
     *
     * @param  pDiagComPrimitive          The {@link MCDDiagComPrimitive} object to use.
     * @param  pDiagComPrimitiveType     The type of the {@link MCDDiagComPrimitive} object to use.
     * @param  pDiagComPrimitiveShortName The SHORT-NAME of the {@link MCDDiagComPrimitive} object to use.
     * @param  pRequest                  Request to use.
     * @param  pRequestParameters        Request parameters to use.
     * @param  pRequestPdu               Request PDU to use.
     * @param  pResponses                Responses to use.
     *
     * @return A {@link JobStatus} object describing the results of the method.
     */
    protected JobStatus handleResponses(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, String pDiagComPrimitiveShortName, MCDRequest pRequest, MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResponses pResponses)
    {
        // Local variables
        JobStatus    currentJobStatus      = JobStatus.NO_ERROR;
        long         numberOfResponses           = 0L;
        MCDResponse  response              = null;
        JobStatus    currentStatus         = JobStatus.NO_ERROR;


        logger.trace("Entering handleResponses(...).");

        // Get number of responses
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

        // Multiple responses are possible when the link location is a group. Their statuses are
        // filtered by location in the loop below.
        if (numberOfResponses > 1 &&
           (dbLocationTypeOfLogicalLink != 258) &&
            dbLocationTypeOfLogicalLink == 257)
        {
        }

        // Handle all responses from pResponses
        // Remark: handling of the last response defines returned error
        for (long i = 0; i < numberOfResponses; i++)
        {
            // Get nested response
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

            responseLocationAccessKey = null;
            currentStatus = handleResponse(pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu, response);

            // Only responses from this link's own location or base variant set the returned
            // status. The last such response wins. Responses from other group members are only
            // logged.
            if (responseLocationAccessKey == null || responseLocationAccessKey.equals(dbLocationAccessKey) ||
                responseLocationAccessKey.equals(dbLocationAccessKeyBaseVariant))
            {
                // Only take status from responses of the own database location
                currentJobStatus = currentStatus;
            }
            else
            {
                logger.debug("dbLocation of response    : " + responseLocationAccessKey);
                logger.debug("dbLocation of BASE-VARIANT: " + dbLocationAccessKeyBaseVariant);
                logger.debug("dbLocation of LOGICAL-LINK: " + dbLocationAccessKey);
            }
        }

        logger.trace("Leaving handleResponses(...).");

        return currentJobStatus;
    }


    /**
     * Changes the inherited method to allow responses from the tester flow in for further processing.
     *
     * @param  pDiagComPrimitive          The {@link MCDDiagComPrimitive} object to use.
     * @param  pDiagComPrimitiveType     The type of the {@link MCDDiagComPrimitive} object to use.
     * @param  pDiagComPrimitiveShortName The SHORT-NAME of the {@link MCDDiagComPrimitive} object to use.
     * @param  pRequest                  Request to use.
     * @param  pRequestParameters        Request parameters to use.
     * @param  pRequestPdu               Request PDU to use.
     * @param  pResponse                 Response to use.
     *
     * @return A {@link JobStatus} object describing the results of the method.
     */
    protected JobStatus handleResponse(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, String pDiagComPrimitiveShortName, MCDRequest pRequest, MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResponse pResponse)
    {
        // Local variables
        JobStatus                  currentJobStatus      = JobStatus.NO_ERROR;
        MCDAccessKey               accessKeyOfResponseLocation = null;
        MCDResponseParameters      responseParameters          = null;

        logger.trace("Entering handleResponse(...).");

        // For job responses on DSA servers without MCD-3 interface the database location of the logical link is used
        if ((VendorSpecific.getServerVendor() == DServerVendor.DSA) &&
            !isMcd300Interface &&
            ((pDiagComPrimitiveType == 1200) ||
            (pDiagComPrimitiveType == 1197)))
        {
            // On DSA servers without an MCD-3 interface, job responses are attributed to the
            // logical link's own location instead of being read from the response.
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

        // Get response parameters from response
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

        switch (pDiagComPrimitiveType)
        {
            case 1193:
            case 1201:
            case 1202:
                // nothing to evaluate
                break;

            case 1190:
            case 1198:
                currentJobStatus = handleServiceResponse((MCDDiagService) pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName, pRequest, pRequestParameters, pRequestPdu, pResponse, responseParameters);
                break;

            case 1197:
            case 1200:
                currentJobStatus = handleJobResponse((MCDJob) pDiagComPrimitive, pDiagComPrimitiveType, pDiagComPrimitiveShortName, pResponse, responseParameters);
                break;

            default:
                logger.error("Unexpected/unsupported type of diagComPrimitive: " + McdEnumDecoder.decodeMcdObjectType(pDiagComPrimitiveType));
                return JobStatus.ERROR;
        }

        logger.trace("Leaving handleResponse(...).");

        return currentJobStatus;
    }


    /**
     * Changes the inherited method to limit the number of characters shown in log output as appropriate.
     *
     * @param  pDiagService               The {@link MCDDiagService} object to use.
     * @param  pDiagComPrimitiveType     The type of the {@link MCDDiagComPrimitive} object to use.
     * @param  pServiceShortName         The SHORT-NAME of the service/job.
     * @param  pRequest                  Request to use.
     * @param  pRequestParameters        Request parameters to use.
     * @param  pRequestPdu               Request PDU to use.
     * @param  pResponse                 Response to use.
     * @param  pResponseParameters       Response parameters to use.
     *
     * @return A {@link JobStatus} object describing the results of the method.
     */
    protected JobStatus handleServiceResponse(MCDDiagService pDiagService, int pDiagComPrimitiveType, String pServiceShortName, MCDRequest pRequest, MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResponse pResponse, MCDResponseParameters pResponseParameters)
    {
        JobStatus currentJobStatus  = JobStatus.NO_ERROR;
        MCDValue  responseMessage   = null;
        byte[]    responsePdu       = null;
        int       responseState     = -1;


        logger.trace("Entering handleServiceResponse(...).");

        try
        {
            responseMessage = pResponse.getResponseMessage();
            responsePdu     = responseMessage.getBytefield();

            // cut the frame header from the PDU
            if (pDiagComPrimitiveType == 1190)
            {
                responsePdu = vendorSpecific.extractHexResponsePdu(responsePdu);
            }

            logger.debug("Response PDU: " + Conversions.byteArray2String(responsePdu));

            if (logger.getLogLevel().compareTo(LogLevel.TRACE) >= 0)
            {
                // This uses the same padding scheme as the request bus trace, so request and
                // response lengths line up in the trace.
                logger.busTrace(getCurrentJobRuntimeAsString() + " <- [   ".substring(0, 8 - Integer.toHexString(responsePdu.length).length()) + Integer.toHexString(responsePdu.length).toUpperCase() + "] " + Conversions.byteArray2String(responsePdu));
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
            // For type 1190 the response state is derived from the PDUs rather than asked of the
            // server.
            responseState = vendorSpecific.determineResponseStateFromPdus(pRequestPdu, responsePdu);
        }

        switch (responseState)
        {
            // positive response
            case 26625:
                logger.debug("Response is positive.");

                if (pDiagComPrimitiveType == 1198)
                {
                    currentJobStatus = handlePositiveServiceResponse((MCDService) pDiagService, pServiceShortName, pRequestParameters, pRequestPdu, pResponse, pResponseParameters, responsePdu);
                }
                else
                {
                    currentJobStatus = handlePositiveHexServiceResponse(pRequestPdu, responsePdu);
                }

                break;

            // negative response
            case 26626:
                logger.debug("Response is negative.");

                currentJobStatus = handleNegativeServiceResponse(pDiagComPrimitiveType, pResponse, pResponseParameters, responsePdu);

                break;

            default:
                logger.error("Invalid MCDResponseState: " + McdEnumDecoder.decodeMcdResponseState(responseState));
                currentJobStatus = JobStatus.ERROR;
                break;
        }

        logger.trace("Leaving handleServiceResponse(...).");

        return currentJobStatus;
    }


    /**
     * Handles the passed positive response belonging to the passed service, i.e. makes sense out of the response.
     *
     * @param  pService            The {@link MCDService} object responsible for the passed response.
     * @param  pServiceShortName   The SHORT-NAME of the {@link MCDService} object responsible for the passed response (as tuning value to speed up processing).
     * @param  pRequestParameters  Request parameters which may be needed for the response handling.
     * @param  pRequestPdu         Request PDU which may and should be checked (for parameter values).
     * @param  pResponse           The positive response to handle.
     * @param  pResponseParameters The response parameters in the positive response to handle.
     * @param  pResponsePdu        The response PDU of the positive response. This is just provided to simplify handling of the positive response.
     *
     * @return The resulting {@link JobStatus}.
     */
    protected JobStatus handlePositiveServiceResponse(MCDService pService, String pServiceShortName, MCDRequestParameters pRequestParameters, byte[] pRequestPdu, MCDResponse pResponse, MCDResponseParameters pResponseParameters, byte[] pResponsePdu)
    {
        JobStatus                currentJobStatus                  = JobStatus.NO_ERROR;
        long                     numberOfResponseParameters              = 0L;
        String                   responseMessageString             = null;
        byte                     responseServiceIdentifier         = 0;
        byte                     requestServiceIdentifier          = 0;

        // for debugging purpose only
        logger.trace("Entering handlePositiveServiceResponse(...).");

        // check response PDU length
        if (pResponsePdu.length < 1)
        {
            logger.error("Error getting response service id from response with length of " + pResponsePdu.length + " bytes.");
            return JobStatus.ERROR;
        }

        // determine request service id from response service id
        responseServiceIdentifier = pResponsePdu[0];

        // A set 0x40 bit marks a positive response id. The same bit is set in 0x7F, so that id is
        // not rejected at this point.
        if ((responseServiceIdentifier & 0x40 & 0xff) == 0)
        {
            logger.error("The extracted response service id (0x" + Conversions.byteArray2String(new byte[] {responseServiceIdentifier}) + ") is not a positive response service identifier!");
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // The response service id minus 0x40 gives the request service id, for example 0xC7 - 0x40
        // = 0x87 for Link Control. The cast keeps the result in a signed byte, so the switch below
        // has to compare against (byte) 0x87.
        requestServiceIdentifier = (byte)(responseServiceIdentifier - 0x40);

        // get length of responseParameters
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

        // handling of responses that are not decoded
        if (numberOfResponseParameters == 0)
        {
            // just log warning that response has not been decoded
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Ignoring response since it is not covered by a database response: " + responseMessageString);
        }

        // service specific handling of positive responses
        else
        {
            switch (requestServiceIdentifier)
            {
                // Diagnostic session control
                case 0x10:
                    currentJobStatus = handlePositiveServiceResponseDiagnosticSessionControl(pRequestParameters, pResponseParameters, pResponsePdu);
                    break;

                // Link control
                case (byte) 0x87:
                    currentJobStatus = handlePositiveServiceResponseLinkControl(pRequestParameters, pResponseParameters, pResponsePdu);
                    break;

                // Tester present
                case 0x3E:
                    currentJobStatus = handlePositiveServiceResponseTesterPresent(pRequestParameters, pResponseParameters, pResponsePdu);
                    break;

                // *** UNKNOWN service ***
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
     * Handles the passed positive response belonging to the passed service, i.e. makes sense out of the response.
     *
     * @param  pRequestParameters  Request parameters which may be needed for the response handling.
     * @param  pResponseParameters The response parameters in the positive response to handle.
     * @param  pResponsePdu        The response PDU of the positive response. This is just provided to simplify handling of the positive response.
     *
     * @return The resulting {@link JobStatus}.
     */
    protected JobStatus handlePositiveServiceResponseDiagnosticSessionControl(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte[] pResponsePdu)
    {
        // local variables
        JobStatus        currentJobStatus             = JobStatus.NO_ERROR;
        String           diagnosticSessionTypeRequest  = null;
        String           diagnosticSessionTypeResponse = null;
        int              p2CanServer                  = 0;
        int              p2StarCanServer              = 0;
        String           responseMessageString        = null;

        logger.trace("Entering handlePositiveServiceResponseDiagnosticSessionControl(...).");

        // compare diagnosticSessionType of response with diagnosticSessionType of request
        try
        {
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

        if (!diagnosticSessionTypeResponse.equals(diagnosticSessionTypeRequest))
        {
            logger.error("diagnosticSessionType of response does NOT match request: " + diagnosticSessionTypeRequest + " / " + diagnosticSessionTypeResponse);
            return JobStatus.REQUEST_PARAMETER_MISMATCH;
        }

        // get Value of P2 time and P2* time
        try
        {
            // If this read fails, P2 stays 0 and is still passed on to updateSessionTimings.
            p2CanServer = (int) pResponseParameters.getItemByName("Param_StandTiminP2Serve").getValue().getUint32();
        }
        catch (MCDException mcde)
        {
            logger.error("Error reading Param_StandTiminP2Serve from response.");
            logger.logThrowable(mcde);
        }

        logger.info("Current value of P2_CAN_Server is: " + p2CanServer + " ms.");

        // Read P2*_CAN_Server
        try
        {
            p2StarCanServer = (int) pResponseParameters.getItemByName("Param_ExtenTiminP2Serve").getValue().getUint32();
        }
        catch (MCDException mcde)
        {
            logger.error("Error reading Param_ExtenTiminP2Serve from response.");
            logger.logThrowable(mcde);
        }

        // Limit P2*_CAN_Server to the maximum supported by the EIDBSS firmware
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

        // update the P2/P2* timing
        currentJobStatus = updateSessionTimings(protocolParameterSet, p2CanServer, p2StarCanServer);

        // check length of response PDU
        if (pResponsePdu.length > 6)
        {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString);
        }

        logger.trace("Leaving handlePositiveServiceResponseDiagnosticSessionControl(...).");

        return currentJobStatus;
    }


    /**
     * Handles the passed positive response belonging to the passed service, i.e. makes sense out of the response.
     *
     * @param  pRequestParameters  Request parameters which may be needed for the response handling.
     * @param  pResponseParameters The response parameters in the positive response to handle.
     * @param  pResponsePdu        The response PDU of the positive response. This is just provided to simplify handling of the positive response.
     *
     * @return The resulting {@link JobStatus}.
     */
    protected JobStatus handlePositiveServiceResponseLinkControl(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte[] pResponsePdu)
    {
        // local variables
        JobStatus        currentJobStatus       = JobStatus.NO_ERROR;
        String           linkControlTypeRequest  = null;
        String           linkControlTypeResponse = null;
        String           responseMessageString  = null;

        logger.trace("Entering handlePositiveServiceResponseLinkControl(...).");

        // compare linkControlType of response with linkControlType of request
        try
        {
            linkControlTypeRequest = pRequestParameters.getItemByName("Param_LinkContrType").getValue().getValueAsString();
        }
        catch (MCDException mcde)
        {
            logger.error("Error getting link control type of request ( Param_LinkContrType ).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        try
        {
            linkControlTypeResponse = pResponseParameters.getItemByName("Param_LinkContrType").getValue().getValueAsString();
        }
        catch (MCDException mcde)
        {
            logger.error("Error getting routine control type of response ( Param_LinkContrType ).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        if (!linkControlTypeResponse.equals(linkControlTypeRequest))
        {
            logger.error("linkControlType of response does NOT match request: " + linkControlTypeRequest + " / " + linkControlTypeResponse);
            return JobStatus.REQUEST_PARAMETER_MISMATCH;
        }

        // check length of responseParameters
        if (pResponsePdu.length > 6)
        {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString);
        }

        logger.trace("Leaving handlePositiveServiceResponseLinkControl(...).");

        return currentJobStatus;
    }


    /**
     * Handles the passed positive response belonging to the passed service, i.e. makes sense out of the response.
     *
     * @param  pRequestParameters  Request parameters which may be needed for the response handling.
     * @param  pResponseParameters The response parameters in the positive response to handle.
     * @param  pResponsePdu        The response PDU of the positive response. This is just provided to simplify handling of the positive response.
     *
     * @return The resulting {@link JobStatus}.
     */
    protected JobStatus handlePositiveServiceResponseTesterPresent(MCDRequestParameters pRequestParameters, MCDResponseParameters pResponseParameters, byte[] pResponsePdu)
    {
        // local variables
        JobStatus        currentJobStatus        = JobStatus.NO_ERROR;
        String           zeroSubfunctionRequest   = null;
        String           zeroSubfunctionResponse  = null;
        String           responseMessageString   = null;

        logger.trace("Entering handlePositiveServiceResponseTesterPresent(...).");

        // compare zeroSubfunction of response with zeroSubfunction of request
        try
        {
            zeroSubfunctionRequest = pRequestParameters.getItemByName("Param_ZeroSubFunct").getValue().getValueAsString();
        }
        catch (MCDException mcde)
        {
            logger.error("Error getting zero sub function of request ( Param_ZeroSubFunct ).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        try
        {
            zeroSubfunctionResponse = pResponseParameters.getItemByName("Param_ZeroSubFunct").getValue().getValueAsString();
        }
        catch (MCDException mcde)
        {
            logger.error("Error getting routine control type of response ( Param_ZeroSubFunct ).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        if (!zeroSubfunctionResponse.equals(zeroSubfunctionRequest))
        {
            logger.error("zeroSubFunction of response does NOT match request: " + zeroSubfunctionRequest + " / " + zeroSubfunctionResponse);
            return JobStatus.REQUEST_PARAMETER_MISMATCH;
        }

        // check length of responseParameters
        if (pResponsePdu.length > 2)
        {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString);
        }

        logger.trace("Leaving handlePositiveServiceResponseTesterPresent(...).");

        return currentJobStatus;
    }


    /**
     * Returns the UINT32 value of the protocol parameter (i.e. CP_*) with the requested SHORT-NAME.
     *
     * @param  pProtocolParameterSet The protocol parameter set object to use.
     * @param  pComParamName         The SHORT-NAME of the protocol parameter to return the UINT32 value for.
     *
     * @return The UINT32 value of the protocol parameter or <i>-1</i> in case of errors.
     */
    protected long getProtocolParameterUint32(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName)
    {
        long value = -1L;

        logger.trace("Entering getProtocolParameterUint32(...).");

        try
        {
            // When the value cannot be fetched, getProtocolParameterValue returns null, and
            // calling getUint32 on it throws a NullPointerException rather than returning -1. Only
            // an MCDException leads to -1.
            value = getProtocolParameterValue(pProtocolParameterSet, pComParamName).getUint32();
        }
        catch (MCDException mcde)
        {
            logger.debug("Error getting UINT32 value of protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
        }

        logger.trace("Leaving getProtocolParameterUint32(...).");

        return value;
    }


    /**
     * Returns the {@link MCDValue} object for the protocol parameter (i.e. CP_*) with the requested SHORT-NAME.
     *
     * @param  pProtocolParameterSet The protocol parameter set object to use.
     * @param  pComParamName         The SHORT-NAME of the protocol parameter to return the {@link MCDValue} object for.
     *
     * @return The {@link MCDValue} object for the protocol parameter or <i>null</i> in case of errors.
     */
    protected MCDValue getProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName)
    {
        MCDValue comParamValue = null;

        logger.trace("Entering getProtocolParameterValue(...).");

        // Fetch protocol parameters from interface
        try
        {
            pProtocolParameterSet.fetchValuesFromInterface();
        }
        catch (MCDException mcde)
        {
            logger.debug("Error fetching protocol parameters from interface.");
            logger.logThrowable(mcde);
            return null;
        }

        // get value for requested protocol parameter
        try
        {
            // The set is fetched again on every call, so every read reflects the interface's
            // current state, at the cost of a round trip each time.
            comParamValue = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName).getValue();
        }
        catch (MCDException mcde)
        {
            logger.debug("Error getting protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
        }
        
        logger.trace("Leaving getProtocolParameterValue(...).");

        return comParamValue;
    }


    /**
     * Sets the value of the protocol parameter (i.e. CP_*) of {@link MCDRequestParameter} object with the requested SHORT-NAME to the passed value.
     *
     * @param  pProtocolParameterSet The protocol parameter set to use.
     * @param  pComParamName         The SHORT-NAME of the protocol parameter to set the value for.
     * @param  pValue                The value of the protocol parameter.
     *
     * @return <i>false</i> if the value could not be written to the interface.
     */
    protected boolean setProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName, byte[] pValue)
    {
        // local variables
        MCDRequestParameter comParam   = null;
        MCDValue            comParamValue  = null;
        boolean             result     = false;
        byte[]              currentValue = null;

        logger.trace("Entering setProtocolParameterValue(...).");

        // Fetch protocol parameters from interface
        try
        {
            pProtocolParameterSet.fetchValuesFromInterface();
        }
        catch (MCDException mcde)
        {
            logger.error("Error fetching protocol parameter values from interface.");
            logger.logThrowable(mcde);
            return false;
        }

        // get current value of protocol parameter
        try
        {
            comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
        }
        catch (MCDException mcde)
        {
            logger.error("Error getting protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
            return false;
        }

        // get comParamValue from comParam
        try
        {
            comParamValue = comParam.getValue();
        }
        catch (MCDException mcde)
        {
            logger.error("Error getting value for protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
            return false;
        }

        // get current value of comParamValue
        try
        {
            currentValue = comParamValue.getBytefield();
        }
        catch (MCDException mcde)
        {
            logger.error("Error getting current value of protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
            return false;
        }

        // set new value of comParamValue to pValue and set comParam value to comParamValue
        logger.debug("Setting value of protocol parameter \"" + pComParamName + "\" from " + Conversions.byteArray2String(currentValue) + " to " + Conversions.byteArray2String(pValue) + ".");

        try
        {
            comParamValue.setBytefield(pValue);
            comParam.setValue(comParamValue);
        }
        catch (MCDException mcde)
        {
            logger.error("Error setting value of protocol parameter \"" + pComParamName + "\" to " + Conversions.byteArray2String(pValue) + ".");
            logger.logThrowable(mcde);
            return false;
        }

        // update the setting of protocol parameter on the device
        result = updateProtocolParameters(pProtocolParameterSet);

        // Fetch new protocol parameters from interface
        try
        {
            pProtocolParameterSet.fetchValuesFromInterface();
        }
        catch (MCDException mcde)
        {
            logger.error("Error fetching new protocol parameter values from interface.");
            logger.logThrowable(mcde);
        }

        logger.trace("Leaving setProtocolParameterValue(...).");

        // return the result
        return result;
    }


    /**
     * Sets the value of the protocol parameter (i.e. CP_*) of {@link MCDRequestParameter} object with the requested SHORT-NAME to the passed value.
     *
     * @param  pProtocolParameterSet The protocol parameter set to use.
     * @param  pComParamName         The SHORT-NAME of the protocol parameter to set the value for.
     * @param  pValue                The value of the protocol parameter.
     *
     * @return <i>false</i> if the value could not be written to the interface.
     */
    protected boolean setProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName, String pValue)
    {
        // local variables
        MCDRequestParameter comParam      = null;
        MCDValue            comParamValue = null;
        boolean             result        = false;
        String              currentValue  = null;

        logger.trace("Entering setProtocolParameterValue(...).");

        // Fetch protocol parameters from interface
        try
        {
            pProtocolParameterSet.fetchValuesFromInterface();
        }
        catch (MCDException mcde)
        {
            logger.error("Error fetching protocol parameter values from interface.");
            logger.logThrowable(mcde);
            return false;
        }

        // get current value of protocol parameter
        try
        {
            comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
        }
        catch (MCDException mcde)
        {
            logger.error("Error getting protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
            return false;
        }

        // get comParamValue from comParam
        try
        {
            comParamValue = comParam.getValue();
        }
        catch (MCDException mcde)
        {
            logger.error("Error getting value for protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
            return false;
        }

        // get current value of comParamValue
        try
        {
            currentValue = comParamValue.getValueAsString();
        }
        catch (MCDException mcde)
        {
            logger.error("Error getting current value of protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
            return false;
        }

        // set new value of comParamValue to pValue and set comParam value to comParamValue
        logger.debug("Setting value of protocol parameter \"" + pComParamName + "\" from " + currentValue + " to " + pValue + ".");

        try
        {
            comParamValue.setValueAsString(pValue);
            comParam.setValue(comParamValue);
        }
        catch (MCDException mcde)
        {
            logger.error("Error setting value of protocol parameter \"" + pComParamName + "\" to " + pValue + ".");
            logger.logThrowable(mcde);
            return false;
        }

        // update the setting of protocol parameter on the device
        result = updateProtocolParameters(pProtocolParameterSet);

        // Fetch new protocol parameters from interface
        try
        {
            pProtocolParameterSet.fetchValuesFromInterface();
        }
        catch (MCDException mcde)
        {
            logger.error("Error fetching new protocol parameter values from interface.");
            logger.logThrowable(mcde);
        }

        // get new value of protocol parameter (this is just to verify whether the update works as excpected)
        try
        {
            logger.debug("New value of \"" + pComParamName + "\" is " + pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName).getValue().getValueAsString());
        }
        catch (MCDException mcde)
        {
            logger.error("Error getting new value of \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
        }

        logger.trace("Leaving setProtocolParameterValue(...).");

        // return the result
        return result;
    }


    /**
     * Sets the value of the protocol parameter (i.e. CP_*) of {@link MCDRequestParameter} object with the requested SHORT-NAME to the passed value.
     *
     * @param  pProtocolParameterSet The protocol parameter set to use.
     * @param  pComParamName         The SHORT-NAME of the protocol parameter to set the value for.
     * @param  pValue                The value of the protocol parameter.
     *
     * @return <i>false</i> if the value could not be written to the interface.
     */
    protected boolean setProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName, long pValue)
    {
        // local variables
        MCDRequestParameter comParam   = null;
        MCDValue            comParamValue  = null;
        boolean             result     = false;
        long                currentValue = -1;

        logger.trace("Entering setProtocolParameterValue(...).");

        // Fetch protocol parameters from interface
        try
        {
            pProtocolParameterSet.fetchValuesFromInterface();
        }
        catch (MCDException mcde)
        {
            logger.error("Error fetching protocol parameter values from interface.");
            logger.logThrowable(mcde);
            return false;
        }

        // get current value of protocol parameter
        try
        {
            comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
        }
        catch (MCDException mcde)
        {
            logger.error("Error getting protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
            return false;
        }

        // get comParamValue from comParam
        try
        {
            comParamValue = comParam.getValue();
        }
        catch (MCDException mcde)
        {
            logger.error("Error getting value for protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
            return false;
        }

        // get current value of comParamValue
        try
        {
            currentValue = comParamValue.getUint32();
        }
        catch (MCDException mcde)
        {
            logger.error("Error getting current value of protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
            return false;
        }

        // set new value of comParamValue to pValue and set comParam value to comParamValue
        logger.debug("Setting value of protocol parameter \"" + pComParamName + "\" from " + currentValue + " to " + pValue + ".");

        try
        {
            comParamValue.setUint32(pValue);
            comParam.setValue(comParamValue);
        }
        catch (MCDException mcde)
        {
            logger.error("Error setting value of protocol parameter \"" + pComParamName + "\" to " + pValue + ".");
            logger.logThrowable(mcde);
            return false;
        }

        // update the setting of protocol parameter on the device
        result = updateProtocolParameters(pProtocolParameterSet);

        // Fetch new protocol parameters from interface
        try
        {
            pProtocolParameterSet.fetchValuesFromInterface();
        }
        catch (MCDException mcde)
        {
            logger.error("Error fetching new protocol parameter values from interface.");
            logger.logThrowable(mcde);
        }

        logger.trace("Leaving setProtocolParameterValue(...).");

        // return the result
        return result;
    }


    /**
     * Creates the {@link MCDStartCommunication} object for the passed {@link MCDLogicalLink} object.
     *
     * @param  pLogicalLink The logical link for which to create the {@link MCDStartCommunication} object.
     *
     * @return The created {@link MCDStartCommunication} object for the passed {@link MCDLogicalLink} object.
     *
     * @throws MCDException
     */
    protected MCDStartCommunication startCommunication(MCDLogicalLink pLogicalLink)
    throws MCDException
    {
        // local variables
        MCDStartCommunication startCommunicationTmp  = null;

        logger.trace("Entering startCommunication(...).");
        // The logical link argument is not used. The primitive is created through
        // mcdObjectManager, which owns it.
        startCommunicationTmp = (MCDStartCommunication) mcdObjectManager.createManagedDiagComPrimitiveByType(1201);

        logger.trace("Leaving startCommunication(...).");

        // return service
        return startCommunicationTmp;
    }


    /**
     * Creates the {@link MCDStopCommunication} object for the passed {@link MCDLogicalLink} object.
     *
     * @param  pLogicalLink The logical link for which to create the {@link MCDStopCommunication} object.
     *
     * @return The created {@link MCDStopCommunication} object for the passed {@link MCDLogicalLink} object.
     *
     * @throws MCDException
     */
    protected MCDStopCommunication stopCommunication(MCDLogicalLink pLogicalLink)
    throws MCDException
    {
        // local variables
        MCDStopCommunication stopCommunicationTmp  = null;

        logger.trace("Entering stopCommunication(...).");
        stopCommunicationTmp = (MCDStopCommunication) mcdObjectManager.createManagedDiagComPrimitiveByType(1202);

        logger.trace("Leaving stopCommunication(...).");

        // return service
        return stopCommunicationTmp;
    }


    /**
     * Creates a {@link MCDService} object with the passed SHORT-NAME for communication on the passed logical link.
     *
     * @param  pLogicalLink      The logical link for which to send the service(s).
     * @param  pServiceShortName The SHORT-NAME of the service to create.
     *
     * @return The created {@link MCDService} object for the passed {@link MCDLogicalLink} object.
     */
    protected MCDService createService(MCDLogicalLink pLogicalLink, String pServiceShortName)
    {
        // local variables
        MCDService        service                       = null;

        try
        {
            service = (MCDService) mcdObjectManager.createManagedDiagComPrimitiveByName(pServiceShortName);
        }
        catch (MCDException mcde)
        {
            logger.debug("Error creating service with SHORT-NAME: " + pServiceShortName);
            logger.logThrowable(mcde);
        }

        return service;
    }


    /**
     * Wrapper method to create the MCDService for Link Control.
     *
     * @param  pLogicalLink              The logical link on which to execute the Link Control service.
     * @param  pSuppressResponse         Specify whether to suppress the positive response.
     * @param  pLinkControlType          Specify the link control type, e.g. "Verify Mode Transition With Fixed Parameter" or "Transition Mode".
     * @param  pLinkControlModeIdentifier The link control mode identifier or <i>null</i>.
     *
     * @return The {@link MCDService} object created for Link Control.
     *
     * @throws MCDException
     */
    protected MCDService linkControl(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse, String pLinkControlType, String pLinkControlModeIdentifier)
    throws MCDException
    {
        // Local variables
        MCDService                 linkControl                = null;
        MCDRequest                 request                    = null;
        MCDRequestParameters       requestParameters          = null;
        MCDRequestParameter        param_linkRecordTableStruct         = null;
        MCDRequestParameters       params_linkRecord                   = null;
        MCDRequestParameter        param_linkControlModifierOptional   = null;
        MCDRequestParameter        param_linkControlModeIdentifier     = null;
        MCDValue                   value_linkControlModeIdentifier     = null;

        logger.trace("Entering linkControl(...).");

        // Create Link Control service
        linkControl = createService(pLogicalLink, "DiagnServi_LinkContr");

        // Get request parameters of Link Control service
        try
        {
            request = linkControl.getRequest();
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error getting request of service \"DiagnServi_LinkContr\".");
            logger.logThrowable(mcde);

            try
            {
                mcdObjectManager.removeManagedDiagComPrimitive(linkControl);
            }
            catch (MCDException mcde2)
            {
                logger.fatal("Error removing diagComPrimitive from logical link.");
                logger.logThrowable(mcde2);
            }

            return null;
        }

        try
        {
            requestParameters = request.getRequestParameters();
        }
        catch (MCDException mcde)
        {
            logger.fatal("Error getting request parameters of service \"DiagnServi_LinkContr\".");
            logger.logThrowable(mcde);

            try
            {
                mcdObjectManager.removeManagedDiagComPrimitive(linkControl);
            }
            catch (MCDException mcde2)
            {
                logger.fatal("Error removing diagComPrimitive from logical link.");
                logger.logThrowable(mcde2);
            }

            return null;
        }

        setSuppressPosRspMsgIndicationBit(linkControl, pSuppressResponse);
        setRequestParameterString(linkControl, "Param_LinkContrType", pLinkControlType);

        if (pLinkControlModeIdentifier != null)
        {
            // Get 'Param_LinkRecor' parameter to retrieve the structure parameter containing the
            // LinkControlModeIdentifier parameter as a nested parameter.
            try
            {
                param_linkRecordTableStruct = vendorSpecific.getTableStructParameterByTableKeyValue(requestParameters, "Param_LinkRecor", pLinkControlType);
            }
            catch (MCDException mcde)
            {
                logger.fatal("Error getting parameter with SHORT-NAME \"Param_LinkRecor\".");
                logger.logThrowable(mcde);

                try
                {
                    mcdObjectManager.removeManagedDiagComPrimitive(linkControl);
                }
                catch (MCDException mcde2)
                {
                    logger.fatal("Error removing diagComPrimitive from logical link.");
                    logger.logThrowable(mcde2);
                }
                return null;
            }

            try
            {
                params_linkRecord = param_linkRecordTableStruct.getParameters();
            }
            catch (MCDException mcde)
            {
                logger.fatal("Error getting parameters of \"Param_LinkRecor\".");
                logger.logThrowable(mcde);

                try
                {
                    mcdObjectManager.removeManagedDiagComPrimitive(linkControl);
                }
                catch (MCDException mcde2)
                {
                    logger.fatal("Error removing diagComPrimitive from logical link.");
                    logger.logThrowable(mcde2);
                }
                return null;
            }

            // The link record is only filled when it has exactly one parameter. Either that
            // parameter is the mode identifier itself, or it is an optional field into which one
            // identifier element is added.
            if (params_linkRecord.getCount() == 1)
            {
                // The link record either contains the mode identifier directly or an optional field of mode identifiers
                if (params_linkRecord.getItemByIndex(0).getShortName().equals("Param_LinkContrModeIdent"))
                {
                    param_linkControlModeIdentifier = params_linkRecord.getItemByName("Param_LinkContrModeIdent");
                    value_linkControlModeIdentifier = mcdObjectManager.createManagedValue(14);

                    value_linkControlModeIdentifier.setValueAsString(pLinkControlModeIdentifier);
                    param_linkControlModeIdentifier.setValue(value_linkControlModeIdentifier);
                }
                else
                {
                    // Get LinkControlModeIdentifier parameters of nested parameter and set the correct value to it.
                    try
                    {
                        param_linkControlModifierOptional = params_linkRecord.getItemByName("Param_LinkContrModeIdentOptio");
                    }
                    catch (MCDException mcde)
                    {
                        // note: calling method has to remove the allocated DiagcomPrimitive!!!
                        logger.fatal("Error getting request parameter with SHORT-NAME \"Param_LinkRecor\"!");
                        logger.logThrowable(mcde);
                        return null;
                    }

                    // Add an additional LinkControlModifierOptional parameter
                    try
                    {
                        param_linkControlModifierOptional.addParameters(1);
                    }
                    catch (MCDException mcde)
                    {
                        logger.fatal("Error adding link record parameter.");
                        logger.logThrowable(mcde);
                        return null;
                    }

                    // Get nested LinkControlModeIdentifier parameter
                    try
                    {
                        param_linkControlModeIdentifier = getLastRequestParameterOfFieldByName(param_linkControlModifierOptional, "Param_LinkContrModeIdent");
                    }
                    catch (MCDException mcde)
                    {
                        // note: calling method has to remove the allocated DiagcomPrimitive!!!
                        logger.fatal("Error getting nested request parameter " + "Param_LinkContrModeIdent" + ".");
                        logger.logThrowable(mcde);

                        return null;
                    }

                    // Create MCD value for link control mode identifier
                    try
                    {
                        value_linkControlModeIdentifier = mcdObjectManager.createManagedValue(14);
                    }
                    catch (MCDException mcde)
                    {
                        // note: calling method has to remove the allocated DiagcomPrimitive!!!
                        logger.fatal("Error creating MCD value for nested parameter Param_LinkContrModeIdent.");
                        logger.logThrowable(mcde);
                        return null;
                    }

                    try
                    {
                        value_linkControlModeIdentifier.setValueAsString(pLinkControlModeIdentifier);
                    }
                    catch (MCDException mcde)
                    {
                        // note: calling method has to remove the allocated DiagcomPrimitive!!!
                        logger.fatal("Error setting MCD value for nested parameter Param_LinkContrModeIdent.");
                        logger.logThrowable(mcde);
                        return null;
                    }

                    // Set value of nested parameter_linkControlModeIdentifier
                    try
                    {
                        param_linkControlModeIdentifier.setValue(value_linkControlModeIdentifier);
                    }
                    catch (MCDException mcde)
                    {
                        // note: calling method has to remove the allocated DiagcomPrimitive!!!
                        logger.fatal("Error setting nested parameter Param_LinkContrModeIdent.");
                        logger.logThrowable(mcde);
                        return null;
                    }
                }
            }
        }

        logger.trace("Leaving linkControl(...).");

        // return the link control service
        return linkControl;
    }


    /**
     * Creates the MCDService for tester present.
     *
     * @param  pLogicalLink      The logical link on which to execute the tester present service.
     * @param  pSuppressResponse Specify whether to suppress the positive response.
     *
     * @return The {@link MCDService} object created for tester present.
     *
     * @throws MCDException
     */
    protected MCDService testerPresent(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse)
    throws MCDException
    {
        // local variables
        MCDService testerPresent  = null;

        logger.trace("Entering testerPresent(...).");
        testerPresent = createService(pLogicalLink, "DiagnServi_TestePrese");
        setSuppressPosRspMsgIndicationBit(testerPresent, pSuppressResponse);

        logger.trace("Leaving testerPresent(...).");

        // return the tester present service
        return testerPresent;
    }


    /**
     * Wrapper method to set or reset the service specific 'SPRMIB' bit (i.e. the most significant bit of the 1st
     * diagnostic parameter byte, see ISO 14229) in the request of the diagnostic service. Internally uses the method
     * setRequestParameterString().
     *
     * @param  pService  The service to set/reset the SPR bit for.
     * @param  pValue    The value of the SPRMIB bit. The value <i>true</i> translates to 'suppress positive response message'.
     *
     * @throws MCDException
     */
    protected void setSuppressPosRspMsgIndicationBit(MCDService pService, Boolean pValue)
    throws MCDException
    {
        logger.trace("Entering setSuppressPosRspMsgIndicationBit(...).");

        // The parameter expects "TRUE" or "FALSE". A null pValue would throw a
        // NullPointerException here.
        setRequestParameterString(pService, "Param_SupprPositRespoMessaIndicBit", pValue.toString().toUpperCase());

        // With an MCD-3 interface the SPR bit is also set directly in the raw PDU, in addition to
        // the request parameter.
        if (pValue == Boolean.TRUE && isMcd300Interface)
        {
            // set SPR IndicationBit in the first byte of the raw PDU
            logger.debug("Setting SPR flag.");
            vendorSpecific.setSuppressPositiveResponseUnchecked(pService);
        }

        logger.trace("Leaving setSuppressPosRspMsgIndicationBit(...).");
    }


    /**
     * Sets the value of the {@link MCDRequestParameter} object with the requested SHORT-NAME to the passed value.
     *
     * @param  pDiagComPrimitive     {@link MCDDiagComPrimitive} object to use, e.g. {@link MCDService}, {@link MCDStartCommunication},... .
     * @param  pRequestParameterName SHORT-NAME of the request parameter that is to be set with new value.
     * @param  pValue                New String value to set the parameter to.
     *
     * @throws MCDException
     */
    protected void setRequestParameterString(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, String pValue)
    throws MCDException
    {
        logger.trace("Entering setRequestParameterString(...).");

        // This throws a NullPointerException when no request parameter with this name exists,
        // because getRequestParameter returns null.
        MCDRequestParameter requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);
        MCDValue value = requestParameter.createValue();
        value.setValueAsString(pValue);
        requestParameter.setValue(value);

        logger.trace("Leaving setRequestParameterString(...).");
    }


    /**
     * Method to check whether all required DIAG-COMMs are available. An {@link MCDException} is thrown at the first
     * DIAG-COMM that is not available.
     *
     * @param  pRequiredDiagComms String array with SHORT-NAMEs of the required DIAG-COMMs.
     *
     * @return The resulting {@link JobStatus}.
     *
     * @throws MCDException
     */
    protected JobStatus checkRequiredDiagComms(String[] pRequiredDiagComms)
    throws MCDException
    {
        // Local variables
        JobStatus                  currentJobStatus        = jobStatus;
        MCDDbDataPrimitives          dbDataPrimitives        = null;
        int                        dbDataPrimitiveCount    = 0;
        MCDDbDataPrimitive           dbDataPrimitive         = null;
        String                     dbDataPrimitiveShortName = null;
        boolean                    isDiagCommAvailable     = false;

        // Get list of data primitives (= all DIAG-COMMs)
        try
        {
            dbDataPrimitives = dbLocationOfLogicalLink.getDbDataPrimitives();
        }
        catch (MCDException mcde)
        {
            logger.error("Error getting available data primitives for database location \"" + dbLocationAccessKey + "\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        try
        {
            dbDataPrimitiveCount = (int) dbDataPrimitives.getCount();
        }
        catch (MCDException mcde)
        {
            logger.error("Error determining number of available data primitives for database location \"" + dbLocationAccessKey + "\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Check if all DIAG-COMMs required by the job are available in list of data primitives
        for (int i = 0; i < pRequiredDiagComms.length; i++)
        {
            logger.debug("Checking availibility of DIAG-COMM \"" + pRequiredDiagComms[i] + "\".");
            isDiagCommAvailable = false;

            for (int j = 0; j < dbDataPrimitiveCount; j++)
            {
                try
                {
                    dbDataPrimitive = dbDataPrimitives.getItemByIndex(j);
                }
                catch (MCDException mcde)
                {
                    logger.error("Error getting data primitive with index " + j + " for database location \"" + dbLocationAccessKey + "\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }

                try
                {
                    dbDataPrimitiveShortName = dbDataPrimitive.getShortName();
                }
                catch (MCDException mcde)
                {
                    logger.error("Error getting SHORT-NAME of data primitive with index " + j + " for database location \"" + dbLocationAccessKey + "\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }

                // The scan does not stop at the first match. Each required name costs a full pass
                // over all data primitives.
                if (dbDataPrimitiveShortName.equals(pRequiredDiagComms[i]))
                {
                    isDiagCommAvailable = true;
                }
            }

            // abort job execution if a required DIAG-COMM is not provided by database
            if (!isDiagCommAvailable)
            {
                jobStatus = JobStatus.ERROR;
                MCDException mcdException;

                try
                {
                    mcdException = mcdObjectManager.createManagedException(
                        1029,
                        57363,
                        "eDB_OBJECT_NOT_FOUND",
                        1,
                        "OEM-xxxx: The required DIAG-COMM with SHORT-NAME '" +  pRequiredDiagComms[i] + "' is not available!",
                        2052
                    );
                }
                catch (MCDException mcde)
                {
                    logger.error("Error creating MCDException for unavailable DIAG-COMM \"" + pRequiredDiagComms[i] + "\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }

                // The first missing DIAG-COMM throws. prepareJobGuarded turns this into
                // EXCEPTION_CAUGHT after jobStatus has been set to ERROR.
                throw mcdException;
            }
        }

        return currentJobStatus;
    }


    /**
     * Returns the {@link MCDRequestParameter} object with the requested SHORT-NAME from the param list out of the field.
     *
     * @param pRequestParameter The field
     * @param pShortName        The SHORT-NAME of the request parameter
     *
     * @throws MCDException
     */
    private MCDRequestParameter getLastRequestParameterOfFieldByName(MCDRequestParameter pRequestParameter, String pShortName)
    throws MCDException
    {
        long numberOfFieldElements = 0L;
        MCDRequestParameters fieldElements = null;
        MCDRequestParameter requestParameter = null;
        MCDRequestParameter currentRequestParameter = null;
        String requestParameterName = null;

        logger.trace("Entering getLastRequestParameterOfFieldByName()...");

        try
        {
            fieldElements = pRequestParameter.getParameters();
        }
        catch (MCDException mcde)
        {
            logger.error("Error getting elements of field.");
            throw (mcde);
        }

        try
        {
            numberOfFieldElements = fieldElements.getCount();
        }
        catch (MCDException mcde)
        {
            logger.error("Error getting number of request parameters in field.");
            throw (mcde);
        }

        for (int i = 0; i < numberOfFieldElements; i++)
        {
            try
            {
                currentRequestParameter = fieldElements.getItemByIndex(i);

                // structure parameter
                if (currentRequestParameter.getType() == 17)
                {
                    // in case of a structure parameter take the parameter from the last element
                    requestParameter = fieldElements.getItemByIndex(numberOfFieldElements - 1).getParameters().getItemByName(pShortName);
                }
                else
                {
                    try
                    {
                        requestParameterName = currentRequestParameter.getShortName();

                        // Runtime-generated names look like "#RtGen_<name>_<suffix>". Only the
                        // part between the prefix and the last underscore is compared. A name with
                        // no underscore after the prefix would throw at substring.
                        if(requestParameterName.startsWith("#RtGen_"))
                        {
                            requestParameterName = requestParameterName.replaceFirst("#RtGen_", "");
                            requestParameterName = requestParameterName.substring(0, (requestParameterName.lastIndexOf("_")));
                        }
                    }
                    catch (MCDException mcde)
                    {
                        logger.error("Error getting SHORT-NAME of request parameter with index " + i + ".");
                        throw (mcde);
                    }

                    if (requestParameterName != null)
                    {
                        if (requestParameterName.equals(pShortName))
                        {
                            requestParameter = currentRequestParameter;
                        }
                    }
                }
            }
            catch (MCDException mcde)
            {
                logger.error("Error getting request parameter with index " + i + " from field.");
                throw (mcde);
            }
        }


        logger.trace("Leaving getLastRequestParameterOfFieldByName()...");

        return requestParameter;
    }


    /**
     * Returns the {@link MCDResponseParameter} object with the requested SHORT-NAME from the param list out of the field.
     *
     * @param pResponseParameter The field
     * @param pShortName         The SHORT-NAME of the response parameter
     *
     * @throws MCDException
     */
    private MCDResponseParameter getLastResponseParameterOfFieldByName(MCDResponseParameter pResponseParameter, String pShortName)
    throws MCDException
    {
        long numberOfFieldElements = 0L;
        MCDResponseParameters fieldElements = null;
        MCDResponseParameter responseParameter = null;
        MCDResponseParameter currentResponseParameter = null;
        String responseParameterName = null;

        logger.trace("Entering getLastResponseParameterOfFieldByName()...");

        try
        {
            fieldElements = pResponseParameter.getParameters();
        }
        catch (MCDException mcde)
        {
            logger.error("Error getting elements of field.");
            throw (mcde);
        }

        try
        {
            numberOfFieldElements = fieldElements.getCount();
        }
        catch (MCDException mcde)
        {
            logger.error("Error getting number of response parameters in field.");
            throw (mcde);
        }

        for (int i = 0; i < numberOfFieldElements; i++)
        {
            try
            {
                currentResponseParameter = fieldElements.getItemByIndex(i);

                // structure parameter
                if (currentResponseParameter.getType() == 17)
                {
                    // in case of a structure parameter take the parameter from the last element
                    responseParameter = fieldElements.getItemByIndex(numberOfFieldElements - 1).getParameters().getItemByName(pShortName);
                }
                else
                {
                    try
                    {
                        responseParameterName = currentResponseParameter.getShortName();

                        if(responseParameterName.startsWith("#RtGen_"))
                        {
                            responseParameterName = responseParameterName.replaceFirst("#RtGen_", "");
                            responseParameterName = responseParameterName.substring(0, (responseParameterName.lastIndexOf("_")));
                        }
                    }
                    catch (MCDException mcde)
                    {
                        logger.error("Error getting SHORT-NAME of response parameter with index " + i + ".");
                        throw (mcde);
                    }

                    if (responseParameterName != null)
                    {
                        if (responseParameterName.equals(pShortName))
                        {
                            responseParameter = currentResponseParameter;
                        }
                    }
                }
            }
            catch (MCDException mcde)
            {
                logger.error("Error getting response parameter with index " + i + " from field.");
                throw (mcde);
            }
        }


        logger.trace("Leaving getLastResponseParameterOfFieldByName()...");

        return responseParameter;
    }


    /**
     * Returns the changeSpeedMessage extracted from the passed request.
     *
     * @param  pService The {@link MCDService} object to retrieve the changeSpeedMessage from.
     *
     * @return The changeSpeedMessage extracted from the passed service.
     *
     * @throws MCDException
     */
    protected byte[] getChangeSpeedMessageFromServiceRequest(MCDService pService)
    throws MCDException
    {
        // local variables
        MCDRequest request            = null;
        MCDValue   value              = null;
        byte[]     changeSpeedMessage = null;
        byte[]     requestPdu         = null;

        logger.trace("Entering getChangeSpeedMessageFromServiceRequest()...");

        try
        {
            request = pService.getRequest();
        }
        catch (MCDException mcde)
        {
            logger.error("Error getting request from service.");
            throw(mcde);
        }

        try
        {
            value = request.getPDU();
        }
        catch (MCDException mcde)
        {
            logger.error("Error getting PDU value from request.");
            throw(mcde);
        }

        try
        {
            // use a local array variable to fetch PDU value
            changeSpeedMessage = value.getBytefield();
        }
        catch (MCDException mcde)
        {
            logger.error("Error getting PDU from MCD value.");
            throw (mcde);
        }

        // prepare changeSpeedMessage byte array for COMPARAM
        if (!isMcd20002Interface)
        {
            // When the interface is not an MCD 2000-2 type, the COMPARAM message is the request
            // PDU with 0x87 prepended. For example, a 3-byte PDU gives a 4-byte array of 0x87
            // followed by the 3 PDU bytes. When it is an MCD 2000-2 type, the PDU is used
            // unchanged.
            requestPdu = changeSpeedMessage;

            // allocate changeSpeedMessage byte array for COMPARAM
            changeSpeedMessage = new byte[1 + requestPdu.length];

            // first byte is the Link Control service id (0x87)
            changeSpeedMessage[0] = (byte) 0x87;

            // copy the (physical) request PDU from the Link Control service
            System.arraycopy(requestPdu, 0, changeSpeedMessage, 1, requestPdu.length);
        }

        logger.trace("Leaving getChangeSpeedMessageFromServiceRequest()...");

        return changeSpeedMessage;
    }


    /**
     * Returns the baud rate of the specified baudrate identifier.
     *
     * @param  pBaudrateIdentifier The baudrate identifier to retrieve the corresponding baud rate.
     *
     * @return The baud rate corresponding to the specified baudrate identifier.
     *
     * @throws IllegalAccessException
     */
    protected long getBaudRateFromBaudrateIdentifier(String pBaudrateIdentifier)
    throws IllegalAccessException
    {
        long baudRate  = 0;

        logger.trace("Entering getBaudRateFromBaudrateIdentifier(...)...");

        // Only these two exact strings are recognised. Any other value, including a differently
        // spelled one, throws IllegalArgumentException.
        if (pBaudrateIdentifier.equals("CAN 1000000 Baud"))
        {
            baudRate = 1000000L;
        }
        else if (pBaudrateIdentifier.equals("CAN 500000 Baud"))
        {
            baudRate = 500000L;
        }
        else
        {
            throw new IllegalArgumentException("Unknown baudrateIdentifier: " + pBaudrateIdentifier);
        }

        logger.trace("Leaving getBaudRateFromBaudrateIdentifier(...)...");

        return baudRate;
    }


    /**
     * This class implements the type-save enum pattern for modeling the single job steps.
     */
    public static final class JobStep implements Comparable<JobStep>
    {
        // job steps
        public static final JobStep CHECK_DATABASE_LOCATION         = new JobStep("CHECK_DATABASE_LOCATION");
        public static final JobStep GET_TARGET_BAUDRATE             = new JobStep("GET_TARGET_BAUDRATE");
        public static final JobStep VERIFY_BAUDRATE_TRANSITION      = new JobStep("VERIFY_BAUDRATE_TRANSITION");
        public static final JobStep SAVE_CHANGE_SPEED_MESSAGE       = new JobStep("SAVE_CHANGE_SPEED_MESSAGE");
        public static final JobStep SET_UP_CHANGE_SPEED_COMPARAMS   = new JobStep("SET_UP_CHANGE_SPEED_COMPARAMS");
        public static final JobStep TRANSITION_BAUDRATE             = new JobStep("TRANSITION_BAUDRATE");
        public static final JobStep VERIFY_BAUDRATE                 = new JobStep("VERIFY_BAUDRATE");
        public static final JobStep DISABLE_CHANGE_SPEED_CONTROL    = new JobStep("DISABLE_CHANGE_SPEED_CONTROL");
        public static final JobStep TESTER_PRESENT                  = new JobStep("TESTER_PRESENT");
        public static final JobStep DONE                            = new JobStep("DONE");

        // Ordinals are assigned in declaration order
        private static int nextOrdinal = 0;
        /**
         * Ordinals depend on nextOrdinal being initialised before the constants above. Only the
         * constructor increments it, so CHECK_DATABASE_LOCATION gets 0 and DONE gets 9.
         */
        private final int ordinal = nextOrdinal++;

        private final String name;

        private JobStep(String pName)
        {
            this.name = pName;
        }
        
        /**
         * @param  pName
         *
         * @return The job step identified by its {@link #name name}.
         *
         * @throws IllegalArgumentException
         */
        public static final JobStep valueOf(String pName)
        throws IllegalArgumentException
        {
            JobStep jobStep = null;
            Iterator<JobStep> jobStepIterator = VALUES.iterator();

            while (jobStepIterator.hasNext())
            {
                jobStep = (JobStep)jobStepIterator.next();

                // The match is exact and case-sensitive against the step name.
                if (pName.equals(jobStep.toString()))
                {
                    return jobStep;
                }
            }

            throw new IllegalArgumentException("Cannot parse '" + pName + "' into an element of JobStep!");
        }

        public final int compareTo(JobStep pJobStep)
        {
            // Ordering is by declaration order, so the executeJobLogic loop runs while the step
            // lies before DONE. A new step must be declared before DONE, and it must also be added
            // to the values array below, or valueOf will not find it.
            return this.ordinal - pJobStep.ordinal;
        }

        public final int intValue()
        {
            return this.ordinal;
        }

        public final String toString()
        {
            return this.name;
        }

        /**
         * This array fixes the iteration order for VALUES and valueOf. It must list every step, in
         * ordinal order.
         */
        static final JobStep[]  values  = {CHECK_DATABASE_LOCATION, GET_TARGET_BAUDRATE, VERIFY_BAUDRATE_TRANSITION, SAVE_CHANGE_SPEED_MESSAGE, SET_UP_CHANGE_SPEED_COMPARAMS, TRANSITION_BAUDRATE, VERIFY_BAUDRATE, DISABLE_CHANGE_SPEED_CONTROL, TESTER_PRESENT, DONE};

        public  static final List<JobStep>  VALUES  = Collections.unmodifiableList(Arrays.asList(values));
    }
}
