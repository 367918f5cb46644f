/*
 * Formats millisecond timestamps as date text, and reformats date text by parsing it with one
 * pattern and formatting it with another. Every overload ends in transferlongToDate(long, String),
 * which creates a new SimpleDateFormat in the China locale and the device's default time zone on
 * each call.
 */
package com.alvoria.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.ErrorLogger;

/**
 * 日期工具：服务端的时间是毫秒时间戳（数字或数字字符串），页面显示成日期文字。
 */
public class DataUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * 时间戳转 yyyy-MM-dd
     */
    public static String transferlongToDate(long millis) {
        return transferlongToDate(millis, DATE_PATTERN);
    }

    /**
     * 时间戳字符串按 pattern 格式化
     */
    public static String transferlongToDate(String millis, String pattern) {
        // Long.parseLong throws NumberFormatException on non-digit text; trim only removes
        // surrounding whitespace.
        return transferlongToDate(Long.parseLong(millis.trim()), pattern);
    }

    /**
     * 时间戳按 pattern 格式化，例如 "MM-dd HH:mm"
     */
    public static String transferlongToDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 日期文字换格式：time 按 fromPattern 解析，加上 offsetMillis 后按 toPattern 输出，
     * 例如 ("2024年05月", "yyyyMM", "yyyy年MM月", 0) 得 "202405"。解析不了时原样返回。
     */
    public static String getTime(String time, String toPattern, String fromPattern, long offsetMillis) {
        try {
            Date date = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(time);
            // offsetMillis shifts the parsed instant before formatting; for example, 86400000
            // moves the result one day later.
            return transferlongToDate(date.getTime() + offsetMillis, toPattern);
        } catch (ParseException e) {
            // Only ParseException is caught; a malformed pattern still throws
            // IllegalArgumentException to the caller.
            ErrorLogger.log(e);
            return time;
        }
    }

    /**
     * 今天加 days 天（负数为之前）的日期，yyyy-MM-dd
     */
    public static String getThisData(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over month and year boundaries, so days of 1 on December 31 gives
        // January 1 of the next year.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return transferlongToDate(calendar.getTimeInMillis(), DATE_PATTERN);
    }

    /**
     * 当前年月，yyyy年MM月（月份选择的上限）
     */
    public static String getYear() {
        return transferlongToDate(System.currentTimeMillis(), "yyyy年MM月");
    }
}
