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
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Job that writes a workshop fingerprint into an ECU by WriteDataByIdentifier, trying named
 * database services first and then raw generic services with self-built data records. Its state
 * lives in instance fields, so each instance serves one run at a time.
 */
public class MCD3_WriteFinge extends AbstractSingleEcuJobImpl {

    /**
     * <p>
     * Revision of this class.
     * </p>
     */
    private static final String REVISION = "1.1.20220920";

    /**
     * <p>
     * Number of created instances of this class.
     * </p>
     */
    private static int nextInstance = 0;

    /**
     * <p>
     * Instance number of this instance.
     * </p>
     */
    protected int instance;

    /**
     * <p>
     * List of required diagnostic communications for this job.
     * </p>
     */
    protected static String[] REQUIRED_DIAG_COMMS = {
        "DiagnServi_WriteDataByIdentECUIdent",
        "DiagnServi_WriteDataByIdentGenerServi"
    };

    /**
     * <p>
     * Completion status of this job (output parameter).
     * </p>
     */
    protected String jobCompletionStatus = null;

    /**
     * <p>
     * Job message of this job (output parameter).
     * </p>
     */
    protected String jobMessage = null;

    /**
     * <p>
     * Type of fingerprint to use (IPA_FingeType, "F199/F198
     * programming date and repair shop code" or "F198 repair
     * shop code only")
     * </p>
     */
    protected String fingerprintType = null;

    /**
     * <p>
     * VW device number (Param_VWDevicNumbe, IPA_VWDevicNumbe)
     * </p>
     */
    protected int vwDeviceNumber = 2097151;

    /**
     * <p>
     * Importer number (Param_ImporNumbe, IPA_ImporNumbe)
     * </p>
     */
    protected short importerNumber = 1023;

    /**
     * <p>
     * Workshop number (Param_WorksNumbe, IPA_WorksNumbe)
     * </p>
     */
    protected int workshopNumber = 99999;

    /**
     * <p>
     * Programming date: Year (Param_Year, IPA_Year)
     * </p>
     */
    protected byte year = 0;

    /**
     * <p>
     * Programming date: Month (Param_Month, IPA_Month)
     * </p>
     */
    protected byte month = 0;

    /**
     * <p>
     * Programming date: Day (Param_Day, IPA_Day)
     * </p>
     */
    protected byte day = 0;

    /**
     * <p>
     * Protocol parameter set.
     * </p>
     */
    protected MCDProtocolParameterSet protocolParameterSet = null;

    /**
     * <p>
     * Protocol parameters.
     * </p>
     */
    protected MCDRequestParameters protocolParameters = null;

    /**
     * <p>
     * List of job steps for this job.
     * </p>
     */
    public static final class JobStep implements Comparable<JobStep> {

        /**
         * <p>
         * Writing bootloader fingerprint.
         * </p>
         */
        public static final JobStep WRITE_BOOTLOADER_FINGERPRINT =
                new JobStep("WRITE_BOOTLOADER_FINGERPRINT");

        /**
         * <p>
         * Writing bootloader fingerprint via generic service.
         * </p>
         */
        public static final JobStep WRITE_BOOTLOADER_FINGERPRINT_GENERIC_SERVICE =
                new JobStep("WRITE_BOOTLOADER_FINGERPRINT_GENERIC_SERVICE");

        /**
         * <p>
         * Writing programming date.
         * </p>
         */
        public static final JobStep WRITE_PROGRAMMING_DATE =
                new JobStep("WRITE_PROGRAMMING_DATE");

        /**
         * <p>
         * Writing programming date via generic service.
         * </p>
         */
        public static final JobStep WRITE_PROGRAMMING_DATE_GENERIC_SERVICE =
                new JobStep("WRITE_PROGRAMMING_DATE_GENERIC_SERVICE");

        /**
         * <p>
         * Writing repair shop code or tester serial number.
         * </p>
         */
        public static final JobStep WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER =
                new JobStep("WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER");

        /**
         * <p>
         * Writing repair shop code or tester serial number via generic service.
         * </p>
         */
        public static final JobStep WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_GENERIC_SERVICE =
                new JobStep("WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_GENERIC_SERVICE");

        /**
         * <p>
         * Job completed.
         * </p>
         */
        public static final JobStep DONE =
                new JobStep("DONE");

        /**
         * <p>
         * Next ordinal to assign.
         * </p>
         */
        private static int nextOrdinal = 0;

        /**
         * <p>
         * Internal list of this {@link JobStep}'s values.
         * </p>
         */
        static final JobStep[] values = {
            WRITE_BOOTLOADER_FINGERPRINT,
            WRITE_BOOTLOADER_FINGERPRINT_GENERIC_SERVICE,
            WRITE_PROGRAMMING_DATE,
            WRITE_PROGRAMMING_DATE_GENERIC_SERVICE,
            WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER,
            WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_GENERIC_SERVICE,
            DONE
        };

        /**
         * <p>
         * Ordered immutable list of this {@link JobStep}'s values.
         * </p>
         */
        public static final List<JobStep> VALUES =
                Collections.unmodifiableList(Arrays.asList(values));

        /**
         * <p>
         * Ordinal of this {@link JobStep} value.
         * </p>
         */
        private final int ordinal = nextOrdinal++;

        /**
         * <p>
         * Name of this {@link JobStep} value.
         * </p>
         */
        private final String name;

        /**
         * <p>
         * Creates a new {@link JobStep} with the given name.
         * </p>
         *
         * @param pName Name of the {@link JobStep} to create.
         */
        private JobStep(final String pName) {
            // The ordinal is taken from nextOrdinal by the field initializer before this line, so
            // construction order fixes the ordinals 0 to 6.
            this.name = pName;
        }

        /**
         * <p>
         * Returns the {@link JobStep} value corresponding to the given name.
         * </p>
         *
         * @param pName Name to get the {@link JobStep} value for.
         *
         * @return Corresponding {@link JobStep} value.
         *
         * @throws IllegalArgumentException Thrown in case of undefined value.
         */
        public static final JobStep valueOf(final String pName)
                throws IllegalArgumentException {

            // Fetch first job step
            JobStep jobStep = null;
            // Linear search by name. A null name throws NullPointerException at the equals call,
            // not IllegalArgumentException.
            Iterator<JobStep> jobStepIterator = VALUES.iterator();

            // Search for job step, having the given name
            while (jobStepIterator.hasNext()) {

                // Get next job step
                jobStep = jobStepIterator.next();

                // Compare names
                if (pName.equals(jobStep.toString())) {

                    // Return corresponding job step as result
                    return jobStep;
                }
            }

            // We went through the complete list of available
            // job steps and did not find a matching one ...
            throw new IllegalArgumentException(
                "Cannot parse '" + pName + "' into an element of JobStep!");
        }

        /**
         * <p>
         * Compares the given {@link JobStep} to this {@link JobStep} value.
         * </p>
         *
         * @param pJobStep {@link JobStep} to compare to.
         *
         * @return 0 in case of equality, positive value if the given {@link JobStep}
         *         has a smaller ordinal, negative value otherwise.
         */
        public final int compareTo(JobStep pJobStep) {
            // Subtraction cannot overflow here because ordinals are small non-negative counts.
            return this.ordinal - pJobStep.ordinal;
        }

        /**
         * <p>
         * Returns the {@link JobStep}'s ordinal value.
         * </p>
         *
         * @return {@link JobStep}'s ordinal value.
         */
        public final int intValue() {
            return this.ordinal;
        }

        /**
         * <p>
         * Returns the {@link JobStep}'s name.
         * </p>
         *
         * @return {@link JobStep}'s name.
         */
        public final String toString() {
            return this.name;
        }
    }

    /**
     * <p>
     * Creates a new instance of {@link MCD3_WriteFinge}.
     * </p>
     */
    public MCD3_WriteFinge() {
        super(REVISION);

        // The class lock keeps instance numbers unique when jobs are created on several threads.
        synchronized(MCD3_WriteFinge.class) {
            this.instance = nextInstance++;
        }
    }

    /**
     * <p>
     * Prepares and executes this job.
     * </p>
     *
     * @param pRequestParameters Job call parameters.
     * @param pJobApi            The JobApi.
     * @param pLogicalLink       The LogicalLink on which the job is called.
     * @param pJob               The job itself.
     */
    public void execute(
            MCDRequestParameters pRequestParameters,
            MCDJobApi pJobApi,
            MCDLogicalLink pLogicalLink,
            MCDSingleEcuJob pJob) {

        // Runs prepare, then job logic only when preparation returned NO_ERROR, then finalize. The
        // one exception is a null argument: that throws before finalizeJobGuarded is reached.
        logger.trace("Entering execute(...).");

        // Prepare job ...
        this.jobStatus = this.prepareJobGuarded(
                pRequestParameters,
                pJobApi,
                pLogicalLink,
                pJob);

        // Check if job can be started
        if (this.jobStatus == JobStatus.JOB_STARTED_WITH_NULL_ARGUMENTS) {
            throw new NullPointerException(
                "At least one of the call parameters of the job is null!");
        }
        // Check if job was successfully prepared
        else if (this.jobStatus == JobStatus.NO_ERROR) {

            // Prepare job successful ...
            logger.debug("prepareJob successful - executing job logic...");

            // Run actual job logic
            jobCompletionStatus = this.executeJobLogicGuarded();
        }

        // Finalize job ...
        this.finalizeJobGuarded();

        logger.trace("Leaving execute(...).");
    }

    /**
     * <p>
     * Prepares the job and its related communication objects by calling
     * {@link MCD3_WriteFinge#prepareJob(MCDRequestParameters,
     * MCDJobApi, MCDLogicalLink, MCDSingleEcuJob)} in a "guarded mode".
     * </p>
     *
     * @param pRequestParameters Job call parameters.
     * @param pJobApi The JobApi.
     * @param pLogicalLink The LogicalLink on which the job is called.
     * @param pJob The job itself.
     *
     * @return Current status of the job.
     */
    protected JobStatus prepareJobGuarded(
            final MCDRequestParameters pRequestParameters,
            final MCDJobApi pJobApi,
            final MCDLogicalLink pLogicalLink,
            final MCDSingleEcuJob pJob) {

        // Initialize job status
        JobStatus currentJobStatus = jobStatus;

        // Both catches turn any failure, including Errors, into EXCEPTION_CAUGHT so that execute
        // still reaches finalization.
        try {
            // Run prepare job method
            currentJobStatus = this.prepareJob(
                    pRequestParameters,
                    pJobApi,
                    pLogicalLink,
                    pJob);
        }
        catch(Exception e) {
            logger.debug("Caught exception in prepareJob() method.");
            logger.logThrowable(e);
            currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
        }
        catch(Throwable t) {
            logger.debug("Caught throwable in prepareJob() method.");
            logger.logThrowable(t);
            currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
        }

        return currentJobStatus;
    }

    /**
     * <p>
     * Prepares the job and its related communication objects.
     * </p>
     * <p>
     * On successful execution, the method returns {@link JobStatus#NO_ERROR}.
     * <br>The returned value of this method supports subclasses in changing the
     * behavior of this method (use <code>super.prepareJob(...)</code> to do
     * some context dependent calculations and implement additional logic after
     * or before calling the superclass' prepareJob method).
     * </p>
     *
     * @param pRequestParameters Job call parameters.
     * @param pJobApi The JobApi.
     * @param pLogicalLink The LogicalLink on which the job is called.
     * @param pJob The job itself.
     *
     * @return Current status of the job.
     */
    protected JobStatus prepareJob(
            final MCDRequestParameters pRequestParameters,
            final MCDJobApi pJobApi,
            final MCDLogicalLink pLogicalLink,
            final MCDSingleEcuJob pJob) {

        // Prepare job in super class context
        jobStatus = super.prepareJob(
                pRequestParameters,
                pJobApi,
                pLogicalLink,
                pJob);

        // Initialize job completion status, job message and job status
        jobCompletionStatus = "Job aborted due to fatal errors";
        // Pessimistic defaults. If any later step returns early, finalizeJob sees a non-success
        // message and reports an error.
        jobMessage = "Error writing fingerprint";
        jobStatus = JobStatus.ERROR;

        // Read INPUT-PARAMETERs
        jobStatus = this.readInputParameters(pRequestParameters);

        // Check if input parameters have been read successfully
        if (jobStatus != JobStatus.NO_ERROR) {
            return jobStatus;
        }

        // Which database location have we landed to?
        try {
            logMessage = "Running on ";
            // The location-type numbers are compared as raw integers. 257, 258 and 259 are logged
            // as base variant, ECU variant and functional group. For both variant kinds the
            // base-variant key is built from the protocol and base-variant names only.
            switch (dbLocationTypeOfLogicalLink) {
            case 257:
                logMessage += "BASE-VARIANT: ";
                dbLocationAccessKeyBaseVariant =
                        buildAccessKey(
                                dbLocationOfLogicalLink.getAccessKey().getProtocol(),
                                null,
                                dbLocationOfLogicalLink.getAccessKey().getEcuBaseVariant(),
                                null);
                break;
            case 258:
                logMessage += "ECU-VARIANT: ";
                dbLocationAccessKeyBaseVariant =
                        this.buildAccessKey(
                                dbLocationOfLogicalLink.getAccessKey().getProtocol(),
                                null,
                                dbLocationOfLogicalLink.getAccessKey().getEcuBaseVariant(),
                                null);
                break;
            case 259:
                logMessage += "FUNCTIONAL-GROUP: ";
                dbLocationAccessKeyFunctionalGroup =
                        this.buildAccessKey(
                                dbLocationOfLogicalLink.getAccessKey().getProtocol(),
                                dbLocationOfLogicalLink.getAccessKey().getFunctionalGroup(),
                                null,
                                null);
                break;
            default:
                logMessage += "neither BV nor EV nor FG ?!?! ";
                break;
            }
            // Runs after the switch even for unknown types, so the ECU name is always appended to
            // the log line.
            logMessage += dbEcuName;
            logger.debug(logMessage);
            logger.debug("AccessKey of LOGICAL-LINK    : "
                    + dbLocationAccessKey);
            logger.debug("AccessKey of FUNCTIONAL-GROUP: "
                    + dbLocationAccessKeyFunctionalGroup);
            logger.debug("AccessKey of BASE-VARIANT    : "
                    + dbLocationAccessKeyBaseVariant);
        }
        catch (MCDException mcde) {
            logger.debug("Error determining current dbLocationOfLogicalLink.");
        }

        // Special check if we landed on functional group
        if (dbLocationTypeOfLogicalLink == 259) {

            logger.info("The database location " + dbLocationAccessKey
                    + " is a FUNCTIONAL-GROUP.");

            logger.warn("No fingerprint will be written since functional "
                    + "addressing does NOT support segmented messages!");

            fingerprintType = "no fingerprint";

            return jobStatus;
        }

        // Check availability of required DIAG-COMMS
        jobStatus = this.checkRequiredDiagComms(REQUIRED_DIAG_COMMS);

        // Check if required DIAG-COMMS are available
        if (jobStatus != JobStatus.NO_ERROR) {
            return jobStatus;
        }

        logger.debug("Preparing protocol parameter set.");
        // Also decides isPduApiUsed, which the next branch depends on, so it must run first.
        jobStatus = this.prepareProtocolParameterSet();

        // Check if we had any problems during protocol parameter set preparation
        if (jobStatus != JobStatus.NO_ERROR) {
            return jobStatus;
        }

        // Check if we are using Softing EIDBSS firmware
        if (!isPduApiUsed) {

            logger.debug("Preparing global control primitives.");

            // Create global control primitives
            try {
                this.stopCommunication = this.stopCommunication(logicalLink);
                this.startCommunication = this.startCommunication(logicalLink);
            }
            catch (MCDException mcde) {
                logger.debug("Error creating MCDStop/StartCommunication.");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }
        }

        // Run at maximum thread priority
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

        logger.trace("Leaving prepareJob(...).");

        return jobStatus;
    }

    /**
     * <p>
     * Executes the job logic by calling {@link MCD3_WriteFinge#executeJobLogic()}
     * in a "guarded mode".
     * </p>
     *
     * @return Job completion status.
     */
    protected String executeJobLogicGuarded() {

        // Initialize job completion status
        String currentJobCompletionStatus = null;

        // Any exception in the step logic becomes EXCEPTION_CAUGHT with the fatal-error completion
        // text. This includes MCDExceptions from the generic write builders and the
        // IllegalArgumentException from setDataRecordParameters. No further fallback step is
        // tried.
        try {
            // Run execute job logic method
            currentJobCompletionStatus = this.executeJobLogic();
        }
        catch (MCDException mcde) {
            logger.debug("Caught MCDException in executeJobLogic() method.");
            logger.logThrowable(mcde);
            jobStatus = JobStatus.EXCEPTION_CAUGHT;
            currentJobCompletionStatus = "Job aborted due to fatal errors";
        }
        catch (Exception e) {
            logger.debug("Caught Exception in executeJobLogic() method.");
            logger.logThrowable(e);
            jobStatus = JobStatus.EXCEPTION_CAUGHT;
            currentJobCompletionStatus = "Job aborted due to fatal errors";
        }
        catch (Throwable t) {
            logger.debug("Caught Throwable in executeJobLogic() method.");
            logger.logThrowable(t);
            jobStatus = JobStatus.EXCEPTION_CAUGHT;
            currentJobCompletionStatus = "Job aborted due to fatal errors";
        }

        return currentJobCompletionStatus;
    }

    /**
     * <p>
     * Executes the job logic.
     * </p>
     *
     * @return Job completion status.
     *
     * @throws MCDException If any communication error occurs.
     */
    protected String executeJobLogic() throws MCDException {

        // Initialize diagnostic communication primitive
        MCDDiagComPrimitive diagComPrimitive = null;

        // Initialize job status and current job step
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        // The loop stops at DONE or at the first step that leaves a non-NO_ERROR status. Fallback
        // branches reset the status so the next step can run.
        JobStep currentJobStep = JobStep.values[0];

        // Execute job steps
        while ((currentJobStep.compareTo(JobStep.DONE) < 0)
                && (currentJobStatus == JobStatus.NO_ERROR)) {

            // Debug output current job step and job status
            logger.debug("Current job step  : " + currentJobStep);
            logger.debug("Current job status: " + currentJobStatus);

            if (currentJobStep == JobStep.WRITE_BOOTLOADER_FINGERPRINT) {

                // Did we start with "F199/F198 programming date and repair shop code"
                // or with "F198 repair shop code only"?
                if (fingerprintType.equals("F199/F198 programming date and repair shop code")
                    || fingerprintType.equals("F198 repair shop code only")) {

                    currentJobStep = JobStep.WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER;
                }
                else if (fingerprintType.equals("no fingerprint")) {
                    currentJobStep = JobStep.DONE;
                }

                // We have to start with the default "Fingerprint"
                else {

                    // Write Fingerprint via ODX service
                    // Create service to send
                    diagComPrimitive = writeDataByIdentifier(logicalLink, "Fingerprint");

                    // Use legacy "Fingerprint And Programming Date"?
                    if (diagComPrimitive == null) {
                        logger.warn("Error writing bootloader fingerprint via ODX service! "
                                + "Trying legacy name...");
                        diagComPrimitive = writeDataByIdentifier(logicalLink, "Fingerprint And Programming Date");
                    }

                    // Check if we have created a service
                    if (diagComPrimitive == null) {
                        logger.warn("Error writing bootloader fingerprint via generic service! "
                                + "Trying generic service...");
                        currentJobStatus = JobStatus.ERROR_WRITING_FINGERPRINT;
                    }

                    // Service was created successfully, so execute it
                    else {
                        // One attempt only, and the primitive is removed from the link afterwards
                        // whatever the outcome.
                        currentJobStatus = this.executeDiagComPrimitiveSync(
                                logicalLink,
                                diagComPrimitive,
                                1,
                                true);
                    }

                    // Check execution status
                    if (currentJobStatus == JobStatus.NO_ERROR) {

                        // Set next job step and debug current status
                        currentJobStep = JobStep.DONE;
                        logger.debug("Current job step  : " + currentJobStep);

                        setJobProgress(95);
                    }
                    else {
                        // Reset job status
                        currentJobStatus = JobStatus.NO_ERROR;
                        currentJobStep = JobStep.WRITE_BOOTLOADER_FINGERPRINT_GENERIC_SERVICE;
                        logger.debug("Current job step  : " + currentJobStep);
                    }
                }
            }

            else if (currentJobStep == JobStep.WRITE_BOOTLOADER_FINGERPRINT_GENERIC_SERVICE) {

                // Create service to send
                diagComPrimitive =
                    this.writeDataByIdentifier(logicalLink, 0xf15a, this.buildDataRecordFingerprint(
                            vwDeviceNumber,
                            importerNumber,
                            workshopNumber,
                            year,
                            month,
                            day));

                // Check if we have created a service
                if (diagComPrimitive == null) {
                    logger.warn("Error writing bootloader fingerprint via generic service! "
                            + "Trying F198/F199...");
                    currentJobStatus = JobStatus.ERROR_WRITING_FINGERPRINT;
                }

                // Service was created successfully, so execute it
                else {
                    currentJobStatus = this.executeDiagComPrimitiveSync(
                            logicalLink,
                            diagComPrimitive,
                            1,
                            true);
                }

                // Check execution status
                if (currentJobStatus == JobStatus.NO_ERROR) {

                    // Set next job step
                    currentJobStep = JobStep.DONE;

                    setJobProgress(95);
                }
                else {
                    // Reset job status
                    currentJobStatus = JobStatus.NO_ERROR;
                    currentJobStep = JobStep.WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER;
                }
            }

            else if (currentJobStep == JobStep.WRITE_PROGRAMMING_DATE) {

                // Write via "Programming Date" ODX service
                // Create service to send
                diagComPrimitive = writeDataByIdentifier(logicalLink, "Programming Date");

                // Check if we have created a service
                if (diagComPrimitive == null) {
                    logger.warn("Error writing programming date via ODX! "
                            + "Trying generic service...");
                    currentJobStatus = JobStatus.ERROR_WRITING_FINGERPRINT;
                }

                // Service was created successfully, so execute it
                else {
                    currentJobStatus = this.executeDiagComPrimitiveSync(
                            logicalLink,
                            diagComPrimitive,
                            1,
                            true);
                }

                // Check execution status
                if (currentJobStatus == JobStatus.NO_ERROR) {

                    setJobProgress(95);

                    // Set next job step
                    currentJobStep = JobStep.DONE;
                }
                else {
                    // Reset job status
                    currentJobStatus = JobStatus.NO_ERROR;
                    currentJobStep = JobStep.WRITE_PROGRAMMING_DATE_GENERIC_SERVICE;
                }
            }

            else if (currentJobStep == JobStep.WRITE_PROGRAMMING_DATE_GENERIC_SERVICE) {

                // Create service to send
                diagComPrimitive =
                    this.writeDataByIdentifier(logicalLink, 0xf199, this.buildDataRecordProgrammingDate(
                            year,
                            month,
                            day));

                // Check if we have created a service
                if (diagComPrimitive == null) {
                    logger.warn("Error writing programming date via generic service!");
                    currentJobStatus = JobStatus.ERROR_WRITING_FINGERPRINT;
                }
                // Service was created successfully, so execute it
                else {
                    currentJobStatus = this.executeDiagComPrimitiveSync(
                            logicalLink,
                            diagComPrimitive,
                            1,
                            true);
                }

                setJobProgress(95);

                // Check execution status - ignore errors if
                // "F199/F198 programming date and repair shop code"
                if (fingerprintType.equals("F199/F198 programming date and repair shop code") &&
                    (currentJobStatus != JobStatus.NO_ERROR)) {

                    // Reset job status
                    currentJobStatus = JobStatus.NO_ERROR;
                }

                // Set next job step
                currentJobStep = JobStep.DONE;
            }

            else if (currentJobStep == JobStep.WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER) {

                // Write via "Repair Shop Code Or Tester Serial Number" ODX service
                // Create service to send
                diagComPrimitive = writeDataByIdentifier(logicalLink, "Repair Shop Code Or Tester Serial Number");

                // Check if we have created a service
                if (diagComPrimitive == null) {
                    currentJobStatus = JobStatus.ERROR_WRITING_FINGERPRINT;
                }

                // Service was created successfully, so execute it
                else {
                    currentJobStatus = this.executeDiagComPrimitiveSync(
                            logicalLink,
                            diagComPrimitive,
                            1,
                            true);
                }

                // Check execution status
                if (currentJobStatus == JobStatus.NO_ERROR) {

                    setJobProgress(50);

                    // Set next job step based on fingerprintType
                    if (fingerprintType.equals("F198 repair shop code only")) {
                        currentJobStep = JobStep.DONE;
                    }
                    else {
                        currentJobStep = JobStep.WRITE_PROGRAMMING_DATE;
                    }
                }
                else {
                    logger.warn("Error writing fingerprint via ODX service! "
                            + "Trying generic service...");

                    // Reset job status and set next job step
                    currentJobStatus = JobStatus.NO_ERROR;
                    currentJobStep = JobStep.WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_GENERIC_SERVICE;
                }
            }

            else if (currentJobStep == JobStep.WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_GENERIC_SERVICE) {

                // Create service to send
                diagComPrimitive =
                    this.writeDataByIdentifier(logicalLink, 0xf198, buildDataRecordRepairShopCodeOrTesterSerialNumber(
                            vwDeviceNumber,
                            importerNumber,
                            workshopNumber));

                // Check if we have created a service
                if (diagComPrimitive == null) {
                    logger.warn("Error writing fingerprint via generic service!");
                    currentJobStatus = JobStatus.ERROR_WRITING_FINGERPRINT;
                }
                // Service was created successfully, so execute it
                else {
                    currentJobStatus = this.executeDiagComPrimitiveSync(
                            logicalLink,
                            diagComPrimitive,
                            1,
                            true);
                }

                setJobProgress(50);

                // Check execution status - ignore errors if "F199/F198 programming date
                // and repair shop code"
                if (fingerprintType.equals("F199/F198 programming date and repair shop code") &&
                    (currentJobStatus != JobStatus.NO_ERROR)) {

                    logger.warn("Error writing fingerprint via generic service!");

                    // Reset job status
                    currentJobStatus = JobStatus.NO_ERROR;
                }

                // Set next job step based on fingerprintType
                if (fingerprintType.equals("F198 repair shop code only")) {
                    currentJobStep = JobStep.DONE;
                }
                else {
                    currentJobStep = JobStep.WRITE_PROGRAMMING_DATE;
                }
            }

            else if (currentJobStep == JobStep.DONE) { }

            else {
                // Should not happen !!!
                logger.error("*** UNKNOWN job step ***: " + currentJobStep);
            }
        }

        // Prepare output
        if (currentJobStatus == JobStatus.NO_ERROR) {
            jobCompletionStatus = "Job completed successfully";
            jobMessage          = "Fingerprint written successfully";
        }
        else {
            jobCompletionStatus = "Job completed with warnings";
            jobMessage          = "Error writing fingerprint";

            // Reset job status
            currentJobStatus = JobStatus.NO_ERROR;
        }

        logger.debug("Final job status: " + currentJobStatus);

        // Update job status
        jobStatus = currentJobStatus;

        return jobCompletionStatus;
    }

    /**
     * <p>
     * Finalizes the job by calling {@link MCD3_WriteFinge#finalizeJob()} in a
     * "guarded mode", meaning that this method should not throw any exceptions.
     * </p>
     */
    protected void finalizeJobGuarded() {
        try {
            // Run finalize job method
            this.finalizeJob();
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
     * <p>
     * Finalizes the job.
     * </p><p>
     * This method is always called, independent from the previously run job
     * steps and the execution status returned from
     * {@link MCD3_WriteFinge#prepareJobGuarded(MCDRequestParameters,
     * MCDJobApi, MCDLogicalLink, MCDSingleEcuJob)}
     * and {@link MCD3_WriteFinge#executeJobLogicGuarded()} (compare
     * {@link MCD3_WriteFinge#execute(MCDRequestParameters, MCDJobApi,
     * MCDLogicalLink, MCDSingleEcuJob)} to understand the behavior of this
     * method).
     * </p>
     */
    @Override
    protected void finalizeJob() {

        // Determine job status and set job info to be set
        if (jobMessage.equalsIgnoreCase("Fingerprint written successfully")) {
            jobStatus = JobStatus.NO_ERROR;
        }
        else {
            if (jobStatus == JobStatus.NO_ERROR) {
                jobStatus = JobStatus.ERROR;
            }
        }

        // Call super class method
        super.finalizeJob();

        // Logger specific finalization
        logger.finalize(getCurrentJobRuntimeAsString());
    }

    /**
     * <p>
     * Add output parameters to the given {@link MCDResponse}.
     * </p>
     *
     * @param pResponse MCDResponse to add output parameters to.
     * @param pOutputParameters Map of output parameters to add.
     */
    protected void addOutputParameters(
            final MCDResponse pResponse,
            final Map<String, String> pOutputParameters) {

        // Initialize response parameters to work on
        MCDResponseParameters responseParameters = null;
        long numberOfResponseParameters = 0;

        // Get parameters of response
        if (pResponse == null) {
            logger.error("addResponse() called with null argument!");
        }
        else {
            try {
                responseParameters = pResponse.getResponseParameters();
            }
            catch (MCDException mcde) {
                logger.debug("Error getting response parameters from response.");
                logger.logThrowable(mcde);
            }
            if (responseParameters != null) {
                try{
                    numberOfResponseParameters = responseParameters.getCount();
                }
                catch (MCDException mcde) {
                    logger.debug("Error determining number of response parameters.");
                    logger.logThrowable(mcde);
                }
                if (!pOutputParameters.keySet().isEmpty()) {
                    for (long i = 0; i < numberOfResponseParameters; i++ ) {
                    }
                }
            }
        }
    }

    /**
     * <p>
     * Reads the input parameters from INPUT-PARAMETERs and
     * stores them locally.
     * </p>
     *
     * @param pRequestParameters Parameters from MCDRequest.
     *
     * @return Current status of the job.
     */
    @Override
    protected JobStatus readInputParameters(MCDRequestParameters pRequestParameters) {

        // Initialize job status
        JobStatus currentJobStatus = JobStatus.NO_ERROR;

        // Initialize variables
        int numberOfInputParameters = 0;
        MCDRequestParameter inputParameter = null;
        MCDRequestParameters nestedParameters = null;
        String inputParameterName = null;

        // Initialize variables for log level input parameter
        int logLevelAsInteger = -1;
        Logger.LogLevel logLevel = Logger.LogLevel.OFF;

        logger.trace("Entering readInputParameters(...).");

        // Determine number of input parameters
        try {
            // The count is narrowed to int. Parameter lists are assumed to stay well below
            // Integer.MAX_VALUE.
            numberOfInputParameters = (int)pRequestParameters.getCount();
        }
        catch (MCDException mcde) {
            logger.fatal("Error determining number of job input parameters.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        logger.info("Number of INPUT-PARAMETERS to read: " + numberOfInputParameters);

        // Read input parameters
        for (long i = 0; i < numberOfInputParameters; i++) {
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

            // Log level has to be set first
            if (inputParameterName.equals("IPA_LogLevel")) {
                try {
                    logLevelAsInteger = (int)inputParameter.getValue().getUint32();
                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
                }
                catch (MCDException mcde) {
                    logger.fatal("Error getting value of job input parameter \"IPA_LogLevel\" - defaulting to LOG_TRACE.");
                    logger.logThrowable(mcde);
                    logLevel = DefaultValue.Common.LOG_LEVEL;
                }

                // Translate integer log level into enum
                logLevelAsInteger &= 0x7;
                logLevel = Logger.LogLevel.valueOf(logLevelAsInteger);

                // Change log level if logger has not already been configured by properties file
                if (logger.isConfiguredByPropertiesFile()) {
                    logger.debug("Ignoring " + inputParameterName + " since logger has already been configured by properties file.");
                }
                else {
                    // Log level has changed - we have to re-init the logger
                    if (logLevel.compareTo(Logger.LogLevel.OFF) > 0) {
                        logger.init(dbEcuName, logLevel);
                    }
                }
            }
            else if (inputParameterName.equals("IPA_FingeType")) {
                try {
                    fingerprintType = inputParameter.getValue().getValueAsString();
                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getValueAsString());
                }
                catch (MCDException mcde) {
                    logger.fatal("Error getting value of job input parameter \"IPA_FingeType\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
            }
           else if (inputParameterName.equals("IPA_RepaiShopCodeOrTesteSeriaNumbe")) {
                // Get nested parameters
                try {
                    nestedParameters = inputParameter.getParameters();
                }
                catch (MCDException mcde) {
                    logger.fatal("Error getting nested parameters of job input parameter \"IPA_RepaiShopCodeOrTesteSeriaNumbe\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
                // The nested result goes into the jobStatus field. The value this method returns
                // comes only from currentJobStatus.
                jobStatus = readInputParameters(nestedParameters);
            }
            else if (inputParameterName.equals("IPA_ProgrDate")) {
                // Get nested parameters
                try {
                    nestedParameters = inputParameter.getParameters();
                }
                catch (MCDException mcde) {
                    logger.fatal("Error getting nested parameters of job input parameter \"IPA_ProgrDate\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
                jobStatus = readInputParameters(nestedParameters);
            }
            else if (inputParameterName.equals("Param_VWDevicNumbe")) {
                // Param_ and IPA_ names feed the same field. Because of the marker check,
                // whichever arrives first wins and the later one is ignored.
                if (vwDeviceNumber == 2097151) {
                try {
                    vwDeviceNumber = (int)inputParameter.getValue().getUint32();
                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
                }
                catch (MCDException mcde) {
                    logger.fatal("Error getting value of job input parameter \"Param_VWDevicNumbe\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
                }
            }
            else if (inputParameterName.equals("Param_ImporNumbe")) {
                if (importerNumber == 1023) {
                try {
                    // The uint32 is narrowed to short, so only the low 16 bits survive; the packer
                    // then uses just the low 10 of those.
                    importerNumber = (short)inputParameter.getValue().getUint32();
                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
                }
                catch (MCDException mcde) {
                    logger.fatal("Error getting value of job input parameter \"Param_ImporNumbe\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
            }
            }

            else if (inputParameterName.equals("Param_WorksNumbe")) {
                if (workshopNumber == 99999) {
                try {
                    workshopNumber = (int)inputParameter.getValue().getUint32();
                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
                }
                catch (MCDException mcde) {
                    logger.fatal("Error getting value of job input parameter \"Param_WorksNumbe\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
                }
            }

            else if (inputParameterName.equals("Param_RepaiShopCodeOrTesteSeriaNumbe")) {
                // Nothing to read for the structure itself
            }
            else if (inputParameterName.equals("Param_Year")) {
                if (year == 0) {
                try {
                    // The narrowing to byte keeps the low 8 bits. Values above 127 become negative
                    // before BCD conversion.
                    year = (byte) inputParameter.getValue().getUint32();
                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
                }
                catch (MCDException mcde) {
                    logger.fatal("Error getting value of job input parameter \"Param_Year\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
                }
            }
            else if (inputParameterName.equals("Param_Month")) {
                if (month == 0) {
                try {
                    month = (byte) inputParameter.getValue().getUint32();
                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
                }
                catch (MCDException mcde) {
                    logger.fatal("Error getting value of job input parameter \"Param_Month\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
                }
            }
            else if (inputParameterName.equals("Param_Day")) {
                if (day == 0) {
                try {
                    day = (byte) inputParameter.getValue().getUint32();
                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
                }
                catch (MCDException mcde) {
                    logger.fatal("Error getting value of job input parameter \"Param_Day\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
                }
            }
            else if (inputParameterName.equals("IPA_VWDevicNumbe")) {
                if (vwDeviceNumber == 2097151) {
                try {
                    vwDeviceNumber = (int)inputParameter.getValue().getUint32();
                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
                }
                catch (MCDException mcde) {
                    logger.fatal("Error getting value of job input parameter \"Param_VWDevicNumbe\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
                }
            }
            else if (inputParameterName.equals("IPA_ImporNumbe")) {
                if (importerNumber == 1023) {
                try {
                    importerNumber = (short) inputParameter.getValue().getUint32();
                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
                }
                catch (MCDException mcde) {
                    logger.fatal("Error getting value of job input parameter \"Param_ImporNumbe\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
            }
            }
            else if (inputParameterName.equals("IPA_WorksNumbe")) {
                if (workshopNumber == 99999) {
                try {
                    workshopNumber = (int)inputParameter.getValue().getUint32();
                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
                }
                catch (MCDException mcde) {
                    logger.fatal("Error getting value of job input parameter \"Param_WorksNumbe\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
                }
            }
            else if (inputParameterName.equals("IPA_Year")) {
                if (year == 0) {
                try {
                    year = (byte) inputParameter.getValue().getUint32();
                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
                }
                catch (MCDException mcde) {
                    logger.fatal("Error getting value of job input parameter \"Param_Year\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
                }
            }
            else if (inputParameterName.equals("IPA_Month")) {
                if (month == 0) {
                try {
                    month = (byte) inputParameter.getValue().getUint32();
                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
                }
                catch (MCDException mcde) {
                    logger.fatal("Error getting value of job input parameter \"Param_Month\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
                }
            }
            else if (inputParameterName.equals("IPA_Day")) {
                if (day == 0) {
                try {
                    day = (byte) inputParameter.getValue().getUint32();
                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
                }
                catch (MCDException mcde) {
                    logger.fatal("Error getting value of job input parameter \"Param_Day\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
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
     * <p>
     * Adds all OUTPUT-PARAMETERs to the given MCDResponse.
     * </p>
     *
     * @param pResponse The MCDResponse to add the OUTPUT-PARAMETERs to.
     *
     * @return Current status of the job.
     */
    @Override
    protected JobStatus addOutputParameters(MCDResponse pResponse) {

        // Declare variables
        MCDResponseParameter respParam_jobCompletionStatus = null;
        MCDResponseParameter respParam_jobMessages = null;
        MCDValue value_jobCompletionStatus  = null;

        // Get response parameters
        logger.debug("Retrieving response parameters.");
        try {
            respParam_jobCompletionStatus =
                pResponse.getResponseParameters().getItemByName("OPA_JobComplStatu");
        }
        catch (MCDException mcde) {
            logger.fatal("Error getting job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        try {
            respParam_jobMessages =
                pResponse.getResponseParameters().getItemByName("OPA_JobMessa");
        }
        catch (MCDException mcde) {
            logger.fatal("Error getting job out parameter with SHORT-NAME \"OPA_JobMessa\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Get response parameter values
        logger.debug("Retrieving values.");

        try {
            value_jobCompletionStatus =
                mcdObjectManager.createManagedValue(14);
        }
        catch (MCDException mcde) {
            logger.fatal("Error getting value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Set response parameter values
        logger.debug("Setting values.");

        logger.debug("Setting job completion status: " + jobCompletionStatus);
        try {
            value_jobCompletionStatus.setValueAsString(jobCompletionStatus);
        }
        catch (MCDException mcde) {
            logger.fatal("Error setting value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Add job message depending on job status
        if (jobStatus == JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION) {
            addJobMessage(respParam_jobMessages, "dynamic", "The ECU did not respond within the timeout period.");
        }
        else if (jobStatus == JobStatus.NEGATIVE_RESPONSE) {
            addJobMessage(respParam_jobMessages, "dynamic", "The ECU returned a negative response.");
        }
        else if (jobStatus == JobStatus.WRONG_UBATT_DETECTED) {
            addJobMessage(respParam_jobMessages, "dynamic", "The voltage on terminal 30 is invalid.");
        }
        else if (jobStatus == JobStatus.COMMUNICATION_DISTURBED) {
            addJobMessage(respParam_jobMessages, "dynamic", "Communication disturbed (error frames on bus).");
        }
        else {
            addJobMessage(respParam_jobMessages, "static", jobMessage);
        }

        addJobMessage(respParam_jobMessages, "dynamic", "Job runtime: " + this.getCurrentJobRuntimeAsString());

        // Set returned job status in output parameters
        logger.debug("Setting output parameters.");

        try {
            respParam_jobCompletionStatus.setValue(value_jobCompletionStatus);
        }
        catch (MCDException mcde) {
            logger.fatal("Error setting parameter value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        return JobStatus.NO_ERROR;
    }

    /**
     * <p>
     * Adds the given job message with the given job message type to the
     * "JobMessages" structure in the given field parameter.
     * </p>
     *
     * @param pJobMessages Field parameter containing the "JobMessages" structure.
     * @param pMessageType Message type of the job message to add.
     * @param pMessage Job message to add.
     *
     * @return Current status of the job.
     */
    protected JobStatus addJobMessage(MCDResponseParameter pJobMessages, String pMessageType, String pMessage) {

        // Variables to be used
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

        // Get field elements
        try {
            fieldElements = pJobMessages.getParameters();
        }
        catch (MCDException mcde) {
            logger.fatal("Error getting collection of job messages.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Add job message to job messages structure
        try {
            respParam_jobMessage = fieldElements.addElement();
        }
        catch (MCDException mcde) {
            logger.fatal("Error adding job message to collection of job messages.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Set job message type and message
        try {
            // Looks up the type field in the element just added. The message lookup below is made
            // on the whole field, where the helper picks the last structure element, which is the
            // same new entry.
            respParam_messageType = this.getLastResponseParameterOfFieldByName(
                    respParam_jobMessage,
                    "Param_MessaType");
        }
        catch (MCDException mcde) {
            logger.fatal("Error getting of nested output parameter Param_MessaType.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        try {
            value_messageType = mcdObjectManager.createManagedValue(14);
        }
        catch (MCDException mcde) {
            logger.fatal("Error getting MCD value of nested parameter Param_MessaType.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        try {
            value_messageType.setValueAsString(pMessageType);
        }
        catch (MCDException mcde) {
            logger.fatal("Error setting value of nested parameter Param_MessaType.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        try {
            respParam_messageType.setValue(value_messageType);
        }
        catch (MCDException mcde) {
            logger.fatal("Error setting MCD value of nested parameter Param_MessaType.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        try {
            respParam_message = this.getLastResponseParameterOfFieldByName(
                    pJobMessages,
                    "Param_Messa");
        }
        catch (MCDException mcde) {
            logger.fatal("Error getting nested output parameter Param_Messa.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        try {
            respParams_messageMux = respParam_message.getParameters();
        }
        catch (MCDException mcde) {
            logger.fatal("Error getting nested parameters of multiplexer in Param_Messa.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        try {
            logger.debug("Adding MUX branch.");
            muxBranch = respParams_messageMux.addMuxBranch(
                Conversions.longName2ShortName("Case_", pMessageType));
        }
        catch (MCDException mcde) {
            logger.fatal("Error adding branch to multiplexer in Param_Messa.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        try {
            respParams_messageMuxBranchElements = muxBranch.getParameters();
        }
        catch (MCDException mcde) {
            logger.fatal("Error getting nested parameters of multiplexer branch of Param_Messa.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        try {
            // The branch holds its own Param_Messa. It replaces the outer multiplexer reference so
            // the value goes into the branch.
            respParam_message = respParams_messageMuxBranchElements.getItemByName("Param_Messa");
        }
        catch (MCDException mcde) {
            logger.fatal("Error getting nested parameter Param_Messa from multiplexer branch.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        try {
            value_message = mcdObjectManager.createManagedValue(14);
        }
        catch (MCDException mcde) {
            logger.fatal("Error getting MCD value of nested parameter Param_Messa.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        try {
            messageDataType = respParam_message.getType();
        }
        catch (MCDException mcde) {
            logger.fatal("Error determining MCD data type of nested output parameter Param_Messa.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        logger.debug("MCDDataType of message: " + McdEnumDecoder.decodeMcdDataType(messageDataType));

        try {
            value_message.setValueAsString(pMessage);
        }
        catch (MCDException mcde) {
            logger.fatal("Error setting value of nested parameter Param_Messa.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        try {
            respParam_message.setValue(value_message);
        }
        catch (MCDException mcde) {
            logger.fatal("Error setting MCD value of nested parameter Param_Messa.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        return JobStatus.NO_ERROR;
    }

    /**
     * <p>
     * Prepares the {@link MCDProtocolParameterSet} and performs
     * protocol type detection (Softing EIDBSS vs. PDU API).
     * </p>
     *
     * @return Current status of the job.
     */
    protected JobStatus prepareProtocolParameterSet() {

        // protocolParameterSetRequest variable
        MCDRequest protocolParameterSetRequest = null;

        logger.trace("Entering prepareProtocolParameterSet(...).");

        logger.debug("Creating protocol parameter set.");

        // Create protocol parameter set
        try {
            // 1193 is the same object-type code that handleResponse treats as a parameter set.
            protocolParameterSet = (MCDProtocolParameterSet)
                    mcdObjectManager.createManagedDiagComPrimitiveByType(1193);
        }
        catch (MCDException mcde) {
            logger.debug("Error creating ProtocolParameterSet!");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Fetch values only on Siemens servers without MCD 3.00 interface
        if ((VendorSpecific.getServerVendor() == DServerVendor.SIEMENS) &&
                (!isMcd300Interface)) {

            logger.debug("Fetching values from interface.");

            // Fetch values for all com params
            try {
                protocolParameterSet.fetchValuesFromInterface();
            }
            catch (MCDException mcde) {
                logger.error("Error fetching COMPARAM values from interface!");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }
        }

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

        // Check if we use PDU-API firmware by trying to access ISO 22900-2 CP_ModifyTiming com param
        try {
            // Only whether this throws matters. The returned parameter is discarded.
            protocolParameters.getItemByName("CP_ModifyTiming");
            isPduApiUsed = true;
            logger.info("Using PDU-API firmware with ISO 22900-2 COMPARAMs.");
        }
        catch (MCDException mcde) {
            isPduApiUsed = false;
            logger.info("Using Softing EIDBSS firmware with proprietary COMPARAMs.");
        }

        logger.trace("Leaving prepareProtocolParameterSet(...).");

        return JobStatus.NO_ERROR;
    }

    /**
     * <p>
     * Creates the service with the given service short name.
     * </p>
     *
     * @param pLogicalLink  Logical link for which the service has to be created.
     * @param pServiceShortName Short name of the service to be created.
     *
     * @return The created {@link MCDService}.
     */
    protected MCDService  createService(MCDLogicalLink pLogicalLink, String pServiceShortName) {

        // Create return value
        MCDService service = null;

        // Try to create service
        try {
            service = (MCDService) mcdObjectManager.createManagedDiagComPrimitiveByName(pServiceShortName);
        }
        catch(MCDException mcde) {
            logger.debug("Error creating service with SHORT-NAME: " + pServiceShortName);
            logger.logThrowable(mcde);
        }

        return service;
    }

    /**
     * <p>
     * Creates a "WriteDataByIdentifier" {@link MCDService} over the given
     * {@link MCDLogicalLink} in the context of the given data identifier.
     * </p>
     *
     * @param pLogicalLink Logical link to use for creating and executing
     *                    the service.
     * @param pDataIdentifier {@link String} representation of data identifier.
     *
     * @return {@link MCDService} representing the "WriteDataByIdentifier"
     *         service with the given parameters.
     */
    protected MCDService writeDataByIdentifier(final MCDLogicalLink pLogicalLink, final String pDataIdentifier) {

        // Initialize variables to be used
        MCDService      writeDataByIdentifier           = null;
        MCDRequest    request                         = null;
        MCDRequestParameters    requestParameters               = null;
        MCDRequestParameter     param_recordDataIdentifer       = null;
        MCDValue                value_recordDataIdentifier      = null;
        MCDRequestParameter     param_dataRecord                = null;
        MCDRequestParameters    params_dataRecord               = null;


        logger.trace("Entering writeDataByIdentifier(...).");

        // Create service
        writeDataByIdentifier = this.createService(pLogicalLink, "DiagnServi_WriteDataByIdentECUIdent");

        // Check if service has been created successfully
        if (writeDataByIdentifier == null) {
            return writeDataByIdentifier;
        }

        // Get request of service
        try {
            request = writeDataByIdentifier.getRequest();
        }
        catch (MCDException mcde) {
            logger.fatal("Error getting request of service \"DiagnServi_WriteDataByIdentECUIdent\".");
            logger.logThrowable(mcde);
            // Remove diagComPrimitive from logical link
            try {
                mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
            }
            catch(MCDException mcde1) {
                logger.fatal("Error removing diagComPrimitive from logical link.");
                logger.logThrowable(mcde1);
            }

            return null;
        }

        // Get parameters of request
        try {
            requestParameters = request.getRequestParameters();
        }
        catch (MCDException mcde) {
            logger.fatal("Error getting request parameters of service \"DiagnServi_WriteDataByIdentECUIdent\".");
            logger.logThrowable(mcde);
            // Remove diagComPrimitive from logical link
            try {
                mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
            }
            catch(MCDException mcde1) {
                logger.fatal("Error removing diagComPrimitive from logical link.");
                logger.logThrowable(mcde1);
            }

            return null;
        }

        // Set record data identifier of the service
        try {
            param_recordDataIdentifer = requestParameters.getItemByName("Param_RecorDataIdent");
        }
        catch (MCDException mcde) {
            logger.fatal("Error getting parameter with SHORT-NAME \"Param_RecorDataIdent\".");
            logger.logThrowable(mcde);
            // Remove diagComPrimitive from logical link
            try {
                mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
            }
            catch(MCDException mcde1) {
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
            // Remove diagComPrimitive from logical link
            try {
                mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
            }
            catch(MCDException mcde1) {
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
            // Remove diagComPrimitive from logical link
            try {
                mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
            }
            catch(MCDException mcde1) {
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
            // Remove diagComPrimitive from logical link
            try {
                mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
            }
            catch(MCDException mcde1) {
                logger.fatal("Error removing diagComPrimitive from logical link.");
                logger.logThrowable(mcde1);
            }

            return null;
        }

        // Set dataRecord of the service
        try {
            // Chooses the table branch whose key matches the DID name, so the DID name and the
            // record layout always come from the same table row.
            param_dataRecord =
                vendorSpecific.getTableStructParameterByTableKeyValue(
                        requestParameters,
                        "Param_DataRecor",
                        pDataIdentifier);
        }
        catch (MCDException mcde) {
            logger.fatal("Error getting parameter with SHORT-NAME \"Param_DataRecor\".");
            logger.logThrowable(mcde);
            // Remove diagComPrimitive from logical link
            try {
                mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
            }
            catch(MCDException mcde1) {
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
            // Remove diagComPrimitive from logical link
            try {
                mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
            }
            catch(MCDException mcde1) {
                logger.fatal("Error removing diagComPrimitive from logical link.");
                logger.logThrowable(mcde1);
            }

            return null;
        }

        try {
            // The IllegalArgumentException for an unknown member is not caught here; it leaves
            // this method and the primitive stays on the link.
            setDataRecordParameters(params_dataRecord);
        }
        catch (MCDException mcde) {
            logger.fatal("Error setting parameters of \"Param_DataRecor\".");
            logger.logThrowable(mcde);
            // Remove diagComPrimitive from logical link
            try {
                mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
            }
            catch(MCDException mcde1) {
                logger.fatal("Error removing diagComPrimitive from logical link.");
                logger.logThrowable(mcde1);
            }

            return null;
        }

        logger.trace("Leaving writeDataByIdentifier(...).");

        return writeDataByIdentifier;
    }

    /**
     * <p>
     * Creates a "WriteDataByIdentifier" {@link MCDService} over the given
     * {@link MCDLogicalLink} in the context of the given data identifier.
     * </p>
     *
     * @param pLogicalLink Logical link to use for creating and executing
     *                    the service.
     * @param pDataIdentifier Data identifier.
     * @param pDataRecord Data record.
     *
     * @return {@link MCDService} representing the "WriteDataByIdentifier"
     *         service with the given parameters.
     */
    protected MCDService writeDataByIdentifier(final MCDLogicalLink pLogicalLink,
            final int pDataIdentifier,
            final byte[] pDataRecord)
        throws MCDException {

        // Initialize variables to be used
        MCDService writeDataByIdentifier = null;

        logger.trace("Entering writeDataByIdentifier(...).");

        // Create service
        writeDataByIdentifier = this.createService(
                pLogicalLink,
                "DiagnServi_WriteDataByIdentGenerServi");

        if (writeDataByIdentifier == null) {
            writeDataByIdentifier = this.createService(
                    pLogicalLink,
                    "DiagnServi_WriteDataByIdent");
        }

        // Check if service has been created successfully
        if (writeDataByIdentifier == null) {
            return writeDataByIdentifier;
        }

        // Set data identifier
        logger.debug("Setting DID: 0x" + Integer.toHexString(pDataIdentifier).toUpperCase());
        // The DID goes in as an unsigned 32-bit value. For example, 0xF198 is 63896.
        this.setRequestParameterUint32(
                writeDataByIdentifier,
                "Param_RecorDataIdent",
                pDataIdentifier);

        // Set data record
        this.setRequestParameterBytefield(
                writeDataByIdentifier,
                "Param_DataRecor",
                pDataRecord);

        logger.trace("Leaving writeDataByIdentifier(...).");

        return writeDataByIdentifier;
    }

    /**
     * <p>
     * Sets the parameter's values to the corresponding values
     * of the payload data read at the beginning of the job.
     * </p>
     *
     * @param pDataRecordParameters DataRecord parameters of the job.
     */
    protected void setDataRecordParameters(
            MCDRequestParameters pDataRecordParameters)
        throws MCDException {

        MCDRequestParameter param = null;

        logger.trace("Entering setDataRecordParameters(...).");

        // getCount() is called again on every pass. The loop fills each member of the chosen
        // record from the job's input fields.
        for (int i = 0; i < pDataRecordParameters.getCount(); i++) {

            param = pDataRecordParameters.getItemByIndex(i);

            if (param.getShortName().equals("Param_ProgrDate")) {
                this.setProgrammingDate(
                        param.getParameters(),
                        this.year,
                        this.month,
                        this.day);
            }

            else if (param.getShortName().equals("Param_Date")) {
                this.setProgrammingDate(
                        param.getParameters(),
                        this.year,
                        this.month,
                        this.day);
            }

            else if (param.getShortName().equals("Param_RepaiShopCodeOrTesteSeriaNumbe")) {
                // 17 is the type code this class treats as a structure. Only a structured member
                // is descended into; any other type is skipped.
                if (param.getType() == 17) {
                    this.setRepairShopCodeOrTesterSerialNumber(
                            param.getParameters(),
                            this.vwDeviceNumber,
                            this.importerNumber,
                            this.workshopNumber);
                }
            }
            else if (param.getShortName().equals("Param_Year")) {
                // Flat layouts name these members directly in the record, so the setter receives
                // the whole record, not a sub-structure.
                this.setYear(pDataRecordParameters, this.year);
            }
            else if (param.getShortName().equals("Param_Month")) {
                this.setMonth(pDataRecordParameters, this.month);
            }
            else if (param.getShortName().equals("Param_Day")) {
                this.setDay(pDataRecordParameters, this.day);
            }
            else if (param.getShortName().equals("Param_VWDevicNumbe")) {
                this.setVwDeviceNumber(pDataRecordParameters, this.vwDeviceNumber);
            }
            else if (param.getShortName().equals("Param_ImporNumbe")) {
                this.setImporterNumber(pDataRecordParameters, this.importerNumber);
            }
            else if (param.getShortName().equals("Param_WorksNumbe")) {
                this.setWorkshopNumber(pDataRecordParameters, this.workshopNumber);
            }
            else {
                // A member name outside the known set aborts the whole build, so a database record
                // with extra fields cannot be written by this job.
                throw new IllegalArgumentException(
                        "Unexpected dataRecord with short name: " +
                        param.getShortName());
            }
        }
        logger.trace("Leaving setDataRecordParameters(...).");
    }

    /**
     * <p>
     * Sets the programming date data of this job.
     * </p>
     *
     * @param pProgrammingDateParameters Sub-structure to be updated with data
     *                                   of this job.
     * @param pYear Year value.
     * @param pMonth Month value.
     * @param pDay Day value.
     */
    protected void setProgrammingDate(
            MCDRequestParameters pProgrammingDateParameters,
            long pYear, long pMonth, long pDay)
        throws MCDException {

        logger.trace("Entering setProgrammingDate(...).");

        // The byte fields widen to long with sign extension. Year, month or day values of 128 or
        // more, which were narrowed to negative bytes, arrive here as negative numbers.
        setYear(pProgrammingDateParameters, pYear);
        setMonth(pProgrammingDateParameters, pMonth);
        setDay(pProgrammingDateParameters, pDay);

        logger.trace("Leaving setProgrammingDate(...).");
    }

    /**
     * <p>
     * Sets the current year of this job.
     * </p>
     *
     * @param pProgrammingDateParameters Sub-structure to be updated with data
     *                                   of this job.
     * @param pYear Year value.
     */
    protected void setYear(
            MCDRequestParameters pProgrammingDateParameters,
            long pYear)
        throws MCDException {

        logger.trace("Entering setYear(...).");

        setRequestParameterUint32(
                pProgrammingDateParameters,
                "Param_Year",
                pYear);

        logger.trace("Leaving setYear(...).");
    }

    /**
     * <p>
     * Sets the current month of this job.
     * </p>
     *
     * @param pProgrammingDateParameters Sub-structure to be updated with data
     *                                   of this job.
     * @param pMonth Month value.
     */
    protected void setMonth(
            MCDRequestParameters pProgrammingDateParameters,
            long pMonth)
        throws MCDException {

        logger.trace("Entering setMonth(...).");

        setRequestParameterUint32(
                pProgrammingDateParameters,
                "Param_Month",
                pMonth);

        logger.trace("Leaving setMonth(...).");
    }

    /**
     * <p>
     * Sets the current day of this job.
     * </p>
     *
     * @param pProgrammingDateParameters Sub-structure to be updated with data
     *                                   of this job.
     * @param pDay Day value.
     */
    protected void setDay(
            MCDRequestParameters pProgrammingDateParameters,
            long pDay)
        throws MCDException {

        logger.trace("Entering setDay(...).");

        setRequestParameterUint32(
                pProgrammingDateParameters,
                "Param_Day",
                pDay);

        logger.trace("Leaving setDay(...).");
    }

    /**
     * <p>
     * Sets the repair shop code or tester's serial number of this job.
     * </p>
     *
     * @param pRepairShopCodeOrTesterSerialNumberParameters
     *              Sub-structure to be updated with data of this job.
     * @param pVwDeviceNumber VW device number.
     * @param pImporterNumber Importer's number.
     * @param pWorkshopNumber Workshop number.
     */
    protected void setRepairShopCodeOrTesterSerialNumber(
            MCDRequestParameters pRepairShopCodeOrTesterSerialNumberParameters,
            long pVwDeviceNumber,
            long pImporterNumber,
            long pWorkshopNumber)
        throws MCDException {

        logger.trace("Entering setRepairShopCodeOrTesterSerialNumber(...).");

        this.setVwDeviceNumber(
                pRepairShopCodeOrTesterSerialNumberParameters,
                pVwDeviceNumber);

        this.setImporterNumber(
                pRepairShopCodeOrTesterSerialNumberParameters,
                pImporterNumber);

        this.setWorkshopNumber(
                pRepairShopCodeOrTesterSerialNumberParameters,
                pWorkshopNumber);

        logger.trace("Leaving setRepairShopCodeOrTesterSerialNumber(...).");
    }

    /**
     * <p>
     * Sets the VW device number of this job.
     * </p>
     *
     * @param pRepairShopCodeOrTesterSerialNumberParameters
     *              Sub-structure to be updated with data of this job.
     * @param pVwDeviceNumber VW device number.
     */
    protected void setVwDeviceNumber(
            MCDRequestParameters pRepairShopCodeOrTesterSerialNumberParameters,
            long pVwDeviceNumber)
        throws MCDException {

        logger.trace("Entering setVwDeviceNumber(...).");

        setRequestParameterUint32(
                pRepairShopCodeOrTesterSerialNumberParameters,
                "Param_VWDevicNumbe",
                pVwDeviceNumber);

        logger.trace("Leaving setVwDeviceNumber(...).");
    }

    /**
     * <p>
     * Sets the importer's number of this job.
     * </p>
     *
     * @param pRepairShopCodeOrTesterSerialNumberParameters
     *              Sub-structure to be updated with data of this job.
     * @param pImporterNumber Importer's number.
     */
    protected void setImporterNumber(
            MCDRequestParameters pRepairShopCodeOrTesterSerialNumberParameters,
            long pImporterNumber)
        throws MCDException {

        logger.trace("Entering setImporterNumber(...).");

        setRequestParameterUint32(
                pRepairShopCodeOrTesterSerialNumberParameters,
                "Param_ImporNumbe",
                pImporterNumber);

        logger.trace("Leaving setImporterNumber(...).");
    }

    /**
     * <p>
     * Sets the workshop number of this job.
     * </p>
     *
     * @param pRepairShopCodeOrTesterSerialNumberParameters
     *              Sub-structure to be updated with data of this job.
     * @param pWorkshopNumber Workshop number.
     */
    protected void setWorkshopNumber(
            MCDRequestParameters pRepairShopCodeOrTesterSerialNumberParameters,
            long pWorkshopNumber)
        throws MCDException {

        logger.trace("Entering setWorkshopNumber(...).");

        setRequestParameterUint32(
                pRepairShopCodeOrTesterSerialNumberParameters,
                "Param_WorksNumbe",
                pWorkshopNumber);

        logger.trace("Leaving setWorkshopNumber(...).");
    }

    /**
     * <p>
     * Sets the given value to the request parameter specified by the
     * given request parameter name inside the supplied
     * {@link MCDRequestParameters}.
     * </p>
     *
     * @param pRequestParameters {@link MCDRequestParameters} containing
     *                          the requested {@link MCDRequestParameter}.
     * @param pRequestParameterName Name of parameter to be set.
     * @param pValue Value to be set for the requested parameter.
     */
    protected void setRequestParameterUint32(
            final MCDRequestParameters pRequestParameters,
            final String pRequestParameterName,
            final long pValue)
        throws MCDException {

        // Initialize variables
        MCDRequestParameter requestParameter = null;
        MCDValue value = null;

        logger.trace("Entering setRequestParameterUint32(...).");

        // Get request parameter to be set
        requestParameter = pRequestParameters.getItemByName(pRequestParameterName);

        // A new value is created from the parameter and then assigned back. Changing it without
        // calling setValue would not reach the request.
        value = requestParameter.createValue();
        value.setUint32(pValue);

        // Set value of the request parameter
        requestParameter.setValue(value);

        logger.trace("Leaving setRequestParameterUint32(...).");
    }

    /**
     * <p>
     * Sets the given value to the request parameter specified by the
     * given request parameter name inside the request parameters of
     * the given {@link MCDDiagComPrimitive}.
     * </p>
     *
     * @param pDiagComPrimitive {@link MCDDiagComPrimitive} containing
     *                          the requested {@link MCDRequestParameter}.
     * @param pRequestParameterName Name of parameter to be set.
     * @param pValue Value to be set for the requested parameter.
     */
    protected void setRequestParameterUint32(
            final MCDDiagComPrimitive pDiagComPrimitive,
            final String pRequestParameterName,
            final long pValue)
        throws MCDException {

        // Initialize variables
        MCDRequestParameter requestParameter = null;
        MCDValue value = null;

        logger.trace("Entering setRequestParameterUint32(...).");

        // Get request parameter to be set
        requestParameter = this.getRequestParameter(pDiagComPrimitive, pRequestParameterName);

        value = requestParameter.createValue();
        value.setUint32(pValue);

        // Set value of the request parameter
        requestParameter.setValue(value);

        logger.trace("Leaving setRequestParameterUint32(...).");
    }

    /**
     * <p>
     * Sets the given value to the request parameter specified by the
     * given request parameter name inside the supplied
     * {@link MCDRequestParameters}.
     * </p>
     *
     * @param pRequestParameters {@link MCDRequestParameters} containing
     *                          the requested {@link MCDRequestParameter}.
     * @param pRequestParameterName Name of parameter to be set.
     * @param pValue Value to be set for the requested parameter.
     */
    protected void setRequestParameterString(
            final MCDRequestParameters pRequestParameters,
            final String pRequestParameterName,
            final String pValue)
        throws MCDException {

        // Initialize variables
        MCDRequestParameter requestParameter = null;
        MCDValue value = null;

        logger.trace("Entering setRequestParameterString(...).");

        // Get request parameter to be set
        requestParameter = this.getRequestParameter(pRequestParameters, pRequestParameterName);

        value = requestParameter.createValue();
        value.setValueAsString(pValue);

        // Set value of the request parameter
        requestParameter.setValue(value);

        logger.trace("Leaving setRequestParameterString(...).");
    }

    /**
     * <p>
     * Sets the given value to the request parameter specified by the
     * given request parameter name inside the request parameters of
     * the given {@link MCDDiagComPrimitive}.
     * </p>
     *
     * @param pDiagComPrimitive {@link MCDDiagComPrimitive} containing
     *                          the requested {@link MCDRequestParameter}.
     * @param pRequestParameterName Name of parameter to be set.
     * @param pValue Value to be set for the requested parameter.
     */
    protected void setRequestParameterString(
            final MCDDiagComPrimitive pDiagComPrimitive,
            final String pRequestParameterName,
            final String pValue)
        throws MCDException {

        // Initialize variables
        MCDRequestParameter requestParameter = null;
        MCDValue value = null;

        logger.trace("Entering setRequestParameterString(...).");

        // Get request parameter to be set
        requestParameter = this.getRequestParameter(pDiagComPrimitive, pRequestParameterName);

        value = requestParameter.createValue();

        // Set value of the request parameter
        logger.debug("Setting parameter to: " + pValue);
        value.setValueAsString(pValue);
        requestParameter.setValue(value);

        logger.trace("Leaving setRequestParameterString(...).");
    }

    /**
     * <p>
     * Sets the given value to the request parameter specified by the
     * given request parameter name inside the supplied
     * {@link MCDRequestParameters}.
     * </p>
     *
     * @param pRequestParameters {@link MCDRequestParameters} containing
     *                          the requested {@link MCDRequestParameter}.
     * @param pRequestParameterName Name of parameter to be set.
     * @param pValue Value to be set for the requested parameter.
     */
    protected void setRequestParameterBytefield(
            final MCDRequestParameters pRequestParameters,
            final String pRequestParameterName,
            final byte[] pValue)
        throws MCDException {

        // Initialize variables
        MCDRequestParameter requestParameter = null;
        MCDValue value = null;

        logger.trace("Entering setRequestParameterBytefield(...).");

        // Get request parameter to be set
        requestParameter = this.getRequestParameter(pRequestParameters, pRequestParameterName);

        value = requestParameter.createValue();
        value.setBytefield(pValue);

        // Set value of the request parameter
        requestParameter.setValue(value);

        logger.trace("Leaving setRequestParameterBytefield(...).");
    }

    /**
     * <p>
     * Sets the given value to the request parameter specified by the
     * given request parameter name inside the request parameters of
     * the given {@link MCDDiagComPrimitive}.
     * </p>
     *
     * @param pDiagComPrimitive {@link MCDDiagComPrimitive} containing
     *                          the requested {@link MCDRequestParameter}.
     * @param pRequestParameterName Name of parameter to be set.
     * @param pValue Value to be set for the requested parameter.
     */
    protected void setRequestParameterBytefield(
            final MCDDiagComPrimitive pDiagComPrimitive,
            final String pRequestParameterName,
            final byte[] pValue)
        throws MCDException {

        // Initialize variables
        MCDRequestParameter requestParameter = null;
        MCDValue value = null;

        logger.trace("Entering setRequestParameterBytefield(...).");

        // Get request parameter to be set
        requestParameter = this.getRequestParameter(pDiagComPrimitive, pRequestParameterName);

        value = requestParameter.createValue();
        value.setBytefield(pValue);

        // Set value of the request parameter
        requestParameter.setValue(value);

        logger.trace("Leaving setRequestParameterBytefield(...).");
    }

    /**
     * <p>
     * Returns the {@link MCDRequestParameter} with the given
     * request parameter name from the parameters of the given
     * {@link MCDRequestParameters}.
     * </p>
     *
     * @param pRequestParameters {@link MCDRequestParameters} to be used
     *                           for loading the request parameter.
     * @param pRequestParameterName Name of request parameter to be loaded.
     *
     * @return Request parameter with the given request parameters name
     *         from the parameters of the given {@link MCDRequestParameters}.
     */
    protected MCDRequestParameter getRequestParameter(
            final MCDRequestParameters pRequestParameters,
            final String pRequestParameterName)
        throws MCDException {

        // Initialize variables
        MCDRequestParameter requestParameter = null;

        logger.trace("Entering getRequestParameter(...).");

        requestParameter = pRequestParameters.getItemByName(pRequestParameterName);

        logger.trace("Leaving getRequestParameter(...).");

        return requestParameter;
    }

    /**
     * <p>
     * Returns the {@link MCDRequestParameter} with the given
     * request parameter name from the request parameters of
     * the given {@link MCDDiagComPrimitive}.
     * </p>
     *
     * @param pDiagComPrimitive {@link MCDDiagComPrimitive} to be used
     *                          for loading the request parameter.
     * @param pRequestParameterName Name of request parameter to be loaded.
     *
     * @return Request parameter with the given request parameters name
     *         from the request parameters of the given
     *         {@link MCDDiagComPrimitive}.
     */
    protected MCDRequestParameter getRequestParameter(
            final MCDDiagComPrimitive pDiagComPrimitive,
            final String pRequestParameterName)
        throws MCDException {

        // Initialize variables
        MCDRequestParameter requestParameter = null;

        logger.trace("Entering getRequestParameter(...).");

        // Goes through the primitive's request on each call, so it always acts on the current
        // request.
        requestParameter = this.getRequestParameter(
                pDiagComPrimitive.getRequest().getRequestParameters(),
                pRequestParameterName);

        logger.trace("Leaving getRequestParameter(...).");

        return requestParameter;
    }

    /**
     * <p>
     * Returns a data record for the fingerprint data. The returned data
     * record consists of the following parts:
     * </p>
     *
     * <ul>
     * <li>3 bytes programming date according to
     * {@link MCD3_WriteFinge#buildDataRecordProgrammingDate(
     * byte, byte, byte)}</li>
     * <li>6 bytes repair shop code or tester serial number according to
     * {@link MCD3_WriteFinge#buildDataRecordRepairShopCodeOrTesterSerialNumber(
     * long, short, long)}</li>
     * </ul>
     *
     * @param pVwDeviceNumber VW device number.
     * @param pImporterNumber Importer's number.
     * @param pWorkshopNumber Workshop number.
     * @param pYear Year value.
     * @param pMonth Month value.
     * @param pDay Day value.
     *
     * @return Data record for the given fingerprint data.
     */
    protected static byte[] buildDataRecordFingerprint(
            long pVwDeviceNumber,
            short pImporterNumber,
            long pWorkshopNumber,
            byte pYear,
            byte pMonth,
            byte pDay) {

        // Create standard size byte array for data record
        byte[] dataRecord = new byte[9];
        byte[] programmingDate = null;
        byte[] repairShopCodeOrTesterSerialNumber = null;

        // Create parts of data record
        programmingDate = MCD3_WriteFinge.buildDataRecordProgrammingDate(pYear, pMonth, pDay);
        repairShopCodeOrTesterSerialNumber =
            MCD3_WriteFinge.buildDataRecordRepairShopCodeOrTesterSerialNumber(pVwDeviceNumber, pImporterNumber, pWorkshopNumber);

        // Setup data record
        dataRecord = new byte[programmingDate.length + repairShopCodeOrTesterSerialNumber.length];
        for (int i = 0; i < dataRecord.length; i++) {
            if (i < programmingDate.length) {
                dataRecord[i] = programmingDate[i];
            }
            else {
                dataRecord[i] = repairShopCodeOrTesterSerialNumber[i - programmingDate.length];
            }
        }

        return dataRecord;
    }

    /**
     * <p>
     * Returns a BCD coded data record for the programming date.
     * </p>
     *
     * @param pYear Year value.
     * @param pMonth Month value.
     * @param pDay Day value.
     *
     * @return Data record for the given programming date.
     */
    protected static byte[] buildDataRecordProgrammingDate(
            byte pYear,
            byte pMonth,
            byte pDay) {

        // Create 3 byte array for data record
        byte[] dataRecord = new byte[3];

        // Create data record
        dataRecord[0] = Conversions.byte2BCD(pYear);
        dataRecord[1] = Conversions.byte2BCD(pMonth);
        dataRecord[2] = Conversions.byte2BCD(pDay);

        return dataRecord;
    }

    /**
     * <p>
     * Returns a data record for the repair shop code or tester serial
     * number (21 bits VW device number, 10 bits importer number,
     * 17 bits workshop number).
     * </p>
     *
     * @param pVwDeviceNumber VW device number.
     * @param pImporterNumber Importer's number.
     * @param pWorkshopNumber Workshop number.
     *
     * @return Data record for the given repair shop code data.
     */
    protected static byte[] buildDataRecordRepairShopCodeOrTesterSerialNumber(
            long pVwDeviceNumber,
            short pImporterNumber,
            long pWorkshopNumber) {

        // Create 6 byte array for data record
        byte[] dataRecord = new byte[6];

        // Create data record
        dataRecord[0] = (byte) ((pVwDeviceNumber >>> 13) & 0xff);
        dataRecord[1] = (byte) ((pVwDeviceNumber >>>  5) & 0xff);
        // Low 5 device bits go to the top of byte 2; the top 3 of the 10 importer bits go to its
        // bottom.
        dataRecord[2] = (byte) (((pVwDeviceNumber <<  3) & 0xf8) | ((pImporterNumber >>>  7) & 0x7));
        // Low 7 importer bits go to the top of byte 3; bit 16 of the workshop number is its last
        // bit.
        dataRecord[3] = (byte) (((pImporterNumber <<  1) & 0xfe) | ((pWorkshopNumber   >>> 16) & 0x1));
        dataRecord[4] = (byte) ((pWorkshopNumber >>>  8) & 0xff);
        dataRecord[5] = (byte) (pWorkshopNumber & 0xff);

        return dataRecord;
    }

    /**
     * <p>
     * Executes the given diagComPrimitive
     * synchronously for the specified number of times. Handles results
     * and reads responses.
     * </p>
     *
     * @param pLogicalLink Logical link to use for creating and executing
     *                    the given diagComPrimitive.
     * @param pDiagComPrimitive Diagnostic communication primitive to execute.
     * @param pMaxNumberOfRepetitions Maximum number of times the given
     *                                diagComPrimitive shall be executed.
     * @param pRemoveDiagComPrimitive Indicates if the
     *                                diagComPrimitive should be removed
     *                                after execution.
     *
     * @return Status of executed diagComPrimitive.
     */
    @Override
    protected JobStatus executeDiagComPrimitiveSync(
            final MCDLogicalLink pLogicalLink,
            final MCDDiagComPrimitive pDiagComPrimitive,
            final int pMaxNumberOfRepetitions,
            final boolean pRemoveDiagComPrimitive) {

        // Initialize job status
        JobStatus currentJobStatus = JobStatus.NO_ERROR;

        // Initialize variables to be used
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

        // Get type of diagComPrimitive
        try {
            diagComPrimitiveType = pDiagComPrimitive.getObjectType();
        }
        catch (MCDException mcde) {
            logger.debug("Error determining type of diagComPrimitive.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        logger.debug("Type of diagComPrimitive: "
                + McdEnumDecoder.decodeMcdObjectType(diagComPrimitiveType));

        // Get db representation from diagComPrimitive
        try {
            dbDiagComPrimitive = pDiagComPrimitive.getDbObject();
        }
        catch (MCDException mcde) {
            logger.debug("Error determining db object of diagComPrimitive.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Get transmission mode (not for type 1190 on Siemens servers)
        if ((!(VendorSpecific.getServerVendor() == DServerVendor.SIEMENS))
                || (diagComPrimitiveType != 1190)) {

            // Get transmission mode of this request
            try {
                transmissionMode = dbDiagComPrimitive.getTransmissionMode();
            }
            catch (MCDException mcde) {
                logger.debug("Error determining transmission mode of diagComPrimitive.");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }

            logger.debug("Transmission mode of diagComPrimitive: "
                    + McdEnumDecoder.decodeMcdTransmissionMode(transmissionMode));
        }

        // Get short name of this diagComPrimitive
        try {
            diagComPrimitiveShortName = dbDiagComPrimitive.getShortName();
        }
        catch (MCDException mcde) {
            logger.debug("Error determining SHORT-NAME of diagComPrimitive.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("Name of diagComPrimitive: " + diagComPrimitiveShortName);

        // Get request of diagComPrimitive
        try {
            request = pDiagComPrimitive.getRequest();
        }
        catch (MCDException mcde) {
            logger.debug("Error getting request of diagComPrimitive.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Get parameters of request
        if (diagComPrimitiveType != 1190) {
            if (request == null) {
                logger.warn("Request is null!");
            }
            else {
                // Request is available - get request parameters
                try {
                    requestParameters = request.getRequestParameters();
                }
                catch(MCDException mcde) {
                    logger.debug("Error getting request parameters from request.");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
            }
        }

        // Get request PDU for diagComPrimitive types 1190 and 1198
        if ((diagComPrimitiveType == 1190) ||
            (diagComPrimitiveType == 1198)) {
            try {
                if (request == null) {
                    logger.warn("Request is null!");
                }
                else {
                    // Request is available - get request message, PDU,
                    // and request service identifier
                    requestMessage = request.getPDU();
                    requestPdu = requestMessage.getBytefield();
                    // For 1190 the vendor helper extracts the real request bytes first. Index 0
                    // then holds the service identifier that the response checks use.
                    if (diagComPrimitiveType == 1190) {
                        requestPdu = vendorSpecific.extractHexRequestPdu(requestPdu);
                    }

                    // Map request service identifier to current service
                    if (requestPdu.length > 0) {
                        this.currentRequestServiceIdentifier = requestPdu[0];
                    }

                    // Print request PDU to logger console
                    if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
                        requestPduAsString = Conversions.byteArray2String(requestPdu);
                        // The cap keeps the debug line short. The full PDU still goes to the bus
                        // trace at TRACE level.
                        if (requestPduAsString.length() > 59) {
                            requestPduAsString = requestPduAsString.substring(0, 59) + " ... (truncated for logging)";
                        }
                        logger.debug("Request PDU of diagComPrimitive: " + requestPduAsString);

                        if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
                            // The substring pads the bracket so the hex length is right-aligned.
                            // Length 9 gives " -> [  9] " and length 0x100 gives " -> [100] ".
                            logger.busTrace(this.getCurrentJobRuntimeAsString() +
                                    " -> [   ".substring(0, 8-Integer.toHexString(requestPdu.length).length()) +
                                    Integer.toHexString(requestPdu.length).toUpperCase() + "] " +
                                    Conversions.byteArray2String(requestPdu));
                        }
                    }
                }
            }
            catch(MCDException mcde) {
                logger.debug("Error getting request PDU of diagComPrimitive.");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }
        }

        // Repeat sending diagComPrimitive up to the given number of times
        repetitions = pMaxNumberOfRepetitions;

        do {
            // Reset job status at beginning of each execution loop
            currentJobStatus = JobStatus.NO_ERROR;

            // Send diagComPrimitive
            logger.debug("Executing diagComPrimitive \"" + diagComPrimitiveShortName + "\".");

            // Execute diagComPrimitive synchronously
            try {
                // Decremented before execution, so pMaxNumberOfRepetitions counts total attempts.
                // A value of 1 means no retry.
                repetitions--;
                startTime = System.nanoTime();
                result = pDiagComPrimitive.executeSync();
                endTime = System.nanoTime();
                logger.debug("Execution time of diagComPrimitive \"" + diagComPrimitiveShortName + "\": " + ((double)(endTime - startTime)/1e6) + " ms");
            }
            catch (MCDException mcde) {
                logger.debug("Error executing diagComPrimitive.");
                logger.logThrowable(mcde);
                currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
                break;
            }

            logger.debug("Getting errors.");

            // Read errors of request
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

                // Handle errors
                currentJobStatus = this.handleErrors(errors);
            }

            // Check if job status already set to some error,
            // but do not break here to make sure that the
            // diag comm primitive is removed from the logical
            // link (in case of pRemoveDiagComPrimitive == true)
            if (currentJobStatus != JobStatus.NO_ERROR) {
                // Just an empty block - nothing to do here
            }

            logger.debug("Determining state of diagComPrimitive.");

            // Get state of diagComPrimitive
            try {
                diagComPrimitiveState = pDiagComPrimitive.getState();
            }
            catch (MCDException mcde) {
                logger.debug("Error determining state of diagComPrimitive.");
                logger.logThrowable(mcde);
                currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
                break;
            }
            logger.debug("State of diagComPrimitive: "
                    + McdEnumDecoder.decodeMcdDiagComPrimitiveState(
                            diagComPrimitiveState));
            switch (diagComPrimitiveState) {
                // Only results in state 25089 are evaluated. Start and stop communication
                // (1201/1202) are skipped, and earlier error-handling status is kept.
                case 25089:
                    if ((currentJobStatus == JobStatus.NO_ERROR) &&
                        (diagComPrimitiveType != 1201) &&
                        (diagComPrimitiveType != 1202)) {

                        // Handle result
                        currentJobStatus = this.handleResult(
                                pDiagComPrimitive,
                                diagComPrimitiveType,
                                diagComPrimitiveShortName,
                                request,
                                requestParameters,
                                requestPdu,
                                result);

                        logger.debug("job status after handleResult(): " + currentJobStatus);

                        // Check if wrong battery voltage was detected or
                        // communication is disturbed
                        if ((currentJobStatus == JobStatus.WRONG_UBATT_DETECTED) ||
                            (currentJobStatus == JobStatus.COMMUNICATION_DISTURBED) ||
                            (currentJobStatus == JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED)) {
                            logger.debug("Cancelling repetitions due to detection "
                                    + "of wrong battery voltage or disturbed "
                                    + "communication.");
                            // These statuses will not improve with a resend, so any remaining
                            // attempts are dropped.
                            repetitions = 0;
                        }
                    }
                    break;
                case 25090:
                    // Cancel diagComPrimitive
                    try {
                        // State 25090 is cancelled and always counts as ERROR, even when the
                        // cancel itself succeeded.
                        pDiagComPrimitive.cancel();
                    }
                    catch (MCDException mcde) {
                        logger.debug("Error cancelling diagComPrimitive.");
                        logger.logThrowable(mcde);
                        currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
                        break;
                    }

                    // Set job status to error
                    currentJobStatus = JobStatus.ERROR;
                    break;
                default:
                    // Should not happen !!!
                    logger.error("*** UNKNOWN MCDDiagComPrimitiveState ***: " + diagComPrimitiveState);
                    break;
            }

            // Retry while repetitions are left and an error occurred
        } while((repetitions > 0) &&
                (currentJobStatus != JobStatus.NO_ERROR));

        // Remove diagComPrimitive from logical link if requested
        if (pRemoveDiagComPrimitive) {
            try {
                mcdObjectManager.removeManagedDiagComPrimitive(pDiagComPrimitive);
            }
            catch(MCDException mcde) {
                logger.debug("Error removing diagComPrimitive from logical link.");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }
        }

        logger.trace("Leaving executeDiagComPrimitiveSync(...).");

        return currentJobStatus;
    }

    /**
     * <p>
     * Checks and handles result of executed diagComPrimitive.
     * </p>
     *
     * @param pDiagComPrimitive Diagnostic communication primitive executed.
     * @param pDiagComPrimitiveType Type of the executed diagComPrimitive.
     * @param pDiagComPrimitiveShortName SHORT-NAME of executed diagComPrimitive.
     * @param pRequest Executed request.
     * @param pRequestParameters Parameters from executed request.
     * @param pRequestPdu Executed PDU
     * @param pResult The result of the executed diagComPrimitive.
     *
     * @return Status of executed diagComPrimitive.
     */
    @Override
    protected JobStatus handleResult(
            final MCDDiagComPrimitive pDiagComPrimitive,
            final int pDiagComPrimitiveType,
            final String pDiagComPrimitiveShortName,
            final MCDRequest pRequest,
            final MCDRequestParameters pRequestParameters,
            final byte[] pRequestPdu,
            final MCDResult pResult) {

        // Initialize job status
        JobStatus currentJobStatus = JobStatus.NO_ERROR;

        // Initialize variables to be used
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

        // Check if positive response is suppressed
        if ((pDiagComPrimitiveType == 1198) ||
            (pDiagComPrimitiveType == 1190)) {

            isPositiveResponseSuppressed =
                    this.isPositiveResponseSuppressed(pDiagComPrimitiveType, pRequestParameters);
        }

        // Check for error
        if (resultHasError) {

            // Result has error - the responses of MCDResult
            // are not evaluated unless stated otherwise below
            handleResponses = false;

            logger.debug("Result has error.");

            // Get error from result
            try {
                error = pResult.getError();
            }
            catch (Exception e) {
                logger.debug("Error getting error from result.");
                logger.logThrowable(e);
                return JobStatus.EXCEPTION_CAUGHT;
            }

            // P2 timeout error after a suppressed positive response ...
            if (((pDiagComPrimitiveType == 1198) &&
                 isPduApiUsed && !isMcd300Interface &&
                 isPositiveResponseSuppressed &&
                 (error.getCode() == 53392) && (error.getVendorCode() == 259))
                ||
                ((pDiagComPrimitiveType == 1198) &&
                 isPduApiUsed && !isMcd300Interface &&
                 isPositiveResponseSuppressed &&
                 (error.getCode() == 53327) && (error.getVendorCode() == 5074))
                ||
                ((pDiagComPrimitiveType == 1198) &&
                 isPduApiUsed && !isMcd300Interface &&
                 isPositiveResponseSuppressed &&
                 (error.getCode() == 53315) && (error.getVendorCode() == 20480))
                ||
                ((pDiagComPrimitiveType == 1198) &&
                 !isPduApiUsed && !isMcd300Interface &&
                 isPositiveResponseSuppressed &&
                 (error.getCode() == 53327) && (error.getVendorCode() == 19)))
            {
                logger.debug("Ignoring P2 timeout since positive response has been suppressed.");
            }

            // Error after a suppressed positive response on MCD 3.00 interface ...
            else if (((pDiagComPrimitiveType == 1198) &&
                 isPduApiUsed && isMcd300Interface &&
                 isPositiveResponseSuppressed &&
                 (error.getCode() == 53327) && (error.getVendorCode() == 5074))
                ||
                ((pDiagComPrimitiveType == 1198) &&
                 isPduApiUsed && isMcd300Interface &&
                 isPositiveResponseSuppressed &&
                 (error.getCode() == 53315) && (error.getVendorCode() == 1313)))
            {
                logger.debug("Ignoring error (probably caused by unexpected "
                        + "positive response) since positive response has been suppressed.");

            }

            else if ((error.getCode() == 53327) &&
                     (error.getVendorCode() == 257)) {

                logger.warn("CAN communication disturbed - "
                        + "probably error frames on bus!");

                logger.logMcdError(error);

                // Set job status since we have disturbed communication
                currentJobStatus = JobStatus.COMMUNICATION_DISTURBED;
            }

            else if ((error.getCode() == 53327) &&
                     (error.getVendorCode() == 20)) {

                logger.warn("CAN communication disturbed - "
                        + "probably error frames on bus!");

                logger.logMcdError(error);

                // Set job status since we have disturbed communication
                currentJobStatus = JobStatus.COMMUNICATION_DISTURBED;
            }

            else if ((error.getCode() == 53327) &&
                     ((error.getVendorCode() == 17) ||
                      (error.getVendorCode() == 25) ||
                      (error.getVendorCode() == 26) ||
                      (error.getVendorCode() == 42) ||
                      (error.getVendorCode() == 47)))
             {
                logger.warn("Wrong battery voltage detected - "
                        + "probably due to an interruption of clamp 30 or 15!");

                logger.logMcdError(error);

                // Set job status to wrong battery voltage detected
                currentJobStatus = JobStatus.WRONG_UBATT_DETECTED;
            }
            else if ((error.getCode() == 53327) &&
                     (error.getVendorCode() == 27)) {

                logger.warn("EDIC interface deadlock error detected - aborting execution!");

                logger.logMcdError(error);

                // Set job status to generic error to STOP EXECUTION !!!
                currentJobStatus = JobStatus.ERROR;
            }
            else if (((error.getCode() == 53327) &&
                      (error.getVendorCode() == 16)) ||
                     ((error.getCode() == 53315) &&
                      (error.getVendorCode() == 16)))
            {
                logger.warn("Command refused by EDIC interface - aborting execution!");

                logger.logMcdError(error);

                // Set job status to generic error to STOP EXECUTION !!!
                currentJobStatus = JobStatus.ERROR;
            }

            else if ((error.getCode() == 59921) ||
                     (error.getCode() == 59925) ||
                     (error.getCode() == 59920) ||
                     (error.getCode() == 53385) ||
                     (error.getCode() == 53272) ||
                     (error.getCode() == 53273) ||
                     (error.getCode() == 53274) ||
                     (error.getCode() == 53426) ||
                     (error.getCode() == 58644) ||
                     ((error.getCode() == 53327) &&
                      ((isPduApiUsed &&
                        ((error.getVendorCode() == 262) ||
                         (isMcd300Interface && VendorSpecific.getServerVendor().equals(DServerVendor.DSA) && (error.getVendorCode() == 5072)))) ||
                       (!isPduApiUsed && (error.getVendorCode() == 13)))) ||
                     ((error.getCode() == 53315) &&
                      isMcd300Interface && VendorSpecific.getServerVendor().equals(DServerVendor.DSA) && (error.getVendorCode() == 6164)))
            {
                logger.warn("Communication to VCI lost (possibly due to voltage drop) - "
                        + "aborting execution!");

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

            // Interpretation errors ...
            else if ((VendorSpecific.getServerVendor().equals(DServerVendor.SOFTING) &&
                      (error.getCode() == 49192)) ||
                     (VendorSpecific.getServerVendor().equals(DServerVendor.DSA) &&
                      (error.getCode() == 58649)) ||
                     (VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS) &&
                      (error.getCode() == 53315) &&
                      (error.getVendorCode() == 12378)))
            {
                logger.warn("Interpretation errors occurred anywhere in the result... continuing result evaluation anyway.");

                logger.logMcdError(error);

                // Signal to continue evaluating result
                handleResponses = true;
            }

            // Other errors ...
            else {
                logger.logMcdError(error);

                // Code 49152 is only logged. It leaves the status unchanged and also skips the
                // restart below.
                if (error.getCode() != 49152) {

                    if (isPduApiUsed && (error.getCode() == 53327) && (error.getVendorCode() == 5076)) {
                        // No result received from called job
                        currentJobStatus = JobStatus.ERROR;
                        setJobInfo("ERROR: No result received from called job!");
                    }
                    else if (((VendorSpecific.getServerVendor() == DServerVendor.SOFTING) &&
                              (error.getCode() != 49192)) ||
                             ((VendorSpecific.getServerVendor() == DServerVendor.DSA) &&
                              !((error.getCode() == 53315) &&
                                (error.getVendorCode() == 6230)))) {

                        currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
                    }
                    else {

                        logger.debug("Result for diagComPrimitive: " + pDiagComPrimitiveShortName);

                        // Get type of result
                        try {
                            resultType = pResult.getType();
                        }
                        catch(MCDException mcde) {
                            logger.debug("Error determining type of result.");
                            logger.logThrowable(mcde);
                            return JobStatus.EXCEPTION_CAUGHT;
                        }
                        logger.debug("Result is of type: " + McdEnumDecoder.decodeMcdResultType(resultType));

                        // Omit result evaluation in case of MCDResultType == REQUEST
                        if (resultType == 1793) {

                            logger.debug("Omitting evaluation of responses for MCDResultType.eREQUEST.");

                            // set corresponding state
                            if (!isPositiveResponseSuppressed)
                                currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
                        }
                        else {

                            // Get responses
                            try {
                                responses = pResult.getResponses();
                            }
                            catch(MCDException mcde) {
                                logger.debug("Error getting responses from result.");
                                logger.logThrowable(mcde);
                                return JobStatus.EXCEPTION_CAUGHT;
                            }

                            // Handle responses
                            currentJobStatus = this.handleResponses(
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

            // Restart communication if Softing EIDBSS firmware is used
            if (!isPduApiUsed) {
                logger.debug("Restarting communication after timeout.");
                if (error.getCode() != 49152) {
                    this.executeDiagComPrimitiveSync(this.logicalLink, this.stopCommunication, 1, false);
                    this.executeDiagComPrimitiveSync(this.logicalLink, this.startCommunication, 1, false);
                }
            }
        }

        // Check if the responses of MCDResult must be evaluated
        if (handleResponses) {

            logger.debug("Result for diagComPrimitive: " + pDiagComPrimitiveShortName);

            // Get type of result
            try {
                resultType = pResult.getType();
            }
            catch(MCDException mcde) {
                logger.debug("Error determining type of result.");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }
            logger.debug("Result is of type: " + McdEnumDecoder.decodeMcdResultType(resultType));

            // Omit result evaluation in case of MCDResultType == REQUEST
            if (resultType == 1793) {

                logger.debug("Omitting evaluation of responses for MCDResultType.eREQUEST.");

                // set corresponding state
                if (!isPositiveResponseSuppressed)
                    currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
            }
            else {

                // Get responses
                try {
                    responses = pResult.getResponses();
                }
                catch(MCDException mcde) {
                    logger.debug("Error getting responses from result.");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }

                // Handle responses
                currentJobStatus = this.handleResponses(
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
     * <p>
     * Checks and handles the responses of executed diagComPrimitive.
     * </p>
     *
     * @param pDiagComPrimitive Diagnostic communication primitive executed.
     * @param pDiagComPrimitiveType Type of the executed diagComPrimitive.
     * @param pDiagComPrimitiveShortName SHORT-NAME of executed diagComPrimitive.
     * @param pRequest Executed request.
     * @param pRequestParameters Parameters from executed request.
     * @param pRequestPdu Executed PDU
     * @param pResponses The responses of the executed diagComPrimitive.
     *
     * @return Status of executed diagComPrimitive.
     */
    @Override
    protected JobStatus handleResponses(
            final MCDDiagComPrimitive pDiagComPrimitive,
            final int pDiagComPrimitiveType,
            final String pDiagComPrimitiveShortName,
            final MCDRequest pRequest,
            final MCDRequestParameters pRequestParameters,
            final byte[] pRequestPdu,
            final MCDResponses pResponses) {

        // Initialize job status
        JobStatus currentJobStatus = JobStatus.NO_ERROR;

        // Initialize variables to be used
        long numberOfResponses = 0;
        MCDResponse response = null;
        JobStatus currentStatus = JobStatus.NO_ERROR;

        logger.trace("Entering handleResponses(...).");

        // Get number of responses
        try {
            numberOfResponses =  pResponses.getCount();
        }
        catch (MCDException mcde) {
            logger.debug("Error determining number of responses.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        logger.debug("Number of responses: " + numberOfResponses);

        if ((numberOfResponses > 1) &&
            (dbLocationTypeOfLogicalLink != 258) &&
            (dbLocationTypeOfLogicalLink == 257)) {
            // Nothing to do here
        }

        // Handle each response
        for (long i = 0; i < numberOfResponses; i++) {

            // Get response
            try {
                response = pResponses.getItemByIndex(i);
            }
            catch(MCDException mcde) {
                logger.debug("Error getting response with index " + i + ".");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }

            // Handle response
            responseLocationAccessKey = null;
            currentStatus = this.handleResponse(
                    pDiagComPrimitive,
                    pDiagComPrimitiveType,
                    pDiagComPrimitiveShortName,
                    pRequest,
                    pRequestParameters,
                    pRequestPdu,
                    response);

            // Set global job status only for responses
            // which matches the logical link's db location

            if ((responseLocationAccessKey == null) || (responseLocationAccessKey.equals(dbLocationAccessKey)) ||
                ((dbLocationTypeOfLogicalLink == 259) &&
                 responseLocationAccessKey.startsWith(dbLocationAccessKeyFunctionalGroup)) ||
                ((dbLocationTypeOfLogicalLink == 258) &&
                 (responseLocationAccessKey.startsWith(dbLocationAccessKeyBaseVariant)))) {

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
     * <p>
     * Checks and handles the given response of executed diagComPrimitive.
     * </p>
     *
     * @param pDiagComPrimitive Diagnostic communication primitive executed.
     * @param pDiagComPrimitiveType Type of the executed diagComPrimitive.
     * @param pDiagComPrimitiveShortName SHORT-NAME of executed diagComPrimitive.
     * @param pRequest Executed request.
     * @param pRequestParameters Parameters from executed request.
     * @param pRequestPdu Executed PDU
     * @param pResponse The response of the executed diagComPrimitive.
     *
     * @return Status of executed diagComPrimitive.
     */
    @Override
    protected JobStatus handleResponse(
            final MCDDiagComPrimitive pDiagComPrimitive,
            final int pDiagComPrimitiveType,
            final String pDiagComPrimitiveShortName,
            final MCDRequest pRequest,
            final MCDRequestParameters pRequestParameters,
            final byte[] pRequestPdu,
            final MCDResponse pResponse) {

        // Initialize job status
        JobStatus currentJobStatus = JobStatus.NO_ERROR;

        // Initialize variables
        MCDAccessKey accessKeyOfResponseLocation = null;
        MCDResponseParameters responseParameters = null;

        logger.trace("Entering handleResponse(...).");

        // Get database location of response (access key string)
        if (((VendorSpecific.getServerVendor() == DServerVendor.DSA) &&
             (!isMcd300Interface)) &&
            ((pDiagComPrimitiveType == 1200) ||
             (pDiagComPrimitiveType == 1197))) {

            // Use the logical link's access key for jobs on DSA servers
            responseLocationAccessKey = this.dbLocationAccessKey;
        }
        else {
            try {
                accessKeyOfResponseLocation = pResponse.getAccessKeyOfLocation();
            }
            catch(MCDException mcde) {
                logger.debug("Error determining access key of response location.");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }

            // Access key of response location may be null
            if (accessKeyOfResponseLocation == null) {
                logger.debug("MCDResponse.getAccessKeyOfLocation() returned null!");
                return JobStatus.ERROR;
            }

            try {
                responseLocationAccessKey = accessKeyOfResponseLocation.getString();
            }
            catch(MCDException mcde) {
                logger.debug("Error getting string for access key of response location.");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }
        }
        logger.debug("dbLocation of response: " + responseLocationAccessKey);

        // Get parameters of response
        try {
            responseParameters = pResponse.getResponseParameters();
        }
        catch(MCDException mcde) {
            logger.error("Error getting response parameters.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Receive response depending on type of diagComPrimitive
        switch (pDiagComPrimitiveType) {
            case 1190: case 1198:
                currentJobStatus = this.handleServiceResponse(
                        (MCDDiagService) pDiagComPrimitive,
                        pDiagComPrimitiveType,
                        pDiagComPrimitiveShortName,
                        pRequest,
                        pRequestParameters,
                        pRequestPdu,
                        pResponse,
                        responseParameters);
                break;
            case 1193: case 1201: case 1202:
                break;
            case 1197: case 1200:
                currentJobStatus = this.handleJobResponse(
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
     * <p>
     * Checks and handles the given service response.
     * </p>
     *
     * @param pDiagService Executed service.
     * @param pDiagComPrimitiveType Type of the executed service.
     * @param pServiceShortName SHORT-NAME of executed service.
     * @param pRequest Executed request.
     * @param pRequestParameters Parameters from executed request.
     * @param pRequestPdu Executed PDU.
     * @param pResponse The response of the executed service.
     * @param pResponseParameters Parameters of the response.
     *
     * @return Status of executed service.
     */
    @Override
    protected JobStatus handleServiceResponse(
            final MCDDiagService pDiagService,
            final int pDiagComPrimitiveType,
            final String pServiceShortName,
            final MCDRequest pRequest,
            final MCDRequestParameters pRequestParameters,
            final byte[] pRequestPdu,
            final MCDResponse pResponse,
            final MCDResponseParameters pResponseParameters) {

        // Initialize job status
        JobStatus currentJobStatus = JobStatus.NO_ERROR;

        // Initialize message variable
        MCDValue responseMessage = null;
        byte[] responsePdu = null;
        String responsePduAsString = null;

        // Indicator for positive or negative response
        int responseState = -1;

        logger.trace("Entering handleServiceResponse(...).");

        // Get response message
        try {
            responseMessage = pResponse.getResponseMessage();
            responsePdu = responseMessage.getBytefield();
            if (pDiagComPrimitiveType == 1190) {
                responsePdu = vendorSpecific.extractHexResponsePdu(responsePdu);
            }

            // Print response PDU to logger console
            responsePduAsString = Conversions.byteArray2String(responsePdu);
            // Truncation applies only to positive WriteDataByIdentifier responses (0x6E), which
            // can be long; other responses are logged in full.
            if (responsePduAsString.length() > 59 && responsePdu[0] == 0x76) {
                responsePduAsString = responsePduAsString.substring(0, 59) + " ... (truncated for logging)";
            }

            logger.debug("Response PDU: " + responsePduAsString);

            if (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) {
                logger.busTrace(this.getCurrentJobRuntimeAsString() +
                        " <- [   ".substring(0, 8-Integer.toHexString(responsePdu.length).length()) +
                        Integer.toHexString(responsePdu.length).toUpperCase() + "] " +
                        Conversions.byteArray2String(responsePdu));
            }
        }
        catch(MCDException mcde) {
            logger.debug("Error getting response message.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        if (pDiagComPrimitiveType != 1190) {
            try {
                responseState = pResponse.getState();
            }
            catch(MCDException mcde) {
                logger.debug("Error determining response state.");
                logger.logThrowable(mcde);
                return JobStatus.EXCEPTION_CAUGHT;
            }
        }
        else {
            // 1190 has no response state of its own, so the vendor helper derives positive or
            // negative from the request and response PDUs.
            responseState = vendorSpecific.determineResponseStateFromPdus(pRequestPdu, responsePdu);
        }

        switch (responseState) {
            // Positive response received
            case 26625:
                logger.debug("Response is positive.");
                if (pDiagComPrimitiveType == 1198) {
                    currentJobStatus = this.handlePositiveServiceResponse(
                            (MCDService) pDiagService,
                            pServiceShortName,
                            pRequestParameters,
                            pRequestPdu,
                            pResponse,
                            pResponseParameters,
                            responsePdu);
                }
                else {
                    currentJobStatus = this.handlePositiveHexServiceResponse(
                            pRequestPdu,
                            responsePdu);
                }
                break;
            // Negative response received
            case 26626:
                logger.debug("Response is negative.");
                currentJobStatus = this.handleNegativeServiceResponse(
                        pDiagComPrimitiveType,
                        pResponse,
                        pResponseParameters,
                        responsePdu);
                break;
            default:
                logger.error("Invalid MCDResponseState: "
                        + McdEnumDecoder.decodeMcdResponseState(
                                responseState));
                currentJobStatus = JobStatus.ERROR;
                break;
        }

        logger.trace("Leaving handleServiceResponse(...).");

        return currentJobStatus;
    }

    /**
     * <p>
     * Checks and handles the given positive service response.
     * </p>
     *
     * @param pService Executed service.
     * @param pServiceShortName SHORT-NAME of executed service.
     * @param pRequestParameters Parameters from executed request.
     * @param pRequestPdu Executed PDU.
     * @param pResponse The response of the executed service.
     * @param pResponseParameters Parameters of the response.
     * @param pResponsePdu Response PDU.
     *
     * @return Status of executed service.
     */
    @Override
    protected JobStatus handlePositiveServiceResponse(
            final MCDService pService,
            final String pServiceShortName,
            final MCDRequestParameters pRequestParameters,
            final byte[] pRequestPdu,
            final MCDResponse pResponse,
            final MCDResponseParameters pResponseParameters,
            final byte[] pResponsePdu) {

        // Initialize job status
        JobStatus currentJobStatus = JobStatus.NO_ERROR;

        // Initialize variables
        long numberOfResponseParameters = 0;
        String responseMessageString = null;
        byte responseServiceIdentifier = 0;
        byte requestServiceIdentifier = 0;

        logger.trace("Entering handlePositiveServiceResponse(...).");

        // Get response service id from response PDU
        if (pResponsePdu.length < 1) {
            logger.error("Error getting response service id from response "
                    + "with length of " + pResponsePdu.length + " bytes.");
            return JobStatus.ERROR;
        }

        responseServiceIdentifier = pResponsePdu[0];

        // A positive response identifier has bit 0x40 set. For example, 0x6E passes and gives
        // request 0x2E. A bare 0x2E fails.
        if ((responseServiceIdentifier & 0x40 & 0xff) == 0) {
            logger.error("The extracted response service id (0x"
                    + Conversions.byteArray2String(new byte[] {responseServiceIdentifier}) +
                    ") is not a positive response service identifier!");
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Get request service identifier by subtracting
        // 0x40 from the positive response identifier
        requestServiceIdentifier = (byte)(responseServiceIdentifier - 0x40);

        // Get number of response parameters
        try {
            numberOfResponseParameters = pResponseParameters.getCount();
        }
        catch(MCDException mcde) {
            logger.error("Error determining number of response parameters.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // A response the database did not decode yields no parameters. It is accepted with a
        // warning and still counts as success.
        if (numberOfResponseParameters == 0) {
            logger.warn("Ignoring response since it is not covered "
                    + "by a database response: " + responseMessageString);
        }
        else {
            switch (requestServiceIdentifier) {
                // WriteDataByIdentifier
                case 0x2E:
                    currentJobStatus = this.handlePositiveServiceResponseWriteDataByIdentifier(
                            pRequestParameters,
                            pResponseParameters,
                            pResponsePdu);
                    break;
                default:
                    // Should not happen !!!
                    logger.error("*** UNKNOWN service ***: " + pServiceShortName);
                    currentJobStatus = JobStatus.ERROR;
                    break;
            }
        }

        logger.trace("Leaving handlePositiveServiceResponse(...).");

        return currentJobStatus;
    }

    /**
     * <p>
     * Checks the positive response of a "WriteDataByIdentifier" service.
     * </p>
     *
     * @param pRequestParameters Parameters from executed request.
     * @param pResponseParameters Parameters of the response.
     * @param pResponsePdu Response PDU.
     *
     * @return Status of executed service.
     */
    protected JobStatus handlePositiveServiceResponseWriteDataByIdentifier(
            final MCDRequestParameters pRequestParameters,
            final MCDResponseParameters pResponseParameters,
            final byte[] pResponsePdu) {

        // Initialize job status
        JobStatus currentJobStatus = JobStatus.NO_ERROR;

        // Initialize variables
        int recordDataIdentifierDataType = -1;
        String recordDataIdentifierRequest = null;
        String recordDataIdentifierResponse = null;
        short recordDataIdentifierRequestRawValue = -1;
        short recordDataIdentifierResponseRawValue = -1;
        String responseMessageString = null;

        logger.trace("Entering handlePositiveServiceResponseWriteDataByIdentifier(...).");

        try {
            recordDataIdentifierDataType =
                pRequestParameters.getItemByName("Param_RecorDataIdent").getValue().getDataType();
        }
        catch(MCDException mcde) {
            logger.error("Error getting data type of record data identifier of request (Param_RecorDataIdent).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        switch (recordDataIdentifierDataType) {
            case 1: case 14:
                try {
                    recordDataIdentifierRequest =
                            pRequestParameters.getItemByName("Param_RecorDataIdent").getValue().getValueAsString();
                }
                catch(MCDException mcde) {
                    logger.error("Error getting record data identifier of request (Param_RecorDataIdent).");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
                try {
                    recordDataIdentifierResponse =
                            pRequestParameters.getItemByName("Param_RecorDataIdent").getValue().getValueAsString();
                }
                catch(MCDException mcde) {
                    logger.error("Error getting record data identifier of response (Param_RecorDataIdent).");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
                if (!recordDataIdentifierResponse.equals(recordDataIdentifierRequest)) {
                    logger.error("recordDataIdentifier of response does NOT match request: " +
                            recordDataIdentifierRequest + " / " + recordDataIdentifierResponse);
                    return JobStatus.REQUEST_PARAMETER_MISMATCH;
                }
                break;
            case 11:
                try {
                    recordDataIdentifierRequestRawValue =
                            (short) pRequestParameters.getItemByName("Param_RecorDataIdent").getValue().getUint32();
                }
                catch(MCDException mcde) {
                    logger.error("Error getting record data identifier of request (Param_RecorDataIdent).");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
                try {
                    recordDataIdentifierResponseRawValue =
                            (short) pRequestParameters.getItemByName("Param_RecorDataIdent").getValue().getUint32();
                }
                catch(MCDException mcde) {
                    logger.error("Error getting record data identifier of response (Param_RecorDataIdent).");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
                if (recordDataIdentifierResponseRawValue != recordDataIdentifierRequestRawValue) {
                    logger.error("recordDataIdentifier of response does NOT match request: " +
                            "0x" + Integer.toHexString(recordDataIdentifierRequestRawValue).toUpperCase() +
                            " / " + "0x" + Integer.toHexString(recordDataIdentifierResponseRawValue).toUpperCase());
                    return JobStatus.REQUEST_PARAMETER_MISMATCH;
                }
                break;
            default:
                break;
        }

        // A positive WriteDataByIdentifier response is the identifier plus a 2-byte DID, 3 bytes
        // in all. Anything longer is only warned about.
        if (pResponsePdu.length > 3) {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString);
        }

        logger.trace("Leaving handlePositiveServiceResponseWriteDataByIdentifier(...).");

        return currentJobStatus;
    }

    /**
     * <p>
     * Checks the positive response of a generic "WriteDataByIdentifier" service.
     * </p>
     *
     * @param pRequestParameters Parameters from executed request.
     * @param pResponseParameters Parameters of the response.
     * @param pResponsePdu Response PDU.
     *
     * @return Status of executed service.
     */
    protected JobStatus handlePositiveServiceResponseWriteDataByIdentifierGeneric(
            MCDRequestParameters pRequestParameters,
            MCDResponseParameters pResponseParameters,
            byte[] pResponsePdu) {

        // Initialize job status
        JobStatus currentJobStatus = JobStatus.NO_ERROR;

        // Initialize variables
        short recordDataIdentifierRequest = 0;
        short recordDataIdentifierResponse = 0;
        String responseMessageString = null;

        logger.trace("Entering handlePositiveServiceResponseWriteDataByIdentifierGeneric(...).");

        try {
            recordDataIdentifierRequest =
                (short) pRequestParameters.getItemByName("Param_RecorDataIdent").getValue().getUint32();
        }
        catch(MCDException mcde) {
            logger.error("Error getting record data identifier of request (Param_RecorDataIdent).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        try {
            recordDataIdentifierResponse =
                (short) pResponseParameters.getItemByName("Param_RecorDataIdent").getValue().getUint32();
        }
        catch(MCDException mcde) {
            logger.error("Error getting record data identifier of response (Param_RecorDataIdent).");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        if (recordDataIdentifierResponse != recordDataIdentifierRequest) {
            logger.error("recordDataIdentifier of response does NOT match request: " +
                    "0x" + Integer.toHexString(recordDataIdentifierRequest).toUpperCase() +
                    " / " + Integer.toHexString(recordDataIdentifierResponse).toUpperCase());
            return JobStatus.REQUEST_PARAMETER_MISMATCH;
        }

        // Same 3-byte limit as in the non-generic check.
        if (pResponsePdu.length > 3) {
            responseMessageString = Conversions.byteArray2String(pResponsePdu);
            logger.warn("Unexpected additional response parameters: " + responseMessageString);
        }

        logger.trace("Leaving handlePositiveServiceResponseWriteDataByIdentifierGeneric(...).");

        return currentJobStatus;
    }

    /**
     * <p>
     * Gets the value of the protocol parameter with the given COMPARAM
     * name as String from the given {@link MCDProtocolParameterSet}.
     * </p>
     *
     * @param pProtocolParameterSet Protocol parameter set to fetch
     *                             protocol parameter from.
     * @param pComParamName Name of protocol parameter to get.
     *
     * @return Value of the protocol parameter.
     */
    protected String getProtocolParameterString(
            final MCDProtocolParameterSet pProtocolParameterSet,
            final String pComParamName) {

        String value = null;

        logger.trace("Entering getProtocolParameterString(...).");

        try {
            value = this.getProtocolParameterValue(pProtocolParameterSet, pComParamName).getValueAsString();
        }
        catch (MCDException mcde) {
            logger.debug("Error getting UNICODE2STRING value of protocol parameter \""
                    + pComParamName + "\".");
            logger.logThrowable(mcde);
        }

        logger.trace("Leaving getProtocolParameterString(...).");

        return value;
    }

    /**
     * <p>
     * Gets the value of the protocol parameter with the given COMPARAM
     * name as UINT32 from the given {@link MCDProtocolParameterSet}.
     * </p>
     *
     * @param pProtocolParameterSet Protocol parameter set to fetch
     *                              protocol parameter from.
     * @param pComParamName Name of protocol parameter to get the value for.
     *
     * @return Value of the protocol parameter.
     */
    protected long getProtocolParameterUint32(
            final MCDProtocolParameterSet pProtocolParameterSet,
            final String pComParamName) {

        long value = -1;

        logger.trace("Entering getProtocolParameterUint32(...).");

        try {
            value = this.getProtocolParameterValue(pProtocolParameterSet, pComParamName).getUint32();
        }
        catch (MCDException mcde) {
            logger.debug("Error getting UINT32 value of protocol parameter \""
                    + pComParamName + "\".");
            logger.logThrowable(mcde);
        }

        logger.trace("Leaving getProtocolParameterUint32(...).");

        return value;
    }

    /**
     * <p>
     * Gets the {@link MCDValue} of the protocol parameter with the
     * given COMPARAM name from the given {@link MCDProtocolParameterSet}.
     * </p>
     *
     * @param pProtocolParameterSet Protocol parameter set to fetch
     *                              protocol parameter from.
     * @param pComParamName Name of protocol parameter to get.
     *
     * @return The {@link MCDValue} of the protocol parameter with the
     *         given COMPARAM name from the given {@link MCDProtocolParameterSet}.
     */
    protected MCDValue getProtocolParameterValue(
            final MCDProtocolParameterSet pProtocolParameterSet,
            final String pComParamName) {

        MCDValue comParamValue = null;

        logger.trace("Entering getProtocolParameterValue(...).");

        // Fetch parameter from interface
        if (isComParamVolatile(pComParamName)) {
            try {
                pProtocolParameterSet.fetchValueFromInterface(pComParamName);
            }
            catch (MCDException mcde) {
                logger.debug("Error fetching protocol parameters from interface.");
                logger.logThrowable(mcde);
                return null;
            }
        }

        // Get parameter value
        try {
            comParamValue =
                pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(
                        pComParamName).getValue();
        }
        catch (MCDException mcde) {
            logger.debug("Error getting protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
        }

        logger.trace("Leaving getProtocolParameterValue(...).");

        return comParamValue;
    }

    /**
     * <p>
     * Sets the value of the protocol parameter with the given COMPARAM name
     * in the given {@link MCDProtocolParameterSet} to the given value.
     * </p>
     *
     * @param pProtocolParameterSet Protocol parameter set to set protocol
     *                              parameter value to.
     * @param pComParamName Name of protocol parameter to set the value for.
     * @param pValue Value of given protocol parameter.
     *
     * @return Result of protocol parameter setting.
     */
    protected MCDResult setProtocolParameterValue(
            final MCDProtocolParameterSet pProtocolParameterSet,
            final String pComParamName,
            final String pValue) {

        // Initialize variables
        MCDRequestParameter comParam = null;
        MCDValue comParamValue = null;
        MCDResult result = null;
        String currentValue = null;

        logger.trace("Entering setProtocolParameterValue(...).");

        // Fetch parameter from interface
        try {
            pProtocolParameterSet.fetchValueFromInterface(pComParamName);
        }
        catch (MCDException mcde) {
            logger.error("Error fetching protocol parameter values from interface.");
            logger.logThrowable(mcde);
            return null;
        }

        // Get parameter
        try {
            comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
        }
        catch (MCDException mcde) {
            logger.error("Error getting protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
            return null;
        }

        // Get parameter value
        try {
            comParamValue = comParam.getValue();
        }
        catch (MCDException mcde) {
            logger.error("Error getting value for protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
            return null;
        }
        try {
            currentValue = comParamValue.getValueAsString();
        }
        catch (MCDException mcde) {
            logger.error("Error getting current value of protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
            return null;
        }

        logger.debug("Setting value of protocol parameter \"" + pComParamName +
                "\" from " + currentValue + " to " + pValue + ".");

        // Set parameter value
        try {
            comParamValue.setValueAsString(pValue);
            comParam.setValue(comParamValue);
        }
        catch (MCDException mcde) {
            logger.error("Error setting value of protocol parameter \"" + pComParamName +
                    "\" to " + pValue + ".");
            logger.logThrowable(mcde);
            return null;
        }

        // Update protocol parameters
        updateProtocolParameters(pProtocolParameterSet);

        // Check if the parameter was set successfully
        if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            // Fetch parameter from interface
            try {
                pProtocolParameterSet.fetchValueFromInterface(pComParamName);
            }
            catch (MCDException mcde) {
                logger.error("Error fetching new protocol parameter values from interface.");
                logger.logThrowable(mcde);
            }
            try {
                logger.debug("New value of \"" + pComParamName +
                        "\" is " + pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName).getValue().getValueAsString());
            }
            catch (MCDException mcde) {
                logger.error("Error getting new value of \"" + pComParamName + "\".");
                logger.logThrowable(mcde);
            }
        }

        logger.trace("Leaving setProtocolParameterValue(...).");

        // The returned result is always null. Success or failure is only logged, by
        // updateProtocolParameters.
        return result;
    }

    /**
     * <p>
     * Sets the value of the protocol parameter with the given COMPARAM name
     * in the given {@link MCDProtocolParameterSet} to the given value.
     * </p>
     *
     * @param pProtocolParameterSet Protocol parameter set to set protocol
     *                              parameter value to.
     * @param pComParamName Name of protocol parameter to set the value for.
     * @param pValue Value of given protocol parameter.
     *
     * @return Result of protocol parameter setting.
     */
    protected MCDResult setProtocolParameterValue(
            final MCDProtocolParameterSet pProtocolParameterSet,
            final String pComParamName,
            final long pValue) {

        // Initialize variables
        MCDRequestParameter comParam = null;
        MCDValue comParamValue = null;
        MCDResult result = null;
        long currentValue = -1;

        logger.trace("Entering setProtocolParameterValue(...).");

        // Fetch parameter from interface
        if (isComParamVolatile(pComParamName)) {
            try {
                pProtocolParameterSet.fetchValueFromInterface(pComParamName);
            }
            catch (MCDException mcde) {
                logger.error("Error fetching protocol parameter values from interface.");
                logger.logThrowable(mcde);
                return null;
            }
        }

        // Get parameter
        try {
            comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
        }
        catch (MCDException mcde) {
            logger.error("Error getting protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
            return null;
        }

        // Get parameter value
        try {
            comParamValue = comParam.getValue();
        }
        catch (MCDException mcde) {
            logger.error("Error getting value for protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
            return null;
        }
        try {
            currentValue = comParamValue.getUint32();
        }
        catch (MCDException mcde) {
            logger.error("Error getting current value of protocol parameter \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
            return null;
        }

        logger.debug("Setting value of protocol parameter \"" + pComParamName +
                "\" from " + currentValue + " to " + pValue + ".");

        // Set parameter value
        try {
            comParamValue.setUint32(pValue);
            comParam.setValue(comParamValue);
        }
        catch (MCDException mcde) {
            logger.error("Error setting value of protocol parameter \"" + pComParamName +
                    "\" to " + pValue + ".");
            logger.logThrowable(mcde);
            return null;
        }

        // Update protocol parameters
        updateProtocolParameters(pProtocolParameterSet);

        // Check if the parameter was set successfully
        if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
            // Fetch parameter from interface
            try {
                pProtocolParameterSet.fetchValueFromInterface(pComParamName);
            }
            catch (MCDException mcde) {
                logger.error("Error fetching new protocol parameter values from interface.");
                logger.logThrowable(mcde);
            }
            try {
                logger.debug("New value of \"" + pComParamName +
                        "\" is " + pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName).getValue().getUint32());
            }
            catch (MCDException mcde) {
                logger.error("Error getting new value of \"" + pComParamName + "\".");
                logger.logThrowable(mcde);
            }
        }

        logger.trace("Leaving setProtocolParameterValue(...).");

        return result;
    }

    /**
     * <p>
     * Creates a {@link MCDStartCommunication} object on the given
     * {@link MCDLogicalLink}
     * </p>
     *
     * @param pLogicalLink The logical link, on which the
     *                     start communication will be created.
     *
     * @return The create start communication.
     *
     * @throws MCDException thrown in case of communication error.
     */
    protected MCDStartCommunication startCommunication(final MCDLogicalLink pLogicalLink)
        throws MCDException {

        MCDStartCommunication startCommunicationTmp = null;

        logger.trace("Entering startCommunication(...).");

        startCommunicationTmp = (MCDStartCommunication)
                mcdObjectManager.createManagedDiagComPrimitiveByType(1201);

        logger.trace("Leaving startCommunication(...).");

        return startCommunicationTmp;
    }

    /**
     * <p>
     * Creates a {@link MCDStopCommunication} object on the given
     * {@link MCDLogicalLink}
     * </p>
     *
     * @param pLogicalLink The logical link, on which the
     *                     stop communication will be created.
     *
     * @return The create stop communication.
     *
     * @throws MCDException thrown in case of communication error.
     */
    protected MCDStopCommunication stopCommunication(final MCDLogicalLink pLogicalLink)
        throws MCDException {

        MCDStopCommunication stopCommunicationTmp = null;

        logger.trace("Entering stopCommunication(...).");

        stopCommunicationTmp = (MCDStopCommunication)
                mcdObjectManager.createManagedDiagComPrimitiveByType(1202);

        logger.trace("Leaving stopCommunication(...).");

        return stopCommunicationTmp;
    }

    /**
     * <p>
     * Updates the Values of the given {@link MCDProtocolParameterSet}.
     * </p>
     *
     * @param pProtocolParameterSet  The Protocol Parameter Set
     */
    protected void updateProtocolParameters(
            final MCDProtocolParameterSet pProtocolParameterSet) {

        // Runs the set so that the assigned values take effect. A null result is treated as
        // failure, and the errors kept on the set are logged instead.
        MCDResult result = null;
        int diagComprimitiveState = 0;

        logger.trace("Entering updateProtocolParameters(...).");

        // Execute protocol parameter set
        try {
            result = pProtocolParameterSet.executeSync();
        }
        catch (MCDException mcde) {
            logger.error("Error executing MCDProtocolParameterSet.");
            logger.logThrowable(mcde);
            return;
        }

        try {
            diagComprimitiveState = pProtocolParameterSet.getState();
        }
        catch (MCDException mcde) {
            logger.error("Error determining comprimitive state of protocol parameter set.");
            logger.logThrowable(mcde);
            return;
        }
        logger.info("Current state of protocol parameter set is: "
                + McdEnumDecoder.decodeMcdDiagComPrimitiveState(diagComprimitiveState));

        // Check result for success
        if (result != null) {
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
                MCDError error = null;
                logger.debug("Error updating protocol parameters: Result has error.");
                // Get error from result
                try {
                    error = result.getError();
                }
                catch (Exception e) {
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
                }
                catch(MCDException mcde) {
                    logger.error("Error getting execution state from result state.");
                    logger.logThrowable(mcde);
                    return;
                }
                logger.debug("Success updating protocol parameters.");
                logger.debug("ResultState of MCDProtocolParameterSet: " + McdEnumDecoder.decodeMcdExecutionState(executionState));
            }
        }
        else {
            MCDErrors errors = null;
            long numberOfErrors = 0;
            MCDError error = null;

            logger.debug("Error updating protocol parameters: Result is null. "
                    + "This is caused by a DTS bug.");

            // Get complete list errors from result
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

            // Log errors from protocol parameter set
            for (long i = 0; i < numberOfErrors; i++) {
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
     * <p>
     * Check if all the given diagnostic communications are available
     * on current logical link given from super class.
     * </p>
     *
     * @param pRequiredDiagComms List of required diagnostic communications
     *                           for this job.
     *
     * @return Status of this job.
     */
    protected JobStatus checkRequiredDiagComms(final String[] pRequiredDiagComms) {

        // Initialize job status
        JobStatus currentJobStatus = jobStatus;

        // Initialize variables
        MCDDbDataPrimitives dbDataPrimitives = null;
        int dbDataPrimitiveCount = 0;
        MCDDbDataPrimitive dbDataPrimitive = null;
        String dbDataPrimitiveShortName = null;
        boolean isDiagCommAvailable = false;

        // Get all diagnostic communications available for the logical link
        try {
            dbDataPrimitives = dbLocationOfLogicalLink.getDbDataPrimitives();
        }
        catch (MCDException mcde) {
            logger.error("Error getting available data primitives for database location "
                    + "\"" + dbLocationAccessKey + "\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }
        try {
            dbDataPrimitiveCount = (int)dbDataPrimitives.getCount();
        }
        catch (MCDException mcde) {
            logger.error("Error determining number of available data primitives for database location "
                    + "\"" + dbLocationAccessKey + "\".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        // Loop through required DIAG-COMMs
        for (int i = 0; i < pRequiredDiagComms.length; i++) {

            logMessage = "Checking availability of DIAG-COMM \"" + pRequiredDiagComms[i] + "\"... ";
            isDiagCommAvailable = false;

            // Loop through available DIAG-COMMs and search for required DIAG-COMM
            for (int j = 0; j < dbDataPrimitiveCount; j++) {
                try {
                    dbDataPrimitive = dbDataPrimitives.getItemByIndex(j);
                }
                catch (MCDException mcde) {
                    logger.error("Error getting data primitive with index " + j + " for database location "
                            + "\"" + dbLocationAccessKey + "\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }
                try {
                    dbDataPrimitiveShortName = dbDataPrimitive.getShortName();
                }
                catch (MCDException mcde) {
                    logger.error("Error getting SHORT-NAME of data primitive with index " + j
                             + " for database location "
                             + "\"" + dbLocationAccessKey + "\".");
                    logger.logThrowable(mcde);
                    return JobStatus.EXCEPTION_CAUGHT;
                }

                if (dbDataPrimitiveShortName.equals(pRequiredDiagComms[i])) {

                    // Data primitive found
                    isDiagCommAvailable = true;

                    logMessage += "OK.";
                    logger.debug(logMessage);
                }
            }

            // Check if we have reached the end and did not find the required DIAG-COMM
            if (isDiagCommAvailable == false) {

                // Data primitive not found
                logMessage += "*** MISSING ***.";
                logger.fatal(logMessage);

                // Update job status
                jobStatus = JobStatus.ERROR;
                currentJobStatus = JobStatus.ERROR;
            }
        }

        return currentJobStatus;
    }

    /**
     * <p>
     * Returns a String representing an AccessKey built from the given
     * SHORT-NAMEs.
     * </p>
     *
     * @param pProtocolShortName SHORT-NAME of the protocol.
     * @param pFunctionalGroupShortName SHORT-NAME of the functional group.
     * @param pBaseVariantShortName SHORT-NAME of the base variant.
     * @param pEcuVariantShortName SHORT-NAME of the ECU variant.
     *
     * @return access key in string format
     */
    protected static String buildAccessKey(
            final String pProtocolShortName,
            final String pFunctionalGroupShortName,
            final String pBaseVariantShortName,
            final String pEcuVariantShortName) {

        // Builds a dotted key from the non-empty parts, always starting with the protocol. For
        // example, ("P", null, "B", null) gives "[Protocol]P.[EcuBaseVariant]B".
        String result = new String();

        result += ("[Protocol]" + pProtocolShortName);
        if ((pFunctionalGroupShortName != null) &&
            (pFunctionalGroupShortName.length() > 0)) {
            result += (".[FunctionalGroup]" + pFunctionalGroupShortName);
        }
        if ((pBaseVariantShortName != null) &&
            (pBaseVariantShortName.length() > 0)) {
            result += (".[EcuBaseVariant]" + pBaseVariantShortName);
        }
        if ((pEcuVariantShortName != null) &&
            (pEcuVariantShortName.length() > 0)) {
            result += (".[EcuVariant]" + pEcuVariantShortName);
        }

        return result;
    }

    /**
     * <p>
     * Iterates over the passed field parameter and returns the
     * last response parameter with the specified SHORT-NAME.
     * </p>
     *
     * @param pResponseParameter Field parameter to search in.
     * @param pShortName SHORT-NAME of the response parameter to find.
     *
     * @return {@link MCDResponseParameter} with the specified SHORT-NAME
     *
     * @throws MCDException thrown in case of access errors.
     */
    private MCDResponseParameter getLastResponseParameterOfFieldByName(
            MCDResponseParameter pResponseParameter,
            String pShortName)
        throws MCDException {

        // Declare variables
        long numberFieldElements = 0;
        MCDResponseParameters fieldElements = null;
        MCDResponseParameter responseParameter = null;
        MCDResponseParameter currentResponseParameter = null;
        String responseParameterName = null;

        logger.trace("Entering getLastResponseParameterOfFieldByName()...");

        // Get field elements
        try {
            fieldElements = pResponseParameter.getParameters();
        }
        catch (MCDException mcde) {
            logger.fatal("Error getting elements of field.");
            throw mcde;
        }
        try {
            numberFieldElements = fieldElements.getCount();
        }
        catch (MCDException mcde) {
            logger.fatal("Error getting number of response parameters in field.");
            throw mcde;
        }
        for (int i = 0; i < numberFieldElements; i++) {
            try {
                // Check for structure
                currentResponseParameter = fieldElements.getItemByIndex(i);
                if (currentResponseParameter.getType() == 17) {
                    // Get parameter from last structure element
                    responseParameter =
                        fieldElements.getItemByIndex(numberFieldElements - 1).getParameters().getItemByName(pShortName);
                }

                // No structure
                else {
                    try {
                        responseParameterName = currentResponseParameter.getShortName();
                        // Generated names lose their prefix and their last underscore suffix. For
                        // example, "#RtGen_Param_Messa_3" becomes "Param_Messa". Such a name needs
                        // an underscore after the prefix, or substring throws.
                        if (responseParameterName.startsWith("#RtGen_")) {
                            responseParameterName = responseParameterName.replaceFirst("#RtGen_", "");
                            responseParameterName = responseParameterName.substring(0, responseParameterName.lastIndexOf("_"));
                        }
                    }
                    catch (MCDException mcde) {
                        logger.fatal("Error getting SHORT-NAME of response parameter with index " + i + ".");
                        throw mcde;
                    }
                    if ((responseParameterName != null) && responseParameterName.equals(pShortName)) {
                        // Use only last response parameter found with response parameter name
                        responseParameter = currentResponseParameter;
                    }
                }
            }
            catch (MCDException mcde) {
                logger.fatal("Error getting response parameter with index " + i + " from field.");
                throw mcde;
            }
        }

        logger.trace("Leaving getLastResponseParameterOfFieldByName()...");

        return responseParameter;
    }

    /**
     * Each firmware has exactly one parameter (CP_RepeatReqCountApp for PDU-API,
     * NumberOfErrorRepetitions otherwise) that is read from the cached set. All others are fetched
     * from the interface before use.
     */
    private final boolean isComParamVolatile(String pComParamName) {

        boolean result = true;

        logger.trace("Entering isComParamVolatile()...");

        if (isPduApiUsed) {
            if (pComParamName.equals("CP_RepeatReqCountApp")) {
                result = false;
            }
            else {
                result = true;
            }
        }
        else {
            if (pComParamName.equals("NumberOfErrorRepetitions")) {
                result = false;
            }
            else {
                result = true;
            }
        }

        logger.trace("Leaving isComParamVolatile()...");

        return result;
    }
}
