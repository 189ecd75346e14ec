package com.tc.weiget.bindingphoneweiget.config;

/**
 * url地址
 */

public class UrlPaths {

    //获取验证码的url
    public static String codeUrl = "/user/GetValidationCode";
    //绑定手机号的url
    public static String buildMobileUrl = "/user/buildMobile";

}
