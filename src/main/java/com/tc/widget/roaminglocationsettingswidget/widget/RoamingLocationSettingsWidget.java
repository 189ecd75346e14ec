/*
 * Settings screen that shows either the user's roaming location or the device's current position,
 * and navigates through EventBus and the host given by setWidgetView. Setup asks the host for
 * location permission. When onPermissionResult gets "1", it starts the location client and, if the
 * stored VIP flag is "1", has the presenter load roaming locations; every other path shows the
 * current position. Display state lives in locationType and currentAddress, which
 * updateLocationDisplay and the location listener both read and write, so the address appears
 * whichever of them arrives first. Clicks, back events and page changes are throttled with
 * timestamps, and recycle stops the location client and unregisters from EventBus.
 */
package com.tc.widget.roaminglocationsettingswidget.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.app.eventbean.RoamingLocationContainerChangeEvent;
import com.orhanobut.logger.Logger;
import com.tc.widget.roaminglocationcontainerwidget.R;
import com.tc.widget.roaminglocationsettingswidget.presenter.SettingsPresenter;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;
import com.zhy.autolayout.AutoRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoamingLocationSettingsWidget extends BaseWidget implements View.OnClickListener, SettingsWidgetContract {


    private TextView titleView;
    private AutoRelativeLayout backLayout;
    private AutoRelativeLayout rightIconLayout;
    private AutoRelativeLayout rightLayout;
    private TextView rightText;
    private RelativeLayout locationLayout;
    private TextView locationText;
    private ImageView arrowImage;
    private TextView formatText;
    private TextView currentLocationText;
    private TextView scopeText;
    private TextView distanceText;
    private void initViews() {
        titleView= (TextView) findViewById(R.id.tv_title_name);
        backLayout= (AutoRelativeLayout) findViewById(R.id.rl_title_back);
        rightIconLayout= (AutoRelativeLayout) findViewById(R.id.rl_title_right_icon);
        rightLayout= (AutoRelativeLayout) findViewById(R.id.rl_title_right);
        rightText= (TextView) findViewById(R.id.tv_title_right);

        locationLayout= (RelativeLayout) findViewById(R.id.rl_location);
        locationText= (TextView) findViewById(R.id.tv_location);
        arrowImage= (ImageView) findViewById(R.id.iv_arrows);
        formatText= (TextView) findViewById(R.id.tv_positional_format);
        currentLocationText= (TextView) findViewById(R.id.tv_current_location);

        scopeText= (TextView) findViewById(R.id.tv_scope);
        distanceText= (TextView) findViewById(R.id.tv_distance);
    }

    /**
     * Host callbacks for navigation, permission requests and toasts. The field is assigned only in
     * setWidgetView, and goBack, showToast and requestPermission all go through it.
     */
    private SettingsWidgetView widgetView;
    /**
     * Created lazily by getPresenter. onPermissionResult calls it directly, so getPresenter must
     * have run before a permission result arrives.
     */
    private SettingsPresenter presenter;

    public RoamingLocationSettingsWidget(Context context) {
        super(context);
    }

    public RoamingLocationSettingsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoamingLocationSettingsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.widget_roaming_location_settings);
        EventBus.getDefault().register(this);
        initViews();
        initDefaults();
    }

    private void initDefaults() {
        titleView.setText("");
        backLayout.setVisibility(VISIBLE);
        // Setup immediately asks the host for location permission through widgetView.
        requestPermission();
    }

    @Override
    public void setWidgetView(NetCallback iviewRef) {
        // The host must implement SettingsWidgetView, or this cast fails.
        this.widgetView= (SettingsWidgetView) iviewRef;
    }

    /**
     * 设置点击监听
     */
    @Override
    protected void initData() {

        locationLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeContainerPage(RoamingLocationContainerChangeEvent event) {
        if(event!=null){
            String eventType = event.getType();
            Logger.d("首页接收到通知--event==" + event.toString());
            // Events of type "2" go through handleBack, so they share its 2000 ms throttle with
            // other navigation.
            if("2".equals(eventType)){
                handleBack();
            }
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new SettingsPresenter(this);
        }
        return presenter;
    }

    public Context getContexts() {
        return getContext();
    }

    @Override
    public Context getApplicationContexts() {
        return getContexts().getApplicationContext();
    }

    /**
     * 权限结果
     *
     * @param resultType "1" 同意 "2" 拒绝
     */
    public void onPermissionResult(String resultType) {
        Logger.d("是否申请成功权限--resultType==" + resultType);
        // Null, empty or unknown results are ignored. On "1" the location client starts and the
        // permission flag is set. VIP users then load roaming locations, while non-VIP users, like
        // a denial, get the current-position display via type "2".
        if(!TextUtils.isEmpty(resultType)){
            switch (resultType){
                case "1":
                    startLocationClient();
                    setPermissionGranted(true);
                    SharedPrefsHelper mSharedPrefsHelper = SharedPrefsHelper.getInstance(getApplicationContexts());
                    String vip = mSharedPrefsHelper.getString("Personal_VIP");
                    if("1".equals(vip)){
                        presenter.loadCurrentLocation();
                    }else{
                        updateLocationDisplay("2","");
                    }
                    break;
                case "2":
                    setPermissionGranted(false);
                    updateLocationDisplay("2","");
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id1 = v.getId();
        if (id1 == R.id.rl_location) {
            // Taps on the location row count at most once per 2000 ms. Without permission a tap
            // asks for it again. With permission the tap posts a page change event built from "1"
            // and "2", and postEvent throttles that event as well.
            if (System.currentTimeMillis() - lastLocateTime > 2000) {
                lastLocateTime = System.currentTimeMillis();

                boolean flag = getPressmionsStatus();
                if (!flag) {
                    requestPermission();
                } else {
                    postEvent(new RoamingLocationContainerChangeEvent("1","2"));
                }
            }
        } else if (id1 == R.id.rl_title_back) {

            handleBack();

        }
    }
    /**
     * Time of the last accepted location-row tap, used by the 2000 ms click throttle.
     */
    private long lastLocateTime;
    /**
     * Set only by onPermissionResult, and false until a grant is reported.
     */
    private boolean permissionGranted;
    /**
     * Shared by postEvent and handleBack, so a page change and a back action within 2000 ms of
     * each other count as one. For example, a back at t+1500 after a post at t is dropped.
     */
    private long lastNavigateTime;

    /**
     * 发送页面切换通知，2秒内只发送一次
     *
     * @param event event
     */
    private void postEvent(RoamingLocationContainerChangeEvent event) {
        Logger.d("首页切换页面--event==" + event.toString());
        if (System.currentTimeMillis() - lastNavigateTime > 2000) {
            lastNavigateTime = System.currentTimeMillis();
            EventBus.getDefault().post(event);
        }
    }

    private void handleBack(){
        if (System.currentTimeMillis() - lastNavigateTime > 2000) {
            lastNavigateTime = System.currentTimeMillis();
            goBack();
        }
    }

    public void setPermissionGranted(boolean permissionGranted) {
        this.permissionGranted = permissionGranted;
    }

    public boolean getPressmionsStatus(){
        return permissionGranted;
    }

    /**
     * Which display is shown: "1" for roaming or "2" for current position. The location listener
     * reads it to decide whether a fix should fill the text.
     */
    private String locationType;
    @Override
    public void updateLocationDisplay(String locationtype,String locaionAddress) {
        // An empty type leaves everything unchanged. Type "1" with an empty address is turned into
        // type "2", so the listener can still fill in the position. The current-position branches
        // show currentAddress, which stays empty until the first successful fix.
        if(!TextUtils.isEmpty(locationtype)){
            locationType=locationtype;
            switch (locationtype){
                case "1":
                    //漫游位置
                    if(TextUtils.isEmpty(locaionAddress)){
                        //没有--漫游位置
                        locationType="2";
                        //显示当前位置
                        String my_current_position = getResString(R.string.my_current_position);
                        formatText.setText(my_current_position);
                        currentLocationText.setText(currentAddress);

                    }else{
                        //有漫游位置,显示漫游位置
                        String my_roaming_location = getResString(R.string.my_roaming_location);
                        formatText.setText(my_roaming_location);
                        currentLocationText.setText(locaionAddress);

                    }
                    break;
                case "2":
                    //显示当前位置
                    String my_current_position2 = getResString(R.string.my_current_position);
                    formatText.setText(my_current_position2);
                    currentLocationText.setText(currentAddress);
                    break;
            }
        }

    }

    @Override
    public void goBack() {
        widgetView.goBack();
    }

    @Override
    public void showToast(String error) {
        widgetView.showToast(error);
    }

    @Override
    public void recycle() {
        super.recycle();
        Logger.d("onDestroy==");
        // The client exists only after permission was granted, hence the null check before
        // stopping it.
        if (null != locationClient) {
            locationClient.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stays null until permission result "1" creates it in startLocationClient.
     */
    public AMapLocationClient locationClient = null;

    /**
     * 开启定位
     */
    private void startLocationClient() {
        // Uses the application context and the options below, and results arrive in
        // locationListener.
        locationClient = new AMapLocationClient(getApplicationContexts());
        locationClient.setLocationOption(getDefaultOption());
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }
    /**
     * Latest address from a successful fix, empty until the first one.
     */
    private String currentAddress="";
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                Logger.d("location==" + location.toString());
                // Error code 0 is a successful fix. Every other code is only logged and leaves
                // currentAddress as it was.
                if (location.getErrorCode() == 0) {

                    currentAddress = location.getAddress();
                    // The text is filled only while the current position is shown and still blank.
                    // A fix that arrives after updateLocationDisplay type "2" with no address
                    // therefore still shows up, but later fixes do not overwrite it.
                    if("2".equals(locationType)){
                        if(TextUtils.isEmpty(currentLocationText.getText().toString().trim())){
                            currentLocationText.setText(currentAddress);
                        }
                    }

                } else if(location.getErrorCode()==12){
                    Logger.d("location==location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                }else{
                    Logger.d("location==location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                }
            } else {
                Logger.d( "location==定位失败，loca is null");
            }
        }
    };

    /**
     * 高德定位配置
     * @return option
     */
    private  AMapLocationClientOption getDefaultOption(){
        // Continuous high-accuracy updates every 2000 ms with reverse-geocoded addresses, which is
        // what fills currentAddress. Network requests time out after 30000 ms.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式为高精度模式
        option.setGpsFirst(false);//可选，设置是否gps优先
        option.setHttpTimeOut(30000);//可选，设置网络请求超时时间为30秒
        option.setInterval(2000);//可选，设置定位间隔为2秒
        option.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        option.setOnceLocation(false);//可选，设置是否单次定位
        option.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
        // The HTTPS protocol is set through a static method, so it applies to the location option
        // class as a whole, not only to this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);//可选，设置网络请求的协议为HTTPS
        option.setSensorEnable(false);//可选，设置是否使用传感器
        return option;
    }

    @Override
    public void requestPermission() {
        widgetView.requestPermission();
    }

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
    public void requestDataFail(String error) {

    }
}
