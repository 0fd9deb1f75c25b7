package cn.gd40.industrial.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * 返回格式化时间
     *
     * @param millis  时间毫秒数
     * @param pattern 需要转换的格式
     * @return 格式化时间
     */
    public static String millisecond2String(long millis, String pattern) {
        Date d = new Date(millis);
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(d);
    }

    /**
     * 返回格式化时间 yyyy-MM-dd HH:mm:ss
     *
     * @param millis 时间毫秒数
     * @return 格式化时间
     */
    public static String milliToStr(long millis) {
        return millisecond2String(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 返回格式化时间 yyyy-MM-dd
     *
     * @param millis 时间毫秒数
     * @return 格式化时间
     */
    public static String milliToYMD(long millis) {
        return millisecond2String(millis, "yyyy-MM-dd");
    }

    /**
     * 返回格式化时间 yyyy-MM
     *
     * @param millis 时间毫秒数
     * @return 格式化时间
     */
    public static String milliToYM(long millis) {
        return millisecond2String(millis, "yyyy-MM");
    }

    /**
     * 返回格式化时间 HH:mm
     *
     * @param millis 时间毫秒数
     * @return 格式化时间
     */
    public static String milliToHM(long millis) {
        return millisecond2String(millis, "HH:mm");
    }


    /**
     * 取现在的时间
     */
    public static String getCurrentTime(String pattern) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * 获取当前时区零点时间戳。（毫秒）
     */
    public static long getCurrentZeroTimeMillis() {
        long one_day_millis = 86400000L;
        long current_utc_millis = System.currentTimeMillis();
        //得到当前时区 以1970-01-01 00:00:00 为起始点的 天数
        long current_zero_utc_days = (current_utc_millis + TimeZone.getDefault().getOffset(current_utc_millis)) / one_day_millis;
        //得到 当天零点按零时区计的时间戳
        long current_local_utc_millis = current_zero_utc_days * one_day_millis;
        //时区偏移量
        long timeZoneOffset = TimeZone.getDefault().getOffset(current_local_utc_millis - TimeZone.getDefault().getRawOffset());
        //得到当前 时区 当前时间的 零点。
        return current_local_utc_millis - timeZoneOffset;
    }

    /**
     * 获取当前是第几周
     *
     * @return 当前是第几周
     */
    public static int getWeekOfMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.WEEK_OF_MONTH) - 1;
    }

    /**
     * 获取今天是这周的第几天
     *
     * @return 今天是这周的第几天
     */
    public static int getDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return day != 1 ? day - 1 : 7;
    }

    /**
     * 获取当前年
     *
     * @return 当前年
     */
    public static int getYear() {
        Calendar rightNow = GregorianCalendar.getInstance();
        return rightNow.get(Calendar.YEAR);
    }

    /**
     * 获取当前月
     *
     * @return 当前月
     */
    public static int getMonth() {
        Calendar rightNow = GregorianCalendar.getInstance();
        return rightNow.get(Calendar.MONTH);
    }

    /**
     * 获取当前日
     *
     * @return 当前日
     */
    public static int getDay() {
        Calendar rightNow = GregorianCalendar.getInstance();
        return rightNow.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * unix时间戳转换成北京时间
     *
     * @param timestamp 时间戳
     * @param pattern   时间格式
     */
    public static String unixTimestamp2BeijingTime(Object timestamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(timestamp);
    }

    /**
     * 将传进来的的时间内容转换为时间戳
     *
     * @param beijingTime 时间
     * @return 时间戳
     */
    public static long beijingTime2Timestamp(String beijingTime, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        long timestamp = 0L;
        try {
            Date date = sdf.parse(beijingTime);
            timestamp = date.getTime();
        } catch (ParseException e) {
            LogUtils.e(e);
        }
        LogUtils.d("beijingTime is: " + beijingTime);
        LogUtils.d("timestamp is: " + timestamp);
        return timestamp;
    }

    /**
     * @return 年月日
     */
    public static String getYMD(long millis) {
        return millisecond2String(millis, "yyyy-MM-dd");
    }

    /**
     * @param millis 毫秒时间戳
     * @return 时分秒
     */
    public static String getHMS(long millis) {
        return millisecond2String(millis, "HH:mm:ss");
    }
}
