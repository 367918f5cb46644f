/*
 * Wraps a DateTimePicker so callers work with month text instead of timestamps. The range strings
 * and the preselected date are parsed to milliseconds on the way in, and the picked timestamp is
 * formatted back to text on the way out. The showDay flag, set through setShowTime, controls both
 * the day wheel and the result pattern.
 */
package unnamed;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 年月选择框：年、月两个滚轮（setShowTime(true) 时再加日），范围与结果都是“yyyy年MM月”（带日时“yyyy年MM月dd日”）。
 * It is a DateTimePicker limited to months.
 */
public class MonthPickerDialog {

    public interface OnDateSelectedListener {
        void onDateSelected(String date);
    }

    private static final String MONTH_PATTERN = "yyyy年MM月";
    private static final String DAY_PATTERN = "yyyy年MM月dd日";

    private final DateTimePicker picker;
    private boolean showDay;

    public MonthPickerDialog(Context context, final OnDateSelectedListener listener, String startDate, String endDate) {
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(parse(endDate));
        // The end month is stretched to its last day, so "2024年02月" becomes 29 February 2024 and
        // the whole month is inside the range. Text that fails to parse gives 0 here.
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        picker = new DateTimePicker(context, new DateTimePicker.OnDateSetListener() {
            @Override
            public void onDateSet(long timestamp) {
                // showDay is read only when a date is picked, so a setShowTime call made after
                // construction still changes the result format.
                listener.onDateSelected(new SimpleDateFormat(showDay ? DAY_PATTERN : MONTH_PATTERN, Locale.CHINA)
                        .format(new Date(timestamp)));
            }
        }, parse(startDate), end.getTimeInMillis());
        picker.setScrollLoop(false);
        picker.setShowDay(false);
    }

    /** “yyyy年MM月”开头的日期文字转时间戳 */
    private static long parse(String date) {
        try {
            return new SimpleDateFormat(MONTH_PATTERN, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            ErrorLogger.log(e);
            return 0;
        }
    }

    public void setShowTime(boolean showTime) {
        showDay = showTime;
        picker.setShowDay(showTime);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        picker.setCanceledOnTouchOutside(cancel);
    }

    /** 显示选择框并预选 date */
    public void show(String date) {
        // Parsing ignores text after the month, so "2024年05月03日" preselects 1 May.
        picker.show(parse(date));
    }
}
