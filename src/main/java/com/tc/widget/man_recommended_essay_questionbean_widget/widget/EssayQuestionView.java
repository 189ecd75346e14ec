/*
 * Adds an application-context getter to the navigator callbacks that the question widget
 * implements.
 */
package com.tc.widget.man_recommended_essay_questionbean_widget.widget;

import android.content.Context;

public interface EssayQuestionView extends EssayQuestionNavigator {

    Context getApplicationContexts();

}
