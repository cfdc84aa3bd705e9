package com.evrirel.mcd.joblibrary2.util.parsers.fds.impl;

import com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsSignature;

/**
 * <p>
 * This class contains an object model of a single FDS-SIGNATURE.
 */
public class FdsSignatureImpl implements FdsSignature {

	/** single FW-SIGNATURE (currently parsed) */
	private byte[] fwSignature = null;
	/** single data block short name (currently parsed) */
	private String dataBlockShortName = null;

	/**
	 * Creates a new instance of the FDS-SIGNATURE object extracted from an FDS
	 * file.
	 * 
	 * @param pDataBlockShortName
	 *            The short name of the corresponding data block
	 * @param pFwSignature
	 *            The corresponding FW-SIGNATURE
	 */
	public FdsSignatureImpl(String pDataBlockShortName, byte[] pFwSignature) {
		// The array is stored by reference, not copied; later changes to it through the caller
		// change this signature.
		super();
		this.dataBlockShortName = pDataBlockShortName;
		// May hold a signature reused from the previous FDS-SIGNATURE when the parser saw no
		// FW-SIGNATURE element.
		this.fwSignature = pFwSignature;
	}

	/**
	 * Gets the FW-SIGNATURE. The method retrieves the FW-SIGNATURE.
	 * 
	 * @return The FW-SIGNATURE
	 */
	public final byte[] getFwSignature() {
		// Returns the stored array itself, so callers can change the signature bytes in place.
		return this.fwSignature;
	}

	/**
	 * Sets the FW-SIGNATURE. The method sets the FW-SIGNATURE.
	 * 
	 * @param pFwSignature
	 *            The FW-SIGNATURE to set
	 */
	public final void setFwSignature(byte[] pFwSignature) {
		this.fwSignature = pFwSignature;
	}

	/**
	 * Gets the FDS-SIGNATURE data block short name. The method retrieves the
	 * FDS-SIGNATURE data block short name.
	 * 
	 * @return The FDS-SIGNATURE data block short name
	 */
	public final String getDataBlockShortName() {
		return this.dataBlockShortName;
	}

	/**
	 * Sets the FDS-SIGNATURE data block short name. The method sets the
	 * FDS-SIGNATURE data block short name.
	 * 
	 * @param pDataBlockShortName
	 *            The FDS-SIGNATURE data block short name to set
	 */
	public final void setDataBlockShortName(String pDataBlockShortName) {
		this.dataBlockShortName = pDataBlockShortName;
	}

}
