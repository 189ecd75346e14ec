/*
 * Holds the reply's code and the saved places, each with its current flag, address, province and
 * city names and roaming id. No coordinates or codes come with these entries, and every field is
 * read through getters only.
 */
package com.tc.widget.roaminglocationcontainerwidget.model;

import com.gardavan.util.BaseBean;

import java.util.List;

/**
 * Reply of GET /location/{uid}/roaming: code 0 with the user's saved roaming places, the current one marked.
 */
public class AllTheRoamingLocationsBean extends BaseBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends BaseBean {
        /**
         * Marks the place that the reply reports as the current one.
         */
        private boolean current;
        private String address;
        private String province_name;
        private String city_name;
        /**
         * A long, like the roaming_id in AddRoamingPositionBean.
         */
        private long roaming_id;

        public boolean isCurrent() {
            return current;
        }

        public String getAddress() {
            return address;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public long getRoaming_id() {
            return roaming_id;
        }
    }
}
