/*
 * Shows the one-key say-hi widget in a full-size PopupWindow and serves as that widget's view
 * callback. Of the callbacks, only reload acts: it dismisses the popup, sets the application's
 * isLocationEnabled flag to false and shows a success toast. The request and network callbacks do
 * nothing.
 */
package com.tc.tcgirlpro_core2.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tc.tcgirlpro_core2.app.TcGirlproApplication;
import com.tc.widget.onekeysayhiwidget.OneKeySayHiWidget;
import com.tc.widget.onekeysayhiwidget.SayHiView;

/**
 * Popup：一键打招呼
 */

public class GreetPopup extends PopupWindow implements SayHiView {
    private Context context;

    /**
     * The popup's content is the one-key say-hi widget, which loads the users to greet at once.
     */
    public GreetPopup(Context context) {
        // Both sizes are MATCH_PARENT, and the widget becomes the content view, which is what lets
        // the cast just below succeed.
        super(new OneKeySayHiWidget(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;
        ((OneKeySayHiWidget) getContentView()).bindWidgetView(this);
    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String errMsg) {

    }

    @Override
    public void reload() {

        dismiss();
        TcGirlproApplication.isLocationEnabled=false;
        Toast.makeText(context,"打招呼成功",Toast.LENGTH_SHORT).show();

    }

    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }


}
