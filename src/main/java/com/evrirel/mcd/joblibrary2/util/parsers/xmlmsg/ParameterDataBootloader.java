package com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg;

import asam.d.MCDDbFlashSession;
import asam.d.MCDException;

/**
 * A XML message can hold several parameter boot loader data blocks.
 *
 */
public interface ParameterDataBootloader extends ParameterData {
	/**
	 * @return	The FDS project id.
	 */
	public long getFdsProjectId();
	
	/**
	 * @return	The boot loader file name.
	 */
	public String getFileName();
	
	/**
	 * @return	The logical block address.
	 */
	public int getLogicalBlockAddress();
	
	/**
	 * @return	The boot loader session name.
	 */
	public String getSessionName();
	
	/**
	 * @param pFdsProjectId		The FDS project id.
	 */
	public void setFdsProjectId(long pFdsProjectId);
	
	/**
	 * @param pFileName			The boot loader file name.
	 */
	public void setFileName(String pFileName);
	
	/**
	 * Set the session name.
	 * 
	 * @param pSessionName		The boot loader session name.
	 * @throws MCDException		Error setting the session name.
	 */
	public void setSessionName(String pSessionName)
														throws MCDException;
	
	/**
	 * @return	The valid D flash session according to the session name.
	 */
	public MCDDbFlashSession getDbFlashSession();
	
}
