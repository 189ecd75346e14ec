/*
 * Hooks a login widget reports to: errors, loading, navigation taps, login outcome and network
 * events.
 */
package com.app.login.widget;

import com.gardavan.ui.NetCallback;

public interface LoginViewCallback extends NetCallback {
	void showError(String messageerror);
	void showLoading();
	void hideLoading();
	void onFindPasswordClick();
	void onRegisterClick();
	void onLoginSuccess(String msg);
	void onLoginFinished();
}
