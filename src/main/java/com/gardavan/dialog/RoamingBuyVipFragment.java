/*
 * Shows a non-cancelable dialog whose content is fixed by its layout, with a close icon and an
 * open button whose taps go to optional listeners. No data is passed in, and the dialog does not
 * dismiss itself, so the listeners must close it.
 */
package com.gardavan.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tcgirlpro.lib.R;

public class RoamingBuyVipFragment extends DialogFragment implements View.OnClickListener {
    private TextView showInfoView;
    private ImageView closeView;
    private TextView immediatelyOpenedView;

    private CloseListener closeListener;
    private OpenListener openListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Back presses and outside taps are ignored, which leaves the two buttons as the only
        // actions.
        setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.dialogfragment_roaming_location_buy_vip, container);
        showInfoView = (TextView) v.findViewById(R.id.tv_show_info_bg);
        closeView = (ImageView) v.findViewById(R.id.iv_close);
        immediatelyOpenedView = (TextView) v.findViewById(R.id.tv_immediately_opened);

        // Listeners are attached after the views are looked up; if the layout lacked either id,
        // these calls would fail on a null view.
        closeView.setOnClickListener(this);
        immediatelyOpenedView.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tap does nothing when its listener is null.
        if (id == R.id.iv_close) {
            if (closeListener != null) {
                closeListener.onClose();
            }
        } else if (id == R.id.tv_immediately_opened) {
            if (openListener != null) {
                openListener.onOpen();
            }
        }
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setOpenListener(OpenListener openListener) {
        this.openListener = openListener;
    }

    public interface CloseListener {
        void onClose();
    }

    public interface OpenListener {
        void onOpen();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A show attempted after the host saved its state throws IllegalStateException. It is
        // dropped, so the caller does not crash and nothing is shown.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            //显示失败时忽略
        }
    }
}
