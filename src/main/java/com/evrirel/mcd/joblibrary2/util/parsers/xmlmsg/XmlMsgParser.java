package com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg;

import java.io.FileNotFoundException;

import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;

/**
 * Interface for the XML message parser.
 * 
 */
public interface XmlMsgParser extends ContentHandler,
											ErrorHandler {
	/** Crimson XML reader class. */
	public static final String DEFAULT_XML_READER								= "org.apache.crimson.parser.XMLReaderImpl";
	
	
	/**
	 * Read the XML message file.
	 * @param pFileName		Name of the file to read.
	 * @return TRUE, if the file could be read. 
	 * @throws FileNotFoundException
	 */
	public boolean readXML(String pFileName)  throws FileNotFoundException;
	
	/**
	 * @return	The XmlMsg object containing the data parsed from the XML message file.
	 */
	public XmlMsg getXmlMsg();
	
}
