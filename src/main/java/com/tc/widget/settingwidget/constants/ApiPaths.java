/*
 * Holds relative request path strings as public static fields: logout, getting and updating send
 * status, voice user info, and the group-function check.
 */
package com.tc.widget.settingwidget.constants;

public class ApiPaths {
    // API路径配置
    public static String logoutPath = "/user/logout";
    public static String getSendStatusPath = "/getSendStatus";
    public static String updateSendStatusPath = "/updSendStatus";
    public static String updateVoiceUserInfoPath = "/voicecall/updateUserInfoByVoice";
    public static String groupFunctionIsOpenPath = "/user/groupFunctionIsOpen";
}
