package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDbFlashSecurities;
import asam.d.MCDDbFlashSecurity;
import asam.d.MCDException;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractFlashJobImpl;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.SpecificationVersion;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import java.util.Iterator;
import java.util.Map;

public class MCD3_FlashJobUDS extends AbstractFlashJobImpl
{
	
	// ----------------------------------------------
	// ATTRIBUTES
	// ----------------------------------------------
	
	protected byte  LFID_EM      = (byte) 0x00;
	protected byte  AFID_EM      = (byte) 0x00;
	protected byte  LFID_RD      = (byte) 0x00;
	protected byte  AFID_RD      = (byte) 0x00;
	protected byte  LFID_CM      = (byte) 0x00;
	protected byte  AFID_CM      = (byte) 0x00;
	protected short LI_CM        = (short) -1;
	
	protected Map<String, byte[]> flashwareChecksums   = null;
	
	protected SpecificationVersion ecuMemSpecVersion = null;
	protected SpecificationVersion vw80126Version    = null;
	
	// ----------------------------------------------
	// METHODS
	// ----------------------------------------------
	
	protected boolean readAddressAndLengthFormatIdentifiers(MCDDbFlashSecurities pDbFlashSecurities)
	{
		int                  securityMethodDataType            = -1,  alfidFlashWareSignatureDataType = -1;
		long                 i                                 = 0,   numberOfDbFlashSecurities       = 0;
		byte[]               addressAndLengthFormatIdentifiers = null;
		String               securityMethod                    = null;
		String               addressAndLengthFormatIdentifiersAsString = null;
		MCDDbFlashSecurity   dbFlashSecurity                   = null;
		MCDValue             securityMethodValue               = null;
		MCDValue             alfidFlashWareSignature           = null;
		
		logger.trace("Entering readAddressAndLengthFormatIdentifiers(...).");
		
		/*
		 * ECUMEM requires a SECURITY entry with SECURITY-METHOD="ALFID" since version 3.0.0
		 * 
		 * - FW-SIGNATURE of SECURITY entry contains ALFIDs
		 */
		
		try
		{
			numberOfDbFlashSecurities = pDbFlashSecurities.getCount();
		}
		catch (MCDException mcde1)
		{
			logger.error("Error determining number of SECURITYS.");
			logger.logThrowable(mcde1);
			setJobInfo("Error determining number of SECURITYS.");
			return false;
		}
		
		// Stops at the first SECURITY whose method is "ALFID", because dbFlashSecurity stays
		// non-null. Any read or type error on an earlier entry aborts the whole search.
		for ( ; i < numberOfDbFlashSecurities && dbFlashSecurity == null; i++)
		{
			try
			{
				dbFlashSecurity = pDbFlashSecurities.getItemByIndex(i);
			}
			catch (MCDException mcde1)
			{
				logger.error("Error reading SECURITY with index " + i + ".");
				logger.logThrowable(mcde1);
				setJobInfo("Error reading SECURITY with index " + i + ".");
				return false;
			}
			
			// look for a SECURITY with SECURITY-METHOD "ALFID"
			try
			{
				securityMethodValue = dbFlashSecurity.getSecurityMethod();
			}
			catch (MCDException mcde2)
			{
				logger.error("Error determining MCD value of SECURITY-METHOD of SECURITY with index " + i + ".");
				logger.logThrowable(mcde2);
				setJobInfo("Error determining MCD value of SECURITY-METHOD of SECURITY with index " + i + ".");
				return false;
			}
			
			try
			{
				securityMethodDataType = securityMethodValue.getDataType();
			}
			catch (MCDException mcde2)
			{
				logger.error("Error getting data type of SECURITY-METHOD.");
				logger.logThrowable(mcde2);
				setJobInfo("Error getting data type of SECURITY-METHOD.");
				return false;
			}
			
			// Data type 1 is the only one accepted for SECURITY-METHOD, so it can be read as a
			// string below. Any other type aborts.
			if (securityMethodDataType != 1)
			{
				logger.error("Expected data type of SECURITY-METHOD is: " + McdEnumDecoder.decodeMcdDataType(1));
				logger.error("Current  data type of SECURITY-METHOD is: " + McdEnumDecoder.decodeMcdDataType(securityMethodDataType));
				setJobInfo("Expected data type of SECURITY-METHOD is: " + McdEnumDecoder.decodeMcdDataType(1));
				setJobInfo("Current  data type of SECURITY-METHOD is: " + McdEnumDecoder.decodeMcdDataType(securityMethodDataType));
				return false;
			}
			
			try
			{
				securityMethod = securityMethodValue.getValueAsString();
			}
			catch (MCDException mcde2)
			{
				logger.error("Error determining value of SECURITY-METHOD of SECURITY with index " + i + ".");
				logger.logThrowable(mcde2);
				setJobInfo("Error determining value of SECURITY-METHOD of SECURITY with index " + i + ".");
				return false;
			}
			
			if (securityMethod.equalsIgnoreCase("ALFID"))
			{
				// found "SECURITY" with "SECURITY-METHOD=ALFID"
			}
			else
			{
				// Resetting to null keeps the loop going and means "not found" after the last
				// entry.
				dbFlashSecurity = null;
			}
		}
		if (dbFlashSecurity == null)
		{
			logger.warn("Error locating addressAndLengthFormatIdentifiers (ALFIDs).");
			// ecuMemSpecVersion and vw80126Version must be set before this call, or the
			// comparisons throw NullPointerException. Below ECUMEM 3.0.0, the identifiers come
			// from the ECU short name instead.
			if (ecuMemSpecVersion.compareTo(SpecificationVersion.SPECIFICATION_VERSION_3_0_0) >= 0)
			{
				logger.error("Aborting since ECUMEM_317 requires a SECURITY with SECURITY-METHOD=\"ALFID\"!");
				setJobInfo("Aborting since ECUMEM_317 requires a SECURITY with SECURITY-METHOD=\"ALFID\"!");
				return false;
			}
			else
			{
				setALFIDbyShortName(dbEcuName);
			}
		}
		else
		{
			try
			{
				alfidFlashWareSignature = dbFlashSecurity.getFlashwareSignature();
			}
			catch (MCDException mcde2)
			{
				logger.error("Error reading ALFIDs (FW-SIGNATURE) from SECURITY.");
				logger.logThrowable(mcde2);
				setJobInfo("Error reading ALFIDs (FW-SIGNATURE) from SECURITY.");
				return false;
			}
			
			try
			{
				alfidFlashWareSignatureDataType = alfidFlashWareSignature.getDataType();
			}
			catch (MCDException mcde2)
			{
				logger.error("Error getting data type of FW-SIGNATURE.");
				logger.logThrowable(mcde2);
				setJobInfo("Error getting data type of FW-SIGNATURE.");
				return false;
			}
			
			// FW-SIGNATURE must be of data type 3 so that getBytefield can return the identifier
			// bytes.
			if (alfidFlashWareSignatureDataType != 3)
			{
				logger.error("Expected data type of FW-SIGNATURE is: " + McdEnumDecoder.decodeMcdDataType(3));
				logger.error("Current  data type of FW-SIGNATURE is: " + McdEnumDecoder.decodeMcdDataType(alfidFlashWareSignatureDataType));
				setJobInfo("Expected data type of FW-SIGNATURE is: " + McdEnumDecoder.decodeMcdDataType(3));
				setJobInfo("Current  data type of FW-SIGNATURE is: " + McdEnumDecoder.decodeMcdDataType(alfidFlashWareSignatureDataType));
				return false;
			}
			
			try
			{
				addressAndLengthFormatIdentifiers = alfidFlashWareSignature.getBytefield();
			}
			catch (MCDException mcde2)
			{
				logger.error("Error reading ALFIDs (byte[]) from SECURITY.");
				logger.logThrowable(mcde2);
				setJobInfo("Error reading ALFIDs (byte[]) from SECURITY.");
				return false;
			}
			
			try
			{
				addressAndLengthFormatIdentifiersAsString = alfidFlashWareSignature.getValueAsString().trim();
			}
			catch (MCDException mcde2)
			{
				logger.error("Error reading ALFIDs (String) from SECURITY.");
				logger.logThrowable(mcde2);
				setJobInfo("Error reading ALFIDs (String) from SECURITY.");
				return false;
			}
			
			logger.info("ALFIDs are: " + addressAndLengthFormatIdentifiersAsString);
			
			if (vw80126Version.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) >= 0)
			{
				if (addressAndLengthFormatIdentifiers.length != 2)
				{
					logger.warn("Expected length of ALFIDs is: 2");
					logger.warn("Current  length of ALFIDs is: " + addressAndLengthFormatIdentifiers.length);
					setJobInfo("Expected length of ALFIDs is: 2");
					setJobInfo("Current  length of ALFIDs is: " + addressAndLengthFormatIdentifiers.length);
					if (addressAndLengthFormatIdentifiers.length < 2)
					{
						return false;
					}
					else
					{
						// substring(4) skips the first two bytes, assuming the string form uses
						// two characters per byte. It throws if the string is shorter than four
						// characters.
						logger.warn("Ignoring superfluous bytes (" + addressAndLengthFormatIdentifiersAsString.substring(4) + ") since they are not used with RoutineControl/checkMemory.");
					}
				}
			}
			else
			{
				if (addressAndLengthFormatIdentifiers.length != 3)
				{
					logger.warn("Expected length of ALFIDs is: 3");
					logger.warn("Current  length of ALFIDs is: " + addressAndLengthFormatIdentifiers.length);
					// Exactly two bytes under a pre-2.0 version are taken as proof of VW80126 2.0.
					// The version field is overwritten, which changes the checkMemory handling
					// below and in the debug output.
					if (addressAndLengthFormatIdentifiers.length == 2)
					{
						logger.info("Assuming VW80126 v2.0 due to detected length of ALFIDs: 2");
						vw80126Version = SpecificationVersion.SPECIFICATION_VERSION_2_0_0;
					}
					else
					{
						setJobInfo("Expected length of ALFIDs is: 3");
						setJobInfo("Current  length of ALFIDs is: " + addressAndLengthFormatIdentifiers.length);
						if (addressAndLengthFormatIdentifiers.length < 3)
						{
							return false;
						}
						else
						{
							// substring(6) skips the first three bytes, again assuming two
							// characters per byte.
							logger.warn("Ignoring superfluous bytes (" + addressAndLengthFormatIdentifiersAsString.substring(6) + ") since they are not used with RoutineControl/checkMemory.");
						}
					}
				}
			}
			
			// Each byte packs length (high nibble) and address (low nibble) format identifiers.
			// For example, 0x44 gives LFID=4 and AFID=4, and 0x24 gives LFID=2 and AFID=4. The &
			// 0x0F undoes sign extension for bytes of 0x80 and above.
			LFID_EM = (byte) ((addressAndLengthFormatIdentifiers[0] >> 4) & 0x0F);
			AFID_EM = (byte) ((addressAndLengthFormatIdentifiers[0] ) & 0x0F);
			LFID_RD = (byte) ((addressAndLengthFormatIdentifiers[1] >> 4) & 0x0F);
			AFID_RD = (byte) ((addressAndLengthFormatIdentifiers[1] ) & 0x0F);
			// From 2.0 on, only two bytes are guaranteed, so index 2 must not be read. The
			// checkMemory identifiers are zeroed instead.
			if (vw80126Version.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) >= 0)
			{
				// no checkMemory identifiers from VW80126 v2.0 on
				LFID_CM = (byte) 0x00;
				AFID_CM = (byte) 0x00;
			}
			else
			{
				LFID_CM = (byte) ((addressAndLengthFormatIdentifiers[2] >> 4) & 0x0F);
				AFID_CM = (byte) ((addressAndLengthFormatIdentifiers[2] ) & 0x0F);
			}
			// Resets lengthInformation to "unknown", so readFlashwareChecksums keeps checksums at
			// their own length.
			LI_CM = (short) -1;
		}
		
		// The check guards only against building these strings when the log level is below DEBUG.
		if (logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0)
		{
			logger.debug("lengthFormatIdentifier  for RoutineControl/eraseMemory: " + LFID_EM);
			logger.debug("addressFormatIdentifier for RoutineControl/eraseMemory: " + AFID_EM);
			logger.debug("lengthFormatIdentifier  for RequestDownload           : " + LFID_RD);
			logger.debug("addressFormatIdentifier for RequestDownload           : " + AFID_RD);
			if (vw80126Version.compareTo(SpecificationVersion.SPECIFICATION_VERSION_2_0_0) < 0)
			{
				logger.debug("lengthFormatIdentifier  for RoutineControl/checkMemory: " + LFID_CM);
				logger.debug("addressFormatIdentifier for RoutineControl/checkMemory: " + AFID_CM);
				logger.debug("lengthInformation       for RoutineControl/checkMemory: " + LI_CM);
			}
		}
		
		logger.trace("Leaving readAddressAndLengthFormatIdentifiers(...).");
		return true;
	}
	
	/**
	 * Fills flashwareChecksums from the SECURITY entries, keyed by data block name. Returns false
	 * on the first read or type error, having set the job info. Returns true when there are no
	 * securities at all.
	 */
	protected boolean readFlashwareChecksums(MCDDbFlashSecurities pDbFlashSecurities, String pDataBlockName)
	{
		int                                                 securityMethodDataType         = -1,   validityForDataType      = -1,   flashWareChecksumDataType = -1;
		long                                                i                              = 0,    numberOfDbFlashSecurities = 0;
		String                                              securityMethod                 = null;
		String  dataBlockName = null;
		byte[]                                              currentFlashwareChecksum       = null;
		MCDDbFlashSecurity                                   dbFlashSecurity                = null;
		MCDValue                                            securityMethodValue            = null, validityForValue          = null, flashWareChecksumValue    = null;
		
		logger.trace("Entering readFlashwareChecksums(...).");
		
		try
		{
			numberOfDbFlashSecurities = pDbFlashSecurities.getCount();
		}
		catch (MCDException mcde1)
		{
			logger.fatal("Error determining number of SECURITYS.");
			logger.logThrowable(mcde1);
			setJobInfo("Error determining number of SECURITYS.");
			return false;
		}
		
		for (; i < numberOfDbFlashSecurities; i++)
		{
			try
			{
				dbFlashSecurity = pDbFlashSecurities.getItemByIndex(i);
			}
			catch (MCDException mcde1)
			{
				logger.fatal("Error determining SECURITY-METHOD of SECURITY with index " + i + ".");
				logger.logThrowable(mcde1);
				setJobInfo("Error determining SECURITY-METHOD of SECURITY with index " + i + ".");
				return false;
			}
			
			// extract "VALIDITY-FOR" and optional "FW-CHECKSUM" of the "SECURITY"
			try
			{
				securityMethodValue = dbFlashSecurity.getSecurityMethod();
			}
			catch (MCDException mcde2)
			{
				logger.fatal("Error determining MCD value of SECURITY-METHOD of SECURITY with index " + i + ".");
				logger.logThrowable(mcde2);
				setJobInfo("Error determining MCD value of SECURITY-METHOD of SECURITY with index " + i + ".");
				return false;
			}
			
			try
			{
				securityMethodDataType = securityMethodValue.getDataType();
			}
			catch (MCDException mcde2)
			{
				logger.fatal("Error determining data type of SECURITY-METHOD for SECURITY with index " + i + ".");
				logger.logThrowable(mcde2);
				setJobInfo("Error determining data type of SECURITY-METHOD for SECURITY with index " + i + ".");
				return false;
			}
			
			if (securityMethodDataType != 1)
			{
				logger.fatal("Expected data type of SECURITY-METHOD is: " + McdEnumDecoder.decodeMcdDataType(1));
				logger.fatal("Current  data type of SECURITY-METHOD is: " + McdEnumDecoder.decodeMcdDataType(securityMethodDataType));
				setJobInfo("Expected data type of SECURITY-METHOD is: " + McdEnumDecoder.decodeMcdDataType(1));
				setJobInfo("Current  data type of SECURITY-METHOD is: " + McdEnumDecoder.decodeMcdDataType(securityMethodDataType));
				return false;
			}
			
			try
			{
				securityMethod = securityMethodValue.getValueAsString();
			}
			catch (MCDException mcde2)
			{
				logger.fatal("Error determining value of SECURITY-METHOD of SECURITY with index " + i + ".");
				logger.logThrowable(mcde2);
				setJobInfo("Error determining value of SECURITY-METHOD of SECURITY with index " + i + ".");
				return false;
			}
			
			// Skips SECURITY entries that carry no per-block checksum: SA2, ALFID, PVD and
			// IVD_PROGHASH_SHA256 (compared ignoring case). Every other method is treated as a
			// checksum carrier.
			if (!securityMethod.equalsIgnoreCase("SA2") && !securityMethod.equalsIgnoreCase("ALFID") && !securityMethod.equalsIgnoreCase("PVD") && !securityMethod.equalsIgnoreCase("IVD_PROGHASH_SHA256"))
			{
				// With no block name given, each SECURITY names its own block through
				// VALIDITY-FOR. With a name given, every matching SECURITY is stored under that
				// one name, so a later entry overwrites an earlier one in the map.
				if (pDataBlockName == null)
				{
					try
					{
						validityForValue = dbFlashSecurity.getValidity();
					}
					catch (MCDException mcde2)
					{
						logger.fatal("Error determining MCD value of VALIDITY-FOR for SECURITY with index " + i + ".");
						logger.logThrowable(mcde2);
						setJobInfo("Error determining MCD value of VALIDITY-FOR for SECURITY with index " + i + ".");
						return false;
					}
					
					try
					{
						validityForDataType = validityForValue.getDataType();
					}
					catch (MCDException mcde2)
					{
						logger.fatal("Error determining data type of VALIDITY-FOR for SECURITY with index " + i + ".");
						logger.logThrowable(mcde2);
						setJobInfo("Error determining data type of VALIDITY-FOR for SECURITY with index " + i + ".");
						return false;
					}
					
					if (validityForDataType != 1)
					{
						logger.fatal("Expected data type of VALIDITY-FOR is: " + McdEnumDecoder.decodeMcdDataType(1));
						logger.fatal("Current  data type of VALIDITY-FOR is: " + McdEnumDecoder.decodeMcdDataType(validityForDataType));
						setJobInfo("Expected data type of VALIDITY-FOR is: " + McdEnumDecoder.decodeMcdDataType(1));
						setJobInfo("Current  data type of VALIDITY-FOR is: " + McdEnumDecoder.decodeMcdDataType(validityForDataType));
						return false;
					}
					
					try
					{
						dataBlockName = validityForValue.getValueAsString();
					}
					catch (MCDException mcde2)
					{
						logger.fatal("Error determining value of VALIDITY-FOR for SECURITY with index " + i + ".");
						logger.logThrowable(mcde2);
						setJobInfo("Error determining value of VALIDITY-FOR for SECURITY with index " + i + ".");
						return false;
					}
					logger.debug("Found SECURITY for DATABLOCK \"" + dataBlockName + "\".");
				}
				else
				{
					dataBlockName = pDataBlockName;
				}
				
				try
				{
					flashWareChecksumValue = dbFlashSecurity.getFlashwareChecksum();
					
					logger.debug("Found FW-CHECKSUM for DATABLOCK \"" + dataBlockName + "\".");
					
					try
					{
						flashWareChecksumDataType = flashWareChecksumValue.getDataType();
					}
					catch (MCDException mcde2)
					{
						// missing checksums are tolerated for signed data blocks
						flashWareChecksumDataType = -1;
						logger.warn("Found no FW-CHECKSUM for SECURITY with index " + i + ".");
						// substring(0, 3) throws StringIndexOutOfBoundsException if
						// SECURITY-METHOD has fewer than three characters. Only methods starting
						// with "SIG" may lack a checksum. All others abort the job.
						if (!securityMethod.substring(0, 3).equalsIgnoreCase("SIG"))
						{
							logger.fatal("Error determining data type of FW-CHECKSUM for unsigned data block \"" + dataBlockName + "\".");
							logger.logThrowable(mcde2);
							setJobInfo("Error determining data type of FW-CHECKSUM for unsigned data block \"" + dataBlockName + "\".");
							return false;
						}
						else
						{
							logger.debug("Ignoring missing FW-CHECKSUM for signed data block \"" + dataBlockName + "\" since it does not neccessarily need one.");
							// An empty array, not null, so the signed block still gets an entry in
							// flashwareChecksums.
							currentFlashwareChecksum = new byte[0];
						}
					}
					
					// This also catches the -1 set in the catch above, so a signed block with no
					// readable type lands on the empty-checksum branch again, and an unsigned one
					// has already returned.
					if (flashWareChecksumDataType != 3)
					{
						logger.warn("TYPE of FW-CHECKSUM does not match expected TYPE!");
						logger.warn("- expected data type of FW-CHECKSUM is: " + McdEnumDecoder.decodeMcdDataType(3));
						logger.warn("- current  data type of FW-CHECKSUM is: " + McdEnumDecoder.decodeMcdDataType(flashWareChecksumDataType));
						
						// missing checksums are tolerated for signed data blocks
						if (!securityMethod.substring(0, 3).equalsIgnoreCase("SIG"))
						{
							logger.fatal("Error determining data type of FW-CHECKSUM for unsigned data block \"" + dataBlockName + "\" due to TYPE mismatch of the FW-CHECKSUM.");
							setJobInfo("Error determining data type of FW-CHECKSUM for unsigned data block \"" + dataBlockName + "\" due to TYPE mismatch of the FW-CHECKSUM.");
							return false;
						}
						else
						{
							logger.debug("Ignoring data type mismatch of FW-CHECKSUM for signed data block \"" + dataBlockName + "\" since it does not neccessarily need a FW-CHECKSUM.");
							currentFlashwareChecksum = new byte[0];
						}
					}
					else
					{
						try
						{
							currentFlashwareChecksum = flashWareChecksumValue.getBytefield();
						}
						catch (MCDException mcde2)
						{
							logger.fatal("Error reading value of FW-CHECKSUM for SECURITY with index " + i + ".");
							logger.logThrowable(mcde2);
							setJobInfo("Error reading value of FW-CHECKSUM for SECURITY with index " + i + ".");
							return false;
						}
					}
				}
				catch (MCDException mcde2)
				{
					// missing checksums are tolerated for signed data blocks
					if (!securityMethod.substring(0, 3).equalsIgnoreCase("SIG"))
					{
						logger.fatal("Error reading MCD value of FW-CHECKSUM for SECURITY with index " + i + ".");
						logger.logThrowable(mcde2);
						setJobInfo("Error reading MCD value of FW-CHECKSUM for SECURITY with index " + i + ".");
						return false;
					}
					else
					{
						logger.warn("Found no FW-CHECKSUM for SECURITY with index " + i + ".");
						currentFlashwareChecksum = new byte[0];
					}
				}
				
				if (currentFlashwareChecksum != null)
				{
					logger.debug("currentFlashwareChecksum.length: " + currentFlashwareChecksum.length);
				}
				logger.debug("lengthInformation: " + LI_CM);

				if (currentFlashwareChecksum != null)
				{
					// pad or cut the checksum to the lengthInformation, keeping its last bytes
					if (LI_CM != -1 && currentFlashwareChecksum.length != LI_CM)
					{
						logger.warn("Adapting FW-CHECKSUM to lengthInformation - check your ECU-MEM container for correct length!!!");
						byte[] newFlashwareChecksum = null;
						// new byte[] already holds zeros, so the loop below only repeats that
						// default; the zeros become the left padding when the checksum is shorter.
						newFlashwareChecksum = new byte[LI_CM];
						for (int j = 0; j < LI_CM; j++)
						{
							newFlashwareChecksum[j] = (byte) 0x00;
						}
						for (int j = 0; j < newFlashwareChecksum.length && j < currentFlashwareChecksum.length; j++)
						{
							// Walks both arrays from their ends, so the last min(LI_CM, length)
							// bytes are kept right-aligned. Example: LI_CM=4 and checksum
							// {A,B,C,D,E,F} gives {C,D,E,F}; LI_CM=4 and {A,B} gives {0,0,A,B}.
							newFlashwareChecksum[newFlashwareChecksum.length - 1 - j] = currentFlashwareChecksum[currentFlashwareChecksum.length - 1 - j];
						}
						// put replaces any earlier checksum for the same block name.
						// flashwareChecksums must be non-null before this method is called.
						flashwareChecksums.put(dataBlockName, newFlashwareChecksum);
					}
					else
					{
						flashwareChecksums.put(dataBlockName, currentFlashwareChecksum);
					}
				}
			}
			// This listing runs inside the outer loop, so the whole map is logged again after
			// every SECURITY.
			Iterator<String> iterator = flashwareChecksums.keySet().iterator();
			while (iterator.hasNext())
			{
				logger.debug("FW-CHECKSUM map contains DATABLOCK: " + iterator.next());
			}
		}
		logger.trace("Leaving readFlashwareChecksums(...).");
		return true;
	}
}
