/*
 * Both formatters build a new SimpleDateFormat on each call, in the locale of the context's
 * configuration, and fall back to the JVM default locale.
 */
package com.lorrania.notifications.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the inbox: the month header ("March 2024") and the date of a row (day and month,
 * with the year only for another year).
 */
public final class Formatters {

    private Formatters() {
    }

    private static Locale getLocale(Context context) {
        if (context != null && context.getResources() != null) {
            return context.getResources().getConfiguration().locale;
        }
        return Locale.getDefault();
    }

    public static String formatMonthHeader(Date date, Context context) {
        return new SimpleDateFormat("MMMM yyyy", getLocale(context)).format(date);
    }

    public static String formatMessageDate(Date date, Context context) {
        Calendar messageDate = Calendar.getInstance();
        messageDate.setTime(date);
        // Compared against the current year in the default time zone. A date in this year shows
        // only the day and short month, while one from another year adds the year.
        boolean currentYear = messageDate.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return new SimpleDateFormat(currentYear ? "d MMM" : "d MMM yyyy", getLocale(context)).format(date);
    }
}
