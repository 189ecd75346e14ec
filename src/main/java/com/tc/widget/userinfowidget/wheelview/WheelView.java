/*
 * A vertical LinearLayout keeps visibleItems child rows, rebuilt by layoutItems whenever the
 * adapter, the visible count or the current item changes. Rows are reused by slot and refilled
 * through the adapter's getItemView, and any extra rows are removed. A click on a row with a real
 * index calls the scroll listeners' start, then setCurrentItem, which tells the change listeners
 * only when the index really changed, then the scroll listeners' finish. Before an adapter is set,
 * the current index is stored as given.
 */
package com.tc.widget.userinfowidget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tc.widget.userinfowidget.wheelview.adapters.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-column picker: a column of the adapter's item views with the current item in the middle;
 * tapping another item moves the wheel to it (scroll listeners around the move, then the change).
 */
public class WheelView extends LinearLayout {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private AbstractWheelAdapter adapter;
    /**
     * With 5 rows, current item 0 fills slots with indexes -2 to 2, and the two rows before the
     * first item are blank padding.
     */
    private int visibleItems = 5;
    private int currentItem;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The wheel draws no shadows.
     */
    public void setShadowColors(int start, int middle, int end) {
    }

    /**
     * With an even count the current item sits just below the middle: count 4 and current 5 show
     * indexes 3 to 6.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        layoutItems();
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        this.adapter = adapter;
        layoutItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the adapter's items is kept within them.
     */
    public void setCurrentItem(int index) {
        int old = currentItem;
        // With 10 items, setCurrentItem(12) stores 9 and setCurrentItem(-3) stores 0.
        currentItem = adapter == null ? index : Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        layoutItems();
        // Setting the same index again only lays the rows out again.
        if (old != currentItem) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    private void layoutItems() {
        if (adapter == null) {
            return;
        }
        int first = currentItem - visibleItems / 2;
        for (int slot = 0; slot < visibleItems; slot++) {
            // Final so the click listener keeps this row's index; each layout gives every row a
            // new listener, so stale indexes don't linger.
            final int index = first + slot;
            View cached = slot < getChildCount() ? getChildAt(slot) : null;
            View item = adapter.getItemView(index, cached, this);
            // Only newly inflated rows are added; a reused row stays where it is.
            if (cached == null) {
                addView(item);
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blank padding rows ignore clicks.
                    if (index >= 0 && index < adapter.getItemsCount()) {
                        for (OnWheelScrollListener listener : scrollingListeners) {
                            listener.onScrollingStarted(WheelView.this);
                        }
                        setCurrentItem(index);
                        for (OnWheelScrollListener listener : scrollingListeners) {
                            listener.onScrollingFinished(WheelView.this);
                        }
                    }
                }
            });
        }
        // Drops rows left over when the visible count shrank; after the loop there are at least
        // visibleItems children, so the count is never negative.
        removeViews(visibleItems, getChildCount() - visibleItems);
    }
}
