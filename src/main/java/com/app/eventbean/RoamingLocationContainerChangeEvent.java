/*
 * Holds a type string and an optional page number string. The one-argument constructor leaves the
 * page number null, so readers must check it before use.
 */
package com.app.eventbean;

import com.gardavan.util.BaseBean;

public class RoamingLocationContainerChangeEvent extends BaseBean{
    private String mType;
    /**
     * Kept as a String, so a reader needing a number must parse it and handle null.
     */
    private String mPageNumber;//页数；

    /**
     * Leaves mPageNumber null.
     */
    public RoamingLocationContainerChangeEvent(String type) {
        this.mType = type;
    }

    public RoamingLocationContainerChangeEvent(String type, String pageNumber) {
        this.mType = type;
        this.mPageNumber = pageNumber;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getPageNumber() {
        return mPageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.mPageNumber = pageNumber;
    }

    @Override
    public String toString() {
        // A page number that was never set prints as 'null' in quotes.
        return "RoamingLocationContainerChangeEvent{" +
                "mType='" + mType + '\'' +
                ", mPageNumber='" + mPageNumber + '\'' +
                '}';
    }
}
