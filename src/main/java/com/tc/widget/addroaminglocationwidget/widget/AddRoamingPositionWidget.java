/*
 * Shows an AMap map that locates the device once, turns that fix into a "当前地址" entry by reverse
 * geocoding, and lists nearby POIs within searchRadius metres; when the search bar is open, typed
 * text is turned into input tips instead. A location fix calls reverseGeocode and searchPoi. The
 * geocode reply completes myLocationBean and places it with updateMarker. POI and tip replies
 * become AddRoamingPositionBean lists that go to the presenter. Tapping the marker's info window
 * rebuilds the bean from the marker snippet, resolves its province, city and region codes through
 * DistrictLocator, and asks the presenter to add it. The host must be set through setWidgetView
 * before initMap or any host call runs, and city stays empty until the first geocode reply.
 */
package com.tc.widget.addroaminglocationwidget.widget;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.orhanobut.logger.Logger;
import com.tc.widget.addroaminglocationwidget.adapter.RoamingInfoWindowAdapter;
import com.tc.widget.addroaminglocationwidget.presenter.AddRoamingPresenter;
import com.tc.widget.roaminglocationcontainerwidget.R;
import com.tc.widget.roaminglocationcontainerwidget.model.AddRoamingPositionBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.DistrictLocator;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.KeyboardUtils;
import com.gardavan.utilbean.LocationCodeBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:添加漫游位置
 */
public class AddRoamingPositionWidget extends BaseWidget implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener, Inputtips.InputtipsListener,
        PoiSearch.OnPoiSearchListener, RoamingPositionView {

    /**
     * Set only by setWidgetView; goBack, getActivitys, getSupportFragmentManagers, showLoading,
     * hideLoading and showToast6 all dereference it, so setWidgetView must run before any of
     * them.
     */
    private RoamingPositionHost host;

    private TextView titleText;
    private EditText searchEditText;
    private RelativeLayout titleBackLayout;
    private RelativeLayout rightIconLayout;
    private RelativeLayout rightMsgLayout;
    private RecyclerView searchStartRecyclerView;
    private RecyclerView nearOrSearchRecyclerView;
    private LinearLayout searchLayout;
    private ImageView closeSearchIcon;

    /**
     * Created lazily by getPresenter, but the search and marker callbacks use the field directly,
     * so getPresenter must have run before any result arrives.
     */
    private AddRoamingPresenter presenter;
    private AMap aMap;
    private GeocodeSearch geocodeSearch;
    /**
     * Rebuilt on every updateMarker; the map holds at most one marker at a time because each
     * update clears the map first.
     */
    private MarkerOptions markerOptions;
    private Marker marker;

    /**
     * poiQuery is the newest query built by searchPoi, and onPoiSearched drops any reply whose
     * query does not equal it.
     */
    private PoiResult poiResult;
    private PoiSearch.Query poiQuery;
    private PoiSearch poiSearch;
    private String poiCategory = "";
    /**
     * 定位所在城市，用于搜索
     */
    private String city = "";
    /**
     * 每页记录数
     */
    private int pageSize = 15;
    /**
     * 当前第几页
     */
    private int pageNum = 0;
    /**
     * 周边搜索半径（米）
     */
    private int searchRadius = 5000;
    /**
     * Centre of the bounded POI search; stays null until the first location fix.
     */
    private LatLonPoint myLocationPoint;
    /**
     * Gets item type 1 and coordinates on each fix; address, name, region code and selected status
     * are added only when the reverse geocode reply arrives.
     */
    private AddRoamingPositionBean myLocationBean;

    /**
     * Both lists are replaced with new instances rather than cleared, so lists already handed to
     * the presenter are not changed later.
     */
    private List<AddRoamingPositionBean> tipBeans = new ArrayList<>();
    private List<AddRoamingPositionBean> poiBeans = new ArrayList<>();

    public AddRoamingPositionWidget(Context context) {
        super(context);
    }

    public AddRoamingPositionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddRoamingPositionWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.widget_add_roaming_position);
        initViews();
        initMap();
        initTitle();

        // The geocoder and its listener must exist before initLocation, because the first fix
        // calls reverseGeocode straight away.
        geocodeSearch = new GeocodeSearch(getContexts());
        geocodeSearch.setOnGeocodeSearchListener(this);
        initLocation();
    }

    private void initLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // LOCATION_TYPE_LOCATE asks for a single fix, so the listener below normally runs once.
        // showMyLocation(false) hides the built-in dot, and the marker placed later stands in for
        // it.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);//定位一次，且将视角移动到地图中心点。
        myLocationStyle.interval(2000); //定位间隔，单位为毫秒。
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_location));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        // A null location is ignored. Each non-null fix rebuilds myLocationBean from scratch, so a
        // second fix discards an address from an earlier geocode.
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // 定位回调监听
                if (location != null) {
                    Logger.d("location==" + location.toString());
                    myLocationPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
                    myLocationBean = new AddRoamingPositionBean();
                    myLocationBean.setItemType(1);
                    myLocationBean.setLatitude("" + location.getLatitude());
                    myLocationBean.setLongitude("" + location.getLongitude());
                    reverseGeocode(new LatLonPoint(location.getLatitude(), location.getLongitude()));
                    // Runs while the reverse geocode is still pending, so this first POI query
                    // carries whatever city holds at that moment, often still empty.
                    searchPoi();
                }
            }
        });
    }

    /**
     * The reply, at most 100 m around the point, arrives asynchronously in onRegeocodeSearched.
     */
    public void reverseGeocode(LatLonPoint latLonPoint) {
        LatLonPoint latLonPoint1 = latLonPoint;
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint1, 100, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Only code 1000 continues. Any other code is only logged, with no toast and no marker.
        if (rCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {

                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();

                // Stored for later InputtipsQuery and PoiSearch.Query calls, which use it to scope
                // their searches by city.
                city = regeocodeAddress.getCity();
                Logger.d("result==" + regeocodeAddress.getFormatAddress() + "," + regeocodeAddress.getBuilding() + "," + regeocodeAddress.getAdCode());
                myLocationBean.setAddress(regeocodeAddress.getFormatAddress());
                myLocationBean.setName("当前地址");
                myLocationBean.setSelectedStatus(true);
                try {
                    // An adcode that is not a number is logged, and the region code keeps its
                    // earlier value. The info-window check later rejects a bean whose region code
                    // is -1.
                    int adcode = Integer.parseInt(regeocodeAddress.getAdCode());
                    myLocationBean.setRegion_code(adcode);
                } catch (Exception e) {
                    Logger.d("e==" + e.getMessage());
                }

                updateMarker(myLocationBean);

            } else {
                showToast6(getResString(R.string.no_result));
            }
        } else {
            Logger.d("逆地理编码回调==" + rCode);
        }
    }

    /**
     * Only reverse geocoding is requested here, so forward geocode replies need no handling.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void updateMarker(AddRoamingPositionBean addRoamingPositionBean) {
        // Both coordinate strings must be non-empty and must parse as doubles. Otherwise the map
        // is left as it was.
        if (addRoamingPositionBean != null && !TextUtils.isEmpty(addRoamingPositionBean.getLatitude()) && !TextUtils.isEmpty(addRoamingPositionBean.getLongitude())) {
            Logger.d("更新mark--addRoamingPositionBean==" + addRoamingPositionBean.toString());
            // Clears every marker and overlay, so the new marker replaces the previous one.
            aMap.clear();
            LatLng latLngObject = new LatLng(Double.parseDouble(addRoamingPositionBean.getLatitude()), Double.parseDouble(addRoamingPositionBean.getLongitude()));
            markerOptions = new MarkerOptions();
            // The whole bean is serialised into the snippet, so the info-window click can rebuild
            // it from whichever marker was tapped.
            markerOptions.position(latLngObject).title(addRoamingPositionBean.getName()).snippet(JsonUtil.toJson(addRoamingPositionBean)).draggable(true).visible(true).setFlat(true);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_location));
            marker = aMap.addMarker(markerOptions);
            RoamingInfoWindowAdapter roamingInfoWindowAdapter = new RoamingInfoWindowAdapter(getContexts());
            aMap.setInfoWindowAdapter(roamingInfoWindowAdapter);
            marker.showInfoWindow();

            // Moves the camera without animation to the marker at zoom 19, with tilt 0 and bearing
            // 0.
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLngObject, 19, 0, 0));
            aMap.moveCamera(update);

            // The listener is replaced on each update, and it reads the tapped marker's snippet
            // rather than the bean captured here.
            aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {

                @Override
                public void onInfoWindowClick(Marker marker) {
                    // Loading is shown first; both rejection branches call hideLoading and
                    // show a toast.
                    showLoading("正在添加中...");
                    AddRoamingPositionBean addRoamingPositionBean = JsonUtil.fromJson(marker.getSnippet(), AddRoamingPositionBean.class);
                    // The bean needs both coordinates and a region code other than -1. A bean
                    // whose adcode never parsed fails here if its region code is still -1.
                    if (addRoamingPositionBean != null && !TextUtils.isEmpty(addRoamingPositionBean.getLongitude()) && !TextUtils.isEmpty(addRoamingPositionBean.getLatitude()) && -1 != addRoamingPositionBean.getRegion_code()) {
                        DistrictLocator districtLocator = DistrictLocator.getInstance(getApplicationContexts());
                        // A region code with no mapping, or one that maps to province code 0,
                        // counts as unsupported.
                        LocationCodeBean locationCodeBean = districtLocator.getLocationCode(addRoamingPositionBean.getRegion_code());
                        if (null == locationCodeBean || 0 == locationCodeBean.getProvince_code()) {
                            hideLoading();
                            showToast6("该地址暂不支持");
                        } else {
                            // The bean's codes are overwritten with the locator's full province,
                            // city and region set before it goes to the presenter.
                            addRoamingPositionBean.setProvince_code(locationCodeBean.getProvince_code());
                            addRoamingPositionBean.setCity_code(locationCodeBean.getCity_code());
                            addRoamingPositionBean.setRegion_code(locationCodeBean.getRegion_code());
                            presenter.addRoamingPosition(addRoamingPositionBean);
                        }
                    } else {
                        hideLoading();
                        showToast6("该地址暂不支持");
                    }
                }
            });
        } else {
            Logger.d("更新mark--失败");
        }
    }

    @Override
    public void hideSoftInput() {
        // The weak reference is dereferenced at once, so the keyboard helper receives the context
        // itself.
        KeyboardUtils.hideKeyboard(new WeakReference<>(getContexts()).get(), searchEditText);
    }

    /**
     * Called from initView and again from onResume. It does nothing once aMap is set, and leaves
     * aMap null while the host returns no fragment manager.
     */
    private void initMap() {
        if (aMap == null && getSupportFragmentManagers() != null) {
            // The layout's map_view fragment must be a SupportMapFragment, or this cast throws.
            aMap = ((SupportMapFragment) getSupportFragmentManagers().findFragmentById(R.id.map_view)).getMap();
            setupMapUiSettings();
        }
    }

    /**
     * Sets the start state: title and search icon shown, nearby list visible. showSearchBar later
     * swaps these for the search bar.
     */
    private void initTitle() {
        titleText.setText("添加漫游位置");
        titleText.setVisibility(View.VISIBLE);
        titleBackLayout.setVisibility(View.VISIBLE);
        rightIconLayout.setVisibility(View.VISIBLE);
        nearOrSearchRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Depends on the layout inflated in initView, so it must run after inflateLayout.
     */
    private void initViews() {
        titleBackLayout = (RelativeLayout) findViewById(R.id.rl_title_back);
        titleText = (TextView) findViewById(R.id.tv_title_name);

        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchEditText = (EditText) findViewById(R.id.et_search);
        closeSearchIcon = (ImageView) findViewById(R.id.iv_close_search);

        rightIconLayout = (RelativeLayout) findViewById(R.id.rl_title_right_icon);
        rightMsgLayout = (RelativeLayout) findViewById(R.id.rl_title_right_msg);
        searchStartRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_search_start_top);
        nearOrSearchRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_search_result_bottom);
    }

    private void setupMapUiSettings() {
        if (aMap != null) {
            aMap.getUiSettings().setScrollGesturesEnabled(true);
            aMap.getUiSettings().setZoomGesturesEnabled(true);
            // Pan and pinch-zoom stay on. Tilt, rotation and the zoom buttons are off, so the map
            // stays flat and north-up.
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
        }
    }

    @Override
    public void setWidgetView(NetCallback netCallback) {
        // The callback must implement RoamingPositionHost, or the cast throws ClassCastException.
        host = (RoamingPositionHost) netCallback;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
        titleBackLayout.setOnClickListener(this);
        rightIconLayout.setOnClickListener(this);
        closeSearchIcon.setOnClickListener(this);
        rightMsgLayout.setOnClickListener(this);

        // onTextChanged and afterTextChanged both call updateInputTips, so each edit sends two tip
        // requests.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateInputTips();
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateInputTips();
            }
        });
    }

    private void updateInputTips() {
        String fitterString = searchEditText.getText().toString().trim();
        // Both branches send a tip request, including one for an empty keyword. Only the clear
        // icon's visibility differs between them.
        if (!TextUtils.isEmpty(fitterString)) {
            setInputtipsListener(fitterString);
            closeSearchIcon.setVisibility(View.VISIBLE);
        } else {
            setInputtipsListener(fitterString);
            closeSearchIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Built on first call with this widget as its view, and the same instance is returned
        // afterwards.
        if (presenter == null) {
            presenter = new AddRoamingPresenter(this);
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

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_title_back) {
            goBack();
        } else if (id == R.id.rl_title_right_icon) {
            showSearchBar();
        } else if (id == R.id.rl_title_right_msg) {
            // When the tip list is showing and holds results, the keyboard is hidden and the
            // current-location entry, if any, plus the tips go to the nearby list. In every other
            // case the tip request is sent again.
            if (searchStartRecyclerView.getVisibility() == View.VISIBLE) {
                if (tipBeans != null && tipBeans.size() > 0) {
                    hideSoftInput();
                    List<AddRoamingPositionBean> addRoamingPositionBeans = new ArrayList<>();
                    if (null != myLocationBean) {
                        addRoamingPositionBeans.add(myLocationBean);
                    }
                    addRoamingPositionBeans.addAll(tipBeans);
                    presenter.showNearbyResults(addRoamingPositionBeans);
                } else {
                    updateInputTips();
                }
            } else {
                updateInputTips();
            }
        } else if (id == R.id.iv_close_search) {
            // Clearing the text fires the TextWatcher, which requests tips for an empty keyword
            // and hides this icon.
            searchEditText.setText("");
        }
    }

    private void showSearchBar() {
        titleText.setVisibility(View.GONE);
        rightIconLayout.setVisibility(View.GONE);
        // With searchLayout visible, searchPoi does nothing until the bar is hidden again.
        searchLayout.setVisibility(View.VISIBLE);
        rightMsgLayout.setVisibility(View.VISIBLE);
        setRecyclerVisibility("2", View.GONE);
        KeyboardUtils.showKeyboard(new WeakReference<>(getActivitys()).get(), searchEditText, 0);
    }

    private void setInputtipsListener(String keyWord) {
        // A new Inputtips object is made for each request and scoped to the current city. Its
        // reply arrives in onGetInputtips.
        InputtipsQuery inputQuery = new InputtipsQuery(keyWord, city);
        Inputtips inputTips = new Inputtips(getContexts(), inputQuery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // Any code other than 1000 sends an empty list to the presenter. Code 1000 with a null or
        // empty list leaves tipBeans and the display untouched.
        if (1000 == rCode) {
            if (tipList != null && tipList.size() > 0) {
                tipBeans = new ArrayList<>();
                int tp = 0;
                boolean isAddHead = false;
                for (int i = 0; i < tipList.size(); i++) {
                    tp++;
                    Tip tip = tipList.get(i);
                    // A tip is kept only if it has a POI id and a non-blank point whose text
                    // splits on commas into exactly two parts.
                    if (!TextUtils.isEmpty(tip.getPoiID()) && null != tip.getPoint() && !TextUtils.isEmpty(tip.getPoint().toString().trim())) {
                        String[] strLocation = tip.getPoint().toString().split(",");
                        if (null != strLocation && 2 == strLocation.length) {
                            AddRoamingPositionBean addRoamingPositionBean = new AddRoamingPositionBean();
                            // Only the first kept bean gets the header flag, so a header shows
                            // once even when earlier tips were skipped.
                            if (!isAddHead) {
                                addRoamingPositionBean.setWhetherTheHeadIsShown(true);
                                isAddHead = true;
                            }
                            addRoamingPositionBean.setItemType(3);
                            // The first part of the point text is used as latitude and the second
                            // as longitude.
                            addRoamingPositionBean.setLongitude(strLocation[1]);
                            addRoamingPositionBean.setLatitude(strLocation[0]);
                            addRoamingPositionBean.setAddress(tip.getDistrict() + tip.getAddress() + tip.getName());
                            addRoamingPositionBean.setName(tip.getName());
                            try {
                                int adcode = Integer.parseInt(tip.getAdcode());
                                addRoamingPositionBean.setRegion_code(adcode);
                            } catch (Exception e) {
                                Logger.d("e==" + e.getMessage());
                            }
                            tipBeans.add(addRoamingPositionBean);
                        }
                    }

                    // tp counts every tip, skipped ones included, so the list is sent exactly
                    // once, after the last tip. With three tips where one has no POI id, a
                    // two-item list is sent when tp reaches 3.
                    if (tp == tipList.size()) {
                        presenter.showSearchResults(tipBeans);
                    }
                }
            }
        } else {
            tipBeans = new ArrayList<>();
            Logger.d("rCode==" + rCode);
            presenter.showSearchResults(tipBeans);
        }
    }

    public void searchPoi() {
        // POI search runs only while the search bar is hidden. While it is open, typed text goes
        // to input tips instead.
        if (View.GONE == searchLayout.getVisibility()) {
            pageNum = 0;
            Logger.d("etSearch==" + searchEditText.getText().toString().trim());
            // poiQuery is replaced before the early return below. Even when no search is sent, a
            // reply still pending for the previous query will no longer match and will be dropped.
            poiQuery = new PoiSearch.Query(searchEditText.getText().toString().trim(), poiCategory, city);
            poiQuery.setPageSize(pageSize);
            poiQuery.setPageNum(pageNum);//设置查询页码
            if (myLocationBean == null || myLocationPoint == null) {
                return;
            }
            poiSearch = new PoiSearch(getContexts(), poiQuery);
            poiSearch.setOnPoiSearchListener(this);
            // Limits the search to a circle of searchRadius metres, 5000 by default, around
            // myLocationPoint.
            poiSearch.setBound(new PoiSearch.SearchBound(myLocationPoint, searchRadius, true));
            poiSearch.searchPOIAsyn();
        }

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        if (1000 == rCode) {
            if (null == poiResult || null == poiResult.getQuery()) {
                poiBeans = new ArrayList<>();
                showToast6(getResString(R.string.no_result));
                return;
            }
            // A reply for an older query fails this check and is dropped with no toast.
            if (poiResult.getQuery().equals(poiQuery)) {
                this.poiResult = poiResult;
                List<PoiItem> poiItems = this.poiResult.getPois();//取得poiitem数据
                List<SuggestionCity> suggestionCities = this.poiResult.getSearchSuggestionCitys();//当搜索不到poiitem数据时，会有搜索关键字相关的城市信息

                poiBeans = new ArrayList<>();
                if (poiItems != null && poiItems.size() > 0) {
                    int tp = 0;
                    boolean isAddHead = false;
                    for (int i = 0; i < poiItems.size(); i++) {
                        tp++;
                        PoiItem poiItem = poiItems.get(i);
                        LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                        if (null != latLonPoint) {
                            AddRoamingPositionBean addRoamingPositionBean = new AddRoamingPositionBean();
                            if (!isAddHead) {
                                addRoamingPositionBean.setWhetherTheHeadIsShown(true);
                                isAddHead = true;
                            }
                            addRoamingPositionBean.setItemType(2);
                            addRoamingPositionBean.setLongitude("" + latLonPoint.getLongitude());
                            addRoamingPositionBean.setLatitude("" + latLonPoint.getLatitude());
                            // When the province and city names are equal, the province is left out
                            // so the name does not appear twice. For example, if both are "X", the
                            // address starts with "X" followed by adName, not "XX".
                            if (!TextUtils.isEmpty(poiItem.getProvinceName()) && poiItem.getProvinceName().equals(poiItem.getCityName())) {
                                addRoamingPositionBean.setAddress(poiItem.getCityName() + poiItem.getAdName() + poiItem.getBusinessArea() + poiItem.getSnippet() + poiItem.getTitle());
                            } else {
                                addRoamingPositionBean.setAddress(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getBusinessArea() + poiItem.getSnippet() + poiItem.getTitle());
                            }
                            addRoamingPositionBean.setName(poiItem.getTitle());
                            try {
                                int adcode = Integer.parseInt(poiItem.getAdCode());
                                addRoamingPositionBean.setRegion_code(adcode);
                            } catch (Exception e) {
                                Logger.d("e==" + e.getMessage());
                            }
                            poiBeans.add(addRoamingPositionBean);
                        }

                        // As with tips, this fires once after the last item. myLocationBean goes
                        // first, so even when every POI lacks a point, the presenter still gets a
                        // one-item list.
                        if (tp == poiItems.size()) {
                            List<AddRoamingPositionBean> addRoamingPositionBeans = new ArrayList<>();
                            if (null != myLocationBean) {
                                addRoamingPositionBeans.add(myLocationBean);
                            }
                            addRoamingPositionBeans.addAll(poiBeans);
                            presenter.showNearbyResults(addRoamingPositionBeans);
                        }
                    }
                } else if (suggestionCities != null && suggestionCities.size() > 0) {
                    poiBeans = new ArrayList<>();
                    logSuggestionCities(suggestionCities);
                    showToast6(getResString(R.string.no_result));
                } else {
                    poiBeans = new ArrayList<>();
                    showToast6(getResString(R.string.no_result));
                }
            }
        } else {
            poiBeans = new ArrayList<>();
            showToast6(getResString(R.string.no_result));
            Logger.d("rCode==" + rCode);
        }
    }

    /**
     * poi没有搜索到数据时，记录推荐城市的信息
     */
    private void logSuggestionCities(List<SuggestionCity> cities) {
        // Builds one text block with one line per suggested city and sends it only to the log.
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
        Logger.d("poi没有搜索到数据--" + infomation);
    }

    /**
     * Single-POI lookups by id are not requested here, so this callback needs no handling.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Delegates to the host, so it needs setWidgetView to have run first.
     */
    @Override
    public Activity getActivitys() {
        return host.getActivitys();
    }

    @Override
    public RecyclerView getSearchRecyclerView() {
        return searchStartRecyclerView;
    }

    @Override
    public RecyclerView getNearOrSearchRecyclerView() {
        return nearOrSearchRecyclerView;
    }

    @Override
    public void setRecyclerVisibility(String recyclerType, int visibility) {
        // "1" selects the tip list and "2" the nearby or search list. An empty or other value
        // changes nothing.
        if (!TextUtils.isEmpty(recyclerType)) {
            switch (recyclerType) {
                case "1":
                    searchStartRecyclerView.setVisibility(visibility);
                    break;
                case "2":
                    nearOrSearchRecyclerView.setVisibility(visibility);
                    break;
            }
        }
    }

    @Override
    public AddRoamingPositionBean getMyLocationBean() {
        // Null before the first fix. Between the fix and the geocode reply it holds coordinates
        // only.
        return myLocationBean;
    }

    @Override
    public void goBack() {
        host.goBack();
    }

    @Override
    public FragmentManager getSupportFragmentManagers() {
        return host.getSupportFragmentManagers();
    }

    /**
     * The four network callbacks below are no-ops in this widget.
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
    public void requestDataFail(String msg) {
    }

    @Override
    public void showLoading(String msg) {
        host.showLoading(msg);
    }

    @Override
    public void hideLoading() {
        host.hideLoading();
    }

    @Override
    public void showToast6(String text) {
        host.showToast6(text);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries map lookup in case the host had no fragment manager during initView.
        initMap();
    }
}
