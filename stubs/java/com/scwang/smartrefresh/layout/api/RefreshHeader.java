/*
 * Stand-in for SmartRefreshLayout 1.0.x's RefreshHeader (not served): the view shown above the
 * content while pulling down and refreshing; it follows the layout's state.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public interface RefreshHeader extends OnStateChangedListener {

    View getView();

    void setPrimaryColors(int... colors);
}
