/*
 * Checks that XmlMsgParserImpl reads an XMLMSG MESSAGE into target ECUs found by diagnostic
 * address. Each ECU carries its identification data, a download type and a list of application
 * data sets. The tests use two forms of PARAMETER_DATA. In one, the ECU data sits in attributes
 * with START_ADDRESS and the data inline. The other has DSD_TYPE 2 and a FILENAME naming a
 * separate container and is read as GENERATION_2. A diagnostic address with a lowercase hex digit
 * makes readXML return false.
 */
package com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evrirel.mcd.joblibrary2.util.logging.impl.LoggerImpl;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.impl.XmlMsgParserImpl;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The XMLMSG parser: a GEN1 message with two data sets, and a PARAMETER_DATA it rejects. */
public class XmlMsgParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void gen1MessageGivesTheTargetEcuWithItsIdentificationAndDataSets() throws Exception {
        XmlMsgParser parser = new XmlMsgParserImpl(new LoggerImpl(null), null, null, 0);
        assertTrue(parser.readXML(new File(getClass().getResource("/predataset/xmlmsg_gen1.xml").toURI()).getPath()));

        assertEquals(1, parser.getXmlMsg().getTargetEcus().size());
        // The fixture holds exactly one ECU, and it must be found under diagnostic address 0x17.
        TargetEcu ecu = parser.getXmlMsg().getTargetEcuByDiagnosticAddress(0x17);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12}, ecu.getPrIdx());
        // The expected name keeps two trailing spaces, so the value is compared exactly as the
        // parser gives it, not trimmed.
        assertEquals("V03935123  ", ecu.getZdcName());
        assertEquals("0001", ecu.getZdcVersion());
        assertEquals(12345L, ecu.getLogin());
        assertSame(XmlMsg.DataSetDownloadType.GENERATION_1, ecu.getDataSetDownloadType());
        assertEquals(2, ecu.getApplicationDataSets().size());
        // Index 0 must start at 0x00100000 with 8 bytes and index 1 at 0x00200000 with 6 bytes.
        // The casts fit the GENERATION_1 type asserted above.
        ParameterDataApplicationGen1 first = (ParameterDataApplicationGen1) ecu.getApplicationDataSets().get(0);
        ParameterDataApplicationGen1 second = (ParameterDataApplicationGen1) ecu.getApplicationDataSets().get(1);
        assertEquals(0x00100000L, first.getStartAddress());
        assertArrayEquals(new byte[] {0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, (byte) 0x88}, first.getData());
        assertEquals(0x00200000L, second.getStartAddress());
        assertArrayEquals(new byte[] {(byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5, (byte) 0xF6}, second.getData());
    }

    @Test
    public void lowerCaseDiagnosticAddressIsRejected() throws Exception {
        File file = tmp.newFile("message.xml");
        // The element is otherwise complete, with empty PR_IDX, LOGIN and LOGIN_IND. The test name
        // ties the refusal to the lowercase a in 0x1a.
        Files.write(file.toPath(), ("<MESSAGE DTD=\"XMLMSG\" VERSION=\"1.1\"><RESPONSE NAME=\"GetParametrizeData\" DTD=\"RepairHints\" VERSION=\"1.4.0.0\">"
                + "<PARAMETER_DATA DIAGNOSTIC_ADDRESS=\"0x1a\" PR_IDX=\"\" ZDC_NAME=\"V03935123\" ZDC_VERSION=\"0001\" LOGIN=\"\" LOGIN_IND=\"\""
                + " START_ADDRESS=\"0x0\">11</PARAMETER_DATA></RESPONSE></MESSAGE>").getBytes("UTF-8"));

        assertFalse(new XmlMsgParserImpl(new LoggerImpl(null), null, null, 0).readXML(file.getPath()));
    }

    @Test
    public void gen2DataSetWithoutStartAddressIsRead() throws Exception {
        // The container named by FILENAME is copied into the temporary folder beside message.xml,
        // because the message gives only the bare file name.
        Files.copy(new File(getClass().getResource("/predataset/DA_017_7201_ABC_0001_AA.xml").toURI()).toPath(),
                new File(tmp.getRoot(), "DA_017_7201_ABC_0001_AA.xml").toPath());
        File file = tmp.newFile("message.xml");
        Files.write(file.toPath(), ("<MESSAGE DTD=\"XMLMSG\" VERSION=\"1.1\"><RESPONSE NAME=\"GetParametrizeData\" DTD=\"RepairHints\" VERSION=\"1.4.6.0\">"
                + "<PARAMETER_DATA DIAGNOSTIC_ADDRESS=\"0x17\" PR_IDX=\"\" ZDC_NAME=\"V03935123\" ZDC_VERSION=\"0002\" LOGIN=\"12345\" LOGIN_IND=\"\""
                + " DSD_TYPE=\"2\" FILENAME=\"DA_017_7201_ABC_0001_AA.xml\" SESSIONNAME=\"\"/></RESPONSE></MESSAGE>").getBytes("UTF-8"));
        XmlMsgParser parser = new XmlMsgParserImpl(new LoggerImpl(null), null, null, 0);

        assertTrue(parser.readXML(file.getPath()));
        TargetEcu ecu = parser.getXmlMsg().getTargetEcuByDiagnosticAddress(0x17);
        assertSame(XmlMsg.DataSetDownloadType.GENERATION_2, ecu.getDataSetDownloadType());
        // The single data set comes from the container file, so exactly one entry is expected.
        assertEquals(1, ecu.getApplicationDataSets().size());
    }
}
