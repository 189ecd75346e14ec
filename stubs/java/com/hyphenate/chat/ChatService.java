/*
 * Not part of the IM SDK: the entry through which the stand-in service delivers a message that
 * another user sends to the logged-in user (for tests; the app does not call it). The message
 * lands in both users' conversations, counts as unread for the receiver, and the registered
 * EMMessageListeners' onMessageReceived runs on the calling thread.
 */
package com.hyphenate.chat;

public class ChatService {
    public static EMMessage deliver(String from, String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, EMClient.getInstance().getCurrentUser());
        message.from = from;
        EMClient.getInstance().chatManager().deliver(message);
        return message;
    }
}
