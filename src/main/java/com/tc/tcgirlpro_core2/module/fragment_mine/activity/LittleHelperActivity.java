/*
 * Hosts the little-helper screen: LitterHelperWeiget gets its URL from the litter_helper_url extra
 * and can ask this activity to toast, close, open the private video or audio screens, or launch
 * the photo picker. Image paths from the picker or the camera come back through onActivityResult
 * and go to the widget's setAddPhotoToNet. selectedPhotos is shared between picker launches and
 * result handling.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.tc.tcgirlpro_core2.R;
import com.tc.weiget.litterhelperweiget.LitterHelperBaseView;
import com.tc.weiget.litterhelperweiget.weiget.LitterHelperWeiget;
import com.gardavan.ui.BaseWidget;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

/**
 * 小助手界面
 */

public class LittleHelperActivity extends YFBaseActivity implements LitterHelperBaseView {

    private LitterHelperWeiget helperWidget;
    private Intent newIntent;
    /**
     * Passed to the picker as the preselected paths, and replaced or refilled by each result.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();

    @Override
    protected BaseWidget onCreateWidget() {
        helperWidget = (LitterHelperWeiget) findViewById(R.id.litter_helper_weiget);
        helperWidget.bindWidgetView(this);
        helperWidget.setWidgetView(this);
        return helperWidget;
    }

    @Override
    public String getUrl() {
        return resolveExtras().getString("litter_helper_url");
    }

    private Bundle resolveExtras() {
        Bundle bundle = new Bundle();
        if (getIntent() == null && newIntent != null)
            bundle = newIntent.getExtras();
        else if (newIntent == null)
            bundle = getIntent().getExtras();
        return bundle;
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public Activity getActivitys() {
        return this;
    }

    @Override
    public void openPrivateVideos() {
        startActivity(new Intent(this, PrivateVideoActivity.class));
    }

    @Override
    public void openPrivateAudio() {
        startActivity(new Intent(this, PrivateAudioActivity.class));
    }

    @Override
    public void pickPhotos(int maxTotal) {
        // maxTotal caps how many photos can be chosen; this variant offers the camera tile and
        // preview.
        PhotoPicker.builder().setPhotoCount(maxTotal).setShowCamera(true).setSelected(selectedPhotos).setPreviewEnabled(true).start(this);
    }

    @Override
    public void pickPhotosNoCamera(int maxTotal) {
        // This variant hides the camera tile and allows GIFs, without enabling preview.
        PhotoPicker.builder().setPhotoCount(maxTotal).setShowCamera(false).setShowGif(true).setSelected(selectedPhotos).start(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing first means a result for any other request leaves no earlier paths in the list.
        selectedPhotos.clear();
        // Both the picker's own request code and 666 return the chosen paths as a SELECTED_PHOTOS
        // list.
        if (resultCode == Activity.RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == 666)) {
            if (data != null) {
                // 选择的图片
                selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // A missing list is replaced by an empty one, so the size check and the later
                // clear calls have a list to work on.
                if (selectedPhotos == null) {
                    selectedPhotos = new ArrayList<>();
                }
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    helperWidget.setAddPhotoToNet(selectedPhotos);
                }
            }
        }
        // Request 101 returns one image path under CAMEAR_PATH, which is wrapped in a one-item
        // list; for example, a path "a.jpg" reaches the widget as ["a.jpg"].
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            selectedPhotos.clear();
            String mCameraImagePath = data.getStringExtra("CAMEAR_PATH");
            if (!TextUtils.isEmpty(mCameraImagePath)) {
                selectedPhotos.add(mCameraImagePath);
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    helperWidget.setAddPhotoToNet(selectedPhotos);
                }
            }
        }
        // The list is emptied again after the widget call, so the next picker opens with nothing
        // preselected. For example, three picked paths are handed to the widget, and the list then
        // holds zero.
        selectedPhotos.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        helperWidget.recycle();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
