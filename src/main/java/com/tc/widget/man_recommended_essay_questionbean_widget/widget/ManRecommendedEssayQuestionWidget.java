/*
 * Shows a sequence of essay questions one at a time and sends each chosen answer. initData reads
 * the question JSON from the host navigator. A non-empty list is copied in, each question's answer
 * string is split into options, and showCurrentQuestion renders the question at currentIndex with
 * a fresh option adapter. Tapping an option sends the answer and renders the next question. After
 * the last one, the presenter requests the greeting push and the host opens the main screen and
 * closes. The navigator must be set through setWidgetView, and the presenter created through
 * getPresenter, before these calls run.
 */
package com.tc.widget.man_recommended_essay_questionbean_widget.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.tc.widget.man_recommended_action_widget.R;
import com.tc.widget.man_recommended_action_widget.model.EssayQuestionBean;
import com.tc.widget.man_recommended_essay_questionbean_widget.adapter.ManRecommendedEssayQuestionAdapter;
import com.tc.widget.man_recommended_essay_questionbean_widget.presenter.ManRecommendedEssayQuestionPresenter;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.photo.GlideImageLoader;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.JsonUtil;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ManRecommendedEssayQuestionWidget extends BaseWidget implements EssayQuestionView {
    private EssayQuestionNavigator navigator;
    private ManRecommendedEssayQuestionAdapter answerAdapter;
    private ManRecommendedEssayQuestionPresenter presenter;

    //顶部标题栏
    private TextView titleView;
    private AutoRelativeLayout backLayout;
    private AutoRelativeLayout rightIconLayout, rightLayout;
    private TextView rightText;

    private ImageView avatarView;
    private TextView questionText;
    private RecyclerView answerList;

    /**
     * Title text; the trailing space separates it from the position counter added for each
     * question.
     */
    private String titlePrefix = "情感测试 ";
    /**
     * Index of the next question to show; it is advanced as soon as a question is rendered.
     */
    private int currentIndex = 0;
    private List<EssayQuestionBean> questions = new ArrayList<>();


    /**
     * 答案选项
     */
    private List<List<String>> answerOptions;

    public ManRecommendedEssayQuestionWidget(Context context) {
        super(context);
    }

    public ManRecommendedEssayQuestionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ManRecommendedEssayQuestionWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_name);
        backLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_back);
        rightIconLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_right_icon);
        rightLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_right);
        rightText = (TextView) findViewById(R.id.tv_title_right);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        questionText = (TextView) findViewById(R.id.tv_question);
        answerList = (RecyclerView) findViewById(R.id.recycler_list_question);

        titleView.setText(titlePrefix);
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.widget_man_recommended_essay_question);
        initViews();
    }

    @Override
    public void setWidgetView(NetCallback netCallback) {
        // The callback passed in must also implement EssayQuestionNavigator, or this cast throws
        // ClassCastException.
        this.navigator = (EssayQuestionNavigator) netCallback;
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily on the first call; sendAnswer and the end-of-questions branch use the
        // field directly and depend on this having run.
        if (presenter == null) {
            presenter = new ManRecommendedEssayQuestionPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void initData() {
        String actionDateJson = getManRecommendedActionBean();
        // No JSON and an empty parsed list both end in openMain and finishQuestions.
        if (!TextUtils.isEmpty(actionDateJson)) {
            // This local list shadows the field; showQuestions copies it into the field.
            List<EssayQuestionBean> questions = JsonUtil.fromJsonList(actionDateJson, EssayQuestionBean.class);
            if (questions != null && questions.size() > 0) {
                showQuestions(questions);
            } else {
                handleEmptyQuestions(questions);
            }
        } else {
            handleEmptyQuestions((List<EssayQuestionBean>) null);
        }
    }

    /**
     * Acts only on null or empty input, so a non-empty list passed here does nothing.
     */
    private void handleEmptyQuestions(List<EssayQuestionBean> questions) {
        if (questions == null || questions.size() == 0) {
            openMain();
            finishQuestions();
        }
    }

    @Override
    protected void initEvents() {

    }

    /**
     * 展示所有的问题
     */
    public void showQuestions(List<EssayQuestionBean> questions) {
        if (questions != null) {
            // Clearing first replaces, rather than appends to, any earlier question set.
            this.questions.clear();
            this.questions.addAll(questions);
            buildAnswerOptions();
            showCurrentQuestion();
        } else {
            handleEmptyQuestions((List<EssayQuestionBean>) null);
        }
    }

    /**
     * 发送答案，并上报点击事件
     */
    public void sendAnswer(long girlId, int guyId, String answer, int trackNumber) {
        // Converts both numeric ids to decimal strings by concatenating them with an empty string
        // before calling the presenter.
        presenter.sendAnswer("" + guyId, answer, "" + girlId, trackNumber);
    }

    /**
     * 构建所有的选项
     */
    public void buildAnswerOptions() {
        answerOptions = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            List<String> qSet = new ArrayList<>();
            // The pipe is escaped because split takes a regex; "A|B|C" gives three options, while
            // trailing empty pieces are dropped, so "A|B|" gives two.
            String[] options = questions.get(i).getAnswer().split("\\|");
            for (int j = 0; j < options.length; j++) {
                qSet.add(options[j]);
            }
            answerOptions.add(qSet);
        }
        Logger.d("处理数据" + answerOptions.size());
    }

    /**
     * 展示当前的问题
     */
    public void showCurrentQuestion() {

        // Once currentIndex passes the last question, the else branch ends the sequence.
        if (currentIndex < questions.size()) {
            final EssayQuestionBean question = questions.get(currentIndex);
            GlideImageLoader.loadCircleImage(question.getAvatar(), avatarView, R.drawable.default_avatar_cir_ddd_woman, R.drawable.default_avatar_cir_ddd_woman);
            questionText.setText(question.getQuestion());
            // For example, index 0 of 3 questions shows "情感测试 1/3".
            titleView.setText(titlePrefix + (currentIndex + 1) + "/" + questions.size());

            final List<String> answers = answerOptions.get(currentIndex);
            // A new adapter is built for each question, bound to that question's option list.
            answerAdapter = new ManRecommendedEssayQuestionAdapter(getContexts(), R.layout.item_man_recommended_essay_question, answers);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContexts());
            answerList.setLayoutManager(linearLayoutManager);
            answerList.setAdapter(answerAdapter);
            // Incremented before any tap, so the listener sees the 1-based number of the answered
            // question. Answering the first passes 1, which is tracked as
            // essay_question_one_click; from the fourth question on no event is tracked.
            currentIndex++;

            answerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    Logger.d("点击事件---position==" + position);
                    sendAnswer(question.getQuestion_id(), question.getUid(), answers.get(position), currentIndex);
                    // Re-enters this method to render the next question or, past the last one, to
                    // finish.
                    showCurrentQuestion();
                }
            });
        } else {
            // Reached after the last answer; it also closes the widget through
            // handleEmptyQuestions.
            presenter.loadData();
            handleEmptyQuestions((List<EssayQuestionBean>) null);
        }
    }

    @Override
    public void openMain() {
        // These three forwards dereference navigator, so they fail until setWidgetView has stored
        // it. initData calls getManRecommendedActionBean and the end paths call the other two.
        navigator.openMain();
    }

    @Override
    public void finishQuestions() {
        navigator.finishQuestions();
    }

    @Override
    public String getManRecommendedActionBean() {
        return navigator.getManRecommendedActionBean();
    }

    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    public Context getContexts() {
        return getContext();
    }

    @Override
    public Context getApplicationContexts() {
        // The application context rather than the view's own, handed to the presenter for
        // preferences and analytics.
        return getContexts().getApplicationContext();
    }


    @Override
    public void requestDataFinish() {
    }

    @Override
    public void requestDataFail(String result) {
    }
}
