/*
 * Holds 16-bit record data identifiers as int constants, so values like 0xF15A stay positive.
 */
package com.evrirel.mcd.joblibrary2.constants.rawvalue;

public abstract class RecordDataIdentifier {
    public static final int FINGERPRINT = 0xF15A;
    public static final int REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER = 0xF198;
    public static final int PROGRAMMING_DATE = 0xF199;
}
