/*
 * Turns a photo file into a smaller, upright JPEG copy. compressImage decodes it down-sampled
 * toward 480x800, rotates it by the angle read from its EXIF orientation tag, and writes the
 * result to a new timestamped file under the public Pictures/temp directory, returning that path.
 * decodeSampledBitmap reads the image bounds first so that calculateInSampleSize can pick the
 * sampling factor before the real decode.
 */
package com.gardavan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils2 {
    /**
     * Maps the EXIF orientation tag to clockwise degrees (0, 90, 180 or 270). Mirrored
     * orientations, a missing tag or an unreadable file all give 0.
     */
    public static int getImageRotation(String filePath) {
        int angle = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int op = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (op) {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return angle;
    }

    public static Bitmap rotateBitmap(Bitmap source, int angle) {
        Bitmap newBitmap = source;
        if (newBitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            // Builds a rotated copy with filtering enabled; a null source is returned as null.
            newBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), matrix, true);

        }
        return newBitmap;
    }

    public static String compressImage(String filePath, int maxSize) throws FileNotFoundException {
        // The output base name is the source file name without its last extension, so photo.jpg
        // becomes photo. The millisecond time is used only when the path does not exist.
        String newName = "" + System.currentTimeMillis();
        File file = new File(filePath);
        if (file.exists()) {
            String name = file.getName();
            int index = name.lastIndexOf(".");
            newName = index >= 0 ? name.substring(0, index) : name;
        }
        Bitmap bitmap = decodeSampledBitmap(filePath);
        if (bitmap == null) {
            throw new FileNotFoundException(filePath);
        }
        // Rotation comes from the original file's EXIF data because the decoded pixels are not
        // turned to match it.
        int imageRotation = getImageRotation(filePath);
        if (imageRotation != 0) {
            bitmap = rotateBitmap(bitmap, imageRotation);
        }


        File file1 = createImageFile(newName);
        FileOutputStream fileOutputStream = new FileOutputStream(file1);
        try {
            // maxSize is passed as the JPEG quality argument, which compress reads on a 0 to 100
            // scale rather than as a size limit. The stream is closed in finally even if compress
            // throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, maxSize, fileOutputStream);
        } finally {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file1.getPath();

    }

    private static File createImageFile(String name) {

        // If Pictures/temp cannot be created, files go straight into the external storage root
        // instead.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "temp");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.i("SimpleCV", "Failed to create directory");
                mediaStorageDir = Environment.getExternalStorageDirectory();
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("MMdd_HHmmss").format(new Date());
        // The name is IMG_, then the base name, then a month-day_hour-minute-second stamp. Two
        // calls in the same second with the same base name therefore get the same path.
        return new File(mediaStorageDir.getPath() + File.separator + "IMG_" + name + timeStamp + ".jpg");
    }

    /**
     * 计算inSampleSize
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 原始图片的宽、高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 3000 wide by 4000 high image against 480x800 gives heightRatio round(5.0)=5
        // and widthRatio round(6.25)=6, and the smaller value, 5, is kept. Images already within
        // the target keep 1.
        if (height > reqHeight || width > reqWidth) {

            // 计算出实际宽、高比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio;
            if (inSampleSize >= widthRatio) {
                inSampleSize = widthRatio;
            }
            //选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高一定都会大于等于目标的宽和高。
        }
        return inSampleSize;
    }

    /**
     * 根据计算的inSampleSize，得到压缩后图片
     */
    public static Bitmap decodeSampledBitmap(String pathName) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight without allocating pixels. The second
        // decode, with bounds-only turned off, loads the sampled image, and the decoder may round
        // the factor down to a power of two. It returns null when the file cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        options.inSampleSize = calculateInSampleSize(options, 480, 800);

        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(pathName, options);
    }
}
