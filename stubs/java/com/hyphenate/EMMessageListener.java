/*
 * Stand-in for the IM SDK's EMMessageListener: only the delivery of received messages.
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
