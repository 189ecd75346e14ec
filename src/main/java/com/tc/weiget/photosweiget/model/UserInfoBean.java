package com.tc.weiget.photosweiget.model;

import com.gardavan.util.BaseBean;

/**
 * Reply of /v2/user/userInfo as the album reads it: the approved and the pending photos.
 */
public class UserInfoBean extends BaseBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Comma-separated photo URLs: avatars approved, checkAvatars in review.
     */
    public static class DataBean extends BaseBean {
        private String avatars;
        private String checkAvatars;

        public String getAvatars() {
            return avatars;
        }

        public String getCheckAvatars() {
            return checkAvatars;
        }
    }
}
