package com.tc.widget.userinfowidget.wheelview;

/**
 * Told when the wheel starts and stops moving to another item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
