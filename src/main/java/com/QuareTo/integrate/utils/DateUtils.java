package com.QuareTo.integrate.utils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description: 时间日期工具类
 */
public class DateUtils {

	/** 标准时间类型：**年**月**日 **:**:** */
	public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 标准日期类型：**年**月**日 */
	public static final String DAY_FORMAT = "yyyy-MM-dd";

	/**
	 * 字符串转日期
	 *
	 * @param dateS
	 * @param format
	 * @return java.util.Date
	 */
	public static Date string2Date(String dateS, String format) {
		// Returns null when the text does not match the format. The exception is only printed.
		Date date = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			date = sdf.parse(dateS);
		} catch (Exception e) {
			e.printStackTrace();// 记录日志
		}
		return date;
	}

	/**
	 * 日期转字符串
	 *
	 * @param date
	 * @param format
	 * @return
	 */
	public static String Date2String(Date date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String ret = sdf.format(date);
		return ret;
	}

	/**
	 * 字符转字符
	 *
	 * @param dateS
	 * @param fromFormat
	 * @param format
	 * @return
	 */
	public static String String2String(String dateS, String fromFormat, String format) {
		// Input that cannot be parsed yields "" rather than null.
		Date date = string2Date(dateS, fromFormat);
		if (date != null) {
			return Date2String(date, format);
		} else {
			return "";
		}
	}

	/**
	 * 字符转字符(时间转日期)
	 *
	 * @param strTime
	 * @return
	 */
	public static String time2Day(String strTime) {

		// Keeps only the date part of a TIME_FORMAT string. Returns "" if the input does not match
		// TIME_FORMAT.
		return String2String(strTime, TIME_FORMAT, DAY_FORMAT);
	}

	/**
	 * 两个时间相差分钟(d2 - d1)
	 *
	 * @param d1 起始时间
	 * @param d2 结束时间
	 * @return
	 */
	public static Integer getDatePoor(Date d1, Date d2) {

		long diff = d2.getTime() - d1.getTime();// 这样得到的差值是毫秒级别
		long days = diff / (1000 * 60 * 60 * 24);
		long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		Long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))
				/ (1000 * 60);
		// Only this value is returned. It is whole minutes, truncated toward zero and negative
		// when d2 is before d1. For example, a diff of 150000 ms gives 2.
		Long seconds = diff / 1000 / 60;

		return seconds.intValue();
	}

	/**
	 * 两个时间相差分钟(stringDate1 - stringDate)
	 *
	 * @param stringDate  起始时间
	 * @param stringDate1 结束时间
	 * @return
	 * @throws ParseException
	 */
	public static int getDateBetween(String stringDate, String stringDate1)
			throws ParseException {
 		// This pattern has a dash between date and time, unlike TIME_FORMAT. Input in any other
 		// shape throws ParseException to the caller.
 		DateFormat formatter =new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
 		Date nowDate = formatter.parse(stringDate);
		Date oldDate = formatter.parse(stringDate1);
		Integer imin = getDatePoor(nowDate, oldDate);
		// imin is already a whole number, so setScale and intValue return it unchanged. The result
		// is stringDate1 minus stringDate in minutes.
		BigDecimal bigDecimal = new BigDecimal(imin);
		bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
		return bigDecimal.intValue();
	}


}
