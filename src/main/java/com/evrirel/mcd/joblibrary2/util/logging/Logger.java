package com.evrirel.mcd.joblibrary2.util.logging;

import asam.d.MCDError;

/**
 * The log of a job: time-stamped lines written to a file in {@link #LOG_DIRECTORY_NAME} when the
 * current {@link LogLevel} allows them, plus the bus trace of the job. No method throws a checked
 * exception, so logging can be done anywhere in a job.
 */
public interface Logger {

	/**
	 * The directory of the job logs and of the job property file &quot;jobs.properties&quot;: the home
	 * directory of the user running the D-server (system property &quot;user.home&quot;).
	 */
	public static final String LOG_DIRECTORY_NAME = System.getProperty("user.home");

	/**
	 * The log directory of a DSA D-server, tried when {@link #LOG_DIRECTORY_NAME} does not exist.
	 * <code>null</code>: no such directory is known.
	 */
	public static final String LOG_DIRECTORY_NAME_DSA = null;

	/**
	 * Sets the ECU name for logging and the default log level {@link LogLevel#OFF}; this closes a log
	 * left open by an earlier init.
	 * 
	 * @param pEcuName
	 *          the short name of the ECU the job runs on
	 */
	public void init(String pEcuName);

	/**
	 * Sets the ECU name and the log level and opens the log of the job for them. A log left open by an
	 * earlier init is closed first, so calling it again re-initializes the logger.
	 * 
	 * @param pEcuName
	 *          the short name of the ECU the job runs on
	 * @param pLogLevel
	 *          the log level
	 */
	public void init(String pEcuName, LogLevel pLogLevel);

	/**
	 * Gets the current log level.
	 * 
	 * @return the current log level, {@link LogLevel#OFF} before any init
	 */
	public LogLevel getLogLevel();

	/**
	 * Tells whether the log level has been taken from a properties file. If so, the log level of the
	 * input parameter IPA_LogLevel is not applied.
	 * 
	 * @return <code>true</code> if the log level came from a properties file
	 */
	public boolean isConfiguredByPropertiesFile();

	/**
	 * Writes a message at level {@link LogLevel#FATAL}.
	 * 
	 * @param pMessage
	 *          the message
	 */
	public void fatal(String pMessage);

	/**
	 * Writes a message at level {@link LogLevel#ERROR}.
	 * 
	 * @param pMessage
	 *          the message
	 */
	public void error(String pMessage);

	/**
	 * Writes a message at level {@link LogLevel#WARN}.
	 * 
	 * @param pMessage
	 *          the message
	 */
	public void warn(String pMessage);

	/**
	 * Writes a message at level {@link LogLevel#INFO}.
	 * 
	 * @param pMessage
	 *          the message
	 */
	public void info(String pMessage);

	/**
	 * Writes a message at level {@link LogLevel#DEBUG}.
	 * 
	 * @param pMessage
	 *          the message
	 */
	public void debug(String pMessage);

	/**
	 * Writes a message at level {@link LogLevel#TRACE}.
	 * 
	 * @param pMessage
	 *          the message
	 */
	public void trace(String pMessage);

	/**
	 * Writes a line as it is to the bus trace of the job, only at level {@link LogLevel#TRACE} or finer.
	 * 
	 * @param pLine
	 *          the bus trace line
	 */
	public void busTrace(String pLine);

	/**
	 * Writes a throwable with its stack trace at level {@link LogLevel#ERROR}; for an MCD exception also
	 * its MCD error.
	 * 
	 * @param pThrowable
	 *          the throwable
	 */
	public void logThrowable(Throwable pThrowable);

	/**
	 * Writes the code, vendor code and their descriptions of an MCD error at level
	 * {@link LogLevel#ERROR}.
	 * 
	 * @param pError
	 *          the MCD error
	 */
	public void logMcdError(MCDError pError);

	/**
	 * Writes everything buffered so far to the log.
	 */
	public void flush();

	/**
	 * Writes the job runtime and closes the log of the job.
	 * 
	 * @param pJobRuntime
	 *          the job runtime
	 */
	public void finalize(String pJobRuntime);

	/**
	 * Log level constants, ordered by verbosity: {@link #OFF} is the lowest, {@link #ALL} the highest.
	 * The integer values 0 to 7 are the codes of the low three bits of the input parameter IPA_LogLevel.
	 */
	public static final class LogLevel implements Comparable<LogLevel> {

		/** Nothing is logged. */
		public static final LogLevel OFF = new LogLevel(0, "OFF");

		/** Fatal errors only. */
		public static final LogLevel FATAL = new LogLevel(1, "FATAL");

		/** Errors and more severe. */
		public static final LogLevel ERROR = new LogLevel(2, "ERROR");

		/** Warnings and more severe. */
		public static final LogLevel WARN = new LogLevel(3, "WARN");

		/** Information and more severe. */
		public static final LogLevel INFO = new LogLevel(4, "INFO");

		/** Debug messages and more severe. */
		public static final LogLevel DEBUG = new LogLevel(5, "DEBUG");

		/** Trace messages and more severe, and the bus trace. */
		public static final LogLevel TRACE = new LogLevel(6, "TRACE");

		/** Everything. */
		public static final LogLevel ALL = new LogLevel(7, "ALL");

		/** The log levels, indexed by their integer value. */
		private static final LogLevel[] values = new LogLevel[] { LogLevel.OFF, LogLevel.FATAL, LogLevel.ERROR, LogLevel.WARN,
				LogLevel.INFO, LogLevel.DEBUG, LogLevel.TRACE, LogLevel.ALL };

		/** The ordinal. */
		private final int ordinal;

		/** The name. */
		private final String name;

		/**
		 * Instantiates a new log level.
		 * 
		 * @param pOrdinal
		 *          the integer value, which is also the position in the order of verbosity.
		 * @param pName
		 *          the name.
		 */
		private LogLevel(int pOrdinal, String pName) {
			// The ordinal must equal the position of the constant in the values array and its rank
			// in verbosity, because valueOf indexes by it and compareTo subtracts it.
			this.ordinal = pOrdinal;
			this.name = pName;
		}

		/**
		 * Returns the log level with the given integer value.
		 * 
		 * @param pIntValue
		 *          The integer value, 0 to 7.
		 * @return The log level with the given integer value.
		 * @exception IllegalArgumentException
		 *              If the value is not between 0 and 7.
		 */
		public final static LogLevel valueOf(int pIntValue) throws IllegalArgumentException {
			// Only 0 to 7 are accepted, for example valueOf(5) gives DEBUG and valueOf(8) throws.
			// The values array is filled after the constants in textual order, so none of its
			// entries is null.
			if ((pIntValue < 0) || (pIntValue >= values.length)) {
				throw new IllegalArgumentException("Cannot parse '" + pIntValue + "' into an element of LogLevel!");
			}
			// The constructor is private, so these eight objects are the only LogLevel instances
			// and the same constant is always returned for the same value.
			return values[pIntValue];
		}

		/**
		 * Compares this log level with the specified one by verbosity.
		 *
		 * @param pLogLevel
		 *          The given log level.
		 * @return 0 if both are the same, &lt; 0 if this log level is less verbose than the specified one, &gt; 0 if it is more verbose.
		 */
		@Override
		public final int compareTo(LogLevel pLogLevel) {
			// The ordinals lie between 0 and 7, so the subtraction cannot overflow. For example
			// TRACE (6) against ERROR (2) gives 4, which means TRACE is more verbose. A check such
			// as "level is X or finer" is written compareTo(X) >= 0.
			return this.ordinal - pLogLevel.ordinal;
		}

		/**
		 * Get the integer value of this log level.
		 * 
		 * @return The integer value, 0 to 7.
		 */
		public final int intValue() {
			return this.ordinal;
		}

		/**
		 * Get the name and the integer value of this log level.
		 * 
		 * @return The name followed by the integer value in parentheses.
		 */
		@Override
		public final String toString() {
			// For example DEBUG gives "DEBUG (5)". LoggerImpl puts this text into the START line
			// of the job log.
			return this.name + " (" + this.ordinal + ")";
		}
	}
}
