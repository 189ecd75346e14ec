/*
 * Fills each row of a list with one answer string, showing a small drawable badge at the left of
 * the row's TextView and the answer text beside it. convert picks the badge label and the text
 * from the item: an item with a dot and text after it is split at its first dot, otherwise the row
 * position is the label and the whole item is shown. dip2px turns the badge's fixed dp sizes into
 * pixels for the current screen.
 */
package com.hyphenate.easeui.widget.questionpop;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class QuestionAdapter extends CommonAdapter<String> {

    private Context context;

    public QuestionAdapter(Context context, int layout, List<String> datas) {
        super(context, layout, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder viewHolder, String item, int position) {

        // split takes a regular expression, so the dot is escaped; trailing empty pieces are
        // dropped, so an item made only of dots gives an empty array and an item with no dot gives
        // one piece.
        String s[] = item.split("\\.");

        if (s.length == 0) {

            TextView view = (TextView) viewHolder.getView(R.id.item_btn_question);

            TextDrawable drawable = TextDrawable.builder().beginConfig().width(dip2px(view.getContext(), 30))  // width in px
                    .height(dip2px(view.getContext(), 30)) // height in px
                    .fontSize(dip2px(view.getContext(), 15))
                    .textColor(Color.WHITE)
                    .endConfig()
                    .buildRound(position + "", view.getContext().getResources().getColor(R.color.chat_main_color));

            view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null); // 设置左图标

            view.setText(item);


        } else {

            // Both this branch and the one above label the badge with the zero-based row position,
            // e.g. "0" for the first row, and show the item unchanged.
            if (s.length <= 1) {

                TextView view = (TextView) viewHolder.getView(R.id.item_btn_question);

                TextDrawable drawable = TextDrawable.builder().beginConfig().width(dip2px(view.getContext(), 30))  // width in px
                        .height(dip2px(view.getContext(), 30)) // height in px
                        .fontSize(dip2px(view.getContext(), 15))
                        .textColor(Color.WHITE)
                        .endConfig()
                        .buildRound(position + "", view.getContext().getResources().getColor(R.color.chat_main_color));

                view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null); // 设置左图标

                view.setText(item);


            } else {

                TextView view = (TextView) viewHolder.getView(R.id.item_btn_question);

                TextDrawable drawable = TextDrawable.builder().beginConfig().width(dip2px(view.getContext(), 30))  // width in px
                        .height(dip2px(view.getContext(), 30)) // height in px
                        .fontSize(dip2px(view.getContext(), 15))
                        .textColor(Color.WHITE)
                        .endConfig()
                        .buildRound(s[0], view.getContext().getResources().getColor(R.color.chat_main_color));

                view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null); // 设置左图标

                view.setText(item.substring(item.indexOf('.') + 1));
            }

        }
    }


    /**
     * Rounds by adding 0.5 before truncating: at density 1.5, 15 dp gives 22.5 + 0.5 = 23; at
     * density 2.0, 30 dp gives 60.5, which truncates to 60.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
