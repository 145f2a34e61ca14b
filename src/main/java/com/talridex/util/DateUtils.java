/*
 * Converts between Date objects, millisecond values and text in patterns such as yyyy-MM-dd
 * HH:mm:ss, and turns timestamps into relative labels for lists and chat screens. The parse
 * helpers return null on bad input. The string-based labelers parse with parseDateTime and then
 * compare the result with the device clock field by field. A clock offset stored in shared
 * preferences under net_time_poor links getNetTime and getNetTimeString to syncNetTime, which
 * refreshes that offset on a background thread. Some methods write the static formatter and
 * calendar fields, so those fields hold whatever the most recent such call left in them.
 */
package com.talridex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式处理工具类
 */
public class DateUtils {

    public static Date date = null;

    /**
     * Assigned by formatDateSilently on every call with a non-null date; getNowDateTime declares a
     * local of the same name, which hides this field.
     */
    public static DateFormat formatter = null;

    /**
     * Replaced by each call to toMillis and getNowMillis, so it holds the calendar from whichever
     * of them ran last.
     */
    public static Calendar calendar = null;

    /**
     * 格式化现在的时间为20100101010101
     * 
     * @return String
     */
    public static String formatNowCompact() {
        // Time.format uses strftime-style codes, so the result is 14 digits (four-digit year, then
        // two-digit month, day, hour, minute and second) in the device's local time zone.
        final Time t = new Time();
        t.setToNow();
        return t.format("%Y%m%d%H%M%S");
    }

    public static String getNowDateTime() {
        Date curDate = new Date();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(curDate);
    }

    /**
     * 日期转换为指定格式的字符串,当异常时返回空串
     * 
     * @param date
     * @param format
     * @return String
     */
    public static String formatDateSilently(Date date, String format) {
        // Starting from the empty string means both a null date and a pattern that
        // SimpleDateFormat rejects (an IllegalArgumentException, caught below) yield "" instead of
        // an exception.
        String ret = "";
        if (date != null) {
            try {
                // The new formatter is written to the shared static field before use, not to a
                // local.
                formatter = new SimpleDateFormat(format);
                ret = formatter.format(date);
            } catch (Exception e) {
            }
        }
        return ret;
    }

    public static String getCurrentDateTimeString() {
        Date curDate = new Date();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(curDate);
    }

    /**
     * 日期转换为指定格式的字符串
     * 
     * @param date
     * @param format
     * @return String
     */
    public static String formatDateWithPattern(Date date, String format) {
        String ret = "";
        if (date != null) {
            try {
                // Same contract as formatDateSilently, but the failure is printed and the static
                // formatter field is left untouched.
                ret = new SimpleDateFormat(format).format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 将指定时间转换为毫秒
     * 
     * @return long
     */
    public static long toMillis(Date date) {
        calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getTimeInMillis();
    }

    /**
     * 转换日期为yyyy/MM/dd形式
     * 
     * @param date
     * @return String
     */
    public static String formatDateSlashes(Date date) {
        // A null date gives "" through formatDateSilently.
        return formatDateSilently(date, "yyyy/MM/dd");
    }

    /**
     * 计算日期天数差别
     * 
     * @param beginDate
     * @param endDate
     * @return long
     */
    public static long daysBetween(Date beginDate, Date endDate) {
        // Begin minus end, so the result is positive when beginDate is the later one. Integer
        // division truncates toward zero: 47 hours apart gives 1, and -47 hours gives -1, not -2.
        return (toMillis(beginDate) - toMillis(endDate))
                / (24L * 60 * 60L * 1000L);
    }

    /**
     * 获取当前时间的毫秒值
     * 
     * @return long
     */
    public static long getNowMillis() {
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return calendar.getTimeInMillis();
    }

    /**
     * 解析格式为 "yyyy-MM-dd HH:mm:ss" 的日期字符串并返回时间对象,当转换失败时返回null
     * 
     * @param date
     * @return Date
     */
    public static Date parseDateTime(String date) {

        // SimpleDateFormat.parse(String) reads from the start of the text and may stop before its
        // end, so trailing characters after the seconds are ignored. Unparseable text is printed
        // and yields null.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date d = null;
        try {
            d = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return d;
    }

    /**
     * 解析格式为 "yyyy-MM-dd HH:mm" 的日期字符串并返回时间对象,当转换失败时返回null
     * 
     * @param date
     * @return Date
     */
    public static Date parseDateMinute(String date) {

        // A full yyyy-MM-dd HH:mm:ss string also parses here; the seconds are ignored as trailing
        // text.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Date d = null;
        try {
            d = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return d;
    }

    /**
     * 解析格式为 "yyyy-MM-dd" 的日期字符串并返回时间对象,当转换失败时返回null
     * 
     * @param date
     * @return Date
     */
    public static Date parseDate(String date) {
        // Because parsing may stop early, a full date-time string parses to midnight of its date.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return d;
    }

    /**
     * 解析 "yyyy-MM-dd HH:mm:ss" 格式的字符串后按 formatFriendlyTime 显示
     * 
     * @param dateString
     * @return
     */
    public static String formatFriendlyTimeFromString(String dateString) {
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = null;
        try {
            date1 = formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A failed parse leaves date1 null, and formatFriendlyTime returns "" for null.
        return formatFriendlyTime(date1);
    }

    /**
     * 格式化为相对当前时间的显示:往年显示年-月-日,往月显示月-日,昨天显示"昨天 时:分",
     * 更早显示月-日,当天显示*小时前、*分钟前或刚刚
     * 
     * @return
     */
    public static String formatFriendlyTime(Date someDate) {

        // Branches are checked from largest unit down: an earlier year gives y-M-d, then an
        // earlier month gives M-d, then an earlier day gives yesterday or M-d, and only a same-day
        // time reaches the hour and minute labels. Each unit is compared only as a number against
        // the same unit of now.
        if (someDate != null) {
            final String someyear = someDate.getYear() + 1900 + "";
            final String somemonth = someDate.getMonth() + 1 + "";
            final String somedate = someDate.getDate() + "";
            // Hours and minutes are zero-padded only for the yesterday label; they parse back to
            // the same ints in the arithmetic below.
            final String somehours = String.format("%02d", someDate.getHours()) + "";
            final String somemins = String.format("%02d", someDate.getMinutes()) + "";

            final Calendar c = Calendar.getInstance();// 可以对每个时间域单独修改
            final String year = c.get(Calendar.YEAR) + "";
            final String month = c.get(Calendar.MONTH) + 1 + "";
            final String date = c.get(Calendar.DATE) + "";
            final String hours = c.get(Calendar.HOUR_OF_DAY) + "";
            final String mins = c.get(Calendar.MINUTE) + "";

            String returnTime = "";

            if (Integer.parseInt(year) - Integer.parseInt(someyear) > 0) {
                returnTime = someyear + "-" + somemonth + "-" + somedate;//返回给个日期
            } else if (Integer.parseInt(month) - Integer.parseInt(somemonth) > 0) {
                returnTime = somemonth + "-" + somedate;//返回给个日期
            } else if (Integer.parseInt(date) - Integer.parseInt(somedate) > 0) {
                if (Integer.parseInt(date) - Integer.parseInt(somedate) == 1) {
                    returnTime = "昨天 " + somehours + ":" + somemins;
                } else {
                    returnTime = somemonth + "-" + somedate;//返回给个日期
                }
            } else if (Integer.parseInt(hours) * 60 + Integer.parseInt(mins) - Integer.parseInt(somehours) * 60 - Integer.parseInt(somemins) >= 60) {
                returnTime = ((Integer.parseInt(hours) * 60 + Integer.parseInt(mins) - Integer.parseInt(somehours) * 60 - Integer.parseInt(somemins)) / 60) + "小时前";
                return returnTime;
            } else if (Integer.parseInt(hours) * 60 + Integer.parseInt(mins) - Integer.parseInt(somehours) * 60 - Integer.parseInt(somemins) > 0) {
                returnTime = (Integer.parseInt(hours) * 60 + Integer.parseInt(mins) - Integer.parseInt(somehours) * 60 - Integer
                        .parseInt(somemins)) + "分钟前";
            } else {
                returnTime = "刚刚";
            }

            return returnTime;
        }
        return "";
    }

    /**
     * 是否今天
     * @param currentTime
     * @return
     */
    public static boolean isToday(String currentTime){
        Date c = new Date();
        String now = new SimpleDateFormat("yyyy-MM-dd").format(c);
        // Only the first 10 characters are compared with today's yyyy-MM-dd, so currentTime must
        // be at least 10 characters long, or substring throws StringIndexOutOfBoundsException.
        if(now.equals(currentTime.substring(0, 10))){
            return true;
        }else{
            return false;
        }
    }

    public static String getMonthDay(String currentTime) {
        // Requires more than 10 characters, so a bare yyyy-MM-dd string (exactly 10) returns "".
        // Indexes 5 to 9 are the MM-dd part of that layout.
        if (!StringUtil.isEmpty(currentTime) && currentTime.length() > 10) {
            return currentTime.substring(5, 10);
        }
        return "";
    }


    public static String getMonth(String currentTime) {
        // Indexes 5 and 6 hold the two-digit month in a yyyy-MM-dd prefix.
        if (!StringUtil.isEmpty(currentTime) && currentTime.length() > 10) {
            return currentTime.substring(5, 7);
        }
        return "";
    }

    /**
     * 从时间字符串中截取日
     * 
     * @param currentTime
     * @return
     */
    public static String getDayOfMonth(String currentTime) {
        if (!StringUtil.isEmpty(currentTime) && currentTime.length() > 10) {
            // Indexes 8 and 9 hold the two-digit day in a yyyy-MM-dd prefix.
            return currentTime.substring(8, 10);
        }
        return "";
    }

    // format content time for contact
    public static String formatChatTime(String currentTime) {
        // A null or unparseable string leaves someDate null, and an empty string is returned.
        Date someDate = currentTime == null ? null : DateUtils.parseDateTime(currentTime);
        if (someDate == null) {
            return "";
        }
        String returnTime = "";
        // HH:mm is always kept. The checks below only add a prefix: a full date for another year,
        // the yesterday word, or MM-dd.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        returnTime = format.format(someDate);
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int thisYear = c.get(Calendar.YEAR);
        int thisMon = c.get(Calendar.MONTH);
        int thisDate = c.get(Calendar.DATE);
        
        c.setTime(someDate);
        int year = c.get(Calendar.YEAR);
        int mounth = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DATE);
        if (thisYear != year) {// 不是同一年
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
            returnTime = format2.format(someDate) + " " + returnTime;
        } else {
            if (thisMon != mounth || thisDate != date) {// 不是当天
                // Yesterday is recognised only inside the same month. The first day of a month
                // compared with the last day of the previous month gets the MM-dd prefix.
                if(thisMon == mounth && thisDate - date == 1){
                    returnTime = "昨天" + " " + returnTime;
                }else{
                    SimpleDateFormat format2 = new SimpleDateFormat("MM-dd");
                    returnTime = format2.format(someDate) + " " + returnTime;
                }
            }
        }
        return returnTime;
    }
    
    public static String formatMessageTime(String currentTime){
       Date someDate = DateUtils.parseDateTime(currentTime);
       Date dateNow = new Date();
       String returnTime = "";
            
            if (someDate != null && dateNow != null) {

                int someyear = someDate.getYear() + 1900;
                int somemonth = someDate.getMonth() + 1;
                int somedate = someDate.getDate();
                int somehours = someDate.getHours();
                int somemins = someDate.getMinutes();

                int year = dateNow.getYear() + 1900;
                int month = dateNow.getMonth() + 1;
                int date = dateNow.getDate();
                int hours = dateNow.getHours();
                int mins = dateNow.getMinutes();

                // 同一天
                if (someyear == year && somedate == date && somemonth == month) {
                    if (somehours == hours && somemins == mins) {
                        returnTime = "刚刚";
                    }
                    else if(somehours == hours){
                        returnTime = (mins-somemins)+"分钟前";
                    }
                    else{
                        returnTime = (hours-somehours)+"小时前";
                    }
                } else if (someyear == year && somemonth == month) {
                    // Same month: 1 day back and 2 days back get their own words, and any other
                    // gap is shown as N days ago.
                    int sub = date - somedate;
                    if (sub == 1) {
                        returnTime = "昨天";
                    } else if(sub == 2){
                        returnTime = "前天";
                    }else{
                        returnTime = sub+"天前";
                    }
                } else if(someyear == year){
                    String shours=""+somehours;
                    // Manual zero padding, so 9:05 is shown as 09:05. The month and day stay
                    // unpadded.
                    if(somehours<10){
                        shours="0"+somehours;
                    }
                    String sminutes=""+somemins;
                    if(somemins<10){
                        sminutes="0"+somemins;
                    }
                    returnTime = somemonth+"-"+somedate +" "+shours+":"+sminutes;
                }
                else {
                    String shours=""+somehours;
                    if(somehours<10){
                        shours="0"+somehours;
                    }
                    String sminutes=""+somemins;
                    if(somemins<10){
                        sminutes="0"+somemins;
                    }
                    returnTime = someyear +"-"+somemonth+"-"+somedate +" "+shours+":"+sminutes;
                }
                return returnTime;
            }
            // When the text cannot be parsed, the input string is returned unchanged instead of a
            // label.
            return currentTime;
    }

    /***
     * 比较是否是同一个天
     * 
     * @return
     */
    public static boolean isSameDayString(String dayOne, String dayTwo) {
        boolean flag = false;
        if (!StringUtil.isEmpty(dayOne) && !StringUtil.isEmpty(dayTwo)) {
            try {
                // Strings shorter than 10 characters make substring throw. The empty catch turns
                // that into false, as it does for empty input.
                dayOne = dayOne.substring(0, 10);
                dayTwo = dayTwo.substring(0, 10);
                flag = dayOne.equals(dayTwo);
            } catch (Exception e) {
            }
        }
        return flag;
    }
    
    /***
     * 获取当前的网络时间，如果本地未同步网络时间，
     * 则获取本地当前时间
     * @param context
     * @return
     */
    public static Date getNetTime(Context context){
        Date d = null;
        // Zero unless preferences are available and hold a stored offset, so before any sync the
        // result is plain local time.
        Long poor = 0l;
        SharedPreferences prefs = PreferenceUtil.getPreferences(context);
        if(prefs != null){
            poor = prefs.getLong("net_time_poor", 0);
        }
        d = new Date();//当前本地时间
        // The offset is in milliseconds and is added to local time. It is positive when the server
        // clock was ahead when NetTimeSyncTask last ran.
        d.setTime(poor+d.getTime());
        return d;
    }
    
    /***
     * 获取当前的网络时间的字符串格式，如果本地未同步网络时间，
     * 则获取本地当前时间
     * @param context
     * @return
     */
    public static String getNetTimeString(Context context){
        Date d = null;
        Long poor = 0l;
        SharedPreferences prefs = PreferenceUtil.getPreferences(context);
        if(prefs != null){
            poor = prefs.getLong("net_time_poor", 0);
        }
        d = new Date();//当前本地时间
        d.setTime(poor+d.getTime());
        // Same offset arithmetic as getNetTime, formatted as yyyy-MM-dd HH:mm:ss.
        return formatDateWithPattern(d,"yyyy-MM-dd HH:mm:ss");
    }
    
    public static void syncNetTime(Context context){
        // Each call starts a new thread, and the offset is written later on that thread, so a
        // getNetTime call made right after may still read the previous offset.
        new Thread(new NetTimeSyncTask(context)).start();
    }
    
    public static String getWeekday(String date){
        String s = "";
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            try {
                // If parsing fails, the calendar keeps the current time, so the weekday of today
                // is returned. The outer catch handles android.net.ParseException, which is a
                // separate runtime exception type.
                c.setTime(df.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }//利用传过来的日期设定calendar的日期
        
        // DAY_OF_WEEK has exactly one value, so exactly one of these seven checks appends, and the
        // result is a single weekday label.
        if(c.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
            s += "周日";
        }
        if(c.get(Calendar.DAY_OF_WEEK)==Calendar.MONDAY){
            s += "周一";
        }
        if(c.get(Calendar.DAY_OF_WEEK)==Calendar.TUESDAY){
            s += "周二";
        }
        if(c.get(Calendar.DAY_OF_WEEK)==Calendar.WEDNESDAY){
            s += "周三";
        }
        if(c.get(Calendar.DAY_OF_WEEK)==Calendar.THURSDAY){
            s += "周四";
        }
        if(c.get(Calendar.DAY_OF_WEEK)==Calendar.FRIDAY){
            s += "周五";
        }
        if(c.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY){
            s += "周六";
        }
        return s;
    }

    public static boolean isSameDate(Date date1, Date date2) {
        if (date1 != null && date2 != null) {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date1);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(date2);
            // Year, month and day-of-month are read in the default time zone, so two instants in
            // the same local day match whatever their hours are.
            boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
            boolean isSameMonth = isSameYear
                    && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
            return isSameMonth && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
        } else {
            return false;
        }
    }

    /**
     * 根据日期取得星座
     * 
     * @param month
     * @param day
     * @return
     */
    public static String getConstellation(int month, int day) {
        String[] constellationArr = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
                "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
        // Edge day per month, indexed by month - 1. Example: month 1 with day 19 is below 20, so
        // index 0 is used; day 20 moves to index 1. Month 12 from day 22 on uses index 12, which
        // is why the name array has 13 entries with the first sign repeated. Month must be 1 to
        // 12, or the array index is out of bounds.
        int[] constellationEdgeDay = { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22 };
        String constellation = "";
        constellation = constellationArr[day < constellationEdgeDay[month - 1] ? month - 1 : month];
        return constellation;
    }

    /**
     * 获取年龄
     *
     * @return int
     */
    public static int getAge(Date dateOfBirth) {
        Calendar cal=Calendar.getInstance();
        int yearNow=cal.get(Calendar.YEAR);
        int monthNow=cal.get(Calendar.MONTH) + 1;//月份是从0开始计算的所以，+1
        int dayOfMonthNow=cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(dateOfBirth);
        // 当前年份 减去 出生年份
        int age=yearNow - cal.get(Calendar.YEAR);
        int monthtBirth =cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth =cal.get(Calendar.DATE);
        
        // The year difference is reduced by one when this year's birthday is still ahead. Example:
        // born on day 15 of month 6, checked on day 10 of month 6: the months are equal and 10 <
        // 15, so one is subtracted.
        if(monthNow <=monthtBirth){
            if(monthNow==monthtBirth){ 
                if(dayOfMonthNow<dayOfMonthBirth)age--;//注意此处是 if
            }else{ 
                age--; 
            }
        }
        return age;
    }
    
    public static boolean isInTimeRange(int hour, int minute,int hour1, int minute1) {
        // Hour 0 becomes 24, so midnight sorts after 23:xx. The method returns false only when the
        // second time is strictly later than the first. Example: (0,30) and (23,0) becomes 24
        // against 23, which gives true.
        if(hour==0)
            hour = 24;
        if(hour1==0)
            hour1 = 24;
        if (hour1>hour||(hour1==hour&&minute1 > minute))
            return false;
        return true;
    }
    
    public static boolean isTimeStringInRange(String minString,String maxString){
        if(minString.equals(maxString))
            return true;
        // The first two characters are read as the hour and the last two as the minute, so "08:00"
        // and "0800" both work. Shorter strings make substring throw. Equal strings return true
        // before any parsing.
        int sHour = Integer.parseInt(minString.substring(0, 2));
        int sHour1 = Integer.parseInt(maxString.substring(0, 2));
        int sMinute = Integer.parseInt(minString.substring(minString.length()-2));
        int sMinute1 = Integer.parseInt(maxString.substring(maxString.length()-2));
        if(sHour==0)
            sHour = 24;
        if(sHour1==0)
            sHour1 = 24;
        // Same rule as isInTimeRange. Example: "08:00" with "09:30" gives 9 > 8, so false.
        if (sHour1>sHour||(sHour1==sHour&&sMinute1 > sMinute))
            return false;
        return true;
    }
}
