/*
 * Mutable record for one target ECU in a parsed message, identified by its diagnostic address. It
 * carries identification strings, a download type, signature and security flags, and two ordered
 * lists of parameter data: application data sets and bootloader data sets. Both lists are created
 * in each constructor, have no setters, and grow only through the add methods, which append in
 * call order. Getters return the stored references, so any list or array handed out is shared with
 * this object.
 */
package com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.impl;

import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataApplication;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataBootloader;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.TargetEcu;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.XmlMsg;

import java.util.Vector;

public class TargetEcuImpl implements TargetEcu {
  /* INSTANCE VARIABLES */
  private int                         diagnosticAddress = 0;
  /**
   * Null until setDataSetDownloadType is called; neither constructor sets it.
   */
  private XmlMsg.DataSetDownloadType  dataSetDownloadType = null;
  /**
   * The one-argument constructor sets an empty array, while the five-argument constructor and
   * setPrIdx store whatever reference they get, including null.
   */
  private byte[]                      prIdx = null;
  private String                      zdcName = null;
  private String                      zdcVersion = null;
  private long                        login = 0;
  private Vector<ParameterDataApplication>  applicationDataSets = null;
  private Vector<ParameterDataBootloader>   bootloaderDataSets = null;
  /**
   * All three flags start false and change only through their setters.
   */
  private boolean                          isFlashDataSecurityRequired = false;
  private boolean                          isUsingExternalSignatures   = false;
  private boolean                          isUsingInternalSignatures   = false;

  /* CONSTRUCTORS */
  public TargetEcuImpl( int pDiagnosticAddress ) {
    this.diagnosticAddress = pDiagnosticAddress;
    // With this constructor, the zdc name and version stay null and login stays 0.
    this.prIdx = new byte[ 0 ];

    // Data containers
    this.applicationDataSets = new Vector<ParameterDataApplication>( );
    this.bootloaderDataSets = new Vector<ParameterDataBootloader>( );
  }

  public TargetEcuImpl( int    pDiagnosticAddress,
                         byte[] pPrIdx,
                         String pZdcName,
                         String pZdcVersion,
                         long   pLogin ) {
    this.diagnosticAddress = pDiagnosticAddress;
    // Stored as given, so the caller's array and this ECU share contents.
    this.prIdx             = pPrIdx;
    this.zdcName           = pZdcName;
    this.zdcVersion        = pZdcVersion;
    this.login             = pLogin;

    // Data containers
    this.applicationDataSets = new Vector<ParameterDataApplication>( );
    this.bootloaderDataSets = new Vector<ParameterDataBootloader>( );
  }

  /* u REGION: accessors */
  @Override
  public final int getDiagnosticAddress( ) {
    return this.diagnosticAddress;
  }

  @Override
  public final XmlMsg.DataSetDownloadType getDataSetDownloadType( ) {
    return this.dataSetDownloadType;
  }

  @Override
  public boolean isFlashDataSecurityRequired( ) {
    return this.isFlashDataSecurityRequired;
  }

  @Override
  public boolean isUsingExternalSignatures( ) {
    return this.isUsingExternalSignatures;
  }

  @Override
  public boolean isUsingInternalSignatures( ) {
    return this.isUsingInternalSignatures;
  }

  @Override
  public void setFlashDataSecurityRequired( boolean pIsFlashDataSecurityRequired ) {
    this.isFlashDataSecurityRequired = pIsFlashDataSecurityRequired;
  }

  @Override
  public void setUsingExternalSignatures( boolean pIsUsingExternalSignatures ) {
    this.isUsingExternalSignatures = pIsUsingExternalSignatures;
  }

  @Override
  public void setUsingInternalSignatures( boolean pIsUsingInternalSignatures ) {
    this.isUsingInternalSignatures = pIsUsingInternalSignatures;
  }

  @Override
  public final void setDataSetDownloadType( XmlMsg.DataSetDownloadType pDataSetDownloadType ) {
    this.dataSetDownloadType = pDataSetDownloadType;
  }

  @Override
  public final byte[] getPrIdx( ) {
    return this.prIdx;
  }

  @Override
  public final void setPrIdx( byte[] pPrIdx ) {
    this.prIdx = pPrIdx;
  }

  @Override
  public final String getZdcName( ) {
    return this.zdcName;
  }

  @Override
  public final void setZdcName( String pZdcName ) {
    this.zdcName = pZdcName;
  }

  @Override
  public final String getZdcVersion( ) {
    return this.zdcVersion;
  }

  @Override
  public final void setZdcVersion( String pZdcVersion ) {
    this.zdcVersion = pZdcVersion;
  }

  @Override
  public final long getLogin() {
    return this.login;
  }

  @Override
  public final void setLogin( long pLogin ) {
    this.login = pLogin;
  }
  /* u END REGION */

  /* u REGION: accessors */
  @Override
  public final void setDiagnosticAddress( int pDiagnosticAddress ) {
    this.diagnosticAddress = pDiagnosticAddress;
  }

  @Override
  public final Vector<ParameterDataApplication> getApplicationDataSets( ) {
      // Returns the live Vector, so elements a caller adds or removes change this ECU's data sets.
      return this.applicationDataSets;
  }

  @Override
  public final void addApplicationDataSet( ParameterDataApplication pParameterDataApplication ) {
    // Appends without checking for null or duplicates; Vector is synchronized, so concurrent
    // single appends do not corrupt it.
    this.applicationDataSets.addElement( pParameterDataApplication );
  }

  @Override
  public final Vector<ParameterDataBootloader> getBootloaderDataSets( ) {
    return this.bootloaderDataSets;
  }

  @Override
  public final void addBootLoaderDataSet( ParameterDataBootloader pParameterDataBootloader ) {
    // Same rule for bootloader data sets: they are appended in call order, with no duplicate
    // check.
    this.bootloaderDataSets.addElement( pParameterDataBootloader );
  }
  /* u END REGION */
}
