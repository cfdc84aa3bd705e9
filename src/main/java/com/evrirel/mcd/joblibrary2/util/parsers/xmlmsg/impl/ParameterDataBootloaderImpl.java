/*
 * Bootloader parameter data that resolves a flash session by short name in an ASAM MCD database
 * location and records the session's total binary size. The location is fixed at construction.
 * setSessionName scans the location's flash sessions, keeps the first match and then calls
 * determineSizeOfFlashSession to sum the segment data. The values from getDataSize, getSessionName
 * and getDbFlashSession are only meaningful after setSessionName has returned normally.
 */
package com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.impl;

import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashDataBlocks;
import asam.d.MCDDbFlashSegment;
import asam.d.MCDDbFlashSegments;
import asam.d.MCDDbFlashSession;
import asam.d.MCDDbFlashSessions;
import asam.d.MCDDbLocation;
import asam.d.MCDException;

import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataBootloader;

public class ParameterDataBootloaderImpl extends ParameterDataImpl
                                         implements ParameterDataBootloader {
    /* INSTANCE VARIABLES */
    private MCDDbLocation dbLocation           = null;
    private String fileName           = null;
    private int    logicalBlockAddress = 0;
    /**
     * Total bytes of the resolved session; it stays 0 until setSessionName succeeds, and
     * getDataSize returns it instead of a byte array length.
     */
    private int    logicalBlockSize    = 0;
    /**
     * Holds whichever short-name form actually matched in the database, which can differ from the
     * string the caller passed.
     */
    private String sessionName         = null;

    private MCDDbFlashSession dbFlashSession = null;

    private long   fdsProjectId        = 0;

    /* CONSTRUCTORS */
    public ParameterDataBootloaderImpl( Logger        pLogger,
                                        MCDDbLocation pDbLocation ) {
        // Super
        super( pLogger );
        this.dbLocation = pDbLocation;
    }

    public ParameterDataBootloaderImpl( Logger        pLogger,
                                        MCDDbLocation pDbLocation,
                                        String        pFileName ) {
        // Super
        super( pLogger );
        this.dbLocation = pDbLocation;
        this.fileName   = pFileName;
    }

    /* u REGION: getters */
    @Override
    public int getDataSize( ) {
        return this.logicalBlockSize;
    }

    @Override
    public long getFdsProjectId( ) {
        return this.fdsProjectId;
    }

    @Override
    public final String getFileName( ) {
        return this.fileName;
    }

    @Override
    public final int getLogicalBlockAddress( ) {
        return this.logicalBlockAddress;
    }

    @Override
    public final String getSessionName( ) {
        return this.sessionName;
    }
    /* u END REGION */

    /* u REGION: setters */
    @Override
    public void setFdsProjectId( long pFdsProjectId ) {
        this.fdsProjectId = pFdsProjectId;
    }

    @Override
    public void setFileName( String pFileName ) {
        this.fileName = pFileName;
    }

    @Override
    public final void setSessionName( String pSessionName ) throws MCDException {
        // Both short-name forms are derived from the argument; a null argument fails with
        // NullPointerException at startsWith.
        String  sessionDescShortName = null;
        String  sessionShortName     = null;
        boolean dbFlashSessionFound  = false;

        // Accept both the SESD_ and the SES_ form of the short name
        if( pSessionName.startsWith( "SESD_" ) ) {
            sessionDescShortName = pSessionName;
            // For example, "SESD_ABC" yields the alternate "SES_ABC"; replaceFirst treats its
            // first argument as a regular expression and replaces the first occurrence anywhere in
            // the name, not only at the start.
            sessionShortName     = pSessionName.replaceFirst( "SESD_", "SES_" );
        } else {
            // For example, "SES_ABC" yields "SESD_ABC"; a name containing neither form, such as
            // "ABC", leaves both variables equal to the argument.
            sessionDescShortName = pSessionName.replaceFirst( "SES_", "SESD_" );
            sessionShortName     = pSessionName;
        }

        this.logger.debug( "Searching for SESSION with SHORT-NAME \"" + sessionDescShortName + "\" (alternate SHORT-NAME \"" + sessionShortName + "\")..." );

        MCDDbFlashSessions dbFlashSessions = this.dbLocation.getDbFlashSessions( );
        long numberOfFlashSessions = dbFlashSessions.getCount( );
        this.logger.debug( "Found " + numberOfFlashSessions + " flash sessions at location " + this.dbLocation.getAccessKey( ).getString( ) + "." );

        // With zero sessions the loop is skipped and only an error is logged; the exception below
        // then reports the missing session.
        if( numberOfFlashSessions != 0 ) {
            for( long i = 0;
                      i < numberOfFlashSessions;
                      i++ ) {
                MCDDbFlashSession currentDbFlashSession = dbFlashSessions.getItemByIndex( i );
                String currentDbFlashSessionShortName = currentDbFlashSession.getShortName( );
                this.logger.debug( "Found SESSION with SHORT-NAME \"" + currentDbFlashSessionShortName + "\" at index " + i + "." );

                // Each session is compared with the SESD_ form before the SES_ form, and the loop
                // stops at the first session in index order that matches either one.
                if( currentDbFlashSessionShortName.equals( sessionDescShortName ) ) {
                    this.dbFlashSession = currentDbFlashSession;
                    this.sessionName    = sessionDescShortName;
                    dbFlashSessionFound = true;
                    break;
                }

                if( currentDbFlashSessionShortName.equals( sessionShortName ) ) {
                    this.dbFlashSession = currentDbFlashSession;
                    this.sessionName    = sessionShortName;
                    dbFlashSessionFound = true;
                    break;
                }
            }
        } else {
            this.logger.error( "NO MCDDbFlashSessions found at active location! Make sure the LAYER-REFs in the ECU-MEM container exactly match \"" + this.dbLocation.getAccessKey( ).getEcuBaseVariant( ) + "\"!" );
        }

        if( !dbFlashSessionFound ) {
            // This exception is unchecked; the MCDException in the throws clause can come from the
            // database calls above.
            throw new RuntimeException( "The MCDDbFlashSession with the SHORT-NAME \"" + pSessionName + "\" is not available!" );
        }

        try {
            // Runs only after dbFlashSession is assigned; if it fails, dbFlashSession and
            // sessionName already refer to the new session while logicalBlockSize keeps its
            // previous value.
            this.logicalBlockSize = this.determineSizeOfFlashSession( );
            this.logger.debug( "Data size of SESSION with SHORT-NAME \"" + this.sessionName + "\" is " + this.logicalBlockSize + " bytes." );
        } catch( MCDException mcde ) {
            this.logger.error(      "Error determining size of DATABLOCKs for SESSION \"" + this.sessionName + "\"!" );
            this.logger.logThrowable( mcde );
            // The MCDException is logged above and is not attached as the cause of this exception.
            throw new RuntimeException( "Error determining size of DATABLOCKs for SESSION \"" + this.sessionName + "\"!" );
        }

        return;
    }
    /* u END REGION */

    public final MCDDbFlashSession getDbFlashSession( ) {
        return this.dbFlashSession;
    }

    /**
     * Sums the binary data length of every segment in every data block of dbFlashSession, which
     * must already be non-null. For example, one block with segments of 100 and 50 bytes and a
     * second block with one 30-byte segment give 180. A session with no blocks gives 0. The int
     * total wraps around if the combined length exceeds 2147483647.
     */
    private final int determineSizeOfFlashSession( ) throws MCDException {
        int sizeOfFlashSession = 0;

        MCDDbFlashDataBlocks dbFlashDataBlocks          = null;
        long                 numberOfDbFlashDataBlocks  = 0;
        MCDDbFlashDataBlock  currentDbFlashDataBlock    = null;

        MCDDbFlashSegments   dbFlashSegments         = null;
        long                 numberOfDbFlashSegments = 0;
        MCDDbFlashSegment    currentDbFlashSegment   = null;
        byte[]               currentBinaryData       = null;
        int                  lengthOfCurrentBinaryData = 0;

        dbFlashDataBlocks = this.dbFlashSession.getDbDataBlocks( );
        numberOfDbFlashDataBlocks = dbFlashDataBlocks.getCount( );

        for( long i = 0;
                  i < numberOfDbFlashDataBlocks;
                  i++ ) {
            currentDbFlashDataBlock = dbFlashDataBlocks.getItemByIndex( i );

            dbFlashSegments         = currentDbFlashDataBlock.getDbFlashSegments( );
            numberOfDbFlashSegments = dbFlashSegments.getCount( );

            for( long j = 0;
                      j < numberOfDbFlashSegments;
                      j++ ) {
                currentDbFlashSegment     = dbFlashSegments.getItemByIndex( j );

                currentBinaryData         = currentDbFlashSegment.getBinaryData( );

                lengthOfCurrentBinaryData = currentBinaryData.length;
                sizeOfFlashSession       += lengthOfCurrentBinaryData;
            }
        }

        return sizeOfFlashSession;
    }
}
