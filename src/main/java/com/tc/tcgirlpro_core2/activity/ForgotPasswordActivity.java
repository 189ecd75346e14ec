/*
 * Password-reset screen. It hands its layout widget to the base activity, acts as that widget's
 * view, and shows failures as short toasts. When the reset completes it opens the login screen and
 * finishes itself; going back simply finishes.
 */
package com.tc.tcgirlpro_core2.activity;

import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.app.findpassword.ForgotPassWordWidget;
import com.app.findpassword.ForgotPassWordView;
import com.tc.tcgirlpro_core2.R;
import com.gardavan.ui.BaseWidget;

/**
 * Description  忘记密码Activity
 */

public class ForgotPasswordActivity extends YFBaseActivity implements ForgotPassWordView {

    private ForgotPassWordWidget widget= null;
    @Override
    protected BaseWidget onCreateWidget() {

        // The widget gets this activity as both its bound view and its widget view before being
        // returned to the base class.
        widget = (ForgotPassWordWidget) findViewById(R.id.ll_activity_forgotPasswordWidget);
        widget.bindView(this);
        widget.setWidgetView(this);
        return widget;
    }


    @Override
    public void netUnable() {
    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String message) {
        showToast2(message);
    }

    @Override
    public void showError(String errorMessage) {
        showToast2(errorMessage);
    }

    @Override
    public void netUnablePrompt() {

    }

    private void showToast2(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void onResetDone() {
        // Finishing after goTo removes this reset screen, so pressing back from login does not
        // return here.
        goTo(LoginActivity.class,null);
        finish();
    }
}
