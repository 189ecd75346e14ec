/*
 * Mediates between the greeting widget and SayHiApiImpl. The widget calls loadOneKeyGreet and
 * sendGreet, and the API calls back handleOneKeyData and handleGreetResult, plus the two stats
 * methods once per greeted user. The context arrives through onCreate after construction and must
 * be set before any request, because the API and the stats methods read preferences through it.
 * Each stats report is chosen from the stored gender and, for replies, the stored payment flag.
 */
package com.tc.widget.onekeysayhiwidget.presenter;

import android.content.Context;

import com.app.eventbean.OneKeyResultBean;
import com.app.util.AdStatsApi;
import com.tc.widget.onekeysayhiwidget.OneKeySayHiWidget;
import com.tc.widget.onekeysayhiwidget.OneKeyView;
import com.tc.widget.onekeysayhiwidget.api.SayHiApi;
import com.tc.widget.onekeysayhiwidget.api.SayHiApiImpl;
import com.tc.widget.onekeysayhiwidget.modle.OneKeyData;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.Constants;
import com.gardavan.util.SharedPrefsHelper;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OneKeyPresenter extends BasePresenter {
    private SayHiApi api;
    private OneKeyView view;
    /**
     * Null until onCreate runs.
     */
    private Context context;

    public OneKeyPresenter(OneKeyView view) {
        this.view = view;
        // The API keeps a reference back to this presenter for its callbacks.
        api = new SayHiApiImpl(this);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onCreate(Context onCreate) {
        this.context = onCreate;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    /**
     * 发送招呼
     */
    public void sendGreet(String uid, String token, String uids) {
        api.sendGreet(uid,token,uids);
    }

    /**
     * 处理一键打招呼
     */
    public void handleGreetResult(OneKeyResultBean bean){
        // The bean's contents are not inspected, so any reply that reaches this point, even a null
        // bean, counts as finished.
        view.requestDataFinish();
    }

    public void loadOneKeyGreet(String uid,String token){
        api.loadOneKeyGreet(uid,token);
    }

    /**
     * 一键打招呼头像信息
     */
    public void handleOneKeyData(OneKeyData oneKeyData){

        // Only code 1 is accepted; a null bean or any other code leaves the grid untouched and
        // posts no event. The cast below requires the view to be an OneKeySayHiWidget.
        if (oneKeyData != null && oneKeyData.getCode() == 1){
            ((OneKeySayHiWidget) view).setOneKeyData(oneKeyData.getData());
            // After the grid is filled, an OneKeyResultBean with code 3 is posted on the default
            // EventBus for any subscriber.
            OneKeyResultBean oneKeyResultBean = new OneKeyResultBean();
            oneKeyResultBean.setCode(3);
            EventBus.getDefault().post(oneKeyResultBean);
        }

    }

    /**
     * 按付费状态和性别上报统计
     */
    public void sendGreetReply(String isPay) {
        // There are four branches: paid "1" or not, crossed with gender "1" or not. Each branch
        // picks its own stats code and reports onState as zeroCode. Any payment value other than
        // "1", including null, counts as unpaid.
        if ("1".equals(isPay)) {
            if (SharedPrefsHelper.getInstance(context).getString("personalGender").equals("1")) {
                Map<String, String> map = AdStatsApi.getInstance().buildUserParams(Constants.fiftyThreeCode, context);
                map.put(Constants.onState, Constants.zeroCode);
                AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, map);
            }else {
                Map<String, String> map = AdStatsApi.getInstance().buildUserParams(Constants.sixtyNineCode, context);
                map.put(Constants.onState, Constants.zeroCode);
                AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, map);
            }
        } else {
            if (SharedPrefsHelper.getInstance(context).getString("personalGender").equals("1")) {
                Map<String, String> map = AdStatsApi.getInstance().buildUserParams(Constants.fiftyTwoCode, context);
                map.put(Constants.onState, Constants.zeroCode);
                AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, map);
            } else {
                Map<String, String> map = AdStatsApi.getInstance().buildUserParams(Constants.sixtyEightCode, context);
                map.put(Constants.onState, Constants.zeroCode);
                AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, map);
            }
        }
    }
    /**
     * 按性别上报打招呼统计
     */
    public void sendGreetTip() {
        // Gender "1" picks one stats code and any other value picks the second. Both report
        // onState as oneCode.
        if (SharedPrefsHelper.getInstance(context).getString("personalGender").equals("1")) {
            Map<String, String> map = AdStatsApi.getInstance().buildUserParams(Constants.sixteenCode, context);
            map.put(Constants.onState, Constants.oneCode);
            AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, map);
        }else {
            Map<String, String> map = AdStatsApi.getInstance().buildUserParams(Constants.thirtySixCode, context);
            map.put(Constants.onState, Constants.oneCode);
            AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, map);
        }
    }
}
