/*
 * Base class for flash jobs that adds a flash session to the common job preparation.
 * prepareJobGuarded wraps prepareJob so that any Exception or other Throwable is logged and turned
 * into EXCEPTION_CAUGHT instead of propagating. prepareJob rejects a null flash session, stores
 * the session in dbFlashSession, then passes the other arguments to the superclass's four-argument
 * prepareJob and returns its status.
 */
package com.evrirel.mcd.joblibrary2.jobs.impl;

import asam.d.MCDDbFlashSession;
import asam.d.MCDFlashJob;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameters;

import com.evrirel.mcd.joblibrary2.jobs.AbstractFlashJob;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob.JobStatus;

public abstract class AbstractFlashJobImpl extends AbstractJobImpl implements AbstractFlashJob {

    /**
     * Flash session from the last prepareJob call that had a non-null session. It is null until
     * then, and a null argument leaves any earlier value in place.
     */
    protected MCDDbFlashSession dbFlashSession = null;
    
    protected AbstractFlashJobImpl(String pRevision) {
        super(pRevision);
    }
    
    protected JobStatus prepareJobGuarded(MCDRequestParameters pRequestParameters,
                                          MCDJobApi pJobApi, 
                                          MCDLogicalLink pLogicalLink, 
                                          MCDFlashJob pFlashJob, 
                                          MCDDbFlashSession pDbFlashSession) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        
        try {
            currentJobStatus = prepareJob(pRequestParameters, pJobApi, pLogicalLink, 
                                          pFlashJob, pDbFlashSession);
        }
        catch(final Exception e) {
            logger.debug("Caught Exception in prepareJob() method.");
            logger.logThrowable(e);
            currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
        }
        catch(final Throwable t) {
            logger.debug("Caught Throwable in prepareJob() method.");
            logger.logThrowable(t);
            currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
        }

        return currentJobStatus;
    }

    protected JobStatus prepareJob(MCDRequestParameters pRequestParameters,
                                   MCDJobApi pJobApi, 
                                   MCDLogicalLink pLogicalLink, 
                                   MCDFlashJob pFlashJob, 
                                   MCDDbFlashSession pDbFlashSession) {
        JobStatus currentJobStatus = JobStatus.NO_ERROR;
        
        // Assure flash session is not null.
        if(pDbFlashSession == null) {
            return JobStatus.JOB_STARTED_WITH_NULL_ARGUMENTS;
        }
        
        // Remember flash session object.
        dbFlashSession = pDbFlashSession;
        // The superclass prepares the shared job state, and its status replaces the initial
        // NO_ERROR as the value returned.
        currentJobStatus = super.prepareJob(pRequestParameters, pJobApi, pLogicalLink,
                                            pFlashJob);

        logger.trace("Leaving prepareJob(...).");
        return currentJobStatus;
    }
}
