/*
 * Receives ApproveRequest's outcome, either a parsed user-info bean or an error text.
 */
package com.tc.weiget.girlapproveweiget.b;

import com.tc.weiget.girlapproveweiget.model.UserInfoBean;

public interface ApproveResultView {
    void onUserInfoLoaded(UserInfoBean userInfoBean);

    void onError(String text);
}
