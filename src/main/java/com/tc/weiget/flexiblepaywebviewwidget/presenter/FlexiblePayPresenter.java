/*
 * Presenter for the pay widget: it stores the view and the Context given in onCreate, and getIView
 * returns that view as the NetCallback; it issues no requests.
 */
package com.tc.weiget.flexiblepaywebviewwidget.presenter;

import android.content.Context;

import com.tc.weiget.flexiblepaywebviewwidget.widget.FlexiblePayView;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;

public class FlexiblePayPresenter extends BasePresenter {
    private Context context;
    private FlexiblePayView view;

    public FlexiblePayPresenter(FlexiblePayView view) {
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
