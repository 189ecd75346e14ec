package com.app.eventbean;

/**
 * Posted by the main screen when the message tab is opened, so the message lists reload.
 */
public class RefreshMessageBean {
    private String type;

    public RefreshMessageBean(String type) {
        this.type = type;
    }
}
