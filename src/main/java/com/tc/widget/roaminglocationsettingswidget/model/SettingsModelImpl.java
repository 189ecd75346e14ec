/*
 * Fetches all roaming locations of a user with a GET request and reports the parsed result or the
 * failure to the presenter it was built with.
 */
package com.tc.widget.roaminglocationsettingswidget.model;

import com.app.util.NUtil;
import com.orhanobut.logger.Logger;
import com.tc.widget.roaminglocationcontainerwidget.model.AllTheRoamingLocationsBean;
import com.tc.widget.roaminglocationsettingswidget.presenter.SettingsPresenterView;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Model
 */

public class SettingsModelImpl implements SettingsModel {

    private SettingsPresenterView presenter;

    public SettingsModelImpl(SettingsPresenterView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void fetchRoamingLocations(String personalId) {

        Map<String, String> params = new HashMap<>();
        // The sign parameter is whatever NUtil.hash returns for the same personal id that also
        // goes into the URL path.
        String sign = NUtil.hash(personalId);
        params.put("sign",sign);
        Logger.d("" + params.toString());
        HttpClient.getInstance().getRequest(BaseUrl.statusUrl + "/location/" + personalId + "/roaming", params,
                new StringResponseListener() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        // The parsed bean is passed on unchecked, and showLocations handles a null
                        // bean as an error.
                        AllTheRoamingLocationsBean allTheRoamingLocationsBean = JsonUtil.fromJson(result, AllTheRoamingLocationsBean.class);
                        presenter.showLocations(allTheRoamingLocationsBean);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // An empty message makes showError fall back to the app's request-failed
                        // string.
                        presenter.showError("");

                    }
                }, "获取所有漫游位置");
    }
}
