package com.tc.weiget.privateaudioweiget.model;

import com.gardavan.util.BaseBean;
import java.util.List;

/**
 * Reply of /v1/getMassContent: the user's private contents.
 */
public class AllH5InfoBean extends BaseBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One content: type 2 photo, 3 video, 4 voice; content is its file URL ("" when empty); status 0 in review, 1 passed, 2 refused.
     */
    public static class DataBean extends BaseBean {
        private int id;
        private int type;
        private String content;
        private int status;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }
    }
}
