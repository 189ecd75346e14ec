/*
 * Untitled dialog showing a message and one confirm button. setMessage and setButton only store
 * their values, and onCreate applies them, so text must be set before the dialog is first shown.
 * Later text changes do not update the visible views. Touching outside the dialog does not dismiss
 * it.
 */
package com.tc.widget.personaldata;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class NoticeDialog extends Dialog {

    private TextView goButton;
    private OnConfirmListener listener;
    private TextView messageView;
    private String message;
    private String buttonText;

    /**
     * Null text keeps the current label, but the listener is replaced either way. Because the
     * click reads the listener at tap time, a new listener takes effect even after the dialog is
     * shown.
     */
    public void setButton(String text, OnConfirmListener listener) {
        if (text != null) {
            this.buttonText = text;
        }
        this.listener = listener;
    }


    public NoticeDialog(Context context) {
        super(context, R.style.NoTitleDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notitle);
        setCanceledOnTouchOutside(false);
        findViews();
        updateTexts();
        bindListeners();
    }

    private void bindListeners() {
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler does not dismiss the dialog; the listener must do that if it
                // is wanted.
                if (listener != null) listener.onConfirm();
            }
        });
    }

    private void updateTexts() {
        if (message != null) {
            messageView.setText(message);
        }
        if (buttonText != null) {
            goButton.setText(buttonText);
        }
    }

    private void findViews() {
        goButton = (TextView) findViewById(R.id.tv_go);
        messageView = (TextView) findViewById(R.id.message);
    }

    public NoticeDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

}
