// Stand-in for the push SDK's answer to a unbind-alias command (action 10011). The app sends no such
// command, so the stand-in never makes one.
package com.igexin.sdk.message;

public class UnBindAliasCmdMessage extends GTCmdMessage {
    private String sn;
    private String code;

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
