package com.evrirel.mcd.joblibrary2.util.dserver;

import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashJob;
import asam.d.MCDDbFlashSecurities;
import asam.d.MCDDbFlashSegment;
import asam.d.MCDDbFlashSession;
import asam.d.MCDDbIdentDescription;
import asam.d.MCDDbLocation;
import asam.d.MCDDbParameter;
import asam.d.MCDDbResponseParameter;
import asam.d.MCDException;
import asam.d.MCDFlashSegmentIterator;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDService;
import asam.d.MCDTextTableElement;
import asam.d.MCDTextTableElements;
import asam.d.MCDValue;

import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.util.dserver.impl.VendorSpecificMCD20002StandardImpl;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

import java.util.Locale;

/**
 * <p>
 * Access to the MCD API that depends on the vendor of the D-server or on the version of its MCD
 * interface, and to functions the official standard interface does not cover.
 * </p>
 * <p>
 * The static methods tell which D-server and which MCD interface version the jobs run on; an
 * instance for the current job is made by {@link #getInstance(Logger, AbstractJob, MCDLogicalLink)}.
 * Every instance is also a {@link VendorSpecificMCD20002}.
 * </p>
 */
public abstract class VendorSpecific {

	/**
	 * Marks of the D-server vendors: package name segments (lower case) of the classes of a server
	 * implementation. Checked in this order, so "sidis2" is found before "sidis".
	 */
	private static final String[] VENDOR_PACKAGE_MARKS = new String[] { "softing", "sidis2", "sidis",
			"siemens", "dsa", "prodis" };

	/**
	 * The vendor each entry of VENDOR_PACKAGE_MARKS stands for.
	 */
	private static final DServerVendor[] VENDORS_OF_PACKAGE_MARKS = new DServerVendor[] { DServerVendor.SOFTING, DServerVendor.SIEMENS2, DServerVendor.SIEMENS, DServerVendor.SIEMENS, DServerVendor.DSA,
			DServerVendor.DSA };

	/**
	 * The vendor found by {@link #getServerVendor()}; null as long as no vendor has been found.
	 */
	private static volatile DServerVendor serverVendor = null;

	/**
	 * <p>
	 * Returns the vendor of the D-server the jobs run on.
	 * </p>
	 * <p>
	 * The D-server calls the job, so its implementation classes are on the call stack of the current
	 * thread. The first class on the stack whose package name has a segment that marks a vendor
	 * ("softing", "sidis2", "sidis", "siemens", "dsa", "prodis") decides. A vendor once found is
	 * kept for the lifetime of the class; while no vendor is found, the stack is examined again on
	 * every call.
	 * </p>
	 *
	 * @return the vendor of the D-server, {@link DServerVendor#UNKNOWN} if it cannot be detected
	 */
	public static DServerVendor getServerVendor() {
		// The volatile field is read once, so the check and the return see the same value.
		DServerVendor vendor = serverVendor;
		StackTraceElement[] stackTrace = null;

		if (vendor != null) {
			return vendor;
		}

		// The frames run from the top of the stack. The first ones are java.lang and this class,
		// whose package segments (com, evrirel, mcd, joblibrary2, util, dserver) carry no mark, so
		// the nearest caller in a vendor package decides. A mark in this library's own package
		// name would make its own frames decide.
		stackTrace = Thread.currentThread().getStackTrace();
		// The loop stops at the first frame that gives a vendor. A stack without a vendor class
		// leaves vendor null.
		for (int i = 0; (i < stackTrace.length) && (vendor == null); i++) {
			vendor = getServerVendorOfClass(stackTrace[i].getClassName());
		}

		// UNKNOWN is returned but not stored, so a later call from a thread with a vendor class on
		// its stack can still detect the vendor.
		if (vendor == null) {
			return DServerVendor.UNKNOWN;
		}
		// Several threads may scan at once; each stores what it found and the last write stays.
		// From then on every call returns the stored vendor without a stack walk, even on threads
		// whose stack would give another vendor.
		serverVendor = vendor;
		return vendor;
	}

	/**
	 * Returns the vendor whose mark is a package name segment of the given class.
	 *
	 * @param pClassName
	 *          the fully qualified class name
	 * @return the vendor, or null if the package name carries no vendor mark
	 */
	private static DServerVendor getServerVendorOfClass(String pClassName) {
		// Locale.ROOT keeps the lower-casing independent of the default locale, e.g. of the
		// Turkish dotless i. Example: "com.Softing.mcd.Server" splits into com, softing, mcd and
		// server and gives SOFTING; "server", the last segment, is never compared.
		String[] packageNameSegments = pClassName.toLowerCase(Locale.ROOT).split("\\.");

		// The last segment is the class name itself, which is not checked.
		for (int i = 0; i < VENDOR_PACKAGE_MARKS.length; i++) {
			for (int j = 0; j < packageNameSegments.length - 1; j++) {
				// The marks form the outer loop, so their order beats the position of the segment:
				// "x.siemens.sidis2.Y" gives SIEMENS2, although "siemens" comes first in the name.
				// A segment must equal a mark exactly, so "sidis2x" or "mysofting" match nothing.
				if (packageNameSegments[j].equals(VENDOR_PACKAGE_MARKS[i])) {
					// The two arrays are parallel: the mark at index i maps to the vendor at index
					// i. They must keep the same length and order. "siemens" and "sidis" both map
					// to SIEMENS, "dsa" and "prodis" both to DSA.
					return VENDORS_OF_PACKAGE_MARKS[i];
				}
			}
		}
		return null;
	}

	/**
	 * Creates the vendor specific handling for a job.
	 *
	 * @param pLogger
	 *          the logger of the job
	 * @param pAbstractJob
	 *          the job
	 * @param pLogicalLink
	 *          the logical link the job runs on
	 * @return the vendor specific handling; it is always a {@link VendorSpecificMCD20002} as well
	 */
	public static VendorSpecific getInstance(Logger pLogger, AbstractJob pAbstractJob, MCDLogicalLink pLogicalLink) {
		// Detecting the vendor here also stores it, so later getServerVendor calls from outside
		// the server's call chain get it too.
		DServerVendor vendor = getServerVendor();

		// A null logical link is allowed and logged as "null"; pLogger must not be null.
		pLogger.debug("D-server vendor: " + vendor + "; logical link implemented by "
				+ ((pLogicalLink == null) ? "null" : pLogicalLink.getClass().getName()) + ".");

		// No vendor of the D-servers known so far needs handling that differs from the standard
		// MCD interface, so every vendor gets the standard implementation.
		return new VendorSpecificMCD20002StandardImpl(pLogger, pAbstractJob);
	}

	/**
	 * Tells whether the loaded MCD interface is of version 2.00.02 or later: this is the case if the
	 * constant MCDExecutionState.eALL_FAILED exists.
	 *
	 * @return true for MCD 2.00.02 or later
	 */
	public static boolean isMcd20002Interface() {
		// Nothing is cached, so every call looks the class up again by reflection.
		return existsMcdConstant("asam.d.MCDExecutionState", "eALL_FAILED");
	}

	/**
	 * Tells whether the loaded MCD interface is of version 3.0.0 or later: this is the case if the
	 * constant MCDErrorCodes.eRT_VCI_ACCESS_LAYER_ALREADY_PREPARED exists.
	 *
	 * @return true for MCD 3.0.0 or later
	 */
	public static boolean isMcd300Interface() {
		return existsMcdConstant("asam.d.MCDErrorCodes", "eRT_VCI_ACCESS_LAYER_ALREADY_PREPARED");
	}

	/**
	 * Tells whether a class of the loaded MCD interface declares a public field of the given name.
	 * The class is looked up with the class loader of the MCD interface, without initializing it.
	 *
	 * @param pClassName
	 *          the fully qualified name of the MCD class
	 * @param pFieldName
	 *          the name of the constant
	 * @return true if the class and its field exist
	 */
	private static boolean existsMcdConstant(String pClassName, String pFieldName) {
		try {
			// The class is looked up through the loader of MCDLogicalLink, so the check sees the
			// MCD interface this code is linked against. getField finds public fields only,
			// inherited ones included.
			Class.forName(pClassName, false, MCDLogicalLink.class.getClassLoader()).getField(pFieldName);
			return true;
		} catch (ClassNotFoundException cnfe) {
			return false;
		} catch (NoSuchFieldException nsfe) {
			return false;
		} catch (LinkageError le) {
			return false;
		}
	}

	/**
	 * Reduces the request PDU of a hex service (object type 1190) to the bare PDU, whose first byte
	 * is the service identifier.
	 *
	 * @param pRequestPdu
	 *          the request PDU as read from the hex service
	 * @return the bare request PDU, never null
	 */
	public abstract byte[] extractHexRequestPdu(byte[] pRequestPdu);

	/**
	 * Reduces the response message of a hex service (object type 1190) to the bare response PDU.
	 * Applied to a bare PDU it returns the same PDU.
	 *
	 * @param pResponsePdu
	 *          the response message as read from the hex service
	 * @return the bare response PDU, never null
	 */
	public abstract byte[] extractHexResponsePdu(byte[] pResponsePdu);

	/**
	 * Turns a bare request PDU into the PDU to be entered into a hex service (object type 1190); the
	 * inverse of {@link #extractHexRequestPdu(byte[])}.
	 *
	 * @param pRequestPdu
	 *          the bare request PDU
	 * @return the PDU for the hex service, never null
	 */
	public abstract byte[] createHexRequestPdu(byte[] pRequestPdu);

	/**
	 * Works out the MCDResponseState from the bare request and response PDUs, for servers that
	 * cannot tell the state of a hex service response.
	 *
	 * @param pRequestPdu
	 *          the bare request PDU
	 * @param pResponsePdu
	 *          the bare response PDU
	 * @return 26625 for a positive response, 26626 for a negative response to the request, -1 if
	 *         the response does not answer the request
	 */
	public abstract int determineResponseStateFromPdus(byte[] pRequestPdu, byte[] pResponsePdu);

	/**
	 * Returns the row of a TABLE-STRUCT request parameter that is selected by a table key value.
	 *
	 * @param pRequestParameters
	 *          the request parameters holding the TABLE-STRUCT parameter
	 * @param pTableStructParameterName
	 *          the SHORT-NAME of the TABLE-STRUCT parameter, e.g. "Param_DataRecor"
	 * @param pTableKeyValue
	 *          the value of the table key, e.g. "VW Data Set Version Number"
	 * @return the structure parameter of the selected row
	 * @throws MCDException
	 *           if the parameter or its row does not exist
	 */
	public abstract MCDRequestParameter getTableStructParameterByTableKeyValue(MCDRequestParameters pRequestParameters,
			String pTableStructParameterName, String pTableKeyValue) throws MCDException;

	/**
	 * Returns the row of a TABLE-STRUCT response parameter that is selected by a table key value.
	 *
	 * @param pResponseParameters
	 *          the response parameters holding the TABLE-STRUCT parameter
	 * @param pTableStructParameterName
	 *          the SHORT-NAME of the TABLE-STRUCT parameter, e.g. "Param_DataRecor"
	 * @param pTableKeyValue
	 *          the value of the table key, e.g. "FDS_project_data"
	 * @return the structure parameter of the selected row
	 * @throws MCDException
	 *           if the parameter or its row does not exist
	 */
	public abstract MCDResponseParameter getTableStructParameterByTableKeyValue(MCDResponseParameters pResponseParameters,
			String pTableStructParameterName, String pTableKeyValue) throws MCDException;

	/**
	 * Sets the suppress-positive-response bit directly in the request PDU of a service, without
	 * checking whether the service defines it.
	 *
	 * @param pService
	 *          the service
	 * @throws MCDException
	 *           if the request PDU cannot be read or entered
	 */
	public abstract void setSuppressPositiveResponseUnchecked(MCDService pService) throws MCDException;

	/**
	 * Returns the TEXTTABLE element of a database parameter whose coded value range contains the
	 * given coded value.
	 *
	 * @param pDbParameter
	 *          the database parameter with a TEXTTABLE
	 * @param pCodedValue
	 *          the coded value
	 * @return the element, or null if no element covers the coded value
	 * @throws MCDException
	 *           if the TEXTTABLE cannot be read
	 */
	public abstract MCDTextTableElement getTextTableElementOfDbParameterByCodedValueUint32(MCDDbParameter pDbParameter,
			long pCodedValue) throws MCDException;

	/**
	 * Fallback for reading the TEXTTABLE elements of a database parameter when the standard call has
	 * failed.
	 *
	 * @param pDbParameter
	 *          the database parameter
	 * @return the TEXTTABLE elements, or null if they cannot be read
	 */
	public abstract MCDTextTableElements getTextTableElementsOfDbParameter(MCDDbParameter pDbParameter);

	/**
	 * Turns an MCD value that holds a PDU or a text into a string: a byte field gives its bytes in
	 * hex, any other value its string representation.
	 *
	 * @param pValue
	 *          the value
	 * @return the value as string
	 * @throws MCDException
	 *           if the value cannot be read
	 */
	public abstract String pduValue2String(MCDValue pValue) throws MCDException;

	/**
	 * Returns the SECURITYS of a flash DATABLOCK.
	 *
	 * @param pDbFlashDataBlock
	 *          the DATABLOCK
	 * @return the SECURITYS
	 * @throws MCDException
	 *           if they cannot be read
	 */
	public abstract MCDDbFlashSecurities getDbFlashSecuritiesOfDbFlashDataBlock(MCDDbFlashDataBlock pDbFlashDataBlock)
			throws MCDException;

	/**
	 * Returns the flash job (DIAG-COMM-SNREF) for downloading a flash SESSION at a location.
	 *
	 * @param pDbFlashSession
	 *          the SESSION
	 * @param pDbLocation
	 *          the location of the logical link
	 * @return the flash job
	 * @throws MCDException
	 *           if it cannot be determined
	 */
	public abstract MCDDbFlashJob getDbFlashJobOfDbFlashSession(MCDDbFlashSession pDbFlashSession, MCDDbLocation pDbLocation)
			throws MCDException;

	/**
	 * Returns the DIAG-COMM an IDENT-DESC refers to, at a location.
	 *
	 * @param pDbIdentDescription
	 *          the IDENT-DESC
	 * @param pDbLocation
	 *          the location of the logical link
	 * @return the DIAG-COMM
	 * @throws MCDException
	 *           if it cannot be determined
	 */
	public abstract MCDDbDataPrimitive getDbDataPrimitiveOfDbIdentDescription(MCDDbIdentDescription pDbIdentDescription,
			MCDDbLocation pDbLocation) throws MCDException;

	/**
	 * Returns the response parameter an IDENT-DESC refers to, at a location.
	 *
	 * @param pDbIdentDescription
	 *          the IDENT-DESC
	 * @param pDbLocation
	 *          the location of the logical link
	 * @return the response parameter, or null if it cannot be determined
	 */
	public abstract MCDDbResponseParameter getDbResponseParameterOfDbIdentDescription(MCDDbIdentDescription pDbIdentDescription,
			MCDDbLocation pDbLocation);

	/**
	 * Creates an iterator over the binary data of a flash segment in chunks.
	 *
	 * @param pDbFlashSegment
	 *          the flash segment
	 * @param pSizeOfDataChunks
	 *          the size of the chunks in bytes
	 * @return the iterator
	 * @throws MCDException
	 *           if it cannot be created
	 */
	public abstract MCDFlashSegmentIterator createFlashSegmentIterator(MCDDbFlashSegment pDbFlashSegment, long pSizeOfDataChunks)
			throws MCDException;

	/**
	 * Removes an iterator created by {@link #createFlashSegmentIterator(MCDDbFlashSegment, long)}.
	 *
	 * @param pDbFlashSegment
	 *          the flash segment the iterator was created for
	 * @param pFlashSegmentIterator
	 *          the iterator; null is ignored
	 * @throws MCDException
	 *           if it cannot be removed
	 */
	public abstract void removeFlashSegmentIterator(MCDDbFlashSegment pDbFlashSegment, MCDFlashSegmentIterator pFlashSegmentIterator)
			throws MCDException;

	/**
	 * Returns the size of the current chunk of an iterator.
	 *
	 * @param pFlashSegmentIterator
	 *          the iterator
	 * @return the size in bytes, 0 if it cannot be determined
	 */
	public abstract long getBinaryDataChunkSize(MCDFlashSegmentIterator pFlashSegmentIterator);

	/**
	 * Returns the first chunk of an iterator.
	 *
	 * @param pFlashSegmentIterator
	 *          the iterator
	 * @return the first chunk
	 * @throws MCDException
	 *           if it cannot be read
	 */
	public abstract byte[] getFirstBinaryDataChunk(MCDFlashSegmentIterator pFlashSegmentIterator) throws MCDException;

	/**
	 * Returns the next chunk of an iterator.
	 *
	 * @param pFlashSegmentIterator
	 *          the iterator
	 * @return the next chunk
	 * @throws MCDException
	 *           if it cannot be read
	 */
	public abstract byte[] getNextBinaryDataChunk(MCDFlashSegmentIterator pFlashSegmentIterator) throws MCDException;

	/**
	 * Tells whether an iterator has a next chunk.
	 *
	 * @param pFlashSegmentIterator
	 *          the iterator
	 * @return true if there is a next chunk
	 * @throws MCDException
	 *           if this cannot be determined
	 */
	public abstract boolean hasNextBinaryDataChunk(MCDFlashSegmentIterator pFlashSegmentIterator) throws MCDException;
}
