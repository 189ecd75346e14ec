/*
 * Adds to the host contract the calls the map screen answers: the search bar's visibility, the
 * search state, placing nearby-user markers and giving an application context.
 */
package com.example.nearthemapwidget.widget;

import android.content.Context;

import com.gardavan.utilbean.NearTheMapBean;

import java.util.List;

/**
 * @Description: 附近
 */
public interface NearTheMapView extends NearTheMapHost {
    void resolveWidth(int visiblity);

    void setLocationState(String uploadLocationState);

    void showNearbyUsers(List<NearTheMapBean.DataBean> dataBeen);

    Context getApplicationContexts();
}
