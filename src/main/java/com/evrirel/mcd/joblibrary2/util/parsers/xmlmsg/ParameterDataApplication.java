package com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg;

/**
 * A XML message can hold several parameter application data blocks.
 *
 */
public interface ParameterDataApplication extends ParameterData {
	/**
	 * @return	The data.
	 */
	public byte[] getData();
	
	/**
	 * @param pData		The data.
	 */
	public void setData(byte[] pData);
	
}
