/*
 * Serializable data holder for a dialog: whether to show it, a message, and aild, calltype and
 * type strings, plus a toString listing all five.
 */
package com.gardavan.util;

public class DialogBean extends BaseBean {

    private String aild;
    private String calltype;

    public String getAild() {
        return aild;
    }

    public String getCalltype() {
        return calltype;
    }

    /**
     * Defaults to "1" until setType is called; aild, calltype and msg start as null.
     */
    private String type = "1";

    public void setAild(String aild) {
        this.aild = aild;
    }

    public void setCalltype(String calltype) {
        this.calltype = calltype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The only constructor, so the show flag must always be given; setShow can change it later.
     */
    public DialogBean(boolean isShow) {
        this.isShow = isShow;
    }

    private boolean isShow;
    private String msg;
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "DialogBean{" +
                "isShow=" + isShow +
                ", msg='" + msg + '\'' +
                ", aild='" + aild + '\'' +
                ", calltype='" + calltype + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
