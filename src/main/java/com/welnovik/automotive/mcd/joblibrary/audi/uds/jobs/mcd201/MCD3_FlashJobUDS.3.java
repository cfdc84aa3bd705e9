package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import java.util.Calendar;

import asam.d.MCDException;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;

import com.evrirel.mcd.joblibrary2.constants.value.DefaultValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractFlashJobImpl;
import com.evrirel.mcd.joblibrary2.util.DateTime;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

/**
 * Flash job that reads its configuration from the job's input parameters into fields;
 * readInputParameters recurses into structured parameters, so nested values land in the same
 * fields as top-level ones.
 */
public class MCD3_FlashJobUDS extends AbstractFlashJobImpl {

	// handle job input parameters
	
	protected boolean isFunctionalAddressingDisabled = false;
	
	protected boolean isNormalCommunicationReEnabled = true;
	
	protected boolean isPreprogrammingSequenceDisabled = false;
	
	protected boolean isPostProgrammingSequenceDisabled = false;

	protected byte LFID_EM;
	protected byte AFID_EM;
	protected byte LFID_RD;
	protected byte AFID_RD;
	protected byte LFID_CM;
	protected byte AFID_CM;

	protected boolean partialFlashProgrammingEnabled = true;

	protected int vwDeviceNumber = 0x1FFFFF;
	protected short importerNumber = 1023;
	protected int workshopNumber = 99999;
	
	protected byte year  = 0;
	protected byte month = 0;
	protected byte day   = 0;

	protected boolean forceSTminLowerLimitAtJobStart = false;

	protected long sTminLowerLimit = 0L;

	protected long sTminUpperLimit = 2000L;

	protected boolean isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet = false;
	protected boolean isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet = false;
	protected boolean isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet = false;
	protected boolean isInputParamProgrammingDateYearSet = false;
	protected boolean isInputParamProgrammingDateMonthSet = false;
	protected boolean isInputParamProgrammingDateDaySet = false;
	protected boolean isPropertiesFileOverridden = false;

	protected boolean isBaudRateChangeSupported = false;
	
	protected boolean isPreEraseModeActive = false;

	protected String eraseMethod = null;

	protected boolean isEcuResetSuppressed = false;

	protected long maximumBlockSizeTransportLayer = 0L;

	protected int maximumNumberOfTransferDataRepetitions = 0;

	protected boolean isFdsKeyTypeCheckDisabled = true;

	
	/**
	 * Pass null as pShortNameOfWrappingParameter for the top-level call; only then are
	 * completeness checks and deferred values applied after the loop. Recursive calls pass the
	 * wrapping name and skip that final block.
	 */
	protected AbstractJob.JobStatus readInputParameters(MCDRequestParameters pRequestParameters, String pShortNameOfWrappingParameter) {
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		long numberOfInputParameters = 0L;
		MCDRequestParameter inputParameter = null;
		MCDRequestParameters nestedParameters = null;
		String inputParameterName = null;
		int logLevelAsInteger = -1;
		Logger.LogLevel logLevel = Logger.LogLevel.OFF;

		boolean isFunctionalAddressingDisabledTmp = false;
		boolean isNormalCommunicationReEnabledTmp = true;

		logger.trace("Entering readInputParameters(...).");

		try {
			numberOfInputParameters = pRequestParameters.getCount();
		} catch (MCDException mcde) {
			if (pShortNameOfWrappingParameter == null) {
				logger.fatal("Error determining number of job input parameters.");
			}
			else {
				logger.fatal("Error determining number of parameters for structured INPUT-PARAM \"" + pShortNameOfWrappingParameter + "\".");
			}
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}
		if (pShortNameOfWrappingParameter == null) {
			logger.info("Number of INPUT-PARAMETERS to read: " + numberOfInputParameters);
		}
		else {
			logger.info("Number of PARAMS to read for INPUT-PARAM \"" + pShortNameOfWrappingParameter + "\": " + numberOfInputParameters);
		}

		for (long i = 0L; i < numberOfInputParameters; i++) {
			try {
				inputParameter = pRequestParameters.getItemByIndex(i);
			} catch (MCDException mcde) {
				logger.fatal("Error getting job input parameter with index " + i + ".");
				logger.logThrowable(mcde);
				return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			}
			try {
				inputParameterName = inputParameter.getShortName();
			} catch (MCDException mcde) {
				logger.fatal("Error getting SHORT-NAME of job input parameter with index " + i + ".");
				logger.logThrowable(mcde);
				return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			}
			if (inputParameterName.equals("IPA_LogLevel")) {
				try {
					logLevelAsInteger = getParameterValueUint32AsInteger(inputParameter);
					
					// The upper bits of IPA_LogLevel carry flags rather than a level: 0x80, 0x40,
					// 0x20 and 0x10 each set one sequence option. For example, 0x83 sets the
					// functional-addressing flag and leaves level 3.
					if ((logLevelAsInteger & 0x80) > 0) {
						this.isFunctionalAddressingDisabled = true;
					}
					
					if ((logLevelAsInteger & 0x40) > 0) {
						this.isNormalCommunicationReEnabled = false;
					}
					
					if ((logLevelAsInteger & 0x20) > 0) {
						this.isPreprogrammingSequenceDisabled = true;
					}
					
					if ((logLevelAsInteger & 0x10) > 0) {
						this.isPostProgrammingSequenceDisabled = true;
					}
					
					// Only the low three bits select the log level, so the flag bits above must be
					// masked off before valueOf.
					logLevelAsInteger = logLevelAsInteger & 0x07;
					
					logLevel = Logger.LogLevel.valueOf(logLevelAsInteger);
					
					if (logLevel.compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + logLevel);
					}
				} catch (Exception e) {
					// A bad log level value is not fatal; the job continues with the default
					// level, unlike most other parameters here.
					logLevel = DefaultValue.Common.LOG_LEVEL;
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + logLevel + ".");
					logger.logThrowable(e);
				}
				// A logger already set up from a properties file takes precedence, so IPA_LogLevel
				// is only read and logged, never applied, in that case.
				if (logger.isConfiguredByPropertiesFile()) {
					logger.debug("Ignoring " + inputParameterName + " since logger has already been configured by properties file.");
				}
				else {
					// Level OFF leaves the logger uninitialized rather than initializing it to
					// OFF.
					if (logLevel.compareTo(Logger.LogLevel.OFF) > 0) {
						logger.init(dbEcuName, logLevel);
					}
				}
				// Logged at fatal so the chosen level is visible whatever level is configured.
				logger.fatal("INPUT-PARAM \"" + inputParameterName + "\" has value: " + logLevel);

			}
			else if (inputParameterName.equals("IPA_AddreAndLengtFormaIdent")) {
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					logger.fatal("Error getting nested parameters of job input parameter \"" + inputParameterName + "\".");
					logger.logThrowable(mcde);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				// Nested parameters are read by recursion into this same method. A non-NO_ERROR
				// status from the nested read stops the whole read at once.
				this.jobStatus = this.readInputParameters(nestedParameters, inputParameterName);
				if (this.jobStatus != AbstractJob.JobStatus.NO_ERROR) {
					logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");
					return this.jobStatus;
				}

			}
			else if (inputParameterName.equals("Param_AddreAndLengtFormaIdent")) {
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					logger.fatal("Error getting nested parameters of job input parameter \"" + inputParameterName + "\".");
					logger.logThrowable(mcde);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				this.jobStatus = this.readInputParameters(nestedParameters, inputParameterName);
				if (this.jobStatus != AbstractJob.JobStatus.NO_ERROR) {
					logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");
					return this.jobStatus;
				}

			}
			else if ((inputParameterName.equals("Param_RoutiContrEraseMemorLengtFormaIdent")) || (inputParameterName.endsWith("Param_RoutiContrEraseMemorLengtFormaIdent")) || (inputParameterName.equals("IPA_RoutiContrEraseMemorLengtFormaIdent"))) {
				try {
					this.LFID_EM = getParameterValueUint32AsByte(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.LFID_EM);
					}
				} catch (Exception e) {
					// The fallback is assigned and logged, but the method still returns
					// EXCEPTION_CAUGHT, so the job stops anyway.
					this.LFID_EM = 0x00;
					logger.fatal("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.LFID_EM + ".");
					logger.logThrowable(e);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				
			}
			else if ((inputParameterName.equals("Param_RoutiContrEraseMemorAddreFormaIdent")) || (inputParameterName.endsWith("Param_RoutiContrEraseMemorAddreFormaIdent")) || (inputParameterName.equals("IPA_RoutiContrEraseMemorAddreFormaIdent"))) {
				try {
					this.AFID_EM = getParameterValueUint32AsByte(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.AFID_EM);
					}
				} catch (Exception e) {
					this.AFID_EM = 0x01;
					logger.fatal("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.AFID_EM + ".");
					logger.logThrowable(e);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				
			}
			else if ((inputParameterName.equals("Param_RequeDownlLengtFormaIdent")) || (inputParameterName.endsWith("Param_RequeDownlLengtFormaIdent")) || (inputParameterName.equals("IPA_RequeDownlLengtFormaIdent"))) {
				try {
					this.LFID_RD = getParameterValueUint32AsByte(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.LFID_RD);
					}
				} catch (Exception e) {
					this.LFID_RD = 0x04;
					logger.fatal("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.LFID_RD + ".");
					logger.logThrowable(e);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}

			}
			else if ((inputParameterName.equals("Param_RequeDownlAddreFormaIdent")) || (inputParameterName.endsWith("Param_RequeDownlAddreFormaIdent")) || (inputParameterName.equals("IPA_RequeDownlAddreFormaIdent"))) {
				try {
					this.AFID_RD = getParameterValueUint32AsByte(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.AFID_RD);
					}
				} catch (Exception e) {
					this.AFID_RD = 0x01;
					logger.fatal("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.AFID_RD + ".");
					logger.logThrowable(e);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}

			}
			else if ((inputParameterName.equals("Param_RoutiContrCheckMemorLengtFormaIdent")) || (inputParameterName.endsWith("Param_RoutiContrCheckMemorLengtFormaIdent")) || (inputParameterName.equals("IPA_RoutiContrCheckMemorLengtFormaIdent"))) {
				try {
					this.LFID_CM = getParameterValueUint32AsByte(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.LFID_CM);
					}
				} catch (Exception e) {
					this.LFID_CM = 0x00;
					logger.fatal("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.LFID_CM + ".");
					logger.logThrowable(e);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}

			}
			else if ((inputParameterName.equals("Param_RoutiContrCheckMemorAddreFormaIdent")) || (inputParameterName.endsWith("Param_RoutiContrCheckMemorAddreFormaIdent")) || (inputParameterName.equals("IPA_RoutiContrCheckMemorAddreFormaIdent"))) {
				try {
					this.AFID_CM = getParameterValueUint32AsByte(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.AFID_CM);
					}
				} catch (Exception e) {
					this.AFID_CM = 0x01;
					logger.fatal("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.AFID_CM + ".");
					logger.logThrowable(e);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}

			}
			else if (inputParameterName.equals("IPA_PFLEnabl")) {
				try {
					// Boolean.valueOf gives true only for "true" in any letter case; any other
					// string, including an empty one, yields false.
					this.partialFlashProgrammingEnabled = Boolean.valueOf(getParameterValueAsString(inputParameter));
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.partialFlashProgrammingEnabled);
					}
				} catch (Exception e) {
					this.partialFlashProgrammingEnabled = Boolean.valueOf("TRUE");
					logger.fatal("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + "TRUE" + ".");
					logger.logThrowable(e);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}

			}
			else if (inputParameterName.equals("IPA_RepaiShopCodeOrTesteSeriaNumbe")) {
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					logger.fatal("Error getting nested parameters of job input parameter \"" + inputParameterName + "\".");
					logger.logThrowable(mcde);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				this.jobStatus = this.readInputParameters(nestedParameters, inputParameterName);
				if (this.jobStatus != AbstractJob.JobStatus.NO_ERROR) {
					logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");
					return this.jobStatus;
				}
				// Within this structure the three repair shop values must be set all together or
				// not at all; a partial set is an error. Each flag is set only when its value was
				// read without an exception.
				if (( isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet &&  isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet &&  isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet) ||
						(!isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet && !isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet && !isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet)) {
					// everything is fine... silently continue
				}
				else {
					logger.fatal("RepairShopCodeOrTesterSerialNumber has been set incompletely!");
					return AbstractJob.JobStatus.ERROR;
				}

			}
			else if (inputParameterName.equals("IPA_ProgrDate")) {
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					logger.fatal("Error getting nested parameters of job input parameter \"" + inputParameterName + "\".");
					logger.logThrowable(mcde);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				this.jobStatus = this.readInputParameters(nestedParameters, inputParameterName);
				if (this.jobStatus != AbstractJob.JobStatus.NO_ERROR) {
					logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");
					return this.jobStatus;
				}
				// The same all-or-none rule applies to the three programming date parts.
				if (( isInputParamProgrammingDateYearSet &&  isInputParamProgrammingDateMonthSet &&  isInputParamProgrammingDateDaySet) ||
						(!isInputParamProgrammingDateYearSet && !isInputParamProgrammingDateMonthSet && !isInputParamProgrammingDateDaySet)) {
					// everything is fine... silently continue
				}
				else {
					logger.fatal("Programming date has been set incompletely!");
					return AbstractJob.JobStatus.ERROR;
				}

			}
			else if (inputParameterName.equals("Param_VWDevicNumbe")) {
				try {
					this.vwDeviceNumber = getParameterValueUint32AsInteger(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.vwDeviceNumber);
					}
					this.isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet = true;
				} catch (Exception e) {
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
				}

			}
			else if (inputParameterName.equals("Param_ImporNumbe")) {
				try {
					this.importerNumber = getParameterValueUint32AsShort(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.importerNumber);
					}
					this.isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet = true;
				} catch (Exception e) {
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
				}

			}
			else if ((inputParameterName.equals("Param_WorksNumbe"))) {
				try {
					this.workshopNumber = getParameterValueUint32AsInteger(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.workshopNumber);
					}
					this.isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet = true;
				} catch (Exception e) {
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
				}
			}
			else if ((inputParameterName.equals("Param_RepaiShopCodeOrTesteSeriaNumbe"))) {
				// nothing to do... just ignore these parameters
				
			}
			else if (inputParameterName.equals("Param_Year")) {
				try {
					this.year = getParameterValueUint32AsByte(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.year);
					}
					this.isInputParamProgrammingDateYearSet = true;
				} catch (Exception e) {
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
				}

			}
			else if (inputParameterName.equals("Param_Month")) {
				try {
					this.month = getParameterValueUint32AsByte(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.month);
					}
					this.isInputParamProgrammingDateMonthSet = true;
				} catch (Exception e) {
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
				}

			}
			else if (inputParameterName.equals("Param_Day")) {
				try {
					this.day = getParameterValueUint32AsByte(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.day);
					}
					this.isInputParamProgrammingDateDaySet = true;
				} catch (Exception e) {
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
				}

			}
			else if (inputParameterName.equals("IPA_MaximBuffeSizeTransLayer")) {
				try {
					this.maximumBlockSizeTransportLayer = getParameterValueUint32(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.maximumBlockSizeTransportLayer);
					}
				} catch (Exception e) {
					// Failing to read the block size is not fatal; the job continues with 4095
					// bytes.
					this.maximumBlockSizeTransportLayer = 4095L;
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.maximumBlockSizeTransportLayer + " bytes.");
					logger.logThrowable(e);
				}

			}
			else if (inputParameterName.equals("IPA_MaximNumbeOfTransDataRepet")) {
				try {
					this.maximumNumberOfTransferDataRepetitions = getParameterValueUint32AsInteger(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.maximumNumberOfTransferDataRepetitions);
					}
				} catch (Exception e) {
					// Failing to read the repetition count is not fatal; the job continues with 50
					// repetitions.
					this.maximumNumberOfTransferDataRepetitions = 50;
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.maximumNumberOfTransferDataRepetitions + ".");
					logger.logThrowable(e);
				}

			}
			else if ((inputParameterName.equals("IPA_STminHandl"))) {
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					logger.fatal("Error getting nested parameters of job input parameter \"" + inputParameterName + "\".");
					logger.logThrowable(mcde);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				this.jobStatus = this.readInputParameters(nestedParameters, inputParameterName);
				if (this.jobStatus != AbstractJob.JobStatus.NO_ERROR) {
					logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");
					return this.jobStatus;
				}

			}
			else if ((inputParameterName.equals("Param_STminHandl"))) {
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					logger.fatal("Error getting nested parameters of job input parameter \"" + inputParameterName + "\".");
					logger.logThrowable(mcde);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				this.jobStatus = this.readInputParameters(nestedParameters, inputParameterName);
				if (this.jobStatus != AbstractJob.JobStatus.NO_ERROR) {
					logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");
					return this.jobStatus;
				}

			}
			else if ((inputParameterName.equals("Param_ForceSTminLowerLimitAtJobStart"))  || (inputParameterName.endsWith("Param_ForceSTminLowerLimitAtJobStart"))  || (inputParameterName.equals("IPA_ForceSTminLowerLimitAtJobStart"))) {
				try {
					this.forceSTminLowerLimitAtJobStart = Boolean.valueOf(getParameterValueAsString(inputParameter));
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.forceSTminLowerLimitAtJobStart);
					}
				} catch (Exception e) {
					this.forceSTminLowerLimitAtJobStart = Boolean.valueOf("FALSE");
					logger.fatal("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.forceSTminLowerLimitAtJobStart + ".");
					logger.logThrowable(e);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}

			}
			else if ((inputParameterName.equals("Param_STminLowerLimit"))       || (inputParameterName.endsWith("Param_STminLowerLimit"))       || (inputParameterName.equals("IPA_STminLowerLimit"))) {
				try {
					this.sTminLowerLimit = getParameterValueUint32AsInteger(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.sTminLowerLimit);
					}
				} catch (Exception e) {
					// Unlike the upper limit, a failed lower limit only logs and continues with 0.
					this.sTminLowerLimit = 0L;
					logger.fatal("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.sTminLowerLimit + ".");
					logger.logThrowable(e);
				}

			}
			else if ((inputParameterName.equals("Param_STminUpperLimit"))       || (inputParameterName.endsWith("Param_STminUpperLimit"))       || (inputParameterName.equals("IPA_STminUpperLimit"))) {
				try {
					this.sTminUpperLimit = getParameterValueUint32AsInteger(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.sTminUpperLimit);
					}
				} catch (Exception e) {
					this.sTminUpperLimit = 2000L;
					logger.fatal("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.sTminUpperLimit + ".");
					logger.logThrowable(e);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}

			}
			else if (inputParameterName.equals("IPA_VWDevicNumbe")) {
				// A value already taken from the nested Param_ variant wins, so this top-level
				// value is ignored whatever the parameter order. Failure here, unlike the nested
				// variant, aborts the read.
				if (!this.isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet) {
					try {
						this.vwDeviceNumber = getParameterValueUint32AsInteger(inputParameter);
						if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
							logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.vwDeviceNumber);
						}
						this.isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet = true;
					} catch (Exception e) {
						logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
						return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
					}
				}

			}
			else if (inputParameterName.equals("IPA_ImporNumbe")) {
				if (!this.isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet) {
					try {
						this.importerNumber = getParameterValueUint32AsShort(inputParameter);
						if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
							logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.importerNumber);
						}
						this.isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet = true;
					} catch (Exception e) {
						logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
						return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
					}
				}

			}
			else if (inputParameterName.equals("IPA_WorksNumbe")) {
				if (!this.isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet) {
					try {
						this.workshopNumber = getParameterValueUint32AsInteger(inputParameter);
						if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
							logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.workshopNumber);
						}
						this.isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet = true;
					} catch (Exception e) {
						logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
						return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
					}
				}

			}
			else if (inputParameterName.equals("IPA_Year")) {
				// As with the repair shop values, the nested Param_Year wins; failure only warns,
				// and the date is then filled from the current date at the end.
				if (!this.isInputParamProgrammingDateYearSet) {
					try {
						this.year = getParameterValueUint32AsByte(inputParameter);
						if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
							logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.year);
						}
						this.isInputParamProgrammingDateYearSet = true;
					} catch (Exception e) {
						logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
					}
				}
			}
			else if (inputParameterName.equals("IPA_Month")) {
				if (!this.isInputParamProgrammingDateMonthSet) {
					try {
						this.month = getParameterValueUint32AsByte(inputParameter);
						if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
							logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.month);
						}
						this.isInputParamProgrammingDateMonthSet = true;
					} catch (Exception e) {
						logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
					}
				}
			}
			else if (inputParameterName.equals("IPA_Day")) {
				if (!this.isInputParamProgrammingDateDaySet) {
					try {
						this.day = getParameterValueUint32AsByte(inputParameter);
						if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
							logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.day);
						}
						this.isInputParamProgrammingDateDaySet = true;
					} catch (Exception e) {
						logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\".");
					}
				}
			}
			else if (inputParameterName.equals("IPA_OverrPropeFile")) {
				try {
					this.isPropertiesFileOverridden = Boolean.valueOf(getParameterValueAsString(inputParameter));
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.isPropertiesFileOverridden);
					}
				} catch (Exception e) {
					this.isPropertiesFileOverridden = Boolean.valueOf(false);
					logger.error("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + false + ".");
					logger.logThrowable(e);
				}

			}
			else if (inputParameterName.equals("IPA_UsePhysiAddreOnlyInPreAndPostSeque")) {
				// just save the value here - it is applied after all parameters have been read
				try {
					isFunctionalAddressingDisabledTmp = Boolean.parseBoolean(getParameterValueAsString(inputParameter));
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + isFunctionalAddressingDisabledTmp);
					}
				} catch (Exception e) {
					isFunctionalAddressingDisabledTmp = false;
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.isFunctionalAddressingDisabled + ".");
					logger.logThrowable(e);
				}
			}
			else if (inputParameterName.equals("IPA_KeepNormaCommuDisab")) {
				try {
					// The parameter means "keep disabled", so it is inverted to get the re-enable
					// flag.
					isNormalCommunicationReEnabledTmp = !Boolean.parseBoolean(getParameterValueAsString(inputParameter));
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + !isNormalCommunicationReEnabledTmp);
					}
				} catch (Exception e) {
					isNormalCommunicationReEnabledTmp = true;
					logger.warn("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + !this.isNormalCommunicationReEnabled + ".");
					logger.logThrowable(e);
				}

			}
			else if (inputParameterName.equals("IPA_Enabl1MbpsBaudrSwitc")) {
				try {
					this.isBaudRateChangeSupported = Boolean.valueOf(getParameterValueAsString(inputParameter));
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.isBaudRateChangeSupported);
					}
				} catch (Exception e) {
					this.isBaudRateChangeSupported = Boolean.valueOf("FALSE");
					logger.error("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + "FALSE" + ".");
					logger.logThrowable(e);
				}

			}
			else if (inputParameterName.equals("IPA_EraseMetho")) {
				try {
					this.eraseMethod = getParameterValueAsString(inputParameter);
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.eraseMethod);
					}
				} catch (Exception e) {
					this.eraseMethod = "Standard Flash";
					logger.error("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.eraseMethod + ".");
					logger.logThrowable(e);
				}
				// If reading fails, eraseMethod is set to "Standard Flash", which is accepted
				// below. Any string other than the three names aborts the job with status ERROR.
				if (this.eraseMethod.equals("Standard Flash")) {
					// nothing to do... just ignore this value
				}
				else if (this.eraseMethod.equals("Erase All Blocks (FF)") || this.eraseMethod.equals("Erase Partial Blocks")) {
					// Both pre-erase variants only set this one flag here; which variant was
					// chosen remains in eraseMethod.
					this.isPreEraseModeActive = true;
				} else {
					logger.error("ERROR: Detected unsupported erase method \"" + this.eraseMethod + "\"... aborting!");
					setJobInfo("ERROR: Detected unsupported erase method \"" + this.eraseMethod + "\"... aborting!");
					return AbstractJob.JobStatus.ERROR;
				}
			}
			else if (inputParameterName.equals("IPA_SupprECUReset")) {
				try {
					this.isEcuResetSuppressed = Boolean.valueOf(getParameterValueAsString(inputParameter));
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.isEcuResetSuppressed);
					}
				} catch (Exception e) {
					this.isEcuResetSuppressed = Boolean.valueOf(false);
					logger.error("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + false + ".");
					logger.logThrowable(e);
				}

			}
			else if (inputParameterName.equals("IPA_ECUSpeciParam")) {
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					logger.fatal("Error getting nested parameters of job input parameter \"" + inputParameterName + "\".");
					logger.logThrowable(mcde);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				this.jobStatus = this.readInputParameters(nestedParameters, inputParameterName);
				if (this.jobStatus != AbstractJob.JobStatus.NO_ERROR) {
					logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");
					return this.jobStatus;
				}

			}
			else if (inputParameterName.equals("Param_ECUSpeciParam")) {
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					logger.fatal("Error getting nested parameters of job input parameter \"" + inputParameterName + "\".");
					logger.logThrowable(mcde);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}
				this.jobStatus = this.readInputParameters(nestedParameters, inputParameterName);
				if (this.jobStatus != AbstractJob.JobStatus.NO_ERROR) {
					logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");
					return this.jobStatus;
				}

			}
			else if (inputParameterName.equals("Param_SupprFDSKeyTypeCheck")) {
				try {
					this.isFdsKeyTypeCheckDisabled = Boolean.valueOf(getParameterValueAsString(inputParameter));
					if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0) {
						logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.isFdsKeyTypeCheckDisabled);
					}
				} catch (Exception e) {
					this.isFdsKeyTypeCheckDisabled = Boolean.valueOf(true);
					logger.fatal("Error getting value of job input parameter \"" + inputParameterName + "\" - defaulting to " + this.isFdsKeyTypeCheckDisabled + ".");
					logger.logThrowable(e);
					return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
				}

			}
			else {
				logger.warn("Ignoring unknown input parameter with name \"" + inputParameterName + "\"!");
			}
		}

		// top-level call only: check completeness and apply the collected values
		if (pShortNameOfWrappingParameter == null) {
			// At top level the repair shop values are mandatory: if any of the three flags is
			// unset after all parameters are read, the job fails.
			if (!this.isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet || !this.isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet || !this.isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet) {
				logger.fatal("RepairShopCodeOrTesterSerialNumber has been set incompletely!");
				return AbstractJob.JobStatus.ERROR;
			}
			// A missing or partial date is not fatal; all three parts are replaced with today's
			// date, which overwrites any part that was given.
			if (!this.isInputParamProgrammingDateYearSet || !this.isInputParamProgrammingDateMonthSet || !this.isInputParamProgrammingDateDaySet) {
				logger.warn("Programming date has been set incompletely!");
				// The year is stored as an offset from 2000 in a byte, so 2024 becomes 24.
				// Calendar.MONTH is zero-based, hence the +1.
				this.year  = (byte) (DateTime.calendar.get(Calendar.YEAR  ) - 2000);
				this.month = (byte) (DateTime.calendar.get(Calendar.MONTH ) + 1);
				this.day   = (byte)  DateTime.calendar.get(Calendar.DATE);
				logger.warn("- Defaulting to current year : " + this.year);
				logger.warn("- Defaulting to current month: " + this.month);
				logger.warn("- Defaulting to current day  : " + this.day);
			}
	
			// The deferred values replace the properties and IPA_LogLevel bits only when
			// overriding is requested; otherwise those two locals are discarded.
			if (this.isPropertiesFileOverridden) {
				this.isFunctionalAddressingDisabled = isFunctionalAddressingDisabledTmp;
				this.isNormalCommunicationReEnabled = isNormalCommunicationReEnabledTmp;
			}
	
			logger.info("Configuration via properties and additional bits of \"IPA_LogLevel\":");
			logger.info("- Functional addressing disabled                              : " + this.isFunctionalAddressingDisabled);
			logger.info("- Normal communication re-enabled (non-parallel programming)  : " + this.isNormalCommunicationReEnabled);
			logger.info("- Preprogramming  disabled for non-first bootloader data set  : " + this.isPreprogrammingSequenceDisabled);
			logger.info("- Postprogramming disabled for non-last  bootloader data sets : " + this.isPostProgrammingSequenceDisabled);

		}

		logger.trace("Leaving readInputParameters(...).");

		// currentJobStatus is never reassigned, so reaching this line always returns NO_ERROR;
		// every failure has already returned earlier.
		return currentJobStatus;
	}
}
