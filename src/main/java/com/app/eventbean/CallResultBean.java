/*
 * Outcome record of a call: whether it was answered or placed, audio or video, a success flag, a
 * message, a channel id and an optional callee id. Both constructors set the first five values;
 * only the six-argument one sets inviterId, so instances built with five arguments keep the field
 * default "-1". The int codes for call type and media are stored as given, without checks.
 */
package com.app.eventbean;

import com.gardavan.util.BaseBean;

public class CallResultBean extends BaseBean {
    private int callType;    //接听还是呼叫
    private int videoOraudio;      //音频还是视频
    private boolean callStatus;    //打电话的状态
    private String msg;   //具体消息
    /**
     * Both constructors overwrite this default, so "default" only shows if a constructor is later
     * changed not to set it; passing null leaves null.
     */
    private String channelID = "default";    //参考自定义的 channelID
    /**
     * Stays "-1" whenever the five-argument constructor is used, which lets a reader tell that no
     * callee id was supplied.
     */
    private String inviterId = "-1";       //被叫,有值则传

    /**
     * Leaves inviterId at its "-1" default.
     */
    public CallResultBean(int callType, int videoOraudio, boolean callStatus, String msg, String channelID) {
        this.callType = callType;
        this.videoOraudio = videoOraudio;
        this.callStatus = callStatus;
        this.msg = msg;
        this.channelID = channelID;
    }

    /**
     * Same as the five-argument form, but also replaces the "-1" default with the given inviterId,
     * null included.
     */
    public CallResultBean(int callType, int videoOraudio, boolean callStatus, String msg, String channelID, String inviterId) {
        this.callType = callType;
        this.videoOraudio = videoOraudio;
        this.callStatus = callStatus;
        this.msg = msg;
        this.channelID = channelID;
        this.inviterId = inviterId;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getVideoOraudio() {
        return videoOraudio;
    }

    public void setVideoOraudio(int videoOraudio) {
        this.videoOraudio = videoOraudio;
    }

    public boolean isCallStatus() {
        return callStatus;
    }

    public void setCallStatus(boolean callStatus) {
        this.callStatus = callStatus;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getInviterId() {
        return inviterId;
    }

    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }

    @Override
    public String toString() {
        // String fields print in single quotes, so an unset inviterId shows as '-1'.
        return "CallResultBean{" +
                "callType=" + callType +
                ", videoOraudio=" + videoOraudio +
                ", callStatus=" + callStatus +
                ", msg='" + msg + '\'' +
                ", channelID='" + channelID + '\'' +
                ", inviterId='" + inviterId + '\'' +
                '}';
    }
}
