/*
 * Bottom dialog of wheels for year, month, day, hour and minute, all bounded by begin and end.
 * selected is the single value the wheels edit. Each wheel lists what is allowed given the fields
 * before it, and a wheel change writes selected, then rebuilds every later wheel through
 * refreshWheels. show clamps the start time into range and builds all wheels; OK reports selected
 * in milliseconds. setShowTime and setShowDay must come before show, since visibility is decided
 * only while rebuilding.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvoria.picker.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 底部弹出的日期（可带时间）选择框：年、月、日滚轮（setShowTime(true) 时再加时、分），
 * 只能选开始时间与结束时间之间的值，点“确定”回调所选时间的时间戳。
 */
public class DateTimePicker {

    public interface OnDateSetListener {
        void onDateSet(long timestamp);
    }

    private final Context context;
    private final OnDateSetListener listener;
    private final Calendar begin = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    /**
     * Seconds and milliseconds are zeroed on every rebuild, so reported times are whole minutes.
     */
    private final Calendar selected = Calendar.getInstance();
    private final Dialog dialog;
    /** 年、月、日、时、分 */
    private final WheelView[] wheels = new WheelView[5];
    /**
     * These are parallel arrays by wheel index. fields[i] is the Calendar field wheel i edits,
     * units[i] its suffix, and values[i] the raw values behind its items.
     */
    private final int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private final String[] units = {"年", "月", "日", "时", "分"};
    @SuppressWarnings("unchecked")
    private final List<Integer>[] values = new List[5];
    private boolean showDay = true;
    private boolean showTime;

    public DateTimePicker(Context context, OnDateSetListener listener, long beginMillis, long endMillis) {
        this.context = context;
        this.listener = listener;
        begin.setTimeInMillis(beginMillis);
        end.setTimeInMillis(endMillis);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(buildContent());
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setShowAnim(true);
    }

    private View buildContent() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        RelativeLayout bar = new RelativeLayout(context);
        TextView cancel = barButton("取消", Color.GRAY);
        TextView ok = barButton("确定", Color.rgb(0xE1, 0x00, 0x0A));
        RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(cancel, left);
        RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(ok, right);
        content.addView(bar);

        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            final int index = i;
            values[i] = new ArrayList<>();
            wheels[i] = new WheelView(context);
            wheels[i].setOffset(2);
            wheels[i].setTextSize(16);
            wheels[i].setOnItemSelectListener(new WheelView.OnItemSelectListener() {
                @Override
                public void onSelected(int selectedIndex) {
                    // values maps the wheel position back to a field value, since items start at
                    // min, not 0.
                    setField(fields[index], values[index].get(selectedIndex));
                    // Only later wheels are rebuilt: a new year can change allowed months, and a
                    // new month can change the day count.
                    refreshWheels(index + 1);
                }
            });
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(row);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports selected as epoch milliseconds.
                dialog.dismiss();
                listener.onDateSet(selected.getTimeInMillis());
            }
        });
        return content;
    }

    private TextView barButton(String text, int color) {
        TextView button = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return button;
    }

    /**
     * 重建第 from 个及之后的滚轮：取值限制在开始与结束时间之内，并把所选值收进该范围。
     */
    private void refreshWheels(int from) {
        for (int i = from; i < wheels.length; i++) {
            // Year and month always show; day depends on showDay, and hour and minute on showTime.
            boolean shown = i < 2 || (i == 2 && showDay) || (i > 2 && showTime);
            wheels[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            if (!shown) {
                // Hidden fields are pinned to day 1 or to 0, so a date-only pick reports midnight.
                selected.set(fields[i], i == 2 ? 1 : 0);
                continue;
            }
            // A wheel is limited by begin only while every earlier field equals begin's. For
            // example, if begin is in month index 3 of the selected year, the month wheel starts
            // at 3; in a later year it starts at 0.
            int min = atBoundary(begin, i) ? begin.get(fields[i]) : selected.getActualMinimum(fields[i]);
            // Otherwise the full range for the selected date applies, such as days 1 to 30 in a
            // 30-day month.
            int max = atBoundary(end, i) ? end.get(fields[i]) : selected.getActualMaximum(fields[i]);
            // The old value is kept if still allowed, otherwise it moves to the nearest end, so
            // day 31 becomes 30.
            int value = Math.max(min, Math.min(max, selected.get(fields[i])));
            setField(fields[i], value);
            List<String> items = new ArrayList<>();
            values[i].clear();
            for (int v = min; v <= max; v++) {
                values[i].add(v);
                // Calendar months count from 0, so value 0 shows as 01月. Every wheel but year is
                // zero-padded, so minute 5 shows 05分.
                int shownValue = i == 1 ? v + 1 : v;
                items.add((i == 0 ? String.valueOf(shownValue) : String.format(Locale.CHINA, "%02d", shownValue)) + units[i]);
            }
            wheels[i].setItems(items);
            // The index is offset by min: month value 5 with min 3 selects item 2.
            wheels[i].setSelectedIndex(value - min);
        }
        selected.set(Calendar.SECOND, 0);
        selected.set(Calendar.MILLISECOND, 0);
    }

    /** 设置所选时间的某项，日超出当月天数时取当月最后一天。 */
    private void setField(int field, int value) {
        // Day goes to 1 first so changing month or year cannot spill into the next month.
        // Otherwise day 31 in a 30-day month would roll over.
        int day = selected.get(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(field, value);
        if (field != Calendar.DAY_OF_MONTH) {
            // The old day is then restored, capped at the new month's length, so 31 becomes 30.
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
    }

    /** 所选时间在第 field 个滚轮之前的各项是否都与 bound 相同。 */
    private boolean atBoundary(Calendar bound, int field) {
        // field is a wheel index. The year wheel has no earlier fields, so it is always bounded by
        // both begin and end.
        for (int i = 0; i < field; i++) {
            if (selected.get(fields[i]) != bound.get(fields[i])) {
                return false;
            }
        }
        return true;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    void setShowDay(boolean showDay) {
        this.showDay = showDay;
    }

    /** false：滚轮到头即停。 */
    public void setScrollLoop(boolean scrollLoop) {
        for (WheelView wheel : wheels) {
            // setCycleDisable takes the opposite sense, hence the negation.
            wheel.setCycleDisable(!scrollLoop);
        }
    }

    public void setShowAnim(boolean showAnim) {
        // 0 turns the window animation off; otherwise the input-method style slide is used.
        dialog.getWindow().setWindowAnimations(showAnim ? android.R.style.Animation_InputMethod : 0);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    /**
     * 显示选择框，预选 date（yyyy-MM-dd 开头的日期文字）
     */
    public void show(String date) {
        show(DateUtils.parseDate(date, false));
    }

    void show(long millis) {
        // A start outside begin..end is pulled to the nearest bound, so the first rebuild starts
        // from a legal value.
        selected.setTimeInMillis(Math.max(begin.getTimeInMillis(), Math.min(end.getTimeInMillis(), millis)));
        // Rebuilding from wheel 0 applies the current showDay and showTime and fills every wheel.
        refreshWheels(0);
        dialog.show();
    }
}
