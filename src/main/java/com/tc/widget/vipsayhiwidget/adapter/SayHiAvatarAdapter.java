/*
 * Grid adapter that draws each entry as a circular avatar loaded from its URL. convert hands every
 * row to bindAvatar, which picks the placeholder and error drawable from the stored own gender.
 */
package com.tc.widget.vipsayhiwidget.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.tc.widget.questionwidget.R;
import com.tc.widget.vipsayhiwidget.modle.VipSaiHiData;
import com.gardavan.photo.GlideImageLoader;
import com.gardavan.util.SharedPrefsHelper;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class SayHiAvatarAdapter extends CommonAdapter<VipSaiHiData.DataBean> {
    /**
     * Appended verbatim to each avatar URL. A null avatar would become the text "null" followed by
     * this suffix.
     */
    private String avatarSuffix = "?x-oss-process=image/resize,p_65";
    private Context context;

    public SayHiAvatarAdapter(Context context, int layoutId, List<VipSaiHiData.DataBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, VipSaiHiData.DataBean t,int position) {
        bindAvatar(holder, t,position);
    }

    protected void bindAvatar(ViewHolder holder, VipSaiHiData.DataBean dataBean, int position){
        // Gender is read from the prefs for every row. Only "1" selects the woman drawables; any
        // other value, null included, selects the man drawables.
        String sex = SharedPrefsHelper.getInstance(context).getString("personalGender");
        if ("1".equals(sex)){
            GlideImageLoader.loadCircleImage(context,dataBean.getAvatar()+avatarSuffix,(ImageView) holder.getView(R.id.iv_avatar),R.drawable.default_avatar_cir_ddd_woman,R.drawable.default_avatar_cir_ddd_woman);
        }else {
            GlideImageLoader.loadCircleImage(context,dataBean.getAvatar()+avatarSuffix,(ImageView) holder.getView(R.id.iv_avatar),R.drawable.default_avatar_cir_ddd_man,R.drawable.default_avatar_cir_ddd_man);
        }
    }



}
