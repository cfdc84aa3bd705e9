package com.evrirel.mcd.joblibrary2.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Helper class for date / time stuff.
 */
public abstract class DateTime {

    // Calendar to get the current date and time.
    public static Calendar         calendar             = null;
    /**
     * Shared trace format: the hour has no padding (e.g. 9:05:03.007) and the time is rendered in
     * GMT, not the local zone.
     */
    public static SimpleDateFormat traceTimeStampFormat = null;

    // Static initializer for general properties of this class.
    static {
        // Replaced with a fresh local-time instance by every build method, so this initial value
        // is only a starting point.
        calendar             = Calendar.getInstance();
        traceTimeStampFormat = new SimpleDateFormat("H:mm:ss.SSS");
        traceTimeStampFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }


    /**
     * This function creates and returns a timestamp filename.
     * Note, that timestamp is generated in yearMonthDay_HourMinuteSecond_millisecond format.
     *
     * @param   pPath       path of new file
     * @param   pPrefix     prefix of new filename
     * @param   pExtension  extension of new filename
     * @return  String for timestamp filename
     */
    public static final String buildTimestampFileName (final String pPath,
                                                       final String pPrefix,
                                                       final String pExtension) {
        // updating date and time with current values
        DateTime.calendar = Calendar.getInstance();

        // return new file path
        final StringBuffer name = new StringBuffer();
        // Path and prefix are appended as given, so the caller supplies any separator. The result
        // has the form <path><prefix>yyyyMMdd_HHmmss_SSS.<extension>.
        name.append(pPath);
        name.append(pPrefix);
        // All fields come from the same Calendar snapshot, so they belong to one instant.
        name.append(DateTime.calendar.get(Calendar.YEAR));
        // Calendar months are 0-based, hence the +1. "0".substring(0, 2 - len) adds a zero only
        // for one-digit values, e.g. 3 -> "03", 11 -> "11".
        name.append("0".substring(0, 2 - Integer.toString(1 + DateTime.calendar.get(Calendar.MONTH)).length()));
        name.append(1 + DateTime.calendar.get(Calendar.MONTH));
        name.append("0".substring(0, 2 - Integer.toString(DateTime.calendar.get(Calendar.DAY_OF_MONTH)).length()));
        name.append(DateTime.calendar.get(Calendar.DAY_OF_MONTH));
        name.append("_");
        name.append("0".substring(0, 2 - Integer.toString(DateTime.calendar.get(Calendar.HOUR_OF_DAY)).length()));
        name.append(DateTime.calendar.get(Calendar.HOUR_OF_DAY));
        name.append("0".substring(0, 2 - Integer.toString(DateTime.calendar.get(Calendar.MINUTE)).length()));
        name.append(DateTime.calendar.get(Calendar.MINUTE));
        name.append("0".substring(0, 2 - Integer.toString(DateTime.calendar.get(Calendar.SECOND)).length()));
        name.append(DateTime.calendar.get(Calendar.SECOND));
        name.append("_");
        // Pads milliseconds to three digits: 7 -> "00" + "7", 45 -> "0" + "45", 123 -> "" + "123".
        name.append("00".substring(0, 3 - Integer.toString(DateTime.calendar.get(Calendar.MILLISECOND)).length()));
        name.append(DateTime.calendar.get(Calendar.MILLISECOND));
        name.append("." + pExtension);

        return name.toString();
    }

    /**
     * This function creates and returns actual system date as string.
     *
     * @return String for actual date
     */
    public static final String buildDateString() {

        // updating date and time with current values
        DateTime.calendar = Calendar.getInstance();

        // return date as string value
        final StringBuffer date = new StringBuffer();
        // Produces dd/MM/yyyy in the default time zone.
        date.append("0".substring(0, 2 - Integer.toString(DateTime.calendar.get(Calendar.DAY_OF_MONTH)).length()));
        date.append(DateTime.calendar.get(Calendar.DAY_OF_MONTH));
        date.append("/");
        date.append("0".substring(0, 2 - Integer.toString(1 + DateTime.calendar.get(Calendar.MONTH)).length()));
        date.append(1 + DateTime.calendar.get(Calendar.MONTH));
        date.append("/");
        date.append(DateTime.calendar.get(Calendar.YEAR));

        return date.toString();
    }

    /**
     * This function creates and returns actual system time as string.
     *
     * @return String for actual time
     */
    public static final String buildTimeString() {

        // updating date and time with current values
        DateTime.calendar = Calendar.getInstance();

        // return time as string value
        final StringBuffer time = new StringBuffer();
        // Produces HH:mm:ss.SSS in local time with a padded hour, unlike the GMT trace format.
        time.append("0".substring(0, 2 - Integer.toString(DateTime.calendar.get(Calendar.HOUR_OF_DAY)).length()));
        time.append(DateTime.calendar.get(Calendar.HOUR_OF_DAY));
        time.append(":");
        time.append("0".substring(0, 2 - Integer.toString(DateTime.calendar.get(Calendar.MINUTE)).length()));
        time.append(DateTime.calendar.get(Calendar.MINUTE));
        time.append(":");
        time.append("0".substring(0, 2 - Integer.toString(DateTime.calendar.get(Calendar.SECOND)).length()));
        time.append(DateTime.calendar.get(Calendar.SECOND));
        time.append(".");
        time.append("00".substring(0, 3 - Integer.toString(DateTime.calendar.get(Calendar.MILLISECOND)).length()));
        time.append(DateTime.calendar.get(Calendar.MILLISECOND));

        return time.toString();
    }
}
