/*
 * Calendar helpers that snap epoch-millisecond timestamps to day, week and month boundaries in the
 * default time zone and the default locale's week rules. The long-based methods build a fresh
 * Calendar on each call, while setStartOfDay and setEndOfDay mutate the calendar passed in.
 */
package app.util.date;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DateUtils {

    @NonNull
    public static final Locale LOCALE = Locale.getDefault();

    static {
        // the formatter is created but not kept
        new SimpleDateFormat("dd MMM yyyy HH:mm", LOCALE);
    }

    @NonNull
    public static Calendar calendarOf(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar;
    }

    public static void setEndOfDay(Calendar c) {
        // Moves to the last millisecond of the same day, e.g. 14:20:05.123 becomes 23:59:59.999;
        // the date fields are left as they were.
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
    }

    public static void setStartOfDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    public static long startOfMonth(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Example: a time on the 17th at 15:00 yields the 1st of that month at 00:00:00.000 local
        // time.
        c.set(Calendar.DAY_OF_MONTH, 1);
        setStartOfDay(c);
        return c.getTimeInMillis();
    }

    public static long endOfWeek(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // firstDayOfWeek + 6 names the last day of the week; with Sunday (1) as the first day this
        // sets Saturday (7), then the time moves to 23:59:59.999.
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek() + 6);
        setEndOfDay(c);
        return c.getTimeInMillis();
    }


    public static long startOfWeek(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Moves to the first day of the same week under the default locale's rules, then clears
        // the time to midnight.
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        setStartOfDay(c);
        return c.getTimeInMillis();
    }

    public static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        DateUtils.setStartOfDay(c);
        return c.getTimeInMillis();
    }

}
