package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDbFlashData;
import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashSegment;
import asam.d.MCDDbFlashSegments;
import asam.d.MCDDbSpecialDataGroups;
import asam.d.MCDException;
import com.evrirel.mcd.joblibrary2.constants.value.RequestParameterValue;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractFlashJobImpl;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.SpecialDataGroupHelper;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecificMCD20002;
import com.evrirel.mcd.joblibrary2.util.dserver.impl.SpecialDataGroupHelperImpl;
import java.util.Map;
import java.util.TreeMap;

/**
 * Job used for downloading (flashing) the ECU via UDS (Unified diagnostic
 * services).
 */
public class MCD3_FlashJobUDS extends AbstractFlashJobImpl {

    /**
     * The <code>DATA-BLOCK</code> instances.
     */
    private MCDDbFlashDataBlock[] dbDataBlocks = null;

    /**
     * The <code>dataBlockType</code> of all <code>DATA-BLOCK</code>s.
     */
    protected String[] dataBlockType = null;

    /**
     * The numbers of <code>SEGMENT</code>s of all <code>DATA-BLOCK</code>s.
     */
    protected int[] numberOfFlashSegments = null;

    /**
     * The <code>SEGMENT</code>s of all <code>DATA-BLOCK</code>s.
     */
    protected MCDDbFlashSegments[] dbFlashSegments = null;

    /**
     * The <code>SEGMENT</code>s of all <code>DATA-BLOCK</code>s.
     */
    protected MCDDbFlashSegment[][] dbFlashSegment = null;

    /**
     * The <code>LOGICAL-BLOCK-INDEX</code>es of all <code>DATA-BLOCK</code>s.
     */
    protected byte[][] logicalBlockIndex = null;

    /**
     * The <code>sourceStartAddress</code>es of all <code>SEGMENT</code>s of all
     * <code>DATA-BLOCK</code>s.
     */
    protected long[][] sourceStartAddress = null;

    /**
     * The <code>uncompressedSize</code>es of all <code>SEGMENT</code>s of all
     * <code>DATA-BLOCK</code>s.
     */
    protected long[][] uncompressedSize = null;

    /**
     * The <code>compressedSize</code>s of all <code>SEGMENT</code>s of all
     * <code>DATA-BLOCK</code>s.
     */
    protected long[][] compressedSize = null;

    /**
     * The <code>dbFlashData</code>s of all <code>DATA-BLOCK</code>s.
     */
    protected MCDDbFlashData[] dbFlashData = null;

    /**
     * The <code>flashDataFormat</code>s of all <code>DATA-BLOCK</code>s.
     */
    protected int[] flashDataFormat = null;

    /**
     * The <code>compressionMethod</code>s of all <code>DATA-BLOCK</code>s.
     */
    protected String[] compressionMethod = null;

    /**
     * The <code>encryptionMethod</code>s of all <code>DATA-BLOCK</code>s.
     */
    protected String[] encryptionMethod = null;

    /**
     * The <code>dbFlashSegmentSize</code>s of all <code>SEGMENT</code>s of all
     * <code>DATA-BLOCK</code>s.
     */
    protected long[][] dbFlashSegmentSize = null;

    /**
     * The total length of the flash data of all <code>SEGMENT</code>s.
     */
    protected long totalNumberOfBytesToTransfer = 0L;
 
    /**
     * Reads the data format and the compression and encryption methods of the
     * flash data of a <code>DATA-BLOCK</code> referenced by its index.
     * 
     * @param pIndex
     *            The index of the <code>DATA-BLOCK</code>.
     * @return Returns <code>true</code> if operation was successful.<br>
     *         Otherwise returns <code>false</code>.
     */
    protected boolean readFlashDataByDataBlockIndex(
            int pIndex) {

        // holds the ENCRYPT-COMPRESS-METHOD from the DATA-BLOCK
        byte[] encryptionCompressionMethod = null;

        // the deduced compressionMethod
        byte compressMethod = -1;

        // the deduced encryptionMethod
        byte encryptMethod = -1;

        // trace level logging -> further debugging
        this.logger
                .trace("Entering readFlashDataByDataBlockIndex(...).");

        // read the "Data Format Identifier" of the "Data Block"
        try {
            // Precondition: dbFlashData[pIndex] and the per-block result arrays must already be
            // allocated for this index.
            flashDataFormat[pIndex] = dbFlashData[pIndex].getDataFormat();
        } catch (MCDException mcde) {
            this.logger
                    .error("Error reading DATAFORMAT of DATABLOCK with index "
                            + pIndex);
            this.logger.logThrowable(mcde);
            setJobInfo("Error reading DATAFORMAT of DATABLOCK with index "
                    + pIndex);
            return false;
        }
        // Any data format other than this one value ends the job for this block before the
        // compression and encryption methods are read. In that case compressionMethod[pIndex]
        // stays unset.
        if (flashDataFormat[pIndex] != 0x6B01) {
            // only BINARY is accepted as data format
            this.logger.fatal("DATAFORMAT of DATABLOCK with index " + pIndex
                    + " is *not* \"BINARY\".");
            setJobInfo("DATAFORMAT of DATABLOCK with index " + pIndex
                    + " is *not* \"BINARY\".");
            return false;
        }

        // read the "Compression Method"/"Compression Algorithm" of the "Data
        // Block".
        // This is found in the "Encryption Compression Method".
        try {
            encryptionCompressionMethod = dbFlashData[pIndex]
                    .getEncryptionCompressionMethod().getBytefield();
            this.logger
                    .debug("Read ENCRYPT-COMPRESS-METHOD: "
                            + Conversions
                                    .byteArray2String(encryptionCompressionMethod));
        } catch (MCDException mcde) {
            // assuming Uncompressed/Unencrypted
            this.logger
                    .warn("Error reading ENCRYPT-COMPRESS-METHOD of DATABLOCK with index "
                            + pIndex + " - assuming Uncompressed/Unencrypted!");
            // A missing ENCRYPT-COMPRESS-METHOD is not an error. The block is treated as plain,
            // and readFlashSegmentsByDataBlockIndex then sizes its segments from
            // UNCOMPRESSED-SIZE.
            compressionMethod[pIndex] = "Uncompressed";
            encryptionMethod[pIndex] = "Unencrypted";
            return true;
        }
        // Only a single ENCRYPT-COMPRESS-METHOD byte is accepted, because both methods are packed
        // into the two nibbles of that one byte; an empty or multi-byte field fails the job.
        if (encryptionCompressionMethod.length != 1) {
            this.logger
                    .error("ENCRYPT-COMPRESS-METHOD has invalid length of "
                            + encryptionCompressionMethod.length + " bytes.");
            setJobInfo("ENCRYPT-COMPRESS-METHOD has invalid length of "
                    + encryptionCompressionMethod.length + " bytes.");
            return false;
        }
        // the compression method is in the upper nibble
        compressMethod = (byte) ((encryptionCompressionMethod[0] >>> 4) & 0X0F);
        compressionMethod[pIndex] = RequestParameterValue.RequeDownl.CompressionMethod
                .toString(compressMethod);
        this.logger.debug("Read compressionMethod: " + compressionMethod[pIndex]);
        // the encryption method is in the lower nibble
        encryptMethod = (byte) ((encryptionCompressionMethod[0] >>> 0) & 0X0F);
        encryptionMethod[pIndex] = RequestParameterValue.RequeDownl.EncryptionMethod
                .toString(encryptMethod);
        this.logger.debug("Read encryptionMethod: " + encryptionMethod[pIndex]);

        // trace level logging -> further debugging
        this.logger
                .trace("Leaving readFlashDataByDataBlockIndex(...).");

        // operation success
        return true;
    }

    /**
     * Determines and sets the <code>LOGICAL-BLOCK-INDEX</code> of a
     * <code>DATA-BLOCK</code> from its
     * <code>SPECIAL-DATA-GROUP</code>s.<br>
     * <br>
     * The index of the <code>DATA-BLOCK</code> is specified.<br>
     * <br>
     * The <code>LOGICAL-BLOCK-INDEX</code> is stored in
     * <code>logicalBlockIndex</code> of this class.
     * 
     * @param pIndex
     *            The index of the <code>DATA-BLOCK</code> for which the
     *            <code>LOGICAL-BLOCK-INDEX</code> shall be determined.
     * @return Returns <code>true</code> if the
     *         <code>LOGICAL-BLOCK-INDEX</code> was determined successfully and
     *         <code>false</code> in case of an error.
     */
    protected boolean readSpecialDataGroupsOfDataBlockByIndex(
            int pIndex) {

        // helper to read the SPECIAL-DATA-GROUPs
        SpecialDataGroupHelper sdgHelper = null;

        // the prefix of the expected SPECIAL-DATA-GROUPs CAPTIONs
        String expectedSdgCaptionPrefix = null;

        // the SPECIAL-DATA-GROUPs of the DATA-BLOCK
        MCDDbSpecialDataGroups dbSpecialDataGroups = null;

        // maps the names and values of the SPECIAL-DATA-ELEMENTs of interest
        Map<String, String> specialDataElementsLogicalBlockIndex = null;

        // the LOGICAL-BLOCK-INDEX of the DATA-BLOCK as String
        String logicalBlockIndexAsString = null;

        // trace level logging
        this.logger
                .trace("Entering readSpecialDataGroupsOfDataBlock(...).");

        // vendorSpecific must be a VendorSpecificMCD20002, or this cast throws a
        // ClassCastException.
        sdgHelper = new SpecialDataGroupHelperImpl(this.logger,
                (VendorSpecificMCD20002) vendorSpecific);

        // get all SPECIAL-DATA-GROUPs of the DATA-BLOCK
        try {
            dbSpecialDataGroups = dbDataBlocks[pIndex].getDbSDGs();
        } catch (MCDException mcde) {
            this.logger
                    .error("Error determining SDGS of the DATA-BLOCK.");
            this.logger.logThrowable(mcde);
            setJobInfo("Error determining SDGS of the DATA-BLOCK.");
            return false;
        }

        // first try the caption prefix with the "DB" suffix
        expectedSdgCaptionPrefix = "SDGC_LOGICBLOCKINDEXDB";

        // get SPECIAL-DATA-ELEMENTs within SPECIAL-DATA-GROUPs
        // through caption prefix
        specialDataElementsLogicalBlockIndex = new TreeMap<String, String>();
        if (!sdgHelper
                .getSpecialDataElementsFromSpecialDataGroupsByCaptionPrefix(
                        dbSpecialDataGroups, expectedSdgCaptionPrefix,
                        specialDataElementsLogicalBlockIndex)) {
            // error has been logged
            return false;
        }
        if (specialDataElementsLogicalBlockIndex.isEmpty()) {
            // nothing found ... switch to another caption prefix
            expectedSdgCaptionPrefix = "SDGC_LOGICBLOCKINDEX";

            // remove SPECIAL-DATA-ELEMENTs of interest found in the previous
            // step
            specialDataElementsLogicalBlockIndex.clear();

            if (!sdgHelper
                    .getSpecialDataElementsFromSpecialDataGroupsByCaptionPrefix(
                            dbSpecialDataGroups, expectedSdgCaptionPrefix,
                            specialDataElementsLogicalBlockIndex)) {
                // error has been logged
                return false;
            }

            // If neither caption prefix yields any element, the block has no usable
            // LOGICAL-BLOCK-INDEX.
            if (specialDataElementsLogicalBlockIndex.isEmpty()) {
                // operation failed
                return false;
            }
        }

        // build up the byte[] for the LOGICAL-BLOCK-INDEX and store it
        if (specialDataElementsLogicalBlockIndex
                .containsKey("LOGICAL-BLOCK-INDEX")) {
            // The value is read as a hex string, so "0A" becomes the single byte 0x0A. Text that
            // is not hex makes the conversion throw, and that is reported below.
            logicalBlockIndexAsString = specialDataElementsLogicalBlockIndex
                    .get("LOGICAL-BLOCK-INDEX");
            try {
                logicalBlockIndex[pIndex] = Conversions
                        .hexString2ByteArray(logicalBlockIndexAsString);
            } catch (IllegalArgumentException iae) {
                this.logger
                        .error("Error converting LOGICAL-BLOCK-INDEX '"
                                + logicalBlockIndexAsString + "' to byte[]!");
                setJobInfo("Error converting LOGICAL-BLOCK-INDEX '"
                        + logicalBlockIndexAsString + "' to byte[]!");
                return false;
            }
        } else {
            // Groups can match the prefix and still lack this element; that case is treated as a
            // failure.
            this.logger
                    .error("Error determining LOGICAL-BLOCK-INDEX from SDGS of DATA-BLOCK.");
            setJobInfo("Error determining LOGICAL-BLOCK-INDEX from SDGS of DATA-BLOCK.");
            return false;
        }

        // trace level logging
        this.logger
                .trace("Leaving readSpecialDataGroupsOfDataBlock(...).");
        return true;
    }

    /**
     * Determines the <code>DATA-BLOCK</code> number from
     * <code>LONG-NAME</code> of the <code>DATA-BLOCK</code>. Falls back to the
     * <code>SHORT-NAME</code> if the <code>LONG-NAME</code> is missing or
     * empty.
     * 
     * @param pDbFlashDataBlock
     *            The <code>DATA-BLOCK</code>.
     * @return Returns the <code>DATA-BLOCK</code> number as
     *         <code>String</code> or <code>null</code> in case of an error.
     */
    protected String getNumberOfFlashDataBlockFromLongName(
            MCDDbFlashDataBlock pDbFlashDataBlock) {
        // holds the LONG-NAME of the DATA-BLOCK
        String dbFlashDataBlockLongName = null;

        // the number of the DATA-BLOCK
        String numberOfDataBlock = null;

        // holds the space separated parts of the number of the DATA-BLOCK
        String[] partsOfNumberOfDataBlock = null;

        // trace level logging
        this.logger
                .trace("Entering getNumberOfFlashDataBlockFromLongName(...).");

        // get the LONG-NAME of the DATA-BLOCK
        dbFlashDataBlockLongName = pDbFlashDataBlock.getLongName();
        // Both a null and a blank LONG-NAME fall back to the SHORT-NAME parsing, which may itself
        // return null.
        if (dbFlashDataBlockLongName == null) {
            this.logger.debug("LONG-NAME of the DATA-BLOCK is null!");
            return getNumberOfFlashDataBlockFromShortName(pDbFlashDataBlock);
        } else if (dbFlashDataBlockLongName.trim().length() == 0) {
            this.logger.debug("LONG-NAME of the DATA-BLOCK is empty!");
            return getNumberOfFlashDataBlockFromShortName(pDbFlashDataBlock);
        }

        // Trimming first makes the suffix and space checks below independent of any surrounding
        // whitespace.
        numberOfDataBlock = dbFlashDataBlockLongName.trim();

        // strip the known DATA-BLOCK type (with spaces instead of
        // underscores) from the end of the LONG-NAME
        if (numberOfDataBlock
                .endsWith("ERASE_PROGRAMMING_ROUTINE".replaceAll("_", " "))) {
            numberOfDataBlock = numberOfDataBlock.substring(0,
                    numberOfDataBlock.length()
                            - "ERASE_PROGRAMMING_ROUTINE".length());
        } else if (numberOfDataBlock.endsWith("ERASE_ROUTINE".replaceAll("_",
                " "))) {
            numberOfDataBlock = numberOfDataBlock.substring(0,
                    numberOfDataBlock.length() - "ERASE_ROUTINE".length());
        } else if (numberOfDataBlock.endsWith("FLASH_DATA".replaceAll("_", " "))) {
            numberOfDataBlock = numberOfDataBlock.substring(0,
                    numberOfDataBlock.length() - "FLASH_DATA".length());
        } else if (numberOfDataBlock.endsWith("PROGRAMMING_ROUTINE"
                .replaceAll("_", " "))) {
            numberOfDataBlock = numberOfDataBlock.substring(0,
                    numberOfDataBlock.length()
                            - "PROGRAMMING_ROUTINE".length());
        } else if (numberOfDataBlock.endsWith("ERASE_ASN1"
                .replaceAll("_", " "))) {
            numberOfDataBlock = numberOfDataBlock.substring(0,
                    numberOfDataBlock.length() - "ERASE_ASN1".length());
        } else if (numberOfDataBlock.endsWith("DOWNGRADE_PROTECTION_VERSIONS"
                .replaceAll("_", " "))) {
            numberOfDataBlock = numberOfDataBlock.substring(0,
                    numberOfDataBlock.length()
                            - "DOWNGRADE_PROTECTION_VERSIONS".length());
        } else {
            // the DATA-BLOCK type is unknown
            this.logger
                    .debug("Error extracting data block number from LONG-NAME '"
                            + dbFlashDataBlockLongName
                            + "'... probably due to missing trailing space or unknown data block type (after block number) in LONG-NAME (see ECUMEM_165) or wrong ECU-MEM-VERSION!");
            // Only the six listed block types are recognised; any other suffix yields null.
            return null;
        }

        // remove the space between number and DATA-BLOCK type
        if (numberOfDataBlock.endsWith(" ")) {
            numberOfDataBlock = numberOfDataBlock.substring(0,
                    numberOfDataBlock.length() - 1);
        } else {
            this.logger
                    .debug("Error extracting data block number from LONG-NAME '"
                            + dbFlashDataBlockLongName
                            + "'... probably due to missing trailing space or unknown data block type (after block number) in LONG-NAME (see ECUMEM_165)!");
            return null;
        }
        // Every space-separated part may have at most 5 characters. For example, "01 02" passes
        // the length check, while "010203" is rejected.
        if (numberOfDataBlock.indexOf(" ") == -1) {
            // no inner space
            if (numberOfDataBlock.length() > 5) {
                this.logger
                        .debug("Error extracting data block number from LONG-NAME '"
                                + dbFlashDataBlockLongName
                                + "' due to a LONG-NAME part that exceeds 5 characters (see ECUMEM_523)!");
                return null;
            }
        } else {
            // space separated parts
            partsOfNumberOfDataBlock = numberOfDataBlock.split(" ");
            for (int i = 0; i < partsOfNumberOfDataBlock.length; i++) {
                if (partsOfNumberOfDataBlock[i].length() > 5) {
                    this.logger
                            .debug("Error extracting data block number from LONG-NAME '"
                                    + dbFlashDataBlockLongName
                                    + "' due to '"
                                    + partsOfNumberOfDataBlock[i]
                                    + "' in the LONG-NAME which exceeds 5 characters (see ECUMEM_523)!");
                    return null;
                }
            }
            // remove all the spaces
            numberOfDataBlock = numberOfDataBlock.replaceAll(" ", ""); // "01 02" -> "0102"
        }

        // data block numbers with odd number of characters are invalid
        if (numberOfDataBlock.length() % 2 != 0) {
            this.logger
                    .debug("Error extracting data block number from LONG-NAME '"
                            + dbFlashDataBlockLongName
                            + "' due to odd number of characters in '"
                            + numberOfDataBlock + "'!");
            return null;
        }

        // check for normal/regular data block numbers with only 1 or 2 bytes
        if (!numberOfDataBlock.toUpperCase().matches("([0-9A-F]{2}){1,2}")) {
            this.logger
                    .debug("Error extracting data block number from LONG-NAME '"
                            + dbFlashDataBlockLongName
                            + "' due to contained non-hex characters (see ECUMEM_395)!");
            return null;
        }

        this.logger.debug("Number of DATA-BLOCK: " + numberOfDataBlock);

        this.logger
                .trace("Leaving getNumberOfFlashDataBlockFromLongName(...).");
        return numberOfDataBlock;
    }

    /**
     * Determines the <code>DATA-BLOCK</code> number from
     * <code>SHORT-NAME</code> of the <code>DATA-BLOCK</code>.
     * 
     * @param pDbFlashDataBlock
     *            The <code>DATA-BLOCK</code>.
     * @return Returns the <code>DATA-BLOCK</code> number or <code>null</code> in
     *         case of an error.
     */
    protected String getNumberOfFlashDataBlockFromShortName(
            MCDDbFlashDataBlock pDbFlashDataBlock) {
        // holds the SHORT-NAME of the DATA-BLOCK
        String dbFlashDataBlockShortName = null;

        // the number of the DATA-BLOCK
        String numberOfDataBlock = null;

        // trace level logging
        this.logger
                .trace("Entering getNumberOfFlashDataBlockFromShortName(...).");

        // get the SHORT-NAME of the DATA-BLOCK
        try {
            dbFlashDataBlockShortName = pDbFlashDataBlock.getShortName();
        } catch (MCDException mcde) {
            this.logger
                    .debug("Error getting SHORT-NAME of the DATA-BLOCK!");
            this.logger.logThrowable(mcde);
            // we can continue
        }
        // A SHORT-NAME that is null, or could not be read, makes this method return null rather
        // than fail with an exception.
        if (dbFlashDataBlockShortName == null) {
            this.logger.debug("SHORT-NAME of the DATA-BLOCK is null!");
        } else {

            numberOfDataBlock = dbFlashDataBlockShortName;

            // DB_ does not belong to the number of the DATA-BLOCK
            if (numberOfDataBlock.startsWith("DB_")) {
                numberOfDataBlock = numberOfDataBlock.substring("DB_".length());
            }

            // strip the known DATA-BLOCK type from the end of the SHORT-NAME
            if (numberOfDataBlock
                    .endsWith(Conversions.longName2ShortName("",
                            "ERASE_PROGRAMMING_ROUTINE"))) {
                numberOfDataBlock = numberOfDataBlock.substring(0,
                        numberOfDataBlock.length()
                                - Conversions.longName2ShortName("",
                                        "ERASE_PROGRAMMING_ROUTINE").length());
            } else if (numberOfDataBlock.endsWith(Conversions.longName2ShortName(
                    "", "ERASE_ROUTINE"))) {
                numberOfDataBlock = numberOfDataBlock.substring(0,
                        numberOfDataBlock.length()
                                - Conversions.longName2ShortName("",
                                        "ERASE_ROUTINE").length());
            } else if (numberOfDataBlock.endsWith(Conversions.longName2ShortName(
                    "", "FLASH_DATA"))) {
                numberOfDataBlock = numberOfDataBlock.substring(0,
                        numberOfDataBlock.length()
                                - Conversions.longName2ShortName("",
                                        "FLASH_DATA").length());
            } else if (numberOfDataBlock
                    .endsWith(Conversions.longName2ShortName("",
                            "PROGRAMMING_ROUTINE"))) {
                numberOfDataBlock = numberOfDataBlock.substring(0,
                        numberOfDataBlock.length()
                                - Conversions.longName2ShortName("",
                                        "PROGRAMMING_ROUTINE").length());
            } else {
                // the DATA-BLOCK type is unknown
                this.logger
                        .debug("Error extracting data block number from SHORT-NAME '"
                                + dbFlashDataBlockShortName
                                + "'... probably due to unknown data block type (after block number) in SHORT-NAME (see ECUMEM_165)!");
                return null;
            }

            // data block numbers with odd number of characters are invalid
            if (numberOfDataBlock.length() % 2 != 0) {
                this.logger
                        .debug("Error extracting data block number from SHORT-NAME '"
                                + dbFlashDataBlockShortName
                                + "' due to odd number of characters in '"
                                + numberOfDataBlock + "'!");
                return null;
            }

            // check for normal/regular data block numbers with only 1 or 2
            // bytes
            if (!numberOfDataBlock.toUpperCase().matches("([0-9A-F]{2}){1,2}")) {
                this.logger
                        .debug("Error extracting data block number from SHORT-NAME '"
                                + dbFlashDataBlockShortName
                                + "' due to contained non-hex characters (see ECUMEM_395)!");
                return null;
            }

            this.logger.debug("Number of DATA-BLOCK: " + numberOfDataBlock);
        }

        this.logger
                .trace("Leaving getNumberOfFlashDataBlockFromShortName(...).");
        return numberOfDataBlock;
    }

    /**
     * Reads the parameters of the <code>SEGMENT</code>s of a
     * <code>DATA-BLOCK</code> referenced by its index.
     * 
     * @param pIndex
     *            The index of the <code>DATA-BLOCK</code>.
     * @return Returns <code>true</code> if operation was successful.<br>
     *         Otherwise returns <code>false</code>.
     */
    protected boolean readFlashSegmentsByDataBlockIndex(int pIndex) {
        this.logger
                .trace("Entering readFlashSegmentsByDataBlockIndex(...).");

        // read the DB-FLASH-SEGMENTs
        try {
            // Precondition: dbFlashSegments, dataBlockType and compressionMethod must already be
            // filled for pIndex, so readFlashDataByDataBlockIndex has to run before this method.
            // The count is narrowed to int to size the arrays below.
            numberOfFlashSegments[pIndex] = (int) dbFlashSegments[pIndex]
                    .getCount();
        } catch (MCDException mcde) {
            this.logger
                    .error("Error determining number of SEGMENTS.");
            this.logger.logThrowable(mcde);
            setJobInfo("Error determining number of SEGMENTS.");
            return false;
        }

        // The per-segment arrays are replaced on every call for this index. A count of zero gives
        // empty arrays and adds nothing to the total.
        dbFlashSegment[pIndex] = new MCDDbFlashSegment[numberOfFlashSegments[pIndex]];
        dbFlashSegmentSize[pIndex] = new long[numberOfFlashSegments[pIndex]];
        sourceStartAddress[pIndex] = new long[numberOfFlashSegments[pIndex]];
        uncompressedSize[pIndex] = new long[numberOfFlashSegments[pIndex]];

        // COMPRESSED-SIZEs are only kept for non-ERASE DATA-BLOCKs
        if (!dataBlockType[pIndex].equalsIgnoreCase("ERASE")) {

            // in case of an "Uncompressed" DATA-BLOCK we can skip the retrieval
            // of the COMPRESSED-SIZE
            if (!compressionMethod[pIndex].equals("Uncompressed")) {
                compressedSize[pIndex] = new long[numberOfFlashSegments[pIndex]];
            }
        }

        // for each DB-FLASH-SEGMENT ...
        for (int i = 0; i < numberOfFlashSegments[pIndex]; i++) {

            this.logger.debug("Reading segment " + i + ".");

            // read the DB-FLASH-SEGMENT
            try {
                dbFlashSegment[pIndex][i] = dbFlashSegments[pIndex]
                        .getItemByIndex(i);
            } catch (MCDException mcde) {
                this.logger
                        .error("Error reading SEGMENT with index " + i
                                + " of DATABLOCK with index " + pIndex + ".");
                this.logger.logThrowable(mcde);
                setJobInfo("Error reading SEGMENT with index " + i
                        + " of DATABLOCK with index " + pIndex + ".");
                return false;
            }

            // read the SOURCE-START-ADDRESS
            try {
                sourceStartAddress[pIndex][i] = dbFlashSegment[pIndex][i]
                        .getSourceStartAddress();
            } catch (MCDException mcde) {
                this.logger
                        .error("Error determining SOURCE-START-ADDRESS of SEGMENT with index "
                                + i
                                + " of DATABLOCK with index "
                                + pIndex
                                + ".");
                this.logger.logThrowable(mcde);
                setJobInfo("Error determining SOURCE-START-ADDRESS of SEGMENT with index "
                        + i + " of DATABLOCK with index " + pIndex + ".");
                return false;
            }

            // read the UNCOMPRESSED-SIZE
            try {
                uncompressedSize[pIndex][i] = dbFlashSegment[pIndex][i]
                        .getUncompressedSize();
            } catch (MCDException mcde) {
                this.logger
                        .error("Error determining UNCOMPRESSED-SIZE of SEGMENT with index "
                                + i + " of DATABLOCK with index " + pIndex + ".");
                this.logger.logThrowable(mcde);
                setJobInfo("Error determining UNCOMPRESSED-SIZE of SEGMENT with index "
                        + i + " of DATABLOCK with index " + pIndex + ".");
                return false;
            }

            // sizes to transfer are only determined for non-ERASE DATA-BLOCKs
            if (!dataBlockType[pIndex].equalsIgnoreCase("ERASE")) {

                if (!compressionMethod[pIndex].equals("Uncompressed")) {
                    try {
                        compressedSize[pIndex][i] = dbFlashSegment[pIndex][i]
                                .getCompressedSize();
                    } catch (MCDException mcde) {
                        this.logger
                                .error("Error determining COMPRESSED-SIZE of SEGMENT with index "
                                        + i
                                        + " of DATABLOCK with index "
                                        + pIndex + ".");
                        this.logger.logThrowable(mcde);
                        setJobInfo("Error determining COMPRESSED-SIZE of SEGMENT with index "
                                + i + " of DATABLOCK with index " + pIndex + ".");
                        return false;
                    }
                }

                // for DSA (not via the MCD 3.00 interface) and compressed
                // DATA-BLOCKs compare the length of the binary data with the
                // COMPRESSED-SIZE
                if (VendorSpecific.getServerVendor() == DServerVendor.DSA
                        && !isMcd300Interface
                        && !compressionMethod[pIndex].equals("Uncompressed")) {

                    try {
                        dbFlashSegmentSize[pIndex][i] = dbFlashSegment[pIndex][i]
                                .getBinaryData().length;
                    } catch (MCDException mcde) {
                        // Only this specific DSA error and vendor code pair is reported to the job
                        // info as a likely COMPRESSED-SIZE mismatch. Other errors are only logged,
                        // but both cases end the job for this block.
                        if (VendorSpecific.getServerVendor() == DServerVendor.DSA
                                && mcde.getError().getCode() == 0xD043
                                && mcde.getError().getVendorCode() == 0x182A) {
                            this.logger
                                    .error("Error reading binary data of SEGMENT with index "
                                            + i
                                            + " of DATABLOCK with index "
                                            + pIndex
                                            + "... probably due to mismatched COMPRESSED-SIZE.");
                            setJobInfo("ERROR: Error reading binary data of SEGMENT with index "
                                    + i
                                    + " of DATABLOCK with index "
                                    + pIndex
                                    + "... probably due to mismatched COMPRESSED-SIZE.");
                        } else {
                            this.logger.logThrowable(mcde);
                        }
                        return false;
                    }

                    // The sizes must match exactly; any difference stops the processing of this
                    // block.
                    if (dbFlashSegmentSize[pIndex][i] != compressedSize[pIndex][i]) {
                        this.logger
                                .error("Detected mismatch between COMPRESSED-SIZE ("
                                        + compressedSize[pIndex][i]
                                        + ") and length of binary data ("
                                        + dbFlashSegmentSize[pIndex][i]
                                        + ") for SEGMENT with index "
                                        + i
                                        + " of DATABLOCK with index "
                                        + pIndex
                                        + ".");
                        setJobInfo("Detected mismatch between COMPRESSED-SIZE ("
                                + compressedSize[pIndex][i]
                                + ") and length of binary data ("
                                + dbFlashSegmentSize[pIndex][i]
                                + ") for SEGMENT with index "
                                + i
                                + " of DATABLOCK with index "
                                + pIndex + ".");
                        return false;
                    }

                } else {
                    // take the segment size from the UNCOMPRESSED-SIZE or the
                    // COMPRESSED-SIZE
                    if (compressionMethod[pIndex].equals("Uncompressed")) {
                        dbFlashSegmentSize[pIndex][i] = uncompressedSize[pIndex][i];
                    } else {
                        dbFlashSegmentSize[pIndex][i] = compressedSize[pIndex][i];
                    }

                }

                // The total accumulates across all blocks and is never reset here. For example,
                // two segments of 0x1000 and 0x200 bytes add 0x1200.
                this.totalNumberOfBytesToTransfer += dbFlashSegmentSize[pIndex][i];
            }
        }

        this.logger
                .trace("Leaving readFlashSegmentsByDataBlockIndex(...).");
        return true;
    }

}
