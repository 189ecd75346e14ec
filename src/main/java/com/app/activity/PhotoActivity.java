/*
 * Album screen with a black title bar and a back arrow; both the arrow and the hardware back key
 * finish the activity.
 */
package com.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.model.form.PhotoForm;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.yuanfen.base.R;

/**
 *  相册
 */
public class PhotoActivity extends YFBaseActivity    {

    private PhotoForm photoForm = null;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTitleStyle(14, false);
        setTitleBackground(R.drawable.title_bg_black);
        setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected BaseWidget onCreateWidget() {
        return null;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is consumed, and returning true stops the base class
        // from also handling it; all other keys go to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

}
