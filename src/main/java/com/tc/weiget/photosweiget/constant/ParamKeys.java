/*
 * Collects request parameter names as static non-final strings, so any code holding the class can
 * reassign them.
 */
package com.tc.weiget.photosweiget.constant;

public class ParamKeys {

    //文件、uid、id、图片、token、sign
    public static String fileParam = "file";
    public static String uidParam = "uid";
    public static String idParam = "id";
    public static String imgsParam = "imgs";
    public static String tokenParam = "token";
    public static String signParam = "sign";
}
