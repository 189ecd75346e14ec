/*
 * Decodes an image file through ImageUtils2.decodeSampledBitmap, re-encodes it in memory as JPEG
 * at quality 40, and returns the bytes as Base64 text. It returns null when decoding yields no
 * bitmap.
 */
package com.gardavan.util;

import android.graphics.Bitmap;
import android.util.Base64;

import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;

public class ImageCompressor {

    /**
     * 压缩图片并转换为Base64格式
     */
    public static String compressToBase64(String imagePath) {
        Bitmap oldBitmap = ImageUtils2.decodeSampledBitmap(imagePath);
        if (oldBitmap == null) {
            return null;
        }
        // 压缩图片
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        oldBitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos); // 40%质量
        byte[] compressedBytes = baos.toByteArray();
        Logger.d("压缩后的大小=" + compressedBytes.length, new Object[0]);
        // 转换为Base64格式
        return Base64.encodeToString(compressedBytes, Base64.DEFAULT);
    }

}
