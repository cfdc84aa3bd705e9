package com.evrirel.mcd.joblibrary2.util.parsers.swcnt;

/**
 * Interface of the SW-CNT.
 */

public interface SwCnt {

	/**
	 * XML names of elements and attributes.
	 *
	 */
	abstract class XmlNames {
		/**
		 * Element names are in German; they must match the XML tag names exactly.
		 */
		public abstract static class Element {
			public static final String SW_CNT = "SW-CNT";
			public static final String IDENT = "IDENT";
			public static final String CNT_DATEI = "CNT-DATEI";
			public static final String CNT_VERSION_INHALT = "CNT-VERSION-INHALT";
			public static final String CNT_VERSION_DATUM = "CNT-VERSION-DATUM";
			public static final String DATENBEREICHE = "DATENBEREICHE";
			public static final String DATENBEREICH = "DATENBEREICH";
			public static final String DATEN_NAME = "DATEN-NAME";
			public static final String DATEN_FORMAT_NAME = "DATEN-FORMAT-NAME";
			public static final String START_ADR = "START-ADR";
			public static final String GROESSE_DEKOMPRIMIERT = "GROESSE-DEKOMPRIMIERT";
			public static final String DATEN = "DATEN";
		}
	}

	/**
	 * Returns the CNT-DATEI.
	 *
	 * @return String Compressed data container filename.
	 */
	public String getContainerFile();

	/**
	 * Sets the CNT-DATEI.
	 *
	 * @param pContainerFile Compressed data container filename.
	 */
	public void setContainerFile(String pContainerFile);

	/**
	 * Returns the CNT-VERSION-INHALT.
	 *
	 * @return String Compressed data container version.
	 */
	public String getContainerVersion();

	/**
	 * Sets the CNT-VERSION-INHALT.
	 *
	 * @param pContainerVersion Compressed data container version.
	 */
	public void setContainerVersion(String pContainerVersion);

	/**
	 * Returns the CNT-VERSION-DATUM.
	 *
	 * @return String Compressed data container version date.
	 */
	public String getContainerVersionDate();

	/**
	 * Sets the CNT-VERSION-DATUM.
	 *
	 * @param pContainerVersionDate Compressed data container version date.
	 */
	public void setContainerVersionDate(String pContainerVersionDate);

	/**
	 * Returns the DATEN-NAME.
	 *
	 * @return String Name of the identification data.
	 */
	public String getDataName();

	/**
	 * Sets the DATEN-NAME.
	 *
	 * @param pDataName Name of the identification data.
	 */
	public void setDataName(String pDataName);

	/**
	 * Returns the DATEN-FORMAT-NAME.
	 *
	 * @return String DATEN-FORMAT-NAME.
	 */
	public String getDataFormatName();

	/**
	 * Sets the DATEN-FORMAT-NAME.
	 *
	 * @param pDataFormatName DATEN-FORMAT-NAME.
	 */
	public void setDataFormatName(String pDataFormatName);

	/**
	 * Returns the START-ADR.
	 *
	 * @return int Start ADR attribute.
	 */
	public int getStartAddress();

	/**
	 * Sets the START-ADR.
	 *
	 * @param pStartAddress Start ADR attribute.
	 */
	public void setStartAddress(int pStartAddress);

	/**
	 * Returns the GROESSE-DEKOMPRIMIERT.
	 *
	 * @return int Uncompressed data size.
	 */
	public int getUncompressedSize();

	/**
	 * Sets the GROESSE-DEKOMPRIMIERT.
	 *
	 * @param pUncompressedSize Uncompressed data size.
	 */
	public void setUncompressedSize(int pUncompressedSize);

	/**
	 * Returns the data.
	 *
	 * @return byte[] Data.
	 */
	public byte[] getData();

	/**
	 * Sets the data.
	 *
	 * @param pData Data.
	 */
	public void setData(byte[] pData);

}
