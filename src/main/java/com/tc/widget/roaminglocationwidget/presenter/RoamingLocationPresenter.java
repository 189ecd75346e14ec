/*
 * Drives the roaming-location list: it loads the user's saved locations through
 * RoamingLocationApiImpl, merges them after the widget's own device-location row, and installs a
 * fresh adapter on the widget's RecyclerView. When a VIP user taps a row, it sends a select
 * request, and a successful reply reloads the whole list so the new current item is checked. The
 * user id for both requests is read from shared preferences under "personalId". The last merged
 * list is kept so the widget can prepend its device row when a position fix arrives later.
 */
package com.tc.widget.roaminglocationwidget.presenter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tc.widget.roaminglocationcontainerwidget.R;
import com.tc.widget.roaminglocationcontainerwidget.model.AddRoamingPositionBean;
import com.tc.widget.roaminglocationcontainerwidget.model.AllTheRoamingLocationsBean;
import com.tc.widget.roaminglocationcontainerwidget.model.TheRoamingLocationsBean;
import com.tc.widget.roaminglocationwidget.adapter.RoamingLocationAdapter;
import com.tc.widget.roaminglocationwidget.request.RoamingLocationApi;
import com.tc.widget.roaminglocationwidget.request.RoamingLocationApiImpl;
import com.tc.widget.roaminglocationwidget.widget.RoamingLocationView;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class RoamingLocationPresenter extends BasePresenter implements RoamingLocationCallback {
    private RoamingLocationView view;
    private RoamingLocationApi api;
    private RoamingLocationAdapter locationAdapter;
    /**
     * Last list built from a successful load, including the device row when one existed; null
     * until then.
     */
    private List<AddRoamingPositionBean> locationList;

    public RoamingLocationPresenter(RoamingLocationView view) {
        this.view = view;
        this.api = new RoamingLocationApiImpl(this);
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    public void showLocations(final List<AddRoamingPositionBean> locations) {
        RecyclerView recyclerView = view.getRecyclerView();
        // A new adapter is created on every call, so each reload replaces the whole list rather
        // than updating it.
        locationAdapter = new RoamingLocationAdapter(locations, view.getApplicationContexts());
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContexts()));
        recyclerView.setAdapter(locationAdapter);
        // Scrolls to the first item flagged current; for example, with the device row at 0 and the
        // current remote entry at 3, position 3 is shown.
        if (locations != null && locations.size() > 0) {
            for (int i = 0; i < locations.size(); i++) {
                if (locations.get(i).isCurrent()) {
                    recyclerView.scrollToPosition(i);
                    break;
                }
            }
        }
        locationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the list passed to this call, which is the same list the
                // adapter shows. Non-VIP users get the purchase dialog instead, and for VIP users
                // rows whose roaming id is -1 do nothing.
                if (locations != null && locations.size() > 0) {
                    if (RoamingLocationPresenter.this.view.getVipStatus()) {
                        if (-1 != locations.get(position).getRoaming_id()) {
                            RoamingLocationPresenter.this.view.showLoading("");
                            selectLocation(locations.get(position).getRoaming_id());
                        }
                    } else {
                        RoamingLocationPresenter.this.view.showBuyVipDialog();
                    }
                }
            }
        });
    }

    /**
     * 加载所有漫游位置
     */
    public void loadAllLocations() {
        String personalId = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalId");
        api.requestAllLocations(personalId);
    }

    /**
     * 加载所有漫游位置回调
     */
    @Override
    public void onAllLocationsLoaded(AllTheRoamingLocationsBean data) {
        if (data != null) {
            if (data.getCode() == 0) {
                List<AllTheRoamingLocationsBean.DataBean> theRoamingLocationsList = data.getData();
                if (theRoamingLocationsList != null && theRoamingLocationsList.size() > 0) {
                    // The list is rebuilt from scratch; an empty server list leaves the previous
                    // list and screen untouched and shows no message.
                    locationList = new ArrayList<>();
                    AddRoamingPositionBean selfBean = view.getMyLocationBean();
                    if (selfBean != null) {
                        //本人的bean，title分类1
                        locationList.add(selfBean);
                    }
                    for (int i = 0; i < theRoamingLocationsList.size(); i++) {
                        AddRoamingPositionBean bean = new AddRoamingPositionBean();
                        // Only the first remote entry carries the header flag, so the section
                        // title is drawn once.
                        if (i == 0) {
                            bean.setWhetherTheHeadIsShown(true);
                        }
                        bean.setItemType(2);
                        bean.setAddress(theRoamingLocationsList.get(i).getAddress());
                        bean.setProvince_name(theRoamingLocationsList.get(i).getProvince_name());
                        //我的漫游位置，title分类2
                        bean.setCity_name(theRoamingLocationsList.get(i).getCity_name());
                        bean.setCurrent(theRoamingLocationsList.get(i).isCurrent());
                        bean.setRoaming_id(theRoamingLocationsList.get(i).getRoaming_id());
                        locationList.add(bean);
                    }

                    showLocations(locationList);
                }
            } else {
                // A non-zero code or a null bean goes to the failure path with an empty message,
                // which selects the default text.
                onAllLocationsFailed("");
            }
        } else {
            onAllLocationsFailed("");
        }
    }

    @Override
    public void onAllLocationsFailed(String msg) {
        // Empty messages fall back to the internet_request_fail string; onRequestFinished then
        // clears the widget's request flag.
        if (TextUtils.isEmpty(msg)) {
            msg = view.getApplicationContexts().getString(R.string.internet_request_fail);
        }
        view.showToast(msg);
        view.onRequestFinished("", "");
    }

    /**
     * 选择漫游位置
     */
    public void selectLocation(long roamingId) {
        String personalId = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalId");
        api.requestLocation(personalId, roamingId);
    }

    /**
     * 选择漫游位置回调
     */
    @Override
    public void onLocationLoaded(TheRoamingLocationsBean theRoamingLocationsBean) {
        if (theRoamingLocationsBean != null) {
            if (theRoamingLocationsBean.getCode() == 0) {
                TheRoamingLocationsBean.DataBean data = theRoamingLocationsBean.getData();
                if (data != null) {
                    //成功
                    if (data.isCurrent()) {
                        view.hideLoading();
                        // Reloading rebuilds the list so the check mark moves to the item the
                        // server now reports as current.
                        loadAllLocations();
                        view.showToast("修改漫游位置成功");
                    } else {
                        onLocationFailed("");
                    }
                } else {
                    onLocationFailed("");
                }
            } else {
                onLocationFailed("");
            }
        } else {
            onLocationFailed("");
        }
    }

    @Override
    public void onLocationFailed(String msg) {
        // Uses the same fallback as the list failure, but also dismisses the loading dialog that
        // was shown when the row was tapped.
        if (TextUtils.isEmpty(msg)) {
            msg = view.getApplicationContexts().getString(R.string.internet_request_fail);
        }
        view.showToast(msg);
        view.hideLoading();
    }

    /**
     * May be null before the first successful load; the widget reads it to prepend its device row.
     */
    public List<AddRoamingPositionBean> getLocationList() {
        return locationList;
    }
}
