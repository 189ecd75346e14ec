/*
 * Presenter for MineSwitchWeiget. It only stores the view and the Context passed to onCreate,
 * sends no requests, and getIView returns that same view.
 */
package com.tc.weiget.mineswitchweiget.presenter;

import android.content.Context;

import com.tc.weiget.mineswitchweiget.MineSwitchView;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;

/**
 * 用于执行逻辑处理
 */

public class MineSwitchPresenter extends BasePresenter {
    private MineSwitchView view;
    private Context context;

    public MineSwitchPresenter(MineSwitchView view) {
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
