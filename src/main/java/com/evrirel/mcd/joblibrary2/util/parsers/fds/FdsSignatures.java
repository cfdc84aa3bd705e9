package com.evrirel.mcd.joblibrary2.util.parsers.fds;

import java.util.Map;

/**
 * <p>
 * This is the interface of a single FDS-SIGNATURES object: It consists of
 * multiple FDS-SIGNATURE objects. Each FDS-SIGNATURE has to be identified by a
 * data block short name. That means there can only be at most one
 * FDS-SIGNATURE-object for each data block.
 */
public interface FdsSignatures {

	/**
	 * Gets the type (E/S) which is used as (part of the) key for this object.
	 * The method retrieves the type (E/S) which is used as (part of the) key
	 * for this object.
	 * 
	 * @return The type (E/S) which is used as (part of the) key for this object
	 */
	public String getType();

	/**
	 * Sets the type (E/S) which is used as (part of the) key for this object.
	 * The method sets the type (E/S) which is used as (part of the) key for
	 * this object.
	 * 
	 * @param pType
	 *            The type (E/S) which is used as (part of the) key for this
	 *            object to set
	 */
	public void setType(String pType);

	/**
	 * Gets the session short name of this object. The method retrieves the
	 * session short name of this object.
	 * 
	 * @return The session short name of this object
	 */
	public String getSessionShortName();

	/**
	 * Sets the session short name of this object. The method sets the session
	 * short name of this object.
	 * 
	 * @param pSessionShortName
	 *            The session short name of this object to set
	 */
	public void setSessionShortName(String pSessionShortName);

	/**
	 * Gets the session description short name which is used as (part of the)
	 * key for this object. The method retrieves the session description short
	 * name which is used as (part of the) key for this object.
	 * 
	 * @return The session description short name which is used as (part of the)
	 *         key for this object
	 */
	public String getSessionDescShortName();

	/**
	 * Sets the session description short name which is used as (part of the)
	 * key for this object. The method sets the session description short name
	 * which is used as (part of the) key for this object.
	 * 
	 * @param pSessionDescShortName
	 *            The session description short name which is used as (part of
	 *            the) key for this object to set
	 */
	public void setSessionDescShortName(String pSessionDescShortName);

	/**
	 * Gets a single FDS-SIGNATURE. The method retrieves a single FDS-SIGNATURE
	 * by the corresponding data block short name.
	 * 
	 * @param pDataBlockShortName
	 *            The data block short name of the requested FDS-SIGNATURE
	 * @return The FDS-SIGNATURE
	 */
	public FdsSignature getFdsSignatureByDataBlockShortName(String pDataBlockShortName);

	/**
	 * Gets all FDS-SIGNATURE objects. The method retrieves all FDS-SIGNATURE
	 * objects (for this FDS-SIGNATURES).
	 * 
	 * @return All FDS-SIGNATURES
	 */
	public Map<String, FdsSignature> getFdsSignatures();

	/**
	 * Add a FDS-SIGNATURE
	 * 
	 * @param pDataBlockShortName
	 *            The data block short name of the corresponding FDS-SIGNATURE
	 * @param pFdsSignature
	 *            The FDS-SIGNATURE to add
	 */
	public void addFdsSignature(String pDataBlockShortName, FdsSignature pFdsSignature);

}
