/*
 * Form field names for request maps; ApproveRequest uses the uid and sign keys.
 */
package com.tc.weiget.girlapproveweiget.c;

public class RequestKeys {
    public static String uidKey = "uid";
    public static String tokenKey = "token";
    public static String signKey = "sign";
    public static String fileKey = "file";
}
