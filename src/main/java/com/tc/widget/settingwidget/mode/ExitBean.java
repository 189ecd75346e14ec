package com.tc.widget.settingwidget.mode;

import com.gardavan.util.BaseBean;

/**
 * Reply of the exit notice (statusUrl /push/API, notifyStatus); code 0 is success.
 */
public class ExitBean extends BaseBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
