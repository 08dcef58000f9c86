/*
 * Records and checks the day the migration popup was shown, keeping a yyyy-MM-dd string under
 * popup_date in the private in_app_migration preferences. Marking writes today's date, and
 * checking compares today's date with the stored one, so the answer resets when the local date
 * changes.
 */
package com.ixvoza.android.features.inappmigration.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public final class InAppMigrationUtilsKt {
    // True when the migration popup was already shown today
    public static final boolean isMigrationPopupShown(Context appContext) {
        SharedPreferences sharedPrefs = appContext.getSharedPreferences("in_app_migration", Context.MODE_PRIVATE);
        // A missing entry yields null, which never equals a formatted date, so the first check
        // reports the popup as not shown.
        String storedDate = sharedPrefs.getString("popup_date", null);
        return Objects.equals(currentDateString(), storedDate);
    }

    public static final void markMigrationPopupShown(Context appContext) {
        SharedPreferences sharedPrefs = appContext.getSharedPreferences("in_app_migration", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("popup_date", currentDateString());
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so an
        // immediate check already sees the new date.
        editor.apply();
    }

    @SuppressLint("SimpleDateFormat")
    private static final String currentDateString() {
        // Formats with the default time zone, so the day boundary follows local time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date());
    }
}
