/*
 * A one-key registration widget that inflates its layout, fills an age wheel with ages 18 to 50
 * and preselects a random age from 20 to 39. It relays clicks, and the results its presenter
 * reports back, to a host OneKeyRegisterView held in callback. The presenter is created lazily in
 * getPresenter, with this widget as its view. The widget turns the wait animation into disabling
 * and re-enabling the register button before passing it on to the host. initData and initEvents
 * rely on the views that initView looks up, so they can run only after it.
 */
package com.syvevia.register.onekeyregist.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.tc.widget.userinfowidget.wheelview.WheelView;
import com.tc.widget.userinfowidget.wheelview.adapters.ArrayWheelAdapter;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.NetworkUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.syvevia.register.onekeyregist.presenter.OneKeyRegisterPresenter;
import com.syvevia.registerwidget.R;

import java.lang.ref.WeakReference;

public class RegisterWidget extends BaseWidget implements View.OnClickListener, OneKeyRegisterWidgetHost {

    private ImageView backIcon;
    private TextView loginText;
    private WheelView agePicker;
    private Button registerButton;
    private TextView phoneLoginText;
    private TextView rightText;
    /**
     * Holds a strong reference taken from the WeakReference given to setActivity, and is null if
     * that reference was already cleared.
     */
    private Activity activity;

    private OneKeyRegisterPresenter presenter = null;

    /**
     * Stays null until setWidgetView runs, and every forwarding method below dereferences it.
     */
    private OneKeyRegisterView callback = null;

    /**
     * Entry i is the text of age i + 18, so index 0 is "18" and index 32 is "50".
     */
    private String[] ages;//年龄选择列表

    public RegisterWidget(Context context) {
        super(context);
    }

    public RegisterWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegisterWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.register_onekey);
        initViews();
    }

    private void initViews() {
        backIcon = (ImageView) findViewById(R.id.iv_back);//返回键
        loginText = (TextView) findViewById(R.id.toLogin_text);//登录
        agePicker = (WheelView) findViewById(R.id.info_bir_id);//年龄选择
        registerButton = (Button) findViewById(R.id.tv_onekeyRegister);//一键注册
        phoneLoginText = (TextView) findViewById(R.id.tv_phone_Login_Regist);//手机号注册
        rightText = (TextView) findViewById(R.id.tv_right);//岁

        initAgePicker();
    }

    public void setActivity(WeakReference<Activity> ref) {

        this.activity = ref.get();
    }

    @Override
    public void setWidgetView(NetCallback view) {
        // The cast throws ClassCastException if the host passes a NetCallback that is not a
        // OneKeyRegisterView.
        this.callback = (OneKeyRegisterView) view;
    }

    /**
     * The host's start of the widget: sets the host as its view and builds the widget.
     */
    public void setCallback(OneKeyRegisterView view) {
        bindWidgetView(view);
    }

    @Override
    protected void initData() {
        // Reads the stored gender. When it is "2", only the one-key button is hidden, and the
        // phone login path stays available.
        String gender = SharedPrefsHelper.getInstance(getApplicationContexts()).getString("personalGender");
        if ("2".equals(gender)) {//女
            registerButton.setVisibility(GONE);
        }
    }

    @Override
    protected void initEvents() {
        backIcon.setOnClickListener(this);
        loginText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        phoneLoginText.setOnClickListener(this);
        loginText.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {

        // The presenter is created on first request and then reused, so presenter-dependent calls
        // such as register and resolveWidth need this to have run first.
        if (presenter == null) {
            presenter = new OneKeyRegisterPresenter(this);
        }
        return presenter;
    }

    public Context getContexts() {

        return getContext();
    }

    @Override
    public Context getApplicationContexts() {

        // The application context is used for SharedPrefsHelper and the network check, so it
        // outlives this view.
        return getContexts().getApplicationContext();
    }

    public void resolveWidth(int width) {
        // Passes the width straight on to the presenter.
        presenter.updateSuccess(width);
    }

    @Override
    public void onRegisterSuccess(String msg) {
        callback.onRegisterSuccess(msg);
    }

    @Override
    public void goBack() {
        callback.goBack();
    }

    @Override
    public void openPhoneLogin() {
        callback.openPhoneLogin();
    }

    @Override
    public void showError(String msg) {
        callback.showError(msg);
    }

    @Override
    public void logOutPreviousAccount() {
        callback.logOutPreviousAccount();
    }


    /**
     * The network status callbacks do nothing here, because the missing-network case is handled
     * before the request by getInternetState.
     */
    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String err) {

    }

    /**
     * 初始化年龄列表（18岁起）
     */
    private void getHeightData() {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("岁");
        // 50 - 18 + 1 = 33 slots, one for each age from 18 to 50 inclusive.
        ages = new String[50 - 18 + 1];
        for (int i = 0; i < ages.length; i++) {
            ages[i] = (i + 18) + "";
        }
    }

    /**
     * 初始化选择年龄滚轮
     */
    public void initAgePicker() {
        getHeightData();


        agePicker.setShadowColors(0xFFEEEEEE, 0xEEEEEE, 0xEEEEEE);
        agePicker.setViewAdapter(new ArrayWheelAdapter<String>(getContexts(), ages));

        int min = 20;//最小从20岁开始
        int max = 40;//上限（不含）
        // Math.random() * 20 truncates to 0 to 19, so x ranges from 20 to 39. Example: random 0.5
        // gives 10 + 20 = 30.
        int x = (int) (Math.random() * (max - min)) + min;

        // Subtracts the base age 18 to get the wheel index, so x = 30 selects index 12, whose text
        // is "30".
        agePicker.setCurrentItem(x - 18);

        Logger.d("当前年龄--x==" + x + ",选中的下标==" + agePicker.getCurrentItem());


    }

    @Override
    public void showWait() {
        // Disabling the button blocks repeated register taps until hideWait re-enables it.
        registerButton.setEnabled(false);
        callback.showWait();
    }

    @Override
    public void hideWait() {
        registerButton.setEnabled(true);
        callback.hideWait();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_phone_Login_Regist) {//手机号注册
            // Saves the selected age (index + 18) as the "personalAge" string so the phone login
            // screen can use it. Index 12 stores "30".
            SharedPrefsHelper.getInstance(getApplicationContexts()).putString("personalAge", (agePicker.getCurrentItem() + 18) + "");
            openPhoneLogin();
        } else if (id == R.id.tv_onekeyRegister) {//一键注册
            boolean noInternet = getInternetState();
            // getInternetState returns true when there is no network, so this branch runs only
            // when a connection is available. Otherwise the error has already been shown.
            if (!noInternet) {
                //开启动画
                showWait();
                int age = agePicker.getCurrentItem() + 18;
                // The age goes out as a decimal string, and the remaining arguments are fixed
                // values passed to the presenter as they are.
                presenter.register(age + "", "2", "", "", "2");
            }
        } else if (id == R.id.iv_back) {
            goBack();
        } else if (id == R.id.toLogin_text) {
            openLogin();
        }
    }

    @Override
    public void openLogin() {
        callback.openLogin();
    }

    /**
     * 检测网络情况
     *
     * @return 无网络时为 true
     */
    private boolean getInternetState() {
        boolean flag = false;
        if (!NetworkUtil.isNetworkAvailable(getApplicationContexts())) {
            callback.showError(getResString(R.string.no_internet));
            flag = true;
        }
        return flag;
    }

}
