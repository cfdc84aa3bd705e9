/*
 * Checks that SwCntParserImpl reads an SW-CNT container into a SwCnt with its file name, version,
 * data name, start address, uncompressed size and data bytes. It also checks how START-ADR is
 * read: a non-hex digit makes readXML fail, and eight digits with the top bit set still read.
 */
package com.evrirel.mcd.joblibrary2.util.parsers.swcnt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrirel.mcd.joblibrary2.util.logging.impl.LoggerImpl;
import com.evrirel.mcd.joblibrary2.util.parsers.swcnt.impl.SwCntParserImpl;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The SW-CNT parser: a data-set container, and a start address it rejects. */
public class SwCntParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void containerGivesItsIdentificationStartAddressAndData() throws Exception {
        SwCntParser parser = new SwCntParserImpl(new LoggerImpl(null));
        assertTrue(parser.readXML(new File(getClass().getResource("/predataset/DA_017_7201_ABC_0001_AA.xml").toURI()).getPath()));

        SwCnt swCnt = parser.getSwCnt();
        // getContainerFile gives the bare file name, not the full path passed to readXML.
        assertEquals("DA_017_7201_ABC_0001_AA.xml", swCnt.getContainerFile());
        assertEquals("0001", swCnt.getContainerVersion());
        assertEquals("Calibration", swCnt.getDataName());
        assertEquals(0x0600, swCnt.getStartAddress());
        // The uncompressed size of 8 equals the length of the eight data bytes checked next.
        assertEquals(8, swCnt.getUncompressedSize());
        assertArrayEquals(new byte[] {(byte) 0xC0, (byte) 0xFF, (byte) 0xEE, 0x00, 0x11, 0x22, 0x33, 0x44}, swCnt.getData());
    }

    @Test
    public void startAddressThatIsNotHexIsRejected() throws Exception {
        File file = tmp.newFile("DA.xml");
        // START-ADR contains G, which is not a hexadecimal digit, so the whole file is refused.
        Files.write(file.toPath(), "<SW-CNT><START-ADR>06G0</START-ADR><DATEN>00</DATEN></SW-CNT>".getBytes("UTF-8"));

        assertFalse(new SwCntParserImpl(new LoggerImpl(null)).readXML(file.getPath()));
    }

    @Test
    public void startAddressWithItsHighBitSetIsRead() throws Exception {
        File file = tmp.newFile("DA.xml");
        Files.write(file.toPath(), "<SW-CNT><START-ADR>80000600</START-ADR><DATEN>00</DATEN></SW-CNT>".getBytes("UTF-8"));
        SwCntParser parser = new SwCntParserImpl(new LoggerImpl(null));

        assertTrue(parser.readXML(file.getPath()));
        // 0x80000600 is an int literal with its sign bit set, so it is negative in Java. The eight
        // hex digits must be read as a 32-bit pattern, not refused as too large for an int.
        assertEquals(0x80000600, parser.getSwCnt().getStartAddress());
    }
}
