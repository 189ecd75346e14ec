/*
 * Plain holder of six fields (_require_peer_online, nickname, avatar, chattype, callfromtype and
 * vipstatus), with getters, setters and a toString that prints all six. It extends BaseBean and
 * has no no-argument constructor, so every instance comes from one of the two constructors.
 */
package com.tc.widget.voicecallwidget.model;

import com.gardavan.util.BaseBean;

public class AgoraInfoBean extends BaseBean {

    /**
     * The initial values of _require_peer_online, chattype and vipstatus are always overwritten,
     * because both constructors set those fields. Only callfromtype can keep its default.
     */
    private  int _require_peer_online = -1;
    private String nickname;
    private String avatar;
    private int chattype= -1;
    /**
     * Stays "2" when the five-argument constructor is used; only the six-argument constructor or
     * setCallfromtype changes it.
     */
    private String callfromtype="2";
    private String vipstatus="2";



    /**
     * Same as the six-argument constructor, except that callfromtype is left at "2".
     */
    public AgoraInfoBean(int require_peer_online, String nickname, String avatar, int chattype, String vipstatus) {
        this._require_peer_online = require_peer_online;
        this.nickname = nickname;
        this.avatar = avatar;
        this.chattype = chattype;
        this.vipstatus = vipstatus;
    }



    public AgoraInfoBean(int require_peer_online, String nickname, String avatar, int chattype, String callfromtype, String vipstatus) {
        this._require_peer_online = require_peer_online;
        this.nickname = nickname;
        this.avatar = avatar;
        this.chattype = chattype;
        this.callfromtype = callfromtype;
        this.vipstatus = vipstatus;
    }

    public int get_require_peer_online() {
        return _require_peer_online;
    }

    public void set_require_peer_online(int require_peer_online) {
        this._require_peer_online = require_peer_online;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getChattype() {
        return chattype;
    }

    public void setChattype(int chattype) {
        this.chattype = chattype;
    }

    public String getCallfromtype() {
        return callfromtype;
    }

    public void setCallfromtype(String callfromtype) {
        this.callfromtype = callfromtype;
    }

    public String getVipstatus() {
        return vipstatus;
    }

    public void setVipstatus(String vipstatus) {
        this.vipstatus = vipstatus;
    }

    @Override
    public String toString() {
        // String fields are printed in quotes and int fields without, for example chattype=3 but
        // vipstatus='2'. A null nickname prints as 'null'.
        return "AgoraInfoBean{" +
                "_require_peer_online=" + _require_peer_online +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", chattype=" + chattype +
                ", callfromtype='" + callfromtype + '\'' +
                ", vipstatus='" + vipstatus + '\'' +
                '}';
    }
}
