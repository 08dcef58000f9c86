package com.lorrania.netperform;

import androidx.annotation.StringDef;

import com.lorrania.netperform.utils.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Thin public entry point that delegates formatting and unit conversion to TextUtils.
 */
public class TestResultTextFormat {

    public static final String KBit = "KBit";
    public static final String MBit = "MBit";
    public static final String GBit = "GBit";
    public static final String BIT = "Bit";


    /**
     * Source retention: the allowed unit strings are checked by lint only, not at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({KBit, MBit, GBit, BIT})
    public @interface measurementUnits {

    }

    /**
     * Returns decimal rounded value as String.
     *
     * @param value    value that needs to round-off.
     * @param decimals number of decimal values that needs to return.
     */
    public static String getFormattedDecimal(double value, int decimals) {
        return TextUtils.getFormattedDecimal(value, decimals);
    }

    /**
     * Method is used to convert the downloadRate and uploadRate from kB or bit or GB to MB
     *
     * @param value        value that needs to convert to megabits.
     * @param currentUnits currentUnits unit of value.
     */
    public static double convertToMegaBits(Double value, @measurementUnits String currentUnits) {
        return TextUtils.convertToMegaBits(value, currentUnits);
    }
}
