/*
 * Pairs raw byte values with their text labels and lists fixed texts for response parameters, with
 * one nested abstract holder per service and nested holders for each parameter. Where a CodedValue
 * class sits next to a text class, their fields share names, e.g. ROUTINE_ACTIVE is 0x01 in one
 * and "Routine Active" in the other, so a number is matched to its label by field name. Nothing
 * here converts between the two; all fields are public static final constants.
 */
package com.evrirel.mcd.joblibrary2.constants.value;

public abstract class ResponseParameterValue {

    public abstract static class RoutiContr {

        public abstract static class RoutineStatusCodedValue {

            /**
             * This byte is the coded form that sits beside the text in
             * RoutineStatus.CORRECT_RESULT below.
             */
            public static final byte CORRECT_RESULT = 0x00;
        }

        public abstract static class RoutineStatus {

            public static final String CORRECT_RESULT = "Correct Result";
        }

        public abstract static class RoutineResult {

            /**
             * The routine-result texts join two routine names with a slash inside one String, so
             * they match only as whole strings.
             */
            public static final String UNKNOWN_ROUTINE_STATUS = "unknown routine status";
            public static final String INCORRECT_RESULTS = "InCorrectResults-EraseVWMemory/CalculateChecksum";
            public static final String CORRECT_RESULTS = "CorrectResults-EraseVWMemory/CalculateChecksum";
        }

        public abstract static class ProgrammingPreconditionList {

            public abstract static class ProgrammingPrecondition {

                /**
                 * The value is reached as
                 * RoutiContr.ProgrammingPreconditionList.ProgrammingPrecondition.READINESS_CODE_NOT_RESET,
                 * and its underscore-joined text must be matched exactly.
                 */
                public static final String READINESS_CODE_NOT_RESET = "Readiness_code_not_resetted";
            }
        }

        public abstract static class ResultOfWritingOfSecuredData {

            /**
             * These ten result texts use underscores instead of spaces, so a comparison with
             * equals must match every character and its case.
             */
            public static final String BEGIN_OF_WRITING_OF_SECURED_DATA_SUCCESSFUL = "Begin_of_writing_of_secured_data_successful";
            public static final String SIGNATURE_VALIDATION_ERROR = "Signature_validation_error";
            public static final String TOKEN_IS_NOT_FOR_THIS_SERVER = "Token_is_not_for_this_server";
            public static final String PROJEKT_ID_IS_WRONG = "Projekt_ID_is_wrong";
            public static final String SFD_OID_NOT_SUPPORTED = "SFD_OID_not_supported";
            public static final String TOKEN_VERSION_NOT_SUPPORTED = "TokenVersion_not_supported";
            public static final String TOKEN_TYPE_NOT_SUPPORTED = "TokenType_not_supported";
            public static final String REPLAY_PROTECTION_INVALID = "Replay_protection_invalid";
            public static final String TOKEN_IS_CORRUPT = "Token_is_corrupt";
            public static final String SERVER_NOT_INDIVIDUALIZED = "Server_not_individualized";
        }

        public abstract static class RoutineStatusVW80124V2CodedValue {

            /**
             * Each value from 0x00 to 0x05 fits the signed byte range, so Java narrows the int
             * literal without a cast.
             */
            public static final byte ROUTINE_INACTIVE = 0x00;
            public static final byte ROUTINE_ACTIVE = 0x01;
            public static final byte ROUTINE_ABORTED = 0x02;
            public static final byte ROUTINE_EXECUTION_STUCK = 0x03;
            public static final byte ROUTINE_FINISHED_CORRECTLY = 0x04;
            public static final byte ROUTINE_RETURNED_CONTROL_TO_ECU = 0x05;
        }

        public abstract static class RoutineStatusVW80124V2 {

            /**
             * Each text has the same field name as its byte in RoutineStatusVW80124V2CodedValue,
             * e.g. 0x04 goes with "Routine Finished Correctly".
             */
            public static final String ROUTINE_INACTIVE = "Routine Inactive";
            public static final String ROUTINE_ACTIVE = "Routine Active";
            public static final String ROUTINE_ABORTED = "Routine Aborted";
            public static final String ROUTINE_EXECUTION_STUCK = "Routine Execution Stuck";
            public static final String ROUTINE_FINISHED_CORRECTLY = "Routine Finished Correctly";
            public static final String ROUTINE_RETURNED_CONTROL_TO_ECU = "Routine Returned Control To Ecu";
        }

        public abstract static class RoutineResultVW80124V2CodedValue {

            /**
             * The same byte means different things in different holders: 0x00 is
             * NO_RESULTS_AVAILABLE here but ROUTINE_INACTIVE in the status table, and a correct
             * result is 0x02 here but 0x00 in RoutineStatusCodedValue.
             */
            public static final byte NO_RESULTS_AVAILABLE = 0x00;
            public static final byte INCORRECT_RESULTS = 0x01;
            public static final byte CORRECT_RESULT = 0x02;

        }

        public abstract static class RoutineResultVW80124V2 {

            /**
             * These are the texts that sit beside the result bytes above.
             */
            public static final String NO_RESULTS_AVAILABLE = "No Results Available";
            public static final String INCORRECT_RESULTS = "Incorrect Results";
            public static final String CORRECT_RESULTS = "Correct Results";

        }
    }

    public abstract static class ReadDataByIdentGatewCompoList {

        public abstract static class GatewayComponentListDiagProt {

            public abstract static class DiagProtInformation {

                /**
                 * These values are lowercase, while the DiagPath and EcuAuthentication holders
                 * below use "Unknown" with a capital, so a case-sensitive equals does not treat
                 * the two as the same.
                 */
                public static final String NO = "no";
                public static final String YES = "yes";
                public static final String UNKNOWN = "unknown";
            }
        }

        public abstract static class GatewayComponentListDiagPath {

            public abstract static class DiagPath {

                /**
                 * All three texts start with a capital letter, unlike the lowercase values in
                 * DiagProtInformation.
                 */
                public static final String ECU_BUS_INTERFACE_DIAGNOSABLE = "ECU / Bus Interface Diagnosable";
                public static final String ECU_BUS_INTERFACE_NOT_DIAGNOSABLE = "ECU / Bus Interface Not Diagnosable";
                public static final String UNKNOWN = "Unknown";
            }
        }

        public abstract static class GatewayComponentListEcuAuthentication {

            public abstract static class EcuAuthentication {

                /**
                 * These texts have the same shape as DiagPath, with "Authentic" in place of
                 * "Diagnosable".
                 */
                public static final String ECU_BUS_INTERFACE_AUTHENTIC = "ECU / Bus Interface Authentic";
                public static final String ECU_BUS_INTERFACE_NOT_AUTHENTIC = "ECU / Bus Interface Not Authentic";
                public static final String UNKNOWN = "Unknown";
            }
        }
    }

    public abstract static class ReadDataByIdentSlaveLists {

        public abstract static class SlaveComponentListPresent {

            public abstract static class SubSystemsPresent {

                public abstract static class SubSystemPresentBit {

                    /**
                     * The texts for subsystem presence are online, offline and unknown, all in
                     * lowercase.
                     */
                    public static final String OFFLINE = "offline";
                    public static final String ONLINE = "online";
                    public static final String UNKNOWN = "unknown";
                }
            }
        }
    }

    public abstract static class ReadDTCInforReporDTCByStatuMask {

        public abstract static class DtcAndStatusRecord {

            /**
             * There is one holder per status bit, and the _0 or _1 suffix names the bit value each
             * text belongs to. For example, a status of 0x09 (binary 00001001) sets bits 3 and 0,
             * giving "Confirmed DTC" and "active".
             */
            public abstract static class StatusOfDtcBit7 {

                public static final String WARNING_INDICATOR_OFF_0 = "Warning Indicator Off";
                public static final String WARNING_INDICATOR_ON_1 = "Warning Indicator On";
            }

            public abstract static class StatusOfDtcBit6 {

                /**
                 * Here the set bit, 1, carries the "Not Completed" text, so the wording cannot be
                 * inferred from whether the bit is set; the suffix decides.
                 */
                public static final String TEST_COMPLETED_THIS_MONITORING_CYCLE_0 = "Test Completed This Monitoring Cycle";
                public static final String TEST_NOT_COMPLETED_THIS_MONITORING_CYCLE_1 = "Test Not Completed This Monitoring Cycle";
            }

            public abstract static class StatusOfDtcBit5 {

                public static final String TEST_NOT_FAILED_SINCE_LAST_CLEAR_0 = "Test Not Failed Since Last Clear";
                public static final String TEST_FAILED_SINCE_LAST_CLEAR_1 = "Test Failed Since Last Clear";
            }

            public abstract static class StatusOfDtcBit4 {

                /**
                 * As with bit 6, the value 1 maps to the negative wording "Not Completed".
                 */
                public static final String TEST_COMPLETED_SINCE_LAST_CLEAR_0 = "Test Completed Since Last Clear";
                public static final String TEST_NOT_COMPLETED_SINCE_LAST_CLEAR_1 = "Test Not Completed Since Last Clear";
            }

            public abstract static class StatusOfDtcBit3 {

                /**
                 * The value 1 on this bit gives the "Confirmed DTC" text.
                 */
                public static final String NOT_CONFIRMED_DTC_0 = "Not Confirmed DTC";
                public static final String CONFIRMED_DTC_1 = "Confirmed DTC";
            }

            public abstract static class StatusOfDtcBit2 {

                public static final String NOT_PENDING_DTC_0 = "Not Pending DTC";
                public static final String PENDING_DTC_1 = "Pending DTC";
            }

            public abstract static class StatusOfDtcBit1 {

                public static final String TEST_NOT_FAILED_THIS_OPERATION_CYCLE_0 = "Test Not Failed This Operation Cycle";
                public static final String TEST_FAILED_THIS_OPERATION_CYCLE_1 = "Test Failed This Operation Cycle";
            }

            public abstract static class StatusOfDtcBit0 {

                /**
                 * Bit 0 uses lowercase texts, unlike the capitalised texts of bits 1 to 7.
                 */
                public static final String PASSIVE_0 = "passive";
                public static final String ACTIVE_1 = "active";
            }
        }
    }

    public abstract static class ReadDataByIdentEcuIdent {

        public abstract static class FdsProjectData {

            public abstract static class KeyType {

                /**
                 * The key type is given as one of two lowercase texts.
                 */
                public static final String DEVELOPMENT = "development";
                public static final String PRODUCTION = "production";
            }
        }

        public abstract static class FingerprintAndProgrammingStatesOfLogicalSoftwareBlocks {

            public abstract static class ProgrammingState {
                /**
                 * This has the same text as RoutiContr.RoutineStatus.CORRECT_RESULT but is a
                 * separate field.
                 */
                public static final String CORRECT_RESULT = "Correct Result";
            }
        }
    }
}
