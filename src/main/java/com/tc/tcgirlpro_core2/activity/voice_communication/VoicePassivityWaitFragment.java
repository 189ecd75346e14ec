/*
 * Hosts the passive waiting screen for an incoming call by inflating a VoicePassivityWaitWidget
 * and registering itself as that widget's view and controller. When the widget calls onAccept, the
 * fragment requests the microphone permission and passes 1 to handleCallState on grant or 2 when
 * the user cancels the denial dialog. The settings button opens the app's settings page without
 * telling the widget anything. Other callbacks open PayWebViewActivity, finish the activity, show
 * one reused toast, or return the JSON string from the arguments. Unlike the other call fragments,
 * this one has no hang-up notice callback.
 */
package com.tc.tcgirlpro_core2.activity.voice_communication;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.PayWebViewActivity;
import com.tc.widget.voicecallwidget.voicepassivitywaitwidget.widget.VoicePassiveWaitBaseView;
import com.tc.widget.voicecallwidget.voicepassivitywaitwidget.widget.VoicePassivityWaitWidget;
import com.gardavan.state.UserStateManager;
import com.gardavan.util.PermissionHelper;

/**
 * @Name: VoicePassivityWaitFragment
 * @Description:语音通话被动等待--等待页面
 */
public class VoicePassivityWaitFragment extends com.gardavan.ui.BaseFragment implements VoicePassiveWaitBaseView {

    // ----------------成员属性----start------------------
    // 语音通话被动等待
    private VoicePassivityWaitWidget widget;

    // ----------------成员属性----end-----------------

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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs each creation, then sets active to false and call state to true, the values shared
        // with the answer and dial screens.
        Logger.d("onCreate--", new Object[0]);
        // 设置为--被动类型
        UserStateManager.getInstance().setActive(false);
        // 设置已经开启过界面了
        UserStateManager.getInstance().setCallState(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voicepassivitywait, container, false);
        widget = (VoicePassivityWaitWidget) view.findViewById(R.id.widget_voice_passivity_wait);
        widget.setWidgetView(this);
        // Registers this fragment as the widget's VoicePassiveWaitBaseView controller so onAccept
        // and the other callbacks arrive here; widget is only assigned here.
        widget.setController(this);
        return view;
    }


    // -------------------VoicePassiveWaitBaseView-------------------------
    @Override
    public void onAccept() {
        // The widget gets the result only through handleCallState: 1 when the microphone group is
        // granted, 2 when the user cancels the denial dialog.
        PermissionHelper.getInstance().requestPermissionSecondary(getContext(), new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // 通知内部处理应答的
                widget.handleCallState(1);
            }

            @Override
            public void onDenied() {
                // Not cancelable, so the user has to press one of its two buttons to close it.
                new AlertDialog.Builder(getContext())
                        .setTitle("权限申请失败")
                        .setCancelable(false)
                        .setMessage("我们需要的(麦克风权限)可能被您拒绝，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 打开设置界面
                                Context context = getContext();
                                // Opens the system details page for this app's package so the
                                // permission can be granted by hand; handleCallState is not called
                                // on this path.
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, 0);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismisses the dialog first, then reports refusal code 2 to the
                                // widget.
                                dialog.dismiss();
                                // 权限不允许
                                widget.handleCallState(2);
                            }
                        }).show();
            }
        }, new String[][]{com.yanzhenjie.permission.Permission.MICROPHONE});
    }


    /**
     * 跳转到支付页面
     */
    @Override
    public void showCallInfo(String token, String orderId, String behaviorType, String contactId) {
        // Opens PayWebViewActivity with the token as payUrl plus behaviorType and contactId; the
        // waiting screen is not finished.
        Intent intent = new Intent();
        intent.setClass(getContext(), PayWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("payUrl", token);
        bundle.putString("oppositeBehavior", behaviorType);
        bundle.putString("oppositeId", contactId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void closePage() {
        // Skipped when detached and getActivity returns null; otherwise finishing the activity
        // also tears down this fragment.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public String getDefaultValue() {
        String defaultBean = "";
        try {
            // Returns the JSON string from the arguments under the shared key. A thrown cast or
            // null-arguments error leaves "", and a missing key gives null.
            defaultBean = (String) getArguments().getSerializable("video_and_voice_communication_default_key");
            Logger.d("语音模块获取默认值--defaultValue==" + defaultBean, new Object[0]);
        } catch (Exception e) {
            Logger.d("语音模块获取默认值有问题--e==" + e.getMessage(), new Object[0]);
        }
        return defaultBean;
    }


    /**
     * Single toast for showErrorTip, created on first use.
     */
    private Toast toast;

    @Override
    public void showErrorTip(String voiceBaseToastMsg) {
        if (getContext() != null) {
            // The toast is built once and later calls only change its text, so rapid errors update
            // one toast instead of stacking several.
            if (toast == null) {
                toast = Toast.makeText(getContext(), voiceBaseToastMsg, Toast.LENGTH_SHORT);
            }
            toast.setText(voiceBaseToastMsg);
            toast.show();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy; widget was assigned in onCreateView.
        widget.recycle();
    }

}
