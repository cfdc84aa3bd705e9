package com.evrirel.mcd.joblibrary2.util;

/**
 * <p>
 * Turns the int codes of the MCD enumerations into readable names for the log, in the form
 * "name (code)", e.g. "eA_UINT32 (11)" or "positive response (26625)".
 * </p>
 * <p>
 * The names are the ASAM constant names where this code knows them, else the meaning the jobs give
 * the code. A code without a name, including -1 (the value left when reading the code failed), gives
 * "UNKNOWN (code)"; no method throws.
 * </p>
 */
public abstract class McdEnumDecoder {

	/** The name for a code that has none here. */
	private static final String UNKNOWN = "UNKNOWN";

	/**
	 * Decodes an MCDDataType.
	 *
	 * @param pDataType
	 *          the code
	 * @return the name and the code
	 */
	public static String decodeMcdDataType(int pDataType) {
		// name is set in every branch, the default included, so the result never holds "null".
		String name = null;

		switch (pDataType) {
		case 1:
			name = "eA_ASCIISTRING";
			break;
		case 2:
			name = "eA_BITFIELD";
			break;
		case 3:
			name = "eA_BYTEFIELD";
			break;
		case 4:
			name = "eA_FLOAT32";
			break;
		case 5:
			name = "eA_FLOAT64";
			break;
		case 6:
			name = "eA_INT16";
			break;
		case 7:
			name = "eA_INT32";
			break;
		case 8:
			name = "eA_INT64";
			break;
		case 9:
			name = "eA_INT8";
			break;
		case 10:
			name = "eA_UINT16";
			break;
		case 11:
			name = "eA_UINT32";
			break;
		case 12:
			name = "eA_UINT64";
			break;
		case 13:
			name = "eA_UINT8";
			break;
		case 14:
			name = "eA_UNICODE2STRING";
			break;
		case 19:
			name = "eA_BOOLEAN";
			break;
		// Types the jobs cannot assign a value to directly (structures, fields, tables and the like).
		case 15:
		case 16:
		case 17:
		case 18:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
			name = "complex data type";
			break;
		case 255:
			name = "no data type";
			break;
		// Codes below 1, from 26 to 254 and above 255 fall here, -1 included.
		default:
			name = UNKNOWN;
			break;
		}
		// The code is appended in decimal, so a name shared by several codes, such as "complex
		// data type", still shows which code came in.
		return name + " (" + pDataType + ")";
	}

	/**
	 * Decodes an MCDObjectType.
	 *
	 * @param pObjectType
	 *          the code
	 * @return the name and the code
	 */
	public static String decodeMcdObjectType(int pObjectType) {
		String name = null;

		switch (pObjectType) {
		case 1190:
			name = "hex service";
			break;
		case 1193:
			name = "protocol parameter set";
			break;
		case 1197:
		case 1200:
			// Both 1197 and 1200 are logged as "job"; only the number in parentheses tells them
			// apart.
			name = "job";
			break;
		case 1198:
			name = "service";
			break;
		case 1201:
			name = "start communication";
			break;
		case 1202:
			name = "stop communication";
			break;
		default:
			name = UNKNOWN;
			break;
		}
		return name + " (" + pObjectType + ")";
	}

	/**
	 * Decodes an MCDResultType.
	 *
	 * @param pResultType
	 *          the code
	 * @return the name and the code
	 */
	public static String decodeMcdResultType(int pResultType) {
		String name = null;

		switch (pResultType) {
		case 1793:
			// The result of a request that ended without response, e.g. with suppressed positive response.
			name = "eREQUEST";
			break;
		case 1794:
		case 1795:
			// Both codes give the same name; the number in parentheses shows which one it was.
			name = "result with responses";
			break;
		default:
			name = UNKNOWN;
			break;
		}
		return name + " (" + pResultType + ")";
	}

	/**
	 * Decodes an MCDDiagComPrimitiveState.
	 *
	 * @param pDiagComPrimitiveState
	 *          the code
	 * @return the name and the code
	 */
	public static String decodeMcdDiagComPrimitiveState(int pDiagComPrimitiveState) {
		String name = null;

		switch (pDiagComPrimitiveState) {
		case 25089:
			name = "result present";
			break;
		case 25090:
			name = "error";
			break;
		default:
			name = UNKNOWN;
			break;
		}
		return name + " (" + pDiagComPrimitiveState + ")";
	}

	/**
	 * Decodes an MCDResponseState.
	 *
	 * @param pResponseState
	 *          the code
	 * @return the name and the code
	 */
	public static String decodeMcdResponseState(int pResponseState) {
		String name = null;

		switch (pResponseState) {
		case 26625:
			name = "positive response";
			break;
		case 26626:
			name = "negative response";
			break;
		default:
			name = UNKNOWN;
			break;
		}
		return name + " (" + pResponseState + ")";
	}

	/**
	 * Decodes an MCDTransmissionMode.
	 *
	 * @param pTransmissionMode
	 *          the code
	 * @return the name and the code
	 */
	public static String decodeMcdTransmissionMode(int pTransmissionMode) {
		String name = null;

		switch (pTransmissionMode) {
		case 27140:
			// The mode the BDM flash job sets for a request that expects no response.
			name = "send only";
			break;
		default:
			name = UNKNOWN;
			break;
		}
		return name + " (" + pTransmissionMode + ")";
	}

	/**
	 * Decodes an MCDExecutionState.
	 *
	 * @param pExecutionState
	 *          the code
	 * @return the name and the code
	 */
	public static String decodeMcdExecutionState(int pExecutionState) {
		String name = null;

		switch (pExecutionState) {
		// Only the success state has a name here; every other execution state logs as UNKNOWN with
		// its code.
		case 25345:
			name = "success";
			break;
		default:
			name = UNKNOWN;
			break;
		}
		return name + " (" + pExecutionState + ")";
	}

	/**
	 * Decodes an MCDLocationType.
	 *
	 * @param pLocationType
	 *          the code
	 * @return the name and the code
	 */
	public static String decodeMcdLocationType(int pLocationType) {
		String name = null;

		switch (pLocationType) {
		// The codes are written in hex but printed in decimal, e.g. 0x0102 gives "ECU variant
		// (258)".
		case 0x0101:
			name = "base variant";
			break;
		case 0x0102:
			name = "ECU variant";
			break;
		case 0x0103:
			name = "functional group";
			break;
		default:
			name = UNKNOWN;
			break;
		}
		return name + " (" + pLocationType + ")";
	}
}
