package com.tc.widget.man_recommended_action_widget.model;

/**
 * A question a recommended woman (uid, avatar) asks; answer holds the choices as "A|B|C".
 */
public class EssayQuestionBean {
    private long question_id;
    private int uid;
    private String avatar;
    private String question;
    private String answer;

    public long getQuestion_id() {
        return question_id;
    }

    public int getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
