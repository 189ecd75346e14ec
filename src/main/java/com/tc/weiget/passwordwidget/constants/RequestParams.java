/*
 * Holds the request parameter names for changing a password: old and new password, uid, token and
 * sign.
 */
package com.tc.weiget.passwordwidget.constants;

public class RequestParams {
    /** 修改密码**/
    public static String oldPasswordKey="oldPassword";
    public static String newPasswordKey="newPassword";
    public static String uidKey="uid";
    public static String tokenKey="token";
    public static String signKey="sign";
}
