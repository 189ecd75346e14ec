/*
 * Date helpers for normalising timestamps, formatting and parsing dates, and a once-per-day
 * app-open report. toMillis treats a ten-digit timestamp as seconds, and formatTime and isSameDay
 * call it first. parseDateWithDefaults fills in the day, month and year that a partial pattern
 * leaves at their parse defaults, using the current clock. trackAppOpen compares a stored
 * timestamp with today's yyyyMMdd key so that it reports at most once per day.
 */
package com.app.util;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.gardavan.util.Constants;
import com.gardavan.util.SharedPrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DateUtil {
    /**
     * 格式化时间
     */
    public static String formatTime(long time,String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format,Locale.getDefault());
        Date date = new Date(toMillis(time));
        return sdf.format(date);
    }

    public static long toMillis(long time){
        String str = String.valueOf(time);
        // Only the digit count decides: 1600000000 (ten digits) becomes 1600000000000, while an
        // 11-digit or 13-digit value is returned unchanged.
        return str.length() == 10? time*1000: time;
    }

    public static long parseDate(String dateStr, String format) {
        return parseDateWithDefaults(null,dateStr,format);
    }


    /**
     * 解析时间日期-缺省参数补全
     * @param defDate  默认值
     * @param oldDate  需要解析的时间
     * @param format  格式化
     * */
    public static long parseDateWithDefaults(String defDate, String oldDate, String format){
        Date oldDateT = null;
        Date defDateT = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format,Locale.getDefault());
            defDateT = (defDate!=null&&!"".equals(defDate))? sdf.parse(defDate):null;
            oldDateT = (oldDate!=null&&!"".equals(oldDate))? sdf.parse(oldDate):null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null or empty input and any parse failure return 0; a bad defDate is parsed first, so it
        // aborts before oldDate is parsed.
        if (oldDateT == null) {
            return 0;
        }

        boolean needChangeDay = false;
        boolean needChangeYear = false;

        // The reference instant defaults to getMidnightMillis, midnight of the epoch day, which is
        // the same day a time-only pattern such as HH:mm parses onto.
        long newDateT =  defDateT != null?  defDateT.getTime() : getMidnightMillis();

        long oldDateTMill = oldDateT.getTime();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(oldDateTMill);

        int oldDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Day 1 is taken as the parser default and replaced. Example: with format HH:mm, oldDate
        // 08:30 and no defDate, the parsed time is not before the reference midnight, so today's
        // day is used. A time before defDate takes tomorrow's day instead, and a drop such as 31
        // to 1 sets the month-rollover flag.
        if (oldDay == 1) {
            int newDay = 0 ;
            if (oldDateTMill >= newDateT) {
                newDay = getCurrentField(Calendar.DAY_OF_MONTH);
            } else {
                newDay = getCurrentField(Calendar.DAY_OF_MONTH);
                int dayT = getTomorrowField(Calendar.DAY_OF_MONTH);
                if (dayT < newDay) {
                    needChangeDay = true;
                }
                newDay = dayT;
            }
            calendar.set(Calendar.DAY_OF_MONTH, newDay);
        }

        int oldMonth = calendar.get(Calendar.MONTH);
        // Month 0 (January) is replaced in the same way: by today's month, or after a day rollover
        // by tomorrow's month, which flags a year rollover when that month is smaller.
        if (oldMonth == 0) {
            int newMonth = 0;
            if (!needChangeDay) {
                newMonth = getCurrentField(Calendar.MONTH);
            } else {
                newMonth = getCurrentField(Calendar.MONTH);
                int monthT = getTomorrowField(Calendar.MONTH);
                if (monthT < newMonth) {
                    needChangeYear = true;
                }
                newMonth = monthT;
            }
            calendar.set(Calendar.MONTH, newMonth);
        }

        int oldYear = calendar.get(Calendar.YEAR);
        // 1970 is the parse default year; it becomes tomorrow's year only when the month rolled
        // over.
        if (oldYear == 1970) {
            int newYear = (needChangeYear) ? getTomorrowField(Calendar.YEAR): getCurrentField(Calendar.YEAR);
            calendar.set(Calendar.YEAR, newYear);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * 获取当前时间日期时分中的特定字段
     * */
    public static int getCurrentField(int field){
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(System.currentTimeMillis());
        return currentTime.get(field);
    }

    /**
     * 获取明天日期时间中的特定字段
     * */
    public static int getTomorrowField(int field){
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(System.currentTimeMillis() + 24*60*60*1000);
        return current.get(field);
    }

    /**
     * 获取零点的毫秒数
     */
    public static long getMidnightMillis() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss",Locale.getDefault());
        long ret = 0;
        try {
            // Parsing only a time pattern leaves the date on the epoch day, so this gives midnight
            // of that day in the default time zone.
            ret = sdf.parse("00:00:00").getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取当前日期 yyyyMMdd
     */
    public static String getTodayDate() {
        long time = System.currentTimeMillis();
        return formatDayKey(time);
    }

    /**
     * 时间戳转化  是否是今天
     */
    public static boolean isSameDay(long time){
        time = toMillis(time);
        String tdDate = formatDayKey(time);
        String today = getTodayDate();
        return tdDate.equals(today);
    }

    /**
     * 得到时间戳对应的日期 yyyyMMdd
     */
    public static String formatDayKey(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+0800"));
        cal.setTimeInMillis(timeMillis);

        String key = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            key = sdf.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * 打点统计用户激活信息
     */
    public static void trackAppOpen(Context context) {
        // A stored value of 0 is treated as never reported.
        long today = SharedPrefsHelper.getInstance(context).getLong("ACTIVITY_APP_FIRST");
        if(today==0){
            SharedPrefsHelper.getInstance(context).putLong("ACTIVITY_APP_FIRST",System.currentTimeMillis());
            reportAppOpen(context);
            Logger.d("埋点 time 0", new Object[0]);
        }else{
            // On a later day the stored time is overwritten with now before reporting, so the key
            // holds the latest report time rather than the first open.
            if(isSameDay(today)){
                Logger.d("埋点 time today", new Object[0]);
            }else{
                //不是今天
                SharedPrefsHelper.getInstance(context).putLong("ACTIVITY_APP_FIRST",System.currentTimeMillis());
                reportAppOpen(context);
                Logger.d("埋点 time another", new Object[0]);
            }
        }
    }


    private static void reportAppOpen(Context context) {
        // Builds the stats API's user parameter map for this event code, marks the on state, and
        // posts it to the count path; no response is handled here.
        Map<String,String> map = AdStatsApi.getInstance().buildUserParams(Constants.thirtyFourCode,context);
        map.put(Constants.onState,Constants.oneCode);
        AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath,map);
    }





}
