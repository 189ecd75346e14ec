package com.tc.weiget.mineweiget;

import com.tc.weiget.mineweiget.model.UserInfoBean;

/**
 * Screen contract for MinePresenter; same shape as MineManView, but ends loading through
 * hideLoading3.
 */
public interface MineView extends MineBaseView {

    void showUserInfo(UserInfoBean userInfoBean);

    /**
     * Byte counts for the upload in progress.
     */
    void showProgress(long current, long total);

    void hideLoading3();

    void finishLoad();

}
