/*
 * Parameter data for a first-generation application data set, adding a start address and an
 * optional data record id to the raw bytes and logger held by the application base class. The
 * start address is set at construction and can be replaced later through its setter. The record id
 * starts as null and is filled only through setDataRecordId.
 */
package com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.impl;

import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataApplicationGen1;

public class ParameterDataApplicationGen1Impl extends ParameterDataApplicationImpl
                                              implements ParameterDataApplicationGen1 {
    /* INSTANCE VARIABLES */
    private String dataRecordId = null;
    private long   startAddress = 0;

    /* CONSTRUCTORS */
    public ParameterDataApplicationGen1Impl( Logger pLogger,
                                             long   pStartAddress ) {
        // Super
        super( pLogger );
        this.startAddress = pStartAddress;
    }

    public ParameterDataApplicationGen1Impl( Logger pLogger,
                                             long   pStartAddress,
                                             byte[] pData ) {
        // Super
        super( pLogger, pData );
        this.startAddress = pStartAddress;
    }

    /* u REGION: getters */
    @Override
    public String getDataRecordId( ) {
        // Null unless setDataRecordId has been called, because neither constructor sets it.
        return this.dataRecordId;
    }

    @Override
    public final long getStartAddress( ) {
        return this.startAddress;
    }
    /* u END REGION */

    /* u REGION: setters */
    @Override
    public void setDataRecordId( String pDataRecordId ) {
        this.dataRecordId = pDataRecordId;
    }

    @Override
    public final void setStartAddress( long pStartAddress ) {
        this.startAddress = pStartAddress;
    }
    /* u END REGION */
}
