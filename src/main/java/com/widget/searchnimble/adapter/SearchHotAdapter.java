/*
 * Binds one row of the hot-search user list: convert casts each generic item to
 * SearchHotBean.DataBean and passes it to convertItem, which fills the row's name, age, height,
 * avatar and greeting icon. Click listeners on the three action icons route taps to the list's
 * child-click handler. The avatar load reads the context of the SearchPresenter given to
 * setPresenter, so setPresenter must be called before the first row is bound.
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
import com.widget.searchnimble.model.SearchHotBean;

public class SearchHotAdapter extends BaseQuickAdapter {
    private String circleSuffix = "?x-oss-process=image/circle,r_123";
    /**
     * Appended verbatim to every avatar URL as an image-processing query that scales the image to
     * 60 percent, so an avatar "a.jpg" is requested as "a.jpg" followed by this suffix.
     */
    private String resizeSuffix = "?x-oss-process=image/resize,p_60";
    private SearchPresenter presenter;

    public SearchHotAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The list must hold SearchHotBean.DataBean items; any other item type makes this cast
        // throw ClassCastException during binding.
        convertItem(helper, (SearchHotBean.DataBean) item);
    }

    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    protected void convertItem(BaseViewHolder helper, SearchHotBean.DataBean item) {
        helper.setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_age, item.getAge() + "岁")
                .addOnClickListener(R.id.iv_hi)
                .addOnClickListener(R.id.iv_aideo)
                .addOnClickListener(R.id.iv_video);

        // Empty, "0" and the placeholder literal all go to the else branch, which shows that same
        // placeholder. A value containing the marker character or "cm" is shown as is, and a bare
        // number such as "170" gains a unit and becomes "170cm".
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
        // The placeholder avatar depends on the stored "personalGender" preference, not on the
        // listed user: "1" picks the woman drawable and any other value picks the man drawable.
        // The same drawable serves as both loading and error image.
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

        // loveType "0" shows the active greeting icon, while "1" and "2" show the grey icon and
        // turn off clicks on it. Any other value leaves the icon as it was.
        if ("0".equals(item.getLovetype())) {
            ((ImageView) helper.getView(R.id.iv_hi)).setBackgroundResource(R.drawable.dazhaohu);
        } else if ("1".equals(item.getLovetype())) {
            ((ImageView) helper.getView(R.id.iv_hi)).setBackgroundResource(R.drawable.dazhaohu_hui);
            ((ImageView) helper.getView(R.id.iv_hi)).setClickable(false);

        } else if ("2".equals(item.getLovetype())) {
            ((ImageView) helper.getView(R.id.iv_hi)).setBackgroundResource(R.drawable.dazhaohu_hui);
            ((ImageView) helper.getView(R.id.iv_hi)).setClickable(false);
        }
    }
}
