package com.tc.widget.settingwidget.mode;

import com.gardavan.util.BaseBean;

/**
 * Reply of /v1/updSendStatus for the offline switch; code 1 is success.
 */
public class ChangeUnlineStateBean extends BaseBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
