/*
 * Connects a question/result view to the question API. loadResult shows the view's wait indicator
 * and asks the API to fetch questions for the given sex, token and source. The API is built with
 * this presenter, and onQuestionsLoaded and onResultLoaded take the parsed responses and route
 * them to the view by response code. submitAnswer forwards an answer and then logs an analytics
 * event for indexes 1 to 3. The context field is set only in onCreate, so onCreate must run before
 * submitAnswer or getContext is used.
 */
package com.tc.widget.questionwidget.presenter;

import android.content.Context;

import com.tc.widget.questionwidget.QuestionResultView;
import com.tc.widget.questionwidget.api.QuestionApi;
import com.tc.widget.questionwidget.api.QuestionApiImpl;
import com.tc.widget.questionwidget.modle.QueBean;
import com.tc.widget.questionwidget.modle.ResultBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;
import com.umeng.analytics.MobclickAgent;

public class QuestionPresenter extends BasePresenter {

    /**
     * Null until onCreate runs, and nothing else assigns it.
     */
    private Context context;
    private QuestionResultView view;
    private QuestionApi repository;

    public QuestionPresenter(QuestionResultView view) {
        this.view = view;
        // The API gets this presenter so its responses can reach the onQuestionsLoaded and
        // onResultLoaded handlers.
        repository = new QuestionApiImpl(this);
    }

    /***
     *  发起请求获取结果 data
     */
    public void loadResult(String sex, String token, String from) {
        view.showWait();
        repository.fetchQuestions(sex, token, from);
    }

    public void onQuestionsLoaded(QueBean data) {
        // The wait indicator is hidden before branching, so it closes on success, failure and null
        // alike.
        view.hideWait();
        // A null response is passed on as showQuestions(null), not as a failure message, so the
        // view must handle a null question list.
        if (data == null) {
            view.showQuestions(null);
        } else if (data.getCode() == 0) {
            view.showQuestions(data.getData());
        } else {
            view.showFailMessage(data.getMessage());
        }
    }

    public void submitAnswer(String userId, String userToken, String choose, int index) {
        // The second argument is the token stored under "userToken" in shared preferences, and the
        // userToken parameter goes third; context must already be set by onCreate, or this throws
        // a NullPointerException.
        repository.submitAnswer(userId, SharedPrefsHelper.getInstance(context.getApplicationContext()).getString("userToken"), userToken, choose);
        // 统计信息
        if (1 == index) {
            MobclickAgent.onEvent(context, "essay_question_one_click");
        } else if (2 == index) {
            MobclickAgent.onEvent(context, "essay_question_two_click");
        } else if (3 == index) {
            MobclickAgent.onEvent(context, "essay_question_three_click");
        }
    }

    public void onResultLoaded(ResultBean data) {
        // A null result or a code of 0 shows nothing; only a non-zero code shows the server
        // message.
        if (data != null && data.getCode() != 0) {
            view.showFailMessage(data.getMessage());
        }
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }


    @Override
    public NetCallback getIView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    public void pushRecommend() {
        repository.sendRecommend();
    }
}
