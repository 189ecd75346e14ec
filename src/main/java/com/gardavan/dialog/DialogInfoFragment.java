/*
 * Shows a non-cancelable message dialog with a hint text, a retry button with a custom label and a
 * close icon, and forwards the two taps to optional listeners. setInfo stores the texts, and
 * bindData copies them into the views only when the view is created, so setInfo must be called
 * before show. The dialog never closes itself.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tcgirlpro.lib.R;

public class DialogInfoFragment extends DialogFragment implements View.OnClickListener {
    private RelativeLayout userInfoBg;
    private TextView hintInfoView;
    private TextView tryAgainView;
    private ImageView closeView;

    private String hintInfo;
    private String tryAgainLabel;

    private TryAgainListener tryAgainListener;
    private CloseListener closeListener;


    private void bindViews(View v) {
        userInfoBg = (RelativeLayout) v.findViewById(R.id.rl_user_info_bg);
        hintInfoView = (TextView) v.findViewById(R.id.tv_hint_info);
        tryAgainView = (TextView) v.findViewById(R.id.tv_try_again);
        closeView = (ImageView) v.findViewById(R.id.iv_close);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Back presses and outside taps do not close it, so the close icon and the caller's
        // listener are the only way out.
        setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.dialogfragment_dialoginfo, container);
        bindViews(v);
        // Must run after bindViews, because it writes into the TextViews that bindViews looks up.
        bindData();

        tryAgainView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        return v;
    }

    private void bindData(){
        hintInfoView.setText(hintInfo);
        tryAgainView.setText(tryAgainLabel);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // When no listener is set, a tap on either control is ignored.
        if (id == R.id.tv_try_again) {
            if (tryAgainListener != null) {
                tryAgainListener.onTryAgain();
            }
        } else if (id == R.id.iv_close) {
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    /**
     * Returns this so a caller can chain it into show.
     */
    public DialogInfoFragment setInfo(String hintInfo, String tryAgainLabel) {
        this.hintInfo = hintInfo;
        this.tryAgainLabel = tryAgainLabel;
        return this;
    }

    public void setTryAgainListener(TryAgainListener tryAgainListener) {
        this.tryAgainListener = tryAgainListener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface TryAgainListener {
        void onTryAgain();
    }

    public interface CloseListener {
        void onClose();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // An IllegalStateException from show, such as after the host saved its state, is swallowed
        // and the dialog stays hidden.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            //显示失败时忽略
        }
    }
}
