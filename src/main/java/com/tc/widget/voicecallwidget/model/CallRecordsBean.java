package com.tc.widget.voicecallwidget.model;

/**
 * Reply of /v2/voicecall/recordCallLog: code 1 the call goes on; 2 it is stopped, data "1"/"2"
 * with the server's message; any other code stops it too.
 */
public class CallRecordsBean {
    private int code;
    private String data;
    private String message;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
