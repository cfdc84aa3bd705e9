/*
 * Plain mutable holder for the values the SW-CNT parser extracts from one file: five strings, two
 * ints and the decoded data bytes. SwCntParserImpl creates a new instance for each readXML call
 * and fills it one setter at a time from endElement. A field whose element never appeared keeps
 * its default of null or 0. A caller therefore cannot tell a missing START-ADR or
 * GROESSE-DEKOMPRIMIERT from a real zero.
 */
package com.evrirel.mcd.joblibrary2.util.parsers.swcnt.impl;

import com.evrirel.mcd.joblibrary2.util.parsers.swcnt.SwCnt;

/**
 * Implementation of the SW-CNT object.
 *
 */
public class SwCntImpl implements SwCnt {
	
	/** SW-CNT's CNT-DATEI. */
	private String containerFile												= null;
	/** SW-CNT's CNT-VERSION-INHALT. */
	private String containerVersion												= null;
	/** SW-CNT's CNT-VERSION-DATUM. */
	private String containerVersionDate											= null;
	/** SW-CNT's DATEN bytes. */
	private byte[] data															= null;
	/** SW-CNT's DATEN-FORMAT-NAME. */
	private String dataFormatName												= null;
	/** SW-CNT's DATEN-NAME. */
	private String dataName														= null;
	/** SW-CNT's START-ADR. */
	private int startAddress													= 0;
	/** SW-CNT's GROESSE-DEKOMPRIMIERT. */
	private int uncompressedSize												= 0;
	
	/**
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.swcnt.SwCnt#getContainerFile()
	 */
	public final String getContainerFile() {
		return containerFile;
	}
	
	/**
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.swcnt.SwCnt#setContainerFile(String)
	 */
	public final void setContainerFile(String pContainerFile) {
		containerFile = pContainerFile;
	}
	
	/**
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.swcnt.SwCnt#getContainerVersion()
	 */
	public final String getContainerVersion() {
		return containerVersion;
	}
	
	/**
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.swcnt.SwCnt#setContainerVersion(String)
	 */
	public final void setContainerVersion(String pContainerVersion) {
		containerVersion = pContainerVersion;
	}
	
	/**
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.swcnt.SwCnt#getContainerVersionDate()
	 */
	public final String getContainerVersionDate() {
		// The date is kept as the trimmed element text and is never parsed or validated here.
		return containerVersionDate;
	}
	
	/**
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.swcnt.SwCnt#setContainerVersionDate(String)
	 */
	public final void setContainerVersionDate(String pContainerVersionDate) {
		containerVersionDate = pContainerVersionDate;
	}
	
	/**
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.swcnt.SwCnt#getDataName()
	 */
	public final String getDataName() {
		return dataName;
	}
	
	/**
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.swcnt.SwCnt#setDataName(String)
	 */
	public final void setDataName(String pDataName) {
		dataName = pDataName;
	}
	
	/**
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.swcnt.SwCnt#getDataFormatName()
	 */
	public final String getDataFormatName() {
		return dataFormatName;
	}
	
	/**
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.swcnt.SwCnt#setDataFormatName(String)
	 */
	public final void setDataFormatName(String pDataFormatName) {
		dataFormatName = pDataFormatName;
	}
	
	/**
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.swcnt.SwCnt#getStartAddress()
	 */
	public final int getStartAddress() {
		// The parser sets this after reading START-ADR as hex into a long and casting to int.
		// Addresses from 0x80000000 to 0xFFFFFFFF therefore come back negative; for example,
		// FFFF0000 becomes -65536.
		return startAddress;
	}
	
	/**
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.swcnt.SwCnt#setStartAddress(int)
	 */
	public final void setStartAddress(int pStartAddress) {
		startAddress = pStartAddress;
	}
	
	/**
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.swcnt.SwCnt#getUncompressedSize()
	 */
	public final int getUncompressedSize() {
		// Returns 0 when no GROESSE-DEKOMPRIMIERT element was parsed, the same value as a declared
		// size of zero.
		return uncompressedSize;
	}
	
	/**
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.swcnt.SwCnt#setUncompressedSize(int)
	 */
	public final void setUncompressedSize(int pUncompressedSize) {
		uncompressedSize = pUncompressedSize;
	}
	
	/**
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.swcnt.SwCnt#getData()
	 */
	public final byte[] getData() {
		// Returns the stored array itself, so a caller that changes its contents also changes what
		// later calls see.
		return data;
	}
	
	/**
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.swcnt.SwCnt#setData(byte[])
	 */
	public final void setData(byte[] pData) {
		// Stores the reference as passed, without a copy; null is accepted and simply returned by
		// getData.
		data = pData;
	}
	
}
