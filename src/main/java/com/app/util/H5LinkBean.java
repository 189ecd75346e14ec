/*
 * Maps the answer to a code and a list of type/link pairs. Nothing here looks links up, so finding
 * the link of a type means scanning data for a matching type.
 */
package com.app.util;

import java.util.List;

/**
 * Answer of /v2/user/getH5Linknew: the pay page link of each type.
 */
public class H5LinkBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private String link;

        public String getType() {
            return type;
        }

        public String getLink() {
            return link;
        }
    }
}
