package com.ixmelor.utils;

import java.util.Calendar;

/**
 * Date comparisons for the chat lists, in the device's time zone.
 */
public class DateUtils {

    /**
     * True when both times fall on the same calendar day, e.g. 23:58 and 00:03 of the next day are
     * not the same date.
     */
    public static boolean hasSameDate(long millisFirst, long millisSecond) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(millisFirst);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(millisSecond);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
