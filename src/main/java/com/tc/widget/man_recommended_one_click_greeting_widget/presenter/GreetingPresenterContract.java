/*
 * Marker contract that GreetingPresenter implements; it declares no methods.
 */
package com.tc.widget.man_recommended_one_click_greeting_widget.presenter;

public interface GreetingPresenterContract {
	
}
