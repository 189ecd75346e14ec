/*
 * Keeps the presenter passed in at construction and adds no behaviour to the empty
 * CommunicationModel contract.
 */
package com.tc.widget.voicecallwidget.voicecommunicationwidget.data;

import com.tc.widget.voicecallwidget.voicecommunicationwidget.presenter.CommunicationPresenter;

/**
 * Description：<>通话Model层实现类 <br>
 */
public class CommunicationModelImpl implements CommunicationModel {

    private CommunicationPresenter presenter;

    public CommunicationModelImpl(CommunicationPresenter communicationPresenter) {
        presenter = communicationPresenter;
    }
}
