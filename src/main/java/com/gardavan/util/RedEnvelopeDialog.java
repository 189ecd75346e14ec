/*
 * Shows a fixed layout in a dialog whose theme the caller chooses; it binds no views or listeners
 * and does not close when touched outside.
 */
package com.gardavan.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import com.tcgirlpro.lib.R;

public class RedEnvelopeDialog extends Dialog {


    public RedEnvelopeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_redenvelopes);
        setCanceledOnTouchOutside(false);
    }
}
