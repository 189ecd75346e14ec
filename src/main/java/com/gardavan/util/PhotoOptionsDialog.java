/*
 * Shows a full-width sheet with delete, view-photo and cancel actions, each forwarding its click
 * to an optional listener. Label texts set through the chained setters are copied into the views
 * only in onCreate, after bindViews has found them, so they must be set before the dialog is first
 * shown. Listeners are looked up at click time and can be set at any point. No click dismisses the
 * dialog, so a listener has to call dismiss for the sheet to close.
 */
package com.gardavan.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tcgirlpro.lib.R;

public class PhotoOptionsDialog extends Dialog {

    private TextView deleteView;
    private TextView checkPhotoView;
    private TextView cancelView;


    private String deleteText;
    private String cancelText;
    private String checkPhotoText;
    private OnDeleteListener deleteListener;
    private OnCheckPhotoListener checkPhotoListener;
    private OnCancelListener cancelListener;

    public PhotoOptionsDialog(Context context) {
        super(context, R.style.transcutestyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photos);
        // Width is stretched to the parent and height wraps the content, overriding the window
        // size that comes from the theme.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        bindViews();
        fillTexts();
        bindListeners();

    }

    private void fillTexts() {
        // isEmpty treats both null and an empty string as unset, so the layout's own label stays
        // in either case.
        if (!TextUtils.isEmpty(deleteText)) {
            deleteView.setText(deleteText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
        if (!TextUtils.isEmpty(checkPhotoText)) {
            checkPhotoView.setText(checkPhotoText);
        }
    }

    private void bindListeners() {
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with no listener set does nothing, and the dialog stays open.
                if (deleteListener != null) {
                    deleteListener.onDelete();
                }
            }
        });
        checkPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPhotoListener != null) {
                    checkPhotoListener.onCheckPhoto();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
    }

    private void bindViews() {
        deleteView = (TextView) findViewById(R.id.tv_delete);
        checkPhotoView = (TextView) findViewById(R.id.tv_check_photo);
        cancelView = (TextView) findViewById(R.id.tv_cancle);
    }

    /**
     * The listener setters return void, so only the text setters can be chained.
     */
    public void setDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    public void setCheckPhotoListener(OnCheckPhotoListener listener) {
        checkPhotoListener = listener;
    }

    public void setCancelListener(OnCancelListener listener) {
        cancelListener = listener;
    }

    public PhotoOptionsDialog setDeleteText(String text) {
        deleteText = text;
        return this;
    }

    public PhotoOptionsDialog setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public PhotoOptionsDialog setCheckPhotoText(String text) {
        checkPhotoText = text;
        return this;
    }

    public interface OnDeleteListener {
        void onDelete();
    }

    public interface OnCheckPhotoListener {
        void onCheckPhoto();
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
