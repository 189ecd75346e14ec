/*
 * Screen contract MineManPresenter drives: showing user info, upload progress and its dismissal,
 * and load completion.
 */
package com.tc.weiget.minemanweiget;

import com.tc.weiget.mineweiget.model.UserInfoBean;

public interface MineManView extends MineManBaseView {

    void showUserInfo(UserInfoBean userInfoBean);

    void showProgress(long current, long total);

    void hideProgress();

    void finishLoad();

}
