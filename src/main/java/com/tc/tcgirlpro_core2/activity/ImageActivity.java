/*
 * Image-preview screen that gives its widget the image list and start position from the launching
 * intent.
 */
package com.tc.tcgirlpro_core2.activity;

import com.app.activity.YFBaseActivity;
import com.tc.tcgirlpro_core2.R;
import com.tc.widget.personaldata.ImagePreviewView;
import com.tc.widget.personaldata.weiget.ImageWeiget;
import com.gardavan.ui.BaseWidget;
import com.gardavan.util.ActivityHelper;

public class ImageActivity extends YFBaseActivity implements ImagePreviewView {
    private ImageWeiget imageWidget;

    @Override
    protected BaseWidget onCreateWidget() {
        imageWidget = (ImageWeiget) findViewById(R.id.image_weiget);
        imageWidget.bindWidgetView(this);
        imageWidget.setWidgetView(this);
        return imageWidget;
    }

    @Override
    public String getImaList() {
        // Registers this screen with ActivityHelper each time the list is requested, then returns
        // the "imgList" extra, which is null when absent.
        ActivityHelper.addActivity(this);
        return getIntent().getStringExtra("imgList");
    }

    @Override
    public int getImgPosition() {
        // Without an "imgPosition" extra, the preview starts at index 0.
        return getIntent().getIntExtra("imgPosition",0);
    }
}
