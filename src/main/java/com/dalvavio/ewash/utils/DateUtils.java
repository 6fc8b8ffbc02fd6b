/*
 * Converts between dates, strings and millisecond values with SimpleDateFormat patterns; most
 * helpers swallow parse and format errors and return null or 0. compareTime and getBetweenToFen
 * build on these converters to test the current clock time against a window and to count billed
 * minutes.
 */
package com.dalvavio.ewash.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * 描述：比较当前时间是否在某个时间范围之间
	 * 
	 * @param startTime
	 *            时间字符串 '21:59'
	 * @param endTime
	 *            时间字符串 '22:59'
	 * @return true：假如在(包含区间起止值)，false：假如不在(包含区间起止值)
	 */
	public static boolean compareTime(String startTime, String endTime) {
		boolean bl = false;
		try {
			// All three values are parsed with the date-less "HH:mm" pattern, so only hour and
			// minute are compared; a window that crosses midnight, like 22:00 to 02:00, has start
			// greater than end and never matches. An unparsable bound turns into 0 through
			// formatStringToLong.
			String curDate = formatDateToStr(new Date(System.currentTimeMillis()), "HH:mm");
			long start = formatStringToLong(startTime, "HH:mm");
			long end = formatStringToLong(endTime, "HH:mm");
			long cur = formatStringToLong(curDate, "HH:mm");
			if (start <= cur && cur <= end) {
				bl = true;
			}
		} catch (Exception e1) {
		}
		return bl;
	}
	/**
	 * 按格式转换日期为字符串
	 * @param date:日期 formatStr:格式
	 * @return 失败:null 成功:转换结果
	 */
	public static String formatDateToStr(Date date, String formatStr) {
		// Returns null for a null date or an invalid pattern.
		String dateString=null;
		try {
			SimpleDateFormat sf = new SimpleDateFormat(formatStr);
			if (date != null) {
				dateString = sf.format(date) ;
			}
		} catch (Exception e) {

		}
		return dateString;
	}
	/**
	 * 根据yyyy-MM-dd HH:mm:ss的格式转换为日期
	 * @param date:日期
	 * @return 失败:null 成功:转换结果
	 */
	public static Date formatStrToDate(Object date) {
		Date dateDate = null;
		try {
			Date currentDate = new Date();
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			if (date != null) {
				// Parses the value's toString() with the fixed second-precision pattern; text that
				// does not fit gives null.
				dateDate = sf.parse(date.toString());
			}
		} catch (Exception e) {
			
		}
		return dateDate;
	}
	/**
	 * 根据格式转换为日期
	 * @param date:日期 str:格式
	 * @return 失败:null 成功:转换结果
	 */
	public static Date formatStrToDate(Object date , String str) {
		Date dateDate = null;
		try {
			Date currentDate = new Date();
			SimpleDateFormat sf = new SimpleDateFormat(str);
			if (date != null) {
				dateDate = sf.parse(date.toString());
			}
		} catch (Exception e) {
			
		}
		return dateDate;
	}
	/**
	 * 将小时数转换为"天"和"小时"的描述
	 * @param date:小时数
	 * @return 转换结果
	 */
	public static String formatStrToDayOrHous(int date ) {
		
		String dateDate = "hh:mm";
		// Every branch replaces the starting value. Example: 50 gives 2天2小时, 48 gives 2天, and any
		// value under 24, negatives included, stays in hours.
		if (date < 24) {
			dateDate = date + "小时";
		}else if (date == 24) {
			dateDate = 1 + "天";
		}else {
			if (date % 24 == 0) {
				dateDate = date/24 +"天";
			}else {
				dateDate = date/24 +"天"+ date % 24 + "小时";
			}
    }
		return dateDate;
	}
	/**
	 * 按格式转换为毫秒
	 */
	public static long formatStringToLong(String date, String str) {
		long dateLong = 0;
		try {
			SimpleDateFormat sf = new SimpleDateFormat(str);
			Date dateTime = sf.parse(date);
			dateLong = dateTime.getTime();
		} catch (Exception e) {

		}
		return dateLong;
	}
	/**
	 * 获取计费时间分钟数
	 * @param beginDate:开始时间
	 * @param endDate：结束时间
	 * @return 分钟数，最少为1
	 */
	public static long getBetweenToFen(String beginDate,String endDate) {
		Date d1 = formatStrToDate(beginDate);
		Date d2 = formatStrToDate(endDate);
		// Whole minutes, truncated: 10:00:00 to 10:02:59 is 179 seconds, so 2. A null from an
		// unparsable date throws here.
		long between = (d2.getTime() - d1.getTime()) / 1000 / 60;
		// An end at or before the start also comes out as 1.
		if (between < 1) {
			between = 1;
		}
		return between;
	}
	/**
	 * 当前时间
	 */
	public static String getCurrentTime(){
		// The default pattern has two spaces between date and time.
		return getCurrentTime("yyyy-MM-dd  HH:mm:ss");
	}
	public static String getCurrentTime(String format){
		Date date = new Date();
		SimpleDateFormat sDateFormat = new SimpleDateFormat(format, Locale.getDefault());
		String curDate = sDateFormat.format(date);
		return curDate;
	}
	/**
	 * 转化时间戳
	 */
	public static String transferLongToDate(Long millSec) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		Date date = new Date(millSec);
		return sdf.format(date);
	}
}
