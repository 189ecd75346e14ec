package com.tc.weiget.massfunctionwebview.model;

import com.gardavan.util.BaseBean;

/**
 * What the page asks of interactWithTheAndroid: type "0" hide or "1" show the change button, "2" pick a photo.
 */
public class InteractionBean extends BaseBean {
    private String type;

    public String getType() {
        return type;
    }
}
