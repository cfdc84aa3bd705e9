package com.evrirel.mcd.joblibrary2.jobs.impl;

import asam.d.MCDDbFlashSession;
import asam.d.MCDException;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob.JobStatus;
import com.evrirel.mcd.joblibrary2.util.logging.Logger.LogLevel;
import java.util.Vector;

public class MCD3_PreDataSet extends AbstractSingleEcuJobImpl {

	private static Vector<MCD3_PreDataSet> instances = null;

	protected boolean isFunctionalAddressingDisabled = false;

	protected boolean isNormalCommunicationReEnabled = true;

	protected String xmlMsgFileName = null;

	protected int expectedDiagnosticAddress = 0;

	protected long login = 0;

	protected int vwDeviceNumber = 0x1fffff;

	protected short importerNumber = 1023;

	protected int workshopNumber = 99999;

	protected boolean isWritingOfVwEolConfigurationEnabled = false;

	protected String hardwareAssemblyGroup = null;

	protected String hardwareTypeCode = null;

	protected String softwareAssemblyGroup = null;

	protected String softwareTypeCode = null;

	protected String softwareTypeVariant = null;

	protected boolean isEcuResetSuppressed = false;

	protected long maximumBlockSizeTransportLayer = 0xfff;

	protected int maximumNumberOfTransferDataRepetitions = 2;

	/**
	 * Wraps finalizeJob() so that nothing it throws, not even an Error, reaches the caller. Any
	 * failure is logged and turns the job status into EXCEPTION_CAUGHT.
	 */
	protected void finalizeJobGuarded() {
		try {
			this.finalizeJob();
		} catch (Exception e) {
			this.logger.debug("Caught Exception in finalizeJob() method.");
			this.logger.logThrowable(e);
			this.jobStatus = JobStatus.EXCEPTION_CAUGHT;
		} catch (Throwable t) {
			this.logger.debug("Caught Throwable in finalizeJob() method.");
			this.logger.logThrowable(t);
			this.jobStatus = JobStatus.EXCEPTION_CAUGHT;
		}
	}

	@Override
	protected void finalizeJob() {
		this.logger.trace("Entering finalizeJob(...).");

		// The superclass cleanup runs first and logging is closed only afterwards, so messages
		// from the superclass still reach the log. The instance is unregistered last.
		super.finalizeJob();

		this.finalizeLogging();

		// The instance registry is static and shared by all jobs of this class, so removal locks
		// on the class object. Any other access to it has to take the same lock.
		synchronized (MCD3_PreDataSet.class) {
			instances.remove(this);
		}
	}

	protected void finalizeLogging() {
		this.logger.finalize(this.getCurrentJobRuntimeAsString());
	}

	/**
	 * Loads and processes all input parameters.
	 *
	 * @param pRequestParameters parameters of the current request
	 * @param pShortNameOfWrappingParameter SHORT-NAME of the parameter
	 *        wrapping/containing the current set of request parameters
	 *
	 * @return a <code>JobStatus</code> value indicating whether or not the
	 *         method completed successfully
	 */
	protected JobStatus readInputParameters(final MCDRequestParameters pRequestParameters,
			final String pShortNameOfWrappingParameter) {
		JobStatus currentJobStatus = JobStatus.NO_ERROR;

		long numberOfInputParameters = 0;
		MCDRequestParameter inputParameter = null;
		MCDRequestParameters nestedParameters = null;
		String inputParameterName = null;

		this.logger.trace("Entering readInputParameters(...).");

		try {
			numberOfInputParameters = pRequestParameters.getCount();
		} catch (MCDException mcde) {
			if (pShortNameOfWrappingParameter == null) {
				this.logger.fatal("Error determining number of job input parameters.");
			} else {
				this.logger.fatal("Error determining number of parameters for structured INPUT-PARAM \""
						+ pShortNameOfWrappingParameter + "\".");
			}
			this.logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}

		if (pShortNameOfWrappingParameter == null) {
			this.logger.info("Number of INPUT-PARAMETERS to read: " + numberOfInputParameters);
		} else {
			this.logger.info("Number of PARAMS to read for INPUT-PARAM \"" + pShortNameOfWrappingParameter + "\": "
					+ numberOfInputParameters);
		}

		// The failure policy differs by parameter. A missing count, item or name, an unreadable
		// file name, or an unreadable device, importer or workshop number aborts with
		// EXCEPTION_CAUGHT. The other parameters fall back to a default and reading continues.
		// With a count of zero the loop does nothing and all field initialisers stay in effect. If
		// a name appears twice, the later value wins.
		for (long i = 0; i < numberOfInputParameters; i++) {
			try {
				inputParameter = pRequestParameters.getItemByIndex(i);
			} catch (MCDException mcde) {
				this.logger.fatal("Error getting job input parameter with index " + i + ".");
				this.logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			try {
				inputParameterName = inputParameter.getShortName();
			} catch (MCDException mcde) {
				this.logger.fatal("Error getting SHORT-NAME of job input parameter with index " + i + ".");
				this.logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			// Names are matched exactly and case-sensitively. A name with no branch is only warned
			// about, so a misspelt parameter silently keeps its default.
			if (inputParameterName.equals("IPA_FileName")) {
				try {
					this.xmlMsgFileName = this.getParameterValueAsString(inputParameter);
					// The level check avoids building the debug string when DEBUG output is not
					// enabled.
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.xmlMsgFileName);
					}
				} catch (MCDException mcde) {
					this.logger.error("Error getting value of job input parameter \"" + inputParameterName + "\"!");
					this.logger.logThrowable(mcde);
					return JobStatus.EXCEPTION_CAUGHT;
				}
			} else if (inputParameterName.equals("IPA_DiagnAddre")) {
				try {
					this.expectedDiagnosticAddress = this.getParameterValueUint32AsInteger(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.expectedDiagnosticAddress);
					}
				} catch (Exception e) {
					// 0 is also the initial value, so a failed read behaves the same as an absent
					// parameter.
					this.expectedDiagnosticAddress = 0;
					this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + this.expectedDiagnosticAddress + ".");
					this.logger.logThrowable(e);
				}
			} else if (inputParameterName.equals("IPA_Login")) {
				try {
					this.login = this.getParameterValueUint32(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + this.login);
					}
				} catch (Exception e) {
					this.login = 0;
					this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + this.login + ".");
					this.logger.logThrowable(e);
				}
			} else if (inputParameterName.equals("IPA_VWDevicNumbe")) {
				try {
					this.vwDeviceNumber = this.getParameterValueUint32AsInteger(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.vwDeviceNumber);
					}
				} catch (Exception e) {
					this.logger.error("Error getting value of job input parameter \"" + inputParameterName + "\".");
					this.logger.logThrowable(e);
					return JobStatus.EXCEPTION_CAUGHT;
				}
			} else if (inputParameterName.equals("IPA_ImporNumbe")) {
				try {
					// The importer number is stored as a short. The default of 1023 fits, as does
					// any value up to 32767.
					this.importerNumber = this.getParameterValueUint32AsShort(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.importerNumber);
					}
				} catch (Exception e) {
					this.logger.error("Error getting value of job input parameter \"" + inputParameterName + "\".");
					this.logger.logThrowable(e);
					return JobStatus.EXCEPTION_CAUGHT;
				}
			} else if (inputParameterName.equals("IPA_WorksNumbe")) {
				try {
					this.workshopNumber = this.getParameterValueUint32AsInteger(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.workshopNumber);
					}
				} catch (Exception e) {
					this.logger.error("Error getting value of job input parameter \"" + inputParameterName + "\".");
					this.logger.logThrowable(e);
					return JobStatus.EXCEPTION_CAUGHT;
				}
			} else if (inputParameterName.equals("IPA_WriteVWEOLConfi")) {
				try {
					// Boolean.valueOf is case-insensitive: only "true" in any case gives true, and
					// any other text, including null, gives false. It never throws, so only a
					// failed string read reaches the catch block.
					this.isWritingOfVwEolConfigurationEnabled = Boolean
							.valueOf(this.getParameterValueAsString(inputParameter));
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.isWritingOfVwEolConfigurationEnabled);
					}
				} catch (Exception e) {
					// The field starts as false when the parameter is absent. An unreadable value,
					// however, falls back to TRUE, so a read failure enables writing of the
					// configuration.
					this.isWritingOfVwEolConfigurationEnabled = Boolean.valueOf("TRUE");
					this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + "TRUE" + ".");
					this.logger.logThrowable(e);
				}
			} else if (inputParameterName.equals("IPA_VWEOLConfi")) {
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					this.logger.fatal("Error getting nested parameters of job input parameter \"" + inputParameterName
							+ "\".");
					this.logger.logThrowable(mcde);
					return JobStatus.EXCEPTION_CAUGHT;
				}

				// A structured parameter is read by calling this same method on its children,
				// using the wrapper's name as context. The Param_* names are therefore matched
				// while reading those children. The nested result goes into this.jobStatus, and
				// any status other than NO_ERROR stops the outer loop and is returned as it is.
				this.jobStatus = this.readInputParameters(nestedParameters, inputParameterName);
				if (this.jobStatus != JobStatus.NO_ERROR) {
					this.logger.fatal("Error reading PARAMs of structured INPUT-PARAM \"" + inputParameterName + "\"!");
					return this.jobStatus;
				}
			} else if (inputParameterName.equals("Param_HardwAssemGroup")) {
				try {
					this.hardwareAssemblyGroup = this.getParameterValueAsString(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.hardwareAssemblyGroup);
					}
				} catch (Exception e) {
					this.hardwareAssemblyGroup = "---";
					this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + this.hardwareAssemblyGroup + ".");
					this.logger.logThrowable(e);
				}
			} else if (inputParameterName.equals("Param_HardwTypeCode")) {
				try {
					this.hardwareTypeCode = this.getParameterValueAsString(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.hardwareTypeCode);
					}
				} catch (Exception e) {
					this.hardwareTypeCode = "----";
					this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + this.hardwareTypeCode + ".");
					this.logger.logThrowable(e);
				}
			} else if (inputParameterName.equals("Param_SoftwAssemGroup")) {
				try {
					this.softwareAssemblyGroup = this.getParameterValueAsString(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.softwareAssemblyGroup);
					}
				} catch (Exception e) {
					this.softwareAssemblyGroup = "---";
					this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + this.softwareAssemblyGroup + ".");
					this.logger.logThrowable(e);
				}
			} else if (inputParameterName.equals("Param_SoftwTypeCode")) {
				try {
					this.softwareTypeCode = this.getParameterValueAsString(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.softwareTypeCode);
					}
				} catch (Exception e) {
					this.softwareTypeCode = "----";
					this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + this.softwareTypeCode + ".");
					this.logger.logThrowable(e);
				}
			} else if (inputParameterName.equals("Param_SoftwTypeVaria")) {
				try {
					this.softwareTypeVariant = this.getParameterValueAsString(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.softwareTypeVariant);
					}
				} catch (Exception e) {
					this.softwareTypeVariant = "----";
					this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + this.softwareTypeVariant + ".");
					this.logger.logThrowable(e);
				}
			} else if (inputParameterName.equals("IPA_MaximBuffeSizeTransLayer")) {
				try {
					this.maximumBlockSizeTransportLayer = this.getParameterValueUint32(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.maximumBlockSizeTransportLayer);
					}
				} catch (Exception e) {
					// 4095 is the same value as the initialiser 0xfff, so a failed read and an
					// absent parameter give the same block size.
					this.maximumBlockSizeTransportLayer = 4095;
					this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + this.maximumBlockSizeTransportLayer + " bytes.");
					this.logger.logThrowable(e);
				}
			} else if (inputParameterName.equals("IPA_MaximNumbeOfTransDataRepet")) {
				try {
					this.maximumNumberOfTransferDataRepetitions = this.getParameterValueUint32AsInteger(inputParameter);
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.maximumNumberOfTransferDataRepetitions);
					}
				} catch (Exception e) {
					// The fallback matches the initialiser of 2, so an unreadable value behaves
					// like an absent one.
					this.maximumNumberOfTransferDataRepetitions = 2;
					this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + this.maximumNumberOfTransferDataRepetitions + ".");
					this.logger.logThrowable(e);
				}
			} else if (inputParameterName.equals("IPA_UsePhysiAddreOnlyInPreAndPostSeque")) {
				try {
					this.isFunctionalAddressingDisabled = Boolean
							.parseBoolean(this.getParameterValueAsString(inputParameter));
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.isFunctionalAddressingDisabled);
					}
				} catch (Exception e) {
					this.isFunctionalAddressingDisabled = false;
					this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + this.isFunctionalAddressingDisabled + ".");
					this.logger.logThrowable(e);
				}
			} else if (inputParameterName.equals("IPA_KeepNormaCommuDisab")) {
				try {
					// The input asks to keep normal communication disabled, but the field stores
					// the opposite, whether to re-enable it. "true" therefore gives false here.
					// The debug and warn lines negate the field again so the log shows the value
					// as the caller gave it.
					this.isNormalCommunicationReEnabled = !Boolean
							.parseBoolean(this.getParameterValueAsString(inputParameter));
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ !this.isNormalCommunicationReEnabled);
					}
				} catch (Exception e) {
					this.isNormalCommunicationReEnabled = true;
					this.logger.warn("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + !this.isNormalCommunicationReEnabled + ".");
					this.logger.logThrowable(e);
				}
			} else if (inputParameterName.equals("IPA_SupprECUReset")) {
				try {
					this.isEcuResetSuppressed = Boolean.valueOf(this.getParameterValueAsString(inputParameter));
					if (this.logger.getLogLevel().compareTo(LogLevel.DEBUG) >= 0) {
						this.logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ this.isEcuResetSuppressed);
					}
				} catch (Exception e) {
					// Unlike the other defaulting branches, this failure is logged at error level,
					// yet reading still continues with false.
					this.isEcuResetSuppressed = Boolean.valueOf(false);
					this.logger.error("Error getting value of job input parameter \"" + inputParameterName
							+ "\" - defaulting to " + this.isEcuResetSuppressed + ".");
					this.logger.logThrowable(e);
				}
			} else {
				this.logger.warn("Ignoring unknown input parameter with name \"" + inputParameterName + "\"!");
			}
		}

		this.logger.trace("Leaving readInputParameters(...).");

		// This local status is never changed in the method. Failures leave through the early
		// returns instead.
		return (currentJobStatus);
	}

	/**
	 * Creates and sets response parameters.
	 *
	 * @param pResponse current response to be filled with parameters
	 *
	 * @return a <code>JobStatus</code> value indicating whether or not the
	 *         method completed successfully
	 */
	@Override
	protected JobStatus addOutputParameters(final MCDResponse pResponse) {
		MCDResponseParameter respParam_result = null;
		MCDValue value_result = null;

		// A null response is only logged. The method still returns NO_ERROR, so the job result is
		// not set and the job is not marked as failed.
		if (pResponse == null) {
			this.logger.error("addOutputParameters() called with null argument!");
		} else {
			this.logger.debug("Retrieving response parameters.");
			try {
				respParam_result = pResponse.getResponseParameters().getItemByName("OPA_Resul");
			} catch (MCDException mcde) {
				this.logger.fatal("Error getting job out parameter with SHORT-NAME \"OPA_Resul\".");
				this.logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			this.logger.debug("Retrieving values.");
			try {
				value_result = this.mcdObjectManager.createManagedValue(11);
			} catch (MCDException mcde) {
				this.logger.fatal("Error getting value of job output parameter with SHORT-NAME \"OPA_Resul\".");
				this.logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			this.logger.debug("Setting values.");
			this.logger.debug("Setting result: " + this.jobStatus);
			// The job info text is set from the current status before the value is written. It is
			// therefore present even if one of the following steps returns EXCEPTION_CAUGHT.
			this.setJobInfo("Job result: " + this.jobStatus);
			try {
				// The status is written into OPA_Resul as its integer code, through setUint32.
				value_result.setUint32(this.jobStatus.intValue());
			} catch (MCDException mcde) {
				this.logger.fatal("Error setting value of job output parameter with SHORT-NAME \"OPA_Resul\".");
				this.logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			this.logger.debug("Setting output parameters.");
			try {
				// Only after this call does the response carry the result. Every earlier failure
				// returns before anything is attached.
				respParam_result.setValue(value_result);
			} catch (MCDException mcde) {
				this.logger
						.fatal("Error setting parameter value of job output parameter with SHORT-NAME \"OPA_Resul\".");
				this.logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
		}

		return (JobStatus.NO_ERROR);
	}

	/**
	 * Reads the MEM and the PHYS-MEM of the given pre-data set session.
	 *
	 * @param pDbFlashSession pre-data set session to load
	 *
	 * @return <code>true</code> if both were read successfully,
	 *         <code>false</code> otherwise.
	 */
	protected boolean readEcuMem(final MCDDbFlashSession pDbFlashSession) {
		this.logger.trace("Entering readEcuMem(...).");

		// MEM is read before PHYS-MEM, and the first failure ends the method. PHYS-MEM is not read
		// when MEM fails.
		if (!this.readMem(pDbFlashSession)) {
			this.logger.debug("Error reading MEM.");
			return false;
		}
		if (!this.readPhysMem(pDbFlashSession)) {
			this.logger.debug("Error reading PHYS-MEM.");
			return false;
		}

		this.logger.trace("Leaving readEcuMem(...).");

		return true;
	}

	/**
	 * Reads the MEM by reading its SESSION.
	 *
	 * @param pDbFlashSession pre-data set session to load
	 *
	 * @return <code>true</code> if the SESSION was read successfully,
	 *         <code>false</code> otherwise.
	 */
	protected boolean readMem(final MCDDbFlashSession pDbFlashSession) {
		this.logger.trace("Entering readMem(...).");

		// The MEM result is simply the SESSION result, and readSession currently always reports
		// success.
		if (!this.readSession(pDbFlashSession)) {
			this.logger.debug("Error reading SESSION.");
			return false;
		}

		this.logger.trace("Leaving readMem(...).");

		return true;
	}

	/**
	 * Reads the PHYS-MEM; nothing is loaded from it yet.
	 *
	 * @param pDbFlashSession pre-data set session to load
	 *
	 * @return always <code>true</code>
	 */
	protected boolean readPhysMem(final MCDDbFlashSession pDbFlashSession) {
		this.logger.trace("Entering readPhysMem(...).");

		// This is the only use of the session. A null argument makes this line throw a
		// NullPointerException.
		pDbFlashSession.hashCode();

		this.logger.trace("Leaving readPhysMem(...).");

		return true;
	}

	/**
	 * Reads the SESSION; SDGS are skipped for MCD3D 2.00.xx interfaces prior
	 * to 2.00.02.
	 *
	 * @param pDbFlashSession pre-data set session to load
	 *
	 * @return always <code>true</code>
	 */
	protected boolean readSession(final MCDDbFlashSession pDbFlashSession) {
		this.logger.trace("Entering readSession(...).");

		/* If version of the MCD3D 2.00.xx interface is prior to 2.00.02... */
		if (!this.isMcd20002Interface) {
			this.logger.warn("Skipping all SDGS in ODX FLASH due to detected MCD3D 2.00.xx interface prior to 2.00.02!");
		}

		this.logger.trace("Leaving readSession(...).");

		return true;
	}

}
