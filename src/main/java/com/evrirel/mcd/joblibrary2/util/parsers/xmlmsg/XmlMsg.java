package com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg;

import com.evrirel.mcd.joblibrary2.util.parsers.service42.Service42Response;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Interface for communication with the XML message.
 * 
 */
public interface XmlMsg extends Service42Response {
	/** Enumeration of data set download types. */
	public final class DataSetDownloadType implements Comparable<XmlMsg.DataSetDownloadType> {
		/** DSD type: GENERATION_1. */
		public static final DataSetDownloadType GENERATION_1					= new DataSetDownloadType("GENERATION_1");
		/** DSD type: GENERATION_2. */
		public static final DataSetDownloadType GENERATION_2					= new DataSetDownloadType("GENERATION_2");
		
		/**
		 * Static fields initialise in textual order. GENERATION_1 and GENERATION_2 take ordinals 1
		 * and 2, and then this line resets the counter to 0. Constants declared below it would
		 * reuse ordinal 1.
		 */
		private static int nextOrdinal											= 0;
		/**
		 * Array order sets the iteration order of VALUES. Both valueOf methods find only the
		 * constants listed here.
		 */
		static final DataSetDownloadType[] values								= {GENERATION_1, GENERATION_2};
		public static final List<DataSetDownloadType> VALUES					= Collections.unmodifiableList(
																					Arrays.asList(values));
		
		private final int ordinal;
		private final String name;
		
		
		/**
		 * The constructor is private and equals is not overridden, so the two constants are the
		 * only instances and can be compared by identity.
		 */
		private DataSetDownloadType(String pName) {
			name																= pName;
			// Pre-increment starts at 1, so intValue gives 1 and 2. These are the same digits that
			// DSD_TYPE_REGEX accepts.
			ordinal																= ++nextOrdinal;
		}
		
		
		/**
		 * The returned value is in the range -2147483648..2147483647, not 1...4!
		 * 
		 * @return	DSD type.
		 */
		public final int intValue() {
			return ordinal;
		}
		
		
		/**
		 * Returns an instance of type DataSetDownloadType with the enumeration value
		 * according to the value (here: ordinal) specified.
		 * @param pIntValue		Value as integer.
		 * 
		 * @return	DSD type.
		 * @throws IllegalArgumentException
		 */
		public static final DataSetDownloadType valueOf(int pIntValue)
																throws IllegalArgumentException {
			DataSetDownloadType dataSetDownloadType							= null;
			Iterator<DataSetDownloadType> dataSetDownloadTypeIterator		= VALUES.iterator();
			while(dataSetDownloadTypeIterator.hasNext()) {
				dataSetDownloadType											= dataSetDownloadTypeIterator.next();
				if(pIntValue == dataSetDownloadType.ordinal) {
					return dataSetDownloadType;
				}
			}
			// Only 1 and 2 are accepted. Values such as 0 or 3 throw.
			throw new IllegalArgumentException("Cannot parse " + pIntValue
											+ " into an element of DataSetDownloadType!");
		}
		
		
		/**
		 * Returns an instance of type DataSetDownloadType with the enumeration value
		 * according to the value specified.
		 * @param pName		DSD type name.
		 * 
		 * @return	DSD type.
		 * @throws IllegalArgumentException
		 */
		public static final DataSetDownloadType valueOf(String pName)
																throws IllegalArgumentException {
			DataSetDownloadType dataSetDownloadType							= null;
			Iterator<DataSetDownloadType> dataSetDownloadTypeIterator		= VALUES.iterator();
			while(dataSetDownloadTypeIterator.hasNext()) {
				dataSetDownloadType											= dataSetDownloadTypeIterator.next();
				// The comparison is case-sensitive against the constant names, so "generation_2"
				// throws. A null name throws NullPointerException.
				if(pName.equals(dataSetDownloadType.toString())) {
					return dataSetDownloadType;
				}
			}
			throw new IllegalArgumentException("Cannot parse '" + pName
											+ "' into an element of DataSetDownloadType!");
		}
		
		
		public final int compareTo(DataSetDownloadType pDataSetDownloadType) {
			// Orders by declaration, with GENERATION_1 before GENERATION_2. Subtraction cannot
			// overflow with these small ordinals.
			return ordinal - pDataSetDownloadType.ordinal;
		}
		
		
		@Override
		public final String toString() {
			// Returns exactly the string that valueOf(String) compares against.
			return name;
		}
		
	}
	
	
	/** Expected attribute values. */
	public abstract class XmlAttributeValues {
		/** Value of the MESSAGE/@DTD attribute. */
		public static final String MESSAGE_DTD								= "XMLMSG";
		/** Value of the MESSAGE/@VERSION attribute. */
		public static final String MESSAGE_VERSION							= "1.1";
		/** Value of the RESPONSE/@NAME attribute. */
		public static final String RESPONSE_NAME							= "GetParametrizeData";
		/** Value of the RESPONSE/@DTD attribute. */
		public static final String RESPONSE_DTD								= "RepairHints";
		
	}
	
	
	/** Element and attribute names. */
	public abstract class XmlNames {
		/** Elements. */
		public abstract static class Element {
			public static final String MESSAGE								= "MESSAGE";
			public static final String RESULT								= "RESULT";
			public static final String RESPONSE								= "RESPONSE";
			public static final String DATA									= "DATA";
			public static final String REQUEST_ID							= "REQUEST_ID";
			public static final String PARAMETER_DATA						= "PARAMETER_DATA";
			public static final String INFORMATION							= "INFORMATION";
			public static final String CODE									= "CODE";
		}
		
		/** Attributes. */
		public abstract static class Attribute {
			public static final String DTD									= "DTD";
			public static final String VERSION								= "VERSION";
			public static final String NAME									= "NAME";
			public static final String ID									= "ID";
			public static final String DIAGNOSTIC_ADDRESS					= "DIAGNOSTIC_ADDRESS";
			public static final String DSD_TYPE								= "DSD_TYPE";
			public static final String FILENAME								= "FILENAME";
			public static final String SESSIONNAME							= "SESSIONNAME";
			public static final String START_ADDRESS						= "START_ADDRESS";
			public static final String PR_IDX								= "PR_IDX";
			public static final String ZDC_NAME								= "ZDC_NAME";
			public static final String ZDC_VERSION							= "ZDC_VERSION";
			public static final String LOGIN								= "LOGIN";
			public static final String LOGIN_IND							= "LOGIN_IND";
			public static final String SFD2ART								= "SFD2ART";
		}
		
	}
	
	
	/** String with the version in the format '<major>.<minor>.<revision>.<build>'. */
	public static final String RESPONSE_VERSION_REGEX						= "[0-9]{0,9}([.][0-9]{0,9}){3}";
	/** Minimum response version for Generation 2 responses. */
	public static final String MINIMUM_VERSION_OF_GENERATION_2_RESPONSE		= "1.4.6.0";
	
	/** Diagnosis address. */
	public static final String DIAGNOSTIC_ADDRESS_REGEX						= "0x([0-9]|[A-F]){2,4}";
	/** Data set download type. */
	public static final String DSD_TYPE_REGEX								= "(1|2)";
	/** Login info. */
	public static final String LOGIN_REGEX									= "[0-9]{1,10}";
	/** MAX Login info. */
	public static final long LOGIN_MAX_VALUE								= 0xFFFFFFFFL;
	/** Par idx info. */
	public static final String PR_IDX_REGEX									= "[0-9A-F]{1,24}|.{0}";
	/** Application file name. */
	public static final String FILE_NAME_REGEX_APPLICATION					= "DA_[0-9A-F]{3,4}_72[0-9A-F]{2}_[0-9A-Z]{3}_[0-9A-Z]{4}_[0-9A-Z\\-]{2}([0-9A-Z\\-]{10})?(_[0-9A-Z]{1,80})?[.]xml";
	/** Boot loader file name. */
	public static final String FILE_NAME_REGEX_BOOTLOADER					= "DB_[0-9A-F]{3,4}_71[0-9A-F]{2}_[0-9A-Z]{3}_[0-9A-Z]{4}_[0-9A-Z\\-]{2}([0-9A-Z\\-]{10})?(_[0-9A-Z]{1,80})?[.](odx|frf)";
	/** Boot loader session name. */
	public static final String SESSION_NAME_REGEX							= "SES(D)?_[0-9A-F]{3,4}_71[0-9A-F]{2}_[0-9A-Z]{3}_[0-9A-Z]{4}_[0-9A-Z\\-]{2}([0-9A-Z\\-]{10})?(_[0-9A-Z]{1,80})?";
	/** Start address of the application data. */
	public static final String START_ADDRESS_REGEX							= "(0x)?[0-9A-Fa-f]{1,8}";
	/** SFD2ART value as hex bytes. */
	public static final String SFD2ART_REGEX								= "([0-9A-Fa-f]{2})+";
	
}
