/*
 * Renders the user's own profile page and routes its taps, keeping the profile mirrored into the
 * local database and shared preferences. The view must be set up in order: initView inflates the
 * layout, binds the views and registers on EventBus, initEvents wires the rows to onClick,
 * setWidgetView supplies the host callback, and getPresenter creates the presenter that onResume,
 * onMoonEvent and uploadPhotos call directly. The presenter pushes results back through the
 * MineManView methods. Most of those forward straight to the host, but showUserInfo draws the
 * profile, writes SqUserInfo, HellowPerson and preference keys, and then posts ChangeViewEvent.
 * loadAdvertisements fills a bottom banner and a rotating pop-up dialog, and it reports each
 * impression and click through openAdLink.
 */
package com.tc.weiget.minemanweiget.weiget;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.advertisement.bean.AdShowDto;
import com.app.advertisement.bean.FilterAdBean;
import com.app.advertisement.manager.AdRepository;
import com.app.eventbean.AddPhotoEvent;
import com.app.eventbean.BindingPhoneEvent;
import com.app.eventbean.ChangeViewEvent;
import com.app.util.AdStatsApi;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.stx.xhb.xbanner.XBanner;
import com.tc.weiget.minemanweiget.MineManBaseView;
import com.tc.weiget.minemanweiget.MineManView;
import com.tc.weiget.minemanweiget.presenter.MineManPresenter;
import com.tc.weiget.mineweiget.R;
import com.tc.weiget.mineweiget.model.UserInfoBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.dialog.AdDialogFragment;
import com.gardavan.litepal.HellowPerson;
import com.gardavan.litepal.SqUserInfo;
import com.gardavan.photo.GlideImageLoader;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.NetworkUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.syvevia.advertisingdownloadwidget.AdDownloadNotifier;
import com.zhy.autolayout.AutoRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Acts as the MineManView the presenter talks to; apart from drawing, progress and persistence,
 * its view methods hand calls on to viewCallback.
 */
public class MineManWeiget extends BaseWidget implements View.OnClickListener, MineManView {
    /**
     * Assigned only in setWidgetView; onClick and every forwarding method dereference it, so a tap
     * before setWidgetView throws a NullPointerException.
     */
    private MineManBaseView viewCallback;
    /**
     * Created lazily in getPresenter; onResume, onMoonEvent, uploadPhotos and the member-page
     * clicks use this field directly, so getPresenter must already have run.
     */
    private MineManPresenter minemanPresenter;

    //用户信息相关----begin
    private String nickname;// 用户昵称
    /**
     * Set by fillUserInfo together with nickname and later copied by fillPerson, so fillPerson
     * sees the values from the latest fillUserInfo run, or null before the first one.
     */
    private String avatar;// 用户头像url
    /**
     * Holds the raw gender from the last profile; a value of 0 is kept here but is neither saved
     * to the database nor cached in preferences.
     */
    private int gender;// 性别
    // 不同性别的默认头像
    private int defaultAvatarRes;
    // 手机认证状态
    private int mobileStatus;
    // 用户是否已经支付
    private String havePay;
    // 头像
    private String avatars;
    private String checkAvatars;
    //用户信息相关----end

    //广告数据
    private FilterAdBean adData;

    //弹窗广告索引，每次显示弹窗后索引+1
    private int popIndex;

    //控件相关------------------------------begin
    //绑定手机号
    private AutoRelativeLayout bindingPhoneLayout;

    //用户详情布局
    private AutoRelativeLayout userDetailsLayout;
    //设置布局
    private RelativeLayout settingLayout;

    //用户详情对应控件开始---------------
    //头像布局
    private AutoRelativeLayout iconLayout;
    //头像背景
    private CardView iconCard;
    //头像图片
    private CircleImageView iconImage;

    //认证布局
    private AutoRelativeLayout approveLayout;
    //认证文本
    private TextView approveText;
    //vip图标
    private ImageView vipImage;

    //昵称信息布局
    private AutoRelativeLayout nickInfoLayout;
// 用户昵称
    private TextView nicknameText;
// 用户id
    private TextView userIdText;
// 钻石数量
    private TextView diamondsCountText;

    //更新相片布局
    private AutoRelativeLayout updatePhotosLayout;
    //修改资料布局
    private AutoRelativeLayout changeUserInfoLayout;

    //在线支付信息布局
    private LinearLayout payInfoH5Layout;

    //会员中心布局
    private AutoRelativeLayout vipCenterLayout;
// 会员中心图标
    private ImageView vipIcon;
// vip会员中心-红点角标
    private ImageView vipRedPointIcon;
// 会员中心内容
    private TextView vipContentText;

    // 包月私信
    private AutoRelativeLayout monthlyLetterLayout;
//包月私信图标
    private ImageView monthlyLetterIcon;
// 包月私信-红点
    private ImageView monthlyLetterRedPointIcon;
//包月私信内容
    private TextView monthlyLetterText;

    //钻石购买
    private AutoRelativeLayout payDiamondLayout;

//钻石购买图标
    private ImageView payDiamondIcon;
    // 钻石购买-红点
    private ImageView payDiamondRedPointIcon;
    // 钻石购买内容
    private TextView payDiamondContentText;

    //话费领取
    private AutoRelativeLayout telephoneChargeLayout;
///话费领取图标
    private ImageView telephoneChargeIcon;
// 话费领取-红点
    private ImageView telephoneChargeRedPointIcon;
    // 话费领取内容
   private TextView telephoneChargeContentText;


    // 视频认证
    private AutoRelativeLayout videoAuthLayout;
// 视频认证（左边）
    private TextView videoAuthLeftText;
    // 视频认证（右边）
    private TextView videoAuthRightText;

    // 手机认证
    private AutoRelativeLayout phoneAuthLayout;
// 手机认证（左边）
    private TextView phoneAuthLeftText;
    // 手机认证（右边）
    private TextView phoneAuthRightText;

    // 在线客服
    private AutoRelativeLayout onlineServiceLayout;

    // 在线客服（左边）
    private TextView onlineServiceText;
    // 在线客服（右边）
    private TextView onlineServiceRightText;

    // 免费小说
    private AutoRelativeLayout freeNovelLayout;
// 免费小说（左边）
    private TextView freeNovelText;
    // 免费小说（右边）
    private TextView freeNovelRightText;

//底部广告图布局
    private AutoRelativeLayout bannerLayout;
//底部广告图
    private XBanner banner;

//进度条
    private ProgressBar progressBar;

    //------------------------------end

    public MineManWeiget(Context context) {
        // Each of the three constructors only delegates to BaseWidget; the view fields stay null
        // until initView calls bindViews.
        super(context);
    }

    public MineManWeiget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineManWeiget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Inflation must come first because bindViews looks up children of this layout, and
        // refreshVisibility needs the views bound.
        inflateLayout(R.layout.weiget_man_mine);
        bindViews();
        // EventBus requires at least one @Subscribe method, which onMoonEvent provides; recycle
        // removes this registration.
        EventBus.getDefault().register(this); // 注册
        refreshVisibility();
    }

    @Override
    public void setWidgetView(NetCallback netCallback) {
        // The cast throws ClassCastException if the host's callback does not implement
        // MineManBaseView.
        this.viewCallback = (MineManBaseView) netCallback;
    }

    @Override
    protected void initData() {
    }

    private void refreshVisibility() {
        // Only the values "1" and "2" change anything. For example, "1" hides the VIP badge, the
        // payment row and the diamond count, while any other value, or no value, keeps the
        // layout's own visibility.
        String sendOrNo = SharedPrefsHelper.getInstance(getApplicationContexts()).getString("sendOrNo");
        Logger.d("sendOrNo==" + sendOrNo);
        if ("1".equals(sendOrNo)) {
            vipImage.setVisibility(GONE);
            payInfoH5Layout.setVisibility(GONE);
            diamondsCountText.setVisibility(GONE);
        } else if ("2".equals(sendOrNo)) {
            vipImage.setVisibility(VISIBLE);
            payInfoH5Layout.setVisibility(VISIBLE);
            diamondsCountText.setVisibility(VISIBLE);
        }
        //小说为空就隐藏该布局
        String freeNovel = SharedPrefsHelper.getInstance(getApplicationContexts()).getString("fiction_url");
        // The same fiction_url key is read again when the row is tapped, so the row is shown only
        // when there is a URL to open.
        if (TextUtils.isEmpty(freeNovel)) {
            freeNovelLayout.setVisibility(GONE);
        } else {
            freeNovelLayout.setVisibility(VISIBLE);
        }

    }

    /**
     * Every cast must match the widget type declared in weiget_man_mine, or inflation succeeds but
     * binding throws a ClassCastException.
     */
    private void bindViews() {
        //绑定手机号
        bindingPhoneLayout = (AutoRelativeLayout) findViewById(R.id.rl_bingding_phone);
        //用户详情布局
        userDetailsLayout = (AutoRelativeLayout) findViewById(R.id.rl_user_details_info);
        //设置布局
        settingLayout = (RelativeLayout) findViewById(R.id.rl_setting);
        //用户详情对应控件开始---------------
        //头像布局
        iconLayout = (AutoRelativeLayout) findViewById(R.id.rl_icon);
        //头像背景
        iconCard = (CardView) findViewById(R.id.cv_icon);
        //头像图片
        iconImage = (CircleImageView) findViewById(R.id.iv_icon);
        //认证布局
        approveLayout = (AutoRelativeLayout) findViewById(R.id.rl_approve);
        //认证文本
        approveText = (TextView) findViewById(R.id.iv_approve);
        //vip图标
        vipImage = (ImageView) findViewById(R.id.iv_is_vip);
        //昵称信息布局
        nickInfoLayout = (AutoRelativeLayout) findViewById(R.id.rl_nick_info);
// 用户昵称
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
// 用户id
        userIdText = (TextView) findViewById(R.id.tv_user_id);
// 钻石数量
        diamondsCountText = (TextView) findViewById(R.id.tv_diamonds_count);
        //更新相片布局
        updatePhotosLayout = (AutoRelativeLayout) findViewById(R.id.rl_update_photos);
        //修改资料布局
        changeUserInfoLayout = (AutoRelativeLayout) findViewById(R.id.rl_change_user_info);
        //在线支付信息布局
        payInfoH5Layout = (LinearLayout) findViewById(R.id.rl_pay_info_h5);
        //会员中心布局
        vipCenterLayout = (AutoRelativeLayout) findViewById(R.id.rl_vip_center);
// 会员中心图标
        vipIcon = (ImageView) findViewById(R.id.iv_vip_icon);
// vip会员中心-红点角标
        vipRedPointIcon = (ImageView) findViewById(R.id.iv_vip_red_point_icon);
// 会员中心内容
        vipContentText = (TextView) findViewById(R.id.tv_vip_content);
        //包月私信布局
        monthlyLetterLayout = (AutoRelativeLayout) findViewById(R.id.rl_monthly_letter);
//包月私信图标
        monthlyLetterIcon = (ImageView) findViewById(R.id.iv_monthly_letter);
// 包月私信-红点
        monthlyLetterRedPointIcon = (ImageView) findViewById(R.id.iv_monthly_letter_red_point_icon);
//包月私信内容
        monthlyLetterText = (TextView) findViewById(R.id.tv_monthly_letter);
        //钻石购买布局
        payDiamondLayout = (AutoRelativeLayout) findViewById(R.id.rl_pay_diamond);

//钻石购买图标
        payDiamondIcon = (ImageView) findViewById(R.id.iv_pay_diamond_icon);
        // 钻石购买-红点
        payDiamondRedPointIcon = (ImageView) findViewById(R.id.iv_pay_diamond_red_point_icon);
        // 钻石购买内容
        payDiamondContentText = (TextView) findViewById(R.id.tv_pay_diamond_content);
        //话费领取布局
        telephoneChargeLayout = (AutoRelativeLayout) findViewById(R.id.rl_get_telephone_charge);
        //话费领取图标
        telephoneChargeIcon = (ImageView) findViewById(R.id.iv_get_telephone_charge_icon);
        // 话费领取-红点
        telephoneChargeRedPointIcon = (ImageView) findViewById(R.id.iv_get_telephone_charge_red_point_icon);
        // 话费领取内容
       telephoneChargeContentText = (TextView) findViewById(R.id.tv_get_telephone_charge_content);

        // 视频认证布局
        videoAuthLayout = (AutoRelativeLayout) findViewById(R.id.rl_video_authentication);
        // 视频认证（左边）
        videoAuthLeftText = (TextView) findViewById(R.id.tv_video_authentication_left);
        // 视频认证（右边）
        videoAuthRightText = (TextView) findViewById(R.id.tv_video_authentication_right);
        // 手机认证布局
        phoneAuthLayout = (AutoRelativeLayout) findViewById(R.id.rl_phone_authentication);
        // 手机认证（左边）
        phoneAuthLeftText = (TextView) findViewById(R.id.tv_phone_authentication_left);
        // 手机认证（右边）
        phoneAuthRightText = (TextView) findViewById(R.id.tv_phone_authentication_right);
        // 在线客服布局
        onlineServiceLayout = (AutoRelativeLayout) findViewById(R.id.rl_online_service);

        // 在线客服（左边）
        onlineServiceText = (TextView) findViewById(R.id.tv_online_service);
        // 在线客服（右边）
        onlineServiceRightText = (TextView) findViewById(R.id.tv_online_service_right);

        // 免费小说
        freeNovelLayout = (AutoRelativeLayout) findViewById(R.id.rl_free_novel);
        // 免费小说（左边）
        freeNovelText = (TextView) findViewById(R.id.tv_free_novel);
        // 免费小说（右边）
        freeNovelRightText = (TextView) findViewById(R.id.tv_free_novel_right);

//底部
        bannerLayout = (AutoRelativeLayout) findViewById(R.id.rl_banner);
        // Banner content is set later by setBanner, and its visibility is governed by bannerLayout
        // in loadAdvertisements.
        banner = (XBanner) findViewById(R.id.ban_banner);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    @Override
    protected void initEvents() {
        // Only these thirteen rows are routed to onClick; banner and dialog taps use their own
        // listeners in setBanner and setPopDialog.
        bindingPhoneLayout.setOnClickListener(this);
        updatePhotosLayout.setOnClickListener(this);
        changeUserInfoLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        iconLayout.setOnClickListener(this);
        vipCenterLayout.setOnClickListener(this);
        monthlyLetterLayout.setOnClickListener(this);
        payDiamondLayout.setOnClickListener(this);
        telephoneChargeLayout.setOnClickListener(this);
        videoAuthLayout.setOnClickListener(this);
        phoneAuthLayout.setOnClickListener(this);
        onlineServiceLayout.setOnClickListener(this);
        freeNovelLayout.setOnClickListener(this);
    }


    @Override
    public BasePresenter getPresenter() {
        // Creates the presenter once and calls onCreate only on that first creation, so repeated
        // getPresenter calls reuse the same instance.
        if (minemanPresenter == null) {
            minemanPresenter = new MineManPresenter(this);
            minemanPresenter.onCreate(getContext());
        }
        return minemanPresenter;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(AddPhotoEvent event) {
        if (event.isAdd()) {
            minemanPresenter.loadPersonalInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // When offline, getInternetState has already shown the no-network toast, and every row tap
        // is dropped here.
        if (getInternetState()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.rl_change_user_info) {
            // Rows are sent to MineManBaseView callbacks; the host decides what each one opens.
            viewCallback.openUserInfo();
        } else if (i == R.id.rl_video_authentication) {
            // The video row only requests the "gallery" permission; checkVideoAuth holds the
            // status check for video verification.
            viewCallback.requestPermission("gallery");
        } else if (i == R.id.rl_bingding_phone || i == R.id.rl_phone_authentication) {
            // The first SqUserInfo row decides the action: mobilestatus 1 shows the toast, and any
            // other value opens phone binding. An empty table means no profile has been saved yet,
            // so the request-failed message is shown instead.
            if (DataSupport.count(SqUserInfo.class) != 0) {
                if (DataSupport.findFirst(SqUserInfo.class).getMobilestatus() == 1) {
                    //已绑定 无需重新绑定
                    viewCallback.showToast("您已经通过手机认证");
                } else {
                    viewCallback.openBindPhone();
                }
            } else {
                viewCallback.showToast(getResString(R.string.internet_request_fail));
            }
        } else if (i == R.id.rl_setting) {
            viewCallback.openSettings();
        } else if (i == R.id.rl_pay_diamond) {
            // These three rows share one presenter entry point and differ only by the string
            // resource passed as the page label.
            minemanPresenter.openMemberPage(getResources().getString(R.string.diamond));
        } else if (i == R.id.rl_vip_center) {
            minemanPresenter.openMemberPage(getResources().getString(R.string.vip));
        } else if (i == R.id.rl_monthly_letter) {
            minemanPresenter.openMemberPage(getResources().getString(R.string.monthly_letter));
        } else if (i == R.id.rl_get_telephone_charge) {
            // The telephone-charge URL comes from preferences rather than the profile and is
            // handed to the host as a VIP-style page.
            String h5Url = SharedPrefsHelper.getInstance(getApplicationContexts())
                    .getString("h5_get_telephone_charge_url");
            openVipPage(h5Url);
        } else if (i == R.id.rl_update_photos) {
            viewCallback.openAlbum();
        } else if (i == R.id.rl_icon) {
            // The avatar row only asks for the "icon" permission; selectIcon later opens a
            // single-photo picker with the same "icon" type.
            viewCallback.requestPermission("icon");
        } else if (i == R.id.rl_online_service) {
            openServiceChat();
        } else if (i == R.id.rl_free_novel) {
            String url = SharedPrefsHelper.getInstance(getApplicationContexts())
                    .getString("fiction_url");
            // Passes an empty type and "-1" as the id, whereas ad clicks pass the ad's own id.
            openWebPage(url, "", "-1");
        }
    }

    /**
     * 监测网络
     *
     * @return true，网络断开，反之。
     */
    private boolean getInternetState() {
        // Returns true when the network is unavailable, after showing the toast, so callers can
        // simply return.
        boolean result = false;
        if (!NetworkUtil.isNetworkAvailable(getApplicationContexts())) {
            viewCallback.showToast(getResString(R.string.no_internet));
            result = true;
        }
        return result;
    }

    @Override
    public void openUserInfo() {
        // From openUserInfo through requestDataFail, every MineManView method forwards unchanged
        // to viewCallback, which lets presenter requests reach the host.
        viewCallback.openUserInfo();
    }

    @Override
    public void openSettings() {
        viewCallback.openSettings();
    }

    @Override
    public void openVideoVerification() {
        viewCallback.openVideoVerification();
    }

    @Override
    public void openVipPage(String h5Url) {
        viewCallback.openVipPage(h5Url);
    }

    @Override
    public void showToast(String msg) {
        viewCallback.showToast(msg);
    }

    @Override
    public void openBindPhone() {
        viewCallback.openBindPhone();
    }

    @Override
    public void pickPhotos(int maxSelectNum, String type) {
        viewCallback.pickPhotos(maxSelectNum, type);
    }

    @Override
    public void requestPermission(String permission) {
        viewCallback.requestPermission(permission);
    }

    @Override
    public void openAlbum() {
        viewCallback.openAlbum();
    }

    @Override
    public void openLittleHelper() {
        viewCallback.openLittleHelper();
    }

    @Override
    public void openWebPage(String url, String type, String id) {
        viewCallback.openWebPage(url, type, id);
    }

    @Override
    public void openServiceChat() {
        viewCallback.openServiceChat();
    }

    @Override
    public void showAvatar(String avatarUrl) {
        viewCallback.showAvatar(avatarUrl);
    }

    @Override
    public FragmentManager getFragmentManagers() {
        // setPopDialog shows its dialog on this host-supplied FragmentManager.
        return viewCallback.getFragmentManagers();
    }

    @Override
    public void netUnable() {
        viewCallback.netUnable();
    }

    @Override
    public void netUnablePrompt() {
        viewCallback.netUnablePrompt();
    }

    @Override
    public void requestDataFinish() {
        viewCallback.requestDataFinish();
    }

    @Override
    public void requestDataFail(String value) {
        viewCallback.requestDataFail(value);
    }

    /**
     * 回收资源
     */
    @Override
    public void recycle() {
        // Unregistering pairs with the register call in initView; without it EventBus would keep
        // this view reachable and keep delivering AddPhotoEvent.
        super.recycle();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showUserInfo(UserInfoBean bean) {
        // A null bean or null data returns before any write, so no ChangeViewEvent is posted for
        // that response.
        if (bean == null) {
            return;
        }
        UserInfoBean.DataBean data = bean.getData();
        if (data == null) {
            return;
        }
        SqUserInfo user = new SqUserInfo();
        // The row count picks the action: exactly one row is updated, zero rows leads to an
        // insert, and two or more rows leaves SqUserInfo untouched. The HellowPerson step and the
        // event still run in every case.
        int count = DataSupport.count(SqUserInfo.class);
        Logger.d("数量==" + count);
        if (count == 1) { //查询只有一条数据的时候
            Logger.d("更新数据库前==" + DataSupport.findFirst(SqUserInfo.class).toString());
            // LitePal's update skips fields holding their type's default, so a status of 0 is
            // written only through setToDefault. For example, mobilestatus 0 from the server would
            // otherwise leave the old stored 1.
            fillUserInfo(data, user);
            if (data.getMobilestatus() == 0) {
                user.setToDefault("mobilestatus");
            }
            if (data.getVediostatus() == 0) {
                user.setToDefault("vediostatus");
            }
            // The condition uses getUid, which returns the stored row's uid when a row exists, so
            // the existing row is matched even if personalId differs.
            user.updateAll("uid = ?", getUid());
            Logger.d("更新数据库==" + DataSupport.findFirst(SqUserInfo.class).toString());
        } else if (count < 1) {
            fillUserInfo(data, user);
            user.save();
            Logger.d("保存数据库==" + DataSupport.findFirst(SqUserInfo.class).toString());
        }
        // Follows the same one-row update or empty-table insert pattern. updateAll without a
        // condition rewrites every HellowPerson row, and at this point there is exactly one.
        int count1 = DataSupport.count(HellowPerson.class);
        HellowPerson user1 = new HellowPerson();
        if (count1 == 1) { //查询只有一条数据的时候
            // getUid is called after the SqUserInfo write, so it returns the stored row's uid.
            fillPerson(getUid(), user1);
            user1.updateAll();
        } else if (count1 < 1) {
            fillPerson(getUid(), user1);
            user1.save();
        }
        // Posted after both tables are written, so subscribers that read the database see the new
        // profile.
        EventBus.getDefault().post(new ChangeViewEvent(true));
    }

    private String getUid() {
        // Starts from the personalId preference. When SqUserInfo has rows, the first row's uid is
        // returned whatever the comparison gives; for example, personalId "5" with stored uid 7
        // returns "7". Only an empty table returns personalId.
        String personalId = SharedPrefsHelper.getInstance(getApplicationContexts()).getString("personalId");
        String uid = "";
        if (DataSupport.count(SqUserInfo.class) != 0) {
            uid = "" + DataSupport.findFirst(SqUserInfo.class).getUid();
            if (personalId.equals(uid)) {
                uid = personalId;
            }
        } else {
            uid = personalId;
        }
        return uid;
    }

    /**
     * Copies the nickname and avatar fields, which fillUserInfo sets earlier in the same
     * showUserInfo call.
     */
    private void fillPerson(String userId, HellowPerson user) {
        user.setUserId(userId);
        user.setNikeName(nickname);
        user.setPicUrl(avatar);
    }

    public void uploadPhotos(List<String> chooseList, String localOrCame) {
        // Needs the presenter from getPresenter; upload progress comes back through showProgress
        // and hideProgress.
        minemanPresenter.uploadPhotos(chooseList, localOrCame);
    }

    @Override
    public void showProgress(long value, long total) {
        // ProgressBar takes ints, so both longs are narrowed. For example, value 512 of total 2048
        // shows a quarter-filled bar, and each update makes the bar visible again.
        progressBar.setMax((int) total);
        progressBar.setProgress((int) value);
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    public void selectIcon() {
        // Asks the host picker for at most one image, tagged "icon" to match the permission
        // request made from onClick.
        viewCallback.pickPhotos(1, "icon");
    }

    /**
     * 用接口返回的用户信息刷新界面，并填充数据库对象和本地缓存
     *
     * @param data   用户信息
     * @param person 待保存的数据库对象
     */
    private void fillUserInfo(UserInfoBean.DataBean data, SqUserInfo person) {

        // Interleaves UI updates with copying fields into person, and caches values in preferences
        // at the end; the caller decides whether person is inserted or used for an update.
        int uid = data.getUid();
        userIdText.setText("ID: " + uid);//用户id
        nickname = data.getNickname();
        nicknameText.setText(nickname);// 用户的昵称


        int mobilestatus = data.getMobilestatus();//手机认证状态
        // Only 1 and 2 change the bind row: 1 hides it, 2 shows it, and any other status keeps the
        // current visibility.
        switch (mobilestatus) {

            case 1://已认证

                bindingPhoneLayout.setVisibility(GONE);

                break;
            case 2://未认证


                bindingPhoneLayout.setVisibility(VISIBLE);

                break;
        }

        int vipstatus = data.getVipstatus();//VIP用户状态
        // Status 1 shows the coloured VIP icon without a red dot, and status 2 shows the grey icon
        // with the dot; other values change neither.
        switch (vipstatus) {
            case 1:

                vipImage.setBackgroundResource(R.drawable.man_mine_vip_touxiang);
                vipRedPointIcon.setVisibility(GONE);

                break;
            case 2:

                vipImage.setBackgroundResource(R.drawable.man_mine_vip_touxiang_hui);
                vipRedPointIcon.setVisibility(VISIBLE);
                break;
        }

        String msgstatus = data.getMsgstatus();//包月状态
        // Anything but "1", including null or empty, shows the red dot. Afterwards an empty status
        // is stored as "2", so the database and the monthlyLetter preference never receive an
        // empty value.
        if ("1".equals(msgstatus)) {
            monthlyLetterRedPointIcon.setVisibility(GONE);
        } else {
            monthlyLetterRedPointIcon.setVisibility(VISIBLE);
        }
        if (TextUtils.isEmpty(msgstatus)) {
            msgstatus = "2";
        }

        person.setMsgstatus(msgstatus);

        avatar = data.getAvatar();//用户头像
        checkAvatars = data.getCheckAvatars();
        String sign = data.getSign();// 用户个性签名
        person.setSign(sign);


        avatars = data.getAvatars();
        person.setAvatar(data.getAvatar());
        person.setAvatars(data.getAvatars());
        person.setCheckAvatar(data.getCheckAvatar());
        person.setCheckAvatars(data.getCheckAvatars());


        // 1-男生 2-女生
        int userGender = data.getGender();
        // Gender 1 and 2 pick the default avatar; any other value keeps the previous resource,
        // which is 0 before the first match.
        if (userGender == 1) {
            defaultAvatarRes = R.drawable.touxiang_default_men_bg;
        } else if (userGender == 2) {
            defaultAvatarRes = R.drawable.touxiang_default_women_bg;
        }
        // The three conditions cover every case, so exactly one branch runs. A non-empty
        // checkAvatar shows the approve layout with a blurred image, a plain avatar is drawn as a
        // circle, and with neither the default resource is drawn.
        if (!TextUtils.isEmpty(data.getCheckAvatar())) {
            approveLayout.setVisibility(VISIBLE);
            GlideImageLoader.loadBlurCircleImage(getContexts(), data.getCheckAvatar(), iconImage, defaultAvatarRes,
                    defaultAvatarRes, 25);
        } else if (TextUtils.isEmpty(data.getCheckAvatar()) && !TextUtils.isEmpty(avatar)) {
            approveLayout.setVisibility(GONE);
            GlideImageLoader.loadCircleImage(getContexts(), avatar, iconImage, defaultAvatarRes, defaultAvatarRes);
        } else if (TextUtils.isEmpty(data.getCheckAvatar()) && TextUtils.isEmpty(avatar)) {
            approveLayout.setVisibility(GONE);
            GlideImageLoader.loadCircleImage(getContexts(), defaultAvatarRes, iconImage, defaultAvatarRes,
                    defaultAvatarRes);
        }

        // Gender 0 is not copied, so an update keeps the stored gender and the personalGender
        // preference below keeps its value too.
        person.setUid(uid);
        person.setNickname(nickname);
        person.setMobilestatus(mobilestatus);
        person.setVipstatus(vipstatus);
        gender = data.getGender();
        if (userGender != 0) {
            person.setGender(gender);
        }
        person.setVediostatus(data.getVediostatus());
        person.setCardstatus(data.getCardstatus());
        person.setVidio(data.getVidio());
        person.setVoice(data.getVoice());
        person.setFigure(data.getFigure());
        person.setHeight(data.getHeight());
        person.setWeight(data.getWeight());
        person.setBirth(data.getBirth());
        person.setAge(data.getAge());
        person.setEducation(data.getEducation());
        person.setJob(data.getJob());
        person.setIncome(data.getIncome());
        person.setMarry(data.getMarry());
        person.setQq(data.getQq());
        person.setWechat(data.getWechat());
        person.setPhone(data.getPhone());

        // An empty diamond value shows the red dot and "0个". A numeric value such as "12.5" hides
        // the dot, stores the value and shows "12.5个", while "0" keeps the dot and is not stored.
        // A non-numeric value makes parseDouble throw, and the catch leaves the dot and text as
        // they were.
        if (TextUtils.isEmpty(data.getDiamond())) {
            payDiamondRedPointIcon.setVisibility(VISIBLE);
            diamondsCountText.setText("0" + "个");//钻石数量
        } else {
            try {

                if (Double.parseDouble(data.getDiamond()) > 0) {
                    payDiamondRedPointIcon.setVisibility(GONE);
                    person.setDiamond(data.getDiamond());
                } else {
                    payDiamondRedPointIcon.setVisibility(VISIBLE);
                }

                diamondsCountText.setText(data.getDiamond() + "个");
            } catch (Exception ex) {
            }
        }

        // Kept in the field for finishLoad and persisted only when non-empty, so an empty value
        // does not overwrite a stored one.
        havePay = data.getHavePay();
        if (!TextUtils.isEmpty(havePay))
            person.setHavePay(data.getHavePay());

        //缓存数据  以及部分用户数据


        SharedPrefsHelper instance =
                SharedPrefsHelper.getInstance(getApplicationContexts());
        // Values joined with "" are written as text, and Java string concatenation turns a null
        // address or age object into the text "null".
        instance.putString("Personal_VIP", vipstatus + "");// VIP身份

        instance.putString("Persional_Height", data.getHeight());// 身高

        instance.putString("personalAge", "" + data.getAge());// 年龄
        instance.putString("Location", "" + data.getAddress());// 地址
        instance.putString("Persional_Diamond", data.getDiamond());// 钻石
        if (userGender != 0) {
            instance.putString("personalGender", "" + gender);
        }

        instance.putInt("user_mobile_status", data.getMobilestatus());// 手机认证状态
        instance.putInt("user_video_status", data.getVediostatus());// 视频认证状态
        if (!TextUtils.isEmpty(data.getHavePay())) {
            instance.putString("isHasPay", data.getHavePay());
        }
        instance.putString("persional_Avatar", data.getAvatar());
        instance.putString("monthlyLetter", msgstatus);
        // 会员过期时间
        String vipExpir = data.getVip_expiration();
        // Both expiry strings are cached exactly as received, including null.
        instance.putString("vip_expiration", vipExpir);

        // 包月过期时间
        String msgExpir = data.getMsg_expiration();
        instance.putString("msg_expiration", msgExpir);
    }

    @Override
    public void onResume() {
        // Reloads the profile on every resume; autoplay resumes only when loadAdvertisements left
        // the banner row visible, mirroring the check in onPause.
        super.onResume();
        minemanPresenter.loadPersonalInfo();
        if(bannerLayout.getVisibility()==VISIBLE){
            banner.startAutoPlay();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(bannerLayout.getVisibility()==VISIBLE) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void finishLoad() {
        // Runs only when the last profile had havePay "1", which means nothing happens before the
        // first fillUserInfo. The flag is written before posting, so BindingPhoneEvent fires at
        // most once while the isShowBinding preference stays set, and only while the stored
        // mobilestatus is 2.
        if ("1".equals(havePay)) {//如果有付款记录就提示
            if (DataSupport.count(SqUserInfo.class) != 0) {
                mobileStatus = DataSupport.findFirst(SqUserInfo.class).getMobilestatus();
                if (mobileStatus==2&&TextUtils.isEmpty( SharedPrefsHelper.getInstance(getApplicationContexts()).getString("isShowBinding"))) {
                    SharedPrefsHelper.getInstance(
                            getApplicationContexts()).putString("isShowBinding", "isShowBinding");
                    EventBus.getDefault().post(new BindingPhoneEvent(true));
                }
            }
        }
    }

    /**
     * 视频认证
     */
    public void checkVideoAuth() {
        int vediostatus;
        // Without a stored row, nothing happens. A status of 0 means under review and 1 means
        // passed; any other value goes to openVideoVerification.
        if (DataSupport.count(SqUserInfo.class) != 0) {
            // Reads the status from the first stored row, not from the latest server response, so
            // it reflects the last saved profile.
            vediostatus = DataSupport.findFirst(SqUserInfo.class).getVediostatus();
            Logger.d("vediostatus==" + vediostatus);
            if (vediostatus == 0) { // 待审核
                viewCallback.showToast("视频认证正在审核中，请稍后");
            } else if (vediostatus == 1) { //表示已经上传了视频认证
                viewCallback.showToast("您已经通过视频认证");
            }
            else{
                viewCallback.openVideoVerification();
            }
        }
    }

    /**
     * 传入针对个人广告设置广告
     *
     * @param filteredAds 过滤广告集合
     */
    public void setBanner(final List<AdShowDto> filteredAds) {
        // Logs an impression (type "1") for every ad each time the banner is set. The adapter
        // loads images from filteredAds by position instead of from the model, so the two lists
        // must stay aligned.
        if (filteredAds != null && filteredAds.size() > 0) {
            final List<String> images = new ArrayList<>();
            for (int i = 0; i < filteredAds.size(); i++) {
                images.add(filteredAds.get(i).getContent());
                openAdLink("1", (int) filteredAds.get(i).getId() + "");
            }
            banner.setData(images,null);
            banner.setmAdapter(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    Glide.with(getContexts()).load(filteredAds.get(position).getContent()).into((ImageView) view);

                }
            });
            banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, Object model, View view, int position) {
                    // Offline taps are dropped before any click log is sent.
                    if (getInternetState()) {
                        return;
                    }
                    openAdLink("2", (int) filteredAds.get(position).getId() + "");
                    // Jump type 1 starts a download keyed by the ad id, and 2 opens a web page
                    // carrying the ad id; any other type is only logged.
                    if (filteredAds.get(position).getJumpType() == 1) {//跳转方式为应用下载
                        AdDownloadNotifier.getInstance(getContexts()).startDownload(filteredAds.get(position).getJumpUrl(),(int)filteredAds.get(position).getId());
                    }
                    else if (2 == filteredAds.get(position).getJumpType()) {
                        openWebPage(filteredAds.get(position).getJumpUrl(),"", (int) filteredAds.get(position).getId()+"");
                    }
                }
            });
        }
    }

    /**
     * @param filteredAds 传入弹窗广告集合
     */
    public void setPopDialog(final List<AdShowDto> filteredAds) {
        if (filteredAds != null && filteredAds.size() > 0) {
            if (popIndex != 0) {
                // Rotates through the list across calls. With 3 ads, popIndex runs 0, 1, 2 and
                // then 0 again: at popIndex 3, (3+1)%3 is 1, so 3%3 gives index 0. At popIndex 2,
                // (2+1)%3 is 0, so index 2 is chosen. The first call skips this step because
                // popIndex starts at 0.
                popIndex = (popIndex + 1) % (filteredAds.size()) == 0 ? filteredAds.size() - 1 : popIndex % (filteredAds.size());
                popIndex = popIndex < 0 ? 0 : popIndex;
            }
            final AdShowDto dto = filteredAds.get(popIndex);
            if (dto != null && !TextUtils.isEmpty(dto.getContent())) {
                // Advances only when the ad has content, so an ad without content is tried again
                // on the next call.
                popIndex++;
                final AdDialogFragment dialog = new AdDialogFragment();
                // The impression is logged when the dialog is built, before it is shown.
                openAdLink("1", (int) dto.getId() + "");
                dialog.setAdUrl(dto.getContent());
                dialog.setAdClickListener(new AdDialogFragment.AdClickListener() {
                    @Override
                    public void onAdClick() {
                        // Dismisses before the network check, so the dialog closes even when the
                        // click is then dropped offline.
                        dialog.dismiss();
                        if (getInternetState()) {
                            return;
                        }
                        openAdLink("2", (int) dto.getId() + "");
                        if (dto.getJumpType() == 1) {//跳转方式为应用下载
                            AdDownloadNotifier.getInstance(getContexts()).startDownload(dto.getJumpUrl(),(int)dto.getId());
                        } else if (2 == dto.getJumpType()) {
                            openWebPage(
                                    dto.getJumpUrl(), "",  (int) dto.getId()+"");

                        }
                    }
                });
                dialog.setCloseListener(new AdDialogFragment.CloseListener() {
                    @Override
                    public void onClose() {
                        dialog.dismiss();
                    }
                });
                // Shown with a fixed tag on the host's FragmentManager from getFragmentManagers.
                dialog.show(getFragmentManagers(), "load_pop_ad_dialog_fragment");
            }
        }
    }

    /**
     * 广告获取
     */
    public void loadAdvertisements() {
        // When the repository returns null, nothing changes, including the banner row's
        // visibility, which onResume and onPause rely on.
        adData = AdRepository.getInstance(getApplicationContexts()).getFilteredAds(getApplicationContexts(), 2);
        if (adData != null) {
            final List<AdShowDto> popDialog = adData.getPopList();
            if (popDialog != null && popDialog.size() > 0) {
                setPopDialog(popDialog);
            }
            final List<AdShowDto> filteredAds = adData.getDownBannerList();
            if (filteredAds != null && filteredAds.size() > 0) {
                // Visibility is set before setBanner, and the banner row is hidden whenever the
                // list is null or empty.
                bannerLayout.setVisibility(VISIBLE);
                setBanner(filteredAds);
            } else {
                bannerLayout.setVisibility(GONE);
            }
        }
    }
    /**
     * Returns this view's own context; Glide, the download notifier and the ad dialog use it,
     * while preferences, network checks and ad stats use the application context.
     */
    public Context getContexts() {
        return getContext();
    }

    public Context getApplicationContexts(){
        return getContexts().getApplicationContext();
    }
    /**
     * 广告日志上报
     *
     * @param logType      日志类型
     * @param adId         广告编号
     */
    private void openAdLink(String logType, String adId) {
        // Builds the log parameters from the type and ad id, then posts them; this file sends type
        // "1" for impressions and "2" for clicks.
        Map<String, String> params = AdStatsApi.getInstance().buildAdLogParams(logType, adId, getApplicationContexts());
        AdStatsApi.getInstance().postAdLog(params);
    }

}
