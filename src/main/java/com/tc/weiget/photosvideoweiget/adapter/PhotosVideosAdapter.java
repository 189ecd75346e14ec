/*
 * Binds PhotosVideoBean items into a BaseQuickAdapter grid cell. Each cell shows the video's
 * thumbnail in R.id.iv_icon, and that view is registered for child clicks so the presenter's
 * listener receives taps.
 */
package com.tc.weiget.photosvideoweiget.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tc.weiget.litterhelperweiget.R;
import com.tc.weiget.photosvideoweiget.model.PhotosVideoBean;
import com.gardavan.photo.GlideImageLoader;

import java.util.List;

public class PhotosVideosAdapter extends BaseQuickAdapter {

    private final Context context;

    /**
     * The adapter is the raw BaseQuickAdapter type, so the cast assumes the data list holds only
     * PhotosVideoBean items.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertVideo(helper, (PhotosVideoBean) item);
    }

    public PhotosVideosAdapter(int layoutResId, List<PhotosVideoBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    protected void convertVideo(BaseViewHolder helper, PhotosVideoBean video) {
        // Registers the icon as a child-click target, so taps reach OnItemChildClickListener
        // rather than an item click.
        helper.addOnClickListener(R.id.iv_icon);
        // The same drawable is passed for both fallback image slots. An empty thumbPath, which the
        // presenter sets when no thumbnail row exists, relies on them.
        GlideImageLoader.loadImage(video.getThumbPath(), (ImageView) helper.getView(R.id.iv_icon), R.drawable.jiahao_di, R.drawable.jiahao_di);

    }
}
