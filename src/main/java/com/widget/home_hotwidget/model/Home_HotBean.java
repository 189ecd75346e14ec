/*
 * Serves both as the parsed recommend reply and as one row of a multi-type list. The setters let
 * code build rows by hand, filling only the field that row's type reads: the user list, the ad
 * list or the single ad.
 */
package com.widget.home_hotwidget.model;

import com.app.advertisement.bean.AdShowDto;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gardavan.util.BaseBean;

import java.util.List;

/**
 * Answer of /v2/user/Recommend (data: the users), and one row of the home list: type 1 or 2 three
 * of the users, 3 an info-stream ad, 4 the banner ads.
 */
public class Home_HotBean extends BaseBean implements MultiItemEntity {
    /**
     * Returned by getItemType, which the multi-item adapter uses to choose the row's layout; it
     * stays 0 until setType is called.
     */
    private int type;
    private List<DataBean> data;
    private List<AdShowDto> listAdShowDto;
    private AdShowDto adShowDto;

    @Override
    public int getItemType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<AdShowDto> getListAdShowDto() {
        return listAdShowDto;
    }

    public void setListAdShowDto(List<AdShowDto> listAdShowDto) {
        this.listAdShowDto = listAdShowDto;
    }

    public AdShowDto getAdShowDto() {
        return adShowDto;
    }

    public void setAdShowDto(AdShowDto adShowDto) {
        this.adShowDto = adShowDto;
    }

    /** A user; lovetype 1 once greeted. */
    public static class DataBean extends BaseBean {
        private int uid;
        private String nickname;
        private String avatar;
        private int age;
        /**
         * An int here, unlike the string flag of the search beans; setLovetype lets a row be
         * marked greeted locally without reloading the list.
         */
        private int lovetype;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getAge() {
            return age;
        }

        public int getLovetype() {
            return lovetype;
        }

        public void setLovetype(int lovetype) {
            this.lovetype = lovetype;
        }
    }
}
