package com.evrirel.mcd.joblibrary2.jobs;

import asam.job.FlashJobTemplate;

/**
 * <p>
 * Common interface for all flash job implementations.
 * </p>
 * 
 */
public interface AbstractFlashJob extends AbstractJob, FlashJobTemplate {

}
