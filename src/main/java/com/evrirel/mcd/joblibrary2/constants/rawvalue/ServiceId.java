/*
 * Holds one-byte service identifiers for requests and replies, stored as signed bytes.
 */
package com.evrirel.mcd.joblibrary2.constants.rawvalue;

public abstract class ServiceId {
    public static final byte CLEAR_RESET_EMISSION_RELATED_DIAGNOSTIC_INFORMATION = (byte) 0x04;
    public static final byte DIAGNOSTIC_SESSION_CONTROL = (byte) 0x10;
    public static final byte ECU_RESET = (byte) 0x11;
    public static final byte READ_DATA_BY_IDENTIFIER = (byte) 0x22;
    public static final byte SECURITY_ACCESS = (byte) 0x27;
    public static final byte COMMUNICATION_CONTROL = (byte) 0x28;
    public static final byte WRITE_DATA_BY_IDENTIFIER = (byte) 0x2E;
    public static final byte ROUTINE_CONTROL = (byte) 0x31;
    public static final byte REQUEST_DOWNLOAD = (byte) 0x34;
    public static final byte REQUEST_UPLOAD = (byte) 0x35;
    public static final byte TRANSFER_DATA = (byte) 0x36;
    public static final byte REQUEST_TRANSFER_EXIT = (byte) 0x37;
    public static final byte TESTER_PRESENT = (byte) 0x3E;
    public static final byte NEGATIVE_RESPONSE_SERVICE_IDENTIFIER = (byte) 0x7F;
    /**
     * Values from 0x80 up wrap negative after the cast, for example 0x85 becomes -123, so an int
     * holding an unsigned 0x85 never equals this constant unless it is masked with 0xFF.
     */
    public static final byte CONTROL_DTC_SETTING = (byte) 0x85;
    public static final byte LINK_CONTROL = (byte) 0x87;

    /**
     * 0xB2 wraps to -78 after the cast, like the other values at or above 0x80.
     */
    public static final byte READ_BY_IDENTIFIER = (byte) 0xB2;
}
