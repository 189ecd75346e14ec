/*
 * Holds one int click code; the value is stored as given.
 */
package com.app.eventbean;

import com.gardavan.util.BaseBean;

public class VoiceOnKeyDownEvent extends BaseBean {
    private int mOnClick;

    /**
     * No range or code check is made on onClick.
     */
    public VoiceOnKeyDownEvent(int onClick) {
        this.mOnClick = onClick;
    }

    public int getOnClick() {
        return mOnClick;
    }

    /**
     * Overwrites the code given at construction.
     */
    public void setOnClick(int onClick) {
        this.mOnClick = onClick;
    }
}
