/*
 * Shows users near the device's location as avatar markers on a map whose gestures are all turned
 * off, and opens a greeting dialog when a marker is tapped. After the host reports a granted
 * location permission, a location client starts, and the first successful fix of each search
 * stores the coordinates and asks the presenter to load nearby users. The resulting list comes
 * back through showNearbyUsers, which rebuilds the markers and fits the camera to them.
 * locationState gates the loading: "1" lets the next fix start a load and "2" blocks it until
 * restartSearch resets it. Navigation, messages, search restarts and fragments are passed to the
 * host given in setWidgetView, so that call must come before any of them.
 */
package com.example.nearthemapwidget.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.app.eventbean.NearTheMapEvent;
import com.app.util.VoiceJudgeDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.nearthemapwidget.R;
import com.example.nearthemapwidget.presenter.NearbyPresenter;
import com.orhanobut.logger.Logger;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.dialog.SayHelloFragment;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.DistrictLocator;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.gardavan.util.ViewUtil;
import com.gardavan.utilbean.LocationCodeBean;
import com.gardavan.utilbean.NearTheMapBean;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * @Title: NearTheMapWidget
 * @Description: 附近页面
 */


public class NearTheMapWidget extends BaseWidget implements View.OnClickListener, AMap.OnMarkerClickListener,
        NearTheMapView {
    /**
     * Stays null until startLocation builds it once permission is granted; recycle destroys the
     * one held at that time.
     */
    public AMapLocationClient locationClient = null;
    private TextView titleView;
    private AutoRelativeLayout backLayout;
    private AutoRelativeLayout rightIconLayout;
    private AutoRelativeLayout rightLayout;
    private TextView rightTitleView;
    private MapView mapView;
    private AMap aMap;
    private RelativeLayout searchLayout;
    private ImageView searchIcon;
    private TextView searchHint;
    /**
     * Set by setWidgetView; every forwarding method below calls through it without a null check.
     */
    private NearTheMapHost host;
    /**
     * Created lazily in getPresenter; the location listener and the like action call it directly.
     */
    private NearbyPresenter presenter;

    /**
     * Holds the bitmap from the latest avatar load; each load overwrites it just before its
     * callback reads it.
     */
    private BitmapDescriptor markerIcon;

    private boolean permissionGranted;

    /**
     * Coordinates of the fix that started the latest search; moveCameraToCurrent centres on them,
     * and both are 0 until a fix arrives.
     */
    double longitude;
    double latitude;
    private String initLocationState = "";
    /**
     * "1" lets the next successful fix load nearby users; the listener sets "2" after loading, and
     * restartSearch or setLocationState can set it again.
     */
    private String locationState = "1";
    /**
     * Becomes "2" once a province code has been saved, after which saveLocationCode does nothing;
     * a failed lookup puts it back to "1" so the next fix tries again.
     */
    private String cityCodeState = "1";

    /**
     * Time of the last accepted NearTheMapEvent; starting at 0 means the first event is always
     * accepted.
     */
    private long lastEventTime;

    /**
     * Appended to every non-empty avatar URL before Glide loads it.
     */
    private java.lang.String imageResizeSuffix = "?x-oss-process=image/resize,p_70";

    /**
     * 0 means not yet resolved; getDefaultResourceId fills it once from the stored gender.
     */
    private int defaultAvatarResId = 0;

    /**
     * Loaded in initView and replayed on the search icon each time the search bar is shown.
     */
    private Animation searchAnimation;

    /**
     * 提示框
     */
    private VoiceJudgeDialog dialog;

    public NearTheMapWidget(Context context) {
        super(context);
    }

    public NearTheMapWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearTheMapWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_name);
        backLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_back);
        rightIconLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_right_icon);
        rightLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_right);
        rightTitleView = (TextView) findViewById(R.id.tv_title_right);
        mapView = (MapView) findViewById(R.id.map_view);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_top_search_view);
        searchIcon = (ImageView) findViewById(R.id.iv_search_icon);
        searchHint = (TextView) findViewById(R.id.tv_search_hint);
    }

    @Override
    protected void initView() {
        // Must come before initViews, since each findViewById there searches this inflated layout;
        // the EventBus registration is undone in recycle.
        inflateLayout(R.layout.widget_near_the_map);
        EventBus.getDefault().register(this);
        initViews();

        setupTitle();

        // Needs mapView from initViews; onResume calls it again in case the map was not available
        // yet.
        initMapIfNeeded();

        // A stored personalGender of "1" picks one hint text, and any other value, including a
        // missing one, picks the other; getDefaultResourceId uses the same rule for the
        // placeholder avatar.
        if ("1".equals(SharedPrefsHelper.getInstance(getApplicationContexts()).getString("personalGender"))) {
            searchHint.setText("正在为你搜索附近的妹子");
        } else {
            searchHint.setText("正在为你搜索附近的帅哥");
        }
        searchAnimation = AnimationUtils.loadAnimation(getContexts(), R.anim.search_move_anim);
    }

    private void initMapIfNeeded() {
        // Runs configureMap only once: once aMap is set, later calls from onResume skip it.
        if (aMap == null && mapView != null) {
            aMap = mapView.getMap();
            configureMap();
        }
    }

    private void configureMap() {
        if (aMap != null) {
            // With scroll, zoom, tilt and rotate gestures and the zoom buttons all off, the camera
            // moves only through code such as setDefaultArea and clearMarkers.
            aMap.getUiSettings().setScrollGesturesEnabled(false);
            aMap.getUiSettings().setZoomGesturesEnabled(false);
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setMapType(4);

            aMap.setOnMarkerClickListener(this);
        }
    }

    private void setupTitle() {
        // 标题
        titleView.setText("附近");
        // Called here only to resolve and cache the placeholder avatar early; the returned id is
        // not used.
        getDefaultResourceId();
    }

    @Override
    public void setWidgetView(NetCallback callback) {
        // The callback must implement NearTheMapHost or this cast throws ClassCastException.
        host = (NearTheMapHost) callback;
    }

    @Override
    protected void initData() {
        searchLayout.setOnClickListener(this);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void changeContainerPage(NearTheMapEvent event) {
        if (event != null) {
            Logger.d("首页接收到通知--event==" + event.toString(), new Object[0]);
            // Drops events that arrive within 1500 ms of the last accepted one, e.g. accepted at
            // t=10000 ms, one at t=11200 is ignored (1200 is not over 1500) and one at t=11600 is
            // accepted; ignored events do not move lastEventTime.
            if (System.currentTimeMillis() - lastEventTime > 1500) {
                lastEventTime = System.currentTimeMillis();
                // Only type "1" acts: it logs an analytics event, shows the animated search bar
                // and asks the host to restart the search.
                if ("1".equals(event.getTpye())) {// 搜索
                    setUMengSign("map_mapbutton_click");
                    resolveWidth(View.VISIBLE);
                    restartSearch();
                }
            }
        }
    }

    @Override
    protected void initEvents() {
    }

    @Override
    public BasePresenter getPresenter() {
        // The first call creates the presenter; later calls return that same instance.
        if (presenter == null)
            presenter = new NearbyPresenter(this);
        return presenter;
    }

    public Context getContexts() {
        return getContext();
    }

    @Override
    public Context getApplicationContexts() {
        return getContexts().getApplicationContext();
    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String paramString) {

    }

    /**
     * "1" starts location updates and records the grant; "2" records the refusal and shows the
     * permission dialog (type 1); null, empty or other values do nothing.
     */
    public void onPermissionResult(String resultType) {
        Logger.d("是否申请成功权限--resultType==" + resultType, new Object[0]);
        if (!TextUtils.isEmpty(resultType)) {
            switch (resultType) {
                case "1":// 允许
                    startLocation();
                    setPermissionGranted(true);
                    break;
                case "2":// 拒绝
                    setPermissionGranted(false);
                    resolveHeight(1);
                    break;
            }
        }
    }

    /**
     * 权限或VIP提示弹窗
     */
    public void resolveHeight(final int type) {
        // A new dialog is built unless the current one is still showing, in which case that one is
        // reused and its text and listeners are replaced.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new VoiceJudgeDialog(getContexts());
        }
        String message = "";
        String buyPrompt = "";
        // Types other than 1 and 2 leave both the message and the button text empty.
        switch (type) {
            case 1:// 申请权限
                message = "需要获取您的地理位置信息\n才可使用此功能";
                buyPrompt = "立即开启";
                break;
            case 2:// 开通会员
                message = "开通VIP可无限打招呼";
                buyPrompt = "立即开通";
                break;
        }
        dialog.setMessage(message);
        dialog.setBuyButton(buyPrompt, new VoiceJudgeDialog.BuyListener() {
            @Override
            public void onBuyClick() {
                dialog.dismiss();
                // Type 1 asks the host to restart the search; type 2 asks the host to open the VIP
                // purchase URL built from BaseUrl.
                switch (type) {
                    case 1:// 申请权限
                        restartSearch();
                        break;
                    case 2:// 开通会员
                        requestUrl(BaseUrl.loveUrl + "/v1" + BaseUrl.buyVipAliasPath, "", "", "");
                        break;
                }
            }
        });
        // The close button gets the same label as the action button and only dismisses the dialog.
        dialog.setCloseButton(buyPrompt, new VoiceJudgeDialog.CloseListener() {
            @Override
            public void onCloseClick() {
                dialog.dismiss();
            }
        });
        // Back dismisses the dialog, and the listener returns true for every key code.
        dialog.setKeyListener(new VoiceJudgeDialog.KeyDownListener() {
            @Override
            public boolean onKey(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        dialog.show();
    }

    public void setPermissionGranted(boolean permissionGranted) {
        this.permissionGranted = permissionGranted;
    }

    @Override
    public void resolveWidth(int type) {
        // The argument is a View visibility constant: VISIBLE restarts the icon animation from the
        // beginning, GONE stops it, and other values only change visibility.
        searchLayout.setVisibility(type);
        switch (type) {
            case View.VISIBLE:
                searchIcon.clearAnimation();
                searchIcon.startAnimation(searchAnimation);
                break;
            case View.GONE:
                searchIcon.clearAnimation();
                break;
        }
    }

    @Override
    public void setLocationState(String uploadLocationState) {
        this.locationState = uploadLocationState;
    }

    @Override
    public void showNearbyUsers(final List<NearTheMapBean.DataBean> nearTheMapList) {
        // A null or empty list leaves the current markers and camera as they are.
        if (nearTheMapList != null && nearTheMapList.size() > 0) {
            // Removes the old markers and resets zoom to 12 before any new marker is placed.
            clearMarkers();
            List<LatLng> latLngs = new ArrayList<>();// 在地图添加多个标记
            for (int i = 0; i < nearTheMapList.size(); i++) {
                NearTheMapBean.DataBean dataBean = nearTheMapList.get(i);
                // Each marker carries the uid as its title and the whole bean as JSON in its
                // snippet, which onMarkerClick parses back into a user.
                MarkerOptions options = new MarkerOptions();
                // 标注点的标题
                options.title(dataBean.getUid() + "");
                // 给标注添加的额外信息
                options.snippet(JsonUtil.toJson(dataBean));
                // Coordinates arrive as strings; a null or non-numeric value makes parseDouble
                // throw and ends the loop.
                LatLng latLng = new LatLng(Double.parseDouble(dataBean.getLatitude()),
                        Double.parseDouble(dataBean.getLongitude()));
                // 标注点的位置
                options.position(latLng);
                // The marker is added only when the avatar callback runs, which can be after this
                // loop and setDefaultArea finish; since the Glide request uses a thumbnail, the
                // callback may run twice, so the first call adds the marker and later ones only
                // swap its icon.
                loadAvatar(dataBean.getAvatar(), new ImageLoadCallback() {
                    private Marker marker;

                    @Override
                    public void onLoaded(View iconView) {
                        options.icon(markerIcon);// 设置marker图标
                        if (marker == null) {
                            marker = aMap.addMarker(options);
                        } else {
                            marker.setIcon(markerIcon);
                        }
                    }
                });
                // Positions are collected before their markers exist, so the camera bounds still
                // cover every user in the list.
                latLngs.add(latLng);
            }

            setDefaultArea(latLngs);
        }
    }

    private void setDefaultArea(List<LatLng> latLngs) {
        if (aMap != null) {
            // Centres on the stored fix first; when there are positions, the animated move to
            // their bounds then takes over.
            moveCameraToCurrent();
            if (latLngs != null && latLngs.size() != 0) {
                // 构造LatLngBounds对象
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < latLngs.size(); i++) {
                    // 逐个添加Marker点
                    builder.include(latLngs.get(i));
                }
                // The final camera shows the bounds of every user position with a 100-pixel
                // margin.
                double padding = 100;// 显示范围的边距（像素）
                // 地图更新显示范围;新增范围对象以及相应的偏移量
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), (int) padding));
                Logger.d("map--LatLngs.size()==" + latLngs.size(), new Object[0]);
            } else {
                Logger.d("map-当前屏幕内没有LatLngs", new Object[0]);
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {//地图上标记的响应事件，传递Marker对象
        Logger.d("map-onMarkerClick==marker==" + marker.getTitle(), new Object[0]);
        // Rebuilds the user from the snippet JSON; a null result skips the dialog, and true is
        // returned either way so the tap counts as handled.
        NearTheMapBean.DataBean dataBean = JsonUtil.fromJson(marker.getSnippet(), NearTheMapBean.DataBean.class);
        if (dataBean != null) {
            setUMengSign("map_headportrait_click");
            showGreetingDialog(dataBean);
            return true;
        } else {
            return true;
        }
    }

    /**
     * 清除所有Marker并缩放地图
     */
    public void clearMarkers() {
        if (aMap != null) {
            // Removes everything drawn on the map, then sets zoom level 12 around the current
            // centre.
            aMap.clear();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(12.0f));
        }
    }

    public void showGreetingDialog(final NearTheMapBean.DataBean dataBean) {
        // Dislike only dismisses and logs an event; like sends the user's uid to the presenter,
        // then dismisses and logs.
        SayHelloFragment sayHello = new SayHelloFragment();
        sayHello.setUserData(dataBean);
        sayHello.setDislikeListener(new SayHelloFragment.DislikeListener() {
            @Override
            public void onDislike(NearTheMapBean.DataBean mDataBean) {
                sayHello.dismiss();
                setUMengSign("map_notgreeting_click");
            }
        });
        sayHello.setLikeListener(new SayHelloFragment.LikeListener() {
            @Override
            public void onLike(NearTheMapBean.DataBean mDataBean) {
                // Takes the uid from the tapped bean captured here, not from the bean passed back
                // to the listener.
                int uid = dataBean.getUid();
                presenter.likeUser(uid + "");
                sayHello.dismiss();
                setUMengSign("map_sayhello_click");
            }
        });
        // Uses the host's FragmentManager, so setWidgetView must already have run.
        sayHello.show(host.getFragmentManagers(), "load_new_buy_vip_and_diamonds_dialog_fragment");
    }

    private void loadAvatar(java.lang.String avatar, final ImageLoadCallback callback) {
        // 初始化图片
        View itemView = LayoutInflater.from(getContexts()).inflate(R.layout.item_location, null);
        final CircleImageView icon = (CircleImageView) itemView.findViewById(R.id.iv_icon);
        int placeholderResId = getDefaultResourceId();
        // Without a context or a placeholder id nothing loads and the callback never runs, so that
        // user gets no marker.
        if (getContexts() != null && placeholderResId != 0) {
            if (!TextUtils.isEmpty(avatar)) {
                // Non-empty avatars load with the resize suffix and no disk cache; success and
                // failure both render the view into markerIcon before calling back, so a failed
                // load still gives a marker showing the error drawable, which is the placeholder.
                Glide.with(getContexts()).load(avatar + imageResizeSuffix).placeholder(placeholderResId).error(placeholderResId)
                        .thumbnail(0.2f).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop()
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource,
                                    GlideAnimation<? super GlideDrawable> animation) {
                                icon.setImageDrawable(resource);
                                // markerIcon is set right before the callback reads it, which is
                                // how this view's bitmap reaches that marker.
                                markerIcon = BitmapDescriptorFactory.fromBitmap(ViewUtil.toBitmap(itemView));
                                callback.onLoaded(itemView);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                icon.setImageDrawable(errorDrawable);
                                markerIcon = BitmapDescriptorFactory.fromBitmap(ViewUtil.toBitmap(itemView));
                                callback.onLoaded(itemView);
                            }
                        });
            } else {
                // With no avatar URL the placeholder resource itself is loaded, so the marker goes
                // through the same render-and-callback path.
                Glide.with(getContexts()).load(Integer.valueOf(placeholderResId)).placeholder(placeholderResId).error(placeholderResId).thumbnail(0.2f)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop()
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource,
                                    GlideAnimation<? super GlideDrawable> animation) {
                                icon.setImageDrawable(resource);
                                markerIcon = BitmapDescriptorFactory.fromBitmap(ViewUtil.toBitmap(itemView));
                                callback.onLoaded(itemView);
                            }
                        });
            }
        }
    }

    /**
     * Receives the inflated marker view once markerIcon holds its rendered bitmap.
     */
    public interface ImageLoadCallback {
        void onLoaded(View iconView);
    }

    /**
     * Resolves once and caches; later changes to the stored gender have no effect on this widget.
     */
    private int getDefaultResourceId() {
        if (defaultAvatarResId == 0) {
            if ("1".equals(SharedPrefsHelper.getInstance(getApplicationContexts()).getString("personalGender"))) {
                defaultAvatarResId = R.drawable.touxiang_default_women_bg;
            } else {
                defaultAvatarResId = R.drawable.touxiang_default_men_bg;
            }
        }
        return defaultAvatarResId;
    }

    private void moveCameraToCurrent() {
        try {
            // Any exception here, including one from a null aMap, is caught and ignored, so marker
            // display goes on.
            LatLng latLng = new LatLng(latitude, longitude);
            aMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLng(latLng));// 使用户界面移至指定位置
        } catch (Exception e) {

        }
    }

    public boolean getPressmionsStatus() {
        return permissionGranted;
    }

    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_top_search_view) {

        }
    }

    @Override
    public void restartSearch() {
        // Resetting to "1" lets the next location fix load nearby users again, then the host is
        // asked to restart.
        locationState = "1";
        host.restartSearch();
    }

    @Override
    public void requestUrl(String url, String params, String downloadUrl, String title) {
        host.requestUrl(url, params, downloadUrl, title);
    }

    @Override
    public FragmentManager getFragmentManagers() {
        return host.getFragmentManagers();
    }

    public MapView getMapViews() {
        return mapView;
    }

    @Override
    public void showMessage(String msg) {
        host.showMessage(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            // MapView needs the host's resume, pause and destroy calls passed on; this and the
            // matching calls in onPause and recycle do that.
            mapView.onResume();
        }

        initMapIfNeeded();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        Logger.d("onDestroy==", new Object[0]);
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (null != locationClient) {
            locationClient.onDestroy();
        }

        // Matches the registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    private void startLocation() {
        // 初始化定位
        locationClient = new AMapLocationClient(getApplicationContexts());
        // 设置定位参数
        locationClient.setLocationOption(getDefaultOption());
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // Because single-shot mode is off and the interval is 2000 ms, results keep arriving at
        // locationListener until the client is destroyed.
        locationClient.startLocation();
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 可选，设置定位模式为高精度
        mOption.setGpsFirst(false);// 可选，设置是否gps优先
        mOption.setHttpTimeOut(30000);// 可选，设置网络请求超时时间
        mOption.setInterval(2000);// 可选，设置定位间隔
        mOption.setNeedAddress(true);// 可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);// 可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);// 可选，设置是否等待wifi刷新
        // setLocationProtocol is static, so it applies to every client, not just this option
        // object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);// 可选，设置网络请求的协议
        mOption.setSensorEnable(false);// 可选，设置是否使用传感器
        return mOption;
    }

    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {// 定位结果回调
            if (null != location) {
                Logger.d("location==" + location.toString());
                // Error code 0 is a success; every other code, including 12, is only logged.
                if (location.getErrorCode() == 0) {
                    // Only the first success after a reset stores coordinates and calls
                    // loadNearby; later fixes only try to save the region code.
                    if ("1".equals(locationState)) {
                        longitude = location.getLongitude();
                        latitude = location.getLatitude();
                        // Set right away so the next fix, about 2000 ms later, does not start a
                        // second load while this one runs.
                        locationState = "2";
                        presenter.loadNearby("" + location.getLongitude(), "" + location.getLatitude());
                    }
                    saveLocationCode(location);

                } else if (location.getErrorCode() == 12) {
                    Logger.d("location==" + "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                } else {
                    Logger.d("location==" + "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                }
            } else {
                Logger.d("location==" + "定位失败，loca is null");
            }
        }
    };

    /**
     * 存储用户定位信息
     */
    private void saveLocationCode(AMapLocation location) {
        // Does nothing once a province code has been saved on this widget.
        if (!"2".equals(cityCodeState) && !"2".equals(cityCodeState)) {
            try {
                // The ad code string is parsed as an int; an empty or non-numeric value throws, is
                // caught below, and leaves the state at "1" so the next fix retries.
                LocationCodeBean locationCode = DistrictLocator.getInstance(getApplicationContexts()).getLocationCode(Integer.parseInt(location.getAdCode()));
                // A province code of 0 counts as no match, so nothing is saved and the state stays
                // unchanged for another try.
                if (locationCode != null && locationCode.getProvince_code() != 0) {
                    SharedPrefsHelper.getInstance(getApplicationContexts()).putString("Province_Id", locationCode.getProvince_code() + "");
                    SharedPrefsHelper.getInstance(getApplicationContexts()).putString("City_Id", locationCode.getCity_code() + "");

                    Logger.d("存储用户定位信息成功--locationCode==" + locationCode.toString(), new Object[0]);
                    cityCodeState = "2";
                }
            } catch (Exception e) {
                e.printStackTrace();
                cityCodeState = "1";

                Logger.d("存储用户定位信息失败--e==" + e.getMessage(), new Object[0]);
            }
        }
    }

    /**
     * 行为统计
     */
    public void setUMengSign(String clickId) {
        Logger.d("setUMengSign==" + clickId);
        // Sends the id as an analytics event through MobclickAgent; the ids in use include
        // map_mapbutton_click and map_sayhello_click.
        MobclickAgent.onEvent(getContexts(), clickId);
    }
}
