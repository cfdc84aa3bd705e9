package com.evrirel.mcd.joblibrary2.util.parsers.fds;

/**
 * <p>
 * This is the interface of a single FDS-SIGNATURE.
 */
public interface FdsSignature {

	/**
	 * Gets the FW-SIGNATURE. The method retrieves the FW-SIGNATURE.
	 * 
	 * @return The FW-SIGNATURE
	 */
	public byte[] getFwSignature();

	/**
	 * Sets the FW-SIGNATURE. The method sets the FW-SIGNATURE.
	 * 
	 * @param pFwSignature
	 *            The FW-SIGNATURE to set
	 */
	public void setFwSignature(byte[] pFwSignature);

	/**
	 * Gets the FDS-SIGNATURE data block short name. The method retrieves the
	 * FDS-SIGNATURE data block short name.
	 * 
	 * @return The FDS-SIGNATURE data block short name
	 */
	public String getDataBlockShortName();

	/**
	 * Sets the FDS-SIGNATURE data block short name. The method sets the
	 * FDS-SIGNATURE data block short name.
	 * 
	 * @param pDataBlockShortName
	 *            The FDS-SIGNATURE data block short name to set
	 */
	public void setDataBlockShortName(String pDataBlockShortName);

}
