/*
 * Renders a whole number of seconds as Chinese minute-and-second text; for example, 75 gives
 * "1分15秒", and zero or negative input gives "0秒".
 */
package com.gardavan.util;

public class DurationFormatter {

    /**
     * 将秒转换成分钟和秒的格式
     * @param totalSeconds 秒数
     * @return 格式化后的时间字符串，如"1分15秒"
     */
    public static String formatSeconds(int totalSeconds) {
        if (totalSeconds <= 0) {
            return "0秒";
        }
        
        if (totalSeconds > 0 && totalSeconds < 60) {
            return totalSeconds + "秒";
        }
        
        // Only exactly 60 drops the seconds part; other whole minutes keep it, so 120 gives
        // "2分0秒".
        if (totalSeconds == 60) {
            return "1分";
        }
        
        int minutes = totalSeconds / 60;
        int remainingSeconds = totalSeconds - (minutes * 60);
        
        return minutes + "分" + remainingSeconds + "秒";
    }
}
