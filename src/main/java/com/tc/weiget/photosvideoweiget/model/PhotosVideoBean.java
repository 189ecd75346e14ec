package com.tc.weiget.photosvideoweiget.model;

import com.gardavan.util.BaseBean;

/**
 * One MP4 of the device's media store: its path, its thumbnail's path ("" when none), duration in
 * ms, size in KB and file name.
 */
public class PhotosVideoBean extends BaseBean {
    private String path;
    private String thumbPath;
    private String duration;
    private String size;
    private String displayName;

    public PhotosVideoBean(String path, String thumbPath, String duration, String size, String displayName) {
        this.path = path;
        this.thumbPath = thumbPath;
        this.duration = duration;
        this.size = size;
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return thumbPath;
    }
}
