package com.evrirel.mcd.joblibrary2.util.parsers.fds.impl;

import com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsProject;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsSignatures;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * This class contains an object model of a FDS-PROJECT.
 * </p>
 */
public class FdsProjectImpl implements FdsProject
{

  /** ID of FDS-PROJECT */
  private long                       id                   = 0;
  /** Encryption algorithm (according to ENCRYPTALG in FDS-PROJECTS) */
  private String                     encryptionAlgorithm  = null;
  /** Hash algorithm (according to HASHALG in FDS-PROJECTS) */
  private String                     hashAlgorithm        = null;
  /** A Map of FDS-SIGNATURES for the ID */
  private Map<String, FdsSignatures> fdsSignatures        = null;

  /**
   * Creates a new instance of the FDS-PROJECT extracted from an FDS file.
   * 
   * @param pId
   *          FDS-PROJECT ID
   * @param pEncryptionAlgorithm
   *          Encryption algorithm (according to ENCRYPTALG in FDS-PROJECTS)
   * @param pHashAlgorithm
   *          Hash algorithm (according to HASHALG in FDS-PROJECTS)
   */
  public FdsProjectImpl(long pId, String pEncryptionAlgorithm, String pHashAlgorithm)
  {
    super();
    this.id = pId;
    this.encryptionAlgorithm = pEncryptionAlgorithm;
    this.hashAlgorithm = pHashAlgorithm;
    this.fdsSignatures = new HashMap<String, FdsSignatures>();
  }

  /**
   * Gets the FDS-PROJECT ID. The method retrieves the FDS-PROJECT ID.
   * 
   * @return The FDS-PROJECT ID
   */
  public long getId()
  {
    return this.id;
  }

  /**
   * Sets the FDS-PROJECT ID. The method sets the FDS-PROJECT ID.
   * 
   * @param pId
   *          The FDS-PROJECT ID to set
   */
  public void setId(long pId)
  {
    this.id = pId;
  }

  /**
   * Gets the encryption algorithm used for a FDS-PROJECT (according to
   * ENCRYPTALG in FDS-PROJECTS). The method retrieves the encryption algorithm
   * used for a FDS-PROJECT.
   * 
   * @return The encryption algorithm used for a FDS-PROJECT (according to
   *         ENCRYPTALG in FDS-PROJECTS)
   */
  public final String getEncryptionAlgorithm()
  {
    return this.encryptionAlgorithm;
  }

  /**
   * Sets the encryption algorithm used for a FDS-PROJECT (according to
   * ENCRYPTALG in FDS-PROJECTS). The method sets the encryption algorithm used
   * for a FDS-PROJECT.
   * 
   * @param pEncryptionAlgorithm
   *          The encryption algorithm used for a FDS-PROJECT (according to
   *          ENCRYPTALG in FDS-PROJECTS)
   */
  public final void setEncryptionAlgorithm(String pEncryptionAlgorithm)
  {
    this.encryptionAlgorithm = pEncryptionAlgorithm;
  }

  /**
   * Gets the hash algorithm used for a FDS-PROJECT (according to HASHALG in
   * FDS-PROJECTS). The method retrieves the hash algorithm used for a
   * FDS-PROJECT.
   * 
   * @return The hash algorithm used for a FDS-PROJECT (according to HASHALG in
   *         FDS-PROJECTS)
   */
  public final String getHashAlgorithm()
  {
    return this.hashAlgorithm;
  }

  /**
   * Sets the hash algorithm used for a FDS-PROJECT (according to HASHALG in
   * FDS-PROJECTS). The method sets the hash algorithm used for a FDS-PROJECT.
   * 
   * @param pHashAlgorithm
   *          The hash algorithm used for a FDS-PROJECT (according to HASHALG in
   *          FDS-PROJECTS)
   */
  public final void setHashAlgorithm(String pHashAlgorithm)
  {
    this.hashAlgorithm = pHashAlgorithm;
  }

  /**
   * Gets a FDS-SIGNATURES object by its corresponding SESSION-DESC and TYPE.
   * The method retrieves a FDS-SIGNATURES object by its corresponding
   * SESSION-DESC and TYPE.
   * 
   * @param pSessionDescShortName
   *          The short name of the corresponding SESSION-DESC
   * @param pType
   *          The value of TYPE of the requested FDS-SIGNATURES
   * @return The FDS-SIGNATURES
   */
  public FdsSignatures getFdsSignaturesBySessionDescShortNameAndType(String pSessionDescShortName, String pType)
  {
    String key = null;

    // Combine string representation of short name of session description with
    // type
    key = pSessionDescShortName + "_" + pType;
    // Returns null when nothing is stored for this key.
    return this.fdsSignatures.get(key);
  }

  /**
   * Gets all FDS-SIGNATURES objects
   * 
   * @return All FDS-SIGNATURES
   */
  public Map<String, FdsSignatures> getFdsSignatures()
  {
    // The live map is returned, keyed by the combined name and type string.
    return this.fdsSignatures;
  }

  /**
   * Tells whether a FDS project contains FDS signatures for a SESSION-DESC and
   * a type.
   * 
   * @param pSessionDescShortName
   *          The short name of the corresponding SESSION-DESC
   * @param pType
   *          The value of TYPE of the requested FDS-SIGNATURES
   * @return <code>true</code> if the FDS project contains FDS signatures for a
   *         SESSION-DESC and a type
   */
  public boolean hasFdsSignaturesForSessionDescShortNameAndType(String pSessionDescShortName, String pType)
  {
    String key = null;

    // Combine string representation of short name of session description with
    // type
    key = pSessionDescShortName + "_" + pType;

    // Must build the key the same way as the get and add methods, or lookups miss.
    if (this.fdsSignatures.containsKey(key))
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Add the given FDS-SIGNATURES
   * 
   * @param pSessionDescShortName
   *          The short name of the corresponding SESSION-DESC
   * @param pType
   *          The value of TYPE of the given FDS-SIGNATURES
   * @param pFdsSignatures
   *          The FDS-SIGNATURES to be added
   */
  public void addFdsSignatures(String pSessionDescShortName, String pType, FdsSignatures pFdsSignatures)
  {
    String key = null;

    // Combine string representation of short name of session description with
    // type
    key = pSessionDescShortName + "_" + pType;
    // An existing group with the same key is replaced, so callers check with
    // hasFdsSignaturesForSessionDescShortNameAndType first.
    this.fdsSignatures.put(key, pFdsSignatures);
  }

}
