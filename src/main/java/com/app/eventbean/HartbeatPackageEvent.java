package com.app.eventbean;

import com.gardavan.util.BaseBean;

/**
 * A heartbeat of the main screen; type "2" follows a location fix.
 */
public class HartbeatPackageEvent extends BaseBean {
    private String eventType;

    public HartbeatPackageEvent(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }
}
