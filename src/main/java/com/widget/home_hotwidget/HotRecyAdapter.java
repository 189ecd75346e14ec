/*
 * Renders four kinds of feed rows in a RecyclerView: two layouts that each show three user
 * profiles with greeting buttons, a single ad image, and an ad carousel. The constructor registers
 * one layout per view type, and convert routes each row through bindItem to the binder for its
 * type. Every click is passed to the HotPresenter given to setListener, along with the holder's
 * adapter position and, for profile rows, a slot index of 0, 1 or 2. The banner binder also
 * reports each ad to that presenter while it binds, so the listener must be set before any banner
 * row is bound.
 */
package com.widget.home_hotwidget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.advertisement.bean.AdShowDto;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.stx.xhb.xbanner.XBanner;
import com.gardavan.photo.GlideImageLoader;
import com.gardavan.util.DensityUtils;
import com.gardavan.util.NetworkUtil;
import com.widget.home_hotwidget.model.Home_HotBean;
import com.widget.home_hotwidget.presenter.HotPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Each Home_HotBean supplies its own view type, and the library inflates whichever layout was
 * registered for that type before convert runs.
 */
public class HotRecyAdapter extends BaseMultiItemQuickAdapter<Home_HotBean, BaseViewHolder> {
    /**
     * Used for network checks, string resources, dp conversion and image loading in every binder
     * and click handler.
     */
    private Context context;
    /**
     * Stays null until setListener is called, and every click handler and the banner binder call
     * it without a null check.
     */
    private HotPresenter listener;


    public void setListener(HotPresenter listener) {
        this.listener = listener;
    }

    /**
     * The library calls this for each visible row once the view holder exists, and all of the
     * binding work is handed to bindItem.
     */
    @Override
    protected void convert(BaseViewHolder helper, Home_HotBean item) {
        bindItem(helper, item);
    }


    /**
     * Registers the type-to-layout mapping: 1 and 2 are the two three-profile layouts, 3 is the
     * single ad image, and 4 is the carousel.
     */
    public HotRecyAdapter(List<Home_HotBean> data, Context context) {
        super(data);
        this.context = context;
        addItemType(1, R.layout.item_yuanfen);
        addItemType(2, R.layout.item_yuanfen_middle);
        addItemType(3, R.layout.item_hot_information_stream);
        // Banner
        addItemType(4, R.layout.item_hot_banner);

    }


    /**
     * 绑定 item
     *
     * @param helper holder
     * @param item   bean
     */
    protected void bindItem(BaseViewHolder helper, Home_HotBean item) {
        // The view type comes from the holder, so it always matches the layout that was inflated,
        // and any unregistered type leaves the row unbound.
        switch (helper.getItemViewType()) {
            case 1:
                bindYuanfenItem(helper, item);
                break;
            case 2:
                bindYuanfenMiddleItem(helper, item);
                break;
            case 3:
                bindInformationStreamItem(helper, item);
                break;
            case 4:
                bindBannerItem(helper, item);
                break;
        }
    }

    /**
     * 绑定 item_yuanfen 布局
     *
     * @param helper
     * @param item
     */

    private void bindYuanfenItem(final BaseViewHolder helper, Home_HotBean item) {
        // The data list must hold at least three entries, because indices 0 to 2 are read directly
        // and a shorter list throws IndexOutOfBoundsException.
        List<Home_HotBean.DataBean> list = item.getData();
        // These are final so the click listeners below can capture the exact profile bound at this
        // moment.
        final Home_HotBean.DataBean first_obj = list.get(0);
        final Home_HotBean.DataBean second_obj = list.get(1);
        final Home_HotBean.DataBean third_obj = list.get(2);


        helper.setText(R.id.tv_name1, first_obj.getNickname());
        // Clicking a profile card reports the user's uid, the row position and slot 0, 1 or 2 so
        // the presenter knows which of the three cards was tapped.
        helper.getView(R.id.re_home1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The position is read when the click happens, not when the row is bound, so it
                // stays correct if rows have moved since binding.
                listener.updateItemState(first_obj.getUid(), helper.getPosition(), 0);
            }
        });

        helper.getView(R.id.re_home2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.updateItemState(second_obj.getUid(), helper.getPosition(), 1);
            }
        });

        helper.getView(R.id.re_home3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.updateItemState(third_obj.getUid(), helper.getPosition(), 2);
            }
        });


        // The greeting button is also passed to onLikeClick so the presenter can update that exact
        // view.
        final ImageView one = helper.getView(R.id.iv_sayhi1);
        one.setOnClickListener(new View.OnClickListener() {//点击打招呼
            @Override
            public void onClick(View v) {
                // With no network the presenter only shows a toast, and onLikeClick is not called.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    listener.showToast(context.getResources().getString(R.string.net_error));
                } else {
                    listener.onLikeClick(first_obj.getUid(), first_obj.getLovetype(), one, helper.getPosition(), 0);
                }
            }
        });
        // String.valueOf makes the comparison work whatever type getLovetype returns; for example,
        // lovetype 1 gives the greyed drawable, while 0 or any other value gives the highlighted
        // drawable.
        if ("1".equals(String.valueOf(first_obj.getLovetype()))) { //自己已经给对方打招呼
            one.setBackgroundResource(R.drawable.dazhaohu_hui);
        } else if ("0".equals(String.valueOf(first_obj.getLovetype()))) {      //自己还没有给对方打招呼
            one.setBackgroundResource(R.drawable.dazhaohu_liang);
        } else {
            one.setBackgroundResource(R.drawable.dazhaohu_liang);
        }

        // A resize-processing query is added to the avatar URL, and the same placeholder is used
        // while the image loads and if it fails.
        GlideImageLoader.loadImage(context, first_obj.getAvatar() + "?x-oss-process=image/resize,p_30",
                helper.getView(R.id.iv_avatar1), R.drawable.default_avatar_square_x, R.drawable.default_avatar_square_x);


        helper.setText(R.id.tv_name2, second_obj.getNickname());
        final ImageView two = helper.getView(R.id.iv_sayhi2);
        two.setOnClickListener(new View.OnClickListener() {//点击打招呼
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    listener.showToast(context.getResources().getString(R.string.net_error));
                } else {
                    listener.onLikeClick(second_obj.getUid(), second_obj.getLovetype(), two, helper.getPosition(), 1);
                }
            }
        });
        if ("1".equals(String.valueOf(second_obj.getLovetype()))) { //自己已经给对方打招呼
            two.setBackgroundResource(R.drawable.dazhaohu_hui);
        } else if ("0".equals(String.valueOf(second_obj.getLovetype()))) {      //自己还没有给对方打招呼
            two.setBackgroundResource(R.drawable.dazhaohu_liang);
        } else {
            two.setBackgroundResource(R.drawable.dazhaohu_liang);
        }
        GlideImageLoader.loadImage(context, second_obj.getAvatar() + "?x-oss-process=image/resize,p_30",
                helper.getView(R.id.iv_avatar2), R.drawable.default_avatar_square_x, R.drawable.default_avatar_square_x);


        helper.setText(R.id.tv_name3, third_obj.getNickname());
        final ImageView three = helper.getView(R.id.iv_sayhi3);
        three.setOnClickListener(new View.OnClickListener() {//点击打招呼
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    listener.showToast(context.getResources().getString(R.string.net_error));
                } else {
                    listener.onLikeClick(third_obj.getUid(), third_obj.getLovetype(), three, helper.getPosition(), 2);
                }
            }
        });
        if ("1".equals(String.valueOf(third_obj.getLovetype()))) { //自己已经给对方打招呼
            three.setBackgroundResource(R.drawable.dazhaohu_hui);
        } else if ("0".equals(String.valueOf(third_obj.getLovetype()))) {      //自己还没有给对方打招呼
            three.setBackgroundResource(R.drawable.dazhaohu_liang);
        } else {
            three.setBackgroundResource(R.drawable.dazhaohu_liang);
        }
        GlideImageLoader.loadImage(context, third_obj.getAvatar() + "?x-oss-process=image/resize,p_30",
                helper.getView(R.id.iv_avatar3), R.drawable.default_avatar_square_x, R.drawable.default_avatar_square_x);


    }

    /**
     * 绑定 item_yuanfen_middle 布局
     *
     * @param helper
     * @param item
     */
    private void bindYuanfenMiddleItem(BaseViewHolder helper, Home_HotBean item) {
        // Works like bindYuanfenItem, with the same three-entry minimum, but binds the middle
        // layout's views and also shows each first profile's age.
        List<Home_HotBean.DataBean> list = item.getData();
        final Home_HotBean.DataBean first_obj = list.get(0);
        final Home_HotBean.DataBean second_obj = list.get(1);
        final Home_HotBean.DataBean third_obj = list.get(2);

        helper.getView(R.id.re_home4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                listener.updateItemState(first_obj.getUid(), helper.getPosition(), 0);

            }
        });

        helper.getView(R.id.re_home5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.updateItemState(second_obj.getUid(), helper.getPosition(), 1);
            }
        });

        helper.getView(R.id.re_home6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.updateItemState(third_obj.getUid(), helper.getPosition(), 2);
            }
        });

        // An age of 0 is treated as unknown and shows "保密"; for example, 25 becomes "25岁".
        String age_one = "保密";
        if (first_obj.getAge() != 0) {
            age_one = first_obj.getAge() + "岁";
        }
        // Only the first card in this layout gets an age label, and the second and third show just
        // a nickname.
        helper.setText(R.id.tv_name4, first_obj.getNickname())
                .setText(R.id.tv_age4, age_one);
        final ImageView one = helper.getView(R.id.iv_sayhi4);
        one.setOnClickListener(new View.OnClickListener() {//点击打招呼
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    listener.showToast(context.getResources().getString(R.string.net_error));
                } else {
                    listener.onLikeClick(first_obj.getUid(), first_obj.getLovetype(), one, helper.getPosition(), 0);
                }
            }
        });

        if ("1".equals(String.valueOf(first_obj.getLovetype()))) { //自己已经给对方打招呼
            one.setBackgroundResource(R.drawable.dazhaohu_hui);
        } else if ("0".equals(String.valueOf(first_obj.getLovetype()))) {      //自己还没有给对方打招呼
            one.setBackgroundResource(R.drawable.dazhaohu_liang);
        } else {
            one.setBackgroundResource(R.drawable.dazhaohu_liang);
        }
        GlideImageLoader.loadImage(context, first_obj.getAvatar() + "?x-oss-process=image/resize,p_30",
                helper.getView(R.id.iv_avatar4), R.drawable.default_avatar_square_x, R.drawable.default_avatar_square_x);


        helper.setText(R.id.tv_name5, second_obj.getNickname());
        final ImageView two = helper.getView(R.id.iv_sayhi5);
        two.setOnClickListener(new View.OnClickListener() {//点击打招呼
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    listener.showToast(context.getResources().getString(R.string.net_error));
                } else {
                    listener.onLikeClick(second_obj.getUid(), second_obj.getLovetype(), two, helper.getPosition(), 1);
                }
            }
        });
        if ("1".equals(String.valueOf(second_obj.getLovetype()))) { //自己已经给对方打招呼
            two.setBackgroundResource(R.drawable.dazhaohu_hui);
        } else if ("0".equals(String.valueOf(second_obj.getLovetype()))) {      //自己还没有给对方打招呼
            two.setBackgroundResource(R.drawable.dazhaohu_liang);
        } else {
            two.setBackgroundResource(R.drawable.dazhaohu_liang);
        }
        GlideImageLoader.loadImage(context, second_obj.getAvatar() + "?x-oss-process=image/resize,p_30",
                helper.getView(R.id.iv_avatar5), R.drawable.default_avatar_square_x, R.drawable.default_avatar_square_x);


        helper.setText(R.id.tv_name6, third_obj.getNickname());
        final ImageView three = helper.getView(R.id.iv_sayhi6);
        three.setOnClickListener(new View.OnClickListener() {//点击打招呼
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    listener.showToast(context.getResources().getString(R.string.net_error));
                } else {
                    listener.onLikeClick(third_obj.getUid(), third_obj.getLovetype(), three, helper.getPosition(), 2);
                }
            }
        });
        if ("1".equals(String.valueOf(third_obj.getLovetype()))) { //自己已经给对方打招呼
            three.setBackgroundResource(R.drawable.dazhaohu_hui);
        } else if ("0".equals(String.valueOf(third_obj.getLovetype()))) {      //自己还没有给对方打招呼
            three.setBackgroundResource(R.drawable.dazhaohu_liang);
        } else {
            three.setBackgroundResource(R.drawable.dazhaohu_liang);
        }
        GlideImageLoader.loadImage(context, third_obj.getAvatar() + "?x-oss-process=image/resize,p_30",
                helper.getView(R.id.iv_avatar6), R.drawable.default_avatar_square_x, R.drawable.default_avatar_square_x);


    }


    /**
     * 资讯流广告
     *
     * @param helper
     * @param item
     */
    private void bindInformationStreamItem(BaseViewHolder helper, final Home_HotBean item) {
        // The ad's content is used as the image URL, and a null AdShowDto would throw here, so
        // type-3 rows must carry an ad.
        final AdShowDto ad = item.getAdShowDto();
        String imgUrl = ad.getContent();

        ImageView imageView = helper.getView(R.id.iv_information_stream);
        // The corner radius is converted from 4 dp to pixels for the current screen, and the ad
        // placeholder is shown during loading and if loading fails.
        GlideImageLoader.loadRoundedImage(context, imgUrl, imageView, R.drawable.shape_ad_default_bg, R.drawable.shape_ad_default_bg,
                DensityUtils.dip2px(context, 4.0F), 0);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(ad);
            }
        });
    }

    /**
     * 广告 banner
     *
     * @param helper
     * @param item
     */
    private void bindBannerItem(BaseViewHolder helper, Home_HotBean item) {
        // Type-4 rows carry a list of ads rather than one ad.
        List<AdShowDto> ads = item.getListAdShowDto();
        // A null or empty list returns before the banner is touched, so nothing is reported and no
        // listeners are attached.
        if (ads == null || ads.size() <= 0) {
            return;
        }
        XBanner xBanner = helper.getView(R.id.ban_banner);
        List<String> mList = new ArrayList<>();
        // mList is filled in the same order as ads, so carousel positions index both lists the
        // same way.
        for (int i = 0; i < ads.size(); i++) {
            mList.add(ads.get(i).getContent());
            // Each ad's id is cast to int and turned into a string, then reported with the fixed
            // type "1"; this happens on every bind, so rebinding the same row reports the ads
            // again.
            listener.sendReport("1",""+ (int) ads.get(i).getId());
        }

        // No tips are passed, and the URL strings mostly set the page count, because images are
        // loaded by the adapter below.
        xBanner.setData(mList, null);
        xBanner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object URL, View itemView, int position) {

                // The image is looked up again from ads by position rather than from the URL
                // argument, which works because both lists share the same order.
                GlideImageLoader.loadRoundedImage(context, ads.get(position).getContent(),
                        (ImageView) itemView, R.drawable.shape_ad_default_bg, R.drawable.shape_ad_default_bg,
                        DensityUtils.dip2px(context, 4.0F), 0);
            }
        });
        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object currentBanner, View itemView, int position) {
                // A tap on a carousel page passes that page's AdShowDto to the same onAdClick used
                // by the single ad row.
                listener.onAdClick(ads.get(position));
            }
        });
    }
}
