/*
 * Abstract root for parameter data that stores the given Logger in a protected field, which
 * subclasses such as the bootloader implementation log through directly.
 */
package com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.impl;

import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterData;

public abstract class ParameterDataImpl implements ParameterData {
    /* INSTANCE VARIABLES */
    protected Logger logger = null;

    /* CONSTRUCTORS */
    public ParameterDataImpl( Logger pLogger ) {
        // Super
        super( );
        this.logger = pLogger;
    }
}
