/*
 * One stay record for a page: a page id plus the two moments when timing started and stopped.
 * Values are fixed at construction and can be changed through setters; the class computes nothing
 * from them.
 */
package com.app.advertisement.bean;

import com.gardavan.util.BaseBean;

/**
 * 页面停留统计
 */
public class PageStatisticsBean extends BaseBean {
    private Integer pageId;    //页面ID
    /**
     * Primitive long, so it is 0 rather than null when a zero value is passed.
     */
    private long pageResumeData;    //页面恢复开始计时时间
    private long pagePauseData;  //页面停止失效计时时间

    /**
     * The only constructor takes all three values, so every instance starts fully populated.
     */
    public PageStatisticsBean(Integer pageId, long pageResumeData, long pagePauseData) {
        this.pageId = pageId;
        this.pageResumeData = pageResumeData;
        this.pagePauseData = pagePauseData;
    }

    public Integer getPageId() {
        return pageId;
    }

    public void setPageId(Integer pageId) {
        this.pageId = pageId;
    }

    public long getPageResumeData() {
        return pageResumeData;
    }

    public void setPageResumeData(long pageResumeData) {
        this.pageResumeData = pageResumeData;
    }

    public long getPagePauseData() {
        return pagePauseData;
    }

    public void setPagePauseData(long pagePauseData) {
        this.pagePauseData = pagePauseData;
    }

    @Override
    public String toString() {
        // pageId is quoted even though it is an Integer, so a null id prints as 'null' in quotes.
        return "{" +
                "pageId='" + pageId + '\'' +
                ", pageResumeData=" + pageResumeData +
                ", pagePauseData=" + pagePauseData +
                '}';
    }
}
