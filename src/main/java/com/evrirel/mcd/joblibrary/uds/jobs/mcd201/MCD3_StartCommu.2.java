package com.evrirel.mcd.joblibrary.uds.jobs.mcd201;

import asam.d.MCDException;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameters;
import asam.d.MCDResult;

import com.evrirel.mcd.joblibrary2.constants.value.DefaultValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractSingleEcuJobImpl;
import com.evrirel.mcd.joblibrary2.util.DateTime;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;
import java.util.Calendar;
import java.util.Map;

/**
 * Single ECU job that starts the communication with an ECU.
 */
public class MCD3_StartCommu extends AbstractSingleEcuJobImpl {

    protected String jobResult = null;

    protected String startCommunicationServiceShortName = null;

    protected String[] startCommunicationRequestParameterNames = null;

    protected String[] startCommunicationRequestParameterValues = null;

    protected String fingerprintType = null;

    /**
     * The initial values below act as markers for fields that have not been filled yet.
     * readInputParameters overwrites a field only while it still holds its marker.
     */
    protected int vwDeviceNumber = 2097151;

    protected short importerNumber = 1023;

    protected int workshopNumber = 99999;

    protected byte year = 0;

    protected byte month = 0;

    protected byte day = 0;

    /**
     * Any failure while finalising is turned into EXCEPTION_CAUGHT instead of propagating to the
     * caller.
     */
    protected void finalizeJobGuarded() {
        logger.trace("Entering finalizeJobGuarded(...).");

        try {
            finalizeJob();
        } catch (final Exception e) {
            logger.debug("Caught exception in finalizeJob() method.");
            logger.logThrowable(e);

            jobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        } catch (final Throwable t) {
            logger.debug("Caught throwable in finalizeJob() method.");
            logger.logThrowable(t);

            jobStatus = AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        logger.trace("Leaving finalizeJobGuarded(...).");
    }

    @Override
    protected void finalizeJob() {
        logger.trace("Entering finalizeJob(...).");

        /* set global job status according to result of start communication */
        if (jobResult.equalsIgnoreCase("TRUE")) {
            jobStatus = AbstractJob.JobStatus.NO_ERROR;
        } else if (jobStatus == AbstractJob.JobStatus.NO_ERROR) {
            jobStatus = AbstractJob.JobStatus.ERROR;
        }

        // The base class finalisation runs after the status is decided, so it sees the final
        // value.
        super.finalizeJob();

        logger.finalize(getCurrentJobRuntimeAsString());
    }

    protected void addOutputParameters(final MCDResponse pResponse,
            final Map<String, String> pOutputParameters) {
        MCDResponseParameters responseParameters = null;
        long numberOfResponseParameters = 0;

        logger.trace("Entering addOutputParameters(...).");

        if (pResponse == null) {
            logger.error("addResponse() called with null argument!");
        } else {
            try {
                responseParameters = pResponse.getResponseParameters();
            } catch (final MCDException mcde) {
                logger.debug("Error getting response parameters from response.");
                logger.logThrowable(mcde);
            }

            if (responseParameters != null) {
                try {
                    numberOfResponseParameters = responseParameters.getCount();
                } catch (final MCDException mcde) {
                    logger.debug("Error determining number of response parameters.");
                    logger.logThrowable(mcde);
                }

                /* the response parameters are not evaluated; the loop body is empty */
                if (!pOutputParameters.keySet().isEmpty()) {
                    for (long l = 0; l < numberOfResponseParameters; l++) {
                    }
                }
            }
        }

        logger.trace("Leaving addOutputParameters(...).");
    }

    protected void sendFinalResult(final MCDResult pResult) {
        logger.trace("Entering sendFinalResult(...).");

        // A null result is only logged, and nothing is sent.
        if (pResult == null) {
            logger.error("sendResult() called with null argument!");
        } else {
            logger.debug("Sending final job result.");
            try {
                // A send failure is logged and not rethrown, so the job status stays unchanged.
                jobApi.sendFinalResult(pResult);
            } catch (final MCDException mcde) {
                logger.error("Error sending final job result.");
                logger.logThrowable(mcde);
            }
        }

        logger.trace("Leaving sendFinalResult(...).");
    }

    @Override
    protected AbstractJob.JobStatus readInputParameters(final MCDRequestParameters pRequestParameters) {
        AbstractJob.JobStatus currentJobStatus = AbstractJob.JobStatus.NO_ERROR;

        int numberOfInputParameters = 0;
        int numberOfRequestParameters = 0;
        MCDRequestParameter inputParameter = null;
        MCDRequestParameters nestedParameters = null;
        String inputParameterName = null;

        int logLevelAsInteger = -1;
        Logger.LogLevel logLevel = Logger.LogLevel.OFF;

        logger.trace("Entering readInputParameters(...).");

        try {
            // The count is narrowed to int. A failure here aborts reading before any parameter is
            // taken.
            numberOfInputParameters = (int) pRequestParameters.getCount();
        } catch (final MCDException mcde) {
            logger.fatal("Error determining number of job input parameters.");
            logger.logThrowable(mcde);

            return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
        }

        logger.info("Number of INPUT-PARAMETERS to read: " + numberOfInputParameters);

        // Parameters are handled in the order the request gives them. Together with the
        // unset-value checks, this order decides which duplicate source sets each field.
        for (long i = 0; i < numberOfInputParameters; i++) {
            try {
                inputParameter = pRequestParameters.getItemByIndex(i);
            } catch (final MCDException mcde) {
                logger.fatal("Error getting job input parameter with index " + i + ".");
                logger.logThrowable(mcde);

                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }

            try {
                inputParameterName = inputParameter.getShortName();
            } catch (final MCDException mcde) {
                logger.fatal("Error getting SHORT-NAME of job input parameter with index " + i
                        + ".");
                logger.logThrowable(mcde);

                return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
            }

            if (inputParameterName.equals("IPA_LogLevel")) {
                try {
                    logLevelAsInteger = (int) inputParameter.getValue().getUint32();

                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                            + inputParameter.getValue().getUint32());
                } catch (final MCDException mcde) {
                    logger.fatal("Error getting value of job input parameter \"IPA_LogLevel\" - defaulting to LOG_TRACE.");
                    logger.logThrowable(mcde);

                    // This assignment is overwritten right after the catch, because the level is
                    // always recomputed from logLevelAsInteger.
                    logLevel = DefaultValue.Common.LOG_LEVEL;
                }

                // Only the low three bits are kept, so any value maps to 0..7 before the enum
                // lookup; for example 13 becomes 5. If the value read failed, logLevelAsInteger is
                // still -1, which masks to 7.
                logLevelAsInteger &= 0x00000007;
                logLevel = Logger.LogLevel.valueOf(logLevelAsInteger);

                if (logger.isConfiguredByPropertiesFile()) {
                    logger.debug("Ignoring " + inputParameterName
                            + " since logger has already been configured by properties file.");
                } else {
                    // The logger is initialised only for levels ordered after OFF, so a level that
                    // compares equal to OFF leaves the current logger configuration unchanged.
                    if (logLevel.compareTo(Logger.LogLevel.OFF) > 0) {
                        logger.init(dbEcuName, logLevel);
                    }
                }
            } else if (inputParameterName.equals("IPA_StartCommuDIAGCOMM")) {
                try {
                    startCommunicationServiceShortName = inputParameter.getValue()
                            .getValueAsString();

                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                            + inputParameter.getValue().getValueAsString());
                } catch (final MCDException mcde) {
                    logger.fatal("Error getting value of job input parameter \"IPA_StartCommuDIAGCOMM\".");
                    logger.logThrowable(mcde);

                    return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                }
            } else if (inputParameterName.equals("IPA_RequeParam")) {
                try {
                    numberOfRequestParameters = (int) inputParameter.getParameters().getCount();
                    // The arrays are allocated only when the count is positive. With no nested
                    // entries they stay as they were, which may be null or values from an earlier
                    // call.
                    if (numberOfRequestParameters > 0) {
                        startCommunicationRequestParameterNames = new String[numberOfRequestParameters];
                        startCommunicationRequestParameterValues = new String[numberOfRequestParameters];
                    }

                    // Names and values are stored at the same index, so both arrays stay parallel.
                    for (int j = 0; j < numberOfRequestParameters; j++) {
                        startCommunicationRequestParameterNames[j] = inputParameter.getParameters()
                                .getItemByIndex(j).getShortName();
                        startCommunicationRequestParameterValues[j] = inputParameter
                                .getParameters().getItemByIndex(j).getValue().getValueAsString();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\"[" + j
                                + "] has request parameter name \""
                                + startCommunicationRequestParameterNames[j] + "\" and value: \""
                                + startCommunicationRequestParameterValues[j] + "\".");
                    }
                } catch (final MCDException mcde) {
                    // This message names IPA_StartCommuDIAGCOMM although the failing parameter is
                    // IPA_RequeParam.
                    logger.fatal("Error getting values of job input parameter \"IPA_StartCommuDIAGCOMM\".");
                    logger.logThrowable(mcde);

                    return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                }
            } else if (inputParameterName.equals("IPA_FingeType")) {
                try {
                    fingerprintType = inputParameter.getValue().getValueAsString();

                    logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                            + inputParameter.getValue().getValueAsString());
                } catch (final MCDException mcde) {
                    logger.fatal("Error getting value of job input parameter \"IPA_FingeType\".");
                    logger.logThrowable(mcde);

                    return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                }
            } else if (inputParameterName.equals("IPA_RepaiShopCodeOrTesteSeriaNumbe")) {
                try {
                    nestedParameters = inputParameter.getParameters();
                } catch (final MCDException mcde) {
                    logger.fatal("Error getting nested parameters of job input parameter \"IPA_RepaiShopCodeOrTesteSeriaNumbe\".");
                    logger.logThrowable(mcde);

                    return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                }

                // The nested group is read by a recursive call that writes into the same fields,
                // so its values take part in the first-one-wins rule. Its status is stored in
                // jobStatus, not in the status this method returns.
                jobStatus = readInputParameters(nestedParameters);
            } else if (inputParameterName.equals("IPA_ProgrDate")) {
                try {
                    nestedParameters = inputParameter.getParameters();
                } catch (final MCDException mcde) {
                    logger.fatal("Error getting nested parameters of job input parameter \"IPA_ProgrDate\".");
                    logger.logThrowable(mcde);

                    return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                }

                // The nested date parameters are read recursively and fill year, month and day
                // through the Param_ entries. The result goes to jobStatus, not to the local
                // return value.
                jobStatus = readInputParameters(nestedParameters);
            } else if (inputParameterName.equals("Param_VWDevicNumbe")) {
                // 2097151 is the initial value and marks the field as not yet set. The first of
                // Param_VWDevicNumbe or IPA_VWDevicNumbe to arrive wins, and later ones are
                // ignored. An input that is exactly 2097151 leaves the field open for another
                // source.
                if (vwDeviceNumber == 2097151) {
                    try {
                        vwDeviceNumber = (int) inputParameter.getValue().getUint32();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                                + inputParameter.getValue().getUint32());
                    } catch (final MCDException mcde) {
                        logger.fatal("Error getting value of job input parameter \"Param_VWDevicNumbe\".");
                        logger.logThrowable(mcde);

                        return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                    }
                } else {
                    /* ignore provided input parameter and keep already set value */
                }
            } else if (inputParameterName.equals("Param_ImporNumbe")) {
                // 1023 is the initial value and marks the field as unset, so only the first source
                // is taken. The unsigned 32-bit value is narrowed to short, so bits above 16 are
                // dropped; for example 70000 becomes 4464.
                if (importerNumber == 1023) {
                    try {
                        importerNumber = (short) inputParameter.getValue().getUint32();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                                + inputParameter.getValue().getUint32());
                    } catch (final MCDException mcde) {
                        logger.fatal("Error getting value of job input parameter \"Param_ImporNumbe\".");
                        logger.logThrowable(mcde);

                        return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                    }
                } else {
                    /* ignore provided input parameter and keep already set value */
                }
            } else if (inputParameterName.equals("Param_WorksNumbe")) {
                // 99999 is the initial value and marks the field as unset. Only the first of
                // Param_WorksNumbe or IPA_WorksNumbe is stored.
                if (workshopNumber == 99999) {
                    try {
                        workshopNumber = (int) inputParameter.getValue().getUint32();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                                + inputParameter.getValue().getUint32());
                    } catch (final MCDException mcde) {
                        logger.fatal("Error getting value of job input parameter \"Param_WorksNumbe\".");
                        logger.logThrowable(mcde);

                        return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                    }
                } else {
                    /* ignore provided input parameter and keep already set value */
                }
            } else if (inputParameterName.equals("Param_RepaiShopCodeOrTesteSeriaNumbe")) {
                /* this parameter is ignored */
            } else if (inputParameterName.equals("Param_Year")) {
                // Zero means unset, so only the first year value is kept. An input of 0, or one
                // that narrows to 0, leaves the field open for a later parameter. The cast to byte
                // keeps the low 8 bits, so 300 becomes 44.
                if (year == 0) {
                    try {
                        year = (byte) inputParameter.getValue().getUint32();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                                + inputParameter.getValue().getUint32());
                    } catch (final MCDException mcde) {
                        logger.error("Error getting value of job input parameter \"Param_Year\".");
                        logger.logThrowable(mcde);

                        logger.warn("Using value from current system date for setting \"Param_Year\".");

                        // On a read failure the year falls back to the two-digit current year;
                        // 2024 % 100 gives 24.
                        year = (byte) (DateTime.calendar.get(Calendar.YEAR) % 100);

                        logger.debug("INPUT-PARAM \"" + inputParameterName
                                + "\" has been set to: " + year);
                    }
                } else {
                    /* ignore provided input parameter and keep already set value */
                }
            } else if (inputParameterName.equals("Param_Month")) {
                // Zero means unset, so the first month value read wins and any later month
                // parameter is ignored.
                if (month == 0) {
                    try {
                        month = (byte) inputParameter.getValue().getUint32();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                                + inputParameter.getValue().getUint32());
                    } catch (final MCDException mcde) {
                        logger.error("Error getting value of job input parameter \"Param_Month\".");
                        logger.logThrowable(mcde);

                        logger.warn("Using value from current system date for setting \"Param_Month\".");

                        // Calendar.MONTH is zero-based, so 1 is added to get 1..12; January 0
                        // becomes 1.
                        month = (byte) (DateTime.calendar.get(Calendar.MONTH) + 1);

                        logger.debug("INPUT-PARAM \"" + inputParameterName
                                + "\" has been set to: " + month);
                    }
                } else {
                    /* ignore provided input parameter and keep already set value */
                }
            } else if (inputParameterName.equals("Param_Day")) {
                // Zero means unset, so the first day value read wins and any later day parameter
                // is ignored.
                if (day == 0) {
                    try {
                        day = (byte) inputParameter.getValue().getUint32();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                                + inputParameter.getValue().getUint32());
                    } catch (final MCDException mcde) {
                        logger.error("Error getting value of job input parameter \"Param_Day\".");
                        logger.logThrowable(mcde);

                        logger.warn("Using value from current system date for setting \"Param_Day\".");

                        day = (byte) DateTime.calendar.get(Calendar.DAY_OF_MONTH);

                        logger.debug("INPUT-PARAM \"" + inputParameterName
                                + "\" has been set to: " + day);
                    }
                } else {
                    /* ignore provided input parameter and keep already set value */
                }
            } else if (inputParameterName.equals("IPA_VWDevicNumbe")) {
                if (vwDeviceNumber == 2097151) {
                    try {
                        vwDeviceNumber = (int) inputParameter.getValue().getUint32();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                                + inputParameter.getValue().getUint32());
                    } catch (final MCDException mcde) {
                        logger.fatal("Error getting value of job input parameter \"Param_VWDevicNumbe\".");
                        logger.logThrowable(mcde);

                        return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                    }
                } else {
                    /* ignore provided input parameter and keep already set value */
                }
            } else if (inputParameterName.equals("IPA_ImporNumbe")) {
                if (importerNumber == 1023) {
                    try {
                        importerNumber = (short) inputParameter.getValue().getUint32();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                                + inputParameter.getValue().getUint32());
                    } catch (final MCDException mcde) {
                        logger.fatal("Error getting value of job input parameter \"Param_ImporNumbe\".");
                        logger.logThrowable(mcde);

                        return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                    }
                } else {
                    /* ignore provided input parameter and keep already set value */
                }
            } else if (inputParameterName.equals("IPA_WorksNumbe")) {
                if (workshopNumber == 99999) {
                    try {
                        workshopNumber = (int) inputParameter.getValue().getUint32();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                                + inputParameter.getValue().getUint32());
                    } catch (final MCDException mcde) {
                        logger.fatal("Error getting value of job input parameter \"Param_WorksNumbe\".");
                        logger.logThrowable(mcde);

                        return AbstractJob.JobStatus.EXCEPTION_CAUGHT;
                    }
                } else {
                    /* ignore provided input parameter and keep already set value */
                }
            } else if (inputParameterName.equals("IPA_Year")) {
                if (year == 0) {
                    try {
                        year = (byte) inputParameter.getValue().getUint32();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                                + inputParameter.getValue().getUint32());
                    } catch (final MCDException mcde) {
                        logger.error("Error getting value of job input parameter \"Param_Year\".");
                        logger.logThrowable(mcde);

                        logger.warn("Using value from current system date for setting \"Param_Year\".");

                        year = (byte) (DateTime.calendar.get(Calendar.YEAR) % 100);

                        logger.debug("INPUT-PARAM \"" + inputParameterName
                                + "\" has been set to: " + year);
                    }
                } else {
                    /* ignore provided input parameter and keep already set value */
                }
            } else if (inputParameterName.equals("IPA_Month")) {
                if (month == 0) {
                    try {
                        month = (byte) inputParameter.getValue().getUint32();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                                + inputParameter.getValue().getUint32());
                    } catch (final MCDException mcde) {
                        logger.error("Error getting value of job input parameter \"Param_Month\".");
                        logger.logThrowable(mcde);

                        logger.warn("Using value from current system date for setting \"Param_Month\".");

                        month = (byte) (DateTime.calendar.get(Calendar.MONTH) + 1);

                        logger.debug("INPUT-PARAM \"" + inputParameterName
                                + "\" has been set to: " + month);
                    }
                } else {
                    /* ignore provided input parameter and keep already set value */
                }
            } else if (inputParameterName.equals("IPA_Day")) {
                if (day == 0) {
                    try {
                        day = (byte) inputParameter.getValue().getUint32();

                        logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: "
                                + inputParameter.getValue().getUint32());
                    } catch (final MCDException mcde) {
                        logger.error("Error getting value of job input parameter \"Param_Day\".");
                        logger.logThrowable(mcde);

                        logger.warn("Using value from current system date for setting \"Param_Day\".");

                        day = (byte) DateTime.calendar.get(Calendar.DAY_OF_MONTH);

                        logger.debug("INPUT-PARAM \"" + inputParameterName
                                + "\" has been set to: " + day);
                    }
                } else {
                    /* ignore provided input parameter and keep already set value */
                }
            } else {
                // Unknown names are only logged, so the remaining parameters are still read.
                logger.warn("Ignoring unknown input parameter with name \"" + inputParameterName
                        + "\"!");
            }
        }

        logger.trace("Leaving readInputParameters(...).");

        // This is NO_ERROR unless an early return happened, because nested results go to jobStatus
        // instead.
        return currentJobStatus;
    }

}
