/*
 * Hosts a one-on-one chat screen. onCreate reads the "userId" and "type" extras and stores this
 * activity in the static instance field. The first time the window gains focus, a chat fragment is
 * added with those same extras as its arguments. A new intent for the same user is passed to the
 * base class; one for a different user finishes this screen and starts a fresh one.
 */
package com.tc.tcgirlpro_core2.activity;

import android.content.Intent;
import android.os.Bundle;

import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.app.TcGirlproApplication;
import com.gardavan.util.SensitiveWordFilter;

public class ChatActivity extends EaseBaseActivity {
    public static ChatActivity instance;
    private EaseChatFragment chatFragment;
    String userId;
    private String chatType;
    boolean needCreateFragment = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // getInstance runs on a throwaway thread and its result is discarded, so any set-up the
        // filter does on first call happens off the main thread before the chat needs it.
        new Thread(){
            @Override
            public void run() {
                super.run();
                SensitiveWordFilter.getInstance(TcGirlproApplication.appContext);
            }
        }.start();

        instance = this;
        userId = getIntent().getExtras().getString("userId");
        chatType = getIntent().getExtras().getString("type");
        com.orhanobut.logger.Logger.d("传过来的值--------------" + userId+"---"+chatType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer chat screen may already have replaced instance, and this check keeps an older
        // screen from clearing that newer reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
         String _userId = intent.getStringExtra("userId");
        // userId comes from onCreate. When the new intent names a different user, finishing and
        // restarting gives the fragment fresh arguments instead of reusing the current
        // conversation.
        if(userId.equals(_userId)){
            super.onNewIntent(intent);
        }else{
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        chatFragment.onBackPressed();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // needCreateFragment limits this to the first focus gain, so later focus changes such as
        // closing a dialog never add a second fragment. commitAllowingStateLoss avoids an
        // exception if the activity state was already saved.
        if (hasFocus && needCreateFragment) {
            // 聊天页面
            chatFragment = new EaseChatFragment();
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).
                    commitAllowingStateLoss();
            needCreateFragment = false;
        }
    }
}
