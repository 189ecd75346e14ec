/*
 * Hosts a WebView page whose URL comes from the host view and connects it to native code. The page
 * calls the "android" JavaScript object to read the user id, open pickers, and start uploads,
 * replacements and deletions; native code answers by running named JavaScript functions in the
 * page. Paths that the host hands over through setAddPhotoToNet are kept in photoPaths and shown
 * to the page as base64 data URLs, and the presenter later compresses and uploads them when the
 * page asks. setWidgetView must supply the host before initEvents loads the page, and the bridge
 * uses the presenter field directly, so getPresenter must already have run. recycle clears
 * cookies, detaches the clients and destroys the WebView.
 */
package com.tc.weiget.litterhelperweiget.weiget;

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
import android.widget.ProgressBar;

import com.orhanobut.logger.Logger;
import com.tc.weiget.litterhelperweiget.R;
import com.tc.weiget.litterhelperweiget.LitterHelperView;
import com.tc.weiget.litterhelperweiget.LitterHelperBaseView;
import com.tc.weiget.litterhelperweiget.presenter.LitterPhotoPresenter;
import com.tc.weiget.litterhelperweiget.constants.LitterConstants;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.CacheUtil;
import com.gardavan.util.NetworkUtil;
import com.gardavan.util.ImageCompressor;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 小助手WebView控件实现类
 */
public class LitterHelperWeiget extends BaseWidget implements LitterHelperView {

    /**
     * Set only by setWidgetView. It receives every request the page cannot handle itself:
     * messages, closing, pickers and the URL.
     */
    private LitterHelperBaseView host;

    private WebSettings settings;
    private LitterPhotoPresenter presenter;
    private WebView webView;
    private boolean pageFinished = false;
    private ProgressBar progressBar;
    /**
     * Mirrors the "isHasCache" preference. It is read again on every page start and in recycle.
     */
    private boolean hasCache;
    /**
     * The initial page URL, which acts as the reference origin for the bridge's same-origin
     * checks.
     */
    private String url;
    /**
     * Volatile because the WebViewClient writes it on the UI thread, while the bridge methods read
     * it on the WebView's JavaScript bridge thread.
     */
    private volatile String currentPageUrl;
    private boolean goBackFlag;
    /**
     * Holds the latest selection only. The presenter reads it when the page asks for an upload or
     * a replacement.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();

    public LitterHelperWeiget(Context context) {
        super(context);
    }

    public LitterHelperWeiget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LitterHelperWeiget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 加载页面控件
     */
    private void bindViews() {
        // These lookups only find views after inflateLayout has added the layout.
        webView = findViewById(R.id.litter_helper_web_view);
        progressBar = findViewById(R.id.progress);
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.weiget_litter_helper);
        bindViews();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void setWidgetView(NetCallback view) {
        // The cast fails with ClassCastException unless the callback is a LitterHelperBaseView.
        host = (LitterHelperBaseView) view;
    }

    @Override
    protected void initEvents() {
        // Loading here depends on the host already being set, because loadWebPage asks it for the
        // URL.
        loadWebPage();
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created on first request and given the widget's context straight away,
        // so its compress methods have a context.
        if (null == presenter) {
            presenter = new LitterPhotoPresenter(this);
            presenter.onCreate(getContext());
        }
        return presenter;
    }

    /**
     * 加载页面
     */
    private void loadWebPage() {
        url = host.getUrl();
        // An empty URL returns before any setting or bridge is applied, so nothing loads and the
        // page can call nothing.
        if (TextUtils.isEmpty(url)) {
            host.showMessage("网络有问题，请稍后再试");
            return;
        }
        //设置支持Js
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //设置支持Js打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置字符集
        settings.setDefaultTextEncodingName("utf-8");
        //设置视图变宽
        settings.setUseWideViewPort(true);
        //缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);
        //支持双指放大
        settings.setSupportZoom(true);
        //设置内置的缩放控件，若为false，则该webVIew不可缩放
        settings.setBuiltInZoomControls(true);
        //隐藏原生的缩放控件
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置默认加载网络
        settings.setAllowFileAccess(true);//设置可以访问文件
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        //自动加载图片
        settings.setLoadsImagesAutomatically(true);
        //支持H5的本地缓存
        settings.setDomStorageEnabled(true);
        //设置H5缓存大小
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAppCacheEnabled(true);//开启H5缓存
        settings.setSavePassword(false);//不保存密码
        settings.setGeolocationEnabled(true);// 开启地理定位
        // 5.0以上允许https页面加载http图片等混合资源，但不加载http脚本(5.0以下默认允许，5.0+默认禁止)
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets an https page load http images and other passive content on
            // API 21 and later.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setSupportMultipleWindows(false);//不支持多窗口
        settings.setBlockNetworkImage(false);//不阻塞网络图片
        // The WebView is drawn in software rather than with hardware acceleration.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);//使用软件渲染
        // On page start the client records the URL and picks the progress-bar state; on page
        // finish it hides the bar; on an SSL error it stops the load.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recording every started URL lets the bridge compare the page that is showing now
                // with the initial one. After navigating to another origin, the guarded calls
                // return "{}" or do nothing.
                currentPageUrl = url;
                updateProgressVisibility();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //完成则隐藏progressBar
                if (progressBar.getVisibility() != View.GONE) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning the default result leaves every link for the WebView to load itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling means a page with a certificate error is not shown.
                handler.cancel();
            }
        });
        //绑定js
        addJsInterface();
        // The URL is set before loadUrl so that a bridge call made early in the first load is
        // already checked against the initial URL.
        currentPageUrl = url;
        webView.loadUrl(url);//加载网页
    }

    /**
     * 改变进度条的状态
     */
    private void updateProgressVisibility() {
        // Once recycle has stored true, later page starts keep the bar hidden; until then the bar
        // shows during each load.
        hasCache = SharedPrefsHelper.getInstance(getContext()).getBoolean("isHasCache");
        if (!hasCache) {
            //如果没有缓存，则说明是第一次加载，加载网页的同时就显示加载框提示;
            progressBar.setVisibility(View.VISIBLE);
        } else {
            //如果已经有缓存了，则说明二次加载，加载网页不加载提示框，直接显示网页;
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 在webView中添加JavascriptInterface
     */
    private void addJsInterface() {
        // The bridge is registered under "android", so the page calls methods such as
        // android.getUserInfo().
        webView.addJavascriptInterface(new JsBridge(getContext()), "android");
    }

    /**
     * WebView提供返回键控制
     *
     * @param keyCode someCode
     * @param event   someEvent
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back first walks the web history; only when there is none does the key fall through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {//表示按返回键时的操作
            webView.goBack();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    class JsBridge {
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * JS--将用户的UserId传入并返回给H5
         *
         * @return 用户信息json
         */
        @JavascriptInterface
        public String getUserInfo() {
            // If the current page's origin differs from the initial URL's, an empty JSON object is
            // returned instead of the user id.
            if (!NetworkUtil.isSameOrigin(url, currentPageUrl)) {
                return "{}";
            }
            String personalId = SharedPrefsHelper.getInstance(getContext()).getString("personalId");
            Map<String, String> userInfo = new HashMap<>();
            userInfo.put(LitterConstants.KEY_UID, personalId);
            // Serialises a map with a single entry, the stored personal id under the key uid.
            String json = JsonUtil.toJson(userInfo);
            Logger.d("getUserInfo--json==" + json);
            return json;
        }

        /**
         * JS--WebViewController刷新返回View是否可点击的Flag
         *
         * @param canGoBack backResult
         */
        @JavascriptInterface
        public void webViewCanGoBacks(final String canGoBack) {
            Logger.d("webViewCanGoBack--number==" + canGoBack);
            // The argument is only logged; any call closes the host.
            host.close();
        }

        /**
         * Js--返回给底部栏是否可点击的Flag值
         *
         * @param canGoBack 来自H5的返回值
         */
        @JavascriptInterface
        public void androidBottomWebViewCanGoBack(final String canGoBack) {
            // The work is posted to the WebView because canGoBack must be called on the UI thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    Logger.d("androidBottomWebViewCanGoBack--goBackResult==" + goBackFlag + ",number==" + canGoBack + ", litterHelperWebView.canGoBack()==" + webView.canGoBack());
                    // The flag ends up true only when the page sends "0", whatever the history
                    // holds: "0" gives true, while "1", null or any other value gives false.
                    if (webView.canGoBack() && LitterConstants.VALUE_ONE.equals(canGoBack)) {
                        goBackFlag = false;
                    } else if (webView.canGoBack() && LitterConstants.VALUE_ZERO.equals(canGoBack)) {
                        goBackFlag = true;
                    } else if (LitterConstants.VALUE_ZERO.equals(canGoBack)) {
                        goBackFlag = true;
                    } else {
                        goBackFlag = false;
                    }
                }
            });
        }

        /**
         * Js调用Java方法，启动视频部分
         */
        @JavascriptInterface
        public void jsStartPrivateVideoActivity() {
            Logger.d("jsStartPrivateVideoActivity()");
            host.openPrivateVideos();
        }

        /**
         * Js调用Java方法，启动音频部分
         */
        @JavascriptInterface
        public void jsStartPrivateAudioActivity() {
            Logger.d("uploadVideo()");
            host.openPrivateAudio();
        }

        /**
         * Js调用Java方法 JS html5拍照
         */
        @JavascriptInterface
        public void startCameraToPhoto() {
            Logger.d("startCameraToPhoto()");
            // Asks the host for a picker that allows one picture at most and includes the camera.
            host.pickPhotos(1);
        }

        /**
         * Js调用Java方法 JS html5相册
         */
        @JavascriptInterface
        public void startPrivatePhotos() {
            Logger.d("startPrivatePhotos()");
            // Same limit of one picture, but without the camera option.
            host.pickPhotosNoCamera(1);
        }

        /**
         * JS--将用户选的照片上传
         *
         * @param id H5传入的id
         */
        @JavascriptInterface
        public void uploadPhotos(String id) {
            // Guarded by the same origin check as getUserInfo; a call from another origin is
            // silently ignored.
            if (!NetworkUtil.isSameOrigin(url, currentPageUrl)) {
                return;
            }
            Logger.d("uploadPhotos()--photosPaths.size()==" + photoPaths.size());
            // Uploads whatever photoPaths holds at this moment. If it is empty, nothing is sent
            // and the page gets no result.
            presenter.compressAndAddPhotos(id, photoPaths);
        }

        /**
         * JS--将用户选的图片用来替换该原图
         *
         * @param id H5传入的id
         */
        @JavascriptInterface
        public void changeAgainAddPhotosToNet(String id) {
            if (!NetworkUtil.isSameOrigin(url, currentPageUrl)) {
                return;
            }
            Logger.d("changeAgainAddPhotosToNet()--id==" + id);
            // Sends the current selection to the replacement path; the page receives its answer
            // through changeAgainAddPhotosToNetResult.
            presenter.compressAndChangePhotos(id, photoPaths);
        }

        /**
         * JS--网络图片删除请求
         *
         * @param id 图片在网络中的Id
         */
        @JavascriptInterface
        public void deletePhotosToNetResult(String id) {
            if (!NetworkUtil.isSameOrigin(url, currentPageUrl)) {
                return;
            }
            Logger.d("deletePhotosToNetResult()--id==" + id);
            // The page's id is passed straight to the delete request; the answer comes back
            // through deletePhotosToNetResult.
            presenter.deletePhotos(id);
        }

        /**
         * JS--提交状态
         */
        @JavascriptInterface
        public void deletePhotosToSign() {
            Logger.d("deletePhotosToSign()");
            // Posts the user status immediately, without compressing or uploading anything.
            presenter.reloadPersonalPhotos();
        }
    }

    /**
     * Java提供方法--回调图片上传的结果
     *
     * @param result 上传的结果
     */
    @Override
    public void onPrivateUploadSuccess(String result) {
        Logger.d("addPhotosToNetResult()--result==" + result);
        // The presenter only passes "1" or "0", so this runs addPhotosToNetResult('1') or
        // addPhotosToNetResult('0') in the current page.
        webView.loadUrl("javascript:addPhotosToNetResult('" + result + "')");
    }

    /**
     * Java提供方法--回调图片替换的结果
     *
     * @param result 给替换图片后的结果H5
     */
    @Override
    public void onChangeUploadSuccess(String result) {
        Logger.d("changeAgainAddPhotosToNetResult()--result==" + result);
        // Gives the replacement result to the page in the same quoted-string form as the upload
        // result.
        webView.loadUrl("javascript:changeAgainAddPhotosToNetResult('" + result + "')");
    }

    /**
     * Java提供方法--回调网络图片删除后的结果
     *
     * @param result 给删除图片的结果H5
     */
    @Override
    public void onDeleteSuccess(String result) {
        Logger.d("deletePhotosToNetResult()--result==" + result);
        // The JavaScript function here shares its name with the bridge method the page uses to
        // request the deletion.
        webView.loadUrl("javascript:deletePhotosToNetResult('" + result + "')");
    }

    @Override
    public void requestDataFinish() {
    }

    @Override
    public void requestDataFail(String message) {

    }

    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    /**
     * Replaces the stored selection, then sends one getPhotosPath call per path, in order, each
     * with a base64 JPEG data URL made by ImageCompressor. For example, two paths give two page
     * calls. The preview copies are separate from the files the presenter later compresses with
     * Luban.
     */
    public void setAddPhotoToNet(ArrayList<String> addPhotoToNet) {
        // Clearing first makes a new selection replace the old one instead of adding to it.
        photoPaths.clear();
        photoPaths.addAll(addPhotoToNet);
        for (int i = 0; i < photoPaths.size(); i++) {
            String bitmapToBase64String = ImageCompressor.compressToBase64(photoPaths.get(i));
            Logger.d("photosPaths.get(" + i + ")==" + photoPaths.get(i));
            webView.loadUrl("javascript:getPhotosPath(\'data:image/jpg;base64," + bitmapToBase64String + "\')");
        }
    }

    @Override
    public void showMessage(String message) {
        host.showMessage(message);
    }

    @Override
    public void close() {
        host.close();
    }

    @Override
    public String getUrl() {
        return host.getUrl();
    }

    @Override
    public Activity getActivitys() {
        return host.getActivitys();
    }

    @Override
    public void openPrivateVideos() {
        host.openPrivateVideos();
    }

    @Override
    public void openPrivateAudio() {
        host.openPrivateAudio();
    }

    @Override
    public void pickPhotos(int maxTotal) {
        host.pickPhotos(maxTotal);
    }

    @Override
    public void pickPhotosNoCamera(int maxTotal) {
        host.pickPhotosNoCamera(maxTotal);
    }

    /**
     * 回收此WebView 避免内存泄露
     */
    @Override
    public void recycle() {
        // The base widget cleanup and the web cache clearing run before the WebView is torn down.
        super.recycle();
        CacheUtil.clearWebCache(getContext());
        if (webView != null) {
            // Storing true here keeps the progress bar hidden during later page loads, in this
            // widget or a new one.
            SharedPrefsHelper.getInstance(getContext()).putBoolean("isHasCache", true);
            hasCache = SharedPrefsHelper.getInstance(getContext()).getBoolean("isHasCache");
            // createInstance must come before CookieSyncManager.getInstance, which throws
            // IllegalStateException if no instance has been created.
            CookieSyncManager.createInstance(getContext());
            CookieManager.getInstance().removeAllCookie();//移除Cookie
            CookieSyncManager.getInstance().sync();
            // Detaching both clients and turning off JavaScript stops page callbacks and bridge
            // calls from reaching this widget during destruction.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            if (!hasCache) {
                webView.clearHistory();
                webView.clearCache(true);
                SharedPrefsHelper.getInstance(getContext()).putBoolean("isHasCache", false);
            }
            webView.destroy();
            // Setting the field to null makes a second recycle skip all of the WebView teardown.
            webView = null;
        }
    }
}
