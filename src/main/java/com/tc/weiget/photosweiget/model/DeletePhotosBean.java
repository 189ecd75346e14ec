package com.tc.weiget.photosweiget.model;

import com.gardavan.util.BaseBean;

/**
 * Reply of /v1/user/delImg: code 1 deleted.
 */
public class DeletePhotosBean extends BaseBean {
    private int code;

    public int getCode() {
        return code;
    }
}
