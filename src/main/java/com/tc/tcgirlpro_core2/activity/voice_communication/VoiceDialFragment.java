/*
 * Hosts the outgoing dial-and-wait screen by inflating a VoiceDialWidget and registering itself as
 * that widget's view and presenter. It has no permission step. Its callbacks open
 * PayWebViewActivity, finish the hosting activity, show one reused toast, forward hang-up notices
 * to VoiceHangupNotifier, or return the JSON string stored in its arguments. On creation it sets
 * active to false and call state to true, the same values as the answer and passive-wait screens.
 */
package com.tc.tcgirlpro_core2.activity.voice_communication;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.account.VoiceHangupNotifier;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.PayWebViewActivity;
import com.tc.widget.voicecallwidget.voicedialwidget.widget.VoiceDialActions;
import com.tc.widget.voicecallwidget.voicedialwidget.widget.VoiceDialWidget;
import com.gardavan.state.UserStateManager;
import com.gardavan.utilbean.Message_Attribute;

/**
 * @Name: VoiceDialFragment
 * @Description:语音拨号页--拨打等待页面
 */
public class VoiceDialFragment extends com.gardavan.ui.BaseFragment implements VoiceDialActions {

    // ----------------成员属性----start------------------
    // 语音通话拨打--主动等待页面
    private VoiceDialWidget widget;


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
        // Sets active to false and call state to true on every creation, matching
        // VoiceAnswerFragment and VoicePassivityWaitFragment and the reverse of
        // VoiceCallingFragment.
        super.onCreate(savedInstanceState);
        // 设置为--被动类型
        UserStateManager.getInstance().setActive(false);
        // 设置已经开启过界面了
        UserStateManager.getInstance().setCallState(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_dial, container, false);
        widget = (VoiceDialWidget) view.findViewById(R.id.widget_voice_wait);

        widget.setWidgetView(this);
        // Makes this fragment the widget's VoiceDialActions target, so its callbacks come back
        // here; widget must be set before onDestroy uses it.
        widget.setPresenter(this);
        return view;
    }


    // -----------------VoiceDialActions------------------------start--------------
    /**
     * 跳转到支付页面
     */
    @Override
    public void postCallRecord(String token, String orderId, String behaviorType, String contactId) {
        // Passes the token as payUrl, along with behaviorType and contactId, to PayWebViewActivity
        // while leaving this screen open beneath it.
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
        // Ignored when the fragment is detached and getActivity is null; otherwise the container
        // activity is finished.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public String getDefaultValue() {
        String defaultBean = "";
        try {
            // Casts the stored value back to the JSON string bundled by
            // VoiceCommunicationActivity. Exceptions leave "", and a missing key returns null.
            defaultBean = (String) getArguments().getSerializable("video_and_voice_communication_default_key");
            Logger.d("语音模块获取默认值--defaultValue==" + defaultBean, new Object[0]);
        } catch (Exception e) {
            Logger.d("语音模块获取默认值有问题--e==" + e.getMessage(), new Object[0]);
        }
        return defaultBean;
    }


    /**
     * Shared, lazily created toast for showToast.
     */
    private Toast toast;

    @Override
    public void showToast(String voiceBaseToastMsg) {
        if (getContext() != null) {
            // Later messages reuse this toast through setText instead of creating new ones.
            if (toast == null) {
                toast = Toast.makeText(getContext(), voiceBaseToastMsg, Toast.LENGTH_SHORT);
            }
            toast.setText(voiceBaseToastMsg);
            toast.show();
        }

    }

    @Override
    public void sendHangupNotice(Message_Attribute recommendMessage) {
        // Hands the hang-up message to the VoiceHangupNotifier singleton unchanged.
        VoiceHangupNotifier.getInstance().sendHangupNotice(recommendMessage);
    }

    // -----------------VoiceDialActions------------------------end--------------


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown, using the widget from onCreateView.
        widget.recycle();
    }
}
