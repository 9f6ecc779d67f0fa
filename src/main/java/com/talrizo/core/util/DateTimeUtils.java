/*
 * Date and time helpers for formatting, parsing, day and month arithmetic and comparisons, built
 * on Calendar, Android's DateUtils and DateFormat, and shared SimpleDateFormat instances.
 * SimpleDateFormat keeps mutable state, so the methods that use dayFormat, monthFormat and
 * yearFormat are static synchronized and all lock the class. A numbered-week scheme ties
 * parseWeekDate, weekNumber, isCurrentWeek and isSameWeek together: weeks are counted in 7-day
 * steps from one fixed base instant, and isSameDay counts days from that same base. Calendar-based
 * methods use the device's default time zone.
 */
package com.talrizo.core.util;

import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {

    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    public static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

    public static final SimpleDateFormat compactDateTimeFormat =
            new SimpleDateFormat("yyyyMMddHHmmss");

    public static final SimpleDateFormat compactDateTimeFormat2 =
            new SimpleDateFormat("yyyyMMddHHmmss");
    // 时间的格式化
    public static final SimpleDateFormat dateTimeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * 某时刻是否是当天
	 */
	public static final boolean isToday(long timeMillis) {
        // DateUtils compares against the current day in the device's time zone.
        return DateUtils.isToday(timeMillis);
	}
	
	/**
	 * 某Date是否是当天
	 */
	public static final boolean isTodayDate(Date date) {
		// A null date counts as not today.
		return date==null ? false : DateUtils.isToday(date.getTime());
	}	
	
	/**
	 * 某时刻与相加N天
	 */
	public static final long addDaysToMillis(long timeMillis, int plusDay) {
		// Zero days returns the input without building a Calendar; otherwise adding to
		// DAY_OF_MONTH rolls over month and year ends, so Jan 31 plus 1 gives Feb 1.
		if(plusDay==0)
			return timeMillis;
			
    	Calendar cal = Calendar.getInstance();
    	cal.setTimeInMillis(timeMillis);
        cal.add(Calendar.DAY_OF_MONTH, plusDay);
        return cal.getTimeInMillis();        
	}


	/**
	 * 给某个日期加上N天，date为null时返回new Date(0)
	 */
	public static final Date addDaysToDate(Date date, int plusDay) {
		if(date==null)
			return new Date(0);
			
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(date);
        // A negative plusDay moves the date back the same way.
        cal.add(Calendar.DAY_OF_MONTH, plusDay);
        return cal.getTime();        
	}
	
	/**
	 * 某时段的显示
	 */
	public static final String formatDuration(long duration) {
		// Hours are not wrapped at 24: 3725000 ms gives 1, 2 and 5, so "01:02:05", while 90000000
		// ms gives "25:00:00".
		long hour = duration/3600000;
		long minute = duration%3600000/60000;
		long second = duration%60000/1000;
		return new StringBuffer().append(String.format("%02d", hour)).append(":").append(String.format("%02d", minute)).append(":").append(String.format("%02d", second)).toString();
	}

	/**
	 * 某时段的显示
	 */
	public static final String formatDurationText(long duration) {
		
		// Anything under one minute returns fixed text meaning less than one minute.
		if(duration<60000)
			return "小于1分钟";
		
		// Rounds to the nearest minute with a strict greater-than: 90500 ms has remainder 30500
		// and becomes 150500, shown as 2 minutes, while 90000 ms stays at 1 minute. Seconds are
		// never shown.
		if(duration%60000>30000)
			duration += 60000;
		
		long day = duration/86400000;
		
		long hour = duration%86400000/3600000;
		long minute = duration%3600000/60000;
		long second = duration%60000/1000;
		StringBuffer sb = new StringBuffer();
		if(day>0) sb.append(day + "天");
		// Once days are printed, hours follow even when zero: 86460000 ms gives "1天0小时1分钟". Zero
		// minutes are omitted, so 3600000 ms gives "1小时".
		if(hour>0 || sb.length()>0) sb.append(hour + "小时");
		if(minute>0) sb.append(minute + "分钟");
		return sb.toString();
	}
	
	public static final CharSequence formatDateMillis(CharSequence format, long millis){
		// Android DateFormat formats in the device's default time zone.
		return DateFormat.format(format, millis);
	}
	
	public static final CharSequence formatDate(CharSequence format, Date date){
		// A null date formats the epoch instant.
		return DateFormat.format(format, date==null ? new Date(0) : date);
	}	
	
	public static final String formatPattern(String pattern, long duration) {
		// Unlike formatDuration, hours here are taken within the day and whole days are dropped,
		// so 90000000 ms gives hour 1.
		long day = duration/86400000;
		long hour = duration%86400000/3600000;
		long minute = duration%3600000/60000;
		long second = duration%60000/1000;
		
		// Two-letter tokens are replaced before one-letter ones, so "kk" becomes a padded hour
		// rather than two single-digit hours: "kk:mm:ss" with 3725000 ms gives "01:02:05". The k
		// and h tokens give the same value.
		pattern = pattern.replaceAll("kk", hour<10 ? "0"+hour : String.valueOf(hour));
		pattern = pattern.replaceAll("k", String.valueOf(hour));
		pattern = pattern.replaceAll("hh", hour<10 ? "0"+hour : String.valueOf(hour));
		pattern = pattern.replaceAll("h", String.valueOf(hour));
		pattern = pattern.replaceAll("mm", minute<10 ? "0"+minute : String.valueOf(minute));
		pattern = pattern.replaceAll("m", String.valueOf(minute));
		pattern = pattern.replaceAll("ss", second<10 ? "0"+second : String.valueOf(second));
		pattern = pattern.replaceAll("s", String.valueOf(second));
		return pattern;
	}	

    /** 格式化日期 **/
    public static final synchronized String formatDay(long timeMillis){
        // dayFormat keeps mutable parse state, which is why access goes through this class-locked
        // method.
        return dayFormat.format(timeMillis);
    }

    /** 格式化date **/
    public static final synchronized String formatDayOfDate(Date date){
        if(date==null)
            return null;
        return dayFormat.format(date);
    }

    /**
     * 获得天初始的时间毫秒
     */
    public static final long startOfDay(long timeMillis) {
    	// Truncating to whole seconds and then clearing hour, minute and second gives local
    	// midnight with zero milliseconds, using the deprecated Date setters in the default zone.
    	Date date = new Date();
    	// 减少位数，忽略秒以下的单位
    	date.setTime(timeMillis/1000*1000);
    	date.setHours(0);
    	date.setMinutes(0);
    	date.setSeconds(0);
    	return date.getTime();
    }

    /**
     * 获得天初始的时间毫秒
     */
    public static final long startOfDayOfDate(Date date) {
        Date date2 = new Date();
        // 减少位数，忽略秒以下的单位
        date2.setTime(date.getTime()/1000*1000);
        date2.setHours(0);
        date2.setMinutes(0);
        date2.setSeconds(0);
        return date2.getTime();
    }

    /** 格式化月份 **/
    public static final synchronized String formatMonth(long timeMillis){
        return monthFormat.format(timeMillis);
    }

    /** 格式化date **/
    public static final synchronized String formatMonthOfDate(Date date){
        if(date==null)
            return null;
        return monthFormat.format(date);
    }

    public static final Date previousMonth(Date date) {
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(date);
    	// Calendar clamps the day when the earlier month is shorter, so Mar 31 becomes the last
    	// day of February.
    	cal.add(Calendar.MONTH, -1);
    	return cal.getTime();
    }

    /**
     * 解析YYYY-MM-DD格式日期描述
     */
    public static final synchronized Date parseDay(String str) {
        try {
            // Any parse failure, including null input, returns null; text after a valid leading
            // date is accepted, since parse(String) reads only from the start.
            return dayFormat.parse(str);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 解析YYYY-MM格式日期描述
     */
    public static final synchronized Date parseMonth(String str) {
        try {
            return monthFormat.parse(str);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 解析周日期描述，格式为0,1,2,3等。
     */
    public static final Date parseWeekDate(String str) {
    	// Week n starts n*7 days after the fixed base instant: "2" gives the base plus 14 days.
    	// Non-numeric text throws NumberFormatException, and a negative number lands before the
    	// base.
    	long l = 86400000l*7;
    	long millis = 
    			1433001600000l
    			+ l*Integer.valueOf(str);
    	return new Date(millis);
    }
    
    /**
     * 解析YYYY格式日期描述
     */
    public static final synchronized Date parseYear(String str) {
        try {
            return yearFormat.parse(str);
        } catch (Exception e) {
        }
        return null;
    }
    
    public static final String weekNumber(long millis) {
    	long l = 86400000l*7;
    	
    	// This is the inverse of parseWeekDate, but division truncates toward zero, so instants
    	// less than a week before the base also give "0".
    	long millis2 = (millis-1433001600000l)/l;
    	
    	return String.valueOf(millis2);
    }    
    
    public static final String weekNumberOfDate(Date date) {
        if(date==null)
            return null;
        return weekNumber(date.getTime());
    }    

    /** 格式化日期 **/
    public static final synchronized String formatYear(long timeMillis){
        return yearFormat.format(timeMillis);
    }

    /** 格式化date **/
    public static final synchronized String formatYearOfDate(Date date){
        if(date==null)
            return null;
        return yearFormat.format(date);
    }
    
    public static final boolean isCurrentMonth(long timeMillis){
        // Compares "yyyy-MM" strings of now and timeMillis, so the month must also be in the same
        // year.
        String today = formatMonthOfDate(new Date());
        return formatMonth(timeMillis).equals(today);
    }

    /**
     * 周数
     */
    public static final boolean isCurrentWeek(long timeMillis){
        String today = weekNumberOfDate(new Date());
        return weekNumber(timeMillis).equals(today);
    }

    /**
     * 两个时刻是否是同一天
     */
    public static final boolean isSameDay(long timeMillis1, long timeMillis2) {
    	// Days are counted in fixed 86400000 ms steps from the base instant, with no time-zone or
    	// daylight-saving adjustment, unlike isSameDate's Calendar fields.
    	long diff2 = timeMillis1-1433001600000l;
    	long diff3 = timeMillis2-1433001600000l;
    	
    	long l = 86400000;
    	diff2 = diff2/l; diff3 = diff3/l;
    	return diff2==diff3;
    }

    /**
     * 两个时刻是否是同一年、月、天
     */
    public static final boolean isSameDate(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        // Compares year, month and day fields of the default-zone calendar; a null date throws.
        return cal1.get(Calendar.YEAR)==cal2.get(Calendar.YEAR) && cal1.get(Calendar.MONTH)==cal2.get(Calendar.MONTH) && cal1.get(Calendar.DAY_OF_MONTH)==cal2.get(Calendar.DAY_OF_MONTH);
    }
    
    public static final boolean isSameMonth(Date date1, Date date2) {
    	if(date1==null || date2==null) return false;
    	return formatMonth(date1.getTime()).equals(formatMonth(date2.getTime()));
    }

    public static final boolean isSameWeek(Date date1, Date date2) {
    	if(date1==null || date2==null) return false;
    	return weekNumber(date1.getTime()).equals(weekNumber(date2.getTime()));
    }
    
    public static final boolean isSaturday(long timeMillis) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(timeMillis);
        return cal1.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY;
    }    
    
    public static final boolean isSunday(long timeMillis) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(timeMillis);
        return cal1.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY;
    }     
}
