package com.evrirel.mcd.joblibrary.uds.jobs.mcd201;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDJob;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameter;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractSingleEcuJobImpl;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

/**
 * Single-ECU job that reports whether communication was started, filling the outputs
 * OPA_CommuStartSucce, OPA_JobComplStatu and the message field OPA_JobMessa. It also holds helpers
 * that build a SinglJob_WriteFinge job and set typed request parameters on it.
 */
public class MCD3_StartCommu extends AbstractSingleEcuJobImpl {

	/**
	 * Value of the output parameter OPA_CommuStartSucce.
	 */
	protected String jobResult = null;

	/**
	 * Value of the output parameter OPA_JobComplStatu.
	 */
	protected String jobCompletionStatus = null;

	protected MCDJob writeFingerprint = null;

	/**
	 * Each step returns EXCEPTION_CAUGHT at the first MCDException, so the output parameters after
	 * that step stay unset. The order is: look up all three response parameters, create and fill
	 * the values, add the messages, then assign the values.
	 */
	@Override
	protected AbstractJob.JobStatus addOutputParameters(MCDResponse pResponse) {

		MCDResponseParameter respParam_jobResult = null;
		MCDResponseParameter respParam_jobCompletionStatus = null;
		MCDResponseParameter respParam_jobMessages = null;

		MCDValue value_jobResult = null;
		MCDValue value_jobCompletionStatus = null;

		logger.trace("Entering addOutputParameters(...).");

		logger.debug("Retrieving response parameters.");

		try {
			// All three look-ups run before any value is created, so a missing SHORT-NAME fails
			// the job before anything is written into the response.
			respParam_jobResult = pResponse.getResponseParameters().getItemByName("OPA_CommuStartSucce");
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting job out parameter with SHORT-NAME \"OPA_CommuStartSucce\".");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			respParam_jobCompletionStatus = pResponse.getResponseParameters().getItemByName("OPA_JobComplStatu");
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			respParam_jobMessages = pResponse.getResponseParameters().getItemByName("OPA_JobMessa");
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting job out parameter with SHORT-NAME \"OPA_JobMessa\".");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		logger.debug("Retrieving values.");

		try {
			// Type 14 is one of the codes that the dispatch in setRequestParameter handles as a
			// string, which matches the setValueAsString call below.
			value_jobResult = mcdObjectManager.createManagedValue(14);
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting value of job output parameter with SHORT-NAME \"OPA_CommuStartSucce\".");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			value_jobCompletionStatus = mcdObjectManager.createManagedValue(14);
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting value of job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		logger.debug("Setting values.");

		try {
			// The field is passed unchanged. Whatever the job left in jobResult, including the
			// initial null, goes to the MCD value as is.
			value_jobResult.setValueAsString(jobResult);
		}
		catch (MCDException mcde) {
			logger.fatal("Error setting value of job out parameter with SHORT-NAME \"OPA_CommuStartSucce\".");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			value_jobCompletionStatus.setValueAsString(jobCompletionStatus);
		}
		catch (MCDException mcde) {
			logger.fatal("Error setting value of job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// add job messages of dynamic type ...

		if (jobStatus == AbstractJob.JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION)
			addJobMessage(respParam_jobMessages, "dynamic", "The ECU did not respond within the timeout period.");
		else if (jobStatus == AbstractJob.JobStatus.NEGATIVE_RESPONSE)
			addJobMessage(respParam_jobMessages, "dynamic", "The ECU returned a negative response.");
		else if (jobStatus == AbstractJob.JobStatus.WRONG_UBATT_DETECTED)
			addJobMessage(respParam_jobMessages, "dynamic", "The voltage on terminal 30 is invalid.");
		else if (jobStatus == AbstractJob.JobStatus.COMMUNICATION_DISTURBED)
			addJobMessage(respParam_jobMessages, "dynamic", "Communication disturbed (error frames on bus).");
		else
			// add job messages of static type ...
			addJobMessage(respParam_jobMessages, "static", "Communication started successfully");

		// add the runtime information of the job as a message
		addJobMessage(respParam_jobMessages, "dynamic", "Job runtime: " + getCurrentJobRuntimeAsString());

		// set all output parameter values
		logger.debug("Setting output parameters.");

		// The values are assigned only after the messages are added. A failure here still leaves
		// the messages in OPA_JobMessa.
		try {
			respParam_jobResult.setValue(value_jobResult);
		}
		catch (MCDException mcde) {
			logger.fatal("Error setting parameter value of job out parameter with SHORT-NAME \"OPA_CommuStartSucce\".");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			respParam_jobCompletionStatus.setValue(value_jobCompletionStatus);
		}
		catch (MCDException mcde) {
			logger.fatal("Error setting parameter value of job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		logger.trace("Leaving addOutputParameters(...).");

		return AbstractJob.JobStatus.NO_ERROR;
	}

	/**
	 * Adds a message to the collection of job messages.
	 *
	 * @param pJobMessages
	 * 		Collection of job messages.
	 * @param pMessageType
	 * 		Type of the message to add.
	 * @param pMessage
	 * 		Message to add.
	 *
	 * @return AbstractJob.JobStatus.NO_ERROR
	 *		Message successfully added
	 * @return AbstractJob.JobStatus.EXCEPTION_CAUGHT
	 *		Internal error
	 */
	protected AbstractJob.JobStatus addJobMessage(MCDResponseParameter pJobMessages, String pMessageType, String pMessage) {

		MCDResponseParameters fieldElements = null;

		MCDResponseParameter respParam_jobMessage = null;

		MCDResponseParameters respParams_messageMuxBranchElements = null;
		MCDResponseParameters respParams_messageMux = null;

		MCDResponseParameter muxBranch = null;
		MCDResponseParameter respParam_messageType = null;
		MCDResponseParameter respParam_message = null;

		MCDValue value_messageType = null;
		MCDValue value_message = null;

		// This value is only a placeholder until getType() overwrites it. It is used for the debug
		// log and nothing else.
		int messageDataType = 0xFF;

		// add a new element to the field of job messages
		try {
			fieldElements = pJobMessages.getParameters();
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting collection of job messages.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			// Every call adds a new element. Calling twice with the same text gives two entries,
			// not one.
			respParam_jobMessage = fieldElements.addElement();
		}
		catch (MCDException mcde) {
			logger.fatal("Error adding job message to collection of job messages.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// set the message type
		try {
			// This looks up the type inside the element just added, so the type belongs to that
			// element.
			respParam_messageType = getLastResponseParameterOfFieldByName(respParam_jobMessage, "Param_MessaType");
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting of nested output parameter Param_MessaType.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			value_messageType = mcdObjectManager.createManagedValue(14);
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting MCD value of nested parameter Param_MessaType.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			value_messageType.setValueAsString(pMessageType);
		}
		catch (MCDException mcde) {
			logger.fatal("Error setting value of nested parameter Param_MessaType.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			respParam_messageType.setValue(value_messageType);
		}
		catch (MCDException mcde) {
			logger.fatal("Error setting MCD value of nested parameter Param_MessaType.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			// The Param_Messa search starts from pJobMessages, not from the new element. This
			// differs from the Param_MessaType look-up above.
			respParam_message = getLastResponseParameterOfFieldByName(pJobMessages, "Param_Messa");
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting nested output parameter Param_Messa.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// Param_Messa is a multiplexer; add the branch matching the message type
		// and set the message inside of it.

		try {
			respParams_messageMux = respParam_message.getParameters();
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting nested parameters of multiplexer in Param_Messa.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			// The branch name comes from the message type via Conversions.longName2ShortName with
			// the prefix "Case_". A type for which no matching branch exists makes addMuxBranch
			// fail, and the message text is not written.
			muxBranch = respParams_messageMux.addMuxBranch(Conversions.longName2ShortName("Case_", pMessageType));
		}
		catch (MCDException mcde) {
			logger.fatal("Error adding branch to multiplexer in Param_Messa.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			respParams_messageMuxBranchElements = muxBranch.getParameters();
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting nested parameters of multiplexer branch of Param_Messa.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			// This reuses the variable so that it now points to the Param_Messa inside the branch,
			// not the multiplexer itself. Only this inner parameter receives the text.
			respParam_message = respParams_messageMuxBranchElements.getItemByName("Param_Messa");
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting nested parameter Param_Messa from multiplexer branch.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			value_message = mcdObjectManager.createManagedValue(14);
		}
		catch (MCDException mcde) {
			logger.fatal("Error getting MCD value of nested parameter Param_Messa.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			messageDataType = respParam_message.getType();
		}
		catch (MCDException mcde) {
			logger.fatal("Error determining MCD data type of nested output parameter Param_Messa.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		logger.debug("MCDDataType of message: " + McdEnumDecoder.decodeMcdDataType(messageDataType));

		try {
			value_message.setValueAsString(pMessage);
		}
		catch (MCDException mcde) {
			logger.fatal("Error setting value of nested parameter Param_Messa.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			respParam_message.setValue(value_message);
		}
		catch (MCDException mcde) {
			logger.fatal("Error setting MCD value of nested parameter Param_Messa.");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		return AbstractJob.JobStatus.NO_ERROR;
	}

	/**
	 * Creates a job object of type SinglJob_WriteFinge for writing the
	 * fingerprint of a control unit.
	 *
	 * @param pLogicalLink
	 *		The logical link within which the job is to be processed.
	 * @param pLogLevel
	 *		Log level of this job.
	 * @param pFingerprintType
	 * 		Type of fingerprint.
	 * @param pVwDeviceNumber
	 * 		Device number.
	 * @param pImporterNumber
	 * 		Importer number.
	 * @param pWorkshopNumber
	 * 		Workshop number.
	 * @param pYear
	 * 		Year that should be written into the fingerprint.
	 * @param pMonth
	 * 		Month that should be written into the fingerprint.
	 * @param pDay
	 * 		Day that should be written into the fingerprint.
	 * @return
	 * 		The newly constructed job object.
	 * @throws MCDException
	 * 		Thrown if the parameters could not be set.
	 */
	protected MCDSingleEcuJob writeFingerprint(MCDLogicalLink pLogicalLink,
			Logger.LogLevel pLogLevel,
			String pFingerprintType,
			long pVwDeviceNumber,
			short pImporterNumber,
			long pWorkshopNumber,
			byte pYear,
			byte pMonth,
			byte pDay) throws MCDException {

		MCDSingleEcuJob writeFingerprintTmp = null;

		logger.trace("Entering writeFingerprint(...).");

		// The job is created first. A setRequestParameter failure then throws MCDException or
		// IllegalArgumentException to the caller, and the job is not returned.
		writeFingerprintTmp = createJob(pLogicalLink, "SinglJob_WriteFinge");

		// set parameters
		setRequestParameter(writeFingerprintTmp, "IPA_LogLevel", pLogLevel.intValue());
		// Each argument picks the overload for its Java type: String goes to the Object version,
		// long to long, short to short and byte to byte. Changing a parameter's declared type
		// changes which wrapper object reaches the type checks.
		setRequestParameter(writeFingerprintTmp, "IPA_FingeType", pFingerprintType);
		setRequestParameter(writeFingerprintTmp, "Param_VWDevicNumbe", pVwDeviceNumber);
		setRequestParameter(writeFingerprintTmp, "Param_ImporNumbe", pImporterNumber);
		setRequestParameter(writeFingerprintTmp, "Param_WorksNumbe", pWorkshopNumber);
		setRequestParameter(writeFingerprintTmp, "Param_Year", pYear);
		setRequestParameter(writeFingerprintTmp, "Param_Month", pMonth);
		setRequestParameter(writeFingerprintTmp, "Param_Day", pDay);

		logger.trace("Leaving writeFingerprint(...).");

		return writeFingerprintTmp;
	}

	/**
	 * Sets a request parameter. The MCD value is created using the MCD-API
	 * function <CODE>createValue()</CODE>. If the parameter is not present or
	 * the parameter is not settable, an exception occurs.
	 *
	 * @param pDiagComPrimitive
	 *		Diagnostic communication primitive containing the defined parameter.
	 * @param pRequestParameterName
	 *		Name of the parameter to be set.
	 * @param pValue
	 *		Value to be set. It is boxed to Byte. The data type has to be
	 *		compatible with the underlying MCDDataType.
	 *
	 * @throws IllegalArgumentException
	 *		Thrown if illegal parameter name or value is specified.
	 * @throws MCDException
	 *		Thrown if an error occured while retrieving the request parameter or
	 *		while setting the value to the parameter.
	 */
	protected void setRequestParameter(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, byte pValue) throws IllegalArgumentException, MCDException {

		logger.trace("Entering setRequestParameter(..., byte).");

		// The byte is boxed to Byte so that the instanceof checks in the setValue helpers see a
		// Byte. For example, setValueFloat32 converts it with Byte.floatValue.
		setRequestParameter(pDiagComPrimitive, pRequestParameterName, new Byte(pValue));

		logger.trace("Leaving setRequestParameter(..., byte).");
	}

	/**
	 * Sets a request parameter. The MCD value is created using the MCD-API
	 * function <CODE>createValue()</CODE>. If the parameter is not present or
	 * the parameter is not settable, an exception occurs.
	 *
	 * @param pDiagComPrimitive
	 *		Diagnostic communication primitive containing the defined parameter.
	 * @param pRequestParameterName
	 *		Name of the parameter to be set.
	 * @param pValue
	 *		Value to be set. It is boxed to Short. The data type has to be
	 *		compatible with the underlying MCDDataType.
	 *
	 * @throws IllegalArgumentException
	 *		Thrown if illegal parameter name or value is specified.
	 * @throws MCDException
	 *		Thrown if an error occured while retrieving the request parameter or
	 *		while setting the value to the parameter.
	 */
	protected void setRequestParameter(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, short pValue) throws IllegalArgumentException, MCDException {

		logger.trace("Entering setRequestParameter(..., short).");

		setRequestParameter(pDiagComPrimitive, pRequestParameterName, new Short(pValue));

		logger.trace("Leaving setRequestParameter(..., short).");
	}

	/**
	 * Sets a request parameter. The MCD value is created using the MCD-API
	 * function <CODE>createValue()</CODE>. If the parameter is not present or
	 * the parameter is not settable, an exception occurs.
	 *
	 * @param pDiagComPrimitive
	 *		Diagnostic communication primitive containing the defined parameter.
	 * @param pRequestParameterName
	 *		Name of the parameter to be set.
	 * @param pValue
	 *		Value to be set. It is boxed to Integer. The data type has to be
	 *		compatible with the underlying MCDDataType.
	 *
	 * @throws IllegalArgumentException
	 *		Thrown if illegal parameter name or value is specified.
	 * @throws MCDException
	 *		Thrown if an error occured while retrieving the request parameter or
	 *		while setting the value to the parameter.
	 */
	protected void setRequestParameter(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, int pValue) throws IllegalArgumentException, MCDException {

		logger.trace("Entering setRequestParameter(..., int).");

		setRequestParameter(pDiagComPrimitive, pRequestParameterName, new Integer(pValue));

		logger.trace("Leaving setRequestParameter(..., int).");
	}

	/**
	 * Sets a request parameter. The MCD value is created using the MCD-API
	 * function <CODE>createValue()</CODE>. If the parameter is not present or
	 * the parameter is not settable, an exception occurs.
	 *
	 * @param pDiagComPrimitive
	 *		Diagnostic communication primitive containing the defined parameter.
	 * @param pRequestParameterName
	 *		Name of the parameter to be set.
	 * @param pValue
	 *		Value to be set. It is boxed to Long. The data type has to be
	 *		compatible with the underlying MCDDataType.
	 *
	 * @throws IllegalArgumentException
	 *		Thrown if illegal parameter name or value is specified.
	 * @throws MCDException
	 *		Thrown if an error occured while retrieving the request parameter or
	 *		while setting the value to the parameter.
	 */
	protected void setRequestParameter(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName,
			long pValue) throws IllegalArgumentException, MCDException {
		logger.trace("Entering setRequestParameter(..., long).");

		// The long is boxed to Long. If the parameter is FLOAT32, the value is narrowed to float:
		// 16777217L becomes 16777216.0f.
		setRequestParameter(pDiagComPrimitive, pRequestParameterName, new Long(pValue));

		logger.trace("Leaving setRequestParameter(..., long).");
	}

	/**
	 * Sets a request parameter. The MCD value is created using the MCD-API
	 * function <CODE>createValue()</CODE>. If the parameter is not present or
	 * the parameter is not settable, an exception occurs.
	 *
	 * @param pDiagComPrimitive
	 *		Diagnostic communication primitive containing the defined parameter.
	 * @param pRequestParameterName
	 *		Name of the parameter to be set.
	 * @param pValue
	 *		Value to be set. The data type has to be compatible with the
	 *		underlying MCDDataType. <CODE>null</CODE> is not allowed.
	 *
	 * @throws IllegalArgumentException
	 *		Thrown if illegal parameter name or value is specified.
	 * @throws MCDException
	 *		Thrown if an error occured while retrieving the request parameter or
	 *		while setting the value to the parameter.
	 */
	protected void setRequestParameter(MCDDiagComPrimitive pDiagComPrimitive,
			String pRequestParameterName,
			Object pValue) throws IllegalArgumentException, MCDException {

		logger.trace("Entering setRequestParameter(...).");

		// locate parameter
		MCDRequestParameter requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);

		// create the parameter's value
		MCDValue value = requestParameter.createValue();

		// dispatch on the numeric MCDDataType of the value
		switch(value.getDataType()) {
		case 2:
			setValueBitField(value, pValue);
			break;
		case 19:
			setValueBoolean(value, pValue);
			break;
		case 3:
			setValueByteField(value, pValue);
			break;
		case 4:
			setValueFloat32(value, pValue);
			break;
		case 5:
			setValueFloat64(value, pValue);
			break;
		case 7:
			setValueInt32(value, pValue);
			break;
		// Types 1 and 14 share the string path.
		case 1:
		case 14:
			setValueString(value, pValue);
			break;
		case 11:
			setValueUint32(value, pValue);
			break;
		case 6:
		case 8:
		case 9:
		case 10:
		case 12:
		case 13:
			// These codes are rejected here, but setRequestParameterFromString accepts them. Code
			// that needs them must pass a string through that method.
			throw new IllegalArgumentException("Parameter of MCDDataType \"" + McdEnumDecoder.decodeMcdDataType(value.getDataType()) + "\" is not usable in ODX!");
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
		case 255:
			throw new IllegalArgumentException("Parameter of MCDDataType \"" + McdEnumDecoder.decodeMcdDataType(value.getDataType()) + "\" is not directly assignable!");
		default:
			// An unlisted code is reported in upper-case hex. For example, 0x1A is shown for 26.
			throw new IllegalArgumentException("Parameter has unknown MCDDataType: 0x" + Integer.toHexString(value.getDataType()).toUpperCase());
		}

		// The value is assigned only after the type-specific setter succeeds. Any exception before
		// this line leaves the request parameter unchanged.
		requestParameter.setValue(value);

		logger.trace("Leaving setRequestParameter(...).");
	}

	/**
	 * Sets a request parameter. The MCD value is created using the MCD-API
	 * function <CODE>createValue()</CODE>. If the parameter is not present or
	 * the parameter is not settable, an exception occurs.
	 *
	 * @param pDiagComPrimitive
	 *		Diagnostic communication primitive containing the defined parameter.
	 * @param pRequestParameterName
	 *		Name of the parameter to be set.
	 * @param pValue
	 *		Value to be set as string. The data type has to be compatible
	 *		with the underlying MCDDataType.
	 *
	 * @throws IllegalArgumentException
	 *		Thrown if illegal parameter name or value is specified.
	 * @throws MCDException
	 *		Thrown if an error occured while retrieving the request parameter or
	 *		while setting the value to the parameter.
	 */
	protected void setRequestParameterFromString(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName,
			String pValue) throws IllegalArgumentException, MCDException {

		logger.trace("Entering setRequestParameterFromString(...).");

		// locate parameter
		MCDRequestParameter requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);

		// create the parameter's value
		MCDValue value = requestParameter.createValue();

		// Unlike the Object version, this accepts codes 6, 8 to 10, 12 and 13. It leaves the
		// parsing of the text to setValueAsString.
		switch(value.getDataType()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 19:
			value.setValueAsString(pValue);
			break;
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
		case 255:
			throw new IllegalArgumentException("Parameter of MCDDataType \"" + McdEnumDecoder.decodeMcdDataType(value.getDataType()) + "\" is not directly assignable!");
		default:
			throw new IllegalArgumentException("Parameter has unknown MCDDataType: 0x" + Integer.toHexString(value.getDataType()).toUpperCase());
		}

		requestParameter.setValue(value);

		logger.trace("Leaving setRequestParameterFromString(...).");
	}

	/**
	 * The input value can either be of type byte[] or String.
	 *
	 * @throws IllegalArgumentException
	 *		Thrown if the value is of another type.
	 * @throws MCDException
	 *		Thrown if the value could not be set.
	 */
	private void setValueBitField(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {

		logger.trace("Entering setValueBitField(...).");

		// A null pValue fails every instanceof check. It then reaches pValue.getClass() in the
		// else branch and throws NullPointerException instead of IllegalArgumentException. The
		// same holds for the other setValue helpers.
		if (pValue instanceof byte[])
			pMcdValue.setBitfield((byte[])pValue);
		else if (pValue instanceof String)
			pMcdValue.setValueAsString((String)pValue);
		else
			throw new IllegalArgumentException("Invalid object type for eA_BITFIELD assignment: " + pValue.getClass().getName());

		logger.trace("Leaving setValueBitField(...).");
	}

	private void setValueBoolean(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {

		logger.trace("Entering setValueBoolean(...).");

		// Only Boolean or String are accepted. A numeric wrapper such as Integer 1 is rejected,
		// not converted.
		if (pValue instanceof Boolean)
			pMcdValue.setBoolean(((Boolean)pValue).booleanValue());
		else if (pValue instanceof String)
			pMcdValue.setValueAsString((String)pValue);
		else
			throw new IllegalArgumentException("Invalid object type for eA_BOOLEAN assignment: " + pValue.getClass().getName());

		logger.trace("Leaving setValueBoolean(...).");
	}

	private void setValueByteField(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {

		logger.trace("Entering setValueByteField(...).");

		// A byte[] is written as raw bytes, while a String goes through setValueAsString parsing.
		if (pValue instanceof byte[])
			pMcdValue.setBytefield((byte[])pValue);
		else if (pValue instanceof String)
			pMcdValue.setValueAsString((String)pValue);
		else
			throw new IllegalArgumentException("Invalid object type for eA_BYTEFIELD assignment: " + pValue.getClass().getName());

		logger.trace("Leaving setValueByteField(...).");
	}

	private void setValueFloat32(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {

		logger.trace("Entering setValueFloat32(...).");

		// Every numeric wrapper is narrowed to float. A Double of 0.1 is stored as the float
		// nearest to it, and Long or Integer values above 2^24 can lose their low digits.
		if (pValue instanceof Float)
			pMcdValue.setFloat32(((Float)pValue).floatValue());
		else if (pValue instanceof Double)
			pMcdValue.setFloat32(((Double)pValue).floatValue());
		else if (pValue instanceof Long)
			pMcdValue.setFloat32(((Long)pValue).floatValue());
		else if (pValue instanceof Integer)
			pMcdValue.setFloat32(((Integer)pValue).floatValue());
		else if (pValue instanceof Short)
			pMcdValue.setFloat32(((Short)pValue).floatValue());
		else if (pValue instanceof Byte)
			pMcdValue.setFloat32(((Byte)pValue).floatValue());
		else if (pValue instanceof String)
			pMcdValue.setValueAsString((String)pValue);
		else
			throw new IllegalArgumentException("Invalid object type for eA_FLOAT32 assignment: " + pValue.getClass().getName());

		logger.trace("Leaving setValueFloat32(...).");
	}

}
