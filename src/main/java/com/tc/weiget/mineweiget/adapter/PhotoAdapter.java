/*
 * Binds each PhotoBean to a list row. A checked item loads its URL as a sharp image with the
 * approval overlay hidden, and an unchecked item shows the overlay and loads a blurred copy. The
 * icon is registered as a clickable child so that the adapter's item-child click listener receives
 * taps on it.
 */
package com.tc.weiget.mineweiget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tc.weiget.mineweiget.R;
import com.tc.weiget.mineweiget.model.PhotoBean;
import com.gardavan.photo.GlideImageLoader;

import java.util.List;

/**
 * photo适配器
 */
public class PhotoAdapter extends BaseQuickAdapter<PhotoBean, BaseViewHolder> {

    /**
     * Context passed to the image loader on every bind, kept for the adapter's lifetime.
     */
    private final Context context;

    public PhotoAdapter(int layoutResId, List<PhotoBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, PhotoBean photoBean) {
        bindPhoto(holder, photoBean);
    }


    /**
     * Visibility is set in both branches because rows are recycled; setting it in only one would
     * let a reused row keep the previous item's overlay state. Both the placeholder and the error
     * image use the same default drawable.
     */
    protected void bindPhoto(BaseViewHolder holder, PhotoBean item) {
        holder.addOnClickListener(R.id.iv_icon);
        if (item.isChecked()) {//高清图
            holder.getView(R.id.rl_approve).setVisibility(View.GONE);
            GlideImageLoader.loadImage(context, item.getPhotoUrl(),
                    (ImageView) holder.getView(R.id.iv_icon), R.drawable.touxiang_default_bg, R.drawable.touxiang_default_bg);
        } else {
            holder.getView(R.id.rl_approve).setVisibility(View.VISIBLE);
            //模糊图
            GlideImageLoader.loadBlurImage(context, item.getPhotoUrl(),
                    (ImageView) holder.getView(R.id.iv_icon), R.drawable.touxiang_default_bg, R.drawable.touxiang_default_bg, 25);
        }
    }
}
