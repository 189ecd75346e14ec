/*
 * Contract for the main screen's view. Its fragment, container and transaction getters match the
 * arguments of MainModel.setupFragments. The other methods show the call invite, the main page, a
 * version update, and error or message text, and supply the activity and application contexts.
 */
package com.tc.tcgirlpro_core2.activity_main.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.tc.widget.voicecallwidget.model.AgoraInfoBean;
import com.widget.updateversionwidget.modle.VersionDataBean;

public interface MainView {
    Fragment getFragmentOne();

    Fragment getFragmentTwo();

    Fragment getFragmentThree();

    Fragment getFragmentFour();

    Fragment getFragmentFive();

    int getContainerId();

    FragmentTransaction getFragmentTransaction();

    void showCallInvite(String uid, String token, AgoraInfoBean agoraInfoBean, String callType);

    void showMainPage();

    void showVersionUpdate(VersionDataBean versionDataBean);

    void showError(String msg);

    void showMessage(String msg);

    Context getContext();

    Context getAppContext();
}
