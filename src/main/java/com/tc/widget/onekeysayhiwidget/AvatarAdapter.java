/*
 * Binds each one-key greeting entry to a grid cell by loading its avatar as a circular image into
 * the cell's iv_avatar view. The placeholder image depends on the signed-in user's stored gender,
 * not on the entry's own data.
 */
package com.tc.widget.onekeysayhiwidget;

import android.content.Context;
import android.widget.ImageView;

import com.tc.widget.onekeysayhiwidget.modle.OneKeyData;
import com.gardavan.photo.GlideImageLoader;
import com.gardavan.util.SharedPrefsHelper;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class AvatarAdapter extends CommonAdapter<OneKeyData.DataBean> {
    /**
     * Appended verbatim to each avatar URL as a query string before the URL is handed to the image
     * loader.
     */
    private String avatarSuffix = "?x-oss-process=image/circle,r_141";
    private Context context;

    @Override
    protected void convert(ViewHolder viewHolder, OneKeyData.DataBean item, int position) {
        convertAvatar(viewHolder, item, position);
    }

    public AvatarAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        // The context is kept because convertAvatar reads the gender preference through it.
        this.context = context;
    }

    protected void convertAvatar(ViewHolder viewHolder, OneKeyData.DataBean item, int position) {

        // A stored gender of "1" selects the woman placeholder; any other value, including a
        // missing one, falls through to the man placeholder. The same drawable serves as both the
        // loading image and the error image.
        if ("1".equals(SharedPrefsHelper.getInstance(context).getString("personalGender"))) {
            GlideImageLoader.loadCircleImage(context, item.getAvatar() + avatarSuffix, (ImageView) viewHolder.getView(R.id.iv_avatar), R.drawable.default_avatar_cir_ddd_woman, R.drawable.default_avatar_cir_ddd_woman);
        } else {
            GlideImageLoader.loadCircleImage(context, item.getAvatar() + avatarSuffix, (ImageView) viewHolder.getView(R.id.iv_avatar), R.drawable.default_avatar_cir_ddd_man, R.drawable.default_avatar_cir_ddd_man);
        }

    }
}
