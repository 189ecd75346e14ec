package com.app.advertisement.bean;

import com.gardavan.util.BaseBean;

/**
 * One ad as the server lists it: content is the image URL; jumpType 1 downloads jumpUrl, 2 opens it as a page.
 * position names the slot of a page it goes in, as FilterAdBean's lists: upBanner, downBanner, info, fw (floater), pop.
 */
public class AdShowDto extends BaseBean {
    private long id;
    private int materialType;
    private String content;
    private int showTime;
    private int jumpType;
    private String jumpUrl;
    private String position;

    public long getId() {
        return id;
    }

    public int getMaterialType() {
        return materialType;
    }

    public String getContent() {
        return content;
    }

    public int getShowTime() {
        return showTime;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getPosition() {
        return position;
    }
}
