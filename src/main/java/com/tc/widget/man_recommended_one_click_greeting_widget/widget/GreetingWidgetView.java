/*
 * Adds the application context that the greeting presenter needs for shared preferences.
 */
package com.tc.widget.man_recommended_one_click_greeting_widget.widget;

import android.content.Context;

public interface GreetingWidgetView extends GreetingWidgetCallback {
	Context getApplicationContexts();
}
