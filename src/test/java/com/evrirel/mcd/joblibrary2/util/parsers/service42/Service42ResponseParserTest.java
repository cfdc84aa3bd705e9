/*
 * Checks that Service42ResponseParserImpl picks a parser by the XML root element. A MESSAGE
 * document comes back as an XmlMsg, and a ProcessRepairHintResponse document as a
 * ProcessRepairHintResponse. Both are seen through the shared Service42Response type, and any
 * other root makes readXML return false.
 */
package com.evrirel.mcd.joblibrary2.util.parsers.service42;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrirel.mcd.joblibrary2.util.logging.impl.LoggerImpl;
import com.evrirel.mcd.joblibrary2.util.parsers.ia.ProcessRepairHintResponse;
import com.evrirel.mcd.joblibrary2.util.parsers.service42.impl.Service42ResponseParserImpl;
import com.evrirel.mcd.joblibrary2.util.parsers.xmlmsg.XmlMsg;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Service42 dispatcher: the root element chooses the parser; a file with another root gives no response. */
public class Service42ResponseParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a fresh parser for each file, asserts that readXML accepted it and returns the parsed
     * response. A file the dispatcher can't read fails the calling test here.
     */
    static Service42Response read(String file) throws Exception {
        Service42ResponseParser parser = new Service42ResponseParserImpl(new LoggerImpl(null), null, null, 0);
        assertTrue(parser.readXML(file));
        return parser.getService42Response();
    }

    @Test
    public void messageGoesToTheXmlMsgParserAndRepairHintResponseToTheIaParser() throws Exception {
        Service42Response message = read(new File(getClass().getResource("/predataset/xmlmsg_gen1.xml").toURI()).getPath());
        Service42Response response = read(new File(getClass().getResource("/predataset/repairhint_gen1.xml").toURI()).getPath());

        assertTrue(message instanceof XmlMsg);
        assertTrue(response instanceof ProcessRepairHintResponse);
        // Both fixtures describe an ECU at diagnostic address 0x17, so getTargetEcus answers the
        // same way whichever parser produced the result.
        assertEquals(0x17, message.getTargetEcus().get(0).getDiagnosticAddress());
        assertEquals(0x17, response.getTargetEcus().get(0).getDiagnosticAddress());
    }

    @Test
    public void otherRootElementIsNotRead() throws Exception {
        File file = tmp.newFile("other.xml");
        // RESPONSE is the element that MESSAGE wraps in the XMLMSG test. Standing alone as the
        // root, it matches neither parser.
        Files.write(file.toPath(), "<RESPONSE NAME=\"GetParametrizeData\"/>".getBytes("UTF-8"));

        assertFalse(new Service42ResponseParserImpl(new LoggerImpl(null), null, null, 0).readXML(file.getPath()));
    }
}
