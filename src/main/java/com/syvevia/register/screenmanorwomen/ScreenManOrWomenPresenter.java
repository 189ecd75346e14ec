/*
 * Keeps the ScreenManOrWomenView it is built with, which getIView returns, and the Context from
 * onCreate. ScreenManOrWomenWidget calls onCreate right after creating it; onDestroy does nothing.
 */
package com.syvevia.register.screenmanorwomen;

import android.content.Context;

import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;

public class ScreenManOrWomenPresenter extends BasePresenter {

    private Context context;
    private ScreenManOrWomenView view = null;
    public ScreenManOrWomenPresenter(ScreenManOrWomenView view) {
        super();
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
        return this.view;
    }
}
