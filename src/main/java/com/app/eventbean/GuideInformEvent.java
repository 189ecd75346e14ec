package com.app.eventbean;

import com.gardavan.util.BaseBean;

/**
 * Tells the guide screen to go on; type "1" follows a splash ad or a closed page.
 */
public class GuideInformEvent extends BaseBean {
    private String type;

    public GuideInformEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
