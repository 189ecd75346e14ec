/*
 * Feedback input widget: it inflates an edit box, a remaining-count label and a submit button, and
 * passes the typed text to a FeedbackPresenter on click. It implements FeedbackView itself, so the
 * presenter's messages, close requests and failure notices come back here. They are then forwarded
 * to the host callback supplied through setWidgetView. The presenter is created lazily in
 * getPresenter, and the click handler uses that field, so getPresenter must have run before the
 * first submit.
 */
package com.tc.weiget.feedbackweiget.weiget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tc.weiget.feedbackweiget.FeedbackBaseView;
import com.tc.weiget.feedbackweiget.FeedbackView;
import com.tc.weiget.feedbackweiget.R;
import com.tc.weiget.feedbackweiget.presenter.FeedbackPresenter;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;

public class FeedbackWeiget extends BaseWidget implements View.OnClickListener, FeedbackView {
    private EditText input;
    private TextView submitButton;
    private TextView countText;
    private FeedbackPresenter presenter;
    /**
     * Host callback; showMessage, closeView and requestDataFail all forward to it, so it must be
     * set before any of them fire.
     */
    private FeedbackBaseView view;

    public FeedbackWeiget(Context context) {
        super(context);
    }

    public FeedbackWeiget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackWeiget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.weiget_feedback);
        bindViews();
    }

    private void bindViews() {
        input = (EditText) findViewById(R.id.et_feedback);
        submitButton = (TextView) findViewById(R.id.tv_sure);
        countText = (TextView) findViewById(R.id.tv_text_count);
    }

    @Override
    public void setWidgetView(NetCallback netCallback) {
        // The cast requires the host to implement FeedbackBaseView; any other NetCallback throws
        // ClassCastException here.
        view = (FeedbackBaseView) netCallback;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        submitButton.setOnClickListener(this);
        // Each text callback rewrites the label as 100 minus the current length, e.g. 37 typed
        // characters show 63; the same 100 is the presenter's upper limit.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                countText.setText("" + (100 - input.getText().length()));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                countText.setText("" + (100 - input.getText().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                countText.setText("" + (100 - input.getText().length()));
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            // Built once, then given the widget's Context, which submit needs for preference and
            // channel lookups.
            presenter = new FeedbackPresenter(this);
            presenter.onCreate(getContext());
        }
        return presenter;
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
    public void requestDataFail(String s) {
        view.requestDataFail(s);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sure) {
            // The raw text is passed as is; the empty and length checks happen in the presenter.
            presenter.submit(input.getText().toString());
        }
    }

    @Override
    public void showMessage(String msg) {
        view.showMessage(msg);
    }

    @Override
    public void closeView() {
        view.closeView();
    }
}
