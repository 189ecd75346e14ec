package com.app.eventbean;

import com.gardavan.util.BaseBean;

/**
 * A video picked from the album or just recorded, handed to the private video screen.
 */
public class PriveteVideoPathEvent extends BaseBean {
    private String path;

    public PriveteVideoPathEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
