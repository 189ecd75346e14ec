/*
 * Hosts a web page inside a widget. The host, set through setWidgetView, supplies the URL, layout
 * type and banner id and carries out navigation, and the widget forwards every
 * CommonWebviewDataView method to it. initData picks the title bar layout, and initEvents
 * configures the WebView and loads the URL. WebView callbacks then keep currentPageUrl and the
 * title up to date. Page JavaScript reaches the app through an object named android, whose calls
 * are either queued on a Handler or forwarded to the host. recycle clears the cache and cookies
 * and destroys the WebView.
 */
package com.tc.weiget.commonwebviewweiget.weiget;

import android.app.Activity;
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
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.tc.weiget.commonwebviewweiget.CommonWebviewDataView;
import com.tc.weiget.commonwebviewweiget.CommonWebviewView;
import com.tc.weiget.commonwebviewweiget.R;
import com.tc.weiget.commonwebviewweiget.constant.UserInfoKeys;
import com.tc.weiget.commonwebviewweiget.presenter.CommonWebviewPresenter;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.litepal.SqUserInfo;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.CacheUtil;
import com.gardavan.util.NetworkUtil;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.syvevia.advertisingdownloadwidget.AdDownloadNotifier;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class CommonWebviewWeiget extends BaseWidget implements View.OnClickListener, CommonWebviewView {
    private CommonWebviewPresenter presenter;
    /**
     * The host set by setWidgetView; it must be set before initView and initEvents run, because
     * getActivitys and loadWebPage read from it.
     */
    private CommonWebviewDataView view;
    /**
     * The first URL loaded; getUserInfo compares the current page against it before returning user
     * data.
     */
    private String url;
    private AutoRelativeLayout commonTitle;
    private TextView titleName;
    private AutoRelativeLayout titleBack;
    private AutoRelativeLayout titleRightIcon;
    private AutoRelativeLayout titleRight;
    private TextView titleRightText;
    private WebView webView;
    private WebSettings webSettings;
    private ProgressBar progressBar;
    /**
     * Written in onPageStarted on the UI thread and read by the JavaScript bridge on another
     * thread, hence volatile.
     */
    private volatile String currentPageUrl;

    public CommonWebviewWeiget(Context context) {
        super(context);
    }

    public CommonWebviewWeiget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonWebviewWeiget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews() {
        commonTitle = (AutoRelativeLayout) findViewById(R.id.common_title);
        titleName = (TextView) findViewById(R.id.tv_title_name);
        titleBack = (AutoRelativeLayout) findViewById(R.id.rl_title_back);
        titleRightIcon = (AutoRelativeLayout) findViewById(R.id.rl_title_right_icon);
        titleRight = (AutoRelativeLayout) findViewById(R.id.rl_title_right);
        titleRightText = (TextView) findViewById(R.id.tv_title_right);
        webView = (WebView) findViewById(R.id.common_web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress);

    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.weiget_common_webview);
        initViews();

        // Hardware acceleration on the host window goes with the hardware layer type that
        // loadWebPage gives the WebView.
        getActivitys().getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @Override
    public void setWidgetView(NetCallback view) {
        // The cast throws ClassCastException unless the given callback also implements
        // CommonWebviewDataView.
        this.view = (CommonWebviewDataView) view;
    }

    @Override
    public void netUnable() {

    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String um) {

    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    protected void initData() {
        String type = getType();
        // An empty type or "2" shows the title bar with a working back button, and "1" hides the
        // bar; any other value leaves the layout's own visibility.
        if (TextUtils.isEmpty(type) || "2".equals(type)) {
            commonTitle.setVisibility(VISIBLE);
            titleBack.setVisibility(VISIBLE);
            titleBack.setOnClickListener(this);
        } else if ("1".equals(type)) {
            commonTitle.setVisibility(GONE);
        }
    }

    @Override
    protected void initEvents() {
        loadWebPage();
    }

    @Override
    public BasePresenter getPresenter() {
        // Created once and bound to this widget, so the presenter's view is the widget rather than
        // the host.
        if (presenter == null) {
            presenter = new CommonWebviewPresenter(this);
            presenter.onCreate(getContext());
        }
        return presenter;
    }

    private void loadWebPage() {
        // Read from the host on each call; an empty or null result skips all setup and only shows
        // the error message below.
        url = view.getUrl();
        Logger.d("payUrl==" + url);
        if (!TextUtils.isEmpty(url)) {
            webSettings = webView.getSettings();
            // 设置支持JavaScript，默认是关闭的
            webSettings.setJavaScriptEnabled(true);
            //是否可以通过JS打开新窗口
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // 设置编码格式
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportZoom(true); // 支持缩放
            webSettings.setBuiltInZoomControls(true); // 设置出现缩放工具
            webSettings.setDisplayZoomControls(false); // 设置是否禁止缩放按钮
            webSettings.setCacheMode(webSettings.LOAD_NO_CACHE);
            webSettings.setAllowFileAccess(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // 设置支持外联网络图片
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setDomStorageEnabled(true);
            // 8388608 bytes is 8 x 1024 x 1024, an 8 MiB application cache.
            webSettings.setAppCacheMaxSize(8388608L);
            webSettings.setAppCacheEnabled(true);
            webSettings.setSavePassword(false);
            webSettings.setGeolocationEnabled(true);
            // Mixed content mode exists only from API 21 on; compatibility mode lets an HTTPS page
            // load some HTTP content.
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setSupportMultipleWindows(false);
            webSettings.setBlockNetworkImage(false);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Each page start records its URL for the origin check in getUserInfo.
                    currentPageUrl = url;
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progressBar.setVisibility(View.GONE);
                    // The page title replaces the bar text once loading ends; onReceivedTitle may
                    // already have set it earlier.
                    setTitleChange(view.getTitle());
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Logger.d("OverrideUrl--url==" + url);
                    boolean flag = false;
                    if (!TextUtils.isEmpty(url)) {
                        try {
                            Uri uri = Uri.parse(url);
                            //当链接是QQ或微信路径时，直接打开对应应用
                            if (("mqqapi".equals(uri.getScheme()) && "forward".equals(uri.getHost()))
                                    || "weixin".equals(uri.getScheme()) && "wap".equals(uri.getHost())
                                    || url.contains("weixin://dl/business/?ticket")) {
                                getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(url)));
                                return true;
                            }
                        } catch (Exception e) {
                            // If parsing or startActivity fails, for example when no installed app
                            // handles the scheme, the link is still consumed and nothing loads.
                            Logger.d("e==" + e.getMessage());
                            return true;
                        }
                        // Other non-empty URLs fall back to the default, which lets the WebView
                        // load them; an empty URL also returns false.
                        flag = super.shouldOverrideUrlLoading(view, url);
                    }
                    return flag;
                }

                @Override
                public void onReceivedSslError(WebView view,
                                               SslErrorHandler handler, SslError error) {
                    // Any certificate error cancels the load, so such a page never shows.
                    handler.cancel();
                }
            });
            // The clients and the bridge are set before loadUrl, so the first page already gets
            // progress, title updates and the android object.
            initChromeClient();
            addJavascriptInterface();
            // Seeded before loading, so getUserInfo has a value to compare before onPageStarted
            // fires.
            currentPageUrl = url;
            webView.loadUrl(url);
            initDownloadListener();
        } else {
            view.showMessage("网络有问题，请稍后再试");
        }
    }
    /**
     * Created in the field initializer, so it runs on the looper of the thread that built the
     * widget. JavaScript calls post here so that WebView navigation and host callbacks happen on
     * that thread. what 1 opens service chat, and what 2 goes back a page or finishes when no
     * history remains.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    openServiceChat();
                    break;
                case 2:
                    if (webView.canGoBack()) {
                        webView.goBack();//返回上一页面
                    } else {
                        finishPage();
                    }
                    break;
            }
        }
    };
    /**
     * Wraps a what code in a Message and queues it on handler; the call returns at once, before
     * the message is handled.
     */
    private void resolveWidth(int what) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = what;
            handler.sendMessage(message);
        }
    }
    //下载监听
    private void initDownloadListener() {
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Logger.d("下载--url==" + url);
                if (!TextUtils.isEmpty(url)) {
                    try {
                        // An empty banner id becomes "-1", and "12" becomes 12. A non-numeric id
                        // makes parseInt throw, and the catch then ends the call without starting
                        // a download.
                        String bannerId = view.getBannerId();
                        if (TextUtils.isEmpty(bannerId)) {
                            bannerId = "-1";
                        }
                        Logger.d("下载--url==" + url + "--bannerId==" + bannerId);
                        AdDownloadNotifier.getInstance(getContext()).startDownload(url, Integer.parseInt(bannerId));
                    } catch (Exception e) {
                    }


                }
            }
        });
    }

    private void initChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitleChange(title);
            }
        });

    }


    private void addJavascriptInterface() {
        // Page scripts reach JavascriptBridge as the global object android.
        webView.addJavascriptInterface(new JavascriptBridge(getContext()), "android");
    }

    @Override
    public void onClick(View v) {
        // Back goes through the WebView history first and closes the page only when none is left.
        if (v.getId() == R.id.rl_title_back) {
            if (webView.canGoBack()) {
                webView.goBack();//返回上一页面
            } else {
                finishPage();
            }
        }
    }

    @Override
    public String getUrl() {
        return view.getUrl();
    }

    @Override
    public String getType() {
        return view.getType();
    }

    @Override
    public String getBannerId() {
        return view.getBannerId();
    }

    private void setTitleChange(String title) {
        titleName.setText(title);
    }

    @Override
    public void showMessage(String message) {
        view.showMessage(message);
    }

    @Override
    public void finishPage() {
        view.finishPage();
    }

    @Override
    public Activity getActivitys() {
        return view.getActivitys();
    }

    @Override
    public void openNewPage(String value) {
        view.openNewPage(value);
    }

    @Override
    public void openServiceChat() {
        view.openServiceChat();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按了返回键且WebView可以回退时，WebView执行回退操作并返回true
        boolean flag = false;
        // The back key is consumed only while history exists; otherwise the base widget decides.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();//返回上一页面
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private class JavascriptBridge {

        private Context context;

        public JavascriptBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void closeAndroidWebViews(String type) {
            Logger.d("closeAndroidWebViews==" + type);
            // Queues what 2: the WebView goes back a page if it can, and otherwise the host
            // finishes the page.
            resolveWidth(2);
        }

        @JavascriptInterface
        public void startOnlineServiceActivity() {//联系客服
            Logger.d("startOnlineServiceActivity");
            // Service chat is only queued, while finishPage runs at once on the bridge thread, so
            // the host finishes before it opens chat.
            resolveWidth(1);
            finishPage();
        }

        @JavascriptInterface
        public void startNewWebView(String value) {
            Logger.d("startNewWebView--type==" + value);
            view.openNewPage(value);
            finishPage();
        }

        @JavascriptInterface
        public String getUserInfo() {
            // When NetworkUtil.isSameOrigin reports that the current page and the first URL
            // differ, an empty JSON object is returned instead of user data.
            if (!NetworkUtil.isSameOrigin(url, currentPageUrl)) {
                return "{}";
            }
            SharedPrefsHelper helper = SharedPrefsHelper.getInstance(getContext());
            String userId = helper.getString("personalId");
            String token = helper.getString("userToken");
            String gender = helper.getString("personalGender");
            String city = helper.getString("LOACTION_CITY");
            String appName = helper.getString("appName");
            String versi = helper.getString("appVersion");
            // With no stored SqUserInfo row the defaults stay as diamond "0" and isVip "2". When
            // rows exist, the first row supplies both values, and an empty diamond falls back to
            // "0".
            int size = DataSupport.count(SqUserInfo.class);
            String diamond = "0";
            int vipStatus = 2;
            if (size != 0) {
                SqUserInfo sqUserInfo = DataSupport.findFirst(SqUserInfo.class);
                diamond = sqUserInfo.getDiamond();
                vipStatus = sqUserInfo.getVipstatus();
                if (TextUtils.isEmpty(diamond)) {
                    diamond = "0";
                }
            }
            // Keys come from UserInfoKeys, so the version goes out as versi. For example, with no
            // user row the JSON holds isVip "2" and diamond "0". A HashMap gives no fixed key
            // order.
            Map<String, String> map = new HashMap<>();
            map.put(UserInfoKeys.uid, userId);//用户id
            map.put(UserInfoKeys.isVip, vipStatus + "");//是否是会员
            map.put(UserInfoKeys.city, city);//城市
            map.put(UserInfoKeys.gender, gender);//性别
            map.put(UserInfoKeys.token, token);//令牌
            map.put(UserInfoKeys.diamond, diamond);//钻石数量
            map.put(UserInfoKeys.channel, ChannelUtil.getChannel(getContext()));//channel渠道
            map.put(UserInfoKeys.title, appName);
            map.put(UserInfoKeys.version, versi);
            String json = JsonUtil.toJson(map);
            Logger.d("json    " + json);
            return json;
        }

    }


    @Override
    public void recycle() {
        super.recycle();
        CacheUtil.clearWebCache(getContext());
        if (webView != null) {
            // CookieSyncManager must exist before its getInstance call. CookieManager is shared by
            // the whole process, so removing all cookies affects every WebView in the app.
            CookieSyncManager.createInstance(getContext());
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
            // Detaching both clients first stops late page callbacks from reaching this widget,
            // and setting webView to null makes a second recycle skip this block.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }
}
