/*
 * Binds a mixed list of voice-chat user rows and ad rows, choosing the layout and the bind method
 * from each item's view type. User rows get their text, gender icon and rounded avatar, and their
 * call button and avatar clicks go to the adapter's item-child-click listener. Ad rows load the ad
 * image and pass clicks straight to the presenter. The presenter must therefore be set before any
 * ad row can be tapped.
 */
package com.tc.tcgirlpro_core2.module.fragment_voice.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.advertisement.bean.AdShowDto;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.utils.AgeFilterUtils;
import com.hyphenate.easeui.utils.HeightFilterUtils;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.module.fragment_voice.bean.VoiceChatAndAdvertisingBean;
import com.tc.tcgirlpro_core2.module.fragment_voice.bean.VoiceChatBean;
import com.tc.tcgirlpro_core2.module.fragment_voice.presenter.VoiceChatPresenter;
import com.gardavan.photo.GlideImageLoader;
import com.gardavan.util.DensityUtils;

import java.util.List;

public class VoiceChatAdapter extends BaseMultiItemQuickAdapter<VoiceChatAndAdvertisingBean, BaseViewHolder> {

    private Context context;

    /**
     * Null until setPresenter is called, and used only inside ad-row click handlers.
     */
    private VoiceChatPresenter presenter;

    public void setPresenter(VoiceChatPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Registers both item types up front; an item whose type matches neither has no layout mapping
     * in this adapter.
     */
    public VoiceChatAdapter(List<VoiceChatAndAdvertisingBean> data, Context context) {
        super(data);
        this.context = context;
        // COMMEND_NORMAL: voice chat item, LIST_ADVERSITING: ad item
        addItemType(VoiceChatAndAdvertisingBean.COMMEND_NORMAL, R.layout.voicechat_item);
        addItemType(VoiceChatAndAdvertisingBean.LIST_ADVERSITING, R.layout.item_fragment_voice_chat_information_stream);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceChatAndAdvertisingBean item) {
        convertItem(helper, item);
    }

    /**
     * Any item type other than COMMEND_NORMAL or LIST_ADVERSITING binds nothing and shows the
     * layout as inflated.
     */
    protected void convertItem(BaseViewHolder helper, final VoiceChatAndAdvertisingBean item) {

        switch (helper.getItemViewType()) {
            case VoiceChatAndAdvertisingBean.COMMEND_NORMAL:
                bindVoiceChatItem(helper, item);
                break;
            case VoiceChatAndAdvertisingBean.LIST_ADVERSITING:
                bindAdItem(helper, item);
                break;
        }
    }

    private void bindVoiceChatItem(BaseViewHolder helper, VoiceChatAndAdvertisingBean item) {
        // User rows are expected to carry a DataBean; ad rows carry an AdShowDto instead.
        final VoiceChatBean.DataBean dataBean = item.getData();
        helper.setText(R.id.voicechat_name, dataBean.getNickname())
                .setText(R.id.voicechat_age, AgeFilterUtils.getInstants().filter(dataBean.getAge()))
                .setText(R.id.voicechat_height, HeightFilterUtils.getInstants().filter(dataBean.getHeight()))
                .setText(R.id.voicechat_location, dataBean.getAddress())
                .addOnClickListener(R.id.button_voicechat)
                .addOnClickListener(R.id.voicechat_avatar);
        // recycled views may have the location hidden by a previous item
        helper.getView(R.id.voicechat_location).setVisibility(View.VISIBLE);
        // Gender "1" and "2" each set their own icon; any other value leaves the background from
        // whatever row this recycled view showed before.
        if ("1".equals(dataBean.getGender())) {
            helper.setBackgroundRes(R.id.voicechat_gender, R.drawable.voicechat_item_nan);
        } else if ("2".equals(dataBean.getGender())) {
            helper.setBackgroundRes(R.id.voicechat_gender, R.drawable.voicechat_item_nv);
            // Safe to hide here only because the location was made visible again just above for
            // every user row.
            helper.getView(R.id.voicechat_location).setVisibility(View.GONE);
        }
        // Appends an image-processing query so that a resized copy of the avatar is fetched.
        String photo = dataBean.getAvatar() + "?x-oss-process=image/resize,p_30";
        // The default avatar serves as both placeholder and error image, and the 4dp corner radius
        // is converted to pixels for this device.
        GlideImageLoader.loadRoundedImage(photo, (ImageView) helper.getView(R.id.voicechat_avatar),
                R.drawable.avatar_default, R.drawable.avatar_default, DensityUtils.dpToPx(context, 4.0F), 0);
    }

    private void bindAdItem(BaseViewHolder helper, VoiceChatAndAdvertisingBean item) {
        final AdShowDto adShowDto = item.getAdShowDto();
        String imageUrl = adShowDto.getContent();

        ImageView ivInformationStream = helper.getView(R.id.iv_information_stream);

        GlideImageLoader.loadImage(context, imageUrl, ivInformationStream,
                R.drawable.shape_ad_default_bg, R.drawable.shape_ad_default_bg);

        // A new listener is set on every bind, so a recycled view always reports the adShowDto of
        // the row it now shows.
        ivInformationStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment calls setPresenter in setupRecyclerView before binding the adapter,
                // so presenter is set by the time this runs.
                presenter.onAdClick(adShowDto);
            }
        });
    }
}
