/*
 * Maps a date string to a Chinese weekday name using Calendar.
 */
package com.alvoria.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import unnamed.ErrorLogger;

/**
 * 星期几（日期文字换格式见 DataUtils.getTime）
 */
public class DateTools {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * "yyyy-MM-dd..." 开头的日期文字是星期几，例如 "2024-05-06 10:00:00" 得 "周一"；解析不了时得 ""。
     */
    public static String dateToWeek(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            // parse reads only the leading yyyy-MM-dd and ignores the text after it, so a trailing
            // time part is accepted.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
            // WEEK_DAYS, which starts at Sunday.
            return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            ErrorLogger.log(e);
            return "";
        }
    }
}
