/*
 * Looks up PrivateAudioWeiget by its layout id in onCreateWidget, binds this activity as its view
 * and returns it to YFBaseActivity. From then on the widget reports back through the
 * BasePrivateAudioView methods.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.activity;

import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.tc.tcgirlpro_core2.R;
import com.tc.weiget.privateaudioweiget.BasePrivateAudioView;
import com.tc.weiget.privateaudioweiget.weiget.PrivateAudioWeiget;
import com.gardavan.ui.BaseWidget;

/**
 * Thin host for PrivateAudioWeiget. showMessage only shows a short toast, and close
 * closes the screen.
 */
public class PrivateAudioActivity extends YFBaseActivity implements BasePrivateAudioView {
    private PrivateAudioWeiget audioWidget;

    @Override
    protected BaseWidget onCreateWidget() {
        audioWidget = (PrivateAudioWeiget) findViewById(R.id.private_audio_weiget);
        audioWidget.bindWidgetView(this);
        audioWidget.setWidgetView(this);
        return audioWidget;
    }

    @Override
    public void showMessage(String info) {
        // The text is shown as given, with no check for an empty message.
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void close() {
        finish();
    }
}
