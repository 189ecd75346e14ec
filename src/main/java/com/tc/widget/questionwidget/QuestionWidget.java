/*
 * Runs a quiz one question at a time. initData reads the stored user id, token and gender and asks
 * a QuestionPresenter to load questions. showQuestions copies them in and splits each answer
 * string into choices, and showNextQuestion fills the avatar, text, counter and answer list.
 * Tapping a choice submits it through the presenter and advances. After the last question the host
 * is told to show its empty state and the presenter is asked to push recommendations. The host
 * view set in setWidgetView receives the empty, wait and failure callbacks, so it must be set
 * before any of them fire.
 */
package com.tc.widget.questionwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.tc.widget.questionwidget.adapter.AnswerAdapter;
import com.tc.widget.questionwidget.presenter.QuestionPresenter;
import com.tc.widget.questionwidget.modle.QueBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.photo.GlideImageLoader;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class QuestionWidget extends BaseWidget implements AdapterView.OnItemClickListener, QuestionResultView {
    TextView titleView;
    AutoRelativeLayout titleRightLayout;
    private QuestionPresenter presenter;
    private TextView questionText;
    private ListView listView;
    private ImageView avatarView;
    private QuestionNavView view;
    private AnswerAdapter answerAdapter;
    private List<List<String>> answerLists;
    private List<QueBean.DataBean> questions = new ArrayList<QueBean.DataBean>();
    /**
     * Index of the next question to show; once a question is displayed this is one past it, so the
     * current question is at questionIndex - 1.
     */
    private int questionIndex = 0;// 索引
    private Context context;
    private String titleText = "情感测试 ";

    public QuestionWidget(Context context) {
        super(context);
        this.context = context;

    }

    public QuestionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public QuestionWidget(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.question_widget); // 获取布局

        questionText = (TextView) findViewById(R.id.tv_question);

        listView = (ListView) findViewById(R.id.lv_question);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        titleView = (TextView) findViewById(R.id.tv_title_name);
        titleRightLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_right);

        titleView.setText(titleText);
        titleRightLayout.setVisibility(View.INVISIBLE);
        // This flag is set true when the view is built and set false in showNextQuestion once
        // every question has been shown.
        SharedPrefsHelper.getInstance(this.getContext().getApplicationContext()).putBoolean("Question_Off_ON",true);
    }

    @Override
    public void setWidgetView(NetCallback callback) {
        view = (QuestionNavView) callback;

    }

    @Override
    protected void initData() {
        QuestionPresenter presenter = (QuestionPresenter) getPresenter();
        presenter.loadResult(SharedPrefsHelper.getInstance(context).getString("personalId", "0"),
                SharedPrefsHelper.getInstance(context).getString("userToken", "0"),
                SharedPrefsHelper.getInstance(context).getString("personalGender"));

    }

    @Override
    protected void initEvents() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new QuestionPresenter(this);
            presenter.onCreate(context);
        }
        return presenter;
    }


    @Override
    public void showQuestions(List<QueBean.DataBean> questionlist) {
        // A null list sends a fixed failure message to the host and shows the empty state, leaving
        // questions as they were.
        if (questionlist != null) {
            // 题目
            questions.clear();
            questions.addAll(questionlist);
            Log.e("question", "" + questions.size());
            // 答案
            parseAnswers();
            // 第一题
            showNextQuestion();
        } else {
            showFailMessage("网络连接错误，请稍后再试");
            showEmpty();
        }
    }


    /**
     * 发送答案
     */
    public void submitAnswer(int recordid, int uid, String answer, int questionIndex) {
        // presenter is only set in getPresenter, so that must have run first. The numeric ids
        // are sent as strings.
        presenter.submitAnswer(uid + "", answer, recordid + "", questionIndex);
    }

    @Override
    public void showFailMessage(String message) {
        view.requestDataFail(message);
    }

    /**
     * Builds answerLists in step with questions, so answerLists.get(i) holds the choices of
     * question i. The bar is escaped because split takes a regular expression: "Yes|No|Maybe"
     * becomes three choices, and trailing empty pieces are dropped, so "Yes|No|" gives two.
     */
    public void parseAnswers() {
        answerLists = new ArrayList<List<String>>();
        for (int i = 0; i < questions.size(); i++) {
            List<String> tempList = new ArrayList<String>();
            String Answer = questions.get(i).getQuestion().getAnswer();
            String[] answer = Answer.split("\\|");
            for (int j = 0; j < answer.length; j++) {
                tempList.add(answer[j]);
            }
            answerLists.add(tempList);
        }
        Logger.d("处理数据    " + answerLists.size());
    }

    public void showNextQuestion() {
        // Example with three questions: indexes 0, 1 and 2 are shown in turn, with the title
        // counter reading 1/3, 2/3 and 3/3; the next call finds questionIndex 3 and takes the else
        // branch. An empty list goes straight to that branch.
        if (questionIndex < questions.size()) {
            QueBean.DataBean data = questions.get(questionIndex);
            GlideImageLoader.loadCircleImage(data.getAvatar(), avatarView, R.drawable.default_avatar_cir_ddd_woman, R.drawable.default_avatar_cir_ddd_woman);
            questionText.setText(data.getQuestion().getProblem());
            titleView.setText(titleText + (questionIndex + 1) + "/" + questions.size());
            // A new adapter is made for each question, so the highlight from the previous choice
            // does not carry over.
            answerAdapter = new AnswerAdapter(context, R.layout.item_question, answerLists.get(questionIndex));
            listView.setAdapter(answerAdapter);
            questionIndex++;
        } else {
            showEmpty();
            presenter.pushRecommend();
            SharedPrefsHelper.getInstance(getContext().getApplicationContext()).putBoolean("Question_Off_ON",false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

        // The answered question is at questionIndex - 1, and questionIndex itself is its 1-based
        // number. The answer text is read from the adapter before showNextQuestion replaces it.
        answerAdapter.setSelectedIndex(position);
        // 发送答案 提交下一题
        submitAnswer(questions.get(questionIndex - 1).getQuestion().getRecordid(),
                questions.get(questionIndex - 1).getUid(), answerAdapter.getAnswers().get(position), questionIndex);
        showNextQuestion();
    }

    @Override
    public void showEmpty() {
        view.showEmpty();
    }

    @Override
    public void showWait() {
        view.showWait();
    }

    @Override
    public void hideWait() {
        view.hideWait();
    }

    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String errMsg) {
        view.requestDataFail(errMsg);

    }


}
