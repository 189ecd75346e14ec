/*
 * Relative path of the profile-update endpoint, appended after the "/v2" prefix.
 */
package com.tc.widget.userinfowidget.c;

public class ApiUrls {

    public static String updatePersonalDataPath = "/user/updatePersonalData";
}
