/*
 * Carries a location update for a user: uid, longitude, latitude, gender and sign, all kept as
 * strings with no parsing or range checks.
 */
package com.gardavan.utilbean;

import com.gardavan.util.BaseBean;

/**
 * 更新定位Bean
 */
public class UpdateLocationBean extends BaseBean {

    //用户UID
    private String mUid;
    //经度
    private String mLongitude;
    //纬度
    private String mLatitude;
    //性别
    private String mGender;
    private String mSign;

    /**
     * All five parameters are Strings in the order uid, longitude, latitude, gender, sign, so
     * swapping longitude and latitude at the call site still compiles without warning.
     */
    public UpdateLocationBean(String mUid, String mLongitude, String mLatitude, String mGender, String mSign) {
        this.mUid = mUid;
        this.mLongitude = mLongitude;
        this.mLatitude = mLatitude;
        this.mGender = mGender;
        this.mSign = mSign;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String mUid) {
        this.mUid = mUid;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String mLongitude) {
        this.mLongitude = mLongitude;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String mLatitude) {
        this.mLatitude = mLatitude;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String mGender) {
        this.mGender = mGender;
    }

    public String getSign() {
        return mSign;
    }

    public void setSign(String mSign) {
        this.mSign = mSign;
    }

    /**
     * Prints every field, including mSign, under its m-prefixed name.
     */
    @Override
    public String toString() {
        return "UpdateLocationBean{" +
                "mUid='" + mUid + '\'' +
                ", mLongitude='" + mLongitude + '\'' +
                ", mLatitude='" + mLatitude + '\'' +
                ", mGender='" + mGender + '\'' +
                ", mSign='" + mSign + '\'' +
                '}';
    }
}
