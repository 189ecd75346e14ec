/*
 * Binds PrivateVideoWeiget to this activity and serves its navigation requests, including a
 * recorder route through VideoAuthenticationActivity. Playback in the Jzvd player is tied to this
 * screen's lifecycle: a back press goes to the player first, and all videos are released on pause.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.Toast;

import cn.jzvd.Jzvd;

import com.app.activity.YFBaseActivity;
import com.tc.tcgirlpro_core2.R;
import com.tc.weiget.privatevideoweiget.PrivateVideoBaseView;
import com.tc.weiget.privatevideoweiget.weiget.PrivateVideoWeiget;
import com.gardavan.ui.BaseWidget;
import com.gardavan.util.SharedPrefsHelper;

/**
 * Host for PrivateVideoWeiget. openVideoPicker opens PhotosViedoActivity, and close closes this
 * screen.
 */
public class PrivateVideoActivity extends YFBaseActivity implements PrivateVideoBaseView {
    private PrivateVideoWeiget videoWidget;

    @Override
    protected BaseWidget onCreateWidget() {
        videoWidget = (PrivateVideoWeiget) findViewById(R.id.private_video_weiget);
        videoWidget.bindWidgetView(this);
        videoWidget.setWidgetView(this);
        return videoWidget;
    }

    @Override
    public void showToast12(String msg) {
        Toast.makeText(PrivateVideoActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void openVideoRecorder() {
        // "videoTypes" is set to 1 in shared preferences before VideoAuthenticationActivity
        // starts, so the value is already stored when that screen is created.
        SharedPrefsHelper.getInstance(this).putInt("videoTypes", 1);
        startActivity(new Intent(this, VideoAuthenticationActivity.class));
    }

    @Override
    public Application getApplications() {
        return getApplication();
    }

    @Override
    public void openVideoPicker() {
        startActivity(new Intent(this, PhotosViedoActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when Jzvd.backPress() returns false.
        if (!Jzvd.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing in onPause stops every Jzvd video whenever this screen leaves the foreground,
        // including when it opens the recorder or the picker.
        Jzvd.releaseAllVideos();
    }
}
