/*
 * Reads an XML file twice: a first SAX pass only detects which response format it holds, and a
 * second full pass is run by a format-specific parser. readXML opens the file, builds a SAX reader
 * and registers this object as both content and error handler. During the first pass, startElement
 * raises one of two flags. After the pass, readXML builds an XmlMsgParserImpl or a
 * ProcessRepairHintResponseParserImpl from the constructor's logger, vendor functions, database
 * location and diagnostic address, and returns that parser's result. getService42Response reads
 * the same flags, so it only gives a result after a successful readXML.
 */
package com.evrirel.mcd.joblibrary2.util.parsers.service42.impl;

import asam.d.MCDDbLocation;

import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import com.evrirel.mcd.joblibrary2.util.parsers.ia.ProcessRepairHintResponseParser;
import com.evrirel.mcd.joblibrary2.util.parsers.ia.impl.ProcessRepairHintResponseParserImpl;
import com.evrirel.mcd.joblibrary2.util.parsers.service42.Service42Response;
import com.evrirel.mcd.joblibrary2.util.parsers.service42.Service42ResponseParser;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.XmlMsgParser;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.impl.XmlMsgParserImpl;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Implementation of the Service42ResponseParser.
 *
 * @see com.evrirel.mcd.joblibrary2.util.parsers.service42.Service42ResponseParser
 */


public class Service42ResponseParserImpl implements Service42ResponseParser {

	/**
	 * Logger.
	 *
	 */
	private Logger logger = null;

	/**
	 * Vendor specific functions.
	 *
	 */
	private VendorSpecific vendorSpecific = null;

	/**
	 * User database name
	 *
	 */
	private MCDDbLocation dbLocation = null;

	/**
	 * Current file whose it's reading.
	 *
	 */
	private String fileName = null;

	/**
	 * Starting diagnostic address.
	 *
	 */
	private int diagnosticAddress = 0x00;

	/**
	 * Flag indicating whether MESSAGE format is parsed.
	 *
	 */
	private boolean isXmlMsgParsed = false;

	/**
	 * Flag indicating whether ProcessRepairHintResponse format is parsed.
	 *
	 */
	private boolean isProcessRepairHintResponseParsed = false;

	/**
	 * Instance of the xmlMsgParser.
	 *
	 */
	XmlMsgParser xmlMsgParser = null;

	/**
	 * Instance of the processRepairHintResponseParser.
	 *
	 */
	ProcessRepairHintResponseParser processRepairHintResponseParser = null;

	/**
	 * Constructor with the logger parameter.
	 *
	 * @param pLogger        Logger
	 * @param pVendorSpecific VendorSpecific
	 * @param pDbLocation    User database name
	 * @param pDiagnosticAddress starting diagnostic address
	 */
	public Service42ResponseParserImpl(Logger pLogger, VendorSpecific pVendorSpecific, MCDDbLocation pDbLocation,
			int pDiagnosticAddress) {

		this.logger = pLogger;
		this.vendorSpecific = pVendorSpecific;
		this.dbLocation = pDbLocation;
		// Not used during detection; handed unchanged to whichever delegate parser is created.
		this.diagnosticAddress = pDiagnosticAddress;

	}

	/*
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.service42.Service42ResponseParser#readXML(java.lang.String)
	 */
	public final boolean readXML(String pFileName) throws FileNotFoundException {

		this.logger.debug("Reading XML file \"" + pFileName + "\"...");

		FileReader fileReader = null;
		InputSource inputSource = null;
		XMLReader xmlReader = null;

		// Kept in a field so the SAX error callbacks can name the file in their log lines.
		this.fileName = pFileName;

		try {
			fileReader = new FileReader(fileName);
		} catch (FileNotFoundException fnfe) {
			logger.debug("Error opening file: " + fileName);
			logger.logThrowable(fnfe);
			// A missing file is logged and rethrown; no parsing is tried and no flags change.
			throw fnfe;
		}

		inputSource = new InputSource(fileReader);

		// Fall back to an explicit reader if the system default cannot be created
		try {
			// Tries the platform default SAX reader first; if that fails, the class named in
			// DEFAULT_XML_READER is tried, and if that also fails the file is closed and false is
			// returned.
			xmlReader = XMLReaderFactory.createXMLReader();
		} catch (SAXException se) {
			logger.warn("Error creating XML reader using defaults! (" + se.getLocalizedMessage() + ")");
			logger.debug("Trying default XML reader...");
			try {
				xmlReader = XMLReaderFactory.createXMLReader(DEFAULT_XML_READER);
			} catch (SAXException se2) {
				logger.fatal("Error creating default XML reader!");
				logger.logThrowable(se2);
				try {
					fileReader.close();
				} catch (IOException ioe) {
					logger.error("Error closing " + fileName + "!");
				}
				return false;
			}
		}

		// Do not resolve external entities
		try {
			// Turns off external entity loading for this pass; a reader that rejects either
			// feature still parses, with its own defaults.
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException se) {
			logger.debug("External entity features not supported by XML reader.");
		}

		// Register the default content handler
		xmlReader.setContentHandler(this);
		// Register the default error handler
		xmlReader.setErrorHandler(this);
		// Start parsing
		try {
			// Any exception here, including one thrown by this handler's callbacks, is logged; the
			// file is closed and false is returned, but flags already raised stay set.
			xmlReader.parse(inputSource);
		} catch (Exception e) {
			logger.debug("Error parsing " + fileName + "!");
			logger.logThrowable(e);
			try {
				fileReader.close();
			} catch (IOException ioe) {
				logger.error("Error closing " + fileName + "!");
			}
			return false;
		}

		try {
			// A close failure is only logged; the detection result is still used.
			fileReader.close();
		} catch (java.io.IOException ioe) {
			logger.error("Error closing " + fileName + "!");
		}

		logger.debug(fileName + " read successfully.");

		// MESSAGE is checked first, so if one file set both flags, the message parser handles it.
		if (isXmlMsgParsed) {
			this.xmlMsgParser =
				new XmlMsgParserImpl(
					this.logger,
					this.vendorSpecific,
					this.dbLocation,
					this.diagnosticAddress);

			// The delegate reopens the file by name and reads it again; its boolean becomes this
			// method's result.
			return this.xmlMsgParser.readXML(pFileName);
		}

		if (isProcessRepairHintResponseParsed) {
			this.processRepairHintResponseParser =
				new ProcessRepairHintResponseParserImpl(
					this.logger,
					this.vendorSpecific,
					this.dbLocation,
					this.diagnosticAddress);

			return this.processRepairHintResponseParser.readXML(pFileName);
		}

		// Neither element was seen, so no delegate exists and the file counts as unread.
		return false;
	}

	/*
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.service42.Service42ResponseParser#getService42Response()
	 */
	public Service42Response getService42Response() {

		// Uses the same flag order as readXML, so it returns the result of the delegate that
		// readXML created; with both flags false the result is null.
		if (isXmlMsgParsed)
			return this.xmlMsgParser.getXmlMsg();

		if (isProcessRepairHintResponseParsed)
			return this.processRepairHintResponseParser.getProcessRepairHintResponse();

		return null;

	}

	/*
	 * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
	 */
	public final void error(SAXParseException pException) {

		// Only logs the position and message; it does not throw, so the reader decides whether
		// parsing goes on.
		StringBuffer sb = new StringBuffer();

		sb.append("[Service42Response] Exception (error) while parsing " + fileName);
		sb.append(" at line " + pException.getLineNumber());
		sb.append(" / column " + pException.getColumnNumber());

		logger.debug(sb.toString());
		logger.debug("[Service42Response] " + pException.getLocalizedMessage());

	}

	/*
	 * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
	 */
	public final void fatalError(SAXParseException pException) {

		// Also only logs and does not rethrow; any abort comes from the reader, which reaches the
		// catch in readXML.
		StringBuffer sb = new StringBuffer();

		sb.append("[Service42Response] Exception (fatal error) while parsing " + fileName);
		sb.append(" at line " + pException.getLineNumber());
		sb.append(" / column " + pException.getColumnNumber());

		logger.debug(sb.toString());
		logger.debug("[Service42Response] " + pException.getLocalizedMessage());

	}

	/*
	 * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
	 */
	public final void warning(SAXParseException pException) {

		// Warnings are logged like errors and never stop the pass.
		StringBuffer sb = new StringBuffer();

		sb.append("[Service42Response] Exception (warning) while parsing " + fileName);
		sb.append(" at line " + pException.getLineNumber());
		sb.append(" / column " + pException.getColumnNumber());

		logger.debug(sb.toString());
		logger.debug("[Service42Response] " + pException.getLocalizedMessage());

	}

	/*
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
	public final void characters(char[] ch, int start, int length) {
	}

	/*
	 * @see org.xml.sax.ContentHandler#endDocument()
	 */
	public final void endDocument() {

		// Logging only; detection needs no end-of-document work.
		logger.debug("[Service42Response] EndDocument");

	}

	/*
	 * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	public final void endElement(String uri, String localName, String name) {
	}

	/*
	 * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
	 */
	public final void endPrefixMapping(String prefix) {

		// Logging only; prefix mappings play no part in detection.
		logger.debug("[Service42Response] EndPrefixMapping: " + prefix);

	}

	/*
	 * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
	 */
	public final void ignorableWhitespace(char[] ch, int start, int length) {
	}

	/*
	 * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String, java.lang.String)
	 */
	public final void processingInstruction(String target, String data) {
	}

	/*
	 * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
	 */
	public final void setDocumentLocator(Locator locator) {
	}

	/*
	 * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
	 */
	public final void skippedEntity(String name) {
	}

	/*
	 * @see org.xml.sax.ContentHandler#startDocument()
	 */
	public final void startDocument() {

		// Logging only; the flags are not reset here.
		logger.debug("[Service42Response] StartDocument");

	}

	/*
	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	public final void startElement(String uri, String localName, String name, Attributes atts) {

		// Removes the common namespace base so log lines show only the specific path.
		logger.debug(
			"[Service42Response] StartElement: "
				+ uri.replaceAll("http://xmldefs.volkswagenag.com/", "")
				+ ":"
				+ localName);

		// Nesting is not checked, so a matching element at any depth raises the flag, and the
		// flags stay set for the life of this instance.
		if (uri.equals(Service42Response.XmlNames.NameSpace.RETAIL_ELECTRONICS_REPAIR_SERVICE_V1)) {
			if (localName.equals(Service42Response.XmlNames.Element.PROCESS_REPAIR_HINT_RESPONSE)) {
				this.isProcessRepairHintResponseParsed = true;
			}
		} else {
			// For example, a root <MESSAGE> with no namespace has an empty uri, fails the check
			// above, lands here, and sets isXmlMsgParsed.
			if (localName.equals(Service42Response.XmlNames.Element.MESSAGE)) {
				this.isXmlMsgParsed = true;
			}
		}

	}

	/*
	 * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String, java.lang.String)
	 */
	public final void startPrefixMapping(String prefix, String uri) {

		// Logging only; mappings are not stored.
		logger.debug("[Service42Response] StartPrefixMapping: " + prefix + " = " + uri);

	}

}
