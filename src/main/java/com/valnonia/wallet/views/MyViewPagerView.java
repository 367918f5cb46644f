/*
 * ViewPager that ignores swipe gestures while swipeEnabled is false, so pages change only through
 * code.
 */
package com.valnonia.wallet.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPagerView extends ViewPager {

    /**
     * This class has no setter and nothing here assigns true, so swiping stays off.
     */
    private boolean swipeEnabled = false;

    public MyViewPagerView(@NonNull Context context) {
        super(context);
    }

    public MyViewPagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuiting means the superclass never sees the event while swiping is disabled.
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onTouchEvent(ev);
    }
}
