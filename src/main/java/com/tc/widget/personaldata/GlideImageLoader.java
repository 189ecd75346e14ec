package com.tc.widget.personaldata;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.e_2;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        e_2.b(context).a(path).a(new CircleCropTransform(context, 0)).a(imageView);
    }
}
