package com.QuareTo.integrate.db.converter;

import androidx.room.TypeConverter;

import com.QuareTo.integrate.utils.DateUtils;

import java.util.Date;

/**
 * Room type converter that stores a Date as text in DateUtils.TIME_FORMAT
 * ("yyyy-MM-dd HH:mm:ss"), so milliseconds are not kept. Null stays null both ways.
 */
public class DateConverter {

    @TypeConverter
    public static String converterDate(Date date) {
        // A Date at 12:30:45.678 is stored as text ending in "12:30:45". It reads back with 0
        // milliseconds, so it no longer equals the original Date.
        return date == null ? null : DateUtils.Date2String(date, DateUtils.TIME_FORMAT);
    }

    /**
     * Text that does not parse gives null.
     */
    @TypeConverter
    public static Date revertDate(String value) {
        return value == null ? null : DateUtils.string2Date(value, DateUtils.TIME_FORMAT);
    }
}
