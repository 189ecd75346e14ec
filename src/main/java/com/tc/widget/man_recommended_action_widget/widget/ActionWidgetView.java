package com.tc.widget.man_recommended_action_widget.widget;

/**
 *
 * 用途：MV层
 *
 */

public interface ActionWidgetView extends ActionWidgetContract {

}
