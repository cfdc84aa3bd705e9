package com.evrirel.mcd.joblibrary2.util.logging;

import asam.d.MCDException;
import asam.d.MCDRequestParameters;
import asam.d.MCDResult;

import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;

/**
 * Writes the content of MCD objects (names, data types and values, nested) to the job log at level
 * DEBUG.
 */
public interface McdObjectDumper {

	/**
	 * Sets the vendor specific handling used to turn PDU values into text.
	 * 
	 * @param pVendorSpecific
	 *          the vendor specific handling of the current D-server
	 */
	public void setVendorSpecific(VendorSpecific pVendorSpecific);

	/**
	 * Writes the request parameters with their nested parameters.
	 * 
	 * @param pRequestParameters
	 *          the request parameters
	 * @param pIndentLevel
	 *          the indent level of the first lines; nested parameters are indented one level more
	 * @throws MCDException
	 *           if the parameters cannot be read
	 */
	public void dumpRequestParameters(MCDRequestParameters pRequestParameters, int pIndentLevel) throws MCDException;

	/**
	 * Writes type and execution state of a result and each of its responses with its location, state
	 * and message.
	 * 
	 * @param pResult
	 *          the result
	 * @param pIndentLevel
	 *          the indent level of the first line
	 * @param pWithResponseParameters
	 *          <code>true</code> to write the response parameters of each response too
	 * @throws MCDException
	 *           if the result or its responses cannot be read
	 */
	public void dumpResult(MCDResult pResult, int pIndentLevel, boolean pWithResponseParameters) throws MCDException;
}
