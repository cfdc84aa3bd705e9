/*
 * Reads an SW-CNT XML file with a SAX reader and fills a new SwCntImpl with up to eight element
 * values. readXML opens the file, obtains a reader (the default one, then a Crimson fallback), and
 * registers this object as both content and error handler before parsing. The callbacks share
 * state through two fields. startElement raises isElementContentParsed and starts a new buffer for
 * the eight known names, and characters appends text while the flag is up. endElement then trims
 * and converts the text, stores it through the matching setter and lowers the flag. getSwCnt
 * exposes the result; readXML returns false on a missing file, on reader creation failure or on
 * any exception from parse.
 */
package com.evrirel.mcd.joblibrary2.util.parsers.swcnt.impl;

import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import com.evrirel.mcd.joblibrary2.util.parsers.swcnt.SwCnt;
import com.evrirel.mcd.joblibrary2.util.parsers.swcnt.SwCntParser;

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
 * Implementation of the SW-CNT XML parser.
 * 
 */
public class SwCntParserImpl implements SwCntParser {
	
	/** Logger reference. */
	private Logger logger														= null;
    
    /** XML file name. */
    private String fileName														= null;
    
	/** SwCnt object containing the data parsed from the SW-CNT file. */
	private SwCnt swCnt															= null;
	
	/** TRUE, if the content of the currently parsed element should be stored. */
	private boolean isElementContentParsed										= false;
	
	/** Content of the currently parsed element. */
	private StringBuffer contentOfCurrentlyParsedElement						= null;
	
	/**
	 * Constructor.
	 * @param pLogger	Logger.
	 */
    public SwCntParserImpl(Logger pLogger) {
        // Every callback and readXML log through this reference, so a null logger makes them
        // throw.
        logger = pLogger;
    }
	
	
	/**
	 * Read the SW-CNT file.
	 * @param pFileName		Name of the file to read.
	 * @return TRUE, if the file could be read. 
	 */
	public final boolean readXML(String pFileName) {
		logger.debug("Reading XML file \"" + pFileName + "\"...");
		// Initialize local fields.
        FileReader fileReader 													= null;
        InputSource inputSource													= null;
        XMLReader xmlReader														= null;
        // Initialize.
        fileName																= pFileName;
		// Create and open the file reader.
		try {
			// The reader hands a character stream to the InputSource, so the text is decoded by
			// FileReader's default charset, not by the encoding named in the XML prolog.
			fileReader															= new FileReader(fileName);
		}
        catch(FileNotFoundException fne) {
			logger.debug("Error opening file: " + fileName);
			logger.logThrowable(fne);
			// Returning here happens before swCnt is replaced, so getSwCnt still yields whatever
			// an earlier call produced, or null on the first call.
			return false;
		}
        // Create the input source.
        inputSource																= new InputSource(fileReader);
		// Create the XML reader.
        try {
            // The no-argument factory call picks the reader named by the org.xml.sax.driver system
            // property or the runtime's default; the Crimson class below is tried only if that
            // fails.
            xmlReader															= XMLReaderFactory.createXMLReader();
        } catch (SAXException se) {
            logger.warn("Error creating XML reader using defaults! ("
            			+ se.getLocalizedMessage() + ")");
            logger.debug("Trying Crimson XML reader...");
            try {
                xmlReader														= XMLReaderFactory
                														.createXMLReader("org.apache.crimson.parser.XMLReaderImpl");
            } catch (SAXException se2) {
                logger.fatal("Error creating Crimson XML reader!");
                logger.logThrowable(se2);
                // Close the file reader.
                try {
                    fileReader.close();
                } catch(IOException ioe) {
                    logger.error("Error closing " + fileName + "!");
                }
                // The reader is closed before returning because no parse will run to release it
                // later.
                return false;
            }
        }
        // Do not resolve external entities; readers without support for these features keep their defaults.
        try {
            // Both features are set in one try block, so if the first call throws, the second is
            // never attempted.
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException se) {
            logger.debug("Could not disable external entities: " + se.getLocalizedMessage());
        }
        // Define the methods that implement the content handler interface.
        xmlReader.setContentHandler(this);
		// Define the methods for the error handler interface.
        xmlReader.setErrorHandler(this);
		// Create the SwCnt object holding methods for accessing the contents of the XML file.
        swCnt																	= new SwCntImpl();
		// Parse the input source.
        try {
			// Runtime exceptions thrown from endElement propagate out of parse. A
			// NumberFormatException from a malformed START-ADR or GROESSE-DEKOMPRIMIERT lands in
			// this catch and makes readXML return false. The SwCnt created before parse keeps any
			// fields already set, and getSwCnt returns that partly filled object.
			xmlReader.parse(inputSource);
        } catch(Exception e) {
            logger.debug("Error parsing " + fileName + "!");
            // Close the file reader.
            try {
                fileReader.close();
            } catch(IOException ioe) {
                logger.error("Error closing " + fileName + "!");
            }
			return false;
		}
		// Close the file reader.
        try {
            fileReader.close();
        } catch(IOException ioe) {
            logger.error("Error closing " + fileName + "!");
        }
		logger.debug(fileName + " read successfully.");
        // True means parse completed without throwing; errors and warnings reported to the
        // handlers below may still have been logged.
        return true;
    }
	
	
	/**
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.swcnt.SwCntParser#getSwCnt()
	 */
	public final SwCnt getSwCnt() {
		// Returns null until readXML has got past opening the file at least once.
		return swCnt;
	}
	
	/**
	 * @see org.xml.sax.ErrorHandler#error(SAXParseException)
	 */	
	public void error (SAXParseException pException) {
		// The three error handlers only log and never throw, so recoverable errors and warnings do
		// not stop the parse by themselves.
		StringBuffer stringBuffer												= new StringBuffer();
		stringBuffer.append("[SW-CNT] Exception (error) while parsing " + fileName);
		stringBuffer.append(" at line " + pException.getLineNumber());
		stringBuffer.append(" / column " + pException.getColumnNumber());
		logger.debug(stringBuffer.toString());
		logger.debug("[SW-CNT] " + pException.getLocalizedMessage());
	}
	
	/**
	 * @see org.xml.sax.ErrorHandler#fatalError(SAXParseException)
	 */	
	public void fatalError (SAXParseException pException) {
		StringBuffer stringBuffer												= new StringBuffer();
		stringBuffer.append("[SW-CNT] Exception (fatal error) while parsing " + fileName);
		stringBuffer.append(" at line " + pException.getLineNumber());
		stringBuffer.append(" / column " + pException.getColumnNumber());
		logger.debug(stringBuffer.toString());
		logger.debug("[SW-CNT] " + pException.getLocalizedMessage());
	}
	
	/**
	 * @see org.xml.sax.ErrorHandler#warning(SAXParseException)
	 */	
	public void warning (SAXParseException pException) {
		StringBuffer stringBuffer												= new StringBuffer();
		stringBuffer.append("[SW-CNT] Exception (warning) while parsing " + fileName);
		stringBuffer.append(" at line " + pException.getLineNumber());
		stringBuffer.append(" / column " + pException.getColumnNumber());
		logger.debug(stringBuffer.toString());
		logger.debug("[SW-CNT] " + pException.getLocalizedMessage());
	}
	
	/**
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
	public void characters(char[] pCh, int pStart, int pLength) {
		// SAX may split one element's text over several calls, so text is appended rather than
		// assigned; outside a tracked element the text is dropped.
		if(isElementContentParsed) {
			if(pLength > 0) contentOfCurrentlyParsedElement.append(pCh, pStart, pLength);
		}
	}
	
	/**
	 * @see org.xml.sax.ContentHandler#endDocument()
	 */
	public void endDocument() {
		logger.debug("[SW-CNT] EndDocument");
	}
	
	/**
	 * @see org.xml.sax.ContentHandler#endElement(String, String, String)
	 */
	public void endElement(String pNamespaceURI, String pLocalName, String pName) {
		// Initialize local fields.
		String content															= null;
		// Initialize.
		if(isElementContentParsed) {
			// The flag stays raised until one of the eight names ends. Text of any other element
			// nested inside a tracked one is therefore collected into the same buffer, and the end
			// of such an untracked element changes nothing.
			content																= contentOfCurrentlyParsedElement.toString();
			content																= content.trim();
			if(pLocalName.equals("CNT-DATEI")) {
				logger.debug("[SW-CNT] - CNT-DATEI             : " + content);
				swCnt.setContainerFile(content);
				isElementContentParsed											= false;
			}
			else if(pLocalName.equals("CNT-VERSION-INHALT")) {
				logger.debug("[SW-CNT] - CNT-VERSION-INHALT    : " + content);
				swCnt.setContainerVersion(content);
				isElementContentParsed											= false;
			}
			else if(pLocalName.equals("CNT-VERSION-DATUM")) {
				logger.debug("[SW-CNT] - CNT-VERSION-DATUM     : " + content);
				swCnt.setContainerVersionDate(content);
				isElementContentParsed											= false;
			}
			else if(pLocalName.equals("DATEN-NAME")) {
				logger.debug("[SW-CNT] - DATEN-NAME           : " + content);
				swCnt.setDataName(content);
				isElementContentParsed											= false;
			}
			else if(pLocalName.equals("DATEN-FORMAT-NAME")) {
				logger.debug("[SW-CNT] - DATEN-FORMAT-NAME    : " + content);
				swCnt.setDataFormatName(content);
				isElementContentParsed											= false;
			}
			else if(pLocalName.equals("START-ADR")) {
				content															= content.trim();
				// Only a lowercase 0x prefix is removed. A value such as 0X1A00 keeps its prefix
				// and makes Long.parseLong throw, which fails the whole read.
				if(content.startsWith("0x")) {
					logger.warn("[SW-CNT] - WARNING: Removing unexpected leading '0x' from START-ADR '"
								+ content + "'!");
					content														= content.substring(2);
				}
				content															= content.toUpperCase();
				// Parsing as a long and then casting accepts the full 32-bit range. For example,
				// FFFF0000 parses to 4294901760 and casts to -65536, and the log line still shows
				// 0xFFFF0000.
				int startAddress												= (int) Long.parseLong(
																					content, 16);
				logger.debug("[SW-CNT] - START-ADR            : 0x"
							+ Integer.toHexString(startAddress).toUpperCase());
				swCnt.setStartAddress(startAddress);
				isElementContentParsed											= false;
			}
			else if(pLocalName.equals("GROESSE-DEKOMPRIMIERT")) {
				content															= content.trim();
				if(content.startsWith("0x")) {
					logger.warn("[SW-CNT] - WARNING: Removing unexpected leading '0x' from GROESSE-DEKOMPRIMIERT '"
								+ content + "'!");
					content														= content.substring(2);
				}
				content															= content.toUpperCase();
				// Integer.parseInt with radix 16 rejects anything above 7FFFFFFF, so a size of
				// 80000000 throws and readXML returns false. For example, 0x1A00 becomes 1A00,
				// which is 6656.
				int uncompressedSize											= Integer.parseInt(
																					content, 16);
				logger.debug("[SW-CNT] - GROESSE-DEKOMPRIMIERT: " + uncompressedSize
							+ " (0x" + Integer.toHexString(uncompressedSize).toUpperCase()
							+ ")");
				swCnt.setUncompressedSize(uncompressedSize);
				isElementContentParsed											= false;
			}
			else if(pLocalName.equals("DATEN")) {
				// Upper-casing first keeps lowercase hex digits through the filter on the next
				// line. That filter removes whitespace, line breaks and every other character; for
				// example, "0a 1b\n2C" becomes "0A1B2C", which is three bytes.
				content															= content.toUpperCase();
				content															= content.replaceAll("[^A-F0-9]", "");
				byte[] bytes													= Conversions.hexString2ByteArray(content);
				logger.debug("[SW-CNT] - data bytes            : " + bytes.length
							+ " (0x" + Integer.toHexString(bytes.length).toUpperCase()
							+ ")");
				swCnt.setData(bytes);
				isElementContentParsed											= false;
			}
		}
		// Logged for every element, tracked or not, and after the flag has already been cleared.
		logger.debug("[SW-CNT] EndElement: " + pLocalName);
	}
	
	/**
	 * @see org.xml.sax.ContentHandler#endPrefixMapping(String)
	 */
	public void endPrefixMapping(String pPrefix) {
	}
	
	/**
	 * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
	 */
	public void ignorableWhitespace(char[] pCh, int pStart, int pLength) {
	}
	
	/**
	 * @see org.xml.sax.ContentHandler#processingInstruction(String, String)
	 */
	public void processingInstruction(String pTarget, String pData) {
	}
	
	/**
	 * @see org.xml.sax.ContentHandler#setDocumentLocator(Locator)
	 */
	public void setDocumentLocator(Locator pLocator) {
	}
	
	/**
	 * @see org.xml.sax.ContentHandler#skippedEntity(String)
	 */
	public void skippedEntity(String pName) {
	}
	
	/**
	 * @see org.xml.sax.ContentHandler#startDocument()
	 */
	public void startDocument() {
		logger.debug("[SW-CNT] StartDocument");
	}
	
	/**
	 * @see org.xml.sax.ContentHandler#startElement(String, String, String, Attributes)
	 */
	public void startElement(String pNamespaceURI, String pLocalName, String pName, Attributes pAttributes) {
		// Names are compared by local name only, so the namespace of an element plays no part in
		// whether it is tracked.
		logger.debug("[SW-CNT] StartElement: " + pLocalName);
		if(pLocalName.equals("CNT-DATEI")
			|| pLocalName.equals("CNT-VERSION-INHALT")
			|| pLocalName.equals("CNT-VERSION-DATUM")
			|| pLocalName.equals("DATEN-NAME")
			|| pLocalName.equals("DATEN-FORMAT-NAME")
			|| pLocalName.equals("START-ADR")
			|| pLocalName.equals("GROESSE-DEKOMPRIMIERT")
			|| pLocalName.equals("DATEN")) {
			isElementContentParsed											= true;
			// A fresh buffer for each tracked element keeps text from the previous element out of
			// this one's value.
			contentOfCurrentlyParsedElement									= new StringBuffer();
		}
	}
	
	/**
	 * @see org.xml.sax.ContentHandler#startPrefixMapping(String, String)
	 */
	public void startPrefixMapping(String pPrefix, String pUri) {
	}
	
}
