/*
 * Presenter for the communication page. It keeps the view it was built with and creates its own
 * model, passing itself in, so presenter and model hold references to each other. Its lifecycle
 * hooks do no work, and getIView returns the stored view as the NetCallback.
 */
package com.tc.widget.voicecallwidget.voicecommunicationwidget.presenter;

import android.content.Context;

import com.tc.widget.voicecallwidget.voicecommunicationwidget.data.CommunicationModel;
import com.tc.widget.voicecallwidget.voicecommunicationwidget.data.CommunicationModelImpl;
import com.tc.widget.voicecallwidget.voicecommunicationwidget.widget.CommunicationView;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;

/**
 * Description：<>通话Presenter层实现类 <br>
 */
public class CommunicationPresenterImpl extends BasePresenter implements CommunicationPresenter {

    private CommunicationView view;
    private CommunicationModel model;

    public CommunicationPresenterImpl(CommunicationView communicationView) {
        view = communicationView;
        model = new CommunicationModelImpl(this);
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
