/*
 * Contract the presenter uses to drive the voice-chat screen: hand it refreshed or appended rows,
 * report refresh and load-more failures, read the current ad filter, reach contexts and the
 * network check, and open ad web pages.
 */
package com.tc.tcgirlpro_core2.module.fragment_voice.view;

import android.content.Context;

import com.app.advertisement.bean.FilterAdBean;
import com.tc.tcgirlpro_core2.module.fragment_voice.bean.VoiceChatAndAdvertisingBean;

import java.util.List;

public interface VoiceChatView extends VoiceChatBaseView{



    void showRefreshData(List<VoiceChatAndAdvertisingBean> list);

    void appendLoadMoreData(List<VoiceChatAndAdvertisingBean> mList);

    void onRefreshFailed();

    void onLoadMoreFailed();


    /**
     * Returns the ad set loaded most recently, or null before any load.
     */
    FilterAdBean getAdBean();
    /**
     * @Des: 获取主调用方的上下文
     * @return 上下文
     */
    Context getHostContext();

    /**
     * @Des: 获取主调用方的Application上下文
     * @return Application上下文
     */
    Context getAppContext();

    /**
     * @Des: 检查网络，无网络时提示
     * @return true: 无网络; false: 网络可用
     */
    boolean checkNetwork();

    void openWebPage(String url, String adType, String adIdentifier);

}
