package com.tc.widget.userinfowidget.wheelview.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Item views of a WheelView from an item layout: the text of each index goes into the layout's
 * text view (the one set by setTextViewResourceId, else the layout itself), the initially current
 * item in the larger text size (px); an index outside the items shows no text. getItemViews gives
 * every view made.
 */
public abstract class AbstractWheelAdapter {
    private final Context context;
    private final int itemResource;
    private final int currentItem;
    private final int maxTextSize;
    private final int minTextSize;
    private int textViewResourceId;
    private final ArrayList<View> itemViews = new ArrayList<>();

    protected AbstractWheelAdapter(Context context, int itemResource, int textViewResourceId, int currentItem, int maxTextSize, int minTextSize) {
        this.context = context;
        this.itemResource = itemResource;
        this.textViewResourceId = textViewResourceId;
        this.currentItem = currentItem;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setTextViewResourceId(int textViewResourceId) {
        this.textViewResourceId = textViewResourceId;
    }

    public View getItemView(int index, View cachedView, ViewGroup parent) {
        View view = cachedView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        TextView text = (TextView) (textViewResourceId == 0 ? view : view.findViewById(textViewResourceId));
        if (cachedView == null) {
            itemViews.add(text);
        }
        text.setText(index >= 0 && index < getItemsCount() ? getItemText(index) : "");
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, index == currentItem ? maxTextSize : minTextSize);
        return view;
    }

    public ArrayList<View> getItemViews() {
        return itemViews;
    }
}
