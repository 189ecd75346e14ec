/*
 * A network callback that can also supply the advertisement data a popup should show.
 */
package com.syvevia.advertisingdownloadwidget.downLoad_img_pop;

import com.gardavan.ui.NetCallback;
import com.syvevia.advertisingdownloadwidget.bean.ScreenAdvertisingBean;

public interface AdvertisingDataSource extends NetCallback {

    ScreenAdvertisingBean.DataBean getAdversiting();
}
