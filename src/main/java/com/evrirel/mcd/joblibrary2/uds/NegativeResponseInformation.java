package com.evrirel.mcd.joblibrary2.uds;

/**
 * <strong>Interface modeling negative response data of a service.<br>
 * <br>
 * Every negative response has an associated corresponding <i>negative response code</i> ( <i>
 * NRC</i>) and a <i>negative response message</i>( <i>NRM</i>).</strong><br>
 * <code>NRC</code> is a number and specifies the actually occurred failure reported by the server<br>
 * while <code>NRM</code> is a descriptive string which is semantically equal to <code>NRC</code>.<br>
 * <br>
 * Especially, some job implementations need access to this information, which is made available by
 * this class.<br>
 * <br>
 * <b>NOTE: The methods of this class are <u>not</u>threadsafe!<br>
 * Multiple threads can interfere with each other as data is reset by {@link #reset()}.<br>
 * Furthermore, operations issued by concurrent jobs must never interleave.</b><br>
 * <br>
 * Negative message code values are:<br>
 * <br>
 * <pre>
 * |--------|-------------------------------------------------|
 * |  Byte  |              NRC            |        NRM        |
 * |--------|-------------------------------------------------|
 * |  0x10  | generalReject               | General reject    |
 * |--------|-------------------------------------------------|
 * |  0x11  | serviceNotSupported         | Service not       |
 * |        |                             | Supported         |
 * |--------|-------------------------------------------------|
 * |  0x12  | subFunctionNotSupported     | Sub-function not  |
 * |        |                             | Supported         |
 * |--------|-------------------------------------------------|
 * |  0x13  | incorrectMessageLength or   | Incorrect message |
 * |        | invalidFormat               | length            |
 * |                                      | invalid format    |
 * |--------|-------------------------------------------------|
 * |  0x14  | responseTooLong             | Response too long |
 * |--------|-------------------------------------------------|
 * |  0x21  | busyRepeatRequest           | Busy repeat       |
 * |                                      | Request           |
 * |--------|-------------------------------------------------|
 * |  0x22  | conditionsNotCorrect        | Conditions not    |
 * |        |                             | Correct           |
 * |--------|-------------------------------------------------|
 * |  0x24  | requestSequenceError        | Request sequence  |
 * |        |                             | error             |
 * |--------|-------------------------------------------------|
 * |  0x25  | noResponseFromSubnet        | No response from  |
 * |        | Component                   | subnet component  |
 * |--------|-------------------------------------------------|
 * |  0x26  | failurePreventsExecutionOfR | Failure prevents  |
 * |        | equestedAction              | execution of      |
 * |                                      | requested action  |
 * |--------|-------------------------------------------------|
 * |  0x31  | requestOutOfRange           | Request out of    |
 * |                                      | range             |
 * |--------|-------------------------------------------------|
 * |  0x33  | securityAccessDenied        | Security access   |
 * |                                      | denied            |
 * |--------|-------------------------------------------------|
 * |  0x35  | invalidKey                  | Invalid key       |
 * |--------|-------------------------------------------------|
 * |  0x36  | exceedNumberOfAttempts      | Exceed number of  |
 * |                                      | attempts          |
 * |--------|-------------------------------------------------|
 * |  0x37  | requiredTimeDelayNotExpired | Required time     |
 * |                                      | delay not expired |
 * |--------|-------------------------------------------------|
 * |  0x70  | uploadDownloadNotAccepted   | Upload/Download   |
 * |                                      | not accepted      |
 * |--------|-------------------------------------------------|
 * |  0x71  | transferDataSuspended       | Transfer data     |
 * |                                      | suspended         |
 * |--------|-------------------------------------------------|
 * |  0x72  | generalProgrammingFailure   | General           |
 * |                                      | programming failure|
 * |--------|-------------------------------------------------|
 * |  0x73  | wrongBlockSequenceCounter   | Wrong block       |
 * |                                      | sequence counter  |
 * |--------|-------------------------------------------------|
 * |  0x78  | requestCorrectlyReceived-   | Request correctly |
 * |        | ResponsePending             | received - response|
 * |        |                             | pending           |
 * |--------|-------------------------------------------------|
 * |  0x7E  | subFunctionNotSupportedInA  | Sub-function not  |
 * |        | ctiveSession                | supported in      |
 * |                                      | active session    |
 * |--------|-------------------------------------------------|
 * |  0x7F  | serviceNotSupportedInActive | Service not       |
 * |        | Session                     | supported in      |
 * |                                      | active session    |
 * |--------|-------------------------------------------------|
 * |  0x81  | rpmTooHigh                  | RPM too high      |
 * |--------|-------------------------------------------------|
 * |  0x82  | rpmTooLow                   | RPM too low       |
 * |--------|-------------------------------------------------|
 * |  0x83  | engineIsRunning             | Engine is running |
 * |--------|-------------------------------------------------|
 * |  0x84  | engineIsNotRunning          | Engine is not     |
 * |        |                             | running           |
 * |--------|-------------------------------------------------|
 * |  0x85  | engineRunTimeTooLow         | Engine run time   |
 * |        |                             | too low           |
 * |--------|-------------------------------------------------|
 * |  0x86  | temperatureTooHigh          | Temperature too   |
 * |                                      | high              |
 * |--------|-------------------------------------------------|
 * |  0x87  | temperatureTooLow           | Temperature too   |
 * |                                      | low               |
 * |--------|-------------------------------------------------|
 * |  0x88  | vehicleSpeedTooHigh         | Vehicle Speed too |
 * |                                      | High              |
 * |--------|-------------------------------------------------|
 * |  0x89  | vehicleSpeedTooLow          | Vehicle speed too |
 * |                                      | low               |
 * |--------|-------------------------------------------------|
 * |  0x8A  | throttlePedalTooHigh        | Throttle/Pedal too|
 * |                                      | high              |
 * |--------|-------------------------------------------------|
 * |  0x8B  | throttlePedalTooLow         | Throttle/Pedal too|
 * |                                      | low               |
 * |--------|-------------------------------------------------|
 * |  0x8C  | transmissionRangeNotInNeutr | Transmission range|
 * |        | al                          | not in neutral    |
 * |--------|-------------------------------------------------|
 * |  0x8D  | transmissionRangeNotInGear  | Transmission range|
 * |                                      | not in gear       |
 * |--------|-------------------------------------------------|
 * |  0x8F  | brakeSwitchesNotClosed      | Brake switch(es)  |
 * |        |                             | not closed(brake  |
 * |                                      | pedal not pressed |
 * |                                      | or not applied)   |
 * |--------|-------------------------------------------------|
 * |  0x90  | shifterLeverNotInPark       | Shifter lever not |
 * |                                      | in park           |
 * |--------|-------------------------------------------------|
 * |  0x91  | torqueConverterClutchLocked | Torque converter  |
 * |                                      | clutch locked     |
 * |--------|-------------------------------------------------|
 * |  0x92  | voltageTooHigh              | Voltage too high  |
 * |--------|-------------------------------------------------|
 * |  0x93  | voltageTooLow               | Voltage too low   |
 * |--------|-------------------------------------------------|
 * |  0xF0  | basicSettingNotStarted      | Basic setting not |
 * |                                      | started (brand-   |
 * |                                      | specific NRC)     |
 * |--------|-------------------------------------------------|
 * |  0xF1  | notConfigured               | Not configured    |
 * |                                      | (brand-specific   |
 * |                                      | NRC)              |
 * |--------|-------------------------------------------------|
 * </pre>
 * 
 * Not all of the above NRCs have to be supported.<br>
 * <br>
 * NOTE: a server might respond with an unsupported NRC.
 * 
 * @see NegativeResponseCode
 */
public interface NegativeResponseInformation {
  /**
   * Length of a valid negative response PDU in bytes.
   */
  public static final int NEGATIVE_RESPONSE_PDU_LENGTH = 3;
  
  /**
   * Value to which the <code>negativeResponseCode</code> is set
   * if no negative response code is available.<br>
   */
  public static final String NEGATIVE_RESPONSE_CODE_DEFAULT = "unknown NRC";
  
  /**
   * The value to which the <code>negativeResponsePdu</code> is set
   * if no server response PDU is available.
   */
  public static final byte[] NEGATIVE_RESPONSE_PDU_DEFAULT = new byte[0];
  
  /**
   * Method indicates whether a negative response has been received from the server.<br>
   * This is interpreted in the sense, that a negative response code is available.<br>
   * 
   * @return whether a negative response code is available
   * @see #getNegativeResponseCode()
   */
  boolean isAvailable();
  
  /**
   * Method returns the negative response code caused by the actual service call.<br>
   * Consequently, a result other than {@value #NEGATIVE_RESPONSE_CODE_DEFAULT} indicates that no
   * positive response could be processed by the job.<br>
   * <br>
   * It is a function of the method to determine whether a check is made against the list of
   * standard negative response codes or to return the raw response code.<br>
   * <br>
   * NOTE: the behavior of this method when called outside the job context, including calls within
   * job-triggered events is undefined. In such contexts, the stored response might be <i>null</i> or invalid.<br>
   * 
   * @return the negative response code or {@value #NEGATIVE_RESPONSE_CODE_DEFAULT} if
   *         <ul>
   *         <li>no negative response is currently available or
   *         <li>outside the job context or in job-triggered events
   *         </ul>
   * @see #setNegativeResponseCode(String)
   * @see NegativeResponseCode#toEnum(String)
   */
  String getNegativeResponseCode();
  
  /**
   * Method returns the bytes of the negative response.<br>
   * Consequently, a non-empty result indicates that no positive response could
   * be processed by the job.<br>
   * <br>
   * NOTE: the behavior of this method when called outside the job context, including calls within
   * job-triggered events is undefined. In such contexts, the stored bytes might be invalid.<br>
   * 
   * @return the raw bytes of the negative response,
   *         may be {@link #NEGATIVE_RESPONSE_PDU_DEFAULT} if
   *         <ul>
   *         <li>no response has been received yet or
   *         <li>outside the job context or in job-triggered events
   *         </ul>
   *         If a response is available it is of the form: <code>&lt;7F&gt;&lt;RSID&gt;&lt;NRC&gt;</code>.
   */
  byte[] getNegativeResponsePdu();
  
  /**
   * Method sets the <i>negative response code</i> of the negative service response.
   * 
   * @param pNegativeResponseCode the negative response code or {@value #NEGATIVE_RESPONSE_CODE_DEFAULT}
   */
  void setNegativeResponseCode(final String pNegativeResponseCode);
  
  /**
   * Method sets the bytes of the <i>negative response PDU</i> of the negative service response.
   * 
   * @param pNegativeResponsePdu The <i>negative response PDU</i> or {@link #NEGATIVE_RESPONSE_PDU_DEFAULT}.
   *        If a response is available it is of the form: <code>&lt;7F&gt;&lt;RSID&gt;&lt;NRC&gt;</code>.
   */
  void setNegativeResponsePdu(final byte[] pNegativeResponsePdu);
  
  /**
   * Method resets the negative response data to its default.<br>
   * This method is supposed to be called after a call to a job.<br>
   */
  void reset();
}
