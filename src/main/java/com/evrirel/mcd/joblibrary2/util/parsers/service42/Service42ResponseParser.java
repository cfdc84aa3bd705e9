package com.evrirel.mcd.joblibrary2.util.parsers.service42;

import java.io.FileNotFoundException;

import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;

/**
 * Interface of the result parser.
 *
 * @see com.evrirel.mcd.joblibrary2.util.parsers.service42.impl.Service42ResponseParserImpl
 */

public interface Service42ResponseParser extends ContentHandler, ErrorHandler {

	// Use this only if the Java default reader doesn't work
	static final String DEFAULT_XML_READER = "org.apache.crimson.parser.XMLReaderImpl";

	/**
	 * Throws when the file cannot be opened; other failures give false.
	 */
	public boolean readXML(String pFileName) throws FileNotFoundException;

	/**
	 * Null unless readXML recognised one of the two formats.
	 */
	public Service42Response getService42Response();

}
