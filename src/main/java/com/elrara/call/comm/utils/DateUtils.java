/*
 * Formats millisecond timestamps and second counts as display strings. The displayTime variants
 * share one scheme: find the instant of local midnight today, then label a time as today (clock
 * only), yesterday, the day before, or a full date, differing in pattern and in whether a weekday
 * or time is appended. The duration methods split seconds into hours, minutes and seconds, and
 * callTimeMinuteHanzi measures age from now, using getPriDay for today's midnight. Each call
 * builds its own formatters and reads the clock and default zone afresh.
 */
package com.elrara.call.comm.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtils {

	/**
	 * Labels a time relative to the start of today in the device zone. With t 3,600,000 ms before
	 * that midnight, second is 3600 and gives "yesterday".
	 * Any time at or after that midnight, including a future one, shows only HH:mm:ss.
	 */
	public static String displayTime(long times) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");

		String type = "";
		long cy = System.currentTimeMillis();
		// Adding the zone offset before the modulo gives the milliseconds since local midnight,
		// and subtracting that from now yields midnight's instant: at UTC+8 and 10:00 local the
		// remainder is 36,000,000, so curDateDays lands on 00:00 local.
		long curDateDays = cy - (cy + TimeZone.getDefault().getOffset(cy)) % 86400000;
		long cyclingDateDays = curDateDays - times;

		long second = cyclingDateDays / 1000; // seconds diff
		if (second <= 0) {
			type = sdf2.format(new Date(times));
		} else if (second > 0 && second <= 24 * 60 * 60) {
			type = "昨天";// yesterday
		} else if (second > 24 * 60 * 60 && second <= 24 * 60 * 60 * 2) { // 前天
			type = "前天";// day before yesterday
		} else {
			type = sdf.format(new Date(times));
		}
		return type;
	}

	/**
	 * Uses MM-dd for times strictly between local midnight of 30 December last year and of 30
	 * December this year, else yyyy-MM-dd; the relative labels then follow displayTime, with today
	 * shown as HH:mm. ParseException is declared only because the built year strings are parsed.
	 */
	public static String displayTime_dudu(long times) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cd = Calendar.getInstance();
		long lastYear = cd.get(Calendar.YEAR) - 1;
		String date1 = lastYear + "-12-30";
		String date2 = cd.get(Calendar.YEAR) + "-12-30";
		if (sdf.parse(date1).getTime() < times
				&& times < sdf.parse(date2).getTime()) {
			sdf = new SimpleDateFormat("MM-dd");
		} else {
			sdf = new SimpleDateFormat("yyyy-MM-dd");
		}
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");

		String type = "";
		long cy = System.currentTimeMillis();
		long curDateDays = cy - (cy + TimeZone.getDefault().getOffset(cy)) % 86400000;
		long cyclingDateDays = curDateDays - times;

		long second = cyclingDateDays / 1000; // seconds diff
		if (second <= 0) {
			type = sdf2.format(new Date(times));
		} else if (second > 0 && second <= 24 * 60 * 60) {
			type = "昨天";// yesterday
		} else if (second > 24 * 60 * 60 && second <= 24 * 60 * 60 * 2) { // 前天
			type = "前天";// day before yesterday
		} else {
			type = sdf.format(new Date(times));
		}
		return type;
	}

	public static String longToDate(long times) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date mDate = new Date(times);
		String strDate = sdf.format(mDate);
		return strDate;
	}

	public static String longToDate_(long times) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date mDate = new Date(times);
		String strDate = sdf.format(mDate);
		return strDate;
	}

	/**
	 * Same buckets as displayTime, but yesterday, the day before and older dates also carry
	 * getWeekDay's label and HH:mm, as in "前天  周三  14:05"; today shows only HH:mm.
	 */
	public static String displayTime_(long times) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
		String type = "";
		long cy = System.currentTimeMillis();
		long curDateDays = cy - (cy + TimeZone.getDefault().getOffset(cy)) % 86400000;
		long cyclingDateDays = curDateDays - times;

		long second = cyclingDateDays / 1000;

		if (second <= 0) {
			type = sdf2.format(new Date(times));
		} else if (second > 0 && second <= 24 * 60 * 60) {
			type = "昨天" + "  " + getWeekDay(times) + sdf2.format(new Date(times));
		} else if (second > 24 * 60 * 60 && second <= 24 * 60 * 60 * 2) { // 前天
			type = "前天" + "  " + getWeekDay(times) + sdf2.format(new Date(times));
		} else {
			type = sdf.format(new Date(times)) + "  " + getWeekDay(times)
					+ sdf2.format(new Date(times));
		}
		return type;
	}

	/**
	 * Labels only: today gives HH:mm, yesterday and the day before end in two spaces, and older
	 * times give yyyy-MM-dd.
	 */
	public static String displayTime_msg(long times) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
		String type = "";
		long cy = System.currentTimeMillis();
		long curDateDays = cy - (cy + TimeZone.getDefault().getOffset(cy)) % 86400000;
		long cyclingDateDays = curDateDays - times;

		long second = cyclingDateDays / 1000;

		if (second <= 0) {
			type = sdf2.format(new Date(times));
		} else if (second > 0 && second <= 24 * 60 * 60) {
			type = "昨天" + "  ";
		} else if (second > 24 * 60 * 60 && second <= 24 * 60 * 60 * 2) { // 前天
			type = "前天" + "  ";
		} else {
			type = sdf.format(new Date(times));
		}
		return type;
	}

	/**
	 * Formatting and re-parsing through yyyyMMdd drops the time of day, leaving local midnight of
	 * the same date for the Calendar. Each label ends in two spaces; if parsing fails the result
	 * is an empty string.
	 */
	public static String getWeekDay(long time) {
		String d = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		try {
			Date date = sdf.parse(sdf.format(time));
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			switch (c.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				d = "周日" + "  ";
				break;
			case Calendar.MONDAY:
				d = "周一" + "  ";
				break;
			case Calendar.TUESDAY:
				d = "周二" + "  ";
				break;
			case Calendar.WEDNESDAY:
				d = "周三" + "  ";
				break;
			case Calendar.THURSDAY:
				d = "周四" + "  ";
				break;
			case Calendar.FRIDAY:
				d = "周五" + "  ";
				break;
			case Calendar.SATURDAY:
				d = "周六" + "  ";
				break;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return d;
	}

	/**
	 * Always three zero-padded fields: 3725 gives hour 1, minute 2, second 5, so "01:02:05". Hours
	 * of 100 or more print with all their digits.
	 */
	public static String callTime(int seconds) {
		StringBuffer sb = new StringBuffer();
		int hour = (int) (seconds / 3600);
		int minute = (int) (seconds / 60 - 60 * hour);
		int second = (int) (seconds - hour * 3600 - 60 * minute);
		if (hour < 10) {
			sb.append("0" + hour + ":");
		} else {
			sb.append(hour + ":");
		}
		if (minute < 10) {
			sb.append("0" + minute + ":");
		} else {
			sb.append(minute + ":");
		}
		if (second < 10) {
			sb.append("0" + second);
		} else {
			sb.append(second);
		}
		return sb.toString();

	}

	/**
	 * A zero hour or zero minute field is left out entirely, while seconds always show two digits:
	 * 125 gives "02:05" and 45 gives "45".
	 */
	public static String callTimeMinute(int seconds) {
		StringBuffer sb = new StringBuffer();
		int hour = (int) (seconds / 3600);
		int minute = (int) (seconds / 60 - 60 * hour);
		int second = (int) (seconds - hour * 3600 - 60 * minute);
		if (hour > 0 && hour < 10) {
			sb.append("0" + hour + ":");
		} else if (hour > 0) {
			sb.append(hour + ":");
		}
		if (minute > 0 && minute < 10) {
			sb.append("0" + minute + ":");
		} else if (minute > 0) {
			sb.append(minute + ":");
		}
		if (second < 10) {
			sb.append("0" + second);
		} else {
			sb.append(second);
		}
		return sb.toString();

	}

	/**
	 * Hours take 时 and minutes 分, each only when positive; seconds are appended as a bare number,
	 * clamped to 0 when negative, so 3725 gives "1时2分5".
	 */
	public static String callTimeHanzi(int seconds) {
		StringBuffer sb = new StringBuffer();
		int hour = (int) (seconds / 3600);
		int minute = (int) (seconds / 60 - 60 * hour);
		int second = (int) (seconds - hour * 3600 - 60 * minute);
		if (second < 0) {
			second = 0;
		}
		if (hour > 0 && hour < 10) {
			sb.append(hour + "时");
		} else if (hour > 0) {
			sb.append(hour + "时");
		}
		if (minute > 0 && minute < 10) {
			sb.append(minute + "分");
		} else if (minute > 0) {
			sb.append(minute + "分");
		}
		if (second < 10) {
			sb.append(second);
		} else {
			sb.append(second);
		}
		return sb.toString();

	}

	/**
	 * 
	 * @param seconds_
	 *            milliseconds
	 */

	public static String callTimeMinuteHanzi(long seconds_) {
		// seconds_ is an epoch time in milliseconds; this is its age in whole seconds, negative
		// for a future time.
		int seconds = (int) ((System.currentTimeMillis() - seconds_) / 1000);
		String str = "";
		StringBuilder sb = new StringBuilder();
		int hour = (int) (seconds / 3600);
		int minute = (int) (seconds / 60 - 60 * hour);
		int second = (int) (seconds - hour * 3600 - 60 * minute);
		if (second < 0) {
			second = 0;
		}
		// Whole hours elapsed since today's local midnight; at 10:30 this is 10, and it splits
		// ages into today (hours ago) and earlier days.
		int dex_hour = (int) ((System.currentTimeMillis() - DateUtils.getPriDay(
				new Date(System.currentTimeMillis())).getTime()) / 1000 / 3600);
		if (hour > 0 && hour <= dex_hour) {
			sb.append(hour + "时前");
			str = sb.toString();
			sb.setLength(0);
		} else if (hour > dex_hour && hour <= dex_hour + 48) {
			int other_hour = hour - dex_hour;
			if (other_hour % 24 > 0) {
				sb.append(other_hour / 24 + 1);
			} else {
				sb.append(other_hour / 24);
			}
			sb.append("天前");
			str = sb.toString();
			sb.setLength(0);
		} else if (hour >= dex_hour + 48) {
			SimpleDateFormat sdf = new SimpleDateFormat("yy年MM月dd日");
			str = sdf.format(seconds_);
		} else {
			if (minute > 0 && minute < 60) {
				sb.append(minute + "分前");
			} else if (minute <= 0) {
				sb.append(second);
				sb.append("秒前");
			} else if (minute >= 60) {
				sb.append(minute / 60);
				sb.append("时前");
			}
			str = sb.toString();
			sb.setLength(0);
		}
		return str;
	}

	/**
	 * Moves the calendar back by its own hour, minute, second and millisecond values, giving the
	 * start of the given day in the default zone.
	 */
	public static Date getPriDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// 时分秒归零
		calendar.add(Calendar.HOUR_OF_DAY, -calendar.get(Calendar.HOUR_OF_DAY));
		calendar.add(Calendar.MINUTE, -calendar.get(Calendar.MINUTE));
		calendar.add(Calendar.SECOND, -calendar.get(Calendar.SECOND));
		calendar.add(Calendar.MILLISECOND, -calendar.get(Calendar.MILLISECOND));
		return calendar.getTime();
	}
}
