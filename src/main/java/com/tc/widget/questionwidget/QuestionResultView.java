/*
 * Adds to the host callbacks a way to receive loaded questions and report failures.
 */
package com.tc.widget.questionwidget;

import com.tc.widget.questionwidget.modle.QueBean;

import java.util.List;

public interface QuestionResultView extends QuestionNavView {
    void showQuestions(List<QueBean.DataBean> questions);

    void showFailMessage(String message);
}
