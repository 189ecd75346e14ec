package com.tc.widget.userinfowidget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tc.widget.userinfowidget.wheelview.adapters.ArrayWheelAdapter;

/**
 * A one-column picker: shows the current item of its adapter; a tap on the upper half picks the
 * item before it, on the lower half the item after it.
 */
public class WheelView extends TextView {
    private ArrayWheelAdapter<?> adapter;
    private int currentItem;

    public WheelView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Top, middle and bottom shadow colours; this plain wheel draws no shadows.
     */
    public void setShadowColors(int start, int middle, int end) {
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    /**
     * An index outside the adapter's items is kept within them.
     */
    public void setCurrentItem(int index) {
        currentItem = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        setText(adapter.getItemText(currentItem));
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && adapter != null) {
            setCurrentItem(currentItem + (event.getY() < getHeight() / 2f ? -1 : 1));
        }
        return true;
    }
}
