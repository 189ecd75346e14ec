/*
 * Drives the main screen: it builds the starting fragment layout, passes refresh, load, clear,
 * dismiss and retry requests to the object given, and issues the screen's HTTP calls. Each network
 * method fills a form map, posts it through HttpClient to a path under BaseUrl.loveUrl, and
 * handles the reply in an anonymous StringResponseListener. Results go either to the MainCallback
 * held since construction (context, token, call page) or to the MainResultCallback passed to that
 * call (version and greet results). Some requests carry a "sign" field, computed by NUtil.hash
 * over other form values joined in a fixed order.
 */
package com.tc.tcgirlpro_core2.activity_main.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.app.util.NUtil;
import com.app.util.UserStatusApi;
import com.tc.tcgirlpro_core2.activity_main.contract.MainCallback;
import com.tc.tcgirlpro_core2.activity_main.contract.MainResultCallback;
import com.tc.tcgirlpro_core2.activity_main.view.Clearable;
import com.tc.tcgirlpro_core2.activity_main.view.Dismissible;
import com.tc.tcgirlpro_core2.activity_main.view.Loadable;
import com.tc.tcgirlpro_core2.activity_main.view.Refreshable;
import com.tc.tcgirlpro_core2.activity_main.view.Retryable;
import com.tc.tcgirlpro_core2.app.TcGirlproApplication;
import com.tc.tcgirlpro_core2.bean.AgoraTokenbean;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.AppUtils;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.widget.home_hotwidget.model.ResultBean;
import com.widget.updateversionwidget.modle.VersionDataBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Model of the main screen. Results go back to the view callback, or to the
 * MainResultCallback passed with each call.
 */
public class MainModel {

    /**
     * Supplies the Context for preference reads and receives the token and call-page results. It
     * is set at construction and never replaced.
     */
    private MainCallback view;

    public MainModel(MainCallback view) {
        this.view = view;
    }

    /**
     * 设置五个Fragment
     */
    public void setupFragments(int containerId, FragmentTransaction transaction, Fragment fragmentOne, Fragment fragmentTwo, Fragment fragmentThree, Fragment fragmentFour, Fragment fragmentFive) {
        // All five fragments go into the same container in one transaction, tagged tag1 to tag5,
        // so a later lookup by tag finds them. The show and hide calls below decide which one is
        // visible.
        transaction.add(containerId, fragmentOne, "tag1");
        transaction.add(containerId, fragmentTwo, "tag2");
        transaction.add(containerId, fragmentThree, "tag3");
        transaction.add(containerId, fragmentFour, "tag4");
        transaction.add(containerId, fragmentFive, "tag5");
        // The gender preference picks the starting tab. "2" keeps manDefaultModel at 1 and skips
        // the model preference. Any other value, including a missing one, reads the int
        // "man_default_model".
        String personalGender = SharedPrefsHelper.getInstance(view.getContext()).getString("personalGender");
        int manDefaultModel = 1;
        if ("2".equals(personalGender)) {
        } else {
            manDefaultModel = SharedPrefsHelper.getInstance(view.getContext()).getInt("man_default_model");
        }
        // Only value 2 selects fragmentTwo; every other value, such as 0 or 1, falls to default
        // and shows fragmentOne. Example: gender "1" with man_default_model 2 shows fragmentTwo
        // and later opens the call page.
        switch (manDefaultModel) {
            case 2:
                transaction.show(fragmentTwo);
                transaction.hide(fragmentOne);
                break;
            default:
                transaction.show(fragmentOne);
                transaction.hide(fragmentTwo);
                break;
        }
        // Fragments three to five always start hidden, whatever the model value.
        transaction.hide(fragmentThree);
        transaction.hide(fragmentFour);
        transaction.hide(fragmentFive);
        // The transaction is committed here, so the caller must pass one that has not been
        // committed yet; a FragmentTransaction can be committed only once.
        transaction.commit();
        // The call page opens only after the commit, and only for model 2, which is the same case
        // that showed fragmentTwo.
        switch (manDefaultModel) {
            case 2:
                view.showCallPage();
                break;
        }
    }

    /**
     * 刷新方法
     */
    public void applyRefresh(Refreshable refreshable) {
        // This method and the other apply methods only call the single method of the given
        // interface, so a null argument throws NullPointerException.
        refreshable.refresh();
    }

    /**
     * 加载方法
     */
    public void applyLoad(Loadable loadable) {
        loadable.load();
    }

    /**
     * 清除方法
     */
    public void applyClear(Clearable clearable) {
        clearable.clear();
    }


    /**
     * 获取声网参数
     */
    public void loadAgoraToken(String uid) {
        // The form holds the uid and a sign equal to NUtil.hash(uid).
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("sign", NUtil.hash(uid));
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/user/getAgoraToken", map, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Logs only the reply length, not its content; a null reply logs 0.
                com.orhanobut.logger.Logger.d("获取声网参数--s.length==" + (s == null ? 0 : s.length()), new Object[0]);
                AgoraTokenbean agoraTokenbean = JsonUtil.fromJson(s, AgoraTokenbean.class);
                // The view is told only when parsing gave a bean, its code is exactly 1 and its
                // data is non-null. Any other reply is dropped with no callback.
                if (agoraTokenbean != null && 1 == agoraTokenbean.getCode()) {
                    AgoraTokenbean.DataBean tokenBean = agoraTokenbean.getData();
                    if (tokenBean != null) {
                        view.onAgoraTokenLoaded(tokenBean);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Errors are only logged, so onAgoraTokenLoaded is never called for a failed
                // request.
                if (null != response) {
                    com.orhanobut.logger.Logger.d("获取声网参数--response==" + response.toString() + ",e==" + e.getMessage(), new Object[0]);
                } else {
                    com.orhanobut.logger.Logger.d("获取声网参数--e==" + e.getMessage(), new Object[0]);
                }
            }
        }, "no_log_tag");
    }

    /**
     * 检查版本信息
     */
    public void checkVersion(MainResultCallback callback) {
        Map<String, String> map = new HashMap<>();
        // The uid comes from the stored personalId preference, read through the application
        // context rather than the view's.
        map.put("uid", SharedPrefsHelper.getInstance(TcGirlproApplication.appContext).getString("personalId"));
        com.orhanobut.logger.Logger.d("渠道号+版本号" + ChannelUtil.getChannel(TcGirlproApplication.appContext) + "---" + AppUtils.getVersionName(TcGirlproApplication.appContext), new Object[0]);
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/lb/version", map, new StringResponseListener() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The parsed bean is passed on without a null or code check, so handleVersion must
                // handle whatever JsonUtil returns for a reply it cannot parse.
                VersionDataBean versionDataBean = JsonUtil.fromJson(s, VersionDataBean.class);
                callback.handleVersion(versionDataBean);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Any request failure calls showLatestVersionToast, with no error detail passed
                // on.
                callback.showLatestVersionToast();
            }
        });

    }

    /**
     * 发送招呼
     */
    public void greetUser(MainResultCallback callback, String uid, String fid, String isgreet, String version) {
        // Parameter names and form keys differ: isgreet is sent as "type" and version is sent as
        // "token".
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("fid", fid);
        map.put("type", isgreet);
        map.put("token", version);
        // The sign hashes uid, fid, isgreet and version joined in that order with no separator.
        // For example, uid "7", fid "9", isgreet "1" and version "a" hash the string "791a".
        map.put("sign", NUtil.hash(uid + fid + isgreet + version));
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/lb/user/greet", map, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ResultBean resultBean = JsonUtil.fromJson(s, ResultBean.class);
                // The callback gets the result first. The user-status post below then runs on
                // every successful reply, whatever the result bean says.
                callback.onGreetResult(resultBean);
                Map<String, String> statusParams = UserStatusApi.buildUserParams(
                        uid,
                        fid,
                        TcGirlproApplication.appContext
                );
                UserStatusApi.getInstance().postUserStatus(UserStatusApi.pushApiPath, statusParams);
            }

            // Failures are ignored: the callback gets nothing and no status is posted.
            @Override
            public void onError(Call call, Response response, Exception e) {

            }
        });
    }

    /**
     * 应用关闭方法
     */
    public void applyDismiss(Dismissible dismissible) {
        dismissible.dismiss();
    }

    /**
     * 应用重试方法
     */
    public void applyRetry(Retryable retryable) {
        retryable.retry();
    }

    /**
     * 上传客户id
     */
    public void uploadClientId(String uid, String clientid) {
        // Sends the uid and client id without handling the outcome. Both callbacks are empty, so
        // success and failure look the same to the caller.
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("clientid", clientid);
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/getui", map, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }
        });
    }
}
