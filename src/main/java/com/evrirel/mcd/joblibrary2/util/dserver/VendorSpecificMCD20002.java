package com.evrirel.mcd.joblibrary2.util.dserver;

import asam.d.MCDDbSpecialDataGroup;
import asam.d.MCDDbSpecialDataGroupCaption;

/**
 * Vendor specific handling of the parts of the MCD interface that came with version 2.00.02. Every
 * object made by {@link VendorSpecific#getInstance(com.evrirel.mcd.joblibrary2.util.logging.Logger,
 * com.evrirel.mcd.joblibrary2.jobs.AbstractJob, asam.d.MCDLogicalLink)} implements it.
 */
public interface VendorSpecificMCD20002 {

	/**
	 * Returns the SDG-CAPTION of a special data group.
	 *
	 * @param pDbSpecialDataGroup
	 *          the special data group (SDG)
	 * @return the SDG-CAPTION, or null if the SDG has none or it cannot be read
	 */
	public MCDDbSpecialDataGroupCaption getSpecialDataGroupCaption(MCDDbSpecialDataGroup pDbSpecialDataGroup);
}
