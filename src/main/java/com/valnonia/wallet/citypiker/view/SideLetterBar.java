/*
 * Draws a vertical strip of index labels, one per equal-height slot, and turns the finger's
 * vertical position into a slot index. While the finger is down or moving, each change of slot
 * reports the label to the listener, highlights it on the next draw and shows it in the optional
 * overlay TextView. Lifting or cancelling clears the highlight and hides the overlay.
 * selectedIndex is the state that dispatchTouchEvent and onDraw share, so invalidate() follows
 * each change to it.
 */
package com.valnonia.wallet.citypiker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valnonia.wallet.R;

public class SideLetterBar extends View {

    /**
     * Default labels. setDatas replaces the whole array, and both drawing and hit-testing divide
     * the view height by its length, so the array must not be empty.
     */
    private String[] letters = new String[]{"当前", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * -1 means no slot is highlighted. Only touch handling sets this, and up or cancel resets it.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private boolean touching = false;
    // 监听该SideLetterBar事件，主要为将该组件的作用传递出去
    private LetterChangedListener listener;
    // 触摸SideLetterBar时显示的overlay
    private TextView overlay;

    public SideLetterBar(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    public SideLetterBar(Context context) {

        super(context);
    }

    /**
     * The new array is used from the next draw or touch on. No invalidate() is issued here.
     */
    public void setDatas(String[] datas) {
        letters = datas;
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touching) {
            canvas.drawColor(Color.TRANSPARENT);
        }
        // 获得总高度
        int height = getHeight();
        int width = getWidth();
        // Integer division: a 570 px view with 28 labels gives 20 px slots, and the 10 px
        // remainder stays empty at the bottom.
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            // Settings are set again on every pass because paint.reset() at the end of the loop
            // clears them, including the bold flag used for the highlighted slot.
            paint.setTextSize(getResources().getDimension(R.dimen.s_12));
            paint.setColor(getResources().getColor(R.color.c_e1000a));
            paint.setAntiAlias(true);
            if (i == selectedIndex) {
                paint.setColor(getResources().getColor(R.color.c_595959));
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // The text baseline sits at the bottom of slot i. For example, slot 2 with 20 px slots
            // is drawn at y = 60.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            paint.reset();
        }
    }

    /**
     * Touches are handled here instead of in onTouchEvent, and the method always returns true, so
     * the view keeps getting the move and up events of each gesture it starts.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final LetterChangedListener listener = this.listener;
        // Maps y to a slot. For example, y = 95 on a 560 px view with 28 labels gives (int)(95 /
        // 560 * 28) = (int) 4.75 = 4. A finger at or below the bottom edge gives c >= length,
        // which the range checks below ignore.
        final int c = (int) (y / getHeight() * letters.length);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // The label is reported and highlighted only when the slot changes and a listener
                // is attached. With no listener, neither the selection nor the overlay is updated.
                if (oldSelectedIndex != c && listener != null) {
                    if (c >= 0 && c < letters.length) {
                        listener.onLetterChanged(letters[c]);
                        selectedIndex = c;
                        invalidate();
                        if (overlay != null) {
                            overlay.setVisibility(VISIBLE);
                            overlay.setText(letters[c]);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Same update as on down, so dragging reports once for each change of slot and
                // stays quiet while the finger stays within one slot.
                if (oldSelectedIndex != c && listener != null) {
                    if (c >= 0 && c < letters.length) {
                        listener.onLetterChanged(letters[c]);
                        selectedIndex = c;
                        invalidate();
                        if (overlay != null) {
                            overlay.setVisibility(View.VISIBLE);
                            overlay.setText(letters[c]);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Resetting to -1 lets the next touch on the same slot report again, because the
                // change check compares against this value.
                selectedIndex = -1;
                invalidate();
                if (overlay != null) {
                    overlay.setVisibility(View.GONE);
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnLetterChangedListener(LetterChangedListener listener) {
        this.listener = listener;
    }

    public interface LetterChangedListener {
        void onLetterChanged(String letter);
    }
}
