/*
 * Lists the callbacks that carry each MineApi result or failure to its handler: the user info,
 * photo uploads with their progress, the little helper address and the group function switch. Two
 * separate error hooks are offered, and the caller decides which one a failed request uses.
 */
package com.tc.weiget.mineweiget.presenter;

import com.tc.weiget.mineweiget.model.AddPhotoBean;
import com.tc.weiget.mineweiget.model.GroupFunctionSwitchBean;
import com.tc.weiget.mineweiget.model.LitterHelperUrlBean;
import com.tc.weiget.mineweiget.model.UserInfoBean;

/**
 * Results of MineApi's requests; MinePresenter handles them.
 */
public interface MineCallback {

    void onUserInfoLoaded(UserInfoBean userInfoBean);

    void showNetworkError();

    void onPhotoAdded(AddPhotoBean addPhotoBean);

    void onNetworkError();

    void updateProgress(long progress, long total);

    void saveLitterHelperUrl(LitterHelperUrlBean bean);

    void onGroupFunctionSwitch(GroupFunctionSwitchBean bean);

    /**
     * Asks for the group function switch (again).
     */
    void updateAvatar(String type);
}
