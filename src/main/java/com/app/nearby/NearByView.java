/*
 * Callbacks for the nearby screen: render page JSON and signal refresh end.
 */
package com.app.nearby;

import com.gardavan.ui.NetCallback;

public interface NearByView extends NetCallback {
    void showNearByPage(String json,int REFRESH,int LOADMORE);

    void onRefreshFinished();
}
