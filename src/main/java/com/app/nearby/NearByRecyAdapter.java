/*
 * Binds one NearByBean.DataBean to each BaseQuickAdapter row, filling in name, age, distance,
 * height, a rounded avatar, the hello button state and a group of status and call indicators.
 * Several of these views depend on SharedPrefsHelper values ("sendOrNo", "personalGender") as well
 * as on the item, and those values are read again on every bind. The hello button and the
 * near_shipin, near_yuyin and near_xiaoxi views are registered as child-click targets here. They
 * are handled by whoever sets the item-child click listener, which is NearByWidget in this
 * program.
 */
package com.app.nearby;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.nearby.model.NearByBean;
import com.app.nearby.presenter.NearByPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardavan.photo.GlideImageLoader;
import com.gardavan.util.SharedPrefsHelper;

public class NearByRecyAdapter extends BaseQuickAdapter {

    /**
     * Appended to every avatar URL before loading; being static, it is shared by all instances of
     * this adapter.
     */
    private static String avatarSuffix = "";
    /**
     * Injected after construction through setPresenter; NearByWidget passes the same instance it
     * uses itself.
     */
    private NearByPresenter presenter;

    public void setPresenter(NearByPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * layoutResId is the row layout BaseQuickAdapter inflates per item; bindItem assumes every
     * view id it looks up exists in it, since a missing id makes getView return null and the
     * following cast or call fail.
     */
    public NearByRecyAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is raw, so items arrive as Object; every item in the data list must be a
        // NearByBean.DataBean or this cast throws ClassCastException.
        bindItem(helper, (NearByBean.DataBean) item);
    }

    protected void bindItem(BaseViewHolder helper, NearByBean.DataBean dataBean) {
        // getAge() + "" turns the age into text for setText, e.g. 25 becomes "25"; the
        // addOnClickListener calls route taps on those four child views to the item-child click
        // listener instead of the row click.
        helper.setText(R.id.nearby_item_name, dataBean.getNickname())
                .setText(R.id.nearby_item_age, dataBean.getAge() + "")
                .setText(R.id.nearby_item_location, dataBean.getDistance())
                .addOnClickListener(R.id.nearby_btn_hello)
                .addOnClickListener(R.id.near_shipin)
                .addOnClickListener(R.id.near_yuyin)
                .addOnClickListener(R.id.near_xiaoxi);
        // shenheStatus.equals is called directly on the stored value, so "sendOrNo" must be
        // present; only "1" hides shenhe_rela.
        String shenheStatus = SharedPrefsHelper.getInstance(helper.getView(R.id.nearby_item_img).getContext()).getString("sendOrNo");
        if (shenheStatus.equals("1")){
            helper.getView(R.id.shenhe_rela).setVisibility(View.GONE);
        }

        // An empty or null height sets empty text instead of skipping, so a reused row view does
        // not keep the previous item's height; the length > 5 branch keeps only the first five
        // characters, e.g. "172.5cm" becomes "172.5".
        if (TextUtils.isEmpty(dataBean.getHeight())) {
            ((TextView) helper.getView(R.id.nearby_item_height)).setText("");
        } else if (dataBean.getHeight().length() > 5 && dataBean.getHeight().contains("")) {
            ((TextView) helper.getView(R.id.nearby_item_height)).setText(dataBean.getHeight().substring(0, 5));
        } else if (dataBean.getHeight().contains("")) {
            ((TextView) helper.getView(R.id.nearby_item_height)).setText(dataBean.getHeight());
        } else {
            ((TextView) helper.getView(R.id.nearby_item_height)).setText(dataBean.getHeight()+"");
        }

        // The placeholder depends on the viewer's own stored "personalGender", not on the listed
        // user: "1" selects the woman drawable, and any other or missing value selects the man
        // drawable. The same drawable is passed for both loading and error.
        if ("1".equals(SharedPrefsHelper.getInstance(helper.getView(R.id.nearby_item_img).getContext()).getString("personalGender"))) {
            GlideImageLoader.loadRoundedImage(dataBean.getAvatar() + avatarSuffix, (ImageView) helper.getView(R.id.nearby_item_img), R.drawable.default_avatar_rect_ddd_woman,
                    R.drawable.default_avatar_rect_ddd_woman, 10, 0);
        } else {
            GlideImageLoader.loadRoundedImage(dataBean.getAvatar() + avatarSuffix, (ImageView) helper.getView(R.id.nearby_item_img), R.drawable.default_avatar_rect_ddd_man,
                    R.drawable.default_avatar_rect_ddd_man, 10, 0);
        }

        // lovetype "0" deselects the hello button, "1" selects it and disables clicks, and "2"
        // selects it but leaves it clickable; an empty or unknown value leaves the button as it
        // is. "1" is also the value NearByWidget writes after a hello is sent.
        if (dataBean != null && !TextUtils.isEmpty(dataBean.getLovetype())) {
            if ("0".equals(dataBean.getLovetype())) {
                ((Button) helper.getView(R.id.nearby_btn_hello)).setSelected(false);
            } else if (dataBean.getLovetype().equals("1")) {
                ((Button) helper.getView(R.id.nearby_btn_hello)).setSelected(true);
                ((Button) helper.getView(R.id.nearby_btn_hello)).setClickable(false);
            } else if (dataBean.getLovetype().equals("2")) {
                ((Button) helper.getView(R.id.nearby_btn_hello)).setSelected(true);
            }
        }

        // Only when "sendOrNo" is "2" does canVidio decide the indicators: "1" shows voice and
        // video and hides status, and "0" does the reverse; any other canVidio leaves them
        // unchanged. Any other "sendOrNo" hides all three.
        if ("2".equals(SharedPrefsHelper.getInstance(helper.getView(R.id.nearby_item_img).getContext()).getString("sendOrNo"))) {

            if ("1".equals(dataBean.getCanVidio())) {
                helper.getView(R.id.nearby_item_status).setVisibility(View.GONE);
                helper.getView(R.id.nearby_item_voice).setVisibility(View.VISIBLE);
                helper.getView(R.id.nearby_item_video).setVisibility(View.VISIBLE);
            } else if ("0".equals(dataBean.getCanVidio())) {
                helper.getView(R.id.nearby_item_status).setVisibility(View.VISIBLE);
                helper.getView(R.id.nearby_item_voice).setVisibility(View.GONE);
                helper.getView(R.id.nearby_item_video).setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.nearby_item_status).setVisibility(View.GONE);
            helper.getView(R.id.nearby_item_voice).setVisibility(View.GONE);
            helper.getView(R.id.nearby_item_video).setVisibility(View.GONE);

        }
    }
}
