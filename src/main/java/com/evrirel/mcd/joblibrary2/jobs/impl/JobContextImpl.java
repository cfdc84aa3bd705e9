package com.evrirel.mcd.joblibrary2.jobs.impl;

import asam.d.MCDJob;

import com.evrirel.mcd.joblibrary2.jobs.JobContext;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import com.evrirel.mcd.joblibrary2.util.parsers.fds.FDS;

/**
 * <strong>Context for a job.</strong><br>
 * This class encapsulates information of a job which is common to all jobs.<br>
 * <br>
 * <b>Note:</b> This information must not be accessed by single jobs since it might cause <i>
 * undefined behavior</i>.
 * 
 * @see JobContext
 * @see EventableJob
 * @see AbstractJob#getJobContextForJob(MCDJob)
 */
public class JobContextImpl extends JobContext {
  /**
   * Job for which this context was created.<br>
   * This job is stored as a {@link MCDJob} so it works for single ECU jobs and multiple ECU jobs.
   */
  protected MCDJob job = null;
  
  /**
   * Logger of the job.<br>
   * Default: <code>null</code>.
   * 
   * @see Logger
   */
  protected Logger logger = null;
  
  /**
   * Parent job of the job.<br>
   * <code>null</code> if no parent job is used.
   */
  protected MCDJob parentJob = null;
  
  /**
   * Indicator whether the data sets have already been successfully written.
   */
  protected boolean dataSetsWrittenSuccessfully = false;
  
  /**
   * Instance of the currently loaded FDS file.<br>
   * <code>null</code> if no FDS file is loaded. See {@link com.evrirel.mcd.joblibrary2.jobs.interfaces.JobDataLoader}.
   */
  protected FDS fds = null;
  
  /**
   * The project ID of the current FDS file.<br>
   * Only valid if an FDS file is currently loaded. See {@link com.evrirel.mcd.joblibrary2.jobs.interfaces.JobDataLoader}.
   */
  protected long fdsProjectId = 0L;
  
  /**
   * The key type of the current FDS file.<br>
   * Only valid if an FDS file is currently loaded. See {@link com.evrirel.mcd.joblibrary2.jobs.interfaces.JobDataLoader}.
   */
  protected String fdsKeyType = null;
  
  /**
   * Default constructor.
   * 
   * @param pJob job for which to construct the context; might be a normal job or the root job for a
   *        {@link com.evrirel.mcd.joblibrary2.jobs.MultipleEcuJob}
   */
  public JobContextImpl(final MCDJob pJob) {
    // Only the job is fixed at construction. The logger, parent job, FDS data and written flag all
    // stay at their defaults until a setter is called.
    super();
    job = pJob;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final synchronized boolean hasParentJob() {
    // The parent job is optional. Null means there is no parent, and every other value counts as
    // present.
    if (parentJob == null) {
      return false;
    }
    return true;
  }
  
  /**
   * {@inheritDoc}
   */
  public final synchronized Logger getLogger() {
    return logger;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final synchronized MCDJob getParentJob() {
    return parentJob;
  }
  
  /**
   * {@inheritDoc}
   */
  public final synchronized boolean isDataSetsWrittenSuccessfully() {
    return dataSetsWrittenSuccessfully;
  }
  
  /**
   * {@inheritDoc}
   */
  public final synchronized FDS getFDS() {
    return fds;
  }
  
  /**
   * {@inheritDoc}
   */
  public final synchronized String getFdsKeyType() {
    return fdsKeyType;
  }
  
  /**
   * {@inheritDoc}
   */
  public final synchronized long getFdsProjectId() {
    return fdsProjectId;
  }
  
  /**
   * {@inheritDoc}
   */
  public final synchronized JobContext remove() {
    // Takes the class-wide monitor while this instance's monitor is already held. Any other code
    // that holds both monitors should take them in the same order, instance first and class
    // second, so the two cannot deadlock.
    synchronized (JobContext.class) {
      // Unregisters by the job object this context was built for, so the key matches the one used
      // at creation. The context itself is returned so the caller can still read its state after
      // removal.
      jobContexts.remove(job);
    }
    return this;
  }
  
  /**
   * {@inheritDoc}
   */
  public final synchronized void setLogger(final Logger pLogger) {
    logger = pLogger;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final synchronized void setParentJob(final MCDJob pJob) {
    parentJob = pJob;
  }
  
  /**
   * {@inheritDoc}
   */
  public final synchronized void setDataSetsWrittenSuccessfully(
      final boolean pDataSetsWrittenSuccessfully) {
    // Nothing resets this flag on its own. Once set to true, it stays true until a caller
    // explicitly sets it back to false.
    dataSetsWrittenSuccessfully = pDataSetsWrittenSuccessfully;
  }
  
  /**
   * {@inheritDoc}
   */
  public final synchronized void setFDS(final FDS pFDS) {
    fds = pFDS;
  }
  
  /**
   * {@inheritDoc}
   */
  public final synchronized void setFdsKeyType(final String pFdsKeyType) {
    fdsKeyType = pFdsKeyType;
  }
  
  /**
   * {@inheritDoc}
   */
  public final synchronized void setFdsProjectId(final long pFdsProjectId) {
    // The project ID and key type are stored separately from the FDS instance. Nothing here keeps
    // the three consistent, so callers should set them together when a new FDS is loaded.
    fdsProjectId = pFdsProjectId;
  }
}
