/*
 * Form field names for building request parameter maps in the profile module.
 */
package com.tc.weiget.mineweiget.constants;

public class RequestParams {

    public static String fileParam = "file";
    public static String uidParam = "uid";
    public static String tokenParam = "token";
    public static String signParam = "sign";
    public static String nameParam = "name";
    public static String statusParam = "status";
    public static String escapeNameParam = "escapeName";
}
