/*
 * Converts between epoch milliseconds and date text for the date picker. The showTime flag chooses
 * either the day-only pattern or the pattern with hours and minutes.
 */
package unnamed;

import com.alvoria.utils.DataUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期选择用的日期文字：yyyy-MM-dd，带时间时 yyyy-MM-dd HH:mm
 */
public class DateUtils {

    private static String pattern(boolean showTime) {
        return showTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
    }

    public static String formatDate(long millis, boolean showTime) {
        return DataUtils.transferlongToDate(millis, pattern(showTime));
    }

    /**
     * 日期文字转时间戳（月、日可以不补 0，例如 "2024-5-3"）；解析不了得 0
     */
    public static long parseDate(String date, boolean showTime) {
        try {
            // Parsing reads from the start of the text and ignores anything after the pattern. So
            // "2024-05-03 10:20" with showTime false gives midnight of 3 May.
            return new SimpleDateFormat(pattern(showTime), Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            ErrorLogger.log(e);
            return 0;
        }
    }
}
