/*
 * Root of a parsed message: an insertion-ordered list of target ECUs, appended through
 * addTargetEcu and looked up by diagnostic address.
 */
package com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.impl;

import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.TargetEcu;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.XmlMsg;

import java.util.Iterator;
import java.util.Vector;

public class XmlMsgImpl implements XmlMsg {
  /* INSTANCE VARIABLES */
  private Vector<TargetEcu> targetEcus = null;

  /** CONSTRUCTORS */
  public XmlMsgImpl( ) {
    this.targetEcus = new Vector<TargetEcu>( );
  }

  /* u REGION: getters */
  @Override
  public final Vector<TargetEcu> getTargetEcus( ) {
    return this.targetEcus;
  }

  @Override
  public final TargetEcu getTargetEcuByDiagnosticAddress( int pDiagnosticAddress ) {
    // Linear search in insertion order that returns the first ECU whose address matches; a later
    // ECU with the same address is never returned, and null means no match.
    Iterator<TargetEcu> targetEcuIterator = null;
    TargetEcu           currentTargetEcu  = null;

    targetEcuIterator = this.targetEcus.iterator( );

    while( targetEcuIterator.hasNext( ) ) {
      currentTargetEcu = targetEcuIterator.next( );

      if( currentTargetEcu.getDiagnosticAddress( ) == pDiagnosticAddress ) {
        return currentTargetEcu;
      }
    }

    return null;
  }
  /* u END REGION */

  /* u REGION: setters */
  @Override
  public final void addTargetEcu( TargetEcu pTargetEcu ) {
    // There is no check for an existing ECU with the same address, so duplicates can be added.
    this.targetEcus.add( pTargetEcu );
  }
  /* u END REGION */
}
