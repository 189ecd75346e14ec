/*
 * Hosts the female verification screen: GirlApproveWeiget is bound to this activity. At the
 * widget's request, the activity opens phone binding, video verification or the main screen and
 * shows toasts. A request for camera, microphone and storage permissions comes before video
 * verification, and only the granted callback lets the widget proceed.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.activity;

import android.content.Intent;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;
import com.tc.weiget.girlapproveweiget.ApproveBaseView;
import com.tc.weiget.girlapproveweiget.weiget.GirlApproveWeiget;
import com.gardavan.ui.BaseWidget;
import com.gardavan.util.PermissionHelper;
import com.yanzhenjie.permission.Permission;

/**
 * 女性认证（认证）
 */

public class GirlApproveActivity extends YFBaseActivity implements ApproveBaseView {

    private GirlApproveWeiget girlApproveWidget;

    @Override
    protected BaseWidget onCreateWidget() {
        girlApproveWidget = (GirlApproveWeiget) findViewById(R.id.approve_weiget);
        girlApproveWidget.bindWidgetView(this);
        girlApproveWidget.setWidgetView(this);
        return girlApproveWidget;
    }


    // 跳转绑定手机
    @Override
    public void startPhoneAuth() {
        startActivity(new Intent(this, BindingPhoneActivity.class));
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openVideoVerification() {
        startActivity(new Intent(this, VideoAuthenticationActivity.class));
    }

    @Override
    public void requestVideoPermission() {
       // Delegates to the private helper that requests the three media permissions.
       requestPermission();
    }

    @Override
    public void onAuthPassed() {
        // MainActivity is started without finishing this screen, so this screen stays in the back
        // stack beneath it.
        startActivity(new Intent(this, MainActivity.class));
    }

    private void requestPermission() {
        // 申请照相机，内存读取，录音权限
        PermissionHelper.getInstance().requestPermission(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                girlApproveWidget.openVideoVerification();
            }
            @Override
            public void onDenied() {}
        }, Permission.CAMERA, Permission.MICROPHONE, Permission.STORAGE);
    }
}
