/*
 * Holds the target ECUs gathered for a process repair hint response in one Vector, filled in
 * arrival order by addTargetEcu and read back either whole or by diagnostic address.
 */
package com.evrirel.mcd.joblibrary2.util.parsers.ia.impl;

import com.evrirel.mcd.joblibrary2.util.parsers.ia.ProcessRepairHintResponse;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.TargetEcu;

import java.util.Iterator;
import java.util.Vector;

/**
 * Implementation of the ProcessRepairHintResponse.
 *
 * @see com.evrirel.mcd.joblibrary2.util.parsers.ia.ProcessRepairHintResponse
 */

public class ProcessRepairHintResponseImpl implements ProcessRepairHintResponse {

	/**
	 * List of available ECUs.
	 *
	 */
	private Vector<TargetEcu> targetEcus = null;

	/**
	 * Constructor.
	 *
	 */
	public ProcessRepairHintResponseImpl() {

		// Created here so the getter and the lookup never see a null list; a fresh instance starts
		// empty.
		this.targetEcus = new Vector<TargetEcu>();

	}

	/*
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.ia.ProcessRepairHintResponse#getTargetEcus()
	 */
	public final Vector<TargetEcu> getTargetEcus() {

		// Returns the field itself, not a copy, so changes a caller makes to the Vector change
		// this response.
		return targetEcus;

	}

	/*
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.ia.ProcessRepairHintResponse#getTargetEcuByDiagnosticAddress(int)
	 */
	public final TargetEcu getTargetEcuByDiagnosticAddress(int pDiagnosticAddress) {

		// Scans in insertion order; each stored entry must be non-null, because the loop calls
		// getDiagnosticAddress on it.
		Iterator<TargetEcu> targetEcuIterator = null;
		TargetEcu currentTargetEcu = null;

		targetEcuIterator = this.targetEcus.iterator();

		while (targetEcuIterator.hasNext()) {

			currentTargetEcu = (TargetEcu) targetEcuIterator.next();

			// The first match wins, so with two ECUs at address 0x10, the one added first is
			// returned and the other is never reached by this lookup.
			if (currentTargetEcu.getDiagnosticAddress() == pDiagnosticAddress) {
				return currentTargetEcu;
			}

		}

		// Reached when the list is empty or no entry has the requested address.
		return null;

	}

	/*
	 * @see com.evrirel.mcd.joblibrary2.util.parsers.ia.ProcessRepairHintResponse#addTargetEcu(com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.TargetEcu)
	 */
	public final void addTargetEcu(TargetEcu pTargetEcu) {

		targetEcus.add(pTargetEcu);

	}

}
