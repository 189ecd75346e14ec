/*
 * Activity that the WeChat SDK opens with a payment result; it gives the intent to the SDK, which
 * answers through onResp, and closes itself at once.
 */
package com.jieyuanppp.yuejianmianxy.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.app.eventbean.FinishPayEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Where WeChat hands back a payment's result: paid closes the pay page (FinishPayEvent), otherwise the
 * failure is shown.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() follows directly, so the activity shows no screen of its own; onResp still uses
        // it as the toast's context.
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only errCode 0 counts as paid; any nonzero code, including a user cancel, shows the
        // toast instead.
        if (resp.errCode == 0) {
            EventBus.getDefault().post(new FinishPayEvent(true));
        } else {
            Toast.makeText(this, "支付失败，请试试其它支付方式", Toast.LENGTH_SHORT).show();
        }
    }
}
