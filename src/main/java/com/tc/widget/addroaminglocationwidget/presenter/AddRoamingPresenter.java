/*
 * Drives the add-roaming-location screen. It fills two RecyclerViews through the view, keeps one
 * selected bean per list and moves the map marker to that bean. Saving runs in two steps:
 * addRoamingLocation goes first, and if the reply says the entry is not current but carries a
 * roaming id, setRoamingLocation follows with that id. Each path ends either in a success toast
 * and goBack, or in an error handler that shows a toast and hides loading. The presenter is both
 * the caller of the data source and its listener.
 */
package com.tc.widget.addroaminglocationwidget.presenter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tc.widget.addroaminglocationwidget.data.RoamingLocationRemote;
import com.tc.widget.addroaminglocationwidget.data.RoamingLocationSource;
import com.tc.widget.addroaminglocationwidget.adapter.AddRoamingPositionAdapter;
import com.tc.widget.addroaminglocationwidget.adapter.AddRoamingSearchTipsAdapter;
import com.tc.widget.addroaminglocationwidget.widget.RoamingPositionView;
import com.tc.widget.roaminglocationcontainerwidget.R;
import com.tc.widget.roaminglocationcontainerwidget.model.AddRoamingPositionBean;
import com.tc.widget.roaminglocationcontainerwidget.model.TheRoamingLocationsBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class AddRoamingPresenter extends BasePresenter implements AddRoamingResultListener {
    private RoamingPositionView view;

    private AddRoamingSearchTipsAdapter searchTipsAdapter;
    private AddRoamingPositionAdapter positionAdapter;

    /**
     * Kept across calls to showSearchResults and starts at 0, so the first click always passes the
     * one-second check.
     */
    private long lastClickTime;

    private RoamingLocationSource dataSource;

    public AddRoamingPresenter(RoamingPositionView view) {
        this.view = view;
        dataSource = new RoamingLocationRemote(this);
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

    /**
     * Shows the search list in place of the nearby list (the view keys them as "1" and "2") and
     * builds a new adapter over the given list on each call.
     */
    public void showSearchResults(final List<AddRoamingPositionBean> list) {
        RecyclerView search_recylerview = view.getSearchRecyclerView();
        view.setRecyclerVisibility("2",View.GONE);
        view.setRecyclerVisibility("1",View.VISIBLE);

        searchTipsAdapter = new AddRoamingSearchTipsAdapter(R.layout.item_roaming_location, list, view.getApplicationContexts());
        search_recylerview.setLayoutManager(new LinearLayoutManager(view.getContexts()));
        search_recylerview.setAdapter(searchTipsAdapter);
        searchTipsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a null or empty list, since the click reads list.get(position).
                if (null == list || list.size() <= 0) {
                    return;
                }
                // ignore clicks within one second of the previous one
                if (System.currentTimeMillis() - lastClickTime <= 1000) {
                    return;
                }
                AddRoamingPresenter.this.view.hideSoftInput();
                // The time is recorded only after the check passes, so the one-second window
                // counts from the last accepted click, not the last tap.
                lastClickTime = System.currentTimeMillis();
                // Clearing every flag before setting one leaves exactly one selected bean in the
                // list.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelectedStatus()) {
                        list.get(i).setSelectedStatus(false);
                    }
                }
                list.get(position).setSelectedStatus(true);
                AddRoamingPresenter.this.view.updateMarker(list.get(position));
                searchTipsAdapter.notifyDataSetChanged();
                // After a pick, the screen switches to the nearby list. That list is rebuilt as
                // the user's own location, unselected, followed by the same search bean objects,
                // so showNearbyResults scrolls to the chosen row. With no own-location bean, the
                // list holds only the search beans.
                List<AddRoamingPositionBean> tips = new ArrayList<>();
                AddRoamingPositionBean myLocationBean = AddRoamingPresenter.this.view.getMyLocationBean();
                if(null != myLocationBean) {
                    myLocationBean.setSelectedStatus(false);
                    tips.add(myLocationBean);
                }
                tips.addAll(list);
                showNearbyResults(tips);
            }
        });
    }

    /**
     * Hides the search list and scrolls to the first selected bean; for example, if index 3 is the
     * only selected bean, the list opens at row 3.
     */
    public void showNearbyResults(final List<AddRoamingPositionBean> list) {
        RecyclerView recyclerView = view.getNearOrSearchRecyclerView();
        view.setRecyclerVisibility("1",View.GONE);
        view.setRecyclerVisibility("2",View.VISIBLE);
        positionAdapter = new AddRoamingPositionAdapter(list,view.getApplicationContexts());
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContexts()));
        recyclerView.setAdapter(positionAdapter);

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelectedStatus()) {
                    recyclerView.scrollToPosition(i);
                    break;
                }
            }
        }

        // Selection changes the bean objects in place, so any bean also held by the search list
        // carries the same flag.
        positionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null != list && list.size() > 0) {
                    AddRoamingPresenter.this.view.hideSoftInput();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isSelectedStatus()) {
                            list.get(i).setSelectedStatus(false);
                        }
                    }
                    list.get(position).setSelectedStatus(true);
                    AddRoamingPresenter.this.view.updateMarker(list.get(position));
                    positionAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Reads the stored personal id and starts the add request; the outcome arrives in
     * onAddRoamingResult.
     */
    public void addRoamingPosition(AddRoamingPositionBean bean) {
        String personalId = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalId");
        dataSource.addRoamingLocation(personalId,bean);
    }

    /**
     * Success needs a non-null bean, code 0 and non-null data. If the data is current, the add is
     * finished. Otherwise a non-zero roaming_id triggers setRoamingPosition, while a zero id, like
     * every other failed check, goes to onAddRoamingError.
     */
    @Override
    public void onAddRoamingResult(TheRoamingLocationsBean bean) {
        if (null != bean) {
            if (0 == bean.getCode()) {
                TheRoamingLocationsBean.DataBean data = bean.getData();
                if (null != data) {
                    boolean status = data.isCurrent();
                    if (status == true) {
                        //保存成功
                        view.showToast6("添加漫游成功");
                        view.goBack();
                    } else {
                        long roaming_id = data.getRoaming_id();
                        if (0 != roaming_id) {
                            setRoamingPosition(roaming_id);
                        } else {
                            onAddRoamingError("");
                        }
                    }
                } else {
                    onAddRoamingError("");
                }
            } else {
                onAddRoamingError("");
            }
        } else {
            onAddRoamingError("");
        }
    }

    @Override
    public void onAddRoamingError(String message) {
        // Callers here pass an empty message, so the toast shows the localized request-failed
        // string, and loading is hidden after it.
        if(TextUtils.isEmpty(message)){
            message = view.getApplicationContexts().getString(R.string.internet_request_fail);
        }
        view.showToast6(message);
        view.hideLoading();
    }

    /**
     * Second step of saving, called with the roaming id from the add reply; the personal id is
     * read again from preferences.
     */
    public void setRoamingPosition(long last_id) {
        String personalId = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalId");
        dataSource.setRoamingLocation(personalId,last_id);
    }

    /**
     * Uses the same checks as onAddRoamingResult, except that data not marked current is a failure
     * here, because no further step follows.
     */
    @Override
    public void onSetRoamingResult(TheRoamingLocationsBean bean) {
        if (null != bean) {
            if (0 == bean.getCode()) {
                TheRoamingLocationsBean.DataBean data = bean.getData();
                if (null != data) {
                    boolean status = data.isCurrent();
                    if (status == true) {
                        //保存成功
                        view.showToast6("添加漫游成功");
                        view.goBack();
                    } else {
                        onSetRoamingError("");
                    }
                } else {
                    onSetRoamingError("");
                }
            } else {
                onSetRoamingError("");
            }
        } else {
            onSetRoamingError("");
        }
    }

    @Override
    public void onSetRoamingError(String message) {
        // Mirrors onAddRoamingError, so both steps fail the same way on screen.
        if(TextUtils.isEmpty(message)){
            message = view.getApplicationContexts().getString(R.string.internet_request_fail);
        }
        view.showToast6(message);
        view.hideLoading();
    }
}
