/*
 * Sends a text message through EMClient to tell the other party that a voice call ended.
 * sendHangupNotice fills the given Message_Attribute with type 9 and the local user's profile from
 * the first SqUserInfo row. It then serialises the attribute to JSON under the key "_" and sends
 * it to getToid, with getMsg as the message body.
 */
package com.tc.tcgirlpro_core2.account;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.orhanobut.logger.Logger;
import com.gardavan.litepal.SqUserInfo;
import com.gardavan.util.JsonUtil;
import com.gardavan.utilbean.Message_Attribute;

import org.litepal.crud.DataSupport;

/**
 * 语音挂断时通知环信
 */
public class VoiceHangupNotifier {
    private static volatile VoiceHangupNotifier instance = null;

    private VoiceHangupNotifier() {
    }

    public static VoiceHangupNotifier getInstance() {
        if (instance == null) {
            synchronized (VoiceHangupNotifier.class) {
                if (instance == null) {
                    instance = new VoiceHangupNotifier();
                }
            }
        }
        return instance;

    }

    /**
     * @param message_attribute 该类中不仅有挂断通知音的属性值，而且还有接收者的环信id
     */
    public void sendHangupNotice(Message_Attribute message_attribute) {
        if (message_attribute == null) {
            Logger.d("语音挂断后通知环信失败", new Object[0]);
            return;
        }
        // If there is no saved SqUserInfo row, nothing is sent and nothing is logged, unlike the
        // null case above.
        int count = DataSupport.count(SqUserInfo.class);
        if (count == 0) {
            return;
        }
            SqUserInfo userInfo = DataSupport.findFirst(SqUserInfo.class);
            String avatar = userInfo.getAvatar();
            String height = userInfo.getHeight();
            int age = userInfo.getAge();
            String nickname = userInfo.getNickname();
        message_attribute.setType(9);
            // Age is sent as a string, so an age of 25 becomes "25".
            message_attribute.setAge(age + "");
            message_attribute.setHeight(height);
            message_attribute.setAvatar(avatar);
            message_attribute.setNickname(nickname);
            Logger.d("语音挂断后通知环信消息--message_attribute==" + message_attribute.toString(), new Object[0]);
            EMMessage emMessage = EMMessage.createTxtSendMessage(message_attribute.getMsg(), message_attribute.getToid());
            emMessage.setAttribute("_", JsonUtil.toJson(message_attribute));
            EMClient.getInstance().chatManager().sendMessage(emMessage);
    }


}
