/*
 * Carries the uid, state and sign values of a heartbeat as a plain bean with an empty and a full
 * constructor.
 */
package com.gardavan.utilbean;

import com.gardavan.util.BaseBean;

/**
 * Detail:心跳包Bean
 */
public class HartbeatPackageBean extends BaseBean {

    //用户UID
    private String uid;
    private String state;
    private String mSign;

    /**
     * The empty constructor leaves all three fields null until the setters run.
     */
    public HartbeatPackageBean() {
    }

    public HartbeatPackageBean(String uid, String state, String mSign) {
        this.uid = uid;
        this.state = state;
        this.mSign = mSign;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSign() {
        return mSign;
    }

    public void setSign(String sign) {
        this.mSign = sign;
    }

    /**
     * Each value is quoted, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "HartbeatPackageBean{" +
                "uid='" + uid + '\'' +
                ", state='" + state + '\'' +
                ", mSign='" + mSign + '\'' +
                '}';
    }
}
