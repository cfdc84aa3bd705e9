/*
 * Declares a job class that takes all of its behaviour from MCD3_DataSet and adds nothing.
 */
package com.evrirel.joblibrary.uds.mcd201;

import com.evrirel.mcd.joblibrary2.jobs.impl.MCD3_DataSet;

public class MCD3_DataSetStandUDS extends MCD3_DataSet {

}
