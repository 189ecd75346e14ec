package com.tc.widget.man_recommended_action_widget.model;

/**
 * A recommended woman in the extra list of recommend 2 and 3.
 */
public class RecommendWomenBean {
    private int uid;
    private String avatar;
    private String nickname;
    private int age;

    public int getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getAge() {
        return age;
    }
}
