/*
 * Binds each red-packet record to one row of the list. convert delegates to bindItemView, which
 * fills the name, an age and height line, the time and a circular avatar. The adapter only binds
 * rows; the fragment loads, replaces and appends its data.
 */
package com.tc.tcgirlpro_core2.module.fragment_redenvelopes.view;

import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.utils.AgeFilterUtils;
import com.hyphenate.easeui.utils.HeightFilterUtils;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.module.fragment_redenvelopes.presenter.RedenvelopesPresenter;
import com.tc.tcgirlpro_core2.module.fragment_redenvelopes.bean.RedenvelopesBean;
import com.gardavan.photo.GlideImageLoader;

public class RedenvelopesAdapter extends BaseQuickAdapter<RedenvelopesBean.DataBean, BaseViewHolder> {

    /**
     * Appended to each avatar URL to ask the image host for a resized copy; because it starts with
     * "?", it assumes the URL has no query of its own.
     */
    private static String imageSizeSuffix = "?x-oss-process=image/resize,p_50";
    private RedenvelopesPresenter presenter;

    public void setPresenter(RedenvelopesPresenter presenter) {
        this.presenter = presenter;
    }

    public RedenvelopesAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedenvelopesBean.DataBean item) {
        bindItemView(helper, item);
    }

    protected void bindItemView(BaseViewHolder helper, RedenvelopesBean.DataBean item) {
        // The middle line joins the filtered age and the filtered height with three spaces.
        helper.setText(R.id.redEnvelopes_name,item.getNickname())
             .setText(R.id.redEnvelopes_message,AgeFilterUtils.getInstants().filter(item.getAge()) + "   " + HeightFilterUtils.getInstants().filter(item.getHeight()))
             .setText(R.id.redEnvelopes_time,item.getCreate_time());
        // The default avatar drawable is used both while the image loads and if loading fails.
        GlideImageLoader.loadCircleImage(item.getAvatar() +imageSizeSuffix,(ImageView) helper.getView(R.id.redEnvelopes_avatar), R.drawable.default_avatar_cir_ddd_man, R.drawable.default_avatar_cir_ddd_man);
    }

}
