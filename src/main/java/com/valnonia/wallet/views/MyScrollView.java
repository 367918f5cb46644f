/*
 * ScrollView that reports its vertical scroll offset to a listener. It takes over a touch gesture
 * only when a move is more vertical than horizontal, so children keep horizontal drags.
 */
package com.valnonia.wallet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private OnScrollListener scrollListener;

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 垂直方向滚动监听
     */
    public void setOnScrollListener(OnScrollListener l) {
        this.scrollListener = l;
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Passes t, the absolute vertical scroll position after the change, not the distance
            // moved.
            scrollListener.onVerticalScroll(t);
        }
    }

    /**
     * Touch coordinates from the previous intercepted event, so each move is compared with the
     * last event rather than with the down point.
     */
    private float lastX = 0;
    private float lastY = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean shouldIntercept = false;
        float x = ev.getX();
        float y = ev.getY();
        int type = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (type) {
            case MotionEvent.ACTION_DOWN:
                // Calling super on DOWN lets ScrollView record the gesture start. Its result is
                // ignored, so DOWN is never intercepted.
                super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float movedX = x - lastX;
                float movedY = y - lastY;
                // For example, a move of (3, 10) is more vertical and is intercepted, while (10,
                // 3) goes to the child. An equal move is not intercepted.
                if (Math.abs(movedX) < Math.abs(movedY)) {
                    shouldIntercept = true;
                }
                break;
            default:

        }
        // Updated on every event type, including up and cancel.
        lastX = x;
        lastY = y;
        return shouldIntercept;
    }

    public interface OnScrollListener {
        void onVerticalScroll(int dy);
    }

}
