package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Stand-in for the IM SDK's EMMessageListener: only the delivery of received messages.
 */
public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
