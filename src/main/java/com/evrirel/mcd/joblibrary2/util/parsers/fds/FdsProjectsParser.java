package com.evrirel.mcd.joblibrary2.util.parsers.fds;

import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;

/**
 * <p>
 * This is the interface of the XML-Parser for FDS files.
 * </p>
 */
public interface FdsProjectsParser extends ContentHandler, ErrorHandler
{

  /**
   * Reads the XML file.
   * 
   * @param pFileName
   *          The file name of the FDS file to read
   * @return <code>true</code> if the FDS file was read successfully
   */
  public boolean readXML(String pFileName);

  /**
   * Gets the FDS. The method retrieves the FDS.
   * 
   * @return The FDS
   */
  public FDS getFDS();

}
