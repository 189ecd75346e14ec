/*
 * Grabs a video's first frame as a bitmap and resizes it by the requested thumbnail kind.
 * MediaMetadataRetriever reads from a network URL or a local path and is released whether or not
 * extraction succeeds. The frame is then scaled for MINI_KIND or cropped for MICRO_KIND, and any
 * other kind gets the frame at full size.
 */
package com.gardavan.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Video.Thumbnails;

import java.util.Hashtable;

public class ThumbnailLoader {

    /**
     * 加载视频缩略图
     */
    public static Bitmap getVideoThumbnail(String videoPath, int kind) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Network schemes go through the setDataSource overload that takes a header map, here
            // empty.
            if (videoPath.startsWith("http://") || videoPath.startsWith("https://") || videoPath.startsWith("widevine://")) {
                retriever.setDataSource(videoPath, new Hashtable<String, String>());
            } else {
                retriever.setDataSource(videoPath);
            }
            // Time 0 with OPTION_CLOSEST_SYNC takes the sync frame nearest the start of the video.
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Release runs in finally, so the retriever is freed even after a failed read; any
                // error from release itself is only printed.
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (bitmap == null) {
            return null;
        }
        if (kind == Thumbnails.MINI_KIND) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = Math.max(width, height);
            // Scales so the longer side becomes 512, keeping the aspect ratio. For example,
            // 1920×1080 gives a scale of about 0.2667, so the result is 512×288.
            if (max > 512) {
                float scale = 512f / max;
                int w = Math.round(scale * width);
                int h = Math.round(scale * height);
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        } else if (kind == Thumbnails.MICRO_KIND) {
            // Center-crops to 96 by 96; OPTIONS_RECYCLE_INPUT recycles the full-size frame.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

}
