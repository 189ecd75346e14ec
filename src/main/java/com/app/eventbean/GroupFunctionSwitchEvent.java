package com.app.eventbean;

import com.gardavan.util.BaseBean;

/**
 * The group function switch changed; type "1" makes the mine tab re-read it from the prefs.
 */
public class GroupFunctionSwitchEvent extends BaseBean {
    private String type;

    public GroupFunctionSwitchEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
