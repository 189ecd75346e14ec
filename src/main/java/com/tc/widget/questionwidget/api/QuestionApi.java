/*
 * Three network operations: fetch questions, submit one answer, and send a push request
 * afterwards.
 */
package com.tc.widget.questionwidget.api;

public interface QuestionApi {

    /**
     * 获取题目
     * */
    void fetchQuestions(String uid, String prefToken, String personalGener);
    /**
     * 提交答案
     * */
    void submitAnswer(String fid, String token, String answer, String recordedId);
    /**
     * 打招呼后的推送api
     * */
    void sendRecommend();

}
