/*
 * Stand-in for the EaseUI library's EaseUI: init listens to the message service and tells the app
 * of each message that comes in as an EventBus MessagePopBean with the sender's id (the app shows
 * its own banner and notification for it).
 */
package com.hyphenate.easeui;

import android.content.Context;

import com.gardavan.util.MessagePopBean;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();

    public static EaseUI getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    EventBus.getDefault().post(new MessagePopBean(message.getFrom()));
                }
            }
        });
    }
}
