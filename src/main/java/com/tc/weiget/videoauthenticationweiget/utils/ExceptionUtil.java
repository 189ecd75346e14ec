package com.tc.weiget.videoauthenticationweiget.utils;

import android.util.Log;

/**
 * Logs an exception that a media call threw and that the caller goes on after.
 */
public class ExceptionUtil {
    public static void handle(Exception e) {
        Log.w("VideoAuthentication", e);
    }
}
