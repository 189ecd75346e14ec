/*
 * Holds preference key strings plus STATE_ON (1) and STATE_OFF (0), which
 * SettingWeight.updateStates compares its switch arguments against.
 */
package com.tc.widget.settingwidget.constants;

public class PrefKeys {
    public static String tokenKey = "token";
    public static String uidKey = "uid";
    public static String signKey = "sign";
    public static String isOpenOneKey = "isopen1";
    public static String isOpenKey = "isopen";
    public static String canVoiceKey = "canVoice";
    public static String statusKey = "status";
    public static int STATE_ON = 1;
    public static int STATE_OFF = 0;
}
