package com.gardavan.util;

import android.util.Log;

/**
 * 日志相关
 */
public class LogUtil {

    // 打印日志开关
    public static boolean enabled = false;

    /**
     * 日志的输出格式
     *
     * @String tag 日志标签
     * @String info info
     */
    public static void logInfo(String tag, String info) {
        // Logging is off by default; nothing is logged until enabled is set. A null or empty tag
        // falls back to a fixed tag.
        if (enabled) {
            if (tag != null && tag.length() != 0)
                Log.i(tag, info);
            else
                Log.i("LoggerXXX", info);
        }
    }

}
