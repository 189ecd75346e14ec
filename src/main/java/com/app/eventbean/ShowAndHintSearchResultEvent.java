package com.app.eventbean;

import com.gardavan.util.BaseBean;

/**
 * Posted when a search page came back: model 1 users found, -1 none (or failed), 2 the hot list.
 */
public class ShowAndHintSearchResultEvent extends BaseBean {
    private int pageNumber;
    private int model;

    public ShowAndHintSearchResultEvent(int pageNumber, int model) {
        this.pageNumber = pageNumber;
        this.model = model;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getModel() {
        return model;
    }
}
