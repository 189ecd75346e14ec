/*
 * Fetches the home recommendation list for one page, turns it into display rows for HotPresenter,
 * and sends greeting requests for single items. requestHotData signs and posts the request. On
 * success it passes the parsed items through buildHotItems, which cuts them into rows of three and
 * mixes in banner and rotating info ads. The result then goes to presenter.showHotData. Failures
 * go to the view the presenter exposes, split into refresh or load-more by whether pageType is
 * "0".
 */
package com.widget.home_hotwidget.network;

import android.widget.ImageView;

import com.app.advertisement.bean.AdShowDto;
import com.app.advertisement.bean.FilterAdBean;
import com.app.util.NUtil;
import com.app.util.UserStatusApi;
import com.orhanobut.logger.Logger;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.AppUtils;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.widget.home_hotwidget.HotView;
import com.widget.home_hotwidget.model.Home_HotBean;
import com.widget.home_hotwidget.model.ResultBean;
import com.widget.home_hotwidget.presenter.HotPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * HotDataLoader - 负责 Home 热门页的网络数据加载。
 */
public class HotDataLoader {

    /**
     * Owner that supplies the context, the ad lists and the view; every result and failure is sent
     * back through it.
     */
    private HotPresenter presenter;
    // 广告轮转索引
    private int adRotateIndex;

    public HotDataLoader(HotPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * pageType "0" marks a refresh of the first page; any other value is treated as load-more, on
     * success and on failure alike.
     */
    public void requestHotData(final String pageType, final String token, final String uid) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("gender", SharedPrefsHelper.getInstance(presenter.getAppContext()).getString("personalGender"));
        map.put("channel", ChannelUtil.getChannel(presenter.getAppContext()));
        map.put("version", AppUtils.getVersionName(presenter.getAppContext()));
        map.put("token", token);

        // The sign hashes uid, gender, channel, version and token, joined in that order, which are
        // the same values put in the map above; changing the order or the fields changes the hash.
        String sign = NUtil.hash(uid
                + SharedPrefsHelper.getInstance(presenter.getAppContext()).getString("personalGender")
                + ChannelUtil.getChannel(presenter.getAppContext())
                + AppUtils.getVersionName(presenter.getAppContext())
                + token);
        map.put("sign", sign);

        // 日志中不输出 token
        Map<String, String> logMap = new HashMap<>(map);
        // The copy lets the log leave out the token while the request map still sends it.
        logMap.remove("token");
        Logger.d("" + logMap.toString());

        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2/user/Recommend", map, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Home_HotBean loveResultBean = JsonUtil.fromJson(s, Home_HotBean.class);
                // buildHotItems returns null for an empty list or fewer than nine items, and
                // showHotData treats that null as a failed load.
                List<Home_HotBean> data = buildHotItems(loveResultBean.getData(), pageType);
                // delegate UI updates back to presenter
                presenter.showHotData(data, pageType);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // requestDataFail is signalled only when a response arrived, while the refresh or
                // load-more failure callback runs for every error.
                if (response != null) {
                    presenter.getIView().requestDataFail("");
                }
                if ("0".equals(pageType)) {
                    ((HotView) presenter.getIView()).onRefreshFail();
                } else {
                    ((HotView) presenter.getIView()).onLoadMoreFail();
                }
            }
        }, "");
    }

    /**
     * Each full group of nine items becomes three rows (types 1, 2, 1) and, when an ad is picked,
     * one ad row (type 3); items after the last full group are left out. Example: 20 items give
     * two groups covering indexes 0 to 17, and items 18 and 19 are dropped.
     */
    private ArrayList<Home_HotBean> buildHotItems(List<Home_HotBean.DataBean> listData, String pageType) {
        ArrayList<Home_HotBean> result = null;
        if (listData == null || listData.size() <= 0) {
            return result;
        }

        int count = listData.size();
        if (count / 9 == 0) {
            return null;
        }

        result = new ArrayList<>();
        List<AdShowDto> adList = presenter.getInfoAdList();
        // Only a refresh page (pageType "0") starts with a type 4 banner row, and that row holds
        // the whole up-banner list.
        if ("0".equals(pageType)) {
            FilterAdBean adFilterBean = presenter.loadAdFilterBean();
            if (adFilterBean != null) {
                List<AdShowDto> upBannerList = adFilterBean.getUpBannerList();
                if (upBannerList != null && upBannerList.size() > 0) {
                    Home_HotBean hotBean = new Home_HotBean();
                    hotBean.setType(4);
                    hotBean.setListAdShowDto(upBannerList);
                    result.add(hotBean);
                }
            }
        }

        for (int i = 0; i < count / 9; i++) {
            int base = i * 9;
            Home_HotBean hotBean_one = new Home_HotBean();
            hotBean_one.setType(1);
            Home_HotBean hotBean_two = new Home_HotBean();
            hotBean_two.setType(2);
            Home_HotBean hotBean_three = new Home_HotBean();
            hotBean_three.setType(1);

            // subList returns views over the parsed list, not copies, so the three rows read items
            // base to base+2, base+3 to base+5 and base+6 to base+8.
            hotBean_one.setData(listData.subList(base + 0, base + 3));
            hotBean_two.setData(listData.subList(base + 3, base + 6));
            hotBean_three.setData(listData.subList(base + 6, base + 9));

            result.add(hotBean_one);
            result.add(hotBean_two);
            result.add(hotBean_three);

            if (adList != null && adList.size() > 0) {
                // adRotateIndex is a field, so the rotation carries on across groups, pages and
                // requests. Before each pick it is wrapped into range. With three ads the picks
                // run 0, 1, 2, 0. At index 2, (2+1)%3 is 0, so it stays 2. At index 3, (3+1)%3 is
                // 1, so 3%3 gives 0. A pick at index 0 skips this block.
                if (this.adRotateIndex != 0) {
                    if ((this.adRotateIndex + 1) % adList.size() == 0) {
                        adRotateIndex = adList.size() - 1;
                    } else {
                        adRotateIndex %= adList.size();
                    }
                    if (adRotateIndex < 0) {
                        adRotateIndex = 0;
                    }
                }
                AdShowDto adShowDto = adList.get(adRotateIndex);
                // The index moves on even when the picked ad is not added below, so an ad of
                // another material type uses up its turn.
                adRotateIndex += 1;
                // Only material type 1 ads become rows, and each added ad is reported as shown,
                // with words "1".
                if (adShowDto != null && 1 == adShowDto.getMaterialType()) {
                    Home_HotBean adBean = new Home_HotBean();
                    adBean.setType(3);
                    adBean.setAdShowDto(adShowDto);
                    result.add(adBean);
                    // 上报广告展示
                    presenter.sendReport("1", "" + (int) adShowDto.getId());
                }
            }
        }
        return result;
    }

    /**
     * 打招呼请求。
     */
    public void requestLike(final String uid, final String itemId, final String type, final String token, final ImageView ivLove, final int groupPos, final int childPos) {
        // ivLove and the group and child positions are passed through so that handleLikeResult can
        // update that exact cell.
        Map<String, String> map = new HashMap<>();
        Logger.d("" + itemId + "  uid" + uid + " type " + type);
        map.put("uid", uid);
        map.put("fid", itemId);
        map.put("type", type);
        map.put("token", token);
        // The sign covers uid, item id, type and token in that order, matching the values sent as
        // uid, fid, type and token.
        map.put("sign", NUtil.hash(uid + itemId + type + token));
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/user/islike", map, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ResultBean resultBean = JsonUtil.fromJson(s, ResultBean.class);
                // The behaviour report is posted after the result is handled, whatever code the
                // server returned.
                presenter.handleLikeResult(resultBean, itemId, ivLove, groupPos, childPos);
                // 上报用户行为
                Map<String, String> businessParams = UserStatusApi.buildUserParams(uid, itemId, presenter.getAppContext());
                UserStatusApi.getInstance().postUserStatus(UserStatusApi.pushApiPath, businessParams);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Unlike a hot-data error, no refresh or load-more callback runs here; the view
                // hears of it only when a response exists.
                if (response != null) {
                    presenter.getIView().requestDataFail("");
                }
            }
        });
    }
}
