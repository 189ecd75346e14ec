/*
 * Builds the profile page as a widget: it inflates its layout, binds the views, subscribes to
 * EventBus and shows or hides sections based on values kept in shared preferences. A MinePresenter
 * does the loading and calls back through the MineView methods here, and many of those only
 * forward to the MineBaseView host given in setWidgetView. showUserInfo takes the server profile,
 * fills the views, and writes the data to the LitePal tables SqUserInfo and HellowPerson and to
 * preferences. It then posts ChangeViewEvent, so the photo list is redrawn from the fields it just
 * set. loadFilterAds shows a popup ad and a bottom banner, and each ad shown or clicked is logged
 * through AdStatsApi.
 */
package com.tc.weiget.mineweiget.weiget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.advertisement.bean.AdShowDto;
import com.app.advertisement.bean.FilterAdBean;
import com.app.advertisement.manager.AdRepository;
import com.app.eventbean.AddPhotoEvent;
import com.app.eventbean.BindingPhoneEvent;
import com.app.eventbean.ChangeViewEvent;
import com.app.eventbean.GroupFunctionSwitchEvent;
import com.app.eventbean.MineRedPointEvent;
import com.app.util.AdStatsApi;
import com.bumptech.glide.Glide;
import com.stx.xhb.xbanner.XBanner;
import com.tc.weiget.mineweiget.MineBaseView;
import com.tc.weiget.mineweiget.MineView;
import com.tc.weiget.mineweiget.R;
import com.tc.weiget.mineweiget.presenter.MinePresenter;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * One onClick serves every listener wired in initEvents, and the MineView methods let the
 * presenter drive the widget. setWidgetView must run before any click or forwarded call, because
 * those calls go straight to host.
 */
public class MineWeiget extends BaseWidget implements View.OnClickListener, MineView {

    private AutoRelativeLayout infoAndPayLayout;//个人详细信息RelativeLayout

    private AutoRelativeLayout settingLayout;
    private ImageView settingIcon;//设置图标
    private AutoRelativeLayout iconLayout;//头像包裹的layout
    private AutoRelativeLayout iconLayout2;//头像包裹的layout
    private CardView iconCard;//头像圆角包裹
    private ImageView iconImage;//头像图片
    private AutoRelativeLayout approveLayout;//已认证包裹的RelativeLayout
    private TextView approveText;//已认证
    private AutoRelativeLayout infoLayout;//用户信息的linearlayout
    private TextView nicknameText;//昵称内容
    private ImageView vipImage;//会员与否
    private TextView idText;//显示用户id内容的TextView
    private TextView diamondText;//钻石数
    private TextView myDiamondText;//钻石
    private AutoRelativeLayout userInfoLayout;//扩展信息RelativeLayout
    private ImageView userInfoIcon;//扩展信息icon
    private AutoRelativeLayout showPhotoLayout;//头像列表提示图片与显示图片线性布局
    private AutoRelativeLayout addPhotoLayout;//添加图片上传图片图标线性布局
    private RecyclerView photoRecycler;//头像列表

    private AutoRelativeLayout girlPayLayout;//女生VIP
    private TextView girlVipCenterText;//VIP中心
    private TextView girlBuyDiamondsText;//购买钻石
    private AutoRelativeLayout allApproveLayout;//人气认证/手机认证等等的父布局

    private TextView peopleApproveText;//人气认证

    private TextView phoneApproveText;//手机认证

    private AutoRelativeLayout littleHelperLayout;//小助手布局

    private TextView littleHelperText;//小助手

    private TextView pointText;//小助手未读消息红点

    private View freeNovelLeftView; // 小说左侧view
    private TextView freeNovelText; // 小说

    private AutoRelativeLayout broadcastLayout;//消息群发布局

    private TextView broadcastText;//消息群发

    private View broadcastLeftView; //消息群发左侧view

    private TextView broadcastRightText;//群发消息副标题

    /**
     * Target of nearly every navigation and toast call. It is assigned only in setWidgetView, by
     * casting the NetCallback it receives.
     */
    private MineBaseView host;

    private AutoRelativeLayout bannerLayout;

    private XBanner banner;

    private ProgressBar progressBar;

    /**
     * Set in bindUserInfo together with checkAvatars and read by the ChangeViewEvent handler to
     * redraw the photo list. Both stay null until the first profile has been bound.
     */
    private String avatars;//头像列表

    /**
     * Placeholder drawable chosen in bindUserInfo for gender 1 or 2. For any other gender it keeps
     * its previous value, which is 0 before the first assignment.
     */
    private int defaultAvatarRes;

    private String checkAvatars;//审核头像列表

    /**
     * Avatar URL from the last bound profile; setUserPersonInfo copies it into HellowPerson.
     */
    private String avatar;//头像

    /**
     * Payment flag from the last bound profile; finishLoad acts only when it equals "1".
     */
    private String havePay;//是否支付

    /**
     * Written only in finishLoad, from the stored SqUserInfo row.
     */
    private int mobileStatus;//手机认证

    /**
     * Created lazily by getPresenter. initVisibility, onResume, the event handlers and the click
     * branches use it directly, so getPresenter must have run before any of them.
     */
    private MinePresenter presenter;//presenter

    /**
     * Set in bindUserInfo and copied into HellowPerson by setUserPersonInfo.
     */
    private String nickname;//昵称

    private int gender;//性别

    /**
     * Result of the last loadFilterAds call, holding the popup and bottom banner ad lists.
     */
    private FilterAdBean filterAdBean;

    /**
     * Persists across setPopDialog calls to rotate through the popup ads. It advances by one each
     * time a dialog with content is actually shown.
     */
    private int popIndex;//点到那个弹窗了

    public MineWeiget(Context context) {
        super(context);
    }

    public MineWeiget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineWeiget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * findViewById only finds ids in the already inflated tree, so this must follow inflateLayout.
     * Later methods use these fields without null checks.
     */
    private void initViews() {
        infoAndPayLayout = findViewById(R.id.rl_info_and_pay);//个人详细信息Relativelayout
        settingLayout = findViewById(R.id.rl_setting);
        settingIcon = findViewById(R.id.iv_setting);//设置图标
        iconLayout = findViewById(R.id.rl_icon);//头像包裹的Relativelayout
        iconLayout2 = findViewById(R.id.rl_icon2);//头像包裹的Relativelayout
        iconCard = findViewById(R.id.cv_icon);//头像圆角包裹的cardview
        iconImage = findViewById(R.id.iv_icon);//头像图片
        approveLayout = findViewById(R.id.rl_approve);//已认证包裹的Relativelayout
        approveText = findViewById(R.id.iv_approve);//已认证
        infoLayout = findViewById(R.id.ll_info);//用户信息的linearlayout
        nicknameText = findViewById(R.id.tv_nickname);//昵称内容
        vipImage = findViewById(R.id.iv_is_vip);//会员与否
        idText = findViewById(R.id.tv_id);//显示用户id内容的TextView
        diamondText = findViewById(R.id.tv_diamond);//钻石数
        myDiamondText = findViewById(R.id.tv_my_diamond);//钻石
        userInfoLayout = findViewById(R.id.rl_user_info);//扩展信息RelativeLayout
        userInfoIcon = findViewById(R.id.iv_user_info);//扩展信息icon
        showPhotoLayout = findViewById(R.id.rl_show_photo);//头像列表提示图片与显示图片线性布局
        addPhotoLayout = findViewById(R.id.rl_add_photo);//添加图片上传图片图标线性布局
        photoRecycler = findViewById(R.id.rcl_photo_show);//头像列表

        girlPayLayout = findViewById(R.id._rl_girl_topay);//女生VIP
        girlVipCenterText = findViewById(R.id.tv_girl_vip_center);//VIP中心
        girlBuyDiamondsText = findViewById(R.id.tv_girl_buy_diamonds);//购买钻石
        allApproveLayout = findViewById(R.id.rl_all_approve);//人气认证/手机认证等等的父布局

        peopleApproveText = findViewById(R.id.tv_people_approve);//人气认证

        phoneApproveText = findViewById(R.id.tv_phone_approve);//手机认证

        littleHelperLayout = findViewById(R.id.rl_little_helper);//小助手布局

        littleHelperText = findViewById(R.id.tv_little_helper);//小助手

        pointText = findViewById(R.id.tv_point);//小助手未读消息

        freeNovelLeftView = findViewById(R.id.tv_free_novel_left_view); // 小说左侧view
        freeNovelText = findViewById(R.id.tv_free_novel); // 小说

        broadcastLayout = findViewById(R.id.rl_broadcast_messages);//消息群发布局

        broadcastText = findViewById(R.id.tv_broadcast_messages);//消息群发

        broadcastLeftView = findViewById(R.id.tv_broadcast_messages_left_view);//消息群发左侧的view

        broadcastRightText = findViewById(R.id.tv_broadcast_messages_right);//群发消息

        bannerLayout = findViewById(R.id.rl_banner);
        banner = findViewById(R.id.ban_banner);
        progressBar = findViewById(R.id.progress_bar);
    }

    /**
     * Order matters here. The layout must be inflated before findViewById. initVisibility also
     * calls presenter, which only getPresenter() assigns, so getPresenter() has to run before
     * this method.
     */
    @Override
    protected void initView() {
        inflateLayout(R.layout.weiget_mine);//加载布局

        initViews();//初始化组件

        // Paired with unregister in recycle. Until recycle runs, the onMoonEvent overloads keep
        // receiving events on the main thread.
        EventBus.getDefault().register(this);//订阅

        initVisibility();
    }

    @Override
    public void setWidgetView(NetCallback netCallback) {
        // The cast throws ClassCastException if the callback is not also a MineBaseView.
        host = (MineBaseView) netCallback;
    }

    @Override
    protected void initData() {

    }

    private void initVisibility() {
        // "1" hides the VIP badge, the girl pay row and both diamond texts, and "2" shows diamonds
        // through updateDiamondViews. Any other value, or none, leaves the layout defaults
        // untouched.
        String sendOrNo = SharedPrefsHelper.getInstance(getContext()).getString("sendOrNo");
        com.orhanobut.logger.Logger.d("sendOrNo==" + sendOrNo, new Object[0]);
        if ("1".equals(sendOrNo)) {
            vipImage.setVisibility(GONE);
            girlPayLayout.setVisibility(GONE);
            diamondText.setVisibility(GONE);
            myDiamondText.setVisibility(GONE);
        } else if ("2".equals(sendOrNo)) {
            updateDiamondViews();
        }

        // Gender "2" shows the helper row, and shows the novel entry only when a fiction_url is
        // stored. "1" hides the helper, and any other value changes nothing here.
        String genderValue = SharedPrefsHelper.getInstance(getContext()).getString("personalGender");//性别
        String fictionUrl = SharedPrefsHelper.getInstance(getContext()).getString("fiction_url");
        if ("2".equals(genderValue)) { //女生
            littleHelperLayout.setVisibility(VISIBLE);//如果是女生，显示小助手
            if (TextUtils.isEmpty(fictionUrl)) {
                // INVISIBLE rather than GONE keeps the novel entry's space in the row.
                freeNovelLeftView.setVisibility(INVISIBLE); // 隐藏左侧view
                freeNovelText.setVisibility(INVISIBLE); // 隐藏小说
            } else {
                freeNovelLeftView.setVisibility(VISIBLE); // 不隐藏左侧view
                freeNovelText.setVisibility(VISIBLE); // 不隐藏小说
            }
        } else if ("1".equals(genderValue)) {
            littleHelperLayout.setVisibility(GONE);//如果是男生，则隐藏小助手
        }
        presenter.updateAvatar("");
    }

    /**
     * 更新钻石的显示
     */
    private void updateDiamondViews() {
        diamondText.setVisibility(VISIBLE);
        myDiamondText.setVisibility(VISIBLE);
        // Gender "2" shows both the pay row and the helper, "1" hides both, and other values leave
        // them as they are.
        String gender = SharedPrefsHelper.getInstance(getContext()).getString("personalGender");//性别;
        if ("2".equals(gender)) {
            girlPayLayout.setVisibility(VISIBLE);//如果是女生，就显示充值界面
            littleHelperLayout.setVisibility(VISIBLE);//如果是女生，就显示
        } else if ("1".equals(gender)) {
            girlPayLayout.setVisibility(GONE);//如果是男生，就隐藏充值界面
            littleHelperLayout.setVisibility(GONE);//如果是男生，就隐藏
        }
    }

    @Override
    protected void initEvents() {
        // Every source uses this widget as its listener, so onClick tells them apart by view id. A
        // view added here needs a matching branch there.
        userInfoLayout.setOnClickListener(this);//个人信息
        peopleApproveText.setOnClickListener(this);//人气认证
        phoneApproveText.setOnClickListener(this);//手机认证

        settingLayout.setOnClickListener(this);//设置界面
        girlVipCenterText.setOnClickListener(this);//Vip中心
        girlBuyDiamondsText.setOnClickListener(this);//钻石充值
        showPhotoLayout.setOnClickListener(this);//添加图片；
        iconImage.setOnClickListener(this);//头像
        littleHelperText.setOnClickListener(this);//小助手
        freeNovelText.setOnClickListener(this); // 小说
        broadcastText.setOnClickListener(this);//消息群发
    }

    @Override
    public BasePresenter getPresenter() {
        // Built once and reused, so onCreate passes the context into the presenter's lifecycle
        // only on the first call.
        if (presenter == null) {
            presenter = new MinePresenter(this);
            presenter.onCreate(getContext());//生命周期的传递
        }
        return presenter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(AddPhotoEvent addPhotoEvent) {
        // Only an event whose isAdd is true triggers a profile reload through the presenter.
        if (addPhotoEvent.isAdd()) presenter.loadPersonalInfo();//展示信息
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ChangeViewEvent changeViewEvent) {
        // Posted at the end of showUserInfo. It redraws the photos with the avatars and
        // checkAvatars fields that bindUserInfo just filled.
        if (changeViewEvent.isChange())
            presenter.showPhotos(photoRecycler, avatars, checkAvatars); //显示图片;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(GroupFunctionSwitchEvent event) {
        // Only type "1" events are handled. An empty group_function_switch hides the broadcast
        // row, "1" hides it, "0" shows it, and any other stored value leaves it as is.
        if (event != null && "1".equals(event.getType())) {
            String switchValue = SharedPrefsHelper.getInstance(getApplicationContexts())
                    .getString("group_function_switch");
            if (TextUtils.isEmpty(switchValue)) {
                if (broadcastLayout.getVisibility() != GONE)
                    broadcastLayout.setVisibility(GONE);
            } else {
                switch (switchValue) {
                    case "1":
                        broadcastLayout.setVisibility(GONE);
                        break;
                    case "0":
                        broadcastLayout.setVisibility(VISIBLE);
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // getInternetState returns true when offline, after showing a toast, so without a
        // connection every click is ignored.
        if (!getInternetState()) {
            int i = v.getId();
            if (i == R.id.rl_user_info) {
                host.openUserInfo();//个人信息
            } else if (i == R.id.tv_people_approve) {
                host.requestPermission("gallery");
            } else if (i == R.id.tv_phone_approve) {
                //个人信息判空
                if (DataSupport.count(SqUserInfo.class) != 0) {
                    if (DataSupport.findFirst(SqUserInfo.class).getMobilestatus() != 1) {
                        host.openBindPhone();//手机认证
                    } else {
                        host.showToast("您已经通过手机认证");
                    }
                } else {
                    host.showToast(getResString(R.string.internet_request_fail));
                }
            } else if (i == R.id.rl_setting) {
                host.openSettings();//设置界面
            } else if (i == R.id.tv_girl_buy_diamonds) {
                presenter.openRechargePage(getResources().getString(R.string.diamond));//购买钻石
            } else if (i == R.id.tv_girl_vip_center) {
                presenter.openRechargePage(getResources().getString(R.string.vip));//充值VIP
            } else if (i == R.id.rl_show_photo) {
                host.openAlbum();//展示图片
            } else if (i == R.id.iv_icon) {
                host.requestPermission("icon");//上传头像
            } else if (i == R.id.tv_little_helper) {//小助手
                // The red-point event is posted before the permission request, whatever the
                // request's outcome.
                EventBus.getDefault().post(new MineRedPointEvent(true));//通知首页小助手消失
                host.requestPermission("record_Audios");
            } else if (i == R.id.tv_free_novel) { // 小说
                // Opens the fiction URL stored in preferences, with an empty type and id "-1".
                openWebPage(SharedPrefsHelper.getInstance(getApplicationContexts()).getString("fiction_url"), "", "-1");

            } else if (i == R.id.tv_broadcast_messages) { //消息群发
                // The switch is read again at click time: only "0" opens the mass-message page
                // with mass_function_url, and any other value hides the row instead.
                if ("0".equals(SharedPrefsHelper.getInstance(getApplicationContexts())
                        .getString("group_function_switch"))) {
                    openMassFunctionPage(SharedPrefsHelper.getInstance(getApplicationContexts())
                            .getString("mass_function_url"), "");
                } else {
                    //隐藏
                    broadcastLayout.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 判断网络状态，无网络时提示
     */
    private boolean getInternetState() {
        // Returns true when there is no connection, after showing the no-internet toast, and false
        // when connected. Callers go on only when it returns false.
        boolean internet = NetworkUtil.isNetworkConnected(getContext().getApplicationContext());
        if (!internet) {
            host.showToast(getResString(R.string.no_internet));
            return true;
        } else {
            return false;
        }
    }

    /**
     * This and the MineView callbacks below it, up to requestDataFail, add no logic and pass each
     * call straight to host.
     */
    @Override
    public void openUserInfo() {
        host.openUserInfo();
    }

    @Override
    public void openSettings() {
        host.openSettings();
    }

    @Override
    public void openVideoVerification() {
        host.openVideoVerification();
    }


    @Override
    public void showAssistantUrl(String assistantUrl) {
        host.showAssistantUrl(assistantUrl);
    }

    @Override
    public void showToast(String msg) {
        host.showToast(msg);
    }


    @Override
    public void openBindPhone() {
        host.openBindPhone();
    }

    @Override
    public void pickPhotos(int maxSelectNum, String type) {
        host.pickPhotos(maxSelectNum, type);
    }

    @Override
    public void requestPermission(String permission) {
        host.requestPermission(permission);
    }


    @Override
    public void openImageViewer(String imgList, int position) {
        host.openImageViewer(imgList, position);
    }

    @Override
    public void openAlbum() {
        host.openAlbum();
    }


    @Override
    public void openLittleHelper() {
        host.openLittleHelper();
    }

    @Override
    public void openWebPage(String url, String type, String id) {
        host.openWebPage(url, type, id);
    }

    @Override
    public void openVerification() {
        host.openVerification();
    }


    @Override
    public void openMassFunctionPage(String url, String type) {
        host.openMassFunctionPage(url, type);
    }

    @Override
    public FragmentManager getFragmentManagers() {
        return host.getFragmentManagers();
    }

    @Override
    public void netUnable() {
        host.netUnable();
    }

    @Override
    public void netUnablePrompt() {
        host.netUnablePrompt();
    }

    @Override
    public void requestDataFinish() {
        host.requestDataFinish();
    }

    @Override
    public void requestDataFail(String message) {
        host.requestDataFail(message);
    }

    @Override
    public void recycle() {
        // Unregistering stops EventBus from delivering further onMoonEvent calls to a recycled
        // widget.
        super.recycle();
        EventBus.getDefault().unregister(this);//注销
    }

    @Override
    public void showUserInfo(UserInfoBean userInfoBean) {
        if (null != userInfoBean) {
            UserInfoBean.DataBean data = userInfoBean.getData();
            if (null != data) {
                SqUserInfo sqUserInfo = new SqUserInfo();//存储用户基本信息
                // SqUserInfo is treated as a single-row table. With exactly one row the views are
                // bound and the row updated, and with none the views are bound and a row inserted.
                // With two or more rows, neither the views nor the table change.
                int count = DataSupport.count(SqUserInfo.class);//查看当前数据库中的数据数目
                com.orhanobut.logger.Logger.d("数量==" + count, new Object[0]);
                if (count == 1) {
                    bindUserInfo(data, sqUserInfo);
                    // LitePal's updateAll skips fields holding the Java default value, so a status
                    // of 0 would not be written. setToDefault marks the column so it is set to 0.
                    if (data.getMobilestatus() == 0) {
                        sqUserInfo.setToDefault("mobilestatus");
                    }
                    if (data.getVediostatus() == 0) {
                        sqUserInfo.setToDefault("vediostatus");
                    }
                    // Only rows whose uid column matches getUid() are updated.
                    sqUserInfo.updateAll("uid = ?", getUid());
                    com.orhanobut.logger.Logger.d("更新数据库==" + DataSupport.findFirst(SqUserInfo.class).toString(), new Object[0]);
                } else if (count < 1) {
                    bindUserInfo(data, sqUserInfo);
                    sqUserInfo.save();//保存数据库
                    com.orhanobut.logger.Logger.d("保存数据库==" + DataSupport.findFirst(SqUserInfo.class).toString(), new Object[0]);
                }

                int personCount = DataSupport.count(HellowPerson.class);//查看当前数据库中的数据数目
                HellowPerson person = new HellowPerson();
                // Same rule as above for HellowPerson: update the single row (its userId too),
                // insert when there is none, skip when there are more.
                if (personCount == 1) { //存过数据
                    setUserPersonInfo(getUid(), person);
                    person.updateAll();
                } else if (personCount < 1) {
                    setUserPersonInfo(getUid(), person);
                    person.save();
                }
                //通知刷新界面
                EventBus.getDefault().post(new ChangeViewEvent(true));
            }
        }
    }

    /**
     * With a stored SqUserInfo row, the result is that row's uid as text, whether or not it equals
     * the personalId preference. Only when no row exists is personalId returned. Example: stored
     * uid 123 and preference "456" gives "123".
     */
    private String getUid() {
        String uid_local = SharedPrefsHelper.getInstance(getContext().getApplicationContext()).getString("personalId");
        String uid = "";
        if (DataSupport.count(SqUserInfo.class) != 0) {
            uid += DataSupport.findFirst(SqUserInfo.class).getUid();
            if (uid_local.equals(uid)) uid = uid_local;
        } else {
            uid = uid_local;
        }
        return uid;
    }

    /**
     * Reads the nickname and avatar fields that bindUserInfo sets, so it must be called after
     * binding.
     */
    private void setUserPersonInfo(String userId, HellowPerson person) {
        person.setUserId(userId);
        person.setNikeName(nickname);
        person.setPicUrl(avatar);
    }

    public void showPhotos(List<String> imgList, String id) {
        // Hands the picked image paths and the given id to the presenter for upload.
        presenter.uploadImages(imgList, id);
    }

    @Override
    public void showProgress(long bytesWritten, long totalSize) {
        // Both sizes are cast to int, so values above Integer.MAX_VALUE wrap. The bar is made
        // visible on every update and stays visible until hideProgress.
        progressBar.setMax((int) totalSize);
        progressBar.setProgress((int) bytesWritten);
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    /**
     * 头像上传
     */
    public void requestIconUpload() {
        // Asks the host for a single photo, with type "icon".
        host.pickPhotos(1, "icon");
    }

    private void bindUserInfo(UserInfoBean.DataBean data, SqUserInfo sqUserInfo) {
        // Fills the header views from the server data and copies the same values into the given
        // SqUserInfo and into preferences. The caller then updates or saves the row.
        int uid = data.getUid();
        idText.setText("ID: " + uid);//id
        nickname = data.getNickname();
        nicknameText.setText(nickname);//昵称
        int mobilestatus = data.getMobilestatus();
        // Only statuses 1 and 2 restyle the phone badge; any other value keeps the current color
        // and icon. The VIP switch below follows the same rule.
        switch (mobilestatus) {
            case 1://已认证
                phoneApproveText.setTextColor(getResources().getColor(R.color.color_font_FC615C));
                Drawable shouji_red = getResources().getDrawable(R.drawable.shouji_red);
                phoneApproveText.setCompoundDrawablesWithIntrinsicBounds(null, shouji_red, null, null);
                break;
            case 2://未认证
                phoneApproveText.setTextColor(getResources().getColor(R.color.color_font_999999));
                Drawable shouji_gray = getResources().getDrawable(R.drawable.shouji_gray);
                phoneApproveText.setCompoundDrawablesWithIntrinsicBounds(null, shouji_gray, null, null);
                break;
        }

        int vipstatus = data.getVipstatus();//vip
        switch (vipstatus) {
            case 1://是vip
                vipImage.setBackgroundResource(R.drawable.vip_liang);
                break;
            case 2://不是vip
                vipImage.setBackgroundResource(R.drawable.vip_hui);
                break;
        }

        avatar = data.getAvatar();
        checkAvatars = data.getCheckAvatars();

        sqUserInfo.setSign(data.getSign());
        avatars = data.getAvatars();
        sqUserInfo.setAvatar(data.getAvatar());
        sqUserInfo.setAvatars(data.getAvatars());
        sqUserInfo.setCheckAvatar(data.getCheckAvatar());
        sqUserInfo.setCheckAvatars(data.getCheckAvatars());
        int genderValue = data.getGender();
        if (genderValue == 1) { //男生
            defaultAvatarRes = R.drawable.touxiang_default_men_bg;
        } else if (genderValue == 2) { //女生
            defaultAvatarRes = R.drawable.touxiang_default_women_bg;
        }
        //判断是否有审核中的头像 显示头像
        if (!TextUtils.isEmpty(data.getCheckAvatar())) {
            approveLayout.setVisibility(VISIBLE);//显示已认证的界面
            GlideImageLoader.loadBlurCircleImage(getContext(), data.getCheckAvatar(), iconImage, defaultAvatarRes, defaultAvatarRes, 25);
        } else if (TextUtils.isEmpty(data.getCheckAvatar()) && !TextUtils.isEmpty(avatar)) {
            approveLayout.setVisibility(GONE);//隐藏已认证界面
            //未进行认证审核 但已经设置了真实照片的
            GlideImageLoader.loadCircleImage(getContext(), avatar, iconImage, defaultAvatarRes, defaultAvatarRes);

        } else if (TextUtils.isEmpty(data.getCheckAvatar()) && TextUtils.isEmpty(avatar)) {
            approveLayout.setVisibility(GONE);//隐藏已认证界面
            iconImage.setBackgroundResource(defaultAvatarRes);
        }

        sqUserInfo.setUid(uid);
        sqUserInfo.setNickname(nickname);
        sqUserInfo.setMobilestatus(mobilestatus);
        sqUserInfo.setVipstatus(vipstatus);
        gender = data.getGender();
        // Gender 0 is written neither to the row nor to preferences, so an earlier stored gender
        // survives.
        if (genderValue != 0) {
            sqUserInfo.setGender(gender);
        }
        sqUserInfo.setVediostatus(data.getVediostatus());

        // Statuses 0 and 1 get the same red style and 2 gets gray; any other value leaves the
        // badge unchanged.
        switch (data.getVediostatus()) {
            case 0://审核中
                peopleApproveText.setTextColor(getResources().getColor(R.color.color_font_FC615C));
                Drawable renzheng_red = getResources().getDrawable(R.drawable.renzheng_red);
                peopleApproveText.setCompoundDrawablesWithIntrinsicBounds(null, renzheng_red, null, null);
                break;
            case 1://已认证
                peopleApproveText.setTextColor(getResources().getColor(R.color.color_font_FC615C));
                Drawable renzheng_red1 = getResources().getDrawable(R.drawable.renzheng_red);
                peopleApproveText.setCompoundDrawablesWithIntrinsicBounds(null, renzheng_red1, null, null);
                break;
            case 2://未认证
                peopleApproveText.setTextColor(getResources().getColor(R.color.color_font_999999));
                Drawable renzheng_gray = getResources().getDrawable(R.drawable.renzheng_gray);
                peopleApproveText.setCompoundDrawablesWithIntrinsicBounds(null, renzheng_gray, null, null);
                break;
        }

        sqUserInfo.setCardstatus(data.getCardstatus());
        sqUserInfo.setVidio(data.getVidio());
        sqUserInfo.setVoice(data.getVoice());
        sqUserInfo.setCanVoice(data.getCanVoice());
        sqUserInfo.setFigure(data.getFigure());
        sqUserInfo.setHeight(data.getHeight());
        sqUserInfo.setWeight(data.getWeight());
        sqUserInfo.setBirth(data.getBirth());
        sqUserInfo.setAge(data.getAge());
        sqUserInfo.setEducation(data.getEducation());
        sqUserInfo.setJob(data.getJob());
        sqUserInfo.setIncome(data.getIncome());
        sqUserInfo.setMarry(data.getMarry());
        sqUserInfo.setQq(data.getQq());
        sqUserInfo.setWechat(data.getWechat());
        sqUserInfo.setPhone(data.getPhone());
        // An empty diamond count shows "0" and leaves the row's diamond unset. The preference
        // below is still written with the raw value.
        if (!TextUtils.isEmpty(data.getDiamond())) {
            sqUserInfo.setDiamond(data.getDiamond());
            myDiamondText.setText(data.getDiamond());
        } else {
            myDiamondText.setText("0");
        }
        havePay = data.getHavePay();
        // havePay reaches the row, and the isHasPay preference further down, only when it is
        // non-empty, so an empty value keeps what was stored earlier.
        if (!TextUtils.isEmpty(havePay)) {
            sqUserInfo.setHavePay(data.getHavePay());
        }

        //信息保存到本地配置里面
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(getContext());
        prefs.putString("Personal_VIP", "" + vipstatus);//是否是会员
        prefs.putString("Persional_Height", data.getHeight());//身高
        prefs.putString("personalAge", "" + data.getAge());//年龄
        prefs.putString("Location", "" + data.getAddress());//所在城市
        prefs.putString("Persional_Diamond", data.getDiamond());//钻石
        if (genderValue != 0) {
            prefs.putString("personalGender", "" + gender);//性别
        }

        prefs.putInt("user_mobile_status", data.getMobilestatus());//手机状态
        prefs.putInt("user_video_status", data.getVediostatus());//视频状态
        if (!TextUtils.isEmpty(data.getHavePay())) {
            prefs.putString("isHasPay", data.getHavePay()); //收费
        }

        prefs.putString("persional_Avatar", data.getAvatar());
        prefs.putString("CanVoice", data.getCanVoice());
        prefs.putString("vip_expiration", data.getVip_expiration()); //VIP过期时间;
        prefs.putString("msg_expiration", data.getMsg_expiration()); //站内信过期时间;
        // Runs after the preferences are written, and decides from the statuses passed in together
        // with sendOrNo.
        checkApprovalStatus(data.getMobilestatus(), data.getVediostatus());
    }

    private void checkApprovalStatus(int mobileStatus, int vediostatus) {
        if ("2".equals(SharedPrefsHelper.getInstance(getContext().getApplicationContext())
                .getString("sendOrNo"))) {
            // Only in sendOrNo "2" mode: if either the phone or the video status is not 1,
            // openVerification() is called.
            if (mobileStatus != 1 || vediostatus != 1) { //没有进行认证
                openVerification();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is reloaded on every resume, and gender "2" also triggers loadOssUrl.
        presenter.loadPersonalInfo();//展示个人信息
        if ("2".equals(SharedPrefsHelper.getInstance(getContext().getApplicationContext())
                .getString("personalGender"))) {
            presenter.loadOssUrl();
        }

        // Auto-play starts only when the banner layout is visible, which loadFilterAds decides.
        // onPause stops it under the same check.
        if (bannerLayout.getVisibility() == VISIBLE) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerLayout.getVisibility() == VISIBLE) {
            banner.stopAutoPlay();
        }
    }

    /**
     * 加载完了
     */
    @Override
    public void finishLoad() {
        //已经付费 判断是否需要通知绑定手机号
        if ("1".equals(havePay)) {
            // With havePay "1" and a stored mobile status of 2, the first call sets isShowBinding
            // and posts BindingPhoneEvent. Later calls skip this while that preference stays
            // non-empty.
            if (DataSupport.count(SqUserInfo.class) != 0) {
                mobileStatus = DataSupport.findFirst(SqUserInfo.class).getMobilestatus();
                if (mobileStatus == 2 &&
                        TextUtils.isEmpty(SharedPrefsHelper.getInstance(getContext()).getString("isShowBinding"))) {
                    SharedPrefsHelper.getInstance(getContext()).putString("isShowBinding", "isShowBinding");
                    EventBus.getDefault().post(new BindingPhoneEvent(true));
                }
            }
        }
    }

    public void checkVideoStatus() {
        //个人信息判空
        if (DataSupport.count(SqUserInfo.class) != 0) {
            // The decision uses the locally stored row, not the latest server response.
            int vedioStatus = DataSupport.findFirst(SqUserInfo.class).getVediostatus();
            com.orhanobut.logger.Logger.d("vediostatus==" + vedioStatus, new Object[0]);
            // 0 means pending and 1 verified; any other value goes to openVideoVerification. With no
            // stored row nothing happens.
            if (vedioStatus == 0) { //审核中
                host.showToast("视频认证正在审核中，请稍后");
            } else if (vedioStatus == 1) {
                host.showToast("您已经通过视频认证");
            } else {
                host.openVideoVerification();
            }
        }
    }

    public void setBanner(final List<AdShowDto> banners) {
        // Null or empty input changes nothing. Every banner is logged as an exposure (type "1")
        // when the list is set, not when it scrolls into view.
        if (null != banners && banners.size() > 0) {
            final List imagePaths = new ArrayList();
            for (int count = 0; count < banners.size(); count++) {
                imagePaths.add(banners.get(count).getContent());
                reportAdEvent("1", "" + (int) banners.get(count).getId());
            }
            // setData gets only the content URLs, and the adapter and click listener index the
            // banners list by the same position, so both lists must stay in step.
            banner.setData(imagePaths, null);
            banner.setmAdapter(new XBanner.XBannerAdapter() {

                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    Glide.with(getContexts())
                            .load(banners.get(position).getContent())
                            .into((ImageView) view);
                }
            });
            banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, Object model, View view, int position) {
                    // The click is logged (type "2") only when online. Jump types and their
                    // targets follow the rule in the comment below.
                    if (!getInternetState()) {
                        reportAdEvent("2", "" + (int) banners.get(position).getId());
                        // Jump type 1 downloads. Type 2 opens the url through
                        // openWebPage with the ad id as id. Any other type only
                        // records the click.
                        if (banners.get(position).getJumpType() == 1) { //直接下载
                            AdDownloadNotifier.getInstance(getContexts()).startDownload(banners.get(position).getJumpUrl(), (int) banners.get(position).getId());
                        } else if (2 == banners.get(position).getJumpType()) {
                            openWebPage(banners.get(position).getJumpUrl(), "", "" + (int) banners.get(position).getId());
                        }
                    }
                }
            });
        }
    }

    public void setPopDialog(final List<AdShowDto> popAdList) {
        if (popAdList != null && popAdList.size() > 0) {
            // The first call (popIndex 0) shows ad 0. Later calls pick the last ad when popIndex+1
            // is a multiple of the size, otherwise popIndex modulo the size. Example with three
            // ads: popIndex 1, 2, 3 give ads 1, 2, 0, so the ads rotate in order.
            if (popIndex != 0) {
                int remainder = popIndex % popAdList.size();
                int quotient = (popIndex + 1) % popAdList.size();
                popIndex = quotient == 0 ? popAdList.size() - 1 : remainder;
                if (popIndex < 0) {
                    popIndex = 0;
                }
            }
            final AdShowDto popAd = popAdList.get(popIndex);
            // If the chosen ad has no content, nothing is shown and popIndex does not advance, so
            // the next call picks the same ad.
            if (popAd != null && !TextUtils.isEmpty(popAd.getContent())) {
                popIndex++;
                final AdDialogFragment dialog = new AdDialogFragment();
                // The exposure is logged as soon as the dialog is built, before it is shown.
                reportAdEvent("1", "" + (int) popAd.getId());
                dialog.setAdUrl(popAd.getContent());
                dialog.setAdClickListener(new AdDialogFragment.AdClickListener() {
                    @Override
                    public void onAdClick() {
                        // The dialog is dismissed before the network check, so a tap always closes
                        // it even when offline.
                        dialog.dismiss();
                        if (!getInternetState()) {
                            reportAdEvent("2", "" + (int) popAd.getId());
                            if (popAd.getJumpType() == 1) { //直接下载
                                AdDownloadNotifier.getInstance(getContexts()).startDownload(popAd.getJumpUrl(), (int) popAd.getId());
                            } else if (2 == popAd.getJumpType()) {
                                openWebPage(popAd.getJumpUrl(), "", "" + (int) popAd.getId());
                            }
                        }
                    }
                });
                dialog.setCloseListener(new AdDialogFragment.CloseListener() {
                    @Override
                    public void onClose() {
                        dialog.dismiss();
                    }
                });
                // Uses the host's FragmentManager through getFragmentManagers, so host must be
                // set.
                dialog.show(getFragmentManagers(), "load_pop_ad_dialog_fragment");
            }
        }
    }

    public void loadFilterAds() {
        // A null result leaves both the popup and the banner untouched. The banner layout
        // visibility set below is what onResume and onPause check.
        filterAdBean = AdRepository.getInstance(getApplicationContexts()).getFilteredAds(getApplicationContexts(), 2);
        if (filterAdBean != null) {
            List<AdShowDto> popAdList = filterAdBean.getPopList();
            if (popAdList != null && popAdList.size() > 0) {
                setPopDialog(popAdList);
            }
            List<AdShowDto> bannerList = filterAdBean.getDownBannerList();
            if (bannerList != null && bannerList.size() > 0) {
                bannerLayout.setVisibility(VISIBLE);
                setBanner(bannerList);//加载广告
            } else {
                bannerLayout.setVisibility(GONE);
            }
        }
    }


    /**
     * 获取上下文
     */
    public Context getContexts() {
        // Used by the banner adapter and the ad listeners to reach this widget's context.
        return getContext();
    }

    public Context getApplicationContexts() {
        return getContexts().getApplicationContext();
    }

    /**
     * 统计广告
     *
     * @param type 1 ：曝光 2：点击
     * @param id   广告Id
     */
    private void reportAdEvent(String type, String id) {
        // Builds the parameters with the application context and posts one log for each call.
        Map<String, String> params = AdStatsApi.getInstance().buildAdLogParams(type, id, getApplicationContexts());
        AdStatsApi.getInstance().postAdLog(params);
    }
}
