/*
 * Formats dates and times with fixed patterns, counts calendar days between instants, and builds
 * relative-time labels in Chinese for display. The millisecond overloads first format each instant
 * as "yyyy-MM-dd HH:mm" text and then parse back only its date part. Day counts therefore follow
 * local calendar dates rather than elapsed 24-hour spans. friendlyTime and friendlyShortTime share
 * this day count and differ only in how they show older dates from the current year.
 */
package com.garrolia.topline.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

	/**
	 * Holds the last pattern handed out by getDateTimePattern or getTimePattern; both of those
	 * methods are synchronized on the class.
	 */
	private static String currentPattern = null;
	private static String hourMinutePattern = "HH:mm";

	public final static String preciseTimePattern = "yyyy-MM-dd HH:mm:ss.S";

	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	private static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat(hourMinutePattern);
	private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
    /**
     * Example: 23:00 on the 1st and 01:00 on the 2nd are two hours apart but return 1, because
     * only the date parts are compared.
     */
    public static int daysBetween(long smdate,long bdate) {
    	String smdateString = formatDateTimeMillis(smdate);
    	String bdateString = formatDateTimeMillis(bdate);
        return daysBetween(smdateString,bdateString);  
    }
    
    @SuppressWarnings("all")
	public static int daysBetween(String smdate,String bdate){
    	int betweenDays = 0;
    	try {
			ParsePosition pos = new ParsePosition(0);
			ParsePosition pos1 = new ParsePosition(0);
			// Parsing with a ParsePosition reads only the leading "yyyy-MM-dd" and ignores the
			// time after it. Unreadable text makes parse return null, the getTime call then
			// throws, and the empty catch leaves the result at 0.
			Date dt1 = dateFormat.parse(smdate, pos);
			Date dt2 = dateFormat.parse(bdate, pos1);
	        long distance = dt1.getTime() - dt2.getTime();
	        // The absolute value makes argument order irrelevant; a day is 86,400,000 ms.
	        betweenDays = (int)(Math.abs(distance) / (1000 * 60 * 60 * 24));
		} catch (Exception e) {
		}

        return betweenDays;           
    }
    

    

    /**
     * 返回时间格式
     * 
     * @return a string matching the date pattern
     */
    public static synchronized String getDateTimePattern() {

        // The field is reassigned on every call, so the returned pattern is always this fixed
        // string.
        currentPattern = "yyyy-MM-dd HH:mm";

        return currentPattern;
    }

    /**
     * Formats the given time in milliseconds with the date-time pattern.
     * 
     * @param millis the time in milliseconds that is to be formatted as a string
     * @return a formatted string representation of the date
     */
    public final static String formatDateTimeMillis(long millis) {
        return formatDateTime(new Date(millis));
    }

	/**
	 * Chooses a label by the age of oldDate. Under 1 minute gives "刚刚" and under 1 hour gives N
	 * plus "分钟前". After that the calendar-day count decides: 1 gives "昨天" plus HH:mm, 0 gives
	 * HH:mm alone, and any other count gives the full date with time in the same year, or only the
	 * date in another year.
	 */
	public static String friendlyTime(Date oldDate) {
		String ret = "";
		// 获取新时间和老时间之间的天数差
		Date newDate = new Date();
		int betweenDays = 0;
		try {
			betweenDays = daysBetween(newDate.getTime(), oldDate.getTime());
			long timeDifference = newDate.getTime() - oldDate.getTime();
			// A future oldDate gives a negative difference and also lands here.
			if (timeDifference < 60 * 1000) {
				ret = "刚刚";
			} else {
				if (timeDifference < 60 * 60 * 1000) {
					// Example: 150,000 ms becomes 2 minutes after integer division.
					long minutes = timeDifference / 1000 / 60;
					ret = minutes + "分钟前";
				} else {
					// Reached only for ages of at least an hour. Example: at 00:30, a time of
					// 22:30 the day before is two hours old but one calendar day back, so it shows
					// as 昨天22:30.
					if(betweenDays == 1){
						ret = "昨天" + new SimpleDateFormat("HH:mm").format(oldDate.getTime());
					}else{
						if(betweenDays ==0){
							ret = new SimpleDateFormat("HH:mm").format(oldDate.getTime());
						}else{
							// getYear compares calendar years in the default time zone.
							if(oldDate.getYear()==newDate.getYear()){
								ret = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(oldDate.getTime());
							}else{
								if(oldDate.getYear()!=newDate.getYear()){
									ret = new SimpleDateFormat("yyyy-MM-dd").format(oldDate.getTime());
								}else{
									ret = new SimpleDateFormat("yyyy-MM-dd").format(oldDate);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	
    /**
     * Like daysBetween but signed: the result is positive when smdate falls on the later date.
     */
    public static int daysDifference(long smdate,long bdate) {
    	String smdateString = formatDateTimeMillis(smdate);
    	String bdateString = formatDateTimeMillis(bdate);
        return daysDifference(smdateString,bdateString);  
    }
    
    @SuppressWarnings("all")
	public static int daysDifference(String smdate,String bdate){
    	int betweenDays = 0;
    	try {
			ParsePosition pos = new ParsePosition(0);
			ParsePosition pos1 = new ParsePosition(0);
			Date dt1 = dateFormat.parse(smdate, pos);
			Date dt2 = dateFormat.parse(bdate, pos1);
	        long distance = dt1.getTime() - dt2.getTime();
	        // There is no absolute value here, and the cast truncates toward zero.
	        betweenDays = (int)(distance / (1000 * 60 * 60 * 24));
		} catch (Exception e) {
		}

        return betweenDays;           
    }
    
    public static long getCurrentTime(){
        Date date = new Date();
    	long currentTime = date.getTime();
    	return currentTime;
    }

	/**
	 * Formats as HH:mm:ss in the default time zone.
	 */
	public final static String formatTimeMillis(long millis) {
        return formatTime(new Date(millis));
    }
	
	
	/**
	 * Follows the same rules as friendlyTime, except that same-year dates older than yesterday
	 * drop the year and show as MM-dd HH:mm.
	 */
	public static String friendlyShortTime(Date oldDate) {
		String ret = "";
		// 获取新时间和老时间之间的天数差
		Date newDate = new Date();
		int betweenDays = 0;
		try {
			betweenDays = daysBetween(newDate.getTime(), oldDate.getTime());
			long timeDifference = newDate.getTime() - oldDate.getTime();
			if (timeDifference < 60 * 1000) {
				ret = "刚刚";
			} else {
				if (timeDifference < 60 * 60 * 1000) {
					long minutes = timeDifference / 1000 / 60;
					ret = minutes + "分钟前";
				} else {
					if(betweenDays == 1){
						ret = "昨天" + new SimpleDateFormat("HH:mm").format(oldDate.getTime());
					}else{
						if(betweenDays ==0){
							ret = new SimpleDateFormat("HH:mm").format(oldDate.getTime());
						}else{
							if(oldDate.getYear()==newDate.getYear()){
								ret = new SimpleDateFormat("MM-dd HH:mm").format(oldDate.getTime());
							}else{
								if(oldDate.getYear()!=newDate.getYear()){
									ret = new SimpleDateFormat("yyyy-MM-dd").format(oldDate.getTime());
								}else{
									ret = new SimpleDateFormat("yyyy-MM-dd").format(oldDate);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	

    /**
     * 返回时间格式
     * 
     * @return a string matching the time pattern
     */
    public static synchronized String getTimePattern() {

        currentPattern = "HH:mm:ss";

        return currentPattern;
    }
    
    public final static String formatDateTime(Date aDate) {
        // A null date gives an empty string instead of an exception.
        return ((aDate != null) ? new SimpleDateFormat(getDateTimePattern()).format(aDate) : "");
    }
    
    /**
     * Compares two "HH:mm:ss" strings as times on the same day. It returns true when time2 is at
     * or before time1, including equal times; unparseable input is logged and returns false.
     */
    public static boolean isNotAfter(String time1,String time2){
    	SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
    	try {
    		Date date1 = df.parse(time1);
			Date date2 = df.parse(time2);
			long timeDistance = date2.getTime() - date1.getTime();
			if(timeDistance<=0){
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	
		return false;
    }

	/**
     * Formats the given date with the time pattern, or returns an empty
     * string for null.
     * 
     * @param aDate the date object that is to be formatted as a string
     * @return a formatted string representation of the time
     * 
     */
    public final static String formatTime(Date aDate) {
        return ((aDate != null) ? new SimpleDateFormat(getTimePattern()).format(aDate) : "");
    }
}
