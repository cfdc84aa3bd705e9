/*
 * Defines named int status codes and fixed text values as output parameter values, with one nested
 * abstract holder class per job and, inside it, separate holders for status codes, messages or
 * result texts. Every field is public static final. Those set from literals are compile-time
 * constants, which Java copies into each class that reads them, so changing a value means
 * recompiling those readers as well. Several job-specific JobStatus holders extend
 * Common.JobStatus, so the shared codes can also be read through the job's own name. Numbers
 * repeat across holders; for example, 0x00 means success in every JobStatusCode, so a code only
 * has meaning together with its holder.
 */
package com.evrirel.mcd.joblibrary2.constants.value;

/**
 * The outer class holds no state and no abstract methods. Being abstract only prevents a direct
 * new, and the nested holders are reached by qualified name, e.g.
 * OutputParameterValue.Common.JobStatus.NO_ERROR.
 */
public abstract class OutputParameterValue {

    /**
     * Holds values not tied to one job; its JobStatus is the base that several job-specific
     * JobStatus classes extend.
     */
    public abstract static class Common {

        /**
         * The shared codes leave gaps (0x04 to 0x06, 0x08 to 0x0B, 0x0D and others) that
         * FlashJobUDS.JobStatus fills, so codes are read as plain ints against this table.
         */
        public abstract static class JobStatus {

            public static final int NO_ERROR = 0x00;
            public static final int EXCEPTION_CAUGHT = 0x01;
            public static final int ERROR = 0x02;
            public static final int NO_RESPONSE_FROM_TARGET_LOCATION = 0x03;
            public static final int REQUEST_PARAMETER_MISMATCH = 0x07;
            public static final int NEGATIVE_RESPONSE = 0x0C;
            public static final int ERROR_WRITING_FINGERPRINT = 0x0E;
            /**
             * In decimal, 0x12 is 18, 0x13 is 19, 0x17 is 23 and 0x18 is 24, which helps when
             * matching decimal values.
             */
            public static final int COMMUNICATION_DISTURBED = 0x12;
            public static final int WRONG_UBATT_DETECTED = 0x13;
            public static final int COMMUNICATION_TO_VCI_LOST_OR_DISTURBED = 0x17;
            public static final int JOB_STARTED_WITH_NULL_ARGUMENTS = 0x18;

        }

        public abstract static class NegativeResponseInformation {

            /**
             * A fallback text for the negative response code, held as a String rather than a
             * number.
             */
            public static final String NEGATIVE_RESPONSE_CODE_DEFAULT = "unknown NRC";
            /**
             * An array is not a compile-time constant, so readers share this one instance instead
             * of an inlined copy. Because it has zero length, no element of it can be overwritten,
             * and a length check of 0 identifies it as empty.
             */
            public static final byte[] NEGATIVE_RESPONSE_PDU_DEFAULT = new byte[0];
        }

        public abstract static class JobCompletionStatus {

            /**
             * The four completion texts are plain Strings, so any comparison against them has to
             * use equals and match the exact case and wording.
             */
            public static final String COMPLETED_SUCCESSFULLY = "Job completed successfully";
            public static final String COMPLETED_WITH_WARNINGS = "Job completed with warnings";
            public static final String COMPLETED_WITH_ERRORS = "Job completed with errors";
            public static final String ABORTED_DUE_TO_FATAL_ERRORS = "Job aborted due to fatal errors";

        }
    }

    public abstract static class StartCommu {

        public abstract static class CommuStartSucce {

            /**
             * The success flag is carried as the text "TRUE" or "FALSE", not as a boolean;
             * Boolean.parseBoolean ignores case and turns "TRUE" into true and any other text into
             * false.
             */
            public static final String TRUE = "TRUE";
            public static final String FALSE = "FALSE";
        }
    }

    public abstract static class ChangBaudRate {

        public abstract static class BaudRateChangSucce {

            /**
             * These have the same texts as StartCommu.CommuStartSucce but are separate fields, so
             * editing one pair leaves the other unchanged.
             */
            public static final String TRUE = "TRUE";
            public static final String FALSE = "FALSE";
        }
    }

    public abstract static class ChangDiagnSessi {

        public abstract static class JobStatusCode {

            /**
             * This numbering runs from 0x0 to 0x6 with no gaps and is independent of
             * Common.JobStatus, where 0x01 is EXCEPTION_CAUGHT while here it is ERROR_SERVICE.
             */
            public static final int NO_ERROR = 0x0;
            public static final int ERROR_SERVICE = 0x1;
            public static final int ERROR_IPA = 0x2;
            public static final int ERROR_SET_COMPARAMS = 0x3;
            public static final int ERROR_EXECUTE_COMPARAMS = 0x4;
            public static final int ERROR_NO_COMPARAMS = 0x5;
            public static final int ERROR_SERVICE_NOT_FOUND = 0x6;
        }
    }

    public abstract static class CheckOwnIdent {

        /**
         * Because this class extends Common.JobStatus, CheckOwnIdent.JobStatus.NO_ERROR resolves
         * to the inherited 0x00; it adds 0x15, which is 21 in decimal.
         */
        public abstract static class JobStatus extends Common.JobStatus {

            public static final int INCONSISTENT_OWN_IDENTS = 0x15;
        }

        public abstract static class JobMessages {

            /**
             * These are the success and failure texts for the same job whose code is in JobStatus
             * above.
             */
            public static final String OWN_IDENTS_CHECKED_SUCCESSFULLY = "OWN-IDENTS checked successfully";
            public static final String ERROR_CHECKING_OWN_IDENTS = "Error checking OWN-IDENTS";
        }
    }

    public abstract static class CompoListRead {

        public abstract static class JobStatusCode {

            /**
             * The list-read codes skip 0x05, 0x08, 0x09 and 0x0B to 0x0D; the values from 0x10 to
             * 0x13 are 16 to 19 in decimal.
             */
            public static final int JOB_SUCCESS = 0x00;
            public static final int ERROR_RETRIEVING_LIST = 0x01;
            public static final int ERROR_DETERMINE_LIST = 0x02;
            public static final int ERROR_READING_ECU_DTCS = 0x03;
            public static final int ERROR_ALLOCATION_LIST = 0x04;
            public static final int ERROR_ECU_ALLOCATION = 0x06;
            public static final int ERROR_ECU_PRESENT = 0x07;
            public static final int ERROR_WRITE_COMPONENT_LIST = 0x0A;
            public static final int ERROR_READ_DIAG_PROT = 0x0E;
            public static final int ERROR_READ_SINGLEWIRE = 0x0F;
            public static final int ERROR_READ_BUSIDENT = 0x10;
            public static final int ERROR_READ_SLEEP = 0x11;
            public static final int ERROR_READ_DIAG_PATH = 0x12;
            public static final int ERROR_READ_ECU_AUTHENTICATION = 0x13;
        }
    }

    public abstract static class CompoListWrite {

        public abstract static class JobStatusCode {

            /**
             * These repeat the numbers of the same-named CompoListRead codes (0x02 and 0x0A) but
             * are separate fields that are not linked to them.
             */
            public static final int JOB_SUCCESS = 0x00;
            public static final int ERROR_DETERMINE_LIST = 0x02;
            public static final int ERROR_WRITE_COMPONENT_LIST = 0x0A;
        }
    }

    public abstract static class SubsyCodinRead {

        public abstract static class JobStatusCode {

            /**
             * CODING_NOT_SUPPORTED is 0x0D here, as it is in StandECUCodinWrite and
             * SubsyCodinWrite, but each of those is its own field.
             */
            public static final int JOB_SUCCESS = 0x00;
            public static final int ERROR_CALCULATE_SUB_INFO = 0x02;
            public static final int ERROR_SLAVE_RESPONSE = 0x04;
            public static final int CODING_NOT_SUPPORTED = 0x0D;
        }
    }

    public abstract static class SecurAcces {

        /**
         * This class extends Common.JobStatus and adds three denial codes from 0x0E to 0x10
         * alongside the inherited ones.
         */
        public abstract static class JobStatus extends Common.JobStatus {

            public static final int SECURITY_ACCESS_DENIED_INVALID_KEY = 0x0E;
            public static final int SECURITY_ACCESS_DENIED_EXCEEDED_NUMBER_OF_ATTEMPTS = 0x0F;
            public static final int SECURITY_ACCESS_DENIED_REQUIRED_TIME_DELAY_NOT_EXPIRED = 0x10;
        }

        public abstract static class JobMessages {

            /**
             * The three denial texts use the same field names as the denial codes in JobStatus, so
             * each code pairs with its message by name.
             */
            public static final String SECURITY_ACCESS_GRANTED = "SecurityAccess granted";
            public static final String SECURITY_ACCESS_DENIED_INVALID_KEY = "SecurityAccess denied (invalid security key)";
            public static final String SECURITY_ACCESS_DENIED_EXCEEDED_NUMBER_OF_ATTEMPTS = "SecurityAccess denied (exceeded number of attempts)";
            public static final String SECURITY_ACCESS_DENIED_REQUIRED_TIME_DELAY_NOT_EXPIRED = "SecurityAccess denied (required time delay not expired)";
            public static final String SECURITY_ACCESS_FAILED = "SecurityAccess failed";
            public static final String ERROR_DURING_SECURITY_ACCESS = "Error during SecurityAccess";
        }

    }

    public abstract static class StandECUCodinRead {

        public abstract static class JobStatusCode {

            public static final int JOB_SUCCESS = 0x00;
            /**
             * The values 0x01 to 0x04 are unused in this read table; StandECUCodinWrite numbers
             * its write failures there.
             */
            public static final int READ_CODE_SERIAL_FAILED = 0x05;
            public static final int READ_CODE_FAILED = 0x06;
            public static final int READ_DATE_FAILED = 0x07;
        }
    }

    public abstract static class StandECUCodinWrite {

        public abstract static class JobStatusCode {

            public static final int JOB_SUCCESS = 0x00;
            /**
             * The write codes run 0x00 to 0x04 and then jump to 0x0C and 0x0D, the same numbers
             * SubsyCodinWrite gives to its INCORRECT_IGNITION_STATUS and CODING_NOT_SUPPORTED.
             */
            public static final int KEY_OFF_ON_RESET_FAILED = 0x01;
            public static final int WRITING_CODE_FAILED = 0x02;
            public static final int WRITING_CODE_SERIAL_FAILED = 0x03;
            public static final int WRITING_DATE_FAILED = 0x04;
            public static final int INCORRECT_IGNITION_STATUS = 0x0C;
            public static final int CODING_NOT_SUPPORTED = 0x0D;

        }
    }

    public abstract static class SubsyCodinWrite {

        public abstract static class JobStatusCode {

            public static final int JOB_SUCCESS = 0x00;
            /**
             * Here 0x02 is ERROR_CALCULATE_SUB_INFO, matching SubsyCodinRead, while 0x01, 0x03 and
             * 0x05 to 0x0B are only named in this table.
             */
            public static final int ERROR_GET_SUB_INFO = 0x01;
            public static final int ERROR_CALCULATE_SUB_INFO = 0x02;
            public static final int MASTER_ERROR = 0x03;
            public static final int ERROR_SERVICE_NOT_FOUND = 0x05;
            public static final int ERROR_FINGERPRINT = 0x09;
            public static final int ERROR_SET_CODING = 0x0A;
            public static final int ERROR_SET_DATE = 0x0B;
            public static final int INCORRECT_IGNITION_STATUS = 0x0C;
            public static final int CODING_NOT_SUPPORTED = 0x0D;

        }
    }

    public abstract static class StandECUIdent {

        public abstract static class JobStatusCode {

            public static final int JOB_SUCCESS = 0x00;
            /**
             * Only two outcomes are defined; any other int has no name in this holder.
             */
            public static final int NOT_COMPLETE_SERVICE_MISSING = 0x09;
        }
    }

    public abstract static class DataUpload {

        public abstract static class JobMessages {

            /**
             * These are the success and failure message texts for the upload job.
             */
            public static final String DATA_UPLOADED_SUCCESSFULLY = "Data uploaded successfully";
            public static final String ERROR_UPLOADING_DATA = "Error uploading data";
        }
    }

    public abstract static class FlashJobUDS {

        /**
         * Together with the inherited codes, this makes 0x00 to 0x0E a gap-free run: Common
         * supplies 0x00 to 0x03, 0x07, 0x0C and 0x0E, and this class supplies the rest, then adds
         * 0x14 (20) next to the inherited 0x12, 0x13, 0x17 and 0x18.
         */
        public abstract static class JobStatus extends Common.JobStatus {

            public static final int UNFULFILLED_PRECONDITIONS       = 0x04;
            public static final int FORMAT_IDENTIFIER_MISMATCH      = 0x05;
            public static final int INVALID_MAX_NUMBER_OF_BLOCK_LENGTH = 0x06;
            public static final int ERASE_ERROR                     = 0x08;
            public static final int CHECKSUM_ERROR = 0x09;
            public static final int UNFULFILLED_PROGRAMMING_DEPENDENCIES = 0x0A;
            public static final int BLOCK_SEQUENCE_COUNTER_MISMATCH = 0x0B;
            public static final int SECURITY_ACCESS_FAILED = 0x0D;
            public static final int EXCEEDED_NUMBER_OF_REPETITIONS = 0x14;
        }

        public abstract static class JobResult {

            /**
             * The leading underscore is needed because a Java identifier cannot begin with a
             * digit, and the digit after it puts the result number into the name.
             */
            public static final String _0_PROGRAMMING_SUCCESSFULLY_FINISHED = "Programming successful finished";
            public static final String _1_UNKNOWN_FAILURE = "unknown Failure - Programming aborted";
        }

        public abstract static class JobMessages {

            public static final String UPDATE_PROGRAMMING_FINISHED_SUCCESSFULLY = "Update programming finished successfully";
            public static final String ERROR_DURING_UPDATE_PROGRAMMING = "Error during update programming";
        }
    }

    public abstract static class WriteFinge {

        /**
         * Unlike the other JobStatus holders, this one does not extend Common.JobStatus, so only
         * its single code, 0x11 (17 in decimal), is reachable through WriteFinge.JobStatus.
         */
        public abstract static class JobStatus {

            public static final int WRITE_FINGERPRINT_NEXT_STATE = 0x11;
        }

        public abstract static class JobMessages {

            /**
             * These are the success and failure message texts for writing the fingerprint.
             */
            public static final String FINGERPRINT_WRITTEN_SUCCESSFULLY = "Fingerprint written successfully";
            public static final String ERROR_WRITING_FINGERPRINT = "Error writing fingerprint";
        }
    }

    public abstract static class ReadSubsyIdent {

        public abstract static class JobStatusCode {

            /**
             * The values 0x02 and 0x04 match the same-named codes in SubsyCodinRead, and 0x05
             * matches ERROR_SERVICE_NOT_FOUND in SubsyCodinWrite; all of them are separate fields.
             */
            public static final int JOB_SUCCESS = 0x00;
            public static final int ERROR_CALCULATE_SUB_INFO = 0x02;
            public static final int ERROR_SLAVE_RESPONSE = 0x04;
            public static final int ERROR_SERVICE_NOT_FOUND = 0x05;
        }

        /**
         * Each nested holder offers a YES, NO and UNKNOWN triple. UNKNOWN is the literal "unknown"
         * in all seven, and Java interns equal string literals, so equals, not identity, should
         * decide which holder a text came from.
         */
        public abstract static class JobResult {

            public abstract static class FullFunctionalCodeClear {

                /**
                 * The YES and NO texts here are whole sentences, so a check for the answer has to
                 * compare against the full text.
                 */
                public static final String YES = "Full Functional Code Clear is required";
                public static final String NO = "Full Functional Code Clear is not required";
                public static final String UNKNOWN = "unknown";
            }

            public abstract static class PrimaryObdEcuNoMilMaster {

                public static final String YES = "System is Primary OBD ECU no MIL Master";
                public static final String NO = "System is not Primary OBD ECU no MIL Master";
                public static final String UNKNOWN = "unknown";
            }

            public abstract static class PrimaryObdEcuMilMaster {

                public static final String YES = "System is Primary OBD ECU MIL Master";
                public static final String NO = "System is not Primary OBD ECU MIL Master";
                public static final String UNKNOWN = "unknown";
            }

            public abstract static class SecondaryObdEcu {

                public static final String YES = "System is Secondary OBD ECU";
                public static final String NO = "System is not Secondary OBD ECU";
                public static final String UNKNOWN = "unknown";
            }

            public abstract static class SecondaryObdComponent {

                public static final String YES = "System is Secondary OBD Component";
                public static final String NO = "System is not Secondary OBD Component";
                public static final String UNKNOWN = "unknown";
            }

            public abstract static class SubsystemPresent {

                /**
                 * Unlike the sentence-style texts above, SubsystemPresent and SubsystemCoded use
                 * the short words "yes" and "no".
                 */
                public static final String YES = "yes";
                public static final String NO = "no";
                public static final String UNKNOWN = "unknown";
            }

            public abstract static class SubsystemCoded {

                /**
                 * These have the same texts as SubsystemPresent but are separate fields.
                 */
                public static final String YES = "yes";
                public static final String NO = "no";
                public static final String UNKNOWN = "unknown";
            }
        }
    }

    public abstract static class ReadAllDTCFreezFrame {

        public abstract static class JobStatusCode {

            /**
             * The DTC freeze-frame codes run 0x00 to 0x04 with no gaps.
             */
            public static final int JOB_SUCCESS = 0x00;
            public static final int ERROR_GET_ALL_DTCS = 0x01;
            public static final int ERROR_READ_DTC_INFORMATION = 0x02;
            public static final int ERROR_DTC_NOT_FOUND = 0x03;
            public static final int ERROR_READ_EXTENDED = 0x04;
        }
    }

}
