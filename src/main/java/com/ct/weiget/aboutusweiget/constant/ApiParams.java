/*
 * Query parameter names and the customer-services path that AboutUsRequest appends to
 * BaseUrl.loveUrl.
 */
package com.ct.weiget.aboutusweiget.constant;

public class ApiParams {
    public static String file = "file";
    public static String uid = "uid";
    public static String token = "token";
    public static String sign = "sign";
    public static String packageName = "package_name";
    public static String channel = "channel";
    public static String version = "version";

    public static String customerServicePath = "/about/customer-services";//关于我们
}
