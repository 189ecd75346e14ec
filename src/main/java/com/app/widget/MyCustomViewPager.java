/*
 * A ViewPager whose swiping can be switched off and whose single-argument page change never
 * animates.
 */
package com.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自己封装的VIewPager
 */
public class MyCustomViewPager extends ViewPager {
    private boolean canScroll = true; //默认可以滚动

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public MyCustomViewPager(Context context) {
        super(context);
    }

    public MyCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, both handlers return false, so the pager neither consumes
        // nor steals touches and children still receive them; setCurrentItem keeps working.
        return canScroll ? super.onTouchEvent(ev) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Passes false, so jumps are instant; call the two-argument form to animate.
        super.setCurrentItem(item, false);
    }
}
