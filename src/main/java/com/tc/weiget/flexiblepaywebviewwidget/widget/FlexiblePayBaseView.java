/*
 * Host contract supplying the pay widget's URL, behavior and id values, its page fragments and
 * fragment manager, and a close action.
 */
package com.tc.weiget.flexiblepaywebviewwidget.widget;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.gardavan.ui.NetCallback;

public interface FlexiblePayBaseView extends NetCallback {
    Activity getActivitys();

    String getBehavior();

    String getFid();

    Fragment getFragments();

    FragmentManager getSupportFragmentManagers();

    String getUrl();

    void closePage();
}
