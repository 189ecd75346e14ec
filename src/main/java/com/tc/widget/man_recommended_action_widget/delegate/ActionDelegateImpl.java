/*
 * Keeps the presenter contract passed to its constructor and adds no behaviour of its own.
 */
package com.tc.widget.man_recommended_action_widget.delegate;

import com.tc.widget.man_recommended_action_widget.presenter.ActionPresenterContract;

/**
 * 用途：代理类实现
 */
public class ActionDelegateImpl implements ActionDelegate {

    private ActionPresenterContract contract;

    public ActionDelegateImpl(ActionPresenterContract contract) {
        this.contract = contract;
    }
}
