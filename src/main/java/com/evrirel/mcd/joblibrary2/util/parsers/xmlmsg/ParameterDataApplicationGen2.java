package com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg;

/**
 * A XML message can hold several parameter application Generation 2 data blocks.
 *
 */
public interface ParameterDataApplicationGen2 extends ParameterDataApplication {
	/**
	 * @return	The data set identifier.
	 */
	public int getDataSetIdentifier();
	
	/**
	 * @return	The pvd 2.0 validation token.
	 */
	public byte[] getPvd2ValidationToken();
	
	/**
	 * @return	TRUE if the pvd 2.0 validation token is set.
	 */
	public boolean hasPvd2ValidationToken();
	
	/**
	 * @param pDataSetIdentifier	The data set identifier.
	 */
	public void setDataSetIdentifier(int pDataSetIdentifier);
	
	/**
	 * @param pPvd2ValidationToken	The pvd 2.0 validation token. */
	public void setPvd2ValidationToken(byte[] pPvd2ValidationToken);
}
