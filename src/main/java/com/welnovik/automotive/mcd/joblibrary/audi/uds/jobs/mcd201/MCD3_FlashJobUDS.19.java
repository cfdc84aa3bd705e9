package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbDataPrimitives;
import asam.d.MCDDbDiagService;
import asam.d.MCDDbDiagServices;
import asam.d.MCDDbParameter;
import asam.d.MCDDbRequest;
import asam.d.MCDDbRequestParameters;
import asam.d.MCDException;
import asam.d.MCDParameter;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractFlashJobImpl;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.SpecificationVersion;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

public class MCD3_FlashJobUDS extends AbstractFlashJobImpl {

	/**
	 * VW80126 version supported by {@link #dbLocationOfLogicalLink}.
	 */
	protected SpecificationVersion vw80126Version = null;

	/**
	 * VW80126 version supported by DbDiagService
	 * "DiagnServi_RoutiContrCheckMemor".
	 */
	protected SpecificationVersion vw80126VersionOfRoutineControlCheckMemory = null;

	/**
	 * Logs the properties of the database parameter <code>pDbParameter</code>.
	 * 
	 * @param pDbParameter an instance of {@link MCDDbParameter}
	 * @return the status of this operation which is either {@link AbstractJob.JobStatus#NO_ERROR} or
	 *         {@link AbstractJob.JobStatus#EXCEPTION_CAUGHT}.
	 */
	protected AbstractJob.JobStatus listDbParameter(MCDDbParameter pDbParameter) {
		// Each attribute read returns EXCEPTION_CAUGHT on its first failure, so nothing is logged
		// at debug level unless all four reads succeed.
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		String parameterName = null;
		int parameterType = -1;
		long bytePosition = -1;
		short bitPosition = -1;

		logger.trace("Entering listDbParameter(...).");

		try {
			parameterName = pDbParameter.getShortName();
		} catch (MCDException mcde) {
			logger.error("Error getting SHORT-NAME of database parameter.");
			logger.logThrowable(mcde);
			currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			return currentJobStatus;
		}

		try {
			parameterType = pDbParameter.getParameterType();
		} catch (MCDException mcde) {
			logger.error("Error getting parameter type of database parameter.");
			logger.logThrowable(mcde);
			currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			return currentJobStatus;
		}

		try {
			bytePosition = pDbParameter.getBytePos();
		} catch (MCDException mcde) {
			logger.error("Error getting BYTE-POSITION of database.");
			logger.logThrowable(mcde);
			currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			return currentJobStatus;
		}

		try {
			bitPosition = pDbParameter.getBitPos();
		} catch (MCDException mcde) {
			logger.error("Error getting BIT-POSITION of database parameter.");
			logger.logThrowable(mcde);
			currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			return currentJobStatus;
		}

		logger.debug("- parameter name: " + parameterName);
		logger.debug("- parameter type: " + McdEnumDecoder.decodeMcdDataType(parameterType));
		logger.debug("- BYTE-POSITION : " + bytePosition);
		logger.debug("- BIT-POSITION  : " + bitPosition);

		logger.trace("Leaving listDbParameter(...).");
		return currentJobStatus;
	}

	/**
	 * Checks for DIAG-COMMs required by this job.
	 * 
	 * @param pRequiredDiagComms an array of DIAG-COMMs required by this job.
	 * @return the status of this operation which can have the values:
	 *         <ul>
	 *         <li>{@link AbstractJob.JobStatus#NO_ERROR}
	 *         <li>{@link AbstractJob.JobStatus#ERROR}
	 *         <li>{@link AbstractJob.JobStatus#EXCEPTION_CAUGHT}
	 */
	protected AbstractJob.JobStatus checkRequiredDiagComms(String[] pRequiredDiagComms) {
		// The local status starts from the job's current status, so an earlier error is carried
		// through when no exception occurs.
		AbstractJob.JobStatus currentJobStatus = jobStatus;
		MCDDbDataPrimitives dbDataPrimitives = null;
		long dbDataPrimitiveCount = 0;
		MCDDbDataPrimitive dbDataPrimitive = null;
		String dbDataPrimitiveShortName = null;
		boolean isDiagCommAvailable = false;

		// Get the data primitives of the database location
		try {
			dbDataPrimitives = dbLocationOfLogicalLink.getDbDataPrimitives();
		} catch (MCDException mcde) {
			logger.error("Error getting available data primitives for database location \""
					+ dbLocationAccessKey + "\".");
			logger.logThrowable(mcde);
			currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			return currentJobStatus;
		}

		try {
			dbDataPrimitiveCount = dbDataPrimitives.getCount();
		} catch (MCDException mcde) {
			logger.error("Error determining number of available data primitives for database location \""
					+ dbLocationAccessKey + "\".");
			logger.logThrowable(mcde);
			currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			return currentJobStatus;
		}

		// Iterate through required DIAG-COMMs
		for (int i = 0; i < pRequiredDiagComms.length; i++) {
			logMessage = "Checking availability of DIAG-COMM \"" + pRequiredDiagComms[i] + "\"... ";

			// Iterate through the data primitives provided for this database
			// location
			isDiagCommAvailable = false;
			// When the location has no data primitives, the count is 0 and every required
			// DIAG-COMM is reported as missing.
			for (long j = 0; j < dbDataPrimitiveCount; j++) {
				try {
					dbDataPrimitive = dbDataPrimitives.getItemByIndex(j);
				} catch (MCDException mcde) {
					logger.error("Error getting data primitive with index " + j
							+ " for database location \"" + dbLocationAccessKey + "\".");
					logger.logThrowable(mcde);
					currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
					return currentJobStatus;
				}

				try {
					dbDataPrimitiveShortName = dbDataPrimitive.getShortName();
				} catch (MCDException mcde) {
					logger.error("Error getting SHORT-NAME of data primitive with index " + j
							+ " for database location \"" + dbLocationAccessKey + "\".");
					logger.logThrowable(mcde);
					currentJobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
					return currentJobStatus;
				}

				// There is no break, so the remaining primitives are still scanned after a match.
				// A duplicate SHORT-NAME appends "OK." and logs once more.
				if (dbDataPrimitiveShortName.equals(pRequiredDiagComms[i])) {
					isDiagCommAvailable = true;
					logMessage += "OK.";
					logger.debug(logMessage);
				}
			}

			// Flag an error if the required DIAG-COMM is not supported by
			// this database location
			if (isDiagCommAvailable == false) {
				logMessage += "*** MISSING ***.";
				logger.fatal(logMessage);
				jobStatus = AbstractJob.JobStatus.ERROR;
			}
		}

		return currentJobStatus;
	}

	/**
	 * Gets a parameter's value as a {@link MCDValue} object.
	 * 
	 * @param pParameter The parameter whose value shall be read.
	 * @return The {@link MCDValue} object of the parameter <code>pParameter</code>
	 * @throws MCDException if an error occurred while reading the parameter's value.
	 * @throws NullPointerException if the parameter value is null.
	 */
	private MCDValue getParameterValue(MCDParameter pParameter) throws MCDException,
			NullPointerException {
		String shortName = null;
		MCDValue value = null;

		logger.trace("Entering getParameterValue(...).");

		// The SHORT-NAME is fetched only at DEBUG level or above, because it is needed only for
		// logging. A failure there is logged and ignored, so reading the value still goes ahead
		// with shortName left as null.
		if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
			try {
				shortName = pParameter.getShortName();
			} catch (MCDException mcde) {
				logger.debug("Error getting SHORT-NAME of parameter.");
				logger.logThrowable(mcde);
			}
			logger.debug("Getting value of parameter: " + shortName);
		}

		try {
			value = pParameter.getValue();
		} catch (MCDException mcde) {
			if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
				logger.error("Error getting value of parameter \"" + shortName + "\".");
			} else {
				logger.error("Error getting value of parameter.");
			}
			throw mcde;
		}

		// A null value is turned into a NullPointerException here, so every typed getter below can
		// dereference the result without its own check.
		if (value == null) {
			logger.error("MCDParameter.getValue() returned null!");
			throw new NullPointerException("MCDParameter.getValue() returned null!");
		}

		logger.trace("Leaving getParameterValue(...).");
		return value;
	}

	/**
	 * Gets a parameter's A_UINT32 value as a <code>long</code>.
	 * 
	 * @param pParameter The parameter whose value shall be read.
	 * @return The parameter's value as a <code>long</code>.
	 * @throws MCDException            if an error occurred while reading the
	 *                                 parameter's value or retrieving the value as
	 *                                 A_UINT32.
	 * @throws NullPointerException    if the parameter's value is null.
	 */
	protected long getParameterValueUint32(MCDParameter pParameter) throws MCDException,
			NullPointerException {
		MCDValue mcdValue = null;
		long value = 0x00;

		logger.trace("Entering getParameterValueUint32(...).");

		mcdValue = getParameterValue(pParameter);

		try {
			value = mcdValue.getUint32();
		} catch (MCDException mcde) {
			logger.error("Error getting A_UINT32 value from MCDValue.");
			throw mcde;
		}

		logger.trace("Leaving getParameterValueUint32(...).");
		return value;
	}

	/**
	 * Gets a parameter's A_UINT32 value as an <code>int</code>.
	 * 
	 * @param pParameter The parameter whose value shall be read.
	 * @return The parameter's value as an <code>int</code>.
	 * @throws MCDException            if an error occurred while reading the
	 *                                 parameter's value or retrieving the value as
	 *                                 A_UINT32.
	 * @throws NullPointerException    if the parameter's value is null.
	 * @throws IllegalArgumentException if the value exceeds the maximum
	 *                                 <code>int</code> value.
	 */
	protected int getParameterValueUint32AsInteger(MCDParameter pParameter)
			throws IllegalArgumentException, MCDException, NullPointerException {
		long longValue = 0;
		int value = 0x00;

		logger.trace("Entering getParameterValueUint32AsInteger(...).");

		longValue = getParameterValueUint32(pParameter);

		// Only the upper bound is checked. getUint32 returns a long and A_UINT32 is unsigned, so
		// values from 0 to 4294967295 are expected and 2147483648 is rejected.
		if (longValue > Integer.MAX_VALUE) {
			throw new IllegalArgumentException("The value " + longValue
					+ " exceeds the maximum 'int' value of " + Integer.MAX_VALUE + "!");
		}

		value = (int) longValue;

		logger.trace("Leaving getParameterValueUint32AsInteger(...).");
		return value;
	}

	/**
	 * Gets a parameter's A_UINT32 value as a <code>short</code>.
	 * 
	 * @param pParameter The parameter whose value shall be read.
	 * @return The parameter's value as a <code>short</code>.
	 * @throws MCDException            if an error occurred while reading the
	 *                                 parameter's value or retrieving the value as
	 *                                 A_UINT32.
	 * @throws NullPointerException    if the parameter's value is null.
	 * @throws IllegalArgumentException if the value exceeds the maximum
	 *                                 <code>short</code> value.
	 */
	protected short getParameterValueUint32AsShort(MCDParameter pParameter)
			throws IllegalArgumentException, MCDException, NullPointerException {
		long longValue = 0;
		short value = 0x00;

		logger.trace("Entering getParameterValueUint32AsShort(...).");

		longValue = getParameterValueUint32(pParameter);

		// The range is 0..32767. Larger unsigned values such as 40000 are rejected rather than
		// wrapped into negative shorts.
		if (longValue > Short.MAX_VALUE) {
			throw new IllegalArgumentException("The value " + longValue
					+ " exceeds the maximum 'short' value of " + Short.MAX_VALUE + "!");
		}

		value = (short) longValue;

		logger.trace("Leaving getParameterValueUint32AsShort(...).");
		return value;
	}

	/**
	 * Gets a parameter's A_UINT32 value as a <code>byte</code>.
	 * 
	 * @param pParameter The parameter whose value shall be read.
	 * @return The parameter's value as a <code>byte</code>.
	 * @throws MCDException            if an error occurred while reading the
	 *                                 parameter's value or retrieving the value as
	 *                                 A_UINT32.
	 * @throws NullPointerException    if the parameter's value is null.
	 * @throws IllegalArgumentException if the value exceeds the maximum
	 *                                 <code>byte</code> value.
	 */
	protected byte getParameterValueUint32AsByte(MCDParameter pParameter)
			throws IllegalArgumentException, MCDException, NullPointerException {
		long longValue = 0;
		byte value = 0x00;

		logger.trace("Entering getParameterValueUint32AsByte(...).");

		longValue = getParameterValueUint32(pParameter);

		// The range is 0..127. Values from 128 to 255 are rejected rather than becoming negative
		// bytes.
		if (longValue > Byte.MAX_VALUE) {
			throw new IllegalArgumentException("The value " + longValue
					+ " exceeds the maximum 'byte' value of " + Byte.MAX_VALUE + "!");
		}

		value = (byte) longValue;

		logger.trace("Leaving getParameterValueUint32AsByte(...).");
		return value;
	}

	/**
	 * Gets a parameter's value as a {@link String} object.
	 * 
	 * @param pParameter The parameter whose value shall be read.
	 * @return The parameter's value as a {@link String}.
	 * @throws MCDException         if an error occurred while reading the
	 *                              parameter's value or retrieving the value as
	 *                              {@link String}.
	 * @throws NullPointerException  if the parameter's value is <code>null</code>
	 */
	protected String getParameterValueAsString(MCDParameter pParameter) throws MCDException,
			NullPointerException {
		MCDValue mcdValue = null;
		String value = null;

		logger.trace("Entering getParameterValueAsString(...).");

		mcdValue = getParameterValue(pParameter);

		try {
			value = mcdValue.getValueAsString();
		} catch (MCDException mcde) {
			logger.error("Error getting A_UNICODE2STRING value from MCDValue.");
			throw mcde;
		}

		if (value == null) {
			logger.error("MCDValue.getValueAsString() returned null!");
			throw new NullPointerException("MCDValue.getValueAsString() returned null!");
		}

		logger.trace("Leaving getParameterValueAsString(...).");
		return value;
	}

	/**
	 * Gets the last {@link MCDResponseParameter} of a field that has the
	 * SHORT-NAME <code>pShortName</code>.
	 * 
	 * @param pResponseParameter An instance of type {@link MCDResponseParameter}.
	 * @param pShortName The SHORT-NAME of the response parameter to look for.
	 * @return The last matching {@link MCDResponseParameter} of a field.
	 * @throws MCDException           If an error occurred while determining the last
	 *                                response parameter.
	 * @throws NullPointerException If the response parameter <code>pResponseParameter</code> was <code>null</code>.
	 */
	private MCDResponseParameter getLastResponseParameterOfFieldByName(
			MCDResponseParameter pResponseParameter, String pShortName) throws MCDException {
		long numberFieldElements = 0;
		MCDResponseParameters fieldElements = null;
		MCDResponseParameter responseParameter = null;
		MCDResponseParameter currentResponseParameter = null;
		String responseParameterName = null;

		logger.trace("Entering getLastResponseParameterOfFieldByName()...");

		// Get elements of field
		try {
			fieldElements = pResponseParameter.getParameters();
		} catch (MCDException mcde) {
			logger.fatal("Error getting elements of field.");
			throw mcde;
		}

		try {
			numberFieldElements = fieldElements.getCount();
		} catch (MCDException mcde) {
			logger.fatal("Error getting number of response parameters in field.");
			throw mcde;
		}

		// Both the inner and outer catch blocks log and rethrow. A SHORT-NAME failure is therefore
		// logged twice before it propagates.
		for (int i = 0; i < numberFieldElements; i++) {
			try {
				currentResponseParameter = fieldElements.getItemByIndex(i);
				// Type 17 marks a nested element. For such an element the lookup always takes the
				// named child of the last element of the field, whatever the current index is.
				// Because the loop keeps running, later elements can overwrite the result, so the
				// last match wins.
				if (currentResponseParameter.getType() == 17) {
					// Get reference to the parameter in the last element
					responseParameter = fieldElements.getItemByIndex(numberFieldElements - 1).getParameters().getItemByName(pShortName);
				} else {
					try {
						responseParameterName = currentResponseParameter.getShortName();
						// Generated SHORT-NAMEs of the form "#RtGen_<name>_<suffix>" are reduced
						// to "<name>". For example, "#RtGen_Foo_3" becomes "Foo". A name with the
						// prefix but no later underscore makes lastIndexOf return -1, and
						// substring then throws StringIndexOutOfBoundsException.
						if (responseParameterName.startsWith("#RtGen_")) {
							// Must be a nameless structure element
							responseParameterName = responseParameterName.replaceFirst("#RtGen_", "");
							responseParameterName = responseParameterName.substring(0,
									responseParameterName.lastIndexOf("_"));
						}
					} catch (MCDException mcde) {
						logger.fatal("Error getting SHORT-NAME of response parameter with index "
								+ i + ".");
						throw mcde;
					}

					// When no element matches, the method returns null rather than throwing, so
					// callers must check for null.
					if (responseParameterName != null && responseParameterName.equals(pShortName)) {
						responseParameter = currentResponseParameter;
					}
				}
			} catch (MCDException mcde) {
				logger.fatal("Error getting response parameter with index " + i + " from field.");
				throw mcde;
			}
		}

		logger.trace("Leaving getLastResponseParameterOfFieldByName()...");
		return responseParameter;
	}

	/**
	 * Converts an STmin value in microseconds to the encoded internal value.
	 * 
	 * @param pStMin the value in microseconds to encode.
	 * @return the encoded value as specified by ISO 15765-2
	 */
	private final long convertStMinToEIDBSS(long pStMin) {
		long result = 0;

		logger.trace("Entering convertStMinToEIDBSS()...");
		logger.debug("STmin value to convert: " + pStMin + " \u00b5s");
		// Zero must be handled first because it is the only input that encodes to 0. Every other
		// input yields a code from 1 to 127 or from 241 to 249.
		if (pStMin == 0) {
			result = 0;
		} else if (pStMin > 127000) {
			// 127 ms is the maximum value
			result = 127;
		} else if (pStMin % 1000 == 0) {
			result = pStMin / 1000;
		}
		// in milliseconds, rounded up
		// > 0 ms to 127 ms
		else if (pStMin > 1000) {
			// Rounds up to the next whole millisecond: 1500 µs gives 2, 126500 µs gives 127. Exact
			// multiples of 1000 were already handled by the branch above, so only values with a
			// remainder reach this one.
			result = 1 + (pStMin / 1000);
		}
		// in hundreds of microseconds
		// > 100 us to 900 us
		// That is 241(F1h) to 249(F9h)
		else {
			// Only values from 1 to 1000 µs that are not whole milliseconds reach this branch. An
			// exact multiple of 100 maps to 0xF0 + hundreds, so 300 µs gives 243 (F3h).
			if (pStMin % 100 == 0) {
				result = pStMin / 100;
				result += 240;
			} else {
				// Values that are not a multiple of 100 round up to the next 100 µs step: 250 µs
				// gives 2 + 241 = 243, which is 300 µs. From 900 µs upward the quotient is 9 and
				// the result falls back to 1 ms, because F9h is the largest sub-millisecond code.
				// Values below 100 µs give quotient 0 and code 241 (100 µs).
				result = pStMin / 100;
				if (result < 9) {
					result += 241;
				} else {
					result = 1;
				}
			}
		}

		logger.debug("EIDBSS internal value : 0x" + Long.toHexString(result).toUpperCase());
		logger.trace("Leaving convertStMinToEIDBSS()...");
		return result;
	}

	/**
	 * Converts an encoded internal STmin value to the value in microseconds.
	 * 
	 * @param pStMin the encoded value as specified by ISO 15765-2
	 * @return the STmin value in microseconds
	 */
	private final long convertStMinFromEIDBSS(long pStMin) {
		long result = 0;

		logger.trace("Entering convertStMinFromEIDBSS()...");
		logger.debug("EIDBSS internal value: 0x" + Long.toHexString(pStMin).toUpperCase());
		if (pStMin == 0) {
			result = 0;
		}
		// in hundreds of microseconds
		// > 100 us to 900 us
		// That is 241(F1h) to 249(F9h)
		else if (pStMin >= 241 && pStMin <= 249) {
			result = pStMin - 240;
			result *= 100;
		}
		// in milliseconds
		// > 0 ms and <= 127 ms
		else if (pStMin >= 1 && pStMin <= 127) {
			result = pStMin * 1000;
		}
		// Reserved values
		else {
			// Reserved codes, such as 128..240 or 250 and above, decode to 127. Unlike the other
			// branches, this value is not multiplied by 1000, so it reads as 127 µs.
			result = 127;
		}

		logger.debug("Converted STmin value: " + result + " \u00b5s");
		logger.trace("Leaving convertStMinFromEIDBSS()...");
		return result;
	}

	/**
	 * Determines the specification version of VW80126 which is used by the
	 * DbDiagService "DiagnServi_RoutiContrCheckMemor".
	 * 
	 * @return <code>true</code> on success or <code>false</code> on failure.
	 */
	boolean determineSpecificationVersionOfRoutineControlCheckMemory() {
		MCDDbDiagServices dbDiagServices = null;
		MCDDbDiagService dbDiagService = null;
		MCDDbRequest dbRequest = null;
		MCDDbRequestParameters dbRequestParameters = null;
		long numberOfDbRequestParameters = 0;
		String dbRequestParameterShortName = null;
		boolean vw80126Versionv2xDetected = false;

		logger.trace("Entering determineSpecificationVersionOfRoutineControlCheckMemory()");

		// Get DbDiagServices from database location
		try {
			// Each lookup failure returns false and leaves
			// vw80126VersionOfRoutineControlCheckMemory unchanged.
			dbDiagServices = dbLocationOfLogicalLink.getDbDiagServices();
		} catch (MCDException mcde) {
			logger.warn("Error getting DbDiagServices for " + dbLocationAccessKey + "!");
			logger.logThrowable(mcde);

			return false;
		}

		// Get DbDiagService "DiagnServi_RoutiContrCheckMemor"
		try {
			dbDiagService = dbDiagServices
					.getItemByName("DiagnServi_RoutiContrCheckMemor");
		} catch (MCDException mcde) {
			logger.warn("Error getting DbDiagService with SHORT-NAME \""
					+ "DiagnServi_RoutiContrCheckMemor" + "\"!");
			logger.logThrowable(mcde);

			return false;
		}

		// Get DbRequest of DbDiagService
		try {
			dbRequest = dbDiagService.getDbRequest();
		} catch (MCDException mcde) {
			logger.warn("Error getting request of DbDiagService \""
					+ "DiagnServi_RoutiContrCheckMemor" + "\"!");
			logger.logThrowable(mcde);

			return false;
		}

		// Get parameters of DbRequest
		try {
			dbRequestParameters = dbRequest.getDbRequestParameters();
		} catch (MCDException mcde) {
			logger.warn("Error getting request parameters of DbDiagService \""
					+ "DiagnServi_RoutiContrCheckMemor" + "\"!");
			logger.logThrowable(mcde);

			return false;
		}

		try {
			numberOfDbRequestParameters = dbRequestParameters.getCount();
		} catch (MCDException mcde) {
			logger.warn("Error determining number of request parameters of DbDiagService \""
					+ "DiagnServi_RoutiContrCheckMemor" + "\"!");
			logger.logThrowable(mcde);

			return false;
		}

		// iterate through DbParameters of DbRequest
		for (long i = 0; i < numberOfDbRequestParameters; i++) {
			try {
				dbRequestParameterShortName = dbRequestParameters.getItemByIndex(i).getShortName();
				if (dbRequestParameterShortName
						.equals("Param_Value")) {
					vw80126Versionv2xDetected = true;
					vw80126VersionOfRoutineControlCheckMemory = SpecificationVersion.SPECIFICATION_VERSION_2_0_0;
					break;
				}
			} catch (MCDException mcde) {
				logger.warn("Error getting SHORT-NAME of request parameter with index " + i
						+ " of DbDiagService \""
						+ "DiagnServi_RoutiContrCheckMemor" + "\"!");
				logger.logThrowable(mcde);

				return false;
			}
		}

		// Check for further parameters if version 2.x.x of VW80126 was not
		// detected
		if (vw80126Versionv2xDetected == false) {
			// Check for parameters specified by VW80126 v1.2.0
			try {
				dbRequestParameterShortName = "Param_AddreFormaIdent";
				dbRequestParameters.getItemByName(dbRequestParameterShortName);
				dbRequestParameterShortName = "Param_LengtFormaIdent";
				dbRequestParameters.getItemByName(dbRequestParameterShortName);
				dbRequestParameterShortName = "Param_MemorAddre";
				dbRequestParameters.getItemByName(dbRequestParameterShortName);
				dbRequestParameterShortName = "Param_MemorSize";
				dbRequestParameters.getItemByName(dbRequestParameterShortName);
				dbRequestParameterShortName = "Param_LengtInfor";
				dbRequestParameters.getItemByName(dbRequestParameterShortName);
				dbRequestParameterShortName = "Param_Check";
				dbRequestParameters.getItemByName(dbRequestParameterShortName);

				vw80126VersionOfRoutineControlCheckMemory = SpecificationVersion.SPECIFICATION_VERSION_1_2_0;
			} catch (MCDException mcde2) {
				logger.debug("Error getting request parameter with SHORT-NAME \""
						+ dbRequestParameterShortName + "\" of DbDiagService \""
						+ "DiagnServi_RoutiContrCheckMemor" + "\"!");
				logger.error("Unable to determine specification version of VW80126 supported by DbDiagService \""
						+ "DiagnServi_RoutiContrCheckMemor" + "\"!");

				return false;
			}
		}

		// Compare specification versions of VW80126 supported by
		// dbLocationOfLogicalLink and the DbDiagService
		logger.debug("VW80126 version of ECU-MEM: " + vw80126Version.toString());
		logger.debug("VW80126 version of "
				+ "DiagnServi_RoutiContrCheckMemor" + ": "
				+ vw80126VersionOfRoutineControlCheckMemory.toString());
		// Only a split across the 2.0.0 boundary triggers the warning: one side at or above 2.0.0
		// and the other below it. A mismatch produces a warning only, and the method still returns
		// true.
		if ((vw80126Version.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) >= 0
				&& vw80126VersionOfRoutineControlCheckMemory
						.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) < 0)
				|| (vw80126Version.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) < 0
						&& vw80126VersionOfRoutineControlCheckMemory
								.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) >= 0)) {
			logger.warn("Specification version of VW80126 supported by DbDiagService \""
					+ "DiagnServi_RoutiContrCheckMemor"
					+ "\" does NOT match the specification version of VW80126 used by ECU-MEM!");
		}

		logger.trace("Leaving determineSpecificationVersionOfRoutineControlCheckMemory()");
		return true;
	}
}
