/*
 * Shows a two-button confirmation dialog. The setters store the message, button labels and click
 * callbacks, and onCreate applies them to the views. onCreate inflates the layout, then binds
 * views, fills texts and attaches click handlers in that order, because the later steps use the
 * views that bindViews finds. Texts reach the views only there, so they must be set before the
 * dialog is first created. Listeners are read at click time and can be swapped later. Neither
 * button dismisses the dialog on its own.
 */
package com.gardavan.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tcgirlpro.lib.R;

public class ConfirmDialog extends Dialog {

    private TextView goButton;
    private TextView cancelButton;
    private TextView messageView;
    private String messageText;
    private String yesText;
    private String noText;
    private OnNoClickListener noListener;
    private OnYesClickListener yesListener;

    private OnKeyDownListener keyListener;

    public ConfirmDialog(Context context) {
        super(context, R.style.NoTitleDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_title_self);
        setCanceledOnTouchOutside(false);
        bindViews();
        fillTexts();
        bindListeners();

    }

    private void bindListeners() {
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesListener != null) {
                    yesListener.onYesClick();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noListener != null) {
                    noListener.onNoClick();
                }
            }
        });
    }

    private void fillTexts() {
        // Only null is skipped here, so an empty string does blank the layout's default text,
        // unlike the emptiness check in PhotoOptionsDialog.
        if (messageText != null) {
            messageView.setText(messageText);
        }
        if (yesText != null) {
            goButton.setText(yesText);
        }
        if (noText != null) {
            cancelButton.setText(noText);
        }
    }

    private void bindViews() {
        goButton = (TextView) findViewById(R.id.tv_go);
        cancelButton = (TextView) findViewById(R.id.tv_cancle);
        messageView = (TextView) findViewById(R.id.tv_message);
    }

    public ConfirmDialog setMessage(String text) {
        messageText = text;
        return this;
    }

    /**
     * A null text keeps the previously stored label, but the listener is always replaced, so a
     * null listener makes the button do nothing.
     */
    public void setNoButton(String text, OnNoClickListener listener) {
        if (text != null) {
            noText = text;
        }
        noListener = listener;
    }

    public void setYesButton(String text, OnYesClickListener listener) {
        if (text != null) {
            yesText = text;
        }
        yesListener = listener;
    }

    public void setOnKeyDownListener(OnKeyDownListener listener) {
        keyListener = listener;
    }

    public interface OnYesClickListener {
        void onYesClick();
    }

    public interface OnNoClickListener {
        void onNoClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // When a key listener is set, its return value is used and super.onKeyDown is skipped, so
        // the dialog's default key handling no longer runs for any key.
        if (keyListener != null) {
            return keyListener.onKey(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnKeyDownListener {
        boolean onKey(int keyCode, KeyEvent event);
    }
}
