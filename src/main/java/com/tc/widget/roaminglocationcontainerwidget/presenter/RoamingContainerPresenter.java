/*
 * Presenter for the roaming location container widget. It holds the view and a model built with
 * this presenter, but its lifecycle callbacks do nothing. Its only real job is to hand the view
 * back through getIView as its NetCallback.
 */
package com.tc.widget.roaminglocationcontainerwidget.presenter;

import android.content.Context;

import com.tc.widget.roaminglocationcontainerwidget.model.RoamingLocationModel;
import com.tc.widget.roaminglocationcontainerwidget.model.RoamingLocationModelImpl;
import com.tc.widget.roaminglocationcontainerwidget.widget.RoamingContainerView;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;

/**
 * Presenter
 */

public class RoamingContainerPresenter extends BasePresenter implements ContainerPresenterView {
    private RoamingContainerView view;
    private RoamingLocationModel model;
    public RoamingContainerPresenter(RoamingContainerView view) {
        super();
        this.view=view;
        model= new RoamingLocationModelImpl(this);
    }
    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public NetCallback getIView() {
        return view;
    }
}
