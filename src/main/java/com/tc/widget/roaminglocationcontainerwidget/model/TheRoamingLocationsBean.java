package com.tc.widget.roaminglocationcontainerwidget.model;

import com.gardavan.util.BaseBean;

/**
 * Reply of adding (POST) or selecting (GET .../roaming/{roaming_id}) a roaming place: code 0 with whether the
 * place is now the current one and its id.
 */
public class TheRoamingLocationsBean extends BaseBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseBean {
        private boolean current;
        private long roaming_id;

        public boolean isCurrent() {
            return current;
        }

        public long getRoaming_id() {
            return roaming_id;
        }
    }
}
