package com.evrirel.mcd.joblibrary2.util.logging.impl;

import asam.d.MCDError;
import asam.d.MCDException;

import com.evrirel.mcd.joblibrary2.constants.value.DefaultValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The {@link Logger} of a job. It writes to two files in {@link Logger#LOG_DIRECTORY_NAME}, both named
 * after the simple class name of the job and the ECU name, and both appended to: the job log
 * &lt;Job&gt;_&lt;ECU&gt;.log and, at level TRACE or finer, the bus trace &lt;Job&gt;_&lt;ECU&gt;.asc.
 * Nothing is opened at level OFF.
 */
public class LoggerImpl implements Logger {

	/** The job whose class name names the log files. */
	protected AbstractJob job = null;

	/** The ECU name given to init. */
	protected String ecuName = null;

	/** The current log level. */
	protected LogLevel logLevel = DefaultValue.Common.LOG_LEVEL;

	/** The writer of the job log; <code>null</code> while no log is open. */
	protected PrintWriter logWriter = null;

	/** The writer of the bus trace; <code>null</code> while no bus trace is open. */
	protected PrintWriter busTraceWriter = null;

	/** The format of the time stamp that starts each line of the job log. */
	protected SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	/**
	 * The constructor.
	 * 
	 * @param pJob
	 *          the job to log for
	 */
	public LoggerImpl(final AbstractJob pJob) {
		this.job = pJob;
	}

	/**
	 * Sets the ECU name and the default log level, which is OFF, and closes a log left open.
	 * 
	 * @param pEcuName
	 *          the short name of the ECU the job runs on
	 */
	public synchronized void init(final String pEcuName) {
		this.init(pEcuName, DefaultValue.Common.LOG_LEVEL);
	}

	/**
	 * Closes a log left open, sets the ECU name and the log level and, above level OFF, opens the job
	 * log (and at TRACE or finer the bus trace) and writes a first line naming job, ECU and level.
	 * 
	 * @param pEcuName
	 *          the short name of the ECU the job runs on
	 * @param pLogLevel
	 *          the log level
	 */
	public synchronized void init(final String pEcuName, final LogLevel pLogLevel) {
		// Closing first keeps a repeated init from leaving the writers of the previous ECU name
		// open and writing on to its files.
		this.closeLog();
		this.ecuName = pEcuName;
		this.logLevel = pLogLevel;

		// At OFF no file is opened, logWriter stays null and every later writeLine does nothing.
		if (this.logLevel.compareTo(LogLevel.OFF) > 0) {
			// openFile returns null if the file cannot be opened; logging then does nothing,
			// including this START line.
			this.logWriter = this.openFile(".log");
			this.writeLine("START", this.job.getClass().getSimpleName() + " (revision " + this.job.getRevision()
					+ ") on " + this.ecuName + ", log level " + this.logLevel);
		}
		// The bus trace is opened only at TRACE or ALL, which matches the level check in busTrace.
		if (this.logLevel.compareTo(LogLevel.TRACE) >= 0) {
			this.busTraceWriter = this.openFile(".asc");
		}
	}

	/**
	 * Gets the current log level.
	 * 
	 * @return the current log level
	 */
	public synchronized LogLevel getLogLevel() {
		return this.logLevel;
	}

	/**
	 * Always <code>false</code>: this logger takes its level only from init, so the level given by
	 * IPA_LogLevel always applies.
	 * 
	 * @return <code>false</code>
	 */
	public boolean isConfiguredByPropertiesFile() {
		return false;
	}

	/**
	 * Writes a message at level FATAL.
	 * 
	 * @param pMessage
	 *          the message
	 */
	public void fatal(final String pMessage) {
		this.log(LogLevel.FATAL, "FATAL", pMessage);
	}

	/**
	 * Writes a message at level ERROR.
	 * 
	 * @param pMessage
	 *          the message
	 */
	public void error(final String pMessage) {
		this.log(LogLevel.ERROR, "ERROR", pMessage);
	}

	/**
	 * Writes a message at level WARN.
	 * 
	 * @param pMessage
	 *          the message
	 */
	public void warn(final String pMessage) {
		this.log(LogLevel.WARN, "WARN", pMessage);
	}

	/**
	 * Writes a message at level INFO.
	 * 
	 * @param pMessage
	 *          the message
	 */
	public void info(final String pMessage) {
		this.log(LogLevel.INFO, "INFO", pMessage);
	}

	/**
	 * Writes a message at level DEBUG.
	 * 
	 * @param pMessage
	 *          the message
	 */
	public void debug(final String pMessage) {
		this.log(LogLevel.DEBUG, "DEBUG", pMessage);
	}

	/**
	 * Writes a message at level TRACE.
	 * 
	 * @param pMessage
	 *          the message
	 */
	public void trace(final String pMessage) {
		this.log(LogLevel.TRACE, "TRACE", pMessage);
	}

	/**
	 * Writes a line as it is to the bus trace, only at level TRACE or finer.
	 * 
	 * @param pLine
	 *          the bus trace line
	 */
	public synchronized void busTrace(final String pLine) {
		if ((this.busTraceWriter != null) && (this.logLevel.compareTo(LogLevel.TRACE) >= 0)) {
			this.busTraceWriter.println(pLine);
		}
	}

	/**
	 * Writes a throwable with its stack trace at level ERROR, followed by the MCD error of an
	 * {@link MCDException}.
	 * 
	 * @param pThrowable
	 *          the throwable
	 */
	public synchronized void logThrowable(final Throwable pThrowable) {
		StringWriter stackTrace = null;

		// The level is checked before the stack trace is built, so at OFF or FATAL nothing is
		// formatted.
		if (this.logLevel.compareTo(LogLevel.ERROR) < 0) {
			return;
		}
		if (pThrowable == null) {
			this.writeLine("ERROR", "Throwable: null");
			return;
		}
		stackTrace = new StringWriter();
		pThrowable.printStackTrace(new PrintWriter(stackTrace));
		// trim drops the line separator that printStackTrace leaves at the end, because println
		// adds one of its own.
		this.writeLine("ERROR", stackTrace.toString().trim());

		// logMcdError checks the level again, but the level is known to be ERROR or finer at this
		// point, so the MCD error is always written after the stack trace.
		if ((pThrowable instanceof MCDException) && (((MCDException) pThrowable).getError() != null)) {
			this.logMcdError(((MCDException) pThrowable).getError());
		}
	}

	/**
	 * Writes the code, vendor code and their descriptions of an MCD error at level ERROR.
	 * 
	 * @param pError
	 *          the MCD error
	 */
	public synchronized void logMcdError(final MCDError pError) {
		if (this.logLevel.compareTo(LogLevel.ERROR) < 0) {
			return;
		}
		if (pError == null) {
			this.writeLine("ERROR", "MCD error: null");
			return;
		}
		this.writeLine("ERROR", "MCD error: code " + pError.getCode() + " (" + pError.getCodeDescription()
				+ "), vendor code " + pError.getVendorCode() + " (" + pError.getVendorCodeDescription() + ")");
	}

	/**
	 * Writes everything buffered so far to the files.
	 */
	public synchronized void flush() {
		if (this.logWriter != null) {
			this.logWriter.flush();
		}
		if (this.busTraceWriter != null) {
			this.busTraceWriter.flush();
		}
	}

	/**
	 * Writes the job runtime as last line and closes the job log and the bus trace.
	 * 
	 * @param pJobRuntime
	 *          the job runtime
	 */
	public synchronized void finalize(final String pJobRuntime) {
		// If no log is open (level OFF, or the file could not be opened), this line is dropped,
		// but the files are still closed.
		this.writeLine("END", "Job runtime: " + pJobRuntime);
		this.closeLog();
	}

	/**
	 * Writes a message if the current log level is the given one or finer.
	 * 
	 * @param pLogLevel
	 *          the level of the message
	 * @param pLabel
	 *          the name of the level, written in the line
	 * @param pMessage
	 *          the message
	 */
	protected synchronized void log(final LogLevel pLogLevel, final String pLabel, final String pMessage) {
		// The message is written when the current level is at least as verbose as its own. For
		// example, at INFO (4) a WARN (3) message is written and a DEBUG (5) message is not.
		if (this.logLevel.compareTo(pLogLevel) >= 0) {
			this.writeLine(pLabel, pMessage);
		}
	}

	/**
	 * Writes a line with time stamp and label to the job log, if it is open.
	 * 
	 * @param pLabel
	 *          the label
	 * @param pMessage
	 *          the message
	 */
	protected void writeLine(final String pLabel, final String pMessage) {
		// This method is not synchronized, and SimpleDateFormat keeps state while formatting.
		// Every caller here holds the lock of this object, and new callers must hold it too.
		if (this.logWriter != null) {
			// Labels are padded to five characters, so "INFO " and "ERROR" start the messages in
			// the same column. START and END are five characters or fewer as well.
			this.logWriter.println(this.timeStampFormat.format(new Date()) + " " + String.format("%-5s", pLabel) + " " + pMessage);
		}
	}

	/**
	 * Opens a file of this job and ECU in the log directory for appending.
	 * 
	 * @param pExtension
	 *          the file name extension, with its dot
	 * @return the writer, or <code>null</code> if the file cannot be opened (reported on System.err)
	 */
	protected PrintWriter openFile(final String pExtension) {
		// For example, a job class ReadData on ECU "ECU1" gives ReadData_ECU1.log and
		// ReadData_ECU1.asc. An ECU name of null becomes the text "null" in the file name.
		File file = new File(Logger.LOG_DIRECTORY_NAME, this.job.getClass().getSimpleName() + "_" + this.ecuName
				+ pExtension);

		try {
			// The true opens the file for appending, so every run of the same job on the same ECU
			// adds to one file.
			return new PrintWriter(new FileOutputStream(file, true));
		} catch (IOException ioe) {
			// The error goes to System.err because the logger itself has no open file to report it
			// in.
			System.err.println("Cannot open log file " + file + ": " + ioe.getMessage());
			return null;
		}
	}

	/**
	 * Closes the job log and the bus trace, if open.
	 */
	protected void closeLog() {
		if (this.logWriter != null) {
			this.logWriter.close();
			// Setting the writer to null makes later writes no-ops and stops a second close from
			// closing it again.
			this.logWriter = null;
		}
		if (this.busTraceWriter != null) {
			this.busTraceWriter.close();
			this.busTraceWriter = null;
		}
	}
}
