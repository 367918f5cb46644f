/*
 * A ViewPager that, with noScroll set, neither intercepts nor consumes touches, so a swipe cannot
 * change the page while code still can, and children still get their touches.
 */
package com.alvoria.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动的ViewPager：setNoScroll(true) 后只能通过代码切换页面。
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * False by default, so paging behaves normally until setNoScroll(true) is called.
     */
    private boolean noScroll;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
