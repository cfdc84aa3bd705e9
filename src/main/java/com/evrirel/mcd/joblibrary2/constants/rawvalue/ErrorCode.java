/*
 * Collects raw integer error codes as static final int constants, grouped into nested abstract
 * classes by the source named in each class. Being compile-time constants, the values are inlined
 * into any class that uses them, so a change here reaches a caller only when that caller is
 * recompiled. The vendor runtime codes are 16-bit hex values; their trailing comments show the
 * same bits sign-extended to a negative 32-bit int. The PDU and proprietary groups use small
 * positive numbers, and a value is only unique within its own nested class. No state is kept, and
 * no call order applies.
 */
package com.evrirel.mcd.joblibrary2.constants.rawvalue;

/**
 * Abstract with only nested classes, so it serves as a namespace and cannot be instantiated
 * directly.
 */
public abstract class ErrorCode {

  public static abstract class MCD {
    /**
     * Read as a signed 16-bit value, 0xe018 is -8168; masking that negative int with 0xFFFF gives
     * 0xe018 again.
     */
    public static final int eDB_END_OF_FLASH_FILE                          = 0xe018;
    public static final int eNO_ERROR                                      = 0x0000;
    /**
     * Two different raw values, 0x0000 and 0xc000, are both named as no-error, so comparing a code
     * against only one of them does not match the other.
     */
    public static final int eNO_ERROR_2_00_01                              = 0xc000;

    /**
     * Nested one level below the codes above, so references need the full MCD.VendorSpecific path.
     */
    public static abstract class VendorSpecific {
      /**
       * Each code here is 16 bits, written in hex, and each name prefix keeps to one high byte:
       * 0xC0xx for ePAR_, 0xD0xx for eRT_, 0xE5xx for eSYSTEM_ and 0xEAxx for eCOM_.
       */
      public static abstract class SoftingDTS {
        /**
         * The Java value is positive, 0xE532 = 58674, while the comment shows the same 16 bits
         * sign-extended, 0xFFFFE532 = -6862. A code received as -6862 equals this constant only
         * after masking: -6862 & 0xFFFF = 0xE532.
         */
        public static final int mSYSTEM_MESSAGE                                    = 0xE532; // -6862 0xFFFFE532
        /**
         * Its value 0xc027 is also the value of ePAR_ACCESS_KEY_NOT_AVAILABLE further down.
         */
        public static final int ePAR_INCONSISTENT_PARAMETERS                       = 0xc027;
        public static final int ePAR_OBJECT_NOT_FOUND                              = 0xc037;
        /**
         * Every eRT_ value falls within 0xD000 to 0xD0FF, which sign-extends to -12288 through
         * -12033; here 0xd090 gives -12144.
         */
        public static final int eRT_PDU_API_CALL_FAILED                    = 0xd090; // -12144 0xFFFFD090
        public static final int eRT_NOT_ALLOWED_IN_ACTIVITY_STATE_SUSPENDED = 0xd04c; // -12212 0xFFFFD04C
        /**
         * The eSYSTEM_ entries are listed out of numeric order, so the full list has to be checked
         * before a new value is picked.
         */
        public static final int eSYSTEM_SUBSYSTEM_FUNCTION_CALL_FAILED     = 0xe51b; // -6885 0xFFFFE51B
        public static final int eSYSTEM_COMPUMETHOD_FAILED                 = 0xE519; // -6887 0xFFFFE519
        public static final int eSYSTEM_TRACE_FILE_OPEN_FAILED                     = 0xe525; // 0xFFFFE525
        public static final int eSYSTEM_TRACE_FILE_START_FAILED                    = 0xe526; // 0xFFFFE526
        public static final int eSYSTEM_TRACE_FILE_STOP_FAILED                     = 0xe527; // 0xFFFFE527
        public static final int eSYSTEM_TRACE_FILE_CLOSE_FAILED                    = 0xe528; // 0xFFFFE528
        public static final int eSYSTEM_CONFIG_FILE_ACCESS_FAILED          = 0xe529; // -6871 0xFFFFE529
        public static final int eSYSTEM_FILE_ACCESS_FAILED                         = 0xE52A; // 0xFFFFE52A
        public static final int eSYSTEM_OS_ERROR_CODE                              = 0xE52B; // 0xFFFFE52B
        public static final int eSYSTEM_FLASH_CONTAINER_ACCESS_FAILED      = 0xe52c; // -6868 0xFFFFE52C
        public static final int eSYSTEM_NO_RUNTIME_LL_AVAILABLE                    = 0xE52D; // 0xFFFFE52D
        public static final int eSYSTEM_INVALID_SWITCH_TYPE                = 0xe52e; // -6866 0xFFFFE52E
        public static final int eSYSTEM_OBJECT_CREATE_FAILED               = 0xE52F; // 0xFFFFE52F
        public static final int eSYSTEM_OBJECT_NOT_AVAILABLE                       = 0xE530; // 0xFFFFE530
        /**
         * The value skipped between this entry and the next, 0xE532, is mSYSTEM_MESSAGE at the top
         * of this class.
         */
        public static final int eSYSTEM_FEATURE_NOT_AVAILABLE              = 0xE531; // -6863 0xFFFFE531
        public static final int eSYSTEM_QUEUE_ITEM_IN_WRONG_QUEUE          = 0xE533; // -6861 0xFFFFE533
        public static final int eSYSTEM_INTERNAL_STATE_ERROR               = 0xE534; // -6860 0xFFFFE534
        public static final int eSYSTEM_JAVA_INTERNAL_ERROR                        = 0xE535; // 0xFFFFE535
        public static final int eSYSTEM_JAVA_HANDLE_ERROR                          = 0xE536; // 0xFFFFE536
        public static final int eSYSTEM_LICENSE_ERROR                      = 0xE537; // -6857 0xFFFFE537
        public static final int eSYSTEM_DOWNCAST_FAILED                    = 0xE578; // -6792 0xFFFFE578
        public static final int eSYSTEM_OBJECT_ALREADY_EXISTS              = 0xe579; // -6791 0xFFFFE579
        public static final int eSYSTEM_HARDWARE_INTERFACE_ACCESS_FAILED   = 0xE57A; // -6790 0xFFFFE57A
        public static final int eSYSTEM_UNRELEASED_OBJECT                  = 0xe57b; // -6789 0xFFFFE57B
        public static final int eSYSTEM_MONITOR_LINK_ALREADY_CREATED       = 0xe57c; // -6788 0xFFFFE57C
        public static final int eSYSTEM_INTERFACE_DISABLED                 = 0xe57d; // -6787 0xFFFFE57D
        public static final int eSYSTEM_INTERFACELINK_NOT_FOUND            = 0xE57E; // -6786 0xFFFFE57E
        public static final int eSYSTEM_NO_ACTIVE_INTERFACE                        = 0xE57F; // 0xFFFFE57F
        public static final int eSYSTEM_TO_MANY_CLIENTS                    = 0xe580; // -6784 0xFFFFE580
        public static final int eSYSTEM_PROJECT_WAS_DESELECTED             = 0xe581; // -6783 0xFFFFE581
        public static final int eSYSTEM_COINITIALIZE_NOT_CALLED                    = 0xE582; // 0xFFFFE582
        public static final int eSYSTEM_VARIANT_ALREADY_SET                = 0xE583; // -6781 0xFFFFE583
        public static final int eSYSTEM_NO_VARIANT_AVAILABLE                       = 0xE584; // 0xFFFFE584
        public static final int eSYSTEM_VARIANT_HANDLING                   = 0xe585; // -6779 0xFFFFE585
        public static final int eSYSTEM_LOGICALLINK_QUEUE_NOT_EMPTY                = 0xE586; // 0xFFFFE586
        /**
         * These three run consecutively from 0xd03e to 0xd040, which sign-extend to -12226 through
         * -12224.
         */
        public static final int eRT_SELECT_PROJECT_FAILED                  = 0xd03e; // -12226 0xFFFFD03E
        public static final int eRT_SELECT_VEHICLE_INFORMATION_FAILED      = 0xd03f; // -12225 0xFFFFD03F
        public static final int eRT_NOT_ALLOWED_IN_LL_STATE_SUSPENDED      = 0xd040; // -12224 0xFFFFD040
        /**
         * It has the same value as ePAR_INCONSISTENT_PARAMETERS, so the two names cannot both be
         * case labels in one switch, and a raw 0xc027 alone does not say which one is meant.
         */
        public static final int ePAR_ACCESS_KEY_NOT_AVAILABLE              = 0xc027; // -16345 0xFFFFC027
        public static final int ePAR_INTERPRETATION_FAILED                 = 0xC028; // -16344 0xFFFFC028
        /**
         * 0xd060 and 0xd061 are consecutive and sign-extend to -12192 and -12191.
         */
        public static final int eRT_NOT_ALLOWED_IN_STATE_UNINITIALIZED     = 0xd060; // -12192 0xFFFFD060
        public static final int eRT_NOT_ALLOWED_IN_STATE_INTERFACE_PREPARED        = 0xd061; // 0xFFFFD061
        /**
         * The eCOM_ codes run consecutively from 0xea14 to 0xEA17; the first sign-extends to
         * -5612.
         */
        public static final int eCOM_COMMUNICATION_ERROR                   = 0xea14; // -5612 0xFFFFEA14
        public static final int eCOM_COMMUNICATION_SERVICE_REJECTED                = 0xEA15; // 0xFFFFEA15
        public static final int eCOM_COMMUNICATION_UNEXPECTED_RESPONSE     = 0xea16; // -5610 0xFFFFEA16
        public static final int eCOM_COMMUNICATION_NO_RESPONSE             = 0xea17; // -5609 0xFFFFEA17
        /**
         * 0xe999 lies outside the 0xE8xx blocks that follow; in signed 16 bits it is -5735.
         */
        public static final int SYSTEM_COM_PROXY                           		 = 0xe999; //0xFFFFE999 Testermanager
        /**
         * The 0xE8xx range splits into blocks of 16, each starting with its *_ERROR entry: 0xE800
         * DCDI, 0xE810 EDIC, 0xE820 HALCX and 0xE830 VECOM.
         */
        public static final int DCDI_ERROR                                         = 0xe800; // 0xFFFFE800
        public static final int HALDC_SUP_INVALID_DATA_FROM_DCDI                   = 0xe801; // 0xFFFFE801
        public static final int HALDC_SUP_NOT_SUPPORTED_DATA_FROM_DCDI     = 0xE802; // -6142 0xFFFFE802
        public static final int HALDC_SUP_DCDI_FUNCTION_FAILED                     = 0xE803; // 0xFFFFE803
        public static final int HALDC_SUP_DCDI_UNHANDLED_EXCEPTION         = 0xe804; // -6140 0xFFFFE804
        public static final int HALDC_SUP_DCDI_ASSERTION_FAILED            = 0xe805; // -6139 0xFFFFE805
        /**
         * The EDIC block uses 0xe810 to 0xe813; the last of these sign-extends to -6125.
         */
        public static final int EDIC_ERROR                                         = 0xe810; // 0xFFFFE810
        public static final int HALEDIC_COMP_ERROR                                 = 0xE811; // 0xFFFFE811
        public static final int HALEDIC_TPROT_ERROR                                = 0xE812; // 0xFFFFE812
        public static final int HALEDIC_COMMUNICATION_ERROR                = 0xe813; // -6125 0xFFFFE813
        /**
         * The HALCX block runs without gaps from 0xE820 to 0xE824, and 0xe822 sign-extends to
         * -6110.
         */
        public static final int HALCX_ERROR                                        = 0xe820; // 0xFFFFE820
        public static final int HALCX_COMIF_ERROR                                  = 0xE821; // 0xFFFFE821
        public static final int HALCX_SUP_GOT_INVALID_DATA                 = 0xe822; // -6110 0xFFFFE822
        public static final int HALCX_SUP_GOT_UNSUPPORTED_DATA                     = 0xE823; // 0xFFFFE823
        public static final int HALCX_SUP_FUNCTION_FAILED                  = 0xe824; // -6108 0xFFFFE824
        /**
         * This is the only named code in the 0xE83x block.
         */
        public static final int VECOM_ERROR                     		   = 0xE830; //0xFFFFE830 RT: VECOM, HAL: Comif-Interface
        /**
         * Opens a run of consecutive codes from 0xe000 to 0xE013 with no gaps; 0xE000 sign-extends
         * to -8192, so each later entry is one higher, for example 0xE001 at -8191.
         */
        public static final int HAL_ERROR                                          = 0xe000; // 0xFFFFE000
        public static final int HAL_ERROR_INVALID_NO_OF_VALUES             = 0xE001; // -8191 0xFFFFE001
        public static final int HAL_ERROR_USED_LOGICALLINK_CLOSED          = 0xE002; // -8190 0xFFFFE002
        public static final int HAL_ERROR_PROTOCOL_NOT_SUPPORTED           = 0xE003; // -8189 0xFFFFE003
        public static final int HAL_ERROR_INTERFACE_NOT_AVAILABLE          = 0xe004; // -8188 0xFFFFE004
        public static final int HAL_ERROR_INTERFACELINK_NOT_AVAILABLE              = 0xE005; // 0xFFFFE005
        public static final int HAL_ERROR_FEATURE_NOT_SUPPORTED                    = 0xE006; // 0xFFFFE006
        public static final int HAL_ERROR_NO_INTERFACE_CONFIGURED          = 0xE007; // -8185 0xFFFFE007
        public static final int HAL_ERROR_INVALID_INTERFACE_CONFIGURATION  = 0xE008; // -8184 0xFFFFE008
        public static final int HAL_ERROR_NOT_SUPPORTED                    = 0xE009; // -8183 0xFFFFE009
        public static final int HAL_ERROR_INVALID_LOGICALLINK_CONFIG               = 0xE00A; // 0xFFFFE00A
        public static final int HAL_ERROR_VARIANT_CANNOT_BE_SELECTED               = 0xE00B; // 0xFFFFE00B
        public static final int HAL_ERROR_WRONG_MONITORLINK_STATE          = 0xe00c; // -8180 0xFFFFE00C
        public static final int HAL_ERROR_COMPRIMTIVE_STATE                = 0xE00D; // -8179 0xFFFFE00D
        public static final int HAL_ERROR_NO_ACCESS_TO_INTERFACE           = 0xE00E; // -8178 0xFFFFE00E
        public static final int HAL_ERROR_WRONG_LOGICALLINK_STATE                  = 0xE00F; // 0xFFFFE00F
        public static final int HAL_ERROR_WRONG_STATE                              = 0xE010; // 0xFFFFE010
        public static final int HAL_ERROR_WRONG_COMPRIMITIVE_STATE         = 0xe011; // -8175 0xFFFFE011
        public static final int HAL_ERROR_INVALID_VALUE                    = 0xE012; // -8174 0xFFFFE012
        public static final int HAL_ERROR_TPLAYER_ERROR                            = 0xE013; // 0xFFFFE013
        /**
         * The 0xFFxx codes sit at the top of the 16-bit range, so their negative forms are small:
         * 0xFF01 is -255, 0xFF02 is -254 and 0xFFF0 is -16.
         */
        public static final int MCD_API_GENERATOR                                  = 0xFF01; // 0xFFFFFF01
        public static final int JOB_WAS_CANCELED                                   = 0xFF02; // 0xFFFFFF02
        public static final int JOB_CREATED_ERROR                          = 0xFFF0; // -16 0xFFFFFFF0
        /**
         * The SIGNAL_ codes run consecutively from 0xf000 to 0xf006, ending with SIGNAL_UNKNOWN at
         * -4090.
         */
        public static final int SIGNAL_SIGABRT                                     = 0xf000; // 0xFFFFF000
        public static final int SIGNAL_SIGFPE                                      = 0xf001; // 0xFFFFF001
        public static final int SIGNAL_SIGILL                                      = 0xf002; // 0xFFFFF002
        public static final int SIGNAL_SIGINT                                      = 0xf003; // 0xFFFFF003
        public static final int SIGNAL_SIGSEGV                                     = 0xf004; // 0xFFFFF004
        public static final int SIGNAL_SIGTERM                                     = 0xf005; // 0xFFFFF005
        public static final int SIGNAL_UNKNOWN                             = 0xf006; // -4090 0xFFFFF006
        /**
         * 0xf405 and 0xf408 are the only two codes in the 0xF4xx range.
         */
        public static final int SYSTEM_EVENT_LISTENER                              = 0xf405; // 0xFFFFF405
        public static final int SYSTEM_NO_POLLING_WITH_EVENTLISTENER               = 0xf408; // 0xFFFFF408
      }
    }
  }

  /**
   * The PDU status codes are small non-negative values that need no 16-bit masking. Their names
   * group by high nibble; for example, 0x30 to 0x32 are all RESOURCE codes, and 0xA0 to 0xA5 cover
   * locking and out-of-date cases.
   */
  public abstract static class PduApi {
    /**
     * Zero is the only no-error value here, but the Event class below also uses zero, so a bare 0
     * does not show which of the two classes it came from.
     */
    public static final int PDU_STATUS_NOERROR   = 0x00;
    public static final int PDU_ERR_FCT_FAILED = 0x01;
    public static final int PDU_ERR_DEVICE_NOT_CONNECTED = 0x10;
    public static final int PDU_ERR_COMM_PC_TO_VCI_FAILED = 0x11;
    public static final int PDU_ERR_PDUAPI_NOT_CONSTRUCTED = 0x20;
    public static final int PDU_ERR_SHARING_VIOLATION = 0x21;
    public static final int PDU_ERR_RESOURCE_BUSY = 0x30;
    public static final int PDU_ERR_RESOURCE_TABLE_CHANGED = 0x31;
    public static final int PDU_ERR_RESOURCE_ERROR = 0x32;
    public static final int PDU_ERR_CLL_NOT_CONNECTED = 0x40;
    public static final int PDU_ERR_CLL_NOT_STARTED = 0x41;
    public static final int PDU_ERR_INVALID_PARAMETERS = 0x50;
    public static final int PDU_ERR_INVALID_HANDLE = 0x60;
    public static final int PDU_ERR_VALUE_NOT_SUPPORTED = 0x61;
    public static final int PDU_ERR_ID_NOT_SUPPORTED = 0x62;
    public static final int PDU_ERR_COMPARAM_NOT_SUPPORTED = 0x63;
    public static final int PDU_ERR_COMPARAM_LOCKED = 0x64;
    public static final int PDU_ERR_TX_QUEUE_FULL = 0x70;
    public static final int PDU_ERR_EVENT_QUEUE_EMPTY = 0x71;
    public static final int PDU_ERR_VOLTAGE_NOT_SUPPORTED = 0x80;
    public static final int PDU_ERR_MUX_RSC_NOT_SUPPORTED = 0x81;
    public static final int PDU_ERR_CABLE_UNKNOWN = 0x82;
    public static final int PDU_ERR_NO_CABLE_DETECTED = 0x83;
    public static final int PDU_ERR_CLL_CONNECTED = 0x84;
    public static final int PDU_ERR_TEMPPARAM_NOT_ALLOWED = 0x90;
    public static final int PDU_ERR_RSC_LOCKED = 0xA0;
    public static final int PDU_ERR_RSC_LOCKED_BY_OTHER_CLL = 0xA1;
    public static final int PDU_ERR_RSC_NOT_LOCKED = 0xA2;
    public static final int PDU_ERR_MODULE_NOT_CONNECTED = 0xA3;
    public static final int PDU_ERR_API_SW_OUT_OF_DATE = 0xA4;
    public static final int PDU_ERR_MODULE_FW_OUT_OF_DATE = 0xA5;


    /**
     * Every nonzero event code is at least 0x100, and every status code in the enclosing class is
     * at most 0xA5. A nonzero value can therefore be placed in one class or the other by checking
     * whether it is below 0x100.
     */
    public static abstract class Event {
        public static final int PDU_ERR_EVT_NOERROR = 0x00;
        /**
         * The event codes run without gaps from 0x100 to 0x108.
         */
        public static final int PDU_ERR_EVT_FRAME_STRUCT = 0x100;
        public static final int PDU_ERR_EVT_TX_ERROR = 0x101;
        public static final int PDU_ERR_EVT_TESTER_PRESENT_ERROR = 0x102;
        public static final int PDU_ERR_EVT_RX_TIMEOUT = 0x103;
        public static final int PDU_ERR_EVT_RX_ERROR = 0x104;
        public static final int PDU_ERR_EVT_PROT_ERR = 0x105;
        public static final int PDU_ERR_EVT_LOST_COMM_TO_VCI = 0x106;
        public static final int PDU_ERR_EVT_VCI_HARDWARE_FAULT = 0x107;
        public static final int PDU_ERR_EVT_INIT_ERROR = 0x108;
    }
  }

  /**
   * Codes from several proprietary servers, written in decimal or hex. Values are only unique
   * within their own nested class; 12289, for example, appears in two of them.
   */
  public static abstract class Proprietary {

    public abstract static class DSA {

      public abstract static class ProdisMcd {
        /**
         * Same number as VwMcd.ACCESS_TO_DATABASE_ELEMENT_FAILED_X_NOT_SET, so a raw 12289 alone
         * does not show which class it belongs to.
         */
        public static final int ACCESS_TO_DATABASE_ELEMENT_FAILED_FW_SIGNATURE_NOT_SET = 12289;
        public static final int ACTION_SET_VALUE_AS_STRING_FAILED_FOR_INPUT_VALUE = 6186;
        public static final int CONVERTED_VALUE_OUT_OF_ALL_SCALES = 26898;
        public static final int EXECUTION_OF_SERVICE_FAILED_WITH_PDU_ERROR_CODE = 5074;
        public static final int EXECUTION_OF_JOB_FAILED_NO_FINAL_RESULT_RECEIVED = 5076;
        public static final int INVALID_ATTEMPT_TO_CHANGE_A_PARAMETER_THAT_IS_CONSTANT = 6217;
        /**
         * Written in hex, unlike its neighbours; 0x1856 is 6230 in decimal, just above the 6217 of
         * the previous entry.
         */
        public static final int INVALID_BYTE_LENGTH_FOR_PARAMETER = 0x1856;
        public static final int ITEM_WITH_VALUE_NOT_FOUND_IN_COLLECTION = 8501;
        public static final int REQUESTED_ITEM_NOT_AVAILABLE = 6149;
      }

      /**
       * Holds three codes; only 12289 also appears in the sibling ProdisMcd class.
       */
      public abstract static class VwMcd {

        public static final int EXECUTION_START_OF_SERVICE_FAILED_WITH_PDU_ERROR  = 5072;

        public static final int PROTOCOL_PARAMETER_NOT_SET_PDU_SET_COMPARAM_FAILED_WITH_PDU_ERROR = 6164;

        public static final int ACCESS_TO_DATABASE_ELEMENT_FAILED_X_NOT_SET = 12289;

      }
    }

    public abstract static class Siemens {
      /**
       * Written in hex; most entries cluster in 0x30xx, while 0x5000 and 0x2505 stand apart.
       */
      public abstract static class SIDIS {
        public static final int CALCULATION_IN_AN_COMPUMETHOD_FAILED = 0x305A;
        public static final int ERROR_IN_ECU_COMMUNICATION = 0x5000;
        public static final int NO_DB_RESPONSE_OBJECT_FOUND = 0x2505;
        public static final int REFERENCED_DOP_HAS_ILLEGAL_TYPE = 0x302A;
        public static final int TABLE_STRUCT_PARAMETER_CANT_DETERMINE_TABLE_ROW = 0x3046;
        public static final int UNKNOWN_ERROR_OCCURRED = 0x3000;
        public static final int VALUE_OF_MCD_VALUE_IS_UNDEFINED = 0x300C;
      }

      public abstract static class SIDIS2 {
        /**
         * Same name as in SIDIS but a different value, 0x521 = 1313 instead of 0x5000 = 20480, so
         * the enclosing class decides which one applies.
         */
        public static final int ERROR_IN_ECU_COMMUNICATION = 0x521;
      }
    }

    public abstract static class Softing {

      public abstract static class EIDBSS {

        /**
         * Each value is the four-digit number in its name plus 10; IFH_0012_BUFFER_OVERFLOW, for
         * example, is 22.
         */
        public static final int IFH_0000_INTERNAL_ERROR = 10;
        public static final int IFH_0001_UART_ERROR = 11;
        public static final int IFH_0002_NO_RESPONSE_FROM_INTERFACE = 12;
        public static final int IFH_0003_DATATRANSMISSION_TO_INTERFACE_DISTURBED = 13;
        public static final int IFH_0004_ERROR_IN_INTERFACE_COMMAND = 14;
        public static final int IFH_0005_INTERNAL_INTERFACE_ERROR = 15;
        public static final int IFH_0006_COMMAND_NOT_ACCEPTED = 16;
        public static final int IFH_0007_WRONG_UBATT = 17;
        public static final int IFH_0008_CONTROLUNIT_CONNECTION_ERROR = 18;
        public static final int IFH_0009_NO_RESPONSE_FROM_CONTROLUNIT = 19;
        public static final int IFH_0010_DATATRANSMISSION_TO_CONTROLUNIT_DISTURBED = 20;
        public static final int IFH_0011_UNKNOWN_INTERFACE = 21;
        public static final int IFH_0012_BUFFER_OVERFLOW = 22;
        public static final int IFH_0013_COMMAND_NOT_IMPLEMENTED = 23;
        public static final int IFH_0014_CONCEPT_NOT_IMPLEMENTED = 24;
        public static final int IFH_0015_UBATT_ON_OFF_ERROR = 25;
        public static final int IFH_0016_IGNITION_ON_OFF_ERROR = 26;
        public static final int IFH_0017_INTERFACE_DEADLOCK_ERROR = 27;
        public static final int IFH_0018_INITIALIZATION_ERROR = 28;
        public static final int IFH_0019_DEVICE_ACCESS_ERROR = 29;
        public static final int IFH_0020_DRIVER_ERROR = 30;
        public static final int IFH_0021_ILLEGAL_PORT = 31;
        public static final int IFH_0022_DRIVER_STATUS_ERROR = 32;
        public static final int IFH_0023_INTERFACE_STATUS_ERROR = 33;
        public static final int IFH_0024_CANCEL_FAILED = 34;
        public static final int IFH_0025_INTERFACE_APPLICATION_ERROR = 35;
        public static final int IFH_0026_SIMULATION_ERROR = 36;
        public static final int IFH_0027_IFH_NOT_FOUND = 37;
        public static final int IFH_0028_ILLEGAL_IFH_VERSION = 38;
        public static final int IFH_0029_ACCESS_DENIED = 39;
        public static final int IFH_0030_TASK_COMMUNICATION_ERROR = 40;
        public static final int IFH_0031_DATA_OVERFLOW = 41;
        public static final int IFH_0032_IGNITION_IS_OFF = 42;
        /**
         * Even the reserved number 43 has a name, so each value from 10 to 75 has exactly one
         * constant here.
         */
        public static final int IFH_0033_RESERVED = 43;
        public static final int IFH_0034_CONFIGURATION_FILE_NOT_FOUND = 44;
        public static final int IFH_0035_CONFIGURATION_ERROR = 45;
        public static final int IFH_0036_LOAD_ERROR = 46;
        public static final int IFH_0037_LOW_UBATT = 47;
        public static final int IFH_0038_INTERFACE_COMMAND_NOT_IMPLEMENTED = 48;
        public static final int IFH_0039_EDIC_USER_INTERFACE_NOT_FOUND = 49;
        public static final int IFH_0040_ILLEGAL_EDIC_USER_INTERFACE_VERSION = 50;
        public static final int IFH_0041_ILLEGAL_PARAMETERS = 51;
        public static final int IFH_0042_EDICCARD_INSTALLATION_ERROR = 52;
        public static final int IFH_0043_COMMUNICATION_TRACE_ERROR = 53;
        public static final int IFH_0044_FLASH_ERROR = 54;
        public static final int IFH_0045_HARDWARE_INITIALIZATION_ERROR = 55;
        public static final int IFH_0046_API_ACCESS_ERROR = 56;
        public static final int IFH_0047_PLUG_IN_ERROR = 57;
        public static final int IFH_0048_PLUG_IN_FUNCTION_ERROR = 58;
        public static final int IFH_0049_CSS_DEVICE_DETECTION_ERROR = 59;
        public static final int IFH_0050_DYNAMIC_PROTOCOL_CONFIGURATION_ERROR = 60;
        public static final int IFH_0051_DYNAMIC_PROTOCOL_INTERFACE_ERROR = 61;
        public static final int IFH_0052_SELECTED_CONCEPT_NOT_AVAILABLE = 62;
        public static final int IFH_0053_ILLEGAL_CONCEPT_NUMBER = 63;
        public static final int IFH_0054_ILLEGAL_PARAMETER = 64;
        public static final int IFH_0055_DYNAMIC_ADD_CONCEPT_FAILURE = 65;
        public static final int IFH_0056_ILLEGAL_CHANNEL = 66;
        public static final int IFH_0057_DIGITAL_INPUT_READ_ERROR = 67;
        public static final int IFH_0058_DIGITAL_OUTPUT_WRITE_ERROR = 68;
        public static final int IFH_0059_ANALOG_INPUT_READ_ERROR = 69;
        public static final int IFH_0060_RESUME_AFTER_SUSPEND_STATE = 70;
        public static final int IFH_0061_INVALID_ECU_PARAMETERS_FORMAT = 71;
        public static final int IFH_0062_BAD_ECU_PARAMETERS_BUFFER = 72;
        public static final int IFH_0063_INVALID_BUS_CONFIGURATION = 73;
        public static final int IFH_0064_INVALID_CONNECTION_SETTINGS = 74;
        /**
         * This is the highest value in the class, 65 plus 10.
         */
        public static final int IFH_0065_FIRMWARE_UPDATE_ERROR = 75;

      }
    }
  }

}
