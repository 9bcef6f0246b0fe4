/*
 * Stand-in for the maker's framework, which can't be had here: own code written from this
 * project's callers, with only the members they call.
 */
package com.ibbl.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

/**
 * Dates: the system date, and strict parsing and formatting with a pattern.
 */
public class DateUtil {

    public static Date getSystemDate() {
        return new Date();
    }

    /**
     * @param withTime false gives today at midnight
     */
    public static Date getSystemDate(boolean withTime) {
        return withTime ? getSystemDate() : DateUtils.truncate(getSystemDate(), Calendar.DATE);
    }

    public static Date toDateWithFormat(String text, String format) throws ParseException {
        if (text == null) {
            throw new ParseException("No date to parse", 0);
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        dateFormat.setLenient(false);
        return dateFormat.parse(text);
    }

    public static String toStringWithFormat(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    public static boolean isBefore(Date date, Date anotherDate) {
        return date.before(anotherDate);
    }
}
