/*
 * String keys under which the web popup's JavaScript bridge puts user fields in its JSON reply;
 * the shown code does not use signKey.
 */
package com.syvevia.downloadwidget.downloadpop.model;

public class ParamKeys {
    public static String tokenKey = "token";//用户token
    public static String uidKey = "uid";//用户ID
    public static String diamondKey = "diamond";//钻石
    public static String channelKey = "channel";//渠道
    public static String genderKey = "gender";//用户性别
    public static String isVipKey="isVip";//vip状态
    public static String signKey = "sign";
}
