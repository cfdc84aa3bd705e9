package com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg;

/**
 * A XML message can hold several parameter data blocks.
 *
 */
public interface ParameterData {
	/**
	 * @return	The data size.
	 */
	public int getDataSize();
	
}
