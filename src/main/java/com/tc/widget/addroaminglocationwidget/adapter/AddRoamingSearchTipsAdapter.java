/*
 * Single-layout adapter for the search list: each bean becomes a row with its name, its address
 * and a tick that is shown only while the bean is selected. The presenter builds it with the
 * layout id and handles clicks itself, marking the chosen bean before calling
 * notifyDataSetChanged.
 */
package com.tc.widget.addroaminglocationwidget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tc.widget.roaminglocationcontainerwidget.R;
import com.tc.widget.roaminglocationcontainerwidget.model.AddRoamingPositionBean;

import java.util.List;

public class AddRoamingSearchTipsAdapter extends BaseQuickAdapter<AddRoamingPositionBean, BaseViewHolder> {

    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, AddRoamingPositionBean item) {
        bindRoamingItem(helper, item);
    }


    public AddRoamingSearchTipsAdapter(int layoutResId, List<AddRoamingPositionBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Visibility is set in both branches because rows are recycled; setting only VISIBLE would
     * leave ticks on rows whose bean is no longer selected.
     */
    protected void bindRoamingItem(BaseViewHolder helper, AddRoamingPositionBean postsBean) {

        helper.setText(R.id.tv_roaming_location_province, postsBean.getName());
        helper.setText(R.id.tv_roaming_location_details, postsBean.getAddress());
        ImageView iv_roaming_location = helper.getView(R.id.iv_roaming_location_pitch_on_icon);


        if (postsBean.isSelectedStatus()) {
            iv_roaming_location.setVisibility(View.VISIBLE);
        } else {
            iv_roaming_location.setVisibility(View.GONE);
        }

    }
}
