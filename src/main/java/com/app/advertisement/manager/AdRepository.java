package com.app.advertisement.manager;

import android.content.Context;

import com.app.advertisement.bean.AdBean;
import com.app.advertisement.bean.AdShowDto;
import com.app.advertisement.bean.FilterAdBean;
import com.app.advertisement.bean.LuaConditionDto;
import com.gardavan.util.SharedPrefsHelper;

/**
 * Holds the ads AdConfigLoader fetched and picks a page's ads with their script. The page's
 * entries since the app started are counted in the preference "PageId" + pageId.
 */
public class AdRepository {
    private static final AdRepository instance = new AdRepository();
    private AdBean.DataBean adData;

    public static AdRepository getInstance(Context context) {
        return instance;
    }

    void setAdData(AdBean.DataBean adData) {
        this.adData = adData;
    }

    /**
     * Runs the ad script for pageId (1 home, 2 mine, 3 profile, 5 voice chat) and sorts the chosen
     * ads into their slots; null while no ads were fetched.
     */
    public FilterAdBean getFilteredAds(Context context, int pageId) {
        if (adData == null) {
            return null;
        }
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(context);
        int intoNum = prefs.getInt("PageId" + pageId) + 1;
        prefs.putInt("PageId" + pageId, intoNum);
        LuaConditionDto condition = adData.getCondition();
        condition.setPageId(pageId);
        condition.setIntoNum(intoNum);
        condition.setStartUpNum(prefs.getInt("Guide_Num"));
        condition.setPageStatistics(PageStatisticsRecorder.getInstance().getPageStatistics());
        FilterAdBean filterAdBean = new FilterAdBean();
        for (AdShowDto ad : LuaAdScriptRunner.getInstance().runAdScript(context, adData.getScript(),
                adData.getAdList(), condition, new AdShowDto())) {
            String position = ad.getPosition();
            if ("upBanner".equals(position)) {
                filterAdBean.getUpBannerList().add(ad);
            } else if ("downBanner".equals(position)) {
                filterAdBean.getDownBannerList().add(ad);
            } else if ("info".equals(position)) {
                filterAdBean.getInfoList().add(ad);
            } else if ("fw".equals(position)) {
                filterAdBean.getFwList().add(ad);
            } else if ("pop".equals(position)) {
                filterAdBean.getPopList().add(ad);
            }
        }
        return filterAdBean;
    }
}
