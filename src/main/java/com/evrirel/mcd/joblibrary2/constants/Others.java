package com.evrirel.mcd.joblibrary2.constants;

/**
 * Declared abstract so this holder of constants cannot be instantiated directly; it is only read
 * through its static fields.
 */
public abstract class Others {

  /**
   * Resolved once at class load from the running platform, so text joined with it differs between
   * operating systems.
   */
  public static final String LINE_SEPARATOR = System.getProperty("line.separator");

  /**
   * Maximum number that can be stored in EDIC buffers.
   */
  public static final int EDIC_BUFFER_LIMIT = 1012;

  /**
   * 255 is the largest value a single unsigned byte can hold, so a counter bounded by it fits one
   * byte.
   */
  public static final int MAX_BLOCK_SEQUENCE_COUNTER = 255;
  /**
   * 65500 stays just under 65535, the largest unsigned 16-bit value.
   */
  public static final int RC78_RESPONSE_TIMEOUT_MAX_EIDBSS = 65500;

  /**
   * ECU software should be reset within 2 seconds
   */
  public static final int ECU_SOFTWARE_RESET_DURATION = 2_000;

  /**
   * Accepts one or two uppercase hex byte pairs, for example "0A" or "0A1B". Lowercase digits and
   * odd lengths such as "0A1" do not match.
   */
  public static final String DATABLOCK_NUMBER_REGEX = "([0-9A-F]{2}){1,2}";

  /**
   * Starts with "SES_" or "SESD_", the same forms as the SESSION and SESSION_DESC prefixes; the
   * fixed "71" opens the third group, and the last two groups are optional.
   */
  public static final String BOOTLOADER_DATA_SET_SESSION_NAME_REGEX = "SES(D)?_[0-9A-F]{3,4}_71[0-9A-F]{2}_[0-9A-Z]{3}_[0-9A-Z]{4}_[0-9A-Z]{2}([0-9A-Z]{10})?(_[0-9A-Z]{1,80})?";
  /**
   * Written with underscores only for readability; it is a long literal, so it does not wrap as an
   * int would.
   */
  public static final long SA2_MAXIMUM_CALCULATION_TIME = 1_000_000_000L;

  /**
   * Minimum waiting time for ECU variants polling in ms
   */
  public static final int ECU_POLLING_DELAY = 500;

  /**
   * A positive diagnostic response echoes the request service identifier plus 0x40; for example,
   * request 0x22 is answered by 0x62.
   */
  public static final byte POSITIVE_RESPONSE_SERVICE_IDENTIFIER_OFFSET = 0x40;

  public static final String BUILD_DATE   = "20220920";
  public static final String BUILD_SUFFIX = "";

}
