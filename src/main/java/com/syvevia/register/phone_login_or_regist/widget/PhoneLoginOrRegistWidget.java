/*
 * Builds the phone-and-code login screen, checks its input, and hands requests to a
 * PhoneLoginPresenter, while passing results and feedback to the host's PhoneLoginCallback. The
 * host must bind its callback first, because most view methods call it without a null check.
 * Button taps pass a network check and a shared 2-second throttle. Then requestVerifyCode or
 * submitLogin validate the fields before calling the presenter. Through PhoneLoginView,
 * startCountdown locks the code button for a countdown driven by a Handler, and showWait and
 * hideWait toggle the submit button. The countdown counter also decides when the text watcher may
 * unlock the code button.
 */
package com.syvevia.register.phone_login_or_regist.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.ActivityKeyboardHider;
import com.gardavan.util.NetworkUtil;
import com.gardavan.util.PhoneUtil;
import com.syvevia.register.phone_login_or_regist.presenter.PhoneLoginPresenter;
import com.syvevia.registerwidget.R;

import java.lang.ref.WeakReference;

/**
 * Phone-number login / registration widget.
 * <p>
 * Handles the phone input UI: verification code request with a 59-second
 * countdown, and the phone+code submit flow.
 */
public class PhoneLoginOrRegistWidget extends BaseWidget implements View.OnClickListener, PhoneLoginView {

    /**
     * Set by setWidgetView; goBack, showToast3, showWait, hideWait and the other forwarding
     * methods all dereference it.
     */
    private PhoneLoginCallback callback;
    /**
     * Seconds left in the countdown. The value 59 means idle, and that is the only state in which
     * the text watcher unlocks the code button; the countdown task counts down to 0 and then puts
     * 59 back.
     */
    private int countdownSeconds = 59;
    /**
     * Time of the last accepted tap, shared by the code and submit buttons, so a tap on one
     * throttles the other.
     */
    private long lastClickTime = 0;
    private PhoneLoginPresenter presenter;
    private Activity activity;
    private View phoneView;
    private EditText accountInput;
    private Button requestCodeButton;
    private EditText codeInput;
    private Button resetButton;
    private ImageView backButton;
    /**
     * Bound to the looper of the thread that constructs the widget; the countdown task posts
     * itself here every second.
     */
    private Handler handler = new Handler();

    public PhoneLoginOrRegistWidget(Context context) {
        super(context);
    }

    public PhoneLoginOrRegistWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneLoginOrRegistWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews() {
        phoneView = findViewById(R.id.phone_view);
        accountInput = (EditText) findViewById(R.id.ed_reset_account);
        requestCodeButton = (Button) findViewById(R.id.btn_showCode);
        codeInput = (EditText) findViewById(R.id.ed_reset_code);
        resetButton = (Button) findViewById(R.id.btn_reset);
        backButton = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.phone_login_or_regist);
        initViews();
    }

    @Override
    public void setWidgetView(NetCallback iv) {
        // The cast throws ClassCastException if the host's NetCallback is not a
        // PhoneLoginCallback.
        this.callback = (PhoneLoginCallback) iv;
    }

    /**
     * The host's start of the widget: sets the host as its view and builds the widget.
     */
    public void setCallback(PhoneLoginCallback iv) {
        bindWidgetView(iv);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
        requestCodeButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        // Stays unclickable until the text watcher sees account text.
        requestCodeButton.setClickable(false);
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String len = s.toString();
                // An empty field always greys out and locks the button, even during a countdown.
                // Non-empty text unlocks it only when countdownSeconds is 59, so while counting
                // the button stays locked until the countdown task restores it.
                if (len.length() == 0) {
                    requestCodeButton.setClickable(false);
                    requestCodeButton.setBackgroundResource(R.drawable.border_d2d2d2_cir14_bg);
                    requestCodeButton.setTextColor(getContext().getResources().getColor(R.color.main_title));
                } else if (len.length() > 0 && countdownSeconds == 59) {
                    requestCodeButton.setClickable(true);
                    requestCodeButton.setBackgroundResource(R.drawable.border_b973d6_cir63_bg);
                    requestCodeButton.setTextColor(getContext().getResources().getColor(R.color.color_white));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily here. requestVerifyCode, submitLogin and resolveWidth read the field
        // directly, so this must have run first.
        if (presenter == null) {
            presenter = new PhoneLoginPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onRegisterSuccess(String value) {
        callback.onRegisterSuccess(value);
    }

    @Override
    public void goBack() {
        callback.goBack();
    }

    public void resolveWidth(int width) {
        presenter.onGenderSelected(width);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            goBack();
        } else if (id == R.id.btn_showCode) {
            // The network check comes before the throttle, so an offline tap shows the toast and
            // leaves lastClickTime unchanged.
            if (NetworkUtil.isNetworkAvailable(getApplicationContexts())) {
                // Taps within 2000 ms of the last accepted tap on either button are ignored
                // silently; for example, submitting 1.5 s after requesting a code does nothing.
                if (System.currentTimeMillis() - this.lastClickTime > 2000) {
                    this.lastClickTime = System.currentTimeMillis();
                    this.requestVerifyCode();
                }
                return;
            }
            showToast3("网络中断，请检查您的网络设置");
        } else if (id == R.id.btn_reset) {
            if (NetworkUtil.isNetworkAvailable(getApplicationContexts())) {
                if (System.currentTimeMillis() - this.lastClickTime > 2000) {
                    this.lastClickTime = System.currentTimeMillis();
                    this.submitLogin();
                }
                return;
            }
            showToast3("网络中断，请检查您的网络设置");
        } else if (id == R.id.phone_view) {
            // Tapping the background hides the keyboard; the activity set by setActivity is
            // wrapped in a fresh WeakReference for the call.
            ActivityKeyboardHider.hideKeyboard(new WeakReference<Activity>(this.activity));
        }
    }

    public void requestVerifyCode() {
        // getAccount trims, so input made only of spaces counts as empty; only a well-formed
        // number reaches the presenter.
        if (TextUtils.isEmpty(this.getAccount())) {
            this.showToast3(this.getContext().getResources().getString(R.string.reset_account));
        } else if (!PhoneUtil.isValidPhone(this.getAccount())) {
            this.showToast3(this.getContext().getResources().getString(R.string.number_error));
        } else {
            presenter.requestValidationCode(this.getAccount());
        }
    }

    public void submitLogin() {

        // Runs the same account checks as requestVerifyCode plus a non-empty code check. showWait
        // runs before the request, so submit stays disabled until hideWait.
        if (TextUtils.isEmpty(this.getAccount())) {
            this.showToast3(this.getContext().getResources().getString(R.string.reset_account));
        } else if (!PhoneUtil.isValidPhone(this.getAccount())) {
            this.showToast3(this.getContext().getResources().getString(R.string.number_error));
        } else if (TextUtils.isEmpty(this.getCode())) {
            this.showToast3(this.getContext().getResources().getString(R.string.reset_code_error));
        } else {
            showWait();
            presenter.register("2", this.getAccount(), this.getCode(), "1");
        }
    }

    @Override
    public void startCountdown() {
        // Locks the button and shows the code_time text. The first tick comes one second later and
        // replaces the text with "59s".
        this.requestCodeButton.setBackgroundResource(R.drawable.border_d2d2d2_cir14_bg);
        this.requestCodeButton.setText(this.getContext().getResources().getString(R.string.code_time));
        this.requestCodeButton.setClickable(false);
        this.requestCodeButton.setTextColor(this.getContext().getResources().getColor(R.color.main_title));
        this.handler.postDelayed(this.countdownTask, 1000);
    }

    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Each tick shows the current value and then decrements it: 59s, 58s … 1s. The tick
            // that finds 0 restores the button, so one cycle takes 60 ticks about a second apart.
            if (countdownSeconds > 0) {
                requestCodeButton.setText("" + countdownSeconds + "s");
                countdownSeconds--;
                handler.postDelayed(this, 1000);
            } else if (countdownSeconds == 0) {
                // Removes every pending post on this handler, not only this task.
                handler.removeCallbacksAndMessages(null);
                requestCodeButton.setBackgroundResource(R.drawable.border_b973d6_cir63_bg);
                requestCodeButton.setTextColor(getContext().getResources().getColor(R.color.color_white));
                requestCodeButton.setText(getContext().getResources().getString(R.string.request_code));
                requestCodeButton.setClickable(true);

                // Back to the idle value that the text watcher checks for.
                countdownSeconds = 59;
            }

        }
    };

    public String getAccount() {
        // Trimmed, so surrounding spaces never reach validation or the presenter.
        return this.accountInput.getText().toString().trim();
    }

    public String getCode() {
        return this.codeInput.getText().toString().trim();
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
    public void requestDataFail(String hint) {

    }


    public void setActivity(WeakReference<Activity> activity1) {
        // Stores the referent itself, so the field holds the activity strongly; it is null if the
        // reference was already cleared.
        this.activity = activity1.get();
    }


    @Override
    public void logOutPreviousAccount() {
        this.callback.logOutPreviousAccount();
    }

    @Override
    public void showToast3(String value) {
        this.callback.showToast3(value);
    }

    public Context getContexts() {
        return this.getContext();
    }

    @Override
    public Context getApplicationContexts() {
        // The application context used by the network checks in onClick.
        return this.getContexts().getApplicationContext();
    }

    @Override
    public void showWait() {
        // Disabling submit while waiting blocks a second submit; hideWait enables it again.
        this.resetButton.setEnabled(false);
        this.callback.showWait();
    }

    @Override
    public void hideWait() {
        this.resetButton.setEnabled(true);
        this.callback.hideWait();
    }


}
