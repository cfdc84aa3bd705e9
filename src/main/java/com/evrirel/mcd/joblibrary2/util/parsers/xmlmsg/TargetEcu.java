package com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg;

import java.util.Vector;

/**
 * A XML message can hold several ECU parameter data blocks.
 *
 */
public interface TargetEcu {
	/**
	 * @return	The ECU diagnostic address.
	 */
	public int getDiagnosticAddress();
	
	/**
	 * @param pDiagnosticAddress	The ECU diagnostic address.
	 */
	public void setDiagnosticAddress(int pDiagnosticAddress);
	
	/**
	 * @return	The data download type.
	 */
	public XmlMsg.DataSetDownloadType getDataSetDownloadType();
	
	/**
	 * @param pDataSetDownloadType	The data download type.
	 */
	public void setDataSetDownloadType(XmlMsg.DataSetDownloadType pDataSetDownloadType);
	
	/**
	 * @return	The target ECU's par idx, only available for used in Generation 2 data download types.
	 */
	public byte[] getPrIdx();
	
	/**
	 * @param pPrIdx	The target ECU's par idx, only available for used in Generation 2 data download types.
	 */
	public void setPrIdx(byte[] pPrIdx);
	
	/**
	 * @return	The ZDC name, only available for used in Generation 2 data download types.
	 */
	public String getZdcName();
	
	/**
	 * @param pZdcName	The ZDC name, only available for used in Generation 2 data download types.
	 */
	public void setZdcName(String pZdcName);
	
	/**
	 * @return	The ZDC version, only available for used in Generation 2 data download types.
	 */
	public String getZdcVersion();
	
	/**
	 * @param pZdcVersion	The ZDC version, only available for used in Generation 2 data download types.
	 */
	public void setZdcVersion(String pZdcVersion);
	
	/**
	 * @return	The additional login information, only available for used in Generation 2 data download types.
	 */
	public long getLogin();
	
	/**
	 * @param pLogin	The additional login information, only available for used in Generation 2 data download types.
	 */
	public void setLogin(long pLogin);
	
	/**
	 * @return	The list of application data sets.
	 */
	public Vector<ParameterDataApplication> getApplicationDataSets();
	
	/**
	 * @param pApplicationData		The data set to add.
	 */
	public void addApplicationDataSet(ParameterDataApplication pApplicationData);
	
	/**
	 * @return	The list of boot loader data sets.
	 */
	public Vector<ParameterDataBootloader> getBootloaderDataSets();
	
	/**
	 * @param pBootLoaderData		The data set to add.
	 */
	public void addBootLoaderDataSet(ParameterDataBootloader pBootLoaderData);
	
	/**
	 * @return	TRUE if flash data security is required, only available for used in Generation 2 data download types.
	 */
	public boolean isFlashDataSecurityRequired();
	
	/**
	 * @return	TRUE if using external signatures, only available for used in Generation 2 data download types.
	 */
	public boolean isUsingExternalSignatures();
	
	/**
	 * @return	TRUE if using internal signatures, only available for used in Generation 2 data download types.
	 */
	public boolean isUsingInternalSignatures();
	
	/**
	 * @param pFlashDataSecurityRequired	TRUE if flash data security is required,
	 * 										only available for used in Generation 2 data download types.
	 */
	public void setFlashDataSecurityRequired(boolean pFlashDataSecurityRequired);
	
	/**
	 * @param pUsingExternalSignatures		TRUE if using external signatures,
	 * 										only available for used in Generation 2 data download types.
	 */
	public void setUsingExternalSignatures(boolean pUsingExternalSignatures);
	
	/**
	 * @param pUsingInternalSignatures		TRUE if using internal signatures,
	 * 										only available for used in Generation 2 data download types.
	 */
	public void setUsingInternalSignatures(boolean pUsingInternalSignatures);
	
}
