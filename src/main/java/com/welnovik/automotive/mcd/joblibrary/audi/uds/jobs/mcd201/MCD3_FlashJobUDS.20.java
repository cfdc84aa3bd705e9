package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDbDiagService;
import asam.d.MCDDbDiagServices;
import asam.d.MCDDbRequest;
import asam.d.MCDDbRequestParameter;
import asam.d.MCDDbRequestParameters;
import asam.d.MCDException;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDTextTableElement;
import asam.d.MCDTextTableElements;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractFlashJobImpl;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FDS;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsProject;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsSignature;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsSignatures;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MCD3_FlashJobUDS extends AbstractFlashJobImpl {

  /** Flag indicating whether functional addressing has been disabled via properties or not */
  protected boolean isFunctionalAddressingDisabled = false;
  /** Flag indicating whether normal communication has to be re-enabled after flashing or not */
  protected boolean isNormalCommunicationReEnabled = true;
  /** Used to store the number of error repetitions internally */
  protected long savedNumberOfErrorRepetitions = 0;
  /** Holds the parsed FDS */
  protected FDS fds = null;
  /** Holds the protocol parameter set of the current Logical Link */
  protected MCDProtocolParameterSet protocolParameterSet = null;
  /** Flag indicating an UFS timeout */
  protected boolean ufsTimeoutOccurred = false;
  /** The timeout task for the UFS timer */
  protected UfsTimerTimeout ufsTimerTimeout = null;
  /** The timeout timer for the UFS timer */
  protected Timer ufsTimeoutTimer = null;

  /**
   * Check dynamically if the ECU/subsystem supports the required communication control types
   * 
   * @return True if the ECU/subsystem supports the communication control otherwise false
   */
  private boolean isSubSystemSupportingCommunicationControl() {
    String controlTypeVT = null;
    long numberOfControlTypes = -1;
    MCDTextTableElement controlType = null;
    MCDTextTableElements controlTypes = null;
    MCDDbRequestParameter requestParameter = null;
    MCDDbRequestParameters requestParameters = null;
    MCDDbRequest commuControlRequest = null;
    MCDDbDiagService commuControl = null;
    MCDDbDiagServices dds = null;

    logger.trace("Entering isSubSystemSupportingCommunicationControl()");

    // Every failure along the database lookup chain is treated as "not supported" and the method
    // returns false. No exception ever propagates to the caller.
    try {
      dds = dbLocationOfLogicalLink.getDbDiagServices();
    }
    catch (MCDException mcde) {
      logger.warn("Error getting DbDiagServices for " + dbLocationAccessKey
          + " ...assuming false!");
      logger.logThrowable(mcde);

      return false;
    }

    try {
      commuControl = dds.getItemByName("DiagnServi_CommuContr");
    }
    catch (MCDException mcde) {
      logger.warn("Error getting DbDiagService with SHORT-NAME \"DiagnServi_CommuContr\" from "
          + dbLocationAccessKey + " ...assuming false!");
      logger.logThrowable(mcde);

      return false;
    }
    // getItemByName may yield null instead of throwing. This case is handled separately so the
    // missing service is logged as eliminated.
    if (commuControl == null) {
      logger
          .warn("DbDiagService \"DiagnServi_CommuContr\" seems to be eliminated on "
              + dbLocationAccessKey + " ...assuming false!");

      return false;
    }

    try {
      commuControlRequest = commuControl.getDbRequest();
    }
    catch (MCDException mcde) {
      logger
          .warn("Error getting request of DbDiagService \"DiagnServi_CommuContr\" ...assuming false!");
      logger.logThrowable(mcde);

      return false;
    }

    try {
      requestParameters = commuControlRequest.getDbRequestParameters();
    }
    catch (MCDException mcde) {
      logger
          .warn("Error getting request parameters of DbDiagService \"DiagnServi_CommuContr\" ...assuming false!");
      logger.logThrowable(mcde);

      return false;
    }

    try {
      requestParameter = requestParameters.getItemByName("Param_ContrType");
    }
    catch (MCDException mcde) {
      logger
          .warn("Error getting request parameter with SHORT-NAME \"Param_ContrType\" of DbDiagService \"DiagnServi_CommuContr\" ...assuming false!");
      logger.logThrowable(mcde);

      return false;
    }
    if (requestParameter == null) {
      logger
          .warn("DbDiagService \"DiagnServi_CommuContr\" does NOT contain a request parameter with SHORT-NAME \"Param_ContrType\" ...assuming false!");

      return false;
    }

    try {
      controlTypes = requestParameter.getTextTableElements();
    }
    catch (MCDException mcde) {
      logger
          .warn("Error getting text table elements of request parameter \"Param_ContrType\" ...assuming false!");
      logger.logThrowable(mcde);

      return false;
    }

    try {
      numberOfControlTypes = controlTypes.getCount();
    }
    catch (MCDException mcde) {
      logger
          .warn("Error getting number of text table elements of request parameter \"Param_ContrType\" ...assuming false!");
      logger.logThrowable(mcde);

      return false;
    }
    // getCount returns a long, and the int index is widened for the comparison.
    for (int i = 0; i < numberOfControlTypes; i++) {
      try {
        controlType = controlTypes.getItemByIndex(i);
      }
      catch (MCDException mcde) {
        logger.warn("Error getting text table element with index " + i
            + " of request parameter \"Param_ContrType\" ...assuming false!");
        logger.logThrowable(mcde);

        return false;
      }

      try {
        controlTypeVT = controlType.getLongName();
      }
      catch (MCDException mcde) {
        logger.warn("Error getting VT of text table element with index " + i
            + " of request parameter \"Param_ContrType\" ...assuming false!");
        logger.logThrowable(mcde);

        return false;
      }

      // The check matches the long names (VT) of the text table entries exactly. Support is
      // assumed as soon as either control type is present. An empty table, or no matching entry,
      // falls through to false.
      if ((controlTypeVT.equals("Enable Rx And Tx With Enhanced Address Information"))
          || (controlTypeVT.equals("Enable Subnet Routing"))) {
        logger.debug("Found controlType: " + controlTypeVT);

        return true;
      }
    }

    // This trace is only reached when no matching control type was found. The early returns skip
    // it.
    logger.trace("Leaving isSubSystemSupportingCommunicationControl()");

    return false;
  }

  /**
   * Evaluate (and handle) the Job Properties
   */
  protected void evaluateJobProperties() {
    String propertyName = null;
    String propertyNamePrefix = null;
    String propertyValueAsString = null;
    boolean usePhysicalAddressingOnly = false;
    final boolean usePhysicalAddressingOnlyDefault = false;
    boolean keepNormalCommunicationDisabled = false;
    final boolean keepNormalCommunicationDisabledDefault = false;

    // The property prefix is the simple class name plus a dot. Subclasses therefore read
    // properties under their own name, for example "MCD3_FlashJobUDS.usePhysicalAddressingOnly".
    propertyNamePrefix = this.getClass().getName().substring(
        this.getClass().getName().lastIndexOf(".") + 1)
        + ".";

    // First get the "usePhysicalAddressingOnly" property
    propertyName = propertyNamePrefix + "usePhysicalAddressingOnly";
    propertyValueAsString = jobProperties.getProperty(propertyName);
    if (propertyValueAsString == null)
      usePhysicalAddressingOnly = usePhysicalAddressingOnlyDefault;
    else {
      // Surrounding whitespace is ignored. A blank value falls back to the default with a warning.
      // Any non-blank value other than "true" (ignoring case) parses as false.
      propertyValueAsString = propertyValueAsString.trim();
      if (propertyValueAsString.length() == 0) {
        logger.warn("Property \"" + propertyName + "\" is empty! Using default value...");
        usePhysicalAddressingOnly = usePhysicalAddressingOnlyDefault;
      } else
        usePhysicalAddressingOnly = Boolean.valueOf(propertyValueAsString).booleanValue();
    }
    this.isFunctionalAddressingDisabled = usePhysicalAddressingOnly;

    // Then get the "keepNormalCommunicationDisabled" property
    propertyName = propertyNamePrefix + "keepNormalCommunicationDisabled";
    propertyValueAsString = jobProperties.getProperty(propertyName);
    if (propertyValueAsString == null)
      keepNormalCommunicationDisabled = keepNormalCommunicationDisabledDefault;
    else {
      propertyValueAsString = propertyValueAsString.trim();
      if (propertyValueAsString.length() == 0) {
        logger.warn("Property \"" + propertyName + "\" is empty! Using default value...");
        keepNormalCommunicationDisabled = keepNormalCommunicationDisabledDefault;
      } else
        keepNormalCommunicationDisabled = Boolean.valueOf(propertyValueAsString).booleanValue();
    }
    // The property states what to keep disabled, while the field stores the inverse. With no
    // property set, normal communication is re-enabled.
    this.isNormalCommunicationReEnabled = !keepNormalCommunicationDisabled;
  }

  /**
   * Set functional addressing
   * 
   * @throws MCDException
   *           if a protocol parameter cannot be set
   */
  protected void setFunctionalAddressing()
      throws MCDException {
    // The parameter names depend on whether the PDU API is in use. With the PDU API, both the
    // address mode and the repeat count are set. Otherwise only the repetition count is set.
    if (isPduApiUsed) {
      setProtocolParameterValue(protocolParameterSet, "CP_RequestAddrMode", "Functional");
      // Functional requests are sent with no repetitions. The saved count is restored by
      // setPhysicalAddressing, so it must be stored in savedNumberOfErrorRepetitions before the
      // first switch to functional.
      setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp", 0L);
    } else {
      setProtocolParameterValue(protocolParameterSet, "NumberOfErrorRepetitions", 0L);
    }
  }

  /**
   * Set physical addressing
   * 
   * @throws MCDException
   *           if a protocol parameter cannot be set
   */
  protected void setPhysicalAddressing()
      throws MCDException {
    if (isPduApiUsed) {
      setProtocolParameterValue(protocolParameterSet, "CP_RequestAddrMode", "Physical");
      // This restores the repetition count that was saved before functional addressing zeroed it.
      setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp", savedNumberOfErrorRepetitions);
    } else {
      setProtocolParameterValue(protocolParameterSet, "NumberOfErrorRepetitions",
          savedNumberOfErrorRepetitions);
    }
  }

  /**
   * Start the UFS timer
   * 
   * @param pTimeout
   *          The UFS timer timeout in ms
   */
  protected void startTimer(int pTimeout) {
    // The flag is reset before scheduling, so a timeout left over from a previous run is not
    // reported.
    ufsTimeoutOccurred = false;
    ufsTimerTimeout = new UfsTimerTimeout();
    // A new Timer, with its own thread, is created on each start. Calling stopTimer for every
    // startTimer releases that thread. Calling start twice without a stop drops the reference to
    // the first timer.
    ufsTimeoutTimer = new Timer();
    // The delay is in milliseconds. The task fires once and only sets ufsTimeoutOccurred, so
    // callers must poll the flag.
    ufsTimeoutTimer.schedule(ufsTimerTimeout, pTimeout);
  }

  /**
   * Stop the UFS timer
   */
  protected void stopTimer() {
    // This requires a preceding startTimer; calling it with no running timer throws
    // NullPointerException. cancel discards the pending task, so the flag cannot be set
    // afterwards.
    ufsTimeoutTimer.cancel();
    ufsTimeoutTimer = null;
    // The flag is cleared after cancel, so callers must read ufsTimeoutOccurred before stopping
    // the timer.
    ufsTimeoutOccurred = false;
  }

  /**
   * Dump parsed FDS to logger
   */
  private void dumpFds() {

    FdsProject fdsProject = null;
    Map.Entry<String, FdsSignatures> currentFdsSignaturesEntry = null;
    Map.Entry<String, FdsSignature> currentFdsSignatureEntry = null;
    FdsSignatures fdsSignatures = null;
    FdsSignature fdsSignature = null;
    Iterator<FdsProject> fdsProjectsIteraror = null;
    Iterator<Map.Entry<String, FdsSignatures>> fdsSignaturesIterator = null;
    Iterator<Map.Entry<String, FdsSignature>> fdsSignatureIterator = null;

    logger.debug("Dumping FDS...");
    // This requires fds to have been parsed and set, since a null fds throws NullPointerException.
    // The output lists projects, then the signature sets of each project, then the individual
    // block signatures, one debug line each.
    fdsProjectsIteraror = fds.getFdsProjects().values().iterator();
    while (fdsProjectsIteraror.hasNext()) {
      fdsProject = fdsProjectsIteraror.next();
      logger.debug("- FDS-PROJECT: " + fdsProject.getId() + " / "
          + fdsProject.getEncryptionAlgorithm() + " / " + fdsProject.getHashAlgorithm());
      fdsSignaturesIterator = fdsProject.getFdsSignatures().entrySet().iterator();
      while (fdsSignaturesIterator.hasNext()) {
        currentFdsSignaturesEntry = fdsSignaturesIterator.next();
        fdsSignatures = currentFdsSignaturesEntry.getValue();
        logger.debug("   - FDS-SIGNATURES: " + fdsSignatures.getSessionShortName() + " / "
            + fdsSignatures.getSessionDescShortName() + " / " + fdsSignatures.getType());
        fdsSignatureIterator = fdsSignatures.getFdsSignatures().entrySet().iterator();
        while (fdsSignatureIterator.hasNext()) {
          currentFdsSignatureEntry = fdsSignatureIterator.next();
          fdsSignature = currentFdsSignatureEntry.getValue();
          logger.debug("     - FDS-SIGNATURE: " + fdsSignature.getDataBlockShortName() + " / "
              + Conversions.byteArray2String(fdsSignature.getFwSignature()));
        }
      }
    }
  }

  /**
   * Class to hold possible job steps in one variable
   */
  public static final class JobStep
      implements
        Comparable<JobStep> {

    public static final JobStep PREPARE_SUB_JOBS = new JobStep("PREPARE_SUB_JOBS");
    public static final JobStep READ_FDS_PROJECT_ID = new JobStep("READ_FDS_PROJECT_ID");
    public static final JobStep CHECK_OWN_IDENTS = new JobStep("CHECK_OWN_IDENTS");
    public static final JobStep VERIFY_AVAILABILITY_OF_BINARY_DATA = new JobStep(
        "VERIFY_AVAILABILITY_OF_BINARY_DATA");
    public static final JobStep INITIALIZE_STMIN_OVERRIDE = new JobStep(
        "INITIALIZE_STMIN_OVERRIDE");
    public static final JobStep PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY = new JobStep(
        "PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY");
    public static final JobStep PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY = new JobStep(
        "PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY");
    public static final JobStep PREPROGRAMMING_CHECK_PROGRAMMING_PRECONDTITIONS = new JobStep(
        "PREPROGRAMMING_CHECK_PROGRAMMING_PRECONDTITIONS");
    public static final JobStep CLEAR_RESET_EMISSION_RELATED_DIAGNOSTIC_INFORMATION = new JobStep(
        "CLEAR_RESET_EMISSION_RELATED_DIAGNOSTIC_INFORMATION");
    public static final JobStep PREPROGRAMMING_CONTROL_DTC_SETTING_OFF = new JobStep(
        "PREPROGRAMMING_CONTROL_DTC_SETTING_OFF");
    public static final JobStep PREPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX = new JobStep(
        "PREPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX");
    public static final JobStep SWITCH_TO_PROGRAMMING_SESSION = new JobStep(
        "SWITCH_TO_PROGRAMMING_SESSION");
    public static final JobStep CHANGE_BAUD_RATE = new JobStep("CHANGE_BAUD_RATE");
    public static final JobStep SECURITY_ACCESS = new JobStep("SECURITY_ACCESS");
    public static final JobStep WRITE_FINGERPRINT = new JobStep("WRITE_FINGERPRINT");
    public static final JobStep ANALYZE_CURRENT_DATA_BLOCK_AND_SEGMENT = new JobStep(
        "ANALYZE_CURRENT_DATA_BLOCK_AND_SEGMENT");
    public static final JobStep ERASE_MEMORY = new JobStep("ERASE_MEMORY");
    public static final JobStep REQUEST_DOWNLOAD = new JobStep("REQUEST_DOWNLOAD");
    public static final JobStep TRANSFER_DATA_SETUP = new JobStep("TRANSFER_DATA_SETUP");
    public static final JobStep TRANSFER_DATA = new JobStep("TRANSFER_DATA");
    public static final JobStep REQUEST_TRANSFER_EXIT = new JobStep("REQUEST_TRANSFER_EXIT");
    public static final JobStep CHECK_FOR_MORE_SEGMENTS = new JobStep("CHECK_FOR_MORE_SEGMENTS");
    public static final JobStep CHECK_MEMORY = new JobStep("CHECK_MEMORY");
    public static final JobStep CHECK_PROGRAMMING_DEPENDENCIES = new JobStep(
        "CHECK_PROGRAMMING_DEPENDENCIES");
    public static final JobStep EXECUTE_UPDATE = new JobStep("EXECUTE_UPDATE");
    public static final JobStep RESTORE_BAUD_RATE = new JobStep("RESTORE_BAUD_RATE");
    public static final JobStep ECU_RESET = new JobStep("ECU_RESET");
    public static final JobStep POSTPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY = new JobStep(
        "POSTPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY");
    public static final JobStep POSTPROGRAMMING_CHECK_UPDATE = new JobStep(
        "POSTPROGRAMMING_CHECK_UPDATE");
    public static final JobStep POSTPROGRAMMING_CONTROL_DTC_SETTING_OFF = new JobStep(
        "POSTPROGRAMMING_CONTROL_DTC_SETTING_OFF");
    public static final JobStep POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX = new JobStep(
        "POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX");
    public static final JobStep POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_TX = new JobStep(
        "POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_TX");
    public static final JobStep POSTPROGRAMMING_CONTROL_DTC_SETTING_ON = new JobStep(
        "POSTPROGRAMMING_CONTROL_DTC_SETTING_ON");
    public static final JobStep POSTPROGRAMMING_SWITCH_TO_DEFAULT_SESSION_PHYSICALLY = new JobStep(
        "POSTPROGRAMMING_SWITCH_TO_DEFAULT_SESSION_PHYSICALLY");
    public static final JobStep POSTPROGRAMMING_START_COMMUNICATION = new JobStep(
        "POSTPROGRAMMING_START_COMMUNICATION");
    public static final JobStep RESTORE_PROTOCOL_PARAMETERS = new JobStep(
        "RESTORE_PROTOCOL_PARAMETERS");
    public static final JobStep DONE = new JobStep("DONE");

    private static int nextOrdinal = 0;

    /**
     * This array must list every constant exactly once and in declaration order. VALUES, and so
     * valueOf, only find steps that appear here. A constant left out cannot be parsed from its
     * name.
     */
    static final JobStep[] values = {PREPARE_SUB_JOBS, READ_FDS_PROJECT_ID, CHECK_OWN_IDENTS,
        VERIFY_AVAILABILITY_OF_BINARY_DATA, INITIALIZE_STMIN_OVERRIDE,
        PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY,
        PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY,
        PREPROGRAMMING_CHECK_PROGRAMMING_PRECONDTITIONS,
        CLEAR_RESET_EMISSION_RELATED_DIAGNOSTIC_INFORMATION,
        PREPROGRAMMING_CONTROL_DTC_SETTING_OFF,
        PREPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX,
        SWITCH_TO_PROGRAMMING_SESSION, CHANGE_BAUD_RATE, SECURITY_ACCESS, WRITE_FINGERPRINT,
        ANALYZE_CURRENT_DATA_BLOCK_AND_SEGMENT, ERASE_MEMORY, REQUEST_DOWNLOAD,
        TRANSFER_DATA_SETUP, TRANSFER_DATA, REQUEST_TRANSFER_EXIT, CHECK_FOR_MORE_SEGMENTS,
        CHECK_MEMORY, CHECK_PROGRAMMING_DEPENDENCIES, EXECUTE_UPDATE, RESTORE_BAUD_RATE,
        ECU_RESET,
        POSTPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY,
        POSTPROGRAMMING_CHECK_UPDATE, POSTPROGRAMMING_CONTROL_DTC_SETTING_OFF,
        POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX,
        POSTPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_TX,
        POSTPROGRAMMING_CONTROL_DTC_SETTING_ON,
        POSTPROGRAMMING_SWITCH_TO_DEFAULT_SESSION_PHYSICALLY,
        POSTPROGRAMMING_START_COMMUNICATION, RESTORE_PROTOCOL_PARAMETERS, DONE};

    public static final List<JobStep> VALUES = Collections
        .unmodifiableList(Arrays.asList(values));

    /**
     * Performs a linear search by name and is case-sensitive. An unknown name throws
     * IllegalArgumentException, and a null name throws NullPointerException on the first
     * comparison.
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

      throw new IllegalArgumentException("Cannot parse '" + pName + "' into an element of "
              + "JobStep!");
    }

    /**
     * Ordinals follow the textual order of the constant declarations above, not the order of the
     * values array. Static initializers run top to bottom, so PREPARE_SUB_JOBS gets 0 and DONE
     * gets 35. nextOrdinal is declared after the constants, but it still reads as 0 when the first
     * constant is built. Moving or inserting a constant renumbers every step after it.
     */
    private final int ordinal = nextOrdinal++;
    private final String name;

    private JobStep(String pName) {
      name = pName;
    }

    public final int compareTo(JobStep pJobStep) {
      // Subtraction cannot overflow because ordinals are small and non-negative. compareTo
      // therefore orders steps by their declaration sequence, which is the flash sequence.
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
   * Timer task flagging a UFS timeout
   */
  class UfsTimerTimeout
      extends
        TimerTask {

    /**
     * Marks the UFS timeout as occurred
     */
    @Override
    public void run() {
      // This runs on the timer thread. The field is not volatile, so a reading thread is not
      // guaranteed to see the change promptly.
      ufsTimeoutOccurred = true;
    }

  }
}
