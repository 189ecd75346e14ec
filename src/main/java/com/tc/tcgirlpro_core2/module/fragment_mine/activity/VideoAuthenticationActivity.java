/*
 * Hosts the video authentication widget and acts as its view callback. The widget found in the
 * layout is bound to this activity, and toast and close requests come back through the
 * AuthenticationView methods. The activity forwards restart, pause and destroy to the widget.
 * Those lifecycle overrides use the field set in onCreateWidget, so that method has to have run
 * before them.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.activity;

import android.app.Application;
import android.os.Bundle;
import android.widget.Toast;

import com.tc.tcgirlpro_core2.R;
import com.tc.weiget.videoauthenticationweiget.AuthenticationView;
import com.tc.weiget.videoauthenticationweiget.weiget.VideoAuthenticationWeiget;
import com.gardavan.ui.BaseActivity;
import com.gardavan.ui.BaseWidget;
import com.gardavan.util.ActivityHelper;

public class VideoAuthenticationActivity extends BaseActivity implements AuthenticationView {
    private VideoAuthenticationWeiget authenticationWeiget;
    @Override
    protected BaseWidget onCreateWidget() {
        authenticationWeiget = (VideoAuthenticationWeiget) findViewById(R.id.video_authentication_weiget);
        authenticationWeiget.bindWidgetView(this);
        authenticationWeiget.setWidgetView(this);
        // The same widget instance is both handed to the base class and kept in the field for
        // lifecycle forwarding.
        return authenticationWeiget;
    }

    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void requestDataFail(String s) {

    }

    @Override
    public void finishAndRefresh() {
        finish();
    }

    @Override
    public void showToast12(String msg) {
        // Short toast shown on behalf of the widget through the AuthenticationView callback.
        Toast.makeText(VideoAuthenticationActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Application getApplications() {
        return getApplication();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.addActivity(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resume is forwarded only on restart, that is when coming back from a stopped state, not
        // on the first start.
        authenticationWeiget.onResume();
    }

    @Override
    protected void onDestroy() {
        authenticationWeiget.recycle();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        authenticationWeiget.onPause();
        super.onPause();

    }
}
