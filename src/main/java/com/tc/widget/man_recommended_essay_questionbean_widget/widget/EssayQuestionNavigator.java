package com.tc.widget.man_recommended_essay_questionbean_widget.widget;

import com.gardavan.ui.NetCallback;

/**
 * Calls the widget forwards to its host: supplying the question JSON, opening the main screen and
 * closing.
 */
public interface EssayQuestionNavigator extends NetCallback {

    void openMain();

    void finishQuestions();

    String getManRecommendedActionBean();
}
