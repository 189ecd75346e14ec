/*
 * Drives the settings screen: it forwards user actions to SettingApi, receives parsed responses
 * back from it, and turns them into SettingView calls, preference writes and EventBus events.
 * onCreate has to run before anything that touches preferences, caches or analytics, because it
 * stores the Context those calls use. The online and offline push switches are mirrored in
 * preferences under onlineState and unlineState. A toggle reads the saved value and sends its
 * opposite; on success, the saved value is flipped locally rather than read from the reply. Cache
 * clearing runs on a pool thread and reports back through a Handler.
 */
package com.tc.widget.settingwidget.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.app.eventbean.ClearCacheEvent;
import com.app.eventbean.GroupFunctionSwitchEvent;
import com.app.util.AdStatsApi;
import com.orhanobut.logger.Logger;
import com.tc.widget.settingwidget.SettingView;
import com.tc.widget.settingwidget.api.SettingApi;
import com.tc.widget.settingwidget.constants.PrefKeys;
import com.tc.widget.settingwidget.mode.ChangeOnlineStateBean;
import com.tc.widget.settingwidget.mode.ChangeUnlineStateBean;
import com.tc.widget.settingwidget.mode.ExitBean;
import com.tc.widget.settingwidget.mode.GroupFunctionSwitchBean;
import com.tc.widget.settingwidget.mode.OnlineAndUnlineStateBean;
import com.tc.widget.settingwidget.mode.UpdateVoiceStateBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.CacheUtil;
import com.gardavan.util.Constants;
import com.gardavan.util.SharedPrefsHelper;
import com.gardavan.util.ThreadPoolHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SettingPresenter extends BasePresenter {

    private SettingView view;
    private final SettingApi settingApi;
    private Context context;
    /**
     * Set by ClearCacheTask to a success text or to the exception message.
     */
    private String message;//清除缓存

    public SettingPresenter(SettingView view) {
        this.view = view;
        this.settingApi = new SettingApi(this);
    }

    @Override
    public void onCreate(Context context) {
        // Stored for preference access, cache clearing and analytics; calling those paths before
        // this leaves context null.
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    public void exit(String uid, String appName, String channel) {
        settingApi.exitAccount(uid, appName, channel);
    }

    public void clearCache() {
        ThreadPoolHelper.getInstance().getExecutor().execute(new ClearCacheTask());
    }

    /**
     * Clears the cache and then re-measures it; the handler is signalled only when the size string
     * begins with "0", so a partial clear or an exception posts no event.
     */
    class ClearCacheTask implements Runnable {
        @Override
        public void run() {
            try {
                CacheUtil.clearCache(context);
                String cacheSize = CacheUtil.getCacheSize(context);
                if (cacheSize.startsWith("0")) {
                    message = "清除成功";
                    clearCacheHandler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                Logger.d(e.getMessage());
                message = e.getMessage();
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * the presenter; the worker's message 0 makes the EventBus post happen on that thread.
     */
    private Handler clearCacheHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    EventBus.getDefault().post(new ClearCacheEvent("ok"));
                    break;
            }
        }
    };

    /**
     * The user id read from preferences; every request in this class sends it as uid.
     */
    public String getPersonalId() {
        return SharedPrefsHelper.getInstance(context).getString("personalId");
    }

    /**
     * Logout success is code 0, whereas the other requests here treat code 1 as success.
     */
    public void onExitResult(ExitBean bean) {
        if (bean != null && bean.getCode() == 0) {
            view.onExitSuccess();
        } else {
            onExitError("网络异常,稍后再试");
        }
    }

    public void onExitError(String error) {
        // Every failure resets the IS_EIXT flag to false and shows a fixed message; the error
        // argument is not displayed.
        SharedPrefsHelper.getInstance(context.getApplicationContext()).putBoolean("IS_EIXT", false);
        view.showError("网络异常,稍后再试");
    }
    /**
     * A stats post built from user parameters; no result reaches the view.
     */
    public void loadConfig() {
        Map<String, String> params = AdStatsApi.getInstance().buildUserParams(Constants.userParamsKey, context);
        AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, params);
    }

    public void queryOnlineState() {
        settingApi.getOnlineState(getPersonalId());
    }

    /**
     * Only code 1 with non-null data saves and shows server values, where getIsopen is the online
     * switch and getIsopen1 the offline one; every other case redraws from saved preferences.
     */
    public void onOnlineStateResult(OnlineAndUnlineStateBean bean) {
        if (bean != null) {
            if (bean.getCode() == 1) {
                OnlineAndUnlineStateBean.DataBean data = bean.getData();
                if (data != null) {
                    int onlineState = data.getIsopen();
                    int unlineState = data.getIsopen1();
                    saveOnlineStates(unlineState, onlineState);
                    view.updateStates(unlineState, onlineState);
                } else {
                    refreshStates();
                }
            } else {
                refreshStates();
            }
        } else {
            refreshStates();
        }
    }

    private void saveOnlineStates(int unlineState, int onlineState) {
        SharedPrefsHelper.getInstance(context).putInt("onlineState", onlineState);
        SharedPrefsHelper.getInstance(context).putInt("unlineState", unlineState);
    }

    private int getSpInt(String key) {
        return SharedPrefsHelper.getInstance(context).getInt(key);
    }

    /**
     * Flips between STATE_ON and STATE_OFF; any other saved value is returned unchanged, so the
     * request resends that same value.
     */
    private int getToggledState(String key) {
        int currState = SharedPrefsHelper.getInstance(context).getInt(key);

        if(currState == PrefKeys.STATE_ON){
            currState = PrefKeys.STATE_OFF;
        } else if(currState == PrefKeys.STATE_OFF){
            currState = PrefKeys.STATE_ON;
        }
        return currState;
    }
    /**
     * Arguments follow the offline-first order of updateStates.
     */
    public void refreshStates() {
        view.updateStates(getSpInt("unlineState"), getSpInt("onlineState"));
    }
    public void toggleOnline() {
        int toggledState = getToggledState("onlineState");
        settingApi.changeOnlineState(getPersonalId(), "" + toggledState);
    }

    public void toggleUnline() {
        int toggledState = getToggledState("unlineState");
        settingApi.changeUnlineState(getPersonalId(), "" + toggledState);
    }
    /**
     * The online value saved before the request is flipped locally, and the offline value is kept;
     * for example, a saved STATE_ON becomes saved and shown as STATE_OFF. If the saved value was
     * neither constant, nothing is saved or shown.
     */
    public void onChangeOnlineResult(ChangeOnlineStateBean bean) {
        if (bean != null) {
            if (bean.getCode() == 1) {
                int onlineState = getSpInt("onlineState");
                int unlineState = getSpInt("unlineState");
                if (onlineState == PrefKeys.STATE_ON) {
                    saveOnlineStates(unlineState, PrefKeys.STATE_OFF);
                    view.updateStates(unlineState, PrefKeys.STATE_OFF);
                } else if (onlineState == PrefKeys.STATE_OFF) {
                    saveOnlineStates(unlineState, PrefKeys.STATE_ON);
                    view.updateStates(unlineState, PrefKeys.STATE_ON);
                }
            } else {
                onOnlineError();
            }
        } else {
            onOnlineError();
        }
    }

    /**
     * Mirrors onChangeOnlineResult for the offline switch, keeping the online value; failures here
     * also go to onOnlineError.
     */
    public void onChangeUnlineResult(ChangeUnlineStateBean bean) {
        if (bean != null) {
            if (bean.getCode() == 1) {
                int onlineState = getSpInt("onlineState");
                int unlineState = getSpInt("unlineState");
                if (unlineState == PrefKeys.STATE_ON) {
                    saveOnlineStates(PrefKeys.STATE_OFF, onlineState);
                    view.updateStates(PrefKeys.STATE_OFF, onlineState);
                } else if (unlineState == PrefKeys.STATE_OFF) {
                    saveOnlineStates(PrefKeys.STATE_ON, onlineState);
                    view.updateStates(PrefKeys.STATE_ON, onlineState);
                }
            } else {
                onOnlineError();
            }
        } else {
            onOnlineError();
        }
    }


    public void onOnlineError() {
        view.showError("网络异常，稍后再试");
    }

    public void onUnlineError() {
        view.showError("网络异常，稍后再试");
    }
    /**
     * CanVoice is read as "0" or "1": "1" requests "0", while "0", an empty value or any other
     * string requests "1". The analytics event is recorded when the request is sent, before any
     * result arrives.
     */
    public void toggleVoice(){
        String currState = SharedPrefsHelper.getInstance(context).getString("CanVoice");
        String personalId = SharedPrefsHelper.getInstance(context).getString("personalId");
        String nextStatus;
        if(TextUtils.isEmpty(currState)){
            currState = "0";
        }
        switch (currState) {
            case "1":
                nextStatus = "0";
                break;
            case "0":
                nextStatus = "1";
                break;
            default:
                nextStatus = "1";
                break;
        }
        settingApi.updateVoiceState(personalId,nextStatus);
        MobclickAgent.onEvent(context, "nvwd_sz_gbyy");
    }

    /**
     * Only code 1 updates the view, and it shows the status that was requested.
     */
    public void onVoiceResult(UpdateVoiceStateBean bean,String status) {
        if(bean != null){
            if(1 ==bean.getCode()){
                view.setVoiceState(status);
            }else{
                onVoiceError();
            }
        }else{
            onVoiceError();
        }

    }

    public void onVoiceError() {
        view.showError("网络异常，稍后再试");
    }
    /**
     * from is carried through the request so the failure path can react by origin.
     */
    public void updateGroupFunction(String status, String from) {
        String personalId = SharedPrefsHelper.getInstance(context).getString("personalId");
        settingApi.updateGroupFunctionSwitch(personalId,status,from);
    }

    /**
     * Code 1 with data "1" or "0" shows the row, displays and saves the value, and posts a
     * GroupFunctionSwitchEvent. Other data and code 2 go to the failure handling, while any other
     * code or a null bean does nothing.
     */
    public void onGroupFunctionResult(GroupFunctionSwitchBean bean, String from) {
        if(bean != null){
            switch (bean.getCode()) {
                case 1:
                    String data = bean.getData();
                    if("1".equals(data) || "0".equals(data)){
                        view.resolveWidth(View.VISIBLE);
                        view.setGroupFunctionValue(data);
                        SharedPrefsHelper.getInstance(context).putString("group_function_switch",data);
                        EventBus.getDefault().post(new GroupFunctionSwitchEvent("1"));
                    }else {
                        onGroupFunctionUpdate("",from);
                    }
                    break;
                case 2:
                    onGroupFunctionUpdate("",from);
                    break;
            }

        }
    }

    /**
     * result is ignored and only from decides: "1" hides the row, clears the saved switch and
     * still posts the event; "2" shows an error; an empty or any other value does nothing.
     */
    public void onGroupFunctionUpdate(String result, String from) {
        if (!TextUtils.isEmpty(from)) {
            switch (from) {
                case "1":
                    view.resolveWidth(View.GONE);
                    SharedPrefsHelper.getInstance(context).putString("group_function_switch","");
                    EventBus.getDefault().post(new GroupFunctionSwitchEvent("1"));
                    break;
                case "2":
                    view.showError("修改失败");
                    break;
            }
        }
    }
}
