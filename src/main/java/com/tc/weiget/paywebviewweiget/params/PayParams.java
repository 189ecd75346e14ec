/*
 * Holds the parameter names used in payment requests: token, uid, diamond amounts, channel,
 * gender, sign, vip flags and city.
 */
package com.tc.weiget.paywebviewweiget.params;

public class PayParams {



    public static String tokenKey = "token";
    public static String uidKey = "uid";
    public static String diamondKey = "diamond";
    public static String channelKey = "channel";
    public static String genderKey = "gender";
    public static String signKey="sign";

    public static String vipKey="vip";

    public static String diamondsKey="diamonds";
    public static String isVipKey="isVip";

    public static String cityKey="city";



}
