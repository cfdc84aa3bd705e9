package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDbFlashIdent;
import asam.d.MCDDbFlashIdents;
import asam.d.MCDDbFlashSession;
import asam.d.MCDDbIdentDescription;
import asam.d.MCDDbSpecialDataGroups;
import asam.d.MCDException;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractFlashJobImpl;
import com.evrirel.mcd.joblibrary2.util.SpecificationVersion;
import com.evrirel.mcd.joblibrary2.util.dserver.SpecialDataGroupHelper;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecificMCD20002;
import com.evrirel.mcd.joblibrary2.util.dserver.impl.SpecialDataGroupHelperImpl;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FDS;
import java.util.Map;
import java.util.TreeMap;

public class MCD3_FlashJobUDS extends AbstractFlashJobImpl {

	// configured job parameters
	protected boolean		isModifyTimingEnabled = false;
	protected boolean		isDownloadOfBootloaderDataSet = false;
	protected boolean		forceSTminLowerLimitAtJobStart = false;
	protected long			sTminLowerLimit = 0L;
	protected long			sTminUpperLimit = 2000L;

	protected long			separationTimeRequest;

	// saved COMPARAM values
	protected long			savedNumberOfErrorRepetitions = 0L;
	protected long			savedStandTiminP2Serve = 0L;
	protected long			savedExtenTiminP2Serve = 0L;
	protected long			savedP3CanClientPhys = 0L;
	protected long			savedP3CanClientFunc = 0L;
	protected long			savedCanTransmissionTime = 0L;
	protected long			savedStMinOverride = 0L;
	protected long			savedRequestTime = 0L;

	protected MCDDbFlashIdents						dbExpectedIdents = null;
	protected MCDDbFlashIdents[]					dbOwnIdents = null;
	protected MCDDbFlashIdent[][]					dbOwnIdent = null;
	protected MCDDbIdentDescription[][]				dbOwnIdentDescription = null;

	protected SpecificationVersion					ecuMemSpecVersion = null;
	protected SpecificationVersion					vw80126Version = null;

	protected FDS									fds = null;							// only downloaded if needed

	protected MCDProtocolParameterSet				protocolParameterSet = null;
	protected MCDRequestParameters					protocolParameters = null;
	protected long									maximumBlockSizeTransportLayer = 0L;
	protected long									fdsProjectIdEcu = 0L;
	protected String								fdsKeyTypeEcu = null;

	protected String								ufsServerType = null;
	protected String								ufsUpdateExecution = null;
	protected String								ufsResetType = null;
	protected int									ufsResetDuration = 0;
	protected int									ufsExecutionTimeout = 0;
	protected int									ufsCheckTimeout = 0;



	/**
	 * Returns false and sets the job info when the count or the ident values cannot be read.
	 */
	protected boolean readOwnIdentsByDataBlockIndex(int pIndex) {
		int count;

		logger.trace("Entering readOwnIdentsByDataBlockIndex(...).");
		
		try {
			count = (int) dbExpectedIdents.getCount();
		} catch (MCDException mcde) {
			logger.error("Error determining number of OWN-IDENTS for DATABLOCK with index " + pIndex + ".");
			logger.logThrowable(mcde);
			setJobInfo("Error determining number of OWN-IDENTS for DATABLOCK with index " + pIndex + ".");
       		return false;					
		}

		// The per-block arrays are sized from the number of expected idents and replace any
		// earlier arrays at this index. pIndex must lie within the outer arrays.
		dbOwnIdent[pIndex] = new MCDDbFlashIdent[count];
		dbOwnIdentDescription[pIndex] = new MCDDbIdentDescription[count];
		
		try {
			// This read only checks that the first own ident of the block can supply ident values.
			// The result is discarded and the new arrays stay empty. An empty ident list makes
			// index 0 fail with MCDException, so false is returned.
			dbOwnIdents[pIndex].getItemByIndex(0L).getIdentValues(); 
		} catch (MCDException mcde) {
			logger.error("Error reading IDENT-VALUES of OWN-IDENTS for DATABLOCK with index " + pIndex + ".");
			logger.logThrowable(mcde);
			setJobInfo("Error reading IDENT-VALUES of OWN-IDENTS for DATABLOCK with index " + pIndex + ".");
       		return false;					
		}
				
		logger.trace("Leaving readOwnIdentsByDataBlockIndex(...).");
		return true;
	}



	/**
	 * Fills the version, FDS and UFS fields from the session's special data groups. Returns false
	 * only when the SDGs cannot be read or a mandatory group lookup fails. protocolParameterSet
	 * must already be prepared, otherwise the RC78 timeout read fails.
	 */
	protected boolean readSpecialDataGroupsOfSession(MCDDbFlashSession pDbFlashSession) {
		SpecialDataGroupHelper			sdgHelper = null;
		MCDDbSpecialDataGroups			dbSpecialDataGroups = null;
		Map<String, String>				specialDataElementsEcuMemSpecVersion = null;
		Map<String, String>				specialDataElementsVw80126Version = null;
		Map<String, String>				specialDataElementsFdsProjectId = null;
		Map<String, String>				specialDataElementsServerType = null;
		Map<String, String>				specialDataElementsUpdateExecution = null;
		Map<String, String>				specialDataElementsExecutionTimeout = null;
		Map<String, String>				specialDataElementsCheckTimeout = null;
		Map<String, String>				specialDataElementsResetType = null;
		Map<String, String>				specialDataElementsResetDuration = null;
		long							rc78CompletionTimeoutRaw;
		int								rc78CompletionTimeoutNormalized;

		logger.trace("Entering readSpecialDataGroupsOfSession(...).");

		sdgHelper = new SpecialDataGroupHelperImpl(logger, (VendorSpecificMCD20002) vendorSpecific);
		
		try {
			dbSpecialDataGroups = pDbFlashSession.getDbSDGs();
		} catch (MCDException mcde) {
			logger.error("Error determining SDGS of the SESSION.");
			logger.logThrowable(mcde);
			setJobInfo("Error determining SDGS of the SESSION.");
       		return false;					
		}

		// read contents of SPECIAL-DATA-GROUPS from DServer

		specialDataElementsEcuMemSpecVersion = new TreeMap<String, String>();
		// A failed lookup of this group aborts the whole method with false. The same applies to
		// SDGC_VW80126.
		if (sdgHelper.getSpecialDataElementsFromSpecialDataGroupsByCaption(dbSpecialDataGroups,
		             "SDGC_ECUMEMSPEC", specialDataElementsEcuMemSpecVersion) == false) {
       		return false;					
		}

		// "VERSION" takes precedence over the older "ECU-MEM-SPEC-VERSION" key. Without either
		// key, version 2.0.0 is assumed.
		if (specialDataElementsEcuMemSpecVersion.containsKey("VERSION") == true) {
			ecuMemSpecVersion = SpecificationVersion.valueOf(specialDataElementsEcuMemSpecVersion.get("VERSION"));
		} else if (specialDataElementsEcuMemSpecVersion.containsKey("ECU-MEM-SPEC-VERSION") == true) {
			// an older version of this SDG
			ecuMemSpecVersion = SpecificationVersion.valueOf(specialDataElementsEcuMemSpecVersion.get("ECU-MEM-SPEC-VERSION"));
		} else {
			ecuMemSpecVersion = SpecificationVersion.SPECIFICATION_VERSION_2_0_0;
		}
		
		specialDataElementsVw80126Version = new TreeMap<String, String>();
		if (sdgHelper.getSpecialDataElementsFromSpecialDataGroupsByCaption(dbSpecialDataGroups,
		             "SDGC_VW80126", specialDataElementsVw80126Version) == false) {
       		return false;					
		}

		if (specialDataElementsVw80126Version.containsKey("VW80126-VERSION") == true) {
			vw80126Version = SpecificationVersion.valueOf(specialDataElementsVw80126Version.get("VW80126-VERSION"));
		} else {
			vw80126Version = SpecificationVersion.SPECIFICATION_VERSION_1_2_0;
		}

		// FDS data is only taken over if the bootloader data set is downloaded as well
		specialDataElementsFdsProjectId = new TreeMap<String, String>();
		// A failed lookup here is not fatal, unlike the ECUMEMSPEC and VW80126 lookups. FDS data
		// comes from the job context, and only when the bootloader data set is also downloaded.
		if (sdgHelper.getSpecialDataElementsFromSpecialDataGroupsByCaption(dbSpecialDataGroups,
			    "SDGC_FDSProjeID", specialDataElementsFdsProjectId) == true) {
			if (isDownloadOfBootloaderDataSet == true) {
				fdsProjectIdEcu = jobContext.getFdsProjectId();
				fds = jobContext.getFDS();
				fdsKeyTypeEcu = jobContext.getFdsKeyType();
				if (fds != null) {
					dumpFds();
				}
			}
		}

		specialDataElementsServerType = new TreeMap<String, String>();
		// Each UFS setting is preset to its default before the lookup, so a failed or empty SDG
		// leaves the default in place.
		ufsServerType = "Embedded";
		if (sdgHelper.getSpecialDataElementsFromSpecialDataGroupsByCaption(dbSpecialDataGroups,
			    "SDGC_ServeType", specialDataElementsServerType) == true) {
			if (specialDataElementsServerType.isEmpty() == false) {
				// A non-empty map that lacks "Server-Type" sets ufsServerType to null. The same
				// holds for the other string SDGs below.
				ufsServerType = specialDataElementsServerType.get("Server-Type");
			} else {
				logger.debug("[UFS] SDG \"Server-Type\" is not defined, defaulting to \"Embedded\".");
			}
		}
		logger.debug("[UFS] Server-Type = " + ufsServerType);

		specialDataElementsUpdateExecution = new TreeMap<String, String>();
		ufsUpdateExecution = "NoExecution";
		if (sdgHelper.getSpecialDataElementsFromSpecialDataGroupsByCaption(dbSpecialDataGroups,
		            "SDGC_UpdatExecu", specialDataElementsUpdateExecution) == true) {
			if (specialDataElementsUpdateExecution.isEmpty() == false) {
				ufsUpdateExecution = specialDataElementsUpdateExecution.get("Update-Execution");
			} else {
				logger.debug("[UFS] SDG \"Update-Execution\" is not defined, defaulting to \"NoExecution\".");
			}
		}
		logger.debug("[UFS] Update-Execution = " + ufsUpdateExecution);

		rc78CompletionTimeoutRaw = 25000000; // default value
		try {
			rc78CompletionTimeoutRaw = getProtocolParameterUint32(protocolParameterSet, "CP_RC78CompletionTimeout");
		} catch(MCDException mcde) {
			logger.error("Error reading value of ComParam \"CP_RC78CompletionTimeout\", assuming default value of 25000000.");
			logger.logThrowable(mcde);
		}
		// Converts microseconds to whole milliseconds, dropping any fraction. The default 25000000
		// us becomes 25000 ms. Values above about 2.1e12 us would overflow the int cast.
		rc78CompletionTimeoutNormalized = (int) (rc78CompletionTimeoutRaw / 1000); // normalize in ComParam unit [us] to SDG unit [ms]

		specialDataElementsExecutionTimeout = new TreeMap<String, String>();
		// Both UFS timeouts start from the RC78 completion timeout. They also fall back to it when
		// the SDG value cannot be parsed.
		ufsExecutionTimeout = rc78CompletionTimeoutNormalized;
		if (sdgHelper.getSpecialDataElementsFromSpecialDataGroupsByCaption(dbSpecialDataGroups,
		            "SDGC_ExecuTimeo", specialDataElementsExecutionTimeout) == true) {
			if (specialDataElementsExecutionTimeout.isEmpty() == false) {
				try {
					ufsExecutionTimeout = Integer.parseInt(specialDataElementsExecutionTimeout.get("Execution-Timeout"));
				} catch (NumberFormatException nfe) {
					logger.error("[UFS] Error converting the value of \"Execution-Timeout\".");
					logger.logThrowable(nfe);
					logger.debug("[UFS] Defaulting to CP_RC78CompletionTimeout.");
					ufsExecutionTimeout = rc78CompletionTimeoutNormalized;
				}
			} else {
				logger.debug("[UFS] SDG \"Execution-Timeout\" is not defined, defaulting to CP_RC78CompletionTimeout.");
			}
		}
		logger.debug("[UFS] Execution-Timeout = " + ufsExecutionTimeout);

		specialDataElementsCheckTimeout = new TreeMap<String, String>();
		ufsCheckTimeout = rc78CompletionTimeoutNormalized;
		if (sdgHelper.getSpecialDataElementsFromSpecialDataGroupsByCaption(dbSpecialDataGroups,
		            "SDGC_CheckTimeo", specialDataElementsCheckTimeout) == true) {
			if (specialDataElementsCheckTimeout.isEmpty() == false) {
				try {
					ufsCheckTimeout = Integer.parseInt(specialDataElementsCheckTimeout.get("Check-Timeout"));
				} catch (NumberFormatException nfe) {
					logger.error("[UFS] Error converting the value of \"Check-Timeout\".");
					logger.logThrowable(nfe);
					logger.debug("[UFS] Defaulting to CP_RC78CompletionTimeout.");
					ufsCheckTimeout = rc78CompletionTimeoutNormalized;
				}
			} else {
				logger.debug("[UFS] SDG \"Check-Timeout\" is not defined, defaulting to CP_RC78CompletionTimeout.");
			}
		}
		logger.debug("[UFS] Check-Timeout = " + ufsCheckTimeout);
		
		specialDataElementsResetType = new TreeMap<String, String>();
		ufsResetType = "HardReset";
		if (sdgHelper.getSpecialDataElementsFromSpecialDataGroupsByCaption(dbSpecialDataGroups,
		            "SDGC_ResetType", specialDataElementsResetType) == true) {
			if (specialDataElementsResetType.isEmpty() == false) {
				ufsResetType = specialDataElementsResetType.get("Reset-Type");
			} else {
				logger.debug("[UFS] SDG \"Reset-Type\" is not defined, defaulting to \"HardReset\".");
			}
		}
		logger.debug("[UFS] Reset-Type = " + ufsResetType);
		
		specialDataElementsResetDuration = new TreeMap<String, String>();
		ufsResetDuration = 1000;
		if (sdgHelper.getSpecialDataElementsFromSpecialDataGroupsByCaption(dbSpecialDataGroups,
		             "SDGC_ResetDurat", specialDataElementsResetDuration) == true) {
			if (specialDataElementsResetDuration.isEmpty() == false) {
				try {
					ufsResetDuration = Integer.parseInt(specialDataElementsResetDuration.get("Reset-Duration"));
				} catch (NumberFormatException nfe) {
					// On a parse failure ufsResetDuration keeps its 1000 ms preset, whatever the
					// server type.
					logger.error("[UFS] Error converting the value of \"Reset-Duration\".");
					logger.logThrowable(nfe);
					logger.debug("[UFS] Defaulting to 1000 ms.");
				}
			} else {
				// With the SDG present but empty, embedded servers use 0 ms and all others keep
				// 1000 ms. If the SDG is absent altogether, 1000 ms stays even for embedded
				// servers.
				if (!"Embedded".equals(ufsServerType)) {
					logger.debug("[UFS] SDG \"Reset-Duration\" is not defined for non-embedded system, defaulting to 1000 ms.");
				} else {
					logger.debug("[UFS] SDG \"Reset-Duration\" is not defined for embedded system, defaulting to 0 ms.");
					ufsResetDuration = 0;
				}
			}
		}
		logger.debug("[UFS] Reset-Duration = " + ufsResetDuration);
		
		logger.trace("Leaving readSpecialDataGroupsOfSession(...).");

		return true;
	}



	protected AbstractJob.JobStatus prepareProtocolParameterSet() {
		MCDRequest							protocolParameterSetRequest = null;
		MCDRequestParameter					comParam = null;
		MCDValue							paramValue = null;
		String								modifyTiming = null;

		logger.trace("Entering prepareProtocolParameterSet(...).");

		try {
			// The primitive is created by the numeric type code 1193 and cast to
			// MCDProtocolParameterSet. The later steps need the set, its fetched values and its
			// request parameters in this order.
			protocolParameterSet = (MCDProtocolParameterSet) mcdObjectManager.createManagedDiagComPrimitiveByType(1193);
			logger.debug("Created ProtocolParameterSet.");
		} catch (MCDException mcde) {
			logger.debug("Error creating ProtocolParameterSet!");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			protocolParameterSet.fetchValuesFromInterface();
			logger.debug("Fetched COMPARAM values from interface.");
		} catch (MCDException mcde) {
			logger.debug("Error fetching COMPARAM values from interface!");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			protocolParameterSetRequest = protocolParameterSet.getRequest();
			logger.debug("Got request of ProtocolParameterSet.");
		} catch (MCDException mcde) {
			logger.debug("Error getting request of ProtocolParameterSet!");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		try {
			protocolParameters = protocolParameterSetRequest.getRequestParameters();
			logger.debug("Got request parameters of ProtocolParameterSet.");
		} catch (MCDException mcde) {
			logger.debug("Error getting COMPARAMs from ProtocolParameterSet request!");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// detect the firmware type by the presence of CP_ModifyTiming
		try {
			comParam = protocolParameters.getItemByName("CP_ModifyTiming");
			// if an MCDException occured for an item name
			// then we use Softing EIDBSS firmware and proprietary COMPARAMs
			isPduApiUsed = true;
			logger.info("Using PDU-API firmware with ISO 22900-2 COMPARAMs.");
			paramValue = comParam.getValue();
			modifyTiming = paramValue.getValueAsString();
			// Only the exact string "Enabled" turns modify-timing on. A null value string here
			// throws NullPointerException, which the MCDException handler does not catch.
			if (modifyTiming.equals("Enabled")) {
				isModifyTimingEnabled = true;
			} else {
				isModifyTimingEnabled = false;
			}
		} catch (MCDException mcde) {
			// using Softing EIDBSS firmware
			isPduApiUsed = false;
			logger.info("Using Softing EIDBSS firmware with proprietary COMPARAMs.");

			// The EIDBSS branch caps the transport-layer block size at 1012 bytes. The PDU-API
			// branch leaves it unchanged.
			if (maximumBlockSizeTransportLayer > 1012L) {
				if (logger.getLogLevel().compareTo(Logger.LogLevel.INFO) >= 0) {
					logger.info("maximumBlockSizeTransportLayer (" + maximumBlockSizeTransportLayer + ") exceeds buffer limit of EDIC hardware with EIDBSS firmware (" + 1012 + " bytes)!");
					logger.info("Limiting maximumBlockSizeTransportLayer to 1012 bytes.");
				}
				maximumBlockSizeTransportLayer = 1012L;
			}
		}

		// save current values of changed COMPARAMs
		logger.debug("Saving initial COMPARAM values.");
		// Every COMPARAM that this job changes is saved here so it can be put back later. Any read
		// failure aborts preparation with EXCEPTION_CAUGHT.
		try {
			if (isPduApiUsed == true) {
				savedCanTransmissionTime = getProtocolParameterUint32(protocolParameterSet, protocolStack.shortNameOfComParamCanOrNetworkTransmissionTime);
				savedP3CanClientPhys = getProtocolParameterUint32(protocolParameterSet, "CP_P3Phys");
				savedP3CanClientFunc = getProtocolParameterUint32(protocolParameterSet, "CP_P3Func");
				if (protocolStack == AbstractJob.ProtocolStack.UDS_ON_IP || protocolStack == AbstractJob.ProtocolStack.UDS_ON_IP_ECU  || protocolStack == AbstractJob.ProtocolStack.UDS_ON_IP_OBDC) {
					// The UDS-on-IP stacks get 0xFFFFFFFF here instead of a value read from
					// CP_StMinOverride. The STmin correction at the end of this method treats that
					// value as "no override" and skips it.
					savedStMinOverride    = 0xFFFFFFFFL;
				}
				else {
					// The value is masked to 32 bits so that it compares as unsigned against
					// 0xFFFFFFFF and the STmin limits.
					savedStMinOverride = getProtocolParameterUint32(protocolParameterSet, "CP_StMinOverride");
					// make 32 bit unsigned
					savedStMinOverride &= 0xFFFFFFFFL;
				}
				// The separation time request starts from the override value saved at job start.
				// On the EIDBSS path it keeps its earlier value.
				separationTimeRequest = savedStMinOverride;

				savedNumberOfErrorRepetitions = getProtocolParameterUint32(protocolParameterSet, "CP_RepeatReqCountApp"); 

				savedStandTiminP2Serve = getProtocolParameterUint32(protocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Max);
				savedExtenTiminP2Serve = getProtocolParameterUint32(protocolParameterSet, protocolStack.shortNameOfComParamP2OrP6Star);
			}
			else{
				// On EIDBSS the proprietary names are read. RequestTime is saved only on this
				// path, and savedStMinOverride stays 0, which still takes part in the STmin
				// correction below.
				savedCanTransmissionTime       = getProtocolParameterUint32(protocolParameterSet, "ComPar_CANTransTime");
				savedNumberOfErrorRepetitions  = getProtocolParameterUint32(protocolParameterSet, "NumberOfErrorRepetitions");
				savedStandTiminP2Serve         = getProtocolParameterUint32(protocolParameterSet, "ResponseTimeout");
				savedExtenTiminP2Serve         = getProtocolParameterUint32(protocolParameterSet, "RC78ResponseTimeout");
				savedP3CanClientPhys           = getProtocolParameterUint32(protocolParameterSet, "ComPar_P3CANClienPhys");
				savedP3CanClientFunc           = getProtocolParameterUint32(protocolParameterSet, "ComPar_P3CANClienFunc");
				savedRequestTime               = getProtocolParameterUint32(protocolParameterSet, "RequestTime");
			}

			logger.debug("CP_P2Max /CP_P6Max : " + savedStandTiminP2Serve);
			logger.debug("CP_P2Star/CP_P6Star: " + savedExtenTiminP2Serve);
			logger.debug("CP_StMinOverride   : " + savedStMinOverride);
			
		} catch (MCDException mcde) {
			logger.debug("Error saving initial COMPARAM values!");
			logger.logThrowable(mcde);
			return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
		}

		// correct INPUT-PARAMETER Param_STminLowerLimit if current value of CP_StMinOverride is larger
		if (    (false == forceSTminLowerLimitAtJobStart)
			 && (0xFFFFFFFFL != savedStMinOverride)
			 && (sTminLowerLimit < savedStMinOverride)) {
			// Only reached when the lower limit was not forced, the interface reported an actual
			// override value, and that value lies above the configured lower limit. The limits are
			// then shifted upward while the original width is kept. Example: lower 0, upper 2000,
			// saved override 500 gives lower 500 and upper 2500.
			logger.debug("The current value of CP_StMinOverride"
					     + " (" + savedStMinOverride + " us) exceeds the value of the INPUT-PARAMETER "
						 + "Param_STminLowerLimit"
						 + " (" + sTminLowerLimit + " us)!");
			// A negative width (upper below lower) is clamped to 0, so the adjusted upper limit
			// never falls below the adjusted lower limit.
			long stMinRange = sTminUpperLimit - sTminLowerLimit;
			if (stMinRange < 0) {
				stMinRange = 0;
			}
			sTminLowerLimit = savedStMinOverride;
			sTminUpperLimit = sTminLowerLimit + stMinRange;
			logger.debug("Adjusting STmin lower limit to: " + sTminLowerLimit);
			logger.debug("Adjusting STmin upper limit to: " + sTminUpperLimit);
		}

		logger.trace("Leaving prepareProtocolParameterSet(...).");

		return AbstractJob.JobStatus.NO_ERROR;
	}



	/**
	 * Refreshes the values from the interface before logging them, and passes any MCDException on
	 * to the caller.
	 */
	protected void logProtocolParameterSet(MCDProtocolParameterSet pProtocolParameterSet) throws MCDException {
		MCDRequestParameters				comParams = null;
		long								index = 0;
		long								numberOfComParams = 0;
		MCDRequestParameter					comParam = null;
		MCDValue							paramValue = null;

		logger.trace("Entering logProtocolParameterSet(...).");

		pProtocolParameterSet.fetchValuesFromInterface();
		comParams = pProtocolParameterSet.getRequest().getRequestParameters();
		
		numberOfComParams = comParams.getCount();
		logger.debug("Found " + numberOfComParams + " protocolParameters - current values are:");
		for (index = 0; index < numberOfComParams; index++) {
			comParam = comParams.getItemByIndex(index);
			paramValue = comParam.getValue();
			
			logMessage = "- " + comParam.getShortName() + ": ";

			// data type codes: 11 is read as unsigned 32 bit value, 1, 14 and 3 as string
			switch(paramValue.getDataType()) {
			 	// Type code 11 is read as a 32-bit unsigned value. Codes 1, 14 and 3 are logged as
			 	// strings, and any other type is only named.
			 	case 11:
					logMessage = logMessage + String.valueOf(paramValue.getUint32());
					logger.debug(logMessage);
					break;
				case 1:
				case 14:
					logMessage = logMessage + paramValue.getValueAsString();
					logger.debug(logMessage);
					break;	
				case 3:
					logMessage = logMessage + paramValue.getValueAsString();
					logger.debug(logMessage);
				break;	
				default:
					logMessage = logMessage + "Data type of " + comParam.getShortName() + " is not ( yet) interpreted!";
					logger.debug(logMessage);
					break;
			}
		}
		
		logger.trace("Leaving logProtocolParameterSet(...).");
	}

}
