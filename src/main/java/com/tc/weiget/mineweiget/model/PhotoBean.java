/*
 * Model for one displayed photo: its URL plus a checked flag that PhotoAdapter reads to choose
 * between a sharp and a blurred load.
 */
package com.tc.weiget.mineweiget.model;

import com.gardavan.util.BaseBean;

public class PhotoBean extends BaseBean {

    private String photoUrl;
    private boolean checked;

    /**
     * Leaves checked at its default false, so the photo is shown blurred.
     */
    public PhotoBean(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public PhotoBean(String photoUrl, boolean checked) {
        this.photoUrl = photoUrl;
        this.checked = checked;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
