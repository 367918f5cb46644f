/*
 * A RecyclerView whose rows can be dragged left to reveal children laid out past the row's right
 * edge. On ACTION_DOWN it picks the row under the finger, closes any other open row and measures
 * the overflow. A mostly horizontal move past touch slop is then intercepted, and onTouchEvent
 * scrolls that row within 0..menuWidth. On release the row snaps open or closed by velocity or by
 * position, animated by one Scroller through computeScroll; openRow remembers a row left open.
 */
package com.alvoria.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 可侧滑出菜单的列表：左滑一行露出排在该行右边界之外的控件（如删除按钮），右滑或点别的行收起。
 */
public class SlideRecyclerView extends RecyclerView {

    /**
     * In pixels per second, compared with velocity from computeCurrentVelocity(1000).
     */
    private static final int SNAP_VELOCITY = 600;

    private final int touchSlop;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * The row of the current gesture, and also the row that computeScroll animates.
     */
    private ViewGroup slideRow;
    private ViewGroup openRow;
    /**
     * How far the row's children reach past its inner right edge; 0 means there is no hidden menu,
     * so the row is never dragged.
     */
    private int menuWidth;
    private float firstX;
    private float firstY;
    private float lastX;
    private boolean sliding;

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        trackVelocity(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A snap still running is jumped to its end, so the new gesture starts from a
                // settled offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    if (slideRow != null) {
                        slideRow.scrollTo(scroller.getFinalX(), 0);
                    }
                }
                firstX = lastX = x;
                firstY = y;
                View child = findChildViewUnder(x, y);
                // Only a ViewGroup row can hold a menu; a plain View or empty space gives null.
                ViewGroup row = child instanceof ViewGroup ? (ViewGroup) child : null;
                // Touching another row or empty space closes the open row at once, while touching
                // the open row keeps it open so it can be dragged back.
                if (openRow != null && openRow != row) {
                    openRow.scrollTo(0, 0);
                    openRow = null;
                }
                slideRow = row;
                menuWidth = 0;
                for (int i = 0; row != null && i < row.getChildCount(); i++) {
                    // Example: row width 1080, right padding 0 and a button whose right edge is at
                    // 1280 give 200; children inside the row give zero or less, leaving 0.
                    menuWidth = Math.max(menuWidth, row.getChildAt(i).getRight() + row.getPaddingRight() - row.getWidth());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - firstX;
                float dy = y - firstY;
                // The test requires horizontal distance beyond slop and beyond vertical distance,
                // so vertical list scrolling still works; returning true sends the rest of the
                // gesture to onTouchEvent.
                if (slideRow != null && menuWidth > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    sliding = true;
                    return true;
                }
                break;
            default:
                // Any other action reaching here, such as up without a slide, drops the tracker.
                releaseVelocityTracker();
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Without an intercepted slide, touches behave as in a plain RecyclerView.
        if (!sliding || slideRow == null) {
            return super.onTouchEvent(e);
        }
        float x = e.getX();
        trackVelocity(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX and shifts the content left; for example,
                // scrollX 50, lastX 500 and x 470 give 80, which is then clamped.
                int target = (int) (slideRow.getScrollX() + lastX - x);
                slideRow.scrollTo(Math.max(0, Math.min(menuWidth, target)), 0);
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                // A leftward fling faster than 600 px/s opens, a rightward one faster than 600
                // closes, and otherwise the row opens if at least half is revealed; for example,
                // menuWidth 200 with scrollX 100 opens.
                boolean open = velocityX < -SNAP_VELOCITY
                        || (velocityX <= SNAP_VELOCITY && slideRow.getScrollX() >= menuWidth / 2);
                smoothScrollRow(slideRow, open ? menuWidth : 0);
                openRow = open ? slideRow : null;
                sliding = false;
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        // Always consumed, so the list itself does not scroll during a row slide.
        return true;
    }

    /**
     * Created lazily and shared by both touch handlers until it is released.
     */
    private void trackVelocity(MotionEvent e) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void smoothScrollRow(ViewGroup row, int toX) {
        slideRow = row;
        // The snap lasts 300 ms from the current offset, and invalidate leads to computeScroll on
        // the next frame.
        scroller.startScroll(row.getScrollX(), 0, toX - row.getScrollX(), 0, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame moves the row to the scroller's current x and asks for another frame until
        // the animation ends.
        if (scroller.computeScrollOffset() && slideRow != null) {
            slideRow.scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    /**
     * 立即收起已滑出的菜单。
     */
    public void closeMenu() {
        // Stops any snap; both rows are then set to offset 0 directly, with no animation.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
        if (slideRow != null) {
            slideRow.scrollTo(0, 0);
        }
    }
}
