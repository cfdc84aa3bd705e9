/*
 * Routine identifier codes. Hex literals above 0x7FFFFFFF, such as ERASE_MEMORY, hold negative
 * values as Java ints.
 */
package com.evrirel.mcd.joblibrary2.constants.rawvalue;

public abstract class RoutineIdentifier {

    public static final int ERASE_MEMORY = 0xFFFFFF00;
    public static final int CHECK_PROGRAMMING_PRECONDITIONS = 0x0203;
    public static final int CHECK_MEMORY = 0x0202;
    public static final int CHECK_PROGRAMMING_DEPENDENCIES = 0xFFFFFF01;
    public static final int START_UPDATE = 0xFFFFC010;
    public static final int CHECK_UPDATE = 0xFFFFC00E;
}
