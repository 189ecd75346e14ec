package com.tc.widget.userinfowidget.wheelview.adapters;

import android.content.Context;

/**
 * The items of a WheelView, from an array; each shown by its toString in a plain text row.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context, android.R.layout.simple_list_item_1, 0, 0, 48, 36);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }
}
