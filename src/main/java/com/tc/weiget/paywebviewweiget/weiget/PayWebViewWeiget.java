/*
 * Hosts a payment web page inside a widget. It picks the page URL, swapping certain server paths
 * for URLs saved in preferences, then configures and loads the WebView and hands QQ, WeChat and
 * Alipay links to those apps. It also exposes a JavaScript object named "android" that the page
 * uses to read user data, report orders and ask the native side to navigate or close. JavaScript
 * calls reach the UI as message codes on a Handler, which loads a pending URL, steps back in
 * history, toggles the progress bar or calls host.onPaySuccess. setWidgetView must set host before
 * initData and initEvents read it; initView registers with EventBus and sets payment state, and
 * recycle undoes both and tears down cookies, cache and the WebView.
 */
package com.tc.weiget.paywebviewweiget.weiget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.eventbean.FinishPayEvent;
import com.orhanobut.logger.Logger;
import com.tc.weiget.paywebviewweiget.PayWebViewCallback;
import com.tc.weiget.paywebviewweiget.PayWebViewIView;
import com.tc.weiget.paywebviewweiget.R;
import com.tc.weiget.paywebviewweiget.params.PayParams;
import com.tc.weiget.paywebviewweiget.presenter.PayWebPresenter;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.litepal.SqUserInfo;
import com.gardavan.state.UserStateManager;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.AppInstallChecker;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.CacheUtil;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.Constants;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.crud.DataSupport;

/**
 * 支付 WebView
 * PayWebViewWeiget
 */
public class PayWebViewWeiget extends BaseWidget implements View.OnClickListener, PayWebViewCallback {
    //标题栏
    private AutoRelativeLayout titleLayout;
    //标题内容
    private TextView titleText;
    //返回功能
    private AutoRelativeLayout backLayout;
    private AutoRelativeLayout rightIconLayout;
    private TextView rightText;

    /**
     * WebView 加载网页的控件
     */
    private WebView webView;
    /**
     * 进度条提示
     */
    private ProgressBar progressBar;
    private PayWebPresenter presenter;
    /**
     * 目标接口回调
     */
    private PayWebViewIView host;
    /**
     * Kept so loadPayPage can configure the settings before the first loadUrl; every option is
     * applied only when the URL is non-empty.
     */
    private WebSettings settings;
    /**
     * Holds the URL actually loaded after preference substitution, and isTrustedPage also compares
     * page hosts against it.
     */
    private String url;
    /**
     * Overwritten by whichever isExist*Pay bridge call ran last, so it only reflects the most
     * recent check.
     */
    private boolean payInstalled = false;
    /**
     * Fixed JSON that getUserInfo returns in place of user data when the current page's host does
     * not match any listed host.
     */
    private String defaultStatusJson = "{\"status\":1002}";

    /**
     * Mirrors the "isHasCache" preference as last read by showProgressIfNoCache or recycle.
     */
    private boolean hasCache;
    /**
     * Written on the UI thread in onPageStarted and read by getUserInfo on the WebView's
     * JavaScript thread, hence volatile.
     */
    private volatile String currentPageUrl;

    public PayWebViewWeiget(Context context) {
        super(context);
    }

    public PayWebViewWeiget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayWebViewWeiget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * EventBus delivers this on the main thread. Only a finish event hands control to
     * host.onPaySuccess; other events are ignored. It only fires between register in initView and
     * unregister in recycle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(FinishPayEvent event) {
        if (event.isFinish()) {
            host.onPaySuccess();
        }
    }

    /**
     * The right-side title views are looked up here as well, so they exist even though the methods
     * below never touch them.
     */
    private void initViews() {
        titleLayout = (AutoRelativeLayout) findViewById(R.id.common_title);
        titleText = (TextView) findViewById(R.id.tv_title_name);
        backLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_back);
        rightIconLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_right_icon);
        rightText = (TextView) findViewById(R.id.tv_title_right);
        webView = (WebView) findViewById(R.id.pay_web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress);
    }

    /**
     * Registration must happen here so onMoonEvent can fire. The matching unregister and the reset
     * of the payment state both happen in recycle.
     */
    @Override
    protected void initView() {
        //加载布局
        inflateLayout(R.layout.weiget_pay_web_view);
        //标记当前正处于支付WebView
        UserStateManager.getInstance().setPaymentState(true);
        //注册Bus
        EventBus.getDefault().register(this);
        //初始化所有的组件
        initViews();

    }

    @Override
    public void setWidgetView(NetCallback iView) {
        // The cast throws ClassCastException if the caller is not a PayWebViewIView. Nearly every
        // method below dereferences host, so this must run before initData and initEvents.
        host = (PayWebViewIView) iView;
    }

    @Override
    protected void initData() {
        //返回键
        initBackButton();
        //区分显示什么标题(不需要显示常用标题栏)
        String type = getType();

        // An empty type shows the title bar and "1" hides it. Any other value leaves the
        // visibility that the layout set.
        if (TextUtils.isEmpty(type)) {
            titleLayout.setVisibility(VISIBLE);
        } else {
            if ("1".equals(type)) {
                titleLayout.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void initEvents() {
        //处理H5请求
        loadPayPage();

    }

    /**
     * Builds the presenter once and calls onCreate only on that first build. requestOrder,
     * queryOrder and the bridge methods use the presenter field directly, so getPresenter must
     * have run before any of them.
     */
    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new PayWebPresenter(this);
            presenter.onCreate(getContext());
        }
        return presenter;
    }

    /**
     * 初始化返回键
     */
    private void initBackButton() {
        backLayout.setVisibility(VISIBLE);
        backLayout.setOnClickListener(this);
    }

    /**
     * H5加载与配置
     */
    private void loadPayPage() {
        //每次从这里进来的时候，需要判断当前Url
        url = host.getUrl();
        if (!TextUtils.isEmpty(url)) {
            // Each branch compares the whole host URL to loveUrl + "/v1" + a path. Example: if
            // host.getUrl() equals loveUrl + "/v1" + buyVipAliasPath and "h5_vip_url" is set, that
            // stored URL loads instead. An empty stored value keeps the original URL.
            if ((BaseUrl.loveUrl + "/v1" + BaseUrl.buyVipAliasPath).equals(url)) {
                String h5_vip_url = SharedPrefsHelper.getInstance(getContext()).getString("h5_vip_url");
                if (!TextUtils.isEmpty(h5_vip_url)) {
                    url = h5_vip_url;
                }
            } else if ((BaseUrl.loveUrl + "/v1" + BaseUrl.buyMasonryPath).equals(url)) {
                String h5_diamonds_url = SharedPrefsHelper.getInstance(getContext()).getString("h5_diamonds_url");
                if (!TextUtils.isEmpty(h5_diamonds_url)) {
                    url = h5_diamonds_url;
                }
            } else if ((BaseUrl.loveUrl + "/v1" + BaseUrl.monthlyLetterPath).equals(url)) {
                String h5_monthly_letter = SharedPrefsHelper.getInstance(getContext()).getString("h5_monthly_letter");
                if (!TextUtils.isEmpty(h5_monthly_letter)) {
                    url = h5_monthly_letter;
                }
            }

            Logger.d("payUrl==" + url);
            settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setDefaultTextEncodingName("utf-8");

            //设置此属性，可任意比例缩放。大视图模式
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            //下面设置完后，webview的界面右下角会出现放大缩小按钮
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            //隐藏webview缩放按钮
            settings.setDisplayZoomControls(false);
            // 网页加载策略-采取默认缓存机制
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setAllowFileAccess(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setDomStorageEnabled(true);
            // 8 * 1024 * 1024 = 8,388,608 bytes as the application-cache size cap.
            settings.setAppCacheMaxSize(8 * 1024 * 1024);
            //设置启用缓存
            settings.setAppCacheEnabled(true);
            //不保存密码
            settings.setSavePassword(false);
            settings.setGeolocationEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // MIXED_CONTENT_COMPATIBILITY_MODE only exists from Lollipop, so older devices
                // keep the WebView default.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            //不允许多个窗口进行加载
            settings.setSupportMultipleWindows(false);
            //不禁用图片加载
            settings.setBlockNetworkImage(false);
            //软件绘制
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            //加载网页
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Recorded before the page's scripts can call the bridge, so getUserInfo
                    // checks the host of the page that is actually loading.
                    currentPageUrl = url;
                    //如果不是缓存的(true)：加载立即显示loading
                    showProgressIfNoCache();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Hides the bar for every finished page, whether showProgressIfNoCache showed
                    // it or not.
                    super.onPageFinished(view, url);
                    //加载完成，隐藏loading
                    if (!(progressBar.getVisibility() == GONE)) {
                        progressBar.setVisibility(GONE);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //支付宝与微信支付（H5支付），唤起对应App
                    boolean ret = false;

                    // An empty URL returns false so the WebView handles the navigation itself.
                    if (TextUtils.isEmpty(url)) return false;

                    try {
                        Uri uri = Uri.parse(url);
                        Logger.d("paywebview--uri==" + uri);
                        // 如果url的协议 = QQ、微信、支付宝
                        if ("mqqapi".equals(uri.getScheme()) && "forward".equals(uri.getHost())
                                || "weixin".equals(uri.getScheme()) && "wap".equals(uri.getHost())
                                || url.startsWith("alipays:") || url.startsWith("alipay")
                                || url.contains("alipays://platformapi")
                                ) {
                            //直接启动微信、支付宝等App
                            getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            // 设置为true,代表拦截
                            ret = true;
                        } else {
                            ret = super.shouldOverrideUrlLoading(view, url);
                        }
                    } catch (ActivityNotFoundException e) {
                        // No app handles the scheme, so the user gets a toast. Returning true
                        // still stops the WebView from loading a URL it cannot display.
                        host.showToast9("未安装对应的支付应用");
                        return true;
                    } catch (Exception e) {
                        // Any other failure, such as a parse error, falls back to letting the
                        // WebView load the URL.
                        return false;
                    }

                    return ret;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    Logger.d("网页加载失败");
                    //加载错误的时候会回调
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Only main-frame failures go further; failed images or scripts on the
                        // page produce no toast.
                        if (!request.isForMainFrame()) return;
                        final Uri uri = request.getUrl();

                        if (uri == null) return;

                        final String url = uri.toString();

                        if (TextUtils.isEmpty(url)) return;

                        try {
                            // 如果url的协议 = QQ、微信、支付宝
                            if ("mqqapi".equals(uri.getScheme()) && "forward".equals(uri.getHost())
                                    || "weixin".equals(uri.getScheme()) && "wap".equals(uri.getHost())
                                    || url.startsWith("alipays:") || url.startsWith("alipay")
                                    || url.contains("alipays://platformapi")
                                    ) {
                                //直接启动微信、支付宝等App
                                getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                return;
                            }
                        } catch (Exception e) {
                            // A failure while launching the app returns quietly, without the
                            // network toast.
                            return;
                        }
                        host.showToast9("网络有问题，请稍后再试");
                    } else {
                        super.onReceivedError(view, request, error);
                    }

                }

                // Cancelling stops the load of any page with a certificate error; no error is
                // shown to the user from here.
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // 证书无效时不继续加载
                    handler.cancel();
                }
            });

            //设置标题
            initWebChromeClient();
            //addJsInterface
            addJsBridge();
            // Loads only after the clients and the bridge are attached, so the first page already
            // gets the title, progress and "android" object.
            webView.loadUrl(url);

            // Only carrier type "1" makes the WebView's own back key step through history. Other
            // types rely on onKeyDown and the title back button.
            if ("1".equals(getPayWebviewCarrierType())) {
                //点击返回按钮时,如果可以返回，则返回上一网页
                webView.setOnKeyListener(new OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Both down and up events are consumed while history exists, but only
                        // ACTION_DOWN sends message 5, so one press steps back exactly once.
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                handler.sendEmptyMessage(5);
                            }
                            return true;
                        }
                        return false;
                    }
                });
            }

        } else {
            // A null or empty URL skips all WebView setup; the user only sees this toast.
            host.showToast9("网络有问题，请稍后再试");
        }
    }

    /**
     * 网页标题显示到标题栏
     */
    private void initWebChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Every page title received, including titles of later pages, replaces the title
                // bar text.
                titleText.setText(title);
            }
        });

    }

    /**
     * 如果不是缓存的：显示加载框
     */
    private void showProgressIfNoCache() {
        // Read again at every page start. After recycle has stored true the bar stays hidden here,
        // and onPageFinished hides it in the other case.
        hasCache = SharedPrefsHelper.getInstance(getContext()).getBoolean("isHasCache");

        if (!hasCache) {
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * addJsInterface
     */
    private void addJsBridge() {
        // The page reaches every @JavascriptInterface method of JsBridge through window.android.
        webView.addJavascriptInterface(new JsBridge(getContext()), "android");
    }

    /**
     * Compares only hosts, ignoring case, against the loaded URL, loveUrl and the three stored H5
     * URLs. Empty entries are skipped, and a URL with no host never matches because
     * equalsIgnoreCase(null) is false. Example: a page on loveUrl's host in upper case still
     * matches.
     */
    private boolean isTrustedPage(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) return false;
        String pageHost = Uri.parse(pageUrl).getHost();
        if (TextUtils.isEmpty(pageHost)) return false;
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(getContext());
        String[] trusted = {url, BaseUrl.loveUrl, prefs.getString("h5_vip_url"),
                prefs.getString("h5_diamonds_url"), prefs.getString("h5_monthly_letter")};
        for (String t : trusted) {
            if (!TextUtils.isEmpty(t) && pageHost.equalsIgnoreCase(Uri.parse(t).getHost())) {
                return true;
            }
        }
        return false;
    }

    /**
     * H5与native交互类
     */
    private class JsBridge {
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * 提供用户id/性别/是否开通VIP/钻石数/渠道/城市/token供H5区分
         */
        @JavascriptInterface
        public String getUserInfo() {
            // A page on any other host gets defaultStatusJson and none of the preference or
            // database values.
            if (!isTrustedPage(currentPageUrl)) {
                return defaultStatusJson;
            }
            SharedPrefsHelper mSharedPrefsHelper = SharedPrefsHelper.getInstance(getContext());
            String uid = mSharedPrefsHelper.getString("personalId");
            String token = mSharedPrefsHelper.getString("userToken");
            String sex = mSharedPrefsHelper.getString("personalGender");
            String cityCode = mSharedPrefsHelper.getString("LOACTION_CITY");
            String m_yuan_count = "0";
            int vipstatus = 2;
            // With no SqUserInfo row the defaults stay: diamonds "0" and vipstatus 2. With a row,
            // only the first one is used, and an empty diamond string is reset to "0".
            int count = DataSupport.count(SqUserInfo.class);
            if (count != 0) {
                SqUserInfo sqUserInfo = DataSupport.findFirst(SqUserInfo.class);
                m_yuan_count = sqUserInfo.getDiamond();
                vipstatus = sqUserInfo.getVipstatus();
                if (TextUtils.isEmpty(m_yuan_count)) m_yuan_count = "0";
            }

            // Preference values that are missing go into the map as they are; the JSON form of
            // such entries depends on JsonUtil.
            Map<String, String> maps = new HashMap<>();
            maps.put(PayParams.uidKey, uid);
            maps.put(PayParams.isVipKey, vipstatus + "");
            maps.put(PayParams.cityKey, cityCode);
            maps.put(PayParams.genderKey, sex);
            maps.put(PayParams.tokenKey, token);
            maps.put(PayParams.diamondKey, m_yuan_count);
            maps.put(PayParams.channelKey, ChannelUtil.getChannel(getContext()));

            String userInfo = JsonUtil.toJson(maps);

            Logger.d("getUserInfo--json==" + userInfo);

            return userInfo;
        }

        /**
         * 下单打点
         */
        @JavascriptInterface
        public void setOrderSign() {
            presenter.trackOrderPlaced();
        }

        /**
         * 是否存在支付宝功能
         */
        @JavascriptInterface
        public boolean isExistZFBPay() {
            // Checks whether the Alipay app is installed on each call rather than caching the
            // result, so installing the app between calls is noticed.
            payInstalled = AppInstallChecker.getInstance().isAlipayInstalled(context);
            Logger.d("是否有支付宝？==" + payInstalled);
            return payInstalled;
        }

        /**
         * 支付宝支付信息的回调
         */
        @JavascriptInterface
        public void sendZFBInfoToAndroid(String result, String diamonds, String price) {
            // Records the payment, fires the "click_order" analytics event, reports the Alipay
            // payment with amount and price, then passes the page's result to host.showMessage.
            presenter.trackPayment();
            MobclickAgent.onEvent(context, "click_order");

            Logger.d("返回支付宝信息？==" + result);

            presenter.reportPayEvent(Constants.zfbKey, diamonds, price);
            host.showMessage(result);

        }

        /***
         * 是否存在微信功能
         */
        @JavascriptInterface
        public boolean isExistWXPay() {
            payInstalled = AppInstallChecker.getInstance().isWechatInstalled(context);
            Logger.d("是否有微信？==" + payInstalled);
            return payInstalled;
        }

        /**
         * 微信支付信息的回调
         */
        @JavascriptInterface
        public void sendWXInfoToAndroid(String result, String diamonds, String price) {
            // Same sequence as the Alipay callback, but reports under wxKey and passes the result
            // to host.showErrorMessage.
            presenter.trackPayment();
            MobclickAgent.onEvent(context, "click_order");

            Logger.d("返回微信信息？==" + result);

            presenter.reportPayEvent(Constants.wxKey, diamonds, price);
            host.showErrorMessage(result);
        }

        /**
         * 贝付宝（浏览器）支付的回调，目前只提示使用支付宝
         */
        @JavascriptInterface
        public void sendBFBInfoToByBrowserAndroid(String result, String price, String name) {
            presenter.trackPayment();
            // An empty result does nothing beyond the tracking call; a non-empty one only logs and
            // shows the toast.
            if (!TextUtils.isEmpty(result)) {
                Logger.d("返回贝付宝信息？==Browser" + result + ",money==" + price + ",productName==" + name);

                host.showToast9("支付系统正在升级，请先使用支付宝支付");
            }

        }

        /**
         * 贝付宝支付的回调，用浏览器打开返回的地址
         */
        @JavascriptInterface
        public void sendBFBInfoToAndroid(String result) {
            Logger.d("返回贝付宝信息？==Browser" + result);
            if (!TextUtils.isEmpty(result)) {
                // The BROWSABLE category plus null component and selector leave the system to pick
                // an activity purely from the URL. An empty result shows a toast instead.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(result));
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                browserIntent.setComponent(null);
                browserIntent.setSelector(null);
                getContext().startActivity(browserIntent);
            } else {
                host.showToast9("支付系统正在升级，请先使用其他支付方式");
            }

        }

        /**
         * 微付通的支付结果回调
         */
        @JavascriptInterface
        public void setPaySign(String result, String productName) {
            // The two-argument form reports under wftKey, with result and productName passed as
            // the presenter's two values. The page chooses between the overloads by argument
            // count.
            Logger.d("setPaySign？==" + result + "productName==" + productName);
            presenter.trackPayment();
            MobclickAgent.onEvent(context, "click_order");

            presenter.reportPayEvent(Constants.wftKey, result, productName);
        }

        /**
         * 指定渠道的支付结果回调
         */
        @JavascriptInterface
        public void setPaySign(String channel, String result, String productName) {
            Logger.d("setPaySign？==" + result + "productName==" + productName);

            presenter.trackPayment();
            MobclickAgent.onEvent(context, "click_order");

            // The page supplies the channel key itself, so any string it passes is reported as the
            // channel.
            presenter.reportPayEvent(channel, result, productName);
        }

        /**
         * 给H5的友盟统计的回调，不做处理
         */
        @JavascriptInterface
        public void uMengSign(String result, String productName) {
        }

        /**
         * 开启新的webView
         */
        @JavascriptInterface
        public void startNewWebView(String type) {
            // Runs on the WebView's JavaScript thread, so the URL is only stored here and message
            // 4 loads it on the Handler's thread.
            Logger.d("startNewWebView？==type==" + type);
            // Reset first, so an unmatched type or an empty stored URL leaves pendingUrl empty
            // instead of keeping an earlier value.
            pendingUrl = "";

            if (PayParams.vipKey.equals(type)) {
                //开通会员
                String h5_vip_url = SharedPrefsHelper.getInstance(getContext()).getString("h5_vip_url");
                if (!TextUtils.isEmpty(h5_vip_url)) {
                    pendingUrl = h5_vip_url;
                }
            } else if (PayParams.diamondsKey.equals(type)) {
                //开通钻石
                String h5_diamonds_url = SharedPrefsHelper.getInstance(getContext()).getString("h5_diamonds_url");
                if (!TextUtils.isEmpty(h5_diamonds_url)) {
                    pendingUrl = h5_diamonds_url;
                }
            }

            resolveWidth(4);
        }

        /**
         * 按H5传入的类型处理当前webView，类型无效时关闭
         */
        @JavascriptInterface
        public void closeAndroidWebViews(String type) {
            Logger.d("closeAndroidWebViews==" + type);
            // An empty type is ignored. A numeric type is sent straight through as the message
            // code, e.g. "5" steps back and "3" hits the default no-op. Non-numeric text falls
            // back to 6, which calls host.onPaySuccess.
            if (!TextUtils.isEmpty(type)) {
                try {
                    int i = Integer.parseInt(type);
                    resolveWidth(i);
                } catch (Exception e) {
                    resolveWidth(6);
                }
            }
        }
    }

    /**
     * Turns a code into a Handler message. If the handler field is still null the request is
     * silently dropped.
     */
    private void resolveWidth(int ret) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = ret;
            handler.sendMessage(message);
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * widget, so WebView and view calls from bridge threads end up on that thread.
     */
    private Handler handler = new SafeHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.d("msg.what==" + msg.what);
            switch (msg.what) {
                case 1:
                    //加载进度条，显示loading
                    progressBar.setVisibility(VISIBLE);
                    break;
                case 2:
                    //关闭进度条，不显示loading
                    progressBar.setVisibility(GONE);
                    break;
                case 4://pendingUrl
                    Logger.d("loadUrl==" + pendingUrl);
                    webView.loadUrl(pendingUrl);
                    break;
                // Matches the title back button: step back when history exists, otherwise hand
                // over to host.onPaySuccess.
                case 5://goBack
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        host.onPaySuccess();
                    }
                    break;
                case 6://kill
                    host.onPaySuccess();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Only stores a weak reference to the context; all message handling lives in the anonymous
     * subclass above.
     */
    private static class SafeHandler extends Handler {
        private final WeakReference<Context> contextRef;

        public SafeHandler(Context context) {
            this.contextRef = new WeakReference<>(context);
        }
    }

    /**
     * Written by startNewWebView and read by message 4.
     */
    private String pendingUrl;

    /**
     * 订单请求交给presenter处理
     */
    public void requestOrder(String json) {
        // Both order methods pass the raw JSON to the presenter; nothing is parsed here.
        presenter.handlePaySuccess(json);
    }

    /**
     * 错误的默认处理
     */
    public void queryOrder(String json) {
        presenter.showErrorToast(json);
    }

    /**
     * 返回虚拟按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history steps back. Without history the key goes to the superclass, unlike
        // onClick, which calls host.onPaySuccess.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            //webView返回
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * H5需要传入的和回调交互
     */
    @Override
    public String getUrl() {
        // The callback getters and display methods below pass straight through to host, so the
        // presenter sees the host's values and UI.
        return host.getUrl();
    }

    @Override
    public String getBehavior() {
        return host.getBehavior();
    }

    @Override
    public String getFid() {
        return host.getFid();
    }

    @Override
    public String getType() {
        return host.getType();
    }

    @Override
    public void showToast9(String toast) {
        host.showToast9(toast);
    }

    @Override
    public void showMessage(String result) {
        host.showMessage(result);
    }

    @Override
    public void showErrorMessage(String result) {
        host.showErrorMessage(result);
    }

    @Override
    public void onPaySuccess() {
        host.onPaySuccess();
    }

    @Override
    public Activity getActivitys() {
        return host.getActivitys();
    }

    @Override
    public String getPayWebviewCarrierType() {
        return host.getPayWebviewCarrierType();
    }

    /*
     *****当前控件需要的所有的状态回调，在这里实现即可*******
     */
    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String info) {

    }

    @Override
    public void onClick(View v) {
        // With history the page steps back; on the first page the back button hands over to
        // host.onPaySuccess.
        if (v.getId() == R.id.rl_title_back) {//返回键
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                host.onPaySuccess();
            }
        }
    }

    @Override
    public void recycle() {
        // The payment flag is cleared before the WebView teardown, so it is reset even if the
        // WebView was never created.
        super.recycle();
        Logger.d("PayWebViewWeiget--onDestroy()");

        //清除支付状态标识
        UserStateManager.getInstance().setPaymentState(false);

        CacheUtil.clearWebCache(getContext());
        if (webView != null) {
            // The flag is written as true and read straight back, so from then on
            // showProgressIfNoCache keeps the bar hidden at page start.
            SharedPrefsHelper.getInstance(getContext()).putBoolean("isHasCache", true);
            hasCache = SharedPrefsHelper.getInstance(getContext()).getBoolean("isHasCache");
            CookieSyncManager.createInstance(getContext());
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
            // Clients are detached before destroy so no page callbacks reach this widget
            // afterwards. webView is nulled so a repeated recycle skips this block.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            if (!hasCache) {
                webView.clearHistory();
                webView.clearCache(true);
                SharedPrefsHelper.getInstance(getContext()).putBoolean("isHasCache", false);
            }
            webView.destroy();
            webView = null;
        }

        //取消注册Bus
        EventBus.getDefault().unregister(this);
    }

}
