/*
 * Binds each AboutUsBean to a list row by writing its message into the row's tv_name text view.
 */
package com.ct.weiget.aboutusweiget.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ct.weiget.aboutusweiget.R;
import com.ct.weiget.aboutusweiget.model.AboutUsBean;

import java.util.List;

public class AboutUsAdapter extends BaseQuickAdapter<AboutUsBean, BaseViewHolder> {
    private final Context context;

    public AboutUsAdapter(int layoutResId, List<AboutUsBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AboutUsBean item) {
        setItemText(helper,item);
    }

    /**
     * 设置item 内容
     */
    protected void setItemText(BaseViewHolder helper, AboutUsBean item) {
        // Types "1" and "2" are the phone and qq rows made by AboutUsPresenter and both get the
        // same text. Any other type leaves the view's text untouched, and "" + turns a null
        // message into "null".
        String type = item.getType();
        TextView tv_number = helper.getView(R.id.tv_name);
        if ("1".equals(type)){
            tv_number.setText("" + item.getMsg());
        }else if ("2".equals(type)){
            tv_number.setText("" + item.getMsg());
        }
    }
}
