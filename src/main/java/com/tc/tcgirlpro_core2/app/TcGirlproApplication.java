/*
 * Application class that sets up the app's libraries at process start and tracks whether the app
 * is in the foreground. A static block registers the default SmartRefreshLayout header and footer
 * and two OkHttp interceptors. onCreate then stores appContext; configures logging, LitePal, OkGo,
 * chat and analytics; and, once per process, starts the download service and a MessageHandler. The
 * interceptors and the handler read appContext, so they depend on onCreate having assigned it.
 * Push messages become NotifinationMessageBean events on EventBus, and triggerStatusCheck starts a
 * one-second loop that reports foreground changes through UserStatusApi.
 */
package com.tc.tcgirlpro_core2.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.amap.api.location.AMapLocationClient;
import com.app.util.NUtil;
import com.app.util.UserStatusApi;
import com.fm.openinstall.OpenInstall;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tc.tcgirlpro_core2.R;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.AppUtils;
import com.gardavan.util.DeviceInfo;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.NotifinationMessageBean;
import com.gardavan.util.SharedPrefsHelper;
import com.gardavan.util.UrlConfigManager;
import com.syvevia.advertisingdownloadwidget.download.DownLoadService;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class TcGirlproApplication extends MultiDexApplication {

    public static boolean isInviteShown = false;
    public static boolean isNetworkReady = false;
    public static boolean isLocationEnabled = false;
    public static boolean isPushEnabled = false;
    /**
     * It starts true, so nothing is sent while the app stays in front; the first report comes on
     * the first move to the background.
     */
    public static boolean isForeground = true;      // 上次上报的前后台状态

    /**
     * Set in onCreate and null before that, so static code that reads it (the interceptors and
     * MessageHandler) works only after onCreate.
     */
    public static Context appContext;
    /**
     * Created in onCreate. triggerStatusCheck and the handler's own rescheduling both use it, so
     * they need onCreate to have run.
     */
    private static MessageHandler messageHandler; // 消息处理器

    public AMapLocationClient locationClient = null;
    /**
     * Both interceptors are built in the static block and added to OkGo in initSdks.
     */
    private static Interceptor tokenInterceptor;     // 用户凭证
    private static Interceptor imeiInterceptor;      // 设备码

    static {
        // This static registration applies to every SmartRefreshLayout built afterwards. It runs
        // at class load, before any screen inflates a layout.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.color_bg_EEEEEE, R.color.color_font_666666);// 全局设置主题颜色
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
        // Reads the userToken preference on every request, not once at startup. It removes any
        // token header already on the request first, so only the currently stored value is sent.
        tokenInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(
                        chain.request().newBuilder()
                                .removeHeader("token")
                                .addHeader(
                                        "token",
                                        SharedPrefsHelper.getInstance(appContext).getString("userToken")
                                ).build()
                );
            }
        };
        // Same pattern for the imei header, but the value comes from the ACTIVATET_the_DEVICE
        // preference rather than from DeviceInfo as in the common headers.
        imeiInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(
                        chain.request().newBuilder()
                                .removeHeader("imei")
                                .addHeader(
                                        "imei",
                                        SharedPrefsHelper.getInstance(appContext).getString("ACTIVATET_the_DEVICE")
                                ).build()
                );
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any init step, so the interceptors and later static code find a context.
        appContext = getApplicationContext();
        initSdks();
        initChat();
        initAnalytics();
        // On API 24 and above, the VM policy is replaced by one built with no detections enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(
                    new StrictMode.VmPolicy.Builder()
                            .build()
            );
        }
        // Only the first onCreate in a process sees a null handler. The download service start,
        // handler creation and channel post therefore happen once per process.
        if (messageHandler == null) {
            startService(new Intent(this, DownLoadService.class));// 启动下载服务
            messageHandler = new MessageHandler();
            Map<String, String> params = new HashMap<>();
            // The channel report uses the _mn and _fn keys with UserStatusApi constants, plus the
            // channel from ChannelUtil. No reply is handled here.
            params.put("_mn", UserStatusApi.channelAddFunc);
            params.put("_fn", UserStatusApi.returnGidFunc);
            params.put(UserStatusApi.channelKey, ChannelUtil.getChannel(getApplicationContext()));
            UserStatusApi.getInstance().postNothing(UserStatusApi.orderApiPath, params);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex is installed before initSdks and the
        // other init steps touch library classes.
        MultiDex.install(base);
    }

    /**
     * 初始化主要服务
     */
    private void initSdks() {
        //日志打印
        if (!DeviceInfo.isDebuggable(getApplicationContext())) {
            // In non-debuggable builds every Logger adapter is removed, so Logger.d calls across
            // the app print nothing.
            com.orhanobut.logger.Logger.clearLogAdapters();
        }
        com.zhy.autolayout.config.AutoLayoutConifg.getInstance().useDeviceSize();
        LitePal.initialize(this);

        // Common headers sent with OkGo requests. token and imei are also set per request by the
        // interceptors, which remove any header of that name first.
        HttpHeaders headers = new HttpHeaders();
        headers.put("product", "LOVE");
        headers.put("channel", ChannelUtil.getChannel(getApplicationContext()));
        headers.put("version", AppUtils.getVersionName(getApplicationContext()));
        headers.put("token", SharedPrefsHelper.getInstance(getApplicationContext()).getString("userToken"));// 用户凭证
        String imei = DeviceInfo.getUniqueId(getApplicationContext());
        // An empty getUniqueId result sends getDeviceSerialId as the imei instead.
        headers.put("imei", TextUtils.isEmpty(imei)?DeviceInfo.getInstance(getApplicationContext()).getDeviceSerialId():imei);// 设备码
        try {
            // Connect, read and write timeouts are 9000 ms each, and caching is off. Any exception
            // from this chain is caught and ignored, and the settings after the failing call are
            // not applied.
            OkGo.getInstance()
                    .setConnectTimeout(9000)
                    .setReadTimeOut(9000)
                    .setWriteTimeOut(9000)
                    .addCommonHeaders(headers)
                    .addInterceptor(tokenInterceptor)
                    .addInterceptor(imeiInterceptor)
                    .setCacheMode(CacheMode.NO_CACHE)
                    .setCertificates();
        } catch (Exception e) {
        }
        UrlConfigManager.getInstance(this).updateBaseUrls();
        // OpenInstall is initialised only when isMainProcess returns true.
        if (isMainProcess()) {
            OpenInstall.init(this);
        }
    }

    public boolean isMainProcess() {
        // Finds this pid among the running processes and treats it as main only when its process
        // name equals the package name. A process whose name differs from the package name, or a
        // pid missing from the list, gives false.
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return getApplicationInfo().packageName.equals(info.processName);
            }
        }
        return false;
    }
    /**
     * 友盟统计
     */
    public void initAnalytics() {
        // Analytics use the normal scenario type, and debug mode is always switched on.
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setDebugMode(true);
    }

    /**
     * 初始化环信服务
     */
    private void initChat() {
        // One EMOptions instance with default settings is shared by EaseUI and EMClient, with
        // EaseUI initialised first; chat debug mode is always on.
        EMOptions options = new EMOptions();
        // 初始化
        EaseUI.getInstance().init(getApplicationContext(), options);
        EMClient.getInstance().init(getApplicationContext(), options);
        EMClient.getInstance().setDebugMode(true);
    }

    /**
     * 消息推送统一分发方法
     */
    public static void dispatchPushMessage(Message msg) {
        // Code 0 carries a JSON string that is parsed and passed to EventBus.getDefault().c; a null string is
        // skipped. Code 1 carries a uid, wrapped as type "client_type" with the uid as title.
        // Other codes are ignored.
        switch (msg.what) {
            case 0:
                String notice = (String) msg.obj;
                // The log line is the payload with the message code appended; for example, "abc"
                // with code 0 logs "abc0".
                com.orhanobut.logger.Logger.d(notice + msg.what, new Object[0]);
                if (notice != null) {
                    NotifinationMessageBean messageBean = JsonUtil.fromJson(notice, NotifinationMessageBean.class);
                    EventBus.getDefault().post(messageBean);
                }
                break;
            case 1:
                String uid = (String) msg.obj;
                com.orhanobut.logger.Logger.d(uid + msg.what, new Object[0]);
                NotifinationMessageBean uuid = new NotifinationMessageBean();
                uuid.setType("client_type");
                uuid.setTitle(uid);
                EventBus.getDefault().post(uuid);
        }
    }

    /**
     * 消息处理器
     */
    public static class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only message 3 is handled. Each run does one check and then schedules the next
            // message 3 one second later, in every branch, so after one trigger the loop repeats
            // for the life of the process.
            switch (msg.what) {
                case 3:
                    // The current foreground state is compared with the last reported
                    // isForeground. A report is posted only when the state changed and a uid is
                    // stored.
                    boolean isForegroundTmp = AppUtils.isAppInForeground(appContext);
                    String uid = SharedPrefsHelper.getInstance(appContext).getString("personalId");
                    Map<String, String> params = new HashMap<>();
                    params.put("_mn", UserStatusApi.onlineUserModule);
                    params.put("_fn", UserStatusApi.notifyStatusFunc);
                    params.put(UserStatusApi.uidKey, uid);
                    params.put(UserStatusApi.channelKey, ChannelUtil.getChannel(appContext));
                    // Coming to the foreground sends statModule valueZero, signed with
                    // NUtil.hash(uid + valueZero); going to the background sends valueOne in the
                    // same way. Example: isForeground is true and the app goes to the background,
                    // so isForegroundTmp is false, the second branch runs and isForeground becomes
                    // false.
                    if (isForegroundTmp != isForeground && isForegroundTmp == true && !TextUtils.isEmpty(uid)) {
                        params.put(UserStatusApi.statModule, UserStatusApi.valueZero);
                        params.put("sign", NUtil.hash(uid + UserStatusApi.valueZero));
                        UserStatusApi.getInstance().postUserStatus(UserStatusApi.pushApiPath, params);
                        // isForeground changes only after a report is sent. With an empty uid the
                        // change stays pending and is reported on the first tick after a uid is
                        // stored.
                        isForeground = isForegroundTmp;
                        com.orhanobut.logger.Logger.d("前后台状态" + "-------" + "后台", new Object[0]);
                    } else if (isForegroundTmp != isForeground && isForegroundTmp == false && !TextUtils.isEmpty(uid)) {
                        params.put(UserStatusApi.statModule, UserStatusApi.valueOne);
                        params.put("sign", NUtil.hash(uid + UserStatusApi.valueOne));
                        UserStatusApi.getInstance().postUserStatus(UserStatusApi.pushApiPath, params);
                        isForeground = isForegroundTmp;
                        com.orhanobut.logger.Logger.d("前后台状态" + "-------" + "前台", new Object[0]);
                    }
                    // 每秒检查一次
                    messageHandler.sendEmptyMessageDelayed(3, 1000);
                    break;
            }
        }
    }

    public static void triggerStatusCheck() {
        // Throws NullPointerException if called before onCreate has created the handler. Each call
        // starts another self-repeating chain, so two calls give two checks per second.
        messageHandler.sendEmptyMessage(3);
    }
}
