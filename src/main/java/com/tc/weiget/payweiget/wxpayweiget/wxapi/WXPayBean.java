/*
 * Holds the fields of a WeChat prepaid order parsed from the page's JSON, each kept as a string
 * and read only through getters.
 */
package com.tc.weiget.payweiget.wxpayweiget.wxapi;

import com.gardavan.util.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * The WeChat prepaid order that the pay page hands over (sendWXInfoToAndroid), as JSON.
 */
public class WXPayBean extends BaseBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the field is named packageValue and Gson's SerializedName maps
     * the JSON key package onto it.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
