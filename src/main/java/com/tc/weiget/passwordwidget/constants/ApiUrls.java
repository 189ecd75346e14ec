/*
 * Holds the relative request path for the change-password call.
 */
package com.tc.weiget.passwordwidget.constants;

public class ApiUrls {
    /** 修改密码**/
    public static String updatePasswordUrl="/user/updatePassword";
}
