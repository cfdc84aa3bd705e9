package com.evrirel.mcd.joblibrary2.util.parsers.fds;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * Accepts the names of signature files: names that start with a prefix and end with one of the
 * given extensions, both compared without regard to case. So a file whose name differs from the
 * expected one only in case is listed too.
 */
public class SignatureFileNameFilter implements FilenameFilter {

	/** The prefix in lower case. */
	protected String fileNamePrefix = null;

	/** The extensions in lower case. */
	protected String[] fileNameExtensions = null;

	/**
	 * Constructor.
	 *
	 * @param pFileNamePrefix
	 *          the prefix of the file names, e.g. "DB_XYZ_"
	 * @param pFileNameExtensions
	 *          the extensions of the file names, e.g. { ".sig" }
	 */
	public SignatureFileNameFilter(String pFileNamePrefix, String[] pFileNameExtensions) {
		// Lowered once with Locale.ROOT so the match does not depend on the default locale. A null
		// prefix or a null array throws here.
		this.fileNamePrefix = pFileNamePrefix.toLowerCase(Locale.ROOT);
		// A new array, so later changes to the caller's array do not reach the filter.
		this.fileNameExtensions = new String[pFileNameExtensions.length];
		for (int i = 0; i < pFileNameExtensions.length; i++) {
			this.fileNameExtensions[i] = pFileNameExtensions[i].toLowerCase(Locale.ROOT);
		}
	}

	/**
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	@Override
	public boolean accept(File pDirectory, String pFileName) {
		String fileName = pFileName.toLowerCase(Locale.ROOT);

		if (!fileName.startsWith(this.fileNamePrefix)) {
			return false;
		}
		// With no extensions, no name is accepted, even one with the right prefix.
		for (int i = 0; i < this.fileNameExtensions.length; i++) {
			if (fileName.endsWith(this.fileNameExtensions[i])) {
				return true;
			}
		}
		return false;
	}
}
