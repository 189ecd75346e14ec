/*
 * Presenter for the roaming settings screen. loadCurrentLocation reads the stored personal id and
 * asks the model for that user's roaming locations, and the model calls back into showLocations or
 * showError. Every outcome ends in view.updateLocationDisplay with type "1", passing either the
 * current roaming address or an empty one. An empty address makes the view fall back to the
 * device's current position.
 */
package com.tc.widget.roaminglocationsettingswidget.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tc.widget.roaminglocationcontainerwidget.R;
import com.tc.widget.roaminglocationcontainerwidget.model.AllTheRoamingLocationsBean;
import com.tc.widget.roaminglocationsettingswidget.model.SettingsModel;
import com.tc.widget.roaminglocationsettingswidget.model.SettingsModelImpl;
import com.tc.widget.roaminglocationsettingswidget.widget.SettingsWidgetContract;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;

import java.util.List;

/**
 * Presenter
 */

public class SettingsPresenter extends BasePresenter implements SettingsPresenterView {
    private SettingsWidgetContract view;
    private SettingsModel model;
    public SettingsPresenter(SettingsWidgetContract view) {
        super();
        this.view=view;
        model=new SettingsModelImpl(this);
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

    public void loadCurrentLocation(){
        SharedPrefsHelper mSharedPrefsHelper = SharedPrefsHelper.getInstance(view.getApplicationContexts());
        String personalId = mSharedPrefsHelper.getString("personalId");
        model.fetchRoamingLocations(personalId);
    }

    @Override
    public void showLocations(AllTheRoamingLocationsBean allTheRoamingLocationsBean){
        if (allTheRoamingLocationsBean != null) {

            if (allTheRoamingLocationsBean.getCode() == 0) {

                List<AllTheRoamingLocationsBean.DataBean> data = allTheRoamingLocationsBean.getData();
                if(data!=null&&data.size()>0){
                    // Stops at the first entry marked current and shows its address. If the loop
                    // reaches the last entry without finding one, it shows an empty address. For
                    // example, with three entries and none current, the check at i = 2 sees i + 1
                    // == 3 and sends "1" with an empty address.
                    for (int i = 0; i < data.size(); i++) {
                        AllTheRoamingLocationsBean.DataBean dataBean = data.get(i);
                        if(dataBean.isCurrent()){
                            String address = getAddressOrEmpty(dataBean.getAddress());
                            view.updateLocationDisplay("1",address);
                            break;
                        }
                        if((i+1)==data.size()){
                            //没有填写--漫游位置
                            view.updateLocationDisplay("1","");
                        }
                    }
                }else{
                    //没有--漫游位置
                    view.updateLocationDisplay("1","");
                }
            } else {
                // A non-zero code and a null bean both go through showError, which shows a toast
                // and also resets the display.
                showError("");
            }
        } else {
            showError("");
        }
    }

    private String getAddressOrEmpty(String address) {
        return (TextUtils.isEmpty(address)) ? "" : address;
    }

    @Override
    public void showError(String error) {
        // An empty message is replaced with the request-failed string resource, so the toast
        // always has text.
        if(TextUtils.isEmpty(error)){
            error=view.getApplicationContexts().getString(R.string.internet_request_fail);
        }
        view.showToast(error);
        //没有--漫游位置
        view.updateLocationDisplay("1","");
    }
}
