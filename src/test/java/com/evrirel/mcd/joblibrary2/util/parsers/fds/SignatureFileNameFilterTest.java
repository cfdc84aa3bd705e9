/*
 * Checks that SignatureFileNameFilter accepts a name only when it starts with the given prefix and
 * ends with one of the given extensions, with case ignored.
 */
package com.evrirel.mcd.joblibrary2.util.parsers.fds;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SignatureFileNameFilterTest {

    @Test
    public void prefixAndExtensionMatchWithoutRegardToCase() {
        SignatureFileNameFilter filter = new SignatureFileNameFilter("DB_4G0906259_", new String[] { ".sig" });

        // The directory argument is null, so for these names accept decides by the name alone.
        assertTrue(filter.accept(null, "DB_4G0906259_5.sig"));
        assertTrue(filter.accept(null, "db_4g0906259_5.SIG"));
        assertFalse(filter.accept(null, "DB_4G0906259_5.sig.bak"));
        assertFalse(filter.accept(null, "DB_4G0906260_5.sig"));
        assertFalse(filter.accept(null, "FDS_service42.sig"));
    }
}
