package com.tc.widget.voicecallwidget.voicecommunicationwidget.data;

/**
 * Description：<>通话Model层接口<br>
 */
public interface CommunicationModel {
}
