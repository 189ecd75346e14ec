package com.tc.weiget.litterhelperweiget.model;

import com.gardavan.util.BaseBean;

/**
 * Reply of /v1/updMassContent for a private photo upload: code 1 when stored.
 */
public class UploadPrivatePhotosBean extends BaseBean {
    private int code;

    public int getCode() {
        return code;
    }
}
