package com.evrirel.mcd.joblibrary2.jobs;

import asam.d.MCDException;
import asam.d.MCDJob;

import com.evrirel.mcd.joblibrary2.jobs.impl.JobContextImpl;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FDS;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 * Hierarchy for the database-related job context.
 * </p>
 * <p>
 * <b>Note: We need to support nested MCD-2 D jobs to be called e.g. from within an overall flash session.</b>
 * </p>
 * <p>
 * Hence every MCD-2 D job must have an individual, isolated job context for all its (sub-)jobs.
 * </p>
 * 
 */
public abstract class JobContext {

	/**
	 * <p>
	 * Caching hierarchy of created job contexts (JobContext) using the actual job (MCDJob) as lookup key.
	 * </p>
	 * <p>
	 * <b>Note: The hierarchy is at first created via <i>Double-Checked Locking</i>, then created job contexts are
	 * stored in the Java map.</b>
	 * </p>
	 */
	protected static volatile Map<MCDJob, JobContext> jobContexts = null;

	/*
	 * Initialize the hierarchy of job contexts (JobContext).
	 */
	static {
		// Static initializers run once under the class-initialization lock, so this double check
		// only guards against a second assignment that cannot occur.
		if (jobContexts == null) {
			synchronized (JobContext.class) {
				if (jobContexts == null) {
					// A plain HashMap is used; every access in this class goes through the
					// synchronized getJobContext, and callers elsewhere must hold the same lock.
					jobContexts = new HashMap<MCDJob, JobContext>();
				}
			}
		}
	}

	/**
	 * <p>
	 * Returns the job context information for the actual job.
	 * </p>
	 * <p>
	 * <b>Note: Sometimes we have to introduce "nested jobs", so each job can have a job-specific context!</b>
	 * </p>
	 * 
	 * @param pJob
	 *            the actual job (MCDJob)
	 * @param pLogger
	 *            the logger to be used (Logger)
	 * @return the job context information for the actual job
	 */
	public static final synchronized JobContext getJobContext(MCDJob pJob, Logger pLogger) {

		JobContext jobContext = null;

		String jobName = null;

		Iterator<Map.Entry<MCDJob, JobContext>> jobContextIterator = null;
		Map.Entry<MCDJob, JobContext> currentJobContextEntry = null;

		// get job name
		try {
			// If the name lookup fails, jobName stays null and only the log messages show it;
			// lookup and caching still use pJob.
			jobName = pJob.getDbObject().getShortName();
		} catch (MCDException mcde) {
			pLogger.debug("Error getting job name!");
			pLogger.logThrowable(mcde);
		}

		pLogger.debug("Found " + jobContexts.size() + " job context(s).");

		// This loop only logs the cached contexts and leaves the map unchanged.
		jobContextIterator = jobContexts.entrySet().iterator();
		while (jobContextIterator.hasNext()) {
			currentJobContextEntry = jobContextIterator.next();
			pLogger.debug("Found existing job context for job " + currentJobContextEntry.getKey() + ": "
					+ currentJobContextEntry.getValue());
		}

		pLogger.debug("Searching job context for job " + pJob + "...");

		// create new job context and add it to the hierarchy of job contexts for caching purposes, if not yet existing
		if (jobContexts.containsKey(pJob)) {
			jobContext = jobContexts.get(pJob);
			// An existing context gets the caller's logger, so the most recent call to
			// getJobContext decides which logger a shared context writes to.
			jobContext.setLogger(pLogger);
			jobContext.getLogger().debug("Found existing job context for " + jobName + ": " + jobContext);
		} else {
			jobContext = new JobContextImpl(pJob);
			jobContext.setLogger(pLogger);
			// Entries stay cached until remove() is called on the context, so jobs that end
			// without it keep their context in the map.
			jobContexts.put(pJob, jobContext);
			jobContext.getLogger().debug(
					"No existing job context found... added new job context for " + jobName + ": " + jobContext);
		}

		return jobContext;

	}

	/**
	 * <p>
	 * Returns a boolean flag indicating if a parent MCD-2 D job (MCDJob) exists or not.
	 * </p>
	 * <p>
	 * <b>Note: Sometimes we have to introduce "nested jobs", so each job can have a job-specific context!</b>
	 * </p>
	 * 
	 * @return a boolean flag indicating if a parent MCD-2 D job (MCDJob) exists or not
	 */
	public abstract boolean hasParentJob();

	/**
	 * <p>
	 * Returns the logger (Logger).
	 * </p>
	 * 
	 * @return the logger (Logger)
	 */
	public abstract Logger getLogger();

	/**
	 * <p>
	 * Returns the parent MCD-2 D job (MCDJob).
	 * </p>
	 * <p>
	 * <b>Note: Sometimes we have to introduce "nested jobs", so each job can have a job-specific context!</b>
	 * </p>
	 * 
	 * @return the parent MCD-2 D job (MCDJob)
	 */
	public abstract MCDJob getParentJob();

	/**
	 * <p>
	 * Returns the boolean value indicating if the MCD-2 D flash data sets have successfully been written or not.
	 * </p>
	 * <p>
	 * <b>Note: Sometimes we have to introduce "nested jobs", so each job can have a job-specific context!</b>
	 * </p>
	 * 
	 * @return <code>true</code> if writing of MCD-2 D flash data sets is successfully completed, else <code>false</code>
	 */
	public abstract boolean isDataSetsWrittenSuccessfully();

	/**
	 * <p>
	 * Returns the FDS.
	 * </p>
	 * 
	 * @return the FDS
	 */
	public abstract FDS getFDS();

	/**
	 * <p>
	 * Returns the FDS key type.
	 * </p>
	 * <p>
	 * <b>Note: Sometimes we have to introduce "nested jobs", so each job can have a job-specific context!</b>
	 * </p>
	 * 
	 * @return the FDS key type
	 */
	public abstract String getFdsKeyType();

	/**
	 * <p>
	 * Returns the FDS project ID.
	 * </p>
	 * <p>
	 * <b>Note: Sometimes we have to introduce "nested jobs", so each job can have a job-specific context!</b>
	 * </p>
	 * 
	 * @return the FDS project ID
	 */
	public abstract long getFdsProjectId();

	/**
	 * <p>
	 * Removes this job context information for the actual job from the caching of this class.
	 * </p>
	 * <p>
	 * <b>Note: Should be called by each controller when a job is ending!</b>
	 * </p>
	 * 
	 * @return the removed job context information for the actual job
	 */
	public abstract JobContext remove();

	/**
	 * <p>
	 * Sets the logger to be used.
	 * </p>
	 * 
	 * @param pLogger
	 *            the logger to be used (Logger)
	 */
	public abstract void setLogger(Logger pLogger);

	/**
	 * <p>
	 * Sets the parent MCD-2 D job (MCDJob).
	 * </p>
	 * <p>
	 * <b>Note: Sometimes we have to introduce "nested jobs", so each job can have a job-specific context!</b>
	 * </p>
	 * 
	 * @param pParentJob
	 *            the parent MCD-2 D job (MCDJob)
	 */
	public abstract void setParentJob(MCDJob pParentJob);

	/**
	 * <p>
	 * Sets the boolean value indicating (<code>true</code>) if the MCD-2 D flash data sets have successfully been
	 * written or not (<code>false</code>).
	 * </p>
	 * <p>
	 * <b>Note: Sometimes we have to introduce "nested jobs", so each job can have a job-specific context!</b>
	 * </p>
	 * 
	 * @param pDataSetWrittenSuccessfully
	 *            the data sets written successfully flag
	 */
	public abstract void setDataSetsWrittenSuccessfully(boolean pDataSetWrittenSuccessfully);

	/**
	 * <p>
	 * Sets the FDS.
	 * </p>
	 * 
	 * @param pFds
	 *            the FDS
	 */
	public abstract void setFDS(FDS pFds);

	/**
	 * <p>
	 * Sets the FDS key type.
	 * </p>
	 * <p>
	 * <b>Note: Sometimes we have to introduce "nested jobs", so each job can have a job-specific context!</b>
	 * </p>
	 * 
	 * @param pFdsKeyType
	 *            the FDS key type
	 */
	public abstract void setFdsKeyType(String pFdsKeyType);

	/**
	 * <p>
	 * Sets the FDS project ID.
	 * </p>
	 * <p>
	 * <b>Note: Sometimes we have to introduce "nested jobs", so each job can have a job-specific context!</b>
	 * </p>
	 * 
	 * @param pFdsProjectId
	 *            the FDS project ID
	 */
	public abstract void setFdsProjectId(long pFdsProjectId);

}
