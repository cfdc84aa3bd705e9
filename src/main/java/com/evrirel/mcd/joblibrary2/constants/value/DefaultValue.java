/*
 * Supplies fallback settings grouped by job: common logging and identification numbers,
 * communication timing, flashing, pre- and post-data-set writing, upload, and data-set format
 * bytes. Several string defaults repeat option literals from ComParamValue and InputParameterValue
 * rather than referencing them, so each pair of copies must be changed together to stay equal.
 */
package com.evrirel.mcd.joblibrary2.constants.value;

import com.evrirel.mcd.joblibrary2.util.logging.Logger;

public abstract class DefaultValue {
    public abstract static class Common {
        /**
         * Logging defaults to the OFF level, with no debug flags set.
         */
        public static final Logger.LogLevel LOG_LEVEL = Logger.LogLevel.OFF;
        public static final long DEBUG_FLAGS = 0L;
        /**
         * 2097151 is 2^21 - 1, all 21 low bits set; 1023 is 2^10 - 1; 99999 is the largest
         * five-digit decimal.
         */
        public static final int VW_DEVICE_NUMBER = 2097151; //                         1f.ff.ff hex
        public static final int IMPORTER_NUMBER = 1023; //                              3f.f hex
        public static final int WORKSHOP_NUMBER = 99999; //                                dec

        public abstract static class ComParam {
            public abstract static class Softing {
                public static final long P3_CAN_CLIENT_FUNC = 160L;
                public static final long P3_CAN_CLIENT_PHYS = 155L;
                public static final long RESPONSE_TIMEOUT = 200L;
                public static final long NUMBER_OF_ERROR_REPETITIONS = 2L;
                public static final long REQUEST_TIME = 0L;
                public static final long SEPARATION_TIME_REQUEST = 0L;
                public static final long TIME_TESTER_PRESENT = 2000L;
                public static final long CAN_TRANSMISSION_TIME = 150L;
                /**
                 * Must match ComParamValue's SupPosRspMsgHandling.ENABLED exactly, lowercase
                 * included; the next two strings likewise match that class's
                 * ResponseRequired.REQUIRED and SeparationTimeHandling.USE_ECU_VALUE.
                 */
                public static final String SUPPRESS_POSITIVE_RESPONSE_MESSAGE_HANDLING = "enabled";
                public static final String RESPONSE_REQUIRED = "required";
                public static final String SEPARATION_TIME_HANDLING = "use ECU value";
            }

            public abstract static class ISO22900 {
                public abstract static class Application {
                    /**
                     * Same text as ComParamValue.ISO22900.Application.ModifyTiming.ENABLED,
                     * capital E included.
                     */
                    public static final String MODIFY_TIMING = "Enabled";
                    public static final int REPEAT_REQUEST_COUNTER_APP = 2;
                }

                public abstract static class Transport {

                }
            }
        }
    }

    public abstract static class FlashJobUDS {
        public static final byte ROUTINE_CONTROL_ERASE_MEMORY_LFID = 0x00;
        public static final byte ROUTINE_CONTROL_ERASE_MEMORY_AFID = 0x01;
        public static final byte REQUEST_DOWNLOAD_LFID = 0x04;
        public static final byte REQUEST_DOWNLOAD_AFID = 0x01;
        public static final byte ROUTINE_CONTROL_CHECK_MEMORY_LFID = 0x00;
        public static final byte ROUTINE_CONTROL_CHECK_MEMORY_AFID = 0x01;
        /**
         * Boolean-like options here are the strings TRUE and FALSE, matching
         * InputParameterValue.FlashJobUDS, while later flags in this class are real booleans, so
         * check which form a setting uses before comparing it.
         */
        public static final String PFL_ENABLED = "TRUE";
        public static final String ENABLE_1_MBPS_BAUDRATE_SWITCH = "FALSE";
        /**
         * 0xFFF is 4095, the largest 12-bit value.
         */
        public static final int MAXIMUM_BUFFER_SIZE_TRANSPORT_LAYER = 0xFFF;
        public static final int MAX_NUMBER_OF_TRANSFER_DATA_REPETITIONS = 50;
        public static final int MAX_NUMBER_OF_REPETITIONS_FOR_STMIN_BELOW_1 = 10;
        public static final int MAX_NUMBER_OF_REPETITIONS_FOR_STMIN_ABOVE_1 = 25;
        public static final String FORCE_STMIN_LOWER_LIMIT_AT_JOB_START = "FALSE";
        public static final short STMIN_LOWER_LIMIT = 0;
        /**
         * 2000 fits in a short, whose range ends at 32767, so the cast loses nothing.
         */
        public static final short STMIN_UPPER_LIMIT = (short) 2000;
        /**
         * The L suffix keeps this at 4294967295; without it, 0xFFFFFFFF is the int -1 and the cast
         * would give -1L.
         */
        public static final long STMIN_OVERRIDE = (long) 0xFFFFFFFFL;
        public static final short BDM_PAGE_ERASE_DELAY = (short) 80;
        public static final short BDM_REQUEST_SEPARATION_TIME = (short) 13;
        public static final boolean OVERRIDE_PROPERTIES_FILE = false;
        public static final boolean USE_PHYSICAL_ADDRESSING_ONLY_IN_PRE_AND_POST_SEQUENCE = false;
        public static final boolean KEEP_NORMAL_COMMUNICATION_DISABLED = false;
        /**
         * Matches the text of InputParameterValue.FlashJobUDS.EraseMethod.STANDARD_FLASH.
         */
        public static final String ERASE_METHOD = "Standard Flash";
        public static final boolean SUPPRESS_ECU_RESET = false;
        public static final boolean SUPPRESS_FDS_KEY_TYPE_CHECK = true;
    }

    public abstract static class PreDataSet {
        public static final String FILE_NAME = "empty";

        public static final int DIAGNOSTIC_ADDRESS = 0x0;

        public static final long LOGIN = 0x0;

        public static final String WRITE_VW_EOL_CONFIGURATION = "TRUE";

        public static final String HARDWARE_ASSEMBLY_GROUP = "---";

        public static final String HARDWARE_TYPE_CODE = "----";

        public static final String SOFTWARE_ASSEMBLY_GROUP = "---";

        public static final String SOFTWARE_TYPE_CODE = "----";

        public static final String SOFTWARE_TYPE_VARIANT = "----";

        public static final boolean USE_PHYSICAL_ADDRESSING_ONLY_IN_PRE_AND_POST_SEQUENCE = false;

        public static final boolean KEEP_NORMAL_COMMUNICATION_DISABLED = false;

        public static final boolean SUPPRESS_ECU_RESET = false;

        public static final int MAXIMUM_BUFFER_SIZE_TRANSPORT_LAYER = 0xFFF;
        /**
         * Allows 2 transfer data repetitions here, against 50 for the flash job default.
         */
        public static final int MAX_NUMBER_OF_TRANSFER_DATA_REPETITIONS = 2;
    }

    public abstract static class PostDataSet {
        /**
         * Negative literals such as -0x1 lie within the byte range, so this initializer needs no
         * (byte) casts.
         */
        public static final byte[] REFERENZ = new byte[]{ -0x1, -0x1, -0x1, -0x1,
                -0x1, -0x1, -0x1, -0x1,
                -0x1, -0x1, -0x1, -0x2 };

        public static final String ZDC_IDENTIFICATION = "-----------";

        public static final String ZDC_VERSION = "----";

        public static final String WRITE_VW_EOL_CONFIGURATION = "TRUE";

    }

    public abstract static class DataUpload {
        /**
         * REQUEST_UPLOAD_LFID equals REQUEST_DOWNLOAD_LFID at 0x04, while the AFID differs: 0x02
         * here and 0x01 for download.
         */
        public static final byte REQUEST_UPLOAD_LFID = 0x04;
        public static final byte REQUEST_UPLOAD_AFID = 0x02;
        public static final int MAXIMUM_BUFFER_SIZE_TRANSPORT_LAYER = 0xFFF;
    }

    public abstract static class DataSet {
        public static final byte LENGTH_FORMAT_IDENTIFIER = 0x04;
        public static final byte ADDRESS_FORMAT_IDENTIFIER = 0x04;
    }
}
