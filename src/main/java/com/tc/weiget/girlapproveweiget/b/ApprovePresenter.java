/*
 * Links the approval widget to the network and the local table. requestStatus reads the stored
 * personalId and asks ApproveRequest for user info. onUserInfoLoaded hands a code-1 reply to the
 * view's showUserInfo, or otherwise shows the server message. showLocalStatus reads the last
 * stored SqUserInfo row, turns its codes into a video status and a phone flag held in fields, and
 * pushes both to updateStatus. onCreate must run before requestStatus, since the Context is needed
 * to read the preferences.
 */
package com.tc.weiget.girlapproveweiget.b;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.tc.weiget.girlapproveweiget.ApproveView;
import com.tc.weiget.girlapproveweiget.a.ApproveRequest;
import com.tc.weiget.girlapproveweiget.model.UserInfoBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.litepal.SqUserInfo;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;

import org.litepal.crud.DataSupport;

public class ApprovePresenter extends BasePresenter implements ApproveResultView {
    private Context context;
    private ApproveRequest requester;
    private ApproveView view;
    /**
     * Kept between calls, so an unrecognised stored code repeats the previous value, which starts
     * at 0.
     */
    private int videoStatus;
    /**
     * Starts false and likewise keeps its value when the stored mobile code is neither 1 nor 2.
     */
    private boolean phoneStatus;

    public ApprovePresenter(ApproveView view) {
        this.view = view;
        requester = new ApproveRequest(this);
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    public void requestStatus() {
        String uid = SharedPrefsHelper.getInstance(context).getString("personalId");
        requester.requestApproveInfo(uid);
    }

    public void showLocalStatus() {
        // With an empty table nothing is pushed, so the view keeps its current labels.
        if (DataSupport.count(SqUserInfo.class) != 0) {
            SqUserInfo sqUserInfo = DataSupport.findLast(SqUserInfo.class);
            int mobileStatus = sqUserInfo.getMobilestatus();
            int videoState = sqUserInfo.getVediostatus();
            Logger.d("数据库返回mobilestatus==" + mobileStatus + ",vediostatus" + videoState);
            // Mobile code 1 means verified and 2 means not; e.g. code 0 leaves phoneStatus as set
            // by an earlier call.
            if (mobileStatus == 1)
                phoneStatus = true;
            else if (mobileStatus == 2)
                phoneStatus = false;
            // Only codes 0, 1 and 2 are copied; e.g. code 3 keeps the previous videoStatus.
            if (videoState == 1)
                videoStatus = 1;
            else if (videoState == 2)
                videoStatus = 2;
            else if (videoState == 0)
                videoStatus = 0;
            view.updateStatus(videoStatus, phoneStatus);
        }
    }

    @Override
    public void onError(String text) {
        view.showMessage(text);
    }

    @Override
    public void onUserInfoLoaded(UserInfoBean userInfoBean) {
        String message = userInfoBean.getMessage();
        // A non-1 code with an empty or null message is dropped without any feedback.
        if (userInfoBean.getCode() == 1) {
            view.showUserInfo(userInfoBean);
        } else {
            if (!TextUtils.isEmpty(message)) {
                view.showMessage(message);
            }
        }
    }
}
