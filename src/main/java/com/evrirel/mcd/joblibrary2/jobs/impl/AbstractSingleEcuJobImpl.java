package com.evrirel.mcd.joblibrary2.jobs.impl;

import com.evrirel.mcd.joblibrary2.jobs.AbstractSingleEcuJob;

/**
 * <strong>Abstract implementation of the single ECU job.</strong>
 * 
 * @see AbstractJob
 */
abstract public class AbstractSingleEcuJobImpl extends AbstractJobImpl
                                               implements AbstractSingleEcuJob {
   /**
    * Sole constructor.
    * 
    * @param pRevision revision of the implementing job
    */
   protected AbstractSingleEcuJobImpl(final String pRevision) {
      // The revision is passed unchanged to the base job. This class adds only the single-ECU job
      // type.
      super(pRevision);
   }
}
