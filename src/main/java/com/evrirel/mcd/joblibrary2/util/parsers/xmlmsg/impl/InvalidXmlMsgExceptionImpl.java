/*
 * Checked exception that implements the parser's InvalidXmlMsgException interface and forwards an
 * optional message and cause to Exception; every constructor is private, so only code inside this
 * class can create an instance.
 */
package com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.impl;

import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.InvalidXmlMsgException;

public class InvalidXmlMsgExceptionImpl extends Exception
                                        implements InvalidXmlMsgException {
  /* CLASS VARIABLES */
  private static final long serialVersionUID = 2563994006771166242L;

  /* CONSTRUCTORS */
  private InvalidXmlMsgExceptionImpl() {
      super();
  }

  private InvalidXmlMsgExceptionImpl( String pMessage, Throwable pCause ) {
    super( pMessage, pCause );
  }

  private InvalidXmlMsgExceptionImpl( String pMessage ) {
    super( pMessage );
  }

  private InvalidXmlMsgExceptionImpl( Throwable pCause ) {
    super( pCause );
  }
}
