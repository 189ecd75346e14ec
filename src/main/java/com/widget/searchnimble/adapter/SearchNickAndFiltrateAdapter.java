/*
 * Binds one row of the nickname or filter search results: convert casts each generic item to
 * SearchUsersResultBean.DataBean and passes it to convertItem, which fills the row's name, age,
 * height, avatar and greeting icon. Taps on the three action icons go to the list's child-click
 * handler. The avatar load reads the context of the SearchPresenter given to setPresenter, so
 * setPresenter must be called before any row is bound.
 */
package com.widget.searchnimble.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardavan.photo.GlideImageLoader;
import com.gardavan.util.SharedPrefsHelper;
import com.widget.search_nimbleweiget.R;
import com.widget.searchnimble.presenter.SearchPresenter;
import com.widget.searchnimble.model.SearchUsersResultBean;

public  class SearchNickAndFiltrateAdapter extends BaseQuickAdapter {
    private String circleSuffix = "?x-oss-process=image/circle,r_123";
    /**
     * Appended verbatim to each avatar URL as an image-processing query that scales the image to
     * 60 percent.
     */
    private String resizeSuffix = "?x-oss-process=image/resize,p_60";
    private SearchPresenter presenter;

    public SearchNickAndFiltrateAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The list must hold SearchUsersResultBean.DataBean items; any other item type makes this
        // cast throw ClassCastException.
        convertItem(helper, (SearchUsersResultBean.DataBean) item);
    }

    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    protected void convertItem(BaseViewHolder helper, SearchUsersResultBean.DataBean item) {
        helper.setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_age, item.getAge() + "岁")
                .addOnClickListener(R.id.iv_hi)
                .addOnClickListener(R.id.iv_aideo)
                .addOnClickListener(R.id.iv_video);

        // Empty, "0" and the placeholder literal all show the placeholder. A value containing the
        // marker character or "cm" is shown unchanged, and a bare "165" is shown as "165cm".
        if (!TextUtils.isEmpty(item.getHeight()) && !"0".equals(item.getHeight()) && !"保密".equals(item.getHeight())) {
            if (item.getHeight().contains("以")) { //只有170cm以上这种形式的实例
                ((TextView) helper.getView(R.id.tv_height)).setText(item.getHeight());
            } else if (item.getHeight().contains("cm")) {  //只有170cm这种形式的实例
                ((TextView) helper.getView(R.id.tv_height)).setText(item.getHeight());
            } else {
                ((TextView) helper.getView(R.id.tv_height)).setText(item.getHeight() + "cm");
            }
        } else {
            ((TextView) helper.getView(R.id.tv_height)).setText("保密");
        }
        // The placeholder is chosen from the signed-in user's stored "personalGender" preference:
        // "1" selects the woman drawable, and any other value selects the man drawable.
        if ("1".equals(SharedPrefsHelper.getInstance(helper.getView(R.id.iv_icon).getContext()).getString("personalGender"))) {
            GlideImageLoader.loadCircleImage(
                    presenter.getContext(),
                    item.getAvatar() + resizeSuffix,
                    (ImageView) helper.getView(R.id.iv_icon),
                    R.drawable.default_avatar_cir_ddd_woman,
                    R.drawable.default_avatar_cir_ddd_woman
            );
        } else {
            GlideImageLoader.loadCircleImage(
                    presenter.getContext(),
                    item.getAvatar() + resizeSuffix,
                    (ImageView) helper.getView(R.id.iv_icon),
                    R.drawable.default_avatar_cir_ddd_man,
                    R.drawable.default_avatar_cir_ddd_man
            );
        }
        // loveType is parsed as an integer, so it must be numeric. 1 greys the greeting icon and
        // disables clicks on it, while 0 and 2 show the active icon. Any other number leaves the
        // icon unchanged.
        if (Integer.parseInt(item.getLoveType()) == 1) {
            ((ImageView) helper.getView(R.id.iv_hi)).setBackgroundResource(R.drawable.dazhaohu_hui);
            ((ImageView) helper.getView(R.id.iv_hi)).setClickable(false);
        } else if (Integer.parseInt(item.getLoveType()) == 2 || Integer.parseInt(item.getLoveType()) == 0) {
            ((ImageView) helper.getView(R.id.iv_hi)).setBackgroundResource(R.drawable.dazhaohu);
        }
    }
}
