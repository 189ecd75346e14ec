/*
 * List item for the voice chat list, holding either a user's data or an ad. getItemType returns
 * the chosen type, so a multi-type list adapter can pick the layout for each row.
 */
package com.tc.tcgirlpro_core2.module.fragment_voice.bean;

import com.app.advertisement.bean.AdShowDto;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gardavan.util.BaseBean;

import java.util.List;

/**
 * 语音
 */

public class VoiceChatAndAdvertisingBean extends BaseBean implements MultiItemEntity{
    /**
     * Type code for a banner ad at the top, beside the list-ad and normal codes below.
     */
    public static final int UP_BANNER_ADVERSITING = 3;

    /**
     * 列表广告
     */
    public static final int LIST_ADVERSITING = 2;

    //正常
    public static final int COMMEND_NORMAL = 1;



    private AdShowDto adShowDto;
    private List<AdShowDto> listAdShowDto;
    /**
     * Defaults to COMMEND_NORMAL (1), so an item without setType is shown as a normal user row.
     */
    private int type = 1;

    private VoiceChatBean.DataBean data;

    public VoiceChatBean.DataBean getData() {
        return data;
    }

    public void setData(VoiceChatBean.DataBean data) {
        this.data = data;
    }




    /**
     * Returns whatever setType last stored; no check ties it to whether data or adShowDto is
     * filled.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }



    public AdShowDto getAdShowDto() {
        return adShowDto;
    }

    public void setAdShowDto(AdShowDto adShowDto) {
        this.adShowDto = adShowDto;
    }

    public List<AdShowDto> getListAdShowDto() {
        return listAdShowDto;
    }

    public void setListAdShowDto(List<AdShowDto> listAdShowDto) {
        this.listAdShowDto = listAdShowDto;
    }

    @Override
    public String toString() {
        return "VoiceChatAndAdvertisingBean{" +
                "data=" + data +
                ", type=" + type +
                "" + adShowDto +
                ", listAdShowDto=" + listAdShowDto +
                '}';
    }
}
