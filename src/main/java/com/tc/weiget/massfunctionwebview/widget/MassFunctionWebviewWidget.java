/*
 * Hosts a WebView page inside a widget and bridges it to native code. The host given through
 * setWidgetView supplies the URL, type and banner id, and it receives the close, navigation, chat
 * and photo-picker requests; each MassFunctionHost method here simply forwards to it. Page
 * JavaScript calls back through an object named "android". Those calls arrive off the UI thread
 * and are turned into handler messages or posted runnables. A GroupChangePresenter, created lazily
 * in getPresenter, drives the "change batch" title button and reloads the page once the server
 * accepts a change.
 */
package com.tc.weiget.massfunctionwebview.widget;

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
import com.tc.weiget.commonwebviewweiget.R;
import com.tc.weiget.commonwebviewweiget.constant.UserInfoKeys;
import com.tc.weiget.massfunctionwebview.presenter.GroupChangePresenter;
import com.tc.weiget.massfunctionwebview.model.InteractionBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.litepal.SqUserInfo;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.CacheUtil;
import com.gardavan.util.NetworkUtil;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.ImageCompressor;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.syvevia.advertisingdownloadwidget.AdDownloadNotifier;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class MassFunctionWebviewWidget extends BaseWidget implements View.OnClickListener,
        MassFunctionView {
    /**
     * title
     */
    private TextView titleView;

    private AutoRelativeLayout backButton;
    private AutoRelativeLayout rightIconLayout;
    private AutoRelativeLayout rightLayout;
    private TextView rightText;
    private AutoRelativeLayout batchLayout;
    private TextView batchText;
    private WebSettings webSettings;
    private String url;
    /**
     * Volatile because onPageStarted and loadPage write it on the UI thread while
     * JsInterface.getUserInfo reads it on the WebView's JavaScript bridge thread. It holds the
     * latest page URL so getUserInfo can compare it with the first loaded url.
     */
    private volatile String currentPageUrl;
    private WebView webView;
    private ProgressBar progressBar;
    private GroupChangePresenter presenter;
    /**
     * host
     */
    private MassFunctionHost host;
    /**
     * 图片的路径
     */
    private ArrayList<String> photoPaths = new ArrayList<String>();

    /**
     * Runs on the looper of the thread that built the widget and acts on the codes sent by
     * resolveWidth. Code 1 opens the service chat, 5 steps back in web history or closes the
     * widget when there is no history, and 6 closes it. Any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 在线客服
                    openServiceChat();
                    break;

                case 5:
                    //返回
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        host.closeWidget();
                    }
                    break;
                case 6:
                    host.closeWidget();
                    break;
                default:
                    break;
            }
        }
    };

    public MassFunctionWebviewWidget(Context context) {
        super(context);
    }

    public MassFunctionWebviewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MassFunctionWebviewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up the inflated layout's views by id, so it has to run after inflateLayout; before
     * that, findViewById finds nothing.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_name);
        backButton = (AutoRelativeLayout) findViewById(R.id.rl_title_back);
        rightIconLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_right_icon);
        rightLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_right);
        rightText = (TextView) findViewById(R.id.tv_title_right);
        batchLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_right_in_a_batch);
        batchText = (TextView) findViewById(R.id.tv_title_right_in_a_batch);
        webView = (WebView) findViewById(R.id.common_web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress);
    }


    @Override
    protected void initView() {
        inflateLayout(R.layout.weiget_common_webview);
        initViews();
    }

    @Override
    public void setWidgetView(NetCallback view) {
        // The cast requires the supplied callback to implement MassFunctionHost. The host-backed
        // methods below, and loadPage, depend on this field having been set first.
        host = (MassFunctionHost) view;
    }

    @Override
    protected void initData() {
        // An empty type or "2" shows the title and back button, "1" hides only the title, and any
        // other value keeps the layout's own visibility.
        String type = getType();
        if (TextUtils.isEmpty(type) || "2".equals(type)) {
            titleView.setVisibility(VISIBLE);
            backButton.setVisibility(VISIBLE);
        } else if ("1".equals(type)) {
            titleView.setVisibility(GONE);
        }

        //添加点击事件
        backButton.setOnClickListener(this);
        // The back button is handled in onClick; the batch button's visibility is driven by the
        // page through interactWithTheAndroid.
        batchLayout.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
        //加载网页
        loadPage();
    }

    @Override
    public BasePresenter getPresenter() {
        // Created once and reused. onClick reads the field directly, so this must have run before
        // the batch button is tapped.
        if (presenter == null) {
            presenter = new GroupChangePresenter(MassFunctionWebviewWidget.this);
        }
        return presenter;
    }

    /**
     * Reads the URL from the host. When it is empty, only a toast is shown and the WebView is left
     * unconfigured and unloaded. Otherwise it applies the settings, installs the clients and the
     * JS bridge, loads the URL, and then adds the download listener.
     */
    private void loadPage() {
        //获取url
        url = host.getUrl();
        Logger.d("payUrl==" + url);
        if (!TextUtils.isEmpty(url)) {
            //获取webSettings设置
            webSettings = webView.getSettings();
            // 设置与Js交互的权限
            webSettings.setJavaScriptEnabled(true);
            // 设置允许JS弹窗
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // 设置编码格式
            webSettings.setDefaultTextEncodingName("utf-8");
            // 调整图片至适合webview的大小
            webSettings.setUseWideViewPort(true);
            // 缩放至屏幕的大小
            webSettings.setLoadWithOverviewMode(true);
            // 设置支持缩放
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            //缓存模式
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setAllowFileAccess(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setLoadsImagesAutomatically(true);
            // localStorage使用。
            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCacheMaxSize(1024 * 1024 * 8);// 缓存最多可以有8M
            // 开启缓存机制
            webSettings.setAppCacheEnabled(true);
            webSettings.setSavePassword(false);
            webSettings.setGeolocationEnabled(true);
            //允许混合的图片等内容，不加载http脚本
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            //不支持多窗口。
            webSettings.setSupportMultipleWindows(false);
            //是否屏蔽图片
            webSettings.setBlockNetworkImage(false);

            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Updated on each page start, so the bridge's origin check follows the page
                    // actually being shown rather than the first URL.
                    currentPageUrl = url;
                    progressBar.setVisibility(VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progressBar.setVisibility(GONE);
                    // Sets the title again when loading ends, in addition to onReceivedTitle, so
                    // the bar ends up with the final document title.
                    setTitleChange(view.getTitle());
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url1) {
                    Logger.d("OverrideUrl--url==" + url1);
                    boolean value = false;
                    if (!TextUtils.isEmpty(url1)) {
                        try {
                            Uri uri = Uri.parse(url1);
                            // 如果是qq或微信链接则唤起对应应用
                            if ("mqqapi".equals(uri.getScheme()) && "forward".equals(uri.getHost())
                                    || ("weixin".equals(uri.getScheme()) && "wap".equals(uri
                                    .getHost())) || url1.contains("weixin://dl/business/?ticket")) {
                                getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                value = true;
                            } else {
                                value = super.shouldOverrideUrlLoading(view, url1);
                            }
                        } catch (Exception e) {
                            return true;
                        }
                    }
                    return value;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Every SSL error cancels the request, so a page with a certificate problem
                    // does not proceed.
                    handler.cancel();
                }
            });

            initChromeClient();
            //添加JS交互接口
            initJsBridge();

            // Set before loadUrl so getUserInfo has a URL to compare against even before
            // onPageStarted fires; at this point it equals url.
            currentPageUrl = url;
            webView.loadUrl(url);
            initDownloadListener();
        } else {
            host.showToast("网络有问题，请稍后再试");
        }
    }

    /**
     * 下载监听；
     */
    private void initDownloadListener() {
        // Passes each non-empty download URL to AdDownloadNotifier, with the host's banner id as
        // an int. An empty id becomes -1. An id that is not a number makes parseInt throw, the
        // empty catch swallows it, and no download starts. For example, "12" downloads with 12, ""
        // downloads with -1, and "ab" does not download at all.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Logger.d("下载--url==" + url);
                if (!TextUtils.isEmpty(url)) {
                    try {
                        String bannerId = host.getBannerId();
                        if (TextUtils.isEmpty(bannerId)) {
                            bannerId = "-1";
                        }
                        Logger.d("下载--url==" + url + "--bannerId==" + bannerId);
                        AdDownloadNotifier.getInstance(getContext()).startDownload(url, Integer
                                .parseInt(bannerId));
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    private void initChromeClient() {
        // The page title is pushed to the title bar as soon as the WebView reports it, before the
        // page finishes loading.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitleChange(title);
            }
        });
    }

    /**
     * 注册JS交互接口
     */
    private void initJsBridge() {
        // Page scripts reach the @JavascriptInterface methods below as window.android.
        webView.addJavascriptInterface(new JsInterface(getContext()), "android");
    }

    /**
     * WebView calls these methods on a background thread, not the UI thread, so view changes are
     * routed through the handler.
     */
    private class JsInterface {
        private Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getUserInfo() {
            // Returns an empty JSON object whenever NetworkUtil.isSameOrigin rejects the pair of
            // the first loaded url and the current page URL.
            if (!NetworkUtil.isSameOrigin(url, currentPageUrl)) {
                return "{}";
            }
            SharedPrefsHelper helper = SharedPrefsHelper.getInstance(getContext());
            String userId = helper.getString("personalId");
            String userToken = helper.getString("userToken");
            String sex = helper.getString("personalGender");
            String loactionCity = helper.getString("LOACTION_CITY");
            String appName = helper.getString("appName");
            String appVersion = helper.getString("appVersion");
            // When the local SqUserInfo table has no rows, diamond stays "0" and vipstatus stays
            // 2. Otherwise the first row supplies both, and an empty diamond is still mapped to
            // "0".
            int listSize = DataSupport.count(SqUserInfo.class);
            String diamond = "0";
            int vipstatus = 2;
            if (listSize != 0) {
                SqUserInfo userInfo = DataSupport.findFirst(SqUserInfo.class);
                diamond = userInfo.getDiamond();
                vipstatus = userInfo.getVipstatus();
                if (TextUtils.isEmpty(diamond)) {
                    diamond = "0";
                }
            }
            // Values read from preferences go in exactly as returned. The map is then serialised
            // into the JSON string the page receives.
            Map<String, String> photoMap = new HashMap<>();
            photoMap.put(UserInfoKeys.uid, userId);
            photoMap.put(UserInfoKeys.isVip, vipstatus + "");
            photoMap.put(UserInfoKeys.city, loactionCity);
            photoMap.put(UserInfoKeys.gender, sex);
            photoMap.put(UserInfoKeys.token, userToken);
            photoMap.put(UserInfoKeys.diamond, diamond);
            photoMap.put(UserInfoKeys.channel, ChannelUtil.getChannel(getContext()));
            photoMap.put(UserInfoKeys.title, appName);
            photoMap.put(UserInfoKeys.version, appVersion);

            String json = JsonUtil.toJson(photoMap);
            return json;
        }

        @JavascriptInterface
        public void closeAndroidWebViews(String code) {
            Logger.d("closeAndroidWebViews==" + code);
            // An empty code is ignored. A numeric code goes straight to the handler, and anything
            // unparseable falls back to 6. For example, "5" goes back in history or closes, "6"
            // and "abc" close, and "3" matches no handler case and does nothing.
            if (!TextUtils.isEmpty(code)) {
                try {
                    resolveWidth(Integer.parseInt(code));
                } catch (Exception e) {
                    resolveWidth(6);
                }
            }
        }

        @JavascriptInterface
        public void startNewWebView(String type) {
            Logger.d("startNewWebView--type==" + type);
            // Asks the host to open another web view for this type, then closes this one.
            host.openWebViewByType(type);
            closeWidget();
        }

        @JavascriptInterface
        public void startOnlineServiceActivity() {
            Logger.d("startOnlineServiceActivity");
            // Queues message 1 so the service chat opens on the handler's thread, then asks the
            // host to close this widget.
            resolveWidth(1);
            closeWidget();
        }

        @JavascriptInterface
        public void interactWithTheAndroid(final String json) {
            Logger.d("interactWithTheAndroid--json==" + json);
            // The JSON is parsed inside the posted runnable, so parsing and the resulting view
            // changes both run on the handler's thread. Type "0" or "1" updates the batch button,
            // "2" asks the host for one photo, and other types are ignored.
            if (handler != null && !TextUtils.isEmpty(json)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        InteractionBean bean = JsonUtil.fromJson(json, InteractionBean.class);
                        if (bean != null && bean.getType() != null) {
                            switch (bean.getType()) {
                                case "0":
                                    updateBatchButton(bean.getType());
                                    break;
                                case "1":
                                    updateBatchButton(bean.getType());
                                    break;
                                case "2":
                                    pickPhotos(1);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back button goes back in web history when it can and otherwise closes the widget.
        // The batch button starts a group change through the presenter, whose success path calls
        // reload.
        int id = v.getId();
        if (id == R.id.rl_title_back) {
            //返回按钮
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                closeWidget();
            }
        } else if (id == R.id.rl_title_right_in_a_batch) {
            //换一批
            presenter.requestChange();
        }
    }

    @Override
    public void reload() {
        // Reloads whatever page is showing now, not the url first loaded, by passing the WebView's
        // current URL back to loadUrl.
        String url = webView.getUrl();
        webView.loadUrl(url);
    }

    private void setTitleChange(String title) {
        titleView.setText(title);
    }

    private void updateBatchButton(String status) {
        // "0" hides the batch button and "1" shows it with its label; any other value leaves it as
        // it is.
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                case "0":
                    batchLayout.setVisibility(GONE);
                    break;
                case "1":
                    batchLayout.setVisibility(VISIBLE);
                    batchText.setText("换一批");
                    break;
            }
        }
    }

    /**
     * 返回按钮处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back press while web history exists is consumed here. Every other key, including
        // back on the first page, goes to the parent's handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();// 返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 通知父布局
     *
     * @param type type
     */
    private void resolveWidth(int type) {
        // Turns a JavaScript close code into a handler message so handleMessage acts on it on the
        // handler's thread; the handler field lists the codes.
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = type;
            handler.sendMessage(message);
        }
    }

    @Override
    public String getUrl() {
        // Like the other MassFunctionHost methods below, this only delegates to host, so
        // setWidgetView must have run first.
        return host.getUrl();
    }

    @Override
    public String getType() {
        return host.getType();
    }

    @Override
    public String getBannerId() {
        return host.getBannerId();
    }

    @Override
    public void showToast(String message) {
        host.showToast(message);
    }

    @Override
    public void closeWidget() {
        host.closeWidget();
    }

    @Override
    public Activity getActivitys() {
        return host.getActivitys();
    }

    @Override
    public void openWebViewByType(String type) {
        host.openWebViewByType(type);
    }

    @Override
    public void openServiceChat() {
        host.openServiceChat();
    }

    @Override
    public void pickPhotos(int count) {
        host.pickPhotos(count);
    }

    /**
     * The network-state and request callbacks are no-ops in this widget.
     */
    @Override
    public void netUnable() {
    }

    @Override
    public void netUnablePrompt() {
    }

    /**
     * Replaces the stored paths with the given list. For each photo, in list order, it compresses
     * the file to base64 and calls the page's getImg with a data:image/jpg URL, making one
     * JavaScript call per photo. An empty list only clears photoPaths.
     */
    public void setAddPhotoToNet(ArrayList<String> photos) {
        photoPaths.clear();
        photoPaths.addAll(photos);
        for (int i = 0; i < photoPaths.size(); i++) {
            String base64 = ImageCompressor.compressToBase64(photoPaths.get(i));
            Logger.d("photosPaths.get(" + i + ")==" + photoPaths.get(i));
            webView.loadUrl("javascript:getImg('data:image/jpg;base64," + base64 + "')");
        }
    }

    @Override
    public void requestDataFinish() {
    }

    @Override
    public void requestDataFail(String s) {
    }

    public Context getContexts() {
        return getContext();
    }

    @Override
    public Context getApplicationContexts() {
        // The presenter reads the stored personalId through this application context.
        return getContexts().getApplicationContext();
    }

    @Override
    public void recycle() {
        super.recycle();
        // Clears the web cache first. Then, only while a WebView still exists, it removes every
        // stored cookie, detaches both clients and destroys the view.
        CacheUtil.clearWebCache(getContext());
        if (webView != null) {
            //清除本地cookies
            CookieSyncManager.createInstance(getContext());
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            // Nulling the field makes a second recycle skip this block instead of destroying the
            // view twice.
            webView = null;
        }
    }

}
