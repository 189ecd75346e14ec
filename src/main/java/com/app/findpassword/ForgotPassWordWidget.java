/*
 * Collects a phone number, verification code and new password, checks them locally, and passes
 * valid input to a presenter that getPresenter creates lazily. Replies come back through
 * ForgotPassWordResultView. A successful code request starts a one-second countdown that locks the
 * request button. A successful reset is forwarded to the host. The host is stored in `view` by
 * setWidgetView and receives errors, toasts, navigation and network failures. requestCode and
 * resetPassword use the presenter field directly, so getPresenter must have run before any button
 * is pressed.
 */
package com.app.findpassword;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.findpassword.presenter.ForgotPassWordPresenter;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.PhoneUtil;
import com.syvevia.loginwidget.R;

public class ForgotPassWordWidget extends BaseWidget implements View.OnClickListener, ForgotPassWordResultView {
    Handler handler = new Handler();
    ForgotPassWordView view;
    private EditText accountInput;
    private Button showCodeButton;
    private EditText codeInput;
    private EditText passwordInput;
    private Button resetButton;
    private ImageView backImage;
    /**
     * Seconds left on the resend timer. The tick task counts it down and sets it back to 59 when
     * it reaches zero.
     */
    private int countdownSeconds = 59;
    ForgotPassWordPresenter presenter;
    private Context context;

    public ForgotPassWordWidget(Context context) {
        super(context);
        this.context = context;
    }

    public ForgotPassWordWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ForgotPassWordWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void initEvents() {
        showCodeButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }


    @Override
    public BasePresenter getPresenter() {
        // Builds the presenter once and gives it the widget's context. Later calls return the same
        // instance.
        if (null == presenter) {
            presenter = new ForgotPassWordPresenter(this);
            presenter.onCreate(context);
        }
        return presenter;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.find_password_widget);
        accountInput = (EditText) findViewById(R.id.ed_reset_account);
        showCodeButton = (Button) findViewById(R.id.btn_showCode);
        codeInput = (EditText) findViewById(R.id.ed_reset_code);
        passwordInput = (EditText) findViewById(R.id.ed_reset_pwd);
        resetButton = (Button) findViewById(R.id.btn_reset);
        backImage = (ImageView) findViewById(R.id.iv_reset_back);


    }

    @Override
    public void setWidgetView(NetCallback iView) {
        // The host must implement ForgotPassWordView, or this cast throws ClassCastException.
        view = (ForgotPassWordView) iView;
    }

    /**
     * The host's start of the widget: sets the host as its view and builds the widget.
     */
    public void bindView(ForgotPassWordView iView) {
        bindWidgetView(iView);
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void netUnable() {
        view.netUnable();
    }

    @Override
    public void netUnablePrompt() {
        view.netUnablePrompt();
    }

    @Override
    public void requestDataFail(String err) {
        view.requestDataFail(err);
    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void goBack() {
        view.goBack();
    }

    @Override
    public void onResetDone() {

    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id: the code button, the reset button and the back image each have a
        // branch.
        if (v.getId() == R.id.btn_showCode) {
            requestCode();
        } else if (v.getId() == R.id.btn_reset) {
            resetPassword();
        } else if (v.getId() == R.id.iv_reset_back) {
            view.goBack();
        }
    }

    @Override
    public void startCountdown() {
        showCodeButton.setBackgroundResource(R.drawable.border_d2d2d2_cir14_bg);
        showCodeButton.setText(getContext().getResources().getString(R.string.code_time));
        showCodeButton.setClickable(false);
        // The first tick runs one second after a successful code request. Clickable stays false
        // until the task reaches zero.
        handler.postDelayed(countdownTask, 1000);
    }

    // Ticks the resend timer once per second, then restores the request button
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Starting at 59, the ticks show 59s, 58s down to 1s, one per second. The tick that
            // finds zero restores the button, so the lock lasts about 60 seconds.
            if (countdownSeconds > 0) {
                showCodeButton.setText(countdownSeconds + "s");
                countdownSeconds--;
                handler.postDelayed(this, 1000);
            } else if (countdownSeconds == 0) {
                // Drops every pending callback and message on this handler, so no stray tick runs
                // after the restore.
                handler.removeCallbacksAndMessages(null);
                showCodeButton.setBackgroundResource(R.drawable.border_b973d6_cir14_bg);
                showCodeButton.setText(getContext().getResources().getString(R.string.request_code));
                showCodeButton.setClickable(true);
                // Restored so the next countdown starts from 59 again.
                countdownSeconds = 59;
            }
        }
    };

    public void requestCode() {
        String account = getAccount();
        // Same account checks as resetPassword: empty first, then phone format. Only the first
        // failing check is reported.
        if (TextUtils.isEmpty(account)) {
            view.showError(getContext().getResources().getString(R.string.reset_account));
        } else if (!PhoneUtil.isValidPhone(account)) {
            view.showError(getContext().getResources().getString(R.string.number_error));
        } else {
            presenter.requestCode(account);
        }

    }

    public void resetPassword() {
        String account = getAccount();
        if (TextUtils.isEmpty(account)) {
            view.showError(getContext().getResources().getString(R.string.reset_account));
        } else if (!PhoneUtil.isValidPhone(account)) {
            view.showError(getContext().getResources().getString(R.string.number_error));
        } else if (TextUtils.isEmpty(getCode())) {
            view.showError(getContext().getResources().getString(R.string.reset_code_error));
        } else if (TextUtils.isEmpty(getNewPassword())) {
            view.showError(getContext().getResources().getString(R.string.reset_password_hint));
        } else if (getNewPassword().length() < 6) {
            view.showError(getContext().getResources().getString(R.string.number_short));
        } else {
            presenter.resetPassword(account, getCode(), getNewPassword());
        }

    }

    public String getAccount() {
        // Surrounding spaces are stripped before any check or request.
        return accountInput.getText().toString().trim();
    }

    public String getCode() {
        return codeInput.getText().toString().trim();
    }

    public String getNewPassword() {
        return passwordInput.getText().toString().trim();
    }

    public Context gettheContext() {
        return context;
    }


    @Override
    public void onResetSuccess() {
        // The presenter's success signal becomes the host's onResetDone.
        view.onResetDone();
    }

    @Override
    public void showToast(String msg) {
        view.showToast(msg);
    }


}
