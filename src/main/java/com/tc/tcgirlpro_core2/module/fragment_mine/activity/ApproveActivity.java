/*
 * Hosts the verification screen: the ApproveWeiget from the layout is bound to this activity,
 * which closes, opens the phone-binding or video-verification screens and shows toasts when the
 * widget asks. A tap on video verification first requests camera, microphone and storage
 * permissions. Only the granted callback lets the widget go on to video verification.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.activity;

import android.content.Intent;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.tc.tcgirlpro_core2.R;
import com.gardavan.ui.BaseWidget;
import com.gardavan.util.PermissionHelper;
import com.syvevia.approveweiget.ApproveCallback;
import com.syvevia.approveweiget.weiget.ApproveWeiget;
import com.yanzhenjie.permission.Permission;

/**
 * 认证
 */

public class ApproveActivity extends YFBaseActivity implements ApproveCallback {

    private ApproveWeiget approveWidget;

    @Override
    protected BaseWidget onCreateWidget() {
        approveWidget = (ApproveWeiget) findViewById(R.id.approve_weiget);
        approveWidget.bindWidgetView(this);
        approveWidget.setWidgetView(this);
        return approveWidget;
    }

    @Override
    public void onBack() {
        finish();
    }

    // 跳转绑定手机
    @Override
    public void openBindPhone() {
        startActivity(new Intent(this, BindingPhoneActivity.class));
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    // 视频认证
    @Override
    public void openVideoVerification() {
        startActivity(new Intent(ApproveActivity.this, VideoAuthenticationActivity.class));
    }

    // 视频认证点击
    @Override
    public void onVideoAuthClick() {
        // The click does not open video verification directly; it goes through the permission
        // request first.
        requestVideoPermission();
    }

    private void requestVideoPermission() {
        // 申请照相机，内存读取，录音权限
        PermissionHelper.getInstance().requestPermission(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // Proceeding goes through the widget's openVideoVerification rather than starting
                // VideoAuthenticationActivity from here.
                approveWidget.openVideoVerification();
            }
            @Override
            public void onDenied() {}
        }, Permission.CAMERA, Permission.MICROPHONE, Permission.STORAGE);
    }
}
