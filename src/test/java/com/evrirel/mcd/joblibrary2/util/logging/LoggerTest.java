/*
 * Checks two things about logging. First, LogLevel.valueOf maps the codes 0 to 7 to levels and
 * back, and the levels are ordered by verbosity. Second, LoggerImpl writes a line at the level it
 * was initialised with and drops a line below it.
 */
package com.evrirel.mcd.joblibrary2.util.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.util.logging.Logger.LogLevel;
import com.evrirel.mcd.joblibrary2.util.logging.impl.LoggerImpl;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.junit.Test;

public class LoggerTest {

    @Test
    public void lowThreeBitsOfIpaLogLevelGiveLevelsOrderedByVerbosity() {
        assertSame(LogLevel.OFF, LogLevel.valueOf(0));
        assertSame(LogLevel.INFO, LogLevel.valueOf(4));
        // 13 & 0x07 is 5, so only the low three bits choose the level.
        assertSame(LogLevel.DEBUG, LogLevel.valueOf(13 & 0x07));
        assertSame(LogLevel.TRACE, LogLevel.valueOf(6));
        // valueOf and intValue are inverse over the whole range 0 to 7.
        for (int code = 0; code <= 7; code++) {
            assertEquals(code, LogLevel.valueOf(code).intValue());
        }
        // A failed read leaves -1, which masks to 7, the most verbose level.
        assertTrue(LogLevel.valueOf(-1 & 0x07).compareTo(LogLevel.TRACE) > 0);
        assertTrue(LogLevel.OFF.compareTo(LogLevel.INFO) < 0);
        assertTrue(LogLevel.INFO.compareTo(LogLevel.DEBUG) < 0);
        assertTrue(LogLevel.DEBUG.compareTo(LogLevel.TRACE) < 0);
    }

    @Test
    public void lineBelowTheLevelIsNotWrittenAndLineAtTheLevelIs() throws Exception {
        // The log directory name is relative to the working directory. It is created first so the
        // logger can open its file there.
        File logDirectory = new File(Logger.LOG_DIRECTORY_NAME);
        logDirectory.mkdirs();
        // The job is only a fake built on the AbstractJob interface, and every call on it returns
        // null.
        AbstractJob job = (AbstractJob) Proxy.newProxyInstance(AbstractJob.class.getClassLoader(),
                new Class<?>[] { AbstractJob.class }, (proxy, method, args) -> null);
        Logger logger = new LoggerImpl(job);

        logger.init("ECU_A", LogLevel.INFO);
        logger.debug("line below the level");
        logger.info("line at the level");
        // The log is read only after finalize, which is called here with an elapsed-time string.
        logger.finalize("0:00:01.000");

        File[] logFiles = logDirectory.listFiles((dir, name) -> name.endsWith("_ECU_A.log"));
        // The filter matches names ending in _ECU_A.log, built from the name passed to init.
        // Exactly one such file may exist, so a file left over from an earlier run would fail this
        // test.
        assertEquals(1, logFiles.length);
        String log = new String(Files.readAllBytes(logFiles[0].toPath()));
        // The file is deleted before the assertions, so a failing check does not leave a second
        // file behind for the next run.
        logFiles[0].delete();
        assertTrue(log.contains("INFO  line at the level"));
        assertFalse(log.contains("line below the level"));
    }
}
