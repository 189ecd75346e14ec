/*
 * Android widget for the roaming-location page that inflates the list layout, starts continuous
 * AMap positioning, and acts as the view for RoamingLocationPresenter, which handles list loading
 * and selection. The first usable position fix becomes a device-location row placed ahead of the
 * saved locations, and every later fix is ignored. Toasts, routes, the add-location screen and the
 * fragment manager are delegated to the container set through setWidgetView, so that call must
 * happen before any of them are used. Page switches travel over EventBus as
 * RoamingLocationContainerChangeEvent. Clicks, add requests and page events each have their own
 * time throttle.
 */
package com.tc.widget.roaminglocationwidget.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.app.eventbean.RoamingLocationContainerChangeEvent;
import com.orhanobut.logger.Logger;
import com.tc.widget.roaminglocationcontainerwidget.R;
import com.tc.widget.roaminglocationcontainerwidget.model.AddRoamingPositionBean;
import com.tc.widget.roaminglocationwidget.presenter.RoamingLocationPresenter;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.dialog.RoamingBuyVipFragment;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.SharedPrefsHelper;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoamingLocationWidget extends BaseWidget implements View.OnClickListener, RoamingLocationView {
    private TextView titleText;
    private AutoRelativeLayout backLayout;
    private AutoRelativeLayout rightIconLayout;
    private AutoRelativeLayout rightLayout;
    private TextView rightText;
    private RecyclerView recyclerView;
    private TextView addButton;

    /**
     * Set by setWidgetView; every delegating method below dereferences it.
     */
    private RoamingLocationContainer container;

    private boolean requestRunning;

    private RoamingLocationPresenter presenter;

    /**
     * Timestamps for the three throttles; they start at 0, so the first event of each kind always
     * passes.
     */
    private long lastEventTime;

    private long lastAddTime;

    private long lastClickTime;

    /**
     * Device-location row, built once from the first fix that has an address, province and city;
     * the presenter places it first in each successful reload.
     */
    private AddRoamingPositionBean myLocation;

    public AMapLocationClient locationClient = null;

    private ProgressDialog loadingDialog;

    public RoamingLocationWidget(Context context) {
        super(context);
    }

    public RoamingLocationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoamingLocationWidget(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    private void bindViews() {
        titleText = (TextView) findViewById(R.id.tv_title_name);
        backLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_back);
        rightIconLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_right_icon);
        rightLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_right);
        rightText = (TextView) findViewById(R.id.tv_title_right);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        addButton = (TextView) findViewById(R.id.tv_add_roaming);
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.widget_roaming_location);
        // This registration is paired with unregister in recycle; without that, the default bus
        // would keep referencing and delivering to this widget.
        EventBus.getDefault().register(this);
        bindViews();
        initTitle();
        // Positioning starts during initView, before any list load, so a fix may arrive before or
        // after the first server reply; the listener handles both orders.
        initLocation();
    }


    private void initTitle() {
        titleText.setText("");
        backLayout.setVisibility(VISIBLE);
    }

    @Override
    public void setWidgetView(NetCallback widgetView) {
        // The cast throws ClassCastException if the host's callback does not implement
        // RoamingLocationContainer.
        this.container = (RoamingLocationContainer) widgetView;
    }

    @Override
    protected void initData() {
        backLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
    }

    /**
     * 切换页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeContainerPage(RoamingLocationContainerChangeEvent event) {
        if (event != null) {
            Logger.d("第二页接收到通知--event==" + event.toString(), new Object[0]);
            // Only type "2" triggers a return; this widget also receives its own type "1" posts
            // and ignores them.
            if ("2".equals(event.getType())) {
                returnToFirstPage();
            }
        }
    }

    /**
     * 返回第一页
     */
    public void returnToFirstPage() {
        postPageChange(new RoamingLocationContainerChangeEvent("1", "1"));
    }

    @Override
    public void onClick(View v) {
        // Clicks within 1000 ms of the last accepted one are dropped; for example, taps at t=0 and
        // t=800 ms run once, and a third tap at t=1200 ms runs again.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            int i = v.getId();
            if (i == R.id.rl_title_back) {
                returnToFirstPage();

            } else if (i == R.id.tv_add_roaming) {
                // Adding a location requires VIP status; otherwise the purchase dialog is offered.
                if (getVipStatus()) {
                    showAddLocation();
                } else {
                    showBuyVipDialog();
                }
            }
        }
    }

    @Override
    public void showBuyVipDialog() {
        final RoamingBuyVipFragment dialog = new RoamingBuyVipFragment();
        dialog.setOpenListener(new RoamingBuyVipFragment.OpenListener() {
            @Override
            public void onOpen() {
                dialog.dismiss();
                // Opens the VIP purchase route, passing "roaming" in the interfaceUrl position.
                openRoute(BaseUrl.loveUrl + "" + BaseUrl.buyVipAliasPath, "", "roaming", "");
            }
        });
        dialog.setCloseListener(new RoamingBuyVipFragment.CloseListener() {
            @Override
            public void onClose() {
                dialog.dismiss();
            }
        });
        dialog.show(getFragmentManagers(), "load_roaming_location_buy_vip_fragment_dialog");
    }


    /**
     * 发送页面切换的通知
     */
    private void postPageChange(RoamingLocationContainerChangeEvent event) {
        Logger.d("第二页切换页面--event==" + event.toString(), new Object[0]);
        // The back button and incoming type "2" events share this 2000 ms window, so a back press
        // at t=0 suppresses an event-driven return at t=1500 ms.
        if (System.currentTimeMillis() - lastEventTime > 2000) {
            lastEventTime = System.currentTimeMillis();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Lazily creates the presenter; onResume and the location listener use the field directly and
     * assume this method has already run.
     */
    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new RoamingLocationPresenter(this);
        }
        return presenter;
    }

    @Override
    public Context getContexts() {
        return getContext();
    }

    @Override
    public Context getApplicationContexts() {
        return getContexts().getApplicationContext();
    }

    public void setRequestStatus(boolean status) {
        this.requestRunning = status;
    }

    public boolean getRequestStatus() {
        return requestRunning;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public AddRoamingPositionBean getMyLocationBean() {
        return myLocation;
    }

    @Override
    public boolean getVipStatus() {
        // True only when the stored "Personal_VIP" value is exactly "1"; a missing value yields
        // false.
        return "1".equals(SharedPrefsHelper.getInstance(getApplicationContexts()).getString("Personal_VIP"));
    }

    @Override
    public void onRequestFinished(String errorCode, String errorMsg) {
        // Every error code ends the same way: only the request flag is cleared.
        if (!TextUtils.isEmpty(errorCode)) {
            switch (errorCode) {
                case "1":
                    break;
                case "2":
                    break;
                default:
                    break;
            }
        }
        setRequestStatus(false);
    }

    @Override
    public void showAddLocation() {
        // Add requests within 2000 ms of the last forwarded one are ignored.
        if (System.currentTimeMillis() - lastAddTime > 2000) {
            lastAddTime = System.currentTimeMillis();
            container.showAddLocation();
        }
    }

    @Override
    public void openRoute(String route, String name, String interfaceUrl, String filters) {
        container.openRoute(route, name, interfaceUrl, filters);
    }

    @Override
    public FragmentManager getFragmentManagers() {
        return container.getFragmentManagers();
    }

    @Override
    public void showToast(String message) {
        container.showToast(message);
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
    public void requestDataFail(String msg) {

    }

    @Override
    public void recycle() {
        super.recycle();
        // Teardown mirrors initView: the dialog is dismissed, positioning is stopped and the bus
        // registration is removed.
        hideLoading();
        if (null != locationClient) {
            locationClient.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(getApplicationContexts());
        // With the option from getDefaultOption, positioning repeats every 2000 ms until recycle
        // destroys the client.
        locationClient.setLocationOption(getDefaultOption());
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        //启动定位
        locationClient.startLocation();
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);  //设置定位模式
        mOption.setGpsFirst(false);                //设置是否gps优先
        mOption.setHttpTimeOut(30000);             //设置网络请求超时时间
        mOption.setInterval(2000);                 //设置定位间隔
        mOption.setNeedAddress(true);              //设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);            //设置是否单次定位
        mOption.setOnceLocationLatest(false);      //设置是否等待wifi刷新
        // This protocol setter is static, so it applies to the option class as a whole rather than
        // to mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS); //设置网络请求的协议
        mOption.setSensorEnable(false);            //设置是否使用传感器
        return mOption;
    }

    /**
     * 定位结果回调
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                Logger.d("location==" + location.toString());
                if (location.getErrorCode() == 0) {  // 定位结果成功
                    if (!TextUtils.isEmpty(location.getAddress()) && !TextUtils.isEmpty(location.getProvince()) && !TextUtils.isEmpty(location.getCity())) {     // 详细地址，判空       // 省 //市
                        // The null check lets only the first complete fix count; later fixes, even
                        // from a new place, leave the row unchanged.
                        if (myLocation == null) {
                            myLocation = new AddRoamingPositionBean();
                            myLocation.setItemType(1);
                            myLocation.setAddress(location.getAddress());
                            myLocation.setProvince_name(location.getProvince());
                            myLocation.setCity_name(location.getCity());
                            List<AddRoamingPositionBean> locationList = new ArrayList<>();
                            // Prepends the device row to the presenter's last list, if one has
                            // loaded, and redraws; for example, with three saved locations the
                            // adapter shows four rows.
                            List<AddRoamingPositionBean> oldList = presenter.getLocationList();
                            locationList.add(myLocation);
                            if (oldList != null) {
                                locationList.addAll(oldList);
                            }
                            presenter.showLocations(locationList);
                        }
                    }
                } else {
                    // Error code 12 and every other error are only logged; no row is built and the
                    // continuous client keeps reporting fixes.
                    if (location.getErrorCode() == 12) {
                        Logger.d("location==location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                    } else {
                        //定位失败
                        Logger.d("location==location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                    }
                }
            } else {
                Logger.d("location==定位失败，loca is null");
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the saved locations from the server.
        presenter.loadAllLocations();
    }

    @Override
    public void showLoading(String message) {
        if (null == loadingDialog) {
            loadingDialog = new ProgressDialog(getContext());
        }
        loadingDialog.setMessage(message);
        // The dialog cannot be cancelled, so it stays until hideLoading runs after the select
        // reply.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
                // Clearing the reference makes the next showLoading build a fresh dialog;
                // exceptions from dismiss are ignored.
                loadingDialog = null;
            } catch (Exception e) {

            }
        }
    }
}
