package com.tc.weiget.bindingphoneweiget.config;

/**
 * 参数keys
 */

public class ParamKeys {

    //手机号
    public static String mobileKey = "mobile";
    //验证码
    public static String codeKey = "code";
    //用户id
    public static String uidKey = "uid";
    //频道
    public static String channelKey = "channel";
    //签名
    public static String signKey = "sign";

}
