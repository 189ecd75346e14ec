/*
 * Serializable set of user and page attributes: identity, gender, channel, location, platform,
 * prouct, vison, payment and expiry timestamps, diamond count, registration time, start-up and
 * entry counts, and a list of per-page stay records. Nothing is computed here; every field has a
 * plain getter and setter and is read back exactly as stored. All fields are boxed or object types
 * with no initial value, so any attribute that is never set stays null and readers must allow for
 * that.
 */
package com.app.advertisement.bean;

import com.gardavan.util.BaseBean;

import java.io.Serializable;
import java.util.List;

public class LuaConditionDto extends BaseBean implements Serializable {

    /**
     * Fixed serial version, so changing the fields does not on its own make previously serialized
     * instances unreadable; changing this number does.
     */
    private static final long serialVersionUID = 1459081487297381076L;
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 用户性别
     */
    private Integer gender;
    /**
     * 用户渠道ID
     */
    private String channel;
    /**
     * 所在省份
     */
    private Integer provinceId;
    /**
     * 所在城市
     */
    private Integer city;
    /**
     * 客户端类型
     */
    private Integer platform;
    /**
     * 平台编号
     */
    private String prouct;
    /**
     * app版本
     */
    private String vison;
    /**
     * 是否充值过
     */
    private Boolean payer;
    /**
     * 最近一次充值时间戳
     */
    private Long lastPayTime;
    /**
     * vip过期时间戳
     */
    private Long vipEndTime;
    /**
     * ml过期时间戳
     */
    private Long mlEndTime;
    /**
     * 钻石数
     */
    private String diamond;
    /**
     * 注册时间戳
     */
    private Long registTime;
    /**
     * 开机次数
     */
    private Integer startUpNum;
    /**
     * PageId 端页面id
     */
    private Integer pageId;
    /**
     * 进入次数
     */
    private Integer intoNum;
    /**
     * 各个页面的停留时间
     */
    private List<PageStatisticsBean> pageStatistics;

    /**
     * Province and city are both held as Integer codes; null means the value was never set.
     */
    public Integer getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(Integer provinceId) {
        this.provinceId = provinceId;
    }

    /**
     * Accessor names keep the field's spelling prouct, so any mapping by property name must use
     * that spelling.
     */
    public String getProuct() {
        return prouct;
    }

    public void setProuct(String prouct) {
        this.prouct = prouct;
    }

    /**
     * Likewise spelled vison; the value is a String, so no numeric ordering of versions happens
     * here.
     */
    public String getVison() {
        return vison;
    }

    public void setVison(String vison) {
        this.vison = vison;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Integer getCity() {
        return city;
    }

    public void setCity(Integer city) {
        this.city = city;
    }

    public Integer getPlatform() {
        return platform;
    }

    public void setPlatform(Integer platform) {
        this.platform = platform;
    }

    /**
     * Boolean object, not boolean: null is a third state, and unboxing it into a primitive throws
     * NullPointerException.
     */
    public Boolean getPayer() {
        return payer;
    }

    public void setPayer(Boolean payer) {
        this.payer = payer;
    }

    /**
     * The three timestamps are stored as given; this class does no unit conversion and no
     * comparison against the current time.
     */
    public Long getLastPayTime() {
        return lastPayTime;
    }

    public void setLastPayTime(Long lastPayTime) {
        this.lastPayTime = lastPayTime;
    }

    public Long getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(Long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public Long getMlEndTime() {
        return mlEndTime;
    }

    public void setMlEndTime(Long mlEndTime) {
        this.mlEndTime = mlEndTime;
    }

    /**
     * The diamond count is kept as a String, so a caller that needs a number must parse it and
     * deal with non-numeric or null text.
     */
    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public Long getRegistTime() {
        return registTime;
    }

    public void setRegistTime(Long registTime) {
        this.registTime = registTime;
    }

    public Integer getStartUpNum() {
        return startUpNum;
    }

    public void setStartUpNum(Integer startUpNum) {
        this.startUpNum = startUpNum;
    }

    public Integer getPageId() {
        return pageId;
    }

    public void setPageId(Integer pageId) {
        this.pageId = pageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getIntoNum() {
        return intoNum;
    }

    public void setIntoNum(Integer intoNum) {
        this.intoNum = intoNum;
    }

    /**
     * Starts as null, unlike the lists in FilterAdBean, and the getter returns the stored list
     * itself, not a copy.
     */
    public List<PageStatisticsBean> getPageStatistics() {
        return pageStatistics;
    }

    /**
     * Stores the reference as is, so later changes the caller makes to that list show up here.
     */
    public void setPageStatistics(List<PageStatisticsBean> pageStatistics) {
        this.pageStatistics = pageStatistics;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the others are not; a null String prints
        // as 'null' inside the quotes.
        return "LuaConditionDto{" +
                "userId='" + userId + '\'' +
                ", gender=" + gender +
                ", channel='" + channel + '\'' +
                ", provinceId=" + provinceId +
                ", city=" + city +
                ", platform=" + platform +
                ", prouct='" + prouct + '\'' +
                ", vison='" + vison + '\'' +
                ", payer=" + payer +
                ", lastPayTime=" + lastPayTime +
                ", vipEndTime=" + vipEndTime +
                ", mlEndTime=" + mlEndTime +
                ", diamond='" + diamond + '\'' +
                ", registTime=" + registTime +
                ", startUpNum=" + startUpNum +
                ", pageId=" + pageId +
                ", intoNum=" + intoNum +
                ", pageStatistics=" + pageStatistics +
                '}';
    }
}
