/*
 * Turns each answered essay question into a data-layer call plus an analytics event, and asks the
 * data layer for a greeting push when the sequence ends. The view given to the constructor
 * supplies the application context used for preferences and analytics. It is also the network
 * callback returned by getIView.
 */
package com.tc.widget.man_recommended_essay_questionbean_widget.presenter;

import android.content.Context;

import com.tc.widget.man_recommended_essay_questionbean_widget.delegate.EssayQuestionContract;
import com.tc.widget.man_recommended_essay_questionbean_widget.delegate.EssayQuestionPresenter;
import com.tc.widget.man_recommended_essay_questionbean_widget.widget.EssayQuestionView;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;
import com.umeng.analytics.MobclickAgent;

public class ManRecommendedEssayQuestionPresenter extends BasePresenter implements ContextProvider {
    private EssayQuestionView view;
    private EssayQuestionContract dataModel;

    public ManRecommendedEssayQuestionPresenter(EssayQuestionView viewFriends) {
        this.view = viewFriends;
        // The data layer is given this presenter, whose getContext reads through to the view.
        dataModel = new EssayQuestionPresenter(this);
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    /**
     * 发送答案，并上报点击事件
     */
    public void sendAnswer(String guyId, String girlId, String answer, int trackNumber) {
        // The stored user token is read from shared preferences on every call and sent along with
        // the ids and the answer.
        dataModel.addGirlId(guyId, SharedPrefsHelper.getInstance(getContext()).getString("userToken"), girlId, answer);
        trackClick(trackNumber);
    }

    /**
     * Only 1, 2 and 3 report an event; for example 2 sends essay_question_two_click, while 0 or 4
     * send nothing.
     */
    private void trackClick(int trackNumber) {
        if (1 == trackNumber) {
            MobclickAgent.onEvent(getContext(), "essay_question_one_click");
        } else if (2 == trackNumber) {
            MobclickAgent.onEvent(getContext(), "essay_question_two_click");
        } else if (3 == trackNumber) {
            MobclickAgent.onEvent(getContext(), "essay_question_three_click");
        }
    }

    public void loadData() {
        dataModel.sendGreetingPush();
    }

    @Override
    public Context getContext() {
        return view.getApplicationContexts();
    }

}
