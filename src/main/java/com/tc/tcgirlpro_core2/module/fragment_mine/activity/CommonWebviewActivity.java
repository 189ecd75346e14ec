/*
 * Hosts a general web page through CommonWebviewWeiget. The widget reads its URL, type and banner
 * id from intent extras, and the activity handles its requests to toast, close, open a payment
 * page or open customer chat. On destroy, a page of type "2" posts a GuideInformEvent to EventBus
 * before the widget is recycled.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.app.eventbean.GuideInformEvent;
import com.tc.tcgirlpro_core2.R;
import com.tc.weiget.commonwebviewweiget.CommonWebviewDataView;
import com.tc.weiget.commonwebviewweiget.weiget.CommonWebviewWeiget;
import com.gardavan.ui.BaseWidget;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.ManifestReader;

import org.greenrobot.eventbus.EventBus;

/**
 * 通用WebView
 */

public class CommonWebviewActivity extends YFBaseActivity implements CommonWebviewDataView {

    private CommonWebviewWeiget commonWebview;
    /**
     * Holds the intent delivered through onNewIntent; Android does not replace getIntent() with
     * it, so resolveExtras checks this field separately.
     */
    private Intent newIntent;

    @Override
    protected BaseWidget onCreateWidget() {
        commonWebview = (CommonWebviewWeiget) findViewById(R.id.common_webview);
        commonWebview.bindWidgetView(this);
        commonWebview.setWidgetView(this);
        return commonWebview;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        newIntent = intent;
    }

    @Override
    public String getUrl() {
        return resolveExtras().getString("common_webview_url");
    }

    @Override
    public String getType() {
        return resolveExtras().getString("COMMON_WEBVIEW_TYPE");
    }

    @Override
    public String getBannerId() {
        return resolveExtras().getString("COMMON_WEBVIEW_BANNER_ID");
    }

    /**
     * Before any onNewIntent arrives, this returns the extras of the launch intent, which every
     * getter here reads by key.
     */
    private Bundle resolveExtras() {
        Bundle bundle = new Bundle();
        if (getIntent() == null && newIntent != null)
            bundle = newIntent.getExtras();
        else if (newIntent == null)
            bundle = getIntent().getExtras();
        return bundle;
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public Activity getActivitys() {
        return this;
    }

    // 打开支付页面
    @Override
    public void openNewPage(String tiltle) {
        Intent intent = null;
        String buyUrl = "";
        // The title picks the purchase path: "vip" selects the VIP path and "diamonds" the
        // diamonds path. Either is appended to BaseUrl.loveUrl and passed as the payUrl extra to
        // PayWebViewActivity.
        if ("vip".equals(tiltle)) {
            buyUrl = BaseUrl.loveUrl +"" + BaseUrl.buyVipAliasPath;
            intent = new Intent(this, PayWebViewActivity.class);

        }else if ("diamonds".equals(tiltle)) {
            buyUrl = BaseUrl.loveUrl +"" + BaseUrl.buyMasonryPath;
            intent = new Intent(this, PayWebViewActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putString("payUrl", buyUrl);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void openServiceChat() {
        // The chat screen is reached through an intent action read from manifest metadata under
        // COM_TC_CHAT_ID, with userId "0" passed as an extra.
        Intent intent = new Intent(ManifestReader.getInstance().getMetaData(this, "COM_TC_CHAT_ID"));
        intent.putExtra("userId", "0");
        intent.putExtras(new Bundle());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getType still reads the intent extras here, after super.onDestroy, to decide whether the
        // GuideInformEvent is posted.
        if ("2".equals(getType())) {
            EventBus.getDefault().post(new GuideInformEvent("1"));
        }
        commonWebview.recycle();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
