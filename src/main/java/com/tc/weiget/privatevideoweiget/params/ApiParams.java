/*
 * String constants for the private-video code: request parameter keys, numeric result codes, the
 * two flag values and relative API paths.
 */
package com.tc.weiget.privatevideoweiget.params;

public class ApiParams {
    public static String keyId = "id";
    public static String keyUid = "uid";
    public static String keyType = "type";
    public static String keyIsDefault = "isDefault";
    public static String keyFile = "file";
    public static String keyStatus = "status";
    public static String keySize = "size";
    public static String keyContent = "content";
    /**
     * The codes are strings, not ints, so any check against them has to be a string comparison
     * such as equals.
     */
    public static String code0 = "0";
    public static String code1 = "1";
    public static String code2 = "2";
    public static String code3 = "3";
    public static String code4 = "4";
    public static String code5 = "5";
    public static String keyToken="token";
    public static String keyDiamond="diamond";
    public static String keyChannel="channel";
    public static String keySign="sign";
    /**
     * The flags share their values with code1 and code0, so "1" alone does not say which of the
     * two meanings is meant.
     */
    public static String flagTrue = "1";
    public static String flagFalse = "0";
    //内容相关api
    public static String getMassContentPath = "/getMassContent";
    /**
     * Both content paths start with a slash, so they are joined to a base address that has no
     * trailing slash.
     */
    public static String updMassContentPath = "/updMassContent";
}
