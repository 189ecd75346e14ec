/*
 * Minimal presenter for the web popup: it keeps the host view and the context passed to onCreate,
 * and returns the view as its NetCallback. onDestroy does nothing.
 */
package com.syvevia.downloadwidget.downloadpop.presenter;

import android.content.Context;

import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.syvevia.downloadwidget.downloadpop.PopupHostView;

public class DownloadPopPresenter extends BasePresenter {
    private Context context;

    private PopupHostView view;

    public DownloadPopPresenter(PopupHostView view) {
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
        return view;
    }
}
