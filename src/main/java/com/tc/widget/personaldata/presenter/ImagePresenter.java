/*
 * Shows a comma-separated list of image addresses as swipeable, zoomable pages in a ViewPager
 * supplied by the caller. The widget passed to the constructor is returned as the callback view.
 * onCreate stores the Context that showImages later needs for screen density, new PhotoView pages
 * and Glide loads, so onCreate must run before showImages. Each showImages call installs a fresh
 * adapter over the split list and then jumps to the requested page.
 */
package com.tc.widget.personaldata.presenter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.tc.widget.personaldata.PhotoPreviewView;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;

public class ImagePresenter extends BasePresenter {

    private final PhotoPreviewView view;
    private Context context;

    public ImagePresenter(PhotoPreviewView view) {
        super();
        this.view = view;
    }

    @Override
    public void onCreate(Context ctx) {
        context = ctx;
    }

    @Override
    public void onDestroy() {

    }


    @Override
    public NetCallback getIView() {
        return view;
    }

    /**
     * A null or empty list returns before the pager is touched. Example: "a.jpg,b.jpg" gives two
     * pages, and on a density of 2.0 the gap between pages is 15 × 2 = 30 pixels.
     */
    public void showImages(String imglist,int imgPosition, ViewPager pager) {
        if(TextUtils.isEmpty(imglist))
        return;
        final String[] images = imglist.split(",");
        float density = context.getResources().getDisplayMetrics().density;
        pager.setPageMargin((int) (15 * density));
        pager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photo = new PhotoView(context);
                photo.enable();
                photo.setScaleType(ImageView.ScaleType.FIT_CENTER);//居中显示
                Glide.with(context)
                        .load(images[position])
                        .into(photo);
                container.addView(photo);
                return photo;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(imgPosition);
    }
}
