package com.tc.widget.man_recommended_action_widget.delegate;

/**
 *
 * 用途：代理类
 *
 */

public interface ActionDelegate{
}
