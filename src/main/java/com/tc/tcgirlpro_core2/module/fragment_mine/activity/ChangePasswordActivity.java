/*
 * Hosts the change-password screen: the ChangePasswordWidget is bound to this activity, which
 * shows toasts, closes on request and asks for confirmation before a change is sent. When the
 * widget requests confirmation, a dialog opens. Only its yes button calls submitChange on the
 * widget, so no change is submitted without that tap.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.activity;

import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.tc.tcgirlpro_core2.R;
import com.tc.weiget.passwordwidget.PasswordView;
import com.tc.weiget.passwordwidget.weiget.ChangePasswordWidget;
import com.gardavan.ui.BaseWidget;
import com.gardavan.util.ConfirmDialog;

/**
 * 修改登录密码
 */

public class ChangePasswordActivity extends YFBaseActivity implements PasswordView {

    private ChangePasswordWidget passwordWidget;
    private ConfirmDialog confirmDialog;

    @Override
    protected BaseWidget onCreateWidget() {
        passwordWidget = (ChangePasswordWidget) findViewById(R.id.change_password_widget);
        passwordWidget.bindWidgetView(this);
        passwordWidget.setWidgetView(this);
        return passwordWidget;
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showConfirm(String title) {
        // A new dialog is built only when none exists or the previous one is no longer showing.
        // Repeated requests while one is open are ignored and keep the first message.
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setMessage(title);
            confirmDialog.setNoButton("", new ConfirmDialog.OnNoClickListener() {
                @Override
                public void onNoClick() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setYesButton("", new ConfirmDialog.OnYesClickListener() {
                @Override
                public void onYesClick() {
                    // The dialog is dismissed before submitChange, so it is already closed when
                    // the widget starts the submission.
                    confirmDialog.dismiss();
                    passwordWidget.submitChange();
                }
            });
            confirmDialog.show();
        }
    }

    @Override
    public void showToast7(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
