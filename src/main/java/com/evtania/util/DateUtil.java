/*
 * Formats timestamps for display, either as the current time in full or relative to today.
 * formatRelativeDate derives today, tomorrow, yesterday and the day before from one Calendar. It
 * names the target day by word where it matches one of those days, otherwise by month and day, and
 * then appends the time.
 */
package com.evtania.util;

import com.evtania.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import lib.tan8.R;
import lib.tan8.util.TanDebug;

public class DateUtil {

	private static long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

	private static String DATE_FORMAT = "yyyy-MM-dd";

	private static String TIME_FORMAT = "HH:mm";

	private static String MONTH_DAY_TIME_FORMAT = "MM-dd HH:mm";

	private static String FULL_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static SimpleDateFormat fullFormatter = new SimpleDateFormat(FULL_FORMAT);

	public static String formatNow() {
		return fullFormatter.format(System.currentTimeMillis());
	}

	public static String formatDate(Date date) {
		// Digital form with dashes: a time two hours ago today reads as the today word followed by
		// the time.
		return formatRelativeDate(date, "-", true);
	}

	public static String formatRelativeDate(Date date, String splitString, boolean isDigital) {
		Calendar c = Calendar.getInstance();
		long nowMillis = c.getTimeInMillis();
		int nowYear = c.get(Calendar.YEAR);
		int nowMonth = c.get(Calendar.MONTH);
		int nowDay = c.get(Calendar.DAY_OF_MONTH);

		// The single Calendar is moved +1, then -2, then -1 days, landing in turn on tomorrow,
		// yesterday and the day before yesterday.
		c.add(Calendar.DAY_OF_MONTH, 1);
		int tomorrowYear = c.get(Calendar.YEAR);
		int tomorrowMonth = c.get(Calendar.MONTH);
		int tomorrowDay = c.get(Calendar.DAY_OF_MONTH);

		c.add(Calendar.DAY_OF_MONTH, -2);
		int yesterdayYear = c.get(Calendar.YEAR);
		int yesterdayMonth = c.get(Calendar.MONTH);
		int yesterdayDay = c.get(Calendar.DAY_OF_MONTH);

		c.add(Calendar.DAY_OF_MONTH, -1);
		int dayBeforeYesterdayYear = c.get(Calendar.YEAR);
		int dayBeforeYesterdayMonth = c.get(Calendar.MONTH);
		int dayBeforeYesterdayDay = c.get(Calendar.DAY_OF_MONTH);

		c.setTime(date);
		long millis = c.getTimeInMillis();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int hour12 = c.get(Calendar.HOUR);
		int minute = c.get(Calendar.MINUTE);

		// Only past times within ten minutes qualify; future times skip this branch.
		if (nowMillis >= millis && nowMillis - millis < 10 * 60 * 1000) {
			return MyApplication.getContext().getString(R.string.str_a_moment_ago);
		}

		StringBuffer result = new StringBuffer();
		if (isDigital) {
			// The year is prefixed only outside the current year.
			if (year != nowYear) {
				result.append(year + splitString);
			}

			if (year == nowYear && month == nowMonth && day == nowDay) {
				result.append(MyApplication.getContext().getString(R.string.str_today));
				result.append(" ");
			} else if (year == yesterdayYear && month == yesterdayMonth && day == yesterdayDay) {
				result.append(MyApplication.getContext().getString(R.string.str_yesterday));
				result.append(" ");
			} else if (year == tomorrowYear && month == tomorrowMonth && day == tomorrowDay) {
				result.append(MyApplication.getContext().getString(R.string.str_tomorrow));
				result.append(" ");
			} else if (year == dayBeforeYesterdayYear && month == dayBeforeYesterdayMonth
					&& day == dayBeforeYesterdayDay && !TanDebug.isOverSeas) {
				// Reached only outside overseas builds; there this day falls through to month and
				// day.
				result.append(MyApplication.getContext().getString(R.string.str_before_yesterday));
				result.append(" ");
			} else {
				// Calendar.MONTH is zero-based, hence the +1.
				result.append((month + 1) + splitString + day + " ");
			}
		} else {
			if (year != nowYear) {
				// The non-digital form uses Chinese year, month and day characters, except in the
				// overseas build, which uses dashes.
				result.append(year + (TanDebug.isOverSeas ? "-" : "年"));
			}

			if (year == nowYear && month == nowMonth && day == nowDay) {
				result.append(MyApplication.getContext().getString(R.string.str_today));
			} else if (year == yesterdayYear && month == yesterdayMonth && day == yesterdayDay) {
				result.append(MyApplication.getContext().getString(R.string.str_yesterday));
			} else if (year == tomorrowYear && month == tomorrowMonth && day == tomorrowDay) {
				result.append(MyApplication.getContext().getString(R.string.str_tomorrow));
			} else if (year == dayBeforeYesterdayYear && month == dayBeforeYesterdayMonth
					&& day == dayBeforeYesterdayDay) {
				result.append(MyApplication.getContext().getString(R.string.str_before_yesterday));
			} else {
				result.append((month + 1) + (TanDebug.isOverSeas ? "-" : "月") + day + (TanDebug.isOverSeas ? ". " : "日 "));
			}
		}
		// 24-hour clock with the hour unpadded and the minutes padded, so hour 9 and minute 7 give
		// 9:07.
		result.append(hour + ":" + (minute < 10 ? "0" + minute : minute));
		return result.toString();
	}

}
