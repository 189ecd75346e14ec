/*
 * Shows a URL from the host PopupView in an embedded WebView and exposes a JavaScript bridge named
 * "android" to the loaded page. The host, supplied through setWidgetView, provides the URL and
 * receives the close, toast and openUrl calls; the widget's own PopupView methods just forward to
 * it. initEvents configures and loads the WebView. The WebViewClient tracks the current page URL
 * and drives the progress bar, and the bridge checks that URL against the initial one before it
 * answers. recycle clears cookies and destroys the WebView.
 */
package com.syvevia.downloadwidget.downloadpop.weiget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.litepal.SqUserInfo;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.NetworkUtil;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.syvevia.downloadwidget.R;
import com.syvevia.downloadwidget.downloadpop.PopupHostView;
import com.syvevia.downloadwidget.downloadpop.PopupView;
import com.syvevia.downloadwidget.downloadpop.presenter.DownloadPopPresenter;
import com.syvevia.downloadwidget.downloadpop.model.ParamKeys;

import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class PopupWebviewWeiget extends BaseWidget implements PopupHostView {
    private ImageView closeButton;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * URL read from the host in setupWebView; the bridge compares the current page against it.
     */
    private String url;
    /**
     * Host callbacks set by setWidgetView. It must be set before initEvents, because setupWebView
     * and the close button use it without a null check.
     */
    private PopupView view;

    private DownloadPopPresenter presenter;
    private WebSettings settings;
    /**
     * Last page URL seen by onPageStarted, or set before the first load. It is volatile because
     * WebView calls bridge methods on a thread other than the UI thread that writes it.
     */
    private volatile String currentPageUrl;

    public PopupWebviewWeiget(Context context) {
        super(context);
    }

    public PopupWebviewWeiget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupWebviewWeiget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.popup_web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        closeButton = (ImageView) findViewById(R.id.iv_close);
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.weiget_popup_webview);
        initViews();
    }

    @Override
    public void setWidgetView(NetCallback view) {
        // Passing any NetCallback that is not a PopupView throws ClassCastException here.
        this.view = (PopupView) view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        // setupWebView reads the host URL, so it depends on setWidgetView having already run.
        setupWebView();
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                view.close();
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily on the first request, with this widget as its view and the widget's
        // context passed to onCreate; later calls return the same instance.
        if (presenter == null) {
            presenter = new DownloadPopPresenter(this);
            presenter.onCreate(getContext());
        }
        return presenter;
    }

    private void setupWebView() {
        url = view.getUrl();
        // An empty or null URL skips all WebView configuration and only shows the network-problem
        // toast.
        if (!TextUtils.isEmpty(url)) {
            /**
             * 基本配置
             */
            settings = webView.getSettings();
            /**
             * 支持js
             */
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            //设置编码格式
            settings.setDefaultTextEncodingName("utf-8");
            // Wide viewport together with overview mode lays a page out at its declared width and
            // zooms out to fit the widget.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(true); // 是否可以缩放
            settings.setBuiltInZoomControls(true); // 是否使用内置缩放
            settings.setDisplayZoomControls(false); // 是否显示缩放按钮
            //是否使用缓存
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            //是否允许本地文件访问（file协议）
            settings.setAllowFileAccess(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            //图片加载
            settings.setLoadsImagesAutomatically(true);
            //设置 DOM storage API 是否开启
            settings.setDomStorageEnabled(true);
            //设置 Application Caches 缓存大小
            settings.setAppCacheMaxSize(1024 * 1024 * 8);
            //开启 Application Caches 功能
            settings.setAppCacheEnabled(true);
            settings.setSavePassword(false);
            //开启定位服务
            settings.setGeolocationEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 允许http图片等混合资源，但不加载http脚本
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            settings.setSupportMultipleWindows(false);
            //不阻止网络图片加载
            settings.setBlockNetworkImage(false);
            //软件渲染
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            //设置WebView客户端
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Records each main-frame navigation, such as link clicks and redirects, so
                    // the bridge checks the page now shown rather than the initial URL.
                    currentPageUrl = url;
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Delegates to the default, which returns false, so the WebView itself loads
                    // every link in place.
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    //证书错误时不继续加载
                    handler.cancel();
                }
            });

            addJsBridge();
            // Set before loadUrl so that a bridge call arriving before onPageStarted still
            // compares against the requested URL.
            currentPageUrl = url;
            webView.loadUrl(url);
        } else {
            view.showToast4("网络有问题，请稍后再试");
        }

    }

    /**
     * 添加js脚本：与H5交互，H5页面通过android.jsMethodName();即可调用android方法
     */
    private void addJsBridge() {
        // Registered before loadUrl, so the first page can already see the interface.
        webView.addJavascriptInterface(new JsBridge(getContext()), "android");
    }


    /**
     * 按键监听：处理点击回退按钮后网页回退，而不是直接关闭当前页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only when there is no history does the key go to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class JsBridge {
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getUserInfo() {
            // Answers only while isSameOrigin accepts the initial URL and the current page;
            // otherwise the page gets an empty JSON object.
            if (!NetworkUtil.isSameOrigin(url, currentPageUrl)) {
                return "{}";
            }
            //用户参数传递
            SharedPrefsHelper helper = SharedPrefsHelper.getInstance(getContext());
            String uid = helper.getString("personalId");
            String accessToken = helper.getString("userToken");
            String gender = helper.getString("personalGender");
            // Defaults used when no SqUserInfo row is stored: isVip 2 and diamond "0".
            int isVip = 2;
            String diamond = "0";
            int len = DataSupport.count(SqUserInfo.class);
            if (len != 0) {
                // Only the first stored row is read, and a null or empty diamond value falls back
                // to "0".
                SqUserInfo sqUserInfo = DataSupport.findFirst(SqUserInfo.class);
                diamond = sqUserInfo.getDiamond();
                isVip = sqUserInfo.getVipstatus();
                if (TextUtils.isEmpty(diamond)) {
                    diamond = "0";
                }

            }
            // Example: with no stored row, the JSON carries isVip "2" and diamond "0", together
            // with the uid, gender and token from shared preferences and the channel.
            Map<String, String> map = new HashMap<>();
            map.put(ParamKeys.uidKey, uid);
            map.put(ParamKeys.isVipKey, "" + isVip);
            map.put(ParamKeys.genderKey, gender);
            map.put(ParamKeys.tokenKey, accessToken);
            map.put(ParamKeys.diamondKey, diamond);
            map.put(ParamKeys.channelKey, ChannelUtil.getChannel(getContext()));
            return JsonUtil.toJson(map);
        }

        @JavascriptInterface
        public void closeWebView() {
            // Lets the page close the popup through the host.
            view.close();
        }

        @JavascriptInterface
        public void startNewWebView(String url) {
            // The check uses the initial URL and the current page, not the url argument, and calls
            // that fail it are ignored silently.
            if (!NetworkUtil.isSameOrigin(PopupWebviewWeiget.this.url, currentPageUrl)) {
                return;
            }
            // The new URL goes to the host before this popup is closed.
            view.openUrl(url);
            view.close();
        }
    }

    @Override
    public void showToast4(String message) {
        // Forwarded to the host view, in the same way as getUrl, close, getActivitys and openUrl
        // below.
        view.showToast4(message);
    }


    @Override
    public void netUnable() {

    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String s) {

    }


    @Override
    public String getUrl() {
        return view.getUrl();
    }

    @Override
    public void close() {
        view.close();
    }

    @Override
    public Activity getActivitys() {
        return view.getActivitys();
    }

    @Override
    public void openUrl(String url) {
        view.openUrl(url);
    }

    @Override
    public void netUnablePrompt() {

    }


    @Override
    public void recycle() {
        super.recycle();
        if (webView != null) {
            // Clears cookies in the process-wide CookieManager, so other WebViews in the app lose
            // theirs too. The legacy sync manager is created first so that sync() has an instance.
            CookieSyncManager.createInstance(getContext());
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
            // Detaching the clients and disabling JavaScript before destroy stops callbacks and
            // bridge calls into this widget during teardown.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.destroy();
            // Nulled so that a second recycle skips this block.
            webView = null;
        }
    }
}
