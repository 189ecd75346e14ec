/*
 * Activity that contains the voice-call flow. Its VoiceCommunicationWidget picks a page type and
 * calls showCommunicationPage. That method creates the matching fragment (passive wait, dial,
 * answer or in-call), stores the default bean as JSON in the fragment's arguments, and swaps it
 * into the given container, tagged by type. An unknown type shows a message, resets
 * UserStateManager and finishes the activity. The back key is swallowed, so the page closes only
 * through closeView or a fragment's closePage. Destroying the activity also resets the shared call
 * state.
 */
package com.tc.tcgirlpro_core2.activity.voice_communication;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.orhanobut.logger.Logger;
import com.tc.tcgirlpro_core2.R;
import com.tc.widget.voicecallwidget.voicecommunicationwidget.widget.CommunicationBaseView;
import com.tc.widget.voicecallwidget.voicecommunicationwidget.widget.VoiceCommunicationWidget;
import com.gardavan.ui.BaseWidget;
import com.gardavan.util.ActivityHelper;
import com.gardavan.util.JsonUtil;
import com.gardavan.state.UserStateManager;
import com.gardavan.utilbean.VideoAndVoiceCommunicationDefaultBean;

/**
 * @Name: VoiceCommunicationActivity
 * @Description:语音聊天首页面容器
 */
public class VoiceCommunicationActivity extends YFBaseActivity implements CommunicationBaseView {

    // ----------------成员属性----start------------------
    /* 语音聊天首页入口--指主动拨打或者被动应答的入口 */
    private VoiceCommunicationWidget widget;
    // ----------------成员属性----end-----------------

    private long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with ActivityHelper as soon as it is created.
        ActivityHelper.addActivity(this);
    }

    @Override
    protected BaseWidget onCreateWidget() {
        // Finds the widget in the inflated layout and registers this activity both as its
        // CommunicationBaseView and its widget view. The same instance is returned to the base
        // class as its BaseWidget.
        widget = (VoiceCommunicationWidget) findViewById(R.id.widget_voice_communication);
        widget.setView(this);
        widget.setWidgetView(this);
        return widget;
    }


    // -----------------CommunicationBaseView------------start-------------
    @Override
    public void closeView() {
        finish();
    }

    @Override
    public String getDefaultValue() {
        String defaultBean = "";
        try {
            // Reads the default value from the launching intent's extras, unlike the fragments,
            // which read their arguments. A missing key returns null, and a non-String value is
            // caught and returns "".
            defaultBean = (String) getIntent().getSerializableExtra("video_and_voice_communication_default_key");
            Logger.d("语音模块获取默认值--defaultValue==" + defaultBean, new Object[0]);
        } catch (Exception e) {
            Logger.d("语音模块获取默认值有问题--e==" + e.getMessage(), new Object[0]);
        }
        return defaultBean;
    }

    @Override
    public void showMessage(String message) {
        // Creates a fresh toast for each message, so repeated messages may queue up.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCommunicationPage(final int containerId, String type, VideoAndVoiceCommunicationDefaultBean defaultBean) {
        FragmentManager fManager = getSupportFragmentManager();
        // The fragment tag equals the type string, so a page that is already added is found here
        // and the call does nothing. It is neither replaced nor given new arguments; for example,
        // a second "call_type" request leaves the existing dial page untouched.
        Fragment fragment = fManager.findFragmentByTag(type);
        if (fragment == null) {
            switch (type) {
                case "in_reverse_type":
                    // 被动等待页面
                    fragment = new VoicePassivityWaitFragment();
                    break;
                case "call_type":
                    // 主动跳转页面--拨打页面
                    fragment = new VoiceDialFragment();
                    break;
                case "answer_type":
                    // 应答页面
                    fragment = new VoiceAnswerFragment();
                    break;
                case "communicate_type":
                    // 通话进行中页面
                    fragment = new VoiceCallingFragment();
                    break;
                default:
                    // 非法类型--提示并关闭页面
                    initRightButton();
                    return;
            }
            Bundle bundle = new Bundle();
            // The bean is turned into a JSON string and stored as a Serializable under the key
            // that each fragment's getDefaultValue casts back to String.
            bundle.putSerializable("video_and_voice_communication_default_key", JsonUtil.toJson(defaultBean));
            fragment.setArguments(bundle);
            Logger.d("defaultBean==" + defaultBean.toString(), new Object[0]);
            FragmentTransaction ft = fManager.beginTransaction();
            // replace removes whatever fragment is in containerId, so only one call page is shown
            // at a time, and it is tagged with type for the lookup above.
            ft.replace(containerId, fragment, type).commit();
        }
    }


    /**
     * 格式异常时提示, 重置通话状态并关闭页面
     */
    private void initRightButton() {
        showMessage("格式异常");
        // Clears the shared call flags before finishing, so a malformed request leaves no stale
        // active or call state.
        UserStateManager.getInstance().reset();
        closeView();
    }
    // -----------------CommunicationBaseView------------end-------------

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming KEYCODE_BACK by returning true means the hardware back key never closes the
        // call screen; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 去掉返回按钮的事件
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 重置通话状态
        UserStateManager.getInstance().reset();
    }

}
