/*
 * A minimal presenter that keeps the widget's view and the Context passed to onCreate; it loads
 * nothing, and onDestroy does nothing.
 */
package com.tc.weiget.commonwebviewweiget.presenter;

import android.content.Context;

import com.tc.weiget.commonwebviewweiget.CommonWebviewView;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;

public class CommonWebviewPresenter extends BasePresenter {
    private CommonWebviewView view;
    private Context context;

    public CommonWebviewPresenter(CommonWebviewView view) {
        this.view = view;
    }

    @Override
    public void onCreate(Context context) {

        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public NetCallback getIView() {
        // Returns the view given to the constructor, typed as its NetCallback parent.
        return view;
    }
}
