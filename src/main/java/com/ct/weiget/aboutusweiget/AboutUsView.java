package com.ct.weiget.aboutusweiget;

import android.support.v7.widget.RecyclerView;

import com.ct.weiget.aboutusweiget.weiget.AboutUsWidgetCallback;

/**
 * View contract for the presenter: the widget callbacks plus the list it fills.
 */
public interface AboutUsView extends AboutUsWidgetCallback {
    RecyclerView getRecyclerView();
}
