/*
 * Holds the relative server path that the avatar image upload is posted to.
 */
package com.syvevia.updateiconweiget.constant;

public class ApiUrls {




    // 上传头像
    public static String updateIconPath = "/user/updImg";



}
