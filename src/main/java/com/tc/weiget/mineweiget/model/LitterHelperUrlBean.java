package com.tc.weiget.mineweiget.model;

import com.gardavan.util.BaseBean;

/**
 * Reply of /redirect/getConstant: the constant asked for (the little helper page address).
 */
public class LitterHelperUrlBean extends BaseBean {
    private String content;

    public String getContent() {
        return content;
    }
}
