/*
 * Navigation callbacks for the start screen's register and login actions, typed as a NetCallback.
 */
package com.syvevia.register.screen;

import com.gardavan.ui.NetCallback;

public interface ScreenNavigator extends NetCallback{
	void goToRegist();
	void goToLogin();
}
