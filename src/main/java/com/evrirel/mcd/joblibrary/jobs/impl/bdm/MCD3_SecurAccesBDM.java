package com.evrirel.mcd.joblibrary.jobs.impl.bdm;

import asam.d.MCDDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameters;
import asam.d.MCDService;
import asam.d.MCDSingleEcuJob;

import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201.MCD3_SecurAcces;

import java.math.BigInteger;

public class MCD3_SecurAccesBDM extends MCD3_SecurAcces {
	
	//---- CONSTANTS ---------------------------------------------------------
	private static final String REVISION = "1.1.20220920";
	
	//---- VARIABLES ---------------------------------------------------------
	/** Storage for the number of job instances of this job class. */
	protected static int instances = 0;
	
	/** Storage for the next instance of this job class to be used. */
	protected static int nextInstance = 0;
	//------------------------------------------------------------------------
	
	
	
	//---- CONSTRUCTORS ------------------------------------------------------
	/** Constructor initializing a job instance. */
	public MCD3_SecurAccesBDM() {
		super(REVISION);
		// create instance number
		synchronized (MCD3_SecurAccesBDM.class)
		{
			instance = nextInstance++;
			instances++;
		}
	}
	//------------------------------------------------------------------------
	
	
	
	//---- PUBLIC METHODS ----------------------------------------------------
	/**
	 * Entry point for the job execution.
	 * 
	 * @param pRequestParameters request parameters of the job
	 * @param pJobApi job API
	 * @param pLogicalLink logical link to the ECU
	 * @param pJob the job itself
	 */
	@Override
	public void execute(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDSingleEcuJob pJob) {
		
		logger.trace("Entering execute(...).");
		
		jobStatus = prepareJobGuarded(pRequestParameters, pJobApi, pLogicalLink, pJob);
		// Throwing here skips finalizeJobGuarded. Other failing statuses skip only the job logic,
		// and finalizeJobGuarded still runs.
		if (jobStatus == AbstractJob.JobStatus.JOB_STARTED_WITH_NULL_ARGUMENTS) throw new NullPointerException("At least one of the call parameters of the job is null!");
		else
		if (jobStatus == AbstractJob.JobStatus.NO_ERROR) {
			logger.debug("prepareJob successful - executing job logic...");
			jobCompletionStatus = executeJobLogicGuarded();
		}
		
		finalizeJobGuarded();
		
		logger.trace("Leaving execute(...).");
	}
	//------------------------------------------------------------------------
	
	
	
	//---- PROTECTED METHODS -------------------------------------------------
	/**
	 * Overridden method that sits in-between calling the executeJobLogic method 
	 * and handling potential exceptions.
	 */
	@Override
	protected String executeJobLogicGuarded() {
		
		String currentJobCompletionStatus = null;
		
		// Every Throwable ends in the same aborted status, so a failing step never propagates out
		// of execute.
		try {
			currentJobCompletionStatus = executeJobLogic();
		}
		catch (MCDException mcde) {
			// MCD API Exception
			logger.debug("Caught MCDException in executeJobLogic() method.");
			logger.logThrowable(mcde);
			jobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			currentJobCompletionStatus = "Job aborted due to fatal errors";
		}
		catch (Exception e) {
			// catch-all for Exceptions
			logger.debug("Caught Exception in executeJobLogic() method.");
			logger.logThrowable(e);
			jobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			currentJobCompletionStatus = "Job aborted due to fatal errors";
		}
		catch (Throwable t) {
			// catch-all for all other types of Throwable
			logger.debug("Caught Throwable in executeJobLogic() method.");
			logger.logThrowable(t);
			jobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
			currentJobCompletionStatus = "Job aborted due to fatal errors";
		}
		
		return currentJobCompletionStatus;
	}
	//------------------------------------------------------------------------
	
	
	/**
	 * Overridden method that exhibits the actual job logic.
	 * In particular, it handles the request for and the submission of the security key.
	 * 
	 * @return String with the job completion status as human-readable information for the end-user 
	 */
	@Override
	protected String executeJobLogic() throws MCDException {
		
		MCDDiagComPrimitive diagComPrimitive = null;
		AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;
		
		final int JOB_STEPS = 3;
		int currentJobStep = 0;
		
		// The loop stops after the last step or at the first status other than NO_ERROR.
		while (currentJobStep < JOB_STEPS && currentJobStatus == AbstractJob.JobStatus.NO_ERROR) {
			logger.debug("Current job step  : " + currentJobStep);
			logger.debug("Current job status: " + currentJobStatus);
			switch (currentJobStep) {
			// STEP 1
			// send request to trigger the ECUs diag server to generate a new seed
			case 0:
				diagComPrimitive = securityAccessRequestSeed(logicalLink, "Request Seed " + securityMethod);
				// The checks below run even when this request returned an error status. A null
				// seed then replaces that status with ERROR.
				currentJobStatus = executeDiagComPrimitiveSync(logicalLink, diagComPrimitive, 1, true);
				if (jobMessage.equals("SecurityAccess granted")) {
					// security already granted -> end job now
					logger.info("ECU has already been unlocked (Seed 0x00 received).");
					setJobInfo("ECU has already been unlocked (Seed 0x00 received).");
					// continue skips the increment at the end of the loop. The status stays
					// NO_ERROR, so the job is reported as granted.
					currentJobStep = JOB_STEPS;
					continue;
				}
				// Without a seed the key calculation in step 2 has no input, so the job stops
				// here.
				if (securitySeed == null) {
					logger.error("Aborting job due to missing seed value.");
					jobCompletionStatus = "Job completed with errors";
					jobMessage = "SecurityAccess failed";
					currentJobStatus = AbstractJob.JobStatus.ERROR;
					currentJobStep = JOB_STEPS; // earliest possible termination of the job logic
					continue;
				}
				break;
				
			// STEP 2
			// calculate the security key
			case 1:
				securityKey = calculateSecurityKey(securityMethod, securityCode, securityAlgorithm, securitySeed);
				logger.debug("securityKey: " + Conversions.byteArray2String(securityKey));
				setJobProgress(60);
				if (securityKey == null ) {
					// nothing to set
				}
				break;
				
			// STEP 3
			// send the security key
			case 2:
				logger.debug("securityMethod: " + securityMethod);
				logger.debug("securityKey: " + Conversions.byteArray2String(securityKey));
				diagComPrimitive = securityAccessSendKey(logicalLink, "Send Key " + securityMethod, securityKey);
				currentJobStatus = executeDiagComPrimitiveSync(logicalLink, diagComPrimitive, 1, true);
				break;
				
			// end of job logic
			default:
				setJobProgress(95);
				break;
			}
			currentJobStep++;
		}
		logger.debug("Final job status: " + currentJobStatus);
		
		// update the overall job status with the possibly new status code
		jobStatus = currentJobStatus;
		// On any other status, jobCompletionStatus keeps whatever an earlier step set.
		if (jobStatus == AbstractJob.JobStatus.NO_ERROR) {
			jobCompletionStatus = "Job completed successfully";
			jobMessage = "SecurityAccess granted";
		}
				
		return jobCompletionStatus;
	}
	//------------------------------------------------------------------------
	
	
	@Override
	protected MCDService securityAccessRequestSeed(MCDLogicalLink pLogicalLink, String pSecurityAccessType) throws MCDException {
		
		String securityAccessTypeToSet = pSecurityAccessType;
		
		MCDService securityAccess = null;
		
		logger.trace("Entering securityAccessRequestSeed(...).");
		
		// create the requested ECU service
		securityAccess = createService(pLogicalLink, "DiagnServi_SecurAccesRequeSeed");
		
		// For BDM AU48X the bootloader access type is used - so change the string accordingly.
		if (pSecurityAccessType.endsWith("BDM AU48X")) {
			// The ECU receives the bootloader access type while the key is still computed with the
			// BDM AU48X algorithm. For example, "Request Seed BDM AU48X" becomes "Request Seed
			// Bootloader".
			securityAccessTypeToSet = pSecurityAccessType.replaceAll("BDM AU48X", "Bootloader");
		}
		setRequestParameterString(securityAccess, "Param_SecurAccesType", securityAccessTypeToSet);
		
		logger.trace("Leaving securityAccessRequestSeed(...).");
		
		return securityAccess;
	}
	//------------------------------------------------------------------------
	
	
	@Override
	protected MCDService securityAccessSendKey(MCDLogicalLink pLogicalLink, String pSecurityAccessType, byte[] pSecurityKey) throws MCDException {
		
		String securityAccessTypeToSet = pSecurityAccessType;
		
		MCDService securityAccess = null;
		final int NO_TYPE_DEFINED = 0xFF;
		int securityKeyDataType = NO_TYPE_DEFINED;
		
		logger.trace("Entering securityAccessSendKey(...).");
		
		// create the requested ECU service
		securityAccess = createService(pLogicalLink, "DiagnServi_SecurAccesSendKey");
		
		// for BDM AU48X the bootloader access type is used - so change the string accordingly
		if (pSecurityAccessType.endsWith("BDM AU48X")) {
			// The type is renamed the same way as in securityAccessRequestSeed, so seed request
			// and key send use the same access type.
			securityAccessTypeToSet = pSecurityAccessType.replaceAll("BDM AU48X", "Bootloader");
		}
		setRequestParameterString(securityAccess, "Param_SecurAccesType", securityAccessTypeToSet);
		
		// set security key from pSecurityKey
		if (pSecurityKey != null) {
			securityKeyDataType = getRequestParameterType(securityAccess, "Param_SecurAccesKey");
			// If the parameter has any other type, only an error is logged and the service is
			// returned without a key value.
			switch (securityKeyDataType) {
			case 3: // byte field
				setRequestParameterBytefield(securityAccess, "Param_SecurAccesKey", pSecurityKey);
				break;
			case 11: // unsigned 32-bit
				setRequestParameterUint32(securityAccess, "Param_SecurAccesKey", Conversions.byteArray2Long(pSecurityKey));
				break;
			default:
				logger.error("The security key parameter has an unexpected MCD data type: " + McdEnumDecoder.decodeMcdDataType(securityKeyDataType) + ".");
				break;
			}
			setJobProgress(80);
		}
		else {
			// With a null key the service is returned with only the access type set.
			logger.debug("No security key to set - probably securityAccessType=requestSeed");
		}
		
		logger.trace("Leaving securityAccessSendKey(...).");
		
		return securityAccess;

	}
	//------------------------------------------------------------------------
	
	
	@Override
	protected byte[] calculateSecurityKey(
			final String pSecurityMethod, 
			final long	pSecurityCode, 
			final byte[] pSecurityAlgorithm, 
			final byte[] pSecuritySeed) {
		
		byte[] calculatedSecurityKey = null;			// result data
		long securitySeedValue = 0;						// 0x00000000
		long securityKeyValue = 0;						// 0x00000000
		
		
		logger.trace("Entering calculateSecurityKey(...).");
		
		// Only the low 32 bits of the converted seed are kept, so every algorithm below works on
		// an unsigned 32-bit value.
		securitySeedValue = 0xFFFFFFFFL & Conversions.byteArray2Long(pSecuritySeed);
		logger.info("Seed = " + Conversions.byteArray2String(pSecuritySeed));
		logger.debug("Seed = 0x"+ Long.toHexString(securitySeedValue).toUpperCase());
		
		// The method names must match exactly. An unknown method throws IllegalArgumentException,
		// which executeJobLogicGuarded turns into EXCEPTION_CAUGHT.
		if (pSecurityMethod.equals("Bootloader")) {
			securityKeyValue = calculateSecurityKeySA2(securitySeedValue, pSecurityAlgorithm);
		}
		else
		if (pSecurityMethod.equals("Login") || pSecurityMethod.equals("System Specific")) {
			securityKeyValue = calculateSecurityKeyPin(securitySeedValue, pSecurityCode);
		}
		else
		if (pSecurityMethod.equals("BDM AU48X")) {
			if (dbEcuName.startsWith("EV_BDMLear")) { // select Lear or Bosch variant of BDM security by the ECU name
				securityKeyValue = calculateSecurityKeyBdmLear(securitySeedValue);
			}
			else {
				securityKeyValue = calculateSecurityKeyBdmBosch(securitySeedValue);
			}
		}
		else {
			throw new IllegalArgumentException("Invalid securityMethod: "+pSecurityMethod);
		}

		calculatedSecurityKey = Conversions.long2ByteArray(securityKeyValue, 4);

		logger.trace("Leaving calculateSecurityKey(...).");

		return calculatedSecurityKey;
	}
	//------------------------------------------------------------------------
	
	
	@Override
	protected long calculateSecurityKeyBdmLear(long pSecuritySeed) {
		
		long keyValue = 0; // 0x00000000
		
		logger.trace("Entering calculateSecurityKeyBdmLear(...).");
		
		keyValue = pSecuritySeed; // LFSR implementation

		for (int i = 0; i < 6; i++)
		{
			// rotate right by one bit within 32 bits
			logger.debug("keyValue: 0x"+Long.toHexString(keyValue).toUpperCase());
			logger.debug("1/2: 0x"+Long.toHexString((keyValue << 31) & (0x80000000L)).toUpperCase());
			logger.debug("2/2: 0x"+Long.toHexString((keyValue >>> 1) & (0x7FFFFFFFL)).toUpperCase());
			// Bit 0 wraps into bit 31. This relies on keyValue holding no bits above 31. For
			// example, 0x00000001 becomes 0x80000000.
			keyValue = ((keyValue << 31) & (0x80000000L)) | ((keyValue >>> 1) & (0x7FFFFFFFL));
			logger.debug("keyValue: 0x"+Long.toHexString(keyValue).toUpperCase());
			
			// The taps apply only when the bit rotated into bit 31 was set. For example,
			// 0x80000000 ^ 0x0A221288 = 0x8A221288.
			if((keyValue & 0x80000000L) > 0)
			{
				keyValue = (keyValue ^ 0x0A221288);
				keyValue = (keyValue & 0xFFFFFFFFL);
			}
		}
		logger.debug("keyValue: 0x" + Long.toHexString(keyValue).toUpperCase());
		
		logger.trace("Leaving calculateSecurityKeyBdmLear(...).");

		return keyValue;
	}
	//------------------------------------------------------------------------
	
	
	@Override
	protected long calculateSecurityKeyBdmBosch(long pSecuritySeed) {
		
			logger.trace("Entering calculateSecurityKeyBdmBosch(...).");
			
			// Definition of used data types
			// seedValue as unsigned 32-bit
			// key as unsigned 32-bit
			
			// constants are: 
			// ConstA = 0x7A82C4F3; 
			// ConstB = 0xDB30EF69; 
			// ConstC = 0x124578AC; 
			// CONST_B is used if the addition seedValue + CONST_A overflows 32 bits,
			// otherwise CONST_C is used.
			
			BigInteger CONST_A	= new BigInteger(Conversions.long2ByteArray(0x7A82C4F3L, 5));
			// Five bytes leave room for a leading zero sign byte, so BigInteger, which reads two's
			// complement, sees 0xDB30EF69 and 0xFFFFFFFF as positive values.
			BigInteger CONST_B	= new BigInteger(Conversions.long2ByteArray(0xDB30EF69L, 5));
			BigInteger CONST_C	= new BigInteger(Conversions.long2ByteArray(0x124578ACL, 5));
			BigInteger FF		= new BigInteger(Conversions.long2ByteArray(0xFFFFFFFFL, 5));
			
			// 0xFFFFFFFF - 0x7A82C4F3 = 0x857D3B0C, the largest seed whose sum with CONST_A still
			// fits in 32 bits.
			BigInteger OVERFLOW	= FF.subtract(CONST_A);
			// The seed arriving from calculateSecurityKey is already limited to 32 bits there, so
			// values range from 0 to 0xFFFFFFFF.
			BigInteger seedValue = BigInteger.valueOf(pSecuritySeed & 0xFFFFFFFF);
			logger.debug("seedValue: 0x"+Long.toHexString(seedValue.longValue()).toUpperCase());
			
			BigInteger keyValue = seedValue.add(CONST_A);
			keyValue = keyValue.and(FF); // limit to 32 bits
			
			// True when seed > 0x857D3B0C. For example, seed 0x857D3B0D gives a sum of
			// 0x100000000, which masks to 0 and is XORed with CONST_B.
			if (OVERFLOW.compareTo(seedValue) < 0) {
				keyValue = keyValue.xor(CONST_B);
			}
			else {
				keyValue = keyValue.xor(CONST_C);
			}
			keyValue = keyValue.and(FF); // limit to 32 bits
			
			// rotate right by 11 bits within 32 bits
			BigInteger tmpValue = keyValue.and(BigInteger.valueOf(0x7FF));
			// The 11 low bits move to the top (32 - 11 = 21). For example, 0x00000001 becomes
			// 0x00200000 and 0x00000800 becomes 0x00000001.
			tmpValue = tmpValue.shiftLeft(21);
			keyValue = keyValue.shiftRight(11);
			keyValue = keyValue.or(tmpValue);
			
			logger.debug("keyValue: 0x"+Long.toHexString(keyValue.longValue()).toUpperCase());
			
			logger.trace("Leaving calculateSecurityKeyBdmBosch(...).");
			
			// truncated to 32 bits; the int is sign-extended to long
			return keyValue.intValue();
		}
	//------------------------------------------------------------------------
}
