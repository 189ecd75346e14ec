/*
 * Stand-in for SmartRefreshLayout 1.0.x's RefreshFooter (not served): the view shown below the
 * content while pulling up and loading more; it follows the layout's state.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public interface RefreshFooter extends OnStateChangedListener {

    View getView();

    void setPrimaryColors(int... colors);

    /** True once there is no more to load. */
    void setLoadmoreFinished(boolean finished);
}
