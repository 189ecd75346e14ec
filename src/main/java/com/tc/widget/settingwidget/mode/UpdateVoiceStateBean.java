/*
 * Holds the reply's code and message, read-only through getters.
 */
package com.tc.widget.settingwidget.mode;

import com.gardavan.util.BaseBean;

/**
 * Reply of /v2/voicecall/updateUserInfoByVoice; code 1 is success.
 */
public class UpdateVoiceStateBean extends BaseBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
