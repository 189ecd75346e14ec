/*
 * Callback that receives a Dialog and an integer action id.
 */
package com.gardavan.ui;

import android.app.Dialog;

public interface DialogActionListener
{
    void onDialogAction (Dialog dialog, int actionID);
}
