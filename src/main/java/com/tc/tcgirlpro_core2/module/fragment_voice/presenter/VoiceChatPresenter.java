/*
 * Links the voice chat view with VoiceChatRequest. requestVoiceList starts a network call, and the
 * request object calls back into handleVoiceList. That method turns the users into list items,
 * puts one list ad after every full group of six, and passes the result to the view as a refresh
 * or an appended page. Ad clicks and ad insertions are reported through the ad stats API, and
 * clicks either start a download or open a web page.
 */
package com.tc.tcgirlpro_core2.module.fragment_voice.presenter;

import android.content.Context;

import com.app.advertisement.bean.AdShowDto;
import com.app.advertisement.bean.FilterAdBean;
import com.app.util.AdStatsApi;
import com.orhanobut.logger.Logger;
import com.tc.tcgirlpro_core2.module.fragment_voice.bean.VoiceChatAndAdvertisingBean;
import com.tc.tcgirlpro_core2.module.fragment_voice.bean.VoiceChatBean;
import com.tc.tcgirlpro_core2.module.fragment_voice.request.VoiceChatRequest;
import com.tc.tcgirlpro_core2.module.fragment_voice.view.VoiceChatView;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.syvevia.advertisingdownloadwidget.AdDownloadNotifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 语音
 */

public class VoiceChatPresenter extends BasePresenter {
    private VoiceChatRequest request;
    private VoiceChatView view;
    /**
     * Rotation position in the view's ad list; it is kept across calls, so later pages continue
     * the ad sequence where the last page stopped.
     */
    private int adIndex;

    public VoiceChatPresenter(VoiceChatView iView) {
        this.view = iView;
        request = new VoiceChatRequest(this);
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
     * 语音列表 数据 请求
     */
    public void requestVoiceList(String pageNum, String roomType, String onlineState, Context context) {
        request.requestVoiceList(pageNum, roomType, onlineState, context);
    }

    /**
     * pageNUm "0" means a refresh; any other value means load-more. Only code 1 counts as success.
     * A null bean reports failure without a message.
     */
    public void handleVoiceList(VoiceChatBean voiceChatBean, String pageNUm) {
        if (voiceChatBean != null) {
            if (voiceChatBean.getCode() == 1) {
                List<VoiceChatBean.DataBean> list = voiceChatBean.getData();
                List<VoiceChatAndAdvertisingBean> mainVideoBeenList = null;
                if (list != null && list.size() > 0) {
                    mainVideoBeenList = new ArrayList<>();
                    //处理数据
                    int mainVideoCount = 6;
                    // Example: 14 users give 2 full groups and 2 left over, producing 6 users, ad,
                    // 6 users, ad, 2 users. With 12 users an ad follows the last group too. An
                    // empty or null list sends null to the view.
                    int commendContent = list.size() / mainVideoCount;
                    int commendExcess = list.size() % mainVideoCount;
                    if (commendContent != 0) {
                        for (int i = 0; i < commendContent; i++) {
                            for (int j = 0; j < mainVideoCount; j++) {
                                //主播
                                int video = mainVideoCount * i + j;
                                VoiceChatAndAdvertisingBean voiceChatAndAdvertisingBean = new VoiceChatAndAdvertisingBean();
                                voiceChatAndAdvertisingBean.setType(VoiceChatAndAdvertisingBean.COMMEND_NORMAL);
                                voiceChatAndAdvertisingBean.setData(list.get(video));
                                mainVideoBeenList.add(voiceChatAndAdvertisingBean);
                            }
                            List<AdShowDto> adLists = getAdList();
                            if (adLists != null && adLists.size() > 0) {
                                // Keeps adIndex inside the list. With 3 ads the sequence of
                                // indexes used is 0, 1, 2, then 3 becomes 0, so the ads cycle in
                                // order.
                                if (adIndex != 0) {
                                    if ((adIndex + 1) % adLists.size() == 0) {
                                        adIndex = adLists.size() - 1;
                                    } else {
                                        adIndex = adIndex % adLists.size();
                                    }

                                    if (adIndex < 0) {
                                        adIndex = 0;
                                    }
                                }
                                AdShowDto listAdbeen = adLists.get(adIndex);
                                // Advanced even when the entry is null or not material type 1, so
                                // that ad slot is skipped instead of retried.
                                adIndex++;
                                if (listAdbeen != null) {
                                    // Only material type 1 becomes a list-ad row; other types
                                    // leave no ad after this group.
                                    if (1 == listAdbeen.getMaterialType()) {
                                        //广告
                                        VoiceChatAndAdvertisingBean voiceChatAndAdvertisingBean = new VoiceChatAndAdvertisingBean();
                                        voiceChatAndAdvertisingBean.setType(VoiceChatAndAdvertisingBean.LIST_ADVERSITING);
                                        voiceChatAndAdvertisingBean.setAdShowDto(listAdbeen);
                                        mainVideoBeenList.add(voiceChatAndAdvertisingBean);
                                        // Each ad inserted into the list is reported once, with an
                                        // empty placement position and the id cut to an int.
                                        reportAd("", (int) listAdbeen.getId() + "");
                                    }
                                }
                            }
                        }
                    }
                    //剩余不足 6 个的
                    if (commendExcess != 0) {
                        for (int i = 0; i < commendExcess; i++) {
                            int video = mainVideoCount * commendContent + i;
                            VoiceChatAndAdvertisingBean voiceChatAndAdvertisingBean = new VoiceChatAndAdvertisingBean();
                            voiceChatAndAdvertisingBean.setType(VoiceChatAndAdvertisingBean.COMMEND_NORMAL);
                            voiceChatAndAdvertisingBean.setData(list.get(video));
                            mainVideoBeenList.add(voiceChatAndAdvertisingBean);
                        }
                    }
                }
                // A successful result with no users still reaches the view, with a null list.
                if ("0".equals(pageNUm)) {
                    view.showRefreshData(mainVideoBeenList);
                } else {
                    view.appendLoadMoreData(mainVideoBeenList);
                }
            } else {
                // The failure callback for the page type comes first, then the server message is
                // shown through requestDataFail.
                if ("0".equals(pageNUm)) {
                    view.onRefreshFailed();
                } else {
                    view.onLoadMoreFailed();
                }
                view.requestDataFail(voiceChatBean.getMessage());
            }
        } else if ("0".equals(pageNUm)) {
            view.onRefreshFailed();
        } else {
            view.onLoadMoreFailed();
        }
    }

    /**
     * 获取 列表广告数据
     *
     * @return
     */
    public List<AdShowDto> getAdList() {
        // Returns null when the view has no ad bean; callers treat null and empty the same and
        // insert no ads.
        FilterAdBean filterAdBeen = view.getAdBean();
        List<AdShowDto> listAdBeen = null;
        if (filterAdBeen != null) {
            listAdBeen = filterAdBeen.getInfoList();
        }
        return listAdBeen;
    }


    /**
     * 列表广告 广告点击
     *
     * @param bean
     */
    public void onAdClick(AdShowDto bean) {
        // Returns with no report when the bean is null or when view.checkNetwork() returns true.
        if (bean == null || view.checkNetwork()) {
            return;
        }
        // 统计 广告
        reportAd("", (int) bean.getId() + "");
        // Jump type 1 starts a download of the jump URL, keyed by the ad id. Type 2 opens it as a
        // web page. Any other type is only logged.
        if (1 == bean.getJumpType()) {
            AdDownloadNotifier.getInstance(view.getHostContext())
                    .startDownload(bean.getJumpUrl(), (int) bean.getId());// 下载
        } else if (2 == bean.getJumpType()) {
            view.openWebPage(bean.getJumpUrl(), "", (int) bean.getId() + "");
        } else {
            Logger.d("", new Object[0]);
        }

    }

    /**
     * 统计广告 信息 接口
     *
     * @param adPlacePosition
     * @param adId
     */
    public void reportAd(String adPlacePosition, String adId) {
        // The log parameters are built from the placement position, ad id and app context, then
        // posted.
        Map<String, String> map = AdStatsApi.getInstance().buildAdLogParams(adPlacePosition, adId, view.getAppContext());
        AdStatsApi.getInstance().postAdLog(map);
    }

}
