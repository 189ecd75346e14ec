/*
 * Holds the reply's code and message and a list in which each entry pairs a woman's uid and avatar
 * with a single QuestionBean of problem text and choices. Every field is private with only a
 * getter, so callers only read what the reply filled in.
 */
package com.tc.widget.questionwidget.modle;

import java.util.List;

/**
 * Answer of /v4/user/getUserByfirstLogin (code 0 = ok): each woman (uid, avatar) with her question.
 */
public class QueBean {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int uid;
        private String avatar;
        /**
         * One question object per entry, not a list.
         */
        private QuestionBean question;

        public int getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public QuestionBean getQuestion() {
            return question;
        }
    }

    /**
     * answer holds the choices as "A|B|C".
     */
    public static class QuestionBean {
        private int recordid;
        private String problem;
        private String answer;

        public int getRecordid() {
            return recordid;
        }

        public String getProblem() {
            return problem;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
