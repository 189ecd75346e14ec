package com.app.advertisement.manager;

import android.content.Context;

import com.app.advertisement.bean.PageStatisticsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps, for this run of the app, each stay on a page (1 home, 2 mine, 3 profile, 5 voice chat,
 * 7 nearby) from its entering time to the time it is left; the ad conditions carry them.
 */
public class PageStatisticsRecorder {
    private static final PageStatisticsRecorder instance = new PageStatisticsRecorder();
    private final List<PageStatisticsBean> pageStatistics = new ArrayList<>();

    public static PageStatisticsRecorder getInstance() {
        return instance;
    }

    /**
     * Records a stay on pageId that began at enterTime and ends now.
     */
    public void recordPage(Context context, int pageId, long enterTime) {
        pageStatistics.add(new PageStatisticsBean(pageId, enterTime, System.currentTimeMillis()));
    }

    public List<PageStatisticsBean> getPageStatistics() {
        return pageStatistics;
    }
}
