/*
 * Hosts the in-call screen, wiring a VoiceCallingWidget to this fragment as its view and callback
 * and answering the widget's requests. Its hang-up callback requests the microphone permission and
 * reports 1 on grant or 2 on refusal through resolveHeight. Here both dialog buttons report 2, and
 * the settings button opens the settings page as well. Other callbacks open PayWebViewActivity,
 * finish the activity, show one reused toast, forward hang-up notices, or return the JSON
 * arguments string. Creation marks the shared UserStateManager as active with call state false,
 * the reverse of the three other call fragments.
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
import com.tc.tcgirlpro_core2.account.VoiceHangupNotifier;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.PayWebViewActivity;
import com.tc.widget.voicecallwidget.voicecallingwidget.widget.VoiceCallingBaseView;
import com.tc.widget.voicecallwidget.voicecallingwidget.widget.VoiceCallingWidget;
import com.gardavan.state.UserStateManager;
import com.gardavan.util.PermissionHelper;
import com.gardavan.utilbean.Message_Attribute;

/**
 * @Name: VoiceCallingFragment
 * @Description:语音聊天进行中页面
 */
public class VoiceCallingFragment extends com.gardavan.ui.BaseFragment implements VoiceCallingBaseView {

    // ----------------成员属性----start------------------
    private VoiceCallingWidget widget;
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
        // Each creation sets active to true and call state to false. Because the other call
        // fragments set the opposite values, the last fragment created decides the shared flags.
        super.onCreate(savedInstanceState);
        // 设置为--主动类型
        UserStateManager.getInstance().setActive(true);
        // 设置未开启过--应答的页面
        UserStateManager.getInstance().setCallState(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_calling, container, false);
        widget = (VoiceCallingWidget) view.findViewById(R.id.widget_voice_calling);
        widget.setWidgetView(this);
        // The widget sends its callbacks to this fragment through VoiceCallingBaseView; widget is
        // only assigned here, and onDestroy relies on it.
        widget.setViewCallback(this);
        return view;
    }


    // -----------------VoiceCallingBaseView-----------start-----------------------
    @Override
    public void hangUp() {
        // The widget gets the outcome only through resolveHeight: 1 when the microphone group is
        // granted, 2 from either dialog button after a denial.
        PermissionHelper.getInstance().requestPermissionSecondary(getContext(), new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                widget.resolveHeight(1);
            }

            @Override
            public void onDenied() {
                // Not cancelable, so one of the two buttons must be chosen and each of them ends
                // in resolveHeight(2).
                new AlertDialog.Builder(getContext())
                        .setTitle("权限申请失败")
                        .setCancelable(false)
                        .setMessage("我们需要的(麦克风权限)可能被您拒绝，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 打开设置界面
                                Context context = getContext();
                                // Launches this app's details page in system settings for manual
                                // granting; request code 0 is passed with it.
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, 0);
                                // 执行不允许操作
                                widget.resolveHeight(2);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Closes the dialog before reporting refusal code 2 to the widget.
                                dialog.dismiss();
                                // 执行不允许操作
                                widget.resolveHeight(2);
                            }
                        }).show();
            }
        }, new String[][]{com.yanzhenjie.permission.Permission.MICROPHONE});
    }


    /**
     * 跳转到支付页面
     */
    @Override
    public void updateCallInfo(String token, String orderId, String behaviorType, String contactId) {
        // Opens PayWebViewActivity with the token as payUrl plus behaviorType and contactId; the
        // call screen is left running underneath.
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
    public void sendHangupNotice(Message_Attribute recommendMessage) {
        // Passes the widget's hang-up message straight to the VoiceHangupNotifier singleton.
        VoiceHangupNotifier.getInstance().sendHangupNotice(recommendMessage);
    }

    @Override
    public void closePage() {
        // A detached fragment has a null activity, and then nothing happens; otherwise finishing
        // the activity ends the whole call container.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public String getDefaultValue() {
        String defaultBean = "";
        try {
            // Returns the JSON string VoiceCommunicationActivity bundled under this key. Missing
            // arguments or a non-String value throw and give "", and a missing key gives null.
            defaultBean = (String) getArguments().getSerializable("video_and_voice_communication_default_key");
            Logger.d("语音模块获取默认值--defaultValue==" + defaultBean, new Object[0]);
        } catch (Exception e) {
            Logger.d("语音模块获取默认值有问题--e==" + e.getMessage(), new Object[0]);
        }
        return defaultBean;
    }


    /**
     * Lazily created toast that is reused by every showAccountInfo call.
     */
    private Toast toast;

    @Override
    public void showAccountInfo(String voiceBaseToastMsg) {
        if (getContext() != null) {
            // Only the first call creates the toast; later calls swap its text, so messages
            // replace one another instead of piling up.
            if (toast == null) {
                toast = Toast.makeText(getContext(), voiceBaseToastMsg, Toast.LENGTH_SHORT);
            }
            toast.setText(voiceBaseToastMsg);
            toast.show();
        }

    }

    // --------------------VoiceCallingBaseView----- -----end-----------------------


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy; widget is the one found in onCreateView.
        widget.recycle();
    }


}
