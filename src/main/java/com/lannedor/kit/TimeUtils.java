/*
 * Turns timestamps into short Chinese display strings. These are elapsed-time labels such as "刚刚"
 * (just now), "N天前" or a formatted date, plus time-of-day labels. getTimeAgo and getFriendlyDate
 * take seconds and multiply by 1000, while formatDate, formatTimeOfDay and getDaysFromToday take
 * milliseconds. getFriendlyDate builds its result from formatDate and formatTimeOfDay.
 */
package com.lannedor.kit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

	public static String getTimeAgo(long time) {
		String timeAgo = "";
		long now = System.currentTimeMillis();
		long oneMin = 60 * 1000;
		long oneHour = 60 * 60 * 1000;
		long oneDay = 24 * 60 * 60 * 1000;
		// The time is in seconds, and a time at or after now gives "刚刚".
		long distance = now - time * 1000;
		if (distance <= 0) {
			timeAgo = "刚刚";
			return timeAgo;
		}
		int temp = 0;
		if (((distance) / oneDay) > 30) {
			timeAgo = formatDate("yyyy年MM月dd日 ", time * 1000);
		} else if (((distance) / oneDay) > 1 && ((distance) / oneDay) <= 30) {
			timeAgo = ((distance) / oneDay) + "天前";
		} else if ((temp = (int) ((distance) / oneHour)) > 0) {
			timeAgo = temp + "小时前";
		} else if ((temp = (int) ((distance) / oneMin)) > 0) {
			timeAgo = temp + "分钟前";
		} else {
			timeAgo = "刚刚";
		}
		return timeAgo;
	}

	public static String formatDate(String format, long time) {
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	/**
	 * 获取当前时间与给定时间差
	 * 
	 * @param target
	 *            单位 毫秒
	 * @return 差天数
	 */
	public static int getDaysFromToday(long target) {
		Calendar curCalendar = Calendar.getInstance();
		curCalendar.set(Calendar.HOUR_OF_DAY, 0);
		curCalendar.set(Calendar.MINUTE, 0);
		curCalendar.set(Calendar.SECOND, 0);
		curCalendar.set(Calendar.MILLISECOND, 0);
		Calendar tagCalendar = Calendar.getInstance();
		tagCalendar.setTimeInMillis(target);
		tagCalendar.set(Calendar.HOUR_OF_DAY, 0);
		tagCalendar.set(Calendar.MINUTE, 0);
		tagCalendar.set(Calendar.SECOND, 0);
		tagCalendar.set(Calendar.MILLISECOND, 0);
		// The target's month and day move to their next occurrence on or after today: an earlier
		// month, or the same month with an earlier day, goes to next year. For example, with today
		// 10 March, a target of 5 January in any year becomes 5 January next year, and the same
		// date gives 0.
		if (curCalendar.get(Calendar.MONTH) > tagCalendar.get(Calendar.MONTH)) {
			tagCalendar.set(Calendar.YEAR, curCalendar.get(Calendar.YEAR) + 1);
		} else if (curCalendar.get(Calendar.MONTH) == tagCalendar
				.get(Calendar.MONTH)) {
			if (curCalendar.get(Calendar.DATE) > tagCalendar
					.get(Calendar.DATE)) {
				tagCalendar.set(Calendar.YEAR,
						curCalendar.get(Calendar.YEAR) + 1);
			}
		} else {
			tagCalendar.set(Calendar.YEAR, curCalendar.get(Calendar.YEAR));
		}
		return (int) ((tagCalendar.getTimeInMillis() - curCalendar
				.getTimeInMillis()) / (1000 * 60 * 60 * 24));
	}

	/**
	 * Takes milliseconds. The hour in the default time zone picks the period label, then HH:mm is
	 * appended, so 14:05 gives "下午 14:05".
	 */
	public static String formatTimeOfDay(long time) {
		Calendar curCalendar = Calendar.getInstance();
		curCalendar.setTimeInMillis(time);
		int hour = curCalendar.get(Calendar.HOUR_OF_DAY);
		String date = "";
		if (hour >= 0 && hour < 6) {
			// 0~6
			date = "凌晨";
		} else if (hour >= 6 && hour < 12) {
			// 6~12
			date = "早上";
		} else if (hour >= 12 && hour < 18) {
			// 12~18
			date = "下午";
		} else if (hour >= 18 && hour <= 23) {
			// 18~23
			date = "晚上";
		}
		date += " " + new SimpleDateFormat("HH:mm").format(curCalendar.getTime());
		return date;
	}

	public static String getFriendlyDate(long time) {

		String timeAgo = "";
		long now = System.currentTimeMillis();
		long distance = now - time * 1000;
		if (distance <= 0) {
			timeAgo = "刚刚";
			return timeAgo;
		}
		// Day counts are elapsed 24-hour blocks, not calendar days, so 25 hours ago gives "昨天".
		// Under one day, exactly three days and four to thirty days all fall to formatTimeOfDay,
		// which shows only the period and HH:mm.
		if (((distance) / (1000 * 60 * 60 * 24)) > 30) {
			timeAgo = formatDate("yyyy-MM-dd", time*1000);
		} else if (((distance) / (1000 * 60 * 60 * 24)) >= 1
				&& ((distance) / (1000 * 60 * 60 * 24)) <= 3) {
			if (((distance) / (1000 * 60 * 60 * 24)) == 1) {
				timeAgo = "昨天";
			} else if (((distance) / (1000 * 60 * 60 * 24)) == 2) {
				timeAgo = "前天";
			} else {
				timeAgo = formatTimeOfDay(time*1000);
			}
		} else {
			timeAgo = formatTimeOfDay(time*1000);
		}

		return timeAgo;
	}
}
