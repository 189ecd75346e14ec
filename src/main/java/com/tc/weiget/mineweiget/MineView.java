package com.tc.weiget.mineweiget;

import com.tc.weiget.mineweiget.model.UserInfoBean;

/**
 * Screen contract for MinePresenter; same shape as MineManView.
 */
public interface MineView extends MineBaseView {

    void showUserInfo(UserInfoBean userInfoBean);

    /**
     * Byte counts for the upload in progress.
     */
    void showProgress(long current, long total);

    void hideProgress();

    void finishLoad();

}
