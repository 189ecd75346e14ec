/*
 * Binds a mixed list of location rows into a multi-type RecyclerView adapter. Each bean's item
 * type picks one of two layouts, and bindRoamingItem fills the name, the address, a selection tick
 * and, for types 2 and 3, an optional section header. The presenter builds a new adapter over a
 * fresh list each time it shows nearby results. It relies on isSelectedStatus to draw the chosen
 * row.
 */
package com.tc.widget.addroaminglocationwidget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tc.widget.roaminglocationcontainerwidget.R;
import com.tc.widget.roaminglocationcontainerwidget.model.AddRoamingPositionBean;

import java.util.List;

public class AddRoamingPositionAdapter extends BaseMultiItemQuickAdapter<AddRoamingPositionBean, BaseViewHolder> {

    private Context context;

    /**
     * Called by the base adapter for each row it binds; all binding work is delegated to
     * bindRoamingItem.
     */
    @Override
    protected void convert(BaseViewHolder helper, AddRoamingPositionBean item) {
        bindRoamingItem(helper, item);
    }


    public AddRoamingPositionAdapter(List<AddRoamingPositionBean> data, Context context) {
        super(data);
        this.context = context;

        // 1: own location, 2: nearby location, 3: search result
        addItemType(1, R.layout.item_self_location);
        // Types 2 and 3 share one layout, so their rows differ only in the header text chosen in
        // bindRoamingItem.
        addItemType(2, R.layout.item_near_or_search_roaming_location);
        addItemType(3, R.layout.item_near_or_search_roaming_location);


    }

    /**
     * Type 1 always shows the location icon and toggles the tick by selection. A bean whose type
     * is not 1, 2 or 3 matches no case and leaves the row's views unbound.
     */
    protected void bindRoamingItem(BaseViewHolder helper, AddRoamingPositionBean postsBean) {
        switch (postsBean.getItemType()) {
            case 1:
                helper.setText(R.id.tv_self_province, postsBean.getName());
                helper.setText(R.id.tv_self_details, postsBean.getAddress());
                ImageView ivSelfPitchOnIcon = helper.getView(R.id.iv_self_pitch_on_icon);
                ImageView ivSelfLocationIcon = helper.getView(R.id.iv_self_location_icon);

                ivSelfLocationIcon.setVisibility(View.VISIBLE);
                if (postsBean.isSelectedStatus()) {
                    ivSelfPitchOnIcon.setVisibility(View.VISIBLE);
                } else {
                    ivSelfPitchOnIcon.setVisibility(View.GONE);
                }
                break;
            case 2:
            case 3:
                helper.setText(R.id.tv_roaming_location_province, postsBean.getName());
                helper.setText(R.id.tv_roaming_location_details, postsBean.getAddress());
                ImageView ivRoamingLocation = helper.getView(R.id.iv_roaming_location_pitch_on_icon);


                if (postsBean.isSelectedStatus()) {
                    ivRoamingLocation.setVisibility(View.VISIBLE);
                } else {
                    ivRoamingLocation.setVisibility(View.GONE);
                }

                // The header visibility is set on every bind, GONE included, because rows are
                // recycled and a view that once showed a title would otherwise keep it.
                TextView tvNearOrSearchTitle = helper.getView(R.id.tv_near_or_search_title);
                if(postsBean.isWhetherTheHeadIsShown()){
                    // The item type is checked again to choose the caption: type 2 gets the
                    // nearby-places title and type 3 the search-results title.
                    switch (postsBean.getItemType()) {
                        case 2:
                            tvNearOrSearchTitle.setText("附近位置");
                            break;
                        case 3:
                            tvNearOrSearchTitle.setText("查找结果");
                            break;
                    }
                    tvNearOrSearchTitle.setVisibility(View.VISIBLE);
                }else {
                    tvNearOrSearchTitle.setVisibility(View.GONE);
                }
                break;
        }
    }
}
