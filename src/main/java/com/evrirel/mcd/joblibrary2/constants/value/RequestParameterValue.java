/*
 * Defines a tree of string constants, plus one int constant, grouped by nested abstract classes
 * that serve only as namespaces. A value is reached by its full path, such as
 * RequestParameterValue.EcuReset.ResetType.SOFT_RESET. Each top-level group holds one or more
 * inner groups of related parameter values, and each string is the exact text of one value. The
 * fields are final constants, so nothing is shared or changed at run time and no call order
 * applies. Only the EncryptionMethod and CompressionMethod groups contain code: a static lookup
 * that turns a number from 0 to 15 into its constant and throws for anything else.
 */
package com.evrirel.mcd.joblibrary2.constants.value;

/**
 * Declared abstract, so it cannot be instantiated itself. Its direct members are all static nested
 * classes, so every constant is read through the class path without creating any object.
 */
public abstract class RequestParameterValue {

    /**
     * Holds three independent value groups. A request would typically draw one value from
     * CommunicationType, one from SubnetNumber and one from ControlType, but nothing in this class
     * ties them together or checks the combination.
     */
    public abstract static class CommuContr {

        /**
         * Three values. The third names the union of the first two as its own text, not as a
         * combination of them, so matching it needs the full string.
         */
        public abstract static class CommunicationType {
            public static final String NORMAL_COMMUNICATION_MESSAGES = "Normal Communication Messages";
            public static final String NETWORK_MANAGEMENT_COMMUNICATION_MESSAGES = "Network Management Communication Messages";
            public static final String NORMAL_AND_NETWORK_MANAGEMENT_COMMUNICATION_MESSAGES = "Normal And Network Management Communication Messages";
        }

        /**
         * Sixteen values: ALL_NETWORKS, SUB_NETWORK_1 through SUB_NETWORK_14, and MAIN_NETWORK.
         * The numbered ones embed a '#' and the decimal number in their text, for example
         * SUB_NETWORK_10 is "Sub Network #10". Any code that compares them must use that exact
         * spelling.
         */
        public abstract static class SubnetNumber {
            public static final String ALL_NETWORKS = "All Networks";
            public static final String SUB_NETWORK_1 = "Sub Network #1";
            public static final String SUB_NETWORK_2 = "Sub Network #2";
            public static final String SUB_NETWORK_3 = "Sub Network #3";
            public static final String SUB_NETWORK_4 = "Sub Network #4";
            public static final String SUB_NETWORK_5 = "Sub Network #5";
            public static final String SUB_NETWORK_6 = "Sub Network #6";
            public static final String SUB_NETWORK_7 = "Sub Network #7";
            public static final String SUB_NETWORK_8 = "Sub Network #8";
            public static final String SUB_NETWORK_9 = "Sub Network #9";
            public static final String SUB_NETWORK_10 = "Sub Network #10";
            public static final String SUB_NETWORK_11 = "Sub Network #11";
            public static final String SUB_NETWORK_12 = "Sub Network #12";
            public static final String SUB_NETWORK_13 = "Sub Network #13";
            public static final String SUB_NETWORK_14 = "Sub Network #14";
            public static final String MAIN_NETWORK = "Main Network";
        }

        /**
         * Eight values. Rx and Tx are enabled or disabled independently in the first four. Two
         * more add the suffix "With Enhanced Address Information", and the last two switch subnet
         * routing on or off.
         */
        public abstract static class ControlType {
            public static final String ENABLE_RX_AND_TX = "Enable Rx And Tx";
            public static final String ENABLE_RX_AND_DISABLE_TX = "Enable Rx And Disable Tx";
            public static final String DISABLE_RX_AND_ENABLE_TX = "Disable Rx And Enable Tx";
            public static final String DISABLE_RX_AND_TX = "Disable Rx And Tx";
            public static final String ENABLE_RX_AND_DISABLE_TX_WITH_ENHANCED_ADDRESS_INFORMATION = "Enable Rx And Disable Tx With Enhanced Address Information";
            public static final String ENABLE_RX_AND_TX_WITH_ENHANCED_ADDRESS_INFORMATION = "Enable Rx And Tx With Enhanced Address Information";
            public static final String ENABLE_SUBNET_ROUTING = "Enable Subnet Routing";
            public static final String DISABLE_SUBNET_ROUTING = "Disable Subnet Routing";
        }
    }

    /**
     * Holds a single two-valued group. Its texts are "On" and "Off" with a capital first letter,
     * and String.equals is case sensitive, so "on" would not match either one.
     */
    public abstract static class ContrDTCSetti {

        public abstract static class DtcSettingType {

            public static final String ON = "On";
            public static final String OFF = "Off";
        }
    }

    /**
     * Holds the session names. Several constant names differ from their text, so the text, not the
     * field name, is what any string comparison sees.
     */
    public abstract static class DiagnSessiContr {

        public abstract static class DiagnosticSessionType {

            /**
             * The text is longer than the field name suggests: it is "OBDII And VW Default
             * Diagnostic Session", not "Default Session".
             */
            public static final String DEFAULT_SESSION = "OBDII And VW Default Diagnostic Session";
            public static final String PROGRAMMING_SESSION = "Programming Session";
            public static final String EXTENDED_DIAGNOSTIC_SESSION = "Extended Diagnostic Session";
            public static final String SAFETY_SYSTEM_DIAGNOSTIC_SESSION = "Safety System Diagnostic Session";
            /**
             * The text contains a hyphen and a parenthesised part, "(EoL)", which must be kept
             * exactly for any match on the string.
             */
            public static final String VW_END_OF_LINE_SESSION = "VW End Of Line (EoL)-Session";
            public static final String IO_TEST_SESSION = "IO Test Session";
            public static final String DEVELOPMENT_SESSION = "Development Session";
        }
    }

    /**
     * Three reset kinds, each stored as spaced, title-cased text.
     */
    public abstract static class EcuReset {

        public abstract static class ResetType {

            public static final String HARD_RESET = "Hard Reset";
            public static final String KEY_OFF_ON_RESET = "Key Off On Reset";
            public static final String SOFT_RESET = "Soft Reset";
        }
    }

    public abstract static class LinkContr {

        /**
         * The field names speak of baud rates, but the texts read "Verify Mode Transition With
         * Fixed Parameter", "Verify Mode Transition With Specific Parameter" and "Transition
         * Mode". The value a caller sees or compares is that text.
         */
        public abstract static class LinkControlType {

            public static final String VERIFY_BAUDRATE_TRANSITION_WITH_FIXED_BAUDRATE = "Verify Mode Transition With Fixed Parameter";
            public static final String VERIFY_BAUDRATE_TRANSITION_WITH_SPECIFIC_BAUDRATE = "Verify Mode Transition With Specific Parameter";
            public static final String TRANSITION_BAUDRATE = "Transition Mode";
        }

        /**
         * Two values whose rate appears as a plain decimal number in the text, "500000" and
         * "1000000", with no separators. The field names keep a mixed-case "Baud" suffix, unlike
         * the upper-case names elsewhere.
         */
        public abstract static class BaudrateIdentifier {

            public static final String CAN_500000_Baud = "CAN 500000 Baud";
            public static final String CAN_1000000_Baud = "CAN 1000000 Baud";
        }
    }

    public abstract static class ReadDataByIdentEcuIdent {

        /**
         * The texts mix two spellings: spaced title case, such as "ECU Serial Number", and
         * underscored, such as "Data_block_description". Equality on these strings depends on that
         * exact spelling, so neither form can be normalised without changing what matches.
         */
        public abstract static class RecordDataIdentifier {

            public static final String ACTIVE_DIAGNOSTIC_SESSION = "Active Diagnostic Session";
            public static final String ASAM_ODX_FILE_IDENTIFIER = "ASAM ODX File Identifier";
            public static final String ASAM_ODX_FILE_VERSION = "ASAM ODX File Version";
            /**
             * This entry and several others below use underscores and lower case in their text.
             * They are kept verbatim rather than converted to the spaced form used by their
             * neighbours.
             */
            public static final String DATA_BLOCK_DESCRIPTION = "Data_block_description";
            public static final String ECU_DATA_PROGRAMMING_INFORMATION = "ECU Data Programming Information";
            public static final String ECU_PROGRAMMING_INFORMATION = "ECU Programming Information";
            public static final String ECU_SERIAL_NUMBER = "ECU Serial Number";
            public static final String FDS_PROJECT_DATA = "FDS_project_data";
            public static final String IDENTIFIED_SLAVE_SYSTEMS = "Identified Slave Systems";
            public static final String IDENTIFIED_SUBSYSTEM_NUMBERS = "Identified SubSystem Numbers";
            public static final String ENGINE_CODE_LETTERS = "Engine Code Letters";
            public static final String FINGERPRINT_AND_PROGRAMMING_DATE_OF_LOGICAL_SOFTWARE_BLOCKS = "Fingerprint And Programming Date Of Logical Software Blocks";
            public static final String TECHNICAL_SPECIFICATIONS_VERSION = "Technical_specifications_version";
            /**
             * The same name holds an int in ReadDataByIdentGenerServi. A caller needing the text
             * must take it from this group, or from WriteDataByIdentEcuIdent, which holds the
             * identical string.
             */
            public static final String VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION = "Vehicle Equipment Code And PR Number Combination";
            public static final String VEHICLE_IDENTIFICATION_NUMBER = "Vehicle Identification Number";
            public static final String VW_APPLICATION_DATA_SET_IDENTIFICATION = "VW_Application_data_set_identification";
            public static final String VW_APPLICATION_SOFTWARE_VERSION_NUMBER = "VW Application Software Version Number";
            public static final String VW_DATA_SET_NAME = "VW_Data_set_name";
            /**
             * The text is identical to the WriteDataByIdentEcuIdent entry of the same name, so a
             * string alone cannot show which of the two groups it came from.
             */
            public static final String VW_DATA_SET_NUMBER_OR_ECU_DATA_CONTAINER_NUMBER = "VW Data Set Number Or ECU Data Container Number";
            public static final String VW_DATA_SET_VERSION_NUMBER = "VW Data Set Version Number";
            public static final String VW_ECU_HARDWARE_NUMBER = "VW ECU Hardware Number";
            public static final String VW_ECU_HARDWARE_VERSION_NUMBER = "VW ECU Hardware Version Number";
            public static final String VW_EOL_CONFIGURATION = "VW EOL Configuration";
            public static final String VW_FAZIT_IDENTIFICATION_STRING = "VW FAZIT Identification String";
            public static final String VW_LOGICAL_SOFTWARE_BLOCK_VERSION = "VW Logical Software Block Version";
            public static final String VW_SPARE_PART_NUMBER = "VW Spare Part Number";
            public static final String VW_SYSTEM_NAME_OR_ENGINE_TYPE = "VW System Name Or Engine Type";
            public static final String VW_WORKSHOP_SYSTEM_NAME = "VW Workshop System Name";
        }
    }

    public abstract static class ReadDataByIdentGatewCompoList {

        /**
         * Twelve gateway list identifiers. Casing and separators vary from one to the next, for
         * example "Gateway Component List dtc" against
         * "Gateway_component_list_ECU_identification", so each must be matched exactly as written.
         */
        public abstract static class RecordDataIdentifier {

            /**
             * The same text appears as
             * WriteDataByIdentGatewCompoList.RecordDataIdentifier.GATEWAY_COMPONENT_LIST. Both
             * constants are compile-time strings, so they are also the same interned String
             * instance.
             */
            public static final String GATEWAY_COMPONENT_LIST = "Gateway Component List";
            public static final String GATEWAY_COMPONENT_LIST_ALLOCATION = "Gateway Component List allocation";
            public static final String GATEWAY_COMPONENT_LIST_DATA_BUS_IDENTIFICATION = "Gateway_component_list_databus_identification";
            public static final String GATEWAY_COMPONENT_LIST_DIAG_PROT = "Gateway Component List DiagProt";
            public static final String GATEWAY_COMPONENT_LIST_DTC = "Gateway Component List dtc";
            public static final String GATEWAY_COMPONENT_LIST_ECU_IDENTIFICATION = "Gateway_component_list_ECU_identification";
            public static final String GATEWAY_COMPONENT_LIST_PRESENT = "Gateway Component List present";
            public static final String GATEWAY_COMPONENT_LIST_SINGLEWIRE = "Gateway Component List singlewire";
            public static final String GATEWAY_COMPONENT_LIST_SLEEP_INDICATION = "Gateway_Component_List_Sleepindication";
            public static final String GATEWAY_COMPONENT_LIST_DIAG_PATH = "Gateway_component_list_diag_path";
            public static final String GATEWAY_COMPONENT_LIST_ECU_AUTHENTICATION = "Gateway_component_list_ecu_authentication";
            public static final String GATEWAY_COMPONENT_LIST_ECU_NODE_ADDRESS = "Gateway_component_list_ECU_node_address";
        }
    }

    public abstract static class ReadDataByIdentSlaveLists {

        /**
         * Unlike most sibling groups, this inner group is named DataIdentifier rather than
         * RecordDataIdentifier, so the full path differs when the group is referenced.
         */
        public abstract static class DataIdentifier {

            public static final String SLAVE_LIST_VW_SPARE_PART_NUMBER = "Slave_list_VW_spare_part_number";
            public static final String SLAVE_LIST_VW_SOFTWARE_VERSION_NUMBER = "Slave_list_VW_software_version_number";
            public static final String SLAVE_LIST_VW_ECU_HARDWARE_VERSION_NUMBER = "Slave_list_VW_ecu_hardware_version_number";
            public static final String SLAVE_LIST_VW_HARDWARE_NUMBER = "Slave_list_VW_hardware_number";
            public static final String SLAVE_LIST_ECU_SERIAL_NUMBER = "Slave_list_ecu_serial_number";
            public static final String SLAVE_LIST_VW_FAZIT_IDENTIFICATION_STRING = "Slave_list_VW_FAZIT_identification_string";
            public static final String SLAVE_LIST_VW_SYSTEM_NAME_OR_ENGINE_TYPE = "Slave_list_VW_system_name_or_engine_type";
            public static final String SLAVE_LIST_OBD_CLASS_DESCRIPTION = "Slave_list_OBD_class_description";
            /**
             * Identical text to
             * WriteDataByIdentGatewCompoList.WriteDataByIdentSlaveLists.DataIdentifier.SLAVE_COMPONENT_LIST.
             */
            public static final String SLAVE_COMPONENT_LIST = "Slave_component_list";
            public static final String SLAVE_COMPONENT_LIST_DATABUS_IDENTIFICATION = "Slave_component_list_databus_identification";
            public static final String SLAVE_COMPONENT_LIST_ECU_IDENTIFICATION = "Slave_component_list_ecu_identification";
            public static final String SLAVE_COMPONENT_LIST_PRESENT = "Slave_component_list_present";
            public static final String SLAVE_LIST_PROGRAMMING_HASH = "Slave_list_programming_hash";
            public static final String SLAVE_LIST_CONFIGURATION_HASH = "Slave_list_configuration_hash";
            public static final String SLAVE_LIST_DATA_SET_DESCRIPTION = "Slave_list_data_set_description";
        }
    }

    public abstract static class ReadDataByIdentMeasuValue {

        /**
         * Two entries whose field names are shortened, while their texts spell the phrase out in
         * full with underscores.
         */
        public abstract static class RecordDataIdentifier {

            public static final String UNLOCK_STATUS_ECU_PVD = "Unlock_status_of_ECU_of_protection_of_vehicle_diagnosis";
            public static final String MODE_OF_PROTECTION_OF_PVD = "Mode_of_protection_of_vehicle_diagnosis";
        }
    }

    public abstract static class ReadDataByIdentSoftwClustList {

        /**
         * Four identifiers sharing the "SWCL_list" stem. SWCL_LIST has exactly the text of
         * WriteDataByIdentSoftwClustList.RecordDataIdentifier.SOFTWARE_CLUSTER_LIST.
         */
        public abstract static class RecordDataIdentifier {

            public static final String SWCL_LIST_FID = "SWCL_list_fid";
            public static final String SWCL_LIST = "SWCL_list";
            public static final String SWCL_LIST_PRESENT = "SWCL_list_present";
            public static final String SWCL_LIST_DTC = "SWCL_list_dtc";
        }
    }

    public abstract static class ReadDataByIdentGenerServi {

        public abstract static class RecordDataIdentifier {

            /**
             * This is the only int constant here; every other field in this class tree is a
             * String. It shares its name with String constants in two other groups, so code moving
             * between them must change the type as well as the path.
             */
            public static final int VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION = 0xF1A4;
        }
    }

    public abstract static class ReadDataByIdentVwCodinValue {

        /**
         * Two entries with spaced, title-cased text.
         */
        public abstract static class RecordDataIdentifier {

            public static final String VW_CODING_VALUE = "VW Coding Value";
            public static final String VW_TESTER_CODING_INFORMATION = "VW Tester Coding Information";
        }
    }

    public abstract static class ReadDTCInforReporDTCExtenDataRecorByDTCNumbe {

        /**
         * Seven record selectors. STANDARD_FREEZE_FRAME_1 has no space before its '#', "Standard
         * Freeze Frame#1", unlike the "Sub Network #1" style used elsewhere.
         */
        public abstract static class DtcExtendedDataRecordNumber {

            public static final String STANDARD_DTC_INFORMATION = "Standard DTC Information";
            public static final String STANDARD_FREEZE_FRAME_1 = "Standard Freeze Frame#1";
            public static final String AGING_COUNTER = "Aging Counter";
            public static final String STANDARD_FREEZE_FRAME_DYNAMIC = "Standard Freeze Frame Dynamic";
            public static final String ALL_STANDARD_FREEZE_FRAME_AND_STANDARD_DTC_INFORMATION = "All Standard Freeze Frame And Standard DTC Information";
            public static final String ALL_OBD_EXTENDED_DATA_RECORD_NUMBERS = "All OBD Extended Data Record Numbers";
            public static final String ALL_DTC_EXTENDED_DATA_RECORD_NUMBERS = "All DTC Extended Data Record Numbers";
        }
    }

    /**
     * The only group whose inner classes contain methods. Each inner class pairs sixteen constants
     * with a static lookup from a four-bit number to one of them.
     */
    public abstract static class RequeDownl {

        /**
         * Sixteen texts: UNENCRYPTED for zero, then ENCRYPTION_METHOD_1 through
         * ENCRYPTION_METHOD_15. The numeric suffix matches the byte that toString maps to that
         * constant.
         */
        public abstract static class EncryptionMethod {

            public static final String UNENCRYPTED = "Unencrypted";
            public static final String ENCRYPTION_METHOD_1 = "Encryption Method 1";
            public static final String ENCRYPTION_METHOD_2 = "Encryption Method 2";
            public static final String ENCRYPTION_METHOD_3 = "Encryption Method 3";
            public static final String ENCRYPTION_METHOD_4 = "Encryption Method 4";
            public static final String ENCRYPTION_METHOD_5 = "Encryption Method 5";
            public static final String ENCRYPTION_METHOD_6 = "Encryption Method 6";
            public static final String ENCRYPTION_METHOD_7 = "Encryption Method 7";
            public static final String ENCRYPTION_METHOD_8 = "Encryption Method 8";
            public static final String ENCRYPTION_METHOD_9 = "Encryption Method 9";
            public static final String ENCRYPTION_METHOD_10 = "Encryption Method 10";
            public static final String ENCRYPTION_METHOD_11 = "Encryption Method 11";
            public static final String ENCRYPTION_METHOD_12 = "Encryption Method 12";
            public static final String ENCRYPTION_METHOD_13 = "Encryption Method 13";
            public static final String ENCRYPTION_METHOD_14 = "Encryption Method 14";
            public static final String ENCRYPTION_METHOD_15 = "Encryption Method 15";

            /**
             * Static and taking a byte, so it overloads rather than overrides Object.toString and
             * is called as EncryptionMethod.toString(b). Each value from 0x0 to 0xF returns the
             * constant at the same position, so 0x0 gives UNENCRYPTED and 0xA gives
             * ENCRYPTION_METHOD_10. Any other byte, including every negative one, reaches the
             * default branch. A byte carrying bits above the low four is therefore rejected, not
             * truncated.
             */
            public static final String toString(byte pEncryptionMethod) throws IllegalArgumentException {
                // The case labels 0x0 to 0xF are int literals that fit in a byte, so Java accepts
                // them as labels for a byte switch. The switch compares the signed byte value,
                // which is why 0x80 can never match any case here.
                switch (pEncryptionMethod) {
                    case 0x0:
                        return RequeDownl.EncryptionMethod.UNENCRYPTED;
                    case 0x1:
                        return RequeDownl.EncryptionMethod.ENCRYPTION_METHOD_1;
                    case 0x2:
                        return RequeDownl.EncryptionMethod.ENCRYPTION_METHOD_2;
                    case 0x3:
                        return RequeDownl.EncryptionMethod.ENCRYPTION_METHOD_3;
                    case 0x4:
                        return RequeDownl.EncryptionMethod.ENCRYPTION_METHOD_4;
                    case 0x5:
                        return RequeDownl.EncryptionMethod.ENCRYPTION_METHOD_5;
                    case 0x6:
                        return RequeDownl.EncryptionMethod.ENCRYPTION_METHOD_6;
                    case 0x7:
                        return RequeDownl.EncryptionMethod.ENCRYPTION_METHOD_7;
                    case 0x8:
                        return RequeDownl.EncryptionMethod.ENCRYPTION_METHOD_8;
                    case 0x9:
                        return RequeDownl.EncryptionMethod.ENCRYPTION_METHOD_9;
                    case 0xA:
                        return RequeDownl.EncryptionMethod.ENCRYPTION_METHOD_10;
                    case 0xB:
                        return RequeDownl.EncryptionMethod.ENCRYPTION_METHOD_11;
                    case 0xC:
                        return RequeDownl.EncryptionMethod.ENCRYPTION_METHOD_12;
                    case 0xD:
                        return RequeDownl.EncryptionMethod.ENCRYPTION_METHOD_13;
                    case 0xE:
                        return RequeDownl.EncryptionMethod.ENCRYPTION_METHOD_14;
                    case 0xF:
                        return RequeDownl.EncryptionMethod.ENCRYPTION_METHOD_15;

                    // Any byte outside 0 to 15 ends here, so the method never returns null. For
                    // example, 16 throws instead of wrapping to 0.
                    default:
                        // The byte is widened to int with sign extension before formatting. So
                        // 0x10 produces a message ending in "0x10", while (byte) 0x80 produces
                        // "0xFFFFFF80". toUpperCase only affects the hex letters.
                        throw new IllegalArgumentException(
                                "ENCRYPT-METHOD has an invalid value: 0x" + Integer.toHexString(pEncryptionMethod).toUpperCase());
                }
            }
        }

        public abstract static class CompressionMethod {

            /**
             * Sixteen texts: UNCOMPRESSED for zero, then COMPRESSION_METHOD_1 through
             * COMPRESSION_METHOD_15, numbered like the byte that selects them.
             */
            public static final String UNCOMPRESSED = "Uncompressed";
            public static final String COMPRESSION_METHOD_1 = "Compression Method 1";
            public static final String COMPRESSION_METHOD_2 = "Compression Method 2";
            public static final String COMPRESSION_METHOD_3 = "Compression Method 3";
            public static final String COMPRESSION_METHOD_4 = "Compression Method 4";
            public static final String COMPRESSION_METHOD_5 = "Compression Method 5";
            public static final String COMPRESSION_METHOD_6 = "Compression Method 6";
            public static final String COMPRESSION_METHOD_7 = "Compression Method 7";
            public static final String COMPRESSION_METHOD_8 = "Compression Method 8";
            public static final String COMPRESSION_METHOD_9 = "Compression Method 9";
            public static final String COMPRESSION_METHOD_10 = "Compression Method 10";
            public static final String COMPRESSION_METHOD_11 = "Compression Method 11";
            public static final String COMPRESSION_METHOD_12 = "Compression Method 12";
            public static final String COMPRESSION_METHOD_13 = "Compression Method 13";
            public static final String COMPRESSION_METHOD_14 = "Compression Method 14";
            public static final String COMPRESSION_METHOD_15 = "Compression Method 15";

            /**
             * Same mapping rule as the encryption lookup. 0x0 returns UNCOMPRESSED, 0xF returns
             * COMPRESSION_METHOD_15, and any other byte throws IllegalArgumentException. Changing
             * the constants above without changing the matching case would break the link between
             * number and text.
             */
            public static final String toString(byte pCompressionMethod) throws IllegalArgumentException {
                switch (pCompressionMethod) {
                    case 0x0:
                        return RequeDownl.CompressionMethod.UNCOMPRESSED;
                    case 0x1:
                        return RequeDownl.CompressionMethod.COMPRESSION_METHOD_1;
                    case 0x2:
                        return RequeDownl.CompressionMethod.COMPRESSION_METHOD_2;
                    case 0x3:
                        return RequeDownl.CompressionMethod.COMPRESSION_METHOD_3;
                    case 0x4:
                        return RequeDownl.CompressionMethod.COMPRESSION_METHOD_4;
                    case 0x5:
                        return RequeDownl.CompressionMethod.COMPRESSION_METHOD_5;
                    case 0x6:
                        return RequeDownl.CompressionMethod.COMPRESSION_METHOD_6;
                    case 0x7:
                        return RequeDownl.CompressionMethod.COMPRESSION_METHOD_7;
                    case 0x8:
                        return RequeDownl.CompressionMethod.COMPRESSION_METHOD_8;
                    case 0x9:
                        return RequeDownl.CompressionMethod.COMPRESSION_METHOD_9;
                    case 0xA:
                        return RequeDownl.CompressionMethod.COMPRESSION_METHOD_10;
                    case 0xB:
                        return RequeDownl.CompressionMethod.COMPRESSION_METHOD_11;
                    case 0xC:
                        return RequeDownl.CompressionMethod.COMPRESSION_METHOD_12;
                    case 0xD:
                        return RequeDownl.CompressionMethod.COMPRESSION_METHOD_13;
                    case 0xE:
                        return RequeDownl.CompressionMethod.COMPRESSION_METHOD_14;
                    case 0xF:
                        return RequeDownl.CompressionMethod.COMPRESSION_METHOD_15;

                    // Reached for negatives and for values of 16 or more. The message prefix names
                    // the compression field, so callers can tell which of the two lookups rejected
                    // the value.
                    default:
                        // Formatting matches the encryption lookup. For example, (byte) -1 is
                        // widened to int -1 and reported as "0xFFFFFFFF".
                        throw new IllegalArgumentException(
                                "COMPRESS-METHOD has an invalid value: 0x" + Integer.toHexString(pCompressionMethod).toUpperCase());
                }
            }
        }
    }

    public abstract static class RoutiContr {

        /**
         * Nested three levels deep, so a value is reached as
         * RoutiContr.RoutineControlOptionRecord.VwCalibrationAndApplicationData.<constant>.
         */
        public abstract static class RoutineControlOptionRecord {

            /**
             * Sixteen texts numbered #0 to #15. Unlike the download methods, numbering here starts
             * at zero on the first constant, and no lookup method maps numbers to these texts.
             */
            public abstract static class VwCalibrationAndApplicationData {

                public static final String VW_CALIBRATION_AND_APPLICATION_DATA_0 = "VW Calibration and Application Data #0";
                public static final String VW_CALIBRATION_AND_APPLICATION_DATA_1 = "VW Calibration and Application Data #1";
                public static final String VW_CALIBRATION_AND_APPLICATION_DATA_2 = "VW Calibration and Application Data #2";
                public static final String VW_CALIBRATION_AND_APPLICATION_DATA_3 = "VW Calibration and Application Data #3";
                public static final String VW_CALIBRATION_AND_APPLICATION_DATA_4 = "VW Calibration and Application Data #4";
                public static final String VW_CALIBRATION_AND_APPLICATION_DATA_5 = "VW Calibration and Application Data #5";
                public static final String VW_CALIBRATION_AND_APPLICATION_DATA_6 = "VW Calibration and Application Data #6";
                public static final String VW_CALIBRATION_AND_APPLICATION_DATA_7 = "VW Calibration and Application Data #7";
                public static final String VW_CALIBRATION_AND_APPLICATION_DATA_8 = "VW Calibration and Application Data #8";
                public static final String VW_CALIBRATION_AND_APPLICATION_DATA_9 = "VW Calibration and Application Data #9";
                public static final String VW_CALIBRATION_AND_APPLICATION_DATA_10 = "VW Calibration and Application Data #10";
                public static final String VW_CALIBRATION_AND_APPLICATION_DATA_11 = "VW Calibration and Application Data #11";
                public static final String VW_CALIBRATION_AND_APPLICATION_DATA_12 = "VW Calibration and Application Data #12";
                public static final String VW_CALIBRATION_AND_APPLICATION_DATA_13 = "VW Calibration and Application Data #13";
                public static final String VW_CALIBRATION_AND_APPLICATION_DATA_14 = "VW Calibration and Application Data #14";
                public static final String VW_CALIBRATION_AND_APPLICATION_DATA_15 = "VW Calibration and Application Data #15";
            }
        }

        /**
         * Routine names whose texts mix spaced forms, such as "Check Memory", with underscored
         * forms, such as "Start_update". Lower case appears inside some spaced texts too, as in
         * "Calculate checksum" and "Erase VW memory".
         */
        public abstract static class RoutineIdentifier {

            public static final String CALCULATE_CHECKSUM = "Calculate checksum";
            public static final String CHECK_MEMORY = "Check Memory";
            public static final String CHECK_PROGRAMMING_DEPENDENCIES = "Check Programming Dependencies";
            public static final String CHECK_PROGRAMMING_PRECONDITIONS = "Check Programming Preconditions";
            public static final String CHECK_UPLOAD_PRECONDITIONS = "Check_upload_preconditions";
            public static final String ERASE_MEMORY = "Erase Memory";
            public static final String ERASE_VW_MEMORY = "Erase VW memory";
            public static final String START_UPDATE = "Start_update";
            public static final String CHECK_UPDATE = "Check_update";
            /**
             * The initializer sits on the following line but is still a single compile-time
             * constant string.
             */
            public static final String BEGIN_OF_WRITING_OF_SECURED_DATA_OF_PROTECTION_OF_VEHICLE_DIAGNOSIS =
                    "Begin_of_writing_of_secured_data_of_protection_of_vehicle_diagnosis";

        }

        /**
         * Three control verbs, each in spaced title case.
         */
        public abstract static class RoutineControlType {

            public static final String START_ROUTINE = "Start Routine";
            public static final String STOP_ROUTINE = "Stop Routine";
            public static final String REQUEST_ROUTINE_RESULTS = "Request Routine Results";
        }
    }

    public abstract static class SecurAcces {

        /**
         * Splits its values into two inner groups, SendKey and RequestSeed, that carry the same
         * four suffixes behind different prefixes.
         */
        public abstract static class SecurityAccessType {

            public abstract static class SendKey {

                /**
                 * Holds the shared leading text, including its trailing space, for every SendKey
                 * value. Each sibling concatenates onto it, so changing this string changes all
                 * four.
                 */
                public static final String _PREFIX = "Send Key ";
                /**
                 * Concatenating two constants yields a compile-time constant, so LOGIN is exactly
                 * "Send Key Login". The space comes from _PREFIX, not from the suffix.
                 */
                public static final String LOGIN = SecurAcces.SecurityAccessType.SendKey._PREFIX + "Login";
                public static final String SYSTEM_SPECIFIC = SecurAcces.SecurityAccessType.SendKey._PREFIX + "System Specific";
                public static final String BOOTLOADER = SecurAcces.SecurityAccessType.SendKey._PREFIX + "Bootloader";
                public static final String AIRBAG_DEPLOYMENT = SecurAcces.SecurityAccessType.SendKey._PREFIX + "Airbag Deployment";
            }

            public abstract static class RequestSeed {

                /**
                 * The trailing space is needed because the suffixes below start without one. For
                 * example, "Request Seed " plus "Bootloader" gives "Request Seed Bootloader".
                 */
                public static final String _PREFIX = "Request Seed ";
                public static final String LOGIN = SecurAcces.SecurityAccessType.RequestSeed._PREFIX + "Login";
                public static final String SYSTEM_SPECIFIC = SecurAcces.SecurityAccessType.RequestSeed._PREFIX + "System Specific";
                public static final String BOOTLOADER = SecurAcces.SecurityAccessType.RequestSeed._PREFIX + "Bootloader";
                /**
                 * Resolves to "Request Seed Airbag Deployment". The texts differ from the SendKey
                 * variants only by prefix.
                 */
                public static final String AIRBAG_DEPLOYMENT = SecurAcces.SecurityAccessType.RequestSeed._PREFIX + "Airbag Deployment";
            }

        }
    }

    public abstract static class WriteDataByIdentCalibData {

        /**
         * Unlike its siblings, this nested class and the two below are declared without static,
         * making them inner classes. They can still hold these static final Strings because each
         * field is a compile-time constant, which Java permits inside inner classes.
         */
        public abstract class RecordDataIdentifier {

            /**
             * The text is entirely lower case with spaces, unlike most identifier texts in this
             * class tree.
             */
            public static final String SWITCH_LIN_FLASH_MODE = "switch lin flash mode";
        }

        public abstract class DataRecor {

            /**
             * Nested inside DataRecor, so a value is reached as
             * WriteDataByIdentCalibData.DataRecor.SwitcLinFlashMode.<constant>.
             */
            public abstract class SwitcLinFlashMode {

                /**
                 * The text is written as one lower-case word, "normalmode", while the two values
                 * below use underscored, mixed-case text.
                 */
                public static final String NORMAL_MODE = "normalmode";
                public static final String FLASH_PROGRAMMING_STATE_LIN = "Flash_programming_state_LIN";
                public static final String FLASH_PROGRAMMING_STATE_LIN_2 = "Flash_programming_state_LIN_2";
            }
        }
    }

    public abstract static class WriteDataByIdentEcuIdent {

        public abstract static class RecordDataIdentifier {

            /**
             * FINGERPRINT and FINGERPRINT_OLD have different texts, so code choosing between them
             * selects which string is sent or compared.
             */
            public static final String FINGERPRINT = "Fingerprint";
            public static final String FINGERPRINT_OLD = "Fingerprint And Programming Date";
            public static final String REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER = "Repair Shop Code Or Tester Serial Number";
            public static final String PROGRAMMING_DATE = "Programming Date";
            /**
             * The same text as the ReadDataByIdentEcuIdent entry of the same name. The same holds
             * for the data-set version, equipment code and EOL configuration entries in this
             * group.
             */
            public static final String VW_DATA_SET_NUMBER_OR_ECU_DATA_CONTAINER_NUMBER = "VW Data Set Number Or ECU Data Container Number";
            public static final String VW_DATA_SET_VERSION_NUMBER = "VW Data Set Version Number";
            public static final String VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION = "Vehicle Equipment Code And PR Number Combination";
            public static final String VW_EOL_CONFIGURATION = "VW EOL Configuration";
        }
    }

    public abstract static class WriteDataByIdentGatewCompoList {

        /**
         * Holds only the EcuCodedBit flag values for the gateway list.
         */
        public abstract static class GatewayComponentList {

            /**
             * Two lower-case texts, "no" and "yes". String.equals is case sensitive, so "Yes"
             * would match neither.
             */
            public abstract static class EcuCodedBit {

                public static final String NO = "no";
                public static final String YES = "yes";
            }
        }

        /**
         * Nested one level deeper than ReadDataByIdentSlaveLists, under
         * WriteDataByIdentGatewCompoList rather than as a top-level group, so its full path
         * differs from the read-side group.
         */
        public abstract static class WriteDataByIdentSlaveLists {

            public abstract static class DataIdentifier {

                /**
                 * Same text as ReadDataByIdentSlaveLists.DataIdentifier.SLAVE_COMPONENT_LIST.
                 */
                public static final String SLAVE_COMPONENT_LIST = "Slave_component_list";
            }
        }

        public abstract static class RecordDataIdentifier {

            /**
             * Same text as the read-side GATEWAY_COMPONENT_LIST.
             */
            public static final String GATEWAY_COMPONENT_LIST = "Gateway Component List";
        }
    }

    public abstract static class WriteDataByIdentSoftwClustList {

        /**
         * Holds only the SWCLCodedBit flag values, mirroring the gateway list's coded-bit pair.
         */
        public abstract static class SoftwareClusterList {

            /**
             * The same lower-case "no" and "yes" texts as EcuCodedBit. The two pairs are separate
             * fields but equal strings.
             */
            public abstract static class SWCLCodedBit {

                public static final String NO = "no";
                public static final String YES = "yes";
            }
        }

        public abstract static class RecordDataIdentifier {

            /**
             * The field name differs from the read side, but the text "SWCL_list" is identical to
             * ReadDataByIdentSoftwClustList.RecordDataIdentifier.SWCL_LIST.
             */
            public static final String SOFTWARE_CLUSTER_LIST = "SWCL_list";
        }
    }
}
