/*
 * Supplies a Context on demand; the essay-question presenter implements it for its preferences and
 * analytics calls.
 */
package com.tc.widget.man_recommended_essay_questionbean_widget.presenter;

import android.content.Context;

public interface ContextProvider {
    Context getContext();
}
