package com.gardavan.util;

/**
 * EventBus event of a chat message that came in: the sender's id, for the message banner and
 * notification.
 */
public class MessagePopBean {
    private String id;

    public MessagePopBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
