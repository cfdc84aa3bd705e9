/*
 * Parses an XML message file with SAX and builds an XmlMsg holding one TargetEcu per diagnostic
 * address, each with application or bootloader parameter data sets. The object is its own content
 * and error handler: readXML opens the file and drives the callbacks, startElement validates the
 * MESSAGE, RESPONSE and PARAMETER_DATA attributes, and endElement hands each finished data set to
 * its TargetEcu. The RESPONSE version decides whether the generation 2 attributes DSD_TYPE,
 * FILENAME and SESSIONNAME are accepted. Generation 1 data sets gather hex text through
 * characters, while generation 2 ones load a referenced content file or open a flash session and
 * read its special data groups, securities and data blocks. All parsing state sits in instance
 * fields shared by the callbacks, so one instance handles one file at a time.
 */
package com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.impl;

import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashDataBlocks;
import asam.d.MCDDbFlashSecurities;
import asam.d.MCDDbFlashSecurity;
import asam.d.MCDDbFlashSession;
import asam.d.MCDDbLocation;
import asam.d.MCDDbSpecialDataGroups;
import asam.d.MCDException;
import asam.d.MCDValue;

import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.SpecialDataGroupHelper;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecificMCD20002;
import com.evrirel.mcd.joblibrary2.util.dserver.impl.SpecialDataGroupHelperImpl;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import com.evrirel.mcd.joblibrary2.util.parsers.swcnt.SwCnt;
import com.evrirel.mcd.joblibrary2.util.parsers.swcnt.SwCntParser;
import com.evrirel.mcd.joblibrary2.util.parsers.swcnt.impl.SwCntParserImpl;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataApplication;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataApplicationGen2;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataBootloader;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.TargetEcu;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.XmlMsg;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.XmlMsg.DataSetDownloadType;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.XmlMsgParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Registered by readXML as both the SAX content handler and the error handler of its own reader,
 * so every callback below runs during xmlReader.parse and works on the fields declared here.
 */
public class XmlMsgParserImpl implements XmlMsgParser
{
  private Logger logger = null;

  /**
   * Used to fetch the securities of a single data block, and cast to VendorSpecificMCD20002 when
   * the special data group helper is built.
   */
  private VendorSpecific vendorSpecific = null;

  /**
   * Handed to each ParameterDataBootloaderImpl; the flash session that the security and data block
   * readers walk is read back from that data set.
   */
  private MCDDbLocation dbLocation = null;

  /**
   * Path of the message file being read; its directory is the base for relative FILENAME
   * attributes, and it appears in every log line about the file.
   */
  private String fileName = null;

  private String versionOfResponse = null;

  /**
   * Only a RESPONSE element sets this, so PARAMETER_DATA seen before any RESPONSE takes the
   * generation 1 path; when false, DSD_TYPE, FILENAME and SESSIONNAME are rejected.
   */
  private boolean isGeneration2Response = false;

  /**
   * Address filter taken from the constructor; 0 accepts every PARAMETER_DATA element.
   */
  private int diagnosticAddress = 0;

  /**
   * True only from the start to the end of an accepted generation 1 PARAMETER_DATA element;
   * characters appends text only while it is set, and endElement uses it to choose the decoding
   * branch.
   */
  private boolean isElementParameterDataParsed = false;

  /**
   * TargetEcu of the PARAMETER_DATA element being parsed; endElement adds data sets to it, and
   * readFlashwareSignatures sets its security flags.
   */
  private TargetEcu currentTargetEcu = null;

  /**
   * Collects the text of a generation 1 PARAMETER_DATA element, which SAX may deliver in several
   * characters calls; a new buffer is created for each element.
   */
  private StringBuffer currentParameterDataAsString = null;

  /**
   * Application data set built in startElementParameterData and handed to the current TargetEcu in
   * endElement, which then clears it.
   */
  private ParameterDataApplication currentApplicationDataSet = null;

  /**
   * Bootloader data set built for a generation 2 flash file; endElement adds it to the current
   * TargetEcu only when no application data set is pending.
   */
  private ParameterDataBootloader currentBootloaderDataSet = null;

  /**
   * Value of FDS-Project-ID from the session's special data groups, or -1 when none was found.
   */
  private long fdsProjectId = -1L;

  /**
   * Block count of the most recently read flash session; it sizes the four per-block arrays.
   */
  private int numberOfDataBlocks = 0;

  /**
   * Per-block arrays in this group share one index, the block's position in the session's data
   * block collection.
   */
  private MCDDbFlashDataBlock[] dbDataBlocks = null;

  private String[] dataBlockType = null;

  /**
   * Checksums by data block name; readSecurities for a block replaces it with an empty map before
   * each lookup.
   */
  private Map<String, byte[]> flashwareChecksums = null;

  /**
   * Checksum per block index, left null for ERASE blocks and blocks without an entry.
   */
  protected byte[][] flashwareChecksum = (byte[][])null;

  /**
   * Signature per block index, left null where only a checksum exists or the signature is
   * external.
   */
  protected byte[][] flashwareSignature = (byte[][])null;

  /**
   * Signatures by data block name; a null value marks a block assumed to use an external
   * signature, and the map is rebuilt for each flash session.
   */
  private Map<String, byte[]> flashwareSignatures = null;

  /**
   * Result of the last readXML; replaced at the start of each call and left partly filled if
   * parsing stops early.
   */
  private XmlMsg xmlMsg = null;

  /**
   * Only stores its arguments; nothing is read until readXML is called.
   */
  public XmlMsgParserImpl(Logger pLogger, VendorSpecific pVendorSpecific, MCDDbLocation pDbLocation, int pDiagnosticAddress)
  {
    this.logger = pLogger;
    this.vendorSpecific = pVendorSpecific;
    this.dbLocation = pDbLocation;
    this.diagnosticAddress = pDiagnosticAddress;
  }

  /**
   * Returns true when the whole document parsed, false when no SAX reader could be created or
   * parsing threw; only a missing file is reported as an exception. Any exception from a callback,
   * including the RuntimeException from startElement, stops parsing and turns into false here.
   */
  public final boolean readXML(String pFileName) throws FileNotFoundException
  {
    this.logger.debug("Reading XML file \"" + pFileName + "\"...");
    FileReader fileReader = null;
    InputSource inputSource = null;
    XMLReader xmlReader = null;

    // Set before opening so that the error logs and the relative paths resolved during parsing
    // refer to this file.
    this.fileName = pFileName;
    try
    {
      fileReader = new FileReader(this.fileName);
    }
    catch (FileNotFoundException fnfe)
    {
      this.logger.debug("Error opening file: " + this.fileName);
      this.logger.logThrowable(fnfe);
      // Logged here and then rethrown, so the caller still sees the missing file.
      throw fnfe;
    }

    inputSource = new InputSource(fileReader);

    try
    {
      // Without an argument the factory uses the configured default SAX driver; the named class is
      // tried only when that attempt fails.
      xmlReader = XMLReaderFactory.createXMLReader();
    }
    catch (SAXException se)
    {
      this.logger.warn("Error creating XML reader using defaults! (" + se.getLocalizedMessage() + ")");
      this.logger.debug("Trying default XML reader...");
      try
      {
        xmlReader = XMLReaderFactory.createXMLReader("org.apache.crimson.parser.XMLReaderImpl");
      }
      catch (SAXException se2)
      {
        this.logger.fatal("Error creating default XML reader!");
        this.logger.logThrowable(se2);
        try
        {
          // The reader is closed on every return path of this method, including after a failed
          // reader creation where no parse took place.
          fileReader.close();
        }
        catch (IOException ioe)
        {
          this.logger.error("Error closing " + this.fileName + "!");
        }
        return false;
      }
    }

    // Do not resolve external entities; readers without support for these features keep their defaults
    try
    {
      xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }
    catch (SAXException se)
    {
      this.logger.debug("Could not disable external entities: " + se.getLocalizedMessage());
    }

    // This routes element events to startElement, characters and endElement, and parse problems to
    // error, fatalError and warning.
    xmlReader.setContentHandler(this);
    xmlReader.setErrorHandler(this);

    // A fresh XmlMsg per call keeps elements from an earlier file out of this result.
    this.xmlMsg = new XmlMsgImpl();
    try
    {
      xmlReader.parse(inputSource);
    }
    catch (Exception e)
    {
      this.logger.debug("Error parsing " + this.fileName + "!");
      this.logger.logThrowable(e);
      try
      {
        fileReader.close();
      }
      catch (IOException ioe)
      {
        this.logger.error("Error closing " + this.fileName + "!");
      }
      return false;
    }

    try
    {
      fileReader.close();
    }
    catch (IOException ioe)
    {
      this.logger.error("Error closing " + this.fileName + "!");
    }

    this.logger.debug(this.fileName + " read successfully.");
    return true;
  }

  /**
   * Returns null before the first readXML call, and the partly built message if the last parse
   * failed.
   */
  public final XmlMsg getXmlMsg()
  {
    return this.xmlMsg;
  }

  /**
   * Only logs at debug level; since it does not throw, recoverable errors do not stop the parse.
   */
  public final void error(SAXParseException pException)
  {
    StringBuffer stringBuffer = new StringBuffer();

    stringBuffer.append("[XMLMSG] Exception (error) while parsing " + this.fileName);
    stringBuffer.append(" at line " + pException.getLineNumber());
    stringBuffer.append(" / column " + pException.getColumnNumber());

    this.logger.debug(stringBuffer.toString());
    this.logger.debug("[XMLMSG] " + pException.getLocalizedMessage());
  }

  /**
   * Logs the position like the other handlers; whether parsing continues after a fatal error is
   * left to the parser.
   */
  public final void fatalError(SAXParseException pException)
  {
    StringBuffer stringBuffer = new StringBuffer();

    stringBuffer.append("[XMLMSG] Exception (fatal error) while parsing " + this.fileName);
    stringBuffer.append(" at line " + pException.getLineNumber());
    stringBuffer.append(" / column " + pException.getColumnNumber());

    this.logger.debug(stringBuffer.toString());
    this.logger.debug("[XMLMSG] " + pException.getLocalizedMessage());
  }

  public final void warning(SAXParseException pException)
  {
    StringBuffer stringBuffer = new StringBuffer();

    stringBuffer.append("[XMLMSG] Exception (warning) while parsing " + this.fileName);
    stringBuffer.append(" at line " + pException.getLineNumber());
    stringBuffer.append(" / column " + pException.getColumnNumber());

    this.logger.debug(stringBuffer.toString());
    this.logger.debug("[XMLMSG] " + pException.getLocalizedMessage());
  }

  /**
   * Text of every other element, and of PARAMETER_DATA elements skipped by the address filter, is
   * dropped here.
   */
  public final void characters(char[] pCh, int pStart, int pLength)
  {
    if ((this.isElementParameterDataParsed == true) && (pLength > 0))
    {
      this.currentParameterDataAsString.append(pCh, pStart, pLength);
    }
  }

  public final void endDocument()
  {
    this.logger.debug("[XMLMSG] EndDocument");
  }

  /**
   * Completes a PARAMETER_DATA element: the generation 1 branch decodes the collected hex text
   * into the data set, and the other branch hands over the generation 2 data set prepared at its
   * start. Other elements are only logged.
   */
  public final void endElement(String pNamespaceURI, String pLocalName, String pName)
  {
    String content = null;
    byte[] bytes = null;
    if (pLocalName.equals("PARAMETER_DATA"))
    {
      if (this.isElementParameterDataParsed == true)
      {
        content = this.currentParameterDataAsString.toString();

        content = content.trim();

        // The prefixes must go first: removing only non-hex characters would turn "0x12" into
        // "012". Example: "0x12, 0xAB\n 0x3c" becomes "12, AB\n 3c" and then "12AB3c".
        content = content.replaceAll("0x", "");

        content = content.replaceAll("[^A-Fa-f0-9]", "");

        bytes = Conversions.hexString2ByteArray(content);

        this.logger.debug("[XMLMSG] - data bytes        : " + bytes.length + " (0x" + Integer.toHexString(bytes.length).toUpperCase() + ")");

        this.currentApplicationDataSet.setData(bytes);

        // The data set was created with only a start address in startElementParameterData; the
        // bytes are set here before it joins the TargetEcu.
        this.currentTargetEcu.addApplicationDataSet(this.currentApplicationDataSet);
        // Cleared so that a later PARAMETER_DATA element cannot add the same data set again.
        this.currentApplicationDataSet = null;

        // Switching collection off here makes characters ignore any text that follows the element.
        this.isElementParameterDataParsed = false;
      }
      else
      {
        // Reached for generation 2 elements and for elements skipped by the address filter; for a
        // skipped one both data sets are null after the previous endElement, so nothing is added.
        if (this.currentApplicationDataSet != null)
        {
          this.currentTargetEcu.addApplicationDataSet(this.currentApplicationDataSet);
          this.currentApplicationDataSet = null;
        }
        else if (this.currentBootloaderDataSet != null)
        {
          this.currentTargetEcu.addBootLoaderDataSet(this.currentBootloaderDataSet);
          this.currentBootloaderDataSet = null;
        }
      }
    }

    this.logger.debug("[XMLMSG] EndElement: " + pLocalName);
  }

  public final void endPrefixMapping(String pPrefix)
  {
  }

  public final void ignorableWhitespace(char[] pCh, int pStart, int pLength)
  {
  }

  public final void processingInstruction(String pTarget, String pData)
  {
  }

  public final void setDocumentLocator(Locator pLocator)
  {
  }

  public final void skippedEntity(String pName)
  {
  }

  public final void startDocument()
  {
    this.logger.debug("[XMLMSG] StartDocument");
  }

  /**
   * Dispatches on the local name only, so prefixed names still match. A false result from the
   * RESPONSE or PARAMETER_DATA checks becomes a RuntimeException, which stops the parse and makes
   * readXML return false; every other element is only logged.
   */
  public final void startElement(String pNamespaceURI, String pLocalName, String pName, Attributes pAttributes)
  {
    this.logger.debug("[XMLMSG] StartElement: " + pLocalName);

    if (pLocalName.equals("MESSAGE"))
    {
      startElementMessage(pAttributes);
    }
    else
    {
      if (pLocalName.equals("RESPONSE"))
      {
        if (startElementResponse(pAttributes) == false)
        {
          throw new RuntimeException("Error parsing RESPONSE!");
        }
      }
      else
      {
        if (pLocalName.equals("PARAMETER_DATA"))
        {
          if (startElementParameterData(pAttributes) == false)
          {
            throw new RuntimeException("Error parsing PARAMETER_DATA!");
          }
        }
      }
    }
  }

  /**
   * Both attributes are compared case-insensitively, so "xmlmsg" is accepted as DTD.
   */
  private final boolean startElementMessage(Attributes pAttributes)
  {
    String dtd = null;
    String version = null;

    dtd = pAttributes.getValue("DTD");
    if (!dtd.equalsIgnoreCase("XMLMSG"))
    {
      this.logger.error("DTD of MESSAGE is not \"XMLMSG\"!");
      return false;
    }
    version = pAttributes.getValue("VERSION");
    if (!version.equalsIgnoreCase("1.1"))
    {
      this.logger.error("VERSION of MESSAGE is not \"1.1\"!");
      return false;
    }
    return true;
  }

  /**
   * NAME and DTD are compared case-insensitively, then VERSION is checked and
   * isGeneration2Response is derived from it.
   */
  private final boolean startElementResponse(Attributes pAttributes)
  {
    String name = null;
    String dtd = null;

    name = pAttributes.getValue("NAME");
    if (!name.equalsIgnoreCase("GetParametrizeData"))
    {
      this.logger.error("NAME of RESPONSE is not \"GetParametrizeData\"!");
      return false;
    }
    dtd = pAttributes.getValue("DTD");
    if (!dtd.equalsIgnoreCase("RepairHints"))
    {
      this.logger.error("DTD of RESPONSE is not \"RepairHints\"!");
      return false;
    }

    this.versionOfResponse = pAttributes.getValue("VERSION");
    if (!this.versionOfResponse.matches("[0-9]{0,9}([.][0-9]{0,9}){3}"))
    {
      this.logger.error("VERSION of RESPONSE does not match \"[0-9]{0,9}([.][0-9]{0,9}){3}\"!");
      return false;
    }

    this.isGeneration2Response = isResponseVersionWithGeneration2(this.versionOfResponse);

    return true;
  }

  /**
   * Validates one PARAMETER_DATA element, finds or creates its TargetEcu and prepares the data set
   * that endElement stores. Returns true without preparing anything when the address filter skips
   * the element, and false on any rule violation, which startElement turns into an aborting
   * exception. Common attributes are checked first, then the generation-specific ones, and finally
   * the data set is built from START_ADDRESS, a referenced content file or a flash session.
   */
  private final boolean startElementParameterData(Attributes pAttributes)
  {
    String currentDiagnosticAddressAsString = null;

    int currentDiagnosticAddress = 0;

    String currentStartAddressAsString = null;

    long currentStartAddress = 0L;

    String currentPrIdxAsString = null;

    byte[] currentPrIdx = null;

    String currentZdcName = null;

    String currentZdcVersion = null;

    String currentLoginAsString = null;

    long currentLogin = 0L;

    String currentLoginIndAsString = null;

    String currentDataSetDownloadTypeAsString = null;

    DataSetDownloadType currentDataSetDownloadType = null;

    String currentFileName = null;

    String currentSessionName = null;

    String currentSfd2ArtAsString = null;

    byte[] currentSfd2Art = null;

    File currentFilePath = null;

    MCDDbFlashSession dbFlashSession = null;

    currentDiagnosticAddressAsString = pAttributes.getValue("DIAGNOSTIC_ADDRESS");
    this.logger.debug("[XMLMSG] - DIAGNOSTIC_ADDRESS (string): " + currentDiagnosticAddressAsString);
    // The pattern allows two to four uppercase hex digits after the prefix: "0x07A1" passes and
    // gives 0x7A1, while "0x7a1" or "0x12345" is rejected.
    if (!currentDiagnosticAddressAsString.matches("0x([0-9]|[A-F]){2,4}"))
    {
      this.logger.error("ERROR: DIAGNOSTIC_ADDRESS does not match expected pattern \"0x([0-9]|[A-F]){2,4}\"!");
      return false;
    }

    currentDiagnosticAddressAsString = currentDiagnosticAddressAsString.substring(2);
    currentDiagnosticAddress = Integer.parseInt(currentDiagnosticAddressAsString, 16);
    this.logger.debug("[XMLMSG] - DIAGNOSTIC_ADDRESS (value ): 0x" + Integer.toHexString(currentDiagnosticAddress).toUpperCase());

    // With a nonzero filter, an element for another address is accepted but left empty;
    // isElementParameterDataParsed stays false, so characters ignores its text.
    if ((this.diagnosticAddress != 0) && (this.diagnosticAddress != currentDiagnosticAddress))
    {
      this.logger.debug("Skipping PARAMETER_DATA for DIAGNOSTIC_ADDRESS " + currentDiagnosticAddressAsString + ".");
      this.isElementParameterDataParsed = false;
      return true;
    }

    currentPrIdxAsString = pAttributes.getValue("PR_IDX");
    this.logger.debug("[XMLMSG] - PR_IDX (string)   : " + currentPrIdxAsString);
    // PR_IDX may hold up to 24 uppercase hex digits or be empty.
    if (!currentPrIdxAsString.matches("[0-9A-F]{1,24}|.{0}"))
    {
      this.logger.error("ERROR: PR_IDX does NOT match the regular expression \"[0-9A-F]{1,24}|.{0}\"!");
      return false;
    }
    // Example: "ABC" becomes "0ABC", so the conversion sees whole byte pairs 0A and BC; an empty
    // value has length 0 and stays empty.
    if (currentPrIdxAsString.length() % 2 != 0)
    {
      this.logger.debug("Prepending additional '0' to PR_IDX of odd length (" + currentPrIdxAsString.length() + ").");
      currentPrIdxAsString = "0" + currentPrIdxAsString;
    }
    currentPrIdx = Conversions.hexString2ByteArray(currentPrIdxAsString);
    this.logger.debug("[XMLMSG] - PR_IDX (byte[])   : " + Conversions.byteArray2String(currentPrIdx));

    currentZdcName = pAttributes.getValue("ZDC_NAME");
    this.logger.debug("[XMLMSG] - ZDC_NAME          : " + currentZdcName);
    // The accepted length is 9 to 11 characters; 9 or 10 characters are padded with trailing
    // spaces to exactly 11, so "ABCDEFGHI" gains two spaces.
    if (currentZdcName.length() > 11)
    {
      this.logger.error("[XMLMSG] - The length of the attribute \"ZDC_NAME\" (" + currentZdcName.length() + ") exceeds the maximum length!");
      return false;
    }
    if (currentZdcName.length() < 9)
    {
      this.logger.error("[XMLMSG] - The length of the attribute \"ZDC_NAME\" (" + currentZdcName.length() + ") is lower than the minimum length (excl. trailing spaces)!");

      return false;
    }
    if (currentZdcName.length() < 11)
    {
      this.logger.warn("[XMLMSG] - The length of the attribute \"ZDC_NAME\" (" + currentZdcName.length() + ") does NOT match the expected length!");

      this.logger.info("[XMLMSG] - Padding attribute \"ZDC_NAME\" with value \"" + currentZdcName + "\" with trailing spaces...");
      while (currentZdcName.length() < 11)
      {
        currentZdcName += " ";
      }
      this.logger.info("[XMLMSG] - ... new value incl. padding is: \"" + currentZdcName + "\".");
    }

    currentZdcVersion = pAttributes.getValue("ZDC_VERSION");
    this.logger.debug("[XMLMSG] - ZDC_VERSION       : " + currentZdcVersion);

    currentLoginAsString = pAttributes.getValue("LOGIN");
    this.logger.debug("[XMLMSG] - LOGIN (string)    : " + currentLoginAsString);
    // An empty LOGIN means 0; otherwise up to ten decimal digits whose value must not exceed
    // 4294967295, so "4294967296" passes the pattern but fails the range check.
    if (currentLoginAsString.length() == 0)
    {
      currentLogin = 0L;
    }
    else
    {
      if (!currentLoginAsString.matches("[0-9]{1,10}"))
      {
        this.logger.error("ERROR: LOGIN does NOT match the regular expression \"[0-9]{1,10}\"!");
        return false;
      }
      currentLogin = Long.parseLong(currentLoginAsString);
      if (currentLogin > 4294967295L)
      {
        this.logger.error("ERROR: LOGIN exceeds the maximum value 4294967295!");
        return false;
      }
    }
    this.logger.debug("[XMLMSG] - LOGIN (value)     : " + currentLogin);

    currentLoginIndAsString = pAttributes.getValue("LOGIN_IND");
    this.logger.debug("[XMLMSG] - LOGIN_IND         : " + currentLoginIndAsString);
    // Any non-empty LOGIN_IND rejects the element.
    if (currentLoginIndAsString.length() > 0)
    {
      this.logger.error("ERROR: LOGIN_IND is NOT empty!");
      return false;
    }

    // An address seen before reuses its TargetEcu, so the PR_IDX, ZDC_NAME, ZDC_VERSION and LOGIN
    // values of later elements are validated but not stored. A new TargetEcu joins the XmlMsg
    // before the checks below, so it stays there even if they reject this element.
    this.currentTargetEcu = this.xmlMsg.getTargetEcuByDiagnosticAddress(currentDiagnosticAddress);
    if (this.currentTargetEcu == null)
    {
      this.currentTargetEcu = new TargetEcuImpl(currentDiagnosticAddress, currentPrIdx, currentZdcName, currentZdcVersion, currentLogin);

      this.xmlMsg.addTargetEcu(this.currentTargetEcu);
    }

    if (this.isGeneration2Response)
    {
      currentDataSetDownloadTypeAsString = pAttributes.getValue("DSD_TYPE");
      this.logger.debug("[XMLMSG] - DSD_TYPE (string) : " + currentDataSetDownloadTypeAsString);
      // DSD_TYPE must be exactly "1" or "2"; an empty or blank value is taken as generation 1
      // after a warning, and any other value aborts.
      if (!currentDataSetDownloadTypeAsString.matches("(1|2)"))
      {
        this.logger.warn("[XMLMSG] WARN: DSD_TYPE does not match expected pattern \"(1|2)\"!");

        if (currentDataSetDownloadTypeAsString.trim().length() != 0)
        {
          this.logger.error("[XMLMSG] ERROR: Aborting due to unexpected DSD_TYPE value \"" + currentDataSetDownloadTypeAsString + "\"!");

          return false;
        }

        this.logger.info("[XMLMSG] Assuming DSD_TYPE=1 due to empty value + \"!");
        currentDataSetDownloadTypeAsString = String.valueOf(DataSetDownloadType.GENERATION_1.intValue());
        currentDataSetDownloadType = DataSetDownloadType.GENERATION_1;
      }
      else
      {
        // Only "1" or "2" reach this line, so the byte handed to valueOf is 1 or 2.
        currentDataSetDownloadType = DataSetDownloadType.valueOf(Byte.parseByte(currentDataSetDownloadTypeAsString));
      }

      this.logger.debug("[XMLMSG] - DSD_TYPE (value)  : " + currentDataSetDownloadType);

      // Generation 2 elements must have an empty PR_IDX; the odd-length padding above never
      // changes an empty value.
      if ((currentDataSetDownloadType == DataSetDownloadType.GENERATION_2) && (currentPrIdxAsString.length() > 0))
      {
        this.logger.error("ERROR: Attribute PR_IDX must be empty for DSD_TYPE=2!");
        return false;
      }

      currentFileName = pAttributes.getValue("FILENAME");
      currentSessionName = pAttributes.getValue("SESSIONNAME");
      this.logger.debug("[XMLMSG] - FILENAME          : " + currentFileName);
      this.logger.debug("[XMLMSG] - SESSIONNAME       : " + currentSessionName);

      // In a generation 2 response both attributes must be present, though each may be empty
      // depending on DSD_TYPE.
      if (currentFileName == null)
      {
        this.logger.error("ERROR: Attribute FILENAME must be present if attribute DSD_TYPE is present!");
        return false;
      }
      if (currentSessionName == null)
      {
        this.logger.error("ERROR: Attribute SESSIONNAME must be present if attribute DSD_TYPE is present!");
        return false;
      }

      // Generation 1 data sets carry their bytes inline, so both references must be empty.
      if (currentDataSetDownloadType == DataSetDownloadType.GENERATION_1)
      {
        if (currentFileName.length() > 0)
        {
          this.logger.error("ERROR: FILENAME must be empty for DSD_TYPE=1!");
          return false;
        }
        if (currentSessionName.length() > 0)
        {
          this.logger.error("ERROR: SESSIONNAME must be empty for DSD_TYPE=1!");
          return false;
        }
      }
      else
      {
        if (currentDataSetDownloadType == DataSetDownloadType.GENERATION_2)
        {
          // Only the part after the last separator is matched, so FILENAME may include a
          // directory. A DA_ name ending in .xml, such as "DA_1A2_7201_ABC_ABCD_01.xml", selects
          // an application data set, which must have an empty SESSIONNAME and may carry SFD2ART.
          if (currentFileName.substring(currentFileName.lastIndexOf(File.separator) + 1).matches("DA_[0-9A-F]{3,4}_72[0-9A-F]{2}_[0-9A-Z]{3}_[0-9A-Z]{4}_[0-9A-Z\\-]{2}([0-9A-Z\\-]{10})?(_[0-9A-Z]{1,80})?[.]xml"))
          {
            if (currentSessionName.length() > 0)
            {
              this.logger.error("ERROR: SESSIONNAME must be empty for application data sets!");
              return false;
            }
            currentSfd2ArtAsString = pAttributes.getValue("SFD2ART");
            if (currentSfd2ArtAsString != null)
            {
              this.logger.debug("[XMLMSG] - SFD2ART (string)  : " + currentSfd2ArtAsString);

              currentSfd2ArtAsString = currentSfd2ArtAsString.toUpperCase();
              // Upper-casing first means the lowercase range of the pattern is never needed; an
              // even number of hex digits is required, so "ABC" is rejected instead of padded as
              // PR_IDX is.
              if (!currentSfd2ArtAsString.matches("([0-9A-Fa-f]{2})+"))
              {
                this.logger.error("ERROR: SFD2ART does NOT match the regular expression \"([0-9A-Fa-f]{2})+\"!");

                return false;
              }
              currentSfd2Art = Conversions.hexString2ByteArray(currentSfd2ArtAsString);

              this.logger.debug("[XMLMSG] - SFD2ART (byte[])  : " + Conversions.byteArray2String(currentSfd2Art));
            }
          }
          else
          {
            // A DB_ name ending in .odx or .frf selects a bootloader data set, whose SESSIONNAME
            // must follow the same naming scheme with a SES or SESD prefix.
            if (currentFileName.substring(currentFileName.lastIndexOf(File.separator) + 1).matches("DB_[0-9A-F]{3,4}_71[0-9A-F]{2}_[0-9A-Z]{3}_[0-9A-Z]{4}_[0-9A-Z\\-]{2}([0-9A-Z\\-]{10})?(_[0-9A-Z]{1,80})?[.](odx|frf)"))
            {
              if (!currentSessionName.matches("SES(D)?_[0-9A-F]{3,4}_71[0-9A-F]{2}_[0-9A-Z]{3}_[0-9A-Z]{4}_[0-9A-Z\\-]{2}([0-9A-Z\\-]{10})?(_[0-9A-Z]{1,80})?"))
              {
                this.logger.error(new StringBuilder().append("ERROR: SESSIONNAME \"").append(currentSessionName).append("\" does NOT match the regular expression \"").append("SES(D)?_[0-9A-F]{3,4}_71[0-9A-F]{2}_[0-9A-Z]{3}_[0-9A-Z]{4}_[0-9A-Z\\-]{2}([0-9A-Z\\-]{10})?(_[0-9A-Z]{1,80})?").append("\"!").toString());

                return false;
              }
            }
            else
            {
              this.logger.error(new StringBuilder().append("ERROR: FILENAME \"").append(currentFileName).append("\" does not match either of the expected patterns \"").append("DA_[0-9A-F]{3,4}_72[0-9A-F]{2}_[0-9A-Z]{3}_[0-9A-Z]{4}_[0-9A-Z\\-]{2}([0-9A-Z\\-]{10})?(_[0-9A-Z]{1,80})?[.]xml").append("\" or \"").append("DB_[0-9A-F]{3,4}_71[0-9A-F]{2}_[0-9A-Z]{3}_[0-9A-Z]{4}_[0-9A-Z\\-]{2}([0-9A-Z\\-]{10})?(_[0-9A-Z]{1,80})?[.](odx|frf)").append("\"!").toString());

              return false;
            }
          }
        }
      }
    }
    else
    {
      // Responses below the generation 2 version always mean generation 1, and the generation 2
      // attributes are rejected rather than ignored.
      currentDataSetDownloadType = DataSetDownloadType.GENERATION_1;
      if (pAttributes.getValue("DSD_TYPE") != null)
      {
        this.logger.error(new StringBuilder().append("ERROR: Attribute DSD_TYPE is NOT expected with VERSION \"").append(this.versionOfResponse).append("\" of ").append("RESPONSE").append("!").toString());

        return false;
      }
      if (pAttributes.getValue("FILENAME") != null)
      {
        this.logger.error(new StringBuilder().append("ERROR: Attribute FILENAME is NOT expected with VERSION \"").append(this.versionOfResponse).append("\" of ").append("RESPONSE").append("!").toString());

        return false;
      }
      if (pAttributes.getValue("SESSIONNAME") != null)
      {
        this.logger.error(new StringBuilder().append("ERROR: Attribute SESSIONNAME is NOT expected with VERSION \"").append(this.versionOfResponse).append("\" of ").append("RESPONSE").append("!").toString());

        return false;
      }

    }

    currentStartAddressAsString = pAttributes.getValue("START_ADDRESS");
    this.logger.debug("[XMLMSG] - START_ADDRESS (string): " + currentStartAddressAsString);
    if (currentDataSetDownloadType == DataSetDownloadType.GENERATION_1)
    {
      // A TargetEcu keeps the download type of its first accepted element; a later element with
      // the other type for the same address is rejected.
      if ((this.currentTargetEcu.getDataSetDownloadType() != null) && (this.currentTargetEcu.getDataSetDownloadType() != DataSetDownloadType.GENERATION_1))
      {
        this.logger.error("ERROR: Mixing of different DSD_TYPEs for the same DIAGNOSTIC_ADDRESS is not allowed!");

        return false;
      }

      // An optional 0x prefix and one to eight hex digits of either case are accepted; parsing
      // into a long keeps values up to FFFFFFFF positive.
      if (!currentStartAddressAsString.matches("(0x)?[0-9A-Fa-f]{1,8}"))
      {
        this.logger.error("ERROR: START_ADDRESS does not match expected pattern \"(0x)?[0-9A-Fa-f]{1,8}\"!");

        return false;
      }
      if (currentStartAddressAsString.startsWith("0x"))
      {
        currentStartAddressAsString = currentStartAddressAsString.substring(2);
      }
      currentStartAddress = Long.parseLong(currentStartAddressAsString, 16);
      this.logger.debug("[XMLMSG] - START_ADDRESS (value ): 0x" + Long.toHexString(currentStartAddress).toUpperCase());

      this.currentTargetEcu.setDataSetDownloadType(DataSetDownloadType.GENERATION_1);

      this.currentApplicationDataSet = new ParameterDataApplicationGen1Impl(this.logger, currentStartAddress);

      // Enabling collection here is what lets characters gather the hex payload that endElement
      // decodes.
      this.isElementParameterDataParsed = true;
      this.currentParameterDataAsString = new StringBuffer();
    }
    else if (currentDataSetDownloadType == DataSetDownloadType.GENERATION_2)
    {
      if ((this.currentTargetEcu.getDataSetDownloadType() != null) && (this.currentTargetEcu.getDataSetDownloadType() != DataSetDownloadType.GENERATION_2))
      {
        this.logger.error("ERROR: Mixing of different DSD_TYPEs for the same DIAGNOSTIC_ADDRESS is not allowed!");

        return false;
      }

      // For generation 2 the start address comes from the referenced file instead, so a given
      // START_ADDRESS is only logged.
      if ((currentStartAddressAsString != null) && (currentStartAddressAsString.length() != 0))
      {
        this.logger.info(new StringBuilder().append("Ignoring superfluous START_ADDRESS (").append(currentStartAddressAsString).append(") with ").append("DSD_TYPE").append("=2!").toString());
      }

      this.currentTargetEcu.setDataSetDownloadType(DataSetDownloadType.GENERATION_2);

      // FILENAME was already required for every generation 2 element, so this only guards the null
      // case before the path handling below.
      if (currentFileName == null)
      {
        this.logger.error("ERROR: The attribute FILENAME should NOT be null at this point!");

        return false;
      }
      // An application reference is resolved, checked for existence, type and readability, and
      // parsed with SwCntParser; the data set takes its start address and data from the parsed
      // content.
      if (currentFileName.substring(currentFileName.lastIndexOf(File.separator) + 1).matches("DA_[0-9A-F]{3,4}_72[0-9A-F]{2}_[0-9A-Z]{3}_[0-9A-Z]{4}_[0-9A-Z\\-]{2}([0-9A-Z\\-]{10})?(_[0-9A-Z]{1,80})?[.]xml"))
      {
        SwCntParser swCntParser = new SwCntParserImpl(this.logger);
        String swCntFileName = null;
        currentFilePath = new File(currentFileName);
        if (!currentFilePath.isAbsolute())
        {
          // Relative names are resolved against the message file's directory: "/in/msg.xml" with
          // "DA_x.xml" gives "/in/DA_x.xml". Without a separator in the message path, lastIndexOf
          // returns -1, substring(0, 0) is empty, and the name is used as given.
          swCntFileName = this.fileName.substring(0, this.fileName.lastIndexOf(File.separator) + 1);

          swCntFileName = swCntFileName + currentFileName;
        }
        else
        {
          swCntFileName = currentFileName;
        }
        File swCntFile = new File(swCntFileName);
        if (!swCntFile.exists())
        {
          this.logger.error("ERROR: The referenced file \"" + swCntFileName + "\" does NOT exist!");

          return false;
        }
        if (!swCntFile.isFile())
        {
          this.logger.error("ERROR: The referenced file \"" + swCntFile + "\" is NOT a regular file!");

          return false;
        }
        if (!swCntFile.canRead())
        {
          this.logger.error("ERROR: The referenced file \"" + swCntFile + "\" is NOT readable!");

          return false;
        }
        if (!swCntParser.readXML(swCntFileName))
        {
          this.logger.error("ERROR: Error parsing referenced file \"" + swCntFileName + "\"!");

          return false;
        }

        SwCnt swCnt = swCntParser.getSwCnt();

        this.currentApplicationDataSet = new ParameterDataApplicationGen2Impl(this.logger, swCnt.getStartAddress(), swCnt.getData());

        // The token is attached only when SFD2ART was present and valid; the cast works because
        // the data set was just created as ParameterDataApplicationGen2Impl.
        if (currentSfd2Art != null)
        {
          ((ParameterDataApplicationGen2)this.currentApplicationDataSet).setPvd2ValidationToken(currentSfd2Art);
        }
      }
      else {
        // The flash file is resolved the same way, but a missing one only produces a warning and
        // the data set is still built; a file that does exist must be a readable regular file.
        String flashFileName = null;
        currentFilePath = new File(currentFileName);
        if (!currentFilePath.isAbsolute())
        {
          flashFileName = this.fileName.substring(0, this.fileName.lastIndexOf(File.separator) + 1);

          flashFileName = flashFileName + currentFileName;
        }
        else
        {
          flashFileName = currentFileName;
        }
        File flashFile = new File(flashFileName);
        if (!flashFile.exists())
        {
          this.logger.warn("WARNING (can be ignored in production environments): The referenced flash file \"" + flashFileName + "\" does NOT exist!");
        }
        else
        {
          if (!flashFile.isFile())
          {
            this.logger.error("ERROR: The referenced flash file \"" + flashFileName + "\" is NOT a regular file!");

            return false;
          }
          if (!flashFile.canRead())
          {
            this.logger.error("ERROR: The referenced flash file \"" + flashFileName + "\" is NOT readable!");

            return false;
          }

        }

        this.currentBootloaderDataSet = new ParameterDataBootloaderImpl(this.logger, this.dbLocation, flashFileName);
        try
        {
          // A failure here is logged and parsing goes on; the session is then read back from the
          // data set.
          this.currentBootloaderDataSet.setSessionName(currentSessionName);
        }
        catch (MCDException mcde)
        {
          this.logger.error("ERROR: Error setting flash session \"" + currentSessionName + "\"!");

          this.logger.logThrowable(mcde);
        }

        dbFlashSession = this.currentBootloaderDataSet.getDbFlashSession();

        this.fdsProjectId = -1L;
        // Fills fdsProjectId when the session's special data groups carry a project ID.
        if (readSpecialDataGroupsOfSession(dbFlashSession) == false)
        {
          this.logger.error("ERROR: Error reading SDGs of flash session \"" + currentSessionName + "\"!");

          return false;
        }
        // fdsProjectId is reset to -1 before each session's SDGs are read, so it reflects only
        // the current session.
        if (this.fdsProjectId != -1L)
        {
          // A project ID marks this ECU as needing flash data security with internal signatures.
          this.logger.info("FDS project ID: " + this.fdsProjectId + " ...assuming internal signatures.");
          this.currentBootloaderDataSet.setFdsProjectId(this.fdsProjectId);
          this.currentTargetEcu.setFlashDataSecurityRequired(true);
          this.currentTargetEcu.setUsingInternalSignatures(true);
        }

        // This must run before readDataBlocks: it builds the signature map that
        // readDataBlockByIndex consults, and the per-block reads add to that same map.
        if (readSecurities(dbFlashSession) == false)
        {
          this.logger.error("ERROR: Error reading SECURITIES of flash session \"" + currentSessionName + "\"!");

          return false;
        }

        if (readDataBlocks(dbFlashSession) == false)
        {
          return false;
        }

        // Only logs the block names in the final signature map and their values.
        Iterator<String> iterator = this.flashwareSignatures.keySet().iterator();
        String dataBlockName = null;
        byte[] flashWareSignature = null;
        while (iterator.hasNext())
        {
          dataBlockName = iterator.next();
          flashWareSignature = this.flashwareSignatures.get(dataBlockName);
          this.logger.debug("FW-SIGNATURE map contains DATABLOCK: " + dataBlockName + " with FW-SIGNATURE: " + Conversions.byteArray2String(flashWareSignature));
        }

      }

    }

    return true;
  }

  public final void startPrefixMapping(String pPrefix, String pUri)
  {
  }

  // Generation 2 attributes are supported from RESPONSE version 1.4.6.0 on
  private boolean isResponseVersionWithGeneration2(String pVersionOfResponse)
  {
    String[] versions = null;
    int majorVersionOfResponse = 0;
    int minorVersionOfResponse = 0;
    int revisionOfResponse = 0;
    int patchVersionOfResponse = 0;

    int minimumMajorVersionOfResponse = 0;
    int minimumMinorVersionOfResponse = 0;
    int minimumRevisionOfResponse = 0;
    int minimumPatchVersionOfResponse = 0;

    this.logger.debug("VERSION of RESPONSE: " + pVersionOfResponse);
    versions = this.versionOfResponse.split("[.]");
    majorVersionOfResponse = Integer.parseInt(versions[0]);
    minorVersionOfResponse = Integer.parseInt(versions[1]);
    revisionOfResponse = Integer.parseInt(versions[2]);
    patchVersionOfResponse = Integer.parseInt(versions[3]);

    this.logger.debug("Minimum VERSION of generation 2 RESPONSEs: 1.4.6.0");
    versions = "1.4.6.0".split("[.]");
    minimumMajorVersionOfResponse = Integer.parseInt(versions[0]);
    minimumMinorVersionOfResponse = Integer.parseInt(versions[1]);
    minimumRevisionOfResponse = Integer.parseInt(versions[2]);
    minimumPatchVersionOfResponse = Integer.parseInt(versions[3]);

    if ((majorVersionOfResponse <= minimumMajorVersionOfResponse) && ((majorVersionOfResponse != minimumMajorVersionOfResponse) || (minorVersionOfResponse <= minimumMinorVersionOfResponse)) && ((majorVersionOfResponse != minimumMajorVersionOfResponse) || (minorVersionOfResponse != minimumMinorVersionOfResponse) || (revisionOfResponse < minimumRevisionOfResponse)) && ((majorVersionOfResponse != minimumMajorVersionOfResponse) || (minorVersionOfResponse != minimumMinorVersionOfResponse) || (revisionOfResponse != minimumRevisionOfResponse) || (patchVersionOfResponse < minimumPatchVersionOfResponse)))
    {
      this.logger.debug("The RESPONSE does NOT support generation 2 attributes.");
      return false;
    }
    this.logger.debug("The RESPONSE supports generation 2 attributes.");
    return true;
  }

  /**
   * Fails only when the session's special data groups cannot be fetched; a missing caption or key
   * leaves fdsProjectId unchanged and still returns true.
   */
  protected boolean readSpecialDataGroupsOfSession(MCDDbFlashSession pDbFlashSession)
  {
    SpecialDataGroupHelper sdgHelper = null;

    MCDDbSpecialDataGroups dbSpecialDataGroups = null;

    Map<String, String> specialDataElementsFdsProjectId = null;

    this.logger.trace("Entering readSpecialDataGroupsOfSession(...).");

    // The helper needs the vendor object as a VendorSpecificMCD20002, so the cast is made here.
    sdgHelper = new SpecialDataGroupHelperImpl(this.logger, (VendorSpecificMCD20002)this.vendorSpecific);

    try
    {
      dbSpecialDataGroups = pDbFlashSession.getDbSDGs();
    }
    catch (MCDException mcde) {
      this.logger.debug("Error determining SDGS of the SESSION.");
      this.logger.logThrowable(mcde);
      return false;
    }

    specialDataElementsFdsProjectId = new TreeMap<>();
    // The helper fills the map with the elements found under the caption; the ID is used only when
    // both the lookup succeeds and the key is present.
    if ((sdgHelper.getSpecialDataElementsFromSpecialDataGroupsByCaption(dbSpecialDataGroups, "SDGC_FDSProjeID", specialDataElementsFdsProjectId) == true) && (specialDataElementsFdsProjectId.containsKey("FDS-Project-ID")))
    {
      // Parsed as a decimal long; a non-numeric value throws NumberFormatException, which ends the
      // parse through startElement.
      this.fdsProjectId = Long.parseLong(specialDataElementsFdsProjectId.get("FDS-Project-ID"));
    }

    this.logger.trace("Leaving readSpecialDataGroupsOfSession(...).");

    return true;
  }

  /**
   * Rebuilds the signature map from the session-level securities; passing null as the block name
   * makes readFlashwareSignatures take each name from the security's VALIDITY-FOR value.
   */
  protected boolean readSecurities(MCDDbFlashSession pDbFlashSession)
  {
    this.logger.trace("Entering readSecurities(...).");

    MCDDbFlashSecurities dbFlashSecurities = null;
    try
    {
      dbFlashSecurities = pDbFlashSession.getDbSecurities();
    }
    catch (MCDException mcde)
    {
      this.logger.fatal("Error determining SECURITYS of SESSION.");

      this.logger.logThrowable(mcde);
      return false;
    }

    this.flashwareSignatures = new TreeMap<>();

    if (readFlashwareSignatures(dbFlashSecurities, null) == false)
    {
      this.logger.fatal("Error reading FW-SIGNATURES.");
      return false;
    }

    this.logger.trace("Leaving readSecurities(...).");
    return true;
  }

  /**
   * Sizes the four per-block arrays to the session's block count and fills them in index order;
   * the first block that fails aborts with false, and a count of zero is an error.
   */
  protected boolean readDataBlocks(MCDDbFlashSession pDbFlashSession)
  {
    MCDDbFlashDataBlocks dbFlashDataBlocks = null;

    this.logger.trace("Entering readDataBlocks(...).");
    try
    {
      dbFlashDataBlocks = pDbFlashSession.getDbDataBlocks();
    }
    catch (MCDException mcde)
    {
      this.logger.error("Error reading DATABLOCKS.");
      this.logger.logThrowable(mcde);
      return false;
    }
    try
    {
      // The MCD count is a long and is narrowed to int to size the arrays.
      this.numberOfDataBlocks = (int)dbFlashDataBlocks.getCount();
    }
    catch (MCDException mcde)
    {
      this.logger.error("Error determining number of DATABLOCKS.");
      this.logger.logThrowable(mcde);
      return false;
    }
    if (this.numberOfDataBlocks == 0)
    {
      this.logger.error("Got 0 DATABLOCKS from SESSION... make sure that all DATABLOCK-REFs in your ECU-MEM are resolved!");

      return false;
    }

    // New arrays per session, so entries of an earlier session are never mixed in.
    this.dbDataBlocks = new MCDDbFlashDataBlock[this.numberOfDataBlocks];
    this.dataBlockType = new String[this.numberOfDataBlocks];
    this.flashwareChecksum = new byte[this.numberOfDataBlocks][];
    this.flashwareSignature = new byte[this.numberOfDataBlocks][];

    for (int i = 0; i < this.numberOfDataBlocks; ++i)
    {
      this.logger.debug("Reading block " + i + ".");
      if (readDataBlockByIndex(dbFlashDataBlocks, i) == false)
      {
        this.logger.error("Error reading DATABLOCK with index " + i + ".");
        return false;
      }
    }

    this.logger.trace("Leaving readDataBlocks(...).");
    return true;
  }

  /**
   * Reads block pIndex, its type and short name, then its own securities; blocks that are not
   * ERASE get a checksum or a signature stored at that index, and ERASE blocks get neither.
   */
  protected boolean readDataBlockByIndex(MCDDbFlashDataBlocks pDbFlashDataBlocks, int pIndex)
  {
    String dataBlockName = null;

    byte[] fwChecksum = null;

    byte[] fwSignature = null;

    this.logger.trace("Entering readDataBlockByIndex(...).");
    try
    {
      this.dbDataBlocks[pIndex] = pDbFlashDataBlocks.getItemByIndex(pIndex);
    }
    catch (MCDException mcde)
    {
      this.logger.error("Error reading DATABLOCK with index " + pIndex + ".");
      this.logger.logThrowable(mcde);
      return false;
    }

    try
    {
      this.dataBlockType[pIndex] = this.dbDataBlocks[pIndex].getDataBlockType();
    }
    catch (MCDException mcde)
    {
      this.logger.error("Error determining TYPE of DATABLOCK with index " + pIndex + ".");

      this.logger.logThrowable(mcde);
      return false;
    }

    try
    {
      dataBlockName = this.dbDataBlocks[pIndex].getShortName();
    }
    catch (MCDException mcde)
    {
      this.logger.error("Error determining SHORT-NAME of DATABLOCK with index " + pIndex + ".");

      this.logger.logThrowable(mcde);
      return false;
    }

    // The per-block securities call also replaces the checksum map, and nothing shown adds entries
    // to it, so the lookup below finds only what other code may put there.
    if (readSecurities(this.dbDataBlocks[pIndex], dataBlockName) == false)
    {
      return false;
    }

    // The block type is compared case-insensitively against ERASE.
    if (!this.dataBlockType[pIndex].equalsIgnoreCase("ERASE"))
    {
      Iterator<String> iterator = this.flashwareChecksums.keySet().iterator();
      while (iterator.hasNext())
      {
        this.logger.debug("FW-CHECKSUM map contains DATABLOCK: " + iterator.next());
      }
      // A checksum entry takes precedence; the signature map is consulted only when none exists.
      if (this.flashwareChecksums.containsKey(dataBlockName))
      {
        fwChecksum = this.flashwareChecksums.get(dataBlockName);
        if (fwChecksum == null)
        {
          this.logger.error("Internal error getting FW-CHECKSUM of DATABLOCK \"" + dataBlockName + "\".");

          return false;
        }

        this.flashwareChecksum[pIndex] = fwChecksum;
      }
      else if (this.flashwareSignatures.containsKey(dataBlockName))
      {
        fwSignature = this.flashwareSignatures.get(dataBlockName);
        // A null signature entry stands for an external signature and leaves the slot null.
        if (fwSignature != null)
        {
          this.flashwareSignature[pIndex] = fwSignature;
        }
      }

    }

    this.logger.trace("Leaving readDataBlockByIndex(...).");
    return true;
  }

  /**
   * Securities are fetched through vendorSpecific rather than from the block; the block name is
   * passed on so every signature found is filed under this block in the shared signature map.
   */
  protected boolean readSecurities(MCDDbFlashDataBlock pDbFlashDataBlock, String pDataBlockName)
  {
    this.logger.trace("Entering readSecurities(...).");

    MCDDbFlashSecurities dbFlashSecurities = null;
    try
    {
      dbFlashSecurities = this.vendorSpecific.getDbFlashSecuritiesOfDbFlashDataBlock(pDbFlashDataBlock);
    }
    catch (MCDException mcde)
    {
      this.logger.fatal("Error determining SECURITYS of DATABLOCK.");

      this.logger.logThrowable(mcde);
      return false;
    }

    this.flashwareChecksums = new TreeMap<>();

    if (readFlashwareSignatures(dbFlashSecurities, pDataBlockName) == false)
    {
      this.logger.fatal("Error reading FW-SIGNATURES of DATABLOCK.");
      return false;
    }

    this.logger.trace("Leaving readSecurities(...).");
    return true;
  }

  /**
   * Walks the securities in index order and uses only those whose SECURITY-METHOD starts with SIG,
   * ignoring case. Each one used stores its signature bytes, or null for an assumed external
   * signature, under a data block name and sets the target ECU's security flags. Any unexpected
   * MCD failure or data type returns false, and flashwareSignatures must already exist.
   */
  protected boolean readFlashwareSignatures(MCDDbFlashSecurities pDbFlashSecurities, String pDataBlockName)
  {
    long numberOfDbFlashSecurities = 0L;

    MCDDbFlashSecurity dbFlashSecurity = null;

    MCDValue securityMethodValue = null;

    int securityMethodDataType = -1;

    String securityMethod = null;

    MCDValue validityForValue = null;

    int validityForDataType = -1;

    String dataBlockName = null;

    MCDValue flashWareSignatureValue = null;

    int flashWareSignatureDataType = -1;

    byte[] currentFlashwareSignature = null;

    this.logger.trace("Entering readFlashwareSignatures(...).");
    try
    {
      // A count of zero skips the loop and returns true with the map unchanged.
      numberOfDbFlashSecurities = pDbFlashSecurities.getCount();
    }
    catch (MCDException mcde) {
      this.logger.fatal("Error determining number of SECURITYS.");
      this.logger.logThrowable(mcde);
      return false;
    }

    long i = 0L;
    while (i < numberOfDbFlashSecurities)
    {
      try
      {
        dbFlashSecurity = pDbFlashSecurities.getItemByIndex(i);
      }
      catch (MCDException mcde)
      {
        this.logger.fatal("Error determining SECURITY-METHOD of SECURITY with index " + i + ".");

        this.logger.logThrowable(mcde);
        return false;
      }

      try
      {
        securityMethodValue = dbFlashSecurity.getSecurityMethod();
      }
      catch (MCDException mcde)
      {
        this.logger.fatal("Error determining MCD value of SECURITY-METHOD of SECURITY with index " + i + ".");

        this.logger.logThrowable(mcde);
        return false;
      }
      try
      {
        securityMethodDataType = securityMethodValue.getDataType();
      }
      catch (MCDException mcde)
      {
        this.logger.fatal("Error determining data type of SECURITY-METHOD for SECURITY with index " + i + ".");

        this.logger.logThrowable(mcde);
        return false;
      }
      // The method value must report data type 1 before its string is read; any other type aborts
      // the whole read.
      if (securityMethodDataType != 1)
      {
        this.logger.fatal("Expected data type of SECURITY-METHOD is: " + McdEnumDecoder.decodeMcdDataType(1));
        this.logger.fatal("Current  data type of SECURITY-METHOD is: " + McdEnumDecoder.decodeMcdDataType(securityMethodDataType));

        return false;
      }
      try
      {
        securityMethod = securityMethodValue.getValueAsString();
      }
      catch (MCDException mcde)
      {
        this.logger.fatal("Error determining value of SECURITY-METHOD of SECURITY with index " + i + ".");

        this.logger.logThrowable(mcde);
        return false;
      }

      // This prefix test ignores case, while the SIG_DSDG2 checks below are case-sensitive.
      if (securityMethod.substring(0, 3).equalsIgnoreCase("SIG"))
      {
        // A caller-given block name overrides VALIDITY-FOR; when none is given, VALIDITY-FOR must
        // also report data type 1.
        if (pDataBlockName != null)
        {
          dataBlockName = pDataBlockName;
        }
        else
        {
          try
          {
            validityForValue = dbFlashSecurity.getValidity();
          }
          catch (MCDException mcde)
          {
            this.logger.fatal("Error determining MCD value of VALIDITY-FOR for SECURITY with index " + i + ".");

            this.logger.logThrowable(mcde);
            return false;
          }
          try
          {
            validityForDataType = validityForValue.getDataType();
          }
          catch (MCDException mcde)
          {
            this.logger.fatal("Error determining data type of VALIDITY-FOR for SECURITY with index " + i + ".");

            this.logger.logThrowable(mcde);
            return false;
          }

          if (validityForDataType != 1)
          {
            this.logger.fatal("Expected data type of VALIDITY-FOR is: " + McdEnumDecoder.decodeMcdDataType(1));

            this.logger.fatal("Current  data type of VALIDITY-FOR is: " + McdEnumDecoder.decodeMcdDataType(validityForDataType));

            return false;
          }

          try
          {
            dataBlockName = validityForValue.getValueAsString();
          }
          catch (MCDException mcde)
          {
            this.logger.fatal("Error determining value of VALIDITY-FOR for SECURITY with index " + i + ".");

            this.logger.logThrowable(mcde);
            return false;
          }
          this.logger.debug("Found SECURITY for DATABLOCK \"" + dataBlockName + "\".");
        }

        flashWareSignatureValue = null;
        try
        {
          flashWareSignatureValue = dbFlashSecurity.getFlashwareSignature();

          this.logger.debug("Found FW-SIGNATURE for DATABLOCK \"" + dataBlockName + "\".");
        }
        catch (MCDException mcde)
        {
          // Only for SIG_DSDG2 methods is error code 57362 tolerated: a null signature is recorded
          // and the ECU is flagged for external signatures instead of failing.
          if ((securityMethod.startsWith("SIG_DSDG2") == true) && (mcde.getError().getCode() == 57362L))
          {
            this.logger.debug("FW-SIGNATURE is NOT present... assuming external signature.");

            this.flashwareSignatures.put(dataBlockName, null);

            this.currentTargetEcu.setFlashDataSecurityRequired(true);
            this.currentTargetEcu.setUsingExternalSignatures(true);
          }
          else
          {
            this.logger.fatal("Error reading MCD value of FW-SIGNATURE for SECURITY with index " + i + ".");

            this.logger.logThrowable(mcde);
            return false;
          }
        }
        // This value is reset for each security, so it is null here when reading the signature
        // fails with the tolerated error.
        if (flashWareSignatureValue != null)
        {
          try
          {
            flashWareSignatureDataType = flashWareSignatureValue.getDataType();
          }
          catch (MCDException mcde)
          {
            this.logger.fatal("Error determining data type of FW-SIGNATURE for SECURITY with index " + i + ".");

            this.logger.logThrowable(mcde);
            return false;
          }
          // A byte field needs data type 3. For SIG_DSDG2 with the server vendor tested below and
          // type 255, the block is treated like the tolerated error above; every other mismatch
          // aborts after logging both types.
          if (flashWareSignatureDataType != 3)
          {
            this.logger.fatal("Expected data type of FW-SIGNATURE is: " + McdEnumDecoder.decodeMcdDataType(3));

            this.logger.fatal("Current  data type of FW-SIGNATURE is: " + McdEnumDecoder.decodeMcdDataType(flashWareSignatureDataType));

            if ((securityMethod.startsWith("SIG_DSDG2") == true) && (VendorSpecific.getServerVendor() == DServerVendor.SOFTING) && (flashWareSignatureDataType == 255))
            {
              this.logger.debug("FW-SIGNATURE is NOT present... assuming external signature.");

              this.flashwareSignatures.put(dataBlockName, null);

              this.currentTargetEcu.setFlashDataSecurityRequired(true);
              this.currentTargetEcu.setUsingExternalSignatures(true);
            }
            else
            {
              return false;
            }
          }
          else
          {
            try
            {
              currentFlashwareSignature = flashWareSignatureValue.getBytefield();
            }
            catch (MCDException mcde)
            {
              this.logger.fatal("Error reading value of FW-SIGNATURE for SECURITY with index " + i + ".");

              this.logger.logThrowable(mcde);
              return false;
            }

            this.logger.debug("Length of FW-SIGNATURE is " + currentFlashwareSignature.length + ".");

            // A later security naming the same block replaces this entry, since the map keeps one
            // value per name.
            this.flashwareSignatures.put(dataBlockName, currentFlashwareSignature);

            // Internal signatures are flagged for every SIG method, but flash data security is
            // marked required only for SIG_DSDG2.
            if (securityMethod.startsWith("SIG_DSDG2") == true)
            {
              this.currentTargetEcu.setFlashDataSecurityRequired(true);
            }
            this.currentTargetEcu.setUsingInternalSignatures(true);
          }
        }
      }
      i += 1L;
    }

    // Logs every block name collected so far, including those from earlier calls for the same
    // session.
    Iterator<String> iterator = this.flashwareSignatures.keySet().iterator();
    while (iterator.hasNext())
    {
      this.logger.debug("FW-SIGNATURE map contains DATABLOCK: " + iterator.next());
    }

    this.logger.trace("Leaving readFlashwareSignatures(...).");

    return true;
  }
}
