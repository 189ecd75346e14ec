/*
 * Stand-in for the options picker library's custom-layout callback (not served): given the
 * picker's content once the app's own layout is inflated into it.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
