/*
 * Presenter that stores the widget view it is built with and creates an ActionDelegateImpl linked
 * back to itself. Its onCreate and onDestroy hooks do nothing, and getIView returns the stored
 * view as its NetCallback.
 */
package com.tc.widget.man_recommended_action_widget.presenter;

import android.content.Context;

import com.tc.widget.man_recommended_action_widget.delegate.ActionDelegate;
import com.tc.widget.man_recommended_action_widget.delegate.ActionDelegateImpl;
import com.tc.widget.man_recommended_action_widget.widget.ActionWidgetView;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;

/**
 *
 * 用途：Presenter层
 *
 */
public class ActionPresenter extends BasePresenter implements ActionPresenterContract {

    private ActionDelegate delegate;
    private ActionWidgetView view;

    public ActionPresenter(ActionWidgetView iView) {
        this.view=iView;
        // Passes this, so the delegate reaches the presenter only through ActionPresenterContract.
        this.delegate=new ActionDelegateImpl(this);

    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }



}
