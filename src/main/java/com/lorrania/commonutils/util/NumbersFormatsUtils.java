package com.lorrania.commonutils.util;

import java.text.DecimalFormat;

/**
 * Helpers for formatting numbers and currency amounts.
 */

public class NumbersFormatsUtils {

    /**
     * Places the currency symbol on the LEFT or RIGHT side of the number
     *
     * @param alignment LEFT, RIGHT
     * @return number with the symbol attached
     */
    public static String formatCurrencyAlignment(String number, String symbol, CurrencyAlignment alignment) {
        // No space is inserted: "€" and "5" give "€5". Any alignment other than LEFT, including
        // null, puts the symbol on the right.
        if (alignment == CurrencyAlignment.LEFT) return symbol + number;
        else return number + symbol;
    }

    /**
     * Formats dot/comma decimal separator based on device's default formatting
     * 3456.30 becomes 3.456,30
     *
     * @param numberPattern #,##0.##
     * @return String
     */
    public static String formatNumber(float number, String numberPattern) {
        // Separators follow the default locale: 3456.3 with "#,##0.##" gives "3,456.3" in US
        // English and "3.456,3" in German. The float is widened to double before formatting.
        DecimalFormat numberFormat = new DecimalFormat(numberPattern);
        return numberFormat.format(number);
    }

    public enum NumberPattern {

        /**
         * Up to two decimals still appear: 1.5 gives "1.5", while 2.0 gives "2".
         */
        COMMA_SEPARATOR_WITH_NO_DECIMALS("#,##0.##"),
        /**
         * "00" forces at least two integer digits: 5 gives "05.0".
         */
        COMMA_SEPARATOR_WITH_ONE_DECIMAL("#,#00.0#"),
        COMMA_SEPARATOR_WITH_TWO_DECIMAL("#,#00.00#"),
        NO_COMMA_SEPARATOR_WITH_ONE_DECIMAL("#.0#"),
        NO_COMMA_SEPARATOR_WITH_TWO_DECIMAL("#.00#"),
        /**
         * No decimals. DecimalFormat rounds half-even, so 2.5 gives "2".
         */
        NO_COMMA_SEPARATOR_NOR_DECIMAL("##");

        String numberFormatString;

        NumberPattern(String s) {
            this.numberFormatString = s;
        }

        public String getNumberFormatString() {
            return this.numberFormatString;
        }

    }

    public enum CurrencyAlignment {
        LEFT,
        RIGHT
    }
}
