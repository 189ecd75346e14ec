package com.tc.widget.voicecallwidget.voicecommunicationwidget.presenter;

/**
 * Description：<通话Presenter层接口> <br>
 */
public interface CommunicationPresenter {
}
