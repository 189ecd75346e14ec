/*
 * Stand-in for the picker library's BasePickerView (not served), built in code: a dimmed overlay
 * laid over the activity's content (or, when isDialog() says so, shown as a dialog) with a
 * vertical content container at the bottom that the picker fills. No show or dismiss animation.
 */
package com.bigkoo.newpickerviews.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class BasePickerView {
    protected int pickerview_timebtn_nor = 0xFF057DFF;
    protected int pickerview_bg_topbar = 0xFFF5F5F5;
    protected int pickerview_topbar_title = 0xFF000000;
    protected int bgColor_default = 0xFFFFFFFF;
    public ViewGroup decorView;
    protected ViewGroup contentContainer;
    protected View clickView;
    private final Context context;
    private FrameLayout rootView;
    private Dialog dialog;
    private boolean dialogCancelable;

    public BasePickerView(Context context) {
        this.context = context;
    }

    protected void initViews(int backgroundColor) {
        if (decorView == null) decorView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(backgroundColor != 0 ? backgroundColor : 0x60000000);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setClickable(true);
        rootView.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        contentContainer = content;
        setKeyBackCancelable(true);
    }

    protected void init() {
    }

    protected void initEvents() {
    }

    public void show() {
        if (isShowing()) return;
        if (rootView.getParent() != null) ((ViewGroup) rootView.getParent()).removeView(rootView);
        if (isDialog()) {
            dialog = new Dialog(context);
            dialog.setCancelable(dialogCancelable);
            dialog.setContentView(rootView);
            dialog.show();
        } else {
            decorView.addView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            rootView.requestFocus();
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : rootView.getParent() != null;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
        else if (rootView.getParent() != null) ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    public void setKeyBackCancelable(boolean cancelable) {
        rootView.setFocusableInTouchMode(cancelable);
        rootView.setOnKeyListener(!cancelable ? null : new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN || !isShowing()) return false;
                dismiss();
                return true;
            }
        });
    }

    protected BasePickerView setOutSideCancelable(boolean cancelable) {
        // Outside taps dismiss through a click listener here, so the picker closes when the finger
        // lifts; the library's picker dismisses on touch down, through a touch listener on its
        // outer container.
        rootView.setOnClickListener(!cancelable ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    public void setDialogOutSideCancelable(boolean cancelable) {
        dialogCancelable = cancelable;
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public boolean isDialog() {
        return false;
    }
}
