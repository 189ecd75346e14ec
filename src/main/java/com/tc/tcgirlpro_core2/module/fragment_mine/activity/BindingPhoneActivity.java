/*
 * Hosts the phone-binding screen: the BindingPhoneWeiget from the layout is bound to this
 * activity, which finishes the screen and shows short toasts when the widget calls back.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.activity;

import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.tc.tcgirlpro_core2.R;
import com.tc.weiget.bindingphoneweiget.BindingPhoneBaseView;
import com.tc.weiget.bindingphoneweiget.weiget.BindingPhoneWeiget;
import com.gardavan.ui.BaseWidget;

/**
 * 绑定手机
 */

public class BindingPhoneActivity extends YFBaseActivity implements BindingPhoneBaseView {

    private BindingPhoneWeiget bindingWidget;

    @Override
    protected BaseWidget onCreateWidget() {
        // The layout must hold a BindingPhoneWeiget under this id for the cast to succeed.
        bindingWidget = (BindingPhoneWeiget) findViewById(R.id.binding_phone_weiget);
        bindingWidget.bindWidgetView(this);
        bindingWidget.setWidgetView(this);
        return bindingWidget;
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
