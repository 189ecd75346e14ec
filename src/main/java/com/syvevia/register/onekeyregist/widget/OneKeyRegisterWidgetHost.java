/*
 * Adds an application-context accessor to the one-key registration view callbacks.
 */
package com.syvevia.register.onekeyregist.widget;

import android.content.Context;

public interface OneKeyRegisterWidgetHost extends OneKeyRegisterView {

    Context getApplicationContexts();

    @Override
    void hideWait();

}
