/*
 * Hosts PhotosViedoWeiget. onCreateWidget binds the widget to this activity, which then serves its
 * requests for a toast, for closing the screen and for the Application object.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.activity;

import android.app.Application;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.tc.tcgirlpro_core2.R;
import com.tc.weiget.photosvideoweiget.PhotosVideosView;
import com.tc.weiget.photosvideoweiget.weiget.PhotosViedoWeiget;
import com.gardavan.ui.BaseWidget;

public class PhotosViedoActivity extends YFBaseActivity implements PhotosVideosView {
    private PhotosViedoWeiget videoWidget;

    @Override
    protected BaseWidget onCreateWidget() {
        videoWidget = (PhotosViedoWeiget) findViewById(R.id.photos_video_weiget);
        videoWidget.bindWidgetView(this);
        videoWidget.setWidgetView(this);
        return videoWidget;
    }

    @Override
    public void showToast11(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishPage() {
        finish();
    }

    /**
     * Hands out the Application instead of the activity, so the widget can hold a context that
     * lives past this screen.
     */
    @Override
    public Application getApplications() {
        return getApplication();
    }
}
