/*
 * Stand-in for the Banner library's image loader type (not served): the banner asks it to show
 * each picture in an ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
