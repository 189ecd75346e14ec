/*
 * Renders each answer-option string as one row of the answer list. The raw-typed convert casts
 * every item to String and passes it to bindQuestion. bindQuestion puts the text on the row's
 * button and registers that button for child clicks, so the list's item-child click listener
 * receives taps on it.
 */
package com.tc.widget.man_recommended_essay_questionbean_widget.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tc.widget.man_recommended_action_widget.R;

import java.util.List;

public class ManRecommendedEssayQuestionAdapter extends BaseQuickAdapter {
    private Context context;

    public ManRecommendedEssayQuestionAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindQuestion(helper, (String) item);
    }

    protected void bindQuestion(BaseViewHolder helper, String optionTitle) {
        helper.addOnClickListener(R.id.item_btn_question);
        TextView textView = helper.getView(R.id.item_btn_question);
        textView.setText(optionTitle);
    }

}
