/*
 * Holds one accept flag; it has no setter, so the flag can't be changed after construction.
 */
package com.app.eventbean;

import com.gardavan.util.BaseBean;

public class VideoAcceptBean extends BaseBean {
    private boolean accept;

    public VideoAcceptBean(boolean accept) {
        this.accept = accept;
    }

    public boolean isAccept() {
        return accept;
    }
}
