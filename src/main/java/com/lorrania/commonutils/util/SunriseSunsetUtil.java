package com.lorrania.commonutils.util;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Finds sunrise and sunset from given location and time
 */
public class SunriseSunsetUtil {

    /**
     * Created on the first isNight call and then reused, so later calls keep evaluating that same
     * value until setDateTime replaces it.
     */
    private static Calendar customDate;
    private static final double CONST_0009 = 0.0009;
    private static final double DEGREES_IN_CIRCLE = 360;
    /**
     * Sun altitude in degrees at apparent sunrise and sunset. It accounts for refraction and the
     * radius of the solar disc.
     */
    private static final double SUN_ALTITUDE_SUNRISE_SUNSET = -0.833;
    /**
     * Julian day number of 2000-01-01 12:00 UTC.
     */
    private static final int JULIAN_DATE_2000_01_01 = 2451545;

    private SunriseSunsetUtil() {
    }

    /**
     * Converts a Julian date into a calendar in the default time zone
     */
    private static Calendar getGregorianDate(double julianDate) {
        // Julian days start at noon. Adding 0.5 makes the integer part change at midnight:
        // 2451545.0 gives j = 2451545 (2000-01-01) with fraction 0.5, i.e. 12:00.
        double shifted = julianDate + 0.5;
        int j = (int) shifted;
        int i = j + 32044;
        int cycles400 = i / 146097;
        i = i % 146097;
        int centuries = (i / 36524 + 1) * 3 / 4;
        i = i - centuries * 36524;
        int cycles4 = i / 1461;
        i = i % 1461;
        int years = (i / 365 + 1) * 3 / 4;
        i = i - years * 365;

        int month = (i * 5 + 308) / 153 - 2;
        int day = i - (month + 4) * 153 / 5 + 122;
        month = month + 2;
        int year = cycles400 * 400 + centuries * 100 + cycles4 * 4 + years - 4800 + month / 12;
        // This leaves month 0-based, as Calendar.MONTH expects: January 2000 ends as 0.
        month = month % 12;
        day++;

        double d = (shifted - j) * 24;
        int hour = (int) d;
        int min = (int) ((d - hour) * 60);
        // Adding 0.5 makes the int cast round seconds to nearest.
        double second = d * 3600 - (hour * 3600 + min * 60) + 0.5;
        // Fields are set in UTC and then copied by instant into a default-zone calendar. Every
        // field, including milliseconds, is overwritten.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, (int) second);
        calendar.set(Calendar.MILLISECOND, 0);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(calendar.getTimeInMillis());
        return now;
    }

    private static double getJulianDate(Calendar calendar) {
        // Fields are read in UTC, so the result does not depend on the device time zone.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(calendar.getTimeInMillis());
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Integer Gregorian-to-day-number formula. For 2000-01-01: A = 1, y = 6799, m = 10, JDN =
        // 2451545.
        int A = (14 - month) / 12;
        int y = year + 4800 - A;
        int m = month + 12 * A - 3;
        int JDN = day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 -
                32045;
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        // Subtracting 12 hours matches the noon start: 2000-01-01 12:00:00 UTC gives 2451545.0,
        // and midnight gives 2451544.5.
        return (double) JDN + ((double) hour - 12.0) / 24 + (double) minute / 1440 +
                (double) second / 86400;
    }

    /**
     * Compute sunrise and sunset time for given parameters
     * @param dateTime date time
     * @param latitude latitude of location
     * @param longitude longitude of location
     * @return array with sunrise as first element and sunset as second element, or null if the sun
     * does not rise or set on that day
     */
    public static Calendar[] getSunriseSunset(Calendar dateTime, double latitude, double longitude) {
        return getSunriseSunset(dateTime, latitude, longitude, SUN_ALTITUDE_SUNRISE_SUNSET);
    }

    public static boolean isDay(double latitude, double longitude) {
        return !isNight(latitude, longitude);
    }

    public static boolean isNight(double latitude, double longitude) {
        if (customDate == null) {
            customDate = Calendar.getInstance();
        }
        Calendar[] result = getSunriseSunset(customDate, latitude, longitude);
        // Null means the sun never crosses the sunrise altitude that day, so the month decides
        // instead. Latitude exactly 0 takes the southern branch.
        if (result == null) {
            //place is near a pole, and sun is either up or down all day
            int monthOfYear = customDate.get(Calendar.MONTH) + 1;
            if (latitude > 0) {
                //northern hemisphere: night outside April to November
                return monthOfYear < 4 || monthOfYear > 11;
            } else {
                //southern hemisphere: night from April to November
                return monthOfYear >= 4 && monthOfYear <= 11;
            }
        } else {
            Calendar sunrise = result[0];
            Calendar sunset = result[1];

            return (customDate.before(sunrise) || customDate.after(sunset));
        }
    }

    /**
     * Replaces the value isDay and isNight evaluate. Null makes the next isNight create a new one.
     */
    public static void setDateTime(Calendar datetime) {
        customDate = datetime;
    }

    private static Calendar[] getSunriseSunset(Calendar dateTime, double latitude, double longitude, double zenith) {
        //1. days since 2000-01-01 12:00
        latitude = Math.toRadians(latitude);
        // The sign is flipped once here, and both the solar-noon step and the hour-angle step use
        // the flipped value.
        longitude = -longitude;
        double julianDate = getJulianDate(dateTime) - JULIAN_DATE_2000_01_01 - CONST_0009;
        //2. convert the longitude to a fraction of a day and calculate an approximate solar noon
        double lngHour = longitude / DEGREES_IN_CIRCLE;
        // Rounds to the nearest whole day, so the transit found is the one closest to the given
        // instant after the longitude shift.
        double julianCycle = Math.round(julianDate - lngHour);
        double t = lngHour + (JULIAN_DATE_2000_01_01 + CONST_0009) + julianCycle;
        //3. calculate the suns mean anomaly
        double M = Math.toRadians(((t - JULIAN_DATE_2000_01_01) * 0.98560028 + 357.5291) % DEGREES_IN_CIRCLE);
        //4. calculate the suns true longitude
        double c = 1.9148 * Math.sin(M) + 0.020 * Math.sin(2 * M) +
                0.0003 * Math.sin(3 * M);
        double L = Math.toRadians((Math.toDegrees(M) + 102.9372 + c + 180) % DEGREES_IN_CIRCLE);
        double Jtransit = t + 0.0053 * Math.sin(M) - 0.0069 * Math.sin(2 * L);

        //5. calculate the suns declination
        double sinDeclination = Math.sin(L) * Math.sin(Math.toRadians(23.439));
        //6. calculate the suns hour angle
        double delta = Math.asin(sinDeclination);
        // Despite its name, zenith is used as the sun altitude in degrees: -0.833 for sunrise and
        // sunset.
        double temp = (Math.sin(Math.toRadians(zenith)) - Math.sin(latitude) * Math.sin(delta)) /
                (Math.cos(latitude) * Math.cos(delta));
        // acos returns NaN when |temp| > 1, meaning the sun stays above or below that altitude all
        // day.
        double hourangle = Math.acos(temp);

        if (Double.isNaN(hourangle)) {
            return null;
        }
        hourangle = Math.toDegrees(hourangle);

        //7. Now reverse the Jtransit equation..

        t = (hourangle + longitude) / DEGREES_IN_CIRCLE;
        double Jset = t + julianCycle + 0.0053 * Math.sin(M) - 0.0069 * Math.sin(2 * L)
                + (JULIAN_DATE_2000_01_01 + CONST_0009);
        // Sunrise is placed as far before the transit as sunset is after it.
        double Jrise = Jtransit - (Jset - Jtransit);

        // Both values are Julian dates; they come back in the time zone of the given date time.
        Calendar sunrise = Calendar.getInstance(dateTime.getTimeZone());
        sunrise.setTimeInMillis(getGregorianDate(Jrise).getTimeInMillis());
        Calendar sunset = Calendar.getInstance(dateTime.getTimeZone());
        sunset.setTimeInMillis(getGregorianDate(Jset).getTimeInMillis());
        return new Calendar[]{sunrise, sunset};
    }

}
