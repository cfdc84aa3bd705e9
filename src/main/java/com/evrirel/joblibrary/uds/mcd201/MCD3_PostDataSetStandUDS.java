package com.evrirel.joblibrary.uds.mcd201;

import com.evrirel.mcd.joblibrary2.jobs.impl.MCD3_PostDataSet;

/**
 * Adds nothing to MCD3_PostDataSet; it only names it under this package.
 */
public class MCD3_PostDataSetStandUDS extends MCD3_PostDataSet
{
}
