/*
 * Builds a background-less popup around one ad image loaded with Glide. The image and the close
 * icon share one click handler, which tells an optional listener about image taps only and
 * dismisses the dialog on every tap.
 */
package com.app.advertisement.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.advertisement.bean.FilterAdBean;
import com.gardavan.photo.GlideImageLoader;
import com.tcgirlpro.lib.R;

/**
 * Popup showing the image of the first pop ad; a tap on it goes to the listener and closes it, as
 * does the close icon.
 */
public class AdDialog extends Dialog implements View.OnClickListener {
    /**
     * Optional; while it is null, an image tap only closes the dialog.
     */
    private OnImgClickListener listener;

    public AdDialog(Context context, FilterAdBean filterAdBean) {
        super(context, R.style.MyDialogStyleNoBg);
        setContentView(R.layout.dialogfragment_pop_ad);
        ImageView image = (ImageView) findViewById(R.id.iv_image_icon);
        // The caller must pass a FilterAdBean whose pop list has at least one ad, or get(0)
        // throws. The same default shape serves as both placeholder and error image.
        GlideImageLoader.loadImage(context, filterAdBean.getPopList().get(0).getContent(), image,
                R.drawable.shape_ad_default_bg, R.drawable.shape_ad_default_bg);
        image.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    public void setListener(OnImgClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, and a tap on the close icon never reaches it.
        if (v.getId() == R.id.iv_image_icon && listener != null) {
            listener.onImgClick();
        }
        dismiss();
    }

    public interface OnImgClickListener {
        void onImgClick();
    }
}
