package com.gardavan.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * File names of download links, the package installer, and the time between two update taps.
 */
public class TimeUtil {
    private static long lastTime;

    /**
     * Seconds since the previous call (since 1970 on the first).
     */
    public static long getElapsedSeconds() {
        long now = System.currentTimeMillis();
        long seconds = (now - lastTime) / 1000;
        lastTime = now;
        return seconds;
    }

    /**
     * The last path segment of url, without its query.
     */
    public static String getFileNameFromUrl(String url) {
        String path = Uri.parse(url).getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Hands an APK file to the package installer.
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
