/*
 * Checks that FdsProjectsParserImpl reads a signature file into projects found by id. Each project
 * holds signatures keyed by session description short name and key type. It also checks that the
 * parser refuses a file whose version is too old. Each test builds its own parser with a
 * LoggerImpl on null and a null second argument, and calls readXML with a path. Results are read
 * through getFDS only after readXML has returned true.
 */
package com.evrirel.mcd.joblibrary2.util.parsers.fds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrirel.mcd.joblibrary2.util.logging.impl.LoggerImpl;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.impl.FdsProjectsParserImpl;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The FDS signature-file parser: a project with the signature of one data block, and a file version it rejects. */
public class FdsProjectsParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void signatureFileGivesTheProjectAndTheSignatureOfEachDataBlockBySessionAndKeyType() throws Exception {
        FdsProjectsParser parser = new FdsProjectsParserImpl(new LoggerImpl(null), null);
        // readXML takes a file system path, so the classpath resource is turned into a File
        // through its URI. The boolean result tells whether the file was accepted.
        assertTrue(parser.readXML(new File(getClass().getResource("/predataset/DB_017_7101_ABC_0001_AA_4711.sig").toURI()).getPath()));

        FdsProject project = parser.getFDS().getFdsProjectById(4711L);
        assertEquals("RSA", project.getEncryptionAlgorithm());
        assertEquals("SHA1", project.getHashAlgorithm());
        assertTrue(project.hasFdsSignaturesForSessionDescShortNameAndType("SESD_017_7101_ABC_0001_AA", "E"));
        // For this session description only key type E is present, so the lookup for S must report
        // nothing.
        assertFalse(project.hasFdsSignaturesForSessionDescShortNameAndType("SESD_017_7101_ABC_0001_AA", "S"));
        FdsSignatures signatures = project.getFdsSignaturesBySessionDescShortNameAndType("SESD_017_7101_ABC_0001_AA", "E");
        assertEquals("SES_017_7101_ABC_0001_AA", signatures.getSessionShortName());
        assertArrayEquals(new byte[] {0x38, (byte) 0xE6, (byte) 0x88, 0x19},
                signatures.getFdsSignatureByDataBlockShortName("DB_BOOTLOADERDATA").getFwSignature());
    }

    @Test
    public void fileVersionBeforeThreeIsRejected() throws Exception {
        File file = tmp.newFile("old.sig");
        // Only the VERSION attribute of the root is given. 2.0.0 is below 3, so the file is
        // refused before any project content matters.
        Files.write(file.toPath(), "<FDS-PROJECTS VERSION=\"2.0.0\"/>".getBytes("UTF-8"));

        assertFalse(new FdsProjectsParserImpl(new LoggerImpl(null), null).readXML(file.getPath()));
    }
}
