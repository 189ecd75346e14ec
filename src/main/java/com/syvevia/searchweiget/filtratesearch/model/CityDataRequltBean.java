package com.syvevia.searchweiget.filtratesearch.model;

import com.gardavan.util.BaseBean;

/**
 * Answer of /v2/getAreaByParent: data is the area list as JSON text, cached as it comes
 * (a list of CityDataBean).
 */
public class CityDataRequltBean extends BaseBean {
    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
