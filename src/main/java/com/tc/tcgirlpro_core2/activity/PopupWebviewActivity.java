/*
 * Hosts a popup web-view widget and answers its requests through PopupView. The page URL comes
 * from the common_webview_url extra, taken from the newest Intent delivered to the activity, and
 * the widget can ask for a toast, for closing, or for one of two payment pages. The widget is
 * recycled when the activity is destroyed.
 */
package com.tc.tcgirlpro_core2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.PayWebViewActivity;
import com.gardavan.ui.BaseWidget;
import com.gardavan.util.BaseUrl;
import com.syvevia.downloadwidget.downloadpop.PopupView;
import com.syvevia.downloadwidget.downloadpop.weiget.PopupWebviewWeiget;

public class PopupWebviewActivity extends YFBaseActivity implements PopupView {
	private PopupWebviewWeiget popupWidget;
	/**
	 * Holds the Intent from onNewIntent; once set, getIntentExtras reads extras from it instead of
	 * the launch Intent.
	 */
	private Intent otherIntent;

	@Override
	protected BaseWidget onCreateWidget() {
		popupWidget = (PopupWebviewWeiget) findViewById(R.id.popup_webviewwidget);
		popupWidget.bindWidgetView(this);
	    popupWidget.setWidgetView(this);
		return popupWidget;
	}



 	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        otherIntent = intent;
    }

    @Override
	public String getUrl() {
		return getIntentExtras().getString("common_webview_url");
	}

	/**
	 * Prefers the Intent from onNewIntent, so a relaunch of an existing instance shows the newest
	 * URL; otherwise it falls back to the launch Intent.
	 */
	private Bundle getIntentExtras() {
		Bundle bundle = new Bundle();
		if(otherIntent != null)
        {
            bundle = otherIntent.getExtras();
        }
        else if(otherIntent == null)
        {
            bundle = getIntent().getExtras();
        }
		return bundle;
	}

	@Override
	public void showToast4(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void close() {
		finish();
	}

	@Override
	public Activity getActivitys() {
		return this;
	}

	/**
	 * Only "vip" and "diamonds" open PayWebViewActivity, with the built URL under payUrl. Any
	 * other title leaves intent null and does nothing.
	 */
	@Override
	public void openUrl(String title) {
		String url = "";
		Intent intent = null;
		if("vip".equals(title)){
			url = BaseUrl.loveUrl+ "/v1" +BaseUrl.buyVipAliasPath;
			intent = new Intent(PopupWebviewActivity.this, PayWebViewActivity.class);
		}else if("diamonds".equals(title)){
			url = BaseUrl.loveUrl + "/v1" +BaseUrl.buyMasonryPath;
			intent = new Intent(PopupWebviewActivity.this, PayWebViewActivity.class);
		}
		if(null != intent){
			Bundle bundle = new Bundle();
			bundle.putString("payUrl", url);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the widget's resources after the base class has run its own teardown.
		popupWidget.recycle();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
