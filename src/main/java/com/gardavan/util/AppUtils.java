/*
 * Static helpers for app state: the version name from the package manager, whether the app's own
 * process is not in the foreground or the screen is locked, and the text of a .txt asset.
 */
package com.gardavan.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AppUtils {
    /**
     * 获取应用版本号
     *
     * @param context 上下文
     * @return versionName
     */
    public static String getVersionName(Context context) {
        String versionName;
        try {
            //通过包管理器获得指定包名的包信息
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
            // Any lookup failure yields an empty string rather than null.
            versionName = "";
        }
        return versionName;
    }

    /**
     * 判断 当前 app 是否不在前台或处于锁屏状态；取不到进程信息时返回 true
     *
     * @param context .
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager mKeyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);

        // Without the service or a process list the method answers true, treating the app as not
        // in the foreground.
        if (mActivityManager == null)
            return true;
        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return true;
        // Only a process named exactly as the package decides the result, and the first such entry
        // returns.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (TextUtils.equals(appProcess.processName, context.getPackageName())) {

                //不在前台显示  或者 尚在锁屏界面时
                return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        || mKeyguardManager.inKeyguardRestrictedInputMode();


            }
        }
        // No matching process was found, so the result is false, unlike the true returned when
        // data is missing.
        return false;

    }




    /**
     * 读取 assets目录下的文本文件
     *
     * @param context 上下文
     * @param fileName txt文件名
     * @return 读取的文本
     */
    public static String readAssetText(Context context, String fileName) {
        String Result="";
        try {
            // The .txt extension is appended, so fileName must be given without it.
            InputStream inputStream = context.getAssets().open(fileName+".txt");
            // Sizes the buffer from available() and reads once, then decodes the bytes as UTF-8.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            Result = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException a fixed literal message is returned in place of file contents, so
            // the result is never null.
            Result = "\u8bfb\u53d6\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u6587\u4ef6\u540d";
        }
        return Result;
    }
}
