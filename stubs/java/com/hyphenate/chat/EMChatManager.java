/*
 * Stand-in for the IM SDK's EMChatManager, and the in-memory message service behind it: each
 * account's conversations by peer id, least recently active first. A sent message lands in the
 * sender's conversation and in the receiver's, where it counts as unread; the listeners hear of
 * messages received by the logged-in account.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class EMChatManager {
    private final Map<String, LinkedHashMap<String, EMConversation>> accounts = new HashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();

    /** The conversations are kept in memory: nothing to load. */
    public void loadAllConversations() {
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations(EMClient.getInstance().getCurrentUser());
    }

    public EMConversation getConversation(String id) {
        return getAllConversations().get(id);
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.unread;
        }
        return count;
    }

    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.callback;
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            if (callback != null) {
                callback.onError(EMError.USER_NOT_LOGIN, "User is not logged in");
            }
            return;
        }
        message.from = user;
        deliver(message);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    void deliver(EMMessage message) {
        add(message.from, message.getTo(), message);
        add(message.getTo(), message.from, message).unread++;
        if (Objects.equals(message.getTo(), EMClient.getInstance().getCurrentUser())) {
            for (EMMessageListener listener : new ArrayList<>(listeners)) {
                listener.onMessageReceived(Collections.singletonList(message));
            }
        }
    }

    private EMConversation add(String account, String peer, EMMessage message) {
        LinkedHashMap<String, EMConversation> map = conversations(account);
        EMConversation conversation = map.remove(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer);
        }
        // Put back last: the map runs from the least to the most recently active conversation.
        map.put(peer, conversation);
        conversation.messages.add(message);
        return conversation;
    }

    private LinkedHashMap<String, EMConversation> conversations(String account) {
        LinkedHashMap<String, EMConversation> map = accounts.get(account);
        if (map == null) {
            map = new LinkedHashMap<>();
            accounts.put(account, map);
        }
        return map;
    }
}
