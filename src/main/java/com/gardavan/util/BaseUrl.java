/*
 * Holds mutable static server base addresses and request paths. UrlConfigManager.updateBaseUrls
 * overwrites the base addresses at run time, so readers see whichever values were last assigned.
 */
package com.gardavan.util;

public class BaseUrl {

    public static String advertUrl = "https://advert.host.example";   // 广告

    public static String statusUrl = "https://v2.host.example";   // status

    public static String apiUrl = "https://api.host.example";  // api
    public static String loveUrl = "https://api.host.example/love"; // 基础请求地址

    public static String chatUrl = "https://datingchat.host.example";

    /**
     * Relative paths beginning with a slash; buyVipPath and buyVipAliasPath hold the same string.
     */
    public static String buyVipPath ="/pay/toBuyVip", aliPayPath ="/pay/ali/pay",
            buyMasonryPath = "/pay/toBuyMasonry",buyVipAliasPath ="/pay/toBuyVip",
            monthlyLetterPath = "/pay/toMonthlyLetter",userInfoPath ="/user/userInfo";
}
