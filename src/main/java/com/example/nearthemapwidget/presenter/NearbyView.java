/*
 * Callbacks the requester uses to hand results back: nearby-people data, empty or failed lookups,
 * like results and errors.
 */
package com.example.nearthemapwidget.presenter;

import com.example.nearthemapwidget.model.RequestSayHelloBean;
import com.gardavan.utilbean.NearTheMapBean;

public interface NearbyView {

    void showNearbyPeople(NearTheMapBean mapBean);

    void showEmpty(String errorMsg);

    void onLikeResult(RequestSayHelloBean data, String blank);

    void showError(String errorMsg);

}
