/*
 * Adds the application context that the presenter and model need for shared preferences.
 */
package com.tc.widget.man_recommended_women_widget.widget;

import android.content.Context;

public interface WomenRecommendView extends WomenRecommendCallback {

    Context getApplicationContexts();
}
