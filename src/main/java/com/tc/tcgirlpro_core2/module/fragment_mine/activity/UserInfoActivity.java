/*
 * Hosts UserInfoWidget and turns its showPopWindow requests into a confirm dialog. The answer is
 * handed back to the widget through setResult.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.activity;

import android.app.Activity;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.tc.tcgirlpro_core2.R;
import com.tc.widget.userinfowidget.widget.UserInfoView;
import com.tc.widget.userinfowidget.widget.UserInfoWidget;
import com.gardavan.ui.BaseWidget;
import com.gardavan.util.ConfirmDialog;

public class UserInfoActivity extends YFBaseActivity implements UserInfoView {
    private UserInfoWidget userInfoWidget;

    @Override
    protected BaseWidget onCreateWidget() {
        // Unlike the other hosts here, this calls the base onCreateWidget first and discards what
        // it returns.
        super.onCreateWidget();
        userInfoWidget = (UserInfoWidget) findViewById(R.id.user_info_widgets);
        userInfoWidget.bindWidgetView(this);
        userInfoWidget.setWidgetView(this);
        return userInfoWidget;
    }

    @Override
    public void goBack() {
        finish();
    }

    private ConfirmDialog dialog3;

    @Override
    public void showPopWindow(String message) {
        // A second request while the dialog is showing is dropped, and no setResult call is made
        // for it.
        if (null == dialog3 || !dialog3.isShowing()) {
            dialog3 = new ConfirmDialog(this);
            dialog3.setMessage(message);
            dialog3.setNoButton("取消", new ConfirmDialog.OnNoClickListener() {
                @Override
                public void onNoClick() {
                    dialog3.dismiss();
                    // The widget gets false on cancel and true on confirm, and each button
                    // dismisses the dialog before reporting.
                    userInfoWidget.setResult(false);
                }
            });
            dialog3.setYesButton("确定", new ConfirmDialog.OnYesClickListener() {
                @Override
                public void onYesClick() {
                    dialog3.dismiss();
                    userInfoWidget.setResult(true);
                }
            });
            dialog3.show();
        }
    }

    @Override
    public void showToast13(String msg) {
        Toast.makeText(UserInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Activity getActivity() {
        // Returns this activity for the widget to use as its Activity.
        return this;
    }
}
