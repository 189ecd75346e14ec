/*
 * Shows a full-screen start-page ad with a skip label that a caller updates as a countdown, and
 * reports image and skip taps to listeners. The caller closes it through dismissAd, which
 * throttles repeated calls and records a result string that onDismiss passes to the dismiss
 * listener. If dismissing throws, an EventBus event is posted instead.
 */
package com.gardavan.dialog;

import android.content.DialogInterface;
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tcgirlpro.lib.R;
import com.app.eventbean.GuideInformEvent;
import com.gardavan.photo.GlideImageLoader;

public class StartPageAdFragment extends DialogFragment implements View.OnClickListener {
    private ImageView adImageView;
    private TextView skipView;

    private AdClickListener adClickListener;
    private CloseListener closeListener;
    private DismissListener dismissListener;

    private long lastDismissTime;
    /**
     * Set by dismissAd just before dismissing so that onDismiss can forward it. It stays null, or
     * keeps an earlier value, when the dialog closes another way, such as a back press.
     */
    private String dismissResult;

    private String adUrl;

    private void bindViews(View v) {
        adImageView = (ImageView) v.findViewById(R.id.iv_image_icon);
        skipView = (TextView) v.findViewById(R.id.tv_close);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setCancelable(true);
        View v = inflater.inflate(R.layout.dialogfragment_start_page_ad, container);
        bindViews(v);
        loadAd();
        adImageView.setOnClickListener(this);
        skipView.setOnClickListener(this);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        // The no-title feature has to be requested before super runs, because a window rejects
        // feature requests once its content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(arg0);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Stretches the window to the full screen after super, once the dialog's content is in
        // place.
        getDialog().getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void loadAd() {
        if (!TextUtils.isEmpty(adUrl)) {
            GlideImageLoader.loadImage(
                    getActivity().getApplicationContext(),
                    adUrl,
                    adImageView,
                    R.drawable.shape_ad_default_bg,
                    R.drawable.shape_ad_default_bg);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_image_icon) {
            if (adClickListener != null) {
                adClickListener.onAdClick();
            }
        } else if (id == R.id.tv_close) {
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    public StartPageAdFragment setAdUrl(String adUrl) {
        this.adUrl = adUrl;
        return this;
    }

    public void setAdClickListener(AdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Ignores negative values and calls made before the view exists; a value of 3 shows "3s跳过".
     */
    public void updateCountdown(int countdownTime) {
        if (countdownTime >= 0 && skipView != null) {
            skipView.setText(countdownTime + "s跳过");
        }
    }

    public void dismissAd(String dismissResult) {
        // lastDismissTime starts at 0, so the first call always passes. A second call within 2000
        // ms, for example 1500 ms later, does nothing.
        if ((System.currentTimeMillis() - lastDismissTime) > 2000) {
            lastDismissTime = System.currentTimeMillis();
            StartPageAdFragment.this.dismissResult = dismissResult;
            if (StartPageAdFragment.this != null) {
                // A failure in dismiss is caught and answered with GuideInformEvent("1") on the
                // default EventBus, so subscribers hear of it even though the dialog may stay up.
                try {
                    StartPageAdFragment.this.dismiss();
                } catch (Exception e) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new GuideInformEvent("1"));
                }

            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal, not only those from dismissAd, and passes whatever
        // dismissResult currently holds.
        if (dismissListener != null) {
            dismissListener.onAdDismissed(dismissResult);
        }
    }

    public interface AdClickListener {
        void onAdClick();
    }

    public interface CloseListener {
        void onClose();
    }

    public interface DismissListener {
        void onAdDismissed(String result);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            //显示失败时忽略
        }
    }
}
