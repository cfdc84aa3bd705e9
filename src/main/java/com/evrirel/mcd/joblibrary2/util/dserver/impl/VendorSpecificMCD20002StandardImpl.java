package com.evrirel.mcd.joblibrary2.util.dserver.impl;

import asam.d.MCDDbSpecialDataGroup;
import asam.d.MCDDbSpecialDataGroupCaption;
import asam.d.MCDException;

import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

/**
 * Vendor specific handling for a D-server that follows the standard MCD interface (version 2.00.02
 * or later): the handling every vendor gets unless it needs its own.
 */
public class VendorSpecificMCD20002StandardImpl extends VendorSpecificMCD20002Impl {

	/**
	 * Constructor.
	 *
	 * @param pLogger
	 *          The Logger object to use.
	 * @param pAbstractJob
	 *          The parent Job object.
	 */
	public VendorSpecificMCD20002StandardImpl(Logger pLogger, AbstractJob pAbstractJob) {
		super(pLogger, pAbstractJob);
	}

	/**
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecificMCD20002#getSpecialDataGroupCaption(asam.d.MCDDbSpecialDataGroup)
	 */
	@Override
	public MCDDbSpecialDataGroupCaption getSpecialDataGroupCaption(MCDDbSpecialDataGroup pDbSpecialDataGroup) {
		// A caption that cannot be read is not passed on as an exception; the caller gets null
		// instead and must check for it before using the caption.
		try {
			return pDbSpecialDataGroup.getCaption();
		} catch (MCDException mcde) {
			// This line is written only at DEBUG or finer, but logThrowable writes at ERROR, so at
			// INFO the stack trace appears without this explanation.
			this.logger.debug("Error reading SDG-CAPTION of SDG.");
			this.logger.logThrowable(mcde);
			return null;
		}
	}
}
