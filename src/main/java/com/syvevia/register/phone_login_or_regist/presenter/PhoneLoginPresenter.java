/*
 * Drives the phone screen's validation-code and registration flow through RegisterApi, which gets
 * this presenter as its RegisterView. onValidationResult starts the countdown on code 1 and always
 * shows the server's message. A good register reply is kept in registerBean and phone, and then
 * the view is asked to log out the previous account. onGenderSelected later hands the kept reply
 * to saveLoginInfo. saveLoginInfo stores the account, sends the status and stats posts, and passes
 * the push status to the view, so it must follow a good onRegisterSuccess.
 */
package com.syvevia.register.phone_login_or_regist.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.app.util.AdStatsApi;
import com.app.util.NUtil;
import com.app.util.UserStatusApi;
import com.fm.openinstall.OpenInstall;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.Constants;
import com.gardavan.util.SharedPrefsHelper;
import com.syvevia.register.onekeyregist.model.RegisterBean;
import com.syvevia.register.phone_login_or_regist.api.RegisterRepository;
import com.syvevia.register.phone_login_or_regist.api.RegisterApi;
import com.syvevia.register.phone_login_or_regist.model.ResultBean;
import com.syvevia.register.phone_login_or_regist.widget.PhoneLoginView;

import java.util.HashMap;
import java.util.Map;

public class PhoneLoginPresenter extends BasePresenter implements RegisterView {

    private RegisterRepository api;
    private PhoneLoginView view;
    private RegisterBean registerBean;
    private String phone;
    /**
     * Set only by onGenderSelected. Only true lets saveLoginInfo store the account.
     */
    private boolean isMale = false;

    public PhoneLoginPresenter(PhoneLoginView view) {
        this.view = view;
        this.api = new RegisterApi(this);
    }

    public void requestValidationCode(String phone) {
        api.requestValidationCode(phone);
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

    @Override
    public void onValidationResult(ResultBean resultBean) {
        if (resultBean != null) {
            if (resultBean.getCode() == 1) {//验证码发送成功
                view.startCountdown();
            }
            // The server's message is shown for every non-null reply, success or not.
            view.showToast3(resultBean.getMessage());
        } else {
            onValidationError("");
        }
    }

    @Override
    public void onValidationError(String s) {
        // A null or empty message is replaced by a fixed network-error text.
        s = TextUtils.isEmpty(s) ? "网络异常，请时候再试" : s;
        view.showToast3(s);
    }

    public void register(String type, String phone, String code, String style) {
        SharedPrefsHelper helper = SharedPrefsHelper.getInstance(view.getApplicationContexts());
        String gender = helper.getString("personalGender");
        String age = helper.getString("personalAge");
        String longitude = helper.getString("LOACTION_LONGITUDE");
        String latitude = helper.getString("LOACTION_LATITUDE");
        String channel = ChannelUtil.getChannel(view.getApplicationContexts());
        // The nickname always goes out empty; gender, age and location are read from values stored
        // earlier.
        api.registerAccount("", gender, age, longitude, latitude, channel, type, phone, code, style);
    }

    @Override
    public void onRegisterSuccess(RegisterBean registerBean, String phone) {
        if (registerBean != null) {
            if (1 == registerBean.getCode() && registerBean.getData() != null) {
                // Both are kept for saveLoginInfo, which reads them only after a gender is picked.
                this.registerBean = registerBean;
                this.phone = phone;
                goNextPage();
            } else {
                // A reply without code 1 or without data shows the server's message, or the
                // default text if that message is empty.
                onRegisterError(registerBean.getMessage());
            }
        } else {
            onRegisterError("");
        }
    }

    @Override
    public void onRegisterError(String s) {
        s = TextUtils.isEmpty(s) ? "注册失败，请检测网络状态" : s;
        view.showToast3(s);
        view.hideWait();
    }

    /**
     * 检测服务端对这个用户的推送状态
     *
     * @param pushStatus 服务端返回的推送状态
     */
    public void handlePushStatus(String pushStatus) {
        //检测服务端对这个用户的推送状态
        view.onRegisterSuccess(pushStatus);
    }

    public void goNextPage(){
        view.logOutPreviousAccount();
    }

    public void onGenderSelected(int which) {
        if (which == 1) {
            isMale = true;
        } else {
            isMale = false;
        }
        // Example: which 1 stores the account, while 0 or 2 shows the default register error and
        // stores nothing.
        saveLoginInfo(registerBean, phone, isMale);
    }

    public void saveLoginInfo(RegisterBean registerBean, String phone, boolean isMale) {
        if (isMale) {
            OpenInstall.reportRegister();
            SharedPrefsHelper.getInstance(view.getApplicationContexts()).putString("userToken", registerBean.getData().getToken());
            SharedPrefsHelper.getInstance(view.getApplicationContexts()).putString("personalId", registerBean.getData().getUsername() + "");
            SharedPrefsHelper.getInstance(view.getApplicationContexts()).putString("personalCity", registerBean.getData().getCity() + "");
            SharedPrefsHelper.getInstance(view.getApplicationContexts()).putString("personalPwd", registerBean.getData().getPassword());
            SharedPrefsHelper.getInstance(view.getApplicationContexts()).putString("personalNikeName", registerBean.getData().getNickname());
            // Unlike the one-key flow, the phone number is also stored here.
            SharedPrefsHelper.getInstance(view.getApplicationContexts()).putString("persional_Phone", phone);
            if (!TextUtils.isEmpty(registerBean.getData().getUsername())) {
                Map<String, String> map = new HashMap<>();
                map.put("_mn", Constants.onlineUserKey);
                map.put("_fn", Constants.userInfoNoticeKey);
                map.put(Constants.uidAltKey, registerBean.getData().getUsername() + "");
                map.put("type", "1");
                // The sign hashes the username followed by "1". For example, username 1001 gives
                // the hash of "10011".
                map.put("sign", NUtil.hash(registerBean.getData().getUsername() + "" + "1"));

                UserStatusApi.getInstance().postUserStatus(UserStatusApi.pushApiPath, map);
            }
            Map<String, String> map = AdStatsApi.getInstance().buildUserParams(Constants.sevenCode, view.getApplicationContexts());
            AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, map);
            // This second stats post follows the stored personalGender, not isMale: "1" and "2"
            // pick different codes, and any other value sends nothing.
            String gender = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalGender");
            if ("1".equals(gender)) {
                Map<String, String> map1 = AdStatsApi.getInstance().buildUserParams(Constants.ninetyTwoCode, view.getApplicationContexts());
                AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, map1);
            } else if ("2".equals(gender)) {
                Map<String, String> map1 = AdStatsApi.getInstance().buildUserParams(Constants.ninetyThreeCode, view.getApplicationContexts());
                AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, map1);
            }
            // As the last step, the reply's push status reaches the view through handlePushStatus.
            handlePushStatus(registerBean.getData().getPushstatus());

        } else {
            onRegisterError("");
        }
    }
}
