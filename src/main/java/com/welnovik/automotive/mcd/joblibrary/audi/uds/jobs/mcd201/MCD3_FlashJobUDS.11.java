package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDDiagService;
import asam.d.MCDException;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDService;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractFlashJobImpl;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.SpecificationVersion;

public class MCD3_FlashJobUDS extends AbstractFlashJobImpl 
{
	
	/**
	 * Both version fields are read without a null check by the CheckMemory builders.
	 */
	protected SpecificationVersion vw80126Version = null;  /**< vw_80126 specification version of the current ODX */
	protected SpecificationVersion vw80126VersionOfRoutineControlCheckMemory = null;  /**< vw_80126 specification version of the RoutineControlCheckMemory service */

	
	/* Services */
	
	// 0x34 RequestDownload
	
	protected MCDService requestDownload(MCDLogicalLink pLogicalLink, String pCompressionMethod, String pEncryptionMethod, byte pLengthFormatIdentifier, byte pAddressFormatIdentifier, long pMemoryAddress, long pMemorySize) throws MCDException
	{
		MCDService requestDownload = null;
		
		logger.trace("Entering requestDownload(...).");
		
		// creating a "RequestDownload" service
		if(isMcd20002Interface)
		{
			requestDownload = createService(pLogicalLink, "DiagnServi_RequeDownl");	
		}
		else
		{
			try
			{
				// This tries the interface-specific service name first and falls back to the
				// generic name if the ODX has no such service.
				requestDownload = createService(pLogicalLink, "DiagnServi_RequeDownlMCD20001");
			}
			catch(MCDException mcde)
			{
				requestDownload = createService(pLogicalLink, "DiagnServi_RequeDownl");
			}	
		}	
		
		// compression and encryption
		setRequestParameterString(requestDownload, "Param_ComprMetho", pCompressionMethod);
		setRequestParameterString(requestDownload, "Param_EncryMetho", pEncryptionMethod);
		
		// adress and memory size
		if(isMcd20002Interface)
		{
			// On the 2.0.2 interface the identifier is passed in bits, so the byte count is
			// multiplied by 8; e.g. 4 bytes become 32. A byte count above 15 overflows the cast.
			setLengthFormatIdentifier(requestDownload, (byte)(pLengthFormatIdentifier * 8));		
		}
		else
		{
			setLengthFormatIdentifier(requestDownload, pLengthFormatIdentifier);
		}
		if(isMcd20002Interface)
		{
			// On the 2.0.2 interface the identifier is passed in bits, so the byte count is
			// multiplied by 8; e.g. 4 bytes become 32. A byte count above 15 overflows the cast.
			setAddressFormatIdentifier(requestDownload, (byte)(pAddressFormatIdentifier * 8));
		}
		else
		{
			setAddressFormatIdentifier(requestDownload, pAddressFormatIdentifier);
		}
		// A zero identifier leaves the address parameter unset, because there are no bytes to
		// encode.
		if(pAddressFormatIdentifier > 0)
		{
			setMemoryAddress(requestDownload, Conversions.long2ByteArray(pMemoryAddress, pAddressFormatIdentifier));
		}			
		// A zero identifier leaves the size parameter unset, because there are no bytes to encode.
		if(pLengthFormatIdentifier > 0)
		{
			setMemorySize(requestDownload, Conversions.long2ByteArray(pMemorySize, pLengthFormatIdentifier));
		}	
		
		logger.trace("Leaving requestDownload(...).");
		
		return requestDownload;
	}
	
	
	// 0x36 TransferData
	
	protected MCDService transferData(MCDLogicalLink pLogicalLink, byte pBlockSequenceCounter, byte[] pTransferRequestParameterRecord) throws MCDException
	{
		logger.trace("Entering transferData(...).");
		
		// creating a "TransferData" service
		MCDService transferData = createService(pLogicalLink, "DiagnServi_TransData");
		
		// filling in the parameters
		setBlockSequenceCounter(transferData, pBlockSequenceCounter);
		setTransferRequestParameterRecord(transferData, pTransferRequestParameterRecord);
	
		logger.trace("Leaving transferData(...).");
		
		return transferData;
	}
	

	// 0x37 RequestTransferExit
	
	protected MCDService requestTransferExit(MCDLogicalLink pLogicalLink) throws MCDException
	{		
		logger.trace("Entering requestTransferExit(...).");
		
			// creating a "RequestTransferExit" service
			MCDService requestTransferExit = createService(pLogicalLink, "DiagnServi_RequeTransExit");
			
			logger.trace("Leaving requestTransferExit(...).");
		
		return requestTransferExit;
	}
	
	
	// 0x31 RoutineControl - CheckMemory
	
	protected MCDDiagService routineControlCheckMemoryVW80126v1x(MCDLogicalLink pLogicalLink, byte pLengthFormatIdentifier, byte pAddressFormatIdentifier, long pMemoryAddress, long pMemorySize, short pLengthInformation, byte[] pChecksum) throws MCDException
	{
		MCDDiagService routineControl = null;
		
		// workaround to build the request PDU manually:
		int numberOfRequestSidBytesInRequestPdu = 0;
		MCDRequest request = null;
		MCDValue value_requestPdu = null;
		byte[] requestPdu = null;
		
		logger.trace("Entering routineControlCheckMemoryVW80126v1x(...).");
		
		if(isMcd20002Interface)
		{
			routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrCheckMemor");
			// Only the MCD 2D 2.0.2 branch puts the SID byte into a hand-built PDU; the other
			// branch leaves the offset at 0.
			numberOfRequestSidBytesInRequestPdu = 1;
		}
		else
		{
			try
			{
				// This tries the interface-specific service name first and falls back to the
				// generic name if the ODX has no such service.
				routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrCheckMemorMCD20001");
			}
			catch(MCDException mcde)
			{
				routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrCheckMemor");
			}
		}
		
		
		logger.debug("Setting checksum value according to VW80126 v1.x.x...");
		
		// the parameters are only set directly if neither the ODX nor the service is flagged as >= 2.0.0
		
		if((this.vw80126Version.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) < 0) && (this.vw80126VersionOfRoutineControlCheckMemory.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) < 0))
		{		
		
			// adress and memory size
			if(isMcd20002Interface)
			{
				setLengthFormatIdentifier(routineControl, (byte)(pLengthFormatIdentifier * 8));		
			}
			else
			{
				setLengthFormatIdentifier(routineControl, pLengthFormatIdentifier);
			}		
			if(isMcd20002Interface)
			{
				setAddressFormatIdentifier(routineControl, (byte)(pAddressFormatIdentifier * 8));
			}
			else
			{
				setAddressFormatIdentifier(routineControl, pAddressFormatIdentifier);
			}
			if(pAddressFormatIdentifier > 0)
			{
				setMemoryAddress(routineControl, Conversions.long2ByteArray(pMemoryAddress, pAddressFormatIdentifier));
			}			
			if(pLengthFormatIdentifier > 0)
			{
				setMemorySize(routineControl, Conversions.long2ByteArray(pMemorySize, pLengthFormatIdentifier));
			}
			
			// checksum
			if(isMcd20002Interface)
			{
				// On the 2.0.2 interface the length is passed in bits; e.g. 4 checksum bytes
				// become 32.
				setRequestParameterUint32(routineControl, "Param_LengtInfor", (short)(pLengthInformation * 8));
			}
			else
			{
				setRequestParameterUint32(routineControl, "Param_LengtInfor", pLengthInformation);
			}
			// With a length of zero the checksum parameter is left unset, and pChecksum may be
			// null.
			if(pLengthInformation > 0)
			{
				setRequestParameterBytefield(routineControl, "Param_Check", pChecksum);
			}
		
		}
		else
		{
			// build the request PDU manually
			this.logger.warn("VW80126 specification versions of \"DiagnServi_RoutiContrCheckMemor\" do NOT match in ECU-MEM and ODX! Creating request manually...");
			// --- begin workaround ---
			mcdObjectManager.removeManagedDiagComPrimitive(routineControl);
			
			// The replacement hex service is created on this.logicalLink, not on pLogicalLink, so
			// the two should refer to the same link.
			routineControl = createHexService(this.logicalLink);
			
			request = routineControl.getRequest();
			value_requestPdu = this.mcdObjectManager.createManagedValue(3);	
			request = routineControl.getRequest();
			// PDU length = optional SID byte + subfunction (1) + routine identifier (2) +
			// addressAndLengthFormat byte (1) + address bytes + size bytes + lenInfo (2) +
			// checksum bytes; e.g. 4-byte address, 4-byte size, 4-byte checksum without SID gives
			// 1+2+1+4+4+2+4 = 18 bytes.
			requestPdu = new byte[numberOfRequestSidBytesInRequestPdu + 1 + 2 + 1 + pLengthFormatIdentifier + pAddressFormatIdentifier + 2 + pLengthInformation];
			// HEX service (SID 0x31) : put SID only byte here
			if (numberOfRequestSidBytesInRequestPdu == 1)
			{
				requestPdu[0] = (byte)0x31;
			}
			// subfunction "startRoutine" : 0x01
			requestPdu[numberOfRequestSidBytesInRequestPdu] = 0x01;
			// routine identifier : 0x0202
			requestPdu[numberOfRequestSidBytesInRequestPdu + 1] = 0x02;
			requestPdu[numberOfRequestSidBytesInRequestPdu + 2] = 0x02;
			// addressAndLeHandling
			requestPdu[numberOfRequestSidBytesInRequestPdu + 3] = (byte) pAddressFormatIdentifier;
			// High nibble holds the length format, low nibble the address format, so both
			// identifiers must stay below 16; e.g. length 4 and address 4 give 0x44.
			requestPdu[numberOfRequestSidBytesInRequestPdu + 3] += (byte) (pLengthFormatIdentifier << 4);
			// startAddr
			if (pAddressFormatIdentifier > 0)
			{
				System.arraycopy(Conversions.long2ByteArray(pMemoryAddress, pAddressFormatIdentifier), 0, requestPdu, numberOfRequestSidBytesInRequestPdu + 4, pAddressFormatIdentifier);
			}
			// memorySize
			if (pLengthFormatIdentifier > 0)
			{
				System.arraycopy(Conversions.long2ByteArray(pMemorySize, pLengthFormatIdentifier), 0, requestPdu, numberOfRequestSidBytesInRequestPdu + 4 + pAddressFormatIdentifier, pLengthFormatIdentifier);
			}
			// lenInfo
			System.arraycopy(Conversions.long2ByteArray(pLengthInformation, 2), 0, requestPdu, (numberOfRequestSidBytesInRequestPdu + 4 + pAddressFormatIdentifier + pLengthFormatIdentifier), 2);
			// checkData
			if (pLengthInformation > 0)
			{
				// pChecksum must hold at least pLengthInformation bytes, otherwise arraycopy
				// throws; lenInfo is counted in bytes here, not bits.
				System.arraycopy(pChecksum, 0, requestPdu, numberOfRequestSidBytesInRequestPdu + 4 + pAddressFormatIdentifier + pLengthFormatIdentifier + 2, pLengthInformation);
			}
			// vendor-specific conversion of the request PDU
			requestPdu = this.vendorSpecific.createHexRequestPdu(requestPdu);
			// enter the result in the pdu
			value_requestPdu.setBytefield(requestPdu);						
			request.enterPDU(value_requestPdu);	
			// --- end workaround ---
		}
		
		logger.trace("Leaving routineControlCheckMemoryVW80126v1x(...).");

		return routineControl;
	}
	
	protected MCDDiagService routineControlCheckMemoryVW80126v20(MCDLogicalLink pLogicalLink, byte[] pChecksum) throws MCDException
	{
		MCDDiagService routineControl = null;
		
		// workaround to build the request PDU manually:
		int numberOfRequestSidBytesInRequestPdu = 0;
		MCDRequest request = null;
		MCDValue value_requestPdu = null;
		byte[] requestPdu = null;
		
		
		logger.trace("Entering routineControlCheckMemoryVW80126v20(...).");
		
		if(isMcd20002Interface)
		{
			routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrCheckMemor");
			// Only the MCD 2D 2.0.2 branch puts the SID byte into a hand-built PDU; the other
			// branch leaves the offset at 0.
			numberOfRequestSidBytesInRequestPdu = 1;
		}
		else
		{
			try
			{		
				// This tries the interface-specific service name first and falls back to the
				// generic name if the ODX has no such service.
				routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrCheckMemorMCD20001");
			}
			catch(MCDException mcde)
			{
				routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrCheckMemor");
			}
		}
		
		
		logger.debug("Setting checksum value according to VW80126 v2.0.0...");
		
		// checksum
		if((this.vw80126Version.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) >= 0) && (this.vw80126VersionOfRoutineControlCheckMemory.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) >= 0))
		{	
			try
			{
				setRequestParameterBytefield(routineControl, "Param_Value", pChecksum);
			}
			catch(MCDException mcde)
			{
				logger.debug("Error setting \"Param_Value\"!");  
				logger.logThrowable(mcde); 
				
				// A null return stands for a failed parameter set, so callers must check for null
				// as well as catching MCDException.
				return null;
			}
		}
		else
		{
			// build the request PDU manually
			this.logger.warn("VW80126 specification versions of \"DiagnServi_RoutiContrCheckMemor\" do NOT match in ECU-MEM and ODX! Creating request manually...");
			// --- begin workaround ---
			mcdObjectManager.removeManagedDiagComPrimitive(routineControl);
			
			// The replacement hex service is created on this.logicalLink, not on pLogicalLink, so
			// the two should refer to the same link.
			routineControl = createHexService(this.logicalLink);
			
			request = routineControl.getRequest();
			value_requestPdu = this.mcdObjectManager.createManagedValue(3);	
			// PDU length = optional SID byte + subfunction (1) + routine identifier (2) + the
			// whole checksum; e.g. a 4-byte checksum without SID gives 7 bytes.
			requestPdu = new byte[numberOfRequestSidBytesInRequestPdu + 1 + 2 + pChecksum.length];
			// HEX service (SID 0x31) : put SID only byte here
			if (numberOfRequestSidBytesInRequestPdu == 1)
			{
				requestPdu[0] = (byte)0x31;
			}
			// subfunction "startRoutine" : 0x01
			requestPdu[numberOfRequestSidBytesInRequestPdu] = 0x01;
			// routine identifier : 0x0202
			requestPdu[numberOfRequestSidBytesInRequestPdu + 1] = 0x02;
			requestPdu[numberOfRequestSidBytesInRequestPdu + 2] = 0x02;
			// checksum
			System.arraycopy(pChecksum, 0, requestPdu, (numberOfRequestSidBytesInRequestPdu + 3), pChecksum.length);
			// vendor-specific conversion of the request PDU
			requestPdu = this.vendorSpecific.createHexRequestPdu(requestPdu);
			// enter the result in the pdu
			value_requestPdu.setBytefield(requestPdu);						
			request.enterPDU(value_requestPdu);	
			// --- end workaround ---	
		}	
		
		logger.trace("Leaving routineControlCheckMemoryVW80126v20(...).");
		
		return routineControl;
	}
		
		
	// 0x31 RoutineControl - CheckProgrammingDependencies
	
	protected MCDService routineControlCheckProgrammingDependencies(MCDLogicalLink pLogicalLink) throws MCDException
	{
		logger.trace("Entering routineControlCheckProgrammingDependencies(...).");
		
		// creating a "RoutineControl", "CheckProgrammingDependencies" service
		MCDService routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrCheckProgrDepen");
		
		logger.trace("Leaving routineControlCheckProgrammingDependencies(...).");
		
		return routineControl;
	}
	
	
	// 0x31 RoutineControl - StartRoutine - Start Update
	
	protected MCDService routineControlStartRoutineStartUpdate(MCDLogicalLink pLogicalLink, int pLogLevel, byte pAddressFormatIdentifier, long pMemoryAddress) throws MCDException
	{
		logger.trace("Entering routineControlStartRoutineStartUpdate(...).");
		
		// creating a "RoutineControl", "StartRoutine - Start Update" service
		MCDService routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrStartRoutiStartUpdat");
		
		try
		{
			// logging level
			logger.debug("[UFS] LogLevel = " + String.valueOf(pLogLevel));
			setRequestParameterUint32(routineControl, "Param_LogLevel", pLogLevel);
			
			// address
			logger.debug("[UFS] pAddressFormatIdentifier = " + pAddressFormatIdentifier);
			if(isMcd20002Interface)
			{
				setAddressFormatIdentifier(routineControl, (byte)(pAddressFormatIdentifier * 8));
			}
			else
			{
				setAddressFormatIdentifier(routineControl, pAddressFormatIdentifier);
			}
			// Unlike requestDownload, the address is encoded even when the identifier is zero.
			byte[] memoryAdress = Conversions.long2ByteArray(pMemoryAddress, pAddressFormatIdentifier);
			logger.debug("[UFS] pMemoryAddress long           = 0x" + Long.toHexString(pMemoryAddress).toUpperCase());
			logger.debug("[UFS] pMemoryAddress byte[] content = " + Conversions.byteArray2String(memoryAdress));
			logger.debug("[UFS] pMemoryAddress byte[] length  = " + memoryAdress.length);
			setMemoryAddress(routineControl, Conversions.long2ByteArray(pMemoryAddress, pAddressFormatIdentifier));
		}
		catch(MCDException mcde)
		{
			logger.debug("Error setting \"Param_Value\"!");  
			logger.logThrowable(mcde); 
			
			// A null return stands for a failed parameter set, so callers must check for null as
			// well as catching MCDException.
			return null;
		}
		
		logger.trace("Leaving routineControlStartRoutineStartUpdate(...).");
		
		return routineControl;
	}
	
	
	// 0x31 RoutineControl - StopRoutine - Start Update
	
	protected MCDService routineControlStopRoutineStartUpdate(MCDLogicalLink pLogicalLink) throws MCDException
	{
		logger.trace("Entering routineControlStopRoutineStartUpdate(...).");
		
		// creating a "RoutineControl", "StopRoutine - Start Update" service
		MCDService routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrStopRoutiUpdat");
		
		setRequestParameterString(routineControl, "Param_RoutiIdent", "Start_update");
		
		logger.trace("Leaving routineControlStopRoutineStartUpdate(...).");
		
		return routineControl;
	}
	
	
	// 0x31 RoutineControl - RequestRoutineResults - Start Update
	
	protected MCDService routineControlRequestRoutineResultsStartUpdate(MCDLogicalLink pLogicalLink) throws MCDException
	{
		logger.trace("Entering routineControlRequestRoutineResultsStartUpdate(...).");
		
		// creating a "RoutineControl", "RequestRoutineResults - Start Update" service
		MCDService routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrRequeRoutiResulStartUpdat");
		
		logger.trace("Leaving routineControlRequestRoutineResultsStartUpdate(...).");
		
		return routineControl;
	}
	
	
	// 0x31 RoutineControl - StartRoutine - Check Update
	
	protected MCDService routineControlStartRoutineCheckUpdate(MCDLogicalLink pLogicalLink, int pLogLevel) throws MCDException
	{
		logger.trace("Entering routineControlStartRoutineCheckUpdate(...).");
		
		// creating a "RoutineControl", "StartRoutine - Check Update" service
		MCDService routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrStartRoutiCheckUpdat");
		
		try
		{
			// logging level
			setRequestParameterUint32(routineControl, "Param_LogLevel", pLogLevel);
		}
		catch(MCDException mcde)
		{
			logger.debug("Error setting \"Param_LogLevel\"!");  
			logger.logThrowable(mcde); 
			
			// A null return stands for a failed parameter set, so callers must check for null as
			// well as catching MCDException.
			return null;
		}
		
		logger.trace("Leaving routineControlStartRoutineCheckUpdate(...).");
		
		return routineControl;
	}
	
	
	// 0x31 RoutineControl - StopRoutine - Check Update
	
	protected MCDService routineControlStopRoutineCheckUpdate(MCDLogicalLink pLogicalLink) throws MCDException
	{
		logger.trace("Entering routineControlStopRoutineCheckUpdate(...).");
		
		// creating a "RoutineControl", "StopRoutine - Check Update" service
		MCDService routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrStopRoutiUpdat");
		
		setRequestParameterString(routineControl, "Param_RoutiIdent", "Check_update");
		
		logger.trace("Leaving routineControlStopRoutineCheckUpdate(...).");
		
		return routineControl;
	}
	
	
	// 0x31 RoutineControl - RequestRoutineResults - Check Update
	
	protected MCDService routineControlRequestRoutineResultsCheckUpdate(MCDLogicalLink pLogicalLink) throws MCDException
	{
		logger.trace("Entering routineControlRequestRoutineResultsCheckUpdate(...).");
		
		// creating a "RoutineControl", "RequestRoutineResults - Check Update" service
		MCDService routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrRequeRoutiResulCheckUpdat");
		
		logger.trace("Leaving routineControlRequestRoutineResultsCheckUpdate(...).");
		
		return routineControl;
	}
	

	// 0x11 ECUReset
	
	protected MCDService ecuReset(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse, String pResetType) throws MCDException
	{
		// the suppressResponse parameter is not applied to the created service
		
		MCDService ecuReset = null;
		
		logger.trace("Entering ecuReset(...).");
		
		// The reset type must match one of these strings exactly, otherwise an
		// IllegalArgumentException is thrown; a null type throws NullPointerException.
		if(pResetType.equals("Hard Reset"))
		{
			ecuReset = createService(pLogicalLink, "DiagnServi_ECUResetHardReset");
		}
		else if(pResetType.equals("Key Off On Reset"))
		{
			ecuReset = createService(pLogicalLink, "DiagnServi_ECUResetKeyOffOnReset");		
		}
		else if(pResetType.equals("Soft Reset"))
		{
			ecuReset = createService(pLogicalLink, "DiagnServi_ECUResetSoftReset");		
		}
		else
		{
			throw new IllegalArgumentException("Invalid resetType.");
		}
		
		// This touches pSuppressResponse only so that a null argument throws; the value itself is
		// never used.
		pSuppressResponse.hashCode();
		
		logger.trace("Leaving ecuReset(...).");
		
		return ecuReset;
	}

	
	/* Parameters */
	
	// Param_SupprPositRespoMessaIndicBit
	
	protected void setSuppressPosRspMsgIndicationBit(MCDService pService, Boolean pValue) throws MCDException
	{
		logger.trace("Entering setSuppressPosRspMsgIndicationBit(...).");
		
		// pValue must not be null, and it is sent as the string "TRUE" or "FALSE".
		setRequestParameterString(pService, "Param_SupprPositRespoMessaIndicBit", pValue.toString().toUpperCase());
		
		// The reference comparison only matches Boolean.TRUE or an autoboxed true, not a
		// separately constructed Boolean.
		if(pValue == Boolean.TRUE && isMcd300Interface)
		{
			// on an MCD 3 interface the SPR flag has to be set explicitly
			logger.debug("Setting SPR flag.");
			vendorSpecific.setSuppressPositiveResponseUnchecked(pService);
		}
		
		logger.trace("Leaving setSuppressPosRspMsgIndicationBit(...).");
	}
	
	
	// Param_AddreFormaIdent
	
	protected void setAddressFormatIdentifier(MCDDiagService pService, byte pAddressFormatIdentifier) throws MCDException
	{
		logger.trace("Entering setAddressFormatIdentifier(...).");
		
		setRequestParameterUint32(pService, "Param_AddreFormaIdent", pAddressFormatIdentifier);
		
		logger.trace("Leaving setAddressFormatIdentifier(...).");
	}
	
	
	// Param_LengtFormaIdent
	
	protected void setLengthFormatIdentifier(MCDDiagService pService, byte pLengthFormatIdentifier) throws MCDException
	{
		logger.trace("Entering setLengthFormatIdentifier(...).");
		
		setRequestParameterUint32(pService, "Param_LengtFormaIdent", pLengthFormatIdentifier);
		
		logger.trace("Leaving setLengthFormatIdentifier(...).");
	}
	

	// Param_MemorAddre
	
	protected void setMemoryAddress(MCDDiagService pService, byte[] pMemoryAddress) throws MCDException
	{
		byte[] memoryAddressToSet = null;
		MCDRequestParameter param_memoryAddress = null;
		MCDValue memoryAddress = null;
		
		logger.trace("Entering setMemoryAddress(...).");
			
		// the value is set via the request parameter object
		memoryAddressToSet = pMemoryAddress;
		// This method requires the service to define "Param_MemorAddre"; the bytes are set as a
		// bytefield so the caller-chosen length is kept.
		param_memoryAddress = pService.getRequest().getRequestParameters().getItemByName("Param_MemorAddre");
		memoryAddress = param_memoryAddress.createValue();
		memoryAddress.setBytefield(memoryAddressToSet);
		param_memoryAddress.setValue(memoryAddress);			

		logger.trace("Leaving setMemoryAddress(...).");
	}
		
		
	// Param_MemorSize
	
	protected void setMemorySize(MCDDiagService pService, byte[] pMemorySize) throws MCDException
	{
		byte[] memorySizeToSet = null;
		MCDRequestParameter param_memorySize = null;
		MCDValue memorySize = null;
	
		logger.trace("Entering setMemorySize(...).");
	
		// the value is set via the request parameter object
		memorySizeToSet = pMemorySize;
		// This method requires the service to define "Param_MemorSize"; the bytes are set as a
		// bytefield so the caller-chosen length is kept.
		param_memorySize = pService.getRequest().getRequestParameters().getItemByName("Param_MemorSize");
		memorySize = param_memorySize.createValue();
		memorySize.setBytefield(memorySizeToSet);
		param_memorySize.setValue(memorySize);		

		logger.trace("Leaving setMemorySize(...).");
	}
		
		
	// Param_BlockSequeCount
	
	protected void setBlockSequenceCounter(MCDDiagService pService, byte pBlockSequenceCounter) throws MCDException
	{
		logger.trace("Entering setBlockSequenceCounter(...).");
		
		// uses only 8 bits instead of the full 32 bits of "Param_BlockSequeCount"
		setRequestParameterUint32(pService, "Param_BlockSequeCount", pBlockSequenceCounter & 0xFF);
		
		logger.trace("Leaving setBlockSequenceCounter(...).");
	}
	

	// Param_TransRequeParamRecor
	
	protected void setTransferRequestParameterRecord(MCDDiagService pService, byte[] pTransferRequestParameterRecord) throws MCDException
	{
		logger.trace("Entering setTransferRequestParameterRecord(...).");
		
		setRequestParameterBytefield(pService, "Param_TransRequeParamRecor", pTransferRequestParameterRecord);
		
		logger.trace("Leaving setTransferRequestParameterRecord(...).");
	}
		
	
	/* Helpers */

	protected void setRequestParameterUint32(MCDRequestParameters pRequestParameters, String pRequestParameterName, long pValue) throws MCDException
	{
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;
		
		logger.trace("Entering setRequestParameterUint32(...).");

		// This overload looks the name up directly in the given parameter collection, while the
		// other one resolves it through the helper.
		requestParameter = pRequestParameters.getItemByName(pRequestParameterName);
	
		value = requestParameter.createValue();
		value.setUint32(pValue);
		requestParameter.setValue(value);
		
		logger.trace("Leaving setRequestParameterUint32(...).");
	}
	
	
	protected void setRequestParameterUint32(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, long pValue) throws MCDException
	{
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;
		
		logger.trace("Entering setRequestParameterUint32(...).");
		
		requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);
	
		value = requestParameter.createValue();
		value.setUint32(pValue);
		requestParameter.setValue(value);
		
		logger.trace("Leaving setRequestParameterUint32(...).");
	}
	
	
	protected void setRequestParameterString(MCDRequestParameters pRequestParameters, String pRequestParameterName, String pValue) throws MCDException
	{
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;
			
		logger.trace("Entering setRequestParameterString(...).");
	
		requestParameter = getRequestParameter(pRequestParameters, pRequestParameterName);
	
		value = requestParameter.createValue();
		value.setValueAsString(pValue);
		requestParameter.setValue(value);
		
		logger.trace("Leaving setRequestParameterString(...).");
	}
		
}
