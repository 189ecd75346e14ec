/*
 * Login form view that inflates its layout, fills the account and password from shared
 * preferences, checks both on a login tap and hands them to a LoginPresenter built lazily in
 * getPresenter. Every status, error and navigation event goes to the LoginViewCallback the host
 * registers through setCallback. showLoading and hideLoading also turn the login button off and
 * on. The callback field is used without null checks, so the host must register it before any
 * event is forwarded. getPresenter must have created the presenter before a login tap or a
 * resolveWidth call.
 */
package com.app.login.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.login.presenter.LoginPresenter;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.ActivityKeyboardHider;
import com.gardavan.util.SharedPrefsHelper;
import com.syvevia.loginwidget.R;

import java.lang.ref.WeakReference;

public class LoginWidget extends BaseWidget implements
		View.OnClickListener, LoginWidgetHost {
	private TextView registerText;
	private TextView findPasswordText;
	private EditText accountInput;
	private EditText passwordInput;
	private Button loginButton;
	private View loginLayout;
	/**
	 * Held as a plain reference once taken from setActivity, and null if that weak reference had
	 * already been cleared.
	 */
	private Activity activity;

	/**
	 * Stays null until getPresenter first runs.
	 */
	private LoginPresenter presenter = null;
	/**
	 * Null until setWidgetView casts the host in, and every forwarding method below uses it
	 * without a check.
	 */
	private LoginViewCallback callback = null;

	public LoginWidget(Context _context) {
		super(_context);
	}

	public LoginWidget(Context _context, AttributeSet _attrs, int _defStyle) {
		super(_context, _attrs, _defStyle);
	}

	public LoginWidget(Context _context, AttributeSet _attrs) {
		super(_context, _attrs);
	}

	/**
	 * Must have run before initEvents and restoreSavedCredentials, which both use these views.
	 */
	private void initViews() {
		loginLayout = findViewById(R.id.layout_login);
		passwordInput = (EditText) findViewById(R.id.ed_pwd);
		accountInput = (EditText) findViewById(R.id.ed_account);
		findPasswordText = (TextView) findViewById(R.id.tv_find_psw);
		loginButton = (Button) findViewById(R.id.btn_login);
		registerText = (TextView) findViewById(R.id.toRegist_text);
	}

	@Override
	protected void initView() {
		inflateLayout(R.layout.login_widget);
		this.initViews();
	}

	@Override
	public void setWidgetView(NetCallback _callback) {
		// Throws ClassCastException if the NetCallback passed in is not a LoginViewCallback.
		callback = (LoginViewCallback) _callback;
	}

	/**
	 * The host's start of the widget: sets the host as its view and builds the widget.
	 */
	public void setCallback(LoginViewCallback _callback) {
		bindWidgetView(_callback);
	}

	@Override
	protected void initData() {
		restoreSavedCredentials();
	}

	public void setActivity(WeakReference<Activity> _ref) {
		activity = _ref.get();
	}

	@Override
	protected void initEvents() {
		findPasswordText.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		loginLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View _v) {
		// Dispatches by view id. An empty account is reported before the password is checked, and
		// either failure returns before loading starts.
		int id = _v.getId();
		if (id == R.id.tv_find_psw) {
			onFindPasswordClick();
		} else if (id == R.id.btn_login) {
			// Inputs are trimmed, so an account of only spaces counts as empty.
			if (TextUtils.isEmpty(getUserAccount())) {
				showError(getContext().getResources().getString(
						R.string.login_err_uid));
				return;
			}
			if (TextUtils.isEmpty(getUserPassword())) {
				showError(getContext().getResources().getString(
						R.string.login_err_pwd));
				return;
			}
			showLoading();
			// presenter is set only in getPresenter, so that must have run before a login tap.
			presenter.login(getUserAccount(), getUserPassword());// 登入
		} else if (id == R.id.toRegist_text) {
			onRegisterClick();
		} else if (id == R.id.layout_login) {
			// Each tap wraps the stored activity in a fresh weak reference, and that activity may
			// be null.
			ActivityKeyboardHider.hideKeyboard(new WeakReference<Activity>(activity));
		}
	}

	@Override
	public BasePresenter getPresenter() {
		// Built once and then reused, with the widget passed in as the presenter's host.
		if (null == presenter) {
			presenter = new LoginPresenter(this);
		}
		return presenter;
	}

	@Override
	public void netUnable() {
		callback.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		callback.netUnablePrompt();
	}

	@Override
	public void requestDataFinish() {
		callback.requestDataFinish();
	}

	@Override
	public void requestDataFail(String _error) {
		callback.requestDataFail(_error);
	}

	@Override
	public void showError(String _messageerror) {
		callback.showError(_messageerror);
	}

	@Override
	public void onRegisterClick() {
		callback.onRegisterClick();
	}

	@Override
	public void onFindPasswordClick() {
		callback.onFindPasswordClick();
	}

	@Override
	public void showLoading() {
		// A disabled button fires no further clicks, so only one login runs until hideLoading
		// turns it back on.
		loginButton.setEnabled(false);
		callback.showLoading();
	}

	@Override
	public void hideLoading() {
		loginButton.setEnabled(true);
		callback.hideLoading();
	}

	public void setUserAccount(String userAccount) {
		// Null or empty input leaves the field as it is, so this method cannot clear it.
		if (!TextUtils.isEmpty(userAccount)) {
			accountInput.setText(userAccount);
		}
	} 
	public void setUserPassword(String userPassword) {
		if (!TextUtils.isEmpty(userPassword)) {
			passwordInput.setText(userPassword);
		}
	}
	public String getUserAccount() {
		// Leading and trailing spaces are dropped, so " bob " yields "bob".
		return accountInput.getText().toString().trim();
	}
	public String getUserPassword() {
		return passwordInput.getText().toString().trim();
	}

	@Override
	public Context getwidgetContext() {
		return this.getContext();
	}

	@Override
	public Context getApplicationContexts() {
		return getwidgetContext().getApplicationContext();
	}

	@Override
	public void onLoginSuccess(String _msg) {
		callback.onLoginSuccess(_msg);
	}

	public void restoreSavedCredentials() {
		// Both values are read through the application context. A null or empty stored value
		// becomes "", so the field is cleared instead of keeping older text.
		String account = SharedPrefsHelper.getInstance(
				getApplicationContexts()).getString("personalId");
		String password = SharedPrefsHelper.getInstance(
				getApplicationContexts()).getString("personalPwd");
		if (TextUtils.isEmpty(account)) {
			account = "";
		}
		if (TextUtils.isEmpty(password)) {
			password = "";
		}
		accountInput.setText(account);
		passwordInput.setText(password);
	}

	public void resolveWidth(int _requestCode) {
		// Passes the request code to the presenter, which getPresenter must already have created.
		presenter.completeLogin(_requestCode);
	}

	@Override
	public void showNotice(String message) {
		// Notices use the host's onLoginSuccess; the callback has no separate notice method.
		callback.onLoginSuccess(message);

	}

	@Override
	public void onLoginFinished() {
		callback.onLoginFinished();		
	}
	
}
