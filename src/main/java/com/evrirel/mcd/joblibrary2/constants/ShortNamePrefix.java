package com.evrirel.mcd.joblibrary2.constants;

/**
 * Abstract holder of the short name prefixes; it is not meant to be instantiated.
 */
public abstract class ShortNamePrefix {

  /**
   * With 'MCD3_' prefix the specific jobs (not generic) can be identified easily
   */
  public static final String _JOB_IMPLEMENTATION_CLASS = "MCD3_";

  public static final String CASE = "Case_";

  public static final String DATABLOCK = "DB_";

  public static final String DIAG_SERVICE = "DiagnServi_";

  public static final String SINGLE_ECU_JOB = "SinglJob_";

  /**
   * Prefix for input service parameters
   */
  public static final String INPUT_PARAM = "IPA_";

  /**
   * Prefix for output service parameters
   */
  public static final String OUTPUT_PARAM = "OPA_";

  /**
   * SESSION and SESSION_DESC differ only by the "D"; keep them in step with the SES(D)? part of
   * the bootloader session regex.
   */
  public static final String SESSION = "SES_";

  public static final String SESSION_DESC = "SESD_";

  public static final String TABLE_ROW = "TABROW_";

  public static final String PARAM = "Param_";

  /**
   * Unlike the other prefixes, this one starts with "#".
   */
  public static final String RTGEN = "#RtGen_";

}
