/*
 * Adds context lookups and a notice hook to the login callbacks, and LoginWidget implements it.
 */
package com.app.login.widget;

import android.content.Context;

public interface LoginWidgetHost extends LoginViewCallback{
	Context getwidgetContext();
	Context getApplicationContexts();
	void showNotice(String message);
	@Override
	void hideLoading();
}
