package com.tc.weiget.privateaudioweiget.model;

import com.gardavan.util.BaseBean;

/**
 * Reply of /v1/updMassContent for a voice delete: code 1 and data 1 when cleared.
 */
public class DeleteAudioBean extends BaseBean {
    private int code;
    private int data;

    public int getCode() {
        return code;
    }

    public int getData() {
        return data;
    }
}
