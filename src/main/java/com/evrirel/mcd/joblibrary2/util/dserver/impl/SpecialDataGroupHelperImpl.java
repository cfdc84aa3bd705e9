package com.evrirel.mcd.joblibrary2.util.dserver.impl;

import asam.d.MCDDbSpecialData;
import asam.d.MCDDbSpecialDataElement;
import asam.d.MCDDbSpecialDataGroup;
import asam.d.MCDDbSpecialDataGroupCaption;
import asam.d.MCDDbSpecialDataGroups;
import asam.d.MCDException;

import com.evrirel.mcd.joblibrary2.util.dserver.SpecialDataGroupHelper;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecificMCD20002;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

import java.util.Map;

/**
 * Helper class to work with special data groups.
 *
 */
public class SpecialDataGroupHelperImpl implements SpecialDataGroupHelper {

	//
	// Global attributes.
	//
	protected Logger logger						= null;
	protected VendorSpecificMCD20002 vendorSpecific				= null;

	//
	// Constructors.
	//
	public SpecialDataGroupHelperImpl(	Logger pLogger,
			VendorSpecificMCD20002 pVendorSpecific) {
		// Both collaborators are used without null checks, so passing null leads to a
		// NullPointerException on first use.
		logger									= pLogger;
		vendorSpecific							= pVendorSpecific;
	}

	//
	// Implementation of interface methods.
	//

	/**
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.SpecialDataGroupHelper#getSpecialDataElementsFromSpecialDataGroupsByCaption(asam.d.MCDDbSpecialDataGroups, java.lang.String, java.util.Map)
	 */
	@Override
	public boolean getSpecialDataElementsFromSpecialDataGroupsByCaption(MCDDbSpecialDataGroups pDbSpecialDataGroups, String pSdgCaption, Map<String, String> pSpecialDataElements) {
		boolean result							= false;

		logger.trace("Entering getSpecialDataElementsFromSpecialDataGroupsByCaption(...).");

		// Delegates with exact caption matching. The map is filled in place, not cleared first.
		result									= getSpecialDataElementsFromSpecialDataGroupsByCaptionInternal(pDbSpecialDataGroups,
																													   pSdgCaption,
																													   false,
																													   pSpecialDataElements);

		logger.trace("Leaving getSpecialDataElementsFromSpecialDataGroupsByCaption(...).");

		return result;
	}

	/**
	 * @see com.evrirel.mcd.joblibrary2.util.dserver.SpecialDataGroupHelper#getSpecialDataElementsFromSpecialDataGroupsByCaptionPrefix(asam.d.MCDDbSpecialDataGroups, java.lang.String, java.util.Map)
	 */
	@Override
	public boolean getSpecialDataElementsFromSpecialDataGroupsByCaptionPrefix(MCDDbSpecialDataGroups pDbSpecialDataGroups, String pSdgCaptionPrefix, Map<String, String> pSpecialDataElements) {
		boolean result							= false;

		logger.trace("Entering getSpecialDataElementsFromSpecialDataGroupsByCaptionPrefix(...).");

		// Delegates with startsWith matching on the SDG-CAPTION SHORT-NAME.
		result									= getSpecialDataElementsFromSpecialDataGroupsByCaptionInternal(pDbSpecialDataGroups,
																													   pSdgCaptionPrefix,
																													   true,
																													   pSpecialDataElements);

		logger.trace("Leaving getSpecialDataElementsFromSpecialDataGroupsByCaptionPrefix(...).");

		return result;
	}

	//
	// Internal helpers.
	//

	/**
	 * Reads all SDGs whose SDG-CAPTION SHORT-NAME matches the given caption (or its prefix)
	 * and collects all contained SDs of type SD-DATAELEMENT along with their semantic information.
	 *
	 * @param pDbSpecialDataGroups - The SDGs to search.
	 * @param pSdgCaption - The SDG CAPTION string to search for.
	 * @param pMatchPrefixOnly - Whether to match only the prefix of the captions.
	 * @param pSpecialDataElements - A map receiving the SD-DATAELEMENT content in key/value pairs with SEMANTIC as the key and the content of this SD as value.
	 * @return True on success, false on failure.
	 */
	protected boolean getSpecialDataElementsFromSpecialDataGroupsByCaptionInternal(MCDDbSpecialDataGroups pDbSpecialDataGroups, String pSdgCaption, boolean pMatchPrefixOnly, Map<String, String> pSpecialDataElements) {
		// Every exception from the MCD API aborts the whole search with false, but entries already
		// put into the map stay there, so a caller may see a partial result on failure.
		long numberOfSpecialDataGroups			= 0;
		MCDDbSpecialDataGroup dbSpecialDataGroup				= null;
		MCDDbSpecialDataGroupCaption dbSpecialDataGroupCaption	= null;
		String dbSpecialDataGroupCaptionShortName				= null;
		long numberOfSpecialData				= 0;
		MCDDbSpecialData dbSpecialData					= null;
		MCDDbSpecialDataElement dbSpecialDataElement			= null;
		String semanticInformation				= null;
		String content							= null;

		logger.trace("Entering getSpecialDataElementsFromSpecialDataGroupsByCaptionInternal(...).");

		try {

			// Determine number of SDGs.
			numberOfSpecialDataGroups			= pDbSpecialDataGroups.getCount();

		} catch (MCDException mcde) {
			logger.debug("Error determining number of SDGS.");
			logger.logThrowable(mcde);
			return false;
		}

		logger.debug("Found " + numberOfSpecialDataGroups + " SDG(s).");

		// SDG indices run from 0 to count minus one; when the count is 0 the loop never runs and
		// the method returns true with the map unchanged.
		for (long i = 0; i < numberOfSpecialDataGroups; i += 1) {
			try {

				// Get the next SDG object.
				dbSpecialDataGroup				= pDbSpecialDataGroups.getItemByIndex(i);

			} catch (MCDException mcde) {
				logger.debug("Error getting SDG with index " + i + "!");
				logger.logThrowable(mcde);
				return false;
			}

			// Do not continue if we didn't get an SDG object.
			if (dbSpecialDataGroup == null) {
				logger.debug("Error getting SDG with index " + i + "... skipping current SDG.");
				continue;
			}

			// Try to get its SDG CAPTION.
			dbSpecialDataGroupCaption				= null;
			// The vendor-specific helper supplies the caption. When it returns null, the SDG is
			// silently skipped, with no log entry and no effect on the result.
			dbSpecialDataGroupCaption				= vendorSpecific.getSpecialDataGroupCaption(dbSpecialDataGroup);

			if (dbSpecialDataGroupCaption != null) {
				try {

					// Try to read the SHORT-NAME of the determined SDG-CAPTION.
					dbSpecialDataGroupCaptionShortName	= dbSpecialDataGroupCaption.getShortName();

				} catch (MCDException mcde) {
					logger.debug("Error getting SHORT-NAME of SDG-CAPTION of SDG with index " + i + "!");
					logger.logThrowable(mcde);
					return false;
				}

				if (pMatchPrefixOnly) {
					// With prefix matching, an empty caption matches every SDG, and SDs from all
					// matching groups are merged into the same map.
					if (!dbSpecialDataGroupCaptionShortName.startsWith(pSdgCaption)) {
						// SDG CAPTION not found, continue to search for it...
						logger.debug("Skipping SDG with SDG-CAPTION '" + dbSpecialDataGroupCaptionShortName + "' while searching for SDG-CAPTION with prefix'" + pSdgCaption + "'...");
						continue;
					} else {
						logger.debug("Found SDG with matching SDG-CAPTION prefix'" + pSdgCaption + "'.");
					}
				} else {
					// Exact matching is case-sensitive, and every SDG with an equal caption is
					// read, not just the first one.
					if (!dbSpecialDataGroupCaptionShortName.equals(pSdgCaption)) {
						// SDG CAPTION not found, continue to search for it...
						logger.debug("Skipping SDG with SDG-CAPTION '" + dbSpecialDataGroupCaptionShortName + "' while searching for SDG-CAPTION '" + pSdgCaption + "'...");
						continue;
					} else {
						logger.debug("Found SDG with matching SDG-CAPTION '" + pSdgCaption + "'.");
					}
				}

				try {

					// Determine number of SDs contained in the current SDG.
					numberOfSpecialData			= dbSpecialDataGroup.getCount();

				} catch (MCDException mcde) {
					logger.debug("Error determining number of SDs.");
					logger.logThrowable(mcde);
					return false;
				}

				logger.debug("Found " + numberOfSpecialData + " SD(s).");

				for (long j = 0; j < numberOfSpecialData; j += 1) {
					try {

						// Get the next SD object.
						dbSpecialData			= dbSpecialDataGroup.getItemByIndex(j);

					} catch (MCDException mcde) {
						logger.debug("Error getting SD with index " + j + "!");
						logger.logThrowable(mcde);
						return false;
					}

					// Only direct SD-DATAELEMENT children are collected. Nested SDGs are not
					// searched recursively, and any other SD type is dropped without a log entry.
					if (dbSpecialData instanceof MCDDbSpecialDataGroup) {

						// Nested SDGs are ignored with a hint in the log.
						logger.debug("Ignoring nested SDG at index " + j + ".");

					} else if (dbSpecialData instanceof MCDDbSpecialDataElement) {

						// Cast SD to a SD-DATAELEMENT.
						dbSpecialDataElement	= (MCDDbSpecialDataElement) dbSpecialData;

						try {

							// Get the SI of the SD.
							semanticInformation = dbSpecialDataElement.getSemanticInformation();

						} catch (MCDException mcde) {
							logger.debug("Error getting SI from SD with index " + j + "!");
							logger.logThrowable(mcde);
							return false;
						}

						try {

							// Get the content of the SD.
							content				= dbSpecialDataElement.getContent();

						} catch (MCDException mcde) {
							logger.debug("Error getting content from SD with index " + j + "!");
							logger.logThrowable(mcde);
							return false;
						}

						// A key that occurs more than once, within one SDG or across matching
						// SDGs, is overwritten, so the last SD read wins.
						logger.debug("SDG with SI='" + semanticInformation + "' has value: " + content);

						// Add the content with SI as key to the result map.
						pSpecialDataElements.put(semanticInformation, content);

					}
				}

			}
		}

		logger.trace("Leaving getSpecialDataElementsFromSpecialDataGroupsByCaptionInternal(...).");

		// True only means that no MCD call failed; it is also returned when no caption matched and
		// nothing was added.
		return true;
	}
}
