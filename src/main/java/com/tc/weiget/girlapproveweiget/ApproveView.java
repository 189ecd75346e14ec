/*
 * Adds the two updates the presenter pushes to the widget: the loaded user info and the combined
 * status.
 */
package com.tc.weiget.girlapproveweiget;

import com.tc.weiget.girlapproveweiget.model.UserInfoBean;

public interface ApproveView extends ApproveBaseView {
    void showUserInfo(UserInfoBean userInfoBean);
    void updateStatus(int videoStatus, boolean mobileStatus);
}
