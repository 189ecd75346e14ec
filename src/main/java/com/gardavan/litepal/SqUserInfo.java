/*
 * Mirrors the signed-in user's profile as one LitePal row, written field by field through setters.
 * uid, the statuses, gender and age are ints; the rest are text. msgstatus, avatars, checkAvatar,
 * checkAvatars, cardstatus, vidio, voice and canVoice have setters only, so this class can store
 * them but not read them back.
 */
package com.gardavan.litepal;

import org.litepal.crud.DataSupport;

/**
 * LitePal model: the signed-in user's profile as the last /user/userInfo answer gave it, one row.
 * Statuses: 1 verified or VIP, 2 not; vediostatus 0 also means the video check is pending.
 */
public class SqUserInfo extends DataSupport {

    /**
     * An int here, while tables such as PhoneContactBean key users by a String userId, so
     * comparing the two needs a conversion.
     */
    private int uid;
    private String nickname;
    /**
     * mobilestatus and vipstatus default to 0 until set, which matches neither 1 nor 2.
     */
    private int mobilestatus;
    private int vipstatus;
    private String msgstatus;
    /**
     * An int here, whereas LoginBean carries gender as text.
     */
    private int gender;
    /**
     * Defaults to 0, so a row that was never given this status reads as a pending video check.
     */
    private int vediostatus;
    private String sign;
    private String avatar;
    private String avatars;
    private String checkAvatar;
    private String checkAvatars;
    private String cardstatus;
    private String vidio;
    private String voice;
    private String canVoice;
    private String figure;
    private String height;
    private String weight;
    /**
     * birth and age are separate columns and neither is derived from the other, so they can
     * disagree.
     */
    private String birth;
    private int age;
    private String education;
    private String job;
    private String income;
    private String marry;
    private String qq;
    private String wechat;
    private String phone;
    /**
     * Text, so a balance must be parsed before any arithmetic; it is null until set.
     */
    private String diamond;
    private String havePay;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getMobilestatus() {
        return mobilestatus;
    }

    public void setMobilestatus(int mobilestatus) {
        this.mobilestatus = mobilestatus;
    }

    public int getVipstatus() {
        return vipstatus;
    }

    public void setVipstatus(int vipstatus) {
        this.vipstatus = vipstatus;
    }

    public void setMsgstatus(String msgstatus) {
        this.msgstatus = msgstatus;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getVediostatus() {
        return vediostatus;
    }

    public void setVediostatus(int vediostatus) {
        this.vediostatus = vediostatus;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatars(String avatars) {
        this.avatars = avatars;
    }

    public void setCheckAvatar(String checkAvatar) {
        this.checkAvatar = checkAvatar;
    }

    public void setCheckAvatars(String checkAvatars) {
        this.checkAvatars = checkAvatars;
    }

    public void setCardstatus(String cardstatus) {
        this.cardstatus = cardstatus;
    }

    public void setVidio(String vidio) {
        this.vidio = vidio;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public void setCanVoice(String canVoice) {
        this.canVoice = canVoice;
    }

    public String getFigure() {
        return figure;
    }

    public void setFigure(String figure) {
        this.figure = figure;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getMarry() {
        return marry;
    }

    public void setMarry(String marry) {
        this.marry = marry;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    /** "1" paid; "" when no answer has said so yet. */
    public String getHavePay() {
        // Null becomes "", so callers can use equals or length without a null test. A stored ""
        // reads the same as a value that was never set.
        return havePay == null ? "" : havePay;
    }

    public void setHavePay(String havePay) {
        this.havePay = havePay;
    }
}
