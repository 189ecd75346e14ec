/*
 * Contract for the profile-edit screen. The presenter calls the setters with values picked in
 * popups, and calls hideLoading once an update request finishes.
 */
package com.tc.widget.userinfowidget;

public interface UserInfoView extends com.tc.widget.userinfowidget.widget.UserInfoView {
    void hideLoading();

    void setHeight(String height);

    void setWeight(String weight);

    void setAge(String age);

    void setMarriage(String marriage);

    void setIncome(String income);

    void setStature(String stature);

    void setEducation(String education);

    void setOccupation(String occupation);
}
