/*
 * Checks that ProcessRepairHintResponseParserImpl turns a GEN1 response into target ECUs found by
 * diagnostic address. Each ECU carries its identification, download type and list of application
 * data sets. It also checks that the parser refuses a diagnostic address written as the two digits
 * 17. The expectations match those of the XMLMSG parser test, and both results use the TargetEcu
 * and ParameterDataApplicationGen1 types of the xmlmsg package.
 */
package com.evrirel.mcd.joblibrary2.util.parsers.ia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evrirel.mcd.joblibrary2.util.logging.impl.LoggerImpl;
import com.evrirel.mcd.joblibrary2.util.parsers.ia.impl.ProcessRepairHintResponseParserImpl;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.ParameterDataApplicationGen1;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.TargetEcu;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.XmlMsg;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The ProcessRepairHintResponse parser: a GEN1 response with two data sets, and a diagnostic address it rejects. */
public class ProcessRepairHintResponseParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void gen1ResponseGivesTheTargetEcuWithItsIdentificationAndTheDataOfEachDataRecord() throws Exception {
        // The parser takes a LoggerImpl on null, two null arguments and 0, the same arguments the
        // XMLMSG and Service42 parser tests use.
        ProcessRepairHintResponseParser parser = new ProcessRepairHintResponseParserImpl(new LoggerImpl(null), null, null, 0);
        assertTrue(parser.readXML(new File(getClass().getResource("/predataset/repairhint_gen1.xml").toURI()).getPath()));

        assertEquals(1, parser.getProcessRepairHintResponse().getTargetEcus().size());
        // The fixture holds exactly one ECU, and it must be found under diagnostic address 0x17.
        TargetEcu ecu = parser.getProcessRepairHintResponse().getTargetEcuByDiagnosticAddress(0x17);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12}, ecu.getPrIdx());
        // The expected name keeps two trailing spaces, so the value is compared exactly as the
        // parser gives it, not trimmed.
        assertEquals("V03935123  ", ecu.getZdcName());
        assertEquals("0001", ecu.getZdcVersion());
        assertEquals(12345L, ecu.getLogin());
        assertSame(XmlMsg.DataSetDownloadType.GENERATION_1, ecu.getDataSetDownloadType());
        assertEquals(2, ecu.getApplicationDataSets().size());
        // The cast fits the GEN1 download type asserted above. Index 0 must start at 0x00100000
        // with record id DS1 and 8 bytes, and index 1 at 0x00200000 with 6 bytes.
        ParameterDataApplicationGen1 first = (ParameterDataApplicationGen1) ecu.getApplicationDataSets().get(0);
        ParameterDataApplicationGen1 second = (ParameterDataApplicationGen1) ecu.getApplicationDataSets().get(1);
        assertEquals(0x00100000L, first.getStartAddress());
        assertEquals("DS1", first.getDataRecordId());
        assertArrayEquals(new byte[] {0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, (byte) 0x88}, first.getData());
        assertEquals(0x00200000L, second.getStartAddress());
        assertArrayEquals(new byte[] {(byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5, (byte) 0xF6}, second.getData());
    }

    @Test
    public void diagnosticAddressOfTwoDigitsIsRejected() throws Exception {
        File file = tmp.newFile("response.xml");
        // This is a minimal response with one ECU whose DiagnosticAddress is just the two digits
        // 17, and readXML must return false for it.
        Files.write(file.toPath(), ("<ProcessRepairHintResponse xmlns=\"http://xmldefs.volkswagenag.com/Retail/ElectronicsRepairService/V1\""
                + " xmlns:ecu=\"http://xmldefs.volkswagenag.com/DD/ECU/V1\"><ecu:ECU><ecu:DiagnosticAddress>17</ecu:DiagnosticAddress>"
                + "</ecu:ECU></ProcessRepairHintResponse>").getBytes("UTF-8"));

        assertFalse(new ProcessRepairHintResponseParserImpl(new LoggerImpl(null), null, null, 0).readXML(file.getPath()));
    }
}
