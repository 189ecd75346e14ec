/*
 * Groups advertisement entries into five separately held lists under the names upBanner,
 * downBanner, info, fw and pop, each a list of AdShowDto. Every list starts out empty, so a fresh
 * instance can be read and iterated before any setter runs. The getters hand back the stored list
 * itself, so callers may fill a list in place or swap in a whole new one through its setter.
 */
package com.app.advertisement.bean;

import com.gardavan.util.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class FilterAdBean extends BaseBean {
    /**
     * Starts as an empty list rather than null, so getUpBannerList is non-null until
     * setUpBannerList is passed null; the other four lists follow the same rule.
     */
    private List<AdShowDto> upBannerList = new ArrayList<AdShowDto>();
    private List<AdShowDto> downBannerList = new ArrayList<AdShowDto>();
    private List<AdShowDto> infoList = new ArrayList<AdShowDto>();
    private List<AdShowDto> fwList = new ArrayList<AdShowDto>();
    private List<AdShowDto> popList = new ArrayList<AdShowDto>();

    /**
     * Returns the stored list itself, so adding to the result changes this bean's contents.
     */
    public List<AdShowDto> getUpBannerList() {
        return upBannerList;
    }

    /**
     * Stores the given reference as is; passing null removes the empty-list default.
     */
    public void setUpBannerList(List<AdShowDto> upBannerList) {
        this.upBannerList = upBannerList;
    }

    public List<AdShowDto> getDownBannerList() {
        return downBannerList;
    }

    public void setDownBannerList(List<AdShowDto> downBannerList) {
        this.downBannerList = downBannerList;
    }

    public List<AdShowDto> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<AdShowDto> infoList) {
        this.infoList = infoList;
    }

    public List<AdShowDto> getFwList() {
        return fwList;
    }

    public void setFwList(List<AdShowDto> fwList) {
        this.fwList = fwList;
    }

    public List<AdShowDto> getPopList() {
        return popList;
    }

    public void setPopList(List<AdShowDto> popList) {
        this.popList = popList;
    }

    @Override
    public String toString() {
        // Prints each list through its own toString, so the output depends on how AdShowDto
        // renders itself.
        return "FilterAdBean{" +
                "upBannerList=" + upBannerList +
                ", downBannerList=" + downBannerList +
                ", infoList=" + infoList +
                ", fwList=" + fwList +
                ", popList=" + popList +
                '}';
    }
}
