/*
 * Start-screen widget with a register button and a login button. A click first checks network
 * availability through NetworkUtil and shows a short error toast when it is down. Otherwise the
 * button id selects goToRegist or goToLogin, which forward to the host navigator passed to
 * setWidgetView. The widget is its own ScreenView, and getPresenter lazily builds one
 * ScreenPresenter around it.
 */
package com.syvevia.register.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.NetworkUtil;
import com.syvevia.registerwidget.R;

/**
 * 启动页
 */


public class ScreenWidget extends BaseWidget implements View.OnClickListener, ScreenView {

	private Button loginButton;
	private Button registButton;

	private ScreenPresenter presenter = null;

	private ScreenNavigator navigator = null;

	public ScreenWidget(Context context) {
		super(context);
	}

	public ScreenWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScreenWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initView() {
		inflateLayout(R.layout.screen_widget);
		registButton = (Button) findViewById(R.id.btn_regist);
		loginButton = (Button) findViewById(R.id.btn_login);
	}

	@Override
	public void setWidgetView(NetCallback id) {
		// The argument must implement ScreenNavigator or the cast throws. navigator stays null
		// until this runs, so a click before then fails in goToRegist or goToLogin.
		navigator = (ScreenNavigator) id;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initEvents() {
		// Relies on initView having filled both button fields.
		registButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	public BasePresenter getPresenter() {
		if (presenter == null) {
			presenter = new ScreenPresenter(this);
		}
		return presenter;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtil.isNetworkAvailable(getContext())) {
			Toast.makeText(getContext(), "网络连接错误，请检查您的网络设置", Toast.LENGTH_SHORT).show();
		} else {
			int id = v.getId();
			if (id == R.id.btn_regist) {
				// 跳转到注册界面
				goToRegist();
			} else if (id == R.id.btn_login) {
				// 跳转到登陆
				goToLogin();
			}
		}
	}

	@Override
	public void goToRegist() {
		navigator.goToRegist();
	}

	@Override
	public void goToLogin() {
		navigator.goToLogin();
	}

	@Override
	public void netUnable() {

	}

	@Override
	public void netUnablePrompt() {

	}

	@Override
	public void requestDataFinish() {

	}

	@Override
	public void requestDataFail(String failMsg) {

	}

}
