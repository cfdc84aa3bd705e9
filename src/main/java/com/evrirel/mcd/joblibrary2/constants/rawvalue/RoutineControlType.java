/*
 * Integer codes that start a routine, stop it, or request its results.
 */
package com.evrirel.mcd.joblibrary2.constants.rawvalue;

public abstract class RoutineControlType {

    public static final int START_ROUTINE = 0x01;
    public static final int STOP_ROUTINE = 0x02;
    public static final int REQUEST_ROUTINE_RESULTS = 0x03;
}
