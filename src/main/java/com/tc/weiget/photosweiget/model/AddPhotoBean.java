package com.tc.weiget.photosweiget.model;

import com.gardavan.util.BaseBean;

/**
 * Reply of /v2/user/updImgs: the message to show.
 */
public class AddPhotoBean extends BaseBean {
    private String message;

    public String getMessage() {
        return message;
    }
}
