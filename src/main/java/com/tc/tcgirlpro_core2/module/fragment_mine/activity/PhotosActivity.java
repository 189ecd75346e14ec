/*
 * Hosts PhotosWeiget for a photo album screen and runs the picking, permission and upload steps it
 * asks for. pickPhotos and requestPermission store the caller's type before doing anything else,
 * because the later steps read it back. Picked or camera paths are collected into selectedPhotos,
 * and loadPhotos makes one statistics post per path. The list then goes to uploadPhotos and is
 * emptied. openImageViewer starts ImageActivity with the image list string and the start position.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.app.util.AdStatsApi;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity.ImageActivity;
import com.tc.weiget.photosweiget.PhotosBaseView;
import com.tc.weiget.photosweiget.weiget.PhotosWeiget;
import com.gardavan.ui.BaseWidget;
import com.gardavan.util.Constants;
import com.gardavan.util.PermissionHelper;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

/**
 * Hosts the photo album. photoType ("gallery" or "icon") is set by pickPhotos or requestPermission
 * and decides what the picker, the permission callback and uploadPhotos do.
 */
public class PhotosActivity extends YFBaseActivity implements PhotosBaseView {
    private PhotosWeiget photosWidget;

    @Override
    protected BaseWidget onCreateWidget() {
        photosWidget = (PhotosWeiget) findViewById(R.id.photos_weiget);
        photosWidget.bindWidgetView(this);
        photosWidget.setWidgetView(this);
        return photosWidget;
    }

    @Override
    public void openImageViewer(String imgList, int imgPosition) {
        Intent intent = new Intent(PhotosActivity.this, ImageActivity.class);
        intent.putExtra("imgList", imgList);
        intent.putExtra("imgPosition", imgPosition);
        startActivity(intent);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void requestDataFail(String error) {
        // Errors from the widget are shown as a short toast through showToast10.
        showToast10(error);
    }

    @Override
    public void showToast10(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    // =============================================================选择相册或者头像
    private String photoType;

    @Override
    public void pickPhotos(int count, String type) {
        photoType = type;
        openPicker(count);
    }

    @Override
    public void requestPermission(String type) {
        photoType = type;
        requestPhotoPermission();
    }

    @Override
    public LayoutInflater getLayoutInflaters() {
        return getLayoutInflater();
    }

    private void requestPhotoPermission() {//权限申请封装了
        // CAMERA and STORAGE are requested together. On grant, "gallery" calls submitAvatars and
        // "icon" calls pickIcon, while any other photoType does nothing. A denial does nothing
        // either.
        PermissionHelper.getInstance().requestPermission(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                if ("gallery".equals(photoType)) {
                    photosWidget.submitAvatars();
                } else if ("icon".equals(photoType)) {
                    photosWidget.pickIcon();
                }
            }

            @Override
            public void onDenied() {

            }
        }, Permission.CAMERA, Permission.STORAGE);
    }

    private void openPicker(int count) {
        // Caps the selection at three. A request for 5 opens the picker with a limit of 3, while
        // values up to 3 pass through unchanged.
        if (count > 3) {
            count = 3;
        }
        // The "gallery" picker shows GIFs. The "icon" picker omits GIFs and sets
        // setOpenCamera(true). Any other photoType opens no picker.
        if ("gallery".equals(photoType)) {
            PhotoPicker.builder()
                    .setPhotoCount(count)
                    .setShowCamera(true)
                    .setShowGif(true)
                    .setSelected(selectedPhotos)
                    .start(this);
        } else if ("icon".equals(photoType)) {
            PhotoPicker.builder()
                    .setPhotoCount(count)
                    .setShowCamera(true)
                    .setOpenCamera(true)
                    .setSelected(selectedPhotos)
                    .start(this);
        }
    }

    /**
     * Holds the last parameter map built by loadPhotos, which is also the map it posts.
     */
    private Map<String, String> photoExtras;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        selectedPhotos.clear();
        // PhotoPicker.REQUEST_CODE and 666 return paths under "SELECTED_PHOTOS"; 101 returns one
        // camera path under "CAMEAR_PATH".
        if (resultCode == RESULT_OK && ((requestCode == PhotoPicker.REQUEST_CODE) || (requestCode == 666)) && data != null) {
            selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (selectedPhotos == null) {
                selectedPhotos = new ArrayList<>();
            }
            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                // Sends one statistics post per path, so three picked photos send three type-1
                // posts before the single uploadPhotos call.
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    loadPhotos(1);
                }
                photosWidget.uploadPhotos(selectedPhotos, photoType);
            }
        }
        // 拍照返回的图片路径
        if (resultCode == RESULT_OK && (requestCode == 101)) {
            selectedPhotos.clear();
            // A missing or empty path returns early, so no statistics post or upload happens.
            String cameraPath = data.getStringExtra("CAMEAR_PATH");
            if (!TextUtils.isEmpty(cameraPath)) {
                selectedPhotos.add(cameraPath);
            } else {
                return;
            }
            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                // The camera list holds one path, so exactly one type-2 post is sent.
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    loadPhotos(2);
                }
                photosWidget.uploadPhotos(selectedPhotos, photoType);
            }
        }
        // The list given to uploadPhotos is emptied after that call returns, and the next pick
        // starts with no preselection.
        selectedPhotos.clear();
    }

    /**
     * Shared between openPicker, which passes it as the current selection, and onActivityResult,
     * which refills it and then empties it.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();

    public void loadPhotos(int type) {
        // Type 1 (picked photos) builds params with Constants.fifteenCode, and type 2 (camera)
        // uses Constants.fourteenCode. For any other type the previous photoExtras is posted
        // again, and it is null before the first build.
        if (type == 1) {
            photoExtras = AdStatsApi.getInstance().buildUserParams(Constants.fifteenCode, this);
        } else if (type == 2) {
            photoExtras = AdStatsApi.getInstance().buildUserParams(Constants.fourteenCode, this);
        }
        AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, photoExtras);
    }
}
