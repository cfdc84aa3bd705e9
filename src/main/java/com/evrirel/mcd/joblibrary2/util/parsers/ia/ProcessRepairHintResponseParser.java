package com.evrirel.mcd.joblibrary2.util.parsers.ia;

import java.io.FileNotFoundException;

import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;

/**
 * SAX parser for the repair hint reply message.
 */
public interface ProcessRepairHintResponseParser extends ContentHandler, ErrorHandler {

		/**
		 * Names the SAX XMLReader implementation by its class name; this class must be on the
		 * classpath when the reader is created by name.
		 */
		public static final String DEFAULT_XML_READER =
			"org.apache.crimson.parser.XMLReaderImpl";

		// read the xml file
		boolean readXML(final String fileName) throws FileNotFoundException;

		/**
		 * Gives the result of the last readXML call.
		 */
		ProcessRepairHintResponse getProcessRepairHintResponse(); 

	} // end of interface ProcessRepairHintResponseParser
