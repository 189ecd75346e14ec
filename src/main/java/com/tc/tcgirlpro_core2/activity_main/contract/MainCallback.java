/*
 * Callback that MainModel uses to get a Context, hand over a loaded token bean and switch to the
 * call page.
 */
package com.tc.tcgirlpro_core2.activity_main.contract;

import android.content.Context;

import com.tc.tcgirlpro_core2.bean.AgoraTokenbean;

public interface MainCallback {
    Context getContext();

    void onAgoraTokenLoaded(AgoraTokenbean.DataBean tokenBean);

    void showCallPage();
}
