/*
 * Shows one circular image per recommended woman in a list row, loading each avatar URL with a
 * default background as both placeholder and error image. The raw-typed convert casts each item to
 * RecommendWomenBean and passes it to bindItem.
 */
package com.tc.widget.man_recommended_one_click_greeting_widget.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tc.widget.man_recommended_action_widget.R;
import com.tc.widget.man_recommended_action_widget.model.RecommendWomenBean;
import com.gardavan.photo.GlideImageLoader;

import java.util.List;

public class ManRecommendedOneClickGreetingAdapter extends BaseQuickAdapter {
    private Context context;

    public ManRecommendedOneClickGreetingAdapter(Context context, int layoutResId,
                                                 List<RecommendWomenBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (RecommendWomenBean) item);
    }

    /**
     * The check uses the row's layout position, so only the row at position 7 gets the drawable.
     * That row's bean is not read, and rows after it still show avatars.
     */
    protected void bindItem(BaseViewHolder helper, RecommendWomenBean recommendWomenBean) {
        // the eighth item shows the "more" icon instead of an avatar
        if (helper.getLayoutPosition() == 7) {
            GlideImageLoader.loadCircleImage(context, R.drawable.one_click_geng_duo, (ImageView) helper.getView(R.id.iv_icon),
                    R.drawable.touxiang_default_bg, R.drawable.touxiang_default_bg);
        } else {
            GlideImageLoader.loadCircleImage(context, recommendWomenBean.getAvatar(), (ImageView) helper.getView(R.id.iv_icon),
                    R.drawable.touxiang_default_bg, R.drawable.touxiang_default_bg);

        }
    }
}
