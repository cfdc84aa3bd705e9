package com.evrirel.mcd.joblibrary2.util.parsers.fds.impl;

import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.SpecificationVersion;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FDS;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FDS.XmlNames;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsProject;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsProjectsParser;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsSignature;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FdsSignatures;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * <p>
 * This class implements an XML-Parser for FDS files.
 * </p>
 */
public class FdsProjectsParserImpl implements FdsProjectsParser
{

  /** Reference to current logger */
  private Logger                  logger                        = null;

  /** Name of parsed XML file */
  private String                  fileName                      = null;

  /** Reference to the current FDS */
  private FDS                     fds                           = null;

  /** Flag whether content of currently parsed XML element is parsed */
  private boolean                 isElementContentParsed        = false;

  /** Content of currently parsed XML element. */
  private StringBuffer            contentOfCurrentlyParsedElement = null;

  /** Reference to currently parsed FDS-PROJECT */
  private FdsProject              currentFdsProject              = null;

  /** Reference to currently parsed FDS-SIGNATURES */
  private FdsSignatures           currentFdsSignatures           = null;

  /** Data block short name (currently parsed) */
  private String                  currentDataBlockShortName     = null;

  /** FW-SIGNATURE data (currently parsed) */
  private byte[]                  currentFwSignature            = null;

  /**
   * Creates a new FdsProjectsParserImpl with the given arguments.
   * 
   * @param pLogger
   *          A reference to current logger
   * @param pFDS
   *          A reference to the current FDS (or null if no such reference
   *          exists)
   */
  public FdsProjectsParserImpl(Logger pLogger, FDS pFDS)
  {
    super();
    this.logger = pLogger;
    this.fds = pFDS;
  }

  /**
   * Reads the XML file.
   * 
   * @param pFileName
   *          The file name of the FDS file to read
   * @return <code>true</code> if the FDS file was read successfully
   */
  public final boolean readXML(String pFileName)
  {
    this.logger.debug("Reading XML file \"" + pFileName + "\"...");

    FileReader fileReader = null;
    InputSource inputSource = null;
    XMLReader xmlReader = null;

    // Open XML file
    this.fileName = pFileName;
    try
    {
      fileReader = new FileReader(this.fileName);
    }
    catch (FileNotFoundException fne)
    {
      this.logger.debug("Error opening file: " + this.fileName);
      this.logger.logThrowable(fne);
      return false;
    }
    inputSource = new InputSource(fileReader);

    // Create XML reader
    try
    {
      // The default SAX reader is tried first; the named fallback is used only if no default can
      // be created.
      xmlReader = XMLReaderFactory.createXMLReader();
    }
    catch (SAXException se)
    {
      this.logger.warn("Error creating XML reader using defaults! (" + se.getLocalizedMessage() + ")");
      this.logger.debug("Trying Crimson XML reader...");
      try
      {
        xmlReader = XMLReaderFactory.createXMLReader("org.apache.crimson.parser.XMLReaderImpl");
      }
      catch (SAXException se2)
      {
        this.logger.fatal("Error creating Crimson XML reader!");
        this.logger.logThrowable(se2);
        try
        {
          // The reader was opened before the XML reader was created, so every early return after
          // that must close it.
          fileReader.close();
        }
        catch (IOException ioe)
        {
          this.logger.error("Error closing " + this.fileName + "!");
        }
        return false;
      }
    }

    // Do not resolve external entities (if the reader supports switching them off)
    try
    {
      // Each feature is optional for a SAX reader; if one is unsupported, parsing continues with
      // the reader defaults and only a debug message is logged.
      xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }
    catch (SAXException se)
    {
      this.logger.debug("Could not disable external entities: " + se.getLocalizedMessage());
    }

    // Set XML reader handlers
    xmlReader.setContentHandler(this);
    xmlReader.setErrorHandler(this);

    // Create FDS object (if not already created)
    if (this.fds == null)
    {
      this.fds = new FDSImpl();
    }

    // Parse XML file
    try
    {
      // Errors thrown from the callbacks, including the RuntimeExceptions for invalid elements,
      // end up here and turn into a false result.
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
    // The dump runs only after a successful parse; after a failure the model may be partly filled
    // and is not logged.
    dumpFds();

    // Close XML file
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
   * Gets the FDS. The method retrieves the FDS.
   * 
   * @return The FDS
   */
  public FDS getFDS()
  {
    return this.fds;
  }

  /**
   * Receive notification of a recoverable parser error. The callback method
   * will be called by the parser if a recoverable error occurs. If the client
   * application does not register a error handler, all error events reported by
   * the SAX parser will be silently ignored. It is highly recommended that all
   * SAX applications implement an error handler to avoid unexpected bugs.
   * 
   * @param pException
   *          The exception caught
   */
  public void error(SAXParseException pException)
  {
    // Recoverable errors are only logged at debug level and do not change the result of readXML.
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append("[FDS-PROJECTS] Exception (error) while parsing " + this.fileName);
    stringBuffer.append(" at line " + pException.getLineNumber());
    stringBuffer.append(" / column " + pException.getColumnNumber());
    this.logger.debug(stringBuffer.toString());
    this.logger.debug("[FDS-PROJECTS] " + pException.getLocalizedMessage());
  }

  /**
   * Receive notification of a non-recoverable (fatal) error. The callback
   * method will be called by the parser if a fatal error occurs. If the client
   * application does not register a error handler, all error events reported by
   * the SAX parser will be silently ignored. However, normal processing may not
   * continue. It is highly recommended that all SAX applications implement an
   * error handler to avoid unexpected bugs.
   * 
   * @param pException
   *          The exception caught
   */
  public void fatalError(SAXParseException pException)
  {
    // Only logs; the parser itself then stops and reports the failure through parse, which readXML
    // handles.
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append("[FDS-PROJECTS] Exception (fatal error) while parsing " + this.fileName);
    stringBuffer.append(" at line " + pException.getLineNumber());
    stringBuffer.append(" / column " + pException.getColumnNumber());
    this.logger.debug(stringBuffer.toString());
    this.logger.debug("[FDS-PROJECTS] " + pException.getLocalizedMessage());
  }

  /**
   * Receive notification of a parser warning. The callback method will be
   * called by the parser in case of warnings. If the client application does
   * not register a error handler, all error events reported by the SAX parser
   * will be silently ignored. However, normal processing will continue. It is
   * highly recommended that all SAX applications implement an error handler to
   * avoid unexpected bugs.
   * 
   * @param pException
   *          The exception caught
   */
  public void warning(SAXParseException pException)
  {
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append("[FDS-PROJECTS] Exception (warning) while parsing " + this.fileName);
    stringBuffer.append(" at line " + pException.getLineNumber());
    stringBuffer.append(" / column " + pException.getColumnNumber());
    this.logger.debug(stringBuffer.toString());
    this.logger.debug("[FDS-PROJECTS] " + pException.getLocalizedMessage());
  }

  /**
   * Receive notification of character data. The parser calls the method when
   * parsed characters are found between the tags of current XML element. The
   * characters have to be copied before this method returns, because the
   * character array can be reused by the parser.
   * 
   * @param pCh
   *          Array of characters
   * @param pStart
   *          The start position of the characters in the array
   * @param pLength
   *          The number of characters to use from the array
   */
  public void characters(char[] pCh, int pStart, int pLength)
  {
    // SAX may split one text node over several calls, so text is appended until endElement instead
    // of being taken from one call.
    if (this.isElementContentParsed && (pLength > 0))
    {
      this.contentOfCurrentlyParsedElement.append(pCh, pStart, pLength);
    }
  }

  /**
   * Receive notification of the end of a document. The parser will invoke this
   * method only once, and it will be the last method invoked during the parse.
   * The parser shall not invoke this method until it has either abandoned
   * parsing (because of an unrecoverable error) or reached the end of input.
   */
  public void endDocument()
  {
    this.logger.debug("[FDS-PROJECTS] EndDocument");
  }

  /**
   * Receive notification of the end of an element. The parser will invoke this
   * method at the end of every element in the XML document. There will be a
   * corresponding startElement() event for every endElement() event (even when
   * the element is empty).
   * 
   * @param pNamespaceURI
   *          The Namespace URI, or the empty string if the element has no
   *          Namespace URI or if Namespace processing is not being performed
   * @param pLocalName
   *          The local name (without prefix), or the empty string if Namespace
   *          processing is not being performed
   * @param pName
   *          The qualified name (with prefix), or the empty string if
   *          qualified names are not available
   */
  public void endElement(String pNamespaceURI, String pLocalName, String pName)
  {
    String content = null;

    // The flag is set only by DATABLOCK-SNREF and FW-SIGNATURE starts and cleared at their ends,
    // so collected text belongs to exactly one of these leaf elements.
    if (this.isElementContentParsed)
    {
      // Analyze contents of current element
      content = this.contentOfCurrentlyParsedElement.toString();
      content = content.trim();
      if (pLocalName.equals(XmlNames.Element.FW_SIGNATURE))
      {
        this.logger.debug("[FDS-PROJECTS] - " + XmlNames.Element.FW_SIGNATURE + "             : " + content);
        content = content.trim();
        // The trimmed hex text becomes the raw signature bytes; the trim before this call keeps
        // surrounding whitespace out of the conversion.
        this.currentFwSignature = Conversions.hexString2ByteArray(content);
        this.isElementContentParsed = false;
      }
      else if (pLocalName.equals(XmlNames.Element.DATABLOCK_SNREF))
      {
        this.logger.debug("[FDS-PROJECTS] - " + XmlNames.Element.DATABLOCK_SNREF + "          : " + content);
        this.currentDataBlockShortName = content;
        this.isElementContentParsed = false;
      }
    }
    else
    {
      // Once the content flag is cleared, an element end is a structural end; only FDS-SIGNATURE
      // acts, building the signature from the values its child elements left behind.
      if (pLocalName.equals(XmlNames.Element.FDS_SIGNATURE))
      {
        // Add FDS-SIGNATURE to FDS-SIGNATURES
        if (this.currentFdsSignatures.getFdsSignatures().containsKey(this.currentDataBlockShortName))
        {
          throw new RuntimeException("ERROR adding " + XmlNames.Element.FW_SIGNATURE
            + " due to duplicate " + XmlNames.Element.DATABLOCK_SNREF + "!");
        }
        // The current data block name and signature are never reset, so an FDS-SIGNATURE missing a
        // child silently reuses the value from the previous one.
        FdsSignature fdsSignature = new FdsSignatureImpl(this.currentDataBlockShortName, this.currentFwSignature);
        this.currentFdsSignatures.addFdsSignature(this.currentDataBlockShortName, fdsSignature);
      }
    }

    this.logger.debug("[FDS-PROJECTS] EndElement: " + pLocalName);
  }

  /**
   * End the scope of a prefix-URI Namespace mapping. This method is the
   * counterpart to startPrefixMapping().
   * 
   * @param pPrefix
   *          The prefix that was being mapping
   */
  public void endPrefixMapping(String pPrefix)
  {
    // We don't use this.
  }

  /**
   * Receive notification of ignorable whitespace in element content.
   * Validating Parsers must use this method to report each chunk of ignorable
   * whitespace. Non-validating Parsers may also use this method if they are
   * capable of parsing and using content models. SAX Parsers may return all
   * contiguous whitespace in a single chunk, or they may split it into several
   * chunks; however, all of the characters in any single event must come from
   * the same external entity so that the Locator provides useful information.
   * 
   * @param pCh
   *          Array of characters
   * @param pStart
   *          The start position of the characters in the array
   * @param pLength
   *          The number of characters to use from the array
   */
  public void ignorableWhitespace(char[] pCh, int pStart, int pLength)
  {
    // We don't use this.
  }

  /**
   * Receive notification of a skipped entity. The Parser will invoke this
   * method once for each entity skipped. Non-validating Parsers may skip
   * entities if they have not seen the associated declaration. Processors may
   * check the external subset and then skip the entity. Processors must
   * recognize and skip parameter entities, and also skip external entities if
   * the external subset is not included in the parse. Applications can set the
   * Parser's skipped-entity handler to receive information about skipped
   * entities.
   * 
   * @param pName
   *          The name of the skipped entity
   */
  public void skippedEntity(String pName)
  {
    // We don't use this.
  }

  /**
   * Receive notification of a processing instruction. The parser will invoke
   * this method once for each processing instruction found: note that
   * processing instructions may occur before or after the main document
   * element. A SAX Parser should never report an XML declaration or a text
   * declaration as a processing instruction.
   * 
   * @param pTarget
   *          The processing instruction target
   * @param pData
   *          The processing instruction data, or null if none was supplied
   */
  public void processingInstruction(String pTarget, String pData)
  {
    // We don't use this.
  }

  /**
   * Receive an object for locating the origin of SAX document events. When
   * provided, the Locator allows SAX event handlers to find the location of
   * events in the source document. Although Locators will not provide an exact
   * location in most cases, SAX strongly recommends that application writers
   * implement that feature if at all possible, because it can drastically
   * improve the quality of user messages to other users. It is not guaranteed
   * that the application will receive a locator. If the application cannot
   * accept a locator object, it should silently ignore this call.
   */
  public void setDocumentLocator(Locator pLocator)
  {
    // We don't use this.
  }

  /**
   * Receive notification of the beginning of a document. The parser will invoke
   * this method only once, before any other methods in this interface or in
   * DTDHandler (except for setDocumentLocator()).
   */
  public void startDocument()
  {
    this.logger.debug("[FDS-PROJECTS] StartDocument");
  }

  /**
   * Receive notification of the beginning of an element. The parser will invoke
   * this method at the beginning of every element in the XML document. There
   * will be a corresponding endElement() event for every startElement() event
   * (even when the element is empty). All of the element's content will be
   * reported, in order. The attributes will include only attributes that have
   * been specified or defaulted.
   * 
   * @param pNamespaceURI
   *          The Namespace URI, or the empty string if the element has no
   *          Namespace URI or if Namespace processing is not being performed
   * @param pLocalName
   *          The local name (without prefix), or the empty string if Namespace
   *          processing is not being performed
   * @param pName
   *          The qualified name (with prefix), or the empty string if qualified
   *          names are not available
   * @param pAttributes
   *          The attributes attached to the element
   */
  public void startElement(String pNamespaceURI, String pLocalName, String pName, Attributes pAttributes)
  {
    this.logger.debug("[FDS-PROJECTS] StartElement: " + pLocalName);

    // Each failed structural element throws so that xmlReader.parse aborts; readXML catches this
    // and returns false.
    if (pLocalName.equals(XmlNames.Element.FDS_PROJECTS))
    {
      if (!startElementFdsProjects(pAttributes))
      {
        throw new RuntimeException("Error parsing " + XmlNames.Element.FDS_PROJECTS + "!");
      }
    }
    else if (pLocalName.equals(XmlNames.Element.FDS_PROJECT))
    {
      if (!startElementFdsProject(pAttributes))
      {
        throw new RuntimeException("Error parsing " + XmlNames.Element.FDS_PROJECT + "!");
      }
    }
    else if (pLocalName.equals(XmlNames.Element.FDS_SIGNATURES))
    {
      if (!startElementFdsSignatures(pAttributes))
      {
        throw new RuntimeException("Error parsing " + XmlNames.Element.FDS_SIGNATURES + "!");
      }
    }
    else if (pLocalName.equals(XmlNames.Element.FDS_SIGNATURE))
    {
      // Do nothing ... this is done in endElement() below
    }
    else if (pLocalName.equals(XmlNames.Element.DATABLOCK_SNREF)
        || pLocalName.equals(XmlNames.Element.FW_SIGNATURE))
    {
      // Tell the parser that it must parse the content of current element
      this.isElementContentParsed = true;
      // A fresh buffer per leaf element keeps text from earlier elements out of the current value.
      this.contentOfCurrentlyParsedElement = new StringBuffer();
    }
  }

  /**
   * Processes the FDS-PROJECTS attributes
   * 
   * @param pAttributes
   *          The attributes to process
   * @return <code>true</code> if FDS-PROJECTS and its attributes were processed
   *         successfully
   */
  private final boolean startElementFdsProjects(Attributes pAttributes)
  {
    String versionAsString = null;
    SpecificationVersion version = null;

    // Version
    versionAsString = pAttributes.getValue(XmlNames.Attribute.VERSION);
    this.logger.debug("[FDS-PROJECTS] - " + XmlNames.Attribute.VERSION + ": " + versionAsString);

    // A missing VERSION attribute or an unknown version string is handed to valueOf as is; only
    // versions ordered before 3.0.0 are rejected explicitly.
    version = SpecificationVersion.valueOf(versionAsString);
    // Versions older than the minimum stop the parse, since the method returns false and
    // startElement throws.
    if (version.compareTo(FDS.XmlAttributeValues.MINIMUM_FDS_PROJECTS_VERSION) < 0)
    {
      this.logger.error("" + XmlNames.Attribute.VERSION + " of " + XmlNames.Element.FDS_PROJECTS
        + " is not at least \"" + FDS.XmlAttributeValues.MINIMUM_FDS_PROJECTS_VERSION + "\"!");
      return false;
    }

    return true;
  }

  /**
   * Processes the FDS-PROJECT attributes
   * 
   * @param pAttributes
   *          The attributes to process
   * @return <code>true</code> if FDS-PROJECT and its attributes were processed
   *         successfully
   */
  private final boolean startElementFdsProject(Attributes pAttributes)
  {
    String idAsString = null;
    long id = 0;
    String encryptionAlgorithm = null;
    String hashAlgorithm = null;

    final String regex = "[0-9]{1,10}";

    // ID
    idAsString = pAttributes.getValue(XmlNames.Attribute.ID);
    // getValue returns null when the ID attribute is absent, so a missing ID throws here rather
    // than logging; the regex also rejects signs, blanks and more than ten digits.
    if (!idAsString.matches(regex))
    {
      this.logger.error("" + XmlNames.Attribute.ID + " of " + XmlNames.Element.FDS_PROJECT
        + " does not match the regular expression \"" + regex + "\"!");
      return false;
    }
    id = Long.parseLong(idAsString);
    // IDs pass the regex with up to ten digits, so values up to 9999999999 parse without overflow
    // into a long; this bound narrows them to the unsigned 32-bit range, e.g. 4294967296 is
    // rejected while 4294967295 is accepted.
    long maxValue = 4294967295L; // 2^32-1
    if (id > maxValue)
    {
      this.logger.error("" + XmlNames.Attribute.ID + " of " + XmlNames.Element.FDS_PROJECT
        + " exceeds the maximum value " + maxValue + "!");
      return false;
    }
    this.logger.debug("[FDS-PROJECTS] - " + XmlNames.Attribute.ID + " (string): " + idAsString);
    this.logger.debug("[FDS-PROJECTS] - " + XmlNames.Attribute.ID + " (value ): " + id);

    // Encryption algorithm
    encryptionAlgorithm = pAttributes.getValue(XmlNames.Attribute.ENCRYPT_ALG);
    this.logger.debug("[FDS-PROJECTS] - " + XmlNames.Attribute.ENCRYPT_ALG + " (string): " + encryptionAlgorithm);
    // Unknown algorithm names only warn and are still stored, compared case-insensitively, so
    // callers must not assume the stored value equals one of the constants exactly.
    if (!encryptionAlgorithm.equalsIgnoreCase(FDS.XmlAttributeValues.ENCRYPT_ALG_RSA)
        && !encryptionAlgorithm.equalsIgnoreCase(FDS.XmlAttributeValues.ENCRYPT_ALG_RSASSA_PSS)
        && !encryptionAlgorithm.equalsIgnoreCase(FDS.XmlAttributeValues.ENCRYPT_ALG_ECDSA_NIST_P256))
    {
      this.logger.warn("[FDS-PROJECTS] " + XmlNames.Attribute.ENCRYPT_ALG + " of " + XmlNames.Element.FDS_PROJECT
        + " is neither \"" + FDS.XmlAttributeValues.ENCRYPT_ALG_RSA
        + "\" nor \"" + FDS.XmlAttributeValues.ENCRYPT_ALG_RSASSA_PSS
        + "\" nor \"" + FDS.XmlAttributeValues.ENCRYPT_ALG_ECDSA_NIST_P256 + "\"!");
    }

    // Hash algorithm
    hashAlgorithm = pAttributes.getValue(XmlNames.Attribute.HASH_ALG);
    this.logger.debug("[FDS-PROJECTS] - " + XmlNames.Attribute.HASH_ALG + " (string): " + hashAlgorithm);
    if (!hashAlgorithm.equalsIgnoreCase(FDS.XmlAttributeValues.HASH_ALG_SHA1)
        && !hashAlgorithm.equalsIgnoreCase(FDS.XmlAttributeValues.HASH_ALG_SHA256))
    {
      this.logger.warn("[FDS-PROJECTS] " + XmlNames.Attribute.HASH_ALG + " of " + XmlNames.Element.FDS_PROJECT
        + " is neither \"" + FDS.XmlAttributeValues.HASH_ALG_SHA1 + "\" nor \""
        + FDS.XmlAttributeValues.HASH_ALG_SHA256 + "\"!");
    }

    // Only the pairs RSA/SHA1, RSASSA-PSS/SHA256 and ECDSA-NIST-P256/SHA256 pass silently; any
    // other pair, including known values in the wrong pairing, only logs a warning and parsing
    // continues.
    if (!((encryptionAlgorithm.equalsIgnoreCase(FDS.XmlAttributeValues.ENCRYPT_ALG_RSA) && hashAlgorithm
        .equalsIgnoreCase(FDS.XmlAttributeValues.HASH_ALG_SHA1))
        || (encryptionAlgorithm.equalsIgnoreCase(FDS.XmlAttributeValues.ENCRYPT_ALG_RSASSA_PSS) && hashAlgorithm
            .equalsIgnoreCase(FDS.XmlAttributeValues.HASH_ALG_SHA256)) || (
      encryptionAlgorithm.equalsIgnoreCase(FDS.XmlAttributeValues.ENCRYPT_ALG_ECDSA_NIST_P256) && hashAlgorithm
        .equalsIgnoreCase(FDS.XmlAttributeValues.HASH_ALG_SHA256))))
    {
      this.logger.warn("[FDS-PROJECTS] Detected unknown combination of " + XmlNames.Attribute.ENCRYPT_ALG + " ("
        + encryptionAlgorithm + ") and " + XmlNames.Attribute.HASH_ALG + " (" + hashAlgorithm + ")!");
    }

    // A project ID that appears again reuses the first project, keeping the first ENCRYPTALG and
    // HASHALG; the algorithms on the later element are checked and logged but not stored.
    if (this.fds.getFdsProjects().containsKey(new Long(id)))
    {
      // Select existing FDS-PROJECT
      this.currentFdsProject = this.fds.getFdsProjectById(id);
    }
    else
    {
      // Create new FDS-PROJECT
      this.currentFdsProject = new FdsProjectImpl(id, encryptionAlgorithm, hashAlgorithm);
      this.fds.addFdsProject(id, this.currentFdsProject);
    }

    return true;
  }

  /**
   * Processes the FDS-SIGNATURES attributes
   * 
   * @param pAttributes
   *          The attributes to process
   * @return <code>true</code> if FDS-SIGNATURES and its attributes were
   *         processed successfully
   */
  private final boolean startElementFdsSignatures(Attributes pAttributes)
  {
    String sessionShortName = null;
    String sessionDescShortName = null;
    String type = null;

    // Session short name
    sessionShortName = pAttributes.getValue(XmlNames.Attribute.SESSION_SNREF);
    this.logger.debug("[FDS-PROJECTS] - " + XmlNames.Attribute.SESSION_SNREF + " (string): " + sessionShortName);

    // Session description short name
    sessionDescShortName = pAttributes.getValue(XmlNames.Attribute.SESSION_DESC_SNREF);
    this.logger
      .debug("[FDS-PROJECTS] - " + XmlNames.Attribute.SESSION_DESC_SNREF + " (string): " + sessionDescShortName);

    // Type
    type = pAttributes.getValue(XmlNames.Attribute.TYPE);
    // TYPE is case-sensitive here, unlike the algorithm checks; "e" is rejected and aborts the
    // parse through startElement.
    if (!type.equals(FDS.XmlAttributeValues.TYPE_E) && !type.equals(FDS.XmlAttributeValues.TYPE_S))
    {
      this.logger.error("" + XmlNames.Attribute.TYPE + " of " + XmlNames.Element.FDS_SIGNATURES
        + " is not valid!");
      return false;
    }
    this.logger.debug("[FDS-PROJECTS] - " + XmlNames.Attribute.TYPE + " (string): " + type);

    // Select or create FDS-SIGNATURES
    if (this.currentFdsProject.hasFdsSignaturesForSessionDescShortNameAndType(sessionDescShortName, type))
    {
      // Select existing FDS-SIGNATURES
      this.currentFdsSignatures = this.currentFdsProject
          .getFdsSignaturesBySessionDescShortNameAndType(sessionDescShortName, type);
    }
    else
    {
      // Create new FDS-SIGNATURES
      this.currentFdsSignatures = new FdsSignaturesImpl(type, sessionShortName, sessionDescShortName);
      // Signatures are keyed by SESSION-DESC-SNREF and TYPE only; a later group with the same key
      // but another SESSION-SNREF is merged into the first and keeps the first session short name.
      this.currentFdsProject.addFdsSignatures(sessionDescShortName, type, this.currentFdsSignatures);
    }

    return true;
  }

  /**
   * Begin the scope of a prefix-URI Namespace mapping.
   * 
   * @param pPrefix
   *          The Namespace prefix being declared
   * @param pUri
   *          The Namespace URI the prefix is mapped to
   */
  public void startPrefixMapping(String pPrefix, String pUri)
  {
    // We don't use this.
  }

  /**
   * Dumps the FDS to the logger output.
   */
  private void dumpFds()
  {
    FdsProject fdsProject = null;
    FdsSignatures fdsSignatures = null;
    FdsSignature fdsSignature = null;
    Iterator<FdsProject> fdsProjectsIteraror = null;
    Iterator<Map.Entry<String, FdsSignatures>> fdsSignaturesIterator = null;
    Map.Entry<String, FdsSignatures> currentEntry = null;
    Iterator<Map.Entry<String, FdsSignature>> fdsSignatureIterator = null;
    Map.Entry<String, FdsSignature> currentEntry2 = null;

    this.logger.debug("Dumping FDS...");
    // Map iteration order is that of the HashMaps, so the dump order need not match the file
    // order.
    fdsProjectsIteraror = this.fds.getFdsProjects().values().iterator();
    while (fdsProjectsIteraror.hasNext())
    {
      fdsProject = fdsProjectsIteraror.next();
      this.logger.debug("- " + XmlNames.Element.FDS_PROJECT + ": " + fdsProject.getId()
        + " / " + fdsProject.getEncryptionAlgorithm() + " / " + fdsProject.getHashAlgorithm());
      fdsSignaturesIterator = fdsProject.getFdsSignatures().entrySet().iterator();
      while (fdsSignaturesIterator.hasNext())
      {
        currentEntry = fdsSignaturesIterator.next();
        fdsSignatures = currentEntry.getValue();
        this.logger.debug("   - " + XmlNames.Element.FDS_SIGNATURES + ": "
          + fdsSignatures.getSessionShortName() + " / " + fdsSignatures.getSessionDescShortName() + " / "
          + fdsSignatures.getType());
        fdsSignatureIterator = fdsSignatures.getFdsSignatures().entrySet().iterator();
        while (fdsSignatureIterator.hasNext())
        {
          currentEntry2 = fdsSignatureIterator.next();
          fdsSignature = currentEntry2.getValue();
          this.logger.debug("     - " + XmlNames.Element.FDS_SIGNATURE + ": "
            + fdsSignature.getDataBlockShortName() + " / "
            + Conversions.byteArray2String(fdsSignature.getFwSignature()));
        }
      }
    }
  }

}
