package com.evrirel.mcd.joblibrary2.util.dserver;

import asam.d.MCDDbSpecialDataGroups;

import java.util.Map;

/**
 * Reads the special data (SD-DATAELEMENTs) of special data groups (SDGs) selected by their
 * SDG-CAPTION.
 */
public interface SpecialDataGroupHelper {

	/**
	 * Collects the SD-DATAELEMENTs of every SDG whose SDG-CAPTION SHORT-NAME equals the given caption.
	 *
	 * @param pDbSpecialDataGroups
	 *          the SDGs to search
	 * @param pSdgCaption
	 *          the SDG-CAPTION SHORT-NAME to search for
	 * @param pSpecialDataElements
	 *          receives the content of each SD-DATAELEMENT, with its SEMANTIC-INFORMATION as key
	 * @return true if no MCD call failed, false otherwise
	 */
	public boolean getSpecialDataElementsFromSpecialDataGroupsByCaption(MCDDbSpecialDataGroups pDbSpecialDataGroups,
			String pSdgCaption, Map<String, String> pSpecialDataElements);

	/**
	 * Collects the SD-DATAELEMENTs of every SDG whose SDG-CAPTION SHORT-NAME starts with the given
	 * prefix.
	 *
	 * @param pDbSpecialDataGroups
	 *          the SDGs to search
	 * @param pSdgCaptionPrefix
	 *          the prefix of the SDG-CAPTION SHORT-NAME to search for
	 * @param pSpecialDataElements
	 *          receives the content of each SD-DATAELEMENT, with its SEMANTIC-INFORMATION as key
	 * @return true if no MCD call failed, false otherwise
	 */
	public boolean getSpecialDataElementsFromSpecialDataGroupsByCaptionPrefix(MCDDbSpecialDataGroups pDbSpecialDataGroups,
			String pSdgCaptionPrefix, Map<String, String> pSpecialDataElements);
}
