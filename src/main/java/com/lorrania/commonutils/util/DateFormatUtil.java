/*
 * Turns an epoch-millisecond timestamp into text. Both public entry points choose a locale and
 * hand off to one shared formatter, which tries the wanted pattern first and falls back to the
 * default one.
 */
package com.lorrania.commonutils.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch-millisecond timestamps with a wanted pattern, or the default pattern when the
 * wanted one is empty or not a valid pattern.
 */
public final class DateFormatUtil {

    private DateFormatUtil() {
    }

    /**
     * The locale comes from the context's resource configuration, so the text follows the app's
     * language. Without a context or resources, the JVM default locale is used.
     */
    public static String getFormattedDate(long timestamp, String desiredFormat, String defaultFormat, Context context) {
        Locale locale = Locale.getDefault();
        if (context != null && context.getResources() != null) {
            locale = context.getResources().getConfiguration().locale;
        }
        return format(timestamp, desiredFormat, defaultFormat, locale);
    }

    public static String getFormattedTime(long timestamp, String desiredFormat, String defaultFormat) {
        return format(timestamp, desiredFormat, defaultFormat, Locale.getDefault());
    }

    private static String format(long timestamp, String desiredFormat, String defaultFormat, Locale locale) {
        SimpleDateFormat format = null;
        // A null or empty wanted pattern goes straight to the default. A pattern with an unknown
        // letter, such as "qq", makes the constructor throw, and that is caught below.
        if (!TextUtils.isEmpty(desiredFormat)) {
            try {
                format = new SimpleDateFormat(desiredFormat, locale);
            } catch (IllegalArgumentException e) {
                format = null;
            }
        }
        // The default pattern is not guarded, so it must be a valid, non-null pattern, or the
        // exception reaches the caller.
        if (format == null) {
            format = new SimpleDateFormat(defaultFormat, locale);
        }
        return format.format(new Date(timestamp));
    }
}
