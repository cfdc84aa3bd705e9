package com.evrirel.mcd.joblibrary2.util.parsers.swcnt;

import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;

/**
 * Interface of the SW-CNT parser.
 */

public interface SwCntParser extends ContentHandler, ErrorHandler {

	/**
	 * Reads XML file.
	 *
	 * @param pFileName XML file name.
	 *
	 * @return boolean True if XML file read successfully, false otherwise.
	 */
	public boolean readXML(String pFileName);

	/**
	 * Returns the SW-CNT.
	 *
	 * @return SwCnt SW-CNT.
	 */
	public SwCnt getSwCnt();

}
