package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDbFlashData;
import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashDataBlocks;
import asam.d.MCDDbFlashFilter;
import asam.d.MCDDbFlashFilters;
import asam.d.MCDDbFlashIdents;
import asam.d.MCDDbFlashSecurities;
import asam.d.MCDDbFlashSecurity;
import asam.d.MCDDbFlashSegment;
import asam.d.MCDDbFlashSegments;
import asam.d.MCDDbFlashSession;
import asam.d.MCDDbIdentDescription;
import asam.d.MCDException;
import asam.d.MCDValue;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractFlashJobImpl;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.SpecificationVersion;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FDS;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsProject;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsSignature;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsSignatures;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// This file is an excerpt of a larger class. It holds the fields and the methods that
// read flash security signatures, data blocks and per-block flash data for the flash job.
// Members used here but declared elsewhere in the class:
//   protected boolean readSecurities(MCDDbFlashDataBlock pDbFlashDataBlock, String pDataBlockName)
//   protected boolean readSecurities(MCDDbFlashSession pDbFlashSession)
//   protected boolean readFlashDataByDataBlockIndex(int pIndex)
//   protected boolean readSpecialDataGroupsOfDataBlockByIndex(int pIndex)
//   protected boolean readFlashSegmentsByDataBlockIndex(int pIndex)
public class MCD3_FlashJobUDS extends AbstractFlashJobImpl
{
  protected String                      dbFlashSessionName          = null;
  protected String                      sessionDescShortName        = null;
  protected boolean                     isUsingSupplierSignatures   = false;
  protected int                         numberOfDataBlocks          = 0;
  private MCDDbFlashDataBlock[]         dbDataBlocks                = null;
  private Map<MCDDbFlashDataBlock, String>
                                        dataBlockShortNames         = null;
  protected String[]                    dataBlockType               = null;
  protected MCDDbFlashIdents[]          dbOwnIdents                 = null;
  protected MCDDbIdentDescription[][]   dbOwnIdentDescription       = null;
  protected Map<String, byte[]>         flashwareChecksums          = null;
  protected Map<String, byte[]>         flashwareSignatures         = null;
  protected byte[][]                    flashwareChecksum           = null;
  protected byte[][]                    flashwareSignature          = null;
  protected MCDDbFlashFilters[]         dbFlashFilters              = null;
  protected MCDDbFlashFilter[][]        dbFlashFilter               = null;
  protected long[][]                    dbFlashFilterStart          = null;
  protected long[][]                    dbFlashFilterSize           = null;
  protected int[]                       numberOfFlashSegments       = null;
  protected MCDDbFlashSegments[]        dbFlashSegments             = null;
  protected MCDDbFlashSegment[][]       dbFlashSegment              = null;
  protected byte[][]                    logicalBlockIndex           = null;
  protected long[][]                    sourceStartAddress          = null;
  protected long[][]                    uncompressedSize            = null;
  protected long[][]                    compressedSize              = null;
  protected MCDDbFlashData[]            dbFlashData                 = null;
  protected int[]                       flashDataFormat             = null;
  protected String[]                    compressionMethod           = null;
  protected String[]                    encryptionMethod            = null;
  protected long[][]                    dbFlashSegmentSize          = null;
  protected SpecificationVersion        ecuMemSpecVersion           = null;
  protected FDS                         fds                         = null;
  protected long                        sizeOfDbFlashSession        = 0L;
  protected long                        totalNumberOfBytesToTransfer = 0L;
  protected long                        fdsProjectIdEcu             = 0L;
  protected String                      fdsKeyTypeEcu               = null;


  /**
   * Reads every SECURITY of the collection and stores each signature found into
   * flashwareSignatures, keyed by data block name. If pDataBlockName is null, the block name comes
   * from each security's VALIDITY-FOR; otherwise every signature goes under pDataBlockName.
   * Returns false on the first failure, which can leave the map partly filled. flashwareSignatures
   * must already exist. An empty collection adds nothing and returns true.
   */
  protected boolean readFlashwareSignatures(
    MCDDbFlashSecurities  pDbFlashSecurities,
    String                pDataBlockName
  )
  {
    long             i;
    long             numberOfDbFlashSecurities      = 0;
    MCDDbFlashSecurity
                     dbFlashSecurity                = null;
    MCDValue         securityMethodValue            = null;
    // -1 means no data type has been read yet; it is overwritten before any check.
    int              securityMethodDataType         = -1;
    String           securityMethod                 = null;
    MCDValue         validityForValue               = null;
    int              validityForDataType            = -1;
    String           dataBlockName                  = null;
    MCDValue         flashWareSignatureValue        = null;
    int              flashWareSignatureDataType     = -1;
    byte[]           currentFlashwareSignature      = null;


    logger.trace("Entering readFlashwareSignatures(...).");

    try
    {
      // Get number of securities.
      numberOfDbFlashSecurities = pDbFlashSecurities.getCount();
    }
    catch (MCDException mcde)
    {
      logger.fatal("Error determining number of SECURITYS.");
      logger.logThrowable(mcde);
      setJobInfo("Error determining number of SECURITYS.");
      return false;
    }

    // The count and index are long, matching getCount and getItemByIndex, so no narrowing takes
    // place in this loop.
    for (i=0; i<numberOfDbFlashSecurities; i++)
    {
      try
      {
        dbFlashSecurity = pDbFlashSecurities.getItemByIndex(i);
      }
      catch (MCDException mcde)
      {
        logger.fatal("Error determining SECURITY-METHOD of SECURITY with index " +
            i + ".");
        logger.logThrowable(mcde);
        setJobInfo("Error determining SECURITY-METHOD of SECURITY with index " +
            i + ".");
        return false;
      }

      try
      {
        securityMethodValue = dbFlashSecurity.getSecurityMethod();
      }
      catch (MCDException mcde)
      {
        logger.fatal("Error determining MCD value of SECURITY-METHOD of " +
            "SECURITY with index " + i + ".");
        logger.logThrowable(mcde);
        setJobInfo("Error determining MCD value of SECURITY-METHOD of " +
            "SECURITY with index " + i + ".");
        return false;
      }

      try
      {
        securityMethodDataType = securityMethodValue.getDataType();
      }
      catch (MCDException mcde)
      {
        logger.fatal("Error determining data type of SECURITY-METHOD for " +
            "SECURITY with index " + i + ".");
        logger.logThrowable(mcde);
        setJobInfo("Error determining data type of SECURITY-METHOD for " +
            "SECURITY with index " + i + ".");
        return false;
      }

      // SECURITY-METHOD must have MCD data type 1 before it is read as a string; any other type
      // fails the whole read.
      if (securityMethodDataType != 1)
      {
        logger.fatal(
          "Expected data type of SECURITY-METHOD is: " +
          McdEnumDecoder.decodeMcdDataType(1)
        );
        logger.fatal(
          "Current  data type of SECURITY-METHOD is: " +
          McdEnumDecoder.decodeMcdDataType(securityMethodDataType)
        );
        setJobInfo(
          "Expected data type of SECURITY-METHOD is: " +
          McdEnumDecoder.decodeMcdDataType(1)
        );
        setJobInfo(
          "Current  data type of SECURITY-METHOD is: " +
          McdEnumDecoder.decodeMcdDataType(securityMethodDataType)
        );
        return false;
      }

      try
      {
        securityMethod = securityMethodValue.getValueAsString();
      }
      catch (MCDException mcde)
      {
        logger.fatal("Error determining value of SECURITY-METHOD of SECURITY " +
            "with index " + i + ".");
        logger.logThrowable(mcde);
        setJobInfo("Error determining value of SECURITY-METHOD of SECURITY " +
            "with index " + i + ".");
        return false;
      }

      // Only SECURITY-METHOD values whose first three letters are SIG, in any case, yield a
      // signature; others are skipped. A method string shorter than three characters makes
      // substring throw StringIndexOutOfBoundsException, which nothing here catches.
      if (securityMethod.substring(0, 3).equalsIgnoreCase("SIG"))
      {
        // Only read the VALIDITY-FOR if no DATABLOCK name was given.
        if (pDataBlockName == null)
        {
          try
          {
            validityForValue = dbFlashSecurity.getValidity();
          }
          catch (MCDException mcde)
          {
            logger.fatal("Error determining MCD value of VALIDITY-FOR for " +
                "SECURITY with index " + i + ".");
            logger.logThrowable(mcde);
            setJobInfo("Error determining MCD value of VALIDITY-FOR for " +
                "SECURITY with index " + i + ".");
            return false;
          }

          try
          {
            validityForDataType = validityForValue.getDataType();
          }
          catch (MCDException mcde)
          {
            logger.fatal("Error determining data type of VALIDITY-FOR for " +
                "SECURITY with index " + i + ".");
            logger.logThrowable(mcde);
            setJobInfo("Error determining data type of VALIDITY-FOR for " +
                "SECURITY with index " + i + ".");
            return false;
          }

          // VALIDITY-FOR must also have data type 1, since its string value is used as the map
          // key.
          if (validityForDataType != 1)
          {
            logger.fatal(
              "Expected data type of VALIDITY-FOR is: " +
              McdEnumDecoder.decodeMcdDataType(1)
            );
            logger.fatal(
              "Current  data type of VALIDITY-FOR is: " +
              McdEnumDecoder.decodeMcdDataType(validityForDataType)
            );
            setJobInfo(
              "Expected data type of VALIDITY-FOR is: " +
              McdEnumDecoder.decodeMcdDataType(1)
            );
            setJobInfo(
              "Current  data type of VALIDITY-FOR is: " +
              McdEnumDecoder.decodeMcdDataType(validityForDataType)
            );
            return false;
          }

          try
          {
            dataBlockName = validityForValue.getValueAsString();
          }
          catch (MCDException mcde)
          {
            logger.fatal("Error determining value of VALIDITY-FOR for " +
                "SECURITY with index " + i + ".");
            logger.logThrowable(mcde);
            setJobInfo("Error determining value of VALIDITY-FOR for " +
                "SECURITY with index " + i + ".");
            return false;
          }

          logger.debug("Found SECURITY for DATABLOCK \"" + dataBlockName + "\".");
        }
        else
        {
          dataBlockName = pDataBlockName;
        }

        try
        {
          flashWareSignatureValue = dbFlashSecurity.getFlashwareSignature();
          logger.debug("Found FW-SIGNATURE for DATABLOCK \"" + dataBlockName + "\".");
        }
        catch (MCDException mcde)
        {
          // A SIG_DSDG2 security whose FW-SIGNATURE read fails with error code 57362 falls back to
          // the signature held in the FDS, looked up by project ID, key type, session description
          // short name and data block name. Any other failure aborts the read.
          if (securityMethod.startsWith("SIG_DSDG2") &&
              mcde.getError().getCode() == 57362)
          {
            // Try to get an external FW-SIGNATURE.
            logger.debug("Searching external FW-SIGNATURE for FDS project ID " +
                         fdsProjectIdEcu + " / " + fdsKeyTypeEcu + " / " +
                         dbFlashSessionName + " / " + dataBlockName);
            // The FDS lookups assume fds and each returned object are non-null; a missing project,
            // signature list or block entry ends in a NullPointerException, not a false return.
            FdsProject fdsProject = fds.getFdsProjectById(fdsProjectIdEcu);
            @SuppressWarnings("deprecation")
            FdsSignatures fdsSignatures =
              fdsProject.getFdsSignaturesBySessionDescShortNameAndType(sessionDescShortName, fdsKeyTypeEcu);
            FdsSignature fdsSignature = fdsSignatures.getFdsSignatureByDataBlockShortName(dataBlockName);
            currentFlashwareSignature = fdsSignature.getFwSignature();
            // Put the signature into the map of known flashware signatures.
            this.flashwareSignatures.put(dataBlockName, currentFlashwareSignature);
          }
          else
          {
            logger.error("Error reading MCD value of FW-SIGNATURE for " +
                         "SECURITY with index " + i + ".");
            logger.logThrowable(mcde);
            setJobInfo("Error reading MCD value of FW-SIGNATURE for " +
                       "SECURITY with index " + i + ".");
            return false;
          }
        }

        // Stays null when the external fallback above supplied the signature, so the checks below
        // only apply to a value read from the database.
        if (flashWareSignatureValue != null)
        {
          try
          {
            flashWareSignatureDataType = flashWareSignatureValue.getDataType();
          }
          catch (MCDException mcde)
          {
            logger.fatal("Error determining data type of FW-SIGNATURE for " +
                "SECURITY with index " + i + ".");
            logger.logThrowable(mcde);
            setJobInfo("Error determining data type of FW-SIGNATURE for " +
                "SECURITY with index " + i + ".");
            return false;
          }

          // Data type 3 is the only one accepted as the byte field holding the signature; any
          // other type is handled below.
          if (flashWareSignatureDataType == 3)
          {
            try
            {
              // Read the FW-SIGNATURE.
              currentFlashwareSignature = flashWareSignatureValue.getBytefield();
            }
            catch (MCDException mcde)
            {
              logger.fatal("Error reading value of FW-SIGNATURE for " +
                  "SECURITY with index " + i + ".");
              logger.logThrowable(mcde);
              setJobInfo("Error reading value of FW-SIGNATURE for " +
                  "SECURITY with index " + i + ".");
              return false;
            }

            logger.debug("Length of FW-SIGNATURE is " +
                currentFlashwareSignature.length + ".");
            // Put the signature into the map of known flashware signatures.
            this.flashwareSignatures.put(dataBlockName, currentFlashwareSignature);

            // Remember that supplier signatures are used.
            if (securityMethod.equalsIgnoreCase("SIG_SUP"))
            {
              this.isUsingSupplierSignatures = true;
            }
          }
          else
          {
            logger.fatal(
              "Expected data type of FW-SIGNATURE is: " +
              McdEnumDecoder.decodeMcdDataType(3)
            );
            logger.fatal(
              "Current  data type of FW-SIGNATURE is: " +
              McdEnumDecoder.decodeMcdDataType(flashWareSignatureDataType)
            );
            // A wrong data type is fatal unless all of these hold: no block name was passed in,
            // the method starts with SIG_DSDG2, the D-Server vendor is Softing and the reported
            // type is 255. Only that combination falls through to the FDS lookup.
            if (pDataBlockName != null ||
                !securityMethod.startsWith("SIG_DSDG2") ||
                   VendorSpecific.getServerVendor() != DServerVendor.SOFTING ||
                      flashWareSignatureDataType != 255)
            {
              setJobInfo(
                "Expected data type of FW-SIGNATURE is: " +
                McdEnumDecoder.decodeMcdDataType(3)
              );
              setJobInfo(
                "Current  data type of FW-SIGNATURE is: " +
                McdEnumDecoder.decodeMcdDataType(flashWareSignatureDataType)
              );
              return false;
            }

            // Try to get an external FW-SIGNATURE.
            logger.debug("Searching external FW-SIGNATURE for FDS project ID " +
                         fdsProjectIdEcu + " / " + fdsKeyTypeEcu + " / " +
                         dbFlashSessionName + " / " + dataBlockName);
            FdsProject fdsProject = fds.getFdsProjectById(fdsProjectIdEcu);
            @SuppressWarnings("deprecation")
            FdsSignatures fdsSignatures =
              fdsProject.getFdsSignaturesBySessionDescShortNameAndType(dbFlashSessionName, fdsKeyTypeEcu);
            FdsSignature fdsSignature = fdsSignatures.getFdsSignatureByDataBlockShortName(dataBlockName);
            currentFlashwareSignature = fdsSignature.getFwSignature();
            // Put the signature into the map of known flashware signatures.
            this.flashwareSignatures.put(dataBlockName, currentFlashwareSignature);
          }
        }
      }
    }

    // Lists every block that has a signature so far, including those added on earlier calls, since
    // the map is never cleared here.
    Iterator<String> iterator = this.flashwareSignatures.keySet().iterator();
    while (iterator.hasNext())
    {
      logger.debug("FW-SIGNATURE map contains DATABLOCK: " + iterator.next());
    }

    logger.trace("Leaving readFlashwareSignatures(...).");
    return true;
  }// readFlashwareSignatures(...)


  /**
   * Function used to read all data blocks of the flash session.
   *
   * @return              True, if the function was executed successfully.
   */
  protected boolean readDataBlocks(
    MCDDbFlashSession  pDbFlashSession
  )
  {
    MCDDbFlashDataBlocks
                     dbFlashDataBlocks         = null;
    int              i;


    logger.trace("Entering readDataBlocks(...).");

    try
    {
      dbFlashDataBlocks = pDbFlashSession.getDbDataBlocks();
    }
    catch (MCDException mcde)
    {
      logger.error("Error reading DATABLOCKS.");
      logger.logThrowable(mcde);
      setJobInfo("Error reading DATABLOCKS.");
      return false;
    }

    try
    {
      // The count is narrowed to int because it sizes the per-block arrays below.
      this.numberOfDataBlocks = (int) dbFlashDataBlocks.getCount();
    }
    catch (MCDException mcde)
    {
      logger.error("Error determining number of DATABLOCKS.");
      logger.logThrowable(mcde);
      setJobInfo("Error determining number of DATABLOCKS.");
      return false;
    }

    // An empty collection is rejected: with zero blocks nothing would be flashed, and the message
    // points at unresolved DATABLOCK-REFs.
    if (this.numberOfDataBlocks == 0)
    {
      logger.error("Got 0 DATABLOCKS from SESSION... make sure that all DATABLOCK-REFs " +
          "in your ECU-MEM are resolved!");
      setJobInfo("Got 0 DATABLOCKS from SESSION... make sure that all DATABLOCK-REFs " +
          "in your ECU-MEM are resolved!");
      return false;
    }

    // Initialize map for data block names,
    // data block type, FLASHDATA, segments...
    this.dataBlockShortNames      = new HashMap<MCDDbFlashDataBlock,String>();
    this.dbDataBlocks             = new MCDDbFlashDataBlock[this.numberOfDataBlocks];
    this.dataBlockType            = new String[this.numberOfDataBlocks];
    this.dbFlashData              = new MCDDbFlashData[this.numberOfDataBlocks];
    this.flashDataFormat          = new int[this.numberOfDataBlocks];
    this.numberOfFlashSegments    = new int[this.numberOfDataBlocks];
    this.compressionMethod        = new String[this.numberOfDataBlocks];
    this.encryptionMethod         = new String[this.numberOfDataBlocks];
    this.dbFlashFilters           = new MCDDbFlashFilters[this.numberOfDataBlocks];
    this.dbFlashFilter            = new MCDDbFlashFilter[this.numberOfDataBlocks][];
    this.dbFlashFilterStart       = new long[this.numberOfDataBlocks][];
    this.dbFlashFilterSize        = new long[this.numberOfDataBlocks][];
    this.dbFlashSegments          = new MCDDbFlashSegments[this.numberOfDataBlocks];
    this.dbFlashSegment           = new MCDDbFlashSegment[this.numberOfDataBlocks][];
    this.logicalBlockIndex        = new byte[this.numberOfDataBlocks][];
    this.sourceStartAddress       = new long[this.numberOfDataBlocks][];
    this.uncompressedSize         = new long[this.numberOfDataBlocks][];
    this.compressedSize           = new long[this.numberOfDataBlocks][];
    this.dbFlashSegmentSize       = new long[this.numberOfDataBlocks][];
    this.dbOwnIdents              = new MCDDbFlashIdents[this.numberOfDataBlocks];
    this.dbOwnIdentDescription    = new MCDDbIdentDescription[this.numberOfDataBlocks][];
    this.flashwareChecksum        = new byte[this.numberOfDataBlocks][];
    this.flashwareSignature       = new byte[this.numberOfDataBlocks][];

    // Blocks are read in database order, and the first failure aborts; arrays for later blocks
    // stay at their defaults.
    for (i = 0; i < this.numberOfDataBlocks; i++)
    {
      logger.debug("Reading block " + i + ".");

      // Read current data block.
      if (!readDataBlockByIndex(dbFlashDataBlocks, i))
      {
        logger.error("Error reading DATABLOCK with index " + i + ".");
        setJobInfo("Error reading DATABLOCK with index " + i + ".");
        return false;
      }
    }

    // Set size of flash operation.
    this.sizeOfDbFlashSession = this.totalNumberOfBytesToTransfer;

    logger.debug("Total number of bytes to transfer: " + this.totalNumberOfBytesToTransfer);
    setJobInfo("Total number of bytes to transfer: " + this.totalNumberOfBytesToTransfer);


    logger.trace("Leaving readDataBlocks(...).");
    return true;
  }// readDataBlocks(...)


  /**
   * Function used to read one data block of the flash session.
   *
   * @param pDbFlashDataBlocks  Reference to the data blocks of the flash
   *                            session to read.
   * @param pIndex              Index of the data block to read.
   *
   * @return                    True, if the function was executed successfully.
   */
  protected boolean readDataBlockByIndex(
    MCDDbFlashDataBlocks  pDbFlashDataBlocks,
    int                   pIndex
  )
  {
    String           dataBlockName         = null;
    byte[]           fwChecksum            = null;

    logger.trace("Entering readDataBlockByIndex(...).");

    try
    {
      // All later steps read from this slot, so it has to be filled first.
      this.dbDataBlocks[pIndex] = pDbFlashDataBlocks.getItemByIndex(pIndex);
    }
    catch (MCDException mcde)
    {
      logger.error("Error reading DATABLOCK with index " + pIndex + ".");
      logger.logThrowable(mcde);
      setJobInfo("Error reading DATABLOCK with index " + pIndex + ".");
      return false;
    }

    try
    {
      this.dataBlockType[pIndex] = this.dbDataBlocks[pIndex].getDataBlockType();
    }
    catch (MCDException mcde)
    {
      logger.error("Error determining TYPE of DATABLOCK with index " + pIndex + ".");
      logger.logThrowable(mcde);
      setJobInfo("Error determining TYPE of DATABLOCK with index " + pIndex + ".");
      return false;
    }

    // Get data block's short name and store it in the map.
    try
    {
      dataBlockName = this.dbDataBlocks[pIndex].getShortName();
    }
    catch (MCDException mcde)
    {
      logger.error("Error determining SHORT-NAME of DATABLOCK with index " + pIndex + ".");
      logger.logThrowable(mcde);
      setJobInfo("Error determining SHORT-NAME of DATABLOCK with index " + pIndex + ".");
      return false;
    }

    // Blocks with the same short name each keep their own entry, because the map key is the block
    // object and not the name.
    this.dataBlockShortNames.put(this.dbDataBlocks[pIndex], dataBlockName);

    // On the MCD 3.00 interface the SECURITYS are read per DATABLOCK.
    if (this.isMcd300Interface)
    {
      readSecurities(this.dbDataBlocks[pIndex], dataBlockName);
    }

    // Erase blocks have no checksum or signature. Any other type gets one from flashwareChecksums
    // first and only falls back to flashwareSignatures, both stored into flashwareChecksum.
    if (!this.dataBlockType[pIndex].equalsIgnoreCase("ERASE"))
    {
      // Read FW-CHECKSUM only, if we do not have an erase block.
      Iterator<String> iterator = this.flashwareChecksums.keySet().iterator();
      while (iterator.hasNext())
      {
        logger.debug("FW-CHECKSUM map contains DATABLOCK: " + iterator.next());
      }
      // A block found in neither map leaves flashwareChecksum[pIndex] null and does not fail.
      if (this.flashwareChecksums.containsKey(dataBlockName))
      {
        fwChecksum = this.flashwareChecksums.get(dataBlockName);
        if (fwChecksum != null)
        {
          this.flashwareChecksum[pIndex] = fwChecksum;
        }
        else
        {
          logger.error("Internal error getting FW-CHECKSUM of DATABLOCK \"" +
                       dataBlockName + "\".");
          // Do not abort on this error for Kombi project.
          if (!this.dbEcuName.startsWith("EV_KombiVW"))
          {
            setJobInfo("Internal error getting FW-CHECKSUM of DATABLOCK \"" +
                       dataBlockName + "\".");
            return false;
          }
        }
      }
      else if (this.flashwareSignatures.containsKey(dataBlockName))
      {
        fwChecksum = this.flashwareSignatures.get(dataBlockName);
        if (fwChecksum != null)
        {
          this.flashwareChecksum[pIndex] = fwChecksum;
        }
        else
        {
          logger.error("Internal error getting FW-SIGNATURE of DATABLOCK \"" +
                       dataBlockName + "\".");
          // The FW-SIGNATURE is only mandatory for Kombi project.
          if (this.dbEcuName.startsWith("EV_KombiVW"))
          {
            setJobInfo("Internal error getting FW-SIGNATURE of DATABLOCK \"" +
                       dataBlockName + "\".");
            return false;
          }
        }
      }
    }

    // Get FLASHDATA object into the class' variable.
    try
    {
      this.dbFlashData[pIndex] = this.dbDataBlocks[pIndex].getDbFlashData();
    }
    catch (MCDException mcde)
    {
      logger.debug("Error reading FLASHDATA for DATABLOCK with index " + pIndex + ".");
      logger.logThrowable(mcde);
      setJobInfo("Error reading FLASHDATA for DATABLOCK with index " + pIndex + ".");
      return false;
    }

    // Get FILTERS of DATABLOCK into the class' variable.
    try
    {
      this.dbFlashFilters[pIndex] = this.dbDataBlocks[pIndex].getDbFlashFilters();
    }
    catch (MCDException mcde)
    {
      logger.debug("Error reading FILTERS for DATABLOCK with index " + pIndex + ".");
      // A FILTERS error never aborts and leaves dbFlashFilters[pIndex] null. The stack trace is
      // left out only for Siemens servers reporting codes 57361 or 57363 at a log level below
      // TRACE.
      if (!(VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS)) ||
          logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0 ||
          (mcde.getError().getCode() != 57361 &&
           mcde.getError().getCode() != 57363))
      {
        // Dump exception stack trace if applicable.
        logger.logThrowable(mcde);
      }
    }

    // Get SEGMENTS object into the class' variable.
    try
    {
      this.dbFlashSegments[pIndex] = this.dbDataBlocks[pIndex].getDbFlashSegments();
    }
    catch (MCDException mcde)
    {
      logger.error("Error reading SEGMENTS for DATABLOCK with index " + pIndex + ".");
      logger.logThrowable(mcde);
      setJobInfo("Error reading SEGMENTS for DATABLOCK with index " + pIndex + ".");
      return false;
    }

    // Read flash data from database into this object.
    if (!readFlashDataByDataBlockIndex(pIndex))
    {
      logger.error("Error reading FLASHDATA of DATABLOCK " + pIndex + ".");
      setJobInfo("Error reading FLASHDATA of DATABLOCK " + pIndex + ".");
      return false;
    }

    // Read Special Data Groups from database into this object.
    if (this.ecuMemSpecVersion.compareTo(
                                 SpecificationVersion.SPECIFICATION_VERSION_3_0_0) >= 0)
    {
      if (!this.isMcd20002Interface)
      {
        // Abort, since the DServer does not support Special Data Groups.
        logger.error("Unable to read flash container with detected MCD3D 2.00.xx "
                     + "interface prior to 2.00.02!");
        setJobInfo("Unable to read flash container with detected MCD3D 2.00.xx "
                     + "interface prior to 2.00.02!");
        return false;
      }

      if (!readSpecialDataGroupsOfDataBlockByIndex(pIndex))
      {
        logger.error("Error reading SDGs of DATABLOCK " + pIndex + ".");
        setJobInfo("Error reading SDGs of DATABLOCK " + pIndex + ".");
        return false;
      }
    }

    // Read flash segments from database into this object.
    if (!readFlashSegmentsByDataBlockIndex(pIndex))
    {
      logger.error("Error reading SEGMENTS of DATABLOCK " + pIndex + ".");
      setJobInfo("Error reading SEGMENTS of DATABLOCK " + pIndex + ".");
      return false;
    }


    logger.trace("Leaving readDataBlockByIndex(...).");
    return true;
  }// readDataBlockByIndex(...)

}
