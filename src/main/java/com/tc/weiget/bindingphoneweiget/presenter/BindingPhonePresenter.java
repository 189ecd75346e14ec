/*
 * Drives the phone-binding flow between the view and the network layer. The owner creates it with
 * a BindingPhoneView and must call onCreate to supply the Context that the request, preference
 * reads and stats reports use. sendVerificationCode and bindPhone hand the view's input fields to
 * BindingPhoneRequest, which calls back onVerificationResult, onBindingResult or showMessage. A
 * successful binding posts stats, updates preferences and the local SqUserInfo table, posts an
 * EventBus event, then closes the view.
 */
package com.tc.weiget.bindingphoneweiget.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.app.eventbean.AddPhotoEvent;
import com.app.eventbean.ShowUpdatePopEvent;
import com.app.util.AdStatsApi;
import com.tc.weiget.bindingphoneweiget.BindingPhoneView;
import com.tc.weiget.bindingphoneweiget.request.BindingPhoneRequest;
import com.tc.weiget.bindingphoneweiget.model.BindingPhoneBean;
import com.tc.weiget.bindingphoneweiget.model.VerificationBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.litepal.SqUserInfo;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.Constants;
import com.gardavan.util.SharedPrefsHelper;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

/**
 * 绑定手机号的Presenter
 */

public class BindingPhonePresenter extends BasePresenter {

    //网络请求
    BindingPhoneRequest request = null;
    private Context context;
    private BindingPhoneView view;
    /**
     * Pay state copied from the first SqUserInfo row by reportByGender; it is an empty string when
     * the table has no rows.
     */
    private String havePay;

    public BindingPhonePresenter(BindingPhoneView view) {
        this.view = view;
        request = new BindingPhoneRequest(this);
    }

    /**
     * 获取验证码
     */
    public void sendVerificationCode() {
        request.requestVerificationCode(view.getPhoneNum());
    }

    /**
     * 绑定手机号
     */
    public void bindPhone() {
        request.requestBindPhone(context, view.getPhoneNum(), view.getCode());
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

    public Context getContext() {
        return context;
    }

    /**
     * 获取验证码结果
     */
    public void onVerificationResult(VerificationBean verificationBean) {
        String message = verificationBean.getMessage();
        // Only code 1 is handled: the server message is shown and AddPhotoEvent(true) is posted;
        // any other code shows nothing.
        if (verificationBean.getCode() == 1) {
            view.showMessage(message);
            EventBus.getDefault().post(new AddPhotoEvent(true));
        }
    }

    /**
     * 绑定手机号结果
     */
    public void onBindingResult(BindingPhoneBean bindingPhoneBean) {
        String message = bindingPhoneBean.getMessage();
        // The message is shown whenever present, before and apart from the code check, so failed
        // bindings also show their server text.
        if (!TextUtils.isEmpty(message)) {
            view.showMessage(message);
        }

        if (bindingPhoneBean.getCode() == 1) {
            //绑定成功之后发送统计事件
            String personalGender = SharedPrefsHelper.getInstance(getContext()).getString("personalGender");
            // Stats go first, using the gender string stored in preferences; reportByGender picks
            // the codes sent.
            reportByGender(personalGender);

            Boolean girlBinding = SharedPrefsHelper.getInstance(getContext()).getBoolean("girlBinding");
            // Clears girlBinding only for gender "1"; the widget reads this flag to hide the back
            // button and swallow the back key, so clearing it ends that block.
            if ("1".equals(personalGender) && girlBinding) {
                SharedPrefsHelper.getInstance(getContext()).putBoolean("girlBinding", false);
            }

            //绑定成功之后，更新手机状态为已绑定
            if (DataSupport.count(SqUserInfo.class) != 0) {
                // updateAll with no condition sets mobilestatus to "1" on every SqUserInfo row;
                // the count guard skips the update when the table is empty.
                ContentValues contentValues = new ContentValues();
                contentValues.put("mobilestatus", "1");
                DataSupport.updateAll(SqUserInfo.class, contentValues);
            }
            //绑定成功之后，发送需要更新个人信息的事件
            EventBus.getDefault().post(new ShowUpdatePopEvent(true));
            //结束手机绑定的页面
            view.close();
        }
    }

    /**
     * Lets the request class show its fixed error text through the view.
     */
    public void showMessage(String message) {
        view.showMessage(message);
    }

    /**
     * 按性别和付费状态上报统计事件
     */
    private void reportByGender(String personalGender) {
        String havePayState = "";
        // Pay state comes from the first stored SqUserInfo row; with no rows it stays empty, which
        // takes the not-paid branch below.
        if (DataSupport.count(SqUserInfo.class) != 0) {
            havePayState = DataSupport.findFirst(SqUserInfo.class).getHavePay();
        }
        havePay = havePayState;
        // Example: gender "1" with havePay "1" sends eightyFourCode with onState, then ninetyCode;
        // gender "2" with havePay "0" sends eightySixCode, then eightyNineCode. Any other gender
        // value sends nothing.
        if ("1".equals(personalGender)) {
            reportWithChannel(Constants.eightyFourCode);
            if (!havePay.equals("1")) {
                reportEvent(Constants.eightyEightCode, "");
            } else {
                reportEvent(Constants.ninetyCode, "");
            }
        } else if ("2".equals(personalGender)) {
            reportWithChannel(Constants.eightySixCode);
            if (!havePay.equals("1")) {
                reportEvent(Constants.eightyNineCode, "");
            } else {
                reportEvent(Constants.ninetyOneCode, "");
            }

        }
    }


    /**
     * 附带状态参数上传统计事件
     */
    private void reportWithChannel(String url) {
        Map<String, String> map = AdStatsApi.getInstance().buildUserParams(
                url, context);
        // Adds the onState parameter, set to Constants.oneCode, to the user parameters built for
        // url.
        map.put(Constants.onState, Constants.oneCode);
        AdStatsApi.getInstance().postNothing(
                AdStatsApi.countApiPath, map);
    }

    /**
     * 上传统计事件
     */
    private void reportEvent(String type1, String type2) {
        // Builds the user parameters for type1 through AdStatsApi and posts them to the same count
        // path, without the onState key.
        Map<String, String> map = AdStatsApi.getInstance().buildUserParams(
                type1, context);
        AdStatsApi.getInstance().postNothing(
                AdStatsApi.countApiPath, map);
    }


}
