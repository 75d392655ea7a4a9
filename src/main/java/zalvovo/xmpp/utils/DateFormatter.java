/*
 * Turns message and call dates into the labels the chat screens show, and builds the cut-off
 * Calendars that clearing chats compares against. Each label method checks first for today and
 * then for yesterday, and otherwise falls back to a fixed SimpleDateFormat pattern in the default
 * locale. isSameDay does the day matching by comparing year and day-of-year in the default time
 * zone. A new formatter is built on every call, so no formatter is shared between threads.
 */
package zalvovo.xmpp.utils;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the chat screens show them, and the cut-off dates the clear-chat actions use.
 */
public class DateFormatter {

    /**
     * Today at 00:00:00.000 local time.
     */
    public static Calendar getMorningDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Only the date moves and the current time of day is kept, so 14:30 on 31 March gives 14:30 on
     * 1 March.
     */
    public static Calendar get30DaysBackDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -30);
        return calendar;
    }

    /**
     * Calendar clamps the day to the length of the target month, so 31 August gives 28 or 29
     * February at the same time of day.
     */
    public static Calendar get6MonthsBackDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -6);
        return calendar;
    }

    /**
     * "Today", "Yesterday", or the date such as "5 March 2021".
     */
    public static String getDateHeaderDate(Date date) {
        if (DateUtils.isToday(date.getTime())) {
            return "Today";
        }
        if (isYesterday(date)) {
            return "Yesterday";
        }
        return new SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(date);
    }

    /**
     * The time for today's messages, "Yesterday", or the short date.
     */
    public static String getLastMessageTime(Date date) {
        if (DateUtils.isToday(date.getTime())) {
            // hh is the 12-hour clock, so 14:05 shows as 02:05 PM, with the am/pm text taken from
            // the default locale.
            return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(date);
        }
        if (isYesterday(date)) {
            return "Yesterday";
        }
        return new SimpleDateFormat("dd/MM/yy", Locale.getDefault()).format(date);
    }

    /**
     * A call time relative to now: "Today, 10:05 AM", "Yesterday, 10:05 AM" or "5 March, 10:05 AM".
     */
    public static String getCallTime(Date date, Date now) {
        String time = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(date);
        // The reference day comes from the now argument, not the system clock, so a caller can fix
        // both days.
        Calendar day = Calendar.getInstance();
        day.setTime(now);
        if (isSameDay(date, day)) {
            return "Today, " + time;
        }
        // Calendar.add carries across a year end: with now on 1 January 2021, day becomes 31
        // December 2020 and is compared with that year.
        day.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(date, day)) {
            return "Yesterday, " + time;
        }
        return new SimpleDateFormat("d MMMM", Locale.getDefault()).format(date) + ", " + time;
    }

    public static String getCreatedTime(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date);
    }

    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" form the call list stores; null when it doesn't parse.
     */
    public static Date getDateFromString(String text) {
        try {
            // A null text makes parse throw NullPointerException, which the catch turns into null
            // just like an unparsable string.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    private static boolean isYesterday(Date date) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return isSameDay(date, yesterday);
    }

    /**
     * Only year and day-of-year are compared, so 23:59 and 00:01 on the next day differ, while any
     * two times on one calendar date match.
     */
    private static boolean isSameDay(Date date, Calendar day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }
}
