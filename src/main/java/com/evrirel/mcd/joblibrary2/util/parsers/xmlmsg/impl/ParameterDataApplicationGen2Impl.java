/*
 * Parameter data for a second-generation application data set, adding an integer data set
 * identifier and an optional validation token to the raw bytes held by the application base class.
 * The one-argument constructor leaves the identifier at 0 and the data null, so callers using it
 * must fill both through setters.
 */
package com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.impl;

import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataApplicationGen2;

public class ParameterDataApplicationGen2Impl extends ParameterDataApplicationImpl
                                              implements ParameterDataApplicationGen2 {
    /* INSTANCE VARIABLES */
    private int    dataSetIdentifier  = 0;
    /**
     * Null means no token is present; the setter stores the caller's array reference, and the
     * getter returns that same reference.
     */
    private byte[] pvd2ValidationToken = null;

    /* CONSTRUCTORS */
    public ParameterDataApplicationGen2Impl( Logger pLogger ) {
        // Super
        super( pLogger );
    }

    public ParameterDataApplicationGen2Impl( Logger pLogger,
                                             int    pDataSetIdentifier,
                                             byte[] pData ) {
        // Super
        super( pLogger, pData );
        this.dataSetIdentifier = pDataSetIdentifier;
    }

    /* u REGION: getters */
    @Override
    public final int getDataSetIdentifier( ) {
        return this.dataSetIdentifier;
    }

    @Override
    public byte[] getPvd2ValidationToken( ) {
        return this.pvd2ValidationToken;
    }

    @Override
    public boolean hasPvd2ValidationToken( ) {
        // Any non-null array counts as present, even a zero-length one.
        if( this.pvd2ValidationToken != null ) {
            return true;
        } else {
            return false;
        }
    }
    /* u END REGION */

    /* u REGION: setters */
    @Override
    public final void setDataSetIdentifier( int pDataSetIdentifier ) {
        this.dataSetIdentifier = pDataSetIdentifier;
    }

    @Override
    public void setPvd2ValidationToken( byte[] pPvd2ValidationToken ) {
        this.pvd2ValidationToken = pPvd2ValidationToken;
    }
    /* u END REGION */
}
