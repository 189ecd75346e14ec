/*
 * Declares adding a girl id and sending the greeting push.
 */
package com.tc.widget.man_recommended_essay_questionbean_widget.delegate;

public interface EssayQuestionContract {

    void sendGreetingPush();

    void addGirlId(final String s, final String s1, final String s2, final String s3);
}
