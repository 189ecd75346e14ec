/*
 * Form-field names for the profile update request. UserInfoApi maps each parameter to one of these
 * keys.
 */
package com.tc.widget.userinfowidget.c;

public class UserInfoKeys {
    public static String keyUid = "uid";
    public static String keyNickname = "nickname";
    public static String keyGender = "gender";
    public static String keyAge = "age";
    public static String keyHeight = "height";
    public static String keyIncome = "income";
    public static String keyMarry = "marry";
    public static String keyEducation = "education";
    public static String keyJob = "job";
    public static String keyBirth = "birth";

    public static String keyWeight = "weight";
    public static String keyFigure = "figure";
    public static String keyWechat = "wechat";
    public static String keyQq = "qq";
    public static String keyPhone = "phone";
    /**
     * UserInfoApi masks the value under this key when it logs the request.
     */
    public static String keyToken = "token";
    public static String keySign = "sign";
    /**
     * Carries the hash of all concatenated values, separate from the caller-supplied sign.
     */
    public static String keySignExtra = "sign1";

}
