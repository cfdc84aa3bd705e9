/*
 * Checks both lookups of NegativeResponseCode, by byte value and by name, and that both return the
 * same constant. An unknown value gives null, and so does a name that differs only in case.
 */
package com.evrirel.mcd.joblibrary2.uds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class NegativeResponseCodeTest {

    @Test
    public void lookupByValueAndNameFindsTheSameCodeAndUnknownGivesNull() {
        assertSame(NegativeResponseCode.NRC_35_INVALID_KEY, NegativeResponseCode.toEnum((byte) 0x35));
        assertSame(NegativeResponseCode.NRC_35_INVALID_KEY, NegativeResponseCode.toEnum("Invalid key"));
        assertEquals("Invalid key", NegativeResponseCode.getNameByValue((byte) 0x35));
        assertNull(NegativeResponseCode.toEnum((byte) 0x01));
        // The name lookup is case-sensitive: lower-case "invalid key" finds nothing.
        assertNull(NegativeResponseCode.toEnum("invalid key"));
    }
}
