package com.gardavan.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.app.widget.MyCustomViewPager;

/**
 * A ViewPager the user can't swipe: MyCustomViewPager with scrolling off, so pages change only by
 * setCurrentItem.
 */
public class NoScrollViewPager extends MyCustomViewPager {
    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCanScroll(false);
    }
}
