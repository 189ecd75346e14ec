/*
 * Relative endpoint paths for the profile module, meant to be appended to a base URL.
 */
package com.tc.weiget.mineweiget.constants;

public class ApiUrls {

    //上传头像
    public static String updImgUrl = "/user/updImg";
    //上传多张头像
    public static String updImgsUrl = "/user/updImgs";

    //获取配置文件URL
    public static String constantUrl = "/redirect/getConstant";
    //群功能开关接口
    public static String groupFunctionUrl = "/user/groupFunctionIsOpen";
}
