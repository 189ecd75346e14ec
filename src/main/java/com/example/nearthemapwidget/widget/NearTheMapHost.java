/*
 * Lists what the map widget hands off to its host: opening a URL, showing a message, restarting
 * the search and supplying a FragmentManager.
 */
package com.example.nearthemapwidget.widget;

import android.support.v4.app.FragmentManager;

import com.gardavan.ui.NetCallback;

public interface NearTheMapHost extends NetCallback {
    void requestUrl(String path, String params, String downloadUrl, String title);

    void showMessage(String msg);

    void restartSearch();

    FragmentManager getFragmentManagers();
}
