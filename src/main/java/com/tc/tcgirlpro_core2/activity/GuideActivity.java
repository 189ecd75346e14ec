/*
 * Runs the app's launch screen. It probes two API hosts at once, keeps one that answered, seeds
 * default preferences and fires the startup requests, then sends the user to the next screen.
 * Control runs chooseServer → responseData → setResult → useServer → initAppData, and then through
 * device activation and the phone-state permission into loadStartData. There, checkExamine's
 * callback starts the open-screen ad request; the ad result, a 3-second timeout or the ad's
 * dismissal then reach onMoonEvent, whose route through checkFirstLaunch ends in navigateToTarget.
 * Shared state includes requestId and the two probe beans, eventProcessed (so only the first of
 * timeout or ad response continues) and countdown with handler for the ad timer.
 */
package com.tc.tcgirlpro_core2.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.app.advertisement.bean.AdBean;
import com.app.advertisement.bean.AdShowDto;
import com.app.advertisement.manager.AdConfigLoader;
import com.app.advertisement.manager.LuaAdScriptRunner;
import com.app.eventbean.GuideInformEvent;
import com.app.util.AdStatsApi;
import com.app.util.H5LinkManager;
import com.app.util.NUtil;
import com.app.util.ParamSigner;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.model.AppData;
import com.orhanobut.logger.Logger;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;
import com.tc.tcgirlpro_core2.app.TcGirlproApplication;
import com.tc.tcgirlpro_core2.bean.AdvBean;
import com.tc.tcgirlpro_core2.bean.AllH5UrlBean;
import com.tc.tcgirlpro_core2.bean.ExamineBean;
import com.tc.tcgirlpro_core2.bean.UserTokenBean;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.CommonWebviewActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.GirlApproveActivity;
import com.tc.widget.man_recommended_action_widget.repository.ActionCallback;
import com.tc.widget.man_recommended_action_widget.repository.ActionRepository;
import com.tc.widget.man_recommended_action_widget.model.ManRecommendedActionBean;
import com.tc.widget.personaldata.bean.DiamondBean;
import com.gardavan.dialog.DialogInfoFragment;
import com.gardavan.dialog.StartPageAdFragment;
import com.gardavan.litepal.SqUserInfo;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.state.UserStateManager;
import com.gardavan.util.ActivityHelper;
import com.gardavan.util.AppUtils;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.Constants;
import com.gardavan.util.DeviceInfo;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.PermissionHelper;
import com.gardavan.util.ResultCallback;
import com.gardavan.util.SharedPrefsHelper;
import com.gardavan.util.UrlConfigManager;
import com.gardavan.utilbean.CheckNetworkStatusBean;
import com.syvevia.advertisingdownloadwidget.AdDownloadNotifier;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class GuideActivity extends AppCompatActivity {

    /**
     * Probe results in arrival order, not by host: the first callback of the current round fills
     * bean 1 and the second fills bean 2; chooseServer resets both to null.
     */
    private CheckNetworkStatusBean checkNetworkStatusBean1;
    private CheckNetworkStatusBean checkNetworkStatusBean2;
    /**
     * Counts recommended-action requests so loadRecommendedAction sends at most two; it is never
     * reset while this activity lives.
     */
    private int tryAgainCount = 0;
    /**
     * Time of the last accepted Retry tap, used to ignore taps less than 1000 ms later; it starts
     * at 0, so the first tap always passes.
     */
    private long tryAgainTime;
    /**
     * Created on the main thread with the activity, so its runnables run there; it carries both
     * the ad timeout and the countdown, and clearing it cancels both.
     */
    private android.os.Handler handler = new android.os.Handler();
    /**
     * Seconds left on the start-page ad; 3 unless the ad supplies a positive show time.
     */
    private int countdown = 3;
    /**
     * True while nobody has yet claimed the right to continue startup after the ad request;
     * whichever of the timeout or the response comes first sets it false.
     */
    private boolean eventProcessed = true;
    /**
     * Generation number of the current host probe round; callbacks carrying an older id are
     * dropped in setResult.
     */
    private int requestId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and hides its content in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // Registration is needed for the @Subscribe method onMoonEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        OpenInstall.getWakeUp(getIntent(), installListener);
        // Persists a running count of how many times this screen has been created.
        int num = SharedPrefsHelper.getInstance(this).getInt ("Guide_Num") + 1;
        SharedPrefsHelper.getInstance(this).putInt ("Guide_Num",num);
        ActivityHelper.addActivity(this);
        // When another activity already sits below this one in the task, this instance closes at
        // once instead of running the whole startup again.
        if(!isTaskRoot()){
            finish();
        }else {
            chooseServer();
        }

    }

    private void chooseServer() {
        // Bumping the id first means a late answer from an earlier round, such as one that arrives
        // after Retry, cannot fill the fresh beans.
        requestId = requestId + 1;
        checkNetworkStatusBean1 = null;
        checkNetworkStatusBean2 = null;
        final String  URL_1 ="https://api.first-host.example";
        final String  URL_2 ="https://api.second-host.example";
        String tag1 = "first-host.example";
        String tag2 = "second-host.example";

        // Both probes run concurrently and report through setResult in whatever order they finish.
        responseData(URL_1, tag1 , 1,requestId);
        responseData(URL_2, tag2 , 2,requestId);
    }



    private void responseData(String s, String tag, int index,int id) {
        // The callback echoes the index and id it was given, so setResult can tell which round a
        // result belongs to.
        UrlConfigManager.getInstance (getApplicationContext ()).checkApiAvailable (s, tag, index, id, new ResultCallback () {
            @Override
            public void onResult(String suffixUrl, int index, int id, boolean result) {
                setResult (suffixUrl, index, id, result);
            }
        });
    }

    /**
     * A decision is made only once both beans are filled. Example: host 2 answers true first and
     * host 1 answers false later, so bean 1 holds host 2's success, bean 2 holds the failure, and
     * the branch "only bean 1 succeeded" picks host 2.
     */
    private void setResult(String suffixUrl, int index, int id, boolean result) {
        if (id == requestId){
            if (checkNetworkStatusBean1 == null) {
                checkNetworkStatusBean1 = new CheckNetworkStatusBean (suffixUrl, index, id, result);
            } else {
                if (checkNetworkStatusBean2 == null) {
                    checkNetworkStatusBean2 = new CheckNetworkStatusBean (suffixUrl, index, id, result);
                }
            }
            if (checkNetworkStatusBean1 != null && checkNetworkStatusBean2 != null) {
                if (checkNetworkStatusBean1.isResult () && checkNetworkStatusBean2.isResult ()) {
                    // The smaller getPriority wins; on equal values the second arrival is used.
                    if (checkNetworkStatusBean1.getPriority () < checkNetworkStatusBean2.getPriority ()) {
                        //使用服务器1
                        useServer (checkNetworkStatusBean1);
                    } else {
                        //使用服务器2
                        useServer (checkNetworkStatusBean2);
                    }
                } else if (!checkNetworkStatusBean1.isResult () && !checkNetworkStatusBean2.isResult ()) {
                    // Both hosts failed: a retry dialog is shown, and the flow goes nowhere until
                    // the user taps Retry or Close.
                    final DialogInfoFragment dialog = new DialogInfoFragment ();
                    dialog.setInfo ("检测到您的网络异常，请重试", "重试");
                    dialog.setTryAgainListener(new DialogInfoFragment.TryAgainListener() {
                        @Override
                        public void onTryAgain() {
                            // Example: taps at 0 ms, 400 ms and 1200 ms after an accepted tap;
                            // only the last starts a new round, because the gap must exceed 1000
                            // ms.
                            if (System.currentTimeMillis() - tryAgainTime > 1000) {
                                dialog.dismiss ();
                                tryAgainTime = System.currentTimeMillis ();
                                chooseServer ();
                            }
                        }
                    });
                    dialog.setCloseListener(new DialogInfoFragment.CloseListener() {
                        @Override
                        public void onClose() {
                            dialog.dismiss ();
                            // Closing ends the activity, so startup is abandoned without a target
                            // screen.
                            finish ();
                        }
                    });
                    dialog.show(getSupportFragmentManager (), "load_pop_ad_dialog_fragment");
                } else if (checkNetworkStatusBean1.isResult ()) {
                    useServer (checkNetworkStatusBean1);
                } else {
                    useServer (checkNetworkStatusBean2);
                }
            }
        }

    }

    private void useServer(CheckNetworkStatusBean checkUrl) {
        // The chosen host is saved and the base URLs refreshed before initAppData, so every
        // startup request that follows is sent only after the switch.
        UrlConfigManager.getInstance (getApplicationContext ()).saveRightUrl (checkUrl.getSuffixUrl ());
        UrlConfigManager.getInstance (getApplicationContext ()).updateBaseUrls ();
        initAppData ();
        Logger.d ("成功--checkNetworkStatusBean==" + checkUrl.toString(),new Object[0]);
    }

    private void initAppData() {
        // Defaults are written first, so the reads and server overwrites that follow see them.
        setDefaultConfig ();
        loadAdvId ();
        bindAdUser ();

        // 设备激活(避免重复上传)
        if (isDeviceAlreadyActivated ()){
            continuousHttpRequest ();
        }else {
            checkPhonePermission ();
        }


        // Runs right away, without waiting for the permission answer or any network reply.
        resetPageIds();
    }

    private boolean isDeviceAlreadyActivated() {
        // A device counts as activated when this key is non-empty; nothing in this class writes
        // it.
        String deviceTag = SharedPrefsHelper.getInstance(getApplicationContext()).getString("ACTIVATET_the_DEVICE");
        return !TextUtils.isEmpty(deviceTag);
    }

    private void activateDeviceIfNeeded() {
        // Guards against sending a second activation report from the same device.
        if (!isDeviceAlreadyActivated()) {
            reportDeviceActive(getApplicationContext());
        }
    }
    //申请PHONE权限
    private void checkPhonePermission() {
        // Request code 1 ties this request to the check in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // The rationale flag is only logged and does not change the flow.
            boolean should = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE);
            Logger.d("权限请求--" + should, new Object[0]);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            continuousHttpRequest();
        }
    }
    //激活设备后请求启动数据
    private void continuousHttpRequest() {
        // Activation is attempted before the start data; without the phone-state permission it can
        // still use the fallback device id in reportDeviceActive.
        activateDeviceIfNeeded();
        loadStartData();//所有接口请求
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty result array, which arrives when the request is interrupted, still lets
            // startup continue.
            if (grantResults.length == 0) {
                continuousHttpRequest();
            }
            // Each returned entry, granted or denied, continues startup, so a refusal never blocks
            // the app on this prompt.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    continuousHttpRequest();
                } else {
                    Logger.d("没有权限获取PHONE权限==fail", new Object[0]);
                    continuousHttpRequest();//当没有权限的时候,点击"拒绝"后,跳过去继续请求其他资源
                }
            }
        }
    }

    //app默认设置
    private void setDefaultConfig() {
        // Some keys are overwritten on every launch (app name, version, default model, cleared
        // recommended-action bean, exit flag), while the H5 links below are filled only when
        // empty, so values stored earlier by loadH5Urls survive.
        DeviceInfo deviceInfo = DeviceInfo.getInstance (this);

        SharedPrefsHelper.getInstance (this).putString("appName", getResources ().getString (R.string.app_name));
        SharedPrefsHelper.getInstance (this).putString("appVersion", "" + deviceInfo.getVersionName ());
        SharedPrefsHelper.getInstance (this).putInt("man_default_model", 1);
        SharedPrefsHelper.getInstance (this).putString("man_recommended_action_bean", "");
        SharedPrefsHelper.getInstance(getApplicationContext()).putBoolean("IS_EIXT",false);

        putDefaultIfEmpty (SharedPrefsHelper.getInstance (this).getString("h5_vip_url"), "h5_vip_url", "https://m.third-host.example/xyuai/html/vip.html");
        putDefaultIfEmpty (SharedPrefsHelper.getInstance (this).getString("h5_monthly_letter"), "h5_monthly_letter", "https://pay.first-host.example/new-2018/html/writeMsg.html");
        putDefaultIfEmpty (SharedPrefsHelper.getInstance (this).getString("h5_diamonds_url"), "h5_diamonds_url", "https://m.third-host.example/xyuai/html/zuanshi.html");
        putDefaultIfEmpty (SharedPrefsHelper.getInstance (this).getString("h5_get_telephone_charge_url"), "h5_get_telephone_charge_url","https://h5.third-host.example/xyuai/html/receivezs.html");
        putDefaultIfEmpty (SharedPrefsHelper.getInstance (this).getString("agreement_url"), "agreement_url", "https://h5.third-host.example/xyuai/html/xy.html");
        putDefaultIfEmpty (SharedPrefsHelper.getInstance (this).getString("litter_helper_url"), "litter_helper_url", "https://h5.third-host.example/xyuai/index.html");
        putDefaultIfEmpty (SharedPrefsHelper.getInstance (this).getString("feedback_url"), "feedback_url", "http://h5.third-host.example/yfxzs/html/helpAndfeedback.html");

        //默认关闭广告
        SharedPrefsHelper.getInstance (TcGirlproApplication.appContext ).putString ("Adv_Off_ON","0");

        // Payment state is reset to false on every launch.
        UserStateManager.getInstance ().setPaymentState (false);

    }


    /**
     * value is the currently stored preference; when it is null or empty, linkUrl is written under
     * prefName.
     */
    private void putDefaultIfEmpty(String value, String prefName, String linkUrl) {
        if (TextUtils.isEmpty(value)) {
            SharedPrefsHelper.getInstance(this).putString(prefName, linkUrl);
        }
    }

    private void loadAdvId() {
        // Requests the ad user ids signed with channel and timestamp; on code 0 with data the uids
        // are stored under "advIdBean", and on any error the previous value stays.
        long timestamp = System.currentTimeMillis();

        Map<String, String> fieldMap = new LinkedHashMap<>();
        String channel=ChannelUtil.getChannel (getApplicationContext ());
        fieldMap.put("channel",channel);
        fieldMap.put("timestamp", "" + timestamp);
        // The signature is computed before "sign" is added, so it covers only channel and
        // timestamp, in that insertion order kept by LinkedHashMap.
        String sign = signMap(fieldMap);
        fieldMap.put("sign", sign);

        HttpClient.getInstance ().postRequest ( BaseUrl.loveUrl + "/v2/adv/advId", fieldMap, new StringResponseListener () {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                AdvBean advBean = JsonUtil.fromJson (s, AdvBean.class);
                if (advBean != null && advBean.getData () != null && advBean.getCode () == 0) {
                    SharedPrefsHelper.getInstance(GuideActivity.this).putString("advIdBean", advBean.getData().getUids());
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
            }
        }, "广告用户id接口");

    }

    /**
     * Concatenates the map's values in iteration order, ignoring keys, and hashes the result.
     * Example: channel "abc" then timestamp "1700" give hash("abc1700"); a null value would append
     * the text "null".
     */
    public String signMap(Map<String, String> fieldMap) {
        StringBuffer sb = new StringBuffer();
        Collection<String> keyset = fieldMap.values();
        for (String fieldKey : keyset) {
            sb.append(fieldKey);
        }
        return NUtil.hash(sb.toString());
    }

    private void loadStartData() {

        // All four requests fire together; only checkExamine's callback moves the flow forward
        // (through loadOpenAd), while the others just update preferences.
        checkExamine();
        loadH5Urls();
        checkBindingStatus ();
        loadDiamondList();
    }

    /**
     * 绑定用户
     */
    private void bindAdUser() {
        // Ads are fetched for a user only when a personalId is already stored.
        String id = SharedPrefsHelper.getInstance(this).getString("personalId");
        if (!TextUtils.isEmpty(id)) {
            AdConfigLoader.getInstance().fetchAds(this, SharedPrefsHelper.getInstance(this).getString("personalId"));
        }
    }

    //得到手机绑定状态
    private void checkBindingStatus() {
        // Reads the first stored user row; a status other than 1 or 2 leaves "isShowBinding" as it
        // was.
        if (DataSupport.count(SqUserInfo.class) != 0) {
            SqUserInfo sqUserInfo = DataSupport.findFirst(SqUserInfo.class);
            int mobileStatus = sqUserInfo.getMobilestatus();
            switch (mobileStatus) {    //手机绑定的状态码   1-->未绑定 2-->已绑定
                case 1:    //未绑定
                    SharedPrefsHelper.getInstance(this).putString("isShowBinding", "isShowBinding");
                    break;
                case 2:    //已绑定
                    SharedPrefsHelper.getInstance(this).putString("isShowBinding", "");
                    break;
            }
        }
    }

    /**
     * 处理启动界面
     */
    public void checkFirstLaunch() {
        // The flag is written true only in the else branch below, so once it is set every later
        // launch goes to token verification, while the first launch routes to target 2.
        boolean isFirstStartApp = SharedPrefsHelper.getInstance(this).getBoolean("first_start_app");    //是否启动过app
        if ( isFirstStartApp ) {   //不是第一次启动
            verifyUserToken();
        }else {
            SharedPrefsHelper.getInstance(this).putBoolean("first_start_app", true);    //表示启动过app
            navigateTo( 2 , "");   //第一次启动app,进入"ScreenActivity"
        }
    }

    //Token验证
    private void verifyUserToken() {
        String personalId = SharedPrefsHelper.getInstance(getApplicationContext()).getString("personalId");    //获取personalId
        String userToken = SharedPrefsHelper.getInstance(getApplicationContext()).getString("userToken");       //获取token
        // Without a personalId the user goes to target 2; with a personalId but no token the user
        // goes to the login screen; either way no request is sent.
        if ( TextUtils.isEmpty (personalId) || TextUtils.isEmpty (userToken)  ) {
            if (!TextUtils.isEmpty(personalId))
                navigateTo( 3 , "");   //personalId不为空,进入登录界面
            else
                navigateTo( 2 , "");   //2:非男女主界面 3:登录界面 1:首页
            return;    //本地personalId或token为空则不请求Token验证接口
        }

        Map<String,String> fieldMap = new LinkedHashMap<>();
        fieldMap.put("uid",personalId);       //personalId
        fieldMap.put( "token",userToken);       //token
        // The signature is computed over uid and token before "sign" is inserted.
        fieldMap.put( "sign",ParamSigner.getInstance().signValues(fieldMap));    //sign

        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/user/token",fieldMap, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                UserTokenBean userTokenBean = JsonUtil.fromJson(s, UserTokenBean.class);
                //1.bean不为空,2.code==1,3.data不为空
                if (userTokenBean !=null && 1 == userTokenBean.getCode() && userTokenBean.getData() != null ){
                    int gender = userTokenBean.getData().getGender();
                    //保存个人性别信息
                    SharedPrefsHelper.getInstance(getApplicationContext()).putString("personalGender",""+gender);

                    // Pay links are fetched for every valid token reply, before the gender-based
                    // routing.
                    H5LinkManager.getInstance(getApplicationContext ()).fetchPayLinks();

                    //通过性别跳转到不同界面 1:男 2:女 其他:异常
                    switch (gender){
                        case 1:
                            loadRecommendedAction(); //男生主播界面
                            break;
                        case 2:
                            requestLocationPermission();      //女生定位界面
                            break;
                        default:
                            navigateTo( 3 , ""); // 登录界面
                            break;
                    }

                }else {
                    navigateTo( 3 , "");   //登录界面
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                //无网络提示
                Toast.makeText(GuideActivity.this, "请检查一下您的网络设置",Toast.LENGTH_SHORT).show();
                navigateTo( 3 , "");       //登录界面
            }
        },"Token验证");
    }

    //定位权限申请
    private void requestLocationPermission(){
        // Granted leads to target 1; denied shows a non-cancelable dialog whose grant button asks
        // again through this same method, while cancel closes the activity.
        PermissionHelper.getInstance ().requestPermissionSecondary (this, new PermissionHelper.PermissionCallback () {
            @Override
            public void onGranted() {
                navigateTo( 1 , "");
            }

            @Override
            public void onDenied() {
                //拒绝了定位申请,没有授权
                new AlertDialog.Builder( GuideActivity.this )
                        .setTitle("权限申请失败")
                        .setCancelable(false)
                        .setMessage("我们需要的(定位权限)可能被您拒绝，请您手动授权，否则功能可能无法正常使用！")
                        .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                requestLocationPermission(); //继续请求定位权限
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).show();
            }
        }, new String[][]{com.yanzhenjie.permission.Permission.LOCATION});

    }

    /**
     * 加载主播推荐操作
     */
    private void loadRecommendedAction() {
        // Example: the first call sends attempt 1; an error reported with tryCount 1 calls again
        // with attempt 2; an error with tryCount 2 pushes the default recommendation and opens the
        // main screen. A call when the count is already 2 sends nothing.
        if (tryAgainCount < 2) {
            tryAgainCount += 1;
            ActionRepository.getInstance(getApplicationContext()).requestRecommendAction(tryAgainCount, new ActionCallback() {

                @Override
                public void onRecommendData(int tryCount, ManRecommendedActionBean.DataBean actionDataBean) {
                    String manRecommendedActionBeanJson = JsonUtil.toJson(actionDataBean);
                    // Recommend types 1 and 3 carry the action JSON to the recommended-action
                    // screen; every other value opens the main screen with "0".
                    int type = actionDataBean.getRecommend();
                    switch (type) {
                        case 1:
                        case 3:
                            navigateToTarget(1, "" + type, manRecommendedActionBeanJson);
                            break;
                        case 0:
                        case 2:
                        case 4:
                            navigateTo(1, "0");
                            break;
                        default:
                            navigateTo(1, "0");
                            break;
                    }
                }

                @Override
                public void onDefaultRecommend(int reCount, ManRecommendedActionBean.DataBean actionDataBean) {
                    // A default recommendation goes straight to the main screen without an action
                    // payload.
                    navigateTo(1, "0");
                }

                @Override
                public void onRecommendError(int tryCount, ManRecommendedActionBean.DataBean actionDataBean) {
                    if (tryCount < 2) {
                        // Retries only while the reported attempt is below 2, so at most two
                        // requests are sent.
                        loadRecommendedAction();  //网络错误进行重新请求
                    } else {
                        ActionRepository.getInstance(getApplicationContext()).pushDefaultRecommend(BaseUrl.statusUrl + "/recommend/default");
                        navigateTo(1, "0");
                    }
                }
            });
        }
    }

    private void navigateTo(int target, String recommendAction) {
        // Shortcut for targets that carry no action JSON.
        navigateToTarget(target, recommendAction, "");
    }

    /**
     * Target 1 splits by stored gender: "1" goes to the recommended-action or main screen; any
     * other gender goes to the main screen unless "sendOrNo" is "2". In that case only a stored
     * user whose uid matches personalId with mobile and video status both 1 reaches the main
     * screen, and everyone else is sent to verification. An unknown target leaves intent null, so
     * nothing starts and this screen stays.
     */
    private void navigateToTarget(int target, String recommendAction, String actionDataJson) {
        Intent intent = null;
        switch (target) {
            case 1:        //1:男女主界面
                if ("1".equals(SharedPrefsHelper.getInstance(getApplicationContext()).getString("personalGender"))) { //男生进入主播推荐界面
                    if ("1".equals(recommendAction) || "3".equals(recommendAction)) {
                        intent = new Intent(this, ManRecommendedActionActivity.class);
                        intent.putExtra( "man_recommended_action_bean_key", actionDataJson);
                    } else {
                        intent = new Intent(this, MainActivity.class);
                    }
                    break;
                }

                if ("2".equals(SharedPrefsHelper.getInstance(this).getString("sendOrNo"))) {
                    if (DataSupport.count(SqUserInfo.class) != 0) {
                    String personalId = SharedPrefsHelper.getInstance(this).getString("personalId");
                    SqUserInfo sqUserInfo = DataSupport.findFirst(SqUserInfo.class);
                    String uid = "" + sqUserInfo.getUid();
                    if (uid.equals(personalId)) {
                        int mobileStatus = sqUserInfo.getMobilestatus();
                        int videoStatus = sqUserInfo.getVediostatus();
                        if (mobileStatus == 1 && videoStatus == 1) {    //手机号已认证,视频认证进入主界面
                            intent = new Intent(this, MainActivity.class);
                        } else {
                            intent = new Intent(this, GirlApproveActivity.class);
                        }
                    } else {
                        intent = new Intent(this, GirlApproveActivity.class);
                    }
                } else {
                    intent = new Intent(this, GirlApproveActivity.class);
                }
                    break;
                } else {
                    intent = new Intent(this, MainActivity.class);
                }
                break;
            case 2:        //非男女主界面
                intent = new Intent(this, ScreenActivity.class);
                break;
            case 3:        //登录界面
                intent = new Intent(this, LoginActivity.class);
                break;
        }

        // Finishing after the start keeps Back from returning to this launch screen.
        if (intent != null) {
            startActivity(intent);
            //跳转界面后,关闭当前引导界面
            finish();
        }
    }

    private void loadH5Urls() {
        String versionName = AppUtils.getVersionName(getApplicationContext());
        String channel = ChannelUtil.getChannel(this);
        String theTabs = "";
        // Builds "3,4,5,...,13": the first value (3) has no comma, and each later one is appended
        // after a comma, giving 11 tab ids.
        for (int i = 3; i < 14; i++) {
            if (TextUtils.isEmpty(theTabs)) {
                theTabs = theTabs + i;
            } else {
                theTabs = theTabs + "," + i;
            }
        }

        Map<String,String> map = new LinkedHashMap<>();
        map.put( "theTabs",theTabs );
        map.put( "channel",channel );
        map.put( "version",versionName );
        map.put( "appType","2" );
        // The signature is built by hand from the same four values in map order, without keys and
        // without "sign" itself; for example tabs T, channel c and version v give hash(T + c + v +
        // "2").
        String preSign = theTabs + channel + versionName + "2";
        map.put( "sign", NUtil.hash(preSign) );

        String urlstr = BaseUrl.loveUrl + "/v1/url/getAllTheUrls";
        HttpClient.getInstance().postRequest(urlstr, map, new StringResponseListener() {

            @Override
            public void onSuccess(String response, Call call, Response response1) {
                AllH5UrlBean allH5UrlBean = JsonUtil.fromJson(response, AllH5UrlBean.class);
                if (allH5UrlBean != null) {
                    // Code 0 with data is success; anything else leaves the stored links
                    // unchanged.
                    if (allH5UrlBean.getCode() == 0) {
                        AllH5UrlBean.DataBean obj = allH5UrlBean.getData();
                        if (obj != null) {
                            saveH5Url( "h5_get_telephone_charge_url", obj.getH5_TELEPHONE_CHARGE_URL());
                            saveH5Url( "about_us_url", obj.getABOUT_US());
                            saveH5Url( "agreement_url", obj.getAGREEMENT());
                            saveH5Url( "litter_helper_url", obj.getLITTER_HELPER());

                            saveH5Url( "feedback_url", obj.getFEEDBACK());

                            //广告开关
                            saveH5Url("Adv_Off_ON", obj.getADV_ON_FF());

                            //H5路径--小说
                            saveConfig("2", "fiction_url", obj.getFICTION());
                            saveH5Url( "engagement_url", obj.getSEE_YOU());
                            saveH5Url( "mass_function_url", obj.getGROUP_FUNCTION());


                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
            }
        }, "获取H5地址");
    }

    private void saveH5Url(String preferenceName, String urlstr) {
        // Type "1" means links are saved only when non-empty, keeping defaults when the server
        // omits them.
        saveConfig("1", preferenceName, urlstr);

    }

    private void saveConfig(String type, String key, String value) {
        // Type "1" skips empty values, type "2" writes unconditionally, and any other type writes
        // nothing.
        if ("1".equals(type)) {
            if (!TextUtils.isEmpty(value)) {
                SharedPrefsHelper.getInstance(getApplicationContext()).putString(key, value);
            }
        } else if ("2".equals(type)) {
            SharedPrefsHelper.getInstance(getApplicationContext()).putString(key, value);
        }
    }

    // 设备激活
    private void reportDeviceActive(Context context) {
        // Uses the unique id, falls back to the serial id, and sends nothing if both are empty.
        String imei = DeviceInfo.getUniqueId(context);
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceInfo.getInstance(context).getDeviceSerialId();
            Logger.d("激活设备--IMEI--AndroidId=="+imei, new Object[0]);
        }else {
            Logger.d("激活设备--IMEI=="+imei, new Object[0]);
        }

        if (TextUtils.isEmpty(imei)) {
            return;
        }
        // The sign covers token, a fixed literal, app name, package, channel, platform "2", device
        // id, the network field, manufacturer, model, resolution, locale, time zone and version,
        // concatenated in that order; the empty uuid, imsi, gps and ip fields are not part of it.
        final String channelUrl = "/v1/form/deviceActive";
        Map<String, String> bodyParams = new HashMap<>();

        bodyParams.put(Constants.tokenKey, SharedPrefsHelper.getInstance(context).getString("userToken"));
        bodyParams.put(Constants.coreKey,"X约");
        bodyParams.put(Constants.appNameKey, DeviceInfo.getInstance(context).getAppName());
        bodyParams.put(Constants.packageNameKey, DeviceInfo.getInstance(context).getPackageName());
        bodyParams.put(Constants.channelKey, ChannelUtil.getChannel (this));
        bodyParams.put(Constants.platformKey, "2");
        bodyParams.put(Constants.imeiKey, imei);
        bodyParams.put(Constants.uuidKey, "");
        bodyParams.put(Constants.imsiKey, "");
        bodyParams.put(Constants.gpsKey, "");
        bodyParams.put(Constants.ipKey, "");
        bodyParams.put("network", DeviceInfo.getInstance(context).getAppName ());
        bodyParams.put("manufacturer", DeviceInfo.getInstance(context).getManufacturer ());   //设备制造商
        bodyParams.put("model", DeviceInfo.getModel());   //设备型号
        bodyParams.put("resolving_power", DeviceInfo.getInstance(context).getDisplayInfo (this));   //屏幕分辨率
        bodyParams.put("language", DeviceInfo.getInstance(context).getLocale());  // 语言环境
        bodyParams.put("time_zone", DeviceInfo.getInstance(context).getTimeZoneName());   //时区
        bodyParams.put("software_version", DeviceInfo.getInstance(context).getVersionName());  //app版本号


        String userToken = SharedPrefsHelper.getInstance(context).getString("userToken");
        String appName = DeviceInfo.getInstance(context).getAppName();
        String packageName = DeviceInfo.getInstance(context).getPackageName();
        String channel =ChannelUtil.getChannel (this);
        String network = DeviceInfo.getInstance(context).getAppName();
        String manufacturer = DeviceInfo.getInstance(context).getManufacturer();
        String model = DeviceInfo.getModel();   //设备型号
        String resolving_power = DeviceInfo.getInstance(context).getDisplayInfo(this);
        String language = DeviceInfo.getInstance(context).getLocale();
        String time_zone = DeviceInfo.getInstance(context).getTimeZoneName();
        String software_version = DeviceInfo.getInstance(context).getVersionName();

        String content = userToken + "录播" +appName+ packageName + channel + "2" + imei + network + manufacturer + model + resolving_power + language + time_zone + software_version;
        String sign = NUtil.hash(content);
        bodyParams.put("sign",sign);

        //设备激活的接口进行特殊处理
        AdStatsApi.getInstance().postActivation(getApplicationContext(), channelUrl, bodyParams);
    }

    /**
     * 审核地址请求
     */
    private void checkExamine() {
        // Code 1 stores "1" (the main screen without verification); code 2 stores "2"; other codes
        // leave the value as it was; an unparsable reply stores "2" only if nothing is stored yet.
        Map<String, String> fieldMap = new HashMap<>();
        fieldMap.put("channel", ChannelUtil.getChannel (this));    // 渠道
        fieldMap.put("version", AppUtils.getVersionName(TcGirlproApplication.appContext));   // 版本
        String urlString = BaseUrl.loveUrl + "/v1/examine";
        HttpClient.getInstance().postRequest(urlString, fieldMap, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ExamineBean examineBean = JsonUtil.fromJson(s, ExamineBean.class);
                if (examineBean != null) {
                    if (1 == examineBean.getCode()) {    //接口返回 1:女生直接进入首页
                        SharedPrefsHelper.getInstance(TcGirlproApplication.appContext).putString("sendOrNo", "1");
                    }else if (2 == examineBean.getCode()){     //接口返回 2 :女生依然经过原来认证
                        SharedPrefsHelper.getInstance(TcGirlproApplication.appContext).putString("sendOrNo", "2");
                    }
                } else {
                    if (TextUtils.isEmpty(SharedPrefsHelper.getInstance(TcGirlproApplication.appContext).getString("sendOrNo")))
                        SharedPrefsHelper.getInstance(TcGirlproApplication.appContext).putString("sendOrNo", "2");
                }
                // Both success and error call loadOpenAd, so the ad step, and with it the rest of
                // startup, always follows the review check.
                loadOpenAd();//审核之后再请求广告
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                loadOpenAd();//审核之后再请求广告
            }

        }, "AB审核");
    }

    /**
     *  请求安装时下载送钻的钻石数
     */
    private void loadDiamondList(){
        // On code 1 the first three list entries are stored, in list order, as the qq, wx and
        // phone diamond counts; a reply with fewer than three entries is not handled here.
        Map<String,String> fieldMap = new HashMap<>();
        fieldMap.put("channel", ChannelUtil.getChannel (this));    // 渠道
        fieldMap.put("version", AppUtils.getVersionName(TcGirlproApplication.appContext));   // 版本
        String urlString = BaseUrl.loveUrl + "/v1/getDiamondList";
        HttpClient.getInstance().postRequest(urlString, fieldMap, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                DiamondBean bean = JsonUtil.fromJson(s, DiamondBean.class);
                if(bean!=null && bean.getCode()==1){
                    SharedPrefsHelper.getInstance(TcGirlproApplication.appContext).putInt("qq_diamond",bean.getData().get(0).getNumber());
                    SharedPrefsHelper.getInstance(TcGirlproApplication.appContext).putInt("wx_diamond",bean.getData().get(1).getNumber());
                    SharedPrefsHelper.getInstance(TcGirlproApplication.appContext).putInt("phone_diamond",bean.getData().get(2).getNumber());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }
        }, "获取需要消耗的钻石数量");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reads wake-up data again when this activity is reused with a new intent.
        super .onNewIntent(intent);
        OpenInstall.getWakeUp(intent, installListener);
    }

    com.fm.openinstall.listener.AppWakeUpAdapter installListener = new com.fm.openinstall.listener.AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            // Both values are only placed in locals and not used further.
            String channelCode = appData.getChannel();
            String bindData = appData.getData();
        }
    };

    @Override
    protected void onDestroy() {
        super .onDestroy();
        // Pending handler callbacks are removed so the ad timeout and countdown cannot fire after
        // the activity is gone.
        installListener = null;
        EventBus.getDefault().unregister(this);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 请求广告
     */
    public void loadOpenAd() {

        // Timeout: if no ad response has claimed the flow within 3000 ms, startup continues
        // without an ad and any later response is dropped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (eventProcessed) {
                    eventProcessed = false;
                    onMoonEvent(new GuideInformEvent("1"));
                }
            }
        }, 3000);

        Map<String , String> map = new HashMap<>();
        // A GET with no parameters.
        HttpClient.getInstance().getRequest(BaseUrl.advertUrl + "/ad/getOpenAdAndLua", map, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Claims the flow; if the timeout already claimed it, this response is discarded.
                if (isEventHandled()) return;
                AdBean adBean = JsonUtil.fromJson(s, AdBean.class);
                if (adBean != null) {
                    try {
                        // Page id 0 marks the launch ad slot, matching the reset in resetPageIds.
                        adBean.getData().getCondition().setPageId(0);
                        List<AdShowDto> adShowDtos = LuaAdScriptRunner.getInstance().runAdScript(getApplicationContext(), adBean.getData().getScript(),
                                adBean.getData().getAdList(), adBean.getData().getCondition(), new AdShowDto());
                        if (adShowDtos != null && adShowDtos.size() > 0) {
                            for (int i = 0; i < adShowDtos.size(); i++) {
                                AdShowDto adShowDto = adShowDtos.get(i);
                                // The first candidate with material type 1 and non-empty content
                                // is shown; if none qualifies, reaching the last element continues
                                // startup without an ad.
                                if (1 == adShowDto.getMaterialType() && !TextUtils.isEmpty(adShowDto.getContent())) {
                                    showStartAd(adShowDto);
                                    return;
                                }
                                if (i == adShowDtos.size() - 1) {
                                    onMoonEvent(new GuideInformEvent("1"));
                                }
                            }
                        } else {
                            onMoonEvent(new GuideInformEvent("1"));
                        }
                    } catch (Exception e) {

                        Logger.d("adShowDtos--e==" + e.getMessage(), new Object[0]);
                        onMoonEvent(new GuideInformEvent("1"));
                    }
                } else {
                    onMoonEvent(new GuideInformEvent("1"));
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (isEventHandled()) return;
                onMoonEvent(new GuideInformEvent("1"));
            }
        }, "获取开屏广告");


    }

    //判断获取js广告的接口有没有超时,并做相应处理
    private boolean isEventHandled() {
        // Returns true when the flow was already claimed; otherwise claims it by setting
        // eventProcessed false and returns false. Example: a response at 2 s claims it and the 3 s
        // timeout then skips; a response at 4 s finds it claimed and returns early.
        boolean timeoutHandled = false;
        if (!eventProcessed) {
            timeoutHandled = true;
            return timeoutHandled;
        } else {
            eventProcessed = false;
            timeoutHandled = false;
        }
        return timeoutHandled;
    }

    private void showStartAd(final AdShowDto adShowDto) {
        if (adShowDto != null && !TextUtils.isEmpty(adShowDto.getContent())) {
            int duration = adShowDto.getShowTime();
            if (duration > 0) {
                // A show time of 0 or less keeps the current countdown, 3 by default.
                countdown = duration;
            }
            final StartPageAdFragment startPage = new StartPageAdFragment();
            startPage.setAdUrl(adShowDto.getContent());
            // Stat type "1" is reported on display and "2" on a click.
            reportAdStat("1", "" + (int) adShowDto.getId());
            startPage.setAdClickListener(new StartPageAdFragment.AdClickListener() {
                @Override
                public void onAdClick() {
                    reportAdStat("2", "" + (int) adShowDto.getId());
                    // Jump type 1 starts the download and dismisses with "1", which continues
                    // startup; type 2 dismisses with "2" and opens the web page, and onAdDismissed
                    // does not continue startup for "2".
                    if (adShowDto.getJumpType() == 1) {  //1：应用下载 2：网页
                        startPage.dismissAd("1");
                        AdDownloadNotifier.getInstance(GuideActivity.this).startDownload(adShowDto.getJumpUrl(), (int) adShowDto.getId());
                    } else if (2 == adShowDto.getJumpType()) {
                        startPage.dismissAd("2");
                        openCommonWebview(adShowDto.getJumpUrl(), "2", "" + (int) adShowDto.getId());
                    } else {
                        startPage.dismissAd("1");
                    }
                }
            });
            startPage.setCloseListener(new StartPageAdFragment.CloseListener() {
                @Override
                public void onClose() {
                    startPage.dismissAd("1");
                }
            });
            startPage.setDismissListener(new StartPageAdFragment.DismissListener() {
                @Override
                public void onAdDismissed(String determine) {
                    // Clearing the handler stops the countdown runnable before startup continues.
                    handler.removeCallbacksAndMessages(null);
                    if (TextUtils.isEmpty(determine)) {   //点击广告外部移除广告
                        onMoonEvent(new GuideInformEvent("1"));      //进入引导页进行判断下一步的跳转
                    } else if ("1".equals(determine)) {  //点击了广告内容,或者点击了X
                        onMoonEvent(new GuideInformEvent("1"));          //进入引导页进行判断下一步的跳转
                    }
                }
            });
            startPage.show(getSupportFragmentManager(), "load_start_page_ad_dialog_fragment");

            // Ticks once a second: while countdown is above 0 it updates the display, at 0 it
            // dismisses, and it keeps decrementing and reposting until the handler is cleared, as
            // the dismissal listener and onDestroy do. Example: show time 5 displays 5 to 1 over
            // the first 4 s and dismisses at 5 s.
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (startPage != null){
                        if (countdown > 0){
                            startPage.updateCountdown(countdown);
                        }else if (countdown == 0){
                            startPage.dismissAd ("1");
                        }
                        countdown --;
                        handler.postDelayed(this,1000);
                    }
                }
            };
            // The first tick runs immediately, so the starting number shows at once.
            handler.postDelayed(runnable,0);
        } else {
            onMoonEvent(new GuideInformEvent("1"));
        }
    }

    /**
     * 类型为"1"时继续启动流程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(GuideInformEvent event) {
        if (event != null) {
            Logger.d("event==" + event.toString(), new Object[0]);
            if ("1".equals(event.getType())) {  //移除开屏广告,走以前流程
                checkFirstLaunch();              //处理引导页是否是第一次开启app
            }
        }
    }

    /**
     * Builds the log parameters from the stat type and ad id, then posts them.
     */
    private void reportAdStat(String statType, String advertId) {
        Map<String, String> logParams = AdStatsApi.getInstance().buildAdLogParams(statType, advertId, getApplicationContext());
        AdStatsApi.getInstance().postAdLog(logParams);
    }

    //打开广告链接
    public void openCommonWebview(String h5_url, String type, String bannerId) {
        // Opens the ad link in the shared web view screen without finishing this activity.
        Intent intent = new Intent(this, CommonWebviewActivity.class);
        intent.putExtra("common_webview_url", h5_url);
        intent.putExtra("COMMON_WEBVIEW_TYPE", type);
        intent.putExtra("COMMON_WEBVIEW_BANNER_ID", bannerId);
        startActivity(intent);
    }

    /**
     * app每次启动清空需要上报的广告点ID
     */
    private void resetPageIds() {//0:APP启动时广告
        for (int i = 0; i < 7; i++) {
            SharedPrefsHelper.getInstance(this).putInt("PageId" + i, 0);
        }

    }

}
