/*
 * Lists the accepted values of job input parameters, nested by job and then by parameter, so each
 * choice is reached by a path like FlashJobUDS.EraseMethod.STANDARD_FLASH. Most entries are
 * display strings whose exact case and spacing form the value, while the job status codes and the
 * subsystem identification cycle limits are numbers. DefaultValue repeats several of these strings
 * as separate literals, so changing a value here does not update it there.
 */
package com.evrirel.mcd.joblibrary2.constants.value;

public abstract class InputParameterValue {
    public abstract static class PreDataSet {
        public abstract static class WriteVwEolConfiguration {
            /**
             * These flags are the uppercase strings TRUE and FALSE, not booleans, so String.equals
             * with "true" would not match them.
             */
            public static final String TRUE = "TRUE";
            public static final String FALSE = "FALSE";
        }
    }

    public abstract static class FlashJobUDS {
        public abstract static class Enable1MbpsBaudrateSwitch {
            public static final String TRUE = "TRUE";
            public static final String FALSE = "FALSE";
        }

        public abstract static class EraseMethod {
            public static final String STANDARD_FLASH = "Standard Flash";
            public static final String ERASE_ALL_BLOCKS_FF = "Erase All Blocks (FF)";
            public static final String ERASE_PARTIAL_BLOCKS = "Erase Partial Blocks";
        }

        public abstract static class PFLEnabled {
            public static final String TRUE = "TRUE";
            public static final String FALSE = "FALSE";
        }
    }

    public abstract static class SoftwClustListWrite {
        public abstract static class JobStatusCode {
            /**
             * The codes are sparse, 0 for success and 2 and 10 for the two errors, so compare
             * against the constants instead of assuming the codes are consecutive.
             */
            public static final int JOB_SUCCESS = 0;
            public static final int ERROR_DETERMINE_LIST = 2;
            public static final int ERROR_WRITE_COMPONENT_LIST = 10;
        }

        public abstract static class SoftwareClusterListInputWrapper {
            public abstract static class SoftwareClusterListInput {
                public abstract static class SoftwareClusterCoded {
                    /**
                     * Answers here are lowercase yes and no, unlike the uppercase TRUE and FALSE
                     * flags above.
                     */
                    public static final String NO = "no";
                    public static final String YES = "yes";
                }
            }
        }
    }

    public abstract static class CompoListRead {
        public abstract static class SelectSystemIdOrNodeId  {
            public static final String SYSTEM_ID = "System ID";
            public static final String NODE_ADDRESS = "Node address";
        }

        public abstract static class ReadComponentList  {
            public static final String YES = "yes";
            public static final String NO = "no";
        }
    }

    public abstract static class CompoListWrite {
        public abstract static class JobStatusCode {
            /**
             * Same three codes and values as SoftwClustListWrite.JobStatusCode but defined
             * separately, so a change to one set does not reach the other.
             */
            public static final int JOB_SUCCESS = 0;
            public static final int ERROR_DETERMINE_LIST = 2;
            public static final int ERROR_WRITE_COMPONENT_LIST = 10;
        }

        public abstract static class ComponentListInputWrapper {
            public abstract static class ComponentListInput   {
                public abstract static class EcuCoded {
                    public static final String NO = "no";
                    public static final String YES = "yes";
                }
            }
        }
    }

    public abstract static class ReadAllDTCFreezFrame {
        public abstract static class DtcStatusMask {
            public abstract static class DtcStatus  {
                /**
                 * This entry offers three text states rather than two, and "don't care" carries an
                 * apostrophe and spaces that are part of the value.
                 */
                public static final String OFF = "off";
                public static final String ON = "on";
                public static final String DONT_CARE = "don't care";
            }
        }

        public abstract static class FilterByReportedEnvironmentData  {
            public static final String ALL_DTCS = "all DTCs";
            public static final String DTCS_WITH_ENVIRONMENT_DATA_ONLY = "DTCs with environment data only";
            public static final String DTCS_WITH_NO_ENVIRONMENT_DATA_ONLY = "DTCs with no environment data only";
        }

        public abstract static class DTCMemoryType  {
            public static final String STANDARD = "Standard";
            public static final String USER_DEFINED = "User-defined";
        }
    }

    public abstract static class WriteFinge {
        public abstract static class FingerprintType  {
            public static final String NO_FINGERPRINT = "no fingerprint";
            /**
             * The hex in each label matches identifiers in RecordDataIdentifier: F15A is
             * FINGERPRINT, F198 is REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER and F199 is
             * PROGRAMMING_DATE; the labels are text only and carry no numeric value.
             */
            public static final String F15A_UPDATE_PROGRAMMING_FINGERPRINT = "F15A update programming fingerprint";
            public static final String F199_F198_PROGRAMMING_DATE_AND_REPAIR_SHOP_CODE = "F199/F198 programming date and repair shop code";
            public static final String F198_REPAIR_SHOP_CODE_ONLY = "F198 repair shop code only";
        }
    }

    public abstract static class SecurAcces {
        public abstract static class SecurityMethod  {
            /**
             * The spacing and case of each of these five labels, as in "BDM AU48X", are part of
             * the value.
             */
            public static final String LOGIN = "Login";
            public static final String SYSTEM_SPECIFIC = "System Specific";
            public static final String BOOTLOADER = "Bootloader";
            public static final String AIRBAG_DEPLOYMENT = "Airbag Deployment";
            public static final String BDM_AU48X = "BDM AU48X";
        }
    }

    public abstract static class ReadSubsyIdent {
        /**
         * The cycle limits are shorts: 10 for the initial list-present check and for slave
         * identifications, and 1 for the verify pass.
         */
        public static final short MAXIMUM_NUMBER_OF_CYCLES_FOR_SLAVE_COMPONENT_LIST_PRESENT_INITIAL_DEFAULT = 10;
        public static final short MAXIMUM_NUMBER_OF_CYCLES_FOR_SLAVE_COMPONENT_LIST_PRESENT_VERIFY_DEFAULT = 1;
        public static final short MAXIMUM_NUMBER_OF_CYCLES_FOR_SLAVE_IDENTIFICATIONS_DEFAULT = 10;
    }
}
