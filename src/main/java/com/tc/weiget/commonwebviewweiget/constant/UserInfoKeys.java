/*
 * JSON key names for the user data that the web bridge returns to page scripts.
 */
package com.tc.weiget.commonwebviewweiget.constant;

public class UserInfoKeys {
    public static String token = "token";
    public static String uid = "uid";
    public static String diamond = "diamond";
    public static String channel = "channel";
    public static String gender = "gender";
    public static String isVip = "isVip";
    public static String sign = "sign";
    public static String city = "city";
    public static String title = "title";//标题
    /**
     * The key string is versi, so pages must read that name.
     */
    public static String version = "versi";//版本
}
