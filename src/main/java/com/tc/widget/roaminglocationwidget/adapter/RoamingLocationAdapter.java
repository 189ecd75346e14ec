/*
 * Binds roaming-location beans to list rows in two layouts chosen by item type: type 1 rows show
 * the device's own position with a title icon and orientation label, and type 2 rows show saved
 * roaming locations with an optional section title. The presenter creates this adapter with the
 * list it builds. The base adapter calls convert for each visible row, which casts the item and
 * hands it to bindItem. In both layouts a check mark is shown only for the item flagged as
 * current.
 */
package com.tc.widget.roaminglocationwidget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tc.widget.roaminglocationcontainerwidget.R;
import com.tc.widget.roaminglocationcontainerwidget.model.AddRoamingPositionBean;

import java.util.List;

public class RoamingLocationAdapter extends BaseMultiItemQuickAdapter {
    private Context context;

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        AddRoamingPositionBean bean = (AddRoamingPositionBean) o;
        bindItem(holder, bean);
    }

    public RoamingLocationAdapter(List<AddRoamingPositionBean> locationList, Context context) {
        super(locationList);
        this.context = context;
        // bindItem has no case for any type other than 1 or 2, so such rows get no data bound.
        addItemType(1, R.layout.item_self_location_has_title);
        addItemType(2, R.layout.item_near_or_search_roaming_location);
    }

    protected void bindItem(BaseViewHolder holder, AddRoamingPositionBean item) {
        switch (item.getItemType()) {
            case 1:
                holder.setText(R.id.tv_self_province, item.getCity_name());
                holder.setText(R.id.tv_self_details, item.getAddress());

                // 选择位置里的title 箭头 图标
                ImageView pitchImg = holder.getView(R.id.iv_self_pitch_on_icon);
                ImageView title_Img = holder.getView(R.id.iv_self_location_icon);
                TextView currentOrientation = holder.getView(R.id.tv_my_current_orientation);
                currentOrientation.setVisibility(View.VISIBLE);
                title_Img.setVisibility(View.VISIBLE);
                // Both branches set visibility because holders are recycled; without the GONE
                // branch, a row reused from a current item would keep its check mark.
                if (item.isCurrent()) { //如果是当前界面正在使用的位置，则显示勾勾
                    pitchImg.setVisibility(View.VISIBLE);
                } else {
                    pitchImg.setVisibility(View.GONE);
                }
                break;
            case 2:
                holder.setText(R.id.tv_roaming_location_province, item.getCity_name());
                holder.setText(R.id.tv_roaming_location_details, item.getAddress());

                //选择位置 图标
                ImageView ivRoaming = holder.getView(R.id.iv_roaming_location_pitch_on_icon);
                if (item.isCurrent()) { //如果是当前界面正在使用的位置，则显示勾勾
                    ivRoaming.setVisibility(View.VISIBLE);
                } else {
                    ivRoaming.setVisibility(View.GONE);
                }
                //标题
                TextView title = holder.getView(R.id.tv_near_or_search_title);
                // The presenter sets this flag only on the first remote entry, so the title shows
                // once above that group and is hidden on every other recycled row.
                if (item.isWhetherTheHeadIsShown()) {
                    switch (item.getItemType()) {
                        case 2:
                            //我的漫游位置
                            title.setText("我的漫游位置");
                            break;
                    }
                    title.setVisibility(View.VISIBLE);
                } else {
                    title.setVisibility(View.GONE);
                }
                break;
        }
    }
}
