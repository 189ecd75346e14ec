package com.tc.widget.userinfowidget.wheelview.adapters;

import android.content.Context;

/**
 * The items of a WheelView, from an array; each shown by its toString.
 */
public class ArrayWheelAdapter<T> {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }
}
