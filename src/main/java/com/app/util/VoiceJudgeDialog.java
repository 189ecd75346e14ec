/*
 * Shows a modal prompt with a message, a buy button and a close icon, and routes clicks and key
 * presses to listeners supplied by the caller. The setters store texts and listeners; onCreate
 * inflates the layout, copies the texts into the views and attaches click handlers that call
 * whichever listener is set at click time. Neither button dismisses the dialog by itself.
 */
package com.app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuanfen.base.R;

public class VoiceJudgeDialog extends Dialog {
    private TextView buyButton;
    private ImageView closeButton;
    private TextView messageView;
    private String messageText;
    private String closeText;
    private String buyText;
    private CloseListener closeListener;
    private BuyListener buyListener;
    private KeyDownListener keyListener;

    /**
     * A null text keeps the previously set text, while the listener is replaced even when null.
     */
    public void setCloseButton(String text, CloseListener closeListener) {
        if (text != null) {
            this.closeText = text;
        }
        this.closeListener = closeListener;
    }

    public void setBuyButton(String text, BuyListener buyListener) {
        if (text != null) {
            this.buyText = text;
        }
        this.buyListener = buyListener;
    }

    public VoiceJudgeDialog(Context context) {
        super(context, R.style.dialog);
    }

    /**
     * Texts reach the views only here, so setMessage and setBuyButton must be called before the
     * dialog is first shown; later changes are not displayed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voicejudge);
        // Touches outside the window do not cancel the dialog.
        setCanceledOnTouchOutside(false);
        findViews();
        fillTexts();
        bindListeners();
    }

    private void bindListeners() {
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyListener != null) {
                    buyListener.onBuyClick();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onCloseClick();
                }
            }
        });
    }

    private void fillTexts() {
        if (messageText != null) {
            messageView.setText(messageText);
        }
        if (buyText != null) {
            buyButton.setText(buyText);
        }
    }

    private void findViews() {
        buyButton = (TextView) findViewById(R.id.tv_gotobuy);
        closeButton = (ImageView) findViewById(R.id.image_guanbi);
        messageView = (TextView) findViewById(R.id.tv_message);
    }

    public VoiceJudgeDialog setMessage(String message) {
        this.messageText = message;
        return this;
    }

    public interface CloseListener {
        void onCloseClick();
    }

    public interface BuyListener {
        void onBuyClick();
    }

    public interface KeyDownListener {
        public boolean onKey(int keyCode, KeyEvent event);
    }

    public void setKeyListener(KeyDownListener keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * When a key listener is set, its return value replaces the default handling entirely, so
     * Dialog's own back-key handling is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyListener != null) {
            return keyListener.onKey(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
