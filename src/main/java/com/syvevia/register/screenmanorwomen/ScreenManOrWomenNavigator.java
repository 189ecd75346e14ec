/*
 * Host callbacks for opening a web page and for a completed gender choice.
 */
package com.syvevia.register.screenmanorwomen;

import com.gardavan.ui.NetCallback;

public interface ScreenManOrWomenNavigator extends NetCallback {
	void openWebPage(String XieyiId,String WebViewType);
	void onGenderSelected();
}
