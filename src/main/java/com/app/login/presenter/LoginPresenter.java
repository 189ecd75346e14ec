/*
 * Drives login: reads the stored location and the channel, then sends them with the credentials
 * through the model. On a successful reply it posts a session stat and keeps the result and
 * password. If the stored personalId matches the returned username, it completes at once.
 * Otherwise it calls onLoginFinished, and the host can call completeLogin later. completeLogin(1)
 * stores user fields, reports online status and shows the push notice; any other code only hides
 * loading. Failures show a message and hide loading.
 */
package com.app.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.app.login.model.LoginModel;
import com.app.login.model.LoginModelImpl;
import com.app.login.modle.LoginBean;
import com.app.login.widget.LoginWidgetHost;
import com.app.util.AdStatsApi;
import com.app.util.NUtil;
import com.app.util.UserStatusApi;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.Constants;
import com.gardavan.util.SharedPrefsHelper;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter implements LoginView {

    private LoginModel model = null;
    private LoginWidgetHost view = null;
    private LoginBean loginBean;
    /**
     * Set by completeLogin; true only for code 1, and decides whether saveUserInfo stores
     * anything.
     */
    private boolean isSameAccount;
    /**
     * Held between onLoginSuccess and a later completeLogin so the password can be stored with the
     * user fields.
     */
    private String password;

    public LoginPresenter(LoginWidgetHost view) {
        this.view = view;
        model = new LoginModelImpl(this);
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    public void login(final String username, final String password) {

        String longitude = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("LOACTION_LONGITUDE");
        String latitude = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("LOACTION_LATITUDE");
        String channel = ChannelUtil.getChannel(view.getApplicationContexts());
        model.login(username, password, longitude, latitude, channel);
    }

    @Override
    public void onLoginSuccess(LoginBean loginResult, String username, String password) {
        if (loginResult != null) {
            // Success needs both code 1 and a data object; otherwise the server message is shown
            // as the error.
            if (loginResult.getCode() == 1 && loginResult.getData() != null) {
                // Posted before the account check, so every successful login sends the stat,
                // whichever branch follows.
                saveSession();
                loginBean = loginResult;
                this.password = password;

                // Same account as the stored one: finish directly, otherwise let the widget decide
                String currentPersonalId = SharedPrefsHelper.getInstance(view.getwidgetContext()).getString("personalId");
                // The username is converted to text with + "" before comparing with the stored
                // personalId. A missing personalId always takes the host branch.
                if (!TextUtils.isEmpty(currentPersonalId) && currentPersonalId.equals(loginResult.getData().getUsername() + "")) {
                    completeLogin(1);
                } else {
                    view.onLoginFinished();
                }

            } else {
                onLoginFailure(loginResult.getMessage());
            }
        } else {
            onLoginFailure("");
        }
    }

    private void saveSession() {
        Map<String, String> sessionParams = AdStatsApi.getInstance().buildUserParams(Constants.eightCode, view.getApplicationContexts());
        sessionParams.put(Constants.onState, Constants.oneCode);
        AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, sessionParams);
    }

    @Override
    public void onLoginFailure(String failType) {
        String msg = "";
        // An empty or null failType becomes a fixed network-failure message; anything else is
        // shown as given.
        if (TextUtils.isEmpty(failType)) {
            msg = "登陆失败，请检测网络状态";
        }else {
            msg = failType;
        }
        view.showError(msg);
        view.hideLoading();
    }

    /**
     * Needs a prior successful onLoginSuccess, which sets loginBean and password.
     */
    public void completeLogin(int code) {
        if (code == 1) {
            isSameAccount = true;
        } else {
            isSameAccount = false;
        }
        saveUserInfo(loginBean, password);
    }

    private void saveUserInfo(LoginBean loginResult, String password) {
        if (isSameAccount) {
            SharedPrefsHelper.getInstance(view.getwidgetContext()).putString("personalId", loginResult.getData().getUsername() + "");
            SharedPrefsHelper.getInstance(view.getwidgetContext()).putString("userToken", loginResult.getData().getToken());
            SharedPrefsHelper.getInstance(view.getwidgetContext()).putString("Personal_VIP", loginResult.getData().getVipStatus());
            SharedPrefsHelper.getInstance(view.getwidgetContext()).putString("personalGender", loginResult.getData().getGender());
            // parseInt throws NumberFormatException unless mobilestatus and vediostatus are
            // integer strings.
            SharedPrefsHelper.getInstance(view.getwidgetContext()).putInt("user_mobile_status", Integer.parseInt(loginResult.getData().getMobilestatus()));
            SharedPrefsHelper.getInstance(view.getwidgetContext()).putInt("user_video_status", Integer.parseInt(loginResult.getData().getVediostatus()));

            SharedPrefsHelper.getInstance(view.getwidgetContext()).putString("personalPwd", password);
            // The online-status report is sent only when the username is non-empty.
            if (!TextUtils.isEmpty(loginResult.getData().getUsername())) {
                Map<String, String> params = new HashMap<>();
                params.put("_mn", Constants.onlineUserKey);
                params.put("_fn", Constants.notifyStatusKey);
                params.put(Constants.uidAltKey, loginResult.getData().getUsername() + "");
                params.put(UserStatusApi.channelKey, ChannelUtil.getChannel(view.getApplicationContexts()));
                params.put(UserStatusApi.statModule, UserStatusApi.valueOne);

                // The sign covers the username followed by UserStatusApi.valueOne.
                String singString = loginResult.getData().getUsername() + UserStatusApi.valueOne;
                String sign = NUtil.hash(singString);
                params.put("sign", sign);

                UserStatusApi.getInstance().postUserStatus(UserStatusApi.pushApiPath, params);
            }
            // Shown whether or not the status report was sent.
            view.showNotice(loginResult.getData().getPushstatus());
        } else {
            // Not the same account: nothing is stored, and loading is just hidden.
            view.hideLoading();
        }

    }
}
