/*
 * Loads the native util library and exposes its string hash.
 */
package com.app.util;

public class NUtil {
    static {
        try {
            //这个是你写好的so版本库名称
            System.loadLibrary("util");

        } catch (Exception e) {

        }
    }

    public static native String hash(String str);

}
