/*
 * Binds each PhotoBean to a list item, showing the photo clearly when checked and blurred under an
 * approval overlay otherwise.
 */
package com.tc.weiget.photosweiget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tc.weiget.photosweiget.R;
import com.tc.weiget.photosweiget.model.PhotoBean;
import com.gardavan.photo.GlideImageLoader;

import java.util.List;

public class PhotoAdapter extends BaseQuickAdapter<PhotoBean, BaseViewHolder> {
    private final Context context;

    public PhotoAdapter(int layoutResId, List<PhotoBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoBean item) {
        bindItem(helper,item);
    }

    @Override
    public int getItemCount() {
        // Counts photos plus header and footer views; for example, 5 photos, 1 header and no
        // footer give 6 rows.
        return mData.size() + getHeaderLayoutCount() + getFooterLayoutCount();
    }

    protected void bindItem(BaseViewHolder helper, PhotoBean item) {
        // Registers the icon as a child click target, so taps on it reach the adapter's item-child
        // click listener.
        helper.addOnClickListener(R.id.iv_icon);
        if (item.isChecked()) {
            helper.getView(R.id.rl_approve).setVisibility(View.GONE);
            GlideImageLoader.loadImage(context,item.getPhotoUrl(), (ImageView) helper.getView(R.id.iv_icon),
                    R.drawable.touxiang_default_bg,R.drawable.touxiang_default_bg);
        } else {
            // Unchecked photos keep the overlay visible and load with a blur radius of 25, with
            // the same default drawable in both fallback slots.
            helper.getView(R.id.rl_approve).setVisibility(View.VISIBLE);
            GlideImageLoader.loadBlurImage(context,item.getPhotoUrl(), (ImageView) helper.getView(R.id.iv_icon),
                    R.drawable.touxiang_default_bg,R.drawable.touxiang_default_bg,25);
        }
    }
}
