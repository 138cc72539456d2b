/*
 * Converts between epoch-millisecond values, formatted strings and Date objects with
 * SimpleDateFormat, using the default locale and time zone. ConverToDate picks its pattern from
 * the int constants. StringToDate and date2TimeStamp take the pattern from the caller and print
 * and swallow failures, returning null or "" respectively. getTime formats the current moment and
 * is used by ImageViewUtils.openCrop.
 */
package com.dalberel.doctor.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	// 日期格式 yyyy-MM-dd HH:mm
		public static final int		DEFAULT						= 0;
		// 时间日期 HH:mm
		public static final int		HOUR_MINUTE					= 1;
		// yyyy-MM-dd
		public static final int		DATE						= 2;
		// yyyy/MM/dd HH:mm:ss
		public static final int		SLASH_DATE_TIME				= 3;
		// yyyy/MM/dd
		public static final int		SLASH_DATE					= 4;
		// MM-dd HH:mm
		public static final int		MONTH_DAY_TIME				= 5;
		// MM
		public static final int		MONTH						= 6;
		/**
		 * Values 7 through 12 have no case in ConverToDate and fall to its default, HH:mm.
		 */
		public static final int		TIME						= 7;
		public static final int		HM							= 8;
		public static final int		LONG_TIME					= 9;
		public static final int		SHORT_TIME					= 10;
		public static final int		YMR_SLASH					= 11;
		public static final int		DATE_TIME_LINE				= 12;

		/**
		 * 
		 * @param date
		 *            yyyy-MM-dd
		 * @param formatStr
		 *            yyyy-MM-dd
		 */
		public static Date StringToDate(String date, String formatStr) {
			DateFormat format = new SimpleDateFormat(formatStr);
			Date data = null;
			try {
				data = format.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Null when date does not match formatStr, so callers must check.
			return data;
		}

		// yyyy-MM-dd HH:mm
		public static String ConverToDate(String strDate, int type) {
			String tmp = "";
			switch (type) {
			case DEFAULT:
				// The pattern holds two spaces between the date and the hour, and the output keeps
				// them.
				tmp = "yyyy-MM-dd  HH:mm";
				break;
			case HOUR_MINUTE:
				tmp = "HH:mm";
				break;
			case DATE:
				tmp = "yyyy-MM-dd";
				break;
			case SLASH_DATE_TIME:
				tmp = "yyyy/MM/dd HH:mm:ss";
				break;
			case SLASH_DATE:
				// The trailing space is carried into the output.
				tmp = "yyyy/MM/dd ";
				break;
			case MONTH_DAY_TIME:
				tmp = "MM-dd HH:mm";
				break;
			case MONTH:
				tmp = "MM";
				break;
			default:
				tmp = "HH:mm";
			}

			// strDate must be decimal epoch milliseconds: "0" with DATE gives 1970-01-01 in a UTC
			// zone, and non-numeric text throws NumberFormatException.
			long lcc_time = Long.parseLong(strDate);
			SimpleDateFormat sdf = new SimpleDateFormat();
			sdf.applyPattern(tmp);
			return sdf.format(new Date(lcc_time));
		}
		
		// yyyy-MM-dd HH:mm:ss
		public static String getTime() {
			long time = System.currentTimeMillis();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d = new Date(time);
			return format.format(d);
		}


		public static String date2TimeStamp(String date_str, String format) {
			String tmp = "";
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(format);
				// Yields milliseconds as a decimal string; any failure, including a bad pattern or
				// a mismatched date, leaves "".
				tmp = String.valueOf(sdf.parse(date_str).getTime());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return tmp;

		}
		// 毫秒
		public static long getTimeMillis(){
			return System.currentTimeMillis();
		}
}
