package com.lorrania.netperform.utils;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.lorrania.commonutils.util.DateFormatUtil;
import com.lorrania.netperform.NetPerform;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TextUtils
{
	public static final String BIT = "Bit";
	public static final String KBit = "KBit";
	public static final String MBit = "MBit";
	public static final String GBit = "GBit";

	@Retention(RetentionPolicy.SOURCE)
	@StringDef({BIT, KBit, MBit, GBit})
	public @interface measurementUnits
	{
	}
	private static String DEFAULT_DATE_FORMAT = "dd/MM/yyyy";
	private static String DEFAULT_TIME_FORMAT = "hh:mm a";
	//prevent instantiating
	private TextUtils()
	{
		throw new IllegalStateException("Utility class");
	}

	public static double convertToMegaBits(Double bits, @measurementUnits String measurementArg)
	{
		if (bits == null)
		{
			bits = 0d;
		}

		// Negative values throw. A null value was already treated as 0.
		if (bits.doubleValue() < 0 || Double.compare(bits.doubleValue(), -0.0) < 0)
		{
			throw new IllegalArgumentException("Invalid value: " + bits);
		}
		double value = bits;
		// measurementArg must not be null, or the switch throws. An unknown unit leaves the value
		// unchanged.
		switch (measurementArg)
		{
			case MBit:
				//megabits
				break;
			case KBit:
				value /= 1024;
				break;
			case BIT:
				// Factors are powers of 1024. For example, 1,500,000 Bit / 1,048,576 = 1.4305...,
				// returned as 1.431. 2048 KBit gives 2.0.
				value /= 1024 * 1024;
				break;
			case GBit:
				value *= 1024;
				break;
		}
		// Rounds half-up to three decimals.
		return BigDecimal.valueOf(value).setScale(3, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * Extract the date-time text to display from the timestamp string.
	 *
	 * @param timestamp the timestamp
	 * @param separator the separator
	 * @return the date from time stamp
	 */
	public static String getDateFromTimeStamp(long timestamp, @Nullable String separator, String desiredFormat, String dateFormat, Context context)
	{
		// desiredFormat is the date pattern and dateFormat the time pattern. Each falls back to
		// its default. A null separator is joined as the text "null".
		String dateText = DateFormatUtil.getFormattedDate(timestamp, desiredFormat,DEFAULT_DATE_FORMAT, context);

		String timeText =DateFormatUtil.getFormattedTime(timestamp, dateFormat,DEFAULT_TIME_FORMAT);
		// The default locale's AM and PM symbols are swapped for the content strings
		// "netperform_am" and "netperform_pm".
		String output = (dateText + " " + "" + separator + " " + timeText).replace(new SimpleDateFormat().getDateFormatSymbols().getAmPmStrings()[0], NetPerform.getVfgContentManager().getStringByKey("netperform_am")).replace(new SimpleDateFormat().getDateFormatSymbols().getAmPmStrings()[1], NetPerform.getVfgContentManager().getStringByKey("netperform_pm"));
		return output;
	}

	/**
	 * Gets formatted decimal.
	 *
	 * @param value the value
	 * @return the formatted decimal
	 */
	public static String getFormattedDecimal(double value)
	{
		Locale locale;
		// From API level N the first configured locale is used, before that the single
		// configuration locale. The decimal sign follows it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			locale = NetPerform.getAppContext().getResources().getConfiguration().getLocales().get(0);
		}
		else
		{
			locale = NetPerform.getAppContext().getResources().getConfiguration().locale;
		}

		String pattern = "##0.00";
		// Values of 1 or more get one decimal, smaller ones two. For example, 12.34 gives "12.3"
		// and 0.456 gives "0.46".
		if (value >= 1)
		{
			pattern = "##0.0";
		}
		DecimalFormat format = new DecimalFormat(pattern, new DecimalFormatSymbols(locale));
		return String.valueOf(format.format(value));
	}

	/**
	 * Gets value after floating point.
	 *
	 * @param value the value
	 * @return the value after floating point
	 */
	public static String getOneNumberAfterFloatingPoint(double value)
	{
		String pattern = "##0.0";
		// Uses the default locale's symbols, not the app configuration locale.
		DecimalFormat format = new DecimalFormat(pattern);
		return String.valueOf(format.format(value));
	}

	/**
	 * Gets short date from timestamp.
	 *
	 * @param timestamp the times tamp
	 * @return the short date from timestamp
	 */
	public static String getShortDateFromTimestamp(long timestamp)
	{
		SimpleDateFormat date = new SimpleDateFormat("dd/MM/yy");
		String dateText = date.format(new Date(timestamp));

		return dateText;
	}

	/**
	 * Gets time as string.
	 *
	 * @param timeSeconds the time seconds
	 * @return the time as string
	 */
	public static String getTimeAsString(int timeSeconds)
	{
		// Example: 3725 seconds gives "01:02:05". Hours above 99 print in full.
		int hours = timeSeconds / 3600;
		timeSeconds -= hours * 3600;
		int min = timeSeconds / 60;
		timeSeconds -= min * 60;
		return "" + getTwoDecimalsValue(hours) + ":"
				+ "" + getTwoDecimalsValue(min) + ":" + "" + getTwoDecimalsValue(timeSeconds);
	}

	/**
	 * Gets two decimals value.
	 *
	 * @param value the value
	 * @return the two decimals value
	 */
	public static String getTwoDecimalsValue(int value)
	{
		// Only 0 to 9 are padded. Negative values are returned unpadded.
		if (value >= 0 && value <= 9)
		{
			return "0" + value;
		}
		else
		{
			return "" + value;
		}
	}

	public static boolean isEmptyString(String string)
	{
		// True for null, whitespace-only text, and "null" in any letter case.
		return (string == null ||
				android.text.TextUtils.isEmpty(string.trim())
				|| string.equalsIgnoreCase("null"));
	}

	/**
	 * Gets formatted Double value.
	 *
	 * @param value  the value
	 * @param floats number of value after floating point
	 * @return the formatted Double value string
	 */
	public static String getFormattedDecimal(double value, int floats)
	{
		// String.format uses the default locale, which may produce a comma. For example, 3.14159
		// with 2 gives "3.14" or "3,14".
		String formatter = "%." + floats + "f";
		// The COMMA setting forces a comma. Otherwise the decimal sign is forced to a dot.
		if((NetPerform.getSpeedTestResultFormatterType()!=null) && NetPerform.getSpeedTestResultFormatterType() == SpeedTestResultFormatterType.COMMA)
		{
			return String.format(formatter, value).replace('.',',');
		}
		else if (String.format(formatter, value).contains(",") )
		{
			return String.format(formatter, value).replace(',','.');
		}
		else
		{
			return String.format(formatter, value);
		}
	}
}
