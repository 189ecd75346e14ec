/*
 * Reports whether a file exists at a local path, and treats a path that PathUtils reports as empty
 * as absent without touching the file system.
 */
package com.gardavan.download;

import java.io.File;

public class DownloadFileUtils {


    /**
     * 检测本地有没有这个文件
     */
    public static boolean fileExists(String path) {
        if (PathUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }


}
