/*
 * Form field names for the avatar upload's file, user id, token and signature.
 */
package com.syvevia.updateiconweiget.constant;

public class FormKeys {
    public static String fileKey = "file";
    public static String uidKey = "uid";

    public static String tokenKey = "token";
    public static String signKey = "sign";


}
