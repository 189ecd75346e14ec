/*
 * Empty type through which ActionDelegateImpl refers to its presenter.
 */
package com.tc.widget.man_recommended_action_widget.presenter;

public interface ActionPresenterContract {

}
