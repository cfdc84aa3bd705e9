package com.evrirel.mcd.joblibrary2.jobs.impl;

import asam.d.MCDDbFlashSession;
import asam.d.MCDException;
import asam.d.MCDFlashJob;
import asam.d.MCDJob;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDService;

import com.evrirel.mcd.joblibrary2.constants.value.DefaultValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob.JobStatus;
import com.evrirel.mcd.joblibrary2.jobs.JobContext;
import com.evrirel.mcd.joblibrary2.uds.NegativeResponseCode;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.DateTime;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FDS;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsProject;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsProjectsParser;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.SignatureFileNameFilter;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.impl.FDSImpl;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.impl.FdsProjectsParserImpl;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataApplication;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataApplicationGen1;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataApplicationGen2;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataBootloader;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.TargetEcu;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.XmlMsg.DataSetDownloadType;

import java.io.File;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Single ECU job that downloads the data sets of an ECU (generation 1 and 2)
 * including the pre-programming and post-programming sequences.
 */
public class MCD3_PreDataSet extends AbstractSingleEcuJobImpl {

	/**
	 * When true, ControlDTCSetting, CommunicationControl and the flash and post jobs are requested
	 * physically instead of functionally.
	 */
	protected boolean isFunctionalAddressingDisabled = false;
	/**
	 * Passed inverted to the flash job and the post data set job, so false asks them to keep
	 * normal communication disabled.
	 */
	protected boolean isNormalCommunicationReEnabled = true;

	protected String xmlMsgFileName = null;
	protected long login = 0x00000000;
	protected int vwDeviceNumber = 0x1FFFFF;
	protected short importerNumber = (short) 0x3FF;
	protected int workshopNumber = 0x1869F;
	protected byte[] vehicleEquipmentCodeAndPrNumberCombination = null;
	protected String vwDataSetNumberOrEcuDataContainerNumber = null;
	protected String vwDataSetVersionNumber = null;
	protected String hardwareAssemblyGroup = null;
	protected String hardwareTypeCode = null;
	protected String softwareAssemblyGroup = null;
	protected String softwareTypeCode = null;
	protected String softwareTypeVariant = null;

	protected boolean isMuteUnmuteSequenceSuppressed = false;
	protected boolean isProtectionOfVehicleDiagnosisSupported = false;
	protected boolean isEcuResetSuppressed = false;

	protected Set<String> availableDiagnosticSessions = null;
	protected long savedNumberOfErrorRepetitions = 0L;

	protected MCDService currentService = null;
	protected MCDJob securityAccess;
	protected MCDJob writeFingerprint;
	protected MCDJob dataSet;
	protected MCDJob postDataSet;
	protected MCDFlashJob flashJob;
	protected MCDJob jobStartCommunication;
	protected MCDProtocolParameterSet protocolParameterSet = null;

	protected Set<String> availableRoutines = null;
	protected boolean isStandAloneMode = false;
	/**
	 * Stays -1 until DETERMINE_LENGTH_OF_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION sets it;
	 * only the generation 1 path outside stand-alone mode reaches that step.
	 */
	protected short lengthOfVehicleEquipmentCodeAndPrNumberCombination = -1;

	protected TargetEcu targetEcu = null;

	protected DataSetDownloadType dataSetDownloadType = null;
	protected Vector<ParameterDataApplication> applicationDataSets = null;
	protected Vector<ParameterDataBootloader> bootloaderDataSets = null;
	protected long fdsProjectIdEcu = 0L;
	protected String fdsKeyTypeEcu = null;
	protected FDS fds = null;
	protected long maximumBlockSizeTransportLayer = 4095L;
	protected int maximumNumberOfTransferDataRepetitions = 2;

	/**
	 * Indices of the next data set to write; each write loop advances them one set per pass and
	 * never resets them inside this method.
	 */
	protected int currentApplicationDataSet = 0;
	protected int currentBootloaderDataSet = 0;

	@Override
	protected JobStatus executeJobLogic() throws MCDException {

		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		JobStatus currentJobStatusPostProgramming = JobStatus.NO_ERROR;
		// The job is a state machine: each pass of the first loop handles one step and picks the
		// next; it runs until POST_DATA_SET or a later step is reached, or an error status is set.
		JobStep currentJobStep = JobStep.values[0];

		boolean isRoutineControlEraseVwMemoryRepeated = false;
		boolean isPreSequenceRepeated = false;

		this.setJobProgress(1L);

		// Set to true at the start so a failure from an earlier run does not suppress
		// identification writing in this run; it is cleared again after the first loop if the
		// generation 1 pre sequence fails.
		this.jobContext.setDataSetsWrittenSuccessfully(true); // reset flag from last job run

		// Steps before POST_DATA_SET form the pre sequence; POST_DATA_SET and the steps after it
		// run in the second loop, even after a pre sequence error.
		while (currentJobStep.compareTo(JobStep.POST_DATA_SET) < 0 && currentJobStatus == JobStatus.NO_ERROR) {

			this.logger.debug("Current job step  : " + currentJobStep);
			this.logger.debug("Current job status: " + currentJobStatus);

			if (currentJobStep == JobStep.READ_XMLMSG) {
				// "empty" is the marker for no XMLMSG; a null file name throws here. Stand-alone
				// mode skips reading the XMLMSG, so the target ECU and data set lists stay unset
				// on that path.
				if (this.xmlMsgFileName.equals("empty")) {

					// enter stand-alone mode
					this.logger.info("No XMLMSG provided... assuming stand-alone mode and type of data set download is " + DataSetDownloadType.GENERATION_1);
					this.isStandAloneMode = true;
					this.dataSetDownloadType = DataSetDownloadType.GENERATION_1;
					currentJobStep = JobStep.DETERMINE_AVAILABLE_DIAGNOSTIC_SESSIONS;

				} else {
					currentJobStatus = readXmlMsg(this.xmlMsgFileName);
					if (currentJobStatus != JobStatus.NO_ERROR) {
						currentJobStep = JobStep.DONE;
						continue;
					}
					currentJobStep = JobStep.DETERMINE_AVAILABLE_DIAGNOSTIC_SESSIONS;
				}
			} else if (currentJobStep == JobStep.DETERMINE_AVAILABLE_DIAGNOSTIC_SESSIONS) {

				// read out text table values
				this.availableDiagnosticSessions = getAvailableTextTableValuesOfRequestParameter("DiagnServi_DiagnSessiContr", "Param_DiagnSessiType");
				currentJobStep = JobStep.PREPARE_SUB_JOBS;
			} else if (currentJobStep == JobStep.PREPARE_SUB_JOBS) {

				// these secondary jobs will be executed later within the pre and post sequence
				if (!this.isProtectionOfVehicleDiagnosisSupported) {
					// The login job is only prepared when PVD is not supported; SECURITY_ACCESS
					// skips its execution in the same case, so it is never executed while null.
					this.securityAccess = securityAccess(this.logicalLink, this.logger.getLogLevel(), "Login", this.login);
				}
				this.writeFingerprint = writeFingerprint(
						this.logicalLink,
						this.logger.getLogLevel(),
						"F199/F198 programming date and repair shop code",
						this.vwDeviceNumber,
						this.importerNumber,
						this.workshopNumber,
						(byte) (DateTime.calendar.get(Calendar.YEAR) % 100),
						(byte) (DateTime.calendar.get(Calendar.MONTH) + 1),
						(byte) (DateTime.calendar.get(Calendar.DAY_OF_MONTH)));
				this.jobStartCommunication = startCommunication(
						this.logicalLink,
						this.logger.getLogLevel(),
						this.vwDeviceNumber,
						this.importerNumber,
						this.workshopNumber,
						(byte) (DateTime.calendar.get(Calendar.YEAR) % 100),
						(byte) (DateTime.calendar.get(Calendar.MONTH) + 1),
						(byte) (DateTime.calendar.get(Calendar.DAY_OF_MONTH)));

				// Generation 1 outside stand-alone mode first determines the PR index length; a
				// repeated pre sequence skips that step and the functional session switch because
				// they already ran.
				if (this.dataSetDownloadType == DataSetDownloadType.GENERATION_1) {
					if (this.isStandAloneMode) {
						// stand-alone mode, go to normal pre sequence
						currentJobStep = JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY;
					} else if (isPreSequenceRepeated) {
						// skip some first steps
						currentJobStep = JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY;
					} else {
						currentJobStep = JobStep.DETERMINE_LENGTH_OF_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION;
					}
				} else {
					// Only ECUs requiring flash data security go through signature checks;
					// otherwise generation 2 goes straight to the physical session switch.
					if (this.targetEcu.isFlashDataSecurityRequired()) {
						currentJobStep = JobStep.CHECK_FOR_MIXED_INTERNAL_AND_EXTERNAL_SIGNATURES;
					} else {
						currentJobStep = JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY;
					}
				}
			} else if (currentJobStep == JobStep.CHECK_FOR_MIXED_INTERNAL_AND_EXTERNAL_SIGNATURES) {
				if (this.targetEcu.isUsingExternalSignatures() && this.targetEcu.isUsingInternalSignatures()) {
					this.logger.error("Invalid mix of internal and external signatures within the same DIAGNOSTIC_ADDRESS detected!");
					this.setJobInfo("ERROR: Invalid mix of internal and external signatures within the same DIAGNOSTIC_ADDRESS detected!");
					currentJobStatus = JobStatus.INVALID_MIX_OF_INTERNAL_AND_EXTERNAL_SIGNATURES;
					currentJobStep = JobStep.DONE;
					continue;
				}
				currentJobStep = JobStep.READ_FDS_PROJECT_ID;
			} else if (currentJobStep == JobStep.READ_FDS_PROJECT_ID) {
				this.currentService = readDataByIdentifierEcuIdentification(this.logicalLink, "FDS_project_data");

				// A null service means the ODX does not define FDS_project_data for this ECU; that
				// is fatal only when external signatures are needed.
				if (this.currentService == null) {
					if (this.targetEcu.isUsingExternalSignatures()) {
						this.logger
						.error("The ECU identification \"FDS_project_data\" is NOT supported by this ECU while external FW-SIGNATURES are used!");
						currentJobStatus = JobStatus.ERROR;
						currentJobStep = JobStep.DONE;
						continue;
					}

					// go to next step since the FDS project id is only needed if external signatures are used
					currentJobStep = JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY;
					continue;
				}

				// read out FDS project ID from ECU via ReadDataByIdentifier service
				currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);

				// Project id and key type are copied from fields, not from the response here; the
				// response handling of the ReadDataByIdentifier is expected to have filled them.
				this.jobContext.setFdsProjectId(this.fdsProjectIdEcu);
				this.jobContext.setFdsKeyType(this.fdsKeyTypeEcu);
				this.setJobProgress(3L);
				if (this.targetEcu.isUsingExternalSignatures()) {
					currentJobStep = JobStep.READ_EXTERNAL_SIGNATURES;
				} else {
					currentJobStep = JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY;
				}
			} else if (currentJobStep == JobStep.READ_EXTERNAL_SIGNATURES) {
				this.fds = new FDSImpl();

				Iterator<ParameterDataBootloader> fdsParameterDataBootloaderIterator = this.bootloaderDataSets.iterator();
				ParameterDataBootloader currentParameterDataBootloader = null;
				String signatureDirectoryPath = null;
				File signatureDirectory = null;
				String[] sigExtensions = { ".sig" };
				String service42SignatureFileName = "FDS_service42" + sigExtensions[0];
				String fileNamePrefix = null;
				File[] signatureFiles = null;
				File currentSignatureFile = null;
				String currentSignatureFileName = null;
				String currentSignatureFilePath = null;
				String currentSessionName = null;
				String expectedSignatureFileName = null;
				String expectedSignatureFilePath = null;
				FdsProjectsParser fdsProjectsParser = null;
				boolean usingService42SignatureFile = false;

				// get signature directory path, check the first data set for a service42 signature file, i.e. "FDS_service42.sig"
				if (this.bootloaderDataSets.size() > 0) {
					currentParameterDataBootloader = this.bootloaderDataSets.get(0);
					// The directory is the prefix of the data set path up to and including the
					// last separator, e.g. "a/b/x.bin" gives "a/b/"; without a separator it is "".
					signatureDirectoryPath = currentParameterDataBootloader.getFileName().substring(0, currentParameterDataBootloader.getFileName().lastIndexOf(File.separator) + 1);
					expectedSignatureFilePath = signatureDirectoryPath + service42SignatureFileName;
					currentSignatureFile = new File(expectedSignatureFilePath);

					// is there a service42 file present?
					if (!currentSignatureFile.exists()) {
						// -> no, process each data set separately
						this.logger.info("service42 signature file \"" + expectedSignatureFilePath + "\" is NOT present.");
					} else {
						currentSignatureFilePath = expectedSignatureFilePath;
						// -> yes, parse it for all data sets
						if (!currentSignatureFile.isFile()) {
							this.logger.error("ERROR: The expected signature file \"" + currentSignatureFilePath + "\" is NOT a regular file!");
							currentJobStatus = JobStatus.ERROR;
							// This break leaves the outer state machine loop with the current step
							// still READ_EXTERNAL_SIGNATURES, so the post sequence jumps to
							// ECU_RESET.
							break;
						}
						if (!currentSignatureFile.canRead()) {
							this.logger.error("ERROR: The expected signature file \"" + currentSignatureFilePath + "\" is NOT readable!");
							currentJobStatus = JobStatus.ERROR;
							break;
						}

						this.logger.info("Found service42 signature file \"" + currentSignatureFilePath + "\".");
						usingService42SignatureFile = true;
						fdsProjectsParser = new FdsProjectsParserImpl(this.logger, this.fds);
						if (!fdsProjectsParser.readXML(currentSignatureFile.getAbsolutePath())) {
							this.logger.error("ERROR: Error parsing signature file \"" + currentSignatureFilePath + "\"!");
							currentJobStatus = JobStatus.ERROR;
							break;
						}
					}
				}

				// One service42 file covers all data sets; without it each bootloader data set
				// needs its own signature file.
				while (!usingService42SignatureFile && fdsParameterDataBootloaderIterator.hasNext() && currentJobStatus == JobStatus.NO_ERROR) {

					// get the path to find signature files.
					currentParameterDataBootloader = fdsParameterDataBootloaderIterator.next();
					signatureDirectoryPath = currentParameterDataBootloader.getFileName().substring(0, currentParameterDataBootloader.getFileName().lastIndexOf(File.separator)
							+ 1);

					// construct the file name of the signature file
					currentSessionName = currentParameterDataBootloader.getSessionName();
					if (currentSessionName.startsWith("SESD_")) {
						// The signature name comes from the session SHORT-NAME with the SESD_ or
						// SES_ prefix replaced by DB_, then "_", the ECU's FDS project id and
						// ".sig"; e.g. "SES_X" with id 5 gives "DB_X_5.sig". Other prefixes leave
						// the name from the previous data set, or null for the first one.
						expectedSignatureFileName = currentSessionName.replaceFirst("SESD_", "DB_");
					} else if (currentSessionName.startsWith("SES_")) {
						expectedSignatureFileName = currentSessionName.replaceFirst("SES_", "DB_");
					}
					fileNamePrefix = expectedSignatureFileName + "_";
					expectedSignatureFileName = fileNamePrefix + this.fdsProjectIdEcu + sigExtensions[0];

					this.logger.debug("SHORT-NAME of flash session: " + currentSessionName);
					this.logger.debug("Expected signature file name: " + expectedSignatureFileName);

					// construct the full path to the signature file
					expectedSignatureFilePath = signatureDirectoryPath + expectedSignatureFileName;

					// check whether the file exists and can be read
					currentSignatureFile = new File(expectedSignatureFilePath);

					if (!currentSignatureFile.exists()) {
						this.logger.error("ERROR: The expected signature file \"" + expectedSignatureFilePath + "\" does NOT exist!");
						// A missing file is an error unless a case-insensitive match is found. The
						// break also ends the loop over data sets, so the remaining data sets are
						// not checked or parsed.
						currentJobStatus = JobStatus.ERROR;
						// list available signature files
						this.logger.debug("Listing available signature files in \"" + signatureDirectoryPath + "\" with prefix \"" + fileNamePrefix + "\"...");
						signatureDirectory = new File(signatureDirectoryPath);
						signatureFiles = signatureDirectory.listFiles(new SignatureFileNameFilter(fileNamePrefix, sigExtensions));
						// listFiles returns null if the directory cannot be listed, which would
						// throw here.
						this.logger.debug("Found " + signatureFiles.length + " signature file(s).");
						for (int i = 0; i < signatureFiles.length; i++) {
							currentSignatureFile = signatureFiles[i];
							currentSignatureFileName = currentSignatureFile.getName();
							this.logger.debug("Name of available signature file [" + i + "]: " + currentSignatureFileName);

							// check whether one of the available files matches case-insensitively with the expected name
							if (currentSignatureFileName.equalsIgnoreCase(expectedSignatureFileName)) {
								this.logger.debug("File name is matching case-insensitively... using " + currentSignatureFileName + ".");
								// Only the path is taken over; the matching file is not parsed in
								// this loop.
								currentSignatureFilePath = signatureDirectoryPath + currentSignatureFileName;
								currentJobStatus = JobStatus.NO_ERROR;
							}
						}
						break;
					}
					currentSignatureFilePath = expectedSignatureFilePath;

					if (!currentSignatureFile.isFile()) {
						this.logger.error("ERROR: The expected signature file \"" + currentSignatureFilePath + "\" is NOT a regular file!");
						currentJobStatus = JobStatus.ERROR;
						// With the status set to ERROR the loop condition ends the iteration, so
						// continue acts like a break here.
						continue;
					}
					if (!currentSignatureFile.canRead()) {
						this.logger.error("ERROR: The expected signature file \"" + currentSignatureFilePath + "\" is NOT readable!");
						currentJobStatus = JobStatus.ERROR;
						continue;
					}

					fdsProjectsParser = new FdsProjectsParserImpl(this.logger, this.fds);
					if (!fdsProjectsParser.readXML(currentSignatureFile.getAbsolutePath())) {
						this.logger.error("ERROR: Error parsing signature file \"" + currentSignatureFilePath + "\"!");
						currentJobStatus = JobStatus.ERROR;
						continue;
					}
				}

				if (currentJobStatus != JobStatus.NO_ERROR) {
					currentJobStep = JobStep.DONE;
					continue;
				}

				this.jobContext.setFDS(this.fds);
				// Logs the FDS object itself, whose default string form includes its identity hash
				// code.
				this.logger.debug("identityHashCode of FDS: " + this.jobContext.getFDS());
				this.setJobProgress(3L);
				currentJobStep = JobStep.CHECK_AVAILIBILITY_OF_EXTERNAL_SIGNATURES;
			} else if (currentJobStep == JobStep.CHECK_AVAILIBILITY_OF_EXTERNAL_SIGNATURES) {
				Map<Long, FdsProject> fdsProjects = null;
				FdsProject fdsProject = null;
				Iterator<ParameterDataBootloader> parameterDataBootloaderIterator = null;
				ParameterDataBootloader currentParameterDataBootloader = null;
				String sessionName = null;

				fdsProjects = this.fds.getFdsProjects();
				// The signatures must contain the project id read from the ECU.
				if (!fdsProjects.containsKey(this.fdsProjectIdEcu)) {
					this.logger.error("There are NO signatures available for the reported FDS project id (" + this.fdsProjectIdEcu + ")");
					this.setJobInfo("ERROR: There are NO signatures available for the reported FDS project id (" + this.fdsProjectIdEcu + ")");
					currentJobStatus = JobStatus.MISSING_EXTERNAL_SIGNATURE;
					currentJobStep = JobStep.DONE;
					continue;
				}
				fdsProject = fdsProjects.get(this.fdsProjectIdEcu);

				// check whether signatures are usable for all sessions of current data set.
				parameterDataBootloaderIterator = this.bootloaderDataSets.iterator();
				while (parameterDataBootloaderIterator.hasNext()) {
					currentParameterDataBootloader = parameterDataBootloaderIterator.next();

					sessionName = currentParameterDataBootloader.getSessionName();
					if (sessionName.startsWith("SES_")) {
						// Signature entries are keyed by SESD_ names, so SES_ session names are
						// mapped to their SESD_ form before lookup.
						sessionName = sessionName.replaceFirst("SES_", "SESD_");
					}

					if (!fdsProject.hasFdsSignaturesForSessionDescShortNameAndType(sessionName, this.fdsKeyTypeEcu)) {
						this.logger.error("There is NO signature available for the session \"" + sessionName + "\" and the reported FDS key type (" + this.fdsKeyTypeEcu + ")");
						this.setJobInfo("ERROR: There is NO signature available for the session \"" + sessionName + "\" and the reported FDS key type (" + this.fdsKeyTypeEcu
								+ ")");
						currentJobStatus = JobStatus.MISSING_EXTERNAL_SIGNATURE;
						// The step set to DONE is overwritten after the loop, but the error status
						// still ends the first loop.
						currentJobStep = JobStep.DONE;
					}

				}
				currentJobStep = JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY;
			} else if (currentJobStep == JobStep.DETERMINE_LENGTH_OF_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION) {

				try {
					// On failure the length stays -1 and the padding below would throw, since the
					// status is only checked when the loop condition is next evaluated.
					this.lengthOfVehicleEquipmentCodeAndPrNumberCombination = determineLengthOfPrIndex();
				} catch (final Exception e) {
					currentJobStatus = JobStatus.LENGTH_OF_VEHICLE_EQUIPMENT_CODE_AND_PR_NUMBER_COMBINATION_INDETERMINABLE;
					this.logger.debug("Error determining length of 'Vehicle Equipment Code And PR Number Combination' -> aborting!");
					this.logger.logThrowable(e);
				}

				// an empty value is replaced by the tail of the default reference value,
				// a shorter value is zero padded on the left
				if (this.vehicleEquipmentCodeAndPrNumberCombination.length == 0) {
					this.vehicleEquipmentCodeAndPrNumberCombination = new byte[this.lengthOfVehicleEquipmentCodeAndPrNumberCombination];
					System.arraycopy(DefaultValue.PostDataSet.REFERENZ, DefaultValue.PostDataSet.REFERENZ.length
							- this.lengthOfVehicleEquipmentCodeAndPrNumberCombination, this.vehicleEquipmentCodeAndPrNumberCombination,
							0, this.vehicleEquipmentCodeAndPrNumberCombination.length);
					this.logger.debug("Replacement value of 'Vehicle Equipment Code And PR Number Combination': "
							+ Conversions.byteArray2String(this.vehicleEquipmentCodeAndPrNumberCombination));
				} else if (this.vehicleEquipmentCodeAndPrNumberCombination.length > 0
						&& this.vehicleEquipmentCodeAndPrNumberCombination.length
						< this.lengthOfVehicleEquipmentCodeAndPrNumberCombination) {
					byte[] zeroPaddedVehicleEquipmentCodeAndPrNumberCombination = new byte[this.lengthOfVehicleEquipmentCodeAndPrNumberCombination];
					System.arraycopy(
							this.vehicleEquipmentCodeAndPrNumberCombination,
							0,
							zeroPaddedVehicleEquipmentCodeAndPrNumberCombination,
							this.lengthOfVehicleEquipmentCodeAndPrNumberCombination
							- this.vehicleEquipmentCodeAndPrNumberCombination.length,
							this.vehicleEquipmentCodeAndPrNumberCombination.length);
					this.vehicleEquipmentCodeAndPrNumberCombination = zeroPaddedVehicleEquipmentCodeAndPrNumberCombination;
					this.logger.debug("Zero padded value of 'Vehicle Equipment Code And PR Number Combination': "
							+ Conversions.byteArray2String(this.vehicleEquipmentCodeAndPrNumberCombination));
				}

				if (this.isMuteUnmuteSequenceSuppressed) {
					// mute/unmute sequence is skipped if ECU does not support download with mute active
					this.logger.info("Skipping functionally addressed DiagnosticSessionControl for ECUs not supporting data set download with mute active.");
					currentJobStep = JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY;
				} else {
					currentJobStep = JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY;
				}

			} else if (currentJobStep == JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_FUNCTIONALLY) {

				// Repeats are turned off for the functional request; the saved count is restored
				// afterwards. PDU API and non-PDU API use different parameter names for this.
				if (this.isPduApiUsed) {
					setProtocolParameterValue(this.protocolParameterSet, "CP_RequestAddrMode", "Functional");
					setProtocolParameterValue(this.protocolParameterSet, "CP_RepeatReqCountApp", 0L);
				} else {
					setProtocolParameterValue(this.protocolParameterSet, "NumberOfErrorRepetitions", 0L);
				}

				this.currentService = diagnosticSessionControl(this.logicalLink, Boolean.TRUE, "Extended Diagnostic Session", true);
				// perform DiagnosticSessionControl using functional addressing
				currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);

				if (this.isPduApiUsed) {
					// reset CP_RequestAddrMode
					setProtocolParameterValue(this.protocolParameterSet, "CP_RequestAddrMode", "Physical");
					// reset CP_RepeatReqCountApp
					setProtocolParameterValue(this.protocolParameterSet, "CP_RepeatReqCountApp", this.savedNumberOfErrorRepetitions);
				} else {
					setProtocolParameterValue(this.protocolParameterSet, "NumberOfErrorRepetitions", this.savedNumberOfErrorRepetitions);
				}

				// ECUs may reject the functional session request; any negative response is cleared
				// so it does not abort the job.
				if (currentJobStatus == JobStatus.NEGATIVE_RESPONSE) {
					// ignore any negative response
					this.logger.debug("Got negative response.");
					this.negativeResponseInformation.reset();
					currentJobStatus = JobStatus.NO_ERROR;
				}
				this.setJobProgress(2L);
				currentJobStep = JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY;

			} else if (currentJobStep == JobStep.PREPROGRAMMING_SWITCH_TO_EXTENDED_DIAGNOSTIC_SESSION_PHYSICALLY) {
				this.currentService = diagnosticSessionControl(this.logicalLink, Boolean.FALSE, "Extended Diagnostic Session", false);
				// perform DiagnosticSessionControl using physical addressing
				currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);

				this.setJobProgress(3L);
				currentJobStep = JobStep.PREPROGRAMMING_SWITCH_TO_END_OF_LINE_SESSION_PHYSICALLY;
			} else if (currentJobStep == JobStep.PREPROGRAMMING_SWITCH_TO_END_OF_LINE_SESSION_PHYSICALLY) {
				// The EoL session is only requested if the ODX text table lists it.
				if (!this.availableDiagnosticSessions.contains("VW End Of Line (EoL)-Session")) {
					// Skip this step if end of line session is not available
					this.logger.info("Skipping unsupported EOL session since it is optional with newer specifications.");
				} else {

					this.currentService = diagnosticSessionControl(this.logicalLink, Boolean.FALSE, "VW End Of Line (EoL)-Session", false);
					// perform DiagnosticSessionControl using physical addressing
					currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);
					this.setJobProgress(4L);

					// It can happen that ECUs don't support this optional "End Of Line" session. Tolerate NRC 0x12.
					if (currentJobStatus == JobStatus.NEGATIVE_RESPONSE &&
							this.negativeResponseInformation.getNegativeResponseCode().equals(NegativeResponseCode.NRC_12_SUBFUNCTION_NOT_SUPPORTED.toString())) {
						this.logger.info("Ignoring unsupported EOL session since it is optional with newer specifications.");
						this.negativeResponseInformation.reset();
						currentJobStatus = JobStatus.NO_ERROR;
					}
				}

				if (this.dataSetDownloadType == DataSetDownloadType.GENERATION_1) {
					if (this.isMuteUnmuteSequenceSuppressed) {
						// mute/unmute sequence is skipped if ECU does not support download with mute active
						this.logger.info("Skipping mute sequence for ECUs not supporting data set download with mute active.");
						currentJobStep = JobStep.SECURITY_ACCESS;
					} else {
						// continue with mute sequence
						currentJobStep = JobStep.PREPROGRAMMING_CONTROL_DTC_SETTING_OFF;
					}
				} else {
					currentJobStep = JobStep.SECURITY_ACCESS;
				}
			} else if (currentJobStep == JobStep.PREPROGRAMMING_CONTROL_DTC_SETTING_OFF) {
				// Functional addressing and zero repeats stay set through CommunicationControl and
				// are only restored after that step.
				if (this.isPduApiUsed) {
					setProtocolParameterValue(this.protocolParameterSet, "CP_RequestAddrMode", "Functional");
					setProtocolParameterValue(this.protocolParameterSet, "CP_RepeatReqCountApp", 0L);
				} else {
					setProtocolParameterValue(this.protocolParameterSet, "NumberOfErrorRepetitions", 0L);
				}
				this.currentService = controlDtcSetting(this.logicalLink, !this.isFunctionalAddressingDisabled, "Off");
				currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);
				if (currentJobStatus == JobStatus.NEGATIVE_RESPONSE) {
					// ignore any negative response
					this.negativeResponseInformation.reset();
					currentJobStatus = JobStatus.NO_ERROR;
				}
				this.setJobProgress(5L);
				currentJobStep = JobStep.PREPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX;
			} else if (currentJobStep == JobStep.PREPROGRAMMING_COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX) {
				this.currentService = communicationControl(
						this.logicalLink,
						!this.isFunctionalAddressingDisabled,
						"Enable Rx And Disable Tx",
						"Normal Communication Messages",
						"All Networks");
				currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);
				if (this.isPduApiUsed) {
					// reset CP_RequestAddrMode
					setProtocolParameterValue(this.protocolParameterSet, "CP_RequestAddrMode", "Physical");
					// reset CP_RepeatReqCountApp
					setProtocolParameterValue(this.protocolParameterSet, "CP_RepeatReqCountApp", this.savedNumberOfErrorRepetitions);
				} else {
					setProtocolParameterValue(this.protocolParameterSet, "NumberOfErrorRepetitions", this.savedNumberOfErrorRepetitions);
				}

				if (currentJobStatus == JobStatus.NEGATIVE_RESPONSE) {
					// ignore any negative response
					this.negativeResponseInformation.reset();
					currentJobStatus = JobStatus.NO_ERROR;
				}
				this.setJobProgress(6L);
				currentJobStep = JobStep.SECURITY_ACCESS;
			} else if (currentJobStep == JobStep.SECURITY_ACCESS) {
				// perform security access only if not already unlocked
				// using protection of vehicle diagnosis (PVD)
				if (this.isProtectionOfVehicleDiagnosisSupported) {
					this.logger
					.info("Skipping security access since ECU should already be unlocked using protection of vehicle diagnosis.");
				} else {
					currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.securityAccess, 1, true);
					// Only SECURITY_ACCESS_FAILED is ignored; other failures stop the pre
					// sequence.
					if (currentJobStatus == JobStatus.SECURITY_ACCESS_FAILED) {
						this.logger
						.info("Ignoring failed security since ECU might already be unlocked using protection of vehicle diagnosis.");
						currentJobStatus = JobStatus.NO_ERROR;
					}
				}
				this.setJobProgress(8L);
				currentJobStep = JobStep.WRITE_FINGERPRINT;
			} else if (currentJobStep == JobStep.WRITE_FINGERPRINT) {
				currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.writeFingerprint, 1, true);
				this.setJobProgress(9L);
				if (this.dataSetDownloadType == DataSetDownloadType.GENERATION_1) {
					currentJobStep = JobStep.START_ROUTINE_ERASE_VW_MEMORY;
				} else {
					currentJobStep = JobStep.WRITE_VW_DATA_SET_NUMBER_OR_ECU_DATA_CONTAINER_NUMBER;
				}
			} else if (currentJobStep == JobStep.WRITE_VW_DATA_SET_NUMBER_OR_ECU_DATA_CONTAINER_NUMBER) {
				this.currentService = writeDataByIdentifier(this.logicalLink, "VW Data Set Number Or ECU Data Container Number");
				// The optional data set number is skipped if the ODX has no service or the ECU
				// answers NRC 0x31; in both cases the version number write is skipped too.
				if (this.currentService == null) {
					this.logger
					.info("Skipping unsupported \"VW Data Set Number Or ECU Data Container Number\" since it is optional with newer specifications.");
					this.setJobProgress(60L);

					// go to next step
					currentJobStep = JobStep.WRITE_APPLICATION_DATA_SETS;
					continue;
				}

				currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);

				// It can happen that ECUs don't support this optional "VW Data Set Number Or ECU Data Container Number".
				// Tolerate NRC 0x31.
				if (currentJobStatus == JobStatus.NEGATIVE_RESPONSE &&
						this.negativeResponseInformation.getNegativeResponseCode().equals(NegativeResponseCode.NRC_31_REQUEST_OUT_OF_RANGE.toString())) {
					this.logger.info("Ignoring unsupported \"VW Data Set Number Or ECU Data Container Number\" since it is optional with newer specifications.");
					this.negativeResponseInformation.reset();
					currentJobStatus = JobStatus.NO_ERROR;
					this.setJobProgress(60L);

					// go to next step
					currentJobStep = JobStep.WRITE_APPLICATION_DATA_SETS;
					continue;
				}

				this.setJobProgress(50L);
				currentJobStep = JobStep.WRITE_VW_DATA_SET_VERSION_NUMBER;
			} else if (currentJobStep == JobStep.WRITE_VW_DATA_SET_VERSION_NUMBER) {
				this.currentService = writeDataByIdentifier(this.logicalLink, "VW Data Set Version Number");
				if (this.currentService == null) {
					// The step is not changed, but the error status ends the first loop and the
					// post sequence then goes to ECU_RESET.
					currentJobStatus = JobStatus.ERROR;
					continue;
				}
				currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);
				this.setJobProgress(60L);
				currentJobStep = JobStep.WRITE_APPLICATION_DATA_SETS;
			} else if (currentJobStep == JobStep.START_ROUTINE_ERASE_VW_MEMORY) {
				// A null routine set throws here.
				if (!this.availableRoutines.contains("Erase VW memory")) {
					this.logger.debug("Skipping RoutineControl/EraseVWMemory since the routine is not supported in ODX.");
					if (this.isStandAloneMode) {
						// Stand-alone mode writes no data sets; it only erases and then restores
						// the protocol parameters.
						currentJobStep = JobStep.RESTORE_PROTOCOL_PARAMETERS;
					} else {
						currentJobStep = JobStep.WRITE_APPLICATION_DATA_SETS;
					}
					continue;
				}

				currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, routineControlStartRoutineDataSet(this.logicalLink, "Erase VW memory", "VW Calibration and Application Data #0"), 1, true);
				this.setJobProgress(10L);
				// It can happen that ECUs don't support this optional "RoutineControl/EraseVWMemory".
				// Tolerate negative response.
				if (currentJobStatus == JobStatus.NEGATIVE_RESPONSE) {
					this.logger.debug("Ignoring negative response since EraseVWMemory is optional.");
					this.negativeResponseInformation.reset();
					currentJobStatus = JobStatus.NO_ERROR;

					if (this.isStandAloneMode) {
						currentJobStep = JobStep.RESTORE_PROTOCOL_PARAMETERS;
					} else {
						currentJobStep = JobStep.WRITE_APPLICATION_DATA_SETS;
					}
				} else {
					currentJobStep = JobStep.REQUEST_ROUTINE_RESULTS_ERASE_VW_MEMORY;
				}
			} else if (currentJobStep == JobStep.REQUEST_ROUTINE_RESULTS_ERASE_VW_MEMORY) {
				currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, routineControlRequestRoutineResultsDataSet(this.logicalLink, "Erase VW memory"), 1, true);

				// On an erase failure the routine is restarted once; if it fails again, the whole
				// pre sequence from PREPARE_SUB_JOBS is repeated once. A third failure keeps the
				// error status.
				if (currentJobStatus == JobStatus.ERASE_ERROR || currentJobStatus == JobStatus.NEGATIVE_RESPONSE) {
					if (!isRoutineControlEraseVwMemoryRepeated) {
						// repeat only once
						isRoutineControlEraseVwMemoryRepeated = true;
						currentJobStatus = JobStatus.NO_ERROR;
						currentJobStep = JobStep.START_ROUTINE_ERASE_VW_MEMORY;
						this.logger.info("Repeating RoutineControl/eraseVWMemory once...");
						continue;
					} else if (!isPreSequenceRepeated) {
						// repeat only once
						isPreSequenceRepeated = true;
						currentJobStatus = JobStatus.NO_ERROR;
						currentJobStep = JobStep.PREPARE_SUB_JOBS;
						this.logger.info("Repeating whole pre sequence once...");
						continue;
					}
				}
				this.setJobProgress(10L);

				if (this.isStandAloneMode) {
					currentJobStep = JobStep.RESTORE_PROTOCOL_PARAMETERS;
				} else {
					currentJobStep = JobStep.WRITE_APPLICATION_DATA_SETS;
				}
			} else if (currentJobStep == JobStep.WRITE_APPLICATION_DATA_SETS) {

				// An empty list goes to the bootloader step even for generation 1; that step is
				// outside the pre sequence range, so the first loop ends and POST_DATA_SET runs
				// next.
				if (this.applicationDataSets.size() == 0) {
					this.logger.debug("No application data sets to download.");
					// go to next step
					currentJobStep = JobStep.WRITE_BOOTLOADER_DATA_SETS;
				} else {
					this.logger.debug("Current application data set: " + this.currentApplicationDataSet);

					if (this.dataSetDownloadType == DataSetDownloadType.GENERATION_2) {

						ParameterDataApplicationGen2 currentApplicationDataSetGen2 = (ParameterDataApplicationGen2) this.applicationDataSets
								.get(this.currentApplicationDataSet);

						// an optional PVD2 validation token is written before the data set itself
						if (currentApplicationDataSetGen2.hasPvd2ValidationToken()) {
							byte[] pvd2ValidationToken = currentApplicationDataSetGen2.getPvd2ValidationToken();

							this.currentService = this
									.routineControlProtectionOfVehicleDiagnosisBeginOfWritingOfSecuredDataOfProtectionOfVehicleDiagnosis(
											this.logicalLink,
											pvd2ValidationToken);
							// A missing token service is logged but does not set an error, so the
							// data set itself is still written.
							if (this.currentService == null) {
								this.logger.error("Error writing PVD2 validation token due to missing or misconfigured service in ODX!");
							} else {
								currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);
							}
						}

						if (currentJobStatus == JobStatus.NO_ERROR) {

							int currentDataSetIdentifier = currentApplicationDataSetGen2.getDataSetIdentifier();
							byte[] currentData = currentApplicationDataSetGen2.getData();

							this.currentService = writeDataByIdentifier(this.logicalLink, currentDataSetIdentifier, currentData);
							currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);
						}
					} else {
						// execute callable function "dataSet" for GENERATION_1

						ParameterDataApplicationGen1 currentApplicationDataSetGen1 = (ParameterDataApplicationGen1) this.applicationDataSets
								.get(this.currentApplicationDataSet);

						byte[] currentData = currentApplicationDataSetGen1.getData();
						long currentLength = currentData.length;
						// The start address is passed as 4 big-endian bytes, e.g. 0x1234 becomes
						// 00 00 12 34.
						byte[] currentStartAddress = Conversions.long2ByteArray(currentApplicationDataSetGen1.getStartAddress(), 4);

						this.dataSet = dataSet(this.logicalLink, currentData, currentLength, currentStartAddress);
						JobContext jobContextOfDataSet = JobContext.getJobContext(this.dataSet, this.logger);
						// The context of the callable sub job is linked to this job.
						jobContextOfDataSet.setParentJob(this.job);

						// execute callable function
						currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.dataSet, 1, true);
					}

					// One data set is written per pass; the step only changes after the last one.
					// On error the index stays and the loop ends.
					if (currentJobStatus == JobStatus.NO_ERROR) {
						// continue with next data set
						if (this.currentApplicationDataSet < this.applicationDataSets.size() - 1) {
							// current application data set is not yet the last one
							this.currentApplicationDataSet++;
						} else {
							if (this.dataSetDownloadType == DataSetDownloadType.GENERATION_2) {
								currentJobStep = JobStep.WRITE_BOOTLOADER_DATA_SETS;
							} else {
								currentJobStep = JobStep.POST_DATA_SET;
							}
						}
					}
				}
				this.setJobProgress(60L);
			} else if (currentJobStep == JobStep.WRITE_BOOTLOADER_DATA_SETS) {

				// The post sequence for generation 2 starts at ECU_RESET.
				if (this.bootloaderDataSets.size() == 0) {
					this.logger.debug("No bootloader data sets to download.");

					currentJobStep = JobStep.ECU_RESET;
				} else {

					this.logger.debug("Current bootloader data set: " + this.currentBootloaderDataSet);

					ParameterDataBootloader bootloaderDataSet = this.bootloaderDataSets.get(this.currentBootloaderDataSet);

					// execute flashJob for every bootloader data set
					MCDDbFlashSession currentDbFlashSession = bootloaderDataSet.getDbFlashSession();

					int logLevel = determineFlashJobLogLevel();

					this.flashJob = flashJob(this.logicalLink,
							currentDbFlashSession,
							logLevel,
							"FALSE",
							this.vwDeviceNumber,
							this.importerNumber,
							this.workshopNumber,
							this.maximumBlockSizeTransportLayer,
							this.maximumNumberOfTransferDataRepetitions,
							this.isFunctionalAddressingDisabled,
							!this.isNormalCommunicationReEnabled,
							this.isEcuResetSuppressed);

					JobContext jobContextOfFlashJob = JobContext.getJobContext(this.flashJob, this.logger);
					jobContextOfFlashJob.setParentJob(this.job);
					// The flash job gets the FDS data, project id and key type so it can use the
					// external signatures.
					jobContextOfFlashJob.setFdsProjectId(this.fdsProjectIdEcu);
					jobContextOfFlashJob.setFdsKeyType(this.fdsKeyTypeEcu);
					jobContextOfFlashJob.setFDS(this.fds);

					// execute callable function
					currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.flashJob, 1, true);

					if (currentJobStatus == JobStatus.NO_ERROR) {
						// continue with next data set
						if (this.currentBootloaderDataSet < this.bootloaderDataSets.size() - 1) {
							// current bootloader data set is not yet the last one
							this.currentBootloaderDataSet++;
						} else {
							// Steps after the last bootloader data set are outside the pre
							// sequence range, so the first loop ends here.
							currentJobStep = JobStep.RESTORE_PROTOCOL_PARAMETERS;
						}
					}
				}
				this.setJobProgress(60L);
			} else if (currentJobStep != JobStep.DONE) {
				this.logger.error("*** UNKNOWN job step ***: " + currentJobStep);
				// This sets only the field; currentJobStatus stays NO_ERROR and the step does not
				// change, so this branch would be reached again on every pass.
				this.jobStatus = JobStatus.ERROR;
			}

		}

		// report execution result of pre-programming
		this.jobStatus = currentJobStatus;

		// the post-programming status is tracked separately from the pre-programming status
		currentJobStatusPostProgramming = JobStatus.NO_ERROR;

		// if connection is already dead at this stage there is no use trying to restore anything
		// -> go to end of job
		if (this.jobStatus != JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED) {
			// After an early stop the post sequence still runs: generation 2 from ECU_RESET,
			// others from POST_DATA_SET. RESTORE_PROTOCOL_PARAMETERS, ECU_RESET and DONE are kept
			// as reached.
			if (currentJobStep != JobStep.ECU_RESET && currentJobStep != JobStep.RESTORE_PROTOCOL_PARAMETERS
					&& currentJobStep != JobStep.DONE) {
				if (this.dataSetDownloadType == DataSetDownloadType.GENERATION_2) {
					// go to next step
					currentJobStep = JobStep.ECU_RESET;
				} else {
					currentJobStep = JobStep.POST_DATA_SET;
				}
			}

			// reset flag in case of any error within the pre sequence and
			// output an appropriate warning message
			if (this.dataSetDownloadType == DataSetDownloadType.GENERATION_1) {
				// Identification data is only written by the post data set job when the pre
				// sequence succeeded.
				if (currentJobStatus != JobStatus.NO_ERROR && this.jobContext.isDataSetsWrittenSuccessfully()) {
					this.jobContext.setDataSetsWrittenSuccessfully(false);
					this.logger
							.warn("WARNING: Suppressing writing of identification data due to errors within the pre-sequence!");
					this.setJobInfo("WARNING: Suppressing writing of identification data due to errors within the pre-sequence!");
				}
			}

			// continue with post sequence jobs applicable to download generation 1 and 2
			while (currentJobStep.compareTo(JobStep.DONE) < 0 && currentJobStatusPostProgramming == JobStatus.NO_ERROR) {

				this.logger.debug("Current job step  : " + currentJobStep);
				this.logger.debug("Current job status: " + currentJobStatus);

				if (currentJobStep == JobStep.POST_DATA_SET) {

					// execute callable function postDataSet
					this.postDataSet = postDataSet(
							this.logicalLink,
							this.vehicleEquipmentCodeAndPrNumberCombination,
							this.vwDataSetNumberOrEcuDataContainerNumber,
							this.vwDataSetVersionNumber,
							this.hardwareAssemblyGroup,
							this.hardwareTypeCode,
							this.softwareAssemblyGroup,
							this.softwareTypeCode,
							this.softwareTypeVariant,
							this.isFunctionalAddressingDisabled,
							!this.isNormalCommunicationReEnabled);

					JobContext jobContextOfPostDataSet = JobContext.getJobContext(this.postDataSet, this.logger);
					jobContextOfPostDataSet.setParentJob(this.job);

					currentJobStatusPostProgramming = this.executeDiagComPrimitiveSync(this.logicalLink, this.postDataSet, 1, true);

					// report failed execution of the secondary job if the main job execution
					// was successful so far
					if (currentJobStatus == JobStatus.NO_ERROR && currentJobStatusPostProgramming != JobStatus.NO_ERROR) {
						currentJobStatus = currentJobStatusPostProgramming;
					}

					currentJobStep = JobStep.POSTPROGRAMMING_START_COMMUNICATION;
					this.setJobProgress(60L);
				} else if (currentJobStep == JobStep.ECU_RESET) {
					// Physical addressing is set again for the post sequence in case an earlier
					// functional step ended without restoring it.
					if (!this.isFunctionalAddressingDisabled && this.isPduApiUsed) {
						// the post sequence is executed with physical addressing
						setProtocolParameterValue(this.protocolParameterSet, "CP_RequestAddrMode", "Physical");
					}

					if (this.isEcuResetSuppressed) {
						this.logger.info("Skipping ECUReset since it is suppressed via \"IPA_SupprECUReset\".");
						currentJobStep = JobStep.POSTPROGRAMMING_START_COMMUNICATION;
					} else {
						this.currentService = ecuReset(this.logicalLink, Boolean.FALSE, "Key Off On Reset");
						// ECUReset is tried up to 3 times; a negative response is ignored and the
						// wait after the reset is skipped.
						currentJobStatusPostProgramming = this.executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 3, true);
						if (currentJobStatusPostProgramming == JobStatus.NO_ERROR) {
							currentJobStep = JobStep.SLEEP_ECU_SOFTWARE_RESET_DURATION;
						} else {
							if (currentJobStatusPostProgramming == JobStatus.NEGATIVE_RESPONSE) {
								// ignore negative response for ECUReset
								currentJobStatusPostProgramming = JobStatus.NO_ERROR;
							}
							currentJobStep = JobStep.POSTPROGRAMMING_START_COMMUNICATION;
						}
					}

					this.setJobProgress(91L);
				} else if (currentJobStep == JobStep.SLEEP_ECU_SOFTWARE_RESET_DURATION) {
					// give the ECU time to finish its software reset
					this.logger.debug("Sleeping for 2000 milliseconds...");
					try {
						// An interruption is only logged; the job continues and the interrupt flag
						// is not set again.
						Thread.sleep(2000L);
					} catch (final InterruptedException e) {
						this.logger.error("Sleeping thread was interrupted unexpectedly!");
					}
					this.setJobProgress(91L);
					currentJobStep = JobStep.POSTPROGRAMMING_START_COMMUNICATION;
				} else if (currentJobStep == JobStep.POSTPROGRAMMING_START_COMMUNICATION) {
					currentJobStatusPostProgramming = this.executeDiagComPrimitiveSync(this.logicalLink, this.jobStartCommunication, 1, true);
					// do NOT escalate these errors to the main job status
					if (currentJobStatusPostProgramming == JobStatus.NEGATIVE_RESPONSE
							|| currentJobStatusPostProgramming == JobStatus.COMMUNICATION_DISTURBED
							|| currentJobStatusPostProgramming == JobStatus.ERROR) {
						currentJobStatusPostProgramming = JobStatus.NO_ERROR;
					}
					this.setJobProgress(98L);
					currentJobStep = JobStep.RESTORE_PROTOCOL_PARAMETERS;
				} else if (currentJobStep == JobStep.RESTORE_PROTOCOL_PARAMETERS) {
					if (this.isPduApiUsed) {
					}

					currentJobStep = JobStep.DONE;
				}
			}
		}

		this.logger.debug("Final job status: " + currentJobStatus);
		this.setJobProgress(99L);

		// jobStatus already holds the pre sequence status; it is only overwritten here when the
		// overall result is success, so a post sequence error turns up only in the return value.
		if (currentJobStatus == JobStatus.NO_ERROR) {
			this.jobStatus = JobStatus.NO_ERROR;
		}

		return currentJobStatus;

	}

}
