package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashIdents;
import asam.d.MCDDbFlashSecurities;
import asam.d.MCDDbFlashSecurity;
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
import java.util.Map;
import java.util.TreeMap;

public class MCD3_FlashJobUDS extends AbstractFlashJobImpl {

   protected byte[] m_securityAlgorithm = null;
   protected long numberOfExpectedIdents = 0L;
   protected MCDDbFlashIdents dbExpectedIdents = null;
   protected MCDDbIdentDescription [] dbExpectedIdentDescription = null;
   protected Map<String, byte []> flashwareChecksums = null;
   protected Map<String, byte []> flashwareSignatures = null;
   protected SpecificationVersion ecuMemSpecVersion = null;
   protected SpecificationVersion vw80126Version = null;
   protected String securityAccessType = null;

   /**
    * Method checking that the given MCD item 'MCDDbFlashSession' is a download session and probing several optional
    * elements of it (FLASH-SESSION-CLASSES, PRIORITY, flash job, IDENT-DESCS) to test the availability of the
    * DSERVER API. Errors while probing these optional elements are only logged.
    *
    * @param pDbFlashSession the MCD item 'MCDDbFlashSession'
    * @return true = action successful, false = error occurred
    */
   protected boolean readEcuMemConnector(final MCDDbFlashSession pDbFlashSession) {
      logger.trace("Entering readEcuMemConnector(...).");

      boolean isDownloadSession = false;
      try {
         isDownloadSession = pDbFlashSession.isDownload();
      }
      catch (final MCDException mcde) {
         logger.debug("Error determining DIRECTION of SESSION.");
         logger.logThrowable(mcde);
      }

      // A failed isDownload query leaves the flag false, so an unreadable direction is rejected
      // the same way as an upload session.
      if (!isDownloadSession) {
         logger.error("DIRECTION of SESSION is *not* \"DOWNLOAD\".");
         setJobInfo("DIRECTION of SESSION is *not* \"DOWNLOAD\".");

         return false;
      }

      /*
       * check FLASH-SESSION-CLASSES
       * 
       * For a SIEMENS DSERVER the known unsupported queries are only logged with log level TRACE or finer
       */
      try {
         pDbFlashSession.getDbFlashSessionsClasses();

      }
      catch (final MCDException mcde) {
         logger.debug("Error determining FLASH-SESSION-CLASSES of SESSION.");
         // On a SIEMENS server the error codes 57361 and 57363 for this query are expected and
         // only logged when the log level is TRACE or finer; every other vendor, level or code
         // always logs the exception. The debug line above is written in every case.
         if ((!VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS))
               || logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0
               || ((mcde.getError().getCode() != 57361L) && (mcde.getError().getCode() != 57363L))) {
            logger.logThrowable(mcde);
         }
      }

      /*
       * check PRIORITY
       */
      try {
         pDbFlashSession.getPriority();

      }
      catch (final MCDException mcde) {
         logger.debug("Error determining PRIORITY of SESSION.");
         // Same filtering as for FLASH-SESSION-CLASSES, but only code 57363 is suppressed here.
         if ((!(VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS)))
               || (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) || (mcde.getError().getCode() != 57363L)) {
            logger.logThrowable(mcde);
         }
      }

      /*
       * check flash job (DIAG-COMM-SNREF)
       */
      try {
         vendorSpecific.getDbFlashJobOfDbFlashSession(pDbFlashSession, dbLocationOfLogicalLink);

      }
      catch (final MCDException mcde) {
         logger.debug("Error determining flash job (DIAG-COMM-SNREF) for downloading the SESSION.");
         if ((!VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS))
               || logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0 || (mcde.getError().getCode() != 57363L)) {
            logger.logThrowable(mcde);
         }
      }

      /*
       * check IDENT-DESC of the IDENTs
       */
      if (numberOfExpectedIdents > 0L) {
         try {
            // Only the first expected IDENT is probed, which is enough to test whether the server
            // supports IDENT-DESCS; a SIEMENS server raising code 58642 is treated as a known gap.
            pDbFlashSession.getDbExpectedIdents().getItemByIndex(0L).getReadDbIdentDescription();

         }
         catch (final MCDException mcde) {
            logger.debug("Error determining IDENT-DESCS for checking the IDENTS of the SESSION.");
            if ((!VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS))
                  || (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) || (mcde.getError().getCode() != 58642L)) {
               logger.logThrowable(mcde);
            }
         }
      }

      logger.trace("Leaving readEcuMemConnector(...).");
      // Failures of the optional probes above never change the result; only a non-download session
      // returns false.
      return true;
   }

   /**
    * Method trying to read the several elements in ODX-F file given as MCD3-D item 'MCDDbFlashSession'. This is the
    * expected method for reading the ODX-F file.
    *
    * @param pDbFlashSession the MCD item 'MCDDbFlashSession'
    * @return true = action successful, false = error occurred
    */
   protected boolean readMem(final MCDDbFlashSession pDbFlashSession) {
      logger.trace("Entering readMem(...).");

      /*
       * read elements of the SESSION
       */
      if (!readSession(pDbFlashSession)) {
         logger.error("Error reading SESSION.");
         setJobInfo("Error reading SESSION.");

         return false;
      }

      logger.trace("Leaving readMem(...).");
      return true;
   }

   /**
    * Placeholder for reading the physical memory of the MCD item 'MCDDbFlashSession'; nothing is read.
    *
    * @param pDbFlashSession the MCD item 'MCDDbFlashSession'
    * @return always true
    */
   protected boolean readPhysMem(final MCDDbFlashSession pDbFlashSession) {
      logger.trace("Entering readPhysMem(...).");

      // The call only touches the parameter; it reads nothing, and a null session would throw
      // here.
      pDbFlashSession.hashCode();

      logger.trace("Leaving readPhysMem(...).");
      return true;
   }

   /**
    * Method trying to read the several elements in ODX-F file given as MCD3-D item 'MCDDbFlashSession'.
    *
    * @param pDbFlashSession the MCD item 'MCDDbFlashSession'
    * @return true = action successful, false = error occurred
    */
   protected boolean readSession(final MCDDbFlashSession pDbFlashSession) {
      logger.trace("Entering readSession(...).");

      /*
       * read the 'Special Data Groups' of MCDDbFlashSession
       */

      if (isMcd20002Interface) {
         if (!readSpecialDataGroupsOfSession(pDbFlashSession)) {
            return false;
         }
      } else {
         /*
          * Note: ecuMemSpecVersion and vw80126Version are not read
          * Note: setting of ECU-MEM specification version prior to 3.0.0
          * Note: setting of VW80126 specification version prior to 2.0.0
          */
         logger.warn("Skipping all SDGS in ODX FLASH due to detected MCD3D 2.00.xx interface prior to 2.00.02!");
         logger.warn("=> Assuming ECU-MEM specification version prior to " + SpecificationVersion.SPECIFICATION_VERSION_3_0_0 +".");
         logger.warn("=> Assuming VW80126 specification version prior to " + SpecificationVersion.SPECIFICATION_VERSION_2_0_0 + ".");
         // These values lie below the thresholds named in the warnings, 3.0.0 for ECU-MEM and
         // 2.0.0 for VW80126, so later version checks take the older paths.
         ecuMemSpecVersion = SpecificationVersion.SPECIFICATION_VERSION_2_0_0;
         vw80126Version = SpecificationVersion.SPECIFICATION_VERSION_1_2_0;
      }

      /*
       * read EXPECTED-IDENTS of MCDDbFlashSession
       */
      if (!readExpectedIdents(pDbFlashSession)) {
         return false;
      }

      /*
       * read FW-CHECKSUM of MCDDbFlashSession
       */
      if (!readChecksums(pDbFlashSession)) {
         return false;
      }

      /*
       * read SECURITYs of MCDDbFlashSession
       */
      if (!readSecurities(pDbFlashSession)) {
         return false;
      }

      /*
       * read DATABLOCKs of MCDDbFlashSession
       */
      if (!readDataBlocks(pDbFlashSession)) {
         return false;
      }

      logger.trace("Leaving readSession(...).");
      return true;
   }

   /**
    * Method trying to read the EXPECTED-IDENTS of the MCD item 'MCDDbFlashSession'.
    *
    * @param pDbFlashSession the MCD item 'MCDDbFlashSession'
    * @return true = action successful, false = error occurred
    */
   protected boolean readExpectedIdents(final MCDDbFlashSession pDbFlashSession) {
      logger.trace("Entering readExpectedIdents(...).");

      try {
         dbExpectedIdents = pDbFlashSession.getDbExpectedIdents();

      }
      catch (final MCDException mcde) {
         logger.error("Error determining EXPECTED-IDENTS of the SESSION.");
         if ((!(VendorSpecific.getServerVendor().equals(DServerVendor.SIEMENS)))
               || (logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0) || (mcde.getError().getCode() != 57363L)) {
            logger.logThrowable(mcde);
         }

         // A missing EXPECTED-IDENTS element is not fatal: the method returns success with
         // numberOfExpectedIdents left unchanged, so the IDENT checks are skipped.
         return true;
      }

      try {
         numberOfExpectedIdents = dbExpectedIdents.getCount();

      }
      catch (final MCDException mcde) {
         logger.error("Error determining number of EXPECTED-IDENTS.");
         logger.logThrowable(mcde);
         setJobInfo("Error determining number of EXPECTED-IDENTS.");

         return false;
      }

      /*
       * check for the VALUEs of NUMERICAL-IDENTs
       */
      if (numberOfExpectedIdents > 0L) {
         // The array is only sized here, with one slot per expected IDENT; the cast assumes the
         // count fits an int.
         dbExpectedIdentDescription = new MCDDbIdentDescription[(int) numberOfExpectedIdents];

         try {
            // As in readEcuMemConnector, only the first IDENT is probed for IDENT-VALUES; unlike
            // the probe there, a failure here aborts the read.
            dbExpectedIdents.getItemByIndex(0L).getIdentValues();

         }
         catch (final MCDException mcde) {
            logger.error("Error determining IDENT-VALUES of EXPECTED-IDENTS.");
            logger.logThrowable(mcde);
            setJobInfo("Error determining IDENT-VALUES of EXPECTED-IDENTS.");

            return false;
         }
      }

      logger.trace("Leaving readExpectedIdents(...).");
      return true;
   }

   /**
    * Placeholder for reading checksums of the MCD item 'MCDDbFlashSession'; nothing is read.
    *
    * @param pDbFlashSession the MCD item 'MCDDbFlashSession'
    * @return always true
    */
   protected boolean readChecksums(final MCDDbFlashSession pDbFlashSession) {
      logger.trace("Entering readChecksums(...).");

      pDbFlashSession.hashCode();

      logger.trace("Leaving readChecksums(...).");

      return true;
   }

   /**
    * Method trying to read the FW-CHECKSUMs and FW-SIGNATUREs of the SECURITYs of one MCD item
    * 'MCDDbFlashDataBlock'.
    *
    * @param pDbFlashDataBlock the MCD item 'MCDDbFlashDataBlock'
    * @param pDataBlockName the name of given MCD item 'MCDDbFlashDataBlock'
    * @return true = action successful, false = error occurred
    */
   protected boolean readSecurities(final MCDDbFlashDataBlock pDbFlashDataBlock,
                                    final String pDataBlockName) {
      logger.trace("Entering readSecurities(...).");

      /*
       * read SECURITIES of MCD item 'MCDDbFlashDataBlock' 
       */
      MCDDbFlashSecurities dbFlashSecurities = null;
      try {
         dbFlashSecurities =
               vendorSpecific.getDbFlashSecuritiesOfDbFlashDataBlock(pDbFlashDataBlock);

      }
      catch (final MCDException mcde) {
         logger.fatal("Error determining SECURITYS of DATABLOCK.");
         logger.logThrowable(mcde);
         setJobInfo("Error determining SECURITYS of DATABLOCK.");

         return false;
      }

      /*
       * read FW-CHECKSUMs of MCD item 'MCDDbFlashDataBlock'
       */
      if (!readFlashwareChecksums(dbFlashSecurities, pDataBlockName)) {
         logger.fatal("Error reading FW-CHECKSUMS of DATABLOCK.");
         setJobInfo("Error reading FW-CHECKSUMS of DATABLOCK.");

         return false;
      }

      /*
       * read FW-SIGNATUREs of MCD item 'MCDDbFlashDataBlock'
       */
      if (!readFlashwareSignatures(dbFlashSecurities, pDataBlockName)) {
         logger.fatal("Error reading FW-SIGNATURES of DATABLOCK.");
         setJobInfo("Error reading FW-SIGNATURES of DATABLOCK.");

         return false;
      }

      logger.trace("Leaving readSecurities(...).");

      return true;
   }

   /**
    * Method trying to read the SECURITYs of the MCD item 'MCDDbFlashSession': the SA2-algorithm, the
    * addressAndLengthFormatIdentifiers, the FW-CHECKSUMs and the FW-SIGNATUREs.
    *
    * @param pDbFlashSession the MCD item 'MCDDbFlashSession'
    * @return true = action successful, false = error occurred
    */
   protected boolean readSecurities(final MCDDbFlashSession pDbFlashSession) {
      logger.trace("Entering readSecurities(...).");

      /*
       * read SECURITYs of MCD item 'MCDDbFlashSession'
       */

      MCDDbFlashSecurities dbFlashSecurities = null;
      try {
         dbFlashSecurities = pDbFlashSession.getDbSecurities();

      }
      catch (final MCDException mcde) {
         logger.fatal("Error determining SECURITYS of SESSION.");
         logger.logThrowable(mcde);
         setJobInfo("Error determining SECURITYS of SESSION.");

         return false;
      }

      /*
       * read SA2 algorithm of MCD item 'MCDDbFlashSession'
       */
      if (!readSecurityAccessAlgorithm(dbFlashSecurities)) {
         logger.fatal("Error reading SA2 record.");
         setJobInfo("Error reading SA2 record.");

         return false;
      }

      /*
       * read ADDRESS-AND-LENGHT-FORMAT-IDENTIFIERs of MCD item 'MCDDbFlashSession'
       */
      if (!readAddressAndLengthFormatIdentifiers(dbFlashSecurities)) {
         logger.fatal("Error reading addressAndLengthFormatIdentfiers (ALFIDs).");
         setJobInfo("Error reading addressAndLengthFormatIdentfiers (ALFIDs).");

         return false;
      }

      /*
       * read FW-CHECKSUMs of MCD item 'MCDDbFlashSession'
       */
      flashwareChecksums = new TreeMap<String, byte[]>();
      // A null data block name marks these as session-level entries, in contrast to the
      // per-data-block overload that passes its own name.
      if (!readFlashwareChecksums(dbFlashSecurities, null)) {
         logger.fatal("Error reading FW-CHECKSUMS of SESSION.");
         setJobInfo("Error reading FW-CHECKSUMS of SESSION.");

         return false;
      }

      /*
       * read FW-SIGNATUREs of MCD item 'MCDDbFlashSession'
       */
      flashwareSignatures = new TreeMap<String, byte[]>();
      if (!readFlashwareSignatures(dbFlashSecurities, null)) {
         logger.fatal("Error reading FW-SIGNATURES of SESSION.");
         setJobInfo("Error reading FW-SIGNATURES of SESSION.");

         return false;
      }

      logger.trace("Leaving readSecurities(...).");
      return true;
   }

   /**
    * Method trying to read the SA2-algorithm based on the given MCD item 'MCDDbFlashSecurities'. The first SECURITY
    * with SECURITY-METHOD 'SA2' is used; a SECURITY-METHOD 'PVD' sets the security access type to 'PVD'.
    *
    * @param pDbFlashSecurities the MCD item 'MCDDbFlashSecurities'
    * @return true = action successful, false = error occurred
    */
   protected boolean readSecurityAccessAlgorithm(final MCDDbFlashSecurities pDbFlashSecurities) {
      MCDDbFlashSecurity dbFlashSecurity = null;
      MCDValue securityMethodValue = null;
      int securityMethodDataType = -1;
      String securityMethod = null;
      MCDValue sa2FlashWareSignature = null;
      int sa2FlashWareSignatureDataType = -1;
      String securityAlgorithm = null;

      logger.trace("Entering readSecurityAccessAlgorithm(...).");

      /*
       * get number of SECURITYs of MCD item 'MCDDbFlashSecurities' and check for SECURITY-METHOD = SA2
       */
      final long numberOfDbFlashSecurities;
      try {
         numberOfDbFlashSecurities = pDbFlashSecurities.getCount();

      }
      catch (final MCDException mcde) {
         logger.fatal("Error determining number of SECURITYS.");
         logger.logThrowable(mcde);
         setJobInfo("Error determining number of SECURITYS.");

         return false;
      }

      // The loop stops at the first SECURITY whose method is SA2, because any non-SA2 entry is
      // reset to null below; with zero SECURITYs the loop body never runs and dbFlashSecurity
      // stays null.
      for (long i = 0; (i < numberOfDbFlashSecurities) && (dbFlashSecurity == null); i++) {
         /*
         * read one SECURITY of given MCD item 'MCDDbFlashSecurities'
         */
         try {
            dbFlashSecurity = pDbFlashSecurities.getItemByIndex(i);

         }
         catch (final MCDException mcde) {
            logger.fatal("Error reading SECURITY with index " + i + ".");
            logger.logThrowable(mcde);
            setJobInfo("Error reading SECURITY with index " + i + ".");

            return false;
         }

         /*
         * read MCDValue of SECURITY-METHOD of SECURITY
         */
         try {
            securityMethodValue = dbFlashSecurity.getSecurityMethod();

         }
         catch (final MCDException mcde) {
            logger.fatal("Error determining MCD value of SECURITY-METHOD of SECURITY with index " + i + ".");
            logger.logThrowable(mcde);
            setJobInfo("Error determining MCD value of SECURITY-METHOD of SECURITY with index " + i + ".");

            return false;
         }

         /*
         * check data type of MCD value of SECURITY-METHOD
         */
         try {
            securityMethodDataType = securityMethodValue.getDataType();

         }
         catch (final MCDException mcde) {
            logger.fatal("Error getting data type of SECURITY-METHOD.");
            logger.logThrowable(mcde);
            setJobInfo("Error getting data type of SECURITY-METHOD.");

            return false;
         }
         // Only data type 1 is accepted for SECURITY-METHOD, since the value is read as a string
         // and compared by name below; any other type aborts the whole read instead of skipping
         // that entry.
         if (securityMethodDataType != 1) {
            logger.fatal("Expected data type of SECURITY-METHOD is: "
                  + McdEnumDecoder.decodeMcdDataType(1));
            logger.fatal("Current  data type of SECURITY-METHOD is: "
                  + McdEnumDecoder.decodeMcdDataType(securityMethodDataType));
            setJobInfo("Expected data type of SECURITY-METHOD is: "
                  + McdEnumDecoder.decodeMcdDataType(1));
            setJobInfo("Current  data type of SECURITY-METHOD is: "
                  + McdEnumDecoder.decodeMcdDataType(securityMethodDataType));

            return false;
         }

         /*
         * read 'value' of SECURITY-METHOD
         */
         try {
            securityMethod = securityMethodValue.getValueAsString();

         }
         catch (final MCDException mcde) {
            logger.fatal("Error determining value of SECURITY-METHOD of SECURITY with index " + i + ".");
            logger.logThrowable(mcde);
            setJobInfo("Error determining value of SECURITY-METHOD of SECURITY with index " + i + ".");

            return false;
         }

         /*
         * check if current SECURITY-METHOD refers to SA2; any other SECURITY is skipped
         */
         if (securityMethod.equalsIgnoreCase("SA2")) {
            securityAccessType = "SA2";
         } else {
            if (securityMethod.equalsIgnoreCase("PVD")) {
               securityAccessType = "PVD";
               logger.debug("[UFS] SECURITY-METHOD is PVD");
            }
            // Clearing the reference keeps the loop running; a PVD entry records the access type
            // but is not kept as the selected SECURITY, so a later SA2 entry can still be picked
            // and overwrite the type.
            dbFlashSecurity = null;
         }
      }

      // securityAccessType keeps the value set by the loop or by earlier code; if no SECURITY
      // named SA2 or PVD was seen and nothing set it before, it is still null here and this call
      // throws. A PVD-only session skips the whole SA2 block and returns true without an
      // algorithm.
      if (securityAccessType.equals("SA2")) {
         // Reaching here with SA2 but no record means the type was set earlier while no SECURITY
         // in this collection matched, since the loop clears every non-SA2 entry.
         if (dbFlashSecurity == null) {
            logger.error("Error locating SA2 record.");
            setJobInfo("Error locating SA2 record.");

            return false;
         }

         /*
          * read 'MCD value' of FW-SIGNATURE
          */
         try {
            sa2FlashWareSignature = dbFlashSecurity.getFlashwareSignature();

         }
         catch (final MCDException mcde) {
            logger.error("Error reading SA2 record (FW-SIGNATURE) from SECURITY.");
            logger.logThrowable(mcde);
            setJobInfo("Error reading SA2 record (FW-SIGNATURE) from SECURITY.");

            return false;
         }

         /*
          * check data type of MCD value of FW-SIGNATURE
          */
         try {
            sa2FlashWareSignatureDataType = sa2FlashWareSignature.getDataType();

         }
         catch (final MCDException mcde) {
            logger.error("Error getting data type of FW-SIGNATURE.");
            logger.logThrowable(mcde);
            setJobInfo("Error getting data type of FW-SIGNATURE.");

            return false;
         }
         // The FW-SIGNATURE must have data type 3 because its content is taken as a raw byte field
         // next; any other type fails the read.
         if (sa2FlashWareSignatureDataType != 3) {
            logger.error("Expected data type of FW-SIGNATURE is: "
                  + McdEnumDecoder.decodeMcdDataType(3));
            logger.error("Current  data type of FW-SIGNATURE is: "
                  + McdEnumDecoder.decodeMcdDataType(sa2FlashWareSignatureDataType));
            setJobInfo("Expected data type of FW-SIGNATURE is: "
                  + McdEnumDecoder.decodeMcdDataType(3));
            setJobInfo("Current  data type of FW-SIGNATURE is: "
                  + McdEnumDecoder.decodeMcdDataType(sa2FlashWareSignatureDataType));

            return false;
         }

         /*
          * read 'byte[]' of SA2 algorithm
          */
         try {
            // The raw bytes are kept in the field for later use; the string form read below only
            // feeds the debug log.
            m_securityAlgorithm = sa2FlashWareSignature.getBytefield();

         }
         catch (final MCDException mcde) {
            logger.error("Error reading SA2 record (byte[]) from SECURITY.");
            logger.logThrowable(mcde);
            setJobInfo("Error reading SA2 record (byte[]) from SECURITY.");

            return false;
         }

         /*
          * read 'String' of SA2 algorithm
          */
         try {
            securityAlgorithm = vendorSpecific.pduValue2String(sa2FlashWareSignature);

         }
         catch (final MCDException mcde) {
            logger.error("Error reading SA2 record (String) from SECURITY.");
            logger.logThrowable(mcde);
            setJobInfo("Error reading SA2 record (String) from SECURITY.");

            return false;
         }
         
         logger.debug("SA2 algorithm is: " + securityAlgorithm);
      }

      logger.trace("Leaving readSecurityAccessAlgorithm(...).");

      return true;
   }

}
