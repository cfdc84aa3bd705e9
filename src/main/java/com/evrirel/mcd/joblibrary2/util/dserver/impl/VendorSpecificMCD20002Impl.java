package com.evrirel.mcd.joblibrary2.util.dserver.impl;

import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecificMCD20002;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

/**
 * Abstract base for the MCD20002 specific vendor APIs.
 *
 */
public abstract class VendorSpecificMCD20002Impl extends VendorSpecificImpl implements VendorSpecificMCD20002 {

	/**
	 * Constructor.
	 *
	 * @param pLogger				The Logger object to use.
	 * @param pAbstractJob			The parent Job object.
	 */
	public VendorSpecificMCD20002Impl(Logger pLogger,			AbstractJob pAbstractJob) {
		// The logger and parent job are passed on unchanged; concrete vendor subclasses provide
		// the MCD20002 operations.
		super(pLogger,			pAbstractJob);
	}
}
