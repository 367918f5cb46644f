/*
 * A picker drawn on a canvas, where position, a pixel scroll offset, decides where each row is
 * painted. Touch moves change position directly. A release either flings through Scroller, whose
 * progress computeScroll copies back into position, or snaps. snap animates to the nearest row
 * boundary and, once position sits exactly on one, maps the row to an item index and reports a
 * change. Row height comes from the text paint and textPadding, so the setters that change either
 * re-run setSelectedIndex to realign position.
 */
package com.alvoria.picker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动或快速滑动，停下后中间一行为选中项，选中项变化时回调 onSelected。
 * offset rows are shown above and below the middle row; with cycling on, the list wraps around.
 */
public class WheelView extends View {

    /**
     * onSelected receives an index in 0 to size minus 1. It is fired only from snap after a
     * gesture or fling, never from setSelectedIndex.
     */
    public interface OnItemSelectListener {
        void onSelected(int selectedIndex);
    }

    /**
     * Text colour of the middle row; other rows use COLOR_NORMAL, and COLOR_LINE draws the two
     * lines around the middle row.
     */
    private static final int COLOR_SELECTED = Color.rgb(0x33, 0x33, 0x33);
    private static final int COLOR_NORMAL = Color.rgb(0xAA, 0xAA, 0xAA);
    private static final int COLOR_LINE = Color.rgb(0xE0, 0xE0, 0xE0);

    private final List<String> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    /**
     * The tracker is obtained on the first event of a gesture and recycled and cleared when the
     * gesture ends.
     */
    private VelocityTracker velocityTracker;
    private OnItemSelectListener onItemSelectListener;

    /**
     * Number of rows shown above and below the middle row; measured height is 2 * offset + 1 rows.
     */
    private int offset = 1;
    private int textPadding;
    private boolean cycleDisable;
    /**
     * Kept between 0 and size minus 1, or 0 when there are no items, by both setSelectedIndex and
     * snap.
     */
    private int selectedIndex;
    /** Scroll position in pixels: row i is in the middle when position == i * itemHeight. */
    private int position;
    /**
     * The previous touch Y, so each move adds only the delta since the last event.
     */
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Text starts at 16sp and row height follows from it until setTextSize changes it.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        linePaint.setColor(COLOR_LINE);
        // The line width is the screen density in pixels, but never less than 1.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    /**
     * The items are copied into this view's own list. A still-valid selection is kept; otherwise
     * the last item is selected. For example, index 7 with a new list of 5 items becomes 4, and an
     * empty list gives 0.
     */
    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        setSelectedIndex(Math.min(selectedIndex, Math.max(0, items.size() - 1)));
        requestLayout();
    }

    /**
     * Changes the measured height and how many rows onDraw paints, but does not move position.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    /** 字号，单位 sp。 */
    public void setTextSize(int sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        // Row height depends on text size, so position is recomputed for the current selection.
        setSelectedIndex(selectedIndex);
        requestLayout();
    }

    /** 每行文字上下的留白，单位 dp。 */
    public void setTextPadding(int dp) {
        textPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        setSelectedIndex(selectedIndex);
        requestLayout();
    }

    /** true：到头即停；false：首尾相接循环滚动。 */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
        // Switching modes stops any scroll in progress and puts position back on the selected row,
        // which also changes the clamp bounds.
        setSelectedIndex(selectedIndex);
    }

    /**
     * Cancels any running fling or snap first, so it cannot overwrite the new position. Does not
     * call the listener. For example, index 5 with 3 items is clamped to 2 and position becomes 2
     * * itemHeight.
     */
    public void setSelectedIndex(int index) {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        selectedIndex = items.isEmpty() ? 0 : Math.max(0, Math.min(items.size() - 1, index));
        position = selectedIndex * itemHeight();
        invalidate();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    /**
     * Row height is twice the larger of the font's ascent-to-descent span and the text size, plus
     * padding on both sides. For example, a span of 20 with size 18 and padding 4 gives 40 + 8 =
     * 48 pixels.
     */
    private int itemHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = Math.max(fm.descent - fm.ascent, textPaint.getTextSize());
        return (int) (textHeight * 2) + textPadding * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred width is the widest item text plus horizontal padding.
        float widest = 0;
        for (String item : items) {
            widest = Math.max(widest, textPaint.measureText(item));
        }
        int width = resolveSize((int) widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // For example, offset 1 with 48-pixel rows asks for 3 * 48 = 144 pixels plus vertical
        // padding.
        int height = resolveSize(itemHeight() * (offset * 2 + 1) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = itemHeight();
        int count = items.size();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines bracket the middle row and are drawn even when there are no items.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        // Guards the divisions below: the modulo by count and the division by itemHeight.
        if (count == 0 || itemHeight == 0) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifting the baseline by half of ascent plus descent centres the text on each row's y.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        // Starts one row above the top visible row, and the loop paints 2 * offset + 4 rows so
        // partly visible rows at both edges appear while scrolling. For example, offset 1,
        // itemHeight 48 and position 100 give floor(2.08) - 2 = 0, so rows 0 to 5 are painted.
        int first = (int) Math.floor((double) position / itemHeight) - offset - 1;
        for (int row = first; row <= first + offset * 2 + 3; row++) {
            // Without cycling, rows outside the list are skipped and leave blank space past the
            // ends.
            if (cycleDisable && (row < 0 || row >= count)) {
                continue;
            }
            // The double modulo also maps negative rows; for example, row -1 with 5 items gives
            // ((-1 % 5) + 5) % 5 = 4.
            int index = ((row % count) + count) % count;
            // A row sits exactly on centerY when position equals row * itemHeight.
            float y = centerY + row * itemHeight - position;
            float distance = Math.abs(y - centerY) / itemHeight;
            // A row within half a row of the centre gets the selected colour.
            textPaint.setColor(distance < 0.5f ? COLOR_SELECTED : COLOR_NORMAL);
            // Alpha fades with distance down to a floor of 20%; for example, offset 1 at distance
            // 1 gives 1 - 1/2 = 0.5, so alpha 127.
            textPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance / (offset + 1))));
            canvas.drawText(items.get(index), centerX, y + baselineShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, returning false lets the touch go elsewhere, and no tracker is created.
        if (items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up lowers event Y and raises position, bringing later items to
                // the middle. In non-cycling mode the clamp stops position at the first and last
                // rows.
                position = clamp(position + (int) (lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                break;
            // Every action other than DOWN and MOVE, including UP and CANCEL, ends the gesture and
            // frees the tracker.
            default:
                // 1000 gives velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Above 300 pixels per second the wheel flings; velocity is negated because
                // position moves opposite to the finger.
                if (Math.abs(velocity) > 300) {
                    scroller.fling(0, position, 0, -velocity, 0, 0, minPosition(), maxPosition());
                    invalidate();
                } else {
                    snap();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame copies the scroller's Y into position. When a fling ends between rows, snap
        // starts a short scroll. When that scroll ends, this calls snap again, which finds
        // position on a row and reports the selection.
        if (scroller.computeScrollOffset()) {
            position = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished()) {
                snap();
            }
        }
    }

    private int minPosition() {
        // In cycling mode the bounds are halved int limits, which leaves room to add a move delta
        // without overflow.
        return cycleDisable ? 0 : Integer.MIN_VALUE / 2;
    }

    private int maxPosition() {
        // In non-cycling mode, position ranges from row 0 to row count minus 1; for example, 5
        // items of 48 pixels give 0 to 192.
        return cycleDisable ? (items.size() - 1) * itemHeight() : Integer.MAX_VALUE / 2;
    }

    /**
     * Keeps a value between minPosition and maxPosition.
     */
    private int clamp(int value) {
        return Math.max(minPosition(), Math.min(maxPosition(), value));
    }

    /** 停到最近的一行，并在选中项变化时回调。 */
    private void snap() {
        int itemHeight = itemHeight();
        // Rounds to the nearest row: with itemHeight 48, position 70 gives 1.46, so row 1 and
        // target 48, while 73 gives 1.52, so row 2 and target 96.
        int row = Math.round((float) position / itemHeight);
        int target = row * itemHeight;
        if (target != position) {
            // Animates over 200 ms and returns. Selection is reported only on the next snap call
            // from computeScroll, once position is exactly on the row.
            scroller.startScroll(0, position, 0, target - position, 200);
            invalidate();
            return;
        }
        int count = items.size();
        int index = ((row % count) + count) % count;
        // In cycling mode position is folded back into the first lap. For example, row 12 with 5
        // items becomes index 2 at 2 * itemHeight, which draws the same rows and keeps position
        // from growing without bound.
        if (!cycleDisable) {
            position = index * itemHeight;
        }
        // The listener fires only when the index actually changes.
        if (index != selectedIndex) {
            selectedIndex = index;
            if (onItemSelectListener != null) {
                onItemSelectListener.onSelected(index);
            }
        }
    }
}
