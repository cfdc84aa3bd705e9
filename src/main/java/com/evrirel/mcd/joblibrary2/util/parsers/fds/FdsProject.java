package com.evrirel.mcd.joblibrary2.util.parsers.fds;

import java.util.Map;

/**
 * <p>
 * This is the interface of a single FDS-PROJECT object. It consists of
 * multiple FDS-SIGNATURES.
 * </p>
 */
public interface FdsProject
{

  /**
   * Gets the FDS-PROJECT ID. The method retrieves the FDS-PROJECT ID.
   * 
   * @return The FDS-PROJECT ID
   */
  public long getId();

  /**
   * Sets the FDS-PROJECT ID. The method sets the FDS-PROJECT ID.
   * 
   * @param pId
   *          The FDS-PROJECT ID to set
   */
  public void setId(long pId);

  /**
   * Gets the encryption algorithm used for a FDS-PROJECT (according to
   * ENCRYPTALG in FDS-PROJECTS). The method retrieves the encryption algorithm
   * used for a FDS-PROJECT.
   * 
   * @return The encryption algorithm used for a FDS-PROJECT (according to
   *         ENCRYPTALG in FDS-PROJECTS)
   */
  public String getEncryptionAlgorithm();

  /**
   * Sets the encryption algorithm used for a FDS-PROJECT (according to
   * ENCRYPTALG in FDS-PROJECTS). The method sets the encryption algorithm used
   * for a FDS-PROJECT.
   * 
   * @param pEncryptionAlgorithm
   *          The encryption algorithm used for a FDS-PROJECT (according to
   *          ENCRYPTALG in FDS-PROJECTS)
   */
  public void setEncryptionAlgorithm(String pEncryptionAlgorithm);

  /**
   * Gets the hash algorithm used for a FDS-PROJECT (according to HASHALG in
   * FDS-PROJECTS). The method retrieves the hash algorithm used for a
   * FDS-PROJECT.
   * 
   * @return The hash algorithm used for a FDS-PROJECT (according to HASHALG in
   *         FDS-PROJECTS)
   */
  public String getHashAlgorithm();

  /**
   * Sets the hash algorithm used for a FDS-PROJECT (according to HASHALG in
   * FDS-PROJECTS). The method sets the hash algorithm used for a FDS-PROJECT.
   * 
   * @param pHashAlgorithm
   *          The hash algorithm used for a FDS-PROJECT (according to HASHALG in
   *          FDS-PROJECTS)
   */
  public void setHashAlgorithm(String pHashAlgorithm);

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
  public FdsSignatures getFdsSignaturesBySessionDescShortNameAndType(String pSessionDescShortName, String pType);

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
  public boolean hasFdsSignaturesForSessionDescShortNameAndType(String pSessionDescShortName, String pType);

  /**
   * Gets all FDS-SIGNATURES objects
   * 
   * @return All FDS-SIGNATURES
   */
  public Map<String, FdsSignatures> getFdsSignatures();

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
  public void addFdsSignatures(String pSessionDescShortName, String pType, FdsSignatures pFdsSignatures);

}
