package com.tc.weiget.litterhelperweiget.model;

import com.gardavan.util.BaseBean;

/**
 * Reply of /v1/updMassContent for a private photo delete: code 1 when cleared.
 */
public class DeletePhotosBean extends BaseBean {
    private int code;

    public int getCode() {
        return code;
    }
}
