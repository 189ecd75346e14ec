/*
 * A list screen that adds loading, empty and content states, and supplies the RecyclerView to
 * fill.
 */
package com.tc.weiget.photosvideoweiget;

import android.support.v7.widget.RecyclerView;

public interface PhotosVideosListView extends PhotosVideosView{
    void showLoading();

    void showEmpty();

    void showContent();

    RecyclerView getRecycler();

}
