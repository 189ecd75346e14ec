/*
 * Holds one named area and the list of its named sub-areas. Each entry is a CityBean, and both
 * classes extend BaseBean.
 */
package com.syvevia.searchweiget.filtratesearch.model;

import com.gardavan.util.BaseBean;

import java.util.List;

/**
 * A province of the cached area list with its cities.
 */
public class CityDataBean extends BaseBean {
    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public static class CityBean extends BaseBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
