/*
 * Keeps the ScreenView it is built with and returns it from getIView as the NetCallback; onCreate
 * and onDestroy do nothing.
 */
package com.syvevia.register.screen;

import android.content.Context;

import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;

public class ScreenPresenter extends BasePresenter {

	private ScreenView view=null;
	ScreenModel model =null;

	public ScreenPresenter(ScreenView view) {
		super();
		this.view = view;
		model = new ScreenModel();
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public NetCallback getIView() {
		return view;
	}
}
