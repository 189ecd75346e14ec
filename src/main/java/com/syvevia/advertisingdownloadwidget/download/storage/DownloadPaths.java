/*
 * Builds per-user directory paths under a "filedownloader" folder on external storage, and strips
 * path-unsafe characters from names. The static block builds both paths for the default user
 * folder. setUserFolder rebuilds them, so the getters return the new user's paths only after it
 * has been called.
 */
package com.syvevia.advertisingdownloadwidget.download.storage;

import android.os.Environment;

public class DownloadPaths {

    private static String userFolder = "luffy";
    private static String baseDir;

    private static String fileTempDir;
    private static String tempDir;

    static {
        baseDir = Environment.getExternalStorageDirectory().toString() + "/" + "filedownloader";
        fileTempDir = baseDir + "/" + userFolder + "/FILETEMP";
        tempDir = baseDir + "/" + userFolder + "/TEMPDir";
    }

    public static String getFileTempDir() {
        return fileTempDir;
    }

    public static String getTempDir() {
        return tempDir;
    }

    /**
     * Both derived paths must be rebuilt here, because assigning userFolder alone would leave them
     * pointing at the old folder. Example: userId "u1" gives baseDir + "/u1/FILETEMP" and baseDir
     * + "/u1/TEMPDir".
     */
    public static void setUserFolder(String userId) {
        userFolder = userId;
        fileTempDir = baseDir + "/" + userFolder + "/FILETEMP";
        tempDir = baseDir + "/" + userFolder + "/TEMPDir";
    }

    private static String[] invalidChars = {"/", "\\", "*", "?", "<", ">", "\"", "|"};

    //过滤非法字符
    public static String removeInvalidChars(String temp) {
        // Null input is returned unchanged. Every occurrence of each listed character is dropped,
        // so "a/b?.txt" becomes "ab.txt".
        if (temp != null) {
            for (int i = 0; i < invalidChars.length; i++) {
                String invalidChar = invalidChars[i];
                if (temp.contains(invalidChar)) {
                    temp = temp.replace(invalidChar, "");
                }
            }
        }
        return temp;
    }
}
