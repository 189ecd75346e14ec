/*
 * Holds one type string; the accessors keep the spelling Tpye.
 */
package com.app.eventbean;

import com.gardavan.util.BaseBean;

public class NearTheMapEvent extends BaseBean {
    private String mTpye;

    /**
     * Stores the given string as is, with no check of its value.
     */
    public NearTheMapEvent(String tpye) {
        this.mTpye = tpye;
    }

    public String getTpye() {
        return mTpye;
    }

    public void setTpye(String type) {
        this.mTpye = type;
    }

    @Override
    public String toString() {
        // The printed key is mTpye, the field name, not the accessor name.
        return "NearTheMapEvent{" +
                "mTpye='" + mTpye + '\'' +
                '}';
    }
}
