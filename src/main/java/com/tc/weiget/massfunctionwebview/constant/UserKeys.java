/*
 * Holds the request parameter names for the user id and its signature.
 */
package com.tc.weiget.massfunctionwebview.constant;

public class UserKeys {
    public static String uidKey = "uid";
    public static String signKey = "sign";
}
