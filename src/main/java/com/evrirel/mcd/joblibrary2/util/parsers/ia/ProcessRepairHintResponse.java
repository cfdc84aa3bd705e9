/*
 * Holds the fixed vocabulary for reading a repair hint reply: namespace URIs, element local names,
 * one attribute name, one attribute value, and regex patterns with a numeric limit for checking
 * field contents. The nested classes only group constants by kind, and being abstract they cannot
 * be instantiated. Every constant is a compile-time constant, so code that uses them has the value
 * copied in and must be recompiled if a value here changes. The regex strings hold no anchors;
 * used with String.matches they must cover the whole text, while a find-style search would also
 * accept them inside longer text.
 */
package com.evrirel.mcd.joblibrary2.util.parsers.ia;

import com.evrirel.mcd.joblibrary2.util.parsers.service42.Service42Response;

/**
 * Reply message of a repair hint request: XML names, attribute values
 * and validation patterns.
 */
public interface ProcessRepairHintResponse extends Service42Response {

	// XML names
	static abstract class XmlNames {

		// the namespaces
		public static abstract class NameSpace {

			// prefix for all retail namespaces from Volkswagen
			public static final String _PREFIX = "http://xmldefs.volkswagenag."
					+ "com/";

			/**
			 * Each URI is built by joining _PREFIX with a path, so changing _PREFIX moves every
			 * namespace below at once; the joining happens at compile time, not when the class
			 * loads.
			 */
			public static final String DD_BASIC_TYPES = _PREFIX + "DD/BasicTypes";
			
			public static final String DD_BUSINESS_PARTNER_REF_V1 = _PREFIX + "DD/BusinessPartner/Ref/V1";
			
			public static final String DD_COMMONS = _PREFIX + "DD/Commons";
			
			public static final String DD_ECU_REF_V1 = _PREFIX + "DD/ECU/Ref/V1";
			
			public static final String DD_ECU_V1 = _PREFIX + "DD/ECU/V1";
			
			public static final String DD_SPAREPART_REF_V1 = _PREFIX + "DD/SparePart/Ref/V1";
			
			public static final String DD_USER_REF_V1 = _PREFIX + "DD/User/Ref/V1";
			
			public static final String DD_VEHICLE = _PREFIX + "DD/Vehicle";
			
			public static final String DD_WARRANTY_EXLCUSION_SIGN_REF_V1 = _PREFIX + "DD/WarrantyExclusionSign/Ref/V1";
			
			public static final String DD_WARRANTY_EXLCUSION_SIGN_V1 = _PREFIX + "DD/WarrantyExclusionSign/V1";

			/**
			 * The only namespace here whose path is not under DD/.
			 */
			public static final String RETAIL_ELECTRONICS_REPAIR_SERVICE_V1 = _PREFIX + "Retail/ElectronicsRepairService/V1";


		} // end of class NameSpace

		// elements
		public static abstract class Element {

			// Root Element: IA Reply
			// ---------------------------------------------------------------
			public static final String ENVELOPE = "Envelope";

			// Element: Antwortnachricht
			// --------------------------------------------------------
			
			public static final String HEADER = "Header";
			
			/**
			 * These are bare local names with no namespace prefix, so they match a SAX localName
			 * but not a qName that carries a prefix such as "wsa:Action".
			 */
			public static final String ACTION = "Action";
			public static final String RELATES_TO = "RelatesTo";
			public static final String MESSAGE_ID = "MessageID";
			public static final String TO = "To";

			public static final String BODY = "Body";
			
			//body
			public static final String PROCESS_REPAIR_HINT_RESPONSE = "ProcessRepairHintResponse";
			
			public static final String PROCESS_INFORMATION = "ProcessInformation";

			public static final String TASK = "Task";
			public static final String TYPE = "Type";
			public static final String PARAMETERS = "Parameters";
			public static final String PARAMETER_VALUE = "ParameterValue";
			public static final String PARAMETER_TYPE = "ParameterType";

			public static final String TRUNCATED_REQUEST = "TruncatedRequest";
			
			public static final String PROCESS_ID = "ProcessID";
			/**
			 * String comparison is case-sensitive and exact, so "ID" does not match "ProcessID" or
			 * "MessageID"; only the full local name counts.
			 */
			public static final String ID = "ID";
			public static final String ORIGIN = "Origin";
			public static final String SERVICE_42_PROCESS_ID = "Service42ProcessID";
			public static final String TIMESTAMP = "Timestamp";
			
			public static final String VEHICLE_INFORMATION = "VehicleInformation";

			public static final String VEHICLE = "Vehicle";
			public static final String VEHICLE_IDENTIFIER = "VehicleIdentifier";
			
			public static final String VIN = "VIN";
			public static final String REPAIR_COUNTER = "RepairCounter";
			
			public static final String DIAGNOSTIC_ADDRESSES = "DiagnosticAddresses";
			/**
			 * DIAGNOSTIC_ADDRESS_REGEX allows exactly four uppercase hex characters: under
			 * String.matches "00A1" passes, while "0a1b" (lowercase) and "0A1" (three characters)
			 * fail.
			 */
			public static final String DIAGNOSTIC_ADDRESS = "DiagnosticAddress";
			
			public static final String RELATED_DIAGNOSTIC_ADDRESSES = "RelatedDiagnosticAddresses"; 
			public static final String MASTER_RELATED_DIAGNOSTIC_ADDRESS = "MasterRelatedDiagnosticAddress";
			public static final String HW_UPDATE_AMOUNT = "HWUpdateAmount";
			public static final String SW_UPDATE = "SWUpdate";
			public static final String AMOUNT = "Amount";
			public static final String SW_CONFIGURATION_AMOUNTS = "SWConfigurationAmounts";
			public static final String SW_CONFIGURATION_AMOUNT = "SWConfigurationAmount";
			public static final String CONTROL_INFORMATION = "ControlInformation";
			public static final String INDICATION_CODE = "IndicationCode";
			public static final String NEXT_REPAIR_HINT = "NextRepairHint";
			
			public static final String REPAIR_IDENTIFICATIONS = "RepairIdentifications";
			public static final String REPAIR_IDENTIFICATION = "RepairIdentification";
			public static final String ECU = "ECU";
			public static final String DIAGNOSTIC_INFORMATION = "DiagnosticInformation";
			
			public static final String TARGET_INFORMATION = "TargetInformation";
			public static final String ECU_PART = "ECUPart";
			public static final String SPARE_PART_REF = "SparePartRef";
			public static final String PART_NUMBER = "PartNumber";
			public static final String HW_PART = "HWPart";
			public static final String HW_VERSION = "HWVersion";
			public static final String SW_VERSION = "SWVersion";
			
			public static final String EXTENDED_INFORMATION = "ExtendedInformation";
			public static final String SW_CONFIG_INFORMATION = "SWConfigInformation";
			public static final String PARAMETRIZING_TYPE = "ParametrizingType";
			/**
			 * The Java name has an underscore but the XML name does not. PR_IDX_REGEX accepts up
			 * to 24 uppercase hex digits or the empty string through its ".{0}" branch: "", "0A1"
			 * and "FF" pass, "0a1" fails.
			 */
			public static final String PR_IDX = "PRIDX";
			public static final String READ_DATA_IDENTIFIERS = "ReadDataIdentifiers";
			public static final String READ_DATA_IDENTIFIER = "ReadDataIdentifiers";
			public static final String IDENTIFIER = "Identifier";
			public static final String VALUE = "Value";
			
			public static final String CODING_VALUE = "CodingValue";
			public static final String BASE = "Base";
			public static final String SECURITY_ACCESS = "SecurityAccess";
			
			public static final String REPAIR_TYPE = "RepairType";
			public static final String SOFTWARE_CONFIGURATION = "SoftwareConfiguration";
			
			public static final String USED_ZDC = "UsedZDC";
			public static final String ZDC_NAME = "ZDCName";
			public static final String ZDC_VERSION = "ZDCVersion";
			
			public static final String CONFIGURATION_PARAMETER = "ConfigurationParameter";
			
			public static final String PARAMETRIZINGS = "Parametrizings";
			public static final String PARAMETRIZING = "Parametrizing";
			public static final String DA_ORDER_CONTROL = "DAOrderControl";
			public static final String PARAMETRIZING_DATA = "ParametrizingData";

			/**
			 * Examples for the START_ADDRESS_*_REGEX patterns: "0x1A2B" matches the DSDG1 form (0x
			 * followed by one to eight hex digits, either case), while "0x" alone fails; "7105"
			 * and "72ab" match the DSDG2 form (7, then 1 or 2, then two hex digits).
			 */
			public static final String START_ADDRESS = "StartAddress";
			public static final String DATA_RECORD_ID = "DataRecordID";
			public static final String FILE_ID = "FileID";
			/**
			 * Examples for the file name patterns: "DA_0AB_7201_ABC_1234_0A.xml" matches the
			 * application form, with three or four hex digits, then 72 and two hex digits, a
			 * three-character part, a four-character part and a two-character part;
			 * "DB_0AB_7101_ABC_1234_0A.frf" matches the bootloader form, which needs 71 and an odx
			 * or frf extension.
			 */
			public static final String FILENAME = "Filename";
			/**
			 * SESSION_NAME_REGEX accepts "SES_" or "SESD_" and ends with no extension:
			 * "SES_0AB_7101_ABC_1234_0A" and "SESD_0AB_7101_ABC_1234_0A" both match, but the same
			 * name with ".xml" added does not.
			 */
			public static final String SESSION_NAME = "SessionName";
			public static final String CONTROL_INFORMATION_CC = "ControlInformationCC";
			
			public static final String CALIBRATIONS = "Calibrations";
			public static final String CALIBRATION = "Calibration";
			public static final String RDI = "RDI";
			public static final String DATA = "Data";
			
			public static final String SW_UPDATES = "SWUpdates";
			public static final String FLASHING_CONTENT = "FlashingContent";
			public static final String SOURCE = "Source";
			public static final String SW_UPDATE_TYPE = "SWUpdateType";
			public static final String CODING = "Coding";
	//*************************************************************************		
			public static final String DATA_CONTAINER = "DataContainer";
			/**
			 * DSD_TYPE_REGEX admits only the single characters "1" or "2", the same two numbers
			 * that appear in the DSDG1 and DSDG2 names.
			 */
			public static final String LIST_DSDG1_DATA = "ListDSDG1Data";
			public static final String DSDG1_DATA = "DSDG1Data";
			public static final String DATA_RECORD_VALUE = "DataRecordValue";
			
			public static final String LIST_DSDG2_DATA = "ListDSDG2Data";
			public static final String DSDG2_DATA = "DSDG2Data";
			public static final String COMPRESSED_DATA = "CompressedData";
			public static final String DATA_STREAM = "DataStream";
			public static final String CONTENT_TYPE = "ContentType";
			public static final String CONTENT_TRANSFER_ENCODING = "ContentTransferEncoding";
			public static final String BYTES_COMPRESSED = "BytesCompressed";
			public static final String BYTES_UNCOMPRESSED = "BytesUncompressed";

			
			public static final String LIST_CALIBRATION_DATA = "ListCalibrationData";
			public static final String CALIBRATION_DATA = "CalibrationData";
									
		} // end of class Element

		// attributes
		public static abstract class Attribute {

			// BLOB elements
			public static final String MIME_CODE = "mimeCode";

		} // end of class Attribute

	} // end of class XmlNames

	// XML attribute values
	static abstract class XmlAttributeValues {
		/**
		 * Kept apart from XmlNames because it is compared with the content of an attribute, not
		 * with an element or attribute name.
		 */
		public static final String MESSAGE_DTD = "IA-XML";
	} // end of class XmlAttributeValues

	// pattern and settings
	
	// diagnostic address: four hex digits
	public static final String DIAGNOSTIC_ADDRESS_REGEX = "([0-9]|[A-F]){4}";
	// DSD type
	public static final String DSD_TYPE_REGEX = "(1|2)";

	// Restrictions of the use of the login number 
	public static final String LOGIN_REGEX = "[0-9]{1,10}";
	/**
	 * Equals 2^32 - 1, the largest unsigned 32-bit value, and it needs the long suffix because it
	 * is larger than any int. LOGIN_REGEX allows up to ten digits, so "9999999999" passes the
	 * pattern yet is above this limit; a login therefore needs both checks, the pattern and then a
	 * numeric comparison.
	 */
	public static final long LOGIN_MAX_VALUE = 4294967295l;
	
	// PR_IDX regex: up to 24 hex digits or empty
	public static final String PR_IDX_REGEX = "[0-9A-F]{1,24}|.{0}";
	
	// File Names for Version Data --------------------------
	// Application
	// DA_PrID_filetype_FT_version.
	public static final String FILE_NAME_REGEX_APPLICATION = 
		"DA_[0-9A-F]{3,4}_72[0-9A-F]{2}" + 
		"_[0-9A-Z]{3}_[0-9A-Z]{4}" + 
		"_[0-9A-Z\\-]{2}([0-9A-Z\\-]{10})?" +
		"(_[0-9A-Z]{1,80})?[.]xml";
	// Bootloader
	// DB_PrID_filetype_FT_version.
	// Bootloader file extension odx or frf
	public static final String FILE_NAME_REGEX_BOOTLOADER =
		"DB_[0-9A-F]{3,4}_71[0-9A-F]{2}" + 
		"_[0-9A-Z]{3}_[0-9A-Z]{4}" + 
		"_[0-9A-Z\\-]{2}([0-9A-Z\\-]{10})?" +
		"(_[0-9A-Z]{1,80})?[.](odx|frf)";
	// Session name
	// SES(D)_PrID_filetype_FT_version.
	public static final String SESSION_NAME_REGEX =
		"SES(D)?_[0-9A-F]{3,4}_71[0-9A-F]{2}" + 
		"_[0-9A-Z]{3}_[0-9A-Z]{4}" + 
		"_[0-9A-Z\\-]{2}([0-9A-Z\\-]{10})?" +
		"(_[0-9A-Z]{1,80})?";

	// XSD-Based Transfer of Calibration Data for Bootloader Jobs
	// and
	// XSD-Based Transfer of Calibration Data for Application Jobs
	// DSDG1 0x followed by up to 8 hex digits
	public static final String START_ADDRESS_DSDG1_REGEX =
		"0x[0-9A-Fa-f]{1,8}";
	// DSDG2 7(1|2)xx
	public static final String START_ADDRESS_DSDG2_REGEX =
		"7(1|2)[0-9A-Fa-f]{2}";
	
}
