/*
 * Reads the device's network state and this app's foreground status from system services, and
 * compares the origins of two URLs. The three connectivity checks and getNetworkType all go
 * through activeNetwork, so each returns false or "" when the connectivity service or the active
 * network is missing. isAppInBackground scans the running processes for one named as this package.
 */
package com.gardavan.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;

/**
 * 网络状态与屏幕尺寸工具
 */
public class NetworkUtil {

    /**
     * The active network, or null when there is none.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager means no connectivity service; getActiveNetworkInfo itself gives null
        // when no default network exists.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Available means the network could connect, not that it is connected; isNetworkConnected
        // tests the stronger condition.
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * "wifi", "2g", "3g", "4g", or "" when there is no network.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is still connecting counts as none here.
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any type other than Wi-Fi reaches this switch; a subtype not listed, such as UMTS or an
        // unknown 0, falls to the default and is reported as 3g.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "3g";
        }
    }

    /**
     * True when no process of this app is in the foreground.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can give null; then the loop is skipped and the app counts as
        // being in the background.
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process whose name equals the package name decides; processes with a
                // suffixed name are passed over.
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // No process of this package was found, so the app is reported as in the background.
        return true;
    }

    public static float dpToPx(Context context, int dp) {
        // No rounding here: 3 dp at density 1.5 returns 4.5f.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Whether pageUrl is on url's host, with the same scheme; false when either is empty.
     */
    public static boolean isSameOrigin(String url, String pageUrl) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri origin = Uri.parse(url);
        Uri page = Uri.parse(pageUrl);
        // A url with no host, such as a relative path, never matches; the host test ignores case
        // but the scheme test does not, so "HTTP" and "http" differ.
        return origin.getHost() != null && origin.getHost().equalsIgnoreCase(page.getHost())
                && TextUtils.equals(origin.getScheme(), page.getScheme());
    }
}
