package com.tc.widget.voicecallwidget.voicecommunicationwidget.widget;

/**
 * Description：<>通话页面<br>
 */
public interface CommunicationView extends CommunicationBaseView {


}
