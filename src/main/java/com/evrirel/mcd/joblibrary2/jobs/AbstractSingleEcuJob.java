package com.evrirel.mcd.joblibrary2.jobs;

import asam.job.SingleEcuJobTemplate;

/**
 * <p>
 * Common interface for all single ECU job implementations.
 * </p>
 * 
 */
public interface AbstractSingleEcuJob extends AbstractJob, SingleEcuJobTemplate {

}
