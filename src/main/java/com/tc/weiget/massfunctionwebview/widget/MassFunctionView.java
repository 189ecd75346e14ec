/*
 * Adds a page reload and an application context to the host contract the presenter uses.
 */
package com.tc.weiget.massfunctionwebview.widget;

import android.content.Context;

public interface MassFunctionView extends MassFunctionHost {
    /**
     * reload url
     */
    void reload();
    /**
     * @return contexts
     */
    Context getApplicationContexts();
}
