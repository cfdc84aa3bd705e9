package com.evrirel.mcd.joblibrary2.util.dserver;

/**
 * Vendor constants of the D-server (MCD server) the jobs run on, each with an ordinal number and a
 * name. There is one instance per vendor, so constants may be compared with == as well as with
 * equals.
 *
 * @see VendorSpecific#getServerVendor()
 */
public final class DServerVendor {

	/** The vendor of the D-server could not be detected (also the stand-in D-server). */
	public static final DServerVendor UNKNOWN = new DServerVendor(0, "UNKNOWN");

	/** A DSA D-server (see the codes in ErrorCode.Proprietary.DSA). */
	public static final DServerVendor DSA = new DServerVendor(1, "DSA");

	/** A Siemens D-server of the SIDIS line (see the codes in ErrorCode.Proprietary.Siemens.SIDIS). */
	public static final DServerVendor SIEMENS = new DServerVendor(2, "SIEMENS");

	/** A Siemens D-server of the SIDIS2 line (see the codes in ErrorCode.Proprietary.Siemens.SIDIS2). */
	public static final DServerVendor SIEMENS2 = new DServerVendor(3, "SIEMENS2");

	/** A Softing D-server (see the codes in ErrorCode.Proprietary.Softing). */
	public static final DServerVendor SOFTING = new DServerVendor(4, "SOFTING");

	/** The internal ordinal number. */
	private final int ordinal;

	/** The name. */
	private final String name;

	/**
	 * Instantiates a new D-server vendor.
	 *
	 * @param pOrdinal
	 *          the internal ordinal number
	 * @param pName
	 *          the name
	 */
	private DServerVendor(int pOrdinal, String pName) {
		// The constructor is private and only the five constants call it, so == holds. equals is
		// inherited from Object and compares identity as well.
		this.ordinal = pOrdinal;
		this.name = pName;
	}

	/**
	 * Get the name and the ordinal number of this D-server vendor.
	 *
	 * @return The name followed by the ordinal number (decimal) in parentheses, e.g. "SOFTING (4)".
	 */
	@Override
	public String toString() {
		// The ordinal shows up only here, e.g. "DSA (1)"; nothing else in the class reads it.
		return this.name + " (" + this.ordinal + ")";
	}
}
