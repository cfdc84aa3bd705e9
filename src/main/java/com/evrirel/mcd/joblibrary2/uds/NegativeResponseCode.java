package com.evrirel.mcd.joblibrary2.uds;

/**
 * <strong>Enumeration of negative response codes.</strong>
 * 
 * @see NegativeResponseInformation#getNegativeResponseCode()
 * @see NegativeResponseInformation#NEGATIVE_RESPONSE_CODE_DEFAULT
 */
public class NegativeResponseCode {
  /**
   * Total number of NRCs supported.
   */
  private static final int COUNT = 42;
  
  /**
   * Array of the names of the available negative response codes.<br>
   * Used for searching by names.
   * 
   * @see #toEnum(String)
   */
  private static String[] names = new String[COUNT];
  
  /**
   * Array of the available negative response code objects.
   */
  private static NegativeResponseCode[] enums = new NegativeResponseCode[COUNT];
  
  /**
   * Array of the values of the available negative response code objects.<br>
   * Used for searching by values.
   * 
   * @see #toEnum(byte)
   */
  private static byte[] values = new byte[COUNT];
  
  /**
   * The value of this enumeration item.<br>
   */
  private int value = 0;
  
  /**
   * Name of the NRC.
   * 
   * @see NegativeResponseCode#toString()
   */
  private String name = null;
  
  /**
   * Standard NRC for 'generalReject'.<br>
   * <code>0x10 (16)</code>
   */
  public static final NegativeResponseCode NRC_10_GENERAL_REJECT =
                                                                 new NegativeResponseCode(
                                                                                          0, "General reject",
                                                                                          (byte) 0x10);
  
  /**
   * Standard NRC for 'serviceNotSupported'.<br>
   * <code>0x11 (17)</code>
   */
  public static final NegativeResponseCode NRC_11_SERVICE_NOT_SUPPORTED = new NegativeResponseCode(1,
                                                                                                   "Service not supported",
                                                                                                   (byte) 0x11);
  
  /**
   * Standard NRC for 'subFunctionNotSupported'.<br>
   * <code>0x12 (18)</code>
   */
  public static final NegativeResponseCode NRC_12_SUBFUNCTION_NOT_SUPPORTED = new NegativeResponseCode(
                                                                                                       2,
                                                                                                       "Sub-function not supported",
                                                                                                       (byte) 0x12);
  
  /**
   * Standard NRC for 'incorrect message length or invalid format'.<br>
   * <code>0x13 (19)</code>
   */
  public static final NegativeResponseCode NRC_13_INCORRECT_MESSAGE_LENGTH_OR_INVALID_FORMAT = new NegativeResponseCode(
                                                                                                                       3,
                                                                                                                       "Incorrect message length or invalid format",
                                                                                                                       (byte) 0x13);
  
  /**
   * Standard NRC for 'responseTooLong'.<br>
   * <code>0x14 (20)</code>
   */
  public static final NegativeResponseCode NRC_14_RESPONSE_TOO_LONG = new NegativeResponseCode(4,
                                                                                               "Response too long",
                                                                                               (byte) 0x14);
  
  /**
   * Standard NRC for 'busyRepeatRequest'.<br>
   * <code>0x21 (33)</code>
   */
  public static final NegativeResponseCode NRC_21_BUSY_REPEAT_REQUEST = new NegativeResponseCode(5,
                                                                                                 "Busy - repeat request",
                                                                                                 (byte) 0x21);
  
  /**
   * Standard NRC for 'conditionsNotCorrect'.<br>
   * <code>0x22 (34)</code>
   */
  public static final NegativeResponseCode NRC_22_CONDITIONS_NOT_CORRECT = new NegativeResponseCode(
                                                                                                    6,
                                                                                                    "Conditions not correct",
                                                                                                    (byte) 0x22);
  
  /**
   * Standard NRC for 'requestSequenceError'.<br>
   * <code>0x24 (36)</code>
   */
  public static final NegativeResponseCode NRC_24_REQUEST_SEQUENCE_ERROR = new NegativeResponseCode(
                                                                                                    7,
                                                                                                    "Request sequence error",
                                                                                                    (byte) 0x24);
  
  /**
   * Standard NRC for 'noResponseFromSubNetComponent'.<br>
   * <code>0x25 (37)</code>
   */
  public static final NegativeResponseCode NRC_25_NO_RESPONSE_FROM_SUBNET_COMPONENT = new NegativeResponseCode(
                                                                                                                8,
                                                                                                                "No response from subnet component",
                                                                                                                (byte) 0x25);
  
  /**
   * Standard NRC for 'failurePreventsExecutionOfRequestedAction'.<br>
   * <code>0x26 (38)</code>
   */
  public static final NegativeResponseCode NRC_26_FAILURE_PREVENTS_EXECUTION_OF_REQUESTED_ACTION = new NegativeResponseCode(
                                                                                                                             9,
                                                                                                                             "Failure prevents execution of requested action",
                                                                                                                             (byte) 0x26);
  
  /**
   * Standard NRC for 'requestOutOfRange'.<br>
   * <code>0x31 (49)</code>
   */
  public static final NegativeResponseCode NRC_31_REQUEST_OUT_OF_RANGE = new NegativeResponseCode(10,
                                                                                                  "Request out of range",
                                                                                                  (byte) 0x31);
  
  /**
   * Standard NRC for 'securityAccessDenied'.<br>
   * <code>0x33 (51)</code>
   */
  public static final NegativeResponseCode NRC_33_SECURITY_ACCESS_DENIED = new NegativeResponseCode(
                                                                                                    11,
                                                                                                    "Security access denied",
                                                                                                    (byte) 0x33);
  
  /**
   * Standard NRC for 'invalidKey'.<br>
   * <code>0x35 (53)</code>
   */
  public static final NegativeResponseCode NRC_35_INVALID_KEY = new NegativeResponseCode(12,
                                                                                         "Invalid key",
                                                                                         (byte) 0x35);
  
  /**
   * Standard NRC for 'exceedNumberOfAttempts'.<br>
   * <code>0x36 (54)</code>
   */
  public static final NegativeResponseCode NRC_36_EXCEED_NUMBER_OF_ATTEMPTS = new NegativeResponseCode(
                                                                                                       13,
                                                                                                       "Exceeded number of attempts",
                                                                                                       (byte) 0x36);
  
  /**
   * Standard NRC for 'requiredTimeDelayNotExpired'.<br>
   * <code>0x37 (55)</code>
   */
  public static final NegativeResponseCode NRC_37_REQUIRED_TIME_DELAY_NOT_EXPIRED = new NegativeResponseCode(
                                                                                                             14,
                                                                                                             "Required time delay not expired",
                                                                                                             (byte) 0x37);
  
  /**
   * Standard NRC for 'uploadDownloadNotAccepted'.<br>
   * <code>0x70 (112)</code>
   */
  public static final NegativeResponseCode NRC_70_UPLOAD_DOWNLOAD_NOT_ACCEPTED = new NegativeResponseCode(
                                                                                                          15,
                                                                                                          "Upload/Download not accepted",
                                                                                                          (byte) 0x70);
  
  /**
   * Standard NRC for 'transferDataSuspended'.<br>
   * <code>0x71 (113)</code>
   */
  public static final NegativeResponseCode NRC_71_TRANSFER_DATA_SUSPENDED = new NegativeResponseCode(
                                                                                                      16,
                                                                                                      "Transfer Data suspended",
                                                                                                      (byte) 0x71);
  
  /**
   * Standard NRC for 'generalProgrammingFailure'.<br>
   * <code>0x72 (114)</code>
   */
  public static final NegativeResponseCode NRC_72_GENERAL_PROGRAMMING_FAILURE = new NegativeResponseCode(
                                                                                                         17,
                                                                                                         "General programming failure",
                                                                                                         (byte) 0x72);
  
  /**
   * Standard NRC for 'wrongBlockSequenceCounter'.<br>
   * <code>0x73 (115)</code>
   */
  public static final NegativeResponseCode NRC_73_WRONG_BLOCK_SEQUENCE_COUNTER = new NegativeResponseCode(
                                                                                                             18,
                                                                                                             "Wrong block sequence counter",
                                                                                                             (byte) 0x73);
  
  /**
   * Standard NRC for 'requestCorrectlyReceivedResponsePending'.<br>
   * <code>0x78 (120)</code>
   */
  public static final NegativeResponseCode NRC_78_REQUEST_CORRECTLY_RECEIVED_RESPONSE_PENDING = new NegativeResponseCode(
                                                                                                                          19,
                                                                                                                          "Request correctly received - response pending",
                                                                                                                          (byte) 0x78);
  
  /**
   * Standard NRC for 'subFunctionNotSupportedInActiveSession'.<br>
   * <code>0x7E (126)</code>
   */
  public static final NegativeResponseCode NRC_7E_SUBFUNCTION_NOT_SUPPORTED_IN_ACTIVE_SESSION = new NegativeResponseCode(
                                                                                                                          20,
                                                                                                                          "Sub-function not supported in active session",
                                                                                                                          (byte) 0x7E);
  
  /**
   * Standard NRC for 'serviceNotSupportedInActiveSession'.<br>
   * <code>0x7F (127)</code>
   */
  public static final NegativeResponseCode NRC_7F_SERVICE_NOT_SUPPORTED_IN_ACTIVE_SESSION = new NegativeResponseCode(
                                                                                                                       21,
                                                                                                                       "Service not supported in active session",
                                                                                                                       (byte) 0x7F);
  
  /**
   * Standard NRC for 'rpmTooHigh'.<br>
   * <code>0x81 (129)</code>
   */
  public static final NegativeResponseCode NRC_81_RPM_TOO_HIGH = new NegativeResponseCode(22,
                                                                                          "Revolutions per minute too high",
                                                                                          (byte) 0x81);
  
  /**
   * Standard NRC for 'rpmTooLow'.<br>
   * <code>0x82 (130)</code>
   */
  public static final NegativeResponseCode NRC_82_RPM_TOO_LOW = new NegativeResponseCode(23,
                                                                                         "Revolutions per minute too low",
                                                                                         (byte) 0x82);
  
  /**
   * Standard NRC for 'engineIsRunning'.<br>
   * <code>0x83 (131)</code>
   */
  public static final NegativeResponseCode NRC_83_ENGINE_IS_RUNNING = new NegativeResponseCode(24,
                                                                                               "Engine is running",
                                                                                               (byte) 0x83);
  
  /**
   * Standard NRC for 'engineIsNotRunning'.<br>
   * <code>0x84 (132)</code>
   */
  public static final NegativeResponseCode NRC_84_ENGINE_IS_NOT_RUNNING = new NegativeResponseCode(
                                                                                                   25,
                                                                                                   "Engine is not running",
                                                                                                   (byte) 0x84);
  
  /**
   * Standard NRC for 'engineRunTimeTooLow'.<br>
   * <code>0x85 (133)</code>
   */
  public static final NegativeResponseCode NRC_85_ENGINE_RUNTIME_TOO_LOW = new NegativeResponseCode(
                                                                                                    26,
                                                                                                    "Engine run time too low",
                                                                                                    (byte) 0x85);
  
  /**
   * Standard NRC for 'temperatureTooHigh'.<br>
   * <code>0x86 (134)</code>
   */
  public static final NegativeResponseCode NRC_86_TEMPERATURE_TOO_HIGH = new NegativeResponseCode(
                                                                                                  27,
                                                                                                  "Temperature too high",
                                                                                                  (byte) 0x86);
  
  /**
   * Standard NRC for 'temperatureTooLow'.<br>
   * <code>0x87 (135)</code>
   */
  public static final NegativeResponseCode NRC_87_TEMPERATURE_TOO_LOW = new NegativeResponseCode(
                                                                                                 28,
                                                                                                 "Temperature too low",
                                                                                                 (byte) 0x87);
  
  /**
   * Standard NRC for 'vehicleSpeedTooHigh'.<br>
   * <code>0x88 (136)</code>
   */
  public static final NegativeResponseCode NRC_88_VEHICLE_SPEED_TO_HIGH = new NegativeResponseCode(
                                                                                                   29,
                                                                                                   "Vehicle speed too high",
                                                                                                   (byte) 0x88);
  
  /**
   * Standard NRC for 'vehicleSpeedTooLow'.<br>
   * <code>0x89 (137)</code>
   */
  public static final NegativeResponseCode NRC_89_VEHICLE_SPEED_TOO_LOW = new NegativeResponseCode(
                                                                                                   30,
                                                                                                   "Vehicle speed too low",
                                                                                                   (byte) 0x89);
  
  /**
   * Standard NRC for 'throttlePedalTooHigh'.<br>
   * <code>0x8A (138)</code>
   */
  public static final NegativeResponseCode NRC_8A_THROTTLE_PEDAL_TOO_HIGH = new NegativeResponseCode(
                                                                                                     31,
                                                                                                     "Throttle/Pedal too high",
                                                                                                     (byte) 0x8A);
  
  /**
   * Standard NRC for 'throttlePedalTooLow'.<br>
   * <code>0x8B (139)</code>
   */
  public static final NegativeResponseCode NRC_8B_THROTTLE_PEDAL_TOO_LOW = new NegativeResponseCode(
                                                                                                    32,
                                                                                                    "Throttle/Pedal too low",
                                                                                                    (byte) 0x8B);
  
  /**
   * Standard NRC for 'transmissionRangeNotInNeutral'.<br>
   * <code>0x8C (140)</code>
   */
  public static final NegativeResponseCode NRC_8C_TRANSMISSION_RANGE_NOT_IN_NEUTRAL = new NegativeResponseCode(
                                                                                                                33,
                                                                                                                "Transmission range not in neutral",
                                                                                                                (byte) 0x8C);
  
  /**
   * Standard NRC for 'transmissionRangeNotInGear'.<br>
   * <code>0x8D (141)</code>
   */
  public static final NegativeResponseCode NRC_8D_TRANSMISSION_RANGE_NOT_IN_GEAR = new NegativeResponseCode(
                                                                                                              34,
                                                                                                              "Transmission range not in gear",
                                                                                                              (byte) 0x8D);
  
  /**
   * Standard NRC for 'brakeSwitchesNotClosed'.<br>
   * <code>0x8F (143)</code>
   */
  public static final NegativeResponseCode NRC_8F_BRAKE_SWITCHES_NOT_CLOSED = new NegativeResponseCode(
                                                                                                          35,
                                                                                                          "Brake switch(es) not closed (brake pedal not pressed or applied)",
                                                                                                          (byte) 0x8F);
  
  /**
   * Standard NRC for 'shifterLeverNotInPark'.<br>
   * <code>0x90 (144)</code>
   */
  public static final NegativeResponseCode NRC_90_SHIFTER_LEVER_NOT_IN_PARK = new NegativeResponseCode(
                                                                                                          36,
                                                                                                          "Shifter lever not in park",
                                                                                                          (byte) 0x90);
  
  /**
   * Standard NRC for 'torqueConverterClutchLocked'.<br>
   * <code>0x91 (145)</code>
   */
  public static final NegativeResponseCode NRC_91_TORQUE_CONVERTER_CLUTCH_LOCKED = new NegativeResponseCode(
                                                                                                                37,
                                                                                                                "Torque converter clutch locked",
                                                                                                                (byte) 0x91);
  
  /**
   * Standard NRC for 'voltageTooHigh'.<br>
   * <code>0x92 (146)</code>
   */
  public static final NegativeResponseCode NRC_92_VOLTAGE_TOO_HIGH = new NegativeResponseCode(38,
                                                                                              "Voltage too high",
                                                                                              (byte) 0x92);
  
  /**
   * Standard NRC for 'voltageTooLow'.<br>
   * <code>0x93 (147)</code>
   */
  public static final NegativeResponseCode NRC_93_VOLTAGE_TOO_LOW = new NegativeResponseCode(39,
                                                                                             "Voltage too low",
                                                                                             (byte) 0x93);
  
  /**
   * Vendor-specific NRC for 'basicSettingNotStarted'.<br>
   * <code>0xF0 (240)</code>
   */
  public static final NegativeResponseCode NRC_F0_BASIC_SETTING_NOT_STARTED = new NegativeResponseCode(
                                                                                                         40,
                                                                                                         "Basic Setting not started",
                                                                                                         (byte) 0xF0);
  
  /**
   * Vendor-specific NRC for 'notConfigured'.<br>
   * <code>0xF1 (241)</code>
   */
  public static final NegativeResponseCode NRC_F1_NOT_CONFIGURED = new NegativeResponseCode(41,
                                                                                            "Not configured",
                                                                                            (byte) 0xF1);
  
  /**
   * Default constructor.<br>
   * Sets up this enumeration object.
   * 
   * @param pIndex index of this enumeration in the static fields
   * @param pName symbolic name of this value
   * @param pValue value of this value
   * @see #names
   * @see #enums
   * @see #values
   */
  private NegativeResponseCode(final int pIndex, final String pName, final byte pValue) {
    // The value is kept as an int widened from the signed byte, so codes from 0x80 upward are
    // stored as negative numbers: 0xF0 becomes -16, and 0x81 becomes -127.
    this.name = pName;
    this.value = pValue;
    
    // Each constant registers itself in the static lookup tables at its own index. The arrays are
    // declared above the constants, so they already exist when the constants are built. Moving
    // these constant declarations above the array declarations would make this write hit null
    // arrays during class initialization.
    names[pIndex] = pName;
    // The raw byte is stored here, not the widened int, so the byte comparisons in toEnum(byte)
    // and getNameByValue work for values of 0x80 and above without masking.
    values[pIndex] = pValue;
    // Every index from 0 to COUNT - 1 must be used by exactly one constant. A reused index
    // silently overwrites the earlier entry. An unused index leaves a null enum, a null name and a
    // zero value in the tables.
    enums[pIndex] = this;
  }
  
  /**
   * Methods returns an array of all possible enumeration objects.<br>
   * The returned array has exactly {@link #COUNT} elements and is <b>not</b> shared with
   * this class. It can thus be modified without corrupting the original data of this enum; the
   * contained enumeration objects are the same as those of this class.
   * 
   * @return array of all enumeration objects
   */
  public static NegativeResponseCode[] getEnums() {
    // clone() copies the array but not its elements. Callers may reorder or overwrite entries in
    // the copy, but the NegativeResponseCode objects inside are the shared constants.
    return enums.clone();
  }
  
  /**
   * Method returns an array of all names (i. e. Strings) of all possible enumeration objects.<br>
   * The returned array has exactly {@link #COUNT} elements and is <b>not</b> shared with
   * this class. It can thus be modified without corrupting the original data of this enum.
   * 
   * @return array of the names of all enumeration objects
   */
  public static String[] getNames() {
    // A fresh copy is returned, so changes to it cannot affect the name lookup done by
    // toEnum(String).
    return names.clone();
  }
  
  /**
   * Method returns the matching enumeration object for the supplied name.
   * 
   * @param pName name of the enumeration object
   * @return matching enumeration object or <code>null</code> if none exists for the given name
   */
  public static NegativeResponseCode toEnum(final String pName) {
    // A null name returns null here, because calling equals on null would throw.
    if (pName == null) {
      // No name specified
      return null;
    }
    
    // Linear scan over all COUNT entries. With 42 codes a map is not needed. The first matching
    // index wins if two entries ever share a name.
    for (int index = 0; index < COUNT; index++) {
      // Matches the display text stored as the name, such as "General reject", not the Java
      // constant name. The match is exact and case-sensitive, so "general reject" finds nothing.
      if (pName.equals(names[index])) {
        // A match was found for the given name
        return enums[index];
      }
    }
    
    // No match was found for the given name
    return null;
  }
  
  /**
   * Method returns the matching enumeration object for the supplied value.
   * 
   * @param pValue value of the enumeration object
   * @return matching enumeration object or <code>null</code> if none exists for the given value
   */
  public static NegativeResponseCode toEnum(final byte pValue) {
    // Compares raw bytes, so a caller holding an int such as 0xF0 must cast it to byte before
    // calling. Any byte not in the table returns null, and that includes valid protocol codes this
    // class does not list.
    for (int index = 0; index < COUNT; index++) {
      if (values[index] == pValue) {
        // A match was found for the given value
        return enums[index];
      }
    }
    
    // No match was found for the given value
    return null;
  }
  
  /**
   * Method returns the matching name for the supplied value.
   * 
   * @param pValue value of the enumeration object
   * @return matching name or <code>null</code> if none exists for the given value
   */
  public static String getNameByValue(final byte pValue) {
    // Same scan as toEnum(byte), but returns only the display name, or null when the byte is not
    // listed.
    for (int index = 0; index < COUNT; index++) {
      if (values[index] == pValue) {
        // A match was found for the given value
        return enums[index].name;
      }
    }
    
    // No match was found for the given value
    return null;
  }
  
  /**
   * Method tests for equality of this object and the supplied enumeration object.<br>
   * Both objects are equal if and only if their internal values are equal.
   * 
   * @param pObject object to compare to
   * @return whether this object and the supplied object are equal
   * @see java.lang.Object#equals(Object)
   */
  @Override
  public boolean equals(final Object pObject) {
    if (!(pObject instanceof NegativeResponseCode)) {
      // ... if the object is null or no negative response code.
      return false;
    }
    
    // Check whether the values of both objects are equal.
    return this.value == ((NegativeResponseCode) pObject).value;
  }
  
  /**
   * Method returns the hash code of this object, which is its value.
   * 
   * @return hash code of this object
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    // Equal codes share the same value, so equal objects get equal hash codes as equals()
    // requires. The hash is negative for codes of 0x80 and above, for example -16 for 0xF0.
    return this.value;
    
  }
  
  /**
   * Method returns the name of this enumeration object.
   * 
   * @return name of this enumeration object
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return this.name;
  }
  
  /**
   * Method returns the value of this enumeration object.
   * 
   * @return value of this enumeration object
   */
  public int toValue() {
    // Returns the sign-extended value, not the unsigned byte. For 0x81 this is -127, not 129.
    // Callers that need 0 to 255 must mask the result with 0xFF.
    return this.value;
  }
}
