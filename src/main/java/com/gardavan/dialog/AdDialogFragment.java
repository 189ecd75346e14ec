/*
 * Shows a cancelable pop-up ad whose image is loaded from a URL with rounded corners, and reports
 * taps on the image or the close icon to optional listeners. Callers set the URL and the listeners
 * before showing, because the view reads adUrl only once, while it is built. The fragment never
 * dismisses itself, so the close listener decides what happens.
 */
package com.gardavan.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tcgirlpro.lib.R;
import com.gardavan.photo.GlideImageLoader;
import com.gardavan.util.DensityUtils;

public class AdDialogFragment extends DialogFragment implements View.OnClickListener {
    private RelativeLayout userInfoBg;
    private ImageView adImage;
    private ImageView closeView;

    private AdClickListener adClickListener;
    private CloseListener closeListener;

    /**
     * Read only by loadAd during onCreateView, so a URL set after the view exists has no effect
     * until the view is built again.
     */
    private String adUrl;

    private void bindViews(View v) {
        userInfoBg = (RelativeLayout) v.findViewById(R.id.rl_user_info_bg);
        adImage = (ImageView) v.findViewById(R.id.iv_image_icon);
        closeView = (ImageView) v.findViewById(R.id.iv_close);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setCancelable(true);
        // Clears the window background so that only the layout's own shapes show around the ad.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.dialogfragment_pop_ad, container);
        bindViews(v);
        loadAd();
        adImage.setOnClickListener(this);
        closeView.setOnClickListener(this);

        return v;
    }

    private void loadAd() {
        // An empty or null URL skips loading and leaves the image as the layout defines it.
        if (!TextUtils.isEmpty(adUrl)) {
            // Both the placeholder and the error image use the default ad shape, and the corner
            // radius is 4 dp converted to pixels for the screen density.
            GlideImageLoader.loadRoundedImage(
                    getActivity().getApplicationContext(),
                    adUrl,
                    adImage,
                    R.drawable.shape_ad_default_bg,
                    R.drawable.shape_ad_default_bg,
                    DensityUtils.dpToPx(getActivity().getApplicationContext(), 4.0F),
                    0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps only reach the listeners and neither branch dismisses the dialog; when a listener
        // is missing, the tap does nothing.
        if (id == R.id.iv_image_icon) {
            if (adClickListener != null) {
                adClickListener.onAdClick();
            }
        } else if (id == R.id.iv_close) {
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    public AdDialogFragment setAdUrl(String adUrl) {
        this.adUrl = adUrl;
        return this;
    }

    public void setAdClickListener(AdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface AdClickListener {
        void onAdClick();
    }

    public interface CloseListener {
        void onClose();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing after the host has saved its state throws IllegalStateException; it is swallowed
        // here, so the dialog just does not appear.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            //显示失败时忽略
        }
    }
}
