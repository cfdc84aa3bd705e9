/*
 * Base for application parameter data: keeps a payload byte array next to the logger inherited
 * from ParameterDataImpl, and the generation-specific subclasses add their own identifiers on top.
 */
package com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.impl;

import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataApplication;

public class ParameterDataApplicationImpl extends ParameterDataImpl
                                          implements ParameterDataApplication {
    /* INSTANCE VARIABLES */
    private byte[] data = null;

    /* CONSTRUCTORS */
    public ParameterDataApplicationImpl( Logger pLogger ) {
        // Super
        super( pLogger );
    }

    public ParameterDataApplicationImpl( Logger pLogger,
                                         byte[] pData ) {
        // Super
        super( pLogger );
        this.data = pData;
    }

    /* u REGION: getters */
    @Override
    public final byte[] getData( ) {
        // Returns the stored array itself, so changes the caller makes to it show up here.
        return this.data;
    }

    @Override
    public int getDataSize( ) {
        // Throws NullPointerException when no data has been set, as after the one-argument
        // constructor.
        return this.data.length;
    }
    /* u END REGION */

    /* u REGION: setters */
    @Override
    public final void setData( byte[] pData ) {
        this.data = pData;
    }
    /* u END REGION */
}
