/*
 * Carries out the side effects of a pay web view: it reports payment success, shows toasts and
 * sends analytics and ad-stats events. The view is given at construction and the Context only
 * through onCreate. onCreate must run first, because every method besides the constructor,
 * onCreate, getIView and onDestroy uses that Context. reportPayEvent takes personal id and gender
 * from shared preferences and fid and behavior from the view. The two track methods send count
 * events built by AdStatsApi.
 */
package com.tc.weiget.paywebviewweiget.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.eventbean.AddPhotoEvent;
import com.app.util.AdStatsApi;
import com.orhanobut.logger.Logger;
import com.tc.weiget.paywebviewweiget.PayWebViewCallback;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.Constants;
import com.gardavan.util.SharedPrefsHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayWebPresenter extends BasePresenter {
    private PayWebViewCallback view;
    private Context context;

    public PayWebPresenter(PayWebViewCallback view) {
        this.view = view;
    }


    @Override
    public void onCreate(Context context) {

        // Kept for the toasts, preference reads and stats calls in the methods below.
        this.context = context;

    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 支付成功回调
     */

    public void handlePaySuccess(String msg) {
        // The analytics event, the toast and the AddPhotoEvent(true) broadcast on the default
        // EventBus all fire before view.onPaySuccess is called.
        MobclickAgent.onEvent(context, "pay_success");  //支付成功
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new AddPhotoEvent(true));
        view.onPaySuccess();
    }

    public void showErrorToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }



    //支付事件上报

    public void reportPayEvent(String payType,String payMoney,String goodName){
        SharedPrefsHelper prefsHelper=SharedPrefsHelper.getInstance(context);
        String personalId=prefsHelper.getString("personalId");
        String personalGender=prefsHelper.getString("personalGender");
        String fid=view.getFid();
        // Null or empty fid and behavior become "", so those two entries never hold null; id and
        // gender are put exactly as read.
        if(TextUtils.isEmpty(fid)){
            fid="";
        }
        String behavior=view.getBehavior();
        if (TextUtils.isEmpty(behavior)){
            behavior="";
        }

        Map<String, String> params = new HashMap<>();
        params.put(Constants.channelKey, ChannelUtil.getChannel(context));
        params.put(Constants.sexKey,personalGender );
        params.put(Constants.payTypeKey, payType);
        params.put(Constants.payMoneyKey, payMoney);
        params.put(Constants.uidAltKey,  personalId);
        params.put(Constants.fidKey,fid );
        params.put(Constants.behaviorKey,behavior );
        params.put(Constants.goodNameKey,goodName);
        AdStatsApi.getInstance().postAdEvent("/v1" + Constants.prepayPath, params);

    }
    //支付埋点
    public void trackPayment(){
        Logger.d("支付埋点==", new Object[0]);
        Map<String, String> params = AdStatsApi.getInstance().buildUserParams(Constants.twelveCode, context);
        AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, params);
    }

    //下单埋点
    public void trackOrderPlaced(){
        Logger.d("下单埋点==", new Object[0]);
        Map<String, String> params = AdStatsApi.getInstance().buildUserParams(Constants.tenCode, context);
        // Adds onState to the map from buildUserParams; apart from this entry and the code given
        // to buildUserParams, the request matches trackPayment's post to countApiPath.
        params.put(Constants.onState,Constants.oneCode);
        AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, params);
    }
}
