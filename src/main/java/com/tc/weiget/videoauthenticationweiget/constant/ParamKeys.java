/*
 * Names of the form fields sent with an upload: file, user id, token and signature.
 */
package com.tc.weiget.videoauthenticationweiget.constant;

public class ParamKeys {


    public static String fileKey = "file";
    public static String uidKey = "uid";
    public static String tokenKey = "token";
    public static String signKey = "sign";

}
