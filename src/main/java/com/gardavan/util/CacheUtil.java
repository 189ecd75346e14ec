/*
 * Measures, formats and deletes the app's cache files. getCacheSize sums the internal cache
 * directory, plus the external cache directory when external storage is mounted, through the
 * recursive getFileSize, then renders the byte total with formatSize. clearCache removes the same
 * two directories through deleteRecursively. clearWebCache separately deletes the WebView database
 * files and two WebView cache directories through deleteFileOrDir.
 */
package com.gardavan.util;

import android.content.Context;
import android.os.Environment;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtil {

    /**
     * 获取应用缓存的大小
     */
    public static String getCacheSize(Context context) {
        // 获取应用数据缓存及系统缓存大小
        long cacheSize = getFileSize(context.getCacheDir());
        // The external cache directory is only consulted when shared storage is mounted, because
        // getExternalCacheDir returns null when that storage is unavailable.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // 获取应用数据缓存及系统缓存+自定义外部缓存目录大小
            cacheSize += getFileSize(context.getExternalCacheDir());
        }
        return formatSize(cacheSize);
    }

    /**
     * 清除应用缓存
     */
    public static void clearCache(Context context) {
        deleteRecursively(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes children depth-first before the directory itself, because File.delete cannot remove
     * a non-empty directory. It stops at the first child that fails and returns false, leaving the
     * remaining children in place. The cache directory itself is deleted too, not only its
     * contents.
     */
    private static boolean deleteRecursively(File filePath) {
        boolean success = true;
        if (filePath != null && filePath.isDirectory()) {
            String[] children = filePath.list();
            for (int i = 0; i < children.length; i++) {
                success = deleteRecursively(new File(filePath, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // For a plain file, or for a directory whose children are all gone, the result is delete's
        // own outcome; a null path yields false.
        success = filePath != null && filePath.delete();
        return success;
    }

    /**
     * 文件大小（递归）
     */
    public static long getFileSize(File f) {
        // Any exception, including a null f or a null listing, is caught and the bytes summed so
        // far are returned, so an unreadable directory adds nothing.
        long size = 0;
        try {
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFileSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化文件大小
     */
    public static String formatSize(double size) {
        // Divides by 1024 step by step and stops at the first unit whose value would fall below 1
        // in the next unit, rounding half-up to two decimals. For example, 1536 gives K = 1.5 and
        // M below 1, so the result is "1.50KB".
        double K = size / 1024;
        if (K < 1) {
            // Sizes under 1024 bytes keep the double's own text, so 512 prints as "512.0Byte".
            return size + "Byte";
        }
        double M = K / 1024;
        if (M < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(K));
            return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double G = M / 1024;
        if (G < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(M));
            return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double T = G / 1024;
        if (T < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(G));
            return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        // Unlike the branches above, the terabyte branch builds the BigDecimal from the double
        // itself rather than from its string, so its exact binary value is what gets rounded.
        BigDecimal bd = new BigDecimal(T);
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * 清空h5缓存
     */
    public static void clearWebCache(Context context) {
        if (context != null) {
            try {
                context.deleteDatabase("webview.db");
                context.deleteDatabase("webviewCache.db");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both directory paths are built by plain string concatenation under the internal
            // files and cache directories.
            File appCacheDir = new File(context.getFilesDir().getAbsolutePath() + "/webcache");
            Logger.d((Object) ("appCacheDir path=" + appCacheDir.getAbsolutePath()));

            File webviewCacheDir = new File(context.getCacheDir().getAbsolutePath() + "/webviewCache");
            Logger.d((Object) ("webviewCacheDir path=" + webviewCacheDir.getAbsolutePath()));

            //删除webview 缓存目录
            if (webviewCacheDir.exists()) {
                deleteFileOrDir(webviewCacheDir);
            }
            //删除webview 缓存 缓存目录
            if (appCacheDir.exists()) {
                deleteFileOrDir(appCacheDir);
            }
        }
    }


    public static void deleteFileOrDir(File file) {
        Logger.d((Object) ("delete file path=" + file.getAbsolutePath()));
        // A path that does not exist is only logged and nothing is deleted.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFileOrDir(files[i]);
                }
            }
            // Directories are emptied by the recursion above first, so that this delete can remove
            // them.
            file.delete();
        } else {
            Logger.d((Object) ("delete file no exists " + file.getAbsolutePath()));
        }
    }

}
