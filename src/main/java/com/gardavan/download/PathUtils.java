package com.gardavan.download;

/**
 * 路径工具
 */
public class PathUtils {

    /**
     * Null, empty or blank paths are empty.
     */
    public static boolean isEmpty(String path) {
        return path == null || path.trim().length() == 0;
    }
}
