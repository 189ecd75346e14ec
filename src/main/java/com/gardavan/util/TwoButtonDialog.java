/*
 * Untitled dialog, not cancelled by outside touches, with a message and confirm and cancel
 * buttons. The setters store texts and listeners; onCreate binds the views, copies the stored
 * texts into them, and wires clicks to the listeners.
 */
package com.gardavan.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tcgirlpro.lib.R;

public class TwoButtonDialog extends Dialog {
    public TwoButtonDialog(Context context) {
        super(context, R.style.NoTitleDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_title);
        
        setCanceledOnTouchOutside(false);
        
        // findViews must run first, because applyTexts and setListeners use the view fields it
        // fills.
        findViews();
        applyTexts();
        setListeners();
    }

    private void setListeners() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            // Clicks only call the listener; the dialog is not dismissed here, so a listener that
            // wants it closed must dismiss it.
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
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

    /**
     * Runs only from onCreate, so setMessage and the button setters take effect only if called
     * before the dialog is first created; a null text leaves the layout's text.
     */
    private void applyTexts() {
        // 设置全部的内容部件
        if (messageText != null) {
            messageView.setText(messageText);
        }
        if (confirmText != null) {
            confirmView.setText(confirmText);
        }
        if (cancelText != null) {
            cancelView.setText(cancelText);
        }
    }

    /**
     * A null buttonText keeps the earlier text, but the listener is always replaced, so passing
     * null clears it.
     */
    public void setCancelButton(String buttonText, CancelListener listener) {
        if (buttonText != null) {
            cancelText = buttonText;
        }
        cancelListener = listener;
    }

    public void setConfirmButton(String confirmText, ConfirmListener listener) {
        if (confirmText != null) {
            this.confirmText = confirmText;
        }
        confirmListener = listener;
    }

    private void findViews() {
        confirmView = (TextView)findViewById(R.id.tv_go);
        cancelView = (TextView)findViewById(R.id.tv_cancle);
        messageView = (TextView)findViewById(R.id.tv_message);
    }

    /**
     * Returns this for chaining, unlike the button setters.
     */
    public TwoButtonDialog setMessage(String message) {
        this.messageText = message;
        return this;
    }

    public interface ConfirmListener {
        public void onConfirm();
    }
    private ConfirmListener confirmListener;

    public interface CancelListener {
        public void onCancel();
    }
    private CancelListener cancelListener;

    /**
     * 消息框控件
     */
    private TextView messageView;

    /**
     * 确定按钮
     */
    private TextView confirmView;
    /**
     * 关闭控件
     */
    private TextView cancelView;

    /**
     * 消息内容
     */
    private String messageText;
    /**
     * 确定文本
     */
    private String confirmText;
    /**
     * 取消文本
     */
    private String cancelText;
}
