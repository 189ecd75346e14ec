package com.tc.weiget.videoauthenticationweiget.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the verification camera: a new video or picture path in the app's own Movies or
 * Pictures folder ("" when the folder can't be made), deleting, and writing a picture.
 */
public class FileUtil {

    public static String getVideoPath(Context context) {
        return newPath(context, Environment.DIRECTORY_MOVIES, "VID_" + System.currentTimeMillis() + ".mp4");
    }

    public static String getPicturePath(Context context) {
        return newPath(context, Environment.DIRECTORY_PICTURES, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private static String newPath(Context context, String type, String name) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null || !dir.isDirectory() && !dir.mkdirs()) {
            return "";
        }
        return new File(dir, name).getAbsolutePath();
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Writes the camera's JPEG bytes; the camera position (front or back) is already in the
     * picture's orientation. False when the file can't be written.
     */
    public static boolean savePicture(String path, byte[] data, int cameraPosition) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
