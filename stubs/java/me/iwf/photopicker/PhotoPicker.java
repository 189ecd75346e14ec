/*
 * Stand-in for the PhotoPicker library (not served): builder() collects the options and start()
 * opens {@link PhotoPickerActivity}, which lists the image files on the device's storage and
 * gives the ticked paths back under KEY_SELECTED_PHOTOS with request code REQUEST_CODE. There is
 * no camera and no preview, so setShowCamera and setPreviewEnabled change nothing; with
 * setOpenCamera(true) the picked file comes back as the camera shot (request code 101, "CAMEAR_PATH").
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final int CAMERA_REQUEST_CODE = 101;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String KEY_CAMERA_PATH = "CAMEAR_PATH";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    static final String EXTRA_OPEN_CAMERA = "OPEN_CAMERA";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private final Intent intent = new Intent();

        public PhotoPickerBuilder setPhotoCount(int count) {
            intent.putExtra(EXTRA_MAX_COUNT, count);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean show) {
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean show) {
            intent.putExtra(EXTRA_SHOW_GIF, show);
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean enabled) {
            return this;
        }

        public PhotoPickerBuilder setOpenCamera(boolean open) {
            intent.putExtra(EXTRA_OPEN_CAMERA, open);
            return this;
        }

        public PhotoPickerBuilder setSelected(ArrayList<String> paths) {
            intent.putStringArrayListExtra(KEY_SELECTED_PHOTOS, paths);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, PhotoPickerActivity.class);
            boolean camera = intent.getBooleanExtra(EXTRA_OPEN_CAMERA, false);
            activity.startActivityForResult(intent, camera ? CAMERA_REQUEST_CODE : REQUEST_CODE);
        }
    }
}
