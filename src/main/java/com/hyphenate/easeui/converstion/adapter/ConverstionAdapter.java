package com.hyphenate.easeui.converstion.adapter;

import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardavan.photo.GlideImageLoader;
import com.gardavan.util.DurationFormatter;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.converstion.bean.ConverstionBean;
import com.hyphenate.easeui.converstion.presenter.ConverstionPersenter;

/**
 * Rows of the call log: the other party's avatar and nickname, when the call was and how long it
 * lasted; the avatar and the voice icon report their clicks as item child clicks.
 */
public class ConverstionAdapter extends BaseQuickAdapter<ConverstionBean.DataBean, BaseViewHolder> {
    private ConverstionPersenter presenter;

    public ConverstionAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    public void setPresenter(ConverstionPersenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConverstionBean.DataBean item) {
        helper.setText(R.id.convertion_name, item.getNickname())
                .setText(R.id.convertion_time, item.getCreate_time() + "   " + DurationFormatter.formatSeconds(item.getCall_duration()))
                .addOnClickListener(R.id.image_voice)
                .addOnClickListener(R.id.convertion_avatar);
        GlideImageLoader.loadCircleImage(item.getAvatar(), (ImageView) helper.getView(R.id.convertion_avatar), R.drawable.default_avatar_cir, R.drawable.default_avatar_cir);
    }
}
