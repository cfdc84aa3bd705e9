package com.evrirel.mcd.joblibrary2.util.parsers.fds.impl;

import com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsSignature;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsSignatures;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the FdsSignatures interface.
 */
public class FdsSignaturesImpl implements FdsSignatures {

	// type of used fdf/t file
	private String type = null;

	// full name of the 71xx diagnostic session from DA_ fdf/t file
	private String sessionShortName = null;
	// full name of the Diag Description
	private String sessionDescShortName = null;
	
	// the FdsSignatures map
	private Map<String, FdsSignature> fdsSignatures = null;

	/**
	 * Constructor
	 *
	 * @param pType The type of processed file.
	 * @param pSessionShortName The name of the session.
	 * @param pSessionDescShortName The name of the description.
	 */
	public FdsSignaturesImpl(final String pType, final String pSessionShortName, final String pSessionDescShortName) {
		this.type = pType;
		this.sessionShortName = pSessionShortName;
		this.sessionDescShortName = pSessionDescShortName;
		// The map starts empty, so a lookup before any addFdsSignature returns null rather than
		// throwing.
		this.fdsSignatures = new HashMap<>();
	}

	// the getters and setters
	
	/**
	 * Returns the type of used fdf/t file.
	 *
	 * @return the type
	 */
	public final String getType() {
		return this.type;
	}

	/**
	 * Sets the type of used fdf/t file.
	 *
	 * @param pType String param - the type of used fdf/t file
	 */
	public final void setType(final String pType) {
		this.type = pType;
	}

	/**
	 * getter.
	 *
	 * @return String value
	 */
	public final String getSessionShortName() {
		return this.sessionShortName;
	}

	/**
	 * setter.
	 *
	 * @param pSessionShortName the sessionShortName to set
	 */
	public final void setSessionShortName(final String pSessionShortName) {
		this.sessionShortName = pSessionShortName;
	}

	/**
	 * getter.
	 *
	 * @return String value
	 */
	public final String getSessionDescShortName() {
		return this.sessionDescShortName;
	}

	/**
	 * setter.
	 *
	 * @param pSessionDescShortName the sessionDescShortName to set
	 */
	public final void setSessionDescShortName(final String pSessionDescShortName) {
		this.sessionDescShortName = pSessionDescShortName;
	}

	/**
	 * 
	 * {@inheritDoc}
	 *
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsSignatures#getFdsSignatureByDataBlockShortName(java.lang.String)
	 */
	public final FdsSignature getFdsSignatureByDataBlockShortName(final String pDataBlockShortName) {
		// Returns null both for an unknown data block name and for a name that was added with a
		// null signature; HashMap does not tell these apart.
		return this.fdsSignatures.get(pDataBlockShortName);
	}

	/**
	 * 
	 * {@inheritDoc}
	 *
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsSignatures#getFdsSignatures()
	 */
	public final Map<String, FdsSignature> getFdsSignatures() {
		// Returns the live map, not a copy: changes made by the caller go straight into this
		// object.
		return this.fdsSignatures;
	}

	/**
	 * 
	 * {@inheritDoc}
	 *
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsSignatures#addFdsSignature(java.lang.String, com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsSignature)
	 */
	public void addFdsSignature(final String pDataBlockShortName, final FdsSignature pFdsSignature) {
		// A second call with the same data block name replaces the earlier signature. HashMap
		// accepts a null key, so one entry may be stored under null.
		this.fdsSignatures.put(pDataBlockShortName, pFdsSignature);
	}
}
