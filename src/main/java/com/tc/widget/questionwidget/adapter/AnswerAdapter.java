/*
 * List adapter for one question's answer choices. It draws each row as a labelled button and shows
 * the chosen row in a checked style. setSelectedIndex records the choice and refreshes the rows,
 * and getAnswers gives back the same list the adapter was built with.
 */
package com.tc.widget.questionwidget.adapter;

import android.content.Context;
import android.widget.TextView;

import com.tc.widget.questionwidget.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class AnswerAdapter extends CommonAdapter {
    private Context context;
    /**
     * -1 matches no row, since positions start at 0, so nothing is highlighted until a choice is
     * made.
     */
    private int selectedIndex = -1;
    private List<String> answers;

    @Override
    protected void convert(ViewHolder helper, Object item, int position) {
        // Rows are strings; the cast throws if the list holds anything else.
        bindItem(helper, (String) item, position);
    }

    public AnswerAdapter(Context context, int layout_id,
                         List answers) {
        super(context, layout_id, answers);
        this.answers = answers;
        this.context = context;
    }

    protected void bindItem(ViewHolder helper, String item, int position) {
        if (position == selectedIndex) {
            helper.getView(R.id.item_btn_question).setBackgroundResource(R.drawable.question_checked_bg);
            ((TextView) helper.getView(R.id.item_btn_question)).setTextColor(context.getResources().getColor(R.color.color_white));
        } else {
            helper.getView(R.id.item_btn_question).setBackgroundResource(R.drawable.questtion_selector);
            ((TextView) helper.getView(R.id.item_btn_question)).setTextColor(context.getResources().getColor(R.color.color_font_666666));
        }

        ((TextView) helper.getView(R.id.item_btn_question)).setText(item);
    }

    public void setSelectedIndex(int choice) {
        selectedIndex = choice;
        notifyDataSetChanged();
    }

    public List<String> getAnswers() {
        return answers;
    }
}
