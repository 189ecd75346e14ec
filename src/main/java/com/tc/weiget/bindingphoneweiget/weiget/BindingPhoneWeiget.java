/*
 * Custom widget that shows the phone-binding form and passes user actions to
 * BindingPhonePresenter. getPresenter creates the presenter lazily and gives it the widget's
 * context. The host must pass a BindingPhoneBaseView through setWidgetView, and messages and close
 * requests are forwarded to it. Button clicks check the phone text before asking the presenter to
 * send a code or bind, and sending a code starts a 60-second countdown run by mHandler. When the
 * gender preference is "1" and the girlBinding flag is set, the back button is hidden and the back
 * key is swallowed.
 */
package com.tc.weiget.bindingphoneweiget.weiget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tc.weiget.bindingphoneweiget.R;
import com.tc.weiget.bindingphoneweiget.BindingPhoneBaseView;
import com.tc.weiget.bindingphoneweiget.BindingPhoneView;
import com.tc.weiget.bindingphoneweiget.presenter.BindingPhonePresenter;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 绑定手机号的Weiget
 */

public class BindingPhoneWeiget extends BaseWidget implements View.OnClickListener, BindingPhoneView {
    private TextView titleView;
    private AutoRelativeLayout backLayout;
    private AutoRelativeLayout rightIconLayout;
    private TextView rightText;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button obtainCodeButton;
    private Button bindButton;
    /**
     * Set by setWidgetView; clicks, messages and close all go through it, so it must be set
     * first.
     */
    private BindingPhoneBaseView callback;
    /**
     * Created only in getPresenter; onClick calls it directly, so getPresenter must have run
     * before any click.
     */
    private BindingPhonePresenter presenter;
    //计时器（60秒）
    private int second = 60;

    public BindingPhoneWeiget(Context context) {
        super(context);
    }

    public BindingPhoneWeiget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BindingPhoneWeiget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_name);
        backLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_back);
        rightIconLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_right_icon);
        rightText = (TextView) findViewById(R.id.tv_title_right);
        phoneEdit = (EditText) findViewById(R.id.edtx_bingding_phone);
        codeEdit = (EditText) findViewById(R.id.edtx_inputCode);
        obtainCodeButton = (Button) findViewById(R.id.obtain_code);
        bindButton = (Button) findViewById(R.id.immediately_bingding);
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.weiget_binding_phone);
        initViews();

        // Back button visibility is decided once here from preferences, so clearing girlBinding
        // later does not show the button until initView runs again.
        String gender = SharedPrefsHelper.getInstance(getContext()).getString("personalGender");
        Boolean girlBinding = SharedPrefsHelper.getInstance(getContext()).getBoolean("girlBinding");
        if ("1".equals(gender) && girlBinding) {
            backLayout.setVisibility(GONE);
        } else {
            backLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String gender = SharedPrefsHelper.getInstance(getContext()).getString("personalGender");
        Boolean girlBinding = SharedPrefsHelper.getInstance(getContext()).getBoolean("girlBinding");
        //此状态下拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && "1".equals(gender)
                && girlBinding) {
            // Returning true consumes the back key; preferences are read again on each press, so
            // the block ends as soon as girlBinding is cleared.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setWidgetView(NetCallback netCallback) {
        // The cast throws ClassCastException if the host passes a NetCallback that is not a
        // BindingPhoneBaseView.
        this.callback = (BindingPhoneBaseView) netCallback;
    }

    @Override
    protected void initData() {
        titleView.setText("绑定手机号");
        // The selected state marks the button as ready; the countdown clears it while running and
        // sets it back when it ends.
        obtainCodeButton.setSelected(true);
    }

    @Override
    protected void initEvents() {
        obtainCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            // The presenter gets this widget as its view, and gets its Context through onCreate
            // before first use.
            presenter = new BindingPhonePresenter(this);
            presenter.onCreate(getContext());
        }
        return presenter;
    }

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
    public void requestDataFail(String error) {

    }

    @Override
    public void close() {
        // Dropping pending countdown messages stops the handler from touching the button after the
        // page closes.
        mHandler.removeCallbacksAndMessages(null);
        callback.close();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.obtain_code) {
            // Emptiness is checked on trimmed text but length on the raw text, so any entry under
            // 11 characters fails; a 10-digit number gets the second message.
            if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                callback.showMessage("手机号不能为空");

            } else if (phoneEdit.getText().length() < 11) {
                callback.showMessage("请输入正确的手机号");
            } else {
                // The button is disabled before the request, so repeated taps cannot start a
                // second request or countdown.
                obtainCodeButton.setEnabled(false);
                presenter.sendVerificationCode();
                obtainCodeButton.setFocusable(false);
                // Resetting to 60 and posting message 1 after 1000 ms starts the countdown in
                // mHandler.
                second = 60;
                Message msg = mHandler.obtainMessage(1);
                mHandler.sendMessageDelayed(msg, 1000);
            }
        } else if (i == R.id.immediately_bingding) {
            // Binding checks only the phone field; the code field is sent as entered, even when
            // empty.
            if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                callback.showMessage("手机号不能为空");
            } else if (phoneEdit.getText().length() < 11) {
                callback.showMessage("请输入正确的手机号");
            } else {
                presenter.bindPhone();
            }
        } else if (i == R.id.rl_title_back) {
            // Same teardown as close(): stop the countdown, then let the host close the page.
            mHandler.removeCallbacksAndMessages(null);
            callback.close();

        }
    }

    //获取验证码倒计时
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Each message 1 counts down once: 60 becomes 59 on the first tick and shows
                    // "59s后重发送"; after 60 ticks, about 60 seconds, second reaches 0 and the button
                    // is restored.
                    second--;
                    if (second > 0) {
                        obtainCodeButton.setText(second + "s后重发送");
                        obtainCodeButton.setEnabled(false);
                        obtainCodeButton.setSelected(false);
                        // Reposting only while second is above zero keeps one pending tick at a
                        // time; reaching zero ends the chain.
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        // Restores focusable, selected and enabled, undoing the changes made when
                        // the code was requested.
                        obtainCodeButton.setFocusable(true);
                        obtainCodeButton.setText("重新获取验证码");
                        obtainCodeButton.setSelected(true);
                        obtainCodeButton.setEnabled(true);
                    }
                    break;
            }
        }
    };

    @Override
    public void showMessage(String error) {
        callback.showMessage(error);
    }

    /**
     * 获取输入的手机号
     *
     * @return 手机号
     */
    @Override
    public EditText getPhoneNum() {
        // Returns the field itself, so the request reads its current text when it builds the map.
        return phoneEdit;
    }

    /**
     * 获取输入的验证码
     *
     * @return 验证码
     */
    @Override
    public EditText getCode() {
        return codeEdit;
    }

}
