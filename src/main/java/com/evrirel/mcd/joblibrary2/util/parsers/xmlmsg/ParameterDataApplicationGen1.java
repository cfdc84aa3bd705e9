package com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg;

/**
 * A XML message can hold several parameter application Generation 1 data blocks.
 *
 */
public interface ParameterDataApplicationGen1 extends ParameterDataApplication {
	/**
	 * @return	The ECU data record id.
	 */
	public String getDataRecordId();
	
	/**
	 * @return	The start address in the target ECU.
	 */
	public long getStartAddress();
	
	/**
	 * @param pDataRecordId		The ECU data record id.
	 */
	public void setDataRecordId(String pDataRecordId);
	
	/**
	 * @param pStartAddress		The start address in the target ECU.
	 */
	public void setStartAddress(long pStartAddress);
	
}
